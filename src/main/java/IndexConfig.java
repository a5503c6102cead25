/**
 * Number of archive index files opened at cache setup; stored as count * -1485417245.
 */
public class IndexConfig {
    static int indexCount;

    /**
     * No instance state; the encoded count lives only in the static field.
     */
    IndexConfig() {
    }
}
