/**
 * A varbit definition (config group 14): a bit range from lowBit to highBit inside the varp
 * index. The statics hold its archive and cache and some shared scratch arrays of the map loader.
 */
public class IntBuffers extends ChainedNode {
    /** Config archive the varbit definitions are read from. */
    static ResourceArchive archive;
    /** Decoded varbit definitions by id. */
    static LruCache cache = new LruCache(64);
    /** Per-row chroma sums of the underlay blend in the map loader. */
    static int[] blendChroma;
    /** Scratch buffers of the region loader, dropped when it is done. */
    static int[][] buffers;

    /** Varp holding the bits, stored as varp * -1061374885 (read -738108461). */
    int index;
    /** Lowest bit of the field, stored as bit * -1742143077 (read 676822163). */
    int lowBit;
    /** Highest bit of the field, stored as bit * 1892664045 (read -1532826907). */
    int highBit;

    IntBuffers() {
    }

    /**
     * Reads opcodes until 0: opcode 1 gives the varp (2 bytes), the low bit and the high bit (one
     * byte each).
     */
    void decode(PacketBuffer buffer, int guard) {
        // Loops until opcode 0; any opcode other than 1 reads nothing more, so only its own byte
        // is consumed.
        while (true) {
            int opcode = buffer.readUnsignedByte(-1305309307);
            if (opcode == 0) {
                return;
            }
            if (opcode == 1) {
                // All three values are stored encoded. E.g. low bit 3 and high bit 6 mark a
                // four-bit field holding 0..15.
                this.index = buffer.readUnsignedShort(1084016458) * -1061374885;
                this.lowBit = buffer.readUnsignedByte(-1305309307) * -1742143077;
                this.highBit = buffer.readUnsignedByte(-1305309307) * 1892664045;
            }
        }
    }

    /** The cached definition of varbit id, read from the archive on first use. */
    static IntBuffers get(int id) {
        // A hit returns the instance shared by every caller.
        IntBuffers definition = (IntBuffers) cache.get(id);
        if (definition == null) {
            byte[] data = archive.getFile(14, id, 1960138263);
            definition = new IntBuffers();
            // A missing file still yields a cached definition with all fields zero, so the archive
            // is asked only once per id.
            if (data != null) {
                definition.decode(new PacketBuffer(data), 1638466830);
            }
            cache.put(definition, id);
        }
        return definition;
    }
}
