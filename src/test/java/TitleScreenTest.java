/*
 * Tests three pieces of the title screen by setting the statics they read and reading back what
 * they change. click sets a pending click the way the mouse poller leaves one. The mute test
 * points the cache directory at a temporary folder so that the saved preference can be read back
 * with Context.loadArchive. musicIndex builds the in-memory music archive that both music tests
 * use.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Title screen: the mute button of ByteBlob.updateLoginScreen (bottom-right corner) mutes and
 * saves the preference and stops the title music; the un-mute path stages the "scape main" track
 * through MapRenderer.loadNamedFile; the flames' noise map (MapData.generateNoiseMap) is smoothed
 * 0..255 noise over the 128 x 256 grid.
 */
class TitleScreenTest {

    /** A click of button 1 at (x, y) as MouseInputHandler.poll leaves it. */
    static void click(int x, int y) {
        MouseInputHandler.clickButton = 1 * -90584791;
        MouseInputHandler.clickX = x * -1699131953;
        MouseInputHandler.clickY = y * 935100415;
    }

    @Test
    void muteButtonStopsTheMusicAndIsSaved(@TempDir File dir) {
        File savedDirectory = CacheFiles.directory;
        Settings savedSettings = ObjectDef.settings;
        int savedState = client.gameState;
        try {
            CacheFiles.directory = dir;
            ObjectDef.settings = new Settings();
            // (740, 480) is in the bottom-right corner where the mute button is; the screen offset
            // is 0 and the world list is hidden so that the click reaches the login screen.
            client.gameState = 5 * -770806093;
            ClientState.screenOffsetX = 0;
            ClientState.worldSelectShown = false;
            // A music archive is set as the one playing, so the test can see it set to null.
            ComparatorByOrder.archive = new CacheFixtures.MemoryArchive(musicIndex());
            click(740, 480);
            ByteBlob.updateLoginScreen(null, 0);
            assertTrue(ObjectDef.settings.visible, "muted");
            assertNull(ComparatorByOrder.archive, "music stopped");
            assertEquals(-1, LoadController.pendingIndex * -1011833693, "no track staged");
            // Context.loadArchive reads the settings back from the temporary directory, which
            // shows that the mute was written to disk.
            assertTrue(Context.loadArchive((short) 0).visible, "mute kept for the next start");
        } finally {
            // The click is cleared so that later tests do not see a pending click.
            MouseInputHandler.clickButton = 0;
            CacheFiles.directory = savedDirectory;
            ObjectDef.settings = savedSettings;
            client.gameState = savedState;
        }
    }

    @Test
    void unmuteStagesTheTitleTrack() {
        ResourceArchive music = new CacheFixtures.MemoryArchive(musicIndex());
        MapRenderer.loadNamedFile(2, music, "scape main", "", 255, false, -469912607);
        assertSame(music, ComparatorByOrder.archive);
        // In the music index, "scape main" is group 7 and its only file is 0, so finding the track
        // by name stages group 7, file 0.
        assertEquals(7, LoadController.pendingMode * 1666633617, "group of \"scape main\"");
        assertEquals(0, LoadController.pendingIndex * -1011833693, "its file");
        // resetState with these arguments clears the staged archive, so later tests start with no
        // music.
        PaletteUtil.resetState(2, -1481626830);
        assertNull(ComparatorByOrder.archive);
    }

    @Test
    void flameNoiseIsSmoothedOverTheWholeGrid() {
        // Both arrays have 32768 = 128 * 256 entries, one for each grid cell.
        ByteBlob.tempKeys = new int[32768];
        PlayerSync.tempIndices = new int[32768];
        MapData.generateNoiseMap(null, (byte) -60);
        int nonZero = 0;
        for (int value : ByteBlob.tempKeys) {
            assertTrue(value >= 0 && value <= 255, "value " + value);
            if (value != 0) {
                nonZero++;
            }
        }
        // More than 20000 of the 32768 cells being non-zero shows that smoothing spread the seeds
        // beyond their own cells.
        assertTrue(nonZero > 20000, "smoothing spreads the 5000 seeds: " + nonZero);
    }

    /** Index of a music archive with one group 7 named "scape main" holding one unnamed file. */
    static byte[] musicIndex() {
        // A format-6 table with one group, 7, holding file 0; the name arrays give the group's
        // name and its file's name.
        return CacheFixtures.stored(CacheFixtures.referenceTable(6, new int[] {7}, new int[][] {{0}}, new int[] {0}, new int[] {1},
                new String[] {"scape main"}, new String[][] {{""}}));
    }
}
