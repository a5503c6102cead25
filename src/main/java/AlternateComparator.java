/**
 * Orders TimedValue objects for sorting. When both have a non-zero scaled value2, it compares
 * their keys with compareNameKeys; otherwise it falls back to the inherited compareNodes. The
 * reversed flag fixed at construction decides which key is the receiver, so one instance gives the
 * opposite order of the other. Every public entry point casts its arguments and calls compareImpl,
 * while compareForward and compareReversed follow the same shape without the guard checks.
 */
public class AlternateComparator extends ComparatorChain
{
    final boolean reversed;
    public static final int MAX_DEPTH = 14;

    /**
     * A guard at or below -1235241905 throws IllegalStateException once a branch is reached. The
     * callers here pass 2025986991, 655256588, 214280814 and -614542711, all above that threshold,
     * so none of them throws.
     */
    int compareImpl(TimedValue a, TimedValue b, int guard)
    {
        try {
            if (-1986288725 * a.value2 != 0) {
                if (guard <= -1235241905) {
                    throw new IllegalStateException();
                }
                if (0 != -1986288725 * b.value2) {
                    if (guard <= -1235241905) {
                        throw new IllegalStateException();
                    }
                    // With reversed set, a's key is the receiver, which inverts the unreversed
                    // case where b's key is compared against a's.
                    if (reversed) {
                        if (guard <= -1235241905) {
                            throw new IllegalStateException();
                        }
                        return a.getKey(-615493229).compareNameKeys(b.getKey(-1315591764), -1936891517);
                    }
                    return b.getKey(-1463399331).compareNameKeys(a.getKey(985199033), 729898155);
                }
            }
            // A zero scaled value2 on either side skips the key comparison and defers to the
            // inherited compareNodes.
            return compareNodes(a, b, -366074461);
        } catch (RuntimeException e) {
            // Runtime failures are rethrown through SoundMixer.wrapError with a label naming this
            // method.
            throw SoundMixer.wrapError(e, new StringBuilder().append("eb.z(").append(')').toString());
        }
    }

    public AlternateComparator(boolean reversed)
    {
        try {
            this.reversed = reversed;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("eb.<init>(").append(')').toString());
        }
    }

    @Override
    public int compare(Object a, Object b)
    {
        try {
            return compareImpl((TimedValue) a, (TimedValue) b, 2025986991);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("eb.compare(").append(')').toString());
        }
    }

    public int compareFirst(Object o1, Object o2)
    {
        return compareImpl((TimedValue) o1, (TimedValue) o2, 655256588);
    }

    public int compareSecond(Object a, Object b)
    {
        return compareImpl((TimedValue) a, (TimedValue) b, 214280814);
    }

    int compareForward(TimedValue a, TimedValue b)
    {
        // Here a's value2 is scaled by -2100016755 while b's uses -1986288725, and no guard checks
        // run.
        if (-2100016755 * a.value2 != 0 && 0 != -1986288725 * b.value2) {
            if (reversed) {
                return a.getKey(-1882354222).compareNameKeys(b.getKey(-1061862450), -1241859145);
            }
            return b.getKey(-1461580829).compareNameKeys(a.getKey(-1157844327), 1971830457);
        }
        return compareNodes(a, b, -366074461);
    }

    public int compareThird(Object a, Object b)
    {
        return compareImpl((TimedValue) a, (TimedValue) b, -614542711);
    }

    int compareReversed(TimedValue a, TimedValue b)
    {
        if (1158947013 * a.value2 != 0 && 0 != -1986288725 * b.value2) {
            if (reversed) {
                return a.getKey(-276783247).compareNameKeys(b.getKey(1967274961), 1600759148);
            }
            return b.getKey(171706271).compareNameKeys(a.getKey(801705188), -1407527950);
        }
        return compareNodes(a, b, -366074461);
    }

    /**
     * Tests bit 30 of flags as (flags >> 30) & 1: 0x40000000 gives true and 0x3FFFFFFF gives
     * false. A guard of -1994005607 throws instead of returning true.
     */
    public static boolean isFlagSet(int flags, int guard)
    {
        try {
            if ((1 & flags >> 30) != 0) {
                if (guard == -1994005607) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("eb.q(").append(')').toString());
        }
    }
}
