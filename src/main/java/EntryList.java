/**
 * Doubly linked ring of LinkNode records around a sentinel, with a cursor for first()/next()
 * walks. A record leaves the list through its own unlink().
 */
public class EntryList {
    LinkNode sentinel = new LinkNode();
    LinkNode cursor;

    public EntryList() {
        this.sentinel.next = this.sentinel;
        this.sentinel.prev = this.sentinel;
    }

    /**
     * Appends node at the tail, taking it out of any list it is in first.
     */
    public void add(LinkNode node) {
        if (node.prev != null) {
            node.unlink();
        }
        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    /**
     * The head, or null when empty; the cursor moves past it.
     */
    public LinkNode first() {
        LinkNode node = this.sentinel.next;
        if (node == this.sentinel) {
            this.cursor = null;
            return null;
        }
        this.cursor = node.next;
        return node;
    }

    /**
     * The node under the cursor, or null at the end; the cursor moves past it.
     */
    public LinkNode next() {
        LinkNode node = this.cursor;
        if (node == null || node == this.sentinel) {
            this.cursor = null;
            return null;
        }
        this.cursor = node.next;
        return node;
    }
}
