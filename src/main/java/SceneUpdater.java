/** Unused type of the dead field CacheEntry2.updater (the world-map loader is MapView); kept only until that field is removed. */
public class SceneUpdater {
}
