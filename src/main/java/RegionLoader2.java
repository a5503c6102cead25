/**
 * Static helpers for region and scene data. buildRegionArray turns parallel sprite arrays held in
 * ModelLoader2 and other classes into ChannelBuffer objects, then releases those arrays.
 * setCameraFocus places the camera at a distance from a target point along given pitch and yaw and
 * may send a region update. clearCaches drops the map-building arrays, and loadSpriteDef returns
 * Overlay definitions through Overlay.cache; the constructor always throws Error.
 */
public final class RegionLoader2 {

    static final int CHUNK_SIZE = 128;

    static final int DEFAULT_ZOOM = 42;

    static DrawingContext sceneCache;

    public static final int PAD_SIZE = 13;
    static final int BORDER_SIZE = 3;

    static ChannelBuffer[] buildRegionArray(int guard) {
        try {
            // Entry i is assembled from index i of each source array, so all of them must hold at
            // least count entries; every buffer shares one palette array and the same maximum
            // width and height.
            ChannelBuffer[] buffers = new ChannelBuffer[438437561 * ModelLoader2.count];

            for (int index = 0; index < ModelLoader2.count * 438437561; ++index) {
                if (guard <= 1814096558) {
                    throw new IllegalStateException();
                }

                ChannelBuffer buffer;
                (buffer = buffers[index] = new ChannelBuffer()).maxWidth = TextUtils.sequence * -259078735;
                buffer.maxHeight = -2036603219 * ModelLoader2.seed;
                buffer.offsetX = TimestampComparator.scratchBuffer[index];
                buffer.offsetY = SpriteYOffsets.offsets[index];
                buffer.width = ModelLoader2.widths[index];
                buffer.height = ModelLoader2.heights[index];
                buffer.palette = SpritePalette.colors;
                buffer.indices = ModelLoader2.pixelData[index];
            }

            // The source arrays are released once copied, so a second call before they are
            // refilled fails at index 0 whenever count is positive.
            TimestampComparator.scratchBuffer = null;
            SpriteYOffsets.offsets = null;
            ModelLoader2.widths = null;
            ModelLoader2.heights = null;
            SpritePalette.colors = null;
            ModelLoader2.pixelData = (byte[][])null;
            return buffers;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "am.e(" + ')');
        }
    }

    /**
     * Positions the camera to look at (x, y, z) from distance scale: an offset of (0, 0, scale) is
     * rotated by pitch xRot and yaw yRot, both in 2048ths of a turn, and subtracted from the
     * target. The position and raw angles go into shared static fields.
     */
    static final void setCameraFocus(int x, int y, int z, int xRot, int yRot, int scale, byte guard) {
        try {
            // Angles are inverted and wrapped into 0..2047; xRot = 512 gives 1536, and xRot = 0
            // gives 0, so no pitch rotation is applied.
            int pitchAngle = 2048 - xRot & 0x7ff;
            int yawAngle = 2048 - yRot & 0x7ff;
            int sx2 = 0;
            int sy2 = 0;
            int sz2 = scale;
            int dy;
            int cos;
            int dz;
            int dx;
            // rotate the offset by pitch, then by yaw
            if (0 != pitchAngle) {
                if (guard == 1) {
                    throw new IllegalStateException();
                }

                dy = Rasterizer3D.sine[pitchAngle];
                cos = Rasterizer3D.cosine[pitchAngle];
                // Table products are shifted right by 16 to return to world units; dz holds the
                // new y temporarily because sy2 is still needed for sz2.
                dz = cos * sy2 - sz2 * dy >> 16;
                sz2 = cos * sz2 + sy2 * dy >> 16;
                sy2 = dz;
            }

            if (yawAngle != 0) {
                // With guard 1 the method returns here, so a yaw rotation leaves the camera fields
                // unchanged.
                if (guard == 1) {
                    return;
                }

                dx = Rasterizer3D.sine[yawAngle];
                cos = Rasterizer3D.cosine[yawAngle];
                dy = sx2 * cos + dx * sz2 >> 16;
                dz = sz2 * cos - sx2 * dx >> 16;
                sx2 = dy;
                sz2 = dz;
            }

            // The camera ends at the target minus the rotated offset.
            BufferedRandomStream.sharedIndex = -1466969313 * (x - sx2);
            ReflectiveWriter.counter = 2043877161 * (y - sy2);
            PackedCoord.sequence = (z - sz2) * -275446423;
            TimestampComparator.counter = xRot * 121584683;
            ModelSource.cameraYaw = -1725421241 * yRot;
            if (1 == client.cameraMode * 2077901199) {
                if (guard == 1) {
                    return;
                }

                if (client.menuCount * 1090303845 >= 2) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    // The update goes out only on every 50th frame. It is skipped when the tracked
                    // position shares a 128-unit tile with ComparatorByOrder.localPlayer on both axes. >> 7 floors to
                    // the tile, so 300 >> 7 is 2 and -1 >> 7 is -1.
                    if (client.cycle * 181352847 % 50 == 0) {
                        if (-1361811045 * BufferedRandomStream.sharedCounter >> 7 == ComparatorByOrder.localPlayer.index * -353812825 >> 7) {
                            if (guard == 1) {
                                throw new IllegalStateException();
                            }

                            if (-313553599 * EntryDefinition.entryCount >> 7 == -135314995 * ComparatorByOrder.localPlayer.minLevel >> 7) {
                                return;
                            }

                            if (guard == 1) {
                                throw new IllegalStateException();
                            }
                        }

                        // Tile coordinates become absolute by adding the region base before
                        // sendRegionUpdate; a tracked x of 300 with a base of 3200 gives tile
                        // 3202.
                        int plane = 723692473 * ComparatorByOrder.localPlayer.plane;
                        ModelCache.sendRegionUpdate((-1361811045 * BufferedRandomStream.sharedCounter >> 7) + Camera.baseX * 701830261, (EntryDefinition.entryCount * -313553599 >> 7) + 2118745709 * client.baseY, plane, true, -185686221);
                    }
                }
            }

        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "am.gx(" + ')');
        }
    }

    /**
     * Always throws Error, which is not a RuntimeException and so passes the catch unwrapped; no
     * instance can be created.
     */
    RegionLoader2() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "am.<init>(" + ')');
        }
    }

    /**
     * Nulls all twelve map-building arrays below; any later read sees null until they are
     * reassigned. guard is not read.
     */
    static void clearCaches(byte guard) {
        try {
            MapUtils.overlayIds = (byte[][][])null;
            PathGrid.scratchBuffer = (byte[][][])null;
            MapUtils.overlayTypes = (byte[][][])null;
            ModelCache.tiles = (byte[][][])null;
            RegionMap.collisionFlags = (int[][][])null;
            MapUtils.shadeMap = (byte[][][])null;
            MapUtils.regionIds = (int[][])null;
            MapUtils.scratchHeights = null;
            TextUtils.cachedInts = null;
            ActorEntity.blendLightness = null;
            IntBuffers.buffers = null;
            ReleaseChannel.lookupTable = null;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "am.w(" + ')');
        }
    }


    /**
     * Returns the Overlay for id, checking the cache first. On a miss it reads the data for id
     * from Overlay.loader, decodes it if present, recolours it and caches it.
     */
    public static Overlay loadSpriteDef(int id, int guard) {
        try {
            Overlay overlay = (Overlay) Overlay.cache.find(id);
            if (overlay != null) {
                // A guard of -2074993691 or less throws IllegalStateException on both the
                // cache-hit and the decode path.
                if (guard <= -2074993691) {
                    throw new IllegalStateException();
                }

                return overlay;
            }

            byte[] data = Overlay.loader.getFile(1, id, 953370826);
            overlay = new Overlay();
            // Missing data still yields a default Overlay, which is recoloured and cached, so
            // later calls for that id return the same undecoded definition without reloading.
            if (data != null) {
                if (guard <= -2074993691) {
                    throw new IllegalStateException();
                }

                overlay.decode(new PacketBuffer(data), id, 1570676740);
            }
            overlay.recolor(-1291543523);
            Overlay.cache.put(overlay, id);
            return overlay;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "am.w(" + ')');
        }
    }
}
