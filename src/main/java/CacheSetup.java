/*
 * Gathers static client routines that share state through other classes' static fields: finding
 * and opening the on-disk cache store, levelling map heights along a rectangle's border, decoding
 * the bit-packed player update into per-player flags and index lists, sending a command packet,
 * and small lookup and reset helpers. initCacheFiles must run before anything reads the CacheFiles
 * or CacheStores streams, since it picks the directory and opens every index file. Most methods
 * take a trailing guard argument that must hold a specific value or range, or they throw
 * IllegalStateException or return early. Most also rethrow a RuntimeException through
 * SoundMixer.wrapError with a short method label.
 */
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class CacheSetup {
   /** Music track being loaded by LoadController, until it starts playing. */
   public static MidiStream pendingSequence;
   static final int HALF_TILE_SPAN = 262144;
   public static ResourceArchive mainCache;
   static int lookupCounter;

   public static final int FLAG_DEFAULT = 33;

   // Not meant to be instantiated.
   CacheSetup() throws Throwable {
      try {
         // An Error is not a RuntimeException, so the catch below never wraps it, and every
         // construction fails with a plain Error.
         throw new Error();
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "fm.<init>(" + ')');
      }
   }

   /**
    * Looks the id up in CacheEntry2.table and unlinks the node it finds. An id with no node does
    * nothing, unless guard is 65280 or more, which throws.
    */
   static void flushEntry(int entryId, int guard) {
      try {
         CacheEntry2 entry = (CacheEntry2)CacheEntry2.table.findNode(entryId);
         if(null == entry) {
            if(guard >= 65280) {
               throw new IllegalStateException();
            }
         } else {
            entry.unlink();
         }

      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "fm.u(" + ')');
      }
   }

   /**
    * Does nothing while client.connection.getOutput(0) is null, given a guard above -991056694.
    * Otherwise it builds a StateCode.command packet holding one byte from
    * Level.labelLength(command, 256), then the command string, and queues the packet on the
    * connection.
    */
   static final void sendCommandString(String command, int guard) {
      try {
         if(null == client.connection.getOutput(0)) {
            if(guard <= -991056694) {
               throw new IllegalStateException();
            }
         } else {
            PooledBuffer packet = PaletteUtil.createEntry(StateCode.command, client.connection.mixer, 832294667);
            packet.buffer.writeByte(Level.labelLength(command, (short)256), 1894878627);
            packet.buffer.writeString(command, 452157445);
            client.connection.enqueue(packet, (byte)1);
         }

      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "fm.jm(" + ')');
      }
   }

   /**
    * guard must be above 16. With 16 or less, the method returns or throws at the first guard
    * check it reaches, before any cache file is opened.
    */
   public static void initCacheFiles(String cacheName, String cacheSubdir, int storeId, int indexCount, byte guard) throws IOException {
      try {
         // Both arguments are kept in statics in multiplied form, and later reads multiply back;
         // the stream array below, for example, reads IndexConfig.indexCount through 1540985035.
         IndexConfig.indexCount = indexCount * -1485417245;
         ForwardComparator.counter = storeId * 24763495;

         try {
            // An exception while reading the property falls back to "Unknown", so the lower-casing
            // below still has a name to work on.
            SystemInfo.osName = System.getProperty("os.name");
         } catch (Exception e) {
            SystemInfo.osName = "Unknown";
         }

         Platform.osLower = SystemInfo.osName.toLowerCase();

         try {
            UserHome.path = System.getProperty("user.home");
            if(UserHome.path != null) {
               if(guard <= 16) {
                  return;
               }

               UserHome.path = UserHome.path + "/";
            }
         } catch (Exception e) {
            ;
         }

         // On Windows, USERPROFILE fills in when user.home gave nothing; elsewhere HOME does.
         // Exceptions in either block are swallowed, so setup always goes on to the "~/" fallback
         // below.
         try {
            if(Platform.osLower.startsWith("win")) {
               if(guard <= 16) {
                  throw new IllegalStateException();
               }

               if(UserHome.path == null) {
                  UserHome.path = System.getenv("USERPROFILE");
               }
            } else if(null == UserHome.path) {
               if(guard <= 16) {
                  return;
               }

               UserHome.path = System.getenv("HOME");
            }

            if(null != UserHome.path) {
               UserHome.path = UserHome.path + "/";
            }
         } catch (Exception e) {
            ;
         }

         // When every lookup failed, "~/" becomes the home entry placed in the search list.
         if(UserHome.path == null) {
            UserHome.path = "~/";
         }

         // Candidate base directories, in order; the home path sits between the fixed roots and
         // /tmp/.
         CacheFiles.searchPaths = new String[]{"c:/rscache/", "/rscache/", "c:/windows/", "c:/winnt/", "c:/", UserHome.path, "/tmp/", ""};
         // Both names include a value derived from storeId through ForwardComparator.counter.
         ColorTable.names = new String[]{".vendor_cache_" + ForwardComparator.counter * 325680983, ".file_store_" + ForwardComparator.counter * 325680983};
         int attempt = 0;

         // Try each candidate directory until one whose files are all writable is found.
         label64:
         while(attempt < 4) {
            if(guard <= 16) {
               return;
            }

            // attempt runs from 0 to 3 and is passed to resolveCacheDir to choose the candidate. A
            // missing directory is created before its files are probed.
            CacheFiles.directory = CacheEntry.resolveCacheDir(cacheName, cacheSubdir, attempt, (short)-8731);
            if(!CacheFiles.directory.exists()) {
               if(guard <= 16) {
                  throw new IllegalStateException();
               }

               CacheFiles.directory.mkdirs();
            }

            File[] files = CacheFiles.directory.listFiles();
            // listFiles gives null when the path is not a readable directory; that stops the
            // search and keeps this directory as it is.
            if(null == files) {
               break;
            }

            if(guard <= 16) {
               throw new IllegalStateException();
            }

            File[] candidates = files;

            for(int fileIndex = 0; fileIndex < candidates.length; ++fileIndex) {
               if(guard <= 16) {
                  throw new IllegalStateException();
               }

               File file = candidates[fileIndex];
               // A single file failing Cursor.probeWrite moves on to the next attempt. After four
               // failed attempts the loop ends with the directory from attempt 3 still selected.
               if(!Cursor.probeWrite(file, false, 307061840)) {
                  if(guard <= 16) {
                     throw new IllegalStateException();
                  }

                  ++attempt;
                  continue label64;
               }
            }
            // Every file passed the probe, or there were none, so this directory is kept.
            break;
         }

         FileCache.cacheDir = CacheFiles.directory;
         // Only existence is checked here, so a directory whose files failed every probe is still
         // used if it exists.
         if(!FileCache.cacheDir.exists()) {
            if(guard <= 16) {
               throw new IllegalStateException();
            }

            // A directory that could not be created ends setup with an empty-message
            // RuntimeException, before ready is set.
            throw new RuntimeException("");
         }

         // ready is set before any stream opens, so it stays true even if opening a file below
         // throws.
         FileCache.ready = true;
         CacheIndexType.openRandomDat(1545308790);
         // The shared data file and index 255 are opened "rw". The data file gets 1048576000 as
         // the store's third argument, a thousand times the 1048576 given to each index file.
         CacheFiles.dataFile = new BufferedRandomStream(new RandomAccessFileStore(FileCache.openCacheFile("main_file_cache.dat2"), "rw", 1048576000L), 5200, 0);
         CacheFiles.masterIndex = new BufferedRandomStream(new RandomAccessFileStore(FileCache.openCacheFile("main_file_cache.idx255"), "rw", 1048576L), 6000, 0);
         CacheStores.cryptoTables = new BufferedRandomStream[IndexConfig.indexCount * 1540985035];

         // One stream per configured index, named from main_file_cache.idx0 upward; a count of 3
         // opens idx0, idx1 and idx2 into cryptoTables[0] to [2].
         for(int index = 0; index < IndexConfig.indexCount * 1540985035; ++index) {
            CacheStores.cryptoTables[index] = new BufferedRandomStream(new RandomAccessFileStore(FileCache.openCacheFile("main_file_cache.idx" + index), "rw", 1048576L), 6000, 0);
         }

      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "fm.z(" + ')');
      }
   }

   /**
    * Walks the inclusive rectangle from (startX, startY) to (startX + width, startY + height),
    * clipped to the 104×104 plane-0 grid. It sets each tile's shade to 127 and gives each border
    * tile the height of its outside neighbour. guard must be 885632790. Example: startX 10 and
    * width 2 cover columns 10 to 12; column 10 copies from column 9 and column 12 from column 13.
    */
   static final void smoothTileHeights(int startX, int startY, int width, int height, int guard) {
      try {
         for(int y = startY; y <= startY + height; ++y) {
            if(guard != 885632790) {
               throw new IllegalStateException();
            }

            for(int x = startX; x <= startX + width; ++x) {
               if(guard != 885632790) {
                  throw new IllegalStateException();
               }

               if(x >= 0 && x < 104) {
                  if(guard != 885632790) {
                     throw new IllegalStateException();
                  }

                  if(y >= 0) {
                     if(guard != 885632790) {
                        return;
                     }

                     if(y < 104) {
                        MapUtils.shadeMap[0][x][y] = 127;
                        if(startX == x) {
                           if(guard != 885632790) {
                              throw new IllegalStateException();
                           }

                           // Neighbour copies are skipped at the grid edges (x or y at 0 or 103),
                           // where there is no outside tile.
                           if(x > 0) {
                              MapUtils.heights[0][x][y] = MapUtils.heights[0][x - 1][y];
                           }
                        }

                        // With width 0, one column is both the left and the right edge, and this
                        // later copy from x + 1 replaces the one from x - 1.
                        if(startX + width == x) {
                           if(guard != 885632790) {
                              throw new IllegalStateException();
                           }

                           if(x < 103) {
                              if(guard != 885632790) {
                                 return;
                              }

                              MapUtils.heights[0][x][y] = MapUtils.heights[0][x + 1][y];
                           }
                        }

                        // The y-edge copies run after the x-edge ones, so at a corner the height
                        // from the y neighbour wins.
                        if(startY == y) {
                           if(guard != 885632790) {
                              return;
                           }

                           if(y > 0) {
                              if(guard != 885632790) {
                                 throw new IllegalStateException();
                              }

                              MapUtils.heights[0][x][y] = MapUtils.heights[0][x][y - 1];
                           }
                        }

                        if(startY + height == y) {
                           if(guard != 885632790) {
                              throw new IllegalStateException();
                           }

                           if(y < 103) {
                              if(guard != 885632790) {
                                 throw new IllegalStateException();
                              }

                              MapUtils.heights[0][x][y] = MapUtils.heights[0][x][y + 1];
                           }
                        }
                     }
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "fm.s(" + ')');
      }
   }

   /**
    * Reads a bit-packed update in four passes, each opened by markBitPosition and closed by
    * alignUp: active players whose flag bit 1 is clear, active players with it set, then
    * localIndices entries with it set and, last, with it clear. In each pass a 1 bit hands the
    * player to a decoder. A 0 bit reads a skip count through ValueCode.readValue, and the current
    * player plus that many following eligible players get flag bit 2 without consuming bits. guard
    * must be below -911058598.
    */
   static final void sortActiveEntities(BitBuffer buffer, int guard) {
      try {
         int skip = 0;
         buffer.markBitPosition(-1583313616);

         int index;
         int playerIndex;
         for(index = 0; index < PlayerSync.activeCount * -1161097351; ++index) {
            if(guard >= -911058598) {
               throw new IllegalStateException();
            }

            playerIndex = PlayerSync.activeIndices[index];
            if((PlayerSync.playerFlags[playerIndex] & 1) == 0) {
               if(guard >= -911058598) {
                  throw new IllegalStateException();
               }

               // Skipped entries read no bits; flag bit 2 records that they were skipped in this
               // cycle.
               if(skip > 0) {
                  if(guard >= -911058598) {
                     return;
                  }

                  --skip;
                  PlayerSync.playerFlags[playerIndex] |= 2;
               } else if(0 == buffer.readBits(1, 226223392)) {
                  if(guard >= -911058598) {
                     return;
                  }

                  // Example: a skip of 3 marks this player and the next three eligible players in
                  // the pass, and reading then resumes.
                  skip = ValueCode.readValue(buffer, (byte)-47);
                  PlayerSync.playerFlags[playerIndex] |= 2;
               } else {
                  NameComparator.decodePlayerUpdate(buffer, playerIndex, 392289778);
               }
            }
         }

         buffer.alignUp(-628510975);
         // The skip count must reach zero by the end of each pass; otherwise, with guard below
         // -911058598, a RuntimeException is thrown.
         if(skip != 0) {
            if(guard < -911058598) {
               throw new RuntimeException();
            }
         } else {
            buffer.markBitPosition(-1583313616);

            for(index = 0; index < -1161097351 * PlayerSync.activeCount; ++index) {
               if(guard >= -911058598) {
                  throw new IllegalStateException();
               }

               playerIndex = PlayerSync.activeIndices[index];
               if((PlayerSync.playerFlags[playerIndex] & 1) != 0) {
                  if(guard >= -911058598) {
                     return;
                  }

                  if(skip > 0) {
                     if(guard >= -911058598) {
                        throw new IllegalStateException();
                     }

                     --skip;
                     PlayerSync.playerFlags[playerIndex] |= 2;
                  } else if(0 == buffer.readBits(1, -1671295799)) {
                     if(guard >= -911058598) {
                        throw new IllegalStateException();
                     }

                     skip = ValueCode.readValue(buffer, (byte)-4);
                     PlayerSync.playerFlags[playerIndex] |= 2;
                  } else {
                     NameComparator.decodePlayerUpdate(buffer, playerIndex, 521605957);
                  }
               }
            }

            buffer.alignUp(596165637);
            if(0 != skip) {
               if(guard < -911058598) {
                  throw new RuntimeException();
               }
            } else {
               buffer.markBitPosition(-1583313616);

               // Entries outside the active list go through SceneLayer.decodeRegion instead, and a
               // true result also sets flag bit 2.
               for(index = 0; index < 92024931 * PlayerSync.inactiveCount; ++index) {
                  playerIndex = PlayerSync.localIndices[index];
                  if((PlayerSync.playerFlags[playerIndex] & 1) != 0) {
                     if(guard >= -911058598) {
                        throw new IllegalStateException();
                     }

                     if(skip > 0) {
                        if(guard >= -911058598) {
                           throw new IllegalStateException();
                        }

                        --skip;
                        PlayerSync.playerFlags[playerIndex] |= 2;
                     } else if(0 == buffer.readBits(1, -330244758)) {
                        if(guard >= -911058598) {
                           throw new IllegalStateException();
                        }

                        skip = ValueCode.readValue(buffer, (byte)-83);
                        PlayerSync.playerFlags[playerIndex] |= 2;
                     } else if(SceneLayer.decodeRegion(buffer, playerIndex, -641567256)) {
                        if(guard >= -911058598) {
                           throw new IllegalStateException();
                        }

                        PlayerSync.playerFlags[playerIndex] |= 2;
                     }
                  }
               }

               buffer.alignUp(-911638219);
               if(skip != 0) {
                  if(guard >= -911058598) {
                     throw new IllegalStateException();
                  }

                  throw new RuntimeException();
               }

               buffer.markBitPosition(-1583313616);

               for(index = 0; index < 92024931 * PlayerSync.inactiveCount; ++index) {
                  playerIndex = PlayerSync.localIndices[index];
                  if(0 == (PlayerSync.playerFlags[playerIndex] & 1)) {
                     if(guard >= -911058598) {
                        throw new IllegalStateException();
                     }

                     if(skip > 0) {
                        if(guard >= -911058598) {
                           throw new IllegalStateException();
                        }

                        --skip;
                        PlayerSync.playerFlags[playerIndex] |= 2;
                     } else if(0 == buffer.readBits(1, -1249572135)) {
                        skip = ValueCode.readValue(buffer, (byte)-20);
                        PlayerSync.playerFlags[playerIndex] |= 2;
                     } else if(SceneLayer.decodeRegion(buffer, playerIndex, 1432728068)) {
                        if(guard >= -911058598) {
                           return;
                        }

                        PlayerSync.playerFlags[playerIndex] |= 2;
                     }
                  }
               }

               buffer.alignUp(-538685893);
               if(0 != skip) {
                  if(guard >= -911058598) {
                     throw new IllegalStateException();
                  }

                  throw new RuntimeException();
               }

               // Both counts are cleared so the lists are rebuilt from scratch.
               PlayerSync.activeCount = 0;
               PlayerSync.inactiveCount = 0;

               // Rebuild the active and inactive index lists from the player table.
               for(index = 1; index < 2048; ++index) {
                  if(guard >= -911058598) {
                     return;
                  }

                  // Shifting right moves this cycle's bit 2 into bit 1 and drops the old bit 1, so
                  // a player skipped now falls into the other pass of its pair next time: 3
                  // becomes 1, 2 becomes 1 and 1 becomes 0.
                  PlayerSync.playerFlags[index] >>= 1;
                  if(null != client.players[index]) {
                     if(guard >= -911058598) {
                        throw new IllegalStateException();
                     }

                     // Slots 1 to 2047 holding a player are appended to activeIndices and empty
                     // ones to localIndices, in ascending order; slot 0 is never listed.
                     PlayerSync.activeIndices[(PlayerSync.activeCount -= 511759671) * -1161097351 - 1] = index;
                  } else {
                     PlayerSync.localIndices[(PlayerSync.inactiveCount += 8376651) * 92024931 - 1] = index;
                  }
               }

            }
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "fm.s(" + ')');
      }
   }

   /**
    * Linear scan that returns the first source whose readWith((byte) 42) equals key. It returns
    * null when none matches, including for an empty array.
    */
   public static RandomSource findNodeByKey(RandomSource[] sources, int key) {
      RandomSource[] candidates = sources;

      for (int index = 0; index < candidates.length; ++index) {
         RandomSource source = candidates[index];
         if (key == source.readWith((byte) 42)) {
            return source;
         }
      }

      return null;
   }

   /**
    * Same scan as findNodeByKey, differing only in the byte 57 passed to readWith.
    */
   public static RandomSource findNodeById(RandomSource[] sources, int id) {
      RandomSource[] candidates = sources;

      for (int index = 0; index < candidates.length; ++index) {
         RandomSource source = candidates[index];
         if (id == source.readWith((byte) 57)) {
            return source;
         }
      }

      return null;
   }

   /**
    * Clears SceneBuilder.pending and client.singlePlane; the argument is not read.
    */
   static final void resetClientFlags(int unused) {
      try {
         SceneBuilder.pending = false;
         client.singlePlane = false;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "fm.ed(" + ')');
      }
   }

   static {
      new HashMap();
   }
}
