/**
 * The per-archive index files main_file_cache.idx0 .. idxN-1, by archive id.
 */
public class CacheStores {
    /**
     * Indexed by archive id; createArchive checks its length before indexing.
     */
    static BufferedRandomStream[] cryptoTables;

    CacheStores() {
    }
}
