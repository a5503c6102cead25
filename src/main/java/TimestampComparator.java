/*
 * Orders EntryDefinition objects by their size field, for use as a raw Comparator. compare and the
 * three compareUntyped methods cast both arguments and delegate to compareKeys, which returns -1,
 * 0 or 1. compareTimestamps and compareTimestampsAlt give the same result without the signature
 * check, and identicalTo is plain object identity through super.equals.
 */
import java.util.Comparator;

final class TimestampComparator implements Comparator {

    static final int DEFAULT_CAPACITY = 20;
    static int counter;
    /** Config archive (cache index 2), set during startup loading. */
    static Archive2 archive;
    static final int LIGHT_GRAY = -3355444;
    static final int MAX_FRAMES = 69;
    static int[] scratchBuffer;

    @Override
    public boolean equals(Object object) {
        try {
            return super.equals(object);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "i.equals(" + ')');
        }
    }

    /**
     * Multiplies both sizes by the same long constant and compares the products, so each side is
     * scaled alike. The signatureMask argument throws IllegalStateException on the less and equal
     * paths when it is -343234818 or more; every caller here passes a smaller value.
     */
    int compareKeys(EntryDefinition a, EntryDefinition b, int signatureMask) {
        java.lang.Object obj1;
        java.lang.Object obj2;
        
        try {
            if (3949284830848608531L * a.size < b.size * 3949284830848608531L) {
                if (signatureMask >= -343234818) {
                    throw new IllegalStateException();
                }
                return -1;
            } else if (3949284830848608531L * b.size == a.size * 3949284830848608531L) {
                if (signatureMask >= -343234818) {
                    throw new IllegalStateException();
                }
                return 0;
            } else {
                return 1;
            }
        } catch (RuntimeException e) {
            obj1 = e;
            obj2 = obj1;
        }

        throw SoundMixer.wrapError((RuntimeException)obj2, new StringBuilder().append("i.z(").append(')').toString());
    }

    int compareTimestamps(EntryDefinition a, EntryDefinition b) {
        return 3949284830848608531L * a.size < b.size * 3949284830848608531L ? -1
                : 3949284830848608531L * b.size == a.size * 3949284830848608531L ? 0 : 1;
    }

    int compareTimestampsAlt(EntryDefinition a, EntryDefinition b) {
        return 3949284830848608531L * a.size < b.size * 3949284830848608531L ? -1
                : 3949284830848608531L * b.size == a.size * 3949284830848608531L ? 0 : 1;
    }

    public int compareUntyped(java.lang.Object first, java.lang.Object second) {
        return compareKeys((EntryDefinition)first, (EntryDefinition)second, -1315202514);
    }

    public int compareUntypedAlt(java.lang.Object first, java.lang.Object second) {
        return compareKeys((EntryDefinition)first, (EntryDefinition)second, -348862741);
    }

    public int compareUntypedSecond(java.lang.Object first, java.lang.Object second) {
        return compareKeys((EntryDefinition)first, (EntryDefinition)second, -2087635790);
    }

    public boolean identicalTo(java.lang.Object obj) {
        return super.equals(obj);
    }

    @Override
    public int compare(java.lang.Object a, java.lang.Object b) {
        java.lang.Object obj1;
        java.lang.Object obj2;
        
        try {
            return compareKeys((EntryDefinition)a, (EntryDefinition)b, -657628450);
        } catch (RuntimeException e) {
            obj1 = e;
            obj2 = obj1;
        }

        throw SoundMixer.wrapError((RuntimeException)obj2, new StringBuilder().append("i.compare(").append(')').toString());
    }

    /**
     * Returns true when bit 28 of flags is set. When it is set, an argCount of 255 or less throws
     * IllegalStateException.
     */
    public static boolean hasFlagBit28(int flags, short argCount) {
        java.lang.Object obj1;
        java.lang.Object obj2;
        
        try {
            if (0 != (flags >> 28 & 1)) {
                if (argCount <= 255) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            obj1 = e;
            obj2 = obj1;
        }

        throw SoundMixer.wrapError((RuntimeException)obj2, new StringBuilder().append("i.l(").append(')').toString());
    }
}
