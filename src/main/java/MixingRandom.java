/**
 * Produces a stream of 32-bit ints from a 256-word state. The constructor copies seed words into
 * results and calls seed. seed scrambles eight accumulators, folds results and then mixState into
 * mixState, and runs one mix pass to fill results. The read methods hand out results one slot at a
 * time through position, and call mixBlockChecked to regenerate all 256 outputs when the slots run
 * out. Every method shares mixState, results, mixer, mixAccumulator, counter and position without
 * locking, so one instance must be used from one thread at a time.
 */
public final class MixingRandom {
   /**
    * Internal state of 256 words. A mix pass rewrites slots in index order, so a lookup into a
    * lower slot can see a value already replaced in the same pass.
    */
   int[] mixState;
   /**
    * The 256 outputs of the latest pass; before seeding it holds the caller's seed words, which
    * seed reads.
    */
   int[] results;
   static final int BITS_PER_SLOT = 8;
   /**
    * mixAccumulator, counter and mixer carry over from one pass to the next and are only used
    * through products with fixed constants. Changing any single constant changes the whole output
    * sequence.
    */
   int mixAccumulator;
   static final int STATE_SIZE = 256;
   /**
    * Equals the literal 1020 used in the mix loops: it keeps bits 2 to 9, and the following >> 2
    * turns them into a slot index from 0 to 255.
    */
   static final int INDEX_MASK = 1020;
   int counter;
   int mixer;
   /**
    * Read cursor into results. Readers form the slot index by multiplying it by a constant; a
    * product of 0 means no slot is left below, and -1 after a step means the block is spent.
    */
   int position;
   public static final int TAG = 51;

   /**
    * Changes position by a fixed amount, then returns the slot it names. If the new index is -1,
    * the block is used up, so it refills results and resets position before reading.
    */
   final int readNext(int flag) {
      try {
         if(0 == (this.position -= -1069450559) * 1238242625 + 1) {
            // Any flag at or below 685297099 makes the refill throw IllegalStateException, which
            // the catch below rewraps.
            if(flag <= 685297099) {
               throw new IllegalStateException();
            }

            this.mixBlockChecked(-544469787);
            this.position = -2126952897;
         }

         return this.results[1238242625 * this.position];
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "gs.z(" + ')');
      }
   }

   /**
    * Same step-then-read shape as readNext, without a flag test or wrapping, so exceptions reach
    * the caller as thrown.
    */
   final int readCurrent() {
      if(0 == (this.position -= -1975018475) * 85246325 + 1) {
         this.mixBlockChecked(-642686917);
         this.position = -1202166264;
      }

      return this.results[1238242625 * this.position];
   }

   /**
    * Tests position without stepping it and refills results when the test product is zero;
    * position only changes on that refill.
    */
   final int readAhead() {
      if(this.position * 1238242625 == 0) {
         this.mixBlockChecked(-1084942959);
         this.position = 216238250;
      }

      return this.results[this.position * 2024134693 - 1];
   }

   /**
    * Returns the slot just below the index without moving position. A zero index leaves nothing
    * below, so it refills first; that refill goes ahead only when flag is exactly 1777636866, and
    * any other flag throws IllegalStateException.
    */
   final int readPrior(int flag) {
      try {
         if(this.position * 1238242625 == 0) {
            if(flag != 1777636866) {
               throw new IllegalStateException();
            } else {
               this.mixBlockChecked(-562093193);
               this.position = 1098563840;
            }
         }

         return this.results[this.position * 1238242625 - 1];
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "gs.w(" + ')');
      }
   }

   /**
    * Three stages run in this order: four rounds on eight equal starting words, a pass that adds
    * results into the words and stores them in mixState eight at a time, and a second pass that
    * does the same with mixState as input. The second pass starts from accumulators that already
    * carry every seed word, so every stored slot depends on all of them. mixBlockChecked then
    * fills results.
    */
   final void seed(int flag) {
      try {
         int a = -1640531527;
         int b = -1640531527;
         int c = -1640531527;
         int d = -1640531527;
         int e = -1640531527;
         int f = -1640531527;
         int g = -1640531527;
         int h = -1640531527;

         // scramble the starting constants
         for(int round = 0; round < 4; ++round) {
            // Any flag at or below -1651027912 throws. The constructor passes -322691741, which is
            // above that value.
            if(flag <= -1651027912) {
               throw new IllegalStateException();
            }

            // One round shifts each word, xors it into a neighbour and adds it onward. The shifts
            // are 11, 2, 8, 16, 10, 4, 8 and 9, alternating left and right. The same sequence
            // repeats in both passes below and in finalizeMix.
            a ^= b << 11;
            d += a;
            b += c;
            b ^= c >>> 2;
            e += b;
            c += d;
            c ^= d << 8;
            f += c;
            d += e;
            d ^= e >>> 16;
            g += d;
            e += f;
            e ^= f << 10;
            h += e;
            f += g;
            f ^= g >>> 4;
            a += f;
            g += h;
            g ^= h << 8;
            b += g;
            h += a;
            h ^= a >>> 9;
            c += h;
            a += b;
         }

         // first pass mixes the seed values into the state
         for(int index = 0; index < 256; index += 8) {
            if(flag <= -1651027912) {
               throw new IllegalStateException();
            }

            // index steps by 8, so the 32 groups of eight cover all 256 result slots; slots past
            // the seed words add 0.
            a += this.results[index];
            b += this.results[index + 1];
            c += this.results[index + 2];
            d += this.results[index + 3];
            e += this.results[index + 4];
            f += this.results[index + 5];
            g += this.results[index + 6];
            h += this.results[index + 7];
            a ^= b << 11;
            d += a;
            b += c;
            b ^= c >>> 2;
            e += b;
            c += d;
            c ^= d << 8;
            f += c;
            d += e;
            d ^= e >>> 16;
            g += d;
            e += f;
            e ^= f << 10;
            h += e;
            f += g;
            f ^= g >>> 4;
            a += f;
            g += h;
            g ^= h << 8;
            b += g;
            h += a;
            h ^= a >>> 9;
            c += h;
            a += b;
            // The words are stored after mixing and are not reset, so each group starts from the
            // accumulators the previous group left.
            this.mixState[index] = a;
            this.mixState[index + 1] = b;
            this.mixState[index + 2] = c;
            this.mixState[index + 3] = d;
            this.mixState[index + 4] = e;
            this.mixState[index + 5] = f;
            this.mixState[index + 6] = g;
            this.mixState[index + 7] = h;
         }

         // second pass mixes the state into itself
         for(int index = 0; index < 256; index += 8) {
            if(flag <= -1651027912) {
               throw new IllegalStateException();
            }

            // Same group loop, but it reads mixState back, so the first pass's output is mixed in
            // a second time.
            a += this.mixState[index];
            b += this.mixState[index + 1];
            c += this.mixState[index + 2];
            d += this.mixState[index + 3];
            e += this.mixState[index + 4];
            f += this.mixState[index + 5];
            g += this.mixState[index + 6];
            h += this.mixState[index + 7];
            a ^= b << 11;
            d += a;
            b += c;
            b ^= c >>> 2;
            e += b;
            c += d;
            c ^= d << 8;
            f += c;
            d += e;
            d ^= e >>> 16;
            g += d;
            e += f;
            e ^= f << 10;
            h += e;
            f += g;
            f ^= g >>> 4;
            a += f;
            g += h;
            g ^= h << 8;
            b += g;
            h += a;
            h ^= a >>> 9;
            c += h;
            a += b;
            this.mixState[index] = a;
            this.mixState[index + 1] = b;
            this.mixState[index + 2] = c;
            this.mixState[index + 3] = d;
            this.mixState[index + 4] = e;
            this.mixState[index + 5] = f;
            this.mixState[index + 6] = g;
            this.mixState[index + 7] = h;
         }

         // Fills results from the finished state. 1098563840 is the same value that readPrior and
         // readBefore store after their refills.
         this.mixBlockChecked(-1834597748);
         this.position = 1098563840;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "gs.l(" + ')');
      }
   }

   /**
    * Regenerates all 256 results in one pass. For each slot, mixer is mixed with a shift chosen by
    * index & 3 (0: left 13, 1: right 6, 2: left 2, 3: right 16) and then gains the slot 128 away.
    * The new state word combines accumulator, mixer and a slot picked by bits 2 to 9 of the old
    * word. The output combines the old word with a slot picked by bits 10 to 17 of the new one.
    */
   final void mixBlockChecked(int flag) {
      try {
         // counter advances before the loop and its product feeds mixAccumulator, so the pass
         // starts from a different accumulator than the previous one.
         this.mixAccumulator += (this.counter += 690376253) * -1802907453;

         for(int index = 0; index < 256; ++index) {
            // Any flag at or above -522756875 throws IllegalStateException. Every call in this
            // class passes a smaller value.
            if(flag >= -522756875) {
               throw new IllegalStateException();
            }

            int value = this.mixState[index];
            if((index & 2) == 0) {
               if(flag >= -522756875) {
                  throw new IllegalStateException();
               }

               if((index & 1) == 0) {
                  this.mixer = (-32911809 * this.mixer ^ this.mixer * -32911809 << 13) * 1487348159;
               } else {
                  this.mixer = 1487348159 * (this.mixer * -32911809 ^ this.mixer * -32911809 >>> 6);
               }
            } else if(0 == (index & 1)) {
               if(flag >= -522756875) {
                  throw new IllegalStateException();
               }

               this.mixer = (-32911809 * this.mixer ^ -32911809 * this.mixer << 2) * 1487348159;
            } else {
               this.mixer = 1487348159 * (-32911809 * this.mixer ^ -32911809 * this.mixer >>> 16);
            }

            // 128 + index & 255 parses as (128 + index) & 255, so slot 200 reads slot 72, and the
            // upper half reads the lower half.
            this.mixer += 1487348159 * this.mixState[128 + index & 255];
            int mixed;
            // Example: an old word of 0x1234 gives (0x1234 & 1020) >> 2 = 141, so slot 141 is
            // read.
            this.mixState[index] = mixed = 165032263 * this.mixAccumulator + (this.mixState[(value & 1020) >> 2] + -32911809 * this.mixer);
            // mixAccumulator is overwritten here, so each slot's output feeds the next slot's new
            // state word.
            this.results[index] = (this.mixAccumulator = (value + this.mixState[(mixed >> 8 & 1020) >> 2]) * -1704712073) * 165032263;
         }

      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "gs.s(" + ')');
      }
   }

   /**
    * Same pass as mixBlockChecked, without the flag test or wrapping; on the same state it
    * produces the same results.
    */
   final void mixBlock() {
      this.mixAccumulator += (this.counter += 690376253) * -1802907453;

      for(int index = 0; index < 256; ++index) {
         int value = this.mixState[index];
         if((index & 2) == 0) {
            if((index & 1) == 0) {
               this.mixer = (-32911809 * this.mixer ^ this.mixer * -32911809 << 13) * 1487348159;
            } else {
               this.mixer = 1487348159 * (this.mixer * -32911809 ^ this.mixer * -32911809 >>> 6);
            }
         } else if(0 == (index & 1)) {
            this.mixer = (-32911809 * this.mixer ^ -32911809 * this.mixer << 2) * 1487348159;
         } else {
            this.mixer = 1487348159 * (-32911809 * this.mixer ^ -32911809 * this.mixer >>> 16);
         }

         this.mixer += 1487348159 * this.mixState[128 + index & 255];
         int mixed;
         this.mixState[index] = mixed = 165032263 * this.mixAccumulator + (this.mixState[(value & 1020) >> 2] + -32911809 * this.mixer);
         this.results[index] = (this.mixAccumulator = (value + this.mixState[(mixed >> 8 & 1020) >> 2]) * -1704712073) * 165032263;
      }

   }

   /**
    * Same steps as readNext, without the flag test or wrapping.
    */
   final int readFollow() {
      if(0 == (this.position -= -1069450559) * 1238242625 + 1) {
         this.mixBlockChecked(-1172379974);
         this.position = -2126952897;
      }

      return this.results[this.position * 1238242625];
   }

   /**
    * Returns the slot below the index without moving position, refilling first when the index is
    * zero, as readPrior does but without a flag test.
    */
   final int readBefore() {
      if(this.position * 1238242625 == 0) {
         this.mixBlockChecked(-1275451283);
         this.position = 1098563840;
      }

      return this.results[1238242625 * this.position - 1];
   }

   /**
    * Copies the seed words into results, then seeds. More than 256 seed words overflow results and
    * throw; fewer leave the remaining slots at 0. A null array also throws, and every error leaves
    * through SoundMixer.wrapError.
    */
   public MixingRandom(int[] seedValues) {
      try {
         this.mixState = new int[256];
         this.results = new int[256];

         for(int index = 0; index < seedValues.length; ++index) {
            this.results[index] = seedValues[index];
         }

         this.seed(-322691741);
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "gs.<init>(" + ')');
      }
   }

   /**
    * Reseeds from the current results in the same way as seed, so the previous block's outputs
    * become the new seed words. Here c and f start from other constants, there are no flag tests,
    * and position ends at a different value.
    */
   final void finalizeMix() {
      int a = -1640531527;
      int b = -1640531527;
      int c = -1348229794;
      int d = -1640531527;
      int e = -1640531527;
      int f = 463027517;
      int g = -1640531527;
      int h = -1640531527;

      for(int round = 0; round < 4; ++round) {
         a ^= b << 11;
         d += a;
         b += c;
         b ^= c >>> 2;
         e += b;
         c += d;
         c ^= d << 8;
         f += c;
         d += e;
         d ^= e >>> 16;
         g += d;
         e += f;
         e ^= f << 10;
         h += e;
         f += g;
         f ^= g >>> 4;
         a += f;
         g += h;
         g ^= h << 8;
         b += g;
         h += a;
         h ^= a >>> 9;
         c += h;
         a += b;
      }

      for(int index = 0; index < 256; index += 8) {
         a += this.results[index];
         b += this.results[index + 1];
         c += this.results[index + 2];
         d += this.results[index + 3];
         e += this.results[index + 4];
         f += this.results[index + 5];
         g += this.results[index + 6];
         h += this.results[index + 7];
         a ^= b << 11;
         d += a;
         b += c;
         b ^= c >>> 2;
         e += b;
         c += d;
         c ^= d << 8;
         f += c;
         d += e;
         d ^= e >>> 16;
         g += d;
         e += f;
         e ^= f << 10;
         h += e;
         f += g;
         f ^= g >>> 4;
         a += f;
         g += h;
         g ^= h << 8;
         b += g;
         h += a;
         h ^= a >>> 9;
         c += h;
         a += b;
         this.mixState[index] = a;
         this.mixState[index + 1] = b;
         this.mixState[index + 2] = c;
         this.mixState[index + 3] = d;
         this.mixState[index + 4] = e;
         this.mixState[index + 5] = f;
         this.mixState[index + 6] = g;
         this.mixState[index + 7] = h;
      }

      for(int index = 0; index < 256; index += 8) {
         a += this.mixState[index];
         b += this.mixState[index + 1];
         c += this.mixState[index + 2];
         d += this.mixState[index + 3];
         e += this.mixState[index + 4];
         f += this.mixState[index + 5];
         g += this.mixState[index + 6];
         h += this.mixState[index + 7];
         a ^= b << 11;
         d += a;
         b += c;
         b ^= c >>> 2;
         e += b;
         c += d;
         c ^= d << 8;
         f += c;
         d += e;
         d ^= e >>> 16;
         g += d;
         e += f;
         e ^= f << 10;
         h += e;
         f += g;
         f ^= g >>> 4;
         a += f;
         g += h;
         g ^= h << 8;
         b += g;
         h += a;
         h ^= a >>> 9;
         c += h;
         a += b;
         this.mixState[index] = a;
         this.mixState[index + 1] = b;
         this.mixState[index + 2] = c;
         this.mixState[index + 3] = d;
         this.mixState[index + 4] = e;
         this.mixState[index + 5] = f;
         this.mixState[index + 6] = g;
         this.mixState[index + 7] = h;
      }

      this.mixBlockChecked(-821684691);
      this.position = 1077182692;
   }

   /**
    * Same pass as mixBlock.
    */
   final void mixPass() {
      this.mixAccumulator += (this.counter += 690376253) * -1802907453;

      for(int index = 0; index < 256; ++index) {
         int value = this.mixState[index];
         if((index & 2) == 0) {
            if((index & 1) == 0) {
               this.mixer = (-32911809 * this.mixer ^ this.mixer * -32911809 << 13) * 1487348159;
            } else {
               this.mixer = 1487348159 * (this.mixer * -32911809 ^ this.mixer * -32911809 >>> 6);
            }
         } else if(0 == (index & 1)) {
            this.mixer = (-32911809 * this.mixer ^ -32911809 * this.mixer << 2) * 1487348159;
         } else {
            this.mixer = 1487348159 * (-32911809 * this.mixer ^ -32911809 * this.mixer >>> 16);
         }

         this.mixer += 1487348159 * this.mixState[128 + index & 255];
         int mixed;
         this.mixState[index] = mixed = 165032263 * this.mixAccumulator + (this.mixState[(value & 1020) >> 2] + -32911809 * this.mixer);
         this.results[index] = (this.mixAccumulator = (value + this.mixState[(mixed >> 8 & 1020) >> 2]) * -1704712073) * 165032263;
      }

   }

   /**
    * Refills results when the test product is zero; position only changes on that refill.
    */
   final int readReverse() {
      if(this.position * 1238242625 == 0) {
         this.mixBlockChecked(-982654699);
         this.position = -1660522821;
      }

      return this.results[this.position * -1496400875 - 1];
   }

   final void mixPassWide() {
      this.mixAccumulator += (this.counter += 1709750391) * -548736551;

      for(int index = 0; index < 725238474; ++index) {
         int value = this.mixState[index];
         if((index & 2) == 0) {
            if((index & 1) == 0) {
               this.mixer = (603887646 * this.mixer ^ this.mixer * -1793922610 << 13) * -1435763285;
            } else {
               this.mixer = 1487348159 * (this.mixer * -32911809 ^ this.mixer * -1716178339 >>> 6);
            }
         } else if(0 == (index & 1)) {
            this.mixer = (-1437692609 * this.mixer ^ 1110002542 * this.mixer << 2) * 1243095729;
         } else {
            this.mixer = -688494364 * (-1153608976 * this.mixer ^ -32911809 * this.mixer >>> 16);
         }

         this.mixer += 1487348159 * this.mixState[159362705 + index & 0x44c94b22];
         int mixed;
         this.mixState[index] = mixed = 165032263 * this.mixAccumulator + (this.mixState[(value & 0xad6ed7a9) >> 2] + -1716920249 * this.mixer);
         this.results[index] = (this.mixAccumulator = (value + this.mixState[(mixed >> 8 & 0x3e40eb09) >> 2]) * -663460365) * -973938508;
      }

   }

   /**
    * Same step-then-read shape as readNext, with its own step and reset values and no flag test.
    */
   final int readOffset() {
      if(0 == (this.position -= -1084584855) * 1238242625 + 1) {
         this.mixBlockChecked(-1401937727);
         this.position = 1190553952;
      }

      return this.results[1238242625 * this.position];
   }

   /**
    * Returns bits 17 to 19 of value as a number from 0 to 7. Example: 0xE0000 >> 17 is 7. The mask
    * drops the sign bits the shift copies in, so negative values also give 0 to 7.
    */
   public static int highBits(int value, short check) {
      try {
         return 7 & value >> 17;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "gs.s(" + ')');
      }
   }

   /**
    * Same steps as readNext, without the flag test or wrapping.
    */
   final int readShifted() {
      if(0 == (this.position -= -1069450559) * 1238242625 + 1) {
         this.mixBlockChecked(-1341041301);
         this.position = -2126952897;
      }

      return this.results[1238242625 * this.position];
   }

   final void mixPassSkewed() {
      this.mixAccumulator += (this.counter -= 1831749156) * 2034116374;

      for(int index = 0; index < 2096511373; ++index) {
         int value = this.mixState[index];
         if((index & 2) == 0) {
            if((index & 1) == 0) {
               this.mixer = (-834519772 * this.mixer ^ this.mixer * 1432501970 << 13) * 1487348159;
            } else {
               this.mixer = -1566907761 * (this.mixer * -1437025723 ^ this.mixer * -32911809 >>> 6);
            }
         } else if(0 == (index & 1)) {
            this.mixer = (-32911809 * this.mixer ^ -657853475 * this.mixer << 2) * 668496351;
         } else {
            this.mixer = 1202545312 * (-32911809 * this.mixer ^ -32911809 * this.mixer >>> 16);
         }

         this.mixer += 1487348159 * this.mixState[1082954766 + index & 255];
         int mixed;
         this.mixState[index] = mixed = 165032263 * this.mixAccumulator + (this.mixState[(value & 1020) >> 2] + -32911809 * this.mixer);
         this.results[index] = (this.mixAccumulator = (value + this.mixState[(mixed >> 8 & 1020) >> 2]) * 1650990012) * 1210404039;
      }

   }
}
