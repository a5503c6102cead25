// Resamples 8-bit audio with a windowed-sinc (Hamming) filter.
public class SampleRateConverter {

    /**
     * Set in the constructor as a constant multiple of the reduced input-rate factor, and only
     * read back through a second multiplier; it stays 0 when both rates are equal.
     */
    int inputRatio;
    static final int magicTag = 73;
    /**
     * Holds the same value as the offset the constructor adds to each kernel centre and that
     * scaleOffset, scaleIndex and scaleDown add to their results.
     */
    static final int halfWidth = 6;
    static final int pointCount = 7;
    /**
     * Set in the constructor from the reduced output-rate factor, the same way inputRatio is set
     * from the input factor; it is read only inside the ratio expressions of the scaling and
     * resampling methods.
     */
    int outputRatio;
    /**
     * Has one row per reduced input-rate factor, each of 14 fixed-point taps scaled by 65536; it
     * stays null when the two rates are equal, and every instance method then returns its argument
     * untouched.
     */
    int[][] filterKernel;
    static ChannelBuffer sharedSource;
    static final int unusedSpan = 24;
    /**
     * Matches the literal 14 used as the kernel row width, as the inner tap loop bound and as the
     * padding added to each resampled length.
     */
    static final int tapCount = 14;

    /**
     * Runs one widget-setter opcode from the script stacks. It returns 1 when the opcode was
     * handled and 2 when it is not one of these, so the caller can try other handlers. Values are
     * popped from ScriptStack.intStack or ScriptStack.stringStack.
     */
    static int executeCommand(int i, ScriptContext dummy, boolean bool, int guard) {
        // Everything below runs inside one try, so any RuntimeException, including one from a null
        // widget or string, leaves through SoundMixer.wrapError with the "cu.q(" label.
        try {
            int widgetId = -1;
            ModelDefinition widget;
            // Opcodes from 2000 up name their target widget explicitly: 1000 is subtracted so they
            // share the 1100-1127 branches below, and the id read from the int stack is resolved
            // with PaletteUtil.findEntry. For example, 2105 becomes 1105 and sets modelIndexA on
            // the looked-up widget.
            if (i >= 2000) {
                if (guard >= 1177531685) {
                    // Each guard check of this form throws once guard reaches this bound, so
                    // callers pass a value below it.
                    throw new IllegalStateException();
                }

                i -= 1000;
                widgetId = (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]);
                widget = PaletteUtil.findEntry(widgetId, (byte) -128);
            } else {
                // Below 2000 no id is read, widgetId stays -1 and bool picks one of the two preset
                // definitions; that -1 later keeps opcode 1120 from laying out children.
                if (bool) {
                    if (guard >= 1177531685) {
                        throw new IllegalStateException();
                    }

                    widget = DefaultWidget.primaryDefinition;
                } else {
                    widget = BlankWidget.secondaryDefinition;
                }
            }
            if (1100 == i) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                // Two adjacent entries are read after this adjustment: the entry at the new base
                // index feeds lodA and the entry one above it feeds ambientA.
                ScriptStack.intStackSize -= 74851290;
                widget.lodA = ((ScriptStack.intStack)[ScriptStack.intStackSize * -1961233435] * -116776987);
                // The upper clamp to levelA minus countA (scroll width minus width) runs before the lower clamp to zero.
                // That way, content narrower than the widget ends at 0 and not at a negative
                // offset.
                if (widget.lodA * 1491928557 > 1861756091 * widget.levelA - -454161677 * widget.countA)
                    widget.lodA = -1564901305 * widget.levelA - widget.countA * 1690384479;
                if (1491928557 * widget.lodA < 0) {
                    if (guard >= 1177531685) {
                        throw new IllegalStateException();
                    }

                    widget.lodA = 0;
                }
                // This second value goes through the same upper-then-lower clamp as lodA, with
                // levelB and shadeA as its bounds.
                widget.ambientA = -1585548687 * (ScriptStack.intStack[ScriptStack.intStackSize * -1961233435 + 1]);
                if (widget.ambientA * -1332801903 > 1343437837 * widget.levelB - widget.shadeA * -2010186681) {
                    if (guard >= 1177531685) {
                        throw new IllegalStateException();
                    }

                    widget.ambientA = -1532933187 * widget.levelB - -620299945 * widget.shadeA;
                }
                if (-1332801903 * widget.ambientA < 0)
                    widget.ambientA = 0;
                // Each setter ends by passing the widget to Npc.invalidate before returning 1,
                // except that 1126 and 1127 skip the call, and 1110, 1112 and 1125 make it only
                // when they change the widget.
                Npc.invalidate(widget, -334619969);
                return 1;
            }
            if (i == 1101) {
                widget.targetIdx
                        = ((ScriptStack.intStack)[(ScriptStack.intStackSize -= -2110058003) * -1961233435] * -768094483);
                Npc.invalidate(widget, 1063921668);
                return 1;
            }
            if (i == 1102) {
                boolean flag;
                // Only a stack value of exactly 1 yields true; 0, 2 or any negative value stores
                // false.
                if ((ScriptStack.intStack)[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
                    if (guard >= 1177531685) {
                        throw new IllegalStateException();
                    }

                    flag = true;
                } else {
                    flag = false;
                }
                widget.hasBackground = flag;
                Npc.invalidate(widget, 38722384);
                return 1;
            }
            if (1103 == i) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                widget.rotationA = (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]
                        * -1648125141);
                Npc.invalidate(widget, 353328094);
                return 1;
            }
            if (1104 == i) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                widget.rotationB = (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]
                        * 2037955275);
                Npc.invalidate(widget, -1399153865);
                return 1;
            }
            if (1105 == i) {
                widget.modelIndexA = (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]
                        * 1096593907);
                Npc.invalidate(widget, -1812792917);
                return 1;
            }
            if (1106 == i) {
                widget.flagsC
                        = ((ScriptStack.intStack)[(ScriptStack.intStackSize -= -2110058003) * -1961233435]
                        * 78734831);
                Npc.invalidate(widget, 1797043535);
                return 1;
            }
            if (1107 == i) {
                // This is the same exact-1 test as the if/else flag setters, written as one
                // comparison.
                widget.flagX
                        = ((ScriptStack.intStack)[(ScriptStack.intStackSize -= -2110058003) * -1961233435]
                        == 1);
                Npc.invalidate(widget, -852500913);
                return 1;
            }
            if (i == 1108) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                // typeIndex is overwritten with a fixed value before colorIndexA is stored, so
                // this opcode resets typeIndex each time it sets colorIndexA.
                widget.typeIndex = 455143207;
                widget.colorIndexA = (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]
                        * 286168363);
                Npc.invalidate(widget, 1890622500);
                return 1;
            }
            if (1109 == i) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                // Six consecutive int stack entries are read from the adjusted base index, going
                // in order to sizeX, bucketA, bucketB, bucketC, bucketD and tokenC.
                ScriptStack.intStackSize -= 224553870;
                widget.sizeX = (ScriptStack.intStack
                        [ScriptStack.intStackSize * -1961233435] * 659708941);
                widget.bucketA = (-573858721
                        * ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435]);
                widget.bucketB = (-77066863
                        * ScriptStack.intStack[ScriptStack.intStackSize * -1961233435 + 2]);
                widget.bucketC = (ScriptStack.intStack
                        [3 + ScriptStack.intStackSize * -1961233435] * 658286835);
                widget.bucketD = 432427979 * ScriptStack.intStack[4 + ScriptStack.intStackSize * -1961233435];
                widget.tokenC = (-605111269
                        * ScriptStack.intStack[5 + ScriptStack.intStackSize * -1961233435]);
                Npc.invalidate(widget, 1399294021);
                return 1;
            }
            if (i == 1110) {
                int value = (ScriptStack.intStack[(ScriptStack.intStackSize
                        -= -2110058003) * -1961233435]);
                // When the value equals the current colorIndexB, read back through its multiplier,
                // nothing changes and no invalidation happens, so repeating the same value keeps
                // animationFrame and animationCycle running instead of restarting them at 0.
                if (widget.colorIndexB * 213546045 != value) {
                    if (guard >= 1177531685) {
                        throw new IllegalStateException();
                    }

                    widget.colorIndexB = -2022522091 * value;
                    widget.animationFrame = 0;
                    widget.animationCycle = 0;
                    Npc.invalidate(widget, -2145778682);
                }
                return 1;
            }
            if (i == 1111) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                boolean flag;
                if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
                    if (guard >= 1177531685) {
                        throw new IllegalStateException();
                    }

                    flag = true;
                } else {
                    flag = false;
                }
                widget.flagV = flag;
                Npc.invalidate(widget, 779089970);
                return 1;
            }
            if (1112 == i) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                // The value comes from the string stack, whose size counter is adjusted separately
                // from the int stack's.
                String string = (ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715]);
                // A null string from the stack throws here and is wrapped by the catch; a label
                // that is already equal is left alone, with no invalidation.
                if (!string.equals(widget.label)) {
                    if (guard >= 1177531685) {
                        throw new IllegalStateException();
                    }

                    widget.label = string;
                    Npc.invalidate(widget, 521903634);
                }
                return 1;
            }
            if (1113 == i) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                widget.animIndex = (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]
                        * 1254238701);
                Npc.invalidate(widget, 418712178);
                return 1;
            }
            if (i == 1114) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                // Three entries are read from the new base index, going to weightB, weightC and
                // weightA in that order.
                ScriptStack.intStackSize -= -2035206713;
                widget.weightB = (ScriptStack.intStack[ScriptStack.intStackSize * -1961233435] * -1598844743);
                widget.weightC = (ScriptStack.intStack[ScriptStack.intStackSize * -1961233435 + 1] * 1616354357);
                widget.weightA = (ScriptStack.intStack[ScriptStack.intStackSize * -1961233435 + 2] * -898451883);
                Npc.invalidate(widget, 19166282);
                return 1;
            }
            if (i == 1115) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                widget.flagU = (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]
                        == 1);
                Npc.invalidate(widget, -852764242);
                return 1;
            }
            if (i == 1116) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                widget.translateX = ((ScriptStack.intStack)[(ScriptStack.intStackSize -= -2110058003) * -1961233435]
                        * -79965237);
                Npc.invalidate(widget, -1262684514);
                return 1;
            }
            if (i == 1117) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                widget.translateY = ((ScriptStack.intStack)[(ScriptStack.intStackSize -= -2110058003) * -1961233435]
                        * -622531275);
                Npc.invalidate(widget, -1894794653);
                return 1;
            }
            if (1118 == i) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                widget.flagZ
                        = ((ScriptStack.intStack)[(ScriptStack.intStackSize -= -2110058003) * -1961233435]
                        == 1);
                Npc.invalidate(widget, 1314769152);
                return 1;
            }
            if (i == 1119) {
                boolean flag;
                if ((ScriptStack.intStack)[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
                    if (guard >= 1177531685) {
                        throw new IllegalStateException();
                    }

                    flag = true;
                } else {
                    flag = false;
                }
                widget.flagY = flag;
                Npc.invalidate(widget, 680091514);
                return 1;
            }
            if (1120 == i) {
                // levelA and levelB come from two adjacent entries; they are the bounds opcode
                // 1100 uses for lodA and ambientA, but that clamp is not applied again here.
                ScriptStack.intStackSize -= 74851290;
                widget.levelA = (ScriptStack.intStack[ScriptStack.intStackSize * -1961233435]
                        * 249462899);
                widget.levelB = (-2079755579
                        * ScriptStack.intStack[ScriptStack.intStackSize * -1961233435 + 1]);
                Npc.invalidate(widget, 1374380660);
                // Children are laid out again only for a widget addressed by id (opcodes from
                // 2000) whose kindCode expression is zero; widgetId >> 16 selects the
                // CacheIndex.models entry passed along.
                if (widgetId != -1) {
                    if (guard >= 1177531685) {
                        throw new IllegalStateException();
                    }

                    if (0 == widget.kindCode * -2005948083) {
                        if (guard >= 1177531685) {
                            throw new IllegalStateException();
                        }

                        ChildLayout.layoutChildren(CacheIndex.models[widgetId >> 16], widget, false, 1417968993);
                    }
                }
                return 1;
            }
            if (1121 == i) {
                // The pause is resumed on the widget's id and child index before the widget is
                // recorded as client.pausedComponent.
                PersistentStore.sendTwoValues(widget.keySalt * 231011067, (widget.typeCode * 254280843), (byte) -101);
                client.pausedComponent = widget;
                Npc.invalidate(widget, 1733933014);
                return 1;
            }
            if (1122 == i) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                widget.modelIndexB
                        = (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]
                        * -190852963);
                Npc.invalidate(widget, -625832676);
                return 1;
            }
            if (1123 == i) {
                widget.originX
                        = ((ScriptStack.intStack
                        [(ScriptStack.intStackSize -= -2110058003) * -1961233435])
                        * -1992975839);
                Npc.invalidate(widget, -1498737440);
                return 1;
            }
            if (i == 1124) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                widget.gradientTransparency
                        = ((ScriptStack.intStack)[(ScriptStack.intStackSize -= -2110058003) * -1961233435]
                        * 301609351);
                Npc.invalidate(widget, 1769133903);
                return 1;
            }
            if (1125 == i) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                // The id is matched against MapRenderer.allLayers through
                // RsaKeys.findMatchingEntry; with no match, dataRef keeps its old value and the
                // opcode still counts as handled.
                int layerId = (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]);
                Level layer = ((Level) RsaKeys.findMatchingEntry(MapRenderer.allLayers((byte) -13), layerId, (byte) 0));
                if (null != layer) {
                    if (guard >= 1177531685) {
                        throw new IllegalStateException();
                    }

                    widget.dataRef = layer;
                    Npc.invalidate(widget, 1606691358);
                }
                return 1;
            }
            if (1126 == i) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                boolean flag;
                if (ScriptStack.intStack
                        [(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
                    if (guard >= 1177531685) {
                        throw new IllegalStateException();
                    }

                    flag = true;
                } else {
                    flag = false;
                }
                // Unlike the other setters, 1126 and 1127 change their flag without calling
                // Npc.invalidate.
                widget.flagW = flag;
                return 1;
            }
            if (i == 1127) {
                if (guard >= 1177531685) {
                    throw new IllegalStateException();
                }

                boolean flag;
                if (ScriptStack.intStack
                        [(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
                    if (guard >= 1177531685) {
                        throw new IllegalStateException();
                    }

                    flag = true;
                } else {
                    flag = false;
                }
                widget.flagQ = flag;
                return 1;
            }
            // Any opcode outside these branches returns 2; on the from-2000 path the widget id has
            // already been read and intStackSize adjusted by then.
            return 2;
        } catch (RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, "cu.q(" + ')');
        }
    }

    /**
     * With a non-null kernel this computes the same result as resampleBytes, but it throws when i
     * equals the checked constant.
     */
    byte[] resampleWithCheck(byte[] samples, int i) {
        try {
            if (filterKernel != null) {
                if (i == -2103288473) {
                    throw new IllegalStateException();
                }

                // The output length is the input length scaled by the rate ratio, computed in
                // long, plus 14, so the 14 taps written from the last output position still fit in
                // the array.
                int size = (int) ((long) (343750491 * outputRatio) * ((long) samples.length) / (long) (inputRatio * 135122197)) + 14;
                int[] accumulator = new int[size];
                int outPos = 0;
                int phase = 0;
                for (int index = 0; index < samples.length; index++) {
                    if (i == -2103288473) {
                        throw new IllegalStateException();
                    }

                    byte b = samples[index];
                    // phase selects which kernel row, and so which fractional offset, weights this
                    // input sample.
                    int[] kernelRow = filterKernel[phase];
                    for (int tap = 0; tap < 14; tap++) {
                        if (i == -2103288473) {
                            throw new IllegalStateException();
                        }

                        // Each input sample is spread over 14 consecutive output slots; the
                        // contributions of neighbouring input samples overlap and add up in the
                        // int accumulator.
                        accumulator[outPos + tap] += b * kernelRow[tap];
                    }
                    // The ratio term is added to the phase, the quotient by the input term is how
                    // many whole output positions to advance, and the remainder becomes the new
                    // phase; for example, a sum of 5 against a divisor of 2 advances 2 slots and
                    // leaves phase 1.
                    int next = phase + 343750491 * outputRatio;
                    int step = next / (135122197 * inputRatio);
                    outPos += step;
                    phase = next - 135122197 * inputRatio * step;
                }
                // The parameter is replaced by the new buffer; with a null kernel the caller's own
                // array is returned instead.
                samples = new byte[size];
                for (int index = 0; index < size; index++) {
                    if (i == -2103288473) {
                        throw new IllegalStateException();
                    }

                    // Kernel taps are scaled by 65536, so adding 32768 and shifting right 16
                    // rounds to the nearest integer: an accumulator of 98304 (1.5) gives 2 and
                    // -98304 gives -1, because the arithmetic shift rounds halves upward.
                    int value = accumulator[index] + 32768 >> 16;
                    // Results outside the signed byte range are clamped to -128 or 127 instead of
                    // being wrapped by the cast.
                    if (value < -128) {
                        if (i == -2103288473) {
                            throw new IllegalStateException();
                        }

                        samples[index] = -128;
                    } else if (value > 127) {
                        if (i == -2103288473) {
                            throw new IllegalStateException();
                        }

                        samples[index] = 127;
                    } else
                        samples[index] = (byte) value;
                }
            }
            return samples;
        } catch (RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, "cu.z(" + ')');
        }
    }

    /**
     * Scales a length by the output-to-input ratio. The product with i and the division run in
     * long, so i times the ratio term does not overflow int, and the quotient is truncated toward
     * zero; when a kernel exists, guard must equal 715273606 or it throws.
     */
    int scaleLength(int i, int guard) {
        try {
            if (filterKernel != null) {
                if (guard != 715273606) {
                    throw new IllegalStateException();
                }

                i = (int) (((long) i) * (long) (outputRatio * 343750491) / (long) (inputRatio * 135122197));
            }
            return i;
        } catch (RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, "cu.w(" + ')');
        }
    }

    /**
     * Applies the same scaling as scaleLength, then adds the fixed offset 6; when a kernel exists,
     * guard must be below 805180490.
     */
    int scaleOffset(int i, int guard) {
        try {
            if (null != filterKernel) {
                if (guard >= 805180490) {
                    throw new IllegalStateException();
                }

                i = ((int) (((long) i) * (long) (outputRatio * 343750491) / (long) (inputRatio * 135122197))
                        + 6);
            }
            return i;
        } catch (RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, "cu.s(" + ')');
        }
    }

    /**
     * Works like scaleLength without a guard; with equal rates, where the kernel is null, it
     * returns i unchanged.
     */
    int scaleByRatio(int i) {
        if (filterKernel != null)
            i = (int) (((long) i) * (long) (outputRatio * 343750491) / (long) (inputRatio * 135122197));
        return i;
    }

    /**
     * Convolves each input byte with the kernel row chosen by the running phase and returns a new
     * array whose length is the scaled length plus 14.
     */
    byte[] resampleBytes(byte[] samples) {
        if (filterKernel != null) {
            int i = (int) ((long) (343750491 * outputRatio) * ((long) samples.length) / (long) (inputRatio * 135122197)) + 14;
            int[] accumulator = new int[i];
            int outPos = 0;
            int phase = 0;
            for (int index = 0; index < samples.length; index++) {
                byte sample = samples[index];
                int[] kernelRow = filterKernel[phase];
                for (int tap = 0; tap < 14; tap++)
                    accumulator[outPos + tap] += sample * kernelRow[tap];
                int next = phase + 343750491 * outputRatio;
                int step = next / (135122197 * inputRatio);
                outPos += step;
                phase = next - 135122197 * inputRatio * step;
            }
            samples = new byte[i];
            for (int index = 0; index < i; index++) {
                // Uses the same round-to-nearest and clamp steps as resampleWithCheck.
                int value = accumulator[index] + 32768 >> 16;
                if (value < -128)
                    samples[index] = -128;
                else if (value > 127)
                    samples[index] = 127;
                else
                    samples[index] = (byte) value;
            }
        }
        return samples;
    }

    /**
     * Keeps the accumulate, round and clamp structure of resampleBytes, with its own multipliers
     * in the length and phase expressions and its own clamp constants.
     */
    byte[] resampleBytesAlt(byte[] samples) {
        if (filterKernel != null) {
            int i = ((int) (((long) (-37362018 * outputRatio)) * (long) samples.length / (long) (inputRatio * 817313622))
                    + 14);
            int[] accumulator = new int[i];
            int outPos = 0;
            int phase = 0;
            for (int index = 0; index < samples.length; index++) {
                byte b = samples[index];
                int[] kernelRow = filterKernel[phase];
                for (int tap = 0; tap < 14; tap++)
                    accumulator[outPos + tap] += b * kernelRow[tap];
                int next = phase + 343750491 * outputRatio;
                int step = next / (135122197 * inputRatio);
                outPos += step;
                phase = (next - -526628809 * inputRatio * step);
            }
            samples = new byte[i];
            for (int index = 0; index < i; index++) {
                int value = accumulator[index] + 32768 >> 16;
                if (value < -1483143334)
                    samples[index] = (byte) -1587516858;
                else if (value > 127)
                    samples[index] = (byte) -622621052;
                else
                    samples[index] = (byte) value;
            }
        }
        return samples;
    }

    /**
     * Scales by a ratio like scaleByRatio, built from different multipliers on outputRatio and
     * inputRatio.
     */
    int scaleUp(int i) {
        if (filterKernel != null)
            i = (int) (((long) i) * (long) (outputRatio * 611504671) / (long) (inputRatio * -1977857570));
        return i;
    }

    /**
     * Works like scaleOffset without a guard: it scales by the ratio, then adds 6.
     */
    int scaleIndex(int i) {
        if (null != filterKernel)
            i = ((int) (((long) i) * (long) (outputRatio * 343750491) / (long) (inputRatio * 135122197))
                    + 6);
        return i;
    }

    /**
     * Works like scaleIndex, with a different multiplier on inputRatio in the divisor.
     */
    int scaleDown(int i) {
        if (null != filterKernel)
            i = ((int) (((long) i) * (long) (outputRatio * 343750491) / (long) (243330397 * inputRatio))
                    + 6);
        return i;
    }

    /**
     * Builds the kernel table only when the rates differ; with equal rates no field is set,
     * filterKernel stays null and every instance method passes its argument through.
     */
    public SampleRateConverter(int inRate, int outRate) {
        try {
            if (inRate != outRate) {
                int a = inRate;
                int b = outRate;
                // The swap puts the larger rate in a; without it the first remainder step would
                // only swap the two values.
                if (b > a) {
                    int temp = a;
                    a = b;
                    b = temp;
                }
                // Euclid's algorithm: reduce both rates by their greatest common divisor
                while (true) {
                    if (b != 0) {
                        int temp = a % b;
                        a = b;
                        b = temp;
                        continue;
                    }
                    break;
                }
                // Example: 22050 in and 44100 out reduce by the gcd 22050 to inFactor 1 and
                // outFactor 2, which gives one kernel row and a gain of 2.0.
                int gcd = a;
                int inFactor = inRate / gcd;
                int outFactor = outRate / gcd;
                inputRatio = 1658460733 * inFactor;
                outputRatio = 664805587 * outFactor;
                filterKernel = new int[inFactor][14];
                for (int i8 = 0; i8 < inFactor; i8++) {
                    int[] kernelRow = filterKernel[i8];
                    // Row i8 centres the sinc at 6 plus the fractional offset i8 / inFactor, so
                    // every centre lies in [6, 7).
                    double center = (double) i8 / inFactor + 6.0;
                    // For centres in [6, 7) the lower bound is always 0 and the upper bound is 13
                    // or 14; taps outside [low, high) stay 0. In row 0 the centre is exactly 6, so
                    // high is 13 and tap 13 stays 0.
                    int low = (int) Math.floor(center - 7.0 + 1.0);
                    if (low < 0) {

                        low = 0;
                    }
                    int high = (int) Math.ceil(center + 7.0);
                    if (high > 14) {

                        high = 14;
                    }
                    // Upsampling gives a gain above 1; going from 22050 to 44100 scales every tap
                    // by 2.0.
                    double gain = (double) outFactor / inFactor;
                    for (int j = low; j < high; j++) {
                        double x = (j - center) * Math.PI;
                        double sincVal;
                        // Near x = 0 the sinc limit of 1 is used, so a tap exactly at the centre,
                        // which only happens in row 0 at j = 6, gets the full gain instead of a
                        // division by zero.
                        if (x < -0.0001 || x > 0.0001) {
                            sincVal = gain * (Math.sin(x) / x);
                        } else {
                            sincVal = gain;
                        }
                        double windowVal = 0.54 + 0.46 * Math.cos(0.2243994752564138 * (j - center));
                        // Taps are rounded to the nearest integer in 16.16 fixed point, matching
                        // the 32768 rounding and 16-bit shift used when resampling.
                        kernelRow[j] = (int) Math.floor(sincVal * windowVal * 65536.0 + 0.5);
                    }
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, "cu.<init>(" + ')');
        }
    }

    /**
     * Scales the low 7 bits of packed by scale / 128, clamps the result to [2, 126] and keeps bits
     * 7 to 15; bits above 15 are dropped by the 0xff80 mask. A packed value of -1 returns the
     * fixed 12345678 instead, and on that path and the above-126 path guard must be 158001383 or
     * it throws.
     */
    static final int scaleLowBits(int packed, int scale, int guard) {
        try {
            if (packed == -1) {
                if (guard != 158001383) {
                    throw new IllegalStateException();
                }

                packed = 12345678;
            } else {
                // Example: packed 0x1234 with scale 64 gives 64 * 52 / 128 = 26, and (0x1234 &
                // 0xff80) + 26 = 0x1200 + 26 = 4634.
                int l = scale * (packed & 0x7f) / 128;
                // The lower clamp also catches a zero or negative scale.
                if (l < 2)
                    l = 2;
                else if (l > 126) {
                    if (guard != 158001383) {
                        throw new IllegalStateException();
                    }

                    l = 126;
                }
                packed = (packed & 0xff80) + l;
            }
            return packed;
        } catch (RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, "cu.n(" + ')');
        }
    }

    /**
     * Tests whether chars holds a base-10 int with an optional leading sign, without building a
     * number object; guard must be 1 once any character is processed, and an empty sequence
     * returns false without checking it.
     */
    public static boolean isInteger(CharSequence chars, byte guard) {
        try {
            boolean valid = false;
            boolean negative = false;
            int sum = 0;
            int n = chars.length();
            for (int i = 0; i < n; i++) {
                if (guard != 1) {
                    throw new IllegalStateException();
                }

                char ch = chars.charAt(i);
                // A sign is accepted only at index 0; a later '+' or '-' is below '0' and returns
                // false, and a lone sign leaves valid false.
                if (i == 0) {
                    if (guard != 1) {
                        throw new IllegalStateException();
                    }

                    if ('-' == ch) {
                        if (guard != 1) {
                            throw new IllegalStateException();
                        }

                        negative = true;
                        continue;
                    }
                    if ('+' == ch) {
                        if (guard != 1) {
                            throw new IllegalStateException();
                        }

                        continue;
                    }
                }

                int digit;
                // Letters map to values from 10 upward and are then rejected by the digit >= 10
                // test; characters between '9' and 'A', between 'Z' and 'a', or above 'z' return
                // false at once.
                if (ch >= '0') {
                    if (guard != 1) {
                        throw new IllegalStateException();
                    }

                    if (ch <= '9') {
                        if (guard != 1) {
                            throw new IllegalStateException();
                        }

                        digit = ch - '0';
                    } else if (ch >= 'A') {
                        if (guard != 1) {
                            throw new IllegalStateException();
                        }

                        if (ch <= 'Z') {
                            if (guard != 1) {
                                throw new IllegalStateException();
                            }

                            digit = ch - '7';
                        } else if (ch >= 'a') {
                            if (guard != 1) {
                                throw new IllegalStateException();
                            }

                            if (ch > 'z') {
                                return false;
                            }

                            if (guard != 1) {
                                throw new IllegalStateException();
                            }

                            digit = ch - 'W';
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

                if (digit >= 10) {
                    if (guard != 1) {
                        throw new IllegalStateException();
                    }

                    return false;
                }
                // Negative numbers are built from negative digits so Integer.MIN_VALUE can be
                // reached: "-2147483648" ends at -214748364 * 10 - 8 without wrapping.
                if (negative) {
                    if (guard != 1) {
                        throw new IllegalStateException();
                    }

                    digit = -digit;
                }
                int next = digit + sum * 10;
                // overflow check
                if (sum != next / 10) {
                    if (guard != 1) {
                        throw new IllegalStateException();
                    }

                    return false;
                }
                sum = next;
                valid = true;
            }
            // The result is true only when at least one digit was accepted and no character
            // failed.
            return valid;
        } catch (RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, "cu.w(" + ')');
        }
    }
}
