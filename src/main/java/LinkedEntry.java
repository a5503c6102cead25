/**
 * Plain record of an index, kind, flags, slot, hash and a ForwardingNode model, with no behaviour
 * of its own.
 */
public final class LinkedEntry
{
    int index;
    public ForwardingNode model;
    int kind;
    int flags;
    int slot;
    public long hash;

    LinkedEntry() {
        try {
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("dx.<init>(").append(')').toString());
        }
    }
}
