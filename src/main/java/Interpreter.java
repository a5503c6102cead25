/**
 * Holder of the shared sound task: the scheduled runnable that pumps the (at most two) active
 * sound mixers. The script stacks live in ScriptStack.
 */
public class Interpreter {
    /** The shared mixer pump, created by the first mixer and dropped when both slots empty. */
    static ClientTaskRunner soundTask;
}
