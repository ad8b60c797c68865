/*
 * Names the only star animation sequence, index 0.
 */
package co.calvotor.soc.smb_psp;

public class AnimationSequenceConstants_star {
	public static final int	ANIM_DEFAULT	= 0;
}
