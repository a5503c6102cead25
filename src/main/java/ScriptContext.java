/**
 * Holds a decoded script: vertexOps carries each opcode, and faceOps or stringOps carries the
 * operand at the same index, with groupFaces holding key/value tables. The lookup methods check
 * the shared definitionCache, fetch bytes from client.scriptArchive, decode them with
 * decodeDefinitionV2 and cache the result. Each decoder first jumps to a trailer at the end of the
 * data for the instruction count, four header values and the tables, then rewinds to read the
 * body. The remaining statics are separate helpers for buffers, loc updates, queued requests and
 * audio nodes.
 */
public class ScriptContext extends ChainedNode {
   int modelFlagsA;
   /**
    * Opcode of each instruction, parallel to faceOps and stringOps.
    */
   int[] vertexOps;
   /**
    * Shared by every lookup; the name-based lookups key entries by id << 16 and getDefinitionById
    * by the raw id, so the same id can sit under two keys.
    */
   static LruCache definitionCache = new LruCache(128);
   String[] stringOps;
   int widthValue;
   int heightValue;
   NodeHashTable[] groupFaces;
   int ambientValue;
   /**
    * Numeric operand per instruction; it stays 0 where the operand is a string.
    */
   int[] faceOps;
   static int definitionCount;
   /** Name of the script, shown in error reports. */
   String scriptName;

   /**
    * Synchronized on the class, so concurrent buffer requests go through one at a time.
    */
   static synchronized byte[] loadRawBytes(int size, int flag) {
      try {
         return BufferPool.obtainBuffer(size, false, -2010983682);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ce.s(" + ')');
      }
   }

   NodeHashTable[] newFaceGroups(int count, int flag) {
      try {
         return new NodeHashTable[count];
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ce.l(" + ')');
      }
   }

   /**
    * Looks up by the decimal text of id as a group name: id 5 uses the name "5" and the cache key
    * 327680. A missing group, a missing file or data of one byte or less returns null without
    * caching, so a later call tries the archive again.
    */
   static ScriptContext getDefinition(int id, int flag) {
      ScriptContext cached = (ScriptContext)definitionCache.lookup((long)(id << 16));
      if(cached != null) {
         return cached;
      } else {
         String name = String.valueOf(id);
         int group = client.scriptArchive.getGroupId(name, -826282468);
         if(-1 == group) {
            return null;
         } else {
            byte[] data = client.scriptArchive.getSingleFile(group, 0);
            if(data != null) {
               if(data.length <= 1) {
                  return null;
               } else {
                  ScriptContext script = decodeDefinitionV2(data);
                  if(script != null) {
                     definitionCache.add(script, (long)(id << 16));
                     return script;
                  } else {
                     return null;
                  }
               }
            } else {
               return null;
            }
         }
      }
   }

   /**
    * Forwards models[index] to Base64Codec.updateEntities with the coordinates and the enabled
    * flag only when ModelDefinition.ensureLoaded reports it ready; otherwise no update is made.
    */
   static final void queueLocAction(int index, int x, int y, boolean enabled, byte flag) {
      try {
         if(!ModelDefinition.ensureLoaded(index)) {
            if(flag <= 4) {
               throw new IllegalStateException();
            }
         } else {
            Base64Codec.updateEntities(CacheIndex.models[index], -1, x, y, enabled, (byte)-31);
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ce.ia(" + ')');
      }
   }

   /**
    * Same as getDefinition.
    */
   static ScriptContext getDefinitionAlt(int id, int flag) {
      ScriptContext cached = (ScriptContext)definitionCache.lookup((long)(id << 16));
      if(cached != null) {
         return cached;
      } else {
         String name = String.valueOf(id);
         int group = client.scriptArchive.getGroupId(name, -1016533545);
         if(-1 == group) {
            return null;
         } else {
            byte[] data = client.scriptArchive.getSingleFile(group, 0);
            if(data != null) {
               if(data.length <= 1) {
                  return null;
               } else {
                  ScriptContext script = decodeDefinitionV2(data);
                  if(script != null) {
                     definitionCache.add(script, (long)(id << 16));
                     return script;
                  } else {
                     return null;
                  }
               }
            } else {
               return null;
            }
         }
      }
   }

   static ScriptContext decodeDefinition(byte[] data) {
      ScriptContext script = new ScriptContext();
      PacketBuffer buffer = new PacketBuffer(data);
      // the last two bytes give the length of the trailing section
      buffer.position = 2125156941 * (buffer.data.length - 2);
      int trailerLength = buffer.readUnsignedShort(1084016458);
      // end marks where the body stops: after it come 12 bytes (a 4-byte count and four shorts),
      // then the trailer, then the 2-byte trailer length. For 200 bytes with trailerLength 20, end
      // is 166, the count and shorts fill 166–177, the tables fill 178–197, and the length sits at
      // 198–199.
      int end = buffer.data.length - 2 - trailerLength - 12;
      buffer.position = 2125156941 * end;
      int length = buffer.readIntBE(650462405);
      script.widthValue = buffer.readUnsignedShort(1084016458) * -1664234165;
      script.heightValue = buffer.readUnsignedShort(1084016458) * 983020753;
      script.modelFlagsA = buffer.readUnsignedShort(1084016458) * -82675989;
      script.ambientValue = buffer.readUnsignedShort(1084016458) * -890834775;
      int tableCount = buffer.readUnsignedByte(-1305309307);
      int index;
      if(tableCount > 0) {
         script.groupFaces = script.newFaceGroups(tableCount, -1761127859);

         for(index = 0; index < tableCount; ++index) {
            int entries = buffer.readUnsignedShort(1084016458);
            NodeHashTable table = new NodeHashTable(entries > 0?Stance.nextPowerOfTwo(entries, (byte)78):1);
            script.groupFaces[index] = table;

            while(entries-- > 0) {
               int key = buffer.readIntBE(416763393);
               int value = buffer.readIntBE(-213142246);
               table.insertAtBucket(new ClientNode((long)value), (long)key);
            }
         }
      }

      // The body starts at offset 0 with a nullable string, which this decoder reads and drops.
      buffer.position = 0;
      buffer.readNullableString((byte) 1);
      script.faceOps = new int[length];
      script.vertexOps = new int[length];
      script.stringOps = new String[length];
      index = 0;

      // Each instruction is a 2-byte opcode followed by its operand: opcode 3 takes a string,
      // other opcodes under 100 except 21, 38 and 39 take a 4-byte int, and the rest take one
      // unsigned byte, so opcode 21 or 150 reads a byte.
      while(buffer.position * 1093285509 < end) {
         int opcode = buffer.readUnsignedShort(1084016458);
         if(3 == opcode) {
            script.stringOps[index] = buffer.readString2();
         } else if(opcode < 100 && opcode != 21 && opcode != 38 && 39 != opcode) {
            script.faceOps[index] = buffer.readIntBE(1613179061);
         } else {
            script.faceOps[index] = buffer.readUnsignedByte(-1162866063);
         }

         script.vertexOps[index++] = opcode;
      }

      return script;
   }

   /**
    * Fetches file 0 of group id directly and caches it under the raw id, unlike the name-based
    * lookups.
    */
   static ScriptContext getDefinitionById(int id) {
      ScriptContext script = (ScriptContext)definitionCache.lookup((long)id);
      if(null != script) {
         return script;
      } else {
         byte[] data = client.scriptArchive.getFile(id, 0, 2004162389);
         if(null == data) {
            return null;
         } else {
            script = decodeDefinitionV2(data);
            definitionCache.add(script, (long)id);
            return script;
         }
      }
   }

   /**
    * Same layout as decodeDefinition, but keeps the leading string in scriptName.
    */
   static ScriptContext decodeDefinitionV2(byte[] data) {
      ScriptContext script = new ScriptContext();
      PacketBuffer buffer = new PacketBuffer(data);
      buffer.position = 2125156941 * (buffer.data.length - 2);
      int trailerLength = buffer.readUnsignedShort(1084016458);
      int end = buffer.data.length - 2 - trailerLength - 12;
      buffer.position = 2125156941 * end;
      int length = buffer.readIntBE(524786258);
      script.widthValue = buffer.readUnsignedShort(1084016458) * -1664234165;
      script.heightValue = buffer.readUnsignedShort(1084016458) * 983020753;
      script.modelFlagsA = buffer.readUnsignedShort(1084016458) * -82675989;
      script.ambientValue = buffer.readUnsignedShort(1084016458) * -890834775;
      int tableCount = buffer.readUnsignedByte(1189417411);
      int index;
      if(tableCount > 0) {
         script.groupFaces = script.newFaceGroups(tableCount, -1761127859);

         for(index = 0; index < tableCount; ++index) {
            int entries = buffer.readUnsignedShort(1084016458);
            NodeHashTable table = new NodeHashTable(entries > 0?Stance.nextPowerOfTwo(entries, (byte)18):1);
            script.groupFaces[index] = table;

            while(entries-- > 0) {
               int key = buffer.readIntBE(734836330);
               int value = buffer.readIntBE(1029616891);
               table.insertAtBucket(new ClientNode((long)value), (long)key);
            }
         }
      }

      buffer.position = 0;
      script.scriptName = buffer.readNullableString((byte) 1);
      script.faceOps = new int[length];
      script.vertexOps = new int[length];
      script.stringOps = new String[length];
      index = 0;

      while(buffer.position * 1093285509 < end) {
         int opcode = buffer.readUnsignedShort(1084016458);
         if(3 == opcode) {
            script.stringOps[index] = buffer.readString2();
         } else if(opcode < 100 && opcode != 21 && opcode != 38 && 39 != opcode) {
            script.faceOps[index] = buffer.readIntBE(104239627);
         } else {
            script.faceOps[index] = buffer.readUnsignedByte(59510585);
         }

         script.vertexOps[index++] = opcode;
      }

      return script;
   }

   /**
    * Same result as decodeDefinition.
    */
   static ScriptContext decodeDefinitionV3(byte[] data) {
      ScriptContext script = new ScriptContext();
      PacketBuffer buffer = new PacketBuffer(data);
      buffer.position = 2125156941 * (buffer.data.length - 2);
      int trailerLength = buffer.readUnsignedShort(1084016458);
      int end = buffer.data.length - 2 - trailerLength - 12;
      buffer.position = 2125156941 * end;
      int length = buffer.readIntBE(1683652518);
      script.widthValue = buffer.readUnsignedShort(1084016458) * -1664234165;
      script.heightValue = buffer.readUnsignedShort(1084016458) * 983020753;
      script.modelFlagsA = buffer.readUnsignedShort(1084016458) * -82675989;
      script.ambientValue = buffer.readUnsignedShort(1084016458) * -890834775;
      int tableCount = buffer.readUnsignedByte(668490849);
      int index;
      if(tableCount > 0) {
         script.groupFaces = script.newFaceGroups(tableCount, -1761127859);

         for(index = 0; index < tableCount; ++index) {
            int entries = buffer.readUnsignedShort(1084016458);
            int capacity = entries > 0?Stance.nextPowerOfTwo(entries, (byte)-11):1;
            NodeHashTable table = new NodeHashTable(capacity);
            script.groupFaces[index] = table;

            while(entries-- > 0) {
               int key = buffer.readIntBE(93928727);
               int value = buffer.readIntBE(1598296331);
               table.insertAtBucket(new ClientNode((long)value), (long)key);
            }
         }
      }

      buffer.position = 0;
      buffer.readNullableString((byte) 1);
      script.faceOps = new int[length];
      script.vertexOps = new int[length];
      script.stringOps = new String[length];
      index = 0;

      while(buffer.position * 1093285509 < end) {
         int opcode = buffer.readUnsignedShort(1084016458);
         if(3 == opcode) {
            script.stringOps[index] = buffer.readString2();
         } else if(opcode < 100 && opcode != 21 && (opcode != 38 && 39 != opcode)) {
            script.faceOps[index] = buffer.readIntBE(-160472982);
         } else {
            script.faceOps[index] = buffer.readUnsignedByte(-1753003571);
         }

         script.vertexOps[index++] = opcode;
      }

      return script;
   }

   /**
    * Array of nulls, as from newFaceGroups.
    */
   NodeHashTable[] newFacesA(int count) {
      return new NodeHashTable[count];
   }

   NodeHashTable[] newFacesB(int count) {
      return new NodeHashTable[count];
   }

   NodeHashTable[] newFacesC(int count) {
      return new NodeHashTable[count];
   }

   ScriptContext() {
      try {
         ;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ce.<init>(" + ')');
      }
   }

   /**
    * Drains RequestWorker2.pending until it is empty. Each entry is taken while holding the
    * RequestWorker2.requests lock but submitted outside it, so other threads can queue work during
    * a submit. Each request passes its gameState, its key narrowed to int, and its buffer to its
    * cache.
    */
   public static void flushPendingEvents(int flag) {
      try {
         while(true) {
            EntitySync request;
            synchronized(RequestWorker2.requests) {
               request = (EntitySync)RequestWorker2.pending.removeFirst();
            }

            if(request == null) {
               if(flag <= -66772787) {
                  throw new IllegalStateException();
               }

               return;
            }

            request.cache.submit(request.gameState, (int)request.key, request.buffer, false, (byte)-91);
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ce.z(" + ')');
      }
   }

   /**
    * Clears flagged on node and zeroes its owner's index when it has an owner, then recurses
    * depth-first into every child, so the stack depth grows with the tree depth.
    */
   static final void resetTree(AudioNode node, int flag) {
      try {
         node.flagged = false;
         if(node.owner != null) {
            if(flag != 2023211616) {
               throw new IllegalStateException();
            }

            node.owner.index = 0;
         }

         for(AudioNode child = node.firstChild(); null != child; child = node.nextChild()) {
            resetTree(child, 2023211616);
         }

      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ce.at(" + ')');
      }
   }

   /**
    * Same as getDefinition.
    */
   static ScriptContext getDefinitionByName(int id, int flag) {
      ScriptContext cached = (ScriptContext)definitionCache.lookup((long)(id << 16));
      if(cached != null) {
         return cached;
      } else {
         String name = String.valueOf(id);
         int group = client.scriptArchive.getGroupId(name, 357061491);
         if(-1 == group) {
            return null;
         } else {
            byte[] data = client.scriptArchive.getSingleFile(group, 0);
            if(data != null) {
               if(data.length <= 1) {
                  return null;
               } else {
                  ScriptContext script = decodeDefinitionV2(data);
                  if(script != null) {
                     definitionCache.add(script, (long)(id << 16));
                     return script;
                  } else {
                     return null;
                  }
               }
            } else {
               return null;
            }
         }
      }
   }
}
