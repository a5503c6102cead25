/**
 * The client-script virtual machine state: the int and string operand stacks with their sizes,
 * the int locals of the running script, the call frames, the int arrays and the nesting depth.
 */
public class ScriptStack {
    /** The int operand stack. */
    static int[] intStack = new int[1000];
    /** Int stack size, stored as size * -2110058003 (read with -1961233435). */
    static int intStackSize = 0;
    /** The string operand stack. */
    static String[] stringStack = new String[1000];
    /** String stack size, stored as size * -652315077 (read with 1708585715). */
    static int stringStackSize = 0;
    /** Int locals of the running script (its string locals are DefinitionLoader.names). */
    static int[] intLocals;
    /** Saved caller frames of the scripts called with opcode 40. */
    static RegionLoader[] frames = new RegionLoader[50];
    /** Number of saved frames, stored as depth * 1601097809 (read with 335313073). */
    static int frameDepth = 0;
    /** The five script int arrays (opcodes 44 to 46). */
    static int[][] arrays = new int[5][5000];
    /** Declared lengths of the script int arrays. */
    static int[] arrayLengths = new int[5];
    /**
     * Nesting depth of the running script event, stored as depth * 1141862433 (read with
     * 362550241). A queued event runs one level deeper.
     */
    static int count = 0;
}
