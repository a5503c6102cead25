/**
 * Keeps up to CAPACITY BrowserLink entries in recency order, with the newest at index 0. Each
 * insert method shifts the held entries one slot toward the end and puts a link at the front. That
 * link is the object from the last slot, unlinked and reinitialized, or a new one while that slot
 * is still null. The count rises until it reaches capacity. The getters return the entry at an
 * index, or null when the index is negative or not below the count, and several size methods
 * report that same count. transformIndex is a standalone static coordinate helper.
 */
public class RecentList {
   public static int instanceCount = 0;
   static final int FIRST_FLAG = 1;
   /**
    * Slots past the count stay null until the list has been filled once.
    */
   BrowserLink[] entries;
   /**
    * The live count is never read directly; every method reads it as the product shown in size(),
    * so change it only with the same arithmetic the inserts use.
    */
   int used;
   static final int HALF_CAPACITY = 50;
   static final int CAPACITY = 100;

   /**
    * Checks against the live count, not the array length.
    */
   BrowserLink get(int index) {
      if(index >= 0 && index < 177761561 * this.used) {
         return this.entries[index];
      } else {
         return null;
      }
   }

   /**
    * Like insertFront, but a missing last-slot object is built only when flag is positive;
    * otherwise the IllegalStateException, like any other runtime failure here, is rewrapped
    * through SoundMixer.wrapError.
    */
   BrowserLink insertWithFlag(int index, String name, String label, String detail, byte flag) {
      try {
         // Read before the shift, because a full list's shift overwrites the last slot.
         BrowserLink recycled = this.entries[this.CAPACITY - 1];

         for(int slot = 177761561 * this.used; slot > 0; --slot) {
            // When the list is full the loop starts at CAPACITY, which is out of range, so that
            // step is skipped and slot 99 receives slot 98.
            if(slot != this.CAPACITY) {
               this.entries[slot] = this.entries[slot - 1];
            }
         }

         if(recycled == null) {
            if(flag > 0) {
               recycled = new BrowserLink(index, name, detail, label);
            } else {
               throw new IllegalStateException();
            }
         } else {
            // A reused object is detached with unlink and removeNode before it is refilled with
            // the new values.
            recycled.unlink();
            recycled.removeNode();
            recycled.initialize(index, name, detail, label, (byte)27);
         }

         this.entries[0] = recycled;
         // The count grows only below capacity; once the list is full, each insert drops the
         // oldest entry instead.
         if(177761561 * this.used < this.CAPACITY) {
            this.used -= 1762353367;
         }

         return recycled;
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "cw.z(" + ')');
      }
   }

   /**
    * A negative index returns null without checking flag; a nonnegative one throws, rewrapped by
    * SoundMixer.wrapError, when flag is 0, and otherwise returns the entry or null past the count.
    */
   BrowserLink getChecked(int index, byte flag) {
      try {
         if(index >= 0) {
            if(flag == 0) {
               throw new IllegalStateException();
            }

            if(index < 177761561 * this.used) {
               return this.entries[index];
            }

            if(flag == 0) {
               throw new IllegalStateException();
            }
         }

         return null;
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "cw.w(" + ')');
      }
   }

   BrowserLink getOrNull(int index) {
      if(index >= 0 && index < 177761561 * this.used) {
         return this.entries[index];
      } else {
         return null;
      }
   }

   /**
    * Same shift and recycling as insertWithFlag without the flag check, so a link is always
    * created when the last slot is empty.
    */
   BrowserLink insertFront(int index, String name, String label, String detail) {
      BrowserLink recycled = this.entries[this.CAPACITY - 1];

      for(int slot = 177761561 * this.used; slot > 0; --slot) {
         if(slot != this.CAPACITY) {
            this.entries[slot] = this.entries[slot - 1];
         }
      }

      if(recycled == null) {
         recycled = new BrowserLink(index, name, detail, label);
      } else {
         recycled.unlink();
         recycled.removeNode();
         recycled.initialize(index, name, detail, label, (byte)64);
      }

      this.entries[0] = recycled;
      if(177761561 * this.used < this.CAPACITY) {
         this.used -= 1762353367;
      }

      return recycled;
   }

   /**
    * Identical to insertFront apart from the byte passed to initialize.
    */
   BrowserLink insertFrontChecked(int index, String name, String label, String detail) {
      BrowserLink recycled = this.entries[this.CAPACITY - 1];

      for(int slot = 177761561 * this.used; slot > 0; --slot) {
         if(slot != this.CAPACITY) {
            this.entries[slot] = this.entries[slot - 1];
         }
      }

      if(recycled == null) {
         recycled = new BrowserLink(index, name, detail, label);
      } else {
         recycled.unlink();
         recycled.removeNode();
         recycled.initialize(index, name, detail, label, (byte)17);
      }

      this.entries[0] = recycled;
      if(177761561 * this.used < this.CAPACITY) {
         this.used -= 1762353367;
      }

      return recycled;
   }

   BrowserLink getAt(int index) {
      if(index >= 0 && index < 177761561 * this.used) {
         return this.entries[index];
      } else {
         return null;
      }
   }

   /**
    * An odd orientation first swaps width and length. rotation & 3 then picks the result: 0
    * returns secondIndex, 1 returns 7 - index - (width - 1), 2 returns 7 - secondIndex - (length -
    * 1), 3 returns index. E.g. rotation 1, index 2, width 3 gives 3. Any flag other than -1 throws
    * on the swap or on turns 0 and 1.
    */
   public static int transformIndex(int index, int secondIndex, int rotation, int width, int length, int orientation, byte flag) {
      try {
         if((orientation & 1) == 1) {
            if(flag != -1) {
               throw new IllegalStateException();
            }

            int swap = width;
            width = length;
            length = swap;
         }

         int quarterTurns = rotation & 3;
         if(quarterTurns == 0) {
            if(flag != -1) {
               throw new IllegalStateException();
            } else {
               return secondIndex;
            }
         } else if(quarterTurns == 1) {
            if(flag != -1) {
               throw new IllegalStateException();
            } else {
               return 7 - index - (width - 1);
            }
         } else if(quarterTurns == 2) {
            return 7 - secondIndex - (length - 1);
         } else {
            return index;
         }
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "cw.w(" + ')');
      }
   }

   BrowserLink getSafe(int index) {
      if(index >= 0 && index < 177761561 * this.used) {
         return this.entries[index];
      } else {
         return null;
      }
   }

   int size() {
      return 177761561 * this.used;
   }

   /**
    * All slots start null, so the first CAPACITY inserts construct new links.
    */
   RecentList() {
      try {
         this.entries = new BrowserLink[this.CAPACITY];
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "cw.<init>(" + ')');
      }
   }

   /**
    * length, count, usedSlots and sizeFor all return the same value as size().
    */
   int length() {
      return 177761561 * this.used;
   }

   int count() {
      return 177761561 * this.used;
   }

   int usedSlots() {
      return 177761561 * this.used;
   }

   int sizeFor(int ignored) {
      try {
         return 177761561 * this.used;
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "cw.s(" + ')');
      }
   }
}
