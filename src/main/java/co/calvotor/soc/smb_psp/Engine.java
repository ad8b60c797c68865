package co.calvotor.soc.smb_psp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Process;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;
import java.util.zip.CRC32;

import co.calvotor.soc.smb_psp.PlatformStandard.Standard;
import co.calvotor.soc.smb_psp.PlatformStandard.UnicomStandard;
import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

/**
 * The game engine. One instance is the screen view (Device's SurfaceView) and runs the game loop
 * on its own thread: every MILLIS_PER_TICK it ticks the current state, paints it into the 640x360
 * buffer with the fade overlay on top, and scales the buffer onto the surface. Everything the rest
 * of the code reaches as Engine.x is static; only the callbacks of MenuManager, the game world and
 * the touch scale belong to the instance.
 *
 * Keys and pointers arrive on the UI thread and are read on the game thread: a press is latched
 * until the next tick starts, and during that tick key() reports it to every reader.
 */
public class Engine extends Device implements Runnable {

	public static Engine instance;

	/** WIDTH / surface width and HEIGHT / surface height: touch coordinates to engine ones. */
	public float scale_x = 1f, scale_y = 1f;

	/** Non-null while a game exists, also while its pause menus and tips are showing. */
	public GameWorld gameWorld;

	// Engine states. 6, 10 and 100 are fixed by the code that sets and tests them.
	public static final int STATE_SPLASH = 1;
	public static final int STATE_BRAND = 2;
	public static final int STATE_DEMO = 6;
	public static final int STATE_MENU = 10;
	public static final int STATE_INPUT_NAME = 20;
	public static final int STATE_MORE_GAME = 30;
	public static final int STATE_GAME = 100;
	public static int state;

	// Menu ids. 3 is Demo's and 14 is the form slot; the others are built here.
	public static final int MENU_MAIN = 0;
	public static final int MENU_PLAYERS = 1;
	public static final int MENU_DEMO = 3;
	public static final int MENU_PAUSE = 4;
	public static final int MENU_PAUSE_PRACTICE = 5;
	public static final int MENU_GAME_SETTINGS = 7;
	public static final int MENU_SETTINGS = 8;
	public static final int MENU_CHARACTER = 9;
	public static final int MENU_STAGE = 10;
	public static final int MENU_MODE = 11;
	public static final int MENU_CONFIRM = 12;
	public static final int MENU_FORM = 14;
	public static final int MENU_DIFFICULTY = 15;
	public static final int MENU_CONTINUE = 16;
	public static final int MENU_INSTRUCTIONS = 17;
	/** InputString's id for the name entry when it leaves with back. */
	private static final int FROM_NAME_ENTRY = 100;

	/**
	 * What the form in slot 14 shows. Forms 0 to 5 are read-only pages and get no confirm tip;
	 * 9 is the game world's feature tip.
	 */
	public static int currentForm;
	public static final int FORM_INSTRUCTIONS = 0;
	public static final int FORM_ABOUT = 1;
	public static final int FORM_ERASED = 6;
	public static final int FORM_FEATURE = 9;
	public static final int FORM_STANDINGS = 11;
	public static final int FORM_HIGHSCORES = 12;

	private static boolean running;
	private static volatile boolean surfaceValid;
	private static boolean unicom;

	// Brand screens after the splash: SEGA_C_PNG, then SPLASH_PNG.
	private static int brand;
	private static int brandTicks;
	private static DeviceImage brandImage;

	////////// input //////////

	private static final Object inputLock = new Object();
	/** Held keys and presses not yet seen by a tick; written on the UI thread. */
	private static int keyState;
	private static int keyPending;
	/** The presses of the current tick, in Constants.K_* bits. */
	public static int keyLatch;
	private static int keyHeld;
	private static int keyRepeatTicks;
	/** A held key repeats after this many ticks, then every KEY_REPEAT_RATE ticks. */
	private static final int KEY_REPEAT_DELAY = 8;
	private static final int KEY_REPEAT_RATE = 2;
	public static boolean reverseTooltips;

	private static boolean pointerDown;
	private static int pointerX, pointerY;
	private static boolean tapPending;
	private static int pendingTapX, pendingTapY;
	/** The key raised by the tooltip under the pointer, released with the pointer. */
	private static int pointerTipKey;
	// The pointer as this tick sees it.
	private static boolean tap;
	private static int tapX, tapY;
	private static boolean held;
	private static int heldX, heldY;

	/** Tooltip bits painted this frame, and those on screen for the pointer to hit. */
	private static int tipsPainted;
	private static int tipsShown;
	private static final int TIP_EDGE = 4;
	private static final int TIP_TOUCH_WIDTH = 100;
	private static final int TIP_TOUCH_HEIGHT = 90;

	public static AccelerationSensor acSensor;
	/** Tilt steering reacts to sensor readings beyond this (getAxisY gives -2, 0 or 2). */
	public static float accelerationValue = 1f;

	////////// settings and saved data //////////

	public static boolean soundOn = true;
	public static boolean vibrateOn = true;
	public static boolean touchOn = true;
	public static boolean cheatOn = CHEAT;
	/** The looping track to resume; DeviceSound keeps it. */
	public static int lastSound = -1;
	/** Set while the app is hidden, and handleEvent once per interruption (Device.hideNotify). */
	public static boolean hideNotify;
	public static boolean handleEvent;

	/** Highest unlocked index of LEVELS_MENU, per difficulty. */
	public static int[] levelUnlocked = new int[N_DIFFICULTIES];
	/** 0 cloud platforms, 1 chains, 2 kind 3 platforms, 3 fans, 4 bumpers. */
	public static boolean[] seenFeatures = new boolean[5];
	/**
	 * The Normal game to resume, or null: 0 continues, 1 lives, 2 character, 3 difficulty, 4 index
	 * in LEVELS_INGAME, 5 score, 6 bananas.
	 */
	public static int[] save;
	/**
	 * Nine tables, three per difficulty from difficultyToHighscoreIndex: + 0 total score, + 1
	 * score per stage and + 2 time per stage (lower is better, 0 is no time yet).
	 */
	public static String[][] highscoreNames = new String[9][];
	public static int[][] highscoreValues = new int[9][];
	private static final int N_TOTAL_HIGHSCORES = 5;
	private static final String[] MEDALS = { HIGHSCORE_MEDAL_GOLD_CHAR, HIGHSCORE_MEDAL_SILVER_CHAR,
			HIGHSCORE_MEDAL_BRONZE_CHAR };
	private static int highscoreTable;
	private static final String SAVE_FILE = "save.dat";

	////////// game setup //////////

	public static int nPlayers = 1;
	public static int currentPlayer;
	public static boolean multiplayerPlayMode;
	public static int[] startCharacters;
	public static String[] playerNames = new String[4];
	/** The player choosing a character and name during the setup. */
	private static int setupPlayer;
	// The game the next LOAD_LEVEL fade starts.
	private static int newPlayMode;
	private static int newDifficulty;
	private static int newLevelIndex;
	private static int stageDifficulty;

	////////// texts //////////

	/** Text table, line n of texts.txt is Text id n. */
	public static String[] text;
	public static int nLanguages = 1;
	public static final String[] CHARACTER_NAMES = { "AIAI", "MEEMEE", "GONGON", "BABY" };

	////////// art and layout //////////

	public static DeviceImage[] menuButtonImages;
	public static DeviceImage[] menuButtonBackImages;
	public static DeviceImage[] monkeyImages;
	public static DeviceImage[] imgTips;
	public static DeviceImage[] numberSmallImages;
	public static DeviceImage[] numberLargeImages;
	public static DeviceImage titleImage;
	public static DeviceImage title_liteImage;
	public static DeviceImage gloginfullonImage;
	public static DeviceImage gloginfulloffImage;
	public static DeviceImage gmoregameonImage;
	public static DeviceImage gmoregameoffImage;
	public static Image lockerImage;
	public static Image cursorImage;
	public static Image cursorLeftImage;
	public static Image cursorMiddleImage;
	public static Image cursorRightImage;
	public static Image moregameImage;
	public static Image moregameSubImage;
	/** Flashes the chosen item of a circle menu; the menu acts when it ends. */
	public static Animation cursorAni;
	/** The characters drawNumbers finds in the number images, one cell each. */
	private static final String NUMBER_CHARS = "0123456789:.";

	public static int maxMenuItems;
	public static int fromTopToTitle = 30;
	public static int fromTopToSelection = 54;
	public static int fromTopToSmallBox = 60;
	public static int fromTopToMiddleOfSmallBox = 190;
	public static int fromTopToMiddleOfBox = 185;
	public static int titleImageOffsetY = 0;
	/** Height kept free at the bottom of the game screen for the tooltips. */
	public static int hudBottomPadding;
	/** Top of the area the HUD may draw on; the game world sets it before the HUD. */
	public static int minClipY;

	////////// fades //////////

	public static int fadeState = FADE_NONE;
	private static int fadeStep;
	private static int fadeEvent = -1;

	////////// maths //////////

	private static final Random random = new Random();
	/** sin of whole degrees 0..359 in fixed point. */
	private static final int[] SIN = new int[360];
	static {
		for (int i = 0; i < 360; i++) {
			SIN[i] = (int) Math.round(Math.sin(Math.toRadians(i)) * ONE);
		}
	}
	/** Left by intersectsLineCircle: the nearest point of the segment and its squared distance. */
	public static int lastCollisionX, lastCollisionY, lastDistance2;

	/**
	 * Main.instance must be set: it is the view's Context. The work happens on the thread start()
	 * begins.
	 */
	public Engine() {
		super();
		instance = this;
	}

	public void start() {
		running = true;
		new Thread(this).start();
	}

	/**
	 * Ends the loop, closes the activity on the UI thread and ends the process, as the game's
	 * state lives in statics that a later start must find fresh.
	 */
	public void exit() {
		running = false;
		Main.instance.runOnUiThread(new Runnable() {
			public void run() {
				Main.instance.finish();
				Process.killProcess(Process.myPid());
			}
		});
	}

	public void run() {
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		while (running) {
			long start = System.currentTimeMillis();
			if (!hideNotify) {
				// a reader of the buffer from another thread locks it too
				try {
					synchronized (scn_buff) {
						tick();
						paint(g);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				flushScreen();
			}
			long sleep = MILLIS_PER_TICK - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(Math.max(DeviceConstants.MINIMUM_SLEEP, sleep));
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * The one-time set-up on the game thread: resources, texts and fonts, level tables, saved
	 * data, art, menus and the demo settings. The splash comes next.
	 */
	private static void init() throws Exception {
		ResourceManager.cachePaks();
		loadTexts();
		deviceFunction(DEVICE_INIT_FONT, text[0]);
		for (int i = 0; i < FONT_COUNT; i++) {
			FontManager.realise(i);
		}
		// One title per high score table, told apart by the difficulty mark: row i of the ranking
		// image and table i.
		String[] marks = { HIGHSCORE_DIFFICULTY_EASY_CHAR, HIGHSCORE_DIFFICULTY_NORMAL_CHAR,
				HIGHSCORE_DIFFICULTY_HARD_CHAR };
		FontManager.rankString = new String[9];
		for (int i = 0; i < 9; i++) {
			FontManager.rankString[i] = getText(Text.HIGHSCORE_TOTAL + i % 3) + " " + marks[i / 3];
		}
		GameWorld.initArrays();
		loadRMS();
		loadImages();
		unicom = isUnicomMetaData();
		initMenus();
		Demo.init(Demo.DEMO_INIT);
		initFadeEffect(WIDTH, HEIGHT, COLOR_BLACK, null);
		state = STATE_SPLASH;
	}

	/**
	 * The buffer goes onto the surface scaled to its size, while the surface exists.
	 */
	private void flushScreen() {
		if (surfaceValid) {
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.scale(canvas.getWidth() / (float) WIDTH, canvas.getHeight() / (float) HEIGHT);
				g_Canvas.setCanvas(canvas);
				g_Canvas.drawImage(scn_buff, 0, 0, GRAPHICS_TOP_LEFT);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceValid = true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		scale_x = WIDTH / (float) width;
		scale_y = HEIGHT / (float) height;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceValid = false;
	}

	/**
	 * The splash keeps its own clock, so it is paused with the app.
	 */
	public void hideNotify() {
		super.hideNotify();
		if (unicom) {
			UnicomStandard.pause();
		} else {
			Standard.pause();
		}
	}

	public void showNotify() {
		super.showNotify();
		if (unicom) {
			UnicomStandard.resume();
		} else {
			Standard.resume();
		}
	}

	////////// input //////////

	/**
	 * bit comes from Device.getKeyMap. Android repeats a held key; only the first down counts as a
	 * press.
	 */
	public static void keyPressed(int bit) {
		synchronized (inputLock) {
			if ((keyState & bit) == 0) {
				keyPending |= bit;
			}
			keyState |= bit;
		}
	}

	public static void keyReleased(int bit) {
		synchronized (inputLock) {
			keyState &= ~bit;
		}
	}

	/**
	 * A touch on a tooltip presses its key until the pointer lifts; any other touch is a tap for
	 * the pointer tests.
	 */
	public static void pointerPressed(int x, int y) {
		synchronized (inputLock) {
			pointerDown = true;
			pointerX = x;
			pointerY = y;
			pointerTipKey = tooltipKeyAt(x, y);
			if (Main.DEBUG && x < 60 && y < 60) {
				// the top-left corner opens the debug values page
				pointerTipKey = K_DL;
			}
			if (pointerTipKey != 0) {
				keyPressed(pointerTipKey);
			} else {
				tapPending = true;
				pendingTapX = x;
				pendingTapY = y;
			}
		}
	}

	public static void pointerDragged(int x, int y) {
		synchronized (inputLock) {
			pointerX = x;
			pointerY = y;
		}
	}

	public static void pointerReleased(int x, int y) {
		synchronized (inputLock) {
			pointerDown = false;
			if (pointerTipKey != 0) {
				keyReleased(pointerTipKey);
				pointerTipKey = 0;
			}
		}
	}

	/**
	 * Takes the input that arrived since the last tick. A tap or press shorter than a tick still
	 * counts as held during it.
	 */
	private static void readInput() {
		synchronized (inputLock) {
			keyLatch = keyPending;
			keyPending = 0;
			keyHeld = keyState | keyLatch;
			tap = tapPending;
			tapPending = false;
			tapX = pendingTapX;
			tapY = pendingTapY;
			held = pointerDown || tap;
			heldX = pointerDown ? pointerX : tapX;
			heldY = pointerDown ? pointerY : tapY;
		}
		if (keyLatch != 0 || keyHeld == 0) {
			keyRepeatTicks = 0;
		} else {
			keyRepeatTicks++;
		}
	}

	/**
	 * A press of any key in mask during this tick.
	 */
	public static boolean key(int mask) {
		return (keyLatch & mask) != 0;
	}

	public static boolean keyFire() {
		return key(K_FIRE | K_5);
	}

	/**
	 * Any key in mask held down.
	 */
	public static boolean isPressed(int mask) {
		return (keyHeld & mask) != 0;
	}

	/**
	 * A press, then every KEY_REPEAT_RATE ticks once the key has been held KEY_REPEAT_DELAY ticks.
	 */
	public static boolean isPressedRepeat(int mask) {
		return key(mask) || (isPressed(mask) && keyRepeatTicks >= KEY_REPEAT_DELAY
				&& keyRepeatTicks % KEY_REPEAT_RATE == 0);
	}

	/**
	 * Any press or tap during this tick.
	 */
	public static boolean hasAnyKeyPressed() {
		return keyLatch != 0 || tap;
	}

	public static void releaseKey(int mask) {
		keyLatch &= ~mask;
		keyHeld &= ~mask;
	}

	/**
	 * Drops this tick's presses and tap and those waiting for the next tick. Keys still held down
	 * stay held.
	 */
	public static void releaseAllKeys() {
		keyLatch = 0;
		keyHeld = 0;
		tap = false;
		synchronized (inputLock) {
			keyPending = 0;
			tapPending = false;
		}
	}

	/**
	 * A tap during this tick inside the w x h rectangle centred on (cx, cy).
	 */
	public static boolean hasCenterPointer(int cx, int cy, int w, int h) {
		return tap && isPointInRect(tapX, tapY, cx - (w >> 1), cy - (h >> 1), w, h);
	}

	/**
	 * rect is {cx, cy, w, h}; menu hit regions are null until their item is painted.
	 */
	public static boolean hasCenterPointer(int[] rect) {
		return rect != null && hasCenterPointer(rect[0], rect[1], rect[2], rect[3]);
	}

	public static boolean hasMoreGameCenterPointer(int cx, int cy, int w, int h) {
		return hasCenterPointer(cx, cy, w, h);
	}

	/**
	 * The pointer held down inside the rectangle centred on (cx, cy).
	 */
	public static boolean hasCenterRepeatPointer(int cx, int cy, int w, int h) {
		return hasRepeatPointer(cx - (w >> 1), cy - (h >> 1), w, h);
	}

	/**
	 * The pointer held down inside the rectangle with its top-left corner at (x, y).
	 */
	public static boolean hasRepeatPointer(int x, int y, int w, int h) {
		return held && isPointInRect(heldX, heldY, x, y, w, h);
	}

	public static boolean hasEmptyPointer() {
		return !held;
	}

	/**
	 * The key a touch at (x, y) presses: the bottom corners hold the tooltips painted last frame,
	 * back or look on the left, confirm or menu on the right.
	 */
	private static int tooltipKeyAt(int x, int y) {
		if (y >= HEIGHT - TIP_TOUCH_HEIGHT) {
			if (x < TIP_TOUCH_WIDTH) {
				if ((tipsShown & 1) != 0) {
					return K_SOFT_BACK;
				}
				if ((tipsShown & (32 | 64)) != 0) {
					return K_STAR;
				}
			} else if (x >= WIDTH - TIP_TOUCH_WIDTH) {
				if ((tipsShown & 2) != 0) {
					return K_FIRE;
				}
				if ((tipsShown & 4) != 0) {
					return K_OTHER;
				}
			}
		}
		return 0;
	}

	/**
	 * Confirm on the left half of the screen (or fire), cancel on the right half (or back): the
	 * soft keys of the splash and the more-games page.
	 */
	private static boolean splashConfirm() {
		return keyFire() || key(K_SOFT_SELECT) || hasCenterPointer(WIDTH >> 2, HEIGHT >> 1, WIDTH >> 1, HEIGHT);
	}

	private static boolean splashCancel() {
		return key(K_SOFT_BACK) || hasCenterPointer(WIDTH * 3 >> 2, HEIGHT >> 1, WIDTH >> 1, HEIGHT);
	}

	////////// fixed-point maths (PRECISION fractional bits: ONE is 256) //////////

	/**
	 * Level units to screen pixels. Level units are screen pixels here, so the factor is 1.
	 */
	public static int scale(int v) {
		return v;
	}

	public static int unScale(int v) {
		return v;
	}

	public static int i2p(int v) {
		return v << PRECISION;
	}

	public static int p2i(int v) {
		return v >> PRECISION;
	}

	/**
	 * The cheap product, in int: both factors must stay small.
	 */
	public static int mul(int a, int b) {
		return (a * b) >> PRECISION;
	}

	/**
	 * The accurate product, through a long.
	 */
	public static int mulAcc(int a, int b) {
		return (int) (((long) a * b) >> PRECISION);
	}

	/**
	 * a / b in fixed point: div(1, 4) is 64. A zero divisor gives 0: the camera path divides by
	 * the gap to its target, which is 0 once the view sits on it.
	 */
	public static int div(int a, int b) {
		return b == 0 ? 0 : (a << PRECISION) / b;
	}

	public static long divAcc(int a, int b) {
		return ((long) a << PRECISION) / b;
	}

	/**
	 * The fixed-point root: sqrt(i2p(4)) is i2p(2). Squares from getDistance2 and mulAcc(r, r)
	 * come back as lengths in the same units.
	 */
	public static int sqrt(long v) {
		return (int) Math.sqrt(v << PRECISION);
	}

	/**
	 * Degrees, whole, any value: sin(90) is 256 and sin(-90) is -256.
	 */
	public static int sin(int degrees) {
		return SIN[absAngle(degrees)];
	}

	public static int cos(int degrees) {
		return SIN[absAngle(degrees + 90)];
	}

	/**
	 * Into 0..359: -90 gives 270 and 450 gives 90.
	 */
	public static int absAngle(int degrees) {
		return mod(degrees, 360);
	}

	/**
	 * The direction from (x1, y1) to (x2, y2) in whole degrees 0..359 with y pointing up, as sin
	 * and cos use it: east 0, up the screen 90.
	 */
	public static int getAngle(int x1, int y1, int x2, int y2) {
		return absAngle((int) Math.round(Math.toDegrees(Math.atan2(y1 - y2, x2 - x1))));
	}

	/**
	 * v limited to -max..max.
	 */
	public static int cap(int v, int max) {
		return v > max ? max : (v < -max ? -max : v);
	}

	/**
	 * The modulo that is never negative: mod(-300, 256) is 212.
	 */
	public static int mod(int a, int b) {
		return ((a % b) + b) % b;
	}

	public static int getDistance(int x1, int y1, int x2, int y2) {
		return sqrt(getDistance2(x1, y1, x2, y2));
	}

	/**
	 * The squared distance in fixed point, comparable with mulAcc(r, r).
	 */
	public static long getDistance2(int x1, int y1, int x2, int y2) {
		long dx = x2 - x1;
		long dy = y2 - y1;
		return (dx * dx + dy * dy) >> PRECISION;
	}

	public static long vectorSquaredLengthLong(MovementVector v) {
		return getDistance2(0, 0, v.x, v.y);
	}

	/**
	 * Scales v to length ONE in place and returns it. A zero vector stays zero.
	 */
	public static MovementVector normalizeVector(MovementVector v) {
		int length = v.getLength();
		if (length != 0) {
			v.x = (int) (((long) v.x << PRECISION) / length);
			v.y = (int) (((long) v.y << PRECISION) / length);
		}
		return v;
	}

	public static int dotProduct(MovementVector a, MovementVector b) {
		return (int) (((long) a.x * b.x + (long) a.y * b.y) >> PRECISION);
	}

	/**
	 * A new vector: s of ONE keeps the length and -ONE turns it round.
	 */
	public static MovementVector scaleVector(MovementVector v, int s) {
		return new MovementVector(mulAcc(v.x, s), mulAcc(v.y, s));
	}

	public static MovementVector vectorSum(MovementVector a, MovementVector b) {
		return new MovementVector(a.x + b.x, a.y + b.y);
	}

	public static MovementVector vectorDifference(MovementVector a, MovementVector b) {
		return new MovementVector(a.x - b.x, a.y - b.y);
	}

	public static boolean isPointInRect(int px, int py, int x, int y, int w, int h) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public static boolean intersectsRectRect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * True when the segment comes within r of (cx, cy). It leaves the nearest point of the segment
	 * in lastCollisionX, lastCollisionY and its squared distance (as getDistance2) in
	 * lastDistance2.
	 */
	public static boolean intersectsLineCircle(int x1, int y1, int x2, int y2, int cx, int cy, int r) {
		long dx = x2 - x1;
		long dy = y2 - y1;
		long length2 = dx * dx + dy * dy;
		int px = x1;
		int py = y1;
		if (length2 > 0) {
			// how far along the segment the centre projects, clamped to its ends
			long along = (cx - x1) * dx + (cy - y1) * dy;
			if (along > 0) {
				if (along > length2) {
					along = length2;
				}
				px += (int) (dx * along / length2);
				py += (int) (dy * along / length2);
			}
		}
		lastCollisionX = px;
		lastCollisionY = py;
		lastDistance2 = (int) getDistance2(cx, cy, px, py);
		return lastDistance2 <= mulAcc(r, r);
	}

	/**
	 * -n < result < n.
	 */
	public static int rnd(int n) {
		return random.nextInt() % n;
	}

	/**
	 * 0 <= result < n.
	 */
	public static int rndPositive(int n) {
		return (random.nextInt() >>> 1) % n;
	}

	////////// arrays and strings //////////

	/**
	 * The index of value in array, or -1.
	 */
	public static int getIndexInArray(int value, byte[] array) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * pairs holds key, value, key, value...; the value for key, or -1.
	 */
	public static int getMapping(byte[] pairs, int key) {
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i] == key) {
				return pairs[i + 1];
			}
		}
		return -1;
	}

	public static int getMapping(char[] pairs, int key) {
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i] == key) {
				return pairs[i + 1];
			}
		}
		return -1;
	}

	/**
	 * A Vector of Integer as an int[].
	 */
	public static int[] fromVectorToIntArray(Vector v) {
		int[] array = new int[v.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = ((Integer) v.elementAt(i)).intValue();
		}
		return array;
	}

	/**
	 * s with zeros in front up to length: fillZeros("7", 2) is "07".
	 */
	public static String fillZeros(String s, int length) {
		while (s.length() < length) {
			s = "0" + s;
		}
		return s;
	}

	/**
	 * Milliseconds as m:ss, or m:ss.hh with hundredths: 599990 is "9:59.99".
	 */
	public static String toTimeString(int time, boolean hundredths) {
		String s = time / 60000 + ":" + fillZeros("" + time / 1000 % 60, 2);
		if (hundredths) {
			s += "." + fillZeros("" + time % 1000 / 10, 2);
		}
		return s;
	}

	/**
	 * png with its PLTE chunk replaced by plte, a whole chunk (length, "PLTE", palette, CRC). The
	 * CRC is computed anew.
	 */
	public static byte[] insertPLTE(byte[] png, byte[] plte) {
		// chunks follow the 8-byte signature: length, type, data, CRC
		int at = 8;
		while (png[at + 4] != 'P' || png[at + 5] != 'L' || png[at + 6] != 'T' || png[at + 7] != 'E') {
			at += 12 + readInt(png, at);
		}
		int oldEnd = at + 12 + readInt(png, at);
		int length = readInt(plte, 0);
		byte[] out = new byte[at + 12 + length + png.length - oldEnd];
		System.arraycopy(png, 0, out, 0, at);
		System.arraycopy(plte, 0, out, at, 8 + length);
		CRC32 crc = new CRC32();
		crc.update(out, at + 4, 4 + length);
		int value = (int) crc.getValue();
		for (int i = 0; i < 4; i++) {
			out[at + 8 + length + i] = (byte) (value >> (24 - 8 * i));
		}
		System.arraycopy(png, oldEnd, out, at + 12 + length, png.length - oldEnd);
		return out;
	}

	private static int readInt(byte[] b, int at) {
		return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
	}

	////////// texts //////////

	/**
	 * texts.txt, UTF-8, one text per line.
	 */
	private static void loadTexts() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(Main.instance.getAssets().open("texts.txt"), "UTF-8"));
		Vector lines = new Vector();
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			lines.addElement(line);
		}
		in.close();
		text = new String[lines.size()];
		lines.copyInto(text);
	}

	public static String getText(int id) {
		return text[id];
	}

	/**
	 * The text with {0}, {1}... replaced by params: "{0} KM" with "12" is "12 KM".
	 */
	public static String getText(int id, String[] params) {
		String s = text[id];
		for (int i = 0; i < params.length; i++) {
			String mark = "{" + i + "}";
			int at = s.indexOf(mark);
			if (at >= 0) {
				s = s.substring(0, at) + params[i] + s.substring(at + mark.length());
			}
		}
		return s;
	}

	/**
	 * Breaks s at spaces into lines no wider than maxWidth in font; a longer word gets a line of
	 * its own.
	 */
	public static String[] getStrings(String s, int maxWidth, int font) {
		Vector lines = new Vector();
		String line = null;
		int start = 0;
		while (start < s.length()) {
			int end = s.indexOf(' ', start);
			if (end == -1) {
				end = s.length();
			}
			String word = s.substring(start, end);
			if (line == null) {
				line = word;
			} else if (FontManager.stringWidth(font, line + " " + word) > maxWidth) {
				lines.addElement(line);
				line = word;
			} else {
				line += " " + word;
			}
			start = end + 1;
		}
		lines.addElement(line == null ? "" : line);
		String[] strings = new String[lines.size()];
		lines.copyInto(strings);
		return strings;
	}

	/**
	 * The name of entry menuIndex of LEVELS_MENU[difficulty]: level n has text 126 + n.
	 */
	public static String getLevelName(int difficulty, int menuIndex) {
		return getText(Text.LEVEL_NAMES_START + 1 + GameWorld.LEVELS_MENU[difficulty][menuIndex]);
	}

	public static int getMenuIcon(int menuIconId) {
		return DeviceConstants.MENU_ICONS[menuIconId];
	}

	////////// platform //////////

	/**
	 * The application's manifest meta-data, where the JAD attributes of the phone version live,
	 * or null.
	 */
	public static String getJadValue(String key) {
		try {
			Bundle data = Main.instance.getPackageManager().getApplicationInfo(Main.instance.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (data != null && data.get(key) != null) {
				return data.get(key).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	/**
	 * The Unicom build unless the meta-data "isUnicom" says false: its splash, and no more-games
	 * page of the Standard build.
	 */
	private static boolean isUnicomMetaData() {
		String value = getJadValue("isUnicom");
		return value == null || value.equals("true");
	}

	public static boolean isUnicom() {
		return unicom;
	}

	public static boolean isPurchased() {
		return Main.isMember();
	}

	////////// saved data and high scores //////////

	/**
	 * Writes everything that survives a restart to one private file: settings, unlocked stages,
	 * seen feature tips, the saved game, the high score tables and the player names. There is one
	 * record, so the argument is always 0.
	 */
	public static void saveRMS(int record) {
		try {
			DataOutputStream out = new DataOutputStream(Main.instance.openFileOutput(SAVE_FILE, Context.MODE_PRIVATE));
			out.writeBoolean(soundOn);
			out.writeBoolean(vibrateOn);
			out.writeBoolean(touchOn);
			for (int i = 0; i < N_DIFFICULTIES; i++) {
				out.writeInt(levelUnlocked[i]);
			}
			for (int i = 0; i < 5; i++) {
				out.writeBoolean(seenFeatures[i]);
			}
			out.writeBoolean(save != null);
			if (save != null) {
				for (int i = 0; i < 7; i++) {
					out.writeInt(save[i]);
				}
			}
			for (int t = 0; t < 9; t++) {
				out.writeShort(highscoreNames[t].length);
				for (int i = 0; i < highscoreNames[t].length; i++) {
					out.writeUTF(highscoreNames[t][i]);
					out.writeInt(highscoreValues[t][i]);
				}
			}
			for (int i = 0; i < 4; i++) {
				out.writeUTF(playerNames[i]);
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads what saveRMS wrote; without a file everything starts fresh.
	 */
	private static void loadRMS() throws IOException {
		DataInputStream in;
		try {
			in = new DataInputStream(Main.instance.openFileInput(SAVE_FILE));
		} catch (FileNotFoundException e) {
			resetHighscores();
			for (int i = 0; i < 4; i++) {
				playerNames[i] = getText(Text.PLAYER);
			}
			return;
		}
		soundOn = in.readBoolean();
		vibrateOn = in.readBoolean();
		touchOn = in.readBoolean();
		for (int i = 0; i < N_DIFFICULTIES; i++) {
			levelUnlocked[i] = in.readInt();
		}
		for (int i = 0; i < 5; i++) {
			seenFeatures[i] = in.readBoolean();
		}
		if (in.readBoolean()) {
			save = new int[7];
			for (int i = 0; i < 7; i++) {
				save[i] = in.readInt();
			}
		}
		for (int t = 0; t < 9; t++) {
			int n = in.readShort();
			highscoreNames[t] = new String[n];
			highscoreValues[t] = new int[n];
			for (int i = 0; i < n; i++) {
				highscoreNames[t][i] = in.readUTF();
				highscoreValues[t][i] = in.readInt();
			}
		}
		for (int i = 0; i < 4; i++) {
			playerNames[i] = in.readUTF();
		}
		in.close();
	}

	/**
	 * Empty tables: N_TOTAL_HIGHSCORES rows for a total, one row per menu stage for the others.
	 */
	private static void resetHighscores() {
		for (int t = 0; t < 9; t++) {
			int n = t % 3 == 0 ? N_TOTAL_HIGHSCORES : GameWorld.LEVELS_MENU[t / 3].length;
			highscoreNames[t] = new String[n];
			highscoreValues[t] = new int[n];
			for (int i = 0; i < n; i++) {
				highscoreNames[t][i] = "-";
			}
		}
	}

	/**
	 * The first of the difficulty's three tables: Normal (1) has 3, 4 and 5.
	 */
	public static int difficultyToHighscoreIndex(int difficulty) {
		return difficulty * 3;
	}

	/**
	 * Whether score makes it into a total table.
	 */
	public static boolean isHighScore(int table, int score) {
		return score > highscoreValues[table][highscoreValues[table].length - 1];
	}

	/**
	 * The row score would take in a total table; equal scores stay ahead.
	 */
	public static int getHighScorePosition(int table, int score) {
		int i = 0;
		while (i < highscoreValues[table].length && score <= highscoreValues[table][i]) {
			i++;
		}
		return i;
	}

	public static void insertHighScore(int table, int score, String name) {
		int position = getHighScorePosition(table, score);
		int last = highscoreValues[table].length - 1;
		if (position <= last) {
			System.arraycopy(highscoreValues[table], position, highscoreValues[table], position + 1, last - position);
			System.arraycopy(highscoreNames[table], position, highscoreNames[table], position + 1, last - position);
			highscoreValues[table][position] = score;
			highscoreNames[table][position] = name;
		}
	}

	/**
	 * Whether value beats row (a stage) of a stage table: a higher score, or in a time table a
	 * lower time.
	 */
	public static boolean isHigherThan(int table, int row, int value) {
		int old = highscoreValues[table][row];
		if (table % 3 == 2) {
			return old == 0 || value < old;
		}
		return value > old;
	}

	public static void replaceHighScore(int table, int row, String name, int value) {
		highscoreNames[table][row] = name;
		highscoreValues[table][row] = value;
	}

	/**
	 * Shows table in the form slot: rank (with a medal for the first three of a total), name and
	 * score, or stage number, name and score or time. Left and right, or a swipe, turn to the other
	 * tables. Back and confirm return to prevMenu; row is the first row shown.
	 */
	public static void setHighscorePage(int table, int prevMenu, int row) {
		highscoreTable = table;
		int n = highscoreNames[table].length;
		String[] left = new String[n];
		String[] right = new String[n];
		for (int i = 0; i < n; i++) {
			left[i] = (i + 1) + (table % 3 == 0 && i < 3 ? MEDALS[i] : "");
			if (table % 3 != 2) {
				right[i] = "" + highscoreValues[table][i];
			} else if (highscoreValues[table][i] == 0) {
				right[i] = "-";
			} else {
				right[i] = toTimeString(highscoreValues[table][i], true);
			}
		}
		showTable(FORM_HIGHSCORES, FontManager.rankString[table], left, highscoreNames[table], right, prevMenu);
		MenuManager.menuCursor[MENU_FORM] = row;
		MenuManager.updateMenuDrawPoints();
	}

	/**
	 * The data is gone, the settings stay.
	 */
	private static void eraseData() {
		levelUnlocked = new int[N_DIFFICULTIES];
		seenFeatures = new boolean[5];
		save = null;
		resetHighscores();
		saveRMS(0);
		initRootMenu();
		showForm(FORM_ERASED, getText(Text.RESET_GAME), getText(Text.GAME_DATA_RESET), MENU_SETTINGS);
	}

	////////// art and drawing //////////

	/**
	 * Pak entries are cut into equal cells; the named art comes from the assets.
	 */
	private static void loadImages() throws IOException {
		menuButtonImages = new DeviceImage(Resources.MENU_BUTTONS_PNG).divide(28);
		menuButtonBackImages = new DeviceImage(Resources.MENU_BUTTON_BACKS_PNG).divide(8);
		monkeyImages = new DeviceImage(Resources.MONKEYS_PNG).divide(4);
		imgTips = new DeviceImage(Resources.TIPS_PNG).divide(8);
		numberSmallImages = new DeviceImage(Resources.NUMBERS_SMALL_PNG).divide(NUMBER_CHARS.length());
		numberLargeImages = new DeviceImage(Resources.NUMBERS_LARGE_PNG).divide(NUMBER_CHARS.length());
		titleImage = new DeviceImage(ResourceManager.getResourceFromJar("title.png"));
		title_liteImage = new DeviceImage(ResourceManager.getResourceFromJar("title_lite.png"));
		gloginfullonImage = new DeviceImage(ResourceManager.getResourceFromJar("glogin_on.png"));
		gloginfulloffImage = new DeviceImage(ResourceManager.getResourceFromJar("glogin_off.png"));
		gmoregameonImage = new DeviceImage(ResourceManager.getResourceFromJar("gmoregame_on.png"));
		gmoregameoffImage = new DeviceImage(ResourceManager.getResourceFromJar("gmoregame_off.png"));
		lockerImage = Image.createImage("/locker.png");
		cursorImage = Image.createImage("/cursor.png");
		cursorLeftImage = Image.createImage("/cursor_left.png");
		cursorMiddleImage = Image.createImage("/cursor_middle.png");
		cursorRightImage = Image.createImage("/cursor_right.png");
		moregameImage = Image.createImage("/moregame.png");
		moregameSubImage = Image.createImage("/moregame_sub.png");

		// The cursor flashes the selected back over the chosen icon three times: one object, one
		// action of six pages alternating frame 0 (the back, centred) and frame 1 (nothing).
		DeviceImage back = menuButtonBackImages[1];
		Image flash = Image.createImage(back.width, back.height);
		back.drawImage(flash.getGraphics(), 0, 0);
		short[][] frames = { { 0, (short) -(back.width >> 1), (short) -(back.height >> 1) }, {} };
		Object[][] pages = new Object[6][];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = new Object[] { new byte[] { (byte) (i & 1), 0 }, new short[] { 0, 0 } };
		}
		cursorAni = new Animation(new AnimationData(new Object[][] { { frames, new Object[] { pages } } },
				new Image[] { flash }));

		// Rows of line menus and forms: the stage select's list and its two arrows must fit below
		// fromTopToSmallBox.
		maxMenuItems = (HEIGHT - fromTopToSmallBox - 2 * imgTips[0].height + 8) / (FontManager.lineHeight[FONT_SMALL] + 16);
		hudBottomPadding = imgTips[0].height + 2 * TIP_EDGE;
	}

	public static void cls(Graphics g, int rgb) {
		g.setColor(rgb);
		g.fillRect(0, 0, WIDTH, HEIGHT);
	}

	/**
	 * Bands of the two menu colours, reddish while cheats are on.
	 */
	public static void drawMenuBg(Graphics g) {
		cls(g, cheatOn ? COLOR_CHEAT_MENU_BG_1 : COLOR_MENU_BG_1);
		g.setColor(cheatOn ? COLOR_CHEAT_MENU_BG_2 : COLOR_MENU_BG_2);
		for (int y = 0; y < HEIGHT; y += 40) {
			g.fillRect(0, y, WIDTH, 20);
		}
	}

	/**
	 * The form box, w x h centred on (cx, cy).
	 */
	public static void drawSquare(Graphics g, int cx, int cy, int w, int h) {
		int x = cx - (w >> 1);
		int y = cy - (h >> 1);
		g.setColor(COLOR_MENU_SELECTION_BG_BLUE);
		g.fillRect(x, y, w, h);
		g.setColor(COLOR_WHITE);
		g.drawRect(x, y, w - 1, h - 1);
	}

	/**
	 * s in the number images ("0".."9", ':' and '.'), placed by anchor like a string. Neighbouring
	 * digits overlap by one pixel: four digits 10 wide take 37.
	 */
	public static void drawNumbers(Graphics g, String s, boolean large, int x, int y, int anchor) {
		DeviceImage[] images = large ? numberLargeImages : numberSmallImages;
		int cellWidth = images[0].width;
		int w = cellWidth * s.length() - (s.length() - 1);
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= w >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & Graphics.BOTTOM) != 0) {
			y -= images[0].height;
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y -= images[0].height >> 1;
		}
		for (int i = 0; i < s.length(); i++) {
			images[NUMBER_CHARS.indexOf(s.charAt(i))].drawImage(g, x, y);
			x += cellWidth - 1;
		}
	}

	/**
	 * The hints in the bottom corners, which a touch presses: 1 back (left), 2 confirm (right), 4
	 * menu (right), 32 look around and 64 stop looking (left).
	 */
	public static void paintTooltips(Graphics g, int mask) {
		tipsPainted |= mask;
		if ((mask & 1) != 0) {
			imgTips[0].drawImage(g, TIP_EDGE, HEIGHT - TIP_EDGE, GRAPHICS_BOTTOM_LEFT);
		}
		if ((mask & (32 | 64)) != 0) {
			imgTips[7].drawImage(g, TIP_EDGE, HEIGHT - TIP_EDGE, GRAPHICS_BOTTOM_LEFT);
		}
		if ((mask & 2) != 0) {
			imgTips[1].drawImage(g, WIDTH - TIP_EDGE, HEIGHT - TIP_EDGE, GRAPHICS_BOTTOM_RIGHT);
		}
		if ((mask & 4) != 0) {
			imgTips[2].drawImage(g, WIDTH - TIP_EDGE, HEIGHT - TIP_EDGE, GRAPHICS_BOTTOM_RIGHT);
		}
	}

	/**
	 * A level load runs on the game thread, so its loading screen goes to the surface at once.
	 */
	public static void startLoading() {
		cls(g, COLOR_BLACK);
		FontManager.drawLoadingString(FONT_SMALL, g, getText(Text.LOADING), WIDTH >> 1, HEIGHT >> 1, GRAPHICS_VCENTER_HCENTER);
		instance.flushScreen();
	}

	/**
	 * Presses made while loading are dropped.
	 */
	public static void stopLoading() {
		releaseAllKeys();
	}

	////////// fades //////////

	/**
	 * Darkens the screen over FADE_MAX_STEPS ticks, then runs event (0-7 here, every event also in
	 * the game world) and fades back in unless the event started a fade of its own. The flag is
	 * the callers' and changes nothing: every fade takes the same time.
	 */
	public static void fadeOut(boolean wait, int event) {
		startFade(FADE_OUT, event);
	}

	/**
	 * Lightens the screen; event, unless -1, runs when it is done.
	 */
	public static void fadeIn(boolean wait, int event) {
		startFade(FADE_IN, event);
	}

	private static void startFade(int newState, int event) {
		fadeState = newState;
		fadeStep = 0;
		fadeEvent = event;
		tickFadeEffect(fadeStep, DeviceConstants.FADE_MAX_STEPS);
	}

	public static boolean fading() {
		return fadeState != FADE_NONE;
	}

	private static void tickFade() {
		if (fadeState == FADE_OUT || fadeState == FADE_IN) {
			fadeStep += DeviceConstants.FADING_TICK_INCREMENT;
			if (fadeStep < DeviceConstants.FADE_MAX_STEPS) {
				tickFadeEffect(fadeStep, DeviceConstants.FADE_MAX_STEPS);
			} else if (fadeState == FADE_OUT) {
				fadeState = FADED;
				handleFadeEvent(fadeEvent);
				if (fadeState == FADED) {
					fadeIn(false, -1);
				}
			} else {
				fadeState = FADE_NONE;
				if (fadeEvent != -1) {
					handleFadeEvent(fadeEvent);
				}
			}
		}
	}

	/**
	 * Engine events 0 to 7; every event, whoever raised it, goes to the game world first while a
	 * game exists (it runs 10 to 13 and flushes a pending save).
	 */
	private static void handleFadeEvent(int event) {
		GameWorld gw = instance.gameWorld;
		if (gw != null) {
			gw.handleFadeEvent(fadeState, event);
		}
		switch (event) {
		case FADE_EVENT_ENGINE_SET_SOUND:
			// the splash is over: keep the sound answer, then the brand screens
			saveRMS(0);
			brand = 0;
			brandTicks = 0;
			brandImage = new DeviceImage(Resources.SEGA_C_PNG);
			state = STATE_BRAND;
			break;
		case FADE_EVENT_ENGINE_NEXT_BRAND:
			brand++;
			brandTicks = 0;
			brandImage = new DeviceImage(Resources.SPLASH_PNG);
			break;
		case FADE_EVENT_ENGINE_CLOSE_BRAND:
			brandImage = null;
			if (Demo.isEnabled()) {
				Demo.init(Demo.DEMO_POST_SPLASH);
			} else {
				MenuManager.setMenu(MENU_MAIN, true);
				soundFunction(SOUND_PLAY, 0);
			}
			break;
		case FADE_EVENT_ENGINE_LOAD_LEVEL:
			if (GameWorld.gameContinue) {
				// back in after the high score page of a continue: the level again with two
				// lives and no score, and a new save since the game over dropped it
				if (GameWorld.playMode == PLAY_MODE_NORMAL) {
					save = new int[7];
					save[2] = gw.character[currentPlayer];
					save[3] = gw.difficulty;
				}
				gw.nLives[currentPlayer] = START_LIVES;
				GameWorld.score[currentPlayer] = 0;
				gw.nBananas[currentPlayer] = 0;
				gw.loadLevel(gw.level);
			} else {
				initPauseMenus();
				currentPlayer = 0;
				MenuManager.toGame();
				instance.gameWorld = new GameWorld(newPlayMode, startCharacters, newDifficulty, newLevelIndex);
			}
			break;
		case FADE_EVENT_ENGINE_CONTINUE:
			// "CONTINUE (n)" over the game, n the continues left after this one
			MenuManager.initMenu(MENU_CONTINUE, getText(Text.CONTINUE) + " (" + (gw.nContinues[currentPlayer] - 1) + ")",
					new String[] { getText(Text.YES), getText(Text.NO) },
					new int[] { getMenuIcon(MENU_ICON_YES), getMenuIcon(MENU_ICON_NO) },
					MenuManager.MENU_ROOT, MenuManager.MENU_STYLE_CIRCLES, MenuManager.MENU_TICK_MANAGER | MenuManager.MENU_PAINT_MANAGER);
			MenuManager.setMenu(MENU_CONTINUE, 0);
			break;
		case FADE_EVENT_ENGINE_SET_GAMEOVER:
			// ending a Normal or Challenge game from its pause menu: game over for everyone, then
			// the game world's own ending with high scores
			MenuManager.toGame();
			state = STATE_GAME;
			for (int i = 0; i < nPlayers; i++) {
				gw.nLives[i] = -1;
			}
			gw.setGameOver(false);
			break;
		case FADE_EVENT_ENGINE_SET_MAINMENU:
			leaveGame();
			MenuManager.setMenu(MENU_MAIN, true);
			break;
		case FADE_EVENT_ENGINE_SET_TIMEATTACK_STANDINGS:
			showStandings(gw);
			break;
		case FADE_EVENT_GAMEWORLD_GAMEOVER:
			// A single Challenge game ends here without a page of its own.
			if (GameWorld.playMode == PLAY_MODE_CHALLENGE && !multiplayerPlayMode && goingFromGameToMenu()) {
				if (gw.isTotalHighscore) {
					setHighscorePage(GameWorld.highscoreIndex, MENU_MAIN, 0);
				} else {
					MenuManager.setMenu(MENU_MAIN, true);
				}
			}
			break;
		}
	}

	/**
	 * The end of a multiplayer time attack: the players by their best time, unfinished ones last.
	 */
	private static void showStandings(GameWorld gw) {
		int[] times = gw.timeAttackBestScores;
		int[] order = new int[nPlayers];
		for (int i = 0; i < nPlayers; i++) {
			order[i] = i;
		}
		for (int i = 0; i < nPlayers; i++) {
			for (int j = i + 1; j < nPlayers; j++) {
				if (times[order[j]] != 0 && (times[order[i]] == 0 || times[order[j]] < times[order[i]])) {
					int k = order[i];
					order[i] = order[j];
					order[j] = k;
				}
			}
		}
		String[] left = new String[nPlayers];
		String[] names = new String[nPlayers];
		String[] right = new String[nPlayers];
		for (int i = 0; i < nPlayers; i++) {
			int time = times[order[i]];
			left[i] = (i + 1) + (i < 3 && time != 0 ? MEDALS[i] : "");
			names[i] = playerNames[order[i]];
			right[i] = time != 0 ? toTimeString(time, true) : "-";
		}
		leaveGame();
		showTable(FORM_STANDINGS, getText(Text.STANDINGS), left, names, right, MENU_MAIN);
	}

	/**
	 * A run has ended. False while another player of a multiplayer game still has lives and
	 * stages, so the game world goes on with the next one. Otherwise the game is dropped (kept for
	 * a continue after the high score page), the menus come back with their music, and the caller
	 * picks the page; in the demo, the demo screen comes instead and this returns false.
	 */
	public static boolean goingFromGameToMenu() {
		GameWorld gw = instance.gameWorld;
		// asked a second time after the game world has gone, it stays true
		if (multiplayerPlayMode && gw != null) {
			for (int i = 0; i < nPlayers; i++) {
				if (gw.nLives[i] >= 0 && gw.playerLevelIndexes[i] < GameWorld.LEVELS_INGAME[gw.difficulty].length) {
					// the game over dropped the save; the next player's levels keep a new one
					if (GameWorld.playMode == PLAY_MODE_NORMAL) {
						save = new int[] { 0, 0, gw.character[0], gw.difficulty, 0, 0, 0 };
					}
					return false;
				}
			}
		}
		leaveGame();
		if (Demo.isEnabled()) {
			Demo.init(Demo.DEMO_INGAME_SPLASH);
			return false;
		}
		return true;
	}

	private static void leaveGame() {
		if (!GameWorld.gameContinue) {
			instance.gameWorld = null;
		}
		// a form set up without currentForm (the demo's) must not paint the game's feature tip
		currentForm = FORM_INSTRUCTIONS;
		initRootMenu();
		soundFunction(SOUND_PLAY, 0);
	}

	////////// the loop //////////

	private static void tick() {
		readInput();
		if (handleEvent) {
			// back from an interruption: a running game waits in its pause menu
			handleEvent = false;
			if (state == STATE_GAME) {
				MenuManager.setMenu(isPracticeOrTimeAttack() ? MENU_PAUSE_PRACTICE : MENU_PAUSE, 0);
			}
		}
		if (Main.DEBUG && DebugManager.tick()) {
			return;
		}
		tickFade();
		// Screens other than the game wait while they fade out.
		if (state != STATE_GAME && fadeState == FADE_OUT) {
			return;
		}
		switch (state) {
		case STATE_SPLASH:
			if (splashConfirm()) {
				if (unicom) {
					UnicomStandard.pressConfirm();
				} else {
					Standard.pressConfirm();
				}
			} else if (splashCancel()) {
				if (unicom) {
					UnicomStandard.pressCancel();
				} else {
					Standard.pressCancel();
				}
			}
			int result = unicom ? UnicomStandard.execSplash() : Standard.execSplash();
			if (result == UnicomStandard.R_SPLASH_SOUND_ENABLE) {
				soundOn = true;
			} else if (result == UnicomStandard.R_SPLASH_SOUND_DISABLE) {
				soundOn = false;
			} else if (result == UnicomStandard.R_SPLASH_END && !fading()) {
				fadeOut(false, FADE_EVENT_ENGINE_SET_SOUND);
			}
			break;
		case STATE_BRAND:
			if (!fading() && (++brandTicks * MILLIS_PER_TICK > FADE_WAIT_DURATION || hasAnyKeyPressed())) {
				fadeOut(false, brand == 0 ? FADE_EVENT_ENGINE_NEXT_BRAND : FADE_EVENT_ENGINE_CLOSE_BRAND);
			}
			break;
		case STATE_DEMO:
			Demo.tick();
			break;
		case STATE_MENU:
			MenuManager.tickMenu();
			break;
		case STATE_INPUT_NAME:
			tickInputName();
			break;
		case STATE_MORE_GAME:
			if (splashConfirm()) {
				Standard.pressConfirm();
			} else if (splashCancel()) {
				Standard.pressCancel();
			}
			if (Standard.execMoreGame(true) == Standard.R_MOREGAME_EXIT) {
				Standard.openUrl();
				MenuManager.setMenu(MENU_MAIN, false);
			}
			break;
		case STATE_GAME:
			instance.gameWorld.tick();
			break;
		}
	}

	/**
	 * Paints the current screen into the buffer, the fade on top.
	 */
	public void paint(Graphics g) {
		if (!Main.DEBUG || !DebugManager.paint(g)) {
			switch (state) {
			case STATE_SPLASH:
				if (fadeState == FADE_OUT) {
					// the splash is over and has let go of its images
					cls(g, COLOR_WHITE);
				} else if (unicom) {
					UnicomStandard.drawSplash(g, WIDTH, HEIGHT);
				} else {
					Standard.drawSplash(g, WIDTH, HEIGHT);
				}
				break;
			case STATE_BRAND:
				cls(g, COLOR_WHITE);
				brandImage.drawImage(g, WIDTH >> 1, HEIGHT >> 1, GRAPHICS_VCENTER_HCENTER);
				break;
			case STATE_DEMO:
				Demo.paint(g);
				break;
			case STATE_MENU:
				if (MenuManager.menuCurrent == MENU_CONTINUE) {
					// the continue question has no background of its own
					gameWorld.drawWorld(g);
				}
				MenuManager.paintMenu(g);
				break;
			case STATE_INPUT_NAME:
				paintInputName(g);
				break;
			case STATE_MORE_GAME:
				Standard.drawMoreGame(g, WIDTH, HEIGHT);
				break;
			case STATE_GAME:
				gameWorld.paint(g);
				break;
			}
			if (fadeState != FADE_NONE) {
				drawFadeEffect(g);
			}
		}
		synchronized (inputLock) {
			tipsShown = tipsPainted;
		}
		tipsPainted = 0;
	}

	private static boolean isPracticeOrTimeAttack() {
		return GameWorld.playMode == PLAY_MODE_PRACTICE || GameWorld.playMode == PLAY_MODE_TIMEATTACK;
	}

	////////// name entry //////////

	/**
	 * Each player names himself after choosing a character; the last name leads to the stage
	 * select of practice and time attack, or straight into the game.
	 */
	private static void tickInputName() {
		String name = InputString.tickInputString();
		if (name != null) {
			playerNames[setupPlayer] = name;
			if (++setupPlayer < nPlayers) {
				MenuManager.setMenu(MENU_CHARACTER, 0, false);
			} else if (newPlayMode == PLAY_MODE_PRACTICE || newPlayMode == PLAY_MODE_TIMEATTACK) {
				initStageMenu(newDifficulty);
				MenuManager.setMenu(MENU_STAGE, true);
			} else {
				startGame(0);
			}
		}
	}

	/**
	 * The name is centred; InputString's touch zones sit around the centre of the screen, and y
	 * 200 puts its arrows inside them.
	 */
	private static void paintInputName(Graphics g) {
		drawMenuBg(g);
		FontManager.drawInputString(FONT_SMALL, g, getText(Text.PLEASE_ENTER_NAME), WIDTH >> 1, fromTopToTitle - 5, GRAPHICS_TOP_HCENTER);
		if (multiplayerPlayMode) {
			FontManager.drawPlayerString(FONT_SMALL, g, setupPlayer + 1, WIDTH >> 1, fromTopToSelection, GRAPHICS_TOP_HCENTER);
		}
		String name = new String(InputString.inputString).trim();
		InputString.paintInputString(g, (WIDTH - FontManager.stringBmfWidth(FONT_SMALL, name)) >> 1, 200);
		paintTooltips(g, 1 | 2);
	}

	////////// menus //////////

	/**
	 * The menus that never change. The main menu follows the saved game, the settings follow
	 * their values, and the pause menus, stage select and questions are built when they open.
	 */
	private static void initMenus() {
		initRootMenu();
		MenuManager.initMenu(MENU_PLAYERS, getText(Text.MENU_NUMBER_OF_PLAYERS), new String[] { "1", "2", "3", "4" },
				new int[] { getMenuIcon(MENU_ICON_ONE_PLAYER), getMenuIcon(MENU_ICON_TWO_PLAYERS),
						getMenuIcon(MENU_ICON_THREE_PLAYERS), getMenuIcon(MENU_ICON_FOUR_PLAYERS) },
				MenuManager.MENU_SUB, MenuManager.MENU_STYLE_CIRCLES, MenuManager.MENU_TICK_MANAGER | MenuManager.MENU_PAINT_MANAGER);
		// the cursor is the play mode
		MenuManager.initMenu(MENU_MODE, getText(Text.MENU_PLAY),
				new String[] { getText(Text.MENU_NORMAL_MODE), getText(Text.MENU_PRACTICE_MODE),
						getText(Text.MENU_CHALLENGE_MODE), getText(Text.MENU_TIMEATTACK_MODE) },
				new int[] { getMenuIcon(MENU_ICON_NORMAL_MODE), getMenuIcon(MENU_ICON_PRACTICE_MODE),
						getMenuIcon(MENU_ICON_CHALLENGE_MODE), getMenuIcon(MENU_ICON_TIME_ATTACK) },
				MenuManager.MENU_SUB, MenuManager.MENU_STYLE_CIRCLES, MenuManager.MENU_TICK_MANAGER | MenuManager.MENU_PAINT_MANAGER);
		// plain backs 2, 4 and 6, the last two locked until purchase; the cursor is the difficulty
		MenuManager.initMenu(MENU_DIFFICULTY, getText(Text.MENU_LEVEL_SELECT),
				new String[] { getText(Text.DIFFICULTY_BEGINNER), getText(Text.DIFFICULTY_ADVANCED),
						getText(Text.DIFFICULTY_EXPERT) }, new int[] { 202, 204, 206 },
				MenuManager.MENU_SUB, MenuManager.MENU_STYLE_CIRCLES, 5);
		// the portraits; in multiplayer the title gives way to the player's number
		MenuManager.initMenu(MENU_CHARACTER, getText(Text.MENU_CHARACTER_SELECT), CHARACTER_NAMES,
				new int[] { 100, 101, 102, 103 }, MenuManager.MENU_SUB, MenuManager.MENU_STYLE_CIRCLES, MenuManager.MENU_TICK_MANAGER | MenuManager.MENU_PAINT_MANAGER | MenuManager.MENU_PAINT_CUSTOM);
		MenuManager.initMenu(MENU_INSTRUCTIONS, getText(Text.MENU_INSTRUCTIONS),
				new String[] { getText(Text.INSTRUCTIONS_OVERVIEW), getText(Text.INSTRUCTIONS_MODES),
						getText(Text.INSTRUCTIONS_ADVANCED), getText(Text.INSTRUCTIONS_TIPS) }, null,
				MenuManager.MENU_SUB, MenuManager.MENU_STYLE_LINES, MenuManager.MENU_TICK_MANAGER | MenuManager.MENU_PAINT_MANAGER);
	}

	/**
	 * Play, resume (with a saved game), high scores, settings, instructions, about, more games
	 * (Standard build) and exit.
	 */
	private static void initRootMenu() {
		String[] items = new String[8];
		int[] icons = new int[8];
		int n = 0;
		items[n] = getText(Text.MENU_PLAY);
		icons[n++] = getMenuIcon(MENU_ICON_PLAY);
		if (save != null) {
			items[n] = getText(Text.MENU_RESUME);
			icons[n++] = getMenuIcon(MENU_ICON_RESUME);
		}
		items[n] = getText(Text.MENU_HIGH_SCORES);
		icons[n++] = getMenuIcon(MENU_ICON_HIGHSCORES);
		items[n] = getText(Text.MENU_SETTINGS);
		icons[n++] = getMenuIcon(MENU_ICON_SETTINGS);
		items[n] = getText(Text.MENU_INSTRUCTIONS);
		icons[n++] = getMenuIcon(MENU_ICON_INSTRUCTIONS);
		items[n] = getText(Text.MENU_ABOUT);
		icons[n++] = getMenuIcon(MENU_ICON_ABOUT);
		if (!unicom) {
			items[n] = getText(Text.UPSELL_BROWSER);
			icons[n++] = getMenuIcon(MENU_ICON_MORE_GAMES);
		}
		items[n] = getText(Text.MENU_EXIT);
		icons[n++] = getMenuIcon(MENU_ICON_EXIT);
		String[] rootItems = new String[n];
		int[] rootIcons = new int[n];
		System.arraycopy(items, 0, rootItems, 0, n);
		System.arraycopy(icons, 0, rootIcons, 0, n);
		MenuManager.initMenu(MENU_MAIN, null, rootItems, rootIcons, MenuManager.MENU_ROOT, MenuManager.MENU_STYLE_CIRCLES, MenuManager.MENU_TICK_MANAGER | MenuManager.MENU_PAINT_MANAGER);
		// the item count changes, so the remembered cursor may be past the end
		MenuManager.menuCursor[MENU_MAIN] = 0;
	}

	/**
	 * Menu 4 pauses Normal and Challenge, menu 5 Practice (with its stage select) and time attack.
	 * Both resume on their first item, as the menu key expects.
	 */
	private static void initPauseMenus() {
		MenuManager.initMenu(MENU_PAUSE, null,
				new String[] { getText(Text.MENU_RESUME), getText(Text.MENU_SETTINGS), getText(Text.MENU_INSTRUCTIONS),
						getText(Text.END_GAME) },
				new int[] { getMenuIcon(MENU_ICON_RESUME), getMenuIcon(MENU_ICON_SETTINGS),
						getMenuIcon(MENU_ICON_INSTRUCTIONS), getMenuIcon(MENU_ICON_EXIT) },
				MenuManager.MENU_ROOT, MenuManager.MENU_STYLE_CIRCLES, MenuManager.MENU_TICK_MANAGER | MenuManager.MENU_PAINT_MANAGER);
		if (newPlayMode == PLAY_MODE_PRACTICE) {
			MenuManager.initMenu(MENU_PAUSE_PRACTICE, null,
					new String[] { getText(Text.MENU_RESUME), getText(Text.MENU_STAGE_SELECT), getText(Text.MENU_SETTINGS),
							getText(Text.MENU_INSTRUCTIONS), getText(Text.END_GAME) },
					new int[] { getMenuIcon(MENU_ICON_RESUME), getMenuIcon(MENU_ICON_STAGE_SELECT),
							getMenuIcon(MENU_ICON_SETTINGS), getMenuIcon(MENU_ICON_INSTRUCTIONS), getMenuIcon(MENU_ICON_EXIT) },
					MenuManager.MENU_ROOT, MenuManager.MENU_STYLE_CIRCLES, MenuManager.MENU_TICK_MANAGER | MenuManager.MENU_PAINT_MANAGER);
		} else {
			MenuManager.initMenu(MENU_PAUSE_PRACTICE, null, MenuManager.menus[MENU_PAUSE], MenuManager.menuIcon[MENU_PAUSE],
					MenuManager.MENU_ROOT, MenuManager.MENU_STYLE_CIRCLES, MenuManager.MENU_TICK_MANAGER | MenuManager.MENU_PAINT_MANAGER);
		}
	}

	/**
	 * Sound, vibration and touch pad, each showing its state; the main menu's settings can also
	 * erase the game data.
	 */
	private static void initSettingsMenu(int menu) {
		int n = menu == MENU_SETTINGS ? 4 : 3;
		String[] items = new String[n];
		int[] icons = new int[n];
		items[0] = getText(soundOn ? Text.SOUND_ON : Text.SOUND_OFF);
		icons[0] = getMenuIcon(soundOn ? MENU_ICON_SOUND_ON : MENU_ICON_SOUND_OFF);
		items[1] = getText(vibrateOn ? Text.VIBRATE_ON : Text.VIBRATE_OFF);
		icons[1] = getMenuIcon(vibrateOn ? MENU_ICON_VIBRATE_ON : MENU_ICON_VIBRATE_OFF);
		items[2] = getText(touchOn ? Text.TOUCH_ON : Text.TOUCH_OFF);
		icons[2] = getMenuIcon(touchOn ? MENU_ICON_TOUCH_ON : MENU_ICON_TOUCH_OFF);
		if (n == 4) {
			items[3] = getText(Text.RESET_GAME);
			icons[3] = getMenuIcon(MENU_ICON_ERASE);
		}
		MenuManager.initMenu(menu, getText(Text.MENU_SETTINGS), items, icons, MenuManager.MENU_SUB,
				MenuManager.MENU_STYLE_CIRCLES, MenuManager.MENU_TICK_MANAGER | MenuManager.MENU_PAINT_MANAGER);
	}

	/**
	 * The stages of a difficulty by name, the locked ones as the lock character.
	 */
	private static void initStageMenu(int difficulty) {
		stageDifficulty = difficulty;
		String[] items = new String[GameWorld.LEVELS_MENU[difficulty].length];
		for (int i = 0; i < items.length; i++) {
			items[i] = i <= levelUnlocked[difficulty] ? getLevelName(difficulty, i) : STAGE_SELECT_LOCKED_CHAR;
		}
		MenuManager.initMenu(MENU_STAGE, getText(Text.MENU_STAGE_SELECT), items, null, MenuManager.MENU_SUB,
				MenuManager.MENU_STYLE_LINES, MenuManager.MENU_TICK_MANAGER | MenuManager.MENU_PAINT_MANAGER);
	}

	/**
	 * YES or NO under title. The menu it came from (exit from the main menu, erase from the
	 * settings, end game from a pause menu) decides what YES does.
	 */
	private static void confirm(int title) {
		MenuManager.initMenu(MENU_CONFIRM, getText(title), new String[] { getText(Text.YES), getText(Text.NO) },
				new int[] { getMenuIcon(MENU_ICON_YES), getMenuIcon(MENU_ICON_NO) }, MenuManager.MENU_SUB,
				MenuManager.MENU_STYLE_CIRCLES, MenuManager.MENU_TICK_MANAGER | MenuManager.MENU_PAINT_MANAGER);
		MenuManager.setMenu(MENU_CONFIRM, true);
	}

	/**
	 * A text page in the form slot. Back and confirm return to prevMenu.
	 */
	private static void showForm(int form, String title, String body, int prevMenu) {
		currentForm = form;
		MenuManager.setForm(title, body, DeviceConstants.FORM_EDGE_PADDING, prevMenu, -1);
		MenuManager.menuAction[MENU_FORM] = true;
	}

	/**
	 * A table in the form slot: a left column (with medals), the middle and a right column.
	 */
	private static void showTable(int form, String title, String[] left, String[] middle, String[] right, int prevMenu) {
		currentForm = form;
		MenuManager.setForm(title, left, middle, right, DeviceConstants.FORM_EDGE_PADDING_HIGHSCORE, prevMenu, -1);
		MenuManager.menuAction[MENU_FORM] = true;
	}

	/**
	 * Sets up a new game; LOAD_LEVEL starts it once the screen is dark. A new Normal game replaces
	 * the saved one.
	 */
	private static void startGame(int levelIndex) {
		newLevelIndex = levelIndex;
		if (newPlayMode == PLAY_MODE_NORMAL) {
			save = null;
		}
		fadeOut(false, FADE_EVENT_ENGINE_LOAD_LEVEL);
	}

	private static void resumeGame() {
		MenuManager.toGame();
		state = STATE_GAME;
		releaseAllKeys();
	}

	/**
	 * Selection in a menu or, with a null item, confirmation of a form.
	 */
	public void menuAction(int menu, String item, int cursor) {
		switch (menu) {
		case MENU_MAIN:
			if (item.equals(getText(Text.MENU_PLAY))) {
				MenuManager.setMenu(MENU_PLAYERS, true);
			} else if (item.equals(getText(Text.MENU_RESUME))) {
				// the saved Normal game, as one player
				nPlayers = 1;
				multiplayerPlayMode = false;
				startCharacters = new int[] { save[2] };
				newPlayMode = PLAY_MODE_NORMAL;
				newDifficulty = save[3];
				newLevelIndex = save[4];
				fadeOut(false, FADE_EVENT_ENGINE_LOAD_LEVEL);
			} else if (item.equals(getText(Text.MENU_HIGH_SCORES))) {
				setHighscorePage(0, MENU_MAIN, 0);
			} else if (item.equals(getText(Text.MENU_SETTINGS))) {
				initSettingsMenu(MENU_SETTINGS);
				MenuManager.setMenu(MENU_SETTINGS, true);
			} else if (item.equals(getText(Text.MENU_INSTRUCTIONS))) {
				MenuManager.setMenu(MENU_INSTRUCTIONS, true);
			} else if (item.equals(getText(Text.MENU_ABOUT))) {
				showForm(FORM_ABOUT, item, getText(Text.ABOUT_TEXT), MENU_MAIN);
			} else if (item.equals(getText(Text.UPSELL_BROWSER))) {
				Standard.moreGameState = Standard.MORE_GAME_LOAD;
				state = STATE_MORE_GAME;
			} else {
				confirm(Text.EXIT_TEXT);
			}
			break;
		case MENU_PLAYERS:
			nPlayers = cursor + 1;
			multiplayerPlayMode = nPlayers > 1;
			MenuManager.setMenu(MENU_MODE, true);
			break;
		case MENU_MODE:
			newPlayMode = cursor;
			MenuManager.setMenu(MENU_DIFFICULTY, true);
			break;
		case MENU_DIFFICULTY:
			newDifficulty = cursor;
			startCharacters = new int[nPlayers];
			setupPlayer = 0;
			MenuManager.setMenu(MENU_CHARACTER, true);
			break;
		case MENU_CHARACTER:
			startCharacters[setupPlayer] = cursor;
			InputString.initInputString(playerNames[setupPlayer]);
			state = STATE_INPUT_NAME;
			break;
		case MENU_STAGE:
			if (cursor <= levelUnlocked[stageDifficulty]) {
				int level = GameWorld.LEVELS_MENU[stageDifficulty][cursor];
				int index = getIndexInArray(level, GameWorld.LEVELS_INGAME[stageDifficulty]);
				if (gameWorld == null) {
					startGame(index);
				} else {
					// practice moves to another stage through a restart
					gameWorld.level = level;
					for (int i = 0; i < nPlayers; i++) {
						gameWorld.playerLevelIndexes[i] = index;
					}
					gameWorld.playerLevelTries[currentPlayer] = 0;
					fadeOut(false, FADE_EVENT_GAMEWORLD_RESTART_LEVEL);
				}
			}
			break;
		case MENU_PAUSE:
		case MENU_PAUSE_PRACTICE:
			// the menu key also arrives here, as menu 4 with the resume item
			if (item.equals(getText(Text.MENU_RESUME))) {
				resumeGame();
			} else if (item.equals(getText(Text.MENU_STAGE_SELECT))) {
				initStageMenu(gameWorld.difficulty);
				MenuManager.setMenu(MENU_STAGE, true);
			} else if (item.equals(getText(Text.MENU_SETTINGS))) {
				initSettingsMenu(MENU_GAME_SETTINGS);
				MenuManager.setMenu(MENU_GAME_SETTINGS, true);
			} else if (item.equals(getText(Text.MENU_INSTRUCTIONS))) {
				MenuManager.setMenu(MENU_INSTRUCTIONS, true);
			} else {
				confirm(Text.END_GAME);
			}
			break;
		case MENU_GAME_SETTINGS:
		case MENU_SETTINGS:
			if (cursor == 3) {
				confirm(Text.ARE_YOU_SURE);
				break;
			}
			if (cursor == 0) {
				soundOn = !soundOn;
				soundFunction(soundOn ? SOUND_RESUME : SOUND_STOP);
			} else if (cursor == 1) {
				vibrateOn = !vibrateOn;
				// only felt when it was switched on
				vibrate(VIBRATION_DURATION_SETTING);
			} else {
				touchOn = !touchOn;
			}
			initSettingsMenu(menu);
			saveRMS(0);
			break;
		case MENU_CONFIRM:
			if (cursor == 1) {
				MenuManager.back();
			} else if (MenuManager.menuPrevious[MENU_CONFIRM] == MENU_MAIN) {
				exit();
			} else if (MenuManager.menuPrevious[MENU_CONFIRM] == MENU_SETTINGS) {
				eraseData();
			} else if (MenuManager.menuPrevious[MENU_CONFIRM] == MENU_PAUSE) {
				fadeOut(false, FADE_EVENT_ENGINE_SET_GAMEOVER);
			} else if (multiplayerPlayMode && GameWorld.playMode == PLAY_MODE_TIMEATTACK) {
				fadeOut(false, FADE_EVENT_ENGINE_SET_TIMEATTACK_STANDINGS);
			} else {
				fadeOut(false, FADE_EVENT_ENGINE_SET_MAINMENU);
			}
			break;
		case MENU_FORM:
			if (currentForm == FORM_FEATURE) {
				gameWorld.setNextFeature();
			} else {
				MenuManager.back();
			}
			break;
		case MENU_CONTINUE:
			// yes spends a continue; the game world then restarts the level, or first shows the
			// high score the run made, and no ends the game
			MenuManager.toGame();
			state = STATE_GAME;
			if (cursor == 0) {
				gameWorld.nContinues[currentPlayer]--;
				GameWorld.gameContinue = true;
			}
			gameWorld.setGameOver(false);
			break;
		case MENU_INSTRUCTIONS:
			String body;
			if (cursor < 3) {
				body = getText(Text.INSTRUCTIONS_TEXT_OVERVIEW + 2 * cursor);
			} else {
				// the tips are the five feature texts
				body = getText(Text.FEATURES_1);
				for (int i = Text.FEATURES_2; i <= Text.FEATURES_5; i++) {
					body += " " + getText(i);
				}
			}
			showForm(FORM_INSTRUCTIONS, item, body, MENU_INSTRUCTIONS);
			break;
		case MENU_DEMO:
			Demo.setMenuOption(1, item);
			break;
		}
	}

	/**
	 * MenuManager.back calls this before it returns to the previous menu, or with to -1 when there
	 * is none; InputString calls it as (100, 9) when back leaves the name entry.
	 */
	public void menuBack(int from, int to) {
		if (from == FROM_NAME_ENTRY) {
			MenuManager.setMenu(MENU_CHARACTER, false, false);
		} else if (to == -1) {
			switch (from) {
			case MENU_MAIN:
				confirm(Text.EXIT_TEXT);
				break;
			case MENU_PAUSE:
			case MENU_PAUSE_PRACTICE:
				resumeGame();
				break;
			case MENU_CONTINUE:
				menuAction(MENU_CONTINUE, null, 1);
				break;
			case MENU_FORM:
				if (currentForm == FORM_FEATURE) {
					gameWorld.setNextFeature();
				}
				break;
			}
		}
	}

	/**
	 * Every tick of a form: the high score pages turn with left and right, a swipe, or a tap on
	 * their side arrows.
	 */
	public void tickCustomMenu(int menu) {
		if (currentForm == FORM_HIGHSCORES) {
			int table = -1;
			if (key(K_LEFT) || GestureManager.scrollLeft() || hasCenterPointer(24, fromTopToMiddleOfBox, 48, 80)) {
				table = highscoreTable + 8;
			} else if (key(K_RIGHT) || GestureManager.scrollRight()
					|| hasCenterPointer(WIDTH - 24, fromTopToMiddleOfBox, 48, 80)) {
				table = highscoreTable + 1;
			}
			if (table != -1) {
				soundFunction(SOUND_PLAY, 11);
				setHighscorePage(table % 9, MenuManager.menuPrevious[MENU_FORM], 0);
			}
		}
	}

	/**
	 * Menu 9 names the player choosing in multiplayer; the high score pages show their arrows.
	 */
	public void paintCustomMenu(Graphics g, int menu, int cursor) {
		if (menu == MENU_CHARACTER) {
			if (multiplayerPlayMode) {
				FontManager.drawPlayerString(FONT_SMALL, g, setupPlayer + 1, WIDTH >> 1, fromTopToTitle - 5, GRAPHICS_TOP_HCENTER);
			}
		} else if (currentForm == FORM_HIGHSCORES) {
			imgTips[5].drawImage(g, TIP_EDGE, fromTopToMiddleOfBox, GRAPHICS_VCENTER_LEFT);
			imgTips[6].drawImage(g, WIDTH - TIP_EDGE, fromTopToMiddleOfBox, GRAPHICS_VCENTER_RIGHT);
		}
	}
}
