/**
 * Orders TimedValue objects by their scaled offset when both have a non-zero scaled value2, and
 * falls back to the inherited compareNodes otherwise. The order is descending by default and
 * ascending when reversed is set. Every public entry point casts its arguments and calls
 * compareImpl, while compareForward and compareReversed repeat its tests without the guard checks.
 */
public class ForwardComparator extends ComparatorChain
{
    final boolean reversed;
    static final int VERSION = 2;
    static int counter;
    static ModelDefinition sortHelper;

    public ForwardComparator(boolean reversed)
    {
        try {
            this.reversed = reversed;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ea.<init>(").append(')').toString());
        }
    }

    int compareForward(TimedValue a, TimedValue b)
    {
        if (a.value2 * -1986288725 != 0 && 0 != b.value2 * -1986288725) {
            if (reversed) {
                return a.offset * -745943211
                        - -745943211 * b.offset;
            }
            return b.offset * -745943211
                    - -745943211 * a.offset;
        }
        return compareNodes(a, b, -366074461);
    }

    /**
     * A guard at or above -2039794537 throws once a branch is reached. The callers pass
     * -2086013644, -2045966234, -2046202728 and -2110971659, all below that threshold, so none of
     * them throws.
     */
    int compareImpl(TimedValue a, TimedValue b, int guard)
    {
        try {
            if (a.value2 * -1986288725 != 0) {
                if (guard >= -2039794537) {
                    throw new IllegalStateException();
                }
                if (0 != b.value2 * -1986288725) {
                    if (guard >= -2039794537) {
                        throw new IllegalStateException();
                    }
                    if (reversed) {
                        if (guard >= -2039794537) {
                            throw new IllegalStateException();
                        }
                        // The offset difference is the result. Reversed gives a minus b, which is
                        // ascending; otherwise b minus a gives descending. The subtraction wraps
                        // when the offsets are far apart, for example near Integer.MIN_VALUE and
                        // MAX_VALUE, which flips the sign.
                        return a.offset * -745943211
                                - -745943211 * b.offset;
                    }
                    return b.offset * -745943211
                            - -745943211 * a.offset;
                }
            }
            // A zero scaled value2 on either side defers to compareNodes.
            return compareNodes(a, b, -366074461);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ea.z(").append(')').toString());
        }
    }

    public int compareFirst(Object o1, Object o2)
    {
        return compareImpl((TimedValue) o1, (TimedValue) o2, -2086013644);
    }

    public int compareSecond(Object a, Object b)
    {
        return compareImpl((TimedValue) a, (TimedValue) b, -2045966234);
    }

    public int compareThird(Object a, Object b)
    {
        return compareImpl((TimedValue) a, (TimedValue) b, -2046202728);
    }

    int compareReversed(TimedValue a, TimedValue b)
    {
        if (a.value2 * -1986288725 != 0 && 0 != b.value2 * -1986288725) {
            if (reversed) {
                return a.offset * -745943211
                        - -745943211 * b.offset;
            }
            return b.offset * -745943211
                    - -745943211 * a.offset;
        }
        return compareNodes(a, b, -366074461);
    }

    /**
     * A non-TimedValue argument fails the cast, and the ClassCastException is rethrown through
     * wrapError.
     */
    @Override
    public int compare(Object a, Object b)
    {
        try {
            return compareImpl((TimedValue) a, (TimedValue) b, -2110971659);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ea.compare(").append(')').toString());
        }
    }
}
