/**
 * Horizontal anchor of a world-map element (centre, start or end of its sprite at the element's
 * x), decoded by wire key (0 start, 1 centre, 2 end).
 */
public class AnimationDefinition implements RandomSource {
    /** Centred on x; the default. */
    static final AnimationDefinition DEFAULT = new AnimationDefinition(1, 0);
    /** Starts at x. */
    static final AnimationDefinition ALTERNATE = new AnimationDefinition(0, 1);
    /** Ends at x. */
    static final AnimationDefinition REVERSED = new AnimationDefinition(2, 2);

    /**
     * Wire value matched when decoding; it differs from the alignment, e.g. ALTERNATE has key 0
     * but alignment 1.
     */
    final int key;
    /** 0 centre, 1 start, 2 end; read as alignment * 1528745209. */
    public final int alignment;

    AnimationDefinition(int key, int alignment) {
        this.key = key;
        // The alignment is kept only in multiplied form; read it back with the product given on
        // the field.
        this.alignment = alignment * 470299977;
    }

    /**
     * All three reads ignore their input and return the wire key, so decoding by key finds the
     * same constant whichever read is used.
     */
    public int readWith(byte check) {
        return this.key;
    }

    public int readLast() {
        return this.key;
    }

    public int readFirst() {
        return this.key;
    }
}
