/**
 * Region ids (region x << 8 | region y) of the map squares the current scene is built from.
 */
public final class Messages {

    static int[] regionIds;

    private Messages() {
    }
}
