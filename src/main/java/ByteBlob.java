public abstract class ByteBlob {
    static boolean wrapperDisabled = false;
    public static final int blockSize = 16;
    static int[] tempKeys;
    static final int tagCount = 3;
    public static final int maxLength = 112;
    static final int shiftCount = 27;

    /**
     * Returns the bytes behind a payload that is either a raw array or a ByteBlob. A raw array
     * comes back as the same instance unless copy is true, so callers that mutate the result must
     * ask for a copy. A null payload gives null, and any other type throws
     * IllegalArgumentException.
     */
    public static byte[] toBytes(Object payload, boolean copy) {
        if (payload == null) {
            return null;
        } else if (payload instanceof byte[]) {
            byte[] data = (byte[]) (byte[]) payload;
            return copy ? ClientUtils.copyBytes(data, (byte) 16) : data;
        } else if (payload instanceof ByteBlob) {
            // For a ByteBlob, the copy flag is ignored and the result is whatever pack produces.
            return ((ByteBlob) payload).pack((byte) -11);
        } else {
            throw new IllegalArgumentException();
        }
    }

    abstract byte[] pack(byte b);

    abstract void writeBytes(byte[] ibs);

    ByteBlob() {
        try {
            /* empty */
        } catch (RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, new StringBuilder().append("gv.<init>(").append(')').toString());
        }
    }

    abstract byte[] snapshot();

    abstract void loadFrom(byte[] ibs, int i);

    abstract byte[] unpack();

    abstract void replaceBytes(byte[] ibs);

    abstract byte[] readBytes();

    /**
     * Returns a new array with the same contents as src. An empty src gives a new empty array, and
     * a null src throws NullPointerException at the length read.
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
        if (null == data) {
            return null;
        } else if (data.length > 136 && !wrapperDisabled) {
            try {
                ByteBlob payload = new InflatingPayload();
                payload.loadFrom(data, -2058263405);
                return payload;
            } catch (Throwable throwable) {
                // This latch is shared by wrapData, wrapPayload and wrapBytes. After one failure,
                // all three return raw arrays from then on, because the code here only ever sets
                // it to true.
                wrapperDisabled = true;
            }
        }
        // The copy flag only applies on this path. A returned wrapper has no copy step here.
        return copy ? ClientUtils.copyBytes(data, (byte) 16) : data;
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
        if (null == payload) {
            return null;
        } else if (payload.length > 136 && !wrapperDisabled) {
            try {
                ByteBlob blob = new InflatingPayload();
                blob.loadFrom(payload, -238571162);
                return blob;
            } catch (Throwable throwable) {
                // A failure here also stops wrapData and wrapBytes from trying the wrapper.
                wrapperDisabled = true;
            }
        }
        return copy ? ClientUtils.copyBytes(payload, (byte) 16) : payload;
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
        if (payload == null) {
            return null;
        } else if (payload instanceof byte[]) {
            byte[] data = (byte[]) (byte[]) payload;
            return copy ? ClientUtils.copyBytes(data, (byte) 16) : data;
        } else if (payload instanceof ByteBlob) {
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
        if (null == data) {
            return null;
        } else if (data.length > -962019143 && !wrapperDisabled) {
            try {
                ByteBlob blob = new InflatingPayload();
                blob.loadFrom(data, -897844058);
                return blob;
            } catch (Throwable throwable) {
                wrapperDisabled = true;
            }
        }
        return copy ? ClientUtils.copyBytes(data, (byte) 16) : data;
    }

    /**
     * Returns a new array with the same contents as src. A null src throws NullPointerException,
     * and an empty src gives an empty copy.
     */
    static byte[] duplicateBytes(byte[] src) {
        int len = src.length;
        byte[] copy = new byte[len];
        System.arraycopy(src, 0, copy, 0, len);
        return copy;
    }

    /**
     * Returns a new array with the same contents as src. A null src throws NullPointerException.
     */
    static byte[] copyBytes(byte[] src) {
        int len = src.length;
        byte[] copy = new byte[len];
        System.arraycopy(src, 0, copy, 0, len);
        return copy;
    }

    abstract void overwrite(byte[] ibs);

    /**
     * Returns a new array with the same contents as src. A null src throws NullPointerException.
     */
    static byte[] clonePayload(byte[] src) {
        int len = src.length;
        byte[] copy = new byte[len];
        System.arraycopy(src, 0, copy, 0, len);
        return copy;
    }

    /**
     * Returns a weighted average of the nine samples around (x, y). Each corner counts 1/16, each
     * side 1/8 and the center 1/4, so the weights add up to one. Each group is divided as a sum,
     * so integer truncation happens three times. For example, corners summing to 170, sides to 90
     * and a center of 45 give 10 + 11 + 11 = 32.
     */
    static final int smoothNoise(int x, int y, int unused) {
        try {
            int corners = (Noise.sample(x - 1, y - 1, 1058679148) + Noise.sample(1 + x, y - 1, 1058679148)
                    + Noise.sample(x - 1, y + 1, 1058679148) + Noise.sample(x + 1, y + 1, 1058679148));
            int sides = (Noise.sample(x - 1, y, 1058679148) + Noise.sample(1 + x, y, 1058679148)
                    + Noise.sample(x, y - 1, 1058679148) + Noise.sample(x, y + 1, 1058679148));
            int center = Noise.sample(x, y, 1058679148);
            return corners / 16 + sides / 8 + center / 4;
        } catch (RuntimeException runtimeexception) {
            // Any RuntimeException is rethrown through ErrorReporter.wrap with a label string, so
            // callers always see the wrapped form.
            throw SoundMixer.wrapError(runtimeexception, new StringBuilder().append("gv.p(").append(')').toString());
        }
    }

    /**
     * Handles one frame of login-screen mouse and keyboard input. With the world list open, it
     * handles the sort buttons, the close button and world selection. Otherwise it handles the
     * music toggle, the corner button and the current LoginScreen.state. Every mode == 943190296
     * check either returns or throws IllegalStateException, so those checks do nothing for any
     * other mode. All mouse coordinates are shifted by LoginScreen.originX.
     */
    static void updateLoginScreen(GameApplet applet, int mode) {
        try {
            if (LoginScreen.worldListOpen) {
                if (mode == 943190296)
                    return;
                // In the world list, only button 1 counts as a click, or button 4 when
                // InputSettings.strictButtons is false. Any other button returns before any hit
                // test.
                if (1 != 1681711897 * Mouse.clickButton) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    if (InputSettings.strictButtons)
                        return;
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    if (4 != 1681711897 * Mouse.clickButton)
                        return;
                    if (mode == 943190296)
                        throw new IllegalStateException();
                }
                // four columns of sort buttons, two per column
                int xOffset = (LoginScreen.originX * 1570895999 + 280);
                // Each of the four columns has two buttons in the row y 4..18 (inclusive). The
                // first spans xOffset..xOffset+14 and the second xOffset+15..xOffset+80. The sort
                // call gets the column index 0..3 and 0 or 1 for the button. With originX 0, a
                // click at (300, 10) misses 280..294 and hits 295..360, so it sorts with (0, 1).
                if (Mouse.clickX * -1469671121 >= xOffset) {
                    if (mode == 943190296) {
                        return;
                    }
                    if (Mouse.clickX * -1469671121 <= 14 + xOffset && Mouse.clickY * -2008842241 >= 4
                            && Mouse.clickY * -2008842241 <= 18) {
                        if (mode == 943190296) {
                            throw new IllegalStateException();
                        }
                        WorldSorting.sort(0, 0, (byte) -75);
                        return;
                    }
                }

                if (Mouse.clickX * -1469671121 >= xOffset + 15) {
                    if (mode == 943190296) {
                        throw new IllegalStateException();
                    }
                    if (Mouse.clickX * -1469671121 <= xOffset + 80) {
                        if (mode == 943190296) {
                            return;
                        }
                        if (-2008842241 * Mouse.clickY >= 4) {
                            if (mode == 943190296) {
                                throw new IllegalStateException();
                            }
                            if (-2008842241 * Mouse.clickY <= 18) {
                                if (mode == 943190296) {
                                    throw new IllegalStateException();
                                }
                                WorldSorting.sort(0, 1, (byte) -11);
                                return;
                            }
                        }
                    }
                }
                // The second column starts 110 px after the first. The third and fourth follow at
                // +500 and +610, each with the same 14 px and 65 px buttons.
                xOffset = (390 + LoginScreen.originX * 1570895999);
                if (Mouse.clickX * -1469671121 >= xOffset) {
                    if (mode == 943190296) {
                        return;
                    }
                    if (Mouse.clickX * -1469671121 <= 14 + xOffset) {
                        if (mode == 943190296) {
                            return;
                        }
                        if (Mouse.clickY * -2008842241 >= 4) {
                            if (mode == 943190296) {
                                throw new IllegalStateException();
                            }
                            if (Mouse.clickY * -2008842241 <= 18) {
                                if (mode == 943190296) {
                                    throw new IllegalStateException();
                                }
                                WorldSorting.sort(1, 0, (byte) -8);
                                return;
                            }
                        }
                    }
                }
                if (Mouse.clickX * -1469671121 >= xOffset + 15) {
                    if (mode == 943190296) {
                        throw new IllegalStateException();
                    }
                    if (Mouse.clickX * -1469671121 <= xOffset + 80) {
                        if (mode == 943190296) {
                            throw new IllegalStateException();
                        }
                        if (-2008842241 * Mouse.clickY >= 4) {
                            if (mode == 943190296) {
                                throw new IllegalStateException();
                            }
                            if (Mouse.clickY * -2008842241 <= 18) {
                                if (mode == 943190296) {
                                    throw new IllegalStateException();
                                }
                                WorldSorting.sort(1, 1, (byte) -4);
                                return;
                            }
                        }
                    }
                }
                xOffset = (500 + 1570895999 * LoginScreen.originX);
                if (-1469671121 * Mouse.clickX >= xOffset) {
                    if (mode == 943190296) {
                        throw new IllegalStateException();
                    }
                    if (Mouse.clickX * -1469671121 <= 14 + xOffset && -2008842241 * Mouse.clickY >= 4) {
                        if (mode == 943190296) {
                            return;
                        }
                        if (Mouse.clickY * -2008842241 <= 18) {
                            if (mode == 943190296) {
                                return;
                            }
                            WorldSorting.sort(2, 0, (byte) -54);
                            return;
                        }
                    }
                }
                if (Mouse.clickX * -1469671121 >= xOffset + 15) {
                    if (mode == 943190296) {
                        throw new IllegalStateException();
                    }
                    if (-1469671121 * Mouse.clickX <= xOffset + 80) {
                        if (mode == 943190296) {
                            return;
                        }
                        if (-2008842241 * Mouse.clickY >= 4) {
                            if (mode == 943190296) {
                                throw new IllegalStateException();
                            }
                            if (Mouse.clickY * -2008842241 <= 18) {
                                if (mode == 943190296) {
                                    throw new IllegalStateException();
                                }
                                WorldSorting.sort(2, 1, (byte) -124);
                                return;
                            }
                        }
                    }
                }
                xOffset = (610 + 1570895999 * LoginScreen.originX);
                if (Mouse.clickX * -1469671121 >= xOffset) {
                    if (mode == 943190296) {
                        throw new IllegalStateException();
                    }
                    if (Mouse.clickX * -1469671121 <= xOffset + 14) {
                        if (mode == 943190296) {
                            throw new IllegalStateException();
                        }
                        if (Mouse.clickY * -2008842241 >= 4 && Mouse.clickY * -2008842241 <= 18) {
                            if (mode == 943190296) {
                                throw new IllegalStateException();
                            }
                            WorldSorting.sort(3, 0, (byte) -117);
                            return;
                        }
                    }
                }
                if (Mouse.clickX * -1469671121 >= 15 + xOffset) {
                    if (mode == 943190296) {
                        throw new IllegalStateException();
                    }
                    if (Mouse.clickX * -1469671121 <= xOffset + 80) {
                        if (mode == 943190296) {
                            return;
                        }
                        if (Mouse.clickY * -2008842241 >= 4) {
                            if (mode == 943190296) {
                                return;
                            }
                            if (Mouse.clickY * -2008842241 <= 18) {
                                if (mode == 943190296) {
                                    throw new IllegalStateException();
                                }
                                WorldSorting.sort(3, 1, (byte) -40);
                                return;
                            }
                        }
                    }
                }
                // close button of the world list
                if (-1469671121 * Mouse.clickX >= 708 + 1570895999 * LoginScreen.originX && -2008842241 * Mouse.clickY >= 4) {
                    if (mode == 943190296) {
                        return;
                    }
                    if (Mouse.clickX * -1469671121 <= 708 + 1570895999 * LoginScreen.originX + 50) {
                        if (mode == 943190296) {
                            return;
                        }
                        if (Mouse.clickY * -2008842241 <= 20) {
                            if (mode == 943190296) {
                                throw new IllegalStateException();
                            }
                            LoginScreen.worldListOpen = false;
                            // Left background at originX, right background at originX+382, and the
                            // logo centered on originX+382 at y 18. For example, a logo 120 px
                            // wide lands at originX+322.
                            LoginScreen.leftBackground.setPosition(LoginScreen.originX * 1570895999, 0);
                            LoginScreen.rightBackground.setPosition(1570895999 * LoginScreen.originX + 382, 0);
                            LoginScreen.logo.moveTo(1570895999 * LoginScreen.originX + 382 - LoginScreen.logo.width / 2, 18);
                            return;
                        }
                    }
                }
                // Reached only when the click hit none of the buttons above. Any accepted click
                // then selects the hovered world, and -1 means no world is hovered.
                if (LoginScreen.hoveredWorld * 381075233 != -1) {
                    if (mode == 943190296) {
                        throw new IllegalStateException();
                    }
                    WorldSwitcher.select(WorldList.entries[LoginScreen.hoveredWorld * 381075233], (byte) 95);
                    LoginScreen.worldListOpen = false;
                    LoginScreen.leftBackground.setPosition(LoginScreen.originX * 1570895999, 0);
                    LoginScreen.rightBackground.setPosition(LoginScreen.originX * 1570895999 + 382, 0);
                    LoginScreen.logo.moveTo(LoginScreen.originX * 1570895999 + 382 - LoginScreen.logo.width / 2, 18);
                }
            } else {
                // Music toggle in the bottom-right corner: x from originX+715 and y from 453, with
                // no upper bound. The same buttons are accepted as in the world list.
                if ((1 == 1681711897 * Mouse.clickButton || (!InputSettings.strictButtons && 4 == 1681711897 * Mouse.clickButton)) && (-1469671121 * Mouse.clickX >= (765 + LoginScreen.originX * 1570895999 - 50) && Mouse.clickY * -2008842241 >= 453)) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    Game.options.visible = !Game.options.visible;
                    // The flipped flag is saved before the music is changed. After the flip, false
                    // starts the track and true stops music.
                    OptionsStore.save(152334198);
                    if (!Game.options.visible) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        MusicPlayer.play(Archives.music, "scape main", "", 255, false, (byte) -8);
                    } else {
                        Music.stop((byte) 51);
                    }
                }
                // Game state 5 gets only the music toggle. Nothing below runs for it.
                if (5 == client.gameState * 1544810619) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    return;
                }
                // -1 marks the deadline as unset. The first frame sets it to the clock reading
                // plus 1000.
                if (-1L == LoginScreen.deadline * -8950576353384891287L) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    LoginScreen.deadline = (Clock.now(604838575) + 1000L) * -8432896924102568999L;
                }
                long l = Clock.now(604838575);
                if (Game.isReady(-1245329475)) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    // readyTime is recorded only the first time Game.isReady returns true, and it
                    // pushes the deadline out if it is later. So the deadline becomes the larger
                    // of the two. For example, a first frame at 5000 gives 6000, and readiness at
                    // 7500 raises it to 7500.
                    if (-1L == LoginScreen.readyTime * 8067562351581494099L) {
                        LoginScreen.readyTime = -2669654717481910053L * l;
                        if (8067562351581494099L * LoginScreen.readyTime > -8950576353384891287L * LoginScreen.deadline)
                            LoginScreen.deadline = LoginScreen.readyTime * -3031642374637555109L;
                    }
                }
                LoginScreen.cycle -= 1068427187;
                // Everything below runs only in game states 10 and 11.
                if (10 != 1544810619 * client.gameState) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    if (1544810619 * client.gameState != 11)
                        return;
                }
                if (0 == -2057800147 * client.loadStage) {
                    // Single-pass loop: break skips the corner-button test when the click button
                    // is not accepted, so the pending-request check still runs.
                    do {
                        if (1 != 1681711897 * Mouse.clickButton) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (InputSettings.strictButtons)
                                break;
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (1681711897 * Mouse.clickButton != 4)
                                break;
                            if (mode == 943190296)
                                throw new IllegalStateException();
                        }
                        int buttonX = (1570895999 * LoginScreen.originX + 5);
                        int buttonY = 463;
                        int buttonWidth = 100;
                        int buttonHeight = 35;
                        // Corner button hit box is originX+5..originX+105 by 463..498, inclusive.
                        // A hit handles the corner button and ends the frame.
                        if (-1469671121 * Mouse.clickX >= buttonX && Mouse.clickX * -1469671121 <= buttonX + buttonWidth) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (-2008842241 * Mouse.clickY >= buttonY) {
                                if (mode == 943190296)
                                    return;
                                if (Mouse.clickY * -2008842241 <= buttonY + buttonHeight) {
                                    ClientUtils.onCornerButton((short) -4721);
                                    return;
                                }
                            }
                        }
                    } while (false);
                    // With a pending request, the corner button handler runs even without a click,
                    // once per frame until the request is cleared.
                    if (Requests.pending != null) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        ClientUtils.onCornerButton((short) -12265);
                    }
                }
                int button = 1681711897 * Mouse.clickButton;
                int mouseX = -1469671121 * Mouse.clickX;
                int mouseY = -2008842241 * Mouse.clickY;
                // With no click this frame, the pointer's current position is used instead. That
                // lets the checkbox hover flags in state 2 follow the mouse.
                if (0 == button) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    mouseX = -333703105 * Mouse.currentX;
                    mouseY = 827915123 * Mouse.currentY;
                }
                if (!InputSettings.strictButtons) {
                    if (mode == 943190296) {
                        return;
                    }
                    // Button 4 is treated as button 1 unless strictButtons is set. All later tests
                    // only compare against 1.
                    if (4 == button) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        button = 1;
                    }
                }
                if (LoginScreen.state * -1062373165 == 0) {
                    if (mode == 943190296)
                        return;
                    // The keyboard queue is drained here even when nothing else in this state uses
                    // it, so old keys do not carry into the next state.
                    boolean enterPressed = false;
                    while (Keyboard.poll(319934987)) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (84 == 1930449729 * KeyEvents.keyCode) {
                            if (mode == 943190296)
                                return;
                            enterPressed = true;
                        }
                    }
                    // Two buttons share row y 291, at centerX-80 and centerX+80. Each has an
                    // inclusive hit box of ±75 by ±20 (151 by 41 px). With centerX 382, the left
                    // one spans x 227..377.
                    int buttonX = LoginScreen.centerX * 1723235133 - 80;
                    int buttonY = 291;
                    if (button == 1) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        // A hit on the left button opens a page in the browser but does not
                        // return, so the right-button test still runs in the same frame.
                        if (mouseX >= buttonX - 75) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseX <= buttonX + 75) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    Browser.open(new StringBuilder().append(Urls.base("secure", true, (byte) 20)).append("m=account-creation/g=oldscape/create_account_funnel.ws").toString(), true, false, -1107846037);
                                }
                            }
                        }
                    }
                    buttonX = 1723235133 * LoginScreen.centerX + 80;
                    // Single-pass loop: a hit on the right button breaks out to the flag checks
                    // below. Otherwise the frame ends unless key code 84 was seen in the drained
                    // keys.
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
                    // The world flags are checked in a fixed order: 0x2000000 first, then 4 (where
                    // 0x400 picks which text to show), then 0x400 alone. The first match shows a
                    // warning; if none match, the login form opens.
                    if ((client.worldFlags * -295549115 & 0x2000000) != 0) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        // The empty header is set so a header from an earlier warning does not
                        // stay on screen.
                        LoginScreen.header = "";
                        LoginScreen.line1 = Strings.warningOneLine1;
                        LoginScreen.line2 = Strings.warningOneLine2;
                        LoginScreen.line3 = Strings.warningOneLine3;
                        LoginScreen.state = 1537843035;
                        LoginLayout.refresh(1158823389);
                    } else if (0 != (-295549115 * client.worldFlags & 4)) {
                        if (mode == 943190296) {
                            throw new IllegalStateException();
                        }
                        if (0 != (client.worldFlags * -295549115 & 0x400)) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            LoginScreen.line1 = Strings.warningTwoLine1;
                            LoginScreen.line2 = Strings.warningTwoLine2;
                            LoginScreen.line3 = Strings.warningTwoLine3;
                        } else {
                            LoginScreen.line1 = Strings.warningThreeLine1;
                            LoginScreen.line2 = Strings.warningThreeLine2;
                            LoginScreen.line3 = Strings.warningThreeLine3;
                        }
                        LoginScreen.header = Strings.warningHeader;
                        LoginScreen.state = 1537843035;
                        LoginLayout.refresh(631870235);
                    } else if ((client.worldFlags * -295549115 & 0x400) != 0) {
                        if (mode == 943190296)
                            return;
                        LoginScreen.line1 = Strings.warningFourLine1;
                        LoginScreen.line2 = Strings.warningFourLine2;
                        LoginScreen.line3 = Strings.warningFourLine3;
                        LoginScreen.header = Strings.warningHeader;
                        LoginScreen.state = 1537843035;
                        LoginLayout.refresh(-1821703316);
                    } else
                        LoginFlow.showLoginForm(false, 1525095412);
                } else if (-1062373165 * LoginScreen.state == 1) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    // Key code 84 opens the login form and key code 13 returns to state 0. A queue
                    // holding both applies them in order, so the last one wins.
                    while (Keyboard.poll(319934987)) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        if (84 == 1930449729 * KeyEvents.keyCode) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            LoginFlow.showLoginForm(false, 1438520718);
                        } else if (13 == 1930449729 * KeyEvents.keyCode) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            LoginScreen.state = 0;
                        }
                    }
                    // Same paired-button layout as state 0, moved down to y 321. The left button
                    // opens the login form and the right returns to state 0.
                    int buttonX = LoginScreen.centerX * 1723235133 - 80;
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
                    buttonX = 1723235133 * LoginScreen.centerX + 80;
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
                                        LoginScreen.state = 0;
                                    }
                                }
                            }
                        }
                    }
                } else if (2 == LoginScreen.state * -1062373165) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    // Field rows are at y 253 and 268 and match any x. Each hit band runs from
                    // rowY-12 up to but not including rowY+2, so the bands 241..254 and 256..269
                    // do not overlap.
                    int rowY = 201;
                    rowY += 52;
                    if (button == 1) {
                        if (mode == 943190296)
                            return;
                        if (mouseY >= rowY - 12 && mouseY < rowY + 2) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            LoginScreen.activeField = 0;
                        }
                    }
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
                                LoginScreen.activeField = -681107129;
                            }
                        }
                    }
                    rowY += 15;
                    // The text link band is y 346..360 at any x. A hit shows the recovery message,
                    // changes state and ends the frame.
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
                                LoginMessages.set(Strings.recoveryLine1, Strings.recoveryLine2, Strings.recoveryLine3, (byte) 127);
                                LoginScreen.state = -900719417;
                                return;
                            }
                        }
                    }
                    // The login button is centered on centerX-80. The cancel button below is
                    // positioned from boxX instead.
                    int buttonX = LoginScreen.centerX * 1723235133 - 80;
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
                                // The trimmed username is stored back before the empty check. An
                                // empty password is checked without trimming.
                                LoginScreen.username = LoginScreen.username.trim();
                                if (LoginScreen.username.length() == 0) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    LoginMessages.set(Strings.emptyUsernameLine1, Strings.emptyUsernameLine2, Strings.emptyUsernameLine3, (byte) 127);
                                    return;
                                }
                                if (LoginScreen.password.length() == 0) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    LoginMessages.set(Strings.emptyPasswordLine1, Strings.emptyPasswordLine2, Strings.emptyPasswordLine3, (byte) 127);
                                    return;
                                }
                                // The connecting message is set before the login starts. The game
                                // state then moves to 20.
                                LoginMessages.set(Strings.connectingLine1, Strings.connectingLine2, Strings.connectingLine3, (byte) 127);
                                Connection.login(false, -1062614111);
                                Mouse.setGameState(20, 138043058);
                                return;
                            }
                        }
                    }
                    buttonX = (LoginScreen.boxX * 497255191) + 180 + 80;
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
                                    // Cancel returns to state 0 and clears both fields, the auth
                                    // code and its text, and re-checks the auth checkbox.
                                    LoginScreen.state = 0;
                                    LoginScreen.username = "";
                                    LoginScreen.password = "";
                                    AuthState.code = 0;
                                    AuthInput.text = "";
                                    LoginScreen.authCheckboxChecked = true;
                                }
                            }
                        }
                    }
                    buttonX = 1723235133 * LoginScreen.centerX - 117;
                    buttonY = 277;
                    // Hover flags are stored every frame, even with no click, so drawing can
                    // highlight the checkbox. The box is checkboxWidth by checkboxHeight, with the
                    // right and bottom edges excluded.
                    boolean hovered = (mouseX >= buttonX && mouseX < buttonX + 973416531 * UiMetrics.checkboxWidth && mouseY >= buttonY && mouseY < buttonY + Options.checkboxHeight * 1850992515);
                    LoginScreen.leftCheckboxHovered = hovered;
                    if (1 == button && LoginScreen.leftCheckboxHovered) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        LoginScreen.leftCheckboxChecked = !LoginScreen.leftCheckboxChecked;
                        // Unchecking the left box clears and saves the stored label. Checking it
                        // saves nothing.
                        if (!LoginScreen.leftCheckboxChecked) {
                            if (mode == 943190296)
                                return;
                            if (null != Game.options.label) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                Game.options.label = null;
                                OptionsStore.save(-1928252900);
                            }
                        }
                    }
                    buttonX = 1723235133 * LoginScreen.centerX + 24;
                    buttonY = 277;
                    hovered = (mouseX >= buttonX && mouseX < buttonX + UiMetrics.checkboxWidth * 973416531 && mouseY >= buttonY && mouseY < buttonY + 1850992515 * Options.checkboxHeight);
                    LoginScreen.rightCheckboxHovered = hovered;
                    if (1 == button && LoginScreen.rightCheckboxHovered) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        // The flipped flag is saved either way. Turning it off also clears the
                        // typed username and the stored label.
                        Game.options.locked = !Game.options.locked;
                        if (!Game.options.locked) {
                            LoginScreen.username = "";
                            Game.options.label = null;
                            LoginLayout.refresh(1348972338);
                        }
                        OptionsStore.save(-2025294852);
                    }
                    // Each queued key is matched against the allowed characters. The same
                    // usernameChars set also limits what the password field accepts.
                    while (Keyboard.poll(319934987)) {
                        boolean validChar = false;
                        for (int index = 0; index < LoginScreen.usernameChars.length(); index++) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (CharEvents.typedChar == LoginScreen.usernameChars.charAt(index)) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                validChar = true;
                                break;
                            }
                        }
                        // Key code 13 resets the form the same way the cancel button does,
                        // whichever field is active.
                        if (13 == 1930449729 * KeyEvents.keyCode) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            LoginScreen.state = 0;
                            LoginScreen.username = "";
                            LoginScreen.password = "";
                            AuthState.code = 0;
                            AuthInput.text = "";
                            LoginScreen.authCheckboxChecked = true;
                        } else if (0 == -705152905 * LoginScreen.activeField) {
                            if (85 == 1930449729 * KeyEvents.keyCode) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (LoginScreen.username.length() > 0) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    LoginScreen.username = LoginScreen.username.substring(0, LoginScreen.username.length() - 1);
                                }
                            }
                            // Key codes 84 and 80 both move focus to the password field. The typed
                            // character is still appended below if it is allowed.
                            if (84 == 1930449729 * KeyEvents.keyCode) {
                                LoginScreen.activeField = -681107129;
                            } else if (80 == 1930449729 * KeyEvents.keyCode) {
                                if (mode == 943190296) {
                                    throw new IllegalStateException();
                                }
                                LoginScreen.activeField = -681107129;
                            }
                            if (validChar) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                // The username is capped at 320 characters.
                                if (LoginScreen.username.length() < 320) {
                                    LoginScreen.username = LoginScreen.username + CharEvents.typedChar;
                                }
                            }
                        } else if (-705152905 * LoginScreen.activeField == 1) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (85 == 1930449729 * KeyEvents.keyCode && LoginScreen.password.length() > 0) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                LoginScreen.password = LoginScreen.password.substring(0, LoginScreen.password.length() - 1);
                            }
                            // Focus moves back to the username field before the submit check
                            // below. After a failed submit, the username field therefore stays
                            // active.
                            if (84 == 1930449729 * KeyEvents.keyCode) {
                                LoginScreen.activeField = 0;
                            } else if (80 == 1930449729 * KeyEvents.keyCode) {
                                if (mode == 943190296)
                                    return;
                                LoginScreen.activeField = 0;
                            }
                            // Key code 84 in the password field submits with the same checks and
                            // steps as the login button.
                            if (84 == 1930449729 * KeyEvents.keyCode) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                LoginScreen.username = LoginScreen.username.trim();
                                if (LoginScreen.username.length() == 0) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    LoginMessages.set(Strings.emptyUsernameLine1, Strings.emptyUsernameLine2, Strings.emptyUsernameLine3, (byte) 127);
                                    return;
                                }
                                if (LoginScreen.password.length() == 0) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    LoginMessages.set(Strings.emptyPasswordLine1, Strings.emptyPasswordLine2, Strings.emptyPasswordLine3, (byte) 127);
                                    return;
                                }
                                LoginMessages.set(Strings.connectingLine1, Strings.connectingLine2, Strings.connectingLine3, (byte) 127);
                                Connection.login(false, -1676541894);
                                Mouse.setGameState(20, -1371243967);
                                return;
                            }
                            if (validChar) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                // The password is capped at 20 characters.
                                if (LoginScreen.password.length() < 20) {
                                    LoginScreen.password = LoginScreen.password + CharEvents.typedChar;
                                }
                            }
                        }
                    }
                } else if (-1062373165 * LoginScreen.state == 3) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    // Two stacked buttons at boxX+180, y 276 and y 326, with the usual ±75 by ±20
                    // hit boxes. The upper one opens the login form, and the lower one shows the
                    // recovery message and changes state.
                    int buttonX = LoginScreen.boxX * 497255191 + 180;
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
                    buttonX = 497255191 * LoginScreen.boxX + 180;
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
                                        LoginMessages.set(Strings.recoveryLine1, Strings.recoveryLine2, Strings.recoveryLine3, (byte) 127);
                                        LoginScreen.state = -900719417;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } else if (4 == LoginScreen.state * -1062373165) {
                    // Submit button at boxX+100, y 321. The code must be exactly six characters
                    // before it is parsed.
                    int buttonX = 497255191 * LoginScreen.boxX + 180 - 80;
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
                                        AuthInput.text.trim();
                                        if (AuthInput.text.length() != 6) {
                                            if (mode == 943190296)
                                                throw new IllegalStateException();
                                            LoginMessages.set(Strings.invalidCodeLine1, Strings.invalidCodeLine2, Strings.invalidCodeLine3, (byte) 127);
                                            return;
                                        }
                                        // The parsed code is stored and the typed text cleared
                                        // before the login starts, so the text field is empty once
                                        // the request is on its way.
                                        AuthState.code = Integer.parseInt(AuthInput.text) * 1929086915;
                                        AuthInput.text = "";
                                        Connection.login(true, -72700836);
                                        LoginMessages.set(Strings.connectingLine1, Strings.connectingLine2, Strings.connectingLine3, (byte) 127);
                                        Mouse.setGameState(20, -186647522);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    if (1 == button) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        // The checkbox area spans x boxX+171..boxX+310 and y 263..296, inclusive,
                        // and toggles the auth checkbox.
                        if (mouseX >= 180 + 497255191 * LoginScreen.boxX - 9) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseX <= 130 + (180 + 497255191 * LoginScreen.boxX)) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (mouseY >= 263 && mouseY <= 296)
                                    LoginScreen.authCheckboxChecked = !LoginScreen.authCheckboxChecked;
                            }
                        }
                    }
                    // The link area spans x boxX+146..boxX+214 and y 351..363, inclusive, and
                    // opens a page in the browser.
                    if (1 == button && mouseX >= 180 + LoginScreen.boxX * 497255191 - 34) {
                        if (mode == 943190296)
                            return;
                        if (mouseX <= 497255191 * LoginScreen.boxX + 180 + 34) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (mouseY >= 351 && mouseY <= 363)
                                Browser.open(new StringBuilder().append(Urls.base("secure", true, (byte) 20)).append("m=totp-authenticator/disableTOTPRequest").toString(), true, false, -1183745448);
                        }
                    }

                    // Cancel resets to state 0 and clears the credentials and code. It shares
                    // buttonY 321 with the submit button.
                    buttonX = 497255191 * LoginScreen.boxX + 180 + 80;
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
                                    LoginScreen.state = 0;
                                    LoginScreen.username = "";
                                    LoginScreen.password = "";
                                    AuthState.code = 0;
                                    AuthInput.text = "";
                                }
                            }
                        }
                    }
                    while (Keyboard.poll(319934987)) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        boolean validChar = false;
                        // Only characters in codeChars can be typed into the code. Input stops at
                        // six characters.
                        for (int index = 0; index < LoginScreen.codeChars.length(); index++) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (CharEvents.typedChar == LoginScreen.codeChars.charAt(index)) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                validChar = true;
                                break;
                            }
                        }
                        // Key code 13 resets to state 0 with the same fields cleared as the cancel
                        // button.
                        if (1930449729 * KeyEvents.keyCode == 13) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            LoginScreen.state = 0;
                            LoginScreen.username = "";
                            LoginScreen.password = "";
                            AuthState.code = 0;
                            AuthInput.text = "";
                        } else {
                            if (85 == 1930449729 * KeyEvents.keyCode) {
                                if (mode == 943190296)
                                    return;
                                if (AuthInput.text.length() > 0) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    AuthInput.text = AuthInput.text.substring(0, AuthInput.text.length() - 1);
                                }
                            }
                            // Key code 84 submits with the same six-character check and steps as
                            // the submit button.
                            if (84 == 1930449729 * KeyEvents.keyCode) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                AuthInput.text.trim();
                                if (AuthInput.text.length() != 6) {
                                    if (mode == 943190296)
                                        return;
                                    LoginMessages.set(Strings.invalidCodeLine1, Strings.invalidCodeLine2, Strings.invalidCodeLine3, (byte) 127);
                                    return;
                                }
                                AuthState.code = 1929086915 * Integer.parseInt(AuthInput.text);
                                AuthInput.text = "";
                                Connection.login(true, 293509734);
                                LoginMessages.set(Strings.connectingLine1, Strings.connectingLine2, Strings.connectingLine3, (byte) 127);
                                Mouse.setGameState(20, 571937168);
                                return;
                            }
                            if (validChar) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                if (AuthInput.text.length() < 6) {
                                    if (mode == 943190296)
                                        throw new IllegalStateException();
                                    AuthInput.text = AuthInput.text + CharEvents.typedChar;
                                }
                            }
                        }
                    }
                } else if (-1062373165 * LoginScreen.state == 5) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    // The left button submits the recovery request. The right button, or key code
                    // 13, goes back to the login form.
                    int buttonX = 180 + 497255191 * LoginScreen.boxX - 80;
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
                                    Recovery.submit(1543629382);
                                    return;
                                }
                            }
                        }
                    }
                    buttonX = 80 + (180 + LoginScreen.boxX * 497255191);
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
                                    LoginFlow.showLoginForm(true, 1248464352);
                                }
                            }
                        }
                    }
                    while (Keyboard.poll(319934987)) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        boolean validChar = false;
                        for (int index = 0; index < LoginScreen.usernameChars.length(); index++) {
                            if (mode == 943190296)
                                throw new IllegalStateException();
                            if (CharEvents.typedChar == LoginScreen.usernameChars.charAt(index)) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                validChar = true;
                                break;
                            }
                        }
                        if (13 == 1930449729 * KeyEvents.keyCode) {
                            LoginFlow.showLoginForm(true, 541696326);
                        } else {
                            if (85 == 1930449729 * KeyEvents.keyCode) {
                                if (mode == 943190296)
                                    return;
                                if (LoginScreen.username.length() > 0)
                                    LoginScreen.username = LoginScreen.username.substring(0, LoginScreen.username.length() - 1);
                            }
                            // Key code 84 submits the same way as the left button and ends the
                            // frame.
                            if (84 == 1930449729 * KeyEvents.keyCode) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                Recovery.submit(1611529761);
                                return;
                            }
                            // Same allowed characters and 320-character cap as the username field
                            // in state 2.
                            if (validChar && LoginScreen.username.length() < 320) {
                                if (mode == 943190296)
                                    throw new IllegalStateException();
                                LoginScreen.username = LoginScreen.username + CharEvents.typedChar;
                            }
                        }
                    }
                } else if (-1062373165 * LoginScreen.state == 6) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    // Key code 84 or 13 returns to the login form.
                    while (Keyboard.poll(319934987)) {
                        if (mode == 943190296)
                            return;
                        if (84 == 1930449729 * KeyEvents.keyCode || 13 == 1930449729 * KeyEvents.keyCode) {
                            if (mode == 943190296)
                                return;
                            LoginFlow.showLoginForm(true, 893525518);
                        }
                    }
                    int buttonY = 321;
                    // Any click in the band y 301..341 returns to the login form, whatever the x.
                    if (1 == button && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                        if (mode == 943190296)
                            throw new IllegalStateException();
                        LoginFlow.showLoginForm(true, 1158459435);
                    }
                } else if (7 == -1062373165 * LoginScreen.state) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    // The left button opens a page in the browser, shows the browser message and
                    // changes state. The right button returns to the login form.
                    int buttonX = 180 + LoginScreen.boxX * 497255191 - 80;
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
                                    Browser.open(new StringBuilder().append(Urls.base("secure", true, (byte) 20)).append("m=dob/set_dob.ws").toString(), true, false, -2135825175);
                                    LoginMessages.set(Strings.browserLine1, Strings.browserLine2, Strings.browserLine3, (byte) 127);
                                    LoginScreen.state = 637123618;
                                    return;
                                }
                            }
                        }
                    }
                    buttonX = LoginScreen.boxX * 497255191 + 180 + 80;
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

                } else if (8 == -1062373165 * LoginScreen.state) {
                    if (mode == 943190296)
                        throw new IllegalStateException();
                    // Same layout as state 7. The left button opens a different page, shows the
                    // browser message and changes state, and the right button returns to the login
                    // form.
                    int buttonX = 180 + LoginScreen.boxX * 497255191 - 80;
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
                                        Browser.open("https://www.publisher.example/terms/privacy/#eight", true, false, -1935527203);
                                        LoginMessages.set(Strings.browserLine1, Strings.browserLine2, Strings.browserLine3, (byte) 127);
                                        LoginScreen.state = 637123618;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    buttonX = 80 + (LoginScreen.boxX * 497255191 + 180);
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
            // ErrorReporter.wrap with a label string.
            throw SoundMixer.wrapError(runtimeexception, new StringBuilder().append("gv.i(").append(')').toString());
        }
    }
}
