/**
 * A table of numeric values kept as text (decimal strings), read back through TypeConverter.
 */
public class LookupTable {
    /**
     * Starts empty, so there are no entries until a new array is assigned.
     */
    static String[] entries = new String[0];
}
