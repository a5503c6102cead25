/**
 * Reads a varbit: the bits lowBit..highBit of its varp.
 */
public class VarbitReader {
    /** Value of varbit id. */
    static int getValue(int id, int guard) {
        IntBuffers definition = IntBuffers.get(id);
        int varp = definition.index * -738108461;
        int lowBit = definition.lowBit * 676822163;
        int highBit = definition.highBit * -1532826907;
        // The mask is chosen by bit span: lowBit 4 and highBit 7 use bitMasks[3].
        int mask = Offsets.bitMasks[highBit - lowBit];
        // Shifting comes before masking, so bits below lowBit are dropped.
        return VarpStore.values[varp] >> lowBit & mask;
    }
}
