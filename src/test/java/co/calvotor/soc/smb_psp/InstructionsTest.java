package co.calvotor.soc.smb_psp;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;

/**
 * J15: instructions from the main menu: menu 17's four topics, each a text form; the tips are
 * longer than the box and scroll with the keys and with swipes. Then the about form.
 */
public class InstructionsTest extends PlayHarness {

	/** The form's lines, as one text again. */
	static String formText() {
		return String.join(" ", MenuManager.menus[Engine.MENU_FORM]);
	}

	/** A finger moving from y0 to y1 at the left of the screen. */
	void swipe(int y0, int y1) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, 100, y0);
		run(50);
		touch(MotionEvent.ACTION_MOVE, 100, y1);
		run(300);
		touch(MotionEvent.ACTION_UP, 100, y1);
		run(100);
	}

	@Test
	public void topicsAndAbout() throws Exception {
		toMainMenu();
		pick(Engine.MENU_MAIN, 3);
		ready(Engine.MENU_INSTRUCTIONS);
		assertEquals(4, MenuManager.menus[Engine.MENU_INSTRUCTIONS].length);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		ready(Engine.MENU_FORM);
		assertEquals(Engine.getText(Text.INSTRUCTIONS_MODES), MenuManager.menuTitles[Engine.MENU_FORM]);
		assertEquals(Engine.getText(Text.INSTRUCTIONS_TEXT_MODES), formText());
		key(KeyEvent.KEYCODE_BACK);
		ready(Engine.MENU_INSTRUCTIONS);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		ready(Engine.MENU_FORM);
		assertEquals(Engine.getText(Text.INSTRUCTIONS_TIPS), MenuManager.menuTitles[Engine.MENU_FORM]);
		// the tips are the five feature texts
		assertEquals(String.join(" ", Engine.getText(Text.FEATURES_1), Engine.getText(Text.FEATURES_2),
				Engine.getText(Text.FEATURES_3), Engine.getText(Text.FEATURES_4), Engine.getText(Text.FEATURES_5)), formText());
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(1, MenuManager.menuCursor[Engine.MENU_FORM]);
		swipe(250, 150);
		assertEquals(2, MenuManager.menuCursor[Engine.MENU_FORM]);
		swipe(150, 250);
		assertEquals(1, MenuManager.menuCursor[Engine.MENU_FORM]);
		key(KeyEvent.KEYCODE_BACK);
		ready(Engine.MENU_INSTRUCTIONS);
		key(KeyEvent.KEYCODE_BACK);

		pick(Engine.MENU_MAIN, 4);
		ready(Engine.MENU_FORM);
		assertEquals(Engine.getText(Text.MENU_ABOUT), MenuManager.menuTitles[Engine.MENU_FORM]);
		assertEquals(Engine.getText(Text.ABOUT_TEXT), formText());
	}
}
