/**
 * Holds the bold 12-point font: menus, mouse-over text, overhead chat and other game-screen
 * labels.
 */
public final class Graphics2 {

    static ClippedSpriteRenderer boldFont;

    /**
     * Private: only the static font, which this class never sets, is used.
     */
    private Graphics2() {
    }
}
