/**
 * Mouse input options.
 */
public final class InputSettings {

    /**
     * When set, only button 1 counts as a click; otherwise a middle-button or alt click
     * (button kind 4) counts as one too.
     */
    static boolean strictButtons = false;

    /**
     * Private: the class only carries its static option, never an instance.
     */
    private InputSettings() {
    }
}
