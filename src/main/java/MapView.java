/** Placeholder being written by gfx2d. */
public class MapView {
}
