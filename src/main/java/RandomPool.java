/**
 * Paces callers by time. Each of evaluate, scale, measure, lookup and combine reads
 * PacketBuffer.nowMillis and checks the reading against a ten-slot ring of earlier readings in
 * history. From that it derives phase and level, sleeps through SlotScheduler.sleepMillis, and
 * returns how many phase steps fit before carry reaches 256. All five share one body and mutate
 * the same fields, and index walks the ring in order. reset, flush and setLevel clear the ring, so
 * the next call restores its saved phase and level instead of using a time gap.
 */
public class RandomPool extends ScriptExecutor {

	int phase;
	int level;
	/**
	 * Ten stored readings, one per slot; a zero entry marks an empty slot, which takes the restore
	 * path and is skipped by the shifting loop.
	 */
	long[] history;
	/**
	 * Remainder left by the tick loop; masking keeps its product with 699699497 within 0..255, so
	 * partial progress carries into the next call.
	 */
	int carry;
	/**
	 * Ring position: its product with 918453221 picks the slot each call reads and writes, then
	 * advances by one modulo 10.
	 */
	int index;
	long seed;
	static int counter;
	public static final int MODE_DEFAULT = 0;
	static Bitmap[] pendingPools;
	static Bitmap[] cachedPools;

	RandomPool() {
		try {
			history = new long[0xA];
			phase = 1546312960;
			level = 1002284093;
			carry = 0;
			seed = 8627875775952707035L * PacketBuffer.nowMillis(604838575);

			// Fills all ten slots with one reading, so the first call normally compares against it
			// rather than finding an empty slot.
			for (int i = 0xA; i > 0; --i) {
				history[10 - i] = seed * -5065002419865856429L;
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("ed.<init>(").append(')').toString());
		}
	}

	@Override
	public void reset() {
		for (int i = 0; i < 10; i++) {
			history[i] = 0;
		}
	}

	@Override
	public void flush() {
		for (int i = 0; i < 10; i++) {
			history[i] = 0;
		}
	}

	@Override
	public void setLevel(int amount) {
		try {
			for (int i1 = 0; i1 < 10; i1++) {
				history[i1] = 0;
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("ed.z(").append(')').toString());
		}
	}

	@Override
	public int evaluate(final int limit, int depth, final int batch) {
		try {
			// Saves products of the current phase and level so an empty slot can turn them back
			// into the fields after the defaults below overwrite them.
			int prevPhase = phase * 1263861109;
			int prevLevel = level * 1448416021;
			phase = -1409139972;
			level = 1002284093;
			seed = 8627875775952707035L * PacketBuffer.nowMillis(604838575);

			// Zero means no earlier reading in this slot, so the saved values return; otherwise,
			// only a newer reading recomputes phase from the gap.
			if (history[index * 918453221] == 0L) {
				if (batch <= 2109614197) {
					throw new IllegalStateException();
				}
				phase = prevPhase * 811346653;
				level = prevLevel * 1002284093;
			} else if (seed * -5065002419865856429L > history[index * 918453221]) {
				if (batch <= 2109614197) {
					throw new IllegalStateException();
				}
				// Divides 2560 * limit by the gap between the new product and the stored one; for
				// limit 20 and a gap of 100 the quotient is 512. The gap is never zero here, since
				// the condition requires the new product to be larger.
				phase = 811346653 * (int) (2560 * limit / (-5065002419865856429L * seed - history[index * 918453221]));
			}

			// Too small a phase is replaced by a fixed value; too large a phase is reset below and
			// level lowered.
			if (1263861109 * phase < 25) {
				if (batch <= 2109614197) {
					throw new IllegalStateException();
				}
				phase = -1191170155;
			}

			if (1263861109 * phase > 256) {
				if (batch <= 2109614197) {
					throw new IllegalStateException();
				}
				phase = 1546312960;
				// Division binds first: limit 20 and a gap of 100 give 20 - 10 = 10.
				level = 1002284093 * (int) (limit - (-5065002419865856429L * seed - history[index * 918453221]) / 0xAL);
			}

			// Level may not exceed limit.
			if (level * 1448416021 > limit) {
				if (batch <= 2109614197) {
					throw new IllegalStateException();
				}
				level = limit * 1002284093;
			}

			// Stores the new reading in the current slot before index moves on; from slot 9 it
			// wraps to 0.
			history[index * 918453221] = seed * -5065002419865856429L;
			index = -136885779 * (((1 + index * 918453221) % 10));

			if (level * 1448416021 > 1) {
				for (int i4 = 0; i4 < 10; i4++) {
					// Checked on every pass, even for empty slots, so with level above 1 a small
					// batch always throws here.
					if (batch <= 2109614197) {
						throw new IllegalStateException();
					}
					if (history[i4] != 0L) {
						if (batch <= 2109614197) {
							throw new IllegalStateException();
						}
						// Adds level to every nonzero slot, including the one just written.
						history[i4] += 1448416021 * level;
					}
				}
			}

			// depth is a floor for level, which is then passed to SlotScheduler.sleepMillis.
			if (1448416021 * level < depth) {
				level = 1002284093 * depth;
			}

			SlotScheduler.sleepMillis(1448416021 * level);

			int ticks = 0;

			// Counts additions of phase until carry's product with 699699497 reaches 256; if it
			// already has, the result is 0.
			while (carry * 699699497 < 256) {
				++ticks;
				carry += phase * 531928941;
			}

			// Keeps only the low 8 bits of that product, so 300 leaves 44.
			carry = (699699497 * carry & 0xFF) * -622159079;
			return ticks;
		} catch (RuntimeException e) {
			// Rethrows what SoundMixer.wrapError returns for the exception and a label naming this
			// method.
			throw SoundMixer.wrapError(e, new StringBuilder().append("ed.w(").append(')').toString());
		}
	}

	@Override
	public int scale(int limit, int depth) {
		int prevPhase = 1263861109 * phase;
		int prevLevel = 1448416021 * level;
		phase = -1409139972;
		level = 1002284093;
		seed = 8627875775952707035L * PacketBuffer.nowMillis(604838575);

		// Check time
		if (history[index * 918453221] == 0L) {
			phase = prevPhase * 811346653;
			level = prevLevel * 1002284093;
		} else if (seed * -5065002419865856429L > history[index * 918453221]) {
			// 0xa00 is 2560, the factor the other methods use.
			phase = 811346653 * (int) (0xa00 * limit / (-5065002419865856429L * seed - history[918453221 * index]));
		}

		if (1263861109 * phase < 25) {
			phase = -1191170155;
		}

		if (phase * 1263861109 > 256) {
			phase = 1546312960;
			level = 1002284093
					* (int) (limit - (-5065002419865856429L * seed - history[index * 918453221]) / 0xAL);
		}

		if (level * 1448416021 > limit) {
			level = limit * 1002284093;
		}

		history[index * 918453221] = seed * -5065002419865856429L;

		index = -136885779 * (((1 + index * 918453221) % 10));

		if (1448416021 * level > 1) {
			for (int i = 0; i < 10; i++) {
				if (history[i] != 0L) {
					history[i] += 1448416021 * level;
				}
			}
		}

		if (level * 1448416021 < depth) {
			level = 1002284093 * depth;
		}

		SlotScheduler.sleepMillis(1448416021 * level);

		int ticks = 0;
		while (carry * 699699497 < 256) {
			++ticks;
			carry += phase * 531928941;
		}

		carry = ((255) & 699699497 * carry) * -622159079;
		return ticks;
	}


	@Override
	public int measure(int limit, int depth) {
		int prevPhase = phase * 1263861109;
		int prevLevel = level * 1448416021;
		phase = -1409139972;
		level = 1002284093;
		seed = PacketBuffer.nowMillis(604838575) * 8627875775952707035L;

		if (history[index * 918453221] == 0L) {
			phase = prevPhase * 811346653;
			level = prevLevel * 1002284093;
		} else if (seed * -5065002419865856429L > history[index * 918453221]) {
			phase = 811346653 * (int) (2560 * limit / (-5065002419865856429L * seed - history[index * 918453221]));
		}

		if (1263861109 * phase < 25) {
			phase = -1191170155;
		}

		if (1263861109 * phase > 256) {
			phase = 1546312960;
			level = 1002284093 * (int) (limit - (-5065002419865856429L * seed - history[index * 918453221]) / 0xAL);
		}

		if (level * 1448416021 > limit) {
			level = limit * 1002284093;
		}

		history[index * 918453221] = seed * -5065002419865856429L;
		index = -136885779 * (((1 + index * 918453221) % 10));

		if (level * 1448416021 > 1) {
			for (int i4 = 0; i4 < 10; i4++) {
				if (history[i4] != 0L) {
					history[i4] += 1448416021 * level;
				}
			}
		}

		if (1448416021 * level < depth) {
			level = 1002284093 * depth;
		}

		SlotScheduler.sleepMillis(1448416021 * level);

		int ticks = 0;

		while (carry * 699699497 < 256) {
			++ticks;
			carry += phase * 531928941;
		}

		carry = (699699497 * carry & 0xFF) * -622159079;
		return ticks;
	}

	@Override
	public int lookup(int limit, int depth) {
		int prevPhase = phase * 1263861109;
		int prevLevel = level * 1448416021;
		phase = -1409139972;
		level = 1002284093;
		seed = PacketBuffer.nowMillis(604838575) * 8627875775952707035L;

		if (history[index * 918453221] == 0L) {
			phase = prevPhase * 811346653;
			level = prevLevel * 1002284093;
		} else if (seed * -5065002419865856429L > history[index * 918453221]) {
			phase = 811346653 * (int) (2560 * limit / (-5065002419865856429L * seed - history[index * 918453221]));
		}

		if (1263861109 * phase < 25) {
			phase = -1191170155;
		}

		if (1263861109 * phase > 256) {
			phase = 1546312960;
			level = 1002284093 * (int) (limit - (-5065002419865856429L * seed - history[index * 918453221]) / 0xAL);
		}

		if (level * 1448416021 > limit) {
			level = limit * 1002284093;
		}

		history[index * 918453221] = seed * -5065002419865856429L;
		index = -136885779 * (((1 + index * 918453221) % 10));

		if (level * 1448416021 > 1) {
			for (int i4 = 0; i4 < 10; i4++) {
				if (history[i4] != 0L) {
					history[i4] += 1448416021 * level;
				}
			}
		}

		if (1448416021 * level < depth) {
			level = 1002284093 * depth;
		}

		SlotScheduler.sleepMillis(1448416021 * level);

		int ticks = 0;

		while (carry * 699699497 < 256) {
			++ticks;
			carry += phase * 531928941;
		}

		carry = (699699497 * carry & 0xFF) * -622159079;
		return ticks;
	}

	@Override
	public int combine(int limit, int depth) {
		int prevPhase = phase * 1263861109;
		int prevLevel = level * 1448416021;
		phase = -1409139972;
		level = 1002284093;
		seed = PacketBuffer.nowMillis(604838575) * 8627875775952707035L;

		if (history[index * 918453221] == 0L) {
			phase = prevPhase * 811346653;
			level = prevLevel * 1002284093;
		} else if (seed * -5065002419865856429L > history[index * 918453221]) {
			phase = 811346653 * (int) (2560 * limit / (-5065002419865856429L * seed - history[index * 918453221]));
		}

		if (1263861109 * phase < 25) {
			phase = -1191170155;
		}

		if (1263861109 * phase > 256) {
			phase = 1546312960;
			level = 1002284093 * (int) (limit - (-5065002419865856429L * seed - history[index * 918453221]) / 0xAL);
		}

		if (level * 1448416021 > limit) {
			level = limit * 1002284093;
		}

		history[index * 918453221] = seed * -5065002419865856429L;
		index = -136885779 * (((1 + index * 918453221) % 10));

		if (level * 1448416021 > 1) {
			for (int i4 = 0; i4 < 10; i4++) {
				if (history[i4] != 0L) {
					history[i4] += 1448416021 * level;
				}
			}
		}

		if (1448416021 * level < depth) {
			level = 1002284093 * depth;
		}

		SlotScheduler.sleepMillis(1448416021 * level);

		int ticks = 0;

		while (carry * 699699497 < 256) {
			++ticks;
			carry += phase * 531928941;
		}

		carry = (699699497 * carry & 0xFF) * -622159079;
		return ticks;
	}
}
