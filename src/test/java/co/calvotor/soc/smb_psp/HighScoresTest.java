package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;

/**
 * J13: high scores from the main menu: the nine tables one a page in the form slot, turned with
 * right and left (round from the first to the last), each titled with its difficulty mark, the
 * totals with their medals.
 */
public class HighScoresTest extends PlayHarness {

	@Test
	public void tablesTurnWithMedals() throws Exception {
		toMainMenu();
		// a Normal game's total, as the game over enters it
		Engine.insertHighScore(Engine.difficultyToHighscoreIndex(1), 1200, "ANN");
		pick(Engine.MENU_MAIN, 1);
		waitFor("the high scores", 5000, () -> MenuManager.menuCurrent == Engine.MENU_FORM
				&& Engine.currentForm == Engine.FORM_HIGHSCORES);
		assertEquals(Engine.getText(Text.HIGHSCORE_TOTAL) + " " + GameConstants.HIGHSCORE_DIFFICULTY_EASY_CHAR,
				MenuManager.menuTitles[Engine.MENU_FORM]);
		for (int i = 0; i < 3; i++) {
			key(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		assertEquals(Engine.getText(Text.HIGHSCORE_TOTAL) + " " + GameConstants.HIGHSCORE_DIFFICULTY_NORMAL_CHAR,
				MenuManager.menuTitles[Engine.MENU_FORM]);
		assertEquals("1" + GameConstants.HIGHSCORE_MEDAL_GOLD_CHAR, MenuManager.formLeftAligned[0]);
		assertEquals("ANN", MenuManager.menus[Engine.MENU_FORM][0]);
		assertEquals("1200", MenuManager.formRightAligned[0]);
		assertEquals("3" + GameConstants.HIGHSCORE_MEDAL_BRONZE_CHAR, MenuManager.formLeftAligned[2]);
		for (int i = 0; i < 4; i++) {
			key(KeyEvent.KEYCODE_DPAD_LEFT);
		}
		// Expert's stage times: a row a stage, no time yet
		assertEquals(Engine.getText(Text.HIGHSCORE_TIME) + " " + GameConstants.HIGHSCORE_DIFFICULTY_HARD_CHAR,
				MenuManager.menuTitles[Engine.MENU_FORM]);
		assertEquals(GameWorld.LEVELS_MENU[2].length, MenuManager.formRightAligned.length);
		assertEquals("-", MenuManager.formRightAligned[0]);
		key(KeyEvent.KEYCODE_BACK);
		ready(Engine.MENU_MAIN);
	}
}
