/**
 * Defines a fixed table of ValueCode constants, each made from an index and a second number, which
 * the constructor stores as products with fixed multipliers in the public fields code and width.
 * readValue decodes one variable-length number from a BitBuffer. It first reads a 2-bit selector
 * that fixes how many more bits follow. resetSession resets the shared GameCache.cache. As in the
 * other methods, any RuntimeException is rethrown through SoundMixer.wrapError with a method
 * label.
 */
public class ValueCode {

	/**
	 * Assigned in the static block below, so it is null while the constants above it are being
	 * constructed, because static initializers run in text order.
	 */
	public static final ValueCode VALUE_0;
	public static final ValueCode VALUE_1 = new ValueCode(1, 14);
	public static final ValueCode VALUE_2 = new ValueCode(2, 5);
	public static final ValueCode VALUE_3 = new ValueCode(3, -2);
	public static final ValueCode VALUE_4 = new ValueCode(4, 6);
	public static final ValueCode VALUE_5 = new ValueCode(5, 2);
	public static final ValueCode VALUE_6 = new ValueCode(6, -2);
	public static final ValueCode VALUE_7 = new ValueCode(7, -2);
	public static final ValueCode VALUE_8 = new ValueCode(8, -2);
	public static final ValueCode VALUE_9 = new ValueCode(9, 15);
	public static final ValueCode VALUE_10 = new ValueCode(10, 6);
	public static final ValueCode VALUE_11 = new ValueCode(11, 4);
	public static final ValueCode VALUE_12 = new ValueCode(12, 4);
	public static final ValueCode VALUE_13 = new ValueCode(13, -2);
	public static final ValueCode VALUE_14 = new ValueCode(14, 8);
	public static final ValueCode VALUE_15 = new ValueCode(15, -1);
	public static final ValueCode VALUE_16 = new ValueCode(16, 2);
	public static final ValueCode VALUE_17 = new ValueCode(17, -1);
	public static final ValueCode VALUE_18 = new ValueCode(18, 6);
	public static final ValueCode VALUE_19 = new ValueCode(19, 7);
	public static final ValueCode VALUE_20 = new ValueCode(20, 5);
	public static final ValueCode VALUE_21 = new ValueCode(21, -1);
	public static final ValueCode VALUE_22 = new ValueCode(22, -2);
	public static final ValueCode VALUE_23 = new ValueCode(23, 0);
	public static final ValueCode VALUE_24 = new ValueCode(24, -1);
	public static final ValueCode VALUE_25 = new ValueCode(25, 4);
	public static final ValueCode VALUE_26 = new ValueCode(26, 2);
	public static final ValueCode VALUE_27 = new ValueCode(27, 1);
	public static final ValueCode VALUE_28 = new ValueCode(28, 2);
	public static final ValueCode VALUE_29 = new ValueCode(29, 2);
	public static final ValueCode VALUE_30 = new ValueCode(30, -2);
	public static final ValueCode VALUE_31 = new ValueCode(31, 20);
	public static final ValueCode VALUE_32 = new ValueCode(32, 6);
	public static final ValueCode VALUE_33 = new ValueCode(33, -2);
	public static final ValueCode VALUE_34 = new ValueCode(34, -2);
	public static final ValueCode VALUE_35 = new ValueCode(35, 12);
	public static final ValueCode VALUE_36 = new ValueCode(36, -2);
	public static final ValueCode VALUE_37 = new ValueCode(37, -2);
	public static final ValueCode VALUE_38 = new ValueCode(38, 8);
	public static final ValueCode VALUE_39 = new ValueCode(39, 4);
	public static final ValueCode VALUE_40 = new ValueCode(40, 8);
	public static final ValueCode VALUE_41 = new ValueCode(41, 8);
	public static final ValueCode VALUE_42 = new ValueCode(42, -2);
	public static final ValueCode VALUE_43 = new ValueCode(43, 5);
	public static final ValueCode VALUE_44 = new ValueCode(44, 2);
	public static final ValueCode VALUE_45 = new ValueCode(45, 0);
	public static final ValueCode VALUE_46 = new ValueCode(46, 1);
	public static final ValueCode VALUE_47 = new ValueCode(47, -1);
	public static final ValueCode VALUE_48 = new ValueCode(48, 6);
	public static final ValueCode VALUE_49 = new ValueCode(49, 3);
	public static final ValueCode VALUE_50 = new ValueCode(50, 6);
	public static final ValueCode VALUE_51 = new ValueCode(51, 0);
	public static final ValueCode VALUE_52 = new ValueCode(52, 10);
	public static final ValueCode VALUE_53 = new ValueCode(53, 2);
	public static final ValueCode VALUE_54 = new ValueCode(54, 10);
	public static final ValueCode VALUE_55 = new ValueCode(55, 1);
	public static final ValueCode VALUE_56 = new ValueCode(56, -2);
	public static final ValueCode VALUE_57 = new ValueCode(57, 0);
	public static final ValueCode VALUE_58 = new ValueCode(58, 2);
	public static final ValueCode VALUE_59 = new ValueCode(59, -2);
	public static final ValueCode VALUE_60 = new ValueCode(60, 6);
	public static final ValueCode VALUE_61 = new ValueCode(61, 5);
	public static final ValueCode VALUE_62 = new ValueCode(62, 2);
	public static final ValueCode VALUE_63 = new ValueCode(63, 28);
	public static final ValueCode VALUE_64 = new ValueCode(64, -2);
	public static final ValueCode VALUE_65 = new ValueCode(65, 6);
	public static final ValueCode VALUE_66 = new ValueCode(66, -1);
	public static final ValueCode VALUE_67 = new ValueCode(67, 6);
	public static final ValueCode VALUE_68 = new ValueCode(68, 0);
	public static final ValueCode VALUE_69 = new ValueCode(69, 4);
	public static final ValueCode VALUE_70 = new ValueCode(70, 4);
	public static final ValueCode VALUE_71 = new ValueCode(71, -2);
	public static final ValueCode VALUE_72 = new ValueCode(72, 0);
	public static final ValueCode VALUE_73 = new ValueCode(73, 1);
	public static final ValueCode VALUE_74 = new ValueCode(74, 0);
	public static final ValueCode VALUE_75 = new ValueCode(75, 3);
	public static final ValueCode VALUE_76 = new ValueCode(76, 4);
	public static final ValueCode VALUE_77 = new ValueCode(77, 6);
	public static final ValueCode VALUE_78 = new ValueCode(78, 5);
	public static final ValueCode VALUE_79 = new ValueCode(79, 7);
	public static final ValueCode VALUE_80 = new ValueCode(80, 2);
	public static final ValueCode VALUE_81 = new ValueCode(81, -2);
	public static final ValueCode VALUE_82 = new ValueCode(82, 1);
	public static final ValueCode VALUE_83 = new ValueCode(83, -2);

	/**
	 * Holds the constructor's first argument times 1160085991, with int overflow, so reading code
	 * gets the product rather than the index.
	 */
	public final int code;
	/**
	 * Holds the constructor's second argument times -740019909. Arguments of 0, -1 and -2 all
	 * occur in the table, and 0 stores 0.
	 */
	public final int width;
	
	/**
	 * Ignores inDepth and resets the shared GameCache.cache, so every holder of that cache sees
	 * the reset. A RuntimeException from reset is wrapped and rethrown.
	 */
	public static void resetSession(byte inDepth) {
		try {
			GameCache.cache.reset();
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "fj.i(" + ')');
		}
	}

	/**
	 * Reads one value whose length depends on a 2-bit prefix. Selector 0 gives 0 after consuming 2
	 * bits in total. Selector 1 reads 5 more bits (7 in total), selector 2 reads 8 more (10 in
	 * total), and any other selector reads 11 more (13 in total). Callers must pass a nonzero
	 * inDepth, because selectors 0 to 2 throw when it is 0.
	 */
	static int readValue(BitBuffer buffer, byte inDepth) {
		try {
			// A 2-bit selector picks the bit width of the value that follows
			int selector = buffer.readBits(2, -1032171748);
			int result;
			// Zero costs only the 2 selector bits, the shortest form this reader accepts.
			if (0 == selector) {
				if (inDepth == 0) {
					throw new IllegalStateException();
				}
				result = 0;
			} else if (1 == selector) {
				if (inDepth == 0) {
					throw new IllegalStateException();
				}
				// Five bits hold 32 distinct values, so small numbers take 7 bits in all instead
				// of 13.
				result = buffer.readBits(5, 1871979309);
			} else if (2 == selector) {
				if (inDepth == 0) {
					throw new IllegalStateException();
				}
				// Eight bits hold 256 distinct values, giving a 10-bit total for mid-sized
				// numbers.
				result = buffer.readBits(8, 1173081541);
			} else {
				// Eleven bits hold 2048 distinct values, the widest form this reader handles.
				result = buffer.readBits(11, -622155787);
			}
			return result;
		} catch (RuntimeException e) {
			// A failure inside readBits or the inDepth check comes back through wrapError with
			// this method's label.
			throw SoundMixer.wrapError(e, "fj.l(" + ')');
		}
	}

	static {
		// Runs after all field initializers above, which makes VALUE_0 the last constant built.
		VALUE_0 = new ValueCode(0, 6);
	}

	/**
	 * Both products use int arithmetic that wraps on overflow. For example, idx 0 stores code 0
	 * and val 0 stores width 0, whatever the multipliers are.
	 */
	ValueCode(int idx, int val) {
		try {
			code = idx * 1160085991;
			width = val * -740019909;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "fj.<init>(" + ')');
		}
	}
}
