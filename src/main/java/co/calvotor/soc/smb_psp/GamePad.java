package co.calvotor.soc.smb_psp;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

/**
 * Buttons of a game pad. They count only when the pad, not the touch screen, is the controller;
 * the pad's keys reach Engine like any other key.
 */
public class GamePad {

	public static boolean isKeyPress(int keyMask) {
		return !Main.isTouchMode && Engine.key(keyMask);
	}
}
