/**
 * Holder of the default button labels of interface components whose own label is empty.
 */
public final class DefaultLabels {

    /**
     * None of the three is final, so each can be replaced at run time and every later use sees the
     * new text.
     */
    static String actionLabel = "Ok";
    static String selectLabel = "Select";
    static String resumeLabel = "Continue";

    private DefaultLabels() {
    }
}
