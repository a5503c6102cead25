// Stand-in for the game's servers: not part of the client. The window-mode buttons and the
// game frame's layout that follows the canvas in resizable mode.

import java.io.IOException;

/**
 * Window modes on the stand-in's side: a client script (archive 12, id SCRIPT_WINDOW_MODE) that
 * sets the window mode (op 5307) and keeps it in the settings (op 5309), run when a player clicks
 * the Combat panel's "Fixed window" or "Resizable window" button; and the game frame re-laid out
 * with IF3 size and position modes so that in resizable mode the 3D view grows with the canvas,
 * the side column sticks to the right edge and the chat box to the bottom.
 */
final class StandInModes {

    /** Client script: int argument 1 fixed or 2 resizable; ops 5307 then 5309. */
    static final int SCRIPT_WINDOW_MODE = 700;
    /** Files of the Combat panel (StandInInterfaces.panel) holding the two mode buttons. */
    static final int FIXED_BUTTON = 6;
    static final int RESIZABLE_BUTTON = 7;

    /** IF3 size modes (ScriptOpcodes.updateLayout) and position modes (PreferenceStore.layoutWidget). */
    static final int SIZE_ABSOLUTE = 0;
    static final int SIZE_MINUS = 1;
    static final int POS_ABSOLUTE = 0;
    static final int POS_FROM_END = 2;

    /** The fixed frame's 765x503 split: the side column starts at x 518, the chat box at y 342. */
    static final int SIDE_X = 518;
    static final int CHAT_Y = 342;

    private StandInModes() {
    }

    /** Adds the window-mode script (called by StandInWorldData.addTo). */
    static void addTo(StandInCache cache) {
        cache.add(12, SCRIPT_WINDOW_MODE, String.valueOf(SCRIPT_WINDOW_MODE), StandInInterfaces.script(SCRIPT_WINDOW_MODE, 1,
                StandInInterfaces.op(33, 0), StandInInterfaces.op(5307, 0),
                StandInInterfaces.op(33, 0), StandInInterfaces.op(5309, 0), StandInInterfaces.op(21, 0)));
    }

    /** The two buttons appended to the Combat panel (its files FIXED_BUTTON and RESIZABLE_BUTTON). */
    static void addButtons(java.util.List<byte[]> files) {
        files.add(StandInInterfaces.button(20, 225, 180, 18, 0, "Fixed window"));
        files.add(StandInInterfaces.button(20, 250, 180, 18, 0, "Resizable window"));
    }

    /** A click on a mode button runs the script with 1 (fixed) or 2 (resizable); true when handled. */
    static boolean onButton(StandInWorld world, int group, int file) throws IOException {
        if (group != StandInInterfaces.FIRST_PANEL || file != FIXED_BUTTON && file != RESIZABLE_BUTTON) {
            return false;
        }
        int mode = file == FIXED_BUTTON ? 1 : 2;
        StandIn.log("world: window mode " + mode + " asked, running script " + SCRIPT_WINDOW_MODE);
        StandInInterfaces.runScript(world, SCRIPT_WINDOW_MODE, "i", mode);
        return true;
    }

    /**
     * The game frame laid out against the canvas: file 0 (root) becomes an IF3 container as large
     * as the canvas, file 1 (background) an IF3 rectangle filling it, file 2 (the 3D view, content
     * type 1337) an IF3 container 253 narrower and 169 lower than the canvas; the root's other
     * legacy children right of SIDE_X move into a container stuck to the right edge, those below
     * CHAT_Y into one stuck to the bottom (both appended after the existing files, whose indexes
     * others read). In fixed mode (canvas 765x503) everything lands where it was.
     */
    static byte[][] frame(byte[][] fixed) {
        byte[][] files = java.util.Arrays.copyOf(fixed, fixed.length + 2);
        int side = fixed.length;
        int chat = fixed.length + 1;
        Object[][] none = new Object[18][];
        files[0] = modes(StandInInterfaces.if3(0, 0, 0, 0, 0, 65535, container(), none), SIZE_MINUS, SIZE_MINUS, POS_ABSOLUTE, POS_ABSOLUTE);
        files[1] = modes(StandInInterfaces.if3(3, 0, 0, 0, 0, 0, new StandInWorldData.Bytes().i32(0x3e3529).u8(1).u8(0).bytes(), none),
                SIZE_MINUS, SIZE_MINUS, POS_ABSOLUTE, POS_ABSOLUTE);
        byte[] view = modes(StandInInterfaces.if3(0, 4, 4, 765 - 512, 503 - 334, 0, container(), none), SIZE_MINUS, SIZE_MINUS, POS_ABSOLUTE, POS_ABSOLUTE);
        view[2] = (byte) (1337 >> 8);
        view[3] = (byte) 1337;
        files[2] = view;
        files[side] = modes(StandInInterfaces.if3(0, 0, 0, 765 - SIDE_X, 0, 0, container(), none), SIZE_ABSOLUTE, SIZE_MINUS, POS_FROM_END, POS_ABSOLUTE);
        files[chat] = modes(StandInInterfaces.if3(0, 0, 0, SIDE_X, 503 - CHAT_Y, 0, container(), none), SIZE_ABSOLUTE, SIZE_ABSOLUTE, POS_ABSOLUTE, POS_FROM_END);
        for (int i = 3; i < fixed.length; ++i) {
            byte[] f = files[i] = fixed[i].clone();
            // Legacy header: type, button type, content type, x, y, w, h, opacity, parent.
            if ((f[0] & 0xff) == 255 || u16(f, 13) != 0) {
                continue;
            }
            int x = u16(f, 4);
            int y = u16(f, 6);
            if (x >= SIDE_X) {
                put16(f, 4, x - SIDE_X);
                put16(f, 13, side);
            } else if (y >= CHAT_Y) {
                put16(f, 6, y - CHAT_Y);
                put16(f, 13, chat);
            }
        }
        return files;
    }

    /** IF3 container body: no scroll width or height, not flagged. */
    static byte[] container() {
        return new StandInWorldData.Bytes().u16(0).u16(0).u8(0).bytes();
    }

    /** Sets the four layout modes of an IF3 component (bytes 12..15 after marker, type, content type, x, y, w, h). */
    static byte[] modes(byte[] if3, int widthMode, int heightMode, int xMode, int yMode) {
        if3[12] = (byte) widthMode;
        if3[13] = (byte) heightMode;
        if3[14] = (byte) xMode;
        if3[15] = (byte) yMode;
        return if3;
    }

    static int u16(byte[] b, int at) {
        return (b[at] & 0xff) << 8 | b[at + 1] & 0xff;
    }

    static void put16(byte[] b, int at, int value) {
        b[at] = (byte) (value >> 8);
        b[at + 1] = (byte) value;
    }
}
