/**
 * Deterministic two-dimensional value noise used for terrain heights and colours.
 */
public final class Noise {

    /**
     * A pseudo-random value from 0 to 255 for the lattice point (x, y); the same point always
     * gives the same value.
     */
    static int sample(int x, int y, int guard) {
        int n = x + y * 57;
        // Shift-and-xor spreads the low bits upward; int overflow wraps throughout, which is part
        // of the mixing.
        n = n << 13 ^ n;
        int hash = n * (n * n * 15731 + 789221) + 1376312589 & Integer.MAX_VALUE;
        // The earlier mask cleared the sign bit, so bits 19 to 26 give 0..255.
        return hash >> 19 & 0xFF;
    }

    private Noise() {
    }
}
