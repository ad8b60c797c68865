import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import co.calvotor.soc.smb_psp.Device;
import co.calvotor.soc.smb_psp.Engine;
import jp.co.calvotor.ukiuki.google.monthly.AppliActivity;
import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

/**
 * The start command's launcher: Robolectric stands in for the device. It starts the app as the
 * launcher does (AppliActivity, then the Main it starts), lets Engine's loop run on its own thread,
 * plays a script and writes the screen buffer (640x360) to PNG files. Run only when selected:
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.script=... -Dstart.out=...
 * Script (a file, or lines split by ';'): "wait ms", "key NAME" (KeyEvent.KEYCODE_NAME),
 * "tap x y" (screen buffer coordinates), "shot name" (writes name.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private Main main;

	@Test
	public void start() throws Exception {
		String script = System.getProperty("start.script", "wait 3000;shot start");
		File out = new File(System.getProperty("start.out", "start-out"));
		out.mkdirs();
		if (new File(script).isFile()) {
			script = new String(Files.readAllBytes(new File(script).toPath()), "UTF-8");
		}
		// The device plays whatever DeviceSound opens (assets through openFd).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Robolectric.buildActivity(AppliActivity.class).create();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		main = Robolectric.buildActivity(Main.class, intent).create().start().resume().visible().get();
		for (String line : script.split("[;\n]")) {
			String[] w = line.trim().split("\\s+");
			if (w[0].equals("wait")) {
				run(Long.parseLong(w[1]));
			} else if (w[0].equals("key")) {
				int code = KeyEvent.class.getField("KEYCODE_" + w[1]).getInt(null);
				main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				run(100);
				main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			} else if (w[0].equals("tap")) {
				touch(MotionEvent.ACTION_DOWN, w);
				run(100);
				touch(MotionEvent.ACTION_UP, w);
			} else if (w[0].equals("shot")) {
				// The game thread paints on: two equal copies in a row hold a whole frame.
				Bitmap shot = null, last;
				do {
					last = shot;
					Thread.sleep(5);
					shot = Device.scn_buff.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
				} while (!shot.sameAs(last));
				try (OutputStream os = new FileOutputStream(new File(out, w[1] + ".png"))) {
					shot.compress(Bitmap.CompressFormat.PNG, 100, os);
				}
			}
			run(50);
		}
		Engine.instance.exit();
		run(200);
	}

	/** Screen buffer coordinates back to the view's. */
	private void touch(int action, String[] w) {
		float x = Integer.parseInt(w[1]) / Engine.instance.scale_x;
		float y = Integer.parseInt(w[2]) / Engine.instance.scale_y;
		long now = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Lets the game thread run for ms, while the UI thread's clock follows and what is posted to
	 * it runs.
	 */
	private static void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}
}
