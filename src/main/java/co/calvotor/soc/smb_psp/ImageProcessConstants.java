/*
 * Integer codes for image rotation and flip operations, some built by OR-ing others: ROTATE_180 is
 * 1|2 = 3, FLIP_VERTICAL_ROTATE_90 is 5|3 = 7, and FLIP_VERTICAL_ROTATE_180 has the same value as
 * FLIP_HORIZONTAL.
 */
package co.calvotor.soc.smb_psp;

public class ImageProcessConstants {

	public static final int NONE = 0;

	public static final int ROTATE_90 = 5;
	
	public static final int ROTATE_270 = 6;
	
	public static final int FLIP_HORIZONTAL = 1;
	
	public static final int FLIP_VERTICAL = 2;
	
	public static final int ROTATE_180 = FLIP_HORIZONTAL | FLIP_VERTICAL;
	
	public static final int FLIP_VERTICAL_ROTATE_90 = ROTATE_90 | ROTATE_180;
	
	public static final int FLIP_VERTICAL_ROTATE_180 = FLIP_HORIZONTAL;
	
	public static final int FLIP_VERTICAL_ROTATE_270 = 4;

}
