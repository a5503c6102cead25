/**
 * Holds shared title-screen assets.
 */
public final class Assets {

    private Assets() {
    }
}
