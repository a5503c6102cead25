/*
 * Runs the login as a resumable state machine. process is called once per tick, resumes at
 * client.loginStep and returns early when the bytes a step needs have not arrived. configure and
 * buildLoginBlock serve the connect and send steps, and succeed and fail end an attempt. Both of
 * them clear Camera.connection: succeed hands the socket to client.connection, fail closes it.
 * Step 3 sets the static seeds and serverSeed, which buildLoginBlock and succeed then read, so
 * neither may run before that step.
 */
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The game-server login of game state 20, one step per client tick: connect to the chosen world,
 * the handshake (type LocType.TYPE_FLOOR, answered by status 0 and the server's seed), then the
 * login block (type LocType.TYPE_WALL_DECOR, a short length): the client build, an RSA block
 * (magic 1, the four ISAAC seeds, the server seed, the login type of client.titleMode with its
 * 4-byte value: the authenticator code or the remembered-computer token, the password), then an
 * XTEA block keyed by the seeds (username, window mode, canvas size, random.dat, the machine block
 * of SystemProfile). The answer is one response code; 2 is followed by the trust token (int, 0 for
 * none), the rights level (byte), the members flag (byte) and the local player index (short), and
 * the connection then carries the game's packets through the ciphers of both directions.
 * Every other code goes to RegionLoader3.playSoundEffect. In game state 40 (connection lost, see
 * TileScene.handleConnectionLost) the same steps log in again with type LocType.TYPE_NAMED
 * (reconnect), retrying failed connections; a refusal, or no success within RECONNECT_MILLIS,
 * logs out to the title screen.
 */
final class GameLogin {

    /** Port of the world's game server when the start gives none (setting game.port). */
    static final int DEFAULT_PORT = 43594;

    /** Milliseconds without progress before the attempt counts as "no response". */
    static final int TIMEOUT_MILLIS = 15000;

    /** Milliseconds a lost connection is tried again before the client logs out. */
    static final int RECONNECT_MILLIS = 30000;

    /** Milliseconds between two reconnect attempts. */
    static final int RETRY_MILLIS = 2000;

    /** Response code of a successful login. */
    static final int SUCCESS = 2;

    /** Game-server port (setting game.port). */
    static int port = DEFAULT_PORT;

    /** RSA public key of the login block (settings rsa.modulus, rsa.exponent; default RsaKeys). */
    static BigInteger modulus = RsaKeys.modulus;
    static BigInteger exponent = RsaKeys.publicExponent;

    /** Seeds of the ISAAC ciphers (client to server; the server to client cipher adds 50 to each). */
    static int[] seeds;

    /** Seed the server sent in the handshake. */
    static long serverSeed;

    private GameLogin() {
    }

    /**
     * One step of the login. client.loginStep: 0 connect, 1 send the handshake, 2 read its status,
     * 3 read the server seed and send the login block, 4 read the response code, 5 read the rest of
     * a successful answer. A null applet (tests) keeps the port and key set in the fields.
     */
    static void process(client applet) {
        // gameState is read through its multiplier; state 40 lets the same steps serve both the
        // first login and the reconnect.
        boolean reconnect = client.gameState * 1544810619 == 40;
        try {
            // A reconnect is limited by loginTimer and a first login by loginHandler; the
            // reconnect path restarts loginHandler on every retry, so loginHandler cannot bound
            // the whole reconnect.
            if (reconnect && client.loginTimer.elapsed() > RECONNECT_MILLIS) {
                fail(-1);
                return;
            }
            if (!reconnect && client.loginHandler.elapsed() > TIMEOUT_MILLIS) {
                fail(-1);
                return;
            }
            if (client.loginStep == 0) {
                if (reconnect) {
                    // A socket still pending from an earlier attempt is closed first, so retries
                    // do not leave sockets open.
                    if (SocketStore.pendingSocket != null) {
                        SocketStore.pendingSocket.close(1775992211);
                        SocketStore.pendingSocket = null;
                    }
                    // loginWait > 0 means a retry has already begun, so later retries wait for
                    // RETRY_MILLIS on loginHandler; for example a retry due 1500 ms after the last
                    // one returns and runs on a later tick.
                    if (client.loginWait > 0 && client.loginHandler.elapsed() < RETRY_MILLIS) {
                        return;
                    }
                    client.loginHandler.reset((byte) 0);
                    client.loginWait = 1;
                }
                // The host chosen in the world switcher wins over CacheRegistry2.host; with
                // neither set, the client connects to the local machine.
                String host = WorldSwitcher.host != null ? WorldSwitcher.host : CacheRegistry2.host;
                if (host == null) {
                    host = "127.0.0.1";
                }
                // configure runs on every connect, so changed settings take effect on the next
                // attempt.
                if (applet != null) {
                    configure(applet);
                }
                Socket socket = new Socket();
                // connect blocks for up to 5000 ms; a failure throws IOException, which becomes
                // code -3 on a first login or another retry on reconnect.
                socket.connect(new InetSocketAddress(host, port), 5000);
                // Disabling Nagle's algorithm sends the small handshake and login writes at once
                // instead of holding them back.
                socket.setTcpNoDelay(true);
                Camera.connection = GameApplet.openSocket(socket, 5000, 40000, (byte) 0);
                client.loginStep = 1;
            }
            ByteSink sink = Camera.connection;
            // Steps 1 to 5 need the socket from step 0; if it is gone the attempt fails with -3,
            // as a failed connect does.
            if (sink == null) {
                fail(-3);
                return;
            }
            if (client.loginStep == 1) {
                // The handshake is a single byte, the TYPE_FLOOR type.
                sink.write(new byte[] {(byte) (LocType.TYPE_FLOOR.opcode * 1358043829)}, 0, 1, (byte) 0);
                client.loginStep = 2;
            }
            if (client.loginStep == 2) {
                // Each read step first checks that its bytes have arrived and otherwise returns
                // with loginStep unchanged, so the next tick resumes at this step.
                if (!sink.isAvailable(1, 0)) {
                    return;
                }
                int status = sink.read(0);
                // A nonzero status ends the attempt, with the status itself as the code.
                if (status != 0) {
                    fail(status);
                    return;
                }
                client.loginStep = 3;
            }
            if (client.loginStep == 3) {
                if (!sink.isAvailable(8, 0)) {
                    return;
                }
                PacketBuffer seedBuffer = new PacketBuffer(8);
                sink.read(seedBuffer.data, 0, 8, 0);
                serverSeed = seedBuffer.readLong(0);
                // Two seeds are random, 0 to 99999998, and two are the high and low halves of the
                // server seed; for example a server seed of 0x0000000100000002 gives the seeds 1
                // and 2.
                seeds = new int[] {(int) (Math.random() * 99999999D), (int) (Math.random() * 99999999D),
                        (int) (serverSeed >> 32), (int) serverSeed};
                PacketBuffer block = buildLoginBlock(applet, reconnect);
                // The position read through its multiplier is the number of bytes written, so
                // exactly the packet is sent.
                sink.write(block.data, 0, block.position * 1093285509, (byte) 0);
                client.loginStep = 4;
            }
            if (client.loginStep == 4) {
                if (!sink.isAvailable(1, 0)) {
                    return;
                }
                int code = sink.read(0);
                if (code != SUCCESS) {
                    fail(code);
                    return;
                }
                client.loginStep = 5;
            }
            if (client.loginStep == 5) {
                // The rest of a successful answer is 8 bytes (token 4, rights 1, members 1, index
                // 2), and all of them are awaited before any is used.
                if (!sink.isAvailable(8, 0)) {
                    return;
                }
                PacketBuffer answer = new PacketBuffer(8);
                sink.read(answer.data, 0, 8, 0);
                int token = answer.readIntBE(0);
                int rights = answer.readUnsignedByte(0);
                // Only the byte value 1 means members; any other value gives false.
                boolean members = answer.readUnsignedByte(0) == 1;
                int index = answer.readUnsignedShort(0);
                succeed(sink, token, rights, members, index);
            }
        } catch (IOException exception) {
            // On reconnect an I/O error is not final: the connection is dropped, step 0 runs again
            // on a later tick and loginAttempts counts the try, all still bounded by
            // RECONNECT_MILLIS.
            if (reconnect) {
                // Try again from the connect step after a pause.
                if (Camera.connection != null) {
                    Camera.connection.close(1775992211);
                    Camera.connection = null;
                }
                client.loginStep = 0;
                client.loginAttempts++;
                return;
            }
            // On a first login an error during connect or the handshake send gives -3 and a later
            // one -2; for example a reset while reading the response code at step 4 fails with -2.
            fail(client.loginStep <= 1 ? -3 : -2);
        }
    }

    /**
     * Takes the port and the RSA key from the start's settings: game.port, rsa.modulus and
     * rsa.exponent (hex); missing ones keep the defaults (the first commit's key).
     */
    static void configure(client applet) {
        port = applet.intParameter("game.port", DEFAULT_PORT);
        String hex = applet.getParameter("rsa.modulus");
        // Values are trimmed and parsed as base 16, and a blank value counts as missing; a value
        // that is not hex throws NumberFormatException, which the IOException catch in process
        // does not handle.
        modulus = hex == null || hex.trim().isEmpty() ? RsaKeys.modulus : new BigInteger(hex.trim(), 16);
        hex = applet.getParameter("rsa.exponent");
        exponent = hex == null || hex.trim().isEmpty() ? RsaKeys.publicExponent : new BigInteger(hex.trim(), 16);
    }

    /**
     * The whole login packet (type byte, short length, body) for the current seeds, name, password
     * and login type; reconnect sends type LocType.TYPE_NAMED instead of TYPE_WALL_DECOR.
     */
    static PacketBuffer buildLoginBlock(client applet, boolean reconnect) {
        PacketBuffer secure = new PacketBuffer(500);
        secure.writeByte(1, 0);
        // seeds must already hold the four values from step 3; they are written in order as 16
        // bytes.
        for (int seed : seeds) {
            secure.writeInt(seed, 0);
        }
        secure.writeFullLong(serverSeed);
        // With no title mode chosen, Stance.FOURTH decides the login type.
        Stance type = client.titleMode != null ? client.titleMode : Stance.FOURTH;
        // Every kind writes exactly one 4-byte value after it (a typed code, a saved token or
        // zero), so the RSA part has the same layout in every case.
        int kind = type.readWith((byte) 0);
        secure.writeByte(kind, 0);
        if (kind == 0 || kind == 1) {
            // Authenticator code just typed (FIRST: and trust this computer; SECOND: only this time).
            secure.writeInt(AuthState.code * 892739819, 0);
        } else if (kind == 2) {
            // A computer the server trusted before: the token it gave.
            Object token = ObjectDef.settings.entries.get(EntityOrder.normalize(ClientState.username, 0));
            secure.writeInt(token instanceof Integer ? (Integer) token : 0, 0);
        } else {
            secure.writeInt(0, 0);
        }
        secure.writeCString(ClientState.password, -611546806);
        secure.rsaEncrypt(exponent, modulus, 0);

        PacketBuffer block = new PacketBuffer(5000);
        block.writeByte((reconnect ? LocType.TYPE_NAMED : LocType.TYPE_WALL_DECOR).opcode * 1358043829, 0);
        // Two placeholder bytes for the length; writeShortAt fills them once the body size is
        // known.
        block.writeShort(0);
        // start is the offset just after the length, so the length counts the body but not the
        // type byte or the length itself.
        int start = block.position * 1093285509;
        block.writeInt(CacheRegistry2.revision, 0);
        block.writeBytes(secure.data, 0, secure.position * 1093285509, (byte) 0);
        // XTEA covers from here to the end of the packet: the username onward, but not the
        // revision or the RSA part.
        int xteaStart = block.position * 1093285509;
        block.writeCString(ClientState.username, -611546806);
        block.writeByte(ObjectDef.settings.revision * -514581919, 0);
        // Without an applet the reported size is 765 by 503.
        block.writeShort(applet != null ? applet.gameWidth * 2027069893 : 765);
        block.writeShort(applet != null ? applet.gameHeight * -81949229 : 503);
        // The buffer is always 24 bytes, so the packet layout does not depend on whether
        // random.dat could be read.
        byte[] random = new byte[24];
        try {
            if (CacheRegistry.randomStore != null) {
                CacheRegistry.randomStore.seek(0L);
                CacheRegistry.randomStore.readInto(random, 0);
            }
        } catch (IOException exception) {
            // No random.dat: 24 zero bytes.
        }
        block.writeBytes(random, 0, 24, (byte) 0);
        // Without a stored profile, a fresh SystemProfile(true) is built just for this packet.
        SystemProfile profile = TileArea.listener != null ? TileArea.listener : new SystemProfile(true);
        profile.serializeChecked(block, (short) 0);
        // The length field lies before xteaStart, so filling it in next leaves the encrypted bytes
        // untouched; for example a 300-byte body writes 300 into the two bytes before start.
        block.encryptXteaRange(seeds, xteaStart, block.position * 1093285509, (byte) 0);
        block.writeShortAt(block.position * 1093285509 - start, 0);
        return block;
    }

    /**
     * Login accepted: the socket becomes the packet connection with its two ciphers, a trust token
     * is remembered for the name, a remembered username is saved, and the game state moves to 30.
     */
    static void succeed(ByteSink sink, int token, int rights, boolean members, int index) {
        SoundPlayer connection = client.connection;
        connection.clearQueue((byte) 0);
        connection.assignOutput(sink, 0);
        // Outgoing packets use the seeds as sent and incoming ones use each seed plus 50; for
        // example a seed of 7 becomes 57 for the incoming cipher.
        connection.mixer = new MixingRandom(seeds);
        int[] incoming = new int[4];
        for (int i = 0; i < 4; i++) {
            incoming[i] = seeds[i] + 50;
        }
        connection.cache.setSource(new MixingRandom(incoming));
        connection.cache.position = 0;
        connection.currentNode = null;
        connection.index = 0;
        connection.counter = 0;
        // Clearing Camera.connection keeps fail, or a later login, from closing the socket that
        // client.connection now owns.
        Camera.connection = null;
        boolean saveSettings = false;
        // A token of 0 means none, so nothing is stored and any earlier token for the name stays.
        if (token != 0) {
            ObjectDef.settings.entries.put(EntityOrder.normalize(ClientState.username, 0), token);
            saveSettings = true;
        }
        if (ClientState.firstCheckboxChecked) {
            ObjectDef.settings.label = ClientState.username;
            saveSettings = true;
        }
        // The settings are written once, even when both a token and the username were changed.
        if (saveSettings) {
            Settings.save();
        }
        // The rights byte goes into client.menuCount and the index into client.localPlayerIndex,
        // each through its stored multiplier.
        client.menuCount = rights * 494445165;
        client.members = members;
        client.localPlayerIndex = index * -1374557799;
        // The session starts clean: packet state, player slots, component flags; state 30; the window size sent.
        TileScene.resetClientState((byte) 0);
    }

    /**
     * Login refused or failed: the socket is closed and the code's message lines are shown; a
     * failed reconnect first logs out to the title screen's login form, where they are shown.
     */
    static void fail(int code) {
        // Closing first means no refusal leaves a half-open socket in Camera.connection.
        if (Camera.connection != null) {
            Camera.connection.close(1775992211);
            Camera.connection = null;
        }
        // Only the reconnect state resets the game; a first login stays on the login box, where
        // the message is shown.
        if (client.gameState * 1544810619 == 40) {
            ClientTaskRunner.resetGameState(1818249317);
            // The title screen comes back at its Welcome step, which shows no message lines.
            LoginFlow.showLoginForm(false, 0);
        }
        // The code selects the message lines: -1 for a timeout, -2 and -3 for connection errors,
        // and anything else as the server or handshake sent it.
        RegionLoader3.playSoundEffect(code, 16776961);
    }
}
