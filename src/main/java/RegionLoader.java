/**
 * Reads a region-load packet and rebuilds shared static map tables, plus a few text and UI
 * helpers. loadRegions reads region keys from a BitBuffer and builds parallel arrays of region ids
 * and group ids looked up by the names "m<x>_<y>" and "l<x>_<y>". It then calls Camera.loadScene.
 * In static mode the regions come from a base position. In instanced mode they come from a
 * bit-packed 4×13×13 chunk grid kept in client.regionChunks. drawStatus builds and draws the
 * status text from menu and selection state, and toSentenceCase re-cases text with a three-state
 * scan. Each method catches RuntimeException and rethrows it through SoundMixer.wrapError with a
 * short tag.
 */
public class RegionLoader {

    int[] tileFlags;

    int checksum;

    static final int BLOCK_SIZE = 7680;

    String[] names;

    /** Script of this call frame (the frame saves its pc in checksum and its locals in tileFlags and names). */
    ScriptContext loader;


    /**
     * Gives checksum a fixed starting value. The constructor sets no other field.
     */
    RegionLoader() {
        try {
            checksum = -1991896795;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ag.<init>(").append(')').toString());
        }
    }
    
    /**
     * defaultColour is only ever compared with 16777215. At that value the method throws or
     * returns part way, and any other value leaves the result unchanged. isDynamic is stored in
     * client.dynamicRegion before the branch, so the flag is set even if reading later fails.
     */
    static final void loadRegions(boolean isDynamic, BitBuffer bb, int defaultColour) {
        try {
            client.dynamicRegion = isDynamic;

            if (!client.dynamicRegion) { // Static
                if (defaultColour == 16777215) {
                    throw new IllegalStateException();
                }

                // The read order must match the packet: base x, base y, region count, then four
                // big-endian ints per region.
                int baseX = bb.readShortOffset(0);
                int baseY = bb.readUnsignedShortAlt((byte) 57);

                int regionCount = bb.readUnsignedShort(1084016458);

                // The table is replaced, not cleared. It holds exactly the number of regions the
                // packet announces, each with four key ints.
                MapData.regionKeys = new int[regionCount][4];

                for (int region = 0; region < regionCount; region++) {
                    if (defaultColour == 16777215) {
                        throw new IllegalStateException();
                    }
                    for (int loc = 0; loc < 4; loc++) {
                        if (defaultColour == 16777215) {
                            return;
                        }
                        MapData.regionKeys[region][loc] = bb.readIntBE(409485691);
                    }
                }

                // These five arrays share one index per region and are sized from the packet
                // count. The loop below must not find more regions than that count, or the write
                // goes out of bounds and is rethrown wrapped. Slots it leaves unfilled stay 0 or
                // null.
                ColorMath.mapRegionIds = new int[regionCount];

                CacheKey.mapGroupIds = new int[regionCount];
                ColorUtils.paletteCache = new int[regionCount];
                SceneLocations.byteArrays = new byte[regionCount][];
                CacheIndexType.byteBuffers = new byte[regionCount][];

                boolean collides = false;

                // Sets collides when the base region is (48,48), (49,48) or (48,148). For example,
                // baseX 392 and baseY 388 give 49 and 48.
                if (48 == baseX / 8 || baseX / 8 == 49) {
                    if (defaultColour == 16777215) {
                        throw new IllegalStateException();
                    }
                    if (baseY / 8 == 48) {
                        collides = true;
                    }
                }

                if (48 == baseX / 8 && 148 == baseY / 8) {
                    collides = true;
                }

                int index = 0;

                // load surrounding regions
                for (int x = (baseX - 6) / 8; x <= (6 + baseX) / 8; x++) {
                    if (defaultColour == 16777215) {
                        throw new IllegalStateException();
                    }
                    for (int y = (baseY - 6) / 8; y <= (6 + baseY) / 8; y++) {
                        if (defaultColour == 16777215) {
                            throw new IllegalStateException();
                        }

                        // The region x goes in the high byte and y in the low byte. For example, x
                        // 50 and y 49 give 12800 + 49 = 12849.
                        int regionID = y + (x << 8);

                        if (collides) {
                            if (defaultColour == 16777215) {
                                return;
                            }
                            // Because && binds tighter than ||, this skips any row 49, 147 or 149,
                            // any column 50, and only the single region (49,47).
                            if (y == 49 || 149 == y || y == 147 || 50 == x || x == 49 && 47 == y) {
                                continue;
                            }
                        }

                        // All three arrays are written at the same index, which keeps them
                        // parallel for consumers that walk 0..index.
                        ColorMath.mapRegionIds[index] = regionID;

                        CacheKey.mapGroupIds[index] = SpawnData.templateCache.getGroupId("m" + x + "_" + y, -1749135217);

                        ColorUtils.paletteCache[index] = SpawnData.templateCache.getGroupId("l" + x + "_" + y, -1386101203);

                        ++index;

                    }
                }

                // The static path always passes true as the third argument. The instanced path
                // passes the inverse of its fixed flag.
                Camera.loadScene(baseX, baseY, true, -149430841);

            } else { // Instanced

                // The instanced packet starts with two coordinates read with the add-LE short
                // variant, unlike the static layout. A flag byte follows that counts as set only
                // when it equals 1.
                int saveX = bb.readUnsignedShortAddLE((byte) -98);
                int saveY = bb.readUnsignedShortAddLE((byte) -9);

                boolean fixedInstance = bb.readUnsignedByte(-1671806835) == 1;
                if (fixedInstance && defaultColour == 16777215) {
                    throw new IllegalStateException();
                }

                int regionCount = bb.readUnsignedShort(1084016458);

                // The grid is read in bit mode. The int reads of the keys must come after
                // alignUp, or they would start mid-byte.
                bb.markBitPosition(-1583313616);

                // There are 4 × 13 × 13 = 676 grid cells. Each has a 1-bit presence flag followed,
                // when set, by a 26-bit chunk value. An absent cell is stored as -1 so the second
                // pass can skip it.
                for (int plane = 0; plane < 4; ++plane) {
                    if (defaultColour == 16777215) {
                        return;
                    }
                    for (int x = 0; x < 13; ++x) {
                        if (defaultColour == 16777215) {
                            throw new IllegalStateException();
                        }
                        for (int y = 0; y < 13; ++y) {
                            if (defaultColour == 16777215) {
                                throw new IllegalStateException();
                            }
                            if (bb.readBits(1, -1981788634) == 1) {
                                if (defaultColour == 16777215) {
                                    throw new IllegalStateException();
                                }
                                client.regionChunks[plane][x][y] = bb.readBits(26, 1704960665);
                            } else {
                                client.regionChunks[plane][x][y] = -1;
                            }
                        }
                    }
                }

                bb.alignUp(963823186);

                // The keys come after the grid, so the region count read above must be kept until
                // here.
                MapData.regionKeys = new int[regionCount][4];

                for (int region = 0; region < regionCount; ++region) {
                    if (defaultColour == 16777215) {
                        throw new IllegalStateException();
                    }
                    for (int loc = 0; loc < 4; ++loc) {
                        MapData.regionKeys[region][loc] = bb.readIntBE(-132352332);
                    }
                }

                ColorMath.mapRegionIds = new int[regionCount];

                CacheKey.mapGroupIds = new int[regionCount];
                ColorUtils.paletteCache = new int[regionCount];
                SceneLocations.byteArrays = new byte[regionCount][];
                CacheIndexType.byteBuffers = new byte[regionCount][];

                int index = 0;

                // The second pass walks the grid in plane, then x, then y order. It collects each
                // distinct region once, in the order it is first seen, so index ends at most at
                // the number of present cells.
                for (int plane = 0; plane < 4; ++plane) {
                    if (defaultColour == 16777215) {
                        return;
                    }
                    for (int tx = 0; tx < 13; ++tx) {
                        if (defaultColour == 16777215) {
                            throw new IllegalStateException();
                        }
                        for (int ty = 0; ty < 13; ++ty) {
                            if (defaultColour == 16777215) {
                                throw new IllegalStateException();
                            }

                            int hash = client.regionChunks[plane][tx][ty];

                            if (-1 != hash) {
                                if (defaultColour == 16777215) {
                                    throw new IllegalStateException();
                                }

                                // the chunk x sits in bits 14-23 and the chunk y in bits 3-13;
                                // dividing each by 8 gives the region coordinates.
                                int regionId = ((hash >> 14 & 0x3FF) / 8 << 8) + (hash >> 3 & 0x7FF) / 8;

                                // A linear scan over the slots already filled finds duplicates.
                                // Setting -1 marks one, and since a computed id is never negative
                                // it cannot collide with that marker.
                                for (int j = 0; j < index; ++j) {
                                    if (defaultColour == 16777215) {
                                        return;
                                    }
                                    if (regionId == ColorMath.mapRegionIds[j]) {
                                        if (defaultColour == 16777215) {
                                            throw new IllegalStateException();
                                        }
                                        regionId = -1;
                                        break;
                                    }
                                }

                                if (-1 != regionId) {
                                    ColorMath.mapRegionIds[index] = regionId;

                                    // Unpacks the same x and y that were packed above to build the
                                    // group names.
                                    int regionX = regionId >> 8 & 255;
                                    int regionY = regionId & 255;

                                    CacheKey.mapGroupIds[index] = SpawnData.templateCache.getGroupId("m"
                                            + regionX + "_" + regionY, -144494316);

                                    ColorUtils.paletteCache[index] = SpawnData.templateCache.getGroupId("l"
                                            + regionX + "_" + regionY, 116831135);

                                    ++index;
                                }
                            }
                        }
                    }
                }

                if (!fixedInstance && defaultColour == 16777215) {
                    throw new IllegalStateException();
                }
                // The third argument is true for a non-fixed instance.
                Camera.loadScene(saveX, saveY, !fixedInstance, 2006734088);
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ag.gy(").append(')').toString());
        }
    }

    /**
     * Wraps the text between the FontStyle message prefix and suffix and queues it with the fixed
     * type 30 and an empty name.
     */
    static final void sendChatMessage(String text, int messageType) {
        try {
            WidgetRegistry.queueChatMessage(30, "", FontStyle.messagePrefix + text + FontStyle.messageSuffix);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ag.p(").append(')').toString());
        }
    }

    /**
     * Returns every Tag value.
     *
     * @return {Tag[]} tags
     */
    public static Tag[] getSkillTypes(short var) {
        // Builds a new 16-element array on every call, in order One through Sixteen, so a caller
        // may change it without affecting other callers.
        try {
            return new Tag[]{Tag.One, Tag.Two, Tag.Three, Tag.Four, Tag.Five, Tag.Six, Tag.Seven, Tag.Eight, Tag.Nine, Tag.Ten, Tag.Eleven, Tag.Twelve, Tag.Thirteen, Tag.Fourteen, Tag.Fifteen, Tag.Sixteen};
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ag.z(").append(')').toString());
        }
    }

    /**
     * @param xOffset - the x offset in pixels to draw this string at.
     * @param yOffset - the y offset in pixels to draw this string at.
     */
    static final void drawStatus(int xOffset, int yOffset, int yOffsetCamera) {
        // The option count is always read as menuOptionCount * -1800746037. The method draws
        // nothing when there are fewer than two options and no item or spell is selected, or when
        // showMenuText is false. At yOffsetCamera 1525650936 it throws or returns early. Any other
        // value leaves the output unchanged.
        try {
            if (client.menuOptionCount * -1800746037 < 2 && yOffsetCamera == 1525650936)
                throw new IllegalStateException();
            if (client.menuOptionCount * -1800746037 < 2 && 0 == -676779145 * client.itemSelectionState && !client.spellSelected)
                return;
            if (!client.showMenuText)
                return;
            String text = "";
            // This is the index of the last option, for example 2 when three options exist.
            // formatName receives it when no single-item or spell text applies.
            int lastOption = client.menuOptionCount * -1800746037 - 1;
            if (1 == -676779145 * client.itemSelectionState && yOffsetCamera == 1525650936)
                throw new IllegalStateException();
            if (client.spellSelected && yOffsetCamera == 1525650936)
                return;
            // The item-use and spell texts are used only while fewer than two options exist. With
            // more options, the last option's text wins.
            if (1 == -676779145 * client.itemSelectionState && -1800746037 * client.menuOptionCount < 2) {
                text = FontStyle.useOption + FontStyle.actionSeparator + client.selectedItemName + " "
                       + TextFormat.ARROW;
            } else if (client.spellSelected && client.menuOptionCount * -1800746037 < 2) {
                text = client.selectedSpellAction + FontStyle.actionSeparator + client.selectedSpellName + " "
                       + TextFormat.ARROW;
            } else {
                text = ClientPaths.formatName(lastOption, 1298964684);
            }
            // For five options this appends " / 3" and the suffix: the count minus 2.
            if (-1800746037 * client.menuOptionCount > 2) {
                if (yOffsetCamera == 1525650936)
                    throw new IllegalStateException();
                text = text + NameComparator.formatColorTag(16777215, (byte) 2) + " " + '/' + " " + (-1800746037 * client.menuOptionCount - 2) + FontStyle.moreOptionsSuffix;
            }
            // The text is drawn 4 px right of and 15 px below the given offsets. A value derived
            // from the client cycle is passed as the last argument.
            int time = client.cycle * 181352847 / 1000;
            Graphics2.boldFont.drawText(text, xOffset + 4, yOffset + 15, 16777215, 0, time);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ag.hn(").append(')').toString());
        }
    }

    /**
     * Formats given string as Sentence Case.
     *
     * @param string - input
     * @return sentence case input
     */
    public static String toSentenceCase(String string, byte var) {
        // Output has the same length as the input, one character per position. An empty string
        // returns "" before var is checked. Otherwise any var other than 1 throws on the first
        // character, and a null string throws and is rethrown wrapped.
        try {
            int l = string.length();
            char[] charArray = new char[l];
            int state = 2; /* 2: sentence start, 0: after a letter, 1: after another character. */

            for (int i = 0; i < l; ++i) {
                if (var != 1) {
                    throw new IllegalStateException();
                }
                char c = string.charAt(i);

                // In state 0 the character is lowercased. In state 2 it goes through
                // Name.toTitleCaseChar. In state 1 only a character that is already uppercase goes
                // through it, so other characters pass unchanged.
                switch (state) {
                    case 0:
                        if (var != 1) {
                            throw new IllegalStateException();
                        }
                        c = Character.toLowerCase(c);
                        break;

                    case 2:
                        c = Name.toTitleCaseChar(c, (byte) -41); // Capitalise the first letter of a sentence.
                        break;

                    default:
                        if (var != 1) {
                            throw new IllegalStateException();
                        }
                        if (Character.isUpperCase(c)) {
                            if (var != 1) {
                                throw new IllegalStateException();
                            }
                            c = Name.toTitleCaseChar(c, (byte) -41);
                        }
                        break;
                }

                // The new state depends on the character after conversion. For "hi. yo" the states
                // are: h at 2, i at 0, '.' at 0 then 2, space stays 2, y at 2, o at 0. So both h
                // and y go through toTitleCaseChar, and i and o are lowercased.
                if (Character.isLetter(c)) {
                    /* A letter was seen; lowercase the following letters. */
                    if (var != 1) {
                        throw new IllegalStateException();
                    }
                    state = 0;
                } else if ('.' == c || c == '?' || c == '!') {
                    /* Uppercase the next index if character is a punctuation marker. */
                    state = 2;
                } else if (Character.isSpaceChar(c)) {
                    if (var != 1) {
                        throw new IllegalStateException();
                    }
                    // A space keeps state 2, so the capital still applies after ". ". Any other
                    // space moves to 1, so a word after a space keeps its case, and an uppercase
                    // first letter still goes through toTitleCaseChar.
                    if (2 != state) {
                        if (var != 1) {
                            throw new IllegalStateException();
                        }
                        state = 1;
                    }
                } else {
                    // Digits and other marks give state 1. For example, in "3rd" the 'r' is then
                    // left as is rather than lowercased.
                    state = 1;
                }

                charArray[i] = c;
            }

            return new String(charArray);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ag.x(").append(')').toString());
        }
    }

}
