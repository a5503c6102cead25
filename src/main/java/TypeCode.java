/**
 * Three fixed TypeCode constants hold the values 0, 1 and 2, each stored as value * 35813315.
 * fromTag and fromId search them with different multipliers and return null when nothing matches.
 */
public class TypeCode {

	static final TypeCode UNKNOWN;
	static final TypeCode NONE;
	public static final TypeCode STANDARD;
	public final int value;
	public static final int MASK_SIZE = 1024;
	public static final int SHIFT_AMOUNT = 13;

	static {
		NONE = new TypeCode(0);
		STANDARD = new TypeCode(1);
		UNKNOWN = new TypeCode(2);
	}

	public static TypeCode fromTag(int tag) {
		// Each call builds a fresh array and checks NONE, UNKNOWN, then STANDARD. A tag that
		// matches none of them yields null.
		TypeCode[] codes = new TypeCode[] {NONE, UNKNOWN, STANDARD};
		for (int index = 0; index < codes.length; ++index) {
			TypeCode code = codes[index];
			if (tag == code.value * -310202133) {
				return code;
			}
		}
		return null;
	}

	public static TypeCode fromId(int id) {
		TypeCode[] codes = new TypeCode[] {NONE, UNKNOWN, STANDARD};
		for (int index = 0; index < codes.length; ++index) {
			TypeCode code = codes[index];
			if (id == code.value * -245313583) {
				return code;
			}
		}
		return null;
	}

	TypeCode(int newValue) {
		try {
			this.value = newValue * 35813315;
		} catch (RuntimeException re) {
			throw SoundMixer.wrapError(re, "kb.<init>(" + ')');
		}
	}
}
