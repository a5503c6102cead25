/**
 * Item definition from config group 10 (loaded by ProgressTracker.loadCacheEntry): inventory
 * model and icon view, name, value, stacking and stack variants, worn models per sex, head
 * models, actions, noted / bought / placeholder links and params. The statics hold the archives,
 * caches, the quantity font and the free-camera focus height.
 *
 * Opcodes (u8, 0 ends): 1 u16 inventory model; 2 string name; 4 u16 zoom; 5 u16 pitch; 6 u16
 * yaw; 7 s16 offset x; 8 s16 offset y; 11 stackable; 12 int value; 16 members only; 23 u16 male
 * model, s8 male offset; 24 u16 male model 2; 25 u16 female model, s8 female offset; 26 u16
 * female model 2; 30-34 string ground action; 35-39 string inventory action; 40 u8 n, n x (u16
 * from, u16 to) recolour; 41 same for textures; 42 s8 shift-click option; 65 tradable; 78/79
 * u16 male/female model 3; 90/91 u16 male/female head; 92/93 u16 male/female head 2; 95 u16
 * roll; 97 u16 noted base item; 98 u16 note template; 100-109 u16 stack item, u16 amount;
 * 110/111/112 u16 scale x/y/z; 113 s8 ambient; 114 s8 contrast; 115 u8 team; 139/140 u16
 * bought item/template; 148/149 u16 placeholder item/template; 249 params.
 */
public class AnimationSource extends ChainedNode {
    public static Archive2 taskArchive;
    /**
     * Model archive: inventory, worn and head model files are loaded from it and checked against
     * it.
     */
    public static Archive2 cachedArchive;
    /** Members world: members-only items keep their details. */
    public static boolean members;
    /** Font of stack quantities on item icons. */
    public static ClippedSpriteRenderer renderer;
    /** Height of the free camera's focus; read as cameraFocusHeight * 1034969199. */
    static int cameraFocusHeight;
    public static LruCache cache = new LruCache(64);
    /**
     * Lit inventory models keyed by item id, at most 50; getModel fills it, and each stack variant
     * is cached under its own id.
     */
    public static LruCache modelCache = new LruCache(50);
    /** Item icons by id, quantity and outline. */
    public static LruCache spriteCache = new LruCache(200);

    /** Item id; written id * 653661379, read with 1212562411. */
    public int id;
    public String name = "null";
    int inventoryModel;
    /** Icon view: read as zoom * 98167349, pitch * 1493431975, yaw * 871832439,
     * roll * -1182785459, offsetX * 204009171, offsetY * -737340725. */
    public int zoom = 2000 * 643667997;
    public int pitch = 0;
    public int yaw = 0;
    public int roll = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    /** 1 when stacks share one slot; read as stackable * -112366113. */
    public int stackable = 0;
    /** Value in coins; read as weight * 467062073. */
    public int weight = -1033760503;
    /** Members-only item. */
    public boolean flagged = false;
    /** Tradable on the exchange. */
    public boolean looping = false;
    /**
     * Default ground action Take sits in slot 2; opcodes 30..34 replace slots 0..4.
     */
    public String[] groundActions = {null, null, "Take", null, null};
    /**
     * Drop in slot 4 is the default shift-click option; see getShiftOption.
     */
    public String[] inventoryActions = {null, null, null, null, "Drop"};
    /** Shift-click option, -2 default, -1 none; written as delay * 743870495. */
    public int delay = -2 * 743870495;
    /** Team cape number, 0 none. */
    public int startFrame = 0;
    /**
     * Recolour pairs: recolorFrom[i] is replaced by recolorTo[i]; opcode 40 gives both arrays the
     * same length.
     */
    short[] recolorFrom;
    short[] recolorTo;
    short[] retextureFrom;
    short[] retextureTo;
    /**
     * Worn model ids per sex, -1 when absent; the first must be set for a body model to exist.
     */
    int maleModel = -1;
    int maleModel2 = -1;
    int maleModel3 = -1;
    int femaleModel = -1;
    int femaleModel2 = -1;
    int femaleModel3 = -1;
    /**
     * Signed vertical shift added to every vertex of the worn model.
     */
    int maleOffset = 0;
    int femaleOffset = 0;
    int maleHead = -1;
    int maleHead2 = -1;
    int femaleHead = -1;
    int femaleHead2 = -1;
    /**
     * Ten slots from opcodes 100..109; a slot with amount 0 is never chosen.
     */
    public int[] stackVariantIds;
    public int[] stackVariantAmounts;
    /**
     * Scale per axis in 1/128, applied to the inventory model data; 128 leaves that axis
     * unchanged.
     */
    int scaleX = 128;
    int scaleY = 128;
    int scaleZ = 128;
    /** Lighting offsets; read as ambient * -165931155, contrast * -462099869. */
    public int ambient = 0;
    public int contrast = 0;
    /** Noted form: note template id and base item id (read * 1604304615 and * -767534637). */
    public int primaryKey = -1 * -1036356393;
    public int primaryAlt = -1 * -409835941;
    /** Bought form: template (read * 670024957) and item (read * 73722835). */
    public int secondaryKey = -1 * -1454278571;
    public int secondaryAlt = -1 * -878730149;
    /** Placeholder form: template (read * 1436912899) and item (read * 1740241681). */
    public int tertiaryKey = -1 * 1277380011;
    public int tertiaryAlt = -1 * -1263643151;
    /** Params by key. */
    public NodeHashTable chain;

    AnimationSource() {
    }

    /**
     * Reads opcodes until 0; opcodes not handled read no bytes, so the next byte is taken as the
     * next opcode.
     */
    public void readFrom(PacketBuffer buffer, byte guard) {
        while (true) {
            int opcode = buffer.readUnsignedByte(-583166509);
            if (opcode == 0) {
                return;
            }
            this.decodeOpcode(buffer, opcode);
        }
    }

    void decodeOpcode(PacketBuffer buffer, int opcode) {
        if (opcode == 1) {
            this.inventoryModel = buffer.readUnsignedShort(1084016458);
        } else if (opcode == 2) {
            this.name = buffer.readString(-2008755256);
        } else if (opcode == 4) {
            this.zoom = buffer.readUnsignedShort(1084016458) * 643667997;
        } else if (opcode == 5) {
            this.pitch = buffer.readUnsignedShort(1084016458) * -254389993;
        } else if (opcode == 6) {
            this.yaw = buffer.readUnsignedShort(1084016458) * -1632096697;
        } else if (opcode == 7) {
            this.offsetX = buffer.readSignedShort((byte) 0) * -770860709;
        } else if (opcode == 8) {
            this.offsetY = buffer.readSignedShort((byte) 0) * 1253065443;
        } else if (opcode == 11) {
            this.stackable = 1024626207;
        } else if (opcode == 12) {
            // The value is two unsigned shorts, high then low: 1 and 5 give 65541.
            int high = buffer.readUnsignedShort(1084016458);
            int low = buffer.readUnsignedShort(1084016458);
            this.weight = (high << 16 | low) * -1033760503;
        } else if (opcode == 16) {
            this.flagged = true;
        } else if (opcode == 23) {
            this.maleModel = buffer.readUnsignedShort(1084016458);
            // The unsigned byte is cast to signed, so 255 becomes -1.
            this.maleOffset = (byte) buffer.readUnsignedByte(-583166509);
        } else if (opcode == 24) {
            this.maleModel2 = buffer.readUnsignedShort(1084016458);
        } else if (opcode == 25) {
            this.femaleModel = buffer.readUnsignedShort(1084016458);
            this.femaleOffset = (byte) buffer.readUnsignedByte(-583166509);
        } else if (opcode == 26) {
            this.femaleModel2 = buffer.readUnsignedShort(1084016458);
        } else if (opcode >= 30 && opcode < 35) {
            String action = buffer.readString(-2008755256);
            // An action named Hidden, in any case, is stored as null and so is not offered.
            this.groundActions[opcode - 30] = action.equalsIgnoreCase("Hidden") ? null : action;
        } else if (opcode >= 35 && opcode < 40) {
            // Inventory actions are stored as read, with no Hidden check.
            this.inventoryActions[opcode - 35] = buffer.readString(-2008755256);
        } else if (opcode == 40) {
            int count = buffer.readUnsignedByte(-583166509);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];
            for (int i = 0; i < count; ++i) {
                // Values above 32767 wrap negative in the short arrays, e.g. 65535 becomes -1.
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
        } else if (opcode == 42) {
            this.delay = (byte) buffer.readUnsignedByte(-583166509) * 743870495;
        } else if (opcode == 65) {
            this.looping = true;
        } else if (opcode == 78) {
            this.maleModel3 = buffer.readUnsignedShort(1084016458);
        } else if (opcode == 79) {
            this.femaleModel3 = buffer.readUnsignedShort(1084016458);
        } else if (opcode == 90) {
            this.maleHead = buffer.readUnsignedShort(1084016458);
        } else if (opcode == 91) {
            this.femaleHead = buffer.readUnsignedShort(1084016458);
        } else if (opcode == 92) {
            this.maleHead2 = buffer.readUnsignedShort(1084016458);
        } else if (opcode == 93) {
            this.femaleHead2 = buffer.readUnsignedShort(1084016458);
        } else if (opcode == 95) {
            this.roll = buffer.readUnsignedShort(1084016458) * -2029512571;
        } else if (opcode == 97) {
            this.primaryAlt = buffer.readUnsignedShort(1084016458) * -409835941;
        } else if (opcode == 98) {
            this.primaryKey = buffer.readUnsignedShort(1084016458) * -1036356393;
        } else if (opcode >= 100 && opcode < 110) {
            // Both arrays are allocated on the first variant opcode; unset slots keep id 0 and
            // amount 0.
            if (this.stackVariantIds == null) {
                this.stackVariantIds = new int[10];
                this.stackVariantAmounts = new int[10];
            }
            this.stackVariantIds[opcode - 100] = buffer.readUnsignedShort(1084016458);
            this.stackVariantAmounts[opcode - 100] = buffer.readUnsignedShort(1084016458);
        } else if (opcode == 110) {
            this.scaleX = buffer.readUnsignedShort(1084016458);
        } else if (opcode == 111) {
            this.scaleY = buffer.readUnsignedShort(1084016458);
        } else if (opcode == 112) {
            this.scaleZ = buffer.readUnsignedShort(1084016458);
        } else if (opcode == 113) {
            this.ambient = (byte) buffer.readUnsignedByte(-583166509) * -1959622043;
        } else if (opcode == 114) {
            // Contrast is the signed byte times 5: 3 gives 15, which getModel adds to 768 when
            // lighting.
            this.contrast = (byte) buffer.readUnsignedByte(-583166509) * 5 * -1732188341;
        } else if (opcode == 115) {
            this.startFrame = buffer.readUnsignedByte(-583166509);
        } else if (opcode == 139) {
            this.secondaryAlt = buffer.readUnsignedShort(1084016458) * -878730149;
        } else if (opcode == 140) {
            this.secondaryKey = buffer.readUnsignedShort(1084016458) * -1454278571;
        } else if (opcode == 148) {
            this.tertiaryAlt = buffer.readUnsignedShort(1084016458) * -1263643151;
        } else if (opcode == 149) {
            this.tertiaryKey = buffer.readUnsignedShort(1084016458) * 1277380011;
        } else if (opcode == 249) {
            // The current table is passed in and the result replaces it.
            this.chain = TableReader.readIntTable(buffer, this.chain);
        }
    }

    /** Defaults that depend on other fields: items with stack variants always stack. */
    public void finishLoad(int guard) {
        // Runs after decoding, so a stack variant opcode forces stacking whatever order the
        // opcodes came in.
        if (this.stackVariantIds != null) {
            this.stackable = 1024626207;
        }
    }

    /** Makes this the noted form of base, drawn with the note template's model. */
    void setPrimary(AnimationSource template, AnimationSource base, byte guard) {
        // View and colours come from the template; name, value and members flag come from base;
        // notes always stack.
        this.copyView(template);
        this.weight = base.weight;
        this.name = base.name;
        this.flagged = base.flagged;
        this.stackable = 1024626207;
    }

    /** Makes this the bought form of base: base's looks with the template's name and actions. */
    void setSecondary(AnimationSource template, AnimationSource base, byte guard) {
        // Looks, worn models and params come from base; the groundActions array and the params
        // table are shared with base, not copied.
        this.copyView(base);
        this.copyWorn(base);
        this.name = base.name;
        this.flagged = base.flagged;
        this.stackable = base.stackable;
        this.groundActions = base.groundActions;
        this.inventoryActions = new String[5];
        if (base.inventoryActions != null) {
            // Only base's first four actions are copied; slot 4 is always Discard, and the value
            // is 0.
            System.arraycopy(base.inventoryActions, 0, this.inventoryActions, 0, 4);
        }
        this.inventoryActions[4] = "Discard";
        this.weight = 0;
        this.chain = base.chain;
    }

    /** Makes this the placeholder of base, drawn with the placeholder template's model. */
    void setTertiary(AnimationSource template, AnimationSource base, byte guard) {
        // Placeholders have no actions (every slot null), no value and are not tradable.
        this.copyView(template);
        this.name = base.name;
        this.flagged = base.flagged;
        this.stackable = base.stackable;
        this.weight = 0;
        this.looping = false;
        this.groundActions = new String[5];
        this.inventoryActions = new String[5];
    }

    void copyView(AnimationSource source) {
        this.inventoryModel = source.inventoryModel;
        this.zoom = source.zoom;
        this.pitch = source.pitch;
        this.yaw = source.yaw;
        this.roll = source.roll;
        this.offsetX = source.offsetX;
        this.offsetY = source.offsetY;
        // Recolour and retexture arrays are shared by reference with source.
        this.recolorFrom = source.recolorFrom;
        this.recolorTo = source.recolorTo;
        this.retextureFrom = source.retextureFrom;
        this.retextureTo = source.retextureTo;
    }

    void copyWorn(AnimationSource source) {
        this.maleModel = source.maleModel;
        this.maleModel2 = source.maleModel2;
        this.maleModel3 = source.maleModel3;
        this.femaleModel = source.femaleModel;
        this.femaleModel2 = source.femaleModel2;
        this.femaleModel3 = source.femaleModel3;
        this.maleOffset = source.maleOffset;
        this.femaleOffset = source.femaleOffset;
        this.maleHead = source.maleHead;
        this.maleHead2 = source.maleHead2;
        this.femaleHead = source.femaleHead;
        this.femaleHead2 = source.femaleHead2;
    }

    /** The stack variant shown for a quantity (the largest amount not above it), or this. */
    public AnimationSource forQuantity(int quantity, int guard) {
        // A quantity of 1 or less, or an item without variants, always gives this item.
        if (this.stackVariantIds != null && quantity > 1) {
            int variant = -1;
            for (int i = 0; i < 10; ++i) {
                // Every slot is checked and the last match kept, so with amounts {2, 3, 5}
                // quantity 4 picks the slot holding 3; this is the largest only if amounts ascend
                // by slot.
                if (quantity >= this.stackVariantAmounts[i] && this.stackVariantAmounts[i] != 0) {
                    variant = this.stackVariantIds[i];
                }
            }
            if (variant != -1) {
                return ProgressTracker.loadCacheEntry(variant, (byte) 56);
            }
        }
        return this;
    }

    /** The recoloured, scaled inventory model data for a quantity, or null while it loads. */
    public ModelData getModelData(int quantity, byte guard) {
        AnimationSource variant = this.forQuantity(quantity, 0);
        if (variant != this) {
            // The variant is asked for quantity 1 so it does not resolve its own stack variants
            // again.
            return variant.getModelData(1, guard);
        }
        ModelData data = ModelData.load(cachedArchive, this.inventoryModel, 0);
        if (data == null) {
            // Null while the model file is unavailable; callers try again later.
            return null;
        }
        // Scaling is skipped when all three are 128; scaleX 64 turns x = 100 into 50.
        if (this.scaleX != 128 || this.scaleY != 128 || this.scaleZ != 128) {
            for (int v = 0; v < data.vertexCount; ++v) {
                data.verticesX[v] = data.verticesX[v] * this.scaleX / 128;
                data.verticesY[v] = data.verticesY[v] * this.scaleY / 128;
                data.verticesZ[v] = data.verticesZ[v] * this.scaleZ / 128;
            }
        }
        recolorAll(data, this.recolorFrom, this.recolorTo, this.retextureFrom, this.retextureTo);
        return data;
    }

    /**
     * A definition's recolouring and retexturing applied to model data (items, identity kits and
     * locs share it); a missing model is left alone.
     */
    static void recolorAll(ModelData data, short[] recolorFrom, short[] recolorTo, short[] retextureFrom, short[] retextureTo) {
        // Missing data is allowed, so callers can pass a failed load straight through.
        if (data == null) {
            return;
        }
        if (recolorFrom != null) {
            for (int i = 0; i < recolorFrom.length; ++i) {
                // recolorTo is indexed by recolorFrom's length, so it must be at least as long.
                data.recolor(recolorFrom[i], recolorTo[i]);
            }
        }
        if (retextureFrom != null) {
            for (int i = 0; i < retextureFrom.length; ++i) {
                data.retexture(retextureFrom[i], retextureTo[i]);
            }
        }
    }

    /** The lit inventory model for a quantity (also the ground model), cached per item. */
    public AnimatedModel getModel(int quantity, int guard) {
        AnimationSource variant = this.forQuantity(quantity, 0);
        if (variant != this) {
            return variant.getModel(1, guard);
        }
        // Variants were resolved above, so the id here is the variant's own.
        AnimatedModel model = (AnimatedModel) modelCache.get(this.id * 1212562411);
        if (model != null) {
            return model;
        }
        ModelData data = this.getModelData(1, (byte) 0);
        if (data == null) {
            // Nothing is cached when the data is missing, so the next call tries again.
            return null;
        }
        // Ambient and contrast shift the bases 64 and 768; the light direction is fixed at (-50,
        // -10, -50).
        model = data.light(64 + this.ambient * -165931155, 768 + this.contrast * -462099869, -50, -10, -50);
        modelCache.put(model, this.id * 1212562411);
        return model;
    }

    /** True when every worn model file for that sex is available. */
    public boolean bodyModelsReady(boolean female, int guard) {
        int first = female ? this.femaleModel : this.maleModel;
        int second = female ? this.femaleModel2 : this.maleModel2;
        int third = female ? this.femaleModel3 : this.maleModel3;
        // Non-short-circuit & evaluates all three checks; -1 slots count as ready.
        return ready(first) & ready(second) & ready(third);
    }

    static boolean ready(int model) {
        return model == -1 || cachedArchive.fileAvailable(model, 0);
    }

    /** The worn model data for that sex (parts merged, moved by the sex offset), or null. */
    public ModelData getBodyModel(boolean female, byte guard) {
        int first = female ? this.femaleModel : this.maleModel;
        int second = female ? this.femaleModel2 : this.maleModel2;
        int third = female ? this.femaleModel3 : this.maleModel3;
        // Without a first model the item has no worn look for that sex.
        if (first == -1) {
            return null;
        }
        ModelData data = this.merge(first, second, third);
        if (data == null) {
            return null;
        }
        int offset = female ? this.femaleOffset : this.maleOffset;
        // An offset of 0 skips the pass; otherwise every vertex y is shifted by it.
        if (offset != 0) {
            for (int v = 0; v < data.vertexCount; ++v) {
                data.verticesY[v] += offset;
            }
        }
        return data;
    }

    public boolean headModelsReady(boolean female, int guard) {
        int first = female ? this.femaleHead : this.maleHead;
        int second = female ? this.femaleHead2 : this.maleHead2;
        return ready(first) & ready(second);
    }

    /** The chat-head model data for that sex, or null. */
    public ModelData getHeadModel(boolean female, int guard) {
        int first = female ? this.femaleHead : this.maleHead;
        int second = female ? this.femaleHead2 : this.maleHead2;
        if (first == -1) {
            return null;
        }
        // Head models have one or two parts, so third is always -1.
        return this.merge(first, second, -1);
    }

    ModelData merge(int first, int second, int third) {
        ModelData a = ModelData.load(cachedArchive, first, 0);
        if (a == null) {
            return null;
        }
        ModelData data;
        // A missing second slot ends the list: third is ignored when second is -1.
        if (second == -1) {
            data = new ModelData(new ModelData[] {a}, 1);
        } else {
            ModelData b = ModelData.load(cachedArchive, second, 0);
            // Any part that is still loading makes the whole merge null.
            if (b == null) {
                return null;
            }
            if (third == -1) {
                data = new ModelData(new ModelData[] {a, b}, 2);
            } else {
                ModelData c = ModelData.load(cachedArchive, third, 0);
                if (c == null) {
                    return null;
                }
                data = new ModelData(new ModelData[] {a, b, c}, 3);
            }
        }
        // Recolouring is applied once to the merged data, which covers all parts.
        recolorAll(data, this.recolorFrom, this.recolorTo, this.retextureFrom, this.retextureTo);
        return data;
    }

    /** Inventory option used on shift-click: the decoded one, or Drop (4) by default. */
    public int getShiftOption(int guard) {
        int option = this.delay * -600511521;
        // -2 means the default: Drop in slot 4 when that slot has an action, else -1.
        if (option == -2) {
            return this.inventoryActions != null && this.inventoryActions[4] != null ? 4 : -1;
        }
        // Options outside 0..4, or ones naming an empty slot, give -1: option 2 with no action in
        // slot 2 gives -1.
        if (option >= 0 && option < 5 && this.inventoryActions != null && this.inventoryActions[option] != null) {
            return option;
        }
        return -1;
    }
}
