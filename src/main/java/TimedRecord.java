/**
 * Linked-list node that records a Name, a short index and a timestamp taken when the node is
 * constructed.
 */
public class TimedRecord extends LinkNode {
    public Name model;
    static final int SIZE_CODE = 22;
    public short index;
    public int timestamp;

    TimedRecord(Name model, int index) {
        super();
        try {
            // The clock reading is divided by 1000, truncated to int and then scaled by a fixed
            // multiplier, so the field stores the scaled value rather than the raw quotient.
            this.timestamp = (int)(PacketBuffer.nowMillis(604838575) / 1000L) * -679777341;
            this.model = model;
            // The narrowing to short wraps values outside -32768..32767; for example 40000 is
            // stored as -25536.
            this.index = (short)index;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "ky.<init>(" + ')');
        }
    }
}
