/*
 * Drives the window mode through scripts and checks the canvas geometry that
 * GameApplet.checkCanvasSize derives from it. A client is built without a display, registered as
 * PacketBuffer.sharedClient and given a canvas. Script 1101 is run with a mode argument, and the
 * mode it reads back lands in varp 30. Script 1102 keeps mode 2 in the settings and reads it back
 * into varp 31. The layout is re-run after each change, because the canvas only moves when
 * checkCanvasSize is called.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Panel;
import java.lang.reflect.Constructor;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Window modes: scripts switch between fixed and resizable (ops 5306, 5307) and keep the mode in
 * the settings (5308, 5309); the canvas is laid out in its container by GameApplet.checkCanvasSize:
 * fixed 765x503 centred between borders, resizable following the container.
 */
class WindowModeTest {

    @TempDir
    Path dir;

    /**
     * An Applet cannot be constructed without a display, so the client is made as deserialization
     * makes objects: Panel's constructor runs, the applet's constructors do not.
     */
    static client applet(int width, int height) throws Exception {
        Constructor<?> constructor = sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(client.class, Panel.class.getDeclaredConstructor());
        client applet = (client) constructor.newInstance();
        // The canvas must exist before checkCanvasSize is called, because that method positions
        // and sizes it inside the applet's container.
        applet.canvas = new CacheIndex(applet);
        applet.setSize(width, height);
        return applet;
    }

    @AfterEach
    void reset() {
        // Resetting these statics after every test means the next test starts in fixed mode with
        // no shared client, whatever this one left behind.
        PacketBuffer.sharedClient = null;
        client.resizable = false;
    }

    @Test
    void scriptsSwitchTheModeAndTheCanvasFollows() throws Exception {
        client applet = applet(1000, 700);
        PacketBuffer.sharedClient = applet;
        ObjectDef.settings = new Settings();
        // Cache files go to a per-test temporary directory, so the settings saved at the end never
        // outlive the test.
        CacheFiles.directory = dir.toFile();
        applet.setPreferredSizeD(765, 503, 1);
        applet.checkCanvasSize(-460416978);
        assertEquals(117, applet.canvas.getX(), "fixed: centred, (1000 - 765) / 2 at the left");
        assertEquals(765, applet.canvas.getWidth());
        assertEquals(503, applet.canvas.getHeight());

        ScriptTest.define(1101, 1, 1, null, ScriptTest.op(33, 0), ScriptTest.op(5307, 0),
                ScriptTest.op(5306, 0), ScriptTest.op(2, 30), ScriptTest.op(21, 0));
        // Argument 2 selects resizable mode; the later run with argument 1 returns to fixed mode.
        ScriptTest.run(1101, 2);
        assertTrue(client.resizable);
        assertEquals(2, VarpStore.values[30], "op 5306 reads the mode back");
        applet.checkCanvasSize(-460416978);
        assertEquals(0, applet.canvas.getX(), "resizable: the canvas fills the container");
        assertEquals(1000, applet.canvas.getWidth());
        assertEquals(700, applet.canvas.getHeight());
        applet.setSize(900, 600);
        applet.checkCanvasSize(-460416978);
        assertEquals(900, applet.canvas.getWidth(), "a resize rebuilds the canvas at the new size");
        assertEquals(900, IndexLookup2.frameBuffer.regionX * -1014528671);

        ScriptTest.run(1101, 1);
        assertFalse(client.resizable);
        assertEquals(1, VarpStore.values[30]);
        applet.checkCanvasSize(-460416978);
        // The container is now 900 wide, so the fixed canvas sits at (900 - 765) / 2 = 135 / 2 =
        // 67 after integer division.
        assertEquals(67, applet.canvas.getX());
        assertEquals(765, applet.canvas.getWidth());

        ScriptTest.define(1102, 0, 0, null, ScriptTest.op(0, 2), ScriptTest.op(5309, 0),
                ScriptTest.op(5308, 0), ScriptTest.op(2, 31), ScriptTest.op(21, 0));
        ScriptTest.run(1102);
        assertEquals(2, VarpStore.values[31], "the mode kept in the settings");
        assertEquals(2, Context.loadArchive((short) 0).revision * -514581919, "and saved with them");
    }
}
