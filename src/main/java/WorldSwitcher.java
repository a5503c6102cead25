/**
 * Switches the client to a world chosen in the world list.
 */
public final class WorldSwitcher {

    /** Host name of the chosen world's game server; null until a world is chosen. */
    static String host;

    /**
     * Makes the entry the current world: its id, its flags (bit 0 marks a members world) and
     * its host, which the next login connects to.
     */
    static void select(CacheEntry entry, byte guard) {
        int id = entry.level * -1592935297;
        int flags = entry.flags * -1045794303;
        // Stored in the same encoding that init uses for the world parameter, so readers that
        // multiply by -33369237 get the plain world id back.
        client.currentWorld = id * 1113440579;
        client.worldFlags = flags * -1245957235;
        // Only bit 0 is tested: flags 5 makes a members world, flags 4 does not.
        client.members = (flags & 1) != 0;
        host = entry.title;
    }

    private WorldSwitcher() {
    }
}
