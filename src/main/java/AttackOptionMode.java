/**
 * How the "Attack" option of another player or an NPC is offered: hidden, always behind the
 * right-click menu, or left-click only on targets of a lower combat level.
 */
public class AttackOptionMode {
    /** The option is not offered. */
    static final AttackOptionMode HIDDEN = new AttackOptionMode();
    /** The option is always a right-click entry. */
    static final AttackOptionMode RIGHT_CLICK = new AttackOptionMode();
    /** Left-click only on targets whose combat level is lower than the local player's. */
    static final AttackOptionMode BY_LEVEL = new AttackOptionMode();

    /**
     * The constructor is private, so the three constants are the only instances. Modes can be
     * compared with ==, and no other class can add a new mode.
     */
    private AttackOptionMode() {
    }
}
