/*
 * Drives chat from both directions. Script opcodes run through MapRegion2.runScript and
 * ScriptOpcodes2.runScriptOpcode with their arguments pushed on ScriptStack, and sent reads back
 * the packet they queue on client.connection. Server packets are fed in through
 * SessionFixture.receive, and their effects are read from the chat history, the friend and ignore
 * lists, and the channel. The Huffman coder is built once for the class. Every test starts with a
 * fresh connection, a local player named Tester, empty lists and no channel. BitBuffer.writeString
 * writes compressed text and ChatTextTest.readChat reads it, so both sides share one coder.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Chat: the chat packets as the client sends them (script ops 5001, 5008,
 * 5020 of MapRegion2.runScript, the friend checks of MapData) and as it reads the server's
 * (ChatPackets through client.handlePacket): messages land in the chat history
 * (WidgetRegistry), the friend and ignore lists in LocationRenderer.sortState, the channel in
 * MapRegion2.activeList.
 */
class ChatTest {

    @BeforeAll
    static void huffman() {
        // The Huffman table must exist before any test compresses or reads chat text, so it is
        // built once for the whole class.
        ChatTextTest.buildHuffmanFile();
        StringCodec.setEncoder(new TextEncoder(ChatTextTest.huffmanFile));
    }

    @BeforeEach
    void connection() {
        // A connected output, so that commands are sent (nothing is written in these tests).
        SessionFixture.connect();
        Npc self = new Npc();
        self.username = new Name("Tester", RegionMarker.backingStore);
        ComparatorByOrder.localPlayer = self;
        // A fresh MapData for each test keeps one test's friends and ignores out of the next.
        LocationRenderer.sortState = new MapData(RegionMarker.backingStore);
        MapRegion2.activeList = null;
    }

    @AfterEach
    void restore() {
        SessionFixture.disconnect();
        ComparatorByOrder.localPlayer = null;
    }

    // ---- helpers ----

    /** Bytes of the first queued packet after its opcode, with the length its writer gave it. */
    static byte[] sent() {
        // Only the head of the queue is read, so a test clears the queue before an action whenever
        // an earlier packet is still queued.
        PooledBuffer packet = (PooledBuffer) client.connection.queue.headNode();
        assertNotNull(packet, "a packet was queued");
        int length = packet.ordinal * -590159423;
        // Byte 0 is the opcode and is skipped, and copying stops at the length the writer
        // recorded, so only the body is returned.
        return java.util.Arrays.copyOfRange(packet.buffer.data, 1, length);
    }

    static void pushInt(int value) {
        // Grows the int stack by one entry and writes value into the new top slot.
        ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = value;
    }

    static void pushString(String text) {
        ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = text;
    }

    static void runOp(int opcode) {
        // runScript returns 1 when it handled the opcode; any other result fails the test.
        assertEquals(1, MapRegion2.runScript(opcode, null, false, -1981801988), "op " + opcode + " handled");
    }

    static final class Out {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Out u8(int v) {
            bytes.write(v);
            return this;
        }

        Out u16(int v) {
            // Big-endian, high byte first; ByteArrayOutputStream.write keeps only the low eight
            // bits of each value.
            return u8(v >> 8).u8(v);
        }

        Out i32(int v) {
            return u16(v >>> 16).u16(v);
        }

        /**
         * Each char is written as one byte and a 0 terminator follows, so only chars below 256
         * come through intact.
         */
        Out str(String s) {
            for (char c : s.toCharArray()) {
                bytes.write(c);
            }
            return u8(0);
        }

        /** Compressed chat text as the client writes it (BitBuffer.writeString). */
        Out chat(String s) {
            // Compresses into a scratch buffer of 500 bytes and copies exactly the byte count that
            // writeString returns.
            PacketBuffer packet = new PacketBuffer(500);
            int length = BitBuffer.writeString(packet, s, (byte) 100);
            bytes.write(packet.data, 0, length);
            return this;
        }

        byte[] get() {
            return bytes.toByteArray();
        }
    }

    /** The newest message of a chat type: {name, text, channel}. */
    static String[] newest(int type) {
        // History lists are keyed by chat type, and index 0 gives the newest message.
        RecentList list = (RecentList) WidgetRegistry.entriesByKey.get(type);
        assertNotNull(list, "a message of type " + type);
        BrowserLink link = list.getChecked(0, (byte) 1);
        return new String[] {link.linkUrl, link.label, link.source};
    }

    static String compressedText(byte[] data, int offset) {
        PacketBuffer buffer = new PacketBuffer(data);
        // Places the buffer at the offset where the compressed text begins inside the body before
        // decoding it.
        buffer.position = offset * 2125156941;
        return ChatTextTest.readChat(buffer);
    }

    // ---- public chat ----

    @Test
    void publicChatIsSentWithItsEffectAndChatModesAreSent() {
        // The "wave:" prefix becomes effect 1 and is stripped from the text that gets compressed.
        pushInt(0);
        pushString("wave:Hello there");
        runOp(5008);
        byte[] body = sent();
        // The size byte counts every byte after it.
        assertEquals(body.length - 1, body[0], "size byte");
        assertEquals(0, body[1], "public chat type");
        assertEquals(0, body[2], "colour");
        assertEquals(1, body[3], "effect: wave");
        assertEquals("Hello there", compressedText(body, 4));

        client.connection.clearQueue((byte) 0);
        // The three mode ints are sent in push order as the three body bytes.
        pushInt(1);
        pushInt(0);
        pushInt(2);
        runOp(5001);
        assertEquals(1, client.publicChatMode * -352691883);
        byte[] modes = sent();
        assertEquals(1, modes[0]);
        assertEquals(0, modes[1]);
        assertEquals(2, modes[2]);
        // Op 5000 pushes the public mode kept locally; the next line pops it.
        runOp(5000);
        assertEquals(1, ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435]);
        // CHAT_MODES overwrites the local public mode with its first byte.
        SessionFixture.receive(ChatPackets.CHAT_MODES, new byte[] {0, 1, 0});
        assertEquals(0, client.publicChatMode * -352691883, "the server's modes replace them");
    }

    // ---- private and game messages ----

    @Test
    void privateMessagesAndGameMessagesReachTheChatHistory() {
        pushString("Alice");
        pushString("are you there?");
        runOp(5009);
        // Body layout: a two-byte size, the target name and its 0 terminator, then the compressed
        // text. Alice fills bytes 2 to 6 and the terminator is byte 7.
        byte[] body = sent();
        assertEquals(body.length - 2, (body[0] & 255) << 8 | body[1] & 255, "size short");
        assertEquals("Alice", new String(body, 2, 5));
        assertEquals(0, body[7]);
        assertEquals("are you there?", compressedText(body, 8));

        // The server echoes a sent private message, and the echo is filed under TYPE_PRIVATE_OUT.
        SessionFixture.receive(ChatPackets.PRIVATE_MESSAGE_SENT, new Out().str("Alice").chat("are you there?").get());
        assertEquals("Alice", newest(ChatPackets.TYPE_PRIVATE_OUT)[0]);
        // An incoming private message carries one extra byte between the name and the text, 0
        // here.
        SessionFixture.receive(ChatPackets.PRIVATE_MESSAGE, new Out().str("Alice").u8(0).chat("yes, hello").get());
        assertEquals("Alice", newest(ChatPackets.TYPE_PRIVATE_IN)[0]);
        assertEquals("Yes, hello", newest(ChatPackets.TYPE_PRIVATE_IN)[1], "shown in sentence case");
        // A game message is two 0 bytes and then plain text; it is filed under chat type 0.
        SessionFixture.receive(ChatPackets.GAME_MESSAGE, new Out().u8(0).u8(0).str("Welcome.").get());
        assertEquals("Welcome.", newest(0)[1]);

        // A private message from an ignored name is dropped.
        SessionFixture.receive(ChatPackets.IGNORE_LIST, new Out().u8(0).str("Spammer").str("").str("").get());
        // The ignore entry is found under the lower-case name, so ignore matching does not depend
        // on case.
        assertTrue(LocationRenderer.sortState.hasNode(new Name("spammer", RegionMarker.backingStore), 0));
        SessionFixture.receive(ChatPackets.PRIVATE_MESSAGE, new Out().str("Spammer").u8(0).chat("buy gold").get());
        // The newest incoming message is still Alice's, which shows the ignored sender's message
        // was dropped.
        assertEquals("Alice", newest(ChatPackets.TYPE_PRIVATE_IN)[0]);
    }

    // ---- typed commands ----

    @Test
    void aTypedCommandIsSent() {
        pushString("where am i");
        runOp(5020);
        byte[] body = sent();
        // The size byte counts the ten characters plus the 0 terminator.
        assertEquals(11, body[0], "size: the text and its end byte");
        assertEquals("where am i", new String(body, 1, 10));
        assertEquals(0, body[11]);
    }

    // ---- friends and ignore lists ----

    static byte[] friend(String name, int world) {
        // Entry layout: a 0 byte, the name, an empty second name, a two-byte world and two 0
        // bytes. A world above 0 adds a world name, a byte and a four-byte int, and every entry
        // ends with an empty string. In these tests world 0 is how a friend goes offline.
        Out out = new Out().u8(0).str(name).str("").u16(world).u8(0).u8(0);
        if (world > 0) {
            out.str("World " + world).u8(0).i32(0);
        }
        return out.str("").get();
    }

    @Test
    void friendsAreAddedCheckedAndRemoved() {
        MapData lists = LocationRenderer.sortState;
        SessionFixture.receive(ChatPackets.FRIENDS_LIST, friend("Alice", 1));
        // State byte 2 is what isStateTwo reports as a loaded list.
        SessionFixture.receive(ChatPackets.FRIEND_SERVER_STATE, new byte[] {2});
        assertTrue(lists.isStateTwo(), "the list is loaded");
        assertEquals(1, lists.entryCache.getSize(821008449));
        assertEquals(1, ((TimedValue) lists.entryCache.getAt(0, (byte) 51)).value2 * -1986288725, "in world 1");

        // handleCommand runs the add-friend checks and reports in chat type 30. Adding yourself
        // gives selfEntryText, an existing friend gives the name plus nameSuffixText, and an
        // ignored name gives the wrapped warning.
        lists.handleCommand("tester", (byte) 25);
        assertEquals(FontStyle.selfEntryText, newest(30)[1]);
        lists.handleCommand("alice", (byte) 25);
        assertEquals("alice" + FontStyle.nameSuffixText, newest(30)[1]);
        SessionFixture.receive(ChatPackets.IGNORE_LIST, new Out().u8(0).str("Bob").str("").str("").get());
        lists.handleCommand("Bob", (byte) 25);
        assertEquals(FontStyle.wrapPrefixText + "Bob" + FontStyle.wrapSuffixText, newest(30)[1]);
        // None of the three refused names produced a packet.
        assertNull(client.connection.queue.headNode(), "nothing sent for a refused name");

        // A name that passes every check is sent, as a size byte followed by the name.
        lists.handleCommand("Carol", (byte) 25);
        assertEquals("Carol", new String(sent(), 1, 5), "the add-friend packet");

        // The friend goes offline: a record waits five seconds before the notice.
        SessionFixture.receive(ChatPackets.FRIENDS_LIST, friend("Alice", 0));
        // The logout record waits in the cache's entries and is not counted in the friend total.
        assertNotNull(lists.entryCache.entries.pollCursor(), "a logged-out record");

        // The queue is cleared so that sent reads the removal packet and not the earlier add.
        client.connection.clearQueue((byte) 0);
        // With 0, handleMessage removes the friend from the list and also sends the removal.
        lists.handleMessage("Alice", 0);
        assertEquals(0, lists.entryCache.getSize(821008449), "removed");
        assertEquals("Alice", new String(sent(), 1, 5), "the remove-friend packet");
    }

    @Test
    void theFriendListLimitIsChecked() {
        Out out = new Out();
        // The 200 entries are concatenated into one packet. The next add is refused with
        // entryLimitText, so a list of 200 takes no more.
        for (int i = 0; i < 200; ++i) {
            out.bytes.write(friend("Friend" + i, 0), 0, friend("Friend" + i, 0).length);
        }
        SessionFixture.receive(ChatPackets.FRIENDS_LIST, out.get());
        assertEquals(200, LocationRenderer.sortState.entryCache.getSize(821008449));
        LocationRenderer.sortState.handleCommand("Dave", (byte) 25);
        assertEquals(FontStyle.entryLimitText, newest(30)[1]);
    }

    @Test
    void scriptOpsSortTheFriendList() {
        MapData lists = LocationRenderer.sortState;
        SessionFixture.receive(ChatPackets.FRIENDS_LIST, friend("Carol", 0));
        SessionFixture.receive(ChatPackets.FRIENDS_LIST, friend("alice", 2));
        SessionFixture.receive(ChatPackets.FRIEND_SERVER_STATE, new byte[] {2});
        // Op 3628 resets the list's comparator, and op 3630 with the pushed 1 then selects sorting
        // by name.
        assertEquals(1, ScriptOpcodes2.runScriptOpcode(3628, null, false, (byte) 0), "comparator reset");
        pushInt(1);
        assertEquals(1, ScriptOpcodes2.runScriptOpcode(3630, null, false, (byte) 0), "sort by name");
        // Bob is added after the sort was chosen and still appears in name order, with case
        // ignored.
        SessionFixture.receive(ChatPackets.FRIENDS_LIST, friend("Bob", 1));
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < 3; ++i) {
            pushInt(i);
            assertEquals(1, ScriptOpcodes2.runScriptOpcode(3601, null, false, (byte) 0));
            // Op 3601 pushes two strings: the first pop discards the top one and the second pop
            // reads the name beneath it.
            ScriptStack.stringStackSize -= -652315077;
            order.append(ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715]).append(' ');
        }
        assertEquals("alice Bob Carol ", order.toString());
        pushInt(0);
        assertEquals(1, ScriptOpcodes2.runScriptOpcode(3602, null, false, (byte) 0));
        // Op 3602 pushes a friend's world; index 0 is alice, who is online in world 2.
        assertEquals(2, ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435], "alice's world");
    }

    /** What the next account's scripts read after a logout, once its server sends empty lists. */
    @Test
    void aLogoutEmptiesTheListsAndLeavesTheChannel() {
        SessionFixture.receive(ChatPackets.FRIENDS_LIST, friend("Alice", 1));
        SessionFixture.receive(ChatPackets.IGNORE_LIST, new Out().u8(0).str("Bob").str("").str("").get());
        SessionFixture.receive(ChatPackets.FRIEND_SERVER_STATE, new byte[] {2});
        long alice = (((1 * 37 + 12) * 37 + 9) * 37 + 3) * 37 + 5;
        // The value goes out as a high int of 0 followed by the value's low int, filling an
        // eight-byte field.
        SessionFixture.receive(ChatPackets.CHANNEL_FULL, new Out().str("Alice").i32(0).i32((int) alice).u8(0).u8(1)
                .str("Alice").u16(1).u8(7).str("World 1").get());
        SessionFixture.logOut();
        SessionFixture.receive(ChatPackets.FRIEND_SERVER_STATE, new byte[] {2});
        for (int opcode : new int[] {3600, 3621, 3612}) {
            // Each op's result is popped and must be 0, which shows nothing of the earlier account
            // remains.
            assertEquals(1, ScriptOpcodes2.runScriptOpcode(opcode, null, false, (byte) 0));
            assertEquals(0, ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435], "op " + opcode);
        }
    }

    // ---- chat channel ----

    @Test
    void theChannelIsJoinedListedAndLeft() {
        long alice = (((1 * 37 + 12) * 37 + 9) * 37 + 3) * 37 + 5;
        // Full channel layout: owner name, eight-byte field, a byte, the member count 2, then for
        // each member the name, a two-byte world, a rank byte and the world name. Tester's rank
        // byte 255 reads back as -1.
        SessionFixture.receive(ChatPackets.CHANNEL_FULL, new Out().str("Alice").i32(0).i32((int) alice).u8(0).u8(2)
                .str("Alice").u16(1).u8(7).str("World 1")
                .str("Tester").u16(1).u8(-1 & 255).str("World 1").get());
        FriendList channel = MapRegion2.activeList;
        assertNotNull(channel, "in a channel");
        assertEquals(2, channel.getSize(821008449));
        assertEquals("Alice", channel.getAt(0, (byte) 51).getKey(0).getText((byte) 0));
        assertEquals(7, ((TimedValue) channel.getAt(0, (byte) 51)).flags * 1388711563, "the owner's rank");
        assertEquals(-1, channel.ownerValue * 1049775565, "the player's own rank");

        // A CHANNEL_MEMBER carrying rank byte 0 and a world name adds a member.
        SessionFixture.receive(ChatPackets.CHANNEL_MEMBER, new Out().str("Guarded").u16(1).u8(0).str("World 1").get());
        assertEquals(3, channel.getSize(821008449), "a member joined");
        int firstJoin = ((TimedValue) channel.getAt(0, (byte) 51)).offset * -745943211;
        assertEquals("Guarded", channel.getAt(2, (byte) 51).getKey(0).getText((byte) 0));
        // Join offsets grow with each join: the third member's offset is the first member's plus
        // two.
        assertEquals(firstJoin + 2, ((TimedValue) channel.getAt(2, (byte) 51)).offset * -745943211, "next in join order");
        // Rank byte 128, read as -128 and sent without a world name, removes the member.
        SessionFixture.receive(ChatPackets.CHANNEL_MEMBER, new Out().str("Guarded").u16(1).u8(-128 & 255).get());
        assertEquals(2, channel.getSize(821008449), "and left");

        // CHANNEL_MESSAGE layout: sender, channel name, a byte, then the compressed text; the
        // history keeps the channel name in its third field.
        SessionFixture.receive(ChatPackets.CHANNEL_MESSAGE, new Out().str("Alice").str("Alice").u8(0).chat("hi all").get());
        assertEquals("Alice", newest(ChatPackets.TYPE_CHANNEL)[2], "the channel's name");

        // An empty CHANNEL_FULL body means the player has left, which clears activeList.
        SessionFixture.receive(ChatPackets.CHANNEL_FULL, new byte[0]);
        assertNull(MapRegion2.activeList, "left");
    }

    // ---- the chat box's buttons ----

    /** IF3 component (the -1 marker layout of ModelDefinition.readDefinitionVersion) with no decoded listeners. */
    static byte[] if3(int type, int x, int y, int w, int h, int parent, String text) {
        // Layout: marker 255, the type, a 0 short, x, y, width, height, an int, the parent id and
        // a byte. A container (type 0) then repeats width and height and adds a byte, while a text
        // component adds a short, the text with its terminator and two ints. Nine 0 bytes and 21
        // zero bytes end the record.
        return CacheFixtures.bytes(out -> {
            out.writeByte(255);
            out.writeByte(type);
            out.writeShort(0);
            out.writeShort(x);
            out.writeShort(y);
            out.writeShort(w);
            out.writeShort(h);
            out.writeInt(0);
            out.writeShort(parent);
            out.writeByte(0);
            if (type == 0) {
                out.writeShort(w);
                out.writeShort(h);
                out.writeByte(0);
            } else {
                out.writeShort(1);
                out.writeBytes(text);
                out.writeByte(0);
                out.writeInt(0);
                out.writeInt(0);
            }
            out.writeBytes("\0\0\0\0\0\0\0\0\0");
            out.write(new byte[21]);
        });
    }

    /**
     * The chat box as the stand-in builds it: an IF3 group opened into the game frame's chat area,
     * its buttons given onClick listeners by a script (op 2400). A left click on a tab runs the
     * tab's script with its argument; a click on the public-mode button sends the chat modes.
     */
    @Test
    void aClickOnAChatBoxButtonRunsItsScript() {
        final int frame = 52;
        final int chat = 53;
        // File 0 is a 765 by 503 root. File 1 is a layer at (4, 342) sized 512 by 157, into which
        // the chat group is opened.
        byte[] frameGroup = CacheFixtures.stored(CacheFixtures.multiFileGroup(new byte[][] {
                InterfaceTest.container(765, 503, 65535), CacheFixtures.bytes(out -> {
                    InterfaceTest.header(out, 0, 0, 4, 342, 512, 157, 0);
                    out.writeShort(0);
                    out.writeByte(0);
                })}, 1));
        // A root container and two text buttons, Ignore at (344, 2) and [Pub: On] at (454, 115),
        // both children of component 0.
        byte[] chatGroup = CacheFixtures.stored(CacheFixtures.multiFileGroup(new byte[][] {
                if3(0, 0, 0, 512, 157, 65535, null), if3(4, 344, 2, 54, 16, 0, "Ignore"),
                if3(4, 454, 115, 58, 16, 0, "[Pub: On]")}, 1));
        // These statics are replaced for every caller, so they are saved here and restored in
        // finally.
        ResourceArchive savedStore = ModelDefinition.indexStore;
        ModelDefinition[][] savedModels = CacheIndex.models;
        boolean[] savedFlags = GzipDecoder.flags;
        try {
            ModelDefinition.indexStore = new WorldTest.MemoryArchive2(3, CacheFixtures.stored(CacheFixtures.referenceTable(6,
                    new int[] {frame, chat}, new int[][] {{0, 1}, {0, 1, 2}}, new int[2], new int[2], null, null)))
                    .put(frame, frameGroup).put(chat, chatGroup);
            // Both arrays are sized chat + 1 so that both group ids index into them.
            CacheIndex.models = new ModelDefinition[chat + 1][];
            GzipDecoder.flags = new boolean[chat + 1];
            assertTrue(ModelDefinition.ensureLoaded(frame));
            // frame << 16 | 1 packs the group and component into one id, so the chat group opens
            // inside the frame's layer.
            client.openSubInterface(frame << 16 | 1, chat, 1);
            // Tab script (int arg: the list) keeps the list in varp 40; the mode script sends modes 1, 0, 0.
            ScriptTest.define(4001, 1, 1, null, ScriptTest.op(33, 0), ScriptTest.op(2, 40), ScriptTest.op(21, 0));
            ScriptTest.define(4002, 0, 0, null, ScriptTest.op(0, 1), ScriptTest.op(0, 0), ScriptTest.op(0, 0),
                    ScriptTest.op(5001, 0), ScriptTest.op(21, 0));
            // Op 2400 takes the script id, the tab's int argument, the target chat << 16 | n and a
            // string: "i" for the tab's one int, empty for the mode button. This script must run
            // before any click.
            ScriptTest.define(4000, 0, 0, null,
                    ScriptTest.op(0, 4001), ScriptTest.op(0, 1), ScriptTest.op(0, chat << 16 | 1), ScriptTest.text("i"), ScriptTest.op(2400, 0),
                    ScriptTest.op(0, 4002), ScriptTest.op(0, chat << 16 | 2), ScriptTest.text(""), ScriptTest.op(2400, 0),
                    ScriptTest.op(21, 0));
            ScriptTest.run(4000);
            // Reset so that the check below shows the tab script wrote 1.
            VarpStore.values[40] = 0;

            // Aims inside the Ignore button: the layer's offset (4, 342) plus the button's (344,
            // 2) plus a small margin. The last argument marks a click.
            InterfaceTest.mouse(4 + 344 + 10, 342 + 2 + 5, true);
            client.rootWidgetId = frame * -1711052623;
            PersistentStore.counter = 765 * -1361003901;
            ReleaseChannel.count = 503 * 1280838377;
            // The frame is laid out as the root at 765 by 503, so the menu pass can find the chat
            // buttons.
            ScriptContext.queueLocAction(frame, 765, 503, false, (byte) 5);
            client.processMenuInput();
            assertEquals(1, VarpStore.values[40], "the Ignore tab's script ran with its argument");
            assertNull(client.connection.queue.headNode(), "nothing sent by a tab");

            // A move without a click comes first, then the click on the mode button; the second
            // pass sends what script 4002 queued.
            InterfaceTest.mouse(4 + 454 + 10, 342 + 115 + 5, false);
            client.processMenuInput();
            InterfaceTest.mouse(4 + 454 + 10, 342 + 115 + 5, true);
            client.processMenuInput();
            byte[] modes = sent();
            assertEquals(1, modes[0], "public chat mode sent by the mode button");
            assertEquals(0, modes[1]);
        } finally {
            // Clears the button, the root and the opened sub-interface, so later tests start with
            // no interface open.
            MouseInputHandler.clickButton = 0;
            client.rootWidgetId = -1 * -1711052623;
            BaseCodec node = client.openInterfaces.findNode(frame << 16 | 1);
            if (node != null) {
                node.unlink();
            }
            ModelDefinition.indexStore = savedStore;
            CacheIndex.models = savedModels;
            GzipDecoder.flags = savedFlags;
        }
    }
}
