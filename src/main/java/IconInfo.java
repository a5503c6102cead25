/**
 * Chat icon kinds of a player (the id sent with public chat): the mod icon drawn before the
 * name (iconId, encoded, -1 none), whether messages use the alternative (staff) message types,
 * and whether the sender can be filtered and ignored (enabled).
 */
public class IconInfo implements RandomSource {

    /**
     * Id 0: no icon (-1), normal message types, filterable.
     */
    static final IconInfo FIRST = new IconInfo(0, -1, false, true);
    static final IconInfo SECOND = new IconInfo(1, 0, true, true);
    /**
     * Id 2 is the only kind that cannot be filtered or ignored.
     */
    static final IconInfo THIRD = new IconInfo(2, 1, true, false);
    static final IconInfo FOURTH = new IconInfo(3, 2, false, true);
    static final IconInfo FIFTH = new IconInfo(4, 3, false, true);
    static final IconInfo SIXTH = new IconInfo(5, 4, false, true);

    final int id;
    final int iconId;
    final boolean altMessageType;
    final boolean enabled;

    IconInfo(int id, int icon, boolean altMessageType, boolean enabled) {
        this.id = id;
        // Stored encoded: the icon index is multiplied, so FIRST's -1 is kept as 1795991429.
        this.iconId = icon * -1795991429;
        this.altMessageType = altMessageType;
        this.enabled = enabled;
    }

    /**
     * All three RandomSource reads ignore their input and return the kind's id.
     */
    public int readWith(byte check) {
        return this.id;
    }

    public int readLast() {
        return this.id;
    }

    public int readFirst() {
        return this.id;
    }
}
