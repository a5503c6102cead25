import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Keyboard listener and key state: maps AWT key codes to the game's key codes, keeps which keys
 * are held and queues presses and typed characters for SortedList.nextQueued, which hands them
 * to the game as KeyEvents.keyCode and CharEvents.typedChar.
 */
public final class Archive implements KeyListener, FocusListener {

    /** The one listener added to the canvas. */
    static Archive keyboard = new Archive();
    /** Guards the queue between the event thread and the game thread. */
    static final Object lock = new Object();
    /**
     * Game key code for each AWT key code, -1 for keys the game ignores. Codes: 1-12 F1-F12,
     * 13 escape, 16-28 top row, 32-43 second row, 48-59 third row, 64-74 bottom row, 80 tab,
     * 81 shift, 82 control, 83 space, 84 enter, 85 backspace, 86 alt, 96-99 left, right, up,
     * down, 100-105 insert, delete, home, end, page up, page down.
     */
    static int[] keyCodeMap = new int[521];
    /** Held state of each game key code. */
    static boolean[] keysDown = new boolean[112];
    /** Queued game key codes, -1 for a typed character. */
    static int[] queueKeys = new int[128];
    /** Queued characters, 0 for a key press. */
    static char[] queueRefs = new char[128];
    /** Next slot to read; read * 2144083495, written * -1170378345. */
    static int queueHead = 0;
    /** Next slot to write; read * 227916931, written * -2016579029. */
    static int queueTail = 0;
    /** Set non-zero when the canvas is rebuilt; the next key event then drops every held key. */
    static int keyState = 0;

    static {
        for (int index = 0; index < keyCodeMap.length; index++) {
            keyCodeMap[index] = -1;
        }
        for (int index = 0; index < 12; index++) {
            keyCodeMap[KeyEvent.VK_F1 + index] = 1 + index;
        }
        keyCodeMap[KeyEvent.VK_ESCAPE] = 13;
        for (int index = 0; index < 9; index++) {
            keyCodeMap[KeyEvent.VK_1 + index] = 16 + index;
        }
        keyCodeMap[KeyEvent.VK_0] = 25;
        mapRow("QWERTYUIOP", 32);
        mapRow("ASDFGHJKL", 48);
        mapRow("ZXCVBNM", 64);
        keyCodeMap[KeyEvent.VK_TAB] = 80;
        keyCodeMap[KeyEvent.VK_SHIFT] = 81;
        keyCodeMap[KeyEvent.VK_CONTROL] = 82;
        keyCodeMap[KeyEvent.VK_SPACE] = 83;
        keyCodeMap[KeyEvent.VK_ENTER] = 84;
        keyCodeMap[KeyEvent.VK_BACK_SPACE] = 85;
        keyCodeMap[KeyEvent.VK_ALT] = 86;
        keyCodeMap[KeyEvent.VK_LEFT] = 96;
        keyCodeMap[KeyEvent.VK_RIGHT] = 97;
        keyCodeMap[KeyEvent.VK_UP] = 98;
        keyCodeMap[KeyEvent.VK_DOWN] = 99;
        keyCodeMap[KeyEvent.VK_INSERT] = 100;
        keyCodeMap[KeyEvent.VK_DELETE] = 101;
        keyCodeMap[KeyEvent.VK_HOME] = 102;
        keyCodeMap[KeyEvent.VK_END] = 103;
        keyCodeMap[KeyEvent.VK_PAGE_UP] = 104;
        keyCodeMap[KeyEvent.VK_PAGE_DOWN] = 105;
    }

    private static void mapRow(String letters, int first) {
        for (int index = 0; index < letters.length(); index++) {
            keyCodeMap[letters.charAt(index)] = first + index;
        }
    }

    Archive() {
    }

    /** Drops every held key once after keyState was set. */
    private static void applyReset() {
        if (keyState != 0) {
            for (int index = 0; index < keysDown.length; index++) {
                keysDown[index] = false;
            }
            keyState = 0;
        }
    }

    /** Adds one event to the queue; when the queue is full the event is dropped. */
    private static void enqueue(int code, char ch) {
        int tail = queueTail * 227916931;
        int next = tail + 1 & 0x7F;
        if (next == queueHead * 2144083495) {
            return;
        }
        queueKeys[tail] = code;
        queueRefs[tail] = ch;
        queueTail = next * -2016579029;
    }

    @Override
    public final synchronized void keyPressed(KeyEvent event) {
        if (keyboard == null) {
            return;
        }
        // A key press is input activity, like a mouse event: the idle count starts again.
        MouseInputHandler.tickCounter = 0;
        synchronized (lock) {
            applyReset();
            int awtCode = event.getKeyCode();
            int code = awtCode >= 0 && awtCode < keyCodeMap.length ? keyCodeMap[awtCode] : -1;
            if (code >= 0) {
                keysDown[code] = true;
                enqueue(code, (char) 0);
            }
        }
        // Tab must not move the focus away from the canvas.
        if (event.getKeyCode() == KeyEvent.VK_TAB) {
            event.consume();
        }
    }

    @Override
    public final synchronized void keyReleased(KeyEvent event) {
        if (keyboard == null) {
            return;
        }
        synchronized (lock) {
            applyReset();
            int awtCode = event.getKeyCode();
            int code = awtCode >= 0 && awtCode < keyCodeMap.length ? keyCodeMap[awtCode] : -1;
            if (code >= 0) {
                keysDown[code] = false;
            }
        }
    }

    @Override
    public final synchronized void keyTyped(KeyEvent event) {
        if (keyboard == null) {
            return;
        }
        char ch = event.getKeyChar();
        // Control characters (enter, backspace, escape, tab) arrive as key presses instead.
        if (ch == KeyEvent.CHAR_UNDEFINED || ch < ' ' || ch == 127) {
            return;
        }
        synchronized (lock) {
            enqueue(-1, ch);
        }
    }

    @Override
    public final void focusGained(FocusEvent event) {
    }

    /** Releases every key, since their releases will not reach this listener. */
    @Override
    public final synchronized void focusLost(FocusEvent event) {
        synchronized (lock) {
            for (int index = 0; index < keysDown.length; index++) {
                keysDown[index] = false;
            }
        }
    }

    /** Scratch route of the menu walk (scene tiles, start to end). */
    static final int[] menuRouteX = new int[100];
    static final int[] menuRouteY = new int[100];

    /**
     * Runs the chosen right-click menu entry (the client menu-action handler). paramX/paramY are
     * the entry's two arguments (a scene tile, a component slot and id, or the mouse position),
     * id its identifier (loc id, NPC or player index, item id or option number). Entries on
     * things in the scene first walk next to them (route search from the local player), and all
     * of them send their packet. Layouts, all big-endian: entity option [short index][byte run];
     * loc and ground item option [short id][short x][short y][byte run] (world tiles);
     * examine [short id]; component button [int component]; component item option
     * [short item][short slot][int component]; item or spell use [short/int source...] as
     * written below. run is 1 while ctrl is held.
     */
    static final void handleRegion(int paramX, int paramY, int opcode, int id, String action, String target, int mouseX, int mouseY, byte guard) {
        if (opcode >= 2000) {
            opcode -= 2000;
        }
        int run = keysDown[82] ? 1 : 0;
        int baseX = Camera.baseX * 701830261;
        int baseY = client.baseY * 2118745709;
        if (opcode == 23) {
            // Walk here: the tile under the mouse in the last scene draw.
            if (SceneBuilder.hoveredTileX >= 0) {
                walkTo(SceneBuilder.hoveredTileX, SceneBuilder.hoveredTileY, mouseX, mouseY, 1, run);
            }
            return;
        }
        if (opcode == 3 || opcode == 4 || opcode == 5 || opcode == 6 || opcode == 1001) {
            int option = opcode == 1001 ? 4 : opcode - 3;
            StateCode[] codes = {StateCode.STATE_4, StateCode.STATE_12, StateCode.STATE_16, StateCode.STATE_24, StateCode.STATE_26};
            walkTo(paramX, paramY, mouseX, mouseY, 2, run);
            sendTileOption(codes[option], id, paramX + baseX, paramY + baseY, run);
        } else if (opcode >= 18 && opcode <= 22) {
            StateCode[] codes = {StateCode.STATE_34, StateCode.STATE_36, StateCode.STATE_47, StateCode.STATE_51, StateCode.STATE_79};
            walkTo(paramX, paramY, mouseX, mouseY, 2, run);
            sendTileOption(codes[opcode - 18], id, paramX + baseX, paramY + baseY, run);
        } else if (opcode >= 9 && opcode <= 13) {
            Creature npc = id >= 0 && id < client.actors.length ? client.actors[id] : null;
            if (npc != null) {
                StateCode[] codes = {StateCode.STATE_85, StateCode.STATE_87, StateCode.STATE_88, StateCode.STATE_89, StateCode.STATE_94};
                walkTo(npc.queueSlots[0], npc.slotCounts[0], mouseX, mouseY, 2, run);
                PooledBuffer packet = PaletteUtil.createEntry(codes[opcode - 9], client.connection.mixer, 91606436);
                packet.buffer.writeShort(id);
                packet.buffer.writeByte(run, 0);
                client.connection.enqueue(packet, (byte) 1);
            }
        } else if (opcode >= 44 && opcode <= 51) {
            Npc player = id >= 0 && id < client.players.length ? client.players[id] : null;
            if (player != null) {
                walkTo(player.queueSlots[0], player.slotCounts[0], mouseX, mouseY, 2, run);
                sendPlayerOption(opcode - 43, id, run);
            }
        } else if (opcode == 1 || opcode == 7 || opcode == 14 || opcode == 16) {
            // Use the selected item on a loc, an NPC, a player or a ground item.
            int tileX = paramX;
            int tileY = paramY;
            if (opcode == 7 && id >= 0 && id < client.actors.length && client.actors[id] != null) {
                tileX = client.actors[id].queueSlots[0];
                tileY = client.actors[id].slotCounts[0];
            } else if (opcode == 14 && id >= 0 && id < client.players.length && client.players[id] != null) {
                tileX = client.players[id].queueSlots[0];
                tileY = client.players[id].slotCounts[0];
            }
            walkTo(tileX, tileY, mouseX, mouseY, 2, run);
            PooledBuffer packet = PaletteUtil.createEntry(opcode == 1 ? StateCode.STATE_27 : StateCode.STATE_64, client.connection.mixer, 91606436);
            packet.buffer.writeByte(opcode, 0);
            packet.buffer.writeShort(id);
            packet.buffer.writeShort(tileX + baseX);
            packet.buffer.writeShort(tileY + baseY);
            packet.buffer.writeShort(client.lastSelectedId * -1345621773);
            packet.buffer.writeShort(client.selectedItemSlot * 553481877);
            writeInt(packet, PathFinderSimple.selectedItemId * 172478671);
            client.connection.enqueue(packet, (byte) 1);
            clearSelection();
        } else if (opcode == 2 || opcode == 8 || opcode == 15 || opcode == 17) {
            // Cast the selected spell on a loc, an NPC, a player or a ground item.
            int tileX = paramX;
            int tileY = paramY;
            if (opcode == 8 && id >= 0 && id < client.actors.length && client.actors[id] != null) {
                tileX = client.actors[id].queueSlots[0];
                tileY = client.actors[id].slotCounts[0];
            } else if (opcode == 15 && id >= 0 && id < client.players.length && client.players[id] != null) {
                tileX = client.players[id].queueSlots[0];
                tileY = client.players[id].slotCounts[0];
            }
            walkTo(tileX, tileY, mouseX, mouseY, 2, run);
            PooledBuffer packet = PaletteUtil.createEntry(StateCode.STATE_38, client.connection.mixer, 91606436);
            packet.buffer.writeByte(opcode, 0);
            packet.buffer.writeShort(id);
            packet.buffer.writeShort(tileX + baseX);
            packet.buffer.writeShort(tileY + baseY);
            writeInt(packet, PathFinderSimple.selectedItemId * 172478671);
            packet.buffer.writeShort(client.selectedItemSlot * 553481877);
            client.connection.enqueue(packet, (byte) 1);
            clearSelection();
        } else if (opcode == 1002 || opcode == 1003 || opcode == 1004 || opcode == 1005) {
            int examined = id;
            StateCode code = StateCode.STATE_30;
            if (opcode == 1003) {
                Creature npc = id >= 0 && id < client.actors.length ? client.actors[id] : null;
                if (npc == null || npc.definition == null) {
                    return;
                }
                examined = npc.definition.definitionId * 791272887;
                code = StateCode.STATE_33;
            } else if (opcode == 1004 || opcode == 1005) {
                code = StateCode.STATE_81;
            }
            PooledBuffer packet = PaletteUtil.createEntry(code, client.connection.mixer, 91606436);
            packet.buffer.writeShort(examined);
            client.connection.enqueue(packet, (byte) 1);
        } else if (opcode == 24 || opcode == 28 || opcode == 29 || opcode == 30) {
            // Old-style buttons: ok, toggle, select and "click to continue".
            PooledBuffer packet = PaletteUtil.createEntry(opcode == 30 ? StateCode.STATE_52 : StateCode.STATE_50, client.connection.mixer, 91606436);
            writeInt(packet, paramY);
            client.connection.enqueue(packet, (byte) 1);
        } else if (opcode == 25) {
            // Select a spell (or other target action) of a component.
            clearSelection();
            ModelDefinition component = PaletteUtil.findEntry(paramY, (byte) -15);
            if (component != null) {
                client.spellSelected = true;
                PathFinderSimple.selectedItemId = paramY * -601147857;
                client.selectedItemSlot = paramX * 2135467197;
                SlotScheduler.globalCount = (component.bitsA * -223120991 >> 11 & 0x3f) * -843545999;
                client.selectedSpellAction = action;
                client.selectedSpellName = component.textA != null ? component.textA : "";
            }
        } else if (opcode == 26) {
            closeInterfaces();
        } else if (opcode == 38) {
            // "Use" on an item of a component: select it for a use-on entry.
            clearSelection();
            client.itemSelectionState = 1881873991;
            client.lastSelectedId = id * -1184028613;
            client.selectedItemSlot = paramX * 2135467197;
            PathFinderSimple.selectedItemId = paramY * -601147857;
            client.selectedItemName = target;
        } else if (opcode >= 39 && opcode <= 43) {
            StateCode[] codes = {StateCode.STATE_9, StateCode.STATE_11, StateCode.STATE_14, StateCode.STATE_20, StateCode.STATE_22};
            PooledBuffer packet = PaletteUtil.createEntry(codes[opcode - 39], client.connection.mixer, 91606436);
            packet.buffer.writeShort(id);
            packet.buffer.writeShort(paramX);
            writeInt(packet, paramY);
            client.connection.enqueue(packet, (byte) 1);
        } else if (opcode == 31 || opcode == 32 || opcode == 58) {
            // Use the selected item, or cast the selected spell, on an item or a component.
            PooledBuffer packet = PaletteUtil.createEntry(opcode == 31 ? StateCode.STATE_29 : StateCode.STATE_49, client.connection.mixer, 91606436);
            writeInt(packet, PathFinderSimple.selectedItemId * 172478671);
            packet.buffer.writeShort(client.selectedItemSlot * 553481877);
            if (opcode == 31) {
                packet.buffer.writeShort(client.lastSelectedId * -1345621773);
            }
            writeInt(packet, paramY);
            packet.buffer.writeShort(paramX);
            packet.buffer.writeShort(opcode == 58 ? 65535 : id);
            client.connection.enqueue(packet, (byte) 1);
            clearSelection();
        } else if (opcode == 57 || opcode == 1007) {
            // Numbered option of a scripted component (id = option 1 to 10).
            PooledBuffer packet = PaletteUtil.createEntry(StateCode.STATE_35, client.connection.mixer, 91606436);
            packet.buffer.writeByte(id, 0);
            writeInt(packet, paramY);
            packet.buffer.writeShort(paramX);
            packet.buffer.writeShort(65535);
            client.connection.enqueue(packet, (byte) 1);
        }
        if (opcode != 25 && opcode != 38) {
            clearSelection();
        }
    }

    /** Drops any selected item or spell. */
    static void clearSelection() {
        client.itemSelectionState = 0;
        client.spellSelected = false;
    }

    private static void writeInt(PooledBuffer packet, int value) {
        packet.buffer.writeShort(value >>> 16);
        packet.buffer.writeShort(value & 0xffff);
    }

    private static void sendTileOption(StateCode code, int id, int worldX, int worldY, int run) {
        PooledBuffer packet = PaletteUtil.createEntry(code, client.connection.mixer, 91606436);
        packet.buffer.writeShort(id);
        packet.buffer.writeShort(worldX);
        packet.buffer.writeShort(worldY);
        packet.buffer.writeByte(run, 0);
        client.connection.enqueue(packet, (byte) 1);
    }

    /**
     * Player options 1 to 8. Options 1, 4, 6 and 7 use the layouts of the same packets sent by
     * script op 3117; the others are [short index][byte run].
     */
    private static void sendPlayerOption(int option, int index, int run) {
        PooledBuffer packet;
        if (option == 1) {
            packet = PaletteUtil.createEntry(StateCode.PLAYER_OPTION_1, client.connection.mixer, 91606436);
            packet.buffer.writeByte(run, 0);
            packet.buffer.writeShortLE(index, (byte) 0);
        } else if (option == 4) {
            packet = PaletteUtil.createEntry(StateCode.PLAYER_OPTION_4, client.connection.mixer, 91606436);
            packet.buffer.writeShortAddLE(index, 0);
            packet.buffer.writeByte(run, 0);
        } else if (option == 6) {
            packet = PaletteUtil.createEntry(StateCode.PLAYER_OPTION_6, client.connection.mixer, 91606436);
            packet.buffer.writeNegByte(run, (byte) -18);
            packet.buffer.writeShortAddLE(index, 0);
        } else if (option == 7) {
            packet = PaletteUtil.createEntry(StateCode.PLAYER_OPTION_7, client.connection.mixer, 91606436);
            packet.buffer.writeShortLE(index, (byte) -72);
            packet.buffer.writeByteAdd(run, 0);
        } else {
            StateCode code = option == 2 ? StateCode.STATE_71 : option == 3 ? StateCode.STATE_72 : option == 5 ? StateCode.STATE_73 : StateCode.STATE_82;
            packet = PaletteUtil.createEntry(code, client.connection.mixer, 91606436);
            packet.buffer.writeShort(index);
            packet.buffer.writeByte(run, 0);
        }
        client.connection.enqueue(packet, (byte) 1);
    }

    /**
     * Walks the local player towards scene tile (x, y): the route search finds the tile itself
     * or, when it cannot be reached, the closest reachable tile; the walk packet
     * [byte 5][short x][byte run][short y] (world tiles) is sent for the route's end, the
     * destination flag is set and the click cross shown (crossType 1 yellow for walking, 2 red
     * for an interaction).
     */
    static void walkTo(int x, int y, int mouseX, int mouseY, int crossType, int run) {
        Npc local = ComparatorByOrder.localPlayer;
        if (local == null) {
            return;
        }
        int plane = ScriptCommands.loginFlags * -1440413395;
        CollisionMap collision = client.collisionMaps[plane];
        int endX = x;
        int endY = y;
        if (collision != null) {
            SessionStateManager strategy = new SessionStateManager();
            strategy.scrollY = x * -78350009;
            strategy.width = y * 476980493;
            strategy.scrollX = 234593121;
            strategy.lengthHint = 2027440579;
            int steps = RouteFinder.findPath(local.queueSlots[0], local.slotCounts[0], 1, strategy, collision, true, menuRouteX, menuRouteY, 0);
            if (steps < 0) {
                return;
            }
            if (steps > 0) {
                endX = menuRouteX[steps - 1];
                endY = menuRouteY[steps - 1];
            }
        }
        PooledBuffer packet = PaletteUtil.createEntry(StateCode.STATE_84, client.connection.mixer, 91606436);
        packet.buffer.writeByte(5, 0);
        packet.buffer.writeShort(endX + Camera.baseX * 701830261);
        packet.buffer.writeByte(run, 0);
        packet.buffer.writeShort(endY + client.baseY * 2118745709);
        client.connection.enqueue(packet, (byte) 1);
        client.destinationX = endX * 1262936041;
        client.destinationY = endY * -656127949;
        client.crossVisible = true;
        client.crossX = mouseX * 1816946829;
        client.crossY = mouseY * 864791993;
        client.crossType = crossType * -17561027;
        client.crossState = 0;
    }

    /** Closes the open modal interfaces (close button of an old-style interface). */
    static void closeInterfaces() {
        PooledBuffer packet = PaletteUtil.createEntry(StateCode.CLOSE_MARKERS, client.connection.mixer, 91606436);
        client.connection.enqueue(packet, (byte) 1);
        for (MinimapRenderer marker = (MinimapRenderer) client.openInterfaces.reset(); marker != null; marker = (MinimapRenderer) client.openInterfaces.nextNode()) {
            int type = marker.mapX * -1556790455;
            if (type == 0 || type == 3) {
                Region.processFrame(marker, true, 1823157176);
            }
        }
    }
}
