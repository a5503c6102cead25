/**
 * Decodes a small record whose only property is one flag, and caches the decoded records by id. A
 * lookup checks the shared cache first. On a miss it asks the static loader for file (19, id),
 * decodes it as one-byte tags ended by 0, and caches the result. setLoader or setLoaderAlt must
 * run before the first miss.
 */
public class Instruction extends ChainedNode {
   public boolean flagSet;
   /**
    * Shared by both lookups and keyed by id; created with 64 as its size argument.
    */
   static LruCache instanceCache = new LruCache(64);
   static ResourceArchive loader;

   Instruction() {
      super();
      try {
         this.flagSet = false;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("io.<init>(").append(')').toString());
      }
   }

   /**
    * Only tag 2 has an effect, and only when key is below -168169281, which holds for every key
    * passed here; the buffer is never read, so each tag is one byte.
    */
   void handleTag(PacketBuffer buffer, int tag, int key) {
      try {
         if (tag == 2) {
             if (key >= -168169281) {
                return;
             }

             this.flagSet = true;
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("io.l(").append(')').toString());
      }
   }

   /**
    * A null file still yields a default instance with flagSet false, and that instance is cached
    * too, so later lookups of the id skip the loader.
    */
   public static Instruction getInstance(int id) {
      Instruction instance = (Instruction)instanceCache.lookup(id);
      if (instance != null) {
         return instance;
      } else {
         byte[] data = loader.getFile(19, id, 388993645);
         Instruction instruction = new Instruction();
         if (data != null) {
            instruction.decodeAll(new PacketBuffer(data), 2146281256);
         }

         instanceCache.add(instruction, id);
         return instruction;
      }
   }

   public static void setLoader(ResourceArchive loader) {
      Instruction.loader = loader;
   }

   public static void setLoaderAlt(ResourceArchive loader) {
      Instruction.loader = loader;
   }

   /**
    * Same lookup as getInstance.
    */
   public static Instruction loadInstance(int id) {
      Instruction instance = (Instruction)instanceCache.lookup(id);
      if (instance != null) {
         return instance;
      } else {
         byte[] data = loader.getFile(19, id, 1680311073);
         Instruction instruction = new Instruction();
         if (data != null) {
            instruction.decodeAll(new PacketBuffer(data), 2144349299);
         }

         instanceCache.add(instruction, id);
         return instruction;
      }
   }

   /**
    * Feeds each tag to handleTag until a 0 tag ends the record; the Alt, B and C variants behave
    * the same.
    */
   void decodeTags(PacketBuffer buffer) {
      while (true) {
         int tag = buffer.readUnsignedByte(-1556565197);
         if (0 == tag) {
            return;
         }

         this.handleTag(buffer, tag, -1098059253);
      }
   }

   void decodeTagsAlt(PacketBuffer buffer) {
      while (true) {
         int tag = buffer.readUnsignedByte(1350280530);
         if (0 == tag) {
            return;
         }

         this.handleTag(buffer, tag, -1004961262);
      }
   }

   void decodeTagsB(PacketBuffer buffer) {
      while (true) {
         int tag = buffer.readUnsignedByte(-1369881430);
         if (0 == tag) {
            return;
         }

         this.handleTag(buffer, tag, -2133889034);
      }
   }

   void decodeTagsC(PacketBuffer buffer) {
      while (true) {
         int tag = buffer.readUnsignedByte(-695508070);
         if (0 == tag) {
            return;
         }

         this.handleTag(buffer, tag, -1924751655);
      }
   }

   void decodeAll(PacketBuffer buffer, int key) {
      try {
         while (true) {
            int tag = buffer.readUnsignedByte(1208311471);
            if (0 == tag) {
               // At the terminator key must exceed 2142255299 or the call throws; both lookups
               // pass larger keys.
               if (key <= 2142255299) {
                  throw new IllegalStateException();
               }

               return;
            }

            this.handleTag(buffer, tag, -1677882054);
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("io.s(").append(')').toString());
      }
   }

   /**
    * Sets the flag for tag 2 with no key check; setFlagOnTagAlt is identical.
    */
   void setFlagOnTag(PacketBuffer buffer, int tag) {
      if (tag == 2) {
         this.flagSet = true;
      }
   }

   void setFlagOnTagAlt(PacketBuffer buffer, int tag) {
      if (tag == 2) {
         this.flagSet = true;
      }
   }
}
