/**
 * Highest plane drawn with a free camera: the player's plane when roofs are hidden or when the
 * camera or the player stands under a roof (tile flag 4), otherwise every plane (3).
 */
public class PlaneResolver {
    PlaneResolver() {
    }

    static int resolvePlane(int guard) {
        int plane = ScriptCommands.loginFlags * -1440413395;
        if (ObjectDef.settings.enabled) {
            return plane;
        }
        int cameraTileX = BufferedRandomStream.sharedIndex * -616699681 >> 7;
        int cameraTileY = PackedCoord.sequence * -1575232807 >> 7;
        int playerTileX = ComparatorByOrder.localPlayer.index * -353812825 >> 7;
        int playerTileY = ComparatorByOrder.localPlayer.minLevel * -135314995 >> 7;
        if (underRoof(plane, cameraTileX, cameraTileY) || underRoof(plane, playerTileX, playerTileY)) {
            return plane;
        }
        // Tiles on the line from the player to the camera that carry a roof above the camera's
        // height also hide the upper planes.
        int steps = Math.max(Math.abs(cameraTileX - playerTileX), Math.abs(cameraTileY - playerTileY));
        for (int step = 1; step < steps; ++step) {
            int x = playerTileX + (cameraTileX - playerTileX) * step / steps;
            int y = playerTileY + (cameraTileY - playerTileY) * step / steps;
            if (underRoof(plane, x, y) && TileArea.interpolateHeight(x * 128 + 64, y * 128 + 64, plane, 0) - 800 < ReflectiveWriter.counter * 1694856473) {
                return plane;
            }
        }
        return 3;
    }

    static boolean underRoof(int plane, int x, int y) {
        return x >= 0 && y >= 0 && x < 104 && y < 104 && (MapUtils.tileFlags[plane][x][y] & 4) != 0;
    }
}
