/**
 * Clears the item definition caches (definitions, lit models and icon sprites) when the client
 * drops its cached data, e.g. on logout or a world change.
 */
public class SceneCache {
    SceneCache() {
    }

    static void reset(int guard) {
        AnimationSource.cache.clear();
        AnimationSource.modelCache.clear();
        AnimationSource.spriteCache.clear();
    }
}
