/*
 * Orders EntryDefinition objects by their ids, each id multiplied by the same constant before
 * comparison. Every compare-style entry point ends in compareValues or repeats its ternary inline,
 * so they all agree. flushCaches sweeps both MapRenderer caches.
 */
import java.util.Comparator;

final class EntryComparator implements Comparator {

	static final int MAX_ENTRIES = 503;

	public static ResourceArchive archive;

	static int sortCounter;

	static final int SORT_KEY = 57;

	static final int TIMEOUT = 58;

	static final int BUFFER_SIZE = 71;

	static final int PAGE_SIZE = 5;

	static final int RETRY_COUNT = 4;

	public int compareObjects(final Object a, final Object b) {
		return compareValues((EntryDefinition) a, (EntryDefinition) b, -1267869339);
	}

	/**
	 * Returns -1 when a's scaled id is below b's, 0 when they are equal, and 1 otherwise. The -1
	 * and 0 results pass only when i is the value every caller here supplies. Any other i throws
	 * IllegalStateException, which is rewrapped by SoundMixer.wrapError.
	 */
	int compareValues(final EntryDefinition a, final EntryDefinition b, final int i) {
		try {
			if (a.id * -939579551 < -939579551 * b.id) {
				if (i != -1267869339) throw new IllegalStateException();
				return -1;
			}
			if (-939579551 * b.id == -939579551 * a.id) {
				if (i != -1267869339) throw new IllegalStateException();
				return 0;
			}
			return 1;
		} catch (final RuntimeException ex) {
			throw SoundMixer.wrapError(ex, new StringBuilder().append("z.z(").append(')').toString());
		}
	}

	@Override
	public int compare(final Object a, final Object b) {
		try {
			return compareValues((EntryDefinition) a, (EntryDefinition) b, -1267869339);
		} catch (final RuntimeException ex) {
			throw SoundMixer.wrapError(ex, new StringBuilder().append("z.compare(").append(')').toString());
		}
	}

	int compareAscending(final EntryDefinition a, final EntryDefinition b) {
		return a.id * -939579551 < -939579551 * b.id ? -1 : -939579551 * b.id == -939579551 * a.id ? 0 : 1;
	}

	int compareByKey(final EntryDefinition a, final EntryDefinition b) {
		return a.id * -939579551 < -939579551 * b.id ? -1 : -939579551 * b.id == -939579551 * a.id ? 0 : 1;
	}

	public int compareReverse(final Object a, final Object b) {
		return compareValues((EntryDefinition) a, (EntryDefinition) b, -1267869339);
	}

	public int compareAlt(final Object a, final Object b) {
		return compareValues((EntryDefinition) a, (EntryDefinition) b, -1267869339);
	}

	@Override
	public boolean equals(final Object obj) {
		return super.equals(obj);
	}

	public boolean equalsObject(final Object obj) {
		return super.equals(obj);
	}

	public static void flushCaches(final int i) {
		try {
			// Sweeps the large cache first and then the small one, passing the same argument 5 to
			// each.
			MapRenderer.largeCache.sweep(5);
			MapRenderer.smallCache.sweep(5);
		} catch (final RuntimeException ex) {
			throw SoundMixer.wrapError(ex, new StringBuilder().append("z.l(").append(')').toString());
		}
	}
}
