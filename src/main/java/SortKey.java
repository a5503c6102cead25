/**
 * Orders SortKey entries by value3 scaled by 399210531. compareFull subtracts the other entry's
 * scaled value from this one's, so the sign of the result gives the order. Every override casts
 * its argument to SortKey and delegates to compareFull, which ignores its guard argument.
 * compareValue computes the same difference without wrapping. compareWeighted scales its two
 * operands by different multipliers.
 */
public class SortKey extends TextPair {
    int value3;
    static final int RGB_MASK = 16777215;

    @Override
    public int compareKeys(TextPair other, byte guard) {
        try {
            // The cast is inside the try block, so a non-SortKey argument is rethrown through
            // SoundMixer.wrapError.
            return this.compareFull((SortKey)other, 2097796070);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "" + ')');
        }
    }

    int compareFull(SortKey other, int guard) {
        try {
            // Example: scaled values 10 and 4 give 6, a positive result, so this entry sorts after
            // the other.
            return this.value3 * 399210531 - 399210531 * other.value3;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "" + ')');
        }
    }

    SortKey() {
        super();
    }

    @Override
    public int compareTo(Object other) {
        try {
            return this.compareFull((SortKey)other, 2142390446);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "kx.compareTo(" + ')');
        }
    }

    @Override
    public int compareObjects(Object other) {
        // Here the cast is unwrapped, so ClassCastException propagates directly.
        return this.compareFull((SortKey)other, 2052873921);
    }

    int compareWeighted(SortKey other) {
        return this.value3 * -1464500935 - -1706584862 * other.value3;
    }

    int compareValue(SortKey other) {
        return this.value3 * 399210531 - 399210531 * other.value3;
    }

    @Override
    public int compareKeysLoose(TextPair other) {
        return this.compareFull((SortKey)other, 2035165787);
    }

    @Override
    public int compareKeysOrdered(TextPair other) {
        return this.compareFull((SortKey)other, 2058061043);
    }
}
