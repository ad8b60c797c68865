package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;

import org.junit.Test;

/**
 * J17: what the game saves comes back at the next start: settings, unlocked stages, seen tips,
 * the saved game, high scores and player names; and the volume from volume.cfg. The game keeps
 * all this in statics, which in one test JVM outlive a launch, so after the game has written its
 * file the test sets them back to what a new process starts with: the second launch's start can
 * find the values in the file alone.
 */
public class PersistenceTest extends PlayHarness {

	@Test
	public void savedDataSurvivesARestart() throws Exception {
		toMainMenu();
		// what play leaves behind; a settings change then saves everything
		Engine.levelUnlocked[1] = 3;
		Engine.seenFeatures[2] = true;
		Engine.save = new int[] { 4, 2, 1, 1, 3, 1500, 42 };
		Engine.insertHighScore(3, 1500, "ANN");
		Engine.replaceHighScore(5, 2, "BOB", 61230);
		Engine.playerNames[0] = "ANN";
		pick(Engine.MENU_MAIN, 2);
		pick(Engine.MENU_SETTINGS, 1);
		waitFor("vibration off", 5000, () -> !Engine.vibrateOn);
		// leaving the app keeps the volume
		AudioManager audio = main.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		controller.pause();
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 11, 0);
		quit();

		Engine.vibrateOn = true;
		Engine.levelUnlocked = new int[3];
		Engine.seenFeatures = new boolean[5];
		Engine.save = null;
		Engine.highscoreNames = new String[9][];
		Engine.highscoreValues = new int[9][];
		Engine.playerNames = new String[4];
		launch();
		toMainMenu();
		assertFalse(Engine.vibrateOn);
		assertTrue(Engine.touchOn);
		assertEquals(3, Engine.levelUnlocked[1]);
		assertTrue(Engine.seenFeatures[2]);
		assertArrayEquals(new int[] { 4, 2, 1, 1, 3, 1500, 42 }, Engine.save);
		assertEquals(Engine.getText(Text.MENU_RESUME), MenuManager.menus[Engine.MENU_MAIN][1]);
		assertEquals("ANN", Engine.highscoreNames[3][0]);
		assertEquals(1500, Engine.highscoreValues[3][0]);
		assertEquals("BOB", Engine.highscoreNames[5][2]);
		assertEquals(61230, Engine.highscoreValues[5][2]);
		assertEquals("ANN", Engine.playerNames[0]);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
