/*
 * Iterates a CircularList2 from the node after its sentinel, following nextLink until the sentinel
 * comes round again. The next-style methods move nextNode forward and remember the node in
 * lastReturned. The removal methods hand that node to unlinkNode and then clear it, so a second
 * removal without another next throws IllegalStateException.
 */
import java.util.Iterator;

public class LinkIterator implements Iterator {
	ChainedNode nextNode;
	CircularList2 owner;
	ChainedNode lastReturned = null;

	@Override
	public boolean hasNext() {
		return nextNode != owner.sentinel;
	}

	/* Alias for hasNext */
	public boolean hasMore() {
		return nextNode != owner.sentinel;
	}

	public void deleteCurrent() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		lastReturned.unlinkNode();
		lastReturned = null;
	}

	LinkIterator(CircularList2 owner) {
		this.owner = owner;
		nextNode = this.owner.sentinel.nextLink;
		lastReturned = null;
	}

	public Object nextElement() {
		ChainedNode node = nextNode;
		// Reaching the sentinel returns null and sets nextNode to null instead of wrapping round
		// the ring.
		if (node == owner.sentinel) {
			node = null;
			nextNode = null;
		} else {
			// Moving ahead before the node is returned lets the caller unlink it without losing
			// its place.
			nextNode = node.nextLink;
		}
		// Set even when node is null, so a removal after the end throws IllegalStateException.
		lastReturned = node;
		return node;
	}

	public Object advanceNext() {
		ChainedNode node = nextNode;
		if (node == owner.sentinel) {
			node = null;
			nextNode = null;
		} else {
			nextNode = node.nextLink;
		}
		lastReturned = node;
		return node;
	}

	/* Alias for deleteCurrent */
	public void unlinkLast() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		lastReturned.unlinkNode();
		lastReturned = null;
	}

	@Override
	public Object next() {
		ChainedNode node = nextNode;
		if (node == owner.sentinel) {
			node = null;
			nextNode = null;
		} else {
			nextNode = node.nextLink;
		}
		lastReturned = node;
		return node;
	}

	/* Alias for deleteCurrent */
	public void removeLast() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		lastReturned.unlinkNode();
		lastReturned = null;
	}

	/* Alias for deleteCurrent (same semantics as removeLast) */
	public void dropCurrent() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		lastReturned.unlinkNode();
		lastReturned = null;
	}

	/* Alias for hasNext */
	public boolean hasNextAlt() {
		return nextNode != owner.sentinel;
	}

	/* Alias for deleteCurrent */
	@Override
	public void remove() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		lastReturned.unlinkNode();
		lastReturned = null;
	}

	/* Alias for hasNext; reports whether there are further nodes */
	public boolean hasMoreAlt() {
		return nextNode != owner.sentinel;
	}
}
