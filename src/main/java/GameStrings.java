/**
 * Holder of words used in menu entries and script results: option names and level labels.
 */
public final class GameStrings {

    static String attackOption = "Attack";
    static String useOption = "Use";
    static String combatLevelLabel = "level-";
    static String skillLevelLabel = "skill-";
    static String playerNotFoundPrefix = "Unable to find ";
    static String defaultEnumText = "null";

    private GameStrings() {
    }
}
