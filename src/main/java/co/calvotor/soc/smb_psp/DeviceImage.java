/*
 * Wraps an Image as a drawable sprite that may be a sub-rectangle of a larger sheet. The byte and
 * resource constructors decode a whole image. divide cuts it into a grid of DeviceImages that
 * share the same Image but keep their own clip_x, clip_y, width and height. The draw methods pass
 * that rectangle to drawRegion.
 */
package co.calvotor.soc.smb_psp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class DeviceImage
implements Constants
{

	public static final boolean USE_CLIPPING = false;

	private int manipulation = 0;

	private Image image;
	private int clip_x;
	private int clip_y;

	public short width;
	public short height;

	public DeviceImage( int resourceID )
	{
		createImage(ResourceManager.getResource(resourceID));
	}
	
	public DeviceImage( DeviceImage tileImage,int x, int y,int w, int h )
	{
		width=(short)w;
		height=(short)h;
		image = tileImage.image;
		clip_x=x;
		clip_y=y;
	}

	public DeviceImage( byte[] imagedata ) {
		createImage( imagedata );
	}

	/**
	 * Decode failures are swallowed, leaving image null and width and height at 0.
	 */
	private void createImage( byte[] imagedata ) {
		try
		{
			InputStream stream = new ByteArrayInputStream( imagedata, 0, imagedata.length );
			image = Image.createImage( stream );
			width = (short)image.getWidth();
			height = (short)image.getHeight();


			stream.close();
		}
		catch ( Exception e )
		{
		}
	}

	/**
	 * Splits the image into equal columns; for example, width 96 with frames 4 gives 24-pixel
	 * cells of full height.
	 */
	public DeviceImage[] divide(int frames)
	{
		int w = width / frames, h = height;
		return divide( w, h );
	}
	
	/**
	 * Pixels beyond whole cells are dropped: width 100 with w 24 gives 4 columns.
	 */
	public DeviceImage[] divide(int w, int h)
	{
		int cols =  width / w,  rows = height / h, index = 0;
		DeviceImage[] divided = new DeviceImage[rows * cols];

		for ( int y = 0; y < rows; y++ )
		{
			for ( int x = 0; x < cols; x++ )
			{
				divided[index++] = new DeviceImage( this,x * w, y * h, w, h );
			}
		}
		return divided;
	}

	public void drawImageAs( Graphics g, int x , int y, int process) {
		drawImageAs( g, x , y, process, GameConstants.GRAPHICS_TOP_LEFT );
	}


	public void drawImageAs( Graphics g, int x , int y, int process, int anchor ) {
		g.drawRegion(image, clip_x, clip_y, width,height, process,x,y, anchor);
	}


	public void drawImage( Graphics g, int x , int y) {
		drawImageAs( g, x , y, manipulation);
	}
	public void drawImage( Graphics g, int x , int y, int anchor) {
		drawImageAs( g, x , y, manipulation, anchor );
	}

	/**
	 * Draws the whole shared Image, so on a divided piece it shows the full sheet rather than the
	 * cell.
	 */
	public void drawImageNoClipping( Graphics g, int x, int y )
	{
		g.drawImage(image,x,y, GameConstants.GRAPHICS_TOP_LEFT);
	}

}
