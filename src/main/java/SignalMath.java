/**
 * Static helpers: a weighted sum of counters in CacheRegistry2, a conditional reset of
 * MouseInputHandler.instance, and fixed-point sine and cosine tables filled once at class load.
 */
public class SignalMath {
	/**
	 * Adds the counter term chosen by each flag. With both flags false it returns 0 without
	 * checking guard; otherwise a wrong guard raises IllegalStateException, which, like any
	 * RuntimeException here, goes through SoundMixer.wrapError.
	 */
	public static int computeFlags(boolean includePrimary, boolean includeSecondary, int guard) {
		try {
			int total = 0;
			if (includePrimary) {
				if (guard != -249249572)
					throw new IllegalStateException();
				total += 1214867787 * CacheRegistry2.pendingPriorityCount + CacheRegistry2.priorityCount * -1165925;
			}
			if (includeSecondary) {
				if (guard != -249249572)
					throw new IllegalStateException();
				total += CacheRegistry2.requestCount * 351524551 + CacheRegistry2.pendingCount * -887226239;
			}
			return total;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e,
					new StringBuilder().append("ge.u(").append(')').toString());
		}
	}

	/**
	 * Construction never completes: the Error bypasses the RuntimeException handler.
	 */
	SignalMath() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e,
					new StringBuilder().append("ge.<init>(").append(')').toString());
		}
	}

	/**
	 * Clears MouseInputHandler.instance only when it is set and threshold exceeds 11776, holding
	 * the lock of the object being cleared.
	 */
	public static void clearCache(short threshold) {
		try {
			if (null != MouseInputHandler.instance) {
				if (threshold <= 11776)
					return;
				synchronized (MouseInputHandler.instance) {
					MouseInputHandler.instance = null;
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e,
					new StringBuilder().append("ge.z(").append(')').toString());
		}
	}

	public static PacketBuffer table;
	static final int[] sinTable = new int[2048];
	static final int[] cosTable = new int[2048];
	static final int TABLE_SIZE = 2048;
	static int[] scratch;

	public static final int FLAG_A = 1536;
	public static final int FLAG_B = 1280;
	public static final int FLAG_C = 256;
	public static final int FLAG_D = 512;
	public static final int FLAG_E = 768;
	public static final int FLAG_F = 65536;

	// Fixed-point (16.16) sine and cosine over a 2048-step full circle.
	static {
		// The int cast truncates toward zero, so results closer to zero than 1/65536 become 0
		// rather than rounding.
		double step = 0.0030679615757712823D;
		for (int i = 0; i < 2048; ++i) {
			SignalMath.sinTable[i] = (int) (65536.0D * Math.sin(i * step));
			SignalMath.cosTable[i] = (int) (65536.0D * Math.cos(i * step));
		}
	}
}
