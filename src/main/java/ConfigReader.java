/**
 * Decodes a record from a PacketBuffer as a run of opcode bytes ended by 0. Opcode 249 loads an
 * int-keyed table into the table field, and every other nonzero opcode is consumed but changes
 * nothing. The object then answers int and string lookups by id from that table, with a fallback
 * the caller gives. The read loops readFrom, readAll, readRecords and readFully all hand each
 * opcode to readTag, and every lookup passes the stored table straight to TableReader or
 * MemberResolver. Several methods catch RuntimeException and throw the result of
 * SoundMixer.wrapError with a short tag.
 */
public class ConfigReader extends ChainedNode {

   public static LruCache pool = new LruCache(64);

   /**
    * Null until a record supplies opcode 249; each later 249 replaces it with what
    * TableReader.readIntTable returns for the buffer and the old table.
    */
   NodeHashTable table;

   public String lookupStringValue(int id, String fallback) {
      return MemberResolver.getStringOrDefault(this.table, id, fallback, (short)255);
   }

   void readField(PacketBuffer buffer, int opcode) {
      if (opcode == 249) {
         this.table = TableReader.readIntTable(buffer, this.table);
      }

   }

   /** Reads opcodes until a zero terminator. */
   public void readFrom(PacketBuffer buffer, int guard) {
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte(-109720690);
            // A zero opcode ends the record, and every other value, including unknown ones, goes
            // to readTag.
            if (opcode == 0) {
               return;
            }

            // The byte 49 is above 1, so readTag's guard check never throws on calls from this
            // loop.
            this.readTag(buffer, opcode, (byte)49);
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ji.w(" + ')');
      }
   }

   public void reset(short guard) {
      try {
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ji.z(" + ')');
      }
   }

   public int getIntFromTable(int id, int fallback, int guard) {
      try {
         return TableReader.getIntValue(this.table, id, fallback);
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ji.l(" + ')');
      }
   }

   public String lookupTextIndexed(int id, String fallback, int guard) {
      try {
         return MemberResolver.getStringOrDefault(this.table, id, fallback, (short)255);
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ji.u(" + ')');
      }
   }

   public void readAll(PacketBuffer buffer) {
      while (true) {
         int opcode = buffer.readUnsignedByte(1530162395);
         if (opcode == 0) {
            return;
         }

         this.readTag(buffer, opcode, (byte)58);
      }
   }

   public void onStart() {
   }

   public void onEnd() {
   }

   /** Opcode 249 reads the parameter table. */
   void readTag(PacketBuffer buffer, int opcode, byte guard) {
      try {
         if (opcode == 249) {
            // Every read loop in this class passes 49, 58, 98 or 101, all above 1, so only an
            // outside caller passing 1 or less reaches this throw.
            if (guard <= 1) {
               throw new IllegalStateException();
            }

            // The current table is passed in along with the buffer, so it is available to
            // TableReader.readIntTable when a record repeats opcode 249.
            this.table = TableReader.readIntTable(buffer, this.table);
         }

      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ji.s(" + ')');
      }
   }

   public void readRecords(PacketBuffer buffer) {
      while (true) {
         int opcode = buffer.readUnsignedByte(-57974137);
         if (opcode == 0) {
            return;
         }

         this.readTag(buffer, opcode, (byte)101);
      }
   }

   public void onClose() {
   }

   void readTagFive(PacketBuffer buffer, int opcode) {
      // Same table handling as readTag, but without the guard check or the error wrapping; other
      // opcodes are ignored.
      if (opcode == 249) {
         this.table = TableReader.readIntTable(buffer, this.table);
      }

   }

   void readNested(PacketBuffer buffer, int opcode) {
      if (opcode == 249) {
         this.table = TableReader.readIntTable(buffer, this.table);
      }

   }

   public int getIntValue(int id, int fallback) {
      return TableReader.getIntValue(this.table, id, fallback);
   }

   public int getIntOrDefault(int id, int fallback) {
      return TableReader.getIntValue(this.table, id, fallback);
   }

   public void readFully(PacketBuffer buffer) {
      while (true) {
         int opcode = buffer.readUnsignedByte(1556501251);
         if (opcode == 0) {
            return;
         }

         this.readTag(buffer, opcode, (byte)98);
      }
   }

   public String lookupText(int id, String fallback) {
      return MemberResolver.getStringOrDefault(this.table, id, fallback, (short)255);
   }

   /** Returns a string of '*' with the same length as the input. */
   public static String maskCharacters(CharSequence text, short guard) {
      try {
         int length = text.length();
         char[] masked = new char[length];

         for (int index = 0; index < length; index++) {
            // Any text with at least one character makes guard 1536 throw on the first pass, while
            // empty text returns an empty string for any guard.
            if (guard == 1536) {
               throw new IllegalStateException();
            }

            masked[index] = 42;
         }

         return new String(masked);
      } catch (RuntimeException ex) {
         // A null text fails at length() with NullPointerException, which is handed to wrapError
         // like any other RuntimeException.
         throw SoundMixer.wrapError(ex, "ji.e(" + ')');
      }
   }
}
