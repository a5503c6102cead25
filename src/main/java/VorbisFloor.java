/**
 * A Vorbis floor of type 1 (set of line segments on a dB scale): the setup read from the shared
 * bit reader and the per-packet decode into a spectral envelope.
 */
public class VorbisFloor {

    /**
     * Y range per multiplier, indexed by multiplier - 1: the largest value times the multiplier
     * stays within 255 (255, 127 * 2, 85 * 3, 63 * 4).
     */
    static final int[] RANGES = {256, 128, 86, 64};
    /** Amplitudes of the 256 floor steps, from about -140 dB up to 1.0. */
    static final float[] INVERSE_DB = new float[256];

    static {
        for (int i = 0; i < 256; ++i) {
            // Constant ratio per step: i = 255 gives exponent 0 and 1.0, i = 0 gives the base
            // itself.
            INVERSE_DB[i] = (float) Math.pow(1.0649863e-07D, (255 - i) / 255.0D);
        }
    }

    int[] partitionClasses;
    int[] classDimensions;
    int[] classSubclasses;
    int[] classMasterbooks;
    int[][] subclassBooks;
    int multiplier;
    int rangeBits;
    /** X positions of the points: 0, the right end, then the partitions' points. */
    int[] xList;
    /** Point indices sorted by X. */
    int[] sorted;
    /**
     * Filled from index 2 onward; entries 0 and 1, the two ends, stay 0 and are not read by apply.
     */
    int[] lowNeighbours;
    int[] highNeighbours;

    /** Y values of the last decoded packet; null for an unused floor. */
    int[] yList;

    /**
     * Reads a floor 1 setup; the 16-bit floor type has already been read.
     */
    VorbisFloor() {
        // Setup fields in stream order: 5-bit partition count, a 4-bit class per partition, then
        // each class up to the highest seen.
        int partitions = BitReader.readBits(5);
        this.partitionClasses = new int[partitions];
        int maxClass = -1;
        for (int p = 0; p < partitions; ++p) {
            this.partitionClasses[p] = BitReader.readBits(4);
            if (this.partitionClasses[p] > maxClass) {
                maxClass = this.partitionClasses[p];
            }
        }
        // With no partitions maxClass stays -1, the class arrays are empty and only the two end
        // points exist.
        this.classDimensions = new int[maxClass + 1];
        this.classSubclasses = new int[maxClass + 1];
        this.classMasterbooks = new int[maxClass + 1];
        this.subclassBooks = new int[maxClass + 1][];
        for (int c = 0; c <= maxClass; ++c) {
            this.classDimensions[c] = BitReader.readBits(3) + 1;
            this.classSubclasses[c] = BitReader.readBits(2);
            if (this.classSubclasses[c] != 0) {
                // A masterbook exists only when the class has subclasses.
                this.classMasterbooks[c] = BitReader.readBits(8);
            }
            this.subclassBooks[c] = new int[1 << this.classSubclasses[c]];
            for (int j = 0; j < this.subclassBooks[c].length; ++j) {
                // Stored book numbers are one higher, so 0 in the stream becomes -1: no book,
                // value 0.
                this.subclassBooks[c][j] = BitReader.readBits(8) - 1;
            }
        }
        // Multiplier 1..4 scales Y and selects the range in RANGES.
        this.multiplier = BitReader.readBits(2) + 1;
        this.rangeBits = BitReader.readBits(4);
        int count = 2;
        for (int p = 0; p < partitions; ++p) {
            count += this.classDimensions[this.partitionClasses[p]];
        }
        this.xList = new int[count];
        this.xList[0] = 0;
        // The right end is 2^rangeBits: 7 bits give 128.
        this.xList[1] = 1 << this.rangeBits;
        int values = 2;
        for (int p = 0; p < partitions; ++p) {
            int c = this.partitionClasses[p];
            for (int j = 0; j < this.classDimensions[c]; ++j) {
                this.xList[values++] = BitReader.readBits(this.rangeBits);
            }
        }

        this.sorted = new int[count];
        for (int i = 0; i < count; ++i) {
            this.sorted[i] = i;
        }
        // Insertion sort of point indices by X; equal X keep index order, so index 0 at X 0 always
        // sorts first.
        for (int i = 1; i < count; ++i) {
            for (int j = i; j > 0 && this.xList[this.sorted[j - 1]] > this.xList[this.sorted[j]]; --j) {
                int t = this.sorted[j];
                this.sorted[j] = this.sorted[j - 1];
                this.sorted[j - 1] = t;
            }
        }
        this.lowNeighbours = new int[count];
        this.highNeighbours = new int[count];
        // For each point, the nearest X below and above among earlier points only, defaulting to
        // the two ends. With xList 0, 128, 64, 32, point 3 gets low 0 and high 2.
        for (int i = 2; i < count; ++i) {
            int low = 0;
            int high = 1;
            int lowX = -1;
            int highX = Integer.MAX_VALUE;
            for (int j = 0; j < i; ++j) {
                int x = this.xList[j];
                if (x > lowX && x < this.xList[i]) {
                    low = j;
                    lowX = x;
                }
                if (x < highX && x > this.xList[i]) {
                    high = j;
                    highX = x;
                }
            }
            this.lowNeighbours[i] = low;
            this.highNeighbours[i] = high;
        }
    }

    /**
     * Reads this floor's part of an audio packet; false when the channel is unused (silent).
     */
    boolean decode() {
        if (BitReader.readBit() == 0) {
            this.yList = null;
            return false;
        }
        // Bit width of the two end values: ilog(255) = 8 for range 256, ilog(85) = 7 for range 86.
        int range = RANGES[this.multiplier - 1];
        int bits = ilog(range - 1);
        int[] y = new int[this.xList.length];
        y[0] = BitReader.readBits(bits);
        y[1] = BitReader.readBits(bits);
        int offset = 2;
        for (int p = 0; p < this.partitionClasses.length; ++p) {
            int c = this.partitionClasses[p];
            int dimensions = this.classDimensions[c];
            int subclassBits = this.classSubclasses[c];
            int mask = (1 << subclassBits) - 1;
            int value = 0;
            if (subclassBits > 0) {
                // One masterbook entry packs the subclass for every point of the partition,
                // subclassBits each from the low end: with 2 bits, 0b1101 picks subclass 1 then 3.
                value = BitReader.codebooks[this.classMasterbooks[c]].decodeEntry();
            }
            for (int j = 0; j < dimensions; ++j) {
                int book = this.subclassBooks[c][value & mask];
                value >>>= subclassBits;
                // A subclass without a book contributes 0, which keeps the prediction unchanged.
                y[offset + j] = book >= 0 ? BitReader.codebooks[book].decodeEntry() : 0;
            }
            offset += dimensions;
        }
        this.yList = y;
        return true;
    }

    /**
     * Multiplies the first n spectral values in place by the decoded floor curve.
     */
    void apply(float[] spectrum, int n) {
        int range = RANGES[this.multiplier - 1];
        int count = this.xList.length;
        int[] finalY = new int[count];
        boolean[] used = new boolean[count];
        finalY[0] = this.yList[0];
        finalY[1] = this.yList[1];
        used[0] = true;
        used[1] = true;
        // Points resolve in index order; neighbours are always earlier points, so their final Y is
        // already known.
        for (int i = 2; i < count; ++i) {
            int low = this.lowNeighbours[i];
            int high = this.highNeighbours[i];
            int predicted = renderPoint(this.xList[low], finalY[low], this.xList[high], finalY[high], this.xList[i]);
            int value = this.yList[i];
            int highRoom = range - predicted;
            int lowRoom = predicted;
            // The value is a signed offset folded into unsigned form while both sides have room;
            // beyond twice the smaller room it counts into the larger side only. Predicted 100
            // with range 256: 7 gives 96, 8 gives 104, 250 gives 250.
            int room = (highRoom < lowRoom ? highRoom : lowRoom) * 2;
            if (value != 0) {
                used[low] = true;
                used[high] = true;
                used[i] = true;
                if (value >= room) {
                    finalY[i] = highRoom > lowRoom ? value - lowRoom + predicted : predicted - value + highRoom - 1;
                } else if ((value & 1) != 0) {
                    finalY[i] = predicted - (value + 1) / 2;
                } else {
                    finalY[i] = predicted + value / 2;
                }
            } else {
                // A zero keeps the prediction and leaves the point unused unless a later point
                // marks it.
                finalY[i] = predicted;
            }
        }

        int[] curve = new int[n];
        int lx = 0;
        // Lines join the used points in X order, scaled by the multiplier, starting from the point
        // at X 0.
        int ly = finalY[this.sorted[0]] * this.multiplier;
        int hx = 0;
        int hy = ly;
        for (int s = 1; s < count; ++s) {
            int i = this.sorted[s];
            if (used[i]) {
                hy = finalY[i] * this.multiplier;
                hx = this.xList[i];
                renderLine(lx, ly, hx, hy, curve, n);
                lx = hx;
                ly = hy;
            }
        }
        // Past the last used point its level extends flat to n; points beyond n are clipped in
        // renderLine.
        if (hx < n) {
            renderLine(hx, hy, n, hy, curve, n);
        }
        for (int i = 0; i < n; ++i) {
            int v = curve[i];
            // Clamped into the table's 0..255 range before scaling.
            if (v < 0) {
                v = 0;
            } else if (v > 255) {
                v = 255;
            }
            spectrum[i] *= INVERSE_DB[v];
        }
    }

    /**
     * Integer interpolation at x on the line through two points, truncating the offset: (0,10) to
     * (100,30) at 50 gives 20, and adx 0 gives y0.
     */
    static int renderPoint(int x0, int y0, int x1, int y1, int x) {
        int dy = y1 - y0;
        int adx = x1 - x0;
        int ady = Math.abs(dy);
        int err = ady * (x - x0);
        int off = adx == 0 ? 0 : err / adx;
        return dy < 0 ? y0 - off : y0 + off;
    }

    /**
     * Writes v[x0] to v[x1 - 1], never at n or beyond; x1 itself is left for the next segment.
     * (0,0) to (4,10) has base 2 with leftover 2 per step and gives 0, 2, 5, 7.
     */
    static void renderLine(int x0, int y0, int x1, int y1, int[] v, int n) {
        int dy = y1 - y0;
        int adx = x1 - x0;
        // Two points with the same X draw nothing.
        if (adx <= 0) {
            return;
        }
        int ady = Math.abs(dy);
        int base = dy / adx;
        int sy = dy < 0 ? base - 1 : base + 1;
        int x = x0;
        int y = y0;
        int err = 0;
        ady -= Math.abs(base) * adx;
        if (x < n) {
            v[x] = y;
        }
        for (x = x0 + 1; x < x1 && x < n; ++x) {
            err += ady;
            if (err >= adx) {
                err -= adx;
                y += sy;
            } else {
                y += base;
            }
            v[x] = y;
        }
    }

    /**
     * Number of significant bits: 0 gives 0, 1 gives 1, 255 gives 8; negative input gives 0.
     */
    static int ilog(int value) {
        int bits = 0;
        while (value > 0) {
            ++bits;
            value >>>= 1;
        }
        return bits;
    }
}
