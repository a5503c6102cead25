/**
 * Holds the config archive (cache index 2) given to it during startup loading, like the other
 * definition loaders set up at the same stage.
 */
public class RangeChecker {
    /**
     * Null until setHandler runs; each later call simply replaces the archive held here.
     */
    static Archive2 archive;

    static void setHandler(Archive2 configArchive, int guard) {
        archive = configArchive;
    }
}
