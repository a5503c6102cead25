/**
 * Shared output of the sprite sheet decoder: the palette (entry 0 transparent) of the last
 * decoded group, handed to the sprite and font builders and then cleared.
 */
public final class SpritePalette {

    /**
     * Overwritten by each decoded group, so a builder must take it before the next decode.
     */
    static int[] colors;

    private SpritePalette() {
    }
}
