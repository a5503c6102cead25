// Stand-in for the game's servers: not part of the client. The world-list page.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Serves the world list over HTTP on loopback in the format CacheEntry.loadEntries and
 * ModelHeader.loadModels parse: an int (the byte count that follows, skipped by the client), an
 * unsigned short count, then per world: unsigned short world number, int flags, the address and
 * the activity as NUL-terminated strings, an unsigned byte location and a signed short population.
 */
final class StandInWorldList {

    /** One world of the stand-in. */
    static final class World {
        final int id;
        final int flags;
        final String address;
        final String activity;
        final int location;
        final int population;

        World(int id, int flags, String address, String activity, int location, int population) {
            this.id = id;
            this.flags = flags;
            this.address = address;
            this.activity = activity;
            this.location = location;
            this.population = population;
        }
    }

    private final int port;
    private final String path;
    private final World[] worlds;

    StandInWorldList(int port, String path, String address) {
        this.port = port;
        this.path = path;
        // Flag bit 1 marks a members' world; bit 4 is another kind of world, drawn with its own
        // background in the world selector.
        this.worlds = new World[] {
            new World(1, 1, address, "Stand-in world", 0, 12),
            new World(2, 0, address, "-", 1, 3),
            new World(3, 4, address, "Quiet world", 2, 0),
        };
    }

    /** The page body. */
    byte[] page() {
        int size = 6;
        for (World world : worlds) {
            size += 10 + world.address.length() + 1 + world.activity.length() + 1;
        }
        PacketBuffer out = new PacketBuffer(size);
        out.writeInt(size - 4, 0);
        out.writeShort2(worlds.length, 0);
        for (World world : worlds) {
            out.writeShort2(world.id, 0);
            out.writeInt(world.flags, 0);
            out.writeString(world.address, 0);
            out.writeString(world.activity, 0);
            out.writeByte(world.location, 0);
            out.writeShort2(world.population, 0);
        }
        return StandInCache.bytesOf(out);
    }

    /** Starts the HTTP server on loopback; it runs on its own threads. */
    void start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        byte[] body = page();
        server.createContext("/", exchange -> handle(exchange, body));
        server.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "world-list");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        StandIn.log("world list at http://" + server.getAddress().getAddress().getHostAddress() + ":" + port + path
                + " (" + worlds.length + " worlds)");
    }

    private void handle(HttpExchange exchange, byte[] body) throws IOException {
        String requested = exchange.getRequestURI().getPath();
        try (OutputStream out = exchange.getResponseBody()) {
            if (!requested.equals(path) || !"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(404, -1);
                StandIn.log("world list: " + exchange.getRequestMethod() + " " + requested + " -> 404");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            out.write(body);
            StandIn.log("world list: GET " + requested + " -> " + worlds.length + " worlds, " + body.length + " bytes");
        }
    }
}
