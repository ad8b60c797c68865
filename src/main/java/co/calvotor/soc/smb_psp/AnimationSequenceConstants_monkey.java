/*
 * Names the only monkey animation sequence, index 0.
 */
package co.calvotor.soc.smb_psp;

public class AnimationSequenceConstants_monkey {
	public static final int	ANIM_DEFAULT	= 0;
}
