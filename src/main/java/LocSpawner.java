/**
 * Timed loc changes from the server (add, remove, or a loc hidden while its model is merged into
 * a player): spawnLoc queues a Camera record per tile and layer, process applies each change when
 * its start cycle comes and restores the original loc at its end cycle.
 */
public class LocSpawner {
    /** Pending and active changes (Camera records). */
    static DoublyLinkedList pending = new DoublyLinkedList();

    LocSpawner() {
    }

    /**
     * Queues a change of layer on tile (x, y): loc id (-1 removes) with type and orientation,
     * starting delay cycles from now and undone after duration cycles (-1 = permanent).
     */
    static void spawnLoc(int plane, int x, int y, int layer, int id, int type, int orientation, int delay, int duration, byte guard) {
        // Finds an existing record for the same plane, tile and layer. A later spawn on that spot
        // overwrites the record instead of adding a second one, so each spot has at most one
        // record.
        Camera change = null;
        for (Camera node = (Camera) pending.pollCursor(); node != null; node = (Camera) pending.advanceCursor()) {
            if (node.plane * -1431899603 == plane && node.tileX * 963481089 == x && node.tileY * -773006769 == y && node.layer * -1725586571 == layer) {
                change = node;
                break;
            }
        }
        int now = client.cycle * 181352847;
        if (change == null) {
            change = new Camera();
            change.plane = plane * -1180422747;
            change.tileX = x * 1230402049;
            change.tileY = y * -2055209809;
            change.layer = layer * 116511965;
            TextFormat.updateHoverState(change, (byte) 5);
            pending.pushLast(change);
        }
        change.newId = id;
        change.newType = type;
        change.newOrientation = orientation;
        // Example: at cycle 500 with delay 10 and duration 100, startCycle is 510 and endCycle
        // 600. A duration of -1 keeps endCycle at -1, so the change is never undone.
        change.startCycle = now + delay;
        change.endCycle = duration == -1 ? -1 : now + duration;
        // Resetting applied makes process apply the new values even if the reused record's earlier
        // change was already applied.
        change.applied = false;
    }

    /** Applies the changes that are due and undoes the ones that ended; call once per cycle. */
    static void process(int guard) {
        int now = client.cycle * 181352847;
        for (Camera change = (Camera) pending.pollCursor(); change != null; change = (Camera) pending.advanceCursor()) {
            int plane = change.plane * -1431899603;
            int layer = change.layer * -1725586571;
            int x = change.tileX * 963481089;
            int y = change.tileY * -773006769;
            // The end is checked before the start. A record whose end cycle comes before its start
            // (duration below delay) restores the original loc and is removed without its change
            // ever being applied.
            if (change.endCycle != -1 && now >= change.endCycle) {
                // replaceObject takes orientation before type, the reverse of spawnLoc's parameter
                // order.
                LocType.replaceObject(plane, layer, x, y, change.originalId(), change.originalOrientation(), change.originalType(), (byte) 1);
                change.unlink();
            } else if (!change.applied && now >= change.startCycle) {
                LocType.replaceObject(plane, layer, x, y, change.newId, change.newOrientation, change.newType, (byte) 1);
                // The flag stops the change from being applied again on every later cycle before
                // its end.
                change.applied = true;
                if (change.endCycle == -1) {
                    // A permanent change has nothing to undo, so its record is dropped as soon as
                    // it is applied.
                    change.unlink();
                }
            }
        }
    }
}
