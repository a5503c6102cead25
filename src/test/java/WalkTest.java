/*
 * Tests scene and input paths of the client against shared static state. zoneUpdate writes
 * zone-update packets straight into the connection's packet buffer for client.handlePacket, the
 * route tests swap in a collision map, and the menu tests build a small interface with a 3D view
 * plus a faked picking result in PackedTileTable. Fixtures come from WorldTest, InventoryTest,
 * ActorsTest, RouteFinderTest, InterfaceTest and SessionFixture. Each test puts back the archives
 * and caches it swaps. restore runs after every test and clears the menu, mouse, picking, local
 * player, outgoing queue, projectiles and plane 0's ground items.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Zone updates, walking, right-click menus: a zone-update packet through
 * client.handlePacket into the scene (CacheIndexType.decodeLocationEntry: a loc added and removed,
 * a ground item added, changed and removed, an area sound, a projectile); the route to a clicked tile (client.routeTo over a collision map
 * with walls, a blocked tile giving the nearest reachable one); the menu built for a 3D-view tile
 * holding an NPC and a ground item (PageSize.drawEntities via the input pass), opened by a right
 * click, whose examine entry sends its packet; the player-option packet behind the player entries;
 * the spell-on-NPC packet, apart from the item drag's.
 */
class WalkTest {

    /**
     * Interface group id used by viewInterface and the menu tests. CacheIndex.models and
     * GzipDecoder.flags are sized ROOT + 1, so it is a valid index into them.
     */
    static final int ROOT = 70;

    @AfterEach
    void restore() {
        client.rootWidgetId = -1 * -1711052623;
        client.menuOpen = false;
        MouseInputHandler.clickButton = 0;
        PackedTileTable.count = 0;
        ComparatorByOrder.localPlayer = null;
        // Drops packets a test queued, so they never appear as the next test's head packet.
        client.connection.clearQueue((byte) 0);
        client.projectiles.clear();
        // All 104 by 104 tiles of plane 0.
        for (int x = 0; x < 104; ++x) {
            for (int y = 0; y < 104; ++y) {
                client.groundItems[0][x][y] = null;
            }
        }
    }

    /**
     * A zone-update packet (client.ZONE_UPDATES) for the zone at scene tile (56, 56), in the
     * connection's packet buffer as client.readPacket leaves it (the entries are read from there).
     */
    static void zoneUpdate(int... entryBytes) {
        BitBuffer buffer = client.connection.cache;
        // Zone base (56, 56). A position byte of 0x44 is offset 4 on each axis, so entries land on
        // tile (60, 60), which is the tile the tests check.
        buffer.data[0] = 56;
        buffer.data[1] = 56;
        for (int i = 0; i < entryBytes.length; ++i) {
            buffer.data[2 + i] = (byte) entryBytes[i];
        }
        buffer.position = 0;
        client.handlePacket(client.ZONE_UPDATES, buffer, 2 + entryBytes.length);
        // Every entry must be consumed exactly. A byte count that does not match the entry's kind
        // leaves the position short of the end or past it.
        assertEquals(2 + entryBytes.length, buffer.position * 1093285509, "the whole payload is read");
    }

    @Test
    void zoneUpdatesChangeLocsAndGroundItemsAndLaunchAProjectile() throws Exception {
        WorldTest.buildRegion();
        // Loc 0 with a model (InventoryTest's cube, model 7), so that it stands in the scene.
        InventoryTest.itemAndModel();
        byte[] locDefs = CacheFixtures.stored(new byte[] {1, 1, 0, 7, 0, 2, 'W', 'a', 'l', 'l', 0, 0});
        Archive2 savedLocs = LocDefinition.taskArchive;
        ResourceArchive savedModels = DefinitionLoader.archiveIndex;
        LocDefinition.taskArchive = new WorldTest.MemoryArchive2(2, CacheFixtures.simpleTable(new int[] {6},
                new byte[][] {locDefs})).put(6, locDefs);
        LocDefinition.cache.clear();
        DefinitionLoader.archiveIndex = AnimationSource.cachedArchive;
        // Collision flags of (60, 60) before the wall, compared after the add and again after the
        // removal.
        int before = client.collisionMaps[0].flags[60][60];
        // Loc added (kind 0): tile (4, 4) of the zone, shape 0 (wall) orientation 0 (west), loc 0.
        zoneUpdate(0, -0x44 & 255, -(0 << 2 | 0) & 255, 0, 128);
        LocSpawner.process(0);
        int added = client.collisionMaps[0].flags[60][60];
        assertTrue(added != before, "the wall blocks the tile's west edge");
        assertTrue(MapRegion.renderer.getSceneKey(0, 60, 60) != 0L, "the wall is in the scene");
        // Loc removed (kind 1): shape/orientation, then the position.
        zoneUpdate(1, 0 << 2 | 0, -0x44 & 255);
        LocSpawner.process(0);
        assertEquals(before, client.collisionMaps[0].flags[60][60], "the wall's collision is gone");
        assertEquals(0L, MapRegion.renderer.getSceneKey(0, 60, 60), "and the wall itself");
        LocDefinition.taskArchive = savedLocs;
        LocDefinition.cache.clear();
        DefinitionLoader.archiveIndex = savedModels;

        // Ground item 3 x 2 added (kind 3), its quantity changed 2 -> 7 (kind 5), then removed (kind 4).
        zoneUpdate(3, -0x44 & 255, 0, 3 + 128, 2, 0);
        // pollCursor returns the pile's entry. The same object is checked after the change, so
        // kind 5 changes the existing item rather than adding a new one.
        Context item = (Context) client.groundItems[0][60][60].pollCursor();
        assertEquals(3, item.planeIndex * 540016053);
        assertEquals(2, item.baseX * 119742129);
        zoneUpdate(5, 0x44, 0, 7 + 128, 0, 3 + 128, 2, 0);
        assertEquals(7, item.baseX * 119742129, "the new quantity");
        // Removing the only item sets the tile's entry to null, not to an empty pile.
        zoneUpdate(4, 3, 0, 128 - 0x44 & 255);
        assertNull(client.groundItems[0][60][60], "the pile is gone with its last item");

        // Area sound (kind 8): sound 0 heard within 5 tiles of (60, 60), once, no delay, with the
        // local player standing next to it (sound effects on: pendingEnabled is not 0).
        standAt(61, 60);
        // The queue length before the packet gives the new entry's slot; the count is set back
        // after the checks so later code sees the same length.
        int queued = client.pendingCount * 2142255299;
        zoneUpdate(8, 0, 5 << 4 | 1, -0x44 & 255, 0, 0);
        assertEquals(queued + 1, client.pendingCount * 2142255299, "the sound is queued");
        assertEquals(0, client.pendingKind[queued]);
        // X, y and radius are packed a byte apart: 3932160 + 15360 + 5 = 3947525.
        assertEquals((60 << 16) + (60 << 8) + 5, client.pendingPacked[queued], "at its tile with its radius");
        client.pendingCount = queued * -1104267285;

        // Spot animation 0 (config group 13): model 7.
        byte[] spots = CacheFixtures.stored(new byte[] {1, 0, 7, 0});
        ResourceArchive savedSpots = ObjectDefinition.configArchive;
        ObjectDefinition.configArchive = new WorldTest.MemoryArchive2(2, CacheFixtures.simpleTable(new int[] {13},
                new byte[][] {spots})).put(13, spots);
        // Cleared so a spot animation cached earlier is not used instead of the one just put.
        ObjectDefinition.definitionCache.clear();
        // Projectile (kind 6) from (60, 60) to 3 tiles east: end cycle +90, no target, dx 3,
        // dy 0, end height 10*4, slope, distance, position, spot animation 0, start height, start +30.
        int now = client.cycle * 181352847;
        zoneUpdate(6, 0, 90, 0, 0, 3, 128, 10, -16 & 255, -64 & 255, -0x44 & 255, 0, 128, 128 - 10, 0, 30);
        // The first node is the projectile just added, since restore empties the list after every
        // test.
        Projectile projectile = (Projectile) client.projectiles.firstNode();
        assertNotNull(projectile, "the projectile is in flight");
        assertEquals(now + 30, projectile.lifeFrames * -904504589, "it starts 30 cycles from now");
        assertEquals(now + 90, projectile.targetHeight * -620277071, "and lands 90 cycles from now");
        ObjectDefinition.configArchive = savedSpots;
        ObjectDefinition.definitionCache.clear();
    }

    /** A flat plane (tiles 1..98 loaded) with a west wall on x = 25 for y = 15..25, as RouteFinderTest builds it. */
    static CollisionMap plane() {
        return RouteFinderTest.plane();
    }

    static Npc standAt(int x, int y) {
        // Only the first entries of queueSlots and slotCounts are filled, with x and y, and the
        // Npc becomes ComparatorByOrder.localPlayer, which restore clears.
        Npc self = new Npc();
        self.queueSlots[0] = x;
        self.slotCounts[0] = y;
        ComparatorByOrder.localPlayer = self;
        return self;
    }

    @Test
    void aClickedTileIsWalkedToOrTheNearestReachableOne() {
        CollisionMap map = plane();
        client.collisionMaps[0] = map;
        ScriptCommands.loginFlags = 0;
        standAt(20, 20);
        // From (20, 20) to (30, 20) the path crosses x = 25, where the walls span y = 15 to 25, so
        // the route must go around them and still end on the clicked tile.
        int[] end = client.routeTo(30, 20);
        assertEquals(30, end[0]);
        assertEquals(20, end[1]);

        // A tile closed in by walls on all four sides: the nearest tile that can be reached.
        for (int side = 0; side < 4; ++side) {
            map.addWalls(60, 60, 0, side, false, 1578855285);
        }
        standAt(50, 60);
        end = client.routeTo(60, 60);
        assertNotNull(end);
        // A Manhattan distance of 1 means a direct neighbour. Walking from (50, 60), the west
        // neighbour (59, 60) is the closest.
        assertEquals(1, Math.abs(end[0] - 60) + Math.abs(end[1] - 60), "a neighbour of the closed tile, not " + end[0] + "," + end[1]);
        assertEquals(59, end[0], "the one on the walker's side");
    }

    @Test
    void playerOptionPacketSetsTheOptionAndItsMenuCode() {
        BitBuffer buffer = client.connection.cache;
        byte[] payload = {3, 0, 'T', 'r', 'a', 'd', 'e', ' ', 'w', 'i', 't', 'h', 0};
        System.arraycopy(payload, 0, buffer.data, 0, payload.length);
        buffer.position = 0;
        client.handlePacket(client.PLAYER_OPTION, buffer, payload.length);
        assertEquals("Trade with", client.playerOptions[2]);
        assertEquals(46, client.playerOptionOpcodes[2], "menu code 44 + slot index (STATE_88 in menuAction)");
        assertTrue(!client.playerOptionsDeprioritized[2]);
        // The literal text "null" clears the slot rather than storing the word.
        byte[] clear = {3, 0, 'n', 'u', 'l', 'l', 0};
        System.arraycopy(clear, 0, buffer.data, 0, clear.length);
        buffer.position = 0;
        client.handlePacket(client.PLAYER_OPTION, buffer, clear.length);
        assertNull(client.playerOptions[2], "\"null\" removes it");
    }

    @Test
    void spellOnAnNpcIsSentApartFromTheItemDrag() {
        // The item drag sends STATE_35 [int, short, short, byte]; the spell on an NPC (menu code 8)
        // the other 9-byte entry, STATE_0 [short index, byte run, int component, short child].
        ResourceArchive savedStore = ModelDefinition.indexStore;
        ModelDefinition[][] savedModels = CacheIndex.models;
        boolean[] savedFlags = GzipDecoder.flags;
        try {
            // viewInterface builds the component ROOT child 1 that the selection names, and
            // SessionFixture.connect supplies the connection the packet is written to.
            viewInterface();
            SessionFixture.connect();
            client.spellSelected = true;
            // Group 70 sits in the high half of the component id and child 1 in the low half.
            PathFinderSimple.selectedItemId = (ROOT << 16 | 1) * -601147857;
            client.selectedItemSlot = 3 * 2135467197;
            client.menuAction(0, 0, 8, 5, "Cast", "Dog", 0, 0, (byte) 0);
            // Nine bytes: index 5 as a short, a zero byte, the component as an int (0, 70, 0, 1),
            // then slot 3 as a short.
            assertArrayEquals(new byte[] {0, 5, 0, 0, ROOT, 0, 1, 0, 3}, SessionFixture.sent(StateCode.STATE_0));
            assertTrue(!client.spellSelected, "the cast ends the selection");
        } finally {
            // Disconnecting in finally keeps the session from leaking into later tests.
            SessionFixture.disconnect();
            ModelDefinition.indexStore = savedStore;
            CacheIndex.models = savedModels;
            GzipDecoder.flags = savedFlags;
        }
    }

    /** Interface group 70: a root container and, in it, the 3D view (content type 1337) at (4, 4), 512x334. */
    static void viewInterface() {
        byte[] root = InterfaceTest.container(765, 503, 65535);
        byte[] view = CacheFixtures.bytes(out -> {
            out.writeByte(0);
            out.writeByte(0);
            out.writeShort(1337);
            out.writeShort(4);
            out.writeShort(4);
            out.writeShort(512);
            out.writeShort(334);
            out.writeByte(0);
            out.writeShort(0);
            out.writeShort(65535);
            out.writeByte(0);
            out.writeByte(0);
            out.writeShort(0);
            out.writeByte(0);
        });
        // File 0 of group ROOT is the root and file 1 the view, so the view's component id is ROOT
        // << 16 | 1.
        byte[] group = CacheFixtures.stored(CacheFixtures.multiFileGroup(new byte[][] {root, view}, 1));
        ModelDefinition.indexStore = new WorldTest.MemoryArchive2(3, CacheFixtures.stored(CacheFixtures.referenceTable(6,
                new int[] {ROOT}, new int[][] {{0, 1}}, new int[1], new int[1], null, null))).put(ROOT, group);
        // Fresh arrays ROOT + 1 long, so no interface loaded by an earlier test is reused; callers
        // restore the originals.
        CacheIndex.models = new ModelDefinition[ROOT + 1][];
        GzipDecoder.flags = new boolean[ROOT + 1];
    }

    @Test
    void menuForATileWithAnNpcAndAGroundItemAndItsExamine() throws Exception {
        ResourceArchive savedStore = ModelDefinition.indexStore;
        ModelDefinition[][] savedModels = CacheIndex.models;
        boolean[] savedFlags = GzipDecoder.flags;
        ClippedSpriteRenderer savedFont = Graphics2.boldFont;
        try {
            WorldTest.buildRegion();
            InventoryTest.itemAndModel();
            ActorsTest.defineNpc();
            viewInterface();
            // All 257 metric bytes are 6, a uniform font that lets the menu be laid out without
            // real font data.
            byte[] metrics = new byte[257];
            java.util.Arrays.fill(metrics, (byte) 6);
            Graphics2.boldFont = new ClippedSpriteRenderer(metrics);

            // Item 3 ("Cube") x 2 dropped on tile (60, 60) by a zone update (kind 3).
            zoneUpdate(3, -0x44 & 255, 0, 3 + 128, 2, 0);
            assertNotNull(client.groundItems[0][60][60], "the pile is on the tile");
            // NPC 5 (definition 100, "Dog") stands on the same tile.
            standAt(58, 60);
            Creature dog = new Creature();
            dog.definition = LocDefinition2.getDefinition(100);
            // 60 * 128 + 64 = 7744 is the middle of tile 60 at 128 units per tile, the same tile
            // as the pile.
            dog.index = (60 * 128 + 64) * 1306298647;
            dog.minLevel = (60 * 128 + 64) * -1397255419;
            client.actors[5] = dog;
            // What the last frame's picking found under the mouse: the NPC, then the pile.
            PackedTileTable.packed[0] = RsaKeys.packKey(0, 0, 1, false, 5, 0);
            PackedTileTable.packed[1] = RsaKeys.packKey(60, 60, 3, false, 0, 0);
            PackedTileTable.count = 2 * 105217845;

            InterfaceTest.mouse(200, 150, false);
            client.rootWidgetId = ROOT * -1711052623;
            // 765 by 503 matches the root container's size and is passed again to queueLocAction.
            PersistentStore.counter = 765 * -1361003901;
            ReleaseChannel.count = 503 * 1280838377;
            ScriptContext.queueLocAction(ROOT, 765, 503, false, (byte) 5);
            // With clickButton still 0, this builds the menu entries from the picked objects
            // without opening the menu.
            client.processMenuInput();

            int count = client.menuOptionCount * -1800746037;
            java.util.List<String> entries = new java.util.ArrayList<>();
            int examineDog = -1;
            // Entries are gathered as opcode, action and target so a failure prints the whole
            // menu. Opcode 1003 is the entry the test takes as the NPC's examine.
            for (int i = 0; i < count; ++i) {
                entries.add(client.optionOpcodes[i] + " " + client.optionActions[i] + " " + client.optionTargets[i]);
                if (client.optionOpcodes[i] == 1003) {
                    examineDog = i;
                }
            }
            // Index 0 is the bottom of the menu and count - 1 the top, which is the entry a left
            // click runs.
            assertEquals(1006, client.optionOpcodes[0], "Cancel at the bottom: " + entries);
            assertTrue(entries.stream().anyMatch(e -> e.startsWith("23 ")), "Walk here: " + entries);
            assertTrue(examineDog > 1 && client.optionTargets[examineDog].contains("Dog"), "the NPC's examine: " + entries);
            assertEquals(5, client.optionIdentifiers[examineDog], "for NPC index 5");
            boolean take = false;
            for (int i = 0; i < count; ++i) {
                take |= client.optionOpcodes[i] == 20 && client.optionTargets[i].contains("Cube");
            }
            assertTrue(take, "the item's take: " + entries);
            assertTrue(entries.stream().anyMatch(e -> e.startsWith("1004 ") && e.contains("Cube")), "the item's examine: " + entries);
            assertTrue(client.optionOpcodes[count - 1] < 1000, "a left click never examines: " + entries);

            // A right click opens the menu at the click; a click on the NPC's examine sends it.
            InterfaceTest.mouse(200, 150, false);
            MouseInputHandler.clickButton = 2 * -90584791;
            client.processMenuInput();
            assertTrue(client.menuOpen, "the menu is open");
            int menuX = MouseInputHandler.spareFlag * -1699928239;
            int menuY = EntryComparator.sortCounter * 469420815;
            // Rows are 15 pixels with the top entry at index count - 1, so the examine's row is
            // count - 1 - examineDog, starting 31 pixels below the menu's top and raised 5 pixels
            // to fall inside the row.
            int y = menuY + 31 + 15 * (count - 1 - examineDog) - 5;
            assertEquals(examineDog, client.menuEntryAt(menuX + 5, y));
            // Cleared so the examine packet becomes the queue's head node.
            client.connection.clearQueue((byte) 0);
            InterfaceTest.mouse(menuX + 5, y, true);
            client.processMenuInput();
            assertTrue(!client.menuOpen, "the choice closes the menu");
            PooledBuffer packet = (PooledBuffer) client.connection.queue.headNode();
            assertNotNull(packet, "the examine packet was sent");
            // Bytes 1 and 2 of the packet form a big-endian short, which must be NPC index 5.
            assertEquals(5, (packet.buffer.data[1] & 255) << 8 | packet.buffer.data[2] & 255);
        } finally {
            // The actor slot is cleared here because restore does not touch client.actors.
            client.actors[5] = null;
            ModelDefinition.indexStore = savedStore;
            CacheIndex.models = savedModels;
            GzipDecoder.flags = savedFlags;
            Graphics2.boldFont = savedFont;
        }
    }
}
