/**
 * The chat text compressor: a Huffman code over the 256 byte values, built from the "huffman"
 * file of the cache (one code length per byte value; 0 = the value has no code). Codes are
 * canonical: shorter codes first, equal lengths in byte order. Bits are written most significant
 * first and the last byte is padded with zero bits.
 */
public class TextEncoder {
    /** Code of each byte value (right-aligned) and its length in bits. */
    private final int[] codes = new int[256];
    /**
     * Own copy of the code lengths, always 256 entries: missing input entries stay 0 (no code) and
     * input beyond 256 is ignored.
     */
    private final byte[] lengths;
    /**
     * Decoding trie: node n has children tree[2n] (bit 0) and tree[2n + 1] (bit 1); a child
     * value below 0 is a leaf holding ~value, 0 means no child.
     */
    private int[] tree = new int[16];
    /**
     * Next free node index; node 0 is the root and is never anyone's child, so a child value of 0
     * can mean no child.
     */
    private int nodeCount = 1;

    TextEncoder(byte[] codeLengths) {
        this.lengths = new byte[256];
        for (int i = 0; i < 256 && i < codeLengths.length; ++i) {
            this.lengths[i] = codeLengths[i];
        }
        // Lengths are read unsigned and must stay within 0..32, or the count array index throws.
        int[] countPerLength = new int[33];
        for (int i = 0; i < 256; ++i) {
            ++countPerLength[this.lengths[i] & 0xff];
        }
        // Values without a code must not shift the numbering of the others.
        countPerLength[0] = 0;
        int[] nextCode = new int[33];
        int code = 0;
        // Canonical numbering: the first code of each length is the previous length's first code
        // plus its count, shifted left. Lengths A=1, B=2, C=2 give nextCode[1]=0 and
        // nextCode[2]=(0+1)<<1=2, so A=0, B=10, C=11 in binary.
        for (int bits = 1; bits <= 32; ++bits) {
            code = (code + countPerLength[bits - 1]) << 1;
            nextCode[bits] = code;
        }
        for (int value = 0; value < 256; ++value) {
            int length = this.lengths[value] & 0xff;
            if (length != 0) {
                // Values of equal length take consecutive codes in byte-value order because this
                // loop runs upward from 0.
                this.codes[value] = nextCode[length]++;
                insert(this.codes[value], length, value);
            }
        }
    }

    private void insert(int code, int length, int value) {
        int node = 0;
        // Walks from the most significant code bit, the same order encode writes and decode reads.
        for (int bit = length - 1; bit >= 0; --bit) {
            int slot = 2 * node + (code >>> bit & 1);
            // Grows by doubling before the slot is touched; the copy keeps all existing links.
            if (slot >= this.tree.length) {
                int[] grown = new int[this.tree.length * 2];
                System.arraycopy(this.tree, 0, grown, 0, this.tree.length);
                this.tree = grown;
            }
            if (bit == 0) {
                // ~value is negative for every value 0..255 (~0 is -1), so a leaf never looks like
                // a node index or an empty slot.
                this.tree[slot] = ~value;
            } else {
                // A slot holding 0 or a leaf gets a fresh internal node; an existing positive
                // index is followed.
                if (this.tree[slot] <= 0) {
                    this.tree[slot] = this.nodeCount++;
                    // Keeps room for the two child slots of the node just allocated.
                    if (2 * this.nodeCount + 1 >= this.tree.length) {
                        int[] grown = new int[this.tree.length * 2];
                        System.arraycopy(this.tree, 0, grown, 0, this.tree.length);
                        this.tree = grown;
                    }
                }
                node = this.tree[slot];
            }
        }
    }

    /**
     * Compresses length bytes of src from srcOffset into dst at dstOffset and returns the number
     * of bytes written. Bytes without a code are skipped.
     */
    int encode(byte[] src, int srcOffset, int length, byte[] dst, int dstOffset, int guard) {
        int bitPosition = 0;
        for (int i = srcOffset; i < srcOffset + length; ++i) {
            int value = src[i] & 0xff;
            int bits = this.lengths[value] & 0xff;
            int code = this.codes[value];
            for (int bit = bits - 1; bit >= 0; --bit) {
                int index = dstOffset + (bitPosition >> 3);
                // A byte is cleared when its first bit is written, so dst need not be zeroed and
                // the unused bits of the last byte stay 0.
                if ((bitPosition & 7) == 0) {
                    dst[index] = 0;
                }
                if ((code >>> bit & 1) != 0) {
                    // Bit position 0 of a byte maps to 0x80 and position 7 to 0x01.
                    dst[index] |= (byte) (0x80 >>> (bitPosition & 7));
                }
                ++bitPosition;
            }
        }
        // Partial bytes round up: 13 bits give 2 bytes.
        return (bitPosition + 7) >> 3;
    }

    /**
     * Decodes count byte values from src at srcOffset into dst at dstOffset and returns the
     * number of compressed bytes read.
     */
    int decode(byte[] src, int srcOffset, byte[] dst, int dstOffset, int count, int guard) {
        if (count == 0) {
            return 0;
        }
        int bitPosition = 0;
        int node = 0;
        int written = 0;
        while (written < count) {
            // The byte is sign-extended, but shifting by 0..7 and masking with 1 still yields its
            // own bit.
            int bit = src[srcOffset + (bitPosition >> 3)] >>> (7 - (bitPosition & 7)) & 1;
            ++bitPosition;
            int next = this.tree[2 * node + bit];
            // A leaf emits its value and the walk restarts at the root for the next code.
            if (next < 0) {
                dst[dstOffset + written++] = (byte) ~next;
                node = 0;
            } else if (next == 0) {
                // The bits match no code, so decoding stops with fewer than count values written.
                break;
            } else {
                node = next;
            }
        }
        // A partly used last byte counts as read.
        return (bitPosition + 7) >> 3;
    }
}
