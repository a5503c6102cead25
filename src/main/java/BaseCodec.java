/**
 * Base node of the intrusive linked lists and hash tables: a long key and the two links of a
 * doubly linked ring (prev/next). A node is in a list exactly when prev is not null.
 */
public class BaseCodec {
    public long key;
    public BaseCodec prev;
    public BaseCodec next;

    /**
     * Takes the node out of its ring; a node that is in no list is left as it is.
     */
    public void unlink() {
        // Checking prev is enough because a linked node always has both links set. Clearing both
        // links afterwards makes a second unlink do nothing.
        if (this.prev != null) {
            this.prev.next = this.next;
            this.next.prev = this.prev;
            this.next = null;
            this.prev = null;
        }
    }
}
