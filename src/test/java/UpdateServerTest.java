import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/**
 * J5 update-server fetch: CacheRegistry2 connects with the handshake, asks for the master table,
 * the archive's index and its group, checks them by CRC, and when the server drops the
 * connection in the middle it connects again and finishes.
 */
class UpdateServerTest {

    @Test
    void groupArrivesAfterTheServerDropsTheFirstConnection() throws Exception {
        byte[] payload = "fetched from the update server".getBytes(StandardCharsets.ISO_8859_1);
        byte[] group = CacheFixtures.stored(payload);
        try (UpdateServerFixture server = new UpdateServerFixture(7)) {
            server.put(255, 5, CacheFixtures.simpleTable(new int[] {0}, new byte[][] {group}));
            server.put(5, 0, group);
            server.putMaster(6);
            server.dropAfter = 1;
            server.connect();

            Archive2 archive = CacheEntry2.createArchive(5, false, true, true, (byte) 0);
            long deadline = System.currentTimeMillis() + 15000L;
            while (archive.getLoadPercent((byte) 0) < 100 && System.currentTimeMillis() < deadline) {
                CacheRegistry2.process();
                Thread.sleep(5L);
            }

            assertEquals(100, archive.getLoadPercent((byte) 0), server.log.toString());
            assertArrayEquals(payload, archive.getFile(0, 0, 0));
            assertEquals(2, server.count("handshake 15 7"), server.log.toString());
            // The index request cut off by the drop is sent again on the new connection.
            assertEquals(2, server.count("urgent 255/5"), server.log.toString());
            assertTrue(server.count("notice 3") >= 1, "logged-out notice: " + server.log);
        }
    }
}
