/**
 * Projects a point of the world (fine x and y, height above the ground) to the 3-D viewport and
 * leaves the screen position in client.viewportTempX/Y (-1, -1 when it is not in front of the
 * camera). Used for overhead text, hint arrows and health bars.
 */
public class ObjectUpdater {
    ObjectUpdater() {
    }

    static void update(int x, int y, int height, int guard) {
        // Points outside 128..13056 on either axis are not projected and report the off-screen
        // mark at once.
        if (x < 128 || y < 128 || x > 13056 || y > 13056) {
            // The fields are kept multiplied by these constants, so this stores the encoded form
            // of -1.
            client.viewportTempX = -1 * 463918961;
            client.viewportTempY = -1 * 438926445;
            return;
        }
        // Subtracting height from the ground height at x, y gives the point's vertical coordinate,
        // so a greater height sits further up.
        int ground = TileArea.interpolateHeight(x, y, ScriptCommands.loginFlags * -1440413395, 0) - height;
        int dx = x - BufferedRandomStream.sharedIndex * -616699681;
        int dy = ground - ReflectiveWriter.counter * 1694856473;
        int dz = y - PackedCoord.sequence * -1575232807;
        // Both angles are masked to 0..2047 so they can index the sine and cosine tables.
        int pitch = TimestampComparator.counter * -567041405 & 2047;
        int yaw = ModelSource.cameraYaw * -127094665 & 2047;
        int yawSin = Rasterizer3D.sine[yaw];
        int yawCos = Rasterizer3D.cosine[yaw];
        // Rotates the offset about the vertical axis by the yaw; the >> 16 removes the tables'
        // fixed-point scale. The pitch rotation below works the same way on dy and dz.
        int t = dz * yawSin + dx * yawCos >> 16;
        dz = dz * yawCos - dx * yawSin >> 16;
        dx = t;
        int pitchSin = Rasterizer3D.sine[pitch];
        int pitchCos = Rasterizer3D.cosine[pitch];
        t = dy * pitchCos - dz * pitchSin >> 16;
        dz = dy * pitchSin + dz * pitchCos >> 16;
        dy = t;
        // Points closer than 50 units in depth, or behind the camera, are reported as off-screen.
        if (dz >= 50) {
            // Perspective divide, for example dx 100, fieldOfView 512 and dz 1000 give 51 pixels
            // right of originX.
            client.viewportTempX = (Rasterizer3D.originX + dx * Rasterizer3D.fieldOfView / dz) * 463918961;
            client.viewportTempY = (Rasterizer3D.originY + dy * Rasterizer3D.fieldOfView / dz) * 438926445;
        } else {
            client.viewportTempX = -1 * 463918961;
            client.viewportTempY = -1 * 438926445;
        }
    }
}
