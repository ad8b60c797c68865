/*
 * Names the animation sequence indices of the fan blades: right is 0, left is 1.
 */
package co.calvotor.soc.smb_psp;

public class AnimationSequenceConstants_fan_blades {
	public static final int	ANIM_RIGHT	= 0;
	public static final int	ANIM_LEFT	= 1;
}
