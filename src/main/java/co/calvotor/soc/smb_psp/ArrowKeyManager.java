/*
 * Tracks whether an on-screen left or right arrow button is held, based on touch input. setLeftKey
 * and setRightKey store each button's rectangle. onTouchEvent scales every touch by the engine's
 * scale factors and tests it against those rectangles, and touchLeftKey and touchRightKey report
 * the result. All state is static and shared. At most one flag is true at a time, because every
 * hit sets one flag and clears the other. Until the rectangles are set they are all zero, so no
 * touch can hit them.
 */
package co.calvotor.soc.smb_psp;

import android.view.MotionEvent;

public class ArrowKeyManager {
	/**
	 * Pointer index of the touch that last pressed a key; nothing in this class reads it back.
	 */
	private static int		activeIndex;
	private static boolean	leftPressed	= false;
	private static boolean	rightPressed	= false;
	private static int[]		leftRect		= new int[4];
	private static int[]		rightRect		= new int[4];

	public static void onTouchEvent(MotionEvent event) {
		int x = 0, y = 0;

		// The modulo keeps only the low byte, the action code, and drops the pointer index that
		// Android packs into the higher bits.
		switch (event.getAction() % 256) {
			case MotionEvent.ACTION_DOWN:
				x = (int)(event.getX() * Engine.instance.scale_x);
				y = (int)(event.getY() * Engine.instance.scale_y);

				if (pointLeftRect(x, y)) {
					activeIndex = 0;
					leftPressed = true;
					rightPressed = false;
				} else if (pointRightRect(x, y)) {
					activeIndex = 0;
					rightPressed = true;
					leftPressed = false;
				}

				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				final int pointerIndex = event.getActionIndex();

				x = (int)(event.getX(pointerIndex) * Engine.instance.scale_x);
				y = (int)(event.getY(pointerIndex) * Engine.instance.scale_y);

				if (pointLeftRect(x, y)) {
					activeIndex = pointerIndex;
					leftPressed = true;
					rightPressed = false;
				} else if (pointRightRect(x, y)) {
					activeIndex = pointerIndex;
					rightPressed = true;
					leftPressed = false;
				}

				break;

			// The last finger lifted, so both keys are released.
			case MotionEvent.ACTION_UP:
				rightPressed = false;
				leftPressed = false;
				activeIndex = 0;
				break;

			case MotionEvent.ACTION_POINTER_UP:
				final int index = event.getActionIndex();

				// Use the position of the pointer that stays down
				if (index == 0) {
					x = (int)(event.getX(1) * Engine.instance.scale_x);
					y = (int)(event.getY(1) * Engine.instance.scale_y);
				} else if (index == 1) {
					x = (int)(event.getX(0) * Engine.instance.scale_x);
					y = (int)(event.getY(0) * Engine.instance.scale_y);
				}

				if (pointLeftRect(x, y)) {
					// 1 - index is the pointer that stays down: lifting 0 leaves 1, and lifting 1
					// leaves 0.
					activeIndex = 1 - index;
					leftPressed = true;
					rightPressed = false;
				} else if (pointRightRect(x, y)) {
					activeIndex = 1 - index;
					rightPressed = true;
					leftPressed = false;
				} else {
					rightPressed = false;
					leftPressed = false;
				}

				break;
		}
	}

	/**
	 * x and y give the centre; halving the size gives the top-left corner, e.g. x = 40 and width =
	 * 30 store a left edge of 25.
	 */
	public static void setLeftKey(int x, int y, int width, int height) {
		leftRect[0] = x - (width >> 1);
		leftRect[1] = y - (height >> 1);
		leftRect[2] = width;
		leftRect[3] = height;
	}

	public static void setRightKey(int x, int y, int width, int height) {
		rightRect[0] = x - (width >> 1);
		rightRect[1] = y - (height >> 1);
		rightRect[2] = width;
		rightRect[3] = height;
	}

	public static boolean touchLeftKey() {
		return leftPressed;
	}

	public static boolean touchRightKey() {
		return rightPressed;
	}

	private static boolean pointLeftRect(int x, int y) {
		// The comparisons are strict, so edge pixels miss: with left 25 and width 30, only x from
		// 26 to 54 hits.
		return x > leftRect[0] && x < leftRect[0] + leftRect[2] && y > leftRect[1] && y < leftRect[1] + leftRect[3];
	}

	private static boolean pointRightRect(int x, int y) {
		return x > rightRect[0] && x < rightRect[0] + rightRect[2] && y > rightRect[1] && y < rightRect[1] + rightRect[3];
	}

	/**
	 * Clears only the pressed flags; the rectangles and activeIndex keep their values.
	 */
	public static void reset() {
		leftPressed = false;
		rightPressed = false;
	}
}
