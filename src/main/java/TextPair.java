/**
 * Entry of a player-name list (friends, ignores, members): the current name as key and the
 * previous name as value, both indexed by the owning DualIndexCache.
 */
public class TextPair {
    public Name key;
    public Name value;

    TextPair() {
    }

    /**
     * Sets the current and previous name together; the owning list unindexes the entry first.
     */
    void setPair(Name key, Name value, int guard) {
        if (key == null) {
            throw new NullPointerException();
        }
        this.key = key;
        this.value = value;
    }

    /**
     * The current name of the entry.
     */
    public Name getKey(int guard) {
        return this.key;
    }
}
