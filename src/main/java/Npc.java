/**
 * A player in the scene, an element of client.players (the name is misleading: Creature is the
 * NPC). It adds to the actor base SlotScheduler the player's name, appearance, levels, icons and
 * the loc model a player can be merged with for a while. Numeric fields are stored encoded like
 * the rest of the actor fields.
 */
public class Npc extends SlotScheduler {
    /** Display name; toString gives the text. */
    Name username;
    /** Equipment, colours and gender; null until the first appearance block arrives. */
    Outfit appearance;
    /** Right-click options set by the server for players (three slots). */
    String[] options = new String[3];
    /** Text drawn before the name, between the name and the level, and after the level. */
    String[] nameParts = new String[] {"", "", ""};
    /**
     * Stored encoded: applyData writes the level byte times 1104137769.
     */
    int combatLevel;
    /**
     * Also encoded, as the short read in applyData times -672946403.
     */
    int skillLevel;
    /** Team cape number, 0 for none. */
    int team;
    /**
     * Starts at -1 times the multiplier applyData uses, the same value a byte of 255, read as -1,
     * would give.
     */
    int skullIcon = -499063383;
    /**
     * Starts at -1 times applyData's prayer multiplier.
     */
    int prayerIcon = -2104670903;
    /** Pending move target of the current update (tile coordinates). */
    int moveX;
    int moveY;
    /** True while the pending move target above is valid. */
    boolean moving;
    int plane;
    /**
     * Set by applyData only when the last byte of the block is exactly 1.
     */
    boolean hidden;
    /** Index of this player in client.players. */
    int listIndex;
    /** A loc model merged into the player between two cycles, with its position and bounds. */
    AnimatedModel attachedModel;
    int attachedStartCycle;
    int attachedEndCycle;
    int attachedX;
    int attachedY;
    int attachedHeight;
    int minX;
    int minY;
    int maxX;
    int maxY;
    /** Drawn without detail this frame (crowded areas). */
    boolean lowDetail;
    boolean removed;

    /**
     * Reads an appearance block: gender byte (bit 0 set = female), skull icon and prayer icon
     * (signed bytes, -1 none), twelve equipment slots (a byte 0 = empty, otherwise that byte is
     * the high byte of a short: 256 + kit id or 512 + item id), five colour bytes, eight
     * animation ids as shorts (65535 = none: idle, turn left, turn right, walk, walk back, walk
     * left, walk right, run), the name, the combat level byte, the skill level short and a hidden
     * flag byte.
     */
    final void applyData(PacketBuffer buffer, int guard) {
        // Rewinds to 0, so the buffer must hold this block from its first byte. Every read below
        // depends on the reads before it.
        buffer.position = 0;
        int gender = buffer.readUnsignedByte(-1);
        // The (byte) cast sign-extends, so 255 becomes -1 before encoding.
        this.skullIcon = (byte) buffer.readUnsignedByte(-1) * 499063383;
        this.prayerIcon = (byte) buffer.readUnsignedByte(-1) * 2104670903;
        int[] slots = new int[12];
        for (int i = 0; i < 12; ++i) {
            int high = buffer.readUnsignedByte(-1);
            // Empty slots take one byte and non-empty ones two, so the slot list has variable
            // length. Example: 0x01 0x05 gives 256 + 5 = 261.
            if (high == 0) {
                slots[i] = 0;
            } else {
                slots[i] = (high << 8) + buffer.readUnsignedByte(-1);
            }
        }
        int[] colors = new int[5];
        for (int i = 0; i < 5; ++i) {
            colors[i] = buffer.readUnsignedByte(-1);
        }
        // The eight animation ids go into inherited fields in block order, each encoded by its own
        // multiplier; 65535 arrives here as -1.
        this.lastIndex = readAnimation(buffer) * 704348739;
        this.baseY = readAnimation(buffer) * 1421274205;
        this.baseZ = readAnimation(buffer) * 1770991029;
        this.rate = readAnimation(buffer) * -1436159709;
        this.maxLevel = readAnimation(buffer) * 367725123;
        this.threshold = readAnimation(buffer) * -1843346625;
        this.sequence = readAnimation(buffer) * 614628519;
        this.limit = readAnimation(buffer) * 1500160779;
        this.username = new Name(buffer.readString2(), RegionMarker.backingStore);
        this.combatLevel = buffer.readUnsignedByte(-1) * 1104137769;
        this.skillLevel = buffer.readUnsignedShort(-1) * -672946403;
        this.hidden = buffer.readUnsignedByte(-1) == 1;
        // The Outfit is created once and reloaded on later blocks, so anything holding appearance
        // sees the new look.
        if (this.appearance == null) {
            this.appearance = new Outfit();
        }
        // Only bit 0 of the gender byte counts; the other bits are ignored.
        this.appearance.load(slots, colors, (gender & 1) == 1, -1, 0);
    }

    private static int readAnimation(PacketBuffer buffer) {
        int id = buffer.readUnsignedShort(-1);
        // 65535 maps to -1; every other id passes through unchanged.
        return id == 65535 ? -1 : id;
    }

    /** The player is drawn only once its appearance is known. */
    @Override
    boolean checkAvailable(byte flag) {
        // The flag argument is ignored; the result is false only until the first applyData call.
        return this.appearance != null;
    }

    /** The player's current model: its appearance posed by the running and movement sequences. */
    final AnimatedModel getModel(int guard) {
        // Returns null rather than a default look until applyData has run once.
        if (this.appearance == null) {
            return null;
        }
        ObjectDefinition2 sequence = this.runningSequence();
        // The movement sequence is chosen using the running sequence as input, and the posed model
        // is passed through withGraphic.
        ObjectDefinition2 movementSequence = this.movementSequence(sequence);
        return this.withGraphic(this.appearance.getModel(sequence, this.animationFrame, movementSequence, this.movementFrame, 0));
    }

    /** The scene draws an actor through its handler model: for a player, getModel. */
    @Override
    protected final AnimatedModel getHandler(int guard) {
        // Delegates directly to getModel; no model is cached here.
        return this.getModel(guard);
    }

    /** Friends are shown with their own minimap dot and name colour. */
    final boolean isFriend(int guard) {
        // False whenever the friends state or the name is still null, so a player seen before
        // either exists is not a friend.
        return LocationRenderer.sortState != null && this.username != null
                && LocationRenderer.sortState.hasEntryB(this.username, false);
    }

    /** Members of the clan chat channel the local player is in. */
    final boolean isClanMember(int guard) {
        // Follows the same null rules as isFriend, but checks the clan list.
        return MapRegion2.activeList != null && this.username != null
                && MapRegion2.activeList.containsKey(this.username, 0);
    }

    /**
     * Marks an interface component for redraw: when it was drawn in the current cycle, the root
     * area it was drawn into is flagged dirty. A null component is ignored.
     */
    static void invalidate(ModelDefinition component, int guard) {
        // Both sides are decoded by their multipliers. The flag is set only when the decoded lodB
        // equals the decoded cycle, and the decoded hashD selects the rootWidgetRedraw slot.
        if (component != null && component.lodB * -914474613 == client.cycle * 181352847) {
            client.rootWidgetRedraw[component.hashD * 2038028525] = true;
        }
    }
}
