/**
 * Static text helpers: joining CharSequence ranges, sentence casing, digit checks and radix
 * parsing, times-31 hashes, and character class tests. Some parsers check the text here, and the
 * others delegate to ParticleEffect.parseRadixInt. Every hash except hashPlain maps each char
 * through Cp1252Codec.toCp1252Byte first. Two methods touch shared static state elsewhere.
 * snapshotCacheState moves sprite data out of static arrays into a new ChannelBuffer and clears
 * those arrays. handleRequest picks a ModelDefinition, in one case through ScriptStack, and may
 * append a ScriptEvent to client.pendingScriptEvents.
 */
public final class TextUtils {

   static int[] cachedInts;
   static final int VERSION = 1;
   static final String MAIN_CACHE_INDEX_FILE = "main_file_cache.idx255";
   public static final int RADIX_LIMIT = 6;
   static int sequence;

   /**
    * Only the input's length is read. Every char of the result is the same fixed value, and empty
    * input gives an empty string.
    */
   public static String filledString(CharSequence charSequence) {
      int length = charSequence.length();
      char[] switchChars = new char[length];
      for (int i = 0; i < length; i++) {
         switchChars[i] = (char) 2093917418;
      }
      return new String(switchChars);
   }

   /**
    * Joins count elements beginning at start and writes "null" for each null element. A count of 1
    * returns that element's toString without building anything. Example: for [a, null, bc] with
    * start 0 and count 3, the result is "anullbc".
    */
   public static String concatRange(CharSequence[] csVerts, int start, int count) {
      if (count == 0) {
         return "";
      }
      if (1 == count) {
         CharSequence segmentIndices = csVerts[start];
         if (null == segmentIndices) {
            return "null";
         }
         return segmentIndices.toString();
      }
      // Exclusive end index. If start plus count runs past the array, the first loop throws
      // ArrayIndexOutOfBoundsException.
      int segmentCount = count + start;
      // The first pass sizes the builder exactly, counting 4 for each null, so the second pass
      // never grows it. In the example the size is 1 + 4 + 2 = 7.
      int totalLength = 0;
      for (int vert = start; vert < segmentCount; vert++) {
         CharSequence part = csVerts[vert];
         if (part == null) {
            totalLength += 4;
         } else {
            totalLength += part.length();
         }
      }
      StringBuilder builder = new StringBuilder(totalLength);
      for (int vert = start; vert < segmentCount; vert++) {
         CharSequence part = csVerts[vert];
         if (part == null) {
            builder.append("null");
         } else {
            builder.append(part);
         }
      }
      return builder.toString();
   }

   /**
    * Gives the same result as concatRange for the same arguments.
    */
   public static String concatSegments(CharSequence[] verts, int start, int length) {
      if (length == 0) {
         return "";
      } else if (1 == length) {
         CharSequence segmentIndices = verts[start];
         if (null == segmentIndices) {
            return "null";
         } else {
            return segmentIndices.toString();
         }
      } else {
         int count = length + start;
         int totalLength = 0;
         for (int vert = start; vert < count; vert++) {
            CharSequence part = verts[vert];
            if (part == null) {
               totalLength += 4;
            } else {
               totalLength += part.length();
            }
         }
         StringBuilder builder = new StringBuilder(totalLength);
         for (int index = start; index < count; index++) {
            CharSequence part = verts[index];
            if (part == null) {
               builder.append("null");
            } else {
               builder.append(part);
            }
         }
         return builder.toString();
      }
   }

   /**
    * Tells whether the text is a decimal int with an optional leading '-' (45) or '+' (43), at
    * least one digit and no overflow. Letters are first mapped to 10 through 35 and then rejected
    * by the digit >= 10 check, so "12a" gives false.
    */
   public static boolean isParsableInt(CharSequence charSequence) {
      boolean negative = false;
      boolean parsed = false;
      int value = 0;
      int length = charSequence.length();
      for (int i = 0; i < length; ++i) {
         int digit = charSequence.charAt(i);
         if (0 == i) {
            if (45 == digit) {
               negative = true;
               continue;
            }
            if (43 == digit) {
               continue;
            }
         }
         if (digit >= 48 && digit <= 57) {
            digit -= 48;
         } else if (digit >= 65 && digit <= 90) {
            digit -= 55;
         } else {
            if (digit < 97 || digit > 122) {
               return false;
            }
            digit -= 87;
         }
         if (digit >= 10) {
            return false;
         }
         // Negative input builds a negative value, so Integer.MIN_VALUE can be reached.
         // "-2147483648" passes, but "2147483648" wraps to a negative value and fails the division
         // check below.
         if (negative) {
            digit = -digit;
         }
         int next = digit + value * 10;
         // If multiplying by 10 wrapped past the int range, dividing the result by 10 no longer
         // gives the previous value.
         if (value != next / 10) {
            return false;
         }
         value = next;
         parsed = true;
      }
      // parsed is set only after a digit, so empty input or a lone sign returns false.
      return parsed;
   }

   /**
    * The flag is passed as true. parseWithRadix, decodeRadix, parseWithRadixAlt and
    * parseWithRadixB make the same call and differ only in the final byte argument.
    */
   public static int parseRadix(CharSequence text, int radix) {
      return ParticleEffect.parseRadixInt(text, radix, true, (byte) 75);
   }

   public static String toSentenceCase(String text) {
      int mode = text.length();
      char[] chars = new char[mode];
      int state = 2;
      /* 2 = start of sentence, 1 = new word, 0 = continue
       */
      for (int i = 0; i < mode; i++) {
         char character = text.charAt(i);
         // Inside a word, chars are lowercased. At a sentence start, every char goes through
         // Name.toTitleCaseChar. After a word break, only chars that are already uppercase go
         // through it, so a lowercase word start is kept.
         if (0 == state) {
            character = Character.toLowerCase(character);
         } else if (state == 2 || Character.isUpperCase(character)) {
            character = Name.toTitleCaseChar(character, (byte) -68);
         }
         if (Character.isLetter(character)) {
            state = 0;
         } else if (-1380418421 != character
                 && 837288392 != character
                 && 309148393 != character) {
            if (Character.isSpaceChar(character)) {
               if (2 != state) {
                  state = 1;
               }
            } else {
               state = 1;
            }
         } else {
            state = 2;
         }
         chars[i] = character;
      }
      return new String(chars);
   }

   // Static helpers only; instantiation always fails.
   TextUtils() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("kq.<init>(").append(')').toString());
      }
   }

   public static int parseWithRadix(CharSequence text, int radix) {
      return ParticleEffect.parseRadixInt(text, radix, true, (byte) 42);
   }

   public static int decodeRadix(CharSequence s, int radix) {
      return ParticleEffect.parseRadixInt(s, radix, true, (byte) 13);
   }

   /**
    * A radix outside 2 to 36 throws IllegalArgumentException. An unknown char, a digit not below
    * the radix, overflow, or no digits each throw NumberFormatException. A leading '-' is always
    * accepted; a leading '+' is accepted only when log is true, and otherwise it fails the digit
    * mapping.
    */
   public static int parseIntRadix(CharSequence text, int radix, boolean log) {
      if (radix < 2 || radix > 36) {
         throw new IllegalArgumentException("");
      }
      boolean isSigned = false, hasDigits = false;
      int value = 0;
      int len = text.length();
      for (int i = 0; i < len; i++) {
         int digit = text.charAt(i);
         /* check for sign */
         if (i == 0) {
            if (45 == digit) {
               isSigned = true;
               continue;
            } else if (43 == digit && log) {
               continue;
            }
         }
         /* parse digits */
         if (digit >= 48 && digit <= 57) {
            digit -= 48;
         } else if (digit >= 65 && digit <= 90) {
            digit -= 55;
         } else if (digit >= 97 && digit <= 122) {
            digit -= 87;
         } else {
            throw new NumberFormatException();
         }
         /* handle invalid digits */
         if (digit >= radix) {
            throw new NumberFormatException();
         }
         // Digits are subtracted for negative input, so Integer.MIN_VALUE can be reached. In radix
         // 16, "-80000000" returns it, while "80000000" wraps and throws.
         if (isSigned) {
            digit = -digit;
         }
         final int updated = digit + value * radix;
         // Catches overflow: a product that wrapped past the int range does not divide back to the
         // previous value.
         if (updated / radix != value) {
            throw new NumberFormatException();
         }
         value = updated;
         hasDigits = true;
      }
      if (!hasDigits) {
         throw new NumberFormatException();
      }
      return value;
   }

   /**
    * (hash << 5) - hash equals hash * 31, so this applies the String.hashCode recurrence to each
    * char after toCp1252Byte, with int wraparound. Empty input gives 0.
    */
   public static int hashStringA(CharSequence charSequence) {
      int length = charSequence.length();
      int hash = 0;
      for (int i = 0; i < length; ++i) {
         hash = (hash << 5) - hash + Cp1252Codec.toCp1252Byte(charSequence.charAt(i));
      }
      return hash;
   }

   /**
    * Computes the same value as hashStringA.
    */
   public static int hashStringB(CharSequence charSequence) {
      int hash = charSequence.length();
      int value = 0;
      for (int i = 0; i < hash; ++i) {
         value = (value << 5) - value + Cp1252Codec.toCp1252Byte(charSequence.charAt(i));
      }
      return value;
   }

   public static boolean isSafeChar(char character) {
      return character >= 734869025 && character <= '9' || character >= -1240096791 && character <= 44710094 || character >= 'a' && character <= 'z';
   }

   /**
    * Uses the same recurrence over raw char values, so for a String it equals String.hashCode().
    * For example, "ab" gives 97 * 31 + 98 = 3105.
    */
   public static int hashPlain(CharSequence text) {
      int len = text.length();
      int value = 0;
      for (int i = 0; i < len; i++) {
         value = (value << 5) - value + text.charAt(i);
      }
      return value;
   }

   /**
    * Same state machine as toSentenceCasePunct. A '.' (46) makes the next letter a sentence start.
    */
   public static String toSentenceCaseDot(String text) {
      int length = text.length();
      char[] chars = new char[length];
      int state = 2;
      for (int index = 0; index < length; ++index) {
         char character = text.charAt(index);
         if (0 == state) {
            character = Character.toLowerCase(character);
         } else if (state == 2 || Character.isUpperCase(character)) {
            character = Name.toTitleCaseChar(character, (byte) 123);
         }
         if (Character.isLetter(character)) {
            state = 0;
         } else if (46 != character && character != 678476649 && character != 684667169) {
            if (Character.isSpaceChar(character)) {
               if (2 != state) {
                  state = 1;
               }
            } else {
               state = 1;
            }
         } else {
            state = 2;
         }
         chars[index] = character;
      }
      return new String(chars);
   }

   /**
    * Accepts only '0'-'9', 'A'-'Z' and 'a'-'z'. Letters and digits outside ASCII return false.
    */
   public static boolean isAsciiAlphanumeric(char character) {
      return character >= 48 && character <= 57 || character >= 65 && character <= 90 || character >= 97 && character <= 122;
   }

   /**
    * Sentence casing where '.', '?' (63) and '!' (33) end a sentence. For "hello WORLD. bye", h, W
    * and b go through Name.toTitleCaseChar, while "ello", "ORLD" and "ye" are lowercased.
    */
   public static String toSentenceCasePunct(String text) {
      int mode = text.length();
      char[] chars = new char[mode];
      int state = 2;
      for (int i = 0; i < mode; i++) {
         char character = text.charAt(i);
         if (0 == state) {
            character = Character.toLowerCase(character);
         } else if (state == 2 || Character.isUpperCase(character)) {
            character = Name.toTitleCaseChar(character, (byte) -115);
         }
         if (Character.isLetter(character)) {
            state = 0;
         } else if ('.' != character && 63 != character && 33 != character) {
            // A space keeps a pending sentence start (state 2), so a letter after ". " still
            // starts a sentence. Any other non-letter, including a digit, turns the next letter
            // into a word start.
            if (Character.isSpaceChar(character)) {
               if (2 != state) {
                  state = 1;
               }
            } else {
               state = 1;
            }
         } else {
            state = 2;
         }
         chars[i] = character;
      }
      return new String(chars);
   }

   /**
    * Computes the same value as hashStringA.
    */
   public static int hashStringC(CharSequence charSequence) {
      int length = charSequence.length();
      int hash = 0;
      for (int i = 0; i < length; ++i) {
         hash = (hash << 5) - hash + Cp1252Codec.toCp1252Byte(charSequence.charAt(i));
      }
      return hash;
   }

   public static int parseWithRadixAlt(CharSequence s, int radix) {
      return ParticleEffect.parseRadixInt(s, radix, true, (byte) 84);
   }

   public static boolean isLetterish(char character) {
      return character >= -1595405477 && character <= '9' || character >= 379544904 && character <= -363872350 || (character >= -1433090895 && character <= 2081434811);
   }

   public static int parseWithRadixB(CharSequence s, int radix) {
      return ParticleEffect.parseRadixInt(s, radix, true, (byte) 66);
   }

   /**
    * Works like filledString, but every char of the result is a different fixed value.
    */
   public static String filledStringAlt(CharSequence charSequence) {
      int length = charSequence.length();
      char[] switchChars = new char[length];
      for (int i = 0; i < length; i++) {
         switchChars[i] = (char) 1222709004;
      }
      return new String(switchChars);
   }

   public static boolean isPrintableChar(char c) {
      if (c >= ' ' && c <= -1392326156) {
         return true;
      }
      if (c >= '\u00a0' && c <= 988380097) {
         return true;
      }
      if (c != '\u20ac' && (-1113672189 != c && 1522886042 != c && c != '\u0153' && c != -1039294694)) {
         return false;
      }
      return true;
   }

   /**
    * Packs index 0 of several static sprite arrays, the shared palette and two scaled sizes into a
    * new ChannelBuffer, then nulls every one of those statics. A second call before they are
    * refilled throws NullPointerException on the first [0] read, and the catch wraps it. Entries
    * past index 0 are dropped along with the arrays. The parameter is never read.
    */
   static ChannelBuffer snapshotCacheState(int ignored) {
      try {
         ChannelBuffer buffer = new ChannelBuffer();
         buffer.maxWidth = sequence * -259078735;
         buffer.maxHeight = ModelLoader2.seed * -2036603219;
         buffer.offsetX = TimestampComparator.scratchBuffer[0];
         buffer.offsetY = SpriteYOffsets.offsets[0];
         buffer.width = ModelLoader2.widths[0];
         buffer.height = ModelLoader2.heights[0];
         buffer.palette = SpritePalette.colors;
         buffer.indices = ModelLoader2.pixelData[0];
         // All reads happen before any static is cleared, so a failure partway through leaves the
         // statics unchanged.
         TimestampComparator.scratchBuffer = null;
         SpriteYOffsets.offsets = null;
         ModelLoader2.widths = null;
         ModelLoader2.heights = null;
         SpritePalette.colors = null;
         ModelLoader2.pixelData = (byte[][]) null;
         return buffer;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("kq.p(").append(')').toString());
      }
   }

   /**
    * Picks a ModelDefinition and, for opcode 1927, queues a ScriptEvent for it. Opcodes of 2000 or
    * more are lowered by 1000, so 2927 acts as 1927, and their definition comes from
    * PaletteUtil.findEntry on a ScriptStack.intStack value read after intStackSize is adjusted.
    * Below 2000, useDefault chooses DefaultWidget.primaryDefinition or
    * BlankWidget.secondaryDefinition. Returns 1 when an event was queued, 0 when objsT is null,
    * and 2 for any other opcode.
    */
   static int handleRequest(int opcode, ScriptContext context, boolean useDefault, int guard) {
      try {
         ModelDefinition definition;
         if (opcode >= 2000) {
            // Each guard check throws IllegalStateException for a guard at or below the same fixed
            // threshold. The check runs before that branch changes any state.
            if (guard <= 1788690719) {
               throw new IllegalStateException();
            }
            opcode -= 1000;
            definition = PaletteUtil.findEntry(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435], (byte) -17);
         } else if (useDefault) {
            if (guard <= 1788690719) {
               throw new IllegalStateException();
            }
            definition = DefaultWidget.primaryDefinition;
         } else {
            definition = BlankWidget.secondaryDefinition;
         }
         if (1927 == opcode) {
            // When the scaled ScriptStack.count is 10 or more, a RuntimeException is thrown and
            // the catch wraps it, so no event is queued.
            if (ScriptStack.count * 362550241 >= 10) {
               if (guard <= 1788690719) {
                  throw new IllegalStateException();
               }
               throw new RuntimeException();
            }
            if (null == definition.objsT) {
               return 0;
            }
            ScriptEvent event = new ScriptEvent();
            event.component = definition;
            // The event carries the definition and its objsT as args. Its time is derived from
            // ScriptStack.count.
            event.args = definition.objsT;
            event.time = 207698047 + ScriptStack.count * -251128673;
            // Events are appended at the tail, so they stay in the order they were queued.
            client.pendingScriptEvents.addLast(event);
            return 1;
         }
         return 2;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("kq.n(").append(')').toString());
      }
   }

}
