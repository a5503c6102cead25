/**
 * Tests on a component's event mask (its flags, or the server's override of them).
 */
public class ComponentFlags {
    /** Bit 31: items in the component can be used on other things ("Use"). */
    static boolean canUseItems(int flags, int guard) {
        // The shift brings the sign bit down to bit 0 and & 1 keeps only that bit, so any negative
        // flags value gives true.
        return (flags >> 31 & 1) != 0;
    }
}
