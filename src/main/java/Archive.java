/*
 * Turns AWT keyboard events into the game's key codes, held-key flags and a queue of presses and
 * typed characters. The event thread calls keyPressed, keyReleased and keyTyped, which look codes
 * up in keyCodeMap, update keysDown and append to the ring buffer in queueKeys and queueRefs while
 * holding lock; the consumer advances queueHead. Once keyState is set, the next press or release
 * first clears every held flag. focusLost also clears them, since releases that happen after focus
 * is lost never arrive.
 */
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
        // Every slot starts at -1 so that any AWT code not mapped below is ignored by the `code >=
        // 0` checks.
        for (int index = 0; index < keyCodeMap.length; index++) {
            keyCodeMap[index] = -1;
        }
        // The AWT F-key codes are consecutive, so F1 maps to 1 and F12 maps to 12.
        for (int index = 0; index < 12; index++) {
            keyCodeMap[KeyEvent.VK_F1 + index] = 1 + index;
        }
        keyCodeMap[KeyEvent.VK_ESCAPE] = 13;
        // VK_1 to VK_9 are consecutive and map to 16 to 24. VK_0 comes before VK_1 in AWT, so it
        // is set apart as 25, the end of the row.
        for (int index = 0; index < 9; index++) {
            keyCodeMap[KeyEvent.VK_1 + index] = 16 + index;
        }
        keyCodeMap[KeyEvent.VK_0] = 25;
        // Q maps to 32, W to 33, and so on up to P at 41. A and Z start their rows at 48 and 64.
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
            // This relies on VK_A to VK_Z having the same values as the ASCII capitals, so a
            // character can index the map directly.
            keyCodeMap[letters.charAt(index)] = first + index;
        }
    }

    Archive() {
    }

    /** Drops every held key once after keyState was set. */
    private static void applyReset() {
        // Clearing every flag here drops keys that were held across the rebuild. Resetting
        // keyState to 0 makes this happen only once.
        if (keyState != 0) {
            for (int index = 0; index < keysDown.length; index++) {
                keysDown[index] = false;
            }
            keyState = 0;
        }
    }

    /** Adds one event to the queue; when the queue is full the event is dropped. */
    private static void enqueue(int code, char ch) {
        // Slot indices wrap at 128 through the mask. For example, a tail of 127 gives a next slot
        // of 0.
        int tail = queueTail * 227916931;
        int next = tail + 1 & 0x7F;
        // One slot is always left empty so that head equal to tail means empty, so at most 127
        // events wait at once.
        if (next == queueHead * 2144083495) {
            return;
        }
        queueKeys[tail] = code;
        queueRefs[tail] = ch;
        // The tail moves only after both arrays are written, so a reader never sees a half-filled
        // slot.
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
            // applyReset runs under lock because focusLost and the reset both write keysDown.
            applyReset();
            int awtCode = event.getKeyCode();
            // Codes outside 0 to 520 skip the table and are treated as unmapped.
            int code = awtCode >= 0 && awtCode < keyCodeMap.length ? keyCodeMap[awtCode] : -1;
            if (code >= 0) {
                keysDown[code] = true;
                // A press is queued with character 0, so the consumer can tell it apart from a
                // typed character, which is queued with key code -1.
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
                // Releases only clear the held flag. They are never queued, so the consumer sees
                // presses only.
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
            // This runs even when keyboard is null, unlike the key handlers.
            for (int index = 0; index < keysDown.length; index++) {
                keysDown[index] = false;
            }
        }
    }

}
