/**
 * Camera pitch of the current frame (128 flat .. 383 steep, of 2048 per turn); read as
 * cameraPitch * -567041405, written with 121584683.
 */
public class PitchControl {
    static int cameraPitch = 128 * 121584683;

    PitchControl() {
    }
}
