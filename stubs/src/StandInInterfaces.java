// Stand-in for the game's servers: not part of the client. The side panels, items, varbits and
// client scripts of the generated cache, and the game session's interface packets.

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Generated side panels (interface groups FIRST_PANEL.. in archive 3, one per tab button of the
 * game frame, in the legacy component layout ModelDefinition.decodeDefinition reads), with every
 * legacy component type: containers (one scrolled), an inventory grid, rectangles, text with
 * condition-script values (%1, %2), a sprite, a model, inventory text and a tooltip, toggle and
 * select buttons, and IF3 lines and an IF3 rectangle whose listeners run client scripts; the item
 * definitions and item models the inventory shows (config group 10, archive 7), the varbit the
 * Stats panel shows (config group 14) and client scripts (archive 12) the server asks the client
 * to run: a sound effect (op 3200), a music track (3201), a jingle (3202) and a counter that uses
 * the variable ops.
 *
 * Session side (called by StandInWorld): after entering, the varps and the two inventories; a
 * click on a tab button (STATE_50 with the component) opens that tab's panel in the tab area, or
 * closes it when it is the open one; the panels' buttons raise the shown level (a varp packet whose
 * varbit the Stats panel reads) or run a script (the Prayer panel's names toggle runs one that sets
 * the names shown over players from its varp); a moved item (STATE_35) is moved here too; an item's
 * options, and an item or the Magic panel's spell used on an item, are answered with a game
 * message naming both.
 */
final class StandInInterfaces {

    /** Interface group of the first tab's panel; tab i is FIRST_PANEL + i. */
    static final int FIRST_PANEL = 20;
    static final String[] TABS = {"Combat", "Stats", "Quests", "Inventory", "Equipment", "Prayer", "Magic"};
    /** Game-frame file of the first tab button; each tab takes three files (button, outline, label). */
    static final int FIRST_TAB_BUTTON = 10;
    /** Game-frame file of the container the panels open into. */
    static final int TAB_AREA = StandInWorldData.TAB_AREA;

    /** Varp holding the shown level in bits 4..7 (varbit LEVEL_VARBIT) and a marker in bits 0..3. */
    static final int LEVEL_VARP = 100;
    static final int LEVEL_VARBIT = 0;
    /** Varp the counter script raises. */
    static final int COUNTER_VARP = 101;
    /** Container keys of the inventory and the worn equipment. */
    static final int INVENTORY_KEY = 93;
    static final int EQUIPMENT_KEY = 94;

    /** Client scripts (archive 12, group named by id). */
    static final int SCRIPT_SOUND = 1;
    static final int SCRIPT_MUSIC = 2;
    static final int SCRIPT_JINGLE = 3;
    static final int SCRIPT_COUNTER = 4;
    /** Scripts of the Magic panel's IF3 component: mouse over and mouse leave set varp HOVER_VARP. */
    static final int SCRIPT_HOVER = 5;
    static final int SCRIPT_LEAVE = 6;
    static final int HOVER_VARP = 103;
    /** Script of the Prayer panel's names toggle: ops 3120-3123 set client.displayFlags from varp NAMES_VARP. */
    static final int SCRIPT_NAMES = 26;
    static final int NAMES_VARP = 126;
    /** The Magic panel's spell (file SPELL_FILE): its name and targets (ground item 1, NPC 2, loc 4, player 8, item 16). */
    static final int SPELL_FILE = 7;
    static final String SPELL_NAME = "Spark";
    static final int SPELL_TARGETS = 31;
    /** The Magic panel's grid of the first inventory slots, a spell target like the Inventory panel's grid. */
    static final int MAGIC_GRID_FILE = 8;
    // Volume varps and the client codes of their definitions (config group 16): music, sound
    // effects, area sounds; each panel row mutes (0) or sets the full volume.
    static final int[] VOLUME_VARPS = {106, 107, 108};
    static final int[] VOLUME_CODES = {1, 2, 3};
    static final int[] FULL_VOLUMES = {255, 127, 127};
    static final String[] VOLUME_NAMES = {"Music", "Sounds", "Area"};

    /** Sprite group (archive 8) of the Prayer panel's icon. */
    static final int PRAYER_SPRITE = 60;
    /** Items: {model, zoom, pitch, yaw, stackable} by id; names and actions beside. */
    static final String[] ITEM_NAMES = {"Coins", "Bread", "Bronze sword", "Logs", "Rune"};
    static final int FIRST_ITEM_MODEL = 20;

    /** Server packet opcodes (client.handlePacket). */
    static final int OPEN_SUB = 19;
    static final int CLOSE_SUB = 12;
    static final int VARP_SMALL = 75;
    static final int VARP_LARGE = 18;
    static final int INVENTORY_FULL = 71;
    static final int INVENTORY_SLOTS = 81;
    static final int RUN_SCRIPT = 83;

    private StandInInterfaces() {
    }

    // ---------------------------------------------------------------------------------------
    // Cache content
    // ---------------------------------------------------------------------------------------

    /** Adds the panels, items, item models, varbit, sprite and scripts (called by StandInCache.build). */
    static void addTo(StandInCache cache) {
        for (int tab = 0; tab < TABS.length; ++tab) {
            cache.add(3, FIRST_PANEL + tab, null, panel(tab));
        }
        List<byte[]> items = new ArrayList<>();
        for (int id = 0; id < ITEM_NAMES.length; ++id) {
            items.add(item(id));
            cache.add(7, FIRST_ITEM_MODEL + id, null, itemModel(id));
        }
        cache.add(2, 10, null, items.toArray(new byte[0][]));
        // Client variables: 10 ints (config group 19) and 5 strings (15); int 7 and string 3 are
        // kept on disk (opcode 2).
        byte[][] varcInts = new byte[10][];
        for (int i = 0; i < varcInts.length; ++i) {
            varcInts[i] = i == 7 ? new byte[] {2, 0} : new byte[] {0};
        }
        cache.add(2, 19, null, varcInts);
        byte[][] varcStrings = new byte[5][];
        for (int i = 0; i < varcStrings.length; ++i) {
            varcStrings[i] = i == 3 ? new byte[] {2, 0} : new byte[] {0};
        }
        cache.add(2, 15, null, varcStrings);
        for (int i = 0; i < VOLUME_VARPS.length; ++i) {
            cache.putFile(2, 16, VOLUME_VARPS[i], new byte[] {5, 0, (byte) VOLUME_CODES[i], 0});
        }
        // Varbit 0: bits 4..7 of varp 100.
        cache.add(2, 14, null, new StandInWorldData.Bytes().u8(1).u16(LEVEL_VARP).u8(4).u8(7).u8(0).bytes());
        cache.add(8, PRAYER_SPRITE, "prayer_icon", StandInArt.sprites(1, 32, 32, (g, i, w, h) -> {
            g.setColor(new Color(0x70b0ff));
            g.fillOval(2, 2, w - 4, h - 4);
            g.setColor(new Color(0xffffff));
            g.fillRect(w / 2 - 2, 6, 4, h - 12);
            g.fillRect(8, h / 2 - 6, w - 16, 4);
        }));
        cache.add(12, SCRIPT_SOUND, String.valueOf(SCRIPT_SOUND), script(SCRIPT_SOUND, 0,
                op(0, 0), op(0, 1), op(0, 0), op(3200, 0), op(21, 0)));
        cache.add(12, SCRIPT_MUSIC, String.valueOf(SCRIPT_MUSIC), script(SCRIPT_MUSIC, 0,
                op(0, 0), op(3201, 0), op(21, 0)));
        cache.add(12, SCRIPT_JINGLE, String.valueOf(SCRIPT_JINGLE), script(SCRIPT_JINGLE, 0,
                op(0, 0), op(0, 0), op(3202, 0), op(21, 0)));
        cache.add(12, SCRIPT_HOVER, String.valueOf(SCRIPT_HOVER), script(SCRIPT_HOVER, 0,
                op(0, 1), op(2, HOVER_VARP), op(21, 0)));
        cache.add(12, SCRIPT_LEAVE, String.valueOf(SCRIPT_LEAVE), script(SCRIPT_LEAVE, 0,
                op(0, 0), op(2, HOVER_VARP), op(21, 0)));
        // Names over friends (3120), clan members (3121), other players (3122) and oneself (3123).
        cache.add(12, SCRIPT_NAMES, String.valueOf(SCRIPT_NAMES), script(SCRIPT_NAMES, 0,
                op(1, NAMES_VARP), op(3120, 0), op(1, NAMES_VARP), op(3121, 0),
                op(1, NAMES_VARP), op(3122, 0), op(1, NAMES_VARP), op(3123, 0), op(21, 0)));
        // Counter: varp 101 += the argument; varbit 0 read and written back; a client int and a
        // client string variable set.
        cache.add(12, SCRIPT_COUNTER, String.valueOf(SCRIPT_COUNTER), script(SCRIPT_COUNTER, 1,
                op(1, COUNTER_VARP), op(33, 0), op(4000, 0), op(2, COUNTER_VARP),
                op(25, LEVEL_VARBIT), op(27, LEVEL_VARBIT),
                op(1, COUNTER_VARP), op(43, 7), op(42, 7), op(2, 102),
                text("counted"), op(48, 3), op(47, 3), op(21, 0)));
    }

    /** Legacy component header: type, button type, content type, position, size, opacity, parent, hover sibling, conditions, cs1 scripts. */
    static StandInWorldData.Bytes header(int type, int buttonType, int x, int y, int w, int h, int parent, int[][] conditions, int[]... scripts) {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes().u8(type).u8(buttonType).u16(0).u16(x).u16(y).u16(w).u16(h)
                .u8(0).u16(parent).u16(65535);
        b.u8(conditions.length);
        for (int[] c : conditions) {
            b.u8(c[0]).u16(c[1]);
        }
        b.u8(scripts.length);
        for (int[] s : scripts) {
            b.u16(s.length);
            for (int word : s) {
                b.u16(word);
            }
        }
        return b;
    }

    static final int[][] NONE = {};

    static byte[] container(int x, int y, int w, int h, int parent, int scrollHeight) {
        return header(0, 0, x, y, w, h, parent, NONE).u16(scrollHeight).u8(0).bytes();
    }

    static byte[] rect(int x, int y, int w, int h, int parent, int colour, int activeColour, int hoverColour, boolean filled, int[][] conditions, int[]... scripts) {
        return header(3, 0, x, y, w, h, parent, conditions, scripts).u8(filled ? 1 : 0)
                .i32(colour).i32(activeColour).i32(hoverColour).i32(hoverColour).bytes();
    }

    static byte[] label(int x, int y, int w, int h, int parent, String text, int font, int colour, int[]... scripts) {
        return header(4, 0, x, y, w, h, parent, NONE, scripts).u8(0).u8(0).u8(0).u16(font).u8(1)
                .str(text).str(text).i32(colour).i32(colour).i32(0xffffff).i32(0xffffff).bytes();
    }

    /** A text button (button type 1): the tooltip is its menu entry; a click sends STATE_50. */
    static byte[] button(int x, int y, int w, int h, int parent, String text) {
        return header(4, 1, x, y, w, h, parent, NONE).u8(1).u8(0).u8(0).u16(0).u8(1)
                .str(text).str(text).i32(0xffb000).i32(0xffb000).i32(0xffffff).i32(0xffffff).str(text).bytes();
    }

    /** A toggle (4) or select (5) text button of varp, active (green) while the varp equals value. */
    static byte[] choice(int x, int y, int w, int h, int parent, int buttonType, String text, int varp, int value) {
        return header(4, buttonType, x, y, w, h, parent, new int[][] {{1, value}}, new int[] {5, varp, 0})
                .u8(0).u8(0).u8(0).u16(1).u8(1).str(text).str(text)
                .i32(0xc04040).i32(0x40e040).i32(0xffffff).i32(0xffffff).str(text).bytes();
    }

    /** Inventory grid of columns x rows: swappable or not, usable (item and spell target), with item actions from the definitions. */
    static byte[] grid(int x, int y, int columns, int rows, int parent, boolean swappable) {
        StandInWorldData.Bytes b = header(2, 0, x, y, columns, rows, parent, NONE)
                .u8(swappable ? 1 : 0).u8(1).u8(1).u8(0).u8(10).u8(4);
        for (int i = 0; i < 20; ++i) {
            b.u8(0);
        }
        for (int i = 0; i < 5; ++i) {
            b.str("");
        }
        return b.str("").str("").u16(0).bytes();
    }

    /**
     * A spell: a text component with button type 2, whose action and name (after the text) make
     * the menu entry that selects it; targets go in bits 11..16 of its flags.
     */
    static byte[] spellButton(int x, int y, int w, int h, int parent, String text, String action, String name, int targets) {
        return header(4, 2, x, y, w, h, parent, NONE).u8(0).u8(0).u8(0).u16(1).u8(1).str(text).str(text)
                .i32(0x40c0ff).i32(0x40c0ff).i32(0xffffff).i32(0xffffff).str(action).str(name).u16(targets).bytes();
    }

    /** Inventory text grid (type 7): the item names with their quantities. */
    static byte[] itemText(int x, int y, int columns, int rows, int parent) {
        StandInWorldData.Bytes b = header(7, 0, x, y, columns, rows, parent, NONE)
                .u8(0).u16(0).u8(1).i32(0xffff00).u16(10).u16(6).u8(0);
        for (int i = 0; i < 5; ++i) {
            b.str("");
        }
        return b.bytes();
    }

    static byte[] sprite(int x, int y, int w, int h, int parent, int spriteId) {
        return header(5, 0, x, y, w, h, parent, NONE).i32(spriteId).i32(spriteId).bytes();
    }

    static byte[] model(int x, int y, int w, int h, int parent, int modelId, int zoom) {
        return header(6, 0, x, y, w, h, parent, NONE).u16(modelId).u16(modelId).u16(65535).u16(65535)
                .u16(zoom).u16(300).u16(400).bytes();
    }

    static byte[] tooltip(int x, int y, int w, int h, int parent, String text) {
        return header(8, 0, x, y, w, h, parent, NONE).str(text).bytes();
    }

    /** Panel of tab i: file 0 is its root (no parent), the others its children or grandchildren. */
    static byte[][] panel(int tab) {
        List<byte[]> files = new ArrayList<>();
        files.add(container(0, 0, 223, 277, 65535, 0));
        files.add(label(6, 4, 210, 16, 0, TABS[tab], 2, 0xff981f));
        switch (TABS[tab]) {
        case "Combat":
            files.add(model(60, 24, 100, 60, 0, FIRST_ITEM_MODEL + 2, 900));
            files.add(button(20, 150, 180, 18, 0, "Play sound"));
            files.add(button(20, 175, 180, 18, 0, "Play music"));
            files.add(button(20, 200, 180, 18, 0, "Play jingle"));
            StandInModes.addButtons(files);
            for (int i = 0; i < VOLUME_VARPS.length; ++i) {
                files.add(label(20, 88 + i * 20, 80, 16, 0, VOLUME_NAMES[i], 1, 0xffffff));
                files.add(choice(100, 86 + i * 20, 50, 18, 0, 5, "Mute", VOLUME_VARPS[i], 0));
                files.add(choice(155, 86 + i * 20, 50, 18, 0, 5, "On", VOLUME_VARPS[i], FULL_VOLUMES[i]));
            }
            break;
        case "Stats":
            // cs1 script 0: varbit 0; script 1: varp 101. Active (green) while varbit 0 > 7.
            int[] levelScript = {14, LEVEL_VARBIT, 0};
            int[] counterScript = {5, COUNTER_VARP, 0};
            files.add(label(10, 30, 200, 16, 0, "Level: %1", 1, 0xffff00, levelScript, counterScript));
            files.add(label(10, 50, 200, 16, 0, "Counter: %2", 1, 0xffff00, levelScript, counterScript));
            files.add(rect(10, 75, 200, 20, 0, 0x803030, 0x30a030, 0xc0c0c0, true, new int[][] {{3, 7}}, levelScript));
            files.add(label(14, 78, 190, 16, 0, "Above level 7", 0, 0xffffff));
            files.add(button(10, 110, 100, 18, 0, "Train"));
            files.add(button(10, 135, 100, 18, 0, "Count"));
            files.add(rect(10, 170, 200, 40, 0, 0x2a2218, 0x2a2218, 0x6e5a40, false, NONE));
            files.add(label(14, 182, 190, 16, 0, "Hover here for a tip", 0, 0xffffff));
            files.add(tooltip(10, 170, 200, 40, 0, "Train raises the level;" + TextFormat.LINE_BREAK + "the server sends the varp."));
            break;
        case "Quests":
            // A scrolled list: the container is 230 high and holds 600 pixels of lines.
            files.add(container(4, 30, 200, 230, 0, 600));
            for (int i = 0; i < 30; ++i) {
                files.add(label(4, 4 + i * 20, 190, 16, 2, "Quest number " + (i + 1), 1, i % 3 == 0 ? 0x00ff00 : 0xff0000));
            }
            break;
        case "Inventory":
            files.add(grid(14, 28, 4, 7, 0, true));
            break;
        case "Equipment":
            files.add(label(10, 30, 200, 16, 0, "Worn items:", 1, 0xffffff));
            files.add(itemText(10, 64, 2, 3, 0));
            StandInScripts.addRows(files, FIRST_PANEL + tab);
            break;
        case "Prayer":
            files.add(sprite(90, 40, 32, 32, 0, PRAYER_SPRITE));
            files.add(label(10, 90, 200, 16, 0, "Pray with your whole heart.", 1, 0xffffff));
            files.add(if3Line(10, 120, 200, 0, 0, 0xffffff, 1));
            files.add(if3Line(10, 124, 200, -4, 0, 0xffd700, 3));
            // A toggle (button type 4) of varp 104 and two selects (type 5) of varp 105: each is
            // drawn in its active colour while its condition (varp == value) holds.
            files.add(choice(10, 135, 200, 18, 0, 4, "Protect (toggle)", 104, 1));
            files.add(choice(10, 160, 200, 18, 0, 5, "Pray slowly", 105, 1));
            files.add(choice(10, 185, 200, 18, 0, 5, "Pray quickly", 105, 2));
            files.add(choice(10, 215, 200, 18, 0, 4, "Show names (toggle)", NAMES_VARP, 1));
            break;
        default:
            files.add(label(10, 30, 200, 16, 0, "Casts: %1", 1, 0xffff00, new int[] {5, COUNTER_VARP, 0}));
            files.add(button(10, 60, 100, 18, 0, "Cast"));
            // An IF3 rectangle whose listeners run client scripts: a click adds 10 casts (script 4
            // with argument 10), mouse over and leave set varp 103, which the label below shows.
            Object[][] listeners = new Object[18][];
            listeners[1] = new Object[] {SCRIPT_HOVER};
            listeners[2] = new Object[] {SCRIPT_LEAVE};
            listeners[11] = new Object[] {SCRIPT_COUNTER, 10};
            files.add(if3Rectangle(10, 100, 200, 40, 0, 0x3050a0, listeners));
            files.add(label(20, 112, 190, 16, 0, "Click: ten casts", 1, 0xffffff));
            files.add(label(10, 150, 200, 16, 0, "Mouse over it: %1", 1, 0xffff00, new int[] {5, HOVER_VARP, 0}));
            files.add(spellButton(10, 180, 200, 18, 0, "Cast " + SPELL_NAME + " on...", "Cast", SPELL_NAME, SPELL_TARGETS));
            files.add(grid(6, 204, 5, 2, 0, false));
            break;
        }
        return files.toArray(new byte[0][]);
    }

    /**
     * IF3 rectangle (ModelDefinition.readDefinitionVersion): marker 255, type 3, content type,
     * position, size, four layout modes 0, parent, not hidden; colour, filled, opacity; click mask,
     * op base, no ops, drag dead zone and time, not clippable, target verb; the 18 listener lists
     * in the decoder's order (see ModelDefinition's listener javadoc: 1 mouse over, 2 mouse leave,
     * 11 click, ...), each a count then per entry type 0 int or 1 string; three empty trigger lists.
     */
    static byte[] if3Rectangle(int x, int y, int w, int h, int parent, int colour, Object[][] listeners) {
        return if3(3, x, y, w, h, parent, new StandInWorldData.Bytes().i32(colour).u8(1).u8(0).bytes(), listeners);
    }

    /** IF3 line (type 9) from (x, y) to (x + w, y + h): line width, colour, no shade; no listeners. */
    static byte[] if3Line(int x, int y, int w, int h, int parent, int colour, int lineWidth) {
        return if3(9, x, y, w, h & 0xffff, parent, new StandInWorldData.Bytes().u8(lineWidth).i32(colour).u8(0).bytes(), new Object[18][]);
    }

    /** IF3 component of a type with its type-specific body (see if3Rectangle for the layout). */
    static byte[] if3(int type, int x, int y, int w, int h, int parent, byte[] body, Object[][] listeners) {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes().u8(255).u8(type).u16(0).u16(x).u16(y).u16(w).u16(h)
                .u8(0).u8(0).u8(0).u8(0).u16(parent).u8(0);
        b.out.write(body, 0, body.length);
        b.u24(0).str("").u8(0).u8(0).u8(0).u8(0).str("");
        for (Object[] list : listeners) {
            if (list == null) {
                b.u8(0);
                continue;
            }
            b.u8(list.length);
            for (Object value : list) {
                if (value instanceof String) {
                    b.u8(1).str((String) value);
                } else {
                    b.u8(0).i32((Integer) value);
                }
            }
        }
        return b.u8(0).u8(0).u8(0).bytes();
    }

    /** Item definition (AnimationSource.decodeOpcode): model, name, zoom, angles, stackable, actions. */
    static byte[] item(int id) {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes();
        b.u8(1).u16(FIRST_ITEM_MODEL + id).u8(2).str(ITEM_NAMES[id]);
        int[] zoom = {2200, 2900, 2800, 3000, 2200};
        b.u8(4).u16(zoom[id]).u8(5).u16(300).u8(6).u16(id == 2 ? 300 : 150);
        if (id == 0 || id == 4) {
            b.u8(11);
        }
        if (itemAction(id, 0) != null) {
            b.u8(35).str(itemAction(id, 0));
        }
        b.u8(39).str(itemAction(id, 4));
        return b.u8(0).bytes();
    }

    /** Inventory action 0..4 of an item, or null: Eat or Wield first (the client's own Use selects), Drop last. */
    static String itemAction(int id, int option) {
        return option == 0 ? (id == 1 ? "Eat" : id == 2 ? "Wield" : null) : option == 4 ? "Drop" : null;
    }

    /** An item's definition name and id. */
    static String itemName(int id) {
        return (id >= 0 && id < ITEM_NAMES.length ? ITEM_NAMES[id] : "item") + " (item " + id + ")";
    }

    /** A spell's name and component (group:file). */
    static String spell(int component) {
        String name = component == component(FIRST_PANEL + 6, SPELL_FILE) ? SPELL_NAME : "spell";
        return name + " (spell " + (component >>> 16) + ":" + (component & 0xffff) + ")";
    }

    static byte[] itemModel(int id) {
        StandInWorldData.Model m = new StandInWorldData.Model();
        switch (id) {
        case 0: // coins: a low gold stack
            m.box(-40, 40, 0, 20, -40, 40, StandInWorldData.hsl(8, 7, 70)).box(-25, 25, 20, 35, -25, 25, StandInWorldData.hsl(8, 7, 85));
            break;
        case 1: // bread: a brown loaf
            m.box(-60, 60, 0, 45, -35, 35, StandInWorldData.hsl(5, 5, 50));
            break;
        case 2: // sword: blade and hilt
            m.box(-8, 8, 0, 160, -4, 4, StandInWorldData.hsl(0, 0, 95)).box(-30, 30, -10, 0, -6, 6, StandInWorldData.hsl(6, 6, 40))
                    .box(-6, 6, -50, -10, -6, 6, StandInWorldData.hsl(6, 4, 25));
            break;
        case 3: // logs
            m.box(-70, 70, 0, 30, -40, -5, StandInWorldData.hsl(6, 4, 35)).box(-70, 70, 0, 30, 5, 40, StandInWorldData.hsl(6, 4, 40));
            break;
        default: // rune: a flat stone
            m.box(-45, 45, 0, 20, -45, 45, StandInWorldData.hsl(40, 5, 55));
            break;
        }
        return m.bytes();
    }

    /** One script instruction: opcode with an int operand, or a string for opcode 3. */
    static Object[] op(int opcode, int operand) {
        return new Object[] {opcode, operand};
    }

    static Object[] text(String s) {
        return new Object[] {3, s};
    }

    /**
     * Compiled script (ScriptContext.decodeDefinitionV2): name, instructions (short opcode, then a
     * string for 3, an int for opcodes below 100 but 21, 38 and 39, else a byte), then the int
     * count, int locals, string locals, int args, string args and an empty switch table.
     */
    static byte[] script(int id, int intArgs, Object[]... ops) {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes().str("script" + id);
        for (Object[] o : ops) {
            int opcode = (Integer) o[0];
            b.u16(opcode);
            if (o[1] instanceof String) {
                b.str((String) o[1]);
            } else if (opcode < 100 && opcode != 21 && opcode != 38 && opcode != 39) {
                b.i32((Integer) o[1]);
            } else {
                b.u8((Integer) o[1]);
            }
        }
        b.i32(ops.length).u16(intArgs).u16(1).u16(intArgs).u16(0);
        b.u8(0);
        return b.u16(1).bytes();
    }

    // ---------------------------------------------------------------------------------------
    // Session
    // ---------------------------------------------------------------------------------------

    /** Per session: the open tab (-1 none), the shown level and the inventory. */
    static final class Session {
        int openTab = -1;
        int level = 1;
        int[] items = new int[28];
        int[] amounts = new int[28];
    }

    private static final java.util.Map<StandInWorld, Session> SESSIONS = new java.util.WeakHashMap<>();

    static synchronized Session session(StandInWorld world) {
        return SESSIONS.computeIfAbsent(world, w -> {
            Session s = new Session();
            java.util.Arrays.fill(s.items, -1);
            int[][] start = {{0, 0, 25000}, {1, 1, 1}, {2, 2, 1}, {5, 3, 1}, {6, 1, 3}, {9, 4, 150}};
            for (int[] e : start) {
                s.items[e[0]] = e[1];
                s.amounts[e[0]] = e[2];
            }
            return s;
        });
    }

    static int component(int group, int file) {
        return group << 16 | file;
    }

    /** After entering: the varps, both inventories and the Inventory tab open. */
    static void enter(StandInWorld world) throws IOException {
        Session s = session(world);
        sendLevel(world, s);
        world.send(VARP_LARGE, 6, new StandInWorldData.Bytes().u16(COUNTER_VARP).i32(0).bytes());
        for (int i = 0; i < VOLUME_VARPS.length; ++i) {
            world.send(VARP_LARGE, 6, new StandInWorldData.Bytes().u16(VOLUME_VARPS[i]).i32(FULL_VOLUMES[i]).bytes());
        }
        sendInventory(world, s);
        StandInWorldData.Bytes equipment = new StandInWorldData.Bytes().i32(component(FIRST_PANEL + 4, 3)).u16(EQUIPMENT_KEY).u16(6);
        int[][] worn = {{3, 1}, {0, 0}, {5, 1}, {0, 0}, {0, 0}, {1, 12}};
        for (int[] w : worn) {
            equipment.u16(w[0]).u8(w[1]);
        }
        world.send(INVENTORY_FULL, -2, equipment.bytes());
        openTab(world, s, 3);
    }

    static void sendLevel(StandInWorld world, Session s) throws IOException {
        world.send(VARP_SMALL, 3, new StandInWorldData.Bytes().u16(LEVEL_VARP).u8(s.level << 4 | 5).bytes());
    }

    /** The inventory, to the Inventory panel's grid and to the Magic panel's (which shows the first slots). */
    static void sendInventory(StandInWorld world, Session s) throws IOException {
        for (int grid : new int[] {component(FIRST_PANEL + 3, 2), component(FIRST_PANEL + 6, MAGIC_GRID_FILE)}) {
            StandInWorldData.Bytes b = new StandInWorldData.Bytes().i32(grid).u16(INVENTORY_KEY).u16(s.items.length);
            for (int slot = 0; slot < s.items.length; ++slot) {
                b.u16(s.items[slot] + 1);
                if (s.amounts[slot] >= 255) {
                    b.u8(255).i32(s.amounts[slot]);
                } else {
                    b.u8(s.amounts[slot]);
                }
            }
            world.send(INVENTORY_FULL, -2, b.bytes());
        }
    }

    static void openTab(StandInWorld world, Session s, int tab) throws IOException {
        int area = component(StandInWorldData.GAME_FRAME, TAB_AREA);
        if (s.openTab == tab) {
            world.send(CLOSE_SUB, 4, new StandInWorldData.Bytes().i32(area).bytes());
            s.openTab = -1;
            StandIn.log("world: tab " + TABS[tab] + " closed");
        } else {
            world.send(OPEN_SUB, 7, new StandInWorldData.Bytes().i32(area).u16(FIRST_PANEL + tab).u8(1).bytes());
            s.openTab = tab;
            StandIn.log("world: tab " + TABS[tab] + " opened");
        }
    }

    /** Opens interface group into the container parentComponent (group << 16 | file) as an overlay. */
    static void open(StandInWorld world, int parentComponent, int group) throws IOException {
        world.send(OPEN_SUB, 7, new StandInWorldData.Bytes().i32(parentComponent).u16(group).u8(1).bytes());
    }

    /** Closes whatever interface is open in the container parentComponent. */
    static void close(StandInWorld world, int parentComponent) throws IOException {
        world.send(CLOSE_SUB, 4, new StandInWorldData.Bytes().i32(parentComponent).bytes());
    }

    static void runScript(StandInWorld world, int id, String types, Object... args) throws IOException {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes().str(types);
        for (int i = args.length - 1; i >= 0; --i) {
            if (args[i] instanceof String) {
                b.str((String) args[i]);
            } else {
                b.i32((Integer) args[i]);
            }
        }
        world.send(RUN_SCRIPT, -2, b.i32(id).bytes());
    }

    /** Inventory item options 1..5 (client.menuAction 33-37): [short item, short slot, int component]. */
    static final int[] ITEM_OPTIONS = {StandInWorld.opcode(StateCode.STATE_9), StandInWorld.opcode(StateCode.STATE_11),
            StandInWorld.opcode(StateCode.STATE_14), StandInWorld.opcode(StateCode.STATE_20), StandInWorld.opcode(StateCode.STATE_22)};

    /**
     * A client packet the session reads: button clicks, item options, an item or spell used on an
     * item, and dragged items; the rest is ignored here.
     */
    static void onClientPacket(StandInWorld world, int opcode, byte[] body) throws IOException {
        java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(body);
        Session s = session(world);
        if (opcode == 50 && body.length == 4) {
            int component = in.getInt();
            int group = component >>> 16;
            int file = component & 0xffff;
            StandIn.log("world: button " + group + ":" + file);
            if (StandInWorldMap.onButton(world, group, file)) {
                // the world map's buttons (StandInWorldMap)
            } else if (group == StandInWorldData.GAME_FRAME && file >= FIRST_TAB_BUTTON && file < FIRST_TAB_BUTTON + 3 * TABS.length
                    && (file - FIRST_TAB_BUTTON) % 3 == 0) {
                openTab(world, s, (file - FIRST_TAB_BUTTON) / 3);
            } else if (StandInModes.onButton(world, group, file)) {
                // the window-mode buttons (StandInModes)
            } else if (group == FIRST_PANEL && file >= 3 && file <= 5) {
                runScript(world, file == 3 ? SCRIPT_SOUND : file == 4 ? SCRIPT_MUSIC : SCRIPT_JINGLE, "");
            } else if (group == FIRST_PANEL + 1 && file == 6) {
                s.level = s.level % 15 + 1;
                sendLevel(world, s);
            } else if (group == FIRST_PANEL + 1 && file == 7 || group == FIRST_PANEL + 6 && file == 3) {
                runScript(world, SCRIPT_COUNTER, "i", 1);
            } else if (group == FIRST_PANEL + 5 && file == 9) {
                runScript(world, SCRIPT_NAMES, "");
            }
        } else if (StandInWalk.indexOf(ITEM_OPTIONS, opcode) >= 0 && body.length == 8) {
            int item = in.getShort() & 0xffff;
            int slot = in.getShort() & 0xffff;
            String option = itemAction(item, StandInWalk.indexOf(ITEM_OPTIONS, opcode));
            StandIn.log("world: item option " + option + " on " + itemName(item) + " in slot " + slot);
            StandInChat.gameMessage(world, option + " on " + itemName(item) + " in slot " + slot + ".");
        } else if (opcode == StandInWorld.opcode(StateCode.STATE_60) && body.length == 16) {
            // [int component, short slot, short item] of the used item or the spell (item -1), then the target item's
            int source = in.getInt();
            int sourceSlot = in.getShort() & 0xffff;
            int sourceItem = in.getShort() & 0xffff;
            in.getInt();
            int slot = in.getShort() & 0xffff;
            String text = (sourceItem == 0xffff ? spell(source) + " cast on " : itemName(sourceItem) + " in slot " + sourceSlot + " used on ")
                    + itemName(in.getShort() & 0xffff) + " in slot " + slot;
            StandIn.log("world: " + text);
            StandInChat.gameMessage(world, text.replaceAll(" \\([^)]*\\)", "") + ".");
        } else if (opcode == StandInWorld.opcode(StateCode.STATE_35) && body.length == 9) {
            int component = in.getInt();
            int from = in.getShort() & 0xffff;
            int to = in.getShort() & 0xffff;
            if (from < s.items.length && to < s.items.length) {
                int item = s.items[from];
                int amount = s.amounts[from];
                s.items[from] = s.items[to];
                s.amounts[from] = s.amounts[to];
                s.items[to] = item;
                s.amounts[to] = amount;
            }
            StandIn.log("world: item dragged in " + (component >>> 16) + ":" + (component & 0xffff) + " from slot " + from + " to " + to);
            sendInventory(world, s);
        }
    }
}
