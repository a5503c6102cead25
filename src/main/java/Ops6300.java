/**
 * Handler of the client-script ops 6300 to 6599.
 */
public class Ops6300 {
    /**
     * This client implements none of the ops 6300 to 6599, so each is reported as unhandled (2), which
     * stops the script with an error report.
     */
    static int runOpcode(int opcode, ScriptContext context, boolean useDefault, byte guard) {
        // The opcode, context and flag are never read, and no script state is touched before the
        // call returns.
        return 2;
    }
}
