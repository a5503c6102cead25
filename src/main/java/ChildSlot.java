/**
 * A game object placed in the scene: its model, its tile rectangle and tag. The statics look up
 * the script that handles a map-element event and start an actor animation.
 */
public class ChildSlot {
    /** Object tag, stored as tag * 6955176267879456337L (read -7950024877031331151L). */
    long key;
    /** The model drawn for the object. */
    ForwardingNode model;
    int plane;
    /** Height of the ground under the object. */
    int height;
    /** Fine scene position of the object centre. */
    int x;
    int y;
    int orientation;
    /** Tile rectangle the object covers. */
    int minX;
    int minY;
    int maxX;
    int maxY;
    /** Placement config bits. */
    int flags;
    /** Cycle the object was last drawn in (-1 for temporary objects). */
    int drawCycle;

    ChildSlot() {
    }

    /**
     * The script that handles event type for the given trigger key (the map element or its
     * category shifted left by 8, plus the type), or null when none exists. Scripts are found by
     * the key as group name and kept in the script cache apart from plain script ids.
     */
    static ScriptContext lookup(int key, int type, byte guard) {
        // The key is shifted up 16 bits and tagged with 1 below: key 5 becomes 5 << 16 | 1 =
        // 327681, the tag that keeps trigger scripts apart from plain script ids in the cache.
        long cacheKey = ((long) key << 16) | 1L;
        ScriptContext script = (ScriptContext) ScriptContext.definitionCache.get(cacheKey);
        if (script != null) {
            return script;
        }
        // The archive is searched with the key's decimal text as group name; -1 means no script
        // handles this trigger.
        int group = client.scriptArchive.getGroupId(String.valueOf(key), -826282468);
        if (group == -1) {
            return null;
        }
        byte[] data = client.scriptArchive.getSingleFile(group, 0);
        // Missing data, or a file of at most one byte, gives null and nothing is cached, so a
        // later call looks again.
        if (data == null || data.length <= 1) {
            return null;
        }
        script = ScriptContext.decodeDefinitionV2(data);
        if (script != null) {
            // Only a successful decode is cached, under the tagged key.
            ScriptContext.definitionCache.put(script, cacheKey);
        }
        return script;
    }

    /**
     * Starts animation id (-1 stops it) on an actor after delay cycles. The same animation again
     * restarts or only resets its loop count, as its restart mode says; another animation
     * replaces the current one only at equal or higher priority.
     */
    static void applySlot(SlotScheduler actor, int id, int delay, int guard) {
        // The actor's current animation id, -1 when none is playing.
        int current = actor.seed * -960665687;
        // The same animation again skips the priority check; the definition's restart mode decides
        // alone.
        if (current == id && id != -1) {
            int restartMode = EntityOrder.loadDefinition(id, -269452261).priority * -1665152249;
            // Mode 1 restarts from frame 0 after the new delay; mode 2 only clears the loop count
            // and lets the animation keep playing; any other mode leaves it untouched.
            if (restartMode == 1) {
                actor.animationFrame = 0;
                actor.animationFrameCycle = 0;
                actor.lastValue = delay * 348173759;
                actor.animationLoopCount = 0;
            } else if (restartMode == 2) {
                actor.animationLoopCount = 0;
            }
            return;
        }
        // Priorities are compared only when both ids are real animations, so stopping (-1) or
        // starting from idle always goes through; new priority 5 against current 10 is refused,
        // and an equal 10 replaces it.
        if (id != -1 && current != -1) {
            int newPriority = EntityOrder.loadDefinition(id, -269452261).boundA * -2125188827;
            int currentPriority = EntityOrder.loadDefinition(current, -269452261).boundA * -2125188827;
            if (newPriority < currentPriority) {
                return;
            }
        }
        // Every field is reset together, so the new animation always starts at frame 0 after the
        // given delay.
        actor.seed = id * -2137248615;
        actor.animationFrame = 0;
        actor.animationFrameCycle = 0;
        actor.lastValue = delay * 348173759;
        actor.animationLoopCount = 0;
        actor.animationPathLength = actor.counterA * 698200911;
    }
}
