package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * J26: leaving the app in play stops the stage's music and the game; coming back plays the music
 * again and the game waits in its pause menu.
 */
public class InterruptionTest extends PlayHarness {

	@Test
	public void musicAndGameStopAndResume() throws Exception {
		toMainMenu();
		newGame(1, GameConstants.PLAY_MODE_NORMAL, 0);
		playing();
		GameWorld gw = world();
		assertEquals(1, Engine.lastSound);
		assertTrue(musicPlaying());
		controller.pause();
		run(300);
		assertFalse(musicPlaying());
		int time = gw.time;
		run(500);
		assertEquals(time, gw.time);
		controller.resume();
		ready(Engine.MENU_PAUSE);
		assertTrue(musicPlaying());
		assertEquals(1, Engine.lastSound);
	}
}
