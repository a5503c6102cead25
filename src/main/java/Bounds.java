/**
 * A tile box on one level (a platform or area of the scene); read as minX * -229344617,
 * minY * -1272979127, maxX * -952252275, maxY * 1365690249.
 */
public class Bounds {
    int minX;
    int minY;
    int maxX;
    int maxY;
    int level;

    /**
     * All five fields start at 0, which reads back as 0 through any multiplier.
     */
    Bounds() {
    }
}
