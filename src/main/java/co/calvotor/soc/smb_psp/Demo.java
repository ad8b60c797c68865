/*
 * Runs the demo flow: reads demo settings from descriptor values, shows a logo splash and can
 * offer a yes/no link menu. init(DEMO_INIT) reads demoMode and demoUrl and builds MENU_DEMO when a
 * URL exists. init with a splash state loads demo.png once, then enters STATE_DEMO, or falls back
 * to a form if the image is missing. tick and paint then switch between the logo (demoCursor 0)
 * and the menu (demoCursor 1). The link menu is offered only when demoMode is DEMO_BROWSER and a
 * URL is set.
 */
package co.calvotor.soc.smb_psp;

public class Demo {
	public static final int	DEMO_NONE				= 0;
	public static final int	DEMO_INIT				= 1;
	public static final int	DEMO_PRE_SPLASH		= -1;
	public static final int	DEMO_POST_SPLASH	= 3;
	public static final int	DEMO_INGAME_SPLASH	= 4;

	private static final int	DEMO_BROWSER	= 2;

	private static final int	BG_COLOUR		= 0x000000;
	private static final int	DEMO_OFF			= 0;
	private static final int	DEMO_ON			= 1;

	public static String demoUrl;

	private static int				state;
	private static int				demoMode;

	private static DeviceImage	imgLogo;

	private static int demoCursor;

	public static void init(int newState) {
		state = newState;

		if (state == DEMO_INIT) // loading of demo data
		{
			String jadValue = Engine.getJadValue("ms-demoMode");
			if (jadValue != null) {
				// A non-numeric value makes Integer.valueOf throw NumberFormatException, which
				// nothing here catches.
				demoMode = Integer.valueOf(jadValue); 
			}
			
			jadValue = Engine.getJadValue("ms-demoUrl");
			if (jadValue != null)
			{
				demoUrl = jadValue.trim();
			}

			// set a demo link button
			if (demoUrl != null) {
				MenuManager.initMenu(Engine.MENU_DEMO, "", new String[] { Engine.getText(Text.YES), Engine.getText(Text.NO) }, new int[] { Engine.getMenuIcon(Engine.MENU_ICON_YES), Engine.getMenuIcon(Engine.MENU_ICON_NO) },
						MenuManager.MENU_SUB, MenuManager.MENU_STYLE_CIRCLES, MenuManager.MENU_TICK_MANAGER | MenuManager.MENU_PAINT_MANAGER);
			}
		} else if (state == DEMO_POST_SPLASH | state == DEMO_INGAME_SPLASH) {
			// The logo is loaded once and reused by later splashes until close(true) drops it.
			if (imgLogo == null) {
				final byte[] imgData = ResourceManager.getResourceFromJar("demo.png");
				// Missing resource data leaves imgLogo null, which the next check treats as a
				// failed load.
				imgLogo = imgData != null ? new DeviceImage(imgData) : null;
			}

			// Failed to load the image, skip splash
			if (imgLogo == null) {
				setForm();
			} else {
				demoCursor = 0;
				Engine.state = Engine.STATE_DEMO;
			}

			// Sound starts whether or not the logo loaded.
			Engine.soundFunction(Constants.SOUND_PLAY, 0);
		}
	}
	
	private static void setForm() {
		// 2 is the value of DEMO_BROWSER.
		boolean showBrowseButton = (demoMode == 2 && demoUrl != null);
		String title = "";
				
		// The last argument is 3 only when the browse button is shown, otherwise 0.
		MenuManager.setForm(Engine.getText(118), title, 30, -1, showBrowseButton ? 3 : 0);
	}

	/**
	 * With clearData, the next splash reloads the image, and the menu code treats the link as
	 * absent because demoUrl is null.
	 */
	public static void close(boolean clearData) {
		if (clearData) {
			imgLogo = null;
			demoUrl = null;
		}
	}

	public static boolean isEnabled() {
		return demoMode != DEMO_OFF;
	}

	/**
	 * Returns an empty string only for row 0 in browser mode with a URL; every other case reaches
	 * the null return.
	 */
	public static String getMenuOption(int cursor) {
		switch (cursor) {
			case 0:
				if (demoMode == DEMO_BROWSER && demoUrl != null) {
					return "";
				}
		}

		return null;
	}

	public static void setMenuOption(int cursor, String value) {
		switch (cursor) {
			case 0:
				// Mode DEMO_ON, or a missing URL, goes straight to the main menu instead of the
				// link menu.
				if (demoMode == DEMO_ON || demoUrl == null) {
					MenuManager.setMenu(Engine.MENU_MAIN, false);
				} else {
					MenuManager.setMenu(Engine.MENU_DEMO, true);
				}
				break;

			case 1:
				// Compares against the localized YES text, matching the labels built in init.
				if (value.equals(Engine.getText(Text.YES))) {
					// Open the demo link, then quit
					try {
						Device.deviceFunction(Constants.DEVICE_PLATFORM_REQUEST, demoUrl);
					} catch (Exception e) {
					}
					Engine.instance.exit();
				} else {
					MenuManager.setMenu(Engine.MENU_MAIN, false);
				}
				break;
		}
	}

	public static void tick() {
		// Fire or soft-select leaves the logo, either for the link menu or, after close(true), for
		// the main menu.
		if (demoCursor == 0) {
			if (Engine.keyFire() || Engine.key(Constants.K_SOFT_SELECT)) {
				if (demoMode == DEMO_BROWSER && demoUrl != null) {
					MenuManager.setMenu(Engine.MENU_DEMO, true);
					Engine.state = Engine.STATE_DEMO;
					demoCursor = 1;
				} else {
					close(true);
					MenuManager.setMenu(Engine.MENU_MAIN, true);
				}
			}
		} else {
			// Press cancel will back to logo screen
			if ((Engine.keyLatch & Constants.K_SOFT_BACK) != 0) {
				demoCursor = 0;
			} else {
				MenuManager.tickMenu();
			}
		}
	}

	public static void paint(Graphics g) {
		// On the logo screen the cls below paints over this, and the tooltips are drawn again on
		// top of the logo.
		Engine.paintTooltips(g, 2);
		
		// Paint demo logo
		if (demoCursor == 0) {
			Engine.cls(g, BG_COLOUR);

			if (imgLogo != null) {
				// centered on screen
				imgLogo.drawImage(g, Device.WIDTH >> 1, Device.HEIGHT >> 1, Device.GRAPHICS_VCENTER_HCENTER);
			}

			Engine.paintTooltips(g, 2);
		} else {
			MenuManager.paintMenu(g);
		}
	}
}
