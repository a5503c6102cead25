/*
 * Tracks playback of an object's animation and hands out the model for the current frame. The
 * constructor looks up the ObjectDefinition for groupId. An animationId of -1 marks the cursor
 * finished at once; any other value loads the timeline through EntityOrder. advance, seek and
 * retreat add elapsed time and step index through the timeline, using refIds as each frame's
 * duration and packedRefs.length as the frame count, and set finished at the end. The model
 * methods ask the definition for the model at the current index, or at -1 once finished, while
 * probeWrite and applyOp are static helpers that touch no Cursor state.
 */
import java.io.File;
import java.io.RandomAccessFile;

public final class Cursor extends ForwardingNode {

    /**
     * Set to the sum of spanA and spanB in the constructor; no other shown code reads it.
     */
    int span;

    public static final int DEFAULT_WINDOW = 16;

    static long total;

    int baseOffset;

    int mode;

    /**
     * True when the object has no animation or the timeline ran past its last frame. Once set, the
     * step methods return at once and the model lookups ask for frame -1.
     */
    boolean finished;

    int groupId;

    int rate;

    int lengthLimit;

    /**
     * Time carried into the current frame. Every write multiplies by 690775979 and every read by
     * 1843616515, so both factors must stay paired if either changes.
     */
    int elapsed;

    /**
     * Current frame position, read everywhere as index * -1404768991 and used both to pick the
     * frame duration and to test against the frame count.
     */
    int index;

    /**
     * Left null when the object has no animation, which is safe only because every use is behind a
     * finished check.
     */
    ObjectDefinition2 timeline;

    /**
     * Each int argument is stored multiplied by its own constant. groupId chooses the
     * ObjectDefinition that is looked up again on every model request.
     */
    Cursor(int groupId, int baseOffset, int mode, int rate, int lengthLimit, int spanA, int spanB) {
        super();
        try {
            this.index = 0;
            this.elapsed = 0;
            this.finished = false;
            this.groupId = groupId * 543447197;
            this.baseOffset = baseOffset * -16283895;
            this.mode = 1771604317 * mode;
            this.rate = rate * 2087011145;
            this.lengthLimit = lengthLimit * -268065727;
            this.span = (spanA + spanB) * -569555357;
            // An animationId that reads as -1 means there is nothing to play, so no timeline is
            // loaded and the cursor starts finished.
            int timelineIndex = ObjectDefinition.getDefinition(-975901259 * this.groupId).animationId * -1738740977;
            if (timelineIndex != -1) {
                this.finished = false;
                this.timeline = EntityOrder.loadDefinition(timelineIndex, 1621883270);
            } else {
                this.finished = true;
            }
        } catch (RuntimeException exception) {
            // Any RuntimeException raised while building is rethrown through SoundMixer.wrapError,
            // tagged with the constructor's name.
            throw SoundMixer.wrapError(exception, new StringBuilder().append("by.<init>(").append(')').toString());
        }
    }

    @Override
    protected final AnimatedModel getHandler(int token) {
        try {
            ObjectDefinition objectDef = ObjectDefinition.getDefinition(groupId * -975901259);
            AnimatedModel primaryModel = !this.finished ? objectDef.getModelForAnim(-1404768991 * index, -1083786622) : objectDef.getModelForAnim(-1, -201148550);
            if (null == primaryModel) {
                if (token <= 2077901199) {
                    throw new IllegalStateException();
                }
                return null;
            }
            return primaryModel;
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, new StringBuilder().append("by.e(").append(')').toString());
        }
    }

    @Override
    protected final AnimatedModel createPrimary() {
        ObjectDefinition objectDef = ObjectDefinition.getDefinition(groupId * -975901259);
        AnimatedModel primaryModel = !this.finished ? objectDef.getModelForAnim(-1404768991 * index, -10347668) : objectDef.getModelForAnim(-1, -1216193969);
        if (null == primaryModel) {
            return null;
        }
        return primaryModel;
    }

    @Override
    protected final AnimatedModel createSecondary() {
        ObjectDefinition objectDef = ObjectDefinition.getDefinition(groupId * -975901259);
        AnimatedModel secondaryModel = !this.finished ? objectDef.getModelForAnim(-1404768991 * index, -1248912670) : objectDef.getModelForAnim(-1, -699818898);
        if (null == secondaryModel) {
            return null;
        }
        return secondaryModel;
    }

    /**
     * Adds elapsedValue to elapsed, then, while elapsed is strictly greater than the current
     * frame's duration, subtracts that duration and moves index on. One large step can therefore
     * pass several frames. For example, with the current frame lasting 5 and elapsed at 0,
     * advance(7) subtracts 5 and carries 2 into the next frame, where it is compared again.
     */
    final void advance(int elapsedValue) {
        if (this.finished) {
            return;
        }
        elapsed += 690775979 * elapsedValue;
        // The strict comparison keeps the cursor on a frame whose duration equals elapsed exactly.
        while (elapsed * 1843616515 > timeline.refIds[this.index * -1404768991]) {
            elapsed -= 690775979 * timeline.refIds[this.index * -1404768991];
            index -= 789391647;
            // Once index is no longer below packedRefs.length, the loop marks the cursor finished
            // and stops, so refIds is never read past the last frame.
            if (index * -1404768991 < timeline.packedRefs.length) continue;
            finished = true;
            break;
        }
    }

    @Override
    protected final AnimatedModel createTertiary() {
        ObjectDefinition objectDef = ObjectDefinition.getDefinition(groupId * -975901259);
        AnimatedModel tertiaryModel = !this.finished ? objectDef.getModelForAnim(-1404768991 * index, -114497119) : objectDef.getModelForAnim(-1, -2067140217);
        if (null == tertiaryModel) {
            return null;
        }
        return tertiaryModel;
    }

    /**
     * Performs advance's stepping. On reaching the end with a token of 0 or more, it throws before
     * finished is set, after elapsed and index have already moved. The exception leaves through
     * SoundMixer.wrapError.
     */
    final void seek(int elapsedValue, byte token) {
        try {
            if (this.finished) {
                return;
            }
            elapsed += 690775979 * elapsedValue;
            while (elapsed * 1843616515 > timeline.refIds[this.index * -1404768991]) {
                elapsed -= 690775979 * timeline.refIds[this.index * -1404768991];
                index -= 789391647;
                if (index * -1404768991 < timeline.packedRefs.length) continue;
                if (token >= 0) {
                    throw new IllegalStateException();
                }
                finished = true;
                break;
            }
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, new StringBuilder().append("by.z(").append(')').toString());
        }
    }

    /**
     * Checks whether file can be opened read-write by reading its first byte and writing that byte
     * back at offset 0. This leaves a non-empty file's content as it was. On an empty file, read
     * returns -1 and write keeps its low eight bits, so the file gains one byte.
     */
    static boolean probeWrite(File file, boolean deleteAfter, int token) {
        try {
            try {
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                int b = raf.read();
                raf.seek(0L);
                raf.write(b);
                raf.seek(0L);
                raf.close();
                if (deleteAfter) {
                    // This IllegalStateException is caught by the inner catch, so a token at or
                    // below -1045794303 makes the method return false without deleting the
                    // already-written file.
                    if (token <= -1045794303) {
                        throw new IllegalStateException();
                    }
                    // The result of delete is ignored, so true is returned even if the file
                    // remains.
                    file.delete();
                }
                return true;
            }
            catch (Exception e) {
                // Any failure to open, read, write or close is reported as false rather than
                // thrown.
                return false;
            }
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, new StringBuilder().append("by.s(").append(')').toString());
        }
    }

    /**
     * Performs exactly advance's steps, so elapsed only grows here as well and index moves the
     * same way.
     */
    final void retreat(int elapsedValue) {
        if (this.finished) {
            return;
        }
        elapsed += 690775979 * elapsedValue;
        while (elapsed * 1843616515 > timeline.refIds[this.index * -1404768991]) {
            elapsed -= 690775979 * timeline.refIds[this.index * -1404768991];
            index -= 789391647;
            if (index * -1404768991 < timeline.packedRefs.length) continue;
            finished = true;
            break;
        }
    }

    /**
     * Runs a model script op on a widget model. An op of 2000 or more takes its target from the
     * int stack and is then handled as op minus 1000. A lower op uses DefaultWidget.primaryDefinition when
     * useClient is set, else BlankWidget.secondaryDefinition. Returns 1 when the op is handled and 2 for an
     * unknown op. token must be 5.
     */
    static int applyOp(int op, ScriptContext context, boolean useClient, byte token) {
        try {
            ModelDefinition model;
            // For example, op 2205 takes its target from the int stack and then runs the 1205
            // path.
            if (op >= 2000) {
                if (token != 5) {
                    throw new IllegalStateException();
                }
                op -= 1000;
                // intStackSize shrinks before the array is indexed, so the value used is the entry
                // at the new size.
                model = PaletteUtil.findEntry(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435], (byte) -53);
            } else {
                if (useClient) {
                    if (token != 5) {
                        throw new IllegalStateException();
                    }
                    model = DefaultWidget.primaryDefinition;
                } else {
                    model = BlankWidget.secondaryDefinition;
                }
            }
            // The model is invalidated before the op is checked, so even an unknown op that
            // returns 2 has already invalidated it.
            Npc.invalidate(model, 1371866531);
            // Ops 1200, 1205 and 1212 fall through to the shared path below; 1201 and 1202 are
            // finished inside this block, and any other op returns 2. Every token check in this
            // method throws unless token is 5.
            if (1200 != op && op != 1205) {
                if (token != 5) {
                    throw new IllegalStateException();
                }
                if (op != 1212) {
                    if (1201 == op) {
                        if (token != 5) {
                            throw new IllegalStateException();
                        }
                        // Op 1201 sets the type and fills colorIndexA from the next int stack
                        // value.
                        model.typeIndex = 910286414;
                        int seed = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
                        model.colorIndexA = 286168363 * seed;
                        return 1;
                    }
                    if (1202 == op) {
                        if (token != 5) {
                            throw new IllegalStateException();
                        }
                        // Op 1202 fills colorIndexA from the local player's appearance hash
                        // instead of a stack value.
                        model.typeIndex = 1365429621;
                        int modelId = ComparatorByOrder.localPlayer.appearance.computeHash(253544675);
                        model.colorIndexA = 286168363 * modelId;
                        return 1;
                    }
                    return 2;
                }
                if (token != 5) {
                    throw new IllegalStateException();
                }
            }
            // The stack shrinks, and seed and rate are read from adjacent slots starting at the
            // new size, with seed in the lower slot.
            ScriptStack.intStackSize -= 74851290;
            int seed = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
            int rate = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 1];
            model.seedA = seed * -771286889;
            model.countB = -1825507629 * rate;
            // The source loaded for seed supplies pitch, yaw, roll, both offsets and zoom, which
            // are copied into the model. A null source would fail here and be rethrown through
            // wrapError.
            AnimationSource def = ProgressTracker.loadCacheEntry(seed, (byte) 56);
            model.bucketB = -1885524073 * def.pitch;
            model.bucketC = 242821621 * def.yaw;
            model.bucketD = def.roll * 597726223;
            model.sizeX = def.offsetX * -125963081;
            model.bucketA = -834228907 * def.offsetY;
            model.tokenC = def.zoom * -1170169961;
            // ambientB gets one of three values: 0 for op 1205; a shared value when the op is 1212
            // or the source's stackable field reads as 1; and a third value otherwise.
            if (op == 1205) {
                if (token != 5) {
                    throw new IllegalStateException();
                }
                model.ambientB = 0;
            } else {
                boolean effectFlag;
                if (op == 1212) {
                    if (token != 5) {
                        throw new IllegalStateException();
                    }
                    effectFlag = true;
                } else {
                    effectFlag = false;
                }
                boolean legacyFlag;
                if (1 == -112366113 * def.stackable) {
                    if (token != 5) {
                        throw new IllegalStateException();
                    }
                    legacyFlag = true;
                } else {
                    legacyFlag = false;
                }
                if (effectFlag | legacyFlag) {
                    if (token != 5) {
                        throw new IllegalStateException();
                    }
                    model.ambientB = -1043126277;
                } else {
                    model.ambientB = -2086252554;
                }
            }
            // tokenC, just copied from zoom, is rescaled by heightA when that is positive,
            // otherwise by spanY when that is positive. When neither is positive it keeps the zoom
            // value. Testing each divisor for > 0 first keeps division by zero out.
            if (-1108005095 * model.heightA > 0) {
                if (token != 5) {
                    throw new IllegalStateException();
                }
                model.tokenC = -605111269 * (2023211616 * model.tokenC / (-1108005095 * model.heightA));
            } else if (-251897491 * model.spanY > 0) {
                if (token != 5) {
                    throw new IllegalStateException();
                }
                model.tokenC = -605111269 * (model.tokenC * 2023211616 / (-251897491 * model.spanY));
            }
            return 1;
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, new StringBuilder().append("by.i(").append(')').toString());
        }
    }
}
