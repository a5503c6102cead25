/**
 * Builds the addresses of the web site's services.
 */
public final class Urls {

    /** The web site's domain; the applet's parameters may replace it. */
    static String domain = "gamehost.example";

    /**
     * The base address of the named service, for example https://secure.gamehost.example/ for
     * "secure", ending in a slash so a path can be appended.
     */
    static String base(String service, boolean secure, byte guard) {
        // Only the scheme depends on secure; domain is read on every call, so reassigning it
        // affects all addresses built afterwards.
        return (secure ? "https://" : "http://") + service + "." + domain + "/";
    }

    /**
     * Private, as the class offers only static members.
     */
    private Urls() {
    }
}
