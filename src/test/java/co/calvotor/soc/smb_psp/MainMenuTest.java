package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;

/**
 * J2: the main menu turns with the arrow keys and with a tap on a neighbouring circle; a tap on
 * the chosen circle (Play) opens the next menu.
 */
public class MainMenuTest extends PlayHarness {

	@Test
	public void turnsWithKeysAndTaps() throws Exception {
		toMainMenu();
		PlayHarness.ready(Engine.MENU_MAIN);
		int n = MenuManager.menus[Engine.MENU_MAIN].length;
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(n - 1, MenuManager.menuCursor[Engine.MENU_MAIN]);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, MenuManager.menuCursor[Engine.MENU_MAIN]);
		// the circle right of the chosen one, then the one left of it
		tap(405, 152);
		assertEquals(1, MenuManager.menuCursor[Engine.MENU_MAIN]);
		tap(235, 152);
		assertEquals(0, MenuManager.menuCursor[Engine.MENU_MAIN]);
		PlayHarness.ready(Engine.MENU_MAIN);
		tap(320, 103);
		PlayHarness.ready(Engine.MENU_PLAYERS);
	}
}
