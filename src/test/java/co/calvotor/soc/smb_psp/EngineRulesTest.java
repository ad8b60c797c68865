package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The maths and input rules the game stands on, with the worked examples the callers' comments
 * give. Nothing is launched: input is read by Engine's tick with no screen (state 0).
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

	@Test
	public void fixedPoint() {
		// the steering split: 3000 of a 7000 gap, 2048 shared out
		assertEquals(192, Engine.div(3000, 4000));
		assertEquals(1536, Engine.mul(Engine.div(3000, 4000), 2048));
		// the bumper kick on a unit normal, and a product past int range
		assertEquals(4096, Engine.scaleVector(new MovementVector(256, 0), 4096).x);
		assertEquals(1 << 28, Engine.mulAcc(1 << 20, 1 << 16));
		assertEquals(300, Engine.divAcc(300, 256));
		// roots of squares come back in the same units
		assertEquals(Engine.i2p(2), Engine.sqrt(Engine.i2p(4)));
		assertEquals(512, Engine.getDistance(0, 0, 0, 512));
		assertEquals(Engine.mulAcc(768, 768), Engine.getDistance2(0, 0, 768, 0));
		assertEquals(256, Engine.normalizeVector(new MovementVector(0, -3000)).getLength());
	}

	@Test
	public void angles() {
		assertEquals(256, Engine.sin(90));
		assertEquals(-256, Engine.sin(-90));
		assertEquals(256, Engine.cos(0));
		assertEquals(-256, Engine.cos(-180));
		assertEquals(-128, Engine.sin(330));
		// a chain segment going east: 3 units up on one side, 3 down on the other
		assertEquals(-768, Engine.mul(768, -Engine.sin(Engine.absAngle(0 + 90))));
		assertEquals(0, Engine.mul(768, Engine.cos(Engine.absAngle(0 + 90))));
		assertEquals(270, Engine.absAngle(-90));
		assertEquals(90, Engine.absAngle(450));
		assertEquals(180, Engine.absAngle(-180));
		// y grows down the screen, angles grow up it
		assertEquals(0, Engine.getAngle(0, 0, 256, 0));
		assertEquals(90, Engine.getAngle(0, 0, 0, -256));
		assertEquals(180, Engine.getAngle(0, 0, -256, 0));
		assertEquals(270, Engine.getAngle(0, 0, 0, 256));
		assertEquals(1000, Engine.cap(4000 >> 2, 2816));
		assertEquals(2816, Engine.cap(4000, 2816));
		assertEquals(-2816, Engine.cap(-4000, 2816));
		// width 256 scrolled by 300 starts at -44
		assertEquals(212, Engine.mod(-300, 256));
		assertEquals(44, Engine.mod(300, 256));
	}

	/** The nearest point of the segment and the squared distance are left behind, hit or not. */
	@Test
	public void lineCircle() {
		assertTrue(Engine.intersectsLineCircle(0, 0, 2560, 0, 1280, 512, 768));
		assertEquals(1280, Engine.lastCollisionX);
		assertEquals(0, Engine.lastCollisionY);
		assertEquals(512, Engine.sqrt(Engine.lastDistance2));
		assertFalse(Engine.intersectsLineCircle(0, 0, 2560, 0, 3000, 0, 256));
		assertEquals(2560, Engine.lastCollisionX);
		assertEquals(Engine.getDistance2(2560, 0, 3000, 0), Engine.lastDistance2);
		assertFalse(Engine.intersectsLineCircle(0, 0, 2560, 0, -300, 100, 256));
		assertEquals(0, Engine.lastCollisionX);
	}

	@Test
	public void tablesAndStrings() {
		// level type 2 plays VolcanicMagma (3)
		assertEquals(3, Engine.getMapping(GameWorld.LEVEL_MUSIC_MAPPING, 2));
		assertEquals(-1, Engine.getMapping(GameWorld.LEVEL_MUSIC_MAPPING, 5));
		assertEquals('É', Engine.getMapping(new char[] { 'à', 'À', 'é', 'É' }, 'é'));
		assertEquals(2, Engine.getIndexInArray(6, new byte[] { 4, 5, 6, 9, 8, 11, 7 }));
		assertEquals("0000", Engine.fillZeros("", 4));
		assertEquals("07", Engine.fillZeros("7", 2));
		assertEquals("34", Engine.fillZeros("34", 2));
		assertEquals("9:59.99", Engine.toTimeString(GameConstants.TIMEATTACK_MAX_TIME, true));
		assertEquals("1:05", Engine.toTimeString(65000, false));
	}

	/** The white goal arrows: the palette is swapped and its CRC made anew. */
	@Test
	public void insertPLTE() throws Exception {
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_BYTE_BINARY,
				new IndexColorModel(1, 2, new byte[] { 0, (byte) 255 }, new byte[2], new byte[2]));
		image.getRaster().setSample(1, 0, 0, 1);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		byte[] plte = { 0, 0, 0, 6, 'P', 'L', 'T', 'E', 0, 0, 0, 0, (byte) 255, 0, 0, 0, 0, 0 };
		byte[] out = Engine.insertPLTE(png.toByteArray(), plte);
		assertEquals(0xff00ff00, ImageIO.read(new ByteArrayInputStream(out)).getRGB(1, 0));
		int at = new String(out, "ISO-8859-1").indexOf("PLTE");
		CRC32 crc = new CRC32();
		crc.update(out, at, 4 + 6);
		byte[] stored = new byte[4];
		System.arraycopy(out, at + 10, stored, 0, 4);
		assertArrayEquals(new byte[] { (byte) (crc.getValue() >> 24), (byte) (crc.getValue() >> 16),
				(byte) (crc.getValue() >> 8), (byte) crc.getValue() }, stored);
	}

	private static void tick() throws Exception {
		Method tick = Engine.class.getDeclaredMethod("tick");
		tick.setAccessible(true);
		tick.invoke(null);
	}

	/**
	 * A press counts in the tick after it, however short; a held key repeats after a delay; the
	 * system's own repeats are not presses.
	 */
	@Test
	public void keys() throws Exception {
		Engine.keyPressed(Constants.K_FIRE);
		Engine.keyReleased(Constants.K_FIRE);
		tick();
		assertTrue(Engine.keyFire() && Engine.hasAnyKeyPressed() && Engine.isPressed(Constants.K_FIRE));
		tick();
		assertFalse(Engine.keyFire() || Engine.isPressed(Constants.K_FIRE));

		Engine.keyPressed(Constants.K_RIGHT);
		tick();
		assertTrue(Engine.key(Constants.K_RIGHT) && Engine.isPressedRepeat(Constants.K_RIGHT));
		String repeats = "";
		for (int i = 0; i < 10; i++) {
			Engine.keyPressed(Constants.K_RIGHT);
			tick();
			repeats += Engine.key(Constants.K_RIGHT) ? "k" : Engine.isPressedRepeat(Constants.K_RIGHT) ? "r" : "-";
		}
		assertEquals("-------r-r", repeats);
		Engine.releaseKey(Constants.K_RIGHT);
		assertFalse(Engine.isPressed(Constants.K_RIGHT));
		Engine.keyReleased(Constants.K_RIGHT);
	}

	/** A tap is seen for one tick; a touch on a tip shown in a bottom corner presses its key instead. */
	@Test
	public void pointers() throws Exception {
		assertFalse(Engine.hasCenterPointer(null));
		Engine.pointerPressed(100, 100);
		tick();
		assertTrue(Engine.hasCenterPointer(new int[] { 100, 100, 10, 10 }));
		assertFalse(Engine.hasCenterPointer(120, 100, 10, 10));
		assertFalse(Engine.hasEmptyPointer());
		Engine.pointerReleased(100, 100);
		tick();
		assertFalse(Engine.hasCenterPointer(100, 100, 10, 10));
		assertTrue(Engine.hasEmptyPointer());

		Field shown = Engine.class.getDeclaredField("tipsShown");
		shown.setAccessible(true);
		int[][] tips = { { 2, 620, Constants.K_FIRE }, { 4, 620, Constants.K_OTHER }, { 1 | 32, 20, Constants.K_SOFT_BACK },
				{ 64, 20, Constants.K_STAR } };
		for (int[] tip : tips) {
			shown.setInt(null, tip[0]);
			Engine.pointerPressed(tip[1], 340);
			tick();
			assertTrue(Engine.key(tip[2]));
			assertFalse(Engine.hasCenterPointer(tip[1], 340, 40, 40));
			Engine.pointerReleased(tip[1], 340);
			tick();
			assertFalse(Engine.isPressed(tip[2]));
		}
	}
}
