/*
 * Holds build-time tuning for the game: numeric offsets, paddings, limits and timings, a few fixed
 * lookup arrays, and boolean switches that turn features on or off. Nothing here changes at run
 * time, and other code reads these fields directly.
 */
package co.calvotor.soc.smb_psp;

/**
 * The primitive fields are compile-time constants, so javac copies their values into every class
 * that reads them. After changing one, recompile all its users or they keep the old value. The
 * array fields are not inlined this way.
 */
public class DeviceConstants
{
    /**
     * When a false constant guards an if block, javac can drop that block entirely, so flipping a
     * flag here can add or remove code rather than just change a branch at run time.
     */
    public static final boolean LOADING_PERCENTAGE = false;
    public static final boolean ONLINE_SCORES = false;

    public static final boolean IMAGE_NUMBERS_WHEN_NOT_BITMAP_FONTS = true;
    public static final int PLATFORM_TILE_DIVIDER = 7;
    /**
     * If passed as maxStep to Device.tickFadeEffect, each step changes alpha by 255 / 8 = 31 in
     * integer arithmetic, so the last step reaches 217 rather than 255.
     */
    public static final int FADE_MAX_STEPS = 8;
    public static final int CHECK_FOR_INTERRUPTED_SOUND_INTERVAL = 0;
    public static final int DOUBLE_LINE_MESSAGE_BOX_Y = 0;
    public static final int SPEED_TEXT_OFFSET_X = 0;
    public static final int LIVES_TEXT_OFFSET_X = 0;
    public static final int END_OF_LEVEL_STRINGS_MIN_SPACING = -1;
    public static final int FLYBY_SHIFT_LEFT = 0;
    public static final int TOOLTIP_Y_OFFSET = 0;
    public static final int HUD_TIMER_NUMBERS_OFFSET_Y = -2;
    public static final int HUD_TIMER_NUMBERS_MIDP_FONT_OFFSET_Y = 0;
    public static final int BG_FITS_SCREEN_OFFSET_Y = 0;
    public static final int HIGHSCORES_ARROW_SIDE_PADDING = 0;
    public static final int DELAY_BEFORE_COMMUNICATION = 0;
    public static final int FADING_TICK_INCREMENT = 1;
    public static final int HUD_SECONDS_SMALL_OFFSET_Y = 0;
    public static final int HUD_SECONDS_SMALL_OFFSET_Y_WHEN_NOT_BITMAP_FONTS = 0;
    public static final int TITLE_OFFSET_X = 3;
    public static final int TITLE_Y_OFFSET = 0;
    public static final boolean FAKE_SERVICE_REPAINTS = false;
    public static final int END_TEXT_Y_OFFSET = 0;
    public static final int MENU_ARROWS_OFFSET_Y = 0;
    public static final int TEXT_ON_BARS_OFFSET_Y = 0;
    public static final int MENU_TITLE_IMG_Y_OFFSET = 0;
    public static final int MENU_DOWN_ARROW_Y = 0;
    public static final int MENU_UP_ARROW_Y = 0;
    public static final int INPUT_KEY_REPEAT_TIME = 1000;
    public static final int FORM_EDGE_PADDING_HIGHSCORE = 5;
    public static final int FORM_EDGE_PADDING = 30;
    public static final int FORM_INCREMENT_HEIGHT = 10;
    public static final int SIMPLE_FORM_TEXT_OFFSET = 0;
    /**
     * These are half sizes; doubling them gives an 18 by 18 box.
     */
    public static final int TOUCH_ARROW_HALF_H = 9;
    public static final int TOUCH_ARROW_HALF_W = 9;
    public static final int PLATFORM_TYPE = 1;
    public static final int FORM_TEXT_OFFSET_WHEN_NOT_BITMAP_FONTS = 0;
    public static final int MENU_SELECTION_BAR_OFFSET_Y_WHEN_NO_BITMAP_FONTS = 2;
    public static final int MENU_SELECTION_BAR_HEIGHT_EXTRA_WHEN_NO_BITMAP_FONTS = 0;
    public static final int MENU_SELECTION_BAR_OFFSET_Y = 0;
    public static final int MENU_ARROW_SIDE_PADDING = 85;
    public static final int MENU_ARROW_OFFSET_X = 1;
    public static final int MENU_SELECTION_Y_OFFSET = 0;
    public static final int MENU_SELECTION_BOX_HEIGHT_EXTRA = 2;
    public static final int MINIMUM_SLEEP = 5;
    public static final int MAX_MENU_ITEMS = -1;
    public static final int N_CLOUD_LAYERS = 3;
    public static final int BONUS_BACKGROUND_N_LAYERS = 3;
    /**
     * Holds no ids, so any lookup in it finds nothing.
     */
    public static final int[] DONT_CACHE_RESOURCES = new int[0];
    public static final int N_MAX_PARTICLES = 20;
    public static final int HUD_TYPE = 0;
    public static final int BONUS_BACKGROUND_DRAW_TYPE = 1;
    public static final int MENU_BACKGROUND_DRAW_TYPE = 1;
    public static final int INGAME_FORM_HEIGHT = 0;
    public static final int INGAME_FORM_Y = 0;
    public static final int MAKE_MORE_ROOM_FOR_TEXT_AT_END_OF_LEVEL = 0;
    public static final int MENU_LIST_ITEM_NUMBER = 0;
    public static final int MENU_OFFSET_Y = -100;
    public static final int MENU_SETTING_Y_OFFSET = 0;
    /**
     * This also sets the length of MONKEY_OFFSETS, so changing the character count resizes that
     * array.
     */
    public static final int N_CHARACTERS = 4;
    public static final int PLATFORM_PIVOT_OFFSET_Y = 0;
    public static final int REFRESH_DELAY = 50;
    public static final int TEXT_SELECT_MENU_OFFSET_Y = 10;
    public static final int TICK_PAUSE_TIMER = 2500;
    public static final int TITLE_IMAGE_Y_OFFSET = 0;

    // don't touch arrays below
    public static final byte MENU_ICONS[] = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27 };
    /**
     * Eight shorts read as four pairs. MENU_ICONS above runs 0 to 27 in order, so each icon's
     * index equals its value.
     */
    public static final short MENU_RADIUS[] = { 2, 40, 4, 50, 6, 66, 8, 71 };
    /**
     * final fixes only the reference. The four ints start at 0, and any code can overwrite them
     * for every reader.
     */
    public static final int MONKEY_OFFSETS[] = new int[N_CHARACTERS];

    public static final boolean DEMO_MODE = true;
    public static final boolean SINGLE_LIVES_IMAGE = false;
    /**
     * Music and sound effects are switched separately; in this build music is on and effects are
     * off.
     */
    public static final boolean SUPPORTS_MUSIC = true;
    public static final boolean SUPPORTS_SOUND_FX = false;
    public static final boolean REDRAW_HUD_EVERY_FRAME = false;
    public static final boolean CACHE_STRAIGHT_PLATFORMS = false;
    public static final boolean MOVE_HIGHSCORE_DIFFICULTY_INTO_FORM = false;
    public static final boolean SPLITED_SPLASH = false;
    public static final boolean SWAP_BALL_COLORS = false;
    public static final boolean SPLITED_BG = false;
    public static final boolean REDUCED = false;
    public static final boolean STRIPED_BG = false;
    public static final boolean UPSELL = true;
    public static final boolean SINGLE_LINE_WALLS = false;
    public static final boolean SINGLE_LINE_CHAINS = false;
    public static final boolean SINGLE_LINE_PATHS = false;
    public static final boolean SHORT_FILL_RECT = false;
    public static final boolean MENU_SKIP_FRAMES = false;
    public static final boolean YIELD_INSTEAD_OF_SLEEP = false;
    public static final boolean USE_COMMANDS = false;
    public static final boolean FASTER_TICK = false;
    public static final boolean USE_SOLID_HUD_BARS = false;
    public static final boolean OFFSCREEN_PAINT = false;
    public static final boolean CAN_MIRROR = true;
    public static final boolean SIMPLE_SPLASH = false;
    public static final boolean TOOLTIP_TOP = false;
    public static final boolean INPUT_STANDARD_NUMPAD = false;
    public static final boolean MIRROR_GOALARROWS = false;
    public static final boolean SEPARATE_LEVELS_PAK = false;
    public static final boolean CACHE_RESOURCES = true;
    public static final boolean BLINK_GOAL_ARROW = true;
    public static final boolean USE_SYSTEM_GC = false;
    public static final boolean FRAMED_LIVES_IMAGE = true;
    public static final boolean MIRROR_TIMER_BOARD = false;
    public static final boolean INPUT_USE_QWERTY = false;
    /**
     * This is separate from Main.isTouchMode, which getKeyMap in Device checks at run time; this
     * value cannot change while the app runs.
     */
    public static final boolean TOUCH_SCREEN_SUPPORT = false;
    public static final boolean HANDLE_EVENT_ON_LONG_TICK = false;
    public static final boolean TARGET_END_TILES = true;
    public static final boolean USE_PLATFORM_BG_TILES = false;
    public static final boolean SCROLL_IN_STAGE_SELECT = false;
    public static final boolean MIRROR_BUMPER = false;
    public static final boolean BACKGROUND_FITS_SCREEN = false;
    public static final boolean BACKGROUND_FRONT_LAYER = true;
    public static final boolean BACKGROUND_OBJECTS = true;
    public static final boolean TITLE_IN_SPLASH = false;
    public static final boolean AUTOSCROLL_IN_MENU = true;
    public static final boolean BONUS_LEVELS = true;
    public static final boolean TITLE_IN_MENU = true;
    public static final boolean PHONE_UI_ASKS_DURING_BROWSER_LAUNCH = true;
    public static final boolean SKIP_FRAMES = false;
    public static final boolean SPEED_METER = true;
    public static final boolean FRAMED_TIPS_IMAGE = true;
    public static final boolean FRAMED_HUD_BARS_IMAGE = true;
    public static final boolean FRAMED_TARGET_END_TILES_IMAGE = true;
    public static final boolean LOW_MEMORY = false;
    public static final boolean FRAMED_HUD_ARROWS_IMAGE = true;
    public static final boolean USE_ALTERNATE_RMS_METHOD = false;
    public static final boolean LANGUAGE_SELECT = false;
    public static final boolean FRAMED_PLATFORM_TILES_IMAGE = true;
    /**
     * This is a compile-time switch, separate from the run-time Engine.vibrateOn check in
     * Device.vibrate.
     */
    public static final boolean SUPPORTS_VIBRATION = true;
    public static final boolean SUPPORT_CIRCLE_MENUS = true;
    public static final boolean SUPPORTS_COPYRIGHT_CHARACTER = false;

}
