package co.calvotor.soc.smb_psp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

/**
 * MIDP-style image over an Android Bitmap. Decoded images are immutable; createImage(w, h) gives a
 * mutable, transparent one to draw on through getGraphics.
 */
public class Image {

	private final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * path names an asset, with or without a leading "/": "/x/y.png" reads asset "x/y.png".
	 */
	public static Image createImage(String path) throws IOException {
		InputStream in = openAsset(path);
		try {
			return createImage(in);
		} finally {
			in.close();
		}
	}

	public static Image createImage(InputStream in) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		if (bitmap == null) {
			throw new IOException("not an image");
		}
		return new Image(bitmap);
	}

	public static Image createImage(int width, int height) {
		return new Image(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	static InputStream openAsset(String path) throws IOException {
		return Main.instance.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * A new Graphics each call, with no clip, as in MIDP. Only mutable images can be drawn on.
	 */
	public Graphics getGraphics() {
		return Graphics.createBitmapGraphics(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(int[] rgb, int offset, int scanlength, int x, int y, int w, int h) {
		bitmap.getPixels(rgb, offset, scanlength, x, y, w, h);
	}
}
