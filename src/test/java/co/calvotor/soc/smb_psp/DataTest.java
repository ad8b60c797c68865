package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The game's data loads through the project's own readers: the start reads the pak, texts, fonts
 * and level tables; then, with the loop stopped, every entry (and one dropped from the cache),
 * sprite, divided sheet and level.
 */
public class DataTest extends AppHarness {

	@Test
	public void everyResourceAndLevelLoads() throws Exception {
		waitFor("the start's loading", 10000, () -> Engine.state == Engine.STATE_SPLASH);
		Engine.instance.exit();
		run(200);
		for (int i = 0; i < 123; i++) {
			assertNotNull("entry " + i, ResourceManager.getResource(65536 + i));
		}
		// an entry the cache dropped is read again from the pak
		byte[] entry = ResourceManager.getResource(65536 + 3);
		ResourceManager.removeFromCache(65536 + 3);
		assertArrayEquals(entry, ResourceManager.getResource(65536 + 3));
		assertNotNull(FontManager.font_img[0]);
		assertEquals(FontManager.stringWidth(0, "BC"), FontManager.substringWidth(0, "ABCD", 1, 2));
		assertNotNull(FontManager.font_img[1]);
		assertNotNull(FontManager.gameBmf);
		assertNotNull(FontManager.alphabetBmf);
		AnimatedBitmap.initialize(20);
		for (int h = 0; h < 20; h++) {
			assertTrue("sprite " + h, AnimatedBitmap.loadSprite(h, GameWorld.SPRITE_RESOURCES[h][0]));
		}
		// a one-frame sequence played ping-pong stays on its frame
		AnimatedBitmap.setAnimationPlaybackMode(2, 0, AnimationPlaybackMode.PINGPONG);
		assertEquals(0, AnimatedBitmap.getAnimationFrame(AnimatedBitmap.tickAnimation(2, AnimatedBitmap.startAnimation(0), 5)));
		// resource id, cells
		int[][] sheets = { { 65555, 8 }, { 65558, 4 }, { 65559, 4 }, { 65567, 4 }, { 65571, 28 }, { 65572, 8 },
				{ 65574, 4 }, { 65584, 8 }, { 65585, 4 }, { 65586, 10 }, { 65588, 8 }, { 65651, 3 }, { 65652, 7 },
				{ 65654, 12 }, { 65655, 12 }, { 65657, 2 }, { 65658, 2 } };
		for (int[] s : sheets) {
			assertTrue("sheet " + s[0], new DeviceImage(s[0]).divide(s[1])[s[1] - 1].width > 0);
		}
		assertTrue(new DeviceImage(Engine.insertPLTE(ResourceManager.getResource(65555),
				ResourceManager.getResource(65556))).divide(8)[7].width > 0);
		Engine.nPlayers = 1;
		Engine.startCharacters = new int[] { 0 };
		for (int d = 0; d < 3; d++) {
			for (int i = 0; i < GameWorld.LEVELS_INGAME[d].length; i++) {
				GameWorld gw = new GameWorld(1, Engine.startCharacters, d, i);
				String level = "level " + GameWorld.LEVELS_INGAME[d][i];
				assertNotNull(level + " start", gw.player);
				assertNotNull(level + " camera path", gw.cameraPath);
				assertTrue(level + " goal", gw.isBonus || gw.goal != null);
			}
		}
	}
}
