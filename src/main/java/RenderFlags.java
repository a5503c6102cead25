/**
 * Groups int constants: a buffer capacity, four distinct single-bit flags and a mask; the class
 * cannot be instantiated.
 */
public abstract class RenderFlags {

    public static final int bufferCapacity = 1024;

	public static final int enabledFlag = 1;

    public static final int stackFlag = 4;

    public static final int lockFlag = 8;

	public static final int writeFlag = 2;
	public static final int modeMask = 33554432;

	/**
	 * Always throws the Error, which the RuntimeException catch does not handle.
	 */
	RenderFlags() throws Throwable {
		try {
            throw new Error();
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("lr.<init>(").append(')').toString());
        }
	}
}
