/*
 * Orders TextPair records by their name keys, ascending or descending according to a flag fixed at
 * construction. compare and the alternate entry points all cast their arguments and delegate to
 * the guarded three-argument _compare. The class also holds two static helpers that do not use the
 * comparator state. recycleBuffer returns byte arrays to BufferPool's size-matched pools.
 * executeScript picks a ScriptContext for an event, seeds locals from the event's arguments, then
 * runs a stack interpreter over ScriptStack's shared static stacks, locals and call frames,
 * handing opcodes of 100 and above to ScriptOpcodes2 and reporting failures with a trace of script
 * names.
 */
import java.util.Comparator;

public class RecordComparator implements Comparator {
    public static int scratchValue;

    /**
     * Chooses the sort direction: true compares the left record's key against the right's, false
     * swaps the receiver and the argument so the same key comparison gives the reversed order.
     */
    final boolean ascending;

    public RecordComparator(final boolean bool) {
        // Any RuntimeException is rethrown through SoundMixer.wrapError with a tag naming the
        // method, the same wrapping every try block in this class uses.
        try {
            this.ascending = (bool);
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "ki.<init>(" + ')');
        }
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        try {
            // Both arguments must be TextPair; any other type throws ClassCastException, which is
            // a RuntimeException and so comes out wrapped. The guard 870668832 is below
            // 1019841059, so the ascending-branch check in _compare never throws for this caller.
            return _compare((TextPair) o1, (TextPair) o2, 870668832);
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "ki.compare(" + ')');
        }
    }

    /**
     * Gets its result from compareNameKeys on the two records' keys. In ascending mode the left
     * key is the receiver; in descending mode the right key is, which flips the sign of the
     * ordering whenever compareNameKeys is antisymmetric.
     */
    int _compare(final TextPair left, final TextPair right, final int guard) {
        try {
            int result;
            if (this.ascending) {
                // The guard check exists only on the ascending path: a guard of 1019841059 or more
                // throws there, while the descending path ignores the guard entirely. Every caller
                // in this class passes a smaller value.
                if (guard >= 1019841059) {
                    throw new IllegalStateException();
                }
                result = left.getKey(-623000689).compareNameKeys(right.getKey(1031495815), -1034544518);
            } else {
                result = right.getKey(-779224997).compareNameKeys(left.getKey(-1702457714), 295483331);
            }
            return result;
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "ki.z(" + ')');
        }
    }

    /**
     * Same ordering as the three-argument form, but with no guard check and no exception wrapping.
     */
    int _compare(final TextPair left, final TextPair right) {
        return this.ascending ? left.getKey(955475181).compareNameKeys(right.getKey(-652331501), 763054065)
                : right.getKey(1542152899).compareNameKeys(left.getKey(223936567), 977958488);
    }

    /**
     * Like compare, compareUntyped and compareBoxed, this casts and delegates to _compare, but
     * casting failures and errors inside _compare reach the caller unwrapped.
     */
    public int compareObjects(final Object o, final Object o2) {
        return this._compare((TextPair) o, (TextPair) o2, 836204327);
    }

    public boolean identityEquals(final Object o) {
        // Object.equals, so this is reference identity: two comparators with the same direction
        // are still unequal.
        return super.equals(o);
    }

    @Override
    public boolean equals(final Object o) {
        try {
            // Equality is still inherited from Object, so it holds only for the same instance; the
            // override only adds the wrapping of RuntimeExceptions.
            return super.equals(o);
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "ki.equals(" + ')');
        }
    }

    // Hands a byte array back to the pool matching its size, if that pool has room.
    static synchronized void recycleBuffer(final byte[] array, final int length) {
        // The method is static synchronized, so it holds the RecordComparator class monitor while
        // it reads and updates BufferPool's counts and arrays. The length parameter is not the
        // array's size. It is only checked against 1705135152: any other value makes the small,
        // large and general branches throw, while the 5000-byte branch returns without pooling the
        // array.
        try {
            // Size-100 arrays go to the small pool only while its count is under 1000. A 100-byte
            // array that arrives when the small pool is full does not match 5000 or 30000, so it
            // drops through to the general pooledBuffers scan.
            if (100 == array.length && BufferPool.smallCount * -1482189207 < 1000) {
                if (length != 1705135152) {
                    throw new IllegalStateException();
                }
                // Advances the small count first and stores at the new count minus one, so the
                // array lands in the slot just above the previous top and the pool behaves as a
                // stack.
                BufferPool.smallBuffers[(BufferPool.smallCount += 1670339033) * -1482189207 - 1] = array;
                return;
            }
            // A 5000-byte array when the medium pool already holds 250 skips this block. It fails
            // the 30000 test too, so it ends up in the general pooledBuffers scan below.
            if (array.length == 5000) {
                if (length != 1705135152) {
                    return;
                }
                if (BufferPool.mediumCount * -2077994379 < 250) {
                    if (length != 1705135152) {
                        return;
                    }
                    // As with the small pool, the count is updated before indexing, so the scaled
                    // new count minus one is the slot the array fills.
                    BufferPool.mediumBuffers[(BufferPool.mediumCount -= 867865123) * -2077994379 - 1] = array;
                    return;
                }
            }
            // 30000-byte arrays are kept only while fewer than 50 are pooled; beyond that they
            // also fall to the general scan.
            if (array.length == 30000 && 298568903 * BufferPool.largeCount < 50) {
                if (length != 1705135152) {
                    throw new IllegalStateException();
                }
                BufferPool.largeBuffers[(BufferPool.largeCount -= 468503305) * 298568903 - 1] = array;
            } else if (BufferPool.pooledBuffers != null) {
                if (length != 1705135152) {
                    throw new IllegalStateException();
                }
                // Scans the configured sizes in order and uses the first entry whose size matches
                // and whose array still has room. The break stops the same array from being stored
                // twice; if no entry qualifies, the array is dropped.
                for (int i = 0; i < BufferPool.pooledSizes.length; ++i) {
                    if (length != 1705135152) {
                        throw new IllegalStateException();
                    }
                    if (BufferPool.pooledSizes[i] == array.length && BufferPool.pooledCounts[i] < BufferPool.pooledBuffers[i].length) {
                        if (length != 1705135152) {
                            throw new IllegalStateException();
                        }
                        BufferPool.pooledBuffers[i][BufferPool.pooledCounts[i]++] = array;
                        break;
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "ki.l(" + ')');
        }
    }

    /**
     * Runs one script for an event until the outermost frame returns, a handler signals a stop, or
     * an error occurs. opLimit caps the instructions executed, nested calls included. Every guard
     * check tests for 2095177075: with any other guard they do nothing, and with that value the
     * method returns or throws at the first check it reaches.
     */
    static void executeScript(final ScriptEvent scriptEvent, final int opLimit, final int guard) {
        try {
            final Object[] args = scriptEvent.args;
            // The event type is read from the event's opcode field here and again as typeId below.
            // Values 10 through 17 decide how args[0] is interpreted.
            final int eventType = scriptEvent.opcode * 285302449;
            // event types 10 to 17 carry a component in args[0]
            boolean componentEvent;
            if (10 != eventType) {
                if (guard == 2095177075) {
                    throw new IllegalStateException();
                }
                if (11 != eventType) {
                    if (guard == 2095177075) {
                        return;
                    }
                    if (12 != eventType) {
                        if (guard == 2095177075) {
                            throw new IllegalStateException();
                        }
                        if (13 != eventType) {
                            if (guard == 2095177075) {
                                throw new IllegalStateException();
                            }
                            if (14 != eventType) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                if (15 != eventType && 16 != eventType) {
                                    if (17 != eventType) {
                                        componentEvent = false;
                                    } else {
                                        if (guard == 2095177075) {
                                            throw new IllegalStateException();
                                        }
                                        componentEvent = true;
                                    }
                                } else {
                                    componentEvent = true;
                                }
                            } else {
                                componentEvent = true;
                            }
                        } else {
                            componentEvent = true;
                        }
                    } else {
                        componentEvent = true;
                    }
                } else {
                    componentEvent = true;
                }
            } else {
                componentEvent = true;
            }
            final boolean usesComponent = componentEvent;
            ScriptContext script;
            if (usesComponent) {
                if (guard == 2095177075) {
                    throw new IllegalStateException();
                }
                // For component events, args[0] must be a RegionMarker. It is kept in the static
                // ReflectCache.classInfo, and its sizeX picks the SceneModel whose baseId and
                // scaleFactor feed the lookups below.
                ReflectCache.classInfo = (RegionMarker) args[0];
                final SceneModel widgetDef = SceneModel.instances[975450249 * ReflectCache.classInfo.sizeX];
                final int typeId = scriptEvent.opcode * 285302449;
                final int baseId = -38826489 * widgetDef.baseId;
                final int scale = 1537771069 * widgetDef.scaleFactor;
                // The first lookup keys on the model's baseId packed with the event type. Only if
                // that finds nothing does the fallback try the shared key.
                final ScriptContext primary = ChildSlot.lookup(IdPacker.packPair(baseId, typeId, 1107039015), typeId, (byte) -10);
                ScriptContext resolved;
                if (null != primary) {
                    if (guard == 2095177075) {
                        throw new IllegalStateException();
                    }
                    resolved = primary;
                } else {
                    // Because + binds tighter than <<, the fallback key is ((40000 + scale) << 8)
                    // + typeId. With scale 3 and typeId 12 the key is 40003 * 256 + 12 = 10240780.
                    final ScriptContext lookup = ChildSlot.lookup((40000 + scale << 8) + typeId, typeId, (byte) 40);
                    if (null != lookup) {
                        if (guard == 2095177075) {
                            throw new IllegalStateException();
                        }
                        resolved = lookup;
                    } else {
                        resolved = null;
                    }
                }
                script = resolved;
            } else {
                // For other event types, args[0] must be an Integer script id; anything else
                // throws ClassCastException here, outside the inner try, so it is wrapped and
                // rethrown rather than reported.
                script = ScriptContext.getDefinition(((Integer) args[0]).intValue(), -1297454162);
            }
            // A missing script ends the call quietly, on both guard paths.
            if (null == script) {
                if (guard == 2095177075) {
                    return;
                }
                return;
            }
            // The stacks, locals and frames are static and shared, so each run resets the stack
            // sizes and frame depth. Depth 0 is what lets opcode 21 recognise the outermost frame.
            ScriptStack.intStackSize = 0;
            ScriptStack.stringStackSize = 0;
            // vertexOps holds each instruction's opcode, faceOps its integer operand and stringOps
            // its string operand, all indexed by pc. pc starts at -1 because the loop increments
            // before it reads.
            int pc = -1;
            int[] vertexOps = script.vertexOps;
            int[] faceOps = script.faceOps;
            int opcode = -1;
            ScriptStack.frameDepth = 0;
            try {
                // Local arrays are sized from the script's widthValue and heightValue, so event
                // arguments beyond those sizes overflow the arrays and land in the reporting catch
                // below.
                ScriptStack.intLocals = new int[-1475914653 * script.widthValue];
                int intIndex = 0;
                DefinitionLoader.names = new String[1631134769 * script.heightValue];
                int stringIndex = 0;
                // fill the locals from the event arguments, replacing placeholders with event values
                for (int j = 1; j < args.length; ++j) {
                    if (guard == 2095177075) {
                        return;
                    }
                    if (args[j] instanceof Integer) {
                        if (guard == 2095177075) {
                            return;
                        }
                        int value = (int) args[j];
                        // Placeholders run from Integer.MIN_VALUE + 1 to Integer.MIN_VALUE + 9.
                        // They stand for mouse X, mouse Y, the component's keySalt, opIndex, the
                        // component's typeCode, the drag target's keySalt and typeCode, keyCode
                        // and keyChar, and each is swapped for the matching event value.
                        if (value == -2147483647) {
                            if (guard == 2095177075) {
                                throw new IllegalStateException();
                            }
                            value = -1049191845 * scriptEvent.mouseX;
                        }
                        if (-2147483646 == value) {
                            if (guard == 2095177075) {
                                throw new IllegalStateException();
                            }
                            value = 1598662979 * scriptEvent.mouseY;
                        }
                        if (-2147483645 == value) {
                            if (guard == 2095177075) {
                                return;
                            }
                            int targetId;
                            // With no component on the event, the placeholder becomes -1, as it
                            // does for the drag-target placeholders below.
                            if (null != scriptEvent.component) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                targetId = scriptEvent.component.keySalt * 231011067;
                            } else {
                                targetId = -1;
                            }
                            value = targetId;
                        }
                        if (value == -2147483644) {
                            if (guard == 2095177075) {
                                throw new IllegalStateException();
                            }
                            value = 879102033 * scriptEvent.opIndex;
                        }
                        if (value == -2147483643) {
                            if (guard == 2095177075) {
                                throw new IllegalStateException();
                            }
                            value = ((null != scriptEvent.component) ? (254280843 * scriptEvent.component.typeCode) : -1);
                        }
                        if (-2147483642 == value) {
                            if (guard == 2095177075) {
                                throw new IllegalStateException();
                            }
                            int targetId2;
                            if (scriptEvent.dragTarget != null) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                targetId2 = 231011067 * scriptEvent.dragTarget.keySalt;
                            } else {
                                targetId2 = -1;
                            }
                            value = targetId2;
                        }
                        if (-2147483641 == value) {
                            int slot;
                            if (scriptEvent.dragTarget != null) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                slot = scriptEvent.dragTarget.typeCode * 254280843;
                            } else {
                                slot = -1;
                            }
                            value = slot;
                        }
                        if (-2147483640 == value) {
                            if (guard == 2095177075) {
                                throw new IllegalStateException();
                            }
                            value = scriptEvent.keyCode * -1181936113;
                        }
                        if (value == -2147483639) {
                            if (guard == 2095177075) {
                                return;
                            }
                            value = 1478440877 * scriptEvent.keyChar;
                        }
                        ScriptStack.intLocals[intIndex++] = value;
                    } else if (args[j] instanceof String) {
                        if (guard == 2095177075) {
                            throw new IllegalStateException();
                        }
                        String s = (String) args[j];
                        // The literal string event_opbase is replaced by the event's opBase, and
                        // every other string is copied as it is.
                        if (s.equals("event_opbase")) {
                            if (guard == 2095177075) {
                                return;
                            }
                            s = scriptEvent.opBase;
                        }
                        DefinitionLoader.names[stringIndex++] = s;
                    }
                }
                int opCount = 0;
                // The event's time is published to ScriptStack.count before the first instruction
                // runs.
                ScriptStack.count = -997193889 * scriptEvent.time;
                while (true) {
                    // Counts every instruction, including those handed to ScriptOpcodes2. Going
                    // over opLimit throws a plain RuntimeException, which the catch below reports
                    // rather than propagates; with opLimit 0 the very first instruction fails.
                    if (++opCount > opLimit) {
                        if (guard == 2095177075) {
                            throw new IllegalStateException();
                        }
                        throw new RuntimeException();
                    } else {
                        final int current = ++pc;
                        opcode = vertexOps[current];
                        // opcodes from 100 upwards are handled by a separate executor
                        if (opcode >= 100) {
                            final boolean operandFlag;
                            // The flag is true only when this instruction's integer operand is
                            // exactly 1.
                            if (1 == script.faceOps[current]) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                operandFlag = true;
                            } else {
                                operandFlag = false;
                            }
                            // Result 0 ends the whole run at once, even inside a nested call with
                            // frames still pushed. Result 2 raises an exception that is reported.
                            // Any other result moves on to the next instruction.
                            switch (ScriptOpcodes2.runScriptOpcode(opcode, script, operandFlag, (byte) -73)) {
                                case 0:
                                    return;
                                case 2:
                                    throw new IllegalStateException();
                                default:
                                    continue;
                            }
                        } else {
                            if (guard == 2095177075) {
                                throw new IllegalStateException();
                            }
                            if (opcode == 0) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                // Pushes the instruction's operand as a constant. Pushes adjust
                                // the size first and then write at the scaled new size minus one,
                                // which is the new top slot.
                                ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = faceOps[current];
                            } else if (opcode == 1) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                final int varpId = faceOps[current];
                                // Pushes the stored value of the variable whose id is the operand.
                                ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = VarpStore.values[varpId];
                            } else if (opcode == 2) {
                                final int varpId = faceOps[current];
                                // Pops into the variable store: the size is lowered first and the
                                // slot at the new size is read. VarpNotifier.flush then runs for
                                // that id, after the store has been written.
                                VarpStore.values[varpId] = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
                                VarpNotifier.flush(varpId, -65961600);
                            } else if (opcode == 3) {
                                // Pushes the string operand of this instruction onto the separate
                                // string stack.
                                ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = script.stringOps[current];
                            } else if (6 == opcode) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                // Relative jump. Since the loop increments pc before it fetches,
                                // the target is the current index plus the operand plus one; at
                                // index 5 with operand 3 the next instruction run is 9.
                                pc += faceOps[current];
                            } else if (7 == opcode) {
                                // Takes two values off the stack. The first-pushed one sits at the
                                // new size and the later one in the slot above. Not-equal branches
                                // by the operand, in the same relative form as opcode 6.
                                ScriptStack.intStackSize -= 74851290;
                                if (ScriptStack.intStack[1 + -1961233435 * ScriptStack.intStackSize] != ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize]) {
                                    if (guard == 2095177075) {
                                        throw new IllegalStateException();
                                    }
                                    pc += faceOps[current];
                                }
                            } else if (8 == opcode) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                ScriptStack.intStackSize -= 74851290;
                                // Branches when the two popped values are equal.
                                if (ScriptStack.intStack[ScriptStack.intStackSize * -1961233435 + 1] == ScriptStack.intStack[ScriptStack.intStackSize * -1961233435]) {
                                    pc += faceOps[current];
                                }
                            } else if (9 == opcode) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                ScriptStack.intStackSize -= 74851290;
                                // Branches when the first-pushed value is less than the second.
                                if (ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize] < ScriptStack.intStack[1 + -1961233435 * ScriptStack.intStackSize]) {
                                    if (guard == 2095177075) {
                                        return;
                                    }
                                    pc += faceOps[current];
                                }
                            } else if (10 == opcode) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                ScriptStack.intStackSize -= 74851290;
                                // Branches when the first-pushed value is greater than the second.
                                if (ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize] > ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435]) {
                                    if (guard == 2095177075) {
                                        throw new IllegalStateException();
                                    }
                                    pc += faceOps[current];
                                }
                            } else if (21 == opcode) {
                                // return to the calling script, or stop at the outermost frame
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                if (ScriptStack.frameDepth * 335313073 == 0) {
                                    if (guard == 2095177075) {
                                        throw new IllegalStateException();
                                    }
                                    return;
                                }

                                // Pops the caller's frame and restores its script, opcode and
                                // operand arrays, pc and local arrays. The saved pc is the call
                                // instruction, so the loop's increment resumes just after it.
                                final RegionLoader frame = ScriptStack.frames[(ScriptStack.frameDepth -= 1601097809) * 335313073];
                                script = frame.loader;
                                vertexOps = script.vertexOps;
                                faceOps = script.faceOps;
                                pc = -1485415085 * frame.checksum;
                                ScriptStack.intLocals = frame.tileFlags;
                                DefinitionLoader.names = frame.names;
                            } else if (opcode == 25) {
                                final int id = faceOps[current];
                                // Pushes VarbitReader's value for the id held in the operand.
                                ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = VarbitReader.getValue(id, -397804509);
                            } else if (opcode == 27) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                // Pops one value and passes it to MapData.setBitField together
                                // with the operand id.
                                MapData.setBitField(faceOps[current], ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435], 1734020068);
                            } else if (31 == opcode) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                ScriptStack.intStackSize -= 74851290;
                                // Branches when the first-pushed value is less than or equal to
                                // the second.
                                if (ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize] <= ScriptStack.intStack[ScriptStack.intStackSize * -1961233435 + 1]) {
                                    if (guard == 2095177075) {
                                        throw new IllegalStateException();
                                    }
                                    pc += faceOps[current];
                                }
                            } else if (opcode == 32) {
                                ScriptStack.intStackSize -= 74851290;
                                // Branches when the first-pushed value is greater than or equal to
                                // the second.
                                if (ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize] >= ScriptStack.intStack[1 + -1961233435 * ScriptStack.intStackSize]) {
                                    if (guard == 2095177075) {
                                        return;
                                    }
                                    pc += faceOps[current];
                                }
                            } else if (opcode == 33) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                // Loads the int local indexed by the operand onto the stack, and
                                // opcode 34 stores the popped top back into it.
                                ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = ScriptStack.intLocals[faceOps[current]];
                            } else if (34 == opcode) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                ScriptStack.intLocals[faceOps[current]] = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
                            } else if (35 == opcode) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                // String-local counterparts of 33 and 34: 35 pushes the string
                                // local at the operand index, and 36 pops into it.
                                ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = DefinitionLoader.names[faceOps[current]];
                            } else if (36 == opcode) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                DefinitionLoader.names[faceOps[current]] = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
                            } else if (37 == opcode) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                final int count = faceOps[current];
                                // Lowers the string stack by the operand count and joins the
                                // strings starting at the new size through TextUtils.concatRange.
                                // The single result is then pushed in their place, so count
                                // strings become one.
                                ScriptStack.stringStackSize -= count * -652315077;
                                final String joinStrings = TextUtils.concatRange(ScriptStack.stringStack, ScriptStack.stringStackSize * 1708585715, count);
                                ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = joinStrings;
                            } else if (opcode == 38) {
                                if (guard == 2095177075) {
                                    return;
                                }
                                // Discards the top int; opcode 39 does the same for the string
                                // stack.
                                ScriptStack.intStackSize -= -2110058003;
                            } else if (39 == opcode) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                ScriptStack.stringStackSize -= -652315077;
                            } else if (40 == opcode) {
                                // call another script: move its arguments into new locals and push the current frame
                                if (guard == 2095177075) {
                                    return;
                                }
                                final ScriptContext callee = ScriptContext.getDefinition(faceOps[current], -1237061696);
                                // The callee's modelFlagsA and ambientValue give how many int and
                                // string arguments it takes. Those values are copied from the tops
                                // of the stacks with the deepest first, so the first-pushed
                                // argument becomes local 0. With two int arguments and a stack
                                // ending 7, 9, the callee sees locals 0 = 7 and 1 = 9.
                                final int[] intLocals = new int[-1475914653 * callee.widthValue];
                                final String[] names = new String[1631134769 * callee.heightValue];
                                for (int k = 0; k < 508133827 * callee.modelFlagsA; ++k) {
                                    if (guard == 2095177075) {
                                        return;
                                    }
                                    intLocals[k] = ScriptStack.intStack[k + (ScriptStack.intStackSize * -1961233435 - 508133827 * callee.modelFlagsA)];
                                }
                                for (int l = 0; l < 546616217 * callee.ambientValue; ++l) {
                                    if (guard == 2095177075) {
                                        return;
                                    }
                                    names[l] = ScriptStack.stringStack[ScriptStack.stringStackSize * 1708585715 - 546616217 * callee.ambientValue + l];
                                }
                                // The arguments are removed from both stacks only after copying,
                                // so the copy loops read slots that are still live.
                                ScriptStack.intStackSize -= -644082553 * callee.modelFlagsA;
                                ScriptStack.stringStackSize -= callee.ambientValue * -906237373;
                                // The caller's script, current pc and local arrays are saved in a
                                // new frame and pushed. A missing callee or more nested calls than
                                // ScriptStack.frames can hold throws here and is reported by the
                                // catch below.
                                final RegionLoader callerFrame = new RegionLoader();
                                callerFrame.loader = script;
                                callerFrame.checksum = 1991896795 * pc;
                                callerFrame.tileFlags = ScriptStack.intLocals;
                                callerFrame.names = DefinitionLoader.names;
                                ScriptStack.frames[(ScriptStack.frameDepth += 1601097809) * 335313073 - 1] = callerFrame;
                                script = callee;
                                vertexOps = script.vertexOps;
                                faceOps = script.faceOps;
                                pc = -1;
                                ScriptStack.intLocals = intLocals;
                                DefinitionLoader.names = names;
                            } else if (opcode == 42) {
                                if (guard == 2095177075) {
                                    throw new IllegalStateException();
                                }
                                // Pushes the int that PreferenceStore.queue holds for the operand
                                // id; opcode 43 pops a value and stores it there.
                                ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = PreferenceStore.queue.getIntChecked(faceOps[current], (byte) 82);
                            } else if (43 == opcode) {
                                if (guard == 2095177075) {
                                    return;
                                }
                                PreferenceStore.queue.setIntFlagged(faceOps[current], ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435], -1213879855);
                            } else if (opcode == 44) {
                                // The operand packs the array id in its high 16 bits and the
                                // element type in its low 16 bits. Operand 0x00020069 gives array
                                // 2 of type 105.
                                final int arrayId = faceOps[current] >> 16;
                                final int arrayType = faceOps[current] & 0xFFFF;
                                final int size = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
                                // Sizes from 0 to 5000 are accepted. The array's elements are
                                // filled with -1, or with 0 for type 105, but only up to the new
                                // size. Any other size throws and is reported.
                                if (size >= 0 && size <= 5000) {
                                    ScriptStack.arrayLengths[arrayId] = size;
                                    int length = -1;
                                    if (arrayType == 105) {
                                        if (guard == 2095177075) {
                                            return;
                                        }
                                        length = 0;
                                    }
                                    for (int idx = 0; idx < size; ++idx) {
                                        if (guard == 2095177075) {
                                            throw new IllegalStateException();
                                        }
                                        ScriptStack.arrays[arrayId][idx] = length;
                                    }
                                } else {
                                    if (size >= 0 && guard == 2095177075) {
                                        throw new IllegalStateException();
                                    }
                                    throw new RuntimeException();
                                }
                            } else if (45 == opcode) {
                                final int arrayId = faceOps[current];
                                // Pops an index, checks it against the array's recorded length and
                                // pushes that element; a negative or too-large index throws.
                                final int idx = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
                                if (idx >= 0) {
                                    if (idx < ScriptStack.arrayLengths[arrayId]) {
                                        ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = ScriptStack.arrays[arrayId][idx];
                                        continue;
                                    }

                                    if (guard == 2095177075) {
                                        throw new IllegalStateException();
                                    }

                                }
                                throw new RuntimeException();
                            } else {
                                if (opcode == 46) {
                                    final int arrayId = faceOps[current];
                                    // Drops two ints: the index is the deeper one and the value to
                                    // store sits above it. Both bounds are checked against the
                                    // recorded length before writing.
                                    ScriptStack.intStackSize -= 74851290;
                                    final int idx = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
                                    if (idx >= 0) {
                                        if (guard == 2095177075) {
                                            return;
                                        }
                                        if (idx < ScriptStack.arrayLengths[arrayId]) {
                                            ScriptStack.arrays[arrayId][idx] = ScriptStack.intStack[1 + -1961233435 * ScriptStack.intStackSize];
                                            continue;
                                        }

                                        if (guard == 2095177075) {
                                            throw new IllegalStateException();
                                        }

                                    }
                                    throw new RuntimeException();
                                }
                                if (47 == opcode) {
                                    if (guard == 2095177075) {
                                        throw new IllegalStateException();
                                    }
                                    // Reads a string setting for the operand id; a missing value
                                    // is pushed as FontStyle.DEFAULT so the stack always gets an
                                    // entry.
                                    String text = PreferenceStore.queue.getString(faceOps[current], -2060094389);
                                    if (null == text) {
                                        if (guard == 2095177075) {
                                            throw new IllegalStateException();
                                        }
                                        text = FontStyle.DEFAULT;
                                    }
                                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = text;
                                } else if (48 == opcode) {
                                    if (guard == 2095177075) {
                                        throw new IllegalStateException();
                                    }
                                    // Pops the top string and stores it as the setting for the
                                    // operand id.
                                    PreferenceStore.queue.setStringChecked(faceOps[current], ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715], 541625191);
                                } else if (60 == opcode) {
                                    if (guard == 2095177075) {
                                        throw new IllegalStateException();
                                    }
                                    // Switch: the operand picks one of the script's tables, and
                                    // the popped value is looked up in it. A hit adds the node's
                                    // value to pc as a relative jump; a miss falls through to the
                                    // next instruction.
                                    final ClientNode jumpTarget = (ClientNode) script.groupFaces[faceOps[current]].findNode(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]);
                                    if (null != jumpTarget) {
                                        if (guard == 2095177075) {
                                            throw new IllegalStateException();
                                        }
                                        pc += jumpTarget.value;
                                    }
                                } else {
                                    // Any opcode below 100 without a handler above throws here and
                                    // is reported.
                                    throw new IllegalStateException();
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Builds a trace made of the failing script's name, then each caller's name from
                // the innermost frame outward, then the last opcode fetched. It is reported rather
                // than rethrown, so the method returns normally after a script failure and leaves
                // the stacks as they were until the next run resets them.
                final StringBuilder sb = new StringBuilder(30);
                sb.append("").append(script.scriptName).append(" ");
                for (int depth = 335313073 * ScriptStack.frameDepth - 1; depth >= 0; --depth) {
                    if (guard == 2095177075) {
                        throw new IllegalStateException();
                    }
                    sb.append("").append(ScriptStack.frames[depth].loader.scriptName).append(" ");
                }
                sb.append("").append(opcode);
                ErrorFactory.report(sb.toString(), ex, (byte) 106);
            }
        } catch (RuntimeException outer) {
            // Wraps failures from the script-selection phase, which sits outside the reporting
            // catch.
            throw SoundMixer.wrapError(outer, "ki.w(" + ')');
        }
    }

    public int compareUntyped(final Object o, final Object o2) {
        // Casts and delegates exactly as compareObjects does; the guard -1163860622 is below the
        // threshold, so it never throws.
        return this._compare((TextPair) o, (TextPair) o2, -1163860622);
    }

    public int compareBoxed(final Object o, final Object o2) {
        // Same delegation again; the guard -725905199 is also below 1019841059.
        return this._compare((TextPair) o, (TextPair) o2, -725905199);
    }

}
