/**
 * Enum definition (config group 8): a key type, a value type, a default value and a table of
 * key -> value entries, looked up by client scripts.
 */
public class ConfigType extends ChainedNode {
    /** Config archive (archive 2). */
    static ResourceArchive archive;
    /** Decoded definitions by id. */
    static LruCache cache = new LruCache(64);

    /** Type character of the keys ('i' int, 's' string, ...). */
    char firstChar;
    /** Type character of the values. */
    char secondChar;
    /** Value for a missing key when values are strings. */
    String label = "null";
    /** Value for a missing key when values are ints; stored as value * 549948985. */
    int weight;
    /** Number of entries; stored as count * -1932681035. */
    int count = 0;
    /** Keys, in entry order. */
    int[] values;
    /** Int values, parallel to values. */
    int[] extraValues;
    /** String values, parallel to values. */
    String[] labels;

    ConfigType() {
    }

    /**
     * Reads opcodes until 0.
     */
    void decode(PacketBuffer buffer, byte guard) {
        // Each definition is a run of opcode and payload pairs ended by a 0 byte; decodeOpcode
        // reads the whole payload so the loop lands on the next opcode.
        while (true) {
            int opcode = buffer.readUnsignedByte(0);
            if (opcode == 0) {
                return;
            }
            this.decodeOpcode(buffer, opcode);
        }
    }

    void decodeOpcode(PacketBuffer buffer, int opcode) {
        if (opcode == 1) {
            // Opcodes 1 and 2 each read one byte as a type character; for example the byte 105
            // becomes 'i'.
            this.firstChar = (char) (buffer.readUnsignedByte(0));
        } else if (opcode == 2) {
            this.secondChar = (char) (buffer.readUnsignedByte(0));
        } else if (opcode == 3) {
            // Opcode 3 replaces the initial text "null" as the string default, and opcode 4 sets
            // the int default.
            this.label = buffer.readString2();
        } else if (opcode == 4) {
            this.weight = buffer.readIntBE(0) * 549948985;
        } else if (opcode == 5) {
            // Opcode 5 builds a string table: a 2-byte count, then for each entry a 4-byte key
            // followed by its string; extraValues is not allocated on this path.
            int entries = buffer.readUnsignedShort(0);
            this.count = entries * -1932681035;
            this.values = new int[entries];
            this.labels = new String[entries];
            for (int i = 0; i < entries; ++i) {
                this.values[i] = buffer.readIntBE(0);
                this.labels[i] = buffer.readString2();
            }
        } else if (opcode == 6) {
            // Opcode 6 is the int table: each entry is two 4-byte ints, key then value, and labels
            // is not allocated; a count of 0 leaves empty arrays.
            int entries = buffer.readUnsignedShort(0);
            this.count = entries * -1932681035;
            this.values = new int[entries];
            this.extraValues = new int[entries];
            for (int i = 0; i < entries; ++i) {
                this.values[i] = buffer.readIntBE(0);
                this.extraValues[i] = buffer.readIntBE(0);
            }
        }
    }

    /**
     * Number of entries.
     */
    int getSize(int guard) {
        // count changes only in the opcode 5 and 6 branches, so an enum with neither reports its
        // initial 0 here.
        return this.count * 689327517;
    }
}
