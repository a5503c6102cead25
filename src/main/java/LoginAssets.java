/**
 * Title-screen sprite loaded on first use: the world-select button in the bottom-left corner.
 */
public final class LoginAssets {

    static ChannelBuffer worldButton;

    private LoginAssets() {
    }
}
