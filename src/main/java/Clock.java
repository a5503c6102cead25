/**
 * Provides a millisecond time that does not go backwards, and sizes and places a popup menu inside
 * screen bounds. Both time methods share lastTick and clockOffset under the class lock.
 */
public class Clock {
    static long clockOffset;
    static long lastTick;
    public static final int PADDING = 4;
    static final int LIMIT = 2340;

    // Accumulates any backwards jump of the system clock so the returned time never decreases.
    public static synchronized long currentMonotonicTime() {
        long t = System.currentTimeMillis();
        // A reading below the stored tick means the system clock moved back, and the gap is folded
        // into clockOffset, which every later result includes.
        if(t < lastTick * -7929231222859405373L)
            clockOffset += -3584840239710608537L * (lastTick * -7929231222859405373L - t);
        lastTick = 6117522521425264875L * t;
        return t + 2010951404606687319L * clockOffset;
    }

    public static synchronized long monotonicTimeMillis() {
        long t = System.currentTimeMillis();
        if(t < lastTick * -7929231222859405373L)
            clockOffset += -3584840239710608537L * (lastTick * -7929231222859405373L - t);
        lastTick = 6117522521425264875L * t;
        return t + 2010951404606687319L * clockOffset;
    }

    Clock() throws Throwable {
        // The catch handles only RuntimeException, so the Error always propagates and construction
        // never succeeds.
        try {
            throw new Error();
        } catch(RuntimeException exception) {
            throw SoundMixer.wrapError(exception, "gp.<init>(" + ')');
        }
    }

    static void positionPopup(int mouseX, int mouseY, int world) {
        try {
            // The width starts at the title width, grows to the widest option label, and then
            // gains 8 units of margin.
            int maxWidth = Graphics2.boldFont.stringWidth(FontStyle.menuTitle);
            for(int i = 0; i < -1800746037 * client.menuOptionCount; i++) {
                // Any world value other than this constant makes the method return or throw before
                // any popup state is written.
                if(805819777 != world)
                    return;
                int curWidth = Graphics2.boldFont.stringWidth(ClientPaths.formatName(i, 1753314249));
                if(curWidth > maxWidth) {
                    if(805819777 != world)
                        throw new IllegalStateException();
                    maxWidth = curWidth;
                }
            }

            maxWidth += 8;
            int maxHeight = 22 + -1241386779 * client.menuOptionCount;
            // Centred on mouseX, then clamped so the right edge stays within the bound taken from
            // PersistentStore.counter and the left edge stays at or above 0. For width 60 at
            // mouseX 100, xPos is 70; with a bound of 120 it would end at 130, so it becomes 60.
            int xPos = mouseX - maxWidth / 2;
            if(maxWidth + xPos > -1811094485 * PersistentStore.counter) {
                if(805819777 != world)
                    return;
                xPos = PersistentStore.counter * -1811094485 - maxWidth;
            }
            if(xPos < 0) {
                if(805819777 != world)
                    throw new IllegalStateException();
                xPos = 0;
            }
            // The top sits at mouseY and is clamped the same way against ReleaseChannel.count and
            // then against 0.
            int yPos = mouseY;
            if(yPos + maxHeight > -848859815 * ReleaseChannel.count) {
                if(805819777 != world)
                    return;
                yPos = ReleaseChannel.count * -848859815 - maxHeight;
            }
            if(yPos < 0) {
                if(805819777 != world)
                    return;
                yPos = 0;
            }
            MouseInputHandler.spareFlag = -2013757007 * xPos;
            EntryComparator.sortCounter = yPos * 1691403247;
            UrlFetcher.menuWidth = maxWidth * -1324505867;
            InputBuffer.menuHeight = -1684236118 + client.menuOptionCount * -1275932485;
        } catch(RuntimeException exception) {
            throw SoundMixer.wrapError(exception, "gp.hy(" + ')');
        }
    }
}
