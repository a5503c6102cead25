/**
 * Integer bit helpers: counting significant bits, rounding up to a power of two, and a
 * table-driven CRC over a byte range.
 */
public class IntBits {
	/**
	 * Counts significant bits, treating value as unsigned, by narrowing in steps of 16, 8, 4, 2
	 * and 1 bits and adding the leftover 0 or 1. Example: 8 shifts to 2 (bits 2), then to 1 (bits
	 * 3), returning 4. Zero gives 0 and any negative value gives 32.
	 */
	public static int floorLog2Biased(int value) {
		int bits = 0;
		if (value < 0 || value >= 65536) {
			value >>>= 16;
			bits += 16;
		}
		if (value >= 256) {
			value >>>= 8;
			bits += 8;
		}
		if (value >= 16) {
			value >>>= 4;
			bits += 4;
		}
		if (value >= 4) {
			value >>>= 2;
			bits += 2;
		}
		if (value >= 1) {
			value >>>= 1;
			bits++;
		}
		return bits + value;
	}

	/**
	 * Copies the highest set bit of value-1 into every lower bit, then adds one. Example: 5
	 * becomes 4, then 7, then 8. A power of two maps to itself, 0 maps to 0, and inputs above 2^30
	 * overflow to Integer.MIN_VALUE.
	 */
	public static int nextPowerOfTwo(int value) {
		--value;
		value |= value >>> 1;
		value |= value >>> 2;
		value |= value >>> 4;
		value |= value >>> 8;
		value |= value >>> 16;
		return value + 1;
	}

	/**
	 * Same rounding as nextPowerOfTwo.
	 */
	public static int roundUpPowerOfTwo(int value) {
		--value;
		value |= value >>> 1;
		value |= value >>> 2;
		value |= value >>> 4;
		value |= value >>> 8;
		value |= value >>> 16;
		return value + 1;
	}

	/**
	 * Construction never completes: the Error is not caught by the RuntimeException handler.
	 */
	IntBits() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e,
					new StringBuilder().append("gb.<init>(").append(')').toString());
		}
	}

	/**
	 * Same bit count as floorLog2Biased.
	 */
	public static int floorLog2(int value) {
		int bits = 0;
		if (value < 0 || value >= 65536) {
			value >>>= 16;
			bits += 16;
		}
		if (value >= 256) {
			value >>>= 8;
			bits += 8;
		}
		if (value >= 16) {
			value >>>= 4;
			bits += 4;
		}
		if (value >= 4) {
			value >>>= 2;
			bits += 2;
		}
		if (value >= 1) {
			value >>>= 1;
			bits++;
		}
		return bits + value;
	}

	/**
	 * Same bit count as floorLog2Biased.
	 */
	public static int floorLog2Unsigned(int value) {
		int bits = 0;
		if (value < 0 || value >= 65536) {
			value >>>= 16;
			bits += 16;
		}
		if (value >= 256) {
			value >>>= 8;
			bits += 8;
		}
		if (value >= 16) {
			value >>>= 4;
			bits += 4;
		}
		if (value >= 4) {
			value >>>= 2;
			bits += 2;
		}
		if (value >= 1) {
			value >>>= 1;
			bits++;
		}
		return bits + value;
	}

	/**
	 * Folds bytes from start inclusive to end exclusive into a CRC. The CRC starts at all ones,
	 * consumes one byte per lookup in PacketBuffer.crcTable indexed by the low byte of crc XOR
	 * data, and is inverted at the end. An empty range returns 0.
	 */
	public static int crc32(byte[] data, int start, int end, int unused) {
		try {
			int crc = -1;
			for (int i = start; i < end; i++)
				crc = crc >>> 8 ^ PacketBuffer.crcTable[(data[i] ^ crc) & 255];
			return ~crc;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e,
					new StringBuilder().append("gb.z(").append(')').toString());
		}
	}

	static final int LIMIT = 9;
	static int counter;
}
