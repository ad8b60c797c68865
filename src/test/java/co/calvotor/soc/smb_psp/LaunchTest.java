package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;

import org.junit.Test;

/**
 * J1: the app starts at the splash; its sound question answered OFF leads to the main menu with
 * the sound off (every other test answers ON through toMainMenu).
 */
public class LaunchTest extends AppHarness {

	@Test
	public void soundOffLeadsToMainMenu() throws Exception {
		waitFor("the splash", 10000, () -> Engine.state == Engine.STATE_SPLASH);
		run(500);
		key(KeyEvent.KEYCODE_BACK);
		waitFor("the main menu", 15000, () -> Engine.state == Engine.STATE_MENU);
		assertFalse(Engine.soundOn);
		assertEquals(Engine.MENU_MAIN, MenuManager.menuCurrent);
	}
}
