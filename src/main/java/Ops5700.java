/**
 * Handler of the client-script ops 5700 to 6299.
 */
public class Ops5700 {
    /**
     * This client implements none of the ops 5700 to 6299, so each is reported as unhandled (2), which
     * stops the script with an error report.
     */
    static int runOpcode(int opcode, ScriptContext context, boolean useDefault, int guard) {
        // The opcode, context and flag are never read, and no script state is touched before the
        // call returns.
        return 2;
    }
}
