/*
 * Runs the applet's startup in two tests. The first gives it a host setting that isHostAllowed
 * rejects and checks that the error page was shown. The second gives the applet a canvas that
 * draws into an off-screen image and serves empty reference tables for 17 archives from a local
 * update server. It then alternates syncFrameTimer and updateFrame until the loading stage reaches
 * 45 or 15 seconds pass, and reads pixels from the image to check the loading bar. The client's
 * stage and game state are statics, so they are saved first and restored in finally.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Properties;
import org.junit.jupiter.api.Test;

/**
 * Start: a page address the applet's host check (GameApplet.isHostAllowed) refuses fails it;
 * the game loop's ticks (GameApplet.syncFrameTimer, client.onTick) run the loading stages of
 * CacheIndexType.advanceLoadState against a loopback update server, and its frames
 * (GameApplet.updateFrame, client.onRenderAll) draw the loading bar (GameApplet.drawProgressBar)
 * into the canvas.
 */
class StartTest {

    @Test
    void refusedDocumentBaseFailsTheHostCheck() throws Exception {
        client applet = WindowModeTest.applet(765, 503);
        Properties settings = new Properties();
        settings.setProperty("host", "elsewhere.example");
        applet.setStub(new client.AppletHost(applet, settings));
        assertFalse(applet.isHostAllowed(0));
        assertTrue(applet.errorShown, "the invalidhost page was shown");
    }

    @Test
    void loopTicksRunTheLoadingStagesAndFramesDrawTheBar() throws Exception {
        BufferedImage screen = new BufferedImage(765, 503, BufferedImage.TYPE_INT_RGB);
        client applet = WindowModeTest.applet(765, 503);
        applet.canvas = new Canvas() {
            // getGraphics is overridden so that frames are drawn into screen, which the test reads
            // back; createImage returns a plain buffer.
            public Graphics getGraphics() {
                return screen.getGraphics();
            }

            public Image createImage(int width, int height) {
                return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            }
        };
        applet.setPreferredSizeD(765, 503, 1);
        int stage = client.stage;
        int state = client.gameState;
        try (UpdateServerFixture server = new UpdateServerFixture(1)) {
            // Each of archives 0..16 under index 255 is served the same table with no groups.
            byte[] empty = CacheFixtures.stored(CacheFixtures.referenceTable(6, new int[0], new int[0][], new int[0], new int[0], null, null));
            for (int archive = 0; archive < 17; archive++) {
                server.put(255, archive, empty);
            }
            server.putMaster(17);
            server.connect();
            // Stage and state start at 0, so the loop runs the loading stages from the first one.
            client.stage = 0;
            client.gameState = 0;
            long deadline = System.currentTimeMillis() + 15000L;
            // The loop ends at stage 45 or after 15 seconds; the short sleep gives the update
            // server time to answer between ticks.
            while (client.stage * 1766129571 < 45 && System.currentTimeMillis() < deadline) {
                applet.syncFrameTimer(2136042033);
                applet.updateFrame(243481673);
                Thread.sleep(2L);
            }
            assertEquals(45, client.stage * 1766129571, "the update list is loaded");
            assertEquals(FontStyle.STATUS_ARCHIVES_CHECKED, ClientState.statusText);

            // The 304x34 box centred at (230, 233): red up to 3 pixels per percent, black after,
            // the stage's text in white.
            int filled = ClientState.statusTick * 9630917 / 3 * 3;
            assertTrue(filled > 0 && filled < 300, "bar " + filled);
            assertEquals(0x8c1111, screen.getRGB(230, 233) & 0xffffff, "the box's frame");
            assertEquals(0x8c1111, screen.getRGB(232 + filled - 1, 237) & 0xffffff, "the bar's end");
            assertEquals(0, screen.getRGB(232 + filled, 237) & 0xffffff, "the rest of the bar");
            int white = 0;
            // The loop counts pure white pixels inside the 304 x 34 box; the frame and the bar are
            // red or black, so only the text can add to the count.
            for (int x = 230; x < 534; x++) {
                for (int y = 233; y < 267; y++) {
                    white += (screen.getRGB(x, y) & 0xffffff) == 0xffffff ? 1 : 0;
                }
            }
            assertTrue(white > 50, "the text is drawn: " + white);
        } finally {
            client.stage = stage;
            client.gameState = state;
            // pendingRequirements is cleared so that requests queued during loading do not carry
            // over into other tests.
            client.pendingRequirements.clear();
        }
    }
}
