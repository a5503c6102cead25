/*
 * Holds only static state shared by the cache-opening and archive code; CacheEntry2.createArchive
 * reads dataFile and masterIndex, and a null dataFile there means no disk store is opened.
 */
import java.io.File;

/**
 * The open disk cache: the directory chosen at startup, the shared data file (dat2), the idx255
 * file that stores archive indexes, and the candidate root directories searched for a cache.
 */
public class CacheFiles {
    /** Root directories tried, in order, when looking for a writable cache. */
    static String[] searchPaths;
    /** The cache directory in use. */
    static File directory;
    /** main_file_cache.dat2: sector data of every archive. */
    static BufferedRandomStream dataFile;
    /** main_file_cache.idx255: index of the archive indexes. */
    static BufferedRandomStream masterIndex;
    /** Small file in the home directory remembering where the cache lives. */
    static File locationFile;

    CacheFiles() {
    }
}
