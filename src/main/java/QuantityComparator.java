/*
 * Compares two EntryDefinition objects by their scaled ownerRef.sizeX using an explicit three-way
 * test, so no int subtraction can overflow; arguments of any other type throw ClassCastException.
 */
import java.util.Comparator;

/**
 * Orders exchange history entries (EntryDefinition) by the first amount of their offer record
 * (ownerRef.sizeX, read * 1231470581), ascending.
 */
public class QuantityComparator implements Comparator {
    @Override
    public int compare(Object left, Object right) {
        int a = ((EntryDefinition) left).ownerRef.sizeX * 1231470581;
        int b = ((EntryDefinition) right).ownerRef.sizeX * 1231470581;
        return a < b ? -1 : (a == b ? 0 : 1);
    }
}
