/**
 * Array helpers.
 */
public final class ArrayUtil {

    /** Sets length entries of array to zero, starting at offset. */
    static void fill(int[] array, int offset, int length) {
        // offset + length must stay within the array. A length of 0 or less writes nothing.
        for (int index = offset; index < offset + length; index++) {
            array[index] = 0;
        }
    }

    private ArrayUtil() {
    }
}
