/**
 * Game readiness as the title screen sees it.
 */
public final class Game {

    /**
     * True once the title screen's sprites, backgrounds and flame buffers are loaded, so the
     * title screen can be shown and used.
     */
    static boolean isReady(int guard) {
        // The result is just ClientState.titleLoaded, so it turns false again whenever that flag
        // is cleared.
        return ClientState.titleLoaded;
    }

    private Game() {
    }
}
