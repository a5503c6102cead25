/*
 * Drives the client's update-server fetch against UpdateServerFixture by hand. Each test fills the
 * fixture's containers and calls connect, then load pumps CacheRegistry2.process until the archive
 * reports 100 percent. Afterwards the fixture's log shows how many handshakes and requests the
 * pump made.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/**
 * Update-server fetch: CacheRegistry2 connects with the handshake, asks for the master table,
 * the archive's index and its group, checks them by CRC, and when the server drops the
 * connection in the middle it connects again and finishes.
 */
class UpdateServerTest {

    @Test
    void groupArrivesAfterTheServerDropsTheFirstConnection() throws Exception {
        byte[] payload = "fetched from the update server".getBytes(StandardCharsets.ISO_8859_1);
        byte[] group = CacheFixtures.stored(payload);
        try (UpdateServerFixture server = new UpdateServerFixture(7)) {
            // Archive 5's index lists one group, group 0. putMaster runs after it so the master
            // table carries that index's CRC.
            server.put(255, 5, CacheFixtures.simpleTable(new int[] {0}, new byte[][] {group}));
            server.put(5, 0, group);
            server.putMaster(6);
            // The master request is served. The second request, index 255/5, is logged and then
            // dropped, so the client has to handshake again and resend it.
            server.dropAfter = 1;
            server.connect();

            Archive2 archive = load(5, server);
            assertArrayEquals(payload, archive.getFile(0, 0, 0));
            assertEquals(2, server.count("handshake 15 7"), server.log.toString());
            // The index request cut off by the drop is sent again on the new connection.
            assertEquals(2, server.count("urgent 255/5"), server.log.toString());
            assertTrue(server.count("notice 3") >= 1, "logged-out notice: " + server.log);
        }
    }

    static Archive2 load(int id, UpdateServerFixture server) throws InterruptedException {
        Archive2 archive = CacheEntry2.createArchive(id, false, true, true, (byte) 0);
        // A 15-second cap, so a stalled fetch fails the assertion below with the server log as its
        // message instead of hanging.
        long deadline = System.currentTimeMillis() + 15000L;
        while (archive.getLoadPercent((byte) 0) < 100 && System.currentTimeMillis() < deadline) {
            CacheRegistry2.process();
            // The short sleep gives the server thread time to answer between pumps.
            Thread.sleep(5L);
        }
        assertEquals(100, archive.getLoadPercent((byte) 0), server.log.toString());
        return archive;
    }

    @Test
    void aResponseCutOffInItsBodyIsAskedForAgainAsUrgent() throws Exception {
        byte[] payload = "fetched after a cut response".getBytes(StandardCharsets.ISO_8859_1);
        byte[] group = CacheFixtures.stored(payload);
        try (UpdateServerFixture server = new UpdateServerFixture(7)) {
            server.put(255, 5, CacheFixtures.simpleTable(new int[] {0}, new byte[][] {group}));
            server.put(5, 0, group);
            server.putMaster(6);
            // The first answer to 255/5 is cut after six container bytes and its connection
            // closed, so the second urgent 255/5 in the log is the client's retry.
            server.cutResponse = "255/5";
            server.connect();

            assertArrayEquals(payload, load(5, server).getFile(0, 0, 0));
            assertEquals(2, server.count("urgent 255/5"), server.log.toString());
        }
    }

    @Test
    void aConnectionIdleLongerThanTheTimeoutServesTheNextRequest() throws Exception {
        byte[] first = CacheFixtures.stored("first".getBytes(StandardCharsets.ISO_8859_1));
        byte[] second = CacheFixtures.stored("second".getBytes(StandardCharsets.ISO_8859_1));
        try (UpdateServerFixture server = new UpdateServerFixture(7)) {
            server.put(255, 5, CacheFixtures.simpleTable(new int[] {0}, new byte[][] {first}));
            server.put(5, 0, first);
            server.put(255, 4, CacheFixtures.simpleTable(new int[] {0}, new byte[][] {second}));
            server.put(4, 0, second);
            server.putMaster(6);
            server.connect();
            // Archive 5 is fully loaded first, so the connection has nothing pending while it
            // idles.
            load(5, server);
            // 40 seconds with nothing to fetch, each pump 250 ms after the last.
            for (int i = 0; i < 160; i++) {
                CacheRegistry2.lastActivity = (PacketBuffer.nowMillis(604838575) - 250L) * -7864397328998908935L;
                assertTrue(CacheRegistry2.process());
            }
            load(4, server);
            // A single handshake shows that the idle connection was kept and reused for archive 4.
            assertEquals(1, server.count("handshake 15 7"), "one connection for both: " + server.log);
        }
    }
}
