/**
 * Holds one definition decoded from an opcode stream: sprite and model ids, a text with "%1"
 * placeholders, several display numbers, and a table of child definition ids. At run time a varbit
 * or varp value picks one child from that table. Static loaders first check instanceCache,
 * otherwise fetch entry defId under 32 from archive, decode it through readChecked and
 * decodeOpcode, and cache the result. Model and sprite getters follow the same cache-then-load
 * path through the shared modelCache and spriteCache, reading from fileStore. Integer fields go
 * through a constant factor on each write and each read, and setStores or initStores must run
 * before any loader or getter touches archive or fileStore.
 */
public class ObjectDefinition3 extends ChainedNode {

    // Reads opcodes until the terminating 0.
    void readChecked(PacketBuffer buffer, byte mode) {
        try {
            while (true) {
                // Each opcode is one unsigned byte, and there is no count of properties, so only a
                // 0 byte ends the definition.
                int opcode = buffer.readUnsignedByte(-257442183);
                if (0 == opcode) {
                    // Callers must pass a negative mode so the terminator ends the loop instead of
                    // throwing; the static loaders pass -77, -50, -15 and -117.
                    if (mode >= 0) {
                        throw new IllegalStateException();
                    }
                    break;
                }
                // Every nonzero opcode is handed to decodeOpcode with 67, which is above 16 and so
                // passes its guards.
                this.decodeOpcode(buffer, opcode, (byte) 67);
            }

        } catch (RuntimeException e) {
            // Any runtime failure is rethrown through SoundMixer.wrapError, tagged with this
            // method.
            throw SoundMixer.wrapError(e, "jp.s(" + ')');
        }
    }

    /**
     * Decodes one property for the given opcode. mode must be above 16: most branches throw
     * IllegalStateException otherwise, opcodes 8 and 12 and unknown codes just return, and opcode
     * 9 has no guard. Each value is read from the buffer and stored scaled by a constant, and the
     * getters multiply by their own constant before use.
     */
    void decodeOpcode(PacketBuffer buffer, int opcode, byte mode) {
        try {
            if (1 == opcode) {
                if (mode <= 16) {
                    throw new IllegalStateException();
                }
                // Opcode 1 is a big-smart sprite id; getIconSprite treats a read-back of exactly
                // -1 as no icon.
                this.iconSpriteId = -1676164037 * buffer.readBigSmart(1376620916);
            } else if (opcode == 2) {
                if (mode <= 16) {
                    throw new IllegalStateException();
                }
                // Opcode 2 is a 24-bit value.
                this.offsetX = buffer.read24((byte) 73) * 272690571;
            } else if (3 == opcode) {
                if (mode <= 16) {
                    throw new IllegalStateException();
                }
                // Opcodes 3 to 6 are big-smart model ids for head, body, leg and frame, each later
                // resolved through modelCache.
                this.headModelId = 1709252553 * buffer.readBigSmart(1181549369);
            } else if (opcode == 4) {
                if (mode <= 16) {
                    throw new IllegalStateException();
                }
                this.bodyModelId = buffer.readBigSmart(1434454514) * -1149794747;
            } else if (opcode == 5) {
                if (mode <= 16) {
                    throw new IllegalStateException();
                }
                this.legModelId = -918502171 * buffer.readBigSmart(1665187117);
            } else if (opcode == 6) {
                if (mode <= 16) {
                    throw new IllegalStateException();
                }
                this.frameModelId = 474013623 * buffer.readBigSmart(1779010904);
            } else if (7 == opcode) {
                if (mode <= 16) {
                    throw new IllegalStateException();
                }
                this.animFlag = buffer.readSignedShort((byte) 0) * -1465938353;
            } else if (8 == opcode) {
                if (mode <= 16) {
                    return;
                }
                // Opcode 8 is a C-style string; formatMessage and formatText substitute its "%1"
                // markers.
                this.text = buffer.readCString((byte) -22);
            } else if (9 == opcode) {
                // Opcode 9 is read with no mode guard, so it decodes even when mode is 16 or
                // below.
                this.alpha = buffer.readUnsignedShort(1084016458) * -1005611107;
            } else if (10 == opcode) {
                if (mode <= 16) {
                    throw new IllegalStateException();
                }
                this.tint = buffer.readSignedShort((byte) 0) * -91328447;
            } else if (opcode == 11) {
                if (mode <= 16) {
                    throw new IllegalStateException();
                }
                // Opcode 11 clears emote and reads no bytes, while opcode 14 overwrites it with an
                // unsigned short; whichever comes last in the stream wins.
                this.emote = 0;
            } else if (opcode == 12) {
                if (mode <= 16) {
                    return;
                }
                this.animIndex = buffer.readUnsignedByte(1157385242) * -1743518229;
            } else if (13 == opcode) {
                if (mode <= 16) {
                    throw new IllegalStateException();
                }
                this.scale = 2018022871 * buffer.readSignedShort((byte) 0);
            } else if (14 == opcode) {
                if (mode <= 16) {
                    throw new IllegalStateException();
                }
                this.emote = -1536785901 * buffer.readUnsignedShort(1084016458);
            } else {
                // Only 17 and 18 reach the child table; for 18 the mode guard is simply checked
                // twice. Any other opcode returns after reading nothing beyond the opcode byte, so
                // a payload it carried would be read as the next opcode.
                if (17 != opcode) {
                    if (mode <= 16) {
                        return;
                    }
                    if (18 != opcode) {
                        return;
                    }
                    if (mode <= 16) {
                        throw new IllegalStateException();
                    }
                }

                // Opcodes 17 and 18 both start with two unsigned shorts: the varbit selector
                // (colourA) and the varp selector (colourB), where 65535 means unset.
                this.colourA = buffer.readUnsignedShort(1084016458) * -185118675;
                if (738164645 * this.colourA == 65535) {
                    if (mode <= 16) {
                        throw new IllegalStateException();
                    }

                    // This is the same value the constructor stores, so an unset selector looks
                    // exactly like one never decoded.
                    this.colourA = 185118675;
                }

                this.colourB = buffer.readUnsignedShort(1084016458) * -1365572223;
                if (65535 == 606288513 * this.colourB) {
                    if (mode <= 16) {
                        throw new IllegalStateException();
                    }

                    // As with colourA, the unset marker restores the constructor's default.
                    this.colourB = 1365572223;
                }

                // Opcode 18 carries an explicit fallback child, stored in the last slot.
                int defaultChild = -1;
                if (opcode == 18) {
                    if (mode <= 16) {
                        throw new IllegalStateException();
                    }
                    // Only opcode 18 carries the fallback id; 65535 becomes -1, meaning no child.
                    defaultChild = buffer.readUnsignedShort(1084016458);
                    if (65535 == defaultChild) {
                        if (mode <= 16) {
                            throw new IllegalStateException();
                        }
                        defaultChild = -1;
                    }
                }

                // count is one byte (0 to 255). The array holds count+1 read ids plus the fallback
                // slot; for example, count 2 gives length 4, with ids read into slots 0, 1 and 2
                // and the fallback placed in slot 3.
                int count = buffer.readUnsignedByte(-405207376);
                this.childIds = new int[2 + count];

                // The inclusive bound reads count+1 shorts, one more than the count byte states.
                for (int index = 0; index <= count; ++index) {
                    if (mode <= 16) {
                        throw new IllegalStateException();
                    }
                    this.childIds[index] = buffer.readUnsignedShort(1084016458);
                    // 65535 marks an empty entry and is stored as -1, which the child getters turn
                    // into a null result.
                    if (this.childIds[index] == 65535) {
                        this.childIds[index] = -1;
                    }
                }

                // For opcode 17 this slot stays -1, so an index outside the table yields null.
                this.childIds[1 + count] = defaultChild;
            }

        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jp.l(" + ')');
        }
    }

    /**
     * Picks the child definition for the current state. colourA takes priority: when it is set,
     * its value goes through VarbitReader.getValue. Otherwise colourB indexes VarpStore.values, and if
     * neither is set the index stays -1. childIds must already be filled by opcode 17 or 18, since
     * it is null on a fresh definition. The argument must be below -1460780362 or the guards
     * throw.
     */
    public final ObjectDefinition3 getChildItem(int i) {
        try {
            // -1 selects the fallback slot when neither selector is set.
            int index = -1;
            if (this.colourA * 738164645 != -1) {
                if (i >= -1460780362) {
                    throw new IllegalStateException();
                }

                // The varbit's current value becomes the index into childIds.
                index = VarbitReader.getValue(738164645 * this.colourA, -397804509);
            } else if (this.colourB * 606288513 != -1) {
                // The varp id is not bounds-checked; one beyond VarpStore.values throws
                // ArrayIndexOutOfBoundsException, which the catch wraps.
                index = VarpStore.values[606288513 * this.colourB];
            }

            int childId;
            if (index >= 0) {
                if (i >= -1460780362) {
                    throw new IllegalStateException();
                }

                // Valid indexes run from 0 to length-2. With length 4, index 2 picks childIds[2],
                // and index 3 or higher picks the fallback in childIds[3].
                if (index < this.childIds.length - 1) {
                    childId = this.childIds[index];
                } else {
                    if (i >= -1460780362) {
                        throw new IllegalStateException();
                    }

                    childId = this.childIds[this.childIds.length - 1];
                }
            } else {
                // A negative index, including the unset -1, also falls back to the last slot.
                childId = this.childIds[this.childIds.length - 1];
            }

            if (childId != -1) {
                if (i >= -1460780362) {
                    throw new IllegalStateException();
                }
                // The child is resolved through MapRegion2.loadDefinition, not this class's own
                // loaders.
                return MapRegion2.loadDefinition(childId, (byte) 0);
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jp.u(" + ')');
        }
    }

    /**
     * Returns the body model, or null when bodyModelId reads back negative. mode must exceed 16 on
     * the null and cache-hit paths, but it is not checked when the model is loaded.
     */
    public Bitmap getBodyModel(byte mode) {
        try {
            if (-1039819635 * this.bodyModelId < 0) {
                if (mode <= 16) {
                    throw new IllegalStateException();
                }

                return null;
            } else {
                // modelCache is shared by the head, body, leg and frame getters and keyed only by
                // model id, so one id yields one Bitmap whichever getter asks for it.
                Bitmap bitmap = (Bitmap) modelCache.lookup(this.bodyModelId * -1039819635);
                if (null != bitmap) {
                    if (mode <= 16) {
                        throw new IllegalStateException();
                    }

                    return bitmap;
                } else {
                    // A null load is not cached, so every later call for a missing model asks
                    // ModelLoader2 again.
                    bitmap = ModelLoader2.loadModelData(fileStore, this.bodyModelId * -1039819635, 0);
                    if (bitmap != null) {
                        modelCache.add(bitmap, this.bodyModelId * -1039819635);
                    }

                    return bitmap;
                }
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jp.e(" + ')');
        }
    }

    /**
     * Same cache-then-load path for headModelId. i must equal 2147112407 on every path except a
     * failed load.
     */
    public Bitmap getHeadModel(int i) {
        try {
            if (this.headModelId * 953756281 < 0) {
                if (i != 2147112407) {
                    throw new IllegalStateException();
                }

                return null;
            } else {
                Bitmap sprite = (Bitmap) modelCache.lookup(953756281 * this.headModelId);
                if (sprite != null) {
                    if (i != 2147112407) {
                        throw new IllegalStateException();
                    }

                    return sprite;
                } else {
                    sprite = ModelLoader2.loadModelData(fileStore, 953756281 * this.headModelId, 0);
                    if (null != sprite) {
                        if (i != 2147112407) {
                            throw new IllegalStateException();
                        }

                        modelCache.add(sprite, 953756281 * this.headModelId);
                    }

                    return sprite;
                }
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jp.i(" + ')');
        }
    }

    /**
     * Frame-model counterpart of getBodyModel; i must be below 920559885 on the null and cache-hit
     * paths.
     */
    public Bitmap getFrameModelAt(int i) {
        try {
            if (this.frameModelId * 1076964871 < 0) {
                if (i >= 920559885) {
                    throw new IllegalStateException();
                }

                return null;
            }

            Bitmap bitmap = (Bitmap) modelCache.lookup(1076964871 * this.frameModelId);
            if (null != bitmap) {
                if (i >= 920559885) {
                    throw new IllegalStateException();
                }

                return bitmap;
            } else {
                bitmap = ModelLoader2.loadModelData(fileStore, this.frameModelId * 1076964871, 0);
                if (null != bitmap) {
                    modelCache.add(bitmap, this.frameModelId * 1076964871);
                }

                return bitmap;
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jp.p(" + ')');
        }
    }

    /**
     * Icon sprite lookup through spriteCache, which is kept apart from modelCache. Only an id that
     * reads back exactly -1 means none, whereas the model getters reject any negative id. mode
     * must be 1 on the null and hit paths.
     */
    public ClippedSpriteRenderer getIconSprite(byte mode) {
        try {
            if (-1 == this.iconSpriteId * 1731359987) {
                if (mode != 1) {
                    throw new IllegalStateException();
                }

                return null;
            } else {
                ClippedSpriteRenderer sprite = (ClippedSpriteRenderer) spriteCache.lookup(1731359987 * this.iconSpriteId);
                if (null != sprite) {
                    if (mode != 1) {
                        throw new IllegalStateException();
                    }

                    return sprite;
                } else {
                    // Decodes from fileStore together with ClassComparator.helper; setStores and
                    // initStores assign both.
                    sprite = BrowserLink.decodeSprite(fileStore, ClassComparator.helper, 1731359987 * this.iconSpriteId, 0, -2132588897);
                    if (null != sprite) {
                        spriteCache.add(sprite, this.iconSpriteId * 1731359987);
                    }

                    return sprite;
                }
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jp.b(" + ')');
        }
    }

    /**
     * Leg-model counterpart of getBodyModel; any i other than -2018329748 passes the guards.
     */
    public Bitmap getLegModelAt(int i) {
        try {
            if (-1421911827 * this.legModelId < 0) {
                if (i == -2018329748) {
                    throw new IllegalStateException();
                }

                return null;
            } else {
                Bitmap bitmap = (Bitmap) modelCache.lookup(this.legModelId * -1421911827);
                if (bitmap != null) {
                    if (i == -2018329748) {
                        throw new IllegalStateException();
                    }

                    return bitmap;
                } else {
                    bitmap = ModelLoader2.loadModelData(fileStore, -1421911827 * this.legModelId, 0);
                    if (bitmap != null) {
                        if (i == -2018329748) {
                            throw new IllegalStateException();
                        }

                        modelCache.add(bitmap, this.legModelId * -1421911827);
                    }

                    return bitmap;
                }
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jp.x(" + ')');
        }
    }

    // Replaces every "%1" in the text with the given value.
    public String formatMessage(int value, byte mode) {
        try {
            String result = this.text;

            while (true) {
                // Each pass searches from the start again. Integer.toString yields only digits and
                // an optional minus sign, so a replacement never creates a new "%1" and the loop
                // ends. For example, "%1 of %1" with 7 becomes "7 of %1", then "7 of 7".
                int index = result.indexOf("%1");
                if (index < 0) {
                    // mode must be below 64, or the finished string is never returned.
                    if (mode >= 64) {
                        throw new IllegalStateException();
                    }
                    break;
                }

                String prefix = result.substring(0, index);
                String number = Integer.toString(value);
                result = prefix + number + result.substring(index + 2);
            }

            return result;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jp.q(" + ')');
        }
    }

    static {
        // spriteCache is built here with 20, while modelCache and instanceCache get 64 at their
        // declarations; all three are static and shared by every definition.
        spriteCache = new LruCache(20);
    }

    /**
     * Decodes one property for the same opcodes as decodeOpcode but without mode guards; opcodes
     * 15, 16 and any code outside 1 to 18 are ignored.
     */
    void readFieldLegacy(final PacketBuffer buf, final int opcode) {
        if (1 == opcode) {
            this.iconSpriteId = buf.readBigSmart(1338302393) * 1701512759;
        } else if (opcode == 2) {
            this.offsetX = buf.read24((byte) 91) * 272690571;
        } else if (3 == opcode) {
            this.headModelId = buf.readBigSmart(1444674722) * 479243124;
        } else if (opcode == 4) {
            this.bodyModelId = buf.readBigSmart(1669063722) * -668980398;
        } else if (opcode == 5) {
            this.legModelId = buf.readBigSmart(1984444274) * 1877942376;
        } else if (opcode == 6) {
            this.frameModelId = buf.readBigSmart(2034985841) * 474013623;
        } else if (7 == opcode) {
            this.animFlag = 1621182194 * buf.readSignedShort((byte) 0);
        } else if (8 == opcode) {
            this.text = buf.readCString((byte) 10);
        } else if (9 == opcode) {
            this.alpha = -790127343 * buf.readUnsignedShort(1084016458);
        } else if (10 == opcode) {
            this.tint = buf.readSignedShort((byte) 0) * -2099052270;
        } else if (opcode == 11) {
            this.emote = 0;
        } else if (opcode == 12) {
            this.animIndex = buf.readUnsignedByte(-755641642) * 1959278613;
        } else if (13 == opcode) {
            this.scale = 2018022871 * buf.readSignedShort((byte) 0);
        } else if (14 == opcode) {
            this.emote = -1536785901 * buf.readUnsignedShort(1084016458);
        } else if (17 == opcode || 18 == opcode) {
            this.colourA = buf.readUnsignedShort(1084016458) * -185118675;
            if (this.colourA * 1108182679 == 65535) {
                this.colourA = 1510061237;
            }
            this.colourB = buf.readUnsignedShort(1084016458) * -1365572223;
            if (-1293582216 == 606288513 * this.colourB) {
                this.colourB = 1365572223;
            }
            int colourC = -1;
            if (opcode == 18) {
                colourC = buf.readUnsignedShort(1084016458);
                if (65535 == colourC) {
                    colourC = -1;
                }
            }
            final int length = buf.readUnsignedByte(-2141298786);
            this.childIds = new int[2 + length];
            for (int i = 0; i <= length; ++i) {
                this.childIds[i] = buf.readUnsignedShort(1084016458);
                if (this.childIds[i] == 65535) {
                    this.childIds[i] = -1;
                }
            }
            this.childIds[1 + length] = colourC;
        }
    }

    /**
     * Guard-free variant of getBodyModel, with the same cache-then-load path and the same handling
     * of null loads.
     */
    public Bitmap getBodyModelCached() {
        if (-1039819635 * this.bodyModelId < 0) {
            return null;
        }
        Bitmap bitmap = (Bitmap)ObjectDefinition3.modelCache.lookup(this.bodyModelId * -1039819635);
        if (null != bitmap) {
            return bitmap;
        }
        bitmap = ModelLoader2.loadModelData(ObjectDefinition3.fileStore, this.bodyModelId * -1039819635, 0);
        if (bitmap != null) {
            ObjectDefinition3.modelCache.add(bitmap, this.bodyModelId * -1039819635);
        }
        return bitmap;
    }

    /**
     * Decodes until a 0 opcode and passes 105 so decodeOpcode's guards pass. Unlike readChecked,
     * it neither wraps exceptions nor checks a mode at the terminator.
     */
    void readAll(final PacketBuffer packet) {
        while (true) {
            final int opcode = packet.readUnsignedByte(-1370362684);
            if (0 == opcode) {
                break;
            }
            this.decodeOpcode(packet, opcode, (byte)105);
        }
    }

    public String formatText(final int value) {
        int index;
        String text;
        // The loop body is empty because the update clause rebuilds the string, with one "%1"
        // replaced per pass until none remain.
        for (text = this.text; (index = text.indexOf("%1")) >= 0; text = text.substring(0, index) + Integer.toString(value) + text.substring(index + 2)) {}
        return text;
    }

    /**
     * Same substitution as formatText, under a different name.
     */
    public String formatLabel(final int value) {
        int index;
        String name;
        for (name = this.text; (index = name.indexOf("%1")) >= 0; name = name.substring(0, index) + Integer.toString(value) + name.substring(index + 2)) {}
        return name;
    }

    /**
     * Guard-free frame-model getter; returns null for a negative id, otherwise checks the cache
     * and then loads, caching only a non-null result.
     */
    public Bitmap getFrameModel() {
        if (-1133258186 * this.frameModelId < 0) {
            return null;
        }
        Bitmap bitmap = (Bitmap)ObjectDefinition3.modelCache.lookup(this.frameModelId * -2036188838);
        if (null != bitmap) {
            return bitmap;
        }
        bitmap = ModelLoader2.loadModelData(ObjectDefinition3.fileStore, this.frameModelId * 1076964871, 0);
        if (null != bitmap) {
            ObjectDefinition3.modelCache.add(bitmap, 1076964871 * this.frameModelId);
        }
        return bitmap;
    }

    /**
     * Guard-free head-model getter with the same cache-then-load path.
     */
    public Bitmap getHeadModelCached() {
        if (953756281 * this.headModelId < 0) {
            return null;
        }
        Bitmap bitmap = (Bitmap)ObjectDefinition3.modelCache.lookup(953756281 * this.headModelId);
        if (bitmap != null) {
            return bitmap;
        }
        bitmap = ModelLoader2.loadModelData(ObjectDefinition3.fileStore, 953756281 * this.headModelId, 0);
        if (null != bitmap) {
            ObjectDefinition3.modelCache.add(bitmap, 953756281 * this.headModelId);
        }
        return bitmap;
    }

    /**
     * Another guard-free single-property reader with the same opcode set and child-table layout as
     * decodeOpcode.
     */
    void readFieldAlt(final PacketBuffer packet, final int opcode) {
        if (1 == opcode) {
            this.iconSpriteId = packet.readBigSmart(1948481732) * -1676164037;
        }
        else if (opcode == 2) {
            this.offsetX = packet.read24((byte)127) * 1189182261;
        }
        else if (3 == opcode) {
            this.headModelId = packet.readBigSmart(998571607) * 1709252553;
        }
        else if (opcode == 4) {
            this.bodyModelId = packet.readBigSmart(1429939401) * -1149794747;
        }
        else if (opcode == 5) {
            this.legModelId = packet.readBigSmart(1319371794) * 637200400;
        }
        else if (opcode == 6) {
            this.frameModelId = packet.readBigSmart(1104019512) * -91763294;
        }
        else if (7 == opcode) {
            this.animFlag = packet.readSignedShort((byte)0) * -1465938353;
        }
        else if (8 == opcode) {
            this.text = packet.readCString((byte)58);
        }
        else if (9 == opcode) {
            this.alpha = packet.readUnsignedShort(1084016458) * 1571738813;
        }
        else if (opcode == 10) {
            this.tint = packet.readSignedShort((byte)0) * 1094180746;
        }
        else if (opcode == 11) {
            this.emote = 0;
        }
        else if (opcode == 12) {
            this.animIndex = packet.readUnsignedByte(1394784461) * -613423831;
        }
        else if (opcode == 13) {
            this.scale = packet.readSignedShort((byte)0) * 2018022871;
        }
        else if (opcode == 14) {
            this.emote = packet.readUnsignedShort(1084016458) * -1536785901;
        }
        else if (opcode == 17 || opcode == 18) {
            this.colourA = packet.readUnsignedShort(1084016458) * 47340440;
            if (this.colourA * 738164645 == 65535) {
                this.colourA = 185118675;
            }
            this.colourB = packet.readUnsignedShort(1084016458) * -1656316462;
            if (65535 == 606288513 * this.colourB) {
                this.colourB = -125638677;
            }
            int defaultChild = -1;
            if (opcode == 18) {
                defaultChild = packet.readUnsignedShort(1084016458);
                if (65535 == defaultChild) {
                    defaultChild = -1;
                }
            }
            final int count = packet.readUnsignedByte(793322885);
            this.childIds = new int[2 + count];
            for (int index = 0; index <= count; ++index) {
                this.childIds[index] = packet.readUnsignedShort(1084016458);
                if (this.childIds[index] == 65535) {
                    this.childIds[index] = -1;
                }
            }
            this.childIds[1 + count] = defaultChild;
        }
    }

    /**
     * Same loop as readAll, passing 69 to decodeOpcode.
     */
    void readMore(final PacketBuffer packet) {
        while (true) {
            final int opcode = packet.readUnsignedByte(1678356514);
            if (0 == opcode) {
                break;
            }
            this.decodeOpcode(packet, opcode, (byte)69);
        }
    }

    /**
     * Returns the cached definition for defId, or builds a new one. A missing file still yields a
     * default-constructed definition, and that definition is cached, so later calls return the
     * same unfilled instance.
     */
    public static ObjectDefinition3 readDefinition(final int defId) {
        ObjectDefinition3 def = (ObjectDefinition3)ObjectDefinition3.instanceCache.lookup(defId);
        if (null != def) {
            return def;
        }
        final byte[] defData = ObjectDefinition3.archive.getFile(32, defId, 119546817);
        def = new ObjectDefinition3();
        if (null != defData) {
            // The negative mode lets readChecked stop at the terminator without throwing.
            def.readChecked(new PacketBuffer(defData), (byte)(-77));
        }
        // The add comes after decoding, so if readChecked throws, nothing is cached and the next
        // call retries.
        ObjectDefinition3.instanceCache.add(def, defId);
        return def;
    }

    /**
     * Guard-free icon getter; a sprite that fails to decode is not cached and is decoded again on
     * the next call.
     */
    public ClippedSpriteRenderer getIconSprite() {
        if (-1 == this.iconSpriteId * 1731359987) {
            return null;
        }
        ClippedSpriteRenderer sprite = (ClippedSpriteRenderer)ObjectDefinition3.spriteCache.lookup(this.iconSpriteId * 1731359987);
        if (null != sprite) {
            return sprite;
        }
        sprite = BrowserLink.decodeSprite(ObjectDefinition3.fileStore, ClassComparator.helper, this.iconSpriteId * 1731359987, 0, -2132588897);
        if (null != sprite) {
            ObjectDefinition3.spriteCache.add(sprite, this.iconSpriteId * 1731359987);
        }
        return sprite;
    }

    /**
     * Same as readDefinition; only the last argument to getFile and the negative mode passed to
     * readChecked differ.
     */
    public static ObjectDefinition3 getDefinition(final int defId) {
        ObjectDefinition3 def = (ObjectDefinition3)ObjectDefinition3.instanceCache.lookup(defId);
        if (null != def) {
            return def;
        }
        final byte[] defData = ObjectDefinition3.archive.getFile(32, defId, 1486451381);
        def = new ObjectDefinition3();
        if (null != defData) {
            def.readChecked(new PacketBuffer(defData), (byte)(-50));
        }
        ObjectDefinition3.instanceCache.add(def, defId);
        return def;
    }

    /**
     * Guard-free single-property reader mirroring decodeOpcode's opcode set.
     */
    void readField(final PacketBuffer buf, final int opcode) {
        if (1 == opcode) {
            this.iconSpriteId = buf.readBigSmart(1610653051) * 1822253221;
        }
        else if (opcode == 2) {
            this.offsetX = buf.read24((byte)73) * 272690571;
        }
        else if (3 == opcode) {
            this.headModelId = buf.readBigSmart(1877320509) * 1709252553;
        }
        else if (opcode == 4) {
            this.bodyModelId = buf.readBigSmart(1302617778) * -1149794747;
        }
        else if (opcode == 5) {
            this.legModelId = buf.readBigSmart(1810584952) * -218783043;
        }
        else if (opcode == 6) {
            this.frameModelId = buf.readBigSmart(1044994945) * -1144488009;
        }
        else if (7 == opcode) {
            this.animFlag = buf.readSignedShort((byte)0) * -1465938353;
        }
        else if (8 == opcode) {
            this.text = buf.readCString((byte)44);
        }
        else if (9 == opcode) {
            this.alpha = buf.readUnsignedShort(1084016458) * -1005611107;
        }
        else if (opcode == 10) {
            this.tint = buf.readSignedShort((byte)0) * -91328447;
        }
        else if (opcode == 11) {
            this.emote = 0;
        }
        else if (opcode == 12) {
            this.animIndex = buf.readUnsignedByte(98130374) * -1743518229;
        }
        else if (opcode == 13) {
            this.scale = buf.readSignedShort((byte)0) * 1135809572;
        }
        else if (opcode == 14) {
            this.emote = buf.readUnsignedShort(1084016458) * -1536785901;
        }
        else if (opcode == 17 || opcode == 18) {
            this.colourA = buf.readUnsignedShort(1084016458) * -185118675;
            if (this.colourA * 738164645 == 713419444) {
                this.colourA = 185118675;
            }
            this.colourB = buf.readUnsignedShort(1084016458) * -1365572223;
            if (98400484 == 359752993 * this.colourB) {
                this.colourB = 1449220346;
            }
            int defaultChild = -1;
            if (opcode == 18) {
                defaultChild = buf.readUnsignedShort(1084016458);
                if (65535 == defaultChild) {
                    defaultChild = -1;
                }
            }
            final int count = buf.readUnsignedByte(-1731420173);
            this.childIds = new int[2 + count];
            for (int index = 0; index <= count; ++index) {
                this.childIds[index] = buf.readUnsignedShort(1084016458);
                if (this.childIds[index] == 65535) {
                    this.childIds[index] = -1;
                }
            }
            this.childIds[1 + count] = defaultChild;
        }
    }

    /**
     * Sets the defaults that the getters and child selection test against when no opcode sets a
     * field.
     */
    ObjectDefinition3() {
        try {
            this.iconSpriteId = 1676164037;
            this.offsetX = 2059342453;
            this.alpha = -1673300754;
            this.headModelId = -1709252553;
            this.legModelId = 918502171;
            this.bodyModelId = 1149794747;
            this.frameModelId = -474013623;
            this.animFlag = 0;
            this.tint = 0;
            this.emote = 1536785901;
            // text starts empty so the "%1" substitution methods never call indexOf on null.
            this.text = "";
            this.animIndex = 1743518229;
            this.scale = 0;
            this.colourA = 185118675;
            this.colourB = 1365572223;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jp.<init>(" + ')');
        }
    }

    /**
     * Guard-free frame-model getter; returns null for a negative id, otherwise checks the cache
     * and then loads.
     */
    public Bitmap getFrameModelCached() {
        if (29253401 * this.frameModelId < 0) {
            return null;
        }
        Bitmap bitmap = (Bitmap)ObjectDefinition3.modelCache.lookup(this.frameModelId * 1777790055);
        if (null != bitmap) {
            return bitmap;
        }
        bitmap = ModelLoader2.loadModelData(ObjectDefinition3.fileStore, this.frameModelId * 1076964871, 0);
        if (null != bitmap) {
            ObjectDefinition3.modelCache.add(bitmap, -903621424 * this.frameModelId);
        }
        return bitmap;
    }

    /**
     * Same logic as getBodyModelCached.
     */
    public Bitmap getBodyModel() {
        if (-1039819635 * this.bodyModelId < 0) {
            return null;
        }
        Bitmap bitmap = (Bitmap)ObjectDefinition3.modelCache.lookup(this.bodyModelId * -1039819635);
        if (bitmap != null) {
            return bitmap;
        }
        bitmap = ModelLoader2.loadModelData(ObjectDefinition3.fileStore, this.bodyModelId * -1039819635, 0);
        if (bitmap != null) {
            ObjectDefinition3.modelCache.add(bitmap, this.bodyModelId * -1039819635);
        }
        return bitmap;
    }

    /**
     * Guard-free leg-model getter; a failed load returns null and is retried on the next call.
     */
    public Bitmap getLegModel() {
        if (-1421911827 * this.legModelId < 0) {
            return null;
        }
        Bitmap bitmap = (Bitmap)ObjectDefinition3.modelCache.lookup(this.legModelId * -1421911827);
        if (bitmap != null) {
            return bitmap;
        }
        bitmap = ModelLoader2.loadModelData(ObjectDefinition3.fileStore, this.legModelId * -1421911827, 0);
        if (bitmap != null) {
            ObjectDefinition3.modelCache.add(bitmap, this.legModelId * -1421911827);
        }
        return bitmap;
    }

    /**
     * Same cached lookup and decode as readDefinition.
     */
    public static ObjectDefinition3 lookupDefinition(final int defId) {
        ObjectDefinition3 def = (ObjectDefinition3)ObjectDefinition3.instanceCache.lookup(defId);
        if (null != def) {
            return def;
        }
        final byte[] defData = ObjectDefinition3.archive.getFile(32, defId, -151464514);
        def = new ObjectDefinition3();
        if (null != defData) {
            def.readChecked(new PacketBuffer(defData), (byte)(-15));
        }
        ObjectDefinition3.instanceCache.add(def, defId);
        return def;
    }

    /**
     * Same cached lookup and decode as readDefinition; MapRegion2.loadDefinition, which the child
     * getters call, is a separate method.
     */
    public static ObjectDefinition3 loadDefinition(final int defId) {
        ObjectDefinition3 def = (ObjectDefinition3)ObjectDefinition3.instanceCache.lookup(defId);
        if (null != def) {
            return def;
        }
        final byte[] defData = ObjectDefinition3.archive.getFile(32, defId, 1822024415);
        def = new ObjectDefinition3();
        if (null != defData) {
            def.readChecked(new PacketBuffer(defData), (byte)(-117));
        }
        ObjectDefinition3.instanceCache.add(def, defId);
        return def;
    }

    /**
     * Installs the three archives: archive for definition files, fileStore for models and sprites,
     * and helper on ClassComparator for sprite decoding. This must run before any loader or
     * getter, or they call methods through null references.
     */
    public static void setStores(final ResourceArchive archive, final ResourceArchive fileStore, final ResourceArchive helper) {
        ObjectDefinition3.archive = archive;
        ObjectDefinition3.fileStore = fileStore;
        ClassComparator.helper = helper;
    }

    /**
     * Performs the same three assignments as setStores.
     */
    public static void initStores(final ResourceArchive archive, final ResourceArchive fileStore, final ResourceArchive helper) {
        ObjectDefinition3.archive = archive;
        ObjectDefinition3.fileStore = fileStore;
        ClassComparator.helper = helper;
    }

    /**
     * Guard-free head-model getter, matching getHeadModelCached.
     */
    public Bitmap loadHeadModel() {
        if (953756281 * this.headModelId < 0) {
            return null;
        }
        Bitmap bitmap = (Bitmap)ObjectDefinition3.modelCache.lookup(953756281 * this.headModelId);
        if (bitmap != null) {
            return bitmap;
        }
        bitmap = ModelLoader2.loadModelData(ObjectDefinition3.fileStore, 953756281 * this.headModelId, 0);
        if (null != bitmap) {
            ObjectDefinition3.modelCache.add(bitmap, 953756281 * this.headModelId);
        }
        return bitmap;
    }

    /**
     * Same child choice as getChildItem but without guards or exception wrapping: the varbit
     * index, else the varp index, else the fallback slot. childIds must be non-null, that is,
     * opcode 17 or 18 must have been decoded.
     */
    public final ObjectDefinition3 getChildB() {
        int index = -1;
        if (738164645 * this.colourA != -1) {
            index = VarbitReader.getValue(-303711919 * this.colourA, -397804509);
        }
        else if (this.colourB * -533514780 != -1) {
            index = VarpStore.values[1593424448 * this.colourB];
        }
        int childId;
        // Indexes 0 through length-2 select directly; anything else, including -1, takes the
        // fallback.
        if (index >= 0 && index < this.childIds.length - 1) {
            childId = this.childIds[index];
        }
        else {
            childId = this.childIds[this.childIds.length - 1];
        }
        if (childId != -1) {
            return MapRegion2.loadDefinition(childId, (byte)55);
        }
        return null;
    }

    /**
     * Same selection as getChildA; a varp id beyond VarpStore.values throws unwrapped.
     */
    public final ObjectDefinition3 getChildC() {
        int index = -1;
        if (this.colourA * 446728059 != -1) {
            index = VarbitReader.getValue(738164645 * this.colourA, -397804509);
        }
        else if (this.colourB * 606288513 != -1) {
            index = VarpStore.values[606288513 * this.colourB];
        }
        int childId;
        if (index >= 0 && index < this.childIds.length - 1) {
            childId = this.childIds[index];
        }
        else {
            childId = this.childIds[this.childIds.length - 1];
        }
        if (childId != -1) {
            return MapRegion2.loadDefinition(childId, (byte)(-35));
        }
        return null;
    }

    /**
     * Unguarded form of getChildItem; a null return means the chosen slot held -1.
     */
    public final ObjectDefinition3 getChildA() {
        int index = -1;
        if (738164645 * this.colourA != -1) {
            index = VarbitReader.getValue(738164645 * this.colourA, -397804509);
        }
        else if (this.colourB * 606288513 != -1) {
            index = VarpStore.values[606288513 * this.colourB];
        }
        int childId;
        if (index >= 0 && index < this.childIds.length - 1) {
            childId = this.childIds[index];
        }
        else {
            childId = this.childIds[this.childIds.length - 1];
        }
        if (childId != -1) {
            return MapRegion2.loadDefinition(childId, (byte)(-22));
        }
        return null;
    }

    /**
     * Guard-free icon getter with the same exact -1 test as getIconSprite.
     */
    public ClippedSpriteRenderer getIcon() {
        if (-1 == this.iconSpriteId * 1731359987) {
            return null;
        }
        ClippedSpriteRenderer sprite = (ClippedSpriteRenderer)ObjectDefinition3.spriteCache.lookup(1731359987 * this.iconSpriteId);
        if (null != sprite) {
            return sprite;
        }
        sprite = BrowserLink.decodeSprite(ObjectDefinition3.fileStore, ClassComparator.helper, 1731359987 * this.iconSpriteId, 0, -2132588897);
        if (null != sprite) {
            ObjectDefinition3.spriteCache.add(sprite, this.iconSpriteId * 1731359987);
        }
        return sprite;
    }

    /**
     * Same decode loop, passing 25 to decodeOpcode.
     */
    void readLoop(final PacketBuffer buf) {
        while (true) {
            final int opcode = buf.readUnsignedByte(-1373125519);
            if (0 == opcode) {
                break;
            }
            this.decodeOpcode(buf, opcode, (byte)25);
        }
    }

    /**
     * Set by opcode 1; read back through a constant and compared with -1 to mean no icon.
     */
    int iconSpriteId;

    /**
     * Opcode 7, a signed short.
     */
    public int animFlag;

    /**
     * Opcode 14 value, or zero after opcode 11.
     */
    public int emote;

    /**
     * Opcode 6; a negative read-back means there is no frame model.
     */
    int frameModelId;

    /**
     * Opcode 12, one unsigned byte.
     */
    public int animIndex;

    /**
     * Opcode 3; a negative read-back means there is no head model.
     */
    int headModelId;

    /**
     * Opcode 13, a signed short.
     */
    public int scale;

    public static final int defaultKind = 1;

    /**
     * Filled by opcode 17 or 18: count+1 selectable ids followed by a fallback in the last slot,
     * where -1 means no child.
     */
    public int[] childIds;

    /**
     * Opcode 8 string, which may contain "%1" placeholders.
     */
    String text;

    /**
     * Varp selector from opcode 17 or 18, consulted only when colourA is unset.
     */
    int colourB;

    /**
     * Opcode 5; a negative read-back means there is no leg model.
     */
    int legModelId;

    /**
     * Shared by every model getter, keyed by model id, and filled only with successful loads.
     */
    public static LruCache modelCache = new LruCache(64);

    /**
     * Opcode 9, an unsigned short.
     */
    public int alpha;

    /**
     * Opcode 2, a 24-bit value.
     */
    public int offsetX;

    /**
     * Holds icon sprites keyed by sprite id; created in the static initializer.
     */
    public static LruCache spriteCache;

    /**
     * Source of models and sprites; null until setStores or initStores runs.
     */
    static ResourceArchive fileStore;

    /**
     * Opcode 4; a negative read-back means there is no body model.
     */
    int bodyModelId;

    /**
     * Varbit selector from opcode 17 or 18; it takes priority over colourB.
     */
    int colourA;

    /**
     * Opcode 10, a signed short.
     */
    public int tint;

    /**
     * Decoded definitions keyed by id, filled by the four static loaders, including definitions
     * whose file was missing.
     */
    public static LruCache instanceCache = new LruCache(64);

    /**
     * Holds the definition files read under 32; null until setStores or initStores runs.
     */
    static ResourceArchive archive;
}
