/*
 * Carries one fetch between the UrlFetcher worker and whoever polls it. Both result fields are
 * volatile, so values written by the worker thread are seen by the polling thread without locking.
 * A caller tests isLoaded and only then reads getBytes; done set with null data means the fetch
 * failed.
 */
import java.net.URL;

/**
 * One HTTP fetch handed to the UrlFetcher worker: the URL, the bytes read (null when the fetch
 * failed) and whether the worker is done with it. Also holds the "mapedge" sprite.
 */
public class DrawingContext {

    /** The "mapedge" sprite, loaded with the other game sprites. */
    static Bitmap mapEdge;

    final URL url;
    volatile byte[] data;
    volatile boolean done;

    DrawingContext(URL url) {
        this.url = url;
    }

    /** True once the worker has finished, whether or not bytes were read. */
    public boolean isLoaded(short guard) {
        return this.done;
    }

    /** The bytes read, or null when the fetch failed or is not finished. */
    public byte[] getBytes(int guard) {
        return this.data;
    }
}
