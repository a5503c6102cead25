/**
 * Holds the 512 x 512 minimap sprite (4 pixels per scene tile), rebuilt when the plane changes.
 */
public final class Minimap {

    /**
     * 512 = 104 tiles × 4 pixels + two 48-pixel borders; MinimapWalls writes straight into its
     * pixels.
     */
    static Bitmap sprite;

    private Minimap() {
    }
}
