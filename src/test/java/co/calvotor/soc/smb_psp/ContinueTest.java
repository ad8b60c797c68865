package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/**
 * J8: a single-player Challenge game. The last life lost asks CONTINUE (4); yes spends one and,
 * as the run made a high score, shows it first, then the stage again with two lives. The next
 * time no ends the game and leads back to the main menu.
 */
public class ContinueTest extends PlayHarness {

	@Test
	public void continueThenGameOver() throws Exception {
		toMainMenu();
		becomeMember();
		newGame(1, GameConstants.PLAY_MODE_CHALLENGE, 0);
		finishStage();
		int score = GameWorld.score[0];
		assertTrue(score > 0);
		for (int i = 0; i < 3; i++) {
			fallOff();
		}
		ready(Engine.MENU_CONTINUE);
		assertEquals("CONTINUE (4)", MenuManager.menuTitles[Engine.MENU_CONTINUE]);
		pick(Engine.MENU_CONTINUE, 0);
		waitFor("a continue", 10000, () -> GameWorld.gameContinue);
		assertEquals(4, world().nContinues[0]);
		waitFor("the high score", 30000, () -> world().isState(GameWorld.STATE_GAME_OVER, GameWorld.STATE_GAME_OVER_HIGHSCORE));
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		ready(Engine.MENU_FORM);
		assertEquals(Engine.FORM_HIGHSCORES, Engine.currentForm);
		assertEquals(Engine.playerNames[0], Engine.highscoreNames[0][0]);
		assertEquals(score, Engine.highscoreValues[0][0]);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		playing();
		assertEquals(1, world().level);
		assertEquals(2, world().nLives[0]);
		assertEquals(0, GameWorld.score[0]);
		for (int i = 0; i < 3; i++) {
			fallOff();
		}
		ready(Engine.MENU_CONTINUE);
		assertEquals("CONTINUE (3)", MenuManager.menuTitles[Engine.MENU_CONTINUE]);
		pick(Engine.MENU_CONTINUE, 1);
		waitFor("game over", 30000, () -> world().isState(GameWorld.STATE_GAME_OVER, GameWorld.STATE_GAME_OVER_TEXT));
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		ready(Engine.MENU_MAIN);
		assertNull(world());
	}
}
