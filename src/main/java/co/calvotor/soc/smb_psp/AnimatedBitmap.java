/*
 * Keeps loaded sprites in parallel static arrays indexed by a sprite id, and drives their
 * animations through packed int handles instead of objects. initialize or allocateData sizes the
 * slots, loadSprite parses a resource into cell images, per-cell property bytes and optional
 * sequence and event data, and eraseSprite empties a slot. A handle from startAnimation or
 * setAnimationFrame holds the sequence, a byte offset into that sequence's data, a tick count, a
 * direction and a wrapped flag. tickAnimation returns an advanced handle, and the draw and query
 * methods decode a handle against the same id's tables.
 */
package co.calvotor.soc.smb_psp;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class AnimatedBitmap{
	/**
	 * Cell images per sprite id; entries stay null for formats other than the two PNG layouts read
	 * in loadSprite.
	 */
	private static DeviceImage[][] imageList=null;
	
	/**
	 * Per id and sequence, a two-byte header (frame count, playback mode) followed by three bytes
	 * per frame: tick count, cell index and processing value.
	 */
	private static byte[][][] animSequences;
	
	private static byte[][] eventData;
	
	/**
	 * Start of each sequence's events within eventData for the same id.
	 */
	private static short[][] eventSequenceOffsets;

	/**
	 * Cell size per id; a width of -1 marks an empty slot for exists.
	 */
	private static short[] width,height;
	
	/**
	 * Flat per-id block of cellPropertyLength bytes per cell, with cell n starting at n times that
	 * length.
	 */
	private static byte[][] cellProperties;
	
	private static short[] cellPropertyLength;

	// animation handle definitions.
	private static int AH_CURRENT_TICK_MASK=0x000000FF,
			AH_OFFSET_MASK      =0x0000FF00,
			AH_SEQUENCE_MASK    =0x00FF0000,
			AH_DIRECTION_MASK   =0x01000000,
			AH_WRAPPED_MASK     =0x02000000;
	/**
	 * A handle packs the tick in bits 0 to 7, the byte offset in 8 to 15, the sequence in 16 to
	 * 23, the direction in bit 24 and the wrapped flag in bit 25, so offsets and sequence numbers
	 * must stay below 256.
	 */
	private static int AH_CURRENT_TICK_SHIFT=0,
			AH_OFFSET_SHIFT      =8,
			AH_SEQUENCE_SHIFT    =16,
			AH_DIRECTION_SHIFT   =24,
			AH_WRAPPED_SHIFT     =25;

	// Requires a bitmap change before allocate will work
	public static void initialize(int maxBitmaps){
		// Allocates only on the first call; later calls keep every loaded sprite, and only
		// allocateData resizes.
		if (imageList==null)
			allocateData(maxBitmaps);
	}
	
	/**
	 * Replaces all tables with fresh empty ones, discarding every loaded sprite.
	 */
	public static void allocateData(int maxBitmaps){
		imageList = new DeviceImage[maxBitmaps][];
		animSequences = new byte[maxBitmaps][][];
		eventData = new byte[maxBitmaps][];
		eventSequenceOffsets = new short[maxBitmaps][];
		width = new short[maxBitmaps];
		height = new short[maxBitmaps];
		cellProperties = new byte[maxBitmaps][];
		cellPropertyLength = new short[maxBitmaps];
		
		// Width -1 is the unloaded marker that exists checks; the other arrays start null or zero.
		for (int i=0;i<maxBitmaps;i++){
			width[i]=-1;
		}
	}

	/**
	 * Returns false for resource -1 or when any read throws; otherwise the slot holds the parsed
	 * data.
	 */
	public final static boolean loadSprite(int id,int resource){
		if (resource==-1)
			return false;
		try{
			byte[] imageData=ResourceManager.getResource(resource);
			ByteArrayInputStream bais = new ByteArrayInputStream(imageData);
			DataInputStream dis = new DataInputStream(bais);
			
			// Skips two header bytes. The third holds the image format in its low three bits plus
			// flags for animation data (8) and event data (16).
			dis.readByte();
			dis.readByte();
			byte format=dis.readByte();
			
			int numCells=dis.readByte();
			width[id]=dis.readShort();
			height[id]=dis.readShort();
			short cellPropertySize=dis.readShort();
			cellPropertyLength[id]=cellPropertySize;
			// Properties for all cells are stored back to back; for example, 4 bytes times 6 cells
			// reads 24 bytes.
			cellProperties[id]=new byte[cellPropertySize*numCells];
			dis.readFully(cellProperties[id]);
			imageList[id]=new DeviceImage[numCells];
			int pngFormat = (format&AnimationBitmapConstants.MASK_FORMAT);
			if (numCells!=0){
				if (pngFormat==AnimationBitmapConstants.FORMAT_PNG_FRAMED){
					//Framed type PNG. One image, cells designated by dimensions
					int cellFileSize=dis.readInt();
					byte[] dimg=new byte[cellFileSize];
					dis.readFully(dimg);
					DeviceImage di=new DeviceImage(dimg);
					// One PNG holds every cell and is cut into pieces of the sprite's width and
					// height.
					imageList[id]=di.divide(width[id],height[id]);
				} 
				else if (pngFormat==AnimationBitmapConstants.FORMAT_PNG){
					//Multiple image type. One image per cell
					for (int c=0;c<numCells;c++){
						int cellFileSize=dis.readInt();
						byte[] dimg=new byte[cellFileSize];
						dis.readFully(dimg);
						imageList[id][c]=new DeviceImage(dimg);
					}
				}
			}
			
			// check for animation data
			if ((format&AnimationBitmapConstants.MASK_ANIMATION_DATA)==AnimationBitmapConstants.MASK_ANIMATION_DATA){
				int numAnimSequences=dis.readByte();
				animSequences[id]=new byte[numAnimSequences][];
				// A sequence with 5 frames gets 2 + 5*3 = 17 bytes. The frame count already read
				// fills byte 0, and the remaining 16 bytes come from the stream.
				for (int s=0;s<numAnimSequences;s++){
					byte frames = dis.readByte();
					int size=AnimationBitmapConstants.ANIMDATA_HEADER_SIZE+(frames*AnimationBitmapConstants.ANIMDATA_FRAME_SIZE);
					animSequences[id][s]=new byte[size];
					animSequences[id][s][0]=frames;
					dis.readFully(animSequences[id][s],AnimationBitmapConstants.ANIMDATA_OFFSET_TOTAL_FRAMES+1,size-1);
				}
				
				// check for event data
				if ((format&AnimationBitmapConstants.MASK_EVENT_DATA)==AnimationBitmapConstants.MASK_EVENT_DATA){
					// The event block is a total byte size, then one start offset per sequence,
					// then the raw event bytes.
					short size = dis.readShort();
					eventData[id]=new byte[size];
					eventSequenceOffsets[id]=new short[numAnimSequences];
					for (short i=0;i<numAnimSequences;i++){
						eventSequenceOffsets[id][i]=dis.readShort();
					}
					dis.readFully(eventData[id]);
					for (int e=0;e<eventData[id].length;e++){
					}
				}
			}
			
			return true;
		}catch (Exception e){
		}
		return false;
	}

	public final static void eraseSprite(int id){
		imageList[id]=null;
		animSequences[id]=null;
		eventData[id]=null;
		eventSequenceOffsets[id]=null;
		cellProperties[id]=null;
		// Resetting width to -1 makes exists report the slot as empty.
		cellPropertyLength[id] = -1;
		width[id]=-1;
		height[id]=-1;
	}

	public final static boolean exists(int id){
		return (width[id]!=-1);
	}

	public final static int getWidth(int id){
		return width[id];
	}

	public final static int getHeight(int id){
		return height[id];
	}

	public final static int getNumCells(int id){
		// Counts image slots, which can be null entries for formats that are not decoded.
		return imageList[id].length;
	}

	public final static int startAnimation(int anim){
		return startAnimation(anim,AnimationPlaybackMode.FORWARDS);
	}
	
	/**
	 * For example, sequence 3 running forwards gives 0x00030200: offset 2 points at frame 0, and
	 * the tick count is 0.
	 */
	public final static int startAnimation(int sequence, int intialDirection){
		// direction : bit 0 is the animation direction (forward/backward)
		// sequence >> 16 gives us the initial sequence number
		// offset >> 8 gives us the starting point in the AnimSequences array
		// delay>>0 gives us the initial frame tick count (255 max);
		return (intialDirection<<AH_DIRECTION_SHIFT)|(sequence<<AH_SEQUENCE_SHIFT)|(AnimationBitmapConstants.ANIMDATA_HEADER_SIZE<<AH_OFFSET_SHIFT)|(0<<AH_CURRENT_TICK_SHIFT);
	}
	
	public final static int setAnimationFrame(int id, int handle, int frame){
		// Keeps the sequence, direction and wrapped bits but restarts the tick count; frame 2
		// becomes offset 2 + 2*3 = 8.
		handle=handle&~(AH_OFFSET_MASK|AH_CURRENT_TICK_MASK);
		int offset=AnimationBitmapConstants.ANIMDATA_HEADER_SIZE+(frame*AnimationBitmapConstants.ANIMDATA_FRAME_SIZE);
		return handle|(offset<<AH_OFFSET_SHIFT);
	}
	
	public final static int getNumAnimationSequences(int id){
		// Sprites without animation data report one sequence.
		return (animSequences[id]==null)?1:animSequences[id].length;
	}
	
	public final static int getAnimationPlaybackMode(int id, int animationSequence){
		return animSequences[id][animationSequence][AnimationBitmapConstants.ANIMDATA_OFFSET_PLAYBACKMODE];
	}
	
	/**
	 * Writes into the sequence array itself, so every handle using it, and every id sharing it
	 * through setAnimationSequences, sees the new mode.
	 */
	public final static void setAnimationPlaybackMode(int id, int animationSequence, byte newMode){
		animSequences[id][animationSequence][AnimationBitmapConstants.ANIMDATA_OFFSET_PLAYBACKMODE]=newMode;
	}
	
	public final static int getAnimationDirection(int handle){
		return (handle&AH_DIRECTION_MASK)>>AH_DIRECTION_SHIFT;
	}
	
	public final static int setAnimationDirection(int handle, int newDirection){
		// Only bit 24 changes, so newDirection must be 0 or 1.
		return (handle&(~AH_DIRECTION_MASK))|(newDirection<<AH_DIRECTION_SHIFT);
	}

	/**
	 * Adds ticks to the handle's count, then steps frames while the count exceeds the current
	 * frame's tick count, carrying the remainder into the next frame.
	 */
	public final static int tickAnimation(int id, int handle, int ticks){
		int currentTick=(handle&AH_CURRENT_TICK_MASK)>>AH_CURRENT_TICK_SHIFT;
		int animationOffset=(handle&AH_OFFSET_MASK)>>AH_OFFSET_SHIFT;
		int animationSequence=(handle&AH_SEQUENCE_MASK)>>AH_SEQUENCE_SHIFT;
		int direction=(handle&AH_DIRECTION_MASK)>>AH_DIRECTION_SHIFT;
		boolean wrapped=false;
		
		int previousOffset;
		int period_length, total_anim_frames;
		
		// Offset plus 0 reads the current frame's tick-count byte; a frame with zero ticks leaves
		// the handle unchanged.
		if (animSequences[id][animationSequence][animationOffset+AnimationBitmapConstants.ANIMDATA_OFFSET_TOTAL_FRAMES]==0){
			return handle;
		}
		
		total_anim_frames = animSequences[id][animationSequence][AnimationBitmapConstants.ANIMDATA_OFFSET_TOTAL_FRAMES];
		
		currentTick+=ticks;
		
		if (currentTick>255){
			// Handle this terrible situation where someone tries to tick more than the number of ticks in a 256 tick block
			currentTick=animSequences[id][animationSequence][animationOffset+AnimationBitmapConstants.ANIMDATA_OFFSET_TOTAL_FRAMES];
		}
		
		// The strict comparison keeps a frame until its count is exceeded. With 4 ticks per frame,
		// a count of 4 stays put, while 6 steps on with 2 left over.
		while (currentTick>animSequences[id][animationSequence][animationOffset+AnimationBitmapConstants.ANIMDATA_OFFSET_TOTAL_FRAMES]){
			currentTick-=animSequences[id][animationSequence][animationOffset+AnimationBitmapConstants.ANIMDATA_OFFSET_TOTAL_FRAMES];
			previousOffset = animationOffset; // Used in case of ONCE playback mode
			if (direction==AnimationPlaybackMode.FORWARDS){
				animationOffset+=AnimationBitmapConstants.ANIMDATA_FRAME_SIZE;
				// A forward wrap happens once the frame index reaches the frame count.
				if (((animationOffset-AnimationBitmapConstants.ANIMDATA_HEADER_SIZE)/AnimationBitmapConstants.ANIMDATA_FRAME_SIZE)>=total_anim_frames){
					wrapped=true;
				}
			}else{ // Direction = AnimationPlaybackMode.BACKWARDS
				animationOffset-=AnimationBitmapConstants.ANIMDATA_FRAME_SIZE;
				if (animationOffset<AnimationBitmapConstants.ANIMDATA_HEADER_SIZE){
					wrapped=true;
				}
			}
			if (wrapped){
				switch (animSequences[id][animationSequence][AnimationBitmapConstants.ANIMDATA_OFFSET_PLAYBACKMODE]){
				case AnimationPlaybackMode.LOOPED:
					// With four frames, stepping forward from frame 3 gives offset 14, then
					// (14-2)%12 = 0, so offset 2. Stepping back from frame 0 gives -1, then -3 %
					// 12 = -3, plus 12 is 9, plus 2 is 11, which is frame 3.
					animationOffset=(animationOffset-AnimationBitmapConstants.ANIMDATA_HEADER_SIZE)%(total_anim_frames*AnimationBitmapConstants.ANIMDATA_FRAME_SIZE);
					if (animationOffset<0) animationOffset+=(total_anim_frames*AnimationBitmapConstants.ANIMDATA_FRAME_SIZE);
					animationOffset+=AnimationBitmapConstants.ANIMDATA_HEADER_SIZE;
					break;
				case AnimationPlaybackMode.ONCE:
					// Will always be stuck on the last frame
					animationOffset = previousOffset;
					break;
				case AnimationPlaybackMode.PINGPONG:
					// Bounce forwards and backwards
					// First finds the relative offset compared to (total_anim_frames*2) position.
					// Then it "reflects" it back around if it is too big
					
					// Length of the entire sequence of bounces including reflections
					period_length = ((total_anim_frames-1)*2*AnimationBitmapConstants.ANIMDATA_FRAME_SIZE);
					
					// A single frame has no period and stays on its frame.
					animationOffset=period_length==0?0:(animationOffset-AnimationBitmapConstants.ANIMDATA_HEADER_SIZE)%period_length;
					if (animationOffset<0) animationOffset=-animationOffset; // to allow mod to work on negative numbers
					
					// With four frames the period is 18. Going forward past frame 3 gives offset
					// 14, then 12 % 18 = 12, which exceeds 9 and reflects to 6. Adding 2 gives 8,
					// frame 2, with the direction reversed.
					if (animationOffset>(period_length/2))
						animationOffset=period_length-animationOffset;
					
					animationOffset+=AnimationBitmapConstants.ANIMDATA_HEADER_SIZE;
					direction = 1-direction; // Switch between 1 and 0 each wrap to change direction
					break;
				}
			}
		}
		// The handle is rebuilt from scratch, so hasAnimationWrapped reports only whether this
		// call wrapped.
		handle=((wrapped)?AH_WRAPPED_MASK:0)|(direction<<AH_DIRECTION_SHIFT)|(animationSequence<<AH_SEQUENCE_SHIFT)|(animationOffset<<AH_OFFSET_SHIFT)|(currentTick<<AH_CURRENT_TICK_SHIFT);
		return handle;
	}

	public final static boolean hasAnimationWrapped(int handle){
		return (handle&AH_WRAPPED_MASK)==AH_WRAPPED_MASK;
	}

	/**
	 * With null data, returns only the per-cell size so callers can size a buffer; otherwise it
	 * also copies the properties of the handle's current cell into data.
	 */
	public final static int getCellProperties(int id, int handle, byte[] data){
		int size=cellPropertyLength[id];
		if(data!=null){
			//Assume data is big enough to handle cell data
			int cell=getAnimationCell(id, handle);
			System.arraycopy(cellProperties[id],cell*size,data,0,size);
		}
		return size;
	}

	public final static int getAnimationFrame(int handle){
		// Inverts the offset formula: offset 8 gives (8-2)/3 = frame 2.
		return (((handle&AH_OFFSET_MASK)>>AH_OFFSET_SHIFT)-AnimationBitmapConstants.ANIMDATA_HEADER_SIZE)/AnimationBitmapConstants.ANIMDATA_FRAME_SIZE;
	}
	
	public final static int getAnimationCell(int id, int handle){
		int animationSequence=(handle&AH_SEQUENCE_MASK)>>AH_SEQUENCE_SHIFT;
		int animationOffset=(handle&AH_OFFSET_MASK)>>AH_OFFSET_SHIFT;
		return animSequences[id][animationSequence][animationOffset+AnimationBitmapConstants.FRAMEDATA_OFFSET_FRAME_CELL];
			
	}

	public final static int getAnimationSequence(int handle){
		return (handle&AH_SEQUENCE_MASK)>>AH_SEQUENCE_SHIFT;
	}
	
	public final static void drawImage(Graphics g, int id, int handle, int x, int y){
		drawImage(g,id,handle,x,y,GameConstants.GRAPHICS_TOP_LEFT); // top | left anchor
	}

	/**
	 * Looks up the frame's cell and processing value and draws that cell image; a cell with no
	 * image draws nothing.
	 */
	public final static void drawImage(Graphics g, int id, int handle, int x, int y,int align){
		int animationSequence=(handle&AH_SEQUENCE_MASK)>>AH_SEQUENCE_SHIFT;
		int animationOffset=(handle&AH_OFFSET_MASK)>>AH_OFFSET_SHIFT;
		int cell=animSequences[id][animationSequence][animationOffset+AnimationBitmapConstants.FRAMEDATA_OFFSET_FRAME_CELL];
		int process=animSequences[id][animationSequence][animationOffset+AnimationBitmapConstants.FRAMEDATA_OFFSET_FRAME_PROCESSING];
		if (imageList[id][cell]!=null) imageList[id][cell].drawImageAs(g,x,y,process,align);
	}
	
	/**
	 * Frame -1 yields cell -1 without reading the tables.
	 */
	public final static int getImageCellFromFrame(int id, int sequence, int frame){
		byte cell=-1;
		int animationOffset;
		if (frame!=-1){
			animationOffset=AnimationBitmapConstants.ANIMDATA_HEADER_SIZE+frame*AnimationBitmapConstants.ANIMDATA_FRAME_SIZE;
			cell=animSequences[id][sequence][animationOffset+AnimationBitmapConstants.FRAMEDATA_OFFSET_FRAME_CELL];			
		}
		return cell;
	}

	/**
	 * Frame -1 yields processing 0.
	 */
	public final static int getImageProcessFromFrame(int id, int sequence, int frame){
		byte process=0;
		int animationOffset;
		if (frame!=-1){
			animationOffset=AnimationBitmapConstants.ANIMDATA_HEADER_SIZE+frame*AnimationBitmapConstants.ANIMDATA_FRAME_SIZE;
			process=animSequences[id][sequence][animationOffset+AnimationBitmapConstants.FRAMEDATA_OFFSET_FRAME_PROCESSING];			
		}
		return process;
	}

	/**
	 * Always reads sequence 0 and draws without an alignment argument.
	 */
	public final static void drawImageFrame(Graphics g, int id, int frame, int x, int y){
		int animationOffset = AnimationBitmapConstants.ANIMDATA_HEADER_SIZE+frame*AnimationBitmapConstants.ANIMDATA_FRAME_SIZE;
		int cell=animSequences[id][0][animationOffset+AnimationBitmapConstants.FRAMEDATA_OFFSET_FRAME_CELL];
		int process=animSequences[id][0][animationOffset+AnimationBitmapConstants.FRAMEDATA_OFFSET_FRAME_PROCESSING];
		if (imageList[id][cell]!=null) imageList[id][cell].drawImageAs(g,x,y,process);
	}

	public final static void drawCellImage(Graphics g, int id,int cell, int x, int y){
		imageList[id][cell].drawImage(g,x,y);
	}

	public final static void drawCellImageProcessed(Graphics g, int id,int cell, int x, int y, int process){
		imageList[id][cell].drawImageAs(g,x,y,process);
	}
	
	/**
	 * Draws the base image, then each chain image at a position built from two signed offset bytes
	 * at dataOffset: x = prevMult*x + origMult*cx + dx*scaleMult, and likewise for y. After each
	 * link is drawn, the next offsets are read from sprite id's properties at the cell that
	 * chainHandle selects.
	 */
	public final static void drawTiedHandler(Graphics g, int id, int handle, int cx, int cy, int prevMult, int origMult, int scaleMult, int[] chainImages, int[] chainHandles, int dataOffset){
		drawImage(g,id,handle,cx,cy);
		byte[] data=new byte[getCellProperties(id,handle,null)];
		int x=cx;
		int y=cy;
		getCellProperties(id,handle,data);
		int chainImage;
		for (int i=0;i<chainImages.length;i++){
			if (data!=null){ 
				x=prevMult*x+origMult*cx+data[dataOffset]*scaleMult;
				y=prevMult*y+origMult*cy+data[dataOffset+1]*scaleMult;
			}
			chainImage=chainImages[i];
			int chainHandle=chainHandles[i];
			drawImage(g,chainImage,chainHandle,x,y);
			getCellProperties(id,chainHandle,data);
		}
	}
	
	public final static void drawTiedChain(Graphics g, int id, int handle, int x, int y, int[] chainImages, int[] chainHandles, int dataOffset){
		// prevMult 1 makes offsets accumulate from link to link: a start of 10 with dx 5 gives 15,
		// then 20.
		drawTiedHandler(g, id, handle, x, y, 1, 0, 1, chainImages, chainHandles, dataOffset);
	}

	public final static void drawTiedAnchor(Graphics g, int id, int handle, int x, int y, int[] chainImages, int[] chainHandles, int dataOffset){
		// origMult 1 with prevMult 0 places every link relative to the base point: a start of 10
		// with dx 5 gives 15 each time.
		drawTiedHandler(g, id, handle, x, y, 0, 1, 1, chainImages, chainHandles, dataOffset);
	}

	public final static int getAnimationEventShort(int id, int handle, int dataOffset) {
		int size=getCellProperties(id,handle,null);
		if (size!=0){
			byte[] data=new byte[size];
			getCellProperties(id,handle,data);
			
			// Returns a big-endian 16-bit value from the current cell's properties, or 0 when the
			// sprite has no properties.
			return (short)((data[dataOffset]&0xFF)<<8)|((data[dataOffset + 1]&0xFF)<<0);
		}
		return size;
	}
	
	public static final int getAnimationEventInt(int id, int handle, int dataOffset) {
		int size=getCellProperties(id,handle,null);
		if (size!=0){
			byte[] data=new byte[size];
			getCellProperties(id,handle,data);
			
			// Returns a big-endian 32-bit value, read from the same source as the short variant.
			return (data[dataOffset]&0xFF)<<24|(data[dataOffset+1]&0xFF)<<16|(data[dataOffset + 2]&0xFF)<<8|(data[dataOffset + 3]&0xFF)<<0;
		}
		return size;
	}

	public final static void setAnimationSequences(int id_from, int id_to) {
		// Both ids then share one array, so playback-mode changes apply to both.
		animSequences[id_to]=animSequences[id_from];
	}
}
