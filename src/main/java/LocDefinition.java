/**
 * Loc (scenery object) definition from config group 6: models per shape type, size, collision,
 * wall offset, animation, variants by varbit/varp, ambient sound, map icon and menu actions.
 * createModel builds the lit model placed in the scene. Int fields are stored encoded where
 * existing code reads them with a multiplier (the javadoc of each gives the read multiplier).
 *
 * Opcodes (u8, 0 ends): 1 u8 n, n x (u16 model, u8 shape type); 2 string name; 5 u8 n, n x u16
 * model; 14 u8 size x; 15 u8 size y; 17 not solid and not blocking projectiles; 18 not blocking
 * projectiles; 19 u8 interactable; 21 contoured to the ground; 22 flat-shaded; 23 occludes; 24
 * u16 animation (65535 none); 27 solid only for walking; 28 u8 wall offset; 29 s8 ambient; 30-34
 * string action; 39 s8 contrast; 40 u8 n, n x (u16 from, u16 to) recolour; 41 same for textures;
 * 62 mirrored; 64 no shadow; 65/66/67 u16 scale x/y/z; 68 u16 map scene; 69 u8 access sides;
 * 70/71/72 s16 offset x/y/z; 73 always shown; 74 passable; 75 u8 support items; 77/92 u16
 * varbit, u16 varp, [92: u16 default], u8 last, (last + 1) x u16 variant ids (65535 = none);
 * 78 u16 sound, u8 range; 79 u16 min delay, u16 max delay, u8 range, u8 n, n x u16 sounds;
 * 81 u8 contour; 82 u16 map icon.
 */
public class LocDefinition extends ChainedNode {
    public static Archive2 taskArchive;
    public static Archive2 archive9;
    public static boolean lowMemory;
    /** Definitions by id. */
    public static LruCache cache = new LruCache(64);
    /** Unlit model data by model id (mirrored ones under id + 2^32). */
    public static LruCache mainCache = new LruCache(500);
    /** Lit static models by id, shape and orientation. */
    public static LruCache auxCache = new LruCache(30);
    /** Lit base models for animated locs. */
    public static LruCache extraCache = new LruCache(30);
    /** Combined and transformed model data by id, shape and orientation. */
    public static LruCache spareCache = new LruCache(30);

    /** Loc id; read as id * -1656921837. */
    public int id;
    /**
     * Holds the text "null", not a null reference, until opcode 2 sets a name.
     */
    public String name = "null";
    /**
     * Slots 0..4 come from opcodes 30..34; an action spelled Hidden in any letter case is stored
     * as null.
     */
    public String[] actions = new String[5];
    /**
     * Parallel to objectTypes when that is set; when objectTypes is null (opcode 5) all models are
     * combined and used for shape 10 only.
     */
    int[] objectModels;
    int[] objectTypes;
    /**
     * Recolour and retexture pairs: entry i of a From array is replaced by entry i of its To
     * array.
     */
    short[] recolorFrom;
    short[] recolorTo;
    short[] retextureFrom;
    short[] retextureTo;
    /** Footprint; read as sizeX * 721994233, sizeY * 456178229. */
    public int sizeX = -1347276727;
    /**
     * Both defaults equal what opcodes 14 and 15 would write for 1, so an unset footprint is 1 by
     * 1.
     */
    public int sizeY = 506218525;
    /** 0 = walkable, 1 = blocks walking only (floor decoration), 2 = solid; read * 148583849. */
    public int actionType = -509838030;
    /** Blocks projectiles and line of sight. */
    public boolean shadowFlag = true;
    /** Interactable (1) or not (0), -1 until postDecode; read as solidity * 1057444625. */
    public int solidity = 1764491791;
    /**
     * -1 leaves the model on its own base; opcode 21 gives 0 and opcode 81 the byte times 256, and
     * the shown code contours the same way for every value of 0 or more.
     */
    int contouredGround = -1;
    boolean flatShading = false;
    /** Walls that occlude (set wall occlusion bits). */
    public boolean hasWallFlags = false;
    /** Animation (sequence) id, -1 none; read as modelIndex * 351806005. */
    public int modelIndex = 1864916963;
    /** Distance of wall decorations from the wall, default 16; read as radius * -1502604053. */
    public int radius = 285162544;
    /**
     * Signed byte from opcode 29, added to 64 when lighting.
     */
    int ambient = 0;
    /**
     * Signed byte times 25 from opcode 39, added to 768 when lighting; e.g. byte 0xFE gives -50
     * and so 718.
     */
    int contrast = 0;
    /** Mirrored (1) or not (0); read as rotated * -1841948515. */
    public int rotated = 0;
    /** Dark shading under the loc. */
    public boolean hasShadow = true;
    /**
     * 128 is unit scale: coordinates are multiplied by the scale and divided by 128, so 256
     * doubles and 64 halves.
     */
    int scaleX = 128;
    int scaleY = 128;
    int scaleZ = 128;
    /** Map scene sprite, -1 none; read as overlayType * 234943869. */
    public int overlayType = 698160171;
    /** Map icon (world map element), -1 none; read as mapIconId * 850874123. */
    public int mapIconId = 2114616157;
    int accessSides = 0;
    /**
     * Signed shifts in model units, added after scaling in getModelData.
     */
    int offsetX = 0;
    int offsetY = 0;
    int offsetZ = 0;
    /** Kept even in low detail. */
    public boolean ignoreClipping = false;
    public boolean passable = false;
    public boolean blocking = true;
    /**
     * -1 until postDecode derives it from actionType.
     */
    int supportItems = -1;
    /**
     * -1 means unset; when both are set, resolveVariant uses the varbit.
     */
    int varbitId = -1;
    int varpId = -1;
    /** Variant loc ids picked by the varbit/varp value; the last entry is the default. */
    public int[] altModel;
    /** Ambient sound id (-1 none), range and random sound timing, stored for ParticleEffect. */
    public int stateId = 1978107999;
    public int stateFlags = 0;
    public int delayMin = 0;
    public int delayMax = 0;
    public int[] modelIds;

    LocDefinition() {
    }

    public void decode(PacketBuffer buffer, int guard) {
        while (true) {
            // Opcodes run until 0; one not handled in decodeOpcode reads no payload.
            int opcode = buffer.readUnsignedByte(-583166509);
            if (opcode == 0) {
                return;
            }
            this.decodeOpcode(buffer, opcode);
        }
    }

    void decodeOpcode(PacketBuffer buffer, int opcode) {
        if (opcode == 1) {
            int count = buffer.readUnsignedByte(-583166509);
            // A count of 0 leaves both arrays as they were.
            if (count > 0) {
                this.objectModels = new int[count];
                this.objectTypes = new int[count];
                for (int i = 0; i < count; ++i) {
                    this.objectModels[i] = buffer.readUnsignedShort(1084016458);
                    this.objectTypes[i] = buffer.readUnsignedByte(-583166509);
                }
            }
        } else if (opcode == 2) {
            this.name = buffer.readString(-2008755256);
        } else if (opcode == 5) {
            int count = buffer.readUnsignedByte(-583166509);
            if (count > 0) {
                // Dropping the types switches getModelData to the combined, shape-10-only form.
                this.objectTypes = null;
                this.objectModels = new int[count];
                for (int i = 0; i < count; ++i) {
                    this.objectModels[i] = buffer.readUnsignedShort(1084016458);
                }
            }
        } else if (opcode == 14) {
            this.sizeX = buffer.readUnsignedByte(-583166509) * -1347276727;
        } else if (opcode == 15) {
            this.sizeY = buffer.readUnsignedByte(-583166509) * 506218525;
        } else if (opcode == 17) {
            // Opcode 17 makes the loc walkable and lets projectiles through in one step.
            this.actionType = 0;
            this.shadowFlag = false;
        } else if (opcode == 18) {
            this.shadowFlag = false;
        } else if (opcode == 19) {
            this.solidity = buffer.readUnsignedByte(-583166509) * -1764491791;
        } else if (opcode == 21) {
            this.contouredGround = 0;
        } else if (opcode == 22) {
            this.flatShading = true;
        } else if (opcode == 23) {
            this.hasWallFlags = true;
        } else if (opcode == 24) {
            int animation = buffer.readUnsignedShort(1084016458);
            // 65535 is turned into -1 before encoding, so it reads back as no animation.
            this.modelIndex = (animation == 65535 ? -1 : animation) * -1864916963;
        } else if (opcode == 27) {
            this.actionType = -254919015;
        } else if (opcode == 28) {
            this.radius = buffer.readUnsignedByte(-583166509) * 286258115;
        } else if (opcode == 29) {
            // The byte cast sign-extends: 255 becomes -1.
            this.ambient = (byte) buffer.readUnsignedByte(-583166509);
        } else if (opcode >= 30 && opcode < 35) {
            String action = buffer.readString(-2008755256);
            this.actions[opcode - 30] = action.equalsIgnoreCase("Hidden") ? null : action;
        } else if (opcode == 39) {
            this.contrast = (byte) buffer.readUnsignedByte(-583166509) * 25;
        } else if (opcode == 40) {
            int count = buffer.readUnsignedByte(-583166509);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];
            for (int i = 0; i < count; ++i) {
                // The short cast keeps the 16 bits, so 65535 is stored as -1.
                this.recolorFrom[i] = (short) buffer.readUnsignedShort(1084016458);
                this.recolorTo[i] = (short) buffer.readUnsignedShort(1084016458);
            }
        } else if (opcode == 41) {
            int count = buffer.readUnsignedByte(-583166509);
            this.retextureFrom = new short[count];
            this.retextureTo = new short[count];
            for (int i = 0; i < count; ++i) {
                this.retextureFrom[i] = (short) buffer.readUnsignedShort(1084016458);
                this.retextureTo[i] = (short) buffer.readUnsignedShort(1084016458);
            }
        } else if (opcode == 62) {
            this.rotated = -149869131;
        } else if (opcode == 64) {
            this.hasShadow = false;
        } else if (opcode == 65) {
            this.scaleX = buffer.readUnsignedShort(1084016458);
        } else if (opcode == 66) {
            this.scaleY = buffer.readUnsignedShort(1084016458);
        } else if (opcode == 67) {
            this.scaleZ = buffer.readUnsignedShort(1084016458);
        } else if (opcode == 68) {
            this.overlayType = buffer.readUnsignedShort(1084016458) * -698160171;
        } else if (opcode == 69) {
            this.accessSides = buffer.readUnsignedByte(-583166509);
        } else if (opcode == 70) {
            this.offsetX = buffer.readSignedShort((byte) 0);
        } else if (opcode == 71) {
            this.offsetY = buffer.readSignedShort((byte) 0);
        } else if (opcode == 72) {
            this.offsetZ = buffer.readSignedShort((byte) 0);
        } else if (opcode == 73) {
            this.ignoreClipping = true;
        } else if (opcode == 74) {
            this.passable = true;
        } else if (opcode == 75) {
            this.supportItems = buffer.readUnsignedByte(-583166509);
        } else if (opcode == 77 || opcode == 92) {
            int varbit = buffer.readUnsignedShort(1084016458);
            this.varbitId = varbit == 65535 ? -1 : varbit;
            int varp = buffer.readUnsignedShort(1084016458);
            this.varpId = varp == 65535 ? -1 : varp;
            // Opcode 77 has no default field, so its fallback stays -1.
            int fallback = -1;
            if (opcode == 92) {
                int value = buffer.readUnsignedShort(1084016458);
                fallback = value == 65535 ? -1 : value;
            }
            int last = buffer.readUnsignedByte(-583166509);
            // One slot beyond the read ids holds the fallback; e.g. last 2 puts ids at 0..2 and
            // the fallback at 3.
            this.altModel = new int[last + 2];
            for (int i = 0; i <= last; ++i) {
                int value = buffer.readUnsignedShort(1084016458);
                this.altModel[i] = value == 65535 ? -1 : value;
            }
            this.altModel[last + 1] = fallback;
        } else if (opcode == 78) {
            this.stateId = buffer.readUnsignedShort(1084016458) * -1978107999;
            // stateFlags holds the range byte times rangeEncoding(); opcode 79 overwrites any
            // range opcode 78 set.
            this.stateFlags = buffer.readUnsignedByte(-583166509) * rangeEncoding();
        } else if (opcode == 79) {
            this.delayMin = buffer.readUnsignedShort(1084016458) * -921185903;
            this.delayMax = buffer.readUnsignedShort(1084016458) * -2068408023;
            this.stateFlags = buffer.readUnsignedByte(-583166509) * rangeEncoding();
            int count = buffer.readUnsignedByte(-583166509);
            this.modelIds = new int[count];
            for (int i = 0; i < count; ++i) {
                this.modelIds[i] = buffer.readUnsignedShort(1084016458);
            }
        } else if (opcode == 81) {
            this.contouredGround = buffer.readUnsignedByte(-583166509) * 256;
        } else if (opcode == 82) {
            this.mapIconId = buffer.readUnsignedShort(1084016458) * -2114616157;
        }
    }

    /** The effect keeps range * 128 (fine units); this is the inverse of its odd factor. */
    static int rangeEncoding() {
        // -1133160320 has seven zero low bits, so the shift is exact and leaves an odd number.
        int factor = -1133160320 >> 7;
        int inverse = factor;
        for (int i = 0; i < 5; ++i) {
            // Newton step for the inverse modulo 2^32: an odd number is its own inverse modulo 8,
            // and each step doubles the correct low bits (3, 6, 12, 24, 48), so five steps make
            // factor * inverse equal 1.
            inverse *= 2 - factor * inverse;
        }
        return inverse;
    }

    /** Fills the defaults that depend on other fields. */
    public void postDecode(int guard) {
        // A decoded -1 means opcode 19 never set it.
        if (this.solidity * 1057444625 == -1) {
            // E.g. models with types {10, 4} give 1 even with no actions; types {22} give 0 unless
            // some action exists.
            boolean interactable = this.objectModels != null && (this.objectTypes == null || this.objectTypes[0] == 10);
            for (String action : this.actions) {
                if (action != null) {
                    interactable = true;
                }
            }
            this.solidity = (interactable ? 1 : 0) * -1764491791;
        }
        if (this.supportItems == -1) {
            // Walk-blocking (1) or solid (2) locs get 1, walkable ones 0.
            this.supportItems = this.actionType * 148583849 != 0 ? 1 : 0;
        }
    }

    /** True when every model file of the loc is available. */
    public boolean isLoaded(int guard) {
        if (this.objectModels == null) {
            // No models means nothing to wait for.
            return true;
        }
        boolean ready = true;
        for (int model : this.objectModels) {
            // The &= keeps going past a missing file, so every model is asked about; ids are
            // masked to 16 bits.
            ready &= DefinitionLoader.archiveIndex.fileAvailable(model & 0xffff, 0);
        }
        return ready;
    }

    /** True when the loc (or one of its variants) may play an ambient sound. */
    public boolean hasLocation(int guard) {
        if (this.altModel == null) {
            // Either an ambient sound id or a random sound list counts.
            return this.stateId * -10686203 * 481090733 != -1 || this.modelIds != null;
        }
        for (int variant : this.altModel) {
            if (variant != -1) {
                // Variant -1 (no loc in that state) is skipped.
                LocDefinition def = RandomAccessFileStore.loadEntry(variant, (byte) 0);
                if (def.stateId * -10686203 * 481090733 != -1 || def.modelIds != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The variant picked by the varbit or varp value, the default one, or null. */
    public LocDefinition resolveVariant(int guard) {
        // Needs altModel set by opcode 77 or 92; the value stays -1 when neither id is set.
        int value = -1;
        if (this.varbitId != -1) {
            value = VarbitReader.getValue(this.varbitId, -397804509);
        } else if (this.varpId != -1) {
            value = VarpStore.values[this.varpId];
        }
        int variant;
        // Values out of range, or -1, take the last entry; e.g. with length 4, value 1 picks entry
        // 1 and value 5 picks entry 3.
        if (value >= 0 && value < this.altModel.length - 1) {
            variant = this.altModel[value];
        } else {
            variant = this.altModel[this.altModel.length - 1];
        }
        // -1 means no loc is shown in that state.
        return variant == -1 ? null : RandomAccessFileStore.loadEntry(variant, (byte) 0);
    }

    /**
     * The lit model of shape type at orientation (0..3, +4 for the diagonal half of corner
     * walls), placed at (x, height, z) over the terrain heights. Null while its models load.
     */
    public AnimatedModel createModel(int type, int orientation, int[][] heights, int x, int height, int z, int guard) {
        // Key = (id << 10) + (shape << 3) + orientation, leaving 7 bits for shape and 3 for
        // orientation; e.g. id 1, shape 10, orientation 2 gives 1106. Without types the shape is
        // left out, since only shape 10 exists.
        long key = this.objectTypes == null ? ((long) (this.id * -1656921837) << 10) + orientation : ((long) (this.id * -1656921837) << 10) + (type << 3) + orientation;
        AnimatedModel model = (AnimatedModel) auxCache.get(key);
        if (model == null) {
            ModelData data = this.getModelData(type, orientation);
            if (data == null) {
                return null;
            }
            // Ambient and contrast are offsets on base values 64 and 768; the lit model is cached
            // before any contouring.
            model = data.light(this.ambient + 64, this.contrast + 768, -50, -10, -50);
            auxCache.put(model, key);
        }
        // Contouring depends on where the loc stands, so each call applies it to what derive
        // returns rather than to the cached model.
        if (this.contouredGround >= 0) {
            model = model.derive(true);
            this.contour(model, heights, x, height, z);
        }
        return model;
    }

    /** The model of an animated loc at the given frame of sequence (null = no animation). */
    public AnimatedModel createModel(int type, int orientation, int[][] heights, int x, int height, int z, ObjectDefinition2 sequence, int frame, int guard) {
        long key = this.objectTypes == null ? ((long) (this.id * -1656921837) << 10) + orientation : ((long) (this.id * -1656921837) << 10) + (type << 3) + orientation;
        AnimatedModel model = (AnimatedModel) extraCache.get(key);
        if (model == null) {
            ModelData data = this.getModelData(type, orientation);
            if (data == null) {
                return null;
            }
            model = data.light(this.ambient + 64, this.contrast + 768, -50, -10, -50);
            extraCache.put(model, key);
        }
        // With no animation and no contour the cached model is returned as it is.
        if (sequence == null && this.contouredGround < 0) {
            return model;
        }
        if (sequence != null) {
            model = sequence.composeShifted(model, frame, orientation);
        } else {
            model = model.derive(true);
        }
        if (this.contouredGround >= 0) {
            this.contour(model, heights, x, height, z);
        }
        return model;
    }

    /** Bends the model to follow the ground under it. */
    void contour(AnimatedModel model, int[][] heights, int x, int height, int z) {
        // The clamps keep tileX + 1 and tileZ + 1 inside the height array, so vertices beyond its
        // edge take the border tile's slope.
        int limit = heights.length - 1;
        for (int v = 0; v < model.vertexCount; ++v) {
            int worldX = model.verticesX[v] + x;
            int worldZ = model.verticesZ[v] + z;
            int tileX = Math.max(0, Math.min(limit - 1, worldX >> 7));
            int tileZ = Math.max(0, Math.min(heights[0].length - 2, worldZ >> 7));
            int fineX = worldX & 127;
            int fineZ = worldZ & 127;
            // Bilinear blend of the four corner heights at 128 units per tile; e.g. fineX 32
            // weights the west corner 96/128 and the east one 32/128.
            int south = heights[tileX][tileZ] * (128 - fineX) + heights[tileX + 1][tileZ] * fineX >> 7;
            int north = heights[tileX][tileZ + 1] * (128 - fineX) + heights[tileX + 1][tileZ + 1] * fineX >> 7;
            int ground = south * (128 - fineZ) + north * fineZ >> 7;
            // Shifts each vertex by the ground height minus the loc's base height; e.g. ground 40
            // with height 30 adds 10 to that vertex's y.
            model.verticesY[v] += ground - height;
        }
        // The vertices moved, so the bounds are worked out again.
        model.calculateBounds();
    }

    /** The unlit, recoloured, scaled, turned and moved model data of one shape. */
    ModelData getModelData(int type, int orientation) {
        // This key always includes the shape, unlike the lit-model keys.
        long key = ((long) (this.id * -1656921837) << 10) + (type << 3) + orientation;
        ModelData cached = (ModelData) spareCache.get(key);
        if (cached != null) {
            return cached;
        }
        if (this.objectModels == null) {
            return null;
        }
        // The mirrored flag and the diagonal half (orientation 4..7) cancel; e.g. a mirrored loc
        // at orientation 5 is not flipped.
        boolean mirror = this.rotated * -1841948515 == 1 ^ orientation > 3;
        ModelData data;
        if (this.objectTypes == null) {
            // The combined form exists only for shape 10.
            if (type != 10) {
                return null;
            }
            ModelData[] parts = new ModelData[this.objectModels.length];
            for (int i = 0; i < parts.length; ++i) {
                parts[i] = loadPart(this.objectModels[i], mirror);
                if (parts[i] == null) {
                    return null;
                }
            }
            data = new ModelData(parts, parts.length);
        } else {
            int index = -1;
            // The first model whose shape matches is used; a shape the loc lacks gives null.
            for (int i = 0; i < this.objectTypes.length; ++i) {
                if (this.objectTypes[i] == type) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                return null;
            }
            ModelData part = loadPart(this.objectModels[index], mirror);
            if (part == null) {
                return null;
            }
            data = new ModelData(new ModelData[] {part}, 1);
        }
        AnimationSource.recolorAll(data, this.recolorFrom, this.recolorTo, this.retextureFrom, this.retextureTo);
        // Each quarter turn maps (x, z) to (z, -x), so two turns give (-x, -z). Turning comes
        // before scaling, so scaleX works on the turned x.
        int turns = orientation & 3;
        for (int v = 0; v < data.vertexCount; ++v) {
            int vx = data.verticesX[v];
            int vz = data.verticesZ[v];
            for (int t = 0; t < turns; ++t) {
                int tx = vx;
                vx = vz;
                vz = -tx;
            }
            // E.g. x 100, scaleX 192, offsetX 8 gives 100 * 192 / 128 + 8 = 158; integer division
            // rounds toward zero.
            data.verticesX[v] = vx * this.scaleX / 128 + this.offsetX;
            data.verticesY[v] = data.verticesY[v] * this.scaleY / 128 + this.offsetY;
            data.verticesZ[v] = vz * this.scaleZ / 128 + this.offsetZ;
        }
        if (this.flatShading) {
            // Every face gets type 1 when flat shading is on.
            data.faceTypes = new byte[data.faceCount];
            java.util.Arrays.fill(data.faceTypes, (byte) 1);
        }
        // Cached after recolouring and transforming, so later hits skip all of that work.
        spareCache.put(data, key);
        return data;
    }

    /** One model file, mirrored along z when asked (faces then wind the other way). */
    static ModelData loadPart(int modelId, boolean mirror) {
        // Mirrored copies sit at id + 2^32, so they never collide with the plain copy of the same
        // model.
        long key = modelId + (mirror ? 1L << 32 : 0L);
        ModelData part = (ModelData) mainCache.get(key);
        if (part == null) {
            // Only the low 16 bits of the id select the file.
            part = ModelData.load(DefinitionLoader.archiveIndex, modelId & 0xffff, 0);
            if (part == null) {
                return null;
            }
            if (mirror) {
                for (int v = 0; v < part.vertexCount; ++v) {
                    part.verticesZ[v] = -part.verticesZ[v];
                }
                for (int f = 0; f < part.faceCount; ++f) {
                    // Corners one and three swap on every face; corner two stays.
                    int t = part.indices1[f];
                    part.indices1[f] = part.indices3[f];
                    part.indices3[f] = t;
                }
            }
            mainCache.put(part, key);
        }
        return part;
    }
}
