package co.calvotor.soc.smb_psp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * MIDP-style drawing on an Android Canvas. Anchors are the MIDP values; an anchor with no
 * horizontal or vertical bit means LEFT or TOP. setClip replaces the clip, as in MIDP.
 * The buffer Graphics comes from createBitmapGraphics; the screen one (Device.g_Canvas) is made
 * empty and is pointed at the locked surface canvas with setCanvas each frame.
 */
public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	/**
	 * a, b, d, e of x' = a*u + b*v, y' = d*u + e*v for each transform, (u, v) in the region.
	 * The values are MIDP's Sprite.TRANS_* codes, as ImageProcessConstants names them: 1 flips top
	 * and bottom (TRANS_MIRROR_ROT180) and 2 mirrors left and right (TRANS_MIRROR), so "horizontal"
	 * and "vertical" name the axis flipped about. Only this reading makes 4 and 7 the
	 * FLIP_VERTICAL_ROTATE_270/90 of the constants. 5 turns clockwise.
	 */
	private static final int[] TRANSFORMS = {
		1, 0, 0, 1,
		1, 0, 0, -1,
		-1, 0, 0, 1,
		-1, 0, 0, -1,
		0, 1, 1, 0,
		0, -1, 1, 0,
		0, 1, -1, 0,
		0, -1, -1, 0,
	};

	private Canvas canvas;
	private int baseSave;
	private final Paint paint = new Paint();
	private final Paint imagePaint = new Paint();
	private final Matrix matrix = new Matrix();
	private Font font;

	public Graphics() {
		setFont(Font.getFont(0, 0, 22));
	}

	public static Graphics createBitmapGraphics(Bitmap bitmap) {
		Graphics g = new Graphics();
		g.setCanvas(new Canvas(bitmap));
		return g;
	}

	/**
	 * Draws on canvas from now on, with the clip and matrix the canvas has now.
	 */
	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
		baseSave = canvas.getSaveCount();
	}

	public void setAntiAlias(boolean on) {
		paint.setAntiAlias(on);
		imagePaint.setAntiAlias(on);
	}

	public void setFilterBitmap(boolean on) {
		imagePaint.setFilterBitmap(on);
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void setFont(Font font) {
		this.font = font;
		paint.setTypeface(font.paint.getTypeface());
		paint.setTextSize(font.paint.getTextSize());
	}

	public Font getFont() {
		return font;
	}

	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(baseSave);
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void drawLine(int x0, int y0, int x1, int y1) {
		canvas.drawLine(x0 + 0.5f, y0 + 0.5f, x1 + 0.5f, y1 + 0.5f, paint);
	}

	/**
	 * The outline covers w + 1 by h + 1 pixels, as in MIDP.
	 */
	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/**
	 * TOP places the ascent at y, BOTTOM the descent; VCENTER centres the glyph box.
	 */
	public void drawString(String s, int x, int y, int anchor) {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		x = anchorX(x, font.stringWidth(s), anchor);
		if ((anchor & BOTTOM) != 0) {
			y -= fm.descent;
		} else if ((anchor & VCENTER) != 0) {
			y -= (fm.ascent + fm.descent) / 2;
		} else {
			y -= fm.ascent;
		}
		canvas.drawText(s, x, y, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.getBitmap(), anchorX(x, img.getWidth(), anchor),
				anchorY(y, img.getHeight(), anchor), imagePaint);
	}

	/**
	 * alpha runs from 0 (invisible) to 256 (opaque).
	 */
	public void drawAlphaImage(Image img, int x, int y, int anchor, int alpha) {
		imagePaint.setAlpha(Math.max(0, Math.min(alpha, 255)));
		drawImage(img, x, y, anchor);
		imagePaint.setAlpha(255);
	}

	/**
	 * The anchor places the transformed region, whose width and height swap for transforms 4 to 7.
	 */
	public void drawRegion(Image img, int srcX, int srcY, int w, int h, int transform,
			int x, int y, int anchor) {
		int t = transform * 4;
		int a = TRANSFORMS[t], b = TRANSFORMS[t + 1], d = TRANSFORMS[t + 2], e = TRANSFORMS[t + 3];
		int dw = transform >= 4 ? h : w, dh = transform >= 4 ? w : h;
		x = anchorX(x, dw, anchor);
		y = anchorY(y, dh, anchor);
		matrix.setValues(new float[] {
			a, b, x + (a < 0 ? w : 0) + (b < 0 ? h : 0) - a * srcX - b * srcY,
			d, e, y + (d < 0 ? w : 0) + (e < 0 ? h : 0) - d * srcX - e * srcY,
			0, 0, 1 });
		canvas.save();
		canvas.clipRect(x, y, x + dw, y + dh);
		canvas.drawBitmap(img.getBitmap(), matrix, imagePaint);
		canvas.restore();
	}

	/**
	 * Row r starts at rgb[offset + r * scanlength], so a scanlength of 0 repeats one row. Without
	 * processAlpha every pixel is drawn opaque.
	 */
	public void drawRGB(int[] rgb, int offset, int scanlength, int x, int y, int w, int h,
			boolean processAlpha) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		int[] row = new int[w];
		for (int r = 0; r < h; r++) {
			for (int i = 0; i < w; i++) {
				int c = rgb[offset + r * scanlength + i];
				row[i] = processAlpha ? c : c | 0xff000000;
			}
			bitmap.setPixels(row, 0, w, 0, r, w, 1);
		}
		canvas.drawBitmap(bitmap, x, y, imagePaint);
		bitmap.recycle();
	}

	private static int anchorX(int x, int w, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		}
		return (anchor & RIGHT) != 0 ? x - w : x;
	}

	private static int anchorY(int y, int h, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - h / 2;
		}
		return (anchor & BOTTOM) != 0 ? y - h : y;
	}
}
