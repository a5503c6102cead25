/*
 * Checks the two gzip magic bytes at the buffer's decoded position, skips the fixed 10-byte header
 * and inflates the raw deflate body straight into the caller's array. One Inflater is made on
 * first use and reset after every call, success or failure, so it serves each following container.
 */
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates gzip-compressed cache containers (compression type 2). Also holds the sprite archive
 * (archive 8) and the per-interface-group "loaded" flags as statics.
 */
public class GzipDecoder {
    /** Archive 8: sprites. */
    static Archive2 cacheStore;
    /** One flag per interface group: true once the group's components are loaded. */
    static boolean[] flags;

    Inflater inflater;

    public GzipDecoder() {
    }

    /**
     * Inflates the gzip member that starts at the buffer's position into out, which must have
     * exactly the unpacked length. The 10-byte gzip header is checked and skipped; the 8-byte
     * trailer is not read.
     */
    public void decompress(PacketBuffer buffer, byte[] out, int guard) {
        byte[] data = buffer.data;
        // The position is stored encoded; the multiplier turns it back into a byte offset.
        int start = buffer.position * 1093285509;
        if (data[start] != 31 || data[start + 1] != -117) {
            throw new RuntimeException("bad gzip header");
        }
        if (this.inflater == null) {
            this.inflater = new Inflater(true);
        }
        try {
            this.inflater.setInput(data, start + 10, data.length - (start + 10 + 8));
            this.inflater.inflate(out);
        } catch (DataFormatException exception) {
            // Reset before rethrowing so the next call does not inherit the broken stream.
            this.inflater.reset();
            throw new RuntimeException("bad gzip data");
        }
        this.inflater.reset();
    }
}
