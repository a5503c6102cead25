/**
 * Interface drawing helpers: the state test of old-style components, and the component group
 * that is drawn on top after the normal pass (the group of the component being dragged).
 */
public class NodeChecks {
    /**
     * Sibling array of the dragged component's group, drawn after the rest at
     * ConstantsHolder.overlayX / SortedList.overlayY; null when nothing is pending.
     */
    static ModelDefinition[] overlay;

    /**
     * True when every condition of an old-style component holds, so it shows its active colour,
     * sprite, model and text. Condition i runs the component's value script i and compares the
     * result with animB[i] by the operator animA[i]: 2 needs less than, 3 greater than, 4 not
     * equal, any other value equal. A component without conditions is never active.
     */
    static boolean isActive(ModelDefinition component, int guard) {
        // A null animA means there are no conditions. animB is read at each index of animA, so it
        // must be at least as long.
        if (component.animA == null) {
            return false;
        }
        // A non-null but empty animA skips the loop and returns true. Conditions are checked in
        // order, and the first failure stops evaluation.
        for (int i = 0; i < component.animA.length; ++i) {
            int value = OrderComparator.evaluateStack(component, i, 1752439985);
            int target = component.animB[i];
            int operator = component.animA[i];
            // Example: operator 2 with target 10, where value 9 passes and value 10 returns false.
            if (operator == 2) {
                if (value >= target) {
                    return false;
                }
            } else if (operator == 3) {
                if (value <= target) {
                    return false;
                }
            } else if (operator == 4) {
                if (value == target) {
                    return false;
                }
            } else if (value != target) {
                return false;
            }
        }
        return true;
    }
}
