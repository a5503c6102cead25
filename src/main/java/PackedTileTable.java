/**
 * Keeps a static table of 1000 packed long entries, helpers that build and split those entries,
 * and a screen point with view-volume values shared with rendering code. setBounds stores the
 * point multiplied by an odd constant. Reads multiply by that constant's inverse modulo 2^32, so
 * the original coordinates come back. computeBounds projects the point into the scene at two
 * depths and publishes midpoints and half spans, and isOutside tests three coordinate pairs
 * against the point. sortByKey quicksorts CacheEntry.entries in place.
 */
public class PackedTileTable {
   public static boolean ready = false;
   static int centerX = 0;
   static int midZ;
   static boolean done;
   public static int count;
   static int midX;
   static int rangeAbs;
   final static int ZERO = 0;
   static int centerY;
   static final int MAX_INDEX = 127;
   static int midY;
   static int midXSum;
   static public long[] packed;

   public static int unpackHeight(int index) {
       return RegionMap.lowBits(packed[index]);
   }

   /**
    * Reads the 32-bit field from bit 17 up; the cast back to int restores the sign, so a value of
    * -1 given to packEntry comes back as -1.
    */
   public static int unpackValue(long packedValue) {
       return (int)(packedValue >>> 17 & 4294967295L);
   }

   /**
    * True only for a nonzero entry whose bit 16 is clear: packEntry(1, 0, 0, false, 0) gives 1 and
    * true, the same call with flag true gives 65537 and false, and an all-zero entry gives false
    * even though its flag bit is clear.
    */
   public static boolean hasNoFlag(long packedValue) {
       boolean result = packedValue != 0L;
       if(result) {
           result = 1 == (int)(packedValue >>> 16 & 1L);
           result = result == false;
       }

       return result;
   }

   /**
    * Same test as hasNoFlag: nonzero and bit 16 clear.
    */
   public static boolean isUnflagged(long packedValue) {
       boolean result = packedValue != 0L;
       if(result) {
           result = 1 == (int)(packedValue >>> 16 & 1L);
           result = result == false;
       }

       return result;
   }

   /**
    * Same test as hasNoFlag.
    */
   public static boolean isPassable(long packedValue) {
       boolean result = packedValue != 0L;
       if(result) {
           result = 1 == (int)(packedValue >>> 16 & 1L);
           result = result == false;
       }

       return result;
   }

   public static long getPacked(int index) {
       return packed[index];
   }

   public static long getPackedAlt(int index) {
       return packed[index];
   }

   public static int unpackHeightAlt(int index) {
       return RegionMap.lowBits(packed[index]);
   }

   public static int getTypeOf(int index) {
       return BufferedRandomStream.sevenBitSlice(packed[index]);
   }

   /**
    * Bits 0-6, the first field written by packEntry.
    */
   public static int unpackLow(long packedValue) {
       return (int)(packedValue >>> 0 & 127L);
   }

   // layout: bits 0-6 and 7-13 two 7-bit values, 14-15 a 2-bit value, 16 the flag, 17+ a 32-bit value
   public static long packEntry(int low, int mid, int type, boolean flag, int value) {
       // Each input is masked to its width before shifting, so out-of-range arguments wrap: low
       // 130 stores 2 and type 5 stores 1. Masking the value as unsigned 32 bits keeps a negative
       // int's sign bits out of the higher bits.
       long result = (long)(low & 127) << 0 | (long)(mid & 127) << 7 | (long)(type & 3) << 14 | ((long)value & 4294967295L) << 17;
       if(flag) {
           // 65536 is bit 16, the bit the flag tests read.
           result |= 65536L;
       }

       return result;
   }

   public static int getTypeOfAlt(int index) {
       return BufferedRandomStream.sevenBitSlice(packed[index]);
   }

   public static int getTypeOfB(int index) {
       return BufferedRandomStream.sevenBitSlice(packed[index]);
   }

   /**
    * Bits 7-13, the second 7-bit field.
    */
   public static int unpackMid(long packedValue) {
       return (int)(packedValue >>> 7 & 127L);
   }

   /**
    * Same extraction as unpackMid.
    */
   public static int unpackMidB(long packedValue) {
       return (int)(packedValue >>> 7 & 127L);
   }

   public static int unpackMidC(long packedValue) {
       return (int)(packedValue >>> 7 & 127L);
   }

   public static int unpackMidD(long packedValue) {
       return (int)(packedValue >>> 7 & 127L);
   }

   /**
    * Same test as hasNoFlag.
    */
   public static boolean isFlagFree(long packedValue) {
       boolean result = packedValue != 0L;
       if(result) {
           result = 1 == (int)(packedValue >>> 16 & 1L);
           result = result == false;
       }

       return result;
   }

   public static int getFlagsOf(int index) {
       return BufferedRandomStream.sevenBitSlice(packed[index]);
   }

   public static final void setBounds(int x, int y) {
       // 454318179 times -2004293301 is 1 modulo 2^32, and the y pair likewise, so setBounds(5, 7)
       // makes getBaseX return 5. Clearing done lets computeBounds run again.
       centerX = x * 454318179;
       centerY = y * 524127493;
       ready = true;
       count = 0;
       done = false;
   }

   public static int unpackValueB(long packedValue) {
       return (int)(packedValue >>> 17 & 4294967295L);
   }

   PackedTileTable() throws Throwable {
        try {
           // Always throws Error, which the RuntimeException handler does not catch, so no
           // instance is created.
           throw new Error();
       } catch (RuntimeException exception) {
           throw SoundMixer.wrapError(exception, "ds.<init>(" + ')');
       }
   }

   static final int getBaseX() {
       return centerX * -2004293301;
   }

   public static long packEntryChecked(int low, int mid, int type, boolean flag, int value) {
       // Same packing as packEntry; the masks are the only limits applied.
       long result = (long)(low & 127) << 0 | (long)(mid & 127) << 7 | (long)(type & 3) << 14 | ((long)value & 4294967295L) << 17;
       if(flag) {
           result |= 65536L;
       }

       return result;
   }

   public static final void setBoundsAlt(int x, int y) {
       // Same as setBounds.
       centerX = x * 454318179;
       centerY = y * 524127493;
       ready = true;
       count = 0;
       done = false;
   }

   static final int getBaseXAlt() {
       return centerX * -2004293301;
   }

   static final boolean isReady() {
       return ready;
   }

   static final boolean isReadyAlt() {
       return ready;
   }

   public static int getTypeOfAltB(int index) {
       return BufferedRandomStream.sevenBitSlice(packed[index]);
   }

   static final boolean isReadyB() {
       return ready;
   }

   public static int unpackValueAltB(long packedValue) {
       return (int)(packedValue >>> 17 & 4294967295L);
   }

   static final boolean isReadyC() {
       return ready;
   }

    static final int getBaseXB() {
        return centerX * -2004293301;
    }

    static {
        centerY = 0;
        done = false;
        count = 0;
        // Every accessor that takes an index throws ArrayIndexOutOfBoundsException outside 0-999.
        packed = new long[1000];
    }

   // projects the screen point at a near and a far depth into the scene and stores midpoints and half extents
   static final void computeBounds() {
        // Runs only while done is false. Multiplying centerX and centerY by the inverse constants
        // gives the pixel position stored by setBounds.
        if(!done) {
            int pitchCos = SceneBuilder.viewPitch;
            int pitchSin = SceneBuilder.viewYaw;
            int yawCos = SceneBuilder.viewX;
            int yawSin = SceneBuilder.viewY;
            int nearDepth = 50;
            int farDepth = 3500;
            // Undoes the perspective divide: offset from the origin times depth over fieldOfView.
            // With an offset of 100 and fieldOfView 512, nearX is 50*100/512 = 9 and farX is
            // 3500*100/512 = 683, with integer division truncating toward zero.
            int nearX = nearDepth * (centerX * -2004293301 - Rasterizer3D.originX) / Rasterizer3D.fieldOfView;
            int nearY = (1960982477 * centerY - Rasterizer3D.originY) * nearDepth / Rasterizer3D.fieldOfView;
            int farX = farDepth * (centerX * -2004293301 - Rasterizer3D.originX) / Rasterizer3D.fieldOfView;
            int farY = (centerY * 1960982477 - Rasterizer3D.originY) * farDepth / Rasterizer3D.fieldOfView;
            // Each y/depth pair is turned with the first two view values; x and the turned depth
            // then go through projectA and projectB with the other two. Near and far points take
            // the same path.
            int nearPitchY = Rasterizer3D.rotateA(nearY, nearDepth, pitchSin, pitchCos);
            int nearPitchZ = Rasterizer3D.rotateB(nearY, nearDepth, pitchSin, pitchCos);
            int farPitchY = Rasterizer3D.rotateA(farY, farDepth, pitchSin, pitchCos);
            int farPitchZ = Rasterizer3D.rotateB(farY, farDepth, pitchSin, pitchCos);
            int nearWorldX = Rasterizer3D.projectA(nearX, nearPitchZ, yawSin, yawCos);
            int nearWorldZ = Rasterizer3D.projectB(nearX, nearPitchZ, yawSin, yawCos);
            int farWorldX = Rasterizer3D.projectA(farX, farPitchZ, yawSin, yawCos);
            int farWorldZ = Rasterizer3D.projectB(farX, farPitchZ, yawSin, yawCos);
            // Midpoints are the average of the near and far results, and half spans are half their
            // difference, each saved times a constant. The last three lines also save absolute
            // half spans into other classes.
            midXSum = -1721791307 * ((farWorldX + nearWorldX) / 2);
            midZ = -744115257 * ((farPitchY + nearPitchY) / 2);
            CacheSetup.lookupCounter = -335335699 * ((farWorldZ + nearWorldZ) / 2);
            CameraState.halfSpanX = (farWorldX - nearWorldX) / 2 * 2062845095;
            midX = 1029442499 * ((farPitchY - nearPitchY) / 2);
            midY = -1123375291 * ((farWorldZ - nearWorldZ) / 2);
            ArchiveReader.spanAbsX = Math.abs(1331225367 * CameraState.halfSpanX) * 856208619;
            rangeAbs = Math.abs(1154137323 * midX) * -1660131015;
            ReflectCache.counter = Math.abs(midY * -160115827) * -415601509;
        }
    }

   static final boolean isOutside(int y0, int y1, int y2, int x0, int x1, int x2, int margin) {
        // Returns false as soon as all three y values exceed the point's y plus margin, or all
        // fall below y minus margin, or likewise for x; otherwise true. With y 100 and margin 5, y
        // values 106, 110 and 120 all exceed 105 and give false.
        int edge = margin + 1960982477 * centerY;
        if(edge < y0 && edge < y1 && edge < y2) {
            return false;
        } else {
            edge = 1960982477 * centerY - margin;
            if(edge > y0 && edge > y1 && edge > y2) {
                return false;
            } else {
                edge = centerX * -2004293301 + margin;
                if(edge < x0 && edge < x1 && edge < x2) {
                    return false;
                } else {
                    edge = centerX * -2004293301 - margin;
                    return !(edge > x0 && edge > x1 && edge > x2);
                }
            }
        }
    }

   static void sortByKey(int low, int high, int key, boolean ascending, int secondaryKey, boolean secondaryAscending, byte marker) {
        try {
            // Sorts the inclusive range low..high; a range of one element or none returns at once.
            if(low < high) {
                int middle = (low + high) / 2;
                int store = low;
                // The middle element is the pivot and is parked at high, so the partition loop
                // never moves it.
                CacheEntry pivot = CacheEntry.entries[middle];
                CacheEntry.entries[middle] = CacheEntry.entries[high];
                CacheEntry.entries[high] = pivot;

                for(int current = low; current < high; ++current) {
                    // marker must be 40, otherwise IllegalStateException; the recursive calls
                    // always pass 40.
                    if(marker != 40) {
                        throw new IllegalStateException();
                    }

                    // Entries that compareBlocks ranks at or before the pivot, by both keys and
                    // their directions, are swapped down to store, which ends as the pivot's final
                    // slot.
                    if(BufferedRandomStream.compareBlocks(CacheEntry.entries[current], pivot, key, ascending, secondaryKey, secondaryAscending, 623148827) <= 0) {
                        CacheEntry swapped = CacheEntry.entries[current];
                        CacheEntry.entries[current] = CacheEntry.entries[store];
                        CacheEntry.entries[store++] = swapped;
                    }
                }

                // Places the pivot at store, then sorts each side with the pivot excluded from
                // both.
                CacheEntry.entries[high] = CacheEntry.entries[store];
                CacheEntry.entries[store] = pivot;
                sortByKey(low, store - 1, key, ascending, secondaryKey, secondaryAscending, (byte)40);
                sortByKey(store + 1, high, key, ascending, secondaryKey, secondaryAscending, (byte)40);
            }
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, "ds.l(" + ')');
        }
    }
}
