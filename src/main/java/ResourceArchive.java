/**
 * Holds the catalogue of an archive split into numbered groups, each holding numbered files, and
 * turns a group's packed bytes into separate file byte arrays on demand. One of the index parsers
 * (decodeIndex, parseIndex, readIndex, loadIndex) must run first: it fills the per-group tables,
 * sized to the largest group id plus one, and the optional name-hash indexes. Readers check the
 * ids against the files table, then loadGroup or unpackGroup splits groupData[groupId] into the
 * files slots. When the packed bytes are missing, they call requestGroup once and retry. The
 * releaseGroups and releaseFiles flags decide whether the packed group and each extracted file are
 * dropped after use. Name-based lookups lowercase the name, hash it with TextUtils.hashStringA and
 * resolve the hash through IntHashIndex.
 */
public abstract class ResourceArchive {
   /**
    * Indexed by group id, not by position in groupIds. Filled only when the index's name flag is
    * nonzero, and used to build groupNameIndex.
    */
   int[] groupNameHashes;
   /**
    * Group ids in the order the index lists them, each built as a running sum of the deltas the
    * parser reads. The all-group loops walk this array, so gaps between ids are never visited.
    */
   int[] groupIds;
   /**
    * Per-group version values read from the index, stored at each group's id.
    */
   int[] groupVersions;
   /**
    * Maps a lowercase name hash from TextUtils.hashStringA to a group id; callers treat a negative
    * result as not found. It stays null unless an index with names was parsed, so the name-based
    * methods depend on such an index.
    */
   IntHashIndex groupNameIndex;
   /**
    * Expected checksum for each group id as listed in the index. In this class it appears only in
    * the diagnostic message built when a group fails to decompress.
    */
   int[] groupChecksums;
   /**
    * Packed bytes of each group id, or null while they are not held. loadGroup and unpackGroup
    * split it into the files slots, and the readiness checks test it for null after calling
    * requestGroup. releaseGroups and the clearing methods set it back to null.
    */
   Object[] groupData;
   /**
    * Number of files each group lists, indexed by group id. It bounds the loops over groupFileIds
    * and, in the unpackers, sets the width of the chunk size table.
    */
   int[] groupFileCounts;
   /**
    * For each group id, its file ids in index order, built as running sums of per-file deltas: a
    * group listing 3 files with deltas 0, 1, 4 holds 0, 1, 5.
    */
   int[][] groupFileIds;
   /**
    * Per-group name hashes indexed by file id and sized like files[groupId]. Positions for ids the
    * group does not list stay zero.
    */
   int[][] fileNameHashes;
   /**
    * Extracted file contents per group, each row sized to the largest file id plus one. A slot
    * stays null until its group is unpacked and returns to null when released. The row itself is
    * null for group ids the index never listed.
    */
   Object[][] files;
   /**
    * When true, unpacked files are kept as raw arrays, and getFileWithKeys, readFileWithKeys and
    * the getFile-based readers empty a slot after returning it. Each later read of that file
    * therefore unpacks the group again.
    */
   boolean releaseFiles;
   /**
    * Number of groups listed by the index; it is written and read only through multiplication by
    * constants, never as the plain count.
    */
   int groupCount;
   /**
    * One decoder shared by every instance, used by the container unpackers for any compression
    * type other than 0 and 1.
    */
   static GzipDecoder gzipDecoder = new GzipDecoder();
   /**
    * Per-group file name indexes built from fileNameHashes. A lookup result is used directly as a
    * file id and is negative when the name is absent.
    */
   IntHashIndex[] fileNameIndexes;
   /**
    * When true, a group's packed bytes are dropped as soon as they have been decompressed.
    * Re-extracting a released file then has to wait for requestGroup to supply the bytes again.
    */
   boolean releaseGroups;
   /**
    * CRC32 of the raw, still-packed index bytes, stored after multiplication by a constant. It is
    * reported again, multiplied by another constant, in unpack error messages.
    */
   public int indexChecksum;
   /**
    * Upper bound on the lengths the container unpackers accept. When this field is 0 the tested
    * product is 0 and no upper bound applies; otherwise lengths above the scaled value are
    * rejected.
    */
   static int maxContainerSize = 0;
   static final int SINGLE_ENTRY = 1;
   public static final int RESERVED_VALUE = 1008;

   /**
    * Hashes the lowercase forms of both names, then asks fileReady, which may call requestGroup.
    * The group name must exist, because a negative group id makes fileNameIndexes[groupId] throw.
    * An unknown file name only yields a negative file id, which fileReady answers with false.
    */
   public boolean namedFileReady(String groupName, String fileName) {
      groupName = groupName.toLowerCase();
      fileName = fileName.toLowerCase();
      int groupId = this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName));
      return this.fileReady(groupId, this.fileNameIndexes[groupId].indexOf(TextUtils.hashStringA(fileName)), (byte)1);
   }

   /**
    * Parses an index blob into the per-group tables, replacing any earlier ones. The guard
    * argument must not be 20: that value makes the method throw or return partway, leaving the
    * tables half filled. Only versions 5 to 7 are accepted. Any other version, like any other
    * runtime failure, surfaces as a RuntimeException wrapped by SoundMixer.wrapError.
    */
   void decodeIndex(byte[] data, byte guard) {
      try {
         // The checksum covers the bytes exactly as received, before GameApplet.unpackData strips
         // the container. It is set even when the version turns out to be unsupported.
         this.indexChecksum = IntBits.crc32(data, 0, data.length, 988087011) * -1272716049;
         PacketBuffer buffer = new PacketBuffer(GameApplet.unpackData(data, 1269164716));
         // The version byte decides which sections exist: 6 and 7 carry an extra int after the
         // version, and 7 changes how counts and id deltas are read.
         int version = buffer.readUnsignedByte(-532633372);
         if (version >= 5) {
            if (guard == 20) {
               throw new IllegalStateException();
            }

            if (version <= 7) {
               if (version >= 6) {
                  if (guard == 20) {
                     throw new IllegalStateException();
                  }

                  // The value is read only to move past it; dropping this read would shift every
                  // later field.
                  buffer.readIntBE(1891939402);
               }

               // Nonzero means the index includes name hash sections for groups and files, which
               // the name-based lookups need.
               int nameFlag = buffer.readUnsignedByte(-1614626068);
               if (version >= 7) {
                  // Version 7 reads counts and id deltas with readLargeSmart; versions 5 and 6
                  // use unsigned shorts. Each id loop below keeps the same split.
                  this.groupCount = buffer.readLargeSmart(0) * 1675563631;
               } else {
                  this.groupCount = buffer.readUnsignedShort(1084016458) * 1675563631;
               }

               // Ids are delta coded: deltas 0, 3, 2 give groups 0, 3 and 5, and maxGroupId ends
               // at 5.
               int lastGroupId = 0;
               int maxGroupId = -1;
               this.groupIds = new int[883985551 * this.groupCount];
               if (version >= 7) {
                  for (int index = 0; index < this.groupCount * 883985551; ++index) {
                     if (guard == 20) {
                        throw new IllegalStateException();
                     }

                     this.groupIds[index] = lastGroupId += buffer.readLargeSmart(0);
                     if (this.groupIds[index] > maxGroupId) {
                        maxGroupId = this.groupIds[index];
                     }
                  }
               } else {
                  for (int index = 0; index < 883985551 * this.groupCount; ++index) {
                     if (guard == 20) {
                        throw new IllegalStateException();
                     }

                     this.groupIds[index] = lastGroupId += buffer.readUnsignedShort(1084016458);
                     if (this.groupIds[index] > maxGroupId) {
                        maxGroupId = this.groupIds[index];
                     }
                  }
               }

               // Tables are sized by the largest id rather than the count, so they can be indexed
               // by group id directly. With ids 0, 3, 5 they get 6 slots, and slots 1, 2 and 4
               // stay empty. An index listing no groups leaves maxGroupId at -1 and every table
               // empty.
               this.groupChecksums = new int[1 + maxGroupId];
               this.groupVersions = new int[1 + maxGroupId];
               this.groupFileCounts = new int[maxGroupId + 1];
               this.groupFileIds = new int[1 + maxGroupId][];
               this.groupData = new Object[maxGroupId + 1];
               this.files = new Object[maxGroupId + 1][];
               if (0 != nameFlag) {
                  if (guard == 20) {
                     throw new IllegalStateException();
                  }

                  this.groupNameHashes = new int[1 + maxGroupId];

                  // Each section lists its values in groupIds order, so the hash for the n-th
                  // listed group is stored at that group's id.
                  for (int index = 0; index < this.groupCount * 883985551; ++index) {
                     this.groupNameHashes[this.groupIds[index]] = buffer.readIntBE(-22904096);
                  }

                  this.groupNameIndex = new IntHashIndex(this.groupNameHashes);
               }

               // Checksums, versions and file counts follow in that fixed order. The buffer is
               // read sequentially, so reordering these loops would give every group the wrong
               // values.
               for (int index = 0; index < 883985551 * this.groupCount; ++index) {
                  this.groupChecksums[this.groupIds[index]] = buffer.readIntBE(525893993);
               }

               for (int index = 0; index < 883985551 * this.groupCount; ++index) {
                  if (guard == 20) {
                     return;
                  }

                  this.groupVersions[this.groupIds[index]] = buffer.readIntBE(1238590055);
               }

               for (int index = 0; index < 883985551 * this.groupCount; ++index) {
                  this.groupFileCounts[this.groupIds[index]] = buffer.readUnsignedShort(1084016458);
               }

               if (version >= 7) {
                  if (guard == 20) {
                     throw new IllegalStateException();
                  }

                  // For each listed group, the delta-coded file ids are decoded and its files row
                  // is sized to the largest id plus one. A group with no files keeps maxFileId at
                  // -1 and gets an empty row.
                  for (int index = 0; index < 883985551 * this.groupCount; ++index) {
                     if (guard == 20) {
                        throw new IllegalStateException();
                     }

                     int groupId = this.groupIds[index];
                     int fileCount = this.groupFileCounts[groupId];
                     int lastFileId = 0;
                     int maxFileId = -1;
                     this.groupFileIds[groupId] = new int[fileCount];

                     for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                        if (guard == 20) {
                           return;
                        }

                        int[] ids = this.groupFileIds[groupId];
                        lastFileId += buffer.readLargeSmart(0);
                        ids[fileIndex] = lastFileId;
                        if (lastFileId > maxFileId) {
                           maxFileId = lastFileId;
                        }
                     }

                     // The row length is maxFileId + 1, so file ids 0, 1, 5 produce 6 slots, and
                     // slots 2 to 4 are never filled.
                     this.files[groupId] = new Object[maxFileId + 1];
                  }
               } else {
                  // Versions 5 and 6 store each file id delta as an unsigned short; apart from
                  // that this mirrors the loop above.
                  for (int index = 0; index < this.groupCount * 883985551; ++index) {
                     int groupId = this.groupIds[index];
                     int fileCount = this.groupFileCounts[groupId];
                     int lastFileId = 0;
                     int maxFileId = -1;
                     this.groupFileIds[groupId] = new int[fileCount];

                     for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                        if (guard == 20) {
                           return;
                        }

                        int[] ids = this.groupFileIds[groupId];
                        lastFileId += buffer.readUnsignedShort(1084016458);
                        ids[fileIndex] = lastFileId;
                        if (lastFileId > maxFileId) {
                           if (guard == 20) {
                              return;
                           }

                           maxFileId = lastFileId;
                        }
                     }

                     this.files[groupId] = new Object[maxFileId + 1];
                  }
               }

               // File name hashes come last, and only when the name flag is set. They need the
               // files rows from the previous step to size their arrays.
               if (0 != nameFlag) {
                  if (guard == 20) {
                     return;
                  }

                  this.fileNameHashes = new int[maxGroupId + 1][];
                  this.fileNameIndexes = new IntHashIndex[maxGroupId + 1];

                  for (int index = 0; index < this.groupCount * 883985551; ++index) {
                     if (guard == 20) {
                        throw new IllegalStateException();
                     }

                     int groupId = this.groupIds[index];
                     int fileCount = this.groupFileCounts[groupId];
                     // Sized from files[groupId].length rather than fileCount, so the hash for
                     // file id 5 sits at index 5.
                     this.fileNameHashes[groupId] = new int[this.files[groupId].length];

                     for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                        if (guard == 20) {
                           return;
                        }

                        // Hashes arrive in groupFileIds order and are placed by file id.
                        this.fileNameHashes[groupId][this.groupFileIds[groupId][fileIndex]] = buffer.readIntBE(1749325074);
                     }

                     this.fileNameIndexes[groupId] = new IntHashIndex(this.fileNameHashes[groupId]);
                  }
               }

               // Reaching here means a supported version was fully parsed.
               return;
            }

            if (guard == 20) {
               throw new IllegalStateException();
            }
         }

         // Versions below 5 or above 7 end here.
         throw new RuntimeException("");
      } catch (RuntimeException ex) {
         // Every runtime failure, including the unsupported-version exception, is rethrown through
         // SoundMixer.wrapError with a fixed tag.
         throw SoundMixer.wrapError(ex, "ir.z(" + ')');
      }
   }

   /**
    * Has an empty body in this class. The name-based prefetch methods route here after a
    * successful lookup, so they have no effect unless a subclass overrides this.
    */
   void prefetchGroup(int groupId, byte guard) {
      try {
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.w(" + ')');
      }
   }

   /**
    * Empties each extracted slot of one group but leaves groupData untouched, so a later read can
    * unpack again if the packed bytes are still held. The row must exist: a group id the index
    * never listed has a null row and throws.
    */
   public void clearFiles(int groupId) {
      for (int fileId = 0; fileId < this.files[groupId].length; ++fileId) {
         this.files[groupId][fileId] = null;
      }

   }

   /**
    * The guard argument is ignored. Reading goes through getFileWithKeys with no keys and the
    * value 18 that method requires, so releaseFiles applies.
    */
   public byte[] getFile(int groupId, int fileId, int guard) {
      try {
         return this.getFileWithKeys(groupId, fileId, (int[])null, (byte)18);
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.s(" + ')');
      }
   }

   /**
    * Picks the single-index addressing. When the archive has one group slot, id is a file id in
    * group 0; otherwise id is a group id whose row has exactly one slot, read as file 0. For
    * example, with 10 group slots and files[4].length of 1, id 4 reads group 4 file 0. Any other
    * layout throws. Reading goes through peekFile, so the slot is kept, and a guard of 128 is
    * rejected.
    */
   public byte[] peekSingleFile(int id, short guard) {
      try {
         if (this.files.length == 1) {
            if (guard == 128) {
               throw new IllegalStateException();
            }

            return this.peekFile(0, id, -1338925354);
         }

         // files[id] must exist here; an id outside the table or one never listed throws before
         // the length test.
         if (this.files[id].length == 1) {
            if (guard == 128) {
               throw new IllegalStateException();
            }

            return this.peekFile(id, 0, -1023650364);
         }

         throw new RuntimeException();
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.n(" + ')');
      }
   }

   /**
    * Uses the same slot selection as peekSingleFile but answers through fileReady, so it may call
    * requestGroup. Guard values of 105 or less throw.
    */
   public boolean singleFileReady(int id, byte guard) {
      try {
         if (this.files.length == 1) {
            if (guard <= 105) {
               throw new IllegalStateException();
            }

            return this.fileReady(0, id, (byte)1);
         }

         if (1 == this.files[id].length) {
            if (guard <= 105) {
               throw new IllegalStateException();
            }

            return this.fileReady(id, 0, (byte)1);
         }

         throw new RuntimeException();
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.q(" + ')');
      }
   }

   /**
    * Returns one file's bytes, or null in three cases: either id is outside the table, the group
    * row is missing, or the packed group is still unavailable after one requestGroup call. An
    * empty slot first tries loadGroup with the given keys, and only a missing-data result leads to
    * a request and one retry. The guard must be 18, since every check below throws otherwise.
    */
   public byte[] getFileWithKeys(int groupId, int fileId, int[] keys, byte guard) {
      try {
         if (groupId >= 0) {
            if (guard != 18) {
               throw new IllegalStateException();
            }

            if (groupId < this.files.length) {
               if (guard != 18) {
                  throw new IllegalStateException();
               }

               if (this.files[groupId] != null) {
                  if (guard != 18) {
                     throw new IllegalStateException();
                  }

                  if (fileId >= 0) {
                     if (guard != 18) {
                        throw new IllegalStateException();
                     }

                     if (fileId < this.files[groupId].length) {
                        if (this.files[groupId][fileId] == null) {
                           if (guard != 18) {
                              throw new IllegalStateException();
                           }

                           // loadGroup returns false only when groupData is null, so the
                           // request-and-retry path runs only when the packed bytes are missing.
                           if (!this.loadGroup(groupId, keys, (byte)123)) {
                              if (guard != 18) {
                                 throw new IllegalStateException();
                              }

                              this.requestGroup(groupId, (byte)76);
                              if (!this.loadGroup(groupId, keys, (byte)8)) {
                                 return null;
                              }
                           }
                        }

                        // ClientTaskRunner.toBytes turns the stored slot, either a raw array or a
                        // ByteBlob.wrapData result, into the byte array returned.
                        byte[] result = ClientTaskRunner.toBytes(this.files[groupId][fileId], false, (byte)0);
                        // With releaseFiles the slot is emptied after this read. If releaseGroups
                        // has also dropped the packed bytes, the next read of that file needs
                        // requestGroup to supply them again.
                        if (this.releaseFiles) {
                           if (guard != 18) {
                              throw new IllegalStateException();
                           }

                           this.files[groupId][fileId] = null;
                        }

                        return result;
                     }
                  }
               }
            }
         }

         // Out-of-range ids and missing rows fall through to null rather than throwing.
         return null;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.l(" + ')');
      }
   }

   /**
    * Walks every listed group, requests each one whose packed data is missing, and returns false
    * if any is still missing afterwards. It keeps going after the first miss, so one pass issues a
    * request for every absent group. Guard values of 692687418 or less throw.
    */
   public boolean allGroupsReady(int guard) {
      try {
         boolean ready = true;

         for (int index = 0; index < this.groupIds.length; ++index) {
            if (guard <= 692687418) {
               throw new IllegalStateException();
            }

            int groupId = this.groupIds[index];
            if (null == this.groupData[groupId]) {
               this.requestGroup(groupId, (byte)10);
               if (this.groupData[groupId] == null) {
                  ready = false;
               }
            }
         }

         return ready;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.x(" + ')');
      }
   }

   /**
    * All or nothing: returns 100 when the packed group is held and 0 otherwise, with no partial
    * values and no request. A guard of 1 throws when the group is present.
    */
   int groupProgress(int groupId, byte guard) {
      try {
         if (null != this.groupData[groupId]) {
            if (guard == 1) {
               throw new IllegalStateException();
            }

            return 100;
         }

         return 0;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.e(" + ')');
      }
   }

   /**
    * Name-based read with the same precondition as namedFileReady: the group name must be known.
    * An unknown file name gives a negative file id, which getFileWithKeys answers with null.
    */
   public byte[] getNamedFile(String groupName, String fileName) {
      groupName = groupName.toLowerCase();
      fileName = fileName.toLowerCase();
      int groupId = this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName));
      return this.getFile(groupId, this.fileNameIndexes[groupId].indexOf(TextUtils.hashStringA(fileName)), 976250406);
   }

   /**
    * Same walk as allGroupsReady without a guard. Every listed group lacking packed data gets one
    * requestGroup call, and the result is true only if none is still missing.
    */
   public boolean areAllGroupsLoaded() {
      boolean ready = true;

      for (int index = 0; index < this.groupIds.length; ++index) {
         int groupId = this.groupIds[index];
         if (null == this.groupData[groupId]) {
            this.requestGroup(groupId, (byte)53);
            if (this.groupData[groupId] == null) {
               ready = false;
            }
         }
      }

      return ready;
   }

   /**
    * Nonzero when packed data is held and 0 otherwise. The nonzero value is the constant
    * 1028298836, not the 100 that groupPercent returns, so the two results cannot be compared
    * directly.
    */
   int groupStatus(int groupId) {
      return null != this.groupData[groupId] ? 1028298836 : 0;
   }

   /**
    * Unlike the name-based readers, this checks the group id first, so an unknown group name
    * yields false instead of an exception. Only hashes are compared, so a different name with an
    * equal hash also counts as present.
    */
   public boolean hasNamedFile(String groupName, String fileName) {
      groupName = groupName.toLowerCase();
      fileName = fileName.toLowerCase();
      int groupId = this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName));
      if (groupId < 0) {
         return false;
      } else {
         return this.fileNameIndexes[groupId].indexOf(TextUtils.hashStringA(fileName)) >= 0;
      }
   }

   /**
    * Lowercases the name before hashing, so lookups ignore case. A negative result means no listed
    * group has that hash.
    */
   public int groupIdByName(String groupName) {
      groupName = groupName.toLowerCase();
      return this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName));
   }

   /**
    * Returns the row length, which is the largest file id plus one rather than the number of
    * listed files: ids 0, 1, 5 give 6, while groupFileCounts holds 3. The guard argument is
    * ignored.
    */
   public int fileCount(int groupId, int guard) {
      try {
         return this.files[groupId].length;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.m(" + ')');
      }
   }

   /**
    * Returns the largest group id plus one, which exceeds the number of listed groups when ids
    * have gaps.
    */
   public int groupSlotCount(int guard) {
      try {
         return this.files.length;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.r(" + ')');
      }
   }

   /**
    * Same single-index addressing as peekSingleFile, but reads through getFile, so releaseFiles
    * empties the slot after the read.
    */
   public byte[] readSingleFile(int id) {
      if (this.files.length == 1) {
         return this.getFile(0, id, 1049937039);
      } else if (this.files[id].length == 1) {
         return this.getFile(id, 0, -112764149);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * A guard of 2 returns on the first iteration without clearing anything; otherwise every slot
    * of the group's row is set to null.
    */
   public void clearGroupFiles(int groupId, byte guard) {
      try {
         for (int fileId = 0; fileId < this.files[groupId].length; ++fileId) {
            if (guard == 2) {
               return;
            }

            this.files[groupId][fileId] = null;
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.o(" + ')');
      }
   }

   /**
    * Clears the extracted slots of every group, skipping the null rows of ids the index never
    * listed, and keeps groupData. The guard must be below -2053632159, since larger values throw
    * on the first pass.
    */
   public void clearAllFiles(int guard) {
      try {
         for (int groupId = 0; groupId < this.files.length; ++groupId) {
            if (guard >= -2053632159) {
               throw new IllegalStateException();
            }

            if (null != this.files[groupId]) {
               if (guard >= -2053632159) {
                  return;
               }

               for (int fileId = 0; fileId < this.files[groupId].length; ++fileId) {
                  if (guard >= -2053632159) {
                     throw new IllegalStateException();
                  }

                  this.files[groupId][fileId] = null;
               }
            }
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.y(" + ')');
      }
   }

   /**
    * Checks the group before the file, so an unknown group name gives false rather than an
    * exception.
    */
   public boolean containsNamedFile(String groupName, String fileName) {
      groupName = groupName.toLowerCase();
      fileName = fileName.toLowerCase();
      int groupId = this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName));
      if (groupId < 0) {
         return false;
      } else {
         return this.fileNameIndexes[groupId].indexOf(TextUtils.hashStringA(fileName)) >= 0;
      }
   }

   /**
    * Case-insensitive group lookup in which a negative result means not found. The guard argument
    * is ignored.
    */
   public int getGroupId(String groupName, int guard) {
      try {
         groupName = groupName.toLowerCase();
         return this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName));
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.c(" + ')');
      }
   }

   /**
    * Case-insensitive file lookup within one group. The group id must index a built name index,
    * and a negative result means not found.
    */
   public int getFileId(int groupId, String fileName, int guard) {
      try {
         fileName = fileName.toLowerCase();
         return this.fileNameIndexes[groupId].indexOf(TextUtils.hashStringA(fileName));
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.v(" + ')');
      }
   }

   /**
    * Two-step existence check that returns false for an unknown group or an unknown file. A guard
    * of 1 turns either miss into an IllegalStateException instead.
    */
   public boolean namedFileExists(String groupName, String fileName, byte guard) {
      try {
         groupName = groupName.toLowerCase();
         fileName = fileName.toLowerCase();
         int groupId = this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName));
         if (groupId < 0) {
            if (guard == 1) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else if (this.fileNameIndexes[groupId].indexOf(TextUtils.hashStringA(fileName)) < 0) {
            if (guard == 1) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            return true;
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.af(" + ')');
      }
   }

   /**
    * Tests for the packed data and, when it is absent, requests the group once and reports whether
    * that request filled it.
    */
   public boolean groupLoaded(int groupId) {
      if (null != this.groupData[groupId]) {
         return true;
      } else {
         this.requestGroup(groupId, (byte)116);
         return null != this.groupData[groupId];
      }
   }

   /**
    * Same lookup and readiness check as namedFileReady, with errors wrapped by
    * SoundMixer.wrapError. The guard argument is ignored.
    */
   public boolean namedFileAvailable(String groupName, String fileName, int guard) {
      try {
         groupName = groupName.toLowerCase();
         fileName = fileName.toLowerCase();
         int groupId = this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName));
         return this.fileReady(groupId, this.fileNameIndexes[groupId].indexOf(TextUtils.hashStringA(fileName)), (byte)1);
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.ab(" + ')');
      }
   }

   /**
    * Single-index read through peekFile, so the extracted slot is kept after the read.
    */
   public byte[] peekOnlyFile(int id) {
      if (this.files.length == 1) {
         return this.peekFile(0, id, -347690299);
      } else if (this.files[id].length == 1) {
         return this.peekFile(id, 0, -322739617);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Unknown names return before prefetchGroup is reached. A guard at or above 1884680380 turns
    * that miss into an IllegalStateException.
    */
   public void prefetchNamedGroup(String groupName, int guard) {
      try {
         groupName = groupName.toLowerCase();
         int groupId = this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName));
         if (groupId < 0) {
            if (guard >= 1884680380) {
               throw new IllegalStateException();
            }

            return;
         }

         this.prefetchGroup(groupId, (byte)-114);
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.ak(" + ')');
      }
   }

   /**
    * The lookup result goes straight to groupReady, so an unknown name's negative id throws when
    * groupData is indexed.
    */
   public boolean namedGroupReady(String groupName) {
      groupName = groupName.toLowerCase();
      return this.groupReady(this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName)), (byte)-6);
   }

   /**
    * Parses the index layout in the same section order as decodeIndex, but without a guard
    * argument or error wrapping. Versions outside 5 to 7 throw a bare RuntimeException, after
    * indexChecksum has already been updated.
    */
   void parseIndex(byte[] data) {
      this.indexChecksum = IntBits.crc32(data, 0, data.length, 1009706240) * -1063391105;
      PacketBuffer buffer = new PacketBuffer(GameApplet.unpackData(data, 898304203));
      int version = buffer.readUnsignedByte(-45043468);
      if (version >= 5 && version <= 7) {
         // Versions 6 and 7 carry an extra int, which is skipped so that the name flag is read
         // from the right place.
         if (version >= 6) {
            buffer.readIntBE(-28676302);
         }

         int nameFlag = buffer.readUnsignedByte(1524508071);
         if (version >= 7) {
            this.groupCount = buffer.readLargeSmart(0) * -576177095;
         } else {
            this.groupCount = buffer.readUnsignedShort(1084016458) * 1675563631;
         }

         // Group ids are running sums of the deltas read below, and maxGroupId tracks the largest
         // one for sizing the tables.
         int lastGroupId = 0;
         int maxGroupId = -1;
         this.groupIds = new int[883985551 * this.groupCount];
         if (version >= 7) {
            for (int index = 0; index < this.groupCount * 1283556411; ++index) {
               this.groupIds[index] = lastGroupId += buffer.readLargeSmart(0);
               if (this.groupIds[index] > maxGroupId) {
                  maxGroupId = this.groupIds[index];
               }
            }
         } else {
            for (int index = 0; index < -1670785898 * this.groupCount; ++index) {
               this.groupIds[index] = lastGroupId += buffer.readUnsignedShort(1084016458);
               if (this.groupIds[index] > maxGroupId) {
                  maxGroupId = this.groupIds[index];
               }
            }
         }

         // Every per-group table is indexed by group id and sized to the largest id plus one.
         this.groupChecksums = new int[1 + maxGroupId];
         this.groupVersions = new int[1 + maxGroupId];
         this.groupFileCounts = new int[maxGroupId + 1];
         this.groupFileIds = new int[1 + maxGroupId][];
         this.groupData = new Object[maxGroupId + 1];
         this.files = new Object[maxGroupId + 1][];
         // Group name hashes follow the id list and are present only when the name flag is set.
         if (0 != nameFlag) {
            this.groupNameHashes = new int[1 + maxGroupId];

            for (int index = 0; index < this.groupCount * 883985551; ++index) {
               this.groupNameHashes[this.groupIds[index]] = buffer.readIntBE(966884651);
            }

            this.groupNameIndex = new IntHashIndex(this.groupNameHashes);
         }

         for (int index = 0; index < -702318487 * this.groupCount; ++index) {
            this.groupChecksums[this.groupIds[index]] = buffer.readIntBE(1001964687);
         }

         for (int index = 0; index < 1939384681 * this.groupCount; ++index) {
            this.groupVersions[this.groupIds[index]] = buffer.readIntBE(616228775);
         }

         for (int index = 0; index < -1986273268 * this.groupCount; ++index) {
            this.groupFileCounts[this.groupIds[index]] = buffer.readUnsignedShort(1084016458);
         }

         // File ids are delta coded per group like the group ids, and each files row is sized to
         // the largest file id plus one.
         if (version >= 7) {
            for (int index = 0; index < -1692429261 * this.groupCount; ++index) {
               int groupId = this.groupIds[index];
               int fileCount = this.groupFileCounts[groupId];
               int lastFileId = 0;
               int maxFileId = -1;
               this.groupFileIds[groupId] = new int[fileCount];

               for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                  int[] ids = this.groupFileIds[groupId];
                  lastFileId += buffer.readLargeSmart(0);
                  ids[fileIndex] = lastFileId;
                  if (lastFileId > maxFileId) {
                     maxFileId = lastFileId;
                  }
               }

               this.files[groupId] = new Object[maxFileId + 1];
            }
         } else {
            for (int index = 0; index < this.groupCount * -903343913; ++index) {
               int groupId = this.groupIds[index];
               int fileCount = this.groupFileCounts[groupId];
               int lastFileId = 0;
               int maxFileId = -1;
               this.groupFileIds[groupId] = new int[fileCount];

               for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                  int[] ids = this.groupFileIds[groupId];
                  lastFileId += buffer.readUnsignedShort(1084016458);
                  ids[fileIndex] = lastFileId;
                  if (lastFileId > maxFileId) {
                     maxFileId = lastFileId;
                  }
               }

               this.files[groupId] = new Object[maxFileId + 1];
            }
         }

         // The per-file name section needs the files rows built above to size its hash arrays.
         if (0 != nameFlag) {
            this.fileNameHashes = new int[maxGroupId + 1][];
            this.fileNameIndexes = new IntHashIndex[maxGroupId + 1];

            for (int index = 0; index < this.groupCount * 883985551; ++index) {
               int groupId = this.groupIds[index];
               int fileCount = this.groupFileCounts[groupId];
               this.fileNameHashes[groupId] = new int[this.files[groupId].length];

               for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                  this.fileNameHashes[groupId][this.groupFileIds[groupId][fileIndex]] = buffer.readIntBE(980753165);
               }

               this.fileNameIndexes[groupId] = new IntHashIndex(this.fileNameHashes[groupId]);
            }
         }

      } else {
         throw new RuntimeException("");
      }
   }

   /**
    * Parses the index with the same layout as decodeIndex, without a guard or error wrapping. On
    * success the previous tables are replaced.
    */
   void readIndex(byte[] data) {
      this.indexChecksum = IntBits.crc32(data, 0, data.length, 1934766730) * -1272716049;
      PacketBuffer buffer = new PacketBuffer(GameApplet.unpackData(data, 1208258094));
      int version = buffer.readUnsignedByte(544747184);
      // An unsupported version skips all parsing and reaches the throw at the end, so of all the
      // fields only indexChecksum has changed.
      if (version >= 5 && version <= 7) {
         if (version >= 6) {
            buffer.readIntBE(347635353);
         }

         int nameFlag = buffer.readUnsignedByte(1507039124);
         if (version >= 7) {
            this.groupCount = buffer.readLargeSmart(0) * 1675563631;
         } else {
            this.groupCount = buffer.readUnsignedShort(1084016458) * 1675563631;
         }

         int lastGroupId = 0;
         int maxGroupId = -1;
         // groupIds holds one entry per listed group, while the tables created below are sized by
         // the largest id.
         this.groupIds = new int[883985551 * this.groupCount];
         if (version >= 7) {
            for (int index = 0; index < this.groupCount * 883985551; ++index) {
               this.groupIds[index] = lastGroupId += buffer.readLargeSmart(0);
               if (this.groupIds[index] > maxGroupId) {
                  maxGroupId = this.groupIds[index];
               }
            }
         } else {
            for (int index = 0; index < 883985551 * this.groupCount; ++index) {
               this.groupIds[index] = lastGroupId += buffer.readUnsignedShort(1084016458);
               if (this.groupIds[index] > maxGroupId) {
                  maxGroupId = this.groupIds[index];
               }
            }
         }

         this.groupChecksums = new int[1 + maxGroupId];
         this.groupVersions = new int[1 + maxGroupId];
         this.groupFileCounts = new int[maxGroupId + 1];
         this.groupFileIds = new int[1 + maxGroupId][];
         this.groupData = new Object[maxGroupId + 1];
         this.files = new Object[maxGroupId + 1][];
         // The group name section is present only with a nonzero name flag and is indexed by group
         // id.
         if (0 != nameFlag) {
            this.groupNameHashes = new int[1 + maxGroupId];

            for (int index = 0; index < this.groupCount * 883985551; ++index) {
               this.groupNameHashes[this.groupIds[index]] = buffer.readIntBE(787538458);
            }

            this.groupNameIndex = new IntHashIndex(this.groupNameHashes);
         }

         // Checksums, versions and file counts are read in this fixed order, one value per listed
         // group.
         for (int index = 0; index < 883985551 * this.groupCount; ++index) {
            this.groupChecksums[this.groupIds[index]] = buffer.readIntBE(713172110);
         }

         for (int index = 0; index < 883985551 * this.groupCount; ++index) {
            this.groupVersions[this.groupIds[index]] = buffer.readIntBE(2130723289);
         }

         for (int index = 0; index < 883985551 * this.groupCount; ++index) {
            this.groupFileCounts[this.groupIds[index]] = buffer.readUnsignedShort(1084016458);
         }

         // File id deltas are read with readLargeSmart in version 7 and as unsigned shorts before
         // it.
         if (version >= 7) {
            for (int index = 0; index < 883985551 * this.groupCount; ++index) {
               int groupId = this.groupIds[index];
               int fileCount = this.groupFileCounts[groupId];
               int lastFileId = 0;
               int maxFileId = -1;
               this.groupFileIds[groupId] = new int[fileCount];

               for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                  int[] ids = this.groupFileIds[groupId];
                  lastFileId += buffer.readLargeSmart(0);
                  ids[fileIndex] = lastFileId;
                  if (lastFileId > maxFileId) {
                     maxFileId = lastFileId;
                  }
               }

               this.files[groupId] = new Object[maxFileId + 1];
            }
         } else {
            for (int index = 0; index < this.groupCount * 883985551; ++index) {
               int groupId = this.groupIds[index];
               int fileCount = this.groupFileCounts[groupId];
               int lastFileId = 0;
               int maxFileId = -1;
               this.groupFileIds[groupId] = new int[fileCount];

               for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                  int[] ids = this.groupFileIds[groupId];
                  lastFileId += buffer.readUnsignedShort(1084016458);
                  ids[fileIndex] = lastFileId;
                  if (lastFileId > maxFileId) {
                     maxFileId = lastFileId;
                  }
               }

               this.files[groupId] = new Object[maxFileId + 1];
            }
         }

         // The file name hashes rely on the files rows built just above for their sizes.
         if (0 != nameFlag) {
            this.fileNameHashes = new int[maxGroupId + 1][];
            this.fileNameIndexes = new IntHashIndex[maxGroupId + 1];

            for (int index = 0; index < this.groupCount * 883985551; ++index) {
               int groupId = this.groupIds[index];
               int fileCount = this.groupFileCounts[groupId];
               this.fileNameHashes[groupId] = new int[this.files[groupId].length];

               for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                  this.fileNameHashes[groupId][this.groupFileIds[groupId][fileIndex]] = buffer.readIntBE(1718572228);
               }

               this.fileNameIndexes[groupId] = new IntHashIndex(this.fileNameHashes[groupId]);
            }
         }

      } else {
         throw new RuntimeException("");
      }
   }

   /**
    * Another parser for the same index layout that follows readIndex step for step: checksum
    * first, then the version test, group ids, per-group tables, file ids and optional name hashes.
    */
   void loadIndex(byte[] data) {
      this.indexChecksum = IntBits.crc32(data, 0, data.length, 2046917772) * -1272716049;
      PacketBuffer buffer = new PacketBuffer(GameApplet.unpackData(data, 370380482));
      int version = buffer.readUnsignedByte(-545130861);
      // Only versions 5 to 7 are parsed; anything else goes straight to the throw at the end.
      if (version >= 5 && version <= 7) {
         if (version >= 6) {
            buffer.readIntBE(1134491128);
         }

         int nameFlag = buffer.readUnsignedByte(1152681108);
         if (version >= 7) {
            this.groupCount = buffer.readLargeSmart(0) * 1675563631;
         } else {
            this.groupCount = buffer.readUnsignedShort(1084016458) * 1675563631;
         }

         int lastGroupId = 0;
         int maxGroupId = -1;
         // Group ids are accumulated from deltas, so a delta list of 2, 2 lists groups 2 and 4 and
         // creates tables of 5 slots.
         this.groupIds = new int[883985551 * this.groupCount];
         if (version >= 7) {
            for (int index = 0; index < this.groupCount * 883985551; ++index) {
               this.groupIds[index] = lastGroupId += buffer.readLargeSmart(0);
               if (this.groupIds[index] > maxGroupId) {
                  maxGroupId = this.groupIds[index];
               }
            }
         } else {
            for (int index = 0; index < 883985551 * this.groupCount; ++index) {
               this.groupIds[index] = lastGroupId += buffer.readUnsignedShort(1084016458);
               if (this.groupIds[index] > maxGroupId) {
                  maxGroupId = this.groupIds[index];
               }
            }
         }

         this.groupChecksums = new int[1 + maxGroupId];
         this.groupVersions = new int[1 + maxGroupId];
         this.groupFileCounts = new int[maxGroupId + 1];
         this.groupFileIds = new int[1 + maxGroupId][];
         this.groupData = new Object[maxGroupId + 1];
         this.files = new Object[maxGroupId + 1][];
         if (0 != nameFlag) {
            this.groupNameHashes = new int[1 + maxGroupId];

            for (int index = 0; index < this.groupCount * 883985551; ++index) {
               this.groupNameHashes[this.groupIds[index]] = buffer.readIntBE(1067089442);
            }

            this.groupNameIndex = new IntHashIndex(this.groupNameHashes);
         }

         for (int index = 0; index < 883985551 * this.groupCount; ++index) {
            this.groupChecksums[this.groupIds[index]] = buffer.readIntBE(813498802);
         }

         for (int index = 0; index < 883985551 * this.groupCount; ++index) {
            this.groupVersions[this.groupIds[index]] = buffer.readIntBE(577317012);
         }

         for (int index = 0; index < 883985551 * this.groupCount; ++index) {
            this.groupFileCounts[this.groupIds[index]] = buffer.readUnsignedShort(1084016458);
         }

         // Each group's file ids are accumulated from deltas, and the files row takes the largest
         // id plus one slots.
         if (version >= 7) {
            for (int index = 0; index < 883985551 * this.groupCount; ++index) {
               int groupId = this.groupIds[index];
               int fileCount = this.groupFileCounts[groupId];
               int lastFileId = 0;
               int maxFileId = -1;
               this.groupFileIds[groupId] = new int[fileCount];

               for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                  int[] ids = this.groupFileIds[groupId];
                  lastFileId += buffer.readLargeSmart(0);
                  ids[fileIndex] = lastFileId;
                  if (lastFileId > maxFileId) {
                     maxFileId = lastFileId;
                  }
               }

               this.files[groupId] = new Object[maxFileId + 1];
            }
         } else {
            for (int index = 0; index < this.groupCount * 883985551; ++index) {
               int groupId = this.groupIds[index];
               int fileCount = this.groupFileCounts[groupId];
               int lastFileId = 0;
               int maxFileId = -1;
               this.groupFileIds[groupId] = new int[fileCount];

               for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                  int[] ids = this.groupFileIds[groupId];
                  lastFileId += buffer.readUnsignedShort(1084016458);
                  ids[fileIndex] = lastFileId;
                  if (lastFileId > maxFileId) {
                     maxFileId = lastFileId;
                  }
               }

               this.files[groupId] = new Object[maxFileId + 1];
            }
         }

         // File name hashes are placed by file id, so their array shares the files row's length.
         if (0 != nameFlag) {
            this.fileNameHashes = new int[maxGroupId + 1][];
            this.fileNameIndexes = new IntHashIndex[maxGroupId + 1];

            for (int index = 0; index < this.groupCount * 883985551; ++index) {
               int groupId = this.groupIds[index];
               int fileCount = this.groupFileCounts[groupId];
               this.fileNameHashes[groupId] = new int[this.files[groupId].length];

               for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                  this.fileNameHashes[groupId][this.groupFileIds[groupId][fileIndex]] = buffer.readIntBE(1597860656);
               }

               this.fileNameIndexes[groupId] = new IntHashIndex(this.fileNameHashes[groupId]);
            }
         }

      } else {
         throw new RuntimeException("");
      }
   }

   /**
    * Has an empty body in this class.
    */
   void tick(int value) {
   }

   /**
    * Key-less read through getFileWithKeys, so releaseFiles empties the slot after it is returned.
    */
   public byte[] readFile(int groupId, int fileId) {
      return this.getFileWithKeys(groupId, fileId, (int[])null, (byte)18);
   }

   /**
    * Same flow as getFileWithKeys without the guard. The keys matter only when the group has to be
    * unpacked, and they are handed to loadGroup for decryption.
    */
   public byte[] readFileWithKeys(int groupId, int fileId, int[] keys) {
      if (groupId >= 0 && groupId < this.files.length && this.files[groupId] != null && fileId >= 0 && fileId < this.files[groupId].length) {
         // loadGroup is tried first because the packed bytes may already be held. requestGroup
         // runs only when loadGroup reports them missing, and a false result from the retry means
         // the group is still unavailable.
         if (this.files[groupId][fileId] == null && !this.loadGroup(groupId, keys, (byte)93)) {
            this.requestGroup(groupId, (byte)13);
            if (!this.loadGroup(groupId, keys, (byte)97)) {
               return null;
            }
         }

         byte[] result = ClientTaskRunner.toBytes(this.files[groupId][fileId], false, (byte)0);
         if (this.releaseFiles) {
            this.files[groupId][fileId] = null;
         }

         return result;
      } else {
         return null;
      }
   }

   /**
    * Checks readiness without unpacking. It returns true if the slot is already extracted or the
    * packed group is held; otherwise one requestGroup call decides. Out-of-range ids give false.
    */
   public boolean fileAvailable(int groupId, int fileId) {
      if (groupId >= 0 && groupId < this.files.length && this.files[groupId] != null && fileId >= 0 && fileId < this.files[groupId].length) {
         if (this.files[groupId][fileId] != null) {
            return true;
         } else if (null != this.groupData[groupId]) {
            return true;
         } else {
            this.requestGroup(groupId, (byte)116);
            return this.groupData[groupId] != null;
         }
      } else {
         return false;
      }
   }

   /**
    * Same check as fileAvailable. Nothing is unpacked, so true means a read can proceed without
    * requesting the group.
    */
   public boolean isFileAvailable(int groupId, int fileId) {
      if (groupId >= 0 && groupId < this.files.length && this.files[groupId] != null && fileId >= 0 && fileId < this.files[groupId].length) {
         if (this.files[groupId][fileId] != null) {
            return true;
         } else if (null != this.groupData[groupId]) {
            return true;
         } else {
            this.requestGroup(groupId, (byte)48);
            return this.groupData[groupId] != null;
         }
      } else {
         return false;
      }
   }

   /**
    * Single-index readiness: id is a file in group 0 when there is one group slot, otherwise a
    * group with exactly one file slot. Any other layout throws.
    */
   public boolean singleFileAvailable(int id) {
      if (this.files.length == 1) {
         return this.fileReady(0, id, (byte)1);
      } else if (1 == this.files[id].length) {
         return this.fileReady(id, 0, (byte)1);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Returns true at once when the packed bytes are held; otherwise it requests the group once and
    * reports whether that filled it.
    */
   public boolean isGroupLoaded(int groupId) {
      if (null != this.groupData[groupId]) {
         return true;
      } else {
         this.requestGroup(groupId, (byte)65);
         return null != this.groupData[groupId];
      }
   }

   /**
    * Returns the stored array itself, so any change a caller makes alters the archive's file id
    * list.
    */
   public int[] fileIds(int groupId) {
      return this.groupFileIds[groupId];
   }

   /**
    * All-group readiness pass: each listed group without packed bytes is requested once, and false
    * means at least one is still absent.
    */
   public boolean loadAllGroups() {
      boolean ready = true;

      for (int index = 0; index < this.groupIds.length; ++index) {
         int groupId = this.groupIds[index];
         if (null == this.groupData[groupId]) {
            this.requestGroup(groupId, (byte)106);
            if (this.groupData[groupId] == null) {
               ready = false;
            }
         }
      }

      return ready;
   }

   /**
    * Requests every listed group that lacks packed bytes, without stopping at the first miss, and
    * returns true only if all are now held.
    */
   public boolean fetchAllGroups() {
      boolean ready = true;

      for (int index = 0; index < this.groupIds.length; ++index) {
         int groupId = this.groupIds[index];
         if (null == this.groupData[groupId]) {
            this.requestGroup(groupId, (byte)16);
            if (this.groupData[groupId] == null) {
               ready = false;
            }
         }
      }

      return ready;
   }

   // compression type 0 is stored, 1 is bzip, anything else gzip
   static final byte[] unpackContainer(byte[] data) {
      // The container starts with a compression byte and an int length; compressed containers then
      // add an int unpacked length before the payload.
      PacketBuffer buffer = new PacketBuffer(data);
      int compression = buffer.readUnsignedByte(1649624699);
      int length = buffer.readIntBE(1124891628);
      // Negative lengths are rejected. When maxContainerSize is 0 the scaled limit is 0 and any
      // non-negative length passes.
      if (length >= 0 && (0 == maxContainerSize * -2137229897 || length <= -2137229897 * maxContainerSize)) {
         // Type 0 means the data is stored as is, so the next length bytes are copied out
         // unchanged.
         if (0 == compression) {
            byte[] out = new byte[length];
            buffer.readBytesInto(out, 0, length, (byte)-78);
            return out;
         }

         // Compressed containers add the unpacked length, which sizes the output array and must
         // pass the same limit.
         int unpackedLength = buffer.readIntBE(690400734);
         if (unpackedLength >= 0 && (maxContainerSize * -2137229897 == 0 || unpackedLength <= maxContainerSize * -2137229897)) {
            byte[] out = new byte[unpackedLength];
            // Bzip decompresses from the whole original array, while gzip continues from the
            // buffer's current position after the headers.
            if (compression == 1) {
               BzipDecompressor.decompress(out, unpackedLength, data, length, 9);
            } else {
               gzipDecoder.decompress(buffer, out, 1579821352);
            }

            return out;
         }

         // Either length failing its check throws a bare RuntimeException.
         throw new RuntimeException();
      }

      throw new RuntimeException();
   }

   /**
    * Like loadAllGroups, gives each listed group that lacks packed bytes one requestGroup call and
    * reports whether all are present afterwards.
    */
   public boolean requestAllGroups() {
      boolean ready = true;

      for (int index = 0; index < this.groupIds.length; ++index) {
         int groupId = this.groupIds[index];
         if (null == this.groupData[groupId]) {
            this.requestGroup(groupId, (byte)20);
            if (this.groupData[groupId] == null) {
               ready = false;
            }
         }
      }

      return ready;
   }

   /**
    * Case-insensitive name lookup. Unknown names are ignored, and known ones are passed to
    * prefetchGroup.
    */
   public void prefetchGroupByName(String groupName) {
      groupName = groupName.toLowerCase();
      int groupId = this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName));
      if (groupId >= 0) {
         this.prefetchGroup(groupId, (byte)36);
      }
   }

   /**
    * All-or-nothing progress: 100 when the packed data is held, otherwise 0.
    */
   int groupPercent(int groupId) {
      return null != this.groupData[groupId] ? 100 : 0;
   }

   /**
    * Same all-or-nothing value as groupPercent.
    */
   int groupLoadPercent(int groupId) {
      return null != this.groupData[groupId] ? 100 : 0;
   }

   /**
    * Returns the internal file id array for the group. The guard argument is ignored.
    */
   public int[] getGroupFileIds(int groupId, int guard) {
      try {
         return this.groupFileIds[groupId];
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.g(" + ')');
      }
   }

   /**
    * Single-index read through getFile: id is a file in group 0 with one group slot, otherwise a
    * group with exactly one file slot.
    */
   public byte[] loadSingleFile(int id) {
      if (this.files.length == 1) {
         return this.getFile(0, id, 1619753212);
      } else if (this.files[id].length == 1) {
         return this.getFile(id, 0, 1856075395);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Same single-index read as loadSingleFile, so releaseFiles empties the slot it returns.
    */
   public byte[] takeSingleFile(int id) {
      if (this.files.length == 1) {
         return this.getFile(0, id, 917141535);
      } else if (this.files[id].length == 1) {
         return this.getFile(id, 0, 1337758440);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Reads a file like readFileWithKeys with no keys, but leaves the slot filled even when
    * releaseFiles is set, so repeated views do not unpack again.
    */
   public byte[] viewFile(int groupId, int fileId) {
      if (groupId >= 0 && groupId < this.files.length && this.files[groupId] != null && fileId >= 0 && fileId < this.files[groupId].length) {
         if (this.files[groupId][fileId] == null && !this.loadGroup(groupId, (int[])null, (byte)5)) {
            this.requestGroup(groupId, (byte)81);
            if (!this.loadGroup(groupId, (int[])null, (byte)60)) {
               return null;
            }
         }

         return ClientTaskRunner.toBytes(this.files[groupId][fileId], false, (byte)0);
      } else {
         return null;
      }
   }

   /**
    * Non-releasing read identical to viewFile.
    */
   public byte[] inspectFile(int groupId, int fileId) {
      if (groupId >= 0 && groupId < this.files.length && this.files[groupId] != null && fileId >= 0 && fileId < this.files[groupId].length) {
         if (this.files[groupId][fileId] == null && !this.loadGroup(groupId, (int[])null, (byte)77)) {
            this.requestGroup(groupId, (byte)54);
            if (!this.loadGroup(groupId, (int[])null, (byte)75)) {
               return null;
            }
         }

         return ClientTaskRunner.toBytes(this.files[groupId][fileId], false, (byte)0);
      } else {
         return null;
      }
   }

   /**
    * Non-releasing read identical to viewFile: it loads, requests at most once, retries, and keeps
    * the slot.
    */
   public byte[] peekFileData(int groupId, int fileId) {
      if (groupId >= 0 && groupId < this.files.length && this.files[groupId] != null && fileId >= 0 && fileId < this.files[groupId].length) {
         if (this.files[groupId][fileId] == null && !this.loadGroup(groupId, (int[])null, (byte)54)) {
            this.requestGroup(groupId, (byte)97);
            if (!this.loadGroup(groupId, (int[])null, (byte)65)) {
               return null;
            }
         }

         return ClientTaskRunner.toBytes(this.files[groupId][fileId], false, (byte)0);
      } else {
         return null;
      }
   }

   /**
    * Single-index read through peekFile, keeping the extracted slot.
    */
   public byte[] viewSingleFile(int id) {
      if (this.files.length == 1) {
         return this.peekFile(0, id, -1602788029);
      } else if (this.files[id].length == 1) {
         return this.peekFile(id, 0, -1809889490);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Same single-index, non-releasing read as viewSingleFile.
    */
   public byte[] inspectSingleFile(int id) {
      if (this.files.length == 1) {
         return this.peekFile(0, id, -779300531);
      } else if (this.files[id].length == 1) {
         return this.peekFile(id, 0, -1162062931);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Non-releasing read. After the same bounds checks, an empty slot triggers loadGroup, then at
    * most one requestGroup call and a retry, and the extracted slot is kept whatever releaseFiles
    * says. The guard must be below 68603422, since larger values throw.
    */
   public byte[] peekFile(int groupId, int fileId, int guard) {
      try {
         if (groupId >= 0 && groupId < this.files.length) {
            if (guard >= 68603422) {
               throw new IllegalStateException();
            }

            if (this.files[groupId] != null) {
               if (guard >= 68603422) {
                  throw new IllegalStateException();
               }

               if (fileId >= 0) {
                  if (guard >= 68603422) {
                     throw new IllegalStateException();
                  }

                  if (fileId < this.files[groupId].length) {
                     if (this.files[groupId][fileId] == null && !this.loadGroup(groupId, (int[])null, (byte)7)) {
                        this.requestGroup(groupId, (byte)78);
                        if (!this.loadGroup(groupId, (int[])null, (byte)90)) {
                           return null;
                        }
                     }

                     return ClientTaskRunner.toBytes(this.files[groupId][fileId], false, (byte)0);
                  }

                  if (guard >= 68603422) {
                     throw new IllegalStateException();
                  }
               }
            }
         }

         return null;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.b(" + ')');
      }
   }

   /**
    * Returns the internal file id array of the group, in index order.
    */
   public int[] getFileIds(int groupId) {
      return this.groupFileIds[groupId];
   }

   /**
    * Case-insensitive file lookup in one group's name index. A negative result means not found.
    */
   public int fileIdByName(int groupId, String fileName) {
      fileName = fileName.toLowerCase();
      return this.fileNameIndexes[groupId].indexOf(TextUtils.hashStringA(fileName));
   }

   /**
    * Stores the two release policies. The tables stay null until one of the index parsers runs.
    */
   ResourceArchive(boolean releaseGroups, boolean releaseFiles) {
      try {
         this.releaseGroups = releaseGroups;
         this.releaseFiles = releaseFiles;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.<init>(" + ')');
      }
   }

   /**
    * Returns the slot count of the group's row, the largest file id plus one.
    */
   public int fileCountOf(int groupId) {
      return this.files[groupId].length;
   }

   /**
    * Slot count of the group's row; it can exceed the number of listed files.
    */
   public int getFileCount(int groupId) {
      return this.files[groupId].length;
   }

   /**
    * Slot count of the group's row, read from files rather than groupFileCounts.
    */
   public int countFiles(int groupId) {
      return this.files[groupId].length;
   }

   /**
    * Number of group slots, the largest group id plus one.
    */
   public int groupSlots() {
      return this.files.length;
   }

   /**
    * Number of group slots, including those for ids the index never listed.
    */
   public int getGroupSlotCount() {
      return this.files.length;
   }

   /**
    * Name-based read through getFile that needs a known group name, since a negative group id
    * throws at the file name index. The guard argument is ignored.
    */
   public byte[] readNamedFile(String groupName, String fileName, int guard) {
      try {
         groupName = groupName.toLowerCase();
         fileName = fileName.toLowerCase();
         int groupId = this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName));
         return this.getFile(groupId, this.fileNameIndexes[groupId].indexOf(TextUtils.hashStringA(fileName)), -297786163);
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.ah(" + ')');
      }
   }

   /**
    * Drops the packed bytes of every group slot but keeps the extracted files. Those stay
    * readable, while any missing file needs requestGroup before its group can be unpacked again.
    */
   public void clearGroupData() {
      for (int groupId = 0; groupId < this.groupData.length; ++groupId) {
         this.groupData[groupId] = null;
      }

   }

   /**
    * Same effect as clearGroupData: every slot's packed bytes are dropped and the extracted files
    * stay.
    */
   public void releaseGroupData() {
      for (int groupId = 0; groupId < this.groupData.length; ++groupId) {
         this.groupData[groupId] = null;
      }

   }

   /**
    * Resolves the group by lowercase name hash and returns groupProgress, 100 or 0. An unknown
    * name throws on the negative index.
    */
   public int namedGroupProgress(String groupName, int guard) {
      try {
         groupName = groupName.toLowerCase();
         return this.groupProgress(this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName)), (byte)-28);
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.as(" + ')');
      }
   }

   /**
    * Empties every extracted slot of the group, so later reads have to unpack from groupData
    * again.
    */
   public void releaseGroupFiles(int groupId) {
      for (int fileId = 0; fileId < this.files[groupId].length; ++fileId) {
         this.files[groupId][fileId] = null;
      }

   }

   /**
    * Single-index read through getFile. Guard values of -1213621056 or less throw.
    */
   public byte[] getSingleFile(int id, int guard) {
      try {
         if (this.files.length == 1) {
            if (guard <= -1213621056) {
               throw new IllegalStateException();
            }

            return this.getFile(0, id, 1663510936);
         }

         if (this.files[id].length == 1) {
            if (guard <= -1213621056) {
               throw new IllegalStateException();
            }

            return this.getFile(id, 0, 992754407);
         }

         throw new RuntimeException();
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.p(" + ')');
      }
   }

   /**
    * Empties every extracted slot in the group's row; groupData is untouched.
    */
   public void dropFiles(int groupId) {
      for (int fileId = 0; fileId < this.files[groupId].length; ++fileId) {
         this.files[groupId][fileId] = null;
      }

   }

   /**
    * Splits a group's packed bytes into its file slots. It returns false only when no packed bytes
    * are held, so the caller can request them. If every listed file is already extracted, it
    * returns true without decompressing. Unlike loadGroup it takes no guard and adds no wrapping
    * of its own, except for the detailed message on decompression errors.
    */
   boolean unpackGroup(int groupId, int[] keys) {
      if (this.groupData[groupId] == null) {
         return false;
      }

      int fileCount = this.groupFileCounts[groupId];
      int[] fileIds = this.groupFileIds[groupId];
      Object[] groupFiles = this.files[groupId];
      boolean complete = true;

      // Completeness is judged over the listed file ids only. A single empty slot is enough to
      // unpack the whole group again and overwrite every slot.
      for (int index = 0; index < fileCount; ++index) {
         if (groupFiles[fileIds[index]] == null) {
            complete = false;
            break;
         }
      }

      if (complete) {
         return true;
      }

      byte[] packed;
      // With keys, the bytes are decrypted from position 5 to the end of cipher.data before
      // decompression; without keys, they are decompressed as stored.
      if (null != keys && (keys[0] != 0 || keys[1] != 0 || keys[2] != 0 || keys[3] != 0)) {
         packed = ClientTaskRunner.toBytes(this.groupData[groupId], true, (byte)0);
         PacketBuffer cipher = new PacketBuffer(packed);
         cipher.decryptXteaRange(keys, 5, cipher.data.length, -2122567950);
      } else {
         packed = ClientTaskRunner.toBytes(this.groupData[groupId], false, (byte)0);
      }

      byte[] unpacked;
      try {
         unpacked = GameApplet.unpackData(packed, 1378687923);
      } catch (RuntimeException ex) {
         // On failure, the message records whether keys were given, the group id and the packed
         // length. It also records a CRC over all the packed bytes, a CRC leaving out the last
         // two, the group checksum from the index and the scaled index checksum, so the received
         // bytes can be compared against the index.
         String details = "" + (null != keys) + "," + groupId + "," + packed.length + ",";
         int crc = IntBits.crc32(packed, 0, packed.length, 889592406);
         String withCrc = details + crc + ",";
         int trimmedCrc = IntBits.crc32(packed, 0, packed.length - 2, 1173055233);
         throw SoundMixer.wrapError(ex, withCrc + trimmedCrc + "," + this.groupChecksums[groupId] + "," + this.indexChecksum * 516934159);
      }

      // Packed bytes are dropped only after decompression has succeeded, so a failed unpack leaves
      // them in place for another attempt.
      if (this.releaseGroups) {
         this.groupData[groupId] = null;
      }

      if (fileCount > 1) {
         // the last byte holds the chunk count; per-chunk size deltas precede it
         int length = unpacked.length;
         --length;
         int chunks = unpacked[length] & 255;
         // Worked example: 2 files in 1 chunk give a table of 2 × 1 × 4 = 8 bytes just before the
         // count byte. For an unpacked length of 25, length becomes 24 and tableStart is 16.
         int tableStart = length - fileCount * chunks * 4;
         PacketBuffer buffer = new PacketBuffer(unpacked);
         int[] sizes = new int[fileCount];
         // The read position is moved to the size table before the first pass.
         buffer.position = 2125156941 * tableStart;

         // The first pass totals each file's size over all chunks. Within a chunk, each entry is a
         // change from the previous file's size, so entries 10 and -4 mean 10 bytes for file 0 and
         // 6 for file 1.
         for (int chunk = 0; chunk < chunks; ++chunk) {
            int size = 0;

            for (int file = 0; file < fileCount; ++file) {
               size += buffer.readIntBE(1998843348);
               sizes[file] += size;
            }
         }

         byte[][] contents = new byte[fileCount][];

         // The output arrays get their total sizes, then sizes is reset so it can serve as each
         // file's write position in the second pass.
         for (int file = 0; file < fileCount; ++file) {
            contents[file] = new byte[sizes[file]];
            sizes[file] = 0;
         }

         // The second pass rereads the same table and copies the data, which starts at offset 0
         // and runs chunk by chunk, file by file. In the example, bytes 0 to 9 go to file 0 and
         // bytes 10 to 15 to file 1, ending exactly where the table begins.
         buffer.position = tableStart * 2125156941;
         int offset = 0;

         for (int chunk = 0; chunk < chunks; ++chunk) {
            int size = 0;

            for (int file = 0; file < fileCount; ++file) {
               size += buffer.readIntBE(442888343);
               System.arraycopy(unpacked, offset, contents[file], sizes[file], size);
               sizes[file] += size;
               offset += size;
            }
         }

         // Without releaseFiles, each file is kept as whatever ByteBlob.wrapData returns. With
         // releaseFiles the raw array is stored, and getFileWithKeys empties the slot after its
         // first read.
         for (int file = 0; file < fileCount; ++file) {
            if (!this.releaseFiles) {
               groupFiles[fileIds[file]] = ByteBlob.wrapData(contents[file], false);
            } else {
               groupFiles[fileIds[file]] = contents[file];
            }
         }
      } else if (!this.releaseFiles) {
         groupFiles[fileIds[0]] = ByteBlob.wrapData(unpacked, false);
      } else {
         groupFiles[fileIds[0]] = unpacked;
      }

      return true;
   }

   public int[] fileIdsOf(int groupId) {
      return this.groupFileIds[groupId];
   }

   /**
    * Guarded counterpart of unpackGroup with the same steps and results. Guard values of 4 or less
    * throw at the first check reached, and any runtime failure is rethrown through
    * SoundMixer.wrapError. Every reader in this class calls it with a value above 4.
    */
   boolean loadGroup(int groupId, int[] keys, byte guard) {
      try {
         if (this.groupData[groupId] == null) {
            if (guard <= 4) {
               throw new IllegalStateException();
            }

            return false;
         }

         int fileCount = this.groupFileCounts[groupId];
         int[] fileIds = this.groupFileIds[groupId];
         Object[] groupFiles = this.files[groupId];
         boolean complete = true;
         int index = 0;

         // Scans the listed file ids until it finds an empty slot; only then is the group
         // decompressed.
         while (index < fileCount) {
            if (guard <= 4) {
               throw new IllegalStateException();
            }

            if (groupFiles[fileIds[index]] != null) {
               ++index;
               continue;
            }

            if (guard <= 4) {
               throw new IllegalStateException();
            }

            complete = false;
            break;
         }

         if (complete) {
            return true;
         }

         byte[] packed;
         // Chooses between decrypting with the keys and using the packed bytes as stored. A null
         // keys array always takes the plain path.
         select: {
            if (null != keys) {
               if (guard <= 4) {
                  throw new IllegalStateException();
               }

               if (keys[0] == 0) {
                  if (guard <= 4) {
                     throw new IllegalStateException();
                  }

                  if (keys[1] == 0) {
                     if (guard <= 4) {
                        throw new IllegalStateException();
                     }

                     if (keys[2] == 0) {
                        if (guard <= 4) {
                           throw new IllegalStateException();
                        }

                        if (keys[3] == 0) {
                           packed = ClientTaskRunner.toBytes(this.groupData[groupId], false, (byte)0);
                           break select;
                        }

                        if (guard <= 4) {
                           throw new IllegalStateException();
                        }
                     }
                  }
               }

               // Decryption starts at position 5 and runs to the end of cipher.data, so the first
               // five bytes pass through unchanged.
               packed = ClientTaskRunner.toBytes(this.groupData[groupId], true, (byte)0);
               PacketBuffer cipher = new PacketBuffer(packed);
               cipher.decryptXteaRange(keys, 5, cipher.data.length, -2112776432);
            } else {
               packed = ClientTaskRunner.toBytes(this.groupData[groupId], false, (byte)0);
            }
         }

         byte[] unpacked;
         try {
            unpacked = GameApplet.unpackData(packed, -935110065);
         } catch (RuntimeException ex) {
            // Same diagnostic message as in unpackGroup, built only when decompression fails.
            String details = "" + (null != keys) + "," + groupId + "," + packed.length + ",";
            int crc = IntBits.crc32(packed, 0, packed.length, 1039619684);
            String withCrc = details + crc + ",";
            int trimmedCrc = IntBits.crc32(packed, 0, packed.length - 2, 975042075);
            throw SoundMixer.wrapError(ex, withCrc + trimmedCrc + "," + this.groupChecksums[groupId] + "," + this.indexChecksum * 516934159);
         }

         // The packed bytes are released only after a successful decompression.
         if (this.releaseGroups) {
            if (guard <= 4) {
               throw new IllegalStateException();
            }

            this.groupData[groupId] = null;
         }

         if (fileCount > 1) {
            if (guard <= 4) {
               throw new IllegalStateException();
            }

            // the last byte holds the chunk count; per-chunk size deltas precede it
            int length = unpacked.length;
            --length;
            int chunks = unpacked[length] & 255;
            // tableStart is the count byte's index minus fileCount × chunks × 4. With 3 files in 2
            // chunks, that puts 24 bytes of size entries before the count byte.
            int tableStart = length - fileCount * chunks * 4;
            PacketBuffer buffer = new PacketBuffer(unpacked);
            int[] sizes = new int[fileCount];
            buffer.position = 2125156941 * tableStart;

            // Totals sizes across chunks; each entry adds to a running size that restarts at 0 for
            // every chunk.
            for (int chunk = 0; chunk < chunks; ++chunk) {
               if (guard <= 4) {
                  throw new IllegalStateException();
               }

               int size = 0;

               for (int file = 0; file < fileCount; ++file) {
                  if (guard <= 4) {
                     throw new IllegalStateException();
                  }

                  size += buffer.readIntBE(550208478);
                  sizes[file] += size;
               }
            }

            byte[][] contents = new byte[fileCount][];

            for (int file = 0; file < fileCount; ++file) {
               if (guard <= 4) {
                  throw new IllegalStateException();
               }

               contents[file] = new byte[sizes[file]];
               sizes[file] = 0;
            }

            buffer.position = tableStart * 2125156941;
            int offset = 0;

            // Copies each file's piece of each chunk in table order. offset advances through the
            // data region without gaps, while sizes[file] tracks where that file's next piece
            // goes.
            for (int chunk = 0; chunk < chunks; ++chunk) {
               int size = 0;

               for (int file = 0; file < fileCount; ++file) {
                  if (guard <= 4) {
                     throw new IllegalStateException();
                  }

                  size += buffer.readIntBE(131972247);
                  System.arraycopy(unpacked, offset, contents[file], sizes[file], size);
                  sizes[file] += size;
                  offset += size;
               }
            }

            // Stores every extracted file at its file id, wrapped by ByteBlob.wrapData unless
            // releaseFiles keeps raw arrays.
            for (int file = 0; file < fileCount; ++file) {
               if (!this.releaseFiles) {
                  if (guard <= 4) {
                     throw new IllegalStateException();
                  }

                  groupFiles[fileIds[file]] = ByteBlob.wrapData(contents[file], false);
               } else {
                  groupFiles[fileIds[file]] = contents[file];
               }
            }
         } else if (!this.releaseFiles) {
            if (guard <= 4) {
               throw new IllegalStateException();
            }

            groupFiles[fileIds[0]] = ByteBlob.wrapData(unpacked, false);
         } else {
            groupFiles[fileIds[0]] = unpacked;
         }

         return true;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.a(" + ')');
      }
   }

   /**
    * Case-insensitive file lookup within one group. A negative result means the hash is absent.
    */
   public int findFileId(int groupId, String fileName) {
      fileName = fileName.toLowerCase();
      return this.fileNameIndexes[groupId].indexOf(TextUtils.hashStringA(fileName));
   }

   /**
    * Same file lookup as findFileId: lowercase, hash, then query the group's name index.
    */
   public int lookupFileId(int groupId, String fileName) {
      fileName = fileName.toLowerCase();
      return this.fileNameIndexes[groupId].indexOf(TextUtils.hashStringA(fileName));
   }

   /**
    * Reports whether a file can be read without waiting. It returns true when the slot is filled
    * or the group's packed bytes are held; otherwise one requestGroup call decides. Ids out of
    * range or in a missing row give false. The guard must be 1, and every caller in this class
    * passes 1.
    */
   public boolean fileReady(int groupId, int fileId, byte guard) {
      try {
         if (groupId >= 0) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            if (groupId < this.files.length) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               if (this.files[groupId] != null) {
                  if (guard != 1) {
                     throw new IllegalStateException();
                  }

                  if (fileId >= 0) {
                     if (fileId < this.files[groupId].length) {
                        if (this.files[groupId][fileId] != null) {
                           if (guard != 1) {
                              throw new IllegalStateException();
                           }

                           return true;
                        }

                        if (null != this.groupData[groupId]) {
                           return true;
                        }

                        // Called at most once. The result depends on whether requestGroup filled
                        // groupData before returning.
                        this.requestGroup(groupId, (byte)69);
                        if (this.groupData[groupId] != null) {
                           if (guard != 1) {
                              throw new IllegalStateException();
                           }

                           return true;
                        }

                        return false;
                     }

                     if (guard != 1) {
                        throw new IllegalStateException();
                     }
                  }
               }
            }
         }

         return false;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.u(" + ')');
      }
   }

   /**
    * Same lowercase-and-hash file lookup as findFileId.
    */
   public int resolveFileId(int groupId, String fileName) {
      fileName = fileName.toLowerCase();
      return this.fileNameIndexes[groupId].indexOf(TextUtils.hashStringA(fileName));
   }

   /**
    * Drops the packed bytes of every group slot, leaving the extracted files in place.
    */
   public void dropGroupData() {
      for (int groupId = 0; groupId < this.groupData.length; ++groupId) {
         this.groupData[groupId] = null;
      }

   }

   /**
    * Empties every extracted slot of one group; its row must not be null.
    */
   public void discardFiles(int groupId) {
      for (int fileId = 0; fileId < this.files[groupId].length; ++fileId) {
         this.files[groupId][fileId] = null;
      }

   }

   /**
    * Has an empty body in this class. Every caller that re-checks groupData after this call sees
    * it unchanged unless a subclass overrides this.
    */
   void requestGroup(int groupId, byte guard) {
      try {
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.f(" + ')');
      }
   }

   /**
    * Same lookup and readiness check as namedFileReady, and it likewise needs a known group name.
    */
   public boolean namedFileLoaded(String groupName, String fileName) {
      groupName = groupName.toLowerCase();
      fileName = fileName.toLowerCase();
      int groupId = this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName));
      return this.fileReady(groupId, this.fileNameIndexes[groupId].indexOf(TextUtils.hashStringA(fileName)), (byte)1);
   }

   /**
    * A guard of 1 throws before anything is cleared; any other value drops the packed bytes of
    * every group slot.
    */
   public void clearAllGroupData(byte guard) {
      try {
         for (int groupId = 0; groupId < this.groupData.length; ++groupId) {
            if (guard == 1) {
               throw new IllegalStateException();
            }

            this.groupData[groupId] = null;
         }
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.t(" + ')');
      }
   }

   /**
    * Same lookup and readiness check as namedFileReady.
    */
   public boolean namedFileCached(String groupName, String fileName) {
      groupName = groupName.toLowerCase();
      fileName = fileName.toLowerCase();
      int groupId = this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName));
      return this.fileReady(groupId, this.fileNameIndexes[groupId].indexOf(TextUtils.hashStringA(fileName)), (byte)1);
   }

   /**
    * Resolves the group by lowercase name hash and delegates to groupReady. An unknown name throws
    * on the negative index, and the guard argument is ignored.
    */
   public boolean isNamedGroupReady(String groupName, int guard) {
      try {
         groupName = groupName.toLowerCase();
         return this.groupReady(this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName)), (byte)14);
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.aw(" + ')');
      }
   }

   /**
    * Name-based groupReady; the name must belong to a listed group.
    */
   public boolean namedGroupLoaded(String groupName) {
      groupName = groupName.toLowerCase();
      return this.groupReady(this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName)), (byte)56);
   }

   /**
    * Looks the name up case-insensitively and passes a known group to prefetchGroup; unknown names
    * do nothing.
    */
   public void requestNamedGroup(String groupName) {
      groupName = groupName.toLowerCase();
      int groupId = this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName));
      if (groupId >= 0) {
         this.prefetchGroup(groupId, (byte)40);
      }
   }

   /**
    * Returns true when the packed bytes are held, either at once or after a single requestGroup
    * call, and false otherwise. A guard of 1 throws whenever the group turns out to be present.
    */
   public boolean groupReady(int groupId, byte guard) {
      try {
         if (null != this.groupData[groupId]) {
            if (guard == 1) {
               throw new IllegalStateException();
            }

            return true;
         }

         this.requestGroup(groupId, (byte)50);
         if (null != this.groupData[groupId]) {
            if (guard == 1) {
               throw new IllegalStateException();
            }

            return true;
         }

         return false;
      } catch (RuntimeException ex) {
         throw SoundMixer.wrapError(ex, "ir.i(" + ')');
      }
   }

   /**
    * Name-based groupProgress, returning 100 or 0; an unknown name throws on the negative index.
    */
   public int groupProgressByName(String groupName) {
      groupName = groupName.toLowerCase();
      return this.groupProgress(this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName)), (byte)-50);
   }

   /**
    * Name-based read through getFile that needs a known group name. An unknown file name ends in a
    * null result.
    */
   public byte[] fetchNamedFile(String groupName, String fileName) {
      groupName = groupName.toLowerCase();
      fileName = fileName.toLowerCase();
      int groupId = this.groupNameIndex.indexOf(TextUtils.hashStringA(groupName));
      return this.getFile(groupId, this.fileNameIndexes[groupId].indexOf(TextUtils.hashStringA(fileName)), 1363544165);
   }

   /**
    * Reads the same container layout as unpackContainer: compression byte, int length, and for
    * compressed data an int unpacked length. Negative lengths are rejected.
    */
   static final byte[] decompressContainer(byte[] data) {
      PacketBuffer buffer = new PacketBuffer(data);
      int compression = buffer.readUnsignedByte(-422844005);
      int length = buffer.readIntBE(1916971102);
      if (length >= 0 && (0 == maxContainerSize * -2137229897 || length <= -2137229897 * maxContainerSize)) {
         if (0 == compression) {
            byte[] out = new byte[length];
            buffer.readBytesInto(out, 0, length, (byte)-4);
            return out;
         }

         int unpackedLength = buffer.readIntBE(-62839090);
         if (unpackedLength >= 0 && (maxContainerSize * 1173709836 == 0 || unpackedLength <= maxContainerSize * -2137229897)) {
            byte[] out = new byte[unpackedLength];
            if (compression == 1) {
               BzipDecompressor.decompress(out, unpackedLength, data, length, 9);
            } else {
               gzipDecoder.decompress(buffer, out, 581551500);
            }

            return out;
         }

         throw new RuntimeException();
      }

      throw new RuntimeException();
   }

   /**
    * Has an empty body in this class.
    */
   void update(int value) {
   }

   /**
    * Has an empty body in this class.
    */
   void refresh(int value) {
   }

   /**
    * Has an empty body in this class.
    */
   void flush(int value) {
   }
}
