/*
 * Holds a name, key, count and PageSize given to the constructor, alongside unrelated static
 * helpers. These file spawn requests into CacheRegistry2's hash tables and queue, and place a
 * widget against its parent's width and height by alignment mode. They also sort CacheEntry arrays
 * on up to four keys and open a preferences file with fallbacks. The methods share no state with
 * one another, and each rethrows any RuntimeException through SoundMixer.wrapError with a short
 * tag.
 */
import java.io.File;
import java.io.IOException;

public class PreferenceStore
{
	String name;

	int count;

	PageSize store;

	static Archive2 entryCache;

	int key;

	static PersistentStore queue;

	/**
	 * Files a spawn under its hash key. Permanent spawns go to CacheRegistry2.priorityRequests; the others go to
	 * pendingList and CacheRegistry2.requests. Any guard other than -1235545078 returns or throws before a new
	 * entry is filed.
	 */
	static void updateEntry(Archive2 template, int spawnCount, int spawnX, int spawnY, byte spawnFlag, boolean isPermanent, int guard) {
		try {
			// spawnX fills the low bits and spawnCount is shifted up 16, computed in int before
			// widening; spawnCount 2 with spawnX 5 gives 131077.
			long hash = spawnX + (spawnCount << 16);
			// A key already in priorityRequests or fallbackCache is left as it is, so repeat calls with
			// the same key do nothing.
			if (null != (SpawnData)CacheRegistry2.priorityRequests.findNode(hash)) {
				if (guard != -1235545078)
					return;
				return;
			}
			SpawnData fallback = (SpawnData)CacheRegistry2.fallbackCache.findNode(hash);
			if (null != fallback) {
				if (guard != -1235545078)
					throw new IllegalStateException();
				return;
			}
			SpawnData entry = (SpawnData)CacheRegistry2.requests.findNode(hash);
			if (entry != null) {
				if (guard != -1235545078)
					return;
				// A pending entry asked for again as permanent is moved into priorityRequests. Both
				// counters change by the same step sizes used when entries are filed below.
				if (isPermanent) {
					if (guard != -1235545078)
						throw new IllegalStateException();
					entry.unlinkNode();
					CacheRegistry2.priorityRequests.putNode(entry, hash);
					CacheRegistry2.requestCount -= 1927809783;
					CacheRegistry2.priorityCount += 376776851;
				}
				return;
			}
			// Only non-permanent requests consult removedCache: a key found there is not refiled,
			// while a permanent request for the same key is still filed.
			if (!isPermanent) {
				if (guard != -1235545078)
					throw new IllegalStateException();
				if ((SpawnData)CacheRegistry2.removedCache.findNode(hash) != null) {
					if (guard != -1235545078)
						throw new IllegalStateException();
					return;
				}
			}
			// New entries keep the template and flag, and spawnY times a constant goes into the
			// spawnCount field.
			entry = new SpawnData();
			entry.template = template;
			entry.spawnCount = -1873095093 * spawnY;
			entry.spawnFlag = spawnFlag;
			if (isPermanent) {
				if (guard != -1235545078)
					throw new IllegalStateException();
				CacheRegistry2.priorityRequests.putNode(entry, hash);
				CacheRegistry2.priorityCount += 376776851;
			} else {
				// Non-permanent entries are queued at the tail of writeQueue and indexed in
				// requests, which is where the pending-to-permanent move above finds them.
				CacheRegistry2.writeQueue.addLast(entry);
				CacheRegistry2.requests.putNode(entry, hash);
				CacheRegistry2.requestCount += 1927809783;
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "d.s(" + ')');
		}
	}

	/**
	 * Sets lightA from the horizontal mode in vertexCount and lightB from the vertical mode in
	 * faceCount, each result times its field multiplier. Mode 0 uses the offset alone, 1 centers
	 * the widget size in the parent, and 2 right-aligns it. Modes 3 to 5 express the offset in
	 * 1/16384 units of the parent size via >> 14, and any other value falls to the last case.
	 */
	static void layoutWidget(ModelDefinition widget, int parentWidth, int parentHeight, int guard) {
		try {
			if (0 == widget.vertexCount * -1895808021)
				widget.lightA = -172916705 * widget.offsetX;
			else if (-1895808021 * widget.vertexCount == 1) {
				// With a guard other than -1127848526, horizontal modes 1 and 2 return early,
				// while mode 4 and vertical modes 0, 1, 2 and 4 throw, leaving those fields unset.
				if (guard != -1127848526)
					return;
				// Centered: parent 800, size 200 and offset 10 give (800 - 200) / 2 + 10 = 310
				// before the multiplier.
				widget.lightA = -1747594099 * ((parentWidth - -454161677 * widget.countA) / 2 + -1201456549 * widget.offsetX);
			} else if (-1895808021 * widget.vertexCount == 2) {
				if (guard != -1127848526)
					return;
				widget.lightA = -1747594099 * (parentWidth - -454161677 * widget.countA - -1201456549 * widget.offsetX);
			} else if (3 == widget.vertexCount * -1895808021)
				widget.lightA = -1747594099 * (-1201456549 * widget.offsetX * parentWidth >> 14);
			else if (4 == widget.vertexCount * -1895808021) {
				if (guard != -1127848526)
					throw new IllegalStateException();
				widget.lightA = -1747594099 * ((parentWidth - -454161677 * widget.countA) / 2 + (-1201456549 * widget.offsetX * parentWidth >> 14));
			} else
				widget.lightA = -1747594099 * (parentWidth - -454161677 * widget.countA - (-1201456549 * widget.offsetX * parentWidth >> 14));
			// Vertical placement mirrors the horizontal cases using parentHeight, shadeA and
			// spanX.
			if (0 == widget.faceCount * -801415055) {
				if (guard != -1127848526)
					throw new IllegalStateException();
				widget.lightB = 0 + widget.spanX * 2064003607;
			} else if (1 == -801415055 * widget.faceCount) {
				if (guard != -1127848526)
					throw new IllegalStateException();
				widget.lightB = 254960843 * (widget.spanX * -1433564571 + (parentHeight - -2010186681 * widget.shadeA) / 2);
			} else if (2 == widget.faceCount * -801415055) {
				if (guard != -1127848526)
					throw new IllegalStateException();
				widget.lightB = 254960843 * (parentHeight - widget.shadeA * -2010186681 - -1433564571 * widget.spanX);
			} else if (widget.faceCount * -801415055 == 3)
				widget.lightB = (-1433564571 * widget.spanX * parentHeight >> 14) * 254960843;
			else if (4 == -801415055 * widget.faceCount) {
				if (guard != -1127848526)
					throw new IllegalStateException();
				widget.lightB = ((parentHeight - widget.shadeA * -2010186681) / 2 + (-1433564571 * widget.spanX * parentHeight >> 14)) * 254960843;
			} else
				widget.lightB = 254960843 * (parentHeight - widget.shadeA * -2010186681 - (-1433564571 * widget.spanX * parentHeight >> 14));
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "d.iu(" + ')');
		}
	}

	PreferenceStore(String name, int key, int count, PageSize store) {
		try {
			this.name = name;
			this.key = 621060347 * key;
			this.count = -1685984341 * count;
			this.store = store;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "d.<init>(" + ')');
		}
	}

	/**
	 * Sorts entries[lo..hi] in place, bounds inclusive. Key k is chosen by sortTypes[k]: 2
	 * compares index, 1 weight, 3 whether hasBit1 is set, and anything else level. sortDirs[k] of
	 * 1 sorts that key ascending and 0 descending. A tie passes to the next key, so both arrays
	 * need at least four elements.
	 */
	static void sortEntries(CacheEntry[] entries, int lo, int hi, int[] sortTypes, int[] sortDirs, int guard) {
		try {
			// Quicksort on up to four keys.
			if (lo < hi) {
				int left = lo - 1;
				int right = hi + 1;
				int mid = (hi + lo) / 2;
				CacheEntry pivot = entries[mid];
				// Move the pivot to the lower bound.
				entries[mid] = entries[lo];
				entries[lo] = pivot;
				// right walks down past entries belonging after the pivot and left walks up past
				// those belonging before it; an out-of-place pair is then swapped.
				while (left < right) {
					boolean scanning = false;
					do {
						right--;
						for (int k = 0; k < 4; k++) {
							if (guard >= 2077901199)
								throw new IllegalStateException();
							int value;
							int pivotValue;
							if (2 == sortTypes[k]) {
								if (guard >= 2077901199)
									throw new IllegalStateException();
								value = entries[right].index * 777704071;
								pivotValue = pivot.index * 777704071;
							} else if (1 == sortTypes[k]) {
								value = 405776969 * entries[right].weight;
								pivotValue = 405776969 * pivot.weight;
								// Under ascending order a weight of -1 is compared as 2001, so it
								// sorts after any weight up to 2000; descending order already puts
								// -1 after non-negative weights.
								if (value == -1) {
									if (guard >= 2077901199)
										return;
									if (1 == sortDirs[k]) {
										if (guard >= 2077901199)
											return;
										value = 2001;
									}
								}
								if (pivotValue == -1) {
									if (guard >= 2077901199)
										return;
									if (1 == sortDirs[k]) {
										if (guard >= 2077901199)
											throw new IllegalStateException();
										pivotValue = 2001;
									}
								}
							} else if (sortTypes[k] == 3) {
								if (guard >= 2077901199)
									throw new IllegalStateException();
								value = entries[right].hasBit1((byte)99) ? 1 : 0;
								int flag = 0;
								if (pivot.hasBit1((byte)50)) {
									if (guard >= 2077901199)
										throw new IllegalStateException();
									flag = 1;
								}
								pivotValue = flag;
							} else {
								value = entries[right].level * -1592935297;
								pivotValue = pivot.level * -1592935297;
							}

							// The scan stops on an entry only when all four keys tie with the
							// pivot; since the pivot sits at lo, this keeps right from running
							// below lo.
							if (value == pivotValue) {
								if (guard >= 2077901199)
									throw new IllegalStateException();
								if (k == 3) {
									if (guard >= 2077901199)
										throw new IllegalStateException();
									scanning = false;
								}
								continue;
							}

							if (1 == sortDirs[k] && value > pivotValue) {
								//Stuff above the pivot.
								if (guard >= 2077901199)
									throw new IllegalStateException();

								scanning = true;
							} else {
								if (sortDirs[k] == 0) {
									if (guard >= 2077901199)
										throw new IllegalStateException();
									if (value < pivotValue) {
										if (guard >= 2077901199)
											throw new IllegalStateException();
										scanning = true;
										break;
									}
								}
								// Any other outcome, including a direction other than 0 or 1,
								// stops the scan at this entry.
								scanning = false;
							}
							break;
						}
					} while (scanning);
					if (guard >= 2077901199)
						throw new IllegalStateException();
					// left starts just below lo, so its first step lands on the pivot itself and
					// stops there.
					scanning = true;
					do {
						left++;
						for (int k = 0; k < 4; k++) {
							if (guard >= 2077901199)
								throw new IllegalStateException();
							int value;
							int pivotValue;
							if (sortTypes[k] == 2) {
								if (guard >= 2077901199)
									throw new IllegalStateException();
								value = entries[left].index * 777704071;
								pivotValue = pivot.index * 777704071;
							} else if (sortTypes[k] == 1) {
								if (guard >= 2077901199)
									return;
								value = entries[left].weight * 405776969;
								pivotValue = 405776969 * pivot.weight;
								if (-1 == value) {
									if (guard >= 2077901199)
										return;
									if (1 == sortDirs[k]) {
										if (guard >= 2077901199)
											throw new IllegalStateException();
										value = 2001;
									}
								}
								if (pivotValue == -1 && 1 == sortDirs[k])
									pivotValue = 2001;
							} else if (sortTypes[k] == 3) {
								if (guard >= 2077901199)
									throw new IllegalStateException();
								int entryFlag = 0;
								if (entries[left].hasBit1((byte)71)) {
									if (guard >= 2077901199)
										throw new IllegalStateException();
									entryFlag = 1;
								}
								value = entryFlag;
								int pivotFlag = 0;
								if (pivot.hasBit1((byte)85)) {
									if (guard >= 2077901199)
										throw new IllegalStateException();
									pivotFlag = 1;
								}
								pivotValue = pivotFlag;
							} else {
								value = entries[left].level * -1592935297;
								pivotValue = pivot.level * -1592935297;
							}

							if (pivotValue == value) {
								if (guard >= 2077901199)
									throw new IllegalStateException();
								if (k == 3) {
									if (guard >= 2077901199)
										throw new IllegalStateException();
									scanning = false;
								}
								continue;
							}

							if (1 == sortDirs[k]) {
								if (guard >= 2077901199)
									return;
								if (value < pivotValue) {
									//Stuff below the pivot.
									if (guard >= 2077901199)
										throw new IllegalStateException();

									scanning = true;
									break;
								}
							}
							if (0 == sortDirs[k]) {
								if (guard >= 2077901199)
									return;
								if (value > pivotValue) {
									if (guard >= 2077901199)
										throw new IllegalStateException();
									scanning = true;
									break;
								}
							}

							scanning = false;
							break;
						}
					} while (scanning);
					if (guard >= 2077901199)
						throw new IllegalStateException();
					if (left < right) {
						if (guard >= 2077901199)
							throw new IllegalStateException();
						CacheEntry tmp = entries[left];
						entries[left] = entries[right];
						entries[right] = tmp;
					}
				}
				// Once the walks cross, right marks the split point. Both guard values passed are
				// below 2077901199, so the recursive calls skip every guard exit.
				sortEntries(entries, lo, right, sortTypes, sortDirs, -1632931905);
				sortEntries(entries, right + 1, hi, sortTypes, sortDirs, 1910851898);
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "d.s(" + ')');
		}
	}

	/**
	 * Tries the plain file in CacheFiles.directory if it exists. Non-private calls then try an
	 * existing host-prefixed file with a release suffix. Finally the plain file is opened
	 * regardless of existence. Open failures on the first two candidates are swallowed so the next
	 * is tried, and a failure on the last becomes a RuntimeException. A guard of 2072708074 throws
	 * once a suffix is chosen or a non-private call reaches the host-prefixed check.
	 */
	public static RandomAccessFileStore openPreferences(String name, String host, boolean isPrivate, int guard) {
		try {
			File file = new File(CacheFiles.directory, "preferences" + name + ".dat");
			if (file.exists()) {
				try {
					RandomAccessFileStore result = new RandomAccessFileStore(file, "rw", 10000L);
					return result;
				} catch (IOException e) {
				}
			}

			// The suffix stays empty unless ForwardComparator.counter times 325680983 equals 33 or
			// 34.
			String suffix = "";
			if (325680983 * ForwardComparator.counter == 33) { //Rc
				if (guard == 2072708074)
					throw new IllegalStateException();
				suffix = "_rc";
			} else if (34 == ForwardComparator.counter * 325680983) { //Wip
				if (guard == 2072708074)
					throw new IllegalStateException();
				suffix = "_wip";
			}

			File legacyFile = new File(CacheFiles.directory, "jagex_" + host + "_preferences" + name + suffix + ".dat");
			if (!isPrivate) {
				if (guard == 2072708074)
					throw new IllegalStateException();
				if (legacyFile.exists()) {
					if (guard == 2072708074)
						throw new IllegalStateException();
					try {
						RandomAccessFileStore result = new RandomAccessFileStore(legacyFile, "rw", 10000L);
						return result;
					} catch (IOException e) {
					}
				}
			}

			// Reached when neither existing file opened; this attempt does not check existence
			// first.
			try {
				RandomAccessFileStore result = new RandomAccessFileStore(file, "rw", 10000L);
				return result;
			} catch (IOException e) {
				throw new RuntimeException();
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "d.l(" + ')');
		}
	}
}
