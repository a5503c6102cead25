/**
 * Turns byte arrays into ByteBlob wrappers and back, and also holds two static routines that do
 * not touch the blob code: a weighted 3x3 noise smoother and the per-frame login-screen input
 * handler. The abstract methods are the operations each ByteBlob subclass supplies. toBytes and
 * toByteArray turn a byte[] or ByteBlob into a byte[]. The three wrap methods go the other way:
 * they build an InflatingPayload for suitable arrays and otherwise return the array itself or a
 * copy. All wrap methods share the static wrapperDisabled flag, so one failed wrap switches every
 * later wrap call to the plain-array path. The login handler reads the click, pointer and key
 * state kept in MouseInputHandler, KeyEvents and CharEvents, and updates ClientState fields such
 * as loginStep, username, password and focusedField.
 */
public abstract class ByteBlob {
    /**
     * Starts false and is only ever set to true, by the catch in wrapData, wrapPayload or
     * wrapBytes. Nothing shown resets it, so after the first failed wrap every wrap method returns
     * the plain array for the rest of the run. It is neither volatile nor synchronized, so a
     * thread that is already wrapping may not see the change at once.
     */
    static boolean wrapperDisabled = false;
    public static final int blockSize = 16;
    static int[] tempKeys;
    static final int tagCount = 3;
    public static final int maxLength = 112;
    static final int shiftCount = 27;

    /**
     * Returns null for null input. A byte[] comes back as the same reference, or as a copy from
     * SessionStateManager.copyBytes when copy is true. A ByteBlob comes back as the result of its
     * pack method. Any other type throws IllegalArgumentException. With copy false, caller and
     * callee share one array, so writes by either are seen by both.
     */
    public static byte[] toBytes(Object payload, boolean copy) {
        if (payload == null) {
            return null;
        } else if (payload instanceof byte[]) {
            byte[] data = (byte[]) (byte[]) payload;
            // With copy false no new array is made; the caller gets back the very object it passed
            // in.
            return copy ? SessionStateManager.copyBytes(data, (byte) 16) : data;
        } else if (payload instanceof ByteBlob) {
            // The copy flag is not consulted on this branch, so whether the caller gets a fresh
            // array depends only on the subclass's pack.
            return ((ByteBlob) payload).pack((byte) -11);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Supplied by each subclass to produce the blob's bytes; toBytes and toByteArray reach it for
     * ByteBlob inputs, each passing its own fixed byte value.
     */
    abstract byte[] pack(byte b);

    /**
     * Supplied by each subclass to take in the given array.
     */
    abstract void writeBytes(byte[] ibs);

    /**
     * Package-private, so only classes in the same package can subclass ByteBlob, InflatingPayload
     * among them.
     */
    ByteBlob() {
        try {
            /* empty */
        } catch (RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, new StringBuilder().append("gv.<init>(").append(')').toString());
        }
    }

    /**
     * Supplied by each subclass to return the blob's bytes.
     */
    abstract byte[] snapshot();

    /**
     * The wrap methods call this right after creating an InflatingPayload, with the source array
     * and a fixed int. If it throws anything, that wrap attempt is abandoned and wrapperDisabled
     * is set.
     */
    abstract void loadFrom(byte[] ibs, int i);

    /**
     * Supplied by each subclass to return the blob's bytes.
     */
    abstract byte[] unpack();

    /**
     * Supplied by each subclass to take in the given array.
     */
    abstract void replaceBytes(byte[] ibs);

    /**
     * Supplied by each subclass to return the blob's bytes.
     */
    abstract byte[] readBytes();

    /**
     * Makes a new array of exactly src.length and fills it with System.arraycopy, so later writes
     * to either array do not affect the other. A null src throws NullPointerException when its
     * length is read; an empty src yields a new empty array.
     */
    static byte[] cloneBytes(byte[] src) {
        int len = src.length;
        byte[] copy = new byte[len];
        System.arraycopy(src, 0, copy, 0, len);
        return copy;
    }

    /**
     * Wraps data in an {@code InflatingPayload} when it is longer than 136 bytes.
     *
     * @param data The data to wrap.
     * @param copy True if an unwrapped result should be copied, false otherwise.
     * @return The wrapper, or the array (copied if copy is true) when data is
     * short, wrapping failed or {@link #wrapperDisabled} is true; null if data is null.
     */
    public static Object wrapData(byte[] data, boolean copy) {
        // The null check runs before the length is read, so null input neither throws nor sets
        // wrapperDisabled.
        if (null == data) {
            return null;
        } else if (data.length > 136 && !wrapperDisabled) {
            // Only arrays longer than 136 bytes reach this attempt. For example, a 136-byte array
            // skips straight to the plain return below, while a 137-byte array gets an
            // InflatingPayload unless wrapping has already failed once.
            try {
                ByteBlob payload = new InflatingPayload();
                // The payload is returned only if loadFrom completes; if the constructor or
                // loadFrom throws, the half-built object is dropped.
                payload.loadFrom(data, -2058263405);
                return payload;
            } catch (Throwable throwable) {
                // Catching Throwable covers Errors as well, such as a class that cannot load or an
                // out-of-memory condition. The flag it sets also stops wrapPayload and wrapBytes
                // from trying, and this call then falls through to return the array as in the
                // short case.
                wrapperDisabled = true;
            }
        }
        // The copy flag only matters on this plain-array path. A returned InflatingPayload is
        // never combined with a copy here.
        return copy ? SessionStateManager.copyBytes(data, (byte) 16) : data;
    }

    /**
     * Wraps payload in an {@code InflatingPayload} when it is longer than 136 bytes.
     *
     * @param payload The byte array to wrap.
     * @param copy    True if an unwrapped result should be copied, false otherwise.
     * @return The wrapper, or the array (copied if copy is true) when payload is
     * short, wrapping failed or {@link #wrapperDisabled} is true; null if payload is null.
     */
    public static Object wrapPayload(byte[] payload, boolean copy) {
        // Follows the same steps as wrapData: null returns null, arrays over 136 bytes are wrapped
        // unless wrapperDisabled is set, and everything else returns the array or its copy.
        if (null == payload) {
            return null;
        } else if (payload.length > 136 && !wrapperDisabled) {
            // A 137-byte array is tried here; a 136-byte one is not.
            try {
                ByteBlob blob = new InflatingPayload();
                blob.loadFrom(payload, -238571162);
                return blob;
            } catch (Throwable throwable) {
                // Sets the flag shared with wrapData and wrapBytes, so one failure here disables
                // wrapping in all three.
                wrapperDisabled = true;
            }
        }
        // Reached for short arrays, after a failed wrap, and whenever wrapping is already
        // disabled.
        return copy ? SessionStateManager.copyBytes(payload, (byte) 16) : payload;
    }

    /**
     * Returns a byte array representation of the object.
     *
     * @param payload A {@code ByteBlob} or {@code byte[]} object.
     * @param copy    True if a {@code byte[]} payload should be copied, false otherwise.
     * @return The bytes of payload, or null if payload is null.
     * @throws IllegalArgumentException if payload is not an instance
     *                                  of {@code ByteBlob} or {@code byte[]}.
     */
    public static byte[] toByteArray(Object payload, boolean copy) {
        // Gives the same results as toBytes for null, byte[] and other types; only the byte passed
        // to pack differs.
        if (payload == null) {
            return null;
        } else if (payload instanceof byte[]) {
            byte[] data = (byte[]) (byte[]) payload;
            // With copy false the caller receives its own array back and shares it.
            return copy ? SessionStateManager.copyBytes(data, (byte) 16) : data;
        } else if (payload instanceof ByteBlob) {
            // The copy flag is not consulted here either, so whether the result is a fresh array
            // is up to the subclass.
            return ((ByteBlob) payload).pack((byte) -81);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Wraps the given data in an {@code InflatingPayload}; the length check always passes.
     *
     * @param data A {@code byte[]} containing the data.
     * @param copy True if an unwrapped result should be copied, false otherwise.
     * @return The wrapper, or the array (copied if copy is true) when wrapping
     * failed or {@link #wrapperDisabled} is true; null if data is null.
     */
    public static Object wrapBytes(byte[] data, boolean copy) {
        // Follows the same pattern as wrapData and wrapPayload, but any non-null array reaches the
        // wrap attempt.
        if (null == data) {
            return null;
        } else if (data.length > -962019143 && !wrapperDisabled) {
            // Even an empty array is wrapped here, unlike in wrapData and wrapPayload, which
            // require more than 136 bytes.
            try {
                ByteBlob blob = new InflatingPayload();
                blob.loadFrom(data, -897844058);
                return blob;
            } catch (Throwable throwable) {
                // Any failure here also disables wrapping in wrapData and wrapPayload.
                wrapperDisabled = true;
            }
        }
        return copy ? SessionStateManager.copyBytes(data, (byte) 16) : data;
    }

    /**
     * Exact-length copy via System.arraycopy, so the result is independent of src; a null src
     * throws NullPointerException.
     */
    static byte[] duplicateBytes(byte[] src) {
        int len = src.length;
        byte[] copy = new byte[len];
        System.arraycopy(src, 0, copy, 0, len);
        return copy;
    }

    /**
     * Same exact-length copy; an empty src gives a new empty array.
     */
    static byte[] copyBytes(byte[] src) {
        int len = src.length;
        byte[] copy = new byte[len];
        System.arraycopy(src, 0, copy, 0, len);
        return copy;
    }

    /**
     * Supplied by each subclass to take in the given array.
     */
    abstract void overwrite(byte[] ibs);

    /**
     * Exact-length copy via System.arraycopy; the result shares no storage with src.
     */
    static byte[] clonePayload(byte[] src) {
        int len = src.length;
        byte[] copy = new byte[len];
        System.arraycopy(src, 0, copy, 0, len);
        return copy;
    }

    /**
     * Averages Noise.sample over the 3x3 block around (x, y), weighting each corner 1/16, each
     * edge neighbour 1/8 and the centre 1/4; the nine weights add up to 1. Every sample uses the
     * same fixed third argument, and the method's own third parameter is not read.
     */
    static final int smoothNoise(int x, int y, int unused) {
        try {
            // Each group is summed first and divided once, so truncation happens per group rather
            // than per sample. A large enough sample range could overflow the int sums.
            int corners = (Noise.sample(x - 1, y - 1, 1058679148) + Noise.sample(1 + x, y - 1, 1058679148)
                    + Noise.sample(x - 1, y + 1, 1058679148) + Noise.sample(x + 1, y + 1, 1058679148));
            int sides = (Noise.sample(x - 1, y, 1058679148) + Noise.sample(1 + x, y, 1058679148)
                    + Noise.sample(x, y - 1, 1058679148) + Noise.sample(x, y + 1, 1058679148));
            // The centre cell carries the largest single weight, a quarter of its value.
            int center = Noise.sample(x, y, 1058679148);
            // Worked example: a corner sum of 31 gives 1, an edge sum of 20 gives 2 and a centre
            // of 9 gives 2, for a result of 5. Integer division rounds toward zero, so small
            // negative sums also become 0.
            return corners / 16 + sides / 8 + center / 4;
        } catch (RuntimeException runtimeexception) {
            // Any RuntimeException is rethrown through SoundMixer.wrapError with a label string, so
            // callers always see the wrapped form.
            throw SoundMixer.wrapError(runtimeexception, new StringBuilder().append("gv.p(").append(')').toString());
        }
    }

    /**
     * Handles one frame of login-screen mouse and keyboard input. With the world list open, it
     * handles the sort buttons, the close button and world selection. Otherwise it handles the
     * music toggle, the corner button and the current ClientState.loginStep. Every mode == 943190296
     * check either returns or throws IllegalStateException, so those checks do nothing for any
     * other mode. All mouse coordinates are shifted by ClientState.screenOffsetX.
     */
    static void updateLoginScreen(GameApplet applet, int mode) {
        // Fields such as clickButton, clickX, clickY, screenOffsetX, gameState and loginStep are
        // always multiplied by a fixed constant before they are compared, and each field uses the
        // same constant at every read. Assignments write the raw stored value, not the compared
        // one; storing 0 always compares as 0.
        try {
            // In world-list mode only a click of button 1, or of button 4 when
            // InputSettings.strictButtons is false, gets past the next block. Any other button
            // value returns without changing anything.
            if (ClientState.worldSelectShown) {
                if (mode == 943190296)
                    return;
                // Button 1 skips this block. A different button returns early if strict buttons
                // are on, or if it is not 4.
                if (1 != 1681711897 * MouseInputHandler.clickButton) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    if (InputSettings.strictButtons)
                        return;
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    if (4 != 1681711897 * MouseInputHandler.clickButton)
                        return;
                    if (mode == 943190296)
                        throw new IllegalStateException();
                }
                // four columns of sort buttons, two per column
                int xOffset = (ClientState.screenOffsetX * 1570895999 + 280);
                // Each column has a narrow box from xOffset to xOffset+14 and a wide box from
                // xOffset+15 to xOffset+80, both taking y from 4 to 18 inclusive. Example with
                // offset 0: a click at x=300, y=10 misses the narrow box (300 > 294) but hits the
                // wide one (295 to 360), giving prioritizeSortKey(0, 1).
                if (MouseInputHandler.clickX * -1469671121 >= xOffset) {
                    if (mode == 943190296) {
                        return;
                    }
                    if (MouseInputHandler.clickX * -1469671121 <= 14 + xOffset && MouseInputHandler.clickY * -2008842241 >= 4
                            && MouseInputHandler.clickY * -2008842241 <= 18) {
                        if (mode == 943190296) {
                            throw new IllegalStateException();
                        }
                        // The first argument is the column index and the second is 0 for the
                        // narrow box or 1 for the wide one. Returning at once means a click
                        // triggers at most one sort call.
                        CacheEntry.prioritizeSortKey(0, 0);
                        return;
                    }
                }

                if (MouseInputHandler.clickX * -1469671121 >= xOffset + 15) {
                    if (mode == 943190296) {
                        throw new IllegalStateException();
                    }
                    if (MouseInputHandler.clickX * -1469671121 <= xOffset + 80) {
                        if (mode == 943190296) {
                            return;
                        }
                        if (-2008842241 * MouseInputHandler.clickY >= 4) {
                            if (mode == 943190296) {
                                throw new IllegalStateException();
                            }
                            if (-2008842241 * MouseInputHandler.clickY <= 18) {
                                if (mode == 943190296) {
                                    throw new IllegalStateException();
                                }
                                CacheEntry.prioritizeSortKey(0, 1);
                                return;
                            }
                        }
                    }
                }
                // Moves on to the second column, 110 pixels to the right of the first; the same
                // narrow and wide box checks follow.
                xOffset = (390 + ClientState.screenOffsetX * 1570895999);
                if (MouseInputHandler.clickX * -1469671121 >= xOffset) {
                    if (mode == 943190296) {
                        return;
                    }
                    if (MouseInputHandler.clickX * -1469671121 <= 14 + xOffset) {
                        if (mode == 943190296) {
                            return;
                        }
                        if (MouseInputHandler.clickY * -2008842241 >= 4) {
                            if (mode == 943190296) {
                                throw new IllegalStateException();
                            }
                            if (MouseInputHandler.clickY * -2008842241 <= 18) {
                                if (mode == 943190296) {
                                    throw new IllegalStateException();
                                }
                                CacheEntry.prioritizeSortKey(1, 0);
                                return;
                            }
                        }
                    }
                }
                if (MouseInputHandler.clickX * -1469671121 >= xOffset + 15) {
                    if (mode == 943190296) {
                        throw new IllegalStateException();
                    }
                    if (MouseInputHandler.clickX * -1469671121 <= xOffset + 80) {
                        if (mode == 943190296) {
                            throw new IllegalStateException();
                        }
                        if (-2008842241 * MouseInputHandler.clickY >= 4) {
                            if (mode == 943190296) {
                                throw new IllegalStateException();
                            }
                            if (MouseInputHandler.clickY * -2008842241 <= 18) {
                                if (mode == 943190296) {
                                    throw new IllegalStateException();
                                }
                                CacheEntry.prioritizeSortKey(1, 1);
                                return;
                            }
                        }
                    }
                }
                // Third column, starting at offset+500.
                xOffset = (500 + 1570895999 * ClientState.screenOffsetX);
                if (-1469671121 * MouseInputHandler.clickX >= xOffset) {
                    if (mode == 943190296) {
                        throw new IllegalStateException();
                    }
                    if (MouseInputHandler.clickX * -1469671121 <= 14 + xOffset && -2008842241 * MouseInputHandler.clickY >= 4) {
                        if (mode == 943190296) {
                            return;
                        }
                        if (MouseInputHandler.clickY * -2008842241 <= 18) {
                            if (mode == 943190296) {
                                return;
                            }
                            CacheEntry.prioritizeSortKey(2, 0);
                            return;
                        }
                    }
                }
                if (MouseInputHandler.clickX * -1469671121 >= xOffset + 15) {
                    if (mode == 943190296) {
                        throw new IllegalStateException();
                    }
                    if (-1469671121 * MouseInputHandler.clickX <= xOffset + 80) {
                        if (mode == 943190296) {
                            return;
                        }
                        if (-2008842241 * MouseInputHandler.clickY >= 4) {
                            if (mode == 943190296) {
                                throw new IllegalStateException();
                            }
                            if (MouseInputHandler.clickY * -2008842241 <= 18) {
                                if (mode == 943190296) {
                                    throw new IllegalStateException();
                                }
                                CacheEntry.prioritizeSortKey(2, 1);
                                return;
                            }
                        }
                    }
                }
                // Fourth column, starting at offset+610. Its wide box reaches offset+690, which is
                // left of the close area.
                xOffset = (610 + 1570895999 * ClientState.screenOffsetX);
                if (MouseInputHandler.clickX * -1469671121 >= xOffset) {
                    if (mode == 943190296) {
                        throw new IllegalStateException();
                    }
                    if (MouseInputHandler.clickX * -1469671121 <= xOffset + 14) {
                        if (mode == 943190296) {
                            throw new IllegalStateException();
                        }
                        if (MouseInputHandler.clickY * -2008842241 >= 4 && MouseInputHandler.clickY * -2008842241 <= 18) {
                            if (mode == 943190296) {
                                throw new IllegalStateException();
                            }
                            CacheEntry.prioritizeSortKey(3, 0);
                            return;
                        }
                    }
                }
                if (MouseInputHandler.clickX * -1469671121 >= 15 + xOffset) {
                    if (mode == 943190296) {
                        throw new IllegalStateException();
                    }
                    if (MouseInputHandler.clickX * -1469671121 <= xOffset + 80) {
                        if (mode == 943190296) {
                            return;
                        }
                        if (MouseInputHandler.clickY * -2008842241 >= 4) {
                            if (mode == 943190296) {
                                return;
                            }
                            if (MouseInputHandler.clickY * -2008842241 <= 18) {
                                if (mode == 943190296) {
                                    throw new IllegalStateException();
                                }
                                CacheEntry.prioritizeSortKey(3, 1);
                                return;
                            }
                        }
                    }
                }
                // close button of the world list
                if (-1469671121 * MouseInputHandler.clickX >= 708 + 1570895999 * ClientState.screenOffsetX && -2008842241 * MouseInputHandler.clickY >= 4) {
                    if (mode == 943190296) {
                        return;
                    }
                    // The close area spans x from offset+708 to offset+758 and y from 4 to 20,
                    // inclusive.
                    if (MouseInputHandler.clickX * -1469671121 <= 708 + 1570895999 * ClientState.screenOffsetX + 50) {
                        if (mode == 943190296) {
                            return;
                        }
                        if (MouseInputHandler.clickY * -2008842241 <= 20) {
                            if (mode == 943190296) {
                                throw new IllegalStateException();
                            }
                            // Closing the list redraws the two background halves, the right one at
                            // offset+382, and then the logo. The logo is centred on offset+382 by
                            // subtracting half its width, and drawn at y 18.
                            ClientState.worldSelectShown = false;
                            ClientState.leftBackground.drawAt(ClientState.screenOffsetX * 1570895999, 0);
                            ClientState.rightBackground.drawAt(1570895999 * ClientState.screenOffsetX + 382, 0);
                            ClientState.logo.draw(1570895999 * ClientState.screenOffsetX + 382 - ClientState.logo.width / 2, 18);
                            return;
                        }
                    }
                }
                // Reached only when no sort or close box was hit. A click then selects the world
                // under the pointer whenever hoveredWorld, as read, is not -1. That value indexes
                // CacheEntry.entries, so it must lie within the array.
                if (ClientState.hoveredWorld * 381075233 != -1) {
                    if (mode == 943190296) {
                        throw new IllegalStateException();
                    }
                    // Selecting a world also closes the list and repeats the same background and
                    // logo redraw as the close button.
                    WorldSwitcher.select(CacheEntry.entries[ClientState.hoveredWorld * 381075233], (byte) 95);
                    ClientState.worldSelectShown = false;
                    ClientState.leftBackground.drawAt(ClientState.screenOffsetX * 1570895999, 0);
                    ClientState.rightBackground.drawAt(ClientState.screenOffsetX * 1570895999 + 382, 0);
                    ClientState.logo.draw(ClientState.screenOffsetX * 1570895999 + 382 - ClientState.logo.width / 2, 18);
                }
            } else {
                // The corner box is x at least offset+715 (765 minus 50) and y at least 453, with
                // no upper bound. Button 1 always counts; button 4 counts only when strictButtons
                // is false. This check runs in every game state, before the gameState 5 return
                // below.
                if ((1 == 1681711897 * MouseInputHandler.clickButton || (!InputSettings.strictButtons && 4 == 1681711897 * MouseInputHandler.clickButton)) && (-1469671121 * MouseInputHandler.clickX >= (765 + ClientState.screenOffsetX * 1570895999 - 50) && MouseInputHandler.clickY * -2008842241 >= 453)) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    // The setting is flipped and saved before the follow-up action, so the stored
                    // value changes even if loading or resetting then throws.
                    ObjectDef.settings.visible = !ObjectDef.settings.visible;
                    Settings.save();
                    if (!ObjectDef.settings.visible) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        // Reached when the setting turns off: loads the file named "scape main"
                        // from Context.spriteCache with the fixed arguments shown. Turning it on
                        // calls PaletteUtil.resetState instead.
                        MapRenderer.loadNamedFile(2, Context.spriteCache, "scape main", "", 255, false, -469912607);
                    } else {
                        PaletteUtil.resetState(2, -1481626830);
                    }
                }
                // In game state 5 nothing past the corner toggle runs.
                if (5 == client.gameState * 1544810619) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    return;
                }
                // deadline is initialised once, to now plus 1000 ms, on the first frame it reads
                // as -1.
                if (-1L == ClientState.deadline * -8950576353384891287L) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    ClientState.deadline = (PacketBuffer.nowMillis(604838575) + 1000L) * -8432896924102568999L;
                }
                // One timestamp is taken per frame and shared by the ready check below.
                long l = PacketBuffer.nowMillis(604838575);
                // The first frame Game.isReady reports true, readyTime records this frame's time.
                // If that time is later than deadline, deadline is rewritten from readyTime, so
                // deadline ends up at the later of the two.
                if (Game.isReady(-1245329475)) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    if (-1L == ClientState.readyTime * 8067562351581494099L) {
                        ClientState.readyTime = -2669654717481910053L * l;
                        if (8067562351581494099L * ClientState.readyTime > -8950576353384891287L * ClientState.deadline)
                            ClientState.deadline = ClientState.readyTime * -3031642374637555109L;
                    }
                }
                // Runs every frame that gets this far, whatever the game state, before the state
                // filter below.
                ClientState.flameCycles -= 1068427187;
                // Only game states 10 and 11 continue past this point; every other state returns
                // here.
                if (10 != 1544810619 * client.gameState) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    if (1544810619 * client.gameState != 11)
                        return;
                }
                // Only language 0 has this bottom-left box, which spans x from offset+5 to
                // offset+105 and y from 463 to 498.
                if (0 == -2057800147 * client.language) {
                    // The do/while(false) lets a failed button check break out to the sceneCache
                    // check below. Only an actual hit on the box returns from the method.
                    do {
                        if (1 != 1681711897 * MouseInputHandler.clickButton) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (InputSettings.strictButtons)
                                break;
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (1681711897 * MouseInputHandler.clickButton != 4)
                                break;
                            if (mode == 943190296)
                                throw new IllegalStateException();
                        }
                        int buttonX = (1570895999 * ClientState.screenOffsetX + 5);
                        int buttonY = 463;
                        int buttonWidth = 100;
                        int buttonHeight = 35;
                        if (-1469671121 * MouseInputHandler.clickX >= buttonX && MouseInputHandler.clickX * -1469671121 <= buttonX + buttonWidth) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (-2008842241 * MouseInputHandler.clickY >= buttonY) {
                                if (mode == 943190296)
                                    return;
                                if (MouseInputHandler.clickY * -2008842241 <= buttonY + buttonHeight) {
                                    // A hit calls markSessionReady and returns, so this frame's
                                    // loginStep handling is skipped.
                                    SessionStateManager.markSessionReady((short) -4721);
                                    return;
                                }
                            }
                        }
                    } while (false);
                    // Runs every frame the box was not hit, whether or not there was a click, for
                    // as long as RegionLoader2.sceneCache is non-null.
                    if (RegionLoader2.sceneCache != null) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        SessionStateManager.markSessionReady((short) -12265);
                    }
                }
                // The values from the last click are used, and button 0 means no click. In that
                // case the current pointer position replaces the click position, so the checkbox
                // hover tests below still follow the mouse.
                int button = 1681711897 * MouseInputHandler.clickButton;
                int mouseX = -1469671121 * MouseInputHandler.clickX;
                int mouseY = -2008842241 * MouseInputHandler.clickY;
                if (0 == button) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    mouseX = -333703105 * MouseInputHandler.currentX;
                    mouseY = 827915123 * MouseInputHandler.currentY;
                }
                // Button 4 is then treated as button 1 unless strict buttons are on, so the step
                // handlers below only test for 1.
                if (!InputSettings.strictButtons) {
                    if (mode == 943190296) {
                        return;
                    }
                    if (4 == button) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        button = 1;
                    }
                }
                // Step 0 has two 150-by-40 buttons centred 80 pixels either side of boxCenterX at
                // y 291, that is plus or minus 75 in x and 20 in y, inclusive. The left button
                // opens the account page. The right button, or key code 84 from the queue, moves
                // on to the world-flag checks.
                if (ClientState.loginStep * -1062373165 == 0) {
                    if (mode == 943190296)
                        return;
                    boolean enterPressed = false;
                    // The loop drains every queued key event, so none of them are seen again this
                    // frame. Only key code 84 is noted.
                    while (SortedList.nextQueued(319934987)) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (84 == 1930449729 * KeyEvents.keyCode) {
                            if (mode == 943190296)
                                return;
                            enterPressed = true;
                        }
                    }
                    // Example: if boxCenterX reads as 382, the left button covers x 227 to 377 and
                    // y 271 to 311.
                    int buttonX = ClientState.boxCenterX * 1723235133 - 80;
                    int buttonY = 291;
                    if (button == 1) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (mouseX >= buttonX - 75) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseX <= buttonX + 75) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    // Opening the page does not change loginStep, so the screen
                                    // stays at step 0.
                                    BrowserLink.openBrowser(new StringBuilder().append(Urls.base("secure", true, (byte) 20)).append("m=account-creation/g=oldscape/create_account_funnel.ws").toString(), true, "openjs", false, (byte) 15);
                                }
                            }
                        }
                    }
                    buttonX = 1723235133 * ClientState.boxCenterX + 80;
                    // A hit on the right button breaks out to the flag checks. Any other case goes
                    // on only if key 84 was seen, and returns otherwise.
                    do {
                        if (button == 1) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseX >= buttonX - 75) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (mouseX <= buttonX + 75) {
                                    if (mode == 943190296)
                                        return;
                                    if (mouseY >= buttonY - 20) {
                                        if (mode == 943190296)
                                            throw new IllegalStateException();
                                        if (mouseY <= buttonY + 20)
                                            break;
                                        if (mode == 943190296)
                                            return;
                                    }
                                }
                            }
                        }
                        if (!enterPressed)
                            return;
                        if (mode == 943190296)
                            throw new IllegalStateException();
                    } while (false);
                    // Flags are tested in priority order: bit 0x2000000, then bit 4, then bit
                    // 0x400 alone. The first match sets the three message lines and the header,
                    // stores the same loginStep value and calls updateChatFlag. With no match the
                    // login form is shown directly. Example: flags reading 0x404 take the bit 4
                    // branch and, because 0x400 is also set, use the second warning text.
                    if ((client.worldFlags * -295549115 & 0x2000000) != 0) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        // This branch clears the header, unlike the two branches below, which set
                        // Strings.warningHeader.
                        ClientState.headerMessage = "";
                        ClientState.messageLine1 = Strings.warningOneLine1;
                        ClientState.messageLine2 = Strings.warningOneLine2;
                        ClientState.messageLine3 = Strings.warningOneLine3;
                        ClientState.loginStep = 1537843035;
                        LinkDef.updateChatFlag(1158823389);
                    } else if (0 != (-295549115 * client.worldFlags & 4)) {
                        if (mode == 943190296) {
                            throw new IllegalStateException();
                        }
                        // Within the bit 4 case, bit 0x400 decides between the second and third
                        // warning texts.
                        if (0 != (client.worldFlags * -295549115 & 0x400)) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            ClientState.messageLine1 = Strings.warningTwoLine1;
                            ClientState.messageLine2 = Strings.warningTwoLine2;
                            ClientState.messageLine3 = Strings.warningTwoLine3;
                        } else {
                            ClientState.messageLine1 = Strings.warningThreeLine1;
                            ClientState.messageLine2 = Strings.warningThreeLine2;
                            ClientState.messageLine3 = Strings.warningThreeLine3;
                        }
                        ClientState.headerMessage = Strings.warningHeader;
                        ClientState.loginStep = 1537843035;
                        LinkDef.updateChatFlag(631870235);
                    } else if ((client.worldFlags * -295549115 & 0x400) != 0) {
                        if (mode == 943190296)
                            return;
                        // Reached only when bits 0x2000000 and 4 are both clear.
                        ClientState.messageLine1 = Strings.warningFourLine1;
                        ClientState.messageLine2 = Strings.warningFourLine2;
                        ClientState.messageLine3 = Strings.warningFourLine3;
                        ClientState.headerMessage = Strings.warningHeader;
                        ClientState.loginStep = 1537843035;
                        LinkDef.updateChatFlag(-1821703316);
                    } else
                        LoginFlow.showLoginForm(false, 1525095412);
                } else if (-1062373165 * ClientState.loginStep == 1) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    // In step 1, key 84 shows the login form and key 13 returns to step 0. Events
                    // are handled in queue order, so both can happen in one frame.
                    while (SortedList.nextQueued(319934987)) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (84 == 1930449729 * KeyEvents.keyCode) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            LoginFlow.showLoginForm(false, 1438520718);
                        } else if (13 == 1930449729 * KeyEvents.keyCode) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            ClientState.loginStep = 0;
                        }
                    }
                    // Step 1 buttons sit at y 321, 80 pixels either side of boxCenterX: the left
                    // one shows the login form, the right one returns to step 0.
                    int buttonX = ClientState.boxCenterX * 1723235133 - 80;
                    int buttonY = 321;
                    if (1 == button) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (mouseX >= buttonX - 75) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                LoginFlow.showLoginForm(false, 1054382891);
                            }
                        }
                    }
                    buttonX = 1723235133 * ClientState.boxCenterX + 80;
                    if (1 == button) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (mouseX >= buttonX - 75) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseX <= buttonX + 75) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (mouseY >= buttonY - 20) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    if (mouseY <= buttonY + 20) {
                                        if (mode == 943190296) {
                                            return;
                                        }
                                        // Storing 0 puts the screen back in step 0 from the next
                                        // frame on.
                                        ClientState.loginStep = 0;
                                    }
                                }
                            }
                        }
                    }
                } else if (2 == ClientState.loginStep * -1062373165) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    // rowY starts at 253 (201 + 52). Rows take clicks from rowY-12 inclusive to
                    // rowY+2 exclusive, so the username row covers y 241 to 254 and the password
                    // row, 15 lower, covers 256 to 269. No x range is checked.
                    int rowY = 201;
                    rowY += 52;
                    if (button == 1) {
                        if (mode == 943190296)
                            return;
                        // Sets focus to the username field; the stored value 0 compares as 0.
                        if (mouseY >= rowY - 12 && mouseY < rowY + 2) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            ClientState.focusedField = 0;
                        }
                    }
                    // Moves down one row to the password field.
                    rowY += 15;
                    if (1 == button) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (mouseY >= rowY - 12) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseY < rowY + 2) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                // This stored value is the one the key handling below reads as
                                // focus 1, the password field.
                                ClientState.focusedField = -681107129;
                            }
                        }
                    }
                    rowY += 15;
                    // The link row covers y 346 to 360 at any x. A click sets the recovery
                    // messages, stores a new loginStep and returns before any other button is
                    // checked.
                    int linkY = 361;
                    if (1 == button) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (mouseY >= linkY - 15) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseY < linkY) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                EntryDefinition.setGlobalNames(Strings.recoveryLine1, Strings.recoveryLine2, Strings.recoveryLine3, (byte) 127);
                                ClientState.loginStep = -900719417;
                                return;
                            }
                        }
                    }
                    // The login button is centred at boxCenterX-80, y 321, plus or minus 75 in x
                    // and 20 in y.
                    int buttonX = ClientState.boxCenterX * 1723235133 - 80;
                    int buttonY = 321;
                    if (1 == button && mouseX >= buttonX - 75) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (mouseX <= buttonX + 75 && mouseY >= buttonY - 20) {
                            if (mode == 943190296)
                                return;
                            if (mouseY <= buttonY + 20) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                // The trimmed username is stored back. The password is never
                                // trimmed, and only its length is checked.
                                ClientState.username = ClientState.username.trim();
                                if (ClientState.username.length() == 0) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    EntryDefinition.setGlobalNames(Strings.emptyUsernameLine1, Strings.emptyUsernameLine2, Strings.emptyUsernameLine3, (byte) 127);
                                    return;
                                }
                                // The empty-username check comes first, so with both fields empty
                                // only the username message is shown.
                                if (ClientState.password.length() == 0) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    EntryDefinition.setGlobalNames(Strings.emptyPasswordLine1, Strings.emptyPasswordLine2, Strings.emptyPasswordLine3, (byte) 127);
                                    return;
                                }
                                // On success the connecting messages are set, updateLoginState is
                                // called with false, and processCode gets 20, in that order. The
                                // key 84 path below repeats these same steps.
                                EntryDefinition.setGlobalNames(Strings.connectingLine1, Strings.connectingLine2, Strings.connectingLine3, (byte) 127);
                                SoundPlayer.updateLoginState(false, -1062614111);
                                MouseInputHandler.processCode(20, 138043058);
                                return;
                            }
                        }
                    }
                    // This cancel button is placed from boxOffsetX (plus 260), not from boxCenterX
                    // like the login button.
                    buttonX = (ClientState.boxOffsetX * 497255191) + 180 + 80;
                    if (button == 1) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (mouseX >= buttonX - 75) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseX <= buttonX + 75 && mouseY >= buttonY - 20) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (mouseY <= buttonY + 20) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    // Cancel resets the step, both text fields, AuthState.code and
                                    // MapRegion.labelText, and sets thirdCheckboxChecked back to
                                    // true.
                                    ClientState.loginStep = 0;
                                    ClientState.username = "";
                                    ClientState.password = "";
                                    AuthState.code = 0;
                                    MapRegion.labelText = "";
                                    ClientState.thirdCheckboxChecked = true;
                                }
                            }
                        }
                    }
                    buttonX = 1723235133 * ClientState.boxCenterX - 117;
                    buttonY = 277;
                    // Hover flags are stored every frame, even with no click, so drawing can
                    // highlight the checkbox. The box is MapData.radioButtonWidth by Settings.lastSlot,
                    // with the right and bottom edges excluded.
                    boolean hovered = (mouseX >= buttonX && mouseX < buttonX + 973416531 * MapData.radioButtonWidth && mouseY >= buttonY && mouseY < buttonY + Settings.lastSlot * 1850992515);
                    ClientState.firstCheckboxHovered = hovered;
                    if (1 == button && ClientState.firstCheckboxHovered) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        // When the box is unchecked, a stored label is cleared and the settings
                        // saved. Nothing is saved if no label was stored, or when the box is
                        // checked.
                        ClientState.firstCheckboxChecked = !ClientState.firstCheckboxChecked;
                        if (!ClientState.firstCheckboxChecked) {
                            if (mode == 943190296)
                                return;
                            // The null check keeps Settings.save from running when there is
                            // nothing to clear.
                            if (null != ObjectDef.settings.label) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                ObjectDef.settings.label = null;
                                Settings.save();
                            }
                        }
                    }
                    // The second checkbox sits 24 pixels right of boxCenterX with the same size.
                    // Its hover flag is stored every frame, just like the first one's.
                    buttonX = 1723235133 * ClientState.boxCenterX + 24;
                    buttonY = 277;
                    hovered = (mouseX >= buttonX && mouseX < buttonX + MapData.radioButtonWidth * 973416531 && mouseY >= buttonY && mouseY < buttonY + 1850992515 * Settings.lastSlot);
                    ClientState.secondCheckboxHovered = hovered;
                    if (1 == button && ClientState.secondCheckboxHovered) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        // Turning locked off also clears the username and the stored label and
                        // calls updateChatFlag. Settings are saved in either direction.
                        ObjectDef.settings.locked = !ObjectDef.settings.locked;
                        if (!ObjectDef.settings.locked) {
                            ClientState.username = "";
                            ObjectDef.settings.label = null;
                            LinkDef.updateChatFlag(1348972338);
                        }
                        Settings.save();
                    }
                    // Each queued event is handled in turn. The typed character's validity is
                    // checked against ClientState.usernameChars for both fields, separately from
                    // the key code.
                    while (SortedList.nextQueued(319934987)) {
                        boolean validChar = false;
                        // A linear scan; validChar becomes true at the first matching character.
                        for (int index = 0; index < ClientState.usernameChars.length(); index++) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (CharEvents.typedChar == ClientState.usernameChars.charAt(index)) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                validChar = true;
                                break;
                            }
                        }
                        // Key 13 resets the same fields as the cancel button, including
                        // thirdCheckboxChecked.
                        if (13 == 1930449729 * KeyEvents.keyCode) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            ClientState.loginStep = 0;
                            ClientState.username = "";
                            ClientState.password = "";
                            AuthState.code = 0;
                            MapRegion.labelText = "";
                            ClientState.thirdCheckboxChecked = true;
                        } else if (0 == -705152905 * ClientState.focusedField) {
                            // Key 85 removes the last username character; on an empty username it
                            // does nothing.
                            if (85 == 1930449729 * KeyEvents.keyCode) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (ClientState.username.length() > 0) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    ClientState.username = ClientState.username.substring(0, ClientState.username.length() - 1);
                                }
                            }
                            // Keys 84 and 80 both move focus to the password field.
                            if (84 == 1930449729 * KeyEvents.keyCode) {
                                ClientState.focusedField = -681107129;
                            } else if (80 == 1930449729 * KeyEvents.keyCode) {
                                if (mode == 943190296) {
                                    throw new IllegalStateException();
                                }
                                ClientState.focusedField = -681107129;
                            }
                            if (validChar) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                // The username can hold at most 320 characters; any further valid
                                // characters are dropped.
                                if (ClientState.username.length() < 320) {
                                    ClientState.username = ClientState.username + CharEvents.typedChar;
                                }
                            }
                        } else if (-705152905 * ClientState.focusedField == 1) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            // Key 85 removes the last password character when there is one.
                            if (85 == 1930449729 * KeyEvents.keyCode && ClientState.password.length() > 0) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                ClientState.password = ClientState.password.substring(0, ClientState.password.length() - 1);
                            }
                            // Keys 84 and 80 move focus back to the username field. For 84 this
                            // happens before the submit below, so focus is on the username after a
                            // submit attempt.
                            if (84 == 1930449729 * KeyEvents.keyCode) {
                                ClientState.focusedField = 0;
                            } else if (80 == 1930449729 * KeyEvents.keyCode) {
                                if (mode == 943190296)
                                    return;
                                ClientState.focusedField = 0;
                            }
                            // Key 84 in the password field submits with the same checks and calls
                            // as the login button, then returns, leaving any later queued events
                            // for the next frame.
                            if (84 == 1930449729 * KeyEvents.keyCode) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                ClientState.username = ClientState.username.trim();
                                if (ClientState.username.length() == 0) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    EntryDefinition.setGlobalNames(Strings.emptyUsernameLine1, Strings.emptyUsernameLine2, Strings.emptyUsernameLine3, (byte) 127);
                                    return;
                                }
                                if (ClientState.password.length() == 0) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    EntryDefinition.setGlobalNames(Strings.emptyPasswordLine1, Strings.emptyPasswordLine2, Strings.emptyPasswordLine3, (byte) 127);
                                    return;
                                }
                                EntryDefinition.setGlobalNames(Strings.connectingLine1, Strings.connectingLine2, Strings.connectingLine3, (byte) 127);
                                SoundPlayer.updateLoginState(false, -1676541894);
                                MouseInputHandler.processCode(20, -1371243967);
                                return;
                            }
                            if (validChar) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                // The password is capped at 20 characters, against 320 for the
                                // username.
                                if (ClientState.password.length() < 20) {
                                    ClientState.password = ClientState.password + CharEvents.typedChar;
                                }
                            }
                        }
                    }
                } else if (-1062373165 * ClientState.loginStep == 3) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    // Step 3 has two buttons stacked at boxOffsetX+180, at y 276 and 326. The
                    // upper one shows the login form; the lower one sets the recovery messages and
                    // the same loginStep value as the step 2 link.
                    int buttonX = ClientState.boxOffsetX * 497255191 + 180;
                    int buttonY = 276;
                    if (1 == button) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (mouseX >= buttonX - 75 && mouseX <= buttonX + 75) {
                            if (mode == 943190296)
                                return;
                            if (mouseY >= buttonY - 20) {
                                if (mode == 943190296)
                                    return;
                                if (mouseY <= buttonY + 20) {
                                    LoginFlow.showLoginForm(false, 995391847);
                                }
                            }
                        }
                    }
                    // The lower button sits 50 pixels below the upper one; each spans y plus or
                    // minus 20, so the two do not overlap.
                    buttonX = 497255191 * ClientState.boxOffsetX + 180;
                    buttonY = 326;
                    if (button == 1) {
                        if (mode == 943190296) {
                            throw new IllegalStateException();
                        } else if (mouseX >= buttonX - 75) {
                            if (mode == 943190296) {
                                throw new IllegalStateException();
                            } else if (mouseX <= buttonX + 75) {
                                if (mode == 943190296) {
                                    throw new IllegalStateException();
                                } else if (mouseY >= buttonY - 20) {
                                    if (mode == 943190296) {
                                        throw new IllegalStateException();
                                    } else if (mouseY <= buttonY + 20) {
                                        if (mode == 943190296) {
                                            throw new IllegalStateException();
                                        }
                                        EntryDefinition.setGlobalNames(Strings.recoveryLine1, Strings.recoveryLine2, Strings.recoveryLine3, (byte) 127);
                                        ClientState.loginStep = -900719417;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } else if (4 == ClientState.loginStep * -1062373165) {
                    // Step 4's submit button is centred at boxOffsetX+100, y 321. The code is sent
                    // only when labelText is exactly 6 characters long.
                    int buttonX = 497255191 * ClientState.boxOffsetX + 180 - 80;
                    int buttonY = 321;
                    if (button == 1) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (mouseX >= buttonX - 75) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseX <= buttonX + 75) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (mouseY >= buttonY - 20) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    if (mouseY <= buttonY + 20) {
                                        if (mode == 943190296)
                                            throw new IllegalStateException();
                                        MapRegion.labelText.trim();
                                        // Any length other than 6 shows the invalid-code messages
                                        // and returns without sending.
                                        if (MapRegion.labelText.length() != 6) {
                                            if (mode == 943190296)
                                                throw new IllegalStateException();
                                            EntryDefinition.setGlobalNames(Strings.invalidCodeLine1, Strings.invalidCodeLine2, Strings.invalidCodeLine3, (byte) 127);
                                            return;
                                        }
                                        // Integer.parseInt throws NumberFormatException for text
                                        // that is not a valid integer; such an exception reaches
                                        // the outer catch. The parsed number is stored multiplied
                                        // by a fixed constant.
                                        AuthState.code = Integer.parseInt(MapRegion.labelText) * 1929086915;
                                        MapRegion.labelText = "";
                                        // After a successful parse the label is cleared,
                                        // updateLoginState is called with true, the connecting
                                        // messages are set and processCode gets 20.
                                        SoundPlayer.updateLoginState(true, -72700836);
                                        EntryDefinition.setGlobalNames(Strings.connectingLine1, Strings.connectingLine2, Strings.connectingLine3, (byte) 127);
                                        MouseInputHandler.processCode(20, -186647522);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // The checkbox area spans x from boxOffsetX+171 to boxOffsetX+310 and y from
                    // 263 to 296, inclusive; a click flips thirdCheckboxChecked.
                    if (1 == button) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (mouseX >= 180 + 497255191 * ClientState.boxOffsetX - 9) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseX <= 130 + (180 + 497255191 * ClientState.boxOffsetX)) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (mouseY >= 263 && mouseY <= 296)
                                    ClientState.thirdCheckboxChecked = !ClientState.thirdCheckboxChecked;
                            }
                        }
                    }
                    // The link area spans 34 pixels either side of boxOffsetX+180 and y from 351
                    // to 363. A click opens a page built from Urls.base and leaves loginStep
                    // unchanged.
                    if (1 == button && mouseX >= 180 + ClientState.boxOffsetX * 497255191 - 34) {
                        if (mode == 943190296)
                            return;
                        if (mouseX <= 497255191 * ClientState.boxOffsetX + 180 + 34) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseY >= 351 && mouseY <= 363)
                                BrowserLink.openBrowser(new StringBuilder().append(Urls.base("secure", true, (byte) 20)).append("m=totp-authenticator/disableTOTPRequest").toString(), true, "openjs", false, (byte) 15);
                        }
                    }

                    // This cancel button is at boxOffsetX+260. Unlike step 2's cancel it does not
                    // reset thirdCheckboxChecked.
                    buttonX = 497255191 * ClientState.boxOffsetX + 180 + 80;
                    if (button == 1) {
                        if (mode == 943190296)
                            return;
                        if (mouseX >= buttonX - 75 && mouseX <= buttonX + 75) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseY >= buttonY - 20) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (mouseY <= buttonY + 20) {
                                    ClientState.loginStep = 0;
                                    ClientState.username = "";
                                    ClientState.password = "";
                                    AuthState.code = 0;
                                    MapRegion.labelText = "";
                                }
                            }
                        }
                    }
                    // Key events are checked against ClientState.codeChars. Key 13 cancels, key 85
                    // deletes, key 84 submits as the button does, and a valid character is
                    // appended.
                    while (SortedList.nextQueued(319934987)) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        boolean validChar = false;
                        // Only characters found in codeChars can be typed into the code field.
                        for (int index = 0; index < ClientState.codeChars.length(); index++) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (CharEvents.typedChar == ClientState.codeChars.charAt(index)) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                validChar = true;
                                break;
                            }
                        }
                        // Key 13 resets the same fields as this step's cancel button.
                        if (1930449729 * KeyEvents.keyCode == 13) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            ClientState.loginStep = 0;
                            ClientState.username = "";
                            ClientState.password = "";
                            AuthState.code = 0;
                            MapRegion.labelText = "";
                        } else {
                            if (85 == 1930449729 * KeyEvents.keyCode) {
                                if (mode == 943190296)
                                    return;
                                if (MapRegion.labelText.length() > 0) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    MapRegion.labelText = MapRegion.labelText.substring(0, MapRegion.labelText.length() - 1);
                                }
                            }
                            // Key 84 runs the same length check, parse and send as the submit
                            // button, then returns, leaving any later queued events for the next
                            // frame.
                            if (84 == 1930449729 * KeyEvents.keyCode) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                MapRegion.labelText.trim();
                                if (MapRegion.labelText.length() != 6) {
                                    if (mode == 943190296)
                                        return;
                                    EntryDefinition.setGlobalNames(Strings.invalidCodeLine1, Strings.invalidCodeLine2, Strings.invalidCodeLine3, (byte) 127);
                                    return;
                                }
                                AuthState.code = 1929086915 * Integer.parseInt(MapRegion.labelText);
                                MapRegion.labelText = "";
                                SoundPlayer.updateLoginState(true, 293509734);
                                EntryDefinition.setGlobalNames(Strings.connectingLine1, Strings.connectingLine2, Strings.connectingLine3, (byte) 127);
                                MouseInputHandler.processCode(20, 571937168);
                                return;
                            }
                            if (validChar) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                // Input stops at 6 characters, the only length the submit accepts.
                                if (MapRegion.labelText.length() < 6) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    MapRegion.labelText = MapRegion.labelText + CharEvents.typedChar;
                                }
                            }
                        }
                    }
                } else if (-1062373165 * ClientState.loginStep == 5) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    // Step 5's left button at boxOffsetX+100, y 321 calls Recovery.submit and
                    // returns; the right button at boxOffsetX+260 shows the login form with true.
                    int buttonX = 180 + 497255191 * ClientState.boxOffsetX - 80;
                    int buttonY = 321;
                    if (1 == button && mouseX >= buttonX - 75) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (mouseX <= buttonX + 75) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseY >= buttonY - 20) {
                                if (mode == 943190296)
                                    return;
                                if (mouseY <= buttonY + 20) {
                                    if (mode == 943190296)
                                        return;
                                    // Returning right away skips the right-button check and the
                                    // key queue for this frame.
                                    Recovery.submit(1543629382);
                                    return;
                                }
                            }
                        }
                    }
                    buttonX = 80 + (180 + ClientState.boxOffsetX * 497255191);
                    if (button == 1) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (mouseX >= buttonX - 75 && mouseX <= buttonX + 75) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseY >= buttonY - 20) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (mouseY <= buttonY + 20) {
                                    if (mode == 943190296)
                                        return;
                                    // This step and the later ones pass true to showLoginForm,
                                    // where steps 0 to 3 pass false.
                                    LoginFlow.showLoginForm(true, 1248464352);
                                }
                            }
                        }
                    }
                    // Step 5 uses the same usernameChars filter and 320-character cap as the
                    // username field. Key 13 shows the login form, key 85 deletes and key 84 calls
                    // Recovery.submit.
                    while (SortedList.nextQueued(319934987)) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        boolean validChar = false;
                        for (int index = 0; index < ClientState.usernameChars.length(); index++) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (CharEvents.typedChar == ClientState.usernameChars.charAt(index)) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                validChar = true;
                                break;
                            }
                        }
                        // Key 13 does not stop the loop, so later queued events are still handled
                        // after the form is shown.
                        if (13 == 1930449729 * KeyEvents.keyCode) {
                            LoginFlow.showLoginForm(true, 541696326);
                        } else {
                            if (85 == 1930449729 * KeyEvents.keyCode) {
                                if (mode == 943190296)
                                    return;
                                if (ClientState.username.length() > 0)
                                    ClientState.username = ClientState.username.substring(0, ClientState.username.length() - 1);
                            }
                            // Key 84 submits and returns, leaving any later queued events for the
                            // next frame.
                            if (84 == 1930449729 * KeyEvents.keyCode) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                Recovery.submit(1611529761);
                                return;
                            }
                            if (validChar && ClientState.username.length() < 320) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                ClientState.username = ClientState.username + CharEvents.typedChar;
                            }
                        }
                    }
                } else if (-1062373165 * ClientState.loginStep == 6) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    // In step 6 either key 84 or key 13 shows the login form with true.
                    while (SortedList.nextQueued(319934987)) {
                        if (mode == 943190296)
                            return;
                        if (84 == 1930449729 * KeyEvents.keyCode || 13 == 1930449729 * KeyEvents.keyCode) {
                            if (mode == 943190296)
                                return;
                            LoginFlow.showLoginForm(true, 893525518);
                        }
                    }
                    // The step 6 button checks only y, from 301 to 341; any x inside that band
                    // counts.
                    int buttonY = 321;
                    if (1 == button && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        LoginFlow.showLoginForm(true, 1158459435);
                    }
                } else if (7 == -1062373165 * ClientState.loginStep) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    // Step 7's left button opens a page built from Urls.base, sets the browser
                    // messages and stores a new loginStep; the right button at boxOffsetX+260
                    // shows the login form.
                    int buttonX = 180 + ClientState.boxOffsetX * 497255191 - 80;
                    int buttonY = 321;
                    if (button == 1) {
                        if (mode == 943190296)
                            return;
                        if (mouseX >= buttonX - 75 && mouseX <= buttonX + 75) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseY >= buttonY - 20) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (mouseY <= buttonY + 20) {
                                    // The return after storing the new step keeps the right-button
                                    // check from also running on the same click.
                                    BrowserLink.openBrowser(new StringBuilder().append(Urls.base("secure", true, (byte) 20)).append("m=dob/set_dob.ws").toString(), true, "openjs", false, (byte) 15);
                                    EntryDefinition.setGlobalNames(Strings.browserLine1, Strings.browserLine2, Strings.browserLine3, (byte) 127);
                                    ClientState.loginStep = 637123618;
                                    return;
                                }
                            }
                        }
                    }
                    // The right button shares buttonY 321 with the left one, 160 pixels further
                    // right.
                    buttonX = ClientState.boxOffsetX * 497255191 + 180 + 80;
                    if (1 == button) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (mouseX >= buttonX - 75 && mouseX <= buttonX + 75) {
                            if (mode == 943190296)
                                return;
                            if (mouseY >= buttonY - 20) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (mouseY <= buttonY + 20) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    LoginFlow.showLoginForm(true, 893887366);
                                }
                            }
                        }
                    }

                } else if (8 == -1062373165 * ClientState.loginStep) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    // Step 8 has the same layout as step 7: the left button opens a fixed page and
                    // the right one shows the login form.
                    int buttonX = 180 + ClientState.boxOffsetX * 497255191 - 80;
                    int buttonY = 321;
                    if (1 == button) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (mouseX >= buttonX - 75) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseX <= buttonX + 75) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (mouseY >= buttonY - 20) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    if (mouseY <= buttonY + 20) {
                                        if (mode == 943190296)
                                            return;
                                        BrowserLink.openBrowser("https://www.publisher.example/terms/privacy/#eight", true, "openjs", false, (byte) 15);
                                        EntryDefinition.setGlobalNames(Strings.browserLine1, Strings.browserLine2, Strings.browserLine3, (byte) 127);
                                        // Stores the same loginStep value as step 7's browser
                                        // button, so both lead to the same next step.
                                        ClientState.loginStep = 637123618;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // The right button is centred at boxOffsetX+260, y 321, plus or minus 75 in x
                    // and 20 in y.
                    buttonX = 80 + (ClientState.boxOffsetX * 497255191 + 180);
                    if (button == 1) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (mouseX >= buttonX - 75) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseX <= buttonX + 75) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (mouseY >= buttonY - 20) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    if (mouseY <= buttonY + 20)
                                        LoginFlow.showLoginForm(true, 914838693);
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException runtimeexception) {
            // Any RuntimeException thrown while handling input is rethrown through
            // SoundMixer.wrapError with a label string.
            throw SoundMixer.wrapError(runtimeexception, new StringBuilder().append("gv.i(").append(')').toString());
        }
    }
}
