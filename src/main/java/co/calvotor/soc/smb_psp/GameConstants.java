/*
 * Collects the game's shared constants in one interface; Java makes its fields public, static and
 * final, so any class that implements it can use the names unqualified. Most are plain int codes
 * grouped by prefix. Some are enumerations, such as fade states, sprite ids, tile kinds, play
 * modes and menu icons. Some are bit flags that combine with OR, and some are small numbers that
 * name positions or offsets. Others are fixed-point quantities scaled by 1 << PRECISION, so ONE is
 * 256. A few String constants hold single characters, and two long constants hold squared
 * distances.
 */
package co.calvotor.soc.smb_psp;

public interface GameConstants {
	/**
	 * 50 << 10 is 51200, the same number as 200 << 8 in the PRECISION scale used by ONE and the
	 * speed limits below.
	 */
	public static final int VIEW_SCROLL_PADDING = 50 << 10;

	/**
	 * Four fade states numbered 0 to 3; they are separate codes, not bit flags.
	 */
	public static final int FADE_NONE = 0;
	public static final int FADE_IN = 1;
	public static final int FADE_OUT = 2;
	public static final int FADED = 3;

	public static final int FADE_WAIT_DURATION = 1000;

	/**
	 * Fade event codes fall in two bands, 0 to 7 for the engine and 10 to 13 for the game world,
	 * with 8 and 9 unassigned.
	 */
	public static final int FADE_EVENT_ENGINE_SET_SOUND = 0;
	public static final int FADE_EVENT_ENGINE_NEXT_BRAND = 1;
	public static final int FADE_EVENT_ENGINE_CLOSE_BRAND = 2;
	public static final int FADE_EVENT_ENGINE_LOAD_LEVEL = 3;
	public static final int FADE_EVENT_ENGINE_CONTINUE = 4;
	public static final int FADE_EVENT_ENGINE_SET_GAMEOVER = 5;
	public static final int FADE_EVENT_ENGINE_SET_MAINMENU = 6;
	public static final int FADE_EVENT_ENGINE_SET_TIMEATTACK_STANDINGS = 7;
	public static final int FADE_EVENT_GAMEWORLD_NEXT_LEVEL = 10;
	public static final int FADE_EVENT_GAMEWORLD_RESTART_LEVEL = 11;
	public static final int FADE_EVENT_GAMEWORLD_RESTART_LEVEL_AND_LOSE_LIFE = 12;
	public static final int FADE_EVENT_GAMEWORLD_GAMEOVER = 13;

	public static final int MAX_MENU_BOUNCE = 4;

	/**
	 * Codes 0 to 3 for the four extremes; bottom y (2) comes before top y (3).
	 */
	public static final int LEFTMOST_PRECISE_X = 0;
	public static final int RIGHTMOST_PRECISE_X = 1;
	public static final int BOTTOM_PRECISE_Y = 2;
	public static final int TOP_PRECISE_Y = 3;

	/**
	 * Sprite ids take every value from 0 to 19 exactly once, though not in declaration order
	 * (SPRITE_BALL_AIAI is 0, SPRITE_AIAI is 1), so N_SPRITES, 20, is the count of ids and one
	 * past the largest.
	 */
	public static final int SPRITE_AIAI = 1;
	public static final int SPRITE_BALL_AIAI = 0;
	public static final int SPRITE_BANANA = 2;
	public static final int SPRITE_BANANA_BUNCH = 3;
	public static final int SPRITE_STAR_YELLOW = 4;
	public static final int SPRITE_MEEMEE = 6;
	public static final int SPRITE_BUMPER = 5;
	public static final int SPRITE_FAN_BLADES = 7;
	public static final int SPRITE_FAN_BODY = 8;
	public static final int SPRITE_FAN_BLOW = 9;
	public static final int SPRITE_BUBBLE = 10;
	public static final int SPRITE_STAR_RED = 11;
	public static final int SPRITE_GONGON = 12;
	public static final int SPRITE_BABY = 13;

	public static final int SPRITE_BALL_GONGON = 14;
	public static final int SPRITE_BALL_MEEMEE = 15;
	public static final int SPRITE_BALL_BABY = 16;

	public static final int SPRITE_FISH1 = 17;
	public static final int SPRITE_FISH2 = 18;

	public static final int SPRITE_BUBBLE_SMALL = 19;

	public static final int N_SPRITES = 20;

	/**
	 * Directions are single bits (1, 2, 4, 8), so several fit in one int; for example UP | LEFT is
	 * 5, and a direction is tested by masking with its bit.
	 */
	public static final int DIRECTION_NONE = 0;
	public static final int DIRECTION_UP = 1 << 0;
	public static final int DIRECTION_DOWN = 1 << 1;
	public static final int DIRECTION_LEFT = 1 << 2;
	public static final int DIRECTION_RIGHT = 1 << 3;

	public static final int AXIS_NONE = 0;
	public static final int AXIS_X = 1;
	public static final int AXIS_Y = 2;

	public static final int STRING_TYPE_NORMAL = 0;
	public static final int STRING_TYPE_SHADOWED = 1;
	public static final int STRING_TYPE_BITMAP_ELSE_NORMAL = 2;
	public static final int STRING_TYPE_BITMAP_ELSE_SHADOW = 3;

	/**
	 * Values are out of declaration order: LEFT 4, WIDTH 5, TOP 6, HEIGHT 7.
	 */
	public static final int AREA_LEFT = 4;
	public static final int AREA_TOP = 6;
	public static final int AREA_WIDTH = 5;
	public static final int AREA_HEIGHT = 7;

	/**
	 * Tile codes form three bands: the four plain colours 0 to 3, transitions 10 to 19 and colour
	 * ends 20 to 27.
	 */
	public static final int TILE_GREEN = 0;
	public static final int TILE_BLUE = 1;
	public static final int TILE_YELLOW = 2;
	public static final int TILE_RED = 3;

	/**
	 * End tiles come in left/right pairs in the colour order TILE_GREEN to TILE_RED, so the left
	 * end of colour c is 20 + 2 * c and the right end is one more; TILE_YELLOW is 2, giving 24 and
	 * 25.
	 */
	public static final int TILE_END_GREEN_LEFT = 20;
	public static final int TILE_END_GREEN_RIGHT = 21;
	public static final int TILE_END_BLUE_LEFT = 22;
	public static final int TILE_END_BLUE_RIGHT = 23;
	public static final int TILE_END_YELLOW_LEFT = 24;
	public static final int TILE_END_YELLOW_RIGHT = 25;
	public static final int TILE_END_RED_LEFT = 26;
	public static final int TILE_END_RED_RIGHT = 27;

	/**
	 * Transition codes cover 10 to 19 once each but not in declaration order; blue-to-yellow is 10
	 * while yellow-to-blue is 11.
	 */
	public static final int TILE_TRANSITION_BLUE_YELLOW = 10;
	public static final int TILE_TRANSITION_YELLOW_RED = 12;
	public static final int TILE_TRANSITION_YELLOW_BLUE = 11;
	public static final int TILE_TRANSITION_RED_YELLOW = 13;
	public static final int TILE_TRANSITION_GREEN_BLUE = 14;
	public static final int TILE_TRANSITION_BLUE_GREEN = 15;
	public static final int TILE_TRANSITION_GREEN_YELLOW = 16;
	public static final int TILE_TRANSITION_YELLOW_GREEN = 17;
	public static final int TILE_TRANSITION_GREEN_RED = 18;
	public static final int TILE_TRANSITION_RED_GREEN = 19;

	// anchor flags: TOP = 16, BOTTOM/BASELINE = 32, VCENTER = 2, LEFT = 4, HCENTER = 1, RIGHT = 8
	public static final int GRAPHICS_TOP_LEFT = 16 | 4;
	/**
	 * Each anchor ORs one vertical and one horizontal flag from the comment above; TOP_HCENTER is
	 * 16 | 1 = 17.
	 */
	public static final int GRAPHICS_TOP_HCENTER = 16 | 1;
	public static final int GRAPHICS_TOP_RIGHT = 16 | 8;

	public static final int GRAPHICS_BASELINE_LEFT = 32 | 4;
	public static final int GRAPHICS_BASELINE_HCENTER = 32 | 1;
	public static final int GRAPHICS_BASELINE_RIGHT = 32 | 8;

	public static final int GRAPHICS_VCENTER_LEFT = 2 | 4;
	public static final int GRAPHICS_VCENTER_HCENTER = 2 | 1;
	public static final int GRAPHICS_VCENTER_RIGHT = 2 | 8;

	/**
	 * Bottom anchors use the same flag, 32, as the baseline anchors, so GRAPHICS_BOTTOM_LEFT
	 * equals GRAPHICS_BASELINE_LEFT (36), and likewise for the other two pairs; comparing anchor
	 * values cannot tell these pairs apart.
	 */
	public static final int GRAPHICS_BOTTOM_LEFT = 32 | 4;
	public static final int GRAPHICS_BOTTOM_HCENTER = 32 | 1;
	public static final int GRAPHICS_BOTTOM_RIGHT = 32 | 8;

	public static final int CONTROL_MONKEY_WAIT = 500;

	/**
	 * COLLISION_LINE and COLLISION_COUNTDOWN are both 2, so they cannot both appear as case labels
	 * in one switch.
	 */
	public static final int COLLISION_RECT = 0;
	public static final int COLLISION_CIRCLE = 1;
	public static final int COLLISION_LINE = 2;
	public static final int COLLISION_COUNTDOWN = 2;

	public static final int CHARACTER_AIAI = 0;
	public static final int CHARACTER_MEEMEE = 1;
	public static final int CHARACTER_GONGON = 2;
	public static final int CHARACTER_BABY = 3;

	/**
	 * Colours are 24-bit 0xRRGGBB values with no alpha byte.
	 */
	public static final int COLOR_RED = 0xFF0000;
	public static final int COLOR_BLUE = 0x0000FF;
	public static final int COLOR_YELLOW = 0xFFFF00;
	public static final int COLOR_GREEN = 0x00FF00;
	public static final int COLOR_WHITE = 0xFFFFFF;
	public static final int COLOR_BLACK = 0x000000;

	/**
	 * The HUD bar and menu selection blues share one value; written in full as 0xRRGGBB it is
	 * 0x006996, with a zero red byte.
	 */
	public static final int COLOR_HUD_BAR_BG_BLUE = 0x6996;
	public static final int COLOR_MENU_SELECTION_BG_BLUE = 0x6996;

	public static final int COLOR_MENU_BG_1 = 0x9AF559;
	public static final int COLOR_MENU_BG_2 = 0x51CF31;
	public static final int COLOR_MENU_SELECTION_BG = 0x723333;

	public static final int COLOR_CHEAT_MENU_BG_1 = 0xe78585;
	public static final int COLOR_CHEAT_MENU_BG_2 = 0xb74b4b;

	public static final int BANANA_BUNCH_COUNT = 10;
	public static final int BANANA_SCORE = 100;
	/**
	 * The largest number that fits in N_SCORE_DIGITS, that is 6, decimal digits.
	 */
	public static final int MAX_SCORE = 999999;
	public static final int N_SCORE_DIGITS = 6;
	public static final int EXTRA_LIFE_BANANAS = 100;
	public static final int START_LIVES = 2;
	public static final int START_CONTINUES = 5;

	public static final int N_SPEED_AVG_VALUES = 5;

	/**
	 * Fixed-point values with 8 fractional bits, matching PRECISION: ONE is 256, HALF 128 and TWO
	 * 512. ONE_THIRD is 256 / 3 truncated to 85, so TWO_THIRDS is 170 rather than the 171 that
	 * rounding 512 / 3 would give.
	 */
	public static final int HALF = 1 << 7;
	public static final int ONE_THIRD = (1 << 8) / 3;
	public static final int TWO_THIRDS = 2 * ONE_THIRD;
	public static final int ONE = 1 << 8;
	public static final int TWO = 1 << 9;
	public static final int THREE = 3 * (1 << 8);
	/**
	 * 80 << 6 is 5120, which equals 20 << PRECISION; MAX_ANGLE below is built the same way.
	 */
	public static final int MAX_PLATFORM_TILT = 80 << 6;

	/**
	 * Platform kinds 0 to 5; LEVEL_PLATFORM_* further down uses a different numbering, so LOCKED
	 * is 3 here but 2 there.
	 */
	public static final int PLATFORM_STANDARD = 0;
	public static final int PLATFORM_MOVING = 1;
	public static final int PLATFORM_CHAINED = 2;
	public static final int PLATFORM_LOCKED = 3;
	public static final int PLATFORM_CHARGABLE = 4;
	public static final int PLATFORM_CHAINED_CHILD = 5;

	public static final int PLATFORM_PATH = 0;
	public static final int PLATFORM_N_TILES = 4;
	public static final int PLATFORM_POINTS_1 = 1;
	public static final int PLATFORM_POINTS_2 = 2;
	public static final int PLATFORM_DRAW_POINTS = 3;

	public static final int PLATFORM_VISITED = 1;
	public static final int PLATFORM_FIRST_CHAINED = 1;
	public static final int PLATFORM_NEXT_CHAINED = 2;
	public static final int PLATFORM_POINT_TWIN_UPDATED_THIS_TICK = 6;
	public static final int PLATFORM_DRAWPOINT_TWIN_UPDATED_THIS_TICK = 7;

	public static final int PLATFORM_CHARGE_POWER_BUILDUP = 64;

	public static final int START_DURATION = 1000;

	public static final int PLATFORM_DRAW_POINT_TWIN = 3;
	public static final int PLATFORM_N_DRAWPOINTS = 25;

	public static final int PLAY_MODE_NORMAL = 0;
	public static final int PLAY_MODE_PRACTICE = 1;
	public static final int PLAY_MODE_CHALLENGE = 2;
	public static final int PLAY_MODE_TIMEATTACK = 3;

	/**
	 * 10000 * 60 - 10 is 599990.
	 */
	public static final int TIMEATTACK_MAX_TIME = 10000 * 60 - 10;
	public static final int HURRY_UP_TIME = 10000;
	public static final String HIGHSCORE_MEDAL_GOLD_CHAR = ">";
	public static final String HIGHSCORE_MEDAL_SILVER_CHAR = "=";
	public static final String HIGHSCORE_MEDAL_BRONZE_CHAR = "<";
	public static final String HIGHSCORE_DIFFICULTY_EASY_CHAR = "{";
	public static final String HIGHSCORE_DIFFICULTY_NORMAL_CHAR = "}";
	public static final String HIGHSCORE_DIFFICULTY_HARD_CHAR = "[";

	public static final int CAMERA_MODE_NORMAL = 0;
	public static final int CAMERA_MODE_PAN = 1;
	public static final int CAMERA_MODE_MANUAL = 2;

	/**
	 * View speeds use the 8-fractional-bit scale; for example, MAX_VIEW_SPEED_NORMAL is 11 << 8 =
	 * 2816 and VIEW_ACCELERATION is ONE, 256.
	 */
	public static final int VIEW_ACCELERATION = ONE;
	public static final int MAX_VIEW_SPEED_FAST_TO_START = 60 << 8;
	public static final int MAX_VIEW_SPEED_NORMAL = 11 << 8;
	public static final int MAX_VIEW_SPEED_PAN = 8 << 8;
	public static final int MAX_VIEW_SPEED_MANUAL_VIEW = 10 << 8;
	public static final int MAX_VIEW_SPEED_MANUAL_FOCUS = 25 << 8;
	public static final int MAX_VIEW_SPEED_FLYUP = 48 << 8;
	public static final int MAX_VIEW_SPEED_FALLOUT = 6 << 8;

	public static final int PICKUP_PICKED = 0;

	/**
	 * LEVEL_PATH and LEVEL_BONUS are both 3, so one value stands for both, and they cannot be
	 * separate case labels in one switch.
	 */
	public static final int LEVEL_PLATFORM_STANDARD = 0;
	public static final int LEVEL_PLATFORM_MOVING = 1;
	public static final int LEVEL_PLATFORM_LOCKED = 2;
	public static final int LEVEL_PATH = 3;
	public static final int LEVEL_BONUS = 3;
	public static final int LEVEL_BANANA = 4;
	public static final int LEVEL_BANANA_BUNCH = 5;
	public static final int LEVEL_BUMPER = 6;
	public static final int LEVEL_GOAL = 7;
	public static final int LEVEL_FAN_RIGHT = 8;
	public static final int LEVEL_FAN_LEFT = 9;
	public static final int LEVEL_WALL = 10;
	public static final int LEVEL_START_POINT = 11;
	public static final int LEVEL_CAMERA_PATH = 12;
	public static final int LEVEL_CHAIN = 13;
	public static final int LEVEL_PLATFORM_CHAINED = 14;
	public static final int LEVEL_FALLOUT_LINE = 15;

	/**
	 * Level themes are numbered jungle 0, ocean 1, volcano 2, out of declaration order.
	 */
	public static final int LEVEL_OCEAN = 1;
	public static final int LEVEL_VOLCANO = 2;
	public static final int LEVEL_JUNGLE = 0;

	/**
	 * Menu icon ids run from 0 to 27 with one value each.
	 */
	public static final int MENU_ICON_ONE_PLAYER = 0;
	public static final int MENU_ICON_TWO_PLAYERS = 1;
	public static final int MENU_ICON_THREE_PLAYERS = 2;
	public static final int MENU_ICON_FOUR_PLAYERS = 3;

	public static final int MENU_ICON_VIBRATE_ON = 4;
	public static final int MENU_ICON_VIBRATE_OFF = 5;
	public static final int MENU_ICON_SOUND_ON = 6;
	public static final int MENU_ICON_SOUND_OFF = 7;

	public static final int MENU_ICON_HIGHSCORES = 8;
	public static final int MENU_ICON_ONLINE_HIGHSCORES = 9;
	public static final int MENU_ICON_UPLOAD_HIGHSCORES = 10;

	public static final int MENU_ICON_YES = 11;
	public static final int MENU_ICON_NO = 12;

	public static final int MENU_ICON_NORMAL_MODE = 13;
	public static final int MENU_ICON_CHALLENGE_MODE = 14;
	public static final int MENU_ICON_PRACTICE_MODE = 15;

	public static final int MENU_ICON_PLAY = 16;
	public static final int MENU_ICON_SETTINGS = 17;
	public static final int MENU_ICON_EXIT = 18;
	public static final int MENU_ICON_ABOUT = 19;
	public static final int MENU_ICON_INSTRUCTIONS = 20;
	public static final int MENU_ICON_ERASE = 21;
	public static final int MENU_ICON_RESUME = 22;
	public static final int MENU_ICON_STAGE_SELECT = 23;
	public static final int MENU_ICON_TIME_ATTACK = 24;
	public static final int MENU_ICON_MORE_GAMES = 25;
	public static final int MENU_ICON_TOUCH_ON = 26;
	public static final int MENU_ICON_TOUCH_OFF = 27;

	public static final String STAGE_SELECT_LOCKED_CHAR = "]";

	/**
	 * These platform values, from 16 (PLATFORM_TYPE) to 35 (PLATFORM_CACHE_INDEX), are declared
	 * out of order; together they take every value in that range except 25.
	 */
	public static final int PLATFORM_ANGLE_VEL = 17;
	public static final int PLATFORM_ANGLE_ACC = 18;
	public static final int PLATFORM_OLD_ANGLE = 20;
	public static final int PLATFORM_POWER_BUILDUP = 26;
	public static final int PLATFORM_POWER_BUILDUP_DIRECTION = 27;
	public static final int PLATFORM_PATH_INCR = 28;
	public static final int PLATFORM_STATE = 29;
	public static final int PLATFORM_NEXT_CHAINED_ANGLE = 30;
	public static final int PLATFORM_PATH_STEP = 31;
	public static final int PLATFORM_PIVOT_FRAME = 32;
	public static final int PLATFORM_PIVOT_NEXT_TICK = 33;
	public static final int PLATFORM_CHAIN_ID = 34;
	public static final int PLATFORM_CACHE_INDEX = 35;
	public static final int PLATFORM_TYPE = 16;
	public static final int PLATFORM_ANGLE = 19;
	public static final int PLATFORM_ANGLE_MAX_VEL = 23;
	public static final int PLATFORM_ANGLE_ROT_ACC = 24;
	public static final int PLATFORM_ANGLE_START_VEL = 22;
	public static final int PLATFORM_ANGLE_DIFF = 21;

	/**
	 * PLATFORM_UPDATE_DRAW_POINTS continues the state numbering at 3, and PLATFORM_STRAIGHT_PIVOT
	 * shares 2 with PLATFORM_STATE_RELEASING_CHARGE.
	 */
	public static final int PLATFORM_STATE_NORMAL = 0;
	public static final int PLATFORM_STATE_CHARGING = 1;
	public static final int PLATFORM_STATE_RELEASING_CHARGE = 2;
	public static final int PLATFORM_UPDATE_DRAW_POINTS = 3;
	public static final int PLATFORM_STRAIGHT_PIVOT = 2;

	public static final int PATH_LOOPING = 0;
	public static final int PATH_HIDDEN = 1;
	public static final int PATH_SPEED = 16;
	public static final int GOAL_IMAGE_CACHE = 0;
	public static final int GOAL_TILES = 1;
	public static final int GOAL_PATH = 0;
	public static final int GOAL_PATH_STEP = 16;
	public static final int GOAL_PATH_INCR = 17;

	/**
	 * Line values pair each x with its y: DX1 8 with DY1 9, and DX2 10 with DY2 11; the OLD_
	 * copies sit exactly 4 higher, 12 to 15.
	 */
	public static final int LINE_POINTS = 0;
	public static final int LINE_DX1 = 8;
	public static final int LINE_DX2 = 10;
	public static final int LINE_DY1 = 9;
	public static final int LINE_DY2 = 11;
	public static final int LINE_OLD_DX1 = 12;
	public static final int LINE_OLD_DX2 = 14;
	public static final int LINE_OLD_DY1 = 13;
	public static final int LINE_OLD_DY2 = 15;

	/**
	 * 5 << 8 is 1280, that is 5 in the ONE scale.
	 */
	public static final int PLAYER_START_Y = 5 << 8;
	/**
	 * Object type codes 0 to 12, one value each.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_MONKEY = 1;
	public static final int TYPE_PLATFORM = 2;
	public static final int TYPE_PICKUP = 3;
	public static final int TYPE_FAN = 4;
	public static final int TYPE_FAN_AREA = 5;
	public static final int TYPE_BUMPER = 6;
	public static final int TYPE_GOAL = 7;
	public static final int TYPE_PATH = 8;
	public static final int TYPE_PARTICLE = 9;
	public static final int TYPE_WALL = 10;
	public static final int TYPE_CHAIN = 11;
	public static final int TYPE_FALLOUT_LINE = 12;
	
	public static final int CHAIN_OFFSETS = 1;

	/**
	 * Property flags are powers of two, 1 to 16, so an object can carry several at once;
	 * COLLIDABLE | SOLID is 5.
	 */
	public static final int PROPERTY_COLLIDABLE = 1;
	public static final int PROPERTY_PICKABLE = 2;
	public static final int PROPERTY_SOLID = 4;
	public static final int PROPERTY_FALLING = 8;
	public static final int PROPERTY_SLOWING = 16;

	public static final int FAN_ANIMATION_HANDLE = 8;

	/**
	 * PARTICLE_START_X and PARTICLE_SIZE reuse 1 and 2 from the group above them, and
	 * PARTICLE_TYPE shares 0 with PARTICLE_SPINNING.
	 */
	public static final int PARTICLE_TYPE = 0;
	public static final int PARTICLE_SPINNING = 0;
	public static final int PARTICLE_IN_FRONT = 1;
	public static final int PARTICLE_KEEP_ACCELERATION = 2;
	public static final int PARTICLE_COLOR = 3;
	public static final int PARTICLE_COLOR_INCR_R = 4;
	public static final int PARTICLE_COLOR_INCR_G = 5;
	public static final int PARTICLE_COLOR_INCR_B = 6;
	public static final int PARTICLE_BIRTH_TIME = 7;
	public static final int PARTICLE_START_X = 1;
	public static final int PARTICLE_SIZE = 2;


	public static final int PARTICLE_TYPE_STAR = 0;
	public static final int PARTICLE_TYPE_BUBBLE = 1;
	public static final int PARTICLE_TYPE_FANBLOW = 2;
	public static final int PARTICLE_TYPE_LAVAGLOW = 3;
	public static final int PARTICLE_TYPE_FISH = 4;

	/**
	 * 60 << 8 is 15360.
	 */
	public static final int FAN_AREA_SIZE = 60 << 8;
	public static final int FAN_AREA_FAN = 0;
	/**
	 * Both intervals are 2 + 1, that is 3.
	 */
	public static final int FAN_AREA_SMOKE_INTERVAL_BASE = 2 + 1;
	public static final int FAN_AREA_SMOKE_INTERVAL_RANDOM = 2 + 1;
	public static final int FAN_AREA_X_ACC = 0;

	public static final int FAN_DIRECTION = 11;
	public static final int FAN_NEXT_BLOW = 12;

	public static final int PLATFORM_ACTIVE = 0;
	public static final int PLATFORM_BOUNCE = 90;

	public static final int MIN_SPEED = 25;

	/**
	 * 180 << 8 is 46080.
	 */
	public static final int FALLOUT_DISTANCE = 180 << 8;

	/**
	 * Stored as squares, 23,040,000 and 92,160,000, so a squared distance can be compared with
	 * them directly without taking a square root.
	 */
	public static final long HUD_ARROW_MEDIUM_DISTANCE2 = (long) 4800
			* 4800;
	public static final long HUD_ARROW_LONG_DISTANCE2 = (long) 9600
			* 9600;

	public static final int VIBRATION_DURATION_BUMPER = 150;
	public static final int VIBRATION_DURATION_PLATFORM = 100;
	public static final int VIBRATION_DURATION_SETTING = 200;

	public static final int DIFFICULTY_EASY = 0;
	public static final int DIFFICULTY_NORMAL = 1;
	public static final int DIFFICULTY_HARD = 2;

	/**
	 * One past the highest difficulty code, so it counts the three codes 0 to 2.
	 */
	public static final int N_DIFFICULTIES = 3;
	
	/**
	 * 140 << 6 is 8960, equal to 35 << PRECISION.
	 */
	public static final int MAX_ANGLE = 140 << 6;
	
	public static final int BUBBLE_FISH_SPAWN_INTERVAL = 25;
	public static final int FAN_PAINT_OFFSET_X = 9;
	public static final int FAN_PAINT_OFFSET_Y = 10;
	
	public static final int PAINT_OFFSET_PLATFORM_TILE = 0;
	
	public static final int PICKUP_BANANA = 0;
	public static final int PICKUP_BANANA_BUNCH = 1;
	
	public static final int PICKUP_BLUEPRINT_INDEX = 1;
	public static final int PICKUP_TYPE = 0;

	public static final int DEMO_LEVEL_INDEX = 1;
	/**
	 * ONE, HALF, TWO, THREE and the other scaled values are written with a literal shift of 8
	 * instead of this constant, so changing it alone would not rescale them.
	 */
	public static final int PRECISION = 8;
	/**
	 * 50 ms per tick gives 20 ticks per second.
	 */
	public static final int MILLIS_PER_TICK = 50;
	public static final int FRICTION_OBJECTS = 20;
	public static final int FRICTION_AIR = 30;
	/**
	 * ONE + HALF is 384, that is 1.5 in the ONE scale.
	 */
	public static final int GRAVITY = ONE + HALF;
	public static final int MIN_DEACCELERATION = 5;
	public static final int BUMPER_SHAKE_CUR_OFFSET_X = 0;
	public static final int BUMPER_SHAKE_CUR_OFFSET_Y = 1;
	public static final int BUMPER_SHAKE_TAR_OFFSET_X = 2;
	public static final int BUMPER_SHAKE_TAR_OFFSET_Y = 3;
	public static final int BUMPER_SHAKE_DURATION = 300;
	/**
	 * 16 * ONE is 4096.
	 */
	public static final int BUMPER_VEL = 16 * ONE;
	public static final int BUMPER_SHAKE_DISTANCE = 3;
	public static final int BUMPER_SHAKE_SPEED = 3;
	public static final int BUMPER_SHAKE_START = 4;
	public static final int FAN_ACCELERATION = ONE;

	public static final int MONKEY_STEERING = 0;
	public static final int MONKEY_RUB_OFF = 1;
	public static final int MONKEY_MAX_ACCELERATION = 128;
	/**
	 * 12 << 8 is 3072.
	 */
	public static final int MONKEY_MAX_SPEED = 12 << PRECISION;
	public static final int MONKEY_LAST_COLLISION_TIME = 0;
	public static final int MONKEY_LAST_CHANGE_DIRECTION_TIME = 1;
	public static final int MONKEY_NEXT_TICK = 3;
	public static final int MONKEY_TICK_REFERENCE = 5;
	public static final int MONKEY_COLLISION_COUNTDOWN = 6;
	public static final int MONKEY_TICK_INTERVAL = 2;
	public static final int MONKEY_BALL_TICK_INTERVAL = 4;
	public static final int MONKEY_CHANGE_DIRECTION_DELAY = 500;
	public static final int MONKEY_GLASS_BALL = 0;
	public static final int MONKEY_CHARACTER = 7;

	public static final int LAVA_GLOW_START_COLOR = 0xffc800;
	public static final int LAVA_GLOW_END_COLOR = 0x781a00;

	public static final int ROTATION_BOUNCE = 85;
	
	public static final int TEXT_EDGE_PADDING = 14;
	
	/**
	 * Angles scaled by PRECISION: P_90 is 23040 and P_360 is 92160, so one degree is 256.
	 */
	public static final int P_90 = 90 << PRECISION;
	public static final int P_180 = 180 << PRECISION;
	public static final int P_270 = 270 << PRECISION;
	public static final int P_360 = 360 << PRECISION;
}
