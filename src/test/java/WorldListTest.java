/*
 * Serves a hand-built three-world list from a local HTTP server, lets the client download and
 * parse it, then checks sorting and the choice of a world. The body is written with PacketBuffer
 * in the layout the list reader takes. Each prioritizeSortKey call re-sorts CacheEntry.entries in
 * place, and ids() reads the order back as world numbers. The banner address and the fetcher are
 * restored in finally, and the chosen host is cleared there, so other tests see the old values.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/**
 * World list: downloaded from a page by ModelHeader.loadModels (through the UrlFetcher
 * thread), sorted by each column both ways (CacheEntry.prioritizeSortKey ->
 * PreferenceStore.sortEntries), and a chosen world becomes the login's host (WorldSwitcher).
 */
class WorldListTest {

    @Test
    void listIsDownloadedSortedAndAWorldChosen() throws Exception {
        PacketBuffer page = new PacketBuffer(new byte[200]);
        // The body starts with an int written as 0, then the world count, which must match the
        // three records that follow.
        page.writeInt(0, 0);
        page.writeShort2(3, 0);
        // Each row holds a world number, a flag int (0 only on world 2, which the type sort puts
        // first), the host, the activity text, a byte the third column sorts by, and the player
        // count.
        Object[][] worlds = {{1, 1, "10.0.0.1", "Trade", 0, 12}, {2, 0, "10.0.0.2", "-", 1, 3}, {3, 1, "10.0.0.3", "Minigames", 2, 40}};
        for (Object[] w : worlds) {
            page.writeShort2((Integer) w[0], 0);
            page.writeInt((Integer) w[1], 0);
            page.writeString((String) w[2], 0);
            page.writeString((String) w[3], 0);
            page.writeByte((Integer) w[4], 0);
            page.writeShort2((Integer) w[5], 0);
        }
        // The body is cut to the bytes actually written, because the server announces exactly that
        // length.
        byte[] body = Arrays.copyOf(page.data, page.position * 1093285509);
        // Port 0 on loopback lets the system pick a free port, which the banner address then
        // names.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/worldlist", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String savedBanner = PaletteUtil.bannerText;
        UrlFetcher savedFetcher = MapRegion.textRenderer;
        try {
            PaletteUtil.bannerText = "http://127.0.0.1:" + server.getAddress().getPort() + "/worldlist";
            MapRegion.textRenderer = new UrlFetcher();
            // The download runs on the fetcher's thread, so loadModels is polled every 5 ms until
            // it returns true or ten seconds pass; the assertion below reports a timeout.
            long deadline = System.currentTimeMillis() + 10000L;
            boolean loaded = false;
            while (!loaded && System.currentTimeMillis() < deadline) {
                loaded = ModelHeader.loadModels(1218832541);
                Thread.sleep(5L);
            }
            assertTrue(loaded);
            assertEquals(3, CacheEntry.count * -484083453);

            CacheEntry.prioritizeSortKey(1, 0);
            assertEquals("3 1 2", ids(), "players, most first");
            CacheEntry.prioritizeSortKey(1, 1);
            assertEquals("2 1 3", ids(), "players, fewest first");
            CacheEntry.prioritizeSortKey(2, 0);
            assertEquals("3 2 1", ids(), "third column (list order) descending");
            CacheEntry.prioritizeSortKey(3, 1);
            // Worlds 3 and 1 both carry flag 1 and keep their order from the previous sort, so
            // equal keys stay in place.
            assertEquals("2 3 1", ids(), "type: the free world first, then the rest as before");
            CacheEntry.prioritizeSortKey(0, 0);
            assertEquals("3 2 1", ids(), "world descending");
            CacheEntry.prioritizeSortKey(0, 1);
            assertEquals("1 2 3", ids(), "world ascending");

            WorldSwitcher.select(CacheEntry.entries[1], (byte) 95);
            assertEquals(2, client.currentWorld * -33369237);
            assertEquals("10.0.0.2", WorldSwitcher.host, "the next login connects here");
        } finally {
            MapRegion.textRenderer.stop();
            MapRegion.textRenderer = savedFetcher;
            PaletteUtil.bannerText = savedBanner;
            WorldSwitcher.host = null;
            server.stop(0);
        }
    }

    static String ids() {
        StringBuilder text = new StringBuilder();
        for (CacheEntry entry : CacheEntry.entries) {
            text.append(text.length() == 0 ? "" : " ").append(entry.level * -1592935297);
        }
        return text.toString();
    }
}
