/*
 * Runs a real TCP server on a free loopback port, with one daemon thread that serves connections
 * one at a time, and points the client's static update-server state at it. Tests fill the
 * container map with put and putMaster, may arm dropAfter or cutResponse, and then call connect.
 * The server thread reads those fields and the map while the test thread pumps the client, so they
 * are concurrent maps, volatile fields or a synchronized list. Every handshake, request and notice
 * is appended to log, which tests query with count; close stops accepting and wipes the client
 * state through reset.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

/**
 * A loopback update server for tests: accepts the handshake (byte 15, the revision; status 0),
 * then answers each 4-byte request with archive, group and the container it holds; notices
 * (logged in/out) are only logged. The client's CacheRegistry2 is pointed at it by connect().
 */
final class UpdateServerFixture implements AutoCloseable {
    final ServerSocket server;
    final int revision;
    /**
     * Keyed by the archive shifted left 16 plus the group. The group is read as an unsigned short,
     * so it never reaches bit 16 and keys never collide: archive 255, group 5 gives 0xFF0005.
     */
    final Map<Long, byte[]> containers = new ConcurrentHashMap<>();
    /** What the server saw: "handshake 15 REV", "urgent A/G", "normal A/G", "notice N". */
    final List<String> log = Collections.synchronizedList(new ArrayList<>());
    /** When at least 0: the next connection is closed once it has had this many requests. */
    volatile int dropAfter = -1;
    /** When set ("A/G"): the next response to that request stops one byte into its body and the connection is closed. */
    volatile String cutResponse;

    UpdateServerFixture(int revision) throws IOException {
        this.revision = revision;
        // Port 0 lets the system pick a free port, which connect reads back; binding to loopback
        // keeps the server off other interfaces.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "test update server");
        // A daemon thread, so a test that never closes the fixture does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    void put(int archive, int group, byte[] container) {
        containers.put(((long) archive << 16) + group, container);
    }

    /** The master table (255, 255): CRC and version 1 of the index container of archives 0..count-1. */
    void putMaster(int count) {
        // Eight bytes per archive, read from the index containers as they stand now, so those must
        // be put first; an archive without one gets CRC 0. putMaster(6) in the tests yields 48
        // bytes with a real CRC only for archive 5.
        byte[] table = CacheFixtures.bytes(out -> {
            for (int archive = 0; archive < count; archive++) {
                byte[] index = containers.get((255L << 16) + archive);
                CRC32 crc = new CRC32();
                if (index != null) {
                    crc.update(index);
                }
                out.writeInt(index != null ? (int) crc.getValue() : 0);
                out.writeInt(1);
            }
        });
        put(255, 255, CacheFixtures.stored(table));
    }

    /** Points the client's update-server pump at this server, from a clean state. */
    void connect() {
        reset();
        CacheRegistry2.host = "127.0.0.1";
        CacheRegistry2.port = server.getLocalPort();
        CacheRegistry2.revision = revision;
    }

    long count(String entry) {
        // Streaming a synchronized list iterates it, and Collections.synchronizedList requires
        // that to happen under the list's lock while the server thread may be adding.
        synchronized (log) {
            return log.stream().filter(entry::equals).count();
        }
    }

    private void serve() {
        while (!server.isClosed()) {
            // A new connection is accepted only after this try has closed the previous socket.
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                int type = in.readUnsignedByte();
                int version = in.readInt();
                log.add("handshake " + type + " " + version);
                // A mismatched revision gets status 6 and no request loop, so the socket closes
                // right after the reply.
                out.write(version == revision ? 0 : 6);
                out.flush();
                int requests = 0;
                while (version == revision) {
                    int op = in.readUnsignedByte();
                    int archive = in.readUnsignedByte();
                    int group = in.readUnsignedShort();
                    // Notices are logged but neither answered nor counted toward dropAfter.
                    if (op > 1) {
                        log.add("notice " + op);
                        continue;
                    }
                    log.add((op == 1 ? "urgent " : "normal ") + archive + "/" + group);
                    // The request is logged before the drop, so it shows in the log though it is
                    // never answered. With dropAfter 1, the first request is served and the second
                    // ends the connection; resetting to -1 means only one connection is dropped.
                    if (dropAfter >= 0 && ++requests > dropAfter) {
                        dropAfter = -1;
                        break;
                    }
                    byte[] container = containers.get(((long) archive << 16) + group);
                    // Only a container that exists is cut. write(container, 0, 6) throws if the
                    // container is shorter than 6 bytes, which also ends the connection.
                    if (container != null && (archive + "/" + group).equals(cutResponse)) {
                        cutResponse = null;
                        out.writeByte(archive);
                        out.writeShort(group);
                        out.write(container, 0, 6);
                        out.flush();
                        break;
                    }
                    // A request for an unknown container gets no answer at all, and the loop goes
                    // on to read the next request.
                    if (container != null) {
                        out.writeByte(archive);
                        out.writeShort(group);
                        out.write(container);
                        out.flush();
                    }
                }
            } catch (IOException exception) {
                // The client went away or the server was closed.
            }
        }
    }

    @Override
    public void close() throws IOException {
        // Closing the socket makes the blocked accept throw, which ends serve's loop.
        server.close();
        reset();
    }

    /** The update-server pump's state as at start: no host, no connection, no requests, no archives. */
    static void reset() {
        // Closes any connection an earlier run left open before the fields are cleared.
        if (CacheRegistry2.connection != null) {
            CacheRegistry2.connection.close(1775992211);
        }
        CacheRegistry2.host = null;
        CacheRegistry2.connection = null;
        CacheRegistry2.currentRequest = null;
        CacheRegistry2.pendingResponse = null;
        CacheRegistry2.headerBuffer.position = 0;
        CacheRegistry2.responseOffset = 0;
        CacheRegistry2.indexChecksums = null;
        CacheRegistry2.indexVersions = null;
        CacheRegistry2.masterRequested = false;
        CacheRegistry2.retryAt = 0L;
        CacheRegistry2.errorCount = 0;
        // New tables and lists replace the old ones, so nothing queued by an earlier test
        // survives.
        CacheRegistry2.priorityRequests = new NodeHashTable(4096);
        CacheRegistry2.fallbackCache = new NodeHashTable(32);
        CacheRegistry2.pendingPriorityWrites = new CircularList2();
        CacheRegistry2.requests = new NodeHashTable(4096);
        CacheRegistry2.writeQueue = new CircularList2();
        CacheRegistry2.removedCache = new NodeHashTable(4096);
        CacheRegistry2.pendingWrites = new CircularList2();
        CacheRegistry2.priorityCount = 0;
        CacheRegistry2.pendingPriorityCount = 0;
        CacheRegistry2.requestCount = 0;
        CacheRegistry2.pendingCount = 0;
        // Empties the slots of the archives array; its length is kept.
        Arrays.fill(CacheRegistry2.archives, null);
    }
}
