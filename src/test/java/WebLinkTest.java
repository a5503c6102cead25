/*
 * Checks that the account-recovery button and script op 3113 both hand their addresses to the
 * applet context when no desktop browser can take them. The test installs a client.AppletHost stub
 * and makes this applet the active one. It captures System.out, where the host reports each
 * request, and runs both paths. It then restores stdout and the previous active applet before
 * asserting on the captured log.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;
import org.junit.jupiter.api.Test;

/**
 * Web pages: the login box's account recovery (Recovery.submit) and script op 3113 open
 * their pages through BrowserLink.openBrowser; without a desktop browser the address goes to the applet context, and
 * the start's applet context (client.AppletHost) reports what it was asked to open.
 */
class WebLinkTest {

    @Test
    void recoveryLinkReachesTheAppletContext() throws Exception {
        // The test is skipped wherever a desktop browser is available, since the link would open
        // there and nothing would be logged.
        assumeFalse(!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported(), "a desktop browser would take the link");
        client applet = WindowModeTest.applet(765, 503);
        Properties settings = new Properties();
        settings.setProperty("host", "127.0.0.1");
        applet.setStub(new client.AppletHost(applet, settings));
        GameApplet previous = GameApplet.activeApplet;
        GameApplet.activeApplet = applet;
        // The expected address ends in username=tester, so the trailing space here checks that the
        // name is trimmed before it goes into the address.
        ClientState.username = "tester ";
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            Recovery.submit(0);
            ScriptTest.define(1201, 0, 0, null, ScriptTest.op(0, 1), ScriptTest.text("https://www.gamehost.example/news"),
                    ScriptTest.op(3113, 0), ScriptTest.op(21, 0));
            ScriptTest.run(1201);
        } finally {
            // This is restored in finally so a failing call cannot leave later tests writing into
            // the captured stream or seeing this applet as the active one.
            System.setOut(out);
            GameApplet.activeApplet = previous;
        }
        assertTrue(log.toString().contains("Applet context: show document "
                + "https://secure.gamehost.example/m=recovery/start.ws?username=tester in _blank"), log.toString());
        assertTrue(log.toString().contains("Applet context: show document https://www.gamehost.example/news in _blank"),
                "script op 3113 opens its link the same way");
        assertEquals(6, ClientState.loginStep * -1062373165, "the login box says the page was opened");
    }
}
