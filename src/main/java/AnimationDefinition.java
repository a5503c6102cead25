/**
 * Horizontal anchor of a world-map element (centre, start or end of its sprite at the element's
 * x), decoded by wire key (0 start, 1 centre, 2 end). The static configure opens a web page.
 */
public class AnimationDefinition implements RandomSource {
    /** Centred on x; the default. */
    static final AnimationDefinition DEFAULT = new AnimationDefinition(1, 0);
    /** Starts at x. */
    static final AnimationDefinition ALTERNATE = new AnimationDefinition(0, 1);
    /** Ends at x. */
    static final AnimationDefinition REVERSED = new AnimationDefinition(2, 2);

    final int key;
    /** 0 centre, 1 start, 2 end; read as alignment * 1528745209. */
    public final int alignment;

    AnimationDefinition(int key, int alignment) {
        this.key = key;
        this.alignment = alignment * 470299977;
    }

    public int readWith(byte check) {
        return this.key;
    }

    public int readLast() {
        return this.key;
    }

    public int readFirst() {
        return this.key;
    }

    /**
     * Opens url in the system browser. newWindow and the flag are hints for an embedding page;
     * a desktop client always opens a browser window.
     */
    static void configure(String url, boolean newWindow, boolean flag, int guard) {
        try {
            if (java.awt.Desktop.isDesktopSupported() && java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE)) {
                java.awt.Desktop.getDesktop().browse(new java.net.URI(url));
            }
        } catch (Exception e) {
            // No browser available: nothing is opened.
        }
    }
}
