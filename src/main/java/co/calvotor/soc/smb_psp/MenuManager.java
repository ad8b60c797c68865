/*
 * Keeps every game menu in static parallel arrays indexed by menu id, runs the active menu once
 * per frame and draws it. initMenu registers or replaces a menu's items, title, type, style, icons
 * and flag bits, and must run for an id before setMenu opens it. setMenu makes the menu current
 * and rebuilds its per-visit state: draw window, touch rectangles, ring angles and grow animation.
 * tickMenu reads keys and touches, animates, and either opens the linked next menu or hands the
 * choice to Engine.instance.menuAction. paintMenu draws from the same shared state, and back()
 * returns along the menuPrevious links.
 */
package co.calvotor.soc.smb_psp;

import android.widget.Toast;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

/**
 * All state is static, so only one menu is active at a time, and every per-menu array is indexed
 * by the menu id held in menuCurrent.
 */
public class MenuManager {
	/**
	 * Id of the menu that back() reopens, or -1 when there is none. setMenu records it only for
	 * MENU_SUB menus, and setForm sets it explicitly.
	 */
	public static int[] menuPrevious;
	/**
	 * Follow-on menu per id. When it is not -1, confirming opens that menu instead of calling
	 * Engine.instance.menuAction.
	 */
	public static int[] menuNext;
	public static String[] menuTitles;
	/**
	 * Flipped on each tap on the item exactly opposite the selection in an even-sized ring, so
	 * repeated taps alternate the turning direction.
	 */
	private static boolean scrollClockwise;
	public static boolean dontUnloadResources;
	/**
	 * Items of each menu. The stored array is the caller's own, and updateMenuItem writes into it.
	 */
	public static String[][] menus;
	public static int[] menuTypes;
	public static final int MENU_ROOT = 0;
	public static final int MENU_SUB = 1;
	public static final int MENU_FORM = 2;
	/**
	 * These four bits are OR-ed into menuCustom: bit 1 lets tickMenu handle navigation, bit 2
	 * calls Engine tickCustomMenu, bit 4 lets paintMenu draw the items, bit 8 calls Engine
	 * paintCustomMenu.
	 */
	public static final int MENU_TICK_MANAGER = 1;
	public static final int MENU_TICK_CUSTOM = 2;
	public static final int MENU_PAINT_MANAGER = 4;
	public static final int MENU_PAINT_CUSTOM = 8;
	/**
	 * Stays -1 until the first setMenu call, so tickMenu and paintMenu need a menu to have been
	 * set first.
	 */
	public static int menuCurrent = -1;
	/**
	 * Selected item per menu. It is kept between visits unless a caller resets it. For forms it
	 * holds the first visible line, not a selection.
	 */
	public static int[] menuCursor;
	public static int[] menuStyle;
	public static final int MENU_STYLE_NONE = 0;
	public static final int MENU_STYLE_CIRCLES = 1;
	public static final int MENU_STYLE_LINES = 2;
	/**
	 * Icon code per item, read by paintMenu: 200 to 299 picks a button background and draws no
	 * icon, 100 and up picks a monkey image, and lower values pick a menu button image.
	 */
	public static int[][] menuIcon;
	/**
	 * Half-open window [menuDrawStart, menuDrawEnd) of item indexes drawn by the line style,
	 * computed by updateMenuDrawPoints.
	 */
	public static int menuDrawStart;
	public static int menuDrawEnd;
	/**
	 * Number of items that fit on screen, min(item count, Engine.maxMenuItems). It must be set
	 * before updateMenuDrawPoints runs.
	 */
	public static int menuOptions;
	/**
	 * Extra rotation added to every ring angle while drawing. A turn sets it so the ring first
	 * looks unmoved, and tickMenu then eases it to zero, which animates the spin.
	 */
	public static int menuAngleOffset;
	/**
	 * Bob of the scroll arrows. tickMenu moves it by menuArrowOffsetIncr (+1 or -1) each tick and
	 * bounces it at 0 and the style's maximum.
	 */
	public static int menuArrowOffset;
	public static int menuArrowDirection;
	public static final int MENU_ARROW_MAX_OFFSET = 1;
	public static int menuArrowOffsetIncr = MENU_ARROW_MAX_OFFSET;
	public static boolean[] menuAction;
	public static final int MENU_SUBSTRING_COUNTDOWN = 5;
	public static int menuSubstringCountdown;
	public static int menuSubstringStart;
	/**
	 * Grow animation for forms and rings: GROWING steps toward the target, SHRINKING is one frame
	 * drawn 4 px too large, and VIEWING is the settled size.
	 */
	public static int sizeState;
	public static final int SIZE_STATE_GROWING = 0;
	public static final int SIZE_STATE_SHRINKING = 1;
	public static final int SIZE_STATE_VIEWING = 2;
	/**
	 * Target, current and per-tick step of the panel or ring size. For rings only the width is
	 * used, as the ring radius base.
	 */
	public static int tarWidth;
	public static int tarHeight;
	public static int curWidth;
	public static int curHeight;
	public static int incrWidth;
	public static int incrHeight;
    /**
     * Row y used by paintCirlMenu for icons laid out in a line.
     */
    public static final int CENTER_Y = 245;
    public static final int HIGH_SCORE_OFFSET_X = 100;
    public static final int INGAME_FEATURE_OFFSET_Y = 1;
    public static final int INGAME_FEATURE_HEIGHT_OFFSET_Y = 20;
    public static final boolean DEBUG_JUDGE_AREA = false;
    private static int frame_counter = 2;

    /**
     * Optional left and right form columns, indexed by the same line index as the form's middle
     * text.
     */
    public static String []formLeftAligned;
    public static String []formRightAligned;
	/**
	 * Fixed-point angle of each ring item. The selected item starts at Engine.P_90, and the next
	 * items follow at decreasing angles.
	 */
	public static int []menuAngles;
	public static int menuAngleIncr;
	public static int []menuCustom;
	static int count;
	/**
	 * Horizontal icon centers computed by getCirlX or getLineX when a ring or line menu is set.
	 */
	private static int []menuIconCenterX;
	/**
	 * Row centers of the instructions menu, used both for drawing and for touch hit tests.
	 * paintLineMenu indexes them by item, so that menu may hold at most four items.
	 */
	private static int []menuIconCenterY = {135,190,245,300};
	public static DeviceImage hub;
	private static int leftArrowCount = 10;
	private static int rightArrowCount = 20;
	/**
	 * True while a confirmed choice waits for the cursor animation or a frame delay. While it is
	 * set, turning, row taps and a new confirm are ignored.
	 */
	public static boolean menuSwitching = false;
	/**
	 * Frames left before a deferred choice fires. For the instructions menu it counts down in
	 * tickMenu, for the stage list in paintMenu. Its odd values of 5 and up make the chosen line
	 * blink.
	 */
	public static int menuSwitchDelay = 0;
	/**
	 * Press states of the root menu's login and more-games buttons. Each is true while the pointer
	 * is held over the button, and the action fires when the pointer lifts with the state still
	 * set.
	 */
	public static boolean gloginfullstate = false;
	public static boolean gmoregamestate = false;
	//height of the google buttons
	public static int GOOGLE_HEIGHT = 57;
	/**
	 * Set by setMenu so the root menu ignores its buttons until every pointer is released, which
	 * keeps the touch that opened the menu from pressing one.
	 */
	public static boolean checkTouch = false;
	//draw arrows' positions for touch screen
	public static int U_ArrowX = -1;
	public static int U_ArrowY = -1;
	public static int D_ArrowX = -1;
	public static int D_ArrowY = -1;
	public static int L_ArrowX = -1;
	public static int L_ArrowY = -1;
	public static int R_ArrowX = -1;
	public static int R_ArrowY = -1;
	public static int selection_X = -1;
	public static int selection_Y = -1;
	public static int selection_W = -1;
	public static int selection_H = -1;
	/**
	 * Touch rectangles {centerX, centerY, width, height}, recreated empty by each setMenu. On
	 * rings index 0 is the selected item and index n is n steps ahead of it, while in line lists
	 * the index counts from menuDrawStart.
	 */
	private static int [][]rectRegion;
	/**
	 * Icon spacing, overwritten by getCirlX and getLineX on each call.
	 */
	private static int ICON_WIDTH = 60;
	/**
	 * Turns on the red outlines that drawRect draws around touch areas.
	 */
	public static boolean isDrawJudgeArea = false;
	 
	/**
	 * Registers a menu with no icons and no style.
	 */
	public static void initMenu(int menu, String title, String[] menuItems, int menuType, int custom) {
		initMenu(menu, title, menuItems, null, menuType, MENU_STYLE_NONE, custom);
	}

	/**
	 * Slots that the arrays have not reached yet default to null or 0. A cursor saved in
	 * menuCursor survives re-registration, because only the fields below are overwritten.
	 */
	public static void initMenu(final int menu, final String title, final String[] menuItems,
			final int[] menuIcons, final int menuType, final int style, final int custom) {
		menuSwitching = false;
		// The arrays grow to exactly menu + 1 slots and old entries are copied over, so
		// registering ids in ascending order reallocates on every call.
		if (menus == null || menus.length < menu + 1) {
			// grow all per-menu arrays, keeping the existing entries
			final boolean hadMenus = menus != null;
			final int n = menu + 1;
			String[] oldMenuTitles = null;
			String[][] oldMenus = null;
			int[] oldMenuTypes = null;
			int[] oldMenuPrevious = null;
			int[] oldMenuNext = null;
			int[] oldMenuCustom = null;
			int[] oldMenuStyle = null;
			int[][] oldMenuIcon = null;
			int[] oldMenuCursor = null;
			boolean[] oldMenuAction = null;
			if (hadMenus) {
				oldMenuTitles = menuTitles;
				oldMenus = menus;
				oldMenuTypes = menuTypes;
				oldMenuPrevious = menuPrevious;
				oldMenuNext = menuNext;
				oldMenuCustom = menuCustom;
				oldMenuStyle = menuStyle;
				oldMenuIcon = menuIcon;
				oldMenuCursor = menuCursor;
				oldMenuAction = menuAction;
			}
			menuTitles = new String[n];
			menus = new String[n][];
			menuTypes = new int[n];
			menuPrevious = new int[n];
			menuNext = new int[n];
			menuCustom = new int[n];
			menuStyle = new int[n];
			menuIcon = new int[n][];
			menuCursor = new int[n];
			menuAction = new boolean[n];
			if (hadMenus) {
				System.arraycopy(oldMenuTitles, 0, menuTitles, 0, oldMenuTitles.length);
				System.arraycopy(oldMenus, 0, menus, 0, oldMenus.length);
				System.arraycopy(oldMenuTypes, 0, menuTypes, 0, oldMenuTypes.length);
				System.arraycopy(oldMenuPrevious, 0, menuPrevious, 0, oldMenuPrevious.length);
				System.arraycopy(oldMenuNext, 0, menuNext, 0, oldMenuNext.length);
				System.arraycopy(oldMenuCustom, 0, menuCustom, 0, oldMenuCustom.length);
				System.arraycopy(oldMenuStyle, 0, menuStyle, 0, oldMenuStyle.length);
				System.arraycopy(oldMenuIcon, 0, menuIcon, 0, oldMenuIcon.length);
				System.arraycopy(oldMenuCursor, 0, menuCursor, 0, oldMenuCursor.length);
				System.arraycopy(oldMenuAction, 0, menuAction, 0, oldMenuAction.length);
			}
		}
		if (menus[menu] == null) {
			// just to check if it's been initialized already
			menuPrevious[menu] = -1;
			menuNext[menu] = -1;
		}
		// Title, items, type, flags, style and icons are replaced on every call. The back and next
		// links are reset only on a first registration.
		menuTitles[menu] = title;
		menus[menu] = menuItems;
		menuTypes[menu] = menuType;
		menuCustom[menu] = custom;
		menuStyle[menu] = style;
		menuIcon[menu] = menuIcons;
	}

	/**
	 * resetCursor true opens the menu on item 0. Otherwise it reopens on the item saved for that
	 * menu.
	 */
	public static void setMenu(final int menu, final boolean resetCursor) {
		setMenu(menu, resetCursor ? 0 : menuCursor[menu]);
	}
	
	/**
	 * back() passes savePrevious false, so returning to a menu does not overwrite that menu's own
	 * back link.
	 */
	public static void setMenu(final int menu, final boolean resetCursor, final boolean savePrevious)
	{
		setMenu(menu, resetCursor ? 0 : menuCursor[menu], savePrevious);
	}
	
	public static void setMenu(final int menu, final int cursor) {
		setMenu(menu, cursor, true);		
	}
	
	/**
	 * menuCurrent must name a menu already registered with initMenu, or the per-menu arrays below
	 * are null or too short.
	 */
	public static void setMenu(final int menu, final int cursor, final boolean savePrevious) {
		menuSwitching = false;			
		if (Engine.state == Engine.STATE_GAME) {
			toMenu();
		}
		// Only sub menus remember where they were opened from. Root and form menus keep links set
		// explicitly, such as the ones setForm writes after this call.
		if (savePrevious && menuTypes[menu] == MENU_SUB) {
			menuPrevious[menu] = menuCurrent;
		}

		final int oldMenu = menuCurrent;
		menuCurrent = menu;
		// The cursor is stored without a range check, so callers must pass an index inside the
		// item list.
		menuCursor[menuCurrent] = cursor;
		int nMenuItems;
		// Entries stay null until paintMenu fills them, so touch handling finds no rectangles
		// before the first frame is drawn.
		rectRegion = new int[menus[menuCurrent].length][];
		menuOptions = Math.min(menus[menuCurrent].length, Engine.maxMenuItems);
		menuArrowOffset = 0;
		updateMenuDrawPoints();
		if (menuStyle[menuCurrent] == MENU_STYLE_CIRCLES) {
			nMenuItems = menus[menuCurrent].length;
			// The ring is split evenly, and integer division drops the remainder. With 4 items
			// each step is a quarter turn, and starting at the cursor the angles run P_90, 0,
			// -P_90 and -P_180, wrapping past the last item to index 0.
			menuAngleIncr = Engine.P_360 / nMenuItems;
			menuAngles = new int[nMenuItems];

			int angle = Engine.P_90;
			int i = menuCursor[menuCurrent];
			do {
				menuAngles[i] = angle;
				angle -= menuAngleIncr;
				if (++i > nMenuItems - 1) {
					i = 0;
				}
			} while (i != menuCursor[menuCurrent]);
			
			curWidth = 0;
			// MENU_RADIUS holds pairs (item limit, radius). The first pair whose limit is at least
			// the item count sets tarWidth. If none matches, tarWidth keeps its previous value.
			for (i=0; i<DeviceConstants.MENU_RADIUS.length; i+=2) {
				if (nMenuItems <= DeviceConstants.MENU_RADIUS[i]) {
					tarWidth = DeviceConstants.MENU_RADIUS[i + 1];
					break;
				}
			}
			// The step is a quarter of the distance, so the ring reaches full size in about four
			// ticks. For example, tarWidth 100 gives widths 25, 50, 75 and 100.
			incrWidth = (tarWidth - curWidth) >> 2;
			sizeState = SIZE_STATE_GROWING;
			
			menuIconCenterX = new int[nMenuItems];
			if (menuStyle[menuCurrent] == MENU_STYLE_CIRCLES) {
				menuIconCenterX = getCirlX();
			} 
		} else if(menuStyle[menuCurrent] == MENU_STYLE_LINES) {
			menuIconCenterX = getLineX();
		}
		// Held keys are dropped and touch is re-armed on every switch except stage to stage, so
		// refreshing the stage list keeps the current pointer state.
		if (oldMenu != Engine.MENU_STAGE || menu != Engine.MENU_STAGE) {
		    Engine.releaseAllKeys();
		    checkTouch = true;
		}
		Engine.state = Engine.STATE_MENU;
	}
	
	/**
	 * Changes the text in the stored item array. The index must lie inside that menu's item list.
	 */
	public static void updateMenuItem(final int menu, final int index, final String item) {
		menus[menu][index] = item;
	}

	/**
	 * Wraps the text to the panel width minus 10 px: with Engine.WIDTH 480 and padding 20 the
	 * lines are at most 430 px wide. The wrapped lines become the middle column.
	 */
	public static void setForm(final String title, final String text,
			final int padding, final int prevMenu, final int nextMenu) {
		final String[] formText = Engine.getStrings(text, Engine.WIDTH
				- (padding << 1) - 10, 0);
		setForm(title, null, formText, null, padding, prevMenu, nextMenu);
	}
	
	/**
	 * The line count comes from the middle column, or from the left column when the middle one is
	 * null, so at least one of them must be given. Custom flags 15 turn on all four tick and paint
	 * bits.
	 */
	public static void setForm(final String title, final String[] linesLeft,
			final String[] linesMiddle, final String[] linesRight,
			final int padding, final int prevMenu, final int nextMenu) {
		if (Engine.state == Engine.STATE_GAME) {
			toMenu();
		}		

		final int length = ((linesMiddle != null) ? linesMiddle.length : linesLeft.length);
		final int nVisibleLines = Math.min(Engine.maxMenuItems, length);
		formLeftAligned = linesLeft;
		// Without middle text the form still needs one item per line. Those items are null, and
		// paintMenu skips null middle text.
		final String[] formText = (linesMiddle != null) ? linesMiddle : new String[length];
		formRightAligned = linesRight;

		menuOptions = Math.min(formText.length, Engine.maxMenuItems);

		initMenu(Engine.MENU_FORM, title, formText, null,
				MENU_FORM, MENU_STYLE_LINES, 15);

		setMenu(Engine.MENU_FORM, true);

		menuPrevious[menuCurrent] = prevMenu;
		menuNext[menuCurrent] = nextMenu;
		menuAction[menuCurrent] = false;

		updateMenuDrawPoints();

		// Panels grow from 12 x 12 toward the padded width and the visible text height.
		curWidth = 12;
		curHeight = 12;

		tarWidth = Engine.WIDTH - (padding << 1);
		incrWidth = (tarWidth - curWidth) >> 2;
		
		// Example: line height 30, 5 visible lines and spacing 10 give 150 + 6 + 40 = 196.
		tarHeight = FontManager.lineHeight[0] * nVisibleLines + 6
				+ ((nVisibleLines - 1) * Engine.MENU_LINE_SPACING); //y interval
		
		// When the text scrolls, the height grows by 2 * tip height + 2 to leave room for the
		// scroll arrows. With tips 10 px high the subtraction is of -22, so 196 becomes 218.
		if (length > Engine.maxMenuItems) {
			tarHeight -= 6 - (Engine.imgTips[0].height << 1)
					- 8;
		}

		incrHeight = (tarHeight - curHeight) >> 2;
		// A gap under 4 px would give a zero step and stall the grow animation, so a fixed step of
		// 10 is used instead.
		if (incrHeight == 0) {
			incrHeight = 10;
		}
		
		sizeState = SIZE_STATE_GROWING;
		Engine.state = Engine.STATE_MENU;
	}
	public static void toGame()
	{
	}
	
	public static void toMenu()
	{
	}
	/**
	 * Called once per frame for the current menu. It handles the root's buttons, arrow bob and
	 * grow animation, custom ticks, navigation, confirm and deferred choices, taps, and back, in
	 * that order.
	 */
	public static void tickMenu() {
		if(menuCurrent == MENU_ROOT) {
			if (checkTouch) {
			    if(Engine.hasEmptyPointer()) {
			        checkTouch = false;
			    }
			}else {
			    // Actions fire on release: holding the pointer over the button area sets the
			    // state, sliding off clears it and cancels, and lifting the pointer with the state
			    // set fires.
			    if (gmoregamestate && Engine.hasEmptyPointer()) {
			        Main.instance.toMoreGame();
	                gmoregamestate = false;
	            }else if (Engine.hasRepeatPointer(Engine.WIDTH - Engine.gmoregameoffImage.width, Engine.HEIGHT - GOOGLE_HEIGHT, 
	                    Engine.gmoregameoffImage.width, GOOGLE_HEIGHT)) {
	                gmoregamestate = true;
	            }else {
	                gmoregamestate = false;
	            }
	            
	            // The login button in the bottom-left corner exists only for non-members, which
	            // matches paintMenu drawing it only for them.
	            if(!Main.isMember()) {
	                if (gloginfullstate && Engine.hasEmptyPointer()) {
	                    Main.instance.toLogin();
	                    gloginfullstate = false;
	                }else if (Engine.hasRepeatPointer(0, Engine.HEIGHT - GOOGLE_HEIGHT, 
	                        Engine.gloginfulloffImage.width, GOOGLE_HEIGHT)) {
	                    gloginfullstate = true;
	                }else {
	                    gloginfullstate = false;
	                }
	            }
    		}
        }
		// Line menus bob their arrows between 0 and 1 px, rings between 0 and 16 px, moving one
		// pixel per tick.
		int arrow_offset = MENU_ARROW_MAX_OFFSET;
		if (menuStyle[menuCurrent] == MENU_STYLE_CIRCLES) {
			arrow_offset = 16;
		}
		menuArrowOffset += menuArrowOffsetIncr;
		if (menuArrowOffset < 0) {
			menuArrowOffset = 0;
			menuArrowOffsetIncr = 1;
		} else if (menuArrowOffset > arrow_offset) {
			menuArrowOffset = arrow_offset;
			menuArrowOffsetIncr = -1;
		}

		// Each tick adds the step but stops at target + 4. Once the width (and, for forms, the
		// height) reaches the target, the size snaps to target + 4 for one frame, then settles at
		// the target in VIEWING.
		if (menuTypes[menuCurrent] == MENU_FORM || menuStyle[menuCurrent] == MENU_STYLE_CIRCLES) {
			if (sizeState == SIZE_STATE_GROWING) {
				curWidth = Math.min(tarWidth + 4, curWidth
						+ incrWidth);
				curHeight = Math.min(tarHeight + 4, curHeight
						+ incrHeight);

				if (curWidth >= tarWidth
						&& ((curHeight >= tarHeight) || (menuStyle[menuCurrent] == MENU_STYLE_CIRCLES))) {
					curWidth = tarWidth + 4;
					curHeight = tarHeight + 4;
					sizeState = SIZE_STATE_SHRINKING;
				}
			} else if (sizeState == SIZE_STATE_SHRINKING) {
				curWidth = tarWidth;
				curHeight = tarHeight;
				sizeState = SIZE_STATE_VIEWING;
			}
		}
		
		if ((menuCustom[menuCurrent] & MENU_TICK_CUSTOM) != 0) {
			Engine.instance.tickCustomMenu(menuCurrent);
		}
		
		// A debug-only touch near the top right of the root menu fills Engine.levelUnlocked with
		// fixed values and shows a toast on the UI thread.
		if (Main.DEBUG) {
			if (menuCurrent == MENU_ROOT) {
				if (Engine.hasMoreGameCenterPointer(Device.WIDTH - 60, 60,
						120, 120)) {
					Engine.soundFunction(Engine.SOUND_PLAY, 8);
    				Main.instance.runOnUiThread(new Runnable() {
    					@Override
    					public void run() {
    						Toast.makeText(Main.instance, "All levels available!", Toast.LENGTH_LONG).show();
    					}
    				});
    				if (Engine.levelUnlocked == null) 
					{
						Engine.levelUnlocked = new int[3];
					}
					Engine.levelUnlocked[0] = 6;
					Engine.levelUnlocked[1] = 13;
					Engine.levelUnlocked[2] = 20;
					
				}
			}
		}
		
		// While a game world exists, these menus resume the game through the pause menu's resume
		// action on K_OTHER (in touch mode), or on gamepad K_OTHER or K_0.
		if (Engine.instance.gameWorld != null && (menuCurrent == Engine.MENU_PAUSE || menuCurrent == Engine.MENU_STAGE || 
				menuCurrent == Engine.MENU_GAME_SETTINGS || menuCurrent == Engine.MENU_INSTRUCTIONS)) {
			if ((Main.isTouchMode && Engine.key(Engine.K_OTHER)) || GamePad.isKeyPress(Engine.K_OTHER) 
					|| GamePad.isKeyPress(Engine.K_0)) {
				Engine.instance.menuAction(Engine.MENU_PAUSE, Engine.getText(Text.MENU_RESUME), 0);
			}
		}
		
		if ((menuCustom[menuCurrent] & MENU_TICK_MANAGER) != 0) {
			if (menuStyle[menuCurrent] == MENU_STYLE_CIRCLES) {
				// Eases the spin: an offset within 256 snaps to zero, and larger ones halve each
				// tick, but by at most 6180. For example, 20000 halves to 10000, which exceeds
				// 6180, so it becomes 13820, while 1000 becomes 500.
				if (Math.abs(menuAngleOffset) <= 256) {
					menuAngleOffset = 0;
				} else if (menuAngleOffset != 0) {
					final int offset = menuAngleOffset / 2;
					if (offset > 6180) {
						menuAngleOffset -= 6180;
					} else if (offset <= -6180) {
						menuAngleOffset += 6180;
					} else {
						menuAngleOffset /= 2;
					}
				}

				// Right takes priority over left, and no turn starts while a choice is pending.
				if (!menuSwitching
						&& (Engine.isPressedRepeat(Engine.K_RIGHT) || circleRight())) {
	                menuTurnRight();
				} else if (!menuSwitching
						&& (Engine.isPressedRepeat(Engine.K_LEFT) || circleLeft())) {
	                menuTurnLeft();
				}
			} else if (menuStyle[menuCurrent] == MENU_STYLE_LINES) {
				if (menuCurrent == Engine.MENU_INSTRUCTIONS) {
	                // When the 12-frame delay runs out, this follows the same dispatch as an
	                // immediate confirm: next menu if linked, otherwise menuAction unless it is a
	                // form without the action flag.
	                if (menuSwitching) {
	                	menuSwitchDelay--;
	                	if (menuSwitchDelay == 0) {
	                		menuSwitching = false;
	                		if (menuNext[menuCurrent] != -1) {
	                			setMenu(menuNext[menuCurrent], true);
	                		} else if (menuTypes[menuCurrent] != MENU_FORM || menuAction[menuCurrent]) {
	                			if (menuTypes[menuCurrent] == MENU_FORM) {
	                				Engine.instance.menuAction(menuCurrent, null, 0);
	                			} else {
	                				Engine.instance.menuAction(menuCurrent, menus[menuCurrent][menuCursor[menuCurrent]],
	                						menuCursor[menuCurrent]);
	                			}
	                		}
	                	}
	                }	
	                // A tap inside any 250 x 50 row selects that row and starts the delayed
	                // choice, which is why menuSwitching is checked first.
	                for (int i=0; i<menuIconCenterY.length; i++) {
						if (Engine.hasCenterPointer(Device.WIDTH/2,
								menuIconCenterY[i], 250, 50) && !menuSwitching) {
							Engine.soundFunction(Engine.SOUND_PLAY, 8);
							menuSwitching = true;
							menuSwitchDelay = 12;
							menuCursor[menuCurrent] = i;
							break;
						}
					}
				}
				// Besides K_UP, forms scroll up through a touch area near the top or a scroll
				// gesture, and the stage list through a touch area above the list.
				boolean optionChanged = false;
				if (Engine.isPressedRepeat(Engine.K_UP) || (menuTypes[menuCurrent] == MENU_FORM 
							&& (Engine.hasCenterPointer(Device.WIDTH/2, 80, 80, 100) 
									|| GestureManager.scrollUp())) 
								|| menuCurrent == Engine.MENU_STAGE 
								&& Engine.hasCenterPointer(Device.WIDTH/2, 72, 80, 80)) {
					echo("up");
					// At the top the cursor stays at 0 with no sound, so optionChanged stays
					// false.
					if (--menuCursor[menuCurrent] < 0) {
						menuCursor[menuCurrent] = 0;// edge
					} else {
						Engine.soundFunction(Engine.SOUND_PLAY, 11);
						optionChanged = true;
					}
				} else if (Engine.isPressedRepeat(Engine.K_DOWN) || (menuTypes[menuCurrent] == MENU_FORM 
						&& (Engine.hasCenterPointer(Device.WIDTH/2, 280, 80, 100) 
								|| GestureManager.scrollDown())) 
						|| menuCurrent == Engine.MENU_STAGE 
						&& Engine.hasCenterPointer(Device.WIDTH/2, 152 + (menus[menuCurrent].length > Engine.maxMenuItems 
								? Engine.maxMenuItems : menus[menuCurrent].length) * 38, 80, 80)) {															
					int max = menus[menuCurrent].length;
					if (menuTypes[menuCurrent] == MENU_FORM) {
						max -= (Engine.maxMenuItems - 1);
					}					
					if (++menuCursor[menuCurrent] >= max) {
						menuCursor[menuCurrent] = max - 1;// edge
					} else {
						Engine.soundFunction(Engine.SOUND_PLAY, 11);
						optionChanged = true;
					}
				}
				// The draw window is recomputed only when the cursor actually moved.
				if (optionChanged) {
					updateMenuDrawPoints();
				}
			}
		}
		// On menus 9, 11 and 15, every item after the first can be confirmed only once
		// Engine.isPurchased() is true.
		boolean needsPurchase = false;
		if ((menuCurrent == 9 
				|| menuCurrent == 11 
				|| menuCurrent == 15)
				&& menuCursor[menuCurrent] > 0) {
			needsPurchase = true;
		}
		// Rings accept confirm only once fully grown. Confirm comes from fire, key 64, or, on
		// rings, a tap on the selected item.
		if (((sizeState == MenuManager.SIZE_STATE_VIEWING && menuStyle[menuCurrent] == MENU_STYLE_CIRCLES) || menuStyle[menuCurrent] != MENU_STYLE_CIRCLES) && 
				(Engine.keyFire() || Engine.key(64) || (menuStyle[menuCurrent] == MENU_STYLE_CIRCLES 
				&& circleEnter())) && (Engine.isPurchased() || !needsPurchase)) {
			// Rings wait for the cursor animation and the stage list waits 12 frames. Other menus
			// act at once: they open the linked next menu, or call menuAction unless the menu is a
			// form without its action flag.
			if (menuStyle[menuCurrent] == MENU_STYLE_CIRCLES && !menuSwitching) {
				Device.soundFunction(Engine.SOUND_PLAY, 8);
				menuSwitching = true;
				Engine.cursorAni.setPage(0);
			} else if (menuCurrent == Engine.MENU_STAGE && !menuSwitching) {
				Device.soundFunction(Engine.SOUND_PLAY, 8);
				menuSwitching = true;
				menuSwitchDelay = 12;
			} else if (!menuSwitching) {
				if (menuNext[menuCurrent] != -1) {
					Device.soundFunction(Engine.SOUND_PLAY, 8);
					setMenu(menuNext[menuCurrent], true);
				} else if (menuTypes[menuCurrent] != MENU_FORM
						|| menuAction[menuCurrent]) {
					Device.soundFunction(Engine.SOUND_PLAY, 8);
					if (menuTypes[menuCurrent] == MENU_FORM) {
						Engine.instance.menuAction(menuCurrent, null, 0);
					} else {
						Engine.instance.menuAction(menuCurrent, menus[menuCurrent][menuCursor[menuCurrent]], 
								menuCursor[menuCurrent]);
					}
				}
			}
		}
		// Ring choices fire when Engine.cursorAni ends, and stage choices when paintMenu has
		// counted menuSwitchDelay down to zero.
		if (menuSwitching) {
			if ((menuStyle[menuCurrent] == MENU_STYLE_CIRCLES && Engine.cursorAni.isEnd())
							|| (menuCurrent == Engine.MENU_STAGE && menuSwitchDelay == 0)) {

				menuSwitching = false;
				if (menuNext[menuCurrent] != -1) {
					setMenu(menuNext[menuCurrent], true);
				} else if (menuTypes[menuCurrent] != MENU_FORM
						|| menuAction[menuCurrent]) {
					if (menuTypes[menuCurrent] == MENU_FORM) {
						Engine.instance.menuAction(menuCurrent, null, 0);
					} else {
						Engine.instance.menuAction(menuCurrent, menus[menuCurrent][menuCursor[menuCurrent]],
								menuCursor[menuCurrent]);
					}
				}				
			}
		}
		//circles
		if (menuStyle[menuCurrent] == MENU_STYLE_CIRCLES && !menuSwitching && rectRegion != null) {
			int scrollCount = 0;
			for (int i=1; i<rectRegion.length; i++) {
				if (Engine.hasCenterPointer(rectRegion[i])) {
					//handle odd and even cases
					if (rectRegion.length % 2 ==  0) {
						if (i > rectRegion.length / 2) {
							 scrollCount = i - rectRegion.length;
						} else if (i < rectRegion.length / 2) {
							scrollCount = i;
						} else {
							scrollClockwise = !scrollClockwise;
							if (scrollClockwise) {
								scrollCount = i;
							} else {
								scrollCount = -i;
							}
						}
					} else {
						if (i > rectRegion.length / 2) {
							scrollCount = i - rectRegion.length;
						} else if (i <= rectRegion.length / 2){
							scrollCount = i;
						}	
					}
					break;
				}
			}
			if (scrollCount > 0) {
				for (int i=0; i<scrollCount; i++) {
					menuTurnLeft();
				}
			}
			if (scrollCount < 0) {
				for (int i=0; i<-scrollCount; i++) {
					menuTurnRight();
				}
			}
		}
		// A tap on a stage row selects it, and a tap on the row already selected confirms it with
		// the 12-frame delay.
		if (menuCurrent == Engine.MENU_STAGE && !menuSwitching && rectRegion != null) {
			for (int i=0; i < rectRegion.length; i++) {
				if (Engine.hasCenterPointer(rectRegion[i])) {
					if (menuCursor[menuCurrent] == menuDrawStart + i ) {
						Engine.soundFunction(Engine.SOUND_PLAY, 8);
						menuSwitching = true;
						menuSwitchDelay = 12;
					} else {
						menuCursor[menuCurrent] = menuDrawStart + i;
					}
					break;
				}
			}
		}
		if (Engine.key(Engine.K_SOFT_BACK)) {
			back();
		}
	}
	/**
	 * The cursor steps back and wraps to the last item, and every angle drops one step. Adding the
	 * same step to menuAngleOffset keeps the drawn positions unchanged for now, and the easing in
	 * tickMenu then animates the turn.
	 */
	private static void menuTurnRight() {
		if (sizeState == SIZE_STATE_VIEWING) {
			Device.soundFunction(Engine.SOUND_PLAY, 9);
			Engine.cursorAni.setPage(0);
			if (--menuCursor[menuCurrent] < 0) {
				menuCursor[menuCurrent] = menus[menuCurrent].length - 1;
			}
			final int nAngles = menus[menuCurrent].length;
			for (int i = 0; i < nAngles; ++i) {
				menuAngles[i] -= menuAngleIncr;
			}
			menuAngleOffset = menuAngleOffset + menuAngleIncr;
		}
	}
	/**
	 * Mirror of menuTurnRight: the cursor steps forward and wraps to 0, the angles rise one step,
	 * and the offset cancels it until the easing runs.
	 */
	private static void menuTurnLeft() {
		if (sizeState == SIZE_STATE_VIEWING) {
			Device.soundFunction(Engine.SOUND_PLAY, 9);
			Engine.cursorAni.setPage(0);
			final int max = menus[menuCurrent].length;
			if (++menuCursor[menuCurrent] >= max) {
				menuCursor[menuCurrent] = 0;
			}
			final int nAngles = menus[menuCurrent].length;
			for (int i = 0; i < nAngles; ++i) {
				menuAngles[i] += menuAngleIncr;
			}
			menuAngleOffset = menuAngleOffset - menuAngleIncr;
		}
	}
	/**
	 * Both hooks return false, so only the K_RIGHT and K_LEFT keys turn the ring through this
	 * path. Touch turning goes through rectRegion in tickMenu.
	 */
	private static boolean circleRight() {
		return false;
	}
	private static boolean circleLeft() {
		return false;
	}
	/**
	 * True only in touch mode, when the pointer hits rectRegion[0], which is the selected ring
	 * item.
	 */
	private static boolean circleEnter() {
		if (Main.isTouchMode) {
			if (rectRegion != null) {
				if (Engine.hasCenterPointer(rectRegion[0])) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * While a game is continuing, back starts a fade that loads the level instead. With a back
	 * link it plays a sound, tells the engine and reopens the previous menu on its saved item.
	 * Otherwise only the engine is told.
	 */
	public static void back() {
		final int from = menuCurrent;
		final int to = menuPrevious[menuCurrent];

		if (GameWorld.gameContinue) {
			Engine.fadeOut(false, Engine.FADE_EVENT_ENGINE_LOAD_LEVEL);
		} else {			
			if (Engine.state == Engine.STATE_MENU
					&& (menuPrevious[menuCurrent] != -1)) {
				Engine.soundFunction(Engine.SOUND_PLAY, 10);
				Engine.instance.menuBack(from, to);
				setMenu(menuPrevious[menuCurrent], false, false);
				menuArrowOffset = 0;
			} else {
				Engine.instance.menuBack(from, to);
			}
		}
	}
	/**
	 * Forms start the window at the cursor, while lists center it on the cursor and clamp it at
	 * both ends. With 10 items, 5 visible and cursor 7 the window is 5 to 10, cursor 9 also gives
	 * 5 to 10, and cursor 1 gives 0 to 5.
	 */
	public static void updateMenuDrawPoints() {
		if (menuTypes[menuCurrent] == MENU_FORM) {
			menuDrawStart = menuCursor[menuCurrent];
			menuDrawEnd = menuDrawStart + Engine.maxMenuItems;
			menuDrawEnd = Math.min(menuDrawEnd, menus[menuCurrent].length);
		} else {
			menuDrawStart = Math.max(0, menuCursor[menuCurrent]
					- (menuOptions >> 1));
			menuDrawEnd = menuDrawStart + menuOptions;

			if (menuDrawEnd >= menus[menuCurrent].length) {
				menuDrawEnd = menus[menuCurrent].length;
				menuDrawStart = Math.max(0, menuDrawEnd - menuOptions);
			}
		}
	}
	
	public static void reset_touch_arrow_coords() {
	}

	/**
	 * Draws the background, then the items in the menu's style, the title, the custom overlay, the
	 * tooltips and the root and stage extras, in that order.
	 */
	public static void paintMenu(final Graphics g) {
		if (menuCurrent == 6) {
			Engine.cls(g, Engine.COLOR_BLACK);
		} else if(menuCurrent == Engine.MENU_CONTINUE) {
		    // no background for this menu
		} else if (menuCurrent == Engine.MENU_FORM && Engine.currentForm == Engine.FORM_FEATURE) {
		    Engine.instance.gameWorld.drawHud = true;
			Engine.instance.gameWorld.drawWorld(g);
		} else {
			Engine.drawMenuBg(g);
			if(menuCurrent == MENU_ROOT) {
				if (Main.isGoogleTrial()) {
				    Engine.title_liteImage.drawImage(g, 10, Engine.titleImageOffsetY);
				} else {
				    Engine.titleImage.drawImage(g, 10, Engine.titleImageOffsetY);
				}
			    if(!Main.isMember()) {
                    if (gloginfullstate) {
                        Engine.gloginfullonImage.drawImage(g, 0, Engine.HEIGHT, 36);
                    }else {
                        Engine.gloginfulloffImage.drawImage(g, 0, Engine.HEIGHT, 36);
                    }
                }
                if (gmoregamestate) {
                    Engine.gmoregameonImage.drawImage(g, Engine.WIDTH, Engine.HEIGHT, Engine.GRAPHICS_BOTTOM_RIGHT);
                }else {
                    Engine.gmoregameoffImage.drawImage(g, Engine.WIDTH, Engine.HEIGHT, Engine.GRAPHICS_BOTTOM_RIGHT);
                }
			}
		}
		int titleY = 0;
		// Ring items sit on a circle of radius curWidth * 3 / 2 around (drawX, drawY), so the ring
		// grows with the animation. Because sine is negated for screen y, angle P_90 lies straight
		// above the center.
		if ((menuCustom[menuCurrent] & MENU_PAINT_MANAGER) != 0) {
			if (menuStyle[menuCurrent] == MENU_STYLE_CIRCLES) {
				int cursorX = 0;
				int cursorY = 0;
				final int drawX = Engine.WIDTH >> 1;
				int drawY;
				int selectionY;
				if (menuCurrent != Engine.MENU_CONTINUE && menuCurrent != 6) {
					if (menuCurrent == MENU_ROOT) {
						drawY = Engine.fromTopToSmallBox + ((Engine.HEIGHT - Engine.fromTopToSmallBox) >> 1)
								+ Engine.scale(3) - 10;
						selectionY = Engine.fromTopToSelection - 5;
					} else {
						drawY = Engine.fromTopToSmallBox + ((Engine.HEIGHT - Engine.fromTopToSmallBox) >> 1)
								+ Engine.scale(3);
						selectionY = Engine.fromTopToSelection;
						if (menuCurrent == Engine.MENU_CHARACTER) {
							drawY -= Engine.scale(8);
						}
					}
				} else {
					// The continue menu and menu 6 center the ring at three fifths of the screen
					// height, lowered by half of (tarWidth - scaled 20).
					drawY = Engine.HEIGHT * 3 / 5;
					selectionY = drawY - (Engine.fromTopToMiddleOfSmallBox - Engine.fromTopToSelection);
					drawY += (tarWidth - Engine.scale(20)) >> 1;
				}
				if (menuCurrent != Engine.MENU_CONTINUE && menuCurrent != 6) {
					titleY = Engine.fromTopToTitle;
				} else {
					titleY = selectionY - 3 - FontManager.lineHeight[0];
				}
				final int nMenuItems = menus[menuCurrent].length;
				for (int i = 0; i < nMenuItems; i++) {
					final int angle = Engine.absAngle(Engine.p2i(menuAngles[i] + menuAngleOffset));
					final int x = drawX + Engine.p2i(Engine.mulAcc(Engine.i2p(curWidth * 3 / 2), Engine.cos(angle)));
					final int y = drawY + Engine.p2i(Engine.mulAcc(Engine.i2p(curWidth * 3 / 2), -Engine.sin(angle)));
					// Touch rectangles are recorded once per visit, at full size, by distance from
					// the selection: 90 x 90 for the selected item, 75 x 75 for the rest. The ring
					// settles with the selection at the same angle, so each distance keeps its
					// spot after turning.
					if (menuStyle[menuCurrent] == MENU_STYLE_CIRCLES && curWidth == tarWidth) {
						// touch regions are indexed relative to the selected item
						int n = i - menuCursor[menuCurrent];
						if (n < 0) {
							n += nMenuItems;
						}
						if (rectRegion[n] == null) {
							if (n == 0) {
								rectRegion[n] = new int[] {x, y, 90, 90};
							} else {
								rectRegion[n] = new int[] {x, y, 75, 75};
							}
						}
					}
					// The selected item uses the next button background, and icon codes of 300 and
					// up are shifted by Engine.nLanguages before drawing.
					int iconIndex = menuIcon[menuCurrent][i];
					int backIndex = 0;
					if (iconIndex >= 200 && iconIndex < 300) {
						backIndex = iconIndex - 200;
						iconIndex = -1;
					}
					if (i == menuCursor[menuCurrent]) {
						backIndex++;
						if (iconIndex >= 300) {
							iconIndex += Engine.nLanguages;
						}
					}
					final DeviceImage buttonImage = Engine.menuButtonBackImages[backIndex];
					buttonImage.drawImage(g, x, y, Engine.GRAPHICS_VCENTER_HCENTER);
					if (i == menuCursor[menuCurrent]) {
						cursorX = x;
						cursorY = y;
					}
					if (iconIndex != -1) {
						if (iconIndex >= 100) {
							Engine.monkeyImages[iconIndex - 100].drawImage(g, x, y - Engine.scale(6), Engine.GRAPHICS_VCENTER_HCENTER);
						} else {
							Engine.menuButtonImages[iconIndex].drawImage(g, x, y, Engine.GRAPHICS_VCENTER_HCENTER);
						}
					}
					// When nothing has been purchased, a lock image is drawn 25 px right and below
					// the center of the listed icons and of background indexes 4 to 7.
					if (!Engine.isPurchased() && (iconIndex == 14 || iconIndex == 15 || iconIndex == 24
							|| iconIndex == 101 || iconIndex == 102 || iconIndex == 103
							|| backIndex >= 4 && backIndex <= 7)) {
						g.drawImage(Engine.lockerImage, x + 25, y + 25, 3);
					}
				}
				if (menuCurrent == Engine.MENU_PAUSE_PRACTICE) {
					selectionY -= 30;
				}
				// The selected item's label is drawn as a caption under the ring, 22 px above the
				// selection line on the root menu and 6 px below it elsewhere.
				if (menuCurrent == MENU_ROOT) {
					FontManager.drawMenuTitleString(0, g, menus[menuCurrent][menuCursor[menuCurrent]],
							Engine.WIDTH >> 1, selectionY - 22, Engine.GRAPHICS_TOP_HCENTER);
				} else {
					FontManager.drawMenuTitleString(0, g, menus[menuCurrent][menuCursor[menuCurrent]],
							Engine.WIDTH >> 1, selectionY + 6, Engine.GRAPHICS_TOP_HCENTER);
				}
				if (menuSwitching) {
					Engine.cursorAni.draw(g, cursorX, cursorY);
				}
				final int arrowY = drawY - tarWidth;
				final int leftArrowX = ((Engine.WIDTH - Engine.menuButtonImages[0].width) >> 1) - 1 - Engine.scale(14) - menuArrowOffset;
				final int rightArrowX = ((Engine.WIDTH + Engine.menuButtonImages[0].width) >> 1) + 1 + Engine.scale(14) + menuArrowOffset;
			} else if (menuStyle[menuCurrent] == MENU_STYLE_LINES) {
				if (menuCurrent == Engine.MENU_INSTRUCTIONS) {
					paintLineMenu(g);
					titleY = 60;
				} else {
					int topY;
					int bottomY;
					// Forms center a box of the target height on the box middle. Lists use a fixed
					// box for maxMenuItems lines plus both scroll tips and 8 px.
					if (menuTypes[menuCurrent] == MENU_FORM) {
						topY = Engine.fromTopToMiddleOfBox - (tarHeight >> 1);
						bottomY = topY + tarHeight;
					} else {
						topY = Engine.fromTopToSmallBox;
						bottomY = Engine.fromTopToSmallBox + 8 + Engine.imgTips[0].height * 2
								+ Engine.maxMenuItems * FontManager.lineHeight[0] + (Engine.maxMenuItems - 1) * Engine.MENU_LINE_SPACING;
					}
					int drawY = topY;
					// Short forms start 3 px down. Other boxes leave room for the up arrow tip.
					if (menuTypes[menuCurrent] == MENU_FORM && menus[menuCurrent].length <= Engine.maxMenuItems) {
						drawY += 3;
					} else {
						drawY += Engine.imgTips[0].height + 4;
					}
					titleY = Engine.fromTopToTitle;
					// The panel is drawn at the animated size, 100 px narrower for currentForm 5
					// and 20 px taller for the feature form.
					if (menuTypes[menuCurrent] == MENU_FORM) {
						int offX = 0;
						if (Engine.currentForm == 5) {
							offX = 100;
						}
						int heightY = 0;
						if (Engine.currentForm == Engine.FORM_FEATURE) {
							heightY = 20;
						}
						Engine.drawSquare(g, Engine.WIDTH >> 1, Engine.fromTopToMiddleOfBox + 1, curWidth - offX,
								curHeight + heightY);
						drawRect(g, Device.WIDTH / 2, 175, 60, 60);
						drawRect(g, Device.WIDTH / 2, 290, 60, 60);
					}
					// List items are drawn at once, but form text appears only after the panel has
					// finished growing.
					if (menuTypes[menuCurrent] != MENU_FORM || sizeState == SIZE_STATE_VIEWING) {
						for (int i = menuDrawStart; i < menuDrawEnd; i++) {
							int textY = drawY + (FontManager.lineHeight[0] >> 1);
							if (menuTypes[menuCurrent] != MENU_FORM && i == menuCursor[menuCurrent]) {
								// The selection bar assumes 27 px per character, plus 2 px on each
								// side. For example, a 4-letter item on a 480 px screen spans 186
								// to 294, so the bar runs from 184 and is 112 px wide.
								final int stringWidth = menus[menuCurrent][i].length() * 27;
								int left = (Engine.WIDTH - stringWidth) >> 1;
								final int right = left + stringWidth;
								int width = right - left;
								left -= 2;
								final int rightEdge = right + 2;
								width += 4;
								int height = 30;
								if (Engine.USE_BITMAP_FONTS) {
									height += 2;
								}
								int barY = textY - (height >> 1) - 6;
								if (!Engine.USE_BITMAP_FONTS) {
									barY += 2;
								}
								g.setColor(Engine.COLOR_MENU_SELECTION_BG_BLUE);
								g.drawRegion(Engine.cursorMiddleImage, 0, 0, width,
										Engine.cursorMiddleImage.getHeight(), 0, left, barY, 0);
								g.drawImage(Engine.cursorLeftImage, left, barY, Engine.GRAPHICS_TOP_RIGHT);
								g.drawImage(Engine.cursorRightImage, left + width, barY, 0);
							}
							// The left column starts 5 px inside the panel, shifted by WIDTH / 2 -
							// 155. The right column mirrors it from the panel's right edge.
							if (menuTypes[menuCurrent] == MENU_FORM && formLeftAligned != null && formLeftAligned[i] != null) {
								if (Engine.currentForm == Engine.FORM_HIGHSCORES) {
									textY += 3;
								}
								FontManager.drawHighScoreString(!Engine.USE_BITMAP_FONTS && menuTypes[menuCurrent] == MENU_FORM
										? 4 : 0, g, formLeftAligned[i],
										((Engine.WIDTH - curWidth) >> 1) + 5 + Device.WIDTH / 2 - 155, textY - 3, Engine.GRAPHICS_VCENTER_LEFT);
							}
							if (menus[menuCurrent][i] != null) {
								final String s = menus[menuCurrent][i];
								if (Engine.currentForm == Engine.FORM_STANDINGS || Engine.currentForm == 13) {
									textY -= 2;
								}
								// The stage list's delayed choice counts down here, once per drawn
								// frame, and tickMenu waits for it to reach zero.
								if (i == menuCursor[menuCurrent] && menuSwitchDelay > 0) {
									menuSwitchDelay--;
								}
								// Touch areas are refreshed every frame at the line's center, 27
								// px per character plus 30 wide and 35 tall, and indexed from
								// menuDrawStart.
								rectRegion[i - menuDrawStart] = new int[] {Engine.WIDTH >> 1, textY,
										menus[menuCurrent][i].length() * 27 + 30, 35};
								// the selected item blinks while switching
								if (menuSwitchDelay % 2 == 0 || menuSwitchDelay < 5 || i != menuCursor[menuCurrent]) {
									FontManager.drawMenuString(!Engine.USE_BITMAP_FONTS && menuTypes[menuCurrent] == MENU_FORM
											? 4 : 0, g, s, Engine.WIDTH >> 1, textY, Engine.GRAPHICS_VCENTER_HCENTER);
								}
							}
							if (menuTypes[menuCurrent] == MENU_FORM && formRightAligned != null && formRightAligned[i] != null) {
								FontManager.drawString(!Engine.USE_BITMAP_FONTS && menuTypes[menuCurrent] == MENU_FORM ? 4 : 0,
										g, formRightAligned[i],
										((Engine.WIDTH + curWidth) >> 1) - 5 - (Device.WIDTH / 2 - 155),
										textY - 3, Engine.GRAPHICS_VCENTER_RIGHT);
							}
							drawY += FontManager.lineHeight[0] + Engine.MENU_LINE_SPACING;
						}
						// Scroll arrows appear when the list is longer than the window, and always
						// on the stage list. The up arrow needs a cursor above 0, and the down
						// arrow a cursor below the form's last start or the list's end.
						if (menus[menuCurrent].length > 1 && Engine.maxMenuItems < menus[menuCurrent].length
								|| menuCurrent == Engine.MENU_STAGE) {
							int max = menus[menuCurrent].length;
							if (menuTypes[menuCurrent] == MENU_FORM) {
								max -= Engine.maxMenuItems - 1;
							}
							if ((menuTypes[menuCurrent] != MENU_FORM || menuCursor[menuCurrent] > 0 || menuCurrent == Engine.MENU_STAGE)
									&& menuCursor[menuCurrent] > 0) {
								Engine.imgTips[4].drawImage(g, Engine.WIDTH >> 1, topY + 2 - menuArrowOffset, Engine.GRAPHICS_TOP_HCENTER);
							}
							if (menuTypes[menuCurrent] != MENU_FORM || menuCursor[menuCurrent] < max - 1 || menuCurrent == Engine.MENU_STAGE) {
								int arrowY;
								// A full list puts the down arrow at the bottom of the box. A
								// shorter one puts it just below the last drawn line.
								if (menus[menuCurrent].length >= Engine.maxMenuItems) {
									arrowY = bottomY - 2;
								} else {
									arrowY = drawY - Engine.MENU_LINE_SPACING + 2 + Engine.imgTips[0].height;
								}
								if (menuCursor[menuCurrent] < max - 1) {
									Engine.imgTips[3].drawImage(g, Engine.WIDTH >> 1, menuArrowOffset + arrowY, Engine.GRAPHICS_BOTTOM_HCENTER);
								}
							}
						}
					}
				}
			}
		}
		
		// The title is skipped for the character menu in multiplayer. Form titles sit 10 px
		// higher, except for the reset-game form.
		if ((menuCurrent != Engine.MENU_CHARACTER || !Engine.multiplayerPlayMode) && menuTitles[menuCurrent] != null) {
			g.setColor(Engine.COLOR_WHITE);
			if (menuCurrent == Engine.MENU_FORM && !menuTitles[menuCurrent].equals(Engine.getText(Text.RESET_GAME))) {
				FontManager.drawMenuTitleString(0, g, menuTitles[menuCurrent], Engine.WIDTH >> 1, 
						titleY - 15, Engine.GRAPHICS_TOP_HCENTER);
			} else {
				FontManager.drawMenuTitleString(0, g, menuTitles[menuCurrent], Engine.WIDTH >> 1, 
						titleY - 5, Engine.GRAPHICS_TOP_HCENTER);
			}
		}
		
		if ((menuCustom[menuCurrent] & MENU_PAINT_CUSTOM) != 0) {
		    Engine.instance.paintCustomMenu(g, menuCurrent, menuCursor[menuCurrent]);
		}
		
		if (Demo.isEnabled() && menuCurrent == MENU_ROOT) {
			FontManager.drawString(0, g, Engine.getText(118), Engine.WIDTH - 1,
					1, 24);
		}
		
		// Tooltip bits: 1 shows the back hint in touch mode when a pause menu has a game world or
		// the menu has a back link, and 2 marks forms other than currentForm 0 to 5 in touch mode.
		if (!Engine.fading()) {
            int tipsID = 0;
            if ((((menuCurrent == Engine.MENU_PAUSE || menuCurrent == Engine.MENU_PAUSE_PRACTICE) && Engine.instance.gameWorld != null)
            		|| menuPrevious[menuCurrent] != -1) && Main.isTouchMode) {
                tipsID |= 1;//Back
            }
            if (menuCurrent == Engine.MENU_FORM && Engine.currentForm != 5 && Engine.currentForm != 0 && Engine.currentForm != 1
            		&& Engine.currentForm != 2 && Engine.currentForm != 3 && Engine.currentForm != 4 && Main.isTouchMode) {
            	tipsID |= 2;
            }
            Engine.paintTooltips(g, tipsID);
		}
		
		if (menuCurrent == MENU_ROOT) {
			if(!Engine.isUnicom()) {
				g.drawImage(Engine.moregameImage, Device.WIDTH - 12, 0, Engine.GRAPHICS_TOP_RIGHT);
                // The badge pulses with a triangle wave that repeats every 2560 ms. For example, a
                // phase of 300 gives alpha 512 - 300 = 212, and the alpha rises from 0 to 256 and
                // falls back.
                int phase = (int) (System.currentTimeMillis() / 5L % 512L);
                g.drawAlphaImage(Engine.moregameSubImage, Device.WIDTH - 12, 0, Engine.GRAPHICS_TOP_RIGHT, phase > 256 ? 512 - phase : phase);
			}
		}
		
		// Outlines the stage list's up and down touch areas when judge areas are shown.
		if (menuCurrent == Engine.MENU_STAGE) {
			drawRect(g, Device.WIDTH / 2, 185, 60, 60);
			drawRect(g, Device.WIDTH / 2, (menus[menuCurrent].length > Engine.maxMenuItems 
					? Engine.maxMenuItems : menus[menuCurrent].length) * 19 + 243, 60, 60);
		}		
	}

    /**
     * Unlike drawRect, this always draws, using the graphics' current color, halving w and h with
     * integer division.
     */
    static void drawCenterRect(Graphics g, int centerX, int centerY, int w, int h) {
        g.drawRect(centerX - (w / 2), centerY - (h / 2), w, h);
    }
    
	/**
	 * Lays ring items out in a single row at CENTER_Y, using the x centers from getCirlX, with
	 * labels at y 195. It needs setMenu to have computed menuIconCenterX for the current menu.
	 */
	private static void paintCirlMenu(Graphics g) {
		final int nMenuItems = menus[menuCurrent].length;
		int startx = 0;
		int starty = CENTER_Y;
		for (int i = 0; i < nMenuItems; ++i) {
			int iconIndex = menuIcon[menuCurrent][i];
			int backIndex = 0;
			if (iconIndex >= 200 && iconIndex < 300) {
				backIndex = iconIndex - 200;
				iconIndex = -1;
			}
			startx = menuIconCenterX[i];
			Engine.menuButtonBackImages[backIndex].drawImage(g, startx, starty, Engine.GRAPHICS_VCENTER_HCENTER);
			if (iconIndex == -1) {
			} else if (iconIndex >= 100) {
				Engine.monkeyImages[iconIndex - 100].drawImage(g,
						startx, starty, Engine.GRAPHICS_VCENTER_HCENTER);
			} else {
				Engine.menuButtonImages[iconIndex].drawImage(g, startx, starty, Engine.GRAPHICS_VCENTER_HCENTER);
			}
			FontManager.drawString(0, g, menus[menuCurrent][i], startx, 195, Engine.GRAPHICS_TOP_HCENTER);
			drawRect(g, startx, starty, 50, 50);
		}
	}

	/**
	 * Spacing shrinks as the item count grows. The row is centered: with Device.WIDTH 480 and 4
	 * items at 140 px the centers are 30, 170, 310 and 450. As a side effect it sets ICON_WIDTH.
	 */
	private static int[] getCirlX() {
		final int[] X = new int[menus[menuCurrent].length];
		switch (X.length) {
		case 1:
			ICON_WIDTH = 0;
			break;
		case 2:
			ICON_WIDTH = 150;
			break;
		case 3:
			ICON_WIDTH = 120;
			break;
		case 4:
			ICON_WIDTH = 140;
			break;
		case 5:
			ICON_WIDTH = 120;
			break;
		case 6:
			ICON_WIDTH = 105;
			break;
		case 7:
			ICON_WIDTH = 95;
			break;
		default:
			ICON_WIDTH = 80;
			break;
		}
		for (int i = 0; i < X.length; i++) {
			X[i] = (Device.WIDTH - (X.length - 1) * ICON_WIDTH) / 2 + (ICON_WIDTH * i);
		}
		return X;
	}
	
	/**
	 * In touch mode the cursor image backs every row as a button, otherwise only the selected one.
	 * The hub image is created once and kept in its static field.
	 */
	private static void paintLineMenu(Graphics g) {
		if (hub == null) {
			hub = new DeviceImage(0x10035);
		}
		for (int i=0; i<menus[menuCurrent].length; i++) {
			if (Main.isTouchMode || i == menuCursor[menuCurrent]) {
				g.drawImage(Engine.cursorImage, Device.WIDTH / 2, menuIconCenterY[i], Engine.GRAPHICS_VCENTER_HCENTER);
			}
			if (menuSwitchDelay % 2 == 0 || menuSwitchDelay < 5 || i != menuCursor[menuCurrent]) {
				FontManager.drawHelpString(0, g, menus[menuCurrent][i], Device.WIDTH / 2, 
						menuIconCenterY[i], Engine.GRAPHICS_VCENTER_HCENTER);
			}
		}
	}
	
	/**
	 * Same centered row as getCirlX, but spaced 120 px for exactly four items and 80 px otherwise.
	 */
	private static int[] getLineX() {
		final int[] X = new int[menus[menuCurrent].length];
		switch (X.length) {
		case 4:
			ICON_WIDTH = 120;
			break;
		default:
			ICON_WIDTH = 80;
			break;
		}
		for (int i = 0; i < X.length; i++) {
			X[i] = (Device.WIDTH - (X.length - 1) * ICON_WIDTH) / 2 + (ICON_WIDTH * i);
		}
		return X;
	}
	
	/**
	 * Draws a red outline centered on the point, and only while isDrawJudgeArea is set.
	 */
	public static void drawRect(Graphics g, int centerX, int centerY, int w, int h) {
	    if(isDrawJudgeArea) {
	        g.setColor(Engine.COLOR_RED);
	        g.drawRect(centerX  - (w >> 1), centerY - (h >> 1), w, h);
		}
	}
	
	/**
	 * Same centered red outline as drawRect, but drawn every time.
	 */
	public static void drawTouchRect(Graphics g, int centerX, int centerY, int w, int h) {
		g.setColor(Engine.COLOR_RED);
		g.drawRect(centerX  - (w >> 1), centerY - (h >> 1), w, h);
	}
	
	public static void echo(final String text) {
	}
	public static void echo(final int value) {
		echo("" + value);
	}
}
