/**
 * Decodes residue vectors from a Vorbis-style bitstream into float arrays, using shared codebooks.
 * The field initializers read type, begin and end before the constructor body reads the partition
 * size, class count, classbook and each class's cascade of book indices, so the order in which
 * those fields are declared fixes the bit order. Each decode method zeroes the output and then
 * makes eight passes over the partitions between begin and end. Pass 0 also decodes each
 * partition's class from the classbook, and every pass adds vectors from the book that the class
 * names for that pass, if it names one. All reads use BitReader's shared static position, so calls
 * must follow stream order.
 */
public class VorbisResidue {
   int residueType = BitReader.readBits(16);
   int residueBegin = BitReader.readBits(24);
   int partitionSize;
   int classbookIndex;
   int classCount;
   int residueEnd = BitReader.readBits(24);
   int[] cascadeCodes;

   VorbisResidue() {
      // Stored minus one, so the value is at least 1 and the later divisions by partitionSize
      // never divide by zero; classCount likewise ranges from 1 to 64.
      this.partitionSize = BitReader.readBits(24) + 1;
      this.classCount = BitReader.readBits(6) + 1;
      this.classbookIndex = BitReader.readBits(8);
      int[] classCascades = new int[this.classCount];

      // Each class gets an 8-bit mask of the passes that have a book: three low bits, then five
      // high bits if a flag bit is set. Example: low 5, flag set and high 2 give 2 << 3 | 5 = 21,
      // binary 10101, so passes 0, 2 and 4 use a book.
      for(int cls = 0; cls < this.classCount; ++cls) {
         int high = 0;
         int low = BitReader.readBits(3);
         boolean hasHigh = BitReader.readBit() != 0;
         if(hasHigh) {
            high = BitReader.readBits(5);
         }

         classCascades[cls] = high << 3 | low;
      }

      // Flat table indexed by class * 8 + pass. It holds an 8-bit book index where the mask bit is
      // set and -1 otherwise. Book numbers are read class by class in pass order, which is their
      // order in the stream.
      this.cascadeCodes = new int[this.classCount * 8];

      for(int i = 0; i < this.classCount * 8; ++i) {
         this.cascadeCodes[i] = (classCascades[i >> 3] & 1 << (i & 7)) != 0?BitReader.readBits(8):-1;
      }

   }

   /**
    * With skip true the output is only zeroed and no bits are read. Writes reach up to index
    * residueEnd, so output must be at least that long.
    */
   void decodeResidue(float[] output, int length, boolean skip) {
      for(int j = 0; j < length; ++j) {
         output[j] = 0.0F;
      }

      if(!skip) {
         int dims = BitReader.codebooks[this.classbookIndex].dimensions;
         // Example: begin 0, end 256 and partitionSize 32 give 8 partitions; a remainder shorter
         // than one partition is not decoded.
         int partitionCount = (this.residueEnd - this.residueBegin) / this.partitionSize;
         int[] classes = new int[partitionCount];

         for(int pass = 0; pass < 8; ++pass) {
            int partition = 0;

            while(partition < partitionCount) {
               int code;
               // One classbook entry carries the classes of dims consecutive partitions as digits
               // in base classCount, with the first partition as the most significant digit.
               // Example: classCount 3, dims 2, code 7: partition +1 gets 7 % 3 = 1, then code
               // becomes 2 and partition +0 gets class 2.
               if(pass == 0) {
                  code = BitReader.codebooks[this.classbookIndex].decodeEntry();
                  int d = dims - 1;

                  while(d >= 0) {
                     // Drops digits that fall past the last partition when partitionCount is not a
                     // multiple of dims.
                     if(partition + d < partitionCount) {
                        classes[partition + d] = code % this.classCount;
                     }

                     code /= this.classCount;
                     --d;
                  }
               }

               // code is reused here as a counter over the dims partitions whose classes were just
               // decoded; later passes reuse the classes stored during pass 0.
               for(code = 0; code < dims; ++code) {
                  int cls = classes[partition];
                  int bookIndex = this.cascadeCodes[cls * 8 + pass];
                  if(bookIndex >= 0) {
                     int base = this.residueBegin + partition * this.partitionSize;
                     Codebook codebook = BitReader.codebooks[bookIndex];
                     float[] vec;
                     int v;
                     int t;
                     // Type 0 interleaves: with step = partitionSize / dimensions, element t of
                     // the v-th vector goes to base + v + t * step. Example: partitionSize 8 and
                     // dimensions 2: the first vector adds to base and base + 4, the second to
                     // base + 1 and base + 5.
                     if(this.residueType == 0) {
                        int step = this.partitionSize / codebook.dimensions;

                        for(v = 0; v < step; ++v) {
                           vec = codebook.nextVector();

                           for(t = 0; t < codebook.dimensions; ++t) {
                              output[base + v + t * step] += vec[t];
                           }
                        }
                     } else {
                        // Any other type fills the partition in order: each element advances both
                        // v and t, so each vector covers dimensions consecutive positions.
                        v = 0;

                        while(v < this.partitionSize) {
                           vec = codebook.nextVector();

                           for(t = 0; t < codebook.dimensions; ++v) {
                              output[base + v] += vec[t];
                              ++t;
                           }
                        }
                     }
                  }

                  // Ends the group early at the last partition, because the final group may hold
                  // fewer than dims partitions.
                  ++partition;
                  if(partition >= partitionCount) {
                     break;
                  }
               }
            }
         }

      }
   }

   /**
    * Same decode as decodeResidue; the sample layout depends only on residueType.
    */
   void decodeResidueCoupled(float[] output, int length, boolean skip) {
      for(int j = 0; j < length; ++j) {
         output[j] = 0.0F;
      }

      if(!skip) {
         int dims = BitReader.codebooks[this.classbookIndex].dimensions;
         // Example: begin 100, end 612 and partitionSize 64 give 512 / 64 = 8 partitions, with
         // bases 100, 164 and so on up to 548.
         int partitionCount = (this.residueEnd - this.residueBegin) / this.partitionSize;
         int[] classes = new int[partitionCount];

         for(int pass = 0; pass < 8; ++pass) {
            int partition = 0;

            while(partition < partitionCount) {
               int code;
               if(pass == 0) {
                  code = BitReader.codebooks[this.classbookIndex].decodeEntry();
                  int d = dims - 1;

                  while(d >= 0) {
                     if(partition + d < partitionCount) {
                        classes[partition + d] = code % this.classCount;
                     }

                     code /= this.classCount;
                     --d;
                  }
               }

               for(code = 0; code < dims; ++code) {
                  int cls = classes[partition];
                  int bookIndex = this.cascadeCodes[cls * 8 + pass];
                  if(bookIndex >= 0) {
                     int base = this.residueBegin + partition * this.partitionSize;
                     Codebook codebook = BitReader.codebooks[bookIndex];
                     float[] vec;
                     int v;
                     int t;
                     if(this.residueType == 0) {
                        int step = this.partitionSize / codebook.dimensions;

                        for(v = 0; v < step; ++v) {
                           vec = codebook.nextVector();

                           for(t = 0; t < codebook.dimensions; ++t) {
                              output[base + v + t * step] += vec[t];
                           }
                        }
                     } else {
                        v = 0;

                        while(v < this.partitionSize) {
                           vec = codebook.nextVector();

                           for(t = 0; t < codebook.dimensions; ++v) {
                              output[base + v] += vec[t];
                              ++t;
                           }
                        }
                     }
                  }

                  ++partition;
                  if(partition >= partitionCount) {
                     break;
                  }
               }
            }
         }

      }
   }

   /**
    * Same decode as decodeResidue, on the same fields and the same BitReader state.
    */
   void decodeResidueFrame(float[] output, int length, boolean skip) {
      for(int j = 0; j < length; ++j) {
         output[j] = 0.0F;
      }

      if(!skip) {
         int dims = BitReader.codebooks[this.classbookIndex].dimensions;
         int partitionCount = (this.residueEnd - this.residueBegin) / this.partitionSize;
         int[] classes = new int[partitionCount];

         for(int pass = 0; pass < 8; ++pass) {
            int partition = 0;

            while(partition < partitionCount) {
               int code;
               if(pass == 0) {
                  code = BitReader.codebooks[this.classbookIndex].decodeEntry();
                  int d = dims - 1;

                  while(d >= 0) {
                     if(partition + d < partitionCount) {
                        classes[partition + d] = code % this.classCount;
                     }

                     code /= this.classCount;
                     --d;
                  }
               }

               for(code = 0; code < dims; ++code) {
                  int cls = classes[partition];
                  int bookIndex = this.cascadeCodes[cls * 8 + pass];
                  if(bookIndex >= 0) {
                     int base = this.residueBegin + partition * this.partitionSize;
                     Codebook codebook = BitReader.codebooks[bookIndex];
                     float[] vec;
                     int v;
                     int t;
                     if(this.residueType == 0) {
                        int step = this.partitionSize / codebook.dimensions;

                        for(v = 0; v < step; ++v) {
                           vec = codebook.nextVector();

                           for(t = 0; t < codebook.dimensions; ++t) {
                              output[base + v + t * step] += vec[t];
                           }
                        }
                     } else {
                        v = 0;

                        while(v < this.partitionSize) {
                           vec = codebook.nextVector();

                           for(t = 0; t < codebook.dimensions; ++v) {
                              output[base + v] += vec[t];
                              ++t;
                           }
                        }
                     }
                  }

                  ++partition;
                  if(partition >= partitionCount) {
                     break;
                  }
               }
            }
         }

      }
   }

   /**
    * Same decode as decodeResidue, on the same fields and the same BitReader state.
    */
   void decodeResidueChannel(float[] output, int length, boolean skip) {
      for(int j = 0; j < length; ++j) {
         output[j] = 0.0F;
      }

      if(!skip) {
         int dims = BitReader.codebooks[this.classbookIndex].dimensions;
         int partitionCount = (this.residueEnd - this.residueBegin) / this.partitionSize;
         int[] classes = new int[partitionCount];

         for(int pass = 0; pass < 8; ++pass) {
            int partition = 0;

            while(partition < partitionCount) {
               int code;
               // With dims 3 and 8 partitions, pass 0 reads three classbook entries, and the third
               // sets only partitions 6 and 7.
               if(pass == 0) {
                  code = BitReader.codebooks[this.classbookIndex].decodeEntry();
                  int d = dims - 1;

                  while(d >= 0) {
                     if(partition + d < partitionCount) {
                        classes[partition + d] = code % this.classCount;
                     }

                     code /= this.classCount;
                     --d;
                  }
               }

               for(code = 0; code < dims; ++code) {
                  int cls = classes[partition];
                  int bookIndex = this.cascadeCodes[cls * 8 + pass];
                  if(bookIndex >= 0) {
                     int base = this.residueBegin + partition * this.partitionSize;
                     Codebook codebook = BitReader.codebooks[bookIndex];
                     float[] vec;
                     int v;
                     int t;
                     if(this.residueType == 0) {
                        int step = this.partitionSize / codebook.dimensions;

                        for(v = 0; v < step; ++v) {
                           vec = codebook.nextVector();

                           for(t = 0; t < codebook.dimensions; ++t) {
                              output[base + v + t * step] += vec[t];
                           }
                        }
                     } else {
                        v = 0;

                        while(v < this.partitionSize) {
                           vec = codebook.nextVector();

                           for(t = 0; t < codebook.dimensions; ++v) {
                              output[base + v] += vec[t];
                              ++t;
                           }
                        }
                     }
                  }

                  ++partition;
                  if(partition >= partitionCount) {
                     break;
                  }
               }
            }
         }

      }
   }
}
