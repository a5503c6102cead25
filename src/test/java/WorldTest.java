/*
 * Feeds region-rebuild packets to the client against map and config archives held in memory, and
 * checks the scene, the collision maps, drawing and scripted camera packets. buildRegion puts the
 * map archive in SpawnData.templateCache and the underlay, overlay and loc definitions in their
 * loaders. It creates the scene and collision maps that loading stage 40 would, and handles the
 * packet, which moves gameState from 30 to 25. Direction.loadRegions then brings the state back to
 * 30. The game state and shared client are saved and restored around every test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A region rebuild packet through client.handlePacket and Direction.loadRegions
 * builds the scene and the collision maps from map files held in memory, and the scene then
 * draws into the raster.
 */
class WorldTest {

    int savedState;
    client savedApplet;

    @BeforeEach
    void save() {
        savedState = client.gameState;
        savedApplet = PacketBuffer.sharedClient;
    }

    @AfterEach
    void restore() {
        client.gameState = savedState;
        PacketBuffer.sharedClient = savedApplet;
        // The rebuild queues map-loaded reports on the shared connection, so the queue is emptied
        // after each test so they do not reach the next one.
        client.connection.clearQueue((byte) 0);
    }

    /** A disk-and-server archive whose groups are all in memory; nothing is fetched. */
    static final class MemoryArchive2 extends Archive2 {
        /**
         * With no storage objects, the index comes only from the container decoded here, and
         * groups come only from put.
         */
        MemoryArchive2(int index, byte[] indexContainer) {
            super(null, null, index, false, false, false);
            decodeIndex(indexContainer, (byte) 0);
        }

        @Override
        synchronized void loadIndex() {
        }

        @Override
        void requestGroup(int groupId, byte guard) {
        }

        /**
         * Writes groupData directly and returns this, so several put calls chain after the
         * constructor.
         */
        MemoryArchive2 put(int group, byte[] container) {
            groupData[group] = container;
            return this;
        }
    }

    /**
     * Terrain of region 50_50: every plane-0 tile underlay 1 at height 0, tile (20, 10) with
     * overlay 1 (a path, overlay type 0) on it too, upper planes empty.
     */
    static byte[] terrain() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int plane = 0; plane < 4; ++plane) {
            for (int tile = 0; tile < 64 * 64; ++tile) {
                // Tiles run with the second coordinate fastest, so tile (20, 10) is index 20 * 64
                // + 10 = 1290. Only that tile gets two extra bytes, ahead of the three bytes every
                // plane-0 tile gets.
                if (plane == 0 && tile == 20 * 64 + 10) {
                    out.write(2);
                    out.write(1);
                }
                if (plane == 0) {
                    out.write(82);
                    out.write(1);
                    out.write(1);
                } else {
                    out.write(0);
                }
            }
        }
        return out.toByteArray();
    }

    /** Locs of region 50_50: loc 0 as a west wall (shape 0, orientation 0) on tile (10, 10). */
    static byte[] locs() {
        // Position 10 << 6 | 10 = 650. The loc entry stores 651 as two bytes, 0x82 and 0x8B, with
        // 0x80 set on the first.
        int position = 10 << 6 | 10;
        return new byte[] {1, (byte) (0x80 | (position + 1) >> 8), (byte) (position + 1), 0, 0, 0};
    }

    /** Region rebuild payload around chunk (400, 400): the four regions 49..50 with zero keys. */
    static byte[] rebuild() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each 400 is split into its high byte 1 and a low byte, written either plain (144) or
        // with 128 added (528 & 255 = 16).
        out.write(400 >> 8);
        out.write(400 + 128 & 255);
        out.write(400 & 255);
        out.write(400 >> 8);
        out.write(0);
        out.write(4);
        for (int i = 0; i < 16 * 4; ++i) {
            out.write(0);
        }
        return out.toByteArray();
    }

    /**
     * Instanced rebuild: scene chunk (6, 6) of plane 0 copied from chunk (401, 401), the one
     * holding the wall (tile 3210, 3210, i.e. 2, 2 inside the chunk); region 50_50 is the only source.
     */
    static byte[] instancedRebuild() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(400 + 128 & 255);
        out.write(400 >> 8);
        out.write(400 + 128 & 255);
        out.write(400 >> 8);
        out.write(0);
        out.write(0);
        out.write(1);
        long bits = 0;
        int count = 0;
        // Each of the 4 * 13 * 13 = 676 slots gets one presence bit. Only slot 6 * 13 + 6 = 84 is
        // present, and it adds a 26-bit field, giving 702 bits in all.
        for (int slot = 0; slot < 4 * 13 * 13; ++slot) {
            boolean present = slot == 6 * 13 + 6;
            // The 26-bit field carries 401 << 14 | 401 << 3 = 6573192, which is the source chunk
            // (401, 401) with its lowest three bits left 0.
            int[] fields = present ? new int[] {1, 401 << 14 | 401 << 3} : new int[] {0};
            int[] widths = present ? new int[] {1, 26} : new int[] {1};
            for (int f = 0; f < fields.length; ++f) {
                // Bits are appended at the low end of the long and leave it from the top, most
                // significant first. out.write keeps only the low 8 bits, so older bits still held
                // in the long never reach the output.
                bits = bits << widths[f] | fields[f];
                count += widths[f];
                while (count >= 8) {
                    out.write((int) (bits >> count - 8));
                    count -= 8;
                }
            }
        }
        if (count > 0) {
            // Leftover bits are moved to the top of one last byte and zero-filled below. 702 bits
            // leave 6 over, so the slot data takes 88 bytes.
            out.write((int) (bits << 8 - count));
        }
        // Sixteen zero bytes follow for the single source region, against sixty-four for the four
        // regions of the plain rebuild.
        for (int i = 0; i < 16; ++i) {
            out.write(0);
        }
        return out.toByteArray();
    }

    static void buildRegion() throws Exception {
        buildRegion(client.REBUILD_REGION, rebuild());
    }

    static void buildRegion(int opcode, byte[] payload) throws Exception {
        // Both map groups are stored containers, and their CRC-32s go into the reference table
        // beside them.
        byte[] terrainGroup = CacheFixtures.stored(terrain());
        byte[] locGroup = CacheFixtures.stored(locs());
        int[] crcs = new int[2];
        for (int i = 0; i < 2; ++i) {
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(i == 0 ? terrainGroup : locGroup);
            crcs[i] = (int) crc.getValue();
        }
        // Slots 5 and 2 of CacheRegistry2.archives are read before the memory archives for indexes
        // 5 and 2 are built and written back after, so the registry keeps its former entries.
        Archive2 savedMaps = CacheRegistry2.archives[5];
        Archive2 savedConfig = CacheRegistry2.archives[2];
        SpawnData.templateCache = new MemoryArchive2(5, CacheFixtures.stored(CacheFixtures.referenceTable(6, new int[] {0, 1},
                new int[][] {{0}, {0}}, crcs, new int[] {1, 1}, new String[] {"m50_50", "l50_50"}, new String[][] {{""}, {""}})))
                .put(0, terrainGroup).put(1, locGroup);

        // Config: underlay 0 (group 1) a grass green, overlay 0 (group 4) a path brown, loc 0
        // (group 6) a default solid loc.
        byte[] underlays = CacheFixtures.stored(new byte[] {1, 0x4f, (byte) 0x8a, 0x32, 0});
        byte[] overlays = CacheFixtures.stored(new byte[] {1, (byte) 0x80, 0x60, 0x40, 0});
        byte[] locDefs = CacheFixtures.stored(new byte[] {2, 'W', 'a', 'l', 'l', 0, 0});
        Archive2 config = new MemoryArchive2(2, CacheFixtures.simpleTable(new int[] {1, 4, 6},
                new byte[][] {underlays, overlays, locDefs})).put(1, underlays).put(4, overlays).put(6, locDefs);
        CacheRegistry2.archives[5] = savedMaps;
        CacheRegistry2.archives[2] = savedConfig;
        // Each loader gets the in-memory config, and each cache is cleared so that definitions
        // decoded from an earlier archive are not reused.
        Overlay.loader = config;
        Overlay.cache.clear();
        ColorDefinition.loader = config;
        ColorDefinition.cache.clear();
        LocDefinition.taskArchive = config;
        LocDefinition.cache.clear();
        if (PacketBuffer.sharedClient == null) {
            // The map-loaded report asks the applet whether it runs in its own window; an
            // instance made without the applet constructor (no display in tests) answers no.
            java.lang.reflect.Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            unsafe.setAccessible(true);
            PacketBuffer.sharedClient = (client) ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(client.class);
        }

        // What loading stage 40 creates: the scene and the four collision maps.
        MapRegion.renderer = new SceneBuilder(4, 104, 104, MapUtils.heights);
        for (int plane = 0; plane < 4; ++plane) {
            client.collisionMaps[plane] = new CollisionMap(104, 104);
        }
        client.connection.mixer = new MixingRandom(new int[4]);
        if (RenderUtil.renderer == null) {
            RenderUtil.renderer = RenderUtil.createRenderer(1681202713);
        }
        client.gameState = 30 * -770806093;
        // The payload is copied into a BitBuffer of exactly its length, since the instanced form
        // carries the bit-packed slot data built above.
        BitBuffer buffer = new BitBuffer(payload.length);
        System.arraycopy(payload, 0, buffer.data, 0, payload.length);
        client.handlePacket(opcode, buffer, payload.length);
        assertEquals(25, client.gameState * 1544810619, "the rebuild starts the region load");
        assertEquals(3152, Camera.baseX * 701830261, "scene base x = (chunk - 6) * 8");
        assertEquals(3152, client.baseY * 2118745709);
        Direction.loadRegions(872266665);
        assertEquals(30, client.gameState * 1544810619, "the region is built");
    }

    @Test
    void rebuildBuildsSceneAndCollisionMaps() throws Exception {
        buildRegion();
        // Region 50_50 starts at scene tile 3200 - 3152 = 48; the wall is on tile 58, 58.
        int[][] flags = client.collisionMaps[0].flags;
        assertTrue((flags[58][58] & 0xffffff) != 0, "the wall blocks its tile's west side");
        assertEquals(0, flags[70][70] & 0xffffff, "open ground is free");
        assertNotNull(client.connection.queue.firstNode(), "the map-loaded reports are queued");
        assertEquals(0, MapUtils.heights[0][60][60], "flat terrain");
        assertNotNull(MapRegion.renderer.tiles[0][60][60], "the tile is in the scene");
    }

    @Test
    void instancedRebuildCopiesChunks() throws Exception {
        buildRegion(client.REBUILD_INSTANCED, instancedRebuild());
        assertTrue(client.dynamicRegion);
        // Chunk (6, 6) covers scene tiles 48..55; the wall lands on 48 + 2.
        assertTrue((client.collisionMaps[0].flags[50][50] & 0xffffff) != 0, "the copied wall blocks");
        assertNotNull(MapRegion.renderer.tiles[0][52][52], "the copied chunk has ground");
        // Scene tile 20 lies in chunk 20 / 8 = 2, which had no source slot, so nothing was built
        // there.
        assertEquals(null, MapRegion.renderer.tiles[0][20][20], "chunks with no source stay empty");
    }

    @Test
    void sceneDrawsIntoTheRaster() throws Exception {
        buildRegion();
        int width = 512;
        int height = 334;
        int[] pixels = new int[width * height];
        Rasterizer.setDrawingTarget(pixels, width, height);
        RenderUtil.fitViewport(0, 0, width, height, false, 2123332164);
        Rasterizer.setClip(0, 0, width, height);
        Rasterizer3D.syncClip();
        Rasterizer3D.fieldOfView = client.viewportScale * 119023177;
        // Camera over scene tile (64, 56), 800 above the ground, looking north and down.
        MapRegion.renderer.draw(64 * 128, -800, 56 * 128, 300, 0, 0);
        int painted = 0;
        for (int pixel : pixels) {
            if (pixel != 0) {
                ++painted;
            }
        }
        // More than half of 512 * 334 = 171008 pixels, that is over 85504, must be painted.
        assertTrue(painted > width * height / 2, "the ground fills most of the view: " + painted);
        int centre = pixels[width / 2 + height / 2 * width];
        // The underlay's colour bytes have green 0x8a above red 0x4f, so a ground pixel keeps
        // green above red.
        assertTrue((centre >> 8 & 255) > (centre >> 16 & 255), "the ground is green: " + Integer.toHexString(centre));

        // A rebuild first clears the scene (Direction.loadRegions), and with it the ground kept
        // under a bridge.
        MapRegion.renderer.markBridge(64, 60);
        MapRegion.renderer.clear();
        java.util.Arrays.fill(pixels, 0);
        MapRegion.renderer.draw(64 * 128, -800, 56 * 128, 300, 0, 0);
        assertEquals(0, java.util.Arrays.stream(pixels).filter(pixel -> pixel != 0).count(), "a cleared scene paints nothing");
    }

    static BitBuffer payload(int... bytes) {
        // At least one byte is allocated so that the empty payload of CAMERA_RESET still gets a
        // buffer, and each int is cut to its low byte.
        BitBuffer buffer = new BitBuffer(Math.max(1, bytes.length));
        for (int i = 0; i < bytes.length; ++i) {
            buffer.data[i] = (byte) bytes[i];
        }
        return buffer;
    }

    @Test
    void scriptedCameraPackets() {
        try {
            client.handlePacket(client.CAMERA_SHAKE, payload(2, 3, 40, 50), 4);
            assertTrue(client.shakeActive[2], "shake slot 2 (camera y) on");
            assertEquals(40, client.shakeAmplitude[2]);
            client.handlePacket(client.CAMERA_MOVE_TO, payload(10, 20, 0, 200, 0, 0), 6);
            assertTrue(client.cameraLocked, "a scripted camera takes over");
            // Tile 10 becomes 10 * 128 + 64 = 1344, the centre of the tile; tile 20 becomes 2624
            // the same way.
            assertEquals(10 * 128 + 64, BufferedRandomStream.sharedIndex * -616699681, "speed 0 jumps to the tile");
            assertEquals(20 * 128 + 64, PackedCoord.sequence * -1575232807);
            assertEquals(MapUtils.heights[0][10][20] - 200, ReflectiveWriter.counter * 1694856473, "200 above the ground");
            client.handlePacket(client.CAMERA_LOOK_AT, payload(10, 30, 0, 0, 0, 0), 6);
            // The target (10, 30) has the same x as the camera's tile (10, 20) and a larger y, so
            // the expected yaw is 0.
            assertEquals(0, ModelSource.cameraYaw * -127094665, "looking north, at a higher y");
            assertTrue(TimestampComparator.counter * -567041405 >= 128, "pitched down toward the ground");
        } finally {
            client.handlePacket(client.CAMERA_RESET, payload(), 0);
        }
        assertTrue(!client.cameraLocked && !client.shakeActive[2], "reset frees the camera and stops the shake");
    }
}
