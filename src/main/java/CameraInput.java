/**
 * Keeps the free (key-driven) camera focus inside the loaded 104 x 104 area, one tile in from
 * the edge, before the keys move it.
 */
public class CameraInput {
    /**
     * Each axis is held in 128..13056 (13184 minus 128): x = 20 becomes 128, and x = 13100 becomes
     * 13056.
     */
    CameraInput() {
    }

    static void poll(int guard) {
        int x = BufferedRandomStream.sharedCounter * -1361811045;
        int z = EntryDefinition.entryCount * -313553599;
        int clampedX = Math.max(128, Math.min(13184 - 128, x));
        int clampedZ = Math.max(128, Math.min(13184 - 128, z));
        // An axis is written back only when clamping changed it, so a focus already in range
        // leaves its stored field untouched.
        if (clampedX != x) {
            BufferedRandomStream.sharedCounter = clampedX * 1818875027;
        }
        if (clampedZ != z) {
            EntryDefinition.entryCount = clampedZ * 1089209025;
        }
    }
}
