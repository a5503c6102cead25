/**
 * Holder of the "sl_arrows" sprites (up/down arrows, plain and highlighted) drawn by the world
 * list's sort headers; loaded on first use and dropped when the title screen is left.
 */
public class AudioConstants {

    /**
     * This is one shared static array, so every world-list header reads the same loaded sprites.
     */
    static ChannelBuffer[] buffers;
}
