/**
 * Level tables used by interface value scripts: the experience at which each level starts
 * (thresholds[level - 1]) and which of the 25 skill slots count towards the total level.
 */
public class LevelTable {
    /** Experience needed for level index + 2 (thresholds[0] is level 2); 99 levels. */
    static final int[] thresholds = new int[99];
    /** Skill slots summed for the total level (unused slots hold level 0). */
    static final boolean[] counted = new boolean[25];

    static {
        int total = 0;
        for (int i = 0; i < thresholds.length; ++i) {
            // Adds 75 times the step, so thresholds[i] = 75 * (i + 1) * (i + 2) / 2: 75, 225, 450,
            // up to 371250 at index 98.
            total += 75 * (i + 1);
            thresholds[i] = total;
        }
        for (int i = 0; i < counted.length; ++i) {
            // Every one of the 25 slots counts towards the total.
            counted[i] = true;
        }
    }
}
