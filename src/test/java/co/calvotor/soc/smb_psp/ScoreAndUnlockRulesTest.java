package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

/**
 * The rules under the end of a game and stage select, without starting the app: the ranked
 * total tables, the per-stage tables (a lower time is better), and the unlocking of the next
 * stage.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreAndUnlockRulesTest {

	@Test
	public void totalTableRanksAndShiftsDown() {
		Engine.highscoreValues[3] = new int[] { 500, 300, 300, 100, 0 };
		Engine.highscoreNames[3] = new String[] { "A", "B", "C", "D", "-" };
		assertFalse(Engine.isHighScore(3, 0));
		assertTrue(Engine.isHighScore(3, 1));
		// an equal score ranks behind those already there
		assertEquals(3, Engine.getHighScorePosition(3, 300));
		Engine.insertHighScore(3, 400, "E");
		assertArrayEquals(new int[] { 500, 400, 300, 300, 100 }, Engine.highscoreValues[3]);
		assertArrayEquals(new String[] { "A", "E", "B", "C", "D" }, Engine.highscoreNames[3]);
		Engine.insertHighScore(3, 600, "F");
		assertEquals("F", Engine.highscoreNames[3][0]);
		assertEquals(300, Engine.highscoreValues[3][4]);
	}

	@Test
	public void stageTablesKeepTheHigherScoreAndTheLowerTime() {
		Engine.highscoreValues[4] = new int[] { 1000, 0 };
		Engine.highscoreValues[5] = new int[] { 20000, 0 };
		assertTrue(Engine.isHigherThan(4, 0, 1001));
		assertFalse(Engine.isHigherThan(4, 0, 999));
		assertTrue(Engine.isHigherThan(5, 0, 19950));
		assertFalse(Engine.isHigherThan(5, 0, 20050));
		// a stage without a time takes any
		assertTrue(Engine.isHigherThan(5, 1, 599990));
		assertEquals(3, Engine.difficultyToHighscoreIndex(1));
	}

	@Test
	public void finishingAStageUnlocksTheNextMenuStageOnce() {
		// the trial, which unlocks up to level id 2; a game world that loaded nothing; level 2
		// is played but not listed in the menu
		Main.memberState = false;
		GameWorld.LEVELS_INGAME = new byte[][] { { 0, 2, 1, 3 } };
		GameWorld.LEVELS_MENU = new byte[][] { { 0, 1, 3 } };
		GameWorld gw = new GameWorld(0, null, 0, 0);
		gw.difficulty = 0;
		GameWorld.playMode = GameConstants.PLAY_MODE_PRACTICE;
		Engine.levelUnlocked = new int[3];
		gw.checkLevelUnlocking();
		assertEquals("practice unlocks nothing", 0, Engine.levelUnlocked[0]);
		GameWorld.playMode = GameConstants.PLAY_MODE_NORMAL;
		gw.checkLevelUnlocking();
		assertEquals(1, Engine.levelUnlocked[0]);
		assertTrue(gw.isLevelUnlocked);
		gw.isLevelUnlocked = false;
		Engine.levelUnlocked[0] = 2;
		gw.checkLevelUnlocking();
		assertEquals("never lowered", 2, Engine.levelUnlocked[0]);
		assertFalse(gw.isLevelUnlocked);
		Engine.levelUnlocked[0] = 1;
		gw.levelIndex = 2;
		gw.checkLevelUnlocking();
		assertEquals("level 3 is for members", 1, Engine.levelUnlocked[0]);
	}
}
