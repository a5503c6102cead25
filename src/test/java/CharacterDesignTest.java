/*
 * Checks the character design buttons. Before each test the kits and the local player's look are
 * set up, and after each test they are torn down. Each press goes through
 * OpcodeHandler.handleOpcode with a widget whose content type is the button id and changes
 * client.outfit in place. Only the final press sends the look, as a READ_STATE packet that
 * SessionFixture captures.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The character design starts from the local player's look; its buttons (content types
 * 300 to 326, OpcodeHandler.handleOpcode) step the body kit through the selectable kits of that
 * body part, step a colour and send the new look (READ_STATE).
 */
class CharacterDesignTest {

    @BeforeEach
    void kits() {
        SessionFixture.connect();
        // Kit 0 (body part 4) and kit 2 are not selectable; kits 1 and 3 are torsos (body part 2).
        int[][] kits = {{4, 1}, {2, 0}, {2, 1}, {2, 0}};
        for (int id = 0; id < kits.length; ++id) {
            CachedConfig kit = new CachedConfig();
            kit.bodyPartId = kits[id][0] * -1220802981;
            kit.nonSelectable = kits[id][1] == 1;
            CachedConfig.cache.put(kit, id);
        }
        CachedConfig.count = kits.length * 767975869;
        Npc self = new Npc();
        self.appearance = new Outfit();
        int[] slots = new int[12];
        // Slot 4 starts at 256, and the kits selected later read back as 256 plus the kit id.
        slots[4] = 256;
        self.appearance.load(slots, new int[5], false, -1, 0);
        ComparatorByOrder.localPlayer = self;
        client.outfit = new Outfit();
    }

    @AfterEach
    void restore() {
        SessionFixture.disconnect();
        CachedConfig.cache.clear();
        CachedConfig.count = 0;
        ComparatorByOrder.localPlayer = null;
        client.outfit = new Outfit();
    }

    static boolean press(int contentType) {
        ModelDefinition button = new ModelDefinition();
        button.offsetY = contentType * 602510343;
        return OpcodeHandler.handleOpcode(button, 0);
    }

    @Test
    void designStepsKitsAndColoursAndSendsTheLook() {
        // After a connection tick the outfit holds the player's look. The queue is cleared so that
        // only the presses' packets remain.
        client.tickConnectionLife();
        client.connection.clearQueue((byte) 0);
        assertEquals(256, client.outfit.slots[4], "starts from the player's look");

        assertFalse(press(305), "design buttons send nothing themselves");
        assertEquals(256 + 1, client.outfit.slots[4], "next torso kit");
        press(305);
        // From kit 1 the next torso is kit 3, because kit 2 is not selectable and kit 0 belongs to
        // another body part.
        assertEquals(256 + 3, client.outfit.slots[4], "kit 2 is skipped");
        press(305);
        // From kit 3 the search runs past the last kit, skips kit 0 and comes back to kit 1.
        assertEquals(256 + 1, client.outfit.slots[4], "wraps round past the other body part");
        press(317);
        assertEquals(1, client.outfit.styles[1], "next top colour");

        assertTrue(press(326));
        // The torso carries kit 1 as 1 and every unset body part is -1. The second colour byte is
        // the 1 that button 317 set.
        assertArrayEquals(new byte[] {0, -1, -1, 1, -1, -1, -1, -1, 0, 1, 0, 0, 0},
                SessionFixture.sent(StateCode.READ_STATE), "gender, the seven body parts' kits, five colours");
    }
}
