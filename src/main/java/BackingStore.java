/**
 * Name rules of the game the client is connected to: its kind (typeCode, stored encoded) decides
 * how long a player name may be (see ColorTable.mapCategory). A null store means the default
 * rules. Also holds the moderator icon sprites drawn in front of names.
 */
public class BackingStore {
    /** Moderator and other crown icons, loaded from the "mod_icons" sprite group. */
    static ChannelBuffer[] modIcons;
    /** Kind of game; read as typeCode * -1572012483. */
    int typeCode;
}
