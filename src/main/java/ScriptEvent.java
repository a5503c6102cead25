/**
 * A queued client-script invocation: the script arguments (args[0] is the script id or the
 * map element), the component it runs for, the mouse, key and op values that replace the
 * argument placeholders, and its nesting depth.
 */
public class ScriptEvent extends BaseCodec {
    /** Script id (Integer) or map element (RegionMarker) followed by the script arguments. */
    Object[] args;
    /** True for mouse events, which are dropped when the pointer leaves the component. */
    boolean isMouseEvent;
    /** The component the event belongs to. */
    ModelDefinition component;
    /** The component dragged onto (drag events only). */
    ModelDefinition dragTarget;
    /** Mouse x relative to the component, stored as x * 631309779. */
    int mouseX;
    /** Mouse y relative to the component (or the scroll amount), stored as y * 798501739. */
    int mouseY;
    /** Index of the chosen op, stored as index * -1788854095. */
    int opIndex;
    /** Key code of a key event, stored as code * 542709999. */
    int keyCode;
    /** Typed char of a key event, stored as char * 2111783973. */
    int keyChar;
    /** The op-base text replacing the "event_opbase" argument. */
    String opBase;
    /** Event type (10 to 17 carry a map element), stored as type * 1200106065 (read 285302449). */
    int opcode;
    /** Nesting depth the script runs at, stored as depth * 207698047. */
    int time;

    public ScriptEvent() {
    }

    /**
     * Adds one inventory op of an item in a component slot to the menu: option 0 to 4 of the
     * item's inventory actions gets menu code 33 to 37; a null action is skipped. primary marks
     * the shift-click option.
     */
    static final void addItemOption(ModelDefinition component, AnimationSource item, int slot, int option,
            boolean primary, int guard) {
        // The op text comes from the item's inventory actions, indexed directly by option.
        String[] actions = item.inventoryActions;
        // A missing action array or an option outside it adds nothing, so callers can try options
        // 0 to 4 on any item without first checking its action count.
        if (actions == null || option < 0 || option >= actions.length) {
            return;
        }
        String text = actions[option];
        // An action slot left null also adds no entry, so only defined ops reach the menu.
        if (text == null) {
            return;
        }
        // Queues the entry with the action as option text and a color tag plus the item name as
        // target; the menu code is 33 + option, so option 3 gives 36, and slot and primary pass
        // through unchanged.
        ReleaseChannel.queueMessage(text, NameComparator.formatColorTag(16748608, (byte) 2) + item.name,
                33 + option, item.id * 1212562411, slot, component.keySalt * 231011067, primary, (byte) -15);
    }
}
