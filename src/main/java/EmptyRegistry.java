/**
 * Archives of the health-bar definitions (config group 33): the config archive and the sprite
 * archive their bar sprites come from. Set once at startup.
 */
public class EmptyRegistry {
    /** Config archive (archive 2). */
    static ResourceArchive archive;
    /** Sprite archive (archive 8). */
    static ResourceArchive spriteArchive;

    EmptyRegistry() {
    }

    /**
     * Both archives must be set before DataCheck.loadSprite first misses its cache, because it
     * reads spriteArchive from here.
     */
    static void initialize(ResourceArchive configArchive, ResourceArchive sprites, byte guard) {
        archive = configArchive;
        spriteArchive = sprites;
    }
}
