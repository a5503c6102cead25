/**
 * Holder of the right-click menu words: option names, the level brackets and the arrow between
 * a used item and its target.
 */
public final class MenuText {

    static String walkHereText = "Walk here";
    static String useText = "Use";
    static String examineText = "Examine";
    static String takeText = "Take";
    static String closeText = "Close";
    static String continueText = "Continue";
    static String levelOpen = "(";
    static String levelClose = ")";
    static String targetSeparator = "->";

    private MenuText() {
    }
}
