/**
 * Mouse recorder, run on its own thread from the end of startup: every 50 ms it stores the mouse
 * position and time, up to 500 samples, until the client takes them. Also holds the zone-update
 * base X and the reset of the item definition caches.
 */
public class Registry implements Runnable {
    /** Zone base X in scene tiles; stored as value * -1611504493, read with * -245212773. */
    static int baseX;

    /** False stops the recording thread. */
    volatile boolean running = true;
    /** Guards the sample arrays and count. */
    final Object lock = new Object();
    /** Samples stored so far. */
    int count;
    /**
     * These are parallel arrays: index i of xs, ys and times is one sample, and only indexes below
     * count are valid.
     */
    final int[] xs = new int[500];
    final int[] ys = new int[500];
    final long[] times = new long[500];

    Registry() {
    }

    /**
     * Samples once per 50 ms while running is true. Once 500 samples (about 25 seconds) are held,
     * new positions are dropped until count is lowered elsewhere.
     */
    public void run() {
        while (this.running) {
            synchronized (this.lock) {
                if (this.count < 500) {
                    this.xs[this.count] = MouseInputHandler.mouseX * 1905746791;
                    this.ys[this.count] = MouseInputHandler.mouseY * -1193765943;
                    this.times[this.count] = PacketBuffer.nowMillis(604838575);
                    ++this.count;
                }
            }
            // The sleep is outside the synchronized block, so the lock stays free for the reader
            // between samples.
            SlotScheduler.sleepMillis(50L);
        }
    }

    /**
     * Drops every cached item definition, model and sprite.
     */
    static void reset(byte guard) {
        // All three caches are emptied in one call, so later lookups rebuild every entry.
        AnimationSource.cache.clear();
        AnimationSource.modelCache.clear();
        AnimationSource.spriteCache.clear();
    }
}
