/*
 * Points CacheFiles.directory at a fresh temporary folder, so the first load finds no file and
 * returns defaults. The test then edits that object, installs it as ObjectDef.settings, saves, and
 * loads again into a new Settings to compare fields. Settings.save takes no argument and is called
 * only after the object is installed as ObjectDef.settings. The finally block restores both
 * statics even when an assertion fails.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Preferences: Settings saved through PreferenceStore.openPreferences (Settings.save) and read
 * back at the next start by Context.loadArchive: remembered username, mute, window mode, hide
 * username and the trusted-computer tokens.
 */
class PreferencesTest {

    @Test
    void settingsSurviveARestart(@TempDir File dir) {
        File savedDirectory = CacheFiles.directory;
        Settings savedSettings = ObjectDef.settings;
        try {
            CacheFiles.directory = dir;
            Settings fresh = Context.loadArchive((short) 0);
            assertEquals(null, fresh.label, "no file yet: defaults");
            assertFalse(fresh.visible);
            // revision is read through the same factor the client applies; 1 is the fixed window
            // mode and 2 the resizable one.
            assertEquals(1, fresh.revision * -514581919, "fixed window mode by default");

            ObjectDef.settings = fresh;
            fresh.label = "tester";
            fresh.visible = true;
            fresh.locked = true;
            fresh.revision = 2 * 804129185;
            // Stored under "Guarded " and read back under "guarded": normalize must map both to
            // one key, ignoring case and the trailing space.
            fresh.entries.put(EntityOrder.normalize("Guarded ", 0), 12345);
            Settings.save();
            // The save writes preferences.dat inside CacheFiles.directory, the temp folder here.
            assertTrue(new File(dir, "preferences.dat").isFile());

            Settings loaded = Context.loadArchive((short) 0);
            assertEquals("tester", loaded.label);
            assertTrue(loaded.visible, "title music stays muted");
            assertTrue(loaded.locked, "hide username");
            assertEquals(2, loaded.revision * -514581919, "resizable window mode");
            assertEquals(12345, loaded.entries.get(EntityOrder.normalize("guarded", 0)));
        } finally {
            CacheFiles.directory = savedDirectory;
            ObjectDef.settings = savedSettings;
        }
    }
}
