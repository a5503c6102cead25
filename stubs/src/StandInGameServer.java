// Stand-in for the game's servers: not part of the client. The game server's login.

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the game server's login, on loopback. It speaks what the client's GameLogin sends:
 * handshake type 14 answered by status 0 and an 8-byte seed; login type 16 (or 18) with a short
 * length, the client build (else code 6), the RSA block (decrypted with this stand-in's own key,
 * kept in stubs/rsa-key.properties and generated there when missing; else code 10), the XTEA
 * block with the name. Names and passwords come from stubs/accounts.txt ("name password
 * [authenticator-code]"): an unknown name or wrong password gets 3, a name already online 5 (a
 * reconnect, type 18, replaces that session instead), an
 * account with an authenticator code 56 until the code is sent and 57 for a wrong code. Success
 * is 2, then int trust token (non-zero when the player ticked "trust this computer"), byte rights,
 * byte members, short player index; the connection then goes to StandInWorld with the two ISAAC
 * ciphers.
 */
final class StandInGameServer implements Runnable {

    /** One account of stubs/accounts.txt. */
    static final class Account {
        final String name;
        final String password;
        /** Six-digit authenticator code, or -1 for none. */
        final int authCode;

        Account(String name, String password, int authCode) {
            this.name = name;
            this.password = password;
            this.authCode = authCode;
        }
    }

    final int port;
    final int revision;
    final BigInteger modulus;
    final BigInteger privateExponent;
    final Map<String, Account> accounts;
    /** Trust tokens given out, by lower-case name. */
    final Map<String, Integer> trusted = new HashMap<>();
    /** Sessions open, by lower-case name. */
    final Map<String, Socket> online = new HashMap<>();
    final SecureRandom random = new SecureRandom();

    StandInGameServer(int port, int revision, BigInteger modulus, BigInteger privateExponent, Map<String, Account> accounts) {
        this.port = port;
        this.revision = revision;
        this.modulus = modulus;
        this.privateExponent = privateExponent;
        this.accounts = accounts;
    }

    /** Reads the accounts file: one account a line, '#' starts a comment. */
    static Map<String, Account> loadAccounts(Path file) throws IOException {
        Map<String, Account> accounts = new HashMap<>();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (String line : lines) {
            String text = line.trim();
            if (text.isEmpty() || text.startsWith("#")) {
                continue;
            }
            String[] parts = text.split("\\s+");
            if (parts.length < 2) {
                continue;
            }
            int code = parts.length > 2 ? Integer.parseInt(parts[2]) : -1;
            accounts.put(parts[0].toLowerCase(), new Account(parts[0], parts[1], code));
        }
        return accounts;
    }

    /**
     * The stand-in's RSA key: read from the file, or generated (1024 bits) and written there. The
     * client needs the modulus (hex) as its setting rsa.modulus.
     */
    static BigInteger[] loadOrCreateKey(Path file) throws Exception {
        Properties key = new Properties();
        if (Files.isReadable(file)) {
            try (InputStream in = new FileInputStream(file.toFile())) {
                key.load(in);
            }
        } else {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KeyPair pair = generator.generateKeyPair();
            key.setProperty("modulus", ((RSAPublicKey) pair.getPublic()).getModulus().toString(16));
            key.setProperty("public.exponent", ((RSAPublicKey) pair.getPublic()).getPublicExponent().toString(16));
            key.setProperty("private.exponent", ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent().toString(16));
            try (OutputStream out = new FileOutputStream(file.toFile())) {
                key.store(out, "Stand-in for the game's servers: the login's RSA key (hex). The client's rsa.modulus setting must be this modulus.");
            }
            StandIn.log("game server: new RSA key written to " + file);
        }
        return new BigInteger[] {new BigInteger(key.getProperty("modulus").trim(), 16),
                new BigInteger(key.getProperty("private.exponent").trim(), 16)};
    }

    public void run() {
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            StandIn.log("game server (login) on 127.0.0.1:" + port + ", " + accounts.size() + " accounts");
            while (true) {
                Socket socket = server.accept();
                Thread session = new Thread(() -> serve(socket), "game-" + socket.getPort());
                session.setDaemon(true);
                session.start();
            }
        } catch (IOException exception) {
            StandIn.log("game server stopped: " + exception);
        }
    }

    /** One connection: handshake, login block, response, then the session. */
    void serve(Socket socket) {
        String online = null;
        try {
            socket.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            int type = in.readUnsignedByte();
            if (type != 14) {
                StandIn.log("game server: unknown connection type " + type);
                return;
            }
            long serverSeed = random.nextLong();
            out.write(0);
            for (int shift = 56; shift >= 0; shift -= 8) {
                out.write((int) (serverSeed >> shift));
            }
            out.flush();
            int loginType = in.readUnsignedByte();
            int length = in.readUnsignedShort();
            byte[] body = new byte[length];
            in.readFully(body);
            if (loginType != 16 && loginType != 18) {
                answer(out, 22, "login type " + loginType);
                return;
            }
            PacketBuffer buffer = new PacketBuffer(body);
            int build = buffer.readIntBE(0);
            if (build != revision) {
                answer(out, 6, "client build " + build + ", expected " + revision);
                return;
            }
            int secureLength = buffer.readUnsignedShort(0);
            byte[] secureBytes = new byte[secureLength];
            buffer.readBytesInto(secureBytes, 0, secureLength, (byte) 0);
            PacketBuffer secure = new PacketBuffer(new BigInteger(secureBytes).modPow(privateExponent, modulus).toByteArray());
            if (secure.data.length < 1 + 16 + 8 + 1 + 4 || secure.readUnsignedByte(0) != 1) {
                answer(out, 10, "RSA block does not decrypt (client rsa.modulus differs from stubs/rsa-key.properties?)");
                return;
            }
            int[] seeds = new int[4];
            for (int i = 0; i < 4; i++) {
                seeds[i] = secure.readIntBE(0);
            }
            if (secure.readLong(0) != serverSeed) {
                answer(out, 10, "server seed differs");
                return;
            }
            int kind = secure.readUnsignedByte(0);
            int value = secure.readIntBE(0);
            String password = secure.readCString((byte) 0);
            int xteaStart = buffer.position * 1093285509;
            buffer.decryptXteaRange(seeds, xteaStart, body.length, -2105176813);
            String username = buffer.readCString((byte) 0);
            int windowMode = buffer.readUnsignedByte(0);
            int width = buffer.readUnsignedShort(0);
            int height = buffer.readUnsignedShort(0);
            StandIn.log("game server: " + (loginType == 18 ? "reconnect" : "login") + " '" + username + "' auth type " + kind + ", window mode " + windowMode + " " + width + "x" + height);
            StandInMisc.logMachineInfo(buffer, username);

            Account account = accounts.get(username.trim().toLowerCase());
            if (account == null || !account.password.equals(password)) {
                answer(out, 3, account == null ? "unknown name" : "wrong password");
                return;
            }
            int token = 0;
            if (account.authCode >= 0) {
                Integer known = trusted.get(account.name.toLowerCase());
                if (kind == 2 && known != null && known == value) {
                    // A computer trusted before.
                } else if (kind == 0 || kind == 1) {
                    if (value != account.authCode) {
                        answer(out, 57, "wrong authenticator code");
                        return;
                    }
                    if (kind == 0) {
                        token = random.nextInt(Integer.MAX_VALUE - 1) + 1;
                        trusted.put(account.name.toLowerCase(), token);
                    }
                } else {
                    answer(out, 56, "authenticator code needed");
                    return;
                }
            }
            synchronized (this.online) {
                Socket old = this.online.get(account.name.toLowerCase());
                if (old != null && loginType != 18) {
                    answer(out, 5, "already online");
                    return;
                }
                if (old != null) {
                    // A reconnect replaces the session the client lost.
                    old.close();
                }
                this.online.put(account.name.toLowerCase(), socket);
                online = account.name.toLowerCase();
            }
            out.write(2);
            out.write(token >> 24);
            out.write(token >> 16);
            out.write(token >> 8);
            out.write(token);
            // Every account is sent rights 0, members 1 and player index 1 here, so several
            // players online at once all get index 1. A real game server sends each account's own
            // rights and membership and gives each player their own index.
            out.write(0);
            out.write(1);
            out.write(0);
            out.write(1);
            out.flush();
            StandIn.log("game server: '" + account.name + "' logged in");
            int[] outgoing = new int[4];
            for (int i = 0; i < 4; i++) {
                outgoing[i] = seeds[i] + 50;
            }
            session(socket, in, out, new MixingRandom(seeds), new MixingRandom(outgoing), account.name);
        } catch (EOFException exception) {
            // The client hung up.
        } catch (Exception exception) {
            StandIn.log("game server: " + exception);
        } finally {
            if (online != null) {
                synchronized (this.online) {
                    this.online.remove(online, socket);
                }
                StandIn.log("game server: '" + online + "' logged out");
            }
            try {
                socket.close();
            } catch (IOException exception) {
                // Already closed.
            }
        }
    }

    /** Writes a refusal code and logs why. */
    static void answer(OutputStream out, int code, String why) throws IOException {
        out.write(code);
        out.flush();
        StandIn.log("game server: login refused with " + code + ": " + why);
    }

    /** The logged-in session: StandInWorld's run(). */
    static void session(Socket socket, InputStream in, OutputStream out, MixingRandom inCipher, MixingRandom outCipher, String username) {
        new StandInWorld(socket, in, out, inCipher, outCipher, username).run();
    }
}
