/**
 * Character class tests.
 */
public final class CharUtil {

    /** True for 'a' to 'z', 'A' to 'Z' and '0' to '9' only. */
    static boolean isAsciiAlphanumeric(char ch, int guard) {
        // Plain ranges instead of Character.isLetterOrDigit, so accented and other non-ASCII
        // letters give false.
        return ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9';
    }

    private CharUtil() {
    }
}
