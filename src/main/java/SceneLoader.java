/** Holds the maps archive (archive 5: terrain and loc files of the map regions). */
public class SceneLoader {
    static Archive2 maps;

    SceneLoader() {
    }
}
