// Stand-in for the game's servers (not part of the client): the animation part of the world's
// cache and of the actor updates.

/**
 * Animations for the stand-in world (ids 600-699): a skeleton and frame set that swing legs and
 * arms, bob the body and spin a spot animation; idle, walk and wave sequences for players, idle,
 * walk and bark sequences for the dog (the bark with a frame sound), a spot animation (a spinning
 * ring of sparks), the labelled player body and dog models; and the update blocks that play them
 * (animation, spot animation, forced movement and hitsplat of the second player, bark and spot
 * animation of the NPC).
 */
final class StandInAnim {
    /** Skeleton (archive 1) and frame set (archive 0). */
    static final int SKELETON = 600;
    static final int FRAME_SET = 600;
    /** Sequences (config group 12). */
    static final int PLAYER_IDLE = 600;
    static final int PLAYER_WALK = 601;
    static final int DOG_IDLE = 602;
    static final int DOG_WALK = 603;
    static final int WAVE = 604;
    static final int SPARKS = 605;
    static final int BARK = 606;
    /** Spot animation (config group 13) and its model (archive 7). */
    static final int SPOT_SPARKS = 600;
    static final int MODEL_SPARKS = 600;

    /** Vertex labels of the models: body, left leg, right leg, left arm, right arm (dog: legs). */
    private static final int BODY = 0;
    private static final int LEFT_LEG = 1;
    private static final int RIGHT_LEG = 2;
    private static final int LEFT_ARM = 3;
    private static final int RIGHT_ARM = 4;
    /** Skeleton groups: {type, labels...}; 0 origin, 1 translate, 2 rotate. */
    private static final int[][] GROUPS = {
        {0, LEFT_LEG}, {2, LEFT_LEG}, {0, RIGHT_LEG}, {2, RIGHT_LEG},
        {0, LEFT_ARM}, {2, LEFT_ARM}, {0, RIGHT_ARM}, {2, RIGHT_ARM},
        {1, BODY, LEFT_ARM, RIGHT_ARM}, {0, BODY}, {2, BODY},
    };

    private StandInAnim() {
    }

    /** The sequence a player plays for appearance animation slot i (0 idle; turns, walks and run walk). */
    static int playerSequence(int sequence, int slot) {
        if (sequence == PLAYER_IDLE) {
            return slot == 0 ? PLAYER_IDLE : PLAYER_WALK;
        }
        return sequence;
    }

    /** Adds the skeleton, frames, sequences, spot animation and labelled models (called last by StandInCache.build). */
    static void addTo(StandInCache cache) {
        StandInWorldData.Bytes skeleton = new StandInWorldData.Bytes().u8(GROUPS.length);
        for (int[] group : GROUPS) {
            skeleton.u8(group[0]);
        }
        for (int[] group : GROUPS) {
            skeleton.u8(group.length - 1);
        }
        for (int[] group : GROUPS) {
            for (int i = 1; i < group.length; ++i) {
                skeleton.u8(group[i]);
            }
        }
        cache.add(1, SKELETON, null, skeleton.bytes());

        java.util.List<byte[]> frames = new java.util.ArrayList<>();
        // Player walk: legs swing +-16 (of 256 a turn) about their hips, arms the other way; frames 0-5.
        int[] swing = {16, 8, -8, -16, -8, 8};
        for (int a : swing) {
            frames.add(frame(-45, a, -35, a, Math.abs(a) == 8 ? 2 : 0, 0, 0, 0));
        }
        // Player idle: rest and a slight breath (frames 6, 7).
        frames.add(frame(-45, 0, -35, 0, 0, 0, 0, 0));
        frames.add(frame(-45, 0, -35, 3, 1, 0, 0, 0));
        // Dog walk: diagonal pairs of legs trot (frames 8-11); the "arms" are its back legs.
        int[] trot = {12, 0, -12, 0};
        for (int a : trot) {
            frames.add(frame(-10, a, -10, a, 0, 0, 0, 0));
        }
        // Dog bark: the body rears up and back (frames 12-14).
        frames.add(frame(-10, 0, -10, 0, 0, 6, 0, 0));
        frames.add(frame(-10, 0, -10, 0, 0, 12, 0, 0));
        frames.add(frame(-10, 0, -10, 0, 4, 12, 0, 0));
        // Wave: both arms raised sideways, waving (frames 15-17).
        frames.add(frame(-45, 0, -35, 0, 0, 0, -90, 90));
        frames.add(frame(-45, 0, -35, 0, 0, 0, -104, 104));
        frames.add(frame(-45, 0, -35, 0, 0, 0, -80, 80));
        // Sparks: the ring rises and turns (frames 18-25).
        int first = frames.size();
        for (int i = 0; i < 8; ++i) {
            frames.add(sparks(-i * 6, i * 16));
        }
        cache.add(0, FRAME_SET, null, frames.toArray(new byte[0][]));

        cache.putFile(2, 12, PLAYER_WALK, sequence(new int[] {0, 1, 2, 3, 4, 5}, 5, -1, 0));
        cache.putFile(2, 12, PLAYER_IDLE, sequence(new int[] {6, 7}, 40, -1, 0));
        cache.putFile(2, 12, DOG_WALK, sequence(new int[] {8, 9, 10, 11}, 5, -1, 0));
        cache.putFile(2, 12, DOG_IDLE, sequence(new int[] {6, 6}, 50, -1, 0));
        // The bark yaps as the dog rears up (frame 1), heard within 10 tiles.
        cache.putFile(2, 12, BARK, withFrameSound(sequence(new int[] {12, 13, 14, 13, 14, 12}, 6, 5, 1), 1, StandInAudio.SOUND_BARK, 10));
        cache.putFile(2, 12, WAVE, sequence(new int[] {15, 16, 17, 16, 17, 16, 17, 15}, 7, 5, 1));
        cache.putFile(2, 12, SPARKS, sequence(new int[] {first, first + 1, first + 2, first + 3, first + 4, first + 5, first + 6, first + 7}, 5, -1, 0));
        cache.putFile(2, 13, SPOT_SPARKS, new StandInWorldData.Bytes().u8(1).u16(MODEL_SPARKS).u8(2).u16(SPARKS).u8(0).bytes());

        // Models: the player's body with arms, the dog, the ring of sparks (all labelled).
        StandInWorldData.Model body = new StandInWorldData.Model()
                .box(-26, -4, 0, 90, -12, 12, StandInWorldData.hsl(40, 4, 30))
                .box(4, 26, 0, 90, -12, 12, StandInWorldData.hsl(40, 4, 30))
                .box(-30, 30, 90, 170, -16, 16, StandInWorldData.hsl(0, 6, 45))
                .box(-16, 16, 170, 206, -16, 16, StandInWorldData.hsl(6, 3, 75))
                .box(-42, -31, 95, 166, -9, 9, StandInWorldData.hsl(0, 6, 40))
                .box(31, 42, 95, 166, -9, 9, StandInWorldData.hsl(0, 6, 40));
        cache.putFile(7, StandInWorldData.MODEL_BODY, 0, labelled(body, LEFT_LEG, RIGHT_LEG, BODY, BODY, LEFT_ARM, RIGHT_ARM));
        StandInWorldData.Model dog = new StandInWorldData.Model()
                .box(-28, 28, 20, 70, -44, 44, StandInWorldData.hsl(5, 5, 45))
                .box(-20, 20, 50, 90, 40, 76, StandInWorldData.hsl(5, 5, 55))
                .box(-24, -12, 0, 20, -40, -28, StandInWorldData.hsl(5, 5, 30))
                .box(12, 24, 0, 20, -40, -28, StandInWorldData.hsl(5, 5, 30))
                .box(-24, -12, 0, 20, 28, 40, StandInWorldData.hsl(5, 5, 30))
                .box(12, 24, 0, 20, 28, 40, StandInWorldData.hsl(5, 5, 30));
        // front left and back right swing together, front right and back left the other way
        cache.putFile(7, StandInActors.MODEL_NPC, 0, labelled(dog, BODY, BODY, LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG));
        StandInWorldData.Model ring = new StandInWorldData.Model();
        for (int i = 0; i < 8; ++i) {
            int x = (int) Math.round(Math.cos(i * Math.PI / 4) * 44);
            int z = (int) Math.round(Math.sin(i * Math.PI / 4) * 44);
            ring.box(x - 6, x + 6, 0, 12, z - 6, z + 6, StandInWorldData.hsl(i % 2 == 0 ? 9 : 12, 7, 100));
        }
        cache.putFile(7, MODEL_SPARKS, 0, labelled(ring));
    }

    /**
     * One frame of skeleton SKELETON: leg swing about the hips (hip = leg centre + hipDy), the
     * arms' swing about the shoulders, the body raised by bob, the body pitched by pitch, and the
     * arms raised sideways by leftRaise/rightRaise (angles in 256ths of a turn).
     */
    private static byte[] frame(int hipDy, int leg, int shoulderDy, int arm, int bob, int pitch, int leftRaise, int rightRaise) {
        StandInWorldData.Bytes flags = new StandInWorldData.Bytes();
        StandInWorldData.Bytes values = new StandInWorldData.Bytes();
        flags.u16(SKELETON).u8(GROUPS.length);
        // legs: origin (dy), rotate about x
        flags.u8(2).u8(1).u8(2).u8(1);
        smart(values, hipDy);
        smart(values, leg);
        smart(values, hipDy);
        smart(values, -leg);
        // arms: origin (dy), rotate about x and z
        flags.u8(2).u8(5).u8(2).u8(5);
        smart(values, shoulderDy);
        smart(values, -arm);
        smart(values, leftRaise);
        smart(values, shoulderDy);
        smart(values, arm);
        smart(values, rightRaise);
        // body: translate (dy), origin, rotate about x
        flags.u8(bob != 0 ? 2 : 0).u8(0).u8(pitch != 0 ? 1 : 0);
        if (bob != 0) {
            smart(values, -bob);
        }
        if (pitch != 0) {
            smart(values, pitch);
        }
        return flags.raw(values.bytes()).bytes();
    }

    /** A frame of the sparks: label BODY raised by rise (negative is up) and turned by turn about y. */
    private static byte[] sparks(int rise, int turn) {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes().u16(SKELETON).u8(GROUPS.length);
        for (int i = 0; i < 8; ++i) {
            b.u8(0);
        }
        b.u8(rise != 0 ? 2 : 0).u8(0).u8(turn != 0 ? 2 : 0);
        StandInWorldData.Bytes values = new StandInWorldData.Bytes();
        if (rise != 0) {
            smart(values, rise);
        }
        if (turn != 0) {
            smart(values, turn);
        }
        return b.raw(values.bytes()).bytes();
    }

    /** Signed smart (PacketBuffer.readSmartMinus): one byte for -64..63, else two. */
    private static void smart(StandInWorldData.Bytes b, int v) {
        if (v >= -64 && v < 64) {
            b.u8(v + 64);
        } else {
            b.u16(v + 49152);
        }
    }

    /**
     * A sequence: the frames of FRAME_SET, each lasting delay client cycles; loopBack -1 plays
     * once more from the end (loops), otherwise it is the sequence's restart mode with priority.
     */
    private static byte[] sequence(int[] frameIds, int delay, int priority, int restart) {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes().u8(1).u16(frameIds.length);
        for (int i = 0; i < frameIds.length; ++i) {
            b.u16(delay);
        }
        for (int id : frameIds) {
            b.u16(id);
        }
        for (int i = 0; i < frameIds.length; ++i) {
            b.u16(FRAME_SET);
        }
        if (priority >= 0) {
            // one play (loop back past the end), its priority, restart from the start when sent again;
            // walking goes on while it plays (9, 10)
            b.u8(2).u16(frameIds.length + 1);
            b.u8(5).u8(priority);
            b.u8(9).u8(1).u8(10).u8(1);
            b.u8(11).u8(restart);
        } else {
            // a loop: back to the first frame
            b.u8(2).u16(frameIds.length);
        }
        return b.u8(0).bytes();
    }

    /**
     * A sequence with a frame sound added: opcode 13, one 24-bit entry per frame up to frame
     * (sound << 8 | plays << 4 | range in tiles; 0 = none), put in front of the closing 0.
     */
    private static byte[] withFrameSound(byte[] sequence, int frame, int sound, int rangeTiles) {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes();
        b.out.write(sequence, 0, sequence.length - 1);
        b.u8(13).u8(frame + 1);
        for (int i = 0; i < frame; ++i) {
            b.u24(0);
        }
        return b.u24(sound << 8 | 1 << 4 | rangeTiles).u8(0).bytes();
    }

    /** The model file (the ModelData layout StandInWorldData.Model writes) with one label per box. */
    private static byte[] labelled(StandInWorldData.Model model, int... boxLabels) {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes().u16(model.vertices.size()).u16(model.faces.size()).u8(0).u8(16).u8(0);
        for (int[] v : model.vertices) {
            b.u16(v[0] & 0xffff).u16(v[1] & 0xffff).u16(v[2] & 0xffff);
        }
        for (int i = 0; i < model.vertices.size(); ++i) {
            int box = i / 8;
            b.u8(box < boxLabels.length ? boxLabels[box] : BODY);
        }
        for (int[] f : model.faces) {
            b.u16(f[0]).u16(f[1]).u16(f[2]).u16(f[3]);
        }
        return b.bytes();
    }

    // ------------------------------------------------------------------ update blocks

    private static int otherHealth = StandInActors.MAX_HEALTH;

    /**
     * The second player's mask block for a tick in which it has no other block (PlayerSync
     * readPlayerUpdate order), or null: every third tick in turn a wave with the sparks over
     * its head (0x20 animation, 0x800 spot animation), a hitsplat with its health bar (0x1), a
     * forced movement two tiles east and back (0x100), the sparks alone.
     */
    static byte[] otherPlayerBlock(int ticks) {
        if (ticks % 3 != 1) {
            return null;
        }
        int turn = ticks / 3 % 4;
        int mask = turn == 0 ? 0x20 | 0x800 : turn == 1 ? 0x1 : turn == 2 ? 0x100 : 0x800;
        StandIn.log("anim: second player " + (turn == 0 ? "waves with sparks" : turn == 1 ? "is hit" : turn == 2 ? "is pushed east" : "sparkles"));
        StandInWorldData.Bytes b = new StandInWorldData.Bytes();
        if (mask > 0xff) {
            b.u8(mask & 0x7f | 0x80).u8(mask >> 8);
        } else {
            b.u8(mask);
        }
        if ((mask & 0x800) != 0) {
            // id; height 140 above the ground << 16 | delay 0 cycles
            b.u16(SPOT_SPARKS).i32(140 << 16);
        }
        if ((mask & 0x20) != 0) {
            b.u16(WAVE).u16(0);
        }
        if ((mask & 0x1) != 0) {
            int damage = Math.min(otherHealth, 4);
            int before = otherHealth;
            otherHealth = otherHealth - damage == 0 ? StandInActors.MAX_HEALTH : otherHealth - damage;
            b.u16(1).smart(StandInActors.HITSPLAT_ID).smart(damage).smart(0);
            b.u8(1).smart(StandInActors.HEALTH_BAR_ID).smart(20).smart(0).u16(before).u8(before - damage);
        }
        if ((mask & 0x100) != 0) {
            // start (0, 0) now, end two tiles east 40 cycles later, facing east (1536); it walks
            // back to its tile afterwards
            b.u8(0).u8(0).u8(2).u8(0).u16(0).u16(40).u16(1536);
        }
        return b.bytes();
    }

    /** True in the ticks the NPC barks (with the sparks every other time). */
    static boolean npcActs(int ticks) {
        return ticks % 9 == 4;
    }

    /** The NPC's block for a barking tick: 0x20 animation, with 0x4 spot animation every other time. */
    static byte[] npcBlock(int ticks) {
        boolean spot = ticks / 9 % 2 == 0;
        StandIn.log("anim: NPC barks" + (spot ? " with sparks" : ""));
        StandInWorldData.Bytes b = new StandInWorldData.Bytes().u8(0x20 | (spot ? 0x4 : 0));
        if (spot) {
            // little-endian id, then height 90 << 16 | delay 0
            b.u8(SPOT_SPARKS & 255).u8(SPOT_SPARKS >> 8).i32(90 << 16);
        }
        return b.u16(BARK).u8(0).bytes();
    }
}
