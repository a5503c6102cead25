/**
 * A pending change of one loc layer on a tile (add, remove or replace a loc for a while), kept by
 * LocSpawner and applied when its start cycle comes; the original loc is remembered so the change
 * can be undone at its end cycle. The statics hold the region base x, the login connection and
 * the region change (loadScene).
 */
public class Camera extends BaseCodec {
    /** Region base tile x; read as baseX * 701830261. */
    static int baseX;
    /** Connection used while logging in; closed when the game state moves on. */
    static ByteSink connection;

    /** Plane, layer (0 wall, 1 wall decoration, 2 object, 3 floor decoration) and tile; read as
     * plane * -1431899603, layer * -1725586571, tileX * 963481089, tileY * -773006769. */
    int plane;
    int layer;
    int tileX;
    int tileY;
    /** The loc there before the change: id, orientation and shape type; written as
     * index * -1145998155, slot * 1490013189, kind * 193853945. */
    int index;
    int slot;
    int kind;
    /** The new loc (-1 = none) with its shape type and orientation. */
    int newId;
    int newType;
    int newOrientation;
    /** Game cycle at which the change is made, and at which it is undone (-1 = kept). */
    int startCycle;
    int endCycle;
    boolean applied;

    Camera() {
    }

    /** The original loc id, orientation and type, as captured by TextFormat.updateHoverState. */
    int originalId() {
        // Each accessor reads a field back through its own multiplier; they are meaningful only
        // after the original loc was captured.
        return this.index * 1275517341;
    }

    int originalOrientation() {
        return this.slot * -66772787;
    }

    int originalType() {
        return this.kind * -3180471;
    }

    /**
     * Moves the map to the 104 x 104 area centred on chunk (chunkX, chunkY): sets the region
     * base, drops the per-region state of the old area and starts loading the new one.
     * RegionLoader.loadRegions has already set client.dynamicRegion; staticRegion is false only
     * for a fixed instance.
     */
    static void loadScene(int chunkX, int chunkY, boolean staticRegion, int guard) {
        // chunkX and chunkY are kept in encoded form in these two statics.
        TileArea.count = chunkX * -143408009;
        LinkDef.lastIndex = chunkY * -678200595;
        // The base is six chunks before the centre: chunk 400 gives base 3152, so the 104 tiles
        // run 3152 to 3255 and chunk 400 covers tiles 48 to 55 of the area.
        int newBaseX = (chunkX - 6) * 8;
        int newBaseY = (chunkY - 6) * 8;
        // baseX and client.baseY are stored encoded; readers decode them with their own
        // multipliers.
        baseX = newBaseX * -1850663971;
        client.baseY = newBaseY * 764820325;
        // Pending loc changes belong to the old area and are dropped.
        LocSpawner.pending.clear();
        // The renderer is emptied before the new area's map arrays are allocated.
        MapRegion.renderer.clear();
        // The map loader's work arrays; RegionLoader2.clearCaches drops them once the scene is built.
        MapUtils.reallocateMapArrays();
        MouseInputHandler.processCode(25, 0);
    }
}
