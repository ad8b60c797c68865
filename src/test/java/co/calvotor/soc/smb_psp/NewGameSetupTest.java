package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/**
 * J3: a new user sets up a game. Past the first item, modes, difficulties and characters stay
 * locked; back on an emptied name returns to the characters; the name then starts a Normal game.
 */
public class NewGameSetupTest extends PlayHarness {

	@Test
	public void setUpANormalGame() throws Exception {
		toMainMenu();
		pick(Engine.MENU_MAIN, 0);
		pick(Engine.MENU_PLAYERS, 0);
		for (int menu : new int[] { Engine.MENU_MODE, Engine.MENU_DIFFICULTY, Engine.MENU_CHARACTER }) {
			pick(menu, 1);
			run(1000);
			assertEquals("locked", menu, MenuManager.menuCurrent);
			pick(menu, 0);
		}
		nameEntry();
		for (int i = 0; Engine.state == Engine.STATE_INPUT_NAME; i++) {
			assertTrue(i < 8);
			key(KeyEvent.KEYCODE_BACK);
		}
		pick(Engine.MENU_CHARACTER, 0);
		nameEntry();
		assertEquals("PLAYER", new String(InputString.inputString).trim());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("the game", 30000, () -> world() != null);
		assertEquals(GameConstants.PLAY_MODE_NORMAL, GameWorld.playMode);
		assertEquals(0, world().difficulty);
		assertEquals(0, world().level);
		assertArrayEquals(new int[] { 0 }, world().character);
		assertEquals("PLAYER", Engine.playerNames[0]);
		assertEquals(0, Engine.save[4]);
	}
}
