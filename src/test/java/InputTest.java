/*
 * Drives the keyboard listener and a wheel listener with synthetic AWT events on a bare canvas,
 * then checks that one client.recordInput call copies the queued keys and wheel notches into the
 * client's per-tick arrays and empties the queue. Order matters: the shared queue is drained first
 * so leftovers from other tests don't shift the checked indices, a second recordInput shows
 * nothing is handed out twice, and focus loss comes last so the held-arrow check runs before the
 * release.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import org.junit.jupiter.api.Test;

/**
 * Input: key events on the canvas go through the keyboard listener (Archive.keyboard) into its
 * queue and held-key state; a tick in game hands them with the wheel notches to the interface pass
 * (client.recordInput: keyCodes, keyChars, keyCount, scrollAmount); focus loss releases held keys.
 */
class InputTest {

    @Test
    void keysAndWheelReachTheGameAndFocusLossReleasesKeys() {
        Canvas canvas = new Canvas();
        // Each nextQueued call takes one entry and returns false once none remain, so the empty
        // loop drains whatever earlier tests left and the entries below start at index 0.
        while (SortedList.nextQueued(319934987)) {
        }
        long now = System.currentTimeMillis();
        Archive.keyboard.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_A, 'a'));
        Archive.keyboard.keyTyped(new KeyEvent(canvas, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, 'a'));
        Archive.keyboard.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
        // The release of A clears its held flag but adds no entry: only the two presses and the
        // typed character are queued, which is why keyCount is 3 below.
        Archive.keyboard.keyReleased(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, now, 0, KeyEvent.VK_A, 'a'));
        assertFalse(Archive.keysDown[48], "A released");
        assertTrue(Archive.keysDown[96], "left arrow held (the camera turns while it is)");

        WheelListener wheel = new WheelListener();
        // Two events of rotation 1 each; the tick reports 2, so the notches add up rather than the
        // last one replacing the first.
        for (int notch = 0; notch < 2; notch++) {
            wheel.mouseWheelMoved(new MouseWheelEvent(canvas, MouseWheelEvent.MOUSE_WHEEL, now, 0, 10, 10, 0, false,
                    MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
        }
        client.recordInput(wheel, true);

        assertEquals(2, client.scrollAmount * -1369280353, "two notches towards the user, as the scroll code reads it");
        assertEquals(3, client.keyCount * -1015108907);
        // Entries keep arrival order: the press of A gives code 48 with char 0, the typed event
        // gives code -1 with 'a', and the left-arrow press gives 96.
        assertEquals(48, client.keyCodes[0], "A is game key 48");
        assertEquals(0, client.keyChars[0]);
        assertEquals(-1, client.keyCodes[1], "a typed character comes without a key code");
        assertEquals('a', client.keyChars[1]);
        assertEquals(96, client.keyCodes[2]);
        assertFalse(SortedList.nextQueued(319934987), "the tick took every queued key");

        client.recordInput(wheel, true);
        assertEquals(0, client.scrollAmount * -1369280353, "each notch is handed out once");
        assertEquals(0, client.keyCount * -1015108907);

        Archive.keyboard.focusLost(new FocusEvent(canvas, FocusEvent.FOCUS_LOST));
        assertFalse(Archive.keysDown[96], "focus loss releases the held key");
    }
}
