/*
 * Turns touch drags into one-shot direction signals. init builds a GestureDetector on
 * Main.instance whose listener stores the latest scroll distances in static fields and clears them
 * on a fling; until init runs, onTouchEvent does nothing. Each scroll query returns true once when
 * its distance passes 10 pixels in its direction, then zeroes that axis.
 */
package co.calvotor.soc.smb_psp;

import android.view.GestureDetector;
import android.view.MotionEvent;

import jp.co.calvotor.ukiuki_seesaw.monthly.sum.Main;

public class GestureManager {
	private static GestureDetector detector;
	private static GestureDetector.OnGestureListener listener;

	private static float scrollX = 0, scrollY = 0;

	public static void init() {
		listener = new GestureDetector.OnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {

				// Overwritten, not added up, so only the latest step counts: a slow drag moving 4
				// pixels per event never passes 10.
				scrollX = distanceX;
				scrollY = distanceY;
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				scrollX = scrollY = 0;
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		};

		detector = new GestureDetector(Main.instance, listener);
		detector.setIsLongpressEnabled(false);
	}

	public static void onTouchEvent(MotionEvent event) {
		if (detector != null)
			detector.onTouchEvent(event);
	}

	public static boolean scrollDown() {
		if (scrollY > 10) {
			scrollY = 0;
			return true;
		}

		return false;
	}

	public static boolean scrollUp() {
		if (scrollY < -10) {
			scrollY = 0;
			return true;
		}

		return false;
	}
	
	public static boolean scrollLeft() {
		if (scrollX < -10) {
			scrollX = 0;
			return true;
		}

		return false;
	}
	
	public static boolean scrollRight() {
		if (scrollX > 10) {
			scrollX = 0;
			return true;
		}

		return false;
	}
	
	public static void reset(){
		scrollX = 0; scrollY = 0;
	}
}
