/**
 * Builds definitions from an opcode stream and uses them to apply frames to models. Each
 * definition holds packed frame references, optional second references, extra ids and several
 * scalar fields, all filled by decodeOpcode; definitions come from group 12 of configArchive and
 * are kept in a cache built with size 64. The compose methods split a packed reference into a set
 * id and a frame, fetch the set through ModelCache.loadFromCache, derive a model and apply one or
 * two frames, sometimes around a rotation. loadModel builds set loaders from metaArchive and
 * dataArchive and caches only complete ones. A large static routine also paints the pre-game
 * screens from shared ClientState, CacheEntry and client fields.
 */
public class ObjectDefinition2 extends ChainedNode {

    /**
     * Packed frame references: the high 16 bits select the frame set, the low 16 bits the frame.
     */
    public int[] packedRefs;
    /**
     * Optional second frame reference per index, packed the same way as {@link #packedRefs}.
     */
    int[] altRefs;
    /**
     * Filled only by opcode 1: one unsigned short per entry, read before packedRefs and with the
     * same count.
     */
    public int[] refIds;
    /**
     * Starts at a fixed stored value. Opcode 2 replaces it with an unsigned short times
     * -1151147191, and the int product wraps.
     */
    public int scaleFactor = 1151147191;
    /**
     * Opcode 3 fills this with count bytes and then the sentinel 9999999, so its length is count +
     * 1. The two-definition compose methods pass it to applyFrames. Whether it is null decides
     * which value the reset methods give a pending timer.
     */
    int[] pairArgs;
    /**
     * Opcode 13 fills this with count 24-bit values read through read24, where count is a single
     * byte.
     */
    public int[] extraIds;
    /**
     * Only opcode 4 writes this, and only ever to true. A definition decoded without opcode 4
     * keeps false.
     */
    public boolean enabled = false;
    /**
     * Set by opcode 5 from one unsigned byte times a fixed constant. Otherwise it keeps its stored
     * default.
     */
    public int boundA = 896044385;
    /**
     * Set by opcode 6 from an unsigned short times a fixed constant.
     */
    public int threshold = -863931021;
    /**
     * Set by opcode 7 from an unsigned short times a fixed constant.
     */
    public int spacing = 1008156801;
    /**
     * Set by opcode 8 from one unsigned byte times a fixed constant.
     */
    public int weight = 1407856547;
    /**
     * Set by opcode 9. After decoding, the reset methods test whether this reads as -1 through its
     * multiplier, and only then do they replace it.
     */
    public int resetTimerA = -370014451;
    /**
     * Set by opcode 10. The reset methods treat it like resetTimerA: they replace it only when it
     * reads as -1.
     */
    public int resetTimerB = 1386960329;
    /**
     * Set by opcode 11 from one unsigned byte times a fixed constant.
     */
    public int priority = -111450770;
    /**
     * loadModel reads the frame groups from here. The first two bytes of each file name a base
     * group in dataArchive.
     */
    public static ResourceArchive metaArchive;
    /**
     * loadModel requires file 0 of each referenced base group here before it builds a loader.
     */
    public static ResourceArchive dataArchive;
    /**
     * Both loaders read definition data from group 12 of this archive, using the definition id as
     * the file. It must be assigned before either loader runs, or the getFile call throws
     * NullPointerException.
     */
    public static ResourceArchive configArchive;
    /**
     * Holds only complete loaders built by loadModel, keyed by set id. The static block creates it
     * with size 100.
     */
    public static LruCache modelCache;
    /**
     * Keyed by definition id. Both loaders add every definition they build, including those whose
     * file was missing.
     */
    public static LruCache definitionCache = new LruCache(64);

    /**
     * Paints one frame of the pre-game screen. refresh recomputes the horizontal offsets and
     * redraws the background halves and the logo. While the world list is shown, only the list is
     * drawn and the method returns early. Otherwise it draws the loading bar for gameState 0 or 5,
     * the gameState 20 box, or a gameState 10/11 login step. It then advances and draws the flames
     * and finally the bottom icons. A guard equal to 722171039 makes many steps throw or return,
     * and any RuntimeException is rewrapped.
     */
    static void drawPanel(ClippedSpriteRenderer font, ClippedSpriteRenderer smallFont, ClippedSpriteRenderer altFont, boolean refresh, int guard) {
        try {
            if (refresh) {
                if (guard == 722171039) {
                    throw new IllegalStateException();
                }
                // The three offsets form a chain. screenOffsetX is computed from
                // PersistentStore.counter and 765, halved. boxOffsetX is derived from
                // screenOffsetX, and boxCenterX from boxOffsetX. Each therefore needs the one
                // before it to be set first, and the later layout reads all three through their
                // multipliers.
                ClientState.screenOffsetX = (-1811094485 * PersistentStore.counter - 765) / 2 * 906348415;
                ClientState.boxOffsetX = -481872167 * ClientState.screenOffsetX - 1326289978;
                ClientState.boxCenterX = 952278724 + ClientState.boxOffsetX * 1956179171;
            }

            // The world list replaces the whole screen. None of the login box, flame or icon code
            // runs in this branch.
            if (ClientState.worldSelectShown) {
                if (guard == 722171039) {
                    throw new IllegalStateException();
                }
                // Each of the four sprite sets is loaded by name only when its static field is
                // still null, so later frames reuse what is stored. The drawing steps below still
                // test sl_back, sl_flags, sl_arrows and sl_stars for null before using them.
                if (null == LoginAssets.worldBackgrounds) {
                    if (guard == 722171039) {
                        throw new IllegalStateException();
                    }
                    LoginAssets.worldBackgrounds = TileGrid.loadNamedSprites(GzipDecoder.cacheStore, "sl_back", "", 563152578);
                }

                if (null == ScriptCommands.cachedArchives) {
                    if (guard == 722171039) {
                        throw new IllegalStateException();
                    }
                    ScriptCommands.cachedArchives = ScriptCommands.loadSprites(GzipDecoder.cacheStore, "sl_flags", "", 1362514382);
                }

                if (null == AudioConstants.buffers) {
                    if (guard == 722171039) {
                        return;
                    }
                    AudioConstants.buffers = ScriptCommands.loadSprites(GzipDecoder.cacheStore, "sl_arrows", "", -519610096);
                }

                if (null == MapRegion.tileLayers) {
                    if (guard == 722171039) {
                        return;
                    }
                    MapRegion.tileLayers = ScriptCommands.loadSprites(GzipDecoder.cacheStore, "sl_stars", "", 1509627437);
                }

                // Clears the list area below a 23-pixel header. The header is painted as two
                // gradient bands, 125 and 640 pixels wide, which together cover the full 765
                // pixels, and the title is centred over the first band at x 62.
                Rasterizer.fillRect(ClientState.screenOffsetX * 1570895999, 23, 765, 480, 0);
                Rasterizer.fillGradient(1570895999 * ClientState.screenOffsetX, 0, 125, 23, 12425273, 9135624);
                Rasterizer.fillGradient(ClientState.screenOffsetX * 1570895999 + 125, 0, 640, 23, 5197647, 2697513);
                font.drawCentered(FontStyle.worldListTitle, 62 + ClientState.screenOffsetX * 1570895999, 15, 0, -1);
                // Star sprite 1 is drawn at y 1 with starLabelTop to its right at x 152. Sprite 0
                // is drawn at y 12 with starLabelBottom, so this set needs at least two sprites.
                if (MapRegion.tileLayers != null) {
                    if (guard == 722171039) {
                        return;
                    }
                    MapRegion.tileLayers[1].draw(1570895999 * ClientState.screenOffsetX + 140, 1);
                    smallFont.drawLeft(FontStyle.starLabelTop, 152 + 1570895999 * ClientState.screenOffsetX, 10, 16777215, -1);
                    MapRegion.tileLayers[0].draw(140 + ClientState.screenOffsetX * 1570895999, 12);
                    smallFont.drawLeft(FontStyle.starLabelBottom, 152 + 1570895999 * ClientState.screenOffsetX, 21, 16777215, -1);
                }

                // Four sortable columns start 280, 390, 500 and 610 pixels past the screen offset.
                // Each has two arrows 15 pixels apart and a label 32 pixels in. The left arrow
                // uses sprite 2 only when sortKeys[0] names that column (0 to 3) and
                // sortDirections[0] is 0, otherwise sprite 0. The right arrow uses sprite 3 when
                // the column matches with direction 1, otherwise sprite 1. For example, key 2 with
                // direction 1 switches only the third column's right arrow, so sl_arrows needs
                // four sprites.
                if (null != AudioConstants.buffers) {
                    if (guard == 722171039) {
                        throw new IllegalStateException();
                    }
                    int firstColumnX = 1570895999 * ClientState.screenOffsetX + 280;
                    if (CacheEntry.sortKeys[0] == 0) {
                        if (guard == 722171039) {
                            throw new IllegalStateException();
                        }
                        if (0 == CacheEntry.sortDirections[0]) {
                            if (guard == 722171039) {
                                throw new IllegalStateException();
                            }
                            AudioConstants.buffers[2].draw(firstColumnX, 4);
                        } else {
                            AudioConstants.buffers[0].draw(firstColumnX, 4);
                        }
                    } else {
                        AudioConstants.buffers[0].draw(firstColumnX, 4);
                    }

                    if (0 == CacheEntry.sortKeys[0]) {
                        if (guard == 722171039) {
                            return;
                        }
                        if (CacheEntry.sortDirections[0] == 1) {
                            if (guard == 722171039) {
                                throw new IllegalStateException();
                            }
                            AudioConstants.buffers[3].draw(firstColumnX + 15, 4);
                        } else {
                            AudioConstants.buffers[1].draw(15 + firstColumnX, 4);
                        }
                    } else {
                        AudioConstants.buffers[1].draw(15 + firstColumnX, 4);
                    }

                    font.drawLeft(FontStyle.firstSortLabel, 32 + firstColumnX, 17, 16777215, -1);
                    int secondColumnX = 390 + ClientState.screenOffsetX * 1570895999;
                    if (1 == CacheEntry.sortKeys[0]) {
                        if (guard == 722171039) {
                            return;
                        }
                        if (CacheEntry.sortDirections[0] == 0) {
                            if (guard == 722171039) {
                                throw new IllegalStateException();
                            }
                            AudioConstants.buffers[2].draw(secondColumnX, 4);
                        } else {
                            AudioConstants.buffers[0].draw(secondColumnX, 4);
                        }
                    } else {
                        AudioConstants.buffers[0].draw(secondColumnX, 4);
                    }

                    if (1 == CacheEntry.sortKeys[0] && 1 == CacheEntry.sortDirections[0]) {
                        AudioConstants.buffers[3].draw(15 + secondColumnX, 4);
                    } else {
                        AudioConstants.buffers[1].draw(secondColumnX + 15, 4);
                    }

                    font.drawLeft(FontStyle.secondSortLabel, 32 + secondColumnX, 17, 16777215, -1);
                    int thirdColumnX = 1570895999 * ClientState.screenOffsetX + 500;
                    if (2 == CacheEntry.sortKeys[0] && 0 == CacheEntry.sortDirections[0]) {
                        if (guard == 722171039) {
                            return;
                        }
                        AudioConstants.buffers[2].draw(thirdColumnX, 4);
                    } else {
                        AudioConstants.buffers[0].draw(thirdColumnX, 4);
                    }

                    if (2 == CacheEntry.sortKeys[0]) {
                        if (guard == 722171039) {
                            throw new IllegalStateException();
                        }
                        if (1 == CacheEntry.sortDirections[0]) {
                            AudioConstants.buffers[3].draw(15 + thirdColumnX, 4);
                        } else {
                            AudioConstants.buffers[1].draw(15 + thirdColumnX, 4);
                        }
                    } else {
                        AudioConstants.buffers[1].draw(15 + thirdColumnX, 4);
                    }

                    font.drawLeft(FontStyle.thirdSortLabel, thirdColumnX + 32, 17, 16777215, -1);
                    int fourthColumnX = 1570895999 * ClientState.screenOffsetX + 610;
                    if (CacheEntry.sortKeys[0] == 3 && 0 == CacheEntry.sortDirections[0]) {
                        if (guard == 722171039) {
                            return;
                        }
                        AudioConstants.buffers[2].draw(fourthColumnX, 4);
                    } else {
                        AudioConstants.buffers[0].draw(fourthColumnX, 4);
                    }

                    if (3 == CacheEntry.sortKeys[0] && CacheEntry.sortDirections[0] == 1) {
                        if (guard == 722171039) {
                            throw new IllegalStateException();
                        }
                        AudioConstants.buffers[3].draw(fourthColumnX + 15, 4);
                    } else {
                        AudioConstants.buffers[1].draw(15 + fourthColumnX, 4);
                    }

                    font.drawLeft(FontStyle.fourthSortLabel, fourthColumnX + 32, 17, 16777215, -1);
                }

                // Paints a 50 by 16 box at x 708 and centres cancelLabel on it at 708 + 25.
                Rasterizer.fillRect(ClientState.screenOffsetX * 1570895999 + 708, 4, 50, 16, 0);
                smallFont.drawCentered(FontStyle.cancelLabel, 25 + (708 + 1570895999 * ClientState.screenOffsetX), 16, 16777215, -1);
                // hoveredWorld is reset before any cell is tested. Only a selectable cell under
                // the mouse writes it again this frame.
                ClientState.hoveredWorld = 1657436959;
                if (LoginAssets.worldBackgrounds != null) {
                    // Each cell is 88 by 19 pixels plus a 1-pixel allowance, so the grid starts at
                    // 765 / 89 = 8 columns and 480 / 20 = 24 rows.
                    int cellWidth = 88;
                    int cellHeight = 19;
                    int columns = 765 / (1 + cellWidth);
                    int rows = 480 / (1 + cellHeight);

                    // Shrink the grid until it no longer has a spare column or row.
                    while (true) {
                        int previousRows = rows;
                        int previousColumns = columns;
                        // Each pass drops one column if the grid would still hold every entry
                        // without it, then up to two rows by the same test. The loop ends only on
                        // a pass that changes neither count. With one entry, the grid goes 8×24,
                        // 7×22, 6×20 and so on down to 1×10 after seven passes. Rows then fall two
                        // per pass to 1, leaving a single 1×1 cell.
                        if ((columns - 1) * rows >= CacheEntry.count * -484083453) {
                            if (guard == 722171039) {
                                throw new IllegalStateException();
                            }
                            columns--;
                        }

                        if ((rows - 1) * columns >= CacheEntry.count * -484083453) {
                            if (guard == 722171039) {
                                throw new IllegalStateException();
                            }
                            rows--;
                        }

                        if (columns * (rows - 1) >= -484083453 * CacheEntry.count) {
                            if (guard == 722171039) {
                                return;
                            }
                            rows--;
                        }

                        // The grid is settled once neither count changed during the pass. The
                        // cells are then drawn and the break leaves the loop.
                        if (previousRows == rows) {
                            if (guard == 722171039) {
                                throw new IllegalStateException();
                            }
                            if (columns == previousColumns) {
                                if (guard == 722171039) {
                                    throw new IllegalStateException();
                                }
                                // The spare width and height are split over columns + 1 and rows +
                                // 1 gaps, each capped at 5. The margins then centre the grid. For
                                // the 1×1 grid, gapX = (765 − 88) / 2 = 338, which is capped to 5,
                                // and gapY is capped the same way. marginX = 677 / 2 = 338 and
                                // marginY = 461 / 2 = 230, so the first cell's top is at 23 + 230
                                // = 253.
                                int gapX = (765 - cellWidth * columns) / (1 + columns);
                                if (gapX > 5) {
                                    if (guard == 722171039) {
                                        return;
                                    }
                                    gapX = 5;
                                }

                                int gapY = (480 - cellHeight * rows) / (rows + 1);
                                if (gapY > 5) {
                                    gapY = 5;
                                }

                                int marginX = (765 - cellWidth * columns - (columns - 1) * gapX) / 2;
                                int marginY = (480 - rows * cellHeight - gapY * (rows - 1)) / 2;
                                int cellY = marginY + 23;
                                int cellX = 1570895999 * ClientState.screenOffsetX + marginX;
                                int row = 0;
                                boolean hovered = false;

                                // Cells are filled column by column. cellY moves down by
                                // cellHeight + gapY and wraps to the top of the next column after
                                // rows cells. CacheEntry.entries must hold at least as many
                                // entries as the count read here.
                                for (int index = 0; index < -484083453 * CacheEntry.count; index++) {
                                    if (guard == 722171039) {
                                        return;
                                    }
                                    CacheEntry entry = CacheEntry.entries[index];
                                    boolean selectable = true;
                                    // The count text is the entry's weight value. A weight of -1
                                    // shows offlineLabel and anything above 1980 shows fullLabel.
                                    // Both cases clear selectable, so such a cell never gets the
                                    // highlight or sets hoveredWorld.
                                    String countText = Integer.toString(entry.weight * 405776969);
                                    if (-1 == entry.weight * 405776969) {
                                        if (guard == 722171039) {
                                            throw new IllegalStateException();
                                        }
                                        countText = FontStyle.offlineLabel;
                                        selectable = false;
                                    } else if (405776969 * entry.weight > 1980) {
                                        if (guard == 722171039) {
                                            throw new IllegalStateException();
                                        }
                                        countText = FontStyle.fullLabel;
                                        selectable = false;
                                    }

                                    int textColor = 0;
                                    int spriteIndex;
                                    // The first flag test that matches picks a pair of sprites
                                    // from the sl_back set: 6/7, 4/5, 2/3, or else 0/1. hasBit1
                                    // then picks the odd member of the pair. Only the 4/5 pair
                                    // also turns the level text red. LoginAssets.worldBackgrounds must
                                    // therefore hold at least 8 sprites.
                                    if (entry.hasBit25(753404361)) {
                                        if (guard == 722171039) {
                                            throw new IllegalStateException();
                                        }
                                        if (entry.hasBit1((byte) 66)) {
                                            spriteIndex = 7;
                                        } else {
                                            spriteIndex = 6;
                                        }
                                    } else if (entry.hasBit29(185165272)) {
                                        if (guard == 722171039) {
                                            return;
                                        }
                                        textColor = 16711680;
                                        if (entry.hasBit1((byte) 42)) {
                                            if (guard == 722171039) {
                                                throw new IllegalStateException();
                                            }
                                            spriteIndex = 5;
                                        } else {
                                            spriteIndex = 4;
                                        }
                                    } else if (entry.hasBit4((byte) 83)) {
                                        if (guard == 722171039) {
                                            throw new IllegalStateException();
                                        }
                                        if (entry.hasBit1((byte) 67)) {
                                            if (guard == 722171039) {
                                                throw new IllegalStateException();
                                            }
                                            spriteIndex = 3;
                                        } else {
                                            spriteIndex = 2;
                                        }
                                    } else if (entry.hasBit1((byte) 86)) {
                                        spriteIndex = 1;
                                    } else {
                                        spriteIndex = 0;
                                    }

                                    // The mouse hits a cell when it lies in [cellX, cellX + 88)
                                    // and [cellY, cellY + 19). A selectable hit cell is drawn
                                    // highlighted, records itself in hoveredWorld and sets
                                    // hovered. Every other path draws the plain sprite, so each
                                    // cell's background is drawn once.
                                    if (-333703105 * MouseInputHandler.currentX >= cellX) {
                                        if (guard == 722171039) {
                                            throw new IllegalStateException();
                                        }
                                        if (MouseInputHandler.currentY * 827915123 >= cellY) {
                                            if (guard == 722171039) {
                                                throw new IllegalStateException();
                                            }
                                            if (MouseInputHandler.currentX * -333703105 < cellX + cellWidth) {
                                                if (guard == 722171039) {
                                                    throw new IllegalStateException();
                                                }
                                                if (MouseInputHandler.currentY * 827915123 < cellHeight + cellY) {
                                                    if (guard == 722171039) {
                                                        return;
                                                    }
                                                    if (selectable) {
                                                        if (guard == 722171039) {
                                                            throw new IllegalStateException();
                                                        }
                                                        ClientState.hoveredWorld = index * -1657436959;
                                                        LoginAssets.worldBackgrounds[spriteIndex].drawHighlighted(cellX, cellY, 128, 16777215);
                                                        hovered = true;
                                                    } else {
                                                        LoginAssets.worldBackgrounds[spriteIndex].drawAt(cellX, cellY);
                                                    }
                                                } else {
                                                    LoginAssets.worldBackgrounds[spriteIndex].drawAt(cellX, cellY);
                                                }
                                            } else {
                                                LoginAssets.worldBackgrounds[spriteIndex].drawAt(cellX, cellY);
                                            }
                                        } else {
                                            LoginAssets.worldBackgrounds[spriteIndex].drawAt(cellX, cellY);
                                        }
                                    } else {
                                        LoginAssets.worldBackgrounds[spriteIndex].drawAt(cellX, cellY);
                                    }

                                    // The flag sprite index is rank plus 8 when hasBit1 is set, so
                                    // rank 3 with the bit set uses sprite 11. It is drawn 29
                                    // pixels into the cell.
                                    if (null != ScriptCommands.cachedArchives) {
                                        if (guard == 722171039) {
                                            throw new IllegalStateException();
                                        }
                                        ChannelBuffer[] flags = ScriptCommands.cachedArchives;
                                        int flagOffset;
                                        if (entry.hasBit1((byte) 98)) {
                                            if (guard == 722171039) {
                                                throw new IllegalStateException();
                                            }
                                            flagOffset = 8;
                                        } else {
                                            flagOffset = 0;
                                        }
                                        flags[flagOffset + -2021362795 * entry.rank].draw(cellX + 29, cellY);
                                    }

                                    // The level is centred 15 pixels into the cell in textColor.
                                    // The count text is centred 60 pixels in. Both baselines sit 5
                                    // pixels below the cell's vertical middle.
                                    font.drawCentered(Integer.toString(-1592935297 * entry.level), 15 + cellX, 5 + (cellHeight / 2 + cellY), textColor, -1);
                                    smallFont.drawCentered(countText, 60 + cellX, cellY + cellHeight / 2 + 5, 268435455, -1);
                                    cellY += cellHeight + gapY;
                                    if (++row >= rows) {
                                        cellY = 23 + marginY;
                                        cellX += cellWidth + gapX;
                                        row = 0;
                                    }
                                }

                                // The tooltip looks up the entry through hoveredWorld, which is
                                // written in the same branch that sets hovered, so the lookup
                                // always follows a real hit. The box is sortText's width + 6 wide
                                // and the font ascent + 8 tall. It is centred on the mouse x and
                                // starts 25 pixels below the mouse y, with an outline drawn over
                                // the fill and the text on top.
                                if (hovered) {
                                    if (guard == 722171039) {
                                        throw new IllegalStateException();
                                    }
                                    int tooltipWidth = smallFont.stringWidth(CacheEntry.entries[381075233 * ClientState.hoveredWorld].sortText) + 6;
                                    int tooltipHeight = smallFont.ascent + 8;
                                    Rasterizer.fillRect(MouseInputHandler.currentX * -333703105 - tooltipWidth / 2, 20 + MouseInputHandler.currentY * 827915123 + 5, tooltipWidth, tooltipHeight, 16777120);
                                    Rasterizer.drawRect(-333703105 * MouseInputHandler.currentX - tooltipWidth / 2, 5 + (20 + MouseInputHandler.currentY * 827915123), tooltipWidth, tooltipHeight, 0);
                                    smallFont.drawCentered(CacheEntry.entries[381075233 * ClientState.hoveredWorld].sortText, -333703105 * MouseInputHandler.currentX,
                                            4 + (20 + MouseInputHandler.currentY * 827915123 + 5 + smallFont.ascent), 0, -1);
                                }
                                break;
                            }
                        }
                    }
                }

                // The world-list frame ends here. The background, login box, flames and bottom
                // icons are not painted while the list is shown.
                IndexLookup2.frameBuffer.drawLine(0, 0, -1986786716);
                return;
            }

            if (refresh) {
                if (guard == 722171039) {
                    throw new IllegalStateException();
                }
                // The background is drawn as two halves, the right one starting 382 pixels past
                // the screen offset. The logo is centred on that same x at y 18.
                ClientState.leftBackground.drawAt(1570895999 * ClientState.screenOffsetX, 0);
                ClientState.rightBackground.drawAt(1570895999 * ClientState.screenOffsetX + 382, 0);
                ClientState.logo.draw(ClientState.screenOffsetX * 1570895999 + 382 - ClientState.logo.width / 2, 18);
            }

            loadingBar: {
                // The bar is drawn only for gameState 0 or 5. Any other state breaks out of the
                // labelled block before drawing.
                if (0 != client.gameState * 1544810619) {
                    if (client.gameState * 1544810619 != 5) {
                        break loadingBar;
                    }
                    if (guard == 722171039) {
                        throw new IllegalStateException();
                    }
                }
                // Everything is lifted 20 pixels. The title sits at 225, a 304 by 34 frame at 233
                // with a 302 by 32 inner frame inside it, and the status text at 256. All are
                // centred on the box centre, since 180 − 152 + 304 / 2 = 180.
                int lift = 20;
                font.drawCentered(FontStyle.loadingTitle, 180 + ClientState.boxOffsetX * 497255191, 245 - lift, 16777215, -1);
                int barY = 253 - lift;
                Rasterizer.drawRect(ClientState.boxOffsetX * 497255191 + 180 - 152, barY, 304, 34, 9179409);
                Rasterizer.drawRect(ClientState.boxOffsetX * 497255191 + 180 - 151, 1 + barY, 302, 32, 0);
                // The filled width is taken from ClientState.statusTick out of the 300 inner pixels, and
                // the rest of the bar is painted black; a value of 120 fills 120 pixels and blacks
                // out 180.
                Rasterizer.fillRect(497255191 * ClientState.boxOffsetX + 180 - 150, barY + 2, ClientState.statusTick * 9630917, 30, 9179409);
                Rasterizer.fillRect(9630917 * ClientState.statusTick + (ClientState.boxOffsetX * 497255191 + 180 - 150), barY + 2, 300 - ClientState.statusTick * 9630917, 30, 0);
                font.drawCentered(ClientState.statusText, ClientState.boxOffsetX * 497255191 + 180, 276 - lift, 16777215, -1);
            }

            if (20 == client.gameState * 1544810619) {
                if (guard == 722171039) {
                    return;
                }
                ClientState.loginBoxSprite.draw(ClientState.boxOffsetX * 497255191 + 180 - ClientState.loginBoxSprite.width / 2, 271 - ClientState.loginBoxSprite.height / 2);
                int lineY = 201;
                font.drawCentered(ClientState.messageLine1, ClientState.boxOffsetX * 497255191 + 180, lineY, 16776960, 0);
                lineY += 15;
                font.drawCentered(ClientState.messageLine2, 497255191 * ClientState.boxOffsetX + 180, lineY, 16776960, 0);
                lineY += 15;
                font.drawCentered(ClientState.messageLine3, 180 + ClientState.boxOffsetX * 497255191, lineY, 16776960, 0);
                lineY += 15;
                lineY += 7;
                if (-1062373165 * ClientState.loginStep != 4) {
                    if (guard == 722171039) {
                        throw new IllegalStateException();
                    }
                    font.drawLeft(FontStyle.usernameLabel, 180 + ClientState.boxOffsetX * 497255191 - 110, lineY, 16777215, 0);
                    int maxWidth = 200;
                    String nameText;
                    // The host name is shortened one character at a time from the end until it
                    // fits in 200 pixels, so its beginning stays visible. PixelRenderer.format is
                    // applied only after trimming.
                    for (nameText = SessionStateManager.getHostName(249825908); font.stringWidth(nameText) > maxWidth; nameText = nameText.substring(0, nameText.length() - 1)) {
                    }

                    font.drawLeft(PixelRenderer.format(nameText), ClientState.boxOffsetX * 497255191 + 180 - 70, lineY, 16777215, 0);
                    lineY += 15;
                    font.drawLeft(FontStyle.passwordLabel + ConfigReader.maskCharacters(ClientState.password, (short) -15504), 180 + ClientState.boxOffsetX * 497255191 - 108, lineY, 16777215, 0);
                    lineY += 15;
                }
            }

            loginScreen: {
                // The login steps are drawn only for gameState 10 or 11. The box sprite's top-left
                // is placed at the box offset and y 171. loginStep then picks one of nine layouts,
                // 0 to 8, and any other value leaves only the box.
                if (1544810619 * client.gameState != 10) {
                    if (guard == 722171039) {
                        return;
                    }
                    if (11 != 1544810619 * client.gameState) {
                        break loginScreen;
                    }
                    if (guard == 722171039) {
                        return;
                    }
                }
                ClientState.loginBoxSprite.draw(497255191 * ClientState.boxOffsetX, 171);
                if (-1062373165 * ClientState.loginStep == 0) {
                    if (guard == 722171039) {
                        return;
                    }
                    // Step 0 shows the welcome title at 251 and two buttons 80 pixels either side
                    // of the box centre at y 291. Each button sprite is drawn from 73 pixels left
                    // and 20 up, and its label is laid out by drawLines in a 144 by 40 area from
                    // that same corner.
                    int lineY = 251;
                    font.drawCentered(FontStyle.welcomeTitle, ClientState.boxOffsetX * 497255191 + 180, lineY, 16776960, 0);
                    lineY += 30;
                    int leftX = 180 + ClientState.boxOffsetX * 497255191 - 80;
                    int buttonY = 291;
                    ClientState.buttonSprite.draw(leftX - 73, buttonY - 20);
                    font.drawLines(FontStyle.firstChoiceLabel, leftX - 73, buttonY - 20, 144, 40, 16777215, 0, 1, 1, 0);
                    int rightX = 180 + 497255191 * ClientState.boxOffsetX + 80;
                    ClientState.buttonSprite.draw(rightX - 73, buttonY - 20);
                    font.drawLines(FontStyle.secondChoiceLabel, rightX - 73, buttonY - 20, 144, 40, 16777215, 0, 1, 1, 0);
                } else if (-1062373165 * ClientState.loginStep == 1) {
                    // Step 1 shows headerMessage at 201 and three message lines from 236, with
                    // confirm and cancel buttons at y 321 on either side of the centre.
                    font.drawCentered(ClientState.headerMessage, 180 + 497255191 * ClientState.boxOffsetX, 201, 16776960, 0);
                    int lineY = 236;
                    font.drawCentered(ClientState.messageLine1, ClientState.boxOffsetX * 497255191 + 180, lineY, 16777215, 0);
                    lineY += 15;
                    font.drawCentered(ClientState.messageLine2, ClientState.boxOffsetX * 497255191 + 180, lineY, 16777215, 0);
                    lineY += 15;
                    font.drawCentered(ClientState.messageLine3, ClientState.boxOffsetX * 497255191 + 180, lineY, 16777215, 0);
                    lineY += 15;
                    int leftX = 497255191 * ClientState.boxOffsetX + 180 - 80;
                    int buttonY = 321;
                    ClientState.buttonSprite.draw(leftX - 73, buttonY - 20);
                    font.drawCentered(FontStyle.confirmLabel, leftX, buttonY + 5, 16777215, 0);
                    int rightX = ClientState.boxOffsetX * 497255191 + 180 + 80;
                    ClientState.buttonSprite.draw(rightX - 73, buttonY - 20);
                    font.drawCentered(FontStyle.cancelLabel, rightX, 5 + buttonY, 16777215, 0);
                } else if (2 == ClientState.loginStep * -1062373165) {
                    if (guard == 722171039) {
                        return;
                    }
                    // Step 2 centres everything on boxCenterX instead of box offset + 180. It
                    // shows the message lines, the name and password fields, two checkboxes, login
                    // and cancel buttons, and a footer at 357.
                    int lineY = 201;
                    font.drawCentered(ClientState.messageLine1, 1723235133 * ClientState.boxCenterX, lineY, 16776960, 0);
                    lineY += 15;
                    font.drawCentered(ClientState.messageLine2, 1723235133 * ClientState.boxCenterX, lineY, 16776960, 0);
                    lineY += 15;
                    font.drawCentered(ClientState.messageLine3, 1723235133 * ClientState.boxCenterX, lineY, 16776960, 0);
                    lineY += 15;
                    lineY += 7;
                    font.drawLeft(FontStyle.usernameLabel, ClientState.boxCenterX * 1723235133 - 110, lineY, 16777215, 0);
                    int maxWidth = 200;
                    String nameText;
                    // Unlike the gameState 20 screen, the name is trimmed from the front. This
                    // keeps its end visible, which is where the caret is appended.
                    for (nameText = SessionStateManager.getHostName(72370527); font.stringWidth(nameText) > maxWidth; nameText = nameText.substring(1)) {
                        if (guard == 722171039) {
                            throw new IllegalStateException();
                        }
                    }

                    StringBuilder nameLine = new StringBuilder().append(PixelRenderer.format(nameText));
                    // focusedField 0 is the name and 1 the password. The colour tag and separator
                    // are appended only to the focused field and only during the first 20 of every
                    // 40 cycles, so the caret blinks.
                    boolean nameFocused = 0 == ClientState.focusedField * -705152905;
                    boolean nameCursorVisible;
                    if (client.cycle * 181352847 % 40 < 20) {
                        if (guard == 722171039) {
                            throw new IllegalStateException();
                        }
                        nameCursorVisible = true;
                    } else {
                        nameCursorVisible = false;
                    }
                    font.drawLeft(nameLine.append((nameFocused & nameCursorVisible) ? NameComparator.formatColorTag(16776960, (byte) 2) + TextFormat.FIELD_SEPARATOR : "").toString(),
                            1723235133 * ClientState.boxCenterX - 70, lineY, 16777215, 0);
                    lineY += 15;
                    StringBuilder passwordLine = new StringBuilder().append(FontStyle.passwordLabel).append(ConfigReader.maskCharacters(ClientState.password, (short) 12688));
                    boolean passwordFocused = ClientState.focusedField * -705152905 == 1;
                    boolean passwordCursorVisible;
                    if (181352847 * client.cycle % 40 < 20) {
                        if (guard == 722171039) {
                            return;
                        }
                        passwordCursorVisible = true;
                    } else {
                        passwordCursorVisible = false;
                    }
                    String passwordSuffix;
                    if (passwordFocused & passwordCursorVisible) {
                        if (guard == 722171039) {
                            throw new IllegalStateException();
                        }
                        passwordSuffix = NameComparator.formatColorTag(16776960, (byte) 2) + TextFormat.FIELD_SEPARATOR;
                    } else {
                        passwordSuffix = "";
                    }
                    font.drawLeft(passwordLine.append(passwordSuffix).toString(), 1723235133 * ClientState.boxCenterX - 108, lineY, 16777215, 0);
                    lineY += 15;
                    int checkboxY = 277;
                    // Each checkbox picks one of four sprites: checkedHoverSprite when checked and
                    // hovered, checkedSprite when only checked, SampleRateConverter.sharedSource
                    // when only hovered, and Constants.sharedCache otherwise. Its label starts 5
                    // pixels past the chosen sprite's width and 13 pixels lower.
                    int firstCheckboxX = ClientState.boxCenterX * 1723235133 - 117;
                    boolean firstChecked = ClientState.firstCheckboxChecked;
                    boolean firstHovered = ClientState.firstCheckboxHovered;
                    ChannelBuffer firstCheckbox;
                    if (firstChecked) {
                        if (guard == 722171039) {
                            return;
                        }
                        if (firstHovered) {
                            if (guard == 722171039) {
                                return;
                            }
                            firstCheckbox = CacheEntry2.checkedHoverSprite;
                        } else {
                            firstCheckbox = ClientState.checkedSprite;
                        }
                    } else if (firstHovered) {
                        if (guard == 722171039) {
                            throw new IllegalStateException();
                        }
                        firstCheckbox = SampleRateConverter.sharedSource;
                    } else {
                        firstCheckbox = Constants.sharedCache;
                    }
                    firstCheckbox.draw(firstCheckboxX, checkboxY);
                    int firstLabelX = firstCheckboxX + (5 + firstCheckbox.width);
                    smallFont.drawLeft(FontStyle.firstCheckboxLabel, firstLabelX, checkboxY + 13, 16776960, 0);
                    // The second checkbox starts 24 pixels right of boxCenterX while the first
                    // starts 117 to the left, so the two share a row at y 277.
                    int secondCheckboxX = 24 + ClientState.boxCenterX * 1723235133;
                    // The second box takes its checked state from ObjectDef.settings rather
                    // than ClientState.
                    boolean secondChecked = ObjectDef.settings.locked;
                    boolean secondHovered = ClientState.secondCheckboxHovered;
                    ChannelBuffer secondCheckbox;
                    if (secondChecked) {
                        if (guard == 722171039) {
                            throw new IllegalStateException();
                        }
                        secondCheckbox = secondHovered ? CacheEntry2.checkedHoverSprite : ClientState.checkedSprite;
                    } else if (secondHovered) {
                        if (guard == 722171039) {
                            throw new IllegalStateException();
                        }
                        secondCheckbox = SampleRateConverter.sharedSource;
                    } else {
                        secondCheckbox = Constants.sharedCache;
                    }
                    secondCheckbox.draw(secondCheckboxX, checkboxY);
                    int secondLabelX = secondCheckboxX + (secondCheckbox.width + 5);
                    smallFont.drawLeft(FontStyle.secondCheckboxLabel, secondLabelX, checkboxY + 13, 16776960, 0);
                    checkboxY += 15;
                    // The login and cancel buttons sit 80 pixels either side of boxCenterX at y
                    // 321, with the footer centred below at 357.
                    int leftX = 1723235133 * ClientState.boxCenterX - 80;
                    int buttonY = 321;
                    ClientState.buttonSprite.draw(leftX - 73, buttonY - 20);
                    font.drawCentered(FontStyle.loginLabel, leftX, 5 + buttonY, 16777215, 0);
                    int rightX = ClientState.boxCenterX * 1723235133 + 80;
                    ClientState.buttonSprite.draw(rightX - 73, buttonY - 20);
                    font.drawCentered(FontStyle.cancelLabel, rightX, buttonY + 5, 16777215, 0);
                    smallFont.drawCentered(FontStyle.footerLabel, 1723235133 * ClientState.boxCenterX, 357, 16776960, 0);
                } else if (3 == -1062373165 * ClientState.loginStep) {
                    if (guard == 722171039) {
                        throw new IllegalStateException();
                    }
                    // Step 3 shows a title and two small lines from 201. Two buttons are stacked
                    // on the centre line at y 276 and 326, with labels drawn in altFont.
                    int lineY = 201;
                    font.drawCentered(FontStyle.step3Title, ClientState.boxOffsetX * 497255191 + 180, lineY, 16776960, 0);
                    lineY += 20;
                    smallFont.drawCentered(FontStyle.step3Line1, 180 + 497255191 * ClientState.boxOffsetX, lineY, 16776960, 0);
                    lineY += 15;
                    smallFont.drawCentered(FontStyle.step3Line2, ClientState.boxOffsetX * 497255191 + 180, lineY, 16776960, 0);
                    lineY += 15;
                    int topButtonX = 180 + ClientState.boxOffsetX * 497255191;
                    int topButtonY = 276;
                    ClientState.buttonSprite.draw(topButtonX - 73, topButtonY - 20);
                    altFont.drawCentered(FontStyle.step3TopButton, topButtonX, topButtonY + 5, 16777215, 0);
                    int bottomButtonX = 497255191 * ClientState.boxOffsetX + 180;
                    int bottomButtonY = 326;
                    ClientState.buttonSprite.draw(bottomButtonX - 73, bottomButtonY - 20);
                    altFont.drawCentered(FontStyle.step3BottomButton, bottomButtonX, 5 + bottomButtonY, 16777215, 0);
                } else if (4 == -1062373165 * ClientState.loginStep) {
                    if (guard == 722171039) {
                        return;
                    }
                    // Step 4 draws the title at 201 and the message lines at 236, 251 and 266. The
                    // masked code line follows at 281, 108 pixels left of the centre.
                    font.drawCentered(FontStyle.step4Title, 497255191 * ClientState.boxOffsetX + 180, 201, 16776960, 0);
                    int lineY = 236;
                    font.drawCentered(ClientState.messageLine1, 180 + 497255191 * ClientState.boxOffsetX, lineY, 16777215, 0);
                    lineY += 15;
                    font.drawCentered(ClientState.messageLine2, 497255191 * ClientState.boxOffsetX + 180, lineY, 16777215, 0);
                    lineY += 15;
                    font.drawCentered(ClientState.messageLine3, 180 + ClientState.boxOffsetX * 497255191, lineY, 16777215, 0);
                    lineY += 15;
                    // The code text comes from MapRegion.labelText masked by maskCharacters.
                    // Unlike step 2, the blinking caret here does not depend on a focused field.
                    StringBuilder codeLine = new StringBuilder().append(FontStyle.codeLabel).append(ConfigReader.maskCharacters(MapRegion.labelText, (short) 7988));
                    String cursor;
                    if (client.cycle * 181352847 % 40 < 20) {
                        if (guard == 722171039) {
                            throw new IllegalStateException();
                        }
                        cursor = NameComparator.formatColorTag(16776960, (byte) 2) + TextFormat.FIELD_SEPARATOR;
                    } else {
                        cursor = "";
                    }
                    font.drawLeft(codeLine.append(cursor).toString(), 497255191 * ClientState.boxOffsetX + 180 - 108, lineY, 16777215, 0);
                    // lineY steps back 8 from the code line, so the two check lines land at 273
                    // and 288. They start 9 pixels left of the centre.
                    lineY -= 8;
                    font.drawLeft(FontStyle.step4CheckLine1, ClientState.boxOffsetX * 497255191 + 180 - 9, lineY, 16776960, 0);
                    lineY += 15;
                    font.drawLeft(FontStyle.step4CheckLine2, 180 + 497255191 * ClientState.boxOffsetX - 9, lineY, 16776960, 0);
                    // The checkbox follows the second check line. Its x is the line's start plus
                    // its width plus 15, and its top is the line's baseline minus the font ascent.
                    // Only checkedSprite or Constants.sharedCache is used, with no hover form.
                    int checkboxX = 497255191 * ClientState.boxOffsetX + 180 - 9 + font.stringWidth(FontStyle.step4CheckLine2) + 15;
                    int checkboxY = lineY - font.ascent;
                    ChannelBuffer checkbox;
                    if (ClientState.thirdCheckboxChecked) {
                        if (guard == 722171039) {
                            return;
                        }
                        checkbox = ClientState.checkedSprite;
                    } else {
                        checkbox = Constants.sharedCache;
                    }
                    checkbox.draw(checkboxX, checkboxY);
                    lineY += 15;
                    int leftX = ClientState.boxOffsetX * 497255191 + 180 - 80;
                    int buttonY = 321;
                    ClientState.buttonSprite.draw(leftX - 73, buttonY - 20);
                    font.drawCentered(FontStyle.confirmLabel, leftX, 5 + buttonY, 16777215, 0);
                    int rightX = 497255191 * ClientState.boxOffsetX + 180 + 80;
                    ClientState.buttonSprite.draw(rightX - 73, buttonY - 20);
                    font.drawCentered(FontStyle.cancelLabel, rightX, 5 + buttonY, 16777215, 0);
                    smallFont.drawCentered(FontStyle.step4Footer, ClientState.boxOffsetX * 497255191 + 180, 36 + buttonY, 255, 0);
                } else if (5 == ClientState.loginStep * -1062373165) {
                    if (guard == 722171039) {
                        throw new IllegalStateException();
                    }
                    // Step 5 draws its messages in altFont from 221. The label and the input then
                    // sit at 221 + 45 + 14 = 280, with the label 145 pixels left of the centre and
                    // the input 34 pixels left.
                    font.drawCentered(FontStyle.step5Title, 497255191 * ClientState.boxOffsetX + 180, 201, 16776960, 0);
                    int lineY = 221;
                    altFont.drawCentered(ClientState.messageLine1, ClientState.boxOffsetX * 497255191 + 180, lineY, 16776960, 0);
                    lineY += 15;
                    altFont.drawCentered(ClientState.messageLine2, 180 + 497255191 * ClientState.boxOffsetX, lineY, 16776960, 0);
                    lineY += 15;
                    altFont.drawCentered(ClientState.messageLine3, 497255191 * ClientState.boxOffsetX + 180, lineY, 16776960, 0);
                    lineY += 15;
                    lineY += 14;
                    font.drawLeft(FontStyle.step5InputLabel, 180 + ClientState.boxOffsetX * 497255191 - 145, lineY, 16777215, 0);
                    int maxWidth = 174;
                    String nameText;
                    // The input keeps only what fits in 174 pixels, trimmed from the front like
                    // step 2.
                    for (nameText = SessionStateManager.getHostName(-49215179); font.stringWidth(nameText) > maxWidth; nameText = nameText.substring(1)) {
                        if (guard == 722171039) {
                            throw new IllegalStateException();
                        }
                    }

                    StringBuilder inputLine = new StringBuilder().append(PixelRenderer.format(nameText));
                    String cursor;
                    if (181352847 * client.cycle % 40 < 20) {
                        if (guard == 722171039) {
                            throw new IllegalStateException();
                        }
                        cursor = NameComparator.formatColorTag(16776960, (byte) 2) + TextFormat.FIELD_SEPARATOR;
                    } else {
                        cursor = "";
                    }
                    font.drawLeft(inputLine.append(cursor).toString(), 180 + ClientState.boxOffsetX * 497255191 - 34, lineY, 16777215, 0);
                    lineY += 15;
                    int leftX = ClientState.boxOffsetX * 497255191 + 180 - 80;
                    int buttonY = 321;
                    ClientState.buttonSprite.draw(leftX - 73, buttonY - 20);
                    font.drawCentered(FontStyle.submitLabel, leftX, 5 + buttonY, 16777215, 0);
                    int rightX = 80 + (180 + ClientState.boxOffsetX * 497255191);
                    ClientState.buttonSprite.draw(rightX - 73, buttonY - 20);
                    font.drawCentered(FontStyle.backLabel, rightX, buttonY + 5, 16777215, 0);
                } else if (6 == -1062373165 * ClientState.loginStep) {
                    if (guard == 722171039) {
                        return;
                    }
                    // Step 6 shows only the three message lines from 201 and a single back button
                    // centred at y 321.
                    int lineY = 201;
                    font.drawCentered(ClientState.messageLine1, 180 + ClientState.boxOffsetX * 497255191, lineY, 16776960, 0);
                    lineY += 15;
                    font.drawCentered(ClientState.messageLine2, 497255191 * ClientState.boxOffsetX + 180, lineY, 16776960, 0);
                    lineY += 15;
                    font.drawCentered(ClientState.messageLine3, 497255191 * ClientState.boxOffsetX + 180, lineY, 16776960, 0);
                    lineY += 15;
                    int buttonX = 180 + 497255191 * ClientState.boxOffsetX;
                    int buttonY = 321;
                    ClientState.buttonSprite.draw(buttonX - 73, buttonY - 20);
                    font.drawCentered(FontStyle.backLabel, buttonX, 5 + buttonY, 16777215, 0);
                } else if (ClientState.loginStep * -1062373165 == 7) {
                    if (guard == 722171039) {
                        throw new IllegalStateException();
                    }
                    // Steps 7 and 8 share one layout: a title at 216, two altFont lines, and an
                    // action button left of centre with back on the right, both at y 321.
                    int lineY = 216;
                    font.drawCentered(FontStyle.step7Title, ClientState.boxOffsetX * 497255191 + 180, lineY, 16776960, 0);
                    lineY += 15;
                    altFont.drawCentered(FontStyle.step7Line1, ClientState.boxOffsetX * 497255191 + 180, lineY, 16776960, 0);
                    lineY += 15;
                    altFont.drawCentered(FontStyle.step7Line2, ClientState.boxOffsetX * 497255191 + 180, lineY, 16776960, 0);
                    lineY += 15;
                    int leftX = 180 + 497255191 * ClientState.boxOffsetX - 80;
                    int buttonY = 321;
                    ClientState.buttonSprite.draw(leftX - 73, buttonY - 20);
                    font.drawCentered(FontStyle.step7Button, leftX, buttonY + 5, 16777215, 0);
                    int rightX = 80 + (180 + ClientState.boxOffsetX * 497255191);
                    ClientState.buttonSprite.draw(rightX - 73, buttonY - 20);
                    font.drawCentered(FontStyle.backLabel, rightX, buttonY + 5, 16777215, 0);
                } else if (8 == -1062373165 * ClientState.loginStep) {
                    if (guard == 722171039) {
                        throw new IllegalStateException();
                    }
                    int lineY = 216;
                    font.drawCentered(FontStyle.step8Title, ClientState.boxOffsetX * 497255191 + 180, lineY, 16776960, 0);
                    lineY += 15;
                    altFont.drawCentered(FontStyle.step8Line1, 180 + 497255191 * ClientState.boxOffsetX, lineY, 16776960, 0);
                    lineY += 15;
                    altFont.drawCentered(FontStyle.step8Line2, 180 + ClientState.boxOffsetX * 497255191, lineY, 16776960, 0);
                    lineY += 15;
                    int leftX = 180 + ClientState.boxOffsetX * 497255191 - 80;
                    int buttonY = 321;
                    ClientState.buttonSprite.draw(leftX - 73, buttonY - 20);
                    font.drawCentered(FontStyle.step8Button, leftX, buttonY + 5, 16777215, 0);
                    int rightX = 180 + 497255191 * ClientState.boxOffsetX + 80;
                    ClientState.buttonSprite.draw(rightX - 73, buttonY - 20);
                    font.drawCentered(FontStyle.backLabel, rightX, 5 + buttonY, 16777215, 0);
                }
            }

            // Advance the flame animation by the pending number of cycles.
            if (-1870143355 * ClientState.flameCycles > 0) {
                if (guard == 722171039) {
                    throw new IllegalStateException();
                }
                // elapsed counts the pending cycles, and every step below scales by it. The heat
                // grid is 128 columns by 256 rows stored row after row. flameCycles is cleared at
                // the end, so the same cycles are not applied on the next call.
                int elapsed = ClientState.flameCycles * -1870143355;
                int height = 256;
                ClientState.flameOffset += elapsed * -17995136;
                // Once the offset passes the end of tempKeys, it is pulled back by one length. A
                // texture picked at random from the first 12 runeSprites is then applied, so
                // runeSprites must hold at least 12 entries.
                if (ClientState.flameOffset * 1476562557 > ByteBlob.tempKeys.length) {
                    if (guard == 722171039) {
                        throw new IllegalStateException();
                    }
                    ClientState.flameOffset -= -1812079915 * ByteBlob.tempKeys.length;
                    int textureIndex = (int) (Math.random() * 12.0);
                    MapData.generateNoiseMap(ClientState.runeSprites[textureIndex], (byte) -7);
                }

                // Moves the heat grid up by elapsed rows. Each cell takes the value elapsed rows
                // below it, minus tempKeys × elapsed / 6, and is clamped at 0. The noise index
                // wraps through a mask of length − 1, which covers every slot only when the length
                // is a power of two. With elapsed 2, a source value of 200 and noise of 30, the
                // result is 200 − 60 / 6 = 190.
                int position = 0;
                int sourceOffset = elapsed * 128;
                int shiftedLength = (height - elapsed) * 128;
                for (int step = 0; step < shiftedLength; step++) {
                    if (guard == 722171039) {
                        throw new IllegalStateException();
                    }
                    int value = FlameBuffer.heat[sourceOffset + position] - ByteBlob.tempKeys[ClientState.flameOffset * 1476562557 + position & ByteBlob.tempKeys.length - 1] * elapsed / 6;
                    if (value < 0) {
                        value = 0;
                    }
                    FlameBuffer.heat[position++] = value;
                }

                // The freed bottom rows are reseeded. Columns 11 to 117 each get 255 on roughly
                // half of the random draws and 0 otherwise. Columns 0 to 10 and 118 to 127 always
                // get 0.
                for (int row = height - elapsed; row < height; row++) {
                    if (guard == 722171039) {
                        throw new IllegalStateException();
                    }
                    int rowOffset = 128 * row;
                    for (int column = 0; column < 128; column++) {
                        if (guard == 722171039) {
                            throw new IllegalStateException();
                        }
                        if ((int) (Math.random() * 100.0) < 50 && column > 10) {
                            if (guard == 722171039) {
                                return;
                            }
                            if (column < 118) {
                                if (guard == 722171039) {
                                    throw new IllegalStateException();
                                }
                                FlameBuffer.heat[column + rowOffset] = 255;
                                continue;
                            }
                        }
                        FlameBuffer.heat[rowOffset + column] = 0;
                    }
                }

                // Each flash timer counts down by an amount derived from elapsed while it is
                // positive. A new one can start only when both read exactly 0. The roll then
                // covers 2000 / elapsed values: 0 starts the left timer and 1 the right. With
                // elapsed 4 that is 500 values, a 1 in 500 chance for each per call.
                if (ClientState.leftFlashTimer * 176451679 > 0) {
                    ClientState.leftFlashTimer -= elapsed * 1529327228;
                }

                if (ClientState.rightFlashTimer * 1171598757 > 0) {
                    if (guard == 722171039) {
                        return;
                    }
                    ClientState.rightFlashTimer -= -1674065740 * elapsed;
                }

                if (ClientState.leftFlashTimer * 176451679 == 0) {
                    if (guard == 722171039) {
                        throw new IllegalStateException();
                    }
                    if (0 == ClientState.rightFlashTimer * 1171598757) {
                        if (guard == 722171039) {
                            throw new IllegalStateException();
                        }
                        int roll = (int) (Math.random() * (2000 / elapsed));
                        if (0 == roll) {
                            if (guard == 722171039) {
                                return;
                            }
                            ClientState.leftFlashTimer = 665746432;
                        }

                        if (1 == roll) {
                            if (guard == 722171039) {
                                throw new IllegalStateException();
                            }
                            ClientState.rightFlashTimer = 935900160;
                        }
                    }
                }

                // flameWave is shifted toward index 0 by elapsed entries, like the heat rows, so
                // it must hold at least 256 entries. Each freed entry gets the sum of three sines
                // of waveCycle over 14, 15 and 16, weighted 16, 14 and 12, so it stays within ±42.
                // waveCycle advances once per new entry.
                for (int row = 0; row < height - elapsed; row++) {
                    if (guard == 722171039) {
                        throw new IllegalStateException();
                    }
                    ClientState.flameWave[row] = ClientState.flameWave[elapsed + row];
                }

                for (int row = height - elapsed; row < height; row++) {
                    ClientState.flameWave[row] = (int) (Math.sin(ClientState.waveCycle * 868889457 / 14.0) * 16.0
                            + Math.sin(868889457 * ClientState.waveCycle / 15.0) * 14.0 + Math.sin(ClientState.waveCycle * 868889457 / 16.0) * 12.0);
                    ClientState.waveCycle += 592326033;
                }

                ClientState.sparkCount += 8251903 * elapsed;
                // radius is half of elapsed plus the cycle's low bit, rounded down. With elapsed 1
                // it is 1 on odd cycles and 0 on even ones. At 0 the sparks and blur are skipped
                // and sparkCount keeps its total for a later call.
                int radius = ((client.cycle * 181352847 & 1) + elapsed) / 2;
                if (radius > 0) {
                    if (guard == 722171039) {
                        throw new IllegalStateException();
                    }
                    // Each pending spark sets one cell in the lower half, rows 128 to 255 and
                    // columns 2 to 125, to 192. sparkY << 7 equals sparkY × 128, which is the row
                    // start.
                    for (int spark = 0; spark < ClientState.sparkCount * 297834396; spark++) {
                        if (guard == 722171039) {
                            return;
                        }
                        int sparkX = (int) (Math.random() * 124.0) + 2;
                        int sparkY = (int) (Math.random() * 128.0) + 128;
                        FlameBuffer.heat[(sparkY << 7) + sparkX] = 192;
                    }

                    ClientState.sparkCount = 0;

                    // Horizontal box blur into the scratch buffer.
                    for (int row = 0; row < height; row++) {
                        // A sliding window sums the 2 × radius + 1 cells centred on each column.
                        // It adds the cell entering on the right and drops the one leaving on the
                        // left. It always divides by the full window width, so edge columns with
                        // clipped windows come out lower. With radius 1 and cells 30, 60, 90,
                        // column 1 gets 180 / 3 = 60 and column 0 gets 90 / 3 = 30.
                        // RsaKeys.keyIndexes must hold 128 × 256 values.
                        int sum = 0;
                        int rowOffset = 128 * row;
                        for (int column = -radius; column < 128; column++) {
                            if (guard == 722171039) {
                                return;
                            }
                            if (radius + column < 128) {
                                if (guard == 722171039) {
                                    throw new IllegalStateException();
                                }
                                sum += FlameBuffer.heat[column + rowOffset + radius];
                            }

                            if (column - (radius + 1) >= 0) {
                                sum -= FlameBuffer.heat[rowOffset + column - (radius + 1)];
                            }

                            if (column >= 0) {
                                if (guard == 722171039) {
                                    throw new IllegalStateException();
                                }
                                RsaKeys.keyIndexes[column + rowOffset] = sum / (1 + radius * 2);
                            }
                        }
                    }

                    // Vertical box blur back into the heat buffer.
                    for (int column = 0; column < 128; column++) {
                        if (guard == 722171039) {
                            throw new IllegalStateException();
                        }
                        // The same sliding window runs down each column. It reads the horizontal
                        // result and writes back into heat, and 128 × radius steps over whole
                        // rows.
                        int sum = 0;
                        for (int row = -radius; row < height; row++) {
                            if (guard == 722171039) {
                                throw new IllegalStateException();
                            }
                            int rowOffset = 128 * row;
                            if (row + radius < height) {
                                sum += RsaKeys.keyIndexes[rowOffset + column + 128 * radius];
                            }

                            if (row - (radius + 1) >= 0) {
                                sum -= RsaKeys.keyIndexes[rowOffset + column - 128 * (radius + 1)];
                            }

                            if (row >= 0) {
                                FlameBuffer.heat[rowOffset + column] = sum / (2 * radius + 1);
                            }
                        }
                    }
                }

                ClientState.flameCycles = 0;
            }

            // The flames are drawn after the update, and also on calls with no pending cycles, so
            // the effect stays on screen between updates.
            RenderState.drawFlames((byte) 30);
            ChannelBuffer[] toggleIcons = FrameTable.layerCache;
            int iconIndex;
            // Icon 1 is shown when ObjectDef.settings.visible is set, otherwise icon 0, drawn 40 pixels from the
            // right edge of the panel.
            if (ObjectDef.settings.visible) {
                if (guard == 722171039) {
                    return;
                }
                iconIndex = 1;
            } else {
                iconIndex = 0;
            }
            toggleIcons[iconIndex].draw(1570895999 * ClientState.screenOffsetX + 765 - 40, 463);
            // The world button is only shown above gameState 5 and while client.language is 0.
            if (client.gameState * 1544810619 > 5) {
                if (guard == 722171039) {
                    throw new IllegalStateException();
                }
                if (-2057800147 * client.language == 0) {
                    if (guard == 722171039) {
                        throw new IllegalStateException();
                    }
                    // The sl_button sprite is loaded on the first call that finds it missing, and
                    // it is drawn only from the next call on. The label is worldLabel, a space and
                    // the current world number, centred on the 100 by 35 button. A hint 12 pixels
                    // below the centre depends on whether RegionLoader2.sceneCache is set.
                    if (LoginAssets.worldButton != null) {
                        if (guard == 722171039) {
                            throw new IllegalStateException();
                        }
                        int buttonX = 5 + ClientState.screenOffsetX * 1570895999;
                        int buttonY = 463;
                        int buttonWidth = 100;
                        int buttonHeight = 35;
                        LoginAssets.worldButton.draw(buttonX, buttonY);
                        font.drawCentered(FontStyle.worldLabel + " " + -33369237 * client.currentWorld, buttonX + buttonWidth / 2, buttonHeight / 2 + buttonY - 2, 16777215, 0);
                        if (null != RegionLoader2.sceneCache) {
                            if (guard == 722171039) {
                                throw new IllegalStateException();
                            }
                            smallFont.drawCentered(FontStyle.worldHintLoaded, buttonX + buttonWidth / 2, 12 + (buttonHeight / 2 + buttonY), 16777215, 0);
                        } else {
                            smallFont.drawCentered(FontStyle.worldHintLoading, buttonWidth / 2 + buttonX, 12 + (buttonHeight / 2 + buttonY), 16777215, 0);
                        }
                    } else {
                        LoginAssets.worldButton = TextureSet.lookupFileEntry(GzipDecoder.cacheStore, "sl_button", "", 1835582979);
                    }
                }
            }
            return;
        } catch (RuntimeException e) {
            // Any runtime failure is replaced by the exception SoundMixer.wrapError returns, tagged with
            // a fixed label for this method.
            throw SoundMixer.wrapError(e, "jn.p(" + ')');
        }
    }

    /**
     * Returns the cached definition for id. Otherwise it reads file id of group 12 from
     * configArchive, decodes it when present, settles the timers through resetTimersChecked and
     * caches the result. A missing file still yields a definition with its field defaults, and
     * that definition is cached too, so the archive is not read again for that id. The steps match
     * loadDefinition.
     */
    public static ObjectDefinition2 loadDefinitionAlt(int id) {
        ObjectDefinition2 cached = (ObjectDefinition2) definitionCache.lookup(id);
        if (null != cached) {
            return cached;
        } else {
            byte[] data = configArchive.getFile(12, id, 10486492);
            ObjectDefinition2 definition = new ObjectDefinition2();
            if (null != data) {
                definition.decodeAll(new PacketBuffer(data), -76913136);
            }

            definition.resetTimersChecked(-1055944735);
            definitionCache.add(definition, id);
            return definition;
        }
    }

    static {
        // modelCache is created here with size 100. definitionCache is created at its declaration
        // with size 64.
        modelCache = new LruCache(100);
    }

    /**
     * A timer that reads as -1 after decoding becomes a fixed stored value when pairArgs exists
     * and 0 otherwise. A timer set by opcode 9 or 10 to any other value is left alone.
     */
    void resetTimersAltB() {
        if (this.resetTimerA * -233908389 == -1) {
            if (this.pairArgs != null) {
                this.resetTimerA = -821594036;
            } else {
                this.resetTimerA = 0;
            }
        }

        if (this.resetTimerB * 1087712135 == -1) {
            if (this.pairArgs != null) {
                this.resetTimerB = 2015853516;
            } else {
                this.resetTimerB = 0;
            }
        }

    }

    /**
     * Splits packedRefs[index] into a set (high 16 bits) and a frame (low 16 bits). For 196613
     * that is set 3, frame 5. If the set does not load, the model is derived with true and no
     * frame is applied. Otherwise the same index in altRefs adds a second frame when altRefs is
     * long enough, its set loads and its frame is not 65535. An altRefs shorter than packedRefs
     * just skips the second frame.
     */
    public AnimatedModel composeAlt(AnimatedModel model, int index) {
        int packed = this.packedRefs[index];
        DefinitionLoader loader = ModelCache.loadFromCache(packed >> 16, -838426399);
        int frame = packed & 65535;
        if (null == loader) {
            return model.derive(true);
        } else {
            DefinitionLoader altLoader = null;
            int altFrame = 0;
            if (null != this.altRefs && index < this.altRefs.length) {
                int altPacked = this.altRefs[index];
                altLoader = ModelCache.loadFromCache(altPacked >> 16, -838426399);
                altFrame = altPacked & 65535;
            }

            AnimatedModel result;
            // The flag passed to derive is true only when both isMembersChecked calls return false. The
            // non-short-circuit & makes both calls run.
            if (null != altLoader && altFrame != 65535) {
                result = model.derive(!loader.isMembersChecked(frame, 1871121986) & !altLoader.isMembersChecked(altFrame, 793834189));
                result.applyFrame(loader, frame);
                result.applyFrame(altLoader, altFrame);
                return result;
            } else {
                result = model.derive(!loader.isMembersChecked(frame, -315020765));
                result.applyFrame(loader, frame);
                return result;
            }
        }
    }

    /**
     * Leaves every field at its declared default. The opcode decoders overwrite only the fields
     * whose opcodes appear.
     */
    ObjectDefinition2() {
    }

    /**
     * Same test and fallbacks as resetTimers: a timer reading as -1 gets a fixed stored value when
     * pairArgs exists and 0 otherwise.
     */
    void resetTimersB() {
        if (this.resetTimerA * 1744953403 == -1) {
            if (this.pairArgs != null) {
                this.resetTimerA = 740028902;
            } else {
                this.resetTimerA = 0;
            }
        }

        if (this.resetTimerB * 1087712135 == -1) {
            if (this.pairArgs != null) {
                this.resetTimerB = 1521046638;
            } else {
                this.resetTimerB = 0;
            }
        }

    }

    /**
     * Follows exactly the steps of composeAlt, including the 65535 test that skips the second
     * frame.
     */
    public AnimatedModel composeAltS(AnimatedModel model, int index) {
        int packed = this.packedRefs[index];
        DefinitionLoader loader = ModelCache.loadFromCache(packed >> 16, -838426399);
        int frame = packed & 65535;
        if (null == loader) {
            return model.derive(true);
        } else {
            DefinitionLoader altLoader = null;
            int altFrame = 0;
            if (null != this.altRefs && index < this.altRefs.length) {
                int altPacked = this.altRefs[index];
                altLoader = ModelCache.loadFromCache(altPacked >> 16, -838426399);
                altFrame = altPacked & 65535;
            }

            AnimatedModel result;
            if (null != altLoader && altFrame != 65535) {
                result = model.derive(!loader.isMembersChecked(frame, 270519953) & !altLoader.isMembersChecked(altFrame, 536231031));
                result.applyFrame(loader, frame);
                result.applyFrame(altLoader, altFrame);
                return result;
            } else {
                result = model.derive(!loader.isMembersChecked(frame, 479890454));
                result.applyFrame(loader, frame);
                return result;
            }
        }
    }

    /**
     * Returns the cached loader for set id. Otherwise it builds one only when every file in that
     * metaArchive group is present and so is the dataArchive base each file names. An incomplete
     * set, or an exception from the constructor, gives null. Null is not cached, so a later call
     * checks the archives again.
     */
    static DefinitionLoader loadModel(int id) {
        DefinitionLoader cached = (DefinitionLoader) modelCache.lookup(id);
        if (null != cached) {
            return cached;
        } else {
            ResourceArchive frameArchive = metaArchive;
            ResourceArchive baseArchive = dataArchive;
            boolean complete = true;
            int[] fileIds = frameArchive.getGroupFileIds(id, -1583902444);

            // Every file of the group is checked even after one is found missing. complete only
            // ever goes from true to false.
            for (int index = 0; index < fileIds.length; ++index) {
                byte[] data = frameArchive.getFile(id, fileIds[index], -78628708);
                if (data == null) {
                    complete = false;
                } else {
                    // The first two bytes of each frame file form a big-endian base group id.
                    // Bytes 1 and 44 give 256 + 44 = 300, and file 0 of group 300 in dataArchive
                    // must exist.
                    int high = data[0] & 255;
                    int low = data[1] & 255;
                    int baseId = high << 8 | low;
                    if (baseArchive.getFile(baseId, 0, -2110937669) == null) {
                        complete = false;
                    }
                }
            }

            DefinitionLoader loader;
            if (!complete) {
                loader = null;
            } else {
                try {
                    // Any Exception thrown while constructing the loader is caught and handled the
                    // same way as an incomplete set.
                    loader = new DefinitionLoader(frameArchive, baseArchive, id, false);
                } catch (Exception e) {
                    loader = null;
                }
            }

            if (null != loader) {
                modelCache.add(loader, id);
            }

            return loader;
        }
    }

    /**
     * Reads opcodes until a 0 byte and hands each to decodeOpcode with guard 39. A guard of
     * -1636732776 throws when the 0 is reached. Both loaders pass other values, so they simply
     * return.
     */
    void decodeAll(PacketBuffer buffer, int guard) {
        try {
            while (true) {
                int opcode = buffer.readUnsignedByte(-83322039);
                if (opcode == 0) {
                    if (guard == -1636732776) {
                        throw new IllegalStateException();
                    } else {
                        return;
                    }
                }

                this.decodeOpcode(buffer, opcode, (byte) 39);
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jn.w(" + ')');
        }
    }

    /**
     * Reads one opcode's payload into the fields. An opcode outside 1 to 13 reads nothing, so the
     * next byte is taken as an opcode. A guard of 0 or less throws at most steps and returns early
     * for opcodes 9 and 12. The four decoding loops here all pass positive values: 39, 9, 30 and
     * 70.
     */
    void decodeOpcode(PacketBuffer buffer, int opcode, byte guard) {
        try {
            if (opcode == 1) {
                // Opcode 1 reads a count, then count refIds, then count frame numbers into the low
                // halves of packedRefs, then count set ids added into the high halves. With count
                // 1 and shorts 7, 5, 3, refIds becomes {7} and packedRefs becomes {5 + (3 << 16)}
                // = {196613}. Because a set id is shifted into bits 16 and up, the compose methods
                // recover it with >> 16.
                int count = buffer.readUnsignedShort(1084016458);
                this.refIds = new int[count];

                int index;
                for (index = 0; index < count; ++index) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    this.refIds[index] = buffer.readUnsignedShort(1084016458);
                }

                this.packedRefs = new int[count];

                for (index = 0; index < count; ++index) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    this.packedRefs[index] = buffer.readUnsignedShort(1084016458);
                }

                for (index = 0; index < count; ++index) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    this.packedRefs[index] += buffer.readUnsignedShort(1084016458) << 16;
                }
            } else if (opcode == 2) {
                // Opcodes 2 and 5 to 11 each store one unsigned byte or short, times a fixed
                // constant, into a single field. A repeated opcode overwrites the earlier value.
                this.scaleFactor = buffer.readUnsignedShort(1084016458) * -1151147191;
            } else if (3 == opcode) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }

                // The array is always one longer than count, ending in the sentinel 9999999. Even
                // with count 0 it is non-null, so the reset methods still pick their non-zero
                // value.
                int count = buffer.readUnsignedByte(-620280613);
                this.pairArgs = new int[1 + count];

                for (int index = 0; index < count; ++index) {
                    this.pairArgs[index] = buffer.readUnsignedByte(1025569893);
                }

                this.pairArgs[count] = 9999999;
            } else if (opcode == 4) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }

                // Opcode 4 carries no payload: reading nothing keeps the next byte aligned as an
                // opcode.
                this.enabled = true;
            } else if (opcode == 5) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }

                this.boundA = buffer.readUnsignedByte(717894507) * 179208877;
            } else if (6 == opcode) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }

                this.threshold = buffer.readUnsignedShort(1084016458) * 863931021;
            } else if (opcode == 7) {
                this.spacing = buffer.readUnsignedShort(1084016458) * -1008156801;
            } else if (opcode == 8) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }

                this.weight = buffer.readUnsignedByte(1461972285) * -202696767;
            } else if (9 == opcode) {
                if (guard <= 0) {
                    return;
                }

                this.resetTimerA = buffer.readUnsignedByte(-1842051857) * 370014451;
            } else if (opcode == 10) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }

                this.resetTimerB = buffer.readUnsignedByte(-382714637) * -1386960329;
            } else if (opcode == 11) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }

                this.priority = buffer.readUnsignedByte(-549511405) * 2091758263;
            } else if (opcode == 12) {
                if (guard <= 0) {
                    return;
                }

                // Opcode 12 packs altRefs the way opcode 1 packs packedRefs, but with a byte count
                // and no id list. All low halves come first, then all high halves. Its length can
                // differ from packedRefs, so the compose methods check index against
                // altRefs.length.
                int count = buffer.readUnsignedByte(-1746186334);
                this.altRefs = new int[count];

                int index;
                for (index = 0; index < count; ++index) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    this.altRefs[index] = buffer.readUnsignedShort(1084016458);
                }

                for (index = 0; index < count; ++index) {
                    this.altRefs[index] += buffer.readUnsignedShort(1084016458) << 16;
                }
            } else if (13 == opcode) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }

                // Opcode 13 reads a byte count followed by that many three-byte values into
                // extraIds.
                int count = buffer.readUnsignedByte(-605854912);
                this.extraIds = new int[count];

                for (int index = 0; index < count; ++index) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    this.extraIds[index] = buffer.read24((byte) 36);
                }
            }
            return;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jn.s(" + ')');
        }
    }

    /**
     * Same 0-terminated loop as decodeAll, passing guard 9, but without the terminal guard check
     * or exception wrapping.
     */
    void decodeEntries(PacketBuffer buffer) {

            while (true) {
                int opcode = buffer.readUnsignedByte(1167561064);
                if (opcode == 0) {
                    return;
                }

                this.decodeOpcode(buffer, opcode, (byte) 9);
            }

    }

    /**
     * Same rule as resetTimersChecked without its guard paths: each timer reading as -1 gets the
     * same fixed values when pairArgs exists and 0 otherwise.
     */
    void resetTimers() {
        if (this.resetTimerA * 1744953403 == -1) {
            if (this.pairArgs != null) {
                this.resetTimerA = 740028902;
            } else {
                this.resetTimerA = 0;
            }
        }

        if (this.resetTimerB * 1087712135 == -1) {
            if (this.pairArgs != null) {
                this.resetTimerB = 1521046638;
            } else {
                this.resetTimerB = 0;
            }
        }

    }

    /**
     * Single-frame form. The derive flag is true when the set fails to load, or when
     * isMembersChecked returns false for the frame. The frame is applied only when the set loaded.
     */
    public AnimatedModel composeSimple(AnimatedModel model, int index) {
        int packed = this.packedRefs[index];
        DefinitionLoader loader = ModelCache.loadFromCache(packed >> 16, -838426399);
        int frame = packed & 65535;
        if (null == loader) {
            return model.derive(true);
        } else {
            AnimatedModel result = model.derive(!loader.isMembersChecked(frame, -2138340255));
            result.applyFrame(loader, frame);
            return result;
        }
    }

    /**
     * Same test as the other reset methods, but the values stored when pairArgs exists differ. The
     * 0 fallback is the same.
     */
    void resetTimersAlt() {
        if (this.resetTimerA * 1744953403 == -1) {
            if (this.pairArgs != null) {
                this.resetTimerA = 709084111;
            } else {
                this.resetTimerA = 0;
            }
        }

        if (this.resetTimerB * 1087712135 == -1) {
            if (this.pairArgs != null) {
                this.resetTimerB = -1502262729;
            } else {
                this.resetTimerB = 0;
            }
        }

    }

    /**
     * orientation & 3 gives a rotation from 0 to 3, so orientation 5 acts as 1. Each rotation call
     * made before applyFrame is paired with its complement after it: rotateQuarter with
     * rotateThreeQuarters, rotateHalf with rotateHalf. Rotation 0 applies the frame with no
     * rotation calls. A missing set returns derive(true) before any rotation.
     */
    AnimatedModel composeShifted(AnimatedModel model, int index, int orientation) {
        int packed = this.packedRefs[index];
        DefinitionLoader loader = ModelCache.loadFromCache(packed >> 16, -838426399);
        int frame = packed & 65535;
        if (null == loader) {
            return model.derive(true);
        } else {
            AnimatedModel result = model.derive(!loader.isMembersChecked(frame, -1706260935));
            int rotation = orientation & 3;
            if (1 == rotation) {
                result.rotateQuarter();
            } else if (rotation == 2) {
                result.rotateHalf();
            } else if (rotation == 3) {
                result.rotateThreeQuarters();
            }

            result.applyFrame(loader, frame);
            if (1 == rotation) {
                result.rotateThreeQuarters();
            } else if (rotation == 2) {
                result.rotateHalf();
            } else if (3 == rotation) {
                result.rotateQuarter();
            }

            return result;
        }
    }

    /**
     * Single-frame form that uses deriveAlternate instead of derive. Otherwise it matches
     * composeSimple: the flag is true on a missing set or a failed isMembersChecked.
     */
    AnimatedModel composeSimpleS(AnimatedModel model, int index) {
        int packed = this.packedRefs[index];
        DefinitionLoader loader = ModelCache.loadFromCache(packed >> 16, -838426399);
        int frame = packed & 65535;
        if (null == loader) {
            return model.deriveAlternate(true);
        } else {
            AnimatedModel result = model.deriveAlternate(!loader.isMembersChecked(frame, 139173080));
            result.applyFrame(loader, frame);
            return result;
        }
    }

    /**
     * Same 0-terminated loop as decodeEntries, passing guard 30 to decodeOpcode.
     */
    void decodeBody(PacketBuffer buffer) {

            while (true) {
                int opcode = buffer.readUnsignedByte(836697927);
                if (opcode == 0) {
                    return;
                }

                this.decodeOpcode(buffer, opcode, (byte) 30);
            }

    }

    /**
     * Same 0-terminated loop, passing guard 70 to decodeOpcode.
     */
    void decodeRest(PacketBuffer buffer) {

            while (true) {
                int opcode = buffer.readUnsignedByte(-1426829143);
                if (opcode == 0) {
                    return;
                }

                this.decodeOpcode(buffer, opcode, (byte) 70);
            }

    }

    /**
     * Combines this definition's frame at index with other's frame at otherIndex. If this set does
     * not load, the result is other.composeA alone. If only other's set fails, only this frame is
     * applied. Otherwise applyFrames receives both frames plus this definition's pairArgs, which
     * is null when opcode 3 never appeared. The derive flag is true only when both
     * isMembersChecked calls return false, and both calls run.
     */
    public AnimatedModel composeWithOtherB(AnimatedModel model, int index, ObjectDefinition2 other, int otherIndex) {
        int packed = this.packedRefs[index];
        DefinitionLoader loader = ModelCache.loadFromCache(packed >> 16, -838426399);
        int frame = packed & 65535;
        if (null == loader) {
            return other.composeA(model, otherIndex, -1433585529);
        } else {
            int otherPacked = other.packedRefs[otherIndex];
            DefinitionLoader otherLoader = ModelCache.loadFromCache(otherPacked >> 16, -838426399);
            int otherFrame = otherPacked & 65535;
            AnimatedModel result;
            if (otherLoader == null) {
                result = model.derive(!loader.isMembersChecked(frame, -970661919));
                result.applyFrame(loader, frame);
                return result;
            } else {
                result = model.derive(!loader.isMembersChecked(frame, 594393229) & !otherLoader.isMembersChecked(otherFrame, 2069761822));
                result.applyFrames(loader, frame, otherLoader, otherFrame, this.pairArgs);
                return result;
            }
        }
    }

    /**
     * Follows exactly the steps of composeSimple: flag true on a missing set or a failed
     * isMembersChecked, and one frame applied.
     */
    public AnimatedModel composeMaskedA(AnimatedModel model, int index) {
        int packed = this.packedRefs[index];
        DefinitionLoader loader = ModelCache.loadFromCache(packed >> 16, -838426399);
        int frame = packed & 65535;
        if (null == loader) {
            return model.derive(true);
        } else {
            AnimatedModel result = model.derive(!loader.isMembersChecked(frame, 265969160));
            result.applyFrame(loader, frame);
            return result;
        }
    }

    /**
     * Follows exactly the steps of composeSimpleS, using deriveAlternate.
     */
    AnimatedModel composeSimpleH(AnimatedModel model, int index) {
        int packed = this.packedRefs[index];
        DefinitionLoader loader = ModelCache.loadFromCache(packed >> 16, -838426399);
        int frame = packed & 65535;
        if (null == loader) {
            return model.deriveAlternate(true);
        } else {
            AnimatedModel result = model.deriveAlternate(!loader.isMembersChecked(frame, -1262170108));
            result.applyFrame(loader, frame);
            return result;
        }
    }

    /**
     * Cache first, then group 12 of configArchive, then resetTimersChecked, then the cache. An id
     * with no data still yields a default definition that stays cached.
     */
    public static ObjectDefinition2 loadDefinition(int id) {
        ObjectDefinition2 cached = (ObjectDefinition2) definitionCache.lookup(id);
        if (null != cached) {
            return cached;
        } else {
            byte[] data = configArchive.getFile(12, id, 1436920989);
            ObjectDefinition2 definition = new ObjectDefinition2();
            if (null != data) {
                definition.decodeAll(new PacketBuffer(data), -427023074);
            }

            definition.resetTimersChecked(-1055944735);
            definitionCache.add(definition, id);
            return definition;
        }
    }

    /**
     * Single-frame form using deriveAlternate. A guard of 8 or less throws when the set is missing
     * or isMembersChecked returns false.
     */
    AnimatedModel composeB(AnimatedModel model, int index, byte guard) {
        try {
            int packed = this.packedRefs[index];
            DefinitionLoader loader = ModelCache.loadFromCache(packed >> 16, -838426399);
            int frame = packed & 65535;
            if (null == loader) {
                if (guard <= 8) {
                    throw new IllegalStateException();
                } else {
                    return model.deriveAlternate(true);
                }
            } else {
                // missing is true exactly when isMembersChecked returns false, and deriveAlternate
                // receives it.
                boolean missing;
                if (!loader.isMembersChecked(frame, 1047814951)) {
                    if (guard <= 8) {
                        throw new IllegalStateException();
                    }

                    missing = true;
                } else {
                    missing = false;
                }

                AnimatedModel result = model.deriveAlternate(missing);
                result.applyFrame(loader, frame);
                return result;
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jn.i(" + ')');
        }
    }

    /**
     * Follows exactly the three cases of composeWithOtherB. A missing own set delegates to
     * other.composeA, a missing other set applies one frame, and otherwise applyFrames gets this
     * pairArgs.
     */
    public AnimatedModel composeWithOther(AnimatedModel model, int index, ObjectDefinition2 other, int otherIndex) {
        int packed = this.packedRefs[index];
        DefinitionLoader loader = ModelCache.loadFromCache(packed >> 16, -838426399);
        int frame = packed & 65535;
        if (null == loader) {
            return other.composeA(model, otherIndex, -1433585529);
        } else {
            int otherPacked = other.packedRefs[otherIndex];
            DefinitionLoader otherLoader = ModelCache.loadFromCache(otherPacked >> 16, -838426399);
            int otherFrame = otherPacked & 65535;
            AnimatedModel result;
            if (otherLoader == null) {
                result = model.derive(!loader.isMembersChecked(frame, 1656938674));
                result.applyFrame(loader, frame);
                return result;
            } else {
                result = model.derive(!loader.isMembersChecked(frame, 659213583) & !otherLoader.isMembersChecked(otherFrame, 1806757786));
                result.applyFrames(loader, frame, otherLoader, otherFrame, this.pairArgs);
                return result;
            }
        }
    }

    /**
     * Single-frame form using derive. Any guard other than -1433585529 throws when the set is
     * missing or isMembersChecked returns false. Every call in this class passes -1433585529, so
     * those calls get derive(true) or continue to apply the frame.
     */
    public AnimatedModel composeA(AnimatedModel model, int index, int guard) {
        try {
            int packed = this.packedRefs[index];
            DefinitionLoader loader = ModelCache.loadFromCache(packed >> 16, -838426399);
            int frame = packed & 65535;
            if (null == loader) {
                if (guard != -1433585529) {
                    throw new IllegalStateException();
                } else {
                    return model.derive(true);
                }
            } else {
                boolean missing;
                if (!loader.isMembersChecked(frame, -1291923033)) {
                    if (guard != -1433585529) {
                        throw new IllegalStateException();
                    }

                    missing = true;
                } else {
                    missing = false;
                }

                AnimatedModel result = model.derive(missing);
                result.applyFrame(loader, frame);
                return result;
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jn.u(" + ')');
        }
    }

    /**
     * Same two-frame rule as composeAlt: a second frame only when altRefs covers index, its set
     * loads and its frame is not 65535. The flag is missing & altMissing, so it is true only when
     * both checks fail. A guard of -1576164267 or less throws at most steps. When altLoader loads
     * but the second frame is 65535, only the main frame is applied.
     */
    public AnimatedModel composeMasked(AnimatedModel model, int index, int guard) {
        try {
            int packed = this.packedRefs[index];
            DefinitionLoader loader = ModelCache.loadFromCache(packed >> 16, -838426399);
            int frame = packed & 65535;
            if (null == loader) {
                if (guard <= -1576164267) {
                    throw new IllegalStateException();
                } else {
                    return model.derive(true);
                }
            } else {
                DefinitionLoader altLoader = null;
                int altFrame = 0;
                if (null != this.altRefs) {
                    if (guard <= -1576164267) {
                        throw new IllegalStateException();
                    }

                    if (index < this.altRefs.length) {
                        if (guard <= -1576164267) {
                            throw new IllegalStateException();
                        }

                        int altPacked = this.altRefs[index];
                        altLoader = ModelCache.loadFromCache(altPacked >> 16, -838426399);
                        altFrame = altPacked & 65535;
                    }
                }

                if (null != altLoader) {
                    if (guard <= -1576164267) {
                        throw new IllegalStateException();
                    }

                    if (altFrame != 65535) {
                        boolean missing;
                        if (!loader.isMembersChecked(frame, 2052007030)) {
                            if (guard <= -1576164267) {
                                throw new IllegalStateException();
                            }

                            missing = true;
                        } else {
                            missing = false;
                        }

                        boolean altMissing;
                        if (!altLoader.isMembersChecked(altFrame, 1468324273)) {
                            if (guard <= -1576164267) {
                                throw new IllegalStateException();
                            }

                            altMissing = true;
                        } else {
                            altMissing = false;
                        }

                        AnimatedModel result = model.derive(missing & altMissing);
                        result.applyFrame(loader, frame);
                        result.applyFrame(altLoader, altFrame);
                        return result;
                    }

                    if (guard <= -1576164267) {
                        throw new IllegalStateException();
                    }
                }

                boolean missing;
                if (!loader.isMembersChecked(frame, 1907861946)) {
                    if (guard <= -1576164267) {
                        throw new IllegalStateException();
                    }

                    missing = true;
                } else {
                    missing = false;
                }

                AnimatedModel result = model.derive(missing);
                result.applyFrame(loader, frame);
                return result;
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jn.e(" + ')');
        }
    }

    /**
     * Same rotation pairing as composeShifted. A guard of -1201472103 throws when isMembersChecked fails
     * and on most rotation steps.
     */
    AnimatedModel composeRotated(AnimatedModel model, int index, int orientation, int guard) {
        try {
            int packed = this.packedRefs[index];
            DefinitionLoader loader = ModelCache.loadFromCache(packed >> 16, -838426399);
            int frame = packed & 65535;
            // A missing set returns derive(true) with no rotation, whatever the guard.
            if (null == loader) {
                return model.derive(true);
            } else {
                boolean missing;
                if (!loader.isMembersChecked(frame, 769346872)) {
                    if (guard == -1201472103) {
                        throw new IllegalStateException();
                    }

                    missing = true;
                } else {
                    missing = false;
                }

                // The flag comes from the single isMembersChecked call. Rotation and frame
                // application then follow the same order as composeShifted.
                AnimatedModel result = model.derive(missing);
                int rotation = orientation & 3;
                if (1 == rotation) {
                    if (guard == -1201472103) {
                        throw new IllegalStateException();
                    }

                    result.rotateQuarter();
                } else if (rotation == 2) {
                    if (guard == -1201472103) {
                        throw new IllegalStateException();
                    }

                    result.rotateHalf();
                } else if (rotation == 3) {
                    if (guard == -1201472103) {
                        throw new IllegalStateException();
                    }

                    result.rotateThreeQuarters();
                }

                result.applyFrame(loader, frame);
                if (1 == rotation) {
                    if (guard == -1201472103) {
                        throw new IllegalStateException();
                    }

                    result.rotateThreeQuarters();
                } else if (rotation == 2) {
                    if (guard == -1201472103) {
                        throw new IllegalStateException();
                    }

                    result.rotateHalf();
                } else if (3 == rotation) {
                    result.rotateQuarter();
                }

                return result;
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jn.q(" + ')');
        }
    }

    /**
     * Same three cases as composeWithOther, with the flag built from two separate checks. A guard
     * of -2035092851 or less throws at most steps, including whenever other's set does not load.
     */
    public AnimatedModel composeWithOtherMasked(AnimatedModel model, int index, ObjectDefinition2 other, int otherIndex, int guard) {
        try {
            int packed = this.packedRefs[index];
            DefinitionLoader loader = ModelCache.loadFromCache(packed >> 16, -838426399);
            int frame = packed & 65535;
            if (null == loader) {
                if (guard <= -2035092851) {
                    throw new IllegalStateException();
                } else {
                    return other.composeA(model, otherIndex, -1433585529);
                }
            } else {
                int otherPacked = other.packedRefs[otherIndex];
                DefinitionLoader otherLoader = ModelCache.loadFromCache(otherPacked >> 16, -838426399);
                int otherFrame = otherPacked & 65535;
                if (otherLoader == null) {
                    if (guard <= -2035092851) {
                        throw new IllegalStateException();
                    } else {
                        boolean missing;
                        if (!loader.isMembersChecked(frame, 1439746475)) {
                            if (guard <= -2035092851) {
                                throw new IllegalStateException();
                            }

                            missing = true;
                        } else {
                            missing = false;
                        }

                        AnimatedModel result = model.derive(missing);
                        result.applyFrame(loader, frame);
                        return result;
                    }
                } else {
                    boolean missing;
                    if (!loader.isMembersChecked(frame, 761471264)) {
                        if (guard <= -2035092851) {
                            throw new IllegalStateException();
                        }

                        missing = true;
                    } else {
                        missing = false;
                    }

                    boolean otherMissing;
                    if (!otherLoader.isMembersChecked(otherFrame, -74674144)) {
                        if (guard <= -2035092851) {
                            throw new IllegalStateException();
                        }

                        otherMissing = true;
                    } else {
                        otherMissing = false;
                    }

                    AnimatedModel result = model.derive(missing & otherMissing);
                    result.applyFrames(loader, frame, otherLoader, otherFrame, this.pairArgs);
                    return result;
                }
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jn.x(" + ')');
        }
    }

    /**
     * Both loaders call this with -1055944735. A timer reading as -1 becomes a fixed stored value
     * when pairArgs exists and 0 otherwise. With any other guard, a pending timer A together with
     * pairArgs ends the call early, and a pending timer B throws.
     */
    void resetTimersChecked(int guard) {
        try {
            if (this.resetTimerA * 1744953403 == -1) {
                if (this.pairArgs != null) {
                    if (guard != -1055944735) {
                        return;
                    }

                    this.resetTimerA = 740028902;
                } else {
                    this.resetTimerA = 0;
                }
            }

            if (this.resetTimerB * 1087712135 == -1) {
                if (guard != -1055944735) {
                    throw new IllegalStateException();
                }

                if (this.pairArgs != null) {
                    if (guard != -1055944735) {
                        throw new IllegalStateException();
                    }

                    this.resetTimerB = 1521046638;
                } else {
                    this.resetTimerB = 0;
                }
            }
            return;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "jn.l(" + ')');
        }
    }
}
