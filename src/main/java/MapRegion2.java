/*
 * Describes a map area as two matching rectangles, a base side and an origin side, and moves
 * points between them. decode, readFieldsFromBuffer or readFieldsAlt fill the fields from a
 * PacketBuffer. The contains methods then test a point against one rectangle. The mapping methods
 * (mapPosition, toCoord, locationAt and their variants) first run such a test, then shift the
 * point, and return null or throw on a miss. Each field is stored multiplied by a constant and
 * multiplied again wherever it is used. The class also holds static helpers unrelated to the area:
 * a cached object-definition loader, a per-tick keep-alive sender and a handler for script opcodes
 * 5000 to 5022.
 */
import java.io.IOException;

public class MapRegion2 implements Region2 {

   /**
    * regionId and regionMaxY bound the plane. containsPosition and its variants accept a plane
    * from the scaled regionId up to, but not including, the scaled regionId plus the scaled
    * regionMaxY. toCoord reports the scaled regionId as the plane of every result.
    */
   int regionId;
   int regionMaxY;
   /**
    * Base-side rectangle, tested by containsPosition. baseX and shiftY are read as unsigned shorts
    * and count in blocks of 64. shiftX and limitX bound x, and offsetX and limitY bound y; these
    * are unsigned bytes that count in steps of 8 inside that block, and the +7 makes the end step
    * cover all 8 of its units.
    */
   int baseX;
   int shiftX;
   int limitX;
   int shiftY;
   int offsetX;
   int limitY;
   /**
    * Origin-side rectangle, tested by containsTile and inBounds. originX and originY are unsigned
    * shorts in blocks of 64. minX and maxX bound x, and offsetY and maxY bound y, in steps of 8
    * inside that block.
    */
   int originX;
   int minX;
   int maxX;
   int originY;
   int offsetY;
   int maxY;
   static final int MAX_FLAG = 0;
   static int sharedValue;
   /** Member list of the chat channel the local player is in (null when in none). */
   static FriendList activeList;
   /** Reset to 0 when the title screen is set up. */
   static int refCount;


   /**
    * Returns whether x and y lie in the origin-side rectangle, both ends inclusive. If the scaled
    * originX is 50, minX 2 and maxX 3, x must lie from 50*64 + 2*8 = 3216 through 3200 + 3*8 + 7 =
    * 3231. y is checked the same way from originY, offsetY and maxY. Unlike containsTile it takes
    * no guard and never throws.
    */
   public boolean inBounds(int x, int y) {
      int regionX = this.originX * 1912646943 << 6;
      int startX = -495225415 * this.minX << 3;
      int endX = this.maxX * 2005192815 << 3;
      int regionY = this.originY * -1042718987 << 6;
      int startY = this.offsetY * -1910350211 << 3;
      int endY = -57751229 * this.maxY << 3;
      return x >= regionX + startX && x <= regionX + endX + 7 && y >= regionY + startY && y <= regionY + endY + 7;
   }

   /**
    * Widens the given region so it reaches the origin block. A minX or minY that lies past the
    * origin is lowered to it, and a maxX or maxY that falls short is raised to it; each is
    * compared and written in scaled form. When guard is 3 or more, any needed change throws
    * instead, except the maxX one.
    */
   @Override
   public void applyTo(Region region, byte guard) {
      try {
         if(region.minX * -1049310257 > this.originX * 1912646943) {
            if(guard >= 3) {
               throw new IllegalStateException();
            }

            region.minX = 1912982961 * this.originX;
         }

         // With guard 3 or more this branch returns rather than throwing, so minY and maxY are
         // then left unchecked and unchanged.
         if(region.maxX * 1487084263 < 1912646943 * this.originX) {
            if(guard >= 3) {
               return;
            }

            region.maxX = this.originX * 1728122121;
         }

         if(region.minY * -1973252047 > this.originY * -1042718987) {
            if(guard >= 3) {
               throw new IllegalStateException();
            }

            region.minY = 1225780741 * this.originY;
         }

         if(-1303313193 * region.maxY < this.originY * -1042718987) {
            if(guard >= 3) {
               throw new IllegalStateException();
            }

            region.maxY = 1990636819 * this.originY;
         }

      } catch (RuntimeException exception) {
         // Every runtime failure, including the guard's own IllegalStateException, leaves through
         // SoundMixer.wrapError tagged with this method's label.
         throw SoundMixer.wrapError(exception, "g.z(" + ')');
      }
   }

   /**
    * True only when the plane is in range and x and y lie inside the base-side rectangle, each end
    * inclusive and the end extended by 7 to cover its last step. With guard 1766978645 or less,
    * the first passing check throws instead. mapPosition and the offset methods pass larger
    * values, so in their calls this method only tests.
    */
   @Override
   public boolean containsPosition(int plane, int x, int y, int guard) {
      try {
         if(plane >= this.regionId * 1521413561) {
            if(guard <= 1766978645) {
               throw new IllegalStateException();
            }

            // The upper plane bound is exclusive: with a scaled regionId of 1 and regionMaxY of 2,
            // planes 1 and 2 pass and plane 3 does not.
            if(plane < 1962269323 * this.regionMaxY + 1521413561 * this.regionId) {
               if(x >= (this.shiftX * -476751 << 3) + (this.baseX * -1724489905 << 6)) {
                  if(guard <= 1766978645) {
                     throw new IllegalStateException();
                  }

                  if(x <= 7 + ((this.limitX * -892770797 << 3) + (this.baseX * -1724489905 << 6))) {
                     if(guard <= 1766978645) {
                        throw new IllegalStateException();
                     }

                     if(y >= (-129967555 * this.offsetX << 3) + (this.shiftY * -691106019 << 6) && y <= 7 + ((1390874549 * this.limitY << 3) + (-691106019 * this.shiftY << 6))) {
                        if(guard <= 1766978645) {
                           throw new IllegalStateException();
                        }

                        return true;
                     }
                  }
               }

               // The plane is in range but x or y lies outside the rectangle.
               return false;
            }

            if(guard <= 1766978645) {
               throw new IllegalStateException();
            }
         }

         // Reached for a plane below the scaled regionId, or for one at or above the upper bound
         // when guard is large.
         return false;
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "g.w(" + ')');
      }
   }

   /**
    * Same origin-side test as inBounds, but guard must be exactly -658565537. Any other value
    * throws as soon as x passes its lower bound, so a point left of the rectangle still returns
    * false. Every caller in this class passes that value.
    */
   @Override
   public boolean containsTile(int x, int y, int guard) {
      try {
         int regionX = this.originX * 1912646943 << 6;
         int startX = -495225415 * this.minX << 3;
         int endX = this.maxX * 2005192815 << 3;
         int regionY = this.originY * -1042718987 << 6;
         int startY = this.offsetY * -1910350211 << 3;
         int endY = -57751229 * this.maxY << 3;
         if(x >= regionX + startX) {
            if(guard != -658565537) {
               throw new IllegalStateException();
            }

            if(x <= regionX + endX + 7) {
               if(guard != -658565537) {
                  throw new IllegalStateException();
               }

               if(y >= regionY + startY) {
                  if(guard != -658565537) {
                     throw new IllegalStateException();
                  }

                  if(y <= regionY + endY + 7) {
                     if(guard != -658565537) {
                        throw new IllegalStateException();
                     }

                     return true;
                  }
               }
            }
         }

         return false;
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "g.s(" + ')');
      }
   }

   /**
    * Tests the point against the base-side rectangle with a guard too large to throw, then maps
    * it. On a miss, guard 6 or less throws through SoundMixer.wrapError and a larger guard returns
    * null. On a hit it returns a new two-element array, x first, then y.
    */
   @Override
   public int[] mapPosition(int plane, int x, int y, byte guard) {
      try {
         if(!this.containsPosition(plane, x, y, 2051921401)) {
            if(guard <= 6) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            // Moves a base-side point to the origin side. It adds the origin-side terms and
            // subtracts the base-side terms. toCoord and locationAt apply the same terms
            // with opposite signs, so each undoes this one. If the origin terms sum to 3216 and
            // the base terms to 1024, x 1028 becomes 3220.
            int[] offsets = new int[]{this.minX * 333163976 - this.shiftX * -3814008 + (this.originX * -2144647232 - this.baseX * 1301795776 + x), 1985461568 * this.originY - -1281112256 * this.shiftY + y + (this.offsetY * 1897067496 - -1039740440 * this.offsetX)};
            return offsets;
         }
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "g.l(" + ')');
      }
   }

   /**
    * Maps an origin-side point back. On a miss, guard 1505528611 or less throws and a larger guard
    * returns null. On a hit the result carries the scaled regionId as its plane, because this
    * method takes no plane argument.
    */
   @Override
   public PackedCoord toCoord(int x, int y, int guard) {
      try {
         if(!this.containsTile(x, y, -658565537)) {
            if(guard <= 1505528611) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            // Does the reverse of mapPosition: with the sums above, x 3220 becomes 1028.
            int localX = this.shiftX * -3814008 - this.minX * 333163976 + (x + (1301795776 * this.baseX - -2144647232 * this.originX));
            int localY = y + (-1281112256 * this.shiftY - 1985461568 * this.originY) + (this.offsetX * -1039740440 - this.offsetY * 1897067496);
            return new PackedCoord(this.regionId * 1521413561, localX, localY);
         }
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "g.u(" + ')');
      }
   }

   /**
    * Fills every field from the buffer in a fixed order: ten unsigned bytes and four unsigned
    * shorts (baseX, shiftY, originX, originY), each multiplied by a constant before it is stored.
    * It then calls afterRead. The guard is not used. If a read fails part way, the fields read
    * before the failure already hold their new values.
    */
   @Override
   public void decode(PacketBuffer buffer, byte guard) {
      try {
         // regionId and regionMaxY come first, then the base side, then the origin side;
         // readFieldsFromBuffer and readFieldsAlt keep this order.
         this.regionId = buffer.readUnsignedByte(-1653807657) * 723323017;
         this.regionMaxY = buffer.readUnsignedByte(504628162) * 32521507;
         this.baseX = buffer.readUnsignedShort(1084016458) * 457136047;
         this.shiftX = buffer.readUnsignedByte(-1924882505) * -683544751;
         this.limitX = buffer.readUnsignedByte(-1016683995) * -1809034213;
         this.shiftY = buffer.readUnsignedShort(1084016458) * -554390731;
         this.offsetX = buffer.readUnsignedByte(342493041) * -192082667;
         this.limitY = buffer.readUnsignedByte(-1838946402) * -1121147235;
         this.originX = buffer.readUnsignedShort(1084016458) * 1079938783;
         this.minX = buffer.readUnsignedByte(1585822569) * 576585865;
         this.maxX = buffer.readUnsignedByte(-198674617) * -689009009;
         this.originY = buffer.readUnsignedShort(1084016458) * 292805981;
         this.offsetY = buffer.readUnsignedByte(1140779841) * 30968533;
         this.maxY = buffer.readUnsignedByte(-997377717) * -622589077;
         this.afterRead((byte)87);
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "g.q(" + ')');
      }
   }

   /**
    * Hook run last by every read method; its body is empty, so it changes nothing.
    */
   void afterRead(byte guard) {
      try {
         ;
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "g.i(" + ')');
      }
   }

   /**
    * Four compare-and-assign steps on the region's bounds against originX and originY, as in
    * applyTo but with no guard and no error wrapping, so it never throws on its own.
    */
   public void clampBoundsUnchecked(Region region) {
      if(region.minX * 1879856136 > this.originX * 1570165576) {
         region.minX = 1912982961 * this.originX;
      }

      if(region.maxX * -138358100 < 1912646943 * this.originX) {
         region.maxX = this.originX * 1728122121;
      }

      if(region.minY * 1030910585 > this.originY * -1042718987) {
         region.minY = 1225780741 * this.originY;
      }

      if(-1303313193 * region.maxY < this.originY * 611352642) {
         region.maxY = 1448801357 * this.originY;
      }

   }

   /**
    * Returns the definition for id from ObjectDefinition3.instanceCache and builds and caches one
    * on a miss. A new definition is decoded only when the archive returns data for 32 and id. With
    * no data the blank definition is cached as well, so later calls for that id return it without
    * asking the archive again. Guard 8 with data present throws through SoundMixer.wrapError
    * before decoding.
    */
   public static ObjectDefinition3 loadDefinition(int id, byte guard) {
      try {
         ObjectDefinition3 definition = (ObjectDefinition3)ObjectDefinition3.instanceCache.get(id);
         if(definition != null) {
            return definition;
         } else {
            byte[] data = ObjectDefinition3.archive.getFile(32, id, 1619301329);
            definition = new ObjectDefinition3();
            if(null != data) {
               if (guard == 8) {
                  throw new IllegalStateException();
               }
               definition.readChecked(new PacketBuffer(data), (byte)-40);
            }

            ObjectDefinition3.instanceCache.put(definition, id);
            return definition;
         }
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "g.w(" + ')');
      }
   }

   public PackedCoord locationAt(int x, int y) {
      // Behaves like toCoord without the caller's guard: a miss always returns null.
      if(!this.containsTile(x, y, -658565537)) {
         return null;
      } else {
         int localX = this.shiftX * -3814008 - this.minX * 333163976 + (x + (1301795776 * this.baseX - -2144647232 * this.originX));
         int localY = y + (-1281112256 * this.shiftY - 1985461568 * this.originY) + (this.offsetX * -1039740440 - this.offsetY * 1897067496);
         return new PackedCoord(this.regionId * 1521413561, localX, localY);
      }
   }

   /**
    * Returns null when containsPosition fails. Otherwise it returns a new x, y array built from
    * the point and the field terms, as mapPosition does, but with no throwing path.
    */
   public int[] offsetsAt(int plane, int x, int y) {
      if(!this.containsPosition(plane, x, y, 1982692151)) {
         return null;
      } else {
         int[] offsets = new int[]{this.minX * -679960228 - this.shiftX * -3814008 + (this.originX * -2144647232 - this.baseX * 1301795776 + x), 1698792007 * this.originY - -1281112256 * this.shiftY + y + (this.offsetY * 1897067496 - 1629110637 * this.offsetX)};
         return offsets;
      }
   }

   /**
    * Empty; calling it has no effect.
    */
   void reset() {
   }

   /**
    * Origin-side point test with no guard, both ends inclusive. Any point outside returns false
    * rather than throwing.
    */
   public boolean containsPoint(int x, int y) {
      return x >= (this.originX * 1912646943 << 6) + (-495225415 * this.minX << 3) && x <= 7 + ((this.originX * 1912646943 << 6) + (this.maxX * -1256986895 << 3)) && y >= (this.originY * 2125810277 << 6) + (this.offsetY * -2085988342 << 3) && y <= 7 + ((415772443 * this.maxY << 3) + (58126154 * this.originY << 6));
   }

   /**
    * Same bounds and arithmetic as inBounds, step for step.
    */
   public boolean containsPointStrict(int x, int y) {
      int regionX = this.originX * 1912646943 << 6;
      int startX = -495225415 * this.minX << 3;
      int endX = this.maxX * 2005192815 << 3;
      int regionY = this.originY * -1042718987 << 6;
      int startY = this.offsetY * -1910350211 << 3;
      int endY = -57751229 * this.maxY << 3;
      return x >= regionX + startX && x <= regionX + endX + 7 && y >= regionY + startY && y <= regionY + endY + 7;
   }

   /**
    * Returns null on a base-side miss and otherwise a new x, y array. Unlike mapPosition it has no
    * guard and cannot throw on a miss.
    */
   public int[] computeOffsetsAlt(int plane, int x, int y) {
      return !this.containsPosition(plane, x, y, 1795065826) ? null : new int[]{this.minX * 333163976 - this.shiftX * 1399994082 + (this.originX * -2144647232 - this.baseX * 1301795776 + x), 1985461568 * this.originY - -1281112256 * this.shiftY + y + (this.offsetY * 1897067496 - -1039740440 * this.offsetX)};
   }

   /**
    * As with locationAt, a miss returns null and a hit returns a new PackedCoord. Here the baseX,
    * originX and regionId terms use their own constants.
    */
   public PackedCoord locationAtAlt(int x, int y) {
      if(!this.containsTile(x, y, -658565537)) {
         return null;
      } else {
         int localX = this.shiftX * -3814008 - this.minX * 333163976 + (x + (518975666 * this.baseX - 1023862953 * this.originX));
         int localY = y + (-1281112256 * this.shiftY - 1985461568 * this.originY) + (this.offsetX * -1039740440 - this.offsetY * 1897067496);
         return new PackedCoord(this.regionId * 1359468740, localX, localY);
      }
   }

   public int[] offsetsAtAlt(int plane, int x, int y) {
      if(!this.containsPosition(plane, x, y, 2027766657)) {
         return null;
      } else {
         // Uses the same terms as mapPosition, so toCoord undoes it, but it returns null
         // instead of throwing on a miss.
         int[] offsets = new int[]{this.minX * 333163976 - this.shiftX * -3814008 + (this.originX * -2144647232 - this.baseX * 1301795776 + x), 1985461568 * this.originY - -1281112256 * this.shiftY + y + (this.offsetY * 1897067496 - -1039740440 * this.offsetX)};
         return offsets;
      }
   }

   /**
    * All fields start at 0 until a read method fills them. Until then containsTile accepts only x
    * and y from 0 through 7, and the plane range of containsPosition is empty, because no plane is
    * both at least 0 and below 0.
    */
   MapRegion2() {
      try {
         ;
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "g.<init>(" + ')');
      }
   }

   public void readFieldsFromBuffer(PacketBuffer buffer) {
      // Reads in the same order as decode, so the layout of the data is shared by every read
      // method.
      this.regionId = buffer.readUnsignedByte(-1340646055) * 931066841;
      this.regionMaxY = buffer.readUnsignedByte(-1454370034) * -576311944;
      this.baseX = buffer.readUnsignedShort(1084016458) * 457136047;
      this.shiftX = buffer.readUnsignedByte(-576951922) * -683544751;
      this.limitX = buffer.readUnsignedByte(-1539332300) * -1958840017;
      this.shiftY = buffer.readUnsignedShort(1084016458) * -554390731;
      this.offsetX = buffer.readUnsignedByte(204857410) * -192082667;
      this.limitY = buffer.readUnsignedByte(1493359616) * 1482581643;
      this.originX = buffer.readUnsignedShort(1084016458) * -1971669049;
      this.minX = buffer.readUnsignedByte(-1903452057) * 576585865;
      this.maxX = buffer.readUnsignedByte(-855962307) * -689009009;
      this.originY = buffer.readUnsignedShort(1084016458) * -1690364746;
      this.offsetY = buffer.readUnsignedByte(-899805466) * -1571052272;
      this.maxY = buffer.readUnsignedByte(594439418) * -1820748577;
      this.afterRead((byte)117);
   }

   public void readFieldsAlt(PacketBuffer buffer) {
      // Uses the same read order and constants as decode, with no guard and no wrapping.
      this.regionId = buffer.readUnsignedByte(35152637) * 723323017;
      this.regionMaxY = buffer.readUnsignedByte(-98015402) * 32521507;
      this.baseX = buffer.readUnsignedShort(1084016458) * 457136047;
      this.shiftX = buffer.readUnsignedByte(851510484) * -683544751;
      this.limitX = buffer.readUnsignedByte(-596577216) * -1809034213;
      this.shiftY = buffer.readUnsignedShort(1084016458) * -554390731;
      this.offsetX = buffer.readUnsignedByte(852799985) * -192082667;
      this.limitY = buffer.readUnsignedByte(-248379697) * -1121147235;
      this.originX = buffer.readUnsignedShort(1084016458) * 1079938783;
      this.minX = buffer.readUnsignedByte(-66272671) * 576585865;
      this.maxX = buffer.readUnsignedByte(-235991350) * -689009009;
      this.originY = buffer.readUnsignedShort(1084016458) * 292805981;
      this.offsetY = buffer.readUnsignedByte(-2012217653) * 30968533;
      this.maxY = buffer.readUnsignedByte(-244403837) * -622589077;
      this.afterRead((byte)25);
   }

   /**
    * Base-side test like containsPosition but with no guard. It returns false for a plane outside
    * the range or a point outside the rectangle.
    */
   public boolean containsPointAlt(int plane, int x, int y) {
      if(plane >= this.regionId * 1521413561 && plane < 1962269323 * this.regionMaxY + 1521413561 * this.regionId) {
         return x >= (this.shiftX * -476751 << 3) + (this.baseX * -1724489905 << 6) && x <= 7 + ((this.limitX * -892770797 << 3) + (this.baseX * -1724489905 << 6)) && (y >= (-129967555 * this.offsetX << 3) + (this.shiftY * -691106019 << 6) && y <= 7 + ((1390874549 * this.limitY << 3) + (-691106019 * this.shiftY << 6)));
      } else {
         return false;
      }
   }

   /**
    * Empty; calling it has no effect.
    */
   void noop() {
   }

   /**
    * Same plane-then-rectangle shape as containsPointAlt, with its own constants for most terms;
    * it never throws.
    */
   public boolean inAreaAlt(int plane, int x, int y) {
      if(plane >= this.regionId * 1521413561 && plane < -1768018987 * this.regionMaxY + 1521413561 * this.regionId) {
         return x >= (this.shiftX * -342617905 << 3) + (this.baseX * 2137306235 << 6) && (x <= 7 + ((this.limitX * -892770797 << 3) + (this.baseX * -1724489905 << 6)) && y >= (-588063913 * this.offsetX << 3) + (this.shiftY * -1996538524 << 6) && y <= 7 + ((-563368346 * this.limitY << 3) + (-588993052 * this.shiftY << 6)));
      } else {
         return false;
      }
   }

   /**
    * Runs once per tick. It advances FrameTimer and a flush counter, and sends a keep-alive only
    * when the scaled counter has reached 50 or force is true. Sending enqueues a keepAlive packet
    * and flushes. An IOException from the flush sets client.connectionLost, which skips the send
    * on later ticks while it stays set. Guard must be 16, or the checks below throw.
    */
   static final void processTick(boolean force, byte guard) {
      try {
         FrameTimer.tick(2127669212);
         client.connection.flushPending += 2118632949;
         // Below the threshold, guard must be 16. Without force the tick ends here and the counter
         // keeps growing.
         if(client.connection.flushPending * -856359331 < 50) {
            if (guard != 16)
               throw new IllegalStateException();

            if(!force) {
               if (guard != 16)
                  return;
               else
                  return;
            }
         }

         // The counter is reset even when the send below is skipped because the connection is lost
         // or has no output.
         client.connection.flushPending = 0;
         if(!client.connectionLost && client.connection.getOutput(-1017581564) != null) {
            if (guard != 16)
               throw new IllegalStateException();

            PooledBuffer packet = PaletteUtil.createEntry(StateCode.keepAlive, client.connection.mixer, -1084426622);
            client.connection.enqueue(packet, (byte)1);

            // A failed flush is not rethrown; it only marks the connection as lost.
            try {
               client.connection.flushPending((byte)123);
            } catch (IOException exception) {
               client.connectionLost = true;
            }
         }
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "g.gn(" + ')');
      }
   }

   public boolean inRegionWide(int plane, int x, int y) {
      if(plane >= this.regionId * -1050136367 && plane < 1962269323 * this.regionMaxY + 1521413561 * this.regionId) {
         return x >= (this.shiftX * -329647966 << 3) + (this.baseX * 245942788 << 6) && x <= 7 + ((this.limitX * -892770797 << 3) + (this.baseX * -1411020637 << 6)) && y >= (-129967555 * this.offsetX << 3) + (this.shiftY * -691106019 << 6) && y <= 7 + ((1634593457 * this.limitY << 3) + (-791043770 * this.shiftY << 6));
      } else {
         return false;
      }
   }

   /**
    * Handles script opcodes 5000 through 5022. Arguments are popped from, and results pushed onto,
    * the ScriptStack int and string stacks. It returns 1 when the opcode was handled and 2 for any
    * other opcode. Most branches throw through SoundMixer.wrapError when guard is -1157123655 or
    * more; 5005 and 5016 never check it.
    */
   static int runScript(int opcode, ScriptContext context, boolean flag, int guard) {
      try {
         String text;
         if(opcode == 5000) {
            if (guard >= -1157123655) {
               throw new IllegalStateException();
            }
            // 5000 pushes the current public chat mode.
            ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -352691883 * client.publicChatMode;
            return 1;
         } else if(opcode == 5001) {
            if (guard >= -1157123655) {
               throw new IllegalStateException();
            }
            // 5001 pops three ints (public, private and trade modes), stores them and sends them
            // as a chatModes packet of three bytes. When BitBuffer.findKind returns null for the
            // private mode, TypeCode.STANDARD is used, so the packet and opcode 5005 see a set
            // mode after this.
            ScriptStack.intStackSize -= -2035206713;
            client.publicChatMode = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435] * 1132649469;
            ColorMath.privateChatMode = BitBuffer.findKind(ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 1], (short)255);
            if(null == ColorMath.privateChatMode) {
               ColorMath.privateChatMode = TypeCode.STANDARD;
            }

            client.tradeChatMode = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435 + 2] * 593044647;
            PooledBuffer packet = PaletteUtil.createEntry(StateCode.chatModes, client.connection.mixer, 1812516180);
            packet.buffer.writeByte(client.publicChatMode * -352691883, 1095745967);
            packet.buffer.writeByte(ColorMath.privateChatMode.value * -310202133, 1629173881);
            packet.buffer.writeByte(220873495 * client.tradeChatMode, 1805105817);
            client.connection.enqueue(packet, (byte)1);
            return 1;
         } else if(opcode == 5002) {
            if (guard >= -1157123655) {
               throw new IllegalStateException();
            }
            // 5002 pops one string and two ints and sends a report packet. The packet holds a
            // leading byte equal to Level.labelLength of the text plus 2, then the text, then
            // first minus 1 and second as single bytes. If first is 1, the byte sent for it is 0.
            text = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
            ScriptStack.intStackSize -= 74851290;
            int first = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
            int second = ScriptStack.intStack[1 + -1961233435 * ScriptStack.intStackSize];
            PooledBuffer packet = PaletteUtil.createEntry(StateCode.report, client.connection.mixer, 2099858081);
            packet.buffer.writeByte(Level.labelLength(text, (short)256) + 2, 397423292);
            packet.buffer.writeString(text, 1653501348);
            packet.buffer.writeByte(first - 1, 757473011);
            packet.buffer.writeByte(second, 1261276177);
            client.connection.enqueue(packet, (byte)1);
            return 1;
         } else if(opcode == 5003) {
            if (guard >= -1157123655) {
               throw new IllegalStateException();
            }
            // 5003 pops a list id and an entry index and looks the entry up in the list stored
            // under that id in WidgetRegistry.entriesByKey.
            ScriptStack.intStackSize -= 74851290;
            int listId = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
            int entryIndex = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435];
            BrowserLink link = ((RecentList)WidgetRegistry.entriesByKey.get(listId)).getChecked(entryIndex, (byte)78);
            // Found or not, six values are pushed in the same order: two ints, three strings, one
            // int. The script can therefore always pop the same shape. Null strings become "". The
            // last int is 1 when the status is visible, else 2 when the phase is loaded, else 0.
            if(link != null) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = link.hash * -216410853;
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = link.timestamp * 279680387;
               ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = null != link.label?link.label:"";
               ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = link.linkUrl != null?link.linkUrl:"";
               ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = link.source != null?link.source:"";
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = link.isStatusVisible(1033770680)?1:(link.isPhaseLoaded(1678594295)?2:0);
            } else {
               // Missing entry: -1 in place of the hash, 0 for the timestamp, three empty strings
               // and status 0.
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
               ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
               ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
               ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
            }

            return 1;
         } else if(5004 == opcode) {
            if (guard >= -1157123655) {
               throw new IllegalStateException();
            }
            // 5004 pops a node id and looks it up in WidgetRegistry.nodeCache. It pushes the same
            // six values as 5003, but the link's sequence takes the place of its hash.
            BrowserLink link = (BrowserLink)WidgetRegistry.nodeCache.findNode(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]);
            if(link != null) {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 1058139231 * link.sequence;
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 279680387 * link.timestamp;
               ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = null != link.label?link.label:"";
               ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = null != link.linkUrl?link.linkUrl:"";
               ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = null != link.source?link.source:"";
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = link.isStatusVisible(136628574)?1:(link.isPhaseLoaded(1678594295)?2:0);
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
               ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
               ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
               ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
            }

            return 1;
         } else if(5005 == opcode) {
            // 5005 pushes the private chat mode's value, or -1 when no mode has been set.
            if(null == ColorMath.privateChatMode) {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -310202133 * ColorMath.privateChatMode.value;
            }

            return 1;
         } else if(5008 == opcode) {
            if (guard >= -1157123655) {
               throw new IllegalStateException();
            }
            // 5008 pops a message and a chat type. It strips at most one colour prefix and then at
            // most one effect prefix, and sends the rest with both codes.
            text = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
            int chatType = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
            // Prefixes are matched on a lowercase copy but cut from the original text, so the
            // message keeps its case. They are tried in order and the first match wins.
            String lowerText = text.toLowerCase();
            int color = 0;
            // Strip a leading colour prefix, also in the alternate language when one is set
            if(lowerText.startsWith(FontStyle.colorPrefix0)) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               color = 0;
               text = text.substring(FontStyle.colorPrefix0.length());
            } else if(lowerText.startsWith(FontStyle.colorPrefix1)) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               color = 1;
               text = text.substring(FontStyle.colorPrefix1.length());
            } else if(lowerText.startsWith(FontStyle.colorPrefix2)) {
               color = 2;
               text = text.substring(FontStyle.colorPrefix2.length());
            } else if(lowerText.startsWith(FontStyle.colorPrefix3)) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               color = 3;
               text = text.substring(FontStyle.colorPrefix3.length());
            } else if(lowerText.startsWith(FontStyle.colorPrefix4)) {
               color = 4;
               text = text.substring(FontStyle.colorPrefix4.length());
            } else if(lowerText.startsWith(FontStyle.colorPrefix5)) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               color = 5;
               text = text.substring(FontStyle.colorPrefix5.length());
            } else if(lowerText.startsWith(FontStyle.colorPrefix6)) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               color = 6;
               text = text.substring(FontStyle.colorPrefix6.length());
            } else if(lowerText.startsWith(FontStyle.colorPrefix7)) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               color = 7;
               text = text.substring(FontStyle.colorPrefix7.length());
            } else if(lowerText.startsWith(FontStyle.colorPrefix8)) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               color = 8;
               text = text.substring(FontStyle.colorPrefix8.length());
            } else if(lowerText.startsWith(FontStyle.colorPrefix9)) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               color = 9;
               text = text.substring(FontStyle.colorPrefix9.length());
            } else if(lowerText.startsWith(FontStyle.colorPrefix10)) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               color = 10;
               text = text.substring(FontStyle.colorPrefix10.length());
            } else if(lowerText.startsWith(FontStyle.colorPrefix11)) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               color = 11;
               text = text.substring(FontStyle.colorPrefix11.length());
            } else if(client.language * -2057800147 != 0) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               if(lowerText.startsWith(FontStyle.colorPrefixAlt0)) {
                  color = 0;
                  text = text.substring(FontStyle.colorPrefixAlt0.length());
               } else if(lowerText.startsWith(FontStyle.colorPrefixAlt1)) {
                  if (guard >= -1157123655) {
                     throw new IllegalStateException();
                  }
                  color = 1;
                  text = text.substring(FontStyle.colorPrefixAlt1.length());
               } else if(lowerText.startsWith(FontStyle.colorPrefixAlt2)) {
                  if (guard >= -1157123655) {
                     throw new IllegalStateException();
                  }
                  color = 2;
                  text = text.substring(FontStyle.colorPrefixAlt2.length());
               } else if(lowerText.startsWith(FontStyle.colorPrefixAlt3)) {
                  color = 3;
                  text = text.substring(FontStyle.colorPrefixAlt3.length());
               } else if(lowerText.startsWith(FontStyle.colorPrefixAlt4)) {
                  if (guard >= -1157123655) {
                     throw new IllegalStateException();
                  }
                  color = 4;
                  text = text.substring(FontStyle.colorPrefixAlt4.length());
               } else if(lowerText.startsWith(FontStyle.colorPrefixAlt5)) {
                  if (guard >= -1157123655) {
                     throw new IllegalStateException();
                  }
                  color = 5;
                  text = text.substring(FontStyle.colorPrefixAlt5.length());
               } else if(lowerText.startsWith(FontStyle.colorPrefixAlt6)) {
                  if (guard >= -1157123655) {
                     throw new IllegalStateException();
                  }
                  color = 6;
                  text = text.substring(FontStyle.colorPrefixAlt6.length());
               } else if(lowerText.startsWith(FontStyle.colorPrefixAlt7)) {
                  if (guard >= -1157123655) {
                     throw new IllegalStateException();
                  }
                  color = 7;
                  text = text.substring(FontStyle.colorPrefixAlt7.length());
               } else if(lowerText.startsWith(FontStyle.colorPrefixAlt8)) {
                  if (guard >= -1157123655) {
                     throw new IllegalStateException();
                  }
                  color = 8;
                  text = text.substring(FontStyle.colorPrefixAlt8.length());
               } else if(lowerText.startsWith(FontStyle.colorPrefixAlt9)) {
                  color = 9;
                  text = text.substring(FontStyle.colorPrefixAlt9.length());
               } else if(lowerText.startsWith(FontStyle.colorPrefixAlt10)) {
                  if (guard >= -1157123655) {
                     throw new IllegalStateException();
                  }
                  color = 10;
                  text = text.substring(FontStyle.colorPrefixAlt10.length());
               } else if(lowerText.startsWith(FontStyle.colorPrefixAlt11)) {
                  if (guard >= -1157123655) {
                     throw new IllegalStateException();
                  }
                  color = 11;
                  text = text.substring(FontStyle.colorPrefixAlt11.length());
               }
            }

            // Lowercased again because a colour prefix may have been cut off.
            String lowerRest = text.toLowerCase();
            int effect = 0;
            // Strip a leading effect prefix the same way
            if(lowerRest.startsWith(FontStyle.effectPrefix1)) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               effect = 1;
               text = text.substring(FontStyle.effectPrefix1.length());
            } else if(lowerRest.startsWith(FontStyle.effectPrefix2)) {
               effect = 2;
               text = text.substring(FontStyle.effectPrefix2.length());
            } else if(lowerRest.startsWith(FontStyle.effectPrefix3)) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               effect = 3;
               text = text.substring(FontStyle.effectPrefix3.length());
            } else if(lowerRest.startsWith(FontStyle.effectPrefix4)) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               effect = 4;
               text = text.substring(FontStyle.effectPrefix4.length());
            } else if(lowerRest.startsWith(FontStyle.effectPrefix5)) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               effect = 5;
               text = text.substring(FontStyle.effectPrefix5.length());
            } else if(client.language * -2057800147 != 0) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               if(lowerRest.startsWith(FontStyle.effectPrefixAlt1)) {
                  if (guard >= -1157123655) {
                     throw new IllegalStateException();
                  }
                  effect = 1;
                  text = text.substring(FontStyle.effectPrefixAlt1.length());
               } else if(lowerRest.startsWith(FontStyle.effectPrefixAlt2)) {
                  if (guard >= -1157123655) {
                     throw new IllegalStateException();
                  }
                  effect = 2;
                  text = text.substring(FontStyle.effectPrefixAlt2.length());
               } else if(lowerRest.startsWith(FontStyle.effectPrefixAlt3)) {
                  if (guard >= -1157123655) {
                     throw new IllegalStateException();
                  }
                  effect = 3;
                  text = text.substring(FontStyle.effectPrefixAlt3.length());
               } else if(lowerRest.startsWith(FontStyle.effectPrefixAlt4)) {
                  if (guard >= -1157123655) {
                     throw new IllegalStateException();
                  }
                  effect = 4;
                  text = text.substring(FontStyle.effectPrefixAlt4.length());
               } else if(lowerRest.startsWith(FontStyle.effectPrefixAlt5)) {
                  if (guard >= -1157123655) {
                     throw new IllegalStateException();
                  }
                  effect = 5;
                  text = text.substring(FontStyle.effectPrefixAlt5.length());
               }
            }

            PooledBuffer packet = PaletteUtil.createEntry(StateCode.chatMessage, client.connection.mixer, -1290420);
            // Writes a zero placeholder and records where the body starts. After the body is
            // written, writeByteAt receives the number of bytes written since start. Three code
            // bytes and ten bytes of encoded text give 13.
            packet.buffer.writeByte(0, 1890291231);
            int start = 1093285509 * packet.buffer.position;
            packet.buffer.writeByte(chatType, 339135420);
            packet.buffer.writeByte(color, 1069286767);
            packet.buffer.writeByte(effect, 869835473);
            BitBuffer.writeString(packet.buffer, text, (byte)100);
            packet.buffer.writeByteAt(packet.buffer.position * 1093285509 - start, 1325272387);
            client.connection.enqueue(packet, (byte)1);
            return 1;
         } else if(5009 == opcode) {
            if (guard >= -1157123655) {
               throw new IllegalStateException();
            }
            // 5009 pops two strings and sends them as a privateMessage packet. The first is
            // written as a plain string and the second through BitBuffer.writeString.
            ScriptStack.stringStackSize -= -1304630154;
            text = ScriptStack.stringStack[ScriptStack.stringStackSize * 1708585715];
            String message = ScriptStack.stringStack[1708585715 * ScriptStack.stringStackSize + 1];
            PooledBuffer packet = PaletteUtil.createEntry(StateCode.privateMessage, client.connection.mixer, 890553511);
            // Same back-fill pattern as 5008 but with a two-byte placeholder, so writeShortAt
            // receives a count that may exceed 255.
            packet.buffer.writeShort2(0, -802004209);
            int start = packet.buffer.position * 1093285509;
            packet.buffer.writeString(text, 474728098);
            BitBuffer.writeString(packet.buffer, message, (byte)100);
            packet.buffer.writeShortAt(1093285509 * packet.buffer.position - start, -1030510523);
            client.connection.enqueue(packet, (byte)1);
            return 1;
         } else if(opcode == 5015) {
            if (guard >= -1157123655) {
               throw new IllegalStateException();
            }
            // 5015 pushes the local player's name text, or "" when there is no local player or it
            // has no username, so the script always gets a string.
            if(null != ComparatorByOrder.localPlayer && null != ComparatorByOrder.localPlayer.username) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               text = ComparatorByOrder.localPlayer.username.getText((byte)-24);
            } else {
               text = "";
            }
            ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = text;
            return 1;
         } else if(opcode == 5016) {
            // 5016 pushes the trade chat mode, with no guard check.
            ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = client.tradeChatMode * 220873495;
            return 1;
         } else if(opcode == 5017) {
            if (guard >= -1157123655) {
               throw new IllegalStateException();
            }
            // 5017 pops a list id and pushes that list's size, or 0 when no list is stored under
            // the id. The push slot is taken before the lookup, so the stack size has already
            // moved if the lookup fails.
            int listId = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
            int[] intStack = ScriptStack.intStack;
            int slot = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;
            RecentList list = (RecentList)WidgetRegistry.entriesByKey.get(listId);
            int size;
            if(null == list) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               size = 0;
            } else {
               size = list.sizeFor(8454016);
            }
            intStack[slot] = size;
            return 1;
         } else if(5018 == opcode) {
            if (guard >= -1157123655) {
               throw new IllegalStateException();
            }
            // 5018 pops a value and pushes Settings.findLevel of it.
            int value = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
            ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = Settings.findLevel(value, 1297107509);
            return 1;
         } else if(5019 == opcode) {
            if (guard >= -1157123655) {
               throw new IllegalStateException();
            }
            // 5019 pops a node id and pushes the hash of the node linked before it. It pushes -1
            // when the node is missing or directly follows the rootNode sentinel.
            int nodeId = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
            int[] intStack = ScriptStack.intStack;
            int slot = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;
            BrowserLink link = (BrowserLink)WidgetRegistry.nodeCache.findNode(nodeId);
            int parentIndex;
            if(link == null) {
               if (guard >= -1157123655) {
                  throw new IllegalStateException();
               }
               parentIndex = -1;
            } else if(WidgetRegistry.rootNode.sentinel == link.prevLink) {
               parentIndex = -1;
            } else {
               parentIndex = -216410853 * ((BrowserLink)link.prevLink).hash;
            }
            intStack[slot] = parentIndex;
            return 1;
         } else if(5020 == opcode) {
            if (guard >= -1157123655) {
               throw new IllegalStateException();
            }
            // 5020 pops a string and hands it to CacheSetup.sendCommandString.
            CacheSetup.sendCommandString(ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715], 1);
            return 1;
         } else if(opcode == 5021) {
            if (guard >= -1157123655) {
               throw new IllegalStateException();
            }
            // 5021 pops a string and stores it lowercased and trimmed as the chat filter, so "
            // Hello " is stored as "hello".
            client.chatFilterText = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715].toLowerCase().trim();
            return 1;
         } else if(5022 == opcode) {
            if (guard >= -1157123655) {
               throw new IllegalStateException();
            }
            // 5022 pushes the stored chat filter text.
            ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = client.chatFilterText;
            return 1;
         } else {
            // Any other opcode: nothing is popped or pushed.
            return 2;
         }
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "g.a(" + ')');
      }
   }
}
