/**
 * Entry of a player-name list (friends, ignores, members): the current name as key and the
 * previous name as value, both indexed by the owning DualIndexCache.
 */
public class TextPair implements Comparable {
    /**
     * Null until setPair runs; until then compareKeys throws and getName returns null.
     */
    public Name key;
    public Name value;

    TextPair() {
    }

    /**
     * Sets the current and previous name together; the owning list unindexes the entry first.
     */
    void setPair(Name key, Name value, int guard) {
        // Only the current name is required; a null previous name is accepted and reads back as
        // empty text from getDescription.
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

    /**
     * Base order of list entries: by current name (Name.compareWith). Subclasses order by their
     * own fields.
     */
    public int compareKeys(TextPair other, byte guard) {
        // All four comparison entry points below delegate here, so a subclass overriding this
        // method changes every ordering at once.
        return this.key.compareWith(other.key);
    }

    public int compareKeysLoose(TextPair other) {
        return this.compareKeys(other, (byte) 0);
    }

    public int compareKeysOrdered(TextPair other) {
        return this.compareKeys(other, (byte) 0);
    }

    public int compareObjects(Object other) {
        return this.compareKeys((TextPair) other, (byte) 0);
    }

    @Override
    public int compareTo(Object other) {
        // Casts, so comparing with an object that is not a TextPair throws ClassCastException.
        return this.compareKeys((TextPair) other, (byte) 0);
    }

    /** The current name as text. */
    public String getName(byte guard) {
        // Passes the guard through to the name's own getText.
        return this.key == null ? null : this.key.getText(guard);
    }

    /** The previous name as text, or "" when the entry has none. */
    public String getDescription(byte guard) {
        return this.value == null ? "" : this.value.getText(guard);
    }
}
