/**
 * The alphabet of base-37 encoded names: digit 0 is '_', 1 to 26 are 'a' to 'z' and 27 to 36 are
 * '0' to '9'.
 */
public final class Base37 {

    /**
     * A digit d is shown as alphabet[d]: for example, 2 gives 'b' and 28 gives '1'. The array has
     * one entry for each of the 37 digits.
     */
    static final char[] alphabet = { '_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
            'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    private Base37() {
    }
}
