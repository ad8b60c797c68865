package co.calvotor.soc.smb_psp;

/**
 * Sequence indices for the bumper's default and hit animations.
 */
public class AnimationSequenceConstants_bumper{
	public final static int ANIM_DEFAULT=0;
	public final static int ANIM_HIT=1;
}
