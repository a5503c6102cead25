/**
 * Keeps three kinds of per-instance state: a table of four timed slots, a short ordered list of
 * pending entries, and an actor's path and animation state. insertSlot and its variants place an
 * id in the slot table, either at the next free slot found round-robin through nextSlot or, when
 * all four are busy, over a slot picked by the rule the id's definition selects. The add methods
 * keep pendingList at no more than four entries. Each one refreshes an entry of the same category,
 * or links a new one in by sortOrder and then unlinks a heavier entry once four are held; the
 * remove methods unlink by definition. A DataCheck or ConfigDef definition is looked up in its
 * shared cache first and read from an archive on a miss. The last group of members maintains the
 * walking path arrays and picks the running, movement and spot-graphic sequences used to build the
 * actor's model.
 */
public abstract class SlotScheduler extends ForwardingNode {
    int sequence;
    int capacity;
    /**
     * Path y coordinates: index 0 holds the newest step, written by teleport and queueMove
     * alongside queueSlots.
     */
    int[] slotCounts;
   
   
    boolean enabled;
   
   
    int targetLevel;
    int cooldown;
    int baseX;
    int baseY;
    int baseZ;
    static SoundMixer errorHandler;
    int maxLevel;
    int minLevel;
   
    int threshold;
   
    int limit;
    String label;
   
   
    boolean flagA;
    boolean flagB;
    int priority;
    int elapsed;
    int phase;
    /**
     * Round-robin cursor into the slot table, kept in 0..3 by the modulo in the insert methods, so
     * successive inserts spread over the four slots.
     */
    byte nextSlot;
    int totalTicks;
    /**
     * Level of each slot; under selection rule 1 the lowest level is the one replaced when all
     * four slots are busy.
     */
    int[] slotLevels;
    int lastIndex;
   
    /**
     * Per-slot x, stored with the id but not read by the placement logic.
     */
    int[] slotXs;
    /**
     * Time from which each slot counts as free: a slot is free when its expiry is less than or
     * equal to the time passed in.
     */
    int[] slotExpiries;
   
    /**
     * Pending entries ordered by their definition's sortOrder; the add methods keep it at four
     * entries or fewer.
     */
    RingList pendingList;
   
    int stamp2;
   
   
    boolean busy;
    int rate;
    int weight;
    int offset;
    int scale;
   
   
   
   
   
    int seed;
    int countA;
    int countB;
    int lastValue;
    int flagC;
    int frame;
    int counterA;
    int counterB;
    int version;
    /**
     * Id stored in each of the four slots.
     */
    int[] slotIds;
    int delay;
    int backlog;
    int width;
    int height;
    int endX;
    int depth;
   
    int tickRate;
    int maxSize;
    int code;
    /**
     * Per-slot y, stored with the id but not read by the placement logic.
     */
    int[] slotYs;
    /**
     * Path x coordinates, paired by index with slotCounts and slotTags.
     */
    int[] queueSlots;
    int counterC;
    int mask;
   
    int key;
    int group;
    int mode;
    /**
     * Traversal type of each path step, shifted together with the coordinates in queueMove.
     */
    byte[] slotTags;
    int origin;
    int counterD;
   
    int index;
   
    static int globalCount;
    static ClippedSpriteRenderer globalCache;

    // Durations that are a multiple of ten are slept in two parts.
    public static final void sleepMillis(long millis) {
      // The catch passes any RuntimeException to SoundMixer.wrapError with this method's tag.
      try {
        // Zero and negative durations return at once without sleeping.
        if (millis <= 0L) return;
        // Example: 20 ms sleeps 19 ms and then 1 ms; 25 ms is slept in one call.
        if (0L == millis % 10L) {
            long earlier = millis - 1L;
            try {
               // Thread.sleep clears the thread's interrupted status when it throws; the empty
               // catch drops it, so an interrupt only cuts this part short.
               Thread.sleep(earlier);
            } catch (InterruptedException e) {
            }
            // Runs even when the first part was interrupted, so the second millisecond is still
            // slept.
            try {
               Thread.sleep(1L);
            } catch (InterruptedException e) {
            }
         } else {
            try {
               Thread.sleep(millis);
            } catch (InterruptedException e) {
            }
         }
         return;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ba.z(" + ')');
      }
   }

    /**
     * Zeroes counterA, which queueMove reads as the path length, and counterD, the same two fields
     * clearCounters sets.
     */
    final void resetCounters(final int value) {
      try {
        counterA = 0;
        counterD = 0;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ba.ae(" + ')');
      }
   }

    /**
     * Returns false in this class; the method is not final, so subclasses may override it.
     */
    boolean checkAvailable(final byte flag) {
      try {
        return false;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ba.f(" + ')');
      }
   }

    /**
     * Places an id in the slot table with the same steps as insertSlot. A flag of 8 throws
     * IllegalStateException at the first check in the opening loop, so with that flag no slot is
     * written and the exception goes to SoundMixer.wrapError.
     */
    final void addSlotWithDelay(
      final int id, final int level, final int x, final int y, final int time, final int delay, final byte flag
   ) {
      try {
        // allFree stays 1 only when no slot expires after time; noneFree stays 1 only when every
        // slot does.
        int allFree = 1;
        int noneFree = 1;

         for (int i = 0; i < 4; i++) {
            if (flag == 8) {
               throw new IllegalStateException();
            }
            if (this.slotExpiries[i] > time) {
               allFree = 0;
            } else {
               noneFree = 0;
            }
         }

         int slot = -1;
         int selection = -1;
         int extraDelay = 0;
         if (id >= 0) {
            if (flag == 8) {
               return;
            }
            // The definition gives the rule for replacing a busy slot and the extra delay added to
            // the new expiry.
            ObjectDefinition3 definition = MapRegion2.loadDefinition(id, (byte)46);
            selection = definition.animIndex * 988347075;
            extraDelay = definition.alpha * -936204619;
         }

         // At least one slot is free, so the round-robin loop below finds one within its four
         // attempts.
         if (noneFree == 0) {
            if (allFree != 0) {
               if (flag == 8) {
                  return;
               }
            this.nextSlot = 0;
         }

         // round-robin search for a free slot
         for (int attempt = 0; attempt < 4; attempt++) {
            if (flag == 8) {
               throw new IllegalStateException();
            }
            int candidate = this.nextSlot;
            this.nextSlot = (byte)((this.nextSlot + 1) % 4);
            if (this.slotExpiries[candidate] <= time) {
               slot = candidate;
               break;
            }
         }
      } else {
         // With every slot busy, a negative id has no rule (selection is still -1), so the call is
         // dropped.
         if (-1 == selection) {
            if (flag == 8) {
               throw new IllegalStateException();
            }
            return;
         }

         // all slots busy: replace the one ending soonest or with the lowest level
         int best = 0;
         int bestValue = 0;
         if (selection == 0) {
            if (flag == 8) {
               throw new IllegalStateException();
            }
            bestValue = this.slotExpiries[0];
         } else if (selection == 1) {
            if (flag == 8) {
               throw new IllegalStateException();
            }
            bestValue = this.slotLevels[0];
         }

         for (int i = 1; i < 4; i++) {
            if (flag == 8) {
               throw new IllegalStateException();
            }
            if (selection == 0) {
               if (flag == 8) {
                  throw new IllegalStateException();
               }

               if (this.slotExpiries[i] < bestValue) {
                  if (flag == 8) {
                     throw new IllegalStateException();
                  }

                  best = i;
                  bestValue = this.slotExpiries[i];
               }
            } else if (selection == 1) {
               if (flag == 8) {
                  throw new IllegalStateException();
               }
               if (this.slotLevels[i] < bestValue) {
                  if (flag == 8) {
                     throw new IllegalStateException();
                  }
                  best = i;
                  bestValue = this.slotLevels[i];
               }
            }
         }

         if (1 == selection) {
            if (flag == 8) {
               return;
            }
            // Under rule 1 the new level must be strictly above the lowest one held, otherwise
            // nothing is replaced.
            if (bestValue >= level) {
               if (flag == 8) {
                  throw new IllegalStateException();
               }
               return;
            }
         }

         slot = best;
      }

         if (slot < 0) {
            return;
         }

         this.slotIds[slot] = id;
         this.slotLevels[slot] = level;
         this.slotXs[slot] = x;
         this.slotYs[slot] = y;
         // The slot becomes free again once time reaches time + extraDelay + delay.
         this.slotExpiries[slot] = time + extraDelay + delay;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ba.az(" + ')');
      }
   }

    /**
     * Runs the same pending-list update as addEntryA. With token -1114611190 it leaves the list
     * unchanged: each path through the method reaches a throw or a return before anything is
     * linked or updated. A cache miss whose file is absent can still put a default DataCheck into
     * the cache first.
     */
    final void addOrUpdateEntry(
      final int id, final int time, final int volume, final int delay, final int loops, final int distance, final int token
   ) {
      try {
        // On a cache miss, file id of archive group 33 is read. When the file is absent the
        // definition stays a default DataCheck, which is cached anyway, so the read is not
        // repeated for that id.
        DataCheck definition = (DataCheck)DataCheck.cache.get(id);
         if (null == definition) {
         byte[] data = EmptyRegistry.archive.getFile(33, id, 281503788);
         definition = new DataCheck();
         if (data != null) {
            if (token == -1114611190) {
               throw new IllegalStateException();
            }
            definition.decode(new PacketBuffer(data), 2067333055);
         }

         DataCheck.cache.put(definition, id);
      } else if (token == -1114611190) {
         throw new IllegalStateException();
      }

         SpanTree insertAfter = null;
         SpanTree evictee = null;
         // The search starts from the new definition's own weight, so only an entry heavier than
         // the new one can become the evictee.
         int bestWeight = 497866573 * definition.evictWeight;
         int count = 0;

         for (SpanTree entry = (SpanTree)this.pendingList.firstNode(); entry != null; entry = (SpanTree)this.pendingList.advance()) {
            if (token == -1114611190) {
               return;
            }

            count++;
            // An entry of the same category is refreshed in place and nothing is added, which
            // keeps at most one entry per category on the list.
            if (entry.context.category * -1290574683 == definition.category * -1290574683) {
               if (token == -1114611190) {
                  throw new IllegalStateException();
               }
               entry.insertOrUpdate(time + delay, loops, distance, volume, 2106192110);
               return;
            }

            // insertAfter ends as the last entry whose sortOrder is at or below the new one.
            // Example: orders 1, 3, 5 with a new order of 3 place it after the 3 and before the 5.
            if (entry.context.sortOrder * 293385999 <= 293385999 * definition.sortOrder) {
               if (token == -1114611190) {
                  throw new IllegalStateException();
               }
               insertAfter = entry;
            }

            // The comparison is strict, so among equally heavy entries the first one seen is the
            // evictee.
            if (entry.context.evictWeight * 497866573 > bestWeight) {
               if (token == -1114611190) {
                  throw new IllegalStateException();
               }
               evictee = entry;
               bestWeight = entry.context.evictWeight * 497866573;
            }
         }

         if (null == evictee) {
            if (token == -1114611190) {
               return;
            }

            // A full list with no entry heavier than the new one rejects the new entry.
            if (count >= 4) {
               if (token == -1114611190) {
                  throw new IllegalStateException();
               }
               return;
            }
         }

         SpanTree created = new SpanTree(definition);
      // No entry sorts at or before the new one, so it goes to the front.
      if (null == insertAfter) {
         if (token == -1114611190) {
            throw new IllegalStateException();
         }
      this.pendingList.addFirst(created);
   } else {
      RingList.linkAfter(created, insertAfter);
   }

      created.insertOrUpdate(time + delay, loops, distance, volume, -381098701);
      // evictee cannot be null here, because a full list without one returned above; the list goes
      // back to four entries.
      if (count >= 4) {
         if (token == -1114611190) {
            throw new IllegalStateException();
         }
         evictee.unlink();
      }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ba.aq(" + ')');
      }
   }

    /**
     * Clears the path length read by queueMove (counterA) and counterD.
     */
    final void clearCounters() {
      this.counterA = 0;
      this.counterD = 0;
   }

    /**
     * Returns false in this class; the method is not final, so subclasses may override it.
     */
    boolean isActive() {
      return false;
   }

    /**
     * Returns false in this class; the method is not final, so subclasses may override it.
     */
    boolean isPaused() {
      return false;
   }

    /**
     * Stores id, level and position in one of four slots, or drops the request. A free slot is
     * taken when any exists; otherwise the definition's rule chooses a busy one to overwrite.
     */
    final void insertSlot(
      final int id, final int level, final int x, final int y, final int time, final int delay
   ) {
      // allFree is cleared by any busy slot and noneFree by any free slot; both stay 1 only if the
      // table is empty of either kind.
      int allFree = 1;
      int noneFree = 1;

      for (int i = 0; i < 4; i++) {
         if (this.slotExpiries[i] > time) {
            allFree = 0;
         } else {
            noneFree = 0;
         }
      }

      int slot = -1;
      int selection = -1;
      int extraDelay = 0;
      // A negative id skips the lookup, leaving selection -1 and extraDelay 0.
      if (id >= 0) {
         ObjectDefinition3 definition = MapRegion2.loadDefinition(id, (byte)-108);
         selection = definition.animIndex * 988347075;
         extraDelay = definition.alpha * -936204619;
      }

      if (noneFree == 0) {
         // When all four slots are free the cursor restarts, so slot 0 is taken first.
         if (allFree != 0) {
            this.nextSlot = 0;
         }

         // Example: nextSlot 2 with slot 2 busy and slot 3 free checks 2 and then 3, takes 3 and
         // leaves nextSlot at 0.
         for (int attempt = 0; attempt < 4; attempt++) {
            int candidate = this.nextSlot;
            this.nextSlot = (byte)((this.nextSlot + 1) % 4);
            if (this.slotExpiries[candidate] <= time) {
               slot = candidate;
               break;
            }
         }
      } else {
         // All slots are busy and there is no rule to choose one, so the request is dropped.
         if (-1 == selection) {
            return;
         }

         // Rule 0 replaces the earliest expiry and rule 1 the lowest level; ties keep the lower
         // index because the comparison is strict. With any other rule value, best stays 0 and
         // slot 0 is overwritten.
         int best = 0;
         int bestValue = 0;
         if (selection == 0) {
            bestValue = this.slotExpiries[0];
         } else if (selection == 1) {
            bestValue = this.slotLevels[0];
         }

         for (int i = 1; i < 4; i++) {
            if (selection == 0) {
               if (this.slotExpiries[i] < bestValue) {
                  best = i;
                  bestValue = this.slotExpiries[i];
               }
            } else if (selection == 1 && this.slotLevels[i] < bestValue) {
               best = i;
               bestValue = this.slotLevels[i];
            }
         }

         // Example: levels {5, 3, 7, 4} with a new level of 3 are left as they are, while a new
         // level of 4 replaces slot 1.
         if (1 == selection && bestValue >= level) {
            return;
         }

         slot = best;
      }

      if (slot < 0) {
         return;
      } else {
         this.slotIds[slot] = id;
         this.slotLevels[slot] = level;
         this.slotXs[slot] = x;
         this.slotYs[slot] = y;
         // Example: time 100, extraDelay 10 and delay 5 give an expiry of 115, so the slot is free
         // again from time 115.
         this.slotExpiries[slot] = time + extraDelay + delay;
      }
   }

    /**
     * Same as insertSlot.
     */
    final void insertSlotOffset(
      final int id, final int level, final int x, final int y, final int time, final int delay
   ) {
      int allFree = 1;
      int noneFree = 1;

      for (int i = 0; i < 4; i++) {
         if (this.slotExpiries[i] > time) {
            allFree = 0;
         } else {
            noneFree = 0;
         }
      }

      int slot = -1;
      int selection = -1;
      int extraDelay = 0;
      if (id >= 0) {
         // The definition is loaded with a different second argument from insertSlot; the rest of
         // the steps match.
         ObjectDefinition3 definition = MapRegion2.loadDefinition(id, (byte)46);
         selection = definition.animIndex * 988347075;
         extraDelay = definition.alpha * -936204619;
      }

      if (noneFree == 0) {
         if (allFree != 0) {
            this.nextSlot = 0;
         }

         for (int attempt = 0; attempt < 4; attempt++) {
            int candidate = this.nextSlot;
            this.nextSlot = (byte)((this.nextSlot + 1) % 4);
            if (this.slotExpiries[candidate] <= time) {
               slot = candidate;
               break;
            }
         }
      } else {
         if (-1 == selection) {
            return;
         }

         int best = 0;
         int bestValue = 0;
         if (selection == 0) {
            bestValue = this.slotExpiries[0];
         } else if (selection == 1) {
            bestValue = this.slotLevels[0];
         }

         for (int i = 1; i < 4; i++) {
            if (selection == 0) {
               if (this.slotExpiries[i] < bestValue) {
                  best = i;
                  bestValue = this.slotExpiries[i];
               }
            } else if (selection == 1 && this.slotLevels[i] < bestValue) {
               best = i;
               bestValue = this.slotLevels[i];
            }
         }

         if (1 == selection && bestValue >= level) {
            return;
         }

         slot = best;
      }

      if (slot < 0) {
         return;
      } else {
         this.slotIds[slot] = id;
         this.slotLevels[slot] = level;
         this.slotXs[slot] = x;
         this.slotYs[slot] = y;
         this.slotExpiries[slot] = time + extraDelay + delay;
      }
   }

    /**
     * Returns the cached ConfigDef for id, or reads file id of archive group 16, decodes it when
     * present and caches the result. An absent file yields an undecoded ConfigDef that is cached
     * as well. A token other than 327770594 throws IllegalStateException on either path.
     */
    public static ConfigDef loadConfig(final int id, final int token) {
      try {
         ConfigDef config = (ConfigDef)ConfigDef.cache.get(id);
         if (null != config) {
            if (token != 327770594) {
               throw new IllegalStateException();
            }
            return config;
         } else {
            byte[] data = EntryComparator.archive.getFile(16, id, 427443969);
            config = new ConfigDef();
            if (data != null) {
               if (token != 327770594) {
                  throw new IllegalStateException();
               }
               config.decodeAll(new PacketBuffer(data), 531410703);
            }

            ConfigDef.cache.put(config, id);
            return config;
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ba.z(" + ')');
      }
   }

    /**
     * Pending-list update without a token: it refreshes the same-category entry with start time +
     * delay, or inserts a new entry and evicts when four are already held.
     */
    final void addEntryA(final int id, final int time, final int volume, final int delay, final int loops, final int distance) {
      DataCheck definition = (DataCheck)DataCheck.cache.get(id);
      if (null == definition) {
         byte[] data = EmptyRegistry.archive.getFile(33, id, 1851893072);
         definition = new DataCheck();
         if (data != null) {
            definition.decode(new PacketBuffer(data), -1799915624);
         }

         DataCheck.cache.put(definition, id);
      }

      SpanTree insertAfter = null;
      SpanTree evictee = null;
      int bestWeight = 497866573 * definition.evictWeight;
      int count = 0;

      for (SpanTree entry = (SpanTree)this.pendingList.firstNode(); entry != null; entry = (SpanTree)this.pendingList.advance()) {
         count++;
         if (entry.context.category * -1290574683 == definition.category * -1290574683) {
            entry.insertOrUpdate(time + delay, loops, distance, volume, 1750103640);
            return;
         }

         if (entry.context.sortOrder * 293385999 <= 293385999 * definition.sortOrder) {
            insertAfter = entry;
         }

         if (entry.context.evictWeight * 497866573 > bestWeight) {
            evictee = entry;
            bestWeight = entry.context.evictWeight * 497866573;
         }
      }

      // Example: four entries weighing 2, 5, 5 and 1 with a new weight of 4 make the first 5 the
      // evictee, so it is replaced; a new weight of 6 finds no heavier entry and is dropped.
      if (null == evictee && count >= 4) {
         return;
      } else {
         SpanTree created = new SpanTree(definition);
         if (null == insertAfter) {
            this.pendingList.addFirst(created);
         } else {
            RingList.linkAfter(created, insertAfter);
         }

         created.insertOrUpdate(time + delay, loops, distance, volume, -1032964256);
         if (count >= 4) {
            evictee.unlink();
         }
      }
   }

    /**
     * Same steps as addEntryA; only the trailing arguments passed to the archive, decode and
     * insertOrUpdate calls differ.
     */
    final void addEntryB(final int id, final int time, final int volume, final int delay, final int loops, final int distance) {
      DataCheck definition = (DataCheck)DataCheck.cache.get(id);
      if (null == definition) {
         byte[] data = EmptyRegistry.archive.getFile(33, id, -55399678);
         definition = new DataCheck();
         if (data != null) {
            definition.decode(new PacketBuffer(data), 773206791);
         }

         DataCheck.cache.put(definition, id);
      }

      SpanTree insertAfter = null;
      SpanTree evictee = null;
      int bestWeight = 497866573 * definition.evictWeight;
      int count = 0;

      for (SpanTree entry = (SpanTree)this.pendingList.firstNode(); entry != null; entry = (SpanTree)this.pendingList.advance()) {
         count++;
         if (entry.context.category * -1290574683 == definition.category * -1290574683) {
            entry.insertOrUpdate(time + delay, loops, distance, volume, 670256735);
            return;
         }

         if (entry.context.sortOrder * 293385999 <= 293385999 * definition.sortOrder) {
            insertAfter = entry;
         }

         if (entry.context.evictWeight * 497866573 > bestWeight) {
            evictee = entry;
            bestWeight = entry.context.evictWeight * 497866573;
         }
      }

      // Below four entries nothing is evicted, even when a heavier entry was found.
      if (null == evictee && count >= 4) {
         return;
      } else {
         SpanTree created = new SpanTree(definition);
         if (null == insertAfter) {
            this.pendingList.addFirst(created);
         } else {
            RingList.linkAfter(created, insertAfter);
         }

         created.insertOrUpdate(time + delay, loops, distance, volume, -14881368);
         if (count >= 4) {
            evictee.unlink();
         }
      }
   }

    /**
     * Same steps as addEntryA; only the trailing arguments passed to the archive, decode and
     * insertOrUpdate calls differ.
     */
    final void addEntryC(final int id, final int time, final int volume, final int delay, final int loops, final int distance) {
      DataCheck definition = (DataCheck)DataCheck.cache.get(id);
      if (null == definition) {
         byte[] data = EmptyRegistry.archive.getFile(33, id, 1246930445);
         definition = new DataCheck();
         if (data != null) {
            definition.decode(new PacketBuffer(data), -1001728955);
         }

         DataCheck.cache.put(definition, id);
      }

      SpanTree insertAfter = null;
      SpanTree evictee = null;
      int bestWeight = 497866573 * definition.evictWeight;
      int count = 0;

      for (SpanTree entry = (SpanTree)this.pendingList.firstNode(); entry != null; entry = (SpanTree)this.pendingList.advance()) {
         count++;
         if (entry.context.category * -1290574683 == definition.category * -1290574683) {
            entry.insertOrUpdate(time + delay, loops, distance, volume, -1969639623);
            return;
         }

         if (entry.context.sortOrder * 293385999 <= 293385999 * definition.sortOrder) {
            insertAfter = entry;
         }

         if (entry.context.evictWeight * 497866573 > bestWeight) {
            evictee = entry;
            bestWeight = entry.context.evictWeight * 497866573;
         }
      }

      if (null == evictee && count >= 4) {
         return;
      } else {
         SpanTree created = new SpanTree(definition);
         if (null == insertAfter) {
            this.pendingList.addFirst(created);
         } else {
            RingList.linkAfter(created, insertAfter);
         }

         created.insertOrUpdate(time + delay, loops, distance, volume, 1732142606);
         // The new entry is linked before the evictee is taken out, so an evictee that is also
         // insertAfter still serves as the link point.
         if (count >= 4) {
            evictee.unlink();
         }
      }
   }

    /**
     * Loads or caches the definition as the add methods do, then unlinks the first entry whose
     * context is that same object. The comparison is by reference, and when no entry matches the
     * list is unchanged.
     */
    final void removeEntry(final int id) {
      DataCheck definition = (DataCheck)DataCheck.cache.get(id);
      if (null == definition) {
         byte[] data = EmptyRegistry.archive.getFile(33, id, 989735836);
         definition = new DataCheck();
         if (data != null) {
            definition.decode(new PacketBuffer(data), 1312597878);
         }

         DataCheck.cache.put(definition, id);
      }

      for (SpanTree entry = (SpanTree)this.pendingList.firstNode(); null != entry; entry = (SpanTree)this.pendingList.advance()) {
         // A cached definition is the object the add methods gave to new SpanTree entries, so a
         // reference match finds them.
         if (definition == entry.context) {
            entry.unlink();
            return;
         }
      }
   }

    /**
     * Assigns the archive and the scaled mode, index and order arguments to static fields of other
     * classes, and sets fixed state values. No archive data is read here.
     */
    public static void configure(
      final ResourceArchive archive, final int mode, final int index, final int order, final boolean forceReload, final short unused
   ) {
      try {
         LoadController.state = 738362019;
         ComparatorByOrder.archive = archive;
         LoadController.pendingMode = -114699919 * mode;
         LoadController.pendingIndex = 1711615755 * index;
         RecordComparator.scratchValue = -933080809 * order;
         LoadController.forceReload = forceReload;
         NameComparator.sortCount = -1342992272;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ba.w(" + ')');
      }
   }

    /**
     * Same lookup and single unlink as removeEntry.
     */
    final void removeEntryB(final int id) {
      DataCheck definition = (DataCheck)DataCheck.cache.get(id);
      if (null == definition) {
         byte[] data = EmptyRegistry.archive.getFile(33, id, 2115020124);
         definition = new DataCheck();
         if (data != null) {
            definition.decode(new PacketBuffer(data), -1927207625);
         }

         DataCheck.cache.put(definition, id);
      }

      for (SpanTree entry = (SpanTree)this.pendingList.firstNode(); null != entry; entry = (SpanTree)this.pendingList.advance()) {
         if (definition == entry.context) {
            entry.unlink();
            return;
         }
      }
   }

    /**
     * Same lookup and single unlink as removeEntry.
     */
    final void removeEntryC(final int id) {
      DataCheck definition = (DataCheck)DataCheck.cache.get(id);
      if (null == definition) {
         byte[] data = EmptyRegistry.archive.getFile(33, id, -147990525);
         definition = new DataCheck();
         if (data != null) {
            definition.decode(new PacketBuffer(data), 1935868943);
         }

         DataCheck.cache.put(definition, id);
      }

      for (SpanTree entry = (SpanTree)this.pendingList.firstNode(); null != entry; entry = (SpanTree)this.pendingList.advance()) {
         if (definition == entry.context) {
            entry.unlink();
            return;
         }
      }
   }

    /**
     * Like removeEntry, but token -681966069 never unlinks anything. A cache hit throws; a miss
     * with file data returns before decoding and caching; a miss without data caches the default
     * definition and then throws at the first list entry, if there is one.
     */
    final void removeEntryD(final int id, final int token) {
      try {
        DataCheck definition = (DataCheck)DataCheck.cache.get(id);
         if (null == definition) {
         byte[] data = EmptyRegistry.archive.getFile(33, id, 1760625613);
         definition = new DataCheck();
         if (data != null) {
         if (token == -681966069) {
            return;
         }
            definition.decode(new PacketBuffer(data), -252686195);
         }

         DataCheck.cache.put(definition, id);
      } else if (token == -681966069) {
         throw new IllegalStateException();
      }

         for (SpanTree entry = (SpanTree)this.pendingList.firstNode(); null != entry; entry = (SpanTree)this.pendingList.advance()) {
            if (token == -681966069) {
               throw new IllegalStateException();
            }

      if (definition == entry.context) {
         if (token == -681966069) {
            throw new IllegalStateException();
         }

         entry.unlink();
         return;
      }
   }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ba.ad(" + ')');
      }
   }

    /**
     * Allocates the four-entry slot arrays and the ten-entry path arrays and creates an empty
     * pendingList; every method that indexes these arrays depends on the constructor having run.
     */
    SlotScheduler() {
      try {
         this.enabled = false;
         this.targetLevel = -439955239;
         this.lastIndex = -704348739;
         this.baseY = -1421274205;
         this.baseZ = -1770991029;
         this.rate = 1436159709;
         this.maxLevel = -367725123;
         this.sequence = -614628519;
         this.threshold = 1843346625;
         this.limit = -1500160779;
         this.label = null;
         this.flagB = false;
         this.priority = 1147410036;
         this.elapsed = 0;
         this.mode = 0;
         // Slot placement starts round-robin from slot 0.
         this.nextSlot = 0;
         this.slotIds = new int[4];
         this.slotLevels = new int[4];
         this.slotExpiries = new int[4];
         this.slotXs = new int[4];
         this.slotYs = new int[4];
         this.pendingList = new RingList();
         this.stamp2 = 2036959069;
         this.busy = false;
         this.code = 1704561293;
         this.weight = 357752747;
         this.frame = 0;
         this.scale = 0;
         this.seed = 2137248615;
         this.countA = 0;
         this.offset = 0;
         this.lastValue = 0;
         this.flagC = 0;
         this.totalTicks = 937363593;
         this.baseX = 0;
         this.counterB = 0;
         this.backlog = 0;
         this.key = 1099339608;
         this.cooldown = 0;
         this.mask = -875690400;
         this.counterA = 0;
         this.queueSlots = new int[10];
         this.slotCounts = new int[10];
         this.slotTags = new byte[10];
         this.counterC = 0;
         this.counterD = 0;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ba.<init>(" + ')');
      }
   }

    // Actor state used by the movement, animation and overlay code (added with the actor
    // classes Npc and Creature; stored encoded where the existing code reads them encoded).
    int queuedSteps;
    int lastRenderCycle;
    /**
     * withGraphic adds the graphic only once client.cycle reaches this cycle.
     */
    int graphicStartCycle;
    /**
     * Subtracted from every vertex y of the graphic model before merging; a value of zero skips
     * the loop.
     */
    int graphicHeight;
    /**
     * Frame the graphic model is posed at; -1 means no graphic is shown.
     */
    int graphicFrame;
    int graphicFrameCycle;
    int animationFrame;
    int animationFrameCycle;
    int animationLoopCount;
    int animationPathLength;
    int movementFrame;
    int movementFrameCycle;
    /** Passed to the scene with the model: the model turns with the actor's orientation. */
    boolean rotates;

    /** Footprint in tiles. */
    final int getSize(byte guard) {
        return this.targetLevel * 808497001;
    }

    /**
     * Puts the actor on tile (x, y) at once: the path is cleared and the fine position is the
     * tile centre (plus half the footprint).
     */
    final void teleport(int x, int y, int guard) {
        // Clears the path length read by queueMove, along with counterC and queuedSteps.
        this.counterA = 0;
        this.counterC = 0;
        this.queuedSteps = 0;
        // The tile goes in entry 0 even though the length is now zero.
        this.queueSlots[0] = x;
        this.slotCounts[0] = y;
        int size = getSize((byte) 0);
        // Example: tile (10, 20) with size 1 gives 10*128+64 = 1344 and 20*128+64 = 2624 inside
        // the parentheses, before the scaling of the stored fields.
        this.index = (x * 128 + size * 64) * 1306298647;
        this.minLevel = (y * 128 + size * 64) * -1397255419;
    }

    /**
     * Adds a step to the front of the path (the actor walks it from the back). The path holds at
     * most ten tiles; the oldest is dropped when it is full. type is the traversal (1 walk, 2 run,
     * 0 crawl).
     */
    final void queueMove(int x, int y, byte type, int guard) {
        // The length grows only while it is below 9, so it stops at 9.
        int length = this.counterA * 978362049;
        if (length < 9) {
            this.counterA += 622129473;
            ++length;
        }
        // Shifts entries 0..length-2 one place back. Example: growing from 3 to 4 moves 0..2 to
        // 1..3; at the cap of 9, entries 0..7 move to 1..8 and the old entry 8 is lost.
        for (int i = length - 1; i > 0; --i) {
            this.queueSlots[i] = this.queueSlots[i - 1];
            this.slotCounts[i] = this.slotCounts[i - 1];
            this.slotTags[i] = this.slotTags[i - 1];
        }
        this.queueSlots[0] = x;
        this.slotCounts[0] = y;
        this.slotTags[0] = type;
    }

    /** The running sequence; null while none runs or it waits out its delay. */
    final ObjectDefinition2 runningSequence() {
        // A sequence id of -1 means none; a non-zero lastValue holds it back. The definition is
        // fetched through EntityOrder.loadDefinition on each call.
        int animation = this.seed * -960665687;
        return animation != -1 && this.lastValue * -1172686273 == 0
                ? EntityOrder.loadDefinition(animation, -465940687) : null;
    }

    /** The movement sequence; null when there is none or it is the running one (sequence). */
    final ObjectDefinition2 movementSequence(ObjectDefinition2 sequence) {
        // The movement sequence is suppressed only when its id equals the one in lastIndex and a
        // running sequence is given; with a null sequence it is returned even if the ids match.
        int movement = this.weight * 78044413;
        return movement != -1 && (movement != this.lastIndex * -1027122581 || sequence == null)
                ? EntityOrder.loadDefinition(movement, -465940687) : null;
    }

    /**
     * The actor's model with its spot animation (graphic, totalTicks) merged in once it has
     * started: the graphic's model posed at its frame, raised by graphicHeight. Without a
     * running graphic (or while its model loads) the model is returned as it is.
     */
    final AnimatedModel withGraphic(AnimatedModel model) {
        // Both -1 and 65535 are treated as no graphic.
        int graphicId = this.totalTicks * -713878969;
        int frame = this.graphicFrame * -1209259789;
        if (model == null || graphicId == -1 || graphicId == 65535 || frame == -1
                || client.cycle * 181352847 < this.graphicStartCycle * -186780303) {
            return model;
        }
        // The graphic's definition supplies its model posed at frame.
        AnimatedModel graphic = ObjectDefinition.getDefinition(graphicId).getModelForAnim(frame, 0);
        if (graphic == null) {
            return model;
        }
        int height = this.graphicHeight * -2078330443;
        if (height != 0) {
            for (int v = 0; v < graphic.vertexCount; ++v) {
                // Shifts the graphic model's vertices in place by the height before it is merged.
                graphic.verticesY[v] -= height;
            }
        }
        // The merged model is built from both parts and takes the actor model's counter, so the
        // caller gets a new model in place of the one passed in.
        AnimatedModel merged = new AnimatedModel(new AnimatedModel[] {model, graphic}, 2);
        merged.counter = model.counter;
        return merged;
    }
}
