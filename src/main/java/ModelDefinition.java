/**
 * Holds one decoded interface component definition, plus the static code that loads, caches and
 * releases these definitions. Definitions live in CacheIndex.models by group and file. A group is
 * decoded in one pass from indexStore on first lookup, GzipDecoder.flags marks loaded groups, and
 * the release methods drop every entry except those whose kind reads 2. A file is parsed by a
 * marker-format decoder when its first byte is -1 and by a legacy decoder otherwise; either way it
 * fills scaled int fields, a flag word, text, options and script listener lists. Instance fetchers
 * turn the decoded ids into bitmaps, outlines, glyph sheets and lit models through four static LRU
 * caches and report loader failures in the shared cacheMiss flag.
 */
public class ModelDefinition extends BaseCodec {

   public int sizeX;
   public int colorIndexA;
   public int colorIndexB;
   public int flagsC;
   public static final int KEY_SEED_A = 1339;
   /**
    * Fourth archive given to init; ModelLoader2.loadArchive reads glyph sheets from it together
    * with RequestWorker.resourceStore.
    */
   static ResourceArchive extraStore;
   /**
    * Holds up to 200 bitmaps, created by the static block. Slot images are stored under their raw
    * image id, and model bitmaps under the packed settings key built in getModel, so both kinds
    * share this one cache.
    */
   static LruCache modelCache;
   /**
    * Holds up to 50 lit models keyed by (mediaType << 16) + mediaId. Entries are always the
    * unposed model, because the animation frame is applied after lookup and store.
    */
   static LruCache spriteCache;
   /**
    * Holds up to 20 glyph sheets, looked up by the animIndex value as read with -1092183067.
    */
   static LruCache animationCache;
   /**
    * Holds up to 8 row-span outlines under the same key layout as model bitmaps, in a separate
    * cache so an outline and its source bitmap can both be cached under one key value.
    */
   static LruCache modelOutlineCache;
   /**
    * Shared by every instance and every fetch method. Each fetch clears it first and sets it only
    * when a loader returned null. A caller must read it right after its own call to tell a failed
    * load (true) from a definition with no id or slot (false).
    */
   public static boolean cacheMiss;
   /**
    * True after a marker-format decode (first byte -1) and false after a legacy decode; each
    * decoder sets it before reading any field.
    */
   public boolean decoded;
   /**
    * Stored as value * -712893151 and read with -1465800991. The decoders add the raw 16-bit value
    * to the bits from 16 upward of 231011067 * keySalt, and a raw 65535 restores the constructor
    * default 712893151 instead.
    */
   public int hashA;
   public int typeCode;
   public int offsetX;
   public int offsetZ;
   public int offsetY;
   public int vertexCount;
   public int faceCount;
   public int textureCount;
   public int tokenA;
   public int spanX;
   public int spanY;
   public int planeCount;
   public int lightA;
   public int lightB;
   public int shadeA;
   public int shadeB;
   public int shadeC;
   public int flagsD;
   public boolean hasAlpha;
   public int lodA;
   public int lodB;
   public int levelA;
   public int levelB;
   public int targetIdx;
   public int originX;
   public int originY;
   public int originZ;
   public boolean clippable;
   public int[] triIndexList;
   public int rotationA;
   public Object[] objsTable;
   public int rotationB;
   public boolean hasShade;
   /**
    * Primary model image id, stored as id * 1096593907 by the legacy decoders and read with
    * -1650241733 by the bitmap fetchers; the constructor default is -1 in that stored form, which
    * the fetchers answer with null.
    */
   public int modelIndexA;
   /**
    * Alternate model image id, stored with -190852963 and read with 1556428213; when it reads -1,
    * getOutline falls back to the primary id, while getModel simply returns null for an alternate
    * request.
    */
   public int modelIndexB;
   static ResourceArchive dataStore;
   public boolean flagX;
   /**
    * Outline width for model bitmaps, read with -1140770333 (the marker decoders store a byte
    * times -79965237). A positive value pads the bitmap by that many pixels, 1 or more adds an
    * outline in colour 1, and 2 or more adds a second one in colour 16777215.
    */
   public int translateX;
   /**
    * Shadow setting, read with 2018360605 and stored from a big-endian int times -622531275; a
    * non-zero value makes the bitmap fetchers call Bitmap.shadow with it, and it fills the key
    * bits from 40 upward.
    */
   public int translateY;
   /**
    * When set, model bitmaps go through mirrorX and key bit 38 is set, so mirrored and plain
    * bitmaps of one id are cached apart.
    */
   public boolean flagY;
   /**
    * When set, model bitmaps go through mirrorY and key bit 39 is set.
    */
   public boolean flagZ;
   public boolean flagW;
   public int seedA;
   int seedB;
   int seedC;
   public static final int KEY_SEED_C = 1337;
   public int seedD;
   public Object[] extraObjs;
   public int bucketA;
   public int bucketB;
   public int bucketC;
   public int bucketD;
   /**
    * Jagged table filled by the legacy decoders: a count byte, then for each row a length short
    * and that many unsigned shorts, with 65535 turned into -1. It stays null when the count is 0.
    */
   public int[][] vertexAxes;
   public int heightA;
   public String name;
   public boolean flagV;
   public int ambientA;
   public int ambientB;
   public int typeIndex;
   public ModelDefinition linkedModel;
   public String label;
   public int weightA;
   public int weightB;
   public boolean flagU;
   public int opacityA;
   public int opacityB;
   public boolean flagT;
   public int countA;
   /**
    * Twenty image ids, one per slot, filled only by the legacy decoders for kind 2. A slot whose
    * presence byte is not 1 holds -1, which the slot fetchers answer with null. For other kinds it
    * stays null, and a slot fetch with a non-negative slot then throws NullPointerException.
    */
   public int[] indexArray;
   /**
    * Five strings read for kinds 2 and 7. An empty string leaves its entry null, and a non-empty
    * one at index i also sets bit 23 + i in bitsA.
    */
   public String[] tagStrings;
   /**
    * Flag word stored as value * 620802657 and read with -223120991. The legacy decoders OR bits
    * into the read form and store the result back, while the marker decoders replace it outright
    * with a 24-bit value.
    */
   public int bitsA;
   public String title;
   /**
    * Option strings. The marker decoders replace the array only when their count byte is non-zero,
    * and the option setters grow it to exactly index + 1 entries when it is too short.
    */
   public String[] options;
   public int weightC;
   public int scaleA;
   public int colorA;
   public int scaleB;
   /**
    * Signed short read for each present kind-2 slot, paired by index with intArrayC and
    * indexArray; entries of absent slots stay 0.
    */
   public int[] fixedA;
   /** True when the component has a script listener (a decoded list or one a script op set); the input pass skips the others. */
   public boolean hasObjectsLoaded;
   public Object[] objsF;
   public Object[] objsH;
   public Object[] objsI;
   public int tokenB;
   public Object[] objsJ;
   public int[] intArrayA;
   public Level dataRef;
   public int hashB;
   public int tokenC;
   public Object[] objsN;
   public Object[] objsP;
   public int kind;
   public boolean hasBackground;
   public Object[] objsQ;
   public Object[] objsR;
   public int hashC;
   public Object[] objsS;
   public Object[] objsT;
   public Object[] objsU;
   public String nameB;
   public Object[] objsV;
   /**
    * Parallel with animB: each pair is an unsigned byte here and an unsigned short there, read by
    * the legacy decoders and left null when the pair count is 0.
    */
   public int[] animA;
   public int[] animB;
   public int kindCode;
   public String textA;
   public String textB;
   /**
    * Parallel to swapB, sized spanY times planeCount (read values) for kinds 2 and 7 and left
    * zero-filled by the decoders. The swap methods exchange the same two positions in both arrays
    * so pairs stay aligned.
    */
   public int[] swapA;
   public int[] swapB;
   public boolean flagS;
   public int countB;
   public int countC;
   static ResourceArchive indexStore;
   public static final int KEY_SEED_D = 1401;
   public boolean flagR;
   public int indexB;
   public int[] intArrayB;
   public Object[] objsW;
   public int countD;
   /**
    * Child definitions that getChild and findChild index by position.
    */
   public ModelDefinition[] childModels;
   public int hashD;
   public int[] intArrayC;
   public int animIndex;
   public boolean flagQ;
   public static final int KEY_SEED_E = 6;
   public static final int KEY_SEED_B = 1400;
   /**
    * The group loaders overwrite this before decoding each file, because every decoder folds it
    * into hashA; it must therefore be set before a decoder runs.
    */
   public int keySalt = 994621389;

   /**
    * Reads a count byte and then that many big-endian ints. A count of 0 gives null, not an empty
    * array, so callers must test for null, and the count caps a list at 255 entries. The dummy
    * byte is ignored, and any RuntimeException from the reads is rethrown through
    * SoundMixer.wrapError tagged "hi.e()".
    */
   int[] readIntArray(PacketBuffer buffer, byte dummy) {
      try {
         int count = buffer.readUnsignedByte(1161957141);
         if(0 == count) {
            return null;
         } else {
            int[] values = new int[count];

            for(int index = 0; index < count; ++index) {
               values[index] = buffer.readIntBE(908660861);
            }

            return values;
         }
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "hi.e(" + ')');
      }
   }

   /**
    * Stores text at index. When options is null or too short, it first builds an array of exactly
    * index + 1 entries with the old ones copied in and any gap left null. Example: length 2 and
    * index 4 give length 5 with entries 2 and 3 null. A smaller index never shrinks the array, and
    * a negative index ends in an array exception.
    */
   public void setNameAt(int index, String text) {
      if(this.options == null || this.options.length <= index) {
         String[] grown = new String[1 + index];
         if(this.options != null) {
            for(int i = 0; i < this.options.length; ++i) {
               grown[i] = this.options[i];
            }
         }

         this.options = grown;
      }

      this.options[index] = text;
   }

   /**
    * Decodes every file of a group into CacheIndex.models and returns true once done. False means
    * indexStore does not have the group ready yet, so callers may retry. A set GzipDecoder.flags
    * entry short-circuits later calls. Only null slots are filled, so entries kept by a release
    * are neither replaced nor decoded again, and a file with no data leaves its slot null.
    */
   public static boolean ensureLoaded(int group) {
      if(GzipDecoder.flags[group]) {
         return true;
      } else if(!indexStore.groupReady(group, (byte) 0)) {
         return false;
      } else {
         int fileCount = indexStore.fileCount(group, -1082201147);
         // An empty group is still marked loaded, so it is not asked for again; its models entry
         // stays null.
         if(fileCount == 0) {
            GzipDecoder.flags[group] = true;
            return true;
         } else {
            // An existing array is reused; after a release that kept kind-2 entries it still holds
            // them.
            if(CacheIndex.models[group] == null) {
               CacheIndex.models[group] = new ModelDefinition[fileCount];
            }

            for(int file = 0; file < fileCount; ++file) {
               if(CacheIndex.models[group][file] == null) {
                  byte[] data = indexStore.getFile(group, file, -47972641);
                  if(data != null) {
                     CacheIndex.models[group][file] = new ModelDefinition();
                     // Must come before decoding because both decoders read keySalt for hashA.
                     // Example: group 3, file 7 multiplies -994621389 by 7 + (3 << 16) = 196615.
                     CacheIndex.models[group][file].keySalt = -994621389 * (file + (group << 16));
                     // A first byte of -1 marks the newer layout, read by readDefinitionVersion,
                     // which skips that byte. Any other first byte is the kind byte of the legacy
                     // layout read by decodeDefinition.
                     if(data[0] == -1) {
                        CacheIndex.models[group][file].readDefinitionVersion(new PacketBuffer(data), 2004071850);
                     } else {
                        CacheIndex.models[group][file].decodeDefinition(new PacketBuffer(data), -268108818);
                     }
                  }
               }
            }

            // Set only after the loop, so an exception partway through leaves the group unmarked,
            // and the next call retries the slots that are still null.
            GzipDecoder.flags[group] = true;
            return true;
         }
      }
   }

   /**
    * Reads a listener list: a count byte, then for each entry a type byte followed by a big-endian
    * int for type 0 or a string for type 1. Any other type leaves the entry null and reads nothing
    * more for it. A count of 0 returns null without touching hasObjectsLoaded.
    */
   Object[] readObjectArray(PacketBuffer buffer) {
      int count = buffer.readUnsignedByte(1312359829);
      if(count == 0) {
         return null;
      } else {
         Object[] values = new Object[count];

         for(int index = 0; index < count; ++index) {
            int type = buffer.readUnsignedByte(-703674931);
            if(type == 0) {
               values[index] = new Integer(buffer.readIntBE(622960724));
            } else if(type == 1) {
               values[index] = buffer.readString2();
            }
         }

         // Any non-empty list sets the flag, and no reader clears it, so one non-empty list keeps
         // it true for the definition.
         this.hasObjectsLoaded = true;
         return values;
      }
   }

   /**
    * Same layout as readIntArray without the error wrapping: a count byte, with 0 giving null,
    * then that many big-endian ints.
    */
   int[] readCountedInts(PacketBuffer buffer) {
      int count = buffer.readUnsignedByte(-1515440355);
      if(0 == count) {
         return null;
      } else {
         int[] values = new int[count];

         for(int index = 0; index < count; ++index) {
            values[index] = buffer.readIntBE(1935852437);
         }

         return values;
      }
   }

   /**
    * Exchanges positions first and second in swapA and in swapB together so paired values stay
    * aligned; an index swapped with itself leaves both arrays unchanged. Both arrays must exist
    * and hold both indexes, or the exception is rethrown tagged "hi.p()".
    */
   public void swapEntries(int first, int second, int dummy) {
      try {
         int swapped = this.swapA[second];
         this.swapA[second] = this.swapA[first];
         this.swapA[first] = swapped;
         int swappedB = this.swapB[second];
         this.swapB[second] = this.swapB[first];
         this.swapB[first] = swappedB;
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "hi.p(" + ')');
      }
   }

   /**
    * Returns the primary or, when alternate is true, the alternate model bitmap with this
    * definition's mirror, outline and shadow settings applied. It returns null when the chosen id
    * reads -1 or the loader had nothing. Results are cached in modelCache under a key packing the
    * id and every setting, so a hit skips all transforms. check must be above -237854373; at or
    * below it the guards on the path taken throw IllegalStateException, rethrown tagged "hi.b()".
    */
   public Bitmap getModel(boolean alternate, int check) {
      try {
         cacheMiss = false;
         int modelId;
         if(alternate) {
            if(check <= -237854373) {
               throw new IllegalStateException();
            }

            modelId = 1556428213 * this.modelIndexB;
         } else {
            modelId = this.modelIndexA * -1650241733;
         }

         if(modelId == -1) {
            if(check <= -237854373) {
               throw new IllegalStateException();
            }

            return null;
         }

         // the cache key packs the model id together with its transform settings
         long key;
         if(this.flagZ) {
            if(check <= -237854373) {
               throw new IllegalStateException();
            }

            key = 1L;
         } else {
            key = 0L;
         }

         // After the shift flagZ sits at bit 39. The id fills the low bits, translateX starts at
         // bit 36, flagY sits at bit 38 and translateY starts at bit 40. Example: id 5, translateX
         // 1, flagY set, flagZ clear and translateY 0 give 5 + 2^36 + 2^38 = 343597383685.
         key <<= 39;
         key += (long)modelId;
         // The two bits between bit 36 and the flagY bit hold translateX values 0 to 3.
         key += (long)(-1140770333 * this.translateX) << 36;
         long mirrorBit;
         if(this.flagY) {
            if(check <= -237854373) {
               throw new IllegalStateException();
            }

            mirrorBit = 1L;
         } else {
            mirrorBit = 0L;
         }

         key += mirrorBit << 38;
         key += (long)(2018360605 * this.translateY) << 40;
         // A hit returns the already transformed object, and every later caller with the same
         // settings gets that same object, so changing it changes what the cache hands out.
         Bitmap bitmap = (Bitmap)modelCache.lookup(key);
         if(null != bitmap) {
            if(check <= -237854373) {
               throw new IllegalStateException();
            } else {
               return bitmap;
            }
         } else {
            // A null load sets cacheMiss and stores nothing, so the next call asks the loader
            // again.
            bitmap = ModelLoader2.loadModelData(RequestWorker.resourceStore, modelId, 0);
            if(null == bitmap) {
               if(check <= -237854373) {
                  throw new IllegalStateException();
               } else {
                  cacheMiss = true;
                  return null;
               }
            } else {
               // Transforms run in a fixed order: mirrors, then padding, then outlines, then
               // shadow. Each call works on the freshly loaded bitmap before that bitmap is
               // cached.
               if(this.flagY) {
                  if(check <= -237854373) {
                     throw new IllegalStateException();
                  }

                  bitmap.mirrorX();
               }

               if(this.flagZ) {
                  if(check <= -237854373) {
                     throw new IllegalStateException();
                  }

                  bitmap.mirrorY();
               }

               // Padding by the outline width comes before the outline calls. Example: translateX
               // 2 pads by 2, then draws the colour-1 outline and then the 16777215 one.
               if(this.translateX * -1140770333 > 0) {
                  if(check <= -237854373) {
                     throw new IllegalStateException();
                  }

                  bitmap.pad(-1140770333 * this.translateX);
               }

               if(-1140770333 * this.translateX >= 1) {
                  bitmap.outline(1);
               }

               if(-1140770333 * this.translateX >= 2) {
                  bitmap.outline(16777215);
               }

               // The shadow goes on last, after any outline, using the translateY value read with
               // 2018360605.
               if(2018360605 * this.translateY != 0) {
                  if(check <= -237854373) {
                     throw new IllegalStateException();
                  }

                  bitmap.shadow(2018360605 * this.translateY);
               }

               // Stored under the key that was just looked up, so the next call with unchanged
               // settings is a hit.
               modelCache.add(bitmap, key);
               return bitmap;
            }
         }
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "hi.b(" + ')');
      }
   }

   /**
    * Sets every field to its empty state before a decoder runs. Several id fields get a non-zero
    * constant that is the stored form of -1 for that field, for example modelIndexA = -1096593907
    * = -1 * 1096593907. A field the decoder never writes therefore counts as "none" for the
    * fetchers.
    */
   public ModelDefinition() {
      this.typeCode = 1394261213;
      this.kind = 0;
      this.offsetY = 0;
      this.vertexCount = 0;
      this.faceCount = 0;
      this.textureCount = 0;
      this.flagsD = 0;
      this.offsetX = 0;
      this.spanX = 0;
      this.spanY = 0;
      this.planeCount = 0;
      this.lightA = 0;
      this.lightB = 0;
      this.countA = 0;
      this.shadeA = 0;
      this.shadeB = 875872555;
      this.shadeC = -1752126213;
      this.hashA = 712893151;
      this.hasAlpha = false;
      this.lodA = 0;
      this.ambientA = 0;
      this.levelA = 0;
      this.levelB = 0;
      this.targetIdx = 0;
      this.originX = 0;
      this.originY = 0;
      this.originZ = 0;
      this.hasBackground = false;
      // dataRef starts as Level.FOUR_LEVEL, and no decoder here changes it.
      this.dataRef = Level.FOUR_LEVEL;
      this.rotationA = 0;
      this.offsetZ = 0;
      this.rotationB = 2037955275;
      this.hasShade = false;
      this.modelIndexA = -1096593907;
      this.modelIndexB = 190852963;
      this.flagsC = 0;
      this.flagX = false;
      this.translateX = 0;
      this.translateY = 0;
      this.typeIndex = 455143207;
      this.colorIndexA = -286168363;
      this.seedB = 730164563;
      this.seedC = -60464043;
      this.colorIndexB = 2022522091;
      this.seedD = 1232119283;
      this.sizeX = 0;
      this.bucketA = 0;
      this.bucketB = 0;
      this.bucketC = 0;
      this.bucketD = 0;
      this.tokenC = -381584756;
      this.heightA = 0;
      this.indexB = 0;
      this.flagV = false;
      this.flagS = false;
      this.ambientB = -2086252554;
      this.animIndex = -1254238701;
      // Text fields start as empty strings rather than null, and textB starts as
      // DefaultLabels.actionLabel, so string fields are non-null even before decoding.
      this.label = "";
      this.nameB = "";
      this.weightA = 0;
      this.weightB = 0;
      this.weightC = 0;
      this.flagU = false;
      this.opacityA = 0;
      this.opacityB = 0;
      this.bitsA = 0;
      this.title = "";
      this.linkedModel = null;
      this.scaleA = 0;
      this.scaleB = 0;
      this.clippable = false;
      this.name = "";
      this.hasObjectsLoaded = false;
      this.hashC = -389973925;
      this.textA = "";
      this.textB = DefaultLabels.actionLabel;
      this.seedA = 771286889;
      this.countB = 0;
      this.countC = 0;
      this.tokenA = 0;
      this.flagR = false;
      this.flagT = false;
      this.tokenB = 1447669049;
      this.colorA = 0;
      this.countD = 0;
      this.hashB = 0;
      this.hashD = -933905637;
      this.lodB = -1896523299;
      this.flagW = false;
      this.flagQ = false;
   }

   /**
    * Returns the image of one of the 20 slots, or null for a negative or out-of-range slot or a
    * slot id of -1. Images are cached in modelCache by raw id with no transform. Any slot of 0 or
    * more requires indexArray to be set, and with check at 65280 or more that slot throws
    * IllegalStateException first, rethrown tagged "hi.f()".
    */
   public Bitmap getSlotImage(int slot, int check) {
      try {
         cacheMiss = false;
         if(slot >= 0) {
            if(check >= 65280) {
               throw new IllegalStateException();
            }

            // An out-of-range slot reaches another guard and then returns null without touching
            // cacheMiss.
            if(slot < this.indexArray.length) {
               int imageId = this.indexArray[slot];
               if(-1 == imageId) {
                  return null;
               }

               Bitmap cached = (Bitmap)modelCache.lookup(imageId);
               if(cached != null) {
                  return cached;
               }

               // On a miss the loader's result is returned even when null. cacheMiss then tells
               // the null cases apart: false for an empty or out-of-range slot, true for a failed
               // load.
               Bitmap loaded = ModelLoader2.loadModelData(RequestWorker.resourceStore, imageId, 0);
               if(null != loaded) {
                  if(check >= 65280) {
                     throw new IllegalStateException();
                  }

                  modelCache.add(loaded, imageId);
               } else {
                  cacheMiss = true;
               }

               return loaded;
            }

            if(check >= 65280) {
               throw new IllegalStateException();
            }
         }

         return null;
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "hi.f(" + ')');
      }
   }

   /**
    * Builds the lit model for the active or inactive state and can pose it at an animation frame.
    * The state picks a media type and id from two field pairs. Type 0 gives null, type 1 loads raw
    * model data, type 2 goes through LocDefinition2, type 3 builds from appearance and type 4 from
    * a ProgressTracker entry. check must equal 931323458, or the guards throw
    * IllegalStateException, rethrown tagged "hi.g()".
    */
   public AnimatedModel getRenderModel(ObjectDefinition2 animation, int frame, boolean active, Outfit appearance, int check) {
      try {
         cacheMiss = false;
         int mediaType;
         int mediaId;
         if(active) {
            if(check != 931323458) {
               throw new IllegalStateException();
            }

            mediaType = 814571227 * this.seedB;
            mediaId = this.seedC * 1984661251;
         } else {
            mediaType = -1230270313 * this.typeIndex;
            mediaId = -744652413 * this.colorIndexA;
         }

         // Type 0 means no model and counts as no miss, so cacheMiss stays false.
         if(mediaType == 0) {
            return null;
         }

         // Only type 1 treats id -1 as none; the other types pass the id on without this test.
         if(mediaType == 1) {
            if(check != 931323458) {
               throw new IllegalStateException();
            }

            if(-1 == mediaId) {
               if(check != 931323458) {
                  throw new IllegalStateException();
               }

               return null;
            }
         }

         // Example key: type 2 with id 1500 gives (2 << 16) + 1500 = 132572. Lookup and store
         // compute the same sum.
         AnimatedModel model = (AnimatedModel)spriteCache.lookup(mediaId + (mediaType << 16));
         if(null == model) {
            if(check != 931323458) {
               throw new IllegalStateException();
            }

            if(mediaType == 1) {
               if(check != 931323458) {
                  throw new IllegalStateException();
               }

               ModelData data = ModelData.load(dataStore, mediaId, 0);
               if(data == null) {
                  if(check != 931323458) {
                     throw new IllegalStateException();
                  }

                  cacheMiss = true;
                  return null;
               }

               // Types 1 to 3 light with the same fixed parameters (64, 768, -50, -10, -50).
               model = data.light(64, 768, -50, -10, -50);
            }

            if(mediaType == 2) {
               if(check != 931323458) {
                  throw new IllegalStateException();
               }

               ModelData data = LocDefinition2.getDefinition(mediaId).buildModel((byte)-30);
               if(null == data) {
                  if(check != 931323458) {
                     throw new IllegalStateException();
                  }

                  cacheMiss = true;
                  return null;
               }

               model = data.light(64, 768, -50, -10, -50);
            }

            if(mediaType == 3) {
               // A missing appearance returns null without setting cacheMiss, unlike a failed
               // build.
               if(null == appearance) {
                  if(check != 931323458) {
                     throw new IllegalStateException();
                  }

                  return null;
               }

               ModelData data = appearance.buildModelPartial(-299870207);
               if(null == data) {
                  cacheMiss = true;
                  return null;
               }

               model = data.light(64, 768, -50, -10, -50);
            }

            if(4 == mediaType) {
               if(check != 931323458) {
                  throw new IllegalStateException();
               }

               // item is used with no null test, so loadCacheEntry must return an entry for every
               // id that reaches here; otherwise the exception is rethrown through wrapError.
               AnimationSource item = ProgressTracker.loadCacheEntry(mediaId, (byte)56);
               ModelData data = item.getModelData(10, (byte)25);
               if(null == data) {
                  if(check != 931323458) {
                     throw new IllegalStateException();
                  }

                  cacheMiss = true;
                  return null;
               }

               // Type 4 adds the entry's ambient value to 64 and its contrast value to 768, each
               // read with its own multiplier; the three direction values match the other types.
               model = data.light(-165931155 * item.ambient + 64, 768 + -462099869 * item.contrast, -50, -10, -50);
            }

            // Cached before the animation step, so the stored model stays unposed and can serve
            // every frame.
            spriteCache.add(model, (mediaType << 16) + mediaId);
         }

         if(animation != null) {
            if(check != 931323458) {
               throw new IllegalStateException();
            }

            // composeA runs on every call, hit or miss, and its result is what the caller gets.
            model = animation.composeA(model, frame, -1433585529);
         }

         return model;
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "hi.g(" + ')');
      }
   }

   /**
    * Same growth rule as setNameAt: options grows to exactly index + 1 when null or too short, old
    * entries are copied, and text is written at index.
    */
   public void setOptionText(int index, String text) {
      if(this.options == null || this.options.length <= index) {
         String[] grown = new String[1 + index];
         if(this.options != null) {
            for(int i = 0; i < this.options.length; ++i) {
               grown[i] = this.options[i];
            }
         }

         this.options = grown;
      }

      this.options[index] = text;
   }

   /**
    * Writes in place when options already covers index. Otherwise it copies into a new array of
    * index + 1 entries and writes there. check must be below 1000, or a guard throws
    * IllegalStateException, rethrown tagged "hi.t()".
    */
   public void setOption(int index, String text, short check) {
      try {
         if(this.options != null) {
            if(check >= 1000) {
               throw new IllegalStateException();
            }

            // A shorter index writes in place and returns, so the array never shrinks.
            if(this.options.length > index) {
               this.options[index] = text;
               return;
            }

            if(check >= 1000) {
               throw new IllegalStateException();
            }
         }

         String[] grown = new String[1 + index];
         if(this.options != null) {
            if(check >= 1000) {
               throw new IllegalStateException();
            }

            for(int i = 0; i < this.options.length; ++i) {
               if(check >= 1000) {
                  throw new IllegalStateException();
               }

               grown[i] = this.options[i];
            }
         }

         this.options = grown;
         this.options[index] = text;
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "hi.t(" + ')');
      }
   }

   /**
    * Must run before any lookup: it stores the four archives, publishing the third as
    * RequestWorker.resourceStore. Calling it again replaces both tables, dropping every decoded
    * definition and loaded mark, but leaves the four LRU caches as they are.
    */
   public static void init(ResourceArchive indexArchive, ResourceArchive dataArchive, ResourceArchive resourceArchive, ResourceArchive extraArchive) {
      indexStore = indexArchive;
      dataStore = dataArchive;
      RequestWorker.resourceStore = resourceArchive;
      extraStore = extraArchive;
      // Both tables get one entry per group slot of indexStore, so a group id at or past that
      // count throws in every group method.
      CacheIndex.models = new ModelDefinition[indexStore.groupSlotCount(-1077243069)][];
      GzipDecoder.flags = new boolean[indexStore.groupSlotCount(311549890)];
   }

   /**
    * Does the same as init, step for step: stores the archives and replaces both group tables.
    */
   public static void initialize(ResourceArchive indexArchive, ResourceArchive dataArchive, ResourceArchive resourceArchive, ResourceArchive extraArchive) {
      indexStore = indexArchive;
      dataStore = dataArchive;
      RequestWorker.resourceStore = resourceArchive;
      extraStore = extraArchive;
      CacheIndex.models = new ModelDefinition[indexStore.groupSlotCount(-1421475396)][];
      GzipDecoder.flags = new boolean[indexStore.groupSlotCount(1735718305)];
   }

   /**
    * Releases one loaded group. It ignores -1 and groups not marked loaded, tells indexStore to
    * drop the group's files, and then nulls every definition whose kind (kindCode read with
    * -2005948083) is not 2. The loaded mark is cleared even when kind-2 entries remain, so the
    * next ensureLoaded rescans the group and decodes only the nulled slots.
    */
   public static void unloadGroup(int group) {
      if(-1 == group) {
         return;
      }

      if(!GzipDecoder.flags[group]) {
         return;
      }

      // Runs before the models check, so the archive files are dropped even for a group that
      // decoded no definitions.
      indexStore.clearGroupFiles(group, (byte) 0);
      // A group with no files has a null array and keeps its loaded mark, because this return
      // comes before the mark is cleared.
      if(CacheIndex.models[group] == null) {
         return;
      }

      // entries of kind 2 stay loaded, so the group array is kept while any remain
      boolean allReleased = true;
      for(int i = 0; i < CacheIndex.models[group].length; ++i) {
         if(null != CacheIndex.models[group][i]) {
            if(CacheIndex.models[group][i].kindCode * -2005948083 != 2) {
               CacheIndex.models[group][i] = null;
            } else {
               allReleased = false;
            }
         }
      }

      if(allReleased) {
         CacheIndex.models[group] = null;
      }

      GzipDecoder.flags[group] = false;
   }

   /**
    * Splits id into a group (bits 16 and up) and a file index (low 16 bits). Example: id 327683 =
    * (5 << 16) + 3 gives group 5, index 3. A negative id gives a negative group, and it throws, as
    * does an index past the group's file count.
    */
   public static ModelDefinition getComponent(int id) {
      int group = id >> 16;
      int index = id & 0xffff;
      // An already decoded entry is returned without asking the loader. Otherwise
      // ModelDefinition.ensureLoaded decides. A true result can still return null for a file that had
      // no data.
      if(null != CacheIndex.models[group] && null != CacheIndex.models[group][index] || ModelDefinition.ensureLoaded(group)) {
         return CacheIndex.models[group][index];
      }

      return null;
   }

   /**
    * Builds a per-row span outline of the chosen model bitmap and caches it in modelOutlineCache.
    * It returns null when the id reads -1 or getModel found nothing, and cacheMiss then comes from
    * getModel. An outline cache hit leaves cacheMiss as the previous fetch left it. check must
    * equal -957474508, or guards throw IllegalStateException, rethrown tagged "hi.m()".
    */
   public BitmapOutline getOutline(boolean active, int check) {
      try {
         // With no alternate id, an alternate request switches to the primary id for both the key
         // and the getModel call.
         if(1556428213 * this.modelIndexB == -1) {
            if(check != -957474508) {
               throw new IllegalStateException();
            }

            active = false;
         }

         int modelId;
         if(active) {
            if(check != -957474508) {
               throw new IllegalStateException();
            }

            modelId = 1556428213 * this.modelIndexB;
         } else {
            modelId = -1650241733 * this.modelIndexA;
         }

         if(modelId == -1) {
            if(check != -957474508) {
               throw new IllegalStateException();
            }

            return null;
         }

         // Same bit layout as getModel: the id in the low bits, translateX from bit 36, flagY at
         // bit 38, flagZ at bit 39 and translateY from bit 40. The terms are added in a different
         // order, but the sum is equal.
         long key = modelId + ((long)(this.translateX * -1140770333) << 36);
         long mirrorBit;
         if(this.flagY) {
            if(check != -957474508) {
               throw new IllegalStateException();
            }

            mirrorBit = 1L;
         } else {
            mirrorBit = 0L;
         }

         key += mirrorBit << 38;
         long flipBit;
         if(this.flagZ) {
            if(check != -957474508) {
               throw new IllegalStateException();
            }

            flipBit = 1L;
         } else {
            flipBit = 0L;
         }

         key = key + (flipBit << 39) + ((long)(2018360605 * this.translateY) << 40);
         BitmapOutline cached = (BitmapOutline)modelOutlineCache.lookup(key);
         if(null != cached) {
            if(check != -957474508) {
               throw new IllegalStateException();
            }

            return cached;
         }

         // 1507049297 is above getModel's -237854373 limit, so none of getModel's guards fire for
         // this call.
         Bitmap bitmap = this.getModel(active, 1507049297);
         if(bitmap == null) {
            return null;
         }

         // The scan reads a copy of the bitmap that getModel returned and keeps no reference to
         // it.
         Bitmap copy = bitmap.copy();
         int[] rowStarts = new int[copy.height];
         int[] rowWidths = new int[copy.height];
         for(int row = 0; row < copy.height; ++row) {
            if(check != -957474508) {
               throw new IllegalStateException();
            }

            // For each row, start is the first column whose pixel is 0, or 0 when the row has
            // none. Example: row [5, 0, 0, 7] gives start 1.
            int start = 0;
            int end = copy.width;
            for(int column = 0; column < copy.width; ++column) {
               if(check != -957474508) {
                  throw new IllegalStateException();
               }

               if(0 == copy.pixels[copy.width * row + column]) {
                  start = column;
                  break;
               }
            }

            // Scans back from the right edge toward start; end is one past the last zero pixel, or
            // the full width when none is found. Example: [5, 0, 0, 7] gives end 3 and width 2,
            // while [5, 6] gives start 0 and width 2.
            int column = copy.width - 1;
            while(column >= start) {
               if(0 != copy.pixels[column + row * copy.width]) {
                  --column;
                  continue;
               }

               if(check != -957474508) {
                  throw new IllegalStateException();
               }

               end = column + 1;
               break;
            }

            // Both arrays have one entry per row, so their length always equals the copy's height.
            rowStarts[row] = start;
            rowWidths[row] = end - start;
         }

         // The outline takes width, height, per-row widths and starts, and the model id; it is
         // cached under the key before it is returned.
         BitmapOutline outline = new BitmapOutline(copy.width, copy.height, rowWidths, rowStarts, modelId);
         modelOutlineCache.add(outline, key);
         return outline;
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "hi.m(" + ')');
      }
   }

   /**
    * Performs the same lookup as getComponent: it splits id into group and index, loads the group
    * through ensureLoaded when the slot is empty, and returns the slot, which may still be null.
    */
   public static ModelDefinition lookupComponent(int id) {
      int group = id >> 16;
      int index = id & 0xffff;
      if(null != CacheIndex.models[group] && null != CacheIndex.models[group][index] || ModelDefinition.ensureLoaded(group)) {
         return CacheIndex.models[group][index];
      }

      return null;
   }

   /**
    * Returns the glyph sheet for animIndex, or null when animIndex reads -1. It checks
    * animationCache first, then loads from resourceStore and extraStore on a miss, and sets
    * cacheMiss when the load gives null.
    */
   public ClippedSpriteRenderer getGlyphSheet() {
      cacheMiss = false;
      if(-1 == -1092183067 * this.animIndex) {
         return null;
      }

      ClippedSpriteRenderer cached = (ClippedSpriteRenderer)animationCache.lookup(-1092183067 * this.animIndex);
      if(null != cached) {
         return cached;
      }

      ClippedSpriteRenderer loaded = ModelLoader2.loadArchive(RequestWorker.resourceStore, extraStore, 474801128 * this.animIndex, 0);
      if(null != loaded) {
         animationCache.add(loaded, this.animIndex * -1250229412);
      } else {
         cacheMiss = true;
      }

      return loaded;
   }

   /**
    * Resolves a parent through PaletteUtil.findEntry, then picks a child by position.
    */
   public static ModelDefinition getChild(int id, int childIndex) {
      ModelDefinition parent = PaletteUtil.findEntry(id, (byte)-33);
      // childIndex -1 returns the parent itself, which may be null.
      if(childIndex == -1) {
         return parent;
      }

      // A null parent, null childModels or an index at or past the end gives null. Other negative
      // indexes pass this test and throw ArrayIndexOutOfBoundsException.
      if(parent != null && (null != parent.childModels && childIndex < parent.childModels.length)) {
         return parent.childModels[childIndex];
      }

      return null;
   }

   /**
    * Performs the same group load as ensureLoaded, with the same keySalt factor and decoder
    * choice. It returns false only while indexStore reports the group not ready, and otherwise
    * returns true after filling the null slots.
    */
   public static boolean loadGroupDefinitions(int group) {
      if(GzipDecoder.flags[group]) {
         return true;
      }

      if(!indexStore.groupReady(group, (byte) 0)) {
         return false;
      }

      int fileCount = indexStore.fileCount(group, -1175681351);
      if(fileCount == 0) {
         GzipDecoder.flags[group] = true;
         return true;
      }

      if(CacheIndex.models[group] == null) {
         CacheIndex.models[group] = new ModelDefinition[fileCount];
      }

      for(int file = 0; file < fileCount; ++file) {
         if(CacheIndex.models[group][file] == null) {
            byte[] data = indexStore.getFile(group, file, 1583645433);
            if(data != null) {
               CacheIndex.models[group][file] = new ModelDefinition();
               CacheIndex.models[group][file].keySalt = -994621389 * (file + (group << 16));
               if(data[0] == -1) {
                  CacheIndex.models[group][file].readDefinitionVersion(new PacketBuffer(data), 997600125);
               } else {
                  CacheIndex.models[group][file].decodeDefinition(new PacketBuffer(data), -944444589);
               }
            }
         }
      }

      GzipDecoder.flags[group] = true;
      return true;
   }

   /**
    * Fetches a slot image with no guard parameter: null for an out-of-range slot or a -1 id,
    * cached by raw image id, and cacheMiss true only after a failed load. indexArray must be
    * non-null.
    */
   public Bitmap getSlotBitmap(int slot) {
      cacheMiss = false;
      if(slot >= 0 && slot < this.indexArray.length) {
         int imageId = this.indexArray[slot];
         if(-1 == imageId) {
            return null;
         }

         Bitmap cached = (Bitmap)modelCache.lookup(imageId);
         if(cached != null) {
            return cached;
         }

         Bitmap loaded = ModelLoader2.loadModelData(RequestWorker.resourceStore, imageId, 0);
         if(null != loaded) {
            modelCache.add(loaded, imageId);
         } else {
            cacheMiss = true;
         }

         return loaded;
      }

      return null;
   }

   /**
    * Marker-format decoder. It skips the -1 marker byte, sets decoded, reads the common header,
    * reads the kind-specific blocks, then reads the shared tail: flag word, title, options, three
    * bytes, name, 18 listener lists and 3 trigger lists. The group loaders use
    * readDefinitionVersion for this format instead.
    */
   void decodeVersionedLegacy(PacketBuffer buffer) {
      buffer.readUnsignedByte(1553052844);
      this.decoded = true;
      this.kindCode = buffer.readUnsignedByte(-995423900) * -1346250569;
      this.offsetY = buffer.readUnsignedShort(1084016458) * 602510343;
      this.offsetX = buffer.readSignedShort((byte) 0) * 493053395;
      this.spanX = buffer.readSignedShort((byte) 0) * -1621556863;
      this.spanY = buffer.readUnsignedShort(1084016458) * -1918229779;
      // Kind 9 reads planeCount as a signed short and every other kind reads it unsigned, so the
      // kind byte must be read first.
      if(9 == -2005948083 * this.kindCode) {
         this.planeCount = buffer.readSignedShort((byte) 0) * 1440106987;
      } else {
         this.planeCount = buffer.readUnsignedShort(1084016458) * 1440106987;
      }

      // Four signed bytes. textureCount and flagsD later decide whether kind 6 reads its two
      // optional shorts.
      this.textureCount = buffer.readByte(435277623) * -637521747;
      this.flagsD = buffer.readByte(1217519981) * 1900319209;
      this.vertexCount = buffer.readByte(1290668611) * -205009725;
      this.faceCount = buffer.readByte(-189477993) * 125067409;
      this.hashA = buffer.readUnsignedShort(1084016458) * -227132622;
      if(-915870295 * this.hashA == -1225855085) {
         this.hashA = -1345121350;
      } else {
         this.hashA = (this.hashA * -1465800991 + (231011067 * this.keySalt & 0x99bf0e02)) * -712893151;
      }

      this.hasAlpha = buffer.readUnsignedByte(376183593) == 1;
      if(-2005948083 * this.kindCode == 0) {
         this.levelA = buffer.readUnsignedShort(1084016458) * 249462899;
         this.levelB = buffer.readUnsignedShort(1084016458) * -2079755579;
         this.flagW = buffer.readUnsignedByte(463014509) == 1;
      }

      if(5 == -2005948083 * this.kindCode) {
         this.modelIndexA = buffer.readIntBE(160935558) * 1096593907;
         this.flagsC = buffer.readUnsignedShort(1084016458) * 78734831;
         this.flagX = buffer.readUnsignedByte(-391909468) == 1;
         this.rotationA = buffer.readUnsignedByte(-1485441336) * -1648125141;
         this.translateX = buffer.readUnsignedByte(914896314) * 1989010185;
         this.translateY = buffer.readIntBE(926394581) * -622531275;
         this.flagY = buffer.readUnsignedByte(-1103141833) == 1;
         this.flagZ = buffer.readUnsignedByte(-405006138) == 1;
      }

      if(6 == -2005948083 * this.kindCode) {
         this.typeIndex = 455143207;
         this.colorIndexA = buffer.readUnsignedShort(1084016458) * 286168363;
         if(this.colorIndexA * -744652413 == 65535) {
            this.colorIndexA = -982701421;
         }

         this.sizeX = buffer.readSignedShort((byte) 0) * 659708941;
         this.bucketA = buffer.readSignedShort((byte) 0) * -1930041180;
         this.bucketB = buffer.readUnsignedShort(1084016458) * -77066863;
         this.bucketC = buffer.readUnsignedShort(1084016458) * 658286835;
         this.bucketD = buffer.readUnsignedShort(1084016458) * 432427979;
         this.tokenC = buffer.readUnsignedShort(1084016458) * -359358901;
         this.colorIndexB = buffer.readUnsignedShort(1084016458) * -2022522091;
         if(-1621682875 == 213546045 * this.colorIndexB) {
            this.colorIndexB = 2022522091;
         }

         this.flagV = buffer.readUnsignedByte(-1624043471) == 1;
         // This short is read and discarded; it must still be consumed so the fields after it stay
         // aligned.
         buffer.readUnsignedShort(1084016458);
         // heightA is present only when textureCount is non-zero, and the next short only when
         // flagsD is non-zero.
         if(431010597 * this.textureCount != 0) {
            this.heightA = buffer.readUnsignedShort(1084016458) * -1715827114;
         }

         if(this.flagsD * -1596107175 != 0) {
            buffer.readUnsignedShort(1084016458);
         }
      }

      if(-424045925 * this.kindCode == 4) {
         this.animIndex = buffer.readUnsignedShort(1084016458) * 914793200;
         if(65535 == this.animIndex * -1092183067) {
            this.animIndex = -1254238701;
         }

         this.label = buffer.readString2();
         this.weightA = buffer.readUnsignedByte(-1702676564) * -254761627;
         this.weightB = buffer.readUnsignedByte(1332667038) * -1852693729;
         this.weightC = buffer.readUnsignedByte(-1244691486) * 1616354357;
         this.flagU = buffer.readUnsignedByte(-999250325) == 1;
         this.targetIdx = buffer.readIntBE(2030454210) * -1286172648;
      }

      if(this.kindCode * 188270221 == 3) {
         this.targetIdx = buffer.readIntBE(1191102157) * -768094483;
         this.hasBackground = buffer.readUnsignedByte(542775757) == 1;
         this.rotationA = buffer.readUnsignedByte(1202898676) * 74718039;
      }

      if(this.kindCode * -2005948083 == 9) {
         this.rotationB = buffer.readUnsignedByte(-1943712513) * 1197735373;
         this.targetIdx = buffer.readIntBE(95943076) * -300528006;
         this.hasShade = buffer.readUnsignedByte(-26823694) == 1;
      }

      // The 24-bit flag word replaces bitsA outright, where the legacy decoders OR bits into it.
      this.bitsA = buffer.read24((byte)8) * 620802657;
      this.title = buffer.readString2();
      // A count of 0 leaves options as it was.
      int optionCount = buffer.readUnsignedByte(-1979987482);
      if(optionCount > 0) {
         this.options = new String[optionCount];

         for(int i = 0; i < optionCount; ++i) {
            this.options[i] = buffer.readString2();
         }
      }

      this.scaleA = buffer.readUnsignedByte(-903782806) * 1841764982;
      this.scaleB = buffer.readUnsignedByte(852580059) * 1399243365;
      this.clippable = buffer.readUnsignedByte(-890175578) == 1;
      this.name = buffer.readString2();
      // The 18 lists follow the fixed order given on the listener fields; one read too many or too
      // few would shift every later list.
      this.onLoadScript = this.readObjects(buffer, -2110058003);
      this.onMouseOver = this.readObjects(buffer, -2110058003);
      this.onMouseLeave = this.readObjects(buffer, -2110058003);
      this.objsJ = this.readObjects(buffer, -2110058003);
      this.objsW = this.readObjects(buffer, -2110058003);
      this.onVarChange = this.readObjects(buffer, -2110058003);
      this.onInventoryChange = this.readObjects(buffer, -2110058003);
      this.onStatChange = this.readObjects(buffer, -2110058003);
      this.onTimer = this.readObjects(buffer, -2110058003);
      this.objsN = this.readObjects(buffer, -2110058003);
      this.onMouseRepeat = this.readObjects(buffer, -2110058003);
      this.onClick = this.readObjects(buffer, -2110058003);
      this.onClickRepeat = this.readObjects(buffer, -2110058003);
      this.onRelease = this.readObjects(buffer, -2110058003);
      this.onHold = this.readObjects(buffer, -2110058003);
      this.objsH = this.readObjects(buffer, -2110058003);
      this.objsI = this.readObjects(buffer, -2110058003);
      this.onScroll = this.readObjects(buffer, -2110058003);
      // The trigger lists go through readIntArray, so an empty list is stored as null.
      this.intArrayA = this.readIntArray(buffer, (byte)-79);
      this.intArrayB = this.readIntArray(buffer, (byte)31);
      this.triIndexList = this.readIntArray(buffer, (byte)-4);
   }

   /**
    * Repeats unloadGroup step for step: it ignores -1 and unloaded groups, drops the archive
    * files, nulls every entry whose kind is not 2, frees the array only when none remain, and
    * clears the loaded mark.
    */
   public static void releaseGroupDefinitions(int group) {
      if(-1 == group) {
         return;
      }

      if(!GzipDecoder.flags[group]) {
         return;
      }

      indexStore.clearGroupFiles(group, (byte) 0);
      if(CacheIndex.models[group] == null) {
         return;
      }

      boolean allReleased = true;
      for(int i = 0; i < CacheIndex.models[group].length; ++i) {
         if(null != CacheIndex.models[group][i]) {
            if(CacheIndex.models[group][i].kindCode * -2005948083 != 2) {
               CacheIndex.models[group][i] = null;
            } else {
               allReleased = false;
            }
         }
      }

      if(allReleased) {
         CacheIndex.models[group] = null;
      }

      GzipDecoder.flags[group] = false;
   }

   /**
    * Another copy of the unloadGroup release: kind-2 entries survive, the group array survives
    * with them, and the loaded mark is cleared.
    */
   public static void discardGroup(int group) {
      if(-1 == group) {
         return;
      }

      if(!GzipDecoder.flags[group]) {
         return;
      }

      indexStore.clearGroupFiles(group, (byte) 0);
      if(CacheIndex.models[group] == null) {
         return;
      }

      boolean allReleased = true;
      for(int i = 0; i < CacheIndex.models[group].length; ++i) {
         if(null != CacheIndex.models[group][i]) {
            if(CacheIndex.models[group][i].kindCode * -2005948083 != 2) {
               CacheIndex.models[group][i] = null;
            } else {
               allReleased = false;
            }
         }
      }

      if(allReleased) {
         CacheIndex.models[group] = null;
      }

      GzipDecoder.flags[group] = false;
   }

   /**
    * Same release as unloadGroup. An empty group (null array) returns before the mark is cleared,
    * so it stays marked loaded.
    */
   public static void clearGroup(int group) {
      if(-1 == group) {
         return;
      }

      if(!GzipDecoder.flags[group]) {
         return;
      }

      indexStore.clearGroupFiles(group, (byte) 0);
      if(CacheIndex.models[group] == null) {
         return;
      }

      boolean allReleased = true;
      for(int i = 0; i < CacheIndex.models[group].length; ++i) {
         if(null != CacheIndex.models[group][i]) {
            if(CacheIndex.models[group][i].kindCode * -2005948083 != 2) {
               CacheIndex.models[group][i] = null;
            } else {
               allReleased = false;
            }
         }
      }

      if(allReleased) {
         CacheIndex.models[group] = null;
      }

      GzipDecoder.flags[group] = false;
   }

   /**
    * Reads a count byte and that many big-endian ints; a count of 0 returns null instead of an
    * empty array.
    */
   int[] readIntList(PacketBuffer buffer) {
      int count = buffer.readUnsignedByte(-517386221);
      if(0 == count) {
         return null;
      }

      int[] values = new int[count];
      for(int index = 0; index < count; ++index) {
         values[index] = buffer.readIntBE(755634342);
      }

      return values;
   }

   /**
    * Legacy-format decoder. It clears decoded and reads the kind and type bytes, a common header
    * and two lists, then blocks chosen by kind, then text blocks chosen by type. The format has no
    * field tags, so every read must happen in this order; a skipped read shifts all later fields.
    */
   void decodeLegacy(PacketBuffer buffer) {
      this.decoded = false;
      this.kindCode = buffer.readUnsignedByte(-2065385629) * 139704197;
      this.kind = buffer.readUnsignedByte(797662897) * -1173026201;
      this.offsetY = buffer.readUnsignedShort(1084016458) * 602510343;
      this.offsetX = buffer.readSignedShort((byte) 0) * 493053395;
      this.spanX = buffer.readSignedShort((byte) 0) * 1841895277;
      this.spanY = buffer.readUnsignedShort(1084016458) * 1975031909;
      this.planeCount = buffer.readUnsignedShort(1084016458) * 1440106987;
      this.rotationA = buffer.readUnsignedByte(-1446871284) * -1648125141;
      // A raw 65535 means none. Otherwise the raw value is added to the upper bits of 231011067 *
      // keySalt. Example: raw 12 with that product reading 0x00050007 gives 0x00050000 + 12 =
      // 327692.
      this.hashA = buffer.readUnsignedShort(1084016458) * -712893151;
      if(this.hashA * -1465800991 == 65535) {
         this.hashA = 712893151;
      } else {
         this.hashA = (-1465800991 * this.hashA + (231011067 * this.keySalt & ~0xffff)) * -712893151;
      }

      this.hashC = buffer.readUnsignedShort(1084016458) * 389973925;
      if(65535 == this.hashC * 1537280045) {
         this.hashC = -389973925;
      }

      // Pairs of an unsigned byte and an unsigned short; a count of 0 leaves both arrays null.
      int animCount = buffer.readUnsignedByte(-701549145);
      if(animCount > 0) {
         this.animA = new int[animCount];
         this.animB = new int[animCount];

         for(int i = 0; i < animCount; ++i) {
            this.animA[i] = buffer.readUnsignedByte(21480993);
            this.animB[i] = buffer.readUnsignedShort(1084016458);
         }
      }

      // Each row has its own length short, so rows can differ in size or be empty.
      int axisCount = buffer.readUnsignedByte(154652888);
      if(axisCount > 0) {
         this.vertexAxes = new int[axisCount][];

         for(int i = 0; i < axisCount; ++i) {
            int length = buffer.readUnsignedShort(1084016458);
            this.vertexAxes[i] = new int[length];

            for(int j = 0; j < length; ++j) {
               this.vertexAxes[i][j] = buffer.readUnsignedShort(1084016458);
               if(65535 == this.vertexAxes[i][j]) {
                  this.vertexAxes[i][j] = -1;
               }
            }
         }
      }

      if(0 == -2005948083 * this.kindCode) {
         this.levelB = buffer.readUnsignedShort(1084016458) * -2079755579;
         this.hasAlpha = buffer.readUnsignedByte(-30155966) == 1;
      }

      // Kind 1 carries a short and a byte that are read only to keep the stream aligned.
      if(-2005948083 * this.kindCode == 1) {
         buffer.readUnsignedShort(1084016458);
         buffer.readUnsignedByte(1451689723);
      }

      // The kind-2 block holds four flag bytes, two opacity bytes, 20 slots and 5 tags. Each flag
      // byte equal to 1 ORs one bit into bitsA, in this order: 0x10000000, 0x40000000, 0x80000000,
      // 0x20000000.
      if(this.kindCode * -2005948083 == 2) {
         // Example: spanY reading 4 and planeCount reading 5 give 20 entries in each array.
         this.swapA = new int[this.spanY * -251897491 * (669161155 * this.planeCount)];
         this.swapB = new int[-251897491 * this.spanY * (669161155 * this.planeCount)];
         if(1 == buffer.readUnsignedByte(1258773755)) {
            this.bitsA = (this.bitsA * -223120991 | 0x10000000) * 620802657;
         }

         if(1 == buffer.readUnsignedByte(-110317465)) {
            this.bitsA = 620802657 * (-223120991 * this.bitsA | 0x40000000);
         }

         if(1 == buffer.readUnsignedByte(-1268506639)) {
            this.bitsA = 620802657 * (this.bitsA * -223120991 | 0x80000000);
         }

         if(buffer.readUnsignedByte(1033532680) == 1) {
            this.bitsA = 620802657 * (this.bitsA * -223120991 | 0x20000000);
         }

         this.opacityA = buffer.readUnsignedByte(993256497) * 1611922345;
         this.opacityB = buffer.readUnsignedByte(1405795918) * 362359785;
         this.fixedA = new int[20];
         this.intArrayC = new int[20];
         this.indexArray = new int[20];

         // A slot is present when its byte is 1 and then carries two signed shorts and an int id.
         // Otherwise it reads nothing more and its id becomes -1, which the slot fetchers treat as
         // empty.
         for(int i = 0; i < 20; ++i) {
            if(buffer.readUnsignedByte(653126971) == 1) {
               this.fixedA[i] = buffer.readSignedShort((byte) 0);
               this.intArrayC[i] = buffer.readSignedShort((byte) 0);
               this.indexArray[i] = buffer.readIntBE(264774011);
            } else {
               this.indexArray[i] = -1;
            }
         }

         this.tagStrings = new String[5];

         // A non-empty tag i sets bit 23 + i. Example: only tag 2 present sets 1 << 25 = 33554432.
         for(int i = 0; i < 5; ++i) {
            String tag = buffer.readString2();
            if(tag.length() > 0) {
               this.tagStrings[i] = tag;
               this.bitsA = (-223120991 * this.bitsA | 1 << 23 + i) * 620802657;
            }
         }
      }

      if(3 == this.kindCode * -2005948083) {
         this.hasBackground = buffer.readUnsignedByte(571414469) == 1;
      }

      // Kinds 1 and 4 share three weight bytes, the glyph sheet id with 65535 meaning none, and
      // flagU.
      if(4 == -2005948083 * this.kindCode || 1 == this.kindCode * -2005948083) {
         this.weightB = buffer.readUnsignedByte(-1391883995) * -1598844743;
         this.weightC = buffer.readUnsignedByte(-255009767) * 1616354357;
         this.weightA = buffer.readUnsignedByte(1625392930) * -898451883;
         this.animIndex = buffer.readUnsignedShort(1084016458) * 1254238701;
         if(this.animIndex * -1092183067 == 65535) {
            this.animIndex = -1254238701;
         }

         this.flagU = buffer.readUnsignedByte(993904751) == 1;
      }

      // Kind 4 adds two strings after the shared weight block.
      if(4 == this.kindCode * -2005948083) {
         this.label = buffer.readString2();
         this.nameB = buffer.readString2();
      }

      // targetIdx is an int read for kinds 1, 3 and 4, in that single position.
      if(this.kindCode * -2005948083 == 1 || 3 == this.kindCode * -2005948083 || 4 == this.kindCode * -2005948083) {
         this.targetIdx = buffer.readIntBE(393144768) * -768094483;
      }

      // Kinds 3 and 4 carry three ints after targetIdx, stored with separate multipliers.
      if(-2005948083 * this.kindCode == 3 || 4 == this.kindCode * -2005948083) {
         this.originX = buffer.readIntBE(-72497008) * -1992975839;
         this.originY = buffer.readIntBE(1626963159) * 1528069199;
         this.originZ = buffer.readIntBE(-163423703) * 1182176291;
      }

      // Kind 5 reads the two model ids used by the bitmap fetchers: the primary first, then the
      // alternate.
      if(-2005948083 * this.kindCode == 5) {
         this.modelIndexA = buffer.readIntBE(256467761) * 1096593907;
         this.modelIndexB = buffer.readIntBE(969132032) * -190852963;
      }

      // The kind-6 block sets typeIndex and seedB to fixed constants and reads ids from shorts.
      // Each 65535 is replaced by that field's stored -1, so getRenderModel sees none.
      if(-2005948083 * this.kindCode == 6) {
         this.typeIndex = 455143207;
         this.colorIndexA = buffer.readUnsignedShort(1084016458) * 286168363;
         if(-744652413 * this.colorIndexA == 65535) {
            this.colorIndexA = -286168363;
         }

         this.seedB = 730164563;
         this.seedC = buffer.readUnsignedShort(1084016458) * 60464043;
         if(65535 == 1984661251 * this.seedC) {
            this.seedC = -60464043;
         }

         this.colorIndexB = buffer.readUnsignedShort(1084016458) * -2022522091;
         if(65535 == this.colorIndexB * 213546045) {
            this.colorIndexB = 2022522091;
         }

         this.seedD = buffer.readUnsignedShort(1084016458) * -1232119283;
         if(65535 == 1929741509 * this.seedD) {
            this.seedD = 1232119283;
         }

         this.tokenC = buffer.readUnsignedShort(1084016458) * -605111269;
         this.bucketB = buffer.readUnsignedShort(1084016458) * -77066863;
         this.bucketC = buffer.readUnsignedShort(1084016458) * 658286835;
      }

      // The kind-7 block sizes the swap arrays like kind 2, then reads a weight byte, glyph sheet
      // id, flagU, targetIdx, two signed opacity shorts, one flag byte for 0x40000000 and 5 tags.
      if(7 == this.kindCode * -2005948083) {
         this.swapA = new int[669161155 * this.planeCount * (-251897491 * this.spanY)];
         this.swapB = new int[this.spanY * -251897491 * (669161155 * this.planeCount)];
         this.weightB = buffer.readUnsignedByte(238358270) * -1598844743;
         this.animIndex = buffer.readUnsignedShort(1084016458) * 1254238701;
         if(-1092183067 * this.animIndex == 65535) {
            this.animIndex = -1254238701;
         }

         this.flagU = buffer.readUnsignedByte(247964938) == 1;
         this.targetIdx = buffer.readIntBE(1051897791) * -768094483;
         this.opacityA = buffer.readSignedShort((byte) 0) * 1611922345;
         this.opacityB = buffer.readSignedShort((byte) 0) * 362359785;
         if(1 == buffer.readUnsignedByte(1283079498)) {
            this.bitsA = (-223120991 * this.bitsA | 0x40000000) * 620802657;
         }

         this.tagStrings = new String[5];

         for(int i = 0; i < 5; ++i) {
            String tag = buffer.readString2();
            if(tag.length() > 0) {
               this.tagStrings[i] = tag;
               this.bitsA = (-223120991 * this.bitsA | 1 << i + 23) * 620802657;
            }
         }
      }

      // Kind 8 carries only a label string.
      if(this.kindCode * -2005948083 == 8) {
         this.label = buffer.readString2();
      }

      // Runs when the type byte or the kind reads 2. Only the low 6 bits of the short are kept and
      // moved to bits 11 to 16. Example: 0x25 gives 37 << 11 = 75776.
      if(2 == this.kind * 1466855767 || 2 == this.kindCode * -2005948083) {
         this.name = buffer.readString2();
         this.textA = buffer.readString2();
         int bits = buffer.readUnsignedShort(1084016458) & 0x3f;
         this.bitsA = 620802657 * (this.bitsA * -223120991 | bits << 11);
      }

      // For types 1, 4, 5 and 6 an empty string falls back to DefaultLabels: actionLabel for 1,
      // selectLabel for 4 and 5, resumeLabel for 6.
      if(1 == 1466855767 * this.kind || 4 == 1466855767 * this.kind || 1466855767 * this.kind == 5 || 1466855767 * this.kind == 6) {
         this.textB = buffer.readString2();
         if(this.textB.length() == 0) {
            if(1466855767 * this.kind == 1) {
               this.textB = DefaultLabels.actionLabel;
            }

            if(1466855767 * this.kind == 4) {
               this.textB = DefaultLabels.selectLabel;
            }

            if(1466855767 * this.kind == 5) {
               this.textB = DefaultLabels.selectLabel;
            }

            if(6 == 1466855767 * this.kind) {
               this.textB = DefaultLabels.resumeLabel;
            }
         }
      }

      // Types 1, 4 and 5 set bit 22 (0x400000).
      if(1 == 1466855767 * this.kind || 4 == 1466855767 * this.kind || 5 == this.kind * 1466855767) {
         this.bitsA = 620802657 * (this.bitsA * -223120991 | 0x400000);
      }

      // Type 6 sets bit 0 of bitsA instead of bit 22.
      if(6 == 1466855767 * this.kind) {
         this.bitsA = 620802657 * (this.bitsA * -223120991 | 1);
      }
   }

   /**
    * Reads the same field sequence as decodeLegacy, block for block: header, pairs, axis table,
    * kind blocks, kind-2 slots and tags, kind-7 block, then the type-driven text. It uses its own
    * multiplier and mask constants.
    */
   void decodeLegacyAlt(PacketBuffer buffer) {
      this.decoded = false;
      this.kindCode = buffer.readUnsignedByte(735020343) * 139704197;
      this.kind = buffer.readUnsignedByte(-1815446817) * 1470338147;
      this.offsetY = buffer.readUnsignedShort(1084016458) * 602510343;
      this.offsetX = buffer.readSignedShort((byte) 0) * 493053395;
      this.spanX = buffer.readSignedShort((byte) 0) * 1841895277;
      this.spanY = buffer.readUnsignedShort(1084016458) * -1133133587;
      this.planeCount = buffer.readUnsignedShort(1084016458) * 1440106987;
      this.rotationA = buffer.readUnsignedByte(-2074249969) * -1648125141;
      this.hashA = buffer.readUnsignedShort(1084016458) * -227661168;
      if(this.hashA * -188053728 == -335810886) {
         this.hashA = -1122022569;
      } else {
         this.hashA = (-1465800991 * this.hashA + (437197060 * this.keySalt & 0xb1d15f37)) * -1896984162;
      }

      this.hashC = buffer.readUnsignedShort(1084016458) * 389973925;
      if(65535 == this.hashC * 1537280045) {
         this.hashC = -389973925;
      }

      // Pairs of an unsigned byte and an unsigned short, as in decodeLegacy; a zero count leaves
      // both arrays null.
      int animCount = buffer.readUnsignedByte(-686033133);
      if(animCount > 0) {
         this.animA = new int[animCount];
         this.animB = new int[animCount];

         for(int i = 0; i < animCount; ++i) {
            this.animA[i] = buffer.readUnsignedByte(233660923);
            this.animB[i] = buffer.readUnsignedShort(1084016458);
         }
      }

      int axisCount = buffer.readUnsignedByte(-823232528);
      if(axisCount > 0) {
         this.vertexAxes = new int[axisCount][];

         for(int i = 0; i < axisCount; ++i) {
            int length = buffer.readUnsignedShort(1084016458);
            this.vertexAxes[i] = new int[length];

            for(int j = 0; j < length; ++j) {
               this.vertexAxes[i][j] = buffer.readUnsignedShort(1084016458);
               if(-15753553 == this.vertexAxes[i][j]) {
                  this.vertexAxes[i][j] = -1;
               }
            }
         }
      }

      if(0 == -285051576 * this.kindCode) {
         this.levelB = buffer.readUnsignedShort(1084016458) * -2079755579;
         this.hasAlpha = buffer.readUnsignedByte(241184545) == 1;
      }

      // The discarded short and byte are consumed here too, keeping later reads in step.
      if(-755006154 * this.kindCode == 1) {
         buffer.readUnsignedShort(1084016458);
         buffer.readUnsignedByte(794311388);
      }

      if(this.kindCode * -2005948083 == 2) {
         this.swapA = new int[this.spanY * -251897491 * (669161155 * this.planeCount)];
         this.swapB = new int[-1071046710 * this.spanY * (1566579446 * this.planeCount)];
         if(1 == buffer.readUnsignedByte(539680263)) {
            this.bitsA = (this.bitsA * -223120991 | 0x10000000) * 620802657;
         }

         if(1 == buffer.readUnsignedByte(-1391805386)) {
            this.bitsA = 284431212 * (-223120991 * this.bitsA | 0xd286384d);
         }

         if(1 == buffer.readUnsignedByte(-1509424103)) {
            this.bitsA = 620802657 * (this.bitsA * -223120991 | 0x80000000);
         }

         if(buffer.readUnsignedByte(877423416) == 1) {
            this.bitsA = 620802657 * (this.bitsA * 307593880 | 0x20000000);
         }

         this.opacityA = buffer.readUnsignedByte(166149015) * 1611922345;
         this.opacityB = buffer.readUnsignedByte(697030725) * 293020829;
         this.fixedA = new int[20];
         this.intArrayC = new int[20];
         this.indexArray = new int[20];

         // Twenty slots, each a presence byte followed, when it is 1, by two signed shorts and an
         // int id; absent slots get -1.
         for(int i = 0; i < 20; ++i) {
            if(buffer.readUnsignedByte(303614958) == 1) {
               this.fixedA[i] = buffer.readSignedShort((byte) 0);
               this.intArrayC[i] = buffer.readSignedShort((byte) 0);
               this.indexArray[i] = buffer.readIntBE(1901447950);
            } else {
               this.indexArray[i] = -1;
            }
         }

         this.tagStrings = new String[5];

         // Five tag strings; only non-empty ones are stored and mark a bit.
         for(int i = 0; i < 5; ++i) {
            String tag = buffer.readString2();
            if(tag.length() > 0) {
               this.tagStrings[i] = tag;
               this.bitsA = (-223120991 * this.bitsA | 1 << 23 + i) * 887691908;
            }
         }
      }

      if(3 == this.kindCode * -2005948083) {
         this.hasBackground = buffer.readUnsignedByte(112893371) == 1;
      }

      if(4 == -2005948083 * this.kindCode || 1 == this.kindCode * -2005948083) {
         this.weightB = buffer.readUnsignedByte(1199752882) * -1598844743;
         this.weightC = buffer.readUnsignedByte(-1968319881) * 1616354357;
         this.weightA = buffer.readUnsignedByte(743910318) * -1360962208;
         this.animIndex = buffer.readUnsignedShort(1084016458) * -141313960;
         if(this.animIndex * 1649143454 == 65535) {
            this.animIndex = -1254238701;
         }

         this.flagU = buffer.readUnsignedByte(-417673696) == 1;
      }

      if(4 == this.kindCode * 635443798) {
         this.label = buffer.readString2();
         this.nameB = buffer.readString2();
      }

      if(this.kindCode * -2005948083 == 1 || 3 == this.kindCode * -796549521 || 4 == this.kindCode * -2005948083) {
         this.targetIdx = buffer.readIntBE(2025380833) * -1480084617;
      }

      if(1518816673 * this.kindCode == 3 || 4 == this.kindCode * 1332893071) {
         this.originX = buffer.readIntBE(880339066) * 1049756348;
         this.originY = buffer.readIntBE(-24076749) * -1067285331;
         this.originZ = buffer.readIntBE(1986643810) * 1182176291;
      }

      if(-1806802106 * this.kindCode == 5) {
         this.modelIndexA = buffer.readIntBE(741203357) * 1096593907;
         this.modelIndexB = buffer.readIntBE(316978992) * -190852963;
      }

      if(-2005948083 * this.kindCode == 6) {
         this.typeIndex = 2129011267;
         this.colorIndexA = buffer.readUnsignedShort(1084016458) * -1406254827;
         if(1873072860 * this.colorIndexA == 65535) {
            this.colorIndexA = -1802550608;
         }

         this.seedB = 730164563;
         this.seedC = buffer.readUnsignedShort(1084016458) * 60464043;
         if(65535 == 1984661251 * this.seedC) {
            this.seedC = -60464043;
         }

         this.colorIndexB = buffer.readUnsignedShort(1084016458) * -2022522091;
         if(-1231446262 == this.colorIndexB * -1643388800) {
            this.colorIndexB = 1112614645;
         }

         this.seedD = buffer.readUnsignedShort(1084016458) * -1232119283;
         if(794800354 == 1929741509 * this.seedD) {
            this.seedD = 1861261371;
         }

         this.tokenC = buffer.readUnsignedShort(1084016458) * -605111269;
         this.bucketB = buffer.readUnsignedShort(1084016458) * -1456673083;
         this.bucketC = buffer.readUnsignedShort(1084016458) * 658286835;
      }

      if(7 == this.kindCode * 1294803042) {
         this.swapA = new int[669161155 * this.planeCount * (-251897491 * this.spanY)];
         this.swapB = new int[this.spanY * -1425798663 * (845746945 * this.planeCount)];
         this.weightB = buffer.readUnsignedByte(-706617491) * -1598844743;
         this.animIndex = buffer.readUnsignedShort(1084016458) * 1254238701;
         if(-1344632573 * this.animIndex == -2068504519) {
            this.animIndex = -1105752023;
         }

         this.flagU = buffer.readUnsignedByte(41934048) == 1;
         this.targetIdx = buffer.readIntBE(1107905699) * -768094483;
         this.opacityA = buffer.readSignedShort((byte) 0) * 1611922345;
         this.opacityB = buffer.readSignedShort((byte) 0) * 399747819;
         if(1 == buffer.readUnsignedByte(-1730364903)) {
            this.bitsA = (-223120991 * this.bitsA | 0x9a167d21) * 1773421559;
         }

         this.tagStrings = new String[5];

         for(int i = 0; i < 5; ++i) {
            String tag = buffer.readString2();
            if(tag.length() > 0) {
               this.tagStrings[i] = tag;
               this.bitsA = (327712781 * this.bitsA | 1 << i + 23) * 620802657;
            }
         }
      }

      if(this.kindCode * -2005948083 == 8) {
         this.label = buffer.readString2();
      }

      if(2 == this.kind * 2107084250 || 2 == this.kindCode * 822652152) {
         this.name = buffer.readString2();
         this.textA = buffer.readString2();
         int bits = buffer.readUnsignedShort(1084016458) & 0x23cf12d7;
         this.bitsA = 620802657 * (this.bitsA * -223120991 | bits << 11);
      }

      // Same DefaultLabels fallback for an empty textB as in decodeLegacy.
      if(1 == 1466855767 * this.kind || 4 == 1466855767 * this.kind || 1466855767 * this.kind == 5 || 1466855767 * this.kind == 6) {
         this.textB = buffer.readString2();
         if(this.textB.length() == 0) {
            if(1466855767 * this.kind == 1) {
               this.textB = DefaultLabels.actionLabel;
            }

            if(1466855767 * this.kind == 4) {
               this.textB = DefaultLabels.selectLabel;
            }

            if(528032853 * this.kind == 5) {
               this.textB = DefaultLabels.selectLabel;
            }

            if(6 == 1708035028 * this.kind) {
               this.textB = DefaultLabels.resumeLabel;
            }
         }
      }

      if(1 == -1592921174 * this.kind || 4 == 1915026692 * this.kind || 5 == this.kind * 1466855767) {
         this.bitsA = -534087236 * (this.bitsA * -223120991 | 0xffd08a2a);
      }

      if(6 == 257057121 * this.kind) {
         this.bitsA = 620802657 * (this.bitsA * -223120991 | 1);
      }
   }

   /**
    * A further copy of the legacy read sequence, matching decodeLegacy in the order and width of
    * every read, with its own multiplier and mask constants.
    */
   void decodeLegacyVariant(PacketBuffer buffer) {
      this.decoded = false;
      this.kindCode = buffer.readUnsignedByte(-1482592872) * 139704197;
      this.kind = buffer.readUnsignedByte(-952560880) * -1173026201;
      this.offsetY = buffer.readUnsignedShort(1084016458) * -1138493037;
      this.offsetX = buffer.readSignedShort((byte) 0) * 493053395;
      this.spanX = buffer.readSignedShort((byte) 0) * 1841895277;
      this.spanY = buffer.readUnsignedShort(1084016458) * -1594267532;
      this.planeCount = buffer.readUnsignedShort(1084016458) * 1440106987;
      this.rotationA = buffer.readUnsignedByte(-1747973825) * 1561228863;
      this.hashA = buffer.readUnsignedShort(1084016458) * 1622798732;
      if(this.hashA * 1638036799 == 65535) {
         this.hashA = 712893151;
      } else {
         this.hashA = (1135247771 * this.hashA + (2072135425 * this.keySalt & 0xa4e63628)) * -1518518606;
      }

      this.hashC = buffer.readUnsignedShort(1084016458) * 389973925;
      if(65535 == this.hashC * 1537280045) {
         this.hashC = -389973925;
      }

      int animCount = buffer.readUnsignedByte(-1643643678);
      if(animCount > 0) {
         this.animA = new int[animCount];
         this.animB = new int[animCount];

         for(int i = 0; i < animCount; ++i) {
            this.animA[i] = buffer.readUnsignedByte(48953201);
            this.animB[i] = buffer.readUnsignedShort(1084016458);
         }
      }

      int axisCount = buffer.readUnsignedByte(370421366);
      if(axisCount > 0) {
         this.vertexAxes = new int[axisCount][];

         for(int i = 0; i < axisCount; ++i) {
            int length = buffer.readUnsignedShort(1084016458);
            this.vertexAxes[i] = new int[length];

            for(int j = 0; j < length; ++j) {
               this.vertexAxes[i][j] = buffer.readUnsignedShort(1084016458);
               if(65535 == this.vertexAxes[i][j]) {
                  this.vertexAxes[i][j] = -1;
               }
            }
         }
      }

      if(0 == -2005948083 * this.kindCode) {
         this.levelB = buffer.readUnsignedShort(1084016458) * -2079755579;
         this.hasAlpha = buffer.readUnsignedByte(-1946786952) == 1;
      }

      // The kind-1 short and byte are read and discarded so later fields stay aligned.
      if(-2005948083 * this.kindCode == 1) {
         buffer.readUnsignedShort(1084016458);
         buffer.readUnsignedByte(1151094333);
      }

      if(this.kindCode * -2005948083 == 2) {
         this.swapA = new int[this.spanY * -555720202 * (669161155 * this.planeCount)];
         this.swapB = new int[-251897491 * this.spanY * (669161155 * this.planeCount)];
         if(1 == buffer.readUnsignedByte(342705485)) {
            this.bitsA = (this.bitsA * -223120991 | 0x10000000) * 620802657;
         }

         if(1 == buffer.readUnsignedByte(1309419654)) {
            this.bitsA = 620802657 * (-1002516566 * this.bitsA | 0x1de7fcaa);
         }

         if(1 == buffer.readUnsignedByte(-985039799)) {
            this.bitsA = 620802657 * (this.bitsA * -1106676470 | 0x80000000);
         }

         if(buffer.readUnsignedByte(1041744417) == 1) {
            this.bitsA = 1509541449 * (this.bitsA * -223120991 | 0x20000000);
         }

         this.opacityA = buffer.readUnsignedByte(578903359) * -53999819;
         this.opacityB = buffer.readUnsignedByte(-57219096) * 362359785;
         this.fixedA = new int[20];
         this.intArrayC = new int[20];
         this.indexArray = new int[20];

         // The slot table layout matches decodeLegacy: a presence byte, then two signed shorts and
         // an int id, or -1 when absent.
         for(int i = 0; i < 20; ++i) {
            if(buffer.readUnsignedByte(1603728449) == 1) {
               this.fixedA[i] = buffer.readSignedShort((byte) 0);
               this.intArrayC[i] = buffer.readSignedShort((byte) 0);
               this.indexArray[i] = buffer.readIntBE(2095496513);
            } else {
               this.indexArray[i] = -1;
            }
         }

         this.tagStrings = new String[5];

         for(int i = 0; i < 5; ++i) {
            String tag = buffer.readString2();
            if(tag.length() > 0) {
               this.tagStrings[i] = tag;
               this.bitsA = (-1571939353 * this.bitsA | 1 << 23 + i) * -249826327;
            }
         }
      }

      if(3 == this.kindCode * 171730670) {
         this.hasBackground = buffer.readUnsignedByte(784551839) == 1;
      }

      if(4 == -2005948083 * this.kindCode || 1 == this.kindCode * -1097806006) {
         this.weightB = buffer.readUnsignedByte(951887263) * 1528758551;
         this.weightC = buffer.readUnsignedByte(-981151322) * -1246104189;
         this.weightA = buffer.readUnsignedByte(-2048915659) * -898451883;
         this.animIndex = buffer.readUnsignedShort(1084016458) * 24594081;
         if(this.animIndex * -1092183067 == 65535) {
            this.animIndex = -1254238701;
         }

         this.flagU = buffer.readUnsignedByte(-604931579) == 1;
      }

      if(4 == this.kindCode * -1191571905) {
         this.label = buffer.readString2();
         this.nameB = buffer.readString2();
      }

      if(this.kindCode * -1285755554 == 1 || 3 == this.kindCode * 1115949500 || 4 == this.kindCode * 450026626) {
         this.targetIdx = buffer.readIntBE(1145552386) * 864175066;
      }

      if(-1844090756 * this.kindCode == 3 || 4 == this.kindCode * -2005948083) {
         this.originX = buffer.readIntBE(1954510883) * -125570639;
         this.originY = buffer.readIntBE(1529080898) * 1528069199;
         this.originZ = buffer.readIntBE(274315756) * 1182176291;
      }

      if(1149890995 * this.kindCode == 5) {
         this.modelIndexA = buffer.readIntBE(1255119921) * 1096593907;
         this.modelIndexB = buffer.readIntBE(1163996616) * -190852963;
      }

      if(423614314 * this.kindCode == 6) {
         this.typeIndex = 455143207;
         this.colorIndexA = buffer.readUnsignedShort(1084016458) * 286168363;
         if(-744652413 * this.colorIndexA == 65535) {
            this.colorIndexA = -1335677212;
         }

         this.seedB = -365569340;
         this.seedC = buffer.readUnsignedShort(1084016458) * 60464043;
         if(-1860759185 == 1984661251 * this.seedC) {
            this.seedC = -60464043;
         }

         this.colorIndexB = buffer.readUnsignedShort(1084016458) * 369845328;
         if(636845478 == this.colorIndexB * 1557819442) {
            this.colorIndexB = 212579940;
         }

         this.seedD = buffer.readUnsignedShort(1084016458) * 1635929437;
         if(-22720333 == 1483251171 * this.seedD) {
            this.seedD = 1232119283;
         }

         this.tokenC = buffer.readUnsignedShort(1084016458) * 1104077460;
         this.bucketB = buffer.readUnsignedShort(1084016458) * -77066863;
         this.bucketC = buffer.readUnsignedShort(1084016458) * 304208541;
      }

      if(7 == this.kindCode * -2005948083) {
         this.swapA = new int[734652855 * this.planeCount * (2003116121 * this.spanY)];
         this.swapB = new int[this.spanY * -1240903174 * (-1440859747 * this.planeCount)];
         this.weightB = buffer.readUnsignedByte(308270173) * -1598844743;
         this.animIndex = buffer.readUnsignedShort(1084016458) * 1570067745;
         if(826402186 * this.animIndex == 65535) {
            this.animIndex = 2145240408;
         }

         this.flagU = buffer.readUnsignedByte(-1287877005) == 1;
         this.targetIdx = buffer.readIntBE(754648051) * -768094483;
         this.opacityA = buffer.readSignedShort((byte) 0) * 1611922345;
         this.opacityB = buffer.readSignedShort((byte) 0) * 362359785;
         if(1 == buffer.readUnsignedByte(145971006)) {
            this.bitsA = (434026628 * this.bitsA | 0x40000000) * -1612297928;
         }

         this.tagStrings = new String[5];

         for(int i = 0; i < 5; ++i) {
            String tag = buffer.readString2();
            if(tag.length() > 0) {
               this.tagStrings[i] = tag;
               this.bitsA = (-935778439 * this.bitsA | 1 << i + 23) * -1678186545;
            }
         }
      }

      if(this.kindCode * -2005948083 == 8) {
         this.label = buffer.readString2();
      }

      if(2 == this.kind * 161003571 || 2 == this.kindCode * -800361910) {
         this.name = buffer.readString2();
         this.textA = buffer.readString2();
         int bits = buffer.readUnsignedShort(1084016458) & 0x27afcd42;
         this.bitsA = 1875260597 * (this.bitsA * -223120991 | bits << 11);
      }

      if(1 == 1466855767 * this.kind || 4 == 1466855767 * this.kind
            || (-779522163 * this.kind == 5 || 1466855767 * this.kind == 6)) {
         this.textB = buffer.readString2();
         if(this.textB.length() == 0) {
            if(1466855767 * this.kind == 1) {
               this.textB = DefaultLabels.actionLabel;
            }

            if(-1282881637 * this.kind == 4) {
               this.textB = DefaultLabels.selectLabel;
            }

            if(515187322 * this.kind == 5) {
               this.textB = DefaultLabels.selectLabel;
            }

            if(6 == 1466855767 * this.kind) {
               this.textB = DefaultLabels.resumeLabel;
            }
         }
      }

      if(1 == -607477838 * this.kind || 4 == 3391505 * this.kind || 5 == this.kind * 1090237124) {
         this.bitsA = 1717768916 * (this.bitsA * -223120991 | 0x76a3441c);
      }

      if(6 == 1921099463 * this.kind) {
         this.bitsA = 1911058396 * (this.bitsA * -223120991 | 1);
      }
   }

   /**
    * Follows the same fetch steps as loadBitmap (cache lookup, load, mirrors, padding, outlines,
    * shadow, store) with no guard parameter. It builds its key from its own shift and multiplier
    * constants.
    */
   public Bitmap getBitmap(boolean alternate) {
      cacheMiss = false;
      int modelId;
      if(alternate) {
         modelId = 1556428213 * this.modelIndexB;
      } else {
         modelId = this.modelIndexA * -1650241733;
      }

      if(modelId == -1) {
         return null;
      }

      long key = ((this.flagZ ? 1L : 0L) << -371437006)
            + (modelId + ((long)(148218075 * this.translateX) << 36) + ((this.flagY ? 1L : 0L) << 2011210171))
            + ((long)(-1051484261 * this.translateY) << 40);
      Bitmap cached = (Bitmap)modelCache.lookup(key);
      if(null != cached) {
         return cached;
      }

      // A null load sets cacheMiss and caches nothing, so the next call retries the loader.
      Bitmap loaded = ModelLoader2.loadModelData(RequestWorker.resourceStore, modelId, 0);
      if(null == loaded) {
         cacheMiss = true;
         return null;
      }

      if(this.flagY) {
         loaded.mirrorX();
      }

      if(this.flagZ) {
         loaded.mirrorY();
      }

      if(this.translateX * -1140770333 > 0) {
         loaded.pad(-647837954 * this.translateX);
      }

      if(2052188093 * this.translateX >= 1) {
         loaded.outline(1);
      }

      if(-1140770333 * this.translateX >= 2) {
         loaded.outline(16777215);
      }

      if(-816453913 * this.translateY != 0) {
         loaded.shadow(1898918201 * this.translateY);
      }

      modelCache.add(loaded, key);
      return loaded;
   }

   /**
    * Marker-format decoder used by the group loaders when a file starts with -1; its read sequence
    * matches decodeVersioned. check must be above 927896122. At or below that value the guards
    * either return early, leaving the definition partly filled, or throw IllegalStateException,
    * rethrown tagged "hi.i()". The loaders pass larger values.
    */
   void readDefinitionVersion(PacketBuffer buffer, int check) {
      try {
         // Consumes the -1 marker byte that chose this decoder.
         buffer.readUnsignedByte(-1893270100);
         this.decoded = true;
         this.kindCode = buffer.readUnsignedByte(721067824) * 139704197;
         this.offsetY = buffer.readUnsignedShort(1084016458) * 602510343;
         this.offsetX = buffer.readSignedShort((byte) 0) * 493053395;
         this.spanX = buffer.readSignedShort((byte) 0) * 1841895277;
         this.spanY = buffer.readUnsignedShort(1084016458) * 1975031909;
         // Kind 9 reads planeCount signed and other kinds read it unsigned, so the kind byte must
         // come first.
         if(9 == -2005948083 * this.kindCode) {
            this.planeCount = buffer.readSignedShort((byte) 0) * 1440106987;
         } else {
            this.planeCount = buffer.readUnsignedShort(1084016458) * 1440106987;
         }

         this.textureCount = buffer.readByte(-953897688) * -637521747;
         this.flagsD = buffer.readByte(-838500412) * 1900319209;
         this.vertexCount = buffer.readByte(-1374977809) * -205009725;
         this.faceCount = buffer.readByte(-1559833499) * 125067409;
         // Same hashA rule as the legacy decoder: 65535 restores the default, and any other raw
         // value gains the upper bits of 231011067 * keySalt.
         this.hashA = buffer.readUnsignedShort(1084016458) * -712893151;
         if(-1465800991 * this.hashA == 65535) {
            if(check <= 927896122) {
               return;
            }

            this.hashA = 712893151;
         } else {
            this.hashA = (this.hashA * -1465800991 + (231011067 * this.keySalt & ~0xffff)) * -712893151;
         }

         this.hasAlpha = buffer.readUnsignedByte(-943906215) == 1;
         // The kind-0 block is two shorts and the flagW byte.
         if(-2005948083 * this.kindCode == 0) {
            this.levelA = buffer.readUnsignedShort(1084016458) * 249462899;
            this.levelB = buffer.readUnsignedShort(1084016458) * -2079755579;
            boolean enabled;
            if(buffer.readUnsignedByte(-1928270980) == 1) {
               if(check <= 927896122) {
                  return;
               }

               enabled = true;
            } else {
               enabled = false;
            }

            this.flagW = enabled;
         }

         // The kind-5 block carries the settings getModel uses: model id int, a short, flagX, a
         // rotation byte, the outline byte, the shadow int and the two mirror bytes, in that
         // order.
         if(5 == -2005948083 * this.kindCode) {
            if(check <= 927896122) {
               throw new IllegalStateException();
            }

            this.modelIndexA = buffer.readIntBE(2049065070) * 1096593907;
            this.flagsC = buffer.readUnsignedShort(1084016458) * 78734831;
            boolean enabled;
            if(buffer.readUnsignedByte(724004008) == 1) {
               if(check <= 927896122) {
                  return;
               }

               enabled = true;
            } else {
               enabled = false;
            }

            this.flagX = enabled;
            this.rotationA = buffer.readUnsignedByte(747795289) * -1648125141;
            this.translateX = buffer.readUnsignedByte(1196094897) * -79965237;
            this.translateY = buffer.readIntBE(2017990266) * -622531275;
            boolean mirrored;
            if(buffer.readUnsignedByte(638159712) == 1) {
               if(check <= 927896122) {
                  throw new IllegalStateException();
               }

               mirrored = true;
            } else {
               mirrored = false;
            }

            this.flagY = mirrored;
            boolean flipped;
            if(buffer.readUnsignedByte(359642645) == 1) {
               if(check <= 927896122) {
                  throw new IllegalStateException();
               }

               flipped = true;
            } else {
               flipped = false;
            }

            this.flagZ = flipped;
         }

         // The kind-6 block sets typeIndex to a fixed constant and reads the inactive id, where
         // 65535 means none, then two signed shorts and five unsigned shorts, with 65535 in the
         // last one meaning none.
         if(6 == -2005948083 * this.kindCode) {
            this.typeIndex = 455143207;
            this.colorIndexA = buffer.readUnsignedShort(1084016458) * 286168363;
            if(this.colorIndexA * -744652413 == 65535) {
               this.colorIndexA = -286168363;
            }

            this.sizeX = buffer.readSignedShort((byte) 0) * 659708941;
            this.bucketA = buffer.readSignedShort((byte) 0) * -573858721;
            this.bucketB = buffer.readUnsignedShort(1084016458) * -77066863;
            this.bucketC = buffer.readUnsignedShort(1084016458) * 658286835;
            this.bucketD = buffer.readUnsignedShort(1084016458) * 432427979;
            this.tokenC = buffer.readUnsignedShort(1084016458) * -605111269;
            this.colorIndexB = buffer.readUnsignedShort(1084016458) * -2022522091;
            if(65535 == 213546045 * this.colorIndexB) {
               if(check <= 927896122) {
                  return;
               }

               this.colorIndexB = 2022522091;
            }

            boolean enabled;
            if(buffer.readUnsignedByte(444821798) == 1) {
               if(check <= 927896122) {
                  throw new IllegalStateException();
               }

               enabled = true;
            } else {
               enabled = false;
            }

            this.flagV = enabled;
            // Read and discarded to keep the fields after it aligned.
            buffer.readUnsignedShort(1084016458);
            // The two trailing shorts are optional, keyed by textureCount and flagsD from the
            // header.
            if(431010597 * this.textureCount != 0) {
               if(check <= 927896122) {
                  throw new IllegalStateException();
               }

               this.heightA = buffer.readUnsignedShort(1084016458) * -1402553047;
            }

            if(this.flagsD * -1596107175 != 0) {
               if(check <= 927896122) {
                  throw new IllegalStateException();
               }

               buffer.readUnsignedShort(1084016458);
            }
         }

         // The kind-4 block is the glyph sheet id (65535 meaning none), a label, three weight
         // bytes, flagU and targetIdx.
         if(-2005948083 * this.kindCode == 4) {
            if(check <= 927896122) {
               throw new IllegalStateException();
            }

            this.animIndex = buffer.readUnsignedShort(1084016458) * 1254238701;
            if(65535 == this.animIndex * -1092183067) {
               if(check <= 927896122) {
                  throw new IllegalStateException();
               }

               this.animIndex = -1254238701;
            }

            this.label = buffer.readString2();
            this.weightA = buffer.readUnsignedByte(-1830421435) * -898451883;
            this.weightB = buffer.readUnsignedByte(-1655259146) * -1598844743;
            this.weightC = buffer.readUnsignedByte(1582450965) * 1616354357;
            boolean enabled;
            if(buffer.readUnsignedByte(-1624210172) == 1) {
               if(check <= 927896122) {
                  throw new IllegalStateException();
               }

               enabled = true;
            } else {
               enabled = false;
            }

            this.flagU = enabled;
            this.targetIdx = buffer.readIntBE(1659834541) * -768094483;
         }

         // The kind-3 block is targetIdx, the hasBackground byte and a rotation byte.
         if(this.kindCode * -2005948083 == 3) {
            this.targetIdx = buffer.readIntBE(1919297292) * -768094483;
            boolean enabled;
            if(buffer.readUnsignedByte(1565618757) == 1) {
               if(check <= 927896122) {
                  throw new IllegalStateException();
               }

               enabled = true;
            } else {
               enabled = false;
            }

            this.hasBackground = enabled;
            this.rotationA = buffer.readUnsignedByte(1696432012) * -1648125141;
         }

         // The kind-9 block is a rotation byte, targetIdx and the hasShade byte.
         if(this.kindCode * -2005948083 == 9) {
            if(check <= 927896122) {
               throw new IllegalStateException();
            }

            this.rotationB = buffer.readUnsignedByte(-443637674) * 2037955275;
            this.targetIdx = buffer.readIntBE(1948411743) * -768094483;
            boolean enabled;
            if(buffer.readUnsignedByte(1064836971) == 1) {
               if(check <= 927896122) {
                  throw new IllegalStateException();
               }

               enabled = true;
            } else {
               enabled = false;
            }

            this.hasShade = enabled;
         }

         // Replaces bitsA with a 24-bit value instead of ORing into it.
         this.bitsA = buffer.read24((byte)107) * 620802657;
         this.title = buffer.readString2();
         // A count of 0 leaves options unchanged, which is null for a fresh definition.
         int optionCount = buffer.readUnsignedByte(-1333389190);
         if(optionCount > 0) {
            this.options = new String[optionCount];

            for(int i = 0; i < optionCount; ++i) {
               this.options[i] = buffer.readString2();
            }
         }

         this.scaleA = buffer.readUnsignedByte(942831749) * 806864051;
         this.scaleB = buffer.readUnsignedByte(-735355837) * 1399243365;
         boolean clip;
         if(buffer.readUnsignedByte(-572613409) == 1) {
            if(check <= 927896122) {
               throw new IllegalStateException();
            }

            clip = true;
         } else {
            clip = false;
         }

         this.clippable = clip;
         this.name = buffer.readString2();
         // The 18 listener lists are read in the order documented on the listener fields, each
         // through readObjects with its expected check.
         this.onLoadScript = this.readObjects(buffer, -2110058003);
         this.onMouseOver = this.readObjects(buffer, -2110058003);
         this.onMouseLeave = this.readObjects(buffer, -2110058003);
         this.objsJ = this.readObjects(buffer, -2110058003);
         this.objsW = this.readObjects(buffer, -2110058003);
         this.onVarChange = this.readObjects(buffer, -2110058003);
         this.onInventoryChange = this.readObjects(buffer, -2110058003);
         this.onStatChange = this.readObjects(buffer, -2110058003);
         this.onTimer = this.readObjects(buffer, -2110058003);
         this.objsN = this.readObjects(buffer, -2110058003);
         this.onMouseRepeat = this.readObjects(buffer, -2110058003);
         this.onClick = this.readObjects(buffer, -2110058003);
         this.onClickRepeat = this.readObjects(buffer, -2110058003);
         this.onRelease = this.readObjects(buffer, -2110058003);
         this.onHold = this.readObjects(buffer, -2110058003);
         this.objsH = this.readObjects(buffer, -2110058003);
         this.objsI = this.readObjects(buffer, -2110058003);
         this.onScroll = this.readObjects(buffer, -2110058003);
         // The trigger lists go through readIntArray, so an empty list is null.
         this.intArrayA = this.readIntArray(buffer, (byte)-4);
         this.intArrayB = this.readIntArray(buffer, (byte)66);
         this.triIndexList = this.readIntArray(buffer, (byte)-20);
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "hi.i(" + ')');
      }
   }

   /**
    * Same listener-list layout as readObjectArray: type 0 is an int, type 1 a string, and any
    * other type leaves a null entry. A non-empty list sets hasObjectsLoaded.
    */
   Object[] readObjectList(PacketBuffer buffer) {
      int count = buffer.readUnsignedByte(465233794);
      if(count == 0) {
         return null;
      }

      Object[] values = new Object[count];
      for(int index = 0; index < count; ++index) {
         int type = buffer.readUnsignedByte(824121113);
         if(type == 0) {
            values[index] = new Integer(buffer.readIntBE(1873078880));
         } else if(type == 1) {
            values[index] = buffer.readString2();
         }
      }

      // Only non-empty lists reach this point; an empty one returned null above.
      this.hasObjectsLoaded = true;
      return values;
   }

   /**
    * Performs the same group load as ensureLoaded: it marks empty groups, fills only null slots,
    * picks the decoder by first byte and marks the group after the loop.
    */
   public static boolean preloadGroup(int group) {
      if(GzipDecoder.flags[group]) {
         return true;
      }

      if(!indexStore.groupReady(group, (byte) 0)) {
         return false;
      }

      int fileCount = indexStore.fileCount(group, -409449500);
      if(fileCount == 0) {
         GzipDecoder.flags[group] = true;
         return true;
      }

      if(CacheIndex.models[group] == null) {
         CacheIndex.models[group] = new ModelDefinition[fileCount];
      }

      for(int file = 0; file < fileCount; ++file) {
         if(CacheIndex.models[group][file] == null) {
            byte[] data = indexStore.getFile(group, file, 1571726351);
            if(data != null) {
               CacheIndex.models[group][file] = new ModelDefinition();
               // Seeds keySalt with the factor 749889548 rather than the -994621389 used by
               // ensureLoaded.
               CacheIndex.models[group][file].keySalt = 749889548 * (file + (group << 16));
               if(data[0] == -1) {
                  CacheIndex.models[group][file].readDefinitionVersion(new PacketBuffer(data), 1383553761);
               } else {
                  CacheIndex.models[group][file].decodeDefinition(new PacketBuffer(data), -2035092303);
               }
            }
         }
      }

      GzipDecoder.flags[group] = true;
      return true;
   }

   /**
    * Reads a count byte and that many big-endian ints, returning null for a count of 0.
    */
   int[] readIntValues(PacketBuffer buffer) {
      int count = buffer.readUnsignedByte(-997812720);
      if(0 == count) {
         return null;
      }

      int[] values = new int[count];
      for(int index = 0; index < count; ++index) {
         values[index] = buffer.readIntBE(312270046);
      }

      return values;
   }

   /**
    * Same resolution as getChild: -1 returns the parent, a valid index returns that child, and
    * anything past the end gives null.
    */
   public static ModelDefinition findChild(int id, int childIndex) {
      ModelDefinition parent = PaletteUtil.findEntry(id, (byte)-120);
      if(childIndex == -1) {
         return parent;
      }

      if(parent != null && null != parent.childModels && childIndex < parent.childModels.length) {
         return parent.childModels[childIndex];
      }

      return null;
   }

   /**
    * Same group/index split and lazy group load as getComponent; it can return null for a file
    * with no data.
    */
   public static ModelDefinition findComponent(int id) {
      int group = id >> 16;
      int index = id & 0xffff;
      if(null != CacheIndex.models[group] && null != CacheIndex.models[group][index] || ModelDefinition.ensureLoaded(group)) {
         return CacheIndex.models[group][index];
      }

      return null;
   }

   /**
    * Exchanges two positions in swapA and swapB together; both arrays exist only for kinds 2 and
    * 7, and the indexes must lie inside them.
    */
   public void swapSlots(int first, int second) {
      int swapped = this.swapA[second];
      this.swapA[second] = this.swapA[first];
      this.swapA[first] = swapped;
      int swappedB = this.swapB[second];
      this.swapB[second] = this.swapB[first];
      this.swapB[first] = swappedB;
   }

   /**
    * Identical to swapSlots: the same positions are exchanged in both parallel arrays.
    */
   public void exchangeSlots(int first, int second) {
      int swapped = this.swapA[second];
      this.swapA[second] = this.swapA[first];
      this.swapA[first] = swapped;
      int swappedB = this.swapB[second];
      this.swapB[second] = this.swapB[first];
      this.swapB[first] = swappedB;
   }

   /**
    * Fetches a slot image: null for an out-of-range slot or a -1 id, modelCache keyed by raw id,
    * cacheMiss set only on a failed load.
    */
   public Bitmap getSlotSprite(int slot) {
      cacheMiss = false;
      if(slot >= 0 && slot < this.indexArray.length) {
         int imageId = this.indexArray[slot];
         if(-1 == imageId) {
            return null;
         }

         Bitmap cached = (Bitmap)modelCache.lookup(imageId);
         if(cached != null) {
            return cached;
         }

         Bitmap loaded = ModelLoader2.loadModelData(RequestWorker.resourceStore, imageId, 0);
         if(null != loaded) {
            modelCache.add(loaded, imageId);
         } else {
            cacheMiss = true;
         }

         return loaded;
      }

      return null;
   }

   /**
    * Follows the same fetch and transform steps as loadBitmap, using its own multiplier, shift and
    * colour constants for the key and the outline.
    */
   public Bitmap getBitmapVariant(boolean alternate) {
      cacheMiss = false;
      int modelId;
      if(alternate) {
         modelId = 813913140 * this.modelIndexB;
      } else {
         modelId = this.modelIndexA * -1650241733;
      }

      if(modelId == -1) {
         return null;
      }

      long key = ((this.flagZ ? 1L : 0L) << 39)
            + (modelId + ((long)(-1140770333 * this.translateX) << 823829112) + ((this.flagY ? 1L : 0L) << 254318549))
            + ((long)(-1554166756 * this.translateY) << 1924571507);
      Bitmap cached = (Bitmap)modelCache.lookup(key);
      if(null != cached) {
         return cached;
      }

      Bitmap loaded = ModelLoader2.loadModelData(RequestWorker.resourceStore, modelId, 0);
      if(null == loaded) {
         cacheMiss = true;
         return null;
      }

      if(this.flagY) {
         loaded.mirrorX();
      }

      if(this.flagZ) {
         loaded.mirrorY();
      }

      if(this.translateX * -1140770333 > 0) {
         loaded.pad(-1140770333 * this.translateX);
      }

      if(-1140770333 * this.translateX >= 1) {
         loaded.outline(1);
      }

      if(-1140770333 * this.translateX >= 2) {
         loaded.outline(-1576806742);
      }

      if(1754448350 * this.translateY != 0) {
         loaded.shadow(2018360605 * this.translateY);
      }

      modelCache.add(loaded, key);
      return loaded;
   }

   /**
    * Guard-free form of getModel. It picks the primary or alternate id, returns null for -1, and
    * otherwise returns the cached or freshly transformed bitmap.
    */
   public Bitmap loadBitmap(boolean alternate) {
      cacheMiss = false;
      int modelId;
      if(alternate) {
         modelId = 1556428213 * this.modelIndexB;
      } else {
         modelId = this.modelIndexA * -1650241733;
      }

      if(modelId == -1) {
         return null;
      }

      // Example: id 100, translateX 2, flagZ set, flagY clear and translateY 0 give 100 + 2 * 2^36
      // + 2^39 = 687194767460.
      long key = ((this.flagZ ? 1L : 0L) << 39) + (modelId + ((long)(-1140770333 * this.translateX) << 36) + ((this.flagY ? 1L : 0L) << 38))
            + ((long)(2018360605 * this.translateY) << 40);
      Bitmap cached = (Bitmap)modelCache.lookup(key);
      if(null != cached) {
         return cached;
      }

      Bitmap loaded = ModelLoader2.loadModelData(RequestWorker.resourceStore, modelId, 0);
      if(null == loaded) {
         cacheMiss = true;
         return null;
      }

      if(this.flagY) {
         loaded.mirrorX();
      }

      if(this.flagZ) {
         loaded.mirrorY();
      }

      if(this.translateX * -1140770333 > 0) {
         loaded.pad(-1140770333 * this.translateX);
      }

      if(-1140770333 * this.translateX >= 1) {
         loaded.outline(1);
      }

      if(-1140770333 * this.translateX >= 2) {
         loaded.outline(16777215);
      }

      if(2018360605 * this.translateY != 0) {
         loaded.shadow(2018360605 * this.translateY);
      }

      modelCache.add(loaded, key);
      return loaded;
   }

   /**
    * Fetches the glyph sheet for animIndex. Lookup, load and store all use animIndex read with
    * -1092183067, so a loaded sheet is found by the next call. A null load sets cacheMiss.
    */
   public ClippedSpriteRenderer loadGlyphSheet() {
      cacheMiss = false;
      if(-1 == -1092183067 * this.animIndex) {
         return null;
      }

      ClippedSpriteRenderer cached = (ClippedSpriteRenderer)animationCache.lookup(-1092183067 * this.animIndex);
      if(null != cached) {
         return cached;
      }

      ClippedSpriteRenderer loaded = ModelLoader2.loadArchive(RequestWorker.resourceStore, extraStore, -1092183067 * this.animIndex, 0);
      if(null != loaded) {
         animationCache.add(loaded, this.animIndex * -1092183067);
      } else {
         cacheMiss = true;
      }

      return loaded;
   }

   /**
    * Fetches a slot image with the same rules as getSlotBitmap: range check, -1 means empty,
    * raw-id cache, cacheMiss on a failed load.
    */
   public Bitmap findSlotBitmap(int slot) {
      cacheMiss = false;
      if(slot >= 0 && slot < this.indexArray.length) {
         int imageId = this.indexArray[slot];
         if(-1 == imageId) {
            return null;
         }

         Bitmap cached = (Bitmap)modelCache.lookup(imageId);
         if(cached != null) {
            return cached;
         }

         Bitmap loaded = ModelLoader2.loadModelData(RequestWorker.resourceStore, imageId, 0);
         if(null != loaded) {
            modelCache.add(loaded, imageId);
         } else {
            cacheMiss = true;
         }

         return loaded;
      }

      return null;
   }

   /**
    * Same glyph-sheet fetch as loadGlyphSheet. check must not equal -747624987; with that value
    * each path throws IllegalStateException before returning, and the exception is rethrown tagged
    * "hi.n()".
    */
   public ClippedSpriteRenderer fetchGlyphSheet(int check) {
      try {
         cacheMiss = false;
         if(-1 == -1092183067 * this.animIndex) {
            if(check == -747624987) {
               throw new IllegalStateException();
            }

            return null;
         }

         ClippedSpriteRenderer cached = (ClippedSpriteRenderer)animationCache.lookup(-1092183067 * this.animIndex);
         if(null != cached) {
            if(check == -747624987) {
               throw new IllegalStateException();
            }

            return cached;
         }

         ClippedSpriteRenderer loaded = ModelLoader2.loadArchive(RequestWorker.resourceStore, extraStore, -1092183067 * this.animIndex, 0);
         if(null != loaded) {
            if(check == -747624987) {
               throw new IllegalStateException();
            }

            animationCache.add(loaded, this.animIndex * -1092183067);
         } else {
            cacheMiss = true;
         }

         return loaded;
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "hi.n(" + ')');
      }
   }

   /**
    * Fetches a slot image: null outside 0 to indexArray.length - 1 or for a -1 id, and cached in
    * modelCache under the raw id.
    */
   public Bitmap loadSlotBitmap(int slot) {
      cacheMiss = false;
      if(slot >= 0 && slot < this.indexArray.length) {
         int imageId = this.indexArray[slot];
         if(-1 == imageId) {
            return null;
         }

         Bitmap cached = (Bitmap)modelCache.lookup(imageId);
         if(cached != null) {
            return cached;
         }

         Bitmap loaded = ModelLoader2.loadModelData(RequestWorker.resourceStore, imageId, 0);
         if(null != loaded) {
            modelCache.add(loaded, imageId);
         } else {
            cacheMiss = true;
         }

         return loaded;
      }

      return null;
   }

   /**
    * Listener-list reader called by every marker decoder. The layout matches readObjectArray.
    * check must be -2110058003, which every decoder call passes; any other value throws on the
    * first guard reached, rethrown tagged "hi.x()".
    */
   Object[] readObjects(PacketBuffer buffer, int check) {
      try {
         int count = buffer.readUnsignedByte(-985693978);
         if(count == 0) {
            if(check != -2110058003) {
               throw new IllegalStateException();
            }

            return null;
         }

         Object[] values = new Object[count];
         for(int index = 0; index < count; ++index) {
            if(check != -2110058003) {
               throw new IllegalStateException();
            }

            // Type 0 carries a big-endian int and type 1 a string; any other type leaves a null
            // entry and consumes no payload.
            int type = buffer.readUnsignedByte(-1818645948);
            if(type == 0) {
               if(check != -2110058003) {
                  throw new IllegalStateException();
               }

               values[index] = new Integer(buffer.readIntBE(367063814));
            } else if(type == 1) {
               if(check != -2110058003) {
                  throw new IllegalStateException();
               }

               values[index] = buffer.readString2();
            }
         }

         // Reached only for a non-empty list; the flag is never cleared here.
         this.hasObjectsLoaded = true;
         return values;
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "hi.x(" + ')');
      }
   }

   /**
    * Fetches a slot image with the same range, -1 and cache rules as the other slot fetchers.
    */
   public Bitmap fetchSlotBitmap(int slot) {
      cacheMiss = false;
      if(slot >= 0 && slot < this.indexArray.length) {
         int imageId = this.indexArray[slot];
         if(-1 == imageId) {
            return null;
         }

         Bitmap cached = (Bitmap)modelCache.lookup(imageId);
         if(cached != null) {
            return cached;
         }

         Bitmap loaded = ModelLoader2.loadModelData(RequestWorker.resourceStore, imageId, 0);
         if(null != loaded) {
            modelCache.add(loaded, imageId);
         } else {
            cacheMiss = true;
         }

         return loaded;
      }

      return null;
   }

   /**
    * Legacy-format decoder used by the group loaders when the first byte is not -1. It reads the
    * same sequence as decodeLegacy, with guards between reads. check must not be -12002445; that
    * value makes the guards return early, leaving the definition partly filled, or throw
    * IllegalStateException, rethrown tagged "hi.q()".
    */
   void decodeDefinition(PacketBuffer buffer, int check) {
      try {
         this.decoded = false;
         // The kind byte comes first and the type byte second; both steer every later block.
         this.kindCode = buffer.readUnsignedByte(829084517) * 139704197;
         this.kind = buffer.readUnsignedByte(630718282) * -1173026201;
         this.offsetY = buffer.readUnsignedShort(1084016458) * 602510343;
         this.offsetX = buffer.readSignedShort((byte) 0) * 493053395;
         this.spanX = buffer.readSignedShort((byte) 0) * 1841895277;
         this.spanY = buffer.readUnsignedShort(1084016458) * 1975031909;
         this.planeCount = buffer.readUnsignedShort(1084016458) * 1440106987;
         this.rotationA = buffer.readUnsignedByte(-551034090) * -1648125141;
         this.hashA = buffer.readUnsignedShort(1084016458) * -712893151;
         if(this.hashA * -1465800991 == 65535) {
            if(check == -12002445) {
               throw new IllegalStateException();
            }

            this.hashA = 712893151;
         } else {
            this.hashA = (-1465800991 * this.hashA + (231011067 * this.keySalt & ~0xffff)) * -712893151;
         }

         this.hashC = buffer.readUnsignedShort(1084016458) * 389973925;
         if(65535 == this.hashC * 1537280045) {
            if(check == -12002445) {
               throw new IllegalStateException();
            }

            this.hashC = -389973925;
         }

         int animCount = buffer.readUnsignedByte(978378230);
         if(animCount > 0) {
            if(check == -12002445) {
               throw new IllegalStateException();
            }

            this.animA = new int[animCount];
            this.animB = new int[animCount];

            for(int i = 0; i < animCount; ++i) {
               this.animA[i] = buffer.readUnsignedByte(-1514015620);
               this.animB[i] = buffer.readUnsignedShort(1084016458);
            }
         }

         int axisCount = buffer.readUnsignedByte(351982826);
         if(axisCount > 0) {
            if(check == -12002445) {
               throw new IllegalStateException();
            }

            this.vertexAxes = new int[axisCount][];

            // Each axis row is sized by its own length short; 65535 entries become -1.
            for(int i = 0; i < axisCount; ++i) {
               if(check == -12002445) {
                  return;
               }

               int length = buffer.readUnsignedShort(1084016458);
               this.vertexAxes[i] = new int[length];

               for(int j = 0; j < length; ++j) {
                  if(check == -12002445) {
                     return;
                  }

                  this.vertexAxes[i][j] = buffer.readUnsignedShort(1084016458);
                  if(65535 == this.vertexAxes[i][j]) {
                     this.vertexAxes[i][j] = -1;
                  }
               }
            }
         }

         if(0 == -2005948083 * this.kindCode) {
            if(check == -12002445) {
               throw new IllegalStateException();
            }

            this.levelB = buffer.readUnsignedShort(1084016458) * -2079755579;
            boolean enabled;
            if(buffer.readUnsignedByte(1242321616) == 1) {
               if(check == -12002445) {
                  return;
               }

               enabled = true;
            } else {
               enabled = false;
            }

            this.hasAlpha = enabled;
         }

         // Kind 1 has a short and a byte that are read only to keep alignment.
         if(-2005948083 * this.kindCode == 1) {
            buffer.readUnsignedShort(1084016458);
            buffer.readUnsignedByte(-1759782829);
         }

         // The kind-2 block has flag bytes, opacity, 20 slots and 5 tags, in the same order and
         // with the same bits as decodeLegacy.
         if(this.kindCode * -2005948083 == 2) {
            if(check == -12002445) {
               return;
            }

            this.swapA = new int[this.spanY * -251897491 * (669161155 * this.planeCount)];
            this.swapB = new int[-251897491 * this.spanY * (669161155 * this.planeCount)];
            if(1 == buffer.readUnsignedByte(910190709)) {
               if(check == -12002445) {
                  throw new IllegalStateException();
               }

               this.bitsA = (this.bitsA * -223120991 | 0x10000000) * 620802657;
            }

            if(1 == buffer.readUnsignedByte(-1037277243)) {
               if(check == -12002445) {
                  throw new IllegalStateException();
               }

               this.bitsA = 620802657 * (-223120991 * this.bitsA | 0x40000000);
            }

            if(1 == buffer.readUnsignedByte(-1324355857)) {
               if(check == -12002445) {
                  throw new IllegalStateException();
               }

               this.bitsA = 620802657 * (this.bitsA * -223120991 | 0x80000000);
            }

            if(buffer.readUnsignedByte(175171543) == 1) {
               if(check == -12002445) {
                  return;
               }

               this.bitsA = 620802657 * (this.bitsA * -223120991 | 0x20000000);
            }

            this.opacityA = buffer.readUnsignedByte(-30762098) * 1611922345;
            this.opacityB = buffer.readUnsignedByte(-360191724) * 362359785;
            this.fixedA = new int[20];
            this.intArrayC = new int[20];
            this.indexArray = new int[20];

            // An absent slot reads nothing beyond its presence byte and stores -1 as its id.
            for(int i = 0; i < 20; ++i) {
               if(check == -12002445) {
                  return;
               }

               if(buffer.readUnsignedByte(-109770255) == 1) {
                  if(check == -12002445) {
                     throw new IllegalStateException();
                  }

                  this.fixedA[i] = buffer.readSignedShort((byte) 0);
                  this.intArrayC[i] = buffer.readSignedShort((byte) 0);
                  this.indexArray[i] = buffer.readIntBE(1639775689);
               } else {
                  this.indexArray[i] = -1;
               }
            }

            this.tagStrings = new String[5];

            for(int i = 0; i < 5; ++i) {
               if(check == -12002445) {
                  return;
               }

               String tag = buffer.readString2();
               if(tag.length() > 0) {
                  if(check == -12002445) {
                     throw new IllegalStateException();
                  }

                  this.tagStrings[i] = tag;
                  this.bitsA = (-223120991 * this.bitsA | 1 << 23 + i) * 620802657;
               }
            }
         }

         if(3 == this.kindCode * -2005948083) {
            if(check == -12002445) {
               throw new IllegalStateException();
            }

            boolean enabled;
            if(buffer.readUnsignedByte(-1956302205) == 1) {
               if(check == -12002445) {
                  return;
               }

               enabled = true;
            } else {
               enabled = false;
            }

            this.hasBackground = enabled;
         }

         // Entered directly for kind 4 and for kind 1 after the second test; any other kind breaks
         // out and skips the weight fields.
         weightSection: {
            if(4 != -2005948083 * this.kindCode) {
               if(check == -12002445) {
                  throw new IllegalStateException();
               }

               if(1 != this.kindCode * -2005948083) {
                  break weightSection;
               }

               if(check == -12002445) {
                  return;
               }
            }

            this.weightB = buffer.readUnsignedByte(-2099614507) * -1598844743;
            this.weightC = buffer.readUnsignedByte(294094393) * 1616354357;
            this.weightA = buffer.readUnsignedByte(1354497585) * -898451883;
            this.animIndex = buffer.readUnsignedShort(1084016458) * 1254238701;
            if(this.animIndex * -1092183067 == 65535) {
               if(check == -12002445) {
                  throw new IllegalStateException();
               }

               this.animIndex = -1254238701;
            }

            boolean enabled;
            if(buffer.readUnsignedByte(-1728496388) == 1) {
               if(check == -12002445) {
                  throw new IllegalStateException();
               }

               enabled = true;
            } else {
               enabled = false;
            }

            this.flagU = enabled;
         }

         // Kind 4 adds label and nameB after the weight block.
         if(4 == this.kindCode * -2005948083) {
            if(check == -12002445) {
               return;
            }

            this.label = buffer.readString2();
            this.nameB = buffer.readString2();
         }

         // targetIdx is read for kinds 1, 3 and 4; the nested tests reach the same read from three
         // branches.
         if(this.kindCode * -2005948083 != 1) {
            if(check == -12002445) {
               throw new IllegalStateException();
            }

            if(3 != this.kindCode * -2005948083) {
               if(check == -12002445) {
                  throw new IllegalStateException();
               }

               if(4 == this.kindCode * -2005948083) {
                  if(check == -12002445) {
                     throw new IllegalStateException();
                  }

                  this.targetIdx = buffer.readIntBE(282292268) * -768094483;
               }
            } else {
               this.targetIdx = buffer.readIntBE(282292268) * -768094483;
            }
         } else {
            this.targetIdx = buffer.readIntBE(282292268) * -768094483;
         }

         // The three origin ints are read for kinds 3 and 4 only.
         if(-2005948083 * this.kindCode != 3) {
            if(check == -12002445) {
               throw new IllegalStateException();
            }

            if(4 == this.kindCode * -2005948083) {
               if(check == -12002445) {
                  throw new IllegalStateException();
               }

               this.originX = buffer.readIntBE(1373567607) * -1992975839;
               this.originY = buffer.readIntBE(1122393640) * 1528069199;
               this.originZ = buffer.readIntBE(1459948316) * 1182176291;
            }
         } else {
            this.originX = buffer.readIntBE(1373567607) * -1992975839;
            this.originY = buffer.readIntBE(1122393640) * 1528069199;
            this.originZ = buffer.readIntBE(1459948316) * 1182176291;
         }

         // Kind 5 reads the primary and then the alternate model id.
         if(-2005948083 * this.kindCode == 5) {
            if(check == -12002445) {
               throw new IllegalStateException();
            }

            this.modelIndexA = buffer.readIntBE(2057344772) * 1096593907;
            this.modelIndexB = buffer.readIntBE(1853569766) * -190852963;
         }

         // Each 65535 short in the kind-6 block is turned into that field's stored -1.
         if(-2005948083 * this.kindCode == 6) {
            if(check == -12002445) {
               throw new IllegalStateException();
            }

            this.typeIndex = 455143207;
            this.colorIndexA = buffer.readUnsignedShort(1084016458) * 286168363;
            if(-744652413 * this.colorIndexA == 65535) {
               if(check == -12002445) {
                  throw new IllegalStateException();
               }

               this.colorIndexA = -286168363;
            }

            this.seedB = 730164563;
            this.seedC = buffer.readUnsignedShort(1084016458) * 60464043;
            if(65535 == 1984661251 * this.seedC) {
               if(check == -12002445) {
                  return;
               }

               this.seedC = -60464043;
            }

            this.colorIndexB = buffer.readUnsignedShort(1084016458) * -2022522091;
            if(65535 == this.colorIndexB * 213546045) {
               if(check == -12002445) {
                  return;
               }

               this.colorIndexB = 2022522091;
            }

            this.seedD = buffer.readUnsignedShort(1084016458) * -1232119283;
            if(65535 == 1929741509 * this.seedD) {
               if(check == -12002445) {
                  throw new IllegalStateException();
               }

               this.seedD = 1232119283;
            }

            this.tokenC = buffer.readUnsignedShort(1084016458) * -605111269;
            this.bucketB = buffer.readUnsignedShort(1084016458) * -77066863;
            this.bucketC = buffer.readUnsignedShort(1084016458) * 658286835;
         }

         // The kind-7 block matches decodeLegacy: swap arrays, weight, glyph sheet id, flagU,
         // targetIdx, opacities, one flag and 5 tags.
         if(7 == this.kindCode * -2005948083) {
            if(check == -12002445) {
               throw new IllegalStateException();
            }

            this.swapA = new int[669161155 * this.planeCount * (-251897491 * this.spanY)];
            this.swapB = new int[this.spanY * -251897491 * (669161155 * this.planeCount)];
            this.weightB = buffer.readUnsignedByte(-1177425859) * -1598844743;
            this.animIndex = buffer.readUnsignedShort(1084016458) * 1254238701;
            if(-1092183067 * this.animIndex == 65535) {
               if(check == -12002445) {
                  return;
               }

               this.animIndex = -1254238701;
            }

            boolean enabled;
            if(buffer.readUnsignedByte(1070784971) == 1) {
               if(check == -12002445) {
                  return;
               }

               enabled = true;
            } else {
               enabled = false;
            }

            this.flagU = enabled;
            this.targetIdx = buffer.readIntBE(762322760) * -768094483;
            this.opacityA = buffer.readSignedShort((byte) 0) * 1611922345;
            this.opacityB = buffer.readSignedShort((byte) 0) * 362359785;
            if(1 == buffer.readUnsignedByte(688856346)) {
               if(check == -12002445) {
                  throw new IllegalStateException();
               }

               this.bitsA = (-223120991 * this.bitsA | 0x40000000) * 620802657;
            }

            this.tagStrings = new String[5];

            for(int i = 0; i < 5; ++i) {
               if(check == -12002445) {
                  return;
               }

               String tag = buffer.readString2();
               if(tag.length() > 0) {
                  this.tagStrings[i] = tag;
                  this.bitsA = (-223120991 * this.bitsA | 1 << i + 23) * 620802657;
               }
            }
         }

         // Kind 8 carries a single label string.
         if(this.kindCode * -2005948083 == 8) {
            if(check == -12002445) {
               return;
            }

            this.label = buffer.readString2();
         }

         // Entered when the type reads 2 or the kind reads 2; only the low 6 bits of the short are
         // moved to bits 11 to 16.
         textSection: {
            if(2 != this.kind * 1466855767) {
               if(check == -12002445) {
                  throw new IllegalStateException();
               }

               if(2 != this.kindCode * -2005948083) {
                  break textSection;
               }

               if(check == -12002445) {
                  return;
               }
            }

            this.name = buffer.readString2();
            this.textA = buffer.readString2();
            int bits = buffer.readUnsignedShort(1084016458) & 0x3f;
            this.bitsA = 620802657 * (this.bitsA * -223120991 | bits << 11);
         }

         // Entered for types 1, 4, 5 and 6; any other type breaks out and keeps textB at its
         // default.
         labelSection: {
            if(1 != 1466855767 * this.kind) {
               if(check == -12002445) {
                  throw new IllegalStateException();
               }

               if(4 != 1466855767 * this.kind) {
                  if(check == -12002445) {
                     throw new IllegalStateException();
                  }

                  if(1466855767 * this.kind != 5) {
                     if(check == -12002445) {
                        return;
                     }

                     if(1466855767 * this.kind != 6) {
                        break labelSection;
                     }

                     if(check == -12002445) {
                        throw new IllegalStateException();
                     }
                  }
               }
            }

            // An empty string falls back to actionLabel for type 1, selectLabel for 4 and 5, and
            // resumeLabel for 6.
            this.textB = buffer.readString2();
            if(this.textB.length() == 0) {
               if(check == -12002445) {
                  throw new IllegalStateException();
               }

               if(1466855767 * this.kind == 1) {
                  if(check == -12002445) {
                     throw new IllegalStateException();
                  }

                  this.textB = DefaultLabels.actionLabel;
               }

               if(1466855767 * this.kind == 4) {
                  if(check == -12002445) {
                     throw new IllegalStateException();
                  }

                  this.textB = DefaultLabels.selectLabel;
               }

               if(1466855767 * this.kind == 5) {
                  if(check == -12002445) {
                     return;
                  }

                  this.textB = DefaultLabels.selectLabel;
               }

               if(6 == 1466855767 * this.kind) {
                  if(check == -12002445) {
                     throw new IllegalStateException();
                  }

                  this.textB = DefaultLabels.resumeLabel;
               }
            }
         }

         // Types 1, 4 and 5 reach the same 0x400000 OR from three branches.
         if(1 != 1466855767 * this.kind) {
            if(check == -12002445) {
               throw new IllegalStateException();
            }

            if(4 != 1466855767 * this.kind) {
               if(check == -12002445) {
                  return;
               }

               if(5 == this.kind * 1466855767) {
                  if(check == -12002445) {
                     throw new IllegalStateException();
                  }

                  this.bitsA = 620802657 * (this.bitsA * -223120991 | 0x400000);
               }
            } else {
               this.bitsA = 620802657 * (this.bitsA * -223120991 | 0x400000);
            }
         } else {
            this.bitsA = 620802657 * (this.bitsA * -223120991 | 0x400000);
         }

         // Type 6 sets bit 0 of bitsA.
         if(6 == 1466855767 * this.kind) {
            if(check == -12002445) {
               throw new IllegalStateException();
            }

            this.bitsA = 620802657 * (this.bitsA * -223120991 | 1);
         }
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "hi.q(" + ')');
      }
   }

   /**
    * Fetches the glyph sheet for animIndex: null when it reads -1, animationCache first, loader on
    * a miss, and cacheMiss set when the load gives null.
    */
   public ClippedSpriteRenderer requestGlyphSheet() {
      cacheMiss = false;
      if(-1 == -1092183067 * this.animIndex) {
         return null;
      }

      ClippedSpriteRenderer cached = (ClippedSpriteRenderer)animationCache.lookup(-1092183067 * this.animIndex);
      if(null != cached) {
         return cached;
      }

      ClippedSpriteRenderer loaded = ModelLoader2.loadArchive(RequestWorker.resourceStore, extraStore, -1092183067 * this.animIndex, 0);
      if(null != loaded) {
         animationCache.add(loaded, this.animIndex * -1092183067);
      } else {
         cacheMiss = true;
      }

      return loaded;
   }

   /**
    * Guard-free form of getRenderModel with the same type dispatch, lighting and caching. The lit
    * model is cached unposed and composed with the frame on every call.
    */
   public AnimatedModel buildRenderModel(ObjectDefinition2 animation, int frame, boolean active, Outfit appearance) {
      cacheMiss = false;
      int mediaType;
      int mediaId;
      if(active) {
         mediaType = 814571227 * this.seedB;
         mediaId = this.seedC * 1984661251;
      } else {
         mediaType = -1230270313 * this.typeIndex;
         mediaId = -744652413 * this.colorIndexA;
      }

      if(mediaType == 0) {
         return null;
      }

      // Only type 1 treats an id of -1 as none; type 0 returns null earlier.
      if(mediaType == 1 && -1 == mediaId) {
         return null;
      }

      AnimatedModel model = (AnimatedModel)spriteCache.lookup(mediaId + (mediaType << 16));
      if(null == model) {
         if(mediaType == 1) {
            ModelData data = ModelData.load(dataStore, mediaId, 0);
            if(data == null) {
               cacheMiss = true;
               return null;
            }

            model = data.light(64, 768, -50, -10, -50);
         }

         if(mediaType == 2) {
            ModelData data = LocDefinition2.getDefinition(mediaId).buildModel((byte)-119);
            if(null == data) {
               cacheMiss = true;
               return null;
            }

            model = data.light(64, 768, -50, -10, -50);
         }

         if(mediaType == 3) {
            if(null == appearance) {
               return null;
            }

            ModelData data = appearance.buildModelPartial(-285454402);
            if(null == data) {
               cacheMiss = true;
               return null;
            }

            model = data.light(64, 768, -50, -10, -50);
         }

         if(4 == mediaType) {
            AnimationSource item = ProgressTracker.loadCacheEntry(mediaId, (byte)56);
            ModelData data = item.getModelData(10, (byte)25);
            if(null == data) {
               cacheMiss = true;
               return null;
            }

            model = data.light(-165931155 * item.ambient + 64, 768 + -462099869 * item.contrast, -50, -10, -50);
         }

         spriteCache.add(model, (mediaType << 16) + mediaId);
      }

      // Posing happens after the cache step, so hits and misses both return a model composed for
      // the requested frame.
      if(animation != null) {
         model = animation.composeA(model, frame, -1433585529);
      }

      return model;
   }

   /**
    * Empties all four LRU caches, so every fetch reloads its asset; decoded definitions in
    * CacheIndex.models are not touched.
    */
   public static void clearCaches() {
      modelCache.clear();
      spriteCache.clear();
      animationCache.clear();
      modelOutlineCache.clear();
   }

   /**
    * Clears the same four caches as clearCaches, in the same order.
    */
   public static void resetCaches() {
      modelCache.clear();
      spriteCache.clear();
      animationCache.clear();
      modelOutlineCache.clear();
   }

   /**
    * Same clearing of the four asset caches as clearCaches; group definitions and loaded marks
    * stay.
    */
   public static void flushCaches() {
      modelCache.clear();
      spriteCache.clear();
      animationCache.clear();
      modelOutlineCache.clear();
   }

   /**
    * Marker-format decoder with the same read sequence as readDefinitionVersion and no guard
    * parameter: marker byte, header, kind blocks, then the shared tail.
    */
   void decodeVersioned(PacketBuffer buffer) {
      buffer.readUnsignedByte(-2094440420);
      this.decoded = true;
      this.kindCode = buffer.readUnsignedByte(-1012606329) * 139704197;
      this.offsetY = buffer.readUnsignedShort(1084016458) * 602510343;
      this.offsetX = buffer.readSignedShort((byte) 0) * 493053395;
      this.spanX = buffer.readSignedShort((byte) 0) * 1841895277;
      this.spanY = buffer.readUnsignedShort(1084016458) * 1975031909;
      if(9 == -2005948083 * this.kindCode) {
         this.planeCount = buffer.readSignedShort((byte) 0) * 1440106987;
      } else {
         this.planeCount = buffer.readUnsignedShort(1084016458) * 1440106987;
      }

      this.textureCount = buffer.readByte(2071414772) * -637521747;
      this.flagsD = buffer.readByte(999203941) * 1900319209;
      this.vertexCount = buffer.readByte(757032451) * -205009725;
      this.faceCount = buffer.readByte(1631342272) * 125067409;
      this.hashA = buffer.readUnsignedShort(1084016458) * -712893151;
      if(-1465800991 * this.hashA == 65535) {
         this.hashA = 712893151;
      } else {
         this.hashA = (this.hashA * -1465800991 + (231011067 * this.keySalt & ~0xffff)) * -712893151;
      }

      this.hasAlpha = buffer.readUnsignedByte(1553143469) == 1;
      // Kind 0 reads two shorts and the flagW byte.
      if(-2005948083 * this.kindCode == 0) {
         this.levelA = buffer.readUnsignedShort(1084016458) * 249462899;
         this.levelB = buffer.readUnsignedShort(1084016458) * -2079755579;
         this.flagW = buffer.readUnsignedByte(979016731) == 1;
      }

      // Kind 5 reads the model id, a short, flagX, rotation, outline byte, shadow int and the two
      // mirror bytes.
      if(5 == -2005948083 * this.kindCode) {
         this.modelIndexA = buffer.readIntBE(1179753633) * 1096593907;
         this.flagsC = buffer.readUnsignedShort(1084016458) * 78734831;
         this.flagX = buffer.readUnsignedByte(-1168881237) == 1;
         this.rotationA = buffer.readUnsignedByte(1557907567) * -1648125141;
         this.translateX = buffer.readUnsignedByte(-1115818305) * -79965237;
         this.translateY = buffer.readIntBE(-106340152) * -622531275;
         this.flagY = buffer.readUnsignedByte(815441169) == 1;
         this.flagZ = buffer.readUnsignedByte(556219781) == 1;
      }

      // In kind 6, the heightA short and the trailing short are present only when textureCount and
      // flagsD are non-zero.
      if(6 == -2005948083 * this.kindCode) {
         this.typeIndex = 455143207;
         this.colorIndexA = buffer.readUnsignedShort(1084016458) * 286168363;
         if(this.colorIndexA * -744652413 == 65535) {
            this.colorIndexA = -286168363;
         }

         this.sizeX = buffer.readSignedShort((byte) 0) * 659708941;
         this.bucketA = buffer.readSignedShort((byte) 0) * -573858721;
         this.bucketB = buffer.readUnsignedShort(1084016458) * -77066863;
         this.bucketC = buffer.readUnsignedShort(1084016458) * 658286835;
         this.bucketD = buffer.readUnsignedShort(1084016458) * 432427979;
         this.tokenC = buffer.readUnsignedShort(1084016458) * -605111269;
         this.colorIndexB = buffer.readUnsignedShort(1084016458) * -2022522091;
         if(65535 == 213546045 * this.colorIndexB) {
            this.colorIndexB = 2022522091;
         }

         this.flagV = buffer.readUnsignedByte(-1957373259) == 1;
         buffer.readUnsignedShort(1084016458);
         if(431010597 * this.textureCount != 0) {
            this.heightA = buffer.readUnsignedShort(1084016458) * -1402553047;
         }

         if(this.flagsD * -1596107175 != 0) {
            buffer.readUnsignedShort(1084016458);
         }
      }

      // Kind 4 reads the glyph sheet id, with 65535 meaning none, a label, three weights, flagU
      // and targetIdx.
      if(-2005948083 * this.kindCode == 4) {
         this.animIndex = buffer.readUnsignedShort(1084016458) * 1254238701;
         if(65535 == this.animIndex * -1092183067) {
            this.animIndex = -1254238701;
         }

         this.label = buffer.readString2();
         this.weightA = buffer.readUnsignedByte(-824269166) * -898451883;
         this.weightB = buffer.readUnsignedByte(-1154222743) * -1598844743;
         this.weightC = buffer.readUnsignedByte(-1116850863) * 1616354357;
         this.flagU = buffer.readUnsignedByte(-2003315103) == 1;
         this.targetIdx = buffer.readIntBE(185840292) * -768094483;
      }

      if(this.kindCode * -2005948083 == 3) {
         this.targetIdx = buffer.readIntBE(1045357100) * -768094483;
         this.hasBackground = buffer.readUnsignedByte(-1966340312) == 1;
         this.rotationA = buffer.readUnsignedByte(1119789513) * -1648125141;
      }

      if(this.kindCode * -2005948083 == 9) {
         this.rotationB = buffer.readUnsignedByte(817649301) * 2037955275;
         this.targetIdx = buffer.readIntBE(195222634) * -768094483;
         this.hasShade = buffer.readUnsignedByte(420199228) == 1;
      }

      // The flag word is replaced by a 24-bit value.
      this.bitsA = buffer.read24((byte)119) * 620802657;
      this.title = buffer.readString2();
      int optionCount = buffer.readUnsignedByte(-1439080881);
      if(optionCount > 0) {
         this.options = new String[optionCount];

         for(int i = 0; i < optionCount; ++i) {
            this.options[i] = buffer.readString2();
         }
      }

      this.scaleA = buffer.readUnsignedByte(1401125660) * 806864051;
      this.scaleB = buffer.readUnsignedByte(-543392794) * 1399243365;
      this.clippable = buffer.readUnsignedByte(-1961319142) == 1;
      this.name = buffer.readString2();
      // The listener lists follow the documented order; a misplaced read would shift every later
      // list.
      this.onLoadScript = this.readObjects(buffer, -2110058003);
      this.onMouseOver = this.readObjects(buffer, -2110058003);
      this.onMouseLeave = this.readObjects(buffer, -2110058003);
      this.objsJ = this.readObjects(buffer, -2110058003);
      this.objsW = this.readObjects(buffer, -2110058003);
      this.onVarChange = this.readObjects(buffer, -2110058003);
      this.onInventoryChange = this.readObjects(buffer, -2110058003);
      this.onStatChange = this.readObjects(buffer, -2110058003);
      this.onTimer = this.readObjects(buffer, -2110058003);
      this.objsN = this.readObjects(buffer, -2110058003);
      this.onMouseRepeat = this.readObjects(buffer, -2110058003);
      this.onClick = this.readObjects(buffer, -2110058003);
      this.onClickRepeat = this.readObjects(buffer, -2110058003);
      this.onRelease = this.readObjects(buffer, -2110058003);
      this.onHold = this.readObjects(buffer, -2110058003);
      this.objsH = this.readObjects(buffer, -2110058003);
      this.objsI = this.readObjects(buffer, -2110058003);
      this.onScroll = this.readObjects(buffer, -2110058003);
      // The trigger lists are read with readIntArray, so an empty one is null.
      this.intArrayA = this.readIntArray(buffer, (byte)42);
      this.intArrayB = this.readIntArray(buffer, (byte)-22);
      this.triIndexList = this.readIntArray(buffer, (byte)33);
   }

   /**
    * Same growth rule as setNameAt: options becomes exactly index + 1 long when needed, and old
    * entries are copied.
    */
   public void putOption(int index, String text) {
      if(this.options == null || this.options.length <= index) {
         String[] grown = new String[1 + index];
         if(this.options != null) {
            for(int i = 0; i < this.options.length; ++i) {
               grown[i] = this.options[i];
            }
         }

         this.options = grown;
      }

      this.options[index] = text;
   }

   /**
    * Same lookup as getComponent: group from the high bits, index from the low 16 bits, lazy group
    * load, and null when the slot is still empty.
    */
   public static ModelDefinition forId(int id) {
      int group = id >> 16;
      int index = id & 0xffff;
      if(null != CacheIndex.models[group] && null != CacheIndex.models[group][index] || ModelDefinition.ensureLoaded(group)) {
         return CacheIndex.models[group][index];
      }

      return null;
   }

   /**
    * Same as putOption: grows options to index + 1 only when needed, then writes text at index.
    */
   public void storeOption(int index, String text) {
      if(this.options == null || this.options.length <= index) {
         String[] grown = new String[1 + index];
         if(this.options != null) {
            for(int i = 0; i < this.options.length; ++i) {
               grown[i] = this.options[i];
            }
         }

         this.options = grown;
      }

      this.options[index] = text;
   }

   /**
    * Consults CacheEntry2.table only and never loads a table. A missing table, a negative index or
    * an index past the end all return -1. check must be exactly 1566108753.
    */
   static int getTableValue(int id, int index, int check) {
      try {
         CacheEntry2 table = (CacheEntry2) CacheEntry2.table.findNode(id);
         if(null == table) {
            if(check != 1566108753) {
               throw new IllegalStateException();
            }

            return -1;
         }

         if(index >= 0) {
            if(check != 1566108753) {
               throw new IllegalStateException();
            }

            if(index < table.ids.length) {
               return table.ids[index];
            }

            if(check != 1566108753) {
               throw new IllegalStateException();
            }
         }

         return -1;
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "hi.z(" + ')');
      }
   }

   static {
      // The caches hold 200 bitmaps, 50 models, 20 glyph sheets and 8 outlines. They exist from
      // class load, before init runs, so the clear methods can be called at any time.
      modelCache = new LruCache(200);
      spriteCache = new LruCache(50);
      animationCache = new LruCache(20);
      modelOutlineCache = new LruCache(8);
      cacheMiss = false;
   }

   /** Frame of the component's model animation, stored as frame * -1176228099 (read 1837227605). */
   public int animationFrame;
   /** Ticks spent in the current animation frame, stored as ticks * 51438247 (read 405447959). */
   public int animationCycle;
   /**
    * Per-tick model spin, stored as value * 297991221 (read 623212061): the high 16 bits turn
    * the pitch, the low 16 bits the yaw.
    */
   public int rotationSpeed;
   /** Transparency of the far end of a gradient fill, stored as value * 301609351 (read 1695335479). */
   public int gradientTransparency;
   /** Var change count when the var triggers were last checked, stored as count * 871057813. */
   public int lastVarChange;
   /** Inventory change count when last checked, stored as count * 1531954833. */
   public int lastInventoryChange;
   /** Stat change count when last checked, stored as count * 966856179. */
   public int lastStatChange;
   /** True while the mouse is over the component (between its mouse-over and mouse-leave events). */
   public boolean mouseOver;
   /** True while the mouse button is held down on the component. */
   public boolean pressed;
   /**
    * Script listeners: script id and arguments, run by the named event. The IF3 decoders read 18
    * listener lists in this order: onLoadScript, onMouseOver, onMouseLeave, objsJ (target leave),
    * objsW (target enter), onVarChange, onInventoryChange, onStatChange, onTimer, objsN (op),
    * onMouseRepeat, onClick, onClickRepeat, onRelease, onHold, objsH (drag), objsI (drag
    * complete), onScroll; the three trigger arrays after them (intArrayA, intArrayB,
    * triIndexList) are those of the var, inventory and stat listeners, as the listener-setting
    * script ops pair them (ScriptState). onChatChange .. onKey, primaryListener and
    * secondaryListener are set by script ops only.
    */
   public Object[] onLoadScript;
   public Object[] onClick;
   public Object[] onClickRepeat;
   public Object[] onRelease;
   public Object[] onHold;
   public Object[] onMouseOver;
   public Object[] onMouseRepeat;
   public Object[] onMouseLeave;
   public Object[] onScroll;
   public Object[] onTimer;
   public Object[] onVarChange;
   public Object[] onInventoryChange;
   public Object[] onStatChange;
   public Object[] onChatChange;
   public Object[] onFriendChange;
   public Object[] onClanChange;
   public Object[] onMiscChange;
   public Object[] onStockChange;
   public Object[] onTradeChange;
   public Object[] onKey;
   /** Listener run for the component and its group when listeners of kind 0 fire. */
   public Object[] primaryListener;
   /** Listener run for the component when listeners of kind 1 fire. */
   public Object[] secondaryListener;
}
