/**
 * Holder of right-click menu words: option names and the opening level bracket.
 */
public final class MenuText {

    /**
     * Non-final statics, so any class in the package can replace a word at run time.
     */
    static String walkHereText = "Walk here";
    static String takeText = "Take";
    static String closeText = "Close";
    static String continueText = "Continue";
    static String cancelText = "Cancel";
    static String levelOpen = "(";

    /**
     * Private: the class only holds statics.
     */
    private MenuText() {
    }
}
