package co.calvotor.soc.smb_psp;

import java.io.DataInputStream;
import java.util.Vector;

public class GameObject implements GameConstants, Constants
{
	/** Platform movement parameters, indexed by platform size. */
	public static final byte[] PLATFORMS_START_VEL = { 5, 3, 2, 1 };

	public static final byte[] PLATFORMS_MAX_VEL = { 7, 6, 5, 4 };

	public static final int[] PLATFORMS_ACC = { 256, 192, 128, 64 };

	/** Goal end tiles, mapped by goal part type. */
	public static byte[] LEFT_END_MAPPING = { TILE_GREEN, TILE_END_GREEN_LEFT, TILE_BLUE, TILE_END_BLUE_LEFT, TILE_YELLOW, TILE_END_YELLOW_LEFT, TILE_RED, TILE_END_RED_LEFT };

	public static byte[] RIGHT_END_MAPPING = { TILE_GREEN, TILE_END_GREEN_RIGHT, TILE_BLUE, TILE_END_BLUE_RIGHT, TILE_YELLOW, TILE_END_YELLOW_RIGHT, TILE_RED, TILE_END_RED_RIGHT };

	/** Offsets of the lines of a fat line, the last pair is the middle line. */
	public static final byte[] FAT_LINE_OFFSETS = { 0, 1, 0, -1, -1, 0, 1, 0, 0, 0 };

	public static final int ANIMATION_HANDLE_0 = AnimatedBitmap.startAnimation(0);

	/** Array holding this object, if any. */
	public GameObject[] array;

	/** Index of object in array. */
	public int arrayIndex;

	/** Array of pointers to game objects that are on-screen. */
	public GameObject[] arrayIndexOnScreenArray;

	/** Index of this object in the array of on-screen objects. */
	public int arrayIndexOnScreenIndex = -1;

	/** Type of object. */
	public int type;

	/** Spline stretch factor. */
	public int kR = 256;

	/** Object position, velocity, and acceleration. */
	public MovementVector pos, vel, acc;

	public MovementVector oldPos;

	/** Collision zone. */
	public int collisionX;

	public int collisionY;

	public int collisionOffsetX;

	public int collisionOffsetY;

	public int collisionWidth;

	public int collisionHeight;

	/** Collision type (none, box, or spline). */
	public int collisionType;

	/** Array of integers belonging to object. */
	public int[] ints;

	/** Array of arrays of integers belonging to object. */
	public int[][] ints2;

	/** Array of booleans belonging to object. */
	public boolean[] booleans;

	/** Array of pointers to other objects that object has a special relation to. */
	public GameObject[] objects;

	/** Pointers to siblings for doubly-linked list. */
	public GameObject nextObject, prevObject;

	/** Property bit flags of object. */
	public int properties;

	/** True if object is on screen. */
	public boolean onScreen;

	public boolean collided;

	/** If true, keep accelerating. */
	public boolean keepAcceleration;

	/** Remove object after first animation wrap. */
	public boolean removeAfterAnimationWrapped;

	/** If > 0, time to remove object. */
	public int removeTime = -1;

	/** If false, the sprite is not animated. */
	public boolean animate = true;

	/** Array of device images. */
	public Image[] images;

	/** Sprite information. */
	public int spriteHandle = -1;

	public int spriteAnimationSequence = -1;

	public int spriteAnimationHandle = -1;

	public int spriteX, spriteY;

	public int spriteWidth, spriteHeight;

	public int spritePaintOffsetX, spritePaintOffsetY;

	public int spriteNAnimTelapsPerTick = 1;

	/** Time the object was created. */
	public int birthTime = gameWorld.gameTime;

	/** Array sizes for each type of object. */
	public static byte[] N_TYPE_INTS, N_TYPE_INTS2, N_TYPE_BOOLEANS, N_TYPE_OBJECTS, N_TYPE_IMAGES;

	/** Objects sharing point data with this object. */
	public GameObject[] pointTwins;

	/** Number of ticks of this object. */
	protected int tick;

	/** Reference to game world. */
	public static GameWorld gameWorld;

	/**
	 * Field initialisers read gameWorld.gameTime, so gameWorld must be set before any GameObject
	 * is built, even through createSprite.
	 */
	public GameObject()
	{
	}

	public GameObject(int theType)
	{
		this();

		type = theType;

		initArrays();
	}

	public GameObject(int type, int x, int y)
	{
		this(type);

		// allocate movement vectors
		pos = new MovementVector();
		// pos must exist before setPosition, which writes into it.
		vel = new MovementVector();
		acc = new MovementVector();

		// position the object
		setPosition(x, y);

		// allocate another position vector
		oldPos = new MovementVector();
	}

	/**
	 * collisionX and collisionY are only refreshed here, so after changing collisionWidth or
	 * collisionHeight, call setX or setY again.
	 */
	public void setX(int x)
	{
		// store x
		pos.x = x;

		// calculate "screen" x
		spriteX = Engine.p2i(Engine.scale(pos.x));

		// store collision
		collisionX = pos.x - (collisionWidth >> 1);
	}

	public void setY(int y)
	{
		// store y
		pos.y = y;

		// calculate "screen" y
		spriteY = Engine.p2i(Engine.scale(pos.y));

		// store collision
		collisionY = pos.y - (collisionHeight >> 1);
	}

	public void setPosition(int x, int y)
	{
		setX(x);
		setY(y);
	}

	public void moveX(int dx)
	{
		setX(pos.x + dx);
	}

	public void moveY(int dy)
	{
		setY(pos.y + dy);
	}

	/**
	 * An array stays null when its type's count is 0. The N_TYPE_ tables must be loaded before any
	 * typed object is built.
	 */
	public void initArrays()
	{
		// ints
		if (N_TYPE_INTS[type] > 0)
			ints = new int[N_TYPE_INTS[type]];

		// 2D ints
		if (N_TYPE_INTS2[type] > 0)
			ints2 = new int[N_TYPE_INTS2[type]][];

		// booleans
		if (N_TYPE_BOOLEANS[type] > 0)
			booleans = new boolean[N_TYPE_BOOLEANS[type]];

		// objects
		if (N_TYPE_OBJECTS[type] > 0)
			objects = new GameObject[N_TYPE_OBJECTS[type]];

		// images
		if (N_TYPE_IMAGES[type] > 0)
			images = new Image[N_TYPE_IMAGES[type]];
	}

	public static GameObject createPlayer(int character, int spriteX, int spriteY)
	{
		// construct object
		GameObject player = new GameObject(TYPE_MONKEY, spriteX << 8, spriteY << 8);

		// store character
		player.ints[MONKEY_CHARACTER] = character;

		// initialize sprite
		player.setSprite(GameWorld.PLAYER_SPRITES[character]);

		// set properties
		player.setProperty(PROPERTY_FALLING);
		player.setProperty(PROPERTY_SLOWING);
		player.setProperty(PROPERTY_COLLIDABLE);

		// add collision zone
		player.collisionType = COLLISION_CIRCLE;
		// This is set after construction, so collisionX and collisionY keep the values computed
		// with width 0 until the next move.
		player.collisionWidth = player.collisionHeight = Engine.i2p(34);

		// add a glass ball
		GameObject ball = GameObject.createSprite(gameWorld.playerBallSprites[Engine.currentPlayer]);

		// never animate
		ball.spriteNAnimTelapsPerTick = 0;

		// hold reference to ball
		player.objects[MONKEY_GLASS_BALL] = ball;

		// initialize onscreen state
		ball.onScreen = true;

		return player;
	}

	public static GameObject createPlatform(int platformType, int x, int y, DataInputStream dis)
	{
		GameObject platform;

		// Any failure while reading or building, such as a short stream or a zero-point arm, makes
		// this return null, so callers must check.
		try
		{
			// construct object
			platform = new GameObject(TYPE_PLATFORM, Engine.i2p(x), Engine.i2p(y));

			// read number of curve points
			int nPoints0 = dis.readByte();
			int nPoints1 = dis.readByte();

			// set up curve points arrays
			int[] points0 = new int[nPoints0 << 1];
			int[] points1 = new int[nPoints1 << 1];

			// read curve points
			for (int i = 0; i < points0.length; i += 2)
			{
				points0[i] = dis.readShort();
				points0[i + 1] = Engine.i2p(dis.readShort());
			}
			platform.ints2[PLATFORM_POINTS_1] = points0;

			for (int i = 0; i < points1.length; i += 2)
			{
				points1[i] = dis.readShort();
				points1[i + 1] = Engine.i2p(dis.readShort());
			}
			platform.ints2[PLATFORM_POINTS_2] = points1;

			// read additional parameters
			platform.booleans[PLATFORM_STRAIGHT_PIVOT] = (points0[0] == Engine.absAngle(points1[0] + 180));
			// The flag set on the previous line is true when the two arms leave the pivot in
			// exactly opposite directions.
			platform.ints[PLATFORM_TYPE] = platformType;

			// set properties
			platform.setProperty(PROPERTY_COLLIDABLE);
			platform.setProperty(PROPERTY_SOLID);

			// set other parameters
			platform.collisionType = COLLISION_LINE;
			platform.animate = false;

			// calculate curve points
			platform.updatePoints(true);

			// calculate tiles and draw points
			platform.calculateNTiles();
			// The order matters. updatePoints(true) fills ints[0..3], which the range below reads,
			// and calculateNTiles fills ints2[4], which updateDrawPoints reads.
			platform.updateDrawPoints();

			// set movement parameters by platform extent
			int range = Math.max(platform.ints[RIGHTMOST_PRECISE_X] - platform.ints[LEFTMOST_PRECISE_X], platform.ints[BOTTOM_PRECISE_Y] - platform.ints[TOP_PRECISE_Y]);
			// The range is the larger of the bounding-box width and height (ints[2] is maxY and
			// ints[3] is minY).
			range = Engine.p2i(range);
			int id;
			// Size class boundaries: a range of 70 or less gives 0, below 100 gives 1, below 140
			// gives 2, otherwise 3. For example, a range of 90 picks start 3, max 6 and acc 192,
			// each passed through Engine.i2p.
			if (range <= 70)
				id = 0;
			else if (range < 100)
				id = 1;
			else if (range < 140)
				id = 2;
			else
				id = 3;
			int startVel = Engine.i2p(PLATFORMS_START_VEL[id]);
			int maxVel = Engine.i2p(PLATFORMS_MAX_VEL[id]);
			int acc = Engine.i2p(PLATFORMS_ACC[id]);

			// set behavior based on size of platform
			if (range < 170)
				platform.booleans[PLATFORM_CHARGABLE] = true;
			platform.kR = PLATFORM_BOUNCE;
			platform.ints[PLATFORM_ANGLE_START_VEL] = startVel;
			platform.ints[PLATFORM_ANGLE_MAX_VEL] = maxVel;
			platform.ints[PLATFORM_ANGLE_ROT_ACC] = acc;

			// platform-specific settings
			if (platformType == PLATFORM_MOVING)
				platform.ints[PLATFORM_PATH_INCR] = 1;
		}
		catch (Exception e)
		{
			// return null
			platform = null;
		}

		return platform;
	}

	public static GameObject createPath(int[] points, int[] hidden, int speed)
	{
		// construct object
		GameObject path = new GameObject(TYPE_PATH, 0, 0);

		// convert points to fixed-point format
		for (int i = 0; i < points.length; i++)
			points[i] = Engine.i2p(points[i]);

		// set curve points
		path.ints2[0] = points;
		// The points array is converted in place and kept by reference, so the caller's array
		// changes. Passing the same array again would convert it twice.
		path.ints2[PATH_HIDDEN] = hidden;

		// set speed
		path.ints[PATH_SPEED] = speed;

		// set other parameters
		path.animate = false;

		// update path
		path.updatePoints(true);

		return path;
	}

	public static GameObject createChain(int[] theCurve)
	{
		// construct object
		GameObject chain = new GameObject(TYPE_CHAIN, 0, 0);

		// convert points to fixed-point format
		for (int i = 0; i < theCurve.length; i++)
			theCurve[i] = Engine.i2p(theCurve[i]);

		// set curve points
		chain.ints2[0] = theCurve;

		// Each segment stores two perpendicular offsets, 4 ints in all. For example, 3 points (6
		// ints) make 2 segments, filling 8 of the 12 slots.
		int[] chainOffsets = new int[theCurve.length << 1];
		int nChainOffsets = 0;

		int x0 = theCurve[0], y0 = theCurve[1], x1, y1, angle, angle0, angle1, dx0, dy0, dx1, dy1;

		for (int i = 2; i < theCurve.length; i += 2)
		{
			x1 = theCurve[i];
			y1 = theCurve[i + 1];

			// calculate angle
			angle = Engine.getAngle(x0, y0, x1, y1);

			// calculate offset angles
			angle0 = Engine.absAngle(angle + 90);
			angle1 = Engine.absAngle(angle - 90);

			// calculate offsets
			dx0 = Engine.mul(Engine.i2p(3), Engine.cos(angle0));
			// The offsets are 3 units to each side of the segment, with y negated like the other
			// sin uses.
			dy0 = Engine.mul(Engine.i2p(3), -Engine.sin(angle0));
			dx1 = Engine.mul(Engine.i2p(3), Engine.cos(angle1));
			dy1 = Engine.mul(Engine.i2p(3), -Engine.sin(angle1));

			// store offsets
			chainOffsets[nChainOffsets++] = dx0;
			chainOffsets[nChainOffsets++] = dy0;
			chainOffsets[nChainOffsets++] = dx1;
			chainOffsets[nChainOffsets++] = dy1;

			x0 = x1;
			y0 = y1;
		}

		// store offsets
		chain.ints2[CHAIN_OFFSETS] = chainOffsets;

		// set other parameters
		chain.animate = false;

		// update chain
		chain.updatePoints(true);

		return chain;
	}

	public static GameObject createWall(int[] points)
	{
		// construct object
		GameObject wall = new GameObject(TYPE_WALL, 0, 0);

		// set wall points
		wall.ints2[0] = points;

		// set properties
		wall.setProperty(PROPERTY_COLLIDABLE);
		wall.setProperty(PROPERTY_SOLID);

		// set other parameters
		wall.collisionType = COLLISION_LINE;
		wall.animate = false;
		wall.kR = 128;

		// update wall
		wall.updatePoints(true);

		return wall;
	}

	public static GameObject createFalloutLine(int[] points)
	{
		// construct object
		GameObject falloutLine = new GameObject(TYPE_FALLOUT_LINE, 0, 0);

		// set fallout line points
		falloutLine.ints2[0] = points;

		// set properties
		falloutLine.setProperty(PROPERTY_COLLIDABLE);

		// set other parameters
		falloutLine.collisionType = COLLISION_LINE;
		falloutLine.animate = false;

		// update fallout line
		falloutLine.updatePoints(true);

		return falloutLine;
	}

	public static GameObject createParticle(int particleType, int spriteHandle, int x, int y)
	{
		GameObject particle = new GameObject(TYPE_PARTICLE, x, y);

		// initialize sprite
		if (spriteHandle >= 0)
			particle.setSprite(spriteHandle);
		else
			particle.animate = false;

		// With no sprite (a negative handle), the object never animates, so only a removeTime or
		// the view check in tick() removes it.
		particle.removeAfterAnimationWrapped = true;

		particle.ints[PARTICLE_TYPE] = particleType;

		particle.onScreen = true;

		return particle;
	}

	public void updatePoints(boolean updateControlRect)
	{
		boolean twinWasFound0 = false;
		int i;
		// Twins share point arrays by reference. The first twin whose points are already built
		// (booleans[6]) supplies ints2[0], and later changes through any twin show in all of them.
		if (pointTwins != null)
			for (i = 0; i < pointTwins.length; i++)
				if (pointTwins[i].booleans[PLATFORM_POINT_TWIN_UPDATED_THIS_TICK])
				{
					// copy reference to twin's points
					ints2[0] = pointTwins[i].ints2[0];

					// we're done
					twinWasFound0 = true;

					break;
				}

		// Only platforms rebuild their points. Other types keep the ints2[0] given at creation.
		if (!twinWasFound0 && type == TYPE_PLATFORM)
		{
			// The platform rotation is kept in ints[19] and added to every arm angle.
			int platformAngle0 = Engine.p2i(ints[PLATFORM_ANGLE]);

			int[] points0 = ints2[PLATFORM_POINTS_1];
			int[] points1 = ints2[PLATFORM_POINTS_2];

			// add space for end points and platform pivot point
			int[] points = new int[points0.length + 2 + points1.length];

			// add points
			int i2 = points0.length - 1;
			// Arm 0 is written backwards from the end of the array, y before x, so each pair still
			// reads x,y. The list then runs from the tip of arm 0 to the pivot slot.
			int x0 = pos.x, y0 = pos.y;
			for (i = 0; i < points0.length; i += 2)
			{
				// calculate absolute angle
				int angle = Engine.absAngle(points0[i] + platformAngle0);

				// retrieve distance
				int d = points0[i + 1];

				// convert to cartesian coordinates
				int x = x0 + Engine.mulAcc(d, Engine.cos(angle));
				int y = y0 + Engine.mulAcc(d, -Engine.sin(angle));

				// store relative point in list
				points[i2--] = (y - pos.y);
				points[i2--] = (x - pos.x);

				// store absolute point
				x0 = x;
				y0 = y;
			}

			// add points
			i2 = points0.length + 2;
			// Arm 1 starts after the two pivot slots, which stay (0,0). Each arm point is polar
			// (angle, distance) from the previous point, rotated by the platform angle and stored
			// relative to pos.
			x0 = pos.x;
			y0 = pos.y;
			for (i = 0; i < points1.length; i += 2)
			{
				// calculate absolute angle
				int angle = Engine.absAngle(points1[i] + platformAngle0);

				// retrieve distance
				int d = points1[i + 1];

				// convert to cartesian coordinates
				int x = x0 + Engine.mulAcc(d, Engine.cos(angle));
				int y = y0 + Engine.mulAcc(d, -Engine.sin(angle));

				// store relative point in list
				points[i2++] = (x - pos.x);
				points[i2++] = (y - pos.y);

				// store absolute point
				x0 = x;
				y0 = y;
			}

			// store points
			ints2[0] = points;
		}

		// calculate control rectangle
		if (updateControlRect)
			updateControlEdges();

		// structure internally calculated
		if (type == TYPE_PLATFORM)
			booleans[PLATFORM_UPDATE_DRAW_POINTS] = true;
		// Marks the points as built so twins can reuse them. Any object with twins needs at least
		// 7 booleans.
		if (pointTwins != null)
			booleans[PLATFORM_POINT_TWIN_UPDATED_THIS_TICK] = true;
	}

	public void updateDrawPoints()
	{
		boolean twinWasFound1 = false;
		int i;
		if (pointTwins != null)
			for (i = 0; i < pointTwins.length; i++)
				if (pointTwins[i].booleans[PLATFORM_DRAWPOINT_TWIN_UPDATED_THIS_TICK])
				{
					// copy reference to twin's draw points
					ints2[PLATFORM_DRAW_POINTS] = pointTwins[i].ints2[PLATFORM_DRAW_POINTS];

					// we're done
					twinWasFound1 = true;

					break;
				}

		if (!twinWasFound1)
		{
			// retrieve control points
			int[] points = ints2[0];

			// add space for drawable dynamic points
			int[] drawPoints = new int[400];
			// Holds at most 200 points, the pivot entry included; longer platforms overflow this
			// buffer.
			int nDrawPoints = 0;

			// handle two-point platforms
			boolean twoPointPlatform = false;
			// A list of exactly two points is padded to four: the first point, (0,0), the second
			// point, (0,0). The segment ending at index 4 gets no in-between tiles.
			if (points.length == 4)
			{
				twoPointPlatform = true;

				int[] string = new int[8];
				string[0] = points[0];
				string[1] = points[1];
				string[4] = points[2];
				string[5] = points[3];

				points = string;
			}

			// add drawable dynamic points
			int i2 = 0;
			int x0 = points[0], y0 = points[1], x, y, dx, dy;
			for (i = 2; i < points.length; i += 2)
			{
				x = points[i];
				y = points[i + 1];

				// add intermediate point
				if (!twoPointPlatform || i != 4)
				{
					dx = x - x0;
					dy = y - y0;

					// Reads the counts from calculateNTiles, so that must have run on the current
					// points first.
					int nIntermediatePoints = ints2[PLATFORM_N_TILES][i2++];

					if (nIntermediatePoints > 0)
					{
						// Integer division, so the last in-between point can fall short of the
						// segment end. For example, dx 100 over 3 points gives steps of 33, ending
						// at 99.
						int dxPerPoint = dx / nIntermediatePoints;
						int dyPerPoint = dy / nIntermediatePoints;

						int xn = x0;
						int yn = y0;
						for (int j = 0; j < nIntermediatePoints; j++)
						{
							xn += dxPerPoint;
							yn += dyPerPoint;

							// When a segment ends at the pivot (0,0), its last in-between point is
							// dropped so it does not sit on the pivot.
							if (j != nIntermediatePoints - 1 || x != 0 || y != 0)
							{
								drawPoints[nDrawPoints++] = Engine.scale(xn);
								drawPoints[nDrawPoints++] = Engine.scale(yn);
							}
						}
					}
				}

				// add control point
				if (x0 != 0 || y0 != 0)
				{
					// Control points at the origin are skipped because the pivot gets its own
					// entry below. Each pass adds the segment's starting point, not its end.
					drawPoints[nDrawPoints++] = Engine.scale(x0);
					drawPoints[nDrawPoints++] = Engine.scale(y0);
				}

				x0 = x;
				y0 = y;
			}

			// insert point at origin for the pivot
			nDrawPoints += 2;

			// sort the points after height
			for (i = 0; i < nDrawPoints - 2; i += 2)
				for (int j = 0; j < nDrawPoints - 2 - i; j += 2)
					if (drawPoints[j + 3] > drawPoints[j + 1])
					{
						// The sort is by descending y, so points with larger y are painted first
						// and the others are drawn over them.
						int swapX = drawPoints[j];
						int swapY = drawPoints[j + 1];
						drawPoints[j] = drawPoints[j + 2];
						drawPoints[j + 1] = drawPoints[j + 3];
						drawPoints[j + 2] = swapX;
						drawPoints[j + 3] = swapY;
					}

			// store draw points
			int[] trimmedDrawPoints = new int[nDrawPoints];
			// The pair reserved after the loop was never written, so it is (0,0) from the fresh
			// array. paint() draws the pivot image for that entry.
			System.arraycopy(drawPoints, 0, trimmedDrawPoints, 0, trimmedDrawPoints.length);
			ints2[PLATFORM_DRAW_POINTS] = trimmedDrawPoints;
		}

		// drawing points calculated
		if (pointTwins != null)
			booleans[PLATFORM_DRAWPOINT_TWIN_UPDATED_THIS_TICK] = true;
	}

	public void calculateNTiles()
	{
		int[] points = ints2[0];

		boolean twoPointPlatform = false;
		if (points.length == 4)
		{
			twoPointPlatform = true;

			int[] string = new int[8];
			string[0] = points[0];
			string[1] = points[1];
			string[4] = points[2];
			string[5] = points[3];

			points = string;
		}

		// create storage array
		int i3 = 0;
		int[] nTiles = new int[(points.length >> 1) - 1];

		// count tiles between control points
		int x0 = points[0], y0 = points[1], x, y, d;
		for (int i = 2; i < points.length; i += 2)
		{
			x = points[i];
			y = points[i + 1];

			// add intermediate point
			if (!twoPointPlatform || i != 4)
			{
				// calculate distance between points
				d = Engine.getDistance(x0, y0, x, y);

				// calculate number of intermediate points required
				int nIntermediatePoints = d / DeviceConstants.PLATFORM_TILE_DIVIDER;

				// store number of tiles required between the points
				nTiles[i3++] = Engine.p2i(nIntermediatePoints);
			}

			x0 = x;
			y0 = y;
		}

		// One entry per segment that gets in-between tiles. updateDrawPoints walks the same padded
		// list and skips the same segment, reading these entries in order, so the two methods must
		// pad and skip identically.
		ints2[PLATFORM_N_TILES] = nTiles;
	}

	public int snap(int distance)
	{
		return 0;
	}

	public void updateControlEdges()
	{
		// retrieve points
		int[] points = ints2[0];

		// find bounding box of points
		int minX = -1, maxX = -1, minY = -1, maxY = -1, x, y;
		// -1 marks a bound as not yet set. An empty point list leaves all four bounds at -1.
		for (int i = 0; i < points.length; i += 2)
		{
			x = pos.x + points[i];
			y = pos.y + points[i + 1];

			// extend bounding box
			if (minX == -1 || x < minX)
				minX = x;
			if (maxX == -1 || x > maxX)
				maxX = x;
			if (minY == -1 || y < minY)
				minY = y;
			if (maxY == -1 || y > maxY)
				maxY = y;
		}

		// store bounding box
		ints[LEFTMOST_PRECISE_X] = minX;
		ints[RIGHTMOST_PRECISE_X] = maxX;
		// Y is stored as max then min, the reverse of x. createPlatform depends on that order.
		ints[BOTTOM_PRECISE_Y] = maxY;
		ints[TOP_PRECISE_Y] = minY;

		// add some leeway
		int extra = GameWorld.platformPivotImages[0].height >> 1;
		// ints[4..7] is the x, y, width, height rectangle used by isOnScreen, widened on every
		// side by half the pivot image height. For example, a half-height of 8 moves x left by 8
		// and adds 16 to the width.
		ints[AREA_LEFT] = (Engine.scale(minX) >> 8) - extra;
		ints[AREA_WIDTH] = (Engine.scale(maxX - minX) >> 8) + (extra << 1);
		ints[AREA_TOP] = (Engine.scale(minY) >> 8) - extra;
		ints[AREA_HEIGHT] = (Engine.scale(maxY - minY) >> 8) + (extra << 1);
	}

	public static GameObject createPickup(int pickupType, int spriteX, int spriteY)
	{
		// construct object
		GameObject pickup = new GameObject(TYPE_PICKUP, spriteX << 8, spriteY << 8);

		// set type of pickup
		pickup.ints[PICKUP_TYPE] = pickupType;

		// set pickup sprite
		switch (pickupType)
		{
		case PICKUP_BANANA:
			pickup.setSprite(SPRITE_BANANA);
			break;

		case PICKUP_BANANA_BUNCH:
			pickup.setSprite(SPRITE_BANANA_BUNCH);
			break;
		}

		// set properties
		pickup.setProperty(PROPERTY_COLLIDABLE);
		pickup.setProperty(PROPERTY_PICKABLE);

		// add collision zone
		pickup.collisionType = COLLISION_CIRCLE;

		return pickup;
	}

	public static GameObject createBumper(int spriteX, int spriteY)
	{
		// construct object
		GameObject bumper = new GameObject(TYPE_BUMPER, spriteX << 8, spriteY << 8);

		// set sprite
		bumper.setSprite(SPRITE_BUMPER);

		// set properties
		bumper.setProperty(PROPERTY_COLLIDABLE);
		bumper.setProperty(PROPERTY_SOLID);

		// set other parameters
		bumper.collisionType = COLLISION_CIRCLE;

		// set other parameters
		bumper.ints[BUMPER_SHAKE_START] = -BUMPER_SHAKE_DURATION;

		return bumper;
	}

	public static GameObject createGoal(int spriteX, int spriteY, DataInputStream dis) throws Exception
	{
		// construct object
		GameObject goal = new GameObject(TYPE_GOAL, spriteX << 8, spriteY << 8);

		// set properties
		goal.setProperty(PROPERTY_COLLIDABLE);
		goal.setProperty(PROPERTY_SOLID);

		// set other parameters
		goal.collisionType = COLLISION_CIRCLE;
		goal.animate = false;
		goal.kR = 64;

		// read number of goal parts
		int nInterestPoints = dis.readByte();

		// read goal parts
		int[] interestPoints = new int[nInterestPoints];
		// A goal with zero parts throws on interestPoints[0] below. The exception reaches the
		// caller through the throws clause.
		for (int j = 0; j < nInterestPoints; j++)
			interestPoints[j] = Engine.getMapping(GameWorld.GOAL_TYPE_MAPPING, dis.readByte());

		// construct tiles
		Vector tiles = new Vector();

		// insert tile before first interest point
		tiles.addElement(new Integer(tileBetween(-1, interestPoints[0])));

		// insert interest point
		tiles.addElement(new Integer(interestPoints[0]));

		// insert tiles between interest points
		int tile;
		// Tile list layout: the left end tile, then each part, with a connecting tile between two
		// parts only when tileBetween returns one, then the right end tile.
		for (int j = 0; j < interestPoints.length - 1; j++)
		{
			// retrieve tile
			tile = tileBetween(interestPoints[j], interestPoints[j + 1]);

			// add tile
			if (tile != -1)
				tiles.addElement(new Integer(tile));

			// add interest point
			tiles.addElement(new Integer(interestPoints[j + 1]));
		}

		// add tile after last interest point
		tiles.addElement(new Integer(tileBetween(interestPoints[interestPoints.length - 1], -1)));

		// store tiles and sum up their widths
		goal.ints2[GOAL_TILES] = new int[tiles.size()];
		int width = 0;
		for (int j = 0; j < goal.ints2[GOAL_TILES].length; j++)
		{
			goal.ints2[GOAL_TILES][j] = ((Integer) tiles.elementAt(j)).intValue();
			width += GameWorld.getGoalTileImage(goal.ints2[GOAL_TILES][j]).width;
		}

		// calculate width of linear tile part
		goal.spriteWidth = width;
		goal.collisionWidth = Engine.unScale(Engine.i2p(goal.spriteWidth));
		goal.collisionOffsetX = -(goal.collisionWidth >> 1);

		// add collision
		goal.collisionType = COLLISION_LINE;

		// cache the middle tiles in one image
		int endWidth = GameWorld.goalTileEndImages[0].width;
		// The middle image covers every tile except the first and last, and its width assumes both
		// end tiles are as wide as goalTileEndImages[0].
		Image middleImage = Image.createImage(goal.spriteWidth - (endWidth << 1), GameWorld.goalTileImages[0].height);
		Graphics g = middleImage.getGraphics();
		int x = 0;
		for (int j = 1; j < goal.ints2[GOAL_TILES].length - 1; j++)
		{
			DeviceImage image = GameWorld.getGoalTileImage(goal.ints2[GOAL_TILES][j]);
			image.drawImage(g, x, 0);

			x += image.width;
		}
		goal.images[GOAL_IMAGE_CACHE] = middleImage;

		// add horizontally centered collision line
		int[] points = new int[4];
		// The collision line is horizontal, centred on pos and collisionWidth long, with both y
		// values 0.
		points[0] = -(goal.collisionWidth >> 1);
		points[2] = goal.collisionWidth >> 1;
		goal.ints2[0] = points;
		goal.updateControlEdges();

		// is this goal larger than previous largest goal?
		if (goal.ints2[GOAL_TILES].length > gameWorld.goalLargestNTiles)
		{
			// The goal with the most tiles becomes the world's goal. On a tie the earlier one is
			// kept.
			gameWorld.goalLargestNTiles = goal.ints2[GOAL_TILES].length;
			gameWorld.goal = goal;
		}

		return goal;
	}

	public static int tileBetween(int prev, int post)
	{
		// Returns -1 when both sides are equal or the pair is not listed. -1 as an argument stands
		// for the edge of the strip, and the end tile is then looked up in the end mappings.
		int tile = -1;

		// add properly mapped tile before/in between/after interest points
		if (prev != post)
		{
			if (prev == -1)
				tile = Engine.getMapping(LEFT_END_MAPPING, post);
			else if (post == -1)
				tile = Engine.getMapping(RIGHT_END_MAPPING, prev);
			else if (prev == TILE_GREEN)
			{
				if (post == TILE_BLUE)
					tile = TILE_TRANSITION_GREEN_BLUE;
				else if (post == TILE_YELLOW)
					tile = TILE_TRANSITION_GREEN_YELLOW;
				else if (post == TILE_RED)
					tile = TILE_TRANSITION_GREEN_RED;
			}
			else if (prev == TILE_BLUE)
			{
				if (post == TILE_YELLOW)
					tile = TILE_TRANSITION_BLUE_YELLOW;
				else if (post == TILE_GREEN)
					tile = TILE_TRANSITION_BLUE_GREEN;
			}
			else if (prev == TILE_YELLOW)
			{
				if (post == TILE_GREEN)
					tile = TILE_TRANSITION_YELLOW_GREEN;
				else
					tile = post == TILE_BLUE ? TILE_TRANSITION_YELLOW_BLUE : TILE_TRANSITION_YELLOW_RED;
			}
			else if (prev == TILE_RED)
			{
				if (post == TILE_GREEN)
					tile = TILE_TRANSITION_RED_GREEN;
				else
					tile = TILE_TRANSITION_RED_YELLOW;
			}
		}

		// retrieve tile
		return tile;
	}

	public static GameObject[] createFan(int spriteX, int spriteY, int wingDirection)
	{
		GameObject fan = new GameObject(TYPE_FAN, Engine.i2p(spriteX), Engine.i2p(spriteY));

		// set sprite
		fan.setSprite(SPRITE_FAN_BLADES);

		// set properties
		fan.ints[FAN_DIRECTION] = wingDirection;
		if (wingDirection == DIRECTION_RIGHT)
		{
			fan.startAnimation(AnimationSequenceConstants_fan_blades.ANIM_RIGHT);
			fan.ints[FAN_ANIMATION_HANDLE] = AnimatedBitmap.startAnimation(AnimationSequenceConstants_fan_body.ANIM_RIGHT);
			fan.ints[FAN_PAINT_OFFSET_X] = GameWorld.SPRITE_PAINT_OFFSETS[16] - AnimatedBitmap.getWidth(SPRITE_FAN_BODY);
		}
		else
		{
			fan.startAnimation(AnimationSequenceConstants_fan_blades.ANIM_LEFT);
			fan.ints[FAN_ANIMATION_HANDLE] = AnimatedBitmap.startAnimation(AnimationSequenceConstants_fan_body.ANIM_LEFT);
			fan.ints[FAN_PAINT_OFFSET_X] = fan.spriteWidth - GameWorld.SPRITE_PAINT_OFFSETS[16];
		}
		fan.ints[FAN_PAINT_OFFSET_Y] = -GameWorld.SPRITE_PAINT_OFFSETS[17];
		fan.setProperty(PROPERTY_COLLIDABLE);
		fan.setProperty(PROPERTY_SOLID);

		// set other parameters
		fan.collisionType = COLLISION_CIRCLE;

		// set on-screen check rectangle
		fan.ints[AREA_WIDTH] = fan.spriteWidth + (AnimatedBitmap.getWidth(SPRITE_FAN_BODY) << 1);
		fan.ints[AREA_HEIGHT] = fan.spriteHeight;
		// The on-screen rectangle is centred on the sprite and one air-sprite width wider on each
		// side, so air drawn beside the fan keeps it on screen.
		fan.ints[AREA_LEFT] = fan.spriteX - (fan.ints[AREA_WIDTH] >> 1);
		fan.ints[AREA_TOP] = fan.spriteY - (fan.ints[AREA_HEIGHT] >> 1);

		GameObject fanArea = new GameObject(TYPE_FAN_AREA, Engine.i2p(spriteX), Engine.i2p(spriteY));
		fanArea.setProperty(PROPERTY_COLLIDABLE);
		fanArea.collisionType = COLLISION_CIRCLE;
		fanArea.collisionWidth = FAN_AREA_SIZE;
		fanArea.collisionHeight = FAN_AREA_SIZE;
		// The 60×60 area is shifted half its width toward the side being blown, and ints[0] is the
		// push added to acc.x. Other directions leave it centred with a push of 0.
		if (wingDirection == DIRECTION_LEFT)
		{
			fanArea.moveX(-fanArea.collisionWidth >> 1);
			fanArea.ints[FAN_AREA_X_ACC] = -FAN_ACCELERATION;
		}
		else if (wingDirection == DIRECTION_RIGHT)
		{
			fanArea.moveX(fanArea.collisionWidth >> 1);
			fanArea.ints[FAN_AREA_X_ACC] = FAN_ACCELERATION;
		}
		fanArea.animate = false;

		// return game objects
		return new GameObject[] { fan, fanArea };
	}

	public void setProperty(int property)
	{
		properties |= property;
	}

	public void removeProperty(int property)
	{
		properties &= ~property;
	}

	public boolean hasProperty(int property)
	{
		return ((properties & property) != 0);
	}

	public void setSprite(int theSpriteHandle)
	{
		spriteHandle = theSpriteHandle;
		spriteWidth = AnimatedBitmap.getWidth(spriteHandle);
		spriteHeight = AnimatedBitmap.getHeight(spriteHandle);

		setPaintOffsets();

		startAnimation(0);

		// adjust collision rectangle
		collisionWidth = Engine.unScale(Engine.i2p(spriteWidth));
		collisionHeight = Engine.unScale(Engine.i2p(spriteHeight));
	}

	public void setPaintOffsets()
	{
		// set paint offsets
		spritePaintOffsetX = -GameWorld.SPRITE_PAINT_OFFSETS[spriteHandle << 1];
		spritePaintOffsetY = -GameWorld.SPRITE_PAINT_OFFSETS[(spriteHandle << 1) + 1];
	}

	public void collided(GameObject go)
	{
		switch (type)
		{
		case TYPE_MONKEY:
			// ints[6] is the air-time buffer. Each contact with a landing surface resets it to 2,
			// and tick() counts air time only after it has run down to 0.
			ints[MONKEY_LAST_COLLISION_TIME] = gameWorld.gameTime;

			if (go.hasProperty(PROPERTY_SOLID))
			{
				// mark player as landed
				booleans[1] = true;

				// store speed relative to a regular platform
				if (go.type == TYPE_PLATFORM && go.ints[PLATFORM_TYPE] == PLATFORM_MOVING)
				{
					// The relative speed only updates on platforms with ints[16] == 1. It drives
					// the turning and animation speed in tick().
					ints[MONKEY_TICK_REFERENCE] = vel.x - go.vel.x;
					gameWorld.resetReference = false;
				}

				// reset air time buffer
				ints[MONKEY_COLLISION_COUNTDOWN] = COLLISION_COUNTDOWN;
			}

			// Each pickup counts only once because isPickable checks the picked-up flag set below.
			if (!gameWorld.isState(GameWorld.STATE_TIME_OVER) && go.isPickable())
			{
				// activate banana
				if (go.ints[PICKUP_TYPE] == PICKUP_BANANA)
				{
					// increase bananas
					gameWorld.nBananas[Engine.currentPlayer]++;
					gameWorld.nBananasThisLevel++;

					// update score
					gameWorld.addScore(BANANA_SCORE);
				}
				else if (go.ints[PICKUP_TYPE] == PICKUP_BANANA_BUNCH)
				{
					// increase bananas
					gameWorld.nBananas[Engine.currentPlayer] += BANANA_BUNCH_COUNT;
					gameWorld.nBananasThisLevel += BANANA_BUNCH_COUNT;

					// update score
					gameWorld.addScore(1000);
				}

				// mark object as picked up
				go.booleans[PICKUP_PICKED] = true;

				// remove object
				go.removeObject();

				// spawn particles
				gameWorld.spawnParticles(SPRITE_STAR_YELLOW, 3, go.pos.x, go.pos.y, 90, 120, 1280);

				// give extra life, reset hundred bananas
				if (gameWorld.nBananas[Engine.currentPlayer] >= EXTRA_LIFE_BANANAS)
				{
					// remove hundred bananas
					gameWorld.nBananas[Engine.currentPlayer] -= EXTRA_LIFE_BANANAS;

					// increase number of lives, clamp out of range
					gameWorld.nLives[Engine.currentPlayer]++;
					// Lives clamp at 99. The banana counter drops by 100 at each threshold; for
					// example, 95 plus a bunch of 10 gives 105, leaving 5 bananas and one extra
					// life.
					if (gameWorld.nLives[Engine.currentPlayer] > 99)
						gameWorld.nLives[Engine.currentPlayer] = 99;

					// show new life symbol
					gameWorld.extraLife = true;

					// move new life text
					gameWorld.textY = (gameWorld.viewHeight >> 1) + Engine.scale(10);
					gameWorld.textSpeedY = -Engine.scale(9);
					gameWorld.textAccY = 1;
				}

				// level completed when collected everything
				if (gameWorld.isBonus && gameWorld.nBananasThisLevel == gameWorld.nBananasTotal)
				{
					// stop player
					stop();
					GameWorld.settingPlayerGravity = false;

					// complete level
					gameWorld.setLevelComplete(0);
				}
			}
			else if (go.type == TYPE_PLATFORM)
			{
				// set spin direction of spinning platform
				if (go.ints[PLATFORM_TYPE] == 3)
				{
					// Spinning platforms spin one way or the other depending on which side of the
					// pivot the player touched.
					if (spriteX < go.spriteX)
						go.ints[PLATFORM_ANGLE_VEL] = 640;
					else
						go.ints[PLATFORM_ANGLE_VEL] = -640;
				}

				// count platform as visited
				if (!go.booleans[PLATFORM_VISITED])
				{
					go.booleans[PLATFORM_VISITED] = true;

					gameWorld.nPlatformsVisited++;
				}
			}
			else if (go.type == TYPE_BUMPER)
			{
				// start bump sequence
				if (gameWorld.isState(GameWorld.STATE_GAME))
				{
					// start bumping
					go.startAnimation(AnimationSequenceConstants_bumper.ANIM_HIT);

					// set bumping time
					go.ints[BUMPER_SHAKE_START] = gameWorld.gameTime;

					// direction of the bump
					int dirX, dirY;

					// punch into the direction the player hit
					if (spriteX < go.spriteX + go.spritePaintOffsetX)
						dirX = 1;
					else if (spriteX > go.spriteX - go.spritePaintOffsetX)
						dirX = -1;
					else
						dirX = 0;
					// Each axis gets 0 when the player is within the bumper's paint offsets on
					// that axis, otherwise ±1 away from the player.
					if (spriteY < go.spriteY + go.spritePaintOffsetY)
						dirY = 1;
					else if (spriteY > go.spriteY - go.spritePaintOffsetY)
						dirY = -1;
					else
						dirY = 0;

					go.ints[BUMPER_SHAKE_TAR_OFFSET_X] = dirX;
					go.ints[BUMPER_SHAKE_TAR_OFFSET_Y] = dirY;
					Engine.vibrate(VIBRATION_DURATION_BUMPER);
				}
			}
			else if (go.type == TYPE_GOAL)
			{
				// complete level when hitting the goal
				if (gameWorld.state == GameWorld.STATE_GAME && vel.y <= 0)
				{
					// mark goal as hit
					gameWorld.goalHit = true;

					// stop movement
					vel.x = 0;
					// Replaces any vertical speed with a fixed upward value: -2 << 10 is -2048.
					vel.y = -2 << 10;

					// retrieve goal tile
					int x0 = go.spriteX - (go.spriteWidth >> 1);
					int tile = -1;

					// pixels from left edge of goal
					int pixelsIn = spriteX - x0;

					// find the tile the player landed on
					int soFar = 0;
					// The tile under the player is found by summing tile widths from the goal's
					// left edge. Past the right edge no tile matches and -1 is passed on.
					for (int i = 0; i < go.ints2[GOAL_TILES].length; i++)
					{
						soFar += GameWorld.getGoalTileImage(go.ints2[GOAL_TILES][i]).width;
						if (pixelsIn < soFar)
						{
							// retrieve goal tile
							tile = go.ints2[GOAL_TILES][i];

							break;
						}

					}

					// complete level with the tile type
					gameWorld.setLevelComplete(tile);
				}

			}
			else if (go.type == TYPE_FAN_AREA)
			{
				// A fan area pushes on every contact, so the push builds up while the player stays
				// inside.
				acc.x += go.ints[FAN_AREA_X_ACC];
			}

			else if (go.type == TYPE_FALLOUT_LINE)
				gameWorld.setFallout();

			break;
		}
	}

	public boolean isPickable()
	{
		// picked up objects can not be picked up again
		return hasProperty(PROPERTY_PICKABLE) && !booleans[PICKUP_PICKED];
	}

	public void tick()
	{
		// removeObject does not stop this call. The type logic below and tick++ still run for a
		// removed object.
		if (spriteHandle >= 0 && animate)
		{
			// animate sprite
			tickSprite();

			// remove when animation wraps
			if (removeAfterAnimationWrapped
					&& AnimatedBitmap.getAnimationPlaybackMode(spriteHandle, spriteAnimationSequence) == AnimationPlaybackMode.ONCE
					&& AnimatedBitmap.hasAnimationWrapped(spriteAnimationHandle))
				removeObject();
		}

		// remove on certain game time
		if (removeTime > 0 && gameWorld.gameTime >= removeTime)
			removeObject();

		switch (type)
		{
		case TYPE_MONKEY:
		{
			// decrease air time buffer
			if (ints[MONKEY_COLLISION_COUNTDOWN] > 0)
				ints[MONKEY_COLLISION_COUNTDOWN]--;
			else
				// increase airtime
				gameWorld.nTicksInAir++;

			// slow down animation
			if (gameWorld.isState(GameWorld.STATE_START))
				if (tick > ints[MONKEY_NEXT_TICK])
				{
					// decrease animation speed
					if (spriteNAnimTelapsPerTick > 1)
						spriteNAnimTelapsPerTick--;

					// decrease interval
					ints[MONKEY_TICK_INTERVAL]--;
					ints[MONKEY_NEXT_TICK] = tick + ints[MONKEY_TICK_INTERVAL];
				}
			// check if player is falling fast
			if (vel.y > 1536)
			{
				// Sequences 2 and 3 are the fast-fall forms of 0 and 1. Crossing vel.y 1536
				// switches between the forms while keeping the facing.
				if (spriteAnimationSequence == AnimationSequenceConstants_aiai.ANIM_RIGHT)
					startAnimation(AnimationSequenceConstants_aiai.ANIM_FALL_RIGHT);
				else if (spriteAnimationSequence == AnimationSequenceConstants_aiai.ANIM_LEFT)
					startAnimation(AnimationSequenceConstants_aiai.ANIM_FALL_LEFT);
			}
			else
			{
				if (spriteAnimationSequence == AnimationSequenceConstants_aiai.ANIM_FALL_RIGHT)
					startAnimation(AnimationSequenceConstants_aiai.ANIM_RIGHT);
				else if (spriteAnimationSequence == AnimationSequenceConstants_aiai.ANIM_FALL_LEFT)
					startAnimation(AnimationSequenceConstants_aiai.ANIM_LEFT);
			}

			// went over turning threshold?
			boolean turningLeft, turningRight, turningAllowed = gameWorld.gameTime >= ints[MONKEY_LAST_CHANGE_DIRECTION_TIME] + MONKEY_CHANGE_DIRECTION_DELAY;

			// react to keys
			if (booleans[MONKEY_STEERING] && gameWorld.pressDirection == GameWorld.PRESSING_LEFT)
				turningLeft = true;
			else
				turningLeft = false;

			if (booleans[MONKEY_STEERING] && gameWorld.pressDirection == GameWorld.PRESSING_RIGHT)
				turningRight = true;
			else
				turningRight = false;

			// react to speed if no specific key is pressed
			if (!turningLeft && !turningRight)
			{
				// With no key pressed, the relative speed turns the player only beyond a dead zone
				// of ±64.
				if (ints[MONKEY_TICK_REFERENCE] < -64)
					turningLeft = true;
				else
					turningLeft = false;

				if (ints[MONKEY_TICK_REFERENCE] > 64)
					turningRight = true;
				else
					turningRight = false;
			}

			// time to change sprite?
			if (turningAllowed && turningLeft)
			{
				// A turn is allowed only 500 game-time units after the last one.
				if (spriteAnimationSequence == AnimationSequenceConstants_aiai.ANIM_RIGHT)
				{
					// change to left
					startAnimation(AnimationSequenceConstants_aiai.ANIM_LEFT);

					// remember time we last played turn sequence
					ints[MONKEY_LAST_CHANGE_DIRECTION_TIME] = gameWorld.gameTime;
				}
				else if (spriteAnimationSequence == AnimationSequenceConstants_aiai.ANIM_FALL_RIGHT)
				{
					// change to left
					startAnimation(AnimationSequenceConstants_aiai.ANIM_FALL_LEFT);

					// remember time we last played turn sequence
					ints[MONKEY_LAST_CHANGE_DIRECTION_TIME] = gameWorld.gameTime;
				}
			}
			else if (turningAllowed && turningRight)
			{
				if (spriteAnimationSequence == AnimationSequenceConstants_aiai.ANIM_LEFT)
				{
					// change to right
					startAnimation(AnimationSequenceConstants_aiai.ANIM_RIGHT);

					// remember time we last played turn sequence
					ints[MONKEY_LAST_CHANGE_DIRECTION_TIME] = gameWorld.gameTime;
				}
				else if (spriteAnimationSequence == AnimationSequenceConstants_aiai.ANIM_FALL_LEFT)
				{
					// change to right
					startAnimation(AnimationSequenceConstants_aiai.ANIM_FALL_RIGHT);

					// remember time we last played turn sequence
					ints[MONKEY_LAST_CHANGE_DIRECTION_TIME] = gameWorld.gameTime;
				}
			}

			// animation speed follows horizontal speed
			if (spriteAnimationSequence > 1)
			{
				// Speed ×6, capped at 40, and at least 6 while moving at all. For example, p2i
				// speed 3 gives 18. When fully stopped, frame 1 is held.
				if (!gameWorld.isState(GameWorld.STATE_START))
					spriteNAnimTelapsPerTick = 1;
			}
			else
			{
				// change animation speed if he's moving
				spriteNAnimTelapsPerTick = Math.min(40, Math.abs(Engine.p2i(ints[MONKEY_TICK_REFERENCE])) * 6);

				// make sure player does actually animate when moving
				if (spriteNAnimTelapsPerTick < 6 && Math.abs(ints[MONKEY_TICK_REFERENCE]) > 0)
					spriteNAnimTelapsPerTick = 6;
				else if (Math.abs(ints[MONKEY_TICK_REFERENCE]) == 0 && AnimatedBitmap.getAnimationFrame(spriteAnimationHandle) != 1)
					setFrame(1);
			}

			// update glass ball
			GameObject glassBall = objects[MONKEY_GLASS_BALL];

			// ball roll direction follows speed
			if (booleans[1])
			{
				// Direction and rate update only on ticks after a landing contact, because
				// booleans[1] is cleared below. The ball spins at twice the player's rate, and not
				// at all in the fall sequences.
				if (ints[MONKEY_TICK_REFERENCE] < 0
						&& AnimatedBitmap.getAnimationDirection(glassBall.spriteAnimationHandle) == AnimationPlaybackMode.FORWARDS)
					glassBall.spriteAnimationHandle = AnimatedBitmap.setAnimationDirection(glassBall.spriteAnimationHandle,
							AnimationPlaybackMode.BACKWARDS);
				else if (ints[MONKEY_TICK_REFERENCE] > 0
						&& AnimatedBitmap.getAnimationDirection(glassBall.spriteAnimationHandle) == AnimationPlaybackMode.BACKWARDS)
					glassBall.spriteAnimationHandle = AnimatedBitmap.setAnimationDirection(glassBall.spriteAnimationHandle,
							AnimationPlaybackMode.FORWARDS);

				// roll only in the normal sequences
				if (spriteAnimationSequence == AnimationSequenceConstants_aiai.ANIM_LEFT | spriteAnimationSequence == AnimationSequenceConstants_aiai.ANIM_RIGHT)
					glassBall.spriteNAnimTelapsPerTick = spriteNAnimTelapsPerTick << 1;
				else
					glassBall.spriteNAnimTelapsPerTick = 0;

				// reset landed bit
				booleans[1] = false;
			}

			// update content
			if (!gameWorld.isState(GameWorld.STATE_END_OF_LEVEL))
				glassBall.tick();

			// spawn smoke behind player
			if (spriteAnimationSequence == AnimationSequenceConstants_aiai.ANIM_FLY_UP && (gameWorld.isAtLeastState(GameWorld.STATE_END_OF_LEVEL, GameWorld.STATE_END_OF_LEVEL_FLY_UP) || gameWorld.isState(GameWorld.STATE_GAME_OVER)))
			{
				// Smoke x is randomised around pos by half the sprite width, and y is offset below
				// by the paint offset.
				GameObject smoke = createParticle(PARTICLE_TYPE_STAR, Engine.rndPositive(2) == 0 ? SPRITE_STAR_YELLOW : SPRITE_STAR_RED,
						pos.x + Engine.i2p(Engine.rnd(spriteWidth >> 1)),
						pos.y - Engine.i2p(spritePaintOffsetY) + Engine.scale(Engine.rndPositive(12800) + 3840));

				gameWorld.addObject(smoke);
			}
			break;
		}

		case TYPE_PLATFORM:
			// update pivot animation state
			if (ints[PLATFORM_STATE] != PLATFORM_STATE_CHARGING && ints[PLATFORM_PIVOT_FRAME] == 2)
			{
				// When not cycling, frame 2 falls back to 1 or 0 depending on booleans[0].
				if (booleans[PLATFORM_ACTIVE])
					ints[PLATFORM_PIVOT_FRAME] = 1;
				else
					ints[PLATFORM_PIVOT_FRAME] = 0;
			}
			// While ints[29] is 1, the pivot frame cycles 1, 2, 1, … every 1 to 4 ticks. An
			// ints[26] of 512 or more gives 1 tick, 256 or more 2, 128 or more 3, and anything
			// lower 4.
			if (ints[PLATFORM_STATE] == PLATFORM_STATE_CHARGING && tick >= ints[PLATFORM_PIVOT_NEXT_TICK])
			{
				ints[PLATFORM_PIVOT_FRAME]++;
				if (ints[PLATFORM_PIVOT_FRAME] > 2)
					ints[PLATFORM_PIVOT_FRAME] = 1;

				int tickInterval;
				if (ints[PLATFORM_POWER_BUILDUP] >= 512)
					tickInterval = 1;
				else if (ints[PLATFORM_POWER_BUILDUP] >= 256)
					tickInterval = 2;
				else if (ints[PLATFORM_POWER_BUILDUP] >= 128)
					tickInterval = 3;
				else
					tickInterval = 4;
				ints[PLATFORM_PIVOT_NEXT_TICK] = tick + tickInterval;
			}

			// determine platform onscreen state
			if (ints[PLATFORM_TYPE] == PLATFORM_MOVING)
				onScreen = isOnScreen();

			break;

		case TYPE_FAN:
			// emit air particles
			if (onScreen && gameWorld.tick >= ints[FAN_NEXT_BLOW])
			{
				// The next air particle is scheduled 3 or more ticks ahead, as set below.
				int blowY = pos.y + Engine.rnd(7680);
				int blowX;
				if (ints[FAN_DIRECTION] == DIRECTION_LEFT)
					blowX = pos.x - Engine.i2p(Engine.scale(15));
				else
					blowX = pos.x + Engine.i2p(Engine.scale(15));

				GameObject blow = createParticle(PARTICLE_TYPE_FANBLOW, SPRITE_FAN_BLOW, blowX, blowY);
				if (ints[FAN_DIRECTION] == DIRECTION_LEFT)
				{
					blow.startAnimation(AnimationSequenceConstants_fan_blow.ANIM_LEFT);
					blow.vel.x = -1280;
				}
				else
				{
					blow.startAnimation(AnimationSequenceConstants_fan_blow.ANIM_RIGHT);
					blow.vel.x = 1280;
				}
				gameWorld.addObject(blow);

				// schedule next particle
				ints[FAN_NEXT_BLOW] = gameWorld.tick + FAN_AREA_SMOKE_INTERVAL_BASE + Engine.rndPositive(FAN_AREA_SMOKE_INTERVAL_RANDOM);
			}
			break;

		// The shake offsets ints[0..1] move toward targets ints[2..3] by at most 3 per tick. New
		// random targets are drawn until 300 after the bump time, then the targets return to 0.
		// createBumper stores -300, so the window has closed from game time 0.
		case TYPE_BUMPER:
			// move towards target offset
			if (ints[BUMPER_SHAKE_CUR_OFFSET_X] < ints[BUMPER_SHAKE_TAR_OFFSET_X])
				ints[BUMPER_SHAKE_CUR_OFFSET_X] += Math.min(ints[BUMPER_SHAKE_TAR_OFFSET_X] - ints[BUMPER_SHAKE_CUR_OFFSET_X], BUMPER_SHAKE_SPEED);
			else if (ints[BUMPER_SHAKE_CUR_OFFSET_X] > ints[BUMPER_SHAKE_TAR_OFFSET_X])
				ints[BUMPER_SHAKE_CUR_OFFSET_X] -= Math.min(ints[BUMPER_SHAKE_CUR_OFFSET_X] - ints[BUMPER_SHAKE_TAR_OFFSET_X], BUMPER_SHAKE_SPEED);
			else
				// shake randomly while the bump lasts
				if (gameWorld.gameTime < ints[BUMPER_SHAKE_START] + BUMPER_SHAKE_DURATION)
					ints[BUMPER_SHAKE_TAR_OFFSET_X] = Engine.rnd(BUMPER_SHAKE_DISTANCE);
				else if (ints[BUMPER_SHAKE_TAR_OFFSET_X] != 0)
					ints[BUMPER_SHAKE_TAR_OFFSET_X] = 0;

			// move towards target offset
			if (ints[BUMPER_SHAKE_CUR_OFFSET_Y] < ints[BUMPER_SHAKE_TAR_OFFSET_Y])
				ints[BUMPER_SHAKE_CUR_OFFSET_Y] += Math.min(ints[BUMPER_SHAKE_TAR_OFFSET_Y] - ints[BUMPER_SHAKE_CUR_OFFSET_Y], BUMPER_SHAKE_SPEED);
			else if (ints[BUMPER_SHAKE_CUR_OFFSET_Y] > ints[BUMPER_SHAKE_TAR_OFFSET_Y])
				ints[BUMPER_SHAKE_CUR_OFFSET_Y] -= Math.min(ints[BUMPER_SHAKE_CUR_OFFSET_Y] - ints[BUMPER_SHAKE_TAR_OFFSET_Y], BUMPER_SHAKE_SPEED);
			else
				// shake randomly while the bump lasts
				if (gameWorld.gameTime < ints[BUMPER_SHAKE_START] + BUMPER_SHAKE_DURATION)
					ints[BUMPER_SHAKE_TAR_OFFSET_Y] = Engine.rnd(BUMPER_SHAKE_DISTANCE);
				else if (ints[BUMPER_SHAKE_TAR_OFFSET_Y] != 0)
					ints[BUMPER_SHAKE_TAR_OFFSET_Y] = 0;

			break;

		case TYPE_GOAL:
		case TYPE_PATH:
		case TYPE_WALL:
		case TYPE_CHAIN:
		case TYPE_FALLOUT_LINE:
			// A goal whose objects[0] is null keeps its previous onScreen value.
			if (type == TYPE_GOAL && objects[0] == null)
				break;

			// determine onscreen state
			onScreen = isOnScreen();
			break;

		case TYPE_PARTICLE:
		{
			// Only particle types 1, 3 and 4 are removed here: above the view, or more than 1.5
			// view widths to either side. Other types are never removed by this check.
			int particleType = ints[PARTICLE_TYPE];

			// check if particle is outside view
			if (particleType != PARTICLE_TYPE_BUBBLE && particleType != PARTICLE_TYPE_FISH && particleType != PARTICLE_TYPE_LAVAGLOW
					|| pos.y >= gameWorld.viewPos.y
							- Engine.i2p(Engine.unScale((gameWorld.viewHeight >> 1) - gameWorld.viewOffsetY))
							&& pos.x >= gameWorld.viewPos.x - Engine.i2p(gameWorld.viewWidth * 3 / 2)
							&& pos.x <= gameWorld.viewPos.x + Engine.i2p(gameWorld.viewWidth * 3 / 2))
			{
				// The oscillation reverses acc.x once pos.x passes the turning point in ints[1],
				// and flips the rotation flag with it.
				if (booleans[PARTICLE_SPINNING])
				{
					// change horisontal direction at the turning point
					if (acc.x < 0)
					{
						if (pos.x < ints[PARTICLE_START_X])
						{
							acc.x = -acc.x;

							// and rotation
							booleans[PARTICLE_IN_FRONT] = !booleans[PARTICLE_IN_FRONT];
						}
					}
					else if (acc.x > 0)
					{
						if (pos.x > ints[PARTICLE_START_X])
						{
							acc.x = -acc.x;

							// and rotation
							booleans[PARTICLE_IN_FRONT] = !booleans[PARTICLE_IN_FRONT];
						}
					}

					// start animating after a while
					if (particleType == PARTICLE_TYPE_STAR && !animate && gameWorld.gameTime - birthTime > 500)
						animate = true;
				}

				// spawn bubbles
				if (particleType == PARTICLE_TYPE_FISH)
				{
					// emit a bubble now and then
					if (Engine.rndPositive(100) < 4)
					{
						// spawn particle
						GameObject bubble = createParticle(PARTICLE_TYPE_BUBBLE, SPRITE_BUBBLE_SMALL, pos.x, pos.y);

						// set initial speed
						bubble.vel.y = -(Engine.rndPositive(256) + 256);

						// add object to game world
						gameWorld.addObject(bubble);
					}
				}

				// change color
				if (particleType == PARTICLE_TYPE_LAVAGLOW)
				{
					ints[PARTICLE_COLOR] += ints[PARTICLE_COLOR_INCR_R];
					ints[PARTICLE_COLOR] += ints[PARTICLE_COLOR_INCR_G];
				}
			}
			else
			{
				// remove particle if it moves away from the screen
				removeObject();

				// Returning skips tick++ for the removed particle.
				return;
			}
			break;
		}
		}

		// advance tick
		tick++;
	}

	public void stop()
	{
		vel.setVector(0, 0);
		acc.setVector(0, 0);
	}

	public boolean isOnScreen()
	{
		// player is always on screen
		if (type == TYPE_MONKEY)
			return true;

		// objects with a control rectangle
		if (type == TYPE_PATH || type == TYPE_PLATFORM || type == TYPE_GOAL || type == TYPE_WALL || type == TYPE_CHAIN || type == TYPE_FALLOUT_LINE || type == TYPE_FAN)
			return gameWorld.isRectOnScreen(ints[AREA_LEFT], ints[AREA_TOP], ints[AREA_WIDTH], ints[AREA_HEIGHT]);

		// Types using a control rectangle read ints[4..7], which updateControlEdges fills, or
		// createFan for fans.
		return gameWorld.isRectOnScreen(spriteX + spritePaintOffsetX, spriteY + spritePaintOffsetY, spriteWidth,
				spriteHeight);
	}

	public void paint(Graphics g, int offsetX, int offsetY)
	{
		// adjust offsets for sprite painting
		int totalOffsetX = offsetX + spritePaintOffsetX;
		int totalOffsetY = offsetY + spritePaintOffsetY;
		int angleOffset = 0;

		switch (type)
		{
		case TYPE_MONKEY:
			totalOffsetX += DeviceConstants.MONKEY_OFFSETS[0];
			totalOffsetY += DeviceConstants.MONKEY_OFFSETS[1];
			break;

		case TYPE_BUMPER:

			totalOffsetX += ints[BUMPER_SHAKE_CUR_OFFSET_X];
			totalOffsetY += ints[BUMPER_SHAKE_CUR_OFFSET_Y];

			break;

		case TYPE_PICKUP:
			if (spriteHandle == SPRITE_BANANA)
				spriteAnimationHandle = GameWorld.bananaAnimationHandle;
			else if (spriteHandle == SPRITE_BANANA_BUNCH)
				spriteAnimationHandle = GameWorld.bananaBunchAnimationHandle;

			break;

		case TYPE_FAN:

			// paint air
			paintSprite(g, SPRITE_FAN_BODY, ints[FAN_ANIMATION_HANDLE], spriteX + ints[FAN_PAINT_OFFSET_X] + totalOffsetX, spriteY + ints[FAN_PAINT_OFFSET_Y] + totalOffsetY);

			break;
		}

		if (spriteHandle >= 0)
			paintSprite(g, totalOffsetX, totalOffsetY);

		// render content and other object external to the object
		switch (type)
		{
		case TYPE_MONKEY:

			// render ball of monkey
			objects[MONKEY_GLASS_BALL].paint(g, spriteX + offsetX + DeviceConstants.MONKEY_OFFSETS[2], spriteY + offsetY
					+ DeviceConstants.MONKEY_OFFSETS[3] + angleOffset);

			break;

		case TYPE_PLATFORM:
		{
			// render platform
			int frame = ints[PLATFORM_TYPE];
			if (booleans[PLATFORM_ACTIVE])
				frame += 4;

			int[] drawPoints = ints2[PLATFORM_DRAW_POINTS];

			for (int i = 0; i < drawPoints.length; i += 2)
			{
				// retrieve coordinates
				int dx = Engine.p2i(drawPoints[i]);
				int dy = Engine.p2i(drawPoints[i + 1]);

				// calculate draw position
				int x0 = spriteX + dx + offsetX;
				int y0 = spriteY + dy + offsetY;

				// paint drawing pivot
				if (dx == 0 && dy == 0)
					GameWorld.platformPivotImages[ints[PLATFORM_PIVOT_FRAME]].drawImage(g, spriteX + offsetX, spriteY
							+ GameWorld.PAINT_OFFSETS[PAINT_OFFSET_PLATFORM_TILE] + offsetY, GRAPHICS_VCENTER_HCENTER);
				else
					GameWorld.platformTileImages[frame].drawImage(g, x0, GameWorld.PAINT_OFFSETS[PAINT_OFFSET_PLATFORM_TILE] + y0, GRAPHICS_VCENTER_HCENTER);
			}
			break;
		}

		case TYPE_GOAL:
		{
			// paint tiles
			int[] tiles = ints2[GOAL_TILES];
			int tileOffsetY = -(GameWorld.goalTileImages[0].height >> 1) + GameWorld.PAINT_OFFSETS[0];

			// start at left edge
			int currentX = spriteX - (spriteWidth >> 1);

			// paint begin tile
			GameWorld.getGoalTileImage(tiles[0]).drawImage(g, currentX + offsetX, spriteY + tileOffsetY + offsetY);

			// go to middle image
			currentX += GameWorld.goalTileEndImages[0].width;

			g.drawImage(images[GOAL_IMAGE_CACHE], currentX + offsetX, spriteY + tileOffsetY + offsetY, GRAPHICS_TOP_LEFT);

			// go to end image
			currentX = spriteX + (spriteWidth >> 1);

			// paint end tile
			GameWorld.getGoalTileImage(tiles[tiles.length - 1]).drawImage(g, currentX + offsetX, spriteY + tileOffsetY + offsetY,
					GRAPHICS_TOP_RIGHT);
			break;
		}

		case TYPE_PATH:
		{
			// render curve points, create closed path if there is no direction connection in the last two points
			boolean connectLast = booleans[PATH_LOOPING];
			int x0, y0, x1, y1, x, y;

			for (int i = 0; i < ints2[0].length - 2; i += 2)
			{
				// retrieve two points on the path curve
				x0 = Engine.p2i(Engine.scale(ints2[0][i]));
				y0 = Engine.p2i(Engine.scale(ints2[0][i + 1]));
				// ints2[1] has one flag per point. A nonzero flag on the next point skips it and
				// draws to the point after. Running past the end links back to the first point and
				// suppresses the closing link.
				if (ints2[PATH_HIDDEN][(i >> 1) + 1] == 0)
				{
					x1 = Engine.p2i(Engine.scale(ints2[0][i + 2]));
					y1 = Engine.p2i(Engine.scale(ints2[0][i + 3]));
				}
				else
				{
					i += 2;
					if (i >= ints2[0].length - 2)
					{
						x1 = Engine.p2i(Engine.scale(ints2[0][0]));
						y1 = Engine.p2i(Engine.scale(ints2[0][1]));
						connectLast = false;
					}
					else
					{
						x1 = Engine.p2i(Engine.scale(ints2[0][i + 2]));
						y1 = Engine.p2i(Engine.scale(ints2[0][i + 3]));
					}
				}

				// render line
				drawFatLine(g, x0 + offsetX, y0 + offsetY, x1 + offsetX, y1 + offsetY, 0x9090a5, 0x474764);
			}

			// add link between first and last points
			if (connectLast)
			{
				// retrieve first and last coordinates of path
				x0 = Engine.p2i(Engine.scale(ints2[0][0]));
				y0 = Engine.p2i(Engine.scale(ints2[0][1]));
				x1 = Engine.p2i(Engine.scale(ints2[0][ints2[0].length - 2]));
				y1 = Engine.p2i(Engine.scale(ints2[0][ints2[0].length - 1]));

				// paint connection
				drawFatLine(g, x0 + offsetX, y0 + offsetY, x1 + offsetX, y1 + offsetY, 0x9090a5, 0x474764);
			}

			// render path ends
			for (int i = 0; i < ints2[0].length - 1; i += 2)
			{
				// End markers go on points whose flag is 0. The last point gets one only when it
				// differs from the first in both x and y.
				x = Engine.p2i(Engine.scale(ints2[0][i]));
				y = Engine.p2i(Engine.scale(ints2[0][i + 1]));

				// paint curve tile
				if (ints2[PATH_HIDDEN][i >> 1] == 0)
					GameWorld.trackEndImage.drawImage(g, x + offsetX, y + offsetY, GRAPHICS_VCENTER_HCENTER);

				// end of end tile
				if (i == ints2[0].length - 4 && ints2[0][0] != ints2[0][i + 2] && ints2[0][1] != ints2[0][i + 3])
				{
					// retrieve last points of curve
					x = Engine.p2i(Engine.scale(ints2[0][i + 2]));
					y = Engine.p2i(Engine.scale(ints2[0][i + 3]));

					// paint curve tile
					GameWorld.trackEndImage.drawImage(g, x + offsetX, y + offsetY, GRAPHICS_VCENTER_HCENTER);
				}
			}

			break;
		}

		case TYPE_CHAIN:
		{
			// render control points
			g.setColor(COLOR_BLACK);
			int[] points = ints2[0];
			int[] chainOffsets = ints2[CHAIN_OFFSETS];

			int x0, y0, x1, y1;
			int x0_, y0_, x1_, y1_, j = 0;
			int x0__, y0__, x1__, y1__, j1 = 0;
			x0 = points[j++];
			y0 = points[j++];
			for (int i = 2; i < points.length; i += 2)
			{
				// retrieve coordinates
				x1 = points[i];
				y1 = points[i + 1];

				// retrieve chain offsets from control points
				x0_ = chainOffsets[j1++];
				y0_ = chainOffsets[j1++];
				x1_ = chainOffsets[j1++];
				y1_ = chainOffsets[j1++];

				// create chain 0
				x0__ = Engine.p2i(Engine.scale(x0 + x0_));
				y0__ = Engine.p2i(Engine.scale(y0 + y0_));
				x1__ = Engine.p2i(Engine.scale(x1 + x0_));
				y1__ = Engine.p2i(Engine.scale(y1 + y0_));

				// render chain
				g.drawLine(x0__ + offsetX, y0__ + offsetY, x1__ + offsetX, y1__ + offsetY);

				// create chain 1
				x0__ = Engine.p2i(Engine.scale(x0 + x1_));
				y0__ = Engine.p2i(Engine.scale(y0 + y1_));
				x1__ = Engine.p2i(Engine.scale(x1 + x1_));
				y1__ = Engine.p2i(Engine.scale(y1 + y1_));

				// render chain
				g.drawLine(x0__ + offsetX, y0__ + offsetY, x1__ + offsetX, y1__ + offsetY);

				x0 = x1;
				y0 = y1;
			}

			break;
		}

		case TYPE_WALL:
		{
			int x0, y0, x1, y1, x0_, y0_, x1_, y1_;

			for (int i = 2; i < ints2[0].length; i += 2)
			{
				// retrieve two points on the wall
				x0 = ints2[0][i - 2];
				y0 = ints2[0][i - 1];
				x1 = ints2[0][i];
				y1 = ints2[0][i + 1];

				// render line
				x0_ = Engine.p2i(Engine.scale(x0));
				y0_ = Engine.p2i(Engine.scale(y0));
				x1_ = Engine.p2i(Engine.scale(x1));
				y1_ = Engine.p2i(Engine.scale(y1));

				drawFatLine(g, x0_ + offsetX, y0_ + offsetY, x1_ + offsetX, y1_ + offsetY, 0x6e8888, 0x506464);
			}

			break;
		}

		case TYPE_PARTICLE:
			// render debris boxes
			if (ints[PARTICLE_TYPE] == PARTICLE_TYPE_LAVAGLOW)
			{
				// retrieve size
				int size = ints[PARTICLE_SIZE];

				// set particle color
				g.setColor(ints[PARTICLE_COLOR]);

				// render particle
				g.fillRect(spriteX - (size >> 1) + offsetX, spriteY - (size >> 1) + offsetY, size, size);
			}

			break;
		}
	}

	public static void drawFatLine(Graphics g, int x0, int y0, int x, int y, int c0, int c1)
	{
		// The four outer offsets are drawn in c1 first, and the middle line last in c0 so it lies
		// on top.
		for (int i = 0; i < FAT_LINE_OFFSETS.length; i += 2)
		{
			// set color
			if (i == FAT_LINE_OFFSETS.length - 2)
				g.setColor(c0);
			else
				g.setColor(c1);

			// horizontal leeway at the line ends
			int leeway = 0;

			// draw fat line
			g.drawLine(FAT_LINE_OFFSETS[i] + x0 - leeway, FAT_LINE_OFFSETS[i + 1] + y0, FAT_LINE_OFFSETS[i] + x + leeway,
					FAT_LINE_OFFSETS[i + 1] + y);
		}
	}

	/**
	 * The slots are cleared before the world is told.
	 */
	public void removeObject()
	{
		// unload object
		if (array != null)
			array[arrayIndex] = null;
		
		// remove from onscreen array
		if(arrayIndexOnScreenIndex!=-1)
			arrayIndexOnScreenArray[arrayIndexOnScreenIndex]=null;

		// notify world
		gameWorld.removeObject(this);
	}

	public static GameObject createSprite(int theSpriteHandle)
	{
		GameObject sprite = new GameObject();
		sprite.setSprite(theSpriteHandle);
		return sprite;
	}

	public void startAnimation(int sequence)
	{
		// set new animation handle
		spriteAnimationSequence = sequence;
		this.spriteAnimationHandle = AnimatedBitmap.startAnimation(sequence);
	}

	public int getNumFrames()
	{
		return AnimatedBitmap.getNumCells(this.spriteHandle);
	}

	public void setFrame(int frame)
	{
		this.spriteAnimationHandle = AnimatedBitmap.setAnimationFrame(this.spriteHandle, this.spriteAnimationHandle, frame);
	}

	public void tickSprite()
	{
		if (this.spriteHandle >= 0)
			this.spriteAnimationHandle = AnimatedBitmap.tickAnimation(this.spriteHandle, this.spriteAnimationHandle,
					this.spriteNAnimTelapsPerTick);
	}

	public void paintSprite(Graphics g, int offsetX, int offsetY)
	{
		if (this.spriteHandle >= 0)
			AnimatedBitmap.drawImage(g, this.spriteHandle, this.spriteAnimationHandle, this.spriteX + offsetX, this.spriteY + offsetY);
	}

	public static void paintSprite(Graphics g, int spriteHandle, int animationHandle, int x, int y)
	{
		paintSprite(g, spriteHandle, animationHandle, x, y, GRAPHICS_TOP_LEFT);
	}

	public static void paintSprite(Graphics g, int spriteHandle, int animationHandle, int x, int y, int align)
	{
		AnimatedBitmap.drawImage(g, spriteHandle, animationHandle, x, y, align);
	}
}
