/**
 * Shared definition cache that is emptied with the other definition caches.
 */
public class SharedCache {
    /**
     * Created once with argument 64 when the class loads and shared by all callers.
     */
    static LruCache entries = new LruCache(64);

    SharedCache() {
    }
}
