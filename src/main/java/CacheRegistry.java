/**
 * random.dat (the 24-byte machine identifier kept beside the cache), and a small definition
 * cache that is cleared as a whole.
 */
public class CacheRegistry {
    /** random.dat, opened by CacheIndexType.openRandomDat. */
    static BufferedRandomStream randomStore;
    /**
     * entries, queue and index are separate containers, each built with 64; nothing here links
     * them, and size starts at 0.
     */
    static LruCache entries = new LruCache(64);
    static LruCache queue = new LruCache(64);
    static NodeTable index = new NodeTable(64);
    static int size;

    CacheRegistry() {
    }
}
