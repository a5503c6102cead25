/*
 * Puts one in-memory config archive into every static slot the variable code loads definitions
 * from, saving the old values in @BeforeAll and restoring them in @AfterAll, so all tests here
 * read the same fixture definitions. Tests feed packets to client.handlePacket or call
 * client.setVarp, then check VarpStore.values, the varbit, the volume and music fields, and
 * PersistentStore. Static client state that only one test changes is saved and restored around
 * that test with try/finally.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Variables: varp packets through client.handlePacket and the varbit read from them
 * (VarbitReader, config group 14); a run-script packet whose script sets a varp (from the
 * server); varps whose definitions (config group 16) carry a client code set the volumes; client variables kept on disk by PersistentStore (config groups 19 and 15 say which are
 * kept) and read back by a new store.
 */
class VariableTest {

    /**
     * The archives in place before this class runs, put back by restore.
     */
    static ResourceArchive savedVarbits;
    static Archive2 savedConfig;
    static ResourceArchive savedInstructions;
    static ResourceArchive savedStrings;
    static ResourceArchive savedVarps;

    /**
     * Config archive: varbit 9 = bits 4..7 of varp 100; 3 client ints (1 kept), 2 client strings
     * (0 kept); varps 1, 2, 3 with client codes 1, 2, 3 (music, sound and area volume).
     */
    @BeforeAll
    static void configArchive() {
        savedVarbits = IntBuffers.archive;
        savedConfig = ClientTaskRunner.instance;
        savedInstructions = Instruction.loader;
        savedStrings = ConfigDefinition.archive;
        savedVarps = EntryComparator.archive;
        byte[] varbits = CacheFixtures.stored(new byte[] {1, 0, 100, 4, 7, 0});
        byte[] ints = CacheFixtures.stored(CacheFixtures.multiFileGroup(new byte[][] {{0}, {2, 0}, {0}}, 1));
        byte[] strings = CacheFixtures.stored(CacheFixtures.multiFileGroup(new byte[][] {{2, 0}, {0}}, 1));
        byte[] varps = CacheFixtures.stored(CacheFixtures.multiFileGroup(new byte[][] {{5, 0, 1, 0}, {5, 0, 2, 0}, {5, 0, 3, 0}}, 1));
        // Group 16's file ids 1, 2 and 3 are the three varp definitions, so varps 1 to 3 have one
        // and varp 100 has none. Group 14 has the single file 9, which is varbit 9.
        WorldTest.MemoryArchive2 config = new WorldTest.MemoryArchive2(2, CacheFixtures.stored(CacheFixtures.referenceTable(6,
                new int[] {14, 15, 16, 19}, new int[][] {{9}, {0, 1}, {1, 2, 3}, {0, 1, 2}}, new int[4], new int[4], null, null)));
        config.put(14, varbits).put(15, strings).put(16, varps).put(19, ints);
        // One archive object fills all five slots, since every lookup names its own group.
        EntryComparator.archive = config;
        IntBuffers.archive = config;
        ClientTaskRunner.instance = config;
        Instruction.loader = config;
        ConfigDefinition.archive = config;
    }

    @AfterAll
    static void restore() {
        IntBuffers.archive = savedVarbits;
        ClientTaskRunner.instance = savedConfig;
        Instruction.loader = savedInstructions;
        ConfigDefinition.archive = savedStrings;
        EntryComparator.archive = savedVarps;
    }

    static BitBuffer payload(CacheFixtures.Writer writer) {
        byte[] bytes = CacheFixtures.bytes(writer);
        // The payload is copied into a larger packet buffer, and reading starts at position 0.
        BitBuffer buffer = new BitBuffer(5000);
        System.arraycopy(bytes, 0, buffer.data, 0, bytes.length);
        buffer.position = 0;
        return buffer;
    }

    @Test
    void varpPacketsSetVarpsAndTheVarbitsInThem() {
        client.handlePacket(client.VARP_SMALL, payload(out -> {
            out.writeShort(100);
            out.writeByte(0x35);
        }), 3);
        assertEquals(0x35, VarpStore.values[100]);
        // 0x35 is binary 0011 0101, so bits 4 to 7 are 0011, which is 3.
        assertEquals(3, VarbitReader.getValue(9, 0), "bits 4..7 of 0x35");
        // changedVars is a 32-entry ring; the & 0x1f mask picks the slot the latest change went
        // into.
        assertEquals(100, client.changedVars[(client.varChangeCount * -2132588897 - 1) & 0x1f], "the change is noted");

        client.handlePacket(client.VARP_LARGE, payload(out -> {
            out.writeShort(100);
            out.writeInt(0x12345f0);
        }), 6);
        assertEquals(0x12345f0, VarpStore.values[100]);
        // 0x12345f0 ends in 0xf0, so bits 4 to 7 are all set, which is 15.
        assertEquals(15, VarbitReader.getValue(9, 0));

        client.handlePacket(client.VARP_SMALL, payload(out -> {
            out.writeShort(101);
            out.writeByte(-2);
        }), 3);
        // Byte -2 is sent as 0xFE, and reading it back as signed gives -2, not 254.
        assertEquals(-2, VarpStore.values[101], "the small varp packet carries a signed byte");
    }

    @Test
    void varpsWithAClientCodeSetTheVolumes() {
        // Every static field the volume code touches is saved here and restored in finally, so
        // later tests see the original state.
        int savedMusic = client.queueSize;
        int savedSound = client.soundVolume;
        int savedArea = client.pendingEnabled;
        int savedTrack = client.lastSelectedId;
        Synthesizer savedLoader = LoadController.loader;
        int savedState = LoadController.state;
        ResourceArchive savedTracks = ComparatorByOrder.archive;
        try {
            LoadController.loader = new Synthesizer();
            LoadController.state = 0;
            client.lastSelectedId = 7 * -1184028613;
            client.soundVolume = 127 * 1143837935;
            // Varp 100 has no definition in group 16, so sound volume keeps its 127.
            client.setVarp(100, 0);
            assertEquals(127, client.soundVolume * -351528433, "a varp with no client code sets nothing");
            client.setVarp(2, 0);
            client.setVarp(3, 0);
            assertEquals(0, client.soundVolume * -351528433, "sound effects muted");
            assertEquals(0, client.pendingEnabled * 880343809, "area sounds muted");

            // Setting 255 and then 100 makes the second call a change from one non-zero volume to
            // another, so the playing track's volume is the one being checked.
            client.setVarp(1, 255);
            client.setVarp(1, 100);
            assertEquals(100, LoadController.loader.getVolumeAlt(0), "the playing track's volume");
            client.setVarp(1, 0);
            assertEquals(0, client.queueSize * -619539199);
            assertEquals(1, LoadController.state * 687030539, "muting fades the track out");
            assertNull(ComparatorByOrder.archive, "and starts nothing after it");
            // A non-zero value after muting starts again the track that lastSelectedId was set to
            // above.
            client.setVarp(1, 200);
            assertEquals(7, LoadController.pendingMode * 1666633617, "unmuting starts the area's track again");
            assertEquals(200, RecordComparator.scratchValue * -298322265);
        } finally {
            client.queueSize = savedMusic;
            client.soundVolume = savedSound;
            client.pendingEnabled = savedArea;
            client.lastSelectedId = savedTrack;
            LoadController.loader = savedLoader;
            LoadController.state = savedState;
            ComparatorByOrder.archive = savedTracks;
        }
    }

    @Test
    void conditionScriptsOfLegacyComponentsReadVarpsAndVarbits() {
        VarpStore.values[100] = 0x70;
        VarpStore.values[104] = 5;
        // Only the component's condition scripts, held in vertexAxes, are filled.
        ModelDefinition component = new ModelDefinition();
        // Script 0: varbit 9 times varp 104; script 1: 12 / 4 (ops 15, 16, 17 choose -, /, * for the next value).
        component.vertexAxes = new int[][] {{14, 9, 17, 5, 104, 0}, {20, 12, 16, 20, 4, 0}};
        // Varp 100 = 0x70 makes varbit 9 (bits 4 to 7) equal 7, and 7 times varp 104 = 5 gives 35.
        assertEquals(7 * 5, OrderComparator.evaluateStack(component, 0, 400000000), "varbit 9 times varp 104");
        assertEquals(3, OrderComparator.evaluateStack(component, 1, 400000000), "12 / 4");
        // Index 2 lies past the two scripts, and evaluateStack returns -2 for it.
        assertEquals(-2, OrderComparator.evaluateStack(component, 2, 400000000), "no such script");
    }

    @Test
    void runScriptPacketRunsTheScriptWithItsArguments() {
        // Script 1311(int a, string s): varp 102 = a + 5.
        ScriptTest.define(1311, 1, 1, null, ScriptTest.op(33, 0), ScriptTest.op(0, 5), ScriptTest.op(4000, 0),
                ScriptTest.op(2, 102), ScriptTest.op(21, 0));
        // The signature "is" comes first, then the string argument, the int 37 and the script id
        // 1311 last. The script stores 37 + 5 = 42 in varp 102.
        BitBuffer packet = payload(out -> {
            out.writeBytes("is");
            out.writeByte(0);
            out.writeBytes("ignored");
            out.writeByte(0);
            out.writeInt(37);
            out.writeInt(1311);
        });
        client.handlePacket(client.RUN_SCRIPT, packet, packet.position * 1093285509);
        assertEquals(42, VarpStore.values[102]);
    }

    @Test
    void keptClientVariablesSurviveANewStore(@TempDir File dir) {
        File savedDirectory = CacheFiles.directory;
        try {
            CacheFiles.directory = dir;
            PersistentStore store = new PersistentStore();
            // -1 is what an int that was never set reads as.
            assertEquals(-1, store.ints[1], "nothing saved yet");
            store.setIntFlagged(0, 11, 0);
            store.setIntFlagged(1, 42, 0);
            store.setStringItem(0, "kept");
            store.setStringItem(1, "dropped");
            // Saves under dir. The new store below reads the files back and keeps only the
            // variables that groups 19 and 15 mark: int 1 and string 0.
            store.autoSaveWithArg(0);

            PersistentStore next = new PersistentStore();
            assertEquals(42, next.ints[1]);
            assertEquals(-1, next.ints[0], "client int 0 is not kept");
            assertEquals("kept", next.strings[0]);
            assertNull(next.strings[1], "client string 1 is not kept");
        } finally {
            // Restores the directory even when an assertion failed.
            CacheFiles.directory = savedDirectory;
        }
    }
}
