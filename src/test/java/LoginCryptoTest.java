/*
 * Checks the client's opcode cipher against a reference ISAAC seeded with the same four words,
 * once for outgoing packets and once for inbound bytes, and checks that the RSA step of the login
 * block decrypts with the matching private key. The reference builds its state from the seed in
 * the constructor and then hands out words from the end of each 256-word block, refilling when the
 * block is used up.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/**
 * Login crypto: the ISAAC key stream of MixingRandom (which ciphers packet opcodes in both
 * directions) against a reference ISAAC seeded the same way a server seeds it, and the RSA step
 * of the login block (PacketBuffer.rsaEncrypt) undone with the private key.
 */
class LoginCryptoTest {

    /**
     * Four arbitrary seed words, one of them negative, given to both the client cipher and the
     * reference.
     */
    static final int[] SEED = {0x1234, -77, 0x55aa55aa, 9};

    @Test
    void outgoingOpcodesAreCipheredWithTheIsaacStreamOfTheSessionKeys() {
        MixingRandom client = new MixingRandom(SEED);
        Isaac server = new Isaac(SEED);
        for (int i = 0; i < 600; i++) {
            // Each packet's first byte is opcode 2 plus the next stream word; subtracting the
            // reference word and masking to a byte recovers 2, and 600 packets cross the 256-word
            // refill twice.
            PooledBuffer packet = PaletteUtil.createEntry(StateCode.chatModes, client, 0);
            assertEquals(2, packet.buffer.data[0] - server.next() & 0xff, "packet " + i);
        }
    }

    @Test
    void inboundOpcodesReadBackThroughTheCipher() {
        int[] inSeed = SEED.clone();
        for (int i = 0; i < 4; i++) {
            // The inbound stream is seeded with each key plus 50, as the login test expects of
            // server-to-client traffic.
            inSeed[i] += 50;
        }
        Isaac server = new Isaac(inSeed);
        BitBuffer in = new BitBuffer(300);
        for (int i = 0; i < 300; i++) {
            // Each byte is enciphered by adding the next word; reading through the attached
            // MixingRandom must subtract the same word, giving back i % 256.
            in.data[i] = (byte) (i % 256 + server.next());
        }
        in.attachSource(new MixingRandom(inSeed), (byte) 0);
        for (int i = 0; i < 300; i++) {
            assertEquals(i % 256, in.readUnsignedByte2(0));
        }
    }

    @Test
    void loginBlockSurvivesRsaWithTheMatchingPrivateKey() {
        SecureRandom random = new SecureRandom(new byte[] {1});
        BigInteger p = BigInteger.probablePrime(512, random);
        BigInteger q = BigInteger.probablePrime(512, random);
        BigInteger modulus = p.multiply(q);
        BigInteger exponent = RsaKeys.publicExponent;
        BigInteger phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
        // The private exponent is the inverse of the public exponent modulo (p - 1)(q - 1), which
        // makes modPow with it undo the encryption.
        BigInteger privateExponent = exponent.modInverse(phi);

        PacketBuffer block = new PacketBuffer(500);
        block.writeByte(10, 0);
        for (int key : SEED) {
            block.writeInt(key, 0);
        }
        block.writeInt(0, 0);
        block.writeString("secret password", 0);
        // The plain block is the bytes written up to the position: byte 10, the four keys, an int
        // 0 and the string.
        byte[] plain = Arrays.copyOf(block.data, block.position * 1093285509);

        block.rsaEncrypt(exponent, modulus, 0);
        // After rsaEncrypt the buffer holds a 2-byte big-endian length and then the ciphertext,
        // with the position just past both.
        int length = (block.data[0] & 0xff) << 8 | block.data[1] & 0xff;
        assertEquals(2 + length, block.position * 1093285509);
        byte[] sealed = Arrays.copyOfRange(block.data, 2, 2 + length);
        // The block starts with byte 10, so the decrypted number is positive with no leading zero,
        // and toByteArray returns exactly the plain bytes.
        assertArrayEquals(plain, new BigInteger(sealed).modPow(privateExponent, modulus).toByteArray());
        assertEquals(1024, RsaKeys.modulus.bitLength(), "the client's public modulus");
    }

    /** Reference ISAAC (Jenkins), output read from the end of each block like the usual ports. */
    static final class Isaac {
        /**
         * mem is the internal state, rsl the current block of output, a, b and c the running
         * accumulators, and count the number of unread words left in rsl.
         */
        final int[] mem = new int[256];
        final int[] rsl = new int[256];
        int a;
        int b;
        int c;
        int count;

        Isaac(int[] seed) {
            // The seed fills the first words of rsl; the rest stay 0.
            System.arraycopy(seed, 0, rsl, 0, seed.length);
            int[] s = new int[8];
            Arrays.fill(s, 0x9e3779b9);
            for (int i = 0; i < 4; i++) {
                mix(s);
            }
            // Two passes, 8 words at a time: the first folds rsl (the seed) into the mixed words,
            // and the second folds in mem as written by the first pass.
            for (int pass = 0; pass < 2; pass++) {
                int[] from = pass == 0 ? rsl : mem;
                for (int i = 0; i < 256; i += 8) {
                    for (int j = 0; j < 8; j++) {
                        s[j] += from[i + j];
                    }
                    mix(s);
                    System.arraycopy(s, 0, mem, i, 8);
                }
            }
            isaac();
            // A count of 256 makes the first next() return rsl[255], the last word of the block.
            count = 256;
        }

        static void mix(int[] s) {
            s[0] ^= s[1] << 11; s[3] += s[0]; s[1] += s[2];
            s[1] ^= s[2] >>> 2; s[4] += s[1]; s[2] += s[3];
            s[2] ^= s[3] << 8; s[5] += s[2]; s[3] += s[4];
            s[3] ^= s[4] >>> 16; s[6] += s[3]; s[4] += s[5];
            s[4] ^= s[5] << 10; s[7] += s[4]; s[5] += s[6];
            s[5] ^= s[6] >>> 4; s[0] += s[5]; s[6] += s[7];
            s[6] ^= s[7] << 8; s[1] += s[6]; s[7] += s[0];
            s[7] ^= s[0] >>> 9; s[2] += s[7]; s[0] += s[1];
        }

        void isaac() {
            b += ++c;
            for (int i = 0; i < 256; i++) {
                int x = mem[i];
                switch (i & 3) {
                    case 0: a ^= a << 13; break;
                    case 1: a ^= a >>> 6; break;
                    case 2: a ^= a << 2; break;
                    default: a ^= a >>> 16; break;
                }
                a += mem[(i + 128) & 255];
                int y = mem[(x >>> 2) & 255] + a + b;
                mem[i] = y;
                b = mem[(y >>> 10) & 255] + x;
                rsl[i] = b;
            }
        }

        int next() {
            // count is decremented before it is used as the index, so words come out from rsl[255]
            // down to rsl[0]; when none are left, the block is refilled and reading starts again
            // at 255.
            if (count-- == 0) {
                isaac();
                count = 255;
            }
            return rsl[count];
        }
    }
}
