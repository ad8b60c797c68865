import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;

import co.calvotor.soc.smb_psp.AppHarness;
import co.calvotor.soc.smb_psp.Device;

/**
 * The start command's launcher: Robolectric stands in for the device. AppHarness starts the app as
 * the launcher does (AppliActivity, then the Main it starts) with Engine's loop on its own thread;
 * this plays a script and writes the screen buffer (640x360) to PNG files. Run only when selected:
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.script=... -Dstart.out=...
 * Script (a file, or lines split by ';'): "wait ms", "key NAME" (KeyEvent.KEYCODE_NAME),
 * "hold NAME ms", "tap x y" (screen buffer coordinates), "shot name" (writes name.png).
 */
public class StartApp extends AppHarness {

	@Test
	public void start() throws Exception {
		String script = System.getProperty("start.script", "wait 3000;shot start");
		File out = new File(System.getProperty("start.out", "start-out"));
		out.mkdirs();
		if (new File(script).isFile()) {
			script = new String(Files.readAllBytes(new File(script).toPath()), "UTF-8");
		}
		for (String line : script.split("[;\n]")) {
			String[] w = line.trim().split("\\s+");
			if (w[0].equals("wait")) {
				run(Long.parseLong(w[1]));
			} else if (w[0].equals("key")) {
				key(KeyEvent.class.getField("KEYCODE_" + w[1]).getInt(null));
			} else if (w[0].equals("hold")) {
				hold(KeyEvent.class.getField("KEYCODE_" + w[1]).getInt(null), Long.parseLong(w[2]));
			} else if (w[0].equals("tap")) {
				tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			} else if (w[0].equals("shot")) {
				Bitmap shot;
				// The game thread ticks and paints holding the buffer.
				synchronized (Device.scn_buff) {
					shot = Device.scn_buff.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
				}
				try (OutputStream os = new FileOutputStream(new File(out, w[1] + ".png"))) {
					shot.compress(Bitmap.CompressFormat.PNG, 100, os);
				}
			}
		}
	}
}
