// Stand-in for the game's servers: not part of the client. Entry point.

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Properties;

/**
 * Starts the stand-in: builds the cache in memory, then serves it on the update server and the
 * world list on an HTTP page, both on loopback only. Settings come from stubs/standin.properties
 * (or the file named by -Dstandin.settings) and can be overridden by key=value arguments:
 * update.port, revision, http.port, worldlist.path, world.address.
 */
public final class StandIn {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");

    private StandIn() {
    }

    /** One log line on stdout. */
    static synchronized void log(String line) {
        System.out.println(LocalTime.now().format(TIME) + " " + line);
    }

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        settings.setProperty("update.port", "43595");
        settings.setProperty("revision", "1");
        settings.setProperty("http.port", "43580");
        settings.setProperty("worldlist.path", "/worldlist");
        settings.setProperty("world.address", "127.0.0.1");
        Path file = Paths.get(System.getProperty("standin.settings", "stubs/standin.properties"));
        if (Files.isReadable(file)) {
            try (InputStream in = new FileInputStream(file.toFile())) {
                settings.load(in);
            }
        }
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq <= 0) {
                System.err.println("usage: StandIn [key=value ...]   keys: " + settings.stringPropertyNames());
                System.exit(2);
            }
            settings.setProperty(arg.substring(0, eq).trim(), arg.substring(eq + 1).trim());
        }
        int updatePort = Integer.parseInt(settings.getProperty("update.port").trim());
        int revision = Integer.parseInt(settings.getProperty("revision").trim());
        int httpPort = Integer.parseInt(settings.getProperty("http.port").trim());

        long start = System.currentTimeMillis();
        StandInCache cache = StandInCache.build();
        log("cache built in " + (System.currentTimeMillis() - start) + " ms: " + cache.size() + " containers");
        for (String line : cache.describe()) {
            log("  " + line);
        }
        new StandInWorldList(httpPort, settings.getProperty("worldlist.path").trim(), settings.getProperty("world.address").trim()).start();
        Thread update = new Thread(new StandInUpdateServer(cache, updatePort, revision), "update-server");
        update.start();
        BigInteger[] key = StandInGameServer.loadOrCreateKey(Paths.get(settings.getProperty("rsa.key.file", "stubs/rsa-key.properties").trim()));
        Thread game = new Thread(new StandInGameServer(Integer.parseInt(settings.getProperty("game.port", "43594").trim()), revision, key[0], key[1],
                StandInGameServer.loadAccounts(Paths.get(settings.getProperty("accounts.file", "stubs/accounts.txt").trim()))), "game-server");
        game.start();
    }
}
