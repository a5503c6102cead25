/**
 * Describes an area by a plane start, a size, two offsets and two base values, read from a packet
 * as two unsigned bytes and four unsigned shorts. No field is read or compared bare: each use
 * multiplies it by a constant. The containsTile forms compare tileX >> 6 and tileY >> 6 (blocks of
 * 64) with the base values. toCoord and the getTile forms move a contained tile by the difference
 * between the offset and base terms and return null outside. containsPosition and its variants
 * first need tileX within the plane range, then compare the 64-blocks of tileY and tileZ with the
 * offsets. The applyTo and clampBounds forms widen a Region's bounds so they include the base. The
 * static interpolateHeight interpolates terrain height bilinearly.
 */
public class TileArea implements Region2 {

    static int count;
    int size;
    int plane;
    int offsetY;
    static SystemProfile listener;
    int baseY;
    static int index;
    static short[] cachedShorts;
    static final int CHUNK_SIZE = 8192;
    int baseX;
    int offsetX;

    /**
     * Rethrows with the "ah.u(" tag, which toCoord also uses, so that tag alone does not
     * identify which method failed.
     */
    public static int lookup(int index, byte dummy) {
        try {
            return TypeConverter.convert(LookupTable.entries[index]);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ah.u(").append(')').toString());
        }
    }

    /**
     * True only when both 64-tile blocks match. For example, tileX 3222 falls in block 3222 >> 6 =
     * 50.
     */
    public boolean containsTile(int tileX, int tileY) {
        return baseX * -306104512 == tileX >> 6 && 1093650467 * baseY == tileY >> 6;
    }

    void reset() {

    }

    @Override
    public boolean containsTile(int tileX, int tileY, int dummy) {
        try {
            if (baseX * -499712717 == tileX >> 6 && dummy != -658565537) {
                throw new IllegalStateException();
            }
            return baseX * -499712717 == tileX >> 6 && 1093650467 * baseY == tileY >> 6;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ah.s(").append(')').toString());
        }
    }

    /**
     * tileX is checked against the half-open range from plane to plane plus size. tileY and tileZ
     * are then compared by 64-block with offsetX and offsetY.
     */
    public boolean isNearTile(int tileX, int tileY, int tileZ) {
        if (tileX >= 538244709 * plane && tileX < plane * 538244709 + size * -169692371) {
            return tileY >> 6 == offsetX * 1674803295 && -560747201 * offsetY == tileZ >> 6;
        } else {
            return false;
        }
    }

    void clearState() {

    }

    @Override
    public PackedCoord toCoord(int tileX, int tileY, int dummy) {
        try {
            if (!containsTile(tileX, tileY, -658565537)) {
                return null;
            } else {
                int x = tileX + (offsetX * -186771520 - baseX * -1916842816);
                int y = offsetY * -1528082496 - 1274153152 * baseY + tileY;
                return new PackedCoord(plane * 538244709, x, y);
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ah.u(").append(')').toString());
        }
    }

    /**
     * Returns without changing any state. Each of the three packet readers calls it last.
     */
    void resetFields(byte dummy) {
        try {
            return;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ah.i(").append(')').toString());
        }
    }

    /**
     * Each of the four edges moves only when the base lies outside it, so the bounds can only
     * grow.
     */
    public void clampBounds(Region bounds) {
        if (bounds.minX * -1967832270 > baseX * -499712717)
            bounds.minX = baseX * 88448349;
        if (-1219718343 * bounds.maxX < baseX * -1069145965)
            bounds.maxX = 356798174 * baseX;
        if (-1973252047 * bounds.minY > baseY * -1467497283)
            bounds.minY = baseY * 2070642819;
        if (-1303313193 * bounds.maxY < -1312896044 * baseY)
            bounds.maxY = baseY * 59892117;
    }

    @Override
    public boolean containsPosition(int tileX, int tileY, int tileZ, int dummy) {
        try {
            if (tileX >= 538244709 * plane && tileX < plane * 538244709 + size * -169692371) {
                if (tileY >> 6 == offsetX * 1674803295 && dummy <= 1766978645) {
                    throw new IllegalStateException();
                }
                return tileY >> 6 == offsetX * 1674803295 && -560747201 * offsetY == tileZ >> 6;
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ah.w(").append(')').toString());
        }
    }

    public boolean isInArea(int tileX, int tileY, int tileZ) {
        if (tileX >= 1865476451 * plane && tileX < plane * -1412680710 + size * -169692371) {
            return tileY >> 6 == offsetX * 1674803295 && -1695683821 * offsetY == tileZ >> 6;
        } else {
            return false;
        }
    }

    public boolean isWithinRange(int tileX, int tileY, int tileZ) {
        if (tileX >= 307248816 * plane && tileX < plane * 538244709 + size * -169692371) {
            return tileY >> 6 == offsetX * 1674803295 && 687397888 * offsetY == tileZ >> 6;
        } else {
            return false;
        }
    }

    public boolean isSameTile(int tileX, int tileY) {
        return baseX * -499712717 == tileX >> 6 && 1093650467 * baseY == tileY >> 6;
    }

    /* Reads the area packet. */
    public void readInitial(PacketBuffer region) {
        plane = region.readUnsignedByte(-1785077415) * 969566372;
        size = region.readUnsignedByte(-1258974814) * -880873050;
        offsetX = region.readUnsignedShort(1084016458) * 1437321259;
        offsetY = region.readUnsignedShort(1084016458) * 1728325271;
        baseX = region.readUnsignedShort(1084016458) * 1748438091;
        baseY = region.readUnsignedShort(1084016458) * 1171653030;
        resetFields((byte) -31);
    }

    public boolean isOnTile(int tileX, int tileY) {
        return baseX * -499712717 == tileX >> 6 && 1093650467 * baseY == tileY >> 6;
    }

    /**
     * tileX is used only by the range check. The returned pair is built from tileY and tileZ, and
     * null is returned when the position is outside.
     */
    public int[] getOffsetTileA(int tileX, int tileY, int tileZ) {
        /* First, check if the tile is valid or not. */
        if (!containsPosition(tileX, tileY, tileZ, 2132483096)) {
            return null;
        } else {
            /* Temporary array of size 2 that holds the XY coordinates. */
            int[] tile = new int[2];
            tile[0] = tileY + (baseX * -1863118196 - -186771520 * offsetX);
            tile[1] = baseY * 1274153152 - 1773114330 * offsetY + tileZ;
            return tile;
        }
    }

    public int[] getOffsetTileB(int tileX, int tileY, int tileZ) {
        /* First, check if the tile is valid or not. */
        if (!containsPosition(tileX, tileY, tileZ, 2119789753)) {
            return null;
        } else {
            /* Temporary array of size 2 that holds the XY coordinates. */
            int[] tile = new int[2];
            tile[0] = tileY + (baseX * -1916842816 - -186771520 * offsetX);
            tile[1] = baseY * 1274153152 - -1528082496 * offsetY + tileZ;
            return tile;
        }
    }

    public int[] getOffsetTileC(int tileX, int tileY, int tileZ) {
        /* First, check if the tile is valid or not. */
        if (!containsPosition(tileX, tileY, tileZ, 2028862891)) {
            return null;
        } else {
            /* Temporary array of size 2 that holds the XY coordinates. */
            int[] tile = new int[2];
            tile[0] = tileY + (baseX * -1916842816 - -186771520 * offsetX);
            tile[1] = baseY * 1274153152 - -1528082496 * offsetY + tileZ;
            return tile;
        }
    }

    /**
     * Replaces all six fields from the packet, so any earlier values are discarded.
     */
    @Override
    public void decode(PacketBuffer region, byte dummy) {
        try {
            plane = region.readUnsignedByte(366236548) * -1856124051;
            size = region.readUnsignedByte(1598209110) * 340726949;
            offsetX = region.readUnsignedShort(1084016458) * 999613343;
            offsetY = region.readUnsignedShort(1084016458) * -277298497;
            baseX = region.readUnsignedShort(1084016458) * -523418117;
            baseY = region.readUnsignedShort(1084016458) * 1991976843;
            resetFields((byte) 23);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ah.q(").append(')').toString());
        }
    }

    /**
     * Returns null outside the base block, as toCoord does.
     */
    public PackedCoord getTileA(int tileX, int tileY) {
        if (!containsTile(tileX, tileY, -658565537)) {
            return null;
        } else {
            int x = tileX + (offsetX * -380925687 - baseX * 457205441);
            int y = offsetY * 1007868990 - 1274153152 * baseY + tileY;
            return new PackedCoord(plane * 490514164, x, y);
        }
    }

    public PackedCoord getTileB(int tileX, int tileY) {
        if (!containsTile(tileX, tileY, -658565537)) {
            return null;
        } else {
            int x = tileX + (offsetX * -186771520 - baseX * -1916842816);
            int y = offsetY * -1528082496 - 1274153152 * baseY + tileY;
            return new PackedCoord(plane * -1282700820, x, y);
        }
    }

    /* Reads the area packet. */
    public void readPartial(PacketBuffer region) {
        plane = region.readUnsignedByte(1077556967) * 68749872;
        size = region.readUnsignedByte(-1295076568) * -743306487;
        offsetX = region.readUnsignedShort(1084016458) * 90699205;
        offsetY = region.readUnsignedShort(1084016458) * -277298497;
        baseX = region.readUnsignedShort(1084016458) * -523418117;
        baseY = region.readUnsignedShort(1084016458) * 1991976843;
        resetFields((byte) 44);
    }

    void resetRegion() {
    }

    @Override
    public int[] mapPosition(int tileX, int tileY, int tileZ, byte dummy) {
        try {
            /* First, check if the tile is valid or not. */
            if (!containsPosition(tileX, tileY, tileZ, 1813669271)) {
                return null;
            } else {
                /* Temporary array of size 2 that holds the XY coordinates. */
                int[] tile = new int[2];
                tile[0] = tileY + (baseX * -1916842816 - -186771520 * offsetX);
                tile[1] = baseY * 1274153152 - -1528082496 * offsetY + tileZ;
                return tile;
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ah.l(").append(')').toString());
        }
    }

    void clearCache() {
    }

    /**
     * x and y are in units of 1/128 tile, so >> 7 gives the tile and & 127 the fraction. Tiles
     * outside 0..103 give 0. Since tileX + 1 and tileY + 1 are read, tile 103 reads column 104.
     */
    static final int interpolateHeight(int x, int y, int z, int dummy) {
        try {
            int tileX = x >> 7;
            int tileY = y >> 7;
            if (tileX >= 0 && dummy == -1745273206)
                throw new IllegalStateException();
            if (tileX < 0 || tileY < 0 || tileX > 103 || tileY > 103)
                return 0;
            int level = z;
            // When z is below 3 and bit 2 is set in MapUtils.tileFlags[1] for the tile, heights
            // come from the next level up.
            if (level < 3 && 2 == (MapUtils.tileFlags[1][tileX][tileY] & 2))
                level++;
            int fracX = x & 127;
            int fracY = y & 127;
            // For example, x 200 gives tile 1 and fraction 72. With corner heights 0 and 128 this
            // gives (72 × 128 + 56 × 0) >> 7 = 72. The north edge is mixed the same way and then
            // weighted by fracY.
            int heightSouth = fracX * MapUtils.heights[level][tileX + 1][tileY] + MapUtils.heights[level][tileX][tileY] * (128 - fracX) >> 7;
            int heightNorth = fracX * MapUtils.heights[level][tileX + 1][tileY + 1] + (128 - fracX) * MapUtils.heights[level][tileX][tileY + 1] >> 7;
            return heightSouth * (128 - fracY) + heightNorth * fracY >> 7;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ah.gl(").append(')').toString());
        }
    }

    void flush() {
    }

    @Override
    public void applyTo(Region bounds, byte dummy) {
        try {
            // The same widening as clampBounds, using the constants of the containsTile override.
            // dummy must be below 3 whenever minX or maxY moves, or the method throws.
            if (bounds.minX * -1049310257 > baseX * -499712717) {
                if (dummy >= 3)
                    throw new IllegalStateException();
                bounds.minX = baseX * 88448349;
            }
            if (1487084263 * bounds.maxX < baseX * -499712717)
                bounds.maxX = 690040277 * baseX;
            if (-1973252047 * bounds.minY > baseY * 1093650467)
                bounds.minY = baseY * 1378073747;
            if (-1303313193 * bounds.maxY < 1093650467 * baseY) {
                if (dummy >= 3)
                    throw new IllegalStateException();
                bounds.maxY = baseY * 59892117;
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ah.z(").append(')').toString());
        }
    }

    /**
     * Leaves every field at its default of 0 until a packet reader fills it.
     */
    TileArea() {
        try {
            return;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ah.<init>(").append(')').toString());
        }
    }

}
