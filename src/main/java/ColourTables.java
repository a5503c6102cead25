/**
 * Statics of the interface and title-screen art: the interfaces archive (index 3), the
 * 2000-colour heat palette of the world-map overlay, and the count of title-screen images ready.
 */
public final class ColourTables {

    /** The interfaces archive (index 3). */
    static Archive2 archive3;
    /** Heat palette (2000 colours) used by the world-map glow overlay. */
    static int[] palette;

    /** Title-screen image names looked up in the sprite archive. */
    private static final String[] TITLE_SPRITES = {
        "logo", "logo_deadman_mode", "titlebox", "titlebutton", "runes", "title_mute",
        "options_radio_buttons,0", "options_radio_buttons,2", "options_radio_buttons,4",
        "options_radio_buttons,6"
    };

    private ColourTables() {
    }

    /**
     * How many of the 11 title-screen files (title.jpg in the binary archive, the rest in the
     * sprite archive) are ready, asking for the missing ones. A name the archive does not list
     * counts as ready, since there is nothing to wait for.
     */
    static int countLoaded(Archive2 binaryArchive, Archive2 spriteArchive, int guard) {
        // The count reaches 11 only when title.jpg and all ten sprite names are ready.
        int ready = 0;
        if (isReady(binaryArchive, "title.jpg")) {
            ready++;
        }
        // Each isReady call on a file that is not yet there asks the archive for it, so repeated
        // calls keep asking until it arrives.
        for (String name : TITLE_SPRITES) {
            if (isReady(spriteArchive, name)) {
                ready++;
            }
        }
        return ready;
    }

    private static boolean isReady(Archive2 archive, String name) {
        // A name the archive does not list counts as ready, so the count can still reach 11
        // without it.
        if (!archive.containsNamedFile(name, "")) {
            return true;
        }
        // A listed file counts only when its data is available right now.
        return archive.namedFileAvailable(name, "", 0);
    }
}
