/**
 * Maps int keys to their positions in the array given at construction, using open addressing with
 * linear probing. Lookups return that position, or -1 when the key is absent.
 */
public class IntHashIndex {
	// Open-addressing table of (key, index) pairs; -1 marks an empty slot.
	public IntHashIndex(int[] keys) {
		// The table size is the smallest power of two above 1.5 times the key count; for example,
		// 4 keys need more than 6 slots, giving 8. At least one slot always stays empty, which
		// ends every failed probe.
		int size = 1;
		while (size <= keys.length + (keys.length >> 1))
			size <<= 1;
		// Each slot is two ints: the key at 2*idx and its position at 2*idx+1. Emptiness is judged
		// by the position half, so a key of -1 can still be stored.
		this.table = new int[size + size];
		for (int i = 0; i < size + size; i++)
			this.table[i] = -1;
		for (int i = 0; i < keys.length; i++) {
			int idx = keys[i] & (size - 1);
			// A duplicate key probes past its earlier copy, so lookups return the first position.
			while (this.table[idx + idx + 1] != -1)
				idx = idx + 1 & (size - 1);
			this.table[idx + idx] = keys[i];
			this.table[idx + idx + 1] = i;
		}
	}

	/**
	 * Probes from key & mask, which is non-negative even for negative keys, and steps forward with
	 * wraparound until the key or an empty slot is found.
	 */
	public int indexOf(int key) {
		int mask = (this.table.length >> 1) - 1;
		int idx = key & mask;
		for (;;) {
			int val = this.table[idx + idx + 1];
			if (val == -1)
				return -1;
			if (this.table[idx + idx] == key)
				return val;
			idx = idx + 1 & mask;
		}
	}

	/**
	 * Same probe as indexOf.
	 */
	public int lookupIndex(int key) {
		int mask = (this.table.length >> 1) - 1;
		int idx = key & mask;
		for (;;) {
			int val = this.table[idx + idx + 1];
			if (val == -1)
				return -1;
			if (this.table[idx + idx] == key)
				return val;
			idx = idx + 1 & mask;
		}
	}

	/**
	 * Same probe as indexOf.
	 */
	public int findIndex(int key) {
		int mask = (this.table.length >> 1) - 1;
		int idx = key & mask;
		for (;;) {
			int val = this.table[idx + idx + 1];
			if (val == -1)
				return -1;
			if (this.table[idx + idx] == key)
				return val;
			idx = idx + 1 & mask;
		}
	}

	/**
	 * Same probe as indexOf.
	 */
	public int findSlot(int key) {
		int mask = (this.table.length >> 1) - 1;
		int idx = key & mask;
		for (;;) {
			int val = this.table[idx + idx + 1];
			if (val == -1)
				return -1;
			if (this.table[idx + idx] == key)
				return val;
			idx = idx + 1 & mask;
		}
	}

	int[] table;
}
