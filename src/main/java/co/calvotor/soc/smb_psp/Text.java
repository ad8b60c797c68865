/*
 * Gives each text entry a fixed integer ID, numbered one after another from 0 to 180 with no gaps
 * or repeats. The class has only constants and no methods, so any code that uses these IDs relies
 * on the values staying exactly as laid out here.
 */
package co.calvotor.soc.smb_psp;

/**
 * Adding an entry in the middle would shift every later value, so new IDs fit most simply after
 * the last one.
 */
public class Text {

	/**
	 * This is the only entry whose name does not follow the menu, label or message pattern of the
	 * others, and it takes value 0.
	 */
	public static final int USE_BITMAP_FONT = 0;

	public static final int GAME_NAME = 1;
	public static final int MENU_MAIN = 2;
	public static final int MENU_PLAY = 3;
	public static final int MENU_HIGH_SCORES = 4;
	public static final int MENU_SETTINGS = 5;
	public static final int MENU_INSTRUCTIONS = 6;
	public static final int MENU_ABOUT = 7;
	public static final int MENU_EXIT = 8;
	public static final int MENU_NORMAL_MODE = 9;
	public static final int MENU_PRACTICE_MODE = 10;
	public static final int MENU_CHALLENGE_MODE = 11;
	public static final int MENU_TIMEATTACK_MODE = 12;
	public static final int MENU_STAGE_SELECT = 13;
	public static final int MENU_CHARACTER_SELECT = 14;
	public static final int MENU_LEVEL_SELECT = 15;
	public static final int MENU_RESUME = 16;
	public static final int MENU_NUMBER_OF_PLAYERS = 17;
	public static final int SOUND_ON = 18;
	public static final int SOUND_OFF = 19;
	public static final int VIBRATE_ON = 20;
	public static final int VIBRATE_OFF = 21;
	public static final int RESET_GAME = 22;
	/**
	 * The difficulty names follow directly at 24 to 26, so DIFFICULTY_START + 1 + n gives the n-th
	 * of them; for example, n = 2 gives 26, DIFFICULTY_EXPERT.
	 */
	public static final int DIFFICULTY_START = 23;
	public static final int DIFFICULTY_BEGINNER = 24;
	public static final int DIFFICULTY_ADVANCED = 25;
	public static final int DIFFICULTY_EXPERT = 26;
	/**
	 * INSTRUCTIONS_START is followed by seven instruction entries at 28 to 34, where a heading and
	 * its TEXT entry sit next to each other.
	 */
	public static final int INSTRUCTIONS_START = 27;
	public static final int INSTRUCTIONS_OVERVIEW = 28;
	public static final int INSTRUCTIONS_TEXT_OVERVIEW = 29;
	public static final int INSTRUCTIONS_MODES = 30;
	public static final int INSTRUCTIONS_TEXT_MODES = 31;
	public static final int INSTRUCTIONS_ADVANCED = 32;
	public static final int INSTRUCTIONS_TEXT_ADVANCED = 33;
	public static final int INSTRUCTIONS_TIPS = 34;
	public static final int ABOUT_TEXT = 35;
	/**
	 * FEATURES_START is followed by five feature entries at 37 to 41, so FEATURES_START + n gives
	 * FEATURES_n; for example, 36 + 3 = 39.
	 */
	public static final int FEATURES_START = 36;
	public static final int FEATURES_1 = 37;
	public static final int FEATURES_2 = 38;
	public static final int FEATURES_3 = 39;
	public static final int FEATURES_4 = 40;
	public static final int FEATURES_5 = 41;
	public static final int ENABLE_SOUND = 42;
	public static final int YES = 43;
	public static final int NO = 44;
	public static final int END_GAME = 45;
	public static final int EXIT_TEXT = 46;
	public static final int CONTINUE = 47;
	public static final int RESUME = 48;
	public static final int ERASE = 49;
	public static final int ARE_YOU_SURE = 50;
	/**
	 * The score, upload and connection messages run without a gap from 51 through 66.
	 */
	public static final int MENU_LOCAL_SCORES = 51;
	public static final int MENU_ONLINE_SCORES = 52;
	public static final int MENU_UPLOAD_SCORES = 53;
	public static final int PLAYER = 54;
	public static final int NEW_SCORE = 55;
	public static final int PLEASE_ENTER_NAME = 56;
	public static final int SCORE_ALREADY_UPLOADED = 57;
	public static final int COMMUNICATING = 58;
	public static final int DOWNLOAD_FAILED = 59;
	public static final int CLOSING_PREVIOUS_CONNECTION = 60;
	public static final int YOU_RANK = 61;
	public static final int NO_NEW_SCORE = 62;
	public static final int HIGHSCORE_TOTAL = 63;

	public static final int HIGHSCORE_STAGES = 64;
	public static final int HIGHSCORE_TIME = 65;
	public static final int HIGHSCORE_ONLINE_TOTAL = 66;
	/**
	 * The digit keys map by a fixed offset, KEY_n = 65 + n, so KEY_5 is 70 and KEY_9 is 74; there
	 * are no entries for keys 0, 1, * or #.
	 */
	public static final int KEY_2 = 67;
	public static final int KEY_3 = 68;
	public static final int KEY_4 = 69;
	public static final int KEY_5 = 70;
	public static final int KEY_6 = 71;
	public static final int KEY_7 = 72;
	public static final int KEY_8 = 73;
	public static final int KEY_9 = 74;
	public static final int LOADING = 75;
	public static final int PRESS_ANY_KEY = 76;
	public static final int PRESS_TO_CONTINUE = 77;
	public static final int PRESS_TO_SKIP = 78;
	public static final int GAME_DATA_RESET = 79;
	public static final int OK = 80;
	public static final int CLEAR = 81;
	public static final int FIRE = 82;
	public static final int LEFT = 83;
	public static final int RIGHT = 84;
	public static final int NEXT_STAGE_UNLOCKED = 85;
	public static final int STAGE_UNLOCKED = 86;
	public static final int LEFT_SOFTKEY = 87;
	public static final int RIGHT_SOFTKEY = 88;
	public static final int BONUS = 89;
	public static final int FALLOUT = 90;
	public static final int HURRY_UP = 91;

	/**
	 * The in-game banners and result labels run on one after another from 92 to 120.
	 */
	public static final int TIME_OVER = 92;
	public static final int START = 93;
	public static final int READY = 94;
	public static final int GO = 95;
	public static final int GOAL = 96;
	public static final int PERFECT = 97;
	public static final int GAME_OVER = 98;
	public static final int COMPLETED = 99;
	public static final int STAGE_COMPLETE = 100;
	public static final int POSITION = 101;
	public static final int LIFE_BONUS = 102;
	public static final int SCORE = 103;
	public static final int STAGE_SCORE = 104;
	public static final int PERFECT_BONUS = 105;
	public static final int TIME = 106;
	public static final int TIME_LEFT = 107;
	public static final int SECONDS_ABBREVIATION = 108;
	public static final int TIME_BONUS = 109;
	public static final int BANANAS = 110;
	public static final int PLATFORMS_VISITED = 111;
	public static final int DISTANCE = 112;
	public static final int KM = 113;
	public static final int AVERAGE_SPEED = 114;
	public static final int KMH = 115;
	public static final int TIME_IN_AIR = 116;
	public static final int STANDINGS = 117;
	public static final int FREE_TRIAL = 118;
	public static final int START_TRIAL = 119;
	public static final int TRIAL_OVER = 120;

	/**
	 * The four upsell entries take 121 to 124, right before the level names.
	 */
	public static final int UPSELL_MENU_ITEM = 121;
	public static final int UPSELL_TEXT = 122;
	public static final int UPSELL_TEXT_NO_PUSH = 123;
	public static final int UPSELL_BROWSER = 124;

	/**
	 * LEVEL_NAMES_START is followed by 48 level names at 126 to 173, so level n has ID
	 * LEVEL_NAMES_START + 1 + n; for example, level 10 is 125 + 1 + 10 = 136.
	 */
	public static final int LEVEL_NAMES_START = 125;
	public static final int LEVEL_NAME_0 = 126;
	public static final int LEVEL_NAME_1 = 127;
	public static final int LEVEL_NAME_2 = 128;
	public static final int LEVEL_NAME_3 = 129;
	public static final int LEVEL_NAME_4 = 130;
	public static final int LEVEL_NAME_5 = 131;
	public static final int LEVEL_NAME_6 = 132;
	public static final int LEVEL_NAME_7 = 133;
	public static final int LEVEL_NAME_8 = 134;
	public static final int LEVEL_NAME_9 = 135;
	public static final int LEVEL_NAME_10 = 136;
	public static final int LEVEL_NAME_11 = 137;
	public static final int LEVEL_NAME_12 = 138;
	public static final int LEVEL_NAME_13 = 139;
	public static final int LEVEL_NAME_14 = 140;
	public static final int LEVEL_NAME_15 = 141;
	public static final int LEVEL_NAME_16 = 142;
	public static final int LEVEL_NAME_17 = 143;
	public static final int LEVEL_NAME_18 = 144;
	public static final int LEVEL_NAME_19 = 145;
	public static final int LEVEL_NAME_20 = 146;
	public static final int LEVEL_NAME_21 = 147;
	public static final int LEVEL_NAME_22 = 148;
	public static final int LEVEL_NAME_23 = 149;
	public static final int LEVEL_NAME_24 = 150;
	public static final int LEVEL_NAME_25 = 151;
	public static final int LEVEL_NAME_26 = 152;
	public static final int LEVEL_NAME_27 = 153;
	public static final int LEVEL_NAME_28 = 154;
	public static final int LEVEL_NAME_29 = 155;
	public static final int LEVEL_NAME_30 = 156;
	public static final int LEVEL_NAME_31 = 157;
	public static final int LEVEL_NAME_32 = 158;
	public static final int LEVEL_NAME_33 = 159;
	public static final int LEVEL_NAME_34 = 160;
	public static final int LEVEL_NAME_35 = 161;
	public static final int LEVEL_NAME_36 = 162;
	public static final int LEVEL_NAME_37 = 163;
	public static final int LEVEL_NAME_38 = 164;
	public static final int LEVEL_NAME_39 = 165;
	public static final int LEVEL_NAME_40 = 166;
	public static final int LEVEL_NAME_41 = 167;
	public static final int LEVEL_NAME_42 = 168;
	public static final int LEVEL_NAME_43 = 169;
	public static final int LEVEL_NAME_44 = 170;
	public static final int LEVEL_NAME_45 = 171;
	public static final int LEVEL_NAME_46 = 172;
	public static final int LEVEL_NAME_47 = 173;

	/**
	 * Entries from 174 onward come after the level names, so adding more level names would mean
	 * renumbering all of them.
	 */
	public static final int MENU_MORE_GAME = 174;
	public static final int TOUCH_ON = 175;
	public static final int TOUCH_OFF = 176;
	public static final int GAIN_LIFE_BONUS = 177;
	public static final int GLU_DOWNLOAD = 178;
	public static final int GLU_DEMO_TEXT_NO_PUSH = 179;
	/**
	 * GLU_GET_THE_GAME holds the highest value, 180.
	 */
	public static final int GLU_GET_THE_GAME = 180;
}
