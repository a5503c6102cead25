import java.util.HashMap;

/**
 * Members-only test for item parameters: test(paramId) tells whether a parameter exists only on
 * members worlds, so free worlds drop it from item definitions. The ids of members-only
 * parameters are registered with markMembers when the parameter configs are read.
 */
public class FlagUtil {
    private static final HashMap<Integer, FlagUtil> RESULTS = new HashMap<Integer, FlagUtil>();
    private static final FlagUtil FREE = new FlagUtil(false);

    /** True when the tested parameter is members-only. */
    final boolean passed;

    private FlagUtil(boolean passed) {
        this.passed = passed;
    }

    /** Records a members-only parameter. */
    static void markMembers(int paramId) {
        RESULTS.put(paramId, new FlagUtil(true));
    }

    static FlagUtil test(int paramId, short guard) {
        FlagUtil result = RESULTS.get(paramId);
        return result != null ? result : FREE;
    }
}
