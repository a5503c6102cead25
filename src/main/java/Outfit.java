/**
 * Holds one character's appearance (twelve kit slots, five colour styles and a gender) and turns
 * it into head models, lit body models and a thirteen-byte encoding. load and its variants fill
 * the slots, choosing the first selectable kit for each body part when no kits are given, and then
 * rebuild hash. Every setter that changes a slot, a style or the gender also rebuilds hash, and
 * the read-back hash is the key into one static LruCache of lit body models shared by all outfits.
 * A slot of 0 is empty, 256–511 holds a CachedConfig id plus 256, and 512 or more holds a
 * ProgressTracker id plus 512. When seed reads back as anything but -1, the builders and key
 * methods use a LocDefinition2 definition instead of the slots.
 */
public class Outfit {

   /**
    * Every loader stores npcId * 38253539 here, and the builders read it back as seed *
    * 1734814155. A read of -1 makes them build from slots and styles; any other value hands the
    * work to LocDefinition2.getDefinition.
    */
   public int seed;
   /**
    * Twelve slots indexed by model slot, not by body part; bodyPartSlots maps the seven body parts
    * into it. Loaders keep the caller's array itself rather than a copy, so the cycle methods
    * change that array in place.
    */
   int[] slots;
   public boolean female;
   public static short[][] primaryColors;
   /**
    * Packed outfit state in scaled form. Writes multiply by -7295114967609415611L and reads
    * multiply by -1819394091005678963L. The read value is the model cache key, and it is 0 until
    * the first hash pass.
    */
   long hash;
   /**
    * Key of the last body model this outfit built. It is stored multiplied by 4953721198275025787L
    * and read back with 7379530444611537843L. The getModel methods look it up while the current
    * parts are still unready.
    */
   long fallbackHash;
   public static short[] primaryKeys;
   /**
    * Five colour choices, one per recolourable part. Each one indexes that part's row in
    * primaryColors and in secondaryColors. Values must be non-negative, because the builders check
    * only the upper bound before indexing.
    */
   int[] styles;
   public static short[] secondaryKeys;
   public static short[][] secondaryColors;

   static {
      // The five recolourable parts (hair, torso, legs, feet, skin): the HSL colour a body model
      // uses for each part, and the colours a player may choose for it (style index = choice).
      primaryKeys = new short[] {(short) (8 << 10 | 2 << 7 | 20), (short) (0 << 10 | 6 << 7 | 45), (short) (40 << 10 | 4 << 7 | 30), (short) (4 << 10 | 2 << 7 | 10), (short) (6 << 10 | 3 << 7 | 75)};
      primaryColors = new short[][] {
         {(short) (8 << 10 | 2 << 7 | 20), (short) (6 << 10 | 4 << 7 | 40), (short) (0 << 10 | 0 << 7 | 90), (short) (5 << 10 | 5 << 7 | 60)},
         {(short) (0 << 10 | 6 << 7 | 45), (short) (42 << 10 | 5 << 7 | 45), (short) (21 << 10 | 5 << 7 | 40), (short) (0 << 10 | 0 << 7 | 80)},
         {(short) (40 << 10 | 4 << 7 | 30), (short) (6 << 10 | 3 << 7 | 35), (short) (0 << 10 | 0 << 7 | 25), (short) (21 << 10 | 3 << 7 | 30)},
         {(short) (4 << 10 | 2 << 7 | 10), (short) (6 << 10 | 3 << 7 | 30), (short) (0 << 10 | 0 << 7 | 60)},
         {(short) (6 << 10 | 3 << 7 | 75), (short) (6 << 10 | 4 << 7 | 55), (short) (6 << 10 | 4 << 7 | 35), (short) (5 << 10 | 3 << 7 | 90)}};
      // As set up here, every secondary key is 0 and every secondaryColors row is empty. The
      // secondary recolour step in the builders therefore never runs for any style unless other
      // code replaces these public arrays.
      secondaryKeys = new short[5];
      secondaryColors = new short[][] {{}, {}, {}, {}, {}};
   }
   /**
    * Maps body part 0–6 to its index in slots: part 0 uses slot 8, part 1 slot 11, part 6 slot 10.
    * The default kit search and the cycle methods never fill slots 0, 1, 2, 3 or 5.
    */
   static final int[] bodyPartSlots = new int[] {8, 11, 4, 6, 9, 7, 10};
   /**
    * Shared by every Outfit. It holds lit body models keyed by the read-back hash, adjusted when a
    * sequence overrides slots 3 or 5.
    */
   static LruCache cache = new LruCache(260);
   static final int zeroValue = 0;

   /**
    * A gender change reloads with null kits. Every slot is replaced by the new gender's defaults,
    * styles are kept and seed is stored from npcId -1. If the gender is unchanged, nothing
    * happens.
    */
   public void setFemale(boolean isFemale) {
      if(this.female != isFemale) {
         this.load(null, this.styles, isFemale, -1, 695972208);
      }

   }

   /**
    * Installs kits, colours, gender and npc id, then rebuilds the hash. A null kits array is
    * replaced by a new array of twelve holding default kits. A guard at or below -1859664019
    * throws or returns before any field is set, and the callers shown pass larger values. A
    * RuntimeException is rethrown as the result of SoundMixer.wrapError.
    */
   public void load(int[] kits, int[] colors, boolean isFemale, int npcId, int guard) {
      try {
         if(kits == null) {
            if(guard <= -1859664019) {
               throw new IllegalStateException();
            }

            // Slots not named in bodyPartSlots stay 0 (empty). So does any body part for which no
            // kit matches.
            kits = new int[12];

            for(int part = 0; part < 7; ++part) {
               if(guard <= -1859664019) {
                  throw new IllegalStateException();
               }

               // Kit ids run from 0 to CachedConfig.count * 726327701 - 1. The break below makes
               // the lowest matching id win.
               for(int kitId = 0; kitId < CachedConfig.count * 726327701; ++kitId) {
                  if(guard <= -1859664019) {
                     throw new IllegalStateException();
                  }

                  CachedConfig kit = EntryDefinition.loadCachedConfig(kitId, -241404147);
                  if(kit != null) {
                     if(guard <= -1859664019) {
                        return;
                     }

                     if(!kit.nonSelectable) {
                        int offset;
                        if(isFemale) {
                           if(guard <= -1859664019) {
                              return;
                           }

                           offset = 7;
                        } else {
                           offset = 0;
                        }

                        // Female body part ids are offset by 7. Female part 1 therefore needs a
                        // kit whose id reads 8, and male part 1 one that reads 1. Example: if kit
                        // 3 matches female part 1, it is stored as slots[11] = 259.
                        if(part + offset == -1006781997 * kit.bodyPartId) {
                           if(guard <= -1859664019) {
                              return;
                           }

                           kits[bodyPartSlots[part]] = kitId + 256;
                           break;
                        }
                     }
                  }
               }
            }
         }

         // The arrays are kept by reference. The hash must be rebuilt after all four fields are
         // set, because it reads slots, styles and female.
         this.slots = kits;
         this.styles = colors;
         this.female = isFemale;
         // Callers that only switch gender pass -1 here, so the builders keep using the slots.
         this.seed = npcId * 38253539;
         this.recalculateHash(1868947460);
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "hd.z(" + ')');
      }
   }

   /**
    * Builds the unlit head model. With seed reading other than -1, it returns the LocDefinition2
    * model. Otherwise it returns null until every occupied slot reports its head models ready,
    * then merges the head parts and recolours them by style.
    */
   ModelData buildModel() {
      if(this.seed * 1734814155 != -1) {
         return LocDefinition2.getDefinition(1734814155 * this.seed).buildModel((byte)-37);
      } else {
         boolean notReady = false;

         // Every slot is checked, even after one has failed. A single unready part makes the whole
         // call return null with nothing built.
         for(int index = 0; index < 12; ++index) {
            int slot = this.slots[index];
            if(slot >= 256 && slot < 512 && !EntryDefinition.loadCachedConfig(slot - 256, -1623956878).headModelsReady(1302567334)) {
               notReady = true;
            }

            // ProgressTracker entries are checked with the gender, so the same entry can differ
            // between a male and a female outfit.
            if(slot >= 512 && !ProgressTracker.loadCacheEntry(slot - 512, (byte)56).headModelsReady(this.female, 688358443)) {
               notReady = true;
            }
         }

         if(notReady) {
            return null;
         } else {
            ModelData[] parts = new ModelData[12];
            int count = 0;

            // Slots below 256 contribute nothing. A ready kit that still yields a null head model
            // is skipped without leaving a gap in parts.
            for(int index = 0; index < 12; ++index) {
               int slot = this.slots[index];
               ModelData part;
               if(slot >= 256 && slot < 512) {
                  part = EntryDefinition.loadCachedConfig(slot - 256, -1913713204).getHeadModel(-950607569);
                  if(null != part) {
                     parts[count++] = part;
                  }
               }

               if(slot >= 512) {
                  part = ProgressTracker.loadCacheEntry(slot - 512, (byte)56).getHeadModel(this.female, -2141594310);
                  if(null != part) {
                     parts[count++] = part;
                  }
               }
            }

            ModelData combined = new ModelData(parts, count);

            // Each of the five parts swaps its base colour primaryKeys[index] for the chosen
            // entry. Example: styles[1] = 2 replaces the torso key with primaryColors[1][2]. A
            // style at or past the row length leaves that part in its base colour.
            for(int index = 0; index < 5; ++index) {
               if(this.styles[index] < primaryColors[index].length) {
                  combined.recolor(primaryKeys[index], primaryColors[index][this.styles[index]]);
               }

               if(this.styles[index] < secondaryColors[index].length) {
                  combined.recolor(secondaryKeys[index], secondaryColors[index][this.styles[index]]);
               }
            }

            return combined;
         }
      }
   }

   /**
    * Produces the same result as buildModel. Head parts are merged and recoloured, null is
    * returned while any head model is unready, and the LocDefinition2 model is returned when seed
    * reads other than -1.
    */
   ModelData buildModelAlt() {
      if(this.seed * 1734814155 != -1) {
         return LocDefinition2.getDefinition(1734814155 * this.seed).buildModel((byte)-46);
      } else {
         boolean notReady = false;

         for(int index = 0; index < 12; ++index) {
            int slot = this.slots[index];
            if(slot >= 256 && slot < 512 && !EntryDefinition.loadCachedConfig(slot - 256, -1549226897).headModelsReady(1904789024)) {
               notReady = true;
            }

            if(slot >= 512 && !ProgressTracker.loadCacheEntry(slot - 512, (byte)56).headModelsReady(this.female, 907446859)) {
               notReady = true;
            }
         }

         if(notReady) {
            return null;
         } else {
            ModelData[] parts = new ModelData[12];
            int count = 0;

            for(int index = 0; index < 12; ++index) {
               int slot = this.slots[index];
               ModelData part;
               if(slot >= 256 && slot < 512) {
                  part = EntryDefinition.loadCachedConfig(slot - 256, -1408413630).getHeadModel(1700862951);
                  if(null != part) {
                     parts[count++] = part;
                  }
               }

               if(slot >= 512) {
                  part = ProgressTracker.loadCacheEntry(slot - 512, (byte)56).getHeadModel(this.female, -2117940182);
                  if(null != part) {
                     parts[count++] = part;
                  }
               }
            }

            // Only the first count entries of parts are filled, and ModelData is given that count.
            ModelData combined = new ModelData(parts, count);

            for(int index = 0; index < 5; ++index) {
               if(this.styles[index] < primaryColors[index].length) {
                  combined.recolor(primaryKeys[index], primaryColors[index][this.styles[index]]);
               }

               if(this.styles[index] < secondaryColors[index].length) {
                  combined.recolor(secondaryKeys[index], secondaryColors[index][this.styles[index]]);
               }
            }

            return combined;
         }
      }
   }

   /**
    * Same as setFemale, with any failure rethrown through SoundMixer.wrapError.
    */
   public void setFemaleChecked(boolean isFemale, int guard) {
      try {
         if(this.female != isFemale) {
            this.load(null, this.styles, isFemale, -1, 77184843);
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "hd.l(" + ')');
      }
   }

   /**
    * Writes thirteen bytes through writeByte: gender (1 for female, 0 for male), then the kit of
    * each body part in bodyPartSlots order, then the five styles. A guard of 2 or more returns
    * early for a female outfit, throws on an empty part and returns in the style loop. Callers
    * must pass a value below 2 for a full write.
    */
   public void writeTo(PacketBuffer buffer, byte guard) {
      try {
         int gender;
         if(this.female) {
            if(guard >= 2) {
               return;
            }

            gender = 1;
         } else {
            gender = 0;
         }

         buffer.writeByte(gender, 1719623796);

         for(int part = 0; part < 7; ++part) {
            int slot = this.slots[bodyPartSlots[part]];
            // An empty slot is sent as -1 and a kit slot as its id. Example: slot 259 is written
            // as 3.
            if(slot == 0) {
               if(guard >= 2) {
                  throw new IllegalStateException();
               }

               buffer.writeByte(-1, 758501355);
            } else {
               buffer.writeByte(slot - 256, 827156600);
            }
         }

         for(int index = 0; index < 5; ++index) {
            if(guard >= 2) {
               return;
            }

            // The styles are written raw, in part order 0–4, and only the low byte matters to a
            // one-byte field.
            buffer.writeByte(this.styles[index], 610504443);
         }

      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "hd.u(" + ')');
      }
   }

   /**
    * Rebuilds hash from slots, styles and gender. If the key changed, it drops the cache entry
    * stored under the old key. A guard at or below -3099750 throws or returns part-way, and every
    * caller shown passes a larger value.
    */
   void recalculateHash(int guard) {
      try {
         // previous is the old cache key. It reads 0 before the first pass, and in that case
         // nothing is discarded.
         long previous = this.hash * -1819394091005678963L;
         // slots 5 and 9 are swapped while the hash is computed
         int slotFive = this.slots[5];
         int slotNine = this.slots[9];
         this.slots[5] = slotNine;
         this.slots[9] = slotFive;
         this.hash = 0L;

         for(int index = 0; index < 12; ++index) {
            if(guard <= -3099750) {
               throw new IllegalStateException();
            }

            // Each slot takes a four-bit step. The key is read back, shifted left four bits and
            // stored scaled again, then the kit id (slot - 256) is added in the same scaled form.
            // Empty slots add nothing, and ids wider than four bits overlap the bits of the slots
            // after them.
            this.hash = -1819394091005678963L * this.hash << 4;
            this.hash *= -7295114967609415611L;
            if(this.slots[index] >= 256) {
               if(guard <= -3099750) {
                  throw new IllegalStateException();
               }

               this.hash += (long)(this.slots[index] - 256) * -7295114967609415611L;
            }
         }

         // The higher bits of the kits in slots 0 and 1 are added again, shifted down by 4 and by
         // 8. Example: slot 0 = 256 + 300 adds 300 >> 4 = 18.
         if(this.slots[0] >= 256) {
            if(guard <= -3099750) {
               return;
            }

            this.hash += (long)(this.slots[0] - 256 >> 4) * -7295114967609415611L;
         }

         if(this.slots[1] >= 256) {
            if(guard <= -3099750) {
               throw new IllegalStateException();
            }

            this.hash += (long)(this.slots[1] - 256 >> 8) * -7295114967609415611L;
         }

         // The five styles follow at three bits each. A style of 8 or more spills into the
         // previous style's bits.
         for(int index = 0; index < 5; ++index) {
            if(guard <= -3099750) {
               throw new IllegalStateException();
            }

            this.hash = -1819394091005678963L * this.hash << 3;
            this.hash *= -7295114967609415611L;
            this.hash += (long)this.styles[index] * -7295114967609415611L;
         }

         // One last bit is added for gender, so male and female outfits with equal slots and
         // styles get different keys.
         this.hash = -1819394091005678963L * this.hash << 1;
         this.hash *= -7295114967609415611L;
         long current = this.hash;
         int gender;
         if(this.female) {
            if(guard <= -3099750) {
               throw new IllegalStateException();
            }

            gender = 1;
         } else {
            gender = 0;
         }

         this.hash = current + (long)gender * -7295114967609415611L;
         // Slots 5 and 9 return to their caller order before the cache check. Other code sees the
         // swapped order only during this method.
         this.slots[5] = slotFive;
         this.slots[9] = slotNine;
         // Only an existing key that has changed is discarded. An unchanged key keeps its cached
         // model.
         if(previous != 0L && this.hash * -1819394091005678963L != previous) {
            cache.discard(previous);
         }

      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "hd.q(" + ')');
      }
   }

   /**
    * Returns the lit body model, posed by up to two sequences, or null while parts are unready and
    * no fallback model is cached. A cache miss builds, recolours, lights and stores the model and
    * records its key in fallbackHash. A guard equal to 1674803295 throws at nearly every step, and
    * any other value runs normally.
    */
   public AnimatedModel getModel(ObjectDefinition2 sequence, int frame, ObjectDefinition2 otherSequence, int otherFrame, int guard) {
      try {
         if(this.seed * 1734814155 != -1) {
            return LocDefinition2.getDefinition(1734814155 * this.seed).buildRenderable(sequence, frame, otherSequence, otherFrame, 0);
         } else {
            // key starts as the outfit's own cache key. It changes only if the sequence overrides
            // a slot.
            long key = -1819394091005678963L * this.hash;
            int[] kits = this.slots;

            // The do-while(false) body runs once. Its break skips the copy and the overrides when
            // the sequence's threshold and spacing both read negative, leaving kits as this.slots
            // and key as the plain key.
            do {
               if(null != sequence) {
                  if(guard == 1674803295) {
                     throw new IllegalStateException();
                  }

                  if(1256278085 * sequence.threshold < 0) {
                     if(guard == 1674803295) {
                        throw new IllegalStateException();
                     }

                     if(sequence.spacing * -185139073 < 0) {
                        break;
                     }

                     if(guard == 1674803295) {
                        throw new IllegalStateException();
                     }
                  }

                  // Overrides go into a copy, so this.slots and hash stay as loaded. The next call
                  // without a sequence still uses the plain key.
                  kits = new int[12];

                  for(int index = 0; index < 12; ++index) {
                     if(guard == 1674803295) {
                        throw new IllegalStateException();
                     }

                     kits[index] = this.slots[index];
                  }

                  if(1256278085 * sequence.threshold >= 0) {
                     if(guard == 1674803295) {
                        throw new IllegalStateException();
                     }

                     // A non-negative threshold replaces slot 5 and a non-negative spacing
                     // replaces slot 3. The key is offset by the difference between the new and
                     // old slot values, so an overridden outfit is looked up apart from the plain
                     // one.
                     key += (long)(sequence.threshold * 1256278085 - this.slots[5] << 40);
                     kits[5] = sequence.threshold * 1256278085;
                  }

                  if(-185139073 * sequence.spacing >= 0) {
                     if(guard == 1674803295) {
                        throw new IllegalStateException();
                     }

                     key += (long)(sequence.spacing * -185139073 - this.slots[3] << 48);
                     kits[3] = sequence.spacing * -185139073;
                  }
               }
            } while(false);

            // On a cache hit, the readiness checks and building are skipped and the code goes
            // straight to posing.
            AnimatedModel model = (AnimatedModel)cache.lookup(key);
            if(model == null) {
               if(guard == 1674803295) {
                  throw new IllegalStateException();
               }

               boolean notReady = false;

               for(int index = 0; index < 12; ++index) {
                  if(guard == 1674803295) {
                     throw new IllegalStateException();
                  }

                  int slot = kits[index];
                  if(slot >= 256) {
                     if(guard == 1674803295) {
                        throw new IllegalStateException();
                     }

                     if(slot < 512) {
                        if(guard == 1674803295) {
                           throw new IllegalStateException();
                        }

                        // The readiness checks use kits, not this.slots, so override kits must
                        // also be loaded before a model is built.
                        if(!EntryDefinition.loadCachedConfig(slot - 256, 1337907930).bodyModelsReady((byte)2)) {
                           if(guard == 1674803295) {
                              throw new IllegalStateException();
                           }

                           notReady = true;
                        }
                     }
                  }

                  if(slot >= 512) {
                     if(guard == 1674803295) {
                        throw new IllegalStateException();
                     }

                     if(!ProgressTracker.loadCacheEntry(slot - 512, (byte)56).bodyModelsReady(this.female, 311009005)) {
                        if(guard == 1674803295) {
                           throw new IllegalStateException();
                        }

                        notReady = true;
                     }
                  }
               }

               // While any part is unready, the outfit uses the last model it built, if
               // fallbackHash still finds it in the cache. Otherwise the call returns null and
               // nothing is stored.
               if(notReady) {
                  if(guard == 1674803295) {
                     throw new IllegalStateException();
                  }

                  if(7379530444611537843L * this.fallbackHash != -1L) {
                     model = (AnimatedModel)cache.lookup(7379530444611537843L * this.fallbackHash);
                  }

                  if(model == null) {
                     if(guard == 1674803295) {
                        throw new IllegalStateException();
                     }

                     return null;
                  }
               }

               if(model == null) {
                  if(guard == 1674803295) {
                     throw new IllegalStateException();
                  }

                  // Parts are packed without gaps; count, not 12, tells ModelData how many are
                  // filled.
                  ModelData[] parts = new ModelData[12];
                  int count = 0;

                  for(int index = 0; index < 12; ++index) {
                     if(guard == 1674803295) {
                        throw new IllegalStateException();
                     }

                     int slot = kits[index];
                     ModelData part;
                     if(slot >= 256) {
                        if(guard == 1674803295) {
                           throw new IllegalStateException();
                        }

                        if(slot < 512) {
                           if(guard == 1674803295) {
                              throw new IllegalStateException();
                           }

                           // Body models are used here, not the head models the buildModel methods
                           // use.
                           part = EntryDefinition.loadCachedConfig(slot - 256, -663837342).getBodyModel(1023847556);
                           if(null != part) {
                              if(guard == 1674803295) {
                                 throw new IllegalStateException();
                              }

                              parts[count++] = part;
                           }
                        }
                     }

                     if(slot >= 512) {
                        part = ProgressTracker.loadCacheEntry(slot - 512, (byte)56).getBodyModel(this.female, (byte)17);
                        if(part != null) {
                           if(guard == 1674803295) {
                              throw new IllegalStateException();
                           }

                           parts[count++] = part;
                        }
                     }
                  }

                  ModelData combined = new ModelData(parts, count);

                  for(int index = 0; index < 5; ++index) {
                     if(this.styles[index] < primaryColors[index].length) {
                        if(guard == 1674803295) {
                           throw new IllegalStateException();
                        }

                        combined.recolor(primaryKeys[index], primaryColors[index][this.styles[index]]);
                     }

                     if(this.styles[index] < secondaryColors[index].length) {
                        if(guard == 1674803295) {
                           throw new IllegalStateException();
                        }

                        combined.recolor(secondaryKeys[index], secondaryColors[index][this.styles[index]]);
                     }
                  }

                  // The recoloured parts are lit with fixed arguments. The lit model is what the
                  // cache holds, and its key becomes the fallback for later calls while parts are
                  // loading.
                  model = combined.light(64, 850, -30, -50, -30);
                  cache.add(model, key);
                  this.fallbackHash = 4953721198275025787L * key;
               }
            }

            // With no sequences, the cached model itself is returned rather than a copy made here.
            // Callers sharing an outfit key therefore share one object.
            if(null == sequence) {
               if(guard == 1674803295) {
                  throw new IllegalStateException();
               }

               if(otherSequence == null) {
                  if(guard == 1674803295) {
                     throw new IllegalStateException();
                  }

                  return model;
               }
            }

            if(null != sequence) {
               if(guard == 1674803295) {
                  throw new IllegalStateException();
               }

               if(otherSequence != null) {
                  // With both sequences set, sequence.composeWithOtherMasked combines the two
                  // frames on the model.
                  return sequence.composeWithOtherMasked(model, frame, otherSequence, otherFrame, 1488793247);
               }
            }

            if(null != sequence) {
               if(guard == 1674803295) {
                  throw new IllegalStateException();
               }

               return sequence.composeA(model, frame, -1433585529);
            }

            // Only otherSequence is set when this line is reached, so it applies otherFrame, not
            // frame.
            return otherSequence.composeA(model, otherFrame, -1433585529);
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "hd.i(" + ')');
      }
   }

   /**
    * Builds the same head model as buildModel. A guard of 16711680 or more throws once the slot
    * path is taken, and smaller values run normally.
    */
   ModelData buildModelPartial(int guard) {
      try {
         if(this.seed * 1734814155 != -1) {
            return LocDefinition2.getDefinition(1734814155 * this.seed).buildModel((byte)-63);
         } else {
            boolean notReady = false;

            for(int index = 0; index < 12; ++index) {
               int slot = this.slots[index];
               if(slot >= 256) {
                  if(guard >= 16711680) {
                     throw new IllegalStateException();
                  }

                  if(slot < 512) {
                     if(guard >= 16711680) {
                        throw new IllegalStateException();
                     }

                     if(!EntryDefinition.loadCachedConfig(slot - 256, 270661717).headModelsReady(2062826807)) {
                        if(guard >= 16711680) {
                           throw new IllegalStateException();
                        }

                        notReady = true;
                     }
                  }
               }

               if(slot >= 512) {
                  if(guard >= 16711680) {
                     throw new IllegalStateException();
                  }

                  if(!ProgressTracker.loadCacheEntry(slot - 512, (byte)56).headModelsReady(this.female, 584238703)) {
                     if(guard >= 16711680) {
                        throw new IllegalStateException();
                     }

                     notReady = true;
                  }
               }
            }

            // An unready part returns null before any part is merged, so no partly built model is
            // produced.
            if(notReady) {
               return null;
            } else {
               ModelData[] parts = new ModelData[12];
               int count = 0;

               for(int index = 0; index < 12; ++index) {
                  if(guard >= 16711680) {
                     throw new IllegalStateException();
                  }

                  int slot = this.slots[index];
                  ModelData part;
                  if(slot >= 256) {
                     if(guard >= 16711680) {
                        throw new IllegalStateException();
                     }

                     if(slot < 512) {
                        if(guard >= 16711680) {
                           throw new IllegalStateException();
                        }

                        part = EntryDefinition.loadCachedConfig(slot - 256, 585659898).getHeadModel(1278198342);
                        if(null != part) {
                           if(guard >= 16711680) {
                              throw new IllegalStateException();
                           }

                           parts[count++] = part;
                        }
                     }
                  }

                  if(slot >= 512) {
                     part = ProgressTracker.loadCacheEntry(slot - 512, (byte)56).getHeadModel(this.female, -2143681754);
                     if(null != part) {
                        if(guard >= 16711680) {
                           throw new IllegalStateException();
                        }

                        parts[count++] = part;
                     }
                  }
               }

               ModelData combined = new ModelData(parts, count);

               for(int index = 0; index < 5; ++index) {
                  if(this.styles[index] < primaryColors[index].length) {
                     if(guard >= 16711680) {
                        throw new IllegalStateException();
                     }

                     combined.recolor(primaryKeys[index], primaryColors[index][this.styles[index]]);
                  }

                  if(this.styles[index] < secondaryColors[index].length) {
                     if(guard >= 16711680) {
                        throw new IllegalStateException();
                     }

                     combined.recolor(secondaryKeys[index], secondaryColors[index][this.styles[index]]);
                  }
               }

               return combined;
            }
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "hd.x(" + ')');
      }
   }

   /**
    * Empties the model cache shared by all outfits. Later getModel calls rebuild their models, and
    * fallback lookups miss until a new model is stored.
    */
   public static void clearCache() {
      cache.reset();
   }

   /**
    * Has the same effect as clearCache, across every outfit.
    */
   public static void clearModelCache() {
      cache.reset();
   }

   /**
    * Does the same as load without a guard or error wrapping. It fills default kits when given
    * null, keeps the given arrays by reference, stores npcId scaled into seed and rebuilds the
    * hash.
    */
   public void loadFromRaw(int[] kits, int[] colors, boolean isFemale, int npcId) {
      if(kits == null) {
         kits = new int[12];

         for(int part = 0; part < 7; ++part) {
            for(int kitId = 0; kitId < CachedConfig.count * 726327701; ++kitId) {
               CachedConfig kit = EntryDefinition.loadCachedConfig(kitId, -301000656);
               if(kit != null && !kit.nonSelectable) {
                  int offset;
                  if(isFemale) {
                     offset = 7;
                  } else {
                     offset = 0;
                  }

                  if(part + offset == -1006781997 * kit.bodyPartId) {
                     kits[bodyPartSlots[part]] = kitId + 256;
                     break;
                  }
               }
            }
         }
      }

      this.slots = kits;
      this.styles = colors;
      this.female = isFemale;
      this.seed = npcId * 38253539;
      this.recalculateHash(1738424340);
   }

   /**
    * Behaves like loadFromRaw, including the default kit search when kits is null and the hash
    * rebuild at the end.
    */
   public void loadFromIdKit(int[] kits, int[] colors, boolean isFemale, int npcId) {
      if(kits == null) {
         kits = new int[12];

         for(int part = 0; part < 7; ++part) {
            for(int kitId = 0; kitId < CachedConfig.count * 726327701; ++kitId) {
               CachedConfig kit = EntryDefinition.loadCachedConfig(kitId, -819601953);
               if(kit != null && !kit.nonSelectable) {
                  int offset;
                  if(isFemale) {
                     offset = 7;
                  } else {
                     offset = 0;
                  }

                  if(part + offset == -1006781997 * kit.bodyPartId) {
                     kits[bodyPartSlots[part]] = kitId + 256;
                     break;
                  }
               }
            }
         }
      }

      this.slots = kits;
      this.styles = colors;
      this.female = isFemale;
      this.seed = npcId * 38253539;
      this.recalculateHash(110414373);
   }

   /**
    * Behaves like loadFromRaw. The caller's kits and colors arrays become this outfit's slots and
    * styles without copying.
    */
   public void loadFromSlots(int[] kits, int[] colors, boolean isFemale, int npcId) {
      if(kits == null) {
         kits = new int[12];

         for(int part = 0; part < 7; ++part) {
            for(int kitId = 0; kitId < CachedConfig.count * 726327701; ++kitId) {
               CachedConfig kit = EntryDefinition.loadCachedConfig(kitId, 415902074);
               if(kit != null && !kit.nonSelectable) {
                  int offset;
                  if(isFemale) {
                     offset = 7;
                  } else {
                     offset = 0;
                  }

                  if(part + offset == -1006781997 * kit.bodyPartId) {
                     kits[bodyPartSlots[part]] = kitId + 256;
                     break;
                  }
               }
            }
         }
      }

      this.slots = kits;
      this.styles = colors;
      this.female = isFemale;
      this.seed = npcId * 38253539;
      this.recalculateHash(2071829650);
   }

   /**
    * Steps a body part's kit (part is 0–6, an index into bodyPartSlots) to the next or previous
    * selectable kit for the same gendered body part, wrapping at both ends, then rehashes. An
    * empty part, or part 1 of a female outfit, is left unchanged.
    */
   public void cycleColor(int part, boolean forward) {
      if(1 != part || !this.female) {
         int kitId = this.slots[bodyPartSlots[part]];
         if(kitId != 0) {
            kitId -= 256;

            CachedConfig kit;
            do {
               if(!forward) {
                  // Example: with CachedConfig.count * 726327701 = N, stepping back from kit 0
                  // wraps to N - 1, and stepping forward from N - 1 wraps to 0.
                  if(--kitId < 0) {
                     kitId = 726327701 * CachedConfig.count - 1;
                  }
               } else if(++kitId >= 726327701 * CachedConfig.count) {
                  kitId = 0;
               }

               // Missing, unselectable and other-part kits are skipped. The search ends at the
               // latest when it wraps back to the starting kit, provided that kit matches.
               kit = EntryDefinition.loadCachedConfig(kitId, -1417115473);
            } while(null == kit || kit.nonSelectable || part + (this.female?7:0) != kit.bodyPartId * -1006781997);

            this.slots[bodyPartSlots[part]] = 256 + kitId;
            this.recalculateHash(1979095805);
         }
      }
   }

   /**
    * Steps styles[part] through the indices of primaryColors[part], wrapping at both ends, then
    * rehashes. Example: part 0 has four colours, so style 3 forward becomes 0 and style 0 back
    * becomes 3. Part 4 also rejects styles of 8 or more, which repeats the step.
    */
   public void cycleKit(int part, boolean forward) {
      int style = this.styles[part];
      if(!forward) {
         boolean allowed;
         do {
            do {
               if(--style < 0) {
                  style = primaryColors[part].length - 1;
               }

               if(4 == part && style >= 8) {
                  allowed = false;
               } else {
                  allowed = true;
               }
            } while(!allowed);
         } while(false);
      } else {
         boolean allowed;
         do {
            do {
               ++style;
               if(style >= primaryColors[part].length) {
                  style = 0;
               }

               if(4 == part && style >= 8) {
                  allowed = false;
               } else {
                  allowed = true;
               }
            } while(!allowed);
         } while(false);
      }

      // The style array is the caller's own array, so the change is visible through it as well.
      this.styles[part] = style;
      this.recalculateHash(571683213);
   }

   /**
    * Behaves like setFemale. A gender change reloads default kits for the new gender and keeps
    * styles.
    */
   public void setFemaleIfChanged(boolean isFemale) {
      if(this.female != isFemale) {
         this.load(null, this.styles, isFemale, -1, 2058371978);
      }

   }

   /**
    * Steps this part's kit to the next or previous selectable kit whose body part matches this
    * gender, wrapping at CachedConfig.count * 726327701. Part 1 of a female outfit and empty parts
    * are left unchanged. guard must equal -1617344099; any other value throws or returns without a
    * change.
    */
   public void cycleSlot(int part, boolean forward, int guard) {
      try {
         if(1 == part) {
            if(guard != -1617344099) {
               throw new IllegalStateException();
            }

            if(this.female) {
               if(guard != -1617344099) {
                  throw new IllegalStateException();
               }

               return;
            }
         }

         int kitId = this.slots[bodyPartSlots[part]];
         if(kitId == 0) {
            return;
         }

         kitId -= 256;

         while(true) {
            if(!forward) {
               if(guard != -1617344099) {
                  throw new IllegalStateException();
               }

               --kitId;
               if(kitId < 0) {
                  if(guard != -1617344099) {
                     throw new IllegalStateException();
                  }

                  kitId = 726327701 * CachedConfig.count - 1;
               }
            } else {
               ++kitId;
               if(kitId >= 726327701 * CachedConfig.count) {
                  kitId = 0;
               }
            }

            CachedConfig kit = EntryDefinition.loadCachedConfig(kitId, 1149542047);
            if(null != kit) {
               if(guard != -1617344099) {
                  return;
               }

               if(!kit.nonSelectable) {
                  if(guard != -1617344099) {
                     throw new IllegalStateException();
                  }

                  if(part + (this.female?7:0) == kit.bodyPartId * -1006781997) {
                     if(guard != -1617344099) {
                        throw new IllegalStateException();
                     }

                     // The caller's slots array changes in place. The hash is rebuilt so the next
                     // getModel looks up the new key.
                     this.slots[bodyPartSlots[part]] = 256 + kitId;
                     this.recalculateHash(511596801);
                     return;
                  }
               }
            }
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "hd.w(" + ')');
      }
   }

   /**
    * Writes the same thirteen bytes as writeTo, without a guard: gender, the seven body-part kits
    * (-1 when empty) and the five styles.
    */
   public void encodeStream(PacketBuffer buffer) {
      buffer.writeByte(this.female?1:0, 1485516856);

      for(int part = 0; part < 7; ++part) {
         int slot = this.slots[bodyPartSlots[part]];
         if(slot == 0) {
            buffer.writeByte(-1, 1127753314);
         } else {
            buffer.writeByte(slot - 256, 31401828);
         }
      }

      for(int index = 0; index < 5; ++index) {
         buffer.writeByte(this.styles[index], 33835502);
      }

   }

   /**
    * Computes the same hash as recalculateHash without guard checks or error wrapping, including
    * the temporary swap of slots 5 and 9 and the discard of a changed old key.
    */
   void updateHash() {
      long previous = -1819394091005678963L * this.hash;
      int slotFive = this.slots[5];
      int slotNine = this.slots[9];
      this.slots[5] = slotNine;
      this.slots[9] = slotFive;
      this.hash = 0L;

      for(int index = 0; index < 12; ++index) {
         this.hash = -1819394091005678963L * this.hash << 4;
         this.hash *= -7295114967609415611L;
         if(this.slots[index] >= 256) {
            this.hash += (long)(this.slots[index] - 256) * -7295114967609415611L;
         }
      }

      if(this.slots[0] >= 256) {
         this.hash += (long)(this.slots[0] - 256 >> 4) * -7295114967609415611L;
      }

      if(this.slots[1] >= 256) {
         this.hash += (long)(this.slots[1] - 256 >> 8) * -7295114967609415611L;
      }

      for(int index = 0; index < 5; ++index) {
         this.hash = -1819394091005678963L * this.hash << 3;
         this.hash *= -7295114967609415611L;
         this.hash += (long)this.styles[index] * -7295114967609415611L;
      }

      this.hash = -1819394091005678963L * this.hash << 1;
      this.hash *= -7295114967609415611L;
      this.hash += (long)(this.female?1:0) * -7295114967609415611L;
      this.slots[5] = slotFive;
      this.slots[9] = slotNine;
      if(previous != 0L && this.hash * -1819394091005678963L != previous) {
         cache.discard(previous);
      }

   }

   /**
    * Gives the same result as updateHash. It reads slots, styles and female and discards the
    * previous key when the key changes.
    */
   void updateHashLegacy() {
      long previous = -1819394091005678963L * this.hash;
      int slotFive = this.slots[5];
      int slotNine = this.slots[9];
      this.slots[5] = slotNine;
      this.slots[9] = slotFive;
      this.hash = 0L;

      for(int index = 0; index < 12; ++index) {
         this.hash = -1819394091005678963L * this.hash << 4;
         this.hash *= -7295114967609415611L;
         if(this.slots[index] >= 256) {
            this.hash += (long)(this.slots[index] - 256) * -7295114967609415611L;
         }
      }

      if(this.slots[0] >= 256) {
         this.hash += (long)(this.slots[0] - 256 >> 4) * -7295114967609415611L;
      }

      if(this.slots[1] >= 256) {
         this.hash += (long)(this.slots[1] - 256 >> 8) * -7295114967609415611L;
      }

      for(int index = 0; index < 5; ++index) {
         this.hash = -1819394091005678963L * this.hash << 3;
         this.hash *= -7295114967609415611L;
         this.hash += (long)this.styles[index] * -7295114967609415611L;
      }

      this.hash = -1819394091005678963L * this.hash << 1;
      this.hash *= -7295114967609415611L;
      this.hash += (long)(this.female?1:0) * -7295114967609415611L;
      this.slots[5] = slotFive;
      this.slots[9] = slotNine;
      if(previous != 0L && this.hash * -1819394091005678963L != previous) {
         cache.discard(previous);
      }

   }

   /**
    * Returns a body model posed by up to two sequences, using the shared cache, the readiness
    * checks, the fallback lookup and the lighting in the same way as getModelFinal.
    */
   public AnimatedModel getModelWithCache(ObjectDefinition2 sequence, int frame, ObjectDefinition2 otherSequence, int otherFrame) {
      if(this.seed * 1734814155 != -1) {
         return LocDefinition2.getDefinition(1734814155 * this.seed).buildRenderable(sequence, frame, otherSequence, otherFrame, 0);
      } else {
         long key = -1819394091005678963L * this.hash;
         int[] kits = this.slots;

         if(null != sequence && (-1363069536 * sequence.threshold >= 0 || sequence.spacing * -81996278 >= 0)) {
            kits = new int[12];

            for(int index = 0; index < 12; ++index) {
               kits[index] = this.slots[index];
            }

            if(1256278085 * sequence.threshold >= 0) {
               key += (long)(sequence.threshold * -643697002 - this.slots[5] << 40);
               kits[5] = sequence.threshold * 1508408458;
            }

            if(-653884503 * sequence.spacing >= 0) {
               key += (long)(sequence.spacing * -1887482268 - this.slots[3] << 1321039942);
               kits[3] = sequence.spacing * 785887898;
            }
         }

         // A cache hit returns the stored model for posing without checking readiness.
         AnimatedModel model = (AnimatedModel)cache.lookup(key);
         if(model == null) {
            boolean notReady = false;

            for(int index = 0; index < 12; ++index) {
               int slot = kits[index];
               if(slot >= 256 && slot < 512 && !EntryDefinition.loadCachedConfig(slot - 256, 1240771185).bodyModelsReady((byte)2)) {
                  notReady = true;
               }

               if(slot >= 512 && !ProgressTracker.loadCacheEntry(slot - 512, (byte)56).bodyModelsReady(this.female, 346943704)) {
                  notReady = true;
               }
            }

            // An unready outfit falls back to the last model it built, or returns null if that
            // model has left the cache.
            if(notReady) {
               if(7379530444611537843L * this.fallbackHash != -1L) {
                  model = (AnimatedModel)cache.lookup(7379530444611537843L * this.fallbackHash);
               }

               if(model == null) {
                  return null;
               }
            }

            if(model == null) {
               ModelData[] parts = new ModelData[12];
               int count = 0;

               for(int index = 0; index < 12; ++index) {
                  int slot = kits[index];
                  ModelData part;
                  if(slot >= 256 && slot < 512) {
                     part = EntryDefinition.loadCachedConfig(slot - 256, 1128897912).getBodyModel(-57787787);
                     if(null != part) {
                        parts[count++] = part;
                     }
                  }

                  if(slot >= 512) {
                     part = ProgressTracker.loadCacheEntry(slot - 512, (byte)56).getBodyModel(this.female, (byte)103);
                     if(part != null) {
                        parts[count++] = part;
                     }
                  }
               }

               ModelData combined = new ModelData(parts, count);

               for(int index = 0; index < 5; ++index) {
                  if(this.styles[index] < primaryColors[index].length) {
                     combined.recolor(primaryKeys[index], primaryColors[index][this.styles[index]]);
                  }

                  if(this.styles[index] < secondaryColors[index].length) {
                     combined.recolor(secondaryKeys[index], secondaryColors[index][this.styles[index]]);
                  }
               }

               // The new model is stored under key, and fallbackHash is updated to that key.
               model = combined.light(64, 850, -30, -50, -30);
               cache.add(model, key);
               this.fallbackHash = 4953721198275025787L * key;
            }
         }

         return null == sequence && otherSequence == null?model:(null != sequence && otherSequence != null?sequence.composeWithOtherMasked(model, frame, otherSequence, otherFrame, 1811082050):(null != sequence?sequence.composeA(model, frame, -1433585529):otherSequence.composeA(model, otherFrame, -1433585529)));
      }
   }

   /**
    * Returns an int built from appearance fields for a slot-based outfit. When seed reads other
    * than -1, it returns 305419896 plus 791272887 times the definition id instead. A guard of
    * 1186741393 or more throws in the slot case.
    */
   public int computeHash(int guard) {
      try {
         if(-1 == this.seed * 1734814155) {
            if(guard >= 1186741393) {
               throw new IllegalStateException();
            }

            // The fields overlap rather than pack. Example: slots[8] = 259 adds 259 << 10 =
            // 265216, and styles[0] = 2 adds 2 << 25 = 67108864.
            return this.slots[1] + (this.slots[8] << 10) + (this.styles[0] << 25) + (this.styles[4] << 20) + (this.slots[0] << 15) + (this.slots[11] << 5);
         }

         return 305419896 + LocDefinition2.getDefinition(this.seed * 1734814155).definitionId * 791272887;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "hd.e(" + ')');
      }
   }

   /**
    * Builds the head model in the same way as buildModel, returning null while any occupied slot's
    * head models are unready.
    */
   ModelData buildModelLegacy() {
      if(this.seed * 1734814155 != -1) {
         return LocDefinition2.getDefinition(1734814155 * this.seed).buildModel((byte)-11);
      } else {
         boolean notReady = false;

         for(int index = 0; index < 12; ++index) {
            int slot = this.slots[index];
            if(slot >= 256 && (slot < 512 && !EntryDefinition.loadCachedConfig(slot - 256, -118738920).headModelsReady(1322784968))) {
               notReady = true;
            }

            if(slot >= 512 && !ProgressTracker.loadCacheEntry(slot - 512, (byte)56).headModelsReady(this.female, -622548310)) {
               notReady = true;
            }
         }

         if(notReady) {
            return null;
         } else {
            ModelData[] parts = new ModelData[12];
            int count = 0;

            for(int index = 0; index < 12; ++index) {
               int slot = this.slots[index];
               ModelData part;
               if(slot >= 256 && slot < 512) {
                  part = EntryDefinition.loadCachedConfig(slot - 256, -216552087).getHeadModel(-2020211560);
                  if(null != part) {
                     parts[count++] = part;
                  }
               }

               if(slot >= 512) {
                  part = ProgressTracker.loadCacheEntry(slot - 512, (byte)56).getHeadModel(this.female, -2146128844);
                  if(null != part) {
                     parts[count++] = part;
                  }
               }
            }

            ModelData combined = new ModelData(parts, count);

            for(int index = 0; index < 5; ++index) {
               if(this.styles[index] < primaryColors[index].length) {
                  combined.recolor(primaryKeys[index], primaryColors[index][this.styles[index]]);
               }

               if(this.styles[index] < secondaryColors[index].length) {
                  combined.recolor(secondaryKeys[index], secondaryColors[index][this.styles[index]]);
               }
            }

            return combined;
         }
      }
   }

   /**
    * Has the same effect as clearCache: every cached lit model is dropped.
    */
   public static void resetCache() {
      cache.reset();
   }

   /**
    * Behaves like getModel without guard checks. The override copy is made only when sequence
    * reads a non-negative threshold or spacing.
    */
   public AnimatedModel getModelFinal(ObjectDefinition2 sequence, int frame, ObjectDefinition2 otherSequence, int otherFrame) {
      if(this.seed * 1734814155 != -1) {
         return LocDefinition2.getDefinition(1734814155 * this.seed).buildRenderable(sequence, frame, otherSequence, otherFrame, 0);
      } else {
         long key = -1819394091005678963L * this.hash;
         int[] kits = this.slots;
         if(null != sequence && (1256278085 * sequence.threshold >= 0 || sequence.spacing * -185139073 >= 0)) {
            kits = new int[12];

            for(int index = 0; index < 12; ++index) {
               kits[index] = this.slots[index];
            }

            if(1256278085 * sequence.threshold >= 0) {
               // The key offset by the slot difference keeps an overridden model apart from the
               // plain outfit's model in the cache.
               key += (long)(sequence.threshold * 1256278085 - this.slots[5] << 40);
               kits[5] = sequence.threshold * 1256278085;
            }

            if(-185139073 * sequence.spacing >= 0) {
               key += (long)(sequence.spacing * -185139073 - this.slots[3] << 48);
               kits[3] = sequence.spacing * -185139073;
            }
         }

         // A miss checks readiness over kits, which includes any override slots.
         AnimatedModel model = (AnimatedModel)cache.lookup(key);
         if(model == null) {
            boolean notReady = false;

            for(int index = 0; index < 12; ++index) {
               int slot = kits[index];
               if(slot >= 256 && (slot < 512 && !EntryDefinition.loadCachedConfig(slot - 256, -1438364082).bodyModelsReady((byte)2))) {
                  notReady = true;
               }

               if(slot >= 512 && !ProgressTracker.loadCacheEntry(slot - 512, (byte)56).bodyModelsReady(this.female, -562616667)) {
                  notReady = true;
               }
            }

            // While parts load, the last built model is returned through fallbackHash if it is
            // still cached.
            if(notReady) {
               if(7379530444611537843L * this.fallbackHash != -1L) {
                  model = (AnimatedModel)cache.lookup(7379530444611537843L * this.fallbackHash);
               }

               if(model == null) {
                  return null;
               }
            }

            if(model == null) {
               ModelData[] parts = new ModelData[12];
               int count = 0;

               for(int index = 0; index < 12; ++index) {
                  int slot = kits[index];
                  ModelData part;
                  if(slot >= 256 && slot < 512) {
                     part = EntryDefinition.loadCachedConfig(slot - 256, 1037951250).getBodyModel(-801796203);
                     if(null != part) {
                        parts[count++] = part;
                     }
                  }

                  if(slot >= 512) {
                     part = ProgressTracker.loadCacheEntry(slot - 512, (byte)56).getBodyModel(this.female, (byte)11);
                     if(part != null) {
                        parts[count++] = part;
                     }
                  }
               }

               ModelData combined = new ModelData(parts, count);

               for(int index = 0; index < 5; ++index) {
                  if(this.styles[index] < primaryColors[index].length) {
                     combined.recolor(primaryKeys[index], primaryColors[index][this.styles[index]]);
                  }

                  if(this.styles[index] < secondaryColors[index].length) {
                     combined.recolor(secondaryKeys[index], secondaryColors[index][this.styles[index]]);
                  }
               }

               // The lighting arguments match those in getModel, so models built by either method
               // look the same.
               model = combined.light(64, 850, -30, -50, -30);
               cache.add(model, key);
               this.fallbackHash = 4953721198275025787L * key;
            }
         }

         // With no sequences, the model is returned; with both, composeWithOtherMasked is used;
         // with only sequence, it applies frame; with only otherSequence, it applies otherFrame.
         return null == sequence && otherSequence == null?model:(null != sequence && otherSequence != null?sequence.composeWithOtherMasked(model, frame, otherSequence, otherFrame, 1563799025):(null != sequence?sequence.composeA(model, frame, -1433585529):otherSequence.composeA(model, otherFrame, -1433585529)));
      }
   }

   /**
    * Returns the same value as computeHash, without a guard or error wrapping.
    */
   public int getHashKey() {
      return -1 == this.seed * 1734814155?this.slots[1] + (this.slots[8] << 10) + (this.styles[0] << 25) + (this.styles[4] << 20) + (this.slots[0] << 15) + (this.slots[11] << 5):305419896 + LocDefinition2.getDefinition(this.seed * 1734814155).definitionId * 791272887;
   }

   /**
    * Returns the same value as getHashKey: the overlapping field sum for slot-based outfits, or
    * the definition-based value otherwise.
    */
   public int getDisplayHash() {
      return -1 == this.seed * 1734814155?this.slots[1] + (this.slots[8] << 10) + (this.styles[0] << 25) + (this.styles[4] << 20) + (this.slots[0] << 15) + (this.slots[11] << 5):305419896 + LocDefinition2.getDefinition(this.seed * 1734814155).definitionId * 791272887;
   }

   public int getAltHash() {
      return -1 == this.seed * 1134365003?this.slots[1] + (this.slots[8] << 10) + (this.styles[0] << 25) + (this.styles[4] << 20) + (this.slots[0] << 15) + (this.slots[11] << 5):305419896 + LocDefinition2.getDefinition(this.seed * 1734814155).definitionId * 676304536;
   }

   /**
    * Returns the same value as getHashKey.
    */
   public int getSeedHash() {
      return -1 == this.seed * 1734814155?this.slots[1] + (this.slots[8] << 10) + (this.styles[0] << 25) + (this.styles[4] << 20) + (this.slots[0] << 15) + (this.slots[11] << 5):305419896 + LocDefinition2.getDefinition(this.seed * 1734814155).definitionId * 791272887;
   }

   /**
    * Has the same effect as clearCache.
    */
   public static void flushCache() {
      cache.reset();
   }

   /**
    * Has the same effect as clearCache. The cache is emptied for every outfit at once.
    */
   public static void purgeCache() {
      cache.reset();
   }

   /**
    * Steps a style in the same way as cycleKit, with a guard. A value of 30 or less throws or
    * returns before styles changes, so callers must pass 31 or more.
    */
   public void cyclePart(int part, boolean forward, byte guard) {
      try {
         int style = this.styles[part];
         if(!forward) {
            if(guard <= 30) {
               throw new IllegalStateException();
            }

            boolean allowed;
            do {
               // Example: part 2 has four colours, so style 0 stepped back wraps to 3.
               if(--style < 0) {
                  if(guard <= 30) {
                     return;
                  }

                  style = primaryColors[part].length - 1;
               }

               if(4 == part && style >= 8) {
                  if(guard <= 30) {
                     throw new IllegalStateException();
                  }

                  allowed = false;
               } else {
                  allowed = true;
               }
            } while(!allowed);

            if(guard <= 30) {
               return;
            }
         } else {
            boolean allowed;
            do {
               ++style;
               if(style >= primaryColors[part].length) {
                  style = 0;
               }

               if(4 == part) {
                  if(guard <= 30) {
                     throw new IllegalStateException();
                  }

                  if(style >= 8) {
                     allowed = false;
                     continue;
                  }
               }

               allowed = true;
            } while(!allowed);

            if(guard <= 30) {
               throw new IllegalStateException();
            }
         }

         // The write and rehash are reached only with a guard above 30.
         this.styles[part] = style;
         this.recalculateHash(132088200);
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "hd.s(" + ')');
      }
   }

}
