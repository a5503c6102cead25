/**
 * Produces SoundMixer instances; the second method takes an extra byte flag.
 */
public interface ErrorFactory {

	SoundMixer createError();

	SoundMixer createErrorWithFlag(byte flag);

	/**
	 * Reports an error: prints the message (if any), the tag trail of a WrappedError and the
	 * stack trace of the error that started it to standard error.
	 */
	static void report(String message, Throwable error, byte guard) {
		StringBuilder text = new StringBuilder("Error");
		if (message != null) {
			text.append(": ").append(message);
		}
		Throwable root = error;
		if (error instanceof WrappedError) {
			WrappedError wrapped = (WrappedError) error;
			text.append(" | ").append(wrapped.message);
			if (wrapped.cause != null) {
				root = wrapped.cause;
			}
		}
		System.err.println(text);
		if (root != null) {
			root.printStackTrace();
		}
	}
}
