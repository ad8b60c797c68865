package co.calvotor.soc.smb_psp;

/**
 * Named indices 0 through 7 for the aiai sprite's animation sequences, one constant per movement
 * or pose.
 */
public class AnimationSequenceConstants_aiai{
	public final static int ANIM_RIGHT=0;
	public final static int ANIM_LEFT=1;
	public final static int ANIM_FALL_RIGHT=2;
	public final static int ANIM_FALL_LEFT=3;
	public final static int ANIM_FALLOUT=4;
	public final static int ANIM_DANCE=5;
	public final static int ANIM_FLY_UP=6;
	public final static int ANIM_FRONT=7;
}
