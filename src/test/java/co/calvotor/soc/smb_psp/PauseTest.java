package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;

/**
 * J7: in a Normal game the LOOK tip frees the camera and stops the clock, and again gives the
 * ball back; the MENU tip opens pause menu 4: resume, settings, instructions, and end game,
 * which after its question ends the game at the main menu.
 */
public class PauseTest extends PlayHarness {

	@Test
	public void freeCameraAndPauseMenu() throws Exception {
		toMainMenu();
		newGame(1, GameConstants.PLAY_MODE_NORMAL, 0);
		playing();
		GameWorld gw = world();
		tap(20, Engine.HEIGHT - 20);
		waitFor("the free camera", 2000, () -> gw.isState(GameWorld.STATE_PAUSE));
		int time = gw.time;
		hold(KeyEvent.KEYCODE_DPAD_UP, 500);
		assertEquals(time, gw.time);
		tap(20, Engine.HEIGHT - 20);
		playing();

		tap(Engine.WIDTH - 20, Engine.HEIGHT - 20);
		pick(Engine.MENU_PAUSE, 0);
		playing();
		tap(Engine.WIDTH - 20, Engine.HEIGHT - 20);
		pick(Engine.MENU_PAUSE, 1);
		ready(Engine.MENU_GAME_SETTINGS);
		key(KeyEvent.KEYCODE_BACK);
		pick(Engine.MENU_PAUSE, 2);
		ready(Engine.MENU_INSTRUCTIONS);
		key(KeyEvent.KEYCODE_BACK);
		pick(Engine.MENU_PAUSE, 3);
		pick(Engine.MENU_CONFIRM, 0);
		// the game-over pages, then the main menu
		while (Engine.state != Engine.STATE_MENU || MenuManager.menuCurrent != Engine.MENU_MAIN) {
			key(KeyEvent.KEYCODE_DPAD_CENTER);
			waitFor("the end of the game", 30000, () -> !Engine.fading());
		}
		assertEquals(null, Engine.instance.gameWorld);
		assertEquals(null, Engine.save);
	}
}
