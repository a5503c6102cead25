/**
 * Fixed token codes, each built from a number that is stored in value after a multiplication.
 * readFirst, readLast and readWith all return value multiplied back in the same way. The static
 * predicates compare an int with these read-back numbers. isBaseCode and its two copies accept the
 * range ZERO through THREE, or NINE. isLimitCode and its two copies accept the range TEN through
 * ELEVEN. loadEntry decodes models from one archive file, and appendDebug posts a line to chat.
 */
public class TokenType implements RandomSource {
   static final TokenType FOUR;
   public static final TokenType TWO;
   static final TokenType TWENTY_ONE;
   public static final TokenType THREE;
   public static final TokenType NINE;
   static final TokenType TEN;
   static final TokenType SIX;
   static final TokenType SEVEN;
   static final TokenType EIGHT;
   static final TokenType TWELVE;
   static final TokenType ELEVEN;
   static final TokenType THIRTEEN;
   static final TokenType FOURTEEN;
   static final TokenType FIFTEEN;
   static final TokenType SIXTEEN;
   static final TokenType SEVENTEEN;
   static final TokenType FIVE;
   static final TokenType NINETEEN;
   static final TokenType TWENTY;
   /**
    * ZERO and ONE are created in their field initialisers, which run before the static block below
    * because static initialisation follows textual order.
    */
   public static final TokenType ZERO = new TokenType(0, 0);
   static final TokenType EIGHTEEN;
   static final TokenType ONE = new TokenType(1, 0);
   public static final TokenType TWENTY_TWO;
   public final int value;
   static final int OFFSET_SEED = 86;

   static {
      TWO = new TokenType(2, 0);
      THREE = new TokenType(3, 0);
      NINE = new TokenType(9, 2);
      FOUR = new TokenType(4, 1);
      FIVE = new TokenType(5, 1);
      SIX = new TokenType(6, 1);
      SEVEN = new TokenType(7, 1);
      EIGHT = new TokenType(8, 1);
      TWELVE = new TokenType(12, 2);
      THIRTEEN = new TokenType(13, 2);
      FOURTEEN = new TokenType(14, 2);
      FIFTEEN = new TokenType(15, 2);
      SIXTEEN = new TokenType(16, 2);
      SEVENTEEN = new TokenType(17, 2);
      EIGHTEEN = new TokenType(18, 2);
      NINETEEN = new TokenType(19, 2);
      TWENTY = new TokenType(20, 2);
      TWENTY_ONE = new TokenType(21, 2);
      TEN = new TokenType(10, 2);
      ELEVEN = new TokenType(11, 2);
      TWENTY_TWO = new TokenType(22, 3);
   }

   @Override
   public int readLast() {
      return -89106173 * value;
   }

   @Override
   public int readWith(byte b) {
      try {
         return -89106173 * value;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "hl.w(" + ')');
      }
   }

   /**
    * Checks the inclusive range ZERO through THREE first; only a value outside that range is
    * compared with NINE.
    */
   public static boolean isTerminalRange(int value) {
      return value >= ZERO.value * -89106173 && value <= THREE.value * -89106173
         ? true
         : NINE.value * -89106173 == value;
   }

   TokenType(int value, int group) {
      try {
         this.value = -907290197 * value;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "hl.<init>(" + ')');
      }
   }

   /**
    * Inclusive at both ends, from the read-back number of TEN to that of ELEVEN.
    */
   public static boolean isMidRange(int value) {
      return value >= TEN.value * -89106173 && value <= ELEVEN.value * -89106173;
   }

   public static boolean isLowRange(int value) {
      return value >= TEN.value * -89106173 && value <= ELEVEN.value * -89106173;
   }

   @Override
   public int readFirst() {
      return -89106173 * value;
   }

   public static boolean isExtendedCode(int value) {
      return value >= ZERO.value * -89106173 && value <= THREE.value * -89106173
         ? true
         : NINE.value * -89106173 == value;
   }

   public static boolean isLimitCode(int value) {
      return value >= TEN.value * -89106173 && value <= ELEVEN.value * -89106173;
   }

   public static boolean isBaseCode(int value) {
      return value >= ZERO.value * -89106173 && value <= THREE.value * -89106173
         ? true
         : NINE.value * -89106173 == value;
   }

   /**
    * tag is not read. The text with FontStyle.messageSuffix appended goes to WidgetRegistry.queueChatMessage
    * with code 30 and an empty second argument.
    */
   static final void appendDebug(String text, byte tag) {
      try {
         StringBuilder builder = new StringBuilder().append(text);
         FontStyle style = (FontStyle)null;
         WidgetRegistry.queueChatMessage(30, "", builder.append(FontStyle.messageSuffix).toString());
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "hl.e(" + ')');
      }
   }

   public static ChannelBuffer loadEntry(ResourceArchive archive, int index, int flag) {
      try {
         // A null read means the file is not available; loaded stays 0 and no decoding runs.
         byte[] bs = archive.readFile(index, -752592139);
         int loaded;
         if (bs == null) {
            loaded = 0;
         } else {
            ModelLoader2.decodeModels(bs);
            loaded = 1;
         }

         if (loaded == 0) {
            // Only this one flag value makes a missing file throw IllegalStateException; any other
            // flag value gives null.
            if (flag == 1262936041) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            // After a successful decode, the result is a snapshot of the cache state, not an
            // object built directly from bs.
            return TextUtils.snapshotCacheState(1318219257);
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "hl.x(" + ')');
      }
   }
}
