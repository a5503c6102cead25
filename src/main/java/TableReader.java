/**
 * Reads integer-keyed entries holding ints or strings from a PacketBuffer into a NodeHashTable,
 * and looks values up with a caller-given default. It also places one map object into a scene and
 * a collision map. The two readers create a table only when given null, otherwise adding into the
 * one passed, and the lookups cast whatever node the key finds to the kind they expect. renderTile
 * loads the object's definition, works out its rotated footprint, ground height and packed tag,
 * then branches on type to add a floor decoration, wall, wall decoration or scene object, marking
 * collision when actionType is nonzero.
 */
public class TableReader {

   static final int DEFAULT_COUNT = 3;


   /**
    * Returns defaultValue when the table is null or has no node for key. Otherwise the found node
    * is cast to ClientNode and its value returned, so the key is expected to hold an int entry, as
    * the readers below write when the type byte is not 1.
    */
   static int getIntValue(NodeHashTable table, int key, int defaultValue) {
      ClientNode node;
      if(null == table) {
         return defaultValue;
      } else {
         node = (ClientNode)table.findNode(key);
         return null == node?defaultValue:node.value;
      }
   }

   /**
    * Reads a count as one unsigned byte (0 to 255), then that many entries, each a type byte, a
    * 24-bit key and a payload. The payload is a string when the type byte is exactly 1 and a
    * big-endian int for any other value. A count of 0 still yields a table when null was passed. A
    * supplied table is filled in place and returned, and no capacity is computed for it.
    */
   static final NodeHashTable readIntTable(PacketBuffer buffer, NodeHashTable table) {
      int count = buffer.readUnsignedByte(1293893742);
      if(null == table) {
         // Capacity is derived from the count read above, which is why the count must be read
         // before the table is made.
         int capacity = Stance.nextPowerOfTwo(count, (byte)13);
         table = new NodeHashTable(capacity);
      }

      for(int i = 0; i < count; ++i) {
         // Any value other than 1, including 0, marks an int entry.
         boolean isString = buffer.readUnsignedByte(-446814102) == 1;
         int key = buffer.read24((byte)91);
         BaseCodec node;
         if(isString) {
            node = new ObjectHolder(buffer.readString(-1055205671));
         } else {
            node = new ClientNode(buffer.readIntBE(-196436183));
         }

         // Entries go in stream order under their 24-bit key; how a repeated key is handled is
         // left to putNode.
         table.putNode(node, key);
      }

      return table;
   }

   /**
    * Same wire format and behaviour as readIntTable: an unsigned-byte count, then per entry a type
    * byte, a 24-bit key and a string or big-endian int, filling the passed table or a new one
    * sized from the count.
    */
   static final NodeHashTable readValueTable(PacketBuffer buffer, NodeHashTable table) {
      int count = buffer.readUnsignedByte(-907113726);
      if(null == table) {
         int capacity = Stance.nextPowerOfTwo(count, (byte)65);
         table = new NodeHashTable(capacity);
      }

      for(int i = 0; i < count; ++i) {
         boolean isString = buffer.readUnsignedByte(800380060) == 1;
         int key = buffer.read24((byte)92);
         BaseCodec node;
         if(isString) {
            node = new ObjectHolder(buffer.readString(-990781470));
         } else {
            node = new ClientNode(buffer.readIntBE(347966328));
         }

         table.putNode(node, key);
      }

      return table;
   }

   /**
    * Same lookup as getIntValue: a null table or absent key gives defaultValue, otherwise the
    * node's int value.
    */
   static int readIntOrDefault(NodeHashTable table, int key, int defaultValue) {
      ClientNode node;
      if(table == null) {
         return defaultValue;
      } else {
         node = (ClientNode)table.findNode(key);
         return node == null?defaultValue:node.value;
      }
   }

   /**
    * Always fails: the Error thrown is not a RuntimeException, so the catch never runs and the
    * Error reaches the caller.
    */
   TableReader() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ju.<init>(" + ')');
      }
   }

   /**
    * Same logic as getIntValue and readIntOrDefault.
    */
   static int lookupInt(NodeHashTable table, int key, int defaultValue) {
      ClientNode node;
      if(table == null) {
         return defaultValue;
      } else {
         node = (ClientNode)table.findNode(key);
         return node == null?defaultValue:node.value;
      }
   }

   /**
    * Same logic as getIntValue and lookupInt.
    */
   static int findInt(NodeHashTable table, int key, int defaultValue) {
      ClientNode node;
      if(null == table) {
         return defaultValue;
      } else {
         node = (ClientNode)table.findNode(key);
         return null == node?defaultValue:node.value;
      }
   }

   /**
    * String counterpart of getIntValue: a null table or missing key gives defaultValue. A found
    * node is cast to ObjectHolder and its value to String, matching the entries the readers store
    * when the type byte is 1.
    */
   static String getStringOrDefault(NodeHashTable table, int key, String defaultValue) {
      if(table == null) {
         return defaultValue;
      } else {
         ObjectHolder holder = (ObjectHolder)table.findNode(key);
         return null == holder? defaultValue : (String) holder.value;
      }
   }

   // Builds the model for a map object and adds it to the scene and, if it clips, to the collision map.
   // Any guard value of 128 or less aborts.
   static final void renderTile(int level, int plane, int x, int y, int objectId, int rotation, int type, SceneBuilder scene, CollisionMap collisionMap, short guard) {
      try {
         // The definition is loaded first because every branch below needs its sizes, model fields
         // and actionType.
         LocDefinition definition = RandomAccessFileStore.loadEntry(objectId,    (byte) 0);
         int width;
         int length;
         // Rotations 1 and 3 swap the footprint, so sizeY becomes the width along x; any other
         // rotation keeps sizeX as the width. For example, if sizeX works out to 2 and sizeY to 3,
         // rotation 1 gives width 3 and length 2.
         if(1 != rotation) {
            if(guard <= 128) {
               throw new IllegalStateException();
            }

            if(rotation != 3) {
               width = definition.sizeX * 721994233;
               length = definition.sizeY * 456178229;
            } else {
               if (guard <= 128) {
                  throw new IllegalStateException();
               }

               width = definition.sizeY * 456178229;
               length = definition.sizeX * 721994233;
            }
         } else {
            width = definition.sizeY * 456178229;
            length = definition.sizeX * 721994233;
         }

         int minX;
         int maxX;
         // Picks two x columns to sample height from. When the footprint fits within 104 they
         // straddle its middle; otherwise they are the anchor column and the next. With x 10 and
         // width 3, minX is 10 + 1 = 11 and maxX is 10 + 2 = 12; with width 2 both are 11.
         if(x + width <= 104) {
            if (guard <= 128) {
               throw new IllegalStateException();
            }

            minX = (width >> 1) + x;
            maxX = (1 + width >> 1) + x;
         } else {
            minX = x;
            maxX = x + 1;
         }

         int minY;
         int maxY;
         // Same choice for the y rows using length; an object that would pass 104 samples rows y
         // and y + 1.
         if(length + y <= 104) {
            if (guard <= 128) {
               throw new IllegalStateException();
            }

            minY = (length >> 1) + y;
            maxY = (1 + length >> 1) + y;
         } else {
            minY = y;
            maxY = y + 1;
         }

         int[][] heights = MapUtils.heights[plane];
         // Averages the four corner heights with a right shift by 2: corners 100, 104, 108 and 112
         // sum to 424, giving 106.
         int height = (heights[minX][maxY] + heights[minX][minY] + heights[maxX][minY] + heights[maxX][maxY]) >> 2;
         // Tile coordinates scale by 128 and half the footprint (width times 64) is added, so x 10
         // with width 3 gives 1280 + 192 = 1472, the middle of the footprint in those units.
         int centerX = (width     << 6)           + (x << 7);
         int centerY = (length     << 6)   + (y << 7);
         boolean nonInteractive;
         // Objects whose solidity is zero are packed into the tag as non-interactive.
         if(0 == 1057444625 * definition.solidity) {
            if (guard <= 128) {
               throw new IllegalStateException();
            }

            nonInteractive = true;
         } else {
            nonInteractive = false;
         }

         // Packs x, y, a fixed 2, the non-interactive flag and objectId into one long, which every
         // scene add call below receives as the object's key.
         long tag = RsaKeys
               .packKey(x, y, 2, nonInteractive, objectId, 1736607490);
         // Rotation sits above the low 6 bits that hold type, and 256 is added for rotated 1.
         // For example, type 10 with rotation 3 gives 10 + 192 = 202, or 458 with the flag.
         int flags = type + (rotation << 6);
         ForwardingNode model;
         ForwardingNode decoration;
         if(definition.rotated * -1841948515 == 1) {
            if (guard <= 128) {
               throw new IllegalStateException();
            }

            flags += 256;
         }

         // Type 22 is a ground decoration; only actionType 1 blocks the floor tile.
         if(22 == type) {
            // This check returns quietly rather than throwing. Most other guard checks throw
            // IllegalStateException, which the outer catch rewraps.
            if (guard <= 128) {
               return;
            }

            // The labeled block has two exits: break after createModel, or fall through to
            // ModelSource, so decoration is assigned on every path.
            label184:
            {
               // A static model is built only when animationId is -1 and there are no transforms.
               // Otherwise a ModelSource is placed.
               if (-1 == 351806005 * definition.modelIndex) {
                  if (guard <= 128) {
                     throw new IllegalStateException();
                  }

                  if (definition.altModel == null) {
                     decoration = definition.createModel(22, rotation, heights, centerX, height,  centerY, (byte)33);
                     break label184;
                  }
               }

               decoration = new ModelSource(objectId, 22, rotation, plane, x, y, definition.modelIndex * 351806005                  , true, null);
            }

            // Floor decorations are added at the anchor tile only, whatever the footprint size.
            scene.addFloorDecoration(level, x, y, height, decoration, tag, flags);
            if (148583849 * definition.actionType == 1) {
               if (guard <= 128) {
                  throw new IllegalStateException();
               }

               collisionMap.setBridge(x, y, (byte)90);
            }

            // Returning here keeps type 22 out of the collision fill at the end, so setBridge is
            // its only collision effect.
            return;
         }

         // Types 10 and 11 skip this chain and reach the shared block at the end. Every other type
         // is handled by one branch and then returns, and a negative type matches no branch and
         // adds nothing.
         if(type != 10 && type != 11) {
            // Types 12 and above (22 has already returned) are placed as a 1 by 1 scene object,
            // yet collision covers the full width by length footprint.
            if(type >= 12) {
               if (-1 == 351806005 * definition.modelIndex && definition.altModel == null) {
                  if (guard <= 128) {
                     throw new IllegalStateException();
                  }

                  model = definition.createModel(type, rotation, heights, centerX, height, centerY, (byte)77);
               } else {
                  model = new ModelSource(objectId, type, rotation, plane, x, y                  , definition.modelIndex                  * 351806005                  , true, null);
               }

               scene.addSceneObject(level, x, y, height, 1, 1, model, 0, tag, flags);
               if (0 != definition.actionType * 148583849) {
                  if (guard <= 128) {
                     throw new IllegalStateException();
                  }

                  collisionMap.fillFlagArea(x, y, width, length, definition.shadowFlag, (byte)53);
               }

               return;
            }

            // Type 0 is a straight wall: one model, its edge taken from wallFlags[rotation], with
            // no second edge.
            if(type == 0) {
               if (guard <= 128) {
                  throw new IllegalStateException();
               }

               label200:
               {
                  if (-1 == 351806005 * definition.modelIndex) {
                     if (guard <= 128) {
                        throw new IllegalStateException();
                     }

                     if (definition.altModel == null) {
                        if (guard <= 128) {
                           throw new IllegalStateException();
                        }

                        model = definition.createModel(0          , rotation, heights, centerX, height, centerY, (byte)28);
                        break label200;
                     }
                  }

                  model = new ModelSource(objectId, 0           , rotation, plane, x, y                   , definition.modelIndex           * 351806005                  , true, null);
               }

               scene.addWall(level, x, y, height, model, null, MapUtils.wallFlags[rotation]                  , 0, tag, flags);
               if (0 != definition.actionType * 148583849) {
                  if (guard <= 128) {
                     throw new IllegalStateException();
                  }

                  // The collision map receives type and rotation rather than a flag; the same call
                  // is made for types 1, 2 and 3.
                  collisionMap.addWalls(x, y, type, rotation, definition.shadowFlag, 1523088627);
               }

               return;
            }

            // Type 1 differs from type 0 only in taking its edge from wallFlagsDiagonal.
            if(type == 1) {
               if (guard <= 128) {
                  throw new IllegalStateException();
               }

               label215:
               {
                  if (-1 == 351806005 * definition.modelIndex) {
                     if (guard <= 128) {
                        throw new IllegalStateException();
                     }

                     if (null == definition.altModel) {
                        if (guard <= 128) {
                           return;
                        }

                        model = definition.createModel(1                   , rotation, heights, centerX, height, centerY, (byte)-51);
                        break label215;
                     }
                  }

                  model = new ModelSource(objectId, 1                   , rotation, plane, x, y                   , definition.modelIndex                   * 351806005                  , true, null);
               }

               scene.addWall(level, x, y, height, model, null, MapUtils.wallFlagsDiagonal[rotation]                      , 0, tag, flags);
               if (0 != definition.actionType * 148583849) {
                  if (guard <= 128) {
                     throw new IllegalStateException();
                  }

                  collisionMap.addWalls(x, y, type, rotation, definition.shadowFlag, 1674180388);
               }

               return;
            }

            // Type 2 pairs two walls: the first model uses rotation + 4 and the second the next
            // rotation, and the flags for both edges are passed to addWall.
            if(2 == type) {
               if (guard <= 128) {
                  throw new IllegalStateException();
               }

               // Addition binds before &, so this is (rotation + 1) & 3; rotation 3 gives 0.
               int nextRotation = 1 + rotation & 3;
               ForwardingNode secondModel;
               label231:
               {
                  if (351806005 * definition.modelIndex == -1) {
                     if (guard <= 128) {
                        throw new IllegalStateException();
                     }

                     if (null == definition.altModel) {
                        if (guard <= 128) {
                           throw new IllegalStateException();
                        }

                        model = definition.createModel(2, 4           + rotation, heights, centerX, height, centerY, (byte)28);
                        secondModel = definition.createModel(2                    , nextRotation, heights, centerX, height, centerY, (byte)45);
                        break label231;
                     }
                  }

                  model = new ModelSource(objectId, 2                  , 4 + rotation, plane, x, y                    , 351806005                  * definition.modelIndex                  , true, null);
                  secondModel = new ModelSource(objectId, 2                    , nextRotation        , plane, x, y                   , definition.modelIndex                  * 351806005                  , true, null);
               }

               scene.addWall(level, x, y, height, model, secondModel, MapUtils.wallFlags[rotation]                   , MapUtils.wallFlags[nextRotation], tag, flags);
               if (148583849 * definition.actionType != 0) {
                  if (guard <= 128) {
                     throw new IllegalStateException();
                  }

                  collisionMap.addWalls(x, y, type, rotation, definition.shadowFlag, 1870045328);
               }

               return;
            }

            // Type 3 uses the diagonal flag table, like type 1.
            if(3 == type) {
               if (guard <= 128) {
                  return;
               }

               label248:
               {
                  if (-1 == 351806005 * definition.modelIndex) {
                     if (guard <= 128) {
                        throw new IllegalStateException();
                     }

                     if (null == definition.altModel) {
                        if (guard <= 128) {
                           throw new IllegalStateException();
                        }

                        model = definition.createModel(3                    , rotation, heights, centerX, height, centerY, (byte)-83);
                        break label248;
                     }
                  }

                  model = new ModelSource(objectId, 3                   , rotation, plane, x, y                  , definition.modelIndex                   * 351806005                  , true, null);
               }

               scene.addWall(level, x, y, height, model, null, MapUtils.wallFlagsDiagonal[rotation]                      , 0, tag, flags);
               if (0 != 148583849 * definition.actionType) {
                  if (guard <= 128) {
                     throw new IllegalStateException();
                  }

                  collisionMap.addWalls(x, y, type, rotation, definition.shadowFlag, 1695091731);
               }

               return;
            }

            // Type 9 is placed like types 12 and above: a 1 by 1 scene object, with collision over
            // the whole footprint when actionType is nonzero.
            if(type == 9) {
               if (guard <= 128) {
                  throw new IllegalStateException();
               }

               if (-1 == 351806005 * definition.modelIndex && definition.altModel == null) {
                  if (guard <= 128) {
                     return;
                  }

                  model = definition.createModel(type, rotation, heights, centerX, height, centerY, (byte)-13);
               } else {
                  model = new ModelSource(objectId, type                  , rotation, plane, x, y                  , 351806005                  * definition.modelIndex                   , true, null);
               }

               scene.addSceneObject(level, x, y, height, 1, 1, model, 0, tag, flags);
               if (0 == definition.actionType * 148583849) {
                  return;
               }

               if (guard <= 128) {
                  throw new IllegalStateException();
               }

               collisionMap.fillFlagArea(x, y, width, length, definition.shadowFlag, (byte)36);
               return;
            }

            // Type 4 is a wall decoration with no offset and no collision update, whatever
            // actionType holds.
            if(type == 4) {
               if (guard <= 128) {
                  throw new IllegalStateException();
               }

               if (351806005 * definition.modelIndex == -1 && definition.altModel == null) {
                  if (guard <= 128) {
                     throw new IllegalStateException();
                  }

                  model = definition.createModel(4                   , rotation, heights, centerX, height, centerY, (byte)26);
               } else {
                  model = new ModelSource(objectId, 4                   , rotation, plane, x, y                   , 351806005                 * definition.modelIndex                  , true, null);
               }

               scene.addWallDecoration(level, x, y, height, model, null, MapUtils.wallFlags[rotation]                   , 0, 0, 0, tag, flags);
               return;
            }

            if(type == 5) {
               if (guard <= 128) {
                  throw new IllegalStateException();
               }

               // Default offset is 16. When a wall already stands on the tile, that wall's
               // radius (decoration offset) replaces it. The offset is scaled by dirX and dirY of rotation.
               int offset = 16;
               // A key of 0 is read as no wall present. Otherwise the wall's object id is unpacked
               // from its key and that definition is loaded just for its radius.
               long wallTag = scene.getSceneKey(level, x, y);
               if (wallTag != 0L) {
                  if (guard <= 128) {
                     return;
                  }

                  offset = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallTag), (byte)0).radius * -1502604053;
               }

               label304:
               {
                  if (-1 == 351806005 * definition.modelIndex) {
                     if (guard <= 128) {
                        throw new IllegalStateException();
                     }

                     if (null == definition.altModel) {
                        if (guard <= 128) {
                           throw new IllegalStateException();
                        }

                        // Type 5 reuses the type 4 model and also passes 4 to ModelSource,
                        // differing only in its offset.
                        model = definition.createModel(4           , rotation, heights, centerX, height, centerY, (byte)29);
                        break label304;
                     }
                  }

                  model = new ModelSource(objectId, 4, rotation, plane, x, y                   , 351806005                  * definition.modelIndex, true, null);
               }

               // The offset is turned into x and y shifts by the dirX and dirY entries for this
               // rotation.
               scene.addWallDecoration(level, x, y, height, model, null, MapUtils.wallFlags[rotation], 0, offset         * MapUtils.dirX[rotation], offset         * MapUtils.dirY[rotation], tag, flags);
               return;
            }

            if(6 == type) {
               if (guard <= 128) {
                  throw new IllegalStateException();
               }

               // Diagonal decorations use half the offset: 8 by default, or half the standing
               // wall's radius.
               int offset = 8;
               long wallTag = scene.getSceneKey(level, x, y);
               if (0L != wallTag) {
                  if (guard <= 128) {
                     throw new IllegalStateException();
                  }

                  // Integer division truncates, so a radius of 15 gives an offset of 7.
                  offset = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallTag), (byte)0).radius * -1502604053 / 2;
               }

               label344:
               {
                  if (351806005 * definition.modelIndex == -1) {
                     if (guard <= 128) {
                        throw new IllegalStateException();
                     }

                     if (null == definition.altModel) {
                        if (guard <= 128) {
                           return;
                        }

                        model = definition.createModel(4, 4 + rotation, heights, centerX, height, centerY, (byte)-17);
                        break label344;
                     }
                  }

                  model = new ModelSource(objectId, 4, rotation + 4, plane, x, y                   , 351806005                  * definition.modelIndex                   , true, null);
               }

               // Diagonal placement passes 256 as the flag and puts rotation in the slot that
               // types 4 and 5 fill with 0. Its shifts come from diagOffsetX and diagOffsetY
               // instead of dirX and dirY.
               scene.addWallDecoration(level, x, y, height, model, null, 256, rotation, MapUtils.diagOffsetX[rotation] * offset               , offset               * MapUtils.diagOffsetY[rotation], tag, flags);
               return;
            }

            if(type == 7) {
               // Type 7 faces the opposite way, (rotation + 2) & 3, so rotation 1 gives 3 and
               // rotation 3 gives 1. It gets no offset, and both paths add the decoration and
               // return.
               int oppositeRotation = 2 + rotation & 3;
               if (-1 == definition.modelIndex * 351806005) {
                  if (guard <= 128) {
                     throw new IllegalStateException();
                  }

                  if (null == definition.altModel) {
                     model = definition.createModel(4, 4 + oppositeRotation, heights, centerX, height, centerY, (byte)105);
                     scene.addWallDecoration(level, x, y, height, model, null, 256, oppositeRotation, 0, 0, tag, flags);
                     return;
                  }
               }

               model = new ModelSource(objectId, 4, 4 + oppositeRotation, plane, x, y                  , 351806005                  * definition.modelIndex                  , true, null);
               scene.addWallDecoration(level, x, y, height, model, null, 256, oppositeRotation, 0, 0, tag, flags);
               return;
            }

            // Type 8 combines types 6 and 7. The offset is computed as for type 6, one model faces
            // rotation and a second faces the opposite rotation, both built as type 4 models with
            // 4 added to the rotation.
            if(type == 8) {
               if (guard <= 128) {
                  return;
               }

               int offset = 8;
               long wallTag = scene.getSceneKey(level, x, y);
               if (0L != wallTag) {
                  if (guard <= 128) {
                     throw new IllegalStateException();
                  }

                  offset = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallTag), (byte)0).radius * -1502604053 / 2;
               }

               int oppositeRotation = rotation + 2 & 3;
               ForwardingNode secondModel;
               label407:
               {
                  if (definition.modelIndex * 351806005 == -1) {
                     if (guard <= 128) {
                        return;
                     }

                     if (null == definition.altModel) {
                        if (guard <= 128) {
                           throw new IllegalStateException();
                        }

                        model = definition.createModel(4           , rotation + 4, heights, centerX, height, centerY, (byte)-18);
                        secondModel = definition.createModel(4                   , oppositeRotation + 4, heights, centerX, height, centerY, (byte)-48);
                        break label407;
                     }
                  }

                  model = new ModelSource(objectId, 4           , rotation + 4, plane, x, y                  , 351806005                  * definition.modelIndex, true, null);
                  secondModel = new ModelSource(objectId, 4                   , 4 + oppositeRotation, plane, x, y                  , definition.modelIndex                  * 351806005                  , true, null);
               }

               // Only rotation, not the opposite one, sets the flag slot and the shift for this
               // single call; control then falls through to the return below.
               scene.addWallDecoration(level, x, y, height, model, secondModel, 256                  , rotation, offset                  * MapUtils.diagOffsetX[rotation], offset                  * MapUtils.diagOffsetY[rotation], tag, flags);
            }

            return;
         }

         // Types 10 and 11 both build their model as type 10; only the orientation passed to
         // addSceneObject tells them apart.
         label424:
         {
            if (351806005 * definition.modelIndex == -1) {
               if (guard <= 128) {
                  throw new IllegalStateException();
               }

               if (null == definition.altModel) {
                  if (guard <= 128) {
                     throw new IllegalStateException();
                  }

                  model = definition.createModel(10           , rotation, heights, centerX, height, centerY, (byte)-11);
                  break label424;
               }
            }

            model = new ModelSource(objectId, 10                   , rotation, plane, x, y                  , definition.modelIndex                  * 351806005                   , true, null);
         }

         // A null model skips the scene add, but the collision fill below still runs when
         // actionType is nonzero.
         if (null != model) {
            if (guard <= 128) {
               throw new IllegalStateException();
            }

            int orientation;
            if (type == 11) {
               if (guard <= 128) {
                  throw new IllegalStateException();
               }

               orientation = 256;
            } else {
               orientation = 0;
            }

            // Unlike types 9 and 12 and above, these objects take their full width by length
            // footprint in the scene.
            scene.addSceneObject(level, x, y, height, width, length, model, orientation, tag, flags);
         }

         // This fill has no guard check, so it runs whenever actionType is nonzero.
         if(0 != 148583849 * definition.actionType) {
            collisionMap.fillFlagArea(x, y, width, length, definition.shadowFlag, (byte)84);
         }

      } catch (RuntimeException e) {
         // Every RuntimeException, including the IllegalStateException from the guard checks, is
         // rewrapped with SoundMixer.wrapError and rethrown.
         throw SoundMixer.wrapError(e,    "ju.m("                 + ')');
      }
   }

}
