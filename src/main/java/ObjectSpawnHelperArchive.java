/**
 * Holds the config archive (cache index 2) given to it during startup loading.
 */
public class ObjectSpawnHelperArchive {
    /**
     * Shared through the class and null until something assigns it.
     */
    static Archive2 archive;
}
