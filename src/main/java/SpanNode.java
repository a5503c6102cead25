/**
 * One health-bar change of an actor: from cycle start the bar moves from health to health2
 * (fill values in bar-definition units) over duration cycles, then stays until the bar's
 * display time runs out. Kept in order of start in SpanTree.nodes (at most four).
 */
public class SpanNode extends BaseCodec {
    /** Game cycle of the change; read as start * -854731803. */
    int start;
    /** Fill before the change; read as health * -1588453017. */
    int health;
    /** Fill after the change; read as health2 * 1549500065. */
    int health2;
    /** Cycles the change takes; read as duration * 2023364683. */
    int duration;

    /**
     * Delegates to setOrigin so a new node and a reused one store their fields the same way.
     */
    SpanNode(int start, int health, int health2, int duration) {
        this.setOrigin(start, health, health2, duration, 0);
    }

    /** Replaces the change with new values. */
    void setOrigin(int start, int health, int health2, int duration, int guard) {
        // Each value is stored times a constant that pairs with the read constant in its field
        // comment, so setOrigin and every reader must keep matching pairs; all four fields are
        // overwritten, so reuse needs no other reset.
        this.start = start * 802435565;
        this.health = health * 124676695;
        this.health2 = health2 * -105912991;
        this.duration = duration * 543093091;
    }
}
