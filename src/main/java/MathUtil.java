/** Small integer helpers. */
public class MathUtil {
    MathUtil() {
    }

    /** The smallest power of two not below value (1 for value <= 1). */
    static int nextPowerOfTwo(int value, byte guard) {
        int result = 1;
        while (result < value && result > 0) {
            result <<= 1;
        }
        return result;
    }
}
