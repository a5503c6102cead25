/*
 * Builds interface group 53 from four components: three IF3 containers written by if3Container and
 * one legacy box. It stores them in an in-memory archive installed as ModelDefinition.indexStore,
 * with empty CacheIndex.models and GzipDecoder.flags arrays sized to reach the group.
 * queueLocAction lays the group out against a given canvas size, and bounds reads x, y, width and
 * height back from the loaded components. The replaced statics are saved once before all tests and
 * restored after them.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Resizable layout: a top-level interface whose IF3 components have dynamic size and position
 * modes (ScriptOpcodes.updateLayout, PreferenceStore.layoutWidget) is laid out against the canvas
 * as each frame lays it out (ScriptContext.queueLocAction): the root fills the canvas, a view
 * keeps fixed margins and a side column sticks to the right edge, with its legacy child inside.
 */
class ResizableLayoutTest {

    static final int GROUP = 53;

    /** IF3 container: marker, type 0, content, position, size, the four modes, parent, shown; no scroll; no ops or listeners. */
    static byte[] if3Container(int x, int y, int w, int h, int widthMode, int heightMode, int xMode, int yMode, int parent) {
        // After the parent come zero bytes for the shown flag, scroll sizes and the other fields,
        // leaving no ops or listeners.
        return CacheFixtures.bytes(out -> {
            out.writeByte(255);
            out.writeByte(0);
            out.writeShort(0);
            out.writeShort(x);
            out.writeShort(y);
            out.writeShort(w);
            out.writeShort(h);
            out.writeByte(widthMode);
            out.writeByte(heightMode);
            out.writeByte(xMode);
            out.writeByte(yMode);
            out.writeShort(parent);
            out.writeByte(0);
            out.writeShort(0);
            out.writeShort(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeShort(0);
            out.writeByte(0);
            for (int i = 0; i < 4; i++) {
                out.writeByte(0);
            }
            out.writeByte(0);
            for (int i = 0; i < 18 + 3; i++) {
                out.writeByte(0);
            }
        });
    }

    static ResourceArchive savedStore;
    static ModelDefinition[][] savedModels;
    static boolean[] savedFlags;

    /** Root (canvas size), a view at (4, 4) 253 narrower and 169 lower, a 247-wide column at the right edge holding a legacy 30x20 box at (3, 5). */
    @BeforeAll
    static void frame() throws Exception {
        byte[] child = CacheFixtures.bytes(out -> {
            InterfaceTest.header(out, 0, 0, 3, 5, 30, 20, 2);
            out.writeShort(0);
            out.writeByte(0);
        });
        // The root has width and height mode 1 with size 0 and no parent (65535), so it is the
        // canvas size minus 0. The view uses mode 1 with 253 and 169, so it is the canvas minus
        // those. The column is 247 wide with height mode 1 and x mode 2, which puts it against the
        // right edge.
        byte[] group = CacheFixtures.stored(CacheFixtures.multiFileGroup(new byte[][] {
                if3Container(0, 0, 0, 0, 1, 1, 0, 0, 65535),
                if3Container(4, 4, 253, 169, 1, 1, 0, 0, 0),
                if3Container(0, 0, 247, 0, 0, 1, 2, 0, 0),
                child}, 1));
        savedStore = ModelDefinition.indexStore;
        savedModels = CacheIndex.models;
        savedFlags = GzipDecoder.flags;
        // A reference table listing group 53 with files 0 to 3, so the layout can load all four
        // components.
        ModelDefinition.indexStore = new WorldTest.MemoryArchive2(3, CacheFixtures.stored(CacheFixtures.referenceTable(6,
                new int[] {GROUP}, new int[][] {{0, 1, 2, 3}}, new int[1], new int[1], null, null))).put(GROUP, group);
        // Both arrays need index 53 and start empty, so the group is loaded fresh from the
        // archive.
        CacheIndex.models = new ModelDefinition[GROUP + 1][];
        GzipDecoder.flags = new boolean[GROUP + 1];
    }

    @AfterAll
    static void restore() {
        ModelDefinition.indexStore = savedStore;
        CacheIndex.models = savedModels;
        GzipDecoder.flags = savedFlags;
    }

    static int[] bounds(int file) {
        ModelDefinition c = CacheIndex.models[GROUP][file];
        // Fields are read through the factors the client applies and give x, y, width and height,
        // the order the messages describe.
        return new int[] {c.lightA * -1137308091, c.lightB * -981606173, c.countA * -454161677, c.shadeA * -2010186681};
    }

    @Test
    void componentsFollowTheCanvas() {
        ScriptContext.queueLocAction(GROUP, 1000, 700, false, (byte) 5);
        assertEquals("[0, 0, 1000, 700]", java.util.Arrays.toString(bounds(0)), "the root fills the canvas");
        // 1000 - 253 = 747 and 700 - 169 = 531; x and y stay at the fixed 4.
        assertEquals("[4, 4, 747, 531]", java.util.Arrays.toString(bounds(1)), "the view keeps its margins");
        // x is 1000 - 247 = 753, and the height is 700 because the column's height mode 1 takes
        // the parent's height less 0.
        assertEquals("[753, 0, 247, 700]", java.util.Arrays.toString(bounds(2)), "the column sticks to the right edge");
        assertEquals("[3, 5, 30, 20]", java.util.Arrays.toString(bounds(3)), "the legacy child keeps its place in it");

        ScriptContext.queueLocAction(GROUP, 765, 503, false, (byte) 5);
        // At 765 x 503 the same rules give 765 - 253 = 512, 503 - 169 = 334, and a column at 765 -
        // 247 = 518.
        assertEquals("[4, 4, 512, 334]", java.util.Arrays.toString(bounds(1)), "fixed size: the view as the fixed frame has it");
        assertEquals("[518, 0, 247, 503]", java.util.Arrays.toString(bounds(2)));
    }
}
