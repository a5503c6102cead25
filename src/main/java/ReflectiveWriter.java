/**
 * Cosine interpolation used by the terrain noise, plus a scratch counter of the region loader.
 */
public final class ReflectiveWriter {

    /** Row counter kept by RegionLoader2; written * 2043877161. */
    static int counter;

    /**
     * Blends from to towards to along a cosine curve: position 0 gives from, position scale gives
     * to, and the middle gives their mean.
     */
    static int interpolate(int from, int to, int position, int scale, int guard) {
        // The shift applies after the subtraction, so weight runs 0..65536. At position = scale /
        // 2 the cosine is 0 and weight is 32768, so from 0 and to 100 give 50.
        int weight = 65536 - (int) (Math.cos(Math.PI * position / scale) * 65536.0) >> 1;
        return (from * (65536 - weight) >> 16) + (to * weight >> 16);
    }

    private ReflectiveWriter() {
    }
}
