/**
 * Keeps BaseCodec nodes in a fixed array of buckets, each a circular doubly linked chain headed by
 * its own BaseCodec. insert, store and place pick a bucket from the low bits of a long key and
 * append the node there, while find and lookup scan one bucket for an equal key. first, begin or
 * head restart a whole-table walk, and next and its same-bodied variants continue it. The walk
 * methods share bucketIndex and nextNode, so a table holds one walk at a time.
 */
public final class NodeTable {
	int size;
	BaseCodec[] buckets;
	BaseCodec cursor;
	BaseCodec nextNode;
	int bucketIndex = 0;

	public void insert(BaseCodec node, long key) {
		// A node already in a chain is unlinked first; linking it in without that would leave its
		// old neighbours pointing at it.
		if (node.prev != null)
			node.unlink();
		// Subtraction binds tighter than &, so this is key & (size - 1); with size 8 and key 21
		// the bucket is 5, and every bucket is reachable only when size is a power of two.
		BaseCodec bucket = buckets[(int) (key & size - 1)];
		// Linking between the head's prev and the head puts the node at the bucket's tail.
		node.prev = bucket.prev;
		node.next = bucket;
		node.prev.next = node;
		node.next.prev = node;
		node.key = key;
	}

	public BaseCodec first() {
		bucketIndex = 0;
		return nextInBucket();
	}

	public void store(BaseCodec node, long key) {
		if (node.prev != null)
			node.unlink();
		BaseCodec bucket = buckets[(int) (key & size - 1)];
		node.prev = bucket.prev;
		node.next = bucket;
		node.prev.next = node;
		node.next.prev = node;
		node.key = key;
	}

	void clear() {
		for (int i = 0; i < size; i++) {
			BaseCodec bucket = buckets[i];
			// Each pass unlinks the head's first node, until the head points to itself.
			for (;;) {
				BaseCodec node = bucket.next;
				if (node == bucket)
					break;
				node.unlink();
			}
		}
		cursor = null;
		nextNode = null;
	}

	public BaseCodec begin() {
		bucketIndex = 0;
		return nextInBucket();
	}

	public BaseCodec nextInBucket() {
		// bucketIndex 0 means no bucket has been entered yet, and this guard keeps buckets[-1]
		// from being read.
		if (bucketIndex > 0 && nextNode != buckets[bucketIndex - 1]) {
			BaseCodec node = nextNode;
			nextNode = node.next;
			return node;
		}
		while (bucketIndex < size) {
			BaseCodec node = buckets[bucketIndex++].next;
			if (node != buckets[bucketIndex - 1]) {
				nextNode = node.next;
				return node;
			}
		}
		return null;
	}

	public NodeTable(int i) {
		size = i;
		buckets = new BaseCodec[i];
		for (int j = 0; j < i; j++) {
			// Each head starts linked to itself, the empty state the other methods test with node
			// == bucket.
			BaseCodec node = buckets[j] = new BaseCodec();
			node.next = node;
			node.prev = node;
		}
	}

	public BaseCodec find(long key) {
		BaseCodec bucket = buckets[(int) (key & size - 1)];
		for (cursor = bucket.next; cursor != bucket; cursor = cursor.next) {
			if (cursor.key == key) {
				BaseCodec node = cursor;
				// cursor is left on the node after the match, and is null after a miss.
				cursor = cursor.next;
				return node;
			}
		}
		cursor = null;
		return null;
	}

	public BaseCodec next() {
		if (bucketIndex > 0 && nextNode != buckets[bucketIndex - 1]) {
			BaseCodec node = nextNode;
			nextNode = node.next;
			return node;
		}
		while (bucketIndex < size) {
			BaseCodec node = buckets[bucketIndex++].next;
			if (node != buckets[bucketIndex - 1]) {
				nextNode = node.next;
				return node;
			}
		}
		return null;
	}

	void removeAll() {
		for (int i = 0; i < size; i++) {
			BaseCodec bucket = buckets[i];
			for (;;) {
				BaseCodec node = bucket.next;
				if (node == bucket)
					break;
				node.unlink();
			}
		}
		cursor = null;
		nextNode = null;
	}

	public BaseCodec advance() {
		if (bucketIndex > 0 && nextNode != buckets[bucketIndex - 1]) {
			BaseCodec node = nextNode;
			nextNode = node.next;
			return node;
		}
		while (bucketIndex < size) {
			BaseCodec node = buckets[bucketIndex++].next;
			if (node != buckets[bucketIndex - 1]) {
				nextNode = node.next;
				return node;
			}
		}
		return null;
	}

	public void place(BaseCodec node, long key) {
		if (node.prev != null)
			node.unlink();
		BaseCodec bucket = buckets[(int) (key & size - 1)];
		node.prev = bucket.prev;
		node.next = bucket;
		node.prev.next = node;
		node.next.prev = node;
		node.key = key;
	}

	public BaseCodec step() {
		if (bucketIndex > 0 && nextNode != buckets[bucketIndex - 1]) {
			BaseCodec node = nextNode;
			nextNode = node.next;
			return node;
		}
		while (bucketIndex < size) {
			BaseCodec node = buckets[bucketIndex++].next;
			if (node != buckets[bucketIndex - 1]) {
				nextNode = node.next;
				return node;
			}
		}
		return null;
	}

	public BaseCodec nextEntry() {
		if (bucketIndex > 0 && nextNode != buckets[bucketIndex - 1]) {
			BaseCodec node = nextNode;
			nextNode = node.next;
			return node;
		}
		while (bucketIndex < size) {
			BaseCodec node = buckets[bucketIndex++].next;
			if (node != buckets[bucketIndex - 1]) {
				nextNode = node.next;
				return node;
			}
		}
		return null;
	}

	public BaseCodec head() {
		bucketIndex = 0;
		return nextInBucket();
	}

	/* Alias for find */
	public BaseCodec lookup(long key) {
		BaseCodec bucket = buckets[(int) (key & size - 1)];
		for (cursor = bucket.next; cursor != bucket; cursor = cursor.next) {
			if (cursor.key == key) {
				BaseCodec node = cursor;
				cursor = cursor.next;
				return node;
			}
		}
		cursor = null;
		return null;
	}
}
