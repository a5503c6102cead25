/*
 * Feeds offer and history packets through SessionFixture.receive, then reads them back by pushing
 * arguments on ScriptStack, running single ops through executeScriptOp and popping results. A
 * second test checks a slot that was never sent and a slot emptied by a logout.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Exchange offers (opcode 31) are read into client.exchangeOffers as ModelHeader records and
 * a trade history (opcode 30) into ModelCache.loader; script ops 3903 to 3926 read them.
 */
class ExchangeOfferTest {

    /**
     * Pushes each argument in order, requires the op to return 1, then pops the top int as the
     * op's result.
     */
    static int run(int opcode, int... args) {
        for (int arg : args) {
            ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = arg;
        }
        assertEquals(1, CacheIndexType.executeScriptOp(opcode, null, false, (byte) 119), "op " + opcode);
        return ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
    }

    /**
     * Same as run for a single argument, but pops a string result.
     */
    static String runText(int opcode, int arg) {
        ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = arg;
        assertEquals(1, CacheIndexType.executeScriptOp(opcode, null, false, (byte) 119), "op " + opcode);
        return ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
    }

    @Test
    void offersAndHistoryReachTheScripts() {
        // Both stacks start empty, so pushes begin at slot 0.
        ScriptStack.intStackSize = 0;
        ScriptStack.stringStackSize = 0;
        // Slot 3: selling (bit 3) item 7, state 2 (in progress), price 300, 5 wanted, 2 sold for 600.
        SessionFixture.receive(client.EXCHANGE_OFFER, new byte[] {3, 2 | 8, 0, 7,
                0, 0, 1, 44, 0, 0, 0, 5, 0, 0, 0, 2, 0, 0, 2, 88});
        // The packet holds slot 3, status 10 (2 | 8), and item 7 in two bytes. Then come four-byte
        // values: 300 (1 * 256 + 44), 5, 2 and 600 (2 * 256 + 88).
        assertEquals(1, run(3903, 3), "a sell offer");
        assertEquals(7, run(3904, 3), "item");
        assertEquals(300, run(3905, 3), "price");
        assertEquals(5, run(3906, 3), "quantity");
        assertEquals(2, run(3907, 3), "done");
        assertEquals(600, run(3908, 3), "spent");
        assertEquals(1, run(3911, 3), "state 2");
        // Op 3910 gives 0 here and 1 for an empty slot, as the second test shows.
        assertEquals(0, run(3910, 3));

        // History of item 7 (sales): two trades, sorted by price with op 3915.
        java.io.ByteArrayOutputStream history = new java.io.ByteArrayOutputStream();
        // Item 7 takes the first two bytes; two trades follow.
        history.writeBytes(new byte[] {0, 7, 1, 0, 2});
        for (String[] trade : new String[][] {{"bob", "310"}, {"amy", "290"}}) {
            // Each trade's name and note are zero-terminated strings.
            history.writeBytes((trade[0] + "\0note\0").getBytes());
            history.writeBytes(new byte[] {0, 1, 0, 0, 0, 0, 0, 0, 0, 0});
            int price = Integer.parseInt(trade[1]);
            // The price sits in the low two bytes of four, 310 = 1 * 256 + 54 and 290 = 1 * 256 +
            // 34; the 4 after it is what op 3924 reads back.
            history.writeBytes(new byte[] {0, 0, (byte) (price >> 8), (byte) price, 0, 0, 0, 4});
        }
        SessionFixture.receive(client.EXCHANGE_HISTORY, history.toByteArray());
        assertEquals(2, run(3919));
        // Op 3915 gets its argument pushed by hand and is called directly, since nothing is popped
        // after it.
        ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 1;
        assertEquals(1, CacheIndexType.executeScriptOp(3915, null, false, (byte) 119), "sort by price");
        // After sorting by price, amy's 290 comes before bob's 310.
        assertEquals("amy", runText(3921, 0), "cheapest first");
        assertEquals(290, run(3925, 0));
        assertEquals(4, run(3924, 0));
        assertEquals(7, run(3926, 0), "the history's item");
    }

    @Test
    void aSlotTheServerDidNotSendIsEmptyAndALogoutEmptiesThemAll() {
        ScriptStack.intStackSize = 0;
        assertEquals(1, run(3910, 6), "status 0: empty");
        assertEquals(0, run(3904, 6), "no item");
        SessionFixture.connect();
        // Status 2 without bit 8 makes slot 6 a non-empty buy offer.
        SessionFixture.receive(client.EXCHANGE_OFFER, new byte[] {6, 2, 0, 7, 0, 0, 1, 44, 0, 0, 0, 5, 0, 0, 0, 2, 0, 0, 2, 88});
        assertEquals(0, run(3910, 6));
        // After the logout, op 3910 reports slot 6 as empty again.
        SessionFixture.logOut();
        SessionFixture.disconnect();
        assertEquals(1, run(3910, 6), "emptied by the logout");
    }
}
