/*
 * Checks that SectorStore keeps groups in sector chains within one shared data file, each store
 * with its own index file, all in a fresh temporary folder. The tests cover reopening the files,
 * empty and missing ids, stores sharing the data file, length limits, and growing or shrinking a
 * group. The last test points the CacheFiles and CacheStores statics at these files and drains
 * RequestWorker2's queue until an Archive2 has read its index and a group from disk.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Disk cache: SectorStore over BufferedRandomStream and RandomAccessFileStore, opened as
 * CacheSetup opens main_file_cache.dat2 and main_file_cache.idxN, and an Archive2 loading its
 * index and a group from those files with no update server.
 */
class DiskCacheTest {

    /**
     * JUnit gives each test a new folder, so every test starts with empty cache files.
     */
    @TempDir
    Path dir;

    /** The cache files, opened with the sizes CacheSetup.initCacheFiles uses. */
    final class Disk {
        /**
         * A single data file that every store made by this Disk writes into.
         */
        final BufferedRandomStream data;
        /**
         * One index stream per store id, reused, so two stores with the same id (as in the length
         * test) share one index file.
         */
        final Map<Integer, BufferedRandomStream> indexes = new HashMap<>();

        Disk() throws IOException {
            data = new BufferedRandomStream(new RandomAccessFileStore(dir.resolve("main_file_cache.dat2").toFile(), "rw", 1048576000L), 5200, 0);
        }

        BufferedRandomStream index(int id) throws IOException {
            BufferedRandomStream index = indexes.get(id);
            if (index == null) {
                // Each index file is opened on first use and named idx plus the store id.
                index = new BufferedRandomStream(new RandomAccessFileStore(dir.resolve("main_file_cache.idx" + id).toFile(), "rw", 1048576L), 6000, 0);
                indexes.put(id, index);
            }
            return index;
        }

        /**
         * maxLength is the largest group the store accepts: at 500, a 600-byte group reads as null
         * and a 501-byte write throws.
         */
        SectorStore store(int id, int maxLength) throws IOException {
            return new SectorStore(id, data, index(id), maxLength);
        }

        /**
         * Flushes buffered writes so that a second Disk over the same files sees them.
         */
        void close() throws IOException {
            data.flush();
            for (BufferedRandomStream index : indexes.values()) {
                index.flush();
            }
        }
    }

    /**
     * Seeded, so every run writes the same bytes.
     */
    static byte[] random(int length, long seed) {
        byte[] bytes = new byte[length];
        new Random(seed).nextBytes(bytes);
        return bytes;
    }

    static boolean write(SectorStore store, int id, byte[] data) {
        // Writes the whole array as the group; returns whether the store accepted it.
        return store.writeBlock(id, data, data.length, 194273429);
    }

    static byte[] read(SectorStore store, int id) {
        // Follows the group's sector chain; the result is null when the id has no entry.
        return store.readChained(id, 1672649652);
    }

    @Test
    void groupWrittenOverwrittenAndReadAgainAfterRestart() throws IOException {
        Disk disk = new Disk();
        SectorStore store = disk.store(2, 1000000);
        byte[] first = random(1300, 1);
        byte[] longer = random(3000, 2);
        byte[] other = random(512, 3);
        assertTrue(write(store, 3, first));
        assertArrayEquals(first, read(store, 3));
        assertTrue(write(store, 7, other));
        // Group 3 grows from 1300 to 3000 bytes while group 7 sits after it in the data file, and
        // both must read back whole.
        assertTrue(write(store, 3, longer));
        assertArrayEquals(longer, read(store, 3));
        assertArrayEquals(other, read(store, 7));
        disk.close();

        // The second Disk knows only what the first one flushed to the files.
        Disk again = new Disk();
        SectorStore reopened = again.store(2, 1000000);
        assertArrayEquals(longer, read(reopened, 3));
        assertArrayEquals(other, read(reopened, 7));
        byte[] shorter = random(100, 4);
        // Rewriting with 100 bytes must read back exactly those 100, not the tail of the 3000-byte
        // group.
        assertTrue(write(reopened, 3, shorter));
        assertArrayEquals(shorter, read(reopened, 3));
        assertArrayEquals(other, read(reopened, 7));
        again.close();
    }

    @Test
    void groupWrittenEmptyThenFilledKeepsItsData() throws IOException {
        Disk disk = new Disk();
        SectorStore store = disk.store(2, 1000000);
        // One whole sector: the data file then ends on a sector boundary.
        byte[] full = random(512, 5);
        assertTrue(write(store, 1, full));
        // An empty group writes only its index slot, which names the next free sector.
        assertTrue(write(store, 2, new byte[0]));
        byte[] later = random(100, 6);
        // Filling group 2 after its empty write must leave group 1's single sector unchanged.
        assertTrue(write(store, 2, later));
        assertArrayEquals(later, read(store, 2));
        assertArrayEquals(full, read(store, 1));
        disk.close();
    }

    @Test
    void missingIdsGiveNull() throws IOException {
        Disk disk = new Disk();
        SectorStore store = disk.store(0, 1000000);
        // Nothing has been written to store 0, so its index file has no slots yet.
        assertNull(read(store, 0), "empty index file");
        assertTrue(write(store, 5, random(10, 5)));
        // Writing id 5 extended the index, so slot 2 exists but is empty; slot 6 lies past its
        // end.
        assertNull(read(store, 2), "slot inside the index but never written");
        assertNull(read(store, 6), "slot past the end of the index");
        disk.close();
    }

    @Test
    void storesSharingTheDataFileKeepTheirOwnEntries() throws IOException {
        Disk disk = new Disk();
        // Store 255 and store 1 write into the same data file, each through its own index.
        SectorStore archive = disk.store(1, 1000000);
        SectorStore master = disk.store(255, 1000000);
        byte[] group = random(1500, 6);
        byte[] index = random(700, 7);
        assertTrue(write(archive, 1, group));
        assertTrue(write(master, 1, index));
        assertArrayEquals(group, read(archive, 1));
        assertArrayEquals(index, read(master, 1));
        byte[] grown = random(2600, 8);
        // The master's group grows from 700 to 2600 bytes and must not take the sectors holding
        // the archive's group.
        assertTrue(write(master, 1, grown));
        assertArrayEquals(grown, read(master, 1));
        assertArrayEquals(group, read(archive, 1));
        disk.close();
    }

    @Test
    void lengthsOverTheStoreMaximumAreRefused() throws IOException {
        Disk disk = new Disk();
        SectorStore big = disk.store(3, 1000000);
        assertTrue(write(big, 0, random(600, 9)));
        // Same index file as big, but capped at 500 bytes.
        SectorStore small = disk.store(3, 500);
        assertNull(read(small, 0));
        assertThrows(RuntimeException.class, () -> write(small, 1, new byte[501]));
        assertTrue(write(small, 1, new byte[500]));
        disk.close();
    }

    @Test
    void archiveLoadsItsIndexAndAGroupFromDiskWithoutAServer() throws Exception {
        // The group is kept gzipped, as the archive expects to find it on disk.
        byte[] group = CacheFixtures.gzip("a group kept on disk".getBytes("ISO-8859-1"));
        byte[] table = CacheFixtures.simpleTable(new int[] {5, 6}, new byte[][] {group, group});
        // Two trailing bytes follow each stored group. Group 5 ends in 1, which the archive
        // accepts; group 6 ends in 2, which the later assertions show is taken as another version.
        byte[] stored = java.util.Arrays.copyOf(group, group.length + 2);
        stored[stored.length - 1] = 1;
        byte[] stale = stored.clone();
        stale[stale.length - 1] = 2;
        Disk disk = new Disk();
        // The table for archive 2 goes in slot 2 of store 255, the master index.
        assertTrue(write(disk.store(255, 1000000), 2, table));
        assertTrue(write(disk.store(2, 1000000), 5, stored));
        assertTrue(write(disk.store(2, 1000000), 6, stale));

        // The archive's file statics point at the test files here and are cleared in the finally
        // block.
        CacheFiles.dataFile = disk.data;
        CacheFiles.masterIndex = disk.index(255);
        // Index streams 0 to 2, so position 2 is the index file of store 2, where the groups were
        // written.
        CacheStores.cryptoTables = new BufferedRandomStream[] {disk.index(0), disk.index(1), disk.index(2)};
        try {
            Archive2 archive = CacheEntry2.createArchive(2, false, true, true, (byte) 0);
            // One 5-second deadline bounds all three waiting loops.
            long deadline = System.currentTimeMillis() + 5000;
            while (!archive.indexReady && System.currentTimeMillis() < deadline) {
                // Runs the queued disk reads on this thread; sleeping between passes gives queued
                // work time to arrive.
                RequestWorker2.drainQueue();
                Thread.sleep(5);
            }
            assertTrue(archive.indexReady, "index read from main_file_cache.idx255");
            byte[] file = archive.getFile(5, 0, 0);
            // getFile returns null until the group has been read from disk, so the loop keeps
            // asking.
            while (file == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(5);
                RequestWorker2.drainQueue();
                file = archive.getFile(5, 0, 0);
            }
            byte[] expected = "a group kept on disk".getBytes("ISO-8859-1");
            assertArrayEquals(expected, file);
            // A second read of file 5 must still work after the first read released the file's
            // slot.
            assertArrayEquals(expected, archive.getFile(5, 0, 0), "read again after the file slot was released");

            assertNull(archive.getFile(6, 0, 0));
            // The loop waits until the read of group 6 has finished and its state has left
            // READING.
            while (archive.groupStates[6] == Archive2.READING && System.currentTimeMillis() < deadline) {
                Thread.sleep(5);
                RequestWorker2.drainQueue();
            }
            assertNull(archive.getFile(6, 0, 0), "a group of another version is not used");
            // The key is archive 2 shifted left 16 bits plus group 6, which is 131078.
            assertTrue(CacheRegistry2.priorityRequests.findNode((2 << 16) + 6) != null, "and is asked of the update server at once");
        } finally {
            // Clears the registry slot and the statics so later tests see neither this archive nor
            // these files.
            CacheRegistry2.archives[2] = null;
            CacheFiles.dataFile = null;
            CacheFiles.masterIndex = null;
            CacheStores.cryptoTables = null;
        }
        disk.close();
    }
}
