/** Static holder: the friend/ignore lists (sortState) and chat-related helpers used by scripts and player updates. */
public class LocationRenderer {
    /** The friend and ignore lists of the player (emptied on logout by clearAll, from ClientTaskRunner.resetGameState). */
    static MapData sortState = new MapData(RegionMarker.backingStore);

    /**
     * Client-script ops 5400 to 5599. This client implements none of them, so each is reported as
     * unhandled (2), which stops the script with an error report.
     */
    static int executeLocationOp(int opcode, ScriptContext context, boolean useDefault, int guard) {
        // Every argument is ignored. The same value comes back for every opcode, so no op in this
        // range reads or changes the script's state.
        return 2;
    }
}
