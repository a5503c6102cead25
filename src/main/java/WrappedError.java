/**
 * RuntimeException that carries the original error plus a trail of method tags, appended as the
 * error passes up through SoundMixer.wrapError.
 */
public class WrappedError extends RuntimeException {
    /** The running applet, used when an error is reported. */
    static GameApplet applet;

    /** The method tags collected so far, separated by spaces. */
    String message;
    /** The error that started it. */
    Throwable cause;

    WrappedError(Throwable cause, String message) {
        // The cause is kept in this field rather than passed to the superclass, and the getCause
        // override returns it.
        this.cause = cause;
        this.message = message;
    }

    public String getMessage() {
        // No superclass message is ever set, so this override alone gives the text that toString
        // and printed stack traces show: the trail of tags.
        return this.message;
    }

    public Throwable getCause() {
        return this.cause;
    }
}
