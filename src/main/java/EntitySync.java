/**
 * Decodes a per-cycle actor synchronisation packet and steps actor and model animation state.
 * syncEntities reads a bit-packed section from the connection's buffer that keeps, moves or drops
 * each tracked actor. It then reads byte-aligned update blocks from the given reader for the
 * flagged actors, nulls the dropped ones, and checks both the packet length and the surviving
 * index list. updateSprites walks a ModelDefinition array, recursing into models linked through
 * keySalt, and advances frame and rotation state for one model kind; syncEntity steps one actor's
 * sequences by a cycle. They share state through static client fields such as cycle, actors,
 * actorIndices and the removal and update lists.
 */
public class EntitySync extends BaseCodec {
   static final int VERSION_KEY = 19136776;
   byte[] buffer;
   int index;
   SectorStore gameState;
   Archive2 cache;
   static final int PRIORITY_LEVEL = 2;
   static int frameCounter;

   EntitySync() {
   }

   /**
    * Must run with mode above 2, since every guard throws or returns early otherwise. Actor
    * movement bits come from client.connection.cache, while update blocks and the final length
    * check use reader. Every flag is read in the order of the previous actorIndices list, so that
    * list must match what the sender last sent.
    */
   static final void syncEntities(boolean flag, BitBuffer reader, byte mode) {
    try {
    // Both lists are rebuilt from scratch for each packet, so entries from an earlier call are
    // never processed again.
    client.removalCount = 0;
    client.updateCount = 0;

    // block reuse helpers
    Creature actor = null;
    // These locals are reused across all three passes below rather than declared per loop.
    int id = -1, idx = -1;

    // --- queue indexes beyond the new count for removal ---
    BitBuffer bits = client.connection.cache;
    bits.markBitPosition(-1583313616);
    // An 8-bit count caps the number of tracked actors in one packet at 255.
    int count = bits.readBits(8, 191601900);

    // Actors beyond the new count are queued for removal. For example, with 10 actors tracked
    // before and count 7, the indices at list positions 7, 8 and 9 go into removalIndices.
    if (count < -931637927 * client.actorCount) {
        for (int i = count; i < -931637927 * client.actorCount; ++i) {
            // Advances removalCount and writes into the slot just below its new value, appending
            // idx to the end of the list; the same pattern appends to actorIndices and
            // updateIndices below.
            client.removalIndices[(client.removalCount -= 807396097) * 668394239 - 1] = client.actorIndices[i];
        }
    }

    // The sender may only shrink or keep the list here and never grow it, so a larger count aborts
    // the whole packet.
    if (count > -931637927 * client.actorCount) {
        if (mode <= 2) throw new IllegalStateException();
        throw new RuntimeException("");
    }

    // The surviving indices are written back into actorIndices from position 0, compacting out
    // actors that are removed.
    client.actorCount = 0;

    // --- process entities ---
    for (int i = 0; i < count; ++i) {
        if (mode <= 2) throw new IllegalStateException();
        // Position i of the old list corresponds to the i-th flag in the bit stream.
        idx = client.actorIndices[i];
        actor = client.actors[idx];

        // 0: unchanged, otherwise a 2-bit update type follows
        if (bits.readBits(1, 210645150) == 0) {
            if (mode <= 2) throw new IllegalStateException();

            // Stamping lastUpdateCycle with the current cycle is what spares this actor in the
            // removal pass at the end.
            client.actorIndices[(client.actorCount += 1631101673) * -931637927 - 1] = idx;
            actor.lastUpdateCycle = -1245334751 * client.cycle;
            continue;
        }

        // The 2-bit type selects one case: 0 keeps the actor with an update block, 1 queues one
        // step, 2 queues two steps, and 3 drops the actor.
        int iu1 = bits.readBits(2, 12493025);
        if (0 == iu1) {
            if (mode <= 2) throw new IllegalStateException();
            client.actorIndices[(client.actorCount += 1631101673) * -931637927 - 1] = idx;
            actor.lastUpdateCycle = client.cycle * -1245334751;
            // Type 0 always queues an update block for this actor, unlike types 1 and 2, where a
            // trailing bit decides.
            client.updateIndices[(client.updateCount += 2147112407) * -1812959769 - 1] = idx;

        } else if (1 == iu1) {
            if (mode <= 2) throw new IllegalStateException();
            client.actorIndices[(client.actorCount += 1631101673) * -931637927 - 1] = idx;
            actor.lastUpdateCycle = client.cycle * -1245334751;
            // A 3-bit value from 0 to 7 is handed to queueStep together with fixed byte arguments.
            actor.queueStep(bits.readBits(3, -951165415), (byte) 1, (byte) 0x46);

            // A set trailing bit means an update block for this actor follows in reader.
            if (1 == bits.readBits(1, 291093848)) {
                if (mode <= 2) throw new IllegalStateException();
                client.updateIndices[(client.updateCount += 2147112407) * -1812959769 - 1] = idx;
            }

        } else if (2 == iu1) {
            if (mode <= 2) throw new IllegalStateException();
            client.actorIndices[(client.actorCount += 1631101673) * -931637927 - 1] = idx;
            actor.lastUpdateCycle = client.cycle * -1245334751;

            // Two 3-bit values are read in sequence and queued as two consecutive steps.
            actor.queueStep(bits.readBits(3, 2113127905), (byte) 2, (byte) 0x7f);
            actor.queueStep(bits.readBits(3, -104730984), (byte) 2, (byte) 0x40);

            if (1 == bits.readBits(1, 1911562463)) {
                if (mode <= 2) throw new IllegalStateException();
                client.updateIndices[(client.updateCount += 2147112407) * -1812959769 - 1] = idx;
            }

        } else if (iu1 == 3) {
            // A removed actor is neither re-added to actorIndices nor stamped, so the removal pass
            // will null its slot.
            client.removalIndices[(client.removalCount -= 807396097) * 668394239 - 1] = idx;
        }
    }

    // --- parse update blocks ---
    TileScene.readRegionPacket(flag, reader, 993240466);

    // Update blocks appear in reader in the same order in which indices were appended to
    // updateIndices.
    for (int i = 0; i < client.updateCount * -1812959769; ++i) {
        if (mode <= 2) throw new IllegalStateException();
        id = client.updateIndices[i];
        actor = client.actors[id];
        // Each set bit in this mask selects one block. The blocks are read in the fixed order 4,
        // 1, 0x40, 8, 0x10, 0x20, 2, and that order must match the writer or every later read is
        // misaligned.
        int maskMain = reader.readUnsignedByte(-856667001);

        // Block 4 holds a spot graphic id followed by a packed int carrying height and start
        // delay.
        if (0 != (maskMain & 4)) {
            if (mode <= 2) throw new IllegalStateException();
            actor.totalTicks = reader.readUnsignedShortAlt((byte) 0x56) * -937363593;

            // The high 16 bits become graphicHeight and the low 16 bits are added to the current
            // cycle as the start. For example, 0x00640005 gives height 100, starting 5 cycles from
            // now.
            int packed = reader.readIntBE(-1330345666);
            actor.graphicHeight = (packed >> 16) * -834210659;
            actor.graphicStartCycle = -940692591 * (181352847 * client.cycle + (packed & 0xffff));
            actor.graphicFrame = 0;
            actor.graphicFrameCycle = 0;
            // When the start lies in the future, graphicFrame gets a preset value instead of the 0
            // just stored; syncEntity only plays the graphic once its start cycle is reached.
            if ((actor.graphicStartCycle * -186780303) > (181352847 * client.cycle)) {
                if (mode <= 2) return;
                actor.graphicFrame = 2134429637;
            }
            // Id 65535 means no graphic, so the field is reset to its empty value.
            if ((actor.totalTicks * -713878969) == 65535) {
                if (mode <= 2) throw new IllegalStateException();
                actor.totalTicks = 937363593;
            }
        }

        // Block 1 turns the actor to face a tile. The tile coordinates are made relative to the
        // region base, scaled by 64, and subtracted from the actor's scene position.
        if ((maskMain & 1) != 0) {
            if (mode <= 2) return;
            int ox = reader.readShortOffset(0);
            int oy = reader.readShortOffset(0);
            int dx = (actor.index * -353812825) - (ox - 701830261 * Camera.baseX - 701830261 * Camera.baseX) * 64;
            int dy = (actor.minLevel * -135314995) - 64 * (oy - 2118745709 * client.baseY - 2118745709 * client.baseY);
            // When both offsets are zero, atan2 gives no usable direction and the current facing
            // in group is left alone.
            if (dx == 0) {
                if (mode <= 2) throw new IllegalStateException();
                if (0 != dy) {
                    // Multiplying radians by 325.949, which is 2048 divided by 2π, gives an angle
                    // in 2048 units per full turn, and & 2047 wraps it into 0–2047.
                    actor.group = ((int) (Math.atan2(dx, dy) * 325.949D) & 2047) * -126253385;
                }
            } else {
                actor.group = ((int) (Math.atan2(dx, dy) * 325.949D) & 2047) * -126253385;
            }
        }

        // Block 0x40 carries two counted lists: entries passed to addSlotWithDelay, then entries
        // keyed by id that are added, updated or removed.
        if ((maskMain & 0x40) != 0) {
            if (mode <= 2) throw new IllegalStateException();
            int g;
            int n;
            int kind;
            int slot;
            int slotB;
            int slotC;

            // A count of zero skips the first list entirely; the byte is read with the Neg variant
            // of the reader.
            n = reader.readUnsignedByteNeg(-1571337118);
            if (n > 0) {
                if (mode <= 2) throw new IllegalStateException();
                for (g = 0; g < n; ++g) {
                    if (mode <= 2) throw new IllegalStateException();
                    slot = -1;
                    slotB = -1;
                    slotC = -1;

                    // A kind of 32767 marks an extended entry that carries a real kind and three
                    // slot values. A kind of 32766 becomes -1 with no extra values, and any other
                    // kind carries just slotB.
                    kind = reader.readShortSmart((short) -20239);

                    if (kind == 32767) {
                        kind = reader.readShortSmart((short) 6230);
                        slotB = reader.readShortSmart((short) 18187);
                        slot = reader.readShortSmart((short) -12969);
                        slotC = reader.readShortSmart((short) -8882);
                    } else if (kind != 32766) {
                        slotB = reader.readShortSmart((short) 5633);
                    } else {
                        kind = -1;
                    }

                    // Every entry, whatever its form, ends with one more value that is passed with
                    // the current cycle.
                    int extra = reader.readShortSmart((short) 29231);
                    actor.addSlotWithDelay(kind, slotB, slot, slotC, client.cycle * 181352847, extra, (byte) 44);
                }
            }

            n = reader.readUnsignedByteNeg(706005735);
            if (n > 0) {
                if (mode <= 2) throw new IllegalStateException();
                for (g = 0; g < n; ++g) {
                    if (mode <= 2) throw new IllegalStateException();
                    id = reader.readShortSmart((short) 2966);
                    int barType = reader.readShortSmart((short) 21428);

                    // A barType of 32767 removes entry id from the actor. Any other value carries
                    // slot and dataA, plus dataB only when barType is positive; otherwise dataB
                    // repeats dataA.
                    if (barType != 32767) {
                        if (mode <= 2) return;
                        slot = reader.readShortSmart((short) -8440);
                        int dataA = reader.readShortSmart((short) 0);
                        int dataB;
                        if (barType > 0) {
                            if (mode <= 2) throw new IllegalStateException();
                            dataB = reader.readShortSmart((short) 0);
                        } else {
                            dataB = dataA;
                        }

                        actor.addOrUpdateEntry(id, client.cycle * 181352847, barType, slot, dataA, dataB, 409078602);
                    } else {
                        actor.removeEntryD(id, -1135645906);
                    }
                }
            }
        }

        // Block 8 replaces the actor's definition by id and copies nine of its fields onto the
        // actor, overwriting any earlier values.
        if ((maskMain & 8) != 0) {
            if (mode <= 2) throw new IllegalStateException();
            actor.definition = LocDefinition2.getDefinition(reader.readUnsignedShort(1707723590));
            actor.targetLevel = actor.definition.rotation * 765920401;
            actor.mask = actor.definition.brightness * 2098229155;
            actor.rate = actor.definition.sizeX * -67587589;
            actor.maxLevel = actor.definition.offsetX * -1338506029;
            actor.sequence = actor.definition.offsetY * -502132831;
            actor.threshold = actor.definition.offsetZ * -1423985587;
            actor.lastIndex = actor.definition.animationId * 1188237567;
            actor.baseY = actor.definition.modelHeight * -218479771;
            actor.baseZ = actor.definition.sizeY * -929598123;
        }

        // Block 0x10 sets stamp2, and 65535 resets it to its empty value, in the same way as the
        // graphic id above.
        if (0 != (maskMain & 0x10)) {
            if (mode <= 2) throw new IllegalStateException();
            actor.stamp2 = reader.readShortOffset(0) * -2036959069;
            if ((actor.stamp2 * 1120664331) == 65535) {
                if (mode <= 2) throw new IllegalStateException();
                actor.stamp2 = 2036959069;
            }
        }

        // Block 0x20 carries an animation id, where 65535 stands for -1, and a delay byte stored
        // in lastValue, which syncEntity counts down before playing the sequence.
        if ((maskMain & 0x20) != 0) {
            if (mode <= 2) return;
            id = reader.readUnsignedShort(844834542);
            if (id == 65535) {
                if (mode <= 2) return;
                id = -1;
            }
            int val = reader.readUnsignedByte(772758274);
            // When the same sequence is sent again, the definition's priority value decides: 1
            // restarts it from frame 0 with the new delay, and 2 only resets the loop count.
            if ((-960665687 * actor.seed) == id) {
                if (mode <= 2) return;
                if (id != -1) {
                    int kind = EntityOrder.loadDefinition(id, -269452261).priority * -1665152249;

                    if (kind == 1) {
                        if (mode <= 2) return;
                        actor.animationFrame = 0;
                        actor.animationFrameCycle = 0;
                        actor.lastValue = 348173759 * val;
                        actor.animationLoopCount = 0;
                    }
                    if (kind == 2) {
                        if (mode <= 2) throw new IllegalStateException();
                        actor.animationLoopCount = 0;
                    }
                } else {
                    actor.seed = -2137248615 * id;
                    actor.animationFrame = 0;
                    actor.animationFrameCycle = 0;
                    actor.lastValue = val * 348173759;
                    actor.animationLoopCount = 0;
                    actor.animationPathLength = 698200911 * actor.counterA;
                }
            } else if (-1 == id || -1 == actor.seed * -960665687) {
                actor.seed = -2137248615 * id;
                actor.animationFrame = 0;
                actor.animationFrameCycle = 0;
                actor.lastValue = val * 348173759;
                actor.animationLoopCount = 0;
                actor.animationPathLength = 698200911 * actor.counterA;
            } else {
                if (mode <= 2) throw new IllegalStateException();
                // When two different sequences compete, the new one wins only if its priority is
                // at least the current one's, so equal priorities also replace.
                int newerSeq = EntityOrder.loadDefinition(id, 1221940475).priority * -2125188827;
                int curSeq = EntityOrder.loadDefinition(actor.seed * -960665687, -1185750462).priority * -2125188827;
                if (newerSeq >= curSeq) {
                    if (mode <= 2) throw new IllegalStateException();
                    actor.seed = -2137248615 * id;
                    actor.animationFrame = 0;
                    actor.animationFrameCycle = 0;
                    actor.lastValue = val * 348173759;
                    actor.animationLoopCount = 0;
                    actor.animationPathLength = 698200911 * actor.counterA;
                }
            }
        }

        // Block 2 sets the actor's label text and a fixed priority value.
        if (0 != (maskMain & 2)) {
            if (mode <= 2) return;
            actor.label = reader.readString(-963192491);
            actor.priority = 1147410036;
        }
    }

    // --- remove everything that wasn't updated ---
    for (int i = 0; i < client.removalCount * 668394239; ++i) {
        // Only actors not stamped this cycle are nulled, so an index queued for removal that was
        // kept by the flags survives.
        idx = client.removalIndices[i];
        if ((-1097398609 * client.actors[idx].lastUpdateCycle) != 181352847 * client.cycle) {
            if (mode <= 2) throw new IllegalStateException();
            // The definition is cleared before the slot is dropped from the actors array.
            client.actors[idx].definition = null;
            client.actors[idx] = null;
        }
    }

    //
    // verify the whole packet was consumed
    //
    if (reader.position * 1093285509 != client.connection.index * 321778423) {
        if (mode <= 2) return;
        // The message holds the reader position and the expected length, separated by the list
        // separator.
        throw new RuntimeException(reader.position * 1093285509 + TextFormat.LIST_SEPARATOR + 321778423 * client.connection.index);
    }

    // Every kept index must still point at a live actor; a null slot means the flags and removals
    // disagree.
    for (int i = 0; i < -931637927 * client.actorCount; ++i) {
        if (mode <= 2) throw new IllegalStateException();
        if (client.actors[client.actorIndices[i]] == null) {
            if (mode <= 2) throw new IllegalStateException();
            throw new RuntimeException(i + TextFormat.LIST_SEPARATOR + -931637927 * client.actorCount);
        }
    }
    } catch (RuntimeException e) {
        // Any runtime error is rethrown through wrapError with a fixed tag string.
        throw SoundMixer.wrapError(e, "il.hj()");
    }
}


   /**
    * Only models whose hashA check equals hash are processed, and mode must stay below 2125156941
    * or the guards return or throw. Recursive calls use keySalt as the hash, so each step descends
    * to models linked to the current one.
    */
   static final void updateSprites(ModelDefinition[] models, int hash, int mode) {
    try {
    for (int i = 0; i < models.length; ++i) {
        if (mode >= 2125156941) {
            return;
        }

        // only operate on objects with matching hash
        ModelDefinition model = models[i];
        // Null entries and models with a different hash are skipped.
        if (model == null) {
            if (mode >= 2125156941) {
                throw new IllegalStateException();
            }
        } else if (model.hashA * -1465800991 != hash) {
            if (mode >= 2125156941) {
                throw new IllegalStateException();
            }
        } else {
            // Models flagged decoded that pass isTransparent are skipped entirely.
            if (model.decoded) {
                if (mode >= 2125156941) {
                    return;
                }

                if (PlayerSync.isTransparent(model, (byte) -14)) {
                    if (mode >= 2125156941) {
                        throw new IllegalStateException();
                    }

                    continue;
                }
            }

            // Kind 0 models are treated as containers. Unless they are skipped as transparent,
            // they recurse into both this array and their childModels with their own keySalt, then
            // play the sound of any open interface node stored under that key.
            if (0 == -2005948083 * model.kindCode) {
                if (!model.decoded) {
                    if (mode >= 2125156941) {
                        return;
                    }

                    if (PlayerSync.isTransparent(model, (byte) -60)) {
                        if (mode >= 2125156941) {
                            throw new IllegalStateException();
                        }

                        // A transparent model is still processed when it is
                        // ColorMath.focusedModel.
                        if (model != ColorMath.focusedModel) {
                            if (mode >= 2125156941) {
                                throw new IllegalStateException();
                            }

                            continue;
                        }
                    }
                }

                updateSprites(models, model.keySalt * 231011067, -559150068);
                if (null != model.childModels) {
                    if (mode >= 2125156941) {
                        return;
                    }

                    updateSprites(model.childModels, model.keySalt * 231011067, 1032932105);
                }

                MinimapRenderer parent = (MinimapRenderer) client.openInterfaces.findNode(231011067 * model.keySalt);
                if (parent != null) {
                    if (mode >= 2125156941) {
                        throw new IllegalStateException();
                    }

                    TileGrid.playSoundIfEnabled(parent.ticks * -432145823, 346135598);
                }
            }

            // Kind 6 models advance frame animation and rotation by client.cycleDelta.
            if (-2005948083 * model.kindCode == 6) {
                if (mode >= 2125156941) {
                    throw new IllegalStateException();
                }

                animate: {
                    // When both colorIndexB and seedD are -1, no sequence exists and only rotation
                    // is applied.
                    if (213546045 * model.colorIndexB == -1) {
                        if (mode >= 2125156941) {
                            throw new IllegalStateException();
                        }

                        if (model.seedD * 1929741509 == -1) {
                            break animate;
                        }

                        if (mode >= 2125156941) {
                            throw new IllegalStateException();
                        }
                    }

                    int animationId;
                    // isActive chooses between the two sequence ids: seedD when active, otherwise
                    // colorIndexB.
                    if (NodeChecks.isActive(model, -2063892769)) {
                        if (mode >= 2125156941) {
                            throw new IllegalStateException();
                        }

                        animationId = model.seedD * 1929741509;
                    } else {
                        animationId = model.colorIndexB * 213546045;
                    }

                    if (animationId != -1) {
                        ObjectDefinition2 sequence = EntityOrder.loadDefinition(animationId, 116122662);
                        // Time accumulates in animationCycle and is spent one frame at a time
                        // below, so a large cycleDelta can advance several frames in one call.
                        model.animationCycle += -997952683 * client.cycleDelta;

                        // Consumes whole frames while the accumulated time exceeds the current
                        // frame length, invalidating the model after each step. Past the last
                        // frame it goes back by sequence.scaleFactor. If that leaves it negative or still
                        // past the end, it restarts at frame 0.
                        while (model.animationCycle * 405447959 > sequence.refIds[model.animationFrame * 1837227605]) {
                            model.animationCycle -= sequence.refIds[model.animationFrame * 1837227605] * 51438247;
                            model.animationFrame -= 1176228099;
                            if (model.animationFrame * 1837227605 >= sequence.packedRefs.length) {
                                model.animationFrame -= sequence.scaleFactor * -1878967787;
                                if (model.animationFrame * 1837227605 >= 0) {
                                    if (mode >= 2125156941) {
                                        throw new IllegalStateException();
                                    }

                                    if (model.animationFrame * 1837227605 >= sequence.packedRefs.length) {
                                        if (mode >= 2125156941) {
                                            throw new IllegalStateException();
                                        }

                                        model.animationFrame = 0;
                                    }
                                } else {
                                    model.animationFrame = 0;
                                }
                            }

                            // The model is invalidated after every frame step so that its cached
                            // appearance is rebuilt.
                            Npc.invalidate(model, -275229595);
                        }
                    }
                }

                if (0 != 623212061 * model.rotationSpeed) {
                    if (mode >= 2125156941) {
                        return;
                    }

                    if (!model.decoded) {
                        if (mode >= 2125156941) {
                            throw new IllegalStateException();
                        }

                        // The value holds two signed 16-bit deltas: the high half drives
                        // model.bucketB, and the low half, sign-extended by << 16 >> 16, drives
                        // model.bucketC. For example, 0x0003FFFE gives +3 and -2 per cycle, multiplied
                        // by cycleDelta and wrapped to 0–2047.
                        int pitchDelta = model.rotationSpeed * 623212061 >> 16;
                        int yawDelta = model.rotationSpeed * 623212061 << 16 >> 16;
                        pitchDelta *= client.cycleDelta * -366074461;
                        yawDelta *= client.cycleDelta * -366074461;
                        model.bucketB = (model.bucketB * -1175694479 + pitchDelta & 2047) * -77066863;
                        model.bucketC = 658286835 * (model.bucketC * -1825918917 + yawDelta & 2047);
                        // Rotation only applies to models not flagged decoded, and invalidating
                        // afterwards refreshes the rotated model.
                        Npc.invalidate(model, -259138057);
                    }
                }
            }
        }
    }
    } catch (RuntimeException e) {
        throw SoundMixer.wrapError(e, "il.jp()");
    }
}

    /**
     * Advances an actor's animations by one client cycle: the movement (stand/walk) sequence, the
     * spot animation once its start cycle is reached, and the primary sequence once its delay has
     * run out. A sequence past its last frame loops back by its loop offset until its loop limit,
     * then stops; a finished spot animation is cleared. Each frame entered queues its frame sound
     * at the actor's position (ClientUtil.addMinimapMarker).
     */
    static final void syncEntity(SlotScheduler actor, int guard) {
        // The actor's scene position is captured once and used as the sound position for every
        // frame change below.
        int sceneX = actor.index * -353812825;
        int sceneY = actor.minLevel * -135314995;
        int movementId = actor.weight * 78044413;
        if (movementId != -1) {
            ObjectDefinition2 movement = EntityOrder.loadDefinition(movementId, -465940687);
            if (movement != null && movement.packedRefs != null) {
                // movementFrameCycle counts the cycles spent in the current frame; the frame
                // advances once this count exceeds refIds[frame]. For example, with refIds[0] = 3,
                // frame 0 lasts three cycles and frame 1 is entered on the fourth.
                ++actor.movementFrameCycle;
                if (actor.movementFrame < movement.packedRefs.length && actor.movementFrameCycle > movement.refIds[actor.movementFrame]) {
                    actor.movementFrameCycle = 1;
                    ++actor.movementFrame;
                    ClientUtil.addMinimapMarker(movement, actor.movementFrame, sceneX, sceneY, 1542414635);
                }
                // Unlike the primary sequence, movement always wraps to frame 0 without any loop
                // limit.
                if (actor.movementFrame >= movement.packedRefs.length) {
                    actor.movementFrameCycle = 0;
                    actor.movementFrame = 0;
                    ClientUtil.addMinimapMarker(movement, 0, sceneX, sceneY, 1542414635);
                }
            } else {
                // A missing sequence or one with no frames clears the movement id, so later calls
                // skip this section.
                actor.weight = 357752747;
            }
        }

        int graphicId = actor.totalTicks * -713878969;
        // Id 65535 is treated like -1 here, and the graphic waits until the current cycle reaches
        // graphicStartCycle.
        if (graphicId != -1 && graphicId != 65535 && client.cycle * 181352847 >= actor.graphicStartCycle * -186780303) {
            int frame = actor.graphicFrame * -1209259789;
            // A negative stored frame is clamped to 0, so a delayed graphic begins at its first
            // frame.
            if (frame < 0) {
                frame = 0;
            }
            // The graphic definition supplies the sequence id; a graphic without a sequence is
            // cleared at once.
            int sequenceId = ObjectDefinition.getDefinition(graphicId).animationId * -1738740977;
            ObjectDefinition2 sequence = sequenceId != -1 ? EntityOrder.loadDefinition(sequenceId, -465940687) : null;
            if (sequence != null && sequence.packedRefs != null) {
                ++actor.graphicFrameCycle;
                if (frame < sequence.packedRefs.length && actor.graphicFrameCycle > sequence.refIds[frame]) {
                    actor.graphicFrameCycle = 1;
                    ++frame;
                    ClientUtil.addMinimapMarker(sequence, frame, sceneX, sceneY, 1542414635);
                }
                if (frame >= sequence.packedRefs.length) {
                    // Once the last frame is passed, the graphic ends and no wrap happens.
                    actor.totalTicks = 937363593;
                }
            } else {
                actor.totalTicks = 937363593;
            }
            actor.graphicFrame = frame * -2134429637;
        }

        int animationId = actor.seed * -960665687;
        int delay = actor.lastValue * -1172686273;
        // The primary sequence runs only when its delay has reached zero. For example, a delay of
        // 2 makes the first two calls skip it, and it advances on the third.
        if (animationId != -1 && delay == 0) {
            ObjectDefinition2 sequence = EntityOrder.loadDefinition(animationId, -465940687);
            if (sequence != null && sequence.packedRefs != null) {
                ++actor.animationFrameCycle;
                if (actor.animationFrame < sequence.packedRefs.length && actor.animationFrameCycle > sequence.refIds[actor.animationFrame]) {
                    actor.animationFrameCycle = 1;
                    ++actor.animationFrame;
                    ClientUtil.addMinimapMarker(sequence, actor.animationFrame, sceneX, sceneY, 1542414635);
                }
                if (actor.animationFrame >= sequence.packedRefs.length) {
                    actor.animationFrame -= sequence.scaleFactor * 375095033;
                    ++actor.animationLoopCount;
                    // Passing the last frame counts as one loop; reaching the sequence's loop
                    // limit stops the animation.
                    if (actor.animationLoopCount >= sequence.weight * -2058553279) {
                        actor.seed = 2137248615;
                    }
                    // A loop offset that lands outside the frame range stops the animation as
                    // well; otherwise the sound of the frame looped back to is queued.
                    if (actor.animationFrame < 0 || actor.animationFrame >= sequence.packedRefs.length) {
                        actor.seed = 2137248615;
                    } else if (actor.seed * -960665687 != -1) {
                        ClientUtil.addMinimapMarker(sequence, actor.animationFrame, sceneX, sceneY, 1542414635);
                    }
                }
            } else {
                actor.seed = 2137248615;
            }
        }
        // The delay is counted down after the check, so a sequence never advances on the same call
        // in which its delay runs out.
        if (delay > 0) {
            actor.lastValue -= 348173759;
        }
    }
}
