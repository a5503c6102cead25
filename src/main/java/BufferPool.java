/**
 * Recycles byte arrays so callers can reuse them instead of allocating new ones. Three fixed tiers
 * hold arrays of length 100, 5000 and 30000, and initPool can add configurable tiers with their
 * own lengths and capacities. Each tier is a stack. Obtain methods pop from the first tier that
 * fits, checking the fixed tiers smallest first and then the configured tiers in array order, and
 * allocate a new array when none fits. Release methods push an array onto the tier matching its
 * exact length if that tier has room, and otherwise drop it. Every method touching the shared
 * counts and stacks is synchronized on the class.
 */
public class BufferPool {
	/**
	 * Installs the configurable tiers and replaces any earlier ones; arrays they held are dropped
	 * because every count restarts at zero. A null for either argument disables configurable
	 * tiers. sizes[i] is the array length of tier i and capacities[i] how many arrays it may
	 * store, so capacities must be at least as long as sizes or the loop throws. sizes is kept by
	 * reference, so later writes to it change the pool.
	 */
	public static void initPool(int[] sizes, int[] capacities) {
		if (null == sizes || null == capacities) {
			pooledSizes = null;
			pooledCounts = null;
			pooledBuffers = null;
		} else {
			pooledSizes = sizes;
			pooledCounts = new int[sizes.length];
			pooledBuffers = new byte[sizes.length][][];
			for (int i = 0; i < pooledSizes.length; i++)
				pooledBuffers[i] = new byte[capacities[i]][];
		}
	}

	/**
	 * Same installation as initPool, so either method sets up the configurable tiers.
	 */
	public static void initPoolSecondary(int[] sizes, int[] capacities) {
		if (null == sizes || null == capacities) {
			pooledSizes = null;
			pooledCounts = null;
			pooledBuffers = null;
		} else {
			pooledSizes = sizes;
			pooledCounts = new int[sizes.length];
			pooledBuffers = new byte[sizes.length][][];
			for (int i = 0; i < pooledSizes.length; i++)
				pooledBuffers[i] = new byte[capacities[i]][];
		}
	}

	/**
	 * Same installation as initPool.
	 */
	public static void initPoolTertiary(int[] sizes, int[] capacities) {
		if (null == sizes || null == capacities) {
			pooledSizes = null;
			pooledCounts = null;
			pooledBuffers = null;
		} else {
			pooledSizes = sizes;
			pooledCounts = new int[sizes.length];
			pooledBuffers = new byte[sizes.length][][];
			for (int i = 0; i < pooledSizes.length; i++)
				pooledBuffers[i] = new byte[capacities[i]][];
		}
	}

	// The stored counts are encoded; the real count is the field times its multiplier.
	static synchronized byte[] obtainBuffer(int size, boolean allowLarger, int guard) {
		// Returns an array of exactly size, or with allowLarger possibly a longer pooled one.
		// Example: size 3000 with allowLarger skips the 100 tier and returns a 5000-length array
		// if that tier holds any; without allowLarger, only a pooled array of exactly 3000 or a
		// fresh one is returned. Any RuntimeException is passed to SoundMixer.wrapError and the
		// result is thrown.
		try {
			// A wrong guard always ends in an IllegalStateException before any array is handed
			// out. Size 100 passes here but hits the check inside the small-tier branch or the
			// next check below.
			if (100 != size && guard != -2010983682)
				throw new IllegalStateException();
			if ((100 == size || (size < 100 && allowLarger)) && -1482189207 * smallCount > 0) {
				if (guard != -2010983682)
					throw new IllegalStateException();
				// Pops the small stack: the count is lowered first, then the new top slot is read
				// and cleared so the pool keeps no second reference to an array the caller now
				// owns.
				byte[] buffer = smallBuffers[(smallCount -= 1670339033) * -1482189207];
				smallBuffers[smallCount * -1482189207] = null;
				return buffer;
			}
			if (5000 != size && guard != -2010983682)
				throw new IllegalStateException();
			if ((5000 == size || (size < 5000 && allowLarger)) && mediumCount * -2077994379 > 0) {
				if (guard != -2010983682)
					throw new IllegalStateException();
				byte[] buffer = mediumBuffers[(mediumCount -= -867865123) * -2077994379];
				mediumBuffers[-2077994379 * mediumCount] = null;
				return buffer;
			}
			if (30000 != size && guard != -2010983682)
				throw new IllegalStateException();
			if ((30000 == size || (size < 30000 && allowLarger)) && 298568903 * largeCount > 0) {
				if (guard != -2010983682)
					throw new IllegalStateException();
				byte[] buffer = largeBuffers[(largeCount -= -468503305) * 298568903];
				largeBuffers[298568903 * largeCount] = null;
				return buffer;
			}
			// Configured tiers are scanned only after all three fixed tiers miss. The first tier
			// in array order that fits and holds an array wins, so with allowLarger an unsorted
			// sizes array can yield a longer array than needed.
			if (pooledBuffers != null) {
				for (int i = 0; i < pooledSizes.length; i++) {
					if (guard != -2010983682)
						throw new IllegalStateException();
					if (size == pooledSizes[i] || (size < pooledSizes[i] && allowLarger)) {
						if (guard != -2010983682)
							throw new IllegalStateException();
						if (pooledCounts[i] > 0) {
							if (guard != -2010983682)
								throw new IllegalStateException();
							byte[] buffer = pooledBuffers[i][--pooledCounts[i]];
							pooledBuffers[i][pooledCounts[i]] = null;
							return buffer;
						}
					}
				}
			}
			// Nothing pooled fits. With allowLarger, the new array takes the length of the first
			// configured tier that is at least size and still has room, so a later release stores
			// it there. Example: tiers 2048 and 8192, with 2048 full and size 1500, give a new
			// 8192-length array.
			if (allowLarger && null != pooledSizes) {
				if (guard != -2010983682)
					throw new IllegalStateException();
				for (int i = 0; i < pooledSizes.length; i++) {
					if (guard != -2010983682)
						throw new IllegalStateException();
					if (size <= pooledSizes[i]) {
						if (guard != -2010983682)
							throw new IllegalStateException();
						if (pooledCounts[i] < pooledBuffers[i].length)
							return new byte[pooledSizes[i]];
					}
				}
			}
			// Fallback: a fresh array of exactly size, not tracked by the pool.
			return new byte[size];
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e,
					new StringBuilder().append("gg.w(").append(')').toString());
		}
	}

	/**
	 * Construction never completes: the thrown Error is not a RuntimeException, so the catch does
	 * not run and the Error propagates.
	 */
	BufferPool() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e,
					new StringBuilder().append("gg.<init>(").append(')').toString());
		}
	}

	/**
	 * Same tier search and fallback as obtainBuffer, but with no guard check, and a
	 * RuntimeException such as a bad index escapes unwrapped.
	 */
	static synchronized byte[] obtainBufferUnlocked(int size, boolean allowLarger) {
		if ((100 == size || (size < 100 && allowLarger)) && -1482189207 * smallCount > 0) {
			byte[] buffer = smallBuffers[(smallCount -= 1670339033) * -1482189207];
			smallBuffers[smallCount * -1482189207] = null;
			return buffer;
		}
		if ((5000 == size || (size < 5000 && allowLarger)) && mediumCount * -2077994379 > 0) {
			byte[] buffer = mediumBuffers[(mediumCount -= -867865123) * -2077994379];
			mediumBuffers[-2077994379 * mediumCount] = null;
			return buffer;
		}
		if ((30000 == size || (size < 30000 && allowLarger)) && 298568903 * largeCount > 0) {
			byte[] buffer = largeBuffers[(largeCount -= -468503305) * 298568903];
			largeBuffers[298568903 * largeCount] = null;
			return buffer;
		}
		if (pooledBuffers != null) {
			for (int i = 0; i < pooledSizes.length; i++) {
				if ((size == pooledSizes[i] || (size < pooledSizes[i] && allowLarger))
						&& pooledCounts[i] > 0) {
					byte[] buffer = pooledBuffers[i][--pooledCounts[i]];
					pooledBuffers[i][pooledCounts[i]] = null;
					return buffer;
				}
			}
		}
		if (allowLarger && null != pooledSizes) {
			for (int i = 0; i < pooledSizes.length; i++) {
				if (size <= pooledSizes[i]
						&& pooledCounts[i] < pooledBuffers[i].length)
					return new byte[pooledSizes[i]];
			}
		}
		return new byte[size];
	}

	/**
	 * Same behaviour as obtainBufferUnlocked.
	 */
	static synchronized byte[] obtainBufferPooled(int size, boolean allowLarger) {
		if ((100 == size || (size < 100 && allowLarger)) && -1482189207 * smallCount > 0) {
			byte[] buffer = smallBuffers[(smallCount -= 1670339033) * -1482189207];
			smallBuffers[smallCount * -1482189207] = null;
			return buffer;
		}
		if ((5000 == size || (size < 5000 && allowLarger))
				&& mediumCount * -2077994379 > 0) {
			byte[] buffer = mediumBuffers[(mediumCount -= -867865123) * -2077994379];
			mediumBuffers[-2077994379 * mediumCount] = null;
			return buffer;
		}
		if ((30000 == size || (size < 30000 && allowLarger))
				&& 298568903 * largeCount > 0) {
			byte[] buffer = largeBuffers[(largeCount -= -468503305) * 298568903];
			largeBuffers[298568903 * largeCount] = null;
			return buffer;
		}
		if (pooledBuffers != null) {
			for (int i = 0; i < pooledSizes.length; i++) {
				if ((size == pooledSizes[i] || (size < pooledSizes[i] && allowLarger))
						&& pooledCounts[i] > 0) {
					byte[] buffer = pooledBuffers[i][--pooledCounts[i]];
					pooledBuffers[i][pooledCounts[i]] = null;
					return buffer;
				}
			}
		}
		if (allowLarger && null != pooledSizes) {
			for (int i = 0; i < pooledSizes.length; i++) {
				if (size <= pooledSizes[i]
						&& pooledCounts[i] < pooledBuffers[i].length)
					return new byte[pooledSizes[i]];
			}
		}
		return new byte[size];
	}

	/**
	 * Exact-length request: allowLarger is false, and the guard passed is the one obtainBuffer
	 * accepts.
	 */
	static synchronized byte[] getBuffer(int size) {
		return obtainBuffer(size, false, -2010983682);
	}

	/**
	 * Same exact-length request as getBuffer.
	 */
	static synchronized byte[] borrowBuffer(int size) {
		return obtainBuffer(size, false, -2010983682);
	}

	/**
	 * Same exact-length request as getBuffer.
	 */
	static synchronized byte[] borrowBufferAlt(int size) {
		return obtainBuffer(size, false, -2010983682);
	}

	/**
	 * A null buffer throws NullPointerException. A length-100 array is stored while the small
	 * stack holds fewer than 1000, with limits of 250 and 50 for the 5000 and 30000 stacks. When a
	 * fixed stack is full the chain falls through to the configured tiers, so a tier of the same
	 * length can still take the array. An array that no tier with room matches is not stored.
	 */
	static synchronized void releaseBuffer(byte[] buffer) {
		if (100 == buffer.length && smallCount * -1482189207 < 1000) {
			// The count is raised before the store, so the array lands just below the new top, the
			// slot obtainBuffer pops next.
			smallBuffers[(smallCount += 1670339033) * -1482189207 - 1] = buffer;
		} else if (buffer.length == 5000 && mediumCount * -2077994379 < 250) {
			mediumBuffers[(mediumCount -= 867865123) * -2077994379 - 1] = buffer;
		} else if (buffer.length == 30000 && 298568903 * largeCount < 50) {
			largeBuffers[(largeCount -= 468503305) * 298568903 - 1] = buffer;
		} else if (pooledBuffers != null) {
			for (int i = 0; i < pooledSizes.length; i++) {
				if (pooledSizes[i] == buffer.length
						&& pooledCounts[i] < pooledBuffers[i].length) {
					// Stores at the current count and then increments it, mirroring the
					// pre-decrement pop on the obtain side.
					pooledBuffers[i][pooledCounts[i]++] = buffer;
					return;
				}
			}
		}
	}

	/**
	 * Same release rules as releaseBuffer.
	 */
	static synchronized void releaseBufferAlt(byte[] buffer) {
		if (100 == buffer.length && smallCount * -1482189207 < 1000) {
			smallBuffers[(smallCount += 1670339033) * -1482189207 - 1] = buffer;
		} else if (buffer.length == 5000 && mediumCount * -2077994379 < 250) {
			mediumBuffers[(mediumCount -= 867865123) * -2077994379 - 1] = buffer;
		} else if (buffer.length == 30000 && 298568903 * largeCount < 50) {
			largeBuffers[(largeCount -= 468503305) * 298568903 - 1] = buffer;
		} else if (pooledBuffers != null) {
			for (int i = 0; i < pooledSizes.length; i++) {
				if (pooledSizes[i] == buffer.length
						&& pooledCounts[i] < pooledBuffers[i].length) {
					pooledBuffers[i][pooledCounts[i]++] = buffer;
					return;
				}
			}
		}
	}

	static final int SIZE_MULTIPLIER = 2;
	static int smallCount = 0;
	static int mediumCount = 0;
	static int largeCount = 0;
	/**
	 * Stack storage for the fixed tiers; the lengths 1000, 250 and 50 equal the limits the release
	 * methods check, so a store stays in bounds.
	 */
	static byte[][] smallBuffers = new byte[1000][];
	static byte[][] mediumBuffers = new byte[250][];
	static byte[][] largeBuffers = new byte[50][];
	/**
	 * Configured-tier state set by initPool: lengths, counts currently stored, and per-tier
	 * stacks. All three are null while configured tiers are disabled.
	 */
	static int[] pooledSizes;
	static int[] pooledCounts;
	static byte[][][] pooledBuffers;
}
