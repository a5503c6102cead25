/**
 * The user's home directory, with a trailing slash, found at cache setup.
 */
public class UserHome {
    /**
     * Null until assigned; the trailing slash lets a file name be appended directly.
     */
    static String path;

    UserHome() {
    }
}
