package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

/**
 * The drawing layer paints real pixels: anchors, clip, region transforms, alpha, drawRGB rows,
 * text anchors, Animation pages over AnimationData (Engine.cursorAni's shape), and an asset image
 * and bitmap font read through Main.instance.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {

	private static final int RED = 0xffff0000, BLUE = 0xff0000ff, BLACK = 0xff000000;

	private static Image solid(int w, int h, int rgb) {
		Image img = Image.createImage(w, h);
		Graphics g = img.getGraphics();
		g.setColor(rgb);
		g.fillRect(0, 0, w, h);
		return img;
	}

	private static int px(Image img, int x, int y) {
		return img.getBitmap().getPixel(x, y);
	}

	@Test
	public void anchorsAndClip() {
		Image buf = solid(40, 40, 0);
		Graphics g = buf.getGraphics();
		g.drawImage(solid(4, 4, 0xff0000), 20, 20, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(RED, px(buf, 18, 18));
		assertEquals(RED, px(buf, 21, 21));
		assertEquals(BLACK, px(buf, 22, 21));
		g.drawImage(solid(4, 4, 0xff), 40, 40, Graphics.RIGHT | Graphics.BOTTOM);
		assertEquals(BLUE, px(buf, 36, 36));
		assertEquals(BLACK, px(buf, 35, 36));

		g.setClip(0, 0, 10, 10);
		g.setColor(0xff0000);
		g.fillRect(0, 0, 40, 40);
		assertEquals(RED, px(buf, 9, 9));
		assertEquals(BLACK, px(buf, 10, 10));
		// A new clip replaces the old one, it does not narrow it.
		g.setClip(20, 0, 20, 10);
		g.fillRect(0, 0, 40, 40);
		assertEquals(RED, px(buf, 25, 5));
		assertEquals(BLACK, px(buf, 15, 5));
	}

	@Test
	public void regionTransforms() {
		// A 2x1 strip, red on the left and blue on the right, cut from a wider sheet at x 2.
		Image sheet = solid(4, 1, 0);
		Graphics s = sheet.getGraphics();
		s.setColor(0xff0000);
		s.fillRect(2, 0, 1, 1);
		s.setColor(0xff);
		s.fillRect(3, 0, 1, 1);
		Image buf = solid(10, 10, 0);
		Graphics g = buf.getGraphics();
		g.drawRegion(sheet, 2, 0, 2, 1, 2, 0, 0, 20); // mirror left and right
		assertEquals(BLUE, px(buf, 0, 0));
		assertEquals(RED, px(buf, 1, 0));
		g.drawRegion(sheet, 2, 0, 2, 1, 1, 5, 0, 20); // top and bottom: a one-row strip stays
		assertEquals(RED, px(buf, 5, 0));
		// 90 degrees clockwise: 1 wide and 2 high, anchored at its bottom-right corner.
		g.drawRegion(sheet, 2, 0, 2, 1, 5, 10, 10, Graphics.RIGHT | Graphics.BOTTOM);
		assertEquals(RED, px(buf, 9, 8));
		assertEquals(BLUE, px(buf, 9, 9));
		assertEquals(BLACK, px(buf, 8, 9));
		g.drawRegion(sheet, 2, 0, 2, 1, 6, 0, 5, 20); // 270: the left end goes down
		assertEquals(BLUE, px(buf, 0, 5));
		assertEquals(RED, px(buf, 0, 6));
	}

	@Test
	public void alphaAndRgbRows() {
		Image buf = solid(8, 8, 0);
		Graphics g = buf.getGraphics();
		g.drawAlphaImage(solid(2, 2, 0xffffff), 0, 0, 20, 128);
		int grey = px(buf, 0, 0) & 0xff;
		assertTrue(grey > 0x70 && grey < 0x90);
		g.drawAlphaImage(solid(2, 2, 0xffffff), 4, 0, 20, 256);
		assertEquals(0xffffffff, px(buf, 4, 0));

		// Scanlength 0 repeats the one row for every line, as the fade overlay needs.
		g.drawRGB(new int[] { 0x80ff0000, 0x00ff0000 }, 0, 0, 0, 4, 2, 3, true);
		int red = (px(buf, 0, 6) >> 16) & 0xff;
		assertTrue(red > 0x70 && red < 0x90);
		assertEquals(BLACK, px(buf, 1, 6));
		g.drawRGB(new int[] { 0x00ff0000 }, 0, 0, 4, 4, 1, 1, false);
		assertEquals(RED, px(buf, 4, 4));
	}

	@Test
	public void animationPlaysItsPagesOnce() {
		// One object: frames 0 and 1 show image 0 at part offsets (0, 0) and (4, 0); its one action
		// has two pages of delay 0, each moved by (1, 1).
		Object[][] object = { { new short[][] { { 0, 0, 0 }, { 0, 4, 0 } }, new Object[] { new Object[][] {
				{ new byte[] { 0, 0 }, new short[] { 1, 1 } }, { new byte[] { 1, 0 }, new short[] { 1, 1 } } } } } };
		Animation ani = new Animation(new AnimationData(object, new Image[] { solid(2, 2, 0xff0000) }));
		Image buf = solid(10, 10, 0);
		ani.setPage(0);
		ani.draw(buf.getGraphics(), 2, 2);
		assertEquals(RED, px(buf, 3, 3));
		assertEquals(BLACK, px(buf, 2, 2));
		assertEquals(BLACK, px(buf, 7, 3));
		assertFalse(ani.isEnd());
		ani.draw(buf.getGraphics(), 2, 2);
		assertEquals(RED, px(buf, 7, 3));
		assertTrue(ani.isEnd());
	}

	@Test
	public void assetImageAndBitmapFont() throws Exception {
		Main.instance = Robolectric.buildActivity(Main.class).get();
		try {
			Image cursor = Image.createImage("/cursor.png");
			assertTrue(cursor.getWidth() > 0);
			// alphabet.bmf carries its own sheet; a glyph is drawn with its bottom-left at (x, y).
			BitmapFont font = new BitmapFont("/alphabet.bmf", "bmf2");
			int a = font.getIndex('A');
			assertTrue(a != -1 && font.advance[a] > 0);
			assertEquals(-1, font.getIndex('\u0001'));
			Image buf = solid(100, 100, 0);
			Graphics g = buf.getGraphics();
			font.paint(g, -1, 10, 50);
			font.paint(g, a, 10, 50);
			boolean ink = false;
			for (int y = 0; y < 100; y++) {
				for (int x = 0; x < 100; x++) {
					if (px(buf, x, y) != BLACK) {
						ink = true;
						assertTrue(x >= 10 && y < 50 && y >= 50 - font.height);
					}
				}
			}
			assertTrue(ink);
		} finally {
			Main.instance = null;
		}
	}

	@Test
	public void stringAnchors() {
		Image buf = solid(100, 60, 0);
		Graphics g = buf.getGraphics();
		g.setColor(0xffffff);
		Font f = g.getFont();
		g.drawString("W", 100, 60, Graphics.RIGHT | Graphics.BOTTOM);
		int w = f.stringWidth("W"), h = f.getHeight();
		boolean ink = false;
		for (int y = 0; y < 60; y++) {
			for (int x = 0; x < 100; x++) {
				if (px(buf, x, y) != BLACK) {
					ink = true;
					assertTrue(x >= 100 - w && y >= 60 - h);
				}
			}
		}
		assertTrue(ink);
	}
}
