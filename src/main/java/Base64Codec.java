/**
 * Builds, once at class load, a 64-symbol alphabet (A-Z, a-z, 0-9, '+', '/'), a variant that ends
 * in '*' and '-', and a 128-entry reverse table in which both symbol pairs share the values 62 and
 * 63. urlEncode form-encodes text on its own, writing any other character as a percent sign and
 * two hex digits of its Cp1252Codec byte. updateEntities lays out each model whose hash matches,
 * clamps two of its fields, and lays out children for kind 0.
 */
public class Base64Codec {

	/**
	 * The index is the 6-bit value, and the static block fills every slot.
	 */
	public static char[] ENCODE_TABLE = new char[64];

	/**
	 * The first 62 symbols are the same as in ENCODE_TABLE, and only slots 62 and 63 differ.
	 */
	static char[] URL_SAFE_TABLE;

	/**
	 * Maps an ASCII code to its 6-bit value, or to -1 for characters in neither alphabet, so an
	 * index must be below 128.
	 */
	static int DECODE_TABLE[];

	static {
		for (int i = 0; i < 26; i++) {
			// Index 0 becomes 'A' (65) and index 25 becomes 'Z' (90).
			ENCODE_TABLE[i] = (char) (i + 65);
		}

		for (int i = 26; i < 52; i++) {
			// Index 26, minus 26 plus 97, gives 'a', and 51 gives 'z'.
			ENCODE_TABLE[i] = (char) (i + 97 - 26);
		}

		for (int i = 52; i < 62; i++) {
			ENCODE_TABLE[i] = (char) (i + 48 - 52);
		}

		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
		URL_SAFE_TABLE = new char[64];

		for (int i = 0; i < 26; i++) {
			URL_SAFE_TABLE[i] = (char) (i + 65);
		}

		for (int i = 26; i < 52; i++) {
			URL_SAFE_TABLE[i] = (char) (i + 97 - 26);
		}

		for (int i = 52; i < 62; i++) {
			URL_SAFE_TABLE[i] = (char) (i + 48 - 52);
		}

		URL_SAFE_TABLE[62] = '*';
		URL_SAFE_TABLE[63] = '-';
		DECODE_TABLE = new int[128];

		for (int i = 0; i < DECODE_TABLE.length; i++) {
			// Every slot starts at -1, so a character outside both alphabets can be told apart
			// from value 0, which 'A' uses.
			DECODE_TABLE[i] = -1;
		}

		for (int i = 65; i <= 90; i++) {
			DECODE_TABLE[i] = i - 65;
		}

		for (int i = 97; i <= 122; i++) {
			DECODE_TABLE[i] = i - 97 + 26;
		}

		for (int i = 48; i <= 57; i++) {
			DECODE_TABLE[i] = i - 48 + 52;
		}

		// Symbols of both alphabets decode to the same values.
		DECODE_TABLE[42] = DECODE_TABLE[43] = 62;
		DECODE_TABLE[45] = DECODE_TABLE[47] = 63;
	}

	public static String urlEncode(CharSequence string, short guard) {
		try {
			int length = string.length();
			StringBuilder stringBuilder = new StringBuilder(length);

			for (int i = 0; i < length; i++) {
				// The guard is checked once per character, so empty input never reaches the check.
				if (guard >= 255) {
					throw new IllegalStateException();
				}

				char ch = string.charAt(i);

				// Lowercase and uppercase letters, digits and the marks '.', '-', '*', '_' pass
				// through unchanged, and a space becomes '+'.
				if (97 <= ch && ch <= 122 || 65 <= ch && ch <= 90 || 48 <= ch && ch <= 57 || 46 == ch || 45 == ch || 42 == ch || 95 == ch) {
					stringBuilder.append(ch);
				} else if (' ' == ch) {
					stringBuilder.append('+');
				} else {
					// Every other character becomes '%' followed by two uppercase hex digits of
					// its one-byte Cp1252Codec form.
					byte encoded = Cp1252Codec.toCp1252Byte(ch);

					stringBuilder.append('%');
					// The byte is signed, so the shift sign-extends, and masking with 0xf keeps
					// only the high nibble; for example, byte -23 (0xE9) gives 14 here and 9
					// below, written as %E9.
					int nibble = encoded >> 4 & 0xf;

					if (nibble >= 10) {
						// Adding 55 turns 10..15 into 'A'..'F', while digits use 48.
						stringBuilder.append((char) (nibble + 55));
					} else {
						stringBuilder.append((char) (nibble + 48));
					}

					nibble = encoded & 0xf;

					if (nibble >= 10) {
						stringBuilder.append((char) (55 + nibble));
					} else {
						stringBuilder.append((char) (nibble + 48));
					}
				}
			}

			return stringBuilder.toString();
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "kh.z(" + ')');
		}
	}

	Base64Codec() throws Throwable {
		try {
			// Construction always fails, because an Error is not a RuntimeException and the
			// handler below never catches it.
			throw new Error();
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "kh.<init>(" + ')');
		}
	}

	/**
	 * Null entries and models whose scaled hashA differs from hash are skipped. A match is laid
	 * out with the given offsets and force flag before its fields are clamped.
	 */
	static void updateEntities(ModelDefinition[] models, int hash, int offsetX, int offsetY, boolean force, byte guard) {
		try {
			for (int i = 0; i < models.length; i++) {
				// Non-empty input with a guard of 7 or more throws before any model is touched.
				if (guard >= 7) {
					throw new IllegalStateException();
				}

				ModelDefinition model = models[i];

				if (model != null && model.hashA * -1465800991 == hash) {
					ScriptOpcodes.updateLayout(model, offsetX, offsetY, force, -1925351828);
					PreferenceStore.layoutWidget(model, offsetX, offsetY, -1127848526);

					// lodA is capped by a limit taken from levelA and countA, and the zero floor
					// below runs second, so a negative limit leaves lodA at 0.
					if (model.lodA * 1491928557 > 1861756091 * model.levelA - -454161677 * model.countA) {
						model.lodA = model.levelA * -1564901305 - 1690384479 * model.countA;
					}

					if (model.lodA * 1491928557 < 0) {
						model.lodA = 0;
					}

					// ambientA gets the same cap-then-floor treatment, with its limit taken from
					// levelB and shadeA.
					if (-1332801903 * model.ambientA > model.levelB * 1343437837 - model.shadeA * -2010186681) {
						model.ambientA = model.levelB * -1532933187 - -620299945 * model.shadeA;
					}

					if (-1332801903 * model.ambientA < 0) {
						model.ambientA = 0;
					}

					// Only a model whose scaled kindCode is 0 has its children laid out, and the
					// full array is passed along with it.
					if (0 == -2005948083 * model.kindCode) {
						ChildLayout.layoutChildren(models, model, force, 552523381);
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "kh.in(" + ')');
		}
	}

}
