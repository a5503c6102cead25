/**
 * Key of a font in the fonts archive (archive 13), by group name; the loaded fonts are kept in a
 * map under these keys. Also holds the terrain ("m") group id of each region of the current map.
 */
public class CacheKey {
    /** Small plain font. */
    static final CacheKey indexA = new CacheKey("p11_full");
    /** Plain font. */
    static final CacheKey indexB = new CacheKey("p12_full");
    /** Bold font. */
    static final CacheKey indexC = new CacheKey("b12_full");

    /** Terrain group id of each loaded region, parallel to the region id list. */
    static int[] mapGroupIds;

    /** Group name in the fonts archive. */
    final String id;

    CacheKey(String id) {
        this.id = id;
    }

    /**
     * Every font the client loads at startup.
     */
    static CacheKey[] getKeys(byte guard) {
        // Returns a new array on each call, so changing it does not change the shared keys; the
        // order is small plain, plain, bold.
        return new CacheKey[] { indexA, indexB, indexC };
    }
}
