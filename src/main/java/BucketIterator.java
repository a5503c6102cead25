/*
 * Walks the nodes of a NodeHashTable bucket by bucket; each entry of owner.buckets heads a
 * circular chain that ends when next leads back to that head. The hasNext-style methods only move
 * on to the next non-empty bucket. The next-style methods also return a node and record it in
 * lastNode. The remove-style methods unlink lastNode and then clear it, so each removal needs a
 * fresh next call first.
 */
import java.util.Iterator;

public class BucketIterator implements Iterator {
	BaseCodec lastNode = null;
	BaseCodec nextNode;
	/**
	 * One-based: buckets[index - 1] is the head of the chain that nextNode is in.
	 */
	int index;
	NodeHashTable owner;

	/* Alias for hasNext */
	public boolean hasMoreNodes() {
		// Until nextNode wraps back to the current head, that chain still has a node and no scan
		// is needed.
		if (nextNode != owner.buckets[index - 1]) {
			return true;
		}
		while (index < owner.bucketCount) {
			// index++ applies before the right side is read, so both sides name the same head and
			// the test means that bucket is non-empty. Example: buckets 0 and 1 empty, node A in
			// bucket 2: index goes from 1 to 3 and nextNode becomes A.
			if (owner.buckets[index++].next != owner.buckets[index - 1]) {
				nextNode = owner.buckets[index - 1].next;
				return true;
			}
			// Parking nextNode on the empty head makes later calls see that the bucket just passed
			// has no node left.
			nextNode = owner.buckets[index - 1];
		}
		return false;
	}

	/* Alias for resetAll */
	void rewind() {
		// Bucket 0 is entered directly, which is why index starts at 1.
		nextNode = owner.buckets[0].next;
		index = 1;
		lastNode = null;
	}

	BucketIterator(NodeHashTable owner) {
		this.owner = owner;
		rewind();
	}

	@Override
	public boolean hasNext() {
		if (nextNode != owner.buckets[index - 1]) {
			return true;
		}
		while (index < owner.bucketCount) {
			if (owner.buckets[index++].next != owner.buckets[index - 1]) {
				nextNode = owner.buckets[index - 1].next;
				return true;
			}
			nextNode = owner.buckets[index - 1];
		}
		return false;
	}

	@Override
	public void remove() {
		if (lastNode == null) {
			throw new IllegalStateException();
		}
		// nextNode was already moved past this node, so unlinking it leaves the walk's position
		// intact.
		lastNode.unlink();
		lastNode = null;
	}

	/* Alias for next */
	public Object nextNodeValue() {
		if (nextNode != owner.buckets[index - 1]) {
			BaseCodec node = nextNode;
			nextNode = node.next;
			lastNode = node;
			return node;
		}
		while (index < owner.bucketCount) {
			BaseCodec node = owner.buckets[index++].next;
			if (node != owner.buckets[index - 1]) {
				nextNode = node.next;
				lastNode = node;
				return node;
			}
			nextNode = owner.buckets[index - 1];
		}
		// Gives null rather than throwing once all buckets are exhausted.
		return null;
	}

	public boolean hasMoreAt() {
		if (nextNode != owner.buckets[index - 1]) {
			return true;
		}
		while (index < owner.bucketCount) {
			if (owner.buckets[index++].next != owner.buckets[index - 1]) {
				nextNode = owner.buckets[index - 1].next;
				return true;
			}
			nextNode = owner.buckets[index - 1];
		}
		return false;
	}

	/* Alias for remove */
	public void unlinkLast() {
		if (lastNode == null) {
			throw new IllegalStateException();
		}
		lastNode.unlink();
		lastNode = null;
	}

	/* Alias for remove */
	public void unlinkCurrent() {
		if (lastNode == null) {
			throw new IllegalStateException();
		}
		lastNode.unlink();
		lastNode = null;
	}

	/* Alias for resetAll */
	void restart() {
		nextNode = owner.buckets[0].next;
		index = 1;
		lastNode = null;
	}

	/* Alias for next */
	public Object advanceNode() {
		if (nextNode != owner.buckets[index - 1]) {
			BaseCodec node = nextNode;
			nextNode = node.next;
			lastNode = node;
			return node;
		}
		while (index < owner.bucketCount) {
			BaseCodec node = owner.buckets[index++].next;
			if (node != owner.buckets[index - 1]) {
				nextNode = node.next;
				lastNode = node;
				return node;
			}
			nextNode = owner.buckets[index - 1];
		}
		return null;
	}

	/* Alias for remove */
	public void dropLast() {
		if (lastNode == null) {
			throw new IllegalStateException();
		}
		lastNode.unlink();
		lastNode = null;
	}

	/* Alias for resetAll */
	void resetCursor() {
		nextNode = owner.buckets[0].next;
		index = 1;
		lastNode = null;
	}

	/* Alias for remove */
	public void dropCurrent() {
		if (lastNode == null) {
			throw new IllegalStateException();
		}
		lastNode.unlink();
		lastNode = null;
	}

	/* Alias for resetAll */
	void resetAll() {
		nextNode = owner.buckets[0].next;
		index = 1;
		lastNode = null;
	}

	/* Alias for nextNodeValue */
	@Override
	public Object next() {
		if (nextNode != owner.buckets[index - 1]) {
			BaseCodec node = nextNode;
			nextNode = node.next;
			lastNode = node;
			return node;
		}
		while (index < owner.bucketCount) {
			BaseCodec node = owner.buckets[index++].next;
			if (node != owner.buckets[index - 1]) {
				nextNode = node.next;
				lastNode = node;
				return node;
			}
			nextNode = owner.buckets[index - 1];
		}
		return null;
	}

	/* Alias for hasMoreAt */
	public boolean hasMoreIn() {
		if (nextNode != owner.buckets[index - 1]) {
			return true;
		}
		while (index < owner.bucketCount) {
			if (owner.buckets[index++].next != owner.buckets[index - 1]) {
				nextNode = owner.buckets[index - 1].next;
				return true;
			}
			nextNode = owner.buckets[index - 1];
		}
		return false;
	}
}
