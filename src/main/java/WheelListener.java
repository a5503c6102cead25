/*
 * Accumulates mouse wheel rotation from AWT events and hands the total to the polling side,
 * clearing it on each read. mouseWheelMoved adds to wheelDelta on the event thread. resolve, index
 * and count each return the sum since the last read and zero it. All of these are synchronized on
 * the listener, so a rotation is never lost or counted twice between threads.
 */
import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public final class WheelListener implements Measurable, MouseWheelListener {
    /**
     * Running total since the last read, stored through one multiplier and read through another.
     */
    int wheelDelta;

    /**
     * attachTo, attachWithFlag, attachListener and attachMouse register the same way. AWT does not
     * drop duplicates, so calling more than one on a component counts each notch more than once.
     */
    void attachTo(Component component) {
        component.addMouseWheelListener(this);
    }

    void attachWithFlag(Component component, int guard) {
        try {
            component.addMouseWheelListener(this);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("aa.z(").append(')').toString());
        }
    }

    void detach(Component component) {
        component.removeMouseWheelListener(this);
    }

    /**
     * Per MouseWheelEvent, rotation is negative for scrolling up or away from the user and
     * positive for scrolling down or toward the user.
     */
    @Override
    public synchronized void mouseWheelMoved(MouseWheelEvent event) {
        try {
            this.wheelDelta += event.getWheelRotation() * 1996225441;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("aa.mouseWheelMoved(").append(')').toString());
        }
    }

    /**
     * Reads and clears the total under one lock; the initial argument is ignored. A second call
     * with no events in between returns 0.
     */
    @Override
    public synchronized int resolve(int initial) {
        try {
            int wheelRotation = this.wheelDelta * 853846113;
            this.wheelDelta = 0;
            return wheelRotation;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("aa.s(").append(')').toString());
        }
    }

    WheelListener() {
        try {
            this.wheelDelta = 0;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("aa.<init>(").append(')').toString());
        }
    }

    void detachWithFlag(Component component, int guard) {
        try {
            component.removeMouseWheelListener(this);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("aa.w(").append(')').toString());
        }
    }

    void attachListener(Component component) {
        component.addMouseWheelListener(this);
    }
    
    void attachMouse(Component component){
        component.addMouseWheelListener(this);
    }

    @Override
    public synchronized int index() {
        int rotation = this.wheelDelta * 853846113;
        this.wheelDelta = 0;
        return rotation;
    }

    @Override
    public synchronized int count() {
        int rotation = this.wheelDelta * 853846113;
        this.wheelDelta = 0;
        return rotation;
    }
    
}
