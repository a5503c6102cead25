/*
 * Orders TextPair entries by their Name value through compareNameKeys, reversing the result when
 * descending and putting null names last in both directions; the statics are screen state shared
 * elsewhere and are not used by the comparator.
 */
import java.util.Comparator;

/**
 * Name-list comparator by previous name (script op 3631; entries without a previous name go
 * last), plus game-screen statics: the ids of the map regions of the current scene
 * ((regionX << 8) | regionY), the private chat mode, the interface component under the mouse and
 * the component that stays shown while flagged hidden (focusedModel).
 */
public final class ColorMath implements Comparator {

    static int[] mapRegionIds;
    static TypeCode privateChatMode;
    static ModelDefinition hoveredWidget;
    static ModelDefinition focusedModel;

    final boolean ascending;

    public ColorMath(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Object first, Object second) {
        Name left = ((TextPair) first).value;
        Name right = ((TextPair) second).value;
        if (left == null || right == null) {
            // Two null names compare equal, so the order stays consistent.
            if (left == right) {
                return 0;
            }
            return left == null ? 1 : -1;
        }
        int result = left.compareNameKeys(right, 0);
        // Negating flips the order: a result of 3 is returned as 3 ascending and as -3 descending.
        return this.ascending ? result : -result;
    }
}
