/** Scene maintenance helpers. */
public class SceneUtil {
    SceneUtil() {
    }

    /**
     * Drops the occluders that touch the tile box (minX..maxX + sizeX, minY..maxY + sizeY) on
     * levels minLevel..maxLevel, so a changed area is not hidden by stale walls or roofs.
     */
    static void refreshArea(int minX, int minY, int maxX, int maxY, int minLevel, int maxLevel, int sizeX, int sizeY, byte guard) {
        // Tile bounds become scene units of 128 per tile, and the high edges add the size: maxX 10
        // with sizeX 2 gives 12 * 128 = 1536.
        int lowX = minX * 128;
        int highX = (maxX + sizeX) * 128;
        int lowZ = minY * 128;
        int highZ = (maxY + sizeY) * 128;
        int kept = 0;
        // Compacts the array in place by moving each surviving occluder down to slot kept, which
        // keeps the survivors in their old order.
        for (int i = 0; i < SceneBuilder.occluderCount; ++i) {
            int[] occluder = SceneBuilder.occluders[i];
            // An occluder touches when its level is in range and its x span [2..3] and z span
            // [4..5] overlap the box; spans that only meet at an edge count as touching.
            boolean touches = occluder[0] >= minLevel && occluder[0] <= maxLevel && occluder[3] >= lowX && occluder[2] <= highX && occluder[5] >= lowZ && occluder[4] <= highZ;
            if (!touches) {
                SceneBuilder.occluders[kept++] = occluder;
            }
        }
        // Nulls the freed tail so removed occluders are no longer referenced.
        for (int i = kept; i < SceneBuilder.occluderCount; ++i) {
            SceneBuilder.occluders[i] = null;
        }
        SceneBuilder.occluderCount = kept;
    }
}
