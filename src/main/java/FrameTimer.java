/**
 * Paces a loop against a deadline held in lastNanos. Each pacing call sleeps until the deadline,
 * or for at least delay milliseconds, and then reports how many ticks are due, from 1 to 10,
 * moving the deadline forward one step per tick. If the loop is still behind after 10 ticks, the
 * deadline jumps to the current time, so the backlog is dropped rather than replayed. scale,
 * combine, measure and lookup share one body and evaluate adds a check argument. setLevel, flush,
 * reset and the constructor all restart the deadline at the current time.
 */
public class FrameTimer extends ScriptExecutor {
	// Stored multiplied by an encoding constant; read back with the matching inverse.
	long lastNanos;

	// Sleeps until the next tick is due and returns how many ticks to run (at most 10).
	@Override
	public int scale(int step, int delay) {
		// delay is widened to long before the multiply, so large delays do not overflow int; delay
		// 5 gives 5000000 nanoseconds.
		long unit = delay * 1000000L;
		long remaining = lastNanos * 8091709939901434705L - System.nanoTime();
		// The clamp makes the call sleep at least delay milliseconds even when the deadline has
		// passed. With delay 1 and the deadline 0.3 ms away, it sleeps 1 ms.
		if (remaining < unit)
			remaining = unit;
		// The division truncates, so 1.9 ms of remaining time becomes a 1 ms sleep.
		SlotScheduler.sleepMillis(remaining / 1000000L);
		long nanoTime = System.nanoTime();
		int count = 0;
		// The first tick is always counted. Further ticks count only while the advanced deadline
		// is still before the time read after the sleep.
		while (count < 10 && (count < 1 || lastNanos * 8091709939901434705L < nanoTime)) {
			count++;
			lastNanos += step * -7804650108017045952L;
		}
		// Reached only when 10 ticks were not enough to catch up.
		if (8091709939901434705L * lastNanos < nanoTime)
			lastNanos = nanoTime * -2166633236339515983L;
		return count;
	}

	@Override
	public void setLevel(int level) {
		try {
			lastNanos = System.nanoTime() * -2166633236339515983L;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ez.z(" + ')');
		}
	}

	FrameTimer() {
		try {
			lastNanos = System.nanoTime() * -2166633236339515983L;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ez.<init>(" + ')');
		}
	}

	@Override
	public void flush() {
		lastNanos = System.nanoTime() * -2166633236339515983L;
	}

	@Override
	public int combine(int step, int delay) {
		long unit = delay * 1000000L;
		long remaining = lastNanos * 8091709939901434705L - System.nanoTime();
		if (remaining < unit)
			remaining = unit;
		SlotScheduler.sleepMillis(remaining / 1000000L);
		long nanoTime = System.nanoTime();
		int count = 0;
		while (count < 10 && (count < 1 || lastNanos * 8091709939901434705L < nanoTime)) {
			count++;
			lastNanos += step * -7804650108017045952L;
		}
		if (8091709939901434705L * lastNanos < nanoTime)
			lastNanos = nanoTime * -2166633236339515983L;
		return count;
	}

	/**
	 * Any check at or below 2109614197 ends in an IllegalStateException, passed through
	 * SoundMixer.wrapError at the latest on the first loop pass. Larger values give the same
	 * result as scale.
	 */
	@Override
	public int evaluate(int step, int delay, int check) {
		try {
			long unit = delay * 1000000L;
			long remaining = lastNanos * 8091709939901434705L - System.nanoTime();
			if (remaining < unit)
				if (check <= 2109614197)
					throw new IllegalStateException();
				else
					remaining = unit;
			SlotScheduler.sleepMillis(remaining / 1000000L);
			long nanoTime = System.nanoTime();
			int count = 0;
			while (count < 10) {
				if (check <= 2109614197)
					throw new IllegalStateException();
				if (count >= 1) {
					if (check <= 2109614197)
						throw new IllegalStateException();
					if (lastNanos * 8091709939901434705L >= nanoTime)
						break;
					if (check <= 2109614197)
						throw new IllegalStateException();
				}
				count++;
				lastNanos += step * -7804650108017045952L;
			}
			if (8091709939901434705L * lastNanos < nanoTime)
				if (check <= 2109614197)
					throw new IllegalStateException();
				else
					lastNanos = nanoTime * -2166633236339515983L;
			return count;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ez.w(" + ')');
		}
	}

	@Override
	public int measure(int step, int delay) {
		long unit = delay * 1000000L;
		long remaining = lastNanos * 8091709939901434705L - System.nanoTime();
		if (remaining < unit)
			remaining = unit;
		SlotScheduler.sleepMillis(remaining / 1000000L);
		long nanoTime = System.nanoTime();
		int count = 0;
		while (count < 10 && (count < 1 || lastNanos * 8091709939901434705L < nanoTime)) {
			count++;
			lastNanos += step * -7804650108017045952L;
		}
		if (8091709939901434705L * lastNanos < nanoTime)
			lastNanos = nanoTime * -2166633236339515983L;
		return count;
	}

	@Override
	public int lookup(int step, int delay) {
		long unit = delay * 1000000L;
		long remaining = lastNanos * 8091709939901434705L - System.nanoTime();
		if (remaining < unit)
			remaining = unit;
		SlotScheduler.sleepMillis(remaining / 1000000L);
		long nanoTime = System.nanoTime();
		int count = 0;
		while (count < 10 && (count < 1 || lastNanos * 8091709939901434705L < nanoTime)) {
			count++;
			lastNanos += step * -7804650108017045952L;
		}
		if (8091709939901434705L * lastNanos < nanoTime)
			lastNanos = nanoTime * -2166633236339515983L;
		return count;
	}

	@Override
	public void reset() {
		lastNanos = System.nanoTime() * -2166633236339515983L;
	}

	/**
	 * Restarts the frame clock of the game loop (RenderUtil.renderer) from now, so that after a
	 * long blocking job (map loading) the loop does not try to catch up on the missed ticks.
	 */
	static void tick(int guard) {
		if (RenderUtil.renderer != null) {
			RenderUtil.renderer.reset();
		}
	}
}
