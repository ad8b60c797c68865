/*
 * Drives a start-up splash sequence and a "more games" screen as static state machines that a game
 * loop steps once per frame. execSplash moves splashState through image loading, a timed logo
 * display, a sound yes/no prompt and two timed fade phases, and returns codes the caller acts on.
 * drawSplash paints whatever state execSplash left, so the two are called as a pair each frame and
 * share timeCount, rollState and the loaded images. Input arrives as flags set by pressConfirm and
 * pressCancel and cleared by releaseKey, while pause and resume freeze and re-base the frame
 * clock. execMoreGame and drawMoreGame follow the same exec-then-draw pattern, and a confirm there
 * sets the flag that openUrl checks before starting a view intent.
 */
package co.calvotor.soc.smb_psp.PlatformStandard;

import android.content.Intent;
import android.net.Uri;

import co.calvotor.soc.smb_psp.DeviceSound;
import co.calvotor.soc.smb_psp.Font;
import co.calvotor.soc.smb_psp.GameConstants;
import co.calvotor.soc.smb_psp.Graphics;
import co.calvotor.soc.smb_psp.Image;

import java.io.IOException;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

public class Standard {

	public static final boolean MENU_MORE_GAME = true;
	/**
	 * Each '|' is a line break for paintWrapped, so a doubled '||' leaves one empty line between
	 * the segments around it.
	 */
	public static final String STR_MORE_GAME = "更多精彩|Android(安卓)/OPhone游戏|尽在中国移动游戏频道||g.10086.cn";
	public static final String SRT_MORE_GAME_URL = "http://gamepie.g188.net/gamecms/go/jpgd";

	// more game
	public static final int MORE_GAME_LOAD = 0;
	public static final int MORE_GAME_SHOW = 1;

	// splash roll state
	public static final int ROLL_CMCC_DESCREPTION = 0;
	public static final int ROLL_LOGO = 1;
	public static final int ROLL_END = 2;

	// image name
	private static final int IMG_CMCC = 0;
	private static final int IMG_SP = 1;
	private static final int IMG_CP = 2;
	private static final int IMG_BG = 3;
	private static final int IMG_CMCC_DESCREPTION_WORD_0 = 4;
	private static final int IMG_CMCC_DESCREPTION_WORD_1 = 5;
	private static final int IMG_ROLLING_EFFECT_0 = 6;
	private static final int IMG_ROLLING_EFFECT_1 = 7;
	private static final int IMG_ROLLING_EFFECT_2 = 8;

	public static final int GAME_STAR_NUM = 0;

	private static final int STAR_WIDTH = 25;

	private static final int SHOW_LOGO_TIME = 3000;
	private static final int SHOW_STAR_TIME = 2000;

	// return type
	public static final int R_SPLASH_WAIT = 0;
	public static final int R_SPLASH_SOUND_ENABLE = 1;
	public static final int R_SPLASH_SOUND_DISABLE = 2;
	public static final int R_SPLASH_END = 3;

	public static final int R_MOREGAME_EXIT = 0;
	public static final int R_MOREGAME_WAIT = 1;

	// softkey type
	protected static final int SOFT_KEY_HEIGHT = 25;
	protected static final int SOFT_NULL = 0;
	protected static final int SOFT_YES = 1;
	protected static final int SOFT_NO = 2;
	protected static final int SOFT_OK = 3;
	protected static final int SOFT_EXIT = 4;

	/**
	 * Loaded lazily by drawSplash only while the touch-mode notice is shown, and set back to null
	 * as soon as the normal splash is drawn.
	 */
	private static Image notifyImage;

	private static DeviceSound sound;
	private static Image softKeyImg;
	protected static boolean keyCancel, keyConfirm;
	/**
	 * Milliseconds summed from clamped frame periods; execSplash advances and resets it, and
	 * drawSplash reads it to compute the fade alpha.
	 */
	private static int timeCount;
	/**
	 * lastTime is rewritten on every execSplash return path, so each timePeriod measures the gap
	 * since the previous call.
	 */
	private static long nowTime, lastTime, timePeriod;
	private static int splashState = 0;
	/**
	 * Left and right label indices for drawSoft; a value of SOFT_NULL (0) draws the strip below
	 * the visible band, so nothing shows.
	 */
	private static int[] softValue = new int[2];

	private static Image gameLogo_img; // logo
	private static Image cmccLogo_img; // icon
	private static Image sound_img; // icon
	private static Image star_img; // star

	private static Image cp_img, sp_img;

	/**
	 * Next splash image to load in SPLASH_EVALUATE; it starts at IMG_SP (1) because IMG_CMCC (0)
	 * is already loaded in SPLASH_LOAD.
	 */
	private static int loadCount;
	private static boolean playSound;
	private static boolean openMoreGame = false;
	private static boolean pause = false;
	private static boolean notified = true;

	// splash
	private static final String[] SplashImageName = { "/standard/cmcc.png", // 0
			"/standard/sp.png", // 1
			"/standard/cp.png", // 2
			"/standard/bg.png", // 3
			"/standard/des0.png", // 4
			"/standard/des1.png", // 5
			"/standard/roll0.png", // 6
			"/standard/roll1.png", // 7
			"/standard/roll2.png", };// 8

	/**
	 * Slots line up with SplashImageName and the IMG_ constants; a slot whose load threw stays
	 * null.
	 */
	private static Image[] splashImages;

	private static final int SPLASH_LOAD = 0;
	private static final int SPLASH_EVALUATE = 1;
	private static final int SPLASH_SOUND = 2;
	private static final int SPLASH_ROLL = 3;

	// imgBg image
	private static Image imgBg;

	// cmcc descrepition
	private static boolean rollEffectFlag = false;
	private static int rollCmccDesPos;
	private static int[] rollEffectCount = new int[3];

	private static final int ROLL_GRID_WIDTH = 52;
	private static final int ROLL_TIME_CMCC_DES = 100;
	private static final int ROLL_TIME_CMCC = 1500;
	private static final int ROLL_TIME_CP = 1500;
	private static final int ROLL_TIME_SP = 2000;

	private static final int ROLL_FAST_DIFF = 800;
	private static final int ROLL_SLOW_DIFF = 200;

	private static final int ROLL_RANGE = 2, ROLL_RANGE_DES = 5;

	private static int[] rollLogoImgIndex = new int[] { IMG_CP, IMG_CMCC, IMG_SP };

	/**
	 * Counts finished roll phases: drawSplash shows cp_img while it is 0 and sp_img after that,
	 * and execSplash ends the splash once it reaches ROLL_END.
	 */
	private static int rollState;

	public static int moreGameState = 0;

	/**
	 * The press stays latched until the next exec call reads it and then clears it through
	 * releaseKey.
	 */
	public static void pressConfirm() {
		keyConfirm = true;
	}

	public static void pressCancel() {
		keyCancel = true;
	}

	public static void pause() {
		pause = true;
		if (splashState == SPLASH_ROLL) { // if rolling cp or sp
		}
	}

	/**
	 * Re-bases the clock so the time spent paused is not counted as one long frame on the next
	 * execSplash.
	 */
	public static void resume() {
		pause = false;
		nowTime = System.currentTimeMillis();
		lastTime = nowTime;
		timePeriod = 0;
	}

	public static void menuMoreGameSelected() {
		openMoreGame = true;
	}

	protected static void setSoftValue(int lValue, int rValue) {
		softValue[0] = lValue;
		softValue[1] = rValue;
	}

	/**
	 * softKeyImg is a vertical strip of 25-pixel bands clipped to the bottom 25 pixels; value n
	 * moves the strip up by n*25, so value 1 shows the band at image y 0 to 24 and value 2 the
	 * band at y 25 to 49. The left label is anchored at x 0 and the right one at SCREEN_W, and the
	 * full-screen clip is restored afterwards.
	 */
	private static void drawSoft(Graphics g, int SCREEN_W, int SCREEN_H) {
		if (softKeyImg != null) {
			g.setClip(0, SCREEN_H - SOFT_KEY_HEIGHT, SCREEN_W, SOFT_KEY_HEIGHT);
			g.drawImage(softKeyImg, 0, SCREEN_H - softValue[0]
					* SOFT_KEY_HEIGHT, GameConstants.GRAPHICS_TOP_LEFT);
			g.drawImage(softKeyImg, SCREEN_W, SCREEN_H - softValue[1]
					* SOFT_KEY_HEIGHT, GameConstants.GRAPHICS_TOP_RIGHT);
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
		}
	}

	/**
	 * Does nothing unless execMoreGame or menuMoreGameSelected has set openMoreGame.
	 */
	public static void openUrl() {
		if (openMoreGame == true) {
			Main.instance.startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse("http://game.10086.cn/a")));
		}
	}

	/**
	 * Advances the splash by one frame and returns an R_SPLASH_ code; R_SPLASH_SOUND_ENABLE or
	 * R_SPLASH_SOUND_DISABLE is returned once, on the frame the sound prompt is answered.
	 */
	public static int execSplash() {
		if (Main.isTouchMode && notified == false) {
			return R_SPLASH_WAIT;
		} else {
			notified = true;
		}

		nowTime = System.currentTimeMillis();
		timePeriod = nowTime - lastTime;
		// The clamp stops a long stall from skipping a whole timed phase; a 700 ms gap counts as
		// 100 ms.
		if (timePeriod > 100) {
			timePeriod = 100;
		}

		// While paused, no state changes, but the common tail still updates lastTime and drops any
		// key press.
		if (pause == false) {
			switch (splashState) {
			case SPLASH_LOAD:
				splashImages = new Image[SplashImageName.length];
				setSoftValue(SOFT_NULL, SOFT_NULL);

				// All of these loads share one try block, so one that throws skips every load
				// after it in this block.
				try {
					softKeyImg = Image.createImage("/standard/soft.png");
					gameLogo_img = Image.createImage("/standard/gamelogo.png");
					cmccLogo_img = Image.createImage("/standard/10086.png");
					sound_img = Image.createImage("/standard/sound.png");
					star_img = Image.createImage("/standard/star.png");

					cp_img = Image.createImage("/standard/bmit.png");
					sp_img = Image.createImage("/standard/sega.png");

					splashImages[IMG_CMCC] = Image
							.createImage(SplashImageName[IMG_CMCC]);

				} catch (Exception e) {
					e.printStackTrace();
				}
				rollCmccDesPos = 0;
				rollState = 0;
				rollEffectCount[0] = ROLL_TIME_CMCC;
				rollEffectCount[1] = ROLL_TIME_CP;
				rollEffectCount[2] = ROLL_TIME_SP;

				loadCount = IMG_SP;
				splashState = SPLASH_EVALUATE;
				break;

			case SPLASH_EVALUATE:
				// Time keeps adding up during image loading, so the load frames count toward
				// SHOW_STAR_TIME.
				timeCount += (int) timePeriod;
				// load the remaining splash images one per frame
				if (loadCount < SplashImageName.length) {
					try {
						splashImages[loadCount] = Image
								.createImage(SplashImageName[loadCount]);
					} catch (Exception e) {
						e.printStackTrace();
					}
					loadCount++;
				} else if (timeCount >= SHOW_STAR_TIME) {
					loadCount = 0;
					timeCount = 0;
					splashState = SPLASH_SOUND;

					setSoftValue(SOFT_YES, SOFT_NO);
				}
				break;

			case SPLASH_SOUND:
				if (keyConfirm == true) {
					playSound = true;
					splashState = SPLASH_ROLL;

					setSoftValue(SOFT_NULL, SOFT_NULL);
					// Updating lastTime before the early return keeps the next frame's period
					// measured from this frame.
					lastTime = nowTime;
					releaseKey();
					return R_SPLASH_SOUND_ENABLE;
				} else if (keyCancel == true) {
					playSound = false;
					splashState = SPLASH_ROLL;

					setSoftValue(SOFT_NULL, SOFT_NULL);
					lastTime = nowTime;
					releaseKey();
					return R_SPLASH_SOUND_DISABLE;
				}
				break;

			case SPLASH_ROLL:
				timeCount += (int) timePeriod;
				// Each phase lasts just over ROLL_TIME_CMCC; with 100 ms frames timeCount passes
				// 1500 on the sixteenth frame, so the two phases end the splash after about 3.2 s.
				if (timeCount > ROLL_TIME_CMCC) {
					timeCount = 0;
					rollState++;
				}

				if (rollState == ROLL_END) {
					lastTime = nowTime;
					releaseKey();
					return R_SPLASH_END;
				}
				break;
			}
		}

		// The key release here means a press counts only for the frame in which it is first seen.
		lastTime = nowTime;
		releaseKey();
		return R_SPLASH_WAIT;
	}

	public static void drawSplash(Graphics g, int SCREEN_W, int SCREEN_H) {
		// While the touch-mode notice is pending, only a white screen with the notice image is
		// drawn.
		if (Main.isTouchMode && notified == false) {
			if (notifyImage == null) {
				try {
					notifyImage = Image.createImage("/standard/notify.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			g.setColor(0x00FFFFFF);
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			g.drawImage(notifyImage, SCREEN_W / 2, SCREEN_H / 2, GameConstants.GRAPHICS_VCENTER_HCENTER);
		} else {
			notifyImage = null;

			int half_w = SCREEN_W >> 1;
			int half_h = SCREEN_H >> 1;

			switch (splashState) {
			case SPLASH_LOAD:
				break;

			case SPLASH_ROLL:
				g.setColor(0x00FFFFFF);
				g.fillRect(0, 0, SCREEN_W, SCREEN_H);

				// fade in up to 255, then fade out near the end of the roll time
				int alpha = 0;
				// Fade in, hold, fade out: timeCount 100 gives alpha 100, 600 gives 255, and 1300
				// gives 1500 - 1300 - 50 = 150, reaching 0 at 1450.
				if (timeCount > ROLL_TIME_CMCC - 255 - 50) {
					alpha = ROLL_TIME_CMCC - timeCount - 50;
				} else if (timeCount > 255) {
					alpha = 255;
				} else {
					alpha = timeCount;
				}

				// logo letter
				if (rollState == ROLL_CMCC_DESCREPTION) {
					g.drawAlphaImage(cp_img, SCREEN_W / 2, SCREEN_H / 2, GameConstants.GRAPHICS_VCENTER_HCENTER,
							alpha);
				} else {
					g.drawAlphaImage(sp_img, SCREEN_W / 2, SCREEN_H / 2, GameConstants.GRAPHICS_VCENTER_HCENTER,
							alpha);
				}
				break;

			case SPLASH_EVALUATE:
				g.drawImage(gameLogo_img, half_w, half_h - 10, GameConstants.GRAPHICS_BOTTOM_HCENTER);
				g.drawImage(cmccLogo_img, half_w, half_h + 30, GameConstants.GRAPHICS_TOP_HCENTER);
				break;

			case SPLASH_SOUND:
				g.drawImage(sound_img, half_w, SCREEN_H - SOFT_KEY_HEIGHT, GameConstants.GRAPHICS_BOTTOM_HCENTER);
				g.drawImage(gameLogo_img, half_w, half_h - 10, GameConstants.GRAPHICS_BOTTOM_HCENTER);
				g.drawImage(cmccLogo_img, half_w, half_h + 30, GameConstants.GRAPHICS_TOP_HCENTER);
				break;
			}

			// Soft keys are drawn last so their labels sit over the splash images.
			drawSoft(g, SCREEN_W, SCREEN_H);
		}
	}

	/**
	 * The first call loads the images and sets soft keys (OK only when openWapAvailable), and
	 * later calls wait for confirm or cancel; both exit paths free the images.
	 */
	public static int execMoreGame(boolean openWapAvailable) {
		switch (moreGameState) {
		case MORE_GAME_LOAD:
			loadBg();
			moreGameState = MORE_GAME_SHOW;
			if (openWapAvailable) {
				setSoftValue(SOFT_OK, SOFT_EXIT);
			} else {
				setSoftValue(SOFT_NULL, SOFT_EXIT);
			}
			break;

		case MORE_GAME_SHOW:
			// Confirm is ignored when openWapAvailable is false, so only cancel can leave the
			// screen then.
			if (openWapAvailable == true && keyConfirm == true) {
				openMoreGame = true;
				freeBg();
				return R_MOREGAME_EXIT;
			} else if (keyCancel == true) {
				freeBg();
				return R_MOREGAME_EXIT;
			}
			break;
		}

		releaseKey();
		return R_MOREGAME_WAIT;
	}

	public static void drawMoreGame(Graphics g, int SCREEN_W, int SCREEN_H) {
		drawBg(g, SCREEN_W, SCREEN_H);

		switch (moreGameState) {
		case MORE_GAME_SHOW:
			paintWrapped(g, STR_MORE_GAME, SCREEN_W, SCREEN_H);
			break;

		default:
			break;
		}
	}

	public static String getMoreGameUrl() {
		return SRT_MORE_GAME_URL;
	}

	/**
	 * Both images are reloaded on each entry into the screen because freeBg drops them on exit.
	 */
	protected static void loadBg() {
		try {
			softKeyImg = Image.createImage("/standard/soft.png");
			imgBg = Image.createImage("/standard/last.png");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected static void freeBg() {
		imgBg = null;
		softKeyImg = null;
	}

	/**
	 * Clears both latched presses so each press is acted on at most once.
	 */
	protected static void releaseKey() {
		keyConfirm = false;
		keyCancel = false;
	}

	protected static void drawBg(Graphics g, int SCREEN_W, int SCREEN_H) {
		g.setColor(0x000000);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);

		drawSoft(g, SCREEN_W, SCREEN_H);
	}

	/**
	 * Splits on '|' and draws each segment centred on its own 25-pixel line, starting 75 pixels
	 * above mid-screen; "A|B||C" gives the lines "A", "B", an empty line and "C".
	 */
	protected static void paintWrapped(Graphics g, String aString, int SCREEN_W, int SCREEN_H) {
		g.setFont(Font.getFont(0, 1, 22));
		g.setColor(0xFFFFFF);
		// Wrapping the String
		int ry = 0;
		int x = SCREEN_W >> 1;
		int y = (SCREEN_H >> 1) - 75;
		String showStr;

		// Each pass removes one segment and its separator from aString, so the loop ends when no
		// '|' is left.
		while (aString.indexOf("|") != -1) {
			int i = aString.indexOf("|");
			if (i == 0) {
				showStr = "";
				aString = aString.substring(1);
			} else {
				showStr = aString.substring(0, i);
				aString = aString.substring(i + 1);
			}
			g.drawString(showStr, x, ry * 25 + y, GameConstants.GRAPHICS_TOP_HCENTER);
			ry++;
		}
		// The text after the last '|' (or the whole string when there is none) is drawn on the
		// final line.
		g.drawString(aString, x, ry * 25 + y, GameConstants.GRAPHICS_TOP_HCENTER);
	}
}
