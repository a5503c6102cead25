/**
 * Base of the frame clocks (FrameTimer, RandomPool): each call sleeps until the next tick is due
 * and returns how many ticks to run. Its static handles dynamic-map chunks without terrain.
 */
public abstract class ScriptExecutor {

    /** Forgets the timing history; the next call runs one tick. */
    public abstract void reset();

    /** Same as reset. */
    public abstract void flush();

    /** Same as reset, with a guard argument. */
    public abstract void setLevel(int level);

    /**
     * Sleeps at least delay milliseconds and until the next step is due, then returns the
     * number of steps (of step milliseconds) to run, at most 10.
     */
    public abstract int evaluate(int step, int delay, int check);

    public abstract int scale(int step, int delay);

    public abstract int combine(int step, int delay);

    public abstract int measure(int step, int delay);

    public abstract int lookup(int step, int delay);

    /**
     * Flattens an 8 x 8 chunk of a dynamic map whose source region has no terrain: every tile of
     * the chunk on plane takes the height of the tile west of the chunk (or south of it, or 0 at
     * the map edge).
     */
    static final void propagateFlags(int plane, int x, int y, int guard) {
        int height;
        // Takes the height of the tile just west of the chunk when x > 0 and y lies on the
        // 104-tile map, otherwise the tile just south when y > 0 and x is on the map, otherwise 0;
        // chunk (0, 16) therefore copies tile (0, 15).
        if (x > 0 && y >= 0 && y < 104) {
            height = MapUtils.heights[plane][x - 1][y];
        } else if (y > 0 && x >= 0 && x < 104) {
            height = MapUtils.heights[plane][x][y - 1];
        } else {
            height = 0;
        }
        // Writes that one height over all 64 tiles and skips any outside 0..103, so a chunk
        // starting at x 100 only sets columns 100 to 103; the source tile lies outside the chunk,
        // so the loop never changes it.
        for (int tileX = x; tileX < x + 8; tileX++) {
            for (int tileY = y; tileY < y + 8; tileY++) {
                if (tileX >= 0 && tileX < 104 && tileY >= 0 && tileY < 104) {
                    MapUtils.heights[plane][tileX][tileY] = height;
                }
            }
        }
    }
}
