/**
 * Build kind of the game the client runs as (six kinds); the current one is RouteFinder.sharedTable
 * and its storageName names the preferences file. Also converts text to the CP1252 bytes that are
 * sent (chat text is compressed from these bytes).
 */
public class ModeEnum {
    /**
     * The ids run from 0 to 5 in declaration order, and each instance pairs one id with one
     * storageName.
     */
    static final ModeEnum FIRST = new ModeEnum(0, "main");
    static final ModeEnum SECOND = new ModeEnum(1, "beta");
    static final ModeEnum THIRD = new ModeEnum(2, "rc");
    static final ModeEnum FOURTH = new ModeEnum(3, "wip");
    static final ModeEnum FIFTH = new ModeEnum(4, "local");
    static final ModeEnum SIXTH = new ModeEnum(5, "test");

    final int id;
    /** Name of the preferences file of this build kind. */
    final String storageName;

    ModeEnum(int id, String storageName) {
        this.id = id;
        this.storageName = storageName;
    }

    /** The CP1252 bytes of text (characters outside CP1252 become '?'). */
    static byte[] encode(CharSequence text, int guard) {
        int length = text.length();
        // The array holds one output byte per char, so an empty text gives an empty array.
        byte[] bytes = new byte[length];
        // Fills bytes from index 0 with characters 0 to length of text; the guard argument is not
        // passed on.
        MapRenderer.encodeCp1252(text, 0, length, bytes, 0, 2131467849);
        return bytes;
    }
}
