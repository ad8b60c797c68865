package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.android.vending.billing.SubscriptionBilling;

import jp.co.calvotor.ukiuki.google.monthly.AppliActivity;
import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

/**
 * Starts the app as its launcher does, with Robolectric as the device: AppliActivity, then the
 * Main it starts, with Engine's loop on its own thread. The test drives it with keys and taps
 * through Main and lets real time pass while the UI thread runs what is posted to it. The game
 * keeps its state in statics, one process a launch: so one launch, one test method, a test class
 * (the pom runs each test class in a JVM of its own).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHarness {

	protected ActivityController<Main> controller;
	protected Main main;

	@Before
	public void launch() throws Exception {
		// The device plays whatever DeviceSound opens (assets through openFd), as 10-minute tracks:
		// a short looping one would fill Robolectric's scheduler.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		Robolectric.buildActivity(AppliActivity.class).create();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		controller = Robolectric.buildActivity(Main.class, intent).create().start().resume().visible();
		main = controller.get();
	}

	@After
	public void quit() throws Exception {
		Engine.instance.exit();
		run(200);
	}

	/** Lets the game run for ms while the UI thread's clock follows. */
	public static void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** Runs the game until the condition holds; fails after ms. */
	public static void waitFor(String what, long ms, BooleanSupplier condition) throws InterruptedException {
		for (long t = 0; !condition.getAsBoolean(); t += 10) {
			assertTrue("timed out waiting for " + what, t < ms);
			run(10);
		}
	}

	/** Holds a key (KeyEvent.KEYCODE_*) for ms, then lets a few ticks pass. */
	public void hold(int keyCode, long ms) throws InterruptedException {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		run(ms);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(150);
	}

	public void key(int keyCode) throws InterruptedException {
		hold(keyCode, 100);
	}

	/** A tap at screen buffer coordinates (640x360). */
	public void tap(int x, int y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(100);
		touch(MotionEvent.ACTION_UP, x, y);
		run(150);
	}

	public void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x / Engine.instance.scale_x,
				y / Engine.instance.scale_y, 0));
	}

	/**
	 * Runs the activities the app started, as the device would, until it comes back to Main, which
	 * pauses meanwhile.
	 */
	public void followToMain() throws Exception {
		controller.pause();
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& !intent.getComponent().getClassName().equals(Main.class.getName())) {
			Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).create();
		}
		controller.resume();
		run(100);
	}

	/**
	 * Test-only paid state: the billing stand-in answers paid, then the login button's subscription
	 * check records it.
	 */
	public void becomeMember() throws Exception {
		Field paid = SubscriptionBilling.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.setBoolean(null, true);
		main.toLogin();
		followToMain();
		assertTrue(Main.isMember());
	}

	/** Answers the splash's sound question with ON and waits for the main menu. */
	public void toMainMenu() throws InterruptedException {
		waitFor("the splash", 10000, () -> Engine.state == Engine.STATE_SPLASH);
		run(500);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor("the main menu", 15000, () -> Engine.state == Engine.STATE_MENU
				&& MenuManager.menuCurrent == Engine.MENU_MAIN && !Engine.fading());
		assertTrue(Engine.soundOn);
	}

	/** The colour at (x, y) of the screen buffer (640x360); the game paints holding it. */
	public static int pixel(int x, int y) {
		synchronized (Device.scn_buff) {
			return Device.scn_buff.getBitmap().getPixel(x, y);
		}
	}
}
