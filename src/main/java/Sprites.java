/**
 * Holds the "cross" sprites: the click marker drawn where the mouse was clicked in the world,
 * frames 0..3 yellow (walk) and 4..7 red (interaction).
 */
public final class Sprites {

    /**
     * Static, so one set of cross frames is shared by every click marker drawn.
     */
    static Bitmap[] slotPool;

    private Sprites() {
    }
}
