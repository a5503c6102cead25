/**
 * Shared definition cache that is emptied when the game state is reset.
 */
public class CacheHolder {
    /**
     * Static and shared, so one clear empties it for every user.
     */
    static LruCache cache = new LruCache(64);

    CacheHolder() {
    }
}
