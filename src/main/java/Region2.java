/**
 * One section of the world map: a block of the game world (plane, x, y) shown at some place of
 * the map image. Region keeps a list of them and asks each in turn.
 */
public interface Region2 {
    /** Reads the section's bounds from its map-definition record. */
    void decode(PacketBuffer buffer, byte guard);

    /** True if the world position (plane, x, y) lies in this section. */
    boolean containsPosition(int plane, int x, int y, int guard);

    /** True if the map tile (x, y) shows this section. */
    boolean containsTile(int x, int y, int guard);

    /** The world position shown at map tile (x, y), or null outside the section. */
    PackedCoord toCoord(int x, int y, int guard);

    /** Widens the map's bounds so that they include this section. */
    void applyTo(Region region, byte guard);

    /** The map position {x, y} of the world position (plane, x, y), or null outside. */
    int[] mapPosition(int plane, int x, int y, byte guard);
}
