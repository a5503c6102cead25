/**
 * Heat field of the title-screen flames: 128 columns by 256 rows, one value 0 to 255 per cell,
 * stored row by row; it is allocated when the title screen loads and released with it.
 */
public final class FlameBuffer {

    /**
     * Cells are stored row by row, so cell (x, y) sits at y * 128 + x; for example (5, 2) is index
     * 261.
     */
    static int[] heat;

    private FlameBuffer() {
    }
}
