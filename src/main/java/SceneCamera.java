/**
 * Camera height (fine units, negative is up) of the current frame; read as cameraZ * 1694856473,
 * written with 2043877161.
 */
public class SceneCamera {
    static int cameraZ;

    SceneCamera() {
    }
}
