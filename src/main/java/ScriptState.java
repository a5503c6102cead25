/**
 * Handler of the client-script ops 1400 to 1499 and 2400 to 2499.
 */
public class ScriptState {
    /**
     * This client implements none of the ops 1400 to 1499 and 2400 to 2499, so each is reported as unhandled (2), which
     * stops the script with an error report.
     */
    static int runOpcode(int opcode, ScriptContext context, boolean useDefault, int guard) {
        return 2;
    }
}
