// Stand-in for the game's servers: not part of the client. The game session after login.

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Socket;

/**
 * The game session the stand-in's login server hands a logged-in connection to. It sends the
 * game frame as the top-level interface, the region rebuild around the start tile with the
 * local player's position, and a player update carrying the player's appearance; then it reads
 * the client's packets (framed by the StateCode table) and logs them until the client goes.
 *
 * Opcodes are those of client.handlePacket (ValueCode entries): 16 top-level interface [2],
 * 3 region rebuild [-2], 7 player update [-2]. Server-to-client opcodes are sent plus the next
 * word of an ISAAC stream seeded with seed[i] + 50; the client's opcodes are read minus the
 * next word of one seeded with seed.
 */
final class StandInWorld {

    static final int TOP_INTERFACE = 16;
    static final int REBUILD_REGION = 3;
    static final int PLAYER_UPDATE = 7;

    private final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;
    private final MixingRandom inCipher;
    private final MixingRandom outCipher;
    private final String username;
    private final int playerIndex;

    /**
     * The session StandInGameServer makes after a successful login: inCipher decodes the client's
     * opcodes (seeded with the login seed), outCipher encodes ours (seed + 50). The login response
     * gave the client player index 1.
     */
    StandInWorld(Socket socket, InputStream in, OutputStream out, MixingRandom inCipher, MixingRandom outCipher, String username) {
        this.socket = socket;
        this.in = new DataInputStream(in);
        this.out = out;
        this.inCipher = inCipher;
        this.outCipher = outCipher;
        this.username = username;
        this.playerIndex = 1;
    }

    /** Runs the session on the calling thread until the client disconnects. */
    public void run() {
        try {
            enter();
            StandInMisc.afterEnter(this);
            readLoop();
        } catch (IOException e) {
            StandIn.log("world: " + username + " left (" + e.getMessage() + ")");
        } finally {
            StandInChat.leave(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The packets that put the player into the world. */
    void enter() throws IOException {
        StandIn.log("world: " + username + " enters at " + StandInWorldData.START_X + "," + StandInWorldData.START_Y);
        send(TOP_INTERFACE, 2, new StandInWorldData.Bytes().u16(StandInWorldData.GAME_FRAME).bytes());
        send(REBUILD_REGION, -2, rebuild(StandInWorldData.START_X, StandInWorldData.START_Y, true));
        send(PLAYER_UPDATE, -2, firstPlayerUpdate());
        StandInInterfaces.enter(this);
        StandInChat.enter(this, username);
        StandInWorldMap.enter(this);
        out.flush();
        // The other actors (StandInActors): updates every tick on their own thread.
        actors = new StandInActors(this, playerIndex, StandInWorldData.START_X, StandInWorldData.START_Y);
        Thread ticker = new Thread(actors, "actors-" + username);
        ticker.setDaemon(true);
        ticker.start();
    }

    /** The session's actors: the local player's walking, a second player and an NPC. */
    StandInActors actors;

    /** Sends one tick's player update and NPC update (opcode 8, small view) together. */
    synchronized void sendActors(byte[] players, byte[] npcs) throws IOException {
        send(PLAYER_UPDATE, -2, players);
        send(8, -2, npcs);
        out.flush();
    }

    /**
     * Region rebuild: chunk x (short, low byte + 128), chunk y (little-endian short), the region
     * count and four zero key words per region; with withPlayers, the player positions follow in
     * bits (30 for the local player: plane << 28 | x << 14 | y, 18 for every other index).
     */
    byte[] rebuild(int x, int y, boolean withPlayers) {
        int chunkX = x >> 3;
        int chunkY = y >> 3;
        StandInWorldData.Bytes b = new StandInWorldData.Bytes();
        b.u8(chunkX >> 8).u8(chunkX + 128 & 255);
        b.u8(chunkY & 255).u8(chunkY >> 8);
        int regions = 0;
        for (int rx = (chunkX - 6) / 8; rx <= (chunkX + 6) / 8; ++rx) {
            for (int ry = (chunkY - 6) / 8; ry <= (chunkY + 6) / 8; ++ry) {
                ++regions;
            }
        }
        b.u16(regions);
        for (int i = 0; i < regions * 4; ++i) {
            b.i32(0);
        }
        if (withPlayers) {
            Bits bits = new Bits();
            bits.write(30, x << 14 | y);
            for (int index = 1; index < 2048; ++index) {
                if (index != playerIndex) {
                    bits.write(18, 0);
                }
            }
            byte[] packed = bits.bytes();
            b.out.write(packed, 0, packed.length);
        }
        return b.bytes();
    }

    /** The first player update: the local player with its appearance block (mask 4). */
    byte[] firstPlayerUpdate() {
        byte[] appearance = appearance();
        return selfUpdate(4, new StandInWorldData.Bytes().u16(appearance.length).raw(appearance).bytes());
    }

    /**
     * A player update of the local player alone: updated in place with one mask block, and
     * every other index skipped in one run.
     */
    static byte[] selfUpdate(int mask, byte[] block) {
        Bits bits = new Bits();
        // local players: the local one has an update, a mask block and no move
        bits.write(1, 1);
        bits.write(1, 1);
        bits.write(2, 0);
        bits.align();
        // local players with flag 1: none; external players with flag 1: none
        // external players without flag: skip all 2046 (this one plus 2045 more)
        bits.write(1, 0);
        bits.write(2, 3);
        bits.write(11, 2045);
        bits.align();
        return new StandInWorldData.Bytes().raw(bits.bytes()).u8(mask).raw(block).bytes();
    }

    /** The local player's appearance block: the start kits, colours 0, the idle and walk sequences. */
    byte[] appearance() {
        return appearance(username, 0, StandInWorldData.PLAYER_KITS, new int[5], StandInAnim.PLAYER_IDLE);
    }

    /**
     * Appearance block (Npc.applyData): gender, icons, the 12 slots' kits (-1 none), the 5
     * colours, the 8 animations of sequence (StandInAnim.playerSequence; 65535 none), the name, levels.
     */
    static byte[] appearance(String name, int gender, int[] kits, int[] colours, int sequence) {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes();
        b.u8(gender).u8(255).u8(255);
        for (int kit : kits) {
            if (kit < 0) {
                b.u8(0);
            } else {
                b.u16(256 + kit);
            }
        }
        for (int colour : colours) {
            b.u8(colour);
        }
        for (int i = 0; i < 8; ++i) {
            b.u16(StandInAnim.playerSequence(sequence, i));
        }
        b.str(name);
        b.u8(3).u16(0).u8(0);
        return b.bytes();
    }

    /** Writes one packet: opcode through the cipher, the size field the opcode's width asks for, the payload. */
    synchronized void send(int opcode, int width, byte[] payload) throws IOException {
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(opcode + outCipher.readNext(1860431616) & 255);
        if (width == -1) {
            packet.write(payload.length);
        } else if (width == -2) {
            packet.write(payload.length >> 8);
            packet.write(payload.length);
        }
        packet.write(payload, 0, payload.length);
        out.write(packet.toByteArray());
    }

    /** Reads the client's packets and logs them; sizes come from the client's own StateCode table. */
    void readLoop() throws IOException {
        int[] sizes = clientPacketSizes();
        while (true) {
            int opcode = in.readUnsignedByte() - inCipher.readNext(1860431616) & 255;
            int size = sizes[opcode];
            if (size == Integer.MIN_VALUE) {
                StandIn.log("world: unknown client packet " + opcode + ", reading stops");
                while (in.read() >= 0) {
                }
                return;
            }
            if (size == -1) {
                size = in.readUnsignedByte();
            } else if (size == -2) {
                size = in.readUnsignedShort();
            }
            byte[] body = new byte[size];
            in.readFully(body);
            if (StandInMisc.onPacket(this, opcode, body)) {
                return;
            }
            if (opcode == opcode(StateCode.WINDOW_MODE) && size == 9) {
                // The window-mode packet: 1 fixed or 2 resizable, then the canvas width and height.
                java.nio.ByteBuffer mode = java.nio.ByteBuffer.wrap(body);
                StandIn.log("world: window mode " + mode.get() + ", canvas " + mode.getInt() + "x" + mode.getInt());
            }
            if (opcode != 7) {
                StandIn.log("world: client packet " + opcode + " (" + size + " bytes)");
            }
            // Chat, private messages, commands, friends, ignores, the channel (StandInChat).
            StandInChat.onClientPacket(this, opcode, body);
            // Interface buttons and moved items (StandInInterfaces); its replies are sent at once.
            StandInInterfaces.onClientPacket(this, opcode, body);
            // Walking, menu options (StandInWalk); its replies are sent at once.
            StandInWalk.onPacket(this, opcode, body);
            out.flush();
        }
    }

    /** Size of every client packet by opcode (Integer.MIN_VALUE where none is defined). */
    static int[] clientPacketSizes() {
        int[] sizes = new int[256];
        java.util.Arrays.fill(sizes, Integer.MIN_VALUE);
        int opcodeFactor = inverse(616677147);
        int sizeFactor = inverse(-1360875523);
        for (Field field : StateCode.class.getDeclaredFields()) {
            if (field.getType() == StateCode.class && Modifier.isStatic(field.getModifiers())) {
                try {
                    field.setAccessible(true);
                    StateCode code = (StateCode) field.get(null);
                    sizes[code.index * opcodeFactor & 255] = code.value * sizeFactor;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return sizes;
    }

    /** Client opcode of a StateCode entry (the table the client writes with). */
    static int opcode(StateCode code) {
        return code.index * inverse(616677147) & 255;
    }

    /** Multiplicative inverse of an odd int modulo 2^32. */
    static int inverse(int k) {
        int x = k;
        for (int i = 0; i < 5; ++i) {
            x *= 2 - k * x;
        }
        return x;
    }

    /** Big-endian bit writer that counts the bits written. */
    static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int used;
        private int count;

        void write(int count, int value) {
            for (int bit = count - 1; bit >= 0; --bit) {
                current = current << 1 | value >>> bit & 1;
                ++this.count;
                if (++used == 8) {
                    out.write(current);
                    current = 0;
                    used = 0;
                }
            }
        }

        void align() {
            if (used > 0) {
                write(8 - used, 0);
            }
        }

        int count() {
            return count;
        }

        byte[] bytes() {
            align();
            return out.toByteArray();
        }
    }

    /** The player's name. */
    String username() {
        return username;
    }

    /** Sends what was written so far. */
    void flush() throws IOException {
        out.flush();
    }

    /** Sends one packet and flushes at once, from any thread (chat deliveries between sessions). */
    synchronized void sendNow(int opcode, int width, byte[] payload) throws IOException {
        send(opcode, width, payload);
        out.flush();
    }
}
