/**
 * The server's chat packets, handed over by client.handlePacket: game messages, private messages
 * (received, and the echo of one sent), the friend and ignore list updates of the friends manager
 * (LocationRenderer.sortState), the chat channel (MapRegion2.activeList) and the chat modes.
 */
final class ChatPackets {

    /** [-1] smart message type, byte 1 when a name follows, the name, the text. */
    static final int GAME_MESSAGE = 15;
    /** [-2] sender name, byte rights, compressed text. */
    static final int PRIVATE_MESSAGE = 33;
    /** [-2] recipient name, compressed text: the echo of a private message the player sent. */
    static final int PRIVATE_MESSAGE_SENT = 34;
    /** [-2] friend records (EntryCache.applyUpdates). */
    static final int FRIENDS_LIST = 36;
    /** [-2] ignore records (NodeCache.reconcile). */
    static final int IGNORE_LIST = 37;
    /** [1] friend server state: 0 loading, 1 connecting, 2 loaded. */
    static final int FRIEND_SERVER_STATE = 46;
    /** [-2] the whole chat channel (FriendList.read); empty when the player left it. */
    static final int CHANNEL_FULL = 42;
    /** [-2] one channel member joined, changed or left (FriendList.readSingle). */
    static final int CHANNEL_MEMBER = 56;
    /** [3] public, private and trade chat modes. */
    static final int CHAT_MODES = 49;
    /** [-2] channel name, sender name, byte rights, compressed text. */
    static final int CHANNEL_MESSAGE = 59;

    /** Message types of the chat history (WidgetRegistry lists). */
    static final int TYPE_PRIVATE_IN = 3;
    /**
     * A sent private message uses type 6, kept apart from a received one (3).
     */
    static final int TYPE_PRIVATE_OUT = 6;
    static final int TYPE_CHANNEL = 9;

    private ChatPackets() {
    }

    /**
     * Routes only these ten opcodes here; handle passes over any other opcode without reading.
     */
    static boolean isChatPacket(int opcode) {
        return opcode == GAME_MESSAGE || opcode == PRIVATE_MESSAGE || opcode == PRIVATE_MESSAGE_SENT || opcode == FRIENDS_LIST
                || opcode == IGNORE_LIST || opcode == FRIEND_SERVER_STATE || opcode == CHANNEL_FULL || opcode == CHANNEL_MEMBER
                || opcode == CHAT_MODES || opcode == CHANNEL_MESSAGE;
    }

    /** Applies one chat packet whose payload (size bytes) is in buffer from position 0. */
    static void handle(int opcode, PacketBuffer buffer, int size) {
        // The list branches use lists with no null check, so LocationRenderer.sortState must be
        // set before packets 36, 37 or 46 arrive.
        MapData lists = LocationRenderer.sortState;
        if (opcode == GAME_MESSAGE) {
            // The flag byte decides whether a sender name follows; with no name, the text is added
            // without any ignore check.
            int type = buffer.readShortSmart((short) 0);
            String name = "";
            if (buffer.readUnsignedByte(0) == 1) {
                name = buffer.readString2();
            }
            String text = buffer.readString2();
            // An empty name skips the ignore lookup, so nameless messages are always added.
            if (name.length() == 0 || !isIgnored(name)) {
                ClientUtil.registerEntry(type, name, text, (String) null, 0);
            }
        } else if (opcode == PRIVATE_MESSAGE) {
            String sender = buffer.readString2();
            int rights = buffer.readUnsignedByte(0);
            // Read in packet order: name, rights byte, then the compressed text; all are read even
            // when the sender is ignored, so position stays right.
            String text = readChatText(buffer);
            // The ignore lookup uses the bare name, before withIcon puts the icon tag in front.
            if (!isIgnored(sender)) {
                ClientUtil.registerEntry(TYPE_PRIVATE_IN, withIcon(sender, rights), text, (String) null, 0);
            }
        } else if (opcode == PRIVATE_MESSAGE_SENT) {
            String recipient = buffer.readString2();
            String text = readChatText(buffer);
            // The echo is never filtered: the player's own message is always added, shown against
            // the recipient's name.
            ClientUtil.registerEntry(TYPE_PRIVATE_OUT, recipient, text, (String) null, 0);
        } else if (opcode == FRIENDS_LIST) {
            lists.applyPacketC(buffer, size, 0);
        } else if (opcode == IGNORE_LIST) {
            // Once the ignore list is rebuilt, onListsChanged runs; the friend server state branch
            // calls it as well.
            lists.nodeCache.reconcile(buffer, size, 0);
            CacheEntry2.onListsChanged(0);
        } else if (opcode == FRIEND_SERVER_STATE) {
            lists.state = buffer.readUnsignedByte(0) * -177344355;
            CacheEntry2.onListsChanged(0);
        } else if (opcode == CHANNEL_FULL) {
            // An empty payload means the player left the channel, so the list is dropped instead
            // of read.
            if (size == 0) {
                MapRegion2.activeList = null;
            } else {
                // The list is made on the first full update and kept for later ones.
                if (MapRegion2.activeList == null) {
                    MapRegion2.activeList = new FriendList(RegionMarker.backingStore, new LocalName());
                }
                MapRegion2.activeList.read(buffer, 0);
            }
            // Both channel branches stamp the change, even when nothing was read.
            channelChanged();
        } else if (opcode == CHANNEL_MEMBER) {
            if (MapRegion2.activeList != null) {
                MapRegion2.activeList.readSingle(buffer);
            } else {
                // With no channel to update, position jumps to size, the end of the payload, so
                // the member record is skipped unread.
                buffer.position = size * 2125156941;
            }
            channelChanged();
        } else if (opcode == CHAT_MODES) {
            client.publicChatMode = buffer.readUnsignedByte(0) * 1132649469;
            // An unknown private mode gives null from findKind and falls back to STANDARD, so
            // privateChatMode is never left null here.
            ColorMath.privateChatMode = BitBuffer.findKind(buffer.readUnsignedByte(0), (short) 255);
            if (ColorMath.privateChatMode == null) {
                ColorMath.privateChatMode = TypeCode.STANDARD;
            }
            client.tradeChatMode = buffer.readUnsignedByte(0) * 593044647;
        } else if (opcode == CHANNEL_MESSAGE) {
            String channel = buffer.readString2();
            String sender = buffer.readString2();
            int rights = buffer.readUnsignedByte(0);
            String text = readChatText(buffer);
            if (!isIgnored(sender)) {
                ClientUtil.registerEntry(TYPE_CHANNEL, withIcon(sender, rights), text, channel, 0);
            }
        }
    }

    /**
     * Once a game tick: friends whose world changed more than five seconds ago are announced as
     * logged in or out (the TimedRecords of the friend list updates).
     */
    static void tick() {
        // Nothing happens while there is no friends manager.
        if (LocationRenderer.sortState != null) {
            LocationRenderer.sortState.expireRecords(0);
        }
    }

    /**
     * Compressed chat text as PlayerSync reads the public chat block: a smart length, then the
     * Huffman-coded bytes (StringCodec.encoder), shown in sentence case with tags escaped.
     */
    static String readChatText(PacketBuffer buffer) {
        // The length is capped at 32767 before the array is allocated.
        int length = buffer.readShortSmart((short) 0);
        if (length > 32767) {
            length = 32767;
        }
        byte[] bytes = new byte[length];
        // decode returns the number of compressed bytes it used, and position moves on by that
        // many; position is kept scaled, hence the multipliers on the read and the write.
        buffer.position += StringCodec.encoder.decode(buffer.data, buffer.position * 1093285509, bytes, 0, length, 0) * 2125156941;
        String decoded = Cp1252Codec.decodeCp1252(bytes, 0, length);
        // Sentence casing runs on the raw decoded text, before PixelRenderer.format.
        return PixelRenderer.format(RegionLoader.toSentenceCase(decoded, (byte) 1));
    }

    /** A name on the player's ignore list. */
    static boolean isIgnored(String name) {
        // With no friends manager nobody counts as ignored, so messages are shown.
        return LocationRenderer.sortState != null && LocationRenderer.sortState.hasNode(new Name(name, RegionMarker.backingStore), 0);
    }

    /** Moderator ranks (rights above 0) show their crown icon before the name. */
    static String withIcon(String name, int rights) {
        // The icon index is rights minus 1: rights 1 gives "<img=0>" before the name, rights 2
        // gives "<img=1>"; rights 0 leaves the name plain.
        return rights > 0 ? "<img=" + (rights - 1) + ">" + name : name;
    }

    /** Stamps the channel change so components listening for it (onClanChange) run again. */
    static void channelChanged() {
        client.clanCycle = client.cycle * 181352847 * -1121758987;
    }

    /** The channel's view of the local player's name, for its own rank (FriendList.checkOwner). */
    static final class LocalName implements CacheView {
        @Override
        public Name lookup(int key) {
            // Every key resolves to the local player, so this view can only ever give the channel
            // the player's own name.
            return getCurrent();
        }

        @Override
        public Name getCurrent() {
            // Null while there is no local player, and the owner check then finds no name.
            return ComparatorByOrder.localPlayer == null ? null : ComparatorByOrder.localPlayer.username;
        }
    }
}
