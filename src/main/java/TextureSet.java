/**
 * Parses a byte block into 128-slot tables, then fetches a DataSlice for each slot from an
 * ArchiveReader. The constructor reads run lists that spread one value over consecutive slots,
 * filling pendingIds, offsetsA, colorIndices, offsetsB, pixelBytes and the shared VoiceRegion
 * objects in shapes, then reshapes pixelBytes and offsetsB with piecewise-linear point curves. The
 * load methods turn each nonzero pendingIds entry into a slice in textures and zero the id, so a
 * later call retries only the slots still pending; setting pendingIds to null ends that cycle. The
 * static sendChatMessage adds menu options for another player, and lookupFileEntry resolves a
 * named file in a ResourceArchive.
 */
public class TextureSet extends BaseCodec {

   byte[] pixelBytes;
   DataSlice[] textures;
   short[] offsetsA;
   static long lastUpdate;
   byte[] offsetsB;
   VoiceRegion[] shapes;
   byte[] colorIndices;
   int[] pendingIds;
   int frameCount;
   public static final int MAX_FRAMES_DISPLAY = 33;
   static final int FLAG_MASK = 4;
   
   /**
    * Adds menu options for a player through MapUtils.connectToServer, each with option text, a
    * target built here, an opcode and the three action arguments. The target shows the name parts
    * and either a combat level coloured by colorForDelta against the local player's level or, when
    * skillLevel is nonzero, a skill level. With an item selected one use entry is added. With a
    * spell selected one spell entry may be added. Otherwise one entry is added per non-null player
    * option.
    */
   static final void sendChatMessage(Npc npc, int actionArg1, int actionArg2, int infoCode, int gate) {
	   try {
	      // Nothing is added for the local player itself.
	      if(npc == ComparatorByOrder.localPlayer) {// local player
	         return;
	      } else if(client.menuOptionCount * -1800746037 >= 400) {
	         return;
	      } else {
	         String combinedText;
	         // A zero skill level selects the combat-level label, coloured by comparing the
	         // target's combat level with the local player's.
	         if(0 == npc.skillLevel * 1248875317) {
	        	if (gate <= -1955034247) throw new IllegalStateException();
	        	   
	            combinedText = npc.nameParts[0] + npc.username + npc.nameParts[1] + UrlFetcher.colorForDelta(npc.combatLevel * -2003980775,
	            		-2003980775 * ComparatorByOrder.localPlayer.combatLevel, -509659041) + " " + MenuText.levelOpen + FontStyle.levelPrefix + -2003980775 * npc.combatLevel + TextFormat.CLOSE_PAREN + npc.nameParts[2];
	         } else {
	            combinedText = npc.nameParts[0] + npc.username + npc.nameParts[1] + " " + MenuText.levelOpen + GameStrings.skillLevelLabel + npc.skillLevel * 1248875317 + TextFormat.CLOSE_PAREN + npc.nameParts[2];
	         }

	         // Item-use mode adds a single entry with opcode 14 that joins the selected item name,
	         // an arrow and the target; player options are not offered then.
	         if(1 == client.itemSelectionState * -676779145) {
	        	if (gate <= -1955034247) throw new IllegalStateException();
	        	   
	            MapUtils.connectToServer(FontStyle.useOption, client.selectedItemName + " " + TextFormat.ARROW + " " + NameComparator.formatColorTag(16777215, (byte)2) + combinedText,
	            		14, actionArg1, actionArg2, infoCode, 390712613);
	         } else if(client.spellSelected) {
	        	if (gate <= -1955034247) throw new IllegalStateException();
	        	   
	            // Spell mode adds its opcode 15 entry only when the 8 bit of
	            // SlotScheduler.globalCount is set; otherwise this player gets no entry at all.
	            if((SlotScheduler.globalCount * 1597177489 & 8) == 8) {
	            	if (gate <= -1955034247) throw new IllegalStateException();
	            	   
	               MapUtils.connectToServer(client.selectedSpellAction, client.selectedSpellName + " " + TextFormat.ARROW + " " + NameComparator.formatColorTag(16777215, (byte)2) + combinedText,
		            		15, actionArg1, actionArg2, infoCode, 850101661);
	            }
	         } else {
	            // Options go from slot 7 down to slot 0, and empty slots are skipped.
	            for(int optionIndex = 7; optionIndex >= 0; --optionIndex) {
	            	if (gate <= -1955034247) throw new IllegalStateException();
	            	   
	               if(client.playerOptions[optionIndex] != null) {
	            	   if (gate <= -1955034247) throw new IllegalStateException();
	            	   
	                  // priorityOffset is either 0 or 2000 and is added to the option's base
	                  // opcode.
	                  int priorityOffset = 0;
	                  // For the attack option the mode decides. HIDDEN drops the option and
	                  // RIGHT_CLICK always adds 2000. BY_LEVEL adds 2000 only when the target's
	                  // combat level is above the local player's, and any other mode leaves 0.
	                  if(client.playerOptions[optionIndex].equalsIgnoreCase(FontStyle.attackOption)) {
	                	 if (gate <= -1955034247) throw new IllegalStateException();
	                	 
	                     if(client.playerAttackOption == AttackOptionMode.HIDDEN) {
	                    	if (gate <= -1955034247) throw new IllegalStateException();
	                    	
	                        continue;
	                     }

	                     if(client.playerAttackOption != AttackOptionMode.RIGHT_CLICK) {
	                    	if (gate <= -1955034247) throw new IllegalStateException();
	                    	
	                        if(client.playerAttackOption == AttackOptionMode.BY_LEVEL) {
	                        	if (gate <= -1955034247) throw new IllegalStateException();
	                        	
	                           if(npc.combatLevel * -2003980775 > -2003980775 * ComparatorByOrder.localPlayer.combatLevel) {
	                        	   if (gate <= -1955034247) throw new IllegalStateException();
	                        	   
	                              priorityOffset = 2000;
	                           }
	                        }
	                     } else {
	                        priorityOffset = 2000;
	                     }

	                     // When both players have a nonzero team, the team test replaces the mode
	                     // result: the same team gives 2000 and different teams give 0. Example:
	                     // BY_LEVEL with a higher-level target on another team ends at offset 0.
	                     if(ComparatorByOrder.localPlayer.team * -1403765271 != 0) {
	                    	if (gate <= -1955034247) throw new IllegalStateException();
	                    	
	                        if(npc.team * -1403765271 != 0) {
	                        	if (gate <= -1955034247) throw new IllegalStateException();
	                        	
	                           if(npc.team * -1403765271 == -1403765271 * ComparatorByOrder.localPlayer.team) {
	                        	   if (gate <= -1955034247) return;
	                              
	                              priorityOffset = 2000;
	                           } else {
	                              priorityOffset = 0;
	                           }
	                        }
	                     }
	                  } else if(client.playerOptionsDeprioritized[optionIndex]) {
	                	 if (gate <= -1955034247) return;
	                	 
	                     priorityOffset = 2000;
	                  }

	                  int unusedOffset = 0;
	                  // Example: a base opcode of 7 with offset 2000 is sent as 2007.
	                  int opcode = client.playerOptionOpcodes[optionIndex] + priorityOffset;
	                  MapUtils.connectToServer(client.playerOptions[optionIndex], NameComparator.formatColorTag(16777215, (byte)2) + combinedText, opcode, actionArg1, actionArg2, infoCode, 255044548);
	               }
	            }
	         }

	         // After adding, the first menu entry with opcode 23 has its target text replaced by
	         // this player's formatted name; later entries with that opcode are left as they are.
	         int entryIndex;
	         for(entryIndex = 0; entryIndex < client.menuOptionCount * -1800746037; ++entryIndex) {
	            if(23 == client.optionOpcodes[entryIndex]) {
	               client.optionTargets[entryIndex] = NameComparator.formatColorTag(16777215, (byte)2) + combinedText;
	               break;
	            }
	         }

	         return;
	      }
		} catch (RuntimeException e) {
	         // Any runtime failure is rethrown through SoundMixer.wrapError, tagged with this
	         // method's label.
	         throw SoundMixer.wrapError(e, "hx.ix(" + ')');
		}
   }


   /**
    * Same as loadTexturesB. Failures are rethrown through SoundMixer.wrapError.
    */
   boolean loadTexturesStrict(ArchiveReader packer, byte[] mask, int[] crcs, byte guard) {
      try {
          // allLoaded turns false when any needed file fails to load, but the loop still fills
          // every slot it can.
          boolean allLoaded = true;
          int currentFileId = 0;
          // currentFileId and slice remember the last distinct id seen, so a stretch of slots
          // sharing one id loads its file once.
          DataSlice slice = null;
          for(int i = 0; i < 128; ++i) {
        	 if (guard <= 3) throw new IllegalStateException();
             // A null mask selects all 128 slots; otherwise only slots whose mask byte is nonzero
             // are handled.
             if (null == mask || mask[i] != 0) {
            	 if (guard <= 3) throw new IllegalStateException();
                int fileId = this.pendingIds[i];
                // Zero means nothing is pending for the slot, either because no id was set or
                // because it is already loaded.
                if (0 == fileId) {
                	if (guard <= 3) throw new IllegalStateException();
                	
                  continue;
                }

                if(currentFileId != fileId) {
                	if (guard <= 3) throw new IllegalStateException();
                	
                  currentFileId = fileId;
                  // Zero is reserved for empty, so the id is decremented before decoding. The low
                  // bit then picks loadPrimary or loadSecondary, and the bits from 2 upward give
                  // the file number. Example: id 9 becomes 8, even, so primary file 2 is loaded;
                  // id 6 becomes 5, odd, so secondary file 1 is loaded.
                  --fileId;
                  if((fileId & 1) == 0) {
                	 if (guard <= 3) throw new IllegalStateException();
                	  
                     slice = packer.loadPrimary(fileId >> 2, crcs, 2090805346);
                  } else {
                     slice = packer.loadSecondary(fileId >> 2, crcs, 1187754020);
                  }
                  // A failed load leaves slice null, so this slot and any directly following slots
                  // with the same id keep their ids for a later call.
                  if (null == slice) {
                	  if (guard <= 3) throw new IllegalStateException();
                	  
                	  allLoaded = false;
                  }
                }

                if(null != slice) {
                	if (guard <= 3) throw new IllegalStateException();
                	
                  // Only a loaded slot has its id cleared, which is what lets a repeat call skip
                  // it.
                  this.textures[i] = slice;
                  this.pendingIds[i] = 0;
                }
             }
          }

          return allLoaded;
       } catch (RuntimeException e) {
          throw SoundMixer.wrapError(e, "hx.z(" + ')');
       }
   }

   /**
    * Drops the load list. Every load method fails on the null pendingIds after this, so a patch
    * that may be loaded again is released with releaseSamples instead.
    */
   void resetPending(int opaque) {
      try {
          this.pendingIds = null;
       } catch (RuntimeException e) {
          throw SoundMixer.wrapError(e, "hx.w(" + ')');
       }
   }

   /**
    * Releases the loaded samples from the sample tables of the reader that loaded them (a reader
    * lasts one load), keeping them for the notes that play them. The ids of the notes not loaded
    * yet stay, so a later load of this patch loads the notes it then needs.
    */
   void releaseSamples(int guard) {
      // Walks all 128 slots and skips empty ones; the textures entries themselves are not cleared
      // here.
      for(int i = 0; i < 128; ++i) {
         if(this.textures[i] != null) {
            this.textures[i].unlink();
         }
      }
   }

   public static ChannelBuffer lookupFileEntry(ResourceArchive packer, String group, String file, int guard) {
      try {
	     // Resolves the group name to an id, then the file name to an id within that group, and
	     // checks both with ModelLoader2.verifyBytes.
	     int groupid = packer.getGroupId(group, -604863325);
         ChannelBuffer buffer;
         if(!ModelLoader2.verifyBytes(packer, groupid, packer.getFileId(groupid, file, -981702486))) {
    	    // A failed check yields null rather than an exception.
    	    if (guard <= -1001717025) throw new IllegalStateException();
            buffer = null;
         } else {
            buffer = TextUtils.snapshotCacheState(1052310546);
         }

         return buffer;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "hx.u(" + ')');
      }
   }

   /**
    * Same effect as resetPending, without the error wrapping.
    */
   void clearIdsE() {
      this.pendingIds = null;
   }

   void clearIdsU() {
      this.pendingIds = null;
   }

   /**
    * Same loop and id decoding as loadTexturesB. Returns true only if no needed file failed, which
    * includes the case where nothing was pending.
    */
   boolean loadTexturesA(ArchiveReader packer, byte[] mask, int[] crcs) {
      boolean allLoaded = true;
      int currentFileId = 0;
      DataSlice slice = null;

      for(int i = 0; i < 128; ++i) {
         if(null == mask || mask[i] != 0) {
            int fileid = this.pendingIds[i];
            if(0 != fileid) {
               // Consecutive slots with equal ids share one load; an id that returns after a
               // different one is loaded again.
               if(currentFileId != fileid) {
                  currentFileId = fileid;
                  fileid = fileid - 1;
                  if((fileid & 1) == 0) {
                     slice = packer.loadPrimary(fileid >> 2, crcs, 1802843368);
                  } else {
                     slice = packer.loadSecondary(fileid >> 2, crcs, 1975479472);
                  }

                  if(null == slice) {
                     allLoaded = false;
                  }
               }

               if(null != slice) {
                  this.textures[i] = slice;
                  this.pendingIds[i] = 0;
               }
            }
         }
      }

      return allLoaded;
   }

   /**
    * Decodes the block in a fixed stream order. Tables use run lists: a zero-terminated list of
    * run lengths, where each run gives one value to that many consecutive slots and a final
    * open-ended run covers the rest. Three lists come first, for colorIndices, offsetsB and
    * shapes, each followed by its run values or frame map. Then come the per-frame envelope sizes,
    * the curve point counts, the list shared by pendingIds and pixelBytes, and the remaining data.
    */
   TextureSet(byte[] textures) {
	  super();
	  try {
      // Every table has one entry per slot, 128 in total, and the loaders and later passes index
      // them from 0 to 127.
      this.textures = new DataSlice[128];
      this.offsetsA = new short[128];
      this.pixelBytes = new byte[128];
      this.offsetsB = new byte[128];
      this.shapes = new VoiceRegion[128];
      this.colorIndices = new byte[128];
      this.pendingIds = new int[128];
      PacketBuffer helper = new PacketBuffer(textures);
      int count = 0;
      
      // Counts bytes up to the next zero without moving the read position, so count is the number
      // of listed run lengths for colorIndices.
      for(count = 0; helper.data[1093285509 * helper.position + count] != 0; ++count) {
         ;
      }

      byte[] textureOffsetKey = new byte[count];

      for(int offset = 0; offset < count; ++offset) {
         textureOffsetKey[offset] = helper.readByte(-1754537167);
      }

      helper.position += 2125156941;
      // There is one value per listed run plus one for the final open-ended run. countpc1 keeps
      // where those count+1 bytes start, the colorIndices pass reads them directly from the data,
      // and the stream continues after them.
      ++count;
      int countpc1 = helper.position * 1093285509;
      helper.position += count * 2125156941;

      // Uses the same layout for offsetsB, whose run values are read later through countpc2.
      for(count = 0; helper.data[count + helper.position * 1093285509] != 0; ++count) {
         ;
      }

      byte[] textureShortByte2Key = new byte[count];

      for(int offset = 0; offset < count; ++offset) {
    	  textureShortByte2Key[offset] = helper.readByte(-824466868);
      }

      helper.position += 2125156941;
      ++count;
      int countpc2 = 1093285509 * helper.position;
      helper.position += 2125156941 * count;

      // The third list gives run lengths for shapes; its runs are mapped to frames instead of
      // carrying inline values.
      for(count = 0; 0 != helper.data[count + helper.position * 1093285509]; ++count) {
         ;
      }

      byte[] textureShortFrame2Key = new byte[count];

      for(int offset = 0; offset < count; ++offset) {
    	  textureShortFrame2Key[offset] = helper.readByte(756141906);
      }

      helper.position += 2125156941;
      ++count;
      // frame2Index maps each run to a frame: run 0 uses frame 0 and run 1, when present, uses
      // frame 1.
      byte[] frame2Index = new byte[count];
      int frameCount=0;
      if(count > 1) {
         frame2Index[1] = 1;
         int tmp = 1;
         frameCount = 2;

         // For later runs, a zero byte starts a new frame. A nonzero value names an existing frame
         // other than the previous run's, so values at or below that frame are lowered by one.
         // Example: with frames 0 to 2 existing and the previous run on frame 1, value 1 gives
         // frame 0 and value 2 gives frame 2.
         for(int offset = 2; offset < count; ++offset) {
            int pos = helper.readUnsignedByte(-573823957);
            if(pos == 0) {
               tmp = frameCount++;
            } else {
               if(pos <= tmp) {
                  --pos;
               }

               tmp = pos;
            }

            frame2Index[offset] = (byte)tmp;
         }
      } else {
         // With no listed runs there is exactly one run and one frame.
         frameCount = count;
      }

      // frameCount here is a local count of distinct frames, not the field of the same name.
      VoiceRegion[] frames = new VoiceRegion[frameCount];

      for(int framePos = 0; framePos < frames.length; ++framePos) {
         VoiceRegion fr2 = frames[framePos] = new VoiceRegion();
         int sign = helper.readUnsignedByte(1290770621);
         // A nonzero byte n gives volumeEnv n pairs of entries, which are filled later in the
         // stream.
         if(sign > 0) {
            fr2.volumeEnv = new byte[sign * 2];
         }

         sign = helper.readUnsignedByte(-4419271);
         if(sign > 0) {
            // panEnv gets two extra entries. Entry 1 is fixed at 64, and the last odd entry is
            // never read, so it stays 0.
            fr2.panEnv = new byte[2 * sign + 2];
            fr2.panEnv[1] = 64;
         }
      }

      // Each curve has one pair per point: even entries hold rising slot positions and odd entries
      // the value at that position. A zero count leaves the curve null and its table unchanged.
      int pointCount = helper.readUnsignedByte(-898046479);
      byte[] pixelScalePoints = pointCount > 0?new byte[2 * pointCount]:null;
      pointCount = helper.readUnsignedByte(1285082541);
      byte[] offsetShiftPoints = pointCount > 0?new byte[2 * pointCount]:null;

      // The fourth list drives both the pendingIds pass and the pixelBytes pass, and both count
      // every slot, including those with id 0.
      for(count = 0; helper.data[count + 1093285509 * helper.position] != 0; ++count) {
         ;
      }

      byte[] textureOffsetLookup = new byte[count];

      for(int offset = 0; offset < count; ++offset) {
         textureOffsetLookup[offset] = helper.readByte(1246499859);
      }

      helper.position += 2125156941;
      ++count;
      int pairB = 0;

      // offsetsA is built from two 128-byte running sums: the first sum is added as is and the
      // second is shifted left 8. Example: first-pass bytes 60, 0, 2 give 60, 60, 62, and a
      // second-pass byte of 1 at slot 0 adds 256 to every slot.
      for(int offset = 0; offset < 128; ++offset) {
         pairB += helper.readUnsignedByte(-1254395904);
         this.offsetsA[offset] = (short)pairB;
      }

      pairB = 0;

      for(int offset = 0; offset < 128; ++offset) {
         pairB += helper.readUnsignedByte(78987310);
         this.offsetsA[offset] = (short)(this.offsetsA[offset] + (pairB << 8));
      }

      int offset = 0;
      int currentStartIndex = 0;
      int currentByte = 0;

      int byte2;
      // Each run reads one short id shared by its slots. Bit 1 of the id minus one is moved to bit
      // 15 of offsetsA, while the loaders use the other bits of that value. An id of 0 also sets
      // the bit, since minus one has every bit set.
      for(int absoluteByteIndex = 0; absoluteByteIndex < 128; ++absoluteByteIndex) {
         // When a run ends the next length is taken. Past the list, -1 makes the run never reach
         // zero, so the last id fills the remaining slots.
         if(0 == offset) {
            if(currentStartIndex < textureOffsetLookup.length) {
               offset = textureOffsetLookup[currentStartIndex++];
            } else {
               offset = -1;
            }

            currentByte = helper.readUnsignedShort(-591669561);
         }

         byte2 = currentByte - 1;
         this.offsetsA[absoluteByteIndex] = (short)(this.offsetsA[absoluteByteIndex] + ((byte2 & 2) << 14));
         this.pendingIds[absoluteByteIndex] = currentByte;
         --offset;
      }

      offset = 0;
      currentStartIndex = 0;
      currentByte = 0;

      for(int absoluteByteIndex = 0; absoluteByteIndex < 128; ++absoluteByteIndex) {
         // Runs here count only slots with a nonzero id, so empty slots neither use up a run nor
         // get a value, and their colorIndices stay 0.
         if(0 != this.pendingIds[absoluteByteIndex]) {
            if(offset == 0) {
               if(currentStartIndex < textureOffsetKey.length) {
                  offset = textureOffsetKey[currentStartIndex++];
               } else {
                  offset = -1;
               }

               // Each run's value is the next inline byte minus one, so a stored 0 becomes -1.
               currentByte = helper.data[countpc1++] - 1;
            }

            this.colorIndices[absoluteByteIndex] = (byte)currentByte;
            --offset;
         }
      }

      offset = 0;
      currentStartIndex = 0;
      currentByte = 0;

      for(int absoluteByteIndex = 0; absoluteByteIndex < 128; ++absoluteByteIndex) {
         if(this.pendingIds[absoluteByteIndex] != 0) {
            if(0 == offset) {
               if(currentStartIndex < textureShortByte2Key.length) {
                  offset = textureShortByte2Key[currentStartIndex++];
               } else {
                  offset = -1;
               }

               // Addition binds before the shift, so a stored byte b gives (b + 16) * 4 before the
               // cut to a byte; for example, 0 gives 64.
               currentByte = helper.data[countpc2++] + 16 << 2;
            }

            this.offsetsB[absoluteByteIndex] = (byte)currentByte;
            --offset;
         }
      }

      offset = 0;
      currentStartIndex = 0;
      VoiceRegion currentFrame2 = null;

      for(int absoluteByteIndex = 0; absoluteByteIndex < 128; ++absoluteByteIndex) {
         if(this.pendingIds[absoluteByteIndex] != 0) {
            if(offset == 0) {
               // The frame is picked before the run index advances, so run k gets
               // frames[frame2Index[k]]. After the listed runs the index stays at the list length,
               // which is the last frame2Index entry.
               currentFrame2 = frames[frame2Index[currentStartIndex]];
               if(currentStartIndex < textureShortFrame2Key.length) {
                  offset = textureShortFrame2Key[currentStartIndex++];
               } else {
                  offset = -1;
               }
            }

            this.shapes[absoluteByteIndex] = currentFrame2;
            --offset;
         }
      }

      offset = 0;
      currentStartIndex = 0;
      currentByte = 0;

      for(int absoluteByteIndex = 0; absoluteByteIndex < 128; ++absoluteByteIndex) {
         if(0 == offset) {
            if(currentStartIndex < textureOffsetLookup.length) {
               offset = textureOffsetLookup[currentStartIndex++];
            } else {
               offset = -1;
            }

            // A new run reads its byte only when its first slot has a positive id; otherwise the
            // run reuses the previous value. Stored values are the byte plus one.
            if(this.pendingIds[absoluteByteIndex] > 0) {
               currentByte = 1 + helper.readUnsignedByte(-1132868833);
            }
         }

         this.pixelBytes[absoluteByteIndex] = (byte)currentByte;
         --offset;
      }

      // The field frameCount comes from its own byte plus one and is separate from the local frame
      // count.
      this.frameCount = -233261251 * (helper.readUnsignedByte(405390743) + 1);

      // Stream order: odd entries of volumeEnv then panEnv for each frame, then scale and shift
      // values, then the even positions of panEnv before volumeEnv, then the point positions.
      for(int frame2pos = 0; frame2pos < frameCount; ++frame2pos) {
         VoiceRegion fr2 = frames[frame2pos];
         if(fr2.volumeEnv != null) {
            for(int i = 1; i < fr2.volumeEnv.length; i += 2) {
               fr2.volumeEnv[i] = helper.readByte(2039765810);
            }
         }

         if(fr2.panEnv != null) {
            for(int i = 3; i < fr2.panEnv.length - 2; i += 2) {
               fr2.panEnv[i] = helper.readByte(-1768740204);
            }
         }
      }

      if(null != pixelScalePoints) {
         for(int i = 1; i < pixelScalePoints.length; i += 2) {
            pixelScalePoints[i] = helper.readByte(-894556948);
         }
      }

      if(offsetShiftPoints != null) {
         for(int i = 1; i < offsetShiftPoints.length; i += 2) {
            offsetShiftPoints[i] = helper.readByte(-1947592213);
         }
      }

      //must read in order
      for(int frame2pos = 0; frame2pos < frameCount; ++frame2pos) {
         VoiceRegion fr2 = frames[frame2pos];
         if(fr2.panEnv != null) {
            int in = 0;
            // Positions are cumulative, each at least one above the previous: bytes 0 and 4 give 1
            // and 6. Entry 0 stays 0, so the first point sits at position 0 with value 64.
            for(int i = 2; i < fr2.panEnv.length; i += 2) {
               in = 1 + in + helper.readUnsignedByte(-1092258005);
               fr2.panEnv[i] = (byte)in;
            }
         }
      }

      for(int frame2pos = 0; frame2pos < frameCount; ++frame2pos) {
    	 VoiceRegion fr2 = frames[frame2pos];
         if(null != fr2.volumeEnv) {
            int in = 0;
            // volumeEnv positions are built the same way after all panEnv positions, and entry 0
            // is again left at position 0.
            for(int i = 2; i < fr2.volumeEnv.length; i += 2) {
               in = 1 + in + helper.readUnsignedByte(440841345);
               fr2.volumeEnv[i] = (byte)in;
            }
         }
      }

      if(null != pixelScalePoints) {
    	 //reading in order
         int point = helper.readUnsignedByte(-1914849871);
         pixelScalePoints[0] = (byte)point;

         for(int i = 2; i < pixelScalePoints.length; i += 2) {
            point = 1 + point + helper.readUnsignedByte(-1436146706);
            pixelScalePoints[i] = (byte)point;
         }

         byte start = pixelScalePoints[0];
         byte scale = pixelScalePoints[1];

         // Before the first point the first scale applies: (32 + scale * p) >> 6 multiplies by
         // scale/64 with rounding. Example: scale 32 and pixel 100 give (32 + 3200) >> 6 = 50.
         for(int i = 0; i < start; ++i) {
            this.pixelBytes[i] = (byte)(32 + scale * this.pixelBytes[i] >> 6);
         }

         // linear interpolation of the scale between consecutive points
         for(int i = 2; i < pixelScalePoints.length; i += 2) {
            byte end = pixelScalePoints[i];
            byte nextScale = pixelScalePoints[i + 1];
            // The accumulator starts at scale times span plus half the span and grows by nextScale
            // - scale per slot, so dividing by span gives the rounded scale for each slot.
            // Example: points 10 and 20 with scales 40 and 60 give 40 at slot 10, 42 at slot 11
            // and 58 at slot 19.
            int accumulator = (end - start) * scale + (end - start) / 2;

            for(int j = start; j < end; ++j) {
               int span = end - start;
               // sign is 1 for a negative accumulator; adding and then subtracting it makes the
               // division round down instead of toward zero, e.g. -5 over 10 gives -1.
               int sign = accumulator >>> 31;
               int interpolated = (accumulator + sign) / span - sign;
               this.pixelBytes[j] = (byte)(32 + this.pixelBytes[j] * interpolated >> 6);
               accumulator += nextScale - scale;
            }

            start = end;
            scale = nextScale;
         }

         // Slots after the last point keep its scale.
         for(int i = start; i < 128; ++i) {
            this.pixelBytes[i] = (byte)(32 + scale * this.pixelBytes[i] >> 6);
         }
      }

      if(offsetShiftPoints != null) {
         //reading in order
         int point = helper.readUnsignedByte(-947036668);
         offsetShiftPoints[0] = (byte)point;

         for(int i = 2; i < offsetShiftPoints.length; i += 2) {
            point = 1 + point + helper.readUnsignedByte(817664048);
            offsetShiftPoints[i] = (byte)point;
         }

         byte start = offsetShiftPoints[0];
         // Shift values are doubled and added to offsetsB read as unsigned, then clamped to
         // 0..128. Example: a stored 64 with a shift value of 10 gives 64 + 20 = 84.
         int shift = offsetShiftPoints[1] << 1;

         for(int i = 0; i < start; ++i) {
            int value = shift + (this.offsetsB[i] & 255);
            if(value < 0) {
               value = 0;
            }

            if(value > 128) {
               value = 128;
            }

            this.offsetsB[i] = (byte)value;
         }

         // linear interpolation of the shift between consecutive points, clamped to 0..128
         for(int i = 2; i < offsetShiftPoints.length; i += 2) {
            byte end = offsetShiftPoints[i];
            int nextShift = offsetShiftPoints[1 + i] << 1;
            // Uses the same rounding and floor division as the scale curve, applied to the doubled
            // shifts.
            int accumulator = shift * (end - start) + (end - start) / 2;

            for(int j = start; j < end; ++j) {
               int span = end - start;
               int sign = accumulator >>> 31;
               int value = (sign + accumulator) / span - sign + (this.offsetsB[j] & 255);
               if(value < 0) {
                  value = 0;
               }

               if(value > 128) {
                  value = 128;
               }

               this.offsetsB[j] = (byte)value;
               accumulator += nextShift - shift;
            }

            start = end;
            shift = nextShift;
         }

         // Slots after the last point take the last shift.
         for(int i = start; i < 128; ++i) {
            int value = (this.offsetsB[i] & 255) + shift;
            if(value < 0) {
               value = 0;
            }

            if(value > 128) {
               value = 128;
            }

            this.offsetsB[i] = (byte)value;
         }
      }

      for(int frameIndex = 0; frameIndex < frameCount; ++frameIndex) {
         // Every frame reads one reverbDepth byte. This pass must come before the next one, which
         // reads pitchSensitivity only for frames whose reverbDepth is positive.
         frames[frameIndex].reverbDepth = 731718599 * helper.readUnsignedByte(-1747526043);
      }

      for(int frameIndex = 0; frameIndex < frameCount; ++frameIndex) {
         VoiceRegion fr2 = frames[frameIndex];
         // The optional fields of each frame follow in this order: volumeSensitivity only with a
         // volumeEnv, panSensitivity only with a panEnv, then pitchSensitivity.
         if(null != fr2.volumeEnv) {
            fr2.volumeSensitivity = -821468271 * helper.readUnsignedByte(-1629169713);
         }

         if(fr2.panEnv != null) {
            fr2.panSensitivity = 537996931 * helper.readUnsignedByte(-401332331);
         }

         if(2049158647 * fr2.reverbDepth > 0) {
            fr2.pitchSensitivity = -300716343 * helper.readUnsignedByte(1078123716);
         }
      }

      for(int frameIndex = 0; frameIndex < frameCount; ++frameIndex) {
         frames[frameIndex].vibratoDepth = -451943037 * helper.readUnsignedByte(-613801667);
      }

      // lfoDepth is present only when vibratoDepth is positive, and lfoDelay only when lfoDepth
      // is positive.
      for(int frameIndex = 0; frameIndex < frameCount; ++frameIndex) {
         VoiceRegion fr2 = frames[frameIndex];
         if(-560836309 * fr2.vibratoDepth > 0) {
            fr2.lfoDepth = 481932395 * helper.readUnsignedByte(1388214281);
         }
      }

      for(int frameIndex = 0; frameIndex < frameCount; ++frameIndex) {
         VoiceRegion fr2 = frames[frameIndex];
         if(-1604102077 * fr2.lfoDepth > 0) {
            fr2.lfoDelay = 838415445 * helper.readUnsignedByte(59385808);
         }
      }
	  } catch (RuntimeException e) {
         // Runtime failures, including indexing past the end of the data, are rethrown through
         // SoundMixer.wrapError.
         throw SoundMixer.wrapError(e, "hx.<init>(" + ')');
	  }
   }

   /**
    * Like the other clearIds methods, this leaves pendingIds null, so a later load call throws
    * once it reaches a selected slot.
    */
   void clearIdsX() {
      this.pendingIds = null;
   }

   void clearIdsI() {
      this.pendingIds = null;
   }

   void clearIdsQ() {
      this.pendingIds = null;
   }

   /**
    * Returns true when every selected pending slot loaded, and also when none was pending. A false
    * result leaves the failed slots' ids in place, so calling again retries only those.
    */
   boolean loadTexturesB(ArchiveReader packer, byte[] mask, int[] crcs) {
      boolean allLoaded = true;
      int currentFileId = 0;
      DataSlice slice = null;

      for(int i = 0; i < 128; ++i) {
         if(null == mask || mask[i] != 0) {
            int fileId = this.pendingIds[i];
            if(0 != fileId) {
               if(currentFileId != fileId) {
                  currentFileId = fileId;
                  --fileId;
                  if((fileId & 1) == 0) {
                     slice = packer.loadPrimary(fileId >> 2, crcs, 1474221779);
                  } else {
                     slice = packer.loadSecondary(fileId >> 2, crcs, 1455142381);
                  }

                  if(null == slice) {
                     allLoaded = false;
                  }
               }

               if(null != slice) {
                  this.textures[i] = slice;
                  this.pendingIds[i] = 0;
               }
            }
         }
      }

      return allLoaded;
   }
}
