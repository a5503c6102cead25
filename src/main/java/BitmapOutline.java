/**
 * The shape mask of a sprite (minimap and compass masks): per row the first opaque column
 * (lineOffsets) and the length of the opaque run (lineWidths). width and height are encoded.
 */
public class BitmapOutline extends ChainedNode {

    int width;
    int height;
    public int[] lineOffsets;
    public int[] lineWidths;
    /**
     * The spriteId the mask was built from.
     */
    int id;

    BitmapOutline(int w, int h, int[] rowWidths, int[] rowStarts, int spriteId) {
        this.width = w * -101996797;
        this.height = h * -454808845;
        this.lineWidths = rowWidths;
        this.lineOffsets = rowStarts;
        this.id = spriteId;
    }

    /**
     * True when the point (x, y), relative to the mask's top left corner, lies in the shape.
     */
    public boolean contains(int x, int y, byte guard) {
        // Rows outside the mask never contain a point.
        if (y < 0 || y >= this.lineOffsets.length) {
            return false;
        }
        int start = this.lineOffsets[y];
        // Both ends of the run count as inside: with start 3 and width 5, x from 3 to 8 returns
        // true.
        return x >= start && x <= start + this.lineWidths[y];
    }
}
