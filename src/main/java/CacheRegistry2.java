/*
 * Runs the client side of the update-server protocol on static state. process is pumped once per
 * cycle: it hands finished disk reads to the open archives, connects when requests are
 * outstanding, then sendRequests writes queued requests and readResponses reassembles answers
 * across pumps. A finished response goes to its template's receive, or to readMaster when it has
 * none. The queues, counters and partial-response fields are shared by every method without
 * synchronization; on any IOException process drops the connection and rewinds the partial
 * response.
 */
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * State of the update-server (file request) connection and the request queues, plus the pump
 * that sends requests and reads responses.
 *
 * A request is a SpawnData keyed by (archive << 16) + group. It is "to send" while it sits in
 * priorityRequests (urgent) or requests + writeQueue (normal, FIFO), and "awaiting" once written:
 * fallbackCache + pendingPriorityWrites (urgent) or removedCache + pendingWrites (normal). On a
 * new connection RegionMarker.setConnection moves every awaiting request back to "to send".
 *
 * Wire format. Request, 4 bytes: byte 1 (urgent) or 0, byte archive, short group. Response:
 * byte archive, short group, then the stored container (byte compression, int length, for a
 * compressed container int unpacked length, then length bytes). When handshakeValue is not 0,
 * every response byte is XORed with it. The master table (archive 255, group 255) lists a
 * 4-byte CRC and a 4-byte version per archive.
 */
public class CacheRegistry2 {
    /** Open update-server connection, or null. */
    static ByteSink connection;
    /** Response header being read; its position counts the header bytes read so far. */
    static PacketBuffer headerBuffer = new PacketBuffer(8);
    /** Request whose response is being read, or null between responses. */
    static SpawnData currentRequest;
    /** Whether currentRequest was sent as urgent. */
    static boolean currentUrgent;
    /** Body of the response being read. */
    static PacketBuffer pendingResponse;
    /** Bytes of pendingResponse read so far. */
    static int responseOffset;
    /** Container bytes still expected for the current response (header excluded). */
    static int responseLength;
    /** XOR key for response bytes, sent to the server as message 4; 0 = none. */
    static int handshakeValue = 0;
    /** Connection failures; stored as count * 1713887089. */
    static int errorCount = 0;
    /** Milliseconds since the connection last delivered bytes; 0 while nothing is awaited. */
    static int elapsed;
    /** Time of the last pump; stored as millis * -7864397328998908935L. */
    static long lastActivity;

    /** Urgent requests to send. */
    static NodeHashTable priorityRequests = new NodeHashTable(4096);
    /** Urgent requests written and awaiting their response. */
    static NodeHashTable fallbackCache = new NodeHashTable(32);
    /** The same awaiting urgent requests in the order they were written. */
    static CircularList2 pendingPriorityWrites = new CircularList2();
    /** Normal requests to send, by key. */
    static NodeHashTable requests = new NodeHashTable(4096);
    /** The same normal requests in queue order. */
    static CircularList2 writeQueue = new CircularList2();
    /** Normal requests written and awaiting their response. */
    static NodeHashTable removedCache = new NodeHashTable(4096);
    /** The same awaiting normal requests in the order they were written. */
    static CircularList2 pendingWrites = new CircularList2();

    /** Urgent requests to send; stored as count * 376776851. */
    static int priorityCount = 0;
    /** Urgent requests awaiting a response; stored as count * -921708445. */
    static int pendingPriorityCount = 0;
    /** Normal requests to send; stored as count * 1927809783. */
    static int requestCount = 0;
    /** Normal requests awaiting a response; stored as count * -490586239. */
    static int pendingCount = 0;

    /** At most this many requests of each priority are awaiting a response at once. */
    static final int MAX_IN_FLIGHT = 20;

    /** Archives opened so far, by archive id, so the pump can drive their loading. */
    static Archive2[] archives = new Archive2[256];
    /** CRC of each archive's index, from the master table; null until it has arrived. */
    static int[] indexChecksums;
    /** Version of each archive's index, from the master table. */
    static int[] indexVersions;
    /** True once the master table has been asked for. */
    static boolean masterRequested;

    /** Where to connect; set by the client at startup. Null means never connect. */
    static String host;
    /**
     * Update-server port, read only by connect.
     */
    static int port;
    /** Client build sent in the connection handshake. */
    static int revision;
    /** Earliest time of the next connection attempt, in millis. */
    static long retryAt;

    CacheRegistry2() {
    }

    /**
     * Asks for the master table once. Its response fills indexChecksums/indexVersions.
     */
    static void requestMaster() {
        // masterRequested is cleared again when the table fails to decode, so a later call resends
        // it.
        if (!masterRequested) {
            masterRequested = true;
            // The null template marks this request as the master table; readResponses checks for
            // it to call readMaster.
            PreferenceStore.updateEntry(null, 255, 255, 0, (byte) 0, true, -1235545078);
        }
    }

    /**
     * Total number of requests not yet answered (to send and awaiting).
     */
    static int outstanding() {
        // Each counter is kept encoded and read back through its own multiplier before summing;
        // process treats 0 here, with no response half-read, as all work done.
        return priorityCount * -1165925 + pendingPriorityCount * 1214867787 + requestCount * 351524551 + pendingCount * -887226239;
    }

    /**
     * Opens the update-server connection: handshake byte 15 and the 4-byte revision, then one
     * status byte (0 = accepted). On success the connection is installed with
     * RegionMarker.setConnection, which also re-queues requests. Returns false on any failure.
     */
    static boolean connect(boolean loggedIn) {
        // Without a host every attempt fails at once and no error is counted.
        if (host == null) {
            return false;
        }
        Socket socket = null;
        try {
            socket = new Socket();
            // Waits at most 5 seconds to connect; the 10-second read timeout then bounds the wait
            // for the status byte, and a timeout arrives as an IOException below.
            socket.connect(new InetSocketAddress(InetAddress.getByName(host), port), 5000);
            socket.setSoTimeout(10000);
            PacketBuffer handshake = new PacketBuffer(5);
            handshake.writeByte(15, 0);
            handshake.writeInt(revision, 0);
            socket.getOutputStream().write(handshake.data, 0, 5);
            socket.getOutputStream().flush();
            // -1, the server closing first, is also not 0 and counts as a refusal.
            int status = socket.getInputStream().read();
            if (status != 0) {
                socket.close();
                errorCount += 1713887089;
                return false;
            }
            // The socket is handed over only after status 0, so a refused socket never becomes
            // connection.
            RegionMarker.setConnection(GameApplet.openSocket(socket, 25000, 40000, (byte) 0), loggedIn, -1725421242);
            return true;
        } catch (IOException exception) {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
            errorCount += 1713887089;
            return false;
        }
    }

    /**
     * One pump of the update-server client, to be called every client cycle: drives archive
     * loading, (re)connects when there is work, writes queued requests and reads responses.
     * Returns true when nothing is left to fetch.
     */
    static boolean process() {
        long now = PacketBuffer.nowMillis(604838575);
        // lastActivity is decoded before subtracting; delta is the time since the previous pump.
        int delta = (int) (now - lastActivity * -5739275915681687991L);
        lastActivity = now * -7864397328998908935L;
        // A gap over 200 ms or a negative one (clock going back) counts as 200, so a long stall
        // between pumps cannot alone trip the 30-second timeout.
        if (delta > 200 || delta < 0) {
            delta = 200;
        }
        elapsed += delta;

        // Disk reads finished by the cache thread are handed to their archives first.
        RequestWorker2.drainQueue();
        for (int id = 0; id < archives.length; ++id) {
            if (archives[id] != null) {
                archives[id].verify();
            }
        }

        if (outstanding() == 0 && currentRequest == null) {
            return true;
        }
        if (connection == null) {
            // At most one attempt every 2 seconds; even after a successful connect this pump
            // returns false and requests go out on the next one.
            if (host != null && now >= retryAt) {
                retryAt = now + 2000L;
                connect(false);
            }
            return false;
        }

        try {
            // elapsed only counts while an answer is due, so an idle connection never times out.
            // Example: pumps 20 ms apart with no bytes arriving exceed the limit on the 1501st
            // pump.
            if (pendingPriorityCount == 0 && pendingCount == 0 && currentRequest == null) {
                elapsed = 0;
            }
            if (elapsed > 30000) {
                throw new IOException("update server timed out");
            }
            sendRequests();
            readResponses();
            return false;
        } catch (IOException exception) {
            try {
                connection.close(1775992211);
            } catch (Exception ignored) {
            }
            errorCount += 1713887089;
            connection = null;
            // Only the half-read request needs putting back; the others are already in their
            // awaiting sets.
            requeueCurrent();
            pendingResponse = null;
            // Partial header bytes are discarded as well, since the next connection begins a new
            // response stream.
            headerBuffer.position = 0;
            responseOffset = 0;
            return false;
        }
    }

    /**
     * Puts the request whose response was cut off back among the awaiting requests, urgent or
     * normal as it was sent, so that the next connection asks for it again.
     */
    static void requeueCurrent() {
        if (currentRequest == null) {
            return;
        }
        // Restores exactly the table, list and counter readResponses took it from, so outstanding
        // counts it again.
        if (currentUrgent) {
            fallbackCache.putNode(currentRequest, currentRequest.key);
            pendingPriorityWrites.addLast(currentRequest);
            pendingPriorityCount += -921708445;
        } else {
            removedCache.putNode(currentRequest, currentRequest.key);
            pendingWrites.addLast(currentRequest);
            pendingCount += -490586239;
        }
        currentRequest = null;
    }

    static void sendRequests() throws IOException {
        PacketBuffer out = new PacketBuffer(4);
        // Urgent requests go out first; each kind has its own limit of MAX_IN_FLIGHT awaiting
        // answers, so 20 urgent ones awaiting stop further urgent sends without blocking normal
        // ones.
        while (pendingPriorityCount * 1214867787 < MAX_IN_FLIGHT && priorityCount * -1165925 > 0) {
            SpawnData request = (SpawnData) priorityRequests.rewind();
            if (request == null) {
                break;
            }
            out.position = 0;
            out.writeByte(1, 0);
            writeRequest(out, request);
            fallbackCache.putNode(request, request.key);
            pendingPriorityWrites.addLast(request);
            priorityCount -= 376776851;
            pendingPriorityCount += -921708445;
        }
        while (pendingCount * -887226239 < MAX_IN_FLIGHT && requestCount * 351524551 > 0) {
            SpawnData request = (SpawnData) writeQueue.pollFirst();
            if (request == null) {
                break;
            }
            out.position = 0;
            out.writeByte(0, 0);
            writeRequest(out, request);
            removedCache.putNode(request, request.key);
            pendingWrites.addLast(request);
            requestCount -= 1927809783;
            pendingCount += -490586239;
        }
    }

    /**
     * Writes the 4-byte request for request.key; the first byte (priority) is already in out.
     */
    static void writeRequest(PacketBuffer out, SpawnData request) throws IOException {
        // 2125156941 is the per-byte step readResponses adds to headerBuffer.position, so this
        // sets the write position one byte in, after the priority byte.
        out.position = 2125156941;
        // Example: archive 2, group 53 is key 131125; the archive byte 2 and the short 53 follow
        // the priority byte.
        out.writeByte((int) (request.key >> 16), 0);
        out.writeShort2((int) (request.key & 0xffffL), 0);
        connection.write(out.data, 0, 4, (byte) 0);
    }

    static void readResponses() throws IOException {
        // At most 100 reads per pump, which bounds the time one cycle spends here.
        for (int pass = 0; pass < 100; ++pass) {
            int available = connection.available(0);
            // A negative count is taken as the server having closed the connection.
            if (available < 0) {
                throw new IOException("update server closed the connection");
            }
            if (available == 0) {
                return;
            }
            // Any arriving bytes restart the timeout count.
            elapsed = 0;
            if (currentRequest == null) {
                // The 8-byte header (archive 1, group 2, compression 1, length 4) may arrive over
                // several pumps, so its position keeps the count between calls.
                int have = headerBuffer.position * 1093285509;
                int need = 8 - have;
                // Never more than available, so the blocking read does not wait.
                int count = Math.min(need, available);
                connection.read(headerBuffer.data, have, count, 0);
                if (handshakeValue != 0) {
                    for (int i = 0; i < count; ++i) {
                        // ^= on a byte keeps the low 8 bits, so only handshakeValue's low byte
                        // changes the data.
                        headerBuffer.data[have + i] ^= handshakeValue;
                    }
                }
                headerBuffer.position += count * 2125156941;
                if (headerBuffer.position * 1093285509 < 8) {
                    continue;
                }
                headerBuffer.position = 0;
                int archive = headerBuffer.readUnsignedByte(0);
                int group = headerBuffer.readUnsignedShort(0);
                int compression = headerBuffer.readUnsignedByte(0);
                int length = headerBuffer.readIntBE(0);
                headerBuffer.position = 0;
                long key = ((long) archive << 16) + group;
                // The urgent table is searched first, so a group awaited as both kinds is answered
                // as urgent.
                SpawnData request = (SpawnData) fallbackCache.findNode(key);
                boolean urgent = request != null;
                if (request == null) {
                    request = (SpawnData) removedCache.findNode(key);
                }
                // An answer nobody awaits, or a length outside 0 to 100000000, leaves the stream
                // unreadable, so it is treated like a broken connection and process drops it.
                if (request == null || length < 0 || length > 100000000) {
                    throw new IOException("unexpected update-server response " + archive + "," + group);
                }
                // A compressed container carries a further 4-byte unpacked length, read as body.
                // Example: compression 1, length 1000 gives headerSize 9 and responseLength 1009,
                // of which the first 5 bytes are rebuilt here from the header.
                int headerSize = compression == 0 ? 5 : 9;
                // request.spawnFlag extra bytes of room lie beyond responseLength and are never
                // filled from the stream.
                pendingResponse = new PacketBuffer(headerSize + length + request.spawnFlag);
                pendingResponse.writeByte(compression, 0);
                pendingResponse.writeInt(length, 0);
                responseOffset = 5;
                responseLength = headerSize + length;
                currentRequest = request;
                currentUrgent = urgent;
                if (urgent) {
                    // The request stops counting as awaiting once its header is in; requeueCurrent
                    // restores it if the body is cut off.
                    pendingPriorityCount -= -921708445;
                } else {
                    pendingCount -= -490586239;
                }
                request.unlink();
                request.unlinkNode();
            } else {
                // Never reads past responseLength, so the next response's header stays in the
                // stream.
                int count = Math.min(responseLength - responseOffset, available);
                connection.read(pendingResponse.data, responseOffset, count, 0);
                if (handshakeValue != 0) {
                    for (int i = 0; i < count; ++i) {
                        pendingResponse.data[responseOffset + i] ^= handshakeValue;
                    }
                }
                responseOffset += count;
            }
            // Checked after both branches, so an uncompressed empty container (responseLength 5)
            // completes in the pass that read its header.
            if (currentRequest != null && responseOffset >= responseLength) {
                SpawnData request = currentRequest;
                byte[] data = pendingResponse.data;
                // The response state is cleared before the callback, so a receiver that throws
                // leaves nothing half-finished.
                currentRequest = null;
                pendingResponse = null;
                responseOffset = 0;
                int archive = (int) (request.key >> 16);
                int group = (int) (request.key & 0xffffL);
                try {
                    if (request.template == null) {
                        readMaster(data);
                    } else {
                        request.template.receive(archive, group, data);
                    }
                } catch (RuntimeException exception) {
                    // A response that cannot be decoded is counted and asked for again.
                    errorCount += 1713887089;
                    if (request.template == null) {
                        masterRequested = false;
                    } else {
                        PreferenceStore.updateEntry(request.template, archive, group, 0, request.spawnFlag, true, -1235545078);
                    }
                }
            }
        }
    }

    /**
     * Parses the master table: a CRC and a version per archive.
     */
    static void readMaster(byte[] container) {
        PacketBuffer buffer = new PacketBuffer(GameApplet.unpackData(container, 0));
        // Each archive takes 8 bytes: a 48-byte table gives 6 archives, and a trailing remainder
        // under 8 bytes is ignored.
        int count = buffer.data.length / 8;
        int[] checksums = new int[count];
        int[] versions = new int[count];
        for (int i = 0; i < count; ++i) {
            checksums[i] = buffer.readIntBE(0);
            versions[i] = buffer.readIntBE(0);
        }
        // Versions are stored first so that once indexChecksums is non-null, the sign that the
        // table has arrived, indexVersions is already set.
        indexVersions = versions;
        indexChecksums = checksums;
    }
}
