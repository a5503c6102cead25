/*
 * Holds a named area decoded from a PacketBuffer as a header plus a list of Region2 layers, and
 * answers whether coordinates fall inside it. One of load, parseAlt or parseFallback fills the
 * header fields, reads layerCount layers through readLayer, then calls initLayers so each layer's
 * applyTo receives this region. Nothing in this class writes the minX, maxX, minY or maxY bounds
 * after construction. Position queries walk the layers in list order and stop at the first layer
 * that claims the point, so list order decides whose mapping wins. Many getters return the same
 * field through the same multiplier.
 */
import java.util.LinkedList;

public class Region {
    /**
     * Raw LinkedList of Region2 layers, which the query methods cast to LinkedList<Region2>. It
     * stays null until a parse method runs, so any layer query made before parsing throws.
     */
    LinkedList layers;
    String title;
    /**
     * Upper Y tile bound, read back multiplied by -1303313193 wherever it is compared or returned.
     */
    int maxY;
    int plane;
    int flags;
    /**
     * Set from a single big-endian int during parsing. The origin getters read its fields
     * directly, while copyOrigin, copyOriginB and cloneOrigin each build a new PackedCoord from
     * it.
     */
    PackedCoord origin;
    int minX;
    int maxX;
    int minY;
    static final int pageSize = 26;
    /**
     * Assigned the passed seed times 120843985 during parsing; getSeed and getSeedA to getSeedC
     * read it back multiplied by -569300431.
     */
    int seed = -120843985;
    String description;
    static int sequence;
    boolean active;

    /**
     * Reads maxX through the same multiplier that containsPoint, insideOrigin and insideBounds
     * use, so it returns the bound those checks compare against.
     */
    public int getMaxX() {
        return this.maxX * 1487084263;
    }

    /**
     * Reads, in order: two strings (title, description), a big-endian int for origin, a big-endian
     * int for plane, one discarded unsigned byte, an active byte, a flags byte and a layer-count
     * byte, then that many layers. The count is an unsigned byte, so there are at most 255 layers;
     * a count of 0 leaves layers empty, and every query then returns false or null. guard must
     * exceed 250591723 whenever at least one layer is present. Any RuntimeException is rethrown
     * through SoundMixer.wrapError.
     */
    public void load(PacketBuffer buffer, int seed, int guard) {
        try {
            this.seed = seed * 120843985;
            this.title = buffer.readString2();
            this.description = buffer.readString2();
            // The whole origin arrives as one big-endian int, which is handed to PackedCoord as it
            // stands.
            this.origin = new PackedCoord(buffer.readIntBE(1138533802));
            this.plane = buffer.readIntBE(711705098) * -571711469;
            // This byte is consumed so the following fields line up; its value is not kept.
            buffer.readUnsignedByte(-1251028191);
            // Only a byte of exactly 1 makes the region active; 0 or any other value leaves it
            // inactive.
            this.active = buffer.readUnsignedByte(551059626) == 1;
            this.flags = buffer.readUnsignedByte(-1651197808) * 796928017;
            int layerCount = buffer.readUnsignedByte(-513523093);
            // A fresh list replaces any earlier one, so parsing the same Region twice does not
            // accumulate layers.
            this.layers = new LinkedList();
            int i = 0;
            while (i < layerCount) {
                if (guard <= 250591723) {
                    throw new IllegalStateException();
                }
                this.layers.add(readLayer(buffer, 2074726298));
                i++;
            }
            // Runs only after every layer is decoded, so each applyTo call sees this region with
            // all header fields already set.
            initLayers(1897199586);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.z(").append(')').toString());
        }
    }

    /**
     * Reads a one-byte type and maps it to a Direction through RsaKeys.findMatchingEntry over
     * Direction.valuesFor. The Direction id then picks the subclass: 0 gives MapRegion2, 1
     * RegionMap, 2 ClientPaths and 3 TileArea. Any other id throws IllegalStateException with an
     * empty message. The new layer decodes its own body from the same buffer, which leaves the
     * read position just past this layer for the next one.
     */
    Region2 readLayer(PacketBuffer buffer, int guard) {
        try {
            int layerType = buffer.readUnsignedByte(255530405);
            Direction direction = (Direction) RsaKeys.findMatchingEntry(Direction.valuesFor(-1961233435), layerType, (byte) 0);
            Region2 layer;
            switch (-640646291 * direction.id) {
                case 0:
                    layer = new MapRegion2();
                    break;
                case 1:
                    layer = new RegionMap();
                    break;
                case 2:
                    layer = new ClientPaths();
                    break;
                case 3:
                    layer = new TileArea();
                    break;
                default:
                    throw new IllegalStateException("");
            }
            layer.decode(buffer, (byte) -40);
            return layer;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.w(").append(')').toString());
        }
    }

    /**
     * Returns true as soon as one layer's containsPosition accepts (x, y, z), and false when none
     * does or the list is empty. guard must be exactly 8, but it is checked inside the loop, so
     * with no layers a wrong guard is never tested.
     */
    public boolean matchesAny(int x, int y, int z, byte guard) {
        try {
            for (Region2 layer : (LinkedList<Region2>) this.layers) {
                if (guard != 8) {
                    throw new IllegalStateException();
                }
                if (layer.containsPosition(x, y, z, 2108356431)) {
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.s(").append(')').toString());
        }
    }

    /**
     * Divides x and y by 64 to get tile indices and rejects points outside the inclusive
     * minX..maxX and minY..maxY tile bounds. Only points inside all four bounds are passed to the
     * layers through containsTile. For example, x = 130 gives tileX 2, which passes if minX reads
     * as at most 2 and maxX as at least 2. Java division truncates toward zero, so every x from
     * -63 to 63 lands on tile 0. guard must be 1006376583 for any point that passes the minX test.
     */
    public boolean containsPoint(int x, int y, int guard) {
        try {
            int tileX = x / 64;
            int tileY = y / 64;
            if (tileX < -1049310257 * this.minX) {
                return false;
            }
            if (guard != 1006376583) {
                throw new IllegalStateException();
            }
            if (tileX > 1487084263 * this.maxX) {
                if (guard != 1006376583) {
                    throw new IllegalStateException();
                }
                return false;
            }
            if (tileY < -1973252047 * this.minY) {
                if (guard != 1006376583) {
                    throw new IllegalStateException();
                }
                return false;
            }
            // A point above maxY falls through to the final return false without reaching the
            // layer loop.
            if (tileY > -1303313193 * this.maxY) {
                if (guard != 1006376583) {
                    throw new IllegalStateException();
                }
            } else {
                for (Region2 layer : (LinkedList<Region2>) layers) {
                    if (guard != 1006376583) {
                        throw new IllegalStateException();
                    }
                    // Layers receive the original x and y, not the divided tile values.
                    if (layer.containsTile(x, y, -658565537)) {
                        if (guard != 1006376583) {
                            throw new IllegalStateException();
                        }
                        return true;
                    }
                }
                return false;
            }
            return false;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.l(").append(')').toString());
        }
    }

    /**
     * Returns the flags byte read during parsing; getFlagsValue, getFlagsAlt, getFlagsB and
     * getFlagsC compute the same value.
     */
    public int getFlags() {
        return this.flags * -851588879;
    }

    /**
     * Returns the toCoord result of the first layer whose containsTile accepts (x, y), or null
     * when none does, so callers must handle null. guard must be -2056689977 whenever the list is
     * non-empty.
     */
    public PackedCoord getPointAt(int x, int y, int guard) {
        try {
            for (Region2 layer : (LinkedList<Region2>) this.layers) {
                if (guard != -2056689977) {
                    throw new IllegalStateException();
                }
                if (layer.containsTile(x, y, -658565537)) {
                    return layer.toCoord(x, y, 2128900046);
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.q(").append(')').toString());
        }
    }

    /**
     * Passes this region to every layer's applyTo in list order; guard must exceed 164429501 if
     * any layer exists. Each parse method calls this last, and resetLayers repeats the same walk
     * without the guard.
     */
    void initLayers(int guard) {
        try {
            for (Region2 layer : (LinkedList<Region2>) this.layers) {
                if (guard <= 164429501) {
                    throw new IllegalStateException();
                }
                layer.applyTo(this, (byte) -105);
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.i(").append(')').toString());
        }
    }

    /**
     * The guard byte is unused; getSeedA, getSeedB and getSeedC return the same product.
     */
    public int getSeed(byte guard) {
        try {
            return -569300431 * this.seed;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.x(").append(')').toString());
        }
    }

    public boolean isActive(byte guard) {
        try {
            return this.active;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.e(").append(')').toString());
        }
    }

    public String getTitle(int guard) {
        try {
            return this.title;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.p(").append(')').toString());
        }
    }

    public String getDescription(int guard) {
        try {
            return this.description;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.b(").append(')').toString());
        }
    }

    /**
     * Returns the plane int read during parsing; the guard byte is ignored, and getPlaneA gives
     * the same value.
     */
    int getPlane(byte guard) {
        try {
            return 332294683 * this.plane;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.n(").append(')').toString());
        }
    }

    public int getFlagsValue(byte guard) {
        try {
            return this.flags * -851588879;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.f(").append(')').toString());
        }
    }

    /**
     * Returns the mapPosition result of the first layer whose containsPosition accepts (x, y, z),
     * or null when none does. getLayerDataA and getLayerDataB walk the layers the same way.
     */
    public int[] getTileData(int x, int y, int z, byte guard) {
        try {
            for (Region2 layer : (LinkedList<Region2>) this.layers) {
                if (layer.containsPosition(x, y, z, 2090621319)) {
                    return layer.mapPosition(x, y, z, (byte) 56);
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.u(").append(')').toString());
        }
    }

    public int getMaxXValue(int guard) {
        try {
            return this.maxX * 1487084263;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.m(").append(')').toString());
        }
    }

    public int getFlagsAlt() {
        return this.flags * -851588879;
    }

    /**
     * Builds a new six-element array on every call, so a caller may change its copy without
     * touching the IconInfo constants.
     */
    public static IconInfo[] getLayerTypes(byte guard) {
        try {
            return new IconInfo[]{IconInfo.FIRST, IconInfo.SECOND, IconInfo.THIRD, IconInfo.FOURTH, IconInfo.FIFTH, IconInfo.SIXTH};
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.z(").append(')').toString());
        }
    }

    /**
     * Dereferences origin, so calling this before a parse method throws, and the exception is
     * rethrown through SoundMixer.wrapError; getOriginYB returns the same value without wrapping.
     */
    public int getOriginY(int guard) {
        try {
            return this.origin.y * 44298731;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.o(").append(')').toString());
        }
    }

    /**
     * Needs origin to be set by a parse method first; getOriginXB returns the same value.
     */
    public int getOriginX(int guard) {
        try {
            return this.origin.x * 208134387;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.y(").append(')').toString());
        }
    }

    /**
     * Returns origin.level through its multiplier; getOriginLevelB and getOriginLevelC compute the
     * same value.
     */
    public int getOriginLevel(byte guard) {
        try {
            return this.origin.level * -187382705;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.a(").append(')').toString());
        }
    }

    public int getMinXValue() {
        return this.minX * -1049310257;
    }

    /**
     * Reads exactly the same layout as load, but with no guard check and no error wrapping. A bad
     * layer type still throws IllegalStateException, wrapped by readLayer.
     */
    public void parseAlt(PacketBuffer buffer, int seed) {
        this.seed = seed * 120843985;
        this.title = buffer.readString2();
        this.description = buffer.readString2();
        this.origin = new PackedCoord(buffer.readIntBE(-144292392));
        this.plane = buffer.readIntBE(1029626721) * -571711469;
        buffer.readUnsignedByte(347528631);
        this.active = buffer.readUnsignedByte(621321269) == 1;
        this.flags = buffer.readUnsignedByte(-1276860731) * 796928017;
        int layerCount = buffer.readUnsignedByte(-685762380);
        this.layers = new LinkedList();
        int i = 0;
        while (i < layerCount) {
            this.layers.add(readLayer(buffer, 2142023634));
            i++;
        }
        initLayers(1641850052);
    }

    /**
     * Same stream layout and the same field assignments as load and parseAlt, so the same bytes
     * leave the region in the same state whichever of the three is called.
     */
    public void parseFallback(PacketBuffer buffer, int seed) {
        this.seed = seed * 120843985;
        this.title = buffer.readString2();
        this.description = buffer.readString2();
        this.origin = new PackedCoord(buffer.readIntBE(1202860649));
        this.plane = buffer.readIntBE(1321410844) * -571711469;
        buffer.readUnsignedByte(-2031066544);
        this.active = buffer.readUnsignedByte(39112202) == 1;
        this.flags = buffer.readUnsignedByte(-1715244527) * 796928017;
        int layerCount = buffer.readUnsignedByte(752255204);
        this.layers = new LinkedList();
        int i = 0;
        while (i < layerCount) {
            this.layers.add(readLayer(buffer, 2133031208));
            i++;
        }
        initLayers(842495201);
    }

    /**
     * Same type-to-subclass mapping as readLayer, but without exception wrapping. It only returns
     * the layer; adding it to layers and calling applyTo are left to the caller.
     */
    Region2 readLayerA(PacketBuffer buffer) {
        int layerType = buffer.readUnsignedByte(-763807058);
        Direction direction = (Direction) RsaKeys.findMatchingEntry(Direction.valuesFor(-1961233435), layerType, (byte) 0);
        Region2 layer;
        switch (-640646291 * direction.id) {
            case 0:
                layer = new MapRegion2();
                break;
            case 1:
                layer = new RegionMap();
                break;
            case 2:
                layer = new ClientPaths();
                break;
            case 3:
                layer = new TileArea();
                break;
            default:
                throw new IllegalStateException("");
        }
        layer.decode(buffer, (byte) -23);
        return layer;
    }

    /**
     * Identical to readLayerA apart from the byte passed to decode.
     */
    Region2 readLayerB(PacketBuffer buffer) {
        int layerType = buffer.readUnsignedByte(-1498795021);
        Direction direction = (Direction) RsaKeys.findMatchingEntry(Direction.valuesFor(-1961233435), layerType, (byte) 0);
        Region2 layer;
        switch (-640646291 * direction.id) {
            case 0:
                layer = new MapRegion2();
                break;
            case 1:
                layer = new RegionMap();
                break;
            case 2:
                layer = new ClientPaths();
                break;
            case 3:
                layer = new TileArea();
                break;
            default:
                throw new IllegalStateException("");
        }
        layer.decode(buffer, (byte) 45);
        return layer;
    }

    public boolean isEnabled() {
        return this.active;
    }

    /**
     * The same first-match test as matchesAny without the guard; anyLayerTest, anyLayerSeek and
     * anyLayerMatch differ only in the int passed to containsPosition.
     */
    public boolean anyLayerHas(int x, int y, int z) {
        for (Region2 layer : (LinkedList<Region2>) layers) {
            if (layer.containsPosition(x, y, z, 1940576606)) {
                return true;
            }
        }
        return false;
    }

    public boolean anyLayerTest(int x, int y, int z) {
        for (Region2 layer : (LinkedList<Region2>) layers) {
            if (layer.containsPosition(x, y, z, 2039962552)) {
                return true;
            }
        }
        return false;
    }

    public boolean anyLayerSeek(int x, int y, int z) {
        for (Region2 layer : (LinkedList<Region2>) layers) {
            if (layer.containsPosition(x, y, z, 1893238987)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unguarded form of containsPoint. The inclusive tile bounds are checked before any layer, so
     * a point outside them never reaches containsTile; insideBounds performs the same check.
     */
    public boolean insideOrigin(int x, int y) {
        int tileX = x / 64;
        int tileY = y / 64;
        if (tileX >= this.minX * -1049310257 && tileX <= 1487084263 * this.maxX) {
            if (tileY < -1973252047 * this.minY || tileY > -1303313193 * this.maxY) {
                return false;
            }
            for (Region2 layer : (LinkedList<Region2>) layers) {
                if (layer.containsTile(x, y, -658565537)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public boolean insideBounds(int x, int y) {
        int tileX = x / 64;
        int tileY = y / 64;
        if (tileX >= -1049310257 * this.minX && tileX <= 1487084263 * this.maxX) {
            if (tileY < -1973252047 * this.minY || tileY > -1303313193 * this.maxY) {
                return false;
            }
            for (Region2 layer : (LinkedList<Region2>) layers) {
                if (layer.containsTile(x, y, -658565537)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public int[] getLayerDataA(int x, int y, int z) {
        for (Region2 layer : (LinkedList<Region2>) layers) {
            if (layer.containsPosition(x, y, z, 2108297826)) {
                return layer.mapPosition(x, y, z, (byte) 10);
            }
        }
        return null;
    }

    public int[] getLayerDataB(int x, int y, int z) {
        for (Region2 layer : (LinkedList<Region2>) layers) {
            if (layer.containsPosition(x, y, z, 2094204840)) {
                return layer.mapPosition(x, y, z, (byte) 44);
            }
        }
        return null;
    }

    /**
     * Unguarded form of getPointAt: the first containsTile match supplies the coordinate, and the
     * result is null when no layer matches.
     */
    public PackedCoord findOrigin(int x, int y) {
        for (Region2 layer : (LinkedList<Region2>) layers) {
            if (layer.containsTile(x, y, -658565537)) {
                return layer.toCoord(x, y, 1700614497);
            }
        }
        return null;
    }

    /**
     * Repeats initLayers' applyTo pass, so each call applies every layer to this region again on
     * top of whatever the earlier pass left.
     */
    void resetLayers() {
        for (Region2 layer : (LinkedList<Region2>) layers) {
            layer.applyTo(this, (byte) -33);
        }
    }

    public int getSeedA() {
        return -569300431 * this.seed;
    }

    public int getSeedB() {
        return -569300431 * this.seed;
    }

    public int getSeedC() {
        return -569300431 * this.seed;
    }

    public boolean isEnabledA() {
        return this.active;
    }

    public String getDescriptionA() {
        return this.description;
    }

    public boolean isEnabledB() {
        return this.active;
    }

    public String getTitleA() {
        return this.title;
    }

    public String getDescriptionB() {
        return this.description;
    }

    public int getFlagsB() {
        return this.flags * -851588879;
    }

    int getPlaneA() {
        return 332294683 * this.plane;
    }

    public int getMinXA() {
        return -1049310257 * this.minX;
    }

    public boolean anyLayerMatch(int x, int y, int z) {
        for (Region2 layer : (LinkedList<Region2>) layers) {
            if (layer.containsPosition(x, y, z, 2011493060)) {
                return true;
            }
        }
        return false;
    }

    public int getMinYValue(int guard) {
        try {
            return -1973252047 * this.minY;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.r(").append(')').toString());
        }
    }

    /**
     * Each call returns a new PackedCoord instance constructed from origin rather than origin
     * itself.
     */
    public PackedCoord copyOrigin() {
        return new PackedCoord(this.origin);
    }

    public int getMaxYValue(int guard) {
        try {
            return -1303313193 * this.maxY;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.t(").append(')').toString());
        }
    }

    /**
     * Starts inactive, with no origin and with maxX and maxY at 0. layers stays null until a parse
     * method runs.
     */
    public Region() {
        this.plane = 571711469;
        this.flags = -796928017;
        this.origin = null;
        this.minX = 769369297;
        this.maxX = 0;
        this.minY = -209897681;
        this.maxY = 0;
        this.active = false;
    }

    public int getMaxXB() {
        return 1487084263 * this.maxX;
    }

    public int getMinYA() {
        return -1973252047 * this.minY;
    }

    public int getMinYB() {
        return -1973252047 * this.minY;
    }

    public int getFlagsC() {
        return this.flags * -851588879;
    }

    public int getOriginYB() {
        return 44298731 * this.origin.y;
    }

    public int getOriginXB() {
        return 208134387 * this.origin.x;
    }

    public PackedCoord cloneOrigin(int guard) {
        try {
            return new PackedCoord(this.origin);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.c(").append(')').toString());
        }
    }

    public int getOriginLevelB() {
        return this.origin.level * -187382705;
    }

    public int getMinXValueB(int guard) {
        try {
            return -1049310257 * this.minX;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.g(").append(')').toString());
        }
    }

    public PackedCoord copyOriginB() {
        return new PackedCoord(this.origin);
    }

    /**
     * Tests the bit with value 4 in client.displayFlags after its multiplier; guard is ignored.
     */
    static boolean isFlagSet(int guard) {
        try {
            return (client.displayFlags * -387109961 & 4) != 0;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.gd(").append(')').toString());
        }
    }

    /**
     * Invalidates state for the renderer's cycle and key. It always unlinks the renderer and calls
     * DefinitionLoader.invalidateByKey and LocType.removeFilteredOptions. It clears the Settings
     * slot only when flag is true, and calls Npc.invalidate only when PaletteUtil.findEntry finds
     * a ModelDefinition for the key. When client.rootWidgetId is not -1 and
     * ModelDefinition.ensureLoaded succeeds for it, the widget listeners for that id are fired
     * with 1. guard must exceed 1442925840; otherwise the method throws on the flag or found-entry
     * steps and returns before the widget step.
     */
    static final void processFrame(MinimapRenderer minimapRenderer, boolean flag, int guard) {
        try {
            int cycle = minimapRenderer.ticks * -432145823;
            int minimapScale = (int) minimapRenderer.key;
            // Both values are copied out before unlink, so no later step depends on the renderer
            // still being linked.
            minimapRenderer.unlink();
            if (flag) {
                if (guard <= 1442925840) {
                    throw new IllegalStateException();
                }
                Settings.clearSlot(cycle, -179570605);
            }
            DefinitionLoader.invalidateByKey(cycle, (byte) 0);
            ModelDefinition active = PaletteUtil.findEntry(minimapScale, (byte) -15);
            if (active != null) {
                if (guard <= 1442925840) {
                    throw new IllegalStateException();
                }
                Npc.invalidate(active, -2115028024);
            }
            LocType.removeFilteredOptions(605801008);
            if (client.rootWidgetId * 312598609 != -1) {
                if (guard <= 1442925840) {
                    return;
                }
                int pendingWidget = 312598609 * client.rootWidgetId;
                if (!ModelDefinition.ensureLoaded(pendingWidget)) {
                    if (guard <= 1442925840) {
                        throw new IllegalStateException();
                    }
                } else {
                    WidgetRegistry.fireWidgetListeners(CacheIndex.models[pendingWidget], 1, -158846915);
                }
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.jt(").append(')').toString());
        }
    }

    /**
     * Returns the packed long at index. An out-of-range index throws
     * ArrayIndexOutOfBoundsException, which is rethrown through SoundMixer.wrapError.
     */
    public static long getTableValue(int index, int guard) {
        try {
            return PackedTileTable.packed[index];
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("a.w(").append(')').toString());
        }
    }

    public int getOriginLevelC() {
        return this.origin.level * -187382705;
    }
}
