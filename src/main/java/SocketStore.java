/**
 * The game-server connection kept after it was lost, while the client tries to log in again
 * (game state 40); closed and cleared once the reconnection ends.
 */
public class SocketStore {
    /**
     * A single static slot, so keeping a new socket replaces the previous reference.
     */
    static ByteSink pendingSocket;

    SocketStore() {
    }
}
