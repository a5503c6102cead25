/**
 * Holds one scaled int per instance, with ZERO and ONE built from 0 and 1, and two static routines
 * that read client-wide state. updateNearbyPlayers walks client.actorIndices into client.actors
 * and passes each actor that clears its chain of checks to MapRegion.renderer.addEntity, stamping
 * client.tileDrawCycles along the way. resolveRegionValue reads client.nodeTable by a long key
 * built from a ModelDefinition and falls back to a field of that definition. Both routines rethrow
 * any RuntimeException through SoundMixer.wrapError with a short tag, and both test an extra
 * parameter, marker or ignored, that can make them stop early or throw.
 */
public class PlayerUpdater {

    static int lastPlayerIndex;
    static final PlayerUpdater ONE = new PlayerUpdater(1);
    final int value;
    static final int TILE_SPAN = 26;
    static Archive2 sharedRef;
    static final PlayerUpdater ZERO = new PlayerUpdater(0);

    /**
     * Adds to the renderer every non-null, ready, usable actor whose definition.mirrored equals
     * fetchDefinitions and whose tile is within 0..103 on both axes. Any marker other than
     * -1818336157 throws or returns at the first check.
     */
    static final void updateNearbyPlayers(boolean fetchDefinitions, int marker) {
        try {
            // The bound is recomputed on each iteration from client.actorCount. Entries of
            // client.actorIndices give slots in client.actors, and empty slots are skipped.
            for (int index = 0; index < client.actorCount * -931637927; index++) {
                if (marker != -1818336157) {
                    throw new IllegalStateException();
                }

                Creature actor = client.actors[client.actorIndices[index]];

                if (actor != null) {
                    if (marker != -1818336157) {
                        return;
                    }

                    if (actor.checkAvailable((byte) 5)) {
                        if (marker != -1818336157) {
                            return;
                        }

                        if (fetchDefinitions == actor.definition.mirrored) {
                            if (marker != -1818336157) {
                                throw new IllegalStateException();
                            }

                            if (actor.definition.hasModel(981349968)) {
                                if (marker != -1818336157) {
                                    throw new IllegalStateException();
                                }

                                // Shifting right by 7 gives 128 units per tile. A value of 6464
                                // gives tile 50 with remainder 6464 & 0x7f = 64, which is the
                                // centred case tested below.
                                int tileX = -353812825 * actor.index >> 7;
                                int tileY = actor.minLevel * -135314995 >> 7;

                                if (tileX >= 0) {
                                    if (marker != -1818336157) {
                                        return;
                                    }

                                    if (tileX < 104) {
                                        if (marker != -1818336157) {
                                            throw new IllegalStateException();
                                        }

                                        if (tileY >= 0 && tileY < 104) {
                                            if (marker != -1818336157) {
                                                return;
                                            }

                                            // The per-tile stamp check applies only when this size
                                            // test equals 1 and both remainders are 64. Other
                                            // actors that pass the range checks are added without
                                            // it.
                                            if (1 == 808497001 * actor.targetLevel) {
                                                if (marker != -1818336157) {
                                                    return;
                                                }

                                                if ((-353812825 * actor.index & 0x7f) == 64) {
                                                    if (marker != -1818336157) {
                                                        throw new IllegalStateException();
                                                    }

                                                    // Only one centred single-tile actor is added per tile each pass.
                                                    if (64 == (-135314995 * actor.minLevel & 0x7f)) {
                                                        // An equal stamp means an actor on this tile was
                                                        // already added for the current animationCycle, so
                                                        // continue moves on to the next index.
                                                        if (client.tileDrawCycles[tileX][tileY] == client.animationCycle * -1388927477) {
                                                            if (marker != -1818336157) {
                                                                return;
                                                            }

                                                            continue;
                                                        }

                                                        client.tileDrawCycles[tileX][tileY] = -1388927477 * client.animationCycle;
                                                    }
                                                }
                                            }

                                            boolean allowed;

                                            // allowed simply carries castsShadow into packKey.
                                            if (actor.definition.castsShadow) {
                                                if (marker != -1818336157) {
                                                    throw new IllegalStateException();
                                                }

                                                allowed = true;
                                            } else {
                                                allowed = false;
                                            }

                                            // The key combines the actor's slot from actorIndices
                                            // with allowed, and it goes to addEntity along with
                                            // the actor.
                                            long packed = RsaKeys.packKey(0, 0, 1, allowed, client.actorIndices[index], 1718101746);
                                            // lastRenderCycle is stamped only for actors actually handed
                                            // to the renderer.
                                            actor.lastRenderCycle = client.cycle * -1533194773;
                                            // The actor's two coordinates and the loginFlags plane
                                            // pass straight through. interpolateHeight is sampled
                                            // at the coordinates shifted by 204200512 *
                                            // targetLevel - 64, and the argument after it adds 60
                                            // to that shift.
                                            MapRegion.renderer.addEntity(-1440413395 * ScriptCommands.loginFlags, -353812825 * actor.index, actor.minLevel * -135314995,
                                                    TileArea.interpolateHeight(204200512 * actor.targetLevel - 64 + actor.index * -353812825,
                                                            -135314995 * actor.minLevel + (actor.targetLevel * 204200512 - 64),
                                                            ScriptCommands.loginFlags * -1440413395, -454316361),
                                                    204200512 * actor.targetLevel - 64 + 60, actor, 1566108753 * actor.countB, packed,
                                                    actor.rotates);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException exception) {
            // A RuntimeException from any call in the loop, such as one from a null definition,
            // leaves here wrapped with the tag c.gz.
            throw SoundMixer.wrapError(exception, "c.gz(" + ')');
        }
    }

    PlayerUpdater(int value) {
        try {
            // value keeps the scaled product, so ZERO holds 0 and ONE holds 757060593.
            this.value = 757060593 * value;
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, "c.<init>(" + ')');
        }
    }

    /**
     * Returns the value of the node table entry keyed by keySalt in the upper 32 bits and typeCode
     * in the lower, or the definition's bitsA when there is no entry. An ignored value of 8 or
     * more throws, but only when an entry exists.
     */
    static int resolveRegionValue(ModelDefinition definition, byte ignored) {
        try {
            // The typeCode product is an int that widens with sign extension before the add, so a
            // negative low half takes 1 from the high half. A low product of -1 with a keySalt
            // part of 5 gives (5 << 32) - 1.
            ClientNode node = (ClientNode) client.nodeTable.lookup(definition.typeCode * 254280843
                    + ((long) (definition.keySalt * 231011067) << 32));

            if (null != node) {
                if (ignored >= 8) {
                    throw new IllegalStateException();
                }

                return node.value;
            } else {
                return definition.bitsA * -223120991;
            }
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, "c.jr(" + ')');
        }
    }
}
