/**
 * Holds a timestamp, two ForwardingNode references and several int fields, with the constructor
 * setting timestamp and inputIndex to zero. isOpenJsScheme passes the url and the "openjs" string
 * to ScriptCommands.openLink and returns its answer. Runtime failures in either member are
 * rethrown through SoundMixer.wrapError.
 */
public final class ConnectionState {
    static final int PACKED_NIBBLES = 286331153;
    int rowCount;
    int widthCount;
    int zoneIndex;
    public long timestamp;
    public ForwardingNode primaryNode;
    public ForwardingNode secondaryNode;
    int tileIndex;
    int inputIndex;
    static Bitmap cachedLoader;
    int scrollOffset;

    ConnectionState() {
        try {
            this.timestamp = 0L;
            this.inputIndex = 0;
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, "dr.<init>(" + ')');
        }
    }

    static boolean isOpenJsScheme(String url, int target, int marker) {
        try {
            return ScriptCommands.openLink(url, target, "openjs", (short)-8161);
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, "dr.l(" + ')');
        }
    }
}
