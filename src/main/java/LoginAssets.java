/**
 * World-list sprites loaded on first use: the world-select button in the bottom-left corner and
 * the world list's entry backgrounds.
 */
public final class LoginAssets {

    /**
     * Static with no initializer, so it stays null until something assigns it.
     */
    static ChannelBuffer worldButton;
    /** The "sl_back" backgrounds of the world list's entries. */
    static Bitmap[] worldBackgrounds;

    private LoginAssets() {
    }
}
