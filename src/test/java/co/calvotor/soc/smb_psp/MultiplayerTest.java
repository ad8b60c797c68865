package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import org.junit.Test;

/**
 * J11: two players, PLAYER and PLAYE, take turns at a Normal game; each lost life passes the turn.
 * A player who takes no continue is out and the other plays on; with nobody left the game ends
 * on the high score page, then the main menu.
 */
public class MultiplayerTest extends PlayHarness {

	@Test
	public void turnsRotateUntilNobodyIsLeft() throws Exception {
		toMainMenu();
		newGame(2, GameConstants.PLAY_MODE_NORMAL, 0);
		for (int player : new int[] { 0, 1, 0, 1, 0, -1, 1 }) {
			if (player == -1) {
				// the first player's last life: no continue, game over
				pick(Engine.MENU_CONTINUE, 1);
				waitFor("game over", 10000, () -> world().isState(GameWorld.STATE_GAME_OVER));
				key(KeyEvent.KEYCODE_DPAD_CENTER);
				continue;
			}
			playing();
			assertEquals(player, Engine.currentPlayer);
			fallOff();
		}
		assertEquals("PLAYE", Engine.playerNames[1]);
		// the game goes on, and the second player's levels load with its save
		assertNotNull(Engine.save);
		pick(Engine.MENU_CONTINUE, 1);
		waitFor("game over", 10000, () -> world().isState(GameWorld.STATE_GAME_OVER));
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		ready(Engine.MENU_FORM);
		assertEquals(Engine.FORM_HIGHSCORES, Engine.currentForm);
		assertNull(world());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		ready(Engine.MENU_MAIN);
	}
}
