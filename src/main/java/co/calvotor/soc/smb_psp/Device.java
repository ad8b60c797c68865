/*
 * Bridges the game engine to Android through a SurfaceView. The constructor builds a 640x360
 * offscreen image with a Graphics bound to its bitmap, plus a second Graphics with anti-aliasing
 * and bitmap filtering. Static helpers turn engine requests into platform actions: sound ids
 * become DeviceSound calls, device ids become an intent launch or a font switch, and Android key
 * codes become engine key constants. The fade helpers share the static effectBuffer:
 * initFadeEffect fills it, tickFadeEffect rewrites its alpha byte, drawFadeEffect paints it and
 * clearFadeEffectBuffer drops it, so init must come first for a fade to show. Most state is
 * static, so every Device instance shares it.
 */
package co.calvotor.soc.smb_psp;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

public class Device extends SurfaceView  implements Constants,GameConstants, SurfaceHolder.Callback {

	/** create the screen **/
	public Device() {
		// Main.instance is passed as the view's Context, so it must already be set when a Device
		// is built.
		super( Main.instance);
		setFocusable(true);
		// Registers this view for surface lifecycle callbacks; holder is static, so the most
		// recently constructed Device owns it.
		holder = getHolder();
		holder.addCallback(this);
		m_Option = new BitmapFactory.Options();

		// The buffer is sized from the static WIDTH and HEIGHT at construction time, so changing
		// them later does not resize it. g draws into this buffer's bitmap, so drawing through
		// Device.g lands offscreen.
		scn_buff = Image.createImage( WIDTH, HEIGHT );
		g = Graphics.createBitmapGraphics( scn_buff.getBitmap() );

		// Only g_Canvas gets anti-aliasing and bitmap filtering; g keeps whatever
		// createBitmapGraphics set.
		g_Canvas = new Graphics();
		g_Canvas.setAntiAlias(true);
		g_Canvas.setFilterBitmap(true);		
	}
	/**
	 * Shorthand for sound calls that need no parameter; it passes 0 as param.
	 */
	public static int soundFunction(int function_id) {
		return Device.soundFunction(function_id,0);
	}	
	public static int soundFunction(int function_id, int param) {

		// Only SOUND_RESUME changes this, setting 1 when DeviceSound.resume() returns true. An
		// unknown id falls through the switch and returns 0.
		int result=0;

		switch(function_id)
		{
		case SOUND_INIT:
			DeviceSound.init();
			break;

		case SOUND_STOP:
			DeviceSound.stop();
			break;

		case SOUND_RESUME:
			result =  DeviceSound.resume() ? 1 : 0;
			break;

		// param is read only here, as the argument to DeviceSound.play.
		case SOUND_PLAY:
			DeviceSound.play(param);
			break;
		}

		return result;
	}

	/**
	 * Id 0 opens the URL param (the demo's link); id 1: any string other than "1" turns bitmap
	 * fonts off, and a null param throws NullPointerException. The result is always 0.
	 */
	public static int deviceFunction(int function_id, String param) throws Exception {
		int result=0;

		switch (function_id)
		{
		case DEVICE_PLATFORM_REQUEST:
			// Builds an ACTION_VIEW intent from param. startActivity throws if no activity can
			// handle the URI.
			Main.instance.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(param)));
			break;
		case DEVICE_INIT_FONT: // set bitmap fonts
			USE_BITMAP_FONTS = param.equals("1");
			break;
		}
		return result;
	}

	/**
	 * Does nothing while Engine.vibrateOn is false; otherwise duration goes straight to
	 * Main.vibrator.
	 */
	public static void vibrate(int duration){
		if(Engine.vibrateOn) {
			Main.vibrator.vibrate(duration);
		}
	}

	public void setBackLight(boolean on) {
	}

	/**
	 * Sets both flags; showNotify clears only hideNotify and leaves handleEvent as set here.
	 */
	public void hideNotify() {
		Engine.handleEvent = true;
		Engine.hideNotify = true;
	}

	public void showNotify() {
		Engine.hideNotify = false;
	}

	/**
	 * These are Android KeyEvent codes: 82 menu, 19 to 22 the D-pad, 23 the D-pad center, 99 and
	 * 100 gamepad X and Y, 102 and 103 L1 and R1, 108 start, 109 select.
	 */
	public static final int BK_KEYCODE_MENU			= 82;
	public static final int BK_KEYCODE_SEARCH		= 84;  // KEYCODE_SEARCH
	public static final int BK_KEYCODE_BACK			= 4;   // KEYCODE_BACK
	/**
	 * Shares the value 4 with BK_KEYCODE_BACK, so in getKeyMap both names test the same back key.
	 */
	public static final int BK_KEYCODE_O			= 4;   // KEYCODE_BACK
	public static final int BK_KEYCODE_DPAD_UP			= 19;
	public static final int BK_KEYCODE_DPAD_DOWN			= 20;
	public static final int BK_KEYCODE_DPAD_LEFT			= 21;
	/**
	 * getKeyMap has no branch for the volume, search or select codes, so those map to 0.
	 */
	public static final int BK_KEYCODE_VOLUME_UP			= 24;
	public static final int BK_KEYCODE_VOLUME_DOWN			= 25;
	public static final int BK_KEYCODE_DPAD_RIGHT			= 22;
	public static final int BK_KEYCODE_X			= 23;
	public static final int BK_KEYCODE_TRIANGLE			= 100;
	public static final int BK_KEYCODE_RECT			= 99;
	public static final int BK_KEYCODE_BUTTON_L1			= 102;
	public static final int BK_KEYCODE_BUTTON_R1			= 103;
	public static final int BK_KEYCODE_BUTTON_START			= 108;
	public static final int BK_KEYCODE_BUTTON_SELECT			= 109;

	/**
	 * Maps an Android key code to an engine key through an if chain and returns 0 for any code
	 * with no branch. For example, code 23 gives K_SOFT_SELECT normally and K_SOFT_BACK when
	 * Engine.reverseTooltips is true. Code 102 gives K_LEFT only when Main.isTouchMode is false
	 * and 0 otherwise.
	 */
	public static int getKeyMap( int keyCode ) {
		int keyMap=0;
		
		// fire and left soft key swap places when tooltips are reversed
		if (keyCode==Device.BK_KEYCODE_X) {
			keyMap= Engine.reverseTooltips ? K_SOFT_BACK : K_SOFT_SELECT;
		} else 	if (keyCode==Device.BK_KEYCODE_O || keyCode == Device.BK_KEYCODE_BACK) {
			keyMap= Engine.reverseTooltips ? K_SOFT_SELECT : K_SOFT_BACK;
		} else 	if (keyCode == Device.BK_KEYCODE_DPAD_UP) {
			keyMap=K_UP;
		} else 	if (keyCode == Device.BK_KEYCODE_DPAD_DOWN) {
			keyMap=K_DOWN;
		} else 	if (keyCode == Device.BK_KEYCODE_DPAD_LEFT || (keyCode ==Device.BK_KEYCODE_BUTTON_L1 && !Main.isTouchMode)) {
			keyMap=K_LEFT;
		} else 	if (keyCode == Device.BK_KEYCODE_DPAD_RIGHT || (keyCode ==Device.BK_KEYCODE_BUTTON_R1 && !Main.isTouchMode)) {
			keyMap=K_RIGHT;
		} else 	if (keyCode == Device.BK_KEYCODE_TRIANGLE ) {
			keyMap=K_STAR;
		} else 	if (keyCode == Device.BK_KEYCODE_RECT) {
			keyMap=K_POUND;
		} else 	if (keyCode == Device.BK_KEYCODE_BUTTON_START) {
			keyMap=K_0;
		} else 	if (keyCode == Device.BK_KEYCODE_MENU) {
			keyMap=K_OTHER;
		}


		return keyMap;
	}
	/**
	 * Appends "/5" to the localized fire label.
	 */
	public static String getFire() {
		return Engine.getText(Text.FIRE)+"/5";
	}

	public static String getLeftS() {
		return Engine.getText( Text.LEFT );
	}

	public static String getRightS() {
		return Engine.getText( Text.RIGHT );
	}
	/**
	 * Returns the left softkey text instead when tooltips are reversed, matching the swap in
	 * getKeyMap.
	 */
	public static String getRightSoftkey() {
		return Engine.getText( Engine.reverseTooltips?Text.LEFT_SOFTKEY:Text.RIGHT_SOFTKEY );
	}    
	public void paint(Graphics g) {
	}
	public static boolean USE_BITMAP_FONTS = true;

	public static Graphics g;
	public static Graphics g_Canvas;
	public static Image scn_buff;
	/**
	 * The constructor reads these to size scn_buff; because they are static, every instance uses
	 * the same values.
	 */
	public static int WIDTH = 640;
	public static int HEIGHT = 360;
	/**
	 * Shared fade state: a pixel array plus the width, height and scan length that drawFadeEffect
	 * passes to drawRGB. A null array means no fade is active.
	 */
	public static int[] effectBuffer;
	public static int effectBufferWidth;
	public static int effectBufferHeight;
	public static int effectBufferScanlength;

	protected static SurfaceHolder holder = null;
	protected static Canvas m_Canvas = null;
	protected Paint m_Paint = null;
	protected BitmapFactory.Options m_Option = null;

	public static final int HANDLE_EVENT_DELAY = 0;
	public static final int EVENT = 2;
	public static final int GFX_SIZE = 2;
	public static final int DEVICE_ID = DeviceList.SONY_W900;
	public static final int SPACING_FORM_ARROW_EDGE = 2;
	public static final int SPACING_FORM_GENERAL = 3;
	public static final int MENU_LINE_SPACING = 16;
	public static final int MIDP_FONT_SHADOW_COLOR[] = { 0xfd4c02, 0xfd4c02, -1, -1, -1 };
	private static final int MIDP_FONT_FACE_LARGE = 2;
	private static final int MIDP_FONT_FACE_MEDIUM = 1;
	private static final int MIDP_FONT_FACE_SMALL = 0;
	private static final int BMP_FONT_FACE_LARGE = 1;
	private static final int BMP_FONT_FACE_SMALL = 0;

	/**
	 * Five slots: the first two use bitmap fonts and the last three use MIDP fonts.
	 * MIDP_FONT_SHADOW_COLOR also has five entries and MIDP_FONT_COMPOSITIONS has five pairs.
	 */
	public static int FONT_TYPE[] = { FontManager.FONT_TYPE_BMP, FontManager.FONT_TYPE_BMP, FontManager.FONT_TYPE_MIDP, FontManager.FONT_TYPE_MIDP, FontManager.FONT_TYPE_MIDP };
	/**
	 * Three faces whose size argument grows 18, 22, 26 in the index order of MIDP_FONT_FACE_SMALL,
	 * MEDIUM and LARGE. MIDP_FONT_PROPS holds four values per face in the same order.
	 */
	public static final Font MIDP_FONT_FACES[] = { Font.getFont( 0, 1, 18 ), Font.getFont( 0, 1, 22 ), Font.getFont( 0, 1, 26 ) };
	public static final int MIDP_FONT_PROPS[] = {
		13, 5, 2, 0,
		16, 6, 2, -1,
		19, 7, 2, -2,
	};
	public static final int MIDP_FONT_COMPOSITIONS[] = { 1, 0xffffff, 2, 0xffffff, 1, 0xffffff, 2, 0xffffff, 1, 0xfd4c02 };
	/**
	 * Resource ids in pairs, a PNG followed by its BFT, with small before large.
	 */
	public static final int BMP_FONT_FACES[] = { Resources.FONT_SMALL_PNG, Resources.FONT_SMALL_BFT, Resources.FONT_LARGE_PNG, Resources.FONT_LARGE_BFT };
	public static final int BMP_FONT_COMPOSITIONS[] = { 0, -1, 1, -1, };
	public static final String STRING_8WAY[] = { "2", "8", "4", "6", "1", "3", "7", "9" };


	/**
	 * Sets up the fade buffer in one of two forms. With no image, it holds one row of width pixels
	 * of solidColour and a scan length of 0, so drawRGB rereads that row on every line. With an
	 * image, it copies width*height pixels and uses width as the scan length; for example, 640x360
	 * gives 230400 ints.
	 */
	public static void initFadeEffect(int width, int height, int solidColour,
			Image imgBuffer) {
		effectBufferWidth = width;
		effectBufferHeight = height;

		if (imgBuffer == null) {
			effectBuffer = new int[width];
			for (int i = 0; i < effectBuffer.length; i++) {
				effectBuffer[i] = solidColour;
			}
			effectBufferScanlength = 0;
		} else {
			effectBuffer = new int[width * height];

			imgBuffer.getRGB(effectBuffer, 0, effectBufferWidth, 0, 0,
					effectBufferWidth, effectBufferHeight);

			effectBufferScanlength = effectBufferWidth;
		}
	}

	public static void clearFadeEffectBuffer() {
		effectBuffer = null;
		effectBufferWidth = 0;
		effectBufferHeight = 0;
		effectBufferScanlength = 0;
	}

	/**
	 * Rewrites only the alpha byte of each pixel, masking off the old one so repeated ticks don't
	 * accumulate. Alpha is (255 / maxStep) times step when Engine.fadeState is 2, else times
	 * (maxStep - step - 1). With maxStep 8 the unit is 31, so step 3 gives 93 when fadeState is 2
	 * and 124 otherwise. Integer division keeps the peak at 7 * 31 = 217, and maxStep 0 throws
	 * ArithmeticException.
	 */
	public static void tickFadeEffect(int step, int maxStep) {
		if (effectBuffer != null) {
			int alphaValue;

			if (Engine.fadeState == 2) {
				alphaValue = step;
			} else {
				alphaValue = maxStep - step - 1;
			}

			alphaValue = (255 / maxStep) * alphaValue;
			int len = effectBuffer.length;
			for (int i = 0; i < len; i++) {
				effectBuffer[i] = (effectBuffer[i] & 0xffffff)
				+ (alphaValue << 24);
			}
		}
	}

	public static void drawFadeEffect(Graphics g) {
		if (effectBuffer != null) {
			// Resets the clip to the full engine screen so an earlier clip can't cut the fade; the
			// caller's clip is not restored.
			g.setClip(0, 0, Engine.WIDTH, Engine.HEIGHT);

			// The final true makes drawRGB honour the alpha byte that tickFadeEffect writes.
			g.drawRGB(effectBuffer, 0, effectBufferScanlength, 0, 0,
					effectBufferWidth, effectBufferHeight, true);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
}
