/*
 * Runs one level of play and everything around it. loadLevel parses a level byte stream into
 * GameObjects, links them into a doubly linked list (firstObject to lastObject), and sorts them
 * into typed arrays and a coarse on-screen grid. tick is called once per frame: it reads steering
 * input, rotates and moves platforms, moves and collides the player in four sub-steps, scrolls the
 * camera, spawns particles, and advances a state machine of level name, camera pan, start, game,
 * pause, fall out, time over, end of level and game over. paint draws the background layers, the
 * objects in a fixed order, overlay text and the HUD, and handleFadeEvent loads the next level or
 * restarts the current one after a fade. Static tables from initArrays and images from loadGfx are
 * shared by every instance, so initArrays must run before the first GameWorld is built. Objects
 * created during a tick are only queued, and they join the list when addObjects flushes the queue.
 */
package co.calvotor.soc.smb_psp;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Vector;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

public class GameWorld implements GameConstants, Constants {
	/**
	 * Indexes into the second dimension of vBgData, one Vector per layer attribute;
	 * addBackgroundLayer appends to all five for each layer so that index i of every Vector
	 * describes the same layer.
	 */
	public static final int BG_DATA_RESOURCE = 0;
	public static final int BG_DATA_SCROLL_TYPE = 4;
	public static final int BG_DATA_SPEED_X = 2;
	public static final int BG_DATA_SPEED_Y = 3;
	public static final int BG_DATA_TYPE = 1;
	/**
	 * Vertical scroll modes for background layers. initBackground turns each mode into a start and
	 * end y in bgLayerEdgeY, and drawBackground clamps against it. BG_SCROLL_TILE layers ignore
	 * the edges and repeat in both axes.
	 */
	public static final int BG_SCROLL_OUTSIDE_TO_BOTTOM = 0;
	public static final int BG_SCROLL_TILE = 7;
	public static final int BG_SCROLL_TOP_TO_BOTTOM = 1;
	public static final int BG_SCROLL_TOP_TO_CLOUDS_1 = 2;
	public static final int BG_SCROLL_TOP_TO_CLOUDS_2 = 3;
	public static final int BG_SCROLL_TOP_TO_CLOUDS_3 = 4;
	public static final int BG_TYPE_CLOUDS = 1;
	public static final int BG_TYPE_NORMAL = 0;
	/**
	 * Screen centre and touch size of the two steering pads. The constructor registers them with
	 * ArrowKeyManager, and drawWorld draws them while Engine.touchOn is set; the right pad mirrors
	 * the left one across the screen width.
	 */
	public static final int GAME_ARROW_Y = 180;
	public static final int GAME_LEFT_ARROW_X = 70;
	public static final int GAME_TOUCH_HEIGHT = 144;
	public static final int GAME_TOUCH_WIDTH = 144;
	/**
	 * Filled from a resource by initArrays and null until that runs; loadLevel and the constructor
	 * index LEVELS_INGAME directly.
	 */
	public static byte[] GOAL_TYPE_MAPPING;
	/**
	 * Per difficulty, the ordered level numbers played in a game. LEVELS_MENU holds the subset
	 * listed in the menu, so a level's menu and highscore slot is found by searching that subset
	 * with Engine.getIndexInArray.
	 */
	public static byte[][] LEVELS_INGAME;
	public static byte[][] LEVELS_MENU;
	public static final boolean LOAD_LEVELS_FROM_JAR = false;
	public static final int N_TICKS = 4;
	public static byte[] PAINT_OFFSETS;
	/**
	 * Bit values OR-ed into pressDirection. A key or touch sets at most one of left and right
	 * because of the else-if in tick, but tilt steering can OR in the other bit on top.
	 */
	public static final int PRESSING_BOTH = 8;
	public static final int PRESSING_LEFT = 2;
	public static final int PRESSING_NONE = 0;
	public static final int PRESSING_RIGHT = 4;
	public static byte[] REDUCED_PAINT_OFFSETS;
	public static byte[] SPRITE_PAINT_OFFSETS;
	/**
	 * Main states stored in state. Each STATE_<group>_<step> constant is a subState that only has
	 * meaning together with its group's main state, so values such as 1, 2 and 3 repeat across
	 * groups.
	 */
	public static final int STATE_CAMERA_PAN = 2;
	public static final int STATE_CAMERA_PAN_LEVEL = 1;
	public static final int STATE_CAMERA_PAN_PAUSE = 2;
	public static final int STATE_CAMERA_PAN_TO_START = 3;
	public static final int STATE_END_OF_LEVEL = 7;
	public static final int STATE_END_OF_LEVEL_FLY_UP = 3;
	public static final int STATE_END_OF_LEVEL_INITIAL_PAUSE = 1;
	public static final int STATE_END_OF_LEVEL_MIDDLE_PAUSE = 4;
	public static final int STATE_END_OF_LEVEL_SCORE = 5;
	public static final int STATE_END_OF_LEVEL_STATISTICS = 6;
	public static final int STATE_END_OF_LEVEL_UNLOCKED = 7;
	public static final int STATE_END_OF_LEVEL_VICTORY_DANCE = 2;
	public static final int STATE_FALL_OUT = 5;
	public static final int STATE_GAME = 0;
	public static final int STATE_GAME_OVER = 8;
	public static final int STATE_GAME_OVER_COMPLETE = 3;
	public static final int STATE_GAME_OVER_HIGHSCORE = 2;
	public static final int STATE_GAME_OVER_TEXT = 1;
	public static final int STATE_LEVEL_NAME = 1;
	public static final int STATE_NONE = 0;
	public static final int STATE_PAUSE = 4;
	public static final int STATE_PAUSE_FOCUSING = 2;
	public static final int STATE_PAUSE_VIEWING = 1;
	public static final int STATE_START = 3;
	public static final int STATE_START_GO = 3;
	public static final int STATE_START_READY = 2;
	public static final int STATE_START_START = 1;
	public static final int STATE_TIME_OVER = 6;

	/**
	 * Set by the constructor's first run: graphics and non-player sprites are loaded once and
	 * reused by every later GameWorld.
	 */
	public static boolean alsoCreatingGameWorld;
	/**
	 * Animation handles shared by every banana and bunch pickup. tickObjects advances them once
	 * per tick instead of ticking each pickup.
	 */
	public static int bananaAnimationHandle;
	public static int bananaBunchAnimationHandle;
	/**
	 * Start and end y, in screen pixels, for each background layer as consecutive pairs; null on
	 * bonus levels, which use tiled layers only.
	 */
	public static int[] bgLayerEdgeY;
	public static int currentHighscore;
	/**
	 * Cleared on every loadLevel. setGameOver reads it to decide between restarting the level with
	 * fresh lives and showing the game over text.
	 */
	public static boolean gameContinue;
	public static boolean gameWorldInitialized;
	public static DeviceImage[] goalArrowImages;
	public static DeviceImage[] goalArrowWhiteImages;
	public static DeviceImage[] goalTileEndImages;
	public static DeviceImage[] goalTileImages;
	public static DeviceImage[] goalTileTransitionImages;
	/**
	 * Highscore table index for the current difficulty, set when a game over fade is handled.
	 */
	public static int highscoreIndex;
	public static DeviceImage[] hudArrowImages;
	public static DeviceImage[] hudBarImages;
	public static DeviceImage[] hudLivesIconImages;
	public static DeviceImage hudSpeedImage;
	public static DeviceImage hudTimerImage;
	public static GameWorld instance;
	public static int[] name;
	public static DeviceImage[] platformPivotBgImages;
	public static DeviceImage[] platformPivotImages;
	public static DeviceImage[] platformTileBgImages;
	public static DeviceImage[] platformTileImages;
	public static int playMode;
	public static int[] score;
	/**
	 * Global switches for the player: settingMovePlayer and settingPlayerCollision gate the
	 * sub-step loop in tick, settingPlayerGravity gates GRAVITY in computeForces, and
	 * settingGameOver stops camera scrolling and hides all objects in drawWorld.
	 */
	public static boolean settingGameOver;
	public static boolean settingMovePlayer;
	public static boolean settingPlayerCollision;
	public static boolean settingPlayerGravity;
	public static DeviceImage[] touchPadOff;
	public static DeviceImage[] touchPadOn;
	public static DeviceImage trackEndImage;
	/**
	 * Mirror of the left pad across the device width.
	 */
	public static final int GAME_RIGHT_ARROW_X = Device.WIDTH - GAME_LEFT_ARROW_X;
	public static boolean GAME_DEBUG = false;
	/**
	 * Bounce range and step of the start marker arrow in scaled pixels: tick adds startIncr to
	 * startOffsetY and flips the sign of the step at plus or minus MAX_START_OFFSET.
	 */
	public static final int MAX_START_OFFSET = Engine.scale(3);
	public static final int START_INCR = Engine.scale(3);
	public static short[] DIRECTIONS = { DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN };
	/**
	 * Angle, in whole units, of the last platform the player hit, or 0 after a hit on anything
	 * else; written in resolveCircleLineCollision.
	 */
	public static int platformAngle = 0;
	/**
	 * Indexed by character id. The constructor skips these sprites and the ball sprites when
	 * preloading because loadLevel loads only the one the current player needs.
	 */
	public static final byte[] PLAYER_SPRITES = { SPRITE_AIAI, SPRITE_MEEMEE, SPRITE_GONGON, SPRITE_BABY };
	public static final byte[] PLAYER_BALL_SPRITES = { SPRITE_BALL_AIAI, SPRITE_BALL_MEEMEE, SPRITE_BALL_GONGON, SPRITE_BALL_BABY };

	/**
	 * 20 rows, one per sprite id, matching AnimatedBitmap.initialize(N_SPRITES); loadSprite tries each
	 * row's entries in order.
	 */
	public static final int[][] SPRITE_RESOURCES = {
			{ 65538, -1, -1, -1 },
			{ 65536, -1, -1, -1 },
			{ 65542, -1, -1 },
			{ 65543, -1, -1 },
			{ 65582, -1, -1 },
			{ 65549, -1, -1 },
			{ 65568, -1, -1, -1 },
			{ 65550, -1, -1 },
			{ 65552, -1, -1 },
			{ 65551, -1, -1 },
			{ 65547, -1 },
			{ 65583, -1, -1 },
			{ 65557, -1, -1, -1 },
			{ 65537, -1, -1, -1 },
			{ 65540, -1, -1, -1, -1 },
			{ 65541, -1, -1, -1 },
			{ 65539, -1, -1, -1 },
			{ 65553, -1 },
			{ 65554, -1 },
			{ 65548, -1 }, };

	/**
	 * This file reads only entry 2, in the constructor: viewOffsetY becomes minus one eighth of
	 * the view height. With a 480 pixel high view that is -60, so the view centre sits 60 pixels
	 * below the followed monkey and the monkey is drawn above the middle of the screen.
	 */
	public static final int[] VIEW_OFFSET_DIVIDERS = { 4, 6, 8 };
	public static final int HUD_BAR_WIDTH = Engine.scale(83);
	public static final int HUD_BAR_HEIGHT = Engine.scale(23);
	/**
	 * Resource id per level number. loadLevel(int) indexes this with the level number itself, not
	 * with a position in LEVELS_INGAME.
	 */
	public static final int[] LEVEL_RESOURCES = { 65590, 65591, 65592,
			65593, 65594, 65595, 65596, 65597, 65598, 65599, 65600, 65601,
			65602, 65603, 65604, 65605, 65606, 65607, 65608, 65609, 65610,
			65611, 65612, 65613, 65614, 65615, 65616, 65617, 65618, 65619,
			65620, 65621, 65622, 65623, 65624, 65625, 65626, 65627, 65628,
			65629, 65630, 65631, 65632, 65633, 65634, 65635, 65636, 65637 };

	/**
	 * Object types whose records begin with an x and y short and are handled by the first branch
	 * of the parse loop in loadLevel; the other types read their own record layouts.
	 */
	public static final byte[] LEVEL_OBJECTS = { LEVEL_BANANA, LEVEL_BANANA_BUNCH, LEVEL_BUMPER, LEVEL_FAN_LEFT, LEVEL_FAN_RIGHT, LEVEL_START_POINT, LEVEL_GOAL };

	/**
	 * Alternating pairs of a character id followed by that character's sprite id.
	 */
	public static final byte[] CHARACTER_SPRITE_MAPPING = { CHARACTER_AIAI, SPRITE_AIAI, CHARACTER_MEEMEE, SPRITE_MEEMEE, CHARACTER_GONGON, SPRITE_GONGON, CHARACTER_BABY,
			SPRITE_BABY };

	/**
	 * Per level type (four of them), the layer attributes that initBackgrounds flattens out of
	 * vBgData; entry i of each of these arrays describes background layer i.
	 */
	public static int[][] bgImageResources = new int[4][];
	public static int[][] bgLayerTypes = new int[4][];
	public static int[][] bgLayerSpeedsX = new int[4][];
	public static int[][] bgLayerSpeedsY = new int[4][];
	public static int[][] bgLayerScrollYTypes = new int[4][];
	/**
	 * Looked up with levelType through Engine.getMapping in playMusic to pick the level's music.
	 */
	public static final byte[] LEVEL_MUSIC_MAPPING = { 0, 1, 1, 2, 2, 3, 3, 4 };

	// Score Types
	public static final short[] GOAL_BONUS_POINTS = { 1000, 3000, 5000 };

	/**
	 * Platform that steering rotates. findActivePlatform only ever assigns a non-null platform, so
	 * this keeps the last one while the player is in the air.
	 */
	public GameObject activePlatform;
	public int avgSpeed;
	public DeviceImage[] bgImages;
	public int[] bgLayerOffsetX;
	public int[] bgLayerY;
	public Image[] cachedHudImages;
	public Image[] cachedPlatformImages;
	// 0 = follow focused object, 1 = camera path, 2 = free scrolling
	public int cameraMode;
	/**
	 * Camera pan waypoints as flattened x,y pairs in map pixels, read from the level. loadLevel
	 * overwrites the last pair with the player start, so every pan ends there.
	 */
	public int[] cameraPath;
	/**
	 * Index of the current waypoint pair, not of an array element; the x value sits at
	 * cameraPathStep << 1.
	 */
	public int cameraPathStep;
	/**
	 * Cleared by scrollView when the view is pinned against that map edge; the pause view hides
	 * the matching arrow, and pause focusing treats a pinned view as arrived.
	 */
	public boolean canScrollDown;
	public boolean canScrollLeft;
	public boolean canScrollRight;
	public boolean canScrollUp;
	/**
	 * For each cloud layer, flattened x,y pairs of cloud centres inside a strip two view widths
	 * wide; built only for jungle levels in initBackground.
	 */
	public int[][] cloudGrid;
	/**
	 * Maps a cloud layer to its bgImages index. cloudGridMappingReversed maps a bgImages index
	 * back to a cloud layer, with -1 for layers that are not clouds.
	 */
	public int[] cloudGridMapping;
	public int[] cloudGridMappingReversed;
	public int[] cloudGridWidth;
	/**
	 * Offset in screen pixels between the focused object and the view centre, recomputed on every
	 * scrollView call.
	 */
	public int curViewOffsetX;
	public int curViewOffsetY;
	public boolean difficultyCompleted;
	public int distanceTravelled;
	public boolean drawHud;
	public int[] endOfLevelFonts;
	public int[] endOfLevelSpacings;
	public int endOfLevelStartY;
	public String[] endOfLevelStrings;
	public long endTick;
	public boolean extraLife;
	public GameObject firstObject;
	public GameObject focusedObject;
	private Vector fonts;
	/**
	 * Ticks spent refocusing after a pause while the view is pinned at a map edge; above 3 the
	 * game resumes anyway.
	 */
	public int forceResumeTicks;
	/**
	 * Play time in milliseconds, advanced by MILLIS_PER_TICK. Timed substates compare it with
	 * lastStateChangeTime, which setState stamps.
	 */
	public int gameTime;
	public GameObject goal;
	/**
	 * -1 means no flash is pending. A positive value counts the ticks down to a one-tick white
	 * flash of the goal arrow.
	 */
	public int goalArrowTickCountdown;
	public boolean goalArrowWhite;
	public boolean goalHit;
	public int goalLargestNTiles;
	public int goalScore;
	public boolean gotoMenu;
	/**
	 * Typed views over the object list. loadLevel sizes them from the counts taken while parsing,
	 * fills them in list order, and stores the owning array and index in each object.
	 */
	public GameObject[] hazards;
	private int height;
	public int hudBananasBarX;
	public int hudBananasBarY;
	public int hudBananasX;
	public int hudBananasY;
	public int hudHeight;
	public int hudHundredsX;
	public int hudHundredsY;
	public int hudLivesBarX;
	public int hudLivesBarY;
	public int hudLivesIconX;
	public int hudLivesIconY;
	public int hudLivesX;
	public int hudLivesY;
	public int hudPlayerNumberX;
	public int hudPlayerNumberY;
	public int hudScoreBarX;
	public int hudScoreBarY;
	public int hudScoreX;
	public int hudScoreY;
	public int hudSecondsSmallOffsetY;
	public int hudSecondsX;
	public int hudSecondsY;
	public int hudSpeedBarX;
	public int hudSpeedBarY;
	public int hudSpeedX;
	public int hudSpeedY;
	public int hudTimerX;
	public int hudTimerY;
	public boolean hurryUp;
	private Vector ingameFeatures;
	public boolean isBonus;
	public boolean isLevelHighscore;
	public boolean isLevelUnlocked;
	public boolean isTotalHighscore;
	public GameObject lastObject;
	public int lastStateChangeTime;
	public int level;
	public int levelDistance;
	public int levelHighscoreIndex;
	public int levelIndex;
	public String levelName;
	public String[] levelNameStrings;
	public int levelPercentInAir;
	public int levelScore;
	public int levelScoreExceptBananas;
	public int levelType;
	public int lifeScore;
	public int manualArrowIncr;
	public int manualArrowsOffset;
	public int mapHeight;
	public int sectionHeight;
	public int mapHeightPrecise;
	public int mapHeightScaled;
	public int mapViewX;
	public int mapViewY;
	public int mapWidth;
	public int sectionWidth;
	public int mapWidthPrecise;
	public int mapWidthScaled;
	public int maxTime;
	public int nBananasThisLevel;
	public int nBananasTotal;
	public int nPlatformsVisited;
	public int nTicksInAir;
	public int nextParticleSpawnTick;
	/**
	 * N_ONSCREEN_SECTIONS cells covering the map as an N_ONSCREEN_ROWS square grid. Each cell
	 * holds the static objects whose position falls inside it, or null when it has none.
	 */
	public GameObject[][] onScreenGrid;
	public int paintCountdown;
	/**
	 * Fixed pool of DeviceConstants.N_MAX_PARTICLES slots, recreated by every loadLevel. addObject
	 * fills the first empty slot, or replaces the particle with the latest birthTime when the pool
	 * is full.
	 */
	public GameObject[] particles;
	public GameObject[] pathsChainsAndWalls;
	public GameObject[] pickups;
	public GameObject[] platformsAndGoals;
	public GameObject player;
	public int playerStartPreciseX;
	public int playerStartPreciseY;
	/**
	 * Rebuilt from PRESSING_* bits at the start of every tick.
	 */
	public int pressDirection;
	/**
	 * When true at the sampling point in tick, MONKEY_TICK_REFERENCE is refreshed from the
	 * player's x velocity; if it was cleared during the tick, that refresh is skipped once and the
	 * flag is set again.
	 */
	public boolean resetReference;
	public boolean saveRms;
	public boolean slowMotion;
	private Vector spacings;
	public int speed;
	public int startIncr;
	public int startOffsetY;
	public int state;
	private Vector strings;
	public int subState;
	public int textAccX;
	public int textAccY;
	public int textSpeedX;
	public int textSpeedY;
	public int textX;
	public int textY;
	/**
	 * Ticks of play; it drives particle spawn timing and divides the level statistics in
	 * setLevelComplete.
	 */
	public int tick;
	/**
	 * Level clock in milliseconds: counts down from maxTime, or up from 0 in time attack.
	 */
	public int time;
	public int timeScore;
	public int timeScoreMultiplier;
	public int tmpLevelType;
	/**
	 * Scratch [levelType][attribute] Vectors, used only inside initBackgrounds and set to null
	 * when it ends.
	 */
	Vector[][] vBgData;
	public int viewEdgeDown;
	public int viewEdgeLeft;
	public int viewEdgeRight;
	public int viewEdgeUp;
	public int viewMaxSpeed;
	public int prevLevelType = -1;
	public int difficulty = 1;
	/**
	 * Sliding window of the per-tick distances; calculateSpeed shifts it left and appends the
	 * newest value.
	 */
	public int[] speedValues = new int[N_SPEED_AVG_VALUES];
	/**
	 * Centre of the view in precise units (the Engine.i2p scale). scrollView integrates viewAcc
	 * into viewVel and viewVel into viewPos.
	 */
	public MovementVector viewPos = new MovementVector();
	public MovementVector viewVel = new MovementVector();
	public MovementVector viewAcc = new MovementVector();
	/**
	 * Deferred list changes. addObject queues here and addObjects links the objects at the tail;
	 * removeObject queues and removeObjects unlinks. Objects created or removed while a loop walks
	 * the list therefore only change it when tick flushes the queues.
	 */
	public Vector objectsToAdd = new Vector();
	public Vector objectsToRemove = new Vector();
	/**
	 * Grid side length; the grid has the square of this many cells.
	 */
	public int N_ONSCREEN_ROWS = 6;
	public int N_ONSCREEN_SECTIONS = N_ONSCREEN_ROWS * N_ONSCREEN_ROWS;
	/**
	 * Per tiled bonus layer: the scroll period, the checker square size, and the colours. Colour 0
	 * clears the screen and colour i + 1 fills the squares of layer i.
	 */
	private final int[] BONUS_BACKGROUND_SIZES = { Engine.scale(128),
			Engine.scale(192), Engine.scale(256) };
	private final int[] BONUS_BACKGROUND_SQUARE_SIZES = { Engine.scale(32),
			Engine.scale(48), Engine.scale(64) };
	private final int[] BONUS_BACKGROUND_COLORS = { 11468605, 7657794,
			3912518, 167498 };
	public int viewWidth;
	public int viewHeight;
	public int viewOffsetY;
	/**
	 * Per-player values indexed by Engine.currentPlayer and sized by Engine.nPlayers in the
	 * constructor. In nLives, -1 marks a player who is out.
	 */
	public int[] character;
	public int[] nBananas;
	public int[] nContinues;
	public int[] nLives;
	public int[] playerLevelIndexes;
	public int[] playerLevelTries;
	public int[] timeAttackBestScores;
	public byte[] playerBallSprites;

	/**
	 * Builds the world for a new game and loads its first level. The shared graphics and sprites
	 * load only on the first construction; the per-player counters are created here or restored
	 * from Engine.save.
	 */
	public GameWorld(int playMode, int[] characters, int difficulty, int initialLevelIndex) {
		try {

			// Registers the two steering pad areas; tick queries them through ArrowKeyManager
			// while touch input is on.
			ArrowKeyManager.setLeftKey(GAME_LEFT_ARROW_X, GAME_ARROW_Y,
					GAME_TOUCH_WIDTH, GAME_TOUCH_HEIGHT);
			ArrowKeyManager.setRightKey(GAME_RIGHT_ARROW_X, GAME_ARROW_Y,
					GAME_TOUCH_WIDTH, GAME_TOUCH_HEIGHT);
			// Publishes this instance to GameObject before loadLevel at the end of the constructor
			// creates any objects.
			GameObject.gameWorld = this;

			viewWidth = Engine.WIDTH;
			viewHeight = Engine.HEIGHT;

			viewOffsetY = -(viewHeight / VIEW_OFFSET_DIVIDERS[2]);

			// initUIValues below reads hudBarImages and hudTimerImage, so loadGfx must have run
			// before it on the first construction.
			if (!gameWorldInitialized) {
				loadGfx();
			}

			initUIValues();

			if (!gameWorldInitialized) {
				AnimatedBitmap.initialize(N_SPRITES);

				// player and ball sprites are loaded per level
				for (int i = 0; i < N_SPRITES; ++i) {
					// A result of -1 from both lookups means the sprite is neither a player sprite
					// nor a ball sprite, so it is shared and can be loaded now.
					if (Engine.getIndexInArray(i, PLAYER_BALL_SPRITES) == -1
							&& Engine.getIndexInArray(i, PLAYER_SPRITES) == -1) {
						loadSprite(i);
					}
				}

				gameWorldInitialized = true;

			}

			// Rebuilds the background layer tables on every construction; they are static but are
			// derived only from constants.
			initBackgrounds();

			GameWorld.playMode = playMode;
			this.difficulty = difficulty;
			character = characters;
			score = new int[Engine.nPlayers];
			nBananas = new int[Engine.nPlayers];
			nContinues = new int[Engine.nPlayers];
			nLives = new int[Engine.nPlayers];
			// A normal game with a save restores continues, lives, score and bananas from save
			// slots 0, 1, 5 and 6. Otherwise every player starts with START_CONTINUES and
			// START_LIVES.
			if (playMode == PLAY_MODE_NORMAL && Engine.save != null) {
				nContinues[Engine.currentPlayer] = Engine.save[0];
				nLives[Engine.currentPlayer] = Engine.save[1];
				score[Engine.currentPlayer] = Engine.save[5];
				nBananas[Engine.currentPlayer] = Engine.save[6];
			} else {
				for (int i = 0; i < Engine.nPlayers; ++i) {
					nContinues[i] = START_CONTINUES;
					nLives[i] = START_LIVES;
				}
			}
			playerLevelIndexes = new int[Engine.nPlayers];
			for (int i = 0; i < Engine.nPlayers; i++) {
				playerLevelIndexes[i] = initialLevelIndex;
			}
			playerLevelTries = new int[Engine.nPlayers];
			// Best times exist only in multiplayer time attack; checkLevelScore tests the same
			// condition before it touches this array.
			if (playMode == PLAY_MODE_TIMEATTACK && Engine.nPlayers > 1) {
				timeAttackBestScores = new int[Engine.nPlayers];
			}
			Engine.currentPlayer = 0;
			playerBallSprites = new byte[Engine.nPlayers];
			for (int i = 0; i < Engine.nPlayers; i++) {
				// In multiplayer the ball sprite follows the player slot; in single play it
				// follows the chosen character.
				if (Engine.multiplayerPlayMode) {
					playerBallSprites[i] = PLAYER_BALL_SPRITES[i];
				} else {
					playerBallSprites[i] = PLAYER_BALL_SPRITES[characters[i]];
				}
			}

			// A fresh normal game creates a seven-slot save holding the character in slot 2 and
			// the difficulty in slot 3; loadLevel writes the other slots.
			if (!Demo.isEnabled() && playMode == PLAY_MODE_NORMAL && Engine.save == null) {
				Engine.save = new int[7];
				Engine.save[2] = character[Engine.currentPlayer];
				Engine.save[3] = difficulty;

			}
			loadLevel(LEVELS_INGAME[difficulty][initialLevelIndex]);
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns {first colour, second colour} as RGB ints for a platform type and its active flag.
	 * Inactive and locked platforms get 0 as the second colour, and an unknown type gets {0, 0}.
	 */
	public int[] getPlatformColors(int platformType, boolean active) {
		int c1 = 0;
		int c2 = 0;
		if (platformType == PLATFORM_STANDARD) {
			if (active) {
				c1 = 3986132;
				c2 = 1019302;
			} else {
				c1 = 2008245;
				c2 = 0;
			}
		} else if (platformType == PLATFORM_LOCKED) {
			c1 = 15118320;
			c2 = 0;
		} else if (platformType == PLATFORM_MOVING) {
			if (active) {
				c1 = 15531916;
				c2 = 35328;
			} else {
				c1 = 11599675;
				c2 = 0;
			}
		} else if (platformType == PLATFORM_CHAINED) {
			if (active) {
				c1 = 15577683;
				c2 = 9699328;
			} else {
				c1 = 15495936;
				c2 = 0;
			}
		}
		return new int[] { c1, c2 };
	}

	// tries each resource of the sprite until one loads
	public void loadSprite(int spriteId) {
		// Stops at the first resource that AnimatedBitmap accepts; if none loads, the method
		// returns without any error and the sprite stays missing.
		for (int j = 0; j < SPRITE_RESOURCES[spriteId].length; ++j) {
			if (AnimatedBitmap
					.loadSprite(spriteId, SPRITE_RESOURCES[spriteId][j])) {
				break;
			}
		}
	}

	/**
	 * Drops every reference held for the previous level before a new one is parsed. clearObjects
	 * also cuts the links between objects, so no object keeps another one reachable.
	 */
	public void clear() {
		goal = null;
		clearObjects();
		focusedObject = null;
		player = null;
		platformsAndGoals = null;
		hazards = null;
		pathsChainsAndWalls = null;
		pickups = null;
		particles = null;
		endOfLevelStrings = null;
		ingameFeatures = null;
		onScreenGrid = null;
		levelNameStrings = null;
		bgImages = null;
		bgLayerY = null;
		bgLayerOffsetX = null;
		// Requests a collection before the next level's data is allocated.
		System.gc();
	}

	/**
	 * Lays out the HUD around the centred timer image: the lives and bananas bars sit level with
	 * the top of the timer, and the score and speed bars line up with its bottom. Digits are
	 * right-aligned inside their bars, and hudHeight ends up at the bottom of the lowest text row.
	 */
	public void initUIValues() {
		int HUDBarW = hudBarImages[0].width;
		int HUDBarH = hudBarImages[0].height;

		hudTimerX = Engine.WIDTH >> 1;
		hudTimerY = Engine.scale(3);
		hudSecondsX = hudTimerX;
		hudSecondsY = hudTimerY + (hudTimerImage.height >> 1) + hudTimerImage.height
				/ 5;
		hudSecondsY -= 2;
		hudHundredsX = hudSecondsX;
		hudHundredsY = hudSecondsY;
		// Lifts the small-font time by half the difference between the large and small line
		// heights; subtraction binds tighter than the shift.
		hudSecondsSmallOffsetY = -(FontManager.lineHeight[1] - FontManager.lineHeight[0] >> 1);
		if (!Engine.USE_BITMAP_FONTS) {
			hudSecondsSmallOffsetY += 0;
		}

		// Left edge of the timer image: (WIDTH - timer width) / 2, because the shift binds weaker
		// than subtraction.
		int startX = Engine.WIDTH - hudTimerImage.width >> 1;
		// (startX - HUDBarW) / 2 centres the bar in the space left of the timer. Example: WIDTH
		// 480 and a 120-wide timer give startX 180, and an 83-wide bar gets x 48.
		hudLivesBarX = startX - HUDBarW >> 1;
		hudLivesBarY = hudTimerY + hudTimerImage.height / 10;

		// Mirror of the lives bar x across the screen; the bananas and speed bars are drawn
		// right-anchored at this x.
		hudBananasBarX = Engine.WIDTH - (startX - HUDBarW >> 1);
		hudBananasBarY = hudLivesBarY;

		hudScoreBarX = startX - HUDBarW >> 1;
		hudScoreBarY = hudTimerY + hudTimerImage.height - HUDBarH;

		hudSpeedBarX = Engine.WIDTH - (startX - HUDBarW >> 1);
		hudSpeedBarY = hudScoreBarY;

		// Right edge for the right-aligned lives digits: the bar's right edge minus half the slack
		// between the bar width and the width of the padded four-character string.
		hudLivesX = hudLivesBarX + HUDBarW
				- (HUDBarW - numbersWidth(false, Engine.fillZeros("", 4)) >> 1) + 0;
		hudLivesY = hudLivesBarY + (HUDBarH >> 1) + 0;

		// Icon placed left of a two-digit lives value, with 3 scaled pixels of gap.
		hudLivesIconX = hudLivesX - numbersWidth(false, Engine.fillZeros("", 2))
				- hudLivesIconImages[0].width - Engine.scale(3);
		hudLivesIconY = hudLivesBarY + (HUDBarH >> 1) - (hudLivesIconImages[0].height >> 1);

		hudBananasX = hudBananasBarX
				- (HUDBarW - numbersWidth(false, Engine.fillZeros("", 4)) >> 1);
		hudBananasY = hudLivesY;

		hudScoreX = hudScoreBarX + HUDBarW
				- (HUDBarW - numbersWidth(false, Engine.fillZeros("", 6)) >> 1);
		hudScoreY = hudSpeedBarY + (HUDBarH >> 1) + 0;

		hudSpeedX = hudSpeedBarX - (HUDBarW >> 1) + 0;
		hudSpeedY = hudScoreY;
		// Bottom of the HUD; overlay texts, the goal arrow and the end-of-level layout all keep
		// below it.
		hudHeight = hudScoreY + FontManager.lineHeight[0];

		hudPlayerNumberX = 3;
		hudPlayerNumberY = hudHeight;
	}

	/**
	 * Width of a number string in pixels. With bitmap fonts the font measures it. Otherwise every
	 * digit image is taken as the same width and neighbouring digits overlap by one pixel, so
	 * "123" with 10-pixel digits gives 10 * 3 - 2 = 28.
	 */
	public int numbersWidth(boolean large, String s) {
		int w = 0;

		if (Engine.USE_BITMAP_FONTS) {
			w = FontManager.stringWidth(large ? 1 : 0, s);

		} else {
			DeviceImage[] images = large ? Engine.numberLargeImages : Engine.numberSmallImages;
			w = images[0].width * s.length() - (s.length() - 1);
		}

		return w;
	}

	/**
	 * Reads a fixed sequence of length-prefixed byte arrays from one resource. Each read advances
	 * the stream, so the order of these calls must match the resource layout exactly. It must run
	 * before any GameWorld is constructed. An error leaves every table after the failing one null.
	 */
	public static void initArrays() {
		try {

			DataInputStream dis = new DataInputStream(
					new ByteArrayInputStream(
							ResourceManager.getResource(65638)));

			GameObject.N_TYPE_INTS = initByteArray(dis);
			GameObject.N_TYPE_INTS2 = initByteArray(dis);
			GameObject.N_TYPE_BOOLEANS = initByteArray(dis);
			GameObject.N_TYPE_OBJECTS = initByteArray(dis);
			GameObject.N_TYPE_IMAGES = initByteArray(dis);
			GOAL_TYPE_MAPPING = initByteArray(dis);
			SPRITE_PAINT_OFFSETS = initByteArray(dis);
			PAINT_OFFSETS = initByteArray(dis);
			// N_DIFFICULTIES menu lists come first, followed by the same number of in-game lists.
			LEVELS_MENU = new byte[N_DIFFICULTIES][];
			for (int i = 0; i < N_DIFFICULTIES; i++) {
				LEVELS_MENU[i] = initByteArray(dis);
			}
			LEVELS_INGAME = new byte[N_DIFFICULTIES][];
			for (int i = 0; i < N_DIFFICULTIES; i++) {
				LEVELS_INGAME[i] = initByteArray(dis);
			}

			dis.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * The length is a signed byte, so an array holds at most 127 entries. A negative length byte
	 * makes the allocation throw, and the caller's catch ends the whole read.
	 */
	public static byte[] initByteArray(DataInputStream dis) throws Exception {
		int length = dis.readByte();
		byte[] array = new byte[length];
		for (int i = 0; i < length; i++) {
			array[i] = dis.readByte();
		}
		return array;
	}

	/**
	 * Resets the per-level tick and the tilt sensor, clears the old world, then parses the
	 * resource registered for this level number.
	 */
	public void loadLevel(int newLevel) {
		gameContinue = false;
		tick = 0;
		Engine.acSensor.reset();

		clear();
		loadLevel(newLevel, ResourceManager.getResource(LEVEL_RESOURCES[newLevel]));
	}

	/**
	 * Parses one level and sets up everything needed to play it. Counts taken while parsing size
	 * the typed arrays, so each count increment must match what the sort loop later puts into that
	 * array. After parsing it positions the camera, loads the player sprites, resets the level
	 * counters, writes the save and queues help pages for features seen for the first time.
	 */
	public void loadLevel(int newLevel, byte[] levelData) {
		Engine.startLoading();
		level = newLevel;
		// Position of the level in this difficulty's in-game list, or -1 if it is not in the list.
		this.levelIndex = Engine.getIndexInArray(level, LEVELS_INGAME[difficulty]);
		// Menu position of the level, used as its highscore slot; -1 for a level that is not
		// listed in the menu.
		this.levelHighscoreIndex = Engine.getIndexInArray(
				LEVELS_INGAME[difficulty][levelIndex],
				LEVELS_MENU[difficulty]);
		int totalPlatformsAndGoals = 0;
		int totalHazards = 0;
		int totalPathsChainsAndWalls = 0;
		int totalPickups = 0;
		// Feature flags for the help pages: 0 moving platforms, 1 chains, 2 locked platforms, 3
		// fans, 4 bumpers.
		boolean[] setFeatures = new boolean[5];
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
					levelData));
			// Header layout: a level type byte, the time in whole seconds (multiplied by 1000 to
			// get milliseconds), the bonus flag, then the map width and height in map pixels.
			levelType = dis.readByte();
			maxTime = dis.readByte() * 1000;
			isBonus = dis.readBoolean();
			mapWidth = dis.readShort();
			mapHeight = dis.readShort();
			mapWidthScaled = Engine.scale(mapWidth);
			mapHeightScaled = Engine.scale(mapHeight);
			mapWidthPrecise = Engine.i2p(mapWidth);
			mapHeightPrecise = Engine.i2p(mapHeight);

			// The backgrounds depend on levelType, so they are built straight after the header has
			// been read.
			initBackground();
			prevLevelType = levelType;

			int curPlatformId = 0;
			nBananasTotal = 0;
			goalLargestNTiles = 0;
			Vector movingPlatforms = new Vector();
			Vector paths = new Vector();
			// The object count is followed by that many records. Each starts with a type byte, and
			// the rest of the layout depends on the type.
			int nObjects = dis.readShort();
			for (int i = 0; i < nObjects; ++i) {
				int type = dis.readByte();
				if (Engine.getIndexInArray(type, LEVEL_OBJECTS) != -1) {
					int x;
					int y;
					x = dis.readShort();
					y = dis.readShort();
					// Positions are shifted by paint offset pairs from SPRITE_PAINT_OFFSETS:
					// entries 4/5 for bananas, 6/7 for bunches, 10/11 for bumpers and 14/15 for
					// fans.
					if (type == LEVEL_BANANA) {
						// banana
						if (playMode != PLAY_MODE_TIMEATTACK) {
							x += SPRITE_PAINT_OFFSETS[4];
							y += SPRITE_PAINT_OFFSETS[5];
							addObject(GameObject.createPickup(PICKUP_BANANA, x, y));
							nBananasTotal++;
							++totalPickups;
						}
					} else if (type == LEVEL_BANANA_BUNCH) {
						// banana bunch
						if (playMode != PLAY_MODE_TIMEATTACK) {
							x += SPRITE_PAINT_OFFSETS[6];
							y += SPRITE_PAINT_OFFSETS[7];
							addObject(GameObject.createPickup(PICKUP_BANANA_BUNCH, x, y));
							// A bunch counts as BANANA_BUNCH_COUNT bananas toward the total shown
							// in the end-of-level statistics.
							nBananasTotal += BANANA_BUNCH_COUNT;
							++totalPickups;
						}
					} else if (type == LEVEL_BUMPER) {
						// bumper
						x += SPRITE_PAINT_OFFSETS[10];
						y += SPRITE_PAINT_OFFSETS[11];
						addObject(GameObject.createBumper(x, y));
						setFeatures[4] = true;
						++totalHazards;
					} else if (type == LEVEL_FAN_LEFT) {
						x += SPRITE_PAINT_OFFSETS[14];
						y += SPRITE_PAINT_OFFSETS[15];
						addObject(GameObject.createFan(x, y, DIRECTION_LEFT));
						setFeatures[3] = true;
						// Two hazard slots are reserved per fan. The hazards array is sized from
						// this count, and the sort loop places TYPE_FAN and TYPE_FAN_AREA objects
						// there.
						totalHazards += 2;

					} else if (type == LEVEL_FAN_RIGHT) {
						x += SPRITE_PAINT_OFFSETS[14];
						y += SPRITE_PAINT_OFFSETS[15];
						addObject(GameObject.createFan(x, y, DIRECTION_RIGHT));
						setFeatures[3] = true;
						totalHazards += 2;

					} else if (type == LEVEL_START_POINT) {
						// player start
						playerStartPreciseX = Engine.i2p(x + 18);
						playerStartPreciseY = Engine.i2p(y + 24);
					} else if (type == LEVEL_GOAL) {
						// createGoal reads the goal's own extra fields from the same stream, so
						// the position of the next record depends on it.
						GameObject goalPlatform = GameObject.createGoal(x, y,
								dis);
						addObject(goalPlatform);
						totalPlatformsAndGoals++;
					}
				} else if (type == LEVEL_CAMERA_PATH) {
					// camera path
					int nPoints = dis.readByte();
					// nPoints waypoints stored as flattened x,y pairs; a later camera path record
					// would replace this one.
					int[] cameraPath = new int[nPoints << 1];
					for (int j = 0; j < cameraPath.length; j += 2) {
						int x = dis.readShort();
						int y = dis.readShort();
						cameraPath[j] = x;
						cameraPath[j + 1] = y;
					}

					this.cameraPath = cameraPath;

				} else if (type == LEVEL_PATH) {
					// path with moving platforms
					boolean closedPath = dis.readBoolean();
					int pathSpeed = dis.readInt();
					int nPoints = dis.readByte();
					Vector platformsInPath = new Vector();
					int[] points = new int[nPoints << 1];
					int[] emptyPoints = new int[nPoints];
					for (int j = 0; j < points.length; j += 2) {
						int x = dis.readShort();
						int y = dis.readShort();
						emptyPoints[j >> 1] = dis.readBoolean() ? 1 : 0;
						boolean occupied = dis.readBoolean();
						points[j] = x;
						points[j + 1] = y;
						if (occupied) {
							int ptype = dis.readByte();
							dis.readShort();
							dis.readShort();
							// A rider starts out heading for the next point. Example with 5
							// points: a rider at point 2 gets step 3. A rider on the last point
							// wraps to 0 on a closed path and heads back to point 3 (nPoints - 2)
							// on an open one.
							int initialStep = (j >> 1) + 1;
							if (initialStep > nPoints - 1) {
								if (closedPath) {
									initialStep = 0;
								} else {
									initialStep = nPoints - 2;
								}
							}

							if (ptype == LEVEL_GOAL) {
								GameObject goalPlatform = GameObject
										.createGoal(x, y, dis);
								goalPlatform.ints[GOAL_PATH_STEP] = initialStep;
								goalPlatform.ints[GOAL_PATH_INCR] = 1;
								platformsInPath.addElement(goalPlatform);
								totalPlatformsAndGoals++;

							} else {
								GameObject cloudPlatform = GameObject
										.createPlatform(PLATFORM_MOVING, x, y, dis);
								cloudPlatform.ints[PLATFORM_PATH_STEP] = initialStep;
								platformsInPath.addElement(cloudPlatform);
								setFeatures[0] = true;
								totalPlatformsAndGoals++;

							}
						}

					}
					GameObject path = GameObject.createPath(points, emptyPoints,
							pathSpeed);
					path.booleans[PATH_LOOPING] = closedPath;

					paths.addElement(path);
					addObject(path);
					// Each rider gets its path in objects[0] and an initial velocity toward its
					// first target before it is queued.
					for (int j = 0; j < platformsInPath.size(); j++) {
						GameObject rider = (GameObject) platformsInPath
								.elementAt(j);
						rider.objects[0] = path;

						calcAndSetMovingPlatformSpeed(rider);
						addObject(rider);
					}
					totalPathsChainsAndWalls++;
				} else if (type == LEVEL_CHAIN) {
					// chain of rotating platforms
					int nPoints = dis.readByte();
					// Every chain takes the next id from curPlatformId; setPointTwins compares
					// platforms by this id.
					int chainId = curPlatformId;
					curPlatformId++;
					GameObject firstPlatform = null;
					GameObject lastPlatform = null;
					int[] plPoints = new int[nPoints << 1];
					for (int j = 0; j < plPoints.length; j += 2) {
						int x = dis.readShort();
						int y = dis.readShort();
						plPoints[j] = x;
						plPoints[j + 1] = y;

						// Three fields per point that are read and discarded here.
						dis.readByte();
						dis.readShort();
						dis.readShort();

						GameObject platform = GameObject.createPlatform(
								PLATFORM_CHAINED, x, y, dis);
						platform.ints[PLATFORM_CHAIN_ID] = chainId;

						addObject(platform);
						setFeatures[1] = true;
						totalPlatformsAndGoals++;

						// Each link points to its successor and stores the angle toward it. Every
						// link also points back to the first platform, which the input, movement
						// and activation code use to walk the whole chain.
						if (lastPlatform != null) {
							lastPlatform.objects[PLATFORM_NEXT_CHAINED] = platform;

							lastPlatform.ints[PLATFORM_NEXT_CHAINED_ANGLE] = Engine.getAngle(
									lastPlatform.pos.x, lastPlatform.pos.y,
									platform.pos.x, platform.pos.y);
						}
						if (firstPlatform == null) {
							firstPlatform = platform;
						}
						platform.objects[PLATFORM_FIRST_CHAINED] = firstPlatform;
						lastPlatform = platform;
					}

					addObject(GameObject.createChain(plPoints));
					totalPathsChainsAndWalls++;

				} else if (type == LEVEL_WALL) {
					int npoints = dis.readByte();
					int[] points = new int[npoints << 1];
					for (int j = 0; j < npoints << 1; j += 2) {
						int x = dis.readShort();
						int y = dis.readShort();
						// Wall points are converted to precise units here, unlike path and chain
						// points, which stay in map pixels.
						points[j] = Engine.i2p(x);
						points[j + 1] = Engine.i2p(y);
					}
					GameObject wall = GameObject.createWall(points);
					addObject(wall);
					totalPathsChainsAndWalls++;

				} else if (type == LEVEL_FALLOUT_LINE) {
					// fallout zone, one line per pair of consecutive points
					int npoints = dis.readByte();
					// -1 means there is no previous point yet, so n points produce n - 1 lines;
					// the coordinates are shifted left by 8 bits as they are stored.
					int lastX = -1;
					int lastY = -1;
					for (int j = 0; j < npoints << 1; j += 2) {
						int x = dis.readShort();
						int y = dis.readShort();
						if (lastX != -1) {
							GameObject falloutLine = GameObject
									.createFalloutLine(new int[] { lastX << 8,
											lastY << 8, x << 8, y << 8 });
							addObject(falloutLine);
						}
						lastX = x;
						lastY = y;

					}
				} else {
					// Standard, moving and locked platforms: x and y shorts followed by the
					// platform fields read by createPlatform.
					int x = dis.readShort();
					int y = dis.readShort();
					int platformType = -1;

					GameObject platform;
					if (type == LEVEL_PLATFORM_STANDARD) {
						platformType = PLATFORM_STANDARD;
					} else if (type == LEVEL_PLATFORM_MOVING) {
						platformType = PLATFORM_MOVING;
						setFeatures[0] = true;

					} else if (type == LEVEL_PLATFORM_LOCKED) {
						platformType = PLATFORM_LOCKED;
						setFeatures[2] = true;
					}
					platform = GameObject.createPlatform(platformType, x, y,
							dis);
					if (platformType != PLATFORM_MOVING) {
						addObject(platform);
						totalPlatformsAndGoals++;

						movingPlatforms.addElement(platform);

					}
				}
			}
			dis.close();
		} catch (Exception e) {
		}

		// Whatever the camera path held, its last waypoint becomes the player start, so the pan
		// always ends there.
		cameraPath[cameraPath.length - 2] = Engine.p2i(playerStartPreciseX);
		cameraPath[cameraPath.length - 1] = Engine.p2i(playerStartPreciseY);

		cameraPathStep = 0;
		// A bare GameObject on the first waypoint serves as the camera target during the pan;
		// scrollView follows focusedObject.
		focusedObject = new GameObject(0, Engine.i2p(cameraPath[0]), Engine.i2p(cameraPath[1]));

		viewMaxSpeed = MAX_VIEW_SPEED_PAN;
		// Player sprites are replaced only when the needed one is not loaded. All four are erased
		// first, so only the current character's sprite stays in memory.
		int playerSpriteHandle = PLAYER_SPRITES[Engine.startCharacters[Engine.currentPlayer]];
		if (!AnimatedBitmap.exists(playerSpriteHandle)) {
			for (int i = 0; i < 4; i++) {
				AnimatedBitmap.eraseSprite(PLAYER_SPRITES[i]);
			}
			loadSprite(playerSpriteHandle);
		}

		int playerBallSpriteHandle = playerBallSprites[Engine.currentPlayer];
		if (!AnimatedBitmap.exists(playerBallSpriteHandle)) {
			for (int i = 0; i < playerBallSprites.length; i++) {
				AnimatedBitmap.eraseSprite(playerBallSprites[i]);
			}
			loadSprite(playerBallSpriteHandle);
		}
		// Created off the map at (-1000, -1000); the start sequence moves it to the start point.
		player = GameObject.createPlayer(Engine.startCharacters[Engine.currentPlayer], -1000,
				-1000);
		// When the goal lies more than 2560 precise units left of the start, animation 3 is used
		// instead; startDone makes the same test.
		if (!isBonus && this.goal.pos.x < this.playerStartPreciseX - 2560) {
			player.startAnimation(3);
		}
		addObject(player);
		// Flushes the queue so that the sort below sees every parsed object and the player.
		addObjects();
		particles = new GameObject[DeviceConstants.N_MAX_PARTICLES];

		platformsAndGoals = new GameObject[totalPlatformsAndGoals];
		hazards = new GameObject[totalHazards];
		pathsChainsAndWalls = new GameObject[totalPathsChainsAndWalls];
		pickups = new GameObject[totalPickups];

		int nplatformsAndGoals = 0;
		int nhazards = 0;
		int nPathsChainsAndWalls = 0;
		int npickups = 0;
		GameObject go = firstObject;

		// sort the objects into the typed arrays
		while (go != null) {
			GameObject[] array = null;
			int index = -1;
			// Types not listed here, such as the player and fallout lines, stay only in the linked
			// list.
			switch (go.type) {
			case TYPE_PLATFORM:
			case TYPE_GOAL:
				array = platformsAndGoals;
				index = nplatformsAndGoals++;
				break;
			case TYPE_FAN:
			case TYPE_FAN_AREA:
			case TYPE_BUMPER:
				array = hazards;
				index = nhazards++;
				break;
			case TYPE_PICKUP:
				index = npickups++;
				array = pickups;
				break;
			case TYPE_PATH:
			case TYPE_WALL:
			case TYPE_CHAIN:
				index = nPathsChainsAndWalls++;
				array = pathsChainsAndWalls;
				break;
			}
			if (array != null) {
				go.array = array;
				go.arrayIndex = index;
				array[index] = go;
			}
			go = go.nextObject;
		}

		// Needs the typed arrays that were just filled.
		setupOnScreenGrid();

		setPointTwins();

		// Practice keeps no running score or banana count between attempts.
		if (playMode == PLAY_MODE_PRACTICE) {
			score[Engine.currentPlayer] = 0;
			nBananas[Engine.currentPlayer] = 0;
		}
		isLevelHighscore = false;
		isTotalHighscore = false;
		isLevelUnlocked = false;
		nBananasThisLevel = 0;

		if (playMode == PLAY_MODE_TIMEATTACK) {
			time = 0;
		} else {
			time = maxTime;
		}
		distanceTravelled = 0;
		nPlatformsVisited = 0;
		nTicksInAir = 0;
		goalHit = false;
		// Start marker bounce starts at 0 and moves upward first.
		startOffsetY = 0;
		startIncr = -START_INCR;
		goalArrowWhite = false;
		goalArrowTickCountdown = -1;
		resetReference = true;
		difficultyCompleted = false;
		// The first ocean spawn comes after one full interval; the volcano interval depends on how
		// far down the map the view is.
		if (levelType == LEVEL_OCEAN) {
			nextParticleSpawnTick = BUBBLE_FISH_SPAWN_INTERVAL;
		} else if (levelType == LEVEL_VOLCANO) {
			nextParticleSpawnTick = getLavaGlowSpawnInterval();
		}
		hurryUp = false;
		extraLife = false;
		bananaAnimationHandle = AnimatedBitmap.startAnimation(0);
		bananaBunchAnimationHandle = AnimatedBitmap.startAnimation(0);
		// The player can move but has no gravity or collision until startDone.
		settingPlayerCollision = false;
		settingPlayerGravity = false;
		settingMovePlayer = true;
		settingGameOver = false;

		// The first try shows the level name and the camera pan. Retries put the camera target on
		// the start and go straight to the start sequence.
		if (playerLevelTries[Engine.currentPlayer] == 0) {
			setLevelName();
		} else {
			focusedObject.setPosition(Engine.i2p(cameraPath[cameraPath.length - 2]),
					Engine.i2p(cameraPath[cameraPath.length - 1]));
			setStart();
		}
		// A forced scroll snaps the view to the target with zero velocity.
		scrollView(true);

		checkOnScreen();
		tickObjects();

		putBackgroundLayersInPlace();
		Engine.fadeIn(false, -1);
		boolean save = false;
		// A normal game saves the level reached and the player's counters each time a level loads.
		if (!Demo.isEnabled() && playMode == PLAY_MODE_NORMAL) {
			Engine.save[4] = levelIndex;
			Engine.save[0] = nContinues[Engine.currentPlayer];
			Engine.save[1] = nLives[Engine.currentPlayer];
			Engine.save[5] = score[Engine.currentPlayer];
			Engine.save[6] = nBananas[Engine.currentPlayer];
			save = true;
		}
		// A feature used in this level that has never been seen before is marked as seen and
		// queued as a help page; either marking or the normal-game save triggers one write.
		for (int i = 0; i < 5; i++) {
			if (setFeatures[i] && !Engine.seenFeatures[i]) {
				Engine.seenFeatures[i] = true;
				save = true;
				if (ingameFeatures == null) {
					ingameFeatures = new Vector();
				}
				ingameFeatures.addElement(new Integer(i));
			}
		}

		// Shows the first queued help page, or enters the game directly when there is none.
		setNextFeature();
		if (save) {
			Engine.saveRMS(0);
		}
		playMusic();
		Engine.stopLoading();

	}

	/**
	 * For each chained platform, collects the other platforms of the same chain whose point arrays
	 * ints2[0] are equal element by element, and stores them in pointTwins. tick clears the
	 * per-tick update flags of every platform that has twins. The check compares every pair, so it
	 * costs the square of the platform count.
	 */
	public void setPointTwins() {
		for (int i = 0; i < platformsAndGoals.length; i++) {
			GameObject go = platformsAndGoals[i];

			Vector twins = new Vector();
			for (int j = 0; j < platformsAndGoals.length; j++) {
				if (i == j) {
					continue;
				}
				GameObject other = platformsAndGoals[j];
				if (go.type == TYPE_PLATFORM
						&& go.ints[PLATFORM_TYPE] == PLATFORM_CHAINED
						&& other.type == TYPE_PLATFORM
						&& other.ints[PLATFORM_TYPE] == PLATFORM_CHAINED
						&& go.ints[PLATFORM_CHAIN_ID] == other.ints[PLATFORM_CHAIN_ID]) {
					// Arrays of different lengths are never twins; equal lengths are then compared
					// value by value.
					boolean theSame = go.ints2[0].length == other.ints2[0].length;
					if (theSame) {
						for (int k = 0; k < go.ints2[0].length; k++) {
							if (go.ints2[0][k] != other.ints2[0][k]) {
								theSame = false;
								break;
							}
						}
					}
					if (theSame) {
						twins.addElement(other);
					}
				}
			}
			if (twins.size() > 0) {
				go.pointTwins = new GameObject[twins.size()];
				twins.copyInto(go.pointTwins);
			}
		}
	}

	/**
	 * perc is how far down the map the view centre is, in percent. (100 - perc) >> 4, never below
	 * 3, gives the ticks to the next glow: 6 at the top, 4 at 25 percent, and 3 from about 60
	 * percent down. Lower views spawn glows more often.
	 */
	public int getLavaGlowSpawnInterval() {

		int perc = Engine.p2i(viewPos.y) * 100 / mapHeight;

		return Math.max(3, 100 - perc >> 4);
	}

	/**
	 * Shows one queued feature page per call (text 37 + index). With none left, it returns to the
	 * game in Engine.STATE_GAME.
	 */
	public void setNextFeature() {
		// Takes one page off the front of the queue and sets the queue to null once it is empty,
		// so the next call enters the game.
		if (ingameFeatures != null && ingameFeatures.size() > 0) {
			int index = ((Integer) ingameFeatures.elementAt(0)).intValue();
			ingameFeatures.removeElementAt(0);
			if (ingameFeatures.size() == 0) {
				ingameFeatures = null;
			}

			Engine.currentForm = 9;
			MenuManager.dontUnloadResources = true;
			MenuManager.setForm(null, Engine.getText(index + 36 + 1), 30, -1, -1);
			MenuManager.dontUnloadResources = false;
			MenuManager.menuAction[14] = true;

		} else {
			// No pages left: returns to the game with the HUD drawn.
			ingameFeatures = null;
			MenuManager.toGame();
			drawHud = true;
			Engine.state = Engine.STATE_GAME;

		}
	}

	/**
	 * Walks the list and clears every link and array back-reference so the old objects share no
	 * references; the typed arrays themselves are dropped in clear.
	 */
	private void clearObjects() {
		GameObject goNext;
		GameObject go = firstObject;

		while (go != null) {
			goNext = go.nextObject;
			go.prevObject = null;
			go.nextObject = null;
			go.array = null;

			go.arrayIndexOnScreenArray = null;
			go = goNext;
		}
		firstObject = null;
		lastObject = null;
	}

	/**
	 * Each split count must match how the frames are indexed later: 8 goal arrow directions in
	 * drawHud, 4 HUD bars, 4 lives icons indexed by character, 2 touch pad frames for left and
	 * right.
	 */
	private void loadGfx() {

		hudLivesIconImages = new DeviceImage(65567).divide(4);
		goalArrowImages = new DeviceImage(65555).divide(8);
		// The white arrows use the same image with the PLTE palette chunk from a second resource
		// inserted, so they keep the frame layout of goalArrowImages.
		goalArrowWhiteImages = new DeviceImage(Engine.insertPLTE(
				ResourceManager.getResource(65555),
				ResourceManager.getResource(65556))).divide(8);

		hudArrowImages = new DeviceImage(65558).divide(4);

		hudBarImages = new DeviceImage(65559).divide(4);

		platformPivotImages = new DeviceImage(65651).divide(3);
		platformTileImages = new DeviceImage(65652).divide(DeviceConstants.PLATFORM_TILE_DIVIDER);

		goalTileImages = new DeviceImage(65585).divide(4);
		goalTileTransitionImages = new DeviceImage(65586)
				.divide(10);
		goalTileEndImages = new DeviceImage(65584).divide(8);
		hudTimerImage = new DeviceImage(65587);
		trackEndImage = new DeviceImage(65589);
		touchPadOn = new DeviceImage(65657).divide(2);
		touchPadOff = new DeviceImage(65658).divide(2);
	}

	/**
	 * Loads nImages images from consecutive resource ids starting at base.
	 */
	public static DeviceImage[] divideImageByName(int base, int nImages) {
		DeviceImage di[] = new DeviceImage[nImages];
		for (int i = 0; i < nImages; i++) {
			di[i] = new DeviceImage(base + i);
		}
		return di;
	}

	/**
	 * Handle ranges: below 10 a plain goal tile, 10 to 19 a transition tile (handle minus 10), 20
	 * and up an end tile (handle minus 20). Example: 23 gives goalTileEndImages[3].
	 */
	public static DeviceImage getGoalTileImage(int handle) {
		return handle < 10 ? goalTileImages[handle]
				: (handle < 20 ? goalTileTransitionImages[handle - 10]
						: goalTileEndImages[handle - 20]);
	}

	public void setState(int state) {
		setState(state, 0);
	}

	/**
	 * Every state change stamps gameTime, which the timed substates in tick compare against.
	 */
	public void setState(int state, int subState) {
		this.state = state;
		this.subState = subState;
		this.lastStateChangeTime = gameTime;
	}

	public boolean isState(int state) {
		return this.state == state;
	}

	public boolean isState(int state, int subState) {
		return this.state == state && this.subState == subState;
	}

	/**
	 * True for the given main state with a subState at or past the given one; this relies on each
	 * group's substates being numbered in the order they are entered.
	 */
	public boolean isAtLeastState(int state, int subState) {
		return this.state == state && this.subState >= subState;
	}

	/**
	 * A player with 0 lives still counts as left; only -1 means out.
	 */
	public boolean playersLeft() {
		for (int i = 0; i < Engine.nPlayers; i++) {
			if (nLives[i] >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks only at the players after the current one, without wrapping, for one with lives and
	 * levels remaining.
	 */
	public boolean hasMorePlayersThisRound() {
		for (int i = Engine.currentPlayer + 1; i < Engine.nPlayers; i++) {
			if (nLives[i] >= 0
					&& (playerLevelIndexes[i] <= LEVELS_INGAME[difficulty].length - 1)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Advances round-robin to the next player who is not out (-1 lives) and still has a level
	 * left. It returns false after more than nPlayers advances without a match, and
	 * Engine.currentPlayer has moved even then. Example: 3 players, current 0, player 1 out: it
	 * moves to 1, rejects it, and stops at 2.
	 */
	public boolean nextPlayer() {
		int turnsToSkip = 0;
		do {
			Engine.currentPlayer = (Engine.currentPlayer + 1) % Engine.nPlayers;
			if (turnsToSkip > Engine.nPlayers) {
				return false;
			}
			turnsToSkip++;
		} while (nLives[Engine.currentPlayer] == -1
				|| (playerLevelIndexes[Engine.currentPlayer] > LEVELS_INGAME[difficulty].length - 1));
		return true;
	}

	public void tick() {

		// Cheat keys: pound skips a level (in single play it completes the level when there is no
		// next one), star restarts it, and K_UR completes it on the spot.
		if (Engine.cheatOn) {
			if (Engine.key(K_POUND)) {
				if (Engine.multiplayerPlayMode) {
					playerLevelIndexes[Engine.currentPlayer]++;
				} else {
					if (getNextLevel(levelIndex) != -1) {
						Engine.fadeOut(false, FADE_EVENT_GAMEWORLD_NEXT_LEVEL);
						return;
					} else {
						if (!isState(STATE_END_OF_LEVEL)) {
							player.stop();
							settingPlayerGravity = false;
							setLevelComplete(0);
						}
					}
				}

			}
			if (Engine.key(K_STAR)) {
				Engine.fadeOut(false, FADE_EVENT_GAMEWORLD_RESTART_LEVEL);
				return;
			}
			if (Engine.key(K_UR) && !isState(STATE_END_OF_LEVEL)) {
				player.stop();
				settingPlayerGravity = false;
				setLevelComplete(0);
			}
		}
		// Debug touch areas add lives (capped at 99), score (capped at MAX_SCORE) or bananas.
		if (Main.DEBUG) {
			if (Engine.hasCenterPointer(Device.WIDTH / 2 - 168, 20,
					100, 30)) {
				nLives[Engine.currentPlayer] += 1;
				if (nLives[Engine.currentPlayer] > 99) {
					nLives[Engine.currentPlayer] = 99;
				}
			} else if (Engine.hasCenterPointer(Device.WIDTH / 2 - 168, 50, 100, 30)) {
				score[Engine.currentPlayer] += 10000;
				if (score[Engine.currentPlayer] > MAX_SCORE) {
					score[Engine.currentPlayer] = MAX_SCORE;
				}
			} else if (Engine.hasCenterPointer(Device.WIDTH / 2 + 168, 20,
					100, 30)) {
				nBananas[Engine.currentPlayer] += 10;
			}
		}

		pressDirection = PRESSING_NONE;
		// Steering input is read only while a platform that is not locked is active.
		if (activePlatform != null && activePlatform.ints[PLATFORM_TYPE] != PLATFORM_LOCKED) {

			if (Engine.isPressed(K_LEFT) || (Engine.touchOn && isState(STATE_GAME)
					&& ArrowKeyManager.touchLeftKey())) {
				pressDirection |= PRESSING_LEFT;

			} else if (Engine.isPressed(K_RIGHT) || (Engine.touchOn && isState(STATE_GAME)
					&& ArrowKeyManager.touchRightKey())) {
				pressDirection |= PRESSING_RIGHT;

			}
			// Tilt steering is used in touch mode when the touch pads are off; a tilt past
			// Engine.accelerationValue counts as holding that side.
			if (isState(STATE_GAME) && Main.isTouchMode && !Engine.touchOn) {
				// tilt steering
				float sensorValue = Engine.acSensor.getAxisY();
				if (sensorValue < -Engine.accelerationValue) {
					pressDirection |= PRESSING_LEFT;

				} else if (sensorValue > Engine.accelerationValue) {
					pressDirection |= PRESSING_RIGHT;

				}

			}
		}
		// In STATE_PAUSE K_SOFT_BACK also resumes; in touch mode it always toggles.
		if (isState(STATE_GAME) || isState(STATE_PAUSE)) {
			if (Main.isTouchMode && Engine.key(K_STAR)
					|| GamePad.isKeyPress(K_STAR) || (isState(STATE_PAUSE) && Engine.key(K_SOFT_BACK))
					|| (Main.isTouchMode && Engine.key(K_SOFT_BACK))) {
				togglePause();
			}
			// After unpausing, the game resumes once the view is back within 5 map pixels of the
			// player's resting spot, or after more than 3 ticks with the view pinned at an edge
			// where it cannot get any closer.
			if (isState(STATE_PAUSE, STATE_PAUSE_FOCUSING)) {
				boolean ready = !canScrollLeft || !canScrollRight
						|| !canScrollDown;
				if (ready) {
					++forceResumeTicks;
				}
				if (forceResumeTicks > 3
						|| (Math.abs(viewPos.x - player.pos.x) < Engine.i2p(5) && Math.abs(viewPos.y
								- player.pos.y + Engine.i2p(viewOffsetY)) < Engine.i2p(5))) {
					viewMaxSpeed = MAX_VIEW_SPEED_NORMAL;
					setState(STATE_GAME);
				}
			}
		}
		// Cleared every tick and set again only while steering actually pushes the ball.
		player.booleans[MONKEY_STEERING] = false;
		if (isState(STATE_GAME)) {
			// Steering works only CONTROL_MONKEY_WAIT milliseconds after the last collision; each
			// tick adds 32 to the acceleration toward the pressed side, and left wins when both
			// bits are set.
			if (gameTime >= player.ints[MONKEY_LAST_COLLISION_TIME] + CONTROL_MONKEY_WAIT) {
				if ((pressDirection & PRESSING_LEFT) != 0) {
					player.acc.x -= 32;
					player.booleans[MONKEY_STEERING] = true;

				} else if ((pressDirection & PRESSING_RIGHT) != 0) {
					player.acc.x += 32;
					player.booleans[MONKEY_STEERING] = true;

				}

			}
		}
		// The extra-life text ends once its vertical speed is no longer negative; the hurry-up
		// text ends after it has scrolled 50 scaled pixels past the right edge.
		if (extraLife && textSpeedY >= 0) {
			extraLife = false;
		}
		if (hurryUp && textX >= viewWidth + Engine.scale(50)) {
			hurryUp = false;
		}
		if (!isBonus
				&& (isState(STATE_START) || isState(STATE_GAME) || isState(STATE_PAUSE))) {
			// blink the goal arrow faster the closer the goal is
			if (goalArrowWhite) {
				goalArrowWhite = false;

			} else if (goalArrowTickCountdown > 0) {
				--goalArrowTickCountdown;
				if (goalArrowTickCountdown == 0) {
					goalArrowTickCountdown = -1;
					goalArrowWhite = true;
				}

			} else {
				// Ticks until the next flash: the distance in precise units divided by 20000, at
				// least 1. Above 20 ticks the arrow stops flashing. Example: a goal 100000 away
				// flashes every 5 ticks.
				goalArrowTickCountdown = Math.max(1, Engine.getDistance(viewPos.x,
						viewPos.y, goal.pos.x, goal.pos.y) / 20000);

				if (goalArrowTickCountdown > 20) {
					goalArrowTickCountdown = -1;
				}
			}
		}
		// Overlay text motion: acceleration goes into speed and speed into position; the text is
		// then kept below the HUD.
		if (textAccX != 0) {
			textSpeedX += textAccX;
		}
		if (textAccY != 0) {
			textSpeedY += textAccY;
		}
		if (textSpeedX != 0) {
			textX += textSpeedX;
		}
		if (textSpeedY != 0) {
			textY += textSpeedY;
		}
		if (textY < hudHeight + FontManager.lineHeight[1]) {
			textY = hudHeight + FontManager.lineHeight[1];
		}
		// Resets the twin update flags before any platform moves, so each twin group is refreshed
		// at most once this tick.
		for (int i = 0; i < platformsAndGoals.length; i++) {
			GameObject go = platformsAndGoals[i];
			if (go.pointTwins != null) {
				go.booleans[PLATFORM_POINT_TWIN_UPDATED_THIS_TICK] = false;
				go.booleans[PLATFORM_DRAWPOINT_TWIN_UPDATED_THIS_TICK] = false;
			}
		}
		// Input sets rotation speed and charge before tickPlatforms applies damping and
		// return-to-rest.
		if (isState(STATE_GAME)) {
			tickActivePlatform();
		}
		if (!isState(STATE_PAUSE)) {
			tickPlatforms();
			computeForces();
			moveObjects();

			if (resetReference) {
				player.ints[MONKEY_TICK_REFERENCE] = player.vel.x;
			} else {
				resetReference = true;
			}
			// Four sub-steps of 64 each, adding up to the 1 << 8 that moveObjects gives particles
			// in one step. Collision is checked after each quarter move, with platforms moved and
			// rotated in step with the player.
			int fixedDeltaTime = 64;
			for (int i = 0; i < 4; i++) {
				if (isState(STATE_GAME)) {
					moveAndRotatePlatforms(fixedDeltaTime);
				}
				if (settingMovePlayer) {
					moveObject(player, fixedDeltaTime);
				}
				if (settingPlayerCollision) {
					checkCollision(player, fixedDeltaTime);
				}
			}
			// Falls out when the player passes below the map or more than 46080 precise units
			// beyond either side, and did not collide this tick.
			if (state == STATE_GAME && !player.collided
					&& (player.collisionY > mapHeightPrecise || player.collisionX < -46080
							|| player.collisionX + player.collisionWidth > mapWidthPrecise
									+ 46080)) {
				setFallout();
			}
			// Draw points are refreshed after all movement and before scrolling and visibility
			// checks.
			updatePlatformDrawPoints();

			scrollView(false);

			tickObjects();
			// Removals are applied before additions, and the visibility pass then sees the updated
			// list.
			removeObjects();
			addObjects();
			checkOnScreen();
			if (isState(STATE_GAME)) {
				findActivePlatform();
			}

			if (levelType == LEVEL_OCEAN) {
				if (tick >= nextParticleSpawnTick) {
					nextParticleSpawnTick = tick + BUBBLE_FISH_SPAWN_INTERVAL;

					// 70 percent bubbles rising from the bottom of the view, otherwise a fish
					// crossing it. The spawn area is shifted a quarter view width ahead of the
					// player's direction of travel.
					if (Engine.rndPositive(100) < 70) {
						int xSrc = viewPos.x;
						if (player.vel.x > 0) {
							xSrc += Engine.i2p(Engine.unScale(viewWidth >> 2));
						} else {
							xSrc -= Engine.i2p(Engine.unScale(viewWidth >> 2));
						}
						GameObject bubble = GameObject.createParticle(PARTICLE_TYPE_BUBBLE,
								SPRITE_BUBBLE, Engine.rnd(Engine.i2p(viewWidth << 1)) + xSrc,
								viewPos.y
										+ Engine.i2p((viewHeight >> 1) - viewOffsetY));
						bubble.removeAfterAnimationWrapped = false;
						bubble.vel.y = -(Engine.rndPositive(256) + 256);
						addObject(bubble);
					} else {
						GameObject fish = GameObject
								.createParticle(
										PARTICLE_TYPE_FISH,
										Engine.rndPositive(100) < 50 ? SPRITE_FISH1 : SPRITE_FISH2,
										0,
										viewPos.y + Engine.i2p(viewHeight / 3)
												+ Engine.rnd(Engine.i2p(viewHeight * 2 / 3))
												- Engine.i2p(viewOffsetY));
						fish.removeAfterAnimationWrapped = false;
						// Fish swim right to left only when the player is not moving left faster
						// than 1280 and a coin flip agrees; otherwise they swim left to right,
						// starting just off the matching edge.
						if (player.vel.x >= -1280 && Engine.rndPositive(100) >= 50) {
							// right to left
							fish.setX(viewPos.x
									+ Engine.i2p(Engine.unScale(viewWidth >> 1)
											+ AnimatedBitmap.getWidth(SPRITE_FISH1)));
							fish.vel.x = -(Engine.rndPositive(512) + 256);
							fish.startAnimation(0);
						} else {
							// left to right
							fish.setX(viewPos.x
									- Engine.i2p(Engine.unScale(viewWidth >> 1)
											+ AnimatedBitmap.getWidth(SPRITE_FISH1)));
							fish.vel.x = Engine.rndPositive(512) + 256;
							fish.startAnimation(1);
						}
						addObject(fish);
					}
				}
			} else if (levelType == LEVEL_VOLCANO) {
				if (tick >= nextParticleSpawnTick) {
					nextParticleSpawnTick = tick + getLavaGlowSpawnInterval();

					int xSrc = viewPos.x;
					if (player.vel.x > 0) {
						xSrc += Engine.i2p(Engine.unScale(viewWidth >> 2));
					} else {
						xSrc -= Engine.i2p(Engine.unScale(viewWidth >> 2));
					}
					GameObject lavaGlow = GameObject.createParticle(
							PARTICLE_TYPE_LAVAGLOW, -1, Engine.rnd(Engine.i2p(viewWidth << 1)) + xSrc,
							viewPos.y + Engine.i2p((viewHeight >> 1) - viewOffsetY));
					lavaGlow.removeAfterAnimationWrapped = false;
					lavaGlow.booleans[PARTICLE_SPINNING] = true;
					lavaGlow.ints[PARTICLE_START_X] = lavaGlow.pos.x;
					lavaGlow.keepAcceleration = true;
					lavaGlow.vel.x = -(Engine.rndPositive(5) * 256 + 256);
					lavaGlow.acc.x = -(lavaGlow.vel.x >> 2);
					lavaGlow.vel.y = -256 - Engine.rndPositive(768);
					lavaGlow.ints[PARTICLE_SIZE] = Engine.rndPositive(3) + 1;
					// Lifetime is 1500 to 4499 milliseconds. The red and green steps spread the
					// colour fade over the lifetime in ticks; for example 60 life ticks give a red
					// step of -((135 / 60) << 16), which is -(2 << 16).
					int lifeTime = Engine.rndPositive(3000) + 1500;
					lavaGlow.removeTime = gameTime + lifeTime;
					int nLifeTicks = lifeTime / MILLIS_PER_TICK;

					// start color and per-tick fade of the red and green parts
					lavaGlow.ints[PARTICLE_COLOR] = LAVA_GLOW_START_COLOR;
					lavaGlow.ints[PARTICLE_COLOR_INCR_R] = -(135 / nLifeTicks << 16);
					lavaGlow.ints[PARTICLE_COLOR_INCR_G] = -(174 / nLifeTicks << 8);
					addObject(lavaGlow);

				}
			}
		} else {
			// While paused, only scrolling and visibility run. Moving platforms, paths, walls,
			// chains and goals on paths update onScreen here directly, because the grid holds only
			// static objects.
			scrollView(false);
			GameObject go = firstObject;
			while (go != null) {
				if ((go.type == TYPE_PLATFORM || go.type == TYPE_PATH
						|| go.type == TYPE_WALL || go.type == TYPE_CHAIN || go.type == TYPE_GOAL)
						&& (go.type != TYPE_GOAL || go.objects[GOAL_PATH] != null)
						&& (go.type != TYPE_PLATFORM || go.ints[PLATFORM_TYPE] == PLATFORM_MOVING)) {
					go.onScreen = go.isOnScreen();
				}
				go = go.nextObject;
			}
			checkOnScreen();
		}

		// tick and gameTime advance only in Engine.STATE_GAME and outside free camera, so timers
		// measured against gameTime freeze while the view is scrolled by hand.
		if (Engine.state == Engine.STATE_GAME && this.cameraMode != CAMERA_MODE_MANUAL) {
			++this.tick;
			this.gameTime += MILLIS_PER_TICK;
		}
		// Both counters restart from 0 before gameTime can overflow.
		if (this.gameTime > Integer.MAX_VALUE - 100) {
			this.tick = this.gameTime = 0;
		}
		if (this.state == STATE_GAME) {
			int oldTime = this.time;
			if (playMode == PLAY_MODE_TIMEATTACK) {
				this.time += MILLIS_PER_TICK;
				if (this.time > TIMEATTACK_MAX_TIME) {
					this.time = TIMEATTACK_MAX_TIME;
					this.setTimeOver();
				}
			} else {
				this.time -= MILLIS_PER_TICK;
				// Fires once, on the tick the countdown crosses HURRY_UP_TIME: the hurry-up text
				// starts off the left edge and the hurry music starts.
				if (oldTime >= HURRY_UP_TIME && this.time < HURRY_UP_TIME) {
					this.hurryUp = true;
					this.textX = -Engine.scale(50);
					this.textAccX = 0;
					this.textSpeedX = Engine.scale(13);
					Device.soundFunction(SOUND_STOP);
					Device.soundFunction(SOUND_PLAY, 7);

				}
				if (this.time < 0) {
					this.time = 0;
					this.setTimeOver();
				}
			}
		}
		calculateSpeed();

		if (isState(STATE_CAMERA_PAN, STATE_CAMERA_PAN_LEVEL)
				|| isState(STATE_LEVEL_NAME)) {
			// skip the camera pan
			if (Engine.keyFire() || Engine.key(K_SOFT_SELECT) || Engine.hasAnyKeyPressed()) {
				// Skipping moves the camera target to the start and flies there at the fast speed;
				// the pan-to-start substate then waits for the view to arrive.
				focusedObject.setPosition(Engine.i2p(cameraPath[cameraPath.length - 2]),
						Engine.i2p(cameraPath[cameraPath.length - 1]));
				viewMaxSpeed = MAX_VIEW_SPEED_FAST_TO_START;
				cameraMode = CAMERA_MODE_NORMAL;
				setState(STATE_CAMERA_PAN, STATE_CAMERA_PAN_TO_START);
			}
		}
		if (isState(STATE_START)) {
			// Fire or select skips the rest of the start sequence once the ready text is showing.
			if (isAtLeastState(STATE_START, STATE_START_READY)
					&& (Engine.keyFire() || Engine.key(K_SOFT_SELECT))) {
				startDone();
			}
			// Two stars every second tick spin out from below the start point until the go text
			// appears.
			if (!isState(STATE_START, STATE_START_GO)) {
				if (this.tick % 2 == 0) {
					GameObject particle = GameObject.createParticle(
							PARTICLE_TYPE_STAR, Engine.rndPositive(2) == 0 ? SPRITE_STAR_YELLOW : SPRITE_STAR_RED, playerStartPreciseX,
							playerStartPreciseY + 2048 + Engine.rnd(10240));
					particle.booleans[PARTICLE_SPINNING] = true;
					particle.booleans[PARTICLE_IN_FRONT] = Engine.rndPositive(2) == 0;
					particle.ints[PARTICLE_START_X] = playerStartPreciseX;
					particle.animate = false;
					particle.keepAcceleration = true;
					particle.vel.x = -(Engine.rndPositive(5) * 256 + 5120);
					particle.acc.x = -(particle.vel.x >> 2);
					particle.vel.y = -Engine.rndPositive(768);
					addObject(particle);
				}
			}
			switch (this.subState) {
			// The start sequence takes 300 ms, then 1000 ms of ready text, then 600 ms of go text
			// before startDone gives control to the player.
			case STATE_START_START:
				if (this.gameTime > this.lastStateChangeTime + 300) {
					player.spriteNAnimTelapsPerTick = 8;
					player.ints[2] = 6;
					player.startAnimation(6);
					player.setPosition(playerStartPreciseX, playerStartPreciseY);
					this.focusedObject = this.player;
					this.textX = 0;
					this.textSpeedX = Engine.scale(26);
					this.textAccX = -2;
					this.textY = viewHeight >> 1;
					this.textSpeedY = 0;
					this.textAccY = 0;
					Engine.releaseKey(K_FIRE);
					Engine.releaseKey(K_5);
					Engine.releaseKey(K_SOFT_SELECT);
					setState(STATE_START, STATE_START_READY);
				}
				break;

			case STATE_START_READY:
				// Speed is half the remaining distance to the screen centre, at least 4. From x 0
				// on a 480-wide view it is 120, then 60, then 30, so the text eases into the
				// centre.
				this.textSpeedX = Math.max(4, Math.abs((viewWidth >> 1)
						- this.textX) >> 1);
				this.player.acc.y = -8;
				if (this.gameTime > this.lastStateChangeTime + 1000) {
					this.textX = viewWidth >> 1;
					this.textSpeedX = 0;
					this.textAccX = -8;
					this.textY = 0;
					this.textSpeedY = 0;
					this.textAccY = 0;
					setState(STATE_START, STATE_START_GO);
				}
				break;
			case STATE_START_GO:
				if (this.textX < 0) {
					this.textX = 0;
					this.textSpeedX = 0;
				}
				if (this.gameTime > this.lastStateChangeTime + 600) {
					startDone();
				}
				break;
			default:
				break;
			}
			// The start marker bobs between plus and minus MAX_START_OFFSET, reversing at each
			// end.
			startOffsetY += startIncr;
			if (startOffsetY < -MAX_START_OFFSET) {
				startOffsetY = -MAX_START_OFFSET;
				startIncr = START_INCR;
			} else if (startOffsetY > MAX_START_OFFSET) {
				startOffsetY = MAX_START_OFFSET;
				startIncr = -START_INCR;
			}
		} else if (isState(STATE_END_OF_LEVEL)) {
			switch (this.subState) {
			case STATE_END_OF_LEVEL_INITIAL_PAUSE:
				if (this.gameTime > this.lastStateChangeTime + 800) {
					player.startAnimation(5);
					Engine.releaseAllKeys();
					setState(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_VICTORY_DANCE);
				}
				break;
			case STATE_END_OF_LEVEL_VICTORY_DANCE:
				// The victory dance lasts 1500 ms unless a key ends it; then the ball flies
				// straight up with gravity and collision off.
				if (!Engine.keyFire() && !Engine.key(K_SOFT_SELECT)
						&& this.gameTime <= this.lastStateChangeTime + 1500
						&& !Engine.hasAnyKeyPressed()) {
					break;
				}
				player.vel.y = -6144;
				this.viewMaxSpeed = MAX_VIEW_SPEED_FLYUP;
				player.startAnimation(6);
				settingPlayerGravity = false;
				settingPlayerCollision = false;
				setState(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_FLY_UP);
				break;
			case STATE_END_OF_LEVEL_FLY_UP:
				// Without input, the score page waits until the sprite has risen above the top of
				// the screen; any key skips straight to it. Both paths add the goal and time part
				// of the level score once.
				if (!Engine.keyFire() && !Engine.key(K_SOFT_SELECT)
						&& !Engine.hasAnyKeyPressed()) {
					if (player.spriteY - player.spritePaintOffsetY < -this.viewHeight) {
						this.addScore(this.levelScoreExceptBananas);
						setEndOfLevelStrings(STATE_END_OF_LEVEL,
								STATE_END_OF_LEVEL_SCORE);

						setState(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_SCORE);
					}
					break;
				}
				Engine.releaseAllKeys();
				this.addScore(this.levelScoreExceptBananas);
				setEndOfLevelStrings(STATE_END_OF_LEVEL,
						STATE_END_OF_LEVEL_SCORE);

				setState(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_SCORE);
				break;
			case STATE_END_OF_LEVEL_SCORE:
				if (!Engine.keyFire() && !Engine.key(K_SOFT_SELECT)
						&& !Engine.hasAnyKeyPressed()) {
					break;
				}
				setEndOfLevelStrings(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_STATISTICS);
				setState(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_STATISTICS);
				break;
			case STATE_END_OF_LEVEL_STATISTICS:
				// During a fade only fire or K_SOFT_SELECT advance; other keys are ignored.
				if (!Engine.keyFire() && !Engine.key(K_SOFT_SELECT) && (!Engine.hasAnyKeyPressed() || Engine.fading())) {
					break;
				}
				// When Main reports a trial and the next level number is above 2, the trial screen
				// is shown instead of moving on.
				if (Main.isGoogleTrial() && getNextLevel(levelIndex) > 2) {
					Main.instance.showTrail();
					break;
				}
				// Normal and challenge play: after the last level the total highscore is checked
				// first, an unlock page is shown if a level was unlocked, and then the game ends
				// or the next level fades in.
				if (playMode != PLAY_MODE_PRACTICE && playMode != PLAY_MODE_TIMEATTACK) {
					int next = getNextLevel(levelIndex);
					if (next == -1) {
						checkTotalScore();
					}
					if (this.isLevelUnlocked) {
						setEndOfLevelStrings(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_UNLOCKED);

						setState(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_UNLOCKED);
					} else if (next == -1) {
						setGameOver(true);
					} else {
						Engine.fadeOut(false, FADE_EVENT_GAMEWORLD_NEXT_LEVEL);
					}
					break;
				}
				// Multiplayer practice and time attack move on to the next level; in single play
				// these modes replay the same level.
				if (Engine.multiplayerPlayMode) {
					Engine.fadeOut(false, FADE_EVENT_GAMEWORLD_NEXT_LEVEL);
				} else {
					Engine.fadeOut(false, FADE_EVENT_GAMEWORLD_RESTART_LEVEL);
				}
				break;
			case STATE_END_OF_LEVEL_UNLOCKED:
				if (!Engine.keyFire() && !Engine.key(K_SOFT_SELECT) && (!Engine.hasAnyKeyPressed() || Engine.fading())) {
					break;
				}
				if (getNextLevel(this.levelIndex) == -1) {
					setGameOver(true);
				} else {
					Engine.fadeOut(false, FADE_EVENT_GAMEWORLD_NEXT_LEVEL);
				}
				break;
			default:
				break;
			}

		} else if (isState(STATE_CAMERA_PAN)) {
			if (isState(STATE_CAMERA_PAN, STATE_CAMERA_PAN_LEVEL)) {
				MenuManager.echo("pan  lvl");

				// A waypoint counts as reached within 12800 precise units on both axes, or 5120
				// for the last one, so the pan slows down precisely only at the end.
				boolean lastPoint = cameraPathStep > (cameraPath.length >> 1) - 2;
				int epsilon = lastPoint ? 5120 : 12800;
				if (Math.abs(this.viewPos.x - this.focusedObject.pos.x) < epsilon
						&& Math.abs(this.viewPos.y - this.focusedObject.pos.y) < epsilon) {
					++cameraPathStep;
					// After the last waypoint the camera goes back to following, and a 400 ms
					// pause leads into the start sequence.
					if (cameraPathStep > (cameraPath.length >> 1) - 1) {
						cameraMode = CAMERA_MODE_NORMAL;
						setState(STATE_CAMERA_PAN,
								STATE_CAMERA_PAN_PAUSE);
					} else {
						this.focusedObject.setPosition(Engine.i2p(cameraPath[cameraPathStep << 1]),
								Engine.i2p(cameraPath[(cameraPathStep << 1) + 1]));
					}
				}
			} else if (isState(STATE_CAMERA_PAN, STATE_CAMERA_PAN_PAUSE)) {
				MenuManager.echo("pan  pause");

				if (this.gameTime > this.lastStateChangeTime + 400) {
					setStart();
				}
			} else if (isState(STATE_CAMERA_PAN, STATE_CAMERA_PAN_TO_START)) {
				// The view has arrived once it is within 12800 precise units across and 2560 down
				// of the start, counting the follow offsets.
				if (Math.abs(viewPos.x + curViewOffsetX - focusedObject.pos.x) <= 12800
						&& Math.abs(viewPos.y + curViewOffsetY - focusedObject.pos.y) <= 2560) {

					setState(STATE_CAMERA_PAN,
							STATE_CAMERA_PAN_PAUSE);
				}
			}

		} else if (isState(STATE_LEVEL_NAME)) {
			if (this.gameTime > this.lastStateChangeTime + 500) {
				setCameraPan();
			}
		} else if (isState(STATE_FALL_OUT)) {
			// bounce the text once in the middle of the screen
			if (this.textY > viewHeight >> 1) {
				this.textY = viewHeight >> 1;
				// Bounces once if the text arrives faster than 8 scaled pixels per tick; a slower
				// arrival stops it in the middle.
				if (this.textSpeedY > Engine.scale(8)) {
					this.textSpeedY = -Engine.scale(5);
				} else {
					this.textAccY = 0;
					this.textSpeedY = 0;
				}
			}
			// Continues after 2000 ms or on a key, but never during a fade.
			if (!Engine.fading()
					&& (Engine.keyFire() || Engine.key(K_SOFT_SELECT) || this.gameTime > this.lastStateChangeTime + 2000 || Engine.hasAnyKeyPressed())) {
				checkGameOver();
			}
		} else if (isState(STATE_TIME_OVER)) {
			if (!Engine.fading()
					&& (Engine.keyFire() || Engine.key(K_SOFT_SELECT) || this.gameTime > this.lastStateChangeTime + 2000)) {
				checkGameOver();
			}
		} else if (isState(STATE_GAME_OVER)) {
			if (isState(STATE_GAME_OVER, STATE_GAME_OVER_TEXT)) {
				// Another key after a total highscore shows the highscore page; otherwise it fades
				// out to the game over handling.
				if (Engine.keyFire() || Engine.key(K_SOFT_SELECT) || (Engine.hasAnyKeyPressed() && !Engine.fading())) {
					if (isTotalHighscore) {
						setEndOfLevelStrings(STATE_GAME_OVER, STATE_GAME_OVER_HIGHSCORE);
						setState(STATE_GAME_OVER, STATE_GAME_OVER_HIGHSCORE);
					} else {
						Engine.fadeOut(false, FADE_EVENT_GAMEWORLD_GAMEOVER);
					}
				}
			} else if (isState(STATE_GAME_OVER, STATE_GAME_OVER_COMPLETE)) {
				if ((Engine.keyFire() || Engine.key(K_SOFT_SELECT) || Engine.hasAnyKeyPressed())) {
					setEndOfLevelStrings(STATE_GAME_OVER, STATE_GAME_OVER_HIGHSCORE);
					setState(STATE_GAME_OVER, STATE_GAME_OVER_HIGHSCORE);
				}
			} else if (isState(STATE_GAME_OVER, STATE_GAME_OVER_HIGHSCORE)) {
				if ((Engine.keyFire() || Engine.key(K_SOFT_SELECT) || (Engine.hasAnyKeyPressed() && !Engine.fading()))) {
					Engine.fadeOut(false, FADE_EVENT_GAMEWORLD_GAMEOVER);
				}
			}
		}
		// The manual scroll arrows bob between 0 and 3 pixels.
		if (cameraMode == CAMERA_MODE_MANUAL) {
			manualArrowsOffset += manualArrowIncr;
			if (manualArrowsOffset >= 3) {
				manualArrowIncr = -1;
			} else if (manualArrowsOffset <= 0) {
				manualArrowIncr = +1;
			}

		}
		// The menu key opens menu 5 in practice and time attack, and menu 4 in normal and
		// challenge play.
		if ((Main.isTouchMode && Engine.key(K_OTHER))
				|| GamePad.isKeyPress(K_OTHER)
				|| (GamePad.isKeyPress(K_0))) {
			if (playMode == PLAY_MODE_PRACTICE || playMode == PLAY_MODE_TIMEATTACK) {
				MenuManager.setMenu(5, 0);
			} else if (playMode == PLAY_MODE_NORMAL || playMode == PLAY_MODE_CHALLENGE) {
				MenuManager.setMenu(4, 0);
			}
		}
	}

	/**
	 * Buckets the static objects (platforms that do not move, goals not on a path, every hazard
	 * and pickup) into the grid by position, so checkOnScreen only tests cells near the view.
	 * Example: a map 3000 precise units wide gives cells 500 wide, and an object at x 1200 lands
	 * in column 2. Each object stores its cell array and index.
	 */
	public void setupOnScreenGrid() {
		// setup onscreen grid
		GameObject[] go = new GameObject[platformsAndGoals.length
				+ hazards.length + pickups.length];
		int i = 0;
		for (int j = 0; j < platformsAndGoals.length; j++, i++) {
			if ((platformsAndGoals[j].type == TYPE_PLATFORM
					&& platformsAndGoals[j].ints[PLATFORM_TYPE] != PLATFORM_MOVING || platformsAndGoals[j].type == TYPE_GOAL
					&& platformsAndGoals[j].objects[GOAL_PATH] == null)) {
				go[i] = platformsAndGoals[j];
			} else {
				// An entry that is not stored here does not advance i, so the array stays packed
				// and the trailing nulls stop the bucketing loop below.
				i--;
			}
		}
		for (int j = 0; j < hazards.length; j++, i++) {
			go[i] = hazards[j];
		}
		for (int j = 0; j < pickups.length; j++, i++) {
			go[i] = pickups[j];
		}
		sectionWidth = mapWidthPrecise / N_ONSCREEN_ROWS;
		sectionHeight = mapHeightPrecise / N_ONSCREEN_ROWS;
		onScreenGrid = new GameObject[N_ONSCREEN_SECTIONS][];
		Vector[] grid = new Vector[N_ONSCREEN_SECTIONS];
		for (int j = 0; j < go.length; j++) {
			if (go[j] == null) {
				break;
			}
			int x = go[j].pos.x / sectionWidth;
			int y = go[j].pos.y / sectionHeight;
			int index = y * N_ONSCREEN_ROWS + x;
			if (grid[index] == null) {
				grid[index] = new Vector();
			}
			grid[index].addElement(go[j]);
		}
		for (int j = 0; j < N_ONSCREEN_SECTIONS; j++) {
			if (grid[j] != null) {
				onScreenGrid[j] = new GameObject[grid[j].size()];
				grid[j].copyInto(onScreenGrid[j]);
				// Back-references let an object locate its own slot in the grid.
				for (int k = 0; k < onScreenGrid[j].length; k++) {
					onScreenGrid[j][k].arrayIndexOnScreenIndex = k;
					onScreenGrid[j][k].arrayIndexOnScreenArray = onScreenGrid[j];
				}
			}
		}
	}

	/**
	 * Updates onScreen for the gridded objects. At a view speed of 25 pixels (25 << 8 precise) per
	 * tick or more every cell is tested. Otherwise only cells overlapping a region twice the view
	 * size around viewPos are tested, so objects in cells outside it keep their last flag.
	 */
	public void checkOnScreen() {

		viewEdgeLeft = mapViewX;
		viewEdgeRight = mapViewX + viewWidth;
		viewEdgeUp = mapViewY;
		viewEdgeDown = mapViewY + viewHeight;

		// when the view moves fast every section is checked
		boolean calcAll = Math.abs(viewVel.x) >= 25 << 8
				|| Math.abs(viewVel.y) >= 25 << 8;
		int vX1 = 0;
		int vX2 = 0;
		int vY1 = 0;
		int vY2 = 0;

		if (!calcAll) {
			// Region size in precise units: twice the view size, unscaled.
			vX1 = Engine.unScale(viewWidth << 1 << 8);
			vY1 = Engine.unScale((viewEdgeDown - viewEdgeUp) << 1 << 8);
			vX2 = viewPos.x - (vX1 >> 1);
			vY2 = viewPos.y - (vY1 >> 1);
		}
		for (int j = 0; j < N_ONSCREEN_SECTIONS; j++) {
			if (onScreenGrid[j] != null) {
				int x = (j % N_ONSCREEN_ROWS) * sectionWidth;
				int y = (j / N_ONSCREEN_ROWS) * sectionHeight;
				if (calcAll
						|| Engine.intersectsRectRect(vX2, vY2, vX1, vY1, x, y,
								sectionWidth,
								sectionHeight)) {

					for (int k = 0; k < onScreenGrid[j].length; k++) {

						if (onScreenGrid[j][k] != null) {
							onScreenGrid[j][k].onScreen = onScreenGrid[j][k]
									.isOnScreen();
						}
					}
				}
			}
		}

	}

	/**
	 * Banana animations are shared, so pickups are not ticked one by one. Acceleration is cleared
	 * here at the end of a tick unless keepAcceleration is set, so steering and computeForces in
	 * the next tick start from zero.
	 */
	public void tickObjects() {

		bananaAnimationHandle = AnimatedBitmap.tickAnimation(
				SPRITE_BANANA, bananaAnimationHandle, 1);
		bananaBunchAnimationHandle = AnimatedBitmap.tickAnimation(
				SPRITE_BANANA_BUNCH, bananaBunchAnimationHandle, 1);

		GameObject go = firstObject;
		while ((go != null)) {
			if (!go.keepAcceleration) {
				go.acc.setVector(0, 0);
			}
			if (go.type != TYPE_PICKUP) {
				go.tick();
			}
			go = go.nextObject;
		}
	}

	/**
	 * Gives control to the player: gravity and collision come on, and the rolling animation faces
	 * toward the goal.
	 */
	public void startDone() {
		if (!isBonus
				&& this.goal.pos.x < this.playerStartPreciseX - 2560) {
			player.startAnimation(3);
		} else {
			player.startAnimation(2);
		}
		settingPlayerGravity = true;
		settingPlayerCollision = true;
		setState(STATE_GAME);
	}

	/**
	 * Counts a try, then picks the outcome. Practice and time attack restart. On the last life (0)
	 * lives drop to -1 and a continue is offered, or the game ends. Bonus levels move on with no
	 * life lost. Otherwise the level restarts and handleFadeEvent takes one life.
	 */
	public void checkGameOver() {
		this.playerLevelTries[Engine.currentPlayer]++;
		if (playMode == PLAY_MODE_PRACTICE || playMode == PLAY_MODE_TIMEATTACK) {
			Engine.fadeOut(false, FADE_EVENT_GAMEWORLD_RESTART_LEVEL);
		} else if (!isBonus && this.nLives[Engine.currentPlayer] == 0) {
			--this.nLives[Engine.currentPlayer];
			if (!Demo.isEnabled() && this.nContinues[Engine.currentPlayer] > 0) {
				this.playerLevelTries[Engine.currentPlayer] = 0;
				Engine.fadeOut(false, FADE_EVENT_ENGINE_CONTINUE);
			} else {
				setGameOver(false);
			}
		} else if (isBonus) {
			playerLevelIndexes[Engine.currentPlayer]++;
			Engine.fadeOut(false, FADE_EVENT_GAMEWORLD_NEXT_LEVEL);
		} else {
			Engine.fadeOut(false, FADE_EVENT_GAMEWORLD_RESTART_LEVEL_AND_LOSE_LIFE);
		}
	}

	public void tickPlatforms() {
		for (int i = 0; i < platformsAndGoals.length; i++) {
			GameObject go = platformsAndGoals[i];

			if (go.type == TYPE_PLATFORM) {
				if (go.ints[PLATFORM_TYPE] == PLATFORM_CHAINED) {
					// Chains are damped by adding minus the velocity to the acceleration, and they
					// stop below 10. The active chain keeps its speed while a direction is held.
					if (go != activePlatform || pressDirection == PRESSING_NONE) {
						go.ints[PLATFORM_ANGLE_ACC] += -go.ints[PLATFORM_ANGLE_VEL];
						if (Math.abs(go.ints[PLATFORM_ANGLE_VEL]) < 10) {
							go.ints[PLATFORM_ANGLE_VEL] = 0;
							go.ints[PLATFORM_ANGLE_ACC] = 0;
						}
					}
				} else if (go.ints[PLATFORM_TYPE] == PLATFORM_LOCKED) {
					// Locked platforms are damped by half of their velocity every tick.
					go.ints[PLATFORM_ANGLE_ACC] += -(go.ints[PLATFORM_ANGLE_VEL] >> 1);
				} else if (!go.booleans[PLATFORM_ACTIVE] || pressDirection == PRESSING_NONE) {
					// ints[21] holds target speed.
					if (Math.abs(go.ints[PLATFORM_ANGLE_DIFF]) > 0) {
						// ANGLE_DIFF is the angle still left to travel back to rest. Within 0x100
						// the velocity covers all of it at once. Otherwise it is a quarter of it,
						// plus the stored charge when releasing, capped at the remaining distance
						// so it cannot overshoot. Example: a diff of 0x800 gives a velocity of
						// 0x200.
						if (Math.abs(go.ints[PLATFORM_ANGLE_DIFF]) <= 0x100) {
							go.ints[PLATFORM_ANGLE_VEL] = go.ints[PLATFORM_ANGLE_DIFF];
						} else {
							go.ints[PLATFORM_ANGLE_VEL] = (go.ints[PLATFORM_ANGLE_DIFF] >> 2);
							if (go.ints[PLATFORM_STATE] == PLATFORM_STATE_RELEASING_CHARGE) {
								if (go.ints[PLATFORM_ANGLE_DIFF] < 0) {
									go.ints[PLATFORM_ANGLE_VEL] -= go.ints[PLATFORM_POWER_BUILDUP];
								} else {
									go.ints[PLATFORM_ANGLE_VEL] += go.ints[PLATFORM_POWER_BUILDUP];
								}
							}

							go.ints[PLATFORM_ANGLE_VEL] = Engine.cap(go.ints[PLATFORM_ANGLE_VEL],
									Math.abs(go.ints[PLATFORM_ANGLE_DIFF]));
						}
					} else {
						go.ints[PLATFORM_ANGLE_VEL] = 0;
					}
				}
			}

		}
	}

	/**
	 * Turns input into platform rotation. Holding left sets the start speed if the platform was
	 * not already turning that way and then adds the rotational acceleration; right mirrors this
	 * with negative values. Chains give the same push to every link from the first one. Releasing
	 * both keys turns a charge into a release.
	 */
	public void tickActivePlatform() {
		if (activePlatform != null) {

			if (activePlatform.ints[PLATFORM_TYPE] != PLATFORM_LOCKED) {
				if ((pressDirection & PRESSING_LEFT) != 0) {
					if (activePlatform.ints[PLATFORM_TYPE] == PLATFORM_CHAINED) {
						GameObject twin = activePlatform.objects[PLATFORM_FIRST_CHAINED];
						while (twin != null) {
							if (twin.ints[PLATFORM_ANGLE_VEL] <= 0) {
								twin.ints[PLATFORM_ANGLE_VEL] = twin.ints[PLATFORM_ANGLE_START_VEL];
							}
							twin.ints[PLATFORM_ANGLE_ACC] += twin.ints[PLATFORM_ANGLE_ROT_ACC];
							twin = twin.objects[PLATFORM_NEXT_CHAINED];
						}
					} else {
						if (activePlatform.ints[PLATFORM_ANGLE_VEL] <= 0) {
							activePlatform.ints[PLATFORM_ANGLE_VEL] = activePlatform.ints[PLATFORM_ANGLE_START_VEL];
						}
						activePlatform.ints[PLATFORM_ANGLE_ACC] += activePlatform.ints[PLATFORM_ANGLE_ROT_ACC];
						// Pressing left drops a charge built with right (direction 8), and drops a
						// charge that is already being released.
						if (activePlatform.ints[PLATFORM_STATE] == PLATFORM_STATE_RELEASING_CHARGE
								|| activePlatform.ints[PLATFORM_POWER_BUILDUP_DIRECTION] == 8) {
							activePlatform.ints[PLATFORM_STATE] = PLATFORM_STATE_NORMAL;
							activePlatform.ints[PLATFORM_POWER_BUILDUP] = 0;
						}
					}
				} else if ((pressDirection & PRESSING_RIGHT) != 0) {
					if (activePlatform.ints[PLATFORM_TYPE] == PLATFORM_CHAINED) {
						GameObject twin = activePlatform.objects[PLATFORM_FIRST_CHAINED];
						while (twin != null) {
							if (twin.ints[PLATFORM_ANGLE_VEL] >= 0) {
								twin.ints[PLATFORM_ANGLE_VEL] = -twin.ints[PLATFORM_ANGLE_START_VEL];
							}
							twin.ints[PLATFORM_ANGLE_ACC] += -twin.ints[PLATFORM_ANGLE_ROT_ACC];
							twin = twin.objects[PLATFORM_NEXT_CHAINED];
						}
					} else {
						if (activePlatform.ints[PLATFORM_ANGLE_VEL] >= 0) {
							activePlatform.ints[PLATFORM_ANGLE_VEL] = -activePlatform.ints[PLATFORM_ANGLE_START_VEL];
						}
						activePlatform.ints[PLATFORM_ANGLE_ACC] += -activePlatform.ints[PLATFORM_ANGLE_ROT_ACC];
						if (activePlatform.ints[PLATFORM_STATE] == PLATFORM_STATE_RELEASING_CHARGE
								|| activePlatform.ints[PLATFORM_POWER_BUILDUP_DIRECTION] == 4) {
							activePlatform.ints[PLATFORM_STATE] = PLATFORM_STATE_NORMAL;
							activePlatform.ints[PLATFORM_POWER_BUILDUP] = 0;
						}
					}
				} else {
					if (activePlatform.ints[PLATFORM_STATE] == PLATFORM_STATE_CHARGING) {
						activePlatform.ints[PLATFORM_STATE] = PLATFORM_STATE_RELEASING_CHARGE;
					}
				}
			}
			// Standard and moving platforms stop at MAX_ANGLE. Pushing left within [MAX_ANGLE,
			// P_90) clamps the angle there, and chargeable platforms add to their charge each
			// tick. ANGLE_DIFF is set so that tickPlatforms turns the platform back to 0 when the
			// key is released. Right mirrors this with P_360 - MAX_ANGLE.
			if ((activePlatform.ints[PLATFORM_TYPE] == PLATFORM_STANDARD || activePlatform.ints[PLATFORM_TYPE] == PLATFORM_MOVING)) {
				if (pressDirection == PRESSING_LEFT) {
					if (activePlatform.ints[PLATFORM_ANGLE] < P_90
							&& activePlatform.ints[PLATFORM_ANGLE] >= MAX_ANGLE) {
						if (activePlatform.booleans[PLATFORM_CHARGABLE]) { // can block
							activePlatform.ints[PLATFORM_STATE] = PLATFORM_STATE_CHARGING;
							activePlatform.ints[PLATFORM_POWER_BUILDUP] += PLATFORM_CHARGE_POWER_BUILDUP;
							activePlatform.ints[PLATFORM_POWER_BUILDUP_DIRECTION] = 4;
						}

						activePlatform.ints[PLATFORM_ANGLE] = MAX_ANGLE;
						activePlatform.ints[PLATFORM_ANGLE_DIFF] = -MAX_ANGLE;
						activePlatform.ints[PLATFORM_ANGLE_VEL] = 0;
						activePlatform.ints[PLATFORM_ANGLE_ACC] = 0;
					}
				} else if (pressDirection == PRESSING_RIGHT) {
					int maxAngle = P_360 - MAX_ANGLE;
					if (activePlatform.ints[PLATFORM_ANGLE] > P_270 && activePlatform.ints[PLATFORM_ANGLE] <= maxAngle) {
						if (activePlatform.booleans[PLATFORM_CHARGABLE]) { // can block
							activePlatform.ints[PLATFORM_STATE] = PLATFORM_STATE_CHARGING;
							activePlatform.ints[PLATFORM_POWER_BUILDUP] += PLATFORM_CHARGE_POWER_BUILDUP;
							activePlatform.ints[PLATFORM_POWER_BUILDUP_DIRECTION] = 8;
						}

						activePlatform.ints[PLATFORM_ANGLE] = maxAngle;
						activePlatform.ints[PLATFORM_ANGLE_DIFF] = MAX_ANGLE;
						activePlatform.ints[PLATFORM_ANGLE_VEL] = 0;
						activePlatform.ints[PLATFORM_ANGLE_ACC] = 0;
					}
				}
			}
		}

	}

	/**
	 * Displayed speed: a moving average over N_SPEED_AVG_VALUES ticks of the velocity length
	 * divided by 5, with 0 for ticks where the position did not change. Example with 4 values 10,
	 * 20, 30 and 40: speed 25. It shows 1 instead of 0 while the player sprite is animating.
	 */
	public void calculateSpeed() {
		if (isState(STATE_GAME)) {
			int distanceThisTick = 0;
			if (player.pos.isSameAsNoPrecision(player.oldPos)) {
				distanceThisTick = 0;
			} else {
				distanceThisTick = player.vel.getLength() / 5;
			}
			for (int s = 0; s < speedValues.length - 1; s++) {
				speedValues[s] = speedValues[s + 1];
			}
			speedValues[N_SPEED_AVG_VALUES - 1] = distanceThisTick;
			int totalSpeed = 0;
			for (int s = 0; s < N_SPEED_AVG_VALUES; s++) {
				totalSpeed += speedValues[s];
			}
			speed = totalSpeed / N_SPEED_AVG_VALUES;
			if (speed == 0 && this.player.spriteNAnimTelapsPerTick > 0) {
				speed = 1;
			}

			distanceTravelled += distanceThisTick;
		} else {
			speed = 0;
		}
	}

	/**
	 * One sub-step of platform movement and rotation. The first platform of a chain integrates and
	 * the other links copy its angle. Any change of angle or position rebuilds the points and
	 * control edges.
	 */
	public void moveAndRotatePlatforms(int deltaTime) {
		for (int i = 0; i < platformsAndGoals.length; i++) {
			GameObject go = platformsAndGoals[i];
			boolean needsControlEdgesRecalc = false;
			if (go.type == TYPE_PLATFORM) {
				if (go.ints[PLATFORM_TYPE] == PLATFORM_MOVING) {
					needsControlEdgesRecalc = movePlatform(go, deltaTime);
				}
				if (go.ints[PLATFORM_ANGLE_VEL] != 0 || go.ints[PLATFORM_ANGLE_ACC] != 0) {
					if (go.ints[PLATFORM_TYPE] != PLATFORM_CHAINED
							|| !go.booleans[PLATFORM_CHAINED_CHILD]) {
						go.ints[PLATFORM_ANGLE_VEL] += Engine.mulAcc(go.ints[PLATFORM_ANGLE_ACC], deltaTime);
						if (go.ints[PLATFORM_STATE] == PLATFORM_STATE_RELEASING_CHARGE) {
							go.ints[PLATFORM_ANGLE_VEL] = Engine.cap(go.ints[PLATFORM_ANGLE_VEL], go.ints[PLATFORM_ANGLE_MAX_VEL] * 4);
						} else {
							go.ints[PLATFORM_ANGLE_VEL] = Engine.cap(go.ints[PLATFORM_ANGLE_VEL], go.ints[PLATFORM_ANGLE_MAX_VEL]);
						}
						int platformAngleIncr = Engine.mulAcc(go.ints[PLATFORM_ANGLE_VEL], deltaTime);
						go.ints[PLATFORM_ANGLE] = go.ints[PLATFORM_ANGLE] + platformAngleIncr;
						// Wraps the angle into [0, P_360): negative values are raised by whole
						// turns, so -10 becomes P_360 - 10.
						while (go.ints[PLATFORM_ANGLE] < 0) {
							go.ints[PLATFORM_ANGLE] += P_360;
						}
						go.ints[PLATFORM_ANGLE] %= P_360;
						go.ints[PLATFORM_ANGLE_DIFF] -= platformAngleIncr;
					} else {
						// chained platforms follow the first platform of the chain
						go.ints[PLATFORM_ANGLE_VEL] = go.objects[PLATFORM_FIRST_CHAINED].ints[PLATFORM_ANGLE_VEL];
						go.ints[PLATFORM_ANGLE] = go.objects[PLATFORM_FIRST_CHAINED].ints[PLATFORM_ANGLE];
						go.ints[PLATFORM_ANGLE_DIFF] = go.objects[PLATFORM_FIRST_CHAINED].ints[PLATFORM_ANGLE_DIFF];
					}
					go.ints[PLATFORM_ANGLE_ACC] = 0;
					// A standard or moving platform that is back at angle 0 loses any charge.
					if ((go.ints[PLATFORM_TYPE] == PLATFORM_STANDARD || go.ints[PLATFORM_TYPE] == PLATFORM_MOVING)
							&& go.ints[PLATFORM_ANGLE] == 0) {
						go.ints[PLATFORM_STATE] = PLATFORM_STATE_NORMAL;
						go.ints[PLATFORM_POWER_BUILDUP] = 0;
					}
				}

				if (go.ints[PLATFORM_OLD_ANGLE] != go.ints[PLATFORM_ANGLE]) {
					go.updatePoints(false);
					needsControlEdgesRecalc = true;
				}
				go.ints[PLATFORM_OLD_ANGLE] = go.ints[PLATFORM_ANGLE];

			} else if (go.type == TYPE_GOAL && isState(STATE_GAME) && go.objects[GOAL_PATH] != null) {
				needsControlEdgesRecalc = movePlatform(go, deltaTime);

				if (needsControlEdgesRecalc) {
					go.updatePoints(false);
				}
			}
			if (needsControlEdgesRecalc) {
				go.updateControlEdges();
			}
		}
	}

	public void updatePlatformDrawPoints() {
		for (int i = 0; i < platformsAndGoals.length; i++) {
			GameObject go = platformsAndGoals[i];
			if (go.type == TYPE_PLATFORM && go.booleans[PLATFORM_UPDATE_DRAW_POINTS]) {
				go.updateDrawPoints();
				go.booleans[PLATFORM_UPDATE_DRAW_POINTS] = false;
			}
		}
	}

	/**
	 * Moves a path rider one sub-step. It has reached its target unless it is still short of it
	 * along the first axis on which it has velocity; with no velocity at all it counts as arrived.
	 * On arrival it snaps to the target and takes the next step. Closed paths wrap, and open paths
	 * reverse: 4 points, step 3 forward gives step 2 going back. Returns true only when it moved
	 * without snapping.
	 */
	public boolean movePlatform(GameObject go, int deltaTime) {
		boolean needsRecalc = false;
		GameObject pathObject;
		int cloudStep;
		int incr;
		if (go.type == TYPE_GOAL) {
			pathObject = go.objects[GOAL_PATH];
			cloudStep = go.ints[GOAL_PATH_STEP];
			incr = go.ints[GOAL_PATH_INCR];
		} else {
			pathObject = go.objects[PLATFORM_PATH];
			cloudStep = go.ints[PLATFORM_PATH_STEP];
			incr = go.ints[PLATFORM_PATH_INCR];
		}
		int targetX = pathObject.ints2[0][cloudStep << 1];
		int targetY = pathObject.ints2[0][(cloudStep << 1) + 1];

		boolean moveToNextStep = true;
		if (go.vel.x > 0 && go.pos.x < targetX) {
			moveToNextStep = false;
		} else if (go.vel.x < 0 && go.pos.x > targetX) {
			moveToNextStep = false;
		} else if (go.vel.y > 0 && go.pos.y < targetY) {
			moveToNextStep = false;
		} else if (go.vel.y < 0 && go.pos.y > targetY) {
			moveToNextStep = false;
		}
		if (moveToNextStep) {
			go.setPosition(targetX, targetY);

			cloudStep += incr;
			// closed paths wrap around, open paths reverse direction
			if (incr > 0) {
				if (cloudStep > pathObject.ints2[0].length / 2 - 1) {
					if (pathObject.booleans[PATH_LOOPING]) {
						cloudStep = 0;
					} else {
						cloudStep = pathObject.ints2[0].length / 2 - 2;
						incr = -1;
					}
				}
			} else if (cloudStep < 0) {
				if (pathObject.booleans[PATH_LOOPING]) {
					cloudStep = pathObject.ints2[0].length / 2 - 1;
				} else {
					cloudStep = 0;
					incr = 1;
				}

			}
			if (go.type == TYPE_GOAL) {
				go.ints[GOAL_PATH_STEP] = cloudStep;
				go.ints[GOAL_PATH_INCR] = incr;

			} else {
				go.ints[PLATFORM_PATH_STEP] = cloudStep;
				go.ints[PLATFORM_PATH_INCR] = incr;
			}
			calcAndSetMovingPlatformSpeed(go);
		} else {
			moveObject(go, deltaTime);
			needsRecalc = true;

		}
		return needsRecalc;
	}

	/**
	 * Velocity toward the current target: plus or minus PATH_SPEED on each axis where the target
	 * differs. On a diagonal both components are replaced by Engine.sqrt of the speed with their
	 * signs kept, and an axis already level with the target gets 0.
	 */
	public void calcAndSetMovingPlatformSpeed(GameObject platform) {
		GameObject pathObject;
		int cloudStep;
		if (platform.type == TYPE_GOAL) {
			pathObject = platform.objects[GOAL_PATH];
			cloudStep = platform.ints[GOAL_PATH_STEP];

		} else {
			pathObject = platform.objects[PLATFORM_PATH];
			cloudStep = platform.ints[PLATFORM_PATH_STEP];

		}

		int targetX = pathObject.ints2[0][cloudStep << 1];
		int targetY = pathObject.ints2[0][(cloudStep << 1) + 1];

		int xIncr = 0;
		int yIncr = 0;
		if (targetX > platform.pos.x) {
			xIncr = pathObject.ints[PATH_SPEED];
		} else if (targetX < platform.pos.x) {
			xIncr = -pathObject.ints[PATH_SPEED];
		}
		if (targetY > platform.pos.y) {
			yIncr = pathObject.ints[PATH_SPEED];
		} else if (targetY < platform.pos.y) {
			yIncr = -pathObject.ints[PATH_SPEED];
		}
		if (xIncr != 0 && yIncr != 0) {
			boolean negX = xIncr < 0;
			boolean negY = yIncr < 0;
			int b = Engine.sqrt(Math.abs(xIncr));
			xIncr = negX ? -b : b;
			yIncr = negY ? -b : b;
		}
		platform.vel.setVector(xIncr, yIncr);

	}

	/**
	 * Clears activity, charge state and pivot frame on every platform in the list; called when
	 * control ends.
	 */
	public void deactivateAllPlatforms() {
		GameObject go = firstObject;
		while ((go != null)) {
			if (go.type == TYPE_PLATFORM && go.booleans[PLATFORM_ACTIVE]) {
				go.ints[PLATFORM_STATE] = PLATFORM_STATE_NORMAL;
				go.booleans[PLATFORM_ACTIVE] = false;
				go.ints[PLATFORM_PIVOT_FRAME] = 0;
			}
			go = go.nextObject;
		}
	}

	// the platform the player sinks deepest into becomes active
	public void findActivePlatform() {

		GameObject prevActivePlatform = activePlatform;
		GameObject newActivePlatform = null;
		int maxSinkInPlatform = 0;

		GameObject go;
		for (int i = 0; i < platformsAndGoals.length; i++) {
			go = platformsAndGoals[i];
			if (go.type == TYPE_PLATFORM
					&& go.ints[PLATFORM_TYPE] != PLATFORM_LOCKED) {
				// ints[0] to ints[3] hold the left, right, bottom and top of the platform's
				// bounds, as in checkCollision. A platform is a candidate when the player is above
				// its bottom and overlaps it horizontally, and its sink is the sum of the
				// horizontal and vertical overlaps.
				if (player.pos.y - player.collisionHeight < go.ints[2]
						&& player.pos.x + player.collisionWidth >= go.ints[0]
						&& player.pos.x - player.collisionWidth <= go.ints[1]) {
					int sink = 0;
					if (player.pos.x < go.pos.x) {
						sink += player.pos.x + (player.collisionWidth >> 1) - go.ints[0];
					} else {
						sink += go.ints[1] - (player.pos.x - (player.collisionWidth >> 1));
					}
					if (player.pos.y < go.pos.y) {
						sink += player.pos.y + (player.collisionHeight >> 1) - go.ints[3];
					} else {
						sink += go.ints[2] - (player.pos.y - (player.collisionHeight >> 1));
					}

					if (sink > maxSinkInPlatform) {
						maxSinkInPlatform = sink;
						newActivePlatform = go;
					}
				}
			}
		}

		// With no candidate the previous platform stays active. When the active platform changes,
		// the previous one (or its whole chain) is deactivated, and the new one's pivot frame is
		// set to 1.
		if (newActivePlatform != null) {
			if (prevActivePlatform != null
					&& newActivePlatform != prevActivePlatform) {
				if (prevActivePlatform.ints[PLATFORM_TYPE] == PLATFORM_CHAINED) {
					GameObject link = prevActivePlatform.objects[PLATFORM_FIRST_CHAINED];
					while (link != null) {
						link.booleans[PLATFORM_ACTIVE] = false;
						link.ints[PLATFORM_PIVOT_FRAME] = 0;
						link = link.objects[PLATFORM_NEXT_CHAINED];
					}
				} else {
					prevActivePlatform.booleans[PLATFORM_ACTIVE] = false;
					prevActivePlatform.ints[PLATFORM_POWER_BUILDUP] = 0;
					prevActivePlatform.ints[PLATFORM_STATE] = PLATFORM_STATE_NORMAL;
					prevActivePlatform.ints[PLATFORM_PIVOT_FRAME] = 0;
				}
			}
			if (newActivePlatform.ints[PLATFORM_TYPE] == PLATFORM_CHAINED) {
				GameObject link = newActivePlatform.objects[PLATFORM_FIRST_CHAINED];
				while (link != null) {
					link.booleans[PLATFORM_ACTIVE] = true;
					link.ints[PLATFORM_PIVOT_FRAME] = 1;
					link = link.objects[PLATFORM_NEXT_CHAINED];
				}
			} else {
				newActivePlatform.booleans[PLATFORM_ACTIVE] = true;
			}
			if (prevActivePlatform != newActivePlatform) {
				newActivePlatform.ints[PLATFORM_PIVOT_FRAME] = 1;
			}
			activePlatform = newActivePlatform;
		}

	}

	/**
	 * Moves the view centre one tick. Manual mode follows the arrow keys or touch areas at
	 * viewMaxSpeed; normal mode eases toward the focused object plus offsets; the pan mode steers
	 * by acceleration. The result is clamped to the map plus VIEW_SCROLL_PADDING, and mapViewX and
	 * mapViewY become the top-left corner in screen pixels.
	 */
	public void scrollView(boolean force) {
		if (!force && settingGameOver) {
			return;
		}
		if (cameraMode == CAMERA_MODE_MANUAL) {
			if (Engine.isPressed(K_LEFT)
					|| Engine.hasCenterRepeatPointer(30, 210, 60, 60)) {
				viewVel.x = -viewMaxSpeed;
			} else if (Engine.isPressed(K_RIGHT)
					|| Engine.hasCenterRepeatPointer(Device.WIDTH - 30,
							210, 60, 60)) {
				viewVel.x = viewMaxSpeed;
			} else {
				viewVel.x = 0;
			}
			if (Engine.isPressed(K_UP)
					|| Engine.hasCenterRepeatPointer(Device.WIDTH / 2, 75, 60, 60)) {
				viewVel.y = -viewMaxSpeed;
			} else if (Engine.isPressed(K_DOWN)
					|| Engine.hasCenterRepeatPointer(Device.WIDTH / 2, 345, 60, 60)) {
				viewVel.y = viewMaxSpeed;
			} else {
				viewVel.y = 0;
			}
		} else if (focusedObject != null) {
			curViewOffsetX = 0;
			curViewOffsetY = 0;

			// The vertical follow offset applies to the monkey outside the start and end
			// sequences, and during the start sequence after its first substate.
			if ((focusedObject.type == TYPE_MONKEY
					&& !isState(STATE_END_OF_LEVEL) && !isState(STATE_START))
					|| isState(STATE_START)
					&& !isState(STATE_START, STATE_START_START)) {
				curViewOffsetY = viewOffsetY;
			}
			if (isState(STATE_GAME)) {
				// look ahead in the direction of movement
				curViewOffsetX -= Engine.p2i(player.vel.x) << 2;
			}

			if (force) {
				viewPos.x = focusedObject.pos.x - Engine.i2p(curViewOffsetX);
				viewPos.y = focusedObject.pos.y - Engine.i2p(curViewOffsetY);
				viewVel.setVector(0, 0);
				viewAcc.setVector(0, 0);
			} else if (cameraMode == CAMERA_MODE_NORMAL) {
				int distX = focusedObject.pos.x
						- (viewPos.x + Engine.i2p(curViewOffsetX));
				int distY = focusedObject.pos.y
						- (viewPos.y + Engine.i2p(curViewOffsetY));

				if (isState(STATE_END_OF_LEVEL)
						&& !isState(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_INITIAL_PAUSE)) {
					viewVel.x = Engine.cap(distX >> 1, viewMaxSpeed);
					viewVel.y = Engine.cap(distY >> 1, viewMaxSpeed);
				} else {
					// Velocity is a quarter of the distance capped at viewMaxSpeed, combined with
					// min(512, distance) through max. Example: a distance of 400 gives max(400,
					// 100) = 400 and the view arrives in one tick; a distance of 4000 gives
					// max(512, 1000) = 1000, before the cap.
					viewVel.x = Math.max(Math.min(512, distX),
							Engine.cap(distX >> 2, viewMaxSpeed));
					viewVel.y = Math.max(Math.min(512, distY),
							Engine.cap(distY >> 2, viewMaxSpeed));
				}
			} else {
				if (Engine.fadeState != 0) {
					return;
				}
				int prevViewVX = viewVel.x;
				int prevViewVY = viewVel.y;
				int viewAccX = 0;
				int viewAccY = 0;
				int toGoalX = focusedObject.pos.x - viewPos.x;
				int toGoalY = focusedObject.pos.y - viewPos.y;
				// Direction to the target with its two components summing to 2048 in size.
				// Acceleration closes one eighth of the gap between this and the current velocity,
				// and within epsilon of the target it brakes by 1/32 of the velocity instead.
				int fx = Engine.mul(Engine.div(toGoalX, Math.abs(toGoalX) + Math.abs(toGoalY)), 2048);
				int fy = Engine.mul(Engine.div(toGoalY, Math.abs(toGoalX) + Math.abs(toGoalY)), 2048);
				fx <<= 0;
				fy <<= 0;

				boolean lastPoint = cameraPathStep > (cameraPath.length >> 1) - 2;
				int epsilon = lastPoint ? 5120 : 12800;

				if (Math.abs(toGoalX) < epsilon) {
					viewAccX = -(prevViewVX >> 5);
				} else if (prevViewVX != fx) {
					viewAccX = (fx - prevViewVX) / 8;
				}
				if (Math.abs(toGoalY) < epsilon) {
					viewAccY = -(prevViewVY >> 5);
				} else if (prevViewVY != fy) {
					viewAccY = (fy - prevViewVY) / 8;
				}
				viewAcc.setVector(viewAccX, viewAccY);

			}

		}
		viewVel = viewVel.plus(viewAcc);
		viewAcc.setVector(0, 0);

		if (Math.abs(viewVel.x) > viewMaxSpeed) {
			viewVel.x = Engine.cap(viewVel.x, viewMaxSpeed);
		}
		if (Math.abs(viewVel.y) > viewMaxSpeed) {
			viewVel.y = Engine.cap(viewVel.y, viewMaxSpeed);
		}
		viewPos = viewPos.plus(viewVel);

		canScrollUp = true;
		canScrollDown = true;
		canScrollLeft = true;
		canScrollRight = true;
		// Clamps the view so it shows at most VIEW_SCROLL_PADDING beyond each map edge, and
		// records which edges are pinned.
		if (viewPos.x - Engine.i2p(viewWidth >> 1) <= -VIEW_SCROLL_PADDING) {
			viewPos.x = Engine.i2p(viewWidth >> 1) - VIEW_SCROLL_PADDING;
			canScrollLeft = false;
		} else if (viewPos.x + Engine.i2p(viewWidth >> 1) >= mapWidthPrecise + VIEW_SCROLL_PADDING) {
			viewPos.x = mapWidthPrecise + VIEW_SCROLL_PADDING - Engine.i2p(viewWidth >> 1);
			canScrollRight = false;
		}
		if (viewPos.y - Engine.i2p(viewHeight >> 1) <= -VIEW_SCROLL_PADDING) {
			viewPos.y = Engine.i2p(viewHeight >> 1) - VIEW_SCROLL_PADDING;
			canScrollUp = false;
		} else if (viewPos.y + Engine.i2p(viewHeight >> 1) >= mapHeightPrecise + VIEW_SCROLL_PADDING) {
			viewPos.y = mapHeightPrecise + VIEW_SCROLL_PADDING - Engine.i2p(viewHeight >> 1);
			canScrollDown = false;
		}

		mapViewX = Engine.p2i(Engine.scale(viewPos.x)) - (viewWidth >> 1);
		mapViewY = Engine.p2i(Engine.scale(viewPos.y)) - (viewHeight >> 1);
	}

	/**
	 * Queues an object for the list. Particles also take a pool slot at once: the first empty slot
	 * or, when the pool is full, the slot of the particle with the latest birthTime, which is
	 * removed.
	 */
	public void addObject(GameObject go) {
		if (go != null) {
			if (go.type == TYPE_PARTICLE) {
				// particles go into a fixed-size pool
				int latestBirthTime = -1;
				int index = -1;
				boolean added = false;
				for (int i = 0; i < DeviceConstants.N_MAX_PARTICLES; i++) {
					GameObject particle = particles[i];
					if (particle == null) {
						go.array = particles;
						go.arrayIndex = i;
						particles[i] = go;
						added = true;
						break;
					} else if (particle.birthTime > latestBirthTime) {
						latestBirthTime = particle.birthTime;
						index = i;
					}
				}
				if (!added) {
					particles[index].removeObject();
					go.array = particles;
					go.arrayIndex = index;
					particles[index] = go;
				}
			}
			// Only objects with no list links are queued.
			if (go.nextObject == null && go.prevObject == null) {
				objectsToAdd.addElement(go);
			}
		}
	}

	public void addObject(GameObject[] gos) {
		for (int i = 0; i < gos.length; i++) {
			addObject(gos[i]);
		}
	}

	/**
	 * Appends queued objects at the tail in queue order and re-applies each position through setX
	 * and setY.
	 */
	public void addObjects() {
		Enumeration e = objectsToAdd.elements();
		while (e.hasMoreElements()) {
			GameObject go = (GameObject) e.nextElement();
			if (firstObject == null) {
				firstObject = go;
				lastObject = go;
			} else {
				lastObject.nextObject = go;
				go.prevObject = lastObject;
				lastObject = go;
			}
			go.setX(go.pos.x);
			go.setY(go.pos.y);

		}
		objectsToAdd.removeAllElements();

	}

	public void removeObject(GameObject go) {
		objectsToRemove.addElement(go);
	}

	public int countObjects(int type) {
		GameObject go = firstObject;
		int count = 0;

		while ((go != null)) {
			if (go.type == type) {
				++count;
			}
			go = go.nextObject;
		}
		return count;
	}

	/**
	 * Unlinks every queued object and fixes the head and tail. The typed arrays and grid cells are
	 * not changed here.
	 */
	public void removeObjects() {
		Enumeration e = objectsToRemove.elements();
		while (e.hasMoreElements()) {
			GameObject go = (GameObject) e.nextElement();
			if (go.prevObject != null) {
				go.prevObject.nextObject = go.nextObject;
			}
			if (go.nextObject != null) {
				go.nextObject.prevObject = go.prevObject;
			}
			if (go == firstObject) {
				firstObject = go.nextObject;
			}
			if (go == lastObject) {
				lastObject = go.prevObject;
			}
			go.prevObject = null;
			go.nextObject = null;
		}
		objectsToRemove.removeAllElements();

	}

	/**
	 * The menu tooltip shows only when gotoMenu is still true after drawWorld; drawWorld sets it
	 * and clears it in the states that show their own prompts.
	 */
	public void paint(Graphics g) {
		drawWorld(g);
		if (!Engine.fading() && gotoMenu && Main.isTouchMode) {
			Engine.paintTooltips(g, 4);
		}
	}

	public void drawWorld(Graphics g) {
		gotoMenu = true;
		int offX = -mapViewX;
		int offY = -mapViewY;
		drawBackground(g);
		if (!settingGameOver) {
			// Draw order, back to front: background particles, paths, chains and walls, platforms
			// and goals, hazards, pickups, the player, then foreground particles.
			drawObjects(particles, 1, g, offX, offY);
			drawObjects(pathsChainsAndWalls, 0, g, offX, offY);
			drawObjects(platformsAndGoals, 0, g, offX, offY);
			drawObjects(hazards, 0, g, offX, offY);
			drawObjects(pickups, 0, g, offX, offY);
			player.paint(g, offX, offY);
			drawObjects(particles, 2, g, offX, offY);

		}
		if (Engine.state == Engine.STATE_GAME) {

			if (isState(STATE_START)) {
				if (isState(STATE_START, STATE_START_START)) {
					int targetX = Engine.scale(Engine.p2i(playerStartPreciseX)) + offX;
					int targetY = Engine.scale(Engine.p2i(playerStartPreciseY)) - (player.spriteHeight >> 1) + startOffsetY + offY;
					hudArrowImages[2].drawImage(g, targetX, targetY, GRAPHICS_BOTTOM_HCENTER);
					FontManager.drawGameString(0, g, Engine.getText(Text.START), targetX, targetY - hudArrowImages[0].height + 3, GRAPHICS_BOTTOM_HCENTER);
				} else if (isState(STATE_START, STATE_START_READY)) {
					FontManager.drawGameString(1, g, Engine.getText(Text.READY), this.textX, this.textY, Engine.multiplayerPlayMode ? GRAPHICS_BOTTOM_HCENTER : GRAPHICS_VCENTER_HCENTER);
					if (Engine.multiplayerPlayMode) {
						FontManager.drawLetterString(0, g, Engine.playerNames[Engine.currentPlayer], this.textX, this.textY, GRAPHICS_TOP_HCENTER);
					}
				} else if (isState(STATE_START, STATE_START_GO)) {
					// the two halves of the text slide apart
					String startString = Engine.getText(Text.GO);
					// Splits the text at half its length; a 5-character text gives 2 characters
					// sliding left and 3 sliding right.
					String sx1 = startString.substring(0, startString.length() >> 1);
					String sx2 = startString.substring(startString.length() >> 1, startString.length());
					FontManager.drawGameString(1, g, sx1, (viewWidth >> 1) - this.textX, viewHeight >> 1, GRAPHICS_VCENTER_RIGHT);
					FontManager.drawGameString(1, g, sx2, (viewWidth >> 1) + this.textX, viewHeight >> 1, GRAPHICS_VCENTER_LEFT);
				}

				if (isAtLeastState(STATE_START, STATE_START_READY)) {
					if (Main.isTouchMode) {
						Engine.paintTooltips(g, 2);
					}
					gotoMenu = false;
				}
			}
			if (extraLife) {
				FontManager.drawGameBmfString(1, g,
						Engine.getText(Text.GAIN_LIFE_BONUS), viewWidth >> 1, this.textY,
						GRAPHICS_VCENTER_HCENTER);
			}
			if (hurryUp) {
				FontManager.drawGameString(1, g,
						Engine.getText(Text.HURRY_UP), this.textX, viewHeight >> 1,
						GRAPHICS_VCENTER_HCENTER);
			}
			if (isState(STATE_FALL_OUT)) {
				FontManager.drawGameString(1, g,
						Engine.getText(Text.FALLOUT), viewWidth >> 1, this.textY,
						GRAPHICS_VCENTER_HCENTER);
			} else if (isState(STATE_TIME_OVER)) {
				FontManager.drawGameString(1, g,
						Engine.getText(Text.TIME_OVER),
						viewWidth >> 1, viewHeight >> 1, GRAPHICS_VCENTER_HCENTER);
			}
			if (isState(STATE_GAME_OVER)) {
				drawEndOfLevelStrings(g);
			}
			if (isState(STATE_LEVEL_NAME)
					|| isState(STATE_CAMERA_PAN)) {
				int height = levelNameStrings.length
						* FontManager.lineHeight[1];
				int y = (viewHeight - height) >> 1;
				for (int i = 0; i < levelNameStrings.length; i++) {
					FontManager.drawLevelName(g, levelNameStrings[i],
							viewWidth >> 1, y, GRAPHICS_TOP_HCENTER);
					y += FontManager.lineHeight[1];
				}
			}
			if (isState(STATE_END_OF_LEVEL)) {
				if (isState(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_INITIAL_PAUSE)) {
					FontManager.drawGameBmfString(1, g, isBonus ? Engine.getText(Text.PERFECT) : Engine.getText(Text.GOAL), viewWidth >> 1, this.textY, GRAPHICS_BOTTOM_HCENTER);
					if (goalScore > 0) {
						FontManager.drawGameBmfString(1, g, "" + goalScore, viewWidth >> 1, this.textY + 1, GRAPHICS_TOP_HCENTER);
					}
				} else if (isAtLeastState(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_SCORE)) {
					drawEndOfLevelStrings(g);
				}
				if (!Engine.fading()) {
					if (isState(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_VICTORY_DANCE)
							|| isState(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_FLY_UP)) {
						if (Main.isTouchMode) {
							Engine.paintTooltips(g, 2);
						}
						gotoMenu = false;
					} else if (isState(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_SCORE) || isState(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_STATISTICS) || isState(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_UNLOCKED)) {
						if (Main.isTouchMode) {
							Engine.paintTooltips(g, 2);
						}
						gotoMenu = false;
					}
				}
			}
			if (!Engine.fading()) {
				if (isState(STATE_LEVEL_NAME)
						|| isState(STATE_CAMERA_PAN, STATE_CAMERA_PAN_LEVEL)) {
					if (Main.isTouchMode) {
						Engine.paintTooltips(g, 2);
					}
					gotoMenu = false;
				} else if (isState(STATE_GAME_OVER) || isState(STATE_FALL_OUT) || isState(STATE_TIME_OVER)) {
					Engine.paintTooltips(g, 2);
					gotoMenu = false;
				}
			}
			if (isState(STATE_GAME)) {
				if (Engine.touchOn) {
					if ((pressDirection & PRESSING_LEFT) != 0) {
						touchPadOn[0].drawImage(g, GAME_LEFT_ARROW_X, GAME_ARROW_Y, GRAPHICS_VCENTER_HCENTER);
					} else {
						touchPadOff[0].drawImage(g, GAME_LEFT_ARROW_X, GAME_ARROW_Y, GRAPHICS_VCENTER_HCENTER);
					}
					if ((pressDirection & PRESSING_RIGHT) != 0) {
						touchPadOn[1].drawImage(g, GAME_RIGHT_ARROW_X, GAME_ARROW_Y, GRAPHICS_VCENTER_HCENTER);
					} else {
						touchPadOff[1].drawImage(g, GAME_RIGHT_ARROW_X, GAME_ARROW_Y, GRAPHICS_VCENTER_HCENTER);
					}
				}
			}
		}
		// Lets the HUD draw from the top of the screen.
		Engine.minClipY = 0;

		drawHud(g);

	}

	// drawMode: 0 = all, 1 = particles behind, 2 = particles in front
	public void drawObjects(GameObject[] objects, int drawMode, Graphics g, int offX, int offY) {
		for (int i = 0; i < objects.length; i++) {
			GameObject go = objects[i];
			if (go != null) {
				// Relies on onScreen flags from checkOnScreen or the paused loop in tick.
				if (go.onScreen) {
					if (drawMode == 0
							|| (drawMode == 1 && go.type == TYPE_PARTICLE && !go.booleans[PARTICLE_IN_FRONT])
							|| (drawMode == 2 && go.type == TYPE_PARTICLE && go.booleans[PARTICLE_IN_FRONT])) {
						go.paint(g, offX, offY);
					}
				}
			}
		}
	}

	/**
	 * Builds the rows for one end-of-level or game over page as parallel lists of text, font and
	 * following gap. height adds up line heights and gaps, and the block is centred between the
	 * HUD and the bottom padding.
	 */
	public void setEndOfLevelStrings(int state, int subState) {
		strings = new Vector();
		fonts = new Vector();
		spacings = new Vector();
		height = 0;
		if (state == STATE_END_OF_LEVEL
				&& subState == STATE_END_OF_LEVEL_SCORE) {
			addEndOfLevelRows(Engine.getText(Text.STAGE_COMPLETE), 1,
					2);

			addEndOfLevelRow(null, -1, 8);

			if (playMode == PLAY_MODE_TIMEATTACK) {
				addEndOfLevelRows(Engine.getText(Text.TIME),
						0, 3);
				addEndOfLevelRows(Engine.toTimeString(levelScore, true), 1,
						3);
			} else {
				// timeScore is the time left in hundredths: 4567 shows as 45.67.
				addEndOfLevelRows(Engine.getText(Text.TIME_LEFT) + " "
						+ (timeScore / 100) + "." + Engine.fillZeros("" + (timeScore % 100), 2) + " " + Engine.getText(Text.SECONDS_ABBREVIATION),
						0, 3);
				addEndOfLevelRows(Engine.getText(Text.TIME_BONUS) + " " + (timeScore),
						0, 3);
				if (timeScoreMultiplier > 1) {
					addEndOfLevelRows("2 " + (Engine.USE_BITMAP_FONTS ? "*" : "x") + " " + Engine.getText(Text.TIME_BONUS) + " "
							+ (timeScoreMultiplier * timeScore), 0, 3);
				}
				if (isBonus) {
					addEndOfLevelRows(Engine.getText(Text.PERFECT_BONUS) + " " + goalScore,
							0, 3);
				}

				addEndOfLevelRow(null, -1, 9);
				addEndOfLevelRows(Engine.getText(Text.STAGE_SCORE), 0,
						3);
				addEndOfLevelRows("" + levelScore, 1,
						3);
			}
			if (this.isLevelHighscore) {
				addEndOfLevelRow(null, -1, 4);
				addEndOfLevelRows(Engine.getText(Text.NEW_SCORE),
						0, 0);
			}
		} else if (state == STATE_END_OF_LEVEL
				&& subState == STATE_END_OF_LEVEL_STATISTICS) {
			if (playMode != PLAY_MODE_TIMEATTACK) {
				addEndOfLevelRow(Engine.getText(Text.BANANAS) + " "
						+ nBananasThisLevel + "/" + nBananasTotal, 0,
						3);
			}
			addEndOfLevelRows(Engine.getText(Text.PLATFORMS_VISITED) + " "
					+ nPlatformsVisited, 0, 3);
			addEndOfLevelRows(Engine.getText(Text.DISTANCE) + " "
					+ Engine.getText(Text.KM, new String[] { "" + levelDistance }),
					0, 3);
			addEndOfLevelRows(Engine.getText(Text.AVERAGE_SPEED)
					+ " "
					+ Engine.getText(Text.KMH,
							new String[] { "" + avgSpeed }), 0, 3);
			addEndOfLevelRows(Engine.getText(Text.TIME_IN_AIR) + " " + levelPercentInAir + "%",
					0, 0);

		} else if (state == STATE_END_OF_LEVEL
				&& subState == STATE_END_OF_LEVEL_UNLOCKED) {
			addEndOfLevelRows(Engine.getText(Text.NEXT_STAGE_UNLOCKED),
					0, 3);
		} else if (state == STATE_GAME_OVER
				&& subState == STATE_GAME_OVER_TEXT) {
			addEndOfLevelRows(Engine.getText(Text.GAME_OVER),
					1, 0);
		} else if (state == STATE_GAME_OVER
				&& subState == STATE_GAME_OVER_COMPLETE) {
			addEndOfLevelRows(Engine.getText(difficulty + 23
					+ 1), 1, 0);
			addEndOfLevelRows(Engine.getText(Text.COMPLETED), 1, 0);
		} else if (state == STATE_GAME_OVER
				&& subState == STATE_GAME_OVER_HIGHSCORE) {
			if (lifeScore >= 0) {
				addEndOfLevelRows(Engine.getText(Text.LIFE_BONUS), 0, 4);
				addEndOfLevelRows("" + lifeScore, 1, 10);
			}
			addEndOfLevelRows(Engine.getText(Text.NEW_SCORE),
					1, 10);
			addEndOfLevelRows(Engine.getText(Text.POSITION),
					0, 4);

			addEndOfLevelRows("" + (Engine.getHighScorePosition(
					Engine.difficultyToHighscoreIndex(difficulty),
					score[Engine.currentPlayer]) + 1), 1, 10);
			addEndOfLevelRows(Engine.getText(Text.SCORE),
					0, 4);

			addEndOfLevelRows("" + score[Engine.currentPlayer], 1, 0);
		}

		endOfLevelStrings = new String[strings.size()];
		strings.copyInto(endOfLevelStrings);
		endOfLevelFonts = Engine.fromVectorToIntArray(fonts);
		endOfLevelSpacings = Engine.fromVectorToIntArray(spacings);

		// center the rows between the hud and the bottom padding
		int heightFree = hudHeight;
		// (HEIGHT - hud - bottom padding) / 2 + hud - height / 2. Example: 480, hud 40, padding
		// 20, block 200 gives 210 + 40 - 100 = 150.
		endOfLevelStartY = ((Engine.HEIGHT - heightFree - Engine.hudBottomPadding >> 1)
				+ heightFree
				- (height >> 1)) + 0;
		strings = null;
		fonts = null;
		spacings = null;

	}

	/**
	 * Wraps the text to the screen width minus 8 pixels before adding it.
	 */
	public void addEndOfLevelRows(String s, int font, int spacing) {
		addEndOfLevelRows(Engine.getStrings(s, Engine.WIDTH - 8, font), font, spacing);
	}

	/**
	 * Each wrapped line gets a gap of 1, and a null row then adds spacing - 1, so the whole gap
	 * after the block equals spacing. Spacing 0 gives 1 + -1 = 0.
	 */
	public void addEndOfLevelRows(String[] s, int font, int spacing) {
		for (int i = 0; i < s.length; i++) {
			addEndOfLevelRow(s[i], font, 1);
		}
		addEndOfLevelRow(null, -1, spacing - 1);
	}

	/**
	 * A null row adds only its gap to the height; drawEndOfLevelStrings skips its text the same
	 * way.
	 */
	public void addEndOfLevelRow(String s, int font, int spacing) {
		strings.addElement(s);
		fonts.addElement(new Integer(font));
		spacings.addElement(new Integer(spacing));
		if (s != null) {
			height += FontManager.lineHeight[font];
		}
		height += spacing;
	}

	public void drawEndOfLevelStrings(Graphics g) {
		int y = endOfLevelStartY;
		for (int i = 0; i < endOfLevelStrings.length; i++) {
			if (endOfLevelStrings[i] != null) {
				FontManager.drawGameBmfString(endOfLevelFonts[i], g,
						endOfLevelStrings[i], Engine.WIDTH >> 1, y,
						GRAPHICS_TOP_HCENTER);
				y += FontManager.lineHeight[endOfLevelFonts[i]];
			}
			y += endOfLevelSpacings[i];
		}
	}

	/**
	 * Appends one layer to each attribute Vector of the level type, so all five stay the same
	 * length.
	 */
	private void addBackgroundLayer(int levelType, int image, int type,
			int scrollSpeedX, int scrollSpeedY, int scrollType) {

		this.vBgData[levelType][BG_DATA_RESOURCE].addElement(new Integer(image));
		this.vBgData[levelType][BG_DATA_TYPE]
				.addElement(new Integer(type));
		this.vBgData[levelType][BG_DATA_SPEED_X]
				.addElement(new Integer(scrollSpeedX));
		this.vBgData[levelType][BG_DATA_SPEED_Y]
				.addElement(new Integer(scrollSpeedY));
		this.vBgData[levelType][BG_DATA_SCROLL_TYPE]
				.addElement(new Integer(scrollType));
	}

	/**
	 * Defines the layers for the four level types. The order of the calls per type is the drawing
	 * order, back to front. Type 3 has only tiled layers with no image resource.
	 */
	public void initBackgrounds() {
		if (this.vBgData == null) {
			this.vBgData = new Vector[4][5];
		}
		for (int levelType = 0; levelType < 4; ++levelType) {
			for (int i = 0; i < 5; ++i) {
				this.vBgData[levelType][i] = new Vector();
			}
		}

		addBackgroundLayer(0, 65560, BG_TYPE_NORMAL, 85, -1, BG_SCROLL_TOP_TO_BOTTOM);
		addBackgroundLayer(1, 65575, BG_TYPE_NORMAL, 85, -1, BG_SCROLL_TOP_TO_BOTTOM);
		addBackgroundLayer(2, 65565, BG_TYPE_NORMAL, 85, -1, BG_SCROLL_TOP_TO_BOTTOM);
		addBackgroundLayer(0, 65562, BG_TYPE_CLOUDS, 105, -1, BG_SCROLL_TOP_TO_CLOUDS_1);
		addBackgroundLayer(0, 65563, BG_TYPE_CLOUDS, 125, -1, BG_SCROLL_TOP_TO_CLOUDS_2);
		addBackgroundLayer(0, 65564, BG_TYPE_CLOUDS, 145, -1, BG_SCROLL_TOP_TO_CLOUDS_3);
		addBackgroundLayer(0, 65561, BG_TYPE_NORMAL, 256, -1, BG_SCROLL_OUTSIDE_TO_BOTTOM);
		addBackgroundLayer(1, 65576, BG_TYPE_NORMAL, 170, -1, BG_SCROLL_OUTSIDE_TO_BOTTOM);
		addBackgroundLayer(2, 65566, BG_TYPE_NORMAL, 170, -1, BG_SCROLL_OUTSIDE_TO_BOTTOM);
		addBackgroundLayer(3, -1, BG_TYPE_NORMAL, 85, 85, BG_SCROLL_TILE);
		addBackgroundLayer(3, -1, BG_TYPE_NORMAL, 170, 170, BG_SCROLL_TILE);
		addBackgroundLayer(3, -1, BG_TYPE_NORMAL, 256, 256, BG_SCROLL_TILE);
		for (int levelType = 0; levelType < 4; ++levelType) {
			bgImageResources[levelType] = Engine.fromVectorToIntArray(this.vBgData[levelType][BG_DATA_RESOURCE]);
			bgLayerTypes[levelType] = Engine.fromVectorToIntArray(this.vBgData[levelType][BG_DATA_TYPE]);
			bgLayerSpeedsX[levelType] = Engine.fromVectorToIntArray(this.vBgData[levelType][BG_DATA_SPEED_X]);
			bgLayerSpeedsY[levelType] = Engine.fromVectorToIntArray(this.vBgData[levelType][BG_DATA_SPEED_Y]);
			bgLayerScrollYTypes[levelType] = Engine.fromVectorToIntArray(this.vBgData[levelType][BG_DATA_SCROLL_TYPE]);
		}
		this.vBgData = null;
	}

	/**
	 * Loads the current level type's layer images; entries of -1 stay null. Computes the vertical
	 * scroll range of every layer and, for jungle levels, scatters the clouds.
	 */
	public void initBackground() {
		int nLayers = bgImageResources[levelType].length;
		this.bgImages = new DeviceImage[bgImageResources[levelType].length];
		for (int i = 0; i < nLayers; ++i) {
			if (bgImageResources[levelType][i] != -1)
				this.bgImages[i] = new DeviceImage(
						bgImageResources[levelType][i]);
		}
		this.bgLayerOffsetX = new int[this.bgImages.length];
		if (levelType == LEVEL_BONUS) {
			this.bgLayerY = null;
			bgLayerEdgeY = null;
		} else {
			this.bgLayerY = new int[this.bgImages.length];

			// start and end y of each layer
			bgLayerEdgeY = new int[nLayers << 1];

			for (int i = 0; i < bgLayerEdgeY.length; i += 2) {
				int layer = i >> 1;
				// Top-to-bottom layers move from 0 to their bottom resting place.
				// Outside-to-bottom layers start 100 scaled pixels below the screen. Cloud layers
				// end at 50, 69 or 88 percent of layer 0's height above the top.
				if (bgLayerScrollYTypes[levelType][layer] == BG_SCROLL_TOP_TO_BOTTOM) {
					bgLayerEdgeY[i + 1] = Engine.HEIGHT
							- this.bgImages[layer].height;
				} else if (bgLayerScrollYTypes[levelType][layer] == BG_SCROLL_OUTSIDE_TO_BOTTOM) {
					bgLayerEdgeY[i] = Engine.HEIGHT + Engine.scale(100);
					bgLayerEdgeY[i + 1] = Engine.HEIGHT
							- this.bgImages[layer].height;
				} else if (bgLayerScrollYTypes[levelType][layer] == BG_SCROLL_TOP_TO_CLOUDS_1) {
					bgLayerEdgeY[i + 1] = -(this.bgImages[0].height >> 1);
				} else if (bgLayerScrollYTypes[levelType][layer] == BG_SCROLL_TOP_TO_CLOUDS_2) {
					bgLayerEdgeY[i + 1] = -(this.bgImages[0].height * 69 / 100);
				} else if (bgLayerScrollYTypes[levelType][layer] == BG_SCROLL_TOP_TO_CLOUDS_3) {
					bgLayerEdgeY[i + 1] = -(this.bgImages[0].height * 88 / 100);
				}

			}
		}

		// Cloud layers 1 to 3 each get a strip two view widths wide, divided into cells that grow
		// with the layer. Example: a 480 pixel view and a 100 pixel cloud give cells min(480, 400)
		// = 400 wide and 2 columns. Each cloud is jittered by up to a third of a cell.
		if (levelType == LEVEL_JUNGLE) {
			// init cloud grids
			this.cloudGridMapping = new int[] { 1, 2, 3 };
			final int nCloudGrids = cloudGridMapping.length;
			this.cloudGridMappingReversed = new int[] { -1, 0, 1, 2, -1 };
			this.cloudGridWidth = new int[nCloudGrids];
			this.cloudGrid = new int[nCloudGrids][];
			for (int i = 0; i < nCloudGrids; ++i) {
				final int gridWidth = this.viewWidth << 1;
				final int gridHeight = this.bgImages[0].height * 2 / 3;
				final int cellWidth = Math.min(this.viewWidth,
						(i + 4) * this.bgImages[this.cloudGridMapping[i]].width);
				final int cellHeight = Math.min(this.viewHeight * 2 / 3,
						(i + 4)
								* this.bgImages[this.cloudGridMapping[i]].height);
				final int nCols = gridWidth / cellWidth;
				final int nRows = gridHeight / cellHeight;
				this.cloudGridWidth[i] = gridWidth;
				this.cloudGrid[i] = new int[nRows * 2 * nCols];
				for (int j = 0; j < this.cloudGrid[i].length; j += 2) {
					final int cX = ((j >> 1) % nCols);
					final int cY = ((j >> 1) / nCols);
					final int x = (cX * cellWidth) + (cellWidth >> 1);
					final int y = (cY * cellHeight) + (cellHeight >> 1);
					this.cloudGrid[i][j] = Engine.rnd(cellWidth / 3) + x;
					this.cloudGrid[i][j + 1] = Engine.rnd(cellHeight / 3) + y;
				}
			}
		}
	}

	/**
	 * Snaps every layer straight to its target height for the current view: 30 percent down
	 * between edges 0 and -200 gives -60.
	 */
	public void putBackgroundLayersInPlace() {
		if (levelType != LEVEL_BONUS) {
			final int perc = Engine.p2i(viewPos.y) * 100 / Engine.p2i(mapHeightPrecise);
			for (int i = 0; i < this.bgLayerY.length; ++i) {
				final int tot = bgLayerEdgeY[(i << 1) + 1] - bgLayerEdgeY[i << 1];
				final int tarY = Engine.i2p(bgLayerEdgeY[i << 1] + perc * tot / 100);
				this.bgLayerY[i] = tarY;
			}
		}
	}

	/**
	 * Draws every background layer for the current view. Horizontal scroll is the map position
	 * times the layer speed, taken modulo the tile width. Tiled layers also scroll vertically; the
	 * others use the eased bgLayerY clamped to their range. It ends by easing each layer toward
	 * its target height for the next frame.
	 */
	public void drawBackground(Graphics g) {
		for (int i = 0; i < this.bgImages.length; ++i) {
			int maxY = -1;
			if (bgLayerScrollYTypes[levelType][i] == BG_SCROLL_TOP_TO_BOTTOM) {
				maxY = 0;
			}
			int minY = -1;
			if (bgLayerScrollYTypes[levelType][i] == BG_SCROLL_TOP_TO_BOTTOM) {
				minY = viewHeight - this.bgImages[i].height;
			} else if (bgLayerScrollYTypes[levelType][i] == BG_SCROLL_OUTSIDE_TO_BOTTOM) {
				minY = viewHeight - this.bgImages[i].height;
			}

			int bgWidth;
			if (bgLayerTypes[levelType][i] == BG_TYPE_CLOUDS) {
				bgWidth = this.cloudGridWidth[this.cloudGridMappingReversed[i]];
			} else if (this.levelType == LEVEL_BONUS) {
				bgWidth = BONUS_BACKGROUND_SIZES[i];
			} else {
				bgWidth = this.bgImages[i].width;
			}
			// Leftmost tile x: minus the layer shift modulo the tile width. A shift of 332 on a
			// 300-wide tile gives -32, and tiles repeat every 300 pixels until past viewWidth.
			int bgX = bgWidth
					- Engine.mod(Engine.p2i(Engine.mul(Engine.i2p(mapViewX),
							bgLayerSpeedsX[levelType][i])
							+ this.bgLayerOffsetX[i]), bgWidth)
					- bgWidth;
			if (bgLayerScrollYTypes[levelType][i] == BG_SCROLL_TILE) {
				int bgHeight;
				if (this.levelType == LEVEL_BONUS) {
					bgHeight = BONUS_BACKGROUND_SIZES[i];
				} else {
					bgHeight = this.bgImages[i].height;
				}
				int bgY = bgHeight
						- Engine.mod(Engine.p2i(Engine.mul(Engine.i2p(mapViewY),
								bgLayerSpeedsY[levelType][i])), bgHeight)
						- bgHeight;
				if (this.levelType == LEVEL_BONUS) {
					// bonus level: checkerboard of colored squares
					if (i == 0) {
						Engine.cls(g,
								BONUS_BACKGROUND_COLORS[0]);
					}
					bgHeight = bgWidth = BONUS_BACKGROUND_SQUARE_SIZES[i];
					g.setColor(BONUS_BACKGROUND_COLORS[i + 1]);
					// The row parity flips each row and the square parity each column, giving a
					// checkerboard.
					boolean drawFirst = true;
					for (int tmpBgY = bgY; tmpBgY < viewHeight; tmpBgY += bgHeight) {
						boolean draw = drawFirst;
						if (drawFirst) {
							drawFirst = false;
						} else {
							drawFirst = true;
						}
						for (int tmpBgX = bgX; tmpBgX < viewWidth; tmpBgX += bgWidth) {
							if (draw) {
								g.fillRect(tmpBgX, tmpBgY,
										BONUS_BACKGROUND_SQUARE_SIZES[i],
										BONUS_BACKGROUND_SQUARE_SIZES[i]);
							}
							if (draw) {
								draw = false;
							} else {
								draw = true;
							}
						}
					}
				} else {
					for (int tmpBgY = bgY; tmpBgY < viewHeight; tmpBgY += bgHeight) {
						for (int tmpBgX = bgX; tmpBgX < viewWidth; tmpBgX += bgWidth) {
							this.bgImages[i].drawImage(g, tmpBgX, tmpBgY);
						}
					}
				}
			} else {
				// Top-to-bottom layers stay between minY and 0, and outside-to-bottom layers never
				// rise above minY.
				int finalY = Engine.p2i(this.bgLayerY[i]);
				if (maxY != -1) {
					finalY = Math.min(maxY, finalY);
				}
				if (minY != -1) {
					finalY = Math.max(minY, finalY);
				}
				if (bgLayerTypes[levelType][i] == BG_TYPE_CLOUDS) {
					for (int tmpBgX = bgX; tmpBgX < viewWidth; tmpBgX += bgWidth) {
						drawClouds(g, this.cloudGridMappingReversed[i], tmpBgX,
								finalY);
					}
				} else {
					for (int tmpBgX = bgX; tmpBgX < viewWidth; tmpBgX += bgWidth) {
						this.bgImages[i].drawImage(g, tmpBgX, finalY);
					}
				}
			}
		}
		if (levelType != LEVEL_BONUS) {
			// ease each layer toward its target height
			final int perc = Engine.p2i(viewPos.y) * 100 / Engine.p2i(mapHeightPrecise);
			for (int i = 0; i < this.bgLayerY.length; ++i) {
				if (bgLayerTypes[levelType][i] == BG_TYPE_CLOUDS
						&& !isState(STATE_PAUSE)) {
					// Cloud layers drift by i * 64 each frame unless paused, so higher cloud
					// layers drift faster.
					this.bgLayerOffsetX[i] += i * 64;
				}
				int curY = this.bgLayerY[i];
				final int tot = bgLayerEdgeY[(i << 1) + 1] - bgLayerEdgeY[i << 1];
				final int tarY = Engine.i2p(bgLayerEdgeY[i << 1] + perc * tot / 100);
				// Moves half of the remaining distance, doubled when that half is below 4. A gap
				// of 6 gives 3, doubled to 6, and lands exactly; a gap of 100 gives 50.
				int incr = tarY - curY >> 1;
				if (Math.abs(incr) < 4) {
					incr <<= 1;
				}
				curY += incr;
				this.bgLayerY[i] = curY;
			}
		}
	}

	/**
	 * Draws every cloud of one layer centred at its grid point, relative to the strip origin x, y.
	 */
	public void drawClouds(Graphics g, int cloudLayer, int x, int y) {
		for (int i = 0; i < this.cloudGrid[cloudLayer].length; i += 2) {
			this.bgImages[this.cloudGridMapping[cloudLayer]].drawImage(g,
					this.cloudGrid[cloudLayer][i] + x,
					this.cloudGrid[cloudLayer][i + 1] + y, GRAPHICS_VCENTER_HCENTER);
		}
	}

	/**
	 * Draws the timer, the four bars, the counters, the goal arrow at the screen edge and the
	 * manual scroll arrows. Outside time attack the seconds are two large digits placed right and
	 * left of the timer's centre, with hundredths below, so 45670 ms shows 45 and 67.
	 */
	public void drawHud(Graphics g) {
		hudTimerImage.drawImage(g, this.hudTimerX, this.hudTimerY,
				GRAPHICS_TOP_HCENTER);
		hudBarImages[0].drawImage(g, this.hudLivesBarX, this.hudLivesBarY);
		hudLivesIconImages[character[Engine.currentPlayer]].drawImage(
				g,
				this.hudLivesIconX,
				this.hudLivesIconY);
		hudBarImages[1].drawImage(g, this.hudScoreBarX, this.hudScoreBarY);
		hudBarImages[2].drawImage(g, this.hudBananasBarX, this.hudBananasBarY,
				GRAPHICS_TOP_RIGHT);

		hudBarImages[3].drawImage(g, this.hudSpeedBarX, this.hudSpeedBarY, GRAPHICS_TOP_RIGHT);
		if (playMode == PLAY_MODE_TIMEATTACK) {
			if (!Engine.USE_BITMAP_FONTS) {
				String timeStr = Engine.toTimeString(time, false);
				Engine.drawNumbers(g, timeStr, false, hudSecondsX, hudSecondsSmallOffsetY
						+ hudSecondsY,
						GRAPHICS_BOTTOM_HCENTER);
			} else {
				String timeStr = Engine.toTimeString(time, false);
				FontManager.drawString(0, g, timeStr, hudSecondsX,
						hudSecondsSmallOffsetY + hudSecondsY,
						GRAPHICS_BOTTOM_HCENTER);
			}
		} else {
			String s = Engine.fillZeros("" + time / 1000, 2);
			if (!Engine.USE_BITMAP_FONTS) {
				Engine.drawNumbers(g, "" + s.charAt(0), true, this.hudSecondsX,
						this.hudSecondsY, GRAPHICS_BOTTOM_RIGHT);
				Engine.drawNumbers(g, "" + s.charAt(1), true, this.hudSecondsX,
						this.hudSecondsY, GRAPHICS_BOTTOM_LEFT);
			} else {
				FontManager.drawString(1, g, "" + s.charAt(0),
						this.hudSecondsX, this.hudSecondsY, GRAPHICS_BOTTOM_RIGHT);
				FontManager.drawString(1, g, "" + s.charAt(1),
						this.hudSecondsX, this.hudSecondsY, GRAPHICS_BOTTOM_LEFT);
			}
		}
		if (!Engine.USE_BITMAP_FONTS) {
			Engine.drawNumbers(g, Engine.fillZeros("" + time % 1000 / 10, 2), false,
					this.hudSecondsX, this.hudHundredsY + (playMode == PLAY_MODE_TIMEATTACK ? hudSecondsSmallOffsetY : 0),
					GRAPHICS_TOP_HCENTER);
		} else {
			FontManager.drawString(
					0,
					g,
					Engine.fillZeros("" + time % 1000 / 10, 2),
					hudHundredsX,
					hudHundredsY + (playMode == PLAY_MODE_TIMEATTACK ? hudSecondsSmallOffsetY : 0),
					GRAPHICS_TOP_HCENTER);
		}

		// Lives are hidden in practice and time attack; a value of -1 shows as 0.
		if (playMode != PLAY_MODE_PRACTICE && playMode != PLAY_MODE_TIMEATTACK) {
			if (!Engine.USE_BITMAP_FONTS) {
				Engine.drawNumbers(g, "" + Math.max(0, nLives[Engine.currentPlayer]), false,
						this.hudLivesX, this.hudLivesY,
						GRAPHICS_VCENTER_RIGHT);
			} else {
				FontManager.drawString(0, g, "" + Math.max(0, nLives[Engine.currentPlayer]),
						this.hudLivesX, this.hudLivesY,
						GRAPHICS_VCENTER_RIGHT, false);
			}

		}
		if (playMode != PLAY_MODE_TIMEATTACK) {
			if (!Engine.USE_BITMAP_FONTS) {
				Engine.drawNumbers(g, "" + score[Engine.currentPlayer], false,
						this.hudScoreX, this.hudScoreY, GRAPHICS_VCENTER_RIGHT);
			} else {
				FontManager.drawString(0, g, "" + score[Engine.currentPlayer],
						this.hudScoreX, this.hudScoreY, GRAPHICS_VCENTER_RIGHT);
			}
		}
		if (playMode != PLAY_MODE_TIMEATTACK) {
			if (!Engine.USE_BITMAP_FONTS) {
				Engine.drawNumbers(g, "" + nBananas[Engine.currentPlayer], false,
						this.hudBananasX, this.hudBananasY,
						GRAPHICS_VCENTER_RIGHT);
			} else {
				FontManager.drawString(0, g, "" + nBananas[Engine.currentPlayer],
						this.hudBananasX, this.hudBananasY,
						GRAPHICS_VCENTER_RIGHT, false);
			}
		}

		if (!Engine.USE_BITMAP_FONTS) {
			Engine.drawNumbers(g, "" + speed, false, this.hudSpeedX,
					this.hudSpeedY, GRAPHICS_VCENTER_RIGHT);
		} else {

			FontManager.drawString(0, g, "" + speed, this.hudSpeedX,
					this.hudSpeedY, GRAPHICS_VCENTER_RIGHT);
		}
		if (Engine.multiplayerPlayMode) {
			FontManager.drawPlayerIndexString(0, g, (Engine.currentPlayer + 1)
					+ "P", hudPlayerNumberX, hudPlayerNumberY, GRAPHICS_TOP_LEFT);
		}
		if (!isBonus
				&& (isState(STATE_START) || isState(STATE_GAME) || isState(STATE_PAUSE))) {
			// arrow at the screen edge pointing to the off-screen goal
			int aw = goalArrowImages[0].width;
			int ah = goalArrowImages[0].height;
			boolean top = false;
			boolean bottom = false;
			boolean left = false;
			boolean right = false;
			// Goal position on screen. It is clamped into the visible area, and the clamped sides
			// pick the frame: 0 left, 1 bottom-left, 2 bottom, 3 bottom-right, 4 right, 5
			// top-right, 6 top, 7 top-left, and no arrow when the goal is visible.
			int x = (viewWidth >> 1) + Engine.p2i(Engine.scale(goal.pos.x - viewPos.x));
			int y = (viewHeight >> 1) + Engine.p2i(Engine.scale(goal.pos.y - viewPos.y));

			if (x < 0) {
				left = true;
				x = 0;
			} else if (x > viewWidth - aw) {
				right = true;
				x = viewWidth - aw;
			}
			if (y < hudHeight + 3) {
				top = true;
				y = hudHeight + 3;
			} else if (y > viewHeight - Engine.hudBottomPadding - ah) {
				bottom = true;
				y = viewHeight - Engine.hudBottomPadding - ah;
			}
			int arrowFrame;
			if (top) {
				if (left) {
					arrowFrame = 7;
				} else if (right) {
					arrowFrame = 5;
				} else {
					arrowFrame = 6;
				}
			} else if (bottom) {
				if (left) {
					arrowFrame = 1;
				} else if (right) {
					arrowFrame = 3;
				} else {
					arrowFrame = 2;
				}
			} else if (left) {
				arrowFrame = 0;
			} else if (right) {
				arrowFrame = 4;
			} else {
				arrowFrame = -1;
			}
			if (arrowFrame >= 0) {
				if (goalArrowWhite) {
					goalArrowWhiteImages[arrowFrame].drawImage(g, x, y);
				} else {
					goalArrowImages[arrowFrame].drawImage(g, x, y);
				}
			}
		}
		if (isState(STATE_GAME) || isState(STATE_PAUSE, STATE_PAUSE_VIEWING)) {

			if (cameraMode == CAMERA_MODE_MANUAL) {
				if (canScrollUp) {
					hudArrowImages[0].drawImage(g,
							viewWidth >> 1, hudHeight + Engine.scale(1)
									+ manualArrowsOffset, GRAPHICS_TOP_HCENTER);
					MenuManager.drawRect(g, Device.WIDTH / 2, 75, 60, 60);
				}
				if (canScrollRight) {
					hudArrowImages[1].drawImage(g,
							viewWidth - 2
									- manualArrowsOffset,
							hudHeight + (viewHeight - hudHeight >> 1),
							GRAPHICS_VCENTER_RIGHT);
					MenuManager.drawRect(g, 625, 210, 60, 60);
				}
				if (canScrollDown) {
					hudArrowImages[2].drawImage(g,
							viewWidth >> 1, viewHeight - 2
									- manualArrowsOffset, GRAPHICS_BOTTOM_HCENTER);
					MenuManager.drawRect(g, Device.WIDTH / 2, 345, 60, 60);
				}
				if (canScrollLeft) {
					hudArrowImages[3].drawImage(g,
							manualArrowsOffset + 2,
							hudHeight + (viewHeight - hudHeight >> 1),
							GRAPHICS_VCENTER_LEFT);
					MenuManager.drawRect(g, 15, 210, 60, 60);
				}
				Engine.paintTooltips(g, 64);
			} else {
				Engine.paintTooltips(g, 32);
			}

		}
	}

	/**
	 * A level that loads with time already below HURRY_UP_TIME plays the hurry music instead of
	 * its own.
	 */
	public void playMusic() {
		if (playMode != PLAY_MODE_TIMEATTACK && time < HURRY_UP_TIME) {
			Device.soundFunction(SOUND_PLAY, 7);

		} else {
			Device.soundFunction(SOUND_PLAY,
					Engine.getMapping(LEVEL_MUSIC_MAPPING, levelType));
		}
	}

	/**
	 * With no steering, friction adds minus 1/30 of the x velocity; once the speed is above 5 the
	 * push is at least MIN_DEACCELERATION. Example: a velocity of 300 gives -10, or
	 * -MIN_DEACCELERATION if that is larger.
	 */
	public void computeForces() {
		if (pressDirection == PRESSING_NONE) {
			int slowDown = -player.vel.x / 30;
			if (Math.abs(player.vel.x) > 5
					&& Math.abs(slowDown) < MIN_DEACCELERATION) {
				if (player.vel.x > 0) {
					slowDown = -MIN_DEACCELERATION;
				} else if (player.vel.x < 0) {
					slowDown = MIN_DEACCELERATION;
				}
			}
			player.acc.x += slowDown;
		}
		if (settingPlayerGravity) {
			player.acc.y += GRAVITY;
		}

	}

	/**
	 * Particles move one full step (1 << 8) per tick, outside the four sub-steps.
	 */
	public void moveObjects() {
		for (int i = 0; i < particles.length; ++i) {
			if (particles[i] != null) {
				moveObject(particles[i], 1 << 8);
			}
		}
	}

	/**
	 * Integrates one object over deltaTime. Platforms and goals use Engine.mul and the others
	 * Engine.mulAcc. Particles are capped at 3840 across and collidable movers at MONKEY_MAX_SPEED
	 * on each axis, except during the end of level. Slowing objects below MIN_SPEED stop, unless
	 * it is the player and steering is held.
	 */
	public void moveObject(GameObject go, int deltaTime) {
		if (!go.vel.isPreciseZero() || !go.acc.isPreciseZero()) {
			go.oldPos.setVector(go.pos);
			if (go.type == TYPE_PLATFORM
					|| go.type == TYPE_GOAL) {
				go.vel.x += Engine.mul(go.acc.x, deltaTime);
				go.vel.y += Engine.mul(go.acc.y, deltaTime);
			} else {
				go.vel.x += Engine.mulAcc(go.acc.x, deltaTime);
				go.vel.y += Engine.mulAcc(go.acc.y, deltaTime);
			}
			if (go.type == TYPE_PARTICLE) {
				if (Math.abs(go.vel.x) > 3840) {
					go.vel.x = Engine.cap(go.vel.x, 3840);
				}
			} else if (go.type != TYPE_PLATFORM
					&& go.type != TYPE_GOAL
					&& go.hasProperty(PROPERTY_COLLIDABLE)
					&& !isState(STATE_END_OF_LEVEL)) {

				if (Math.abs(go.vel.x) > MONKEY_MAX_SPEED) {
					go.vel.x = Engine.cap(go.vel.x, MONKEY_MAX_SPEED);
				}
				if (Math.abs(go.vel.y) > MONKEY_MAX_SPEED) {
					go.vel.y = Engine.cap(go.vel.y, MONKEY_MAX_SPEED);
				}
			}
			if (go.hasProperty(PROPERTY_SLOWING)
					&& (go.type != TYPE_MONKEY || pressDirection == PRESSING_NONE)
					&& Math.abs(go.vel.x) < MIN_SPEED) {
				go.vel.x = 0;
			}
			go.collided = false;
			if (go.type == TYPE_PLATFORM
					|| go.type == TYPE_GOAL) {
				go.moveX(Engine.mul(go.vel.x, deltaTime));
				go.moveY(Engine.mul(go.vel.y, deltaTime));
			} else {
				go.moveX(Engine.mulAcc(go.vel.x, deltaTime));
				go.moveY(Engine.mulAcc(go.vel.y, deltaTime));

			}
		}
	}

	/**
	 * Fires count particles from one point, turning angleSpacing between each. The bumper's two
	 * calls (starting at 0 and 60, 120 apart) interleave into six particles 60 units apart.
	 */
	public void spawnParticles(int spriteHandle, int count, int x, int y,
			int pathAngle, int angleSpacing, int speed) {
		int angle = pathAngle;
		for (int i = 0; i < count; i++) {
			GameObject particle = GameObject.createParticle(PARTICLE_TYPE_STAR,
					spriteHandle, x, y);
			int aX = Engine.mul(speed, Engine.cos(angle));
			int aY = Engine.mul(speed, -Engine.sin(angle));
			angle += angleSpacing;
			particle.vel.setVector(aX, aY);
			addObject(particle);
		}
	}

	/**
	 * Tests the mover against every collidable object on screen. A cheap box test around the other
	 * object's bounds comes first, and only a hit on it runs the exact circle or polyline test.
	 */
	public void checkCollision(GameObject mover, int deltaTime) {
		for (GameObject go = firstObject; go != null; go = go.nextObject) {
			if (mover != go && go.onScreen && go.hasProperty(PROPERTY_COLLIDABLE)) {
				if (mover.collisionType == COLLISION_CIRCLE
						&& go.collisionType == COLLISION_CIRCLE) {
					// circle against circle, bounding box test first
					int coX = go.collisionX - (mover.collisionWidth >> 1);
					int coY = go.collisionY - (mover.collisionWidth >> 1);
					int width = go.collisionWidth + mover.collisionWidth;
					if (Engine.isPointInRect(mover.pos.x, mover.pos.y, coX, coY,
							width, width)) {
						checkCollisionCircle(mover, go);
					}
				} else if (mover.collisionType == COLLISION_CIRCLE
						&& go.collisionType == COLLISION_LINE) {
					// circle against polyline, bounding box test first
					int coX = go.ints[0] - (mover.collisionWidth >> 1);
					int coY = go.ints[3] - (mover.collisionWidth >> 1);

					int width = (go.ints[1] - go.ints[0])
							+ mover.collisionWidth;
					int height = (go.ints[2] - go.ints[3])
							+ mover.collisionWidth;

					if (Engine.isPointInRect(mover.pos.x, mover.pos.y, coX, coY,
							width, height)) {
						checkCollisionLine(mover, go, deltaTime);
					}
				}
			}
		}
	}

	/**
	 * Circle against circle. On overlap with a solid object, a bumper sets the velocity along the
	 * normal (BUMPER_VEL during play), and other objects reflect the normal part of the velocity
	 * scaled by kR. The mover is then pushed out by the overlap, and collided is called even for
	 * objects that are not solid.
	 */
	public void checkCollisionCircle(GameObject mover, GameObject go) {
		int r1 = mover.collisionWidth >> 1;
		int r2 = go.collisionWidth >> 1;
		MovementVector collisionVector = new MovementVector(mover.pos.x
				- go.pos.x, mover.pos.y - go.pos.y);
		long d2 = Engine.vectorSquaredLengthLong(collisionVector);
		if (d2 <= Engine.mulAcc(r1 + r2, r1 + r2)) {
			if (go.hasProperty(PROPERTY_SOLID)) {
				mover.collided = true;
				MovementVector normalVector = Engine.normalizeVector(collisionVector);

				if (go.type == TYPE_BUMPER) {
					// bumper: push away along the normal
					MovementVector dir = normalVector.copy();
					if (isState(STATE_GAME)) {
						dir.scaleThis(BUMPER_VEL);
					} else {
						dir.scaleThis(128);
					}
					mover.vel = dir;
				} else {
					int v = Engine.dotProduct(normalVector, mover.vel);
					MovementVector vectorNormal = Engine.scaleVector(normalVector, v);
					MovementVector vectorTangent = Engine.vectorDifference(mover.vel,
							vectorNormal);

					mover.vel = Engine.vectorDifference(vectorTangent,
							Engine.scaleVector(vectorNormal, go.kR));
				}
				MovementVector distanceFromTarget = Engine.scaleVector(normalVector, r2);
				MovementVector spawnPos = Engine.vectorSum(go.pos, distanceFromTarget);
				if (isState(STATE_GAME)
						&& go.type == TYPE_BUMPER) {
					spawnParticles(SPRITE_STAR_YELLOW, 3, spawnPos.x, spawnPos.y, 0, 120,
							1280);
					spawnParticles(SPRITE_STAR_RED, 3, spawnPos.x, spawnPos.y, 60, 120,
							1280);
				}
				int distance = Engine.sqrt(d2);
				int overlap = r1 + r2 - distance;
				MovementVector distanceVector = Engine.scaleVector(normalVector,
						overlap);
				MovementVector newPos = Engine.vectorSum(mover.pos, distanceVector);
				mover.pos.setVector(newPos);
				mover.setPosition(mover.pos.x, mover.pos.y);
			}
			mover.collided(go);
		}
	}

	/**
	 * Tests the circle against each segment of the platform's polyline, whose points are relative
	 * to the platform position. A straight-pivot platform skips a point that lies exactly on its
	 * pivot.
	 */
	public void checkCollisionLine(GameObject player, GameObject platform,
			int deltaTime) {
		int cX = player.pos.x;
		int cY = player.pos.y;
		int cR = player.collisionWidth >> 1;
		int[] array = platform.ints2[0];
		int previousX = platform.pos.x + array[0];
		int previousY = platform.pos.y + array[1];
		for (int i = 2; i < array.length; i += 2) {
			int endLX = platform.pos.x + array[i];
			int endLY = platform.pos.y + array[i + 1];
			// skip the pivot point of the platform
			if (platform.type == TYPE_PLATFORM
					&& platform.booleans[PLATFORM_STRAIGHT_PIVOT]
					&& i < array.length - 1 && endLX == platform.pos.x
					&& endLY == platform.pos.y) {
				i += 2;
				endLX = platform.pos.x + array[i];
				endLY = platform.pos.y + array[i + 1];
			}
			if (Engine.intersectsLineCircle(previousX, previousY, endLX, endLY, cX, cY, cR)) {
				if (platform.hasProperty(PROPERTY_SOLID)) {
					resolveCircleLineCollision(player, platform, deltaTime);
				}
				player.collided(platform);
			}
			previousX = endLX;
			previousY = endLY;
		}

	}

	/**
	 * Pushes the player out of a line it hit and bounces it. The normal comes from
	 * Engine.lastCollisionX and lastCollisionY, which the line test just set; after the goal is
	 * hit it is straight up. The push adds 64 beyond the radius. Only a velocity moving into the
	 * surface is reflected and scaled by kR.
	 */
	public void resolveCircleLineCollision(GameObject player, GameObject platform,
			int deltaTime) {
		int cX = player.pos.x;
		int cY = player.pos.y;
		int cR = player.collisionWidth >> 1;

		MovementVector normalVector;
		if (goalHit) {
			normalVector = new MovementVector(0, -256);
		} else {
			normalVector = new MovementVector(cX - Engine.lastCollisionX, cY
					- Engine.lastCollisionY);
			Engine.normalizeVector(normalVector);
		}
		// push the player out of the line
		int distance = Engine.sqrt(Engine.lastDistance2);
		MovementVector distanceVector = Engine.scaleVector(normalVector,
				(cR - distance) + 64);
		MovementVector newPos = Engine.vectorSum(player.pos, distanceVector);
		player.pos.setVector(newPos);
		player.setPosition(player.pos.x, player.pos.y);
		player.collided = true;

		int v = Engine.dotProduct(normalVector, player.vel);
		MovementVector vectorNormal = Engine.scaleVector(normalVector, v);
		MovementVector vectorTangent = Engine.vectorDifference(player.vel, vectorNormal);
		MovementVector pv;
		// On a rotating, unlocked platform, the surface speed at the contact point is projected on
		// the normal and later added to the velocity scaled by 85.
		if (platform.type == TYPE_PLATFORM
				&& platform.ints[PLATFORM_TYPE] != PLATFORM_LOCKED
				&& Engine.p2i(platform.ints[PLATFORM_ANGLE_VEL]) != 0) {
			// velocity of the rotating platform at the collision point
			int r = Engine.getDistance(platform.pos.x, platform.pos.y, Engine.lastCollisionX,
					Engine.lastCollisionY);
			int a = Engine.p2i(platform.ints[PLATFORM_ANGLE_VEL]);

			int u = (int) Engine.divAcc(r, Engine.cos(a));
			int w = Engine.mulAcc(u, Engine.sin(a));
			int ox = Engine.lastCollisionX - platform.pos.x;
			int oy = Engine.lastCollisionY - platform.pos.y;
			MovementVector tangent = new MovementVector(-oy, ox);
			Engine.normalizeVector(tangent);
			tangent.scaleThis(-w);
			int vt = Engine.dotProduct(normalVector, tangent);
			pv = Engine.scaleVector(normalVector, vt);
		} else {
			pv = new MovementVector(0, 0);
		}

		int ev = 256;
		if (Engine.dotProduct(normalVector, vectorNormal) < 0) {
			vectorNormal = Engine.scaleVector(vectorNormal, -256);
			ev = platform.kR;
		}

		player.vel = Engine.vectorSum(vectorTangent, Engine.scaleVector(vectorNormal, ev));

		if (platform.type == TYPE_PLATFORM && platform.ints[PLATFORM_TYPE] != PLATFORM_LOCKED) {
			pv = Engine.scaleVector(pv, 85);
			player.vel = Engine.vectorSum(player.vel, pv);
		}
		// carry the player along with a moving platform
		if (platform.type == TYPE_PLATFORM && platform.ints[PLATFORM_TYPE] == PLATFORM_MOVING && platform.ints[PLATFORM_ANGLE] == 0
				&& Math.abs(player.vel.x) < Math.abs(platform.vel.x)) {
			player.vel.x += Engine.mulAcc(platform.vel.x - player.vel.x >> 2, deltaTime);
		}
		if (platform.type == TYPE_PLATFORM) {
			platformAngle = Engine.p2i(platform.ints[PLATFORM_ANGLE]);
		} else {
			platformAngle = 0;
		}

		// A change of 5120 or more in the normal speed sprays two sparks at plus and minus 65 from
		// the normal and vibrates.
		if (Math.abs(v - vectorNormal.getLength()) >= 5120) {
			int angle = normalVector.getAngle();
			spawnParticles(SPRITE_STAR_YELLOW, 1, Engine.lastCollisionX, Engine.lastCollisionY, Engine.absAngle(angle + 65), 0, 1280);
			spawnParticles(SPRITE_STAR_YELLOW, 1, Engine.lastCollisionX, Engine.lastCollisionY, Engine.absAngle(angle - 65), 0, 1280);
			Engine.vibrate(100);
		}

	}

	/**
	 * Adds to the current player's score, capped at MAX_SCORE.
	 */
	public void addScore(int s) {
		score[Engine.currentPlayer] += s;
		if (score[Engine.currentPlayer] > MAX_SCORE) {
			score[Engine.currentPlayer] = MAX_SCORE;
		}
	}

	// n = -1 redraws all cached hud bars
	public void cacheHudBar(int n) {
		if (n == -1 || n == 0) {
			Graphics g = cachedHudImages[0].getGraphics();
			Engine.cls(g, COLOR_HUD_BAR_BG_BLUE);
			FontManager.drawString(0, g, "" + nLives[Engine.currentPlayer], cachedHudImages[0].getWidth(), 0, GRAPHICS_TOP_RIGHT);
		}
		if (n == -1 || n == 1) {
			Graphics g = cachedHudImages[1].getGraphics();
			Engine.cls(g, COLOR_HUD_BAR_BG_BLUE);
			FontManager.drawString(0, g, "" + nBananas[Engine.currentPlayer], cachedHudImages[1].getWidth(), 0, GRAPHICS_TOP_RIGHT);
		}
		if (n == -1 || n == 2) {
			Graphics g = cachedHudImages[2].getGraphics();
			Engine.cls(g, COLOR_HUD_BAR_BG_BLUE);
			FontManager.drawString(0, g, "" + score[Engine.currentPlayer], cachedHudImages[2].getWidth(), 0, GRAPHICS_TOP_RIGHT);
		}
		if (n == -1 || n == 3) {
			Graphics g = cachedHudImages[3].getGraphics();
			Engine.cls(g, COLOR_HUD_BAR_BG_BLUE);
			FontManager.drawString(0, g, "" + speed, cachedHudImages[3].getWidth(), 0, GRAPHICS_TOP_RIGHT);
		}
	}

	/**
	 * Starts the pre-level sequence with the bonus title or the level's menu name, wrapped to the
	 * screen width minus 20.
	 */
	public void setLevelName() {
		cameraMode = CAMERA_MODE_PAN;
		if (isBonus) {
			levelName = Engine.getText(Text.BONUS);
		} else {
			levelName = Engine.getLevelName(difficulty,
					Engine.getIndexInArray(LEVELS_INGAME[difficulty][levelIndex], LEVELS_MENU[difficulty]));
		}
		levelNameStrings = Engine.getStrings(levelName, Engine.WIDTH - 20, 1);
		setState(STATE_LEVEL_NAME);
	}

	public void setCameraPan() {
		setState(STATE_CAMERA_PAN, STATE_CAMERA_PAN_LEVEL);
	}

	/**
	 * Begins the start sequence with the camera snapped to its follow position and the backgrounds
	 * in place; the back key is released so it does not pause right away.
	 */
	public void setStart() {
		viewMaxSpeed = MAX_VIEW_SPEED_NORMAL;
		setState(STATE_START, STATE_START_START);
		cameraMode = CAMERA_MODE_NORMAL;
		scrollView(true);
		putBackgroundLayersInPlace();
		Engine.releaseKey(K_SOFT_BACK);
	}

	/**
	 * Pausing frees the camera for manual viewing. Unpausing first refocuses the view on the
	 * player in the focusing substate, and tick returns to play from there.
	 */
	public void togglePause() {
		if (isState(STATE_PAUSE)) {
			cameraMode = CAMERA_MODE_NORMAL;
			viewMaxSpeed = MAX_VIEW_SPEED_MANUAL_FOCUS;
			forceResumeTicks = 0;
			setState(STATE_PAUSE, STATE_PAUSE_FOCUSING);
		} else {
			viewVel.setVector(0, 0);
			cameraMode = CAMERA_MODE_MANUAL;
			viewMaxSpeed = MAX_VIEW_SPEED_MANUAL_VIEW;
			manualArrowsOffset = 0;
			manualArrowIncr = 1;
			setState(STATE_PAUSE, STATE_PAUSE_VIEWING);
		}
	}

	/**
	 * Ends play on time out: control stops, platforms go idle and the music stops.
	 */
	public void setTimeOver() {
		Engine.releaseAllKeys();
		deactivateAllPlatforms();
		setState(STATE_TIME_OVER);
		Device.soundFunction(SOUND_STOP, 0);
	}

	/**
	 * Ends play on a fall: the ball keeps moving without collision while the fallout text drops in
	 * from the top.
	 */
	public void setFallout() {
		Engine.releaseAllKeys();
		deactivateAllPlatforms();
		settingPlayerCollision = false;
		player.startAnimation(4);
		viewMaxSpeed = MAX_VIEW_SPEED_FALLOUT;
		setState(STATE_FALL_OUT);
		textY = 0;
		textAccY = Engine.scale(3);
		textSpeedY = Engine.scale(8);
		Device.soundFunction(SOUND_PLAY, 6);
	}

	/**
	 * complete means the difficulty was finished. Finishing scores the remaining lives at 10000
	 * each, so 3 lives give 30000. Otherwise lifeScore -1 hides the life bonus row; with
	 * gameContinue set the player restarts with fresh lives unless a total highscore must be shown
	 * first.
	 */
	public void setGameOver(boolean complete) {
		difficultyCompleted = complete;
		Engine.releaseAllKeys();
		if (complete) {
			// remaining lives give bonus points
			lifeScore = nLives[Engine.currentPlayer] * 100 * 100;
			addScore(lifeScore);
			checkTotalScore();
			setEndOfLevelStrings(STATE_GAME_OVER, STATE_GAME_OVER_COMPLETE);
			setState(STATE_GAME_OVER, STATE_GAME_OVER_COMPLETE);
		} else {
			lifeScore = -1;
			checkTotalScore();
			if (gameContinue) {
				if (isTotalHighscore) {
					setEndOfLevelStrings(STATE_GAME_OVER, STATE_GAME_OVER_HIGHSCORE);
					setState(STATE_GAME_OVER, STATE_GAME_OVER_HIGHSCORE);
				} else {
					nLives[Engine.currentPlayer] = START_LIVES;
					score[Engine.currentPlayer] = 0;
					nBananas[Engine.currentPlayer] = 0;
					Engine.fadeOut(false, FADE_EVENT_GAMEWORLD_RESTART_LEVEL);
				}
			} else {
				setEndOfLevelStrings(STATE_GAME_OVER, STATE_GAME_OVER_TEXT);
				setState(STATE_GAME_OVER, STATE_GAME_OVER_TEXT);
			}
		}
		if (!complete) {
			hurryUp = false;
			extraLife = false;
			settingGameOver = true;
		}
	}

	/**
	 * Scores a finished level. The goal tile sets the bonus: 3, 24 and 25 the top tier, 2, 12, 13,
	 * 22 and 23 the middle, 1, 10, 11, 20 and 21 the lowest. Half or more of the time left doubles
	 * the time bonus: 35000 of 60000 ms gives 3500 * 2 + a 3000 goal bonus = 10000, plus the
	 * bananas.
	 */
	public void setLevelComplete(int tile) {
		hurryUp = false;
		extraLife = false;
		if (playMode != PLAY_MODE_PRACTICE) {
			playerLevelTries[Engine.currentPlayer] = 0;
		}
		if (Engine.multiplayerPlayMode && playMode != PLAY_MODE_TIMEATTACK && playMode != PLAY_MODE_PRACTICE) {
			playerLevelIndexes[Engine.currentPlayer]++;
		}
		goalScore = 0;
		timeScoreMultiplier = 1;
		if (isBonus) {
			goalScore = GOAL_BONUS_POINTS[2];
		} else if (playMode != PLAY_MODE_TIMEATTACK) {
			// the goal tile the player landed on decides the bonus
			if (tile == 3 || tile == 24 || tile == 25) {
				goalScore = GOAL_BONUS_POINTS[2];
			} else if (tile == 2 || tile == 12 || tile == 13 || tile == 22 || tile == 23) {
				goalScore = GOAL_BONUS_POINTS[1];
			} else if (tile == 1 || tile == 10 || tile == 11 || tile == 20 || tile == 21) {
				goalScore = GOAL_BONUS_POINTS[0];
			}
		}
		if (playMode == PLAY_MODE_TIMEATTACK) {
			levelScore = time;
		} else {
			if (time >= maxTime >> 1) {
				timeScoreMultiplier = 2;
			}
			timeScore = time / 10;
			levelScoreExceptBananas = goalScore + timeScoreMultiplier * timeScore;
			levelScore = levelScoreExceptBananas + nBananasThisLevel * BANANA_SCORE;
		}
		checkLevelScore();
		// Level statistics: distance divided by 360, average speed per tick, and the percentage of
		// ticks spent in the air.
		levelDistance = distanceTravelled / 360;
		avgSpeed = distanceTravelled / tick;
		levelPercentInAir = nTicksInAir * 100 / tick;
		checkLevelUnlocking();
		textY = (viewHeight >> 1) - Engine.scale(30);
		textAccY = 0;
		textSpeedY = -1;
		deactivateAllPlatforms();
		Engine.releaseAllKeys();
		Device.soundFunction(SOUND_STOP);
		Device.soundFunction(SOUND_PLAY, 5);
		setState(STATE_END_OF_LEVEL, STATE_END_OF_LEVEL_INITIAL_PAUSE);
	}

	/**
	 * Unlocks the next level that appears in the menu when it is beyond the unlocked index,
	 * skipping levels that are not listed. saveRms makes the next fade event write the change.
	 */
	public void checkLevelUnlocking() {
		if ((!Main.isGoogleTrial() || getNextLevel(this.levelIndex) <= 2) && !Demo.isEnabled() && !isBonus) {
			int nextLevel = getNextLevel(this.levelIndex);
			if (nextLevel != -1) {
				// find the next level that is listed in the menu
				int i = 0;
				int inMenuIndex;
				do {
					i++;
					inMenuIndex = Engine.getIndexInArray(LEVELS_INGAME[difficulty][this.levelIndex + i],
							LEVELS_MENU[difficulty]);
				} while (inMenuIndex == -1);
				if (Engine.levelUnlocked[difficulty] < inMenuIndex && playMode != 3 && playMode != 1) {
					Engine.levelUnlocked[difficulty] = inMenuIndex;
					isLevelUnlocked = true;
				}
			}
			if (isLevelUnlocked) {
				saveRms = true;
			}
		}
	}

	/**
	 * Overlap test of a rectangle with the view edges set by checkOnScreen, in screen pixels.
	 */
	public boolean isRectOnScreen(int x, int y, int w, int h) {
		return y <= viewEdgeDown && y + h >= viewEdgeUp && x <= viewEdgeRight && x + w >= viewEdgeLeft;
	}

	/**
	 * Checks the level score against its highscore table; time attack uses the table two after the
	 * difficulty's base, and other modes the one after.
	 */
	public void checkLevelScore() {
		int shift = 1;
		if (!Demo.isEnabled() && !isBonus) {
			if (playMode == PLAY_MODE_TIMEATTACK && Engine.nPlayers > 1 && (timeAttackBestScores[Engine.currentPlayer] == 0
					|| levelScore < timeAttackBestScores[Engine.currentPlayer])) {
				timeAttackBestScores[Engine.currentPlayer] = levelScore;
			}
			if (playMode == PLAY_MODE_TIMEATTACK) {
				shift = 2;
			}
			isLevelHighscore = Engine.isHigherThan(Engine.difficultyToHighscoreIndex(difficulty) + shift,
					levelHighscoreIndex, levelScore);
		}
	}

	public void saveLevelScore() {
		if (isLevelHighscore) {
			Engine.replaceHighScore((playMode == PLAY_MODE_TIMEATTACK ? 2 : 1) + Engine.difficultyToHighscoreIndex(difficulty), levelHighscoreIndex,
					Engine.playerNames[Engine.currentPlayer], levelScore);
			Engine.saveRMS(0);
		}
	}

	public void checkTotalScore() {
		if (!Demo.isEnabled() && playMode != PLAY_MODE_TIMEATTACK) {
			isTotalHighscore = Engine.isHighScore(Engine.difficultyToHighscoreIndex(difficulty),
					score[Engine.currentPlayer]);
		}
	}

	/**
	 * Level number after the given list position, or -1 after the last one.
	 */
	public int getNextLevel(int levelIndex) {
		int newLevelIndex = levelIndex + 1;
		return newLevelIndex > LEVELS_INGAME[difficulty].length - 1 ? -1
				: LEVELS_INGAME[difficulty][newLevelIndex];
	}

	/**
	 * Writes any pending save first. Next level: saves the level score and loads the next level,
	 * or the next player's level in multiplayer. Game over: clears the normal-game save and
	 * records a total highscore. Restart: takes a life if asked and reloads the current or next
	 * player's level.
	 */
	public void handleFadeEvent(int fadeState, int fadeEvent) {
		if (saveRms) {
			saveRms = false;
			Engine.saveRMS(0);
		}
		if (fadeEvent == FADE_EVENT_GAMEWORLD_NEXT_LEVEL) {
			// next level
			if (Demo.isEnabled() && levelIndex == 1) {
				if (Engine.goingFromGameToMenu()) {
					MenuManager.setMenu(0, true);
				}
			} else {
				if (isBonus && playMode != PLAY_MODE_PRACTICE) {
					playerLevelTries[Engine.currentPlayer] = 0;
				}
				saveLevelScore();
				if (Engine.multiplayerPlayMode) {
					if (nextPlayer()) {
						level = LEVELS_INGAME[difficulty][playerLevelIndexes[Engine.currentPlayer]];
						loadLevel(level);
					}
				} else {
					loadLevel(getNextLevel(levelIndex));
				}
			}
		} else if (fadeEvent != FADE_EVENT_GAMEWORLD_RESTART_LEVEL && fadeEvent != FADE_EVENT_GAMEWORLD_RESTART_LEVEL_AND_LOSE_LIFE) {
			if (fadeEvent == FADE_EVENT_GAMEWORLD_GAMEOVER) {
				// back to the main menu
				if (playMode == PLAY_MODE_NORMAL) {
					Engine.save = null;
					Engine.saveRMS(0);
				}
				if (difficultyCompleted) {
					saveLevelScore();
				}
				highscoreIndex = Engine.difficultyToHighscoreIndex(difficulty);
				if (isTotalHighscore) {
					Engine.insertHighScore(highscoreIndex, score[Engine.currentPlayer],
							Engine.playerNames[Engine.currentPlayer]);
					if (playMode == PLAY_MODE_NORMAL && Engine.goingFromGameToMenu()) {
						Engine.setHighscorePage(highscoreIndex, 0, 0);
					}
				} else if (playMode == PLAY_MODE_NORMAL && Engine.goingFromGameToMenu()) {
					MenuManager.setMenu(0, true);
				}
				if (Engine.multiplayerPlayMode) {
					if (nextPlayer()) {
						level = LEVELS_INGAME[difficulty][playerLevelIndexes[Engine.currentPlayer]];
						loadLevel(level);
					} else if (Engine.goingFromGameToMenu()) {
						Engine.setHighscorePage(highscoreIndex, 0, 0);
					}
				}
				if (Main.isGoogleTrial() && !gameContinue) {
					Main.instance.showTrail();
				} else if (Main.isMember() && difficultyCompleted) {
					Main.instance.showRating();
				}
			}
		} else {
			// restart the level
			if (Engine.state == Engine.STATE_MENU) {
				MenuManager.toGame();
			}
			if (fadeEvent == FADE_EVENT_GAMEWORLD_RESTART_LEVEL_AND_LOSE_LIFE) {
				nLives[Engine.currentPlayer]--;
			}
			if (playMode == PLAY_MODE_PRACTICE) {
				saveLevelScore();
			}
			if (Engine.multiplayerPlayMode && nextPlayer()) {
				level = LEVELS_INGAME[difficulty][playerLevelIndexes[Engine.currentPlayer]];
			}
			loadLevel(level);
		}
	}
}
