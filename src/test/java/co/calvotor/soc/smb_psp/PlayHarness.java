package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import java.lang.reflect.Field;

/**
 * What the setup and play-mode tests do as a player: go through the menus, finish a stage by
 * holding right, fall off it by holding left.
 */
public abstract class PlayHarness extends AppHarness {

	static GameWorld world() {
		return Engine.instance.gameWorld;
	}

	/** Waits until menu takes input: shown, no fade, a circle grown, no choice under way. */
	public static void ready(int menu) throws InterruptedException {
		waitFor("menu " + menu, 30000, () -> Engine.state == Engine.STATE_MENU && MenuManager.menuCurrent == menu
				&& !Engine.fading() && !MenuManager.menuSwitching
				&& (MenuManager.menuStyle[menu] != MenuManager.MENU_STYLE_CIRCLES
						|| MenuManager.sizeState == MenuManager.SIZE_STATE_VIEWING));
	}

	/** Turns menu to item and confirms it. */
	public void pick(int menu, int item) throws InterruptedException {
		ready(menu);
		for (int i = 0; MenuManager.menuCursor[menu] != item; i++) {
			assertTrue("no item " + item + " in menu " + menu, i < 8);
			key(KeyEvent.KEYCODE_DPAD_LEFT);
		}
		key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** Waits for the name entry, ready for keys. */
	public static void nameEntry() throws InterruptedException {
		waitFor("the name entry", 30000, () -> Engine.state == Engine.STATE_INPUT_NAME && !Engine.fading());
	}

	/**
	 * From the main menu: players, mode and difficulty, then each player's character (AIAI) and
	 * the offered name, a letter shorter for each later player.
	 */
	public void newGame(int players, int mode, int difficulty) throws InterruptedException {
		pick(Engine.MENU_MAIN, 0);
		pick(Engine.MENU_PLAYERS, players - 1);
		pick(Engine.MENU_MODE, mode);
		pick(Engine.MENU_DIFFICULTY, difficulty);
		for (int p = 0; p < players; p++) {
			pick(Engine.MENU_CHARACTER, 0);
			nameEntry();
			for (int i = 0; i < p; i++) {
				key(KeyEvent.KEYCODE_BACK);
			}
			key(KeyEvent.KEYCODE_DPAD_CENTER);
		}
	}

	/** Waits for the ball to be in play, reading the tips of new features on the way. */
	public void playing() throws InterruptedException {
		for (int t = 0; !(Engine.state == Engine.STATE_GAME && world() != null && world().isState(GameWorld.STATE_GAME) && !Engine.fading()); t += 100) {
			assertTrue("timed out waiting for play", t < 60000);
			if (Engine.state == Engine.STATE_MENU && Engine.currentForm == Engine.FORM_FEATURE && !Engine.fading()) {
				key(KeyEvent.KEYCODE_DPAD_CENTER);
			}
			run(100);
		}
	}

	/** Holds right to the goal, then turns the end-of-level pages until the stage is left. */
	public void finishStage() throws InterruptedException {
		playing();
		tilt(KeyEvent.KEYCODE_DPAD_RIGHT, GameWorld.STATE_END_OF_LEVEL);
		GameWorld gw = world();
		while (gw.isState(GameWorld.STATE_END_OF_LEVEL) && !Engine.fading()) {
			if (gw.isAtLeastState(GameWorld.STATE_END_OF_LEVEL, GameWorld.STATE_END_OF_LEVEL_SCORE)) {
				key(KeyEvent.KEYCODE_DPAD_CENTER);
			}
			run(100);
		}
	}

	/** Holds left off the stage, then goes on. */
	public void fallOff() throws InterruptedException {
		playing();
		tilt(KeyEvent.KEYCODE_DPAD_LEFT, GameWorld.STATE_FALL_OUT);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	private void tilt(int keyCode, int until) throws InterruptedException {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		waitFor("state " + until, 30000, () -> world().isState(until));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** DeviceSound's track. */
	static MediaPlayer music() {
		try {
			Field music = DeviceSound.class.getDeclaredField("midi_current");
			music.setAccessible(true);
			return (MediaPlayer) music.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Whether DeviceSound's track plays. */
	static boolean musicPlaying() {
		return music() != null && music().isPlaying();
	}
}
