/**
 * Holder of words used in menu entries and script results.
 */
public final class GameStrings {

    static String skillLevelLabel = "skill-";
    static String playerNotFoundPrefix = "Unable to find ";
    static String defaultEnumText = "null";

    /**
     * Private, so no instance exists; only the three mutable static fields are used.
     */
    private GameStrings() {
    }
}
