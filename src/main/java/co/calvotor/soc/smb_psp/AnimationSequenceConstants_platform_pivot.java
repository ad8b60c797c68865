/*
 * Names the pivot platform's three animation sequences: inactive, active and charging.
 */
package co.calvotor.soc.smb_psp;

public class AnimationSequenceConstants_platform_pivot {
	public static final int	ANIM_INACTIVE	= 0;
	public static final int	ANIM_ACTIVE		= 1;
	public static final int	ANIM_CHARGING	= 2;
}
