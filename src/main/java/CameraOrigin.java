/**
 * Camera position x (fine units) of the current frame; read as cameraX * -616699681, written with
 * -1466969313. The height is SceneCamera.cameraZ and the z position PackedCoord.sequence.
 */
public class CameraOrigin {
    static int cameraX;

    CameraOrigin() {
    }
}
