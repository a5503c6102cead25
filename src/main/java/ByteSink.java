/*
 * Abstract connection driven by CacheRegistry2, which polls available and then reads at most that
 * many bytes with the blocking read, so a read there never waits; a negative available is treated
 * there as a closed connection.
 */
import java.io.IOException;

/**
 * A two-way byte connection (game or update server): blocking writes, and non-blocking reads
 * of whatever has arrived.
 */
public abstract class ByteSink {

    /**
     * Package-private, so only classes in this package can extend it.
     */
    ByteSink() {
    }

    /**
     * Writes length bytes of data from offset.
     */
    public abstract void write(byte[] data, int offset, int length, byte guard) throws IOException;

    /**
     * Number of bytes that can be read now without blocking.
     */
    public abstract int available(int guard) throws IOException;

    /**
     * True when at least count bytes can be read without blocking.
     */
    public abstract boolean isAvailable(int count, int guard) throws IOException;

    /**
     * Reads one byte, blocking until it arrives; -1 at the end of the stream.
     */
    public abstract int read(int guard) throws IOException;

    /**
     * Reads exactly length bytes into dest at offset, blocking until they arrive.
     */
    public abstract void read(byte[] dest, int offset, int length, int guard) throws IOException;

    /**
     * Closes the connection; later calls do nothing.
     */
    public abstract void close(int guard);
}
