/**
 * The 256 colours the title-screen flames are drawn with this frame, blended from the base and
 * flash ramps.
 */
public final class FirePalette {

    /**
     * Static and not final, so it stays null until some code assigns an array.
     */
    static int[] current;

    private FirePalette() {
    }
}
