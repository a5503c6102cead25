/**
 * Maps a name character to the form names are compared in: separators become '_', letters lose
 * case and accents. Other characters map to themselves.
 */
public final class CharMapper {

    static char mapChar(char ch, int guard) {
        switch (ch) {
            // Space, hyphen, underscore and the no-break space all become '_', so "a b" and "a-b"
            // map alike.
            case ' ':
            case '-':
            case '_':
            case '\u00A0':
                return '_';
            // These three come back unchanged; none has a case, so the default branch would return
            // them unchanged as well.
            case '#':
            case '[':
            case ']':
                return ch;
            // Only the listed accented forms fold; other accented letters, such as the ring forms,
            // reach the default and are only lower-cased.
            case '\u00E0': case '\u00E1': case '\u00E2': case '\u00E4': case '\u00E3':
            case '\u00C0': case '\u00C1': case '\u00C2': case '\u00C4': case '\u00C3':
                return 'a';
            case '\u00E8': case '\u00E9': case '\u00EA': case '\u00EB':
            case '\u00C8': case '\u00C9': case '\u00CA': case '\u00CB':
                return 'e';
            case '\u00ED': case '\u00EE': case '\u00EF':
            case '\u00CD': case '\u00CE': case '\u00CF':
                return 'i';
            case '\u00F2': case '\u00F3': case '\u00F4': case '\u00F6': case '\u00F5':
            case '\u00D2': case '\u00D3': case '\u00D4': case '\u00D6': case '\u00D5':
                return 'o';
            case '\u00F9': case '\u00FA': case '\u00FB': case '\u00FC':
            case '\u00D9': case '\u00DA': case '\u00DB': case '\u00DC':
                return 'u';
            case '\u00E7': case '\u00C7':
                return 'c';
            // Both cases of y with diaeresis map to 'y'; the capital form lies outside Latin-1,
            // hence its higher code.
            case '\u00FF': case '\u0178':
                return 'y';
            case '\u00F1': case '\u00D1':
                return 'n';
            // Sharp s maps to the single letter 'b', so a name using it matches one with 'b' in
            // that place.
            case '\u00DF':
                return 'b';
            default:
                // Anything else, digits and punctuation included, goes through
                // Character.toLowerCase, which leaves non-letters unchanged.
                return Character.toLowerCase(ch);
        }
    }

    private CharMapper() {
    }
}
