/*
 * Holds an RSA public key as a modulus and exponent parsed from hex, plus a lookup over
 * RandomSource entries and a bit-packer for four values and a flag. The constructor throws Error,
 * which its RuntimeException handler does not catch, so only the statics are used.
 */
import java.math.BigInteger;

public class RsaKeys {
    public static BufferedRandomStream[] cryptoTables;
    static final BigInteger modulus;
    public static final int SHIFT = 14;
    static final BigInteger publicExponent = new BigInteger("10001", 16);
    static final int BUFFER_SIZE = 100;
    static int[] keyIndexes;


    static {
        modulus = new BigInteger("97e13ef453eef11c2e2b108891d256c90098b9da343c760762cdc2ccb5b9cc01552ee1f17fef7e9ad45cce00f378db17ae8f17c43fa4bdab098e5022b17175b147560d10c86658c7a471514e0bdce6c95f1b0ba8ceb5322e09b64b6bb30b1f88d2a879f88b871b4519717800df32d7f3e55f492af08025ab7ccd747491e82fe5", 16);
    }

    RsaKeys() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "bt.<init>(" + ')');
        }
    }

    /**
     * Returns the first entry whose readWith value equals key, or null when none matches.
     */
    public static RandomSource findMatchingEntry(RandomSource[] entries, int key, byte guard) {
        try {
            for (RandomSource randomSource : entries) {
                if (key == randomSource.readWith((byte) 59)) return randomSource;
            }

            return null;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "bt.z(" + ')');
        }
    }

    public static long packKey(int first, int second, int third, boolean flag, int fourth, int unused) {
        try {
            // Bits 0-6 hold first, 7-13 second, 14-15 third, bit 16 the flag, bits 17 up fourth as
            // unsigned; first 5, second 1, flag set, rest 0 give 5 + 128 + 65536 = 65669.
            long packed = (((long) (first & 0x7f)) << 0) | (((long) (second & 0x7f)) << 7) | (((long) (third & 0x3)) << 14) | (((long) (fourth & 0xffffffffL)) << 17);
            if (flag) {
                packed |= 0x10000;
            }
            return packed;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "bt.e(" + ')');
        }
    }
}
