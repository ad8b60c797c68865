package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * J12: a Normal game left in its second stage, by closing the app, is offered on the main menu
 * of the next start and resumes there with its score, lives and continues.
 */
public class ResumeTest extends PlayHarness {

	@Test
	public void resumeTheSavedGame() throws Exception {
		toMainMenu();
		newGame(1, GameConstants.PLAY_MODE_NORMAL, 0);
		finishStage();
		playing();
		int score = GameWorld.score[0];
		quit();
		run(500);
		launch();
		toMainMenu();
		assertEquals(Engine.getText(Text.MENU_RESUME), MenuManager.menus[Engine.MENU_MAIN][1]);
		pick(Engine.MENU_MAIN, 1);
		playing();
		assertEquals(1, world().level);
		assertEquals(score, GameWorld.score[0]);
		assertEquals(2, world().nLives[0]);
		assertEquals(5, world().nContinues[0]);
	}
}
