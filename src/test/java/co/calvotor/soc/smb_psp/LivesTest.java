package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;

/**
 * J6: under 10 seconds the hurry-up music plays, and time over costs a life and restarts the
 * stage; so does falling off; the hundredth banana gives a life back.
 */
public class LivesTest extends PlayHarness {

	@Test
	public void timeOverFallOutAndBananas() throws Exception {
		toMainMenu();
		newGame(1, GameConstants.PLAY_MODE_NORMAL, 0);
		playing();
		GameWorld gw = world();
		assertEquals(2, gw.nLives[0]);
		// the game ticks holding the screen buffer
		synchronized (Device.scn_buff) {
			gw.time = 10200;
		}
		waitFor("the hurry-up music", 3000, () -> Engine.lastSound == 7 && musicPlaying());
		waitFor("time over", 20000, () -> gw.isState(GameWorld.STATE_TIME_OVER));
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		playing();
		assertEquals(1, gw.nLives[0]);
		fallOff();
		playing();
		assertEquals(0, gw.nLives[0]);
		assertEquals(0, gw.levelIndex);
		synchronized (Device.scn_buff) {
			gw.nBananas[0] = 99;
		}
		touch(MotionEvent.ACTION_DOWN, GameWorld.GAME_RIGHT_ARROW_X, GameWorld.GAME_ARROW_Y);
		waitFor("a banana", 10000, () -> gw.nBananas[0] != 99);
		touch(MotionEvent.ACTION_UP, GameWorld.GAME_RIGHT_ARROW_X, GameWorld.GAME_ARROW_Y);
		// the count drops by 100 (the next banana may have come too)
		assertTrue(gw.nBananas[0] < 2);
		assertEquals(1, gw.nLives[0]);
	}
}
