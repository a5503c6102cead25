/**
 * Members-only test for item parameters: test(paramId).passed tells whether a parameter exists
 * only on members worlds, so free worlds drop it from item definitions. This client reads no
 * parameter definitions, so no parameter is known to be members-only and none passes.
 */
public class FlagUtil {
    /**
     * One shared instance serves every test, since none of them can pass.
     */
    private static final FlagUtil FREE = new FlagUtil(false);

    /** True when the tested parameter is members-only. */
    final boolean passed;

    private FlagUtil(boolean passed) {
        this.passed = passed;
    }

    static FlagUtil test(int paramId, short guard) {
        // paramId is never consulted, so every id gets FREE and passed is always false.
        return FREE;
    }
}
