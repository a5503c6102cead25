/**
 * The key code of the keyboard event last taken from the queue by SortedList.nextQueued (-1 for
 * a typed character); read * 1930449729, written * 397294785.
 */
public final class KeyEvents {

    /**
     * Zero encodes to zero under any multiplier, so the start value reads as 0.
     */
    static int keyCode = 0;

    private KeyEvents() {
    }
}
