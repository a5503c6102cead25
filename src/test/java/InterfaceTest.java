/*
 * Builds three interface groups as byte arrays in the legacy component layout and one in the IF3
 * layout, serves them from an in-memory archive, and drives the client's input pass, menu sorting
 * and interface packets against them. Every test shares the client's static state: setup saves the
 * archive, model cache, load flags and bold font and restores them after the class, and each test
 * clears the root, click and packet queue afterwards. pass() must be called for each tick, because
 * it lays the root out at 765x503 before the input pass reads the layout.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Interfaces: a top-level interface (legacy layout, decoded by ModelDefinition) walked by the
 * input pass (client.processInterfaceInput -> PageSize.drawEntities): the button under the mouse
 * becomes the top menu entry, a click on it sends the button packet, a tooltip component under the
 * mouse is found and its timer runs; sub-interfaces opened and closed by the server's packets; a
 * top-level interface opened by the packet runs its IF3 components' onLoad listeners.
 */
class InterfaceTest {

    /**
     * Component ids join group and child as group << 16 | child, so ROOT's button (child 1) is 50
     * << 16 | 1 = 3276801.
     */
    static final int ROOT = 50;
    static final int SUB = 51;
    static final int LOADED = 52;

    /** Legacy component header: type, button type, content 0, x, y, w, h, opacity 0, parent, no hover, no conditions or scripts. */
    static void header(java.io.DataOutputStream out, int type, int buttonType, int x, int y, int w, int h, int parent)
            throws java.io.IOException {
        // The doc comment's fields in writing order; 65535 in the hover short means no hover, and
        // the same value passed as parent marks a top-level component.
        out.writeByte(type);
        out.writeByte(buttonType);
        out.writeShort(0);
        out.writeShort(x);
        out.writeShort(y);
        out.writeShort(w);
        out.writeShort(h);
        out.writeByte(0);
        out.writeShort(parent);
        out.writeShort(65535);
        out.writeByte(0);
        out.writeByte(0);
    }

    /**
     * A type-0 component whose type-specific part is a zero short and a zero byte; it is the root
     * of these groups and is reused by InventoryTest.
     */
    static byte[] container(int w, int h, int parent) {
        return CacheFixtures.bytes(out -> {
            header(out, 0, 0, 0, 0, w, h, parent);
            out.writeShort(0);
            out.writeByte(0);
        });
    }

    /**
     * Group 50: root container 200x100; a button rectangle (10,10 50x20, "Press"); a tooltip (100,10 50x20). Group 51: one container.
     * Group 52: one IF3 container whose onLoad listener is [script 4100, 77].
     */
    @BeforeAll
    static void interfaces() {
        // Type 3 with button type 1, then a byte 1, four grey colours, and "Press" ending in a
        // zero byte; that text becomes the menu action checked below.
        byte[] button = CacheFixtures.bytes(out -> {
            header(out, 3, 1, 10, 10, 50, 20, 0);
            out.writeByte(1);
            for (int i = 0; i < 4; i++) {
                out.writeInt(0x808080);
            }
            out.writeBytes("Press");
            out.writeByte(0);
        });
        byte[] tooltip = CacheFixtures.bytes(out -> {
            header(out, 8, 0, 100, 10, 50, 20, 0);
            out.writeBytes("Tip");
            out.writeByte(0);
        });
        // The file order fixes child ids: 0 is the root container, 1 the button (ROOT << 16 | 1)
        // and 2 the tooltip (models[ROOT][2]).
        byte[] root = CacheFixtures.stored(CacheFixtures.multiFileGroup(new byte[][] {container(200, 100, 65535), button, tooltip}, 1));
        byte[] sub = CacheFixtures.stored(container(80, 40, 65535));
        byte[] if3 = ResizableLayoutTest.if3Container(0, 0, 10, 10, 0, 0, 0, 0, 65535);
        // The IF3 fixture's last 21 bytes are replaced by the listener: a count of 2, then two
        // entries of a tag byte 0 and an int (script 4100, argument 77), then 20 zero bytes that
        // end the component.
        byte[] loaded = CacheFixtures.stored(CacheFixtures.bytes(out -> {
            out.write(if3, 0, if3.length - 21);
            out.writeByte(2);
            out.writeByte(0);
            out.writeInt(4100);
            out.writeByte(0);
            out.writeInt(77);
            out.write(new byte[20]);
        }));
        // Saved here and put back in restoreArchive, so other test classes see the archive and
        // caches they set up themselves.
        savedStore = ModelDefinition.indexStore;
        savedModels = CacheIndex.models;
        savedFlags = GzipDecoder.flags;
        // The reference table must list the same file ids each group holds: {0, 1, 2} for ROOT and
        // {0} for SUB and LOADED.
        ModelDefinition.indexStore = new WorldTest.MemoryArchive2(3, CacheFixtures.stored(CacheFixtures.referenceTable(6,
                new int[] {ROOT, SUB, LOADED}, new int[][] {{0, 1, 2}, {0}, {0}}, new int[3], new int[3], null, null)))
                .put(ROOT, root).put(SUB, sub).put(LOADED, loaded);
        // Sized LOADED + 1 = 53 so the highest group id, 52, is a valid index into both arrays.
        CacheIndex.models = new ModelDefinition[LOADED + 1][];
        GzipDecoder.flags = new boolean[LOADED + 1];
        // A mixer over an all-zero seed so the click can build and queue its packet; the opcode
        // byte passes through that cipher, which is why the click test reads only bytes 1 to 4.
        client.connection.mixer = new MixingRandom(new int[4]);
        // The menu's width is measured when a sub-interface closes: a font of 6-pixel glyphs.
        savedFont = Graphics2.boldFont;
        byte[] metrics = new byte[257];
        java.util.Arrays.fill(metrics, (byte) 6);
        Graphics2.boldFont = new ClippedSpriteRenderer(metrics);
    }

    static ClippedSpriteRenderer savedFont;

    static ResourceArchive savedStore;
    static ModelDefinition[][] savedModels;
    static boolean[] savedFlags;

    @AfterAll
    static void restoreArchive() {
        ModelDefinition.indexStore = savedStore;
        CacheIndex.models = savedModels;
        GzipDecoder.flags = savedFlags;
        Graphics2.boldFont = savedFont;
    }

    @AfterEach
    void restore() {
        // JUnit does not fix the order of tests, so each one leaves no root, no click and an empty
        // queue; the hover check's null headNode depends on this.
        client.rootWidgetId = -1 * -1711052623;
        MouseInputHandler.clickButton = 0;
        client.connection.clearQueue((byte) 0);
    }

    /** Mouse at (x, y); with click, button 1 was pressed there this tick. */
    static void mouse(int x, int y, boolean click) {
        // The click position is set to the same point as the mouse, so a click counts as made
        // where the mouse stands.
        MouseInputHandler.currentX = x * 236181439;
        MouseInputHandler.currentY = y * 1836032443;
        MouseInputHandler.clickButton = (click ? 1 : 0) * -90584791;
        MouseInputHandler.clickX = x * -1699131953;
        MouseInputHandler.clickY = y * 935100415;
    }

    static void pass() {
        // The same 765 by 503 size goes into the two statics and into the layout call that
        // follows.
        client.rootWidgetId = ROOT * -1711052623;
        PersistentStore.counter = 765 * -1361003901;
        ReleaseChannel.count = 503 * 1280838377;
        // Laid out as each frame lays it out (client.drawGame), then the input pass of the tick.
        ScriptContext.queueLocAction(ROOT, 765, 503, false, (byte) 5);
        client.processInterfaceInput();
    }

    @Test
    void buttonUnderTheMouseIsTheTopEntryAndAClickSendsIt() {
        // (20, 15) lies inside the button's rectangle, x 10 to 60 and y 10 to 30.
        mouse(20, 15, false);
        pass();
        assertEquals(2, client.menuOptionCount * -1800746037, "Cancel and the button");
        assertEquals("Cancel", client.optionActions[0]);
        assertEquals("Press", client.optionActions[1]);
        // 24 is the button's menu opcode; the sub-interface test below builds an entry with the
        // same opcode by hand.
        assertEquals(24, client.optionOpcodes[1]);
        assertEquals(ROOT << 16 | 1, client.optionParamsY[1], "the button's component id");
        assertNull(client.connection.queue.headNode(), "nothing sent while only hovering");

        mouse(20, 15, true);
        pass();
        // After the click tick the button packet is the head of the queue.
        PooledBuffer packet = (PooledBuffer) client.connection.queue.headNode();
        assertNotNull(packet, "the click sent the button packet");
        byte[] data = packet.buffer.data;
        // The component id is read big-endian from bytes 1 to 4; byte 0 holds the ciphered opcode
        // and is skipped.
        int component = (data[1] & 255) << 24 | (data[2] & 255) << 16 | (data[3] & 255) << 8 | data[4] & 255;
        assertEquals(ROOT << 16 | 1, component);
    }

    @Test
    void menuKeepsExamineAndCancelBelowTheActions() {
        // Entries are appended in insertion order with count reset to 0, and sortMenu then
        // permutes all the parallel option arrays together.
        client.menuOptionCount = 0;
        MapUtils.connectToServer("Cancel", "", 1006, 0, 0, 0, 0);
        MapUtils.connectToServer("Walk here", "", 23, 0, 0, 0, 0);
        MapUtils.connectToServer("Examine", "Cube", 1005, 3, 0, 0, 0);
        MapUtils.connectToServer("Attack", "Dog", 2009, 5, 0, 0, 0);
        MapUtils.connectToServer("Use", "Cube", 38, 3, 0, 0, 0);
        client.sortMenu();
        String[] order = new String[5];
        System.arraycopy(client.optionActions, 0, order, 0, 5);
        // The last index is the top entry, run by a left click: Cancel (1006) and Examine (1005)
        // stay at the bottom, and Attack (2009) falls below Walk here and Use.
        org.junit.jupiter.api.Assertions.assertArrayEquals(new String[] {"Cancel", "Examine", "Attack", "Walk here", "Use"}, order);
        assertEquals(38, client.optionOpcodes[4], "a left click uses the cube");
        // Index 2 now holds Attack, whose identifier was 5, so the identifier moved with its
        // action.
        assertEquals(5, client.optionIdentifiers[2], "the other arrays move with the actions");
    }

    @Test
    void tooltipComponentUnderTheMouseIsFoundAndItsTimerRuns() {
        // A delay of 3 ticks; the five passes below run past it and the timer holds at 3.
        client.tooltipDelay = 3 * 405565535;
        mouse(110, 15, false);
        pass();
        // (110, 15) lies in the tooltip's rectangle (100 to 150, 10 to 30), so child 2 of ROOT is
        // found.
        assertSame(CacheIndex.models[ROOT][2], TooltipState.widget);
        pass();
        pass();
        pass();
        pass();
        assertEquals(3, client.tooltipTimer * 1536477871, "counts up to the delay and stays");
        // (5, 5) is inside the root but outside every child, so the widget is cleared and the
        // timer goes back to 0.
        mouse(5, 5, false);
        pass();
        assertNull(TooltipState.widget);
        assertEquals(0, client.tooltipTimer * 1536477871);
    }

    @Test
    void topInterfacePacketRunsTheOnLoadListeners() {
        // Script 4100 is defined so that running it with argument 77 leaves 77 in varp 42; the
        // varp is zeroed before so a leftover can't pass the check, and after so no 77 leaks into
        // other tests.
        ScriptTest.define(4100, 1, 1, null, ScriptTest.op(33, 0), ScriptTest.op(2, 42), ScriptTest.op(21, 0));
        VarpStore.values[42] = 0;
        BitBuffer top = new BitBuffer(4);
        top.writeShort(LOADED);
        // The group id is written as a short, then the position is rewound so handlePacket reads
        // the 2-byte payload from its start.
        top.position = 0;
        client.handlePacket(client.TOP_INTERFACE, top, 2);
        assertEquals(77, VarpStore.values[42], "script 4100 ran with the listener's argument");
        VarpStore.values[42] = 0;
    }

    @Test
    void subInterfaceOpensAndClosesByPacket() {
        // ROOT << 16 is child 0 of ROOT, the root container, which is where the sub-interface is
        // mounted.
        int parent = ROOT << 16;
        BitBuffer open = new BitBuffer(16);
        open.writeInt(parent, 0);
        open.writeShort(SUB);
        open.writeByte(1, 0);
        open.position = 0;
        // The payload is the int parent, the short group and a byte type of 1, so its length is 4
        // + 2 + 1 = 7.
        client.handlePacket(client.OPEN_SUB, open, 7);
        // Open sub-interfaces are keyed by parent component id; per the assertions, the node's
        // ticks field holds the group and its mapX field the type.
        MinimapRenderer node = (MinimapRenderer) client.openInterfaces.findNode(parent);
        assertNotNull(node);
        assertEquals(SUB, node.ticks * -432145823, "the group opened");
        assertEquals(1, node.mapX * -1556790455, "as an overlay");
        assertNotNull(CacheIndex.models[SUB], "and loaded");

        BitBuffer close = new BitBuffer(16);
        close.writeInt(parent, 0);
        close.position = 0;
        // The close payload is only the 4-byte parent id.
        client.handlePacket(client.CLOSE_SUB, close, 4);
        assertNull(client.openInterfaces.findNode(parent));
    }

    @Test
    void closingASubInterfaceDropsTheMenuEntriesIntoInterfaces() {
        int parent = ROOT << 16;
        BitBuffer open = new BitBuffer(16);
        open.writeInt(parent, 0);
        open.writeShort(SUB);
        open.writeByte(1, 0);
        open.position = 0;
        client.handlePacket(client.OPEN_SUB, open, 7);
        client.menuOptionCount = 0;
        MapUtils.connectToServer("Cancel", "", 1006, 0, 0, 0, 0);
        MapUtils.connectToServer("Walk here", "", 23, 0, 0, 0, 0);
        // This entry's param is SUB << 16, a component of the sub group, while Cancel and Walk
        // here belong to no interface.
        MapUtils.connectToServer("Press", "", 24, 0, 0, SUB << 16, 0);

        BitBuffer close = new BitBuffer(16);
        close.writeInt(parent, 0);
        close.position = 0;
        client.handlePacket(client.CLOSE_SUB, close, 4);
        // Only the entry inside the closed group is dropped: 3 entries become 2, and Walk here
        // moves down to index 1 with its opcode.
        assertEquals(2, client.menuOptionCount * -1800746037, "the button's entry went with its interface");
        assertEquals("Walk here", client.optionActions[1]);
        assertEquals(23, client.optionOpcodes[1]);
    }
}
