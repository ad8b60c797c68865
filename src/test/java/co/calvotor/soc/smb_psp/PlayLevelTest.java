package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * J4: Play leads to a Normal game at the first stage, with its own music. The tilt sensor (with
 * the pad off), a key and the on-screen pad (let go when its finger lifts) tilt the platform; the ball takes bananas to the goal, the OK tip turns
 * the score and statistics pages (and the unlocked one), and the next stage loads.
 */
public class PlayLevelTest extends PlayHarness {

	@Test
	public void firstStageToNext() throws Exception {
		toMainMenu();
		MediaPlayer menuMusic = music();
		newGame(1, GameConstants.PLAY_MODE_NORMAL, 0);
		playing();
		GameWorld gw = world();
		// the stage's own track takes over from the menu's
		assertNotSame(menuMusic, music());
		assertTrue(musicPlaying());
		assertEquals(GameConstants.PLAY_MODE_NORMAL, GameWorld.playMode);
		assertEquals(GameWorld.LEVELS_INGAME[0][0], gw.level);
		// with the pad off (as the settings can set it) the tilt sensor steers
		Engine.touchOn = false;
		shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
						.setValues(new float[] { 0, 5, 0 }).build());
		waitFor("the sensor's tilt", 2000, () -> gw.pressDirection == GameWorld.PRESSING_RIGHT);
		Engine.touchOn = true;
		waitFor("no tilt", 2000, () -> gw.pressDirection == GameWorld.PRESSING_NONE);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		waitFor("tilt left", 2000, () -> gw.pressDirection == GameWorld.PRESSING_LEFT);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		touch(MotionEvent.ACTION_DOWN, GameWorld.GAME_RIGHT_ARROW_X, GameWorld.GAME_ARROW_Y);
		waitFor("tilt right", 2000, () -> gw.pressDirection == GameWorld.PRESSING_RIGHT);
		// a second finger lands away from the arrows and the first lifts: the arrow is let go
		twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		twoFingers(MotionEvent.ACTION_POINTER_UP);
		run(100);
		assertFalse(ArrowKeyManager.touchRightKey());
		touch(MotionEvent.ACTION_UP, Engine.WIDTH >> 1, Engine.HEIGHT >> 1);
		touch(MotionEvent.ACTION_DOWN, GameWorld.GAME_RIGHT_ARROW_X, GameWorld.GAME_ARROW_Y);
		waitFor("the goal", 30000, () -> gw.isState(GameWorld.STATE_END_OF_LEVEL));
		touch(MotionEvent.ACTION_UP, GameWorld.GAME_RIGHT_ARROW_X, GameWorld.GAME_ARROW_Y);
		assertEquals(12, gw.nBananas[0]);
		waitFor("the score page", 20000, () -> gw.isState(GameWorld.STATE_END_OF_LEVEL, GameWorld.STATE_END_OF_LEVEL_SCORE));
		tap(Engine.WIDTH - 30, Engine.HEIGHT - 20);
		waitFor("the statistics", 5000, () -> gw.isState(GameWorld.STATE_END_OF_LEVEL, GameWorld.STATE_END_OF_LEVEL_STATISTICS));
		// then the stage unlocked
		while (gw.isState(GameWorld.STATE_END_OF_LEVEL) && !Engine.fading()) {
			tap(Engine.WIDTH - 30, Engine.HEIGHT - 20);
		}
		waitFor("the next stage", 20000, () -> gw.levelIndex == 1 && !Engine.fading());
		assertEquals(GameWorld.LEVELS_INGAME[0][1], gw.level);
	}

	/** Pointer 0 on the right arrow, pointer 1 in the middle of the screen. */
	private void twoFingers(int action) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
		}
		at[0].x = GameWorld.GAME_RIGHT_ARROW_X / Engine.instance.scale_x;
		at[0].y = GameWorld.GAME_ARROW_Y / Engine.instance.scale_y;
		at[1].x = (Engine.WIDTH >> 1) / Engine.instance.scale_x;
		at[1].y = (Engine.HEIGHT >> 1) / Engine.instance.scale_y;
		long now = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
