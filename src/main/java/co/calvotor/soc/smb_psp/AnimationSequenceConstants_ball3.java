package co.calvotor.soc.smb_psp;

/**
 * A single sequence index naming ball3's default animation.
 */
public class AnimationSequenceConstants_ball3{
	public final static int ANIM_DEFAULT=0;
}
