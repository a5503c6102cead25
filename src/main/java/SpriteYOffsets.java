/**
 * Shared output of the sprite sheet decoder: the y offset of each frame inside its frame box
 * (the x offsets are TimestampComparator.scratchBuffer), cleared once a builder has taken them.
 */
public final class SpriteYOffsets {

    /**
     * Indexed by frame like the x offsets, and both must be read before the next sheet overwrites
     * them.
     */
    static int[] offsets;

    private SpriteYOffsets() {
    }
}
