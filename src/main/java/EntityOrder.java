/*
 * Orders EntryDefinition objects by their owner's sizeZ reading and holds several static helpers
 * used elsewhere in the client. These helpers load cached ObjectDefinition2 records from the
 * config archive, turn a SlotScheduler toward its target step by step, read packed tile values,
 * clear the four LocDefinition caches and hash character sequences. The comparator methods all
 * funnel into compareKeys. Each method that catches RuntimeException rethrows it through
 * SoundMixer.wrapError, tagged with a short label.
 */
import java.util.Comparator;

final class EntityOrder implements Comparator {

	/**
	 * Returns -1, 0 or 1 from the two sizeZ products, so equal readings compare as 0. The throw is
	 * reached only when left is smaller and variant is at most -257902189, and every caller in
	 * this class passes a positive variant.
	 */
	int compareKeys(EntryDefinition left, EntryDefinition right, int variant) {
		try {
			if (left.ownerRef.sizeZ * 528031905 < 528031905 * right.ownerRef.sizeZ) {
				if (variant <= -257902189) {
					throw new IllegalStateException();
				}
				return -1;
			}
			return left.ownerRef.sizeZ * 528031905 == right.ownerRef.sizeZ * 528031905 ? 0 : 1;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "l.z(" + ')');
		}
	}

	/**
	 * Returns the cached definition when there is one. Otherwise it builds one from file id in
	 * group 12 of the config archive, resets its timers and caches it under id. When the archive
	 * has no data, a default definition is still built, reset and cached, so the caller never gets
	 * null and later lookups don't fetch again.
	 */
	public static ObjectDefinition2 loadDefinition(int id, int guard) {
		try {
			ObjectDefinition2 definition = (ObjectDefinition2) ObjectDefinition2.definitionCache.get(id);
			if (null != definition) {
				if (guard >= 1627871596) {
					throw new IllegalStateException();
				}
				return definition;
			}
			byte[] data = ObjectDefinition2.configArchive.getFile(12, id, 1937111297);
			definition = new ObjectDefinition2();
			if (null != data) {
				if (guard >= 1627871596) {
					throw new IllegalStateException();
				}
				definition.decodeAll(new PacketBuffer(data), 243481336);
			}
			definition.resetTimersChecked(-1055944735);
			ObjectDefinition2.definitionCache.put(definition, id);
			return definition;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "l.z(" + ')');
		}
	}

	/**
	 * Runs one turning step for an actor. Nothing happens when the mask reading, the turn step, is
	 * zero. Otherwise the target angle is refreshed from the tracked actor or from a queued code,
	 * and countB then moves one step toward group the shorter way round a 2048-unit circle.
	 */
	static final void moveActor(SlotScheduler slot, int guard) {
		try {
			if (618793723 * slot.mask == 0) {
				return;
			}
			if (-1 != slot.stamp2 * 1120664331) {
				if (guard >= 1261945265) {
					throw new IllegalStateException();
				}
				SlotScheduler player = null;
				// Ids below 32768 index client.actors. Larger ids index client.players with 32768
				// taken off, so 32770 reads entry 2.
				if (slot.stamp2 * 1120664331 < 32768) {
					player = client.actors[slot.stamp2 * 1120664331];
				} else if (slot.stamp2 * 1120664331 >= 32768) {
					player = client.players[-32768 + slot.stamp2 * 1120664331];
				}
				if (null != player) {
					int dx = slot.index * -353812825 - player.index * -353812825;
					int dy = slot.minLevel * -135314995 - player.minLevel * -135314995;
					// With equal positions atan2 gives no useful angle, so the previous facing is
					// kept.
					if (0 != dx || 0 != dy) {
						// 325.949 = 2048 / (2 * PI): radians to 2048 units per turn
						slot.group = ((int) (Math.atan2(dx, dy) * 325.949D) & 0x7ff) * -126253385;
					}
				} else if (slot.busy) {
					slot.stamp2 = 2036959069;
					slot.busy = false;
				}
			}
			if (slot.code * 2101458875 != -1) {
				if (slot.counterA * 978362049 != 0 && guard >= 1261945265) {
					throw new IllegalStateException();
				}
				// A queued angle in code is taken only while counterA is zero or counterC is
				// positive, and code is then reset so it is used once.
				if (slot.counterA * 978362049 == 0 || slot.counterC * -1156127679 > 0) {
					slot.group = -276219731 * slot.code;
					slot.code = 1704561293;
				}
			}
			// Remaining turn in 0..2047. For example, group 100 and countB 2040 give (100 - 2040)
			// & 0x7ff = 108, a short turn the increasing way.
			int turn = 287586055 * slot.group - slot.countB * 1566108753 & 0x7ff;
			if (guard >= 1261945265) {
				throw new IllegalStateException();
			}
			if (0 == turn) {
				if (slot.busy) {
					slot.stamp2 = 2036959069;
					slot.busy = false;
				}
			}
			if (0 != turn) {
				slot.cooldown -= 910715363;
				// Above 1024 (half a circle) the decreasing direction is shorter, so countB steps
				// down. At or below 1024 it steps up.
				if (turn > 1024) {
					slot.countB -= -251769973 * slot.mask;
					boolean negative = true;
					// When less than one step remains in either direction, countB snaps onto group
					// so it can't overshoot and swing back.
					if (turn < 618793723 * slot.mask || turn > 2048 - slot.mask * 618793723) {
						slot.countB = 1032654807 * slot.group;
						negative = false;
					}
					// While still turning, or after more than 25 ticks of cooldown, weight is
					// swapped for the baseY value when the lastIndex and weight readings match, or
					// for rate when baseY reads -1.
					if (slot.lastIndex * -1027122581 == 78044413 * slot.weight && (slot.cooldown * 1130486837 > 25 || negative)) {
						if (-1 != 1892304885 * slot.baseY) {
							slot.weight = slot.baseY * 1320780889;
						} else {
							slot.weight = 44387367 * slot.rate;
						}
					}
				} else {
					slot.countB += slot.mask * -251769973;
					boolean negative = true;
					if (turn < 618793723 * slot.mask || turn > 2048 - slot.mask * 618793723) {
						slot.countB = 1032654807 * slot.group;
						negative = false;
					}
					// Mirror of the decreasing branch: baseZ replaces baseY, and rate is the
					// fallback when baseZ reads -1.
					if (slot.lastIndex * -1027122581 == 78044413 * slot.weight && (slot.cooldown * 1130486837 > 25 || negative)) {
						if (-1 != slot.baseZ * -1941432163) {
							slot.weight = slot.baseZ * -1155740639;
						} else {
							slot.weight = 44387367 * slot.rate;
						}
					}
				}
				// Wraps countB back into 0..2047 after stepping, so 2040 plus a step of 32 becomes
				// 24.
				slot.countB = -1698702159 * (1566108753 * slot.countB & 0x7ff);
			} else {
				slot.cooldown = 0;
			}
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "l.fz(" + ')');
		}
	}

	@Override
	public boolean equals(Object other) {
		try {
			// Identity comparison inherited from Object.
			return super.equals(other);
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "l.equals(" + ')');
		}
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			// Every call reaches compareKeys with a positive variant, so this order never throws
			// from the variant check.
			return compareKeys((EntryDefinition) first, (EntryDefinition) second, 2100734637);
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "l.compare(" + ')');
		}
	}

	/**
	 * Same order as compare, whatever the name says. compareDescending and compareEntries below
	 * are the same too.
	 */
	public int compareAscending(Object first, Object second) {
		return compareKeys((EntryDefinition) first, (EntryDefinition) second, 1434137994);
	}

	public int compareDescending(Object first, Object second) {
		return compareKeys((EntryDefinition) first, (EntryDefinition) second, 1433430994);
	}

	public int compareEntries(Object first, Object second) {
		return compareKeys((EntryDefinition) first, (EntryDefinition) second, 2018188919);
	}

	public boolean isSameAs(Object other) {
		return super.equals(other);
	}

	int compareByLevel(EntryDefinition a, EntryDefinition b) {
		return a.ownerRef.sizeZ * 1964162582 < 528031905 * b.ownerRef.sizeZ ? -1 : 745989287 * a.ownerRef.sizeZ == 234215919 * b.ownerRef.sizeZ ? 0 : 1;
	}

	int compareByScore(EntryDefinition a, EntryDefinition b) {
		return a.ownerRef.sizeZ * 1265885802 < 528031905 * b.ownerRef.sizeZ ? -1 : -147423710 * a.ownerRef.sizeZ == -1308503315 * b.ownerRef.sizeZ ? 0 : 1;
	}

	public static final int MAX_ENTRIES = 61;

	/**
	 * Returns the low bits of packed[index]. mode is not read. An index outside the table throws,
	 * and that exception is wrapped.
	 */
	public static int lookupIndex(int index, byte mode) {
		try {
			return RegionMap.lowBits(PackedTileTable.packed[index]);
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "l.s(" + ')');
		}
	}

	/**
	 * Empties the four LocDefinition caches, which forces later lookups to reload. The argument is
	 * not read.
	 */
	public static void resetCaches(int unused) {
		try {
			LocDefinition.mainCache.clear();
			LocDefinition.auxCache.clear();
			LocDefinition.extraCache.clear();
			LocDefinition.spareCache.clear();
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "l.g(" + ')');
		}
	}

	static final int INDEX_SHIFT = 13;

	static final int PRIORITY_LOW = 5;

	public static final int PRIORITY_HIGH = 32;

	/**
	 * Computes h = 31 * h + c over the characters, since (h << 5) - h equals 31 * h, and overflow
	 * wraps. "ab" gives 97 and then 97 * 31 + 98 = 3105. An empty sequence gives 0 and never
	 * reaches the guard check.
	 */
	public static int hashString(CharSequence sequence, int guard) {
		try {
			int length = sequence.length();
			int hash = 0;
			for (int index = 0; index < length; ++index) {
				if (guard <= -144543851) {
					throw new IllegalStateException();
				}
				hash = (hash << 5) - hash + sequence.charAt(index);
			}
			return hash;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "l.q(" + ')');
		}
	}


    /**
     * The key a username is remembered under in the preferences: the hash of its trimmed,
     * lower-case form, so the same account typed with other case or spaces gives the same key.
     */
    static int normalize(String username, int guard) {
        return username.trim().toLowerCase().hashCode();
    }

	/** Inventory component whose slot is under the mouse (see client.hoveredItemSlot). */
	static ModelDefinition hoveredItemComponent;
}
