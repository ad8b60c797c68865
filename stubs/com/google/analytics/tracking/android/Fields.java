package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics v3's Fields: the hit parameter names.
 */
public class Fields {

	/** @param index 1-based custom dimension slot */
	public static String customDimension(int index) {
		return "&cd" + index;
	}
}
