/*
 * Keeps BaseCodec nodes in one circular doubly linked list around a sentinel that starts linked to
 * itself, so an empty list has sentinel.next == sentinel. Nodes join at the head through addFirst
 * and its copies, at the tail through addLast and its copies, or after any anchor through the
 * static linkAfter group; each first unlinks a node that is already chained. seek, firstNode or
 * their copies begin a manual walk: they return a node and leave cursor on the one after it.
 * advance and its copies continue that walk, while iterator and its copies hand out a new
 * LinkedIterator instead.
 */
import java.util.Iterator;

public class RingList implements Iterable {
	BaseCodec sentinel = new BaseCodec();
	BaseCodec cursor;

	public BaseCodec advance() {
		BaseCodec node = cursor;
		// Stopping at the sentinel keeps the sentinel itself from ever being returned as a node.
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	public void clear() {
		// Detaches the current first node on each pass, looping until the sentinel points to
		// itself.
		while (sentinel.next != sentinel)
			sentinel.next.unlink();
	}

	/* Alias for append to end */
	public void addLast(BaseCodec node) {
		if (node.prev != null)
			node.unlink();
		// Linking between the old tail (sentinel.prev) and the sentinel makes the node the new
		// tail; for an empty list both neighbours are the sentinel.
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	BaseCodec seek(BaseCodec node) {
		BaseCodec result;
		// null means start at the first node; otherwise the walk resumes at the given node.
		if (node == null) {
			result = sentinel.next;
		} else {
			result = node;
		}
		// An empty list yields the sentinel here, so null is returned and cursor is cleared.
		if (result == sentinel) {
			cursor = null;
			return null;
		}
		cursor = result.next;
		return result;
	}

	public BaseCodec advanceNext() {
		BaseCodec node = cursor;
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	/* Alias for seek */
	BaseCodec seekFrom(BaseCodec node) {
		BaseCodec result;
		if (node == null) {
			result = sentinel.next;
		} else {
			result = node;
		}
		if (result == sentinel) {
			cursor = null;
			return null;
		}
		cursor = result.next;
		return result;
	}

	/* Returns the first node and moves the cursor past it */
	public BaseCodec firstNode() {
		return seekFrom(null);
	}

	/* Insert node after anchor */
	public static void linkAfter(BaseCodec node, BaseCodec anchor) {
		if (node.prev != null)
			node.unlink();
		// Only the anchor is needed, not the list, which is why this is static; passing the
		// sentinel as anchor places node first.
		node.prev = anchor;
		node.next = anchor.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	/* Alias for linkAfter */
	public static void insertAfter(BaseCodec node, BaseCodec anchor) {
		if (node.prev != null)
			node.unlink();
		node.prev = anchor;
		node.next = anchor.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	/* Alias for linkAfter */
	public static void placeAfter(BaseCodec node, BaseCodec anchor) {
		if (node.prev != null)
			node.unlink();
		node.prev = anchor;
		node.next = anchor.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	/* Alias for linkAfter */
	public static void spliceAfter(BaseCodec node, BaseCodec anchor) {
		if (node.prev != null)
			node.unlink();
		node.prev = anchor;
		node.next = anchor.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	/* Alias for seekFrom */
	BaseCodec seekNode(BaseCodec node) {
		BaseCodec result;
		if (node == null) {
			result = sentinel.next;
		} else {
			result = node;
		}
		if (result == sentinel) {
			cursor = null;
			return null;
		}
		cursor = result.next;
		return result;
	}

	/* Alias for append to start */
	public void addFirst(BaseCodec node) {
		if (node.prev != null)
			node.unlink();
		// Linking between the sentinel and the old first node makes the node the new head.
		node.prev = sentinel;
		node.next = sentinel.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	public Iterator cursorIter() {
		return new LinkedIterator(this);
	}

	public Iterator iterateAll() {
		return new LinkedIterator(this);
	}

	/* Alias for iterator */
	public Iterator iterateNodes() {
		return new LinkedIterator(this);
	}

	public Iterator iterateValues() {
		return new LinkedIterator(this);
	}

	public boolean isEmpty() {
		return sentinel.next == sentinel;
	}

	/* Alias for clear */
	public void clearList() {
		while (sentinel.next != sentinel)
			sentinel.next.unlink();
	}

	/* Append node to tail of ring list */
	public void appendLast(BaseCodec node) {
		if (node.prev != null)
			node.unlink();
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	/* Alias for firstNode */
	public BaseCodec headNode() {
		return seekFrom(null);
	}

	/* Alias for append to end */
	public void insertLast(BaseCodec node) {
		if (node.prev != null)
			node.unlink();
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	/* Alias for addLast */
	public void linkLast(BaseCodec node) {
		if (node.prev != null)
			node.unlink();
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	/* Alias for prepend to start */
	public void insertFirst(BaseCodec node) {
		if (node.prev != null)
			node.unlink();
		node.prev = sentinel;
		node.next = sentinel.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	/* Alias for advance */
	public BaseCodec pullNext() {
		BaseCodec node = cursor;
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	/* Alias for prepend to start */
	public void pushFirst(BaseCodec node) {
		if (node.prev != null)
			node.unlink();
		node.prev = sentinel;
		node.next = sentinel.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	/* Alias for advance */
	public BaseCodec nextOrNull() {
		BaseCodec node = cursor;
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	/* Alias for advance */
	public BaseCodec takeCursor() {
		BaseCodec node = cursor;
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	/* Alias for seek */
	BaseCodec locate(BaseCodec node) {
		BaseCodec result;
		if (node == null) {
			result = sentinel.next;
		} else {
			result = node;
		}
		if (result == sentinel) {
			cursor = null;
			return null;
		}
		cursor = result.next;
		return result;
	}

	/* Alias for isEmpty */
	public boolean isEmptyList() {
		return sentinel.next == sentinel;
	}

	/* Alias for firstNode */
	public BaseCodec beginNode() {
		return seekFrom(null);
	}

	/* Alias for clear */
	public void clearAll() {
		while (sentinel.next != sentinel)
			sentinel.next.unlink();
	}

	@Override
	public Iterator iterator() {
		// This is the Iterable entry point, which lets a RingList appear in a for-each loop.
		return new LinkedIterator(this);
	}

	/* Alias for addFirst */
	public void linkFirst(BaseCodec node) {
		if (node.prev != null)
			node.unlink();
		node.prev = sentinel;
		node.next = sentinel.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	/* Alias for firstNode */
	public BaseCodec frontNode() {
		return seekFrom(null);
	}

	public RingList() {
		// The sentinel has to point to itself before any use, because every insert reads
		// sentinel.prev or sentinel.next and would otherwise meet null.
		sentinel.next = sentinel;
		sentinel.prev = sentinel;
	}
}
