/*
 * Keeps TextPair entries in a slot array, in insertion order until sorted, and indexes each entry
 * twice: byKey maps its key to it, and byLink maps its non-null value to it. Only one entry holds
 * a given value at a time, because linking an entry whose value is already in byLink sets the
 * earlier holder's value to null. createEntry and its variants check for a duplicate key, call the
 * subclass's newEntry, then setPair, append to the slots and link. Removal finds the slot by
 * reference, shifts later slots down and unlinks both maps. The entry count and the capacity are
 * stored encoded and decoded by fixed multipliers.
 */
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Subclasses supply newEntry and newSlotsByCount, which fix the entry class and the slot array;
 * every entry factory and slot helper here routes to one of those two.
 */
public abstract class DualIndexCache {

   /** Primary map: entry key to entry */
   HashMap byKey;

   /** Number of entries, stored encoded */
   int size;

   /** Maximum capacity, stored encoded */
   final int maxSize;

   /** Comparator; null means natural ordering. */
   Comparator comparator;

   /** Secondary map: entry value to entry */
   HashMap byLink;

   /** Entry slots; the first size of them are in use */
   TextPair[] slots;

   /**
    * Puts the entry under its key and replaces any entry already there, which stays in the slots
    * but can no longer be reached by key. A non-null value takes over that value in byLink, and a
    * different entry that held it has its value cleared, so byLink and the entries' values stay in
    * step.
    */
   final void indexEntry(TextPair pair) {
      this.byKey.put(pair.key, pair);
      if (pair.value != null) {
         TextPair existing = (TextPair)this.byLink.put(pair.value, pair);
         if (null != existing && existing != pair) {
            existing.value = null;
         }
      }
   }

   /**
    * Removes all entries and clears both maps.
    */
   public void reset(int guard) {
      try {
         // Resets the count and nulls the whole slot array, not just the used part; the comparator
         // is kept.
         this.size = 0;
         Arrays.fill(this.slots, null);
         this.byKey.clear();
         this.byLink.clear();
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.b(" + ')');
      }
   }

   /**
    * Returns the current number of entries.
    */
   public int getSize(int guard) {
      try {
         // Decodes the stored count, using the same multiplier as every other read of size, so it
         // has to stay matched with the steps that pushSlot and removeSlot apply.
         return this.size * 2097572835;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.n(" + ')');
      }
   }

   /**
    * Returns true if the current size equals the maximum capacity.
    * Throws {@link IllegalStateException} if the cache is full and
    * {@code guard >= 165738034}.
    */
   public boolean isFull(int guard) {
      try {
         boolean full;
         // Compares the decoded capacity with the decoded count. When the cache is full, a guard
         // of 165738034 or more raises IllegalStateException instead of returning true; a cache
         // that is not full returns false for any guard.
         if (this.maxSize * -115006045 == this.size * 2097572835) {
            if (guard >= 165738034) {
               throw new IllegalStateException();
            }
            full = true;
         } else {
            full = false;
         }

         return full;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.f(" + ')');
      }
   }

   /**
    * Returns true if the given name is set and found in the primary or the secondary map.
    */
   public boolean containsKey(Name name, int guard) {
      try {
         // A name whose hasName is false is never looked up: a guard below 171163645 gives false,
         // and any higher guard raises IllegalStateException. A set name counts if it is a key in
         // byKey or a value in byLink.
         if (!name.hasName(-633779444)) {
            if (guard >= 171163645) {
               throw new IllegalStateException();
            }

            return false;
         } else {
            return this.byKey.containsKey(name) ? true : this.byLink.containsKey(name);
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.g(" + ')');
      }
   }

   /**
    * Looks up an entry first in the primary map, then in the secondary map.
    */
   public TextPair find(Name name, int guard) {
      try {
         // Both calls pass guards outside the throwing ranges of findByKey and findInIndex, so an
         // unset name yields null rather than an exception, and a key match wins over a value
         // match.
         TextPair entry = this.findByKey(name, -959417897);
         if (entry != null) {
            return entry;
         } else {
            return this.findInIndex(name, -2122724226);
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.m(" + ')');
      }
   }

   /**
    * Looks up an entry in the primary map only.
    * Returns {@code null} if the name is not set or not found.
    */
   TextPair findByKey(Name name, int guard) {
      try {
         if (!name.hasName(389939594)) {
            // No caller in this class passes this guard value, so an unset name returns null here.
            if (guard == -1292877269) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            return (TextPair)this.byKey.get(name);
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.r(" + ')');
      }
   }

   public final void unsetComparator() {
      this.comparator = null;
   }

   public void clear() {
      // Same as reset, but without the error wrapping.
      this.size = 0;
      Arrays.fill(this.slots, null);
      this.byKey.clear();
      this.byLink.clear();
   }

   /**
    * Removes the given entry from the slots and from both maps.
    * Does nothing if the entry is not in the slots.
    */
   final void removeEntry(TextPair pair, int guard) {
      try {
         // The scan compares by reference, so an equal but distinct entry is not found. The
         // callers of removeEntry in this class all pass guards below -373876272, so a missing
         // entry returns quietly.
         int index = this.indexOfChecked(pair, (byte)1);
         if (index == -1) {
            if (guard >= -373876272) {
               throw new IllegalStateException();
            }

            return;
         }

         // The slot is removed first, then both maps. If the key is no longer in byKey,
         // unlinkEntry with this guard throws IllegalStateException after the slot is already
         // gone.
         this.removeSlot(index, -1797268727);
         this.unlinkEntry(pair, -1961233435);
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.y(" + ')');
      }
   }

   DualIndexCache(int capacity) {
      try {
         this.size = 0;
         this.comparator = null;
         // Encoded like size; isFull and its variants decode it with their own multiplier.
         this.maxSize = 639448587 * capacity;
         this.slots = this.newSlots(capacity, 828432673);
         // capacity / 8 truncates, so any capacity below 8 starts each map at 0 and a capacity of
         // 100 starts each at 12; the maps grow past that as needed.
         this.byKey = new HashMap(capacity / 8);
         this.byLink = new HashMap(capacity / 8);
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.<init>(" + ')');
      }
   }

   /**
    * Creates a new entry for the given name and link, appends it to the slots
    * and adds it to both maps.
    * Throws {@link IllegalStateException} if the name is already in the primary map.
    */
   TextPair createEntry(Name name, Name link, int guard) {
      try {
         TextPair entry = this.findByKey(name, -842209666);
         // A duplicate key throws IllegalStateException whatever guard is given, since both
         // branches throw.
         if (entry != null) {
            if (guard <= 2048373930) {
               throw new IllegalStateException();
            }

            throw new IllegalStateException();
         } else {
            // setPair must come before linkEntry, because linkEntry indexes the entry by the key
            // and value it holds at that moment.
            entry = this.newEntry(2139940378);
            entry.setPair(name, link, 875264684);
            this.pushSlot(entry, 234221683);
            this.linkEntry(entry, -648694695);
            return entry;
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.c(" + ')');
      }
   }

   /**
    * Gets the entry at the given index.
    */
   public final TextPair getAt(int index, byte guard) {
      try {
         if (index >= 0) {
            // guard must be above 1, or every non-negative index throws IllegalStateException
            // before the bounds check.
            if (guard <= 1) {
               throw new IllegalStateException();
            }

            if (index < this.size * 2097572835) {
               return this.slots[index];
            }

            if (guard <= 1) {
               throw new IllegalStateException();
            }
         }

         // Negative indexes and indexes at or past the count end here, and the exception is then
         // passed through wrapError.
         throw new ArrayIndexOutOfBoundsException(index);
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.v(" + ')');
      }
   }

   /**
    * Sorts the used slots using the current comparator
    * if present, otherwise by natural ordering.
    */
   public final void sortSlots(int guard) {
      try {
         if (this.comparator == null) {
            // With no comparator set, a guard of 228577770 or more throws. Otherwise Arrays.sort
            // uses the entries' natural ordering, which fails with ClassCastException unless
            // TextPair is Comparable.
            if (guard >= 228577770) {
               throw new IllegalStateException();
            }

            // Only the first count slots are sorted; the maps point at entries, not at indexes, so
            // they need no update.
            Arrays.sort(this.slots, 0, this.size * 2097572835);
         } else {
            Arrays.sort(this.slots, 0, this.size * 2097572835, this.comparator);
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.af(" + ')');
      }
   }

   /**
    * Unlinks the entry, sets its new name and link, then relinks it.
    */
   final void rekey(TextPair pair, Name name, Name link, byte guard) {
      try {
         // Unlinking has to use the old key and value, so it must run before setPair. If it ran
         // after, byKey.remove would look up the new key and, with this guard, throw
         // IllegalStateException when that key is absent. The new name is not checked against
         // other entries, so an entry already keyed by it is replaced in byKey but stays in the
         // slots.
         this.unlinkEntry(pair, -1961233435);
         pair.setPair(name, link, 224434676);
         this.linkEntry(pair, -914048201);
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.ah(" + ')');
      }
   }

   /**
    * Linear scan for a reference match in the slots.
    * Returns the index or -1 if not found.
    */
   final int indexOfChecked(TextPair pair, byte guard) {
      try {
         for (int index = 0; index < 2097572835 * this.size; index++) {
            // removeEntry passes 1, so these checks pass on every iteration; any other guard
            // throws at the first slot examined, and an empty cache returns -1 for any guard.
            if (guard != 1) {
               throw new IllegalStateException();
            }

            if (this.slots[index] == pair) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               return index;
            }
         }

         return -1;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.ab(" + ')');
      }
   }

   /**
    * Removes an entry from both maps.
    * Throws IllegalStateException if it was not in the primary map.
    */
   final void unindex(TextPair pair) {
      // byLink.remove drops whichever entry is mapped under the value; linkEntry keeps that
      // mapping pointing at the entry that currently holds the value.
      if (this.byKey.remove(pair.key) == null) {
         throw new IllegalStateException();
      } else {
         if (pair.value != null) {
            this.byLink.remove(pair.value);
         }
      }
   }

   /** Appends an entry after the last used slot. */
   final void pushSlot(TextPair pair, int guard) {
      try {
         // The new entry is written at the updated count minus one, just after the previous last
         // entry; there is no capacity check here.
         this.slots[(this.size -= 2125057589) * 2097572835 - 1] = pair;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.ak(" + ')');
      }
   }

   /**
    * Adds an entry to the primary map and, if it has a value, to the secondary map.
    * An entry previously mapped under the same value loses its value.
    */
   final void linkEntry(TextPair pair, int guard) {
      try {
         this.byKey.put(pair.key, pair);
         if (pair.value != null) {
            TextPair previous = (TextPair)this.byLink.put(pair.value, pair);
            if (null != previous) {
               // Every call to linkEntry in this class passes a guard below 1545700545, so neither
               // early return is taken and a different previous holder loses its value.
               if (guard >= 1545700545) {
                  return;
               }

               if (previous != pair) {
                  if (guard >= 1545700545) {
                     return;
                  }

                  previous.value = null;
               }
            }
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.as(" + ')');
      }
   }

   /** Decrements the count and shifts the following slots down over the given index. */
   final void removeSlot(int index, int guard) {
      try {
         // Example: with a count of 5 and index 1, the count drops to 4 and slots 2 to 4 move to 1
         // to 3, while removing the last index copies nothing. The old last slot keeps its
         // reference but lies past the count.
         this.size -= -2125057589;
         if (index < this.size * 2097572835) {
            // removeEntry passes -1797268727, which is below this bound, so the shift runs.
            if (guard >= -1440413395) {
               throw new IllegalStateException();
            }

            System.arraycopy(this.slots, 1 + index, this.slots, index, this.size * 2097572835 - index);
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.an(" + ')');
      }
   }

   final int indexOf(TextPair pair) {
      // Same reference scan as indexOfChecked, but without the guard.
      for (int index = 0; index < 2097572835 * this.size; index++) {
         if (this.slots[index] == pair) {
            return index;
         }
      }

      return -1;
   }

   TextPair[] newSlots(int capacity, int guard) {
      return this.newSlotsByCount(capacity);
   }

   /** Clears the comparator. */
   public final void resetComparator(short guard) {
      try {
         this.comparator = null;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.ao(" + ')');
      }
   }

   /**
    * Sets the comparator if none is set; otherwise, if the current one is a
    * ComparatorChain, sets the given one as its fallback.
    */
   public final void setComparator(Comparator next, byte guard) {
      try {
         // When a comparator is already set and is not a ComparatorChain, the call does nothing; a
         // chain takes the new one through setFallback instead of being replaced.
         if (null == this.comparator) {
            this.comparator = next;
         } else if (this.comparator instanceof ComparatorChain) {
            ((ComparatorChain)this.comparator).setFallback(next);
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.at(" + ')');
      }
   }

   TextPair allocEntry() {
      return this.newEntry();
   }

   /**
    * Returns the entry at the given index.
    */
   public final TextPair getEntry(int index) {
      // Valid indexes run from 0 to the count minus 1, as in getAt but without the guard.
      if (index >= 0 && index < this.size * 2097572835) {
         return this.slots[index];
      } else {
         throw new ArrayIndexOutOfBoundsException(index);
      }
   }

   abstract TextPair[] newSlotsByCount(int count);

   TextPair[] newSlotsBySize(int count) {
      return this.newSlotsByCount(count);
   }

   TextPair[] newSlotsByCap(int count) {
      return this.newSlotsByCount(count);
   }

   TextPair newEntryOrNull() {
      return this.newEntry();
   }

   /**
    * Unlinks the entry, sets its new name and link, then relinks it.
    */
   final void rebind(TextPair pair, Name name, Name link) {
      // Same unlink-before-setPair order as rekey, for the same reason.
      this.unlinkEntry(pair, -1961233435);
      pair.setPair(name, link, 322016343);
      this.linkEntry(pair, -1258859936);
   }

   /**
    * Gets the entry at the given index (bounds-checked).
    */
   public final TextPair getEntryAt(int index) {
      if (index >= 0 && index < this.size * 2097572835) {
         return this.slots[index];
      } else {
         throw new ArrayIndexOutOfBoundsException(index);
      }
   }

   public boolean isFullCapacity() {
      // Same test as isFull, with no guard and no wrapping.
      return this.maxSize * -115006045 == 2097572835 * this.size;
   }

   public boolean isFullAlt() {
      return this.maxSize * -115006045 == 2097572835 * this.size;
   }

   public boolean hasKey(Name name) {
      if (!name.hasName(595013378)) {
         return false;
      } else {
         return this.byKey.containsKey(name) ? true : this.byLink.containsKey(name);
      }
   }

   TextPair createBound(Name name, Name link) {
      // Same steps as createEntry, and a duplicate key throws IllegalStateException.
      if (this.findByKey(name, 180233572) != null) {
         throw new IllegalStateException();
      } else {
         TextPair entry = this.newEntry(2145099171);
         entry.setPair(name, link, 1873972814);
         this.pushSlot(entry, 1117444358);
         this.linkEntry(entry, -755695856);
         return entry;
      }
   }

   final void shiftRemove(int index) {
      // Same shift as removeSlot, but without the guard.
      this.size -= -2125057589;
      if (index < 2097572835 * this.size) {
         System.arraycopy(this.slots, 1 + index, this.slots, index, this.size * 2097572835 - index);
      }
   }

   public boolean hasEntry(Name name) {
      if (!name.hasName(221025849)) {
         return false;
      } else {
         return this.byKey.containsKey(name) ? true : this.byLink.containsKey(name);
      }
   }

   public TextPair lookup(Name name) {
      TextPair entry = this.findByKey(name, -1706324142);
      if (entry != null) {
         return entry;
      } else {
         return this.findInIndex(name, -1208497405);
      }
   }

   TextPair lookupPrimary(Name name) {
      if (!name.hasName(-278352863)) {
         return null;
      } else {
         return (TextPair)this.byKey.get(name);
      }
   }

   TextPair lookupKey(Name name) {
      if (!name.hasName(177350920)) {
         return null;
      } else {
         return (TextPair)this.byKey.get(name);
      }
   }

   TextPair lookupLinked(Name name) {
      if (!name.hasName(-2115025940)) {
         return null;
      } else {
         return (TextPair)this.byLink.get(name);
      }
   }

   TextPair lookupLinkedKey(Name name) {
      if (!name.hasName(829115169)) {
         return null;
      } else {
         return (TextPair)this.byLink.get(name);
      }
   }

   public final boolean removeByKey(Name name) {
      // Removes by key only, so a name that appears only as some entry's value gives false here
      // even though hasKey reports it as present.
      TextPair entry = this.findByKey(name, -1420307535);
      if (entry == null) {
         return false;
      } else {
         this.removeEntry(entry, -824175050);
         return true;
      }
   }

   public final boolean removeByLookup(Name name) {
      TextPair entry = this.findByKey(name, 1856190504);
      if (entry == null) {
         return false;
      } else {
         this.removeEntry(entry, -709590122);
         return true;
      }
   }

   TextPair createPair(Name name, Name link) {
      if (this.findByKey(name, 1263607208) != null) {
         throw new IllegalStateException();
      } else {
         TextPair entry = this.newEntry(2141182947);
         entry.setPair(name, link, 2055437188);
         this.pushSlot(entry, 2098733751);
         this.linkEntry(entry, 79563212);
         return entry;
      }
   }

   /**
    * The entry gets no value, so linkEntry adds it to byKey only.
    */
   TextPair createWithKey(Name name) {
      return this.createEntry(name, null, 2083306591);
   }

   public final void assignComparator(Comparator next) {
      // Same chaining rule as setComparator.
      if (null == this.comparator) {
         this.comparator = next;
      } else if (this.comparator instanceof ComparatorChain) {
         ((ComparatorChain)this.comparator).setFallback(next);
      }
   }

   public final boolean removeByKeyValue(Name name) {
      TextPair entry = this.findByKey(name, -1629337233);
      if (entry == null) {
         return false;
      } else {
         this.removeEntry(entry, -1224725467);
         return true;
      }
   }

   public boolean hasMapping(Name name) {
      if (!name.hasName(-841714347)) {
         return false;
      } else {
         return this.byKey.containsKey(name) ? true : this.byLink.containsKey(name);
      }
   }

   final int indexOfEntry(TextPair pair) {
      for (int index = 0; index < 2097572835 * this.size; index++) {
         if (this.slots[index] == pair) {
            return index;
         }
      }

      return -1;
   }

   public final TextPair getAtChecked(int index) {
      if (index >= 0 && index < this.size * 2097572835) {
         return this.slots[index];
      } else {
         throw new ArrayIndexOutOfBoundsException(index);
      }
   }

   TextPair createDefault(Name name) {
      return this.createEntry(name, null, 2086489540);
   }

   TextPair createFromKey(Name name, int guard) {
      try {
         return this.createEntry(name, null, 2099241553);
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.a(" + ')');
      }
   }

   public final TextPair getAtOffset(int index) {
      if (index >= 0 && index < this.size * 2097572835) {
         return this.slots[index];
      } else {
         throw new ArrayIndexOutOfBoundsException(index);
      }
   }

   public final TextPair getAtIndex(int index) {
      if (index >= 0 && index < this.size * 2097572835) {
         return this.slots[index];
      } else {
         throw new ArrayIndexOutOfBoundsException(index);
      }
   }

   final void pushTail(TextPair pair) {
      this.slots[(this.size -= 2125057589) * 2097572835 - 1] = pair;
   }

   final void pushTailAlt(TextPair pair) {
      this.slots[(this.size -= 2125057589) * 2097572835 - 1] = pair;
   }

   final void rekeyEntry(TextPair pair, Name name, Name link) {
      this.unlinkEntry(pair, -1961233435);
      pair.setPair(name, link, 1681789603);
      this.linkEntry(pair, 447757819);
   }

   public boolean containsEntry(Name name) {
      if (!name.hasName(-255393577)) {
         return false;
      } else {
         return this.byKey.containsKey(name) ? true : this.byLink.containsKey(name);
      }
   }

   /** Creates an empty entry of the list's own entry class; the other factories use it. */
   abstract TextPair newEntry();

   /**
    * The guard, slot and token arguments are ignored, and each of these factories returns a fresh
    * newEntry().
    */
   TextPair newEntry(int guard) {
      return this.newEntry();
   }

   TextPair newEntryForSlot(int slot) {
      return this.newEntry();
   }

   TextPair createEntryInstance(int token) {
      return this.newEntry();
   }

   TextPair[] newSlotsByCount(int count, int guard) {
      return this.newSlotsByCount(count);
   }

   public int getLength() {
      // Decoded count, the same as getSize.
      return 2097572835 * this.size;
   }

   final void unindexEntry(TextPair pair) {
      if (this.byKey.remove(pair.key) == null) {
         throw new IllegalStateException();
      } else {
         if (pair.value != null) {
            this.byLink.remove(pair.value);
         }
      }
   }

   public int getCount() {
      return 2097572835 * this.size;
   }

   final void pushTailIndex(TextPair pair) {
      this.slots[(this.size -= 2125057589) * 2097572835 - 1] = pair;
   }

   final void pushTailGrow(TextPair pair) {
      this.slots[(this.size -= 2125057589) * 2097572835 - 1] = pair;
   }

   TextPair findInIndex(Name name, int guard) {
      try {
         if (!name.hasName(-277562920)) {
            // Searches byLink only, so it finds an entry by its value. An unset name with a guard
            // of 823283442 or more throws instead of returning null.
            if (guard >= 823283442) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            return (TextPair)this.byLink.get(name);
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.t(" + ')');
      }
   }

   /**
    * Same as linkEntry, but with no guard.
    */
   final void addToIndex(TextPair pair) {
      this.byKey.put(pair.key, pair);
      if (pair.value != null) {
         TextPair previous = (TextPair)this.byLink.put(pair.value, pair);
         if (null != previous && previous != pair) {
            previous.value = null;
         }
      }
   }

   final void putIndexed(TextPair pair) {
      this.byKey.put(pair.key, pair);
      if (pair.value != null) {
         TextPair previous = (TextPair)this.byLink.put(pair.value, pair);
         if (null != previous && previous != pair) {
            previous.value = null;
         }
      }
   }

   public final boolean removeKey(Name name, int guard) {
      try {
         TextPair entry = this.findByKey(name, 1932731951);
         if (entry == null) {
            // A missing key gives false for guards below 1491631603 and IllegalStateException
            // otherwise.
            if (guard >= 1491631603) {
               throw new IllegalStateException();
            }

            return false;
         } else {
            this.removeEntry(entry, -1566888864);
            return true;
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.o(" + ')');
      }
   }

   final void storeEntry(TextPair pair) {
      this.byKey.put(pair.key, pair);
      if (pair.value != null) {
         TextPair previous = (TextPair)this.byLink.put(pair.value, pair);
         if (null != previous && previous != pair) {
            previous.value = null;
         }
      }
   }

   final void unlinkEntry(TextPair pair, int guard) {
      try {
         if (this.byKey.remove(pair.key) == null) {
            // Every caller in this class passes -1961233435, so a missing key throws and a
            // non-null value is removed from byLink; any other guard would return early and leave
            // byLink untouched.
            if (guard != -1961233435) {
               return;
            }

            throw new IllegalStateException();
         }

         if (pair.value != null) {
            if (guard != -1961233435) {
               return;
            }

            this.byLink.remove(pair.value);
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "jh.aw(" + ')');
      }
   }

   TextPair createLinked(Name name, Name link) {
      if (this.findByKey(name, 1803530584) != null) {
         throw new IllegalStateException();
      } else {
         TextPair entry = this.newEntry(2139834377);
         entry.setPair(name, link, -275239782);
         this.pushSlot(entry, -1409074361);
         this.linkEntry(entry, 895210800);
         return entry;
      }
   }

   final void dropSlot(int index) {
      this.size -= -2125057589;
      if (index < 2097572835 * this.size) {
         System.arraycopy(this.slots, 1 + index, this.slots, index, this.size * 2097572835 - index);
      }
   }

   final void dropSlotAlt(int index) {
      this.size -= -2125057589;
      if (index < 2097572835 * this.size) {
         System.arraycopy(this.slots, 1 + index, this.slots, index, this.size * 2097572835 - index);
      }
   }

   final void dropSlotCount(int index) {
      this.size -= -2125057589;
      if (index < 2097572835 * this.size) {
         System.arraycopy(this.slots, 1 + index, this.slots, index, this.size * 2097572835 - index);
      }
   }

   public final void clearSort() {
      this.comparator = null;
   }

   final void dropSlotIndex(int index) {
      this.size -= -2125057589;
      if (index < 2097572835 * this.size) {
         System.arraycopy(this.slots, 1 + index, this.slots, index, this.size * 2097572835 - index);
      }
   }

   public final void dropComparator() {
      this.comparator = null;
   }

   public final void setSortOrder(Comparator next) {
      if (null == this.comparator) {
         this.comparator = next;
      } else if (this.comparator instanceof ComparatorChain) {
         ((ComparatorChain)this.comparator).setFallback(next);
      }
   }

   public final void sortAll() {
      // Same as sortSlots but without the guard; natural ordering still needs Comparable entries.
      if (this.comparator == null) {
         Arrays.sort(this.slots, 0, this.size * 2097572835);
      } else {
         Arrays.sort(this.slots, 0, this.size * 2097572835, this.comparator);
      }
   }
}
