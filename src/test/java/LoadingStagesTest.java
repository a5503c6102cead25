/*
 * Serves 17 empty archives and a master list from a loopback update server, then alternates
 * pumping the update-server traffic with CacheIndexType.advanceLoadState until the stage reaches
 * 45 or 15 seconds pass. It records each new status text and the bar value at that moment, then
 * checks the order of the texts and that the bar never shrinks and stays within its range.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Startup loading: CacheIndexType.advanceLoadState runs stages 0, 20, 30 and 40 against an
 * update server holding 17 empty archives, each stage with its status text and a fuller bar.
 */
class LoadingStagesTest {

    @Test
    void firstStagesShowTheirTextsUntilTheUpdateListIsLoaded() throws Exception {
        // Saved and put back in finally, because client.stage is global and other tests depend on
        // it.
        int stage = client.stage;
        try (UpdateServerFixture server = new UpdateServerFixture(1)) {
            // One empty reference table (no groups) is served for every archive 0 to 16 under
            // index 255, matching the 17 entries in the master list.
            byte[] empty = CacheFixtures.stored(CacheFixtures.referenceTable(6, new int[0], new int[0][], new int[0], new int[0], null, null));
            for (int archive = 0; archive < 17; archive++) {
                server.put(255, archive, empty);
            }
            server.putMaster(17);
            server.connect();

            client.stage = 0;
            List<String> texts = new ArrayList<>();
            List<Integer> bar = new ArrayList<>();
            long deadline = System.currentTimeMillis() + 15000L;
            // Each iteration first processes update-server traffic and then advances the state, so
            // a stage waiting for an archive sees it on a later pass; the 2 ms sleep lets the
            // server thread answer.
            while (client.stage * 1766129571 < 45 && System.currentTimeMillis() < deadline) {
                CacheRegistry2.process();
                CacheIndexType.advanceLoadState((byte) 3);
                // A text is recorded only when it differs from the last one, so texts holds the
                // distinct statuses in order, with the bar value at the first tick of each.
                if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(ClientState.statusText)) {
                    texts.add(ClientState.statusText);
                    bar.add(ClientState.statusTick * 9630917);
                }
                Thread.sleep(2L);
            }

            assertEquals(45, client.stage * 1766129571, texts.toString());
            assertEquals(FontStyle.STATUS_SCENE_CREATED, texts.get(0));
            assertEquals(FontStyle.STATUS_LAYOUT_DONE, texts.get(1));
            assertEquals(FontStyle.STATUS_ARCHIVES_OPENED, texts.get(2));
            assertEquals(FontStyle.STATUS_ARCHIVES_CHECKED, texts.get(texts.size() - 1));
            for (int i = 3; i < texts.size() - 1; i++) {
                assertTrue(texts.get(i).startsWith(FontStyle.STATUS_CHECKING_ARCHIVES), texts.toString());
            }
            // Equal neighbours are allowed: the bar never moves back, and the check below keeps it
            // above 0 and below 300 up to the last stage.
            for (int i = 1; i < bar.size(); i++) {
                assertTrue(bar.get(i) > bar.get(i - 1) || bar.get(i).equals(bar.get(i - 1)), bar.toString());
            }
            assertTrue(bar.get(0) > 0 && bar.get(bar.size() - 1) < 300, bar.toString());
        } finally {
            client.stage = stage;
            // Clears the requirements queued by these stages so later tests don't inherit them.
            client.pendingRequirements.clear();
        }
    }
}
