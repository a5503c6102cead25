/**
 * A weight-bounded LRU object cache backed by a hash table and an eviction queue.
 * <p>Hard entries left unused for a number of sweeps are replaced by soft entries; soft entries are replaced by hard entries again on access.
 */
public final class ObjectCache {

    // Hash table mapping cache keys to TaggedNode entries
    NodeHashTable store;

    // Eviction queue; head is the least-recently-used entry
    CircularList2 queue;

    // Remaining cache weight available before eviction is triggered
    int remaining;

    // Maximum total weight of all entries in the cache
    int capacityLimit;

    public ObjectCache(int weight, int maxBuckets) {
        this.queue = new CircularList2();
        this.capacityLimit = weight;
        this.remaining = weight;

        int size;
        // Compute next power-of-two hash table size that fits required entries and bucket cap
        for (size = 1; size + size < weight && size < maxBuckets; size += size) {
        }

        // Example: weight 100 with maxBuckets 1000 gives 64 buckets, while maxBuckets 16 stops it
        // at 16.
        this.store = new NodeHashTable(size);
    }

    public void clearAll() {
        queue.clear();
        store.resetBuckets();
        remaining = capacityLimit;
    }

    public void putSized(Object object, long key, int weight) {
        // A weight above the whole capacity could never fit even in an empty cache, so it is
        // refused before anything is evicted.
        if (weight > capacityLimit) {
            throw new IllegalStateException();
        }

        // Remove any existing entry for this key before inserting the new one
        removeKey(key);
        // remaining may go negative here. The loop ends because weight is at most capacityLimit,
        // so once the queue is empty remaining is back to capacityLimit - weight, which is not
        // negative.
        remaining -= weight;

        // Evict LRU entries from the head of the queue until enough weight is freed
        while (remaining < 0) {
            TaggedNode evictedEntry = (TaggedNode) queue.pollFirst();
            dropNode(evictedEntry);
        }

        // Insert the new entry at the tail of the queue (most-recently-used end)
        TaggedNode entry = new ValueSlot(object, weight);
        store.insertAtBucket(entry, key);
        queue.addLast(entry);
        // Stamp 0 marks the entry as just used, and sweep ages it from here.
        entry.stamp = 0L;
    }

    /**
     * Call once per period. A hard entry unused for more than expiration sweeps becomes soft.
     * Example: with expiration 2, stamps go 1, 2, 3, and it turns soft on the third sweep.
     */
    public void sweep(int expiration) {
        TaggedNode ref = (TaggedNode) queue.firstElement();

        while (ref != null) {
            if (ref.isLinked()) {
                // Soft entry: drop it once its value is gone
                if (ref.getValue() == null) {
                    ref.unlink();
                    ref.unlinkNode();
                    // Dropping a soft entry returns its weight to remaining.
                    remaining += ref.tag;
                }
            } else {
                // Hard entry: age it and replace it with a soft entry once it is older than 'expiration'
                ref.stamp++;
                if (ref.stamp > expiration) {
                    // The soft entry keeps the same weight, so remaining is unchanged by the swap.
                    SoftCacheEntry softRef = new SoftCacheEntry(ref.getValue(), ref.tag);
                    store.insertAtBucket(softRef, ref.key);
                    // The new node goes in directly before the old one, then the old one is
                    // unlinked, so it keeps the same place in eviction order.
                    CircularList.linkAfter(softRef, ref);
                    ref.unlink();
                    ref.unlinkNode();
                }
            }

            ref = (TaggedNode) queue.pollCursor();
        }
    }

    public void putAlt(Object object, long key) {
        // Every entry weighs 1, so the capacity acts as an entry count.
        putSized(object, key, 1);
    }

    void removeKey(long key) {
        TaggedNode entry = (TaggedNode) store.findNode(key);
        dropNode(entry);
    }

    /**
     * Accepts null, so a failed lookup or an empty poll can be passed straight in. It returns the
     * entry's weight to remaining.
     */
    void dropNode(TaggedNode entry) {
        if (entry != null) {
            entry.unlink();
            entry.unlinkNode();
            remaining += entry.tag;
        }
    }

    void releaseNode(TaggedNode entry) {
        if (entry != null) {
            entry.unlink();
            entry.unlinkNode();
            remaining += entry.tag;
        }
    }

    void freeNode(TaggedNode entry) {
        if (entry != null) {
            entry.unlink();
            entry.unlinkNode();
            remaining += entry.tag;
        }
    }

    void discardNode(TaggedNode entry) {
        if (entry != null) {
            entry.unlink();
            entry.unlinkNode();
            remaining += entry.tag;
        }
    }

    /**
     * A hit refreshes recency. A soft hit is swapped for a hard entry, and a cleared soft value is
     * dropped and counts as a miss.
     */
    public Object getObjectAlt(long key) {
        TaggedNode entry = (TaggedNode) store.findNode(key);
        if (entry == null) {
            return null;
        }

        Object value = entry.getValue();
        if (value == null) {
            // Value is gone; remove the stale entry
            entry.unlink();
            entry.unlinkNode();
            remaining += entry.tag;
            return null;
        }

        if (entry.isLinked()) {
            // Soft entry: replace it with a hard entry holding the value
            TaggedNode hardRef = new ValueSlot(value, entry.tag);
            store.insertAtBucket(hardRef, entry.key);
            queue.addLast(hardRef);
            hardRef.stamp = 0L;
            entry.unlink();
            entry.unlinkNode();
        } else {
            // Hard entry: move it to the tail and reset its age
            queue.addLast(entry);
            entry.stamp = 0L;
        }

        return value;
    }

    public void putSizedAlt(Object object, long key, int weight) {
        if (weight > capacityLimit) {
            throw new IllegalStateException();
        }

        removeKey(key);
        remaining -= weight;

        while (remaining < 0) {
            TaggedNode evictedEntry = (TaggedNode) queue.pollFirst();
            dropNode(evictedEntry);
        }

        TaggedNode entry = new ValueSlot(object, weight);
        store.insertAtBucket(entry, key);
        queue.addLast(entry);
        entry.stamp = 0L;
    }

    void removeAltC(long key) {
        TaggedNode entry = (TaggedNode) store.findNode(key);
        dropNode(entry);
    }

    public void putAltB(Object object, long key) {
        putSized(object, key, 1);
    }

    public void putWithUnitWeight(Object object, long key) {
        putSized(object, key, 1);
    }

    public void resetAll() {
        queue.clear();
        store.resetBuckets();
        remaining = capacityLimit;
    }

    void removeAlt(long key) {
        TaggedNode entry = (TaggedNode) store.findNode(key);
        dropNode(entry);
    }

    public void resetSlow() {
        queue.clear();
        store.resetBuckets();
        remaining = capacityLimit;
    }

    void removeAltB(long key) {
        TaggedNode entry = (TaggedNode) store.findNode(key);
        dropNode(entry);
    }

    public void resetFast() {
        queue.clear();
        store.resetBuckets();
        remaining = capacityLimit;
    }

    public void sweepAlt(int expiration) {
        TaggedNode ref = (TaggedNode) queue.firstElement();

        while (ref != null) {
            if (ref.isLinked()) {
                // Soft entry: drop it once its value is gone
                if (ref.getValue() == null) {
                    ref.unlink();
                    ref.unlinkNode();
                    remaining += ref.tag;
                }
            } else {
                // Hard entry: age it and replace it with a soft entry once it is older than 'expiration'
                ref.stamp++;
                if (ref.stamp > expiration) {
                    SoftCacheEntry softRef = new SoftCacheEntry(ref.getValue(), ref.tag);
                    store.insertAtBucket(softRef, ref.key);
                    CircularList.linkAfter(softRef, ref);
                    ref.unlink();
                    ref.unlinkNode();
                }
            }

            ref = (TaggedNode) queue.pollCursor();
        }
    }

    public Object getObject(long key) {
        TaggedNode entry = (TaggedNode) store.findNode(key);
        if (entry == null) {
            return null;
        }

        Object value = entry.getValue();
        if (value == null) {
            // Value is gone; remove the stale entry
            entry.unlink();
            entry.unlinkNode();
            remaining += entry.tag;
            return null;
        }

        if (entry.isLinked()) {
            // Soft entry: replace it with a hard entry holding the value
            TaggedNode hardRef = new ValueSlot(value, entry.tag);
            store.insertAtBucket(hardRef, entry.key);
            queue.addLast(hardRef);
            hardRef.stamp = 0L;
            entry.unlink();
            entry.unlinkNode();
        } else {
            // Hard entry: move it to the tail and reset its age
            queue.addLast(entry);
            entry.stamp = 0L;
        }

        return value;
    }
}
