package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/**
 * J5: the second Beginner stage holds the first fan. Its tip shows over the game when the stage
 * loads, OK returns to play, and once seen it does not show again when the stage restarts.
 */
public class FeatureTipTest extends PlayHarness {

	@Test
	public void fanTipShowsOnce() throws Exception {
		toMainMenu();
		newGame(1, GameConstants.PLAY_MODE_NORMAL, 0);
		finishStage();
		ready(Engine.MENU_FORM);
		assertEquals(Engine.FORM_FEATURE, Engine.currentForm);
		assertEquals(1, world().levelIndex);
		assertTrue(Engine.seenFeatures[3]);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		fallOff();
		playing();
		assertEquals(1, world().levelIndex);
		assertEquals(1, world().nLives[0]);
	}
}
