/**
 * Holds the separators and markup strings used when building text, such as the colour tag opener
 * and its closing tag, plus a helper that records which scene entity lies on a camera's tile. The
 * constructor throws Error, so only the statics are used.
 */
public class TextFormat {
    static String LINE_BREAK;
    static String LIST_SEPARATOR;
    static String TRUE_TEXT = "true";
    static String OPEN_PAREN;
    static String CLOSE_PAREN;
    static String ARROW;
    static String COLOR_END;
    static String FIELD_SEPARATOR;
    static final int MAX_LINES = 100;


    static {
        LIST_SEPARATOR = ",";
        FIELD_SEPARATOR = "|";
        OPEN_PAREN = " (";
        CLOSE_PAREN = ")";
        ARROW = "->";
        LINE_BREAK = "<br>";
        COLOR_END = "</col>";
    }

    /**
     * Reads the tag on the camera's plane and tile for its layer: 0 the scene key, 1 wall
     * decoration, 2 object, 3 floor decoration. A non-zero tag gives index via
     * PackedTileTable.unpackValue, slot from the config's low five bits and kind from bits 6 and
     * 7, so info 75 gives slot 11 and kind 1. A zero tag or other layer leaves index -1, slot 0,
     * kind 0. guard must exceed 4 for layers 2 and 3 and for any non-zero tag.
     */
    static final void updateHoverState(Camera camera, byte guard) {
        try {
            long packed = 0;
            int index = -1;
            int slot = 0;
            int kind = 0;

            if (camera.layer * -1725586571 == 0) {
                packed = MapRegion.renderer.getSceneKey(camera.plane * -1431899603, camera.tileX * 963481089, camera.tileY * -773006769);
            }

            if (1 == -1725586571 * camera.layer) {
                packed = MapRegion.renderer.wallDecorTag(-1431899603 * camera.plane, 963481089 * camera.tileX, -773006769 * camera.tileY);
            }

            if (2 == -1725586571 * camera.layer) {
                if (guard <= 4) {
                    throw new IllegalStateException();
                }
                packed = MapRegion.renderer.getObjectTag(camera.plane * -1431899603, camera.tileX * 963481089, camera.tileY * -773006769);
            }

            if (3 == -1725586571 * camera.layer) {
                if (guard <= 4) {
                    throw new IllegalStateException();
                }
                packed = MapRegion.renderer.floorDecorTag(camera.plane * -1431899603, camera.tileX * 963481089, camera.tileY * -773006769);
            }

            if (0 != packed) {
                if (guard <= 4) {
                    throw new IllegalStateException();
                }

                int info = MapRegion.renderer.tagConfig(camera.plane * -1431899603, 963481089 * camera.tileX, camera.tileY * -773006769, packed);
                index = PackedTileTable.unpackValue(packed);
                slot = info & '\u001f';
                kind = info >> 6 & 3;
            }

            camera.index = index * -1145998155;
            camera.slot = 1490013189 * slot;
            camera.kind = 193853945 * kind;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "bw.hh(" + ')');
        }
    }

    /**
     * The colour goes in lower-case hex without padding: 0xff0000 gives <col=ff0000> and 0x0000ff
     * gives <col=ff>.
     */
    static String colorTag(int colour) {
        return "<col=" + Integer.toHexString(colour) + ">";
    }

    TextFormat() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "bw.<init>(" + ')');
        }
    }

}
