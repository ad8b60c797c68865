/*
 * Drives the demo variant from the splash through the demo logo to its link menu, confirms YES,
 * then checks that the activity finishes, the process is killed and a view intent for the demo URL
 * was started. It reuses DemoTest's meta-data setup and logo-to-menu steps.
 */
package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * J25: YES in the demo's link menu opens ms-demoUrl and ends the game.
 */
public class DemoLinkTest extends PlayHarness {

	@Override
	@Before
	public void launch() throws Exception {
		// The demo values must be in place before super.launch starts the app.
		DemoTest.demoValues();
		super.launch();
	}

	@Test
	public void yesOpensTheLinkAndExits() throws Exception {
		waitFor("the splash", 10000, () -> Engine.state == Engine.STATE_SPLASH);
		run(500);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		DemoTest.logoThenLinkMenu(this);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Both conditions are needed: a finishing activity alone does not show that the process
		// ended.
		waitFor("the end", 5000, () -> main.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(DemoTest.URL, link.getDataString());
	}
}
