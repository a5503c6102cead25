/*
 * Starts the world map from WorldMapTest, places the local player on a tile, and draws the same
 * view twice into pixel arrays, without and then with a LightMap. It compares the pixel on the
 * player's tile with one in a far corner. Then it clears the shown region and calls
 * RenderHelper.sendUpdate, which must move the view into the player's area and focus it on the
 * player's tile. The statics the test replaces are saved before each test and put back after it.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The world map's heat overlay (LightMap in TileGrid.sharedIndex, made by MapView.start) glows
 * where a player stands, and RenderHelper.sendUpdate moves the world map into the area holding
 * the local player, on the test area of WorldMapTest.
 */
class HeatMapTest {

    MapView savedView;
    SceneModel[] savedElements;
    ResourceArchive savedUnderlays;
    LightMap savedHeat;
    int savedBaseX;
    int savedBaseY;

    @BeforeEach
    void save() {
        savedView = MapView.instance;
        savedElements = SceneModel.instances;
        savedUnderlays = Overlay.loader;
        savedHeat = TileGrid.sharedIndex;
        savedBaseX = Camera.baseX;
        savedBaseY = client.baseY;
    }

    @AfterEach
    void restore() {
        MapView.instance = savedView;
        SceneModel.instances = savedElements;
        Overlay.loader = savedUnderlays;
        // Groups loaded through the test's loader must not stay cached for later tests.
        Overlay.cache.clear();
        TileGrid.sharedIndex = savedHeat;
        Camera.baseX = savedBaseX;
        client.baseY = savedBaseY;
        client.players[1] = null;
        ComparatorByOrder.localPlayer = null;
        client.lastMarkerCycle = 0;
    }

    /** A player standing on game tile (x, y) of plane 0, with the scene based at 3200, 3200. */
    static Npc playerAt(int x, int y) {
        // Bases are written in the form the client reads them back, so the scene starts at 3200,
        // 3200.
        Camera.baseX = 3200 * -1850663971;
        client.baseY = 3200 * 764820325;
        ScriptCommands.loginFlags = 0;
        Npc player = new Npc();
        // Fine coordinates use 128 units per tile plus 64 for the tile's centre; tile 3215 gives
        // 15 * 128 + 64 = 1984. The fields index and minLevel carry the player's x and y.
        player.index = ((x - 3200) * 128 + 64) * 1306298647;
        player.minLevel = ((y - 3200) * 128 + 64) * -1397255419;
        return player;
    }

    @Test
    void heatGlowsAtThePlayerAndTheMapFollowsIntoItsArea() throws Exception {
        MapView view = WorldMapTest.startMap();
        MapView.instance = view;
        assertNotNull(TileGrid.sharedIndex, "the world map makes its heat overlay");

        Npc player = playerAt(3215, 3212);
        client.players[1] = player;
        ComparatorByOrder.localPlayer = player;

        int width = 256;
        int height = 128;
        int[] plain = new int[width * height];
        Rasterizer.setDrawingTarget(plain, width, height);
        Rasterizer.setClip(0, 0, width, height);
        // The first render has no heat overlay, to give the plain map.
        TileGrid.sharedIndex = null;
        view.draw(0, 0, width, height, 0, 0);

        // A new LightMap makes the second render draw the heat overlay.
        TileGrid.sharedIndex = new LightMap();
        int[] heated = new int[width * height];
        Rasterizer.setDrawingTarget(heated, width, height);
        Rasterizer.setClip(0, 0, width, height);
        view.draw(0, 0, width, height, 0, 0);

        // Focus 3210, 3210 at 4 pixels per tile: tile 3215, 3212 is 20 px right of and 8 px above the centre.
        int px = width / 2 + 5 * 4 + 2;
        int py = height / 2 - 2 * 4 - 2;
        assertNotEquals(plain[px + py * width], heated[px + py * width], "the overlay covers the player's tile");
        // Pixel 2, 2 is far from the only player, so both renders must agree there.
        assertEquals(plain[2 + 2 * width], heated[2 + 2 * width], "far from any player the map shows through");

        // Another area shown: the update moves the view into the player's area, onto the player.
        view.currentRegion = null;
        // With no region shown, the update must pick the player's area and focus on 3215, 3212.
        RenderHelper.sendUpdate(1245904188);
        assertSame(view.getRegion(0, 0), view.getCurrentRegion((byte) 0), "the player's area is shown");
        assertEquals(3215, view.getFocusX(0));
        assertEquals(3212, view.getFocusY(0));
    }
}
