/**
 * Tests whether a screen point falls inside a box anchored at offsetX and offsetY, and draws a
 * tree of interface widgets. A MapRegion takes its size from the bitmap of one SceneModel entry,
 * and that model's orientation alignment and shapeType id decide whether the anchor is a left,
 * centre or right edge and a top, centre or bottom edge. An optional PreferenceStore adds a second
 * box that is always centred across offsetX and hangs down from offsetY; the hit tests try the
 * tile box first and the overlay box only on a miss. The static renderEntities walks a widget
 * array, clips, positions and paints each widget by kind, recurses into containers and builds and
 * draws the 3D scene for the viewport widget, reading and writing much shared client state.
 * sendChatMessage adds option entries for a definition, showPrompt queues one chat line, and every
 * method with a catch rethrows through SoundMixer.wrapError with a short tag.
 */
public class MapRegion {
   /**
    * Vertical anchor of the tile box: the top edge for shapeType id 0, the vertical centre for 1
    * and the bottom edge for 2. It is also the top edge of the overlay box. The constructor does
    * not set it, so it starts at 0.
    */
   int offsetY;
   public final PackedCoord primaryRect;
   public final PackedCoord secondaryRect;
   /**
    * Box width, set in the constructor from the scene model bitmap's maxWidth, or 0 when there is
    * no bitmap. With 0, alignments 1 and 2 match no x at all and alignment 0 matches only x equal
    * to the anchor.
    */
   final int width;
   /**
    * Index into SceneModel.instances. Every bounds test and the constructor look the scene model
    * up through it, so it must stay inside that array and point at a non-null entry.
    */
   public final int worldIndex;
   /**
    * Box height, from the bitmap's maxHeight, or 0 without a bitmap. With 0, shapes 0 and 2 match
    * no y and shape 1 matches only y equal to offsetY.
    */
   final int height;
   /**
    * Optional second box: its key gives the full width, centred on offsetX, and its count the
    * height, measured down from offsetY. When it is null, every overlay test returns false.
    */
   final PreferenceStore overlay;
   static UrlFetcher textRenderer;
   static String labelText;
   static SoundMixer defaultHandler;
   static final int FRAME_ID = 1001;
   static ChannelBuffer[] tileLayers;
   static final int VIEW_SIZE = 12;
   /**
    * Scene filled by the viewport branch of renderEntities. Projectiles and graphics objects go in
    * through addEntity, and the scene is then drawn and clearTemporary is called in the same pass.
    * It must be set before a widget with content type 1337 is drawn.
    */
   static SceneBuilder renderer;
   /**
    * Horizontal anchor: the centre for alignment 0, the right edge for 1 and the left edge for 2
    * in the tile test, and always the centre of the overlay box. The constructor leaves it at 0.
    */
   int offsetX;

   /**
    * Hit test over both boxes: the tile box is tried first, and the overlay box only when that
    * misses. Example with alignment 2, shape 0, offsetX 100, width 40, offsetY 50, height 20 and
    * no overlay: (120, 60) is inside, but (140, 60) is not, because the right edge is excluded.
    */
   boolean containsPoint(int x, int y) {
      return this.withinTileBounds(x, y, -1022312970) ? true : this.withinOverlayBounds(x, y, (byte) -92);
   }

   /**
    * Like containsPoint, but a point inside the tile box returns true only when check is below
    * -1312637593. Otherwise IllegalStateException is thrown and rewrapped by the catch below. A
    * miss on the tile box falls back to the overlay box whatever check is.
    */
   boolean containsPointChecked(int x, int y, int check) {
      try {
         if (this.withinTileBounds(x, y, -1022312970)) {
            if (check >= -1312637593) {
               throw new IllegalStateException();
            } else {
               return true;
            }
         } else {
            return this.withinOverlayBounds(x, y, (byte) -43);
         }
      } catch (RuntimeException e) {
         // Runtime failures are rethrown through SoundMixer.wrapError with a tag naming this
         // method.
         throw SoundMixer.wrapError(e, "ab.z(" + ')');
      }
   }

   /**
    * Tests the point against the tile box one axis at a time. The scene model's orientation
    * alignment picks the horizontal rule and its shapeType id the vertical one. A value outside
    * 0..2 leaves that axis unchecked, so the point passes it. Callers in this class pass token
    * -1022312970. Any other value throws IllegalStateException once a lower bound has passed, and
    * the catch rewraps it.
    */
   boolean withinTileBounds(int x, int y, int token) {
      try {
         // The scene model is looked up on every call, so a change to its alignment or shape
         // applies to the next test without rebuilding the region.
         SceneModel sceneModel = SceneModel.instances[this.worldIndex * -634505767];
         switch (sceneModel.orientation.alignment * 1528745209) {
            // Alignment 0 centres the box on offsetX with both edges included. Integer division
            // drops the odd pixel of an odd width: offsetX 100 with width 31 gives a half of 15,
            // so x from 85 to 115 is inside.
            case 0:
               if (x >= -1300917331 * this.offsetX - this.width * -39739323 / 2) {
                  if (token != -1022312970) {
                     throw new IllegalStateException();
                  }

                  if (x <= this.width * -39739323 / 2 + -1300917331 * this.offsetX) {
                     break;
                  }

                  if (token != -1022312970) {
                     throw new IllegalStateException();
                  }
               }

               return false;
            // Alignment 1 ends the box at offsetX. The left edge, offsetX - width, is excluded and
            // offsetX itself is included, so offsetX 100 with width 40 accepts x from 61 to 100.
            case 1:
               if (x > this.offsetX * -1300917331 - -39739323 * this.width) {
                  if (token != -1022312970) {
                     throw new IllegalStateException();
                  }

                  if (x <= -1300917331 * this.offsetX) {
                     break;
                  }

                  if (token != -1022312970) {
                     throw new IllegalStateException();
                  }
               }

               return false;
            // Alignment 2 starts the box at offsetX. offsetX is included and offsetX + width is
            // excluded, so offsetX 100 with width 40 accepts x from 100 to 139.
            case 2:
               if (x >= this.offsetX * -1300917331) {
                  if (token != -1022312970) {
                     throw new IllegalStateException();
                  }

                  if (x < this.offsetX * -1300917331 + this.width * -39739323) {
                     break;
                  }
               }

               return false;
         }

         switch (-71275381 * sceneModel.shapeType.id) {
            // Shape 0 hangs the box down from offsetY: y from offsetY up to, but not including,
            // offsetY + height.
            case 0:
               if (y >= 484533419 * this.offsetY) {
                  if (token != -1022312970) {
                     throw new IllegalStateException();
                  }

                  if (y < 484533419 * this.offsetY + 1039553607 * this.height) {
                     break;
                  }

                  if (token != -1022312970) {
                     throw new IllegalStateException();
                  }
               }

               return false;
            // Shape 1 centres the box on offsetY, with both edges included and half the height,
            // rounded down, on each side.
            case 1:
               if (y >= this.offsetY * 484533419 - this.height * 1039553607 / 2) {
                  if (token != -1022312970) {
                     throw new IllegalStateException();
                  }

                  if (y <= this.offsetY * 484533419 + this.height * 1039553607 / 2) {
                     break;
                  }

                  if (token != -1022312970) {
                     throw new IllegalStateException();
                  }
               }

               return false;
            // Shape 2 ends the box at offsetY: offsetY - height is excluded and offsetY is
            // included.
            case 2:
               if (y > this.offsetY * 484533419 - this.height * 1039553607) {
                  if (token != -1022312970) {
                     throw new IllegalStateException();
                  }

                  if (y <= this.offsetY * 484533419) {
                     break;
                  }
               }

               return false;
         }

         return true;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ab.w(" + ')');
      }
   }

   /**
    * Tests the point against the overlay box. It is centred on offsetX and key wide, and runs from
    * offsetY down to offsetY + count, with all edges included and whatever the scene model's
    * alignment. flag -1 throws IllegalStateException once the left edge passes; the callers here
    * pass other values. Example: offsetX 100, key 40, offsetY 50 and count 20 accept x from 80 to
    * 120 and y from 50 to 70.
    */
   boolean withinOverlayBounds(int x, int y, byte flag) {
      try {
         // Without an overlay the region has only its tile box.
         if (this.overlay == null) {
            return false;
         } else if (x < -1300917331 * this.offsetX - -595301837 * this.overlay.key / 2) {
            return false;
         } else if (flag == -1) {
            throw new IllegalStateException();
         } else if (x > -1300917331 * this.offsetX + -595301837 * this.overlay.key / 2) {
            if (flag == -1) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else if (y < 484533419 * this.offsetY) {
            return false;
         } else if (flag == -1) {
            throw new IllegalStateException();
         } else {
            return y > this.overlay.count * 252294915 + this.offsetY * 484533419 ? false : true;
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ab.s(" + ')');
      }
   }

   /**
    * Draws each widget in models whose parent hash equals targetHash. Drawing stays inside the
    * clip clipLeft..clipRight by clipTop..clipBottom, and widget positions are taken relative to
    * offsetX and offsetY. slot -1 marks a top-level pass that gives each widget a new entry in the
    * client.rootWidget arrays; nested calls pass the parent's entry. Containers (kind 0) recurse
    * into their children with the clip narrowed to the container and the origin shifted by its
    * scroll. guard -738682956 stops or throws at many checks, and the recursive calls pass other
    * values.
    */
   static final void renderEntities(ModelDefinition[] models, int targetHash, int clipLeft, int clipTop, int clipRight, int clipBottom, int offsetX, int offsetY, int slot, int guard) {
      try {
         // The clip is set once for the whole array. Every branch that narrows it restores these
         // same values, so each sibling starts from the parent's clip.
         Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
         Rasterizer3D.syncClip();

         for(int idx = 0; idx < models.length; ++idx) {
            if (guard == -738682956) {
               break;
            }

            ModelDefinition model = models[idx];
            // Null entries are holes in the widget array and are skipped.
            if (model == null) {
               if (guard == -738682956) {
                  throw new IllegalStateException();
               }

               continue;
            }

            // Only children of targetHash are drawn. The one exception is when targetHash is
            // -1412584499: a widget with another parent is still drawn if it is
            // client.clickedComponent, and every other mismatch is skipped.
            if (targetHash != model.hashA * -1465800991) {
               if (guard == -738682956) {
                  throw new IllegalStateException();
               }

               if (-1412584499 != targetHash) {
                  continue;
               }

               if (guard == -738682956) {
                  throw new IllegalStateException();
               }

               if (model != client.clickedComponent) {
                  if (guard == -738682956) {
                     break;
                  }
                  continue;
               }
            }

            int entryIndex;
            // At the top level each widget appends its screen rectangle to
            // client.rootWidgetXs/Y/Width/Height. The new count minus one becomes this widget's entry
            // index. Nested calls reuse the parent's slot instead.
            if (-1 == slot) {
               if (guard == -738682956) {
                  break;
               }

               client.rootWidgetXs[-219746745 * client.rootWidgetCount] = offsetX + model.lightA * -1137308091;
               client.rootWidgetYs[client.rootWidgetCount * -219746745] = model.lightB * -981606173 + offsetY;
               client.rootWidgetWidths[-219746745 * client.rootWidgetCount] = -454161677 * model.countA;
               client.rootWidgetHeights[client.rootWidgetCount * -219746745] = model.shadeA * -2010186681;
               entryIndex = (client.rootWidgetCount -= 1234412681) * -219746745 - 1;
            } else {
               entryIndex = slot;
            }

            // The widget stores its bounds entry index in hashD, which the viewport branch reads
            // back for client.widgetDrawn, and the current client.cycle in lodB.
            model.hashD = entryIndex * 933905637;
            model.lodB = 943560845 * client.cycle;
            if (model.decoded) {
               if (guard == -738682956) {
                  throw new IllegalStateException();
               }

               // If3 widgets that PlayerSync.isTransparent reports are left undrawn. Their bounds
               // entry was already written above.
               if (PlayerSync.isTransparent(model, (byte) -27)) {
                  continue;
               }
            }

            if (-751199817 * model.offsetY > 0) {
               // Content types 324 and 325 swap a sprite by client.outfit.female. The first
               // widget seen stores both of its sprite ids in client.savedSpriteId and
               // savedActiveSpriteId, while savedSpriteId still reads -1. Both types then read
               // those saved ids, with the choice reversed between them.
               switch(-751199817 * model.offsetY) {
                  case 324:
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     if (-1805517847 * client.savedSpriteId == -1) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        client.savedSpriteId = model.modelIndexA * 1134481283;
                        client.savedActiveSpriteId = model.modelIndexB * 797459101;
                     }

                     if (client.outfit.female) {
                        if (guard == -738682956) {
                           return;
                        }

                        model.modelIndexA = 1223309099 * client.savedSpriteId;
                     } else {
                        model.modelIndexA = -2013881765 * client.savedActiveSpriteId;
                     }
                     break;
                  case 325:
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     if (-1805517847 * client.savedSpriteId == -1) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        client.savedSpriteId = model.modelIndexA * 1134481283;
                        client.savedActiveSpriteId = model.modelIndexB * 797459101;
                     }

                     if (client.outfit.female) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        model.modelIndexA = client.savedActiveSpriteId * -2013881765;
                     } else {
                        model.modelIndexA = 1223309099 * client.savedSpriteId;
                     }
                     break;
                  // Types 327 and 328 set the same fixed bucketB and swing bucketC with the cycle.
                  // The swing is sin(cycle / 40) * 256, truncated and masked to 0..2047, so a
                  // negative value wraps high: a sine of -0.5 gives -128, stored as 1920. The two
                  // types differ only in colorIndexA. The kind 6 branch reads it when typeIndex
                  // reads 5: zero takes the model from client.outfit, and non-zero from the local
                  // player.
                  case 327:
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     model.bucketB = 1324872438;
                     model.bucketC = ((int)(Math.sin(181352847 * client.cycle / 40.0) * 256.0) & 2047) * 658286835;
                     model.typeIndex = -2019251261;
                     model.colorIndexA = 0;
                     break;
                  case 328:
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     model.bucketB = 1324872438;
                     model.bucketC = ((int)(Math.sin(181352847 * client.cycle / 40.0) * 256.0) & 2047) * 658286835;
                     model.typeIndex = -2019251261;
                     model.colorIndexA = 286168363;
               }
            }

            // drawX and drawY are the widget's own position (lightA, lightB) added to the parent
            // origin; the drag code below may replace them. rotation is the widget's transparency
            // byte, used later as alpha 256 - (rotation & 255), so 0 is opaque (alpha 256) and 128
            // gives half.
            int drawX = -1137308091 * model.lightA + offsetX;
            int drawY = offsetY + -981606173 * model.lightB;
            int rotation = model.rotationA * -2108273789;
            // client.clickedComponent gets special handling. In an ordinary pass, a non-clippable
            // one is only stored, with its array and origin, in NodeChecks.overlay,
            // ConstantsHolder.overlayX and SortedList.overlayY, and is then skipped. Otherwise it
            // may follow the mouse, and it is drawn at transparency 128 when it is not clippable.
            if (client.clickedComponent == model) {
               if (targetHash != -1412584499) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  if (!model.clippable) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     NodeChecks.overlay = models;
                     ConstantsHolder.overlayX = offsetX * 2126616257;
                     SortedList.overlayY = -2061430135 * offsetY;
                     continue;
                  }
               }

               // While a drag has moved, the widget sits at the mouse position minus the grab
               // offset, clamped into client.dragArea. The left and top clamps run first and the
               // right and bottom ones second, so a widget larger than the area ends flush with
               // the far edge. Example: area x 10, area width 200, widget width 50 and mouse minus
               // offset 190 give 190 + 50 > 210, so x becomes 160.
               if (client.draggingWidget && client.dragMoved) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  int pressX = -333703105 * MouseInputHandler.currentX;
                  int pressY = MouseInputHandler.currentY * 827915123;
                  int dragX = pressX - client.dragOffsetX * -948387719;
                  int dragY = pressY - client.dragOffsetY * -1681068877;
                  if (dragX < client.dragAreaX * 1025348025) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     dragX = 1025348025 * client.dragAreaX;
                  }

                  if (dragX + -454161677 * model.countA > client.dragArea.countA * -454161677 + 1025348025 * client.dragAreaX) {
                     if (guard == -738682956) {
                        return;
                     }

                     dragX = 1025348025 * client.dragAreaX + -454161677 * client.dragArea.countA - model.countA * -454161677;
                  }

                  if (dragY < client.dragAreaY * 333708905) {
                     if (guard == -738682956) {
                        return;
                     }

                     dragY = 333708905 * client.dragAreaY;
                  }

                  if (dragY + -2010186681 * model.shadeA > client.dragAreaY * 333708905 + client.dragArea.shadeA * -2010186681) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     dragY = client.dragAreaY * 333708905 + -2010186681 * client.dragArea.shadeA - -2010186681 * model.shadeA;
                  }

                  drawX = dragX;
                  drawY = dragY;
               }

               if (!model.clippable) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  // A non-clippable clicked component is forced to transparency 128, which gives
                  // alpha 128 in the fills and sprites below.
                  rotation = 128;
               }
            }

            int boundLeft;
            int boundBottom;
            int boundRight;
            int boundTop;
            // These bounds become the clip for the widget's children and decide whether an if3
            // widget is skipped. Inventories (kind 2) keep the parent's clip unchanged.
            if (-2005948083 * model.kindCode == 2) {
               if (guard == -738682956) {
                  throw new IllegalStateException();
               }

               boundLeft = clipLeft;
               boundTop = clipTop;
               boundRight = clipRight;
               boundBottom = clipBottom;
            } else if (9 == -2005948083 * model.kindCode) {
               if (guard == -738682956) {
                  throw new IllegalStateException();
               }

               int x1 = drawX;
               int y1 = drawY;
               int x2 = drawX + -454161677 * model.countA;
               int y2 = -2010186681 * model.shadeA + drawY;
               if (x2 < x1) {
                  if (guard == -738682956) {
                     return;
                  }

                  int swap = x1;
                  x1 = x2;
                  x2 = swap;
               }

               if (y2 < y1) {
                  if (guard == -738682956) {
                     return;
                  }

                  int swap = y1;
                  y1 = y2;
                  y2 = swap;
               }

               x2++;
               y2++;
               int lx;
               if (x1 > clipLeft) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  lx = x1;
               } else {
                  lx = clipLeft;
               }

               boundLeft = lx;
               int ly;
               if (y1 > clipTop) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  ly = y1;
               } else {
                  ly = clipTop;
               }

               boundTop = ly;
               int rx;
               if (x2 < clipRight) {
                  if (guard == -738682956) {
                     return;
                  }

                  rx = x2;
               } else {
                  rx = clipRight;
               }

               boundRight = rx;
               int ry;
               if (y2 < clipBottom) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  ry = y2;
               } else {
                  ry = clipBottom;
               }

               boundBottom = ry;
            } else {
               // Every other kind intersects its box, drawX to drawX + width and drawY to drawY +
               // height, with the parent clip. Example: drawX 10 with width 100 inside a clip of
               // 0..80 gives bounds 10..80.
               int x2 = drawX + -454161677 * model.countA;
               int y2 = -2010186681 * model.shadeA + drawY;
               int lx;
               if (drawX > clipLeft) {
                  if (guard == -738682956) {
                     return;
                  }

                  lx = drawX;
               } else {
                  lx = clipLeft;
               }

               boundLeft = lx;
               int ly;
               if (drawY > clipTop) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  ly = drawY;
               } else {
                  ly = clipTop;
               }

               boundTop = ly;
               int rx;
               if (x2 < clipRight) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  rx = x2;
               } else {
                  rx = clipRight;
               }

               boundRight = rx;
               int ry;
               if (y2 < clipBottom) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  ry = y2;
               } else {
                  ry = clipBottom;
               }

               boundBottom = ry;
            }

            // An if3 widget whose bounds are empty after clipping draws nothing and is skipped,
            // children included. Non-if3 widgets carry on even when they are fully clipped.
            if (model.decoded) {
               if (guard == -738682956) {
                  throw new IllegalStateException();
               }

               if (boundLeft >= boundRight) {
                  continue;
               }

               if (guard == -738682956) {
                  throw new IllegalStateException();
               }

               if (boundTop >= boundBottom) {
                  if (guard == -738682956) {
                     return;
                  }

                  continue;
               }
            }

            if (-751199817 * model.offsetY != 0) {
               if (guard == -738682956) {
                  throw new IllegalStateException();
               }

               // frame rate and memory overlay
               if (-751199817 * model.offsetY == 1336) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  // Lines are right-aligned at the widget's right edge, 15 pixels apart, starting
                  // 15 below drawY. Memory in use is (total - free) / 1024 kilobytes. Above 327680
                  // kilobytes (320 MB) the text switches from 16776960 (0xFFFF00) to 16711680
                  // (0xFF0000), unless client.largeHeap is set. Example: 400 MB in use is 409600
                  // kilobytes and shows in the second colour.
                  if (client.displayFps) {
                     drawY += 15;
                     SlotScheduler.globalCache.drawRightAligned("Fps:" + client.fps * -1422310459, drawX + -454161677 * model.countA, drawY, 16776960, -1);
                     drawY += 15;
                     Runtime runtime = Runtime.getRuntime();
                     int memKb = (int)((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
                     int memColor = 16776960;
                     if (memKb > 327680 && !client.largeHeap) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        memColor = 16711680;
                     }

                     SlotScheduler.globalCache.drawRightAligned("Mem:" + memKb + "k", drawX + -454161677 * model.countA, drawY, memColor, -1);
                     drawY += 15;
                  }
                  // This widget never falls through to the kind drawing below, whether or not the
                  // counters were shown.
                  continue;
               }

               // the 3D game viewport
               if (-751199817 * model.offsetY == 1337) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  // The viewport's screen position is stored on client before the scene is filled.
                  client.viewportOffsetX = 4419859 * drawX;
                  client.viewportOffsetY = 1200545411 * drawY;
                  int rectX = drawX;
                  int rectY = drawY;
                  int rectW = -454161677 * model.countA;
                  int rectH = -2010186681 * model.shadeA;
                  client.animationCycle -= 1174653533;
                  LocSpawner.process(1);
                  SectorStore.flushPending((byte)2);
                  ShutdownHelper.disposeSlot((byte)-93);
                  PlayerUpdater.updateNearbyPlayers(true, -1818336157);
                  MapData.processActivePlayers(1786186478);
                  PlayerUpdater.updateNearbyPlayers(false, -1818336157);

                  // Projectiles stay linked only while they are on the current plane
                  // (ScriptCommands.loginFlags) and the cycle has not passed targetHeight. One
                  // whose start cycle, lifeFrames, is still ahead stays linked but is not drawn. A
                  // live one is re-aimed at its target, advanced by cycleDelta and added to the
                  // scene at its position with size 60 and its yawAngle. A projectile on another
                  // plane or past its end is unlinked.
                  for(Projectile projectile = (Projectile)client.projectiles.firstNode(); null != projectile; projectile = (Projectile)client.projectiles.advance()) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     if (projectile.anchorId * -137784953 == ScriptCommands.loginFlags * -1440413395) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        if (181352847 * client.cycle <= -620277071 * projectile.targetHeight) {
                           if (client.cycle * 181352847 >= -904504589 * projectile.lifeFrames) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              // A positive sizeFlag names slot sizeFlag - 1 in client.actors. That
                              // target's index and minLevel serve as its x and y, and they are
                              // used only when both lie in 0..13311. The new height is the ground
                              // height there from TileArea.interpolateHeight, minus stepCounter.
                              if (projectile.sizeFlag * -1202003677 > 0) {
                                 if (guard == -738682956) {
                                    throw new IllegalStateException();
                                 }

                                 Creature actor = client.actors[-1202003677 * projectile.sizeFlag - 1];
                                 if (actor != null) {
                                    if (guard == -738682956) {
                                       throw new IllegalStateException();
                                    }

                                    if (actor.index * -353812825 >= 0) {
                                       if (guard == -738682956) {
                                          throw new IllegalStateException();
                                       }

                                       if (-353812825 * actor.index < 13312) {
                                          if (guard == -738682956) {
                                             throw new IllegalStateException();
                                          }

                                          if (actor.minLevel * -135314995 >= 0) {
                                             if (guard == -738682956) {
                                                throw new IllegalStateException();
                                             }

                                             if (actor.minLevel * -135314995 < 13312) {
                                                projectile.initTrajectory(-353812825 * actor.index, actor.minLevel * -135314995, TileArea.interpolateHeight(actor.index * -353812825, actor.minLevel * -135314995, -137784953 * projectile.anchorId, -1573436795) - projectile.stepCounter * 392987725, 181352847 * client.cycle, 1078453344);
                                             }
                                          }
                                       }
                                    }
                                 }
                              }

                              // A negative sizeFlag names a player: -sizeFlag - 1 indexes
                              // client.players, except that the local player's own index maps to
                              // ComparatorByOrder.localPlayer. Example: sizeFlag -5 gives index 4.
                              if (projectile.sizeFlag * -1202003677 < 0) {
                                 int npcIndex = -(-1202003677 * projectile.sizeFlag) - 1;
                                 Npc npc;
                                 if (npcIndex == -191538519 * client.localPlayerIndex) {
                                    if (guard == -738682956) {
                                       throw new IllegalStateException();
                                    }

                                    npc = ComparatorByOrder.localPlayer;
                                 } else {
                                    npc = client.players[npcIndex];
                                 }

                                 if (null != npc) {
                                    if (guard == -738682956) {
                                       return;
                                    }

                                    if (-353812825 * npc.index >= 0) {
                                       if (guard == -738682956) {
                                          throw new IllegalStateException();
                                       }

                                       if (npc.index * -353812825 < 13312) {
                                          if (guard == -738682956) {
                                             throw new IllegalStateException();
                                          }

                                          if (npc.minLevel * -135314995 >= 0) {
                                             if (guard == -738682956) {
                                                throw new IllegalStateException();
                                             }

                                             if (npc.minLevel * -135314995 < 13312) {
                                                if (guard == -738682956) {
                                                   return;
                                                }

                                                projectile.initTrajectory(npc.index * -353812825, -135314995 * npc.minLevel, TileArea.interpolateHeight(npc.index * -353812825, -135314995 * npc.minLevel, projectile.anchorId * -137784953, -1804521343) - projectile.stepCounter * 392987725, 181352847 * client.cycle, -769144122);
                                             }
                                          }
                                       }
                                    }
                                 }
                              }

                              projectile.advanceWithPath(-366074461 * client.cycleDelta, -1768751642);
                              renderer.addEntity(ScriptCommands.loginFlags * -1440413395, (int)projectile.posX, (int)projectile.posY, (int)projectile.posZ, 60, projectile, 82611727 * projectile.yawAngle, -1L, false);
                           }
                           continue;
                        }
                     }

                     projectile.unlink();
                  }

                  // Graphics objects follow the same plane rule. One whose start cycle, span, has
                  // come is advanced by cycleDelta. If that finished it, it is unlinked at once;
                  // otherwise it is added to the scene at the position in mode, rate and
                  // lengthLimit. One not yet started stays linked and undrawn, and one already
                  // finished or on another plane is unlinked.
                  for(Cursor graphic = (Cursor)client.graphicsObjects.firstNode(); null != graphic; graphic = (Cursor)client.graphicsObjects.advance()) {
                     if (guard == -738682956) {
                        return;
                     }

                     if (ScriptCommands.loginFlags * -1440413395 == graphic.baseOffset * 1389377337) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        if (!graphic.finished) {
                           if (client.cycle * 181352847 >= graphic.span * -975475893) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              graphic.advance(client.cycleDelta * -366074461);
                              if (graphic.finished) {
                                 if (guard == -738682956) {
                                    return;
                                 }

                                 graphic.unlink();
                                 continue;
                              }

                              renderer.addEntity(graphic.baseOffset * 1389377337, 1930171125 * graphic.mode, graphic.rate * 1202134777, graphic.lengthLimit * -904369215, 60, graphic, 0, -1L, false);
                           }
                           continue;
                        }

                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }
                     }

                     graphic.unlink();
                  }

                  // After RenderUtil.fitViewport the viewport rectangle is read from
                  // client.viewportX, viewportY, viewportWidth and viewportHeight. That rectangle
                  // is the clip for all scene and overhead drawing until the parent clip is
                  // restored at the end of this branch.
                  RenderUtil.fitViewport(rectX, rectY, rectW, rectH, true, 2123332164);
                  int viewX = client.viewportX * -263632309;
                  int viewY = client.viewportY * 623349101;
                  int viewW = client.viewportWidth * -1734003973;
                  int viewH = client.viewportHeight * 1052760379;
                  Rasterizer.setClip(viewX, viewY, viewW + viewX, viewH + viewY);
                  Rasterizer3D.syncClip();
                  // With client.cameraLocked set, the camera focus is not recomputed here and the
                  // zoom floor below does not apply.
                  if (!client.cameraLocked) {
                     if (guard == -738682956) {
                        break;
                     }

                     // Camera zoom is at least client.cameraZoom / 256. While shake slot 4 is active it
                     // is also at least 128 plus that slot's amplitude, so the pitch shake below
                     // cannot push it under the floor.
                     int zoom = client.cameraPitchTarget * -873734229;
                     if (client.cameraZoom * 1345648571 / 256 > zoom) {
                        zoom = 1345648571 * client.cameraZoom / 256;
                     }

                     if (client.shakeActive[4]) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        if (128 + client.shakeAmplitude[4] > zoom) {
                           if (guard == -738682956) {
                              break;
                           }

                           zoom = 128 + client.shakeAmplitude[4];
                        }
                     }

                     // The yaw is masked to 0..2047 and the focus distance is 600 + 3 * zoom, so
                     // zoom 256 gives 1368.
                     int yaw = -956184717 * client.cameraAngle & 2047;
                     RegionLoader2.setCameraFocus(-1361811045 * BufferedRandomStream.sharedCounter, AnimationSource.cameraFocusHeight * 1034969199, EntryDefinition.entryCount * -313553599, zoom, yaw, 600 + zoom * 3, (byte)35);
                  }

                  int plane;
                  // With a free camera, the drawn plane comes from PageSize.getLineOfSightPlane. With a locked
                  // camera it is the current plane when roofs are hidden, or when the camera is
                  // less than 800 below the ground height of its tile and that tile has flag bit
                  // 4. Otherwise it is 3.
                  if (!client.cameraLocked) {
                     if (guard == -738682956) {
                        break;
                     }

                     plane = PageSize.getLineOfSightPlane(65280);
                  } else {
                     int planeCandidate;
                     if (ObjectDef.settings.enabled) {
                        planeCandidate = ScriptCommands.loginFlags * -1440413395;
                     } else if (TileArea.interpolateHeight(BufferedRandomStream.sharedIndex * -616699681, -1575232807 * PackedCoord.sequence, -1440413395 * ScriptCommands.loginFlags, 1491299960) - ReflectiveWriter.counter * 1694856473 < 800 && (MapUtils.tileFlags[-1440413395 * ScriptCommands.loginFlags][-616699681 * BufferedRandomStream.sharedIndex >> 7][PackedCoord.sequence * -1575232807 >> 7] & 4) != 0) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        planeCandidate = ScriptCommands.loginFlags * -1440413395;
                     } else {
                        planeCandidate = 3;
                     }

                     plane = planeCandidate;
                  }

                  // The camera position, pitch and yaw are saved before the shake loop changes
                  // them, and they are written back after the scene is drawn. This keeps shake
                  // offsets from building up across frames.
                  int savedCamX = -616699681 * BufferedRandomStream.sharedIndex;
                  int savedCamY = ReflectiveWriter.counter * 1694856473;
                  int savedCamZ = -1575232807 * PackedCoord.sequence;
                  int savedCamPitch = TimestampComparator.counter * -567041405;
                  int savedCamYaw = ModelSource.cameraYaw * -127094665;

                  // apply camera shake per axis
                  for(int slotIdx = 0; slotIdx < 5; ++slotIdx) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     // Each active slot adds a random jitter in -jitter..jitter plus amplitude *
                     // sin(shakeCycle * speed / 100), truncated toward zero. Example: jitter 2,
                     // amplitude 10 and a sine of 0.5 give a random part in [-2, 3) plus 5, so 3
                     // to 7. Slots 0, 1 and 2 move the saved camera coordinates, slot 3 turns the
                     // yaw (wrapped to 0..2047) and slot 4 moves the pitch, which is reset when it
                     // leaves 128..383.
                     if (client.shakeActive[slotIdx]) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        int shake = (int)(Math.random() * (double)(2 * client.shakeJitter[slotIdx] + 1) - (double)client.shakeJitter[slotIdx] + Math.sin((double)client.shakeCycle[slotIdx] * ((double)client.shakeSpeed[slotIdx] / 100.0)) * (double)client.shakeAmplitude[slotIdx]);
                        if (0 == slotIdx) {
                           BufferedRandomStream.sharedIndex += shake * -1466969313;
                        }

                        if (slotIdx == 1) {
                           if (guard == -738682956) {
                              return;
                           }

                           ReflectiveWriter.counter += 2043877161 * shake;
                        }

                        if (slotIdx == 2) {
                           if (guard == -738682956) {
                              return;
                           }

                           PackedCoord.sequence += -275446423 * shake;
                        }

                        if (slotIdx == 3) {
                           if (guard == -738682956) {
                              return;
                           }

                           ModelSource.cameraYaw = -1725421241 * (shake + ModelSource.cameraYaw * -127094665 & 2047);
                        }

                        if (slotIdx == 4) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           TimestampComparator.counter += 121584683 * shake;
                           if (TimestampComparator.counter * -567041405 < 128) {
                              if (guard == -738682956) {
                                 return;
                              }

                              TimestampComparator.counter = -1617029760;
                           }

                           if (TimestampComparator.counter * -567041405 > 383) {
                              if (guard == -738682956) {
                                 return;
                              }

                              TimestampComparator.counter = -677706667;
                           }
                        }
                     }
                  }

                  // The hover point is the mouse position, or the click position while a button is
                  // down. Inside the viewport it goes to PackedTileTable.setBounds, relative to
                  // the viewport corner; outside it, PackedTileTable.ready is cleared and count is
                  // zeroed. viewX itself counts as inside, and viewX + viewW does not.
                  int hoverX = -333703105 * MouseInputHandler.currentX;
                  int hoverY = 827915123 * MouseInputHandler.currentY;
                  if (MouseInputHandler.clickButton * 1681711897 != 0) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     hoverX = -1469671121 * MouseInputHandler.clickX;
                     hoverY = MouseInputHandler.clickY * -2008842241;
                  }

                  if (hoverX < viewX) {
                     PackedTileTable.ready = false;
                     PackedTileTable.count = 0;
                  } else if (guard == -738682956) {
                     throw new IllegalStateException();
                  } else if (hoverX >= viewX + viewW) {
                     PackedTileTable.ready = false;
                     PackedTileTable.count = 0;
                  } else if (guard == -738682956) {
                     throw new IllegalStateException();
                  } else if (hoverY < viewY) {
                     PackedTileTable.ready = false;
                     PackedTileTable.count = 0;
                  } else if (guard == -738682956) {
                     return;
                  } else if (hoverY >= viewY + viewH) {
                     PackedTileTable.ready = false;
                     PackedTileTable.count = 0;
                  } else {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     PackedTileTable.setBounds(hoverX - viewX, hoverY - viewY);
                  }

                  ShutdownHelper.clearGlobalRefs(2135430291);
                  // The viewport is cleared to 0 (black) before the scene draw, so no pixels from
                  // the previous frame show where the scene leaves gaps.
                  Rasterizer.fillRect(viewX, viewY, viewW, viewH, 0);
                  ShutdownHelper.clearGlobalRefs(2138690876);
                  // The field of view is set from client.viewportScale only for renderer.draw and
                  // restored right after, so other 3D drawing keeps its own value.
                  int savedRate = Rasterizer3D.fieldOfView;
                  Rasterizer3D.fieldOfView = 119023177 * client.viewportScale;
                  renderer.draw(-616699681 * BufferedRandomStream.sharedIndex, ReflectiveWriter.counter * 1694856473, -1575232807 * PackedCoord.sequence, -567041405 * TimestampComparator.counter, -127094665 * ModelSource.cameraYaw, plane);
                  Rasterizer3D.fieldOfView = savedRate;
                  ShutdownHelper.clearGlobalRefs(2110283382);
                  renderer.clearTemporary();
                  // overheadTextCount is zeroed just before the entity pass. The overhead loop
                  // below reads whatever count that pass leaves.
                  client.overheadTextCount = 0;
                  int hasSelected = 0;
                  int selectedIdx = -1;
                  int hoverIdx = -1;
                  int activeCount = -1161097351 * PlayerSync.activeCount;
                  int[] activeIndices = PlayerSync.activeIndices;

                  // Indices below activeCount are players from PlayerSync.activeIndices. The rest
                  // are NPCs from client.actorIndices.
                  for(int j = 0; j < activeCount + client.actorCount * -931637927; ++j) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     SlotScheduler slot2;
                     // In this pass the focused player and the local player are only noted, not
                     // drawn, so they can be drawn after everyone else.
                     if (j < activeCount) {
                        slot2 = client.players[activeIndices[j]];
                        if (1859815185 * client.focusedPlayerIndex == activeIndices[j]) {
                           if (guard == -738682956) {
                              return;
                           }

                           hasSelected = 1;
                           selectedIdx = j;
                           continue;
                        }

                        if (ComparatorByOrder.localPlayer == slot2) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           hoverIdx = j;
                           continue;
                        }
                     } else {
                        slot2 = client.actors[client.actorIndices[j - activeCount]];
                     }

                     TileMaskTable.drawEntity(slot2, j, viewX, viewY, viewW, viewH, (byte)13);
                  }

                  // The local player, skipped above, is drawn here only when
                  // client.drawLocalPlayerLast is set. The focused player is drawn after it, so it
                  // ends up drawn last of all.
                  if (client.drawLocalPlayerLast) {
                     if (guard == -738682956) {
                        break;
                     }

                     if (-1 != hoverIdx) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        TileMaskTable.drawEntity(ComparatorByOrder.localPlayer, hoverIdx, viewX, viewY, viewW, viewH, (byte)14);
                     }
                  }

                  if (hasSelected != 0) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     TileMaskTable.drawEntity(client.players[1859815185 * client.focusedPlayerIndex], selectedIdx, viewX, viewY, viewW, viewH, (byte)2);
                  }

                  // Overhead texts are laid out in the order they were added. Each one moves only
                  // against those before it, so earlier texts keep their place.
                  for(int j = 0; j < -351366969 * client.overheadTextCount; ++j) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     // overheadX is the text's centre and overheadHalfWidth half its width. The
                     // overlap test treats overheadY as the bottom and overheadY - overheadHeight
                     // as the top.
                     int spanA = client.overheadX[j];
                     int rowY = client.overheadY[j];
                     int rowX = client.overheadHalfWidth[j];
                     int rowH = client.overheadHeight[j];
                     int again = 1;

                     // push overlapping overhead texts upwards
                     while(again != 0) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        again = 0;

                        for(int prev = 0; prev < j; ++prev) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           // Two texts clash when their vertical ranges come within 2 pixels and
                           // their x ranges intersect. The current one then jumps to the other's
                           // top, and the scan repeats; it moves only when that top is above its
                           // own y, so texts only go up and the loop ends. Example: an earlier
                           // text at y 100 with height 12 and the current one at y 95 at the same
                           // x: 97 > 88 and 83 < 102, so y becomes 88.
                           if (rowY + 2 > client.overheadY[prev] - client.overheadHeight[prev]) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              if (rowY - rowH < client.overheadY[prev] + 2) {
                                 if (guard == -738682956) {
                                    throw new IllegalStateException();
                                 }

                                 if (spanA - rowX < client.overheadHalfWidth[prev] + client.overheadX[prev]) {
                                    if (guard == -738682956) {
                                       throw new IllegalStateException();
                                    }

                                    if (rowX + spanA > client.overheadX[prev] - client.overheadHalfWidth[prev]) {
                                       if (guard == -738682956) {
                                          throw new IllegalStateException();
                                       }

                                       if (client.overheadY[prev] - client.overheadHeight[prev] < rowY) {
                                          if (guard == -738682956) {
                                             throw new IllegalStateException();
                                          }

                                          rowY = client.overheadY[prev] - client.overheadHeight[prev];
                                          again = 1;
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }

                     // The settled y is written back into overheadY so later entries test against
                     // it. Both coordinates are kept in viewportTempX and viewportTempY for
                     // drawing.
                     client.viewportTempX = 463918961 * client.overheadX[j];
                     client.overheadY[j] = rowY;
                     client.viewportTempY = rowY * 438926445;
                     String label = client.overheadTexts[j];
                     // With chatEffects 0 the per-text colour and effect are applied. Any other
                     // setting draws every text plain and centred in 16776960.
                     if (1361959827 * client.chatEffects == 0) {
                        if (guard == -738682956) {
                           return;
                        }

                        int color = 16776960;
                        // Colour codes below 6 index client.chatColors. Codes 6, 7 and 8 alternate
                        // between two colours, codes 9, 10 and 11 fade with shade = 150 -
                        // overheadCycles, and any other code keeps 16776960.
                        if (client.overheadColors[j] < 6) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           color = client.chatColors[client.overheadColors[j]];
                        }

                        // Codes 6 to 8 switch colour every 10 animation cycles: animationCycle %
                        // 20 below 10 picks the first colour, for example 16711680 for code 6, and
                        // the rest pick the second.
                        if (client.overheadColors[j] == 6) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           int tint;
                           if (-1388927477 * client.animationCycle % 20 < 10) {
                              if (guard == -738682956) {
                                 return;
                              }

                              tint = 16711680;
                           } else {
                              tint = 16776960;
                           }

                           color = tint;
                        }

                        if (client.overheadColors[j] == 7) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           int tint;
                           if (-1388927477 * client.animationCycle % 20 < 10) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              tint = 255;
                           } else {
                              tint = 65535;
                           }

                           color = tint;
                        }

                        if (8 == client.overheadColors[j]) {
                           if (guard == -738682956) {
                              return;
                           }

                           int tint;
                           if (-1388927477 * client.animationCycle % 20 < 10) {
                              if (guard == -738682956) {
                                 return;
                              }

                              tint = 45056;
                           } else {
                              tint = 8454016;
                           }

                           color = tint;
                        }

                        // Code 9 steps through three 50-step bands. In the first, green rises 5
                        // per step from 16711680 (0xFF0000), since 1280 is 0x500. In the second,
                        // red falls 5 per step, since 327680 is 0x50000. In the third, blue rises
                        // 5 per step from 65280 (0x00FF00). Example: shade 20 gives 0xFF0000 +
                        // 0x6400 = 0xFF6400.
                        if (9 == client.overheadColors[j]) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           int shade = 150 - client.overheadCycles[j];
                           if (shade < 50) {
                              if (guard == -738682956) {
                                 return;
                              }

                              color = 16711680 + 1280 * shade;
                           } else if (shade < 100) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              color = 16776960 - 327680 * (shade - 50);
                           } else if (shade < 150) {
                              if (guard == -738682956) {
                                 return;
                              }

                              color = (shade - 100) * 5 + 65280;
                           }
                        }

                        // Code 10 starts at 16711680 and raises blue 5 per step. It then lowers
                        // red from 16711935 (0xFF00FF), and in the last band raises red again
                        // while lowering blue from 255.
                        if (10 == client.overheadColors[j]) {
                           if (guard == -738682956) {
                              return;
                           }

                           int shade = 150 - client.overheadCycles[j];
                           if (shade < 50) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              color = 16711680 + 5 * shade;
                           } else if (shade < 100) {
                              if (guard == -738682956) {
                                 return;
                              }

                              color = 16711935 - (shade - 50) * 327680;
                           } else if (shade < 150) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              color = 255 + 327680 * (shade - 100) - 5 * (shade - 100);
                           }
                        }

                        // Code 11 lowers red and blue together from 16777215 (0xFFFFFF) by 327685
                        // (0x50005) per step. It then raises them back from 65280, and finally
                        // lowers red alone from 16777215.
                        if (client.overheadColors[j] == 11) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           int shade = 150 - client.overheadCycles[j];
                           if (shade < 50) {
                              if (guard == -738682956) {
                                 return;
                              }

                              color = 16777215 - 327685 * shade;
                           } else if (shade < 100) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              color = (shade - 50) * 327685 + 65280;
                           } else if (shade < 150) {
                              color = 16777215 - 327680 * (shade - 100);
                           }
                        }

                        // Effects 0 to 3 call the bold font's drawCentered, drawWave,
                        // drawWaveVertical and drawShaking. Effects 1 to 3 also get the animation
                        // cycle, and effect 3 also gets 150 - overheadCycles. Effects 4 and 5
                        // narrow the clip and then restore the viewport clip.
                        if (client.overheadEffects[j] == 0) {
                           if (guard == -738682956) {
                              return;
                           }

                           Graphics2.boldFont.drawCentered(label, viewX + -750974575 * client.viewportTempX, viewY + client.viewportTempY * 43380069, color, 0);
                        }

                        if (client.overheadEffects[j] == 1) {
                           Graphics2.boldFont.drawWave(label, viewX + -750974575 * client.viewportTempX, 43380069 * client.viewportTempY + viewY, color, 0, -1388927477 * client.animationCycle);
                        }

                        if (client.overheadEffects[j] == 2) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           Graphics2.boldFont.drawWaveVertical(label, viewX + client.viewportTempX * -750974575, 43380069 * client.viewportTempY + viewY, color, 0, client.animationCycle * -1388927477);
                        }

                        if (client.overheadEffects[j] == 3) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           Graphics2.boldFont.drawShaking(label, client.viewportTempX * -750974575 + viewX, client.viewportTempY * 43380069 + viewY, color, 0, -1388927477 * client.animationCycle, 150 - client.overheadCycles[j]);
                        }

                        // Effect 4 scrolls the text right to left through a 100-pixel window
                        // centred on the text's x. The shift grows from 0 to the text width plus
                        // 100 as overheadCycles falls from 150 to 0. Example: width 60 with
                        // overheadCycles 75 shifts the text by 80, so it starts 30 pixels left of
                        // the centre.
                        if (client.overheadEffects[j] == 4) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           int shade = (150 - client.overheadCycles[j]) * (Graphics2.boldFont.stringWidth(label) + 100) / 150;
                           Rasterizer.narrowClip(viewX + client.viewportTempX * -750974575 - 50, viewY, viewX + -750974575 * client.viewportTempX + 50, viewY + viewH);
                           Graphics2.boldFont.drawLeft(label, -750974575 * client.viewportTempX + viewX + 50 - shade, client.viewportTempY * 43380069 + viewY, color, 0);
                           Rasterizer.setClip(viewX, viewY, viewX + viewW, viewH + viewY);
                        }

                        // Effect 5 slides the text vertically inside a clip one line tall. For
                        // shade 0 to 24 the offset runs from -25 to -1, for shade 126 to 149 it
                        // runs from 1 to 24, and in between it stays at 0.
                        if (client.overheadEffects[j] == 5) {
                           int shade = 150 - client.overheadCycles[j];
                           int shadeOffset = 0;
                           if (shade < 25) {
                              shadeOffset = shade - 25;
                           } else if (shade > 125) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              shadeOffset = shade - 125;
                           }

                           Rasterizer.narrowClip(viewX, client.viewportTempY * 43380069 + viewY - Graphics2.boldFont.ascent - 1, viewW + viewX, 5 + (viewY + 43380069 * client.viewportTempY));
                           Graphics2.boldFont.drawCentered(label, -750974575 * client.viewportTempX + viewX, shadeOffset + (viewY + 43380069 * client.viewportTempY), color, 0);
                           Rasterizer.setClip(viewX, viewY, viewX + viewW, viewY + viewH);
                        }
                     } else {
                        Graphics2.boldFont.drawCentered(label, viewX + client.viewportTempX * -750974575, 43380069 * client.viewportTempY + viewY, 16776960, 0);
                     }
                  }

                  if (2 != -940910327 * client.hintArrowType) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }
                  } else {
                     // Hint arrow type 2 points at a tile. The tile's position relative to the map
                     // base is turned into fine units by a left shift of 7 (128 per tile), and the
                     // hint's offset is added before ObjectUpdater.update runs. Example: hint tile
                     // x 3210 with base 3200 gives 10 << 7 = 1280, plus hintOffsetX.
                     ObjectUpdater.update(-169903469 * client.hintOffsetX + (client.hintTileX * 304122621 - 701830261 * Camera.baseX << 7), (client.hintTileY * -1345747809 - 2118745709 * client.baseY << 7) + 1735835325 * client.hintOffsetY, client.hintHeight * 1152705786, 111587198);
                     // The arrow is drawn only when client.viewportTempX is not negative after the
                     // projection, and only in the first half of each 20-cycle blink.
                     if (-750974575 * client.viewportTempX > -1) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        if (181352847 * client.cycle % 20 < 10) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           // The arrow sprite is drawn 12 pixels left of and 28 above the
                           // projected point.
                           RandomPool.pendingPools[0].drawAt(viewX + -750974575 * client.viewportTempX - 12, 43380069 * client.viewportTempY + viewY - 28);
                        }
                     }
                  }

                  Rasterizer3D.textureProvider.flushDirty(-366074461 * client.cycleDelta);
                  TileData.updateHoverTile(viewX, viewY, viewW, viewH, -327616642);
                  BufferedRandomStream.sharedIndex = savedCamX * -1466969313;
                  ReflectiveWriter.counter = savedCamY * 2043877161;
                  PackedCoord.sequence = -275446423 * savedCamZ;
                  TimestampComparator.counter = savedCamPitch * 121584683;
                  ModelSource.cameraYaw = savedCamYaw * -1725421241;
                  // While client.showLoading is set, the viewport is blanked and the loading
                  // message is drawn over the scene. The flag clears on the first frame where
                  // SignalMath.computeFlags returns 0, and that frame already shows the scene.
                  if (client.showLoading && SignalMath.computeFlags(true, false, -249249572) == 0) {
                     if (guard == -738682956) {
                        break;
                     }

                     client.showLoading = false;
                  }

                  if (client.showLoading) {
                     if (guard == -738682956) {
                        break;
                     }

                     Rasterizer.fillRect(viewX, viewY, viewW, viewH, 0);
                     WidgetRegistry.drawTooltip(FontStyle.loadingMessage, false, 1166040522);
                  }

                  // The viewport marks its entry in client.widgetDrawn and restores the parent
                  // clip. It never reaches the kind-specific drawing below.
                  client.widgetDrawn[2038028525 * model.hashD] = true;
                  Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
                  continue;
               } else if (1338 == model.offsetY * -751199817) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  // Content type 1338 hands the widget, its position and its entry to
                  // ClientUtil.drawScene, then restores the clip.
                  ClientUtil.drawScene(model, drawX, drawY, entryIndex, (short)-9115);
                  Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
                  continue;
               } else if (model.offsetY * -751199817 == 1339) {
                  if (guard == -738682956) {
                     break;
                  }

                  // Content type 1339 draws through the widget's outline mask, and nothing is
                  // drawn without a mask. With client.minimapState below 3,
                  // ConnectionState.cachedLoader draws it turned by client.cameraAngle, with
                  // arguments 25, 25 and 256. Otherwise the mask area is filled with 0.
                  BitmapOutline mask = model.getOutline(false, -957474508);
                  if (null == mask) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }
                  } else if (-1771806997 * client.minimapState < 3) {
                     if (guard == -738682956) {
                        break;
                     }

                     ConnectionState.cachedLoader.drawRotatedMasked(drawX, drawY, -260867157 * mask.width, 1228930619 * mask.height, 25, 25, client.cameraAngle * -956184717, 256, mask.lineOffsets, mask.lineWidths);
                  } else {
                     Rasterizer.drawMaskedFill(drawX, drawY, 0, mask.lineOffsets, mask.lineWidths);
                  }

                  Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
                  continue;
               } else {
                  // Content types 1400 and 1401 pass the widget rectangle to MapView.instance's
                  // draw and drawOverview. These types, like any content type not handled above,
                  // then fall through to the kind drawing.
                  if (-751199817 * model.offsetY == 1400) {
                     MapView.instance.draw(drawX, drawY, model.countA * -454161677, model.shadeA * -2010186681, 181352847 * client.cycle, 115608881);
                  }

                  if (1401 == -751199817 * model.offsetY) {
                     if (guard == -738682956) {
                        break;
                     }

                     MapView.instance.drawOverview(drawX, drawY, -454161677 * model.countA, -2010186681 * model.shadeA, (byte)-56);
                  }
               }
            }

            // Containers (kind 0) draw their children before the redraw check below, so children
            // are visited on every pass even when the container itself needs no redraw.
            if (-2005948083 * model.kindCode == 0) {
               if (guard == -738682956) {
                  throw new IllegalStateException();
               }

               if (!model.decoded) {
                  if (guard == -738682956) {
                     break;
                  }

                  // A non-if3 container with hasAlpha is skipped, children included, unless it is
                  // ColorMath.hoveredWidget.
                  if (model.hasAlpha) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     if (ColorMath.hoveredWidget != model) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }
                        continue;
                     }
                  }
               }

               if (!model.decoded) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  // Non-if3 scroll is clamped to 0..levelB - shadeA (scroll height minus height). The
                  // upper clamp runs first, so content shorter than the widget ends at 0.
                  if (model.ambientA * -1332801903 > model.levelB * 1343437837 - model.shadeA * -2010186681) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     model.ambientA = -1532933187 * model.levelB - -620299945 * model.shadeA;
                  }

                  if (-1332801903 * model.ambientA < 0) {
                     model.ambientA = 0;
                  }
               }

               // Children are the widgets whose hashA equals this container's keySalt. They get
               // the container's clipped bounds and an origin shifted left by the horizontal
               // scroll lodA and up by the vertical scroll ambientA. Example: drawY 200 with
               // ambientA 40 places children relative to y 160. Both recursive calls pass the
               // container's entry index, so children share its redraw entry.
               renderEntities(models, 231011067 * model.keySalt, boundLeft, boundTop, boundRight, boundBottom, drawX - 1491928557 * model.lodA, drawY - -1332801903 * model.ambientA, entryIndex, 1436094149);
               if (model.childModels != null) {
                  if (guard == -738682956) {
                     break;
                  }

                  renderEntities(model.childModels, 231011067 * model.keySalt, boundLeft, boundTop, boundRight, boundBottom, drawX - model.lodA * 1491928557, drawY - -1332801903 * model.ambientA, entryIndex, -1200897538);
               }

               // An interface opened into this container is the client.openInterfaces node keyed
               // by keySalt. It is processed with the same bounds and entry, at the origin without
               // scroll.
               MinimapRenderer subInterface = (MinimapRenderer)client.openInterfaces.findNode(231011067 * model.keySalt);
               if (subInterface != null) {
                  TileMaskTable.processInput(subInterface.ticks * -432145823, boundLeft, boundTop, boundRight, boundBottom, drawX, drawY, entryIndex, (byte)46);
               }

               // The clip is restored because the recursion left it at this container's bounds.
               Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
               Rasterizer3D.syncClip();
            }

            if (!client.redrawAll) {
               if (guard == -738682956) {
                  break;
               }

               // Outside a full redraw, a widget whose entry is not flagged in
               // client.rootWidgetRedraw skips everything from here on when redrawMode is at most
               // 1.
               if (!client.rootWidgetRedraw[entryIndex] && client.redrawMode * -1675720495 <= 1) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }
                  continue;
               }
            }

            // scrollbar of a scrollable container
            if (0 == model.kindCode * -2005948083) {
               if (guard == -738682956) {
                  break;
               }

               if (!model.decoded) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  // The scrollbar sits just right of the widget and is 16 wide. It has two
                  // 16-pixel arrow sprites at top and bottom and the track between them. The thumb
                  // is (height - 32) * height / scrollHeight tall, at least 8, and is placed at
                  // scroll * (height - 32 - thumb) / (scrollHeight - height); the outer test keeps
                  // that divisor positive. Example: height 100, scroll height 300 and scroll 100
                  // give a thumb 22 tall at offset 23.
                  if (model.levelB * 1343437837 > -2010186681 * model.shadeA) {
                     int barX = drawX + -454161677 * model.countA;
                     int barFill = -1332801903 * model.ambientA;
                     int barH = model.shadeA * -2010186681;
                     int barMax = model.levelB * 1343437837;
                     ReleaseChannel.slots[0].draw(barX, drawY);
                     ReleaseChannel.slots[1].draw(barX, barH + drawY - 16);
                     Rasterizer.fillRect(barX, drawY + 16, 16, barH - 32, client.scrollbarTrack * -1770894231);
                     int thumbH = (barH - 32) * barH / barMax;
                     if (thumbH < 8) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        thumbH = 8;
                     }

                     int thumbY = barFill * (barH - 32 - thumbH) / (barMax - barH);
                     // The thumb is bevelled: scrollbarLight on its top and left two-pixel edges,
                     // and scrollbarDark on the bottom and right.
                     Rasterizer.fillRect(barX, drawY + 16 + thumbY, 16, thumbH, -1167871243 * client.scrollbarThumb);
                     Rasterizer.drawVerticalLine(barX, thumbY + (drawY + 16), thumbH, client.scrollbarLight * 480766297);
                     Rasterizer.drawVerticalLine(barX + 1, drawY + 16 + thumbY, thumbH, client.scrollbarLight * 480766297);
                     Rasterizer.drawHorizontalLine(barX, drawY + 16 + thumbY, 16, client.scrollbarLight * 480766297);
                     Rasterizer.drawHorizontalLine(barX, thumbY + (drawY + 17), 16, client.scrollbarLight * 480766297);
                     Rasterizer.drawVerticalLine(15 + barX, drawY + 16 + thumbY, thumbH, -1584882163 * client.scrollbarDark);
                     Rasterizer.drawVerticalLine(barX + 14, thumbY + (drawY + 17), thumbH - 1, -1584882163 * client.scrollbarDark);
                     Rasterizer.drawHorizontalLine(barX, drawY + 15 + thumbY + thumbH, 16, client.scrollbarDark * -1584882163);
                     Rasterizer.drawHorizontalLine(1 + barX, thumbY + (drawY + 14) + thumbH, 15, client.scrollbarDark * -1584882163);
                  }
               }
            }

            if (-2005948083 * model.kindCode == 1) {
               if (guard == -738682956) {
                  throw new IllegalStateException();
               }
            } else if (2 == -2005948083 * model.kindCode) {
               if (guard == -738682956) {
                  throw new IllegalStateException();
               }

               // The inventory grid has planeCount rows and spanY columns, and slots are numbered
               // along each row. Each cell is 32 pixels plus the padding opacityA across and
               // opacityB down, and the first 20 slots add their own offsets from fixedA and
               // intArrayC. Example: padding 10 puts column 2 of row 1 at drawX + 84, drawY + 42.
               int slotIdx = 0;

               for(int col = 0; col < model.planeCount * 669161155; ++col) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  for(int row = 0; row < model.spanY * -251897491; ++row) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     int cellX = (217634969 * model.opacityA + 32) * row + drawX;
                     int cellY = col * (32 + -1086825383 * model.opacityB) + drawY;
                     if (slotIdx < 20) {
                        if (guard == -738682956) {
                           return;
                        }

                        cellX += model.fixedA[slotIdx];
                        cellY += model.intArrayC[slotIdx];
                     }

                     skipSprite: {
                        // swapA holds the item id plus one, so 0 means an empty slot.
                        if (model.swapA[slotIdx] > 0) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           int tx = 0;
                           int ty = 0;
                           int tileId = model.swapA[slotIdx] - 1;
                           skipBounds: {
                              // The 32-pixel cell must overlap the clip on both axes: cellX + 32 >
                              // clipLeft and cellX < clipRight, and the same for y. Example:
                              // clipLeft 100 rejects a cell at x 60, since 60 + 32 = 92, but
                              // accepts one at x 70.
                              if (cellX + 32 > clipLeft) {
                                 if (guard == -738682956) {
                                    return;
                                 }

                                 if (cellX < clipRight) {
                                    if (guard == -738682956) {
                                       throw new IllegalStateException();
                                    }

                                    if (cellY + 32 > clipTop) {
                                       if (cellY < clipBottom) {
                                          break skipBounds;
                                       }

                                       if (guard == -738682956) {
                                          return;
                                       }
                                    }
                                 }
                              }

                              // off-screen items are only drawn while being dragged
                              if (client.draggedWidget != model) {
                                 break skipSprite;
                              }

                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              if (client.dragSlot * -585352053 != slotIdx) {
                                 break skipSprite;
                              }

                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }
                           }

                           Bitmap bitmap;
                           // The slot holding the selected item, in the interface named by
                           // IntBits.counter, gets its sprite built with arguments 2 and 0. Every
                           // other slot uses 1 and 3153952.
                           if (1 == -676779145 * client.itemSelectionState) {
                              if (guard == -738682956) {
                                 return;
                              }

                              if (slotIdx == 1699850059 * ClientState.selectedItemSlot) {
                                 if (guard == -738682956) {
                                    throw new IllegalStateException();
                                 }

                                 if (-83256289 * IntBits.counter == 231011067 * model.keySalt) {
                                    if (guard == -738682956) {
                                       return;
                                    }

                                    bitmap = TileGrid.buildItemSprite(tileId, model.swapB[slotIdx], 2, 0, 2, false, 445296746);
                                 } else {
                                    bitmap = TileGrid.buildItemSprite(tileId, model.swapB[slotIdx], 1, 3153952, 2, false, -1686094834);
                                 }
                              } else {
                                 bitmap = TileGrid.buildItemSprite(tileId, model.swapB[slotIdx], 1, 3153952, 2, false, -1686094834);
                              }
                           } else {
                              bitmap = TileGrid.buildItemSprite(tileId, model.swapB[slotIdx], 1, 3153952, 2, false, -1686094834);
                           }

                           if (bitmap != null) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              if (model == client.draggedWidget) {
                                 if (guard == -738682956) {
                                    throw new IllegalStateException();
                                 }

                                 if (slotIdx == client.dragSlot * -585352053) {
                                    if (guard == -738682956) {
                                       return;
                                    }

                                    // The dragged slot follows the mouse from client.dragStartX
                                    // and dragStartY at alpha 128. A move under 5 pixels on an
                                    // axis counts as none, and both offsets stay zero until
                                    // dragCycles reaches 5, so a short click does not nudge the
                                    // sprite.
                                    int dxMouse = MouseInputHandler.currentX * -333703105 - client.dragStartX * 152338269;
                                    int dyMouse = MouseInputHandler.currentY * 827915123 - 552112291 * client.dragStartY;
                                    if (dxMouse < 5) {
                                       if (guard == -738682956) {
                                          return;
                                       }

                                       if (dxMouse > -5) {
                                          if (guard == -738682956) {
                                             return;
                                          }

                                          dxMouse = 0;
                                       }
                                    }

                                    if (dyMouse < 5) {
                                       if (guard == -738682956) {
                                          throw new IllegalStateException();
                                       }

                                       if (dyMouse > -5) {
                                          if (guard == -738682956) {
                                             return;
                                          }

                                          dyMouse = 0;
                                       }
                                    }

                                    if (-1783112029 * client.dragCycles < 5) {
                                       if (guard == -738682956) {
                                          throw new IllegalStateException();
                                       }

                                       dxMouse = 0;
                                       dyMouse = 0;
                                    }

                                    bitmap.drawAlpha(dxMouse + cellX, cellY + dyMouse, 128);
                                    // scroll the parent while dragging near its edges
                                    if (targetHash != -1) {
                                       ModelDefinition other = models[targetHash & 65535];
                                       if (dyMouse + cellY < Rasterizer.clipMinY) {
                                          if (guard == -738682956) {
                                             return;
                                          }

                                          if (other.ambientA * -1332801903 > 0) {
                                             if (guard == -738682956) {
                                                throw new IllegalStateException();
                                             }

                                             int shift = (Rasterizer.clipMinY - cellY - dyMouse) * (client.cycleDelta * -366074461) / 3;
                                             if (shift > client.cycleDelta * 634222686) {
                                                shift = 634222686 * client.cycleDelta;
                                             }

                                             if (shift > other.ambientA * -1332801903) {
                                                if (guard == -738682956) {
                                                   throw new IllegalStateException();
                                                }

                                                shift = other.ambientA * -1332801903;
                                             }

                                             other.ambientA -= shift * -1585548687;
                                             client.dragStartY += -1827757301 * shift;
                                             Npc.invalidate(other, -469027547);
                                          }
                                       }

                                       if (32 + (dyMouse + cellY) > Rasterizer.clipMaxY) {
                                          if (guard == -738682956) {
                                             throw new IllegalStateException();
                                          }

                                          if (-1332801903 * other.ambientA < 1343437837 * other.levelB - -2010186681 * other.shadeA) {
                                             if (guard == -738682956) {
                                                return;
                                             }

                                             // Dragging past the clip bottom scrolls the parent
                                             // down in the same way, never beyond levelB - shadeA.
                                             int shift = (32 + (dyMouse + cellY) - Rasterizer.clipMaxY) * (-366074461 * client.cycleDelta) / 3;
                                             if (shift > 634222686 * client.cycleDelta) {
                                                if (guard == -738682956) {
                                                   return;
                                                }

                                                shift = 634222686 * client.cycleDelta;
                                             }

                                             if (shift > 1343437837 * other.levelB - other.shadeA * -2010186681 - -1332801903 * other.ambientA) {
                                                shift = other.levelB * 1343437837 - -2010186681 * other.shadeA - other.ambientA * -1332801903;
                                             }

                                             other.ambientA += -1585548687 * shift;
                                             client.dragStartY -= -1827757301 * shift;
                                             Npc.invalidate(other, 1517167015);
                                          }
                                       }
                                    }
                                    break skipSprite;
                                 }
                              }

                              // In the SceneLayer.decoder widget, the slot at
                              // client.highlightedSlot is drawn with alpha 128.
                              if (model == SceneLayer.decoder) {
                                 if (guard == -738682956) {
                                    throw new IllegalStateException();
                                 }

                                 if (-956121107 * client.highlightedSlot == slotIdx) {
                                    if (guard == -738682956) {
                                       throw new IllegalStateException();
                                    }

                                    bitmap.drawAlpha(cellX, cellY, 128);
                                 } else {
                                    bitmap.drawAt(cellX, cellY);
                                 }
                              } else {
                                 bitmap.drawAt(cellX, cellY);
                              }
                           } else {
                              // When no sprite is built, the widget is passed to Npc.invalidate.
                              Npc.invalidate(model, -1817844355);
                           }
                        } else if (null != model.indexArray) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           if (slotIdx < 20) {
                              Bitmap bitmap = model.getSlotImage(slotIdx, -1216140087);
                              if (bitmap != null) {
                                 if (guard == -738682956) {
                                    throw new IllegalStateException();
                                 }

                                 bitmap.drawAt(cellX, cellY);
                              } else if (ModelDefinition.cacheMiss) {
                                 if (guard == -738682956) {
                                    return;
                                 }

                                 Npc.invalidate(model, 629695129);
                              }
                           }
                        }
                     }

                     ++slotIdx;
                  }
               }
            } else if (3 == model.kindCode * -2005948083) {
               int fill;
               // Rectangle colour: an active widget (NodeChecks.isActive) uses originX, or originZ
               // while hovered if that is non-zero. Otherwise it uses targetIdx, or originY while
               // hovered if that is non-zero. A hover colour of 0 therefore means there is no
               // hover colour.
               if (NodeChecks.isActive(model, -2063892769)) {
                  if (guard == -738682956) {
                     break;
                  }

                  fill = 774662625 * model.originX;
                  if (ColorMath.hoveredWidget == model) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     if (model.originZ * 91798411 != 0) {
                        fill = 91798411 * model.originZ;
                     }
                  }
               } else {
                  fill = 444645093 * model.targetIdx;
                  if (model == ColorMath.hoveredWidget) {
                     if (guard == -738682956) {
                        break;
                     }

                     if (0 != -1091495249 * model.originY) {
                        if (guard == -738682956) {
                           break;
                        }

                        fill = model.originY * -1091495249;
                     }
                  }
               }

               if (model.hasBackground) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  // Gradient modes 1..4 always blend targetIdx and originX (the two colours) and
                  // ignore the hover choice. Each alpha is 256 - (value & 255), so transparency 0 gives full
                  // opacity 256.
                  switch(-1008174629 * model.dataRef.index) {
                     case 1:
                        Rasterizer.fillVerticalGradient(drawX, drawY, -454161677 * model.countA, -2010186681 * model.shadeA, model.targetIdx * 444645093, 774662625 * model.originX, 256 - (-2108273789 * model.rotationA & 255), 256 - (1695335479 * model.gradientTransparency & 255));
                        break;
                     case 2:
                        Rasterizer.fillHorizontalGradient(drawX, drawY, -454161677 * model.countA, model.shadeA * -2010186681, model.targetIdx * 444645093, 774662625 * model.originX, 256 - (model.rotationA * -2108273789 & 255), 256 - (model.gradientTransparency * 1695335479 & 255));
                        break;
                     case 3:
                        Rasterizer.fillDiagonalGradient(drawX, drawY, -454161677 * model.countA, model.shadeA * -2010186681, model.targetIdx * 444645093, model.originX * 774662625, 256 - (model.rotationA * -2108273789 & 255), 256 - (model.gradientTransparency * 1695335479 & 255));
                        break;
                     case 4:
                        Rasterizer.fillReverseGradient(drawX, drawY, model.countA * -454161677, model.shadeA * -2010186681, 444645093 * model.targetIdx, model.originX * 774662625, 256 - (model.rotationA * -2108273789 & 255), 256 - (model.gradientTransparency * 1695335479 & 255));
                        break;
                     default:
                        // Without a gradient the rectangle is filled opaque when rotation is 0,
                        // and otherwise blended at alpha 256 - (rotation & 255). Example: rotation
                        // 64 gives alpha 192.
                        if (rotation == 0) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           Rasterizer.fillRect(drawX, drawY, -454161677 * model.countA, model.shadeA * -2010186681, fill);
                        } else {
                           Rasterizer.fillRectAlpha(drawX, drawY, -454161677 * model.countA, model.shadeA * -2010186681, fill, 256 - (rotation & 255));
                        }
                  }
               } else if (0 == rotation) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  Rasterizer.drawRect(drawX, drawY, -454161677 * model.countA, -2010186681 * model.shadeA, fill);
               } else {
                  Rasterizer.drawRectAlpha(drawX, drawY, model.countA * -454161677, -2010186681 * model.shadeA, fill, 256 - (rotation & 255));
               }
            } else if (4 == -2005948083 * model.kindCode) {
               // Text widget. Without its glyph sheet nothing is drawn, and the widget goes to
               // Npc.invalidate only when ModelDefinition.cacheMiss is set.
               ClippedSpriteRenderer clipRenderer = model.fetchGlyphSheet(2002416924);
               if (null == clipRenderer) {
                  if (guard == -738682956) {
                     break;
                  }

                  if (ModelDefinition.cacheMiss) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     Npc.invalidate(model, 103049902);
                  }
               } else {
                  String text = model.label;
                  int fillColor;
                  // Colour follows the rectangle rules. An active widget also swaps its text for
                  // nameB when that is not empty.
                  if (NodeChecks.isActive(model, -2063892769)) {
                     if (guard == -738682956) {
                        break;
                     }

                     fillColor = model.originX * 774662625;
                     if (model == ColorMath.hoveredWidget && model.originZ * 91798411 != 0) {
                        if (guard == -738682956) {
                           break;
                        }

                        fillColor = model.originZ * 91798411;
                     }

                     if (model.nameB.length() > 0) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        text = model.nameB;
                     }
                  } else {
                     fillColor = model.targetIdx * 444645093;
                     if (model == ColorMath.hoveredWidget) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        if (model.originY * -1091495249 != 0) {
                           fillColor = -1091495249 * model.originY;
                        }
                     }
                  }

                  quantitySuffix: {
                     if (model.decoded) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        // An if3 text widget bound to an item (seedA not -1) shows the item's
                        // name, or FontStyle.nullName when the name is null. The name is then
                        // wrapped in colour 16748608 and followed by " x" and
                        // TileMaskTable.formatNumber(countB). This suffix is left off for a
                        // non-stackable item with count 1, or when countB is -1. A stackable item
                        // with count 1 still gets it.
                        if (679339815 * model.seedA != -1) {
                           if (guard == -738682956) {
                              break;
                           }

                           AnimationSource animSource = ProgressTracker.loadCacheEntry(679339815 * model.seedA, (byte)56);
                           text = animSource.name;
                           if (null == text) {
                              text = FontStyle.nullName;
                           }

                           if (1 != -112366113 * animSource.stackable) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              if (-103624357 * model.countB == 1) {
                                 break quantitySuffix;
                              }

                              if (guard == -738682956) {
                                 break;
                              }
                           }

                           if (-1 != model.countB * -103624357) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              text = new StringBuilder().append(NameComparator.formatColorTag(16748608, (byte)2)).append(text).append(TextFormat.COLOR_END).append(" ").append('x').append(TileMaskTable.formatNumber(-103624357 * model.countB, (byte)1)).toString();
                           }
                        }
                     }
                  }

                  // The widget named by client.pleaseWaitWidget shows FontStyle.pleaseWait in its
                  // targetIdx colour, overriding any text chosen above.
                  if (client.pleaseWaitWidget == model) {
                     text = FontStyle.pleaseWait;
                     fillColor = model.targetIdx * 444645093;
                  }

                  if (!model.decoded) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     // Non-if3 text is passed through SortedList.formatMessage before drawing.
                     text = SortedList.formatMessage(text, model, 1244240994);
                  }

                  String label = text;
                  int x = drawX;
                  int y = drawY;
                  int w = model.countA * -454161677;
                  int h = model.shadeA * -2010186681;
                  int fillColorCopy = fillColor;
                  int shadowFlag;
                  // flagU selects shadow argument 0; otherwise -1 is passed.
                  if (model.flagU) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     shadowFlag = 0;
                  } else {
                     shadowFlag = -1;
                  }

                  clipRenderer.drawLines(label, x, y, w, h, fillColorCopy, shadowFlag, -446990967 * model.weightB, -849095139 * model.weightC, model.weightA * 849123069);
               }
            } else if (5 == -2005948083 * model.kindCode) {
               // Sprite widget. A non-if3 one draws getModel's bitmap for its active or inactive
               // state at drawX, drawY, unscaled. An if3 one uses the item sprite when seedA is
               // set and its own sprite otherwise.
               if (!model.decoded) {
                  if (guard == -738682956) {
                     break;
                  }

                  Bitmap bitmap = model.getModel(NodeChecks.isActive(model, -2063892769), -172671235);
                  if (bitmap != null) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     bitmap.drawAt(drawX, drawY);
                  } else if (ModelDefinition.cacheMiss) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     Npc.invalidate(model, -1837711397);
                  }
               } else {
                  Bitmap bitmap;
                  if (-1 != 679339815 * model.seedA) {
                     bitmap = TileGrid.buildItemSprite(679339815 * model.seedA, -103624357 * model.countB, -1140770333 * model.translateX, model.translateY * 2018360605, 180472627 * model.ambientB, false, 1881886762);
                  } else {
                     bitmap = model.getModel(false, -220935646);
                  }

                  if (null != bitmap) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     int cellW = bitmap.width;
                     int cellH = bitmap.height;
                     // flagX tiles the sprite across the widget, clipped to the widget box. The
                     // counts round up: width 100 with 32-pixel cells gives (31 + 100) / 32 = 4
                     // columns, and the last is cut off. Each tile is rotated about its centre
                     // when flagsC is non-zero, blended when rotation is non-zero, and copied
                     // otherwise.
                     if (model.flagX) {
                        if (guard == -738682956) {
                           break;
                        }

                        Rasterizer.narrowClip(drawX, drawY, model.countA * -454161677 + drawX, model.shadeA * -2010186681 + drawY);
                        int cols = (cellW - 1 + model.countA * -454161677) / cellW;
                        int rows = (cellH - 1 + -2010186681 * model.shadeA) / cellH;

                        for(int col = 0; col < cols; ++col) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           for(int row = 0; row < rows; ++row) {
                              if (guard == -738682956) {
                                 return;
                              }

                              if (569665807 * model.flagsC != 0) {
                                 if (guard == -738682956) {
                                    throw new IllegalStateException();
                                 }

                                 bitmap.drawRotated(cellW / 2 + (drawX + col * cellW), cellH * row + drawY + cellH / 2, 569665807 * model.flagsC, 4096);
                              } else if (rotation != 0) {
                                 if (guard == -738682956) {
                                    return;
                                 }

                                 bitmap.drawAlpha(col * cellW + drawX, cellH * row + drawY, 256 - (rotation & 255));
                              } else {
                                 bitmap.drawAt(drawX + cellW * col, cellH * row + drawY);
                              }
                           }
                        }

                        Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
                     } else {
                        int tiles = model.countA * -525389824 / cellW;
                        // An untiled sprite is rotated about the widget centre when flagsC is
                        // non-zero, and blended and scaled to the widget when rotation is
                        // non-zero. Otherwise it is drawn as is when its size equals the widget's
                        // exactly, and scaled to fit when it does not.
                        if (0 != 569665807 * model.flagsC) {
                           bitmap.drawRotated(-454161677 * model.countA / 2 + drawX, model.shadeA * -2010186681 / 2 + drawY, model.flagsC * 569665807, tiles);
                        } else if (rotation != 0) {
                           if (guard == -738682956) {
                              break;
                           }

                           bitmap.drawScaledTransparent(drawX, drawY, model.countA * -454161677, -2010186681 * model.shadeA, 256 - (rotation & 255));
                        } else {
                           if (cellW == -454161677 * model.countA) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              if (cellH == model.shadeA * -2010186681) {
                                 bitmap.drawAt(drawX, drawY);
                                 continue;
                              }

                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }
                           }

                           bitmap.drawScaled(drawX, drawY, model.countA * -454161677, model.shadeA * -2010186681);
                        }
                     }
                  } else if (ModelDefinition.cacheMiss) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     Npc.invalidate(model, -2103573603);
                  }
               }
            } else if (model.kindCode * -2005948083 == 6) {
               if (guard == -738682956) {
                  throw new IllegalStateException();
               }

               // Model widget. key is the id passed to EntityOrder.loadDefinition together with
               // animationFrame: seedD when active, colorIndexB otherwise. -1 means no definition.
               boolean selected = NodeChecks.isActive(model, -2063892769);
               int key;
               if (selected) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  key = 1929741509 * model.seedD;
               } else {
                  key = 213546045 * model.colorIndexB;
               }

               AnimatedModel animated = null;
               int extraH = 0;
               // An item model (seedA set) comes from the item definition for countB, and half its
               // counter value goes into extraH, which offsets the draw position. A null model
               // calls Npc.invalidate.
               if (-1 != 679339815 * model.seedA) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  AnimationSource animSource = ProgressTracker.loadCacheEntry(679339815 * model.seedA, (byte)56);
                  if (null != animSource) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     animated = animSource.forQuantity(model.countB * -103624357, -2018272794).getModel(1, -2040430719);
                     if (animated != null) {
                        animated.calculateBounds();
                        extraH = 762597167 * animated.counter / 2;
                     } else {
                        Npc.invalidate(model, 1710032797);
                     }
                  }
               } else if (-1230270313 * model.typeIndex == 5) {
                  if (-744652413 * model.colorIndexA == 0) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     animated = client.outfit.getModel(null, -1, null, -1, 960437328);
                  } else {
                     animated = ComparatorByOrder.localPlayer.getModel(2119202332);
                  }
               } else if (key == -1) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  animated = model.getRenderModel(null, -1, selected, ComparatorByOrder.localPlayer.appearance, 931323458);
                  if (animated == null && ModelDefinition.cacheMiss) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     Npc.invalidate(model, -1903809270);
                  }
               } else {
                  animated = model.getRenderModel(EntityOrder.loadDefinition(key, -1932645201), model.animationFrame * 1837227605, selected, ComparatorByOrder.localPlayer.appearance, 931323458);
                  if (null == animated && ModelDefinition.cacheMiss) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     Npc.invalidate(model, 1480515601);
                  }
               }

               // The model is drawn around the widget centre. offX and offY scale the sine and
               // cosine of angle bucketB by tokenC and shift right 16: tokenC 100 with a table
               // value of 32768 gives 50. The centre is restored afterwards so later 3D drawing is
               // unaffected.
               Rasterizer3D.setCenter(-454161677 * model.countA / 2 + drawX, model.shadeA * -2010186681 / 2 + drawY);
               int offX = -70992365 * model.tokenC * Rasterizer3D.sine[model.bucketB * -1175694479] >> 16;
               int offY = -70992365 * model.tokenC * Rasterizer3D.cosine[-1175694479 * model.bucketB] >> 16;
               if (null != animated) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  // Non-if3 widgets pass only bucketC and bucketB. If3 widgets also pass bucketD,
                  // sizeX and bucketA, and draw orthographically when flagV is set.
                  if (!model.decoded) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     animated.draw(0, model.bucketC * -1825918917, 0, -1175694479 * model.bucketB, 0, offX, offY);
                  } else {
                     animated.calculateBounds();
                     if (model.flagV) {
                        if (guard == -738682956) {
                           break;
                        }

                        animated.drawOrthographic(0, -1825918917 * model.bucketC, model.bucketD * 553826787, -1175694479 * model.bucketB, model.sizeX * 485446341, model.bucketA * 394379167 + (offX + extraH), offY + model.bucketA * 394379167, model.tokenC * -70992365);
                     } else {
                        animated.draw(0, -1825918917 * model.bucketC, 553826787 * model.bucketD, model.bucketB * -1175694479, 485446341 * model.sizeX, 394379167 * model.bucketA + (extraH + offX), model.bucketA * 394379167 + offY);
                     }
                  }
               }

               Rasterizer3D.restoreCenter();
            } else {
               if (-2005948083 * model.kindCode == 7) {
                  if (guard == -738682956) {
                     throw new IllegalStateException();
                  }

                  // Item text grid. Without its glyph sheet the widget is skipped, with
                  // Npc.invalidate called when ModelDefinition.cacheMiss is set.
                  ClippedSpriteRenderer clipRenderer = model.fetchGlyphSheet(-1686552059);
                  if (null == clipRenderer) {
                     if (guard == -738682956) {
                        return;
                     }

                     if (ModelDefinition.cacheMiss) {
                        if (guard == -738682956) {
                           return;
                        }

                        Npc.invalidate(model, -1901066722);
                     }
                     continue;
                  }

                  int textIdx = 0;

                  // Slots are numbered the same way as in the inventory grid. Only slots with an
                  // item (swapA above 0) print text, but textIdx advances for empty slots too.
                  for(int col = 0; col < model.planeCount * 669161155; ++col) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     for(int row = 0; row < model.spanY * -251897491; ++row) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        if (model.swapA[textIdx] > 0) {
                           if (guard == -738682956) {
                              return;
                           }

                           AnimationSource animSource = ProgressTracker.loadCacheEntry(model.swapA[textIdx] - 1, (byte)56);
                           String label;
                           textLoop: {
                              // A non-stackable item with quantity 1 shows only its coloured name.
                              // Any other quantity adds " x" and the formatted number.
                              if (-112366113 * animSource.stackable != 1) {
                                 if (guard == -738682956) {
                                    throw new IllegalStateException();
                                 }

                                 if (model.swapB[textIdx] == 1) {
                                    label = NameComparator.formatColorTag(16748608, (byte)2) + animSource.name + TextFormat.COLOR_END;
                                    break textLoop;
                                 }

                                 if (guard == -738682956) {
                                    return;
                                 }
                              }

                              label = new StringBuilder().append(NameComparator.formatColorTag(16748608, (byte)2)).append(animSource.name).append(TextFormat.COLOR_END).append(" ").append('x').append(TileMaskTable.formatNumber(model.swapB[textIdx], (byte)1)).toString();
                           }

                           // Inventory text cells are 115 pixels wide and 12 pixels tall, plus
                           // padding. weightB (text alignment) 0, 1 and other values give left, centred
                           // and right-aligned text.
                           int cellX = (115 + model.opacityA * 217634969) * row + drawX;
                           int cellY = drawY + col * (model.opacityB * -1086825383 + 12);
                           // Left-aligned text starts at the cell's x. Centred text is placed at
                           // cellX plus half the widget width, and right-aligned text ends one
                           // pixel inside cellX plus the widget width. All three use targetIdx as
                           // the colour, and flagU picks shadow 0 over -1.
                           if (-446990967 * model.weightB == 0) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              String line = label;
                              int lx = 444645093 * model.targetIdx;
                              int ly;
                              if (model.flagU) {
                                 if (guard == -738682956) {
                                    throw new IllegalStateException();
                                 }

                                 ly = 0;
                              } else {
                                 ly = -1;
                              }

                              clipRenderer.drawLeft(line, cellX, cellY, lx, ly);
                           } else if (-446990967 * model.weightB == 1) {
                              String line = label;
                              int lx = -454161677 * model.countA / 2 + cellX;
                              int ly = 444645093 * model.targetIdx;
                              int la;
                              if (model.flagU) {
                                 if (guard == -738682956) {
                                    throw new IllegalStateException();
                                 }

                                 la = 0;
                              } else {
                                 la = -1;
                              }

                              clipRenderer.drawCentered(line, lx, cellY, ly, la);
                           } else {
                              String line = label;
                              int lx = -454161677 * model.countA + cellX - 1;
                              int ly = model.targetIdx * 444645093;
                              int la;
                              if (model.flagU) {
                                 if (guard == -738682956) {
                                    return;
                                 }

                                 la = 0;
                              } else {
                                 la = -1;
                              }

                              clipRenderer.drawRightAligned(line, lx, cellY, ly, la);
                           }
                        }

                        ++textIdx;
                     }
                  }
               }

               // tooltip box
               if (-2005948083 * model.kindCode == 8) {
                  if (guard == -738682956) {
                     break;
                  }

                  // The tooltip is drawn only for TooltipState.widget, and only on the cycle when
                  // tooltipTimer equals tooltipDelay.
                  if (TooltipState.widget == model) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     if (client.tooltipTimer * 1536477871 == 1797385119 * client.tooltipDelay) {
                        if (guard == -738682956) {
                           throw new IllegalStateException();
                        }

                        int maxWidth = 0;
                        int totalHeight = 0;
                        ClippedSpriteRenderer font = SlotScheduler.globalCache;
                        String label = SortedList.formatMessage(model.label, model, 1717246035);

                        // The formatted label is split on TextFormat.LINE_BREAK, resuming 4
                        // characters after each match; only the widest line and the line count are
                        // used here. The text is formatted again below for drawing.
                        while(label.length() > 0) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           int indexOf = label.indexOf(TextFormat.LINE_BREAK);
                           String line;
                           if (-1 != indexOf) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              line = label.substring(0, indexOf);
                              label = label.substring(indexOf + 4);
                           } else {
                              line = label;
                              label = "";
                           }

                           int textWidth = font.stringWidth(line);
                           if (textWidth > maxWidth) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              maxWidth = textWidth;
                           }

                           totalHeight += font.ascent + 1;
                        }

                        // The box is the widest line plus 6, and the line count times (font.ascent
                        // + 1) plus 7. Example: lines 80 and 120 wide with line height 12 give a
                        // box 126 by 33.
                        maxWidth += 6;
                        totalHeight += 7;
                        // The box's right edge sits 5 left of the widget's right edge, and its top
                        // 5 below the widget's bottom. It is pushed right to at least drawX + 5,
                        // then left so it ends at clipRight, then up so it ends at clipBottom.
                        // Example: drawX 0, width 100 and a box 126 wide give x -31, which is
                        // pushed to 5.
                        int boxX = model.countA * -454161677 + drawX - 5 - maxWidth;
                        int boxY = -2010186681 * model.shadeA + drawY + 5;
                        if (boxX < 5 + drawX) {
                           boxX = drawX + 5;
                        }

                        if (maxWidth + boxX > clipRight) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           boxX = clipRight - maxWidth;
                        }

                        if (totalHeight + boxY > clipBottom) {
                           if (guard == -738682956) {
                              throw new IllegalStateException();
                           }

                           boxY = clipBottom - totalHeight;
                        }

                        // The box is filled with 16777120 (0xFFFFA0) and outlined in 0. Lines
                        // start at boxX + 3, with the first baseline at boxY + 2 + ascent, and
                        // each next line is ascent + 1 lower.
                        Rasterizer.fillRect(boxX, boxY, maxWidth, totalHeight, 16777120);
                        Rasterizer.drawRect(boxX, boxY, maxWidth, totalHeight, 0);
                        String text = model.label;
                        int lineY = 2 + (font.ascent + boxY);

                        for(String rest = SortedList.formatMessage(text, model, -1859043829); rest.length() > 0; lineY += font.ascent + 1) {
                           int indexOf = rest.indexOf(TextFormat.LINE_BREAK);
                           String part;
                           if (indexOf != -1) {
                              if (guard == -738682956) {
                                 throw new IllegalStateException();
                              }

                              part = rest.substring(0, indexOf);
                              rest = rest.substring(indexOf + 4);
                           } else {
                              part = rest;
                              rest = "";
                           }

                           font.drawLeft(part, 3 + boxX, lineY, 0, -1);
                        }
                     }
                  }
               }

               // line, drawn as two triangles when wider than one pixel
               if (9 == -2005948083 * model.kindCode) {
                  int x1;
                  int y1;
                  int x2;
                  int y2;
                  // The line runs from the widget box's top-left corner to its bottom-right
                  // corner, or from bottom-left to top-right when hasShade is set. rotationB is
                  // the width in pixels.
                  if (model.hasShade) {
                     if (guard == -738682956) {
                        throw new IllegalStateException();
                     }

                     x2 = drawX;
                     y1 = drawY + -2010186681 * model.shadeA;
                     x1 = -454161677 * model.countA + drawX;
                     y2 = drawY;
                  } else {
                     x2 = drawX;
                     y1 = drawY;
                     x1 = -454161677 * model.countA + drawX;
                     y2 = model.shadeA * -2010186681 + drawY;
                  }

                  if (1 == -1124771101 * model.rotationB) {
                     Rasterizer.drawLine(x2, y1, x1, y2, 444645093 * model.targetIdx);
                  } else {
                     int startX = x2;
                     int startY = y1;
                     int lineColor = 444645093 * model.targetIdx;
                     int lineWidth = -1124771101 * model.rotationB;
                     int dx = x1 - startX;
                     int dy = y2 - startY;
                     int absDx = dx >= 0 ? dx : -dx;
                     int absDy = dy >= 0 ? dy : -dy;
                     int maxAbs = absDx;
                     if (maxAbs < absDy) {
                        maxAbs = absDy;
                     }

                     if (0 != maxAbs) {
                        int stepX = (dx << 16) / maxAbs;
                        int stepY = (dy << 16) / maxAbs;
                        if (stepY <= stepX) {
                           stepX = -stepX;
                        } else {
                           stepY = -stepY;
                        }

                        int perpX = lineWidth * stepY >> 17;
                        int perpY = 1 + stepY * lineWidth >> 17;
                        int cosX = lineWidth * stepX >> 17;
                        int cosY = 1 + stepX * lineWidth >> 17;
                        int baseX = startX - Rasterizer.clipMinX;
                        int baseY = startY - Rasterizer.clipMinY;
                        int p1x = baseX + perpX;
                        int p1y = baseX - perpY;
                        int p2x = baseX + dx - perpY;
                        int p3x = perpX + (dx + baseX);
                        int p2y = baseY + cosX;
                        int p2z = baseY - cosY;
                        int p3y = baseY + dy - cosY;
                        int p4y = baseY + dy + cosX;
                        Rasterizer3D.prepareTriangle(p1x, p1y, p2x);
                        Rasterizer3D.fillTriangle(p2y, p2z, p3y, p1x, p1y, p2x, lineColor);
                        Rasterizer3D.prepareTriangle(p1x, p2x, p3x);
                        Rasterizer3D.fillTriangle(p2y, p3y, p4y, p1x, p2x, p3x, lineColor);
                     }
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ab.iw(" + ')');
      }
   }

   /**
    * Same hit test as containsPoint: the tile box first, then the overlay box.
    */
   boolean containsPointAlt(int x, int y) {
      return this.withinTileBounds(x, y, -1022312970) ? true : this.withinOverlayBounds(x, y, (byte) 11);
   }

   /**
    * Same hit test as containsPoint: the tile box first, then the overlay box.
    */
   boolean containsPointQuad(int x, int y) {
      return this.withinTileBounds(x, y, -1022312970) ? true : this.withinOverlayBounds(x, y, (byte) -60);
   }

   /**
    * Same tile-box rules as withinTileBounds, without the token checks or the exception wrapping,
    * so a bad worldIndex fails straight to the caller. Example: alignment 1, shape 2, offsetX 100,
    * width 40, offsetY 80 and height 20 accept x from 61 to 100 and y from 61 to 80.
    */
   boolean inBounds(int x, int y) {
      SceneModel sceneModel = SceneModel.instances[this.worldIndex * -634505767];
      switch (sceneModel.orientation.alignment * 1528745209) {
         case 0:
            if (x < -1300917331 * this.offsetX - this.width * -39739323 / 2) {
               return false;
            }

            if (x > this.width * -39739323 / 2 + -1300917331 * this.offsetX) {
               return false;
            }
            break;
         case 1:
            if (x <= this.offsetX * -1300917331 - -39739323 * this.width) {
               return false;
            }

            if (x > -1300917331 * this.offsetX) {
               return false;
            }
            break;
         case 2:
            if (x < this.offsetX * -1300917331) {
               return false;
            }

            if (x < this.offsetX * -1300917331 + this.width * -39739323) {
               break;
            }

            return false;
      }

      switch (-71275381 * sceneModel.shapeType.id) {
         case 0:
            if (y < 484533419 * this.offsetY) {
               return false;
            }

            if (y < 484533419 * this.offsetY + 1039553607 * this.height) {
               break;
            }

            return false;
         case 1:
            if (y < this.offsetY * 484533419 - this.height * 1039553607 / 2) {
               return false;
            }

            if (y > this.offsetY * 484533419 + this.height * 1039553607 / 2) {
               return false;
            }
            break;
         case 2:
            if (y <= this.offsetY * 484533419 - this.height * 1039553607) {
               return false;
            }

            if (y > this.offsetY * 484533419) {
               return false;
            }
            break;
      }

      return true;
   }

   /**
    * Same rules and results as inBounds, check for check.
    */
   boolean inBoundsCopy(int x, int y) {
      SceneModel sceneModel = SceneModel.instances[this.worldIndex * -634505767];
      switch (sceneModel.orientation.alignment * 1528745209) {
         case 0:
            if (x < -1300917331 * this.offsetX - this.width * -39739323 / 2) {
               return false;
            }

            if (x > this.width * -39739323 / 2 + -1300917331 * this.offsetX) {
               return false;
            }
            break;
         case 1:
            if (x <= this.offsetX * -1300917331 - -39739323 * this.width) {
               return false;
            }

            if (x > -1300917331 * this.offsetX) {
               return false;
            }
            break;
         case 2:
            if (x < this.offsetX * -1300917331) {
               return false;
            }

            if (x < this.offsetX * -1300917331 + this.width * -39739323) {
               break;
            }

            return false;
      }

      switch (-71275381 * sceneModel.shapeType.id) {
         case 0:
            if (y < 484533419 * this.offsetY) {
               return false;
            }

            if (y < 484533419 * this.offsetY + 1039553607 * this.height) {
               break;
            }

            return false;
         case 1:
            if (y < this.offsetY * 484533419 - this.height * 1039553607 / 2) {
               return false;
            }

            if (y > this.offsetY * 484533419 + this.height * 1039553607 / 2) {
               return false;
            }
            break;
         case 2:
            if (y <= this.offsetY * 484533419 - this.height * 1039553607) {
               return false;
            }

            if (y > this.offsetY * 484533419) {
               return false;
            }
            break;
      }

      return true;
   }

   /**
    * Same case layout as inBounds: the scene model's alignment picks the horizontal test and its
    * shapeType id the vertical one, and a value outside 0..2 leaves that axis unchecked.
    */
   boolean inBoundsScaled(int x, int y) {
      SceneModel sceneModel = SceneModel.instances[this.worldIndex * -634505767];
      switch (sceneModel.orientation.alignment * 1008067530) {
         case 0:
            if (x < -1300917331 * this.offsetX - this.width * -39739323 / 2) {
               return false;
            }

            if (x > this.width * -1310592724 / 2 + -1300917331 * this.offsetX) {
               return false;
            }
            break;
         case 1:
            if (x <= this.offsetX * -1300917331 - 108682820 * this.width) {
               return false;
            }

            if (x > -1300917331 * this.offsetX) {
               return false;
            }
            break;
         case 2:
            if (x < this.offsetX * -1300917331) {
               return false;
            }

            if (x < this.offsetX * -1832245532 + this.width * -39739323) {
               break;
            }

            return false;
      }

      switch (-71275381 * sceneModel.shapeType.id) {
         case 0:
            if (y < -1679415840 * this.offsetY) {
               return false;
            }

            if (y < -1160936111 * this.offsetY + 1039553607 * this.height) {
               break;
            }

            return false;
         case 1:
            if (y < this.offsetY * 586229301 - this.height * 437129538 / 2) {
               return false;
            }

            if (y > this.offsetY * -119859773 + this.height * 1039553607 / 2) {
               return false;
            }
            break;
         case 2:
            if (y <= this.offsetY * 641796546 - this.height * -1659828229) {
               return false;
            }

            if (y > this.offsetY * 1611433007) {
               return false;
            }
            break;
      }

      return true;
   }

   /**
    * Overlay test without the flag. A null overlay gives false; otherwise x must lie in offsetX
    * plus or minus key / 2 and y in offsetY..offsetY + count, all edges included.
    */
   boolean withinOverlayRect(int x, int y) {
      if (this.overlay == null) {
         return false;
      }
      if (x < -1300917331 * this.offsetX - -595301837 * this.overlay.key / 2) {
         return false;
      }
      if (x > -1300917331 * this.offsetX + -595301837 * this.overlay.key / 2) {
         return false;
      }
      if (y < 484533419 * this.offsetY) {
         return false;
      }
      return y <= this.overlay.count * 252294915 + this.offsetY * 484533419;
   }

   /**
    * Stores the scene model index and both PackedCoords, then sizes the tile box from that model's
    * bitmap (maxWidth and maxHeight); with no bitmap both stay 0. offsetX and offsetY are not set
    * here and start at 0. An index outside SceneModel.instances, or a null entry there, fails with
    * a RuntimeException that is rethrown through SoundMixer.wrapError.
    */
   MapRegion(int index, PackedCoord primaryRect, PackedCoord secondaryRect, PreferenceStore overlay) {
      try {
         this.worldIndex = -1637418391 * index;
         this.primaryRect = primaryRect;
         this.secondaryRect = secondaryRect;
         this.overlay = overlay;
         Bitmap bitmap = SceneModel.instances[-634505767 * this.worldIndex].getModel(false, (byte) 64);
         if (bitmap != null) {
            this.width = 300708493 * bitmap.maxWidth;
            this.height = bitmap.maxHeight * 423826807;
         } else {
            this.width = 0;
            this.height = 0;
         }

      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ab.<init>(" + ')');
      }
   }

   /**
    * Adds option entries for a definition through MapUtils.connectToServer. Each entry carries an
    * option text, the name in colour 16776960, an action code, sourceId, x and y. Nothing is added
    * once client.menuOptionCount reaches 400, when the resolved definition is null or castsShadow
    * is false, or when isHollow is set and sourceId is not client.followerIndex. An item or spell
    * selection adds a single use (7) or cast (8) entry in place of the usual actions, attacks and
    * examine.
    */
   static final void sendChatMessage(LocDefinition2 def, int sourceId, int x, int y, int guard) {
      try {
         if (-1800746037 * client.menuOptionCount >= 400) {
            return;
         }
         if (def.multiLocIds != null) {
            if (guard == 543504023) {
               return;
            }
            // A multi-definition is replaced by the variant its varbit selects, and that variant
            // may be null.
            def = def.resolveVarbit(-1834963481);
         }
         if (def == null) {
            if (guard == 543504023) {
               throw new IllegalStateException();
            }
            return;
         }
         if (!def.castsShadow) {
            if (guard == 543504023) {
               throw new IllegalStateException();
            }
            return;
         }
         if (def.isHollow && sourceId != client.followerIndex * -111588181) {
            if (guard == 543504023) {
               return;
            }
            return;
         }
         String text = def.name;
         // A non-zero level (ambientLight) appends a level tag to the name. The tag is a colour
         // from UrlFetcher.colorForDelta against the local player's combatLevel, a space,
         // MenuText.levelOpen, FontStyle.levelPrefix, the level and TextFormat.CLOSE_PAREN.
         if (0 != def.ambientLight * -152867383) {
            if (guard == 543504023) {
               throw new IllegalStateException();
            }
            text = text + UrlFetcher.colorForDelta(def.ambientLight * -152867383, ComparatorByOrder.localPlayer.combatLevel * -2003980775, 37914027) + " " + MenuText.levelOpen + FontStyle.levelPrefix + def.ambientLight * -152867383 + TextFormat.CLOSE_PAREN;
         }
         // For a hollow definition with client.followerOptions on, examine is added here, before
         // any other entry, and is skipped at the end.
         if (def.isHollow) {
            if (guard == 543504023) {
               throw new IllegalStateException();
            }
            if (client.followerOptions) {
               if (guard == 543504023) {
                  return;
               }
               MapUtils.connectToServer(FontStyle.examineOption, NameComparator.formatColorTag(16776960, (byte)2) + text, 1003, sourceId, x, y, -394538433);
            }
         }
         if (-676779145 * client.itemSelectionState == 1) {
            if (guard == 543504023) {
               return;
            }
            MapUtils.connectToServer(FontStyle.useOption, client.selectedItemName + " " + TextFormat.ARROW + " " + NameComparator.formatColorTag(16776960, (byte)2) + text, 7, sourceId, x, y, 319517400);
         } else if (client.spellSelected) {
            if (guard == 543504023) {
               throw new IllegalStateException();
            }
            // A spell entry is offered only when SlotScheduler.globalCount has its 2 bit set.
            if ((SlotScheduler.globalCount * 1597177489 & 2) == 2) {
               if (guard == 543504023) {
                  throw new IllegalStateException();
               }
               MapUtils.connectToServer(client.selectedSpellAction, client.selectedSpellName + " " + TextFormat.ARROW + " " + NameComparator.formatColorTag(16776960, (byte)2) + text, 8, sourceId, x, y, 637283359);
            }
         } else {
            int extra;
            // Follower options raise every non-attack priority by 2000.
            if (def.isHollow) {
               if (guard == 543504023) {
                  throw new IllegalStateException();
               }
               if (client.followerOptions) {
                  if (guard == 543504023) {
                     throw new IllegalStateException();
                  }
                  extra = 2000;
               } else {
                  extra = 0;
               }
            } else {
               extra = 0;
            }
            int base = extra;
            String[] actions = def.actions;
            if (null != actions) {
               if (guard == 543504023) {
                  throw new IllegalStateException();
               }
               // Slots run from 4 down to 0, and attack actions are skipped in this pass. Each
               // slot gets priority 9 + slot + base, so slot 2 with base 0 gives 11. The array is
               // read at indices 0 to 4, so it needs at least five entries.
               for (int slot = 4; slot >= 0; slot--) {
                  if (guard == 543504023) {
                     return;
                  }
                  if (actions[slot] != null) {
                     if (guard == 543504023) {
                        return;
                     }
                     if (!actions[slot].equalsIgnoreCase(FontStyle.attackOption)) {
                        if (guard == 543504023) {
                           return;
                        }
                        int priority = 0;
                        if (0 == slot) {
                           if (guard == 543504023) {
                              throw new IllegalStateException();
                           }
                           priority = base + 9;
                        }
                        if (slot == 1) {
                           if (guard == 543504023) {
                              throw new IllegalStateException();
                           }
                           priority = 10 + base;
                        }
                        if (slot == 2) {
                           priority = 11 + base;
                        }
                        if (3 == slot) {
                           priority = 12 + base;
                        }
                        if (slot == 4) {
                           priority = 13 + base;
                        }
                        MapUtils.connectToServer(actions[slot], NameComparator.formatColorTag(16776960, (byte)2) + text, priority, sourceId, x, y, 794599756);
                     }
                  }
               }
            }
            if (null != actions) {
               if (guard == 543504023) {
                  return;
               }
               // Attack actions are added in a second pass with the same slot priorities. They get
               // 2000 more when client.attackOption is RIGHT_CLICK, or when it is BY_LEVEL and the
               // definition's level exceeds the local player's combatLevel; HIDDEN adds no attack
               // entry. Example: an attack in slot 1 at level 50 against 30 under BY_LEVEL gets
               // 2010.
               for (int slot = 4; slot >= 0; slot--) {
                  if (guard == 543504023) {
                     return;
                  }
                  if (null != actions[slot]) {
                     if (guard == 543504023) {
                        return;
                     }
                     if (actions[slot].equalsIgnoreCase(FontStyle.attackOption)) {
                        if (guard == 543504023) {
                           throw new IllegalStateException();
                        }
                        int offset = 0;
                        if (client.attackOption == AttackOptionMode.HIDDEN) {
                           if (guard == 543504023) {
                              throw new IllegalStateException();
                           }
                        } else {
                           if (client.attackOption != AttackOptionMode.RIGHT_CLICK) {
                              if (guard == 543504023) {
                                 return;
                              }
                              if (AttackOptionMode.BY_LEVEL == client.attackOption) {
                                 if (guard == 543504023) {
                                    throw new IllegalStateException();
                                 }
                                 if (-152867383 * def.ambientLight > ComparatorByOrder.localPlayer.combatLevel * -2003980775) {
                                    if (guard == 543504023) {
                                       throw new IllegalStateException();
                                    }
                                    offset = 2000;
                                 }
                              }
                           } else {
                              offset = 2000;
                           }
                           int priority = 0;
                           if (0 == slot) {
                              if (guard == 543504023) {
                                 throw new IllegalStateException();
                              }
                              priority = 9 + offset;
                           }
                           if (1 == slot) {
                              if (guard == 543504023) {
                                 throw new IllegalStateException();
                              }
                              priority = 10 + offset;
                           }
                           if (2 == slot) {
                              if (guard == 543504023) {
                                 throw new IllegalStateException();
                              }
                              priority = offset + 11;
                           }
                           if (3 == slot) {
                              if (guard == 543504023) {
                                 throw new IllegalStateException();
                              }
                              priority = 12 + offset;
                           }
                           if (slot == 4) {
                              if (guard == 543504023) {
                                 throw new IllegalStateException();
                              }
                              priority = 13 + offset;
                           }
                           MapUtils.connectToServer(actions[slot], NameComparator.formatColorTag(16776960, (byte)2) + text, priority, sourceId, x, y, 329875173);
                        }
                     }
                  }
               }
            }
            // Examine is added last with code 1003. The exception is a hollow definition with
            // follower options, which already got it first.
            if (def.isHollow) {
               if (guard == 543504023) {
                  throw new IllegalStateException();
               }
               if (client.followerOptions) {
                  return;
               }
               if (guard == 543504023) {
                  throw new IllegalStateException();
               }
            }
            MapUtils.connectToServer(FontStyle.examineOption, NameComparator.formatColorTag(16776960, (byte)2) + text, 1003, sourceId, x, y, -1598701272);
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ab.if(" + ')');
      }
   }

   /**
    * Queues a chat message of type 30 with an empty name and the text FontStyle.promptText.
    */
   static final void showPrompt(int index) {
      try {
         FontStyle style = (FontStyle)null;
         WidgetRegistry.queueChatMessage(30, "", FontStyle.promptText);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "ab.f(" + ')');
      }
   }
}
