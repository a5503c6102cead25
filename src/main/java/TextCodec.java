/**
 * A route strategy: decides which tile ends a path search. The searches (PathGrid, RouteFinder,
 * TileGrid) call process for every tile they reach; the destination and the area around it are
 * kept here, stored encoded.
 */
public abstract class TextCodec {
    /** Destination x (read * 272064631). */
    int scrollY;
    /** Destination y (read * 356397509). */
    int width;
    /** Width of the destination area (read * -1693431647). */
    int scrollX;
    /** Height of the destination area (read * 1351347947). */
    int lengthHint;

    /** True when a mover of the given size standing on (x, y) has reached the destination. */
    protected abstract boolean process(int size, int x, int y, CollisionMap collisionMap, byte guard);

    /** Same test as process, for the start of the search. */
    protected abstract boolean checkStart(int size, int x, int y, CollisionMap collisionMap);

    /** Same test as process, for the end of the search. */
    protected abstract boolean checkEnd(int size, int x, int y, CollisionMap collisionMap);
}
