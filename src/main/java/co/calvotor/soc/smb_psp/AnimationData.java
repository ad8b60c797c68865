package co.calvotor.soc.smb_psp;

/**
 * Frames and actions for Animation. object[o] = { short[][] frames, Object[] actions }:
 * frames[f] holds the parts of frame f, three shorts each {image index, dx, dy}; each action is an
 * Object[][] of pages {byte[] {frame id, delay}, short[] {dx, dy}}, as Animation reads them.
 * A page draws its frame's parts at (x + page dx + part dx, y + page dy + part dy), top-left,
 * each turned by attr (an ImageProcessConstants value). Crosses are those part positions, rects
 * the parts' image bounds there; lev is not used, as this data has one level.
 */
public class AnimationData {

	public Object[][] object;
	public Image[] images;

	public AnimationData(Object[][] object, Image[] images) {
		this.object = object;
		this.images = images;
	}

	private short[] parts(int object, int frame) {
		return ((short[][]) this.object[object][0])[frame];
	}

	public short[] getCross(int object, int frame, int lev, int index, int x, int y, int attr, int dx, int dy) {
		short[] p = parts(object, frame);
		return new short[] { (short) (x + dx + p[index * 3 + 1]), (short) (y + dy + p[index * 3 + 2]) };
	}

	public short[][] getCrossArray(int object, int frame, int lev, int x, int y, int attr, int dx, int dy) {
		short[][] crosses = new short[parts(object, frame).length / 3][];
		for (int i = 0; i < crosses.length; i++) {
			crosses[i] = getCross(object, frame, lev, i, x, y, attr, dx, dy);
		}
		return crosses;
	}

	public short[] getRect(int object, int frame, int lev, int index, int x, int y, int attr, int dx, int dy) {
		short[] p = parts(object, frame);
		Image img = images[p[index * 3]];
		boolean turned = attr >= 4;
		return new short[] { (short) (x + dx + p[index * 3 + 1]), (short) (y + dy + p[index * 3 + 2]),
				(short) (turned ? img.getHeight() : img.getWidth()), (short) (turned ? img.getWidth() : img.getHeight()) };
	}

	public short[][] getRectArray(int object, int frame, int lev, int x, int y, int attr, int dx, int dy) {
		short[][] rects = new short[parts(object, frame).length / 3][];
		for (int i = 0; i < rects.length; i++) {
			rects[i] = getRect(object, frame, lev, i, x, y, attr, dx, dy);
		}
		return rects;
	}

	/**
	 * images are the Animation's own (setImage); where one is null the data's image is drawn.
	 */
	public void draw(Graphics g, int x, int y, Image[] images, int object, int action, int page, int attr) {
		Object[] pg = ((Object[][]) ((Object[]) this.object[object][1])[action])[page];
		short[] p = parts(object, ((byte[]) pg[0])[0] & 0xff);
		short[] at = (short[]) pg[1];
		for (int i = 0; i < p.length; i += 3) {
			Image img = images[p[i]] != null ? images[p[i]] : this.images[p[i]];
			g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), attr, x + at[0] + p[i + 1], y + at[1] + p[i + 2], 0);
		}
	}
}
