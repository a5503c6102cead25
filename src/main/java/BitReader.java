/**
 * Bit reader of the Vorbis decoder: reads the current packet least significant bit first, as
 * Vorbis stores it. Also holds the codebooks of the stream being decoded.
 */
public class BitReader {
    /** Bytes of the packet being read. */
    static byte[] data;
    /** Index of the current byte in data. */
    static int position;
    /** Bits of the current byte already read, 0 to 7. */
    static int bitPosition;
    /** Codebooks from the setup header of the stream being decoded. */
    static Codebook[] codebooks;

    BitReader() {
    }

    /**
     * Starts reading bytes at offset.
     */
    static void setData(byte[] bytes, int offset) {
        data = bytes;
        position = offset;
        bitPosition = 0;
    }

    static int readBit() {
        if (position >= data.length) {
            // Past the end it returns 0 without moving, so a short packet reads as zero bits
            // instead of throwing.
            return 0;
        }
        // The lowest bit of each byte comes first. The byte 0x06 (binary 110) yields 0, then 1,
        // then 1.
        int bit = data[position] >> bitPosition & 1;
        if (++bitPosition > 7) {
            bitPosition = 0;
            ++position;
        }
        return bit;
    }

    /**
     * Reads count bits, 0 to 32, the first bit read being the lowest of the result. Past the end
     * of the data it reads zeros.
     */
    static int readBits(int count) {
        int value = 0;
        int shift = 0;
        while (count > 0 && position < data.length) {
            int available = 8 - bitPosition;
            int take = count < available ? count : available;
            // Each pass takes no more bits than are left in the current byte. With bitPosition 5
            // and count 6, it takes the top 3 bits of this byte as result bits 0–2, then 3 bits of
            // the next byte as bits 3–5.
            int bits = data[position] >> bitPosition & (1 << take) - 1;
            value |= bits << shift;
            shift += take;
            count -= take;
            bitPosition += take;
            if (bitPosition > 7) {
                bitPosition = 0;
                ++position;
            }
        }
        return value;
    }

    /**
     * Decodes the 32-bit float format of Vorbis headers: 21-bit mantissa, 10-bit biased exponent,
     * sign in the top bit.
     */
    static float unpackFloat(int packed) {
        int mantissa = packed & 0x1fffff;
        int exponent = (packed & 0x7fe00000) >>> 21;
        if (packed < 0) {
            mantissa = -mantissa;
        }
        // The result is mantissa × 2^(exponent − 788). Exponent 788 with mantissa 3 gives 3.0;
        // with the sign bit set (a negative int) it gives −3.0.
        return (float) (mantissa * Math.pow(2.0D, exponent - 788));
    }
}
