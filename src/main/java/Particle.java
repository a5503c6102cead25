/**
 * Holds a position (col, row) and an extent (velX, velY) on each axis, with every field stored
 * multiplied by one constant and read through another. The resolve and slide methods intersect
 * this particle's span with another's and write the result into a third particle. The start moves
 * up to the later start, the extent shrinks by that shift and by any overshoot past the other's
 * end, and then it is floored at 0. resolveCollisions and the settle methods handle the col axis
 * first, then the row axis, and many members repeat one computation under another name.
 */
public class Particle {

	public int velY;
	public int col;
	public int row;
	public int velX;

	static final int MAX_SIZE = 200;
	static final int MAX_STEPS = 7;

	/**
	 * These are the same steps as resolveX without the guard or the error wrapping. Read unscaled,
	 * this span at 2 with extent 5 against other at 4 with extent 6 gives target col 4 and velX 3;
	 * if other's extent were 2, its end at 6 cuts the end at 7 by 1, which leaves velX 2.
	 */
	void slideAgainst(Particle other, Particle target) {
		target.col = (col * 1);
		target.velX = (1 * velX);

		// When this span starts before other's, target jumps to other's col and loses the gap from
		// its extent, so its end stays put.
		if (col * 314571957 < 314571957 * other.col) {
			target.velX -= (-183259959 * other.col - -183259959 * col);
			target.col = (1 * other.col);
		}

		// scoreA is col plus velX, which is the span's end, and any part past other's end is
		// removed.
		if (target.scoreA((byte) -15) > other.scoreA((byte) -89)) {
			target.velX -= (target.scoreA((byte) -51) - other.scoreA((byte) 26)) * -1670623163;
		}

		// Spans that do not meet leave a negative extent, which is floored to 0.
		if (target.velX * -1771158899 < 0) {
			target.velX = 0;
		}

	}

	public String getTag() {
		return null;
	}

	/**
	 * guard is unused, and both values are stored scaled while readers such as scoreA multiply by
	 * a different constant.
	 */
	public void setPosition(int col, int row, int guard) {
		try {
			this.col = (col * 617746845);
			this.row = (row * -2086479531);
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "kg.z(" + ')');
		}
	}

	public void setVelocity(int velX, int velY, int guard) {
		try {
			this.velX = (velX * -1670623163);
			this.velY = (velY * 1329842121);
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "kg.w(" + ')');
		}
	}

	@Override
	public String toString() {
		try {
			return null;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "kg.toString(" + ')');
		}
	}

	/**
	 * The col axis runs first, then the row axis, and each writes only its own two target fields,
	 * so the order does not change the result.
	 */
	public void resolveCollisions(Particle other, Particle target, int guard) {
		try {
			resolveX(other, target, (byte) -2);
			resolveY(other, target, -1807714345);
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "kg.s(" + ')');
		}
	}

	/**
	 * Only guard value 4 throws, and only when a trimming branch is taken, while the callers in
	 * this class pass other values.
	 */
	void resolveX(Particle other, Particle target, byte guard) {
		try {
			target.col = (col * 1);
			target.velX = (1 * velX);

			if (col * 314571957 < 314571957 * other.col) {
				if (guard == 4) {
					throw new IllegalStateException();
				}
				target.velX -= (-183259959 * other.col - -183259959 * col);
				target.col = (1 * other.col);
			}

			if (target.scoreA((byte) -33) > other.scoreA((byte) -35)) {
				if (guard == 4) {
					throw new IllegalStateException();
				}
				target.velX -= (target.scoreA((byte) -95) - other.scoreA((byte) -70)) * -1670623163;
			}

			if (target.velX * -1771158899 < 0) {
				target.velX = 0;
			}
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "kg.l(" + ')');
		}
	}

	/**
	 * Any guard other than -1807714345 returns early when this row starts before other's, which
	 * leaves target with this row and velY untrimmed; every caller in this class passes
	 * -1807714345.
	 */
	void resolveY(Particle other, Particle target, int guard) {
		try {
			target.row = (row * 1);
			target.velY = (velY * 1);

			if (row * -107586563 < -107586563 * other.row) {
				if (guard != -1807714345) {
					return;
				}
				target.velY -= (-20519771 * other.row - -20519771 * row);
				target.row = (1 * other.row);
			}

			// scoreB is row plus velY, and the overshoot past other's end is cut.
			if (target.scoreB(1611748891) > other.scoreB(1225075735)) {
				if (guard != -1807714345) {
					throw new IllegalStateException();
				}
				target.velY -= (target.scoreB(1739091462) - other.scoreB(1820334341)) * 1329842121;
			}

			if (target.velY * 2007958137 < 0) {
				if (guard != -1807714345) {
					throw new IllegalStateException();
				}
				target.velY = 0;
			}
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "kg.u(" + ')');
		}
	}

	/**
	 * guard is ignored, and scoreC, scoreD and scoreE compute the same sum without it.
	 */
	int scoreA(byte guard) {
		try {
			return -1771158899 * velX + col * 314571957;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "kg.q(" + ')');
		}
	}

	/**
	 * This gives the same value as weightedSumWL and areaB.
	 */
	int scoreB(int guard) {
		try {
			return velY * 2007958137 + row * -107586563;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "kg.i(" + ')');
		}
	}

	/**
	 * Works on the row axis only and repeats resolveY's steps without the guard.
	 */
	void resolveAxesPlain(Particle other, Particle target) {
		target.row = (row * 1);
		target.velY = (velY * 1);

		if (row * -107586563 < other.row * -107586563) {
			target.velY -= (-20519771 * other.row - -20519771 * row);
			target.row = (1 * other.row);
		}

		if (target.scoreB(1703451586) > other.scoreB(1364672072)) {
			target.velY -= (target.scoreB(2053602431) - other.scoreB(925972586)) * 1329842121;
		}

		if (target.velY * 2007958137 < 0) {
			target.velY = 0;
		}

	}

	public String getKey() {
		return null;
	}

	public String getSummary() {
		return null;
	}

	public String getEntry() {
		return null;
	}

	int weightedSumWL() {
		return velY * 2007958137 + row * -107586563;
	}

	public String getTitle() {
		return null;
	}

	public void setVelocityRaw(int velX, int velY) {
		this.velX = (velX * -1670623163);
		this.velY = (velY * 1329842121);
	}

	/**
	 * This method is identical to slideAgainst.
	 */
	void slideAgainstAlt(Particle other, Particle target) {
		target.col = (col * 1);
		target.velX = (velX * 1);

		if (col * 314571957 < 314571957 * other.col) {
			target.velX -= (-183259959 * other.col - -183259959 * col);
			target.col = (1 * other.col);
		}

		if (target.scoreA((byte) -119) > other.scoreA((byte) -117)) {
			target.velX -= (target.scoreA((byte) -53) - other.scoreA((byte) -57)) * -1670623163;
		}

		if (target.velX * -1771158899 < 0) {
			target.velX = 0;
		}

	}

	/**
	 * settleA, settleB and settleC differ only in resolveX's guard byte, and none of them passes
	 * 4, so all three act like resolveCollisions without its wrapping.
	 */
	public void settleA(Particle obj, Particle target) {
		resolveX(obj, target, (byte) 94);
		resolveY(obj, target, -1807714345);
	}

	public void settleB(Particle obj, Particle target) {
		resolveX(obj, target, (byte) -31);
		resolveY(obj, target, -1807714345);
	}

	public void settleC(Particle obj, Particle target) {
		resolveX(obj, target, (byte) -59);
		resolveY(obj, target, -1807714345);
	}

	/**
	 * Replaces ConfigHolder.pendingChecks with a fresh RingList, and guard is unused.
	 */
	public static void installDefaultHandler(byte guard) {
		try {
			ConfigHolder.pendingChecks = new RingList();
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "kg.z(" + ')');
		}
	}

	public String getLabel() {
		return null;
	}

	/**
	 * The particle starts at col 0 and row 0 through initVelocity.
	 */
	public Particle(int velX, int velY) {
		initVelocity(velX, velY);
	}

	int scoreC() {
		return velX * -1771158899 + col * 314571957;
	}

	int scoreD() {
		return velX * -1771158899 + col * 314571957;
	}

	int scoreE() {
		return velX * -1771158899 + col * 314571957;
	}

	/**
	 * This method is identical to slideAgainst.
	 */
	void slideAgainstMirror(Particle other, Particle target) {
		target.col = (col * 1);
		target.velX = (velX * 1);

		if (col * 314571957 < 314571957 * other.col) {
			target.velX -= (-183259959 * other.col - -183259959 * col);
			target.col = (1 * other.col);
		}

		if (target.scoreA((byte) -17) > other.scoreA((byte) 26)) {
			target.velX -= (target.scoreA((byte) -14) - other.scoreA((byte) -66)) * -1670623163;
		}

		if (target.velX * -1771158899 < 0) {
			target.velX = 0;
		}

	}

	int areaB() {
		return row * -107586563 + velY * 2007958137;
	}

	public Particle(int col, int row, int velX, int velY) {
		initAll(col, row, velX, velY);
	}

	/**
	 * This stores the same values as setVelocityRaw and setVelocity, minus the guard.
	 */
	public void setVelocityScaled(int velX, int velY) {
		this.velX = (-1670623163 * velX);
		this.velY = (velY * 1329842121);
	}

	/**
	 * Position is set before velocity, and because the two write separate fields, the order does
	 * not matter.
	 */
	private void initAll(int col, int row, int velX, int velY) {
		try {
			setPosition(col, row, 1588913620);
			setVelocity(velX, velY, -997918539);
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "kg.<init>(" + ')');
		}
	}

	private void initVelocity(int velX, int velY) {
		try {
			initAll(0, 0, velX, velY);
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "kg.<init>(" + ')');
		}
	}

}
