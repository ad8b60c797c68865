package co.calvotor.soc.smb_psp;

/**
 * Numeric codes for animation direction and playback mode; direction and mode values overlap
 * numerically.
 */
public class AnimationPlaybackMode{
	public static final byte FORWARDS = 0;
	public static final byte BACKWARDS = 1;
	public static final byte LOOPED = 1;
	public static final byte ONCE = 2;
	public static final byte PINGPONG = 3;
}
