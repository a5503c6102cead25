/**
 * Tells which right-click menu entries point into an interface, so they can be dropped when
 * that interface closes (their component would no longer exist).
 */
public class OptionFilter {
    /**
     * True for the opcodes whose entry targets an interface component: button actions (24 to
     * 30), item and spell use on a component (31, 32, 38), the five item options (39 to 43),
     * component options (57, 58) and item examine / component option (1005, 1007). An opcode
     * raised by 2000 (a deprioritised entry) is tested by its base value.
     */
    static boolean isRemovable(int opcode, byte guard) {
        // 2000 is removed only once. For example, 2039 becomes 39 and 3005 becomes 1005, and both
        // return true, while 2100 becomes 100 and returns false.
        if (opcode >= 2000) {
            opcode -= 2000;
        }
        // Anything not listed, negative values included, returns false, so only these exact values
        // mark an entry.
        switch (opcode) {
            case 24: case 25: case 26: case 28: case 29: case 30:
            case 31: case 32: case 38:
            case 39: case 40: case 41: case 42: case 43:
            case 57: case 58:
            case 1005: case 1007:
                return true;
            default:
                return false;
        }
    }
}
