/**
 * Holds the menu entry saved when an interface component drag starts (slot id, position,
 * level and name), so the drop can act on it.
 */
public final class ModelLoader {

    static Platform platformState;

    /**
     * Private constructor: the class is used only through its static platformState field.
     */
    private ModelLoader() {
    }
}
