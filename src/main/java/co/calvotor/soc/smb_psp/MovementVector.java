/*
 * Mutable 2D integer vector used for movement; plus and minus return new vectors and leave both
 * operands unchanged, while setVector and scaleThis change this vector in place.
 */
package co.calvotor.soc.smb_psp;

public class MovementVector implements GameConstants {
	public int x;
	public int y;

	public MovementVector() {
		this.x = 0;
		this.y = 0;
	}

	public MovementVector(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public MovementVector(MovementVector mv) {
		this.x = mv.x;
		this.y = mv.y;
	}

	public void setVector(MovementVector mv) {
		this.x = mv.x;
		this.y = mv.y;
	}

	public void setVector(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public MovementVector minus(MovementVector mv) {
		return new MovementVector(this.x - mv.x, this.y - mv.y);
	}

	public MovementVector plus(MovementVector mv) {
		return new MovementVector(this.x + mv.x, this.y + mv.y);
	}

	/**
	 * Scales each axis separately through Engine.mulAcc and overwrites x and y.
	 */
	public void scaleThis(int factor) {
		this.x = Engine.mulAcc(this.x, factor);
		this.y = Engine.mulAcc(this.y, factor);
	}

	public MovementVector copy() {
		MovementVector retVector = new MovementVector();
		retVector.x = this.x;
		retVector.y = this.y;
		return retVector;
	}

	/**
	 * Exact zero test, unlike isZero, which also accepts values below ONE on both axes.
	 */
	public boolean isPreciseZero() {
		return this.x == 0 && this.y == 0;
	}

	// Fixed-point: below one whole unit on both axes
	public boolean isZero() {
		return Math.abs(this.x) < ONE && Math.abs(this.y) < ONE;
	}

	/**
	 * Passes the squared distance from the origin, from Engine.getDistance2, to Engine.sqrt.
	 */
	public int getLength() {
		return Engine.sqrt(Engine.getDistance2(0, 0, x, y));
	}

	public int getAngle() {
		return Engine.getAngle(0, 0, x, y);
	}

	public boolean isSameAs(MovementVector mv) {
		return this.x == mv.x && this.y == mv.y;
	}

	/**
	 * Compares each axis after Engine.p2i, so vectors that differ only in what p2i discards count
	 * as equal.
	 */
	public boolean isSameAsNoPrecision(MovementVector mv) {
		return Engine.p2i(this.x) == Engine.p2i(mv.x) && Engine.p2i(this.y) == Engine.p2i(mv.y);
	}
}
