/*
 * Compares TextPair entries through compareKeys, in either compareKeys order or the reverse,
 * behind the raw Comparator interface. Each public compare method casts both arguments to TextPair
 * and delegates to compareEntries with its own negative guard byte. Only compare and
 * compareEntries wrap runtime failures through SoundMixer.wrapError. compareUnchecked orders the
 * same way with no guard check and no wrapping.
 */
import java.util.Comparator;

/**
 * Orders TextPair entries by compareKeys. Descending order swaps the operands instead of
 * negating the result, so a result of Integer.MIN_VALUE cannot overflow on negation.
 */
public class SortOrderComparator implements Comparator {

   /**
    * True keeps compareKeys order. False reverses it by passing the second entry as the receiver.
    */
   final boolean ascending;
   static final int DEFAULT_ORDER = 21;

   public SortOrderComparator(boolean ascending) {
      try {
         this.ascending = ascending;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("kp.<init>(").append(')').toString());
      }
   }

   /**
    * Reference equality from Object, the same as equals below but without the error wrapping.
    */
   public boolean equalsIdentity(Object other) {
      return super.equals(other);
   }

   int compareEntries(TextPair first, TextPair second, byte guard) {
      try {
         int result;
         if (this.ascending) {
            // Ascending mode rejects a non-negative guard with IllegalStateException, while
            // descending mode never checks it. Every caller in this class passes a negative byte.
            if (guard >= 0) {
               throw new IllegalStateException();
            }
            result = first.compareKeys(second, (byte)97);
         } else {
            result = second.compareKeys(first, (byte)97);
         }
         return result;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("kp.z(").append(')').toString());
      }
   }

   @Override
   public int compare(Object first, Object second) {
      try {
         // A non-TextPair argument fails the cast with ClassCastException, which the catch then
         // wraps.
         return this.compareEntries((TextPair)first, (TextPair)second, (byte)-98);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("kp.compare(").append(')').toString());
      }
   }

   public int compareObjects(Object first, Object second) {
      return this.compareEntries((TextPair)first, (TextPair)second, (byte)-100);
   }

   public int compareValues(Object first, Object second) {
      return this.compareEntries((TextPair)first, (TextPair)second, (byte)-90);
   }

   public int compareItems(Object first, Object second) {
      return this.compareEntries((TextPair)first, (TextPair)second, (byte)-4);
   }

   int compareUnchecked(TextPair first, TextPair second) {
      return this.ascending?first.compareKeys(second, (byte)97):second.compareKeys(first, (byte)97);
   }

   @Override
   public boolean equals(Object other) {
      try {
         return super.equals(other);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("kp.equals(").append(')').toString());
      }
   }
}
