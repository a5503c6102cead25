/*
 * Goes through every BrowserLink in WidgetRegistry.nodeCache and clears two cached flags on each,
 * so their friend and ignore status is looked up again the next time the chat is drawn.
 */
import java.util.Iterator;

/**
 * Invalidation after the ignore list changed: chat messages cache whether their sender is on
 * the friend or ignore list, so those cached flags are dropped and looked up again when the
 * chat is next drawn.
 */
public final class CanvasLayout {

    private CanvasLayout() {
    }

    static void setCanvasBounds(int guard) {
        Iterator iterator = WidgetRegistry.nodeCache.iterator();
        while (iterator.hasNext()) {
            BrowserLink link = (BrowserLink) iterator.next();
            link.resetStatusOnly(-1932320057);
            link.resetPhaseFlag();
        }
    }
}
