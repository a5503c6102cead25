/**
 * Circular doubly linked list of BaseCodec nodes around a sentinel that links to itself when
 * empty, so every end test compares against the sentinel instead of null. Nodes are added at
 * either end or beside another node, and are first unlinked from wherever they sit. They leave
 * through the poll, take and clear methods. A separate cursor supports forward or backward walks.
 * pollCursor or peekLast seeds the cursor, and the advance and retreat methods step it until it
 * reaches the sentinel.
 */
public class DoublyLinkedList {

	/**
	 * Walk position. The advance and retreat methods need it set by pollCursor or peekLast; it
	 * becomes null once the walk reaches the sentinel.
	 */
	BaseCodec cursor;

	public BaseCodec sentinel;

	/**
	 * Self-linked sentinel is the empty state; sentinel.next is the first node and sentinel.prev
	 * the last.
	 */
	public DoublyLinkedList() {
		this.sentinel = new BaseCodec();
		this.sentinel.next = this.sentinel;
		this.sentinel.prev = this.sentinel;
	}

	/**
	 * Unlinks from the front until sentinel.next is the sentinel again, then drops the cursor so
	 * it cannot point at a removed node.
	 */
	public void clearList() {
		while (true) {
			BaseCodec node = this.sentinel.next;
			if (node == this.sentinel) {
				this.cursor = null;
				return;
			}

			node.unlink();
		}
	}

	/**
	 * A non-null prev means the node is linked somewhere, so it is moved rather than left in two
	 * lists. Its own links are set before the neighbours are patched to point at it.
	 */
	public void pushFirst(BaseCodec node) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = this.sentinel;
		node.next = this.sentinel.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	/**
	 * Removes and returns the first node, or null when empty; takeFirst, removeFirst and popFirst
	 * do the same.
	 */
	public BaseCodec pollFirst() {
		BaseCodec node = this.sentinel.next;
		if (node == this.sentinel) {
			return null;
		}

		node.unlink();
		return node;
	}

	/**
	 * Returns the cursor node and moves the cursor to its successor; once the sentinel is reached,
	 * returns null and clears the cursor.
	 */
	public BaseCodec advanceCursor() {
		BaseCodec node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		this.cursor = node.next;
		return node;
	}

	public void pushLast(BaseCodec node) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = this.sentinel.prev;
		node.next = this.sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	public BaseCodec takeFirst() {
		BaseCodec node = this.sentinel.next;
		if (node == this.sentinel) {
			return null;
		}

		node.unlink();
		return node;
	}

	public BaseCodec retreatCursor() {
		BaseCodec node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		this.cursor = node.prev;
		return node;
	}

	public BaseCodec takeLast() {
		BaseCodec node = this.sentinel.prev;
		if (node == this.sentinel) {
			return null;
		}

		node.unlink();
		return node;
	}

	/**
	 * Returns the last node without removing it, and leaves the cursor on the node before it so a
	 * retreat method continues backwards.
	 */
	public BaseCodec peekLast() {
		BaseCodec node = this.sentinel.prev;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		this.cursor = node.prev;
		return node;
	}

	public BaseCodec advanceForward() {
		BaseCodec node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		this.cursor = node.next;
		return node;
	}

	public BaseCodec removeFirst() {
		BaseCodec node = this.sentinel.next;
		if (node == this.sentinel) {
			return null;
		}

		node.unlink();
		return node;
	}

	public BaseCodec pollLast() {
		BaseCodec node = this.sentinel.prev;
		if (node == this.sentinel) {
			return null;
		}

		node.unlink();
		return node;
	}

	/**
	 * Returns the first node without removing it and starts a forward walk from its successor.
	 */
	public BaseCodec pollCursor() {
		BaseCodec node = this.sentinel.next;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		this.cursor = node.next;
		return node;
	}

	public void pushFront(BaseCodec node) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = this.sentinel;
		node.next = this.sentinel.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	public void clear() {
		while (true) {
			BaseCodec node = this.sentinel.next;
			if (node == this.sentinel) {
				this.cursor = null;
				return;
			}

			node.unlink();
		}
	}

	public BaseCodec popFirst() {
		BaseCodec node = this.sentinel.next;
		if (node == this.sentinel) {
			return null;
		}

		node.unlink();
		return node;
	}

	public BaseCodec advanceCursorAlt() {
		BaseCodec node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		this.cursor = node.next;
		return node;
	}

	/**
	 * Despite the name, places node immediately before after, as insertBefore does.
	 */
	public static void linkAfter(BaseCodec node, BaseCodec after) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = after.prev;
		node.next = after;
		node.prev.next = node;
		node.next.prev = node;
	}

	public static void insertBefore(BaseCodec node, BaseCodec before) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = before.prev;
		node.next = before;
		node.prev.next = node;
		node.next.prev = node;
	}

	public void clearAllNodes() {
		while (true) {
			BaseCodec node = this.sentinel.next;
			if (node == this.sentinel) {
				this.cursor = null;
				return;
			}

			node.unlink();
		}
	}

	public void pushHead(BaseCodec node) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = this.sentinel;
		node.next = this.sentinel.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	public BaseCodec retreatCursorAlt() {
		BaseCodec node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		this.cursor = node.prev;
		return node;
	}

	public void pushTail(BaseCodec node) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = this.sentinel.prev;
		node.next = this.sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	public void insertFront(BaseCodec node) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = this.sentinel;
		node.next = this.sentinel.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	public void insertHead(BaseCodec node) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = this.sentinel;
		node.next = this.sentinel.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	public BaseCodec retreatCursorB() {
		BaseCodec node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		this.cursor = node.prev;
		return node;
	}

	public static void insertAfter(BaseCodec node, BaseCodec after) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = after.prev;
		node.next = after;
		node.prev.next = node;
		node.next.prev = node;
	}

	public static void linkBefore(BaseCodec node, BaseCodec before) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = before.prev;
		node.next = before;
		node.prev.next = node;
		node.next.prev = node;
	}

	public void pushBack(BaseCodec node) {
		if (node.prev != null) {
			node.unlink();
		}

		node.prev = this.sentinel.prev;
		node.next = this.sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	public BaseCodec retreatCursorC() {
		BaseCodec node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		this.cursor = node.prev;
		return node;
	}
}
