/**
 * The 3-D scene graph of the loaded map area (planes x 104 x 104 tiles): tile paint, walls, wall
 * decorations, floor decorations, game objects, ground item piles and the per-frame entities
 * (actors, projectiles, graphics), and the painter's-order drawing of all of it from a camera.
 * Tiles are ComponentNode; walls ConnectionState; wall decorations RenderState; floor
 * decorations LinkedEntry; game objects ChildSlot. Positions are in 1/128 tile units.
 */
public class SceneBuilder {
    /** Camera pitch cosine and sine, yaw cosine and sine of the last draw (for mouse picking). */
    public static int viewPitch;
    public static int viewYaw;
    public static int viewX;
    public static int viewY;
    /** Low-detail drawing: floor decorations are skipped while set. */
    public static boolean pending = false;
    /** Draw distance in tiles, derived from the viewport by setViewportScale. */
    static int drawDistance = 25;
    /** Occluders added while building: level, type, then the box in fine units. */
    static int occluderCount = 0;
    /**
     * Grows by doubling in addOccluder, and only the first occluderCount entries are valid.
     * Because the list is static, clearing any scene resets it for all of them.
     */
    static int[][] occluders = new int[500][];

    /**
     * These are the sizes given to the constructor. Every per-tile array is indexed [plane][x][y]
     * within them, and inside() checks against these same bounds.
     */
    final int planes;
    final int width;
    final int length;
    final int[][][] heights;
    /**
     * Filled lazily by tile(), so a null entry means nothing has been added at that position since
     * the last clear.
     */
    final ComponentNode[][][] tiles;
    /** Tile paint per plane, x, y. */
    final int[][][] paintShape;
    final int[][][] paintRotation;
    final int[][][] paintTexture;
    /**
     * Holds four corner heights in the order south-west, south-east, north-east, north-west. Null
     * means the tile has no ground paint, which drawTile and drawGround test for.
     */
    final int[][][][] paintHeights;
    /**
     * Corner colours use the same corner order as paintHeights. overlayColors stays null for a
     * tile without an overlay, which makes drawPaint and drawTile use the underlay.
     */
    final int[][][][] underlayColors;
    final int[][][][] overlayColors;
    final int[][][] minimapRgb;
    final int[][][] overlayMinimapRgb;
    /**
     * The level pass of draw that paints this tile. clear sets it to the tile's own plane, and
     * markBridge lowers it by one.
     */
    final int[][][] drawLevel;
    /**
     * Item piles are stored bottom item first. itemPileTags and itemPileHeights hold the tag and
     * base height used when each pile is drawn.
     */
    final Context[][][][] itemPiles;
    final long[][][] itemPileTags;
    final int[][][] itemPileHeights;
    int minPlane = 0;
    /**
     * Incremented at the start of every draw and compared with each object's drawCycle, so an
     * object spanning several tiles is drawn once per frame.
     */
    int drawCycle = 0;
    /** Entities for this frame only (cleared by clearTemporary). */
    ForwardingNode[] entities = new ForwardingNode[512];
    /**
     * Parallel to entities, each entry is {plane, fine x, fine y, height, orientation}. entityTags
     * holds the tag, and only indexes below entityCount are in use.
     */
    int[][] entityData = new int[512][];
    long[] entityTags = new long[512];
    int entityCount = 0;

    /**
     * Allocates every per-tile array at planes x width x length, then clears them, which also sets
     * each drawLevel to its own plane.
     */
    public SceneBuilder(int planes, int width, int length, int[][][] heights) {
        this.planes = planes;
        this.width = width;
        this.length = length;
        this.heights = heights;
        this.tiles = new ComponentNode[planes][width][length];
        this.paintShape = new int[planes][width][length];
        this.paintRotation = new int[planes][width][length];
        this.paintTexture = new int[planes][width][length];
        this.paintHeights = new int[planes][width][length][];
        this.underlayColors = new int[planes][width][length][];
        this.overlayColors = new int[planes][width][length][];
        this.minimapRgb = new int[planes][width][length];
        this.overlayMinimapRgb = new int[planes][width][length];
        this.drawLevel = new int[planes][width][length];
        this.itemPiles = new Context[planes][width][length][];
        this.itemPileTags = new long[planes][width][length];
        this.itemPileHeights = new int[planes][width][length];
        // The bridge arrays declared further down are built by their field initializers before
        // this body runs, so clear can already fill them.
        this.clear();
    }

    /** Empties every tile and the occluder list. */
    public void clear() {
        for (int plane = 0; plane < this.planes; ++plane) {
            for (int x = 0; x < this.width; ++x) {
                for (int y = 0; y < this.length; ++y) {
                    this.tiles[plane][x][y] = null;
                    this.paintHeights[plane][x][y] = null;
                    this.underlayColors[plane][x][y] = null;
                    this.overlayColors[plane][x][y] = null;
                    this.itemPiles[plane][x][y] = null;
                    // A fresh tile is drawn in its own plane's pass until setTileLevel or
                    // markBridge changes that.
                    this.drawLevel[plane][x][y] = plane;
                }
            }
        }
        // Bridge ground is indexed [x][y] over a fixed 104 x 104 area and is cleared one row at a
        // time.
        for (int x = 0; x < this.bridgeHeights.length; ++x) {
            java.util.Arrays.fill(this.bridgeHeights[x], null);
            java.util.Arrays.fill(this.bridgeUnder[x], null);
            java.util.Arrays.fill(this.bridgeOver[x], null);
        }
        occluderCount = 0;
        this.entityCount = 0;
        this.minPlane = 0;
    }

    /** Lowest plane that is drawn. */
    public void setMinPlane(int plane) {
        this.minPlane = plane;
    }

    /**
     * Returns the tile object at the position, creating and storing it on first use. Callers check
     * bounds first, because the array access throws outside them.
     */
    ComponentNode tile(int plane, int x, int y) {
        ComponentNode tile = this.tiles[plane][x][y];
        if (tile == null) {
            tile = new ComponentNode(plane, x, y);
            this.tiles[plane][x][y] = tile;
        }
        return tile;
    }

    boolean inside(int plane, int x, int y) {
        return plane >= 0 && plane < this.planes && x >= 0 && x < this.width && y >= 0 && y < this.length;
    }

    /** The plane whose drawing pass includes this tile (bridges draw one level lower). */
    public void setTileLevel(int plane, int x, int y, int level) {
        // Positions outside the scene are ignored, not thrown.
        if (this.inside(plane, x, y)) {
            this.drawLevel[plane][x][y] = level;
        }
    }

    /**
     * Turns tile (x, y) into a bridge: every plane moves down one, and the old plane 0 is kept as
     * the ground under plane 1's bridge (ComponentNode.previous).
     */
    public void markBridge(int x, int y) {
        // There is no bounds check here: x and y must be valid indexes for both the tile arrays
        // and the 104 x 104 bridge arrays. The old plane-0 tile and paint are saved before the
        // shift overwrites them.
        ComponentNode ground = this.tiles[0][x][y];
        int[] groundHeights = this.paintHeights[0][x][y];
        int[] groundUnder = this.underlayColors[0][x][y];
        int[] groundOver = this.overlayColors[0][x][y];
        // Each plane takes the contents of the one above. With four planes, 1 goes to 0, 2 to 1
        // and 3 to 2. Each draw level drops by one, so a tile moved from plane 1 to plane 0 gets
        // level 0.
        for (int plane = 0; plane < this.planes - 1; ++plane) {
            this.tiles[plane][x][y] = this.tiles[plane + 1][x][y];
            this.paintHeights[plane][x][y] = this.paintHeights[plane + 1][x][y];
            this.underlayColors[plane][x][y] = this.underlayColors[plane + 1][x][y];
            this.overlayColors[plane][x][y] = this.overlayColors[plane + 1][x][y];
            this.paintShape[plane][x][y] = this.paintShape[plane + 1][x][y];
            this.paintRotation[plane][x][y] = this.paintRotation[plane + 1][x][y];
            this.paintTexture[plane][x][y] = this.paintTexture[plane + 1][x][y];
            this.minimapRgb[plane][x][y] = this.minimapRgb[plane + 1][x][y];
            this.overlayMinimapRgb[plane][x][y] = this.overlayMinimapRgb[plane + 1][x][y];
            this.drawLevel[plane][x][y] = this.drawLevel[plane + 1][x][y] - 1;
        }
        // The top plane loses its tile and paint, since they have already been copied one plane
        // down.
        int top = this.planes - 1;
        this.tiles[top][x][y] = null;
        this.paintHeights[top][x][y] = null;
        this.underlayColors[top][x][y] = null;
        this.overlayColors[top][x][y] = null;
        // Plane 0 needs a tile object to carry the saved ground tile, so one is made if the
        // shifted plane was empty.
        if (this.tiles[0][x][y] == null) {
            this.tile(0, x, y);
        }
        // The saved ground tile hangs off the new plane-0 tile and is drawn before it in
        // drawTileContents. Its own previous link is cleared, so at most one ground tile is drawn
        // under the bridge.
        this.tiles[0][x][y].previous = ground;
        if (ground != null) {
            ground.previous = null;
        }
        // The ground paint moves to the bridge arrays, which drawGround paints on plane 0 before
        // the bridge's own paint.
        this.bridgeHeights[x][y] = groundHeights;
        this.bridgeUnder[x][y] = groundUnder;
        this.bridgeOver[x][y] = groundOver;
    }

    final int[][][] bridgeHeights = new int[104][104][];
    final int[][][] bridgeUnder = new int[104][104][];
    final int[][][] bridgeOver = new int[104][104][];

    /**
     * Paints a tile: shape (0 = plain underlay) and rotation of the overlay, texture (-1 none),
     * corner heights and lit HSL colours of underlay and overlay (south-west, south-east,
     * north-east, north-west) and the minimap colours.
     */
    public void addTile(int plane, int x, int y, int shape, int rotation, int texture, int heightSw, int heightSe, int heightNe, int heightNw, int underSw, int underSe, int underNe, int underNw, int overSw, int overSe, int overNe, int overNw, int minimap, int overlayMinimap) {
        if (!this.inside(plane, x, y)) {
            return;
        }
        this.tile(plane, x, y);
        // Shape and rotation are packed as shape << 2 | rotation. For shape 2 with rotation 1 this
        // gives 9, which drawPaint reads back as shape 9 >> 2 = 2 and first corner 9 & 3 = 1.
        // Shape 0 stays 0, a plain underlay.
        this.paintShape[plane][x][y] = shape == 0 ? 0 : (shape << 2 | rotation & 3) & 0x7fffffff;
        this.paintRotation[plane][x][y] = rotation;
        this.paintTexture[plane][x][y] = texture;
        this.paintHeights[plane][x][y] = new int[] {heightSw, heightSe, heightNe, heightNw};
        this.underlayColors[plane][x][y] = new int[] {underSw, underSe, underNe, underNw};
        // No overlay array is kept when shape is 0, texture is -1 and all four overlay colours are
        // 0. That null is what marks the tile as underlay-only when drawing.
        this.overlayColors[plane][x][y] = shape == 0 && texture == -1 && overSw == 0 && overSe == 0 && overNe == 0 && overNw == 0 ? null : new int[] {overSw, overSe, overNe, overNw};
        this.minimapRgb[plane][x][y] = minimap;
        this.overlayMinimapRgb[plane][x][y] = overlayMinimap;
    }

    /** The scene keeps no light direction: models are lit when they are built. */
    public void buildLighting(int x, int y, int z) {
    }

    /**
     * Replaces any earlier floor decoration of the tile. A null model or a position outside the
     * scene is ignored.
     */
    public void addFloorDecoration(int plane, int x, int y, int height, ForwardingNode renderable, long tag, int config) {
        if (renderable == null || !this.inside(plane, x, y)) {
            return;
        }
        LinkedEntry entry = new LinkedEntry();
        entry.model = renderable;
        // This is the fine position of the tile centre: tile 10 gives 10 * 128 + 64 = 1344.
        entry.index = x * 128 + 64;
        entry.kind = y * 128 + 64;
        entry.slot = height;
        entry.flags = config;
        // hash holds the tag multiplied by this constant. floorDecorTag, tagConfig and
        // drawTileContents all read it through the same other constant, so these must be kept in
        // step.
        entry.hash = tag * 6861286915245392471L;
        this.tile(plane, x, y).host = entry;
    }

    /**
     * A tile holds one wall, so a new wall replaces the old one. Nothing is stored when both
     * models are null or the position is outside the scene.
     */
    public void addWall(int plane, int x, int y, int height, ForwardingNode first, ForwardingNode second, int orientation, int secondOrientation, long tag, int config) {
        if (first == null && second == null || !this.inside(plane, x, y)) {
            return;
        }
        ConnectionState wall = new ConnectionState();
        // The tag is stored in multiplied form and read through the constant used by getSceneKey,
        // tagConfig and drawNode, so these must be kept in step.
        wall.timestamp = tag * -5534915217477740167L;
        wall.rowCount = x * 128 + 64;
        wall.widthCount = y * 128 + 64;
        wall.zoneIndex = height;
        wall.primaryNode = first;
        wall.secondaryNode = second;
        wall.tileIndex = orientation;
        wall.inputIndex = secondOrientation;
        wall.scrollOffset = config;
        this.tile(plane, x, y).renderer = wall;
    }

    /**
     * A first model is required and the second is optional. offsetX and offsetY move only the
     * first model when drawn, and setSceneOffset rescales them later.
     */
    public void addWallDecoration(int plane, int x, int y, int height, ForwardingNode first, ForwardingNode second, int orientation, int secondOrientation, int offsetX, int offsetY, long tag, int config) {
        if (first == null || !this.inside(plane, x, y)) {
            return;
        }
        RenderState decoration = new RenderState();
        decoration.timestamp = tag * 1514815235714768321L;
        decoration.pageLevel = x * 128 + 64;
        decoration.pageZ = y * 128 + 64;
        decoration.pageU = height;
        decoration.sprites = first;
        decoration.secondary = second;
        decoration.pageS = orientation;
        decoration.pageK = secondOrientation;
        decoration.pageQ = offsetX;
        decoration.pageW = offsetY;
        decoration.pageP = config;
        this.tile(plane, x, y).scrollBar = decoration;
    }

    /** Moves the wall decoration of the tile to the given distance from its wall. */
    public void setSceneOffset(int plane, int x, int y, int offset) {
        if (!this.inside(plane, x, y) || this.tiles[plane][x][y] == null) {
            return;
        }
        RenderState decoration = this.tiles[plane][x][y].scrollBar;
        if (decoration != null) {
            // Integer.signum keeps the direction on each axis and replaces the size: pageQ -16 and
            // pageW 0 with offset 8 become -8 and 0.
            decoration.pageQ = Integer.signum(decoration.pageQ) * offset;
            decoration.pageW = Integer.signum(decoration.pageW) * offset;
        }
    }

    /**
     * Adds a game object covering sizeX x sizeY tiles from (x, y); false when a covered tile
     * already holds five objects.
     */
    public boolean addSceneObject(int plane, int x, int y, int height, int sizeX, int sizeY, ForwardingNode renderable, int orientation, long tag, int config) {
        // A null model is reported as added, although nothing is stored.
        if (renderable == null) {
            return true;
        }
        // This is the fine centre of the whole footprint. A 2 x 2 object at tile 10 gives 10 * 128
        // + 2 * 64 = 1408, the corner shared by its four tiles.
        int fineX = x * 128 + sizeX * 64;
        int fineY = y * 128 + sizeY * 64;
        return this.addObject(plane, x, y, sizeX, sizeY, fineX, fineY, height, renderable, orientation, tag, config, false);
    }

    /**
     * Works in two passes. Every covered tile is checked first, so an out-of-range or full tile
     * rejects the object before any tile holds a reference to it.
     */
    boolean addObject(int plane, int x, int y, int sizeX, int sizeY, int fineX, int fineY, int height, ForwardingNode renderable, int orientation, long tag, int config, boolean temporary) {
        for (int tx = x; tx < x + sizeX; ++tx) {
            for (int ty = y; ty < y + sizeY; ++ty) {
                if (!this.inside(plane, tx, ty)) {
                    return false;
                }
                ComponentNode tile = this.tiles[plane][tx][ty];
                // A tile takes at most five objects, counted as the packed slots in use.
                if (tile != null && count(tile) >= 5) {
                    return false;
                }
            }
        }
        ChildSlot object = new ChildSlot();
        // The tag is stored in multiplied form. getChildSlot, getObjectTag, tagConfig and drawNode
        // read it through one other constant, so these must be kept in step.
        object.key = tag * 6955176267879456337L;
        object.model = renderable;
        object.plane = plane;
        object.height = height;
        object.x = fineX;
        object.y = fineY;
        object.orientation = orientation;
        object.minX = x;
        object.minY = y;
        object.maxX = x + sizeX - 1;
        object.maxY = y + sizeY - 1;
        object.flags = config;
        // Temporary objects start at -1 and the rest at 0. draw increments drawCycle before
        // comparing, so neither value matches on the first frame and both objects are drawn.
        object.drawCycle = temporary ? -1 : 0;
        for (int tx = x; tx < x + sizeX; ++tx) {
            for (int ty = y; ty < y + sizeY; ++ty) {
                ComponentNode tile = this.tile(plane, tx, ty);
                // Slots are packed from the front, so count gives the next free index. The first
                // pass made sure it is below five.
                int slot = count(tile);
                tile.children[slot] = object;
            }
        }
        return true;
    }

    /**
     * Counts the leading non-null slots. removeObject keeps the slots packed, so this is the
     * number of objects on the tile.
     */
    static int count(ComponentNode tile) {
        int count = 0;
        while (count < tile.children.length && tile.children[count] != null) {
            ++count;
        }
        return count;
    }

    /** A per-frame entity (actor, projectile, graphic) centred at fine (x, y). */
    public boolean addEntity(int plane, int x, int y, int height, int size, ForwardingNode renderable, int orientation, long tag, boolean rotates) {
        // A null model is ignored but still reported as added.
        if (renderable == null) {
            return true;
        }
        return this.addTemporary(plane, x, y, height, renderable, orientation, tag);
    }

    /** A per-frame entity spanning the tiles minX..maxX, minY..maxY. */
    public boolean addAttachedEntity(int plane, int x, int y, int height, int size, ForwardingNode renderable, int orientation, long tag, int minX, int minY, int maxX, int maxY) {
        if (renderable == null) {
            return true;
        }
        return this.addTemporary(plane, x, y, height, renderable, orientation, tag);
    }

    /**
     * The three parallel arrays double together when full, 512 to 1024 and so on, so they always
     * have the same length. The call always returns true.
     */
    boolean addTemporary(int plane, int x, int y, int height, ForwardingNode renderable, int orientation, long tag) {
        if (this.entityCount == this.entities.length) {
            this.entities = java.util.Arrays.copyOf(this.entities, this.entityCount * 2);
            this.entityData = java.util.Arrays.copyOf(this.entityData, this.entityCount * 2);
            this.entityTags = java.util.Arrays.copyOf(this.entityTags, this.entityCount * 2);
        }
        this.entities[this.entityCount] = renderable;
        // Positions are in fine units, so drawEntitiesAt finds the tile by shifting x and y right
        // by 7: fine 1344 is tile 10.
        this.entityData[this.entityCount] = new int[] {plane, x, y, height, orientation};
        this.entityTags[this.entityCount] = tag;
        ++this.entityCount;
        return true;
    }

    /** Drops the per-frame entities after a draw. */
    public void clearTemporary() {
        // References are nulled so the frame's models are not held on to. Tags are left in place,
        // because each slot's tag is overwritten before it is read again.
        for (int i = 0; i < this.entityCount; ++i) {
            this.entities[i] = null;
            this.entityData[i] = null;
        }
        this.entityCount = 0;
    }

    /** Shows the item pile of a tile: up to three items, the first on top. */
    public void addItemPile(int plane, int x, int y, int height, Context top, long tag, Context second, Context third) {
        if (!this.inside(plane, x, y)) {
            return;
        }
        // Stored bottom to top. drawTileContents walks the array in order, so top is drawn last
        // and offset by the items below it.
        this.itemPiles[plane][x][y] = new Context[] {third, second, top};
        this.itemPileTags[plane][x][y] = tag;
        this.itemPileHeights[plane][x][y] = height;
    }

    /**
     * Tag and height are left in place; they are read only while a pile is stored.
     */
    public void removeItemPile(int plane, int x, int y) {
        if (this.inside(plane, x, y)) {
            this.itemPiles[plane][x][y] = null;
        }
    }

    public void removeWall(int plane, int x, int y) {
        if (this.inside(plane, x, y) && this.tiles[plane][x][y] != null) {
            this.tiles[plane][x][y].renderer = null;
        }
    }

    public void removeWallDecor(int plane, int x, int y) {
        if (this.inside(plane, x, y) && this.tiles[plane][x][y] != null) {
            this.tiles[plane][x][y].scrollBar = null;
        }
    }

    public void removeFloorDecor(int plane, int x, int y) {
        if (this.inside(plane, x, y) && this.tiles[plane][x][y] != null) {
            this.tiles[plane][x][y].host = null;
        }
    }

    /** Removes the loc object (tag kind 2) of the tile from every tile it covers. */
    public void removeObject(int plane, int x, int y) {
        // Finds the object through getChildSlot, which may return one whose origin lies on another
        // tile. It is then taken out of every tile in its footprint.
        ChildSlot object = this.getChildSlot(plane, x, y);
        if (object == null) {
            return;
        }
        for (int tx = object.minX; tx <= object.maxX; ++tx) {
            for (int ty = object.minY; ty <= object.maxY; ++ty) {
                ComponentNode tile = this.tiles[plane][tx][ty];
                if (tile == null) {
                    continue;
                }
                int count = count(tile);
                for (int i = 0; i < count; ++i) {
                    if (tile.children[i] == object) {
                        // Later slots shift down one place and the last is nulled, keeping the
                        // slots packed for count().
                        System.arraycopy(tile.children, i + 1, tile.children, i, count - i - 1);
                        tile.children[count - 1] = null;
                        break;
                    }
                }
            }
        }
    }

    public ConnectionState getConnection(int plane, int x, int y) {
        return this.inside(plane, x, y) && this.tiles[plane][x][y] != null ? this.tiles[plane][x][y].renderer : null;
    }

    public RenderState getRenderState(int plane, int x, int y) {
        return this.inside(plane, x, y) && this.tiles[plane][x][y] != null ? this.tiles[plane][x][y].scrollBar : null;
    }

    public LinkedEntry getLinked(int plane, int x, int y) {
        return this.inside(plane, x, y) && this.tiles[plane][x][y] != null ? this.tiles[plane][x][y].host : null;
    }

    /** The loc object (tag kind 2) on the tile, or null. */
    public ChildSlot getChildSlot(int plane, int x, int y) {
        if (!this.inside(plane, x, y) || this.tiles[plane][x][y] == null) {
            return null;
        }
        ComponentNode tile = this.tiles[plane][x][y];
        // The first pass prefers a kind-2 object whose footprint starts on this tile. The second
        // pass accepts any kind-2 object covering it.
        for (int i = 0; i < count(tile); ++i) {
            ChildSlot object = tile.children[i];
            long tag = object.key * -7950024877031331151L;
            // The kind is bits 14 and 15 of the tag: a tag with bit 15 set and bit 14 clear has
            // kind 2.
            if ((tag >>> 14 & 3L) == 2L && object.minX == x && object.minY == y) {
                return object;
            }
        }
        for (int i = 0; i < count(tile); ++i) {
            ChildSlot object = tile.children[i];
            if ((object.key * -7950024877031331151L >>> 14 & 3L) == 2L) {
                return object;
            }
        }
        return null;
    }

    /** Tag of the wall on the tile, 0 if none. */
    public long getSceneKey(int plane, int x, int y) {
        ConnectionState wall = this.getConnection(plane, x, y);
        // Returns 0 when the tile has no wall or is outside the scene.
        return wall == null ? 0L : wall.timestamp * -8915690867096141623L;
    }

    public long wallDecorTag(int plane, int x, int y) {
        RenderState decoration = this.getRenderState(plane, x, y);
        return decoration == null ? 0L : decoration.timestamp * -9170110495421091263L;
    }

    public long getObjectTag(int plane, int x, int y) {
        ChildSlot object = this.getChildSlot(plane, x, y);
        return object == null ? 0L : object.key * -7950024877031331151L;
    }

    public long floorDecorTag(int plane, int x, int y) {
        LinkedEntry entry = this.getLinked(plane, x, y);
        return entry == null ? 0L : entry.hash * -786866146567173785L;
    }

    /** The config (type | orientation << 6) of the entity on the tile with this tag, or -1. */
    public int tagConfig(int plane, int x, int y, long tag) {
        // Checks the wall, wall decoration, floor decoration and then the objects, and returns the
        // low 8 bits of the first match's config. A tag shared by two of them gives the earlier
        // one's config.
        ComponentNode tile = this.inside(plane, x, y) ? this.tiles[plane][x][y] : null;
        if (tile == null) {
            return -1;
        }
        if (tile.renderer != null && tile.renderer.timestamp * -8915690867096141623L == tag) {
            return tile.renderer.scrollOffset & 255;
        }
        if (tile.scrollBar != null && tile.scrollBar.timestamp * -9170110495421091263L == tag) {
            return tile.scrollBar.pageP & 255;
        }
        if (tile.host != null && tile.host.hash * -786866146567173785L == tag) {
            return tile.host.flags & 255;
        }
        for (int i = 0; i < count(tile); ++i) {
            if (tile.children[i].key * -7950024877031331151L == tag) {
                return tile.children[i].flags & 255;
            }
        }
        return -1;
    }

    /** Paints the 4 x 4 minimap pixels of a tile into pixels at offset (row width given). */
    public void drawTile(int[] pixels, int offset, int width, int plane, int x, int y) {
        // Tiles that were never painted, or lie outside the scene, leave the pixels unchanged.
        if (!this.inside(plane, x, y) || this.paintHeights[plane][x][y] == null) {
            return;
        }
        int under = this.minimapRgb[plane][x][y];
        int over = this.overlayMinimapRgb[plane][x][y];
        int shape = this.paintShape[plane][x][y];
        int rotation = this.paintRotation[plane][x][y];
        boolean overlay = this.overlayColors[plane][x][y] != null;
        // Row 0 is the top pixel row. A row step adds width to the index and a column step adds
        // one, both from offset.
        for (int row = 0; row < 4; ++row) {
            for (int column = 0; column < 4; ++column) {
                int colour;
                if (!overlay) {
                    colour = under;
                } else if (shape == 0 || shape >> 2 == 1) {
                    colour = over;
                } else {
                    // Shaped overlays cover the half of the tile on the side given by rotation.
                    int u = column;
                    // v counts up from the bottom row, so (u, v) = (0, 0) is the bottom-left
                    // pixel. Each rotation step turns the point a quarter turn inside the 4 x 4
                    // block.
                    int v = 3 - row;
                    for (int r = 0; r < rotation; ++r) {
                        int t = u;
                        u = v;
                        v = 3 - t;
                    }
                    // With rotation 0 the overlay takes the pixels where u + v <= 3, which is the
                    // bottom-left triangle and its diagonal: 10 of the 16 pixels.
                    colour = u + v <= 3 ? over : under;
                }
                // Colour 0 leaves the pixel as it was, so a zero minimap colour draws nothing.
                if (colour != 0) {
                    pixels[offset + column + row * width] = colour;
                }
            }
        }
    }

    /** Registers an occluding box (walls and roofs merged while building). */
    public static void addOccluder(int level, int type, int minX, int maxX, int minZ, int maxZ, int minY, int maxY) {
        if (occluderCount == occluders.length) {
            occluders = java.util.Arrays.copyOf(occluders, occluderCount * 2);
        }
        occluders[occluderCount++] = new int[] {level, type, minX, maxX, minZ, maxZ, minY, maxY};
    }

    /**
     * Takes the viewport size (the camera distances per pitch step are not needed); the draw
     * distance grows with the viewport so wide views reach the edge of the visible ground.
     */
    public static void setViewportScale(int[] distances, int minDistance, int maxDistance, int width, int height) {
        // Allows 25 tiles per 512 pixels of the larger side, clamped to 25..50. A 765 x 503
        // viewport gives 25 * 765 / 512 = 37, and 1024 pixels or more gives 50.
        drawDistance = Math.max(25, Math.min(50, 25 * Math.max(width, height) / 512));
    }

    /**
     * Draws the scene from camera (cameraX, cameraY height, cameraZ) with pitch and yaw (0..2047),
     * up to plane maxPlane, nearest tiles last.
     */
    public void draw(int cameraX, int cameraY, int cameraZ, int pitch, int yaw, int maxPlane) {
        // The new cycle value lets drawNode skip objects already drawn from another tile this
        // frame.
        ++this.drawCycle;
        // Reset here and set by drawPaint for each ground tile under the mouse. Later, nearer or
        // higher tiles overwrite earlier ones, so the last tile painted wins.
        hoveredTileX = -1;
        hoveredTileY = -1;
        // Masking with 2047 keeps angles inside the table, so 2048 wraps to 0.
        int pitchSin = Rasterizer3D.sine[pitch & 2047];
        int pitchCos = Rasterizer3D.cosine[pitch & 2047];
        int yawSin = Rasterizer3D.sine[yaw & 2047];
        int yawCos = Rasterizer3D.cosine[yaw & 2047];
        viewPitch = pitchCos;
        viewYaw = pitchSin;
        viewX = yawCos;
        viewY = yawSin;
        // Converts the camera to a tile from fine units: 6464 >> 7 = 50. With draw distance 25
        // this covers tiles 25..75 on each axis, 51 x 51 = 2601 tiles.
        int centreX = cameraX >> 7;
        int centreY = cameraZ >> 7;
        int distance = drawDistance;
        int lowX = Math.max(0, centreX - distance);
        int highX = Math.min(this.width - 1, centreX + distance);
        int lowY = Math.max(0, centreY - distance);
        int highY = Math.min(this.length - 1, centreY + distance);
        int count = (highX - lowX + 1) * (highY - lowY + 1);
        // With centre tile -30 on x and distance 25, lowX is 0 and highX is -5. With a positive y
        // span, the count is then negative and nothing is drawn.
        if (count <= 0) {
            return;
        }
        int[] order = new int[count];
        int[] depth = new int[count];
        int n = 0;
        for (int x = lowX; x <= highX; ++x) {
            for (int y = lowY; y <= highY; ++y) {
                int dx = x * 128 + 64 - cameraX;
                int dz = y * 128 + 64 - cameraZ;
                // Tiles are packed as x << 8 | y, which needs y below 256. depth is the squared
                // distance in fine units from the camera to the tile centre.
                order[n] = x << 8 | y;
                depth[n] = dx * dx + dz * dz;
                ++n;
            }
        }
        // Sorted so far tiles come first and are painted over by nearer ones.
        sortFarFirst(order, depth, 0, n - 1);
        int top = Math.min(maxPlane, this.planes - 1);
        // Shared camera array: position in indexes 0..2, then pitch sine and cosine, then yaw sine
        // and cosine. drawPaint, drawNode and the entity calls all read it.
        int[] cam = {cameraX, cameraY, cameraZ, pitchSin, pitchCos, yawSin, yawCos};
        // Levels go bottom up, so each upper floor is painted over what lies below it.
        for (int level = this.minPlane; level <= top; ++level) {
            // The ground of a level is painted first, far to near, so that it never covers the
            // objects standing on it; then the contents of each tile, far to near.
            for (int pass = 0; pass < 2; ++pass) {
                for (int i = 0; i < n; ++i) {
                    int x = order[i] >> 8;
                    int y = order[i] & 255;
                    // A tile is drawn in the pass of its draw level, which can be below its own
                    // plane after markBridge or setTileLevel.
                    for (int plane = level; plane < this.planes; ++plane) {
                        if (this.drawLevel[plane][x][y] == level && (plane <= top || this.drawLevel[plane][x][y] < plane)) {
                            if (pass == 0) {
                                this.drawGround(plane, x, y, cam);
                            } else {
                                this.drawTileContents(plane, x, y, cam);
                            }
                        }
                    }
                    // Entities are drawn in the second pass after the tile's contents, so they are
                    // painted over the objects on the same tile.
                    if (pass == 1) {
                        this.drawEntitiesAt(level, x, y, cam);
                    }
                }
            }
        }
    }

    static void sortFarFirst(int[] order, int[] depth, int low, int high) {
        AnimatedModel.sortByDepth(order, depth, low, high);
    }

    /**
     * Scans every entity for every tile, so the cost grows with the number of entities times the
     * tiles in range. An entity's tile is its fine position >> 7.
     */
    void drawEntitiesAt(int level, int x, int y, int[] cam) {
        for (int i = 0; i < this.entityCount; ++i) {
            int[] data = this.entityData[i];
            if (data[0] == level && data[1] >> 7 == x && data[2] >> 7 == y) {
                // Positions are passed relative to the camera, as for every other model in the
                // scene.
                this.entities[i].forwardToHandler(data[4], cam[3], cam[4], cam[5], cam[6], data[1] - cam[0], data[3] - cam[1], data[2] - cam[2], this.entityTags[i]);
            }
        }
    }

    /** Paints the ground of a tile (and the ground under a bridge). */
    void drawGround(int plane, int x, int y, int[] cam) {
        // Ground saved under a bridge by markBridge is painted on plane 0, with shape 0 and no
        // texture, before the bridge's own paint, so the bridge covers it.
        if (plane == 0 && this.bridgeHeights[x][y] != null) {
            this.drawPaint(this.bridgeHeights[x][y], this.bridgeUnder[x][y], this.bridgeOver[x][y], 0, -1, x, y, cam);
        }
        if (this.paintHeights[plane][x][y] != null) {
            this.drawPaint(this.paintHeights[plane][x][y], this.underlayColors[plane][x][y], this.overlayColors[plane][x][y], this.paintShape[plane][x][y], this.paintTexture[plane][x][y], x, y, cam);
        }
    }

    void drawTileContents(int plane, int x, int y, int[] cam) {
        ComponentNode tile = this.tiles[plane][x][y];
        // Returns early only when there is neither a tile object nor an item pile.
        if (tile == null && this.itemPiles[plane][x][y] == null) {
            return;
        }
        // Floor decorations are drawn first and are skipped while pending is set.
        if (tile != null && tile.host != null && !pending) {
            LinkedEntry entry = tile.host;
            entry.model.forwardToHandler(0, cam[3], cam[4], cam[5], cam[6], entry.index - cam[0], entry.slot - cam[1], entry.kind - cam[2], entry.hash * -786866146567173785L);
        }
        Context[] pile = this.itemPiles[plane][x][y];
        if (pile != null) {
            // lift adds up the counter values of the items already drawn, so each item is offset
            // by that much from the pile height. The first item sits at the pile height itself.
            int lift = 0;
            for (Context item : pile) {
                if (item != null) {
                    item.forwardToHandler(0, cam[3], cam[4], cam[5], cam[6], x * 128 + 64 - cam[0], this.itemPileHeights[plane][x][y] - lift - cam[1], y * 128 + 64 - cam[2], this.itemPileTags[plane][x][y]);
                    lift += item.counter * 762597167;
                }
            }
        }
        if (tile == null) {
            return;
        }
        // The ground tile kept under a bridge has its walls and objects drawn before the bridge
        // tile's own.
        if (tile.previous != null) {
            this.drawNode(tile.previous, cam);
        }
        this.drawNode(tile, cam);
    }

    /** Draws the walls, wall decorations and objects of one tile. */
    void drawNode(ComponentNode tile, int[] cam) {
        // Both wall models are drawn at the same fine position with the wall's tag.
        if (tile.renderer != null) {
            ConnectionState wall = tile.renderer;
            long tag = wall.timestamp * -8915690867096141623L;
            if (wall.primaryNode != null) {
                wall.primaryNode.forwardToHandler(0, cam[3], cam[4], cam[5], cam[6], wall.rowCount - cam[0], wall.zoneIndex - cam[1], wall.widthCount - cam[2], tag);
            }
            if (wall.secondaryNode != null) {
                wall.secondaryNode.forwardToHandler(0, cam[3], cam[4], cam[5], cam[6], wall.rowCount - cam[0], wall.zoneIndex - cam[1], wall.widthCount - cam[2], tag);
            }
        }
        if (tile.scrollBar != null) {
            RenderState decoration = tile.scrollBar;
            long tag = decoration.timestamp * -9170110495421091263L;
            // Only the first decoration model is shifted by the offsets set in addWallDecoration
            // or setSceneOffset. The second stays at the tile centre.
            decoration.sprites.forwardToHandler(0, cam[3], cam[4], cam[5], cam[6], decoration.pageLevel + decoration.pageQ - cam[0], decoration.pageU - cam[1], decoration.pageZ + decoration.pageW - cam[2], tag);
            if (decoration.secondary != null) {
                decoration.secondary.forwardToHandler(0, cam[3], cam[4], cam[5], cam[6], decoration.pageLevel - cam[0], decoration.pageU - cam[1], decoration.pageZ - cam[2], tag);
            }
        }
        for (int i = 0; i < count(tile); ++i) {
            ChildSlot object = tile.children[i];
            // An object covering several tiles is met once per covered tile. The first meeting
            // this frame draws it and stamps drawCycle, so the other tiles skip it.
            if (object.drawCycle == this.drawCycle) {
                continue;
            }
            object.drawCycle = this.drawCycle;
            object.model.forwardToHandler(object.orientation, cam[3], cam[4], cam[5], cam[6], object.x - cam[0], object.height - cam[1], object.y - cam[2], object.key * -7950024877031331151L);
        }
    }

    /**
     * Screen positions of the four tile corners, written by drawPaint and read by paintTriangle.
     * Being static, they are shared by all scenes and overwritten for each tile, so only one tile
     * can be painted at a time.
     */
    static int[] paintX = new int[4];
    static int[] paintY = new int[4];

    /** Draws one tile's ground: two triangles, Gouraud-shaded or textured. */
    void drawPaint(int[] cornerHeights, int[] under, int[] over, int shape, int texture, int x, int y, int[] cam) {
        // Corners go south-west, south-east, north-east, north-west, matching cornerHeights and
        // the colour arrays.
        int[] cornerX = {x * 128, x * 128 + 128, x * 128 + 128, x * 128};
        int[] cornerZ = {y * 128, y * 128, y * 128 + 128, y * 128 + 128};
        for (int c = 0; c < 4; ++c) {
            int dx = cornerX[c] - cam[0];
            int dy = cornerHeights[c] - cam[1];
            int dz = cornerZ[c] - cam[2];
            // Rotates by yaw about the vertical axis, then by pitch, both in fixed point with a
            // 16-bit shift.
            int t = dz * cam[5] + dx * cam[6] >> 16;
            dz = dz * cam[6] - dx * cam[5] >> 16;
            dx = t;
            t = dy * cam[4] - dz * cam[3] >> 16;
            dz = dy * cam[3] + dz * cam[4] >> 16;
            dy = t;
            // If any corner is less than 50 units in front of the camera, the whole tile is
            // skipped. This also keeps the division below away from zero and negative depths.
            if (dz < 50) {
                return;
            }
            // Perspective projection: a corner 100 units to the right at depth 512, with
            // fieldOfView 512, lands 100 pixels right of originX.
            paintX[c] = Rasterizer3D.originX + dx * Rasterizer3D.fieldOfView / dz;
            paintY[c] = Rasterizer3D.originY + dy * Rasterizer3D.fieldOfView / dz;
        }
        // The overlay colours are used when present, otherwise the underlay. With neither set,
        // nothing is drawn and picking is skipped.
        int[] colours = over != null ? over : under;
        if (colours == null) {
            return;
        }
        Rasterizer3D.alpha = 0;
        // The mouse position is read once per tile and is tested only when ready is set.
        boolean mouse = PackedTileTable.ready;
        int mouseX = PackedTileTable.centerX * -2004293301;
        int mouseY = PackedTileTable.centerY * 1960982477;
        // South-west, south-east, north-east and north-west corners: triangles (0, 1, 2) and (0, 2, 3).
        // Overlay type 0 (shape 1) covers the whole tile.
        if (over == null || shape == 0 || shape >> 2 == 1 || under == null) {
            // Passing true for overlay lets paintTriangle texture the triangle when texture is 0
            // or more.
            this.paintTriangle(0, 1, 2, colours, texture, over != null);
            this.paintTriangle(0, 2, 3, colours, texture, over != null);
        } else {
            // Shaped overlays: the underlay fills the tile and the overlay covers the half of it
            // that the rotation (stored with the shape) turns towards.
            this.paintTriangle(0, 1, 2, under, -1, false);
            this.paintTriangle(0, 2, 3, under, -1, false);
            // The rotation in the low two bits picks the first corner. Rotation 1 gives corners 1,
            // 2 and 3 (south-east, north-east, north-west), the half on the north-east side.
            int first = shape & 3;
            this.paintTriangle(first, first + 1 & 3, first + 2 & 3, over, texture, true);
        }
        // Picking tests both triangles of the whole tile, even when only part of it was overlaid.
        if (mouse && (AnimatedModel.inside(mouseX, mouseY, paintX[0], paintY[0], paintX[1], paintY[1], paintX[2], paintY[2]) || AnimatedModel.inside(mouseX, mouseY, paintX[0], paintY[0], paintX[2], paintY[2], paintX[3], paintY[3]))) {
            hoveredTileX = x;
            hoveredTileY = y;
        }
    }

    /** Tile under the mouse in the last draw, -1 when none. */
    public static int hoveredTileX = -1;
    public static int hoveredTileY = -1;

    /**
     * The triangle is textured only for overlays that have a texture; otherwise it is
     * Gouraud-shaded from the three corner colours.
     */
    void paintTriangle(int a, int b, int c, int[] colours, int texture, boolean overlay) {
        if (overlay && texture >= 0) {
            // Texture coordinates of 0 and 65536 at the corners spread one copy of the texture
            // over the whole tile.
            int[] u = {0, 65536, 65536, 0};
            int[] v = {0, 0, 65536, 65536};
            // Only the low 7 bits of each corner colour are passed for textured triangles, and the
            // arguments give the y values first, then the x values.
            Rasterizer3D.textureTriangle(paintY[a], paintY[b], paintY[c], paintX[a], paintX[b], paintX[c], colours[a] & 127, colours[b] & 127, colours[c] & 127, u[a], u[b], u[c], v[a], v[b], v[c], texture);
        } else {
            Rasterizer3D.shadeTriangle(paintY[a], paintY[b], paintY[c], paintX[a], paintX[b], paintX[c], colours[a], colours[b], colours[c]);
        }
    }
}
