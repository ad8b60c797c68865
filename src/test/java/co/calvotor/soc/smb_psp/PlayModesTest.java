package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/**
 * J10: practice plays the chosen stage again and again, with the stage select in its pause menu;
 * a time attack of two players, in turns, counts up without bananas and ends on the standings,
 * fastest first.
 */
public class PlayModesTest extends PlayHarness {

	@Test
	public void practiceThenTimeAttack() throws Exception {
		toMainMenu();
		becomeMember();
		newGame(1, GameConstants.PLAY_MODE_PRACTICE, 0);
		pick(Engine.MENU_STAGE, 0);
		finishStage();
		playing();
		assertEquals(0, world().level);
		key(KeyEvent.KEYCODE_MENU);
		pick(Engine.MENU_PAUSE_PRACTICE, 1);
		pick(Engine.MENU_STAGE, 0);
		playing();
		key(KeyEvent.KEYCODE_MENU);
		pick(Engine.MENU_PAUSE_PRACTICE, 4);
		pick(Engine.MENU_CONFIRM, 0);

		newGame(2, GameConstants.PLAY_MODE_TIMEATTACK, 0);
		pick(Engine.MENU_STAGE, 0);
		playing();
		run(500);
		assertTrue(world().time > 0);
		assertEquals(0, world().nBananasTotal);
		finishStage();
		playing();
		assertEquals(1, Engine.currentPlayer);
		finishStage();
		playing();
		int[] times = world().timeAttackBestScores;
		assertTrue(times[0] > 0 && times[1] > 0);
		key(KeyEvent.KEYCODE_MENU);
		pick(Engine.MENU_PAUSE_PRACTICE, 3);
		pick(Engine.MENU_CONFIRM, 0);
		ready(Engine.MENU_FORM);
		assertEquals(Engine.FORM_STANDINGS, Engine.currentForm);
		assertArrayEquals(times[0] <= times[1] ? new String[] { "PLAYER", "PLAYE" } : new String[] { "PLAYE", "PLAYER" },
				MenuManager.menus[Engine.MENU_FORM]);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		ready(Engine.MENU_MAIN);
	}
}
