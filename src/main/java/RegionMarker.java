/*
 * Turns a minimap click into a queued movement packet, restarts the cache connection with its
 * request queues, and stores a size with two coordinates. drawMarker filters by minimap state and
 * mouse button, tests the click against the model outline, rotates the offset by the camera angle
 * and converts it to world tiles. It then writes those tiles with the camera and player positions
 * into a pooled packet, enqueues it and records the destination. setConnection replaces the
 * ByteSink, sends a handshake, and moves each pending request into its lookup table before an
 * optional 4-byte header write.
 */
import java.io.IOException;

public class RegionMarker {
    static BackingStore backingStore;
    public int sizeX;
    public PackedCoord originA;
    static final int markerSize = 43;
    static DelayedEventBuffer menuSprites;
    public PackedCoord originB;
    static Archive2 sprites;
    static final int borderSize = 17;
    static Bitmap[] spriteTable;
    
    /**
     * Acts only when client.minimapState reads as 0 or 3, and only on click button 1, or on button
     * 4 while ObjectSpawn.ready is false. guard must be -201841471; most mismatches throw
     * IllegalStateException, while a few return silently.
     */
    static final void drawMarker(ModelDefinition model, int selectedTileX, int selectedTileY, int guard) {
        try {
            if (0 != -1771806997 * client.minimapState) {
                if (guard != -201841471) {
                    throw new IllegalStateException();
                }
                if (-1771806997 * client.minimapState != 3) {
                    if (guard != -201841471) {
                        return;
                    }
                    return;
                }
            }
            if (MouseInputHandler.clickButton * 1681711897 != 1) {
                if (guard != -201841471) {
                    throw new IllegalStateException();
                }
                if (ObjectSpawn.ready) {
                    return;
                }
                if (guard != -201841471) {
                    throw new IllegalStateException();
                }
                if (MouseInputHandler.clickButton * 1681711897 != 4) {
                    return;
                }
                if (guard != -201841471) {
                    return;
                }
            }
            // A null outline leaves nothing to test the click against, so no packet is sent.
            BitmapOutline mask = model.getOutline(true, -957474508);
            if (null == mask) {
                if (guard != -201841471) {
                    throw new IllegalStateException();
                }
                return;
            }
            // Click position relative to the tile position passed in; mask.contains then decides
            // whether this offset lies inside the outline.
            int centreOffsetX = -1469671121 * MouseInputHandler.clickX - selectedTileX;
            int centreOffsetY = MouseInputHandler.clickY * -2008842241 - selectedTileY;
            if (mask.contains(centreOffsetX, centreOffsetY, (byte) 1)) {
                if (guard != -201841471) {
                    throw new IllegalStateException();
                }
                // Re-measures the offset from the mask's centre: if the width reads as 100 and
                // centreOffsetX is 70, startX is 20.
                int startX = centreOffsetX - -260867157 * mask.width / 2;
                int startY = centreOffsetY - mask.height * 1228930619 / 2;
                // rotate the offset from the mask centre by the camera angle
                int cameraAngle = client.cameraAngle * -956184717 & 0x7ff;
                // cameraAngle was masked with 0x7ff, so it indexes 0..2047 and any stored angle
                // wraps into the tables.
                int cameraSin = Rasterizer3D.sine[cameraAngle];
                int cameraCos = Rasterizer3D.cosine[cameraAngle];
                // A 2D rotation built from sine and cosine products; the shift right by 11 treats
                // the table entries as fixed point with 11 fractional bits.
                int cameraOffsetX = (cameraSin * startY + startX * cameraCos) >> 11;
                int cameraOffsetY = (cameraCos * startY - startX * cameraSin) >> 11;
                // Adds the rotated offset to the local player's position and shifts right by 7, so
                // a sum of 640 becomes tile 5. Y subtracts the rotated offset instead of adding
                // it.
                int worldTileX = cameraOffsetX + ComparatorByOrder.localPlayer.index * -353812825 >> 7;
                int worldTileY = -135314995 * ComparatorByOrder.localPlayer.minLevel - cameraOffsetY >> 7;
                // Fields are written in a fixed sequence of plain, add-encoded and short writes;
                // inserting or reordering one shifts every later field.
                PooledBuffer pooled = PaletteUtil.createEntry(StateCode.minimapClick, client.connection.mixer, 644694866);
                pooled.buffer.writeByte(18, 1030450856);
                pooled.buffer.writeShort2(worldTileX + Camera.baseX * 701830261, -272736960);
                BitBuffer bitBuffer = pooled.buffer;
                int flags;
                // Key states 82 and 81 choose flags: 2 when both are down, 1 when only 82 is,
                // otherwise 0. A guard mismatch while 82 is held returns before anything is
                // queued.
                if (Archive.keysDown[82]) {
                    if (guard != -201841471) {
                        return;
                    }
                    if (Archive.keysDown[81]) {
                        if (guard != -201841471) {
                            throw new IllegalStateException();
                        }
                        flags = 2;
                    } else {
                        flags = 1;
                    }
                } else {
                    flags = 0;
                }
                bitBuffer.writeByteAdd(flags, 0);
                pooled.buffer.writeShortAdd(worldTileY + 2118745709 * client.baseY, (byte) -92);
                pooled.buffer.writeByte(startX, 1386056992);
                pooled.buffer.writeByte(startY, 677913810);
                pooled.buffer.writeShort2(-956184717 * client.cameraAngle, -1965472676);
                pooled.buffer.writeByte(57, 2062198380);
                pooled.buffer.writeByte(0, 1746252891);
                pooled.buffer.writeByte(0, 2070502866);
                pooled.buffer.writeByte(89, 982105647);
                pooled.buffer.writeShort2(-353812825 * ComparatorByOrder.localPlayer.index, -367287591);
                pooled.buffer.writeShort2(-135314995 * ComparatorByOrder.localPlayer.minLevel, -1603157799);
                pooled.buffer.writeByte(63, 1996861921);
                client.connection.enqueue(pooled, (byte) 1);
                // The destination is recorded only after the packet is queued, and only when the
                // click fell inside the outline.
                client.destinationX = 1262936041 * worldTileX;
                client.destinationY = worldTileY * -656127949;
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ac.fn(").append(')').toString());
        }
    }

    /**
     * Stores the size through a multiplier and keeps both coordinate references as given.
     */
    public RegionMarker(int sizeX, PackedCoord originB, PackedCoord originA) {
        try {
            this.sizeX = 1269056953 * sizeX;
            this.originB = originB;
            this.originA = originA;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ac.<init>(").append(')').toString());
        }
    }

    /**
     * Closes any existing connection while ignoring close errors, installs the new one and sends
     * the handshake. It then rewinds the header buffer, requeues the current request and clears
     * the pending response. guard must be below -1725421241; a larger value either throws or
     * returns before the handshake write and timer reset.
     */
    public static void setConnection(ByteSink connection, boolean lowPriority, int guard) {
        try {
            SpawnData spawn;
            if (null != CacheRegistry2.connection) {
                if (guard >= -1725421241) {
                    throw new IllegalStateException();
                }
                try {
                    CacheRegistry2.connection.close(1775992211);
                } catch (Exception exception) {
                }
                CacheRegistry2.connection = null;
            }
            CacheRegistry2.connection = connection;
            SoundSourceMixer.sendHandshake(lowPriority, 1679554365);
            CacheRegistry2.headerBuffer.position = 0;
            CacheRegistry2.requeueCurrent();
            CacheRegistry2.pendingResponse = null;
            CacheRegistry2.responseOffset = 0;
            // drain both queues into their lookup tables
            while (true) {
                // Each priority item goes into priorityRequests under its own key, and both
                // priority counters are adjusted once per item.
                spawn = (SpawnData) CacheRegistry2.pendingPriorityWrites.pollFirst();
                if (null == spawn) {
                    break;
                }
                CacheRegistry2.priorityRequests.putNode(spawn, spawn.key);
                CacheRegistry2.priorityCount += 376776851;
                CacheRegistry2.pendingPriorityCount -= -921708445;
            }
            if (guard >= -1725421241) {
                throw new IllegalStateException();
            }
            while (true) {
                // Normal items are also appended to writeQueue in their polled order, as well as
                // being indexed in requests.
                spawn = (SpawnData) CacheRegistry2.pendingWrites.pollFirst();
                if (spawn == null) {
                    break;
                }
                CacheRegistry2.writeQueue.addLast(spawn);
                CacheRegistry2.requests.putNode(spawn, spawn.key);
                CacheRegistry2.requestCount += 1927809783;
                CacheRegistry2.pendingCount -= -490586239;
            }
            if (guard >= -1725421241) {
                return;
            }
            // A nonzero handshakeValue sends 4 bytes: byte 4, the value and a zero short. If the
            // write fails, the connection is closed, errorCount is increased and connection
            // becomes null, so later code must check it again.
            if (0 != CacheRegistry2.handshakeValue) {
                if (guard >= -1725421241) {
                    throw new IllegalStateException();
                }
                try {
                    PacketBuffer buffer = new PacketBuffer(4);
                    buffer.writeByte(4, 448119601);
                    buffer.writeByte(CacheRegistry2.handshakeValue, 1299004761);
                    buffer.writeShort2(0, -612456179);
                    CacheRegistry2.connection.write(buffer.data, 0, 4, (byte) -72);
                } catch (IOException exception) {
                    try {
                        CacheRegistry2.connection.close(1775992211);
                    } catch (Exception exception2) {
                    }
                    CacheRegistry2.errorCount += 1713887089;
                    CacheRegistry2.connection = null;
                }
            }
            // The timers restart even when the handshake write failed.
            CacheRegistry2.elapsed = 0;
            CacheRegistry2.lastActivity = -7864397328998908935L * PacketBuffer.nowMillis(604838575);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ac.w(").append(')').toString());
        }
    }
}
