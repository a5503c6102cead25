/*
 * Describes two 8-by-8 tile squares and converts tiles between them: one square is placed by chunk
 * and sub offsets over a span of levels, the other by region and local offsets. decode, load and
 * reload fill all ten fields from a PacketBuffer in one fixed order, and the containment tests and
 * coordinate mappers then read those fields. Each mapper first runs a containment test and returns
 * null when it rejects the tile. applyTo and includeBounds widen a Region so that it takes in the
 * stored region coordinates. Static helpers measure garbage-collection load, reset the entries of
 * a shared cache and read the opening player positions from a bit stream.
 */
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.Iterator;
import java.util.List;

/**
 * A rectangular map region. Integer fields are stored multiplied by fixed constants
 * and read back through the matching inverse multiplier. The trailing int/byte
 * parameters of several methods are integrity values; an unexpected value throws.
 */
public class RegionMap implements Region2 {

   /**
    * Hook with an empty body; the same holds for init, onReset and onExit.
    */
   void tick() {
   }

   /**
    * Widens the given Region's bounds on both axes so that they reach the decoded regionX and
    * regionY. A check of 3 or more throws only when minX, maxX or minY actually has to move; the
    * maxY step never tests it.
    */
   @Override
   public void applyTo(Region region, byte check) {
      try {
         // Bounds are compared in decoded form, and the replacement is written through the Region
         // field's own multiplier so that later reads of that field decode correctly.
         if(-1049310257 * region.minX > this.regionX * 121293021) {
            if(check >= 3) {
               throw new IllegalStateException();
            }

            region.minX = this.regionX * 1111846803;
         }

         if(region.maxX * 1487084263 < 121293021 * this.regionX) {
            if(check >= 3) {
               throw new IllegalStateException();
            }

            region.maxX = this.regionX * 2058463643;
         }

         if(-1973252047 * region.minY > this.regionY * 1482436255) {
            if(check >= 3) {
               throw new IllegalStateException();
            }

            region.minY = this.regionY * -932427825;
         }

         if(-1303313193 * region.maxY < this.regionY * 1482436255) {
            region.maxY = this.regionY * 1516544889;
         }

      } catch (RuntimeException e) {
         // Any runtime failure, including the integrity throws above, is rethrown through
         // SoundMixer.wrapError with a short tag string.
         throw SoundMixer.wrapError(e, "ap.z(" + ')');
      }
   }

   /**
    * Same widening as applyTo but with no integrity value, so no step can throw. For example, with
    * decoded regionX 50 and a Region whose decoded minX is 60, minX is moved down to 50.
    */
   public void includeBounds(Region region) {
      if(-1049310257 * region.minX > this.regionX * 121293021) {
         region.minX = this.regionX * 1111846803;
      }

      if(region.maxX * 1487084263 < 121293021 * this.regionX) {
         region.maxX = this.regionX * 2058463643;
      }

      if(-1973252047 * region.minY > this.regionY * 1482436255) {
         region.minY = this.regionY * -932427825;
      }

      if(-1303313193 * region.maxY < this.regionY * 1482436255) {
         region.maxY = this.regionY * 1516544889;
      }
   }

   void init() {
   }

   void onReset() {
   }

   /**
    * True only when level lies in [plane, plane + size) and both tiles fall inside the 8-by-8
    * square whose corner is chunk * 64 + sub * 8. For example, decoded chunkX 50 and subX 3 give
    * 3200 + 24, so tileX must lie between 3224 and 3231.
    */
   @Override
   public boolean containsPosition(int level, int tileX, int tileY, int check) {
      try {
         // A level below plane returns false at the end without the check being tested; every
         // later path needs check above 1766978645.
         if(level >= -197733351 * this.plane) {
            if(check <= 1766978645) {
               throw new IllegalStateException();
            }

            // Upper level bound is exclusive, so a size of 0 rejects every level.
            if(level < -197733351 * this.plane + 1775114501 * this.size) {
               if(tileX >= (this.chunkX * 1227159199 << 6) + (608429445 * this.subX << 3)) {
                  if(check <= 1766978645) {
                     throw new IllegalStateException();
                  }

                  // The +7 makes the square inclusive on both ends, so it covers eight tiles per
                  // axis.
                  if(tileX <= (this.chunkX * 1227159199 << 6) + (this.subX * 608429445 << 3) + 7) {
                     if(check <= 1766978645) {
                        throw new IllegalStateException();
                     }

                     if(tileY >= (this.chunkY * -61550559 << 6) + (this.subY * 412323183 << 3)) {
                        if(check <= 1766978645) {
                           throw new IllegalStateException();
                        }

                        if(tileY <= (this.subY * 412323183 << 3) + (-61550559 * this.chunkY << 6) + 7) {
                           if(check <= 1766978645) {
                              throw new IllegalStateException();
                           }

                           return true;
                        }
                     }
                  }
               }

               return false;
            }

            if(check <= 1766978645) {
               throw new IllegalStateException();
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ap.w(" + ')');
      }
   }

   /**
    * Same square test as containsPosition, but based on regionX/localX and regionY/localY and with
    * no level test. The check must equal -658565537 on every path that passes the first bound.
    */
   @Override
   public boolean containsTile(int tileX, int tileY, int check) {
      try {
         if(tileX >= (this.regionX * 121293021 << 6) + (829826955 * this.localX << 3)) {
            if(check != -658565537) {
               throw new IllegalStateException();
            }

            if(tileX <= 7 + ((this.localX * 829826955 << 3) + (this.regionX * 121293021 << 6))) {
               if(check != -658565537) {
                  throw new IllegalStateException();
               }

               if(tileY >= (this.regionY * 1482436255 << 6) + (this.localY * -1430909947 << 3)) {
                  if(check != -658565537) {
                     throw new IllegalStateException();
                  }

                  if(tileY <= 7 + ((this.regionY * 1482436255 << 6) + (-1430909947 * this.localY << 3))) {
                     if(check != -658565537) {
                        throw new IllegalStateException();
                     }

                     return true;
                  }
               }
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ap.s(" + ')');
      }
   }

   @Override
   public int[] mapPosition(int level, int tileX, int tileY, byte check) {
      try {
         // Returns null for tiles outside the chunk/sub square. toCoord applies the same offset
         // with the opposite sign.
         if(!this.containsPosition(level, tileX, tileY, 2010491999)) {
            // The check is tested only on the rejection path; the internal call above passes a
            // value that clears the threshold in containsPosition.
            if(check <= 6) {
               throw new IllegalStateException();
            }

            return null;
         }

         // Two-element array holding x then y, each made of the tile plus a combination of the
         // stored offset fields.
         int[] result = new int[]{this.localX * -1951318952 - 572468264 * this.subX + (-827181248 * this.regionX - this.chunkX * 1228777408 + tileX), this.regionY * 386639808 - 355731520 * this.chunkY + tileY + (this.localY * 1437622312 - -996381832 * this.subY)};
         return result;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ap.l(" + ')');
      }
   }

   /**
    * Reads the fields in this exact order: unsigned bytes for plane and size, then for each of X
    * and Y an unsigned short for the chunk followed by a byte for the sub offset, then the same
    * pair for region and local. Each raw value is multiplied by its field's constant before it is
    * stored. The sender must write the same order, or every later field is shifted.
    */
   @Override
   public void decode(PacketBuffer wrapped, byte importance) {
      try {
         this.plane = wrapped.readUnsignedByte(-40526179) * -298235863;
         this.size = wrapped.readUnsignedByte(504468990) * -1512846387;
         this.chunkX = wrapped.readUnsignedShort(1084016458) * 992781663;
         this.subX = wrapped.readUnsignedByte(-744502087) * -1562490035;
         this.chunkY = wrapped.readUnsignedShort(1084016458) * -970017823;
         this.subY = wrapped.readUnsignedByte(873808334) * -147164785;
         this.regionX = wrapped.readUnsignedShort(1084016458) * -1319219339;
         this.localX = wrapped.readUnsignedByte(1516303135) * 677169187;
         this.regionY = wrapped.readUnsignedShort(1084016458) * -512791201;
         this.localY = wrapped.readUnsignedByte(1586490081) * -584785715;
         // flush has an empty body, so decoding ends once the last field is stored.
         this.flush((byte)-49);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ap.q(" + ')');
      }
   }

   /**
    * Calls resetStatusOnly on every entry of WidgetRegistry.nodeCache. The check must be negative;
    * an empty cache returns without testing it.
    */
   static void notifyListeners(byte check) {
      try {
         Iterator iterator = WidgetRegistry.nodeCache.iterator();

         while(iterator.hasNext()) {
            if(check >= 0) {
               throw new IllegalStateException();
            }

            // A cache entry that is not a BrowserLink raises ClassCastException, which is wrapped
            // like the integrity throw.
            BrowserLink link = (BrowserLink)iterator.next();
            link.resetStatusOnly(-1016035319);
         }

      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ap.u(" + ')');
      }
   }

   void onExit() {
   }

   RegionMap() {
      try {
         ;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ap.<init>(" + ')');
      }
   }

   /**
    * Converts a tile in the region/local square into a PackedCoord on the decoded plane, or
    * returns null when containsTile rejects it. The null path throws unless check exceeds
    * 1505528611.
    */
   @Override
   public PackedCoord toCoord(int tileX, int tileY, int check) {
      try {
         if(!this.containsTile(tileX, tileY, -658565537)) {
            if(check <= 1505528611) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            int worldX = tileX + (this.chunkX * 1228777408 - this.regionX * -827181248) + (this.subX * 572468264 - -1951318952 * this.localX);
            int worldY = 355731520 * this.chunkY - this.regionY * 386639808 + tileY + (-996381832 * this.subY - this.localY * 1437622312);
            return new PackedCoord(this.plane * -197733351, worldX, worldY);
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ap.u(" + ')');
      }
   }

   /**
    * Has no effect; decode, load and reload call it as their last step.
    */
   void flush(byte check) {
      try {
         ;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ap.i(" + ')');
      }
   }

   /**
    * Keeps the low 7 bits, giving 0 to 127; for example 300 gives 300 & 127 = 44.
    */
   public static int lowBits(long value) {
      try {
         return (int)(value >>> 0 & 0x7FL);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ap.l(" + ')');
      }
   }

   /** Share of wall time spent in garbage collection since the previous call, in percent. */
   protected static int getGcLoad(int check) {
      // Stays 0 whenever no collector bean can be found, on the first usable sample and when no
      // wall time has passed.
      try {
         int load = 0;
         // Looks up a bean again only when none is cached or the cached one has become invalid. A
         // cached but invalid bean with the wrong check throws here.
         if(null == GcMonitor.collectorBean || !GcMonitor.collectorBean.isValid()) {
            if(null != GcMonitor.collectorBean && check != -1520436203) {
               throw new IllegalStateException();
            }

            try {
               List beans = ManagementFactory.getGarbageCollectorMXBeans();
               Iterator iterator = beans.iterator();

               while(iterator.hasNext()) {
                  if(check != -1520436203) {
                     throw new IllegalStateException();
                  }

                  GarbageCollectorMXBean bean = (GarbageCollectorMXBean)iterator.next();
                  // The loop does not stop at the first valid bean, so the last valid collector in
                  // the list is the one kept. Each pick resets both stored timestamps to fixed
                  // seed values.
                  if(bean.isValid()) {
                     if(check != -1520436203) {
                        throw new IllegalStateException();
                     }

                     GcMonitor.collectorBean = bean;
                     GameApplet.lastGcSampleTime = -4407941918266778963L;
                     GameApplet.lastGcCollectionTime = 3096396062509401183L;
                  }
               }
            } catch (Throwable ignored) {
               // no usable collector bean; load stays 0
            }
         }

         if(null != GcMonitor.collectorBean) {
            if(check != -1520436203) {
               throw new IllegalStateException();
            }

            long now = PacketBuffer.nowMillis(604838575);
            long collectionTime = GcMonitor.collectorBean.getCollectionTime();
            // The load is computed only when the stored collection time does not read back as -1.
            if(-1L != GameApplet.lastGcCollectionTime * -3346366327004911519L) {
               if(check != -1520436203) {
                  throw new IllegalStateException();
               }

               long collected = collectionTime - GameApplet.lastGcCollectionTime * -3346366327004911519L;
               long elapsed = now - GameApplet.lastGcSampleTime * 1928704871308797659L;
               // Guards the division; two calls within the same millisecond skip the computation
               // and return 0.
               if(elapsed != 0L) {
                  if(check != -1520436203) {
                     throw new IllegalStateException();
                  }

                  // Collection milliseconds per elapsed wall milliseconds, scaled to percent; 50
                  // ms of collection over 1000 ms gives 5.
                  load = (int)(100L * collected / elapsed);
               }
            }

            // Stores the current readings through their multipliers so that the next call measures
            // only the interval since this one.
            GameApplet.lastGcCollectionTime = collectionTime * -3096396062509401183L;
            GameApplet.lastGcSampleTime = 4407941918266778963L * now;
         }

         return load;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ap.ae(" + ')');
      }
   }

   /** Reads the local player's position and the packed regions of all other players. */
   static final void initializePlayers(BitBuffer buffer, int check) {
      try {
         // Every readBits call must lie between markBitPosition and alignUp.
         buffer.markBitPosition(-1583313616);
         // A fresh object always replaces the local player's slot, and the same instance becomes
         // ComparatorByOrder.localPlayer.
         int localIndex = client.localPlayerIndex * -191538519;
         Npc[] players = client.players;
         Npc player = new Npc();
         players[localIndex] = player;
         ComparatorByOrder.localPlayer = player;
         player.listIndex = 1694327689 * localIndex;
         // The 30 bits hold level in the top 2 bits, x in bits 14 to 27 and y in the low 14 bits.
         // For example, (1 << 28) | (3200 << 14) | 3300 gives level 1, x 3200 and y 3300.
         int packed = buffer.readBits(30, 597450860);
         byte level = (byte)(packed >> 28);
         int x = packed >> 14 & 0x3fff;
         int y = packed & 0x3fff;
         // Makes x relative to Camera.baseX, then centers the fine position: local 10 and size 1
         // give (10 << 7) + (1 << 6) = 1344.
         player.queueSlots[0] = x - 701830261 * Camera.baseX;
         player.index = ((player.queueSlots[0] << 7) + (player.getSize((byte)-77) << 6)) * 1306298647;
         player.slotCounts[0] = y - 2118745709 * client.baseY;
         player.minLevel = ((player.slotCounts[0] << 7) + (player.getSize((byte)24) << 6)) * -1397255419;
         ScriptCommands.loginFlags = (player.plane = 819194505 * level) * -8197059;
         // Extra data is applied only when a buffer is stored for the local index.
         if(null != PlayerSync.playerBuffers[localIndex]) {
            if(check <= -1196614487) {
               throw new IllegalStateException();
            }

            player.applyData(PlayerSync.playerBuffers[localIndex], 833204307);
         }

         // Resets both counters, then makes the local player the first and only active entry.
         PlayerSync.activeCount = 0;
         PlayerSync.activeIndices[(PlayerSync.activeCount -= 511759671) * -1161097351 - 1] = localIndex;
         PlayerSync.playerFlags[localIndex] = 0;
         PlayerSync.inactiveCount = 0;

         // Visits slots 1 to 2047 and skips the local index, so slot 0 is never read.
         for(int index = 1; index < 2048; index++) {
            if(index == localIndex) {
               if(check <= -1196614487) {
                  throw new IllegalStateException();
               }
            } else {
               // The 18 bits hold plane in the top 2 bits, x in the middle 8 bits and y in the low
               // 8 bits. They are repacked into the 30-bit layout, so (2 << 16) | (50 << 8) | 51
               // becomes (2 << 28) + (50 << 14) + 51.
               int region = buffer.readBits(18, 1285448277);
               PlayerSync.playerPositions[index] = (region & 255) + (((region >> 8 & 255) << 14) + (region >> 16 << 28));
               PlayerSync.savedDelays[index] = 0;
               PlayerSync.pendingEffects[index] = -1;
               // Each non-local slot is appended to localIndices in ascending order as an inactive
               // player.
               PlayerSync.localIndices[(PlayerSync.inactiveCount += 8376651) * 92024931 - 1] = index;
               PlayerSync.playerFlags[index] = 0;
            }
         }

         // Ends the bit-read section opened by markBitPosition.
         buffer.alignUp(-535357999);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ap.z(" + ')');
      }
   }

   /**
    * Returns null when containsPosition rejects the tile; otherwise returns an x/y array built
    * from the tile and the stored offset fields.
    */
   public int[] toScreenCoords(int level, int tileX, int tileY) {
      if(!this.containsPosition(level, tileX, tileY, 1819446669)) {
         return null;
      } else {
         int[] result = new int[]{this.localX * -2018577632 - 572468264 * this.subX + (-827181248 * this.regionX - this.chunkX * 1228777408 + tileX), this.regionY * 386639808 - -752490027 * this.chunkY + tileY + (this.localY * 1249528020 - -996381832 * this.subY)};
         return result;
      }
   }

   public int[] mapToScreen(int level, int tileX, int tileY) {
      if(!this.containsPosition(level, tileX, tileY, 1789853733)) {
         return null;
      } else {
         // Same mapping as mapPosition, including the null result outside the chunk/sub square.
         int[] result = new int[]{this.localX * -1951318952 - 572468264 * this.subX + (-827181248 * this.regionX - this.chunkX * 1228777408 + tileX), this.regionY * 386639808 - 355731520 * this.chunkY + tileY + (this.localY * 1437622312 - -996381832 * this.subY)};
         return result;
      }
   }

   public int[] screenToMap(int level, int tileX, int tileY) {
      if(!this.containsPosition(level, tileX, tileY, 1859583111)) {
         return null;
      } else {
         // Same mapping as mapPosition.
         int[] result = new int[]{this.localX * -1951318952 - 572468264 * this.subX + (-827181248 * this.regionX - this.chunkX * 1228777408 + tileX), this.regionY * 386639808 - 355731520 * this.chunkY + tileY + (this.localY * 1437622312 - -996381832 * this.subY)};
         return result;
      }
   }

   /**
    * Chain of ternaries that returns false at the first bound the tile fails, and otherwise
    * returns the last comparison.
    */
   public boolean isInside(int tileX, int tileY) {
      return tileX < (this.regionX * 121293021 << 6) + (829826955 * this.localX << 3)?false:(tileX > 7 + ((this.localX * -1566519037 << 3) + (this.regionX * 1436404278 << 6))?false:(tileY < (this.regionY * 1482436255 << 6) + (this.localY * -2116274431 << 3)?false:tileY <= 7 + ((this.regionY * 332749164 << 6) + (1029052213 * this.localY << 3))));
   }

   /**
    * Same test as containsPosition without the integrity value, so it can never throw.
    */
   public boolean containsRegion(int level, int tileX, int tileY) {
      return level < -197733351 * this.plane || level >= -197733351 * this.plane + this.size * 1775114501?false:(tileX < (this.chunkX * 1227159199 << 6) + (608429445 * this.subX << 3)?false:(tileX > (this.chunkX * 1227159199 << 6) + (608429445 * this.subX << 3) + 7?false:(tileY < (this.chunkY * -61550559 << 6) + (this.subY * 412323183 << 3)?false:tileY <= (this.subY * 412323183 << 3) + (-61550559 * this.chunkY << 6) + 7)));
   }

   /**
    * Level-range and square test in the same ternary form as containsRegion, using its own set of
    * multipliers for each bound.
    */
   public boolean inRangeA(int level, int tileX, int tileY) {
      return level < -197733351 * this.plane || level >= 960646098 * this.plane + this.size * 1775114501?false:(tileX < (this.chunkX * 1227159199 << 6) + (608429445 * this.subX << 3)?false:(tileX > (this.chunkX * 962387668 << 6) + (this.subX * 199312352 << 3) + 7?false:(tileY < (this.chunkY * 2145495408 << 6) + (this.subY * -1330385967 << 3)?false:tileY <= (this.subY * 412323183 << 3) + (-61550559 * this.chunkY << 6) + 7)));
   }

   /**
    * Returns null when containsTile rejects the tile, which it can do because the fixed check
    * passed to it is the one containsTile expects.
    */
   public PackedCoord tileAt(int tileX, int tileY) {
      if(!this.containsTile(tileX, tileY, -658565537)) {
         return null;
      } else {
         // Same result as toCoord, without the integrity value.
         int worldX = tileX + (this.chunkX * 1228777408 - this.regionX * -827181248) + (this.subX * 572468264 - -1951318952 * this.localX);
         int worldY = 355731520 * this.chunkY - this.regionY * 386639808 + tileY + (-996381832 * this.subY - this.localY * 1437622312);
         return new PackedCoord(-197733351 * this.plane, worldX, worldY);
      }
   }

   /**
    * Same bounds as containsTile, combined with short-circuit && so that evaluation stops at the
    * first failed bound.
    */
   public boolean isWithin(int tileX, int tileY) {
      return tileX >= (this.regionX * 121293021 << 6) + (829826955 * this.localX << 3) && tileX <= 7 + ((this.localX * 829826955 << 3) + (this.regionX * 121293021 << 6)) && tileY >= (this.regionY * 1482436255 << 6) + (this.localY * -1430909947 << 3) && tileY <= 7 + ((this.regionY * 1482436255 << 6) + (-1430909947 * this.localY << 3));
   }

   /**
    * Tests the x range first and looks at y only when x passes; the result matches isWithin.
    */
   public boolean isWithinFlat(int tileX, int tileY) {
      return tileX >= (this.regionX * 121293021 << 6) + (829826955 * this.localX << 3) && tileX <= 7 + ((this.localX * 829826955 << 3) + (this.regionX * 121293021 << 6))?tileY >= (this.regionY * 1482436255 << 6) + (this.localY * -1430909947 << 3) && tileY <= 7 + ((this.regionY * 1482436255 << 6) + (-1430909947 * this.localY << 3)):false;
   }

   /**
    * Rejects on level in the same way as containsRegion, then tests all four tile bounds with one
    * && chain.
    */
   public boolean inRangeB(int level, int tileX, int tileY) {
      return level < -197733351 * this.plane || level >= -197733351 * this.plane + this.size * 1775114501?false:tileX >= (this.chunkX * 1227159199 << 6) + (608429445 * this.subX << 3) && tileX <= (this.chunkX * 1227159199 << 6) + (this.subX * 608429445 << 3) + 7 && tileY >= (this.chunkY * -61550559 << 6) + (this.subY * 412323183 << 3) && tileY <= (this.subY * 412323183 << 3) + (-61550559 * this.chunkY << 6) + 7;
   }

   /**
    * Advances MouseInputHandler.tickCounter by its encoded step and returns the decoded new value
    * minus one; the check has no effect.
    */
   public static int nextId(int check) {
      try {
         return (MouseInputHandler.tickCounter += 947310683) * 1210703827 - 1;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ap.w(" + ')');
      }
   }

   /**
    * Returns null when containsTile rejects the tile; otherwise builds a PackedCoord from the
    * tile, the stored offsets and plane, each through its own multiplier.
    */
   public PackedCoord pickTile(int tileX, int tileY) {
      if(!this.containsTile(tileX, tileY, -658565537)) {
         return null;
      } else {
         int worldX = tileX + (this.chunkX * 1228777408 - this.regionX * -1611296955) + (this.subX * 572468264 - -1951318952 * this.localX);
         int worldY = 355731520 * this.chunkY - this.regionY * 1390969493 + tileY + (-36079824 * this.subY - this.localY * 1437622312);
         return new PackedCoord(-88984042 * this.plane, worldX, worldY);
      }
   }

   /**
    * Reads the same ten fields in the same order as decode, without the exception wrapping.
    */
   public void load(PacketBuffer wrapped) {
      this.plane = wrapped.readUnsignedByte(673452783) * -298235863;
      this.size = wrapped.readUnsignedByte(555363977) * -1512846387;
      this.chunkX = wrapped.readUnsignedShort(1084016458) * 992781663;
      this.subX = wrapped.readUnsignedByte(1134531653) * -1562490035;
      this.chunkY = wrapped.readUnsignedShort(1084016458) * -970017823;
      this.subY = wrapped.readUnsignedByte(812611972) * -147164785;
      this.regionX = wrapped.readUnsignedShort(1084016458) * -1319219339;
      this.localX = wrapped.readUnsignedByte(-216916451) * 677169187;
      this.regionY = wrapped.readUnsignedShort(1084016458) * -512791201;
      this.localY = wrapped.readUnsignedByte(-1037726162) * -584785715;
      this.flush((byte)12);
   }

   /**
    * Identical read sequence to load; a stream laid out for decode can be read by either one.
    */
   public void reload(PacketBuffer wrapped) {
      this.plane = wrapped.readUnsignedByte(1370818856) * -298235863;
      this.size = wrapped.readUnsignedByte(-1872491125) * -1512846387;
      this.chunkX = wrapped.readUnsignedShort(1084016458) * 992781663;
      this.subX = wrapped.readUnsignedByte(-1361598356) * -1562490035;
      this.chunkY = wrapped.readUnsignedShort(1084016458) * -970017823;
      this.subY = wrapped.readUnsignedByte(-1775665069) * -147164785;
      this.regionX = wrapped.readUnsignedShort(1084016458) * -1319219339;
      this.localX = wrapped.readUnsignedByte(669838988) * 677169187;
      this.regionY = wrapped.readUnsignedShort(1084016458) * -512791201;
      this.localY = wrapped.readUnsignedByte(-390706273) * -584785715;
      this.flush((byte)78);
   }

   /**
    * chunkX/subX, chunkY/subY, plane and size place the leveled square used by containsPosition;
    * regionX/localX and regionY/localY place the flat square used by containsTile.
    */
   int chunkY;
   int regionX;
   int localX;
   int localY;
   int subY;
   int regionY;
   int size;
   int plane;
   int chunkX;
   int subX;
   static int[][][] collisionFlags;
   static Archive2 loader;
   static final int MAX_SIZE = 2160;
}
