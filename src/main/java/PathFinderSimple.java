/**
 * Audio output factory used as SoundMixer.backend: it makes the Java Sound line output. Also
 * holds the component id of the selected inventory item and resets the route-search grid when a
 * map is loaded.
 */
public class PathFinderSimple implements ErrorFactory {
    /** Component id of the selected item (read * 172478671). */
    static int selectedItemId;

    /**
     * Both factory methods build a new SourceLineAudioOutput on every call and ignore their
     * argument, so they give the same kind of result.
     */
    @Override
    public SoundMixer createError() {
        return new SourceLineAudioOutput();
    }

    @Override
    public SoundMixer createErrorWithFlag(byte flag) {
        return new SourceLineAudioOutput();
    }

    /** Clears the route-search grid (directions and costs). */
    static void reset(byte guard) {
        // A null directions grid means there is nothing to clear. Otherwise costs must be
        // non-null, with rows at least as long as those of directions.
        if (PathGrid.directions == null) {
            return;
        }
        for (int x = 0; x < PathGrid.directions.length; ++x) {
            for (int y = 0; y < PathGrid.directions[x].length; ++y) {
                PathGrid.directions[x][y] = 0;
                PathGrid.costs[x][y] = 99999999;
            }
        }
    }
}
