// Stand-in for the game's servers: not part of the client. Walking, menu options and zone updates.

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * What the stand-in world does around the local player, one instance per session: it reads the
 * walk packets and moves the player one tile (two when running) per 600 ms tick (in the
 * player update of StandInActors, through takeSteps) along a route
 * over a collision map built as the client builds its own (the client's CollisionMap and
 * RouteFinder, so a blocked tile gives the same nearest reachable tile); it answers menu options
 * (examine with a game message naming the definition, the door's "Open"/"Close" by replacing the
 * loc with its other form, "Take" by removing the ground item, the two player options it gives
 * with a game message, an item used or a spell cast on a loc, ground item, NPC or player with a
 * game message naming both), and now and then drops an item near the player,
 * fires a projectile at the player and shows a tile graphic with a chime (area sound), all
 * through the zone-update packet.
 *
 * Zone updates [-2], opcode ZONE_UPDATES (client.readZoneUpdates): byte zone x, byte zone y
 * (scene tiles, multiples of 8), then entries, each a kind byte and the fields
 * CacheIndexType.decodeLocationEntry reads for it (positions are (x - zone x) << 4 | (y - zone y)).
 */
final class StandInWalk {

    static final int ZONE_UPDATES = 64;
    /** Player option [-1] (client.PLAYER_OPTION): byte slot 1..8, byte below "Walk here", string. */
    static final int PLAYER_OPTION = 17;
    /** Entry kinds (client.zoneUpdateKinds). */
    static final int LOC_ADD = 0;
    static final int LOC_REMOVE = 1;
    static final int ITEM_ADD = 3;
    static final int ITEM_REMOVE = 4;
    static final int PROJECTILE = 6;
    static final int TILE_GRAPHIC = 7;
    static final int AREA_SOUND = 8;

    /** Loc ids (config group 6): the door and its open form. */
    static final int DOOR = 200;
    static final int DOOR_OPEN = 201;
    /** Model ids (archive 7). */
    static final int MODEL_DOOR = 200;
    static final int MODEL_ORB = 201;
    static final int MODEL_SPARKLE = 202;
    /** Spot animations (config group 13): the projectile's orb and the tile graphic's sparkle. */
    static final int SPOT_ORB = 200;
    static final int SPOT_SPARKLE = 201;
    /** Sequence (config group 12) that keeps the sparkle on show for its frames. */
    static final int SEQ_SPARKLE = 200;
    /** The item dropped now and then: StandInInterfaces' "Logs" (config group 10, item 3). */
    static final int DROPPED_ITEM = 3;

    /** The door, in front of the start tile: a wall (shape 0) on its tile's south edge (orientation 3). */
    static final int DOOR_X = StandInWorldData.START_X + 2;
    static final int DOOR_Y = StandInWorldData.START_Y + 3;

    /** World tile of the scene's corner: the region rebuild is centred on the start tile. */
    static final int BASE_X = (StandInWorldData.START_X >> 3) - 6 << 3;
    static final int BASE_Y = (StandInWorldData.START_Y >> 3) - 6 << 3;

    /** Ticks (600 ms) between the world's own events: item drop, projectile, tile graphic. */
    static final int EVENT_TICKS = 20;

    // ---------------------------------------------------------------------------------------
    // Cache content
    // ---------------------------------------------------------------------------------------

    /** Adds the door locs, the models, spot animations and sequence (called by StandInWorldData.addTo). */
    static void addTo(StandInCache cache) {
        cache.putFile(2, 6, DOOR, locDefinition("Door", MODEL_DOOR, "Open"));
        cache.putFile(2, 6, DOOR_OPEN, locDefinition("Door", MODEL_DOOR, "Close"));
        cache.add(7, MODEL_DOOR, null, new StandInWorldData.Model()
                .box(-64, -56, 0, 200, -60, 60, StandInWorldData.hsl(7, 5, 35)).bytes());
        cache.add(7, MODEL_ORB, null, new StandInWorldData.Model()
                .box(-16, 16, -16, 16, -16, 16, StandInWorldData.hsl(40, 7, 60)).bytes());
        cache.add(7, MODEL_SPARKLE, null, new StandInWorldData.Model()
                .box(-40, 40, 0, 12, -40, 40, StandInWorldData.hsl(10, 7, 70))
                .box(-8, 8, 0, 120, -8, 8, StandInWorldData.hsl(10, 7, 90)).bytes());
        cache.putFile(2, 13, SPOT_ORB, new StandInWorldData.Bytes().u8(1).u16(MODEL_ORB).u8(0).bytes());
        cache.putFile(2, 13, SPOT_SPARKLE, new StandInWorldData.Bytes().u8(1).u16(MODEL_SPARKLE)
                .u8(2).u16(SEQ_SPARKLE).u8(0).bytes());
        // Eight frames of 10 client cycles, each the world's rest frame (frame set 0, frame 0:
        // no movement), so the sparkle shows as it is for 80 cycles.
        StandInWorldData.Bytes sequence = new StandInWorldData.Bytes().u8(1).u16(8);
        for (int i = 0; i < 8; ++i) {
            sequence.u16(10);
        }
        for (int i = 0; i < 16; ++i) {
            sequence.u16(0);
        }
        cache.putFile(2, 12, SEQ_SPARKLE, sequence.u8(0).bytes());
    }

    /** A wall-shaped loc (shape 0) with one action, in the format LocDefinition reads. */
    static byte[] locDefinition(String name, int model, String action) {
        return new StandInWorldData.Bytes().u8(1).u8(1).u16(model).u8(0).u8(2).str(name).u8(30).str(action).u8(0).bytes();
    }

    // ---------------------------------------------------------------------------------------
    // Sessions
    // ---------------------------------------------------------------------------------------

    private static final Map<StandInWorld, StandInWalk> SESSIONS = Collections.synchronizedMap(new IdentityHashMap<>());

    /** The session's walk state, made (and its tick thread started) on first use. */
    static StandInWalk of(StandInWorld session) {
        synchronized (SESSIONS) {
            StandInWalk walk = SESSIONS.get(session);
            if (walk == null) {
                walk = new StandInWalk(session);
                SESSIONS.put(session, walk);
                walk.start();
            }
            return walk;
        }
    }

    /**
     * For the player update (StandInActors), once per tick: the local player's steps this tick,
     * as directions 0..7 (0 = x-1,y-1; 1 = y-1; 2 = x+1,y-1; 3 = x-1; 4 = x+1; 5 = x-1,y+1; 6 = y+1;
     * 7 = x+1,y+1), already applied to its position. Two steps when running, none when standing.
     */
    static int[] takeSteps(StandInWorld session) {
        StandInWalk walk = of(session);
        return walk.nextSteps();
    }

    /** The local player's world tile now. */
    static int x(StandInWorld session) {
        return of(session).x;
    }

    static int y(StandInWorld session) {
        return of(session).y;
    }

    private final StandInWorld session;
    /** The local player's world tile. */
    int x = StandInWorldData.START_X;
    int y = StandInWorldData.START_Y;
    /** Tiles still to walk (world), and whether the walk runs. */
    final ArrayDeque<int[]> path = new ArrayDeque<>();
    boolean running;
    boolean doorOpen;
    /** Ground items on show: {item, world x, world y}. */
    final List<int[]> groundItems = new ArrayList<>();
    final Random random = new Random(8);
    int ticks;
    private Thread ticker;

    StandInWalk(StandInWorld session) {
        this.session = session;
    }

    private void start() {
        ticker = new Thread(this::tickLoop, "stand-in walk");
        ticker.setDaemon(true);
        ticker.start();
    }

    private void tickLoop() {
        try {
            while (true) {
                Thread.sleep(600);
                tick();
            }
        } catch (IOException | InterruptedException e) {
            StandIn.log("walk: session ended (" + e.getMessage() + ")");
            SESSIONS.remove(session);
        }
    }

    /** One 600 ms tick: the world's events (the player's steps go out in StandInActors' player update). */
    void tick() throws IOException {
        ++ticks;
        if (ticks == 2) {
            // The options on other players: slot 2 "Follow" (menu code 45), slot 3 "Trade with" (46).
            session.send(PLAYER_OPTION, -1, new StandInWorldData.Bytes().u8(2).u8(0).str("Follow").bytes());
            session.send(PLAYER_OPTION, -1, new StandInWorldData.Bytes().u8(3).u8(0).str("Trade with").bytes());
        }
        if (ticks == 4) {
            // The door stands in the map from the start (sent once the region is loaded).
            sendZone(DOOR_X, DOOR_Y, locAdd(DOOR_X, DOOR_Y, DOOR, 0, 3));
        }
        try {
            tickEvents();
        } finally {
            session.flush();
        }
    }

    /** The world's own events on their ticks. */
    void tickEvents() throws IOException {
        if (ticks % EVENT_TICKS == 8) {
            dropItem();
        } else if (ticks % EVENT_TICKS == 14) {
            fireProjectile();
        } else if (ticks % EVENT_TICKS == 18) {
            tileGraphic();
        }
    }

    /** Takes the next one or two steps off the path and moves the player. */
    synchronized int[] nextSteps() {
        int count = Math.min(running ? 2 : 1, path.size());
        int[] steps = new int[count];
        for (int i = 0; i < count; ++i) {
            int[] next = path.poll();
            int dx = Integer.signum(next[0] - x);
            int dy = Integer.signum(next[1] - y);
            for (int dir = 0; dir < 8; ++dir) {
                if (StandInActors.STEPS[dir][0] == dx && StandInActors.STEPS[dir][1] == dy) {
                    steps[i] = dir;
                }
            }
            x = next[0];
            y = next[1];
        }
        return steps;
    }

    // ---------------------------------------------------------------------------------------
    // Client packets
    // ---------------------------------------------------------------------------------------

    static final int WALK = StandInWorld.opcode(StateCode.minimapClick);
    static final int[] LOC_OPS = {StandInWorld.opcode(StateCode.STATE_4), StandInWorld.opcode(StateCode.STATE_12), StandInWorld.opcode(StateCode.STATE_16),
            StandInWorld.opcode(StateCode.STATE_24), StandInWorld.opcode(StateCode.STATE_26)};
    static final int[] ITEM_OPS = {StandInWorld.opcode(StateCode.STATE_34), StandInWorld.opcode(StateCode.STATE_36), StandInWorld.opcode(StateCode.STATE_47),
            StandInWorld.opcode(StateCode.STATE_51), StandInWorld.opcode(StateCode.STATE_79)};
    static final int[] NPC_OPS = {StandInWorld.opcode(StateCode.STATE_71), StandInWorld.opcode(StateCode.STATE_72), StandInWorld.opcode(StateCode.STATE_73),
            StandInWorld.opcode(StateCode.STATE_82), StandInWorld.opcode(StateCode.STATE_85)};
    static final int[] PLAYER_OPS = {StandInWorld.opcode(StateCode.STATE_87), StandInWorld.opcode(StateCode.STATE_88)};
    static final int EXAMINE_LOC = StandInWorld.opcode(StateCode.STATE_30);
    static final int EXAMINE_NPC = StandInWorld.opcode(StateCode.STATE_81);
    static final int EXAMINE_ITEM = StandInWorld.opcode(StateCode.STATE_33);
    /** The selected item used on a loc, a ground item, an NPC, a player (client.menuAction 1, 16, 7, 14). */
    static final int USE_ON_LOC = StandInWorld.opcode(StateCode.STATE_27);
    static final int USE_ON_GROUND_ITEM = StandInWorld.opcode(StateCode.STATE_64);
    static final int USE_ON_NPC = StandInWorld.opcode(StateCode.STATE_43);
    static final int USE_ON_PLAYER = StandInWorld.opcode(StateCode.STATE_54);
    /** The selected spell cast on the same four (menu codes 2, 17, 8, 15). */
    static final int SPELL_ON_LOC = StandInWorld.opcode(StateCode.STATE_38);
    static final int SPELL_ON_GROUND_ITEM = StandInWorld.opcode(StateCode.STATE_55);
    static final int SPELL_ON_NPC = StandInWorld.opcode(StateCode.STATE_0);
    static final int SPELL_ON_PLAYER = StandInWorld.opcode(StateCode.STATE_77);

    /** Called by StandInWorld.readLoop for every client packet. */
    static void onPacket(StandInWorld session, int opcode, byte[] body) throws IOException {
        of(session).handle(opcode, body);
    }

    void handle(int opcode, byte[] body) throws IOException {
        if (opcode == WALK && body.length >= 5) {
            // [short x] [byte run + 128] [short y, low byte + 128], then the minimap's 13 bytes
            // (the byte in front, written by the client, is the packet's size)
            int toX = (body[0] & 255) << 8 | body[1] & 255;
            boolean run = (body[2] - 128 & 255) != 0;
            int toY = (body[3] & 255) << 8 | body[4] - 128 & 255;
            walkTo(toX, toY, run);
        } else if (indexOf(LOC_OPS, opcode) >= 0 && body.length == 7) {
            int id = u16(body, 0);
            int locX = u16(body, 2);
            int locY = u16(body, 4);
            StandIn.log("walk: loc " + id + " option " + (indexOf(LOC_OPS, opcode) + 1) + " at " + locX + "," + locY);
            if (id == DOOR || id == DOOR_OPEN) {
                toggleDoor();
            } else {
                // Every option on a loc other than the door gets this one fixed message, whichever
                // option was chosen; in the game each loc option has its own effect.
                gameMessage("Nothing interesting happens.");
            }
        } else if (indexOf(ITEM_OPS, opcode) >= 0 && body.length == 7) {
            int item = u16(body, 0);
            int itemX = u16(body, 2);
            int itemY = u16(body, 4);
            StandIn.log("walk: ground item " + item + " option " + (indexOf(ITEM_OPS, opcode) + 1) + " at " + itemX + "," + itemY);
            if (opcode == StandInWorld.opcode(StateCode.STATE_47)) {
                // Only the ground item goes away here; the player's inventory is never changed,
                // whereas in the game taking an item puts it in the inventory.
                take(item, itemX, itemY);
            }
        } else if (indexOf(NPC_OPS, opcode) >= 0 && body.length == 3) {
            StandIn.log("walk: NPC " + u16(body, 0) + " option " + (indexOf(NPC_OPS, opcode) + 1));
            // All five NPC options get this same fixed message and nothing else happens, whereas
            // in the game each option has its own effect, such as a conversation or an attack.
            gameMessage("It does not want to talk right now.");
        } else if (indexOf(PLAYER_OPS, opcode) >= 0 && body.length == 3) {
            StandIn.log("walk: player " + u16(body, 0) + " option " + (indexOf(PLAYER_OPS, opcode) == 0 ? "Follow" : "Trade with"));
            // Both player options only send a message: "Follow" never moves the local player after
            // the other one, and "Trade with" sends no trade request, unlike the game, where these
            // start following and a trade.
            gameMessage(indexOf(PLAYER_OPS, opcode) == 0 ? "You start to follow them." : "They are busy right now.");
        } else if (opcode == EXAMINE_NPC && body.length == 2) {
            StandIn.log("walk: examine NPC " + u16(body, 0));
            // The examine text is built from the name and id this stub knows, rather than being
            // the examined thing's own examine text as in the game.
            gameMessage("It's a " + npc(u16(body, 0)) + ".");
        } else if (opcode == EXAMINE_LOC && body.length == 2) {
            int id = u16(body, 0);
            StandIn.log("walk: examine loc " + id);
            gameMessage("It's a " + loc(id) + ".");
        } else if (opcode == EXAMINE_ITEM && body.length == 2) {
            StandIn.log("walk: examine item " + u16(body, 0));
            gameMessage("It's " + StandInInterfaces.itemName(u16(body, 0)) + ".");
        } else if ((opcode == USE_ON_LOC || opcode == USE_ON_GROUND_ITEM) && body.length == 15) {
            // [short id, short x, short y, byte run] then the item [short id, short slot, int component]
            String target = opcode == USE_ON_LOC ? loc(u16(body, 0)) : StandInInterfaces.itemName(u16(body, 0)) + " on the ground";
            // A use only gets a game message naming both ends; the item is never used up and the
            // target never reacts, unlike the game.
            answer(StandInInterfaces.itemName(u16(body, 7)) + " in slot " + u16(body, 9), "used on", target);
        } else if ((opcode == USE_ON_NPC || opcode == USE_ON_PLAYER) && body.length == 11) {
            // [short index, byte run] then the item
            String target = opcode == USE_ON_NPC ? npc(u16(body, 0)) : player(u16(body, 0));
            answer(StandInInterfaces.itemName(u16(body, 3)) + " in slot " + u16(body, 5), "used on", target);
        } else if ((opcode == SPELL_ON_LOC || opcode == SPELL_ON_GROUND_ITEM) && body.length == 13) {
            // [short id, short x, short y, byte run] then the spell [int component, short child]
            String target = opcode == SPELL_ON_LOC ? loc(u16(body, 0)) : StandInInterfaces.itemName(u16(body, 0)) + " on the ground";
            // A cast likewise only gets a message; no runes or other cost are taken and the target
            // is not affected.
            answer(StandInInterfaces.spell(java.nio.ByteBuffer.wrap(body, 7, 4).getInt()), "cast on", target);
        } else if ((opcode == SPELL_ON_NPC || opcode == SPELL_ON_PLAYER) && body.length == 9) {
            // [short index, byte run] then the spell
            String target = opcode == SPELL_ON_NPC ? npc(u16(body, 0)) : player(u16(body, 0));
            answer(StandInInterfaces.spell(java.nio.ByteBuffer.wrap(body, 3, 4).getInt()), "cast on", target);
        }
    }

    /** Logs a use or a cast and names both ends in a game message (without the ids, to fit the chat box). */
    void answer(String source, String verb, String target) throws IOException {
        StandIn.log("walk: " + source + " " + verb + " " + target);
        gameMessage((source + " " + verb + " " + target).replaceAll(" \\([^)]*\\)", "") + ".");
    }

    /** A loc's definition name and id. */
    static String loc(int id) {
        String name = id == DOOR || id == DOOR_OPEN ? "Door" : id == StandInWorldData.CRATE ? "Crate"
                : id == StandInWorldData.WALL ? "Wall" : id == StandInWorldData.TREE ? "Tree" : "loc";
        return name + " (loc " + id + ")";
    }

    /** The NPC at an index: its definition name and id. */
    static String npc(int index) {
        return index == StandInActors.NPC_INDEX ? "Stray dog (NPC " + StandInActors.NPC_ID + ")" : "NPC " + index;
    }

    /** The player at an index: the second player (StandInActors) by name. */
    static String player(int index) {
        return index == StandInActors.OTHER_PLAYER ? StandInActors.OTHER_NAME + " (player " + index + ")" : "player " + index;
    }

    static int u16(byte[] b, int at) {
        return (b[at] & 255) << 8 | b[at + 1] & 255;
    }

    static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; ++i) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /** Plans the walk to a world tile (or the nearest reachable one) from where the player stands. */
    void walkTo(int toX, int toY, boolean run) {
        int[] routeX = new int[100];
        int[] routeY = new int[100];
        int count;
        synchronized (RouteFinder.class) {
            SessionStateManager strategy = new SessionStateManager();
            strategy.scrollY = (toX - BASE_X) * -78350009;
            strategy.width = (toY - BASE_Y) * 476980493;
            strategy.scrollX = 1 * 234593121;
            strategy.lengthHint = 1 * 2027440579;
            count = RouteFinder.findPath(x - BASE_X, y - BASE_Y, 1, strategy, collision(), true, routeX, routeY, 0);
        }
        String plan;
        synchronized (this) {
            path.clear();
            running = run;
            int cx = x;
            int cy = y;
            for (int i = 0; i < count; ++i) {
                int wx = routeX[i] + BASE_X;
                int wy = routeY[i] + BASE_Y;
                while (cx != wx || cy != wy) {
                    cx += Integer.signum(wx - cx);
                    cy += Integer.signum(wy - cy);
                    path.add(new int[] {cx, cy});
                }
            }
            plan = count < 0 ? "no route" : path.size() + " tiles, ends at " + cx + "," + cy;
        }
        StandIn.log("walk: to " + toX + "," + toY + " (" + plan + ")");
    }

    /** The scene's collision as the client builds it: walls, the crates and trees, the door. */
    CollisionMap collision() {
        CollisionMap map = new CollisionMap(104, 104);
        for (int cx = 1; cx < 103; ++cx) {
            for (int cy = 1; cy < 103; ++cy) {
                map.flags[cx][cy] &= 0xfeffffff;
            }
        }
        for (int[] loc : StandInWorldData.placedLocs()) {
            int lx = loc[1] - BASE_X;
            int ly = loc[2] - BASE_Y;
            if (lx < 1 || ly < 1 || lx > 102 || ly > 102) {
                continue;
            }
            if (loc[3] == 0) {
                map.addWalls(lx, ly, 0, loc[4], false, 1578855285);
            } else if (loc[3] == 10) {
                map.fillFlagArea(lx, ly, 1, 1, false, (byte) 6);
            }
        }
        if (ticks >= 4) {
            map.addWalls(DOOR_X - BASE_X, DOOR_Y - BASE_Y, 0, doorOpen ? 0 : 3, false, 1578855285);
        }
        return map;
    }

    // ---------------------------------------------------------------------------------------
    // Answers and world events (zone updates)
    // ---------------------------------------------------------------------------------------

    /** "Open"/"Close" on the door: it is replaced by its other form, swung a quarter turn. */
    void toggleDoor() throws IOException {
        doorOpen = !doorOpen;
        sendZone(DOOR_X, DOOR_Y, locAdd(DOOR_X, DOOR_Y, doorOpen ? DOOR_OPEN : DOOR, 0, doorOpen ? 0 : 3));
        StandIn.log("walk: door " + (doorOpen ? "opened" : "closed"));
    }

    /** "Take" on a ground item: it goes from the ground. */
    void take(int item, int itemX, int itemY) throws IOException {
        for (int[] ground : new ArrayList<>(groundItems)) {
            if (ground[0] == item && ground[1] == itemX && ground[2] == itemY) {
                groundItems.remove(ground);
                StandInWorldData.Bytes entry = new StandInWorldData.Bytes().u8(ITEM_REMOVE);
                entry.u8(item & 255).u8(item >> 8).u8(128 - position(itemX, itemY) & 255);
                sendZone(itemX, itemY, entry.bytes());
                gameMessage("You pick up the logs.");
                return;
            }
        }
        gameMessage("Too late, it's gone.");
    }

    /** Drops an item on a free tile two to four tiles from the player. */
    void dropItem() throws IOException {
        if (groundItems.size() >= 3) {
            return;
        }
        int itemX = x + 2 + random.nextInt(3);
        int itemY = y - 1 + random.nextInt(3);
        for (int[] ground : groundItems) {
            if (ground[1] == itemX && ground[2] == itemY) {
                return;
            }
        }
        groundItems.add(new int[] {DROPPED_ITEM, itemX, itemY});
        StandInWorldData.Bytes entry = new StandInWorldData.Bytes().u8(ITEM_ADD);
        entry.u8(-position(itemX, itemY) & 255);
        entry.u8(DROPPED_ITEM >> 8).u8(DROPPED_ITEM + 128 & 255);
        entry.u8(1).u8(0);
        sendZone(itemX, itemY, entry.bytes());
        StandIn.log("walk: item dropped at " + itemX + "," + itemY);
    }

    /** An orb flies from three tiles south-west of the player to the player's tile. */
    void fireProjectile() throws IOException {
        int fromX = x - 3;
        int fromY = y - 3;
        StandInWorldData.Bytes entry = new StandInWorldData.Bytes().u8(PROJECTILE);
        entry.u16(130);                     // end cycle (client cycles from now)
        entry.u16(0);                       // target: none
        entry.u8(3);                        // x offset to the end tile
        entry.u8(128 - 3 & 255);            // y offset (neg)
        entry.u8(10);                       // end height / 4
        entry.u8(-16 & 255);                // slope (neg)
        entry.u8(-64 & 255);                // start distance (neg)
        entry.u8(-position(fromX, fromY) & 255);
        entry.u8(SPOT_ORB >> 8).u8(SPOT_ORB + 128 & 255);
        entry.u8(128 - 10 & 255);           // start height / 4 (sub)
        entry.u16(30);                      // start cycle (client cycles from now)
        sendZone(fromX, fromY, entry.bytes());
        StandIn.log("walk: projectile from " + fromX + "," + fromY);
    }

    /** A sparkle on a tile next to the player, with a chime heard within 5 tiles (an area sound). */
    void tileGraphic() throws IOException {
        int gx = x + 1;
        int gy = y + 1;
        StandInWorldData.Bytes entry = new StandInWorldData.Bytes().u8(TILE_GRAPHIC);
        entry.u16(SPOT_SPARKLE).u16(0).u8(-position(gx, gy) & 255).u8(0);
        // Area sound (kind 8): delay (neg), radius << 4 | loops, position (neg), sound id (little-endian).
        entry.u8(AREA_SOUND).u8(0).u8(5 << 4 | 1).u8(-position(gx, gy) & 255)
                .u8(StandInAudio.SOUND_CHIME & 255).u8(StandInAudio.SOUND_CHIME >> 8);
        sendZone(gx, gy, entry.bytes());
        StandIn.log("walk: tile graphic and chime at " + gx + "," + gy);
    }

    /** A loc-added entry (kind 0): position, shape << 2 | orientation, id. */
    static byte[] locAdd(int worldX, int worldY, int id, int shape, int orientation) {
        return new StandInWorldData.Bytes().u8(LOC_ADD).u8(-position(worldX, worldY) & 255)
                .u8(-(shape << 2 | orientation) & 255).u8(id >> 8).u8(id + 128 & 255).bytes();
    }

    /** A tile's position inside its zone: x << 4 | y, each 0..7. */
    static int position(int worldX, int worldY) {
        return (worldX - BASE_X & 7) << 4 | worldY - BASE_Y & 7;
    }

    /** Sends one zone-update packet for the zone holding the world tile. */
    void sendZone(int worldX, int worldY, byte[] entries) throws IOException {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes();
        b.u8(worldX - BASE_X & ~7).u8(worldY - BASE_Y & ~7);
        b.out.write(entries, 0, entries.length);
        session.send(ZONE_UPDATES, -2, b.bytes());
    }

    /** A game message in the chat box (StandInChat). */
    void gameMessage(String text) throws IOException {
        StandIn.log("walk: game message \"" + text + "\"");
        StandInChat.gameMessage(session, text);
    }
}
