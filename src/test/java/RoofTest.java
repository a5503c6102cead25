/*
 * Sets up the globals that PageSize.getLineOfSightPlane reads and checks which plane it returns: a
 * fresh tile-flag array, a player, the settings, the current plane, and the camera position and
 * pitch. The @BeforeEach method saves every global the tests overwrite and marks a 6 x 6 roofed
 * area on plane 0. The @AfterEach method puts the saved values back, so other test classes see
 * their own state again. planeSeen places the player and the camera and returns the plane the view
 * would draw.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Roofs are hidden by the code's rule (PageSize.getLineOfSightPlane, the highest plane the
 * 3D view draws with the normal camera): only the player's plane while the player, or a tile on
 * the line from the camera to the player, is under a roof (tile flag 4), or while "hide roofs" is
 * on; every plane (3) otherwise.
 */
class RoofTest {

    /**
     * These fields hold the globals as they were before each test so that restore can return them;
     * they are meaningful only between save and restore.
     */
    byte[][][] savedFlags;
    Npc savedPlayer;
    Settings savedSettings;
    int savedPlane;
    int savedCameraX;
    int savedCameraY;
    int savedPitch;

    @BeforeEach
    void save() {
        savedFlags = MapUtils.tileFlags;
        savedPlayer = ComparatorByOrder.localPlayer;
        savedSettings = ObjectDef.settings;
        savedPlane = ScriptCommands.loginFlags;
        savedCameraX = BufferedRandomStream.sharedIndex;
        savedCameraY = PackedCoord.sequence;
        savedPitch = TimestampComparator.counter;
        // A new 4 x 104 x 104 array keeps this test's roof marks out of the saved map, and every
        // tile outside the area set below starts with no flags.
        MapUtils.tileFlags = new byte[4][104][104];
        ComparatorByOrder.localPlayer = new Npc();
        ObjectDef.settings = new Settings();
        ScriptCommands.loginFlags = 0;
        // A yard of tiles 50..55 under a roof, as the stand-in's terrain marks it (setting 4).
        for (int x = 50; x <= 55; ++x) {
            for (int y = 50; y <= 55; ++y) {
                MapUtils.tileFlags[0][x][y] = 4;
            }
        }
    }

    @AfterEach
    void restore() {
        MapUtils.tileFlags = savedFlags;
        ComparatorByOrder.localPlayer = savedPlayer;
        ObjectDef.settings = savedSettings;
        ScriptCommands.loginFlags = savedPlane;
        BufferedRandomStream.sharedIndex = savedCameraX;
        PackedCoord.sequence = savedCameraY;
        TimestampComparator.counter = savedPitch;
    }

    /** Puts the player on a tile and the camera on another, at a pitch; returns the drawn plane. */
    static int planeSeen(int playerX, int playerY, int cameraX, int cameraY, int pitch) {
        // Tile coordinates become world units at the tile's centre, 128 units per tile: tile 52
        // gives 52 * 128 + 64 = 6720.
        ComparatorByOrder.localPlayer.index = (playerX * 128 + 64) * 1306298647;
        ComparatorByOrder.localPlayer.minLevel = (playerY * 128 + 64) * -1397255419;
        BufferedRandomStream.sharedIndex = (cameraX * 128 + 64) * -1466969313;
        PackedCoord.sequence = (cameraY * 128 + 64) * -275446423;
        TimestampComparator.counter = pitch * 121584683;
        return PageSize.getLineOfSightPlane(65280);
    }

    @Test
    void roofHiddenUnderItAndShownOutside() {
        assertEquals(0, planeSeen(52, 52, 52, 45, 300), "player in the yard: the roof plane is not drawn");
        assertEquals(3, planeSeen(52, 45, 52, 40, 300), "player and camera outside: every plane is drawn");
        // The player at (52, 57) is outside the roofed 50..55 area, so plane 0 can come only from
        // the camera-to-player line passing over roofed tiles.
        assertEquals(0, planeSeen(52, 57, 52, 50, 300), "the camera looks through the roofed yard");
        assertEquals(0, planeSeen(52, 52, 52, 45, 383), "steep camera: the player's own tile still counts");
        // These are the same positions as the line-trace case, but pitch 383 gives 3 where pitch
        // 300 gave 0, so no trace is done at this pitch.
        assertEquals(3, planeSeen(52, 57, 52, 50, 383), "steep camera: no line trace");
        // Turning on the hide-roofs setting after the earlier checks changes the all-outdoor case
        // from 3 to 0.
        ObjectDef.settings.enabled = true;
        assertEquals(0, planeSeen(52, 45, 52, 40, 300), "hide roofs on: only the player's plane");
    }
}
