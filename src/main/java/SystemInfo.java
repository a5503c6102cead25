/**
 * The operating system name as Java reports it ("Unknown" when it cannot be read).
 */
public class SystemInfo {
    /**
     * Static with no initializer, so it reads as null until something assigns it.
     */
    static String osName;

    SystemInfo() {
    }
}
