/**
 * PageSize holds three fixed instances, each with a label, a pixel size, a size code and a
 * threshold. Its static methods cover several separate jobs: the pass over a component tree that
 * builds menu entries and queues script events, the roof-plane line-of-sight check, a cache put,
 * and sending a name request. Every method catches RuntimeException and rethrows it through
 * SoundMixer.wrapError with a short tag. Callers therefore see the wrapped form, and so do the
 * IllegalStateExceptions thrown by the flag and guard checks.
 */
public class PageSize {

    /**
     * SMALL is built with pixel size 0, size code 0 and threshold 4. The constructor stores each
     * of these numbers multiplied by its own fixed constant, so code that tests them multiplies
     * the field again rather than reading the raw number. fromCode and fromId both search the
     * instances in the order LARGE, SMALL, MEDIUM, not in the order they are declared here.
     */
    public static final PageSize SMALL = new PageSize("SMALL", 0, 0, 4);
    /**
     * MEDIUM is built with pixel size 2, size code 1 and threshold 2. Its pixel size is larger
     * than LARGE's, so sorting by pixel size would put MEDIUM last, while the size codes run 0, 1,
     * 2 from SMALL through MEDIUM to LARGE.
     */
    public static final PageSize MEDIUM = new PageSize("MEDIUM", 2, 1, 2);
    /**
     * LARGE is built with pixel size 1, size code 2 and threshold 0. A threshold of 0 is stored as
     * 0 whatever the constructor multiplies it by. As a result meetsLimit, exceedsLimit,
     * reachesLimit and isAboveThreshold on LARGE hold for every value of zero or more, and fail
     * only for negative values and NaN.
     */
    public static final PageSize LARGE = new PageSize("LARGE", 1, 2, 0);
    /**
     * Text given to the constructor, the same word as the name of the constant that holds the
     * instance. No method in this class reads it back.
     */
    final String label;
    static final int MAX_BUFFER_BITS = 32768;
    /**
     * Size code as the constructor stores it, multiplied by 257268941. fromCode compares it with
     * its argument after multiplying by 94613509, and fromId after multiplying by 685395988, so
     * the two lookups test different products of the same field.
     */
    final int sizeCode;
    /**
     * Threshold as the constructor stores it, multiplied by -447676185. The limit methods multiply
     * it by -321383721 in int arithmetic, which wraps on overflow, and then widen the result to
     * float for the comparison.
     */
    final int threshold;
    static final int PANEL_WIDTH = 38;
    static final int PANEL_HEIGHT = 37;
    /**
     * Pixel size as the constructor stores it, multiplied by -1918733475. No method in this class
     * reads it.
     */
    final int pixelSize;
    static final int HEADER_HEIGHT = 14;
    public static final int RESERVED_CODE = 1012;

    /**
     * Returns the instance whose stored size code, multiplied by 94613509 with int wrap-around,
     * equals code. It tries LARGE, SMALL and MEDIUM in that order and returns null when none
     * matches. A flag of -1 throws on the first pass of the loop, before any instance is compared,
     * and the exception leaves through the catch below in its wrapped form.
     */
    static PageSize fromCode(int code, byte flag) {
        try {
            // A new array is built on every call, so the search order is set here and not by the
            // order of the static fields. If two instances gave the same product, the one earlier
            // in this array would be returned.
            PageSize[] sizes = {LARGE, SMALL, MEDIUM};

            for (int i = 0; i < sizes.length; i++) {
                if (flag == -1) {
                    throw new IllegalStateException();
                }
                PageSize size = sizes[i];
                // Both sides are plain ints, so the product is compared after wrap-around. A code
                // from some other product of the same field will not match.
                if (size.sizeCode * 94613509 == code) {
                    if (flag == -1) {
                        throw new IllegalStateException();
                    }
                    return size;
                }
            }

            // No instance matched. Callers must handle null before they read anything from the
            // result.
            return null;
        } catch (RuntimeException ex) {
            // Any RuntimeException raised above, including the IllegalStateException for flag -1,
            // is handed to SoundMixer.wrapError with this method's tag, and whatever that returns
            // is thrown in its place.
            throw SoundMixer.wrapError(ex, "n.w(" + ')');
        }
    }

    /**
     * Walks one level of a component tree in a single pass. For each component in models whose
     * parent key matches hash, it works out the screen position and clip rectangle, adds menu
     * entries while the pointer is over it, queues script events for mouse, timer, change and key
     * input, handles scrollbars, and recurses into children with the narrowed clip. minX to maxX
     * and minY to maxY is the parent's clip rectangle, exclusive at the max side. baseX and baseY
     * are the origin that each child's own offset is added to.
     */
    static final void drawEntities(ModelDefinition[] models, int hash, int minX, int minY, int maxX, int maxY, int baseX, int baseY, int guard) {
        try {
            // Components are handled in array order, and several results let a later component win
            // over an earlier one: it overwrites ColorMath.hoveredWidget, client.dropTarget and
            // TooltipState.widget, and a later blocking component drops mouse events that earlier
            // siblings have queued.
            for (int index = 0; index < models.length; index++) {
                // Every guard comparison in this method ends the pass, by an IllegalStateException
                // or a plain return, only when guard equals 1667341178. Each recursive call below
                // passes a different value (-976243362, -1661413802 or 2106724986), so the nested
                // walks are not stopped by these checks.
                if (guard == 1667341178) {
                    throw new IllegalStateException();
                }
                ModelDefinition model = models[index];
                // A null slot does no work and the loop moves on to the next index, so arrays with
                // empty slots are accepted.
                if (model == null) {
                    if (guard == 1667341178) {
                        throw new IllegalStateException();
                    }
                } else {
                    // Only decoded components go through this first filter. Non-decoded ones go
                    // straight to the parent key test.
                    if (model.decoded) {
                        if (guard == 1667341178) {
                            throw new IllegalStateException();
                        }
                        // A decoded component with a nonzero kind code and no objects loaded may
                        // be skipped. One with kind code 0, or with hasObjectsLoaded set, is
                        // always kept at this stage.
                        if (0 != -2005948083 * model.kindCode && !model.hasObjectsLoaded) {
                            if (guard == 1667341178) {
                                throw new IllegalStateException();
                            }
                            // The skip applies only when PlayerUpdater.resolveRegionValue gives 0
                            // for the component and it is not client.clickedComponentParent. The
                            // parent of the component being held therefore keeps being processed,
                            // and its position can be recorded further down.
                            if (PlayerUpdater.resolveRegionValue(model, (byte) -62) == 0 && model != client.clickedComponentParent) {
                                if (guard == 1667341178) {
                                    throw new IllegalStateException();
                                }
                                // Even then, a component whose offsetY reads 1338 is kept, so the
                                // marker branch further down can still handle it. Any other
                                // offsetY makes the loop continue, with no position, menu, event
                                // or child handling for it.
                                if (1338 != model.offsetY * -751199817) {
                                    if (guard == 1667341178) {
                                        throw new IllegalStateException();
                                    }
                                    continue;
                                }
                            }
                        }
                    }
                    // Only components whose hashA product equals hash belong to the parent being
                    // walked. Any other component in the same array is left for the call made with
                    // its own parent's key.
                    if (-1465800991 * model.hashA != hash) {
                        if (guard == 1667341178) {
                            throw new IllegalStateException();
                        }
                    } else {
                        if (model.decoded) {
                            if (guard == 1667341178) {
                                throw new IllegalStateException();
                            }
                            // A scripted component that PlayerSync.isTransparent reports is skipped
                            // together with everything under it, because the recursion further
                            // down is never reached for it.
                            if (PlayerSync.isTransparent(model, (byte) -10)) {
                                if (guard == 1667341178) {
                                    return;
                                }
                                continue;
                            }
                        }

                        // The screen position is the parent origin plus the component's own
                        // offset. For example, baseX 100 and an offset of 20 from lightA give
                        // worldX 120. The recursive calls take lodA and ambientA off the base, and
                        // the scrollbar code changes ambientA, so scrolling moves every child
                        // together.
                        int worldX = model.lightA * -1137308091 + baseX;
                        int worldY = -981606173 * model.lightB + baseY;

                        // The four clip bounds are this component's box intersected with the
                        // parent's rectangle. They limit every mouse test for this component and
                        // become the parent rectangle passed to its children.
                        int clipMinX;
                        int clipMinY;
                        int clipMaxX;
                        int clipMaxY;

                        // Clip the component's bounds to the parent's clip rectangle
                        if (2 == -2005948083 * model.kindCode) {
                            // Kind code 2, the inventory grid handled further down, does not
                            // narrow the clip: it gets the parent's rectangle unchanged. Grid
                            // cells lying outside the component's own width and height therefore
                            // still respond while they are inside the parent's rectangle.
                            clipMinX = minX;
                            clipMinY = minY;
                            clipMaxX = maxX;
                            clipMaxY = maxY;
                        } else if (9 == model.kindCode * -2005948083) {
                            if (guard == 1667341178) {
                                return;
                            }
                            int lineX1 = worldX;
                            int lineY1 = worldY;
                            int lineX2 = -454161677 * model.countA + worldX;
                            int lineY2 = -2010186681 * model.shadeA + worldY;
                            // Swapping puts the smaller x first. For example, origin x 50 with an
                            // extent of -10 gives end points 50 and 40, which become 40 and 50.
                            if (lineX2 < lineX1) {
                                if (guard == 1667341178) {
                                    return;
                                }
                                int swap = lineX1;
                                lineX1 = lineX2;
                                lineX2 = swap;
                            }
                            if (lineY2 < lineY1) {
                                if (guard == 1667341178) {
                                    return;
                                }
                                int swap = lineY1;
                                lineY1 = lineY2;
                                lineY2 = swap;
                            }
                            // Every mouse test treats the max side as exclusive, so adding one
                            // keeps the last pixel of the line inside. In the example above the
                            // range becomes 40 to 51.
                            lineX2++;
                            lineY2++;
                            // Each bound is clamped to the parent: the larger of the two minimums
                            // and the smaller of the two maximums are kept.
                            if (lineX1 > minX) {
                                if (guard == 1667341178) {
                                    throw new IllegalStateException();
                                }
                                clipMinX = lineX1;
                            } else {
                                clipMinX = minX;
                            }
                            if (lineY1 > minY) {
                                if (guard == 1667341178) {
                                    throw new IllegalStateException();
                                }
                                clipMinY = lineY1;
                            } else {
                                clipMinY = minY;
                            }
                            if (lineX2 < maxX) {
                                if (guard == 1667341178) {
                                    return;
                                }
                                clipMaxX = lineX2;
                            } else {
                                clipMaxX = maxX;
                            }
                            if (lineY2 < maxY) {
                                if (guard == 1667341178) {
                                    return;
                                }
                                clipMaxY = lineY2;
                            } else {
                                clipMaxY = maxY;
                            }
                        } else {
                            // Every other kind code is a box starting at the origin, countA wide
                            // and shadeA high. For example, a parent clip of 0 to 512 and a
                            // component at x 500 with width 40 give right 540 and clipMaxX 512, so
                            // the part past the parent's edge takes no mouse input.
                            int right = worldX + model.countA * -454161677;
                            int bottom = worldY + -2010186681 * model.shadeA;
                            // Same clamp as the other bounds, written as a conditional expression
                            // with no guard check.
                            clipMinX = worldX > minX ? worldX : minX;
                            if (worldY > minY) {
                                if (guard == 1667341178) {
                                    throw new IllegalStateException();
                                }
                                clipMinY = worldY;
                            } else {
                                clipMinY = minY;
                            }
                            if (right < maxX) {
                                if (guard == 1667341178) {
                                    throw new IllegalStateException();
                                }
                                clipMaxX = right;
                            } else {
                                clipMaxX = maxX;
                            }
                            if (bottom < maxY) {
                                if (guard == 1667341178) {
                                    return;
                                }
                                clipMaxY = bottom;
                            } else {
                                clipMaxY = maxY;
                            }
                        }

                        // When this component is client.clickedComponent, the pass records that it
                        // was reached and stores its position, multiplied by constants, in
                        // clickedComponentX and clickedComponentY. This happens before the
                        // empty-clip test, so the position is recorded even for a fully clipped
                        // component.
                        if (model == client.clickedComponent) {
                            client.clickedComponentDrawn = true;
                            client.clickedComponentX = 10949251 * worldX;
                            client.clickedComponentY = -581714845 * worldY;
                        }

                        // A decoded component whose clip is empty, because it lies wholly outside
                        // its parent, stops here: it gets no menu entries, events or children. For
                        // example, clipMinX 512 with clipMaxX 512 leaves no width. Non-decoded
                        // components carry on even with an empty clip.
                        if (model.decoded) {
                            if (guard == 1667341178) {
                                return;
                            }
                            if (clipMinX >= clipMaxX) {
                                continue;
                            }
                            if (guard == 1667341178) {
                                throw new IllegalStateException();
                            }
                            if (clipMinY >= clipMaxY) {
                                if (guard == 1667341178) {
                                    throw new IllegalStateException();
                                }
                                continue;
                            }
                        }

                        // The position used for hovered and for menu entries is the current
                        // pointer. On a pass where a click button is recorded, the recorded click
                        // position is used instead, so the entries built here match where the
                        // click landed.
                        int mouseX = MouseInputHandler.currentX * -333703105;
                        int mouseY = 827915123 * MouseInputHandler.currentY;
                        if (1681711897 * MouseInputHandler.clickButton != 0) {
                            if (guard == 1667341178) {
                                return;
                            }
                            mouseX = MouseInputHandler.clickX * -1469671121;
                            mouseY = MouseInputHandler.clickY * -2008842241;
                        }

                        // hovered is a half-open test: the point is inside when x runs from
                        // clipMinX up to but not including clipMaxX, and the same for y. With
                        // clipMinX 10 and clipMaxX 20, x 19 is inside and x 20 is not.
                        boolean hovered;
                        if (mouseX >= clipMinX) {
                            if (guard == 1667341178) {
                                return;
                            }
                            if (mouseY >= clipMinY) {
                                if (guard == 1667341178) {
                                    throw new IllegalStateException();
                                }
                                if (mouseX < clipMaxX) {
                                    if (guard == 1667341178) {
                                        throw new IllegalStateException();
                                    }
                                    if (mouseY < clipMaxY) {
                                        if (guard == 1667341178) {
                                            return;
                                        }
                                        hovered = true;
                                    } else {
                                        hovered = false;
                                    }
                                } else {
                                    hovered = false;
                                }
                            } else {
                                hovered = false;
                            }
                        } else {
                            hovered = false;
                        }

                        // offsetY 1337 marks the scene viewport. Entries for the world under the
                        // pointer are added only while the viewport is not hidden, no menu is open
                        // and the pointer is over the component. This branch replaces everything
                        // else in the pass, so such a component gets no children, script events or
                        // scrollbar handling.
                        if (1337 == -751199817 * model.offsetY) {
                            if (guard == 1667341178) {
                                throw new IllegalStateException();
                            }
                            if (!client.viewportHidden) {
                                if (guard == 1667341178) {
                                    throw new IllegalStateException();
                                }
                                if (!client.menuOpen) {
                                    if (guard == 1667341178) {
                                        return;
                                    }
                                    if (hovered) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        // With no item selected and no spell selected, a walk
                                        // entry (opcode 23) is added before any entity entries. It
                                        // carries the pointer position relative to the clip origin
                                        // rather than to the screen.
                                        if (0 == client.itemSelectionState * -676779145) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            if (!client.spellSelected) {
                                                MapUtils.connectToServer(MenuText.walkHereText, "", 23, 0, mouseX - clipMinX, mouseY - clipMinY, -1119730379);
                                            }
                                        }
                                        // Add menu entries for every scene entity under the mouse
                                        long localPlayerTag = -1L;
                                        // lastTag keeps only the previous tag, so a duplicate is
                                        // skipped only when it sits directly after its twin in
                                        // PackedTileTable. The same tag seen again after a
                                        // different one is handled again.
                                        long lastTag = -1L;
                                        int tagIndex = 0;
                                        while (true) {
                                            // Once every tag has been read, the focused player's
                                            // entries are added if its tag turned up. They
                                            // therefore come after every other entity's entries in
                                            // this pass. The low and middle parts of the saved tag
                                            // give the coordinates passed along.
                                            if (tagIndex >= 127802141 * PackedTileTable.count) {
                                                if (guard == 1667341178) {
                                                    throw new IllegalStateException();
                                                }
                                                if (localPlayerTag != -1L) {
                                                    int tagX = PackedTileTable.unpackLow(localPlayerTag);
                                                    int tagY = PackedTileTable.unpackMid(localPlayerTag);
                                                    // The same call that adds entries for other players
                                                    // below, here given the focused player and its
                                                    // index.
                                                    TextureSet.sendChatMessage(client.players[1859815185 * client.focusedPlayerIndex], client.focusedPlayerIndex * 1859815185,
                                                            tagX, tagY, -1709674854);
                                                }
                                                break;
                                            }
                                            // tag is the packed value at this index. The tile
                                            // coordinates, kind and entity id below are all read
                                            // from the same index. When a case leaves early
                                            // through break handleTag, control lands just before
                                            // the counter increment, so the walk continues with
                                            // the next index.
                                            long tag = PackedTileTable.getPacked(tagIndex);
                                            handleTag: {
                                                if (tag == lastTag) {
                                                    if (guard == 1667341178) {
                                                        throw new IllegalStateException();
                                                    }
                                                } else {
                                                    lastTag = tag;
                                                    int tileX = PackedTileTable.unpackHeightAlt(tagIndex);
                                                    // tileX and tileY are read by index rather than
                                                    // unpacked from tag. These same values key the
                                                    // object lookup, the ground-item pile and every
                                                    // entry for this tag.
                                                    int tileY = PackedTileTable.getTypeOf(tagIndex);
                                                    // Bits 14 and 15 of the entity tag give its kind,
                                                    // and the four branches below test them. 0 reads
                                                    // client.players, 1 reads client.actors, 2 looks
                                                    // up objects, and 3 reads ground item piles. For
                                                    // example, bits 14-15 holding binary 10 give kind 2.
                                                    int tagType = (int) (PackedTileTable.packed[tagIndex] >>> 14 & 3L);
                                                    int entityId = PackedTileTable.unpackValue(PackedTileTable.getPacked(tagIndex));
                                                    // An object tag adds entries only while the scene
                                                    // still finds that object at that tile on the
                                                    // current level (tagConfig returns 0 or more). A
                                                    // stale tag adds nothing.
                                                    if (tagType == 2 && MapRegion.renderer.tagConfig(-1440413395 * ScriptCommands.loginFlags, tileX, tileY, tag) >= 0) {
                                                        if (guard == 1667341178) {
                                                            return;
                                                        }
                                                        LocDefinition object = RandomAccessFileStore.loadEntry(entityId, (byte) 0);
                                                        if (null != object.altModel) {
                                                            if (guard == 1667341178) {
                                                                throw new IllegalStateException();
                                                            }
                                                            // The variant replaces the base definition for every
                                                            // entry below, including the name shown. A null
                                                            // variant ends this tag with no entries.
                                                            object = object.resolveVariant(504367695);
                                                        }
                                                        if (object == null) {
                                                            if (guard == 1667341178) {
                                                                return;
                                                            }
                                                            break handleTag;
                                                        }
                                                        // With an item selected (selection state 1), the
                                                        // object gets only a use entry (opcode 1). Its text
                                                        // joins the item name, an arrow and the object name,
                                                        // tagged with colour 65535. No action or examine
                                                        // entries follow.
                                                        if (-676779145 * client.itemSelectionState == 1) {
                                                            if (guard == 1667341178) {
                                                                return;
                                                            }
                                                            MapUtils.connectToServer(FontStyle.useOption,
                                                                    client.selectedItemName + " " + TextFormat.ARROW + " "
                                                                    + NameComparator.formatColorTag(65535, (byte) 2) + object.name, 1, entityId, tileX, tileY,
                                                                    958081);
                                                        } else if (client.spellSelected) {
                                                            // With a spell selected, the object gets a cast
                                                            // entry (opcode 2) only when the 4 bit of
                                                            // SlotScheduler.globalCount is set. Otherwise it
                                                            // gets no entries at all.
                                                            if (guard == 1667341178) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (4 == (1597177489 * SlotScheduler.globalCount & 4)) {
                                                                if (guard == 1667341178) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                MapUtils.connectToServer(client.selectedSpellAction,
                                                                        client.selectedSpellName + " " + TextFormat.ARROW + " "
                                                                        + NameComparator.formatColorTag(65535, (byte) 2) + object.name, 2, entityId, tileX, tileY,
                                                                        -1448600391);
                                                            }
                                                        } else {
                                                            // The object's action slots are walked from 4 down
                                                            // to 0, and each non-null text gives one entry.
                                                            // Slots 0 to 4 map to opcodes 3, 4, 5, 6 and 1001,
                                                            // so slot 1 gives opcode 4. A non-null actions array
                                                            // must have at least five elements.
                                                            String[] actions = object.actions;
                                                            if (actions != null) {
                                                                if (guard == 1667341178) {
                                                                    return;
                                                                }
                                                                for (int opt = 4; opt >= 0; opt--) {
                                                                    if (guard == 1667341178) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (actions[opt] != null) {
                                                                        int optCode = 0;
                                                                        if (0 == opt) {
                                                                            if (guard == 1667341178) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            optCode = 3;
                                                                        }
                                                                        if (1 == opt) {
                                                                            optCode = 4;
                                                                        }
                                                                        if (2 == opt) {
                                                                            if (guard == 1667341178) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            optCode = 5;
                                                                        }
                                                                        if (3 == opt) {
                                                                            if (guard == 1667341178) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            optCode = 6;
                                                                        }
                                                                        if (4 == opt) {
                                                                            optCode = 1001;
                                                                        }
                                                                        // Every action entry carries the tag's entity id and
                                                                        // tile, so a later choice can tell which object on
                                                                        // which tile was picked.
                                                                        MapUtils.connectToServer(actions[opt], NameComparator.formatColorTag(65535, (byte) 2) + object.name,
                                                                                optCode, entityId, tileX, tileY, 238630117);
                                                                    }
                                                                }
                                                            }
                                                            // In the no-selection case the examine entry (opcode
                                                            // 1002) is always added, even when actions is null.
                                                            // It carries object.id, the id of the variant chosen
                                                            // above, while the action entries carry the tag's
                                                            // entity id.
                                                            MapUtils.connectToServer(FontStyle.examineOption, NameComparator.formatColorTag(65535, (byte) 2) + object.name, 1002,
                                                                    -1656921837 * object.id, tileX, tileY, 749514812);
                                                        }
                                                    }
                                                    // An entity kind 1 tag reads client.actors. An empty
                                                    // slot ends this tag through break handleTag, and
                                                    // the walk goes on with the next index.
                                                    if (tagType == 1) {
                                                        if (guard == 1667341178) {
                                                            throw new IllegalStateException();
                                                        }
                                                        // entityId must be a valid index into client.actors;
                                                        // an index past its end throws, and the catch at the
                                                        // bottom of the method wraps the exception.
                                                        Creature creature = client.actors[entityId];
                                                        if (creature == null) {
                                                            if (guard == 1667341178) {
                                                                return;
                                                            }
                                                            break handleTag;
                                                        }
                                                        // The stacking pass runs only for a creature whose
                                                        // definition.rotation reads 1 and whose index and
                                                        // minLevel both have their low seven bits equal to
                                                        // 64. The same & 0x7f tests are made for players
                                                        // further down.
                                                        if (1 == creature.definition.rotation * -254804359) {
                                                            if (guard == 1667341178) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (64 == (creature.index * -353812825 & 0x7f)
                                                                    && 64 == (creature.minLevel * -135314995 & 0x7f)) {
                                                                if (guard == 1667341178) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                // Every other actor listed in client.actorIndices
                                                                // whose rotation reads 1 and which has exactly the
                                                                // same index and minLevel values gets its own
                                                                // entries under this tag's tile. Entities stacked on
                                                                // one spot are therefore all listed from the single
                                                                // tag that was hit.
                                                                for (int i = 0; i < client.actorCount * -931637927; i++) {
                                                                    if (guard == 1667341178) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    Creature other = client.actors[client.actorIndices[i]];
                                                                    if (null != other) {
                                                                        if (guard == 1667341178) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        if (creature != other) {
                                                                            if (guard == 1667341178) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            if (1 == other.definition.rotation * -254804359 && -353812825
                                                                                    * other.index == creature.index * -353812825
                                                                                    && -135314995 * creature.minLevel
                                                                                    == other.minLevel * -135314995) {
                                                                                if (guard == 1667341178) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                // The entry is keyed by the stacked actor's own
                                                                                // index from actorIndices, not by entityId, so each
                                                                                // stacked actor is named in its own entry.
                                                                                MapRegion.sendChatMessage(other.definition, client.actorIndices[i], tileX, tileY,
                                                                                        -801364707);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                // Players with exactly the same index and minLevel
                                                                // also get entries. No player is excluded here,
                                                                // because the tag belongs to an actor, not to a
                                                                // player.
                                                                int playerCount = -1161097351 * PlayerSync.activeCount;
                                                                int[] playerIndices = PlayerSync.activeIndices;
                                                                for (int i = 0; i < playerCount; i++) {
                                                                    Npc player = client.players[playerIndices[i]];
                                                                    if (null != player) {
                                                                        if (guard == 1667341178) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        if (-353812825 * player.index == creature.index * -353812825
                                                                                && -135314995 * player.minLevel
                                                                                == creature.minLevel * -135314995) {
                                                                            if (guard == 1667341178) {
                                                                                return;
                                                                            }
                                                                            // Players found this way are added with their index
                                                                            // from PlayerSync.activeIndices, which can include
                                                                            // the focused player. They do not go through the
                                                                            // deferral used for the focused player's own tag.
                                                                            TextureSet.sendChatMessage(player, playerIndices[i], tileX, tileY, 1484605782);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // The tag's own creature is added last, after
                                                        // anything stacked with it. It is added whether or
                                                        // not the stacking test above passed.
                                                        MapRegion.sendChatMessage(creature.definition, entityId, tileX, tileY, -977141620);
                                                    }
                                                    // Kind 0 tags read client.players. They follow the
                                                    // same stacking rules as actors, with the roles
                                                    // swapped: actors whose rotation reads 1 on the same
                                                    // spot come first, then the other players.
                                                    if (tagType == 0) {
                                                        Npc player = client.players[entityId];
                                                        if (player == null) {
                                                            if (guard == 1667341178) {
                                                                return;
                                                            }
                                                            break handleTag;
                                                        }
                                                        if ((player.index * -353812825 & 0x7f) == 64) {
                                                            if (guard == 1667341178) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (64 == (player.minLevel * -135314995 & 0x7f)) {
                                                                if (guard == 1667341178) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                for (int i = 0; i < client.actorCount * -931637927; i++) {
                                                                    if (guard == 1667341178) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    // Only actors whose definition.rotation reads 1 are
                                                                    // considered, the same condition the actor case puts
                                                                    // on its own creature.
                                                                    Creature creature = client.actors[client.actorIndices[i]];
                                                                    if (null != creature && 1 == -254804359 * creature.definition.rotation) {
                                                                        if (guard == 1667341178) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        if (player.index * -353812825 == -353812825 * creature.index) {
                                                                            if (guard == 1667341178) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            if (creature.minLevel * -135314995 == player.minLevel * -135314995) {
                                                                                if (guard == 1667341178) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                MapRegion.sendChatMessage(creature.definition, client.actorIndices[i], tileX, tileY,
                                                                                        -422325801);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                int playerCount = PlayerSync.activeCount * -1161097351;
                                                                int[] playerIndices = PlayerSync.activeIndices;
                                                                for (int i = 0; i < playerCount; i++) {
                                                                    if (guard == 1667341178) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    Npc other = client.players[playerIndices[i]];
                                                                    if (other != null) {
                                                                        if (guard == 1667341178) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        // The tag's own player is left out here, because it
                                                                        // is handled once at the end of this case.
                                                                        if (other != player) {
                                                                            if (guard == 1667341178) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            if (player.index * -353812825 == -353812825 * other.index
                                                                                    && other.minLevel * -135314995
                                                                                    == -135314995 * player.minLevel) {
                                                                                if (guard == 1667341178) {
                                                                                    return;
                                                                                }
                                                                                TextureSet.sendChatMessage(other, playerIndices[i], tileX, tileY, -1608622776);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // The focused player is not added here. Its tag is
                                                        // kept in localPlayerTag and handled once after the
                                                        // loop, while every other player is added at once
                                                        // with entityId as its index.
                                                        if (1859815185 * client.focusedPlayerIndex != entityId) {
                                                            TextureSet.sendChatMessage(player, entityId, tileX, tileY, 2073501500);
                                                        } else {
                                                            localPlayerTag = lastTag;
                                                        }
                                                    }
                                                    if (3 == tagType) {
                                                        if (guard == 1667341178) {
                                                            throw new IllegalStateException();
                                                        }
                                                        // The pile is read for the current level from
                                                        // ScriptCommands.loginFlags and this tile. An empty
                                                        // tile (null pile) adds nothing for this tag.
                                                        DoublyLinkedList pile = client.groundItems[ScriptCommands.loginFlags * -1440413395][tileX][tileY];
                                                        if (pile != null) {
                                                            // pollCursor and advanceCursor walk the pile's items
                                                            // in list order, and each item gets its own block of
                                                            // entries.
                                                            for (Context item = (Context) pile.pollCursor(); item != null; item = (Context) pile.advanceCursor()) {
                                                                if (guard == 1667341178) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                // Each item's definition is loaded from its
                                                                // planeIndex product. Item names are tagged with
                                                                // colour 16748608, where object names use 65535.
                                                                AnimationSource animDef = ProgressTracker.loadCacheEntry(item.planeIndex * 540016053, (byte) 56);
                                                                // Item selection gives only a use entry (opcode 16)
                                                                // per item. Spell selection gives a cast entry
                                                                // (opcode 17) only when the 1 bit of globalCount is
                                                                // set.
                                                                if (client.itemSelectionState * -676779145 == 1) {
                                                                    MapUtils.connectToServer(FontStyle.useOption,
                                                                            client.selectedItemName + " " + TextFormat.ARROW + " "
                                                                            + NameComparator.formatColorTag(16748608, (byte) 2) + animDef.name, 16,
                                                                            item.planeIndex * 540016053, tileX, tileY, -2061994694);
                                                                } else if (client.spellSelected) {
                                                                    if (1 == (1597177489 * SlotScheduler.globalCount & 1)) {
                                                                        if (guard == 1667341178) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        MapUtils.connectToServer(client.selectedSpellAction,
                                                                                client.selectedSpellName + " " + TextFormat.ARROW + " "
                                                                                + NameComparator.formatColorTag(16748608, (byte) 2) + animDef.name, 17,
                                                                                item.planeIndex * 540016053, tileX, tileY, -23719847);
                                                                    }
                                                                } else {
                                                                    // Ground action slots are walked from 4 down to 0
                                                                    // and map to opcodes 18 to 22. A slot with text adds
                                                                    // its entry and moves straight on to the next slot.
                                                                    String[] groundActions = animDef.groundActions;
                                                                    for (int opt = 4; opt >= 0; opt--) {
                                                                        // When groundActions is null, every slot falls
                                                                        // through to the take check below. Slot 2 then still
                                                                        // gets the take entry, and no other action entry is
                                                                        // added.
                                                                        if (groundActions != null) {
                                                                            if (guard == 1667341178) {
                                                                                return;
                                                                            }
                                                                            if (groundActions[opt] != null) {
                                                                                if (guard == 1667341178) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                int optCode = 0;
                                                                                if (opt == 0) {
                                                                                    optCode = 18;
                                                                                }
                                                                                if (opt == 1) {
                                                                                    if (guard == 1667341178) {
                                                                                        throw new IllegalStateException();
                                                                                    }
                                                                                    optCode = 19;
                                                                                }
                                                                                if (opt == 2) {
                                                                                    optCode = 20;
                                                                                }
                                                                                if (opt == 3) {
                                                                                    optCode = 21;
                                                                                }
                                                                                if (opt == 4) {
                                                                                    if (guard == 1667341178) {
                                                                                        return;
                                                                                    }
                                                                                    optCode = 22;
                                                                                }
                                                                                MapUtils.connectToServer(groundActions[opt], NameComparator.formatColorTag(16748608, (byte) 2) + animDef.name,
                                                                                        optCode, 540016053 * item.planeIndex, tileX, tileY, 92607779);
                                                                                continue;
                                                                            }
                                                                        }
                                                                        // The third slot falls back to the default take option
                                                                        if (2 == opt) {
                                                                            // The take entry uses opcode 20, the same opcode a
                                                                            // text in slot 2 would get.
                                                                            MapUtils.connectToServer(MenuText.takeText, NameComparator.formatColorTag(16748608, (byte) 2) + animDef.name, 20,
                                                                                    item.planeIndex * 540016053, tileX, tileY, 390589634);
                                                                        }
                                                                    }
                                                                    // The examine entry (opcode 1004) follows the action
                                                                    // entries for every item in the no-selection case.
                                                                    MapUtils.connectToServer(FontStyle.examineOption, NameComparator.formatColorTag(16748608, (byte) 2) + animDef.name, 1004,
                                                                            540016053 * item.planeIndex, tileX, tileY, 300490845);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Every exit from handleTag lands here, so each index
                                            // is visited exactly once.
                                            tagIndex++;
                                        }
                                    }
                                }
                            }
                        } else if (1338 == -751199817 * model.offsetY) {
                            if (guard == 1667341178) {
                                throw new IllegalStateException();
                            }
                            // offsetY 1338 passes the component and its screen position to
                            // RegionMarker.drawMarker. This branch adds no menu entries, queues no
                            // events and does not recurse into children.
                            RegionMarker.drawMarker(model, worldX, worldY, -201841471);
                        } else {
                            if (1400 == -751199817 * model.offsetY) {
                                if (guard == 1667341178) {
                                    return;
                                }
                                // For offsetY 1400, MapView gets the current pointer position, the
                                // hovered result and the component box on every pass. This call
                                // comes before the menu-closed test, so its hover state keeps
                                // updating while a menu is open.
                                MapView.instance.updateHover(MouseInputHandler.currentX * -333703105, MouseInputHandler.currentY * 827915123, hovered, worldX, worldY,
                                        model.countA * -454161677, model.shadeA * -2010186681, -767391754);
                            }
                            // Menu entries for ordinary components are added only while no menu is
                            // open and the pointer is over the component.
                            if (!client.menuOpen) {
                                if (guard == 1667341178) {
                                    throw new IllegalStateException();
                                }
                                if (hovered) {
                                    if (guard == 1667341178) {
                                        throw new IllegalStateException();
                                    }
                                    if (1400 == model.offsetY * -751199817) {
                                        if (guard == 1667341178) {
                                            return;
                                        }
                                        // For offsetY 1400 the map view adds its own entries, and
                                        // none of the button or grid entries below are added for
                                        // this component.
                                        MapView.instance.addMenuOptions(worldX, worldY, model.countA * -454161677, model.shadeA * -2010186681, mouseX, mouseY,
                                                -766143801);
                                    } else {
                                        // dx and dy give the pointer position in the component's
                                        // own coordinates. The inventory grid below compares them
                                        // with each cell's position.
                                        int dx = mouseX - worldX;
                                        int dy = mouseY - worldY;
                                        // kind is a separate field from kindCode and selects a
                                        // button behaviour. The values 1 to 6 map to opcodes 24,
                                        // 25, 26, 28, 29 and 30, and every one of these entries
                                        // carries the component's keySalt product as its last
                                        // value.
                                        if (1466855767 * model.kind == 1) {
                                            if (guard == 1667341178) {
                                                return;
                                            }
                                            MapUtils.connectToServer(model.textB, "", 24, 0, 0, 231011067 * model.keySalt, -419230286);
                                        }
                                        if (2 == model.kind * 1466855767) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            if (!client.spellSelected) {
                                                String s1 = InputBuffer.getSelectedActionName(model, -2016324060);
                                                if (s1 != null) {
                                                    // Kind 2 adds its entry only when no spell is
                                                    // selected and InputBuffer.getSelectedActionName
                                                    // returns a name. The target text is textA tagged
                                                    // with colour 65280, and -1 is passed where the
                                                    // other kinds pass 0.
                                                    MapUtils.connectToServer(s1, NameComparator.formatColorTag(65280, (byte) 2) + model.textA, 25, 0, -1,
                                                            231011067 * model.keySalt, 600974616);
                                                }
                                            }
                                        }
                                        if (1466855767 * model.kind == 3) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            // Kind 3 takes its text from MenuText.closeText rather
                                            // than from the component.
                                            MapUtils.connectToServer(MenuText.closeText, "", 26, 0, 0, 231011067 * model.keySalt, -1104627662);
                                        }
                                        if (model.kind * 1466855767 == 4) {
                                            MapUtils.connectToServer(model.textB, "", 28, 0, 0, model.keySalt * 231011067, -1310868884);
                                        }
                                        if (1466855767 * model.kind == 5) {
                                            MapUtils.connectToServer(model.textB, "", 29, 0, 0, model.keySalt * 231011067, 123972216);
                                        }
                                        if (model.kind * 1466855767 == 6) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            if (null == client.pausedComponent) {
                                                if (guard == 1667341178) {
                                                    throw new IllegalStateException();
                                                }
                                                // Kind 6 adds its entry only while
                                                // client.pausedComponent is null.
                                                MapUtils.connectToServer(model.textB, "", 30, 0, -1, 231011067 * model.keySalt, -350698298);
                                            }
                                        }
                                        // Inventory grid: find the slot under the mouse
                                        if (2 == -2005948083 * model.kindCode) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            // spriteIdx counts cells row by row. In a grid 4 wide,
                                            // row 1, column 2 is slot 6. Cells sit 32 pixels plus
                                            // padding apart, so opacityA 10 puts column 2 at cellX
                                            // (32 + 10) * 2 = 84.
                                            int spriteIdx = 0;
                                            // For kind code 2, shadeA counts rows and countA
                                            // counts columns, so here these two fields count cells
                                            // rather than pixels. dx and dy are tested against
                                            // every cell in turn.
                                            for (int row = 0; row < -2010186681 * model.shadeA; row++) {
                                                if (guard == 1667341178) {
                                                    return;
                                                }
                                                for (int col = 0; col < model.countA * -454161677; col++) {
                                                    if (guard == 1667341178) {
                                                        return;
                                                    }
                                                    int cellX = (217634969 * model.opacityA + 32) * col;
                                                    int cellY = row * (32 + model.opacityB * -1086825383);
                                                    // Only the first 20 slots take per-slot offsets, so
                                                    // fixedA and intArrayC must have at least
                                                    // 20 entries. Slots from 20 on use the plain grid
                                                    // position.
                                                    if (spriteIdx < 20) {
                                                        cellX += model.fixedA[spriteIdx];
                                                        cellY += model.intArrayC[spriteIdx];
                                                    }
                                                    itemSlot: {
                                                        // A cell is hit when dx runs from cellX to cellX +
                                                        // 31 and dy likewise, a 32 by 32 square. For
                                                        // example, cellX 84 accepts dx from 84 to 115.
                                                        if (dx >= cellX) {
                                                            if (guard == 1667341178) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (dy >= cellY) {
                                                                if (guard == 1667341178) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                if (dx < cellX + 32) {
                                                                    if (guard == 1667341178) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    if (dy < 32 + cellY) {
                                                                        if (guard == 1667341178) {
                                                                            throw new IllegalStateException();
                                                                        }
                                                                        // The hovered slot and its component are recorded
                                                                        // for every cell that is hit, empty or not, before
                                                                        // the item id is checked.
                                                                        client.hoveredItemSlot = spriteIdx * -1315903629;
                                                                        EntityOrder.hoveredItemComponent = model;
                                                                        // swapA holds the item id plus one, so 0 means an
                                                                        // empty slot and the definition loaded is for
                                                                        // swapA - 1. For example, a stored 996 loads item
                                                                        // 995.
                                                                        if (model.swapA[spriteIdx] > 0) {
                                                                            if (guard == 1667341178) {
                                                                                throw new IllegalStateException();
                                                                            }
                                                                            // swapA and the per-slot offsets are read with the
                                                                            // same spriteIdx, so swapA needs an element for
                                                                            // every cell in the grid.
                                                                            AnimationSource animDef = ProgressTracker.loadCacheEntry(model.swapA[spriteIdx] - 1, (byte) 56);
                                                                            // In item selection mode, a use entry (opcode 31) is
                                                                            // added and the cell ends, but only when
                                                                            // AlternateComparator.isFlagSet accepts the
                                                                            // component's resolved value. If it does not,
                                                                            // control falls through to the spell check and the
                                                                            // normal options, so with a selection active the
                                                                            // item can still get its normal options.
                                                                            if (1 == client.itemSelectionState * -676779145) {
                                                                                if (guard == 1667341178) {
                                                                                    return;
                                                                                }
                                                                                if (AlternateComparator.isFlagSet(PlayerUpdater.resolveRegionValue(model, (byte) -11), 1075370368)) {
                                                                                    if (guard == 1667341178) {
                                                                                        throw new IllegalStateException();
                                                                                    }
                                                                                    // The selected item is not offered a use on itself
                                                                                    if (231011067 * model.keySalt == IntBits.counter * -83256289) {
                                                                                        if (guard == 1667341178) {
                                                                                            throw new IllegalStateException();
                                                                                        }
                                                                                        // A cell in the same component as the selected item,
                                                                                        // and at the selected slot, ends here with no entry,
                                                                                        // so an item is not offered as a target for itself.
                                                                                        if (1699850059 * ClientState.selectedItemSlot == spriteIdx) {
                                                                                            break itemSlot;
                                                                                        }
                                                                                    }
                                                                                    // The use entry carries the item id, the slot index
                                                                                    // and the component key, the same three values every
                                                                                    // item entry in this grid passes.
                                                                                    MapUtils.connectToServer(FontStyle.useOption,
                                                                                            client.selectedItemName + " " + TextFormat.ARROW + " "
                                                                                            + NameComparator.formatColorTag(16748608, (byte) 2) + animDef.name, 31,
                                                                                            animDef.id * 1212562411, spriteIdx,
                                                                                            231011067 * model.keySalt, -1157314575);
                                                                                    break itemSlot;
                                                                                }
                                                                            }
                                                                            // In spell mode, a component the flag test accepts
                                                                            // ends the cell here. The cast entry (opcode 32) is
                                                                            // added only when the 16 bit of globalCount is set,
                                                                            // but the break happens either way, so no normal
                                                                            // options follow.
                                                                            if (client.spellSelected) {
                                                                                if (guard == 1667341178) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                if (AlternateComparator.isFlagSet(PlayerUpdater.resolveRegionValue(model, (byte) -37), 763302428)) {
                                                                                    if (guard == 1667341178) {
                                                                                        throw new IllegalStateException();
                                                                                    }
                                                                                    if (16 == (1597177489 * SlotScheduler.globalCount & 0x10)) {
                                                                                        if (guard == 1667341178) {
                                                                                            throw new IllegalStateException();
                                                                                        }
                                                                                        MapUtils.connectToServer(client.selectedSpellAction,
                                                                                                client.selectedSpellName + " " + TextFormat.ARROW + " "
                                                                                                + NameComparator.formatColorTag(16748608, (byte) 2) + animDef.name, 32,
                                                                                                1212562411 * animDef.id, spriteIdx,
                                                                                                model.keySalt * 231011067, -1688309936);
                                                                                    }
                                                                                    break itemSlot;
                                                                                }
                                                                            }
                                                                            // From here the cell gets its normal options in this
                                                                            // order: action slots 4 and 3, the use entry, slots
                                                                            // 2 to 0, the shift option, component-level actions
                                                                            // and examine.
                                                                            String[] inventoryActions = animDef.inventoryActions;
                                                                            int primaryOpt = -1;
                                                                            // primaryOpt is the definition's shift-click option
                                                                            // while shift-click is enabled and either
                                                                            // shiftOverride is on or element 81 of
                                                                            // Archive.keysDown is true. Otherwise it stays -1,
                                                                            // and no slot is singled out.
                                                                            if (client.shiftClickEnabled) {
                                                                                if (guard == 1667341178) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                boolean flag;
                                                                                if (!client.shiftOverride) {
                                                                                    if (!Archive.keysDown[81]) {
                                                                                        flag = false;
                                                                                    } else {
                                                                                        if (guard == 1667341178) {
                                                                                            throw new IllegalStateException();
                                                                                        }
                                                                                        flag = true;
                                                                                    }
                                                                                } else {
                                                                                    flag = true;
                                                                                }
                                                                                if (flag) {
                                                                                    if (guard == 1667341178) {
                                                                                        throw new IllegalStateException();
                                                                                    }
                                                                                    primaryOpt = animDef.getShiftOption(1322817925);
                                                                                }
                                                                            }
                                                                            // When this check passes, slots 4 and 3 are added
                                                                            // first, skipping primaryOpt. addItemOption is given
                                                                            // false for each of them; the only call given true
                                                                            // is the one for primaryOpt further down.
                                                                            if (AlternateComparator.isFlagSet(PlayerUpdater.resolveRegionValue(model, (byte) -21), -963200521)) {
                                                                                if (guard == 1667341178) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                for (int opt = 4; opt >= 3; opt--) {
                                                                                    if (guard == 1667341178) {
                                                                                        return;
                                                                                    }
                                                                                    if (primaryOpt == opt) {
                                                                                        if (guard == 1667341178) {
                                                                                            throw new IllegalStateException();
                                                                                        }
                                                                                    } else {
                                                                                        ScriptEvent.addItemOption(model, animDef, spriteIdx, opt, false, -2096518256);
                                                                                    }
                                                                                }
                                                                            }
                                                                            // The use entry (opcode 38) is added when
                                                                            // ComponentFlags.canUseItems accepts the resolved
                                                                            // value, and it falls between slots 4 and 3 and
                                                                            // slots 2 to 0.
                                                                            if (ComponentFlags.canUseItems(PlayerUpdater.resolveRegionValue(model, (byte) -24), -2017324363)) {
                                                                                if (guard == 1667341178) {
                                                                                    return;
                                                                                }
                                                                                MapUtils.connectToServer(FontStyle.useOption, NameComparator.formatColorTag(16748608, (byte) 2) + animDef.name,
                                                                                        38, animDef.id * 1212562411, spriteIdx,
                                                                                        model.keySalt * 231011067, 393487832);
                                                                            }
                                                                            // Slots 2 to 0 follow, again skipping primaryOpt,
                                                                            // and then primaryOpt itself is added last with
                                                                            // true. A shift option of 3 or 4 is skipped above
                                                                            // and added here, so the shift option is added only
                                                                            // when this check passes.
                                                                            if (AlternateComparator.isFlagSet(PlayerUpdater.resolveRegionValue(model, (byte) -76), 1086985237)) {
                                                                                if (guard == 1667341178) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                for (int opt = 2; opt >= 0; opt--) {
                                                                                    if (guard == 1667341178) {
                                                                                        return;
                                                                                    }
                                                                                    if (opt == primaryOpt) {
                                                                                        if (guard == 1667341178) {
                                                                                            return;
                                                                                        }
                                                                                    } else {
                                                                                        ScriptEvent.addItemOption(model, animDef, spriteIdx, opt, false, -678380505);
                                                                                    }
                                                                                }
                                                                                if (primaryOpt >= 0) {
                                                                                    if (guard == 1667341178) {
                                                                                        throw new IllegalStateException();
                                                                                    }
                                                                                    ScriptEvent.addItemOption(model, animDef, spriteIdx, primaryOpt, true, 1005524612);
                                                                                }
                                                                            }
                                                                            // tagStrings gives component-level actions for the
                                                                            // item. Slots 4 to 0 map to opcodes 43 down to 39,
                                                                            // and a non-null array needs at least five elements.
                                                                            String[] itemActions = model.tagStrings;
                                                                            if (itemActions != null) {
                                                                                if (guard == 1667341178) {
                                                                                    throw new IllegalStateException();
                                                                                }
                                                                                for (int opt = 4; opt >= 0; opt--) {
                                                                                    if (guard == 1667341178) {
                                                                                        throw new IllegalStateException();
                                                                                    }
                                                                                    if (null != itemActions[opt]) {
                                                                                        if (guard == 1667341178) {
                                                                                            return;
                                                                                        }
                                                                                        int optCode = 0;
                                                                                        if (0 == opt) {
                                                                                            if (guard == 1667341178) {
                                                                                                return;
                                                                                            }
                                                                                            optCode = 39;
                                                                                        }
                                                                                        if (1 == opt) {
                                                                                            if (guard == 1667341178) {
                                                                                                throw new IllegalStateException();
                                                                                            }
                                                                                            optCode = 40;
                                                                                        }
                                                                                        if (2 == opt) {
                                                                                            if (guard == 1667341178) {
                                                                                                throw new IllegalStateException();
                                                                                            }
                                                                                            optCode = 41;
                                                                                        }
                                                                                        if (3 == opt) {
                                                                                            optCode = 42;
                                                                                        }
                                                                                        if (opt == 4) {
                                                                                            if (guard == 1667341178) {
                                                                                                throw new IllegalStateException();
                                                                                            }
                                                                                            optCode = 43;
                                                                                        }
                                                                                        MapUtils.connectToServer(itemActions[opt], NameComparator.formatColorTag(16748608, (byte) 2) + animDef.name,
                                                                                                optCode, 1212562411 * animDef.id, spriteIdx,
                                                                                                231011067 * model.keySalt, 46415526);
                                                                                    }
                                                                                }
                                                                            }
                                                                            // The examine entry (opcode 1005) is added for every
                                                                            // filled cell that reaches the normal options. It
                                                                            // carries the item id, the slot and the component
                                                                            // key.
                                                                            MapUtils.connectToServer(FontStyle.examineOption, NameComparator.formatColorTag(16748608, (byte) 2) + animDef.name,
                                                                                    1005, 1212562411 * animDef.id, spriteIdx,
                                                                                    231011067 * model.keySalt, -191839999);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // spriteIdx counts every cell, hit or not, and break
                                                    // itemSlot lands before this increment, so the slot
                                                    // index keeps in step with row-by-row order.
                                                    spriteIdx++;
                                                }
                                            }
                                        }
                                        // For decoded components, spell-target or option entries
                                        // follow. They come after any grid entries from the same
                                        // component.
                                        if (model.decoded) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            if (client.spellSelected) {
                                                if (guard == 1667341178) {
                                                    return;
                                                }
                                                boolean spellTarget;
                                                // Bit 21 of the resolved flags marks a component as
                                                // a spell target. The spell entry (58) also needs
                                                // bit 0x20 of globalCount, and its text appends
                                                // model.title after the arrow.
                                                if ((PlayerUpdater.resolveRegionValue(model, (byte) 0) >> 21 & 1) != 0) {
                                                    if (guard == 1667341178) {
                                                        throw new IllegalStateException();
                                                    }
                                                    spellTarget = true;
                                                } else {
                                                    spellTarget = false;
                                                }
                                                if (spellTarget) {
                                                    if (guard == 1667341178) {
                                                        return;
                                                    }
                                                    if (32 == (SlotScheduler.globalCount * 1597177489 & 0x20)) {
                                                        if (guard == 1667341178) {
                                                            throw new IllegalStateException();
                                                        }
                                                        MapUtils.connectToServer(client.selectedSpellAction, client.selectedSpellName + " " + TextFormat.ARROW + " " + model.title, 58,
                                                                0, model.typeCode * 254280843, model.keySalt * 231011067, -405533202);
                                                    }
                                                }
                                            } else {
                                                for (int opt = 9; opt >= 5; opt--) {
                                                    // Options 9 to 5 go first with opcode 1007, and each
                                                    // passes opt + 1, so option 9 is sent as 10 and
                                                    // option 5 as 6.
                                                    String s1 = RouteFinder.getOption(model, opt, 878774611);
                                                    if (null != s1) {
                                                        if (guard == 1667341178) {
                                                            throw new IllegalStateException();
                                                        }
                                                        MapUtils.connectToServer(s1, model.title, 1007, opt + 1, model.typeCode * 254280843,
                                                                231011067 * model.keySalt, -1717814369);
                                                    }
                                                }
                                                // The selected action entry (opcode 25) sits between
                                                // the high options and the low ones.
                                                String s1 = InputBuffer.getSelectedActionName(model, -1954142270);
                                                if (null != s1) {
                                                    if (guard == 1667341178) {
                                                        throw new IllegalStateException();
                                                    }
                                                    MapUtils.connectToServer(s1, model.title, 25, 0, 254280843 * model.typeCode, 231011067 * model.keySalt,
                                                            578321308);
                                                }
                                                for (int opt = 4; opt >= 0; opt--) {
                                                    // Options 4 to 0 use opcode 57 and also pass opt +
                                                    // 1, so option 0 is sent as 1. Together with the
                                                    // group above, the ten options give entry numbers 1
                                                    // to 10 across two opcodes.
                                                    String s2 = RouteFinder.getOption(model, opt, 1061418289);
                                                    if (s2 != null) {
                                                        if (guard == 1667341178) {
                                                            throw new IllegalStateException();
                                                        }
                                                        MapUtils.connectToServer(s2, model.title, 57, opt + 1, model.typeCode * 254280843,
                                                                231011067 * model.keySalt, 841060613);
                                                    }
                                                }
                                                // Bit 0 of the resolved value adds a continue entry
                                                // (opcode 30), the same opcode as the kind 6 entry,
                                                // placed after all option entries.
                                                boolean continueFlag = 0 != (PlayerUpdater.resolveRegionValue(model, (byte) -74) & 1);
                                                if (continueFlag) {
                                                    if (guard == 1667341178) {
                                                        return;
                                                    }
                                                    MapUtils.connectToServer(MenuText.continueText, "", 30, 0, 254280843 * model.typeCode, model.keySalt * 231011067,
                                                            -143755570);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Kind code 0 is a container: it recurses into its children and any
                            // nested interface. A non-decoded container that
                            // PlayerSync.isTransparent reports is skipped here, together with all
                            // its remaining handling, unless it is ColorMath.hoveredWidget at this
                            // point.
                            if (0 == model.kindCode * -2005948083) {
                                if (guard == 1667341178) {
                                    return;
                                }
                                if (!model.decoded) {
                                    if (guard == 1667341178) {
                                        return;
                                    }
                                    if (PlayerSync.isTransparent(model, (byte) -82)) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (model != ColorMath.hoveredWidget) {
                                            if (guard == 1667341178) {
                                                return;
                                            }
                                            continue;
                                        }
                                    }
                                }
                                // Children in the same array are walked with this component's key
                                // as hash, its clip as their parent rectangle, and its origin
                                // minus lodA and ambientA as their base. The scrollbar code
                                // changes ambientA, so the children move as it scrolls.
                                drawEntities(models, model.keySalt * 231011067, clipMinX, clipMinY, clipMaxX, clipMaxY, worldX - model.lodA * 1491928557,
                                        worldY - model.ambientA * -1332801903, -976243362);
                                if (null != model.childModels) {
                                    if (guard == 1667341178) {
                                        throw new IllegalStateException();
                                    }
                                    // childModels, when present, are walked with exactly the same
                                    // key, clip and base, after the children found in models.
                                    drawEntities(model.childModels, model.keySalt * 231011067, clipMinX, clipMinY, clipMaxX, clipMaxY, worldX - model.lodA * 1491928557,
                                            worldY - model.ambientA * -1332801903, -1661413802);
                                }
                                // A nested interface is looked up in client.openInterfaces by this
                                // component's key. It is handled after both child walks, so its
                                // own events are queued after theirs.
                                MinimapRenderer minimap = (MinimapRenderer) client.openInterfaces.findNode(model.keySalt * 231011067);
                                if (minimap != null) {
                                    // When the nested interface's mapX reads 0, the pointer is
                                    // inside the clip and no menu is open, the earlier mouse
                                    // events are dropped. This happens before the nested
                                    // components are walked, so the events they queue are kept.
                                    if (0 == -1556790455 * minimap.mapX && -333703105 * MouseInputHandler.currentX >= clipMinX) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (MouseInputHandler.currentY * 827915123 >= clipMinY) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            if (MouseInputHandler.currentX * -333703105 < clipMaxX) {
                                                if (guard == 1667341178) {
                                                    return;
                                                }
                                                if (827915123 * MouseInputHandler.currentY < clipMaxY && !client.menuOpen) {
                                                    if (guard == 1667341178) {
                                                        throw new IllegalStateException();
                                                    }
                                                    // Each dropped event also clears mouseOver on its
                                                    // component, so that component treats the pointer as
                                                    // entering again on a later pass and can queue
                                                    // onMouseOver once more.
                                                    for (ScriptEvent ev = (ScriptEvent) client.scriptEvents.firstNode(); null != ev; ev = (ScriptEvent) client.scriptEvents.advance()) {
                                                        if (guard == 1667341178) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (ev.isMouseEvent) {
                                                            if (guard == 1667341178) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ev.unlink();
                                                            ev.component.mouseOver = false;
                                                        }
                                                    }
                                                    // The held component and its parent are cleared only
                                                    // when NameComparator.dragDepth reads 0.
                                                    if (0 == NameComparator.dragDepth * -1755726803) {
                                                        if (guard == 1667341178) {
                                                            throw new IllegalStateException();
                                                        }
                                                        client.clickedComponent = null;
                                                        client.clickedComponentParent = null;
                                                    }
                                                    if (!client.menuOpen) {
                                                        SessionStateManager.resetClientState(-670001179);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The nested interface's root components, those with hash -1,
                                    // are walked only once ModelDefinition.ensureLoaded reports
                                    // its archive ready; otherwise they are not processed on this
                                    // pass. They use this component's clip and origin without the
                                    // scroll offset that ordinary children get.
                                    int archiveId = minimap.ticks * -432145823;
                                    if (!ModelDefinition.ensureLoaded(archiveId)) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                    } else {
                                        drawEntities(CacheIndex.models[archiveId], -1, clipMinX, clipMinY, clipMaxX, clipMaxY, worldX, worldY, 2106724986);
                                    }
                                }
                            }
                            // Only decoded components take the blocking flags, press and hover
                            // state, drop targets and script events. Non-decoded ones get the
                            // hover, tooltip and scrollbar handling in the block after this one.
                            if (model.decoded) {
                                if (guard == 1667341178) {
                                    throw new IllegalStateException();
                                }
                                // With flagW (blocks clicks) and the mouse over this component, every mouse
                                // event queued so far is dropped. Components later in the array
                                // are visited later, so this gives them priority over earlier
                                // siblings. Release and leave events go to releaseEvents and are
                                // not touched here.
                                if (model.flagW) {
                                    if (guard == 1667341178) {
                                        throw new IllegalStateException();
                                    }
                                    // The blocking test uses the current pointer, not the click
                                    // position, so what it drops depends on where the pointer is
                                    // now.
                                    if (MouseInputHandler.currentX * -333703105 >= clipMinX) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (MouseInputHandler.currentY * 827915123 >= clipMinY) {
                                            if (guard == 1667341178) {
                                                return;
                                            }
                                            if (MouseInputHandler.currentX * -333703105 < clipMaxX) {
                                                if (guard == 1667341178) {
                                                    throw new IllegalStateException();
                                                }
                                                if (827915123 * MouseInputHandler.currentY < clipMaxY) {
                                                    if (guard == 1667341178) {
                                                        throw new IllegalStateException();
                                                    }
                                                    for (ScriptEvent ev = (ScriptEvent) client.scriptEvents.firstNode(); ev != null; ev = (ScriptEvent) client.scriptEvents.advance()) {
                                                        if (guard == 1667341178) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (ev.isMouseEvent) {
                                                            if (guard == 1667341178) {
                                                                throw new IllegalStateException();
                                                            }
                                                            ev.unlink();
                                                            ev.component.mouseOver = false;
                                                        }
                                                    }
                                                    if (NameComparator.dragDepth * -1755726803 == 0) {
                                                        if (guard == 1667341178) {
                                                            throw new IllegalStateException();
                                                        }
                                                        client.clickedComponent = null;
                                                        client.clickedComponentParent = null;
                                                    }
                                                    if (!client.menuOpen) {
                                                        if (guard == 1667341178) {
                                                            throw new IllegalStateException();
                                                        }
                                                        SessionStateManager.resetClientState(-2081168912);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (model.flagQ) {
                                    // flagQ (blocks scroll) drops only queued scroll events. These are
                                    // recognised by args being the same array as their component's
                                    // onScroll, so other mouse events stay queued.
                                    if (guard == 1667341178) {
                                        throw new IllegalStateException();
                                    }
                                    // The scroll block tests the same current-pointer rectangle as
                                    // the click block above. The two are exclusive, because flagW
                                    // takes precedence through the else.
                                    if (-333703105 * MouseInputHandler.currentX >= clipMinX) {
                                        if (guard == 1667341178) {
                                            return;
                                        }
                                        if (827915123 * MouseInputHandler.currentY >= clipMinY) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            if (MouseInputHandler.currentX * -333703105 < clipMaxX) {
                                                if (guard == 1667341178) {
                                                    throw new IllegalStateException();
                                                }
                                                if (827915123 * MouseInputHandler.currentY < clipMaxY) {
                                                    if (guard == 1667341178) {
                                                        throw new IllegalStateException();
                                                    }
                                                    for (ScriptEvent ev = (ScriptEvent) client.scriptEvents.firstNode(); ev != null; ev = (ScriptEvent) client.scriptEvents.advance()) {
                                                        if (ev.isMouseEvent) {
                                                            if (guard == 1667341178) {
                                                                throw new IllegalStateException();
                                                            }
                                                            if (ev.args == ev.component.onScroll) {
                                                                if (guard == 1667341178) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                ev.unlink();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // mouseInside always uses the current pointer, while hovered above
                                // switches to the click position on click passes. The two can
                                // disagree on the pass of a click.
                                boolean mouseInside;
                                if (MouseInputHandler.currentX * -333703105 >= clipMinX) {
                                    if (guard == 1667341178) {
                                        return;
                                    }
                                    if (MouseInputHandler.currentY * 827915123 >= clipMinY) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (-333703105 * MouseInputHandler.currentX < clipMaxX) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            if (MouseInputHandler.currentY * 827915123 < clipMaxY) {
                                                if (guard == 1667341178) {
                                                    throw new IllegalStateException();
                                                }
                                                mouseInside = true;
                                            } else {
                                                mouseInside = false;
                                            }
                                        } else {
                                            mouseInside = false;
                                        }
                                    } else {
                                        mouseInside = false;
                                    }
                                } else {
                                    mouseInside = false;
                                }
                                // mouseDown is true when button 1 is held, or button 4 when
                                // InputSettings.strictButtons is off, and the current mouse position is inside
                                // the clip rectangle.
                                boolean mouseDown = false;
                                pressCheck: {
                                    // Button 1 always counts. Button 4 counts only with
                                    // InputSettings.strictButtons off, and any other button leaves
                                    // mouseDown false.
                                    if (1 != MouseInputHandler.heldButton * -182158863) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (InputSettings.strictButtons) {
                                            break pressCheck;
                                        }
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (MouseInputHandler.heldButton * -182158863 != 4) {
                                            break pressCheck;
                                        }
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                    }
                                    if (mouseInside) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        mouseDown = true;
                                    }
                                }
                                boolean clicked = false;
                                clickCheck: {
                                    // clicked holds when click button 1 was recorded, or button 4
                                    // with strictButtons off, and the recorded click position lies
                                    // inside the clip. Unlike mouseDown, it looks at where the
                                    // click happened, not at where the pointer is now.
                                    if (1 != 1681711897 * MouseInputHandler.clickButton) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (InputSettings.strictButtons) {
                                            break clickCheck;
                                        }
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (4 != MouseInputHandler.clickButton * 1681711897) {
                                            break clickCheck;
                                        }
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                    }
                                    if (-1469671121 * MouseInputHandler.clickX >= clipMinX) {
                                        if (guard == 1667341178) {
                                            return;
                                        }
                                        if (-2008842241 * MouseInputHandler.clickY >= clipMinY) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            if (-1469671121 * MouseInputHandler.clickX < clipMaxX) {
                                                if (guard == 1667341178) {
                                                    return;
                                                }
                                                if (-2008842241 * MouseInputHandler.clickY < clipMaxY) {
                                                    if (guard == 1667341178) {
                                                        throw new IllegalStateException();
                                                    }
                                                    clicked = true;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (clicked) {
                                    if (guard == 1667341178) {
                                        return;
                                    }
                                    // StateCode.beginLogin gets the component and the click
                                    // position relative to its origin on every clicked pass,
                                    // before the drag and menu checks further down clear clicked.
                                    StateCode.beginLogin(model, -1469671121 * MouseInputHandler.clickX - worldX, MouseInputHandler.clickY * -2008842241 - worldY, (byte) 0);
                                }
                                if (-751199817 * model.offsetY == 1400) {
                                    if (guard == 1667341178) {
                                        throw new IllegalStateException();
                                    }
                                    // Both sides of each & are evaluated. mouseDown already
                                    // requires mouseInside, so the first value equals mouseDown,
                                    // while the second needs both the click position and the
                                    // current pointer inside the clip.
                                    MapView.instance.handleMouse(mouseX, mouseY, mouseInside & mouseDown, mouseInside & clicked, (byte) 110);
                                }
                                // While another component is held, a component under the pointer
                                // whose resolved value has bit 20 set becomes client.dropTarget.
                                // Later components overwrite it, so the last one in walk order
                                // wins.
                                if (null != client.clickedComponent) {
                                    if (guard == 1667341178) {
                                        return;
                                    }
                                    if (model != client.clickedComponent) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (mouseInside) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            if ((PlayerUpdater.resolveRegionValue(model, (byte) -26) >> 20 & 1) != 0) {
                                                client.dropTarget = model;
                                            }
                                        }
                                    }
                                }
                                if (client.clickedComponentParent == model) {
                                    if (guard == 1667341178) {
                                        throw new IllegalStateException();
                                    }
                                    // The held component's parent is marked as reached, and its
                                    // position is stored multiplied by constants, for use after
                                    // the pass.
                                    client.parentDrawn = true;
                                    client.parentX = 732374153 * worldX;
                                    client.parentY = worldY * -1060539943;
                                }
                                // Components with hasObjectsLoaded queue script events. The scroll
                                // event comes before the drag and menu checks below, so it is
                                // queued even while something is dragged or a menu is open.
                                if (model.hasObjectsLoaded) {
                                    if (guard == 1667341178) {
                                        return;
                                    }
                                    if (mouseInside) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (client.scrollAmount * -1369280353 != 0) {
                                            if (guard == 1667341178) {
                                                return;
                                            }
                                            if (null != model.onScroll) {
                                                if (guard == 1667341178) {
                                                    throw new IllegalStateException();
                                                }
                                                ScriptEvent ev = new ScriptEvent();
                                                ev.isMouseEvent = true;
                                                ev.component = model;
                                                // A scroll event stores the scroll amount in mouseY
                                                // and leaves mouseX unset, so its handler reads the
                                                // wheel movement where other mouse events carry a
                                                // position.
                                                ev.mouseY = 2071447413 * client.scrollAmount;
                                                ev.args = model.onScroll;
                                                client.scriptEvents.addLast(ev);
                                            }
                                        }
                                    }
                                    // No mouse handlers while dragging or while a menu is open
                                    if (client.clickedComponent == null) {
                                        // When a component is held, a widget is dragged or a menu
                                        // is open, the three mouse flags are cleared, so none of
                                        // the click, hold or hover handlers below fire. The leave
                                        // handler can still fire, because mouseInside is now
                                        // false.
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (null == client.draggedWidget) {
                                            if (client.menuOpen) {
                                                if (guard == 1667341178) {
                                                    throw new IllegalStateException();
                                                }
                                                clicked = false;
                                                mouseDown = false;
                                                mouseInside = false;
                                            }
                                        } else {
                                            clicked = false;
                                            mouseDown = false;
                                            mouseInside = false;
                                        }
                                    } else {
                                        clicked = false;
                                        mouseDown = false;
                                        mouseInside = false;
                                    }
                                    if (!model.pressed) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        // onClick is queued once, on the pass where a click lands
                                        // on a component that is not already pressed. It carries
                                        // the click position relative to the component, multiplied
                                        // by constants.
                                        if (clicked) {
                                            model.pressed = true;
                                            if (null != model.onClick) {
                                                ScriptEvent ev = new ScriptEvent();
                                                ev.isMouseEvent = true;
                                                ev.component = model;
                                                ev.mouseX = 631309779 * (MouseInputHandler.clickX * -1469671121 - worldX);
                                                ev.mouseY = (-2008842241 * MouseInputHandler.clickY - worldY) * 798501739;
                                                ev.args = model.onClick;
                                                client.scriptEvents.addLast(ev);
                                            }
                                        }
                                    }
                                    if (model.pressed) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        // onClickRepeat is queued on every pass where the button
                                        // is held while pressed, including the pass on which
                                        // pressed was just set. It uses the current pointer rather
                                        // than the click position.
                                        if (mouseDown && null != model.onClickRepeat) {
                                            ScriptEvent ev = new ScriptEvent();
                                            ev.isMouseEvent = true;
                                            ev.component = model;
                                            ev.mouseX = 631309779 * (-333703105 * MouseInputHandler.currentX - worldX);
                                            ev.mouseY = 798501739 * (827915123 * MouseInputHandler.currentY - worldY);
                                            ev.args = model.onClickRepeat;
                                            client.scriptEvents.addLast(ev);
                                        }
                                    }
                                    if (model.pressed) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        // Once the button is no longer held, pressed is cleared
                                        // and onRelease goes to client.releaseEvents rather than
                                        // to scriptEvents. A click recorded after the button is
                                        // already up sets pressed and clears it on the same pass,
                                        // so onClick and onRelease are queued together.
                                        if (!mouseDown) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            model.pressed = false;
                                            if (model.onRelease != null) {
                                                if (guard == 1667341178) {
                                                    return;
                                                }
                                                ScriptEvent ev = new ScriptEvent();
                                                ev.isMouseEvent = true;
                                                ev.component = model;
                                                ev.mouseX = 631309779 * (MouseInputHandler.currentX * -333703105 - worldX);
                                                ev.mouseY = (827915123 * MouseInputHandler.currentY - worldY) * 798501739;
                                                ev.args = model.onRelease;
                                                client.releaseEvents.addLast(ev);
                                            }
                                        }
                                    }
                                    // onHold is queued on every held pass, whether or not the
                                    // press began on this component.
                                    if (mouseDown && null != model.onHold) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        ScriptEvent ev = new ScriptEvent();
                                        ev.isMouseEvent = true;
                                        ev.component = model;
                                        ev.mouseX = (-333703105 * MouseInputHandler.currentX - worldX) * 631309779;
                                        ev.mouseY = (827915123 * MouseInputHandler.currentY - worldY) * 798501739;
                                        ev.args = model.onHold;
                                        client.scriptEvents.addLast(ev);
                                    }
                                    if (!model.mouseOver) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        // On the pass the pointer comes inside, mouseOver is set
                                        // and onMouseOver is queued. The repeat check below then
                                        // runs on that same pass too.
                                        if (mouseInside) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            model.mouseOver = true;
                                            if (model.onMouseOver != null) {
                                                if (guard == 1667341178) {
                                                    throw new IllegalStateException();
                                                }
                                                ScriptEvent ev = new ScriptEvent();
                                                ev.isMouseEvent = true;
                                                ev.component = model;
                                                ev.mouseX = 631309779 * (-333703105 * MouseInputHandler.currentX - worldX);
                                                ev.mouseY = (MouseInputHandler.currentY * 827915123 - worldY) * 798501739;
                                                ev.args = model.onMouseOver;
                                                client.scriptEvents.addLast(ev);
                                            }
                                        }
                                    }
                                    if (model.mouseOver) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (mouseInside) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            // onMouseRepeat is queued on every pass the pointer
                                            // stays inside, including the entering pass.
                                            if (model.onMouseRepeat != null) {
                                                if (guard == 1667341178) {
                                                    throw new IllegalStateException();
                                                }
                                                ScriptEvent ev = new ScriptEvent();
                                                ev.isMouseEvent = true;
                                                ev.component = model;
                                                ev.mouseX = 631309779 * (MouseInputHandler.currentX * -333703105 - worldX);
                                                ev.mouseY = (MouseInputHandler.currentY * 827915123 - worldY) * 798501739;
                                                ev.args = model.onMouseRepeat;
                                                client.scriptEvents.addLast(ev);
                                            }
                                        }
                                    }
                                    // On leaving, mouseOver is cleared and onMouseLeave goes to
                                    // releaseEvents. This also happens when the drag or menu
                                    // checks above forced mouseInside to false.
                                    if (model.mouseOver && !mouseInside) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        model.mouseOver = false;
                                        if (model.onMouseLeave != null) {
                                            if (guard == 1667341178) {
                                                return;
                                            }
                                            ScriptEvent ev = new ScriptEvent();
                                            ev.isMouseEvent = true;
                                            ev.component = model;
                                            ev.mouseX = (MouseInputHandler.currentX * -333703105 - worldX) * 631309779;
                                            ev.mouseY = (827915123 * MouseInputHandler.currentY - worldY) * 798501739;
                                            ev.args = model.onMouseLeave;
                                            client.releaseEvents.addLast(ev);
                                        }
                                    }
                                    // onTimer is queued to client.timerEvents on every pass that
                                    // gets this far. It carries no mouse fields.
                                    if (null != model.onTimer) {
                                        ScriptEvent ev = new ScriptEvent();
                                        ev.component = model;
                                        ev.args = model.onTimer;
                                        client.timerEvents.addLast(ev);
                                    }
                                    // Change handlers only fire for the tracked ids within the last 32 changes
                                    if (null != model.onVarChange && -2132588897 * client.varChangeCount > 455522749 * model.lastVarChange) {
                                        varCheck: {
                                            // Without a list of tracked ids, or with more than 32
                                            // changes since the last check, the handler fires
                                            // without looking at which ids changed. Otherwise the
                                            // changes from lastVarChange up to varChangeCount are
                                            // read from the 32-element ring changedVars at change
                                            // & 0x1f. For example, last 10 and count 15 read
                                            // elements 10 to 14, while last 10 and count 50 is 40
                                            // changes and fires at once.
                                            if (null != model.intArrayA) {
                                                if (guard == 1667341178) {
                                                    throw new IllegalStateException();
                                                }
                                                if (client.varChangeCount * -2132588897 - model.lastVarChange * 455522749 <= 32) {
                                                    varSearch:
                                                    for (int change = 455522749 * model.lastVarChange; change < -2132588897 * client.varChangeCount; change++) {
                                                        if (guard == 1667341178) {
                                                            throw new IllegalStateException();
                                                        }
                                                        int changedVar = client.changedVars[change & 0x1f];
                                                        for (int trigger = 0; trigger < model.intArrayA.length; trigger++) {
                                                            if (guard == 1667341178) {
                                                                throw new IllegalStateException();
                                                            }
                                                            // The first tracked id found ends the whole scan, so
                                                            // one pass queues at most one var-change event for
                                                            // this component, however many tracked ids changed.
                                                            if (changedVar == model.intArrayA[trigger]) {
                                                                if (guard == 1667341178) {
                                                                    return;
                                                                }
                                                                ScriptEvent ev = new ScriptEvent();
                                                                ev.component = model;
                                                                ev.args = model.onVarChange;
                                                                client.scriptEvents.addLast(ev);
                                                                break varSearch;
                                                            }
                                                        }
                                                    }
                                                    // This break skips the unconditional event below
                                                    // whether or not a match was found.
                                                    break varCheck;
                                                }
                                                if (guard == 1667341178) {
                                                    return;
                                                }
                                            }
                                            ScriptEvent ev = new ScriptEvent();
                                            ev.component = model;
                                            ev.args = model.onVarChange;
                                            client.scriptEvents.addLast(ev);
                                        }
                                        // lastVarChange moves up to the current count after each
                                        // check, so each change is examined once. This update runs
                                        // only when the outer test saw new changes.
                                        model.lastVarChange = client.varChangeCount * 1415606667;
                                    }
                                    // Inventory changes follow the same rules, using
                                    // client.changedInventories, intArrayB as the tracked ids, and
                                    // lastInventoryChange as the position reached.
                                    if (model.onInventoryChange != null) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (-490868275 * client.inventoryChangeCount > -1388004751 * model.lastInventoryChange) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            inventoryCheck: {
                                                if (model.intArrayB != null) {
                                                    if (guard == 1667341178) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (client.inventoryChangeCount * -490868275 - model.lastInventoryChange * -1388004751 <= 32) {
                                                        inventorySearch:
                                                        for (int change = model.lastInventoryChange * -1388004751; change < -490868275 * client.inventoryChangeCount; change++) {
                                                            if (guard == 1667341178) {
                                                                return;
                                                            }
                                                            // The ring index is change & 0x1f, so only the 32
                                                            // most recent inventory changes can be read. The
                                                            // 32-change limit above keeps the scan within them.
                                                            int keyVal = client.changedInventories[change & 0x1f];
                                                            for (int trigger = 0; trigger < model.intArrayB.length; trigger++) {
                                                                if (guard == 1667341178) {
                                                                    return;
                                                                }
                                                                if (keyVal == model.intArrayB[trigger]) {
                                                                    if (guard == 1667341178) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    ScriptEvent ev = new ScriptEvent();
                                                                    ev.component = model;
                                                                    ev.args = model.onInventoryChange;
                                                                    client.scriptEvents.addLast(ev);
                                                                    break inventorySearch;
                                                                }
                                                            }
                                                        }
                                                        break inventoryCheck;
                                                    }
                                                }
                                                ScriptEvent ev = new ScriptEvent();
                                                ev.component = model;
                                                ev.args = model.onInventoryChange;
                                                client.scriptEvents.addLast(ev);
                                            }
                                            // The position reached is moved up only inside the
                                            // new-changes test, as in the var case.
                                            model.lastInventoryChange = client.inventoryChangeCount * -740457699;
                                        }
                                    }
                                    if (model.onStatChange != null) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        // Stat changes follow the same rules again, using
                                        // client.changedStats and model.triIndexList.
                                        if (-103494083 * client.statChangeCount > 1765036859 * model.lastStatChange) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            statCheck: {
                                                // The same scan again over client.changedStats. With
                                                // no tracked list, or with more than 32 changes, the
                                                // event falls through to the unconditional one
                                                // below.
                                                if (model.triIndexList != null) {
                                                    if (client.statChangeCount * -103494083 - model.lastStatChange * 1765036859 <= 32) {
                                                        statSearch:
                                                        for (int change = 1765036859 * model.lastStatChange; change < -103494083 * client.statChangeCount; change++) {
                                                            if (guard == 1667341178) {
                                                                return;
                                                            }
                                                            int keyVal = client.changedStats[change & 0x1f];
                                                            for (int trigger = 0; trigger < model.triIndexList.length; trigger++) {
                                                                if (guard == 1667341178) {
                                                                    return;
                                                                }
                                                                if (keyVal == model.triIndexList[trigger]) {
                                                                    if (guard == 1667341178) {
                                                                        throw new IllegalStateException();
                                                                    }
                                                                    ScriptEvent ev = new ScriptEvent();
                                                                    ev.component = model;
                                                                    ev.args = model.onStatChange;
                                                                    client.scriptEvents.addLast(ev);
                                                                    break statSearch;
                                                                }
                                                            }
                                                        }
                                                        break statCheck;
                                                    }
                                                    if (guard == 1667341178) {
                                                        throw new IllegalStateException();
                                                    }
                                                }
                                                ScriptEvent ev = new ScriptEvent();
                                                ev.component = model;
                                                ev.args = model.onStatChange;
                                                client.scriptEvents.addLast(ev);
                                            }
                                            // lastStatChange catches up with the count, so the
                                            // same stat changes are not seen twice.
                                            model.lastStatChange = client.statChangeCount * 1020648679;
                                        }
                                    }
                                    // All of these cycle counters compare against one shared
                                    // model.tokenB. A counter above it fires its handler, if one
                                    // is set, once on this pass.
                                    if (-627411345 * client.chatCycle > model.tokenB * -944320777) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        // The chat handler fires only when the chat cycle passed
                                        // tokenB and onChatChange is set.
                                        if (model.onChatChange != null) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            ScriptEvent ev = new ScriptEvent();
                                            ev.component = model;
                                            ev.args = model.onChatChange;
                                            client.scriptEvents.addLast(ev);
                                        }
                                    }
                                    if (client.friendCycle * 953361159 > -944320777 * model.tokenB) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (model.onFriendChange != null) {
                                            if (guard == 1667341178) {
                                                return;
                                            }
                                            ScriptEvent ev = new ScriptEvent();
                                            ev.component = model;
                                            ev.args = model.onFriendChange;
                                            client.scriptEvents.addLast(ev);
                                        }
                                    }
                                    // The clan test checks the cycle and the handler in one
                                    // condition; the effect is the same as the nested form used
                                    // for the other counters.
                                    if (1778572125 * client.clanCycle > -944320777 * model.tokenB && model.onClanChange != null) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        ScriptEvent ev = new ScriptEvent();
                                        ev.component = model;
                                        ev.args = model.onClanChange;
                                        client.scriptEvents.addLast(ev);
                                    }
                                    if (client.miscCycle * 1283415023 > model.tokenB * -944320777) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (model.onMiscChange != null) {
                                            ScriptEvent ev = new ScriptEvent();
                                            ev.component = model;
                                            ev.args = model.onMiscChange;
                                            client.scriptEvents.addLast(ev);
                                        }
                                    }
                                    if (-1120678843 * client.stockCycle > -944320777 * model.tokenB) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (model.onStockChange != null) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            ScriptEvent ev = new ScriptEvent();
                                            ev.component = model;
                                            ev.args = model.onStockChange;
                                            client.scriptEvents.addLast(ev);
                                        }
                                    }
                                    if (client.tradeCycle * -59230609 > model.tokenB * -944320777) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        if (null != model.onTradeChange) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            ScriptEvent ev = new ScriptEvent();
                                            ev.component = model;
                                            ev.args = model.onTradeChange;
                                            client.scriptEvents.addLast(ev);
                                        }
                                    }
                                    // tokenB is refreshed from client.currentCycle only after all
                                    // six cycle comparisons have used its old value.
                                    model.tokenB = -1752817085 * client.currentCycle;
                                    // onKey queues one event per key buffered this pass, each with
                                    // its own key code and character, in buffer order. With no
                                    // keys buffered, nothing is queued.
                                    if (model.onKey != null) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                        for (int key = 0; key < client.keyCount * -1015108907; key++) {
                                            if (guard == 1667341178) {
                                                return;
                                            }
                                            ScriptEvent ev = new ScriptEvent();
                                            ev.component = model;
                                            ev.keyCode = client.keyCodes[key] * 542709999;
                                            ev.keyChar = 2111783973 * client.keyChars[key];
                                            ev.args = model.onKey;
                                            client.scriptEvents.addLast(ev);
                                        }
                                    }
                                }
                            }
                            // Non-decoded components handle hover, tooltip and scrollbar input,
                            // and only while nothing is held or dragged and no menu is open.
                            if (!model.decoded) {
                                if (guard == 1667341178) {
                                    return;
                                }
                                if (null == client.clickedComponent && client.draggedWidget == null) {
                                    if (guard == 1667341178) {
                                        return;
                                    }
                                    if (client.menuOpen) {
                                        if (guard == 1667341178) {
                                            throw new IllegalStateException();
                                        }
                                    } else {
                                        hoverCheck: {
                                            // With no hover parent and no mouse-over colour there
                                            // is nothing to highlight. Otherwise, with the mouse
                                            // inside, the hovered component becomes the sibling at
                                            // hashC in models, or this component
                                            // itself. Later components overwrite earlier ones.
                                            if (1537280045 * model.hashC < 0) {
                                                if (guard == 1667341178) {
                                                    throw new IllegalStateException();
                                                }
                                                if (0 == model.originY * -1091495249) {
                                                    break hoverCheck;
                                                }
                                                if (guard == 1667341178) {
                                                    return;
                                                }
                                            }
                                            if (-333703105 * MouseInputHandler.currentX >= clipMinX) {
                                                if (guard == 1667341178) {
                                                    return;
                                                }
                                                if (827915123 * MouseInputHandler.currentY >= clipMinY) {
                                                    if (guard == 1667341178) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (MouseInputHandler.currentX * -333703105 < clipMaxX) {
                                                        if (guard == 1667341178) {
                                                            return;
                                                        }
                                                        if (827915123 * MouseInputHandler.currentY < clipMaxY) {
                                                            if (guard == 1667341178) {
                                                                throw new IllegalStateException();
                                                            }
                                                            // hashC is an index into the same models array, so a
                                                            // non-negative value must be within it. The hovered
                                                            // widget may then be a sibling rather than the
                                                            // component under the pointer.
                                                            if (model.hashC * 1537280045 >= 0) {
                                                                if (guard == 1667341178) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                ColorMath.hoveredWidget = models[1537280045 * model.hashC];
                                                            } else {
                                                                ColorMath.hoveredWidget = model;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // A kind code 8 component under the pointer becomes
                                        // TooltipState.widget. Later components overwrite it.
                                        if (-2005948083 * model.kindCode == 8) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            if (MouseInputHandler.currentX * -333703105 >= clipMinX) {
                                                if (guard == 1667341178) {
                                                    return;
                                                }
                                                if (MouseInputHandler.currentY * 827915123 >= clipMinY) {
                                                    if (guard == 1667341178) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (MouseInputHandler.currentX * -333703105 < clipMaxX) {
                                                        if (guard == 1667341178) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (MouseInputHandler.currentY * 827915123 < clipMaxY) {
                                                            if (guard == 1667341178) {
                                                                throw new IllegalStateException();
                                                            }
                                                            TooltipState.widget = model;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Scrollbar: arrows at both ends and a draggable thumb
                                        if (1343437837 * model.levelB > -2010186681 * model.shadeA) {
                                            if (guard == 1667341178) {
                                                throw new IllegalStateException();
                                            }
                                            // The bar sits just right of the component's width and
                                            // is 16 pixels wide. It spans the full view height
                                            // from worldY. The scrollbar block runs only when the
                                            // content height levelB exceeds the view height
                                            // shadeA.
                                            int barX = worldX + -454161677 * model.countA;
                                            int viewHeight = model.shadeA * -2010186681;
                                            int contentHeight = 1343437837 * model.levelB;
                                            int cursorX = -333703105 * MouseInputHandler.currentX;
                                            int cursorY = MouseInputHandler.currentY * 827915123;
                                            // scrollbarGrab is set according to whether the thumb
                                            // was being dragged on the last pass. The nonzero
                                            // setting changes the x range that the thumb test
                                            // below accepts.
                                            if (client.scrollbarDragging) {
                                                if (guard == 1667341178) {
                                                    return;
                                                }
                                                client.scrollbarGrab = 291358304;
                                            } else {
                                                client.scrollbarGrab = 0;
                                            }
                                            // The drag flag is cleared here and set again only
                                            // when the thumb moves on this pass, so letting go of
                                            // the button ends the drag.
                                            client.scrollbarDragging = false;
                                            scrollbarCheck: {
                                                // The same button rule as mouseDown: button 1, or
                                                // button 4 with strictButtons off, or nothing in
                                                // this block runs.
                                                if (1 != -182158863 * MouseInputHandler.heldButton) {
                                                    if (guard == 1667341178) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (InputSettings.strictButtons) {
                                                        break scrollbarCheck;
                                                    }
                                                    if (guard == 1667341178) {
                                                        return;
                                                    }
                                                    if (4 != MouseInputHandler.heldButton * -182158863) {
                                                        break scrollbarCheck;
                                                    }
                                                    if (guard == 1667341178) {
                                                        throw new IllegalStateException();
                                                    }
                                                }
                                                if (cursorX >= barX && cursorX < barX + 16) {
                                                    if (guard == 1667341178) {
                                                        return;
                                                    }
                                                    if (cursorY >= worldY) {
                                                        if (guard == 1667341178) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (cursorY < 16 + worldY) {
                                                            if (guard == 1667341178) {
                                                                throw new IllegalStateException();
                                                            }
                                                            // The top 16 by 16 square is the up arrow. It
                                                            // changes ambientA by one fixed step and calls
                                                            // Npc.invalidate for the component, once for each
                                                            // held pass.
                                                            model.ambientA -= -2047227452;
                                                            Npc.invalidate(model, 934389372);
                                                            break scrollbarCheck;
                                                        }
                                                    }
                                                }
                                                if (cursorX >= barX) {
                                                    if (guard == 1667341178) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (cursorX < barX + 16 && cursorY >= worldY + viewHeight - 16) {
                                                        if (guard == 1667341178) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (cursorY < worldY + viewHeight) {
                                                            // The bottom square steps ambientA by the same
                                                            // amount in the opposite direction and also
                                                            // invalidates the component.
                                                            model.ambientA -= 2047227452;
                                                            Npc.invalidate(model, -208048646);
                                                            break scrollbarCheck;
                                                        }
                                                    }
                                                }
                                                if (cursorX >= barX - -1967538949 * client.scrollbarGrab) {
                                                    if (guard == 1667341178) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (cursorX < 16 + barX + -1967538949 * client.scrollbarGrab) {
                                                        if (guard == 1667341178) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (cursorY >= worldY + 16 && cursorY < worldY + viewHeight - 16) {
                                                            if (guard == 1667341178) {
                                                                return;
                                                            }
                                                            // The thumb height is the view height scaled by the
                                                            // track length (view minus the two 16-pixel arrows)
                                                            // over the content height, never less than 8. For
                                                            // example, view 200 and content 800 give 200 * 168 /
                                                            // 800 = 42.
                                                            int thumbHeight = viewHeight * (viewHeight - 32) / contentHeight;
                                                            if (thumbHeight < 8) {
                                                                if (guard == 1667341178) {
                                                                    throw new IllegalStateException();
                                                                }
                                                                thumbHeight = 8;
                                                            }
                                                            // The offset is set so that the thumb centre follows
                                                            // the pointer along the track. With the numbers
                                                            // above and the pointer 100 below worldY, (100 - 16
                                                            // - 21) * 600 / 126 = 300.
                                                            model.ambientA = -1585548687 * ((cursorY - worldY - 16 - thumbHeight / 2)
                                                                    * (contentHeight - viewHeight) / (viewHeight - 32 - thumbHeight));
                                                            Npc.invalidate(model, 1483943742);
                                                            // Setting the flag keeps the drag alive for the next
                                                            // pass even if the pointer leaves the bar sideways,
                                                            // through the scrollbarGrab value chosen above.
                                                            client.scrollbarDragging = true;
                                                        }
                                                    }
                                                }
                                            }
                                            // A wheel movement scrolls when the pointer is over
                                            // the component or its bar: x from worldX up to barX +
                                            // 15, and y from worldY down to worldY + viewHeight.
                                            // No button needs to be held.
                                            if (-1369280353 * client.scrollAmount != 0) {
                                                if (guard == 1667341178) {
                                                    throw new IllegalStateException();
                                                }
                                                if (cursorX >= barX - -454161677 * model.countA && cursorY >= worldY) {
                                                    if (guard == 1667341178) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (cursorX < barX + 16 && cursorY <= viewHeight + worldY) {
                                                        // The scroll amount, multiplied by a constant, is
                                                        // added to ambientA, and the component is
                                                        // invalidated just as for the arrow steps.
                                                        model.ambientA += client.scrollAmount * -1295827901;
                                                        Npc.invalidate(model, 253782601);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "n.ii(" + ')');
        }
    }

    /**
     * Returns whether value is at least this instance's threshold product, the same test the three
     * limit methods below make. With flag 0, a value that reaches the threshold throws instead of
     * returning true, and the exception comes out wrapped.
     */
    boolean isAboveThreshold(float value, byte flag) {
        try {
            boolean reached;
            if (value >= -321383721 * threshold) {
                if (flag == 0) {
                    throw new IllegalStateException();
                }
                reached = true;
            } else {
                reached = false;
            }

            return reached;
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "n.z(" + ')');
        }
    }

    /**
     * Stores grid in MapRenderer.smallCache through putAlt under the key that
     * RenderUtil.packColorKey builds from x, y and 0. Any exception from the cache or the key
     * builder comes out wrapped.
     */
    static void sendToTarget(TileGrid grid, int x, int y, int level) {
        try {
            MapRenderer.smallCache.putAlt(grid, RenderUtil.packColorKey(x, y, 0, -884021515));
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "n.s(" + ')');
        }
    }

    /**
     * Stores each number multiplied by its own constant. In this class the only instances built
     * are the three constants above, all created when the class is initialised.
     */
    PageSize(String label, int pixelSize, int sizeCode, int threshold) {
        try {
            this.label = label;
            this.pixelSize = pixelSize * -1918733475;
            this.sizeCode = 257268941 * sizeCode;
            this.threshold = threshold * -447676185;
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "n.<init>(" + ')');
        }
    }

    /**
     * Same comparison as isAboveThreshold, without the flag and without the wrapping catch. A NaN
     * value always gives false, as any comparison with NaN does.
     */
    boolean meetsLimit(float value) {
        return value >= -321383721 * this.threshold;
    }

    /**
     * Identical test to meetsLimit; both give the same answer for every value.
     */
    boolean exceedsLimit(float value) {
        return value >= -321383721 * this.threshold;
    }

    /**
     * Identical test to meetsLimit and exceedsLimit.
     */
    boolean reachesLimit(float value) {
        return value >= -321383721 * this.threshold;
    }

    /**
     * Returns a level: 3, unless a tile with the 4 bit set in MapUtils.tileFlags lies on the line
     * between the two tiles below or under the local player, in which case it returns the current
     * level from ScriptCommands.loginFlags. It also returns the current level when an end of the
     * line or the player is outside the 104 by 104 tile area. check must be 65280 wherever it is
     * tested, or the call throws.
     */
    static final int getLineOfSightPlane(int check) {
        try {
            // With ObjectDef.settings.enabled (hide roofs) on, the current level is returned at once and no tiles are tested.
            if (ObjectDef.settings.enabled) {
                return ScriptCommands.loginFlags * -1440413395;
            }

            int plane = 3;
            // The line walk runs only while TimestampComparator.counter reads below 310. Otherwise
            // only the player's own tile is tested at the end.
            if (TimestampComparator.counter * -567041405 < 310) {
                if (check != 65280) {
                    throw new IllegalStateException();
                }
                int fromX;
                int fromY;

                // In camera mode 1 the far end of the line comes from
                // BufferedRandomStream.sharedCounter and EntryDefinition.entryCount; otherwise it
                // comes from the local player's index and minLevel. Shifting right by 7 turns
                // these fine units into tiles, so 6400 becomes tile 50.
                if (2077901199 * client.cameraMode == 1) {
                    fromX = -1361811045 * BufferedRandomStream.sharedCounter >> 7;
                    fromY = -313553599 * EntryDefinition.entryCount >> 7;
                } else {
                    fromX = -353812825 * ComparatorByOrder.localPlayer.index >> 7;
                    fromY = ComparatorByOrder.localPlayer.minLevel * -135314995 >> 7;
                }

                // toX and toY start at this tile and are moved one step at a time until they reach
                // fromX and fromY.
                int toX = BufferedRandomStream.sharedIndex * -616699681 >> 7;
                int toY = PackedCoord.sequence * -1575232807 >> 7;
                // Any end outside 0 to 103 returns the current level at once, before a tile flag
                // is read, so tileFlags is only indexed within its 104 by 104 range.
                if (toX < 0) {
                    return -1440413395 * ScriptCommands.loginFlags;
                }

                if (check != 65280) {
                    throw new IllegalStateException();
                }
                if (toY < 0) {
                    return -1440413395 * ScriptCommands.loginFlags;
                }

                if (check != 65280) {
                    throw new IllegalStateException();
                }
                if (toX >= 104) {
                    return -1440413395 * ScriptCommands.loginFlags;
                }

                if (check != 65280) {
                    throw new IllegalStateException();
                }
                if (toY >= 104) {
                    return -1440413395 * ScriptCommands.loginFlags;
                }

                if (fromX < 0) {
                    return ScriptCommands.loginFlags * -1440413395;
                }

                if (check != 65280) {
                    throw new IllegalStateException();
                }
                if (fromY < 0 || fromX >= 104) {
                    return ScriptCommands.loginFlags * -1440413395;
                }

                if (check != 65280) {
                    throw new IllegalStateException();
                }
                if (fromY >= 104) {
                    return ScriptCommands.loginFlags * -1440413395;
                }

                // The starting tile is tested before any step, and the last step lands on the far
                // tile and tests it, so both ends count.
                if ((MapUtils.tileFlags[ScriptCommands.loginFlags * -1440413395][toX][toY] & 4) != 0) {
                    plane = ScriptCommands.loginFlags * -1440413395;
                }

                int distX;
                // Absolute distances choose the driving axis. The direction of each step is worked
                // out again on every move.
                if (fromX > toX) {
                    distX = fromX - toX;
                } else {
                    distX = toX - fromX;
                }

                int distY;
                if (fromY > toY) {
                    if (check != 65280) {
                        throw new IllegalStateException();
                    }
                    distY = fromY - toY;
                } else {
                    distY = toY - fromY;
                }

                // Walk the line from the camera tile to the player tile, looking for roofed tiles
                int stepQ;
                // Stepping uses 16.16 fixed point. stepQ is the minor distance per major step
                // times 65536, and accum starts at half a tile, 32768, so the minor coordinate
                // changes at the midpoint. With distX 4 and distY 1, stepQ is 16384, and y moves
                // on the second x step.
                int accum;
                // The longer axis drives the loop. When both distances are 0, the two ends are one
                // tile and no loop runs, leaving only the starting-tile test.
                if (distX > distY) {
                    if (check != 65280) {
                        throw new IllegalStateException();
                    }
                    stepQ = 65536 * distY / distX;
                    accum = 32768;

                    // Each major step tests the tile it reaches, and when the minor coordinate
                    // also moves, the new tile is tested again, so a diagonal move checks both
                    // tiles it passes through.
                    while (toX != fromX) {
                        if (check != 65280) {
                            throw new IllegalStateException();
                        }
                        if (toX < fromX) {
                            if (check != 65280) {
                                throw new IllegalStateException();
                            }
                            ++toX;
                        } else if (toX > fromX) {
                            if (check != 65280) {
                                throw new IllegalStateException();
                            }
                            --toX;
                        }

                        if (0 != (MapUtils.tileFlags[ScriptCommands.loginFlags * -1440413395][toX][toY] & 4)) {
                            if (check != 65280) {
                                throw new IllegalStateException();
                            }
                            plane = ScriptCommands.loginFlags * -1440413395;
                        }

                        accum += stepQ;
                        // accum only ever exceeds 65536 by less than stepQ, so subtracting once is
                        // enough and the minor coordinate moves at most one tile per step.
                        if (accum >= 65536) {
                            accum -= 65536;
                            if (toY < fromY) {
                                if (check != 65280) {
                                    throw new IllegalStateException();
                                }
                                ++toY;
                            } else if (toY > fromY) {
                                --toY;
                            }

                            if (0 != (MapUtils.tileFlags[ScriptCommands.loginFlags * -1440413395][toX][toY] & 4)) {
                                if (check != 65280) {
                                    throw new IllegalStateException();
                                }
                                plane = -1440413395 * ScriptCommands.loginFlags;
                            }
                        }
                    }
                } else if (distY > 0) {
                    if (check != 65280) {
                        throw new IllegalStateException();
                    }
                    // The mirror case with y driving and x as the minor axis. It uses the same
                    // midpoint start and the same double test after a minor step.
                    stepQ = 65536 * distX / distY;
                    accum = 32768;

                    while (fromY != toY) {
                        if (check != 65280) {
                            throw new IllegalStateException();
                        }
                        if (toY < fromY) {
                            if (check != 65280) {
                                throw new IllegalStateException();
                            }
                            ++toY;
                        } else if (toY > fromY) {
                            if (check != 65280) {
                                throw new IllegalStateException();
                            }
                            --toY;
                        }

                        if (0 != (MapUtils.tileFlags[ScriptCommands.loginFlags * -1440413395][toX][toY] & 4)) {
                            if (check != 65280) {
                                throw new IllegalStateException();
                            }
                            plane = -1440413395 * ScriptCommands.loginFlags;
                        }

                        accum += stepQ;
                        if (accum >= 65536) {
                            if (check != 65280) {
                                throw new IllegalStateException();
                            }
                            accum -= 65536;
                            if (toX < fromX) {
                                if (check != 65280) {
                                    throw new IllegalStateException();
                                }
                                ++toX;
                            } else if (toX > fromX) {
                                if (check != 65280) {
                                    throw new IllegalStateException();
                                }
                                --toX;
                            }

                            if ((MapUtils.tileFlags[ScriptCommands.loginFlags * -1440413395][toX][toY] & 4) != 0) {
                                if (check != 65280) {
                                    throw new IllegalStateException();
                                }
                                plane = -1440413395 * ScriptCommands.loginFlags;
                            }
                        }
                    }
                }
            }

            // The local player's own tile is tested last, when its fine position lies from 0 to
            // 13311 on both axes, 104 tiles of 128 units. A flagged tile gives the current level;
            // otherwise the result of the line walk is returned.
            if (-353812825 * ComparatorByOrder.localPlayer.index >= 0) {
                if (check != 65280) {
                    throw new IllegalStateException();
                }
                if (ComparatorByOrder.localPlayer.minLevel * -135314995 >= 0 && -353812825 * ComparatorByOrder.localPlayer.index < 13312) {
                    if (check != 65280) {
                        throw new IllegalStateException();
                    }
                    if (ComparatorByOrder.localPlayer.minLevel * -135314995 < 13312) {
                        if (0 != (MapUtils.tileFlags[-1440413395 * ScriptCommands.loginFlags][-353812825 * ComparatorByOrder.localPlayer.index >> 7][ComparatorByOrder.localPlayer.minLevel * -135314995 >> 7] & 4)) {
                            if (check != 65280) {
                                throw new IllegalStateException();
                            }
                            plane = ScriptCommands.loginFlags * -1440413395;
                        }

                        return plane;
                    }
                    if (check != 65280) {
                        throw new IllegalStateException();
                    }
                }
            }
            // A player outside that range gives the current level, whatever the line walk found.
            return ScriptCommands.loginFlags * -1440413395;
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "n.go(" + ')');
        }
    }

    /**
     * Same search as fromCode in the same order, but the stored size code is multiplied by
     * 685395988 before it is compared with id. There is no flag check and no wrapping of
     * exceptions, and null is returned when nothing matches.
     */
    static PageSize fromId(int id) {
        PageSize[] sizes = new PageSize[]{LARGE, SMALL, MEDIUM};

        for (int i = 0; i < sizes.length; ++i) {
            PageSize size = sizes[i];
            if (size.sizeCode * 685395988 == id) {
                return size;
            }
        }

        return null;
    }

    /**
     * Sends name through client.connection as a name-request packet. An empty string sends nothing
     * and returns, but with flag at or above 1507064972 it throws instead. A null name throws a
     * NullPointerException from equals, which comes out wrapped.
     */
    static final void sendNameRequest(String name, int flag) {
        try {
            if (name.equals("")) {
                if (flag >= 1507064972) {
                    throw new IllegalStateException();
                }
                return;
            }

            // The packet is created with the connection's cipher. It holds one byte from
            // Level.labelLength(name, 256) followed by the string, and is sent only after both writes
            // are done.
            PooledBuffer buffer = PaletteUtil.createEntry(StateCode.nameRequestPacket, client.connection.mixer, 1008001859);
            // The byte written first is computed from name by Level.labelLength before the string
            // itself is written, so the two writes must stay in this order.
            buffer.buffer.writeByte(Level.labelLength(name, (short) 256), 932291036);
            buffer.buffer.writeString(name, 1199940995);
            client.connection.enqueue(buffer, (byte) 1);
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, "n.jw(" + ')');
        }
    }
}
