/*
 * Tests how actor animations are decoded and played: the player update block starts a sequence, a
 * spot animation, a hitsplat and a bar, and later a forced movement and a look, through
 * client.handlePacket. defineAnimations must run first; it builds in-memory archives holding a
 * skeleton and two frames, two sequences and a one-triangle spot model, and puts them into the
 * definition and model caches. Each tick advances client.cycle and calls client.processActors,
 * which steps frames, ends finished sequences and moves forced movers; withGraphic merges the
 * posed spot model into a copy of the actor's model. leave restores the swapped archives and
 * clears the caches.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Animations: a player-update block as the stand-in sends it (StandInAnim: animation,
 * spot animation, hitsplat, then a forced movement) goes through client.handlePacket; the spot
 * animation's model, posed by its sequence's frames (a real frame set and skeleton in memory
 * archives), is merged into the actor's model (SlotScheduler.withGraphic); client.processActors
 * steps the frames until both sequences end, and moves the player along the forced movement
 * while MapData.processActivePlayers places it in the scene every cycle; a frame with a sound
 * queues it at the actor's tile as the frame is entered.
 */
class AnimTest {

    /**
     * Spot animation id and its sequence share the value 650; the other sequences use nearby ids.
     */
    static final int SPOT = 650;
    static final int SPOT_SEQUENCE = 650;
    static final int WAVE = 651;
    static final int WAVE_SOUND = 652;
    /**
     * Group id of the frame set, and also of its skeleton in the data archive.
     */
    static final int FRAME_SET = 7;

    /**
     * ActorsTest's world setup and teardown are instance methods, so an instance is borrowed for
     * them.
     */
    final ActorsTest world = new ActorsTest();
    ResourceArchive savedMeta;
    ResourceArchive savedData;
    LruCache savedFrames;

    @BeforeEach
    void enter() {
        world.enterWorld();
        // These archive and cache statics are replaced by defineAnimations, so the originals are
        // saved here.
        savedMeta = ObjectDefinition2.metaArchive;
        savedData = ObjectDefinition2.dataArchive;
        savedFrames = ObjectDefinition2.modelCache;
    }

    @AfterEach
    void leave() {
        ObjectDefinition2.metaArchive = savedMeta;
        ObjectDefinition2.dataArchive = savedData;
        ObjectDefinition2.modelCache = savedFrames;
        // Cleared after each test so the sequences and spot definition defined here don't reach
        // other tests.
        ObjectDefinition2.definitionCache.clear();
        ObjectDefinition.definitionCache.clear();
        ObjectDefinition.modelCache.clear();
        world.restore();
    }

    /**
     * Frame set FRAME_SET: skeleton FRAME_SET (an origin and a translate over label 0) and two
     * frames raising label 0 by 10 and by 20; sequence SPOT_SEQUENCE plays them 3 cycles each,
     * WAVE plays frames 0, 1, 0 two cycles each once (loop back 4 = past the start); spot
     * animation SPOT is a one-triangle model (all label 0) with SPOT_SEQUENCE.
     */
    static void defineAnimations() {
        byte[] skeleton = {2, 0, 1, 1, 1, 0, 0};
        byte[][] frames = {
            {0, FRAME_SET, 2, 0, 2, 64 - 10},
            {0, FRAME_SET, 2, 0, 2, 64 - 20},
        };
        // Meta archive: a reference table listing group FRAME_SET with files 0 and 1, and that
        // group stored as the two frame files.
        ObjectDefinition2.metaArchive = new CacheFixtures.MemoryArchive(CacheFixtures.stored(CacheFixtures.referenceTable(6,
                new int[] {FRAME_SET}, new int[][] {{0, 1}}, new int[1], new int[] {1}, null, null)))
                .put(FRAME_SET, CacheFixtures.stored(CacheFixtures.multiFileGroup(frames, 1)));
        // Data archive: group FRAME_SET holding the skeleton the frames refer to.
        ObjectDefinition2.dataArchive = new CacheFixtures.MemoryArchive(CacheFixtures.stored(CacheFixtures.referenceTable(6,
                new int[] {FRAME_SET}, new int[][] {{0}}, new int[1], new int[] {1}, null, null)))
                .put(FRAME_SET, CacheFixtures.stored(skeleton));
        // A fresh frame cache, so frames are loaded from the archives above rather than from
        // earlier tests.
        ObjectDefinition2.modelCache = new LruCache(100);

        sequence(SPOT_SEQUENCE, new byte[] {1, 0, 2, 0, 3, 0, 3, 0, 0, 0, 1, 0, FRAME_SET, 0, FRAME_SET, 0});
        sequence(WAVE, new byte[] {1, 0, 3, 0, 2, 0, 2, 0, 2, 0, 0, 0, 1, 0, 0, 0, FRAME_SET, 0, FRAME_SET, 0, FRAME_SET,
            2, 0, 4, 5, 5, 9, 1, 10, 1, 11, 1, 0});

        ObjectDefinition spot = new ObjectDefinition();
        // The spot definition's sequence id is written as two big-endian bytes, SPOT_SEQUENCE >> 8
        // then its low byte.
        spot.decodeAll(new PacketBuffer(new byte[] {1, 0, 9, 2, (byte) (SPOT_SEQUENCE >> 8), (byte) SPOT_SEQUENCE, 0}), 567915679);
        spot.cacheKey = 544645801 * SPOT;
        ObjectDefinition.definitionCache.add(spot, SPOT);
        // Label 0 holds vertex 0 and label 1 holds vertices 1 and 2, so only vertex 0 moves with
        // the frames.
        ObjectDefinition.modelCache.add(triangle(0, new int[][] {{0}, {1, 2}}), SPOT);
    }

    static void sequence(int id, byte[] data) {
        ObjectDefinition2 definition = new ObjectDefinition2();
        definition.decodeAll(new PacketBuffer(data), 243481336);
        // Called after decoding, before the sequence is cached under its id.
        definition.resetTimersChecked(-1055944735);
        ObjectDefinition2.definitionCache.put(definition, id);
    }

    /** A one-face model at height y (negative is up) whose vertices carry the given labels. */
    static AnimatedModel triangle(int y, int[][] labels) {
        AnimatedModel model = new AnimatedModel();
        model.vertexCount = 3;
        model.verticesX = new int[] {-20, 20, 0};
        model.verticesY = new int[] {y, y, y - 30};
        model.verticesZ = new int[] {0, 0, 10};
        model.faceCount = 1;
        model.indices1 = new int[] {0};
        model.indices2 = new int[] {1};
        model.indices3 = new int[] {2};
        model.faceColors1 = new int[] {100};
        model.faceColors2 = new int[] {100};
        model.faceColors3 = new int[] {100};
        model.vertexLabels = labels;
        // Bounds computed after the arrays are set, so the model's height fields match its
        // vertices.
        model.calculateBounds();
        return model;
    }

    /** The second player's in-place update with a mask block (pass 2 of the tick after its add). */
    static ActorsTest.Bits updateSecondPlayer() {
        ActorsTest.Bits bits = new ActorsTest.Bits();
        bits.write(1, 0).write(2, 0);
        // Pass 2: the local player skipped, then index 2 updated in place (type 0) with the block
        // flag set.
        bits.write(1, 1).write(1, 1).write(2, 0).align();
        // The caller appends the mask block with raw before calling bytes.
        bits.write(1, 0).write(2, 3).write(11, 2044).align();
        return bits;
    }

    static void tick() {
        // The cycle must advance before processActors, which steps frames and movement against the
        // current cycle.
        client.cycle += -1913272977;
        client.processActors();
    }

    @Test
    void waveSpotAnimationHitAndForcedMovement() {
        // Provides hitsplat 100 and health bar 100, which the update block uses.
        ActorsTest.defineNpc();
        defineAnimations();
        client.gameState = 30 * -770806093;
        ActorsTest.handle(client.PLAYER_UPDATE, ActorsTest.addSecondPlayer("Hi!"));
        Npc other = client.players[2];

        // Mask 0x800 | 0x20 | 0x1 (first byte 0x80 | 0x21, then 0x08): the spot animation 140 up
        // with no delay, the wave, a hitsplat of 4 and the bar going 30 -> 26.
        ActorsTest.handle(client.PLAYER_UPDATE, updateSecondPlayer().raw(0x80 | 0x21, 0x08,
                SPOT >> 8, SPOT & 255, 0, 140, 0, 0,
                WAVE >> 8, WAVE & 255, 0, 0,
                0, 1, 100, 4, 0, 1, 100, 20, 0, 0, 30, 26).bytes());
        assertEquals(WAVE, other.seed * -960665687, "the wave runs");
        assertEquals(SPOT, other.totalTicks * -713878969, "the spot animation runs");
        assertEquals(140, other.graphicHeight * -2078330443);
        boolean splat = false;
        for (int slot = 0; slot < 4; ++slot) {
            splat |= other.slotIds[slot] == 100 && other.slotLevels[slot] == 4;
        }
        assertTrue(splat, "the player's hitsplat is in a slot with its damage");
        assertTrue(!other.pendingList.isEmpty(), "the health bar is on the player");

        // The actor's model with the spot animation merged in: its three vertices and the spot's
        // three, those raised by the height and the first frame (10), the face indices shifted.
        AnimatedModel body = triangle(0, null);
        // Merges a posed copy of the spot model into a copy of body, shifting the spot's vertex
        // indices by body's 3 vertices.
        AnimatedModel merged = other.withGraphic(body);
        // 3 body vertices plus 3 spot vertices, and one face each.
        assertEquals(6, merged.vertexCount);
        assertEquals(2, merged.faceCount);
        assertEquals(3, merged.indices1[1], "the spot's face points at its own vertices");
        // Spot vertex 0 (label 0) is raised 10 by frame 0 and 140 by the height.
        assertEquals(0 - 10 - 140, merged.verticesY[3], "label 0 moved by frame 0");
        assertEquals(0 - 140, merged.verticesY[4], "other labels stay");
        assertEquals(body.counter, merged.counter, "the overheads keep the actor's height");
        // The merge works on a copy; the cached spot model keeps its original height 0.
        assertEquals(0, ((AnimatedModel) ObjectDefinition.modelCache.lookup(SPOT)).verticesY[0], "the cached model is untouched");

        // Frames step per cycle: the wave's 2-cycle frames and the spot's 3-cycle ones.
        for (int cycle = 0; cycle < 4; ++cycle) {
            tick();
        }
        // After 4 cycles the spot's 3-cycle frame 0 is over, so it shows frame 1.
        assertEquals(1, other.graphicFrame * -1209259789, "the spot animation is on its second frame");
        assertEquals(1, other.animationFrame, "the wave is on its second frame");
        assertEquals(0 - 20 - 140, other.withGraphic(body).verticesY[3], "frame 1 raises it by 20");
        for (int cycle = 0; cycle < 4; ++cycle) {
            tick();
        }
        // After 8 cycles both have run out: the wave's three 2-cycle frames (6 cycles) and the
        // spot's two 3-cycle frames (6 cycles).
        assertEquals(-1, other.seed * -960665687, "the wave has played once and ended");
        assertEquals(-1, other.totalTicks * -713878969, "the spot animation has ended");
        assertEquals(3, other.withGraphic(body).vertexCount, "nothing merged any more");

        // Forced movement: from its tile now to two tiles east in 40 cycles, facing east.
        int startX = other.index * -353812825;
        // (the player updated last tick is in pass 1 now, the skipped local player in pass 2)
        ActorsTest.Bits bits = new ActorsTest.Bits();
        // Index 2 was updated last tick, so it is now handled in pass 1 with a type 0 block
        // update; the local player moves to pass 2.
        bits.write(1, 1).write(1, 1).write(2, 0).align();
        bits.write(1, 0).write(2, 0).align();
        bits.write(1, 0).write(2, 3).write(11, 2044).align();
        // With it (0x4) the player's look, 41 bytes: no kits, icons, animations or name; a player
        // with a look is placed in the scene every cycle, which stores its ground height.
        int[] look = new int[41];
        java.util.Arrays.fill(look, 1, 3, 255);
        java.util.Arrays.fill(look, 20, 36, 255);
        // As in the earlier block, 0x80 in the first byte announces a second mask byte whose bits
        // count 8 higher, so 0x01 there selects 0x100 alongside 0x4. The movement bytes follow,
        // with the direction 1536 as two bytes, then the 41 look bytes.
        ActorsTest.handle(client.PLAYER_UPDATE, bits.raw(0x80 | 0x04, 0x01, 0, 0, 2, 0, 0, 0, 0, 40, 1536 >> 8, 0, 0, 41).raw(look).bytes());
        // A scene builder of 4 planes, 104 by 104 tiles, so processActivePlayers can place the
        // player each cycle.
        MapRegion.renderer = new SceneBuilder(4, 104, 104, MapUtils.heights);
        for (int cycle = 0; cycle < 20; ++cycle) {
            tick();
            MapData.processActivePlayers(1786186478);
        }
        // Halfway through the 40 cycles the player has covered 128 of the 256 units: one of the
        // two tiles.
        assertEquals(startX + 128, other.index * -353812825, "half way after 20 cycles");
        for (int cycle = 0; cycle < 20; ++cycle) {
            tick();
            MapData.processActivePlayers(1786186478);
        }
        assertEquals(startX + 256, other.index * -353812825, "two tiles east at the end");
        assertEquals(1536, other.countB * 1566108753, "it faces east");
    }

    /**
     * The wave with a frame sound (opcode 13): frame 1 plays sound 5 once, heard within 8 tiles
     * (entry 5 << 8 | 1 << 4 | 8).
     */
    @Test
    void aFrameEnteredQueuesItsSound() {
        ActorsTest.defineNpc();
        defineAnimations();
        // Like WAVE, plus opcode 13 giving frame 1 a sound entry.
        sequence(WAVE_SOUND, new byte[] {1, 0, 3, 0, 2, 0, 2, 0, 2, 0, 0, 0, 1, 0, 0, 0, FRAME_SET, 0, FRAME_SET, 0, FRAME_SET,
            2, 0, 4, 13, 2, 0, 0, 0, 0, 5, 0x18, 0});
        client.gameState = 30 * -770806093;
        ActorsTest.handle(client.PLAYER_UPDATE, ActorsTest.addSecondPlayer("Hi!"));
        Npc other = client.players[2];
        // The sound queue statics are shared, so they are saved and restored in the finally block.
        int savedCount = client.pendingCount;
        int savedVolume = client.pendingEnabled;
        try {
            client.pendingCount = 0;
            // A volume of 127, stored scaled.
            client.pendingEnabled = 127 * -1902115583;
            ActorsTest.handle(client.PLAYER_UPDATE, updateSecondPlayer().raw(0x20, WAVE_SOUND >> 8, WAVE_SOUND & 255, 0, 0).bytes());
            tick();
            tick();
            // Two ticks stay on frame 0, which has no sound entry.
            assertEquals(0, client.pendingCount * 2142255299, "frame 0 has no sound");
            // The third tick enters frame 1, which queues its sound once.
            tick();
            assertEquals(1, other.animationFrame);
            assertEquals(1, client.pendingCount * 2142255299, "frame 1 queued its sound");
            assertEquals(5, client.pendingKind[0]);
            assertEquals(1, client.pendingType[0], "played once");
            // Fine coordinates back to tiles: subtract the 64 centre offset and divide by 128.
            int tileX = (other.index * -353812825 - 64) / 128;
            int tileY = (other.minLevel * -135314995 - 64) / 128;
            // Packed as x << 16 | y << 8 with the range 8 in the low bits.
            assertEquals(tileX << 16 | tileY << 8 | 8, client.pendingPacked[0], "at the actor's tile, range 8");
        } finally {
            client.pendingCount = savedCount;
            client.pendingEnabled = savedVolume;
        }
    }
}
