/*
 * Runs the startup splash as a static state machine driven once per frame. execSplash advances the
 * state and returns a result code, and drawSplash paints the current state with the shared images
 * and font. pressConfirm and pressCancel latch presses into flags, which the next execSplash reads
 * and clears at its end. Timing uses the gap between calls, capped at 100 ms, and pause and resume
 * stop the clock. The flow is: load images, ask for sound on or off, show two images for over a
 * second each, then free the images and report the end.
 */
package co.calvotor.soc.smb_psp.PlatformStandard;

import co.calvotor.soc.smb_psp.Font;
import co.calvotor.soc.smb_psp.GameConstants;
import co.calvotor.soc.smb_psp.Graphics;
import co.calvotor.soc.smb_psp.Image;

import java.io.IOException;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

public class UnicomStandard {

	/**
	 * Left and right soft-key codes taken from the SOFT_ constants, written only through
	 * setSoftValue.
	 */
	private static int[] softValue = new int[2];//左键,右键
	private static boolean pause = false;
	private static boolean openMoreGame = false;
	/**
	 * Return codes of execSplash; the value of R_SPLASH_END is also used as the final value of
	 * splashState.
	 */
	public static final int R_SPLASH_WAIT = 0;
	public static final int R_SPLASH_SOUND_ENABLE = 1;
	public static final int R_SPLASH_SOUND_DISABLE = 2;
	public static final int R_SPLASH_END = 3;
	public static final int R_MOREGAME_EXIT = 0;
	public static final int R_MOREGAME_WAIT = 1;
	protected static boolean keyConfirm, keyCancel;
	private static boolean notified = true;
	protected static final int SOFT_NULL = 0;
	protected static final int SOFT_EXIT = 4;
	protected static final int SOFT_YES = 1;
	protected static final int SOFT_NO = 2;
	protected static final int SOFT_OK = 3;
	protected static final int SOFT_KEY_HEIGHT = 17;
	private static final int ROLL_TIME = 1000;
	private static long timePeriod;
	public static final int MORE_GAME_LOAD = 0;
	public static final int ROLL_CMCC_DESCREPTION = 0;
	public static final int ROLL_LOGO = 1;
	public static final int ROLL_END = 2;
	public static final int MORE_GAME_SHOW = 1;
	/**
	 * rollState counts through the ROLL_ values during the flash stage, while splashState holds a
	 * SPLASH_ value or R_SPLASH_END.
	 */
	private static int rollState = 0;
	private static int splashState = 0;
	private static final int SPLASH_LOAD = 0;
	private static final int SPLASH_SOUND = 1;
	private static final int SPLASH_FLASH = 2;
	private static Image sound_img, cp_img, sp_img;
	protected static Font font;
	private static long lastTime, nowTime;
	private static int timeCount;
	private static final int EXIT_TIME = 3000;
	public static int moreGameState = MORE_GAME_LOAD;
	private static Image notifyImage;

	public static void pressConfirm() {
		// In touch mode a press only counts once notified is true; otherwise every press is
		// latched until releaseKey clears it.
		if (!Main.isTouchMode|| notified){
			keyConfirm = true;
		}
	}

	public static void pressCancel() {
		if (!Main.isTouchMode || notified){
			keyCancel = true;
		}
	}

	public static void pause() {
		pause = true;
	}

	public static void resume() {
		pause = false;
		// Restarting the clock here makes the first frame after resume measure from now, so time
		// spent paused adds nothing to timeCount.
		nowTime = System.currentTimeMillis();
		lastTime = nowTime;
		timePeriod = 0;
	}

	public static void menuMoreGameSelected() {

	}

	protected static void setSoftValue(int lValue, int rValue) {
		softValue[0] = lValue;
		softValue[1] = rValue;
	}

	public static int execSplash() {
		int ret = 0;
		// While a touch-mode notice is pending nothing advances and 0 is returned, and drawSplash
		// shows the notice image instead.
		if (Main.isTouchMode && !notified) {
			return ret;
		}
		notified = true;
		nowTime = System.currentTimeMillis();
		timePeriod = nowTime - lastTime;
		// Capping the step at 100 ms keeps one long stall from skipping a whole roll stage in a
		// single frame.
		if (timePeriod > 100) {
			timePeriod = 100;
		}
		if (pause) {
			// Moving lastTime along and dropping the keys keeps paused time, and presses made
			// while paused, out of the state machine.
			lastTime = nowTime;
			releaseKey();
			return ret;
		}
		switch (splashState) {
		case SPLASH_LOAD:
			setSoftValue(SOFT_NULL, SOFT_NULL);
			// A failed image load is only logged, and the state still moves on to the sound
			// prompt.
			try {
				sound_img = Image.createImage("/standard/music.png");
				cp_img = Image.createImage("/standard/bmit.png");
				sp_img = Image.createImage("/standard/sega.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
			splashState = SPLASH_SOUND;
			font = Font.getFont(0, 1, 22);
			break;
		case SPLASH_SOUND:
			// Confirm wins if both flags are set in the same frame, giving R_SPLASH_SOUND_ENABLE.
			if (keyConfirm) {
				splashState = SPLASH_FLASH;
				setSoftValue(SOFT_NULL, SOFT_NULL);
				ret = R_SPLASH_SOUND_ENABLE;
				notified  = true;
			} else if (keyCancel) {
				splashState = SPLASH_FLASH;
				setSoftValue(SOFT_NULL, SOFT_NULL);
				ret = R_SPLASH_SOUND_DISABLE;
				notified  = true;
			}
			break;
		case SPLASH_FLASH:
			// Each step of more than 1000 ms moves rollState on: the description, then the logo,
			// then the end of the splash.
			timeCount += timePeriod;
			// At the 100 ms cap, eleven frames give 1100 ms, which passes 1000 and moves to the
			// next image; the excess is dropped by the reset, and two such steps reach ROLL_END.
			if (timeCount > ROLL_TIME) {
				timeCount = 0;
				rollState++;
			}
			if (rollState == ROLL_END) {
				splashState = R_SPLASH_END;
			}
			break;
		// This state repeats on every later call, so callers keep getting R_SPLASH_END.
		case R_SPLASH_END:
			sound_img = null;
			sp_img = null;
			cp_img = null;
			ret = R_SPLASH_END;
			break;
		default:
			break;
		}
		// Keys are cleared at the end of each frame, so a latched press is seen by at most one
		// frame.
		lastTime = nowTime;
		releaseKey();
		return ret;
	}

	public static void drawSplash(Graphics g, int SCREEN_W, int SCREEN_H) {
		if (Main.isTouchMode && !notified) {
			// The notice image is loaded once and kept until the notice is over, when the else
			// branch drops it.
			if (notifyImage == null) {
				try {
					notifyImage = Image.createImage("/standard/notify.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			g.setColor(0xffffff);
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			g.drawImage(notifyImage, SCREEN_W / 2, SCREEN_H / 2, GameConstants.GRAPHICS_VCENTER_HCENTER);
		} else {
			notifyImage = null;
			drawBg(g, SCREEN_W, SCREEN_H);
			g.setFont(font);
			switch (splashState) {
			case SPLASH_SOUND:
				g.drawImage(sound_img, SCREEN_W / 2, SCREEN_H / 2 + 10, GameConstants.GRAPHICS_BOTTOM_HCENTER);
				g.setColor(0x000000);
				g.drawString("サウンドON/OFF?", SCREEN_W / 2, SCREEN_H / 2 + 20, GameConstants.GRAPHICS_TOP_HCENTER);
				g.drawString("ON", 1, SCREEN_H - 1, GameConstants.GRAPHICS_BOTTOM_LEFT);
				g.drawString("OFF", SCREEN_W - 1, SCREEN_H - 1, GameConstants.GRAPHICS_BOTTOM_RIGHT);
				break;
			case SPLASH_FLASH:
				// The first roll stage shows sp_img and the second shows cp_img.
				if (rollState == ROLL_CMCC_DESCREPTION) {
					g.drawImage(sp_img, SCREEN_W / 2, SCREEN_H / 2, GameConstants.GRAPHICS_VCENTER_HCENTER);
				} else {
					g.drawImage(cp_img, SCREEN_W / 2, SCREEN_H / 2, GameConstants.GRAPHICS_VCENTER_HCENTER);
				}
				break;
			default:
				g.drawImage(sp_img, SCREEN_W / 2, SCREEN_H / 2, GameConstants.GRAPHICS_VCENTER_HCENTER);
				break;
			}
		}
	}

	/**
	 * Always returns 0, the value of R_MOREGAME_EXIT.
	 */
	public static int execMoreGame(boolean openWapAvailable) {
		return 0;
	}

	public static void drawMoreGame(Graphics g, int SCREEN_W, int SCREEN_H) {
	}

	protected static void loadBg() {
	}

	protected static void releaseKey() {
		keyConfirm = keyCancel = false;
	}

	protected static void drawBg(Graphics g, int SCREEN_W, int SCREEN_H) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
	}

}
