/**
 * The character of the keyboard event last taken from the queue by SortedList.nextQueued (0 for
 * a plain key press).
 */
public final class CharEvents {

    /**
     * Defaults to the zero char until an event has been taken.
     */
    static char typedChar;

    private CharEvents() {
    }
}
