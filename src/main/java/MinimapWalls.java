/**
 * Draws the walls, diagonal walls and map-scene symbols of one scene tile into the minimap
 * sprite (Minimap.sprite, 512 x 512, 4 pixels per tile, a 48-pixel border, north up).
 */
public final class MinimapWalls {

    private MinimapWalls() {
    }

    /**
     * Draws tile (x, y) of the plane: walls in wallColour, or doorColour when the wall can be
     * interacted with; objects and floor decorations that have a map-scene symbol draw it.
     * Minimap.sprite must be the Rasterizer target (for the symbols).
     */
    static void draw(int plane, int x, int y, int wallColour, int doorColour, int guard) {
        SceneBuilder scene = MapRegion.renderer;
        int[] pixels = Minimap.sprite.pixels;
        // Top-left pixel of the tile. The row stride is 512, so 2048 is four rows; 24624 is 48
        // rows plus 48 columns of border, and y is flipped so north is up. Example: tile (0, 103)
        // lands on 24624, the border's inner corner.
        int index = 24624 + x * 4 + (103 - y) * 2048;

        // Wall layer first, then the object and floor-decoration layers, each drawn over what came
        // before; a tag of 0 skips its layer.
        long tag = scene.getSceneKey(plane, x, y);
        if (tag != 0L) {
            int flags = scene.tagConfig(plane, x, y, tag);
            // Bits 6 and 7 of the config hold the rotation, bits 0 to 4 the shape type.
            int rotation = flags >> 6 & 3;
            int type = flags & 31;
            int colour = MapData.isBit16Clear(tag) ? doorColour : wallColour;
            LocDefinition def = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(tag), (byte) 0);
            // When the definition has a symbol, the symbol replaces the wall lines entirely.
            if (def.overlayType * 234943869 != -1) {
                drawSymbol(def, x, y);
            } else {
                // Type 0 draws one edge chosen by rotation; type 2 draws a corner, that edge plus
                // the next one clockwise. Example: rotation 3 gives south, then west, since (3 +
                // 1) & 3 = 0.
                if (type == 0 || type == 2) {
                    drawEdge(pixels, index, rotation, colour);
                    if (type == 2) {
                        drawEdge(pixels, index, rotation + 1 & 3, colour);
                    }
                }
                // Type 3 marks a single corner pixel: rotation 0 top-left, 1 top-right, 2
                // bottom-right, 3 bottom-left; 1536 is three rows down.
                if (type == 3) {
                    if (rotation == 0) {
                        pixels[index] = colour;
                    } else if (rotation == 1) {
                        pixels[index + 3] = colour;
                    } else if (rotation == 2) {
                        pixels[index + 3 + 1536] = colour;
                    } else {
                        pixels[index + 1536] = colour;
                    }
                }
            }
        }

        tag = scene.getObjectTag(plane, x, y);
        if (tag != 0L) {
            int flags = scene.tagConfig(plane, x, y, tag);
            int rotation = flags >> 6 & 3;
            int type = flags & 31;
            LocDefinition def = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(tag), (byte) 0);
            if (def.overlayType * 234943869 != -1) {
                drawSymbol(def, x, y);
            } else if (type == 9) {
                // Diagonal walls use fixed colours here, not the wallColour and doorColour the
                // caller passes.
                int colour = MapData.isBit16Clear(tag) ? 0xEE0000 : 0xEEEEEE;
                // Rotations 0 and 2 run from the bottom-left pixel to the top-right one, and 1 and
                // 3 the other way; each step moves one row and one column.
                if (rotation == 0 || rotation == 2) {
                    pixels[index + 1536] = colour;
                    pixels[index + 1024 + 1] = colour;
                    pixels[index + 512 + 2] = colour;
                    pixels[index + 3] = colour;
                } else {
                    pixels[index] = colour;
                    pixels[index + 512 + 1] = colour;
                    pixels[index + 1024 + 2] = colour;
                    pixels[index + 1536 + 3] = colour;
                }
            }
        }

        // Floor decorations only ever draw a symbol; they have no line form.
        tag = scene.floorDecorTag(plane, x, y);
        if (tag != 0L) {
            LocDefinition def = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(tag), (byte) 0);
            if (def.overlayType * 234943869 != -1) {
                drawSymbol(def, x, y);
            }
        }
    }

    /** One 4-pixel edge of the tile: 0 west, 1 north, 2 east, 3 south. */
    private static void drawEdge(int[] pixels, int index, int side, int colour) {
        // Side 0 is column 0 of the four rows, 1 is row 0, 2 is column 3, and 3 is row 3; i * 512
        // steps one row down.
        for (int i = 0; i < 4; i++) {
            if (side == 0) {
                pixels[index + i * 512] = colour;
            } else if (side == 1) {
                pixels[index + i] = colour;
            } else if (side == 2) {
                pixels[index + 3 + i * 512] = colour;
            } else {
                pixels[index + 1536 + i] = colour;
            }
        }
    }

    /** Draws the map-scene symbol of a loc, centred on its footprint. */
    private static void drawSymbol(LocDefinition def, int x, int y) {
        ChannelBuffer[] symbols = OpcodeHandler.entries;
        int id = def.overlayType * 234943869;
        // Returns without drawing when the symbol table is not set, the id is out of range or the
        // slot is empty, so such an id never throws.
        if (symbols == null || id < 0 || id >= symbols.length || symbols[id] == null) {
            return;
        }
        ChannelBuffer symbol = symbols[id];
        int sizeX = def.sizeX * 721994233;
        int sizeY = def.sizeY * 456178229;
        // Centres the symbol on the footprint: a 2 x 2 loc spans 8 pixels, so a 6-pixel-wide
        // symbol is shifted by (8 - 6) / 2 = 1.
        int offsetX = (sizeX * 4 - symbol.maxWidth) / 2;
        int offsetY = (sizeY * 4 - symbol.maxHeight) / 2;
        // Absolute sprite pixels, border included. 104 - y - sizeY puts the top at the footprint's
        // north edge, treating (x, y) as its south-west tile.
        symbol.draw(48 + x * 4 + offsetX, 48 + (104 - y - sizeY) * 4 + offsetY);
    }
}
