/**
 * Reads one codebook from the static BitReader stream and then decodes entries from that stream.
 * The constructor reads the dimensions, the entry count and a code length for each entry. It then
 * calls buildDecodeTable, which assigns prefix codewords and lays them out as a flat binary tree
 * in decodeTree. If the lookup type is nonzero, it also reads quantized values and expands them
 * into vectorTable, one float vector per entry. The decode methods walk decodeTree one BitReader
 * bit at a time, and nextVector maps the decoded entry to its vector, so decoding relies on
 * BitReader being positioned at a codeword.
 */
public class Codebook {
   int entryCount;
   /**
    * Raw quantized values read for the lookup, lookupCount of them; every float in vectorTable is
    * computed from one of these.
    */
   int[] valueTable;
   int dimensions;
   /**
    * Codeword length for each entry; 0 marks an entry that gets no codeword and so can never be
    * decoded.
    */
   int[] codeLengths;
   /**
    * One float vector of length dimensions per entry, built only when the lookup type is nonzero;
    * otherwise it stays null.
    */
   float[][] vectorTable;
   /**
    * Flat tree: a nonnegative value at a node is the index of its 1-child, its 0-child is always
    * the next index, and a negative value is a leaf holding ~entry.
    */
   int[] decodeTree;
   // Assigns a Huffman codeword to each entry from its code length and builds the decode tree;
   // leaf nodes hold the bitwise complement of the entry index.
   void buildDecodeTable() {
      int[] codewords = new int[this.entryCount];
      // nextCodes[L] holds the next free codeword of length L, left-aligned in 32 bits so a
      // length-L code sits in the top L bits; nextCodes[0] is never written and stays 0.
      int[] nextCodes = new int[33];

      // Example: lengths 1, 2, 2 get top-bit codewords 0, 10 and 11, because using 0 pushes every
      // longer length on to 10, and using 10 moves length 2 on to 11.
      for(int codeworditerator = 0; codeworditerator < this.entryCount; ++codeworditerator) {
         int length = this.codeLengths[codeworditerator];
         if(length != 0) {
            // bit is the lowest bit of a length-L codeword in left-aligned form, e.g. 1 << 30 for
            // length 2.
            int bit = 1 << 32 - length;
            int code = nextCodes[length];
            codewords[codeworditerator] = code;
            int nextCode;
            // If that bit is clear, the next code of this length just sets it; shorter lengths
            // still pointing at the same value are advanced too, so they cannot hand out a prefix
            // of the code just assigned.
            if((code & bit) == 0) {
               nextCode = code | bit;

               // Stops at the first shorter length with a different pending code; a length whose
               // own low bit is already set takes its next code from the length below it instead.
               for(int shorterLength = length - 1; shorterLength >= 1; --shorterLength) {
                  int shorterCode = nextCodes[shorterLength];
                  if(shorterCode != code) {
                     break;
                  }

                  bit = 1 << 32 - shorterLength;
                  if((shorterCode & bit) != 0) {
                     nextCodes[shorterLength] = nextCodes[shorterLength - 1];
                     break;
                  }

                  nextCodes[shorterLength] = shorterCode | bit;
               }
            } else {
               // The bit is already set, so this length has no more codes under the current prefix
               // and continues from the next shorter length's free code.
               nextCode = nextCodes[length - 1];
            }

            nextCodes[length] = nextCode;

            // Longer lengths that were waiting on the code just used move on to nextCode, so no
            // longer codeword starts with an assigned shorter one.
            for(int longerLength = length + 1; longerLength <= 32; ++longerLength) {
               if(nextCodes[longerLength] == code) {
                  nextCodes[longerLength] = nextCode;
               }
            }
         }
      }

      // Starts at 8 ints and doubles as needed; unwritten slots stay 0, which on an internal node
      // means its 1-child is not yet allocated.
      this.decodeTree = new int[8];
      int nextFreeNode = 0;

      for(int entry = 0; entry < this.entryCount; ++entry) {
         int length = this.codeLengths[entry];
         if(length != 0) {
            int codeword = codewords[entry];
            int huffmaniterator = 0;

            // Continuing the example: codeword 0 puts ~0 at node 1; codeword 10 sets node 0's
            // 1-child to 2 and puts ~1 at node 3; codeword 11 follows to node 2, sets its 1-child
            // to 4 and puts ~2 there.
            for(int bitIndex = 0; bitIndex < length; ++bitIndex) {
               // mask picks codeword bits from the top down, with bitIndex 0 as the most
               // significant bit.
               int mask = -2147483648 >>> bitIndex;
               if((codeword & mask) != 0) {
                  // A 1-bit follows the stored child and allocates nextFreeNode the first time
                  // this node is passed with a 1.
                  if(this.decodeTree[huffmaniterator] == 0) {
                     this.decodeTree[huffmaniterator] = nextFreeNode;
                  }

                  huffmaniterator = this.decodeTree[huffmaniterator];
               } else {
                  // A 0-bit always moves to the adjacent node.
                  ++huffmaniterator;
               }

               if(huffmaniterator >= this.decodeTree.length) {
                  int[] temp = new int[this.decodeTree.length * 2];

                  for(int copyIndex = 0; copyIndex < this.decodeTree.length; ++copyIndex) {
                     temp[copyIndex] = this.decodeTree[copyIndex];
                  }

                  this.decodeTree = temp;
               }

               int nextMask = mask >>> 1;
            }

            // The final node becomes a leaf; ~entry is always negative, so decoding can tell it
            // from a child index, even for entry 0, which is stored as -1.
            this.decodeTree[huffmaniterator] = ~entry;
            // nextFreeNode moves just past the highest node used so far, so the next allocated
            // 1-child starts beyond every node already placed.
            if(huffmaniterator >= nextFreeNode) {
               nextFreeNode = huffmaniterator + 1;
            }
         }
      }

   }

   /**
    * Reads the whole codebook from BitReader in one pass, so on return the stream sits after the
    * last lookup value.
    */
   Codebook() {
      // The first 24 bits are read and discarded.
      BitReader.readBits(24);
      this.dimensions = BitReader.readBits(16);
      this.entryCount = BitReader.readBits(24);
      this.codeLengths = new int[this.entryCount];
      // The ordered flag chooses between run-coded lengths and one length read per entry.
      boolean ordered = BitReader.readBit() != 0;
      int i;
      if(ordered) {
         int position = 0;
         // In ordered mode, lengths start at this value and rise by one after each run; e.g. 5
         // entries, start 2, runs of 2 and 3 give lengths 2, 2, 3, 3, 3.
         int length = BitReader.readBits(5) + 1;

         while(position < this.entryCount) {
            // The run count's width comes from IntBits.floorLog2 of the entries still unassigned,
            // and a count beyond those entries throws IllegalStateException.
            int runCount = BitReader.readBits(IntBits.floorLog2(this.entryCount - position));
            if(runCount < 0 || runCount > this.entryCount - position) {
               throw new IllegalStateException();
            }

            for(int i2 = 0; i2 < runCount; ++i2) {
               this.codeLengths[position++] = length;
            }

            ++length;
         }
      } else {
         // Sparse mode spends one flag bit per entry, and flag 0 gives length 0; without sparse
         // mode every entry reads a 5-bit length plus one, so 1 to 32.
         boolean sparse = BitReader.readBit() != 0;

         for(int entry = 0; entry < this.entryCount; ++entry) {
            if(!sparse || BitReader.readBit() != 0) {
               this.codeLengths[entry] = BitReader.readBits(5) + 1;
            } else {
               this.codeLengths[entry] = 0;
            }
         }
      }

      // Needs codeLengths to be complete; the lookup parsing below does not touch the tree.
      this.buildDecodeTable();
      // Lookup type 0 leaves valueTable and vectorTable null, so only the entry decoders apply;
      // type 1 takes the shared-value path and any other nonzero type the per-entry path.
      int lookupType = BitReader.readBits(4);
      if(lookupType > 0) {
         // Rejects sizes whose product overflows int, which the type 2 count entryCount *
         // dimensions below relies on.
         if((long)this.entryCount * (long)this.dimensions > (long)Integer.MAX_VALUE) {
            throw new IllegalStateException();
         }

         float minValue = BitReader.unpackFloat(BitReader.readBits(32));
         float deltaValue = BitReader.unpackFloat(BitReader.readBits(32));
         // Each quantized value is 1 to 16 bits wide.
         int valueBits = BitReader.readBits(4) + 1;
         // When set, each dimension's value adds the value of the previous dimension of the same
         // entry.
         boolean sequential = BitReader.readBit() != 0;
         int lookupCount;
         if(lookupType == 1) {
            // Type 1 shares lookupCount values across all dimensions, the largest count whose
            // dimensions-th power fits in entryCount; e.g. entryCount 10 and dimensions 2 give 3.
            lookupCount = powerRoot(this.entryCount, this.dimensions);
         } else {
            lookupCount = this.entryCount * this.dimensions;
         }

         // Refuses a negative count before allocating.
         if(lookupCount < 0) {
            throw new IllegalStateException();
         }

         this.valueTable = new int[lookupCount];

         for(i = 0; i < lookupCount; ++i) {
            this.valueTable[i] = BitReader.readBits(valueBits);
         }

         this.vectorTable = new float[this.entryCount][this.dimensions];
         if(lookupType == 1) {
            for(int entry = 0; entry < this.entryCount; ++entry) {
               float last = 0.0F;
               int divisor = 1;

               for(int dimension = 0; dimension < this.dimensions; ++dimension) {
                  // index is digit number dimension of entry written in base lookupCount; with
                  // lookupCount 3, entry 7 uses value 1 for dimension 0 and value 2 for dimension
                  // 1.
                  int index = entry / divisor % lookupCount;
                  // Value is raw * delta + min, plus the previous value when sequential; e.g. raw
                  // 2, delta 0.5, min -1 and last 0 give 0.0.
                  float value = (float)this.valueTable[index] * deltaValue + minValue + last;
                  this.vectorTable[entry][dimension] = value;
                  if(sequential) {
                     last = value;
                  }

                  // divisor becomes lookupCount to the power dimension + 1, ready for the next
                  // digit.
                  divisor *= lookupCount;
               }
            }
         } else {
            for(int entry = 0; entry < this.entryCount; ++entry) {
               float last = 0.0F;
               // Type 2 stores values row by row, dimensions per entry, so entry e, dimension d
               // reads index e * dimensions + d.
               int valueIndex = entry * this.dimensions;

               for(int dimension = 0; dimension < this.dimensions; ++dimension) {
                  float value = (float)this.valueTable[valueIndex] * deltaValue + minValue + last;
                  this.vectorTable[entry][dimension] = value;
                  if(sequential) {
                     last = value;
                  }

                  ++valueIndex;
               }
            }
         }
      }

   }

   // Largest root such that root^degree <= value.
   static int floorRoot(int value, int degree) {
      // Starts one above the floating-point estimate, so a rounded-down pow cannot skip the
      // answer, then steps down until the exact integer power fits; e.g. value 10, degree 2 tries
      // 4 (16), then returns 3 (9).
      int root = (int)Math.pow((double)value, 1.0D / (double)degree) + 1;

      while(true) {
         int base = root;
         int power = 1;
         int exponent;

         // Square-and-multiply: each set low bit of the exponent multiplies the current square
         // into power, and the top bit is applied after the loop.
         for(exponent = degree; exponent > 1; exponent >>= 1) {
            if((exponent & 1) != 0) {
               power *= base;
            }

            base *= base;
         }

         if(exponent == 1) {
            power *= base;
         }

         if(power <= value) {
            return root;
         }

         --root;
      }
   }

   /**
    * Starts at the root and reads one bit per step, going to the next node on 0 and to the stored
    * child on 1, until it reaches a negative leaf, then undoes the complement; with codewords 0,
    * 10, 11, bits 1 then 0 go from node 0 to 2 to 3 and return entry 1.
    */
   int decodeEntry() {
      int node;
      for(node = 0; this.decodeTree[node] >= 0; node = BitReader.readBit() != 0?this.decodeTree[node]:node + 1) {
         ;
      }

      return ~this.decodeTree[node];
   }

   /**
    * Same search as floorRoot; the constructor uses it for the type 1 lookup count.
    */
   static int powerRoot(int value, int degree) {
      int root = (int)Math.pow((double)value, 1.0D / (double)degree) + 1;

      while(true) {
         int base = root;
         int power = 1;
         int exponent;

         for(exponent = degree; exponent > 1; exponent >>= 1) {
            if((exponent & 1) != 0) {
               power *= base;
            }

            base *= base;
         }

         if(exponent == 1) {
            power *= base;
         }

         if(power <= value) {
            return root;
         }

         --root;
      }
   }

   /**
    * Same computation as floorRoot.
    */
   static int boundedRoot(int value, int degree) {
      int root = (int)Math.pow((double)value, 1.0D / (double)degree) + 1;

      while(true) {
         int base = root;
         int power = 1;
         int exponent;

         for(exponent = degree; exponent > 1; exponent >>= 1) {
            if((exponent & 1) != 0) {
               power *= base;
            }

            base *= base;
         }

         if(exponent == 1) {
            power *= base;
         }

         if(power <= value) {
            return root;
         }

         --root;
      }
   }

   /**
    * Same computation as floorRoot.
    */
   static int ceilingRoot(int value, int degree) {
      int root = (int)Math.pow((double)value, 1.0D / (double)degree) + 1;

      while(true) {
         int base = root;
         int power = 1;
         int exponent;

         for(exponent = degree; exponent > 1; exponent >>= 1) {
            if((exponent & 1) != 0) {
               power *= base;
            }

            base *= base;
         }

         if(exponent == 1) {
            power *= base;
         }

         if(power <= value) {
            return root;
         }

         --root;
      }
   }

   /**
    * Same computation as floorRoot.
    */
   static int fitRoot(int value, int degree) {
      int root = (int)Math.pow((double)value, 1.0D / (double)degree) + 1;

      while(true) {
         int base = root;
         int power = 1;
         int exponent;

         for(exponent = degree; exponent > 1; exponent >>= 1) {
            if((exponent & 1) != 0) {
               power *= base;
            }

            base *= base;
         }

         if(exponent == 1) {
            power *= base;
         }

         if(power <= value) {
            return root;
         }

         --root;
      }
   }

   /**
    * Same tree walk as decodeEntry.
    */
   int decodeIndex() {
      int node;
      for(node = 0; this.decodeTree[node] >= 0; node = BitReader.readBit() != 0?this.decodeTree[node]:node + 1) {
         ;
      }

      return ~this.decodeTree[node];
   }

   /**
    * Same computation as floorRoot.
    */
   static int maxRoot(int value, int degree) {
      int root = (int)Math.pow((double)value, 1.0D / (double)degree) + 1;

      while(true) {
         int base = root;
         int power = 1;
         int exponent;

         for(exponent = degree; exponent > 1; exponent >>= 1) {
            if((exponent & 1) != 0) {
               power *= base;
            }

            base *= base;
         }

         if(exponent == 1) {
            power *= base;
         }

         if(power <= value) {
            return root;
         }

         --root;
      }
   }

   /**
    * Decodes one entry and returns that row of vectorTable itself, not a copy, so writing to it
    * changes the codebook; it needs a nonzero lookup type.
    */
   float[] nextVector() {
      return this.vectorTable[this.decodeEntry()];
   }

   /**
    * Repeats buildDecodeTable step for step, replacing decodeTree with a fresh tree built from the
    * current codeLengths.
    */
   void rebuildDecodeTable() {
      int[] codewords = new int[this.entryCount];
      int[] nextCodes = new int[33];

      for(int codeworditerator = 0; codeworditerator < this.entryCount; ++codeworditerator) {
         int length = this.codeLengths[codeworditerator];
         if(length != 0) {
            int bit = 1 << 32 - length;
            int code = nextCodes[length];
            codewords[codeworditerator] = code;
            int nextCode;
            if((code & bit) == 0) {
               nextCode = code | bit;

               for(int shorterLength = length - 1; shorterLength >= 1; --shorterLength) {
                  int shorterCode = nextCodes[shorterLength];
                  if(shorterCode != code) {
                     break;
                  }

                  bit = 1 << 32 - shorterLength;
                  if((shorterCode & bit) != 0) {
                     nextCodes[shorterLength] = nextCodes[shorterLength - 1];
                     break;
                  }

                  nextCodes[shorterLength] = shorterCode | bit;
               }
            } else {
               nextCode = nextCodes[length - 1];
            }

            nextCodes[length] = nextCode;

            for(int longerLength = length + 1; longerLength <= 32; ++longerLength) {
               if(nextCodes[longerLength] == code) {
                  nextCodes[longerLength] = nextCode;
               }
            }
         }
      }

      this.decodeTree = new int[8];
      int nextFreeNode = 0;

      for(int entry = 0; entry < this.entryCount; ++entry) {
         int length = this.codeLengths[entry];
         if(length != 0) {
            int codeword = codewords[entry];
            int huffmaniterator = 0;

            for(int bitIndex = 0; bitIndex < length; ++bitIndex) {
               int mask = -2147483648 >>> bitIndex;
               if((codeword & mask) != 0) {
                  if(this.decodeTree[huffmaniterator] == 0) {
                     this.decodeTree[huffmaniterator] = nextFreeNode;
                  }

                  huffmaniterator = this.decodeTree[huffmaniterator];
               } else {
                  ++huffmaniterator;
               }

               if(huffmaniterator >= this.decodeTree.length) {
                  int[] temp = new int[this.decodeTree.length * 2];

                  for(int copyIndex = 0; copyIndex < this.decodeTree.length; ++copyIndex) {
                     temp[copyIndex] = this.decodeTree[copyIndex];
                  }

                  this.decodeTree = temp;
               }

               int nextMask = mask >>> 1;
            }

            this.decodeTree[huffmaniterator] = ~entry;
            if(huffmaniterator >= nextFreeNode) {
               nextFreeNode = huffmaniterator + 1;
            }
         }
      }

   }

   /**
    * Same tree walk as decodeEntry.
    */
   int decodeRow() {
      int node;
      for(node = 0; this.decodeTree[node] >= 0; node = BitReader.readBit() != 0?this.decodeTree[node]:node + 1) {
         ;
      }

      return ~this.decodeTree[node];
   }

   /**
    * Same computation as floorRoot.
    */
   static int intRoot(int value, int degree) {
      int root = (int)Math.pow((double)value, 1.0D / (double)degree) + 1;

      while(true) {
         int base = root;
         int power = 1;
         int exponent;

         for(exponent = degree; exponent > 1; exponent >>= 1) {
            if((exponent & 1) != 0) {
               power *= base;
            }

            base *= base;
         }

         if(exponent == 1) {
            power *= base;
         }

         if(power <= value) {
            return root;
         }

         --root;
      }
   }

   /**
    * Same as nextVector.
    */
   float[] nextRow() {
      return this.vectorTable[this.decodeEntry()];
   }

   /**
    * Same as nextVector.
    */
   float[] nextVectors() {
      return this.vectorTable[this.decodeEntry()];
   }
}
