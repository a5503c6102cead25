/*
 * Builds raw reflection-check payloads byte by byte, feeds them to a connected session and reads
 * back the single answer packet to check each entry's status and value. The helpers str, i32 and
 * arg encode zero-terminated strings, big-endian ints and length-prefixed Java-serialized
 * arguments. The static members probe, twice, count and listed are the reflection targets.
 * SessionFixture connects before and disconnects after every test, and the answer only appears
 * once client.tickConnectionLife runs.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A reflection check from the server (opcode 22) is read by MemberResolver.loadMemberTable
 * and answered on the next tick (ReflectCache.answerPending) with one packet: the check id and,
 * per entry, the result.
 */
class ReflectionCheckTest {

    /**
     * The get entry reads this as 1234 and the set entry then overwrites it with 99, so the first
     * test's get must come before its set.
     */
    static int probe = 1234;

    static int twice(int value) {
        return value * 2;
    }

    /**
     * Stays 0 unless count actually runs; the second test relies on that.
     */
    static int listed;

    static int count(java.util.List<?> values) {
        listed = values.size();
        return listed;
    }

    @BeforeEach
    void connected() {
        SessionFixture.connect();
    }

    @AfterEach
    void restore() {
        SessionFixture.disconnect();
    }

    /**
     * Writes the text followed by a zero byte that ends the string.
     */
    static void str(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes());
        out.write(0);
    }

    /**
     * Big-endian: write keeps only the low 8 bits of its argument, so 77 becomes the bytes 0, 0,
     * 0, 77.
     */
    static void i32(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    /** One serialized argument of an invoke: its length, then its bytes. */
    static void arg(ByteArrayOutputStream out, Object value) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (java.io.ObjectOutputStream objects = new java.io.ObjectOutputStream(bytes)) {
            objects.writeObject(value);
        }
        // The length prefix tells the reader how many serialized bytes make up this argument.
        i32(out, bytes.size());
        out.writeBytes(bytes.toByteArray());
    }

    @Test
    void checkIsAnsweredEntryByEntry() throws Exception {
        ByteArrayOutputStream check = new ByteArrayOutputStream();
        // Number of entries, followed by the check id 77.
        check.write(5);
        i32(check, 77);
        check.write(0);                 // get int
        str(check, "ReflectionCheckTest");
        str(check, "probe");
        check.write(1);                 // set int
        str(check, "ReflectionCheckTest");
        str(check, "probe");
        i32(check, 99);
        check.write(3);                 // invoke twice(21)
        str(check, "ReflectionCheckTest");
        str(check, "twice");
        // Parameter count of 1. In both tests the parameter type comes first and the return type
        // last.
        check.write(1);
        str(check, "I");
        str(check, "I");
        arg(check, 21);
        check.write(4);                 // method modifiers
        str(check, "ReflectionCheckTest");
        str(check, "twice");
        check.write(1);
        str(check, "I");
        str(check, "I");
        check.write(0);                 // a class that is not there
        str(check, "NoSuchClass");
        str(check, "field");

        SessionFixture.receive(client.REFLECTION_CHECK, check.toByteArray());
        // The answer is sent on this tick, not when the check is received.
        client.tickConnectionLife();

        PacketBuffer answer = new PacketBuffer(SessionFixture.sent(StateCode.STATE_83));
        // The packet starts with a two-byte length that does not count itself.
        assertEquals(answer.data.length - 2, answer.readUnsignedShort(0), "length in front");
        assertEquals(77, answer.readIntBE(0));
        // Each entry starts with a status byte, where 0 means success.
        assertEquals(0, answer.readByte(0));
        assertEquals(1234, answer.readIntBE(0), "value read before the set");
        assertEquals(0, answer.readByte(0));
        assertEquals(99, probe, "the set ran");
        assertEquals(0, answer.readByte(0));
        assertEquals(1, answer.readByte(0), "a number");
        // The invoke result arrives as two ints, 0 and then 42, which is twice(21).
        assertEquals(0, answer.readIntBE(0));
        assertEquals(42, answer.readIntBE(0));
        assertEquals(0, answer.readByte(0));
        // twice is static and package-private, so its modifiers are exactly STATIC.
        assertEquals(java.lang.reflect.Modifier.STATIC, answer.readIntBE(0));
        assertEquals(-1, answer.readByte(0), "class not found");
        assertEquals(answer.data.length, answer.position * 1093285509);
    }

    @Test
    void anArgumentOfAClassOutsideJavaLangIsNotReadAndTheMethodDoesNotRun() throws Exception {
        ByteArrayOutputStream check = new ByteArrayOutputStream();
        check.write(1);
        i32(check, 78);
        // A single invoke entry whose argument is an ArrayList, a class outside java.lang.
        check.write(3);                 // invoke count([7])
        str(check, "ReflectionCheckTest");
        str(check, "count");
        check.write(1);
        str(check, "java.util.List");
        str(check, "I");
        arg(check, new java.util.ArrayList<>(java.util.List.of(7)));

        SessionFixture.receive(client.REFLECTION_CHECK, check.toByteArray());
        client.tickConnectionLife();

        PacketBuffer answer = new PacketBuffer(SessionFixture.sent(StateCode.STATE_83));
        answer.readUnsignedShort(0);
        assertEquals(78, answer.readIntBE(0));
        assertEquals(-11, answer.readByte(0), "the class is refused");
        assertEquals(0, listed, "the method did not run");
    }
}
