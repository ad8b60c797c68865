package co.calvotor.soc.smb_psp;

/*
 * The following struct is intended for use with the AnimatedHandler collection
 * of class/structs.
 * struct animationData{
 * 	int offset;
 * 	byte[] data;
 * };
 * 
 * Each animationhandler contains a start offset to the data array, but is only used
 * for initialization as the this struct moves in memory during gameplay, so the offset
 * value is re-used to keep track of where the animation is in each sequence, resulting
 * in the Counter/Offset being used in a counter-intuitive fashion.
 * 
 * During updates we tick by a certain about, which is stored into the counter for the current
 * location of the offset in the data array. Once we have reached the end of a sequence, we
 * keep track of how many ticks were over the end, then loop to the beginning of the next
 * sequence or back to the start of the animation depending on the play behavior. We add the extra
 * ticks to the new counter at the new location until we get to the next overflow.
 */
public class AnimationBitmapConstants{
	/**
	 * Sequence array: [0] frame count, [1] playback mode, then 3 bytes per frame (ticks, cell,
	 * processing). Read at a frame offset, index 0 is that frame's tick count.
	 */
	public final static int ANIMDATA_OFFSET_TOTAL_FRAMES=0, ANIMDATA_OFFSET_PLAYBACKMODE=1, ANIMDATA_HEADER_SIZE=2;
	public final static int ANIMDATA_FRAME_SIZE=3;
	public final static int FRAMEDATA_OFFSET_TICKCOUNT=0, FRAMEDATA_OFFSET_FRAME_CELL=1, FRAMEDATA_OFFSET_FRAME_PROCESSING=2;
	
	// Bitmap format definitions, bitmap data will also contain flags for formats and type of data it contains	
	// format flags
	public final static int FORMAT_PNG=1,
		FORMAT_PNG_FRAMED=2,
		FORMAT_PNG_DETACHED=3,
		FORMAT_RAW_BITMAP=4,
		FORMAT_RLE_BITMAP=5;
	
	// flags for determining if animation data is included
	public final static int FORMAT_SIMPLE_ANIMATION=8;
	
	/**
	 * Same bit as MASK_EVENT_DATA. loadSprite only reads event data when animation data is also
	 * present, and it decodes only image formats 1 and 2.
	 */
	public final static int FORMAT_RAW_EVENTS=16;

	// mask bits for detecting if the format has animation data		
	public final static int MASK_FORMAT=7,
			MASK_ANIMATION_DATA=8,
			MASK_EVENT_DATA=16;
	
}
