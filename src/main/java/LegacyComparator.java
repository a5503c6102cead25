/**
 * Friend or clan list order (script op 3656) by previous name: entries that have a previous
 * name come first, ordered by it (ascending or descending); ties and entries without one go to
 * the next comparator of the chain.
 */
public class LegacyComparator extends ComparatorChain {
    final boolean ascending;

    LegacyComparator(boolean ascending) {
        this.ascending = ascending;
    }

    int compareEntries(TextPair left, TextPair right) {
        if (left.value != null && right.value != null) {
            int order = this.ascending ? left.value.compareNameKeys(right.value, 0)
                    : right.value.compareNameKeys(left.value, 0);
            if (order != 0) {
                return order;
            }
        } else if (left.value != null) {
            // Only the left entry has a previous name, so it sorts first; the mirror case returns
            // 1.
            return -1;
        } else if (right.value != null) {
            return 1;
        }
        // Equal names, or neither entry having one, defer to the chain's next comparator.
        return compareNodes(left, right, -366074461);
    }

    @Override
    public int compare(Object left, Object right) {
        // Anything other than a TextPair fails with ClassCastException.
        return this.compareEntries((TextPair) left, (TextPair) right);
    }
}
