/**
 * Holds flag constants and shared static fields, and maps a BackingStore to a category number: 20
 * when the store's type code, multiplied by a constant, equals 4, and 12 otherwise. Its
 * constructor always throws Error, so no instance can be created.
 */
public class ColorTable {

	static final byte FLAG_A = 0;

	static final byte FLAG_B = 1;

	public static final int FLAG_HIDDEN = 8;

	public static final int FLAG_VISIBLE = 1;

	static final int CHUNK_SIZE = 17;

	protected static int index;

	protected static String label;

	public static final int NONE = 0;

	public static final int OFF = 0;

	static String[] names;

	ColorTable() throws Throwable {
		throw new Error();
	}

	public static final int mapCategory(final BackingStore store, final byte i) {
		try {
			// A null store also yields 12, except that i equal to 10 raises IllegalStateException,
			// which the catch below rewraps through SoundMixer.wrapError.
			if (store == null) {
				if (i == 10) throw new IllegalStateException();
				return 12;
			}
			switch (-1572012483 * store.typeCode) {
				case 4:
					return 20;
				default:
					return 12;
			}
		} catch (final RuntimeException ex) {
			throw SoundMixer.wrapError(ex, new StringBuilder().append("x.z(").append(')').toString());
		}
	}
}
