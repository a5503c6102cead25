/**
 * Holds the archive of animation frames (cache index 0), opened during startup loading.
 */
public class ChatMode {
    /**
     * Null until it is assigned during startup loading.
     */
    static Archive2 animations;
}
