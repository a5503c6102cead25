/*
 * Holds the world map's state and draws it. start reads the area list and selects the main area.
 * selectRegion swaps the shown area and gives it a fresh TileScene. draw makes that scene ready,
 * advances zoom, glide and flash, then paints tiles, visible elements and the heat overlay inside
 * a saved clip. Focus and glide targets are map tiles: game positions reach them only through the
 * shown area's getTileData, and targetX -1 means no glide. Scripts set hidden, highlighted and
 * flashing elements by definition id or category, and hiddenElementIds and highlightedIds turn
 * these into id sets each time they are needed.
 */
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The world map: the map areas read from the world-map archive, the area shown (its TileScene,
 * loaded on first draw), the focus (map tile at the centre of the view), the zoom, and the
 * element (icon) state that scripts drive: disabled and flashing elements and categories. Drawn by
 * interface content types 1400 (map) and 1401 (overview).
 *
 * Zoom is kept in pixels per map tile (1 to 8); scripts see it as a percentage, 25 per pixel.
 */
public class MapView {

    /** The one world map, created when the world map starts loading. */
    static MapView instance;

    /** Cycles between flash steps of flashing elements. */
    static final int FLASH_PERIOD = 30;
    /** Flash steps before a flash stops on its own (unless it is perpetual). */
    static final int FLASH_STEPS = 3;

    /**
     * The archive that prepareScene loads the shown area's map data from.
     */
    Archive2 archive;
    ClippedSpriteRenderer font;
    /**
     * Label fonts keyed by label size after labelFontsBySize, passed to every TileScene built by
     * selectRegion.
     */
    HashMap fonts;
    ChannelBuffer[] mapScenes;

    /** Map areas by id. */
    final HashMap regions = new HashMap();
    /**
     * The last area read that is active, or the first area read when none is.
     */
    Region mainRegion;
    Region currentRegion;
    /**
     * Null until start runs; getProgress reports 0 and isLoaded false until then.
     */
    ProgressTracker2 loader;
    /**
     * Replaced on every change of area and filled only when prepareScene finds it not ready.
     */
    TileScene scene;

    /** Map tile at the centre of the view. */
    int focusX = -1;
    int focusY = -1;
    /** Map tile the view glides to; -1 when it is not moving. */
    int targetX = -1;
    int targetY = -1;
    /**
     * Pixels per map tile used for drawing now; step eases it towards targetZoom, which is what
     * setZoom changes.
     */
    float zoom = 4.0F;
    float targetZoom = 4.0F;

    /** Size of the last drawn view, in pixels. */
    int viewWidth;
    int viewHeight;

    /**
     * When true, draw skips all elements and updateHover clears the hover list, so no element
     * options reach the menu.
     */
    boolean elementsDisabled;
    /**
     * Definition ids hidden one by one, and beside them the categories whose definitions are
     * hidden.
     */
    final HashSet disabledElements = new HashSet();
    final HashSet disabledCategories = new HashSet();
    /**
     * -1 means none; highlightElement and highlightCategory each reset the other, so at most one
     * kind of highlight is set.
     */
    int highlightedElement = -1;
    int highlightedCategory = -1;

    /**
     * Null means nothing flashes. flashCycle counts drawn frames since the flash began, and
     * flashSteps counts the completed periods of FLASH_PERIOD frames.
     */
    HashSet flashElements;
    boolean perpetualFlash;
    int flashCycle;
    int flashSteps;

    /**
     * Filled by updateHover and read by addMenuOptions; reset to empty whenever the area changes.
     */
    List hoveredElements = new LinkedList();
    /**
     * Cursor shared by firstElement and nextElement; selectRegion and refresh drop it, so
     * nextElement then returns null.
     */
    Iterator elementIterator;

    /**
     * Drag state: the mouse position and focus recorded on the first held frame, which later
     * frames measure from.
     */
    boolean dragging;
    int dragStartX;
    int dragStartY;
    int dragFocusX;
    int dragFocusY;

    MapView() {
    }

    /**
     * Reads the area list from the "details" group of the world-map archive and selects the main
     * area; its map data then loads in the background (getProgress).
     */
    void start(Archive2 source, ClippedSpriteRenderer labelFont, HashMap labelFonts, ChannelBuffer[] scenes, byte guard) {
        this.archive = source;
        this.font = labelFont;
        // Rekeys the fonts by label size before any scene is built with them.
        this.fonts = labelFontsBySize(labelFonts);
        this.mapScenes = scenes;
        this.loader = new ProgressTracker2(source);
        // A negative group id means the archive has no details group; no areas are read, and
        // mainRegion stays null.
        int group = source.getGroupId(CacheIndexType.DETAILS.name, -1611714600);
        if (group >= 0) {
            int[] files = source.getGroupFileIds(group, 0);
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    byte[] data = source.getFile(group, files[i], 0);
                    // A file that cannot be read is skipped without stopping the loop.
                    if (data == null) {
                        continue;
                    }
                    Region region = new Region();
                    region.load(new PacketBuffer(data), files[i], 250591724);
                    this.regions.put(Integer.valueOf(files[i]), region);
                    // The null check makes the first area read the fallback. Any later active area
                    // replaces it, so with several active areas the last in file order wins.
                    if (region.isActive((byte) 0) || this.mainRegion == null) {
                        this.mainRegion = region;
                    }
                }
            }
        }
        // With no areas, nothing is shown and currentRegion stays null, which makes getProgress
        // report 100.
        if (this.mainRegion != null) {
            selectRegion(this.mainRegion, true);
        }
        // The heat overlay of the players' positions, drawn over the map (drawHeatMap).
        TileGrid.sharedIndex = new LightMap();
    }

    /**
     * The label fonts keyed by label size (PageSize), as MapRenderer looks them up, from the
     * client's fonts keyed by CacheKey: small p11, medium p12, large b12. A map already keyed by
     * size is kept.
     */
    static HashMap labelFontsBySize(HashMap fonts) {
        // A null map passes straight through. The presence of a SMALL key is taken to mean the map
        // is already keyed by size.
        if (fonts == null || fonts.containsKey(PageSize.SMALL)) {
            return fonts;
        }
        HashMap bySize = new HashMap();
        // A font missing under its CacheKey is stored as null under its size.
        bySize.put(PageSize.SMALL, fonts.get(CacheKey.indexA));
        bySize.put(PageSize.MEDIUM, fonts.get(CacheKey.indexB));
        bySize.put(PageSize.LARGE, fonts.get(CacheKey.indexC));
        return bySize;
    }

    /** Load progress of the shown area's map data, 0 to 100. */
    int getProgress(byte guard) {
        // The order of the checks matters: 0 before start, 100 when no area needs loading, and the
        // tracker's own value only while a load is under way.
        if (this.loader == null) {
            return 0;
        }
        if (this.currentRegion == null) {
            return 100;
        }
        if (this.loader.isFinished(0)) {
            return 100;
        }
        return this.loader.advanceStage((byte) 80);
    }

    boolean isLoaded(int guard) {
        return this.loader != null && this.currentRegion != null && this.loader.isFinished(0);
    }

    /** Shows the area: a new scene, the focus on its origin and its default zoom. */
    void selectRegion(Region region, boolean resetFocus) {
        // Selecting the shown area again does nothing, so its scene, hover list and focus survive.
        if (region == null || region == this.currentRegion) {
            return;
        }
        this.currentRegion = region;
        // The new scene is not ready; prepareScene loads it on the next draw.
        this.scene = new TileScene(this.mapScenes, this.fonts);
        if (this.loader != null) {
            // Points the load tracker at the new area's map data, named by the area title.
            this.loader.setName(region.getTitle(0), 80);
        }
        // The hover list and element cursor refer to the old scene, so both are dropped.
        this.hoveredElements = new LinkedList();
        this.elementIterator = null;
        if (resetFocus) {
            // The area's origin is mapped through getTileData. If the origin is not mapped, the
            // focus falls back to the middle of the area's bounds.
            int[] position = region.getTileData(region.getOriginX(0), region.getOriginY(0), region.getOriginLevel((byte) 0), (byte) 0);
            if (position != null) {
                this.focusX = position[0];
                this.focusY = position[1];
            } else {
                // For example, minimum 10 and maximum 13 give (10 + 13 + 1) * 32 = 768.
                this.focusX = (region.getMinXValue() + region.getMaxXValue(0) + 1) * 32;
                this.focusY = (region.getMinYValue(0) + region.getMaxYValue(0) + 1) * 32;
            }
            this.targetX = -1;
            this.targetY = -1;
            // The area's value is read as a zoom percentage. For example, 100 gives 4.0, set on
            // both zoom and target so there is no easing. A value outside 25 to 200 leaves the
            // zoom as it was.
            int percent = region.getFlags();
            if (percent >= 25 && percent <= 200) {
                this.zoom = this.targetZoom = percent / 25.0F;
            }
        }
    }

    Region getRegion(int id, int guard) {
        return (Region) this.regions.get(Integer.valueOf(id));
    }

    Region getCurrentRegion(byte guard) {
        return this.currentRegion;
    }

    int getCurrentRegionId(int guard) {
        // -1 when no area is shown; otherwise the area's getSeed value.
        return this.currentRegion == null ? -1 : this.currentRegion.getSeed((byte) 0);
    }

    void setCurrentRegion(int id, int guard) {
        selectRegion(getRegion(id, 0), true);
    }

    /** The first area whose sections contain the game position (plane, x, y), or null. */
    Region findRegionAt(int plane, int x, int y, short guard) {
        // Areas are tried in the HashMap's iteration order, not in the order they were read, so
        // which of two overlapping areas is returned is not fixed by the archive.
        Iterator iterator = this.regions.values().iterator();
        while (iterator.hasNext()) {
            Region region = (Region) iterator.next();
            if (region.matchesAny(plane, x, y, (byte) 8)) {
                return region;
            }
        }
        return null;
    }

    /**
     * Shows the game position (plane, x, y): the area containing it becomes the shown area. The
     * view jumps there when the area changed or when force is set.
     */
    void jumpToPosition(int plane, int x, int y, boolean force, int guard) {
        Region region = this.currentRegion;
        // The shown area is tried first, so a position inside it never switches to another area
        // that also covers it.
        if (region == null || !region.matchesAny(plane, x, y, (byte) 8)) {
            region = findRegionAt(plane, x, y, (short) 0);
        }
        if (region == null) {
            return;
        }
        boolean changed = region != this.currentRegion;
        // Passing false keeps the old focus. The view moves only below, and if the position is not
        // mapped the focus stays where it was, even after a change of area.
        selectRegion(region, false);
        int[] position = region.getTileData(plane, x, y, (byte) 0);
        if (position != null && (force || changed)) {
            this.focusX = position[0];
            this.focusY = position[1];
            this.targetX = -1;
            this.targetY = -1;
        }
    }

    /**
     * Moves to area r: the view goes to the target game position when the area maps it, else to
     * the player's position; instantly when jump is set, else gliding.
     */
    void moveTo(Region region, PackedCoord player, PackedCoord target, boolean jump, byte guard) {
        if (region == null) {
            return;
        }
        selectRegion(region, false);
        // The PackedCoord fields x, y and level are passed as plane, x and y. The target is tried
        // first and the player's position second; if neither is mapped, the area changes but the
        // view does not move.
        int[] position = region.getTileData(target.x * 208134387, target.y * 44298731, target.level * -187382705, (byte) 0);
        if (position == null) {
            position = region.getTileData(player.x * 208134387, player.y * 44298731, player.level * -187382705, (byte) 0);
        }
        if (position == null) {
            return;
        }
        if (jump) {
            jumpToFocus(position[0], position[1], (byte) 0);
        } else {
            setFocus(position[0], position[1], (byte) 0);
        }
    }

    /** Glides the view to map tile (x, y). */
    void setFocus(int x, int y, byte guard) {
        // A focus of -1 means the view was never placed, so there is nowhere to glide from and it
        // jumps instead.
        if (this.focusX == -1) {
            jumpToFocus(x, y, guard);
            return;
        }
        this.targetX = x;
        this.targetY = y;
    }

    /** Centres the view on map tile (x, y) at once. */
    void jumpToFocus(int x, int y, byte guard) {
        this.focusX = x;
        this.focusY = y;
        this.targetX = -1;
        this.targetY = -1;
    }

    /** Glides to the game position, mapped through the shown area. */
    void setFocusPosition(int plane, int x, int y, int guard) {
        if (this.currentRegion == null) {
            return;
        }
        int[] position = this.currentRegion.getTileData(plane, x, y, (byte) 0);
        if (position != null) {
            setFocus(position[0], position[1], (byte) 0);
        }
    }

    /** Jumps to the game position, mapped through the shown area. */
    void jumpToFocusPosition(int plane, int x, int y, byte guard) {
        if (this.currentRegion == null) {
            return;
        }
        int[] position = this.currentRegion.getTileData(plane, x, y, (byte) 0);
        if (position != null) {
            jumpToFocus(position[0], position[1], (byte) 0);
        }
    }

    int getFocusX(int guard) {
        return this.focusX;
    }

    int getFocusY(int guard) {
        return this.focusY;
    }

    /** The game position at the centre of the view, or null when it is outside the area. */
    PackedCoord getDisplayCoord(int guard) {
        if (this.currentRegion == null) {
            return null;
        }
        // Maps the centre tile back to a game position through the shown area.
        return this.currentRegion.getPointAt(this.focusX, this.focusY, -2056689977);
    }

    void setZoom(int percent, short guard) {
        // The percentage is divided by 25 and clamped to 1 to 8. For example, 50 gives 2.0, 10
        // gives 0.4 and becomes 1.0, and 300 gives 12 and becomes 8.0. Only the target changes;
        // step eases the zoom towards it.
        float value = percent / 25.0F;
        if (value < 1.0F) {
            value = 1.0F;
        } else if (value > 8.0F) {
            value = 8.0F;
        }
        this.targetZoom = value;
    }

    int getZoomValue(int guard) {
        // Read from the target, so a new value shows at once, as the clamped value: setting 300
        // reads back as 200.
        return Math.round(this.targetZoom * 25.0F);
    }

    /** Width of the last drawn view in map tiles. */
    int getViewWidth(byte guard) {
        // Uses the current zoom and the last drawn width, so it is 0 before the first draw. For
        // example, 500 px at zoom 3 is 166.7, rounded up to 167.
        return (int) Math.ceil(this.viewWidth / this.zoom);
    }

    /** Height of the last drawn view in map tiles. */
    int getViewHeight(int guard) {
        return (int) Math.ceil(this.viewHeight / this.zoom);
    }

    void highlightElement(int id, byte guard) {
        this.highlightedElement = id;
        this.highlightedCategory = -1;
    }

    void clearElementHighlight(byte guard) {
        this.highlightedElement = -1;
    }

    void highlightCategory(int category, byte guard) {
        this.highlightedCategory = category;
        this.highlightedElement = -1;
    }

    void clearCategoryHighlight(byte guard) {
        this.highlightedCategory = -1;
    }

    /** Whether flashing elements keep flashing until stopped. */
    void setElementsDisabled(boolean perpetual, int guard) {
        this.perpetualFlash = perpetual;
    }

    /** Makes every element of the given definition flash. */
    void disableElement(int id, int guard) {
        // Replaces any earlier flash set and restarts the count, so one call cancels a flash
        // already running.
        this.flashElements = new HashSet();
        this.flashElements.add(Integer.valueOf(id));
        this.flashCycle = 0;
        this.flashSteps = 0;
    }

    /** Makes every element whose definition is in the category flash. */
    void disableCategory(int category, int guard) {
        this.flashElements = new HashSet();
        // With no definitions loaded, the set stays empty but is not null, so a flash is still
        // running with nothing in it.
        for (int id = 0; SceneModel.instances != null && id < SceneModel.instances.length; id++) {
            SceneModel definition = SceneModel.instances[id];
            if (definition != null && categoryOf(definition) == category) {
                this.flashElements.add(Integer.valueOf(id));
            }
        }
        this.flashCycle = 0;
        this.flashSteps = 0;
    }

    /** Stops all flashing. */
    void resetDisabled(byte guard) {
        this.flashElements = null;
    }

    /** Hides (true) or shows all elements. */
    void setElementsHidden(boolean hidden, int guard) {
        this.elementsDisabled = hidden;
    }

    void setElementDisabled(int id, boolean disabled, byte guard) {
        if (disabled) {
            this.disabledElements.add(Integer.valueOf(id));
        } else {
            this.disabledElements.remove(Integer.valueOf(id));
        }
    }

    void setCategoryDisabled(int category, boolean disabled, int guard) {
        if (disabled) {
            this.disabledCategories.add(Integer.valueOf(category));
        } else {
            this.disabledCategories.remove(Integer.valueOf(category));
        }
    }

    boolean areElementsDisabled(int guard) {
        return this.elementsDisabled;
    }

    boolean isElementDisabled(int id, byte guard) {
        return this.disabledElements.contains(Integer.valueOf(id));
    }

    boolean isCategoryDisabled(int category, int guard) {
        return this.disabledCategories.contains(Integer.valueOf(category));
    }

    static int categoryOf(SceneModel definition) {
        // Every category lookup in this class goes through this one field, so hiding, highlighting
        // and flashing by category agree.
        return definition.scaleFactor * 1537771069;
    }

    /** The element definitions not to draw: those disabled alone or through their category. */
    HashSet hiddenElementIds() {
        // Built on a copy so the disabled set itself is never changed. All definitions are
        // rescanned on every call while any category is disabled.
        HashSet hidden = new HashSet(this.disabledElements);
        if (!this.disabledCategories.isEmpty() && SceneModel.instances != null) {
            for (int id = 0; id < SceneModel.instances.length; id++) {
                SceneModel definition = SceneModel.instances[id];
                if (definition != null && this.disabledCategories.contains(Integer.valueOf(categoryOf(definition)))) {
                    hidden.add(Integer.valueOf(id));
                }
            }
        }
        return hidden;
    }

    /** All elements of the shown area's scene, in index order. */
    List allElements() {
        List elements = new LinkedList();
        // An empty list while the scene is missing or not yet loaded.
        if (this.scene == null || !this.scene.isReady()) {
            return elements;
        }
        // The index holds one list per definition id. The lists are joined in the map's iteration
        // order.
        HashMap index = this.scene.getEntityIndex((byte) 0);
        Iterator lists = index.values().iterator();
        while (lists.hasNext()) {
            elements.addAll((List) lists.next());
        }
        return elements;
    }

    /** Starts listing the elements of the shown area; null when it has none. */
    MapRegion firstElement(short guard) {
        // The list is a snapshot: elements indexed after this call are not visited.
        this.elementIterator = allElements().iterator();
        return nextElement((byte) 0);
    }

    MapRegion nextElement(byte guard) {
        if (this.elementIterator == null || !this.elementIterator.hasNext()) {
            return null;
        }
        // Returns null once the list is used up, or after selectRegion or refresh dropped the
        // cursor.
        return (MapRegion) this.elementIterator.next();
    }

    /**
     * The game position of the element with definition id nearest to the anchor, or null when
     * the shown area has none.
     */
    PackedCoord findElement(int id, PackedCoord anchor, int guard) {
        if (this.scene == null || !this.scene.isReady()) {
            return null;
        }
        // Only the elements of that one definition are searched. The plane is not compared.
        List elements = (List) this.scene.getEntityIndex((byte) 0).get(Integer.valueOf(id));
        if (elements == null) {
            return null;
        }
        PackedCoord best = null;
        long bestDistance = Long.MAX_VALUE;
        // As in moveTo, the y and level fields serve as x and y.
        int anchorX = anchor.y * 44298731;
        int anchorY = anchor.level * -187382705;
        Iterator iterator = elements.iterator();
        while (iterator.hasNext()) {
            MapRegion element = (MapRegion) iterator.next();
            PackedCoord position = element.secondaryRect;
            long dx = position.y * 44298731 - anchorX;
            long dy = position.level * -187382705 - anchorY;
            // Squared distance in long arithmetic, so large offsets cannot overflow. For example,
            // dx 3 and dy 4 give 25. Because the comparison is strict, ties keep the element found
            // first.
            long distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = position;
            }
        }
        return best;
    }

    /** Follows the player after a move: re-read the element index on the next use. */
    void refresh(int guard) {
        if (this.scene != null && this.scene.isReady()) {
            // The index is only cleared on a ready scene, so the next use reads it afresh.
            this.scene.clearEntityIndex((byte) 0);
        }
        // The cursor walks the old index, so it is dropped.
        this.elementIterator = null;
    }

    /** Steps the zoom and the glide towards their targets, once per drawn frame. */
    void step() {
        if (this.zoom != this.targetZoom) {
            float difference = this.targetZoom - this.zoom;
            // Each frame halves the remaining gap and snaps below 0.05. Going from 1.0 to 4.0
            // passes through 2.5, 3.25, 3.625, 3.8125, 3.90625 and 3.953125, then snaps to 4.0 on
            // the seventh frame.
            if (Math.abs(difference) < 0.05F) {
                this.zoom = this.targetZoom;
            } else {
                this.zoom += difference / 2.0F;
            }
        }
        if (this.targetX != -1) {
            int dx = this.targetX - this.focusX;
            int dy = this.targetY - this.focusY;
            // The glide stops only when both axes are within one tile, and then lands exactly on
            // the target.
            if (Math.abs(dx) <= 1 && Math.abs(dy) <= 1) {
                this.focusX = this.targetX;
                this.focusY = this.targetY;
                this.targetX = -1;
                this.targetY = -1;
            } else {
                // Moves a quarter of the remaining distance, at least one tile. For a gap of 10
                // the steps are 2, 2, 1, 1, 1, 1, 1, and then the last tile snaps. Integer
                // division truncates towards zero, so negative gaps behave the same way.
                this.focusX += dx / 4 != 0 ? dx / 4 : Integer.signum(dx);
                this.focusY += dy / 4 != 0 ? dy / 4 : Integer.signum(dy);
            }
        }
        if (this.flashElements != null) {
            this.flashCycle++;
            // A step is counted every 30 frames, so a flash that is not perpetual ends after 90
            // drawn frames. A perpetual flash keeps counting without stopping.
            if (this.flashCycle % FLASH_PERIOD == 0) {
                this.flashSteps++;
                if (this.flashSteps >= FLASH_STEPS && !this.perpetualFlash) {
                    this.flashElements = null;
                }
            }
        }
    }

    /** Makes sure the shown area's scene is built; false while it cannot be. */
    boolean prepareScene() {
        if (!isLoaded(0) || this.scene == null) {
            return false;
        }
        if (!this.scene.isReady()) {
            // Asked again on every draw until the scene reports ready, passing the client's
            // members flag.
            this.scene.loadRegion(this.archive, this.currentRegion.getTitle(0), client.members, (byte) 2);
        }
        return this.scene.isReady();
    }

    /** Map tile bounds of a view of w x h pixels, relative to the scene origin. */
    int[] viewBounds(int w, int h) {
        // Example: a 400 x 300 view at zoom 4 spans 100 x 75 tiles. With focus (3200, 3200) and
        // origin (3000, 3100), left = 3200 - 50 - 3000 = 150 and bottom = 3200 - 37 - 3100 = 63,
        // giving {150, 63, 250, 138}.
        int tilesWide = (int) Math.ceil(w / this.zoom);
        int tilesHigh = (int) Math.ceil(h / this.zoom);
        int originX = this.scene.originX * 1298084395;
        int originY = this.scene.originY * -1151941721;
        int left = this.focusX - tilesWide / 2 - originX;
        int bottom = this.focusY - tilesHigh / 2 - originY;
        return new int[] {left, bottom, left + tilesWide, bottom + tilesHigh};
    }

    /** Draws the map into the box (x, y, w, h): tiles, then the elements that are not hidden. */
    void draw(int x, int y, int w, int h, int cycle, int guard) {
        int[] clip = new int[4];
        // The caller's clip is saved so that both exits below can restore it. Without that, later
        // drawing would stay narrowed to this box.
        Rasterizer.saveClip(clip);
        Rasterizer.narrowClip(x, y, x + w, y + h);
        Rasterizer.fillRect(x, y, w, h, 0);
        // Stored before the ready check, so the view size is known even while loading.
        this.viewWidth = w;
        this.viewHeight = h;
        if (!prepareScene()) {
            drawLoading(x, y, w, h);
            Rasterizer.restoreClip(clip);
            return;
        }
        // Zoom, glide and flash advance only on frames that draw the map, so they freeze while the
        // scene loads.
        step();
        int[] bounds = viewBounds(w, h);
        this.scene.drawRegion(bounds[0], bounds[1], bounds[2], bounds[3], x, y, x + w, y + h, (byte) 0);
        if (!this.elementsDisabled) {
            HashSet flashing = this.flashElements;
            // A flash takes precedence: highlights pass through the same slot only when nothing
            // flashes. A phase of 0 marks no flash.
            if (flashing == null && (this.highlightedElement != -1 || this.highlightedCategory != -1)) {
                flashing = highlightedIds();
            }
            this.scene.renderTiles(bounds[0], bounds[1], bounds[2], bounds[3], x, y, x + w, y + h,
                    hiddenElementIds(), flashing, flashing == null ? 0 : this.flashCycle + 1, FLASH_PERIOD, false, Integer.MIN_VALUE);
        }
        // Drawn after the elements, so the overlay lies on top of them.
        drawHeatMap(x, y, w, h, bounds, cycle);
        Rasterizer.restoreClip(clip);
    }

    /** The heat overlay's pixels, kept between frames while the view size stays. */
    Bitmap heatLayer;

    /**
     * Draws the heat overlay (TileGrid.sharedIndex) over the view: the players' positions, sampled
     * again once a second (ClientTaskRunner.updateMinimapMarkers), glowing through LightMap's
     * palette; where no player is near, the map shows through. bounds is the view's map tile
     * range (viewBounds); samples are game positions, moved into map tiles by the offset the
     * area gives the local player's position.
     */
    void drawHeatMap(int x, int y, int w, int h, int[] bounds, int cycle) {
        // Called only after prepareScene succeeded, which guarantees both a shown area and a ready
        // scene.
        LightMap heat = TileGrid.sharedIndex;
        if (heat == null || bounds[2] <= bounds[0]) {
            return;
        }
        // Samples again once 50 cycles have passed since the last sample, or when none has been
        // taken yet.
        if (cycle - client.lastMarkerCycle * -1150401375 >= 50 || client.lastMarkerCycle == 0) {
            ClientTaskRunner.updateMinimapMarkers(0);
        }
        int shiftX = 0;
        int shiftY = 0;
        Npc self = ComparatorByOrder.localPlayer;
        if (self != null) {
            int plane = ScriptCommands.loginFlags * -1440413395;
            // The local player's tile is the base plus the fine position shifted right by 7. For
            // example, base 3136 and fine 1600 give 3136 + 12 = 3148.
            int gameX = Camera.baseX * 701830261 + (self.index * -353812825 >> 7);
            int gameY = client.baseY * 2118745709 + (self.minLevel * -135314995 >> 7);
            int[] mapped = this.currentRegion.getTileData(plane, gameX, gameY, (byte) 0);
            if (mapped != null) {
                // The offset that moves the player's game position onto its map tile. It is
                // applied to every sample, and stays 0 when the player's position is not mapped.
                shiftX = mapped[0] - gameX;
                shiftY = mapped[1] - gameY;
            }
        }
        // The pixel buffer is reused while the view size stays the same, and cleared so the last
        // frame's glow does not remain.
        if (this.heatLayer == null || this.heatLayer.width != w || this.heatLayer.height != h) {
            this.heatLayer = new Bitmap(w, h);
        } else {
            java.util.Arrays.fill(this.heatLayer.pixels, 0);
        }
        // Turns the view bounds back into absolute map tiles, then into game coordinates by
        // removing the shift. The scale is pixels per tile; for example, 400 px over 100 tiles
        // gives 4.
        int left = bounds[0] + this.scene.originX * 1298084395 - shiftX;
        int bottom = bounds[1] + this.scene.originY * -1151941721 - shiftY;
        heat.renderLightmap(left, bottom, this.heatLayer, (float) w / (bounds[2] - bounds[0]), 0);
        int[] pixels = this.heatLayer.pixels;
        for (int i = 0; i < pixels.length; i++) {
            // Opaque black is made fully transparent, so cells with no glow let the map show
            // through.
            if (pixels[i] == 0xFF000000) {
                pixels[i] = 0;
            }
        }
        this.heatLayer.drawAlpha(x, y, 160);
    }

    HashSet highlightedIds() {
        HashSet ids = new HashSet();
        // The single element and all definitions of the highlighted category. Since the setters
        // clear each other, usually only one part contributes.
        if (this.highlightedElement != -1) {
            ids.add(Integer.valueOf(this.highlightedElement));
        }
        if (this.highlightedCategory != -1 && SceneModel.instances != null) {
            for (int id = 0; id < SceneModel.instances.length; id++) {
                SceneModel definition = SceneModel.instances[id];
                if (definition != null && categoryOf(definition) == this.highlightedCategory) {
                    ids.add(Integer.valueOf(id));
                }
            }
        }
        return ids;
    }

    void drawLoading(int x, int y, int w, int h) {
        // Without a label font, the loading box is just the black fill from draw.
        if (this.font == null) {
            return;
        }
        String text = FontStyle.loadingMessage;
        if (this.loader != null && this.currentRegion != null) {
            // The percentage is added only when an area is loading; otherwise the bare message is
            // shown.
            text = text + " " + getProgress((byte) 0) + "%";
        }
        this.font.drawCentered(text, x + w / 2, y + h / 2, 0xFFFFFF, -1);
    }

    /** Draws the whole area's overview image into the box, with the flashing elements marked. */
    void drawOverview(int x, int y, int w, int h, byte guard) {
        if (!prepareScene()) {
            return;
        }
        // An empty set rather than null, so the overview always gets a set to check.
        HashSet flashing = this.flashElements != null ? this.flashElements : new HashSet();
        this.scene.highlightEntities(x, y, w, h, flashing, this.flashCycle + 1, FLASH_PERIOD);
    }

    /** Records the elements under the mouse while it is over the map box. */
    void updateHover(int mouseX, int mouseY, boolean hovered, int x, int y, int w, int h, int guard) {
        // Clearing the list here is what keeps hidden or missing elements out of addMenuOptions.
        if (!hovered || this.scene == null || !this.scene.isReady() || this.elementsDisabled) {
            this.hoveredElements = new LinkedList();
            return;
        }
        int[] bounds = viewBounds(w, h);
        // Uses the same view bounds as draw, so hits are found in the tiles on screen.
        this.hoveredElements = this.scene.collectEntities(bounds[0], bounds[1], bounds[2], bounds[3], x, y, w, h, mouseX, mouseY, Integer.MIN_VALUE);
    }

    /**
     * Adds the options of the hovered elements to the menu: opcode 1008 + option index (codes of
     * their own: client.menuAction runs the element's script for them), with the element's
     * definition id and packed game position.
     */
    void addMenuOptions(int x, int y, int w, int h, int mouseX, int mouseY, int guard) {
        HashSet hidden = hiddenElementIds();
        Iterator iterator = this.hoveredElements.iterator();
        while (iterator.hasNext()) {
            MapRegion element = (MapRegion) iterator.next();
            int id = element.worldIndex * -634505767;
            // Hidden elements, and ids outside the loaded definitions, get no options.
            if (hidden.contains(Integer.valueOf(id)) || SceneModel.instances == null || id < 0 || id >= SceneModel.instances.length) {
                continue;
            }
            SceneModel definition = SceneModel.instances[id];
            if (definition == null || definition.textOptions == null) {
                continue;
            }
            String target = definition.name != null ? definition.name : "";
            // Walks the options from the highest index down and skips empty slots. Option 2, for
            // example, is added with opcode 1010.
            for (int option = definition.textOptions.length - 1; option >= 0; option--) {
                if (definition.textOptions[option] != null) {
                    MapUtils.connectToServer(definition.textOptions[option], target, 1008 + option, id, element.secondaryRect.pack(0), 0, 255044548);
                }
            }
        }
    }

    /** Drags the view while the mouse button is held inside the map box. */
    void handleMouse(int mouseX, int mouseY, boolean down, boolean clicked, byte guard) {
        if (!down) {
            // Releasing the button ends the drag; the next press starts a new one from the current
            // focus.
            this.dragging = false;
            return;
        }
        if (!this.dragging) {
            this.dragging = true;
            this.dragStartX = mouseX;
            this.dragStartY = mouseY;
            this.dragFocusX = this.focusX;
            this.dragFocusY = this.focusY;
            return;
        }
        // Each frame measures from the drag start rather than the last frame, so no rounding
        // builds up. Dragging 40 px right at zoom 4 moves focusX 10 tiles left, and dragging down
        // raises focusY. Any glide is cancelled.
        this.focusX = this.dragFocusX - (int) ((mouseX - this.dragStartX) / this.zoom);
        this.focusY = this.dragFocusY + (int) ((mouseY - this.dragStartY) / this.zoom);
        this.targetX = -1;
        this.targetY = -1;
    }
}
