/**
 * Five fixed instances each hold an index and a code, both stored multiplied by constants when
 * built and multiplied by other constants when read through the RandomSource methods. The three
 * values methods hand back fresh arrays in one fixed order, and labelLength measures a string plus
 * one.
 */
public class Level implements RandomSource {
	public static final Level FOUR_LEVEL;

	static final Level ZERO_LEVEL;

	static final Level ONE_LEVEL;

	static final Level TWO_LEVEL;

	static final Level THREE_LEVEL;

	public final int index;

	final int code;

	protected static final int LIMIT = 256;

	static
	{
		FOUR_LEVEL = new Level(0, 0);
		ZERO_LEVEL = new Level(1, 1);
		ONE_LEVEL = new Level(2, 2);
		TWO_LEVEL = new Level(3, 3);
		THREE_LEVEL = new Level(4, 4);
	}

	/**
	 * Each call builds a new array, so callers may change it freely; the order is ZERO, FOUR,
	 * THREE, ONE, TWO, not the order of construction.
	 */
	public static Level[] values() {
		return new Level[] {
			ZERO_LEVEL,
			FOUR_LEVEL,
			THREE_LEVEL,
			ONE_LEVEL,
			TWO_LEVEL
		};
	}

	@Override
	public int readWith(byte value) {
		try {
			return 1612299179 * this.code;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("li.w(").append(')').toString());
		}
	}

	@Override
	public int readLast() {
		return 1612299179 * this.code;
	}

	@Override
	public int readFirst() {
		return 756517041 * this.code;
	}

	/**
	 * Both arguments are stored multiplied by constants, and the read methods multiply code by
	 * further constants to produce their results.
	 */
	Level(int index, int code) {
		try {
			this.index = 408214099 * index;
			this.code = code * 1184065283;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("li.<init>(").append(')').toString());
		}
	}

	public static Level[] valuesCopy() {
		return new Level[] {
			ZERO_LEVEL,
			FOUR_LEVEL,
			THREE_LEVEL,
			ONE_LEVEL,
			TWO_LEVEL
		};
	}

	public static Level[] valuesAlt() {
		return new Level[] {
			ZERO_LEVEL,
			FOUR_LEVEL,
			THREE_LEVEL,
			ONE_LEVEL,
			TWO_LEVEL
		};
	}

	/**
	 * For "abc" this returns 4; flag is unused, and a null str fails inside the try and goes to
	 * SoundMixer.wrapError.
	 */
	public static int labelLength(String str, short flag) {
		try {
			return str.length() + 1;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("li.p(").append(')').toString());
		}
	}
}
