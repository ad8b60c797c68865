package co.calvotor.soc.smb_psp;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * MIDP-style font. Callers pass face 0 (system), style 1 (bold) and the size in pixels
 * (Device.MIDP_FONT_FACES: 18 small, 22 medium, 26 large), not MIDP's SIZE_* codes. The style
 * bits bold 1 and italic 2 are the same in MIDP and Android.
 */
public class Font {

	final Paint paint = new Paint();

	private Font() {
	}

	public static Font getFont(int face, int style, int size) {
		Font font = new Font();
		font.paint.setTypeface(Typeface.defaultFromStyle(style & 3));
		font.paint.setTextSize(size);
		return font;
	}

	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}

	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return fm.descent - fm.ascent;
	}
}
