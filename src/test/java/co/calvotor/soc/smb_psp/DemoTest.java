package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J25: the demo variant, its JAD values ms-demoMode 2 (browser) and ms-demoUrl in the
 * application's meta-data: after the splash the demo logo, then the link menu 3; back returns to
 * the logo, NO goes to the main menu, which says FREE TRIAL.
 */
public class DemoTest extends PlayHarness {

	static final String URL = "http://localhost/demo";

	/** What the manifest of the demo variant adds, set before the app starts. */
	static void demoValues() {
		Bundle values = new Bundle();
		values.putString("ms-demoMode", "2");
		values.putString("ms-demoUrl", URL);
		String app = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(app).applicationInfo.metaData = values;
	}

	@Override
	@Before
	public void launch() throws Exception {
		demoValues();
		super.launch();
	}

	/** The logo, then its link menu. */
	static void logoThenLinkMenu(AppHarness app) throws Exception {
		waitFor("the logo", 20000, () -> Engine.state == Engine.STATE_DEMO && !Engine.fading());
		run(200);
		assertEquals(0xff8050c0, pixel(Engine.WIDTH / 2 - 150, Engine.HEIGHT / 2));
		app.key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("the link menu", 5000, () -> MenuManager.menuCurrent == Engine.MENU_DEMO
				&& MenuManager.sizeState == MenuManager.SIZE_STATE_VIEWING);
	}

	@Test
	public void logoLinkMenuAndFreeTrial() throws Exception {
		waitFor("the splash", 10000, () -> Engine.state == Engine.STATE_SPLASH);
		run(500);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		logoThenLinkMenu(this);
		key(KeyEvent.KEYCODE_BACK);
		logoThenLinkMenu(this);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		ready(Engine.MENU_MAIN);
		run(200);
		// FREE TRIAL at the top right, on the band that is plain further left
		int text = 0;
		for (int x = Engine.WIDTH - 80; x < Engine.WIDTH; x++) {
			for (int y = 2; y < 14; y++) {
				text += pixel(x, y) != pixel(Engine.WIDTH / 2 + 100, y) ? 1 : 0;
			}
		}
		assertTrue("FREE TRIAL", text > 20);
	}
}
