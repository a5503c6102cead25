/*
 * Each of the four model overrides fetches a cache entry by planeIndex through
 * ProgressTracker.loadCacheEntry and asks it for the model at baseX, so those two fields decide
 * what is drawn. The static helpers do not use those fields: loadArchive reads a preference store
 * into Settings, moveActor interpolates an actor over a tick window, and getSoundIndex unpacks a
 * table entry. Runtime failures in most methods are rethrown through SoundMixer.wrapError with a
 * short method tag.
 */
import java.io.IOException;

public final class Context extends ForwardingNode {
   static Archive2 spriteCache;
   int baseX;
   public static ArchiveReader mapCache;
   static final int ZERO_FLAG = 0;
   int planeIndex;
   public static final int MAX_TILE = 13;

   /**
    * Returns the parsed Settings when the whole store reads, else the empty Settings made up
    * front; any exception while opening, sizing or reading is swallowed here.
    */
   static Settings loadArchive(short flag) {
      try {
         RandomAccessFileStore store = null;
         Settings settings = new Settings();

         try {
            store = PreferenceStore.openPreferences("", RouteFinder.sharedTable.storageName, false, 1914569734);
            byte[] data = new byte[(int)store.getLength(-1046460358)];

            int read;
            // readAdvance may deliver fewer bytes than asked, so offset grows by each returned
            // count; for a 100-byte store, a first read of 60 leaves a request for 40 at offset
            // 60.
            for(int offset = 0; offset < data.length; offset += read) {
               if(flag >= 2608) {
                  throw new IllegalStateException();
               }

               read = store.readAdvance(data, offset, data.length - offset, -210430337);
               // -1 means the store ended before the array filled; the IOException lands in the
               // catch below, so the default Settings is kept.
               if(read == -1) {
                  if(flag >= 2608) {
                     throw new IllegalStateException();
                  }

                  throw new IOException();
               }
            }

            settings = new Settings(new PacketBuffer(data));
         } catch (Exception ignored) {
            ;
         }

         // Closing has its own try so that a close failure cannot discard settings already parsed.
         try {
            if(store != null) {
               store.closeQuietly(746943081);
            }
         } catch (Exception ignored) {
            ;
         }

         return settings;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "cb.s(" + ')');
      }
   }

   @Override
   protected final AnimatedModel getHandler(int flag) {
      try {
         return ProgressTracker.loadCacheEntry(540016053 * this.planeIndex, (byte)56).getModel(this.baseX * 119742129, -792052432);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "cb.e(" + ')');
      }
   }

   @Override
   protected final AnimatedModel createTertiary() {
      return ProgressTracker.loadCacheEntry(540016053 * this.planeIndex, (byte)56).getModel(this.baseX * 119742129, 800266624);
   }

   @Override
   protected final AnimatedModel createSecondary() {
      return ProgressTracker.loadCacheEntry(540016053 * this.planeIndex, (byte)56).getModel(this.baseX * 119742129, -401669387);
   }

   @Override
   protected final AnimatedModel createPrimary() {
      return ProgressTracker.loadCacheEntry(540016053 * this.planeIndex, (byte)56).getModel(this.baseX * 119742129, 1221715371);
   }

   Context() {
      try {
         ;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "cb.<init>(" + ')');
      }
   }

   public static int getSoundIndex(int index, int flag) {
      try {
         return PackedTileTable.unpackValue(PackedTileTable.packed[index]);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "cb.i(" + ')');
      }
   }

   /**
    * When client.cycle differs from actor.tickRate, seed is not -1, lastValue is 0 and offset + 1
    * fits within the definition's refIds entry at countA, only the counters are reset and the
    * position is left alone. Every other path that does not return reaches the interpolation
    * below.
    */
   static final void moveActor(SlotScheduler actor, byte flag) {
      try {
         if(181352847 * client.cycle != actor.tickRate * -1704660021) {
            if(flag >= 1) {
               throw new IllegalStateException();
            }

            if(actor.seed * -960665687 != -1) {
               if(flag >= 1) {
                  throw new IllegalStateException();
               }

               if(0 == -1172686273 * actor.lastValue) {
                  if(flag >= 1) {
                     return;
                  }

                  if(1 + actor.offset * -1035623959 <= EntityOrder.loadDefinition(actor.seed * -960665687, 400789230).refIds[1053759299 * actor.countA]) {
                     actor.counterC = 0;
                     actor.group = actor.maxSize * 1614152963;
                     actor.countB = actor.group * 1032654807;
                     return;
                  }

                  if(flag >= 1) {
                     return;
                  }
               }
            }
         }

         // interpolate between the start and end positions over the movement duration
         int total = actor.tickRate * -1704660021 - -554628483 * actor.depth;
         // Both spans count from depth, so on the tick where cycle equals tickRate elapsed equals
         // total and the actor lands exactly on the end point.
         int elapsed = client.cycle * 181352847 - actor.depth * -554628483;
         int fromX = actor.targetLevel * 204200512 + -1662502784 * actor.delay;
         int fromY = 1855121280 * actor.width + 204200512 * actor.targetLevel;
         int toX = 204200512 * actor.targetLevel + actor.endX * 822703744;
         int toY = actor.targetLevel * 204200512 + -1508616832 * actor.origin;
         // Blend of start and end weighted by ticks left and ticks gone: total 10 and elapsed 4
         // give (6·from + 4·to) / 10, 40% of the way, truncated by integer division; a total of 0
         // throws ArithmeticException, which the catch wraps.
         actor.index = ((total - elapsed) * fromX + elapsed * toX) / total * 1306298647;
         actor.minLevel = (elapsed * toY + (total - elapsed) * fromY) / total * -1397255419;
         actor.counterC = 0;
         actor.group = actor.maxSize * 1614152963;
         actor.countB = actor.group * 1032654807;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "cb.fo(" + ')');
      }
   }

   public static void setCameraIndex(int value, int flag) {
      try {
         MouseInputHandler.tickCounter = 947310683 * value;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "cb.s(" + ')');
      }
   }
}
