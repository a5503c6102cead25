/**
 * The player variables (varps): one int per varp id, set by the server and by scripts, read by
 * scripts, interface conditions and the varbits packed inside them.
 */
public class VarpStore {
    /** Varp values by id. */
    static int[] values = new int[8192];
}
