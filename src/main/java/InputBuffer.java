/**
 * Shared state of the right-click menu and of targeting: the small font (also the fallback
 * hitsplat font), the menu height (stored encoded, read * -1606452513) and the action name of
 * a target button.
 */
public class InputBuffer {
    /** The small plain font. */
    static ClippedSpriteRenderer renderer;
    /** Height of the open context menu in pixels, encoded. */
    static int menuHeight;

    /**
     * The action name ("Use", "Cast" ...) of a button of kind 2, or null when the button has
     * no target kinds set (bits 11 to 16 of its event mask) or no name.
     */
    static String getSelectedActionName(ModelDefinition component, int guard) {
        // The event mask is decoded, then bits 11..16 are tested; e.g. a mask of 0x800 gives 1
        // there, so the name is returned.
        if ((component.bitsA * -223120991 >> 11 & 0x3f) == 0) {
            return null;
        }
        // Whitespace-only names count as none, yet a name that passes is returned untrimmed.
        if (component.name == null || component.name.trim().length() == 0) {
            return null;
        }
        return component.name;
    }
}
