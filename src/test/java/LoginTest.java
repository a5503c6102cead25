/*
 * Runs GameLogin against a one-shot loopback server thread that parses the login handshake,
 * decrypts the RSA part with a test key pair, decrypts the rest with the session keys, records
 * what it read and replies with fixed bytes. Setup installs the test modulus and puts the client
 * on the login form (state 10); teardown restores the modulus, port, state and output buffer. The
 * server starts in its constructor and must be running before logIn points GameLogin.port at it.
 * Other tests feed keys straight into the keyboard queue to drive the login form and authenticator
 * screen.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Login: GameLogin (game state 20) against a loopback game server that undoes the login
 * block with its RSA key and answers a response code; the response codes' screens
 * (RegionLoader3.playSoundEffect); the login form's keys and the authenticator step
 * (ByteBlob.updateLoginScreen); the reconnect of game state 40.
 */
class LoginTest {

    /**
     * A key pair made once per class; setup puts its modulus in GameLogin.modulus, so the server's
     * PRIVATE undoes what the client encrypts.
     */
    static final SecureRandom RANDOM = new SecureRandom(new byte[] {5});
    static final BigInteger P = BigInteger.probablePrime(512, RANDOM);
    static final BigInteger Q = BigInteger.probablePrime(512, RANDOM);
    static final BigInteger MODULUS = P.multiply(Q);
    static final BigInteger PRIVATE = RsaKeys.publicExponent.modInverse(P.subtract(BigInteger.ONE).multiply(Q.subtract(BigInteger.ONE)));

    /** One loopback login: what the server read, and the answer it gives after the block. */
    static final class Server extends Thread implements AutoCloseable {
        final ServerSocket socket;
        final byte[] answer;
        volatile String username;
        volatile String password;
        volatile int type = -1;
        volatile int kind = -1;
        volatile int value;
        volatile int[] seeds;
        Socket session;

        Server(byte... answer) throws Exception {
            this.socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            this.answer = answer;
            start();
        }

        /**
         * Handshake in order: one byte in, nine bytes out, then the login type, a body length and
         * the body; the body skips an int, then holds a length-prefixed RSA block, and what
         * follows the block is decrypted with the session keys to get the username.
         */
        public void run() {
            try {
                session = socket.accept();
                DataInputStream in = new DataInputStream(session.getInputStream());
                OutputStream out = session.getOutputStream();
                in.readUnsignedByte();
                out.write(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8});
                type = in.readUnsignedByte();
                byte[] body = new byte[in.readUnsignedShort()];
                in.readFully(body);
                PacketBuffer block = new PacketBuffer(body);
                block.readIntBE(0);
                byte[] sealed = new byte[block.readUnsignedShort(0)];
                block.readBytesInto(sealed, 0, sealed.length, (byte) 0);
                // The RSA block holds a byte, the four session keys, a long, the authenticator
                // kind, an int value and the password.
                PacketBuffer secure = new PacketBuffer(new BigInteger(sealed).modPow(PRIVATE, MODULUS).toByteArray());
                secure.readUnsignedByte(0);
                int[] keys = new int[4];
                for (int i = 0; i < 4; i++) {
                    keys[i] = secure.readIntBE(0);
                }
                secure.readLong(0);
                kind = secure.readUnsignedByte(0);
                value = secure.readIntBE(0);
                password = secure.readCString((byte) 0);
                // Decrypts from the end of the RSA block to the end of the body, using the four
                // session keys as the key.
                block.decryptXteaRange(keys, block.position * 1093285509, body.length, -2105176813);
                username = block.readCString((byte) 0);
                seeds = keys;
                out.write(answer);
                out.flush();
            } catch (Exception exception) {
                // The test's assertions report what is missing.
            }
        }

        /**
         * Closing the server socket also unblocks an accept that is still waiting; session is null
         * when no client connected.
         */
        public void close() throws Exception {
            socket.close();
            if (session != null) {
                session.close();
            }
        }
    }

    int savedState;

    @BeforeEach
    void atTheLoginForm() {
        // Each test starts from the login form with fresh settings, no world list, no hosts and
        // the test modulus, and restore() undoes the parts other tests rely on.
        savedState = client.gameState;
        ObjectDef.settings = new Settings();
        ClientState.titleLoaded = true;
        ClientState.worldSelectShown = false;
        ClientState.firstCheckboxChecked = false;
        WorldSwitcher.host = null;
        CacheRegistry2.host = null;
        GameLogin.modulus = MODULUS;
        client.gameState = 10 * -770806093;
        MouseInputHandler.clickButton = 0;
    }

    @AfterEach
    void restore() {
        client.gameState = savedState;
        GameLogin.modulus = RsaKeys.modulus;
        GameLogin.port = GameLogin.DEFAULT_PORT;
        ClientState.titleLoaded = false;
        // Drops any login bytes left in the output so a later test doesn't send them.
        client.connection.discardOutput((byte) 0);
    }

    /** Types name and password and runs the game-state-20 steps until the state changes. */
    static void logIn(Server server, String name, String password) throws Exception {
        // Points the client at this server, then processCode(20, 0) enters the login state; the
        // loop steps it until it leaves 20 or 5 seconds pass.
        GameLogin.port = server.socket.getLocalPort();
        ClientState.username = name;
        ClientState.password = password;
        SoundPlayer.updateLoginState(false, 0);
        MouseInputHandler.processCode(20, 0);
        long deadline = System.currentTimeMillis() + 5000L;
        while (client.gameState * 1544810619 == 20 && System.currentTimeMillis() < deadline) {
            GameLogin.process(null);
            Thread.sleep(2L);
        }
    }

    @Test
    void knownAccountLogsInWithBothCiphers() throws Exception {
        // Reply code 2 leads to game state 30 as asserted, and its last byte, 7, becomes the local
        // player index.
        try (Server server = new Server((byte) 2, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 7)) {
            logIn(server, "tester", "secret");
            assertEquals(16, server.type, "new login");
            assertEquals(30, client.gameState * 1544810619);
            assertEquals("tester", server.username);
            assertEquals("secret", server.password);
            assertEquals(3, server.kind, "no authenticator, computer not trusted");
            assertEquals(7, client.localPlayerIndex * -191538519);
            assertNotNull(client.connection.getOutput(0));
            assertNull(Camera.connection);
            // Inbound keys are the session keys plus 50, while outbound uses the keys unchanged;
            // the outbound stream's first word went to the window-size packet, so the second word
            // is compared.
            int[] inbound = server.seeds.clone();
            for (int i = 0; i < 4; i++) {
                inbound[i] += 50;
            }
            MixingRandom outbound = new MixingRandom(server.seeds);
            outbound.readNext(0); // the window-size packet that starts the session
            assertEquals(outbound.readNext(0), client.connection.mixer.readNext(0));
            assertEquals(new MixingRandom(inbound).readNext(0), client.connection.cache.source.readNext(0));
        }
    }

    @Test
    void lostConnectionLogsInAgainAsReconnect() throws Exception {
        try (Server server = new Server((byte) 2, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 7)) {
            GameLogin.port = server.socket.getLocalPort();
            // State 40 with the step, wait and timer reset makes the next process calls log in
            // again, which the server sees as type 18.
            client.gameState = 40 * -770806093;
            client.loginStep = 0;
            client.loginWait = 0;
            client.loginTimer.reset((byte) 0);
            long deadline = System.currentTimeMillis() + 5000L;
            while (client.gameState * 1544810619 == 40 && System.currentTimeMillis() < deadline) {
                GameLogin.process(null);
                Thread.sleep(2L);
            }
            assertEquals(18, server.type, "reconnect login type");
            assertEquals(30, client.gameState * 1544810619);
        }
    }

    @Test
    void refusalsShowTheirScreens() throws Exception {
        // Code 3 returns to state 10 on step 3; code 56 goes to state 11 on the authenticator
        // step; code 7 shows the world-full lines.
        try (Server server = new Server((byte) 3)) {
            logIn(server, "tester", "wrong");
            assertEquals(10, client.gameState * 1544810619);
            assertEquals(3, ClientState.loginStep * -1062373165, "invalid name or password screen");
        }
        try (Server server = new Server((byte) 56)) {
            logIn(server, "guarded", "secret");
            assertEquals(11, client.gameState * 1544810619);
            assertEquals(4, ClientState.loginStep * -1062373165, "authenticator screen");
            assertSame(MessageStrings.response56Line1, ClientState.messageLine1);
        }
        try (Server server = new Server((byte) 7)) {
            logIn(server, "tester", "secret");
            assertSame(MessageStrings.response7Line1, ClientState.messageLine1, "world full");
        }
        // Binding and closing a socket yields a port with nothing listening; a single process call
        // then shows the -3 message and returns to state 10.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();
        GameLogin.port = port;
        MouseInputHandler.processCode(20, 0);
        GameLogin.process(null);
        assertSame(MessageStrings.responseMinus3Line1, ClientState.messageLine1, "nothing listening");
        assertEquals(10, client.gameState * 1544810619);
    }

    /** Queues one key as the keyboard listener does: a game key code, or -1 with a typed char. */
    static void key(int code, char typed) {
        // A 128-entry ring: the tail wraps with & 0x7F, so after slot 127 the next key goes to
        // slot 0.
        int tail = Archive.queueTail * 227916931;
        Archive.queueKeys[tail] = code;
        Archive.queueRefs[tail] = typed;
        Archive.queueTail = (tail + 1 & 0x7F) * -2016579029;
    }

    static void type(String text) {
        for (char c : text.toCharArray()) {
            key(-1, c);
        }
    }

    @Test
    void formKeysAndEmptyPasswordAndAuthenticatorCode() throws Exception {
        while (SortedList.nextQueued(319934987)) {
            // Drop keys of earlier tests.
        }
        LoginFlow.showLoginForm(true, 0);
        ClientState.username = "";
        ClientState.focusedField = 0;
        // "tesx", then key 85 removes the x and "ter" completes "tester"; 84 submits, and with no
        // password typed the form refuses and stays in state 10.
        type("tesx");
        key(85, (char) 0);
        type("ter");
        key(80, (char) 0);
        key(84, (char) 0);
        ByteBlob.updateLoginScreen(null, 0);
        assertEquals("tester", ClientState.username, "typing, backspace");
        assertEquals(0, ClientState.password.length());
        assertSame(Strings.emptyPasswordLine2, ClientState.messageLine2, "empty password refused");
        assertEquals(10, client.gameState * 1544810619);

        // The authenticator screen: six digits and Enter send the code, trusting this computer.
        MouseInputHandler.processCode(11, 0);
        // The third checkbox is ticked so the code is sent with this computer trusted, and
        // labelText is cleared so the six digits are all that is typed.
        ClientState.thirdCheckboxChecked = true;
        MapRegion.labelText = "";
        type("123456");
        key(84, (char) 0);
        ByteBlob.updateLoginScreen(null, 0);
        assertEquals(20, client.gameState * 1544810619);
        assertEquals(123456, AuthState.code * 892739819);
        // The typed code and the trust checkbox are carried by titleMode, whose value 0 is the
        // login type the server reads.
        assertSame(Stance.FIRST, client.titleMode);
        assertEquals(0, client.titleMode.readWith((byte) 0), "login type: code, trust this computer");
        // Puts the client back on the login form for the tests that follow.
        MouseInputHandler.processCode(10, 0);
    }
}
