/**
 * Collation weights of characters for the text compare of name lists, and the total count of
 * an item in an inventory (script op 3303).
 */
public final class CharWeights {

    private CharWeights() {
    }

    /**
     * Sort weight of a character: its lower-case code times 16, plus 1 for an upper- or
     * title-case letter so that it sorts just after its lower-case form. mode (the language)
     * does not change the weights.
     */
    static int weight(char c, int mode, byte guard) {
        // The shift by 4 leaves room for a case bit: 'a' weighs 97*16 = 1552, 'A' becomes 'a' and
        // weighs 1553, and 'b' weighs 1568.
        int value = c << 4;
        // Title-case letters are treated like upper case, so they also sort right after their
        // lower-case form.
        if (Character.isUpperCase(c) || Character.isTitleCase(c)) {
            c = Character.toLowerCase(c);
            value = (c << 4) + 1;
        }
        return value;
    }

    /**
     * Sum of the quantities of item in the inventory with the given id; 0 when the inventory is
     * unknown or the item is absent.
     */
    static int countMatching(int inventoryId, int item, int guard) {
        // A null record means no inventory with this id exists.
        CacheEntry2 record = (CacheEntry2) CacheEntry2.table.findNode(inventoryId);
        if (record == null) {
            return 0;
        }
        int total = 0;
        for (int slot = 0; slot < record.ids.length; slot++) {
            // Slots past the end of quantities count nothing, even when their id matches.
            if (record.ids[slot] == item && slot < record.quantities.length) {
                // Every matching slot adds its quantity, so an item spread over several slots is
                // summed.
                total += record.quantities[slot];
            }
        }
        return total;
    }
}
