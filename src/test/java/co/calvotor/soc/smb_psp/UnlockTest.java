package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import org.junit.Test;

/**
 * J18: finishing the first Beginner stage unlocks the second; after that game, the stage select
 * of practice names the two and marks the rest locked, refuses a locked one and starts the
 * second.
 */
public class UnlockTest extends PlayHarness {

	@Test
	public void finishedStageUnlocksTheNext() throws Exception {
		toMainMenu();
		becomeMember();
		newGame(1, GameConstants.PLAY_MODE_NORMAL, 0);
		finishStage();
		assertEquals(1, Engine.levelUnlocked[0]);
		// the game ends from its pause menu, through the high score page
		playing();
		key(KeyEvent.KEYCODE_MENU);
		pick(Engine.MENU_PAUSE, 3);
		pick(Engine.MENU_CONFIRM, 0);
		while (Engine.state != Engine.STATE_MENU || MenuManager.menuCurrent != Engine.MENU_MAIN) {
			key(KeyEvent.KEYCODE_DPAD_CENTER);
			run(500);
		}
		pick(Engine.MENU_MAIN, 0);
		pick(Engine.MENU_PLAYERS, 0);
		pick(Engine.MENU_MODE, GameConstants.PLAY_MODE_PRACTICE);
		pick(Engine.MENU_DIFFICULTY, 0);
		pick(Engine.MENU_CHARACTER, 0);
		nameEntry();
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		ready(Engine.MENU_STAGE);
		String[] stages = MenuManager.menus[Engine.MENU_STAGE];
		assertEquals(GameWorld.LEVELS_MENU[0].length, stages.length);
		assertEquals(Engine.getLevelName(0, 1), stages[1]);
		assertEquals(GameConstants.STAGE_SELECT_LOCKED_CHAR, stages[2]);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		run(1500);
		ready(Engine.MENU_STAGE);
		assertNull(world());
		key(KeyEvent.KEYCODE_DPAD_UP);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		playing();
		assertEquals(GameConstants.PLAY_MODE_PRACTICE, GameWorld.playMode);
		assertEquals(1, world().level);
	}
}
