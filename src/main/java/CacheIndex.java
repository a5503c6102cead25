/*
 * Canvas whose drawing is done entirely by its owner component: both paint and update pass the
 * canvas's Graphics straight to owner. The models and gameMode statics are shared state unrelated
 * to drawing.
 */
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;

/**
 * The game canvas, which hands its paint and update calls to the applet that owns it. Its statics
 * hold the loaded interface groups (components by group and child index) and the game mode.
 */
public final class CacheIndex extends Canvas {
    /** Loaded interface components, by group id then child index; null until loaded. */
    static ModelDefinition[][] models;
    /** Game mode from the applet parameters, stored as mode * -1170368009. */
    static int gameMode;

    final Component owner;

    CacheIndex(Component owner) {
        this.owner = owner;
    }

    @Override
    public final void paint(Graphics graphics) {
        this.owner.paint(graphics);
    }

    @Override
    public final void update(Graphics graphics) {
        // Canvas's own update, which clears the background before painting, is not used; the
        // owner's update decides.
        this.owner.update(graphics);
    }
}
