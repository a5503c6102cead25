// Stand-in for the game's servers: not part of the client. The actors of a game session.

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The actors the stand-in moves every 600 ms tick of a session: the local player along the path
 * the client's walk packet asked for (StandInWalk), a second player who walks about near the
 * start and speaks now and then, and an NPC that wanders, takes a hit now and then (a hitsplat
 * and a health bar that empties; it turns to the local player for two ticks, and yelps at the
 * last hit) and comes back whole after its bar has gone. Each tick sends one player update
 * (opcode 7) and one NPC update (opcode 8), encoded the way PlayerSync.readPlayerUpdate and
 * EntitySync.syncEntities read them; this class keeps the same skip flags and lists as the
 * client so that its skip runs line up.
 *
 * Cache content (addTo): NPC definition NPC_ID (config group 9), its model, the hitsplat
 * definition HITSPLAT_ID (group 32) with its sprite, and the health-bar definition HEALTH_BAR_ID
 * (group 33). Ids come from the actors range 100-199; lower file ids of those groups are
 * default (empty) definitions.
 */
final class StandInActors implements Runnable {

    static final int NPC_ID = 100;
    static final int HITSPLAT_ID = 100;
    static final int HEALTH_BAR_ID = 100;
    static final int MODEL_NPC = 100;
    static final int SPRITE_HITSPLAT = 100;
    /** Health-bar scale (DataCheck width, default 30). */
    static final int MAX_HEALTH = 30;

    /** Player index of the second player and NPC index of the wanderer. */
    static final int OTHER_PLAYER = 2;
    static final int NPC_INDEX = 1;
    static final String OTHER_NAME = "Wanderer";
    static final String[] SAYINGS = {"Hello there!", "Nice weather today.", "Anyone seen my dog?", "Just passing by."};

    /** Where the second player and the NPC wander (within three tiles), from the start tile. */
    static final int[] OTHER_HOME = {0, 3};
    static final int[] NPC_HOME = {-4, 5};

    /** Tick length in milliseconds. */
    static final long TICK = 600L;

    /** Step directions 0 to 7 of the update packets as (dx, dy). */
    static final int[][] STEPS = {{-1, -1}, {0, -1}, {1, -1}, {-1, 0}, {1, 0}, {-1, 1}, {0, 1}, {1, 1}};

    private final StandInWorld world;
    private final int localIndex;
    private final Random random = new Random(7);

    /** Mirror of PlayerSync.playerFlags and of which client.players slots are filled. */
    private final byte[] flags = new byte[2048];
    private final boolean[] present = new boolean[2048];
    private final List<Integer> active = new ArrayList<>();
    private final List<Integer> inactive = new ArrayList<>();

    /** Local player: world tile (it walks the path StandInWalk keeps). */
    private int localX;
    private int localY;

    /** Second player: tile and the tile it walks to; the session's tick count. */
    private int otherX;
    private int otherY;
    private int otherGoalX;
    private int otherGoalY;
    private int ticks;

    /** NPC: in the client's list, tile, goal, health and the tick it comes back. */
    private boolean npcShown;
    private int npcX;
    private int npcY;
    private int npcGoalX;
    private int npcGoalY;
    private int npcHealth = MAX_HEALTH;
    private int npcReturnTick = -1;

    StandInActors(StandInWorld world, int localIndex, int startX, int startY) {
        this.world = world;
        this.localIndex = localIndex;
        this.localX = startX;
        this.localY = startY;
        this.otherX = this.otherGoalX = startX + OTHER_HOME[0];
        this.otherY = this.otherGoalY = startY + OTHER_HOME[1];
        this.npcX = this.npcGoalX = startX + NPC_HOME[0];
        this.npcY = this.npcGoalY = startY + NPC_HOME[1];
        // The state after the first player update (StandInWorld.firstPlayerUpdate): the local
        // player updated in place, every other index skipped (flag 2, shifted to 1).
        for (int i = 1; i < 2048; ++i) {
            flags[i] = (byte) (i == localIndex ? 0 : 1);
        }
        present[localIndex] = true;
        rebuildLists();
    }

    /** Sends both updates every tick until the session ends. */
    @Override
    public void run() {
        try {
            while (true) {
                Thread.sleep(TICK);
                byte[] players;
                byte[] npcs;
                synchronized (this) {
                    ++ticks;
                    players = playerUpdate();
                    npcs = npcUpdate();
                }
                world.sendActors(players, npcs);
            }
        } catch (IOException | InterruptedException e) {
            // The session has ended.
        }
    }

    // ------------------------------------------------------------------ players

    private void rebuildLists() {
        active.clear();
        inactive.clear();
        for (int i = 1; i < 2048; ++i) {
            if (present[i]) {
                active.add(i);
            } else {
                inactive.add(i);
            }
        }
    }

    /** The bits of one player that is not skipped in the update (after its leading 1). */
    private interface Entry {
        void write(StandInWorld.Bits bits);
    }

    /**
     * One tick's player update: the local player's step, the second player's add (once), step
     * and speech, in the four bit passes of PlayerSync.updatePlayerFlags, then the mask blocks.
     */
    byte[] playerUpdate() {
        java.util.Map<Integer, Entry> entries = new java.util.HashMap<>();
        java.util.Map<Integer, byte[]> blocks = new java.util.HashMap<>();

        // Local player: one step (or a run step of two) along its path.
        int[] move = nextLocalMove();
        if (move != null) {
            entries.put(localIndex, movement(false, move));
        }

        // Second player: added on the first tick, then walks a tile now and then and speaks.
        String said = null;
        if (ticks % 6 == 2) {
            said = SAYINGS[ticks / 6 % SAYINGS.length];
        }
        if (!present[OTHER_PLAYER]) {
            final int x = otherX;
            final int y = otherY;
            entries.put(OTHER_PLAYER, bits -> {
                bits.write(2, 0);      // add
                bits.write(1, 0);      // no region change first (region 0, 0)
                bits.write(13, x);
                bits.write(13, y);
                bits.write(1, 1);      // a mask block follows
            });
            blocks.put(OTHER_PLAYER, playerBlock(said == null ? "Hi!" : said, StandInWorld.appearance(OTHER_NAME, 0, StandInWorldData.PLAYER_KITS, new int[] {0, 1, 3, 0, 1}, StandInAnim.PLAYER_IDLE)));
            present[OTHER_PLAYER] = true;
        } else {
            int[] step = wander(true);
            boolean speaks = said != null;
            if (step != null || speaks) {
                entries.put(OTHER_PLAYER, movement(speaks, step));
                if (speaks) {
                    blocks.put(OTHER_PLAYER, playerBlock(said, null));
                }
            }
        }

        // Public chat (StandInChat): the player update's chat block, mask 0x40, of the local and the second player.
        for (int index : new int[] {localIndex, OTHER_PLAYER}) {
            // (the second player's chat waits for a tick in which it neither steps nor speaks)
            boolean free = index == localIndex || present[index] && !entries.containsKey(index);
            byte[] chat = free ? StandInChat.takeChatBlock(world, index) : null;
            if (chat != null && !blocks.containsKey(index)) {
                entries.put(index, movement(true, index == localIndex ? move : null));
                byte[] block = new byte[chat.length + 1];
                block[0] = 0x40;
                System.arraycopy(chat, 0, block, 1, chat.length);
                blocks.put(index, block);
            }
        }
        // Character design (StandInMisc): the local player's new look, mask 0x4.
        byte[] look = blocks.containsKey(localIndex) ? null : StandInMisc.takeAppearanceBlock(world);
        if (look != null) {
            entries.put(localIndex, movement(true, move));
            blocks.put(localIndex, look);
        }
        // Animations (StandInAnim): the second player's wave, spot animation, hitsplat or forced
        // move, in a tick in which it has no other entry.
        byte[] acts = present[OTHER_PLAYER] && !entries.containsKey(OTHER_PLAYER) ? StandInAnim.otherPlayerBlock(ticks) : null;
        if (acts != null) {
            entries.put(OTHER_PLAYER, movement(true, null));
            blocks.put(OTHER_PLAYER, acts);
        }
        StandInWorld.Bits bits = new StandInWorld.Bits();
        List<Integer> order = new ArrayList<>();
        java.util.Set<Integer> withBlock = blocks.keySet();
        pass(bits, entries, withBlock, order, active, 0);
        pass(bits, entries, withBlock, order, active, 1);
        pass(bits, entries, withBlock, order, inactive, 1);
        pass(bits, entries, withBlock, order, inactive, 0);
        for (int i = 1; i < 2048; ++i) {
            flags[i] >>= 1;
        }
        rebuildLists();

        StandInWorldData.Bytes b = new StandInWorldData.Bytes();
        byte[] packed = bits.bytes();
        b.out.write(packed, 0, packed.length);
        for (int index : order) {
            byte[] block = blocks.get(index);
            b.out.write(block, 0, block.length);
        }
        return b.bytes();
    }

    /**
     * One bit pass over the list entries whose flag bit 0 equals bit: an entry with a move is
     * "1" and its bits, a run of entries without one is "0" and the run length less one.
     */
    private void pass(StandInWorld.Bits bits, java.util.Map<Integer, Entry> entries, java.util.Set<Integer> withBlock, List<Integer> order,
            List<Integer> list, int bit) {
        List<Integer> here = new ArrayList<>();
        for (int index : list) {
            if ((flags[index] & 1) == bit) {
                here.add(index);
            }
        }
        for (int i = 0; i < here.size(); ) {
            int index = here.get(i);
            Entry entry = entries.get(index);
            if (entry != null) {
                bits.write(1, 1);
                entry.write(bits);
                if (withBlock.contains(index)) {
                    order.add(index);
                }
                if (list == inactive) {
                    flags[index] |= 2; // an added player, as SceneLayer.decodeRegion returns true
                }
                ++i;
                continue;
            }
            int run = 1;
            while (i + run < here.size() && entries.get(here.get(i + run)) == null) {
                ++run;
            }
            bits.write(1, 0);
            skip(bits, run - 1);
            for (int k = 0; k < run; ++k) {
                flags[here.get(i + k)] |= 2;
            }
            i += run;
        }
        bits.align();
    }

    /** Skip count as ValueCode.readValue reads it: 2-bit width selector, then 0, 5, 8 or 11 bits. */
    static void skip(StandInWorld.Bits bits, int count) {
        if (count == 0) {
            bits.write(2, 0);
        } else if (count < 32) {
            bits.write(2, 1);
            bits.write(5, count);
        } else if (count < 256) {
            bits.write(2, 2);
            bits.write(8, count);
        } else {
            bits.write(2, 3);
            bits.write(11, count);
        }
    }

    /**
     * Local-list movement bits (PlayerSync.decodeMovement): update flag, then type 0 (stay), 1
     * (a walk step) or 2 (a run step of two tiles). step is {dx, dy} of one or two tiles, or null.
     */
    private Entry movement(boolean update, int[] step) {
        return bits -> {
            bits.write(1, update ? 1 : 0);
            if (step == null) {
                bits.write(2, 0);
            } else if (Math.abs(step[0]) == 2 || Math.abs(step[1]) == 2) {
                bits.write(2, 2);
                bits.write(4, runDirection(step[0], step[1]));
            } else {
                bits.write(2, 1);
                bits.write(3, direction(step[0], step[1]));
            }
        };
    }

    /** Direction 0 to 7 of a one-tile step. */
    static int direction(int dx, int dy) {
        for (int i = 0; i < 8; ++i) {
            if (STEPS[i][0] == dx && STEPS[i][1] == dy) {
                return i;
            }
        }
        throw new IllegalArgumentException(dx + "," + dy);
    }

    /** Index 0 to 15 of a two-tile step on the ring around the tile, row by row from y - 2. */
    static int runDirection(int dx, int dy) {
        int index = 0;
        for (int y = -2; y <= 2; ++y) {
            for (int x = -2; x <= 2; ++x) {
                if (Math.abs(x) == 2 || Math.abs(y) == 2) {
                    if (x == dx && y == dy) {
                        return index;
                    }
                    ++index;
                }
            }
        }
        throw new IllegalArgumentException(dx + "," + dy);
    }

    /**
     * The local player's move this tick: the steps of StandInWalk's path (StandInWalk.takeSteps,
     * one when walking, two when running) as one {dx, dy} of one or two tiles, or null.
     */
    private int[] nextLocalMove() {
        int dx = 0;
        int dy = 0;
        for (int step : StandInWalk.takeSteps(world)) {
            dx += STEPS[step][0];
            dy += STEPS[step][1];
        }
        localX += dx;
        localY += dy;
        return dx == 0 && dy == 0 ? null : new int[] {dx, dy};
    }

    /**
     * A step of the second player (other) or the NPC toward its goal; a new goal within three
     * tiles of the start area is picked now and then. Returns {dx, dy} or null.
     */
    private int[] wander(boolean other) {
        int x = other ? otherX : npcX;
        int y = other ? otherY : npcY;
        int gx = other ? otherGoalX : npcGoalX;
        int gy = other ? otherGoalY : npcGoalY;
        if (x == gx && y == gy) {
            if (random.nextInt(3) != 0) {
                return null;
            }
            int cx = StandInWorldData.START_X + (other ? OTHER_HOME : NPC_HOME)[0];
            int cy = StandInWorldData.START_Y + (other ? OTHER_HOME : NPC_HOME)[1];
            gx = cx + random.nextInt(7) - 3;
            gy = cy + random.nextInt(7) - 3;
            if (other) {
                otherGoalX = gx;
                otherGoalY = gy;
            } else {
                npcGoalX = gx;
                npcGoalY = gy;
            }
            if (x == gx && y == gy) {
                return null;
            }
        }
        int dx = Integer.signum(gx - x);
        int dy = Integer.signum(gy - y);
        if (other) {
            otherX += dx;
            otherY += dy;
        } else {
            npcX += dx;
            npcY += dy;
        }
        return new int[] {dx, dy};
    }

    /** Mask blocks of a player: 0x8 overhead text and, when given, 0x4 appearance. */
    static byte[] playerBlock(String text, byte[] appearance) {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes();
        int mask = (text != null ? 0x8 : 0) | (appearance != null ? 0x4 : 0);
        b.u8(mask);
        if (text != null) {
            b.str(text);
        }
        if (appearance != null) {
            b.u16(appearance.length);
            b.out.write(appearance, 0, appearance.length);
        }
        return b.bytes();
    }

    // ------------------------------------------------------------------ NPCs

    /**
     * One tick's NPC update (EntitySync.syncEntities, small view): the NPC in the list walks a
     * step, or is added (relative to the local player's tile after this tick's move); every
     * seventh tick it takes a hit (hitsplat and health bar), and when its health is 0 it is
     * removed for a few ticks, then added again whole.
     */
    byte[] npcUpdate() {
        StandInWorld.Bits bits = new StandInWorld.Bits();
        StandInWorldData.Bytes blocks = new StandInWorldData.Bytes();
        boolean hit = false;
        boolean lookAway = false;
        boolean barks = false;
        if (npcShown) {
            bits.write(8, 1);
            if (npcHealth == 0 && ticks >= npcReturnTick - 4) {
                // Its bar has emptied and gone: it leaves for a while.
                bits.write(1, 1);
                bits.write(2, 3);
                npcShown = false;
            } else {
                hit = npcHealth > 0 && ticks % 7 == 0;
                // Two ticks after a hit it stops facing the player.
                lookAway = !hit && ticks % 7 == 2;
                // Now and then it barks (StandInAnim: an animation, sometimes a spot animation).
                barks = !hit && !lookAway && npcHealth > 0 && StandInAnim.npcActs(ticks);
                int[] step = npcHealth > 0 ? wander(false) : null;
                if (step != null) {
                    bits.write(1, 1);
                    bits.write(2, 1);
                    bits.write(3, direction(step[0], step[1]));
                    bits.write(1, hit || lookAway || barks ? 1 : 0);
                } else if (hit || lookAway || barks) {
                    bits.write(1, 1);
                    bits.write(2, 0);
                } else {
                    bits.write(1, 0);
                }
            }
        } else {
            bits.write(8, 0);
            if (npcReturnTick < 0 || ticks >= npcReturnTick) {
                int dx = npcX - localX;
                int dy = npcY - localY;
                if (dx >= -16 && dx <= 15 && dy >= -16 && dy <= 15) {
                    npcHealth = MAX_HEALTH;
                    npcReturnTick = -1;
                    bits.write(15, NPC_INDEX);
                    bits.write(5, dx & 31);
                    bits.write(3, 0);   // facing south
                    bits.write(1, 1);   // placed at once
                    bits.write(5, dy & 31);
                    bits.write(14, NPC_ID);
                    bits.write(1, 0);   // no block
                    npcShown = true;
                }
            }
        }
        if (hit) {
            int damage = Math.min(npcHealth, 5 + random.nextInt(6));
            int before = npcHealth;
            npcHealth -= damage;
            // 0x40: one hitsplat (type, damage, delay), one health bar (id, duration, delay, health,
            // next health); 0x10: it turns to the local player (32768 + index, low byte + 128);
            // 0x2: it yelps at the last hit (the text would hide the bar on the others).
            blocks.u8(0x40 | 0x10 | (npcHealth == 0 ? 0x2 : 0));
            blocks.u8(-1 & 255);
            blocks.smart(HITSPLAT_ID).smart(damage).smart(0);
            blocks.u8(-1 & 255);
            blocks.smart(HEALTH_BAR_ID).smart(20).smart(0).smart(before).smart(npcHealth);
            int target = 32768 + localIndex;
            blocks.u8(target >> 8).u8(target + 128 & 255);
            if (npcHealth == 0) {
                blocks.str("Yelp!");
            }
            if (npcHealth == 0) {
                // The bar stays its 70 cycles after the change; then the NPC goes and comes back.
                npcReturnTick = ticks + 8;
            }
        }
        if (lookAway) {
            blocks.u8(0x10).u8(255).u8(255 + 128 & 255);
        }
        if (barks) {
            byte[] bark = StandInAnim.npcBlock(ticks);
            blocks.out.write(bark, 0, bark.length);
        }
        byte[] tail = blocks.bytes();
        // New-NPC entries are read while 27 or more bits are left in the packet: end the list
        // with index 32767 unless fewer than that remain.
        int used = bits.count();
        int withEnd = ((used + 15 + 7) / 8) * 8 + tail.length * 8;
        if (withEnd - used >= 27) {
            bits.write(15, 32767);
        }
        StandInWorldData.Bytes b = new StandInWorldData.Bytes();
        byte[] packed = bits.bytes();
        b.out.write(packed, 0, packed.length);
        b.out.write(tail, 0, tail.length);
        return b.bytes();
    }

    // ------------------------------------------------------------------ cache

    /**
     * Adds the NPC definition (its model MODEL_NPC is StandInAnim's labelled dog), the hitsplat
     * definition with its sprite and the health-bar definition (called by StandInCache.build after
     * the empty config groups).
     */
    static void addTo(StandInCache cache) {
        cache.add(2, 9, null, withDefaults(NPC_ID, npcDefinition()));
        StandInWorldData.Bytes splat = new StandInWorldData.Bytes();
        splat.u8(5).u16(SPRITE_HITSPLAT);          // middle sprite
        splat.u8(2).u24(0xffffff);                 // text colour
        splat.u8(8).u8(0).str("%1");               // text: the damage
        splat.u8(0);
        cache.add(2, 32, null, withDefaults(HITSPLAT_ID, splat.bytes()));
        cache.add(2, 33, null, withDefaults(HEALTH_BAR_ID, new byte[] {0}));
        cache.add(8, SPRITE_HITSPLAT, "hitsplat", StandInArt.sprites(1, 24, 22, (g, i, w, h) -> {
            g.setColor(new Color(0x9a0000));
            g.fillOval(0, 0, w, h);
            g.setColor(new Color(0xd01010));
            g.fillOval(2, 2, w - 4, h - 4);
        }));
    }

    /** NPC definition (LocDefinition2.decodeOpcode): model, name, size 1, two options, level. */
    static byte[] npcDefinition() {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes();
        b.u8(1).u8(1).u16(MODEL_NPC);
        b.u8(2).str("Stray dog");
        b.u8(12).u8(1);
        b.u8(30).str("Attack");
        b.u8(95).u16(2);
        // idle (13), walk with walk back/left/right (17), turn left/right (15, 16): StandInAnim
        b.u8(13).u16(StandInAnim.DOG_IDLE);
        b.u8(17).u16(StandInAnim.DOG_WALK).u16(StandInAnim.DOG_WALK).u16(StandInAnim.DOG_WALK).u16(StandInAnim.DOG_WALK);
        b.u8(15).u16(StandInAnim.DOG_WALK).u8(16).u16(StandInAnim.DOG_WALK);
        b.u8(0);
        return b.bytes();
    }

    /** Files 0..id of a definition group: default definitions (just the end opcode) below id. */
    static byte[][] withDefaults(int id, byte[] definition) {
        byte[][] files = new byte[id + 1][];
        for (int i = 0; i < id; ++i) {
            files[i] = new byte[] {0};
        }
        files[id] = definition;
        return files;
    }
}
