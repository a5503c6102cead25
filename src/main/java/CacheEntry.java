/*
 * Loads a list of records from a downloaded byte payload into the shared static entries array,
 * sorts them by a priority list of four keys, and hands them out one at a time through a shared
 * cursor. Record fields are stored multiplied by a constant and read back through another
 * multiplier, and the flag tests mask the flags word after that step. The load methods are polled:
 * each call advances a download held in RegionLoader2.sceneCache, and only the call that finds it
 * loaded parses, sorts and returns true. The same class also carries static helpers for decoding
 * one map tile into the MapUtils grids, building a SoundMixer, choosing and recording a cache
 * directory, storing load settings, sending a state packet and answering a few script opcodes.
 */
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Each instance is one record; most int fields are written as the read value times a constant and
 * read back through a different multiplier, so raw field values should not be compared or printed
 * directly.
 */
public class CacheEntry {

	/**
	 * Signed 16-bit value from the payload; in sorting a read-back value of -1 is treated
	 * specially and placed after the others.
	 */
	int weight;

	/**
	 * Unsigned byte from the payload, compared as a plain difference under sort key 2 in
	 * compareForSort.
	 */
	int rank;

	// 实例总数
	static int count = 0;

	// 位标志
	int flags;

	static final int FLAG_MASK_22 = 22;

	public static final int FLAG_MASK_34 = 34;

	/**
	 * Second string of each record; under sort key 3 the value "-" is kept apart from normal
	 * string ordering.
	 */
	String sortText;

	/**
	 * Load-order position of the record, used as sort key 2 by sortEntriesByKeys, which lets the
	 * original payload order act as a tie-breaker.
	 */
	int index;

	/**
	 * Filled by the load methods, reordered in place by the sorts and walked by the cursor
	 * methods; it stays null until a load completes, so prioritizeSortKey must not run before
	 * that.
	 */
	static CacheEntry[] entries;

	/**
	 * Shared position of nextEntry and its three copies; it only moves forward and nothing here
	 * sets it back to the start.
	 */
	static int cursor = 0;

	/**
	 * First unsigned short of each record; every key code that sortEntriesByKeys does not
	 * recognise, including 0, compares by this field.
	 */
	int level;

	// 标题
	String title;

	/**
	 * In sortEntriesByKeys, code 1 selects weight, 2 selects index, 3 selects flag bit 1 and any
	 * other code selects level.
	 */
	static final int SORT_BY_WEIGHT = 1;

	// 不排序
	static final int SORT_NONE = 0;

	static final int SORT_BY_INDEX = 2;

	/**
	 * Parallel to sortKeys: in sortEntriesByKeys 1 orders ascending, 0 descending, and any other
	 * value makes the key never separate two records.
	 */
	static int[] sortDirections = new int[] { 1, 1, 1, 1 };

	/**
	 * Key codes in priority order; prioritizeSortKey moves one code to the front while keeping the
	 * others in their relative order.
	 */
	static int[] sortKeys = new int[] { 0, 1, 2, 3 };

	/**
	 * All fields are assigned directly by the load methods after construction.
	 */
	CacheEntry() {
	}

	/**
	 * Tests flag bit value 8; a set bit with any guard other than -648432612 throws, and every
	 * runtime failure leaves wrapped by SoundMixer.wrapError with a tag, so callers pass exactly
	 * -648432612.
	 */
	boolean hasBit8(final int guard) {
		try {
			if (0 != (8 & -1045794303 * this.flags)) {
				if (guard != -648432612)
					throw new IllegalStateException();

				return true;
			} else
				return false;
		} catch (final RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "bb.b(" + ')');
		}
	}

	/**
	 * Same pattern for bit 0x20000000; when the bit is set a guard at or below -447597321 throws.
	 */
	boolean hasBit29(final int guard) {
		try {
			if (0 != (0x20000000 & -1045794303 * this.flags)) {
				if (guard <= -447597321)
					throw new IllegalStateException();

				return true;
			} else
				return false;
		} catch (final RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "bb.n(" + ')');
		}
	}

	/**
	 * Tests flag bit value 1; a set bit with i at or below 20 throws, and every caller shown
	 * passes a byte above 20.
	 */
	boolean hasBit1(final byte i) {
		try {
			if (0 != (1 & -1045794303 * this.flags)) {
				if (i <= 20)
					throw new IllegalStateException();

				return true;
			} else
				return false;
		} catch (final RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "bb.x(" + ')');
		}
	}

	/**
	 * Rebuilds the key order with key first, then re-sorts all entries. Example: keys {0,1,2,3},
	 * directions {1,1,1,1}, key 2 with direction 0 gives keys {2,0,1,3} and directions {0,1,1,1}.
	 * Key must already be in sortKeys: otherwise all four old keys are copied and the fourth write
	 * lands at index 4, throwing ArrayIndexOutOfBoundsException.
	 */
	static void prioritizeSortKey(final int key, final int direction) {
		final int[] newKeys = new int[4];
		final int[] newDirections = new int[4];

		newKeys[0] = key;
		newDirections[0] = direction;

		int position = 1;

		int i = 0;
		for (; i < 4; i++) {
			if (key != sortKeys[i]) {
				newKeys[position] = sortKeys[i];
				newDirections[position] = sortDirections[i];
				position++;
			}
		}

		sortKeys = newKeys;
		sortDirections = newDirections;

		PreferenceStore.sortEntries(entries, 0, entries.length - 1, sortKeys, sortDirections, -1786853290);
	}

	/**
	 * Identical reordering to prioritizeSortKey; only the trailing argument passed to
	 * PreferenceStore.sortEntries differs.
	 */
	static void prioritizeSortKeyAlt(final int key, final int direction) {
		final int[] newKeys = new int[4];
		final int[] newDirections = new int[4];

		newKeys[0] = key;
		newDirections[0] = direction;

		int position = 1;

		for (int i = 0; i < 4; i++) {
			if (key != sortKeys[i]) {
				newKeys[position] = sortKeys[i];
				newDirections[position] = sortDirections[i];
				position++;
			}
		}

		sortKeys = newKeys;
		sortDirections = newDirections;

		PreferenceStore.sortEntries(entries, 0, entries.length - 1, sortKeys, sortDirections, 177162194);
	}

	/**
	 * Must be called repeatedly: the first call starts the fetch of the URL in
	 * PaletteUtil.bannerText and returns false, later calls return false until the fetch reports
	 * loaded, and the call that finds it loaded parses, sorts and returns true. Any exception,
	 * including a malformed URL or a short payload, is printed, clears the handle and returns
	 * false, so the next call starts a fresh fetch.
	 */
	static boolean loadEntries() {
		try {
			if (RegionLoader2.sceneCache == null) {
				RegionLoader2.sceneCache = MapRegion.textRenderer.enqueue(new URL(PaletteUtil.bannerText), -713405422);
				return false;
			} else if (!RegionLoader2.sceneCache.isLoaded((short) 3647))
				return false;
			else {
				final byte[] data = RegionLoader2.sceneCache.getBytes(834152739);

				PacketBuffer buffer = new PacketBuffer(data);

				// Reads and discards the leading int of the payload; the record count follows it.
				buffer.readIntBE(1036325921);

				// 存储的实例数量
				count = buffer.readUnsignedShort(1084016458) * 819444139;

				// The array length and the loop bound are both derived from count through
				// multipliers, so count holds the multiplied form rather than the plain record
				// count.
				entries = new CacheEntry[count * 1702851248];

				// Per-record layout is unsigned short level, int flags, two strings, unsigned byte
				// rank and signed short weight; reordering these reads shifts every later field
				// and record.
				for (int i = 0; i < count * -1381793230; i++) {
					CacheEntry obj = entries[i] = new CacheEntry();

					obj.level = buffer.readUnsignedShort(1084016458) * 1421317342;

					obj.flags = buffer.readIntBE(1406694276) * -1860596223;

					obj.title = buffer.readString2();
					obj.sortText = buffer.readString2();

					// rank
					obj.rank = buffer.readUnsignedByte(-1688108995) * -1432190728;

					// weight
					obj.weight = buffer.readSignedShort((byte) 0) * -350197767;

					// 当前项的数组索引
					obj.index = i * -823038386;
				}

				// Sorting here with the current key order means the cursor methods see entries
				// already in display order.
				PreferenceStore.sortEntries(entries, 0, entries.length - 1, sortKeys, sortDirections, 1768150750);

				// Dropping the handle makes the next load call start a new fetch rather than
				// reparse the same bytes.
				RegionLoader2.sceneCache = null;

				return true;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			RegionLoader2.sceneCache = null;
			return false;
		}
	}

	/**
	 * Same polling load and payload layout as loadEntries, with other multipliers and trailing
	 * arguments.
	 */
	static boolean reloadEntries() {
		try {
			if (RegionLoader2.sceneCache == null) {
				RegionLoader2.sceneCache = MapRegion.textRenderer.enqueue(new URL(PaletteUtil.bannerText), 1258499651);

				return false;
			} else if (!RegionLoader2.sceneCache.isLoaded((short) 3647))
				return false;
			else {
				final byte[] data = RegionLoader2.sceneCache.getBytes(998174126);

				PacketBuffer buffer = new PacketBuffer(data);

				buffer.readIntBE(1766605796);

				// 存储的实例数量
				count = buffer.readUnsignedShort(1084016458) * 819444139;

				entries = new CacheEntry[-484083453 * count];

				for (int i = 0; i < -484083453 * count; i++) {
					CacheEntry obj = entries[i] = new CacheEntry();

					obj.level = buffer.readUnsignedShort(1084016458) * 2047214463;

					obj.flags = buffer.readIntBE(1769520580) * -1860596223;

					obj.title = buffer.readString2();
					obj.sortText = buffer.readString2();

					// rank
					obj.rank = buffer.readUnsignedByte(343418380) * 2121351101;

					// weight
					obj.weight = buffer.readSignedShort((byte) 0) * -350197767;

					// 当前项的数组索引
					obj.index = i * -710061257;
				}

				PreferenceStore.sortEntries(entries, 0, entries.length - 1, sortKeys, sortDirections, -323878611);

				RegionLoader2.sceneCache = null;

				return true;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			RegionLoader2.sceneCache = null;
			return false;
		}
	}

	/**
	 * Same polling load as reloadEntries, using the same array-size and loop multipliers.
	 */
	static boolean loadEntriesAlt() {
		try {
			if (RegionLoader2.sceneCache == null) {
				RegionLoader2.sceneCache = MapRegion.textRenderer.enqueue(new URL(PaletteUtil.bannerText), 1070963570);

				return false;
			} else if (!RegionLoader2.sceneCache.isLoaded((short) 3647))
				return false;
			else {
				final byte[] data = RegionLoader2.sceneCache.getBytes(1372929158);

				PacketBuffer buffer = new PacketBuffer(data);

				buffer.readIntBE(1332845606);

				// 存储的实例数量
				count = buffer.readUnsignedShort(1084016458) * 819444139;

				entries = new CacheEntry[-484083453 * count];

				for (int i = 0; i < -484083453 * count; i++) {
					CacheEntry obj = entries[i] = new CacheEntry();

					obj.level = buffer.readUnsignedShort(1084016458) * 2047214463;

					obj.flags = buffer.readIntBE(-76537911) * -1860596223;

					obj.title = buffer.readString2();
					obj.sortText = buffer.readString2();

					// rank
					obj.rank = buffer.readUnsignedByte(-883684532) * 2121351101;

					// weight
					obj.weight = buffer.readSignedShort((byte) 0) * -350197767;

					// 当前项的数组索引
					obj.index = i * -710061257;
				}

				PreferenceStore.sortEntries(entries, 0, entries.length - 1, sortKeys, sortDirections, 2026419301);

				RegionLoader2.sceneCache = null;

				return true;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			RegionLoader2.sceneCache = null;
			return false;
		}
	}

	/**
	 * Compares by key1 and, only on a tie, by key2; each result is negated when its flag is set,
	 * and key2 of -1 means no second key. Example: result1 0, key2 3, result2 5 with desc2 true
	 * returns -5.
	 */
	static int compareTwoKeys(final CacheEntry entry1, final CacheEntry entry2, final int key1, final boolean desc1,
			final int key2, final boolean desc2) {
		final int result1 = PaletteUtil.compareEntries(entry1, entry2, key1, desc1, (byte) 64);

		if (0 != result1)
			return desc1 ? -result1 : result1;
		else if (key2 == -1)
			return 0;
		else {
			final int result2 = PaletteUtil.compareEntries(entry1, entry2, key2, desc2, (byte) 58);

			return desc2 ? -result2 : result2;
		}
	}

	/**
	 * Dispatches on sortKey: 1 weight, 2 rank, 3 sortText, 4 to 7 flag bits 8, 2, 4 and 1, any
	 * other value level. In the flag cases the record with the bit set compares greater.
	 */
	static int compareForSort(final CacheEntry entry1, final CacheEntry entry2, final int sortKey, final boolean reversed) {
		if (sortKey == 1) {
			int weight1 = entry1.weight * 405776969;
			int weight2 = entry2.weight * 405776969;

			if (!reversed) {
				// Without reversal, -1 becomes 2001 so it follows weights up to 2000. Example:
				// weights 5 and -1 give 5 - 2001 = -1996.
				if (-1 == weight1)
					weight1 = 2001;

				if (weight2 == -1)
					weight2 = 2001;
			}

			return weight1 - weight2;
		} else if (2 == sortKey)
			return -2021362795 * entry1.rank - entry2.rank * -2021362795;
		else if (sortKey == 3) {
			// "-" always compares apart from real strings: it is greater than any other text
			// unless reversed is true, which flips that sign; two "-" values tie.
			if (entry1.sortText.equals("-")) {
				if (entry2.sortText.equals("-"))
					return 0;
				else
					return reversed ? -1 : 1;
			} else if (entry2.sortText.equals("-"))
				return reversed ? 1 : -1;
			else
				return entry1.sortText.compareTo(entry2.sortText);
		} else if (4 == sortKey)
			return entry1.hasBit8(-648432612) ? (entry2.hasBit8(-648432612) ? 0 : 1) : (entry2.hasBit8(-648432612) ? -1 : 0);
		else if (5 == sortKey)
			return entry1.hasBit2(-2002814377) ? (entry2.hasBit2(-1392739502) ? 0 : 1) : (entry2.hasBit2(918381771) ? -1 : 0);
		else if (6 == sortKey)
			return entry1.hasBit4((byte) 77) ? (entry2.hasBit4((byte) 111) ? 0 : 1) : (entry2.hasBit4((byte) 57) ? -1 : 0);
		else if (sortKey == 7)
			return entry1.hasBit1((byte) 118) ? (entry2.hasBit1((byte) 114) ? 0 : 1) : (entry2.hasBit1((byte) 71) ? -1 : 0);
		else
			return entry1.level * -1592935297 - -1592935297 * entry2.level;
	}

	/**
	 * Same branch structure as compareForSort, but weight, rank and level are read through
	 * different multipliers.
	 */
	static int compareForSortAlt(final CacheEntry entry1, final CacheEntry entry2, final int sortKey, final boolean reversed) {
		if (sortKey == 1) {
			int weight1 = entry1.weight * 216621234;
			int weight2 = entry2.weight * -1240922831;

			if (!reversed) {
				if (-1 == weight1)
					weight1 = 2001;

				if (weight2 == -1)
					weight2 = 2001;
			}

			return weight1 - weight2;
		} else if (2 == sortKey)
			return 1532257794 * entry1.rank - entry2.rank * -821721896;
		else if (sortKey == 3) {
			if (entry1.sortText.equals("-")) {
				if (entry2.sortText.equals("-"))
					return 0;
				else
					return reversed ? -1 : 1;
			} else if (entry2.sortText.equals("-"))
				return reversed ? 1 : -1;
			else
				return entry1.sortText.compareTo(entry2.sortText);
		} else if (4 == sortKey)
			return entry1.hasBit8(-648432612) ? (entry2.hasBit8(-648432612) ? 0 : 1) : (entry2.hasBit8(-648432612) ? -1 : 0);
		else if (5 == sortKey)
			return entry1.hasBit2(297554886) ? (entry2.hasBit2(-2051274414) ? 0 : 1) : (entry2.hasBit2(-802092374) ? -1 : 0);
		else if (6 == sortKey)
			return entry1.hasBit4((byte) 22) ? (entry2.hasBit4((byte) 58) ? 0 : 1) : (entry2.hasBit4((byte) 86) ? -1 : 0);
		else if (sortKey == 7)
			return entry1.hasBit1((byte) 45) ? (entry2.hasBit1((byte) 86) ? 0 : 1) : (entry2.hasBit1((byte) 115) ? -1 : 0);
		else
			return entry1.level * 1030089411 - -1592935297 * entry2.level;
	}

	/**
	 * Hoare-style quicksort over arr[lo..hi] using the four-key order: the middle element is
	 * swapped to lo as the pivot, right moves down past records that order after the pivot, left
	 * moves up past records that order before it, and out-of-place pairs are swapped until the
	 * pointers meet.
	 */
	static void sortEntriesByKeys(final CacheEntry[] arr, final int lo, final int hi, final int[] keys, final int[] directions) {
		if (lo < hi) {
			int left = lo - 1;
			int right = 1 + hi;
			final int pivotIndex = (hi + lo) / 2;
			CacheEntry pivotElement = arr[pivotIndex];

			arr[pivotIndex] = arr[lo];
			arr[lo] = pivotElement;

			while (left < right) {
				while (true) {
					right--;

					boolean shouldSwap = true;

					// Keys are tried in priority order and the first differing key decides; a tie
					// on all four keys stops the scan, so the pivot sitting at lo bounds both
					// pointers and keeps them inside the range.
					for (int i = 0; i < 4; i++) {
						int val1;
						int val2;

						// sort by
						if (2 == keys[i]) {
							val1 = arr[right].index * 777704071;
							val2 = pivotElement.index * 777704071;
						} else if (1 == keys[i]) {
							val1 = arr[right].weight * 405776969;
							val2 = 405776969 * pivotElement.weight;

							// -1 is lifted to 2001 only for ascending order, placing it after
							// weights up to 2000; in descending order it stays -1 and already
							// falls after non-negative weights.
							if (val1 == -1 && 1 == directions[i])
								val1 = 2001;

							if (val2 == -1 && 1 == directions[i])
								val2 = 2001;
						} else if (keys[i] == 3) {
							// Key 3 compares flag bit 1 as 0 or 1 here, while compareForSort uses
							// key 3 for sortText.
							val1 = arr[right].hasBit1((byte) 33) ? 1 : 0;
							val2 = pivotElement.hasBit1((byte) 75) ? 1 : 0;
						} else {
							val1 = arr[right].level * -1592935297;
							val2 = pivotElement.level * -1592935297;
						}

						if (val1 == val2) {
							if (i == 3)
								shouldSwap = false;
						} else {
							if ((1 == directions[i] && val1 > val2) || (directions[i] == 0 && val1 < val2))
								shouldSwap = true;
							else
								shouldSwap = false;

							break;
						}
					}

					if (!shouldSwap)
						break;
				}

				while (true) {
					left++;

					boolean shouldSwap = true;

					for (int i = 0; i < 4; i++) {
						int val1;
						int val2;

						if (keys[i] == 2) {
							val1 = arr[left].index * 777704071;
							val2 = pivotElement.index * 777704071;
						} else if (keys[i] == 1) {
							val1 = arr[left].weight * 405776969;
							val2 = 405776969 * pivotElement.weight;

							if (-1 == val1 && 1 == directions[i])
								val1 = 2001;

							if (val2 == -1 && 1 == directions[i])
								val2 = 2001;
						} else if (keys[i] == 3) {
							val1 = arr[left].hasBit1((byte) 80) ? 1 : 0;
							val2 = pivotElement.hasBit1((byte) 109) ? 1 : 0;
						} else {
							val1 = arr[left].level * -1592935297;
							val2 = pivotElement.level * -1592935297;
						}

						if (val2 == val1) {
							if (i == 3)
								shouldSwap = false;
						} else {
							if ((1 == directions[i] && val1 < val2) || (0 == directions[i] && val1 > val2))
								shouldSwap = true;
							else
								shouldSwap = false;

							break;
						}
					}

					if (!shouldSwap)
						break;
				}

				// Once the pointers meet or cross, the range is split at right; with the pivot
				// taken at lo, right ends in lo..hi-1, so each half is smaller than the range.
				if (left < right) {
					CacheEntry swapTemp = arr[left];

					arr[left] = arr[right];
					arr[right] = swapTemp;
				} else
					break;
			}

			// The halves are handed to PreferenceStore.sortEntries with the same keys and
			// directions.
			PreferenceStore.sortEntries(arr, lo, right, keys, directions, 595817661);
			PreferenceStore.sortEntries(arr, right + 1, hi, keys, directions, 1243654002);
		}
	}

	/**
	 * Lomuto-style quicksort over the static entries: the middle element is swapped to hi as the
	 * pivot, every record that BufferedRandomStream.compareBlocks ranks at or before it is moved
	 * to the front, and the pivot is placed at left and left out of both recursive calls. Example:
	 * lo 0 and hi 4 take entries[2] as the pivot.
	 */
	static void quickSortRange(final int lo, final int hi, final int key1, final boolean desc1, final int key2,
			final boolean desc2) {
		if (lo < hi) {
			int index = (lo + hi) / 2;
			int left = lo;

			// swap
			CacheEntry pivot = entries[index];

			entries[index] = entries[hi];
			entries[hi] = pivot;

			for (int i = lo; i < hi; i++) {
				if (BufferedRandomStream.compareBlocks(entries[i], pivot, key1, desc1, key2, desc2, 1565791719) <= 0) {
					CacheEntry swapped = entries[i];

					entries[i] = entries[left];
					entries[left++] = swapped;
				}
			}

			// swap
			entries[hi] = entries[left];
			entries[left] = pivot;

			// 递归
			quickSortRange(lo, left - 1, key1, desc1, key2, desc2);
			quickSortRange(left + 1, hi, key1, desc1, key2, desc2);
		}
	}

	/**
	 * Same two-key comparison as compareTwoKeys; only the trailing bytes passed to
	 * PaletteUtil.compareEntries differ.
	 */
	static int compareTwoKeysAlt(final CacheEntry entry1, final CacheEntry entry2, final int key1, final boolean desc1,
			final int key2, final boolean desc2) {
		final int result1 = PaletteUtil.compareEntries(entry1, entry2, key1, desc1, (byte) 74);

		if (0 != result1)
			return desc1 ? -result1 : result1;
		else if (key2 == -1)
			return 0;
		else {
			final int result2 = PaletteUtil.compareEntries(entry1, entry2, key2, desc2, (byte) 82);

			return desc2 ? -result2 : result2;
		}
	}

	/**
	 * Partitions like quickSortRange with its own trailing argument to compareBlocks, but its
	 * recursive calls go to quickSortRange, so only the top level differs.
	 */
	static void quickSortRangeAlt(final int lo, final int hi, final int key1, final boolean desc1, final int key2,
			final boolean desc2) {
		if (lo < hi) {
			int index = (lo + hi) / 2;
			int left = lo;

			// swap
			CacheEntry pivot = entries[index];

			entries[index] = entries[hi];
			entries[hi] = pivot;

			for (int i = lo; i < hi; i++)
				if (BufferedRandomStream.compareBlocks(entries[i], pivot, key1, desc1, key2, desc2, 640831241) <= 0) {
					CacheEntry swapped = entries[i];

					entries[i] = entries[left];
					entries[left++] = swapped;
				}

			// swap
			entries[hi] = entries[left];
			entries[left] = pivot;

			// 递归
			quickSortRange(lo, left - 1, key1, desc1, key2, desc2);
			quickSortRange(left + 1, hi, key1, desc1, key2, desc2);
		}
	}

	/**
	 * Returns the record at the cursor and moves the cursor forward, or null once the cursor
	 * reaches count; the cursor is advanced before indexing, so the slot read is the new position
	 * minus one. Example: a cursor at 0 returns entries[0] and then stands at 1.
	 */
	static CacheEntry nextEntry() {
		return cursor * -2045294689 < -484083453 * count ? entries[(cursor += 1304171615) * -2045294689 - 1] : null;
	}

	/**
	 * Same body as nextEntry; all four copies share cursor, so mixing them still walks a single
	 * sequence.
	 */
	static CacheEntry takeNextEntry() {
		return cursor * -2045294689 < -484083453 * count ? entries[(cursor += 1304171615) * -2045294689 - 1] : null;
	}

	static CacheEntry advanceEntry() {
		return cursor * -2045294689 < -484083453 * count ? entries[(cursor += 1304171615) * -2045294689 - 1] : null;
	}

	static CacheEntry fetchNextEntry() {
		return cursor * -2045294689 < -484083453 * count ? entries[(cursor += 1304171615) * -2045294689 - 1] : null;
	}

	/**
	 * The unguarded flag tests each mask the flags word, read through a multiplier, with one bit
	 * value and report whether the result is non-zero.
	 */
	boolean testBit2() {
		return 0 != (2 & -1045794303 * this.flags);
	}

	boolean checkBit2() {
		return 0 != (2 & -1045794303 * this.flags);
	}

	boolean hasBit4Set() {
		return 0 != (4 & -1045794303 * this.flags);
	}

	boolean testBit4() {
		return 0 != (4 & -1045794303 * this.flags);
	}

	boolean testBit4Alt() {
		return 0 != (4 & -1045794303 * this.flags);
	}

	boolean checkBit8() {
		return 0 != (8 & -1045794303 * this.flags);
	}

	boolean testBit8() {
		return 0 != (8 & -1045794303 * this.flags);
	}

	boolean testBit1() {
		return 0 != (1 & -1045794303 * this.flags);
	}

	boolean testBit1Alt() {
		return 0 != (1 & -1045794303 * this.flags);
	}

	/**
	 * With a multi-bit mask this is true when any of the mask's bits is set.
	 */
	boolean testBitPattern() {
		return 0 != (0x4ae8f4d9 & -1045794303 * this.flags);
	}

	/**
	 * Reads flags through a different multiplier than the other tests, so it can answer
	 * differently from checkBit29 for the same stored word.
	 */
	boolean testBit29() {
		return 0 != (0x20000000 & -1327861143 * this.flags);
	}

	boolean checkBit29() {
		return 0 != (0x20000000 & -1045794303 * this.flags);
	}

	/**
	 * Tests flag bit value 2; a set bit with guard exactly -1220673854 throws, which the
	 * compareForSort callers never pass.
	 */
	boolean hasBit2(final int guard) {
		try {
			if (0 != (2 & -1045794303 * this.flags)) {
				if (guard == -1220673854)
					throw new IllegalStateException();

				return true;
			} else
				return false;
		} catch (final RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "bb.e(" + ')');
		}
	}

	/**
	 * Tests flag bit value 4; a set bit with i at or below 1 throws.
	 */
	boolean hasBit4(final byte i) {
		try {
			if (0 != (4 & -1045794303 * this.flags)) {
				if (i <= 1)
					throw new IllegalStateException();

				return true;
			} else
				return false;
		} catch (final RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "bb.p(" + ')');
		}
	}

	boolean testBit25() {
		return 0 != (0x2000000 & -1045794303 * this.flags);
	}

	/**
	 * Tests bit 0x2000000; a set bit with guard 1462075763 throws.
	 */
	boolean hasBit25(final int guard) {
		try {
			if (0 != (0x2000000 & -1045794303 * this.flags)) {
				if (guard == 1462075763)
					throw new IllegalStateException();

				return true;
			} else
				return false;
		} catch (final RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "bb.f(" + ')');
		}
	}

	/**
	 * Parses an optional int: a 0 byte opens a group, and a 255 byte either closes the group or,
	 * outside one, ends parsing. Inside a group each item must be two zero bytes followed by the
	 * int, and only one int is allowed in total. Example: bytes 00, 00 00, four int bytes, FF, FF
	 * return that int; 00 FF FF returns null. Any other opening byte or a second int throws.
	 */
	static Integer readOptionalInt(final PacketBuffer buffer, final int depth) {
		try {
			int decodedCount = 0;
			boolean found = false;

			while (true) {
				final int optcode = buffer.readUnsignedByte(340966262);

				if (optcode == 255) {
					if (depth == 1570895999)
						throw new IllegalStateException();

					Integer result = null;

					if (found)
						result = Integer.valueOf(decodedCount);

					return result;
				} else if (0 != optcode) {
					if (depth == 1570895999)
						throw new IllegalStateException();

					throw new IllegalStateException("");
				}

				while (true) {
					if (buffer.readUnsignedByte(-1646669028) == 255) {
						if (depth == 1570895999)
							throw new IllegalStateException();

						break;
					}

					// 回退一个字节
					buffer.position -= 2125156941;

					if (buffer.readUnsignedShort(1084016458) != 0)
						throw new IllegalStateException("");

					if (found)
						throw new IllegalStateException("");

					decodedCount = buffer.readIntBE(1101904959);
					found = true;
				}
			}
		} catch (final RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "bb.z(" + ')');
		}
	}

	/**
	 * Decodes one tile's opcodes for (level, x, y). Inside the 104 by 104 area it writes the
	 * MapUtils grids and returns on opcode 0 or 1; outside it only consumes the same bytes so
	 * later tiles stay aligned. When x is non-negative, a guard of 5000 returns before reading
	 * anything.
	 */
	static final void decodeMapRegion(final PacketBuffer buffer, final int level, final int x, final int y, final int keySeed1,
			final int keySeed2, final int keyBase, final short guard) {
		try {
			if (x >= 0 && guard == 5000)
				return;

			if (x >= 0 && x < 104 && y >= 0 && y < 104) {
				// tileFlags is cleared first so a tile with no 50 to 81 opcode keeps 0 rather than
				// an earlier value.
				MapUtils.tileFlags[level][x][y] = 0;

				while (true) {
					final int opcode = buffer.readUnsignedByte(-225473236);

					if (0 == opcode)
						if (guard == 5000) {
							return;
						} else {
							if (level == 0) {
								int[] heightRow = MapUtils.heights[0][x];
								int column = y;
								// Ground-level tiles without an explicit height take one from
								// three noise samples at widening scales, each with 128 subtracted
								// and the finer ones halved and quartered, then scaled by 0.3 and
								// offset by 35. Example: a sum whose 0.3 share is -40 gives -5,
								// which is clamped to 10 and stored as -80.
								int noiseX = keySeed1 + (x + 932731);
								int noiseY = keySeed2 + (y + 556238);

								int height = (int) ((ColorGrid.interpolateColour(45365 + noiseX, noiseY + 91923, 4, -2015845683) - 128
										+ ((ColorGrid.interpolateColour(noiseX + 10294, noiseY + 37821, 2, -2015845683)) - 128 >> 1)
										+ ((ColorGrid.interpolateColour(noiseX, noiseY, 1, -2015845683)) - 128 >> 2)) * 0.3) + 35;

								// 限制高度
								if (height < 10) {
									height = 10;
								} else if (height > 60) {
									height = 60;
								}

								heightRow[column] = -height * 8;
								return;
							}

							// Upper levels without an explicit height sit a fixed 240 below the
							// height of the level beneath.
							MapUtils.heights[level][x][y] = MapUtils.heights[level - 1][x][y] - 240;
							return;
						}

					if (1 == opcode) {
						// An explicit height byte of 1 is treated as 0, and the value is
						// multiplied by 8 and taken from the level below, or from zero on level 0.
						int heightDelta = buffer.readUnsignedByte(-278753618);

						if (1 == heightDelta)
							heightDelta = 0;

						if (level == 0) {
							MapUtils.heights[0][x][y] = -heightDelta * 8;
							return;
						}

						MapUtils.heights[level][x][y] = MapUtils.heights[level - 1][x][y] - heightDelta * 8;
						return;
					} else if (opcode <= 49) {
						// Opcodes 2 to 49 carry one extra byte; the type is (opcode - 2) / 4 and
						// the other grid gets the low two bits of keyBase + opcode - 2. Example:
						// opcode 10 with keyBase 1 stores type 2 and (1 + 8) & 3 = 1.
						PathGrid.scratchBuffer[level][x][y] = buffer.readByte(1250297886);
						MapUtils.overlayTypes[level][x][y] = (byte) ((opcode - 2) / 4);
						ModelCache.tiles[level][x][y] = (byte) (keyBase + opcode - 2 & 3);
					} else if (opcode <= 81) {
						// Opcodes 50 to 81 set tileFlags to 1 to 32; higher opcodes set overlayIds
						// to opcode - 81, and values above 127 wrap to negative bytes.
						MapUtils.tileFlags[level][x][y] = (byte) (opcode - 49);
					} else
						MapUtils.overlayIds[level][x][y] = (byte) (opcode - 81);
				}
			}

			// Skip loop for tiles outside the area: 0 ends the tile, 1 consumes its height byte
			// and ends it, 2 to 49 consume their extra byte, and higher opcodes have no payload.
			while (true) {
				final int opcode = buffer.readUnsignedByte(-1055659793);

				if (opcode == 0)
					break;

				if (1 == opcode) {
					if (guard == 5000)
						return;

					buffer.readUnsignedByte(768294704);
					break;
				}

				if (opcode <= 49) {
					buffer.readUnsignedByte(-860624719);
				}
			}

			return;
		} catch (final RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "bb.u(" + ')');
		}
	}

	/**
	 * Builds a SoundMixer for player slot debugMode, which must be 0 or 1 or an
	 * IllegalArgumentException is wrapped and thrown. Any failure after construction begins,
	 * including a slot that is already taken, is caught and turned into a plain new SoundMixer
	 * instead of an exception.
	 */
	public static final SoundMixer openCache(final SoundSystem audioBackend, final int debugMode, int sampleRate, int param) {
		try {
			if (-2011144979 * SoundMixer.sampleRate == 0)
				throw new IllegalStateException();

			if (debugMode >= 0) {
				if (param >= 511055571)
					throw new IllegalStateException();

				if (debugMode < 2) {
					if (sampleRate < 256) {
						if (param >= 511055571) {
							throw new IllegalStateException();
						}

						// Sample rates below 256 are raised to 256 before use.
						sampleRate = 256;
					}

					try {
						final SoundMixer mixer = (SoundMixer.backend.createErrorWithFlag((byte) 39));

						int channels;

						if (cx_stereo()) {
							if (param >= 511055571) {
								throw new IllegalStateException();
							}
							channels = 2;
						} else {
							channels = 1;
						}

						// The buffer holds 256 samples per channel, so stereo doubles its length.
						mixer.buffer = new int[channels * 256];
						mixer.readPos = 689794387 * sampleRate;
						mixer.onInit(-2015063069);
						// The buffer position is 1024 plus the sample rate rounded down to a
						// multiple of 1024; above 16384 it is replaced by a fixed stored value.
						// Example: 22050 rounds down to 21504 and gives 22528, which is replaced.
						mixer.bufferPos = -143442831 * (1024 + (sampleRate & ~0x3ff));

						if (1071187089 * mixer.bufferPos > 16384) {
							if (param >= 511055571) {
								throw new IllegalStateException();
							}
							mixer.bufferPos = -820232192;
						}

						mixer.writeFill(1071187089 * mixer.bufferPos, (short) 255);

						// The shared task is created only once, on first need, and then runs every
						// 10 milliseconds on a one-thread scheduled pool.
						if (TileArea.index * -1816385673 > 0) {
							if (param >= 511055571) {
								throw new IllegalStateException();
							}

							if (null == Interpreter.soundTask) {
								if (param >= 511055571) {
									throw new IllegalStateException();
								}

								Interpreter.soundTask = new ClientTaskRunner();

								UrlFetcher.scheduler = Executors.newScheduledThreadPool(1);
								UrlFetcher.scheduler.scheduleAtFixedRate(Interpreter.soundTask, 0L, 10L, TimeUnit.MILLISECONDS);
							}
						}

						if (Interpreter.soundTask != null) {
							if (param >= 511055571) {
								throw new IllegalStateException();
							}

							// A taken slot throws IllegalArgumentException, which the surrounding
							// catch turns into a plain new SoundMixer.
							if (null != Interpreter.soundTask.players[debugMode]) {
								if (param >= 511055571) {
									throw new IllegalStateException();
								}

								throw new IllegalArgumentException();
							}

							Interpreter.soundTask.players[debugMode] = mixer;
						}

						return mixer;
					} catch (final Throwable t) {
						return new SoundMixer();
					}
				}

				if (param >= 511055571)
					throw new IllegalStateException();
			}

			throw new IllegalArgumentException();
		} catch (final RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "bb.af(" + ')');
		}
	}

	private static boolean cx_stereo() {
		return SoundMixer.stereo;
	}

	/**
	 * Chooses the cache directory in order: the path stored in the location file if it still
	 * exists and a test.dat write succeeds, then, for debugMode 0 only, the first writable
	 * candidate under the search roots, then a default under UserHome.path. Whenever the stored
	 * path is not reused unchanged, the location file is rewritten. A non-zero debugMode is
	 * appended as text to both the location file name and the default directory name.
	 */
	static File resolveCacheDir(final String basePath, final String subFolder, final int debugMode, short param) {
		try {
			String outputDir;

			if (debugMode == 0) {
				if (param >= 128) {
					throw new IllegalStateException();
				}
				outputDir = "";
			} else
				outputDir = "" + debugMode;

			final String suffix = outputDir;

			CacheFiles.locationFile = new File(UserHome.path, "acme_cl_" + basePath + "_" + subFolder + suffix + ".dat");

			String resolvedPath = null;
			String migrationSrc = null;

			boolean useFallback = false;

			if (CacheFiles.locationFile.exists()) {
				try {
					final RandomAccessFileStore cacheFile = new RandomAccessFileStore(CacheFiles.locationFile, "rw", 10000L);
					final PacketBuffer buffer = new PacketBuffer((int) cacheFile.getLength(-1468056120));

					// Reads until the buffer sized from the file length is full; an end of file
					// first becomes an IOException.
					while (buffer.position * 1093285509 < buffer.data.length) {
						if (param >= 128) {
							throw new IllegalStateException();
						}
						final int readBytes = cacheFile.readAdvance(buffer.data, 1093285509 * buffer.position,
								buffer.data.length - 1093285509 * buffer.position, -876077164);

						if (readBytes == -1) {
							if (param >= 128) {
								throw new IllegalStateException();
							}
							throw new IOException();
						}

						buffer.position += 2125156941 * readBytes;
					}

					buffer.position = 0;

					final int version = buffer.readUnsignedByte(-1847684940);

					// Versions 1 and 2 store C strings and version 3 stores UTF-8; versions above
					// 1 add a flag byte, and flag 1 means a second path to move files from
					// follows. Any other version is printed and treated as no stored path.
					if (version >= 1 && version <= 3) {
						int migrationFlag = 0;

						if (version > 1) {
							if (param >= 128) {
								throw new IllegalStateException();
							}
							migrationFlag = buffer.readUnsignedByte(-733875869);
						}

						if (version <= 2) {
							if (param >= 128) {
								throw new IllegalStateException();
							}
							resolvedPath = buffer.readCString((byte) 43);

							if (migrationFlag == 1) {
								if (param >= 128) {
									throw new IllegalStateException();
								}
								migrationSrc = buffer.readCString((byte) 28);
							}
						} else {
							resolvedPath = buffer.readUtf8(-1097930981);

							if (1 == migrationFlag) {
								if (param >= 128) {
									throw new IllegalStateException();
								}
								migrationSrc = buffer.readUtf8(-1716935440);
							}
						}

						cacheFile.closeQuietly(746943081);
					} else {
						if (version >= 1 && param >= 128) {
							throw new IllegalStateException();
						}
						throw new IOException("" + version);
					}
				} catch (final IOException exception) {
					exception.printStackTrace();
				}

				// A stored path is kept only when the directory still exists and accepts a test
				// write.
				if (null != resolvedPath) {
					final File resolvedDir = new File(resolvedPath);

					if (!resolvedDir.exists()) {
						resolvedPath = null;
					}
				}

				if (resolvedPath != null) {
					if (param >= 128) {
						throw new IllegalStateException();
					}

					final File testFile = new File(resolvedPath, "test.dat");

					if (!Cursor.probeWrite(testFile, true, -887667973)) {
						if (param >= 128) {
							throw new IllegalStateException();
						}
						resolvedPath = null;
					}
				}
			}

			if (null == resolvedPath && debugMode == 0) {
				// Tries every name in ColorTable.names against every root in
				// CacheFiles.searchPaths and stops at the first existing directory that accepts a
				// test write.
				outer: for (int softIndex = 0; softIndex < ColorTable.names.length; softIndex++) {
					if (param >= 128) {
						throw new IllegalStateException();
					}

					for (int rootIndex = 0; rootIndex < CacheFiles.searchPaths.length; rootIndex++) {
						if (param >= 128) {
							throw new IllegalStateException();
						}

						final File candidate = new File(CacheFiles.searchPaths[rootIndex] + ColorTable.names[softIndex]
								+ File.separatorChar + basePath + File.separatorChar);

						if (candidate.exists()) {
							if (param >= 128) {
								throw new IllegalStateException();
							}

							final File testFile = new File(candidate, "test.dat");

							if (Cursor.probeWrite(testFile, true, 1327670694)) {
								resolvedPath = candidate.toString();
								useFallback = true;
								break outer;
							}
						}
					}
				}
			}

			if (null == resolvedPath) {
				resolvedPath = UserHome.path + File.separatorChar + "acmecache" + suffix + File.separatorChar + basePath
						+ File.separatorChar + subFolder + File.separatorChar;
				useFallback = true;
			}

			if (null != migrationSrc) {
				if (param >= 128) {
					throw new IllegalStateException();
				}
				final File source = new File(migrationSrc);
				final File destination = new File(resolvedPath);

				try {
					// Moves each child of the old directory into the resolved one; the first
					// failed rename stops the loop, and that exception, like a null listing, is
					// printed and not rethrown.
					final File[] children = source.listFiles();

					for (int i = 0; i < children.length; i++) {
						final File child = children[i];

						if (!child.renameTo(new File(destination, child.getName()))) {
							if (param >= 128) {
								throw new IllegalStateException();
							}
							throw new IOException();
						}
					}
				} catch (final Exception exception) {
					exception.printStackTrace();
				}

				useFallback = true;
			}

			if (useFallback) {
				if (param >= 128) {
					throw new IllegalStateException();
				}
				final File resolvedDir = new File(resolvedPath);
				File extraDir = null;

				try {
					final RandomAccessFileStore cacheFile = new RandomAccessFileStore(CacheFiles.locationFile, "rw", 10000L);
					final PacketBuffer buffer = new PacketBuffer(500);

					// Always writes the version 3 layout: version byte, flag byte and the UTF-8
					// path, so later reads take the version 3 branch.
					buffer.writeByte(3, 131135819);
					buffer.writeByte(null != extraDir ? 1 : 0, 246356943);
					buffer.writeUtf8Sized(resolvedDir.getPath(), (byte) 103);

					if (null != extraDir) {
						if (param >= 128) {
							throw new IllegalStateException();
						}
						buffer.writeUtf8Sized(extraDir.getPath(), (byte) 88);
					}

					cacheFile.writeBoundedChecked(buffer.data, 0, buffer.position * 1093285509, 2068014538);
					cacheFile.closeQuietly(746943081);
				} catch (final IOException exception) {
					exception.printStackTrace();
				}
			}

			return new File(resolvedPath);
		} catch (final RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "bb.w(" + ')');
		}
	}

	/**
	 * Stores the given archive and settings into static fields of other classes, each int in
	 * multiplied form, and sets LoadController.state to a fixed value; nothing is validated here.
	 */
	public static void initConfig(final int cacheMode, final ResourceArchive archive, final int t, final int serverId, final int userId,
			final boolean backendFlag, final byte guard) {
		try {
			LoadController.state = 738362019;
			ComparatorByOrder.archive = archive;
			LoadController.pendingMode = -114699919 * t;
			LoadController.pendingIndex = 1711615755 * serverId;
			RecordComparator.scratchValue = -933080809 * userId;
			LoadController.forceReload = backendFlag;
			NameComparator.sortCount = 1216200439 * cacheMode;
		} catch (final RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "bb.u(" + ')');
		}
	}

	/**
	 * Builds a mapLoaded packet holding a mode byte, 2 when the client is resizable and 1
	 * otherwise, then two shorts from PersistentStore.counter and ReleaseChannel.count, and queues
	 * it on the client connection.
	 */
	static void sendPacket(final int i) {
		try {
			final PooledBuffer packet = PaletteUtil.createEntry(StateCode.mapLoaded, client.connection.mixer, 236785843);

			if (client.resizable && i <= 129390198)
				throw new IllegalStateException();

			packet.buffer.writeByte(client.resizable == true ? 2 : 1, 2141982546);
			packet.buffer.writeShort2(PersistentStore.counter * -1811094485, -1053436339);
			packet.buffer.writeShort2(ReleaseChannel.count * -848859815, -676396111);
			client.connection.enqueue(packet, (byte) 1);
		} catch (final RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "bb.gg(" + ')');
		}
	}

	/**
	 * Handles opcodes 1500 to 1505 by writing one field of the chosen definition into
	 * ScriptStack.intStack and returning 1; any other opcode returns 2 without changing the stack.
	 * ctx true selects DefaultWidget.primaryDefinition, otherwise BlankWidget.secondaryDefinition.
	 */
	static int executeScriptOp(final int opcode, final ScriptContext frame, final boolean ctx, final int guard) {
		try {
			if (ctx == true && guard == 1954677330)
				throw new IllegalStateException();

			final ModelDefinition config = ctx == true ? DefaultWidget.primaryDefinition : BlankWidget.secondaryDefinition;

			if (opcode == 1500) {
				if (guard == 1954677330)
					throw new IllegalStateException();

				// Updates intStackSize first and then writes the value into the slot just below
				// the updated size.
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = config.lightA * -1137308091;
				return 1;
			} else if (1501 == opcode) {
				if (guard == 1954677330)
					throw new IllegalStateException();

				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = config.lightB * -981606173;
				return 1;
			} else if (opcode == 1502) {
				if (guard == 1954677330)
					throw new IllegalStateException();

				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = config.countA * -454161677;
				return 1;
			} else if (opcode == 1503) {
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -2010186681 * config.shadeA;
				return 1;
			} else if (1504 == opcode) {
				final int[] stack = ScriptStack.intStack;
				final int slot = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;

				if (config.hasAlpha && guard == 1954677330)
					throw new IllegalStateException();

				// The boolean is written as 1 or 0 because the stack holds ints.
				stack[slot] = config.hasAlpha == true ? 1 : 0;
				return 1;
			} else {
				if (opcode == 1505) {
					if (guard == 1954677330)
						throw new IllegalStateException();

					ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = config.hashA * -1465800991;
					return 1;
				}

				return 2;
			}
		} catch (final RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "bb.p(" + ')');
		}
	}

}
