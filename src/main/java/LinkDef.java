/**
 * Holds one 8 by 8 block of tiles and reads it from two buffers. A header buffer supplies a
 * version byte, layout fields and four keys (currentTick, planeLevel, baseX, baseY). The load and
 * readRegion methods use these to size the per-plane tile arrays, then require a tile buffer whose
 * version byte and four key bytes match before reading the 64 tiles through readTile. Each field
 * is written as a read value times one constant and read back times another. equals, hashCode and
 * the packKey methods all rely on those decoded keys, and contains, inArea and withinBounds test a
 * tile coordinate against the block's 8-tile span. Static helpers pack a colour, finish a
 * spell-on-item selection and pick the initially focused login field.
 */
public class LinkDef extends TileData {
   /** Chunk y of the centre of the loaded scene; read as lastIndex * -1954811163 (x is TileArea.count). */
   static int lastIndex;
   /**
    * Block key fields. They are read from the header and then must reappear unchanged in the tile
    * buffer for a load to succeed.
    */
   int baseY;
   int size;
   int baseX;
   int flags;
   static final int DEFAULT_SIZE = 28;
   static int cachedValue;
   static SectorStore sectorStore;

   // Packs hue, saturation and lightness into one value, halving the saturation at high lightness.
   static final int pack(int hue, int saturation, int lightness, byte check) {
      try {
         if(lightness > 179) {
            if(check >= 1) {
               throw new IllegalStateException();
            }

            saturation /= 2;
         }

         if(lightness > 192) {
            if(check >= 1) {
               throw new IllegalStateException();
            }

            saturation /= 2;
         }

         if(lightness > 217) {
            if(check >= 1) {
               throw new IllegalStateException();
            }

            saturation /= 2;
         }

         if(lightness > 243) {
            if(check >= 1) {
               throw new IllegalStateException();
            }

            saturation /= 2;
         }

         // Integer division truncates each component, so hues 100 to 103 all give the same packed
         // value.
         return (hue / 4 << 10) + (saturation / 32 << 7) + lightness / 2;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "at.g(" + ')');
      }
   }

   /**
    * check must be -1293834661; with any other value the first guarded branch reached throws. The
    * header must be read in this exact sequence of four byte, byte, short, short, byte, byte,
    * short, short, byte, byte reads, because each read advances the buffer.
    */
   void load(PacketBuffer tileBuffer, PacketBuffer headerBuffer, int check) {
      try {
         int version = headerBuffer.readUnsignedByte(-521685530);
         // A header whose first byte differs from the expected version is rejected before any
         // field is assigned.
         if(OpcodeHandler.ONE.value * -1536539371 != version) {
            if(check != -1293834661) {
               throw new IllegalStateException();
            } else {
               throw new IllegalStateException("");
            }
         } else {
            this.tileDepth = headerBuffer.readUnsignedByte(1493390857) * 1395066099;
            this.tileCursor = headerBuffer.readUnsignedByte(-1222065899) * 29582787;
            this.tileIndex = headerBuffer.readUnsignedShort(1084016458) * -2005516097;
            this.tileWidth = headerBuffer.readUnsignedShort(1084016458) * 1081492649;
            this.flags = headerBuffer.readUnsignedByte(1488657926) * 1422863127;
            this.size = headerBuffer.readUnsignedByte(1529732124) * -406262767;
            this.currentTick = headerBuffer.readUnsignedShort(1084016458) * -1460409803;
            this.planeLevel = headerBuffer.readUnsignedShort(1084016458) * 2014929729;
            this.baseX = headerBuffer.readUnsignedByte(1069372462) * -380007787;
            this.baseY = headerBuffer.readUnsignedByte(-963424968) * -1948610579;
            // The plane count is capped at 4, so a header byte of 9 still allocates only 4 planes
            // below. tileIds always keeps a single plane.
            this.tileCursor = Math.min(this.tileCursor * -1180650773, 4) * 29582787;
            this.tileIds = new short[1][64][64];
            this.overlayIds = new short[this.tileCursor * -1180650773][64][64];
            this.tileSettings = new byte[this.tileCursor * -1180650773][64][64];
            this.tileShapes = new byte[this.tileCursor * -1180650773][64][64];
            this.tileObjects = new ModelCache[this.tileCursor * -1180650773][64][64][];
            // The tile buffer carries its own version byte, checked against a different constant
            // from the header's.
            if(tileBuffer.readUnsignedByte(-381732508) != PlayerUpdater.ONE.value * -636830447) {
               if(check != -1293834661) {
                  throw new IllegalStateException();
               } else {
                  throw new IllegalStateException("");
               }
            } else {
               // currentTick and planeLevel came from the header as unsigned shorts but are
               // matched here against single bytes, so a block whose header values exceed 255 can
               // never match.
               int tick = tileBuffer.readUnsignedByte(-1530057159);
               int plane = tileBuffer.readUnsignedByte(-1240248510);
               int x = tileBuffer.readUnsignedByte(-1025510096);
               int y = tileBuffer.readUnsignedByte(-677150398);
               if(tick == -168585187 * this.currentTick) {
                  if(check != -1293834661) {
                     throw new IllegalStateException();
                  }

                  if(764226753 * this.planeLevel == plane) {
                     if(check != -1293834661) {
                        throw new IllegalStateException();
                     }

                     if(x == this.baseX * 1440084157) {
                        if(check != -1293834661) {
                           throw new IllegalStateException();
                        }

                        if(y == this.baseY * -747624987) {
                           // The loop runs dx outer and dy inner, so tiles are consumed column by
                           // column. This order must match the tile buffer's layout or every later
                           // tile is misread.
                           for(int dx = 0; dx < 8; ++dx) {
                              if(check != -1293834661) {
                                 throw new IllegalStateException();
                              }

                              for(int dy = 0; dy < 8; ++dy) {
                                 if(check != -1293834661) {
                                    throw new IllegalStateException();
                                 }

                                 this.readTile(dx + this.baseX * -1364228632, dy + this.baseY * -1686032600, tileBuffer, -1499566339);
                              }
                           }

                           return;
                        }

                        if(check != -1293834661) {
                           return;
                        }
                     }
                  }
               }

               // Any key mismatch with a correct check value ends here, leaving the header fields
               // and the freshly allocated arrays already overwritten.
               throw new IllegalStateException("");
            }
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "at.z(" + ')');
      }
   }

   /**
    * Uses a half-open range: with a block starting at x 40, x values 40 through 47 pass and 48
    * fails. Returning false needs check equal to -1697676286 or it throws, while the true result
    * does not look at check.
    */
   boolean contains(int x, int y, int check) {
      try {
         if(x < this.baseX * -1364228632) {
            if(check != -1697676286) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else if(y < -1686032600 * this.baseY) {
            if(check != -1697676286) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else if(x >= this.baseX * -1364228632 + 8) {
            if(check != -1697676286) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else if(y >= -1686032600 * this.baseY + 8) {
            if(check != -1697676286) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            return true;
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "at.w(" + ')');
      }
   }

   /**
    * Two blocks are equal when their four decoded keys match, the same values hashCode packs. That
    * keeps equal objects on equal hash codes.
    */
   public boolean equals(Object other) {
      try {
         if(!(other instanceof LinkDef)) {
            return false;
         } else {
            LinkDef link = (LinkDef)other;
            return link.currentTick * -168585187 == -168585187 * this.currentTick && 764226753 * this.planeLevel == 764226753 * link.planeLevel?link.baseX * 1440084157 == 1440084157 * this.baseX && -747624987 * link.baseY == -747624987 * this.baseY:false;
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "at.equals(" + ')');
      }
   }

   /**
    * The check argument is ignored. This returns the same decoded baseY used in the key
    * comparisons.
    */
   int getBaseYSigned(int check) {
      try {
         return this.baseY * -747624987;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "at.ab(" + ')');
      }
   }

   /**
    * The constructor assigns nothing, so all four keys stay zero until a load method runs.
    */
   LinkDef() {
      try {
         ;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "at.<init>(" + ')');
      }
   }

   /**
    * check is ignored. The result is the same product that getSizeAlt returns.
    */
   int getSize(short check) {
      try {
         return this.size * 890340593;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "at.af(" + ')');
      }
   }

   int getBaseXSigned(int check) {
      try {
         return this.baseX * 1440084157;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "at.ah(" + ')');
      }
   }

   int getFlags() {
      return 708492455 * this.flags;
   }

   int getBaseY() {
      return -747624987 * this.baseY;
   }

   /**
    * This uses different multipliers for currentTick and baseY than hashCode does, so its result
    * need not equal hashCode for the same block.
    */
   public int packKey() {
      return 1274252146 * this.currentTick | 764226753 * this.planeLevel << 8 | 1440084157 * this.baseX << 16 | this.baseY * 1171804872 << 24;
   }

   public int packKeyAlt() {
      // This is the same expression as hashCode. With tick 1, plane 2, x 3 and y 4 it gives
      // 0x04030201, that is 67305985. Keys above 255 spill into the neighbouring byte.
      return -168585187 * this.currentTick | 764226753 * this.planeLevel << 8 | this.baseX * 1440084157 << 16 | -747624987 * this.baseY << 24;
   }

   /**
    * Performs the same key test as equals, without the error wrapping.
    */
   public boolean sameKey(Object other) {
      if(!(other instanceof LinkDef)) {
         return false;
      } else {
         LinkDef link = (LinkDef)other;
         return link.currentTick * -168585187 == this.currentTick * -168585187 && 764226753 * this.planeLevel == 764226753 * link.planeLevel?link.baseX * 1440084157 == this.baseX * 1440084157 && -747624987 * link.baseY == -747624987 * this.baseY:false;
      }
   }

   /**
    * Follows the same read sequence and key check as load but takes no check argument. A version
    * or key mismatch throws IllegalStateException with an empty message.
    */
   void readRegionV1(PacketBuffer tileBuffer, PacketBuffer headerBuffer) {
      int version = headerBuffer.readUnsignedByte(-1854489751);
      if(OpcodeHandler.ONE.value * 1513710429 != version) {
         throw new IllegalStateException("");
      } else {
         this.tileDepth = headerBuffer.readUnsignedByte(-295654710) * -465696739;
         this.tileCursor = headerBuffer.readUnsignedByte(618299105) * 29582787;
         this.tileIndex = headerBuffer.readUnsignedShort(1084016458) * -2005516097;
         this.tileWidth = headerBuffer.readUnsignedShort(1084016458) * -642056492;
         this.flags = headerBuffer.readUnsignedByte(-1279986801) * 1422863127;
         this.size = headerBuffer.readUnsignedByte(226461085) * -426398702;
         this.currentTick = headerBuffer.readUnsignedShort(1084016458) * -1460409803;
         this.planeLevel = headerBuffer.readUnsignedShort(1084016458) * -424805979;
         this.baseX = headerBuffer.readUnsignedByte(-1120966852) * -1678090321;
         this.baseY = headerBuffer.readUnsignedByte(-1931835138) * -1948610579;
         this.tileCursor = Math.min(this.tileCursor * 532218122, 4) * 944582371;
         this.tileIds = new short[1][-274856404][64];
         this.overlayIds = new short[this.tileCursor * -1268560099][-265945579][64];
         this.tileSettings = new byte[this.tileCursor * -1180650773][693318599][1338546985];
         this.tileShapes = new byte[this.tileCursor * 424177592][64][1449063516];
         this.tileObjects = new ModelCache[this.tileCursor * -1180650773][-1824856145][64][];
         if(tileBuffer.readUnsignedByte(-1017270565) != PlayerUpdater.ONE.value * -636830447) {
            throw new IllegalStateException("");
         } else {
            int tick = tileBuffer.readUnsignedByte(-1832496283);
            int plane = tileBuffer.readUnsignedByte(845847652);
            int x = tileBuffer.readUnsignedByte(3882285);
            int y = tileBuffer.readUnsignedByte(705914500);
            if(tick == -168585187 * this.currentTick && 764226753 * this.planeLevel == plane && x == this.baseX * 1440084157 && y == this.baseY * -442455849) {
               for(int dx = 0; dx < 8; ++dx) {
                  for(int dy = 0; dy < 8; ++dy) {
                     this.readTile(dx + this.baseX * -1364228632, dy + this.baseY * 1975587218, tileBuffer, -1526363113);
                  }
               }

            } else {
               throw new IllegalStateException("");
            }
         }
      }
   }

   /**
    * Its header constants, array sizes, key tests and tile origin products are the same as in
    * load. Without a check argument, a mismatch always throws instead of passing through
    * check-dependent branches.
    */
   void readRegionV2(PacketBuffer tileBuffer, PacketBuffer headerBuffer) {
      int version = headerBuffer.readUnsignedByte(-1255142495);
      if(OpcodeHandler.ONE.value * -1536539371 != version) {
         throw new IllegalStateException("");
      } else {
         this.tileDepth = headerBuffer.readUnsignedByte(267463905) * 1395066099;
         this.tileCursor = headerBuffer.readUnsignedByte(359272026) * 29582787;
         this.tileIndex = headerBuffer.readUnsignedShort(1084016458) * -2005516097;
         this.tileWidth = headerBuffer.readUnsignedShort(1084016458) * 1081492649;
         this.flags = headerBuffer.readUnsignedByte(916626183) * 1422863127;
         this.size = headerBuffer.readUnsignedByte(-1544514456) * -406262767;
         this.currentTick = headerBuffer.readUnsignedShort(1084016458) * -1460409803;
         this.planeLevel = headerBuffer.readUnsignedShort(1084016458) * 2014929729;
         this.baseX = headerBuffer.readUnsignedByte(286880246) * -380007787;
         this.baseY = headerBuffer.readUnsignedByte(381690130) * -1948610579;
         this.tileCursor = Math.min(this.tileCursor * -1180650773, 4) * 29582787;
         this.tileIds = new short[1][64][64];
         this.overlayIds = new short[this.tileCursor * -1180650773][64][64];
         this.tileSettings = new byte[this.tileCursor * -1180650773][64][64];
         this.tileShapes = new byte[this.tileCursor * -1180650773][64][64];
         this.tileObjects = new ModelCache[this.tileCursor * -1180650773][64][64][];
         if(tileBuffer.readUnsignedByte(-1458196306) != PlayerUpdater.ONE.value * -636830447) {
            throw new IllegalStateException("");
         } else {
            int tick = tileBuffer.readUnsignedByte(-894633119);
            int plane = tileBuffer.readUnsignedByte(1063370321);
            int x = tileBuffer.readUnsignedByte(1591680776);
            int y = tileBuffer.readUnsignedByte(-1833701353);
            if(tick == -168585187 * this.currentTick && 764226753 * this.planeLevel == plane && x == this.baseX * 1440084157 && y == this.baseY * -747624987) {
               for(int dx = 0; dx < 8; ++dx) {
                  for(int dy = 0; dy < 8; ++dy) {
                     this.readTile(dx + this.baseX * -1364228632, dy + this.baseY * -1686032600, tileBuffer, -1992422741);
                  }
               }

            } else {
               throw new IllegalStateException("");
            }
         }
      }
   }

   /**
    * Reads the same header and tile-buffer sequence as readRegionV2 and likewise throws on a
    * version or key mismatch. It differs in the constants used to store the fields and to size the
    * arrays.
    */
   void readRegionV3(PacketBuffer tileBuffer, PacketBuffer headerBuffer) {
      int version = headerBuffer.readUnsignedByte(-2095438309);
      if(OpcodeHandler.ONE.value * 398095828 != version) {
         throw new IllegalStateException("");
      } else {
         this.tileDepth = headerBuffer.readUnsignedByte(567150199) * 787355491;
         this.tileCursor = headerBuffer.readUnsignedByte(-398201523) * 29582787;
         this.tileIndex = headerBuffer.readUnsignedShort(1084016458) * 2093028020;
         this.tileWidth = headerBuffer.readUnsignedShort(1084016458) * 1081492649;
         this.flags = headerBuffer.readUnsignedByte(1405575644) * 1422863127;
         this.size = headerBuffer.readUnsignedByte(-2108921846) * -871229461;
         this.currentTick = headerBuffer.readUnsignedShort(1084016458) * -1460409803;
         this.planeLevel = headerBuffer.readUnsignedShort(1084016458) * 2014929729;
         this.baseX = headerBuffer.readUnsignedByte(1568232840) * -1643071238;
         this.baseY = headerBuffer.readUnsignedByte(743999285) * -1295540955;
         this.tileCursor = Math.min(this.tileCursor * 2022188720, 4) * 29582787;
         this.tileIds = new short[1][991155220][187787408];
         this.overlayIds = new short[this.tileCursor * 862911795][1875695527][-527660786];
         this.tileSettings = new byte[this.tileCursor * -1540486493][64][832750819];
         this.tileShapes = new byte[this.tileCursor * -1107685842][-718161027][64];
         this.tileObjects = new ModelCache[this.tileCursor * -483473760][-1652664436][64][];
         if(tileBuffer.readUnsignedByte(-105954051) != PlayerUpdater.ONE.value * 133899182) {
            throw new IllegalStateException("");
         } else {
            int tick = tileBuffer.readUnsignedByte(1362819407);
            int plane = tileBuffer.readUnsignedByte(1557018081);
            int x = tileBuffer.readUnsignedByte(-591494900);
            int y = tileBuffer.readUnsignedByte(-953089757);
            // All four tile-buffer bytes must match before any tile is read. A mismatch throws
            // without calling readTile.
            if(tick == -567130915 * this.currentTick && 764226753 * this.planeLevel == plane && x == this.baseX * 1440084157 && y == this.baseY * 1610085660) {
               for(int dx = 0; dx < 8; ++dx) {
                  for(int dy = 0; dy < 8; ++dy) {
                     this.readTile(dx + this.baseX * 912207233, dy + this.baseY * -1686032600, tileBuffer, -2145772826);
                  }
               }

            } else {
               throw new IllegalStateException("");
            }
         }
      }
   }

   /**
    * Performs the same half-open 8-tile span test as contains, but with no check argument, so it
    * simply returns the result.
    */
   boolean inArea(int x, int y) {
      return x < this.baseX * -1364228632?false:(y < -1686032600 * this.baseY?false:(x >= this.baseX * -1364228632 + 8?false:y < -1686032600 * this.baseY + 8));
   }

   /**
    * The four keys are packed into one byte each, with tick lowest and baseY highest, so blocks
    * from the same plane and tick differ only in the upper 16 bits.
    */
   public int hashCode() {
      try {
         return -168585187 * this.currentTick | 764226753 * this.planeLevel << 8 | 1440084157 * this.baseX << 16 | -747624987 * this.baseY << 24;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "at.hashCode(" + ')');
      }
   }

   /**
    * The x test and the upper y bound match inArea. The lower y bound, however, compares against
    * baseY times 1227840065 rather than the product the other span tests use.
    */
   boolean inRegion(int x, int y) {
      return x < this.baseX * -1364228632?false:(y < 1227840065 * this.baseY?false:(x >= this.baseX * -1364228632 + 8?false:y < -1686032600 * this.baseY + 8));
   }

   /**
    * Uses a different multiplier from getBaseXAlt, so the two baseX getters are not
    * interchangeable.
    */
   int getBaseXScaled() {
      return this.baseX * -40577110;
   }

   int getFlagsAlt() {
      return 708492455 * this.flags;
   }

   /**
    * This is the same expression as hashCode and packKeyAlt.
    */
   public int packKeyThird() {
      return -168585187 * this.currentTick | 764226753 * this.planeLevel << 8 | 1440084157 * this.baseX << 16 | -747624987 * this.baseY << 24;
   }

   /**
    * Uses a different multiplier from getSize and getSizeAlt, so the result differs from theirs.
    */
   int getSizeScaled() {
      return this.size * -249598528;
   }

   int getSizeAlt() {
      return this.size * 890340593;
   }

   int getBaseXAlt() {
      return 1440084157 * this.baseX;
   }

   int getBaseYAlt() {
      return -747624987 * this.baseY;
   }

   int getBaseYOther() {
      return -747624987 * this.baseY;
   }

   /**
    * check is ignored. getFlags, getFlagsAlt and this method all return the same product of flags.
    */
   int getFlagsOther(byte check) {
      try {
         return 708492455 * this.flags;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "at.v(" + ')');
      }
   }

   /**
    * With no spell selected, this only validates check, which must be 995963221. Otherwise it
    * fetches the definition for the selected item id and slot. It queues a script event only when
    * both the definition and its objsJ arguments exist.
    */
   static void handleInput(int check) {
      try {
         if(!client.spellSelected) {
            if(check != 995963221) {
               throw new IllegalStateException();
            }

         } else {
            ModelDefinition definition = Stance.getSubItem(PathFinderSimple.selectedItemId * 172478671, client.selectedItemSlot * 553481877, -1291640453);
            if(null != definition) {
               if(check != 995963221) {
                  throw new IllegalStateException();
               }

               if(null != definition.objsJ) {
                  if(check != 995963221) {
                     throw new IllegalStateException();
                  }

                  // The event carries the definition as its component and objsJ as its arguments,
                  // so a queued script sees the item it was used on.
                  ScriptEvent event = new ScriptEvent();
                  event.component = definition;
                  event.args = definition.objsJ;
                  ParticleEffect.queueTask(event, 1227551259);
               }
            }

            // The selection is cleared even when no definition was found, and Npc.invalidate then
            // receives that possibly null definition.
            client.spellSelected = false;
            Npc.invalidate(definition, -1588922174);
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "at.hb(" + ')');
      }
   }

   /**
    * The check argument is ignored. The username null test comes before length() so a missing name
    * takes the else branch instead of throwing.
    */
   static void updateChatFlag(int check) {
      try {
         if(ClientState.firstCheckboxChecked && ClientState.username != null && ClientState.username.length() > 0) {
            // A nonzero focusedField is chosen only when the checkbox is set and a non-empty
            // username exists, for example one remembered from a previous login. Otherwise focus
            // falls back to field 0.
            ClientState.focusedField = -681107129;
         } else {
            ClientState.focusedField = 0;
         }

      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "at.q(" + ')');
      }
   }

   /**
    * Performs the same half-open span test as inArea. With a block starting at y 16, y values 16
    * through 23 pass.
    */
   boolean withinBounds(int x, int y) {
      return x < this.baseX * -1364228632?false:(y < -1686032600 * this.baseY?false:(x >= this.baseX * -1364228632 + 8?false:y < -1686032600 * this.baseY + 8));
   }
}
