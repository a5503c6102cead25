/**
 * Serves as a TextCodec whose checkStart, checkEnd and process all test whether a (y, x) pair
 * equals the scaled scrollY and width, alongside a set of static client routines. These routines
 * copy a byte array, pick the username masked or plain by a settings flag, and reset the option
 * arrays to one default entry. They also set worldSelectShown after a model load, drop
 * title-screen assets once, and step an entity's position for the current client.cycle before
 * handing it to EntityOrder and EntitySync. Every method except the two checks and the constructor
 * rethrows a RuntimeException through SoundMixer.wrapError with a tag.
 */
public class SessionStateManager extends TextCodec {

    static Archive2 cachedLoader;
    static final int MAX_RETRIES = 8;

    @Override
    protected boolean checkEnd(int ignored, int y, int x, CollisionMap collisionMap) {
        // True only for the exact target: both y and x must match, so a cell one step away returns
        // false. checkStart gives the same answer.
        return y == scrollY * 272064631 && x == 356397509 * width;
    }

    @Override
    protected boolean checkStart(int ignored, int y, int x, CollisionMap collisionMap) {
        return y == scrollY * 272064631 && x == 356397509 * width;
    }

    @Override
    protected boolean process(int ignored, int y, int x, CollisionMap collisionMap, byte termination) {
        // Gives the same answer as checkStart, except that termination 8 throws once y matches.
        // With a different y, termination 8 still returns false.
        try {
            if (y == scrollY * 272064631) {
                if (termination == 8) {
                    throw new IllegalStateException();
                }

                if (x == 356397509 * width) {
                    if (termination == 8) {
                        throw new IllegalStateException();
                    }

                    return true;
                }
            }

            return false;
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, "bz.z(" + ')');
        }
    }

    static byte[] copyBytes(byte[] input, byte ignored) {
        try {
            // A null input fails here with a NullPointerException, which leaves wrapped; an empty
            // input gives a new empty array.
            int length = input.length;
            byte[] result = new byte[length];
            System.arraycopy(input, 0, result, 0, length);

            return result;
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, "bz.b(" + ')');
        }
    }

    static String getHostName(int ignored) {
        try {
            // Returns ClientState.username itself when settings.locked is false, and otherwise the
            // result of ConfigReader.maskCharacters on it.
            return ObjectDef.settings.locked ? ConfigReader.maskCharacters(ClientState.username, (short) 28003) : ClientState.username;
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, "bz.l(" + ')');
        }
    }

    static void resetClientState(int ignored) {
        try {
            // Clears the option count and closes the list, then makes slot 0 a default entry:
            // FontStyle.defaultLabel, an empty target, opcode 1006 and priority false.
            client.menuOptionCount = 0;
            client.menuOpen = false;
            client.optionActions[0] = FontStyle.defaultLabel;
            client.optionTargets[0] = "";
            client.optionOpcodes[0] = 1006;
            client.optionPriorities[0] = false;
            client.menuOptionCount = -1877704221;
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, "bz.hg(" + ')');
        }
    }

    /**
     * This method only sets the flag. A failed load leaves ClientState.worldSelectShown as it was.
     */
    static void markSessionReady(short ignored) {
        try {
            // The loadModels result alone decides the flag, and an exception from it is wrapped
            // with the tag bz.r.
            if (ModelHeader.loadModels(1218832541)) {
                ClientState.worldSelectShown = true;
            }
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, "bz.r(" + ')');
        }
    }

    static void clearSessionState(int ignored) {
        try {
            // Guarded by titleLoaded, so a second call does nothing until titleLoaded is true
            // again.
            if (!ClientState.titleLoaded) {
                return;
            }

            // Dropping these references lets the sprites and buffers be reclaimed once nothing
            // else refers to them.
            ClientState.leftBackground = null;
            ClientState.rightBackground = null;
            ClientState.logo = null;
            ClientState.loginBoxSprite = null;
            ClientState.buttonSprite = null;
            ClientState.checkedSprite = null;
            FrameTable.layerCache = null;
            Constants.sharedCache = null;
            ClientState.runeSprites = null;
            LoginAssets.worldBackgrounds = null;
            ScriptCommands.cachedArchives = null;
            AudioConstants.buffers = null;
            MapRegion.tileLayers = null;
            CacheEntry2.checkedHoverSprite = null;
            ScriptOpcodes.scratchBuffer = null;
            SignalMath.scratch = null;
            CacheUtil.counters = null;
            FirePalette.current = null;
            ByteBlob.tempKeys = null;
            PlayerSync.tempIndices = null;
            FlameBuffer.heat = null;
            RsaKeys.keyIndexes = null;
            PaletteUtil.resetState(2, 758911181);
            SoundSourceMixer.sendHandshake(true, 171142550);
            // Cleared last, so if resetState or sendHandshake throws, titleLoaded stays true and a
            // later call repeats the whole release.
            ClientState.titleLoaded = false;
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, "bz.u(" + ')');
        }
    }

    static final void updateEntityPosition(SlotScheduler entry, int ignored, int guard) {
        try {
            // There are three movement cases by client.cycle. Before the depth deadline, the
            // position moves a share of the remaining distance; up to tickRate, Context.moveActor
            // runs; after that, TileMaskTable.updateMovement runs.
            if (entry.depth * -554628483 > 181352847 * client.cycle) {
                if (guard <= -101317535) {
                    throw new IllegalStateException();
                }

                int span = -554628483 * entry.depth - client.cycle * 181352847;
                int endX = entry.delay * -1662502784 + 204200512 * entry.targetLevel;
                int endY = entry.width * 1855121280 + 204200512 * entry.targetLevel;
                // Each call covers (end - current) / span of the gap, so 640 units left with 5
                // cycles to go moves 128. Integer division truncates toward zero, and when span is
                // 1 the whole gap is covered.
                entry.index += (endX - -353812825 * entry.index) / span * 1306298647;
                entry.minLevel += -1397255419 * ((endY - entry.minLevel * -135314995) / span);
                entry.counterC = 0;
                entry.group = entry.maxSize * 1614152963;
            } else if (-1704660021 * entry.tickRate >= 181352847 * client.cycle) {
                if (guard <= -101317535) {
                    throw new IllegalStateException();
                }

                Context.moveActor(entry, (byte) -41);
            } else {
                TileMaskTable.updateMovement(entry, (byte) -96);
            }

            checkBounds:
            {
                // The entity stays put only when both coordinates lie in 128..13183, which is
                // tiles 1 to 102 at 128 units each; anything else falls through to the reset
                // below.
                if (-353812825 * entry.index >= 128) {
                    if (guard <= -101317535) {
                        throw new IllegalStateException();
                    }

                    if (-135314995 * entry.minLevel >= 128) {
                        if (guard <= -101317535) {
                            throw new IllegalStateException();
                        }

                        if (-353812825 * entry.index < 13184) {
                            if (guard <= -101317535) {
                                return;
                            }

                            if (-135314995 * entry.minLevel < 13184) {
                                break checkBounds;
                            }

                            if (guard <= -101317535) {
                                return;
                            }
                        }
                    }
                }

                // Outside that range the movement timers are zeroed, and the entity snaps to the
                // first entries of queueSlots and slotCounts, offset by targetLevel.
                entry.seed = 2137248615;
                entry.totalTicks = 937363593;
                entry.depth = 0;
                entry.tickRate = 0;
                entry.index = 1589435328 * entry.targetLevel + entry.queueSlots[0] * -297497728;
                entry.minLevel = entry.slotCounts[0] * 1539932800 + entry.targetLevel * 1861092160;
                entry.resetCounters(2028787845);
            }

            // The local player gets a tighter range, 1536..11775, which is tiles 12 to 91. Inside
            // it, the player is moved, synced and returns; outside it, the player is snapped the
            // same way and then reaches the shared move and sync at the end.
            if (ComparatorByOrder.localPlayer == entry) {
                if (guard <= -101317535) {
                    throw new IllegalStateException();
                }

                if (entry.index * -353812825 >= 1536) {
                    if (guard <= -101317535) {
                        throw new IllegalStateException();
                    }

                    if (-135314995 * entry.minLevel >= 1536) {
                        if (guard <= -101317535) {
                            return;
                        }

                        if (-353812825 * entry.index < 11776) {
                            if (guard <= -101317535) {
                                return;
                            }

                            if (-135314995 * entry.minLevel < 11776) {
                                EntityOrder.moveActor(entry, -1623829882);
                                EntitySync.syncEntity(entry, 1542414635);
                                return;
                            }

                            if (guard <= -101317535) {
                                throw new IllegalStateException();
                            }
                        }
                    }
                }

                entry.seed = 2137248615;
                entry.totalTicks = 937363593;
                entry.depth = 0;
                entry.tickRate = 0;
                entry.index = -297497728 * entry.queueSlots[0] + 1589435328 * entry.targetLevel;
                entry.minLevel = entry.targetLevel * 1861092160 + entry.slotCounts[0] * 1539932800;
                entry.resetCounters(2028787845);
            }

            // Other entities, and a snapped local player, are moved and synced here.
            EntityOrder.moveActor(entry, -1623829882);
            EntitySync.syncEntity(entry, 1542414635);
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, "bz.fv(" + ')');
        }
    }

    SessionStateManager() {
        super();
    }
}
