/*
 * Keeps a debug message log and a page of adjustable debug settings, all in static state. message,
 * error and debug write to the console, append to an in-memory buffer, or both, depending on two
 * flags. tick handles debug keys: K_DL opens or closes the values page and K_DR flips
 * displayDebugMessagesOnScreen. While the page is open, up and down move the cursor and left and
 * right cycle the selected value. tick returns whether a page is open. paint draws the values page
 * over a white screen, or returns false at once when no page is open.
 */
package co.calvotor.soc.smb_psp;

public class DebugManager {
	/**
	 * -1 means no page is open; both tick and paint test for it.
	 */
	public static int					page					= -1;
	/**
	 * Row selected on the values page, kept between 0 and N_DEBUG_VALUES - 1 by tick.
	 */
	public static int					cursor;

	public static boolean			printMessagesToConsole	= true;
	public static boolean			printMessagesToScreen	= true;

	public static boolean			displayDebugMessagesOnScreen	= true;

	public final static int			PAGE_MESSAGES					= 0;
	public final static int			PAGE_DEBUG_VALUES				= 1;

	/**
	 * Messages are appended one after another with no separator between them.
	 */
	private static StringBuffer	messages						= new StringBuffer();

	////////// debug values page //////////
	public final static int			N_DEBUG_VALUES					= 8;
	public final static int			DEBUG_VALUE_HUD					= 0,
														DEBUG_VALUE_BG						= 1,
														DEBUG_VALUE_PLATFORM_TILE_DIVIDER	= 2,
														DEBUG_VALUE_PLATFORM_BG_TILES			= 3,
														DEBUG_VALUE_BALL						= 4,
														DEBUG_VALUE_PLATFORM_TYPE			= 5,
														DEBUG_VALUE_OBJECTS					= 6,
														DEBUG_VALUE_MOVE_PLATFORMS			= 7;

	/**
	 * Indexed by the DEBUG_VALUE_* constants; the order must match the rows of DEBUG_VALUE_NAMES.
	 */
	public final static String[]	DEBUG_VALUE_TITLES			= new String[] {
			"hud",																// 0
			"background",														// 1
			"pl seg distance",													// 2
			"pl bg tiles",														// 3
			"ball",																// 4
			"pl type",															// 5
			"objects",															// 6
			"move pl"															// 7
																	};

	public final static int			DEBUG_VALUE_HUD_ON				= 0,
														DEBUG_VALUE_HUD_NO_BARS				= 1,
														DEBUG_VALUE_HUD_OFF					= 2;

	public final static int			DEBUG_VALUE_BG_ON					= 0,
														DEBUG_VALUE_BG_OFF				= 1;

	public final static int			DEBUG_VALUE_PLATFORM_BG_TILES_ON	= 0,
														DEBUG_VALUE_PLATFORM_BG_TILES_OFF	= 1;

	public final static int			DEBUG_VALUE_BALL_ON					= 0,
														DEBUG_VALUE_BALL_OFF				= 1;

	public final static int			DEBUG_VALUE_PLATFORM_TYPE_TILES	= 0,
														DEBUG_VALUE_PLATFORM_TYPE_FAT_LINE	= 1,
														DEBUG_VALUE_PLATFORM_TYPE_LINE		= 2;

	public final static int			DEBUG_VALUE_OBJECTS_ON			= 0,
														DEBUG_VALUE_OBJECTS_OFF				= 1;

	public final static int			DEBUG_VALUE_MOVE_PLATFORMS_ON		= 0,
														DEBUG_VALUE_MOVE_PLATFORMS_OFF	= 1;

	/**
	 * One row per debug value; the length of a row sets how many options left and right cycle
	 * through.
	 */
	public final static String[][]	DEBUG_VALUE_NAMES				= new String[][] {
			{																	// hud
					"on",														// 0
					"no_bars",												// 1
					"off"														// 2
			},
			{																	// bg
					"on",														// 0
					"off"														// 1
			},
			{																	// seg distance
					"7",														// 0
					"4",														// 1
					"5",														// 2
					"6",														// 3
					"7",														// 4
					"8",														// 5
					"9",														// 6
					"10",														// 7
					"11",														// 8
					"12"														// 9
			},
			{																	// platform bg tiles
					"on",														// 0
					"off"														// 1
			},
			{																	// ball
					"on",														// 0
					"off"														// 1
			},
			{																	// platform type
					"tiles",													// 0
					"fat line",												// 1
					"line"													// 2
			},
			{																	// objects
					"on",														// 0
					"off"														// 1
			},
			{																	// move platforms
					"on",														// 0
					"off"														// 1
			}
																	};
	/**
	 * Each entry indexes the matching DEBUG_VALUE_NAMES row and starts at 0, the first option.
	 */
	public static int[]				debugValues						= new int[N_DEBUG_VALUES];

	////////// ~debug values page //////////

	public static void message(String message) {
		if (printMessagesToConsole) {
			System.out.println(message);
		}

		if (printMessagesToScreen) {
			messages.append(message);
		}
	}
	
	public static void error(String error) {
		message(error);
	}

	public static void debug(Exception e) {   // Generic debug exception handler
		if (printMessagesToConsole) {
			System.out.println(e.getClass() + ": " + e.getMessage());
			e.printStackTrace();
		}

		if (printMessagesToScreen) {
			messages.append(e.getClass() + ": " + e.getMessage());
		}
	}

	public static boolean tick() {
		// Opening goes through setPage, which also puts the cursor back on row 0.
		if (Engine.key(Constants.K_DL)) {
			if (page == -1) {
				setPage(PAGE_DEBUG_VALUES);
			} else {
				page = -1;
			}
		}

		if (Engine.key(Constants.K_DR)) {
			displayDebugMessagesOnScreen = !displayDebugMessagesOnScreen;
		}

		if (page == PAGE_DEBUG_VALUES) {
			if (Engine.isPressedRepeat(Constants.K_UP)) {
				// Up from row 0 wraps to the last row, 7; down from 7 wraps to 0.
				cursor--;

				if (cursor < 0) {
					cursor = N_DEBUG_VALUES - 1;
				}
			} else if (Engine.isPressedRepeat(Constants.K_DOWN)) {
				cursor++;

				if (cursor > N_DEBUG_VALUES - 1) {
					cursor = 0;
				}
			} else if (Engine.key(Constants.K_LEFT)) {
				// Adding the row length before the modulo keeps the result non-negative: hud at 0
				// with 3 options gives (0 - 1 + 3) % 3 = 2, "off".
				debugValues[cursor] = (debugValues[cursor] - 1 + DEBUG_VALUE_NAMES[cursor].length) % DEBUG_VALUE_NAMES[cursor].length;
			} else if (Engine.key(Constants.K_RIGHT)) {
				// Wraps forward: hud at 2 gives (2 + 1) % 3 = 0, "on".
				debugValues[cursor] = (debugValues[cursor] + 1) % DEBUG_VALUE_NAMES[cursor].length;
			}
		}

		return page != -1;
	}

	public static boolean paint(Graphics g) {
		if (page == -1) {
			return false;
		}

		// The page replaces the whole screen.
		Engine.cls(g, Engine.COLOR_WHITE);

		if (page == PAGE_DEBUG_VALUES) {
			int currentY = 2;

			// Drawing starts at the cursor, so the selected row is always at the top and rows
			// above it are not drawn; with cursor 3, rows 3 to 7 appear.
			for (int index = cursor; index < N_DEBUG_VALUES; index++) {
				if (index == cursor) {
					g.setColor(Engine.COLOR_BLACK);
					// The highlight bar starts 1 pixel above the text and is 2 pixels taller than
					// the font; the selected row's text is then drawn in white on it.
					g.fillRect(0, currentY - 1, Engine.WIDTH, g.getFont().getHeight() + 2);
					g.setColor(Engine.COLOR_WHITE);
				} else {
					g.setColor(Engine.COLOR_BLACK);
				}
				g.drawString(DEBUG_VALUE_TITLES[index] + ": " + DEBUG_VALUE_NAMES[index][debugValues[index]] + " (" + debugValues[index] + ")", 2, currentY, Engine.GRAPHICS_TOP_LEFT);

				currentY += (g.getFont().getHeight() + 2);
			}
		}

		return true;
	}
	
	/**
	 * Every page change puts the cursor back on the first row; the switch does no page-specific
	 * work.
	 */
	private static void setPage(int newPage) {
		page = newPage;
		cursor = 0;

		switch (page) {
			case PAGE_MESSAGES:
				break;
			case PAGE_DEBUG_VALUES:
				break;
		}
	}
}
