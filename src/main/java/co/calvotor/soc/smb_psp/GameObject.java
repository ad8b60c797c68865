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
	public static byte[] LEFT_END_MAPPING = { 0, 20, 1, 22, 2, 24, 3, 26 };

	public static byte[] RIGHT_END_MAPPING = { 0, 21, 1, 23, 2, 25, 3, 27 };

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
		GameObject player = new GameObject(1, spriteX << 8, spriteY << 8);

		// store character
		player.ints[7] = character;

		// initialize sprite
		player.setSprite(GameWorld.PLAYER_SPRITES[character]);

		// set properties
		player.setProperty(8);
		player.setProperty(16);
		player.setProperty(1);

		// add collision zone
		player.collisionType = 1;
		// This is set after construction, so collisionX and collisionY keep the values computed
		// with width 0 until the next move.
		player.collisionWidth = player.collisionHeight = Engine.i2p(34);

		// add a glass ball
		GameObject ball = GameObject.createSprite(gameWorld.playerBallSprites[Engine.currentPlayer]);

		// never animate
		ball.spriteNAnimTelapsPerTick = 0;

		// hold reference to ball
		player.objects[0] = ball;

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
			platform = new GameObject(2, Engine.i2p(x), Engine.i2p(y));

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
			platform.ints2[1] = points0;

			for (int i = 0; i < points1.length; i += 2)
			{
				points1[i] = dis.readShort();
				points1[i + 1] = Engine.i2p(dis.readShort());
			}
			platform.ints2[2] = points1;

			// read additional parameters
			platform.booleans[2] = (points0[0] == Engine.absAngle(points1[0] + 180));
			// The flag set on the previous line is true when the two arms leave the pivot in
			// exactly opposite directions.
			platform.ints[16] = platformType;

			// set properties
			platform.setProperty(1);
			platform.setProperty(4);

			// set other parameters
			platform.collisionType = 2;
			platform.animate = false;

			// calculate curve points
			platform.updatePoints(true);

			// calculate tiles and draw points
			platform.calculateNTiles();
			// The order matters. updatePoints(true) fills ints[0..3], which the range below reads,
			// and calculateNTiles fills ints2[4], which updateDrawPoints reads.
			platform.updateDrawPoints();

			// set movement parameters by platform extent
			int range = Math.max(platform.ints[1] - platform.ints[0], platform.ints[2] - platform.ints[3]);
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
				platform.booleans[4] = true;
			platform.kR = 90;
			platform.ints[22] = startVel;
			platform.ints[23] = maxVel;
			platform.ints[24] = acc;

			// platform-specific settings
			if (platformType == 1)
				platform.ints[28] = 1;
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
		GameObject path = new GameObject(8, 0, 0);

		// convert points to fixed-point format
		for (int i = 0; i < points.length; i++)
			points[i] = Engine.i2p(points[i]);

		// set curve points
		path.ints2[0] = points;
		// The points array is converted in place and kept by reference, so the caller's array
		// changes. Passing the same array again would convert it twice.
		path.ints2[1] = hidden;

		// set speed
		path.ints[16] = speed;

		// set other parameters
		path.animate = false;

		// update path
		path.updatePoints(true);

		return path;
	}

	public static GameObject createChain(int[] theCurve)
	{
		// construct object
		GameObject chain = new GameObject(11, 0, 0);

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
		chain.ints2[1] = chainOffsets;

		// set other parameters
		chain.animate = false;

		// update chain
		chain.updatePoints(true);

		return chain;
	}

	public static GameObject createWall(int[] points)
	{
		// construct object
		GameObject wall = new GameObject(10, 0, 0);

		// set wall points
		wall.ints2[0] = points;

		// set properties
		wall.setProperty(1);
		wall.setProperty(4);

		// set other parameters
		wall.collisionType = 2;
		wall.animate = false;
		wall.kR = 128;

		// update wall
		wall.updatePoints(true);

		return wall;
	}

	public static GameObject createFalloutLine(int[] points)
	{
		// construct object
		GameObject falloutLine = new GameObject(12, 0, 0);

		// set fallout line points
		falloutLine.ints2[0] = points;

		// set properties
		falloutLine.setProperty(1);

		// set other parameters
		falloutLine.collisionType = 2;
		falloutLine.animate = false;

		// update fallout line
		falloutLine.updatePoints(true);

		return falloutLine;
	}

	public static GameObject createParticle(int particleType, int spriteHandle, int x, int y)
	{
		GameObject particle = new GameObject(9, x, y);

		// initialize sprite
		if (spriteHandle >= 0)
			particle.setSprite(spriteHandle);
		else
			particle.animate = false;

		// With no sprite (a negative handle), the object never animates, so only a removeTime or
		// the view check in tick() removes it.
		particle.removeAfterAnimationWrapped = true;

		particle.ints[0] = particleType;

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
				if (pointTwins[i].booleans[6])
				{
					// copy reference to twin's points
					ints2[0] = pointTwins[i].ints2[0];

					// we're done
					twinWasFound0 = true;

					break;
				}

		// Only platforms rebuild their points. Other types keep the ints2[0] given at creation.
		if (!twinWasFound0 && type == 2)
		{
			// The platform rotation is kept in ints[19] and added to every arm angle.
			int platformAngle0 = Engine.p2i(ints[19]);

			int[] points0 = ints2[1];
			int[] points1 = ints2[2];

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
		if (type == 2)
			booleans[3] = true;
		// Marks the points as built so twins can reuse them. Any object with twins needs at least
		// 7 booleans.
		if (pointTwins != null)
			booleans[6] = true;
	}

	public void updateDrawPoints()
	{
		boolean twinWasFound1 = false;
		int i;
		if (pointTwins != null)
			for (i = 0; i < pointTwins.length; i++)
				if (pointTwins[i].booleans[7])
				{
					// copy reference to twin's draw points
					ints2[3] = pointTwins[i].ints2[3];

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
					int nIntermediatePoints = ints2[4][i2++];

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
						int temp0 = drawPoints[j];
						int temp1 = drawPoints[j + 1];
						drawPoints[j] = drawPoints[j + 2];
						drawPoints[j + 1] = drawPoints[j + 3];
						drawPoints[j + 2] = temp0;
						drawPoints[j + 3] = temp1;
					}

			// store draw points
			int[] _drawPoints = new int[nDrawPoints];
			// The pair reserved after the loop was never written, so it is (0,0) from the fresh
			// array. paint() draws the pivot image for that entry.
			System.arraycopy(drawPoints, 0, _drawPoints, 0, _drawPoints.length);
			ints2[3] = _drawPoints;
		}

		// drawing points calculated
		if (pointTwins != null)
			booleans[7] = true;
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
				int nIntermediatePoints = d / 7;

				// store number of tiles required between the points
				nTiles[i3++] = Engine.p2i(nIntermediatePoints);
			}

			x0 = x;
			y0 = y;
		}

		// One entry per segment that gets in-between tiles. updateDrawPoints walks the same padded
		// list and skips the same segment, reading these entries in order, so the two methods must
		// pad and skip identically.
		ints2[4] = nTiles;
	}

	public int snap(int distance)
	{
		int angle = 0;
		return angle;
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
		ints[0] = minX;
		ints[1] = maxX;
		// Y is stored as max then min, the reverse of x. createPlatform depends on that order.
		ints[2] = maxY;
		ints[3] = minY;

		// add some leeway
		int extra = GameWorld.platformPivotImages[0].height >> 1;
		// ints[4..7] is the x, y, width, height rectangle used by isOnScreen, widened on every
		// side by half the pivot image height. For example, a half-height of 8 moves x left by 8
		// and adds 16 to the width.
		ints[4] = (Engine.scale(minX) >> 8) - extra;
		ints[5] = (Engine.scale(maxX - minX) >> 8) + (extra << 1);
		ints[6] = (Engine.scale(minY) >> 8) - extra;
		ints[7] = (Engine.scale(maxY - minY) >> 8) + (extra << 1);
	}

	public static GameObject createPickup(int pickupType, int spriteX, int spriteY)
	{
		// construct object
		GameObject pickup = new GameObject(3, spriteX << 8, spriteY << 8);

		// set type of pickup
		pickup.ints[0] = pickupType;

		// set pickup sprite
		switch (pickupType)
		{
		case 0:
			pickup.setSprite(2);
			break;

		case 1:
			pickup.setSprite(3);
			break;
		}

		// set properties
		pickup.setProperty(1);
		pickup.setProperty(2);

		// add collision zone
		pickup.collisionType = 1;

		return pickup;
	}

	public static GameObject createBumper(int spriteX, int spriteY)
	{
		// construct object
		GameObject bumper = new GameObject(6, spriteX << 8, spriteY << 8);

		// set sprite
		bumper.setSprite(5);

		// set properties
		bumper.setProperty(1);
		bumper.setProperty(4);

		// set other parameters
		bumper.collisionType = 1;

		// set other parameters
		bumper.ints[4] = -300;

		return bumper;
	}

	public static GameObject createGoal(int spriteX, int spriteY, DataInputStream dis) throws Exception
	{
		// construct object
		GameObject goal = new GameObject(7, spriteX << 8, spriteY << 8);

		// set properties
		goal.setProperty(1);
		goal.setProperty(4);

		// set other parameters
		goal.collisionType = 1;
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
		goal.ints2[1] = new int[tiles.size()];
		int width = 0;
		for (int j = 0; j < goal.ints2[1].length; j++)
		{
			goal.ints2[1][j] = ((Integer) tiles.elementAt(j)).intValue();
			width += GameWorld.getGoalTileImage(goal.ints2[1][j]).width;
		}

		// calculate width of linear tile part
		goal.spriteWidth = width;
		goal.collisionWidth = Engine.unScale(Engine.i2p(goal.spriteWidth));
		goal.collisionOffsetX = -(goal.collisionWidth >> 1);

		// add collision
		goal.collisionType = 2;

		// cache the middle tiles in one image
		int endWidth = GameWorld.goalTileEndImages[0].width;
		// The middle image covers every tile except the first and last, and its width assumes both
		// end tiles are as wide as goalTileEndImages[0].
		Image middleImage = Image.createImage(goal.spriteWidth - (endWidth << 1), GameWorld.goalTileImages[0].height);
		Graphics g = middleImage.getGraphics();
		int x = 0;
		for (int j = 1; j < goal.ints2[1].length - 1; j++)
		{
			DeviceImage image = GameWorld.getGoalTileImage(goal.ints2[1][j]);
			image.drawImage(g, x, 0);

			x += image.width;
		}
		goal.images[0] = middleImage;

		// add horizontally centered collision line
		int[] points = new int[4];
		// The collision line is horizontal, centred on pos and collisionWidth long, with both y
		// values 0.
		points[0] = -(goal.collisionWidth >> 1);
		points[2] = goal.collisionWidth >> 1;
		goal.ints2[0] = points;
		goal.updateControlEdges();

		// is this goal larger than previous largest goal?
		if (goal.ints2[1].length > gameWorld.goalLargestNTiles)
		{
			// The goal with the most tiles becomes the world's goal. On a tie the earlier one is
			// kept.
			gameWorld.goalLargestNTiles = goal.ints2[1].length;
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
			else if (prev == 0)
			{
				if (post == 1)
					tile = 14;
				else if (post == 2)
					tile = 16;
				else if (post == 3)
					tile = 18;
			}
			else if (prev == 1)
			{
				if (post == 2)
					tile = 10;
				else if (post == 0)
					tile = 15;
			}
			else if (prev == 2)
			{
				if (post == 0)
					tile = 17;
				else
					tile = post == 1 ? 11 : 12;
			}
			else if (prev == 3)
			{
				if (post == 0)
					tile = 19;
				else
					tile = 13;
			}
		}

		// retrieve tile
		return tile;
	}

	public static GameObject[] createFan(int spriteX, int spriteY, int wingDirection)
	{
		GameObject fan = new GameObject(4, Engine.i2p(spriteX), Engine.i2p(spriteY));

		// set sprite
		fan.setSprite(7);

		// set properties
		fan.ints[11] = wingDirection;
		if (wingDirection == 8)
		{
			fan.startAnimation(0);
			fan.ints[8] = AnimatedBitmap.startAnimation(0);
			fan.ints[9] = GameWorld.SPRITE_PAINT_OFFSETS[16] - AnimatedBitmap.getWidth(8);
		}
		else
		{
			fan.startAnimation(1);
			fan.ints[8] = AnimatedBitmap.startAnimation(1);
			fan.ints[9] = fan.spriteWidth - GameWorld.SPRITE_PAINT_OFFSETS[16];
		}
		fan.ints[10] = -GameWorld.SPRITE_PAINT_OFFSETS[17];
		fan.setProperty(1);
		fan.setProperty(4);

		// set other parameters
		fan.collisionType = 1;

		// set on-screen check rectangle
		fan.ints[5] = fan.spriteWidth + (AnimatedBitmap.getWidth(8) << 1);
		fan.ints[7] = fan.spriteHeight;
		// The on-screen rectangle is centred on the sprite and one air-sprite width wider on each
		// side, so air drawn beside the fan keeps it on screen.
		fan.ints[4] = fan.spriteX - (fan.ints[5] >> 1);
		fan.ints[6] = fan.spriteY - (fan.ints[7] >> 1);

		GameObject fanArea = new GameObject(5, Engine.i2p(spriteX), Engine.i2p(spriteY));
		fanArea.setProperty(1);
		fanArea.collisionType = 1;
		fanArea.collisionWidth = 60 << 8;
		fanArea.collisionHeight = 60 << 8;
		// The 60×60 area is shifted half its width toward the side being blown, and ints[0] is the
		// push added to acc.x. Other directions leave it centred with a push of 0.
		if (wingDirection == 4)
		{
			fanArea.moveX(-fanArea.collisionWidth >> 1);
			fanArea.ints[0] = -256;
		}
		else if (wingDirection == 8)
		{
			fanArea.moveX(fanArea.collisionWidth >> 1);
			fanArea.ints[0] = 256;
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
		case 1:
			// ints[6] is the air-time buffer. Each contact with a landing surface resets it to 2,
			// and tick() counts air time only after it has run down to 0.
			ints[0] = gameWorld.gameTime;

			if (go.hasProperty(4))
			{
				// mark player as landed
				booleans[1] = true;

				// store speed relative to a regular platform
				if (go.type == 2 && go.ints[16] == 1)
				{
					// The relative speed only updates on platforms with ints[16] == 1. It drives
					// the turning and animation speed in tick().
					ints[5] = vel.x - go.vel.x;
					gameWorld.resetReference = false;
				}

				// reset air time buffer
				ints[6] = 2;
			}

			// Each pickup counts only once because isPickable checks the picked-up flag set below.
			if (!gameWorld.isState(6) && go.isPickable())
			{
				// activate banana
				if (go.ints[0] == 0)
				{
					// increase bananas
					gameWorld.nBananas[Engine.currentPlayer]++;
					gameWorld.nBananasThisLevel++;

					// update score
					gameWorld.addScore(100);
				}
				else if (go.ints[0] == 1)
				{
					// increase bananas
					gameWorld.nBananas[Engine.currentPlayer] += 10;
					gameWorld.nBananasThisLevel += 10;

					// update score
					gameWorld.addScore(1000);
				}

				// mark object as picked up
				go.booleans[0] = true;

				// remove object
				go.removeObject();

				// spawn particles
				gameWorld.spawnParticles(4, 3, go.pos.x, go.pos.y, 90, 120, 1280);

				// give extra life, reset hundred bananas
				if (gameWorld.nBananas[Engine.currentPlayer] >= 100)
				{
					// remove hundred bananas
					gameWorld.nBananas[Engine.currentPlayer] -= 100;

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
			else if (go.type == 2)
			{
				// set spin direction of spinning platform
				if (go.ints[16] == 3)
				{
					// Spinning platforms spin one way or the other depending on which side of the
					// pivot the player touched.
					if (spriteX < go.spriteX)
						go.ints[17] = 640;
					else
						go.ints[17] = -640;
				}

				// count platform as visited
				if (!go.booleans[1])
				{
					go.booleans[1] = true;

					gameWorld.nPlatformsVisited++;
				}
			}
			else if (go.type == 6)
			{
				// start bump sequence
				if (gameWorld.isState(0))
				{
					// start bumping
					go.startAnimation(1);

					// set bumping time
					go.ints[4] = gameWorld.gameTime;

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

					go.ints[2] = dirX;
					go.ints[3] = dirY;
					Engine.vibrate(150);
				}
			}
			else if (go.type == 7)
			{
				// complete level when hitting the goal
				if (gameWorld.state == 0 && vel.y <= 0)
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
					for (int i = 0; i < go.ints2[1].length; i++)
					{
						soFar += GameWorld.getGoalTileImage(go.ints2[1][i]).width;
						if (pixelsIn < soFar)
						{
							// retrieve goal tile
							tile = go.ints2[1][i];

							break;
						}

					}

					// complete level with the tile type
					gameWorld.setLevelComplete(tile);
				}

			}
			else if (go.type == 5)
			{
				// A fan area pushes on every contact, so the push builds up while the player stays
				// inside.
				acc.x += go.ints[0];
			}

			else if (go.type == 12)
				gameWorld.setFallout();

			break;
		}
	}

	public boolean isPickable()
	{
		// picked up objects can not be picked up again
		return hasProperty(2) && !booleans[0];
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
					&& AnimatedBitmap.getAnimationPlaybackMode(spriteHandle, spriteAnimationSequence) == 2
					&& AnimatedBitmap.hasAnimationWrapped(spriteAnimationHandle))
				removeObject();
		}

		// remove on certain game time
		if (removeTime > 0 && gameWorld.gameTime >= removeTime)
			removeObject();

		switch (type)
		{
		case 1:
		{
			// decrease air time buffer
			if (ints[6] > 0)
				ints[6]--;
			else
				// increase airtime
				gameWorld.nTicksInAir++;

			// slow down animation
			if (gameWorld.isState(3))
				if (tick > ints[3])
				{
					// decrease animation speed
					if (spriteNAnimTelapsPerTick > 1)
						spriteNAnimTelapsPerTick--;

					// decrease interval
					ints[2]--;
					ints[3] = tick + ints[2];
				}
			// check if player is falling fast
			if (vel.y > 1536)
			{
				// Sequences 2 and 3 are the fast-fall forms of 0 and 1. Crossing vel.y 1536
				// switches between the forms while keeping the facing.
				if (spriteAnimationSequence == 0)
					startAnimation(2);
				else if (spriteAnimationSequence == 1)
					startAnimation(3);
			}
			else
			{
				if (spriteAnimationSequence == 2)
					startAnimation(0);
				else if (spriteAnimationSequence == 3)
					startAnimation(1);
			}

			// went over turning threshold?
			boolean turningLeft, turningRight, turningAllowed = gameWorld.gameTime >= ints[1] + 500;

			// react to keys
			if (booleans[0] && gameWorld.pressDirection == 2)
				turningLeft = true;
			else
				turningLeft = false;

			if (booleans[0] && gameWorld.pressDirection == 4)
				turningRight = true;
			else
				turningRight = false;

			// react to speed if no specific key is pressed
			if (!turningLeft && !turningRight)
			{
				// With no key pressed, the relative speed turns the player only beyond a dead zone
				// of ±64.
				if (ints[5] < -64)
					turningLeft = true;
				else
					turningLeft = false;

				if (ints[5] > 64)
					turningRight = true;
				else
					turningRight = false;
			}

			// time to change sprite?
			if (turningAllowed && turningLeft)
			{
				// A turn is allowed only 500 game-time units after the last one.
				if (spriteAnimationSequence == 0)
				{
					// change to left
					startAnimation(1);

					// remember time we last played turn sequence
					ints[1] = gameWorld.gameTime;
				}
				else if (spriteAnimationSequence == 2)
				{
					// change to left
					startAnimation(3);

					// remember time we last played turn sequence
					ints[1] = gameWorld.gameTime;
				}
			}
			else if (turningAllowed && turningRight)
			{
				if (spriteAnimationSequence == 1)
				{
					// change to right
					startAnimation(0);

					// remember time we last played turn sequence
					ints[1] = gameWorld.gameTime;
				}
				else if (spriteAnimationSequence == 3)
				{
					// change to right
					startAnimation(2);

					// remember time we last played turn sequence
					ints[1] = gameWorld.gameTime;
				}
			}

			// animation speed follows horizontal speed
			if (spriteAnimationSequence > 1)
			{
				// Speed ×6, capped at 40, and at least 6 while moving at all. For example, p2i
				// speed 3 gives 18. When fully stopped, frame 1 is held.
				if (!gameWorld.isState(3))
					spriteNAnimTelapsPerTick = 1;
			}
			else
			{
				// change animation speed if he's moving
				spriteNAnimTelapsPerTick = Math.min(40, Math.abs(Engine.p2i(ints[5])) * 6);

				// make sure player does actually animate when moving
				if (spriteNAnimTelapsPerTick < 6 && Math.abs(ints[5]) > 0)
					spriteNAnimTelapsPerTick = 6;
				else if (Math.abs(ints[5]) == 0 && AnimatedBitmap.getAnimationFrame(spriteAnimationHandle) != 1)
					setFrame(1);
			}

			// update glass ball
			GameObject glassBall = objects[0];

			// ball roll direction follows speed
			if (booleans[1])
			{
				// Direction and rate update only on ticks after a landing contact, because
				// booleans[1] is cleared below. The ball spins at twice the player's rate, and not
				// at all in the fall sequences.
				if (ints[5] < 0
						&& AnimatedBitmap.getAnimationDirection(glassBall.spriteAnimationHandle) == 0)
					glassBall.spriteAnimationHandle = AnimatedBitmap.setAnimationDirection(glassBall.spriteAnimationHandle,
							1);
				else if (ints[5] > 0
						&& AnimatedBitmap.getAnimationDirection(glassBall.spriteAnimationHandle) == 1)
					glassBall.spriteAnimationHandle = AnimatedBitmap.setAnimationDirection(glassBall.spriteAnimationHandle,
							0);

				// roll only in the normal sequences
				if (spriteAnimationSequence == 1 | spriteAnimationSequence == 0)
					glassBall.spriteNAnimTelapsPerTick = spriteNAnimTelapsPerTick << 1;
				else
					glassBall.spriteNAnimTelapsPerTick = 0;

				// reset landed bit
				booleans[1] = false;
			}

			// update content
			if (!gameWorld.isState(7))
				glassBall.tick();

			// spawn smoke behind player
			if (spriteAnimationSequence == 6 && (gameWorld.isAtLeastState(7, 3) || gameWorld.isState(8)))
			{
				// Smoke x is randomised around pos by half the sprite width, and y is offset below
				// by the paint offset.
				GameObject smoke = createParticle(0, Engine.rndPositive(2) == 0 ? 4 : 11,
						pos.x + Engine.i2p(Engine.rnd(spriteWidth >> 1)),
						pos.y - Engine.i2p(spritePaintOffsetY) + Engine.scale(Engine.rndPositive(12800) + 3840));

				gameWorld.addObject(smoke);
			}
			break;
		}

		case 2:
			// update pivot animation state
			if (ints[29] != 1 && ints[32] == 2)
			{
				// When not cycling, frame 2 falls back to 1 or 0 depending on booleans[0].
				if (booleans[0])
					ints[32] = 1;
				else
					ints[32] = 0;
			}
			// While ints[29] is 1, the pivot frame cycles 1, 2, 1, … every 1 to 4 ticks. An
			// ints[26] of 512 or more gives 1 tick, 256 or more 2, 128 or more 3, and anything
			// lower 4.
			if (ints[29] == 1 && tick >= ints[33])
			{
				ints[32]++;
				if (ints[32] > 2)
					ints[32] = 1;

				int tickInterval;
				if (ints[26] >= 512)
					tickInterval = 1;
				else if (ints[26] >= 256)
					tickInterval = 2;
				else if (ints[26] >= 128)
					tickInterval = 3;
				else
					tickInterval = 4;
				ints[33] = tick + tickInterval;
			}

			// determine platform onscreen state
			if (ints[16] == 1)
				onScreen = isOnScreen();

			break;

		case 4:
			// emit air particles
			if (onScreen && gameWorld.tick >= ints[12])
			{
				// The next air particle is scheduled 3 or more ticks ahead, as set below.
				int blowY = pos.y + Engine.rnd(7680);
				int blowX;
				if (ints[11] == 4)
					blowX = pos.x - Engine.i2p(Engine.scale(15));
				else
					blowX = pos.x + Engine.i2p(Engine.scale(15));

				GameObject blow = createParticle(2, 9, blowX, blowY);
				if (ints[11] == 4)
				{
					blow.startAnimation(1);
					blow.vel.x = -1280;
				}
				else
				{
					blow.startAnimation(0);
					blow.vel.x = 1280;
				}
				gameWorld.addObject(blow);

				// schedule next particle
				ints[12] = gameWorld.tick + 3 + Engine.rndPositive(3);
			}
			break;

		// The shake offsets ints[0..1] move toward targets ints[2..3] by at most 3 per tick. New
		// random targets are drawn until 300 after the bump time, then the targets return to 0.
		// createBumper stores -300, so the window has closed from game time 0.
		case 6:
			// move towards target offset
			if (ints[0] < ints[2])
				ints[0] += Math.min(ints[2] - ints[0], 3);
			else if (ints[0] > ints[2])
				ints[0] -= Math.min(ints[0] - ints[2], 3);
			else
				// shake randomly while the bump lasts
				if (gameWorld.gameTime < ints[4] + 300)
					ints[2] = Engine.rnd(3);
				else if (ints[2] != 0)
					ints[2] = 0;

			// move towards target offset
			if (ints[1] < ints[3])
				ints[1] += Math.min(ints[3] - ints[1], 3);
			else if (ints[1] > ints[3])
				ints[1] -= Math.min(ints[1] - ints[3], 3);
			else
				// shake randomly while the bump lasts
				if (gameWorld.gameTime < ints[4] + 300)
					ints[3] = Engine.rnd(3);
				else if (ints[3] != 0)
					ints[3] = 0;

			break;

		case 7:
		case 8:
		case 10:
		case 11:
		case 12:
			// A goal whose objects[0] is null keeps its previous onScreen value.
			if (type == 7 && objects[0] == null)
				break;

			// determine onscreen state
			onScreen = isOnScreen();
			break;

		case 9:
		{
			// Only particle types 1, 3 and 4 are removed here: above the view, or more than 1.5
			// view widths to either side. Other types are never removed by this check.
			int particleType = ints[0];

			// check if particle is outside view
			if (particleType != 1 && particleType != 4 && particleType != 3
					|| pos.y >= gameWorld.viewPos.y
							- Engine.i2p(Engine.unScale((gameWorld.viewHeight >> 1) - gameWorld.viewOffsetY))
							&& pos.x >= gameWorld.viewPos.x - Engine.i2p(gameWorld.viewWidth * 3 / 2)
							&& pos.x <= gameWorld.viewPos.x + Engine.i2p(gameWorld.viewWidth * 3 / 2))
			{
				// The oscillation reverses acc.x once pos.x passes the turning point in ints[1],
				// and flips the rotation flag with it.
				if (booleans[0])
				{
					// change horisontal direction at the turning point
					if (acc.x < 0)
					{
						if (pos.x < ints[1])
						{
							acc.x = -acc.x;

							// and rotation
							booleans[1] = !booleans[1];
						}
					}
					else if (acc.x > 0)
					{
						if (pos.x > ints[1])
						{
							acc.x = -acc.x;

							// and rotation
							booleans[1] = !booleans[1];
						}
					}

					// start animating after a while
					if (particleType == 0 && !animate && gameWorld.gameTime - birthTime > 500)
						animate = true;
				}

				// spawn bubbles
				if (particleType == 4)
				{
					// emit a bubble now and then
					if (Engine.rndPositive(100) < 4)
					{
						// spawn particle
						GameObject bubble = createParticle(1, 19, pos.x, pos.y);

						// set initial speed
						bubble.vel.y = -(Engine.rndPositive(256) + 256);

						// add object to game world
						gameWorld.addObject(bubble);
					}
				}

				// change color
				if (particleType == 3)
				{
					ints[3] += ints[4];
					ints[3] += ints[5];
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
		if (type == 1)
			return true;

		// objects with a control rectangle
		if (type == 8 || type == 2 || type == 7 || type == 10 || type == 11 || type == 12 || type == 4)
			return gameWorld.isRectOnScreen(ints[4], ints[6], ints[5], ints[7]);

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
		case 1:
			totalOffsetX += DeviceConstants.MONKEY_OFFSETS[0];
			totalOffsetY += DeviceConstants.MONKEY_OFFSETS[1];
			break;

		case 6:

			totalOffsetX += ints[0];
			totalOffsetY += ints[1];

			break;

		case 3:
			if (spriteHandle == 2)
				spriteAnimationHandle = GameWorld.bananaAnimationHandle;
			else if (spriteHandle == 3)
				spriteAnimationHandle = GameWorld.bananaBunchAnimationHandle;

			break;

		case 4:

			// paint air
			paintSprite(g, 8, ints[8], spriteX + ints[9] + totalOffsetX, spriteY + ints[10] + totalOffsetY);

			break;
		}

		if (spriteHandle >= 0)
			paintSprite(g, totalOffsetX, totalOffsetY);

		// render content and other object external to the object
		switch (type)
		{
		case 1:

			// render ball of monkey
			objects[0].paint(g, spriteX + offsetX + DeviceConstants.MONKEY_OFFSETS[2], spriteY + offsetY
					+ DeviceConstants.MONKEY_OFFSETS[3] + angleOffset);

			break;

		case 2:
		{
			// render platform
			int frame = ints[16];
			if (booleans[0])
				frame += 4;

			int[] drawPoints = ints2[3];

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
					GameWorld.platformPivotImages[ints[32]].drawImage(g, spriteX + offsetX, spriteY
							+ GameWorld.PAINT_OFFSETS[0] + offsetY, 3);
				else
					GameWorld.platformTileImages[frame].drawImage(g, x0, GameWorld.PAINT_OFFSETS[0] + y0, 3);
			}
			break;
		}

		case 7:
		{
			// paint tiles
			int[] tiles = ints2[1];
			int y0_ = -(GameWorld.goalTileImages[0].height >> 1) + GameWorld.PAINT_OFFSETS[0];

			// start at left edge
			int currentX = spriteX - (spriteWidth >> 1);

			// paint begin tile
			GameWorld.getGoalTileImage(tiles[0]).drawImage(g, currentX + offsetX, spriteY + y0_ + offsetY);

			// go to middle image
			currentX += GameWorld.goalTileEndImages[0].width;

			g.drawImage(images[0], currentX + offsetX, spriteY + y0_ + offsetY, 20);

			// go to end image
			currentX = spriteX + (spriteWidth >> 1);

			// paint end tile
			GameWorld.getGoalTileImage(tiles[tiles.length - 1]).drawImage(g, currentX + offsetX, spriteY + y0_ + offsetY,
					24);
			break;
		}

		case 8:
		{
			// render curve points, create closed path if there is no direction connection in the last two points
			boolean connectLast = booleans[0];
			int x0, y0, x1, y1, x, y;

			for (int i = 0; i < ints2[0].length - 2; i += 2)
			{
				// retrieve two points on the path curve
				x0 = Engine.p2i(Engine.scale(ints2[0][i]));
				y0 = Engine.p2i(Engine.scale(ints2[0][i + 1]));
				// ints2[1] has one flag per point. A nonzero flag on the next point skips it and
				// draws to the point after. Running past the end links back to the first point and
				// suppresses the closing link.
				if (ints2[1][(i >> 1) + 1] == 0)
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
				if (ints2[1][i >> 1] == 0)
					GameWorld.trackEndImage.drawImage(g, x + offsetX, y + offsetY, 3);

				// end of end tile
				if (i == ints2[0].length - 4 && ints2[0][0] != ints2[0][i + 2] && ints2[0][1] != ints2[0][i + 3])
				{
					// retrieve last points of curve
					x = Engine.p2i(Engine.scale(ints2[0][i + 2]));
					y = Engine.p2i(Engine.scale(ints2[0][i + 3]));

					// paint curve tile
					GameWorld.trackEndImage.drawImage(g, x + offsetX, y + offsetY, 3);
				}
			}

			break;
		}

		case 11:
		{
			// render control points
			g.setColor(0x000000);
			int[] points = ints2[0];
			int[] chainOffsets = ints2[1];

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

		case 10:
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

		case 9:
			// render debris boxes
			if (ints[0] == 3)
			{
				// retrieve size
				int size = ints[2];

				// set particle color
				g.setColor(ints[3]);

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
		paintSprite(g, spriteHandle, animationHandle, x, y, 20);
	}

	public static void paintSprite(Graphics g, int spriteHandle, int animationHandle, int x, int y, int align)
	{
		AnimatedBitmap.drawImage(g, spriteHandle, animationHandle, x, y, align);
	}
}
