/**
 * Sorts TimedValue entries so that pairs where both are on the current world are ordered by their
 * name keys, ascending or reversed by the constructor flag, and every other pair goes to
 * compareNodes. compare and the untyped entry points cast both arguments and funnel into
 * compareEntries, passing the check value it requires. The compareBy variants apply the same rule
 * as single expressions without that check. findCharIndex is a separate static helper that
 * forwards to a radix parser.
 */
public class ComparatorByOrder extends ComparatorChain {
   public static ResourceArchive archive;
   final boolean ascending;
   static final int BASE_CODE = 67;
   public static final int PRIMARY_CODE = 1;
   public static final int ALT_CODE = 99;
   static Npc localPlayer;

   /**
    * Orders by key only when both entries match client.currentWorld; otherwise compareNodes
    * decides. ascending compares a's key against b's, and false swaps them to reverse the order.
    */
   int compareEntries(TimedValue a, TimedValue b, int unused) {
      try {
         if (a.value2 * -1986288725 == client.currentWorld * -33369237) {
            // The check value must be -1072609889 once a is on the current world. compare and the
            // compareUntyped methods pass exactly that, while any other value throws
            // IllegalStateException.
            if(unused != -1072609889) throw new IllegalStateException();
            if (-33369237 * client.currentWorld == b.value2 * -1986288725) {
               if(unused != -1072609889) throw new IllegalStateException();
               if (this.ascending) {
                  if(unused != -1072609889) throw new IllegalStateException();
                  return a.getKey(-1680166277).compareNameKeys(b.getKey(-507641084), 1199284504);
               }
               // Swapping receiver and argument flips the sign of compareNameKeys, which gives
               // descending order without negating the result.
               return b.getKey(1281601690).compareNameKeys(a.getKey(-519009611), 1104372999);
            }
         }

         // Reached when either entry is off the current world, including one on and one off, so
         // mixed pairs never use the name keys.
         return this.compareNodes(a, b, -366074461);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ep.z(" + ')');
      }
   }

   @Override
   public int compare(Object a, Object b) {
      try {
         // A non-TimedValue argument raises ClassCastException, which the catch wraps with the
         // ep.compare tag.
         return this.compareEntries((TimedValue)a, (TimedValue)b, -1072609889);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ep.compare(" + ')');
      }
   }

   int compareByPriority(TimedValue a, TimedValue b) {
      // Same rule as compareEntries, but with no check argument and no error wrapping.
      // compareByLevel, compareByIndex and compareByTime differ from it only in the constant
      // arguments they pass.
      return a.value2 * -1986288725 == client.currentWorld * -33369237 && -33369237 * client.currentWorld == b.value2 * -1986288725 ? (this.ascending ? a.getKey(-1185938757).compareNameKeys(b.getKey(-1308887493), 943221899) : b.getKey(-1661806900).compareNameKeys(a.getKey(-1197332996), -1459412705)) : this.compareNodes(a, b, -366074461);
   }

   int compareByGroup(TimedValue a, TimedValue b) {
      // Unlike the sibling methods, the two sides scale client.currentWorld by different factors.
      return a.value2 * -1986288725 == client.currentWorld * -673015182 && 1519796876 * client.currentWorld == b.value2 * -1986288725 ? (this.ascending ? a.getKey(1265905989).compareNameKeys(b.getKey(-137860897), -266213809) : b.getKey(-1813863603).compareNameKeys(a.getKey(-1495151631), 1777905675)) : this.compareNodes(a, b, -366074461);
   }

   public int compareUntypedA(Object a, Object b) {
      return this.compareEntries((TimedValue)a, (TimedValue)b, -1072609889);
   }

   public int compareUntypedB(Object a, Object b) {
      return this.compareEntries((TimedValue)a, (TimedValue)b, -1072609889);
   }

   int compareByLevel(TimedValue a, TimedValue b) {
      return a.value2 * -1986288725 == client.currentWorld * -33369237 && -33369237 * client.currentWorld == b.value2 * -1986288725 ? (this.ascending ? a.getKey(-1411840151).compareNameKeys(b.getKey(-968022002), -254531106) : b.getKey(848801210).compareNameKeys(a.getKey(1518818215), 1415279179)) : this.compareNodes(a, b, -366074461);
   }

   int compareByIndex(TimedValue a, TimedValue b) {
      return a.value2 * -1986288725 == client.currentWorld * -33369237 && -33369237 * client.currentWorld == b.value2 * -1986288725 ? (this.ascending ? a.getKey(-1955661912).compareNameKeys(b.getKey(378216354), 1868541140) : b.getKey(-2064838777).compareNameKeys(a.getKey(1258662167), -1579507394)) : this.compareNodes(a, b, -366074461);
   }

   public int compareUntypedC(Object a, Object b) {
      return this.compareEntries((TimedValue)a, (TimedValue)b, -1072609889);
   }

   /**
    * The flag is fixed for the comparator's lifetime, so one instance always sorts current-world
    * entries in the same direction.
    */
   public ComparatorByOrder(boolean ascending) {
      try {
         this.ascending = ascending;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ep.<init>(" + ')');
      }
   }

   int compareByTime(TimedValue a, TimedValue b) {
      return a.value2 * -1986288725 == client.currentWorld * -33369237 && -33369237 * client.currentWorld == b.value2 * -1986288725 ? (this.ascending ? a.getKey(-166478761).compareNameKeys(b.getKey(1877579897), 231791819) : b.getKey(-2108791149).compareNameKeys(a.getKey(1185387594), 1652601748)) : this.compareNodes(a, b, -366074461);
   }

   public static int findCharIndex(CharSequence seq, int radix, byte unused) {
      try {
         // Returns parseRadixInt's result directly for the whole sequence in the given radix, with
         // its flag set to true. The byte argument is not used.
         return ParticleEffect.parseRadixInt(seq, radix, true, (byte)28);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ep.s(" + ')');
      }
   }
}
