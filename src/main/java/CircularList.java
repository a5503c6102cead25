/**
 * Keeps ChainedNode objects in a circular doubly linked list anchored by a sentinel node, so the
 * list is empty exactly when the sentinel links to itself. Tail inserts splice a node between the
 * old tail and the sentinel, and head inserts splice it between the sentinel and the old head. The
 * static helpers splice after any given linked node. Every insert first unlinks a node whose
 * prevLink is set, so one node can be moved between positions or lists. Removal and peek calls
 * return null instead of the sentinel, and the clearing loops unlink from the front until only the
 * sentinel remains.
 */
public final class CircularList {
    /**
     * Set once in the constructor and never returned to callers; its nextLink is the head and its
     * prevLink the tail.
     */
    ChainedNode sentinel;

    public void appendNodeAfterTail(ChainedNode node) {
        // A non-null prevLink marks a node that is still linked somewhere, so it is unlinked
        // before its links are overwritten; otherwise its old neighbours would keep pointing at
        // it.
        if (null != node.prevLink)
            node.unlinkNode();
        // The node's own links are set before any neighbour is touched, because the next two lines
        // reach the neighbours through them. On an empty list sentinel.prevLink is the sentinel,
        // so the node gets both links on the sentinel and becomes head and tail at once.
        node.prevLink = this.sentinel.prevLink;
        node.nextLink = this.sentinel;
        // The old tail now points forward to the node, and the sentinel's prevLink then makes it
        // the new tail: with tail A, the order becomes A, node, sentinel.
        node.prevLink.nextLink = node;
        node.nextLink.prevLink = node;
    }

    public void appendLink(ChainedNode node) {
        if (null != node.prevLink)
            node.unlinkNode();
        node.prevLink = this.sentinel.prevLink;
        node.nextLink = this.sentinel;
        node.prevLink.nextLink = node;
        node.nextLink.prevLink = node;
    }

    public void insertAtFront(ChainedNode node) {
        if (null != node.prevLink)
            node.unlinkNode();
        // The node goes between the sentinel and the old head, so with head B the order becomes
        // sentinel, node, B.
        node.prevLink = this.sentinel;
        node.nextLink = this.sentinel.nextLink;
        node.prevLink.nextLink = node;
        node.nextLink.prevLink = node;
    }

    /**
     * Needs no list reference, but earlier must already be linked: a null earlier.nextLink makes
     * the last assignment throw NullPointerException.
     */
    static void linkAfter(ChainedNode head, ChainedNode earlier) {
        if (null != head.prevLink)
            head.unlinkNode();
        head.prevLink = earlier;
        head.nextLink = earlier.nextLink;
        head.prevLink.nextLink = head;
        head.nextLink.prevLink = head;
    }

    public void appendItem(ChainedNode node) {
        if (null != node.prevLink)
            node.unlinkNode();
        node.prevLink = this.sentinel.prevLink;
        node.nextLink = this.sentinel;
        node.prevLink.nextLink = node;
        node.nextLink.prevLink = node;
    }

    ChainedNode pollFirst() {
        // A head equal to the sentinel means the list is empty, which is reported as null so the
        // sentinel never escapes.
        ChainedNode item = this.sentinel.nextLink;
        if (item == this.sentinel)
            return null;
        else {
            item.unlinkNode();
            // The detached node goes back to the caller, who can insert it again.
            return item;
        }
    }

    void clear() {
        while (true) {
            // The head is read again on each pass, and the loop ends only once unlinkNode has
            // removed it so that sentinel.nextLink returns to the sentinel; an empty list exits at
            // once.
            ChainedNode t = this.sentinel.nextLink;
            if (t == this.sentinel)
                break;
            t.unlinkNode();
        }
    }

    public void pushBack(ChainedNode node) {
        if (null != node.prevLink)
            node.unlinkNode();
        node.prevLink = this.sentinel.prevLink;
        node.nextLink = this.sentinel;
        node.prevLink.nextLink = node;
        node.nextLink.prevLink = node;
    }

    public CircularList() {
        // Self-links in both directions give an empty list no null links, so inserts need no
        // empty-list branch.
        this.sentinel = new ChainedNode();
        this.sentinel.nextLink = this.sentinel;
        this.sentinel.prevLink = this.sentinel;
    }

    static void linkAfterNode(ChainedNode link, ChainedNode node) {
        if (null != link.prevLink)
            link.unlinkNode();
        link.prevLink = node;
        link.nextLink = node.nextLink;
        link.prevLink.nextLink = link;
        link.nextLink.prevLink = link;
    }

    void clearAll() {
        while (true) {
            ChainedNode t = this.sentinel.nextLink;
            if (t == this.sentinel)
                break;
            t.unlinkNode();
        }
    }

    public void pushBackNode(ChainedNode node) {
        if (null != node.prevLink)
            node.unlinkNode();
        node.prevLink = this.sentinel.prevLink;
        node.nextLink = this.sentinel;
        node.prevLink.nextLink = node;
        node.nextLink.prevLink = node;
    }

    public void pushFront(ChainedNode node) {
        if (null != node.prevLink)
            node.unlinkNode();
        node.prevLink = this.sentinel;
        node.nextLink = this.sentinel.nextLink;
        node.prevLink.nextLink = node;
        node.nextLink.prevLink = node;
    }

    public void prependNode(ChainedNode node) {
        if (null != node.prevLink)
            node.unlinkNode();
        node.prevLink = this.sentinel;
        node.nextLink = this.sentinel.nextLink;
        node.prevLink.nextLink = node;
        node.nextLink.prevLink = node;
    }

    public void prependLink(ChainedNode node) {
        if (null != node.prevLink)
            node.unlinkNode();
        node.prevLink = this.sentinel;
        node.nextLink = this.sentinel.nextLink;
        node.prevLink.nextLink = node;
        node.nextLink.prevLink = node;
    }

    public void prependItem(ChainedNode node) {
        if (null != node.prevLink)
            node.unlinkNode();
        node.prevLink = this.sentinel;
        node.nextLink = this.sentinel.nextLink;
        node.prevLink.nextLink = node;
        node.nextLink.prevLink = node;
    }

    public void pushFrontNode(ChainedNode node) {
        if (null != node.prevLink)
            node.unlinkNode();
        node.prevLink = this.sentinel;
        node.nextLink = this.sentinel.nextLink;
        node.prevLink.nextLink = node;
        node.nextLink.prevLink = node;
    }

    ChainedNode takeFirst() {
        ChainedNode item = this.sentinel.nextLink;
        if (item == this.sentinel)
            return null;
        else {
            item.unlinkNode();
            return item;
        }
    }

    ChainedNode removeHead() {
        ChainedNode item = this.sentinel.nextLink;
        if (item == this.sentinel)
            return null;
        else {
            item.unlinkNode();
            return item;
        }
    }

    ChainedNode popHead() {
        ChainedNode item = this.sentinel.nextLink;
        if (item == this.sentinel)
            return null;
        else {
            item.unlinkNode();
            return item;
        }
    }

    ChainedNode unlinkFirst() {
        ChainedNode item = this.sentinel.nextLink;
        if (item == this.sentinel)
            return null;
        else {
            item.unlinkNode();
            return item;
        }
    }

    public void enqueueLast(ChainedNode node) {
        if (null != node.prevLink)
            node.unlinkNode();
        node.prevLink = this.sentinel.prevLink;
        node.nextLink = this.sentinel;
        node.prevLink.nextLink = node;
        node.nextLink.prevLink = node;
    }

    public ChainedNode peekFirst() {
        // Reads the head without removing it; null means empty.
        ChainedNode node = this.sentinel.nextLink;
        if (node == this.sentinel)
            return null;
        else
            return node;
    }

    public ChainedNode firstNode() {
        ChainedNode t = this.sentinel.nextLink;
        if (t == this.sentinel)
            return null;
        else
            return t;
    }

    public ChainedNode headNode() {
        ChainedNode node = this.sentinel.nextLink;
        if (node == this.sentinel)
            return null;
        else
            return node;
    }

    public ChainedNode getFirstNode() {
        ChainedNode t = this.sentinel.nextLink;
        if (t == this.sentinel)
            return null;
        else
            return t;
    }

    public ChainedNode findFirst() {
        ChainedNode t = this.sentinel.nextLink;
        if (t == this.sentinel)
            return null;
        else
            return t;
    }

    public ChainedNode head() {
        ChainedNode t = this.sentinel.nextLink;
        if (t == this.sentinel)
            return null;
        else
            return t;
    }

    void drain() {
        while (true) {
            // Unlinks from the front one node at a time, the same way clear does.
            ChainedNode t = this.sentinel.nextLink;
            if (t == this.sentinel)
                break;
            t.unlinkNode();
        }
    }

    void removeAll() {
        while (true) {
            ChainedNode t = this.sentinel.nextLink;
            if (t == this.sentinel)
                break;
            t.unlinkNode();
        }
    }
}
