/*
 * Keeps a registry of message-like entries, plus static UI drawing helpers that work on shared
 * client state. addEntry and addEntryWithFlag put each entry in three places: a per-type
 * RecentList in entriesByKey, nodeCache under a key derived from its hash, and the end of
 * rootNode. Because of that order, the parent lookups can return the entry added just before a
 * given one, and clearAll empties all three together. fireWidgetListeners walks model trees and
 * queues script events for their listeners. drawTooltip and drawContextMenu paint boxes and flag
 * overlapping root widgets for redraw. Failures in the guarded methods are rethrown through
 * SoundMixer.wrapError with a method tag.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WidgetRegistry {
   /**
    * Maps a type number to its RecentList, which is created on the first add of that type and
    * dropped only by clearAll.
    */
   static final Map entriesByKey = new HashMap();
   /**
    * Hash lookup of every added link, keyed as in addEntry; the methods that iterate visit all of
    * these links.
    */
   static final NodeHashTable nodeCache = new NodeHashTable(1024);
   static final int MAX_DEPTH_UNUSED_PLACEHOLDER = 32;
   public static final int FLAG_MASK = 35;
   /**
    * Circular list with a sentinel that holds links in the order they were added.
    */
   static final CircularList2 rootNode = new CircularList2();
   static final int MAX_NODE_TYPE = 91;
   /**
    * In the shown code this is only reset, by clearAll.
    */
   static int updateCounter = 0;
   static final int DEFAULT_DEPTH = 8;

   // guard is a call-site check value; the checks against it only trip on invalid calls
   static final void fireWidgetListeners(ModelDefinition[] models, int listenerKind, int guard) {
      try {
         for(int index = 0; index < models.length; ++index) {
            if(guard <= -1143153222) {
               throw new IllegalStateException();
            }

            ModelDefinition model = models[index];
            // Null slots are skipped when the guard is valid.
            if(null == model) {
               if(guard > -1143153222) {
                  continue;
               }

               return;
            }

            if(-2005948083 * model.kindCode == 0) {
               if(model.childModels != null) {
                  if(guard <= -1143153222) {
                     throw new IllegalStateException();
                  }

                  fireWidgetListeners(model.childModels, listenerKind, 655983779);
               }

               // An open interface stored under the model's key names another group. That group's
               // models are walked only after ensureLoaded reports the group loaded; otherwise
               // nothing is done for it.
               MinimapRenderer attached = (MinimapRenderer)client.openInterfaces.findNode(231011067 * model.keySalt);
               if(attached != null) {
                  if(guard <= -1143153222) {
                     return;
                  }

                  int groupId = -432145823 * attached.ticks;
                  if(!ModelDefinition.ensureLoaded(groupId)) {
                     if(guard <= -1143153222) {
                        throw new IllegalStateException();
                     }
                  } else {
                     fireWidgetListeners(CacheIndex.models[groupId], listenerKind, 1053089610);
                  }
               }
            }

            if(0 == listenerKind) {
               if(guard <= -1143153222) {
                  throw new IllegalStateException();
               }

               if(model.primaryListener != null) {
                  if(guard <= -1143153222) {
                     return;
                  }

                  // The event carries the model as its component and the listener array as args;
                  // it is queued here, not run.
                  ScriptEvent event = new ScriptEvent();
                  event.component = model;
                  event.args = model.primaryListener;
                  ParticleEffect.queueTask(event, 996469850);
               }
            }

            if(listenerKind == 1) {
               if(guard <= -1143153222) {
                  throw new IllegalStateException();
               }

               if(model.secondaryListener != null) {
                  if(guard <= -1143153222) {
                     throw new IllegalStateException();
                  }

                  // A negative index term skips the membership check below, so the listener fires
                  // unconditionally.
                  if(model.typeCode * 254280843 >= 0) {
                     if(guard <= -1143153222) {
                        return;
                     }

                     // only fire while the model is still in its parent's child list
                     ModelDefinition parent = PaletteUtil.findEntry(model.keySalt * 231011067, (byte)-23);
                     if(parent == null || parent.childModels == null || 254280843 * model.typeCode >= parent.childModels.length) {
                        continue;
                     }

                     if(guard <= -1143153222) {
                        return;
                     }

                     if(parent.childModels[model.typeCode * 254280843] != model) {
                        if(guard <= -1143153222) {
                           return;
                        }
                        continue;
                     }
                  }

                  ScriptEvent event = new ScriptEvent();
                  event.component = model;
                  event.args = model.secondaryListener;
                  ParticleEffect.queueTask(event, -1402187097);
               }
            }
         }

      } catch (RuntimeException exception) {
         // Rethrows any runtime failure wrapped with the method tag.
         throw SoundMixer.wrapError(exception, "cl.ib(" + ')');
      }
   }

   /**
    * Calls resetStatusOnly on every link in nodeCache; refreshAllNodes and tickAllNodes do the
    * same.
    */
   static void updateAllNodes() {
      Iterator iterator = nodeCache.iterator();

      while(iterator.hasNext()) {
         BrowserLink link = (BrowserLink)iterator.next();
         link.resetStatusOnly(-1755490583);
      }

   }

   /**
    * Returns -1 if the key is unknown or the link's prevLink is rootNode's sentinel. Otherwise it
    * returns the previous link's hash times the same factor addEntry uses for nodeCache keys,
    * which is the key the previous link was stored under. Example: add A, then B; B's key gives
    * A's key, and A's key gives -1.
    */
   static int getParentIndex(int key) {
      BrowserLink link = (BrowserLink)nodeCache.findNode(key);
      if(null == link) {
         return -1;
      } else if(link.prevLink == rootNode.sentinel) {
         return -1;
      } else {
         BrowserLink previous = (BrowserLink)link.prevLink;
         return previous.hash * -216410853;
      }
   }

   /**
    * Forwards to ClientUtil.registerEntry with a null fourth string.
    */
   static void queueChatMessage(int type, String sender, String text) {
      ClientUtil.registerEntry(type, sender, text, (String)null, -106256286);
   }

   /**
    * Always throws Error, which the RuntimeException catch does not intercept, so no instance is
    * ever created and every member is used statically.
    */
   WidgetRegistry() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "cl.<init>(" + ')');
      }
   }

   /**
    * Steps in order: get or create the type's list, build the link through it, index the link in
    * nodeCache, then append it to rootNode so the parent lookups see it after earlier entries.
    * Adding the same type again reuses that type's list. chatCycle is then set from currentCycle.
    */
   static void addEntry(int type, String sender, String text, String extra) {
      RecentList list = (RecentList)entriesByKey.get(Integer.valueOf(type));
      if(null == list) {
         list = new RecentList();
         entriesByKey.put(Integer.valueOf(type), list);
      }

      BrowserLink link = list.insertWithFlag(type, sender, text, extra, (byte) 46);
      nodeCache.insertAtBucket(link, -216410853 * link.hash);
      rootNode.addLast(link);
      client.chatCycle = -1882313685 * client.currentCycle;
   }

   static void refreshAllNodes() {
      Iterator iterator = nodeCache.iterator();

      while(iterator.hasNext()) {
         BrowserLink link = (BrowserLink)iterator.next();
         link.resetStatusOnly(-1932320057);
      }

   }

   /**
    * Null when the key has no link; lookupNode does the same lookup.
    */
   static BrowserLink getNode(int key) {
      return (BrowserLink)nodeCache.findNode(key);
   }

   static BrowserLink lookupNode(int key) {
      return (BrowserLink)nodeCache.findNode(key);
   }

   /**
    * Clears the map, the hash table and the ordered list together, so that none of them keeps
    * links the others have dropped.
    */
   static void clearAll() {
      entriesByKey.clear();
      nodeCache.resetBuckets();
      rootNode.clear();
      updateCounter = 0;
   }

   static void tickAllNodes() {
      Iterator iterator = nodeCache.iterator();

      while(iterator.hasNext()) {
         BrowserLink link = (BrowserLink)iterator.next();
         link.resetStatusOnly(-1889683702);
      }

   }

   /**
    * Returns at once when tooltips are off. Text is measured with 250 passed as the limit and 13
    * pixels per line, and the box is the text area grown by a padding of 4 on each side. Example:
    * width 120 and three lines give height 39; the box is filled and outlined at (6, 6) with size
    * 128 by 47, and the text starts at (10, 10).
    */
   static final void drawTooltip(String text, boolean fullRedraw, int guard) {
      try {
         if(!client.tooltipsEnabled) {
            if(guard <= 639643798) {
               throw new IllegalStateException();
            }

            return;
         }

         int padding = 4;
         int x = padding + 6;
         int y = 6 + padding;
         int width = SlotScheduler.globalCache.getMaxLineWidth(text, 250);
         int height = SlotScheduler.globalCache.countLines(text, 250) * 13;
         Rasterizer.fillRect(x - padding, y - padding, padding + (width + padding), padding + (padding + height), 0);
         Rasterizer.drawRect(x - padding, y - padding, padding + width + padding, height + padding + padding, 16777215);
         SlotScheduler.globalCache.drawLines(text, x, y, width, height, 16777215, -1, 1, 1, 0);
         MouseInputHandler.markOverlaps(x - padding, y - padding, padding + width + padding, padding + (padding + height), 1368654361);
         // fullRedraw draws on the frame buffer; otherwise only the root widgets that overlap the
         // text area are flagged.
         if(fullRedraw) {
            IndexLookup2.frameBuffer.drawLine(0, 0, -1986786716);
         } else {
            int left = x;
            int top = y;
            int areaWidth = width;
            int areaHeight = height;

            // flag every root widget that overlaps the tooltip area for redraw
            for(int i = 0; i < client.rootWidgetCount * -219746745; ++i) {
               // Overlap uses strict comparisons on both axes, so a widget that only touches an
               // edge of the area is not flagged.
               if(client.rootWidgetWidths[i] + client.rootWidgetXs[i] > left) {
                  if(guard <= 639643798) {
                     throw new IllegalStateException();
                  }

                  if(client.rootWidgetXs[i] < left + areaWidth) {
                     if(guard <= 639643798) {
                        throw new IllegalStateException();
                     }

                     if(client.rootWidgetHeights[i] + client.rootWidgetYs[i] > top) {
                        if(guard <= 639643798) {
                           throw new IllegalStateException();
                        }

                        if(client.rootWidgetYs[i] < areaHeight + top) {
                           if(guard <= 639643798) {
                              throw new IllegalStateException();
                           }

                           client.rootWidgetRedraw[i] = true;
                        }
                     }
                  }
               }
            }

         }
      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "cl.gv(" + ')');
      }
   }

   /**
    * Calls resetPhase on every link in nodeCache; reloadAllNodes does the same.
    */
   static void layoutAllNodes() {
      Iterator iterator = nodeCache.iterator();

      while(iterator.hasNext()) {
         BrowserLink link = (BrowserLink)iterator.next();
         link.resetPhase(-1451501782);
      }

   }

   static void reloadAllNodes() {
      Iterator iterator = nodeCache.iterator();

      while(iterator.hasNext()) {
         BrowserLink link = (BrowserLink)iterator.next();
         link.resetPhase(-336174697);
      }

   }

   /**
    * Same result as getParentIndex: -1, or the key of the link before this one; getNodeParentId
    * and getNodeParentIdAlt compute it the same way.
    */
   static int getNodeGroup(int key) {
      BrowserLink link = (BrowserLink)nodeCache.findNode(key);
      if(null == link) {
         return -1;
      } else if(link.prevLink == rootNode.sentinel) {
         return -1;
      } else {
         BrowserLink previous = (BrowserLink)link.prevLink;
         return previous.hash * -216410853;
      }
   }

   static void queueGameMessage(int type, String sender, String text) {
      ClientUtil.registerEntry(type, sender, text, (String)null, -798578009);
   }

   static int getNodeParentId(int key) {
      BrowserLink link = (BrowserLink)nodeCache.findNode(key);
      if(null == link) {
         return -1;
      } else if(link.prevLink == rootNode.sentinel) {
         return -1;
      } else {
         BrowserLink previous = (BrowserLink)link.prevLink;
         return -216410853 * previous.hash;
      }
   }

   static int getNodeParentIdAlt(int key) {
      BrowserLink link = (BrowserLink)nodeCache.findNode(key);
      if(null == link) {
         return -1;
      } else if(link.prevLink == rootNode.sentinel) {
         return -1;
      } else {
         BrowserLink previous = (BrowserLink)link.prevLink;
         return -216410853 * previous.hash;
      }
   }

   /**
    * Draws the open menu from its stored position and size: a filled frame, a 16-pixel title strip
    * at the top, an outline around the option area from 18 pixels down, and the title.
    */
   static final void drawContextMenu(int guard) {
      try {
         int menuX = MouseInputHandler.spareFlag * -1699928239;
         int menuY = EntryComparator.sortCounter * 469420815;
         int menuWidth = UrlFetcher.menuWidth * 1445652317;
         int menuHeight = InputBuffer.menuHeight * -1606452513;
         int color = 6116423;
         Rasterizer.fillRect(menuX, menuY, menuWidth, menuHeight, color);
         Rasterizer.fillRect(menuX + 1, menuY + 1, menuWidth - 2, 16, 0);
         Rasterizer.drawRect(menuX + 1, menuY + 18, menuWidth - 2, menuHeight - 19, 0);
         Graphics2.boldFont.drawLeft(FontStyle.menuTitle, menuX + 3, menuY + 14, color, -1);
         int mouseX = MouseInputHandler.currentX * -333703105;
         int mouseY = MouseInputHandler.currentY * 827915123;

         for(int option = 0; option < -1800746037 * client.menuOptionCount; ++option) {
            if(guard <= 875717645) {
               throw new IllegalStateException();
            }

            // Options are laid out bottom-up, 15 pixels apart: with 3 options, option 2 has its
            // baseline at menuY + 31 and option 0 at menuY + 61.
            int optionY = menuY + 31 + 15 * (-1800746037 * client.menuOptionCount - 1 - option);
            int optionColor = 16777215;
            if(mouseX > menuX && mouseX < menuWidth + menuX) {
               if(guard <= 875717645) {
                  return;
               }

               // Highlights an option while the mouse is strictly inside the menu horizontally and
               // between 13 pixels above and 3 pixels below its baseline.
               if(mouseY > optionY - 13 && mouseY < optionY + 3) {
                  if(guard <= 875717645) {
                     throw new IllegalStateException();
                  }

                  optionColor = 16776960;
               }
            }

            Graphics2.boldFont.drawLeft(ClientPaths.formatName(option, 1591082216), menuX + 3, optionY, optionColor, 0);
         }

         // Re-reads the menu bounds and, as drawTooltip does, flags each root widget overlapping
         // them for redraw.
         int areaX = MouseInputHandler.spareFlag * -1699928239;
         int areaY = EntryComparator.sortCounter * 469420815;
         int areaWidth = UrlFetcher.menuWidth * 1445652317;
         int areaHeight = InputBuffer.menuHeight * -1606452513;

         for(int i = 0; i < -219746745 * client.rootWidgetCount; ++i) {
            if(guard <= 875717645) {
               throw new IllegalStateException();
            }

            if(client.rootWidgetWidths[i] + client.rootWidgetXs[i] > areaX && client.rootWidgetXs[i] < areaX + areaWidth) {
               if(guard <= 875717645) {
                  throw new IllegalStateException();
               }

               if(client.rootWidgetHeights[i] + client.rootWidgetYs[i] > areaY && client.rootWidgetYs[i] < areaY + areaHeight) {
                  if(guard <= 875717645) {
                     throw new IllegalStateException();
                  }

                  client.rootWidgetRedraw[i] = true;
               }
            }
         }

      } catch (RuntimeException exception) {
         throw SoundMixer.wrapError(exception, "cl.he(" + ')');
      }
   }

   /**
    * Same as addEntry except for the byte passed to insertWithFlag.
    */
   static void addEntryWithFlag(int type, String sender, String text, String extra) {
      RecentList list = (RecentList)entriesByKey.get(Integer.valueOf(type));
      if(null == list) {
         list = new RecentList();
         entriesByKey.put(Integer.valueOf(type), list);
      }

      BrowserLink link = list.insertWithFlag(type, sender, text, extra, (byte)119);
      nodeCache.insertAtBucket(link, -216410853 * link.hash);
      rootNode.addLast(link);
      client.chatCycle = -1882313685 * client.currentCycle;
   }

   /**
    * Like queueChatMessage and queueGameMessage, it forwards with a null fourth string; only the
    * trailing int differs.
    */
   static void queueServerMessage(int type, String sender, String text) {
      ClientUtil.registerEntry(type, sender, text, (String)null, -77705797);
   }
}
