/**
 * Mouse-picking ray state set by ModelHeader.updateCamera: half the x span between the near and
 * the far point of the ray; written as halfSpanX * 2062845095, read with 1331225367.
 */
public class CameraState {
    /**
     * Defaults to 0, so any read before the first ray update gives a half span of 0.
     */
    static int halfSpanX;

    CameraState() {
    }
}
