package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;

import android.os.Process;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/**
 * J16: exit from the main menu, by its item or the back key, asks first; NO stays, YES finishes
 * the activity and ends the process; its destruction stops the tilt sensor.
 */
public class ExitTest extends PlayHarness {

	@Test
	public void exitAfterConfirmation() throws Exception {
		toMainMenu();
		key(KeyEvent.KEYCODE_BACK);
		ready(Engine.MENU_CONFIRM);
		assertEquals(Engine.getText(Text.EXIT_TEXT), MenuManager.menuTitles[Engine.MENU_CONFIRM]);
		pick(Engine.MENU_CONFIRM, 1);
		ready(Engine.MENU_MAIN);
		assertFalse(main.isFinishing());
		pick(Engine.MENU_MAIN, 5);
		pick(Engine.MENU_CONFIRM, 0);
		waitFor("the end", 5000, () -> main.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
		// the finished activity is destroyed and lets the tilt sensor go
		controller.pause().stop().destroy();
		assertTrue(shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE)).getListeners().isEmpty());
	}
}
