/**
 * Scratch row for the terrain colour blend: the summed underlay lightness per row of the sliding
 * window (allocated with the other blend rows when the map arrays are set up).
 */
public class ActorEntity {
    /**
     * As a static array field it starts null until the blend rows are allocated.
     */
    static int[] blendLightness;
}
