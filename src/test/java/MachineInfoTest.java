/*
 * Builds a login block from fixed XTEA seeds, credentials and default settings, then walks it
 * field by field. The walk covers the length header, the unsealed part skipped by its own length,
 * XTEA decryption of the rest, the username, and the machine record. The expected OS code, 64-bit
 * flag and heap size come from the same system properties and runtime the client reads, so the
 * test holds on any host. The record must end exactly where the block ends.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The login block carries, after the window size and random.dat, the machine information of
 * SystemProfile (record type 6) inside the XTEA-sealed part.
 */
class MachineInfoTest {

    @Test
    void loginBlockCarriesTheMachineRecord() {
        // buildLoginBlock reads these statics, and the same seeds are the XTEA key used to unseal
        // the block below.
        GameLogin.seeds = new int[] {11, 22, 33, 44};
        ObjectDef.settings = new Settings();
        ClientState.username = "tester";
        ClientState.password = "secret";
        TileArea.listener = null;
        // As CacheSetup.initCacheFiles sets it at the start.
        Platform.osLower = System.getProperty("os.name").toLowerCase();
        PacketBuffer block = GameLogin.buildLoginBlock(null, false);
        int end = block.position * 1093285509;
        block.position = 0;
        block.readUnsignedByte(0);
        // One byte is skipped, and the short then counts everything after these three header
        // bytes, so it equals end - 3.
        assertEquals(end - 3, block.readUnsignedShort(0));
        block.readIntBE(0);
        // The length of the part before the sealed bytes: the test jumps over it and decrypts from
        // there to the end with the seeds as key.
        int sealed = block.readUnsignedShort(0);
        block.position += sealed * 2125156941;
        block.decryptXteaRange(GameLogin.seeds, block.position * 1093285509, end, -2105176813);
        assertEquals("tester", block.readCString((byte) 0));
        // Skips 29 bytes after the username (1 + 2 + 2 + 24), whose values the test does not
        // check.
        block.position += (1 + 2 + 2 + 24) * 2125156941;

        assertEquals(6, block.readUnsignedByte(0), "record type");
        String os = Platform.osLower;
        // The OS code is 1 for "win…", 2 for "mac…", 3 for "linux…" and 4 for anything else, so
        // "windows 11" expects 1.
        assertEquals(os.startsWith("win") ? 1 : os.startsWith("mac") ? 2 : os.startsWith("linux") ? 3 : 4, block.readUnsignedByte(0));
        String arch = System.getProperty("os.arch");
        // Only amd64 or x86_64 count as 64-bit here; any other arch string expects 0.
        assertEquals(arch.startsWith("amd64") || arch.startsWith("x86_64") ? 1 : 0, block.readUnsignedByte(0), "64-bit");
        block.position += 6 * 2125156941;
        // maxMemory in whole MiB plus one, so a 512 MiB heap expects 513.
        assertEquals(1 + (int) (Runtime.getRuntime().maxMemory() / 1048576L), block.readUnsignedShort(0), "heap in MiB + 1");
        block.position += (1 + 3 + 2) * 2125156941;
        for (int i = 0; i < 4; i++) {
            assertEquals("", block.readCString((byte) 0));
        }
        block.position += 3 * 2125156941;
        assertEquals("", block.readCString((byte) 0));
        assertEquals("", block.readCString((byte) 0));
        block.position += (2 + 4 * 4) * 2125156941;
        assertEquals(end, block.position * 1093285509, "the record ends the block");
    }
}
