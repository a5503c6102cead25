/*
 * Puts an item definition and a cube model into in-memory archives and exercises three paths that
 * use them: the inventory packets that build and grow an item container, the icon renderer that
 * draws the item's model into a bitmap, and the "Use" selection that changes the menu offered over
 * a grid's slots. The grid test swaps the interface archive and caches for its own group and
 * restores them in a finally block, because that state is static and shared with other tests.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Inventories and item icons: the inventory packets through client.handlePacket into the item
 * container (ObjectDef.putCacheEntry, CacheEntry2) and an item's icon drawn from its definition
 * (config group 10) and model (TileGrid.buildItemSprite); an item selected with "Use" offered for
 * use on the grid's other slots (PageSize.drawEntities via the input pass).
 */
class InventoryTest {

    static final int ITEM = 3;
    static final int MODEL = 7;

    /** Item 3 (model 7, zoom 700) and model 7, a 60-unit cube, in memory archives. */
    @BeforeAll
    static void itemAndModel() {
        // Opcode bytes, each followed by its value: 1 is the model (a short), 2 the name (text
        // ending in zero), 4 the zoom (a short), and 11 takes no value; 0 ends the definition.
        byte[] item = CacheFixtures.bytes(out -> {
            out.writeByte(1);
            out.writeShort(MODEL);
            out.writeByte(2);
            out.writeBytes("Cube");
            out.writeByte(0);
            out.writeByte(4);
            out.writeShort(700);
            out.writeByte(11);
            out.writeByte(0);
        });
        byte[] model = CacheFixtures.bytes(out -> {
            // Each quad lists four corners of the cube, and each is split below into two
            // triangles, (q0, q1, q2) and (q0, q2, q3), for 12 faces in all.
            int[][] quads = {{0, 2, 6, 4}, {1, 5, 7, 3}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 1, 3, 2}, {4, 6, 7, 5}};
            // The header gives 8 vertices and 12 faces, followed by three zero bytes.
            out.writeShort(8);
            out.writeShort(12);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            for (int i = 0; i < 8; i++) {
                // Bits of the vertex index pick the coordinates: bit 0 picks x = ±30, bit 1 picks
                // y = 0 or -60, bit 2 picks z = ±30; vertex 3 (binary 011) is (30, -60, -30).
                out.writeShort((i & 1) == 0 ? -30 : 30);
                out.writeShort((i & 2) == 0 ? 0 : -60);
                out.writeShort((i & 4) == 0 ? -30 : 30);
            }
            for (int[] q : quads) {
                for (int[] t : new int[][] {{q[0], q[1], q[2]}, {q[0], q[2], q[3]}}) {
                    out.writeShort(t[0]);
                    out.writeShort(t[1]);
                    out.writeShort(t[2]);
                    // The same packed colour for every face: 7 << 10 | 6 << 7 | 70 = 7168 + 768 +
                    // 70 = 8006.
                    out.writeShort(7 << 10 | 6 << 7 | 70);
                }
            }
        });
        byte[] itemContainer = CacheFixtures.stored(item);
        // The config archive's group 10 holds one file, id ITEM, which carries the definition
        // above.
        AnimationSource.taskArchive = new WorldTest.MemoryArchive2(2, CacheFixtures.stored(CacheFixtures.referenceTable(6,
                new int[] {10}, new int[][] {{ITEM}}, new int[1], new int[1], null, null))).put(10, itemContainer);
        byte[] modelContainer = CacheFixtures.stored(model);
        AnimationSource.cachedArchive = new WorldTest.MemoryArchive2(7, CacheFixtures.simpleTable(new int[] {MODEL},
                new byte[][] {modelContainer})).put(MODEL, modelContainer);
    }

    @Test
    void inventoryPacketsFillTheContainer() {
        // Whole inventory: no component, key 77, 3 slots (item 3 x 5, empty, item 3 x 1000).
        BitBuffer full = VariableTest.payload(out -> {
            // Item ids are sent plus one, so ITEM + 1 = 4 decodes to 3, and the 0 in the middle
            // slot decodes to -1, an empty slot.
            out.writeInt(-1);
            out.writeShort(77);
            out.writeShort(3);
            out.writeShort(ITEM + 1);
            out.writeByte(5);
            out.writeShort(0);
            out.writeByte(0);
            out.writeShort(ITEM + 1);
            // The quantity byte 255 escapes to a following int, because 1000 does not fit in one
            // byte; 5 and 0 stay single bytes.
            out.writeByte(255);
            out.writeInt(1000);
        });
        client.handlePacket(client.INVENTORY_FULL, full, 19);
        CacheEntry2 container = (CacheEntry2) CacheEntry2.table.findNode(77);
        assertNotNull(container);
        assertEquals(ITEM, container.ids[0]);
        assertEquals(5, container.quantities[0]);
        assertEquals(-1, container.ids[1]);
        assertEquals(1000, container.quantities[2]);
        // changedInventories is a 32-entry ring and the latest change sits at (count - 1) & 0x1f;
        // for example a count of 33 reads index 0.
        int change = client.inventoryChangeCount * -490868275;
        assertEquals(77, client.changedInventories[(change - 1) & 0x1f], "the change is noted for inventory listeners");

        // One slot changed: slot 4 (past the end: the container grows) gets item 3 x 2.
        BitBuffer slots = VariableTest.payload(out -> {
            out.writeInt(-1);
            out.writeShort(77);
            // The slot is a single byte, so this payload is 4 + 2 + 1 + 2 + 1 = 10 bytes, the
            // length passed to handlePacket.
            out.writeByte(4);
            out.writeShort(ITEM + 1);
            out.writeByte(2);
        });
        client.handlePacket(client.INVENTORY_SLOTS, slots, 10);
        // Writing slot 4 grows the container from 3 to 5 slots, and the new slot 3 in between is
        // left empty (-1).
        assertEquals(5, container.ids.length);
        assertEquals(-1, container.ids[3]);
        assertEquals(ITEM, container.ids[4]);
        assertEquals(2, container.quantities[4]);
    }

    @Test
    void itemIconIsDrawnFromTheItemModel() {
        Bitmap icon = TileGrid.buildItemSprite(ITEM, 1, 1, 0, 0, true, 0);
        assertNotNull(icon, "definition and model are in the archives");
        assertEquals(36, icon.width);
        assertEquals(32, icon.height);
        int drawn = 0;
        // Icon pixels that were not drawn stay 0, so more than 100 non-zero pixels shows the cube
        // was rasterised rather than an empty bitmap returned.
        for (int pixel : icon.pixels) {
            if (pixel != 0) {
                drawn++;
            }
        }
        assertTrue(drawn > 100, "the cube covers part of the icon: " + drawn);
    }

    @Test
    void aSelectedItemIsOfferedForUseOnTheOtherSlotsOnly() {
        // Group 72: a root container and a 4x7 grid with the use flags, item 3 in slots 0 and 1.
        byte[] grid = CacheFixtures.bytes(out -> {
            // A type-2 grid of 4 by 7 with the use flags; the mouse steps 42 pixels per slot
            // below.
            InterfaceTest.header(out, 2, 0, 0, 0, 4, 7, 0);
            out.write(new byte[] {1, 1, 1, 0, 10, 4});
            out.write(new byte[20]);
            out.write(new byte[5 + 2]);
            out.writeShort(0);
        });
        byte[] group = CacheFixtures.stored(CacheFixtures.multiFileGroup(new byte[][] {InterfaceTest.container(765, 503, 65535), grid}, 1));
        // The caches are static and shared, so they are saved here and put back in the finally
        // block even if an assertion fails.
        ResourceArchive savedStore = ModelDefinition.indexStore;
        ModelDefinition[][] savedModels = CacheIndex.models;
        boolean[] savedFlags = GzipDecoder.flags;
        try {
            ModelDefinition.indexStore = new WorldTest.MemoryArchive2(3, CacheFixtures.stored(CacheFixtures.referenceTable(6,
                    new int[] {72}, new int[][] {{0, 1}}, new int[1], new int[1], null, null))).put(72, group);
            CacheIndex.models = new ModelDefinition[73][];
            GzipDecoder.flags = new boolean[73];
            // Loads group 72 so its components exist; swapA then holds slot contents as id + 1,
            // putting ITEM in slots 0 and 1.
            ModelDefinition.ensureLoaded(72);
            CacheIndex.models[72][1].swapA[0] = ITEM + 1;
            CacheIndex.models[72][1].swapA[1] = ITEM + 1;
            // "Use" on slot 1 (client.menuAction code 38), then the mouse over each slot.
            client.menuAction(1, 72 << 16 | 1, 38, ITEM, "Use", "Cube", 0, 0, (byte) 0);
            // Each iteration is one full tick: set the root, lay it out at 765x503, then run the
            // input pass with the mouse over one slot.
            for (int slot = 0; slot < 2; ++slot) {
                InterfaceTest.mouse(10 + 42 * slot, 10, false);
                client.rootWidgetId = 72 * -1711052623;
                PersistentStore.counter = 765 * -1361003901;
                ReleaseChannel.count = 503 * 1280838377;
                ScriptContext.queueLocAction(72, 765, 503, false, (byte) 5);
                client.processInterfaceInput();
                int top = client.menuOptionCount * -1800746037 - 1;
                // The top entry is at count - 1: over slot 0 it is use-on (31), while over slot 1,
                // which holds the selected item itself, only Cancel (1006) remains.
                assertEquals(slot == 0 ? 31 : 1006, client.optionOpcodes[top], "slot " + slot + ": use on it, or nothing on itself");
            }
        } finally {
            // Clears the selection made by the "Use" action so later tests start with no item
            // selected.
            client.itemSelectionState = 0;
            client.rootWidgetId = -1 * -1711052623;
            ModelDefinition.indexStore = savedStore;
            CacheIndex.models = savedModels;
            GzipDecoder.flags = savedFlags;
        }
    }
}
