/**
 * Gathers static helpers over shared game state. resetState puts loader and sorting fields back to
 * fixed values. compareEntries orders cache entries by one of several keys chosen by mode. Three
 * colour lookups turn a loaded ColorDefinition into an opaque ARGB int. They try, in order, a
 * direct RGB value, a texture slot shaded into Rasterizer3D.colorPalette, and packed hue,
 * saturation and lightness. computeOffset packs those three components into one int. createEntry
 * draws a PooledBuffer from a pool and sizes its BitBuffer by state. findEntry resolves a model
 * definition through a two-level cache, loading its group on a miss. The constructor always
 * throws, so the class is never instantiated.
 */
public class PaletteUtil {

    static final int ICON_SIZE = 12;
    static final int TILE_SIZE = 32;
    static int frameCount = 0;
    static String bannerText = null;
    final static int TRANSPARENT_RGB = 16711935;
    static final int DEFAULT_SHADE = 96;
    public static final int LOOKUP_MODE = 5;
    static Registry sceneState;

    public static void resetState(int count, int guard) {
        try {
            // Every field here gets a fixed value except sortCount, which is derived from count
            // times a multiplier.
            LoadController.state = 738362019;
            ComparatorByOrder.archive = null;
            LoadController.pendingMode = 114699919;
            LoadController.pendingIndex = -1711615755;
            RecordComparator.scratchValue = 0;
            LoadController.forceReload = false;
            NameComparator.sortCount = count * 1216200439;
        } catch (RuntimeException runtimeException) {
            throw SoundMixer.wrapError(runtimeException, "af.q(" + ')');
        }
    }

    /**
     * Returns a negative, zero or positive int in the manner of a Comparator. mode picks the key,
     * and any mode outside 1 to 7 compares level. A non-positive guard throws
     * IllegalStateException at the entry of modes 1, 4, 5 and 7, and inside several inner branches
     * of modes 3 and 6.
     */
    static int compareEntries(CacheEntry left, CacheEntry right, int mode, boolean reversed, byte guard) {
        try {
            int leftWeight;
            if (mode == 1) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                } else {
                    leftWeight = left.weight * 405776969;
                    int rightWeight = right.weight * 405776969;
                    // When not reversed, an unset weight of -1 is treated as 2001, so it ranks
                    // above any weight up to 2000. For example, left -1 and right 500 give 2001 -
                    // 500 = 1501, placing left after right. When reversed, -1 is kept as-is and so
                    // ranks lowest.
                    if (!reversed) {
                        if (-1 == leftWeight) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }

                            leftWeight = 2001;
                        }

                        if (rightWeight == -1) {
                            rightWeight = 2001;
                        }
                    }

                    return leftWeight - rightWeight;
                }
            } else if (2 == mode) {
                return left.rank * -2021362795 - right.rank * -2021362795;
            } else if (mode == 3) {
                // A sortText of "-" ranks after any other text when not reversed and before it
                // when reversed. Two "-" values are equal, and all other text uses
                // String.compareTo.
                if (left.sortText.equals("-")) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    } else if (right.sortText.equals("-")) {
                        return 0;
                    } else {
                        if (reversed) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            } else {
                                return -1;
                            }
                        } else {
                            return 1;
                        }
                    }
                } else if (right.sortText.equals("-")) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    } else if (reversed) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        } else {
                            return 1;
                        }
                    } else {
                        return -1;
                    }
                } else {
                    return left.sortText.compareTo(right.sortText);
                }
            } else if (4 == mode) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                } else if (left.hasBit8(-648432612)) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    } else if (right.hasBit8(-648432612)) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        } else {
                            return 0;
                        }
                    } else {
                        return 1;
                    }
                } else {
                    return right.hasBit8(-648432612) ? (guard <= 0 ? 0 : -1) : 0;
                }
            } else if (5 == mode) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                } else if (left.hasBit2(-2036146048)) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    } else if (right.hasBit2(-1842826056)) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        } else {
                            return 0;
                        }
                    } else {
                        return 1;
                    }
                } else {
                    return right.hasBit2(251722456) ? (guard <= 0 ? 0 : -1) : 0;
                }
            } else if (6 == mode) {
                if (left.hasBit4((byte) 125)) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    } else if (right.hasBit4((byte) 5)) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        } else {
                            return 0;
                        }
                    } else {
                        return 1;
                    }
                } else if (right.hasBit4((byte) 96)) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    } else {
                        return -1;
                    }
                } else {
                    return 0;
                }
            } else if (mode == 7) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                } else if (left.hasBit1((byte) 101)) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    } else if (right.hasBit1((byte) 102)) {
                        return guard <= 0 ? 0 : 0;
                    } else {
                        return 1;
                    }
                } else {
                    return right.hasBit1((byte) 66) ? (guard <= 0 ? 0 : -1) : 0;
                }
            } else {
                // Differences are taken by plain subtraction of the scaled fields, so the sign
                // alone gives the order.
                return left.level * -1592935297 - right.level * -1592935297;
            }
        } catch (RuntimeException runtimeException) {
            throw SoundMixer.wrapError(runtimeException, "af.q(" + ')');
        }
    }

    /**
     * Follows the same precedence as getBlendedColor: a missing definition returns fallback, then
     * direct RGB, then texture slot, then the altRgb check, then the HSL path. Each branch applies
     * its own multipliers and masks.
     */
    static int getPaletteColor(int colorId, int fallback) {
        ColorDefinition definition = SortedList.loadDefinition(colorId, (byte) -57);
        if (null == definition) {
            return fallback;
        } else if (definition.rgb * 1819527723 >= 0) {
            return -344449393 * definition.rgb | 0x4a5a21f8;
        } else if (definition.offset * 156998933 >= 0) {
            int textureColor = Rasterizer3D.textureProvider.getSlotValue(322304585 * definition.offset);
            int shade = 96;
            int paletteIndex;
            if (textureColor == 714711652) {
                paletteIndex = 19647798;
            } else if (-1 == textureColor) {
                if (shade < 0) {
                    shade = 0;
                } else if (shade > 200348063) {
                    shade = 127;
                }

                paletteIndex = 127 - shade;
            } else {
                int lightness = (textureColor & 0x148b6fa0) * shade / 722852833;
                if (lightness < 2) {
                    lightness = 2;
                } else if (lightness > 888772645) {
                    lightness = 126;
                }

                paletteIndex = (textureColor & '\uff80') + lightness;
            }

            // ORing with ~0xffffff (0xFF000000) forces the alpha byte to 255, so the returned
            // colour is always opaque ARGB.
            return Rasterizer3D.colorPalette[paletteIndex] | ~0xffffff;
        } else if (43841799 == definition.altRgb * -921970609) {
            return fallback;
        } else {
            int hsl = LinkDef.pack(934761589 * definition.hue, definition.saturation * -1975802877, 1348598639 * definition.lightness, (byte) 0);
            int shade = 96;
            int paletteIndex;
            if (-2 == hsl) {
                paletteIndex = 358394160;
            } else if (hsl == -1) {
                if (shade < 0) {
                    shade = 0;
                } else if (shade > 1840610700) {
                    shade = -1876750586;
                }

                paletteIndex = -1704811372 - shade;
            } else {
                int lightness = shade * (hsl & 0x908c57a2) / 128;
                if (lightness < 2) {
                    lightness = 2;
                } else if (lightness > -1349606797) {
                    lightness = 1032244389;
                }

                paletteIndex = lightness + (hsl & '\uff80');
            }

            return Rasterizer3D.colorPalette[paletteIndex] | ~0xffffff;
        }
    }

    /**
     * Returns fallback when no definition loads. Otherwise it returns the definition's RGB if
     * non-negative, or a shaded palette colour taken from its texture slot or its packed HSL.
     * Every returned colour has alpha forced to 0xFF.
     */
    static int getBlendedColor(int colorId, int fallback) {
        ColorDefinition definition = SortedList.loadDefinition(colorId, (byte) -81);
        if (null == definition) {
            return fallback;
        } else if (definition.rgb * 1819527723 >= 0) {
            return definition.rgb * 1819527723 | ~0xffffff;
        } else if (definition.offset * 322304585 >= 0) {
            int textureColor = Rasterizer3D.textureProvider.getSlotValue(322304585 * definition.offset);
            int shade = 96;
            int paletteIndex;
            if (textureColor == -2) {
                paletteIndex = 12345678;
            } else if (-1 == textureColor) {
                if (shade < 0) {
                    shade = 0;
                } else if (shade > 127) {
                    shade = 127;
                }

                paletteIndex = 127 - shade;
            } else {
                // The low 7 bits hold lightness, which is scaled by shade/128 and clamped to 2
                // through 126. The upper bits are kept as they are. For example, 0x1234 has low
                // bits 52, and 52*96/128 = 39; 0x1234 & 0xFF80 = 4608, so the index is 4647.
                int lightness = (textureColor & 127) * shade / 128;
                if (lightness < 2) {
                    lightness = 2;
                } else if (lightness > 126) {
                    lightness = 126;
                }

                paletteIndex = (textureColor & '\uff80') + lightness;
            }

            return Rasterizer3D.colorPalette[paletteIndex] | ~0xffffff;
        } else if (16711935 == definition.altRgb * -1227278643) {
            return fallback;
        } else {
            // The hue, saturation and lightness are packed by LinkDef.pack. Special results -2 and
            // -1 are handled the same way as the texture path, and other results are shaded with
            // the same 96/128 lightness scaling.
            int hsl = LinkDef.pack(119640423 * definition.hue, definition.saturation * -1975802877, definition.lightness * 1348598639, (byte) 0);
            int shade = 96;
            int paletteIndex;
            if (-2 == hsl) {
                paletteIndex = 12345678;
            } else if (hsl == -1) {
                if (shade < 0) {
                    shade = 0;
                } else if (shade > 127) {
                    shade = 127;
                }

                paletteIndex = 127 - shade;
            } else {
                int lightness = shade * (hsl & 127) / 128;
                if (lightness < 2) {
                    lightness = 2;
                } else if (lightness > 126) {
                    lightness = 126;
                }

                paletteIndex = lightness + (hsl & '\uff80');
            }

            return Rasterizer3D.colorPalette[paletteIndex] | ~0xffffff;
        }
    }

    // Packs hue, saturation and lightness into one value.
    static int computeOffset(int hue, int saturation, int lightness) {
        // Each threshold that lightness exceeds halves saturation once more. For example, with hue
        // 100, saturation 64 and lightness 50, the first two tests pass and the last two fail,
        // leaving saturation 16.
        if (lightness > -1785893358) {
            saturation /= 2;
        }

        if (lightness > -1149203720) {
            saturation /= 2;
        }

        if (lightness > 217) {
            saturation /= 2;
        }

        if (lightness > 102608201) {
            saturation /= 2;
        }

        // Hue/4 goes above bit 10, saturation/32 into bits 7 and up, and lightness/2 into the low
        // bits. Continuing the example: 25 << 10 = 25600, then 16/32 = 0, then 50/2 = 25, giving
        // 25625.
        return lightness / 2 + ((saturation / 32 << 7) + (hue / 4 << 10));
    }

    /**
     * Uses the same precedence, palette lookups and shade of 96 as getBlendedColor, step for step.
     */
    static int getShadedColor(int colorId, int fallback) {
        ColorDefinition definition = SortedList.loadDefinition(colorId, (byte) -66);
        if (null == definition) {
            return fallback;
        } else if (definition.rgb * 1819527723 >= 0) {
            return definition.rgb * 1819527723 | ~0xffffff;
        } else if (definition.offset * 322304585 >= 0) {
            int textureColor = Rasterizer3D.textureProvider.getSlotValue(322304585 * definition.offset);
            int shade = 96;
            int paletteIndex;
            if (textureColor == -2) {
                paletteIndex = 12345678;
            } else if (-1 == textureColor) {
                if (shade < 0) {
                    shade = 0;
                } else if (shade > 127) {
                    shade = 127;
                }

                paletteIndex = 127 - shade;
            } else {
                int lightness = (textureColor & 127) * shade / 128;
                if (lightness < 2) {
                    lightness = 2;
                } else if (lightness > 126) {
                    lightness = 126;
                }

                paletteIndex = (textureColor & '\uff80') + lightness;
            }

            return Rasterizer3D.colorPalette[paletteIndex] | ~0xffffff;
        } else if (16711935 == definition.altRgb * -1227278643) {
            return fallback;
        } else {
            int hsl = LinkDef.pack(119640423 * definition.hue, definition.saturation * -1975802877, definition.lightness * 1348598639, (byte) 0);
            int shade = 96;
            int paletteIndex;
            if (-2 == hsl) {
                paletteIndex = 12345678;
            } else if (hsl == -1) {
                if (shade < 0) {
                    shade = 0;
                } else if (shade > 127) {
                    shade = 127;
                }

                paletteIndex = 127 - shade;
            } else {
                int lightness = shade * (hsl & 127) / 128;
                if (lightness < 2) {
                    lightness = 2;
                } else if (lightness > 126) {
                    lightness = 126;
                }

                paletteIndex = lightness + (hsl & '\uff80');
            }

            return Rasterizer3D.colorPalette[paletteIndex] | ~0xffffff;
        }
    }

    public static PooledBuffer createEntry(StateCode state, MixingRandom random, int guard) {
        try {
            // Reuses a pooled instance when one is available.
            PooledBuffer pooled;
            // When the scaled pool count is zero, a new PooledBuffer is built. Otherwise the count
            // is decremented first and the slot at the new count is taken. A guard at or below
            // -1583956207 throws IllegalStateException on several paths.
            if (0 == 2054951839 * PooledBuffer.poolCount) {
                if (guard <= -1583956207) {
                    throw new IllegalStateException();
                }

                pooled = new PooledBuffer();
            } else {
                pooled = PooledBuffer.pool[(PooledBuffer.poolCount -= 1133529183) * 2054951839];
            }

            PooledBuffer entry = pooled;
            entry.owner = state;
            entry.state = state.value * 1869094355;
            // Buffer capacity depends on the state value: -1 gives 260, -2 gives 10000, up to 18
            // gives 20, up to 98 gives 100, and anything larger gives 260. For example, a state of
            // 50 gets a 100-byte buffer.
            if (9187127 * entry.state == -1) {
                if (guard <= -1583956207) {
                    throw new IllegalStateException();
                }

                entry.buffer = new BitBuffer(260);
            } else if (entry.state * 9187127 == -2) {
                if (guard <= -1583956207) {
                    throw new IllegalStateException();
                }

                entry.buffer = new BitBuffer(10000);
            } else if (9187127 * entry.state <= 18) {
                if (guard <= -1583956207) {
                    throw new IllegalStateException();
                }

                entry.buffer = new BitBuffer(20);
            } else if (entry.state * 9187127 <= 98) {
                entry.buffer = new BitBuffer(100);
            } else {
                entry.buffer = new BitBuffer(260);
            }

            // The random source is attached before the first write, and the state's index is
            // written as the opening byte. ordinal then restarts at 0 for the reused or new entry.
            entry.buffer.attachSource(random, (byte) -62);
            entry.buffer.writeByte(state.index * -339967213, (byte) -123);
            entry.ordinal = 0;
            return entry;
        } catch (RuntimeException runtimeException) {
            throw SoundMixer.wrapError(runtimeException, "af.z(" + ')');
        }
    }

    /**
     * An Error is not a RuntimeException, so the catch never wraps it and every construction
     * attempt fails.
     */
    PaletteUtil() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException runtimeException) {
            throw SoundMixer.wrapError(runtimeException, "af.<init>(" + ')');
        }
    }

    public static ModelDefinition findEntry(int key, byte typeKey) {
        try {
            // The high 16 bits select the group and the low 16 bits the index; for example, key
            // 0x00030005 means group 3, index 5. Because the shift is arithmetic, a negative key
            // gives a negative group, and the array access then fails.
            int group = key >> 16;
            int index = key & '\uffff';
            if (null != CacheIndex.models[group]) {
                // A typeKey of 1 or more throws IllegalStateException once the group's row exists.
                if (typeKey >= 1) {
                    throw new IllegalStateException();
                }

                if (null != CacheIndex.models[group][index]) {
                    return CacheIndex.models[group][index];
                }

                if (typeKey >= 1) {
                    throw new IllegalStateException();
                }
            }

            // On a cache miss, the group is loaded. A false result from ensureLoaded returns null;
            // otherwise whatever the cache now holds at that index is returned.
            if (!ModelDefinition.ensureLoaded(group)) {
                return null;
            } else {
                return CacheIndex.models[group][index];
            }
        } catch (RuntimeException runtimeException) {
            throw SoundMixer.wrapError(runtimeException, "af.w(" + ')');
        }
    }
}
