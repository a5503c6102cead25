// Stand-in for the game's servers: not part of the client. Machine information, reflection check,
// logout, exchange offers and character design of a game session.

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

/**
 * The stand-in's part of the exchange offers, the reflection check, the connection life and the
 * machine information, called from StandInGameServer (the login block)
 * and StandInWorld (after the player entered, and for each client packet):
 * <ul>
 * <li>machine information: the 24 random.dat bytes and the SystemProfile record (type 6) that
 * follow the window size in the login block are logged;</li>
 * <li>reflection check (server opcode 22 [-2]): one check of each type is sent after login; the
 * answer (client opcode 83 [-2]) is logged entry by entry;</li>
 * <li>logout: client opcode 76 [0] is answered with server opcode 45 [0] and the session ends;</li>
 * <li>exchange: two offers (server opcode 31 [20]: slot, then the ModelHeader record) and a price
 * history (server opcode 30 [-2]: the SortedList record) are sent after login;</li>
 * <li>character design: the game frame's "Design" button opens interface group 40 in the side
 * panel (arrows for the body kit and the colours, male/female, accept: content types 300 to 326,
 * the player's look in a model of content type 327); the client sends the new look (READ_STATE:
 * gender, 7 kits, 5 colours) and the local player's next update carries it as an appearance
 * block (StandInActors takes it with takeAppearanceBlock). Kits 1 (robe) and 2 (armour) are
 * male bodies, 3 (dress) a female one, with models 500 to 502.</li>
 * </ul>
 */
final class StandInMisc {

    static final int REFLECTION_CHECK = 22;
    static final int LOGOUT = 45;
    static final int EXCHANGE_OFFER = 31;
    static final int EXCHANGE_HISTORY = 30;
    /** Client opcodes: the reflection answer and the logout request. */
    static final int REFLECTION_ANSWER = 83;
    static final int LOGOUT_REQUEST = 76;

    /** Names of the check types, for the log. */
    static final String[] CHECK_TYPES = { "get int", "set int", "field modifiers", "invoke", "method modifiers" };
    /** What each check asks: type, class, member, and for methods the argument and return types. */
    static final String[][] CHECKS = {
        { "0", "client", "cycle" },
        { "1", "ReflectCache", "counter" },
        { "2", "client", "connection" },
        { "3", "PacketBuffer", "nowMillis", "I", "J" },
        { "4", "client", "main", "[Ljava.lang.String;", "void" },
        { "0", "NoSuchClass", "field" },
    };
    /** The check id the stand-in sends. */
    static final int CHECK_ID = 0x5eed;

    private StandInMisc() {
    }

    /**
     * Reads and logs the machine information at the buffer's position: 24 bytes of random.dat, then
     * the SystemProfile record (written by SystemProfile.serializeChecked).
     */
    static void logMachineInfo(PacketBuffer buffer, String username) {
        try {
            readMachineInfo(buffer, username);
        } catch (RuntimeException e) {
            StandIn.log("game server: '" + username + "' machine information unreadable: " + e);
        }
    }

    private static void readMachineInfo(PacketBuffer buffer, String username) {
        StringBuilder random = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            random.append(String.format("%02x", buffer.readUnsignedByte(0)));
        }
        int type = buffer.readUnsignedByte(0);
        if (type != 6) {
            StandIn.log("game server: '" + username + "' machine information of unknown type " + type);
            return;
        }
        int platform = buffer.readUnsignedByte(0);
        boolean is64 = buffer.readUnsignedByte(0) == 1;
        int osVersion = buffer.readUnsignedByte(0);
        int vendor = buffer.readUnsignedByte(0);
        int javaMajor = buffer.readUnsignedByte(0);
        int javaMinor = buffer.readUnsignedByte(0);
        int javaUpdate = buffer.readUnsignedByte(0);
        boolean extended = buffer.readUnsignedByte(0) == 1;
        int memory = buffer.readUnsignedShort(0);
        int cpus = buffer.readUnsignedByte(0);
        int reserved = buffer.read24((byte) 0);
        int count = buffer.readUnsignedShort(0);
        String title = buffer.readCString((byte) 0);
        String artist = buffer.readCString((byte) 0);
        String shortLabel = buffer.readCString((byte) 0);
        String tag = buffer.readCString((byte) 0);
        int width = buffer.readUnsignedByte(0);
        int height = buffer.readUnsignedShort(0);
        String comment = buffer.readCString((byte) 0);
        String payload = buffer.readCString((byte) 0);
        int tier = buffer.readUnsignedByte(0);
        int depth = buffer.readUnsignedByte(0);
        int[] dimensions = { buffer.readIntBE(0), buffer.readIntBE(0), buffer.readIntBE(0) };
        int trailer = buffer.readIntBE(0);
        String[] platforms = { "?", "Windows", "Mac", "Linux", "other" };
        String[] vendors = { "?", "Sun", "Microsoft", "Apple", "other", "Oracle" };
        StandIn.log("game server: '" + username + "' machine: " + (platform < platforms.length ? platforms[platform] : "code " + platform)
                + " os version code " + osVersion + (is64 ? ", 64-bit" : ", 32-bit")
                + ", Java " + javaMajor + "." + javaMinor + " update " + javaUpdate
                + " by " + (vendor < vendors.length ? vendors[vendor] : "code " + vendor)
                + (extended ? " (extended)" : "") + ", max memory " + memory + " MiB, " + cpus + " processors"
                + "; other fields " + reserved + "," + count + ",'" + title + "','" + artist + "','" + shortLabel + "','" + tag + "',"
                + width + "," + height + ",'" + comment + "','" + payload + "'," + tier + "," + depth + ","
                + dimensions[0] + "," + dimensions[1] + "," + dimensions[2] + "," + trailer
                + "; random.dat " + random);
    }

    /** After the player entered: the reflection check and the exchange offers. */
    static void afterEnter(StandInWorld world) throws IOException {
        world.send(REFLECTION_CHECK, -2, reflectionCheck());
        // Slot 0: buying 100 of item 0 at 25 each, 40 bought for 1000 so far (state 2: in progress).
        world.send(EXCHANGE_OFFER, 20, exchangeOffer(0, 2, false, 0, 25, 100, 40, 1000));
        // Slot 1: selling 5 of item 1 at 300 each, all sold for 1500 (state 5: done).
        world.send(EXCHANGE_OFFER, 20, exchangeOffer(1, 5, true, 1, 300, 5, 5, 1500));
        world.send(EXCHANGE_HISTORY, -2, exchangeHistory());
        world.flush();
        StandIn.log("world: sent reflection check " + CHECK_ID + " (" + CHECKS.length + " entries), 2 exchange offers and an exchange history");
    }

    /**
     * Handles one client packet of these jobs; returns true when the session must end (after the
     * logout answer).
     */
    static boolean onPacket(StandInWorld world, int opcode, byte[] body) throws IOException {
        if (opcode == REFLECTION_ANSWER) {
            logReflectionAnswer(body);
        } else if (opcode == StandInWorld.opcode(StateCode.STATE_50) && body.length == 4
                && ByteBuffer.wrap(body).getInt() == StandInInterfaces.component(StandInWorldData.GAME_FRAME, designButton)) {
            openDesign(world);
        } else if (opcode == StandInWorld.opcode(StateCode.STATE_50) && body.length == 4
                && ByteBuffer.wrap(body).getInt() == StandInInterfaces.component(StandInWorldData.GAME_FRAME, offersButton)) {
            openOffers(world);
        } else if (opcode == StandInWorld.opcode(StateCode.READ_STATE) && body.length == 13) {
            acceptLook(world, body);
        } else if (opcode == LOGOUT_REQUEST) {
            StandIn.log("world: logout requested; sending logout");
            world.send(LOGOUT, 0, new byte[0]);
            world.flush();
            return true;
        }
        return false;
    }

    /** The check MemberResolver.loadMemberTable reads: byte count, int id, then each entry. */
    static byte[] reflectionCheck() {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes();
        b.u8(CHECKS.length).i32(CHECK_ID);
        for (String[] check : CHECKS) {
            int type = Integer.parseInt(check[0]);
            b.u8(type).str(check[1]).str(check[2]);
            if (type == 1) {
                b.i32(4321);
            } else if (type == 3 || type == 4) {
                b.u8(1).str(check[3]).str(check[4]);
                if (type == 3) {
                    byte[] arg = serialize(Integer.valueOf(604838575));
                    b.i32(arg.length);
                    b.out.write(arg, 0, arg.length);
                }
            }
        }
        return b.bytes();
    }

    /** The bytes of one serialized argument. */
    static byte[] serialize(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the answer of ReflectCache.answerPending, entry by entry. */
    static void logReflectionAnswer(byte[] body) {
        ByteBuffer in = ByteBuffer.wrap(body);
        int id = in.getInt();
        StringBuilder line = new StringBuilder("world: reflection answer to check " + id + ":");
        for (int i = 0; i < CHECKS.length && in.hasRemaining(); i++) {
            int type = Integer.parseInt(CHECKS[i][0]);
            int result = in.get();
            line.append(" [").append(CHECK_TYPES[type]).append(' ').append(CHECKS[i][1]).append('.').append(CHECKS[i][2]).append(": ");
            if (result != 0) {
                line.append("error ").append(result);
            } else if (type == 0) {
                line.append("value ").append(in.getInt());
            } else if (type == 1) {
                line.append("set");
            } else if (type == 2 || type == 4) {
                line.append("modifiers ").append(java.lang.reflect.Modifier.toString(in.getInt()));
            } else {
                int kind = in.get();
                if (kind == 0) {
                    line.append("null");
                } else if (kind == 1) {
                    line.append("number ").append(in.getLong());
                } else if (kind == 2) {
                    in.get();
                    StringBuilder text = new StringBuilder();
                    for (int c = in.get(); c != 0; c = in.get()) {
                        text.append((char) (c & 255));
                    }
                    line.append("text '").append(text).append('\'');
                } else {
                    line.append("object");
                }
            }
            line.append(']');
        }
        StandIn.log(line.toString());
    }

    /**
     * One exchange offer: slot, state byte (state in bits 0-2, bit 3 set for a sell offer), short
     * item, int price, int quantity, int quantity done, int amount spent.
     */
    static byte[] exchangeOffer(int slot, int state, boolean sell, int item, int price, int quantity, int done, int spent) {
        return new StandInWorldData.Bytes().u8(slot).u8(state | (sell ? 8 : 0)).u16(item)
                .i32(price).i32(quantity).i32(done).i32(spent).bytes();
    }

    /**
     * A price history (SortedList): short item, byte 1 for sales, short count, then per trade the
     * trader's name, a note, short world, long time (ms), int price, int quantity.
     */
    static byte[] exchangeHistory() {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes();
        String[] names = { "alice", "bob", "carol" };
        int[] prices = { 310, 295, 305 };
        int[] quantities = { 2, 10, 1 };
        b.u16(1).u8(1).u16(names.length);
        long now = System.currentTimeMillis();
        for (int i = 0; i < names.length; i++) {
            long time = now - (i + 1) * 3_600_000L;
            b.str(names[i]).str("trade " + (i + 1)).u16(1);
            b.i32((int) (time >>> 32)).i32((int) time);
            b.i32(prices[i]).i32(quantities[i]);
        }
        return b.bytes();
    }

    // ------------------------------------------------------------------ character design

    static final int DESIGN_GROUP = 40;
    /** Kit ids travel as one byte in the design packet, so they stay below 255. */
    static final int KIT_ROBE = 1;
    static final int KIT_ARMOUR = 2;
    static final int KIT_DRESS = 3;
    static final int MODEL_ROBE = 500;
    static final int MODEL_ARMOUR = 501;
    static final int MODEL_DRESS = 502;
    /** Body part of the torso (Outfit part 2, appearance slot 4); +7 for a female body part. */
    static final int BODY_PART = 2;
    /** Appearance slot of each of Outfit's seven body parts (Outfit.bodyPartSlots). */
    static final int[] BODY_PART_SLOTS = {8, 11, 4, 6, 9, 7, 10};
    /** File of the game frame's "Design" button (set by StandInWorldData.gameFrame). */
    static int designButton = -1;
    /** New looks waiting for the local player's next update, by session. */
    static final java.util.Map<StandInWorld, byte[]> pendingLooks = new java.util.HashMap<>();

    /** The kits, their models and the design panel. */
    static void addTo(StandInCache cache) {
        int torso = StandInWorldData.hsl(0, 6, 45);
        int legs = StandInWorldData.hsl(40, 4, 30);
        int skin = StandInWorldData.hsl(6, 3, 75);
        cache.putFile(2, 3, KIT_ROBE, StandInWorldData.kit(BODY_PART, MODEL_ROBE));
        cache.putFile(2, 3, KIT_ARMOUR, StandInWorldData.kit(BODY_PART, MODEL_ARMOUR));
        cache.putFile(2, 3, KIT_DRESS, StandInWorldData.kit(BODY_PART + 7, MODEL_DRESS));
        // Robe: one long torso-coloured box down to the feet, and the head.
        cache.add(7, MODEL_ROBE, null, new StandInWorldData.Model()
                .box(-24, 24, 0, 170, -14, 14, torso)
                .box(-16, 16, 170, 206, -16, 16, skin).bytes());
        // Armour: legs, a broad torso with shoulder plates, and the head.
        cache.add(7, MODEL_ARMOUR, null, new StandInWorldData.Model()
                .box(-26, -4, 0, 90, -12, 12, legs)
                .box(4, 26, 0, 90, -12, 12, legs)
                .box(-30, 30, 90, 170, -16, 16, torso)
                .box(-46, 46, 146, 172, -20, 20, torso)
                .box(-16, 16, 172, 206, -16, 16, skin).bytes());
        // Dress: a wide skirt, a narrow torso, the head.
        cache.add(7, MODEL_DRESS, null, new StandInWorldData.Model()
                .box(-36, 36, 0, 100, -22, 22, legs)
                .box(-22, 22, 100, 170, -14, 14, torso)
                .box(-15, 15, 170, 204, -15, 15, skin).bytes());
        cache.add(3, DESIGN_GROUP, null, designPanel());
        addOffers(cache);
    }

    /** A kit definition that the design's defaults and cycling skip (opcode 3 before the end). */
    static byte[] notSelectable(byte[] kit) {
        byte[] marked = java.util.Arrays.copyOf(kit, kit.length + 1);
        marked[kit.length - 1] = 3;
        marked[kit.length] = 0;
        return marked;
    }

    /** Legacy component header with a content type (as StandInInterfaces.header, which writes 0). */
    static StandInWorldData.Bytes header(int type, int buttonType, int contentType, int x, int y, int w, int h, int parent) {
        return new StandInWorldData.Bytes().u8(type).u8(buttonType).u16(contentType).u16(x).u16(y).u16(w).u16(h)
                .u8(0).u16(parent).u16(65535).u8(0).u8(0);
    }

    /** A text button (button type 1) with a content type: the client acts on it (OpcodeHandler.handleOpcode). */
    static byte[] designButton(int x, int y, int w, int contentType, String text, String tooltip) {
        return header(4, 1, contentType, x, y, w, 18, 0).u8(1).u8(0).u8(0).u16(1).u8(1)
                .str(text).str(text).i32(0xffb000).i32(0xffb000).i32(0xffffff).i32(0xffffff).str(tooltip).bytes();
    }

    /** The design panel: the look (content type 327), body and colour arrows, gender, accept. */
    static byte[][] designPanel() {
        java.util.List<byte[]> files = new java.util.ArrayList<>();
        files.add(StandInInterfaces.container(0, 0, 223, 277, 65535, 0));
        files.add(StandInInterfaces.label(6, 4, 210, 16, 0, "Character design", 2, 0xff981f));
        files.add(header(6, 0, 327, 60, 70, 100, 80, 0).u16(0).u16(0).u16(65535).u16(65535)
                .u16(1100).u16(150).u16(0).bytes());
        String[] rows = {"Body", "Top colour", "Leg colour", "Skin colour"};
        int[] back = {300 + 2 * BODY_PART, 316, 318, 322};
        for (int row = 0; row < rows.length; ++row) {
            int y = 158 + row * 20;
            files.add(designButton(20, y, 20, back[row], "<lt>", "Previous"));
            files.add(StandInInterfaces.label(45, y + 2, 133, 16, 0, rows[row], 1, 0xffffff));
            files.add(designButton(183, y, 20, back[row] + 1, "<gt>", "Next"));
        }
        files.add(designButton(20, 240, 60, 324, "Male", "Male"));
        files.add(designButton(90, 240, 60, 325, "Female", "Female"));
        files.add(designButton(160, 240, 56, 326, "Accept", "Accept"));
        return files.toArray(new byte[0][]);
    }

    /** Opens the design panel in the game frame's side panel. */
    static void openDesign(StandInWorld world) throws IOException {
        StandInInterfaces.open(world, StandInInterfaces.component(StandInWorldData.GAME_FRAME, StandInWorldData.TAB_AREA), DESIGN_GROUP);
        world.flush();
        StandIn.log("world: character design opened");
    }

    /**
     * The look the client sent (Outfit.writeTo: gender, the seven body parts' kits or -1, five
     * colours) as the appearance block of Npc.applyData, queued for the next player update.
     */
    static void acceptLook(StandInWorld world, byte[] body) {
        int gender = body[0] & 1;
        int[] slots = new int[12];
        java.util.Arrays.fill(slots, -1);
        StringBuilder kits = new StringBuilder();
        for (int part = 0; part < 7; ++part) {
            int kit = body[1 + part];
            if (kit >= 0) {
                slots[BODY_PART_SLOTS[part]] = kit & 255;
                kits.append(' ').append(kit & 255);
            }
        }
        int[] colourIds = new int[5];
        StringBuilder colours = new StringBuilder();
        for (int i = 0; i < 5; ++i) {
            colourIds[i] = body[8 + i];
            colours.append(' ').append(body[8 + i]);
        }
        byte[] look = StandInWorld.appearance(world.username(), gender, slots, colourIds, 65535);
        synchronized (pendingLooks) {
            pendingLooks.put(world, StandInActors.playerBlock(null, look));
        }
        StandIn.log("world: new look: " + (gender == 1 ? "female" : "male") + ", kits" + kits + ", colours" + colours);
    }

    /** The local player's appearance block (mask 0x4) to send in this update, or null. */
    static byte[] takeAppearanceBlock(StandInWorld world) {
        synchronized (pendingLooks) {
            return pendingLooks.remove(world);
        }
    }

    // ------------------------------------------------------------------ exchange panel

    static final int OFFERS_GROUP = 41;
    static final int SCRIPT_OFFER = 500;
    static final int SCRIPT_HISTORY = 501;
    /** File of the game frame's "Offers" button (set by StandInWorldData.gameFrame). */
    static int offersButton = -1;

    /** The offers panel (three offer lines filled by script 500, a history line by script 501) and the scripts. */
    static void addOffers(StandInCache cache) {
        cache.add(3, OFFERS_GROUP, null,
                StandInInterfaces.container(0, 0, 223, 277, 65535, 0),
                StandInInterfaces.label(6, 4, 210, 16, 0, "Exchange offers", 2, 0xff981f),
                StandInInterfaces.label(6, 30, 214, 16, 0, "", 0, 0xffffff),
                StandInInterfaces.label(6, 50, 214, 16, 0, "", 0, 0xffffff),
                StandInInterfaces.label(6, 70, 214, 16, 0, "", 0, 0xffffff),
                StandInInterfaces.label(6, 100, 214, 16, 0, "", 0, 0xffff00));
        // Script 500 (int slot, int component): "Slot s: empty" when op 3910 says so, else
        // "Slot s: item i, done/quantity at price, sell 0|1".
        Object[] slot = StandInInterfaces.op(33, 0);
        Object[] join = StandInInterfaces.op(4101, 0);
        Object[] number = StandInInterfaces.op(4100, 0);
        cache.add(12, SCRIPT_OFFER, String.valueOf(SCRIPT_OFFER), StandInInterfaces.script(SCRIPT_OFFER, 2,
                StandInInterfaces.text("Slot "), slot, number,
                slot, StandInInterfaces.op(3910, 0), StandInInterfaces.op(0, 1), StandInInterfaces.op(7, 3),
                StandInInterfaces.text(": empty"), join, StandInInterfaces.op(6, 25),
                StandInInterfaces.text(": item "), join,
                slot, StandInInterfaces.op(3904, 0), number,
                StandInInterfaces.text(", "), join, slot, StandInInterfaces.op(3907, 0), number,
                StandInInterfaces.text("/"), join, slot, StandInInterfaces.op(3906, 0), number,
                StandInInterfaces.text(" at "), join, slot, StandInInterfaces.op(3905, 0), number,
                StandInInterfaces.text(", sell "), join, slot, StandInInterfaces.op(3903, 0), number,
                StandInInterfaces.op(33, 1), StandInInterfaces.op(2112, 0), StandInInterfaces.op(21, 0)));
        // Script 501 (int component): the history sorted by price (op 3915), its size and cheapest trade.
        cache.add(12, SCRIPT_HISTORY, String.valueOf(SCRIPT_HISTORY), StandInInterfaces.script(SCRIPT_HISTORY, 1,
                StandInInterfaces.op(0, 1), StandInInterfaces.op(3915, 0),
                StandInInterfaces.text("History: "), StandInInterfaces.op(3919, 0), number,
                StandInInterfaces.text(" trades, cheapest "), join,
                StandInInterfaces.op(0, 0), StandInInterfaces.op(3921, 0), join,
                StandInInterfaces.text(" at "), join, StandInInterfaces.op(0, 0), StandInInterfaces.op(3925, 0), number,
                StandInInterfaces.op(33, 0), StandInInterfaces.op(2112, 0), StandInInterfaces.op(21, 0)));
    }

    /** Opens the offers panel and fills its three lines from the client's exchange offers 0 to 2 (2 is never sent). */
    static void openOffers(StandInWorld world) throws IOException {
        StandInInterfaces.open(world, StandInInterfaces.component(StandInWorldData.GAME_FRAME, StandInWorldData.TAB_AREA), OFFERS_GROUP);
        for (int slot = 0; slot < 3; ++slot) {
            StandInInterfaces.runScript(world, SCRIPT_OFFER, "ii", slot, StandInInterfaces.component(OFFERS_GROUP, 2 + slot));
        }
        StandInInterfaces.runScript(world, SCRIPT_HISTORY, "i", StandInInterfaces.component(OFFERS_GROUP, 5));
        world.flush();
        StandIn.log("world: exchange offers panel opened");
    }
}
