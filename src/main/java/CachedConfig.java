/**
 * Identity kit definition (config group 3): one selectable body part of a player's look, with its
 * body models, chat-head models and colour/texture replacements.
 */
public class CachedConfig extends ChainedNode {
    /** Decoded kits by id. */
    static LruCache cache = new LruCache(64);
    /** Number of kits; stored as count * 767975869. Set when the config archive is wired. */
    static int count;

    /** Body part this kit is for (0-6 male, 7-13 female); stored as value * -1220802981. */
    int bodyPartId = 1220802981;
    /** True when the kit cannot be picked in the appearance editor. */
    boolean nonSelectable = false;
    /**
     * Null when opcode 2 never appeared; then bodyModelsReady is true and getBodyModel returns
     * null.
     */
    int[] bodyModels;
    /**
     * Five chat-head slots, -1 meaning empty; opcode 60 + n sets slot n.
     */
    int[] headModels = new int[] { -1, -1, -1, -1, -1 };
    /**
     * Parallel pairs from opcodes 40 and 41; each array stays null when its opcode is absent.
     */
    short[] recolorFrom;
    short[] recolorTo;
    short[] retextureFrom;
    short[] retextureTo;

    CachedConfig() {
    }

    /**
     * Reads opcodes until 0.
     */
    void decode(PacketBuffer buffer, int guard) {
        // Opcodes are read one at a time until a 0 byte, so the same loop handles any subset of
        // opcodes in any order; a later opcode overwrites an earlier one.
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
            // Stored in bodyPartId's encoded form.
            this.bodyPartId = buffer.readUnsignedByte(0) * -1220802981;
        } else if (opcode == 2) {
            // A count byte, then that many unsigned shorts; a count of 0 leaves an empty array,
            // which bodyModelsReady reports as ready.
            int models = buffer.readUnsignedByte(0);
            this.bodyModels = new int[models];
            for (int i = 0; i < models; ++i) {
                this.bodyModels[i] = buffer.readUnsignedShort(0);
            }
        } else if (opcode == 3) {
            this.nonSelectable = true;
        } else if (opcode == 40) {
            int pairs = buffer.readUnsignedByte(0);
            this.recolorFrom = new short[pairs];
            this.recolorTo = new short[pairs];
            for (int i = 0; i < pairs; ++i) {
                // The unsigned value is narrowed to a short, keeping its 16 bits: 40000 is stored
                // as -25536.
                this.recolorFrom[i] = (short) buffer.readUnsignedShort(0);
                this.recolorTo[i] = (short) buffer.readUnsignedShort(0);
            }
        } else if (opcode == 41) {
            int pairs = buffer.readUnsignedByte(0);
            this.retextureFrom = new short[pairs];
            this.retextureTo = new short[pairs];
            for (int i = 0; i < pairs; ++i) {
                this.retextureFrom[i] = (short) buffer.readUnsignedShort(0);
                this.retextureTo[i] = (short) buffer.readUnsignedShort(0);
            }
        } else if (opcode >= 60 && opcode < 70) {
            this.headModels[opcode - 60] = buffer.readUnsignedShort(0);
        }
    }

    /**
     * -1 marks an unused slot and counts as ready; any other id is checked with
     * ConfigDefinition.modelArchive.
     */
    static boolean ready(int model) {
        return model == -1 || ConfigDefinition.modelArchive.fileAvailable(model, 0);
    }

    /**
     * True when every body model file is available.
     */
    boolean bodyModelsReady(byte guard) {
        if (this.bodyModels == null) {
            return true;
        }
        boolean ready = true;
        for (int i = 0; i < this.bodyModels.length; ++i) {
            // &= evaluates every model instead of stopping at the first missing one.
            ready &= ready(this.bodyModels[i]);
        }
        return ready;
    }

    /**
     * The body models merged and recoloured, or null when the kit has none.
     */
    ModelData getBodyModel(int guard) {
        if (this.bodyModels == null) {
            return null;
        }
        ModelData[] parts = new ModelData[this.bodyModels.length];
        for (int i = 0; i < this.bodyModels.length; ++i) {
            parts[i] = ModelData.load(ConfigDefinition.modelArchive, this.bodyModels[i], 0);
        }
        // A single model is used as loaded; only several are merged.
        ModelData data = parts.length == 1 ? parts[0] : new ModelData(parts, parts.length);
        // Replacements are applied to the merged result, so one recolor list covers every part.
        AnimationSource.recolorAll(data, this.recolorFrom, this.recolorTo, this.retextureFrom, this.retextureTo);
        return data;
    }

    /**
     * True when every chat-head model file is available.
     */
    boolean headModelsReady(int guard) {
        boolean ready = true;
        for (int i = 0; i < 5; ++i) {
            ready &= ready(this.headModels[i]);
        }
        return ready;
    }

    /**
     * The chat-head models merged and recoloured.
     */
    ModelData getHeadModel(int guard) {
        ModelData[] parts = new ModelData[5];
        int partCount = 0;
        for (int i = 0; i < 5; ++i) {
            if (this.headModels[i] != -1) {
                // Used ids are packed at the front of parts, so partCount is how many are filled;
                // with all five slots -1 the merge gets 0 parts.
                parts[partCount++] = ModelData.load(ConfigDefinition.modelArchive, this.headModels[i], 0);
            }
        }
        ModelData data = new ModelData(parts, partCount);
        AnimationSource.recolorAll(data, this.recolorFrom, this.recolorTo, this.retextureFrom, this.retextureTo);
        return data;
    }
}
