/**
 * Entries are bounded by count. The table gives lookup, and pool keeps recency, least recently
 * used first.
 */
public final class LruCache {

	// Free-entry counter: entries to skip before evicting (decremented on store, reset on clear)
	int skips;

	// Maximum number of entries in the cache
	int capacity;

	// Hash table: maps keys to chained nodes
	NodeTable table;

	// LRU eviction list: entries move to the tail on every access, oldest at head
	CircularList pool;

	// Marker node compared against evicted entries; when it is evicted, one more entry is evicted
	ChainedNode sentinel;

	public LruCache(int size) {
		this.pool = new CircularList();
		this.sentinel = new ChainedNode();
		this.capacity = size;
		this.skips = size;

		int hashSize;
		// Doubles while twice the size is below size, so 100 gives 64 buckets and 1 gives 1.
		for (hashSize = 1; hashSize + hashSize < size; hashSize += hashSize) {
		}

		this.table = new NodeTable(hashSize);
	}

	public void clear() {
		pool.clear();
		table.clear();
		sentinel = new ChainedNode();
		skips = capacity;
	}

	public void reset() {
		pool.clear();
		table.clear();
		sentinel = new ChainedNode();
		skips = capacity;
	}

	/**
	 * When full, evicts before storing so the count never passes capacity. Otherwise it uses up
	 * one free slot.
	 */
	public void put(ChainedNode entry, long key) {
		if (skips == 0) {
			// Cache is full — evict the least recently used entry
			ChainedNode evicted = (ChainedNode) pool.takeFirst();
			evicted.unlink();
			evicted.unlinkNode();

			if (evicted == sentinel) {
				// Marker evicted — evict one more entry
				evicted = (ChainedNode) pool.takeFirst();
				evicted.unlink();
				evicted.unlinkNode();
			}
		} else {
			skips--;
		}

		// The entry goes into the table and then to the tail of pool as the most recently used.
		// Eviction clears both links together.
		table.store(entry, key);
		pool.appendItem(entry);
	}

	public void add(ChainedNode entry, long key) {
		if (skips == 0) {
			// Cache is full — evict the least recently used entry
			ChainedNode evicted = (ChainedNode) pool.takeFirst();
			evicted.unlink();
			evicted.unlinkNode();

			if (evicted == sentinel) {
				// Marker evicted — evict one more entry
				evicted = (ChainedNode) pool.takeFirst();
				evicted.unlink();
				evicted.unlinkNode();
			}
		} else {
			skips--;
		}

		table.store(entry, key);
		pool.appendItem(entry);
	}

	/**
	 * A miss returns null and leaves recency unchanged.
	 */
	public ChainedNode fetch(long key) {
		ChainedNode entry = (ChainedNode) table.find(key);
		if (entry != null) {
			// Move to tail of the list (mark as most recently used)
			pool.appendItem(entry);
			return entry;
		} else {
			return null;
		}
	}

	public ChainedNode find(long key) {
		ChainedNode entry = (ChainedNode) table.find(key);
		if (entry != null) {
			// Move to tail of the list (mark as most recently used)
			pool.appendItem(entry);
			return entry;
		} else {
			return null;
		}
	}

	public ChainedNode lookup(long key) {
		ChainedNode entry = (ChainedNode) table.find(key);
		if (entry != null) {
			// Move to tail of the list (mark as most recently used)
			pool.appendItem(entry);
			return entry;
		} else {
			return null;
		}
	}

	public ChainedNode getEntry(long key) {
		ChainedNode entry = (ChainedNode) table.find(key);
		if (entry != null) {
			// Move to tail of the list (mark as most recently used)
			pool.appendItem(entry);
			return entry;
		} else {
			return null;
		}
	}

	public ChainedNode peek(long key) {
		ChainedNode entry = (ChainedNode) table.find(key);
		if (entry != null) {
			// Move to tail of the list (mark as most recently used)
			pool.appendItem(entry);
			return entry;
		} else {
			return null;
		}
	}

	public ChainedNode get(long key) {
		ChainedNode entry = (ChainedNode) table.find(key);
		if (entry != null) {
			// Move to tail of the list (mark as most recently used)
			pool.appendItem(entry);
			return entry;
		} else {
			return null;
		}
	}

	/**
	 * Frees a slot only when the key is present, so a missing key cannot raise skips beyond what
	 * was stored.
	 */
	public void discard(long key) {
		ChainedNode entry = (ChainedNode) table.find(key);
		if (entry != null) {
			entry.unlink();
			entry.unlinkNode();
			skips++;
		}
	}

	public void drop(long key) {
		ChainedNode entry = (ChainedNode) table.find(key);
		if (entry != null) {
			entry.unlink();
			entry.unlinkNode();
			skips++;
		}
	}

	public void erase(long key) {
		ChainedNode entry = (ChainedNode) table.find(key);
		if (entry != null) {
			entry.unlink();
			entry.unlinkNode();
			skips++;
		}
	}
}
