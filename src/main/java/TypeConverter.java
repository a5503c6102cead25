/**
 * Converts a table value kept as text into an int.
 */
public class TypeConverter {
    /** The decimal value of text, or -1 for null or text that is not a number. */
    static int convert(String text) {
        if (text == null) {
            return -1;
        }
        try {
            // Surrounding spaces are trimmed first; text beyond the int range also fails and
            // yields -1.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
