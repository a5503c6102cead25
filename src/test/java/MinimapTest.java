/*
 * Draws minimap pieces into a 152 x 152 raster and checks single pixel colours. The mask has
 * full-width rows, so its shape hides nothing and only the range rules decide what is drawn.
 * Camera angle, hint arrow type, model archive and game state are shared client statics. Each test
 * saves them and restores them afterwards, clearing the loc cache and the connection queue too.
 * The region tests build a scene through other tests' fixtures and add a wall and a door by zone
 * updates. They then render the minimap into a 512 x 512 sprite, which mapPixel reads back four
 * pixels a tile.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The hint arrow packet through client.handlePacket; minimap icons placed by
 * MinimapRenderer.drawMinimapIcon turning with the camera and hidden out of range; a far hint
 * target drawn by MinimapMarker.drawMarker at the minimap's edge; the minimap image drawn from
 * a built region by PersistentStore.loadMapScene (path tiles, wall and door colours).
 */
class MinimapTest {

    /**
     * The minimap square, so its centre is (76, 76) and icons 20 pixels east land at column 96.
     */
    static final int SIZE = 152;

    int savedAngle;
    int savedType;
    int[] pixels;
    BitmapOutline mask;
    Bitmap dot;
    ResourceArchive savedModels;
    int savedState;

    @BeforeEach
    void setUp() {
        savedAngle = client.cameraAngle;
        savedType = client.hintArrowType;
        savedModels = DefinitionLoader.archiveIndex;
        savedState = client.gameState;
        pixels = new int[SIZE * SIZE];
        // Both the target and the clip cover the whole array, so any pixel that changes was drawn
        // by the call under test.
        Rasterizer.setDrawingTarget(pixels, SIZE, SIZE);
        Rasterizer.setClip(0, 0, SIZE, SIZE);
        int[] widths = new int[SIZE];
        Arrays.fill(widths, SIZE);
        // Every row is SIZE wide from offset 0, which makes the whole square count as inside the
        // minimap.
        mask = new BitmapOutline(SIZE, SIZE, widths, new int[SIZE], 0);
        int[] red = new int[3 * 3];
        Arrays.fill(red, 0xff0000);
        // A 3 x 3 red sprite, so the pixel at an icon's expected place reads 0xff0000.
        dot = new Bitmap(red, 3, 3);
    }

    @AfterEach
    void restore() {
        client.cameraAngle = savedAngle;
        client.hintArrowType = savedType;
        DefinitionLoader.archiveIndex = savedModels;
        LocDefinition.cache.clear();
        client.gameState = savedState;
        client.connection.clearQueue((byte) 0);
    }

    static void setAngle(int angle) {
        // The quarter turn the test relies on is 512 in these units.
        client.cameraAngle = angle * -1613384261;
    }

    int at(int x, int y) {
        // Drops the top byte so comparisons see only the RGB colour.
        return pixels[x + y * SIZE] & 0xffffff;
    }

    /**
     * Counts non-black pixels, used to prove that nothing, or something, was drawn.
     */
    int painted() {
        int count = 0;
        for (int pixel : pixels) {
            if ((pixel & 0xffffff) != 0) {
                ++count;
            }
        }
        return count;
    }

    @Test
    void hintArrowPacketSetsTheTarget() {
        // type 4: the middle of the east edge of tile 3232, 3228, 80 high
        byte[] payload = {4, 0x0c, (byte) 0xa0, 0x0c, (byte) 0x9c, 80};
        // handlePacket reads from the BitBuffer's data array, so the payload is copied in and the
        // full length passed.
        BitBuffer buffer = new BitBuffer(payload.length);
        System.arraycopy(payload, 0, buffer.data, 0, payload.length);
        client.handlePacket(client.HINT_ARROW, buffer, payload.length);
        assertEquals(6, buffer.position * 1093285509, "the whole payload is read");
        assertEquals(2, client.hintArrowType * -940910327, "every tile type is shown as type 2");
        // The payload's big-endian shorts 0x0ca0 and 0x0c9c give these tile coordinates.
        assertEquals(3232, client.hintTileX * 304122621);
        assertEquals(3228, client.hintTileY * -1345747809);
        assertEquals(128, client.hintOffsetX * -169903469, "east edge");
        assertEquals(64, client.hintOffsetY * 1735835325);
        assertEquals(160, client.hintHeight * 1152705786, "the scene reads twice the height");

        // Type 10 targets a player, whose index 7 is the big-endian short that follows.
        byte[] player = {10, 0, 7, 0, 0, 0};
        buffer = new BitBuffer(player.length);
        System.arraycopy(player, 0, buffer.data, 0, player.length);
        client.handlePacket(client.HINT_ARROW, buffer, player.length);
        assertEquals(10, client.hintArrowType * -940910327);
        assertEquals(7, client.hintArrowPlayer * 348104391);
    }

    @Test
    void iconsTurnWithTheCameraAndHideOutOfRange() {
        setAngle(0);
        // 20 map pixels east of the player: right of the centre (76, 76)
        MinimapRenderer.drawMinimapIcon(0, 0, 20, 0, dot, mask, (byte) 103);
        assertEquals(0xff0000, at(96, 76), "east is to the right with the camera facing north");
        Arrays.fill(pixels, 0);
        // the camera turned a quarter: east is now at the bottom
        setAngle(512);
        MinimapRenderer.drawMinimapIcon(0, 0, 20, 0, dot, mask, (byte) 103);
        assertEquals(0, at(96, 76));
        assertEquals(0xff0000, at(76, 96), "the icon turned with the map");
        Arrays.fill(pixels, 0);
        // 81 map pixels is past the 80-pixel range, so the call must leave every pixel black.
        MinimapRenderer.drawMinimapIcon(0, 0, 81, 0, dot, mask, (byte) 103);
        assertEquals(0, painted(), "beyond 80 map pixels nothing is drawn");
    }

    /** The minimap pixel (column, row) of scene tile (x, y): 4 x 4 pixels a tile, north up. */
    static int mapPixel(int x, int y, int column, int row) {
        // 24624 is 48 * 512 + 48, the sprite offset of scene tile (0, 103). Rows count down from
        // 103 - y, so tile (68, 58) row 0 starts at 24624 + 272 + 180 * 512.
        return Minimap.sprite.pixels[24624 + x * 4 + column + ((103 - y) * 4 + row) * 512] & 0xffffff;
    }

    /** WorldTest's region, a wall and a door added by zone updates, and the minimap drawn. */
    static void drawMinimapOfTheRegion() throws Exception {
        WorldTest.buildRegion();
        InventoryTest.itemAndModel();
        // Loc 0 a plain wall and loc 1 a door ("Open"), both with model 7.
        byte[][] locs = {
            {1, 1, 0, 7, 0, 2, 'W', 'a', 'l', 'l', 0, 0},
            {1, 1, 0, 7, 0, 30, 'O', 'p', 'e', 'n', 0, 0},
        };
        byte[] group = CacheFixtures.stored(CacheFixtures.multiFileGroup(locs, 1));
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(group);
        // A reference table for group 6 with files 0 and 1, carrying the group's CRC so the stored
        // group matches its entry.
        LocDefinition.taskArchive = new WorldTest.MemoryArchive2(2, CacheFixtures.stored(CacheFixtures.referenceTable(6,
                new int[] {6}, new int[][] {{0, 1}}, new int[] {(int) crc.getValue()}, new int[] {1}, null, null))).put(6, group);
        LocDefinition.cache.clear();
        // Swapped here and put back in restore(), so later tests see the original archive.
        DefinitionLoader.archiveIndex = AnimationSource.cachedArchive;
        // West walls (shape 0, orientation 0): loc 0 on tile (60, 60), loc 1 on (62, 60).
        WalkTest.zoneUpdate(0, -0x44 & 255, 0, 0, 128);
        WalkTest.zoneUpdate(0, -0x64 & 255, 0, 0, 129);
        // Applies the queued zone updates, so both walls exist in the scene before the minimap is
        // drawn.
        LocSpawner.process(0);
        Minimap.sprite = new Bitmap(512, 512);
        IndexLookup2.frameBuffer = new OffscreenImage(765, 503, new java.awt.Canvas());
        client.minimapPlane = -1 * 1948956977;
        // Renders the minimap of the built scene into Minimap.sprite, which mapPixel reads.
        PersistentStore.loadMapScene(670209353);
    }

    @Test
    void minimapPathTileIsWhole() throws Exception {
        drawMinimapOfTheRegion();
        // The path (overlay type 0) on scene tile (68, 58) covers all 16 pixels of the tile.
        int path = mapPixel(68, 58, 0, 0);
        assertTrue(path != mapPixel(70, 58, 0, 0), "the path differs from the grass");
        // i & 3 steps the column and i >> 2 the row, covering the tile's 4 x 4 block.
        for (int i = 0; i < 16; ++i) {
            assertEquals(path, mapPixel(68, 58, i & 3, i >> 2), "path pixel " + i);
        }
    }

    @Test
    void minimapWallsAndDoorsTakeTheirColours() throws Exception {
        drawMinimapOfTheRegion();
        // A west wall draws in column 0 of its tile, so the four rows of that column are checked.
        for (int i = 0; i < 4; ++i) {
            int wall = mapPixel(60, 60, 0, i);
            // Each channel must be at least 228, which allows near-white shades.
            assertTrue((wall >> 16) >= 228 && (wall >> 8 & 255) >= 228 && (wall & 255) >= 228, "the wall is white: " + Integer.toHexString(wall));
            int door = mapPixel(62, 60, 0, i);
            // Red at least 228 with green and blue both zero.
            assertTrue((door >> 16) >= 228 && (door & 0xffff) == 0, "the door is red: " + Integer.toHexString(door));
        }
    }

    @Test
    void farHintTargetIsMarkedAtTheEdge() {
        setAngle(0);
        int[] arrow = new int[30 * 30];
        Arrays.fill(arrow, 0x00ff00);
        // 200 map pixels north: an arrow 76 - 25 = 51 pixels up from the centre, not an icon
        MinimapMarker.drawMarker(0, 0, 0, 200, new Bitmap(arrow, 30, 30), mask, 606939264);
        assertTrue(painted() > 0, "the marker is drawn");
        assertEquals(0, at(76, 76), "not at the centre");
        assertEquals(0x00ff00, at(76, 76 - 51 - 10), "at the top edge, above the centre");
        Arrays.fill(pixels, 0);
        // a near target is drawn as an icon at its place
        MinimapMarker.drawMarker(0, 0, 30, 0, dot, mask, 606939264);
        assertEquals(0xff0000, at(106, 76));
    }
}
