package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowVibrator;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

/**
 * J14: the main menu's settings: sound off stops the music and on brings it back, vibration
 * vibrates 200 ms when switched on (not off), the touch pad goes off; each item shows its state.
 */
public class SettingsTest extends PlayHarness {

	/** The setting's item shows the text: the toggle has run. */
	static void shows(int item, int text) throws InterruptedException {
		waitFor(Engine.getText(text), 5000, () -> MenuManager.menus[Engine.MENU_SETTINGS][item].equals(Engine.getText(text)));
	}

	@Test
	public void togglesActAndShowTheirState() throws Exception {
		toMainMenu();
		waitFor("the menu music", 5000, () -> musicPlaying());
		pick(Engine.MENU_MAIN, 2);
		ready(Engine.MENU_SETTINGS);
		assertEquals(Engine.getText(Text.SOUND_ON), MenuManager.menus[Engine.MENU_SETTINGS][0]);
		pick(Engine.MENU_SETTINGS, 0);
		shows(0, Text.SOUND_OFF);
		assertFalse(musicPlaying());
		pick(Engine.MENU_SETTINGS, 0);
		waitFor("the music again", 5000, () -> musicPlaying());

		ShadowVibrator vibrator = shadowOf(Main.vibrator);
		pick(Engine.MENU_SETTINGS, 1);
		shows(1, Text.VIBRATE_OFF);
		assertEquals(0, vibrator.getMilliseconds());
		pick(Engine.MENU_SETTINGS, 1);
		shows(1, Text.VIBRATE_ON);
		assertEquals(200, vibrator.getMilliseconds());

		pick(Engine.MENU_SETTINGS, 2);
		shows(2, Text.TOUCH_OFF);
		assertFalse(Engine.touchOn);
	}
}
