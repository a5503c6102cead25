// Stand-in for the game's servers: not part of the client. Chat, private messages, friends and
// ignore lists and one chat channel for the game sessions of StandInWorld.

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat side of the stand-in. Public chat is decompressed, logged and shown back on the
 * speaker's head and in the chat box through a player update chat block (mask 64); private
 * messages go to the named account when it is online, and the stand-in answers for its accounts
 * that are not (they count as online in world 1); a typed command is answered with a game
 * message naming it; friend and ignore lists are kept per account for as long as the stand-in
 * runs and sent at login, with friend status changes when accounts log in and out; one chat
 * channel (owned by "alice") can be joined by name.
 *
 * Server-to-client packets (the client's ChatPackets): 15 game message [-1], 33 private message
 * [-2], 34 private message sent [-2], 36 friend records [-2], 37 ignore records [-2], 46 friend
 * server state [1], 42 whole channel [-2], 56 channel member [-2], 49 chat modes [3], 59 channel
 * message [-2]. Compressed text is a smart length and the Huffman code of the cache's "huffman"
 * file (the client's own TextEncoder).
 */
final class StandInChat {

    static final int GAME_MESSAGE = 15;
    static final int PRIVATE_MESSAGE = 33;
    static final int PRIVATE_MESSAGE_SENT = 34;
    static final int FRIENDS_LIST = 36;
    static final int IGNORE_LIST = 37;
    static final int FRIEND_SERVER_STATE = 46;
    static final int CHANNEL_FULL = 42;
    static final int CHANNEL_MEMBER = 56;
    static final int CHAT_MODES = 49;
    static final int CHANNEL_MESSAGE = 59;

    /** World every online account is shown in. */
    static final int WORLD = 1;
    /** The channel's owner and name. */
    static final String CHANNEL_OWNER = "alice";
    /** Chat type of a channel message in the public chat packet (the chat box sends "/text" so). */
    static final int CHAT_TYPE_CHANNEL = 2;

    static final Charset CP1252 = Charset.forName("windows-1252");
    static final TextEncoder HUFFMAN = new TextEncoder(StandInCache.huffmanLengths());

    /** Sessions of the logged-in accounts, by lower-case name, and their names. */
    static final Map<String, StandInWorld> ONLINE = new LinkedHashMap<>();
    static final Map<StandInWorld, String> NAMES = new HashMap<>();
    /** Friend and ignore lists per account (lower-case key, names as added). */
    static final Map<String, List<String>> FRIENDS = new HashMap<>();
    static final Map<String, List<String>> IGNORES = new HashMap<>();
    /** Accounts the stand-in itself plays while nobody has logged in with them. */
    static final List<String> RESIDENTS = new ArrayList<>(List.of("alice", "guarded"));
    /** Channel members in join order, with their ranks (-1 guest, 7 owner). */
    static final Map<String, Integer> CHANNEL = new LinkedHashMap<>();
    /** Logged-in accounts that joined the channel (lower case). */
    static final java.util.Set<String> JOINED = new java.util.HashSet<>();
    /** Chat blocks (player update mask 64) waiting for each session's player update, by player index. */
    static final Map<StandInWorld, Map<Integer, java.util.ArrayDeque<byte[]>>> PENDING_CHAT = new HashMap<>();

    static {
        CHANNEL.put("alice", 7);
        CHANNEL.put("guarded", 0);
    }

    private StandInChat() {
    }

    // ---- session start and end ----

    /** After the world's own login packets: chat modes, the lists, and a welcome message. */
    static void enter(StandInWorld session, String username) throws IOException {
        String key = username.toLowerCase();
        synchronized (StandInChat.class) {
            ONLINE.put(key, session);
            NAMES.put(session, username);
        }
        StandInChatBox.enter(session);
        session.send(CHAT_MODES, 3, new byte[] {0, 0, 0});
        session.send(FRIEND_SERVER_STATE, 1, new byte[] {1});
        StandInWorldData.Bytes friends = new StandInWorldData.Bytes();
        for (String friend : list(FRIENDS, key)) {
            friendRecord(friends, friend, isOnline(friend) ? WORLD : 0);
        }
        session.send(FRIENDS_LIST, -2, friends.bytes());
        StandInWorldData.Bytes ignores = new StandInWorldData.Bytes();
        for (String ignored : list(IGNORES, key)) {
            ignoreRecord(ignores, ignored);
        }
        session.send(IGNORE_LIST, -2, ignores.bytes());
        session.send(FRIEND_SERVER_STATE, 1, new byte[] {2});
        gameMessage(session, "Welcome to the stand-in. Type to chat.");
        friendStatusChanged(username, WORLD);
    }

    /** The session has ended: friends see the account go (unless the stand-in plays it), the channel loses it. */
    static void leave(StandInWorld session) {
        String username;
        synchronized (StandInChat.class) {
            username = NAMES.remove(session);
            PENDING_CHAT.remove(session);
            if (username == null || ONLINE.get(username.toLowerCase()) != session) {
                return;
            }
            ONLINE.remove(username.toLowerCase());
        }
        try {
            if (JOINED.contains(username.toLowerCase())) {
                leaveChannel(username, false);
            }
            friendStatusChanged(username, isOnline(username) ? WORLD : 0);
        } catch (IOException e) {
            StandIn.log("chat: " + e.getMessage());
        }
    }

    // ---- client packets ----

    /** Handles the client packets of chat; others are left to the world. */
    static void onClientPacket(StandInWorld session, int opcode, byte[] body) throws IOException {
        String username;
        synchronized (StandInChat.class) {
            username = NAMES.get(session);
        }
        if (username == null) {
            return;
        }
        Reader in = new Reader(body);
        if (opcode == StandInWorld.opcode(StateCode.chatMessage)) {
            int type = in.u8();
            int colour = in.u8();
            int effect = in.u8();
            String text = in.compressed();
            StandIn.log("chat: " + username + " says (type " + type + ", colour " + colour + ", effect " + effect + "): " + text);
            if (type == CHAT_TYPE_CHANNEL) {
                channelMessage(username, text);
            } else {
                publicMessage(session, text, colour, effect);
            }
        } else if (opcode == StandInWorld.opcode(StateCode.privateMessage)) {
            String to = in.str();
            String text = in.compressed();
            StandIn.log("chat: " + username + " -> " + to + ": " + text);
            privateMessage(session, username, to, text);
        } else if (opcode == StandInWorld.opcode(StateCode.command)) {
            String command = in.str();
            StandIn.log("chat: " + username + " command '" + command + "'");
            command(session, username, command);
        } else if (opcode == StandInWorld.opcode(StateCode.chatModes)) {
            StandIn.log("chat: " + username + " chat modes public " + in.u8() + ", private " + in.u8() + ", trade " + in.u8());
        } else if (opcode == StandInWorld.opcode(StateCode.addEntry)) {
            addFriend(session, username, in.str());
        } else if (opcode == StandInWorld.opcode(StateCode.removeEntry)) {
            String name = in.str();
            synchronized (StandInChat.class) {
                removeName(list(FRIENDS, username.toLowerCase()), name);
            }
            StandIn.log("chat: " + username + " removed friend " + name);
        } else if (opcode == StandInWorld.opcode(StateCode.addNode)) {
            String name = in.str();
            synchronized (StandInChat.class) {
                list(IGNORES, username.toLowerCase()).add(name);
            }
            StandIn.log("chat: " + username + " ignores " + name);
            session.send(IGNORE_LIST, -2, ignoreRecord(new StandInWorldData.Bytes(), name).bytes());
        } else if (opcode == StandInWorld.opcode(StateCode.removeNode)) {
            String name = in.str();
            synchronized (StandInChat.class) {
                removeName(list(IGNORES, username.toLowerCase()), name);
            }
            StandIn.log("chat: " + username + " no longer ignores " + name);
        } else if (opcode == StandInWorld.opcode(StateCode.EMPTY_REQUEST)) {
            // Script op 3620: leave the chat channel.
            if (JOINED.contains(username.toLowerCase())) {
                leaveChannel(username, true);
            }
        } else if (opcode == StandInWorld.opcode(StateCode.nameRequestPacket)) {
            String name = in.str();
            if (JOINED.contains(username.toLowerCase())) {
                leaveChannel(username, true);
            } else if (name.equalsIgnoreCase(CHANNEL_OWNER)) {
                joinChannel(session, username);
            } else {
                gameMessage(session, "The channel you tried to join does not exist. Try '" + CHANNEL_OWNER + "'.");
            }
        }
    }

    // ---- public chat ----

    static void publicMessage(StandInWorld session, String text, int colour, int effect) throws IOException {
        say(session, 1, text, colour, effect);
        // The second player (StandInActors) answers in public chat.
        say(session, StandInActors.OTHER_PLAYER, "You said: " + text, 0, 0);
    }

    /**
     * Shows text on the head of player index (and in the chat box) of the session: the chat block
     * is queued for the player update (StandInActors takes it with takeChatBlock).
     */
    static void say(StandInWorld session, int playerIndex, String text, int colour, int effect) throws IOException {
        StandInWorldData.Bytes block = new StandInWorldData.Bytes().u16(colour << 8 | effect).u16(0).u8(0);
        byte[] payload = compressed(text);
        block.u8(payload.length).raw(payload);
        synchronized (StandInChat.class) {
            PENDING_CHAT.computeIfAbsent(session, s -> new HashMap<>()).computeIfAbsent(playerIndex, i -> new java.util.ArrayDeque<>()).add(block.bytes());
        }
    }

    /** The waiting chat block of a player (mask 64 of the player update), or null. */
    static byte[] takeChatBlock(StandInWorld session, int playerIndex) {
        synchronized (StandInChat.class) {
            Map<Integer, java.util.ArrayDeque<byte[]>> blocks = PENDING_CHAT.get(session);
            java.util.ArrayDeque<byte[]> queue = blocks == null ? null : blocks.get(playerIndex);
            return queue == null ? null : queue.poll();
        }
    }

    // ---- private messages ----

    static void privateMessage(StandInWorld session, String from, String to, String text) throws IOException {
        StandInWorld target;
        synchronized (StandInChat.class) {
            target = ONLINE.get(to.toLowerCase());
        }
        if (target == null && !isOnline(to)) {
            gameMessage(session, "That player is currently offline.");
            return;
        }
        session.send(PRIVATE_MESSAGE_SENT, -2, new StandInWorldData.Bytes().str(to).raw(compressed(text)).bytes());
        if (target != null) {
            if (!contains(list(IGNORES, to.toLowerCase()), from)) {
                target.sendNow(PRIVATE_MESSAGE, -2, new StandInWorldData.Bytes().str(from).u8(0).raw(compressed(text)).bytes());
            }
        } else {
            // The stand-in answers for its own resident account.
            String answer = "Hello " + from + ", " + to + " here. You said: " + text;
            session.send(PRIVATE_MESSAGE, -2, new StandInWorldData.Bytes().str(residentName(to)).u8(0).raw(compressed(answer)).bytes());
        }
    }

    // ---- commands ----

    /**
     * A typed command: every command is answered with a game message naming it; "logout NAME"
     * and "login NAME" change whether a resident account counts as online (friend status).
     */
    static void command(StandInWorld session, String username, String command) throws IOException {
        String[] words = command.trim().split("\\s+");
        if (words.length == 2 && (words[0].equalsIgnoreCase("logout") || words[0].equalsIgnoreCase("login"))) {
            String name = words[1].toLowerCase();
            if (!ONLINE.containsKey(name)) {
                synchronized (StandInChat.class) {
                    if (words[0].equalsIgnoreCase("logout")) {
                        RESIDENTS.remove(name);
                    } else if (!RESIDENTS.contains(name)) {
                        RESIDENTS.add(name);
                    }
                }
                friendStatusChanged(name, isOnline(name) ? WORLD : 0);
            }
        }
        gameMessage(session, "The stand-in got your command: " + command);
    }

    // ---- friends and ignores ----

    /**
     * Any name counts as an existing player: one not among the accounts (or played by the stand-in)
     * is simply offline (world 0), so the client's friend-list limit can be reached.
     */
    static void addFriend(StandInWorld session, String username, String name) throws IOException {
        synchronized (StandInChat.class) {
            List<String> friends = list(FRIENDS, username.toLowerCase());
            if (!contains(friends, name)) {
                friends.add(name);
            }
        }
        StandIn.log("chat: " + username + " added friend " + name);
        session.send(FRIENDS_LIST, -2, friendRecord(new StandInWorldData.Bytes(), name, isOnline(name) ? WORLD : 0).bytes());
    }

    /** Sends the new world (0 = offline) of an account to every online session that has it as a friend. */
    static void friendStatusChanged(String name, int world) throws IOException {
        List<StandInWorld> targets = new ArrayList<>();
        synchronized (StandInChat.class) {
            for (Map.Entry<String, StandInWorld> entry : ONLINE.entrySet()) {
                if (contains(list(FRIENDS, entry.getKey()), name)) {
                    targets.add(entry.getValue());
                }
            }
        }
        for (StandInWorld target : targets) {
            target.sendNow(FRIENDS_LIST, -2, friendRecord(new StandInWorldData.Bytes(), name, world).bytes());
        }
    }

    /** One friend record (EntryCache.applyUpdates): renamed flag, name, previous name, world, rank, flags, [world name, 0, 0], "". */
    static StandInWorldData.Bytes friendRecord(StandInWorldData.Bytes b, String name, int world) {
        b.u8(0).str(name).str("").u16(world).u8(0).u8(0);
        if (world > 0) {
            b.str("World " + world).u8(0).i32(0);
        }
        return b.str("");
    }

    /** One ignore record (NodeCache.reconcile): flag, name, previous name, "". */
    static StandInWorldData.Bytes ignoreRecord(StandInWorldData.Bytes b, String name) {
        return b.u8(0).str(name).str("").str("");
    }

    // ---- the chat channel ----

    static void joinChannel(StandInWorld session, String username) throws IOException {
        synchronized (StandInChat.class) {
            JOINED.add(username.toLowerCase());
            CHANNEL.putIfAbsent(username.toLowerCase(), -1);
        }
        StandIn.log("chat: " + username + " joins the channel of " + CHANNEL_OWNER);
        session.send(CHANNEL_FULL, -2, channelPacket());
        gameMessage(session, "Now talking in the channel of " + CHANNEL_OWNER + ". To talk, start each line with /");
        byte[] joined = memberRecord(username, WORLD, CHANNEL.getOrDefault(username.toLowerCase(), -1));
        for (StandInWorld other : channelSessions()) {
            if (other != session) {
                other.sendNow(CHANNEL_MEMBER, -2, joined);
            }
        }
    }

    static void leaveChannel(String username, boolean tell) throws IOException {
        boolean stays;
        synchronized (StandInChat.class) {
            JOINED.remove(username.toLowerCase());
            // The stand-in's own accounts stay in their channel when their player leaves it.
            stays = RESIDENTS.contains(username.toLowerCase()) && CHANNEL.containsKey(username.toLowerCase());
            if (!stays) {
                CHANNEL.remove(username.toLowerCase());
            }
        }
        StandInWorld session;
        synchronized (StandInChat.class) {
            session = ONLINE.get(username.toLowerCase());
        }
        if (tell && session != null) {
            session.send(CHANNEL_FULL, -2, new byte[0]);
            gameMessage(session, "You have left the channel.");
        }
        if (stays) {
            return;
        }
        byte[] left = memberRecord(username, WORLD, -128);
        for (StandInWorld other : channelSessions()) {
            other.sendNow(CHANNEL_MEMBER, -2, left);
        }
    }

    /** The whole channel (FriendList.read): owner name, channel name as base-37, kick rank, members. */
    static byte[] channelPacket() {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes().str(CHANNEL_OWNER).i64(base37(CHANNEL_OWNER)).u8(0);
        synchronized (StandInChat.class) {
            b.u8(CHANNEL.size());
            for (Map.Entry<String, Integer> member : CHANNEL.entrySet()) {
                b.str(displayName(member.getKey())).u16(WORLD).u8(member.getValue()).str("World " + WORLD);
            }
        }
        return b.bytes();
    }

    /** One member record (FriendList.readSingle): name, world, rank (-128 = left), world name. */
    static byte[] memberRecord(String name, int world, int rank) {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes().str(displayName(name)).u16(world).u8(rank);
        if (rank != -128) {
            b.str("World " + world);
        }
        return b.bytes();
    }

    static void channelMessage(String username, String text) throws IOException {
        if (!JOINED.contains(username.toLowerCase())) {
            StandInWorld session = ONLINE.get(username.toLowerCase());
            if (session != null) {
                gameMessage(session, "You are not in a channel.");
            }
            return;
        }
        byte[] packet = new StandInWorldData.Bytes().str(CHANNEL_OWNER).str(username).u8(0).raw(compressed(text)).bytes();
        for (StandInWorld member : channelSessions()) {
            member.sendNow(CHANNEL_MESSAGE, -2, packet);
        }
    }

    static List<StandInWorld> channelSessions() {
        List<StandInWorld> sessions = new ArrayList<>();
        synchronized (StandInChat.class) {
            for (String member : JOINED) {
                StandInWorld session = ONLINE.get(member);
                if (session != null) {
                    sessions.add(session);
                }
            }
        }
        return sessions;
    }

    // ---- game messages ----

    /** A game message (type 0, no name) to one session, sent at once (also used by other stand-in parts). */
    static void gameMessage(StandInWorld session, String text) throws IOException {
        session.sendNow(GAME_MESSAGE, -1, new StandInWorldData.Bytes().u8(0).u8(0).str(text).bytes());
    }

    // ---- helpers ----

    static boolean isOnline(String name) {
        synchronized (StandInChat.class) {
            return ONLINE.containsKey(name.toLowerCase()) || RESIDENTS.contains(name.toLowerCase());
        }
    }

    static String residentName(String name) {
        return displayName(name);
    }

    /** A name as the client shows it: first letter capitalised. */
    static String displayName(String name) {
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    static List<String> list(Map<String, List<String>> lists, String key) {
        synchronized (StandInChat.class) {
            return lists.computeIfAbsent(key.toLowerCase(), k -> new ArrayList<>());
        }
    }

    static boolean contains(List<String> names, String name) {
        synchronized (StandInChat.class) {
            for (String n : names) {
                if (n.equalsIgnoreCase(name.trim())) {
                    return true;
                }
            }
            return false;
        }
    }

    static void removeName(List<String> names, String name) {
        names.removeIf(n -> n.equalsIgnoreCase(name.trim()));
    }

    static long base37(String name) {
        long value = 0L;
        for (char c : name.toLowerCase().toCharArray()) {
            value *= 37L;
            if (c >= 'a' && c <= 'z') {
                value += c - 'a' + 1;
            } else if (c >= '0' && c <= '9') {
                value += c - '0' + 27;
            }
        }
        return value;
    }

    /** Compressed chat text: a smart length, then the Huffman code of its CP1252 bytes. */
    static byte[] compressed(String text) {
        byte[] raw = text.getBytes(CP1252);
        byte[] out = new byte[raw.length * 4 + 8];
        int length = HUFFMAN.encode(raw, 0, raw.length, out, 0, 0);
        StandInWorldData.Bytes b = new StandInWorldData.Bytes();
        if (raw.length < 128) {
            b.u8(raw.length);
        } else {
            b.u16(raw.length + 32768);
        }
        return b.raw(java.util.Arrays.copyOf(out, length)).bytes();
    }

    /** Reader of a client packet body. */
    static final class Reader {
        final byte[] data;
        int position;

        Reader(byte[] data) {
            this.data = data;
        }

        int u8() {
            return position < data.length ? data[position++] & 255 : 0;
        }

        String str() {
            int start = position;
            while (position < data.length && data[position] != 0) {
                ++position;
            }
            String s = new String(data, start, position - start, CP1252);
            ++position;
            return s;
        }

        /** Compressed chat text (smart length, Huffman bytes), decoded with the client's TextEncoder. */
        String compressed() {
            int length = u8();
            if (length >= 128) {
                length = (length - 128) << 8 | u8();
            }
            byte[] text = new byte[length];
            position += HUFFMAN.decode(data, position, text, 0, length, 0);
            return new String(text, CP1252);
        }
    }
}
