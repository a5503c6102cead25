/**
 * Runs world-map script opcodes 6600 to 6640 and scene-model and class-info queries 6693 to 6699.
 * Arguments are popped from the static ScriptStack int stack, results are pushed back onto the int
 * or string stack, and map work goes to the shared MapView.instance. Also fills the 2000-entry
 * ColourTables.palette, and recomputes a ModelDefinition's countA and shadeA from its mode fields,
 * queueing a ScriptEvent when either changes. The constructor and several setters store origin,
 * plane and level as scaled instance fields. Every method with a try block rethrows
 * RuntimeException through SoundMixer.wrapError with a short tag.
 */
public class ScriptOpcodes extends BaseCodec {
   /**
    * Holds the originX argument times a fixed multiplier. The constructor, setOrigin and setRegion
    * use one multiplier, while setRegionAlt and setRegionWide each use a different one.
    */
   int originX;
   /**
    * Holds originY times a multiplier. setRegionWide is the only writer whose multiplier differs
    * from the constructor's.
    */
   int originY;
   static int[] scratchBuffer;
   /**
    * Holds level times a multiplier. setRegionAlt is the only writer whose multiplier differs from
    * the constructor's.
    */
   int level;
   /**
    * Holds plane times a multiplier. setRegionAlt and setRegionWide each use their own multiplier
    * here.
    */
   int plane;

   /**
    * Runs one script opcode against the shared ScriptStack. Returns 1 when this method handled the
    * opcode and 2 when it does not know it. Most branches throw IllegalStateException when check
    * is 2 or more, so callers must pass a smaller value. Any RuntimeException, including a bad
    * stack index, is rethrown through SoundMixer.wrapError with a tag.
    */
   static int runScriptOp(int opcode, ScriptContext context, boolean shift, byte check) {
      // Opcodes are tested one after another in a single if-else chain. The first match does its
      // work and returns 1, so each call runs exactly one branch or reaches the final else.
      try {
         if(opcode == 6600) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               // The first coordinate comes from ScriptCommands.loginFlags. The other two add a
               // base (Camera.baseX or client.baseY) to a local-player field shifted right by 7,
               // which divides it by 128 and drops the remainder. Opcodes 6619 and 6620 build the
               // same two sums.
               int absX = -1440413395 * ScriptCommands.loginFlags;
               int absY = 701830261 * Camera.baseX + (ComparatorByOrder.localPlayer.index * -353812825 >> 7);
               int absZ = client.baseY * 2118745709 + (ComparatorByOrder.localPlayer.minLevel * -135314995 >> 7);
               MapView.instance.jumpToPosition(absX, absY, absZ, true, -1742033741);
               return 1;
            }
         } else if(opcode == 6601) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               // Pops a region id and looks it up. A missing region leaves name as the empty
               // string, so scripts get a string result either way.
               int x = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
               String name = "";
               Region r = MapView.instance.getRegion(x, -1585158345);
               if(null != r) {
                  if(check >= 2) {
                     throw new IllegalStateException();
                  }

                  name = r.getTitle(0);
               }

               // String results go onto the string stack, indexed by ScriptStack.stringStackSize
               // rather than the int stack size.
               ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = name;
               return 1;
            }
         } else if(opcode == 6602) {
            // Unlike most branches, 6602 has no check guard and runs for any check value.
            int x = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
            MapView.instance.setCurrentRegion(x, 914816910);
            return 1;
         } else if(opcode == 6603) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               // Takes no argument and pushes the id of MapView's current region.
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = MapView.instance.getCurrentRegionId(1802681801);
               return 1;
            }
         } else if(6604 == opcode) {
            // 6604 also has no check guard. The popped value goes straight to setZoom.
            int x = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
            MapView.instance.setZoom(x, (short)-26743);
            return 1;
         } else if(6605 == opcode) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               // Whatever check holds, the nested ternaries reduce to 1 when the map reports
               // itself loaded and to 0 otherwise.
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = MapView.instance.isLoaded(1729229911)?(check >= 2?(!true)?1:1:1):(check >= 2?(!false)?0:0:0);
               return 1;
            }
         } else if(opcode == 6606) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               // The popped int is unpacked into a PackedCoord. Only its y and level fields reach
               // setFocus, so x plays no part here. 6607 does the same through jumpToFocus.
               PackedCoord target = new PackedCoord(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]);
               MapView.instance.setFocus(target.y * 44298731, target.level * -187382705, (byte)-123);
               return 1;
            }
         } else if(6607 == opcode) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               PackedCoord target = new PackedCoord(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]);
               MapView.instance.jumpToFocus(target.y * 44298731, target.level * -187382705, (byte)65);
               return 1;
            }
         } else if(opcode == 6608) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               // 6608 and 6609 pass the unpacked coordinate's x, y and level together. 6608 calls
               // setFocusPosition and 6609 calls jumpToFocusPosition.
               PackedCoord target = new PackedCoord(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]);
               MapView.instance.setFocusPosition(target.x * 208134387, target.y * 44298731, target.level * -187382705, 469904059);
               return 1;
            }
         } else if(opcode == 6609) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               PackedCoord target = new PackedCoord(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]);
               MapView.instance.jumpToFocusPosition(target.x * 208134387, target.y * 44298731, target.level * -187382705, (byte)96);
               return 1;
            }
         } else if(opcode == 6610) {
            // Has no check guard. Focus X is pushed first and focus Y second, so Y ends on top of
            // the stack.
            ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = MapView.instance.getFocusX(1656428330);
            ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = MapView.instance.getFocusY(1934425663);
            return 1;
         } else if(6611 == opcode) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               int x = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
               Region r = MapView.instance.getRegion(x, -1883031836);
               if(null == r) {
                  if(check >= 2) {
                     throw new IllegalStateException();
                  }

                  // When the region is missing, 0 is pushed in place of a packed origin.
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
               } else {
                  // cloneOrigin returns a coordinate object, and pack turns it into the single int
                  // that goes onto the stack.
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = r.cloneOrigin(-1421911827).pack(1942535969);
               }

               return 1;
            }
         } else if(opcode == 6612) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               int x = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
               Region r = MapView.instance.getRegion(x, 1517634927);
               if(r == null) {
                  // Width and height both fall back to 0 for a missing region, so two values are
                  // pushed on either path.
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
               } else {
                  // Each size is the inclusive span of the region's bounds times 64. For min X 10
                  // and max X 12 the width is (12 - 10 + 1) * 64 = 192.
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = (r.getMaxXValue(-2125416250) - r.getMinXValue() + 1) * 64;
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = (r.getMaxYValue(255269420) - r.getMinYValue(689798512) + 1) * 64;
               }

               return 1;
            }
         } else if(opcode == 6613) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               int x = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
               Region r = MapView.instance.getRegion(x, -336571404);
               if(r == null) {
                  if(check >= 2) {
                     throw new IllegalStateException();
                  }

                  // Four zeros give the same number of results as the found-region case.
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
               } else {
                  // Bounds are pushed as min X, min Y, max X, max Y. Minimums are scaled by 64.
                  // Maximums are scaled by 64 and then 63 is added, so the last unit inside the
                  // bound is included. Min X 10 gives 640, and max X 12 gives 12 * 64 + 64 - 1 =
                  // 831.
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = r.getMinXValue() * 64;
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = r.getMinYValue(72325038) * 64;
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = r.getMaxXValue(-331547917) * 64 + 64 - 1;
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = r.getMaxYValue(-1887053866) * 64 + 64 - 1;
               }

               return 1;
            }
         } else if(opcode == 6614) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               int x = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
               Region r = MapView.instance.getRegion(x, 1407472893);
               if(null == r) {
                  if(check >= 2) {
                     throw new IllegalStateException();
                  }

                  // A missing region is marked with -1 here, whereas 6611, 6612 and 6613 push 0.
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
               } else {
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = r.getFlagsValue((byte)124);
               }

               return 1;
            }
         } else if(6615 == opcode) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               // getDisplayCoord may return null, in which case -1 is pushed twice.
               PackedCoord absAnchor = MapView.instance.getDisplayCoord(1824829427);
               if(absAnchor == null) {
                  if(check >= 2) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
               } else {
                  // Only the y and level fields of the display coordinate are pushed, in that
                  // order.
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = absAnchor.y * 44298731;
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -187382705 * absAnchor.level;
               }

               return 1;
            }
         } else if(opcode == 6616) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               // Takes no argument and pushes MapView's zoom value.
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = MapView.instance.getZoomValue(-1089700319);
               return 1;
            }
         } else if(6617 == opcode) {
            // The coordinate is popped before any check guard. The guards lower down only fire
            // when the current region or its tile data is missing.
            PackedCoord absAnchor = new PackedCoord(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]);
            Region r = MapView.instance.getCurrentRegion((byte)7);
            if(r == null) {
               if(check >= 2) {
                  throw new IllegalStateException();
               } else {
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
                  return 1;
               }
            } else {
               // getTileData receives the full x, y and level of the popped coordinate, and the
               // first two entries of the returned array are pushed. A null array pushes -1 twice.
               // An array shorter than two entries throws ArrayIndexOutOfBoundsException, which
               // the catch rethrows.
               int[] texel = r.getTileData(208134387 * absAnchor.x, absAnchor.y * 44298731, -187382705 * absAnchor.level, (byte)-4);
               if(null == texel) {
                  if(check >= 2) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
               } else {
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = texel[0];
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = texel[1];
               }

               return 1;
            }
         } else if(opcode == 6618) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               PackedCoord absAnchor = new PackedCoord(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]);
               Region r = MapView.instance.getCurrentRegion((byte)7);
               if(r == null) {
                  if(check >= 2) {
                     throw new IllegalStateException();
                  } else {
                     ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
                     ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
                     return 1;
                  }
               } else {
                  // getPointAt receives only y and level. The returned point is pushed packed, or
                  // -1 is pushed when it is null.
                  PackedCoord abs = r.getPointAt(44298731 * absAnchor.y, -187382705 * absAnchor.level, -2056689977);
                  if(abs == null) {
                     if(check >= 2) {
                        throw new IllegalStateException();
                     }

                     ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
                  } else {
                     ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = abs.pack(1947705579);
                  }

                  return 1;
               }
            }
         } else if(6619 == opcode) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               // One adjustment of intStackSize covers both arguments: the region id is read from
               // the lower slot and the packed anchor from the slot just above it.
               ScriptStack.intStackSize -= 74851290;
               int suffix = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
               PackedCoord absAnchor = new PackedCoord(ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435]);
               Region r = MapView.instance.getRegion(suffix, 1450961529);
               // The player coordinate combines localPlayer.plane with the same base-plus-shifted
               // sums as 6600. It then goes to moveTo along with the region, which may be null
               // here, and the anchor.
               int prefix = 723692473 * ComparatorByOrder.localPlayer.plane;
               int xCoord = 701830261 * Camera.baseX + (-353812825 * ComparatorByOrder.localPlayer.index >> 7);
               int yCoord = 2118745709 * client.baseY + (ComparatorByOrder.localPlayer.minLevel * -135314995 >> 7);
               PackedCoord coord = new PackedCoord(prefix, xCoord, yCoord);
               MapView.instance.moveTo(r, coord, absAnchor, false, (byte)64);
               return 1;
            }
         } else if(opcode == 6620) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= 74851290;
               int suffix = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
               PackedCoord absAnchor = new PackedCoord(ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 1]);
               Region r = MapView.instance.getRegion(suffix, -1957979131);
               int prefix = 723692473 * ComparatorByOrder.localPlayer.plane;
               int xCoord = 701830261 * Camera.baseX + (-353812825 * ComparatorByOrder.localPlayer.index >> 7);
               int yCoord = 2118745709 * client.baseY + (-135314995 * ComparatorByOrder.localPlayer.minLevel >> 7);
               PackedCoord coord = new PackedCoord(prefix, xCoord, yCoord);
               // Identical to 6619 except that moveTo receives true instead of false.
               MapView.instance.moveTo(r, coord, absAnchor, true, (byte)-123);
               return 1;
            }
         } else if(opcode == 6621) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               // Takes a region id and a packed anchor from adjacent slots, in the same layout as
               // 6619.
               ScriptStack.intStackSize -= 74851290;
               int x = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
               PackedCoord absAnchor = new PackedCoord(ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435]);
               Region r = MapView.instance.getRegion(x, -1161957462);
               if(null == r) {
                  if(check >= 2) {
                     throw new IllegalStateException();
                  } else {
                     ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
                     return 1;
                  }
               } else {
                  // matchesAny receives the anchor's x, y and level. The ternary reduces to 1 on a
                  // match and 0 otherwise, and a missing region also yields 0.
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = r.matchesAny(208134387 * absAnchor.x, absAnchor.y * 44298731, -187382705 * absAnchor.level, (byte)8)?(check >= 2?(!true)?1:1:1):(check >= 2?(!false)?0:0:0);
                  return 1;
               }
            }
         } else if(opcode == 6622) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               // Width is pushed before height.
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = MapView.instance.getViewWidth((byte)49);
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = MapView.instance.getViewHeight(-1074547942);
               return 1;
            }
         } else if(6623 == opcode) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               PackedCoord absAnchor = new PackedCoord(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]);
               // The region is found by position rather than by id. Its seed is pushed, or -1 when
               // no region covers the point.
               Region r = MapView.instance.findRegionAt(208134387 * absAnchor.x, absAnchor.y * 44298731, absAnchor.level * -187382705, (short)-31690);
               if(null == r) {
                  if(check >= 2) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
               } else {
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = r.getSeed((byte)-31);
               }

               return 1;
            }
         } else if(opcode == 6624) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               // Opcodes 6624 to 6627 forward straight to MapView. The popped value picks the
               // element or category to highlight, and the two clear opcodes take no argument.
               MapView.instance.highlightElement(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435], (byte)-27);
               return 1;
            }
         } else if(opcode == 6625) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               MapView.instance.clearElementHighlight((byte)-95);
               return 1;
            }
         } else if(6626 == opcode) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               MapView.instance.highlightCategory(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435], (byte)-85);
               return 1;
            }
         } else if(opcode == 6627) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               MapView.instance.clearCategoryHighlight((byte)0);
               return 1;
            }
         } else if(6628 == opcode) {
            boolean flag;
            // Only an exact 1 sets the flag; 0, 2 or any other value clears it. The check guard
            // sits inside the true branch, so a popped 1 with check 2 or more throws, while other
            // values go through.
            if(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
               if(check >= 2) {
                  throw new IllegalStateException();
               }

               flag = true;
            } else {
               flag = false;
            }

            boolean flag1 = flag;
            MapView.instance.setElementsDisabled(flag1, 1525183262);
            return 1;
         } else if(opcode == 6629) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               int x = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
               // Disables the single element whose id was popped.
               MapView.instance.disableElement(x, -2131592771);
               return 1;
            }
         } else if(6630 == opcode) {
            // 6630 has no check guard and forwards the popped category id to disableCategory.
            int x = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
            MapView.instance.disableCategory(x, 778543526);
            return 1;
         } else if(6631 == opcode) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               // Takes no argument and asks MapView to reset its disabled state.
               MapView.instance.resetDisabled((byte)120);
               return 1;
            }
         } else if(opcode == 6632) {
            boolean flag;
            if(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
               if(check >= 2) {
                  throw new IllegalStateException();
               }

               flag = true;
            } else {
               flag = false;
            }

            boolean flag1 = flag;
            // Uses the same 1-means-true rule as 6628, but the flag goes to setElementsHidden.
            MapView.instance.setElementsHidden(flag1, -1268087883);
            return 1;
         } else if(6633 == opcode) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               // Takes an id and a flag from adjacent slots. The flag is true only when the upper
               // slot holds exactly 1.
               ScriptStack.intStackSize -= 74851290;
               int x = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
               boolean flag1 = 1 == ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435];
               MapView.instance.setElementDisabled(x, flag1, (byte)64);
               return 1;
            }
         } else if(opcode == 6634) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= 74851290;
               int x = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
               boolean flag;
               // Same two-slot layout as 6633, but the check guard only sits on the true branch,
               // and the result goes to setCategoryDisabled.
               if(ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435] == 1) {
                  if(check >= 2) {
                     throw new IllegalStateException();
                  }

                  flag = true;
               } else {
                  flag = false;
               }

               boolean flag1 = flag;
               MapView.instance.setCategoryDisabled(x, flag1, 2092620528);
               return 1;
            }
         } else if(opcode == 6635) {
            // Has no check guard and pushes 1 or 0.
            ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = MapView.instance.areElementsDisabled(432395832)?1:0;
            return 1;
         } else if(opcode == 6636) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               int x = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
               // The ternary reduces to 1 when the popped element id is disabled and 0 otherwise.
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = MapView.instance.isElementDisabled(x, (byte)21)?(check >= 2?(!true)?1:1:1):(check >= 2?(!false)?0:0:0);
               return 1;
            }
         } else if(6637 == opcode) {
            // Has no check guard. The popped category id is tested, and 1 or 0 is pushed.
            int val = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
            ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = MapView.instance.isCategoryDisabled(val, 1955762729)?1:0;
            return 1;
         } else if(6638 == opcode) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStackSize -= 74851290;
               int val = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
               PackedCoord absAnchor = new PackedCoord(ScriptStack.intStack[ScriptStack.intStackSize * -1961233435 + 1]);
               // findElement looks up the popped element id relative to the anchor. A hit is
               // pushed packed and a miss as -1.
               PackedCoord abs = MapView.instance.findElement(val, absAnchor, 1593225606);
               if(abs == null) {
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
               } else {
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = abs.pack(2010194281);
               }

               return 1;
            }
         } else if(opcode == 6639) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               // firstElement and nextElement (6640) each return a MapRegion or null. A result
               // pushes its worldIndex and then its packed secondaryRect, while null pushes -1
               // twice.
               MapRegion r = MapView.instance.firstElement((short)32070);
               if(r == null) {
                  if(check >= 2) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
               } else {
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -634505767 * r.worldIndex;
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = r.secondaryRect.pack(1876129321);
               }

               return 1;
            }
         } else if(6640 == opcode) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               // Uses the same push layout as 6639, so scripts can handle -1, -1 from either
               // opcode the same way.
               MapRegion r = MapView.instance.nextElement((byte)-46);
               if(r == null) {
                  if(check >= 2) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
               } else {
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -634505767 * r.worldIndex;
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = r.secondaryRect.pack(2046576712);
               }

               return 1;
            }
         } else if(6693 == opcode) {
            int modelIndex = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
            // The index is used directly on SceneModel.instances. An out-of-range value throws and
            // is rethrown through SoundMixer.wrapError.
            SceneModel sceneModel = SceneModel.instances[modelIndex];
            // A null label is pushed as the empty string, so scripts always get a string. A
            // non-null label is pushed as it is.
            if(sceneModel.label == null) {
               if(check >= 2) {
                  throw new IllegalStateException();
               } else {
                  ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
                  return 1;
               }
            } else {
               ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = sceneModel.label;
               return 1;
            }
         } else if(6694 == opcode) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               int modelIndex = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
               SceneModel sceneModel = SceneModel.instances[modelIndex];
               // Pushes the model's colorFlags field after scaling it by its multiplier.
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = sceneModel.colorFlags * -1009560253;
               return 1;
            }
         } else if(6695 == opcode) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               int modelIndex = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
               SceneModel sceneModel = SceneModel.instances[modelIndex];
               // An empty slot in SceneModel.instances pushes -1 instead of a scale factor.
               if(null == sceneModel) {
                  if(check >= 2) {
                     throw new IllegalStateException();
                  }

                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
               } else {
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = sceneModel.scaleFactor * 1537771069;
               }

               return 1;
            }
         } else if(6696 == opcode) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               int modelIndex = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
               SceneModel sceneModel = SceneModel.instances[modelIndex];
               // An empty slot pushes -1 instead of indexAlt. This null path has no inner check
               // guard.
               if(sceneModel == null) {
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
               } else {
                  ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1319997115 * sceneModel.indexAlt;
               }

               return 1;
            }
         } else if(opcode == 6697) {
            // Opcodes 6697 to 6699 read ReflectCache.classInfo: sizeX here, then the packed
            // originA and the packed originB. 6697 has no check guard.
            ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 975450249 * ReflectCache.classInfo.sizeX;
            return 1;
         } else if(opcode == 6698) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = ReflectCache.classInfo.originA.pack(2084786481);
               return 1;
            }
         } else if(opcode == 6699) {
            if(check >= 2) {
               throw new IllegalStateException();
            } else {
               ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = ReflectCache.classInfo.originB.pack(1970050828);
               return 1;
            }
         } else {
            // Unknown opcodes leave both stacks untouched.
            return 2;
         }
      } catch (RuntimeException e) {
         // Any runtime failure inside a branch, including an index outside a stack array, is
         // wrapped with this tag. Stack sizes that the branch already changed are not restored.
         throw SoundMixer.wrapError(e, "bn.aw(" + ')');
      }
   }

   void setOrigin(int originX, int originY, int plane, int level, int check) {
      try {
         // Uses the same multipliers as the constructor and setRegion, so all three store
         // identical field values for identical arguments.
         this.originX = originX * 802435565;
         this.originY = 124676695 * originY;
         this.plane = plane * -105912991;
         this.level = 543093091 * level;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "bn.z(" + ')');
      }
   }

   /**
    * Fills ColourTables.palette with 2000 entries. Callers must not pass 0 for check, or it throws
    * as soon as the second stage starts.
    */
   static void initColourTable(byte check) {
      try {
         // Each call replaces any earlier palette with a fresh array.
         ColourTables.palette = new int[2000];
         int rgb = 0;
         // First stage: 16 entries with hue starting at 240 and falling by 12 (240, 228, ... 60).
         // Hue is divided by 360 before conversion, and saturation is just under 1. Lightness
         // rises from 0.075 at index 0 to 15 * 0.425 / 16 + 0.075 ≈ 0.473 at index 15.
         int hue = 240;
         int increment = 12;

         int index;
         for(index = 0; index < 16; ++index) {
            int colour = ColorUtils.hslToRgb(hue / 360.0F, 0.9998999834060669D, (float)index * 0.425F / 16.0F + 0.075F);
            ColourTables.palette[index] = colour;
            hue -= increment;
         }

         // Second stage starts at hue 48 with a step of 48 / 6 = 8.
         hue = 48;
         increment = hue / 6;

         // The outer loop ends once index reaches the palette length of 2000.
         while (index < ColourTables.palette.length) {
            if (check == 0) {
               throw new IllegalStateException();
            }

            // Each band runs from index up to twice index: 16–31, 32–63, 64–127, 128–255, 256–511,
            // 512–1023, and 1024–1999, where the length bound cuts the band short. The hues for
            // these seven bands are 48, 40, 32, 24, 16, 8 and 0.
            int end = index * 2;

            // each following band is twice as long as everything before it
            for(rgb = ColorUtils.hslToRgb((float)hue / 360.0F, 0.9998999834060669D, 0.5D); index < end && index < ColourTables.palette.length; ColourTables.palette[index++] = rgb) {
               if (check == 0) {
                  throw new IllegalStateException();
               }
            }

            hue -= increment;
         }

      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "bn.z(" + ')');
      }
   }

   /**
    * Uses the constructor's multipliers, with no try block around the assignments.
    */
   void setRegion(int originX, int originY, int plane, int level) {
      this.originX = originX * 802435565;
      this.originY = 124676695 * originY;
      this.plane = plane * -105912991;
      this.level = 543093091 * level;
   }

   /**
    * Uses the constructor's multiplier only for originY. originX, plane and level get other
    * multipliers, so for the same arguments these fields end up holding different values than
    * after setRegion.
    */
   void setRegionAlt(int originX, int originY, int plane, int level) {
      this.originX = originX * -1674723934;
      this.originY = 124676695 * originY;
      this.plane = plane * -607772413;
      this.level = -105331967 * level;
   }

   ScriptOpcodes(int originX, int originY, int plane, int level) {
      // BaseCodec's constructor runs before the fields are set. Each argument is then stored times
      // the same multipliers that setOrigin and setRegion use.
      super();
      try {
         this.originX = originX * 802435565;
         this.originY = originY * 124676695;
         this.plane = plane * -105912991;
         this.level = level * 543093091;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "bn.<init>(" + ')');
      }
   }

   /**
    * Recomputes model.countA from its textureCount mode and model.shadeA from its flagsD mode,
    * where modes 0, 1, 2 and 4 are handled and any other value leaves the field as it is. It may
    * then set client.specialComponent and, when notify is true, queue a ScriptEvent. A check equal
    * to 879198266 makes several steps throw or return early.
    */
   static void updateLayout(ModelDefinition model, int updateFlags, int updateFlagsAlt, boolean notify, int check) {
      try {
         // The values from before the recomputation are kept so the notify step can detect a
         // change.
         int prevCountA = model.countA * -454161677;
         int prevShadeA = model.shadeA * -2010186681;
         // Mode 0 copies a spanY-derived value. Mode 1 subtracts that value from updateFlags. Mode
         // 2 multiplies it by updateFlags and shifts right by 14, which divides by 16384.
         if(0 == 431010597 * model.textureCount) {
            if(check == 879198266) {
               throw new IllegalStateException();
            }

            model.countA = model.spanY * -1775738337;
         } else if(model.textureCount * 431010597 == 1) {
            if(check == 879198266) {
               throw new IllegalStateException();
            }

            model.countA = (updateFlags - -251897491 * model.spanY) * -377938373;
         } else if(431010597 * model.textureCount == 2) {
            model.countA = -377938373 * (updateFlags * (-251897491 * model.spanY) >> 14);
         }

         // shadeA follows the same three modes, using planeCount and updateFlagsAlt.
         if(0 == -1596107175 * model.flagsD) {
            model.shadeA = -959603803 * model.planeCount;
         } else if(1 == model.flagsD * -1596107175) {
            model.shadeA = 84798839 * (updateFlagsAlt - model.planeCount * 669161155);
         } else if(model.flagsD * -1596107175 == 2) {
            if(check == 879198266) {
               throw new IllegalStateException();
            }

            model.shadeA = (updateFlagsAlt * (model.planeCount * 669161155) >> 14) * 84798839;
         }

         // countA mode 4 runs after the flagsD step, so it uses the new shadeA: countA becomes
         // shadeA times shadeB divided by shadeC, with integer truncation. A shadeC-derived value
         // of zero throws ArithmeticException, which the catch rethrows.
         if(4 == model.textureCount * 431010597) {
            if(check == 879198266) {
               throw new IllegalStateException();
            }

            model.countA = -377938373 * (-2010186681 * model.shadeA * (model.shadeB * -185993853) / (model.shadeC * 1761508915));
         }

         // flagsD mode 4 runs after that and reads the countA just computed: shadeA becomes shadeC
         // times countA divided by shadeB. When both fields are in mode 4, the order of these
         // steps therefore decides the result. A shadeB-derived value of zero throws.
         if(4 == model.flagsD * -1596107175) {
            if(check == 879198266) {
               // Returning here also skips the specialComponent and notify steps.
               return;
            }

            model.shadeA = model.shadeC * 1761508915 * (model.countA * -454161677) / (-185993853 * model.shadeB) * 84798839;
         }

         // A model whose offsetY-derived value equals 1337 is stored in client.specialComponent.
         if(-751199817 * model.offsetY == 1337) {
            if(check == 879198266) {
               throw new IllegalStateException();
            }

            client.specialComponent = model;
         }

         if(notify) {
            if(check == 879198266) {
               return;
            }

            // Events are queued only for models that have objsT set, and objsT becomes the event's
            // args.
            if(model.objsT != null) {
               if(check == 879198266) {
                  throw new IllegalStateException();
               }

               // If both countA and shadeA equal their values at entry, the method returns without
               // an event. An event is therefore queued only when at least one of them changed.
               if(-454161677 * model.countA == prevCountA) {
                  if(check == 879198266) {
                     throw new IllegalStateException();
                  }

                  if(-2010186681 * model.shadeA == prevShadeA) {
                     return;
                  }

                  if(check == 879198266) {
                     return;
                  }
               }

               ScriptEvent event = new ScriptEvent();
               event.component = model;
               event.args = model.objsT;
               // The event is added at the tail of client.scriptEvents, so events stay in the
               // order the models changed.
               client.scriptEvents.addLast(event);
            }
         }

      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "bn.is(" + ')');
      }
   }

   /**
    * Shares only the level multiplier with the constructor. originX, originY and plane get other
    * multipliers.
    */
   void setRegionWide(int originX, int originY, int plane, int level) {
      this.originX = originX * 1621911293;
      this.originY = -528050032 * originY;
      this.plane = plane * 1992055462;
      this.level = 543093091 * level;
   }
}
