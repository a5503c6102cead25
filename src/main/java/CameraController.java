/**
 * Places the camera on an orbit around a focus point: it looks at (focusX, focusHeight, focusZ)
 * from distance away, tilted by pitch and turned by yaw.
 */
public class CameraController {
    CameraController() {
    }

    static void orbit(int focusX, int focusHeight, int focusZ, int pitch, int yaw, int distance, byte guard) {
        pitch &= 2047;
        yaw &= 2047;
        int horizontal = distance * Rasterizer3D.cosine[pitch] >> 16;
        int vertical = distance * Rasterizer3D.sine[pitch] >> 16;
        int x = focusX + (horizontal * Rasterizer3D.sine[yaw] >> 16);
        int z = focusZ - (horizontal * Rasterizer3D.cosine[yaw] >> 16);
        int height = focusHeight - vertical;
        CameraOrigin.cameraX = x * -1466969313;
        SceneCamera.cameraZ = height * 2043877161;
        PackedCoord.sequence = z * -275446423;
        PitchControl.cameraPitch = pitch * 121584683;
        ModelSource.cameraYaw = yaw * -1725421241;
    }
}
