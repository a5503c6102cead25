// Stand-in for the game's servers: not part of the client. The update (file request) server.

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayDeque;

/**
 * Answers the client's file requests (CacheRegistry2, RegionMarker.setConnection,
 * SoundSourceMixer.sendHandshake) from the generated cache.
 *
 * Handshake: byte 15 and an int revision; the reply is one status byte, 0 when the revision is
 * the one in the settings, else 6 (out of date) and the connection is closed. Then 4-byte
 * messages: [0, archive, group u16] normal request, [1, archive, group u16] urgent request,
 * [2, 0, 0, 0] logged in, [3, 0, 0, 0] logged out, [4, key, 0, 0] XOR key for every response byte
 * that follows. Response: archive u8, group u16, then the container (compression u8, length int,
 * for compressed data the unpacked length int, then the data), sent as a plain stream. Urgent
 * requests waiting on a connection are answered before normal ones.
 */
final class StandInUpdateServer implements Runnable {

    private final StandInCache cache;
    private final int port;
    private final int revision;
    private int connections;

    StandInUpdateServer(StandInCache cache, int port, int revision) {
        this.cache = cache;
        this.port = port;
        this.revision = revision;
    }

    @Override
    public void run() {
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            StandIn.log("update server listening on " + server.getInetAddress().getHostAddress() + ":" + port + ", revision " + revision);
            while (true) {
                Socket socket = server.accept();
                int id = ++connections;
                Thread thread = new Thread(() -> serve(socket, id), "update-" + id);
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException e) {
            StandIn.log("update server stopped: " + e);
        }
    }

    private void serve(Socket socket, int id) {
        String who = "update #" + id;
        try (Socket s = socket) {
            s.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream(), 8192);
            int type = in.readUnsignedByte();
            if (type != 15) {
                StandIn.log(who + ": handshake type " + type + " is not 15, closed");
                return;
            }
            int clientRevision = in.readInt();
            if (clientRevision != revision) {
                out.write(6);
                out.flush();
                StandIn.log(who + ": revision " + clientRevision + " != " + revision + ", answered 6 (out of date)");
                return;
            }
            out.write(0);
            out.flush();
            StandIn.log(who + ": handshake revision " + clientRevision + " ok");

            ArrayDeque<int[]> urgent = new ArrayDeque<>();
            ArrayDeque<int[]> normal = new ArrayDeque<>();
            int key = 0;
            while (true) {
                int op = in.readUnsignedByte();
                int b1 = in.readUnsignedByte();
                int group = in.readUnsignedShort();
                if (op == 0 || op == 1) {
                    (op == 1 ? urgent : normal).add(new int[] {b1, group, op});
                } else if (op == 2 || op == 3) {
                    StandIn.log(who + ": client logged " + (op == 2 ? "in" : "out"));
                } else if (op == 4) {
                    key = b1;
                    StandIn.log(who + ": response key " + key);
                } else {
                    StandIn.log(who + ": unknown message " + op + ", closed");
                    return;
                }
                // Once every message sent so far is read, answer urgent requests first.
                if (in.available() < 4) {
                    while (!urgent.isEmpty() || !normal.isEmpty()) {
                        int[] request = !urgent.isEmpty() ? urgent.poll() : normal.poll();
                        answer(who, out, request[0], request[1], request[2] == 1, key);
                    }
                    out.flush();
                }
            }
        } catch (EOFException e) {
            StandIn.log(who + ": closed by client");
        } catch (IOException e) {
            StandIn.log(who + ": " + e);
        }
    }

    private void answer(String who, OutputStream out, int archive, int group, boolean urgent, int key) throws IOException {
        byte[] container = cache.get(archive, group);
        String kind = urgent ? "urgent" : "normal";
        if (container == null) {
            StandIn.log(who + ": " + kind + " " + archive + "/" + group + " not in the cache, not answered");
            return;
        }
        byte[] message = new byte[3 + container.length];
        message[0] = (byte) archive;
        message[1] = (byte) (group >> 8);
        message[2] = (byte) group;
        System.arraycopy(container, 0, message, 3, container.length);
        if (key != 0) {
            for (int i = 0; i < message.length; ++i) {
                message[i] ^= key;
            }
        }
        out.write(message);
        StandIn.log(who + ": " + kind + " " + archive + "/" + group + " -> " + container.length + " bytes");
    }
}
