// Stand-in for the game's servers: not part of the client. A panel section whose client script
// reads a component's values by id (script ops 2700-2702 and 2800-2802).

import java.util.List;

/**
 * A section of the Equipment panel (StandInInterfaces.panel): an IF3 rectangle with flags (bits
 * 11..16 = 5), an op base and two ops, and two lines beside it. A click on the rectangle runs
 * SCRIPT_BY_ID with its own id and the lines' ids: the script gives the rectangle an item (2200),
 * then reads its item, quantity and child index (2700-2702), its flag bits, second op and op base
 * (2800-2802), each by the popped id, and writes them into the lines (2112).
 */
final class StandInScripts {

    /** Client script (archive 12) that reads the component values by id. */
    static final int SCRIPT_BY_ID = 800;
    /** Item the script puts on the rectangle, and its quantity. */
    static final int ITEM = 2;
    static final int QUANTITY = 1;

    private StandInScripts() {
    }

    /** Adds the script (called by StandInCache.build). */
    static void addTo(StandInCache cache) {
        StandInChatBox.Asm a = new StandInChatBox.Asm(SCRIPT_BY_ID, 3, 3, 0);
        a.op(0, ITEM).op(0, QUANTITY).op(33, 0).op(2200, 0);
        a.str("Item ").op(33, 0).op(2700, 0).op(4100, 0).str(" x").op(37, 2).op(33, 0).op(2701, 0).op(4100, 0)
                .str(", child ").op(37, 2).op(33, 0).op(2702, 0).op(4100, 0).op(33, 1).op(2112, 0);
        a.str("Mask ").op(33, 0).op(2800, 0).op(4100, 0).str(", op 2 ").op(37, 2).op(0, 2).op(33, 0).op(2801, 0).op(37, 2)
                .str(", base ").op(37, 2).op(33, 0).op(2802, 0).op(37, 2).op(33, 2).op(2112, 0);
        cache.add(12, SCRIPT_BY_ID, String.valueOf(SCRIPT_BY_ID), a.op(21, 0).bytes());
    }

    /** Appends the section to the files of panel group (its root is file 0). */
    static void addRows(List<byte[]> files, int group) {
        int subject = group << 16 | files.size() + 1;
        files.add(StandInInterfaces.label(10, 160, 200, 16, 0, "Click the box: its values by id", 1, 0xffffff));
        Object[][] listeners = new Object[18][];
        listeners[11] = new Object[] {SCRIPT_BY_ID, subject, subject + 1, subject + 2};
        files.add(subject(10, 180, 30, 30, 0x806040, listeners));
        files.add(StandInInterfaces.label(46, 180, 175, 16, 0, "", 0, 0xffff00));
        files.add(StandInInterfaces.label(46, 196, 175, 16, 0, "", 0, 0xffff00));
    }

    /**
     * An IF3 rectangle as StandInInterfaces.if3Rectangle writes it, but with flags 5 << 11, op
     * base "Crate" and the ops "Look" and "Take" (no op bit set, so they add no menu entries).
     */
    static byte[] subject(int x, int y, int w, int h, int colour, Object[][] listeners) {
        StandInWorldData.Bytes b = new StandInWorldData.Bytes().u8(255).u8(3).u16(0).u16(x).u16(y).u16(w).u16(h)
                .u8(0).u8(0).u8(0).u8(0).u16(0).u8(0).i32(colour).u8(1).u8(0);
        b.u24(5 << 11).str("Crate").u8(2).str("Look").str("Take").u8(0).u8(0).u8(0).str("");
        for (Object[] list : listeners) {
            if (list == null) {
                b.u8(0);
                continue;
            }
            b.u8(list.length);
            for (Object value : list) {
                b.u8(0).i32((Integer) value);
            }
        }
        return b.u8(0).u8(0).u8(0).bytes();
    }
}
