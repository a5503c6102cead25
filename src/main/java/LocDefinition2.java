// Numeric fields are stored multiplied by fixed constants and are decoded again at every use.
public class LocDefinition2 extends ChainedNode {

   /**
    * Archive that getDefinition and getDefinitionByIndex read raw definition bytes from, one file
    * per id; it must be assigned before either lookup runs.
    */
   public static ResourceArchive indexStore;
   /**
    * Starts as Strings.defaultName from the constructor and is replaced only when the data carries
    * opcode 2.
    */
   public String name;
   /**
    * Model ids from opcode 1, loaded and merged by buildRenderable, getRenderable and
    * getRenderableScaled; it stays null if the data has no opcode 1.
    */
   int[] modelIds;
   /**
    * Model ids from opcode 60, loaded and merged by buildModel and its sibling builders; when null
    * those builders return null.
    */
   int[] alternateModelIds;
   /**
    * Recolor sources, paired by index with recolorTo; opcode 40 allocates both arrays with the
    * same count, so loops bounded by recolorFrom.length can index recolorTo safely.
    */
   short[] recolorFrom;
   short[] recolorTo;
   /**
    * Texture sources, paired by index with textureTo; opcode 41 allocates both with one count,
    * just as opcode 40 does for recolors.
    */
   short[] textureFrom;
   short[] textureTo;
   public boolean isHollow;
   public boolean solid;
   /**
    * Stored encoded, like the other numeric fields; opcode 14 sets it, and opcode 17 sets it again
    * together with the three offsets, so the later of the two in the data wins.
    */
   public int sizeX;
   public int sizeY;
   public boolean castsShadow;
   public int mapSceneId;
   public int offsetY;
   public int offsetZ;
   /**
    * Five slots, one per opcode 30 to 34; a null slot means no text for that position, either
    * because it was never sent or because it matched Strings.hiddenOption.
    */
   public String[] actions;
   /**
    * Read by opcodes 106 and 118; when it holds a set value, resolveVarbit and the presence checks
    * take the index from VarbitReader and ignore varpId entirely.
    */
   int varbitId;
   /**
    * Consulted only when varbitId is unset; its decoded value indexes VarpStore.values directly,
    * with no bounds check in this class.
    */
   int varpId;
   public int offsetX;
   public int animationId;
   public boolean hasMinimapIcon;
   public int brightness;
   /**
    * Decoded scale for both the x and z axes in buildRenderable; modelScaleY supplies the y axis,
    * and scaling is skipped when both decode to 128.
    */
   int modelScaleX;
   int modelScaleY;
   /**
    * Non-null only after opcode 106 or 118; holds the variant ids plus one trailing default slot,
    * and while it is set every model builder and presence check works through the variant it
    * selects.
    */
   public int[] multiLocIds;
   /**
    * Stored encoded by getDefinition; buildRenderable decodes it to key the lit model in
    * modelCache.
    */
   public int definitionId;
   /**
    * Key/value table built by opcode 249; it stays null until then, and every getParam and
    * getLocal accessor reads from it with a caller-supplied default.
    */
   NodeHashTable parameters;
   public int ambientLight;
   public int modelHeight;
   public boolean mirrored;
   public int rotation;
   /**
    * Signed byte from opcode 100, decoded and added to 64 to form the first lighting argument in
    * buildRenderable.
    */
   int lightIntensity;
   /**
    * Signed byte from opcode 101, decoded and added to 850 to form the second lighting argument in
    * buildRenderable.
    */
   int lightColor;
   /**
    * Source of model files; every builder asks fileReady for each id before calling
    * ModelData.load, so loading starts only once all parts are available.
    */
   public static ResourceArchive modelArchive;
   /**
    * Shared by getDefinition and getDefinitionByIndex and keyed by id, so both return the same
    * cached object for an id once either has built it.
    */
   public static LruCache definitionCache = new LruCache(64);
   /**
    * Holds one lit AnimatedModel per definition, keyed from definitionId; all three renderable
    * builders read and fill it, so the first one to succeed supplies the base model for the
    * others.
    */
   public static LruCache modelCache = new LruCache(50);


   /**
    * Sets the defaults every definition starts from; any opcode missing from the data leaves its
    * field at these values, and a definition with no data at all keeps them all.
    */
   LocDefinition2() {
      try {
         this.name = Strings.defaultName;
         this.rotation = -900592695;
         this.animationId = -8522429;
         this.modelHeight = 580370023;
         this.sizeY = 18032927;
         this.sizeX = 1019331335;
         this.offsetX = -711737041;
         this.offsetY = 1120221369;
         this.offsetZ = 2122593349;
         // Allocated at five entries up front so opcodes 30 to 34 can write a slot directly
         // without growing the array.
         this.actions = new String[5];
         this.solid = true;
         this.ambientLight = 980009863;
         this.modelScaleX = 255911808;
         this.modelScaleY = -1066039168;
         this.mirrored = false;
         this.lightIntensity = 0;
         this.lightColor = 0;
         this.mapSceneId = -1017188587;
         this.brightness = 1433978400;
         this.varbitId = -2046186365;
         this.varpId = -641643231;
         this.castsShadow = true;
         this.hasMinimapIcon = true;
         this.isHollow = false;
      } catch(RuntimeException e) {
         // Any RuntimeException is rethrown through SoundMixer.wrapError with a tag naming this
         // method; the other wrapped methods follow the same pattern with their own tags.
         throw SoundMixer.wrapError(e, new StringBuilder().append("jq.<init>(").append(')').toString());
      }
   }

   /**
    * Looks up cmp in parameters through TableReader and falls back to dflt; what happens while
    * parameters is still null is left to TableReader.
    */
   public int getParamIntA(int cmp, int dflt) {
      return TableReader.getIntValue(this.parameters, cmp, dflt);
   }

   /**
    * Same lookup as getParamIntA, with identical arguments passed to TableReader.getIntValue.
    */
   public int getParamIntAlt(int cmp, int dflt) {
      return TableReader.getIntValue(this.parameters, cmp, dflt);
   }

   /**
    * Reads one opcode byte at a time and dispatches it until a zero byte ends the record. It
    * passes a check value below the guard threshold, so no guard fires. Unlike decodeOpcodes, it
    * does not wrap errors.
    */
   void decode(PacketBuffer buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(1603915204);
         if(opcode == 0) {
            return;
         }

         this.decodeOpcode(buffer, opcode, -602942353);
      }
   }

   // The check argument is an integrity guard; normal callers never pass values that trigger it.
   void decodeOpcode(PacketBuffer buffer, int opcode, int check) {
      try {
         // Opcode 1: one count byte, then that many unsigned shorts. A count of 0 leaves an empty
         // array rather than null, and buildRenderable then merges zero parts.
         if(1 == opcode) {
            if(check >= 318561809) {
               return;
            }
            // The count is an unsigned byte, so at most 255 model ids can be listed.
            int count = buffer.readUnsignedByte(1469303466);
            this.modelIds = new int[count];

            for(int index = 0; index < count; ++index) {
               this.modelIds[index] = buffer.readUnsignedShort(1084016458);
            }
         } else if(opcode == 2) {
            if(check >= 318561809) {
               throw new IllegalStateException();
            }
            // Opcode 2 replaces the constructor's default name with the string from the buffer.
            this.name = buffer.readString(-2008755256);
         } else if(opcode == 12) {
            if(check >= 318561809) {
               return;
            }
            // Opcode 12 reads a single unsigned byte, so the raw rotation ranges over 0 to 255
            // before encoding.
            this.rotation = buffer.readUnsignedByte(267234790) * -900592695;
         } else if(13 == opcode) {
            this.animationId = buffer.readUnsignedShort(1084016458) * 8522429;
         } else if(14 == opcode) {
            this.sizeX = buffer.readUnsignedShort(1084016458) * -1019331335;
         } else if(opcode == 15) {
            if(check >= 318561809) {
               throw new IllegalStateException();
            }
            this.modelHeight = buffer.readUnsignedShort(1084016458) * -580370023;
         } else if(16 == opcode) {
            if(check >= 318561809) {
               return;
            }
            this.sizeY = buffer.readUnsignedShort(1084016458) * -18032927;
         } else if(opcode == 17) {
            if(check >= 318561809) {
               return;
            }
            this.sizeX = buffer.readUnsignedShort(1084016458) * -1019331335;
            this.offsetX = buffer.readUnsignedShort(1084016458) * 711737041;
            this.offsetY = buffer.readUnsignedShort(1084016458) * -1120221369;
            this.offsetZ = buffer.readUnsignedShort(1084016458) * -2122593349;
         } else if(opcode >= 30 && opcode < 35) {
            if(check >= 318561809) {
               throw new IllegalStateException();
            }
            this.actions[opcode - 30] = buffer.readString(-822215335);
            if(this.actions[opcode - 30].equalsIgnoreCase(Strings.hiddenOption)) {
               if(check >= 318561809) {
                  throw new IllegalStateException();
               }
               this.actions[opcode - 30] = null;
            }
         } else if(40 == opcode) {
            if(check >= 318561809) {
               throw new IllegalStateException();
            }
            int count = buffer.readUnsignedByte(-607106872);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];

            for(int index = 0; index < count; ++index) {
               this.recolorFrom[index] = (short)buffer.readUnsignedShort(1084016458);
               this.recolorTo[index] = (short)buffer.readUnsignedShort(1084016458);
            }
         } else if(41 == opcode) {
            if(check >= 318561809) {
               throw new IllegalStateException();
            }
            int count = buffer.readUnsignedByte(1455894455);
            this.textureFrom = new short[count];
            this.textureTo = new short[count];

            for(int index = 0; index < count; ++index) {
               if(check >= 318561809) {
                  throw new IllegalStateException();
               }
               this.textureFrom[index] = (short)buffer.readUnsignedShort(1084016458);
               this.textureTo[index] = (short)buffer.readUnsignedShort(1084016458);
            }
         } else if(opcode == 60) {
            if(check >= 318561809) {
               throw new IllegalStateException();
            }
            int count = buffer.readUnsignedByte(-942333750);
            this.alternateModelIds = new int[count];

            for(int index = 0; index < count; ++index) {
               if(check >= 318561809) {
                  throw new IllegalStateException();
               }
               this.alternateModelIds[index] = buffer.readUnsignedShort(1084016458);
            }
         } else if(opcode == 93) {
            if(check >= 318561809) {
               return;
            }
            this.solid = false;
         } else if(opcode == 95) {
            if(check >= 318561809) {
               throw new IllegalStateException();
            }
            this.ambientLight = buffer.readUnsignedShort(1084016458) * -980009863;
         } else if(97 == opcode) {
            this.modelScaleX = buffer.readUnsignedShort(1084016458) * 303989199;
         } else if(98 == opcode) {
            if(check >= 318561809) {
               throw new IllegalStateException();
            }
            this.modelScaleY = buffer.readUnsignedShort(1084016458) * 1098967825;
         } else if(opcode == 99) {
            if(check >= 318561809) {
               throw new IllegalStateException();
            }
            // Opcode 99 carries no payload and only sets mirrored.
            this.mirrored = true;
         } else if(100 == opcode) {
            if(check >= 318561809) {
               throw new IllegalStateException();
            }
            // Opcode 100 reads a signed byte, so the raw value lies between -128 and 127 before
            // encoding.
            this.lightIntensity = buffer.readByte(1266151619) * -790946601;
         } else if(opcode == 101) {
            this.lightColor = buffer.readByte(67793765) * -1270266063;
         } else if(102 == opcode) {
            if(check >= 318561809) {
               throw new IllegalStateException();
            }
            this.mapSceneId = buffer.readUnsignedShort(1084016458) * 1017188587;
         } else if(103 == opcode) {
            if(check >= 318561809) {
               throw new IllegalStateException();
            }
            this.brightness = buffer.readUnsignedShort(1084016458) * 850118193;
         } else {
            if(106 != opcode) {
               if(check >= 318561809) {
                  throw new IllegalStateException();
               }
               if(opcode != 118) {
                  if(opcode == 107) {
                     // Opcodes 107, 109 and 111 are payload-free flags and return straight away.
                     this.castsShadow = false;
                     return;
                  }
                  if(opcode == 109) {
                     if(check >= 318561809) {
                        throw new IllegalStateException();
                     }
                     this.hasMinimapIcon = false;
                     return;
                  }
                  if(opcode == 111) {
                     this.isHollow = true;
                     return;
                  }
                  if(249 == opcode) {
                     if(check >= 318561809) {
                        return;
                     }
                     // Opcode 249 hands the current parameters table to TableReader.readValueTable
                     // and keeps whatever table it returns.
                     this.parameters = TableReader.readValueTable(buffer, this.parameters);
                  }
                  return;
               }
            }

            // Varbit id first, then varp id, each an unsigned short. The raw value 65535 marks
            // "none" and resets the field to the constructor's default.
            this.varbitId = buffer.readUnsignedShort(1084016458) * 2046186365;
            if(65535 == this.varbitId * 1305673173) {
               if(check >= 318561809) {
                  throw new IllegalStateException();
               }
               this.varbitId = -2046186365;
            }

            this.varpId = buffer.readUnsignedShort(1084016458) * 641643231;
            if(65535 == this.varpId * -332297953) {
               if(check >= 318561809) {
                  throw new IllegalStateException();
               }
               this.varpId = -641643231;
            }

            // Only opcode 118 carries an explicit default variant id; for opcode 106 the default
            // stays -1, so an out-of-range selection resolves to no definition.
            int defaultLocId = -1;
            if(118 == opcode) {
               defaultLocId = buffer.readUnsignedShort(1084016458);
               if(defaultLocId == 65535) {
                  if(check >= 318561809) {
                     throw new IllegalStateException();
                  }
                  defaultLocId = -1;
               }
            }

            // The byte is the last valid index, not a count. For example, lastIndex 2 reads three
            // shorts into [0..2] and puts the default in [3], giving an array of length 4.
            int lastIndex = buffer.readUnsignedByte(-594289218);
            this.multiLocIds = new int[lastIndex + 2];

            for(int index = 0; index <= lastIndex; ++index) {
               this.multiLocIds[index] = buffer.readUnsignedShort(1084016458);
               // Unsigned shorts cannot hold -1, so 65535 is translated into -1, the value the
               // resolvers treat as "no variant".
               if(65535 == this.multiLocIds[index]) {
                  if(check >= 318561809) {
                     throw new IllegalStateException();
                  }
                  this.multiLocIds[index] = -1;
               }
            }

            // The default always occupies the final slot, and every resolver falls back to this
            // slot when the selected index is out of range.
            this.multiLocIds[lastIndex + 1] = defaultLocId;
         }
      } catch(RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("jq.l(").append(')').toString());
      }
   }

   /**
    * Applies the same opcode table as decodeOpcode, with the same payload layouts and defaults,
    * but without the check argument or error wrapping.
    */
   void readOpcode(PacketBuffer buffer, int opcode) {
      if(1 == opcode) {
         int count = buffer.readUnsignedByte(-1074232262);
         this.modelIds = new int[count];

         for(int index = 0; index < count; ++index) {
            this.modelIds[index] = buffer.readUnsignedShort(1084016458);
         }
      } else if(opcode == 2) {
         this.name = buffer.readString(-1152747534);
      } else if(opcode == 12) {
         this.rotation = buffer.readUnsignedByte(1342505856) * -900592695;
      } else if(13 == opcode) {
         this.animationId = buffer.readUnsignedShort(1084016458) * 8522429;
      } else if(14 == opcode) {
         this.sizeX = buffer.readUnsignedShort(1084016458) * -1019331335;
      } else if(opcode == 15) {
         this.modelHeight = buffer.readUnsignedShort(1084016458) * -580370023;
      } else if(16 == opcode) {
         this.sizeY = buffer.readUnsignedShort(1084016458) * -18032927;
      } else if(opcode == 17) {
         this.sizeX = buffer.readUnsignedShort(1084016458) * -1019331335;
         this.offsetX = buffer.readUnsignedShort(1084016458) * 711737041;
         this.offsetY = buffer.readUnsignedShort(1084016458) * -1120221369;
         this.offsetZ = buffer.readUnsignedShort(1084016458) * -2122593349;
      } else if(opcode >= 30 && opcode < 35) {
         this.actions[opcode - 30] = buffer.readString(-1024325986);
         if(this.actions[opcode - 30].equalsIgnoreCase(Strings.hiddenOption)) {
            this.actions[opcode - 30] = null;
         }
      } else if(40 == opcode) {
         int count = buffer.readUnsignedByte(-8658940);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.recolorFrom[index] = (short)buffer.readUnsignedShort(1084016458);
            this.recolorTo[index] = (short)buffer.readUnsignedShort(1084016458);
         }
      } else if(41 == opcode) {
         int count = buffer.readUnsignedByte(-1900953691);
         this.textureFrom = new short[count];
         this.textureTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.textureFrom[index] = (short)buffer.readUnsignedShort(1084016458);
            this.textureTo[index] = (short)buffer.readUnsignedShort(1084016458);
         }
      } else if(opcode == 60) {
         int count = buffer.readUnsignedByte(-1512751753);
         this.alternateModelIds = new int[count];

         for(int index = 0; index < count; ++index) {
            this.alternateModelIds[index] = buffer.readUnsignedShort(1084016458);
         }
      } else if(opcode == 93) {
         this.solid = false;
      } else if(opcode == 95) {
         this.ambientLight = buffer.readUnsignedShort(1084016458) * -980009863;
      } else if(97 == opcode) {
         this.modelScaleX = buffer.readUnsignedShort(1084016458) * 303989199;
      } else if(98 == opcode) {
         this.modelScaleY = buffer.readUnsignedShort(1084016458) * 1098967825;
      } else if(opcode == 99) {
         this.mirrored = true;
      } else if(100 == opcode) {
         this.lightIntensity = buffer.readByte(1929970116) * -790946601;
      } else if(opcode == 101) {
         this.lightColor = buffer.readByte(-1017680385) * -1270266063;
      } else if(102 == opcode) {
         this.mapSceneId = buffer.readUnsignedShort(1084016458) * 1017188587;
      } else if(103 == opcode) {
         this.brightness = buffer.readUnsignedShort(1084016458) * 850118193;
      } else if(106 != opcode && opcode != 118) {
         if(opcode == 107) {
            this.castsShadow = false;
         } else if(opcode == 109) {
            this.hasMinimapIcon = false;
         } else if(opcode == 111) {
            this.isHollow = true;
         } else if(249 == opcode) {
            this.parameters = TableReader.readValueTable(buffer, this.parameters);
         }
      } else {
         // Same varbit and varp handling as in decodeOpcode: 65535 restores the constructor
         // default.
         this.varbitId = buffer.readUnsignedShort(1084016458) * 2046186365;
         if(65535 == this.varbitId * 1305673173) {
            this.varbitId = -2046186365;
         }

         this.varpId = buffer.readUnsignedShort(1084016458) * 641643231;
         if(65535 == this.varpId * -332297953) {
            this.varpId = -641643231;
         }

         int defaultLocId = -1;
         if(118 == opcode) {
            defaultLocId = buffer.readUnsignedShort(1084016458);
            if(defaultLocId == 65535) {
               defaultLocId = -1;
            }
         }

         // Array length is lastIndex + 2, leaving room for the trailing default written after the
         // loop.
         int lastIndex = buffer.readUnsignedByte(-802820867);
         this.multiLocIds = new int[lastIndex + 2];

         for(int index = 0; index <= lastIndex; ++index) {
            this.multiLocIds[index] = buffer.readUnsignedShort(1084016458);
            if(65535 == this.multiLocIds[index]) {
               this.multiLocIds[index] = -1;
            }
         }

         this.multiLocIds[lastIndex + 1] = defaultLocId;
      }
   }

   /**
    * A third copy of the opcode table, which gives identical results to readOpcode for every
    * opcode.
    */
   void parseOpcode(PacketBuffer buffer, int opcode) {
      if(1 == opcode) {
         int count = buffer.readUnsignedByte(456611534);
         this.modelIds = new int[count];

         for(int index = 0; index < count; ++index) {
            this.modelIds[index] = buffer.readUnsignedShort(1084016458);
         }
      } else if(opcode == 2) {
         this.name = buffer.readString(-1778468844);
      } else if(opcode == 12) {
         this.rotation = buffer.readUnsignedByte(933146611) * -900592695;
      } else if(13 == opcode) {
         this.animationId = buffer.readUnsignedShort(1084016458) * 8522429;
      } else if(14 == opcode) {
         this.sizeX = buffer.readUnsignedShort(1084016458) * -1019331335;
      } else if(opcode == 15) {
         this.modelHeight = buffer.readUnsignedShort(1084016458) * -580370023;
      } else if(16 == opcode) {
         this.sizeY = buffer.readUnsignedShort(1084016458) * -18032927;
      } else if(opcode == 17) {
         this.sizeX = buffer.readUnsignedShort(1084016458) * -1019331335;
         this.offsetX = buffer.readUnsignedShort(1084016458) * 711737041;
         this.offsetY = buffer.readUnsignedShort(1084016458) * -1120221369;
         this.offsetZ = buffer.readUnsignedShort(1084016458) * -2122593349;
      } else if(opcode >= 30 && opcode < 35) {
         this.actions[opcode - 30] = buffer.readString(-1143672628);
         if(this.actions[opcode - 30].equalsIgnoreCase(Strings.hiddenOption)) {
            this.actions[opcode - 30] = null;
         }
      } else if(40 == opcode) {
         int count = buffer.readUnsignedByte(249292202);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.recolorFrom[index] = (short)buffer.readUnsignedShort(1084016458);
            this.recolorTo[index] = (short)buffer.readUnsignedShort(1084016458);
         }
      } else if(41 == opcode) {
         int count = buffer.readUnsignedByte(-76931298);
         this.textureFrom = new short[count];
         this.textureTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.textureFrom[index] = (short)buffer.readUnsignedShort(1084016458);
            this.textureTo[index] = (short)buffer.readUnsignedShort(1084016458);
         }
      } else if(opcode == 60) {
         int count = buffer.readUnsignedByte(-179779868);
         this.alternateModelIds = new int[count];

         for(int index = 0; index < count; ++index) {
            this.alternateModelIds[index] = buffer.readUnsignedShort(1084016458);
         }
      } else if(opcode == 93) {
         this.solid = false;
      } else if(opcode == 95) {
         this.ambientLight = buffer.readUnsignedShort(1084016458) * -980009863;
      } else if(97 == opcode) {
         this.modelScaleX = buffer.readUnsignedShort(1084016458) * 303989199;
      } else if(98 == opcode) {
         this.modelScaleY = buffer.readUnsignedShort(1084016458) * 1098967825;
      } else if(opcode == 99) {
         this.mirrored = true;
      } else if(100 == opcode) {
         this.lightIntensity = buffer.readByte(1568868999) * -790946601;
      } else if(opcode == 101) {
         this.lightColor = buffer.readByte(-129722973) * -1270266063;
      } else if(102 == opcode) {
         this.mapSceneId = buffer.readUnsignedShort(1084016458) * 1017188587;
      } else if(103 == opcode) {
         this.brightness = buffer.readUnsignedShort(1084016458) * 850118193;
      } else if(106 != opcode && opcode != 118) {
         if(opcode == 107) {
            this.castsShadow = false;
         } else if(opcode == 109) {
            this.hasMinimapIcon = false;
         } else if(opcode == 111) {
            this.isHollow = true;
         } else if(249 == opcode) {
            this.parameters = TableReader.readValueTable(buffer, this.parameters);
         }
      } else {
         this.varbitId = buffer.readUnsignedShort(1084016458) * 2046186365;
         if(65535 == this.varbitId * 1305673173) {
            this.varbitId = -2046186365;
         }

         this.varpId = buffer.readUnsignedShort(1084016458) * 641643231;
         if(65535 == this.varpId * -332297953) {
            this.varpId = -641643231;
         }

         int defaultLocId = -1;
         if(118 == opcode) {
            defaultLocId = buffer.readUnsignedShort(1084016458);
            if(defaultLocId == 65535) {
               defaultLocId = -1;
            }
         }

         // As elsewhere, lastIndex is an index; lastIndex 0 reads one variant and still reserves
         // the default slot, giving length 2.
         int lastIndex = buffer.readUnsignedByte(1704519542);
         this.multiLocIds = new int[lastIndex + 2];

         for(int index = 0; index <= lastIndex; ++index) {
            this.multiLocIds[index] = buffer.readUnsignedShort(1084016458);
            if(65535 == this.multiLocIds[index]) {
               this.multiLocIds[index] = -1;
            }
         }

         this.multiLocIds[lastIndex + 1] = defaultLocId;
      }
   }

   /**
    * A fourth copy of the opcode table with the same layouts as decodeOpcode; none of these copies
    * is used by decode or decodeOpcodes.
    */
   void applyOpcode(PacketBuffer buffer, int opcode) {
      if(1 == opcode) {
         int count = buffer.readUnsignedByte(992447927);
         this.modelIds = new int[count];

         for(int index = 0; index < count; ++index) {
            this.modelIds[index] = buffer.readUnsignedShort(1084016458);
         }
      } else if(opcode == 2) {
         this.name = buffer.readString(-1597356773);
      } else if(opcode == 12) {
         this.rotation = buffer.readUnsignedByte(1463963989) * -900592695;
      } else if(13 == opcode) {
         this.animationId = buffer.readUnsignedShort(1084016458) * 8522429;
      } else if(14 == opcode) {
         this.sizeX = buffer.readUnsignedShort(1084016458) * -1019331335;
      } else if(opcode == 15) {
         this.modelHeight = buffer.readUnsignedShort(1084016458) * -580370023;
      } else if(16 == opcode) {
         this.sizeY = buffer.readUnsignedShort(1084016458) * -18032927;
      } else if(opcode == 17) {
         this.sizeX = buffer.readUnsignedShort(1084016458) * -1019331335;
         this.offsetX = buffer.readUnsignedShort(1084016458) * 711737041;
         this.offsetY = buffer.readUnsignedShort(1084016458) * -1120221369;
         this.offsetZ = buffer.readUnsignedShort(1084016458) * -2122593349;
      } else if(opcode >= 30 && opcode < 35) {
         this.actions[opcode - 30] = buffer.readString(-1286412746);
         if(this.actions[opcode - 30].equalsIgnoreCase(Strings.hiddenOption)) {
            this.actions[opcode - 30] = null;
         }
      } else if(40 == opcode) {
         int count = buffer.readUnsignedByte(676681204);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.recolorFrom[index] = (short)buffer.readUnsignedShort(1084016458);
            this.recolorTo[index] = (short)buffer.readUnsignedShort(1084016458);
         }
      } else if(41 == opcode) {
         int count = buffer.readUnsignedByte(-75733644);
         this.textureFrom = new short[count];
         this.textureTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.textureFrom[index] = (short)buffer.readUnsignedShort(1084016458);
            this.textureTo[index] = (short)buffer.readUnsignedShort(1084016458);
         }
      } else if(opcode == 60) {
         int count = buffer.readUnsignedByte(-945599885);
         this.alternateModelIds = new int[count];

         for(int index = 0; index < count; ++index) {
            this.alternateModelIds[index] = buffer.readUnsignedShort(1084016458);
         }
      } else if(opcode == 93) {
         this.solid = false;
      } else if(opcode == 95) {
         this.ambientLight = buffer.readUnsignedShort(1084016458) * -980009863;
      } else if(97 == opcode) {
         this.modelScaleX = buffer.readUnsignedShort(1084016458) * 303989199;
      } else if(98 == opcode) {
         this.modelScaleY = buffer.readUnsignedShort(1084016458) * 1098967825;
      } else if(opcode == 99) {
         this.mirrored = true;
      } else if(100 == opcode) {
         this.lightIntensity = buffer.readByte(1453016651) * -790946601;
      } else if(opcode == 101) {
         this.lightColor = buffer.readByte(-863185662) * -1270266063;
      } else if(102 == opcode) {
         this.mapSceneId = buffer.readUnsignedShort(1084016458) * 1017188587;
      } else if(103 == opcode) {
         this.brightness = buffer.readUnsignedShort(1084016458) * 850118193;
      } else if(106 != opcode && opcode != 118) {
         if(opcode == 107) {
            this.castsShadow = false;
         } else if(opcode == 109) {
            this.hasMinimapIcon = false;
         } else if(opcode == 111) {
            this.isHollow = true;
         } else if(249 == opcode) {
            this.parameters = TableReader.readValueTable(buffer, this.parameters);
         }
      } else {
         this.varbitId = buffer.readUnsignedShort(1084016458) * 2046186365;
         if(65535 == this.varbitId * 1305673173) {
            this.varbitId = -2046186365;
         }

         this.varpId = buffer.readUnsignedShort(1084016458) * 641643231;
         if(65535 == this.varpId * -332297953) {
            this.varpId = -641643231;
         }

         int defaultLocId = -1;
         if(118 == opcode) {
            defaultLocId = buffer.readUnsignedShort(1084016458);
            if(defaultLocId == 65535) {
               defaultLocId = -1;
            }
         }

         int lastIndex = buffer.readUnsignedByte(-1132102654);
         this.multiLocIds = new int[lastIndex + 2];

         for(int index = 0; index <= lastIndex; ++index) {
            this.multiLocIds[index] = buffer.readUnsignedShort(1084016458);
            if(65535 == this.multiLocIds[index]) {
               this.multiLocIds[index] = -1;
            }
         }

         // The default slot is the fallback entry resolveVarbit uses for negative or too-large
         // indices.
         this.multiLocIds[lastIndex + 1] = defaultLocId;
      }
   }

   /**
    * Returns the string stored under cmp in parameters, or dflt if absent; the check byte is not
    * consulted.
    */
   public String getParamString(int cmp, String dflt, byte check) {
      try {
         return TableReader.getStringOrDefault(this.parameters, cmp, dflt);
      } catch(RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("jq.p(").append(')').toString());
      }
   }

   /**
    * Empty body; getDefinition calls it after decoding and before caching, so anything placed here
    * runs once per freshly built definition.
    */
   void reset(short check) {}

   /**
    * Returns the cached definition for id if present. Otherwise it builds one from indexStore's
    * bytes, decodes it, calls reset and caches it. Variant resolution calls back into this method
    * for the selected id.
    */
   public static LocDefinition2 getDefinition(int id) {
      LocDefinition2 definition = (LocDefinition2)definitionCache.lookup(id);
      if(null != definition) {
         return definition;
      } else {
         byte[] data = indexStore.getFile(9, id, 358066505);
         definition = new LocDefinition2();
         // definitionId is set before decoding and before the null check, so even a definition
         // with no data has a valid model cache key.
         definition.definitionId = id * 1610387463;
         // When the archive returns null, the definition keeps every constructor default and is
         // still cached, so repeat lookups for that id return the same default object.
         if(data != null) {
            definition.decodeOpcodes(new PacketBuffer(data), -969269716);
         }

         definition.reset((short)392);
         // The definition is cached only after decoding finishes, so a failed decode throws before
         // anything is added.
         definitionCache.add(definition, id);
         return definition;
      }
   }

   /**
    * Opcode loop used by both definition lookups: it reads bytes until the zero terminator and
    * wraps any RuntimeException with its own tag.
    */
   void decodeOpcodes(PacketBuffer buffer, int check) {
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte(-943962978);
            if(opcode == 0) {
               return;
            }

            this.decodeOpcode(buffer, opcode, -1656965495);
         }
      } catch(RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("jq.s(").append(')').toString());
      }
   }

   /**
    * Follows the same steps as getDefinition and fills the same definitionCache, so the two
    * lookups can be used interchangeably for a given id.
    */
   public static LocDefinition2 getDefinitionByIndex(int id) {
      LocDefinition2 definition = (LocDefinition2)definitionCache.lookup(id);
      if(null != definition) {
         return definition;
      } else {
         byte[] data = indexStore.getFile(9, id, 1593196770);
         definition = new LocDefinition2();
         definition.definitionId = id * 1610387463;
         if(data != null) {
            definition.decodeOpcodes(new PacketBuffer(data), 258330352);
         }

         definition.reset((short)392);
         definitionCache.add(definition, id);
         return definition;
      }
   }

   /**
    * Empty hook; nothing in this class calls it.
    */
   void onLoadComplete() {}

   void onUnload() {}

   /**
    * Looks up a string parameter by cmp, returning dflt when the table has no entry.
    */
   public String getLocalString(int cmp, String dflt) {
      return TableReader.getStringOrDefault(this.parameters, cmp, dflt);
   }

   /**
    * Builds an unlit model from alternateModelIds. A multi-variant definition delegates to the
    * selected variant, and with no selection the result is null. Otherwise it returns null until
    * every id is ready, then loads, merges, recolors and retextures the parts. The result is not
    * cached.
    */
   public final ModelData buildModel(byte check) {
      try {
         if(null != this.multiLocIds) {
            if(check >= 1) {
               throw new IllegalStateException();
            }
            // Recursion ends at the resolved definition unless that definition also has
            // multiLocIds, in which case resolution repeats for it.
            LocDefinition2 resolved = this.resolveVarbit(389626273);
            if(resolved == null) {
               if(check >= 1) {
                  throw new IllegalStateException();
               }
               return null;
            }
            return resolved.buildModel((byte)-72);
         }
         if(null == this.alternateModelIds) {
            if(check >= 1) {
               throw new IllegalStateException();
            }
            return null;
         }
         boolean missing = false;

         // The loop does not stop at the first missing id, so fileReady is queried for every id on
         // each call.
         for(int index = 0; index < this.alternateModelIds.length; ++index) {
            if(check >= 1) {
               throw new IllegalStateException();
            }
            if(!modelArchive.fileReady(this.alternateModelIds[index], 0, (byte) 1)) {
               if(check >= 1) {
                  throw new IllegalStateException();
               }
               missing = true;
            }
         }

         // Returning null when any part is missing means a caller never receives a model built
         // from only some of the parts.
         if(missing) {
            if(check >= 1) {
               throw new IllegalStateException();
            }
            return null;
         }
         ModelData[] parts = new ModelData[this.alternateModelIds.length];

         for(int index = 0; index < this.alternateModelIds.length; ++index) {
            if(check >= 1) {
               throw new IllegalStateException();
            }
            parts[index] = ModelData.load(modelArchive, this.alternateModelIds[index], 0);
         }

         ModelData model;
         // A single part is used as loaded; two or more are combined by the ModelData(parts,
         // count) constructor.
         if(parts.length == 1) {
            if(check >= 1) {
               throw new IllegalStateException();
            }
            model = parts[0];
         } else {
            model = new ModelData(parts, parts.length);
         }

         // Recolors are applied before retextures, each in array order, so the model these edits
         // produce depends on both arrays being decoded.
         if(null != this.recolorFrom) {
            for(int index = 0; index < this.recolorFrom.length; ++index) {
               if(check >= 1) {
                  throw new IllegalStateException();
               }
               model.recolor(this.recolorFrom[index], this.recolorTo[index]);
            }
         }

         if(null != this.textureFrom) {
            if(check >= 1) {
               throw new IllegalStateException();
            }
            for(int index = 0; index < this.textureFrom.length; ++index) {
               if(check >= 1) {
                  throw new IllegalStateException();
               }
               model.retexture(this.textureFrom[index], this.textureTo[index]);
            }
         }

         // Nothing is stored in a cache, so each call reloads and re-edits the parts.
         return model;
      } catch(RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("jq.q(").append(')').toString());
      }
   }

   /**
    * Same steps as buildModel without the check argument or error wrapping; a resolved variant is
    * built through buildModel.
    */
   public final ModelData buildBaseModel() {
      if(null != this.multiLocIds) {
         LocDefinition2 resolved = this.resolveVarbit(-2048795264);
         return resolved == null?null:resolved.buildModel((byte)-127);
      } else if(null == this.alternateModelIds) {
         return null;
      } else {
         boolean missing = false;

         for(int index = 0; index < this.alternateModelIds.length; ++index) {
            // Each id is queried even after a missing one has been found, as in buildModel.
            if(!modelArchive.fileReady(this.alternateModelIds[index], 0, (byte) 1)) {
               missing = true;
            }
         }

         if(missing) {
            return null;
         } else {
            ModelData[] parts = new ModelData[this.alternateModelIds.length];

            for(int index = 0; index < this.alternateModelIds.length; ++index) {
               parts[index] = ModelData.load(modelArchive, this.alternateModelIds[index], 0);
            }

            ModelData model;
            if(parts.length == 1) {
               model = parts[0];
            } else {
               model = new ModelData(parts, parts.length);
            }

            if(null != this.recolorFrom) {
               for(int index = 0; index < this.recolorFrom.length; ++index) {
                  model.recolor(this.recolorFrom[index], this.recolorTo[index]);
               }
            }

            if(null != this.textureFrom) {
               for(int index = 0; index < this.textureFrom.length; ++index) {
                  model.retexture(this.textureFrom[index], this.textureTo[index]);
               }
            }

            return model;
         }
      }
   }

   /**
    * Same steps as buildBaseModel: resolve a variant when multiLocIds is set, otherwise merge and
    * edit alternateModelIds.
    */
   public final ModelData buildModelAlt() {
      if(null != this.multiLocIds) {
         LocDefinition2 resolved = this.resolveVarbit(1570785850);
         return resolved == null?null:resolved.buildModel((byte)-118);
      } else if(null == this.alternateModelIds) {
         return null;
      } else {
         boolean missing = false;

         for(int index = 0; index < this.alternateModelIds.length; ++index) {
            if(!modelArchive.fileReady(this.alternateModelIds[index], 0, (byte) 1)) {
               missing = true;
            }
         }

         if(missing) {
            return null;
         } else {
            ModelData[] parts = new ModelData[this.alternateModelIds.length];

            for(int index = 0; index < this.alternateModelIds.length; ++index) {
               parts[index] = ModelData.load(modelArchive, this.alternateModelIds[index], 0);
            }

            ModelData model;
            if(parts.length == 1) {
               model = parts[0];
            } else {
               model = new ModelData(parts, parts.length);
            }

            if(null != this.recolorFrom) {
               for(int index = 0; index < this.recolorFrom.length; ++index) {
                  model.recolor(this.recolorFrom[index], this.recolorTo[index]);
               }
            }

            if(null != this.textureFrom) {
               for(int index = 0; index < this.textureFrom.length; ++index) {
                  model.retexture(this.textureFrom[index], this.textureTo[index]);
               }
            }

            return model;
         }
      }
   }

   /**
    * Same steps as buildBaseModel; the result is freshly built on each call, not taken from
    * modelCache.
    */
   public final ModelData buildModelCopy() {
      if(null != this.multiLocIds) {
         LocDefinition2 resolved = this.resolveVarbit(176691288);
         return resolved == null?null:resolved.buildModel((byte)-56);
      } else if(null == this.alternateModelIds) {
         return null;
      } else {
         boolean missing = false;

         for(int index = 0; index < this.alternateModelIds.length; ++index) {
            if(!modelArchive.fileReady(this.alternateModelIds[index], 0, (byte) 1)) {
               missing = true;
            }
         }

         if(missing) {
            return null;
         } else {
            ModelData[] parts = new ModelData[this.alternateModelIds.length];

            for(int index = 0; index < this.alternateModelIds.length; ++index) {
               parts[index] = ModelData.load(modelArchive, this.alternateModelIds[index], 0);
            }

            ModelData model;
            if(parts.length == 1) {
               model = parts[0];
            } else {
               model = new ModelData(parts, parts.length);
            }

            if(null != this.recolorFrom) {
               for(int index = 0; index < this.recolorFrom.length; ++index) {
                  model.recolor(this.recolorFrom[index], this.recolorTo[index]);
               }
            }

            if(null != this.textureFrom) {
               for(int index = 0; index < this.textureFrom.length; ++index) {
                  model.retexture(this.textureFrom[index], this.textureTo[index]);
               }
            }

            return model;
         }
      }
   }

   /**
    * Same steps as buildBaseModel, delegating a selected variant to buildModel.
    */
   public final ModelData buildModelSecondary() {
      if(null != this.multiLocIds) {
         LocDefinition2 resolved = this.resolveVarbit(1390240689);
         return resolved == null?null:resolved.buildModel((byte)-57);
      } else if(null == this.alternateModelIds) {
         return null;
      } else {
         boolean missing = false;

         for(int index = 0; index < this.alternateModelIds.length; ++index) {
            if(!modelArchive.fileReady(this.alternateModelIds[index], 0, (byte) 1)) {
               missing = true;
            }
         }

         if(missing) {
            return null;
         } else {
            ModelData[] parts = new ModelData[this.alternateModelIds.length];

            for(int index = 0; index < this.alternateModelIds.length; ++index) {
               parts[index] = ModelData.load(modelArchive, this.alternateModelIds[index], 0);
            }

            ModelData model;
            if(parts.length == 1) {
               model = parts[0];
            } else {
               model = new ModelData(parts, parts.length);
            }

            if(null != this.recolorFrom) {
               for(int index = 0; index < this.recolorFrom.length; ++index) {
                  model.recolor(this.recolorFrom[index], this.recolorTo[index]);
               }
            }

            if(null != this.textureFrom) {
               for(int index = 0; index < this.textureFrom.length; ++index) {
                  model.retexture(this.textureFrom[index], this.textureTo[index]);
               }
            }

            return model;
         }
      }
   }

   /**
    * Produces the lit, optionally animated and scaled model. A multi-variant definition delegates
    * to its selected variant. Otherwise it reads the lit base from modelCache or builds it from
    * modelIds, applies the animation frames and applies any scale that differs from 128.
    */
   public final AnimatedModel buildRenderable(ObjectDefinition2 primary, int primaryFrame, ObjectDefinition2 secondary, int secondaryFrame, int check) {
      try {
         if(null != this.multiLocIds) {
            if(check == -1662117949) {
               throw new IllegalStateException();
            }
            LocDefinition2 resolved = this.resolveVarbit(-1364980748);
            if(null == resolved) {
               if(check == -1662117949) {
                  throw new IllegalStateException();
               }
               return null;
            }
            // The recursive call passes a check value that does not trip the guard, so a resolved
            // variant is built normally.
            return resolved.buildRenderable(primary, primaryFrame, secondary, secondaryFrame, -1886186491);
         }
         // The cache key is the decoded definitionId, so every definition has exactly one cached
         // lit model shared by later calls.
         AnimatedModel model = (AnimatedModel)modelCache.lookup(this.definitionId * 791272887);
         if(null == model) {
            if(check == -1662117949) {
               throw new IllegalStateException();
            }
            boolean missing = false;

            for(int index = 0; index < this.modelIds.length; ++index) {
               if(check == -1662117949) {
                  throw new IllegalStateException();
               }
               if(!modelArchive.fileReady(this.modelIds[index], 0, (byte) 1)) {
                  if(check == -1662117949) {
                     throw new IllegalStateException();
                  }
                  missing = true;
               }
            }

            // Returns null while any part is unavailable and caches nothing, so a later call
            // retries the readiness check.
            if(missing) {
               if(check == -1662117949) {
                  throw new IllegalStateException();
               }
               return null;
            }

            ModelData[] parts = new ModelData[this.modelIds.length];

            for(int index = 0; index < this.modelIds.length; ++index) {
               if(check == -1662117949) {
                  throw new IllegalStateException();
               }
               parts[index] = ModelData.load(modelArchive, this.modelIds[index], 0);
            }

            ModelData data;
            if(1 == parts.length) {
               if(check == -1662117949) {
                  throw new IllegalStateException();
               }
               data = parts[0];
            } else {
               data = new ModelData(parts, parts.length);
            }

            if(null != this.recolorFrom) {
               for(int index = 0; index < this.recolorFrom.length; ++index) {
                  if(check == -1662117949) {
                     throw new IllegalStateException();
                  }
                  data.recolor(this.recolorFrom[index], this.recolorTo[index]);
               }
            }

            if(null != this.textureFrom) {
               for(int index = 0; index < this.textureFrom.length; ++index) {
                  if(check == -1662117949) {
                     throw new IllegalStateException();
                  }
                  data.retexture(this.textureFrom[index], this.textureTo[index]);
               }
            }

            // Lighting uses 64 plus the decoded lightIntensity and 850 plus the decoded
            // lightColor, with three fixed arguments. Recolor and retexture happen before this
            // step, so the cached model already carries them and they are not reapplied on cache
            // hits.
            model = data.light(64 + -1940547865 * this.lightIntensity, 1896315157 * this.lightColor + 850, -30, -50, -30);
            // Only the lit, unanimated, unscaled model is cached; animation and scaling are
            // applied fresh on every call.
            modelCache.add(model, this.definitionId * 791272887);
         }

         AnimatedModel animated;
         // With both animations, they combine through composeWithOtherMasked. With one, that one animates
         // alone. With neither, the result comes from model.derive(true) rather than from the cache
         // entry directly.
         combined: {
            if(null != primary) {
               if(check == -1662117949) {
                  throw new IllegalStateException();
               }
               if(secondary != null) {
                  if(check == -1662117949) {
                     throw new IllegalStateException();
                  }
                  animated = primary.composeWithOtherMasked(model, primaryFrame, secondary, secondaryFrame, -868457028);
                  break combined;
               }
            }
            if(null != primary) {
               if(check == -1662117949) {
                  throw new IllegalStateException();
               }
               animated = primary.composeA(model, primaryFrame, -1433585529);
            } else if(secondary != null) {
               if(check == -1662117949) {
                  throw new IllegalStateException();
               }
               animated = secondary.composeA(model, secondaryFrame, -1433585529);
            } else {
               animated = model.derive(true);
            }
         }

         // Scaling is skipped only when both the decoded x scale and the decoded y scale equal
         // 128; if either differs, all three axes are scaled.
         if(128 == this.modelScaleX * 1933108527) {
            if(check == -1662117949) {
               throw new IllegalStateException();
            }
            if(680879601 * this.modelScaleY == 128) {
               return animated;
            }
            if(check == -1662117949) {
               throw new IllegalStateException();
            }
         }

         // The x scale is passed for both the first and third axes, so the model always stretches
         // equally in those two directions.
         animated.scale(this.modelScaleX * 1933108527, 680879601 * this.modelScaleY, this.modelScaleX * 1933108527);
         return animated;
      } catch(RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("jq.u(").append(')').toString());
      }
   }

   /**
    * Follows the same path as buildRenderable without the check argument: resolve a variant when
    * multiLocIds is set, otherwise fetch or build the lit model, animate it, then scale it.
    */
   public final AnimatedModel getRenderable(ObjectDefinition2 primary, int primaryFrame, ObjectDefinition2 secondary, int secondaryFrame) {
      if(null != this.multiLocIds) {
         LocDefinition2 resolved = this.resolveVarbit(-1490150478);
         return null == resolved?null:resolved.buildRenderable(primary, primaryFrame, secondary, secondaryFrame, 773904668);
      } else {
         AnimatedModel model = (AnimatedModel)modelCache.lookup(this.definitionId * 791272887);
         // On a miss, the base model is built from modelIds exactly as in buildRenderable before
         // being cached.
         if(null == model) {
            boolean missing = false;

            for(int index = 0; index < this.modelIds.length; ++index) {
               if(!modelArchive.fileReady(this.modelIds[index], 0, (byte) 1)) {
                  missing = true;
               }
            }

            if(missing) {
               return null;
            }

            ModelData[] parts = new ModelData[this.modelIds.length];

            for(int index = 0; index < this.modelIds.length; ++index) {
               parts[index] = ModelData.load(modelArchive, this.modelIds[index], 0);
            }

            ModelData data;
            if(1 == parts.length) {
               data = parts[0];
            } else {
               data = new ModelData(parts, parts.length);
            }

            if(null != this.recolorFrom) {
               for(int index = 0; index < this.recolorFrom.length; ++index) {
                  data.recolor(this.recolorFrom[index], this.recolorTo[index]);
               }
            }

            if(null != this.textureFrom) {
               for(int index = 0; index < this.textureFrom.length; ++index) {
                  data.retexture(this.textureFrom[index], this.textureTo[index]);
               }
            }

            model = data.light(64 + -175672100 * this.lightIntensity, 1896315157 * this.lightColor + 850, -30, 656577944, 1363255969);
            modelCache.add(model, 338180787 * this.definitionId);
         }

         AnimatedModel animated;
         // Two animations combine through composeWithOtherMasked, one animates alone through
         // composeA, and neither goes through model.derive(true).
         if(null != primary && secondary != null) {
            animated = primary.composeWithOtherMasked(model, primaryFrame, secondary, secondaryFrame, -1967307784);
         } else if(null != primary) {
            animated = primary.composeA(model, primaryFrame, -1433585529);
         } else if(secondary != null) {
            animated = secondary.composeA(model, secondaryFrame, -1433585529);
         } else {
            animated = model.derive(true);
         }

         if(-1520167513 != -269639266 * this.modelScaleX || 680879601 * this.modelScaleY != -1780464964) {
            animated.scale(this.modelScaleX * 221673991, 680879601 * this.modelScaleY, this.modelScaleX * 1933108527);
         }

         return animated;
      }
   }

   /**
    * Another entry point with the same resolve, fetch-or-build, animate and scale sequence,
    * sharing modelCache with the other two.
    */
   public final AnimatedModel getRenderableScaled(ObjectDefinition2 primary, int primaryFrame, ObjectDefinition2 secondary, int secondaryFrame) {
      if(null != this.multiLocIds) {
         LocDefinition2 resolved = this.resolveVarbit(1575535439);
         return null == resolved?null:resolved.buildRenderable(primary, primaryFrame, secondary, secondaryFrame, -871306911);
      } else {
         AnimatedModel model = (AnimatedModel)modelCache.lookup(this.definitionId * 791272887);
         if(null == model) {
            boolean missing = false;

            for(int index = 0; index < this.modelIds.length; ++index) {
               if(!modelArchive.fileReady(this.modelIds[index], 0, (byte) 1)) {
                  missing = true;
               }
            }

            if(missing) {
               return null;
            }

            ModelData[] parts = new ModelData[this.modelIds.length];

            for(int index = 0; index < this.modelIds.length; ++index) {
               parts[index] = ModelData.load(modelArchive, this.modelIds[index], 0);
            }

            ModelData data;
            if(1 == parts.length) {
               data = parts[0];
            } else {
               data = new ModelData(parts, parts.length);
            }

            if(null != this.recolorFrom) {
               for(int index = 0; index < this.recolorFrom.length; ++index) {
                  data.recolor(this.recolorFrom[index], this.recolorTo[index]);
               }
            }

            if(null != this.textureFrom) {
               for(int index = 0; index < this.textureFrom.length; ++index) {
                  data.retexture(this.textureFrom[index], this.textureTo[index]);
               }
            }

            model = data.light(1001832043 + 94256708 * this.lightIntensity, 2117100259 * this.lightColor + 725954926, 694627300, 1659338345, -1576191742);
            modelCache.add(model, 811030607 * this.definitionId);
         }

         AnimatedModel animated;
         // The animation choice is the same four-way split as in getRenderable.
         if(null != primary && secondary != null) {
            animated = primary.composeWithOtherMasked(model, primaryFrame, secondary, secondaryFrame, -1471472230);
         } else if(null != primary) {
            animated = primary.composeA(model, primaryFrame, -1433585529);
         } else if(secondary != null) {
            animated = secondary.composeA(model, secondaryFrame, -1433585529);
         } else {
            animated = model.derive(true);
         }

         if(-1624097951 != -1810788644 * this.modelScaleX || 680879601 * this.modelScaleY != 128) {
            animated.scale(this.modelScaleX * 1319264216, 680879601 * this.modelScaleY, this.modelScaleX * 1249107415);
         }

         return animated;
      }
   }

   /**
    * Selects a variant index from the varbit if one is set, else from the varp, else -1. Indices
    * from 0 to length-2 pick an entry; anything else picks the trailing default. A selected id of
    * -1 yields null, and any other id goes through getDefinition.
    */
   public final LocDefinition2 resolveMultiLoc() {
      int index = -1;
      if(this.varbitId * 1549788276 != -1) {
         index = VarbitReader.getValue(this.varbitId * 776413797, -397804509);
      } else if(this.varpId * -1601768541 != -1) {
         index = VarpStore.values[this.varpId * -332297953];
      }

      int locId;
      // The upper bound excludes the last slot, so only the default logic can reach it.
      if(index >= 0 && index < this.multiLocIds.length - 1) {
         locId = this.multiLocIds[index];
      } else {
         locId = this.multiLocIds[this.multiLocIds.length - 1];
      }

      return -1 != locId?getDefinition(locId):null;
   }

   /**
    * Same selection rule as resolveMultiLoc, returning a definition from getDefinition, or null
    * for -1.
    */
   public final LocDefinition2 resolveMultiLocAlt() {
      int index = -1;
      if(this.varbitId * 1305673173 != -1) {
         index = VarbitReader.getValue(this.varbitId * -686391474, -397804509);
      } else if(this.varpId * -332297953 != -1) {
         index = VarpStore.values[this.varpId * -332297953];
      }

      int locId;
      if(index >= 0 && index < this.multiLocIds.length - 1) {
         locId = this.multiLocIds[index];
      } else {
         locId = this.multiLocIds[this.multiLocIds.length - 1];
      }

      return -1 != locId?getDefinition(locId):null;
   }

   /**
    * True when the definition has no variants. Otherwise it reports whether the selected entry is
    * anything other than -1, so a false result means the variant selection currently yields no
    * definition.
    */
   public boolean isPresent() {
      if(this.multiLocIds == null) {
         return true;
      } else {
         int index = -1;
         if(-1 != this.varbitId * 1305673173) {
            index = VarbitReader.getValue(this.varbitId * 1305673173, -397804509);
         } else if(-1 != this.varpId * -332297953) {
            index = VarpStore.values[this.varpId * -332297953];
         }

         // The range check here uses the full length; an index equal to length-1 reads the default
         // slot, which matches the fallback, so the answer agrees with resolveVarbit.
         return index >= 0 && index < this.multiLocIds.length?-1 != this.multiLocIds[index]:-1 != this.multiLocIds[this.multiLocIds.length - 1];
      }
   }

   /**
    * Answers the same question as isPresent: true without variants, otherwise whether the selected
    * or default entry is not -1.
    */
   public boolean isPresentNow() {
      if(this.multiLocIds == null) {
         return true;
      } else {
         int index = -1;
         if(-1 != this.varbitId * 1140882960) {
            index = VarbitReader.getValue(this.varbitId * -1580808406, -397804509);
         } else if(-1 != this.varpId * -332297953) {
            index = VarpStore.values[this.varpId * -332297953];
         }

         return index >= 0 && index < this.multiLocIds.length?-1 != this.multiLocIds[index]:-1 != this.multiLocIds[this.multiLocIds.length - 1];
      }
   }

   /**
    * Main variant resolver used by every model builder. For example, with multiLocIds of length 4,
    * an index from 0 to 2 picks that entry, while 3, any larger value, or -1 picks the default in
    * slot 3.
    */
   public final LocDefinition2 resolveVarbit(int check) {
      try {
         int index = -1;
         // The varbit takes precedence; the varp is consulted only when no varbit is set, and with
         // neither the index stays -1.
         if(this.varbitId * 1305673173 != -1) {
            if(check >= 1920492889) {
               throw new IllegalStateException();
            }

            index = VarbitReader.getValue(1305673173 * this.varbitId, -397804509);
         } else if(this.varpId * -332297953 != -1) {
            if(check >= 1920492889) {
               throw new IllegalStateException();
            }

            index = VarpStore.values[this.varpId * -332297953];
         }

         int result;
         // A negative index, from no variable being set or from a negative stored value, goes
         // straight to the default slot.
         if(index >= 0) {
            if(check >= 1920492889) {
               throw new IllegalStateException();
            }
            if(index < this.multiLocIds.length - 1) {
               result = this.multiLocIds[index];
            } else {
               if(check >= 1920492889) {
                  throw new IllegalStateException();
               }
               result = this.multiLocIds[this.multiLocIds.length - 1];
            }
         } else {
            result = this.multiLocIds[this.multiLocIds.length - 1];
         }

         // -1 means no variant applies, so null is returned and the calling builder returns null
         // in turn.
         if(-1 != result) {
            if(check >= 1920492889) {
               throw new IllegalStateException();
            }
            // getDefinition may build and cache the variant on first use, so resolution can
            // trigger an archive read.
            return getDefinition(result);
         }

         return null;
      } catch(RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("jq.i(").append(')').toString());
      }
   }

   /**
    * Another string lookup into parameters: key a, default b.
    */
   public String getLocalTextA(int a, String b) {
      return TableReader.getStringOrDefault(this.parameters, a, b);
   }

   /**
    * Integer lookup into parameters with key a and default b; c is not read.
    */
   public int getParamIntB(int a, int b, int c) {
      try {
         return TableReader.getIntValue(this.parameters, a, b);
      } catch(RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("jq.e(").append(')').toString());
      }
   }

   /**
    * Reports whether the definition currently maps to anything. It is true without variants and
    * otherwise checks the selected or default entry against -1, using the same selection as
    * isPresent.
    */
   public boolean hasModel(int check) {
      try {
         if(this.multiLocIds == null) {
            if(check != 981349968) {
               throw new IllegalStateException();
            }
            return true;
         }
         int pos = -1;
         if(-1 != this.varbitId * 1305673173) {
            if(check != 981349968) {
               throw new IllegalStateException();
            }
            pos = VarbitReader.getValue(this.varbitId * 1305673173, -397804509);
         } else if(-1 != this.varpId * -332297953) {
            if(check != 981349968) {
               throw new IllegalStateException();
            }
            pos = VarpStore.values[this.varpId * -332297953];
         }

         if(pos >= 0) {
            if(check != 981349968) {
               throw new IllegalStateException();
            }
            // An index within the full array length is read directly; at length-1 this is the
            // default slot, which gives the same answer as the fallback below.
            if(pos < this.multiLocIds.length) {
               boolean present;
               if(-1 != this.multiLocIds[pos]) {
                  if(check != 981349968) {
                     throw new IllegalStateException();
                  }
                  present = true;
               } else {
                  present = false;
               }
               return present;
            }
            if(check != 981349968) {
               throw new IllegalStateException();
            }
         }

         // Reached for a negative or too-large index; the trailing default alone decides the
         // result.
         boolean present;
         if(-1 != this.multiLocIds[this.multiLocIds.length - 1]) {
            if(check != 981349968) {
               throw new IllegalStateException();
            }
            present = true;
         } else {
            present = false;
         }
         return present;
      } catch(RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("jq.x(").append(')').toString());
      }
   }

   /**
    * Same lookup as getLocalTextA and getLocalString: the parameter string for a, or b when none
    * is stored.
    */
   public String getLocalTextB(int a, String b) {
      return TableReader.getStringOrDefault(this.parameters, a, b);
   }

}
