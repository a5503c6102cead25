/**
 * Decodes a byte stream of opcode records into one definition holding a model file id, recolor and
 * retexture pairs and integer fields named for animation, light, rotation and resize, then builds
 * animated models from it. Each decode loop reads an unsigned-byte opcode, stops at 0 and passes
 * every other opcode to a per-opcode reader that fills fields. getDefinition and lookupDefinition
 * serve definitions from the static definitionCache; on a miss they read file cacheId of group 13
 * from configArchive, decode it and cache it. The model getters share the static modelCache: on a
 * miss they load ModelData from modelArchive, recolor, retexture and light it, then copy or
 * animate it before scaling and rotating.
 */
@ObfuscatedName("ib")
public class ObjectDefinition extends ChainedNode {

   @ObfuscatedName("w")
   void decodeAll(PacketBuffer buffer, int check) {
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte(-583166509);
            if(0 == opcode) {
               return;
            }

            this.decodeOpcode(buffer, opcode, 269273917);
         }
      } catch (RuntimeException ex) {
         // Any runtime failure is rethrown through SoundMixer.wrapError, tagged with this method, so the
         // trace shows which decoder failed.
         throw SoundMixer.wrapError(ex, "ib.w(" + ')');
      }
   }

   // check must be 269273917; any other value throws or skips the opcode
   @ObfuscatedName("s")
   void decodeOpcode(PacketBuffer buffer, int opcode, int check) {
      // Payload per opcode: 1, 2, 4, 5 and 6 read one unsigned short; 7 and 8 read one unsigned
      // byte; 40 and 41 read a count byte and then that many pairs of shorts. Any other opcode
      // reads nothing and changes no field. Runtime failures come out wrapped with the tag ib.s.
      try {
         if(opcode == 1) {
            // Integer fields hold the read value multiplied by a constant. The model getters
            // multiply again when they read, so the raw field is not the number taken from the
            // buffer.
            this.modelFileId = buffer.readUnsignedShort(1084016458) * -1333816011;
         } else if(opcode == 2) {
            this.animationId = buffer.readUnsignedShort(1084016458) * 118137839;
         } else if(4 == opcode) {
            this.lightAmbient = buffer.readUnsignedShort(1084016458) * 351344849;
         } else if(opcode == 5) {
            if(check != 269273917) {
               throw new IllegalStateException();
            }

            this.lightContrast = buffer.readUnsignedShort(1084016458) * -1793820211;
         } else if(opcode == 6) {
            if(check != 269273917) {
               throw new IllegalStateException();
            }

            this.rotation = buffer.readUnsignedShort(1084016458) * -1664343699;
         } else if(opcode == 7) {
            if(check != 269273917) {
               throw new IllegalStateException();
            }

            this.resizeX = buffer.readUnsignedByte(-842350574) * -456455643;
         } else if(opcode == 8) {
            if(check != 269273917) {
               return;
            }

            this.resizeY = buffer.readUnsignedByte(-962081986) * -475181513;
         } else if(opcode == 40) {
            if(check != 269273917) {
               return;
            }

            // Example: a count byte of 2 followed by the shorts 10, 20, 65535, 30 gives
            // recolorFrom {10, -1} and recolorTo {20, 30}, because from and to values alternate. A
            // count of 0 makes both arrays empty rather than null, so the getters loop zero times.
            int count = buffer.readUnsignedByte(17973171);
            // Both arrays get the same length, and the model getters rely on that when they index
            // recolorTo by recolorFrom's length.
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];

            for(int index = 0; index < count; ++index) {
               // The cast keeps the low 16 bits, so unsigned values above 32767 become negative
               // shorts.
               this.recolorFrom[index] = (short)buffer.readUnsignedShort(1084016458);
               this.recolorTo[index] = (short)buffer.readUnsignedShort(1084016458);
            }
         } else if(opcode == 41) {
            if(check != 269273917) {
               throw new IllegalStateException();
            }

            // Same layout as opcode 40, but fills the retexture pair. A second opcode 41 in one
            // stream replaces the arrays from the first instead of appending to them.
            int count = buffer.readUnsignedByte(-1987839891);
            this.retextureFrom = new short[count];
            this.retextureTo = new short[count];

            for(int index = 0; index < count; ++index) {
               if(check != 269273917) {
                  throw new IllegalStateException();
               }

               this.retextureFrom[index] = (short)buffer.readUnsignedShort(1084016458);
               this.retextureTo[index] = (short)buffer.readUnsignedShort(1084016458);
            }
         }

      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ib.s(" + ')');
      }
   }

   @ObfuscatedName("b")
   void decodeOpcodeAlt(PacketBuffer buffer, int opcode) {
      // Reads payloads like decodeOpcode but takes no check argument and wraps no errors, so a
      // read failure propagates unchanged to the caller.
      if(opcode == 1) {
         this.modelFileId = buffer.readUnsignedShort(1084016458) * 977016493;
      } else if(opcode == 2) {
         this.animationId = buffer.readUnsignedShort(1084016458) * 1061877163;
      } else if(4 == opcode) {
         this.lightAmbient = buffer.readUnsignedShort(1084016458) * -1520601774;
      } else if(opcode == 5) {
         this.lightContrast = buffer.readUnsignedShort(1084016458) * -1793820211;
      } else if(opcode == 6) {
         this.rotation = buffer.readUnsignedShort(1084016458) * -2143074162;
      } else if(opcode == 7) {
         this.resizeX = buffer.readUnsignedByte(894875863) * -456455643;
      } else if(opcode == 8) {
         this.resizeY = buffer.readUnsignedByte(23593522) * -475181513;
      } else if(opcode == 443812919) {
         int count = buffer.readUnsignedByte(-130975137);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.recolorFrom[index] = (short)buffer.readUnsignedShort(1084016458);
            this.recolorTo[index] = (short)buffer.readUnsignedShort(1084016458);
         }
      } else if(opcode == 41) {
         int count = buffer.readUnsignedByte(826509458);
         this.retextureFrom = new short[count];
         this.retextureTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.retextureFrom[index] = (short)buffer.readUnsignedShort(1084016458);
            this.retextureTo[index] = (short)buffer.readUnsignedShort(1084016458);
         }
      }

   }

   @ObfuscatedName("p")
   void decodeSimple(PacketBuffer buffer, int opcode) {
      // Stores every field with the same multipliers as decodeOpcode, but without the check gate
      // or the SoundMixer wrapping.
      if(opcode == 1) {
         this.modelFileId = buffer.readUnsignedShort(1084016458) * -1333816011;
      } else if(opcode == 2) {
         this.animationId = buffer.readUnsignedShort(1084016458) * 118137839;
      } else if(4 == opcode) {
         this.lightAmbient = buffer.readUnsignedShort(1084016458) * 351344849;
      } else if(opcode == 5) {
         this.lightContrast = buffer.readUnsignedShort(1084016458) * -1793820211;
      } else if(opcode == 6) {
         this.rotation = buffer.readUnsignedShort(1084016458) * -1664343699;
      } else if(opcode == 7) {
         this.resizeX = buffer.readUnsignedByte(-435002581) * -456455643;
      } else if(opcode == 8) {
         this.resizeY = buffer.readUnsignedByte(1650757499) * -475181513;
      } else if(opcode == 40) {
         int count = buffer.readUnsignedByte(1014665072);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.recolorFrom[index] = (short)buffer.readUnsignedShort(1084016458);
            this.recolorTo[index] = (short)buffer.readUnsignedShort(1084016458);
         }
      } else if(opcode == 41) {
         int count = buffer.readUnsignedByte(-1052055017);
         this.retextureFrom = new short[count];
         this.retextureTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.retextureFrom[index] = (short)buffer.readUnsignedShort(1084016458);
            this.retextureTo[index] = (short)buffer.readUnsignedShort(1084016458);
         }
      }

   }

   @ObfuscatedName("i")
   void decodeTail(PacketBuffer buffer) {
      // Same loop as decodeAll but without its catch. A failure inside decodeOpcode arrives
      // already wrapped by that method, while a failure reading the opcode byte propagates as it
      // is.
      while(true) {
         int opcode = buffer.readUnsignedByte(-290803637);
         if(0 == opcode) {
            return;
         }

         this.decodeOpcode(buffer, opcode, 269273917);
      }
   }

   @ObfuscatedName("x")
   void decodeSuffix(PacketBuffer buffer) {
      // Same loop as decodeTail: reads opcodes until 0 and hands each one to decodeOpcode.
      while(true) {
         int opcode = buffer.readUnsignedByte(195358834);
         if(0 == opcode) {
            return;
         }

         this.decodeOpcode(buffer, opcode, 269273917);
      }
   }

   @ObfuscatedName("e")
   void decodeRest(PacketBuffer buffer) {
      // Same opcode loop again, with no wrapping of its own.
      while(true) {
         int opcode = buffer.readUnsignedByte(307181691);
         if(0 == opcode) {
            return;
         }

         this.decodeOpcode(buffer, opcode, 269273917);
      }
   }

   @ObfuscatedName("u")
   public static ObjectDefinition getDefinition(int cacheId) {
      // A cache hit returns the shared instance, so changing its fields changes what every later
      // caller gets for this id.
      ObjectDefinition definition = (ObjectDefinition)definitionCache.lookup(cacheId);
      if(null != definition) {
         return definition;
      } else {
         // A null file still yields a definition with the constructor's defaults. That definition
         // is cached as well, so while it stays in the cache the id is not fetched from the
         // archive again.
         byte[] data = configArchive.getFile(13, cacheId, 1784494407);
         definition = new ObjectDefinition();
         // cacheKey holds cacheId in multiplied form; the model getters derive their modelCache
         // keys from it.
         definition.cacheKey = 544645801 * cacheId;
         if(null != data) {
            definition.decodeAll(new PacketBuffer(data), 567915679);
         }

         // Added only after decodeAll returns, so if decoding throws, nothing is cached for this
         // id.
         definitionCache.add(definition, cacheId);
         return definition;
      }
   }

   @ObfuscatedName("q")
   public static ObjectDefinition lookupDefinition(int cacheId) {
      // Same cache-then-archive path as getDefinition; only the value passed as decodeAll's check
      // differs.
      ObjectDefinition definition = (ObjectDefinition)definitionCache.lookup(cacheId);
      if(null != definition) {
         return definition;
      } else {
         byte[] data = configArchive.getFile(13, cacheId, 71232566);
         definition = new ObjectDefinition();
         definition.cacheKey = 544645801 * cacheId;
         if(null != data) {
            definition.decodeAll(new PacketBuffer(data), -1674887733);
         }

         definitionCache.add(definition, cacheId);
         return definition;
      }
   }

   ObjectDefinition() {
      // modelFileId keeps its default of 0 and all four arrays stay null, so a definition with no
      // decoded data applies no recolor or retexture.
      try {
         this.animationId = -118137839;
         this.lightAmbient = 2022467712;
         this.lightContrast = -1975720320;
         // A stored 0 reads back as 0 under any multiplier, so by default no rotation runs and
         // both resize offsets are just 64 and 850.
         this.rotation = 0;
         this.resizeX = 0;
         this.resizeY = 0;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ib.<init>(" + ')');
      }
   }

   @ObfuscatedName("n")
   public final AnimatedModel getModel(int frame) {
      // Returns null only when ModelData.load gives null for modelFileId. Otherwise it returns a
      // copy or an animated version of the cached lit model.
      AnimatedModel model = (AnimatedModel)modelCache.lookup(1927195665 * this.cacheKey);
      if(model == null) {
         ModelData source = ModelData.load(modelArchive, modelFileId * 1890309405, 0);
         if(null == source) {
            return null;
         }

         // Recolors and retextures go to the source before light. The cached model already
         // carries them, so a cache hit does not apply them again.
         if(null != this.recolorFrom) {
            for(int index = 0; index < this.recolorFrom.length; ++index) {
               source.recolor(this.recolorFrom[index], this.recolorTo[index]);
            }
         }

         if(null != this.retextureFrom) {
            for(int index = 0; index < this.retextureFrom.length; ++index) {
               source.retexture(this.retextureFrom[index], this.retextureTo[index]);
            }
         }

         // The first two light arguments are the read-back resize values plus 64 and 850.
         // modelCache stores the lit model, not the ModelData.
         model = source.light(1542992710 * this.resizeX + 64, 850 + 1462355847 * this.resizeY, -349635256, 933460446, -30);
         modelCache.add(model, -1746768500 * this.cacheKey);
      }

      // Scaling and rotation act on result. The cached model is handed only to composeA or
      // copy and is never scaled or rotated in this method.
      AnimatedModel result;
      // With frame equal to -1, the animation id is ignored and the model is only copied.
      if(this.animationId * 1141259583 != -1 && frame != -1) {
         result = EntityOrder.loadDefinition(-1738740977 * this.animationId, -287903114).composeA(model, frame, -1433585529);
      } else {
         result = model.derive(true);
      }

      if(this.lightAmbient * 1015033562 != 128 || -1688240132 != this.lightContrast * -998215052) {
         result.scale(this.lightAmbient * -1309482702, -3859707 * this.lightContrast, -49478644 * this.lightAmbient);
      }

      if(0 != -334570472 * this.rotation) {
         if(this.rotation * 1793069157 == 364037863) {
            result.rotateQuarter();
         }

         // A read-back rotation of 180 gives two quarter turns.
         if(1793069157 * this.rotation == 180) {
            result.rotateQuarter();
            result.rotateQuarter();
         }

         if(2049421925 * this.rotation == 841410406) {
            result.rotateQuarter();
            result.rotateQuarter();
            result.rotateQuarter();
         }
      }

      return result;
   }

   // check must stay below 34826602; otherwise the method throws
   @ObfuscatedName("l")
   public final AnimatedModel getModelForAnim(int frame, int check) {
      // Same build as getModel, but the modelCache lookup and add both use the multiplier
      // -222748263. A model stored here is therefore found under the same key on the next call.
      try {
         AnimatedModel model = (AnimatedModel)modelCache.lookup(-222748263 * this.cacheKey);
         if(model == null) {
            ModelData source = ModelData.load(modelArchive, modelFileId * 1890309405, 0);
            if(null == source) {
               if(check < 34826602) {
                  return null;
               }

               throw new IllegalStateException();
            }

            if(null != this.recolorFrom) {
               for(int index = 0; index < this.recolorFrom.length; ++index) {
                  if(check >= 34826602) {
                     throw new IllegalStateException();
                  }

                  source.recolor(this.recolorFrom[index], this.recolorTo[index]);
               }
            }

            if(null != this.retextureFrom) {
               if(check >= 34826602) {
                  throw new IllegalStateException();
               }

               for(int index = 0; index < this.retextureFrom.length; ++index) {
                  if(check >= 34826602) {
                     throw new IllegalStateException();
                  }

                  source.retexture(this.retextureFrom[index], this.retextureTo[index]);
               }
            }

            model = source.light(1287651757 * this.resizeX + 64, 850 + 1462355847 * this.resizeY, -30, -50, -30);
            modelCache.add(model, -222748263 * this.cacheKey);
         }

         AnimatedModel result;
         // Composition needs both a read-back animation id other than -1 and a frame other than
         // -1; if either is -1, the code falls back to derive(true).
         if(this.animationId * -1738740977 != -1) {
            if(check >= 34826602) {
               throw new IllegalStateException();
            }

            if(frame != -1) {
               if(check >= 34826602) {
                  throw new IllegalStateException();
               }

               result = EntityOrder.loadDefinition(-1738740977 * this.animationId, -1950684669).composeA(model, frame, -1433585529);
            } else {
               result = model.derive(true);
            }
         } else {
            result = model.derive(true);
         }

         // Scaling runs unless both read-back values are 128. For example, 128 and 100 scales,
         // while 128 and 128 does not.
         if(this.lightAmbient * -1496956879 == 128) {
            if(check >= 34826602) {
               throw new IllegalStateException();
            }

            if(128 != this.lightContrast * -3859707) {
               if(check >= 34826602) {
                  throw new IllegalStateException();
               }

               // The first and third scale arguments both come from lightAmbient; the middle one
               // comes from lightContrast.
               result.scale(this.lightAmbient * -1496956879, -3859707 * this.lightContrast, -1496956879 * this.lightAmbient);
            }
         } else {
            result.scale(this.lightAmbient * -1496956879, -3859707 * this.lightContrast, -1496956879 * this.lightAmbient);
         }

         // Only 90, 180 and 270 turn the model, by one, two and three quarter turns. Any other
         // non-zero value leaves it unrotated.
         if(0 != 1793069157 * this.rotation) {
            if(check >= 34826602) {
               throw new IllegalStateException();
            }

            if(this.rotation * 1793069157 == 90) {
               if(check >= 34826602) {
                  throw new IllegalStateException();
               }

               result.rotateQuarter();
            }

            if(1793069157 * this.rotation == 180) {
               if(check >= 34826602) {
                  throw new IllegalStateException();
               }

               result.rotateQuarter();
               result.rotateQuarter();
            }

            if(1793069157 * this.rotation == 270) {
               if(check >= 34826602) {
                  throw new IllegalStateException();
               }

               result.rotateQuarter();
               result.rotateQuarter();
               result.rotateQuarter();
            }
         }

         return result;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ib.l(" + ')');
      }
   }

   @ObfuscatedName("f")
   public final AnimatedModel getModelAlt(int frame) {
      // Same pipeline as getModelForAnim without the check argument or error wrapping. A missing
      // ModelData still makes it return null.
      AnimatedModel model = (AnimatedModel)modelCache.lookup(-222748263 * this.cacheKey);
      if(model == null) {
         ModelData source = ModelData.load(modelArchive, modelFileId * -1236235825, 0);
         if(null == source) {
            return null;
         }

         if(null != this.recolorFrom) {
            for(int index = 0; index < this.recolorFrom.length; ++index) {
               source.recolor(this.recolorFrom[index], this.recolorTo[index]);
            }
         }

         if(null != this.retextureFrom) {
            for(int index = 0; index < this.retextureFrom.length; ++index) {
               source.retexture(this.retextureFrom[index], this.retextureTo[index]);
            }
         }

         model = source.light(1287651757 * this.resizeX + 1905846697, 850 + 1462355847 * this.resizeY, -1370852320, -50, -30);
         modelCache.add(model, -222748263 * this.cacheKey);
      }

      AnimatedModel result;
      if(this.animationId * -1738740977 != -1 && frame != -1) {
         result = EntityOrder.loadDefinition(-597665578 * this.animationId, -206785312).composeA(model, frame, -1433585529);
      } else {
         result = model.derive(true);
      }

      if(this.lightAmbient * -1496956879 != 128 || 128 != this.lightContrast * -3859707) {
         result.scale(this.lightAmbient * 978017405, 1754281736 * this.lightContrast, 1922963801 * this.lightAmbient);
      }

      if(0 != 1793069157 * this.rotation) {
         if(this.rotation * -715792428 == 90) {
            result.rotateQuarter();
         }

         if(1793069157 * this.rotation == 180) {
            result.rotateQuarter();
            result.rotateQuarter();
         }

         if(1793069157 * this.rotation == 270) {
            result.rotateQuarter();
            result.rotateQuarter();
            result.rotateQuarter();
         }
      }

      return result;
   }

   /**
    * Definitions keyed by the raw cacheId passed to getDefinition or lookupDefinition; the cache
    * is created with 64.
    */
   @ObfuscatedName("s")
   public static LruCache definitionCache = new LruCache(64);
   /**
    * Paired by index with recolorTo; stays null until opcode 40 is decoded.
    */
   @ObfuscatedName("i")
   short[] recolorFrom;
   /**
    * Paired by index with retextureTo; stays null until opcode 41 is decoded.
    */
   @ObfuscatedName("e")
   short[] retextureFrom;
   /**
    * Source of definition files. It must be assigned before the first cache miss, because both
    * lookups call getFile on it.
    */
   @ObfuscatedName("z")
   public static ResourceArchive configArchive;
   /**
    * Set once when the definition is built, from the id it was loaded under.
    */
   @ObfuscatedName("u")
   int cacheKey;
   /**
    * Read back through a multiplier to choose the ModelData file in modelArchive.
    */
   @ObfuscatedName("q")
   int modelFileId;
   @ObfuscatedName("x")
   short[] recolorTo;
   @ObfuscatedName("p")
   short[] retextureTo;
   /**
    * When the read-back value is -1, the getters skip composition and only copy the model.
    */
   @ObfuscatedName("k")
   public int animationId;
   @ObfuscatedName("b")
   int lightAmbient;
   @ObfuscatedName("n")
   int lightContrast;
   /**
    * A read-back value of 90, 180 or 270 selects the number of quarter turns in the getters.
    */
   @ObfuscatedName("f")
   int rotation;
   /**
    * Read back and added to 64 to form light's first argument.
    */
   @ObfuscatedName("g")
   int resizeX;
   /**
    * Read back and added to 850 to form light's second argument.
    */
   @ObfuscatedName("m")
   int resizeY;
   /**
    * Lit models shared by every definition and keyed from cacheKey; the cache is created with 30.
    * The getters hand out copies or composed models built from an entry, never the entry itself.
    */
   @ObfuscatedName("l_2")
   public static LruCache modelCache = new LruCache(30);
   /**
    * Source of ModelData files for the model getters.
    */
   @ObfuscatedName("w")
   public static ResourceArchive modelArchive;
}
