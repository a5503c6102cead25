/**
 * Clears the definition caches that ShutdownHelper.resetSubsystems does not name one by one (enum,
 * client string variable, health-bar and the small single-field definitions), when the client
 * drops its cached data, e.g. on logout or a world change. Item caches are cleared by
 * Registry.reset.
 */
public class SceneCache {
    /**
     * Each clear is independent of the others, so the order of the five calls does not matter, and
     * calling it twice in a row leaves the caches just as empty.
     */
    SceneCache() {
    }

    static void reset(int guard) {
        ConfigType.cache.clear();
        ConfigDefinition.cache.clear();
        DataCheck.cache.clear();
        ObjectSpawn.cache.clear();
        Instruction.instanceCache.clear();
    }
}
