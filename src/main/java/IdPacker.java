/**
 * Packs a trigger key for script lookup: an id shifted left by 8 plus an event type.
 */
public class IdPacker {
    /** (id << 8) + type. */
    static int packPair(int id, int type, int guard) {
        // Example: id 5, type 3 gives 1283; types above 255 run into the id bits.
        return (id << 8) + type;
    }
}
