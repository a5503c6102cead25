/**
 * Byte array helpers.
 */
public final class ClientUtils {

    /** A new array with the same bytes as data. */
    static byte[] copyBytes(byte[] data, byte guard) {
        byte[] copy = new byte[data.length];
        System.arraycopy(data, 0, copy, 0, data.length);
        return copy;
    }

    private ClientUtils() {
    }
}
