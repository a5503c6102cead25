/*
 * Builds a one-square world-map area entirely in memory, starts a MapView on it, and checks
 * loading, drawing, zooming, the element list and an element's menu option. startMap installs an
 * underlay definition in Overlay.loader and a single element definition in SceneModel.instances.
 * It then packs the details, composite-map and area/labels groups into an archive whose reference
 * table carries their CRCs, and starts the view over that archive. The three statics are saved
 * before each test and put back after it. The underlay cache is cleared so a definition decoded
 * here is not served to other tests.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A world-map area held in memory (details, composite map, area and labels files in the
 * layouts Region.load and RegionLoader3.loadWithChecks read) is started by MapView, loaded by
 * TileScene.loadRegion, drawn into the raster, zoomed through the script ops (6604, 6616) and
 * lists its map element at the placed position; an element's menu option runs its script.
 */
class WorldMapTest {

    /**
     * The area name ties the pieces together: it is written into the details, used as a group name
     * and as the file name inside the details and composite-map groups.
     */
    static final String AREA = "Test Vale";
    /**
     * This is the underlay colour written into the definition below. Drawing passes it through
     * HSL, so pixels are only compared with it approximately.
     */
    static final int GRASS = 0x4f8a32;

    MapView savedView;
    SceneModel[] savedElements;
    ResourceArchive savedUnderlays;

    @BeforeEach
    void save() {
        savedView = MapView.instance;
        savedElements = SceneModel.instances;
        savedUnderlays = Overlay.loader;
    }

    @AfterEach
    void restore() {
        MapView.instance = savedView;
        SceneModel.instances = savedElements;
        Overlay.loader = savedUnderlays;
        Overlay.cache.clear();
    }

    /**
     * Big-endian writer for the map formats; every method returns this so that fields chain in
     * file order.
     */
    static final class Bytes {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Bytes u8(int v) {
            out.write(v);
            return this;
        }

        Bytes u16(int v) {
            return u8(v >> 8).u8(v);
        }

        Bytes i32(int v) {
            return u16(v >>> 16).u16(v);
        }

        /**
         * Each char is written as its low 8 bits only, followed by a 0 byte that ends the string.
         */
        Bytes str(String s) {
            for (char c : s.toCharArray()) {
                out.write(c);
            }
            return u8(0);
        }
    }

    /** Area details: one section mapping game region 50_50 onto map square 50_50, zoom 100%. */
    static byte[] details() {
        // The first int packs the area's origin as x << 14 | y with both 3210, which is where the
        // view starts.
        return new Bytes().str(AREA).str("A test area").i32(3210 << 14 | 3210).i32(0).u8(0).u8(1).u8(100)
                .u8(1).u8(1).u8(0).u8(4).u16(50).u16(50).u16(50).u16(50).out.toByteArray();
    }

    /** Composite map: one square header (version 0, plane 0, one plane, square 50_50, region 50_50), no chunks. */
    static byte[] compositeMap() {
        return new Bytes().u16(1).u8(0).u8(0).u8(1).u16(50).u16(50).u16(50).u16(50).u16(0).out.toByteArray();
    }

    /** Area file: the square's tiles (all underlay 0), then one element 0 placed at 3210, 3215. */
    static byte[] area() {
        // The area file opens with a 0 byte and square 50, 50, then two bytes for each of the 64 x
        // 64 tiles.
        Bytes b = new Bytes().u8(0).u8(50).u8(50);
        for (int tile = 0; tile < 64 * 64; ++tile) {
            b.u8(1).u8(1);
        }
        // One element follows: id 0 at packed position 3210 << 14 | 3215, which findElement later
        // reports back as x 3210 and y 3215.
        return b.u16(1).u16(0).i32(3210 << 14 | 3215).u8(0).out.toByteArray();
    }

    static MapView startMap() throws Exception {
        // Group 1 of the config archive holds the underlay definition whose colour bytes are those
        // of GRASS.
        byte[] underlays = CacheFixtures.stored(new byte[] {1, 0x4f, (byte) 0x8a, 0x32, 0});
        Overlay.loader = new WorldTest.MemoryArchive2(2, CacheFixtures.simpleTable(new int[] {1}, new byte[][] {underlays}))
                .put(1, underlays);
        Overlay.cache.clear();
        SceneModel element = new SceneModel(0);
        element.decode(new PacketBuffer(new Bytes().u8(17).str("Start").u8(19).u16(1).u8(0).out.toByteArray()), 0);
        SceneModel.instances = new SceneModel[] {element};

        byte[][] groups = {
            CacheFixtures.stored(details()),
            CacheFixtures.stored(compositeMap()),
            CacheFixtures.stored(CacheFixtures.multiFileGroup(new byte[][] {area(), {0}}, 1)),
        };
        // Each stored group's CRC-32 is taken over the exact container bytes and placed in the
        // reference table at the same index.
        int[] crcs = new int[groups.length];
        for (int i = 0; i < groups.length; ++i) {
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(groups[i]);
            crcs[i] = (int) crc.getValue();
        }
        WorldTest.MemoryArchive2 archive = new WorldTest.MemoryArchive2(16, CacheFixtures.stored(CacheFixtures.referenceTable(6,
                new int[] {0, 1, 2}, new int[][] {{0}, {0}, {0, 1}}, crcs, new int[] {1, 1, 1},
                new String[] {"details", "compositemap", AREA}, new String[][] {{AREA}, {AREA}, {"area", "labels"}})));
        for (int i = 0; i < groups.length; ++i) {
            archive.put(i, groups[i]);
        }
        MapView view = new MapView();
        view.start(archive, null, new HashMap(), null, (byte) 5);
        return view;
    }

    /**
     * Each of the three 8-bit channels is compared separately with a tolerance of 8. For example,
     * 0x528733 passes against 0x4f8a32 with differences 3, 3 and 1.
     */
    static void assertClose(int expected, int actual, String message) {
        for (int shift = 0; shift < 24; shift += 8) {
            int difference = Math.abs((expected >> shift & 255) - (actual >> shift & 255));
            assertTrue(difference <= 8, message + ": " + Integer.toHexString(actual & 0xffffff));
        }
    }

    /**
     * The arguments are pushed in order onto ScriptStack.intStack, as a running script would leave
     * them, and the single op is executed on its own; the ops tested here return 1.
     */
    static int pushAndRun(int opcode, int... args) {
        for (int arg : args) {
            int size = ScriptStack.intStackSize * -1961233435;
            ScriptStack.intStack[size] = arg;
            ScriptStack.intStackSize = (size + 1) * -2110058003;
        }
        return ScriptOpcodes.runScriptOp(opcode, null, false, (byte) 0);
    }

    @Test
    void mapLoadsDrawsZoomsAndListsElements() throws Exception {
        MapView view = startMap();
        MapView.instance = view;
        assertEquals(AREA, view.getCurrentRegion((byte) 0).getTitle(0), "the active area is shown");
        assertEquals(100, view.getProgress((byte) 15), "all four files are there");
        assertEquals(3210, view.getFocusX(0), "the view starts on the area's origin");
        assertEquals(3210, view.getFocusY(0));

        int width = 256;
        int height = 128;
        int[] pixels = new int[width * height];
        Rasterizer.setDrawingTarget(pixels, width, height);
        Rasterizer.setClip(0, 0, width, height);
        view.draw(0, 0, width, height, 0, 0);
        assertTrue(view.scene.isReady(), "the area's scene is built on the first draw");
        assertClose(GRASS, pixels[width / 2 + height / 2 * width], "the square is drawn in its underlay colour (through HSL)");
        assertEquals(0, pixels[2 + height / 2 * width] & 0xffffff, "west of the area stays black");

        MapRegion element = view.firstElement((short) 0);
        assertNotNull(element, "the placed element is listed");
        assertEquals(0, element.worldIndex * -634505767);
        // The search starts from the area's origin. The returned coordinate's fields y and level
        // hold the element's x and y.
        PackedCoord at = view.findElement(0, new PackedCoord(0, 3210, 3210), 0);
        assertEquals(3210, at.y * 44298731, "element x");
        assertEquals(3215, at.level * -187382705, "element y");

        // Zoom is given as a percentage. The view is then stepped 20 times so it can settle on the
        // new zoom before view.zoom is checked.
        assertEquals(1, pushAndRun(6604, 150), "op 6604 sets the zoom");
        for (int i = 0; i < 20; ++i) {
            view.step();
        }
        assertEquals(1, pushAndRun(6616), "op 6616 reads it back");
        int size = ScriptStack.intStackSize * -1961233435;
        assertEquals(150, ScriptStack.intStack[size - 1]);
        // This pops the value op 6616 pushed, leaving the stack as it was found.
        ScriptStack.intStackSize = (size - 1) * -2110058003;
        assertEquals(6.0F, view.zoom, "150% is 6 pixels per tile");
        // 256 / 6 = 42.67, so the 43 counts the partly shown last tile.
        assertEquals(43, view.getViewWidth((byte) 0), "256 pixels at 6 per tile show 43 tiles");
    }

    @Test
    void elementOptionRunsTheElementsScriptAndSendsNoPacket() throws Exception {
        MapView view = startMap();
        view.draw(0, 0, 256, 128, 0, 0);
        // Giving element 0 a text for option 1 makes addMenuOptions offer Visit, and the option's
        // index selects the script keyed below.
        SceneModel.instances[0].textOptions[1] = "Visit";
        // Only hovered elements contribute menu options, so the listed element is added here by
        // hand.
        view.hoveredElements.add(view.firstElement((short) 0));
        // Element 0's script for event type 11 (option 1): its id and position into varps 40, 41.
        byte[] script = new Bytes().str("script11").u16(6697).u8(0).u16(2).i32(40).u16(6698).u8(0).u16(2).i32(41).u16(21).u8(0)
                .i32(5).u16(0).u16(0).u16(0).u16(0).u8(0).u16(1).out.toByteArray();
        // The script is put straight into the definition cache under (11 << 16) | 1 = 720897, so
        // the lookup for this option finds it without reading an archive.
        ScriptContext.definitionCache.put(ScriptContext.decodeDefinitionV2(script), (11L << 16) | 1);
        // Varp 40 starts at -1 so that a later 0 can only come from the script writing the element
        // id.
        VarpStore.values[40] = -1;
        client.menuOptionCount = 0;
        view.addMenuOptions(0, 0, 256, 128, 0, 0, 0);
        // A connected session gives the client an outgoing queue, so any packet the option sent
        // would show up in the check below.
        SessionFixture.connect();
        try {
            // The option added last sits at index count - 1.
            int i = client.menuOptionCount * -1800746037 - 1;
            assertEquals("Visit", client.optionActions[i]);
            client.menuAction(client.optionParamsX[i], client.optionParamsY[i], client.optionOpcodes[i], client.optionIdentifiers[i],
                    client.optionActions[i], client.optionTargets[i], 0, 0, (byte) 44);
            assertEquals(null, client.connection.queue.headNode(), "no examine (or other) packet");
        } finally {
            SessionFixture.disconnect();
            client.menuOptionCount = 0;
        }
        assertEquals(0, VarpStore.values[40], "the script ran for element 0");
        assertEquals(3210 << 14 | 3215, VarpStore.values[41], "at its position");
    }
}
