/**
 * Bit masks by field width: bitMasks[n] keeps the low n + 1 bits. Used to cut a varbit out of
 * its varp and to write it back.
 */
public class Offsets {
    /** bitMasks[n] == (1 << (n + 1)) - 1; bitMasks[31] is all 32 bits. */
    static final int[] bitMasks = new int[32];

    static {
        // Doubling overflows at the top yet still gives the right masks: n = 30 wraps to
        // 0x7FFFFFFF, then mask becomes 0, so bitMasks[31] is -1.
        int mask = 2;
        for (int n = 0; n < 32; n++) {
            bitMasks[n] = mask - 1;
            mask += mask;
        }
    }
}
