package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J9 and J21: a member finishes every Beginner stage of a Normal game: the game is complete, the
 * score enters the high scores, whose page leads back to the main menu; the stages are unlocked,
 * the saved game is gone and the store page opens.
 */
public class GameCompleteTest extends PlayHarness {

	@Test
	public void finishEveryBeginnerStage() throws Exception {
		toMainMenu();
		becomeMember();
		newGame(1, GameConstants.PLAY_MODE_NORMAL, 0);
		int stages = 0;
		do {
			finishStage();
			assertTrue(++stages <= GameWorld.LEVELS_INGAME[0].length);
		} while (!world().isState(GameWorld.STATE_GAME_OVER));
		waitFor("game complete", 10000, () -> world().isState(GameWorld.STATE_GAME_OVER, GameWorld.STATE_GAME_OVER_COMPLETE));
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("the high score", 10000, () -> world().isState(GameWorld.STATE_GAME_OVER, GameWorld.STATE_GAME_OVER_HIGHSCORE));
		int score = GameWorld.score[0];
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		ready(Engine.MENU_FORM);
		assertEquals(Engine.FORM_HIGHSCORES, Engine.currentForm);
		assertEquals(score, Engine.highscoreValues[0][0]);
		assertEquals(GameWorld.LEVELS_MENU[0].length - 1, Engine.levelUnlocked[0]);
		assertNull(Engine.save);
		// J21: a member who completes a difficulty gets the store page of this package, and no
		// trial dialog on the way.
		assertEquals("market://details?id=" + main.getPackageName(),
				shadowOf(main.getApplication()).getNextStartedActivity().getDataString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		ready(Engine.MENU_MAIN);
	}
}
