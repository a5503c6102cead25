/**
 * Defines four Stance constants, each pairing an index with a flags value, and exposes flags
 * through the RandomSource read methods. The constructor stores both fields multiplied by
 * constants, and every read multiplies flags by -999687567, so readWith, readLast and readFirst
 * return the same value. Static helpers write a buffer to CacheRegistry.randomStore, look up a
 * model or one of its children, and round up to a power of two.
 */
public class Stance implements RandomSource {
   public static final Stance FOURTH;
   final int flags;
   public final int index;
   public static final Stance FIRST;
   public static final Stance SECOND;
   public static final Stance THIRD;
   static final int CODE_KEY = 383;

   @Override
   public int readWith(byte guard) {
      try {
         return this.flags * -999687567;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "et.w(" + ')');
      }
   }

   public static void submitRequest(PacketBuffer buffer, int id, byte guard) {
      try {
         // With no store this does nothing, and any exception from seeking or writing is
         // swallowed, so callers get no sign of a failure.
         if (CacheRegistry.randomStore != null) {
            if(guard != 0) throw new IllegalStateException();

            try {
               CacheRegistry.randomStore.seek(0L);
               CacheRegistry.randomStore.writeBytes(buffer.data, id, 24, 496976429);
            } catch (Exception e) {
               ;
            }
         }

      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "et.q(" + ')');
      }
   }

   public static ModelDefinition getSubItem(int modelId, int childIndex, int guard) {
      try {
         ModelDefinition model = PaletteUtil.findEntry(modelId, (byte) -28);
         // -1 returns the model itself, even when it is null. A missing model, a missing child
         // array or an index past its end returns null.
         if (childIndex == -1) {
            if(guard >= -586350277) throw new IllegalStateException();
            return model;
         } else {
            if (model != null) {
               if(guard >= -586350277) throw new IllegalStateException();
               if (null != model.childModels) {
                  if(guard >= -586350277) throw new IllegalStateException();
                  if (childIndex < model.childModels.length) {
                     return model.childModels[childIndex];
                  }
               }
            }

            return null;
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "et.s(" + ')');
      }
   }

   @Override
   public int readLast() {
      return this.flags * -999687567;
   }

   Stance(int idx, int flags) {
      try {
         this.index = 474811905 * idx;
         this.flags = flags * 1912768145;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "et.<init>(" + ')');
      }
   }

   public static int nextPowerOfTwo(int value, byte guard) {
      try {
         // Decrementing first makes exact powers of two return themselves: 64 becomes 63, smears
         // to 63 and returns 64, while 37 smears to 63 and returns 64. Zero and negative inputs
         // return 0, except Integer.MIN_VALUE, and inputs above 2^30 overflow to
         // Integer.MIN_VALUE.
         --value;
         value |= value >>> 1;
         value |= value >>> 2;
         value |= value >>> 4;
         value |= value >>> 8;
         value |= value >>> 16;
         return value + 1;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "et.z(" + ')');
      }
   }

   @Override
   public int readFirst() {
      return this.flags * -999687567;
   }

   static {
      FIRST = new Stance(3, 0);
      SECOND = new Stance(1, 1);
      THIRD = new Stance(2, 2);
      FOURTH = new Stance(0, 3);
   }
}
