/**
 * Length limits of player names.
 */
public final class NameLimits {

    /** Longest name, in characters, that the given name rules accept. */
    static int mapCategory(BackingStore locale, byte guard) {
        // Returns a constant: locale and guard are ignored, so every caller gets 12.
        return 12;
    }

    private NameLimits() {
    }
}
