/** Scene/3-D class (being written by scene3d). */
public class DistanceUtil {
}
