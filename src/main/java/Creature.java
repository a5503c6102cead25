/**
 * A non-player character in the scene, an element of client.actors. It adds to the actor base
 * SlotScheduler the NPC definition (whose sizes and animations are copied into the actor fields)
 * and the cycle of its last update.
 */
public class Creature extends SlotScheduler {
    /** The NPC definition (LocDefinition2 holds NPC definitions). */
    LocDefinition2 definition;
    /** Cycle of the last update packet that mentioned this NPC (read * -1097398609). */
    int lastUpdateCycle;

    /** The NPC is drawn only while it has a definition. */
    @Override
    boolean checkAvailable(byte flag) {
        return this.definition != null;
    }

    /**
     * The scene draws an actor through its handler model: for an NPC, its definition's model
     * posed by the running and movement sequences (as Npc.getModel does for players).
     */
    @Override
    protected final AnimatedModel getHandler(int guard) {
        // With no definition there is nothing to build from, so null comes back before any
        // sequence is looked at.
        if (this.definition == null) {
            return null;
        }
        ObjectDefinition2 sequence = this.runningSequence();
        // The movement sequence is picked with the running sequence as input, so both are settled
        // before the definition poses the model.
        ObjectDefinition2 movementSequence = this.movementSequence(sequence);
        AnimatedModel model = this.withGraphic(this.definition.buildRenderable(sequence, this.animationFrame, movementSequence, this.movementFrame, 0));
        if (model != null) {
            // The overheads (bars, hitsplats, text) stand on the model's height (key, default 200).
            int height = model.counter * 762597167;
            // A height outside 1 to 999 leaves key as it was; for example a model of height 0 or
            // 1200 keeps the last accepted height.
            if (height > 0 && height < 1000) {
                this.key = height * -1562166365;
            }
        }
        return model;
    }

    /**
     * Moves the NPC to tile (x, y): a target within eight tiles of the current one is walked to
     * as one queued step, anything else (or a teleport) places it there at once.
     */
    final void placeAt(int x, int y, boolean teleported, int guard) {
        if (!teleported) {
            // The distance is taken from the tile in slot 0 of the path; for example moving from x
            // 3200 to 3208 gives dx 8 and walks, while 3209 gives dx 9 and teleports.
            int dx = x - this.queueSlots[0];
            int dy = y - this.slotCounts[0];
            if (dx >= -8 && dx <= 8 && dy >= -8 && dy <= 8) {
                // Traversal type 1 is a walk, as in queueStep.
                queueMove(x, y, (byte) 1, guard);
                return;
            }
        }
        // A teleported move skips the distance test and always lands here.
        teleport(x, y, guard);
    }

    /**
     * Queues one step from the newest path tile in direction 0 to 7 (0 is x-1,y-1; 1 y-1;
     * 2 x+1,y-1; 3 x-1; 4 x+1; 5 x-1,y+1; 6 y+1; 7 x+1,y+1), the order the update packets use.
     * type is the traversal (1 walk, 2 run).
     */
    final void queueStep(int direction, byte type, byte guard) {
        // The step is relative to the tile in slot 0, not to where the actor is drawn; for example
        // direction 2 from (10, 10) queues (11, 9).
        int x = this.queueSlots[0];
        int y = this.slotCounts[0];
        switch (direction) {
            case 0: --x; --y; break;
            case 1: --y; break;
            case 2: ++x; --y; break;
            case 3: --x; break;
            case 4: ++x; break;
            case 5: --x; ++y; break;
            case 6: ++y; break;
            case 7: ++x; ++y; break;
            // A direction outside 0 to 7 changes neither coordinate, so the tile already in slot 0
            // is queued again.
            default: break;
        }
        queueMove(x, y, type, 0);
    }
}
