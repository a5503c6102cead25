/**
 * Produces an AnimatedModel for an object placed on a tile grid, advancing its animation, if any,
 * each time a model is asked for. The constructor records the object id, shape, rotation, height
 * plane and tile, and for a sequence id it loads the sequence and picks a start frame and time.
 * The four model hooks share one path: advance frameIndex by elapsed client cycles, load the
 * definition, size the footprint by rotation, average four corner heights and call createModel.
 * frameIndex, timeOffset and sequence are shared and rewritten by whichever hook runs. The static
 * updateCamera steers the shared camera focus, zoom, angle and pitch once per call.
 */
public class ModelSource extends ForwardingNode {

    /**
     * Instance int fields are written with one constant factor in the constructor and read with
     * another in the hooks. Any new write must use the constructor's factor to read back
     * correctly.
     */
    int tileX;
    /**
     * Client cycle at which the current frame began. The hooks measure elapsed cycles from it and
     * rewrite it after advancing.
     */
    int timeOffset;
    /**
     * Values 1 and 3 swap the definition's sizeX and sizeY when the footprint is sized.
     */
    int rotation;
    /**
     * Static and shared. updateCamera subtracts it from the keyboard move angle, so free movement
     * is measured against it.
     */
    static int cameraYaw;
    /**
     * Null means no animation. A hook sets it to null when frame wrapping lands outside
     * packedRefs, and nothing here sets it again.
     */
    ObjectDefinition2 sequence;
    int tileY;
    int shape;
    /**
     * Current frame. It indexes both refIds, whose entries are frame lengths in cycles, and
     * packedRefs, whose length is the frame count.
     */
    int frameIndex;
    /**
     * Selects the plane of MapUtils.heights used for corner heights.
     */
    int mapIndex;
    /**
     * Key passed to RandomAccessFileStore.loadEntry, so the definition is reloaded on every hook
     * call.
     */
    int objectId;

    /**
     * The reference form of the frame advance and model build that the other three hooks repeat.
     */
    @Override
    protected final AnimatedModel createPrimary() {
        if (null != sequence) {
            int elapsed = 181352847 * client.cycle - timeOffset * -71136025;
            // Only when scaleFactor is positive, elapsed is capped at 100. After a long gap the
            // loop below then consumes at most 100 cycles of frames instead of all of them.
            if (elapsed > 100 && sequence.scaleFactor * 375095033 > 0) {
                elapsed = 100;
            }
            // Consumes whole frames while elapsed exceeds the current frame's length. With lengths
            // {5, 3, 4}, frame 0 and elapsed 9, it subtracts 5 to reach frame 1 with 4 left. Since
            // 4 > 3, it moves to frame 2 with 1 left, and 1 stays there.
            while(elapsed > sequence.refIds[1387682185 * this.frameIndex]) {
                elapsed -= sequence.refIds[this.frameIndex * 1387682185];
                this.frameIndex += 964160697;
                // Stepping past the last frame moves the index back by an amount taken from
                // scaleFactor. If that lands below 0 or at or past packedRefs.length, the
                // animation ends.
                if (1387682185 * this.frameIndex < sequence.packedRefs.length) {
                    continue;
                }
                this.frameIndex -= -135574031 * sequence.scaleFactor;
                if(this.frameIndex * 1387682185 < 0 || this.frameIndex * 1387682185 >= sequence.packedRefs.length) {
                    sequence = null;
                    break;
                }
            }
            // Stores the current frame's start as the cycle minus the leftover, so the 1 left in
            // the example above carries into the next call.
            timeOffset = (client.cycle * 181352847 - elapsed) * -2026387753;
        }
        LocDefinition locDef = RandomAccessFileStore.loadEntry(-718862821 * objectId, (byte) 0);

        // The null check below covers a null result from resolveVariant.
        if (null != locDef.altModel) {
            locDef = locDef.resolveVariant(504367695);
        }

        if (null == locDef) {
            return null;
        }
        int spanX;
        int spanZ;

        // Rotation 1 or 3 lays sizeY along x and sizeX along z. Any other value keeps sizeX on x.
        if (811632703 * rotation != 1 && 811632703 * rotation != 3) { // rotation param
            spanX = locDef.sizeX * 721994233; // width
            spanZ = 456178229 * locDef.sizeY; // length
        } else {
            spanX = 456178229 * locDef.sizeY;
            spanZ = locDef.sizeX * 721994233;
        }

        // Corner tiles for height sampling: x0 is tileX + spanX/2 and x1 is tileX + (spanX+1)/2,
        // and z works the same way. tileX 10 with spanX 3 gives 11 and 12, while spanX 1 gives 10
        // and 11.
        int x0 = (spanX >> 1) + tileX * -1730539295; // corner 1 calculations
        int x1 = (spanX + 1 >> 1) + -1730539295 * tileX;
        int z0 = tileY * -2035092851 + (spanZ >> 1);
        int z1 = (1 + spanZ >> 1) + -2035092851 * tileY;
        // The four corner indices must lie inside this plane's grid, or an
        // ArrayIndexOutOfBoundsException is thrown.
        int[][] heights = MapUtils.heights[mapIndex * 263990655];

        // The >> 2 applies to the whole sum, since + binds tighter. For example, 100+104+108+112 =
        // 424 gives 106, and a negative sum rounds toward minus infinity.
        int avgHeight = heights[x1][z1] + (heights[x0][z1] + (heights[x1][z0] + heights[x0][z0])) >> 2; // simple average of the model's four corner tile elevations

        // Footprint centre at 128 units per tile: tileX 10 and spanX 3 give 1280 + 192 = 1472,
        // which is 11.5 tiles.
        int px = (tileX * -1730539295 << 7) + (spanX << 6);
        int pz = (-2035092851 * tileY << 7) + (spanZ << 6);

        // Receives the sequence as it stands after the advance, so once the animation has ended
        // createModel is given null and the last frame index.
        return locDef.createModel(shape * 715597741, 811632703 * rotation, heights, px, avgHeight, pz, sequence, 1387682185 * this.frameIndex, -383683785);
    }

    /**
     * Same advance and build as createPrimary, but failures are wrapped with this method's tag.
     * Any guard at or below 2077901199 throws IllegalStateException at the first guarded branch
     * reached. A null sequence with no altModel builds the model without ever testing guard.
     */
    @Override
    protected final AnimatedModel getHandler(int guard) {
        try {
            if (null != sequence) {
                if(guard <= 2077901199) {
                    throw new IllegalStateException();
                }
                int elapsed = 181352847 * client.cycle - timeOffset * -71136025;
                if (elapsed > 100 && sequence.scaleFactor * 375095033 > 0) {
                    if(guard <= 2077901199) {
                        throw new IllegalStateException();
                    }
                    elapsed = 100;
                }
                while (elapsed > sequence.refIds[1387682185 * this.frameIndex]) {
                    if(guard <= 2077901199) {
                        throw new IllegalStateException();
                    }
                    elapsed -= sequence.refIds[this.frameIndex * 1387682185];
                    this.frameIndex += 964160697;
                    if (1387682185 * this.frameIndex < sequence.packedRefs.length) {
                        continue;
                    }
                    if(guard <= 2077901199) {
                        throw new IllegalStateException();
                    }
                    this.frameIndex -= -135574031 * sequence.scaleFactor;
                    // The nested tests end the sequence under the same condition as createPrimary:
                    // index below 0, or at or past packedRefs.length.
                    if (this.frameIndex * 1387682185 >= 0) {
                        if (guard <= 2077901199) {
                            throw new IllegalStateException();
                        }
                        if (this.frameIndex * 1387682185 < sequence.packedRefs.length) {
                            continue;
                        }
                        if(guard <= 2077901199) {
                            throw new IllegalStateException();
                        }
                    }
                    sequence = null;
                    break;
                }
                timeOffset = (client.cycle * 181352847 - elapsed) * -2026387753;
            }
            LocDefinition locDef = RandomAccessFileStore.loadEntry(-718862821 * objectId, (byte) 0);
            if (null != locDef.altModel) {
                if(guard <= 2077901199) {
                    throw new IllegalStateException();
                }
                locDef = locDef.resolveVariant(504367695);
            }
            if (null == locDef) {
                if(guard <= 2077901199) {
                    throw new IllegalStateException();
                }
                return null;
            }
            int spanZ;
            int spanX;
            // Rotation 1 and 3 swap the sizes as in createPrimary. Only the branch for 3 checks
            // guard.
            if (811632703 * rotation != 1) {
                if (811632703 * rotation != 3) {
                    spanX = locDef.sizeX * 721994233; // width
                    spanZ = 456178229 * locDef.sizeY; // length
                } else {
                    if(guard <= 2077901199) {
                        throw new IllegalStateException();
                    }
                    spanX = 456178229 * locDef.sizeY;
                    spanZ = locDef.sizeX * 721994233;
                }
            } else {
                spanX = 456178229 * locDef.sizeY;
                spanZ = locDef.sizeX * 721994233;
            }
            int x0 = (spanX >> 1) + tileX * -1730539295; // corner 1 calculations
            int x1 = (spanX + 1 >> 1) + -1730539295 * tileX;
            int z0 = tileY * -2035092851 + (spanZ >> 1);
            int z1 = (1 + spanZ >> 1) + -2035092851 * tileY;
            int[][] heights = MapUtils.heights[mapIndex * 263990655];
            int avgHeight = heights[x1][z1] + (heights[x0][z1] + (heights[x1][z0] + heights[x0][z0])) >> 2; // simple average of the model's four corner tile elevations

            int px = (tileX * -1730539295 << 7) + (spanX << 6);
            int pz = (-2035092851 * tileY << 7) + (spanZ << 6);

            return locDef.createModel(shape * 715597741, 811632703 * rotation, heights, px, avgHeight, pz, sequence, 1387682185 * this.frameIndex, 1680442057);
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "ch.e(" + ')');
        }
    }

    /**
     * Matches createPrimary except for the last createModel argument. Because the first hook
     * called in a cycle rewrites timeOffset, a second hook in the same cycle finds elapsed no
     * larger than the current frame length and does not advance again.
     */
    @Override
    protected final AnimatedModel createTertiary() {

        if (null != sequence) {
            int elapsed = 181352847 * client.cycle - timeOffset * -71136025;
            if (elapsed > 100 && sequence.scaleFactor * 375095033 > 0) {
                elapsed = 100;
            }
            while (elapsed > sequence.refIds[1387682185 * this.frameIndex]) {
                elapsed -= sequence.refIds[this.frameIndex * 1387682185];
                this.frameIndex += 964160697;
                if (1387682185 * this.frameIndex < sequence.packedRefs.length) {
                    continue;
                }
                this.frameIndex -= -135574031 * sequence.scaleFactor;
                if(this.frameIndex * 1387682185 < 0 || this.frameIndex * 1387682185 >= sequence.packedRefs.length) {
                    sequence = null;
                    break;
                }
            }
            timeOffset = (client.cycle * 181352847 - elapsed) * -2026387753;
        }
        LocDefinition locDef = RandomAccessFileStore.loadEntry(-718862821 * objectId, (byte) 0);

        if (null != locDef.altModel) {
            locDef = locDef.resolveVariant(504367695);
        }

        if (null == locDef) {
            return null;
        }
        int spanZ;
        int spanX;

        if (811632703 * rotation != 1 && 811632703 * rotation != 3) { // rotation param
            spanX = locDef.sizeX * 721994233; // width
            spanZ = 456178229 * locDef.sizeY; // length
        } else {
            spanX = 456178229 * locDef.sizeY;
            spanZ = locDef.sizeX * 721994233;
        }

        int x0 = (spanX >> 1) + tileX * -1730539295; // corner 1 calculations
        int x1 = (spanX + 1 >> 1) + -1730539295 * tileX;
        int z0 = tileY * -2035092851 + (spanZ >> 1);
        int z1 = (1 + spanZ >> 1) + -2035092851 * tileY;
        int[][] heights = MapUtils.heights[mapIndex * 263990655];

        int avgHeight = heights[x1][z1] + (heights[x0][z1] + (heights[x1][z0] + heights[x0][z0])) >> 2; // simple average of the model's four corner tile elevations

        int px = (tileX * -1730539295 << 7) + (spanX << 6);
        int pz = (-2035092851 * tileY << 7) + (spanZ << 6);

        return locDef.createModel(shape * 715597741, 811632703 * rotation, heights, px, avgHeight, pz, sequence, 1387682185 * this.frameIndex, -1106910212);
    }

    /**
     * Matches createPrimary except for the last createModel argument. It also shares the same
     * frame state, so its advance counts for every hook.
     */
    @Override
    protected final AnimatedModel createSecondary() {

        if (null != sequence) {
            int elapsed = 181352847 * client.cycle - timeOffset * -71136025;
            if (elapsed > 100 && sequence.scaleFactor * 375095033 > 0) {
                elapsed = 100;
            }
            while (elapsed > sequence.refIds[1387682185 * this.frameIndex]) {
                elapsed -= sequence.refIds[this.frameIndex * 1387682185];
                this.frameIndex += 964160697;
                if (1387682185 * this.frameIndex < sequence.packedRefs.length) {
                    continue;
                }
                this.frameIndex -= -135574031 * sequence.scaleFactor;
                if(this.frameIndex * 1387682185 < 0 || this.frameIndex * 1387682185 >= sequence.packedRefs.length) {
                    sequence = null;
                    break;
                }
            }
            timeOffset = (client.cycle * 181352847 - elapsed) * -2026387753;
        }
        LocDefinition locDef = RandomAccessFileStore.loadEntry(-718862821 * objectId, (byte) 0);

        if (null != locDef.altModel) {
            locDef = locDef.resolveVariant(504367695);
        }

        if (null == locDef) {
            return null;
        }
        int spanX;
        int spanZ;

        if (811632703 * rotation != 1 && 811632703 * rotation != 3) { // rotation param
            spanX = locDef.sizeX * 721994233; // width
            spanZ = 456178229 * locDef.sizeY; // length
        } else {
            spanX = 456178229 * locDef.sizeY;
            spanZ = locDef.sizeX * 721994233;
        }

        int x0 = (spanX >> 1) + tileX * -1730539295; // corner 1 calculations
        int x1 = (spanX + 1 >> 1) + -1730539295 * tileX;
        int z0 = tileY * -2035092851 + (spanZ >> 1);
        int z1 = (1 + spanZ >> 1) + -2035092851 * tileY;
        int[][] heights = MapUtils.heights[mapIndex * 263990655];

        int avgHeight = heights[x1][z1] + (heights[x0][z1] + (heights[x1][z0] + heights[x0][z0])) >> 2; // simple average of the model's four corner tile elevations

        int px = (tileX * -1730539295 << 7) + (spanX << 6);
        int pz = (-2035092851 * tileY << 7) + (spanZ << 6);

        return locDef.createModel(shape * 715597741, 811632703 * rotation, heights, px, avgHeight, pz, sequence, 1387682185 * this.frameIndex, -1895813298);
    }

    /**
     * previous may be null. It is read only to continue an identical animation.
     */
    ModelSource(int objectIdIn, int shapeIn, int rotationIn, int mapIndexIn, int tileXIn, int tileYIn, int sequenceId, boolean randomStart, ForwardingNode previous) {
        try {
            this.objectId = -1431804909 * objectIdIn;
            shape = shapeIn * -596847579;
            rotation = rotationIn * 1284990911;
            mapIndex = mapIndexIn * 265130623;
            tileX = tileXIn * 275198753;
            tileY = tileYIn * -570482619;
            // A sequenceId of -1 leaves sequence null, and the hooks then build an unanimated
            // model.
            if (-1 != sequenceId) {
                sequence = EntityOrder.loadDefinition(sequenceId, -1743757930);
                this.frameIndex = 0;
                timeOffset = 558297369 * client.cycle - -2026387753;
                // With zero priority and a previous ModelSource holding the same sequence object,
                // this node takes over that node's frame and start time, and returning here skips
                // the random start.
                if (sequence.priority * -1665152249 == 0 && null != previous) {
                    if (previous instanceof ModelSource) {
                        ModelSource previousModel = (ModelSource) previous;
                        if (sequence == previousModel.sequence) {
                            this.frameIndex = 1 * previousModel.frameIndex;
                            timeOffset = 1 * previousModel.timeOffset;
                            return;
                        }
                    }
                }
                // Unless scaleFactor reads -1, randomStart picks a frame in 0..length-1 and moves
                // timeOffset back by a random part of that frame's length. Copies of one object
                // then start at different points.
                if (randomStart && 375095033 * sequence.scaleFactor != -1) {
                    this.frameIndex = (int) (Math.random() * sequence.packedRefs.length) * 964160697;
                    timeOffset -= (int) (Math.random() * sequence.refIds[this.frameIndex * 1387682185]) * -2026387753;
                }
            }
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "ch.<init>(" + ')');
        }
    }

    /**
     * Mode 0 eases the focus after the local player and sets zoom from nearby terrain. Mode 1
     * moves the focus freely by keys. Both then update angle and pitch from a mouse drag or keys.
     * pass must be 1: other values throw or return early at the first guarded branch reached.
     */
    static final void updateCamera(byte pass) {
        try {
            int currTileX;
            int currTileY;
            if (0 == 2077901199 * client.cameraMode) {
                currTileX = -353812825 * ComparatorByOrder.localPlayer.index;
                currTileY = -135314995 * ComparatorByOrder.localPlayer.minLevel;
                // A focus more than 500 units from the player on either axis snaps straight to the
                // player. Otherwise it only eases below.
                if (BufferedRandomStream.sharedCounter * -1361811045 - currTileX >= -500) {
                    if (pass != 1) {
                        return;
                    }
                    if (-1361811045 * BufferedRandomStream.sharedCounter - currTileX <= 500) {
                        if(pass != 1) {
                            throw new IllegalStateException();
                        }
                        if (-313553599 * EntryDefinition.entryCount - currTileY >= -500) {
                            if(-313553599 * EntryDefinition.entryCount - currTileY > 500) {
                                if (pass != 1) {
                                    throw new IllegalStateException();
                                }
                                BufferedRandomStream.sharedCounter = 1818875027 * currTileX;
                                EntryDefinition.entryCount = 1089209025 * currTileY;
                            }
                        } else {
                            BufferedRandomStream.sharedCounter = 1818875027 * currTileX;
                            EntryDefinition.entryCount = 1089209025 * currTileY;
                        }
                    } else {
                        BufferedRandomStream.sharedCounter = 1818875027 * currTileX;
                        EntryDefinition.entryCount = 1089209025 * currTileY;
                    }
                } else {
                    BufferedRandomStream.sharedCounter = 1818875027 * currTileX;
                    EntryDefinition.entryCount = 1089209025 * currTileY;
                }
                // Closes a sixteenth of the gap per call, so focus 1000 and player 1320 move to
                // 1020. Integer division leaves gaps under 16 unclosed.
                if (currTileX != BufferedRandomStream.sharedCounter * -1361811045) {
                    if(pass != 1) {
                        throw new IllegalStateException();
                    }
                    BufferedRandomStream.sharedCounter += 1818875027 * ((currTileX - -1361811045 * BufferedRandomStream.sharedCounter) / 16);
                }
                if (currTileY != -313553599 * EntryDefinition.entryCount) {
                    if(pass != 1) {
                        throw new IllegalStateException();
                    }
                    EntryDefinition.entryCount += (currTileY - EntryDefinition.entryCount * -313553599) / 16 * 1089209025;
                }
                // Cell of the focus at 128 units per cell, for example 1020 >> 7 = 7.
                int cellX = BufferedRandomStream.sharedCounter * -1361811045 >> 7;
                int cellY = -313553599 * EntryDefinition.entryCount >> 7;
                int baseHeight = TileArea.interpolateHeight(-1361811045 * BufferedRandomStream.sharedCounter, EntryDefinition.entryCount * -313553599, -1440413395 * ScriptCommands.loginFlags, 555037408);
                int maxDrop = 0;
                // The 9 by 9 block around the cell is scanned only when both cells are 4..99,
                // which keeps sx and sy within 0..103.
                if (cellX > 3) {
                    if (pass != 1) {
                        return;
                    }
                    if (cellY > 3) {
                        if (pass != 1) {
                            throw new IllegalStateException();
                        }
                        if (cellX < 100 && cellY < 100) {
                            if(pass != 1) {
                                throw new IllegalStateException();
                            }
                            for(int sx = cellX - 4; sx <= 4 + cellX; sx++) {
                                for(int sy = cellY - 4; sy <= cellY + 4; sy++) {
                                    if(pass != 1) {
                                        throw new IllegalStateException();
                                    }
                                    // A tile with the 2 bit set in MapUtils.tileFlags[1] is
                                    // sampled one plane higher, unless the plane is already 3.
                                    int plane = -1440413395 * ScriptCommands.loginFlags; // plane index
                                    if (plane < 3 && 2 == (MapUtils.tileFlags[1][sx][sy] & 2)) {
                                        if(pass != 1) {
                                            return;
                                        }
                                        plane++;
                                    }

                                    // maxDrop ends as the most any scanned tile lies below
                                    // baseHeight. It starts at 0, so higher tiles add nothing.
                                    int drop = baseHeight - MapUtils.heights[plane][sx][sy];

                                    if (drop > maxDrop) {
                                        maxDrop = drop;
                                    }
                                }
                            }
                        }
                    }
                }
                // 192 per unit of drop, clamped to 32768..98048. A drop of 200 gives 38400, and a
                // drop of 0 gives the minimum.
                int zoomTarget = 192 * maxDrop;
                if (zoomTarget > 98048) {
                    if(pass != 1) {
                        throw new IllegalStateException();
                    }
                    zoomTarget = 98048;
                }
                if (zoomTarget < 32768) {
                    if (pass != 1) {
                        return;
                    }
                    zoomTarget = 32768;
                }
                // Rises by a 24th of the gap but falls by an 80th. With a gap of 2400 that is +100
                // per call against -30.
                if (zoomTarget > 1345648571 * client.cameraZoom) {
                    if(pass != 1) {
                        return;
                    }
                    client.cameraZoom += 277951859 * ((zoomTarget - 1345648571 * client.cameraZoom) / 24);
                } else if (zoomTarget < 1345648571 * client.cameraZoom) {
                    if (pass != 1) {
                        return;
                    }
                    client.cameraZoom += 277951859 * ((zoomTarget - client.cameraZoom * 1345648571) / 80);
                }
                // Focus height is the ground height under the player minus cameraHeightOffset.
                AnimationSource.cameraFocusHeight = (TileArea.interpolateHeight(-353812825 * ComparatorByOrder.localPlayer.index, ComparatorByOrder.localPlayer.minLevel * -135314995, -1440413395 * ScriptCommands.loginFlags, -340236005) - -2071897465 * client.cameraHeightOffset) * -269156721;
            } else if (2077901199 * client.cameraMode == 1) {
                if(pass != 1) {
                    throw new IllegalStateException();
                }
                CameraInput.poll(799584462);
                // -1 means no turn key. Otherwise it is a heading in the same 0..2047 units that
                // index Rasterizer3D.sine below. Keys 48 and 50 combine with keys 33 and 49: 33
                // with 48 gives 1792, and 48 alone gives 1536.
                int turnInput = -1;
                if (Archive.keysDown[33]) {
                    if(pass != 1) {
                        throw new IllegalStateException();
                    }
                    turnInput = 0;
                } else if (Archive.keysDown[49]) {
                    if(pass != 1) {
                        throw new IllegalStateException();
                    }
                    turnInput = 1024;
                }
                if (Archive.keysDown[48]) {
                    if(pass != 1) {
                        throw new IllegalStateException();
                    }
                    if (0 == turnInput) {
                        if(pass != 1) {
                            throw new IllegalStateException();
                        }
                        turnInput = 1792;
                    } else if (1024 == turnInput) {
                        if(pass != 1) {
                            throw new IllegalStateException();
                        }
                        turnInput = 1280;
                    } else {
                        turnInput = 1536;
                    }
                } else if (Archive.keysDown[50]) {
                    if(pass != 1) {
                        throw new IllegalStateException();
                    }
                    if (0 == turnInput) {
                        if(pass != 1) {
                            throw new IllegalStateException();
                        }
                        turnInput = 256;
                    } else if (turnInput == 1024) {
                        if(pass != 1) {
                            throw new IllegalStateException();
                        }
                        turnInput = 768;
                    } else {
                        turnInput = 512;
                    }
                }
                int moveInput = 0;
                if (Archive.keysDown[35]) {
                    moveInput = -1;
                } else if (Archive.keysDown[51]) {
                    if(pass != 1) {
                        throw new IllegalStateException();
                    }
                    moveInput = 1;
                }
                // Any turn or move key sets the target to 16 times the speed level, and key 81
                // selects fastCameraSpeed. With no key the target stays 0 and the speed decays.
                int targetSpeed = 0;
                if (turnInput >= 0 || moveInput != 0) {
                    if(pass != 1) {
                        throw new IllegalStateException();
                    }
                    int level;
                    if (Archive.keysDown[81]) {
                        if (pass != 1) {
                            throw new IllegalStateException();
                        }
                        level = client.fastCameraSpeed * -1328369009;
                    } else {
                        level = client.cameraSpeed * 980219711;
                    }

                    int speedBase = level;
                    targetSpeed = speedBase * 16;
                    client.cameraMoveAngle = turnInput * -509149581;
                    client.cameraMoveVertical = 1450930915 * moveInput;
                }
                // Below target, the speed climbs by an eighth of the target and is capped at it,
                // so a target of 160 is reached in 8 calls of 20. Above target it is cut through a
                // division by 10.
                if (client.cameraMoveSpeed * -588909329 < targetSpeed) {
                    if(pass != 1) {
                        throw new IllegalStateException();
                    }
                    client.cameraMoveSpeed += targetSpeed / 8 * 142588431;
                    if (client.cameraMoveSpeed * -588909329 > targetSpeed) {
                        client.cameraMoveSpeed = targetSpeed * 142588431;
                    }
                } else if (client.cameraMoveSpeed * -588909329 > targetSpeed) {
                    client.cameraMoveSpeed = -1005216665 * client.cameraMoveSpeed / 10 * 142588431;
                }
                if (-588909329 * client.cameraMoveSpeed > 0) {
                    if(pass != 1) {
                        throw new IllegalStateException();
                    }
                    // step is speed/16. The heading minus cameraYaw, masked to 0..2047, picks sine
                    // and cosine entries, and their products with step divided by 65536 move the
                    // focus on x and y.
                    int step = -588909329 * client.cameraMoveSpeed / 16;
                    if (-1066346821 * client.cameraMoveAngle >= 0) {
                        int angle = client.cameraMoveAngle * -1066346821 - cameraYaw * -127094665 & 2047;
                        int sinVal = Rasterizer3D.sine[angle];
                        int cosVal = Rasterizer3D.cosine[angle];
                        BufferedRandomStream.sharedCounter += (1818875027 * (sinVal * step / 65536));
                        EntryDefinition.entryCount += 1089209025 * (step * cosVal / 65536);
                    }
                    if (client.cameraMoveVertical * 170615499 != 0) {
                        if(pass != 1) {
                            throw new IllegalStateException();
                        }
                        AnimationSource.cameraFocusHeight += -269156721 * (client.cameraMoveVertical * 170615499 * step);
                        // A focus height that reads above 0 is set back to 0.
                        if (AnimationSource.cameraFocusHeight * 1034969199 > 0) {
                            if (pass != 1) {
                                throw new IllegalStateException();
                            }
                            AnimationSource.cameraFocusHeight = 0;
                        }
                    }

                } else {
                    client.cameraMoveAngle = 509149581;
                    client.cameraMoveVertical = -1450930915;
                }

                // Key 13 sends a resetCamera entry over the connection and returns to mode 0.
                if (Archive.keysDown[13]) {
                    if(pass != 1) {
                        return;
                    }
                    client.connection.enqueue(PaletteUtil.createEntry(StateCode.resetCamera, client.connection.mixer, 2057583268), (byte) 1);
                    client.cameraMode = 0;
                }
            }

            // mouse dragging takes over the camera rotation; otherwise the keys drive it
            cameraInput: {
                if (4 == -182158863 * MouseInputHandler.heldButton) {
                    if(pass != 1) {
                        throw new IllegalStateException();
                    }
                    if (ObjectSpawn.ready) {
                        // The drag's y change sets the velocity. lastPressY moves halfway to the
                        // mouse, except when the gap is ±1, when it jumps there. Halving would
                        // stall it: last 100 and mouse 101 give (201)/2 = 100 again.
                        int dragX = MouseInputHandler.currentY * 827915123 - -423690659 * client.lastPressY;
                        client.pitchVelocity = 1800392146 * dragX;
                        int smoothX;
                        if (dragX != -1) {
                            if(pass != 1) {
                                return;
                            }
                            if (1 != dragX) {
                                smoothX = (MouseInputHandler.currentY * 827915123 + client.lastPressY * -423690659) / 2;
                            } else {
                                if(pass != 1) {
                                    throw new IllegalStateException();
                                }
                                smoothX = MouseInputHandler.currentY * 827915123;
                            }
                        } else {
                            smoothX = MouseInputHandler.currentY * 827915123;
                        }
                        client.lastPressY = smoothX * 1976419829;
                        // Same for x, with the sign reversed: the old press point minus the mouse.
                        int dragY = client.lastPressX * 555568127 - MouseInputHandler.currentX * -333703105;
                        client.yawVelocity = dragY * 1768701310;
                        int smoothY;
                        if (-1 != dragY) {
                            if(pass != 1) {
                                return;
                            }
                            if (dragY != 1) {
                                smoothY = (MouseInputHandler.currentX * -333703105 + 555568127 * client.lastPressX) / 2;
                            } else {
                                if(pass != 1) {
                                    throw new IllegalStateException();
                                }
                                smoothY = -333703105 * MouseInputHandler.currentX;
                            }
                        } else {
                            smoothY = -333703105 * MouseInputHandler.currentX;
                        }
                        client.lastPressX = -799886337 * smoothY;
                        break cameraInput;
                    }
                }
                // Keys 96 and 97 pull yawVelocity halfway toward -24 or 24 per call, and neither
                // key halves it toward 0. Holding 97 from 0 gives 12, 18, 21.
                if (Archive.keysDown[96]) {
                    client.yawVelocity += (-24 - client.yawVelocity * 697061695) / 2 * 884350655;
                } else if (Archive.keysDown[97]) {
                    if(pass != 1) {
                        throw new IllegalStateException();
                    }
                    client.yawVelocity += 884350655 * ((24 - client.yawVelocity * 697061695) / 2);
                } else {
                    client.yawVelocity = 884350655 * (697061695 * client.yawVelocity / 2);
                }
                // Keys 98 and 99 do the same for pitchVelocity, toward 12 and -12.
                if (Archive.keysDown[98]) {
                    if(pass != 1) {
                        return;
                    }
                    client.pitchVelocity += (12 - client.pitchVelocity * -1956032167) / 2 * 900196073;
                } else if (Archive.keysDown[99]) {
                    client.pitchVelocity += (-12 - -1956032167 * client.pitchVelocity) / 2 * 900196073;
                } else {
                    client.pitchVelocity = client.pitchVelocity * -1956032167 / 2 * 900196073;
                }
                // Without a drag, the press point follows the mouse, so a later drag starts with
                // no movement.
                client.lastPressY = -1648417777 * MouseInputHandler.currentY;
                client.lastPressX = -920767551 * MouseInputHandler.currentX;
            }

            // Adds half the yaw velocity and wraps with & 2047. For example, 2040 plus 12 gives
            // 2052, which wraps to 4.
            client.cameraAngle = -1613384261 * (-956184717 * client.cameraAngle + 697061695 * client.yawVelocity / 2 & 2047);
            client.cameraPitchTarget += -1956032167 * client.pitchVelocity / 2 * 234365699;
            // The pitch target is kept in range: a reading below 128 or above 383 is overwritten
            // with a fixed value.
            if (-873734229 * client.cameraPitchTarget < 128) {
                if(pass != 1) {
                    return;
                }
                client.cameraPitchTarget = -65961600;
            }

            if (-873734229 * client.cameraPitchTarget > 383) {
                if(pass != 1) {
                    throw new IllegalStateException();
                }
                client.cameraPitchTarget = -432250499;
            }
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "ch.fy(" + ')');
        }

    }

}
