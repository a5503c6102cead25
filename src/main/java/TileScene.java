/*
 * Holds one decoded map region as a grid of MapRenderer tiles, and draws it, hit-tests it and
 * marks entities on it. A load method reads the details, composite map and area files from a
 * ResourceArchive and decodes them through RegionLoader3. It then builds the tiles grid, indexed
 * by tile offset from the region minimum, and sets ready as its last step. Drawing and picking
 * methods turn a map rectangle into a clamped column/row range with computeTileRange, pick a zoom
 * with computeScale, and place each tile on screen with map Y flipped. entityIndex groups every
 * tile's regions by world index and is rebuilt lazily after being set to null. Static helpers
 * decode actor updates from a bit stream, reset client connection state, handle a lost connection
 * and rescale the low seven bits of a packed value.
 */
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class TileScene {

    /**
     * Map units per tile edge: computeTileRange divides coordinates by it, and the
     * screen-placement formulas use the same 64 as a literal divisor.
     */
    public static final int tileSize = 64;
    static final int defaultDepth = 58;
    static final int maxDepth = 41;
    static final int shiftLevel = 7;
    /**
     * Set at the start of any load method and never cleared here, so a scene loads at most once. A
     * load that stops after a decode failure leaves loaded true and ready false.
     */
    boolean loaded;

    // Integer fields hold values scaled by fixed multipliers; reads multiply by the inverse.
    int originX;
    int originY;
    /**
     * regionWidth and regionHeight are the region's extent, read back as divisors that map a
     * region point into overlay pixels in the highlight methods. overlay stays null until a load,
     * so those methods return before dividing.
     */
    int regionWidth;
    int regionHeight;
    /**
     * Passed unchanged to each tile's renderRegion in drawRegion; supplied by the constructor.
     */
    ChannelBuffer[] layers;
    /**
     * Decoded region data. Its minimum X and Y are the grid's zero column and row in
     * computeTileRange, and the load methods read bounds, nodes, links and entries from it.
     */
    RegionLoader3 mapData;
    /**
     * Grid of tile renderers, indexed [x - min X][y - min Y]. After a load finishes every cell is
     * non-null. Code here reads tiles[0].length as the row count of every column, which holds
     * because the load methods allocate all columns together.
     */
    MapRenderer[][] tiles;
    /**
     * Becomes true only as the last step of a successful load, so the query methods that check it
     * never see a half-built grid.
     */
    boolean ready;

    /**
     * Map given to the constructor and handed to every MapRenderer this scene creates, so all
     * tiles share the same instance.
     */
    final HashMap sharedTextures;
    /**
     * Decoded composite texture for the whole region. It is null when the archive has none, and
     * the highlight methods then draw nothing at all.
     */
    Bitmap overlay;

    /**
     * Integer zoom of the last drawRegion call, stored scaled like the other integer fields.
     */
    public int drawScale;
    /**
     * Maps an integer zoom to the TileMaskTable built for it, so drawRegion builds each zoom's
     * table once and reuses it on later frames.
     */
    HashMap spriteCache;
    /**
     * World index to the list of MapRegion objects carrying it, across all tiles. It is null until
     * first built. The clear, drop and release methods reset it to null, and the highlight methods
     * rebuild it on demand.
     */
    HashMap entityIndex;

    /**
     * Rebuilds entityIndex from scratch. It walks every tile column by column and appends each
     * region to the list for its read-back worldIndex, creating a LinkedList on first sight. Lists
     * keep the order of the tile scan, and a region returned twice is appended twice. Differs from
     * indexEntities and reindexEntities only in the byte passed to allObjects.
     */
    void rebuildEntityIndex() {
        if (null == entityIndex) {
            entityIndex = new HashMap();
        }
        // Clearing the existing map instead of allocating one means a map a caller already got
        // from getEntityIndex shows the rebuilt contents.
        entityIndex.clear();
        for (int i = 0; i < this.tiles.length; i++) {
            for (int i2 = 0; i2 < this.tiles[i].length; i2++) {
                List<MapRegion> regions = this.tiles[i][i2].allObjects((byte) 121);
                for (MapRegion area : regions) {
                    // The key is worldIndex read back through its multiplier. The get in the else
                    // branch computes the same product with the operands swapped, which gives the
                    // same int.
                    if (!this.entityIndex.containsKey(Integer.valueOf(area.worldIndex * -634505767))) {
                        List areas = new LinkedList();
                        areas.add(area);
                        this.entityIndex.put(Integer.valueOf(area.worldIndex * -634505767), areas);
                    } else {
                        ((List) this.entityIndex.get(Integer.valueOf(-634505767 * area.worldIndex))).add(area);
                    }
                }
            }
        }
    }

    /**
     * Same rebuild as rebuildEntityIndex, asking each tile's allObjects with a different byte
     * argument.
     */
    void indexEntities() {
        if (null == entityIndex) {
            entityIndex = new HashMap();
        }
        entityIndex.clear();
        for (int i = 0; i < this.tiles.length; i++) {
            for (int i2 = 0; i2 < this.tiles[i].length; i2++) {
                List<MapRegion> regions = this.tiles[i][i2].allObjects((byte) 36);
                for (MapRegion area : regions) {
                    if (!this.entityIndex.containsKey(Integer.valueOf(area.worldIndex * -634505767))) {
                        List areas = new LinkedList();
                        areas.add(area);
                        this.entityIndex.put(Integer.valueOf(area.worldIndex * -634505767), areas);
                    } else {
                        ((List) this.entityIndex.get(Integer.valueOf(-634505767 * area.worldIndex))).add(area);
                    }
                }
            }
        }
    }

    /**
     * Same rebuild again, with its own byte argument to allObjects. Every call empties the map
     * before refilling it.
     */
    void reindexEntities() {
        if (null == entityIndex) {
            entityIndex = new HashMap();
        }
        entityIndex.clear();
        for (int i = 0; i < this.tiles.length; i++) {
            for (int i2 = 0; i2 < this.tiles[i].length; i2++) {
                List<MapRegion> regions = this.tiles[i][i2].allObjects((byte) 104);
                for (MapRegion area : regions) {
                    if (!this.entityIndex.containsKey(Integer.valueOf(area.worldIndex * -634505767))) {
                        List areas = new LinkedList();
                        areas.add(area);
                        this.entityIndex.put(Integer.valueOf(area.worldIndex * -634505767), areas);
                    } else {
                        ((List) this.entityIndex.get(Integer.valueOf(-634505767 * area.worldIndex))).add(area);
                    }
                }
            }
        }
    }

    /**
     * True once a load has completed. False before loading and after a load that stopped at a
     * decode failure.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Rebuilds the index on every call through fillEntityIndex, then returns the field itself.
     * Callers get the live map: the next rebuild clears and refills it, and a clear method
     * detaches it by nulling the field. The positive byte passed keeps fillEntityIndex on its
     * normal path.
     */
    public HashMap getEntityIndex(byte guard) {
        try {
            fillEntityIndex((byte) 126);
            return this.entityIndex;
        } catch (RuntimeException ex) {
            // Any runtime failure is rethrown through SoundMixer.wrapError with a tag naming the
            // method, as in every outer try block of this class.
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.p(").append(')').toString());
        }
    }

    /**
     * Same rebuild-then-return as getEntityIndex without the wrapping try block, so a failure
     * inside comes back already wrapped by fillEntityIndex.
     */
    public HashMap refreshEntityIndex() {
        fillEntityIndex((byte) 21);
        return this.entityIndex;
    }

    /**
     * Reads ready inside a wrapping try block; the guard has no effect on the result.
     */
    public boolean isReadyChecked(int guard) {
        try {
            return this.ready;
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.e(").append(')').toString());
        }
    }

    /**
     * Returns only ready, not loaded, so a scene whose load stopped early reads false here too.
     */
    public boolean isReadyOrLoaded() {
        return ready;
    }

    /**
     * Another accessor for ready with the same result as isReady.
     */
    public boolean isAvailable() {
        return ready;
    }

    /**
     * Starts unloaded and not ready with an empty spriteCache. tiles, mapData and overlay stay
     * null until a load runs. drawRegion and renderTiles do not check ready and reach mapData
     * through computeTileRange, so they need a completed load first.
     */
    public TileScene(ChannelBuffer[] layers, HashMap sharedState) {
        try {
            this.ready = false;
            this.loaded = false;
            this.spriteCache = new HashMap();
            this.drawScale = 0;
            this.layers = layers;
            this.sharedTextures = sharedState;
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.<init>(").append(')').toString());
        }
    }

    /**
     * Renders the visible tiles in two passes. The first builds each tile's image at an integer
     * zoom with its neighbours available; the second positions each tile's sprite on screen.
     * offsetX/offsetY and width/height act as the left/top and right/bottom map edges, as
     * computeTileRange reads them. A guard of 1 or more throws a wrapped IllegalStateException as
     * soon as a new zoom must be cached or any tile is visited.
     */
    public final void drawRegion(int offsetX, int offsetY, int width, int height, int tilePixels, int displaySize, int overlayX, int overlayY, byte guard) {
        try {
            // The caller's target and clip are saved before the per-tile renders run, and the
            // restore below puts them back whatever those renders leave set on Rasterizer.
            int[] prevBuf = Rasterizer.pixels;
            int prevWidth = Rasterizer.width;
            int prevHeight = Rasterizer.height;
            int[] clip = new int[4];
            Rasterizer.saveClip(clip);

            MemberResolver bounds = this.computeTileRange(offsetX, offsetY, width, height, (short) 80);

            // Zoom is the on-screen span over the map span, clamped to 1..8 and snapped near
            // integers by computeScale.
            float scale = computeScale(overlayX - tilePixels, width - offsetX, 1001406942);

            // Rounded up so the mask table and renders use a whole zoom: a scale of 2.5 renders at
            // 3, while the sprite stride below still uses 2.5, giving 160 pixels.
            int scaleInt = (int) Math.ceil(scale);
            this.drawScale = scaleInt * -462207779;

            // A cache miss is the only time initMaskTable runs, so it runs once per distinct zoom
            // for the life of the scene. Entries are never removed here.
            if (!this.spriteCache.containsKey(Integer.valueOf(scaleInt))) {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                TileMaskTable entry = new TileMaskTable(scaleInt);
                entry.initMaskTable(1956759512);
                this.spriteCache.put(Integer.valueOf(scaleInt), entry);
            }

            // One array is reused for every tile. On its normal path fillNeighbors rewrites each
            // slot it uses, so a previous tile's neighbours are not left in those slots.
            MapRenderer[] neighbors = new MapRenderer[8];

            // Loop bounds are read back from the range as start column and column count, then
            // start row and row count, all already clamped to the grid.
            for (int tileX = bounds.recordCount * -907753045; tileX < -907753045 * bounds.recordCount + 595769027 * bounds.intCount; tileX++) {
                for (int tileY = 529826899 * bounds.memberCount; tileY < bounds.memberCount * 529826899 + bounds.declaredCount * -354096829; tileY++) {
                    if (guard >= 1) {
                        throw new IllegalStateException();
                    }
                    fillNeighbors(tileX, tileY, neighbors, 1440038510);
                    // The mask table for this zoom is guaranteed present because the block above
                    // filled it on a miss.
                    this.tiles[tileX][tileY].renderRegion(scaleInt, (TileMaskTable) this.spriteCache.get(Integer.valueOf(scaleInt)), neighbors, this.layers, 2109575831);
                }
            }

            // Restored after all tile renders and before the sprites are positioned.
            Rasterizer.setDrawingTarget(prevBuf, prevWidth, prevHeight);
            Rasterizer.restoreClip(clip);

            // Screen pixels per tile edge: a scale of 1.5 gives 96.
            int pixelStride = (int) (scale * 64.0F);

            // Map position of the view's left and top edges, the zero point for each tile's
            // on-screen offset.
            int originRenderX = this.originX * 1298084395 + offsetX;
            int originRenderY = offsetY + this.originY * -1151941721;

            for (int tileX = bounds.recordCount * -907753045; tileX < bounds.recordCount * -907753045 + bounds.intCount * 595769027; tileX++) {
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                for (int tileY = bounds.memberCount * 529826899; tileY < bounds.memberCount * 529826899 + bounds.declaredCount * -354096829; tileY++) {
                    if (guard >= 1) {
                        throw new IllegalStateException();
                    }
                    // X grows with the tile's read-back map X: a tile 128 map units right of
                    // originRenderX at stride 96 lands 192 pixels right of tilePixels. Y is
                    // flipped: the tile's map Y plus 64, its top edge, is measured from
                    // originRenderY and subtracted from overlayY, so higher tiles appear higher on
                    // screen.
                    this.tiles[tileX][tileY].updateSprite(tilePixels + pixelStride * (this.tiles[tileX][tileY].originX * 1757310784 - originRenderX) / 64, overlayY - pixelStride * (this.tiles[tileX][tileY].originY * -1575277504 - originRenderY + 64) / 64, pixelStride, (short) -4430);
                }
            }
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.s(").append(')').toString());
        }
    }

    /**
     * Draws the overlay scaled into the box, then, while the blink is on, a radius-2 filled circle
     * at each region whose world index is in entityIds. The blink is on when cycle is positive and
     * cycle % blinkPeriod is below half the period. With period 30, cycle 40 gives 10 and draws,
     * while cycle 50 gives 20 and does not. A positive cycle with blinkPeriod 0 throws
     * ArithmeticException.
     */
    public void highlightEntities(int x, int y, int width, int height, HashSet entityIds, int cycle, int blinkPeriod) {
        if (this.overlay == null) {
            return;
        }
        this.overlay.drawScaled(x, y, width, height);

        if (cycle > 0 && cycle % blinkPeriod < blinkPeriod / 2) {
            // The index is built only when null. An existing index is used as it stands.
            if (null == this.entityIndex) {
                fillEntityIndex((byte) 5);
            }

            Iterator idIterator = entityIds.iterator();
            while (idIterator.hasNext()) {
                // Unboxing expects Integer elements; a null element throws NullPointerException.
                int entityId = (Integer) idIterator.next();
                List regions = (List) this.entityIndex.get(Integer.valueOf(entityId));
                // Ids with no region in the index are skipped without drawing.
                if (regions == null) {
                    continue;
                }

                Iterator regionIterator = regions.iterator();
                while (regionIterator.hasNext()) {
                    MapRegion region = (MapRegion) regionIterator.next();
                    // Maps a region point to overlay pixels linearly: X = x + (secondaryRect.y
                    // read back - originX) * width / regionWidth. With width 200 and region width
                    // 640, a point 320 in from the origin gives x + 100. Y uses
                    // secondaryRect.level the same way but flipped, measured up from y + height.
                    // Integer division truncates toward zero.
                    Rasterizer.fillCircle((region.secondaryRect.y * 44298731 - 1298084395 * this.originX) * width / (this.regionWidth * -572130391) + x,
                            y + (height - height * (-187382705 * region.secondaryRect.level - -1151941721 * this.originY) / (-1931488771 * this.regionHeight)), 2,
                            16776960, 256);
                }
            }
        }
    }

    /**
     * Same steps as highlightEntities, passing a different last argument to fillCircle.
     */
    public void markEntities(int x, int y, int width, int height, HashSet entityIds, int cycle, int blinkPeriod) {
        if (this.overlay == null) {
            return;
        }
        this.overlay.drawScaled(x, y, width, height);

        if (cycle > 0 && cycle % blinkPeriod < blinkPeriod / 2) {
            if (null == this.entityIndex) {
                fillEntityIndex((byte) 31);
            }

            Iterator idIterator = entityIds.iterator();
            while (idIterator.hasNext()) {
                int entityId = (Integer) idIterator.next();
                List regions = (List) this.entityIndex.get(Integer.valueOf(entityId));
                if (regions == null) {
                    continue;
                }

                Iterator regionIterator = regions.iterator();
                while (regionIterator.hasNext()) {
                    MapRegion region = (MapRegion) regionIterator.next();
                    Rasterizer.fillCircle((region.secondaryRect.y * 44298731 - 1298084395 * this.originX) * width / (this.regionWidth * -572130391) + x,
                            y + (height - height * (-187382705 * region.secondaryRect.level - -1151941721 * this.originY) / (-1931488771 * this.regionHeight)), 2,
                            16776960, -594474034);
                }
            }
        }
    }

    /**
     * Same steps and fillCircle arguments as highlightEntities; only the byte given to
     * fillEntityIndex differs.
     */
    public void flagEntities(int x, int y, int width, int height, HashSet entityIds, int cycle, int blinkPeriod) {
        if (this.overlay == null) {
            return;
        }
        this.overlay.drawScaled(x, y, width, height);

        if (cycle > 0 && cycle % blinkPeriod < blinkPeriod / 2) {
            if (null == this.entityIndex) {
                fillEntityIndex((byte) 80);
            }

            Iterator idIterator = entityIds.iterator();
            while (idIterator.hasNext()) {
                int entityId = (Integer) idIterator.next();
                List regions = (List) this.entityIndex.get(Integer.valueOf(entityId));
                if (regions == null) {
                    continue;
                }

                Iterator regionIterator = regions.iterator();
                while (regionIterator.hasNext()) {
                    MapRegion region = (MapRegion) regionIterator.next();
                    Rasterizer.fillCircle((region.secondaryRect.y * 44298731 - 1298084395 * this.originX) * width / (this.regionWidth * -572130391) + x,
                            y + (height - height * (-187382705 * region.secondaryRect.level - -1151941721 * this.originY) / (-1931488771 * this.regionHeight)), 2,
                            16776960, 256);
                }
            }
        }
    }

    /**
     * Hit-tests the tiles in view. Each tile is placed on screen as in drawRegion, and
     * objectsInRect returns that tile's matches for (pointX, pointY). Hits go tile by tile,
     * column-major, into a new list, and an unready scene gives an empty list. A guard at or above
     * -1328369009 instead throws, wrapped, on the unready path, at the first column or at the
     * first hit.
     */
    public List collectEntities(int left, int top, int right, int bottom, int screenX, int screenY, int screenWidth, int screenHeight, int pointX, int pointY, int guard) {
        try {
            List found = new LinkedList();
            if (!this.ready) {
                if (guard >= -1328369009) {
                    throw new IllegalStateException();
                }
                return found;
            }
            MemberResolver range = this.computeTileRange(left, top, right, bottom, (short) 1596);
            // The scale is screenWidth alone over the map width, and the stride is truncated to
            // int: 400 over 200 gives scale 2 and stride 128.
            int stride = (int) (64.0F * computeScale(screenWidth, right - left, -168004314));
            int baseX = left + 1298084395 * this.originX;
            int baseY = top + this.originY * -1151941721;

            for (int tileX = -907753045 * range.recordCount; tileX < range.recordCount * -907753045 + range.intCount * 595769027; tileX++) {
                if (guard >= -1328369009) {
                    throw new IllegalStateException();
                }
                for (int tileY = 529826899 * range.memberCount; tileY < 529826899 * range.memberCount + range.declaredCount * -354096829; tileY++) {
                    // Vertical placement uses screenY + screenHeight as the bottom edge and flips
                    // map Y the same way drawRegion does.
                    List hits = this.tiles[tileX][tileY].objectsInRect(stride * (1757310784 * this.tiles[tileX][tileY].originX - baseX) / 64 + screenX, screenHeight + screenY - (64 + (this.tiles[tileX][tileY].originY * -1575277504 - baseY)) * stride / 64, stride, pointX, pointY, -1031458872);
                    if (!hits.isEmpty()) {
                        if (guard >= -1328369009) {
                            throw new IllegalStateException();
                        }
                        found.addAll(hits);
                    }
                }
            }

            return found;
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.i(").append(')').toString());
        }
    }

    /**
     * Same hit test as collectEntities without the guard checks. It returns a fresh, possibly
     * empty list, never null.
     */
    public List findEntities(int left, int top, int right, int bottom, int screenX, int screenY, int screenWidth, int screenHeight, int pointX, int pointY) {
        List found = new LinkedList();
        if (!this.ready) {
            return found;
        }
        MemberResolver range = this.computeTileRange(left, top, right, bottom, (short) 1247);
        int stride = (int) (64.0F * computeScale(screenWidth, right - left, 1152012814));
        int baseX = left + 1298084395 * this.originX;
        int baseY = top + this.originY * -1151941721;

        for (int tileX = -907753045 * range.recordCount; tileX < range.recordCount * -907753045 + range.intCount * 595769027; tileX++) {
            for (int tileY = 529826899 * range.memberCount; tileY < 529826899 * range.memberCount + range.declaredCount * -354096829; tileY++) {
                List hits = this.tiles[tileX][tileY].objectsInRect(stride * (1757310784 * this.tiles[tileX][tileY].originX - baseX) / 64 + screenX, screenHeight + screenY - (64 + (this.tiles[tileX][tileY].originY * -1575277504 - baseY)) * stride / 64, stride, pointX, pointY, -1049860160);
                if (!hits.isEmpty()) {
                    found.addAll(hits);
                }
            }
        }

        return found;
    }

    /**
     * Same hit test as findEntities; only the constants passed along differ.
     */
    public List queryEntities(int left, int top, int right, int bottom, int screenX, int screenY, int screenWidth, int screenHeight, int pointX, int pointY) {
        List found = new LinkedList();
        if (!this.ready) {
            return found;
        }
        MemberResolver range = this.computeTileRange(left, top, right, bottom, (short) 8337);
        int stride = (int) (64.0F * computeScale(screenWidth, right - left, -399406575));
        int baseX = left + 1298084395 * this.originX;
        int baseY = top + this.originY * -1151941721;

        for (int tileX = -907753045 * range.recordCount; tileX < range.recordCount * -907753045 + range.intCount * 595769027; tileX++) {
            for (int tileY = 529826899 * range.memberCount; tileY < 529826899 * range.memberCount + range.declaredCount * -354096829; tileY++) {
                List hits = this.tiles[tileX][tileY].objectsInRect(stride * (1757310784 * this.tiles[tileX][tileY].originX - baseX) / 64 + screenX, screenHeight + screenY - (64 + (this.tiles[tileX][tileY].originY * -1575277504 - baseY)) * stride / 64, stride, pointX, pointY, -1932293292);
                if (!hits.isEmpty()) {
                    found.addAll(hits);
                }
            }
        }

        return found;
    }

    /**
     * Same hit test again. Results accumulate column by column across the clamped range.
     */
    public List entitiesInView(int left, int top, int right, int bottom, int screenX, int screenY, int screenWidth, int screenHeight, int pointX, int pointY) {
        List found = new LinkedList();
        if (!this.ready) {
            return found;
        }
        MemberResolver range = this.computeTileRange(left, top, right, bottom, (short) 18990);
        int stride = (int) (64.0F * computeScale(screenWidth, right - left, 45269517));
        int baseX = left + 1298084395 * this.originX;
        int baseY = top + this.originY * -1151941721;

        for (int tileX = -907753045 * range.recordCount; tileX < range.recordCount * -907753045 + range.intCount * 595769027; tileX++) {
            for (int tileY = 529826899 * range.memberCount; tileY < 529826899 * range.memberCount + range.declaredCount * -354096829; tileY++) {
                List hits = this.tiles[tileX][tileY].objectsInRect(stride * (1757310784 * this.tiles[tileX][tileY].originX - baseX) / 64 + screenX, screenHeight + screenY - (64 + (this.tiles[tileX][tileY].originY * -1575277504 - baseY)) * stride / 64, stride, pointX, pointY, 1532197105);
                if (!hits.isEmpty()) {
                    found.addAll(hits);
                }
            }
        }

        return found;
    }

    /**
     * Same hit test as findEntities, returning an empty list when the scene is not ready.
     */
    public List pickEntities(int left, int top, int right, int bottom, int screenX, int screenY, int screenWidth, int screenHeight, int pointX, int pointY) {
        List found = new LinkedList();
        if (!this.ready) {
            return found;
        }
        MemberResolver range = this.computeTileRange(left, top, right, bottom, (short) -13675);
        int stride = (int) (64.0F * computeScale(screenWidth, right - left, -274716295));
        int baseX = left + 1298084395 * this.originX;
        int baseY = top + this.originY * -1151941721;

        for (int tileX = -907753045 * range.recordCount; tileX < range.recordCount * -907753045 + range.intCount * 595769027; tileX++) {
            for (int tileY = 529826899 * range.memberCount; tileY < 529826899 * range.memberCount + range.declaredCount * -354096829; tileY++) {
                List hits = this.tiles[tileX][tileY].objectsInRect(stride * (1757310784 * this.tiles[tileX][tileY].originX - baseX) / 64 + screenX, screenHeight + screenY - (64 + (this.tiles[tileX][tileY].originY * -1575277504 - baseY)) * stride / 64, stride, pointX, pointY, -856295420);
                if (!hits.isEmpty()) {
                    found.addAll(hits);
                }
            }
        }

        return found;
    }

    /**
     * Draws the objects of every visible tile with drawnIds. If flashIds is non-null and
     * flashCycle positive, a second pass draws the flashing set with the cycle and period. With
     * loadCells true each tile runs loadAllCells before drawing. Zoom is (screenWidth - screenX)
     * over the map width, and vertical placement is measured from screenHeight. Any guard at or
     * above -1476891262 throws, wrapped, at the first visited tile.
     */
    public final void renderTiles(int left, int top, int right, int bottom, int screenX, int screenY, int screenWidth, int screenHeight, HashSet drawnIds, HashSet flashIds, int flashCycle, int flashPeriod, boolean loadCells, int guard) {
        try {
            MemberResolver range = this.computeTileRange(left, top, right, bottom, (short) -2238);
            float scale = this.computeScale(screenWidth - screenX, right - left, -606690245);
            int stride = (int) (scale * 64.0F);
            int baseX = left + 1298084395 * this.originX;
            int baseY = top + this.originY * -1151941721;

            for (int tileX = range.recordCount * -907753045; tileX < range.recordCount * -907753045 + range.intCount * 595769027; tileX++) {
                for (int tileY = range.memberCount * 529826899; tileY < range.memberCount * 529826899 + -354096829 * range.declaredCount; tileY++) {
                    if (guard >= -1476891262) {
                        throw new IllegalStateException();
                    }
                    if (loadCells) {
                        if (guard >= -1476891262) {
                            throw new IllegalStateException();
                        }
                        this.tiles[tileX][tileY].loadAllCells((byte) 3);
                    }

                    this.tiles[tileX][tileY].drawObjectsOrCreate(screenX + (1757310784 * this.tiles[tileX][tileY].originX - baseX) * stride / 64, screenHeight - stride * (-1575277504 * this.tiles[tileX][tileY].originY - baseY + 64) / 64, stride, drawnIds, 1346650712);
                }
            }

            // The flash pass runs after every tile is drawn, so flashing objects are painted over
            // the whole first pass.
            if (flashIds != null) {
                if (guard >= -1476891262) {
                    throw new IllegalStateException();
                }
                if (flashCycle > 0) {
                    for (int tileX = -907753045 * range.recordCount; tileX < range.recordCount * -907753045 + 595769027 * range.intCount; tileX++) {
                        if (guard >= -1476891262) {
                            throw new IllegalStateException();
                        }
                        for (int tileY = range.memberCount * 529826899; tileY < range.declaredCount * -354096829 + range.memberCount * 529826899; tileY++) {
                            if (guard >= -1476891262) {
                                throw new IllegalStateException();
                            }
                            this.tiles[tileX][tileY].drawObjects(flashIds, flashCycle, flashPeriod, 476011751);
                        }
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.l(").append(')').toString());
        }
    }

    /**
     * Same two passes as renderTiles without guard checks.
     */
    public final void renderTilesMarked(int left, int top, int right, int bottom, int screenX, int screenY, int screenWidth, int screenHeight, HashSet drawnIds, HashSet flashIds, int flashCycle, int flashPeriod, boolean loadCells) {
        MemberResolver range = this.computeTileRange(left, top, right, bottom, (short) 2708);
        int stride = (int) (this.computeScale(screenWidth - screenX, right - left, -1665517008) * 64.0F);
        int baseX = left + 1298084395 * this.originX;
        int baseY = top + this.originY * -1151941721;

        for (int tileX = range.recordCount * -907753045; tileX < range.recordCount * -907753045 + range.intCount * 595769027; tileX++) {
            for (int tileY = 529826899 * range.memberCount; tileY < range.memberCount * 529826899 + -354096829 * range.declaredCount; tileY++) {
                if (loadCells) {
                    this.tiles[tileX][tileY].loadAllCells((byte) 26);
                }

                this.tiles[tileX][tileY].drawObjectsOrCreate(screenX + (1757310784 * this.tiles[tileX][tileY].originX - baseX) * stride / 64, screenHeight - stride * (-1575277504 * this.tiles[tileX][tileY].originY - baseY + 64) / 64, stride, drawnIds, 14384578);
            }
        }

        if (flashIds != null) {
            if (flashCycle > 0) {
                for (int tileX = -907753045 * range.recordCount; tileX < range.recordCount * -907753045 + 595769027 * range.intCount; tileX++) {
                    for (int tileY = range.memberCount * 529826899; tileY < range.declaredCount * -354096829 + range.memberCount * 529826899; tileY++) {
                        this.tiles[tileX][tileY].drawObjects(flashIds, flashCycle, flashPeriod, 114653158);
                    }
                }
            }
        }
    }

    /**
     * Draws the overlay and, during the first half of each blink period,
     * a marker for every entity whose id is in the given set.
     *
     * @param x		Overlay X position
     * @param y		Overlay Y position
     * @param width		Overlay width
     * @param height		Overlay height
     * @param entityIds		Set of entity ids to mark
     * @param cycle		Current cycle count, for blinking
     * @param blinkPeriod		Blink interval
     * @param guard		Check value
     */
    public void drawHighlights(int x, int y, int width, int height, HashSet entityIds, int cycle, int blinkPeriod, int guard) {
        // With a positive cycle, a guard at or below 1959700419 throws, wrapped, before any
        // marker, so markers need a larger guard. With cycle 0 or less only the overlay is drawn
        // and the guard is not checked.
        try {
            if (this.overlay == null) {
                return;
            }
            this.overlay.drawScaled(x, y, width, height);

            if (cycle > 0) {
                if (guard <= 1959700419) {
                    throw new IllegalStateException();
                }
                if (cycle % blinkPeriod < blinkPeriod / 2) {
                    if (null == this.entityIndex) {
                        if (guard <= 1959700419) {
                            return;
                        }
                        fillEntityIndex((byte) 21);
                    }

                    Iterator idIterator = entityIds.iterator();
                    while (idIterator.hasNext()) {
                        if (guard <= 1959700419) {
                            throw new IllegalStateException();
                        }
                        int entityId = (Integer) idIterator.next();
                        List regions = (List) this.entityIndex.get(Integer.valueOf(entityId));
                        if (regions == null) {
                            if (guard <= 1959700419) {
                                throw new IllegalStateException();
                            }
                            continue;
                        }

                        Iterator regionIterator = regions.iterator();
                        while (regionIterator.hasNext()) {
                            if (guard <= 1959700419) {
                                throw new IllegalStateException();
                            }
                            MapRegion region = (MapRegion) regionIterator.next();
                            Rasterizer.fillCircle((region.secondaryRect.y * 44298731 - 1298084395 * this.originX) * width / (this.regionWidth * -572130391) + x,
                                    y + (height - height * (-187382705 * region.secondaryRect.level - -1151941721 * this.originY) / (-1931488771 * this.regionHeight)), 2,
                                    16776960, 256);
                        }
                    }
                    // Returning here skips the trailing guard check. When the blink is off the
                    // method also ends without drawing markers.
                    return;
                }
                if (guard <= 1959700419) {
                    return;
                }
            }
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.q(").append(')').toString());
        }
    }

    /**
     * Nulling the field rather than clearing the map leaves any map already returned by
     * getEntityIndex intact, and makes the next rebuild allocate a fresh one.
     */
    public final void clearEntityIndex(byte guard) {
        try {
            this.entityIndex = null;
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.w(").append(')').toString());
        }
    }

    /**
     * Same effect as clearEntityIndex without the try block.
     */
    public final void discardIndex() {
        this.entityIndex = null;
    }

    /**
     * Returns span/extent clamped to 1..8, snapped to the nearest integer when within 0.05 of it.
     * 300/100 gives 3.0, 302/100 snaps to 3.0, 250/100 stays 2.5, 1000/100 caps at 8.0 and 50/100
     * rises to 1.0. A positive span over extent 0 is infinity and caps at 8, while 0/0 is NaN: it
     * fails both tests and rounds to 0, so NaN is returned. A guard of exactly 630137869 throws on
     * the cap and snap paths.
     */
    float computeScale(int span, int extent, int guard) {
        try {
            float value = (float) span / (float) extent;
            if (value > 8.0F) {
                if (guard == 630137869) {
                    throw new IllegalStateException();
                }
                return 8.0F;
            }
            if (value < 1.0F) {
                return 1.0F;
            }
            int rounded = Math.round(value);
            if (Math.abs((float) rounded - value) < 0.05F) {
                if (guard == 630137869) {
                    throw new IllegalStateException();
                }
                return (float) rounded;
            }
            return value;
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.n(").append(')').toString());
        }
    }

    /**
     * Guarded form of rebuildEntityIndex; the guard must be positive. With zero or less it throws
     * before adding anything, leaving an existing map cleared.
     */
    void fillEntityIndex(byte guard) {
        try {
            if (null == this.entityIndex) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                this.entityIndex = new HashMap();
            }
            this.entityIndex.clear();

            for (int tileX = 0; tileX < this.tiles.length; tileX++) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                for (int tileY = 0; tileY < this.tiles[tileX].length; tileY++) {
                    if (guard <= 0) {
                        return;
                    }
                    // Regions come from every tile in the grid, not only a visible range, so the
                    // index covers the whole region.
                    Iterator regionIterator = this.tiles[tileX][tileY].allObjects((byte) 23).iterator();

                    while (regionIterator.hasNext()) {
                        if (guard <= 0) {
                            return;
                        }
                        MapRegion region = (MapRegion) regionIterator.next();
                        // Each list is created holding its first region, so no list in the map is
                        // empty.
                        if (!this.entityIndex.containsKey(Integer.valueOf(region.worldIndex * -634505767))) {
                            if (guard <= 0) {
                                return;
                            }
                            List regions = new LinkedList();
                            regions.add(region);
                            this.entityIndex.put(Integer.valueOf(region.worldIndex * -634505767), regions);
                        } else {
                            ((List) this.entityIndex.get(Integer.valueOf(-634505767 * region.worldIndex))).add(region);
                        }
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.b(").append(')').toString());
        }
    }

    /**
     * Nulls the index so the next highlight or rebuild starts from a new map.
     */
    public final void dropIndex() {
        this.entityIndex = null;
    }

    /**
     * Same effect as discardIndex and dropIndex.
     */
    public final void releaseEntityIndex() {
        this.entityIndex = null;
    }

    /**
     * Reads actor updates from the bit stream until fewer than 27 bits remain or the 15-bit index
     * 32767 appears. For each entry it creates the actor slot on first use, records it in
     * actorIndices and reads signed X/Y deltas (8 bits each with largeView, otherwise 5). It then
     * reads an orientation index, a placement flag, a 14-bit definition id and an extra-update
     * flag. Finally it copies fields from the definition and places the actor relative to the
     * local player. A guard equal to 604912619 throws or returns on most branches.
     */
    static final void readRegionPacket(boolean largeView, BitBuffer buffer, int guard) {
        try {
            while (true) {
                // One entry takes 44 bits in small view (15+5+3+1+5+14+1) and 50 in large view.
                // Fewer than 27 remaining bits ends the loop even without the end index.
                if (buffer.bitsAvailable(321778423 * client.connection.index, 16711935) < 27) {
                    if (guard == 604912619) {
                        throw new IllegalStateException();
                    }
                    break;
                }
                int index = buffer.readBits(15, 1439220686);
                // 32767 is the largest 15-bit value and ends the loop. An index outside
                // client.actors throws ArrayIndexOutOfBoundsException, wrapped below.
                if (index != 32767) {
                    boolean created = false;
                    // An empty slot gets a new Creature, and created records that so only new
                    // actors take the orientation below. Existing actors keep their object.
                    if (client.actors[index] == null) {
                        client.actors[index] = new Creature();
                        created = true;
                    }

                    Creature npc = client.actors[index];
                    // Appends the index to client.actorIndices. The scaled counter is incremented first, so
                    // the read-back count minus one is the new last slot.
                    client.actorIndices[(client.actorCount += 1631101673) * -931637927 - 1] = index;
                    // Stores the current client cycle, scaled like the other integer fields.
                    npc.lastUpdateCycle = client.cycle * -1245334751;
                    int deltaX;
                    if (largeView) {
                        if (guard == 604912619) {
                            return;
                        }
                        deltaX = buffer.readBits(8, 834431393);
                        // Two's-complement sign extension: 200 becomes 200 - 256 = -56, so 8-bit
                        // deltas range -128..127.
                        if (deltaX > 127) {
                            if (guard == 604912619) {
                                return;
                            }
                            deltaX -= 256;
                        }
                    } else {
                        deltaX = buffer.readBits(5, -1756192007);
                        // Five-bit form: 20 becomes 20 - 32 = -12, giving -16..15.
                        if (deltaX > 15) {
                            if (guard == 604912619) {
                                throw new IllegalStateException();
                            }
                            deltaX -= 32;
                        }
                    }

                    // Three bits pick one of eight entries of client.orientations. The bits are
                    // consumed for every actor, but only a new one receives the value.
                    int orientation = client.orientations[buffer.readBits(3, -1355761522)];
                    if (created) {
                        if (guard == 604912619) {
                            return;
                        }
                        npc.countB = -1698702159 * orientation;
                        npc.group = npc.countB * 1888244711;
                    }

                    // Read here, before deltaY, to follow stream order. A value of 1 later makes
                    // placeAt's third argument true.
                    int teleportFlag = buffer.readBits(1, 353182444);
                    int deltaY;
                    if (largeView) {
                        if (guard == 604912619) {
                            throw new IllegalStateException();
                        }
                        deltaY = buffer.readBits(8, -128765850);
                        if (deltaY > 127) {
                            deltaY -= 256;
                        }
                    } else {
                        deltaY = buffer.readBits(5, -735764291);
                        if (deltaY > 15) {
                            if (guard == 604912619) {
                                throw new IllegalStateException();
                            }
                            deltaY -= 32;
                        }
                    }

                    // The definition is fetched before the flag bit and the copies below, and
                    // every copied field comes from it.
                    npc.definition = LocDefinition2.getDefinition(buffer.readBits(14, 37682946));
                    // A set bit appends the index to client.updateIndices, using the same
                    // increment-then-minus-one pattern as actorIndices.
                    if (buffer.readBits(1, 1798042553) == 1) {
                        if (guard == 604912619) {
                            throw new IllegalStateException();
                        }
                        client.updateIndices[(client.updateCount += 2147112407) * -1812959769 - 1] = index;
                    }

                    npc.targetLevel = npc.definition.rotation * 765920401;
                    npc.mask = npc.definition.brightness * 2098229155;
                    // An actor whose read-back mask is zero has countB reset to 0, overriding the
                    // orientation a new actor was just given.
                    if (0 == 618793723 * npc.mask) {
                        if (guard == 604912619) {
                            return;
                        }
                        npc.countB = 0;
                    }

                    npc.rate = npc.definition.sizeX * -67587589;
                    npc.maxLevel = npc.definition.offsetX * -1338506029;
                    npc.sequence = npc.definition.offsetY * -502132831;
                    npc.threshold = npc.definition.offsetZ * -1423985587;
                    npc.lastIndex = npc.definition.animationId * 1188237567;
                    npc.baseY = npc.definition.modelHeight * -218479771;
                    npc.baseZ = npc.definition.sizeY * -929598123;
                    // Deltas are relative to the local player's first path point, so
                    // ComparatorByOrder.localPlayer must be set before this runs.
                    int targetX = ComparatorByOrder.localPlayer.queueSlots[0] + deltaX;
                    int targetY = ComparatorByOrder.localPlayer.slotCounts[0] + deltaY;
                    boolean teleported;
                    if (1 == teleportFlag) {
                        if (guard == 604912619) {
                            throw new IllegalStateException();
                        }
                        teleported = true;
                    } else {
                        teleported = false;
                    }
                    // Placement comes after all fields are copied from the definition, with
                    // teleported true only when the flag bit was 1.
                    npc.placeAt(targetX, targetY, teleported, 1896882090);
                    continue;
                }
                if (guard == 604912619) {
                    throw new IllegalStateException();
                }
                break;
            }

            // Runs once after the loop on either exit, so later reads start from the position
            // alignUp leaves rather than mid-way through the bits.
            buffer.alignUp(-762541169);
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.ho(").append(')').toString());
        }
    }

    /**
     * Builds a column/row range with the same clamping steps as computeTileRange. A negative start
     * shrinks the count and resets to 0, an overrun trims the count, and counts are capped at the
     * grid size. It uses its own multipliers, and only the left and right edges are divided by
     * tileSize.
     */
    MemberResolver computeBounds(int left, int top, int right, int bottom) {
        MemberResolver result = new MemberResolver(this);

        int scaledLeft = this.originX * -1219438200 + left;
        int scaledTop = this.originY * -225853651 + top;
        int scaledRight = this.originX * 263811401 + right;
        int scaledBottom = this.originY * -1151941721 + bottom;

        int tileLeft = scaledLeft / tileSize;
        int tileTop = scaledTop / -1538453848;
        int tileRight = scaledRight / tileSize;
        int tileBottom = scaledBottom / 1106853514;

        result.intCount = (tileRight - tileLeft + 1) * 796862955;
        result.declaredCount = (tileBottom - tileTop + 1) * -135635874;
        result.recordCount = (tileLeft - this.mapData.getMinXValue()) * -2044259384;
        result.memberCount = (tileTop - this.mapData.getMinYValue(1942845834)) * -892837925;

        if (result.recordCount * 1098297051 < 0) {
            result.intCount += result.recordCount * 1470308153;
            result.recordCount = 0;
        }

        if (result.recordCount * -907753045 > this.tiles.length - result.intCount * 2018632850) {
            result.intCount = (this.tiles.length - result.recordCount * -907753045) * 796862955;
        }

        if (result.memberCount * 2093632713 < 0) {
            result.declaredCount += result.memberCount * 689799089;
            result.memberCount = 0;
        }

        if (result.memberCount * 1605835201 > this.tiles[0].length - result.declaredCount * -354096829) {
            result.declaredCount = (this.tiles[0].length - result.memberCount * 1746096470) * 1624806291;
        }

        result.intCount = Math.min(result.intCount * 595769027, this.tiles.length) * 1637406703;
        result.declaredCount = Math.min(-354096829 * result.declaredCount, this.tiles[0].length) * -1964577941;
        return result;
    }

    /**
     * Turns a map rectangle (left, top, right, bottom, each offset by the read-back origin) into
     * the grid columns and rows it touches, as a start and a count. If the edges plus origin are
     * 3200 and 3455 across, tiles 50 to 53 give 4 columns, and a grid minimum X of 48 makes the
     * start column 2. A mode of 255 throws, wrapped, on any clamp.
     */
    MemberResolver computeTileRange(int offsetX, int offsetY, int width, int height, short mode) {
        try {
            MemberResolver result = new MemberResolver(this);

            int scaledLeft = this.originX * 1298084395 + offsetX;
            int scaledTop = this.originY * -1151941721 + offsetY;
            int scaledRight = this.originX * 1298084395 + width;
            int scaledBottom = this.originY * -1151941721 + height;

            int tileLeft = scaledLeft / tileSize;
            int tileTop = scaledTop / tileSize;
            int tileRight = scaledRight / tileSize;
            int tileBottom = scaledBottom / tileSize;

            // intCount is the column count, recordCount the start column, declaredCount the row
            // count and memberCount the start row. Each is stored scaled and read back by the
            // loops in the draw and query methods.
            result.intCount = (tileRight - tileLeft + 1) * 796862955;
            result.declaredCount = (tileBottom - tileTop + 1) * -1964577941;
            result.recordCount = (tileLeft - this.mapData.getMinXValue()) * -2125469437;
            result.memberCount = (tileTop - this.mapData.getMinYValue(1635586480)) * -892837925;

            // A start of -3 with count 5 becomes start 0, count 2. A start past the grid's end
            // trims the count to zero or below, so the callers' loops run no iterations.
            if (result.recordCount * -907753045 < 0) {
                if (mode == 255) {
                    throw new IllegalStateException();
                }
                result.intCount += result.recordCount * 1780908793;
                result.recordCount = 0;
            }

            if (result.recordCount * -907753045 > this.tiles.length - result.intCount * 595769027) {
                if (mode == 255) {
                    throw new IllegalStateException();
                }
                result.intCount = (this.tiles.length - result.recordCount * -907753045) * 796862955;
            }

            if (result.memberCount * 529826899 < 0) {
                if (mode == 255) {
                    throw new IllegalStateException();
                }
                result.declaredCount += result.memberCount * 689799089;
                result.memberCount = 0;
            }

            if (result.memberCount * 529826899 > this.tiles[0].length - result.declaredCount * -354096829) {
                if (mode == 255) {
                    throw new IllegalStateException();
                }
                result.declaredCount = (this.tiles[0].length - result.memberCount * 529826899) * -1964577941;
            }

            // Final cap at the grid size, for a start of 0 with a rectangle wider than the whole
            // grid.
            result.intCount = Math.min(result.intCount * 595769027, this.tiles.length) * 796862955;
            result.declaredCount = Math.min(-354096829 * result.declaredCount, this.tiles[0].length) * -1964577941;
            return result;
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.x(").append(')').toString());
        }
    }

    /**
     * Same clamp and snap as computeScale without the guard: 7/2 = 3.5 stays 3.5, and 401/100
     * snaps to 4.0.
     */
    float clampedRatio(int num, int den) {
        float value = (float) num / (float) den;
        if (value > 8.0F) {
            return 8.0F;
        }
        if (value < 1.0F) {
            return 1.0F;
        }
        int intValue = Math.round(value);
        return Math.abs((float) intValue - value) < 0.05F ? (float) intValue : value;
    }

    /**
     * Identical arithmetic to clampedRatio, with the same 1..8 range and 0.05 snap.
     */
    float limitedRatio(int num, int den) {
        float value = (float) num / (float) den;
        if (value > 8.0F) {
            return 8.0F;
        }
        if (value < 1.0F) {
            return 1.0F;
        }
        int intValue = Math.round(value);
        return Math.abs((float) intValue - value) < 0.05F ? (float) intValue : value;
    }

    /**
     * Fills the SceneLayer-indexed slots of neighbors with the tiles around (tileX, tileY), null
     * where the neighbour lies outside the grid. The slots map to offsets as PLAIN (0,+1), ROOF
     * (+1,+1), FOREST (-1,+1), SHADOW (+1,0), ROAD (-1,0), ROCK (0,-1), GRASS (+1,-1) and WATER
     * (-1,-1). A mode of -1824094824 throws or returns early; other values take the full path.
     */
    void fillNeighbors(int tileX, int tileY, MapRenderer[] neighbors, int mode) {
        try {
            // The edge tests keep the first and last columns and rows from reading outside the
            // array; those neighbours become null instead.
            boolean atWest = tileX <= 0;
            boolean atEast = tileX >= this.tiles.length - 1;
            boolean atSouth;
            if (tileY <= 0) {
                if (mode == -1824094824) {
                    throw new IllegalStateException();
                }
                atSouth = true;
            } else {
                atSouth = false;
            }
            boolean atNorth;
            if (tileY >= this.tiles[0].length - 1) {
                if (mode == -1824094824) {
                    throw new IllegalStateException();
                }
                atNorth = true;
            } else {
                atNorth = false;
            }

            if (atNorth) {
                neighbors[SceneLayer.PLAIN.readWith((byte) 46)] = null;
            } else {
                neighbors[SceneLayer.PLAIN.readWith((byte) 113)] = this.tiles[tileX][tileY + 1];
            }

            int northEastSlot = SceneLayer.ROOF.readWith((byte) 45);
            MapRenderer northEast;
            if (!atNorth) {
                if (mode == -1824094824) {
                    return;
                }
                if (!atEast) {
                    northEast = this.tiles[tileX + 1][tileY + 1];
                } else {
                    if (mode == -1824094824) {
                        throw new IllegalStateException();
                    }
                    northEast = null;
                }
            } else {
                northEast = null;
            }
            // A diagonal is null when either of its two edges is reached, so a corner tile gets
            // three non-null neighbours.
            neighbors[northEastSlot] = northEast;

            int northWestSlot = SceneLayer.FOREST.readWith((byte) 91);
            MapRenderer northWest;
            if (!atNorth) {
                if (mode == -1824094824) {
                    throw new IllegalStateException();
                }
                if (!atWest) {
                    northWest = this.tiles[tileX - 1][tileY + 1];
                } else {
                    if (mode == -1824094824) {
                        throw new IllegalStateException();
                    }
                    northWest = null;
                }
            } else {
                northWest = null;
            }
            neighbors[northWestSlot] = northWest;

            int eastSlot = SceneLayer.SHADOW.readWith((byte) 67);
            MapRenderer east;
            if (atEast) {
                if (mode == -1824094824) {
                    throw new IllegalStateException();
                }
                east = null;
            } else {
                east = this.tiles[tileX + 1][tileY];
            }
            neighbors[eastSlot] = east;

            int westSlot = SceneLayer.ROAD.readWith((byte) 98);
            MapRenderer west;
            if (atWest) {
                if (mode == -1824094824) {
                    throw new IllegalStateException();
                }
                west = null;
            } else {
                west = this.tiles[tileX - 1][tileY];
            }
            neighbors[westSlot] = west;

            neighbors[SceneLayer.ROCK.readWith((byte) 97)] = atSouth ? null : this.tiles[tileX][tileY - 1];

            int southEastSlot = SceneLayer.GRASS.readWith((byte) 35);
            MapRenderer southEast;
            if (!atSouth) {
                if (mode == -1824094824) {
                    return;
                }
                if (!atEast) {
                    southEast = this.tiles[tileX + 1][tileY - 1];
                } else {
                    if (mode == -1824094824) {
                        throw new IllegalStateException();
                    }
                    southEast = null;
                }
            } else {
                southEast = null;
            }
            neighbors[southEastSlot] = southEast;

            int southWestSlot = SceneLayer.WATER.readWith((byte) 112);
            MapRenderer southWest;
            if (!atSouth) {
                if (mode == -1824094824) {
                    throw new IllegalStateException();
                }
                if (!atWest) {
                    southWest = this.tiles[tileX - 1][tileY - 1];
                } else {
                    if (mode == -1824094824) {
                        return;
                    }
                    southWest = null;
                }
            } else {
                southWest = null;
            }
            neighbors[southWestSlot] = southWest;
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.u(").append(')').toString());
        }
    }

    /**
     * Unguarded form of fillNeighbors with the same slot-to-offset mapping, writing all eight
     * SceneLayer slots each call.
     */
    void collectNeighbors(int tileX, int tileY, MapRenderer[] neighbors) {
        boolean atWest = tileX <= 0;
        boolean atEast = tileX >= this.tiles.length - 1;
        boolean atSouth = tileY <= 0;
        boolean atNorth = tileY >= this.tiles[0].length - 1;

        if (atNorth) {
            neighbors[SceneLayer.PLAIN.readWith((byte) 66)] = null;
        } else {
            neighbors[SceneLayer.PLAIN.readWith((byte) 116)] = this.tiles[tileX][tileY + 1];
        }

        neighbors[SceneLayer.ROOF.readWith((byte) 106)] = (atNorth || atEast) ? null : this.tiles[tileX + 1][tileY + 1];
        neighbors[SceneLayer.FOREST.readWith((byte) 114)] = (atNorth || atWest) ? null : this.tiles[tileX - 1][tileY + 1];
        neighbors[SceneLayer.SHADOW.readWith((byte) 97)] = atEast ? null : this.tiles[tileX + 1][tileY];
        neighbors[SceneLayer.ROAD.readWith((byte) 54)] = atWest ? null : this.tiles[tileX - 1][tileY];
        neighbors[SceneLayer.ROCK.readWith((byte) 107)] = atSouth ? null : this.tiles[tileX][tileY - 1];
        neighbors[SceneLayer.GRASS.readWith((byte) 69)] = (atSouth || atEast) ? null : this.tiles[tileX + 1][tileY - 1];
        neighbors[SceneLayer.WATER.readWith((byte) 96)] = (atSouth || atWest) ? null : this.tiles[tileX - 1][tileY - 1];
    }

    /*
     * Loads the region's map data from the archive and builds its tile grid.
     */
    public void loadRegion(ResourceArchive archive, String regionName, boolean members, byte guard) {
        // Only guard 2 completes the load. Any other value returns at the first map node or, with
        // no nodes, throws in the fill pass, after loaded is already set.
        try {
            if (this.loaded) {
                if (guard != 2) {
                    return;
                }
                return;
            }

            // ready drops to false before any work and loaded is set at once, so any later call
            // returns straight away.
            this.ready = false;
            this.loaded = true;

            System.nanoTime();

            // The details file id is found by group and name and passed to the decoder together
            // with the three buffers.
            int groupId = archive.getGroupId(CacheIndexType.DETAILS.name, -1611714600);
            int fileId = archive.getFileId(groupId, regionName, -981702486);
            PacketBuffer detailsBuffer = new PacketBuffer(archive.readNamedFile(CacheIndexType.DETAILS.name, regionName, 222409025));
            PacketBuffer mapBuffer = new PacketBuffer(archive.readNamedFile(CacheIndexType.COMPOSITE_MAP.name, regionName, 222409025));
            PacketBuffer areaBuffer = new PacketBuffer(archive.readNamedFile(regionName, CacheIndexType.AREA.name, 222409025));

            System.nanoTime();
            System.nanoTime();

            this.mapData = new RegionLoader3();

            // A decode failure reported as IllegalStateException ends the load quietly: loaded
            // stays true, ready stays false and no grid is built.
            try {
                this.mapData.loadWithChecks(detailsBuffer, areaBuffer, mapBuffer, fileId, members, (byte) -46);
            } catch (IllegalStateException ex) {
                return;
            }

            // The tile passes below read mapData.nodes, links and entries, so these three steps
            // run first.
            this.mapData.buildEntries(-1739238392);
            this.mapData.buildLinks(233978289);
            this.mapData.finishDecoding((byte) -81);

            // Origin and size are stored scaled; the tile counts below repeat the same min/max
            // arithmetic unscaled. Min X 48 and max X 52 give 5 columns.
            this.originX = this.mapData.getMinXValue() * 226435264;
            this.originY = this.mapData.getMinYValue(964242028) * 1768752576;

            this.regionWidth = (this.mapData.getMaxXValue(-847859884) - this.mapData.getMinXValue() + 1) * 1370891840;
            this.regionHeight = (this.mapData.getMaxYValue(90833897) - this.mapData.getMinYValue(1289192364) + 1) * 2112148800;

            int tileCountX = this.mapData.getMaxXValue(-853178698) - this.mapData.getMinXValue() + 1;
            int tileCountY = this.mapData.getMaxYValue(-942254353) - this.mapData.getMinYValue(1848978253) + 1;

            System.nanoTime();
            System.nanoTime();

            // The two MapRenderer caches are static, so clearing them here affects every scene,
            // not just this one.
            MapRenderer.largeCache.clearAll();
            MapRenderer.smallCache.clearAll();

            this.tiles = new MapRenderer[tileCountX][tileCountY];

            // First pass: each node gets a renderer at its own cell, offset by the minimum. A node
            // outside min..max would index out of the grid and throw, wrapped.
            for (Object objectDefObj : this.mapData.nodes) {
                if (guard != 2) return;
                ObjectDef def = (ObjectDef) objectDefObj;

                int worldX = def.tileIndex * 415051583;
                int worldY = def.tileWidth * -1630756967;

                int baseX = worldX - this.mapData.getMinXValue();
                int baseY = worldY - this.mapData.getMinYValue(169162322);

                this.tiles[baseX][baseY] = new MapRenderer(worldX, worldY, this.mapData.getPlane((byte) 93), this.sharedTextures);
                this.tiles[baseX][baseY].setSourceAndDraw(def, this.mapData.entries, -463048404);
            }

            // Second pass: only cells no node claimed get a renderer built from links and entries,
            // so every cell is non-null afterwards.
            for (int baseX = 0; baseX < tileCountX; baseX++) {
                for (int baseY = 0; baseY < tileCountY; baseY++) {
                    if (guard != 2) throw new IllegalStateException();
                    if (null == this.tiles[baseX][baseY]) {
                        if (guard != 2) throw new IllegalStateException();
                        this.tiles[baseX][baseY] = new MapRenderer(this.mapData.getMinXValue() + baseX, this.mapData.getMinYValue(-306312645) + baseY, this.mapData.getPlane((byte) 118), this.sharedTextures);
                        this.tiles[baseX][baseY].loadRegions(this.mapData.links, this.mapData.entries, (byte) 89);
                    }
                }
            }

            System.nanoTime();
            System.nanoTime();

            // The overlay is optional. Without the texture file it stays null and the highlight
            // methods skip drawing.
            boolean hasOverlay = archive.namedFileExists(CacheIndexType.COMPOSITE_TEXTURE.name, regionName, (byte) 0);
            if (hasOverlay) {
                if (guard != 2) throw new IllegalStateException();
                this.overlay = NodeCache.decodeImage(archive.readNamedFile(CacheIndexType.COMPOSITE_TEXTURE.name, regionName, 222409025), -1244396241);
            }

            System.nanoTime();

            // Cached group and file data in the archive are dropped once everything needed has
            // been decoded.
            archive.clearAllGroupData((byte) 0);
            archive.clearAllFiles(-2053632160);

            // Set last, after the grid and overlay exist, so readers never see a partial scene.
            this.ready = true;
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.z(").append(')').toString());
        }
    }

    /**
     * Returns the client to a fresh state and queues one outgoing message. It empties the
     * connection's queue and node chain, zeroes its counters and timers, removes all 2048 players
     * and the local player, and marks every non-null actor. It then installs a new NodeTable, runs
     * input code 30 and flags 100 root widgets for redraw. A guard of 11 or more throws, wrapped,
     * once an actor or widget is visited.
     */
    static void resetClientState(byte guard) {
        try {
            client.connection.clearQueue((byte) -94);
            client.connection.cache.position = 0;
            client.connection.currentNode = null;
            client.connection.headNode = null;
            client.connection.spareNode = null;
            client.connection.tailNode = null;
            client.connection.index = 0;
            client.connection.counter = 0;
            client.logoutCycles = 0;
            client.rebootTimer = 0;
            client.hintArrowActive = false;
            client.destinationX = 0;
            client.destinationY = 0;

            // Exactly 2048 player slots are cleared, so client.players must hold at least that
            // many.
            for (int i = 0; i < 2048; i++) {
                client.players[i] = null;
            }

            // With no local player, readRegionPacket cannot run until one is set again, since it
            // reads that player's path.
            ComparatorByOrder.localPlayer = null;

            for (int i = 0; i < client.actors.length; i++) {
                if (guard >= 11) throw new IllegalStateException();
                Creature actor = client.actors[i];
                if (actor != null) {
                    if (guard >= 11) throw new IllegalStateException();
                    // Existing actors keep their objects with busy cleared, and readRegionPacket
                    // reuses a non-null slot instead of creating a new Creature.
                    actor.stamp2 = 2036959069;
                    actor.busy = false;
                }
            }

            client.nodeTable = new NodeTable(32);
            MouseInputHandler.processCode(30, -144622138);

            for (int i = 0; i < 100; i++) {
                if (guard >= 11) throw new IllegalStateException();
                client.rootWidgetRedraw[i] = true;
            }

            // The message carries 2 when resizable and 1 otherwise, then two values from
            // PersistentStore.counter and ReleaseChannel.count read back. It is queued only after
            // all state is reset.
            PooledBuffer pooled = PaletteUtil.createEntry(StateCode.mapLoaded, client.connection.mixer, 1069639834);
            pooled.buffer.writeByte(client.resizable ? 2 : 1, 1048029412);
            pooled.buffer.writeShort2(PersistentStore.counter * -1811094485, -651783369);
            pooled.buffer.writeShort2(ReleaseChannel.count * -848859815, -860299968);
            client.connection.enqueue(pooled, (byte) 1);
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.fu(").append(')').toString());
        }
    }

    /**
     * While reconnect attempts remain, it logs out (ClientTaskRunner.resetGameState) and stops. Otherwise it
     * resets the login timer and moves the writer's socket into SocketStore.pendingSocket. Passing
     * 952128180 as guard throws on the reconnect path.
     */
    static final void handleConnectionLost(int guard) {
        try {
            if (-872392001 * client.reconnectAttempts > 0) {
                if (guard == 952128180) {
                    throw new IllegalStateException();
                }
                ClientTaskRunner.resetGameState(1818249317);
                return;
            }
            // Reached only when the read-back reconnect count is zero or below; the timer reset
            // and input code 40 run before the socket handoff.
            client.loginTimer.reset((byte) -92);
            MouseInputHandler.processCode(40, -639022917);
            // The socket is read before discardOutput runs. In the other order, the writer would be
            // asked for it after its removal.
            SocketStore.pendingSocket = client.connection.getOutput(1579058525);
            client.connection.discardOutput((byte) 1);
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.fk(").append(')').toString());
        }
    }

    /**
     * Rescales the low seven bits of a packed value by lightness/128, clamps them to 2..126, keeps
     * bits 7 to 15 and drops anything above. For color 0x1234 the low bits are 52, and lightness
     * 64 gives 64*52/128 = 26, so the result is 0x1200 + 26. Color -1 returns lightness clamped to
     * 2..126, and -2 returns the fixed value 12345678. A guard of 1423528330 or more throws on the
     * special values and when clamping up to 2.
     */
    static final int adjustLightness(int color, int lightness, int guard) {
        try {
            if (color == -2) {
                if (guard >= 1423528330) {
                    throw new IllegalStateException();
                }
                return 12345678;
            }
            if (color == -1) {
                if (guard >= 1423528330) {
                    throw new IllegalStateException();
                }
                if (lightness < 2) {
                    if (guard >= 1423528330) {
                        throw new IllegalStateException();
                    }
                    lightness = 2;
                } else if (lightness > 126) {
                    if (guard >= 1423528330) {
                        throw new IllegalStateException();
                    }
                    lightness = 126;
                }
                return lightness;
            }
            // color & 0x7f is never negative, so only a negative lightness gives a negative
            // product, which the clamp lifts to 2.
            int scaled = lightness * (color & 0x7f) / 128;
            if (scaled < 2) {
                if (guard >= 1423528330) {
                    throw new IllegalStateException();
                }
                scaled = 2;
            } else if (scaled > 126) {
                scaled = 126;
            }
            return (color & 0xff80) + scaled;
        } catch (RuntimeException ex) {
            throw SoundMixer.wrapError(ex, new StringBuilder().append("ak.f(").append(')').toString());
        }
    }

    /*
     * Loads the region like loadRegion, without a guard parameter.
     */
    public void loadRegionFast(ResourceArchive archive, String regionName, boolean members) {
        // Same sequence as loadRegion with no guard, so a successful decode always runs both tile
        // passes and reaches ready.
        if (this.loaded) {
            return;
        }

        this.ready = false;
        this.loaded = true;

        System.nanoTime();

        int groupId = archive.getGroupId(CacheIndexType.DETAILS.name, -489080742);
        int fileId = archive.getFileId(groupId, regionName, -981702486);
        PacketBuffer detailsBuffer = new PacketBuffer(archive.readNamedFile(CacheIndexType.DETAILS.name, regionName, 222409025));
        PacketBuffer mapBuffer = new PacketBuffer(archive.readNamedFile(CacheIndexType.COMPOSITE_MAP.name, regionName, 222409025));
        PacketBuffer areaBuffer = new PacketBuffer(archive.readNamedFile(regionName, CacheIndexType.AREA.name, 222409025));

        System.nanoTime();
        System.nanoTime();

        this.mapData = new RegionLoader3();

        // As in loadRegion, a decode failure returns with loaded true and ready false.
        try {
            this.mapData.loadWithChecks(detailsBuffer, areaBuffer, mapBuffer, fileId, members, (byte) -12);
        } catch (IllegalStateException ex) {
            return;
        }

        this.mapData.buildEntries(-306851483);
        this.mapData.buildLinks(2047660411);
        this.mapData.finishDecoding((byte) -17);

        this.originX = this.mapData.getMinXValue() * 226435264;
        this.originY = this.mapData.getMinYValue(-149183823) * 1768752576;

        this.regionWidth = (this.mapData.getMaxXValue(-1333062615) - this.mapData.getMinXValue() + 1) * 1370891840;
        this.regionHeight = (this.mapData.getMaxYValue(-812164788) - this.mapData.getMinYValue(-116196294) + 1) * 2112148800;

        int tileCountX = this.mapData.getMaxXValue(-418015663) - this.mapData.getMinXValue() + 1;
        int tileCountY = this.mapData.getMaxYValue(-2014888237) - this.mapData.getMinYValue(1102496263) + 1;

        System.nanoTime();
        System.nanoTime();

        // These caches are static, so clearing them affects every scene.
        MapRenderer.largeCache.clearAll();
        MapRenderer.smallCache.clearAll();

        this.tiles = new MapRenderer[tileCountX][tileCountY];

        for (Object objectDefObj : this.mapData.nodes) {
            ObjectDef def = (ObjectDef) objectDefObj;

            int worldX = def.tileIndex * 415051583;
            int worldY = def.tileWidth * -1630756967;

            int baseX = worldX - this.mapData.getMinXValue();
            int baseY = worldY - this.mapData.getMinYValue(1783848344);

            this.tiles[baseX][baseY] = new MapRenderer(worldX, worldY, this.mapData.getPlane((byte) 31), this.sharedTextures);
            this.tiles[baseX][baseY].setSourceAndDraw(def, this.mapData.entries, -349411024);
        }

        // Fills each cell the node pass left null, so no cell stays empty.
        for (int baseX = 0; baseX < tileCountX; baseX++) {
            for (int baseY = 0; baseY < tileCountY; baseY++) {
                if (null == this.tiles[baseX][baseY]) {
                    this.tiles[baseX][baseY] = new MapRenderer(this.mapData.getMinXValue() + baseX, this.mapData.getMinYValue(2121603560) + baseY, this.mapData.getPlane((byte) 53), this.sharedTextures);
                    this.tiles[baseX][baseY].loadRegions(this.mapData.links, this.mapData.entries, (byte) 48);
                }
            }
        }

        System.nanoTime();
        System.nanoTime();

        boolean hasOverlay = archive.namedFileExists(CacheIndexType.COMPOSITE_TEXTURE.name, regionName, (byte) 0);
        if (hasOverlay) {
            this.overlay = NodeCache.decodeImage(archive.readNamedFile(CacheIndexType.COMPOSITE_TEXTURE.name, regionName, 222409025), 1934232231);
        }

        System.nanoTime();

        archive.clearAllGroupData((byte) 0);
        archive.clearAllFiles(-2053632160);

        // Set only after the grid, overlay and archive cleanup are done.
        this.ready = true;
    }

    /**
     * A further copy of the load sequence without a guard; only the constant arguments passed
     * along differ.
     */
    public void loadRegionAlt(ResourceArchive archive, String regionName, boolean members) {
        if (this.loaded) {
            return;
        }

        this.ready = false;
        this.loaded = true;

        System.nanoTime();

        int groupId = archive.getGroupId(CacheIndexType.DETAILS.name, -1913741017);
        int fileId = archive.getFileId(groupId, regionName, -981702486);
        PacketBuffer detailsBuffer = new PacketBuffer(archive.readNamedFile(CacheIndexType.DETAILS.name, regionName, 222409025));
        PacketBuffer mapBuffer = new PacketBuffer(archive.readNamedFile(CacheIndexType.COMPOSITE_MAP.name, regionName, 222409025));
        PacketBuffer areaBuffer = new PacketBuffer(archive.readNamedFile(regionName, CacheIndexType.AREA.name, 222409025));

        System.nanoTime();
        System.nanoTime();

        this.mapData = new RegionLoader3();

        // A decode failure leaves loaded true and ready false, and nothing further is built.
        try {
            this.mapData.loadWithChecks(detailsBuffer, areaBuffer, mapBuffer, fileId, members, (byte) -1);
        } catch (IllegalStateException ex) {
            return;
        }

        this.mapData.buildEntries(-832319208);
        this.mapData.buildLinks(-1424992554);
        this.mapData.finishDecoding((byte) -10);

        this.originX = this.mapData.getMinXValue() * 226435264;
        this.originY = this.mapData.getMinYValue(1479434812) * 1768752576;

        this.regionWidth = (this.mapData.getMaxXValue(-1051613799) - this.mapData.getMinXValue() + 1) * 1370891840;
        this.regionHeight = (this.mapData.getMaxYValue(-1508183803) - this.mapData.getMinYValue(1195327632) + 1) * 2112148800;

        int tileCountX = this.mapData.getMaxXValue(-762184106) - this.mapData.getMinXValue() + 1;
        int tileCountY = this.mapData.getMaxYValue(-2043801197) - this.mapData.getMinYValue(1776934785) + 1;

        System.nanoTime();
        System.nanoTime();

        // Static caches, cleared for all scenes before the new grid is built.
        MapRenderer.largeCache.clearAll();
        MapRenderer.smallCache.clearAll();

        this.tiles = new MapRenderer[tileCountX][tileCountY];

        for (Object objectDefObj : this.mapData.nodes) {
            ObjectDef def = (ObjectDef) objectDefObj;

            int worldX = def.tileIndex * 415051583;
            int worldY = def.tileWidth * -1630756967;

            int baseX = worldX - this.mapData.getMinXValue();
            int baseY = worldY - this.mapData.getMinYValue(-786892548);

            this.tiles[baseX][baseY] = new MapRenderer(worldX, worldY, this.mapData.getPlane((byte) 51), this.sharedTextures);
            this.tiles[baseX][baseY].setSourceAndDraw(def, this.mapData.entries, -852749986);
        }

        // Cells not claimed by a node get a renderer built from links and entries.
        for (int baseX = 0; baseX < tileCountX; baseX++) {
            for (int baseY = 0; baseY < tileCountY; baseY++) {
                if (null == this.tiles[baseX][baseY]) {
                    this.tiles[baseX][baseY] = new MapRenderer(this.mapData.getMinXValue() + baseX, this.mapData.getMinYValue(-892978459) + baseY, this.mapData.getPlane((byte) 90), this.sharedTextures);
                    this.tiles[baseX][baseY].loadRegions(this.mapData.links, this.mapData.entries, (byte) 89);
                }
            }
        }

        System.nanoTime();
        System.nanoTime();

        boolean hasOverlay = archive.namedFileExists(CacheIndexType.COMPOSITE_TEXTURE.name, regionName, (byte) 0);
        if (hasOverlay) {
            this.overlay = NodeCache.decodeImage(archive.readNamedFile(CacheIndexType.COMPOSITE_TEXTURE.name, regionName, 222409025), 783457875);
        }

        System.nanoTime();

        archive.clearAllGroupData((byte) 0);
        archive.clearAllFiles(-2053632160);

        // Marks the scene ready last, after every cell and the optional overlay exist.
        this.ready = true;
    }

}
