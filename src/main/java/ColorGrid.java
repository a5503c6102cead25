/**
 * Accumulates overlay colour samples over a rectangular grid of cells and turns them back into
 * RGB. The add methods clip a square of half-size scale around (x, y) to the grid. For each
 * covered cell they add an Overlay's hue/chroma term, saturation and lightness to three sum arrays
 * and bump a per-cell count. The getColour methods divide those sums by the count, scale them by
 * 1/256 and pass them to ColorUtils.hslToRgb. The static members are separate helpers: a script
 * opcode handler that creates, removes and selects child ModelDefinition entries, a task queuer,
 * and a four-corner noise interpolator.
 */
public class ColorGrid {

    /**
     * Per-cell total of the Overlay saturation term, which the getColour methods average into the
     * second hslToRgb argument.
     */
    int[][] redSums;

    /**
     * Grid width kept in the multiplied form set by the constructor; every bounds check reads it
     * back as width * 2003642713.
     */
    int width;

    /**
     * Per-cell total of the hue term, -1273445632 * hue divided by chroma * 1884630157, averaged
     * into the first hslToRgb argument.
     */
    int[][] luminanceSums;

    public static final int GRID_SHIFT = 14;

    /**
     * Per-cell total of the lightness term; it also serves as the emptiness test, since a cell
     * whose total here is 0 reads as colour 0.
     */
    int[][] blueSums;

    /**
     * Number of samples added to each cell, the divisor for all three averages.
     */
    int[][] sampleCounts;

    /**
     * Grid height in the same multiplied form as width, read back as height * -1427733301.
     */
    int height;

    static final int SAMPLE_RADIUS = 11;
    static final int BLEND_WEIGHT = 89;

    /**
     * Handles one script opcode against the int stack and the ModelDefinition tables, returning 1
     * for opcodes 100, 101, 102, 200 and 201 and 2 for any other. primary chooses whether a
     * created or found definition is stored in DefaultWidget.primaryDefinition or
     * BlankWidget.secondaryDefinition. A guard of -353812825 makes several branches throw
     * IllegalStateException.
     */
    static int executeScriptOp(int opcode, ScriptContext script, boolean primary, int guard) {
        try {
            ModelDefinition component;
            int intValue;
            if (100 == opcode) {
                if (guard == -353812825) {
                    throw new IllegalStateException();
                }

                // Moves the stack index and reads three consecutive entries from it: the parent
                // id, the child kind and the slot index.
                ScriptStack.intStackSize -= -2035206713;
                int def = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
                int child = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 1];
                intValue = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435 + 2];
                // A child kind of 0 is rejected with a RuntimeException before anything is looked
                // up.
                if (child == 0) {
                    if (guard == -353812825) {
                        throw new IllegalStateException();
                    }

                    throw new RuntimeException();
                }

                component = PaletteUtil.findEntry(def, (byte) -35);
                // A parent with no child array gets one just big enough for the requested slot;
                // slot 3 gives length 4.
                if (component.childModels == null) {
                    component.childModels = new ModelDefinition[intValue + 1];
                }

                int i;
                // A too-short array is copied into a new one of length slot + 1, so the array
                // never shrinks and earlier children keep their positions.
                if (component.childModels.length <= intValue) {
                    ModelDefinition[] expanded = new ModelDefinition[intValue + 1];

                    for (i = 0; i < component.childModels.length; ++i) {
                        expanded[i] = component.childModels[i];
                    }

                    component.childModels = expanded;
                }

                // Slots must be filled in order: slot n is accepted only when slot n - 1 already
                // holds a child, otherwise the exception message carries n - 1. Slot 0 needs no
                // predecessor.
                if (intValue > 0) {
                    if (guard == -353812825) {
                        throw new IllegalStateException();
                    }

                    if (null == component.childModels[intValue - 1]) {
                        if (guard == -353812825) {
                            throw new IllegalStateException();
                        }

                        throw new RuntimeException("" + (intValue - 1));
                    }
                }

                // The new child copies the parent's keySalt, which opcode 101 later uses to find
                // the parent again; any child already in the slot is overwritten.
                ModelDefinition childDefinition = new ModelDefinition();
                childDefinition.kindCode = child * 139704197;
                childDefinition.hashA = (childDefinition.keySalt = 1 * component.keySalt) * 1348452699;
                childDefinition.typeCode = intValue * -1394261213;
                childDefinition.decoded = true;
                component.childModels[intValue] = childDefinition;
                if (primary) {
                    DefaultWidget.primaryDefinition = childDefinition;
                } else {
                    BlankWidget.secondaryDefinition = childDefinition;
                }

                // The parent is passed to Npc.invalidate after its children change; opcodes 101
                // and 102 do the same.
                Npc.invalidate(component, -1770728323);
                return 1;
            }

            if (opcode == 101) {
                if (primary) {
                    if (guard == -353812825) {
                        throw new IllegalStateException();
                    }

                    component = DefaultWidget.primaryDefinition;
                } else {
                    component = BlankWidget.secondaryDefinition;
                }

                // Opcode 101 removes the currently selected definition from its parent: the parent
                // id comes from keySalt and the slot from typeCode, both written by opcode 100.
                // The slot becomes null but the array keeps its length.
                ModelDefinition def = component;
                intValue = def.keySalt * 231011067;
                ModelDefinition parentDefinition = PaletteUtil.findEntry(intValue, (byte) -116);
                parentDefinition.childModels[254280843 * def.typeCode] = null;
                Npc.invalidate(parentDefinition, -1232179336);
                return 1;
            }

            // Opcode 102 reads one stack entry as a definition id and drops that definition's
            // whole child array.
            if (102 == opcode) {
                ModelDefinition def = PaletteUtil.findEntry(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435], (byte) -92);

                def.childModels = null;
                Npc.invalidate(def, 130948415);
                return 1;
            }

            if (opcode == 200) {
                if (guard == -353812825) {
                    throw new IllegalStateException();
                }

                // Opcode 200 reads a parent id and a child value and asks Stance.getSubItem for
                // the matching entry.
                ScriptStack.intStackSize -= 74851290;
                int def = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
                int child = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 1];
                ModelDefinition subDefinition = Stance.getSubItem(def, child, -1360495014);
                // A flag is pushed back onto the stack: 1 with the entry selected when it exists
                // and the child value is not -1, otherwise 0 with the selection left unchanged.
                if (null != subDefinition && child != -1) {
                    if (guard == -353812825) {
                        throw new IllegalStateException();
                    }

                    ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 1;
                    if (primary) {
                        if (guard == -353812825) {
                            throw new IllegalStateException();
                        }

                        DefaultWidget.primaryDefinition = subDefinition;
                    } else {
                        BlankWidget.secondaryDefinition = subDefinition;
                    }
                } else {
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
                }

                return 1;
            }

            if (opcode == 201) {
                if (guard == -353812825) {
                    throw new IllegalStateException();
                }

                // Opcode 201 looks up a single definition id, pushing 1 and selecting it when
                // found, or pushing 0.
                ScriptStack.intStackSize -= -2110058003;
                int def = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
                component = PaletteUtil.findEntry(def, (byte) -19);
                if (component != null) {
                    if (guard == -353812825) {
                        throw new IllegalStateException();
                    }

                    ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 1;
                    if (primary) {
                        if (guard == -353812825) {
                            throw new IllegalStateException();
                        }

                        DefaultWidget.primaryDefinition = component;
                    } else {
                        BlankWidget.secondaryDefinition = component;
                    }
                } else {
                    ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
                }

                return 1;
            }

            return 2;
        } catch (RuntimeException e) {
            // Every RuntimeException, including the guard failures, leaves through
            // SoundMixer.wrapError with this method's tag.
            throw SoundMixer.wrapError(e, "an.l(" + ')');
        }
    }

    /**
     * Same clipping and accumulation as addSprite, with an extra guard: any guard of 172 or less
     * throws IllegalStateException as soon as a branch that checks it is reached, including when
     * omap is null.
     */
    void addSpriteChecked(int x, int y, int scale, Overlay omap, short guard) {
        try {
            if (null == omap) {
                if (guard <= 172) {
                    throw new IllegalStateException();
                }

            } else if (scale + x >= 0) {
                if (guard <= 172) {
                    throw new IllegalStateException();
                }

                if (scale + y >= 0) {
                    if (x - scale <= width * 2003642713) {
                        if (y - scale <= -1427733301 * height) {
                            int startX = Math.max(0, x - scale);
                            int endX = Math.min(2003642713 * width, x + scale);
                            int startY = Math.max(0, y - scale);
                            int endY = Math.min(height * -1427733301, scale + y);

                            for (int col = startX; col < endX; ++col) {
                                if (guard <= 172) {
                                    throw new IllegalStateException();
                                }

                                for (int row = startY; row < endY; ++row) {
                                    if (guard <= 172) {
                                        throw new IllegalStateException();
                                    }

                                    this.luminanceSums[col][row] += -1273445632 * omap.hue / (omap.chroma * 1884630157);
                                    this.redSums[col][row] += omap.saturation * 1887824785;
                                    this.blueSums[col][row] += omap.lightness * -1637596643;
                                    ++this.sampleCounts[col][row];
                                }
                            }

                        } else if (guard <= 172) {
                            throw new IllegalStateException();
                        }
                    }
                } else if (guard <= 172) {
                    throw new IllegalStateException();
                }
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "an.z(" + ')');
        }
    }

    /**
     * Allocates the four arrays indexed [x][y] from the raw width and height, while the fields
     * keep multiplied values that the bounds checks read back through other multipliers.
     */
    ColorGrid(int width, int height) {
        try {
            this.width = width * 1504087785;
            this.height = 1979760867 * height;
            this.luminanceSums = new int[width][height];
            this.redSums = new int[width][height];
            this.blueSums = new int[width][height];
            this.sampleCounts = new int[width][height];

        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "an.<init>(" + ')');
        }
    }

    /**
     * Adds one Overlay sample to every cell from (x - scale, y - scale) inclusive to (x + scale, y
     * + scale) exclusive, clipped to the grid; a null omap adds nothing. With x = 5, y = 2, scale
     * = 3 and a grid extent of 4, columns 2 and 3 are covered, and rows from 0 up to 5 or the grid
     * height.
     */
    void addSprite(int x, int y, int scale, Overlay omap) {
        if (null == omap) {
        } else if (scale + x >= 0) {
            if (scale + y >= 0) {
                // Together with the two checks above, this rejects squares lying wholly left of,
                // above, right of or below the grid; the clamps below keep col and row inside the
                // arrays.
                if (x - scale <= width * 2003642713 && (y - scale <= -1427733301 * height)) {
                    int start = Math.max(0, x - scale);
                    int end = Math.min(2003642713 * width, x + scale);
                    int top = Math.max(0, y - scale);
                    int bottom = Math.min(height * -1427733301, scale + y);

                    for (int col = start; col < end; ++col) {

                        for (int row = top; row < bottom; ++row) {
                            // The hue term is an integer division evaluated per cell, so a chroma
                            // of 0 makes the divisor 0 and throws ArithmeticException.
                            this.luminanceSums[col][row] += -1273445632 * omap.hue / (omap.chroma * 1884630157);
                            this.redSums[col][row] += omap.saturation * 1887824785;
                            this.blueSums[col][row] += omap.lightness * -1637596643;
                            // Each covered cell gains exactly one count per call, keeping the
                            // count equal to the number of samples summed there.
                            ++this.sampleCounts[col][row];
                        }
                    }

                }
            }
        }
    }

    /**
     * Performs the same clipped accumulation as addSprite; scale is the half-size of the square
     * here too, not a multiplier applied to the sample.
     */
    void addSpriteScaled(int x, int y, int scale, Overlay omap) {
        if (null == omap) {

        } else if (scale + x >= 0) {
            if (scale + y >= 0) {
                if (x - scale <= width * 2003642713 && (y - scale <= -1427733301 * height)) {
                    int start = Math.max(0, x - scale);
                    int end = Math.min(2003642713 * width, x + scale);
                    int top = Math.max(0, y - scale);
                    int bottom = Math.min(height * -1427733301, scale + y);

                    for (int col = start; col < end; ++col) {

                        for (int row = top; row < bottom; ++row) {
                            this.luminanceSums[col][row] += -1273445632 * omap.hue / (omap.chroma * 1884630157);
                            this.redSums[col][row] += omap.saturation * 1887824785;
                            this.blueSums[col][row] += omap.lightness * -1637596643;
                            ++this.sampleCounts[col][row];
                        }
                    }

                }
            }
        }
    }

    /**
     * Averages a cell's three sums and converts the HSL result to an RGB int; coordinates outside
     * the grid give 0. Integer division happens before dividing by 256, so a saturation sum of 700
     * over 3 samples becomes 233 and then about 0.91.
     */
    int getColourA(int x, int y) {
        if (x >= 0 && y >= 0 && x < 2003642713 * width && y < height * -1427733301) {
            // Only the add methods here write the sums, and each one also counts, so a nonzero
            // lightness total means the count is at least 1 and the divisions below cannot divide
            // by zero.
            if (this.blueSums[x][y] == 0) {
                return 0;
            } else {
                return ColorUtils.hslToRgb((double) (this.luminanceSums[x][y] / this.sampleCounts[x][y])
                                / 256.0D,
                        (double) (this.redSums[x][y] / this.sampleCounts[x][y])
                                / 256.0D,
                        (double) (this.blueSums[x][y] / this.sampleCounts[x][y])
                                / 256.0D);
            }
        } else
            return 0;
    }

    /**
     * Same computation as getColourA, including the 0 result outside the grid and for cells with a
     * zero lightness total.
     */
    int getColourB(int x, int y) {
        if (x >= 0 && y >= 0 && x < 2003642713 * width && y < height * -1427733301) {
            if (this.blueSums[x][y] == 0) {
                return 0;
            } else {
                return ColorUtils.hslToRgb((double) (this.luminanceSums[x][y] / this.sampleCounts[x][y])
                                / 256.0D,
                        (double) (this.redSums[x][y] / this.sampleCounts[x][y])
                                / 256.0D,
                        (double) (this.blueSums[x][y] / this.sampleCounts[x][y])
                                / 256.0D);
            }
        } else
            return 0;
    }

    /**
     * Identical to getColourA and getColourB.
     */
    int getColourC(int x, int y) {
        if (x >= 0 && y >= 0 && x < 2003642713 * width && y < height * -1427733301) {
            if (this.blueSums[x][y] == 0) {
                return 0;
            } else {
                return ColorUtils.hslToRgb((double) (this.luminanceSums[x][y] / this.sampleCounts[x][y])
                                / 256.0D,
                        (double) (this.redSums[x][y] / this.sampleCounts[x][y])
                                / 256.0D,
                        (double) (this.blueSums[x][y] / this.sampleCounts[x][y])
                                / 256.0D);
            }
        } else
            return 0;
    }

    /**
     * Bounds-checked form of the same average with z as the second grid coordinate. Any guard
     * other than 1 throws IllegalStateException at the first check once x is non-negative, while a
     * negative x returns 0 without looking at guard.
     */
    int getColourChecked(int x, int z, byte guard) {
        try {
            if (x >= 0) {
                if (guard != 1) {
                    throw new IllegalStateException();
                }

                if (z >= 0) {
                    if (guard != 1) {
                        throw new IllegalStateException();
                    }

                    if (x < 2003642713 * width) {
                        if (guard != 1) {
                            throw new IllegalStateException();
                        }

                        if (z < height * -1427733301) {
                            if (this.blueSums[x][z] == 0) {
                                if (guard != 1) {
                                    throw new IllegalStateException();
                                }

                                return 0;
                            }

                            return ColorUtils.hslToRgb((double) (this.luminanceSums[x][z] / this.sampleCounts[x][z]) / 256.0D, (double) (this.redSums[x][z] / this.sampleCounts[x][z]) / 256.0D, (double) (this.blueSums[x][z] / this.sampleCounts[x][z]) / 256.0D);
                        }

                        if (guard != 1) {
                            throw new IllegalStateException();
                        }
                    }
                }
            }

            // Reached for any coordinate outside the grid.
            return 0;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "an.w(" + ')');
        }
    }

    /**
     * Wraps the archive and name in a RequirementCounter and appends it to client.pendingRequirements.
     * guard is not read.
     */
    static void queueClientTask(Archive2 header, String name, int guard) {
        try {
            RequirementCounter cl = new RequirementCounter(header, name);
            client.pendingRequirements.add(cl);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "an.ef(" + ')');
        }
    }

    /**
     * Bilinear smooth noise: x and y are split into a lattice cell and an offset inside it,
     * ByteBlob.smoothNoise is sampled at the cell's four corners, and ReflectiveWriter.interpolate
     * blends the top pair and the bottom pair along x, then those two results along y.
     */
    static final int interpolateColour(int x, int y, int scale, int jitter) {
        try {
            int ix = x / scale;
            // The mask yields the offset only when scale is a power of two; with x = 37 and scale
            // = 16, ix is 2 and iix is 5.
            int iix = x & scale - 1;
            int iy = y / scale;
            int iiy = y & scale - 1;
            int topLeft = ByteBlob.smoothNoise(ix, iy, 1067447403);
            int topRight = ByteBlob.smoothNoise(1 + ix, iy, 706349939);
            int bottomLeft = ByteBlob.smoothNoise(ix, 1 + iy, 603175583);
            int bottomRight = ByteBlob.smoothNoise(ix + 1, 1 + iy, 1070051428);
            int top = ReflectiveWriter.interpolate(topLeft, topRight, iix, scale, -1588641951);
            int bottom = ReflectiveWriter.interpolate(bottomLeft, bottomRight, iix, scale, -1588641951);
            int result = ReflectiveWriter.interpolate(top, bottom, iiy, scale, -1588641951);
            return result;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "an.x(" + ')');
        }
    }

}
