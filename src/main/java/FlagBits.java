/**
 * Static helpers that test single bits of an int (bits 28 to 31, or one the caller picks) or pull
 * out small fields (six bits starting at bit 11, three bits starting at bit 17); several names
 * share the same expression.
 */
public class FlagBits {
	public static final int LIMIT = 1338;
	static final int BUFFER_SIZE = 256;

	public static boolean isBit29(int value) {
		return 0 != (value >> 29 & 1);
	}

	public static boolean isBit31(int value) {
		return (value >> 31 & 1) != 0;
	}

	public static boolean isBitAt(int value, int bit) {
		// Addition binds tighter than a shift, so this tests bit number bit + 1: isBitAt(4, 1)
		// shifts by 2 and returns true.
		return (value >> 1 + bit & 1) != 0;
	}

	public static int extractField11(int value) {
		return value >> 11 & 0x3f;
	}

	public static int extractSix11(int value) {
		return value >> 11 & 0x3f;
	}

	public static int extractType(int value) {
		return value >> 17 & 7;
	}

	public static boolean isFlagSet29(int value) {
		return 0 != (value >> 29 & 1);
	}

	public static int extractSlot(int value) {
		return value >> 17 & 7;
	}

	FlagBits() throws Throwable {
		try {
			// Error is not a RuntimeException, so the catch below does not run and every
			// construction ends in this Error.
			throw new Error();
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "hb.<init>(" + ')');
		}
	}

	public static boolean isBit28(int value) {
		return 0 != (value >> 28 & 1);
	}

	public static boolean isFlag28(int value) {
		return 0 != (value >> 28 & 1);
	}

	public static boolean isHighBit(int value) {
		return (value >> 31 & 1) != 0;
	}

	public static int extractKind(int value) {
		return value >> 17 & 7;
	}

	public static boolean isBit30(int value) {
		return (value >> 30 & 1) != 0;
	}

	public static boolean isFlag30(int value) {
		return (value >> 30 & 1) != 0;
	}

	public static boolean isBit30Set(int value) {
		return (value >> 30 & 1) != 0;
	}

	public static boolean isTopBit(int value) {
		return (value >> 31 & 1) != 0;
	}

	/* Alias for isBitAt */
	public static boolean isBitAtAlt(int value, int bit) {
		return (value >> 1 + bit & 1) != 0;
	}

	/* Alias for extractSlot */
	public static int extractGroup(int value) {
		return value >> 17 & 7;
	}

	public static boolean isMaskedBit(int value) {
		// Java uses only the low five bits of an int shift distance, so this tests bit 6.
		return (value >> 1794106854 & 1) != 0;
	}
}
