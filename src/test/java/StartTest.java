import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J1 start: the settings client.main reads (file, then -D system properties, then key=value
 * arguments) and what the applet stub it builds answers: the parameters and the code base.
 */
class StartTest {

    @TempDir
    Path dir;

    @Test
    void settingsReachTheAppletAsItsParameters() throws Exception {
        Path file = dir.resolve("client.properties");
        Files.write(file, "host=127.0.0.1\nupdate.port=1000\nworld=3\nrevision=1\n".getBytes("ISO-8859-1"));
        System.setProperty("client.properties", file.toString());
        System.setProperty("update.port", "2000");
        Properties settings;
        try {
            settings = client.loadSettings(new String[] {"world=9", "worldlist=http://127.0.0.1:80/list"});
        } finally {
            System.clearProperty("client.properties");
            System.clearProperty("update.port");
        }

        client.AppletHost host = new client.AppletHost(null, settings);
        assertEquals("127.0.0.1", host.getParameter("host"));
        assertEquals(2000, client.intSetting(host.getParameter("update.port"), 0));
        assertEquals(9, client.intSetting(host.getParameter("world"), 1));
        assertEquals(1, client.intSetting(host.getParameter("revision"), 0));
        assertEquals(5, client.intSetting(host.getParameter("missing"), 5));
        assertEquals("http://127.0.0.1:80/list", host.getParameter("worldlist"));
        assertNull(host.getParameter("game.port"));
        assertEquals(new URL("http://127.0.0.1/"), host.getCodeBase());
        assertEquals(host.getCodeBase(), host.getDocumentBase());
        assertEquals(host, host.getAppletContext());
    }

    @Test
    void refusedDocumentBaseFailsTheHostCheck() throws Exception {
        client applet = WindowModeTest.applet(765, 503);
        Properties settings = new Properties();
        settings.setProperty("host", "elsewhere.example");
        applet.setStub(new client.AppletHost(applet, settings));
        assertFalse(applet.isHostAllowed(0));
        assertTrue(applet.errorShown, "the invalidhost page was shown");
    }
}
