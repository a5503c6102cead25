/**
 * Handler of the client-script ops 4100 to 4199.
 */
public class UserOpHandler {
    /**
     * This client implements none of the ops 4100 to 4199, so each is reported as unhandled (2), which
     * stops the script with an error report.
     */
    static int executeUserOp(int opcode, ScriptContext context, boolean useDefault, int guard) {
        return 2;
    }
}
