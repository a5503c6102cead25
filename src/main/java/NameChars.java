/**
 * Characters besides ASCII letters and digits that a player name may hold: the separators and
 * the accented Latin letters.
 */
public final class NameChars {

    /** Separators, all read as one underscore when names are compared. */
    static final char[] specialChars = { ' ', '\u00A0', '_', '-' };
    /** Accented letters. */
    static final char[] extraChars = { '\u00E0', '\u00E1', '\u00E2', '\u00E4', '\u00E3', '\u00C0', '\u00C1', '\u00C2',
            '\u00C4', '\u00C3', '\u00E8', '\u00E9', '\u00EA', '\u00EB', '\u00C8', '\u00C9', '\u00CA', '\u00CB', '\u00ED',
            '\u00EE', '\u00EF', '\u00CD', '\u00CE', '\u00CF', '\u00F2', '\u00F3', '\u00F4', '\u00F6', '\u00F5', '\u00D2',
            '\u00D3', '\u00D4', '\u00D6', '\u00D5', '\u00F9', '\u00FA', '\u00FB', '\u00FC', '\u00D9', '\u00DA', '\u00DB',
            '\u00DC', '\u00E7', '\u00C7', '\u00FF', '\u0178', '\u00F1', '\u00D1', '\u00DF' };

    /**
     * Never instantiated; the class only holds the two static tables. Their elements stay
     * writable, because final fixes only the array references, and each accented letter's two case
     * forms are listed as separate entries.
     */
    private NameChars() {
    }
}
