/**
 * A health-bar definition (config group 33): how bars of this kind replace and order each other
 * on an actor, how long they stay and fade, and how they are drawn (two sprites, or a plain bar
 * of the given width).
 */
public class DataCheck extends ChainedNode {
    /** Decoded definitions by id. */
    static LruCache cache = new LruCache(64);
    /** Background sprites by sprite id. */
    static LruCache primaryCache = new LruCache(64);
    /** Foreground sprites by sprite id. */
    static LruCache secondaryCache = new LruCache(64);

    /** Bars of one category replace each other, stored as value * -1851399379 (read -1290574683). */
    int category = 0;
    /** Bars are kept sorted by this, lowest first; stored as value * 1475696623 (read 293385999). */
    int sortOrder = 255 * 1475696623;
    /** With four bars shown, the one with the highest weight goes; value * 1146370437 (read 497866573). */
    int evictWeight = 255 * 1146370437;
    /** Cycles the bar stays after its last change, stored as value * -1509516245 (read -1500429693). */
    int duration = 70 * -1509516245;
    /** Cycles before the bar starts fading, -1 for no fade; value * -1841388469 (read -1257044637). */
    int fadeDelay = -1 * -1841388469;
    /** The fill moves in steps of this many cycles (0 smooth); value * -506508035 (read 1902915669). */
    int step = 1 * -506508035;
    /** Width of a plain bar and scale of the health values, stored as value * -1619150009 (read 555187831). */
    int width = 30 * -1619150009;
    /** Pixels of the foreground sprite left out on each side, stored as value * -431432177 (read -835956497). */
    int padding = 0;
    /** Sprite drawn behind the bar, -1 for none. */
    int backgroundSpriteId = -1;
    /** Sprite drawn over the filled part, -1 for none. */
    int foregroundSpriteId = -1;

    DataCheck() {
    }

    /**
     * Reads opcodes until 0. 1: category (2 bytes); 2: sort order (1 byte); 3: evict weight
     * (1 byte); 4: no fade; 5: duration (2 bytes); 6: fade delay (2 bytes); 7: background sprite
     * (big smart); 8: foreground sprite (big smart); 9: step (1 byte); 10: width (1 byte);
     * 11: padding (1 byte).
     */
    void decode(PacketBuffer buffer, int guard) {
        // Fields no opcode names keep the defaults above; for example a definition that is just
        // the byte 0 keeps duration 70 and width 30.
        while (true) {
            int opcode = buffer.readUnsignedByte(-1305309307);
            if (opcode == 0) {
                return;
            }
            this.decodeOpcode(buffer, opcode);
        }
    }

    void decodeOpcode(PacketBuffer buffer, int opcode) {
        if (opcode == 1) {
            // Each numeric opcode stores the value read times the field's write factor, so readers
            // must apply the read factor given in the field comment.
            this.category = buffer.readUnsignedShort(1084016458) * -1851399379;
        } else if (opcode == 2) {
            this.sortOrder = buffer.readUnsignedByte(-1305309307) * 1475696623;
        } else if (opcode == 3) {
            this.evictWeight = buffer.readUnsignedByte(-1305309307) * 1146370437;
        } else if (opcode == 4) {
            this.fadeDelay = 0;
        } else if (opcode == 5) {
            this.duration = buffer.readUnsignedShort(1084016458) * -1509516245;
        } else if (opcode == 6) {
            this.fadeDelay = buffer.readUnsignedShort(1084016458) * -1841388469;
        } else if (opcode == 7) {
            // Sprite ids are stored as read, not encoded, so when the opcode is absent the -1
            // default is what loadSprite's negative check sees.
            this.backgroundSpriteId = buffer.readBigSmart(1610653051);
        } else if (opcode == 8) {
            this.foregroundSpriteId = buffer.readBigSmart(1610653051);
        } else if (opcode == 9) {
            this.step = buffer.readUnsignedByte(-1305309307) * -506508035;
        } else if (opcode == 10) {
            this.width = buffer.readUnsignedByte(-1305309307) * -1619150009;
        } else if (opcode == 11) {
            this.padding = buffer.readUnsignedByte(-1305309307) * -431432177;
        }
    }

    /** The background sprite, loaded from the sprite archive on first use; null when absent. */
    Bitmap getBackgroundSprite(int guard) {
        // Background and foreground sprites have separate caches, so one sprite id used in both
        // roles is loaded and cached once in each.
        return loadSprite(primaryCache, this.backgroundSpriteId);
    }

    /** The foreground sprite, loaded from the sprite archive on first use; null when absent. */
    Bitmap getForegroundSprite(int guard) {
        return loadSprite(secondaryCache, this.foregroundSpriteId);
    }

    static Bitmap loadSprite(LruCache sprites, int spriteId) {
        // Any negative id means no sprite, and neither the cache nor the archive is touched.
        if (spriteId < 0) {
            return null;
        }
        Bitmap sprite = (Bitmap) sprites.get(spriteId);
        if (sprite != null) {
            return sprite;
        }
        // The id is a file in EmptyRegistry.spriteArchive, so EmptyRegistry.initialize must have
        // run before the first cache miss.
        sprite = ModelLoader2.loadModelData(EmptyRegistry.spriteArchive, spriteId, 0);
        // Only sprites that were found are cached, so a missing id goes back to the archive on
        // every call.
        if (sprite != null) {
            sprites.put(sprite, spriteId);
        }
        return sprite;
    }
}
