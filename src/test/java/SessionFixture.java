/*
 * Puts the client's connection in a state where packets sent by game code are queued but never
 * written. connect clears the queue, saves the real output and installs a sink that writes nothing
 * and reads nothing; disconnect clears the queue and restores the saved output, so each must be
 * paired with the other around a test. sent reads the first queued packet. receive feeds a server
 * packet to handlePacket and checks that every byte was read. logOut runs the logout packet
 * through a reset after readyToReset has prepared the loaded state that the reset clears.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/** A connected game session for the tests: packets are queued, nothing is written. */
final class SessionFixture {

    static ByteSink savedOutput;

    private SessionFixture() {
    }

    static void connect() {
        client.connection.mixer = new MixingRandom(new int[4]);
        // Clearing the queue makes the first packet a test looks at one that the test itself
        // caused.
        client.connection.clearQueue((byte) 0);
        savedOutput = client.connection.getOutput(0);
        client.connection.setOutput(new ByteSink() {
            public void write(byte[] data, int offset, int length, byte guard) {
            }

            // The sink reports nothing available and read returns -1, so any read sees an empty
            // stream.
            public int available(int guard) {
                return 0;
            }

            public boolean isAvailable(int count, int guard) {
                return false;
            }

            public int read(int guard) {
                return -1;
            }

            public void read(byte[] dest, int offset, int length, int guard) {
            }

            public void close(int guard) {
            }
        });
    }

    static void disconnect() {
        client.connection.clearQueue((byte) 0);
        client.connection.setOutput(savedOutput);
    }

    /** The first queued packet of the given type; its bytes after the opcode. */
    static byte[] sent(StateCode type) {
        PooledBuffer packet = (PooledBuffer) client.connection.queue.headNode();
        assertNotNull(packet, "a packet was queued");
        assertEquals(type, packet.owner, "packet type");
        // The copy skips the opcode at index 0 and ends at the length held in ordinal.
        return java.util.Arrays.copyOfRange(packet.buffer.data, 1, packet.ordinal * -590159423);
    }

    /**
     * What ClientTaskRunner.resetGameState clears on the way back to an already loaded title
     * screen (archives, textures, collision maps), standing in.
     */
    static void readyToReset() {
        Archive2 saved = CacheRegistry2.archives[255];
        // Archive 255 is saved before the empty archive is built and put back afterwards, so
        // building it leaves the registry entry unchanged.
        Archive2 empty = new WorldTest.MemoryArchive2(255, CacheFixtures.stored(CacheFixtures.referenceTable(6,
                new int[] {0}, new int[][] {{}}, new int[1], new int[1], null, null)));
        CacheRegistry2.archives[255] = saved;
        // One archive with no files stands for every archive the reset clears.
        ChatMode.animations = RegionMap.loader = ColourTables.archive3 = UrlFetcher.soundEffects = SpawnData.templateCache = empty;
        Context.spriteCache = TileGrid.cachedSource = GzipDecoder.cacheStore = PreferenceStore.entryCache = empty;
        ModelType.musicJingles = client.scriptArchive = empty;
        Rasterizer3D.textureProvider = new ProgressTracker(empty, empty, 20, 0.8, 128);
        for (int plane = 0; plane < 4; plane++) {
            // Each of the four planes gets a new 104 x 104 map.
            client.collisionMaps[plane] = new CollisionMap(104, 104);
        }
        ClientState.titleLoaded = true;
    }

    /** The server's logout packet in game (ClientTaskRunner.resetGameState back to the title). */
    static void logOut() {
        int savedState = client.gameState;
        readyToReset();
        // The logout packet is sent while the client is in state 30, and the client must end in
        // state 10, the title screen.
        client.gameState = 30 * -770806093;
        receive(client.LOGOUT, new byte[0]);
        assertEquals(10, client.gameState * 1544810619, "back on the title screen");
        // titleLoaded and gameState are reset afterwards so that later tests do not start from the
        // title.
        ClientState.titleLoaded = false;
        client.gameState = savedState;
    }

    /** A server packet through the client's own decoder, read whole. */
    static void receive(int opcode, byte[] payload) {
        // The 5000-byte buffer leaves room for any payload; the payload is copied to the start and
        // reading begins at position 0.
        BitBuffer buffer = new BitBuffer(5000);
        System.arraycopy(payload, 0, buffer.data, 0, payload.length);
        buffer.position = 0;
        client.handlePacket(opcode, buffer, payload.length);
        // A decoder that reads fewer or more bytes than the payload holds fails here.
        assertEquals(payload.length, buffer.position * 1093285509, "packet " + opcode + " read whole");
    }
}
