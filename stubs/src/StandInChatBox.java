// Stand-in for the game's servers: not part of the client. The chat box interface and its client
// scripts, part of the generated cache.

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat box: interface group GROUP (archive 3), opened into the game frame's chat area, with
 * seven message lines and an input line, run by client scripts 400 to 403 (archive 12).
 *
 * Script 400 (run by the server after login) sets the input line's onKey listener (op 2418) to
 * script 401 with the key code and char, the root's onChatChange (op 2412) to script 402, and
 * draws both. Script 401 keeps the typed text in a label inside a hidden container, and on Enter
 * sends it: "::command" (op 5020), "/text" to the chat channel (op 5008, type 2), "@name text" as
 * a private message (op 5009), anything else as public chat (op 5008, type 0). Script 402 finds
 * the newest message id (op 5004 probes, remembered in a second hidden label) and shows the last
 * seven messages by type: public "Name: text", private "From"/"To", channel "[owner] Name: text",
 * the rest as they are. Script 403 draws the input line: the player's name (op 5015), the typed
 * text and a "*" cursor.
 */
final class StandInChatBox {

    static final int GROUP = 400;
    static final int SCRIPT_SETUP = 400;
    static final int SCRIPT_KEY = 401;
    static final int SCRIPT_HISTORY = 402;
    static final int SCRIPT_INPUT = 403;

    /** Files of the group. */
    static final int ROOT = 0;
    static final int FIRST_LINE = 2;
    static final int LINES = 7;
    static final int INPUT = 10;
    static final int TYPED = 12;
    static final int NEWEST = 13;
    /** Hidden label: the list shown in the right column (0 friends, 1 ignores, 2 channel). */
    static final int LIST_MODE = 14;
    /** Right column: separator, three list tabs, list lines, Add / Remove, public chat mode. */
    static final int FIRST_TAB = 16;
    static final int FIRST_ENTRY = 19;
    static final int ENTRIES = 6;
    static final int ADD = 25;
    static final int REMOVE = 26;
    static final int PUBLIC_MODE = 27;
    static final int SCRIPT_SELECT = 404;
    static final int SCRIPT_LIST = 405;
    static final int SCRIPT_ADD = 406;
    static final int SCRIPT_REMOVE = 407;
    static final int SCRIPT_MODE = 408;
    static final int SCRIPT_MODE_TEXT = 409;
    static final String[] TABS = {"Friends", "Ignore", "Channel"};

    private StandInChatBox() {
    }

    static int component(int file) {
        return GROUP << 16 | file;
    }

    /** Adds the group and the scripts (called by StandInCache.build). */
    static void addTo(StandInCache cache) {
        List<byte[]> files = new ArrayList<>();
        files.add(tail(if3(0, 0, 0, 512, 157, 65535, false).u16(512).u16(157).u8(0)));
        files.add(rect(0, 0, 512, 157, ROOT, 0xcfc09a));
        for (int i = 0; i < LINES; ++i) {
            files.add(text(6, 3 + i * 18, 330, 18, ROOT, "", 0x000000));
        }
        files.add(rect(0, 133, 512, 1, ROOT, 0x7f6f4f));
        files.add(text(6, 137, 500, 18, ROOT, "", 0x000000));
        // A hidden container holds the typed text and the newest message id shown.
        files.add(tail(if3(0, 0, 0, 1, 1, ROOT, true).u16(1).u16(1).u8(0)));
        files.add(text(0, 0, 1, 1, 11, "", 0));
        files.add(text(0, 0, 1, 1, 11, "", 0));
        files.add(text(0, 0, 1, 1, 11, "0", 0));
        files.add(rect(339, 0, 1, 133, ROOT, 0x7f6f4f));
        for (int i = 0; i < TABS.length; ++i) {
            files.add(text(344 + i * 56, 2, 54, 16, ROOT, TABS[i], 0x7f0000));
        }
        for (int i = 0; i < ENTRIES; ++i) {
            files.add(text(344, 19 + i * 16, 166, 16, ROOT, "", 0x000000));
        }
        files.add(text(344, 115, 50, 16, ROOT, "[Add]", 0x00007f));
        files.add(text(394, 115, 60, 16, ROOT, "[Remove]", 0x00007f));
        files.add(text(454, 115, 58, 16, ROOT, "", 0x00007f));
        cache.add(3, GROUP, null, files.toArray(new byte[0][]));

        cache.add(12, SCRIPT_SETUP, String.valueOf(SCRIPT_SETUP), setup());
        cache.add(12, SCRIPT_KEY, String.valueOf(SCRIPT_KEY), key());
        cache.add(12, SCRIPT_HISTORY, String.valueOf(SCRIPT_HISTORY), history());
        cache.add(12, SCRIPT_INPUT, String.valueOf(SCRIPT_INPUT), input());
        cache.add(12, SCRIPT_SELECT, String.valueOf(SCRIPT_SELECT), select());
        cache.add(12, SCRIPT_LIST, String.valueOf(SCRIPT_LIST), list());
        cache.add(12, SCRIPT_ADD, String.valueOf(SCRIPT_ADD), addOrRemove(SCRIPT_ADD, 3605, 3607, 3619));
        cache.add(12, SCRIPT_REMOVE, String.valueOf(SCRIPT_REMOVE), addOrRemove(SCRIPT_REMOVE, 3606, 3608, 3620));
        cache.add(12, SCRIPT_MODE, String.valueOf(SCRIPT_MODE), publicMode());
        cache.add(12, SCRIPT_MODE_TEXT, String.valueOf(SCRIPT_MODE_TEXT), publicModeText());
    }

    /**
     * Header of a component in the scripted layout (ModelDefinition.readDefinitionVersion): the
     * -1 marker, type, content type, x, y, width, height, four absolute size/position modes,
     * parent (65535 none) and the hidden flag; the type's fields follow.
     */
    static StandInWorldData.Bytes if3(int type, int x, int y, int w, int h, int parent, boolean hidden) {
        return new StandInWorldData.Bytes().u8(255).u8(type).u16(0).u16(x).u16(y).u16(w).u16(h)
                .u8(0).u8(0).u8(0).u8(0).u16(parent).u8(hidden ? 1 : 0);
    }

    /** The tail every component has: no click flags, no verb, no options, no listeners. */
    static byte[] tail(StandInWorldData.Bytes b) {
        b.u24(0).str("").u8(0).u8(0).u8(0).u8(0).str("");
        for (int i = 0; i < 18 + 3; ++i) {
            b.u8(0);
        }
        return b.bytes();
    }

    /** A filled rectangle (type 3): colour, filled, transparency. */
    static byte[] rect(int x, int y, int w, int h, int parent, int colour) {
        return tail(if3(3, x, y, w, h, parent, false).i32(colour).u8(1).u8(0));
    }

    /** A text (type 4) in font 1: font, text, line height 0, left, top, shadow, colour. */
    static byte[] text(int x, int y, int w, int h, int parent, String text, int colour) {
        return tail(if3(4, x, y, w, h, parent, false).u16(1).str(text).u8(0).u8(0).u8(0).u8(0).i32(colour));
    }

    /** After login: opens the chat box in the chat area and runs its setup script. */
    static void enter(StandInWorld world) throws IOException {
        StandInInterfaces.open(world, StandInWorldData.GAME_FRAME << 16 | StandInWorldData.CHAT_AREA, GROUP);
        StandInInterfaces.runScript(world, SCRIPT_SETUP, "");
    }

    static byte[] setup() {
        Asm a = new Asm(SCRIPT_SETUP, 0, 0, 0);
        a.op(0, SCRIPT_KEY).op(0, -2147483640).op(0, -2147483639).op(0, component(INPUT)).str("ii").op(2418, 0);
        a.op(0, SCRIPT_HISTORY).op(0, component(ROOT)).str("").op(2412, 0);
        // Friends sorted by name (ops 3628 reset, 3630 by name) from the next list update on.
        a.op(3628, 0).op(0, 1).op(3630, 0);
        // The list column: redrawn when the friend or ignore lists or the channel change.
        a.op(0, SCRIPT_LIST).op(0, component(ROOT)).str("").op(2413, 0);
        a.op(0, SCRIPT_LIST).op(0, component(FIRST_ENTRY)).str("").op(2414, 0);
        for (int i = 0; i < TABS.length; ++i) {
            a.op(0, SCRIPT_SELECT).op(0, i).op(0, component(FIRST_TAB + i)).str("i").op(2400, 0);
        }
        a.op(0, SCRIPT_ADD).op(0, component(ADD)).str("").op(2400, 0);
        a.op(0, SCRIPT_REMOVE).op(0, component(REMOVE)).str("").op(2400, 0);
        a.op(0, SCRIPT_MODE).op(0, component(PUBLIC_MODE)).str("").op(2400, 0);
        a.op(40, SCRIPT_HISTORY).op(40, SCRIPT_INPUT).op(40, SCRIPT_LIST).op(40, SCRIPT_MODE_TEXT);
        // The tab of the list shown is marked (script 404 with the kept list).
        a.op(0, component(LIST_MODE)).op(2602, 0).op(4124, 0).op(40, SCRIPT_SELECT).op(21, 0);
        return a.bytes();
    }

    /**
     * A list tab clicked (int arg: the list): remembers it, shows the chosen tab in white and the
     * others in dark red (op 2101, colour), and redraws the column.
     */
    static byte[] select() {
        Asm a = new Asm(SCRIPT_SELECT, 1, 1, 0);
        a.op(33, 0).op(4106, 0).op(0, component(LIST_MODE)).op(2112, 0);
        for (int i = 0; i < TABS.length; ++i) {
            a.op(0, 0x7f0000).op(0, component(FIRST_TAB + i)).op(2101, 0);
        }
        a.op(0, 0xffffff).op(0, component(FIRST_TAB)).op(33, 0).op(4000, 0).op(2101, 0);
        a.op(40, SCRIPT_LIST).op(21, 0);
        return a.bytes();
    }

    /**
     * The list column: friends with their world (ops 3600-3602), ignores (3621, 3622) or the
     * channel's members with world and rank (3611-3615). Int locals 0 list, 1 line, 2 count,
     * 3 world; string locals 0 name, 1 line shown.
     */
    static byte[] list() {
        Asm a = new Asm(SCRIPT_LIST, 0, 4, 2);
        a.op(0, component(LIST_MODE)).op(2602, 0).op(4124, 0).op(34, 0);
        a.op(33, 0).op(0, 1).jump(8, "ignores");
        a.op(33, 0).op(0, 2).jump(8, "channel");
        a.op(3600, 0).op(34, 2).op(0, 0).op(34, 1);
        a.label("friend");
        a.op(33, 1).op(0, ENTRIES).jump(32, "end");
        a.op(33, 1).op(33, 2).jump(32, "blank");
        a.op(33, 1).op(3601, 0).op(39, 0).op(36, 0);
        a.op(33, 1).op(3602, 0).op(34, 3);
        a.op(33, 3).op(0, 0).jump(8, "offline");
        a.op(35, 0).str(" ").op(37, 2).op(33, 3).str("<col=007f00>World ").op(4100, 0).op(4101, 0).op(36, 1).jump(6, "setfriend");
        a.label("offline");
        a.op(35, 0).str(" <col=ff0000>Offline").op(37, 2).op(36, 1);
        a.label("setfriend");
        a.op(35, 1).jump(6, "set");
        a.label("ignores");
        a.op(3621, 0).op(34, 2).op(0, 0).op(34, 1);
        a.label("ignore");
        a.op(33, 1).op(0, ENTRIES).jump(32, "end");
        a.op(33, 1).op(33, 2).jump(32, "blank");
        a.op(33, 1).op(3622, 0).op(39, 0).jump(6, "set");
        a.label("channel");
        a.op(3612, 0).op(34, 2).op(0, 0).op(34, 1);
        a.label("member");
        a.op(33, 1).op(0, ENTRIES).jump(32, "end");
        a.op(33, 1).op(33, 2).jump(32, "blank");
        a.op(33, 1).op(3613, 0).op(36, 0);
        a.op(33, 1).op(3615, 0).str(" <col=7f0000>rank ").op(4100, 0).op(36, 1);
        a.op(35, 0).op(35, 1).op(37, 2).jump(6, "set");
        a.label("blank");
        a.str("");
        a.label("set");
        a.op(0, component(FIRST_ENTRY)).op(33, 1).op(4000, 0).op(2112, 0);
        a.op(33, 1).op(0, 1).op(4000, 0).op(34, 1);
        a.op(33, 0).op(0, 1).jump(8, "ignore");
        a.op(33, 0).op(0, 2).jump(8, "member");
        a.jump(6, "friend");
        a.label("end");
        a.op(21, 0);
        return a.bytes();
    }

    /**
     * [Add] / [Remove]: the typed text is the name, given to the op of the list shown (friends,
     * ignores, channel join / leave), and the input line is cleared. The message lines are redrawn
     * too (script 402), so a message the op adds (e.g. "You can't add yourself") shows at once.
     */
    static byte[] addOrRemove(int id, int friendOp, int ignoreOp, int channelOp) {
        Asm a = new Asm(id, 0, 1, 1);
        a.op(0, component(TYPED)).op(2602, 0).op(36, 0);
        a.op(0, component(LIST_MODE)).op(2602, 0).op(4124, 0).op(34, 0);
        a.op(33, 0).op(0, 1).jump(8, "ignore");
        a.op(33, 0).op(0, 2).jump(8, "channel");
        a.op(35, 0).op(friendOp, 0).jump(6, "clear");
        a.label("ignore");
        a.op(35, 0).op(ignoreOp, 0).jump(6, "clear");
        a.label("channel");
        if (channelOp == 3619) {
            a.op(35, 0);
        }
        a.op(channelOp, 0);
        a.label("clear");
        a.str("").op(0, component(TYPED)).op(2112, 0).op(40, SCRIPT_HISTORY).op(40, SCRIPT_INPUT).op(40, SCRIPT_LIST).op(21, 0);
        return a.bytes();
    }

    /** The public chat mode button: on, friends, off in turn, sent with the private and trade modes (op 5001). */
    static byte[] publicMode() {
        Asm a = new Asm(SCRIPT_MODE, 0, 2, 0);
        a.op(5000, 0).op(0, 1).op(4000, 0).op(34, 0);
        a.op(33, 0).op(0, 2).jump(31, "keep");
        a.op(0, 0).op(34, 0);
        a.label("keep");
        a.op(5005, 0).op(34, 1);
        a.op(33, 1).op(0, 0).jump(32, "send");
        a.op(0, 0).op(34, 1);
        a.label("send");
        a.op(33, 0).op(33, 1).op(5016, 0).op(5001, 0).op(40, SCRIPT_MODE_TEXT).op(21, 0);
        return a.bytes();
    }

    /** "Public: On" / "Friends" / "Off" on the mode button. */
    static byte[] publicModeText() {
        Asm a = new Asm(SCRIPT_MODE_TEXT, 0, 1, 0);
        a.op(5000, 0).op(34, 0);
        a.op(33, 0).op(0, 1).jump(8, "friends");
        a.op(33, 0).op(0, 2).jump(8, "off");
        a.str("[Pub: On]").jump(6, "set");
        a.label("friends");
        a.str("[Pub: Fr]").jump(6, "set");
        a.label("off");
        a.str("[Pub: Off]");
        a.label("set");
        a.op(0, component(PUBLIC_MODE)).op(2112, 0).op(21, 0);
        return a.bytes();
    }

    /** onKey(code, char): int locals 0 code, 1 char, 2 space index; string local 0 the typed text. */
    static byte[] key() {
        Asm a = new Asm(SCRIPT_KEY, 2, 4, 2);
        a.op(0, component(TYPED)).op(2602, 0).op(36, 0);
        a.op(33, 0).op(0, 84).jump(8, "enter");
        a.op(33, 0).op(0, 85).jump(8, "back");
        a.op(33, 1).op(0, 32).jump(9, "end");
        a.op(33, 1).op(0, 255).jump(10, "end");
        a.op(35, 0).op(4117, 0).op(0, 80).jump(32, "end");
        a.op(33, 1).op(35, 0).op(4112, 0).op(36, 0).jump(6, "store");
        a.label("back");
        a.op(0, 0).op(35, 0).op(4117, 0).op(0, 1).op(4001, 0).op(35, 0).op(4119, 0).op(36, 0);
        a.label("store");
        a.op(35, 0).op(0, component(TYPED)).op(2112, 0).op(40, SCRIPT_INPUT).op(21, 0);
        a.label("enter");
        a.op(35, 0).op(4117, 0).op(0, 0).jump(8, "end");
        a.op(35, 0).str("::").op(4123, 0).op(0, 1).jump(8, "command");
        a.op(35, 0).str("/").op(4123, 0).op(0, 1).jump(8, "channel");
        a.op(35, 0).str("@").op(4123, 0).op(0, 1).jump(8, "private");
        a.op(0, 0).op(35, 0).op(5008, 0).jump(6, "clear");
        a.label("command");
        a.op(0, 2).op(35, 0).op(4117, 0).op(35, 0).op(4119, 0).op(5020, 0).jump(6, "clear");
        a.label("channel");
        a.op(0, 2).op(0, 1).op(35, 0).op(4117, 0).op(35, 0).op(4119, 0).op(5008, 0).jump(6, "clear");
        a.label("private");
        a.op(0, ' ').op(35, 0).op(4121, 0).op(34, 2);
        a.op(33, 2).op(0, 2).jump(9, "end");
        a.op(0, 1).op(33, 2).op(35, 0).op(4119, 0);
        a.op(33, 2).op(0, 1).op(4000, 0).op(35, 0).op(4117, 0).op(35, 0).op(4119, 0);
        a.op(5009, 0);
        a.label("clear");
        a.str("").op(0, component(TYPED)).op(2112, 0).op(40, SCRIPT_INPUT);
        a.label("end");
        a.op(21, 0);
        return a.bytes();
    }

    /**
     * The last seven messages: int locals 0 newest id, 1 line, 2 id, 3 type; string locals 0
     * text, 1 name, 2 channel, 3 the line shown.
     */
    static byte[] history() {
        Asm a = new Asm(SCRIPT_HISTORY, 0, 4, 4);
        a.op(0, component(NEWEST)).op(2602, 0).op(4124, 0).op(34, 0);
        a.label("probe");
        a.op(33, 0).op(0, 1).op(4000, 0).op(5004, 0).op(38, 0).op(38, 0).op(34, 3).op(39, 0).op(39, 0).op(39, 0);
        a.op(33, 3).op(0, -1).jump(8, "found");
        a.op(33, 0).op(0, 1).op(4000, 0).op(34, 0).jump(6, "probe");
        a.label("found");
        a.op(33, 0).op(4106, 0).op(0, component(NEWEST)).op(2112, 0);
        a.op(0, 0).op(34, 1);
        a.label("loop");
        a.op(33, 1).op(0, LINES).jump(32, "done");
        a.op(33, 0).op(0, LINES - 1).op(4001, 0).op(33, 1).op(4000, 0).op(34, 2);
        a.op(33, 2).op(5004, 0).op(38, 0).op(38, 0).op(34, 3).op(36, 2).op(36, 1).op(36, 0);
        a.op(33, 3).op(0, -1).jump(8, "empty");
        a.op(33, 3).op(0, 1).jump(8, "public");
        a.op(33, 3).op(0, 2).jump(8, "public");
        a.op(33, 3).op(0, 3).jump(8, "from");
        a.op(33, 3).op(0, 7).jump(8, "from");
        a.op(33, 3).op(0, 6).jump(8, "to");
        a.op(33, 3).op(0, 9).jump(8, "channel");
        a.op(35, 0).op(36, 3).jump(6, "set");
        a.label("public");
        a.op(35, 1).str(": <col=0000ff>").op(35, 0).op(37, 3).op(36, 3).jump(6, "set");
        a.label("from");
        a.str("From ").op(35, 1).str(": <col=800000>").op(35, 0).op(37, 4).op(36, 3).jump(6, "set");
        a.label("to");
        a.str("To ").op(35, 1).str(": <col=800000>").op(35, 0).op(37, 4).op(36, 3).jump(6, "set");
        a.label("channel");
        a.str("[").op(35, 2).str("] ").op(35, 1).str(": <col=7f0000>").op(35, 0).op(37, 6).op(36, 3).jump(6, "set");
        a.label("empty");
        a.str("").op(36, 3);
        a.label("set");
        a.op(35, 3).op(0, component(FIRST_LINE)).op(33, 1).op(4000, 0).op(2112, 0);
        a.op(33, 1).op(0, 1).op(4000, 0).op(34, 1).jump(6, "loop");
        a.label("done");
        a.op(21, 0);
        return a.bytes();
    }

    /** The input line: "Name: typed*". */
    static byte[] input() {
        Asm a = new Asm(SCRIPT_INPUT, 0, 0, 0);
        a.op(5015, 0).str(": ").op(0, component(TYPED)).op(2602, 0).str("<col=0000ff>*").op(37, 4);
        a.op(0, component(INPUT)).op(2112, 0).op(21, 0);
        return a.bytes();
    }

    /** Script assembler (ScriptContext.decodeDefinitionV2 layout) with named jump targets. */
    static final class Asm {
        final int id;
        final int intArgs;
        final int intLocals;
        final int stringLocals;
        final List<Object[]> ops = new ArrayList<>();
        final Map<String, Integer> labels = new HashMap<>();

        Asm(int id, int intArgs, int intLocals, int stringLocals) {
            this.id = id;
            this.intArgs = intArgs;
            this.intLocals = Math.max(intLocals, intArgs);
            this.stringLocals = stringLocals;
        }

        Asm op(int opcode, int operand) {
            ops.add(new Object[] {opcode, operand});
            return this;
        }

        Asm str(String text) {
            ops.add(new Object[] {3, text});
            return this;
        }

        /** A branch (6 jump, 7-10, 31, 32 compares) to a label; the operand is set in bytes(). */
        Asm jump(int opcode, String label) {
            ops.add(new Object[] {opcode, label});
            return this;
        }

        Asm label(String name) {
            labels.put(name, ops.size());
            return this;
        }

        byte[] bytes() {
            StandInWorldData.Bytes b = new StandInWorldData.Bytes().str("script" + id);
            for (int i = 0; i < ops.size(); ++i) {
                Object[] o = ops.get(i);
                int opcode = (Integer) o[0];
                b.u16(opcode);
                if (opcode == 3) {
                    b.str((String) o[1]);
                } else if (o[1] instanceof String) {
                    Integer target = labels.get((String) o[1]);
                    if (target == null) {
                        throw new IllegalStateException("script " + id + ": no label " + o[1]);
                    }
                    b.i32(target - i - 1);
                } else if (opcode < 100 && opcode != 21 && opcode != 38 && opcode != 39) {
                    b.i32((Integer) o[1]);
                } else {
                    b.u8((Integer) o[1]);
                }
            }
            b.i32(ops.size()).u16(intLocals).u16(stringLocals).u16(intArgs).u16(0);
            b.u8(0);
            return b.u16(1).bytes();
        }
    }
}
