/**
 * Decoder for bzip2-compressed cache containers (compression type 1). The stored stream may
 * start with the usual "BZh" signature or directly with the first block header; block CRCs are
 * not checked.
 */
public final class BzipDecompressor {
    static final int GROUP_SIZE = 50;
    static final int MAX_CODE_LENGTH = 23;
    static final long BLOCK_MAGIC = 0x314159265359L;
    static final long END_MAGIC = 0x177245385090L;

    /** Working array of the inverse transform, kept between calls (900 kB blocks). */
    static int[] work;

    byte[] input;
    int bytePos;
    int end;
    int bitBuffer;
    int bitCount;

    BzipDecompressor(byte[] input, int start, int end) {
        this.input = input;
        this.bytePos = start;
        this.end = end;
    }

    int bits(int count) {
        while (this.bitCount < count) {
            if (this.bytePos >= this.end) {
                throw new RuntimeException("bzip2 data ends early");
            }
            this.bitBuffer = this.bitBuffer << 8 | this.input[this.bytePos++] & 0xff;
            this.bitCount += 8;
        }
        this.bitCount -= count;
        return this.bitBuffer >> this.bitCount & (1 << count) - 1;
    }

    boolean bit() {
        return this.bits(1) != 0;
    }

    /**
     * Decompresses inLength bytes of in, starting at inOffset, into out (outLength bytes are
     * expected). Returns the number of bytes written.
     */
    public static int decompress(byte[] out, int outLength, byte[] in, int inLength, int inOffset) {
        synchronized (BzipDecompressor.class) {
            BzipDecompressor reader = new BzipDecompressor(in, inOffset, Math.min(in.length, inOffset + inLength));
            if (inLength >= 4 && in[inOffset] == 'B' && in[inOffset + 1] == 'Z' && in[inOffset + 2] == 'h') {
                reader.bytePos += 4;
            }
            int outPos = 0;
            while (outPos < outLength) {
                long magic = (long) reader.bits(24) << 24 | reader.bits(24);
                if (magic == END_MAGIC) {
                    break;
                }
                if (magic != BLOCK_MAGIC) {
                    throw new RuntimeException("bad bzip2 block header");
                }
                outPos = reader.decodeBlock(out, outPos, outLength);
            }
            return outPos;
        }
    }

    int decodeBlock(byte[] out, int outPos, int outLength) {
        this.bits(16);
        this.bits(16);
        if (this.bit()) {
            throw new RuntimeException("randomised bzip2 blocks are not supported");
        }
        int origPtr = this.bits(24);

        int used = this.bits(16);
        byte[] seqToUnseq = new byte[256];
        int inUse = 0;
        for (int i = 0; i < 16; ++i) {
            if ((used & 0x8000 >> i) != 0) {
                int word = this.bits(16);
                for (int j = 0; j < 16; ++j) {
                    if ((word & 0x8000 >> j) != 0) {
                        seqToUnseq[inUse++] = (byte) (i * 16 + j);
                    }
                }
            }
        }
        if (inUse == 0) {
            throw new RuntimeException("bzip2 block uses no symbols");
        }
        int alphaSize = inUse + 2;

        int groups = this.bits(3);
        if (groups < 2 || groups > 6) {
            throw new RuntimeException("bad bzip2 table count");
        }
        int selectorCount = this.bits(15);
        if (selectorCount < 1) {
            throw new RuntimeException("bad bzip2 selector count");
        }
        byte[] order = new byte[] { 0, 1, 2, 3, 4, 5 };
        byte[] selectors = new byte[selectorCount];
        for (int i = 0; i < selectorCount; ++i) {
            int index = 0;
            while (this.bit()) {
                if (++index >= groups) {
                    throw new RuntimeException("bad bzip2 selector");
                }
            }
            byte value = order[index];
            for (; index > 0; --index) {
                order[index] = order[index - 1];
            }
            order[0] = value;
            selectors[i] = value;
        }

        int[][] limit = new int[groups][MAX_CODE_LENGTH + 2];
        int[][] base = new int[groups][MAX_CODE_LENGTH + 2];
        int[][] perm = new int[groups][alphaSize];
        int[] minLengths = new int[groups];
        int[] maxLengths = new int[groups];
        for (int t = 0; t < groups; ++t) {
            byte[] lengths = new byte[alphaSize];
            int current = this.bits(5);
            for (int i = 0; i < alphaSize; ++i) {
                while (true) {
                    if (current < 1 || current > 20) {
                        throw new RuntimeException("bad bzip2 code length");
                    }
                    if (!this.bit()) {
                        break;
                    }
                    current += this.bit() ? -1 : 1;
                }
                lengths[i] = (byte) current;
            }
            int min = 32;
            int max = 0;
            for (int i = 0; i < alphaSize; ++i) {
                min = Math.min(min, lengths[i]);
                max = Math.max(max, lengths[i]);
            }
            minLengths[t] = min;
            maxLengths[t] = max;
            buildTable(limit[t], base[t], perm[t], lengths, min, max, alphaSize);
        }

        if (work == null) {
            work = new int[900000];
        }
        int[] tt = work;
        int[] counts = new int[256];
        byte[] mtf = new byte[256];
        for (int i = 0; i < 256; ++i) {
            mtf[i] = (byte) i;
        }
        int endOfBlock = inUse + 1;
        int selectorIndex = -1;
        int groupLeft = 0;
        int table = 0;
        int blockLength = 0;
        int run = 0;
        int runWeight = 1;
        while (true) {
            if (groupLeft == 0) {
                if (++selectorIndex >= selectorCount) {
                    throw new RuntimeException("bzip2 selectors run out");
                }
                table = selectors[selectorIndex];
                groupLeft = GROUP_SIZE;
            }
            --groupLeft;
            int length = minLengths[table];
            int code = this.bits(length);
            while (code > limit[table][length]) {
                if (++length > maxLengths[table]) {
                    throw new RuntimeException("bad bzip2 code");
                }
                code = code << 1 | this.bits(1);
            }
            int symbol = perm[table][code - base[table][length]];
            if (symbol <= 1) {
                run += (symbol + 1) * runWeight;
                runWeight <<= 1;
                continue;
            }
            if (run > 0) {
                int value = seqToUnseq[mtf[0] & 0xff] & 0xff;
                if (blockLength + run > tt.length) {
                    throw new RuntimeException("bzip2 block too long");
                }
                counts[value] += run;
                for (; run > 0; --run) {
                    tt[blockLength++] = value;
                }
                runWeight = 1;
            }
            if (symbol == endOfBlock) {
                break;
            }
            int index = symbol - 1;
            byte moved = mtf[index];
            System.arraycopy(mtf, 0, mtf, 1, index);
            mtf[0] = moved;
            int value = seqToUnseq[moved & 0xff] & 0xff;
            if (blockLength >= tt.length) {
                throw new RuntimeException("bzip2 block too long");
            }
            ++counts[value];
            tt[blockLength++] = value;
        }
        if (origPtr < 0 || origPtr >= blockLength) {
            throw new RuntimeException("bad bzip2 origin pointer");
        }

        int[] starts = new int[256];
        for (int i = 1; i < 256; ++i) {
            starts[i] = starts[i - 1] + counts[i - 1];
        }
        for (int i = 0; i < blockLength; ++i) {
            int value = tt[i] & 0xff;
            tt[starts[value]++] |= i << 8;
        }

        int position = tt[origPtr] >> 8;
        int previous = -1;
        int same = 0;
        for (int i = 0; i < blockLength; ++i) {
            position = tt[position];
            int value = position & 0xff;
            position >>= 8;
            if (same == 4) {
                for (int repeat = 0; repeat < value; ++repeat) {
                    if (outPos >= outLength) {
                        return outPos;
                    }
                    out[outPos++] = (byte) previous;
                }
                same = 0;
                previous = -1;
                continue;
            }
            if (outPos >= outLength) {
                return outPos;
            }
            out[outPos++] = (byte) value;
            if (value == previous) {
                ++same;
            } else {
                previous = value;
                same = 1;
            }
        }
        return outPos;
    }

    static void buildTable(int[] limit, int[] base, int[] perm, byte[] lengths, int min, int max, int alphaSize) {
        int index = 0;
        for (int length = min; length <= max; ++length) {
            for (int symbol = 0; symbol < alphaSize; ++symbol) {
                if (lengths[symbol] == length) {
                    perm[index++] = symbol;
                }
            }
        }
        int[] countBelow = new int[MAX_CODE_LENGTH + 2];
        for (int symbol = 0; symbol < alphaSize; ++symbol) {
            ++countBelow[lengths[symbol] + 1];
        }
        for (int i = 1; i < countBelow.length; ++i) {
            countBelow[i] += countBelow[i - 1];
        }
        int code = 0;
        for (int length = min; length <= max; ++length) {
            code += countBelow[length + 1] - countBelow[length];
            limit[length] = code - 1;
            code <<= 1;
        }
        for (int length = 0; length < limit.length; ++length) {
            if (length < min || length > max) {
                limit[length] = -1;
            }
        }
        // A code c of this length is perm[countBelow[length] + c - firstCode]; base folds the
        // two offsets together.
        for (int length = min; length <= max; ++length) {
            int firstCode = limit[length] + 1 - (countBelow[length + 1] - countBelow[length]);
            base[length] = firstCode - countBelow[length];
        }
    }
}
