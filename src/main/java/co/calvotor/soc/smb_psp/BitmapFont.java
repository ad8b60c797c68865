package co.calvotor.soc.smb_psp;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Bitmap font read from a .bmf asset (big-endian, DataInputStream):
 * short height; short count; count times { char c; short x, y, w, advance } (glyph rect x, y, w,
 * height in the sheet). Ext "bmf" ends there and takes its sheet from setSheetImage; ext "bmf2"
 * goes on with int length and that many bytes of the PNG sheet.
 */
public class BitmapFont {

	public int height;
	public int[] advance;
	private char[] chars;
	private int[] rects;
	private Image sheet;

	public BitmapFont(String path, String ext) throws IOException {
		DataInputStream in = new DataInputStream(Image.openAsset(path));
		try {
			height = in.readShort();
			int count = in.readShort();
			chars = new char[count];
			rects = new int[count * 3];
			advance = new int[count];
			for (int i = 0; i < count; i++) {
				chars[i] = in.readChar();
				rects[i * 3] = in.readShort();
				rects[i * 3 + 1] = in.readShort();
				rects[i * 3 + 2] = in.readShort();
				advance[i] = in.readShort();
			}
			if ("bmf2".equals(ext)) {
				byte[] png = new byte[in.readInt()];
				in.readFully(png);
				sheet = Image.createImage(new ByteArrayInputStream(png));
			}
		} finally {
			in.close();
		}
	}

	public void setSheetImage(Image sheet) {
		this.sheet = sheet;
	}

	/**
	 * The glyph index of c, or -1 when the font has no such glyph.
	 */
	public int getIndex(char c) {
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == c) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Draws glyph index with its bottom-left corner at (x, y); index -1 draws nothing.
	 */
	public void paint(Graphics g, int index, int x, int y) {
		if (index != -1) {
			g.drawRegion(sheet, rects[index * 3], rects[index * 3 + 1], rects[index * 3 + 2], height,
					0, x, y, Graphics.BOTTOM | Graphics.LEFT);
		}
	}
}
