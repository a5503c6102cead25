/**
 * Groups seven int constants; its constructor always throws Error, so no instance can be made.
 */
public class Flags {

	public static final int FLAG_A = 7;
	public static final int FLAG_B = 15;
	public static final int FLAG_C = 8;
	public static final int FLAG_D = 2;
	public static final int FLAG_E = 5;
	public static final int FLAG_F = 10;
	public static final int FLAG_G = 11;

	Flags() throws Throwable {
		throw new java.lang.Error();
	}
}
