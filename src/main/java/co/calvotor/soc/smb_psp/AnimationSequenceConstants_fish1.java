/*
 * Names the fish animation sequence indices, with left first: left is 0, right is 1.
 */
package co.calvotor.soc.smb_psp;

public class AnimationSequenceConstants_fish1 {
	public static final int	ANIM_LEFT	= 0;
	public static final int	ANIM_RIGHT	= 1;
}
