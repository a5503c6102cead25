/*
 * Drives the client's player and NPC update decoding end to end: each test builds a bit-packed
 * payload with the nested Bits writer, copies it into the connection's shared buffer and passes it
 * to client.handlePacket, then checks client.players or client.actors. enterWorld must run before
 * each test: it fixes the map base at 3160 and seeds the player region table with the local player
 * at tile 3210, 3210. restore puts the saved statics back and empties the tables so no actor leaks
 * into another test. Many client fields hold ints scaled by a constant, so a value is stored as
 * value times inverse(constant) and read back by multiplying with that constant.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Player-update and NPC-update payloads built as the stand-in sends them
 * (StandInActors) go through client.handlePacket into the client's player and NPC tables; the
 * per-tick upkeep (client.processActors) then walks the actors between tiles and counts their
 * overhead text down.
 */
class ActorsTest {

    /**
     * Map base tile on both axes; local tile coordinates in the assertions are absolute tiles
     * minus this, e.g. 3213 - 3160 = 53.
     */
    static final int BASE = 3160;
    /**
     * Absolute tile of the local player on both axes, written into the first region rebuild.
     */
    static final int START = 3210;

    /**
     * Statics overwritten by enterWorld, kept so restore can put them back.
     */
    int savedState;
    int savedBaseX;
    int savedBaseY;
    int savedLocalIndex;

    @BeforeEach
    void enterWorld() {
        savedState = client.gameState;
        savedBaseX = Camera.baseX;
        savedBaseY = client.baseY;
        savedLocalIndex = client.localPlayerIndex;
        // Stored scaled so that reading the field with its constant 701830261 yields BASE again.
        Camera.baseX = BASE * inverse(701830261);
        client.baseY = BASE * inverse(2118745709);
        // Local player index 1; the add and update payloads below always skip this index and treat
        // index 2 as the other player.
        client.localPlayerIndex = 1 * -1374557799;
        for (int i = 0; i < 2048; ++i) {
            client.players[i] = null;
        }
        // Cleared so the NPC table starts empty; restore also nulls client.actors.
        client.actorCount = 0;
        // The first region rebuild's player part: the local player (30 bits), then 18 bits of
        // region for every other index.
        Bits bits = new Bits();
        // 30 bits with x shifted into bits 14 and up and y in the low 14 bits: 3210 << 14 | 3210 =
        // 52,595,850, which fits in 30 bits.
        bits.write(30, START << 14 | START);
        for (int index = 2; index < 2048; ++index) {
            // Indices 2 to 2047 get a zero region, so index 2 is later added with full 13-bit
            // coordinates.
            bits.write(18, 0);
        }
        BitBuffer buffer = load(bits.bytes());
        // Reads the payload from the connection buffer that load just filled and resets the player
        // sync state.
        RegionMap.initializePlayers(buffer, 0);
    }

    @AfterEach
    void restore() {
        client.gameState = savedState;
        Camera.baseX = savedBaseX;
        client.baseY = savedBaseY;
        client.localPlayerIndex = savedLocalIndex;
        for (int i = 0; i < 2048; ++i) {
            client.players[i] = null;
        }
        for (int i = 0; i < client.actors.length; ++i) {
            client.actors[i] = null;
        }
        client.actorCount = 0;
        // Read through a scaled multiplier, but zero is zero under any multiplier, so it can be
        // stored as is.
        PlayerSync.activeCount = 0;
        ComparatorByOrder.localPlayer = null;
    }

    /** Multiplicative inverse of an odd int modulo 2^32. */
    static int inverse(int k) {
        // For odd k, k * k is 1 mod 8, so k is already its own inverse to 3 bits; each Newton step
        // x = x * (2 - k * x) doubles the correct low bits, 3, 6, 12, 24, 48, so five steps cover
        // all 32. An even k has no inverse and gives a wrong result.
        int x = k;
        for (int i = 0; i < 5; ++i) {
            x *= 2 - k * x;
        }
        return x;
    }

    /** Puts a payload into the connection's buffer as the packet loop does (size in connection.index). */
    static BitBuffer load(byte[] payload) {
        // The connection's single shared buffer is overwritten, so a payload is only valid until
        // the next load; it must fit in buffer.data.
        BitBuffer buffer = client.connection.cache;
        System.arraycopy(payload, 0, buffer.data, 0, payload.length);
        buffer.position = 0;
        // The payload size goes into connection.index in scaled form, as the packet loop leaves
        // it.
        client.connection.index = payload.length * 867069639;
        return buffer;
    }

    static void handle(int opcode, byte[] payload) {
        // The payload length is also passed, so the handler can tell when its bits and blocks are
        // used up.
        client.handlePacket(opcode, load(payload), payload.length);
    }

    /** Big-endian bit writer (the stand-in's). */
    static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        /**
         * Bits collected for the byte in progress; used counts them (0 to 7) and count totals all
         * bits written.
         */
        int current;
        int used;
        int count;

        Bits write(int n, int value) {
            for (int bit = n - 1; bit >= 0; --bit) {
                // Most significant bit first: for n = 3 and value 4 the bits written are 1, 0, 0.
                // Only the low n bits of value are used, so -3 & 31 and -3 give the same 5 bits.
                current = current << 1 | value >>> bit & 1;
                ++count;
                if (++used == 8) {
                    out.write(current);
                    current = 0;
                    used = 0;
                }
            }
            return this;
        }

        /**
         * Pads the partly filled byte with zero bits, so the next field starts on a byte boundary
         * as the decoder expects after each pass.
         */
        Bits align() {
            if (used > 0) {
                write(8 - used, 0);
            }
            return this;
        }

        byte[] bytes() {
            align();
            return out.toByteArray();
        }

        /**
         * Mask blocks follow the bit-packed passes byte-aligned; ByteArrayOutputStream.write keeps
         * only the low 8 bits of each int.
         */
        Bits raw(int... bytes) {
            align();
            for (int b : bytes) {
                out.write(b);
            }
            return this;
        }
    }

    static int[] text(String s) {
        // One slot longer than the string; the last element stays 0 and ends the text, e.g. "Bye"
        // becomes 66, 121, 101, 0.
        int[] bytes = new int[s.length() + 1];
        for (int i = 0; i < s.length(); ++i) {
            bytes[i] = s.charAt(i);
        }
        return bytes;
    }

    /**
     * The second player's add: local player skipped in pass 1 ("0", run 0), then in pass 4 index 2
     * added (type 0, no region step, 13-bit x and y, block follows) and the 2045 indices after it
     * skipped in one run (11-bit count 2044); its block is overhead text (mask 0x8).
     */
    static byte[] addSecondPlayer(String said) {
        Bits bits = new Bits();
        bits.write(1, 0).write(2, 0).align();
        bits.write(1, 1).write(2, 0).write(1, 0).write(13, START + 3).write(13, START - 2).write(1, 1);
        bits.write(1, 0).write(2, 3).write(11, 2044).align();
        // After the passes, the block: mask byte 0x8, then the zero-terminated text.
        return bits.raw(0x8).raw(text(said)).bytes();
    }

    @Test
    void playerUpdateAddsTheSecondPlayerWhoWalksAndSpeaks() {
        handle(client.PLAYER_UPDATE, addSecondPlayer("Hello there!"));
        Npc other = client.players[2];
        assertNotNull(other, "index 2 added from the external list");
        assertEquals("Hello there!", other.label);
        // queueSlots[0] holds the newest path x in local tiles: 3213 - 3160 = 53; slotCounts[0]
        // holds y: 3208 - 3160 = 48.
        assertEquals(START + 3 - BASE, other.queueSlots[0]);
        assertEquals(START - 2 - BASE, other.slotCounts[0]);
        assertEquals(2, PlayerSync.activeCount * -1161097351, "the local player and the new one are in view");

        // Next tick: both were flagged (skipped / added), so they are in pass 2: the local player
        // skipped, index 2 walks east (direction 4); the external indices 3..2047 are one run in pass 3.
        Bits bits = new Bits();
        bits.write(1, 0).write(2, 0);
        // Index 2: update bit 1, no block (0), movement type 1, then the 3-bit direction.
        bits.write(1, 1).write(1, 0).write(2, 1).write(3, 4).align();
        bits.write(1, 0).write(2, 3).write(11, 2044).align();
        handle(client.PLAYER_UPDATE, bits.bytes());
        // 3214 - 3160 = 54: one tile east of where it was added.
        assertEquals(START + 4 - BASE, other.queueSlots[0], "the step is queued on the path");
        int fineX = other.index * -353812825;
        // Fine coordinates are 128 units per tile plus 64 for the tile centre: 53 * 128 + 64 =
        // 6848.
        assertEquals((START + 3 - BASE) * 128 + 64, fineX, "still on the old tile until the ticks move it");

        // The per-tick upkeep walks it over, a few units a tick, and counts the text's 150 cycles down.
        client.gameState = 30 * -770806093;
        int last = fineX;
        for (int tick = 0; tick < 10; ++tick) {
            client.cycle += -1913272977;
            client.processActors();
            int now = other.index * -353812825;
            // Each cycle must not move backwards nor jump more than 16 units, so the 128-unit step
            // takes several ticks.
            assertTrue(now >= last && now - last <= 16, "moves smoothly east: " + last + " -> " + now);
            last = now;
        }
        assertTrue(last > fineX, "it has moved");
        // 10 + 150 = 160 cycles in all, enough to cover both the remaining walk and the 150-cycle
        // text lifetime.
        for (int tick = 0; tick < 150; ++tick) {
            client.cycle += -1913272977;
            client.processActors();
        }
        // 54 * 128 + 64 = 6976: the centre of the new tile.
        assertEquals((START + 4 - BASE) * 128 + 64, other.index * -353812825, "arrived on the new tile");
        assertNull(other.label, "the overhead text has gone after its cycles");
    }

    @Test
    void playerUpdateRemovesAPlayerThatLeavesTheView() {
        handle(client.PLAYER_UPDATE, addSecondPlayer("Bye"));
        assertNotNull(client.players[2]);
        // Pass 2: the local player skipped; index 2 type 0 without a block = removed, with no
        // external update after it (bit 0); pass 3: indices 3..2047 skipped.
        Bits bits = new Bits();
        bits.write(1, 0).write(2, 0);
        // Index 2: update bit 1, no block, type 0, then a 0 bit meaning no region change follows,
        // which removes it.
        bits.write(1, 1).write(1, 0).write(2, 0).write(1, 0).align();
        bits.write(1, 0).write(2, 3).write(11, 2044).align();
        handle(client.PLAYER_UPDATE, bits.bytes());
        assertNull(client.players[2], "removed");
        assertEquals(1, PlayerSync.activeCount * -1161097351, "only the local player is left in view");
        // Both coordinates shifted right by 13 give 0 here (3213 >> 13 and 3208 >> 13), so the
        // expected region value is 0.
        assertEquals((START + 3 >> 13 << 14) + (START - 2 >> 13), PlayerSync.playerPositions[2], "its region is kept");
    }

    /** The stand-in's NPC definition (id 100): model 100, name, size 1, one option, level 2; its hitsplat and bar. */
    static void defineNpc() {
        LocDefinition2 definition = new LocDefinition2();
        // Opcode stream decoded by decodeOpcodes as the definition's fields; the final 0 ends it.
        byte[] data = {1, 1, 0, 100, 2, 'D', 'o', 'g', 0, 12, 1, 30, 'A', 't', 't', 'a', 'c', 'k', 0, 95, 0, 2, 0};
        definition.decodeOpcodes(new PacketBuffer(data), -969269716);
        // Called after decoding, before the definition is cached under id 100 for the NPC update
        // to look up.
        definition.reset((short) 392);
        LocDefinition2.definitionCache.add(definition, 100);
        // Hitsplat 100 and health bar 100: the defaults (70 cycles; a plain bar 30 wide).
        ObjectDefinition3.instanceCache.put(new ObjectDefinition3(), 100);
        DataCheck.cache.put(new DataCheck(), 100);
    }

    @Test
    void npcUpdateAddsAnNpcWithHitsplatAndHealthBarThenRemovesIt() {
        defineNpc();
        client.gameState = 30 * -770806093;
        // No NPC in view yet (count 0); NPC index 1 added 3 tiles west and 2 north of the local
        // player, definition 100, with a block; the list ends with 32767 as more than 27 bits
        // remain; the block: a hitsplat (type 100, damage 7) and health bar 100 going 30 -> 23,
        // the local player as its target (32768 + 1, low byte + 128) and "Yelp!" overhead.
        Bits bits = new Bits();
        // Count of NPCs already in view: none, so no per-NPC update bits come first.
        bits.write(8, 0);
        // NPC index 1; the x offset -3 goes out as its 5-bit form 29; then the 5-bit y offset 2,
        // the 14-bit definition id 100 and a 1 for a block.
        bits.write(15, 1).write(5, -3 & 31).write(3, 0).write(1, 1).write(5, 2).write(14, 100).write(1, 1);
        // Index 32767 ends the add list.
        bits.write(15, 32767);
        // Mask byte 0x40 | 0x10 | 0x2 = 0x52; the remaining bytes follow the layout in the comment
        // above, with the target as 0x80 then 129, and the text zero-terminated.
        bits.raw(0x40 | 0x10 | 0x2, -1 & 255, 100, 7, 0, -1 & 255, 100, 20, 0, 30, 23, 0x80, 1 + 128).raw(text("Yelp!"));
        handle(client.NPC_UPDATE, bits.bytes());
        Creature npc = client.actors[1];
        assertNotNull(npc);
        // actorCount is read through its multiplier; one NPC is now in view.
        assertEquals(1, client.actorCount * -931637927);
        assertEquals("Dog", npc.definition.name);
        // 3207 - 3160 = 47 west of the local player's 50, and 3212 - 3160 = 52 north.
        assertEquals(START - 3 - BASE, npc.queueSlots[0]);
        assertEquals(START + 2 - BASE, npc.slotCounts[0]);
        boolean splat = false;
        // The hitsplat may land in any of the 4 slots, so all are searched for id 100 with damage
        // 7.
        for (int slot = 0; slot < 4; ++slot) {
            splat |= npc.slotIds[slot] == 100 && npc.slotLevels[slot] == 7;
        }
        assertTrue(splat, "the hitsplat is in a slot with its damage");
        assertTrue(!npc.pendingList.isEmpty(), "the health bar is on the NPC");
        // 32768 + 1: the target value for the player at index 1.
        assertEquals(32769, npc.stamp2 * 1120664331, "it faces the local player");
        assertEquals("Yelp!", npc.label);
        assertEquals(100, npc.priority * 87062957, "NPC text stays 100 cycles");

        // Next tick: it walks north-east (type 1, direction 7, no block); then it is removed (type 3).
        handle(client.NPC_UPDATE, new Bits().write(8, 1).write(1, 1).write(2, 1).write(3, 7).write(1, 0).bytes());
        // One tile north-east: x goes from 47 to 48.
        assertEquals(START - 2 - BASE, npc.queueSlots[0]);
        client.cycle += -1913272977;
        // Count 1, update bit 1, type 3 removes the NPC and drops actorCount to 0.
        handle(client.NPC_UPDATE, new Bits().write(8, 1).write(1, 1).write(2, 3).bytes());
        assertNull(client.actors[1], "removed");
        assertEquals(0, client.actorCount * -931637927);
    }

    @Test
    void overheadHitsplatAndHealthBarEmptyAndGo() {
        defineNpc();
        Creature npc = new Creature();
        int now = 1000;
        // Damage 6 (hitsplat 100, no delay) and bar 100 going from 6 to 0 over 20 cycles, as the
        // stand-in's last hit sends them.
        npc.addSlotWithDelay(100, 6, -1, -1, now, 0, (byte) 44);
        npc.addOrUpdateEntry(100, now, 20, 0, 6, 0, 409078602);
        // Slot 0 is taken if it holds hitsplat 100; otherwise slot 1 is assumed.
        int slot = npc.slotIds[0] == 100 ? 0 : 1;
        assertEquals(6, npc.slotLevels[slot]);
        // 1000 + 70 = 1070: the default hitsplat duration from the definition cached by defineNpc.
        assertEquals(now + 70, npc.slotExpiries[slot], "shown for the hitsplat's 70 cycles");

        SpanTree bar = (SpanTree) npc.pendingList.firstNode();
        // At cycle 1000 the change with no delay is due at once.
        SpanNode change = bar.takeExpired(now, 1625981633);
        assertNotNull(change, "the bar shows at once");
        assertEquals(6, change.health * -1588453017);
        assertEquals(0, change.health2 * 1549500065, "it empties");
        assertEquals(20, change.duration * 2023364683);
        // The last cycle on which the bar still shows: 1000 + 20 + 70 - 1 = 1089; at 1090 it is
        // gone.
        assertNotNull(bar.takeExpired(now + 20 + 70 - 1, 1625981633), "still shown the bar's 70 cycles after the change");
        assertNull(bar.takeExpired(now + 20 + 70, 1625981633), "then it goes");
    }
}
