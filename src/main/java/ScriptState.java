/**
 * Handler of the client-script ops 1400 to 1499 and 2400 to 2499: they set a script listener of a
 * component (1400 + k on the current component, 2400 + k on the component whose id is popped
 * first). Listener k: 0 onClick, 1 onClickRepeat, 2 onRelease, 3 onHold, 4 onMouseOver,
 * 5 onMouseRepeat, 6 onMouseLeave, 7 onScroll, 8 onTimer, 9 onVarChange, 10 onInventoryChange,
 * 11 onStatChange, 12 onChatChange, 13 onFriendChange, 14 onClanChange, 15 onMiscChange,
 * 16 onStockChange, 17 onTradeChange, 18 onKey, 19 onLoadScript.
 *
 * Stack layout (pushed in this order): the script id, its arguments, for a signature ending in
 * 'Y' the trigger ids followed by their count (varps of 9, inventories of 10, stats of 11), then
 * the signature string: one character per argument, 's' a string and anything else an int. The
 * listener is [script id, arguments...] (ScriptEvent.args; the ints -2147483647 to -2147483639
 * stand for the event's values); script id -1 removes it.
 */
public class ScriptState {
    /**
     * Returns 1 when the op was handled, even if the component was not found, and 2 when the op is
     * not a listener op; for ops from 2000 the component id has already been popped when 2 is
     * returned.
     */
    static int runOpcode(int opcode, ScriptContext context, boolean useDefault, int guard) {
        ModelDefinition component;
        // An op from 2000 becomes its 1000-lower counterpart, so 2405 acts as 1405, and the target
        // component's id is popped first; lower ops use the primary or secondary current component
        // according to useDefault.
        if (opcode >= 2000) {
            opcode -= 1000;
            // Subtracting the stored unit lowers the size by one, and multiplying by the read
            // constant gives the index of the old top, so this pops.
            component = PaletteUtil.findEntry(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435], (byte) -19);
        } else {
            component = useDefault ? DefaultWidget.primaryDefinition : BlankWidget.secondaryDefinition;
        }
        int kind = opcode - 1400;
        if (kind < 0 || kind > 19) {
            return 2;
        }
        // The signature was pushed last, so it is popped before any other operand.
        String signature = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
        int[] triggers = null;
        // With a trailing 'Y', the count is popped and then the ids are filled from the last index
        // down, so triggers keeps push order; a count of 0 or less leaves triggers null, and the
        // 'Y' is then cut from the signature.
        if (signature.length() > 0 && signature.charAt(signature.length() - 1) == 'Y') {
            int count = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
            if (count > 0) {
                triggers = new int[count];
                for (int i = count - 1; i >= 0; --i) {
                    triggers[i] = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
                }
            }
            signature = signature.substring(0, signature.length() - 1);
        }
        // Slot 0 is reserved for the script id, and arguments are popped last-first into slots
        // signature.length() down to 1; signature "is" pops a string into slot 2, then an int into
        // slot 1.
        Object[] listener = new Object[signature.length() + 1];
        for (int i = signature.length(); i >= 1; --i) {
            if (signature.charAt(i - 1) == 's') {
                listener[i] = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
            } else {
                listener[i] = Integer.valueOf(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]);
            }
        }
        // The script id lies beneath its arguments, so it is popped last; -1 drops the listener
        // array and stores null instead.
        int scriptId = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
        if (scriptId == -1) {
            listener = null;
        } else {
            listener[0] = Integer.valueOf(scriptId);
        }
        // A missing component still returns 1, and only after every operand was popped, so the
        // stacks stay balanced for the next op.
        if (component == null) {
            return 1;
        }
        // Only kinds 9, 10 and 11 also store the trigger list; for any other kind the popped
        // triggers are discarded.
        switch (kind) {
            case 0: component.onClick = listener; break;
            case 1: component.onClickRepeat = listener; break;
            case 2: component.onRelease = listener; break;
            case 3: component.onHold = listener; break;
            case 4: component.onMouseOver = listener; break;
            case 5: component.onMouseRepeat = listener; break;
            case 6: component.onMouseLeave = listener; break;
            case 7: component.onScroll = listener; break;
            case 8: component.onTimer = listener; break;
            case 9: component.onVarChange = listener; component.intArrayA = triggers; break;
            case 10: component.onInventoryChange = listener; component.intArrayB = triggers; break;
            case 11: component.onStatChange = listener; component.triIndexList = triggers; break;
            case 12: component.onChatChange = listener; break;
            case 13: component.onFriendChange = listener; break;
            case 14: component.onClanChange = listener; break;
            case 15: component.onMiscChange = listener; break;
            case 16: component.onStockChange = listener; break;
            case 17: component.onTradeChange = listener; break;
            case 18: component.onKey = listener; break;
            // Only kind 19 can reach here, since kinds outside 0..19 returned earlier.
            default: component.onLoadScript = listener; break;
        }
        // Set for every kind, including when the listener was removed.
        component.hasObjectsLoaded = true;
        return 1;
    }
}
