/**
 * Handler of the client-script ops 4100 to 4199: text ops on the string stack. Values pushed
 * first are popped last, so "a b op" works on a then b.
 * 4100 text + int, 4101 text + text, 4103 lower case, 4106 int as text, 4107 compare (sign of
 * compareTo), 4112 text + char (an int char code), 4117 length, 4119 substring(text, start,
 * end) clamped to the text, 4121 index of a char in the text (-1 when absent), 4122 trimmed text,
 * 4123 1 when the first text starts with the second, else 0, 4124 the text's decimal value (-1
 * when it is not a number).
 */
public class UserOpHandler {
    /**
     * Returns 1 after handling an op and 2, with both stacks untouched, for any opcode outside the
     * listed ones.
     */
    static int executeUserOp(int opcode, ScriptContext context, boolean useDefault, int guard) {
        if (opcode == 4100) {
            // Texts and ints sit on separate stacks, so popping the text before the int does not
            // change which values are used.
            String text = popString();
            int value = popInt();
            pushString(text + value);
        } else if (opcode == 4101) {
            // The later-pushed text comes off first: pushing "ab" then "cd" yields "abcd".
            String second = popString();
            String first = popString();
            pushString(first + second);
        } else if (opcode == 4103) {
            pushString(popString().toLowerCase());
        } else if (opcode == 4106) {
            pushString(Integer.toString(popInt()));
        } else if (opcode == 4107) {
            String second = popString();
            String first = popString();
            // signum narrows compareTo's distance to -1, 0 or 1.
            pushInt(Integer.signum(first.compareTo(second)));
        } else if (opcode == 4112) {
            String text = popString();
            int ch = popInt();
            // The cast keeps only the low 16 bits of the code.
            pushString(text + (char) ch);
        } else if (opcode == 4117) {
            pushInt(popString().length());
        } else if (opcode == 4119) {
            String text = popString();
            int end = popInt();
            int start = popInt();
            // Clamping keeps substring from throwing: for "hello", start 3 and end 10 give "lo",
            // and start 4 with end 2 moves start to 2 for an empty result.
            end = Math.max(0, Math.min(end, text.length()));
            start = Math.max(0, Math.min(start, end));
            pushString(text.substring(start, end));
        } else if (opcode == 4121) {
            String text = popString();
            int ch = popInt();
            pushInt(text.indexOf((char) ch));
        } else if (opcode == 4122) {
            pushString(popString().trim());
        } else if (opcode == 4123) {
            String prefix = popString();
            String text = popString();
            pushInt(text.startsWith(prefix) ? 1 : 0);
        } else if (opcode == 4124) {
            int value;
            try {
                // Any parse failure, including overflow, pushes -1.
                value = Integer.parseInt(popString().trim());
            } catch (NumberFormatException e) {
                value = -1;
            }
            pushInt(value);
        } else {
            return 2;
        }
        return 1;
    }

    static int popInt() {
        // The size field is updated before it is used as an index.
        return ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
    }

    static String popString() {
        String text = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
        // A null slot reads as empty text, so the ops never receive null.
        return text == null ? "" : text;
    }

    static void pushInt(int value) {
        // Push writes at the updated size minus one.
        ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = value;
    }

    static void pushString(String text) {
        ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = text;
    }
}
