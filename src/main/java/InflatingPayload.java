/*
 * Copies bytes into a direct ByteBuffer sized exactly to them and copies them out into a new array
 * on every read. Every write-style override goes through store and every read-style one through
 * fetch, so each write replaces the whole buffer.
 */
import java.nio.ByteBuffer;

/**
 * ByteBlob kept outside the Java heap in a direct ByteBuffer, so large cache files do not fill
 * the heap. Every getter hands back a fresh heap copy.
 */
public class InflatingPayload extends ByteBlob {
    ByteBuffer buffer;

    InflatingPayload() {
    }

    void store(byte[] data) {
        this.buffer = ByteBuffer.allocateDirect(data.length);
        this.buffer.position(0);
        this.buffer.put(data);
    }

    byte[] fetch() {
        // Fetching before any store fails, as buffer is still null.
        byte[] data = new byte[this.buffer.capacity()];
        // Rewind first: store leaves the position at the end, so get would run out of bytes.
        this.buffer.position(0);
        this.buffer.get(data);
        return data;
    }

    byte[] pack(byte guard) {
        return this.fetch();
    }

    void writeBytes(byte[] data) {
        this.store(data);
    }

    byte[] snapshot() {
        return this.fetch();
    }

    void loadFrom(byte[] data, int guard) {
        this.store(data);
    }

    byte[] unpack() {
        return this.fetch();
    }

    void replaceBytes(byte[] data) {
        this.store(data);
    }

    byte[] readBytes() {
        return this.fetch();
    }

    void overwrite(byte[] data) {
        this.store(data);
    }
}
