/*
 * Exercises ResourceArchive from end to end. CacheFixtures builds containers and reference tables
 * in memory, and a MemoryArchive decodes the table when it is constructed and is given packed
 * groups through put. The tests then look files up by id or by hashed name, unpack stored, gzip
 * and bzip2 containers through GameApplet.unpackData, and decrypt an XTEA-keyed group. Each test
 * builds its own archive, so the only shared state is ResourceArchive.maxContainerSize, which one
 * test changes and restores in a finally block. The requests counter of MemoryArchive shows
 * whether a lookup had to ask for a group that was not held.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/**
 * Archives: a reference table is decoded, packed groups (stored, gzip, bzip2 containers,
 * XTEA keys, several files in one group) are unpacked through ResourceArchive, files are found by
 * name.
 */
class ArchiveTest {

    /**
     * ISO-8859-1 maps every char below 256 to exactly one byte, which matches the single-byte
     * strings the fixtures write.
     */
    static byte[] text(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    void namedTableFindsFilesInStoredGzipAndBzip2Groups() {
        // Three files are split into two chunks and then wrapped in a gzip container; the table
        // below gives them file ids 0, 2 and 5.
        byte[][] parts = {text("first file of the group"), text("second"), text("third file, longer than the others")};
        byte[] groupA = CacheFixtures.gzip(CacheFixtures.multiFileGroup(parts, 2));
        byte[] groupB = CacheFixtures.stored(text("title.jpg data"));
        byte[] huffman = text("bzip2 container: the quick brown fox jumps over the lazy dog");
        byte[] groupC = CacheFixtures.bzip2(huffman);
        // A version 6 table with named groups 0, 3 and 7, written as the deltas 0, 3 and 4. Group
        // 0 lists files 0, 2 and 5, named p11, p12 and b12; the other groups hold one unnamed file
        // 0. All CRCs are zero and all versions are 1.
        byte[] table = CacheFixtures.stored(CacheFixtures.referenceTable(6, new int[] {0, 3, 7},
                new int[][] {{0, 2, 5}, {0}, {0}}, new int[3], new int[] {1, 1, 1},
                new String[] {"Fonts", "title.jpg", "huffman"},
                new String[][] {{"p11", "p12", "b12"}, {""}, {""}}));
        CacheFixtures.MemoryArchive archive = new CacheFixtures.MemoryArchive(table)
                .put(0, groupA).put(3, groupB).put(7, groupC);

        // Both the fixture and the archive hash the lower-cased name, so group lookups ignore
        // case, and an unknown name gives -1.
        assertEquals(0, archive.getGroupId("fonts", 0));
        assertEquals(7, archive.getGroupId("HUFFMAN", 0));
        assertEquals(-1, archive.getGroupId("missing", 0));
        // A file id comes from the group's id list, not from its position: b12 is the third entry
        // and has id 5.
        assertEquals(5, archive.getFileId(0, "B12", 0));
        assertArrayEquals(parts[1], archive.getFile(0, 2, 0));
        assertArrayEquals(parts[2], archive.readNamedFile("fonts", "b12", 0));
        assertArrayEquals(parts[0], archive.getFile(0, 0, 0));
        // Id 1 falls between the listed ids 0 and 2, so no file exists there.
        assertNull(archive.getFile(0, 1, 0), "file id not listed in the group");
        assertArrayEquals(text("title.jpg data"), archive.readNamedFile("title.jpg", "", 0));
        assertArrayEquals(huffman, archive.readNamedFile("huffman", "", 0));
        // Every group was put before the first lookup, so no lookup had to request one.
        assertEquals(0, archive.requests);
    }

    @Test
    void bzip2ContainerWithRunsAndEveryByteValue() {
        byte[] container = CacheFixtures.bzip2(CacheFixtures.runsAndAllBytes());
        assertArrayEquals(CacheFixtures.runsAndAllBytes(), GameApplet.unpackData(container, 0));
    }

    @Test
    void version7TableReadsLargeIdsAndIndexChecksumIsOfTheRawBytes() {
        // Version 7 writes the group delta 40000 and the file id 70000 as four-byte values with
        // the top bit set, because both are 32768 or more. The smaller values stay two bytes wide.
        byte[] table = CacheFixtures.stored(CacheFixtures.referenceTable(7, new int[] {2, 40002},
                new int[][] {{1}, {0, 70000}}, new int[] {11, 22}, new int[] {5, 6}, null, null));
        CacheFixtures.MemoryArchive archive = new CacheFixtures.MemoryArchive(table);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(table);

        // The checksum is CRC32 over the whole stored container, its type and length header
        // included, not over the decoded table alone.
        assertEquals((int) crc.getValue(), archive.indexChecksum * 516934159);
        // The per-group arrays are sized by the largest id plus one, so group 40002 gives 40003
        // slots and file 70000 gives 70001.
        assertEquals(40003, archive.files.length);
        assertArrayEquals(new int[] {0, 70000}, archive.getGroupFileIds(40002, 0));
        assertEquals(70001, archive.files[40002].length);
        assertEquals(22, archive.groupChecksums[40002]);
        assertEquals(6, archive.groupVersions[40002]);
        // The group arrives after the table is decoded. The second file of this two-file group is
        // reached by its id 70000, not by its index 1.
        archive.put(40002, CacheFixtures.gzip(CacheFixtures.multiFileGroup(new byte[][] {text("a"), text("bc")}, 1)));
        assertArrayEquals(text("bc"), archive.getFile(40002, 70000, 0));
    }

    @Test
    void keyedGroupIsDecryptedFromByteFive() {
        byte[] plain = text("map locations, encrypted with the region's keys");
        byte[] container = CacheFixtures.gzip(plain);
        int[] keys = {0x1234567, -89, 0x7fff0000, 42};
        // Encryption starts at offset 5, so the container's type byte and four-byte packed length
        // stay readable. Bytes after the last whole 8-byte block stay plain.
        byte[] encrypted = xteaEncrypt(container, 5, keys);
        // The table's CRC is taken over the encrypted bytes, which are the bytes the archive
        // holds.
        byte[] table = CacheFixtures.simpleTable(new int[] {0}, new byte[][] {encrypted});

        CacheFixtures.MemoryArchive archive = new CacheFixtures.MemoryArchive(table).put(0, encrypted);
        assertArrayEquals(plain, archive.getFileWithKeys(0, 0, keys, (byte) 18));
        // Decryption works on a copy, so later reads of the same group start again from the
        // encrypted bytes.
        assertArrayEquals(encrypted, (byte[]) archive.groupData[0], "the held group is not decrypted in place");

        CacheFixtures.MemoryArchive zeroKeys = new CacheFixtures.MemoryArchive(table).put(0, container);
        assertArrayEquals(plain, zeroKeys.getFileWithKeys(0, 0, new int[4], (byte) 18));
    }

    @Test
    void missingGroupIsRequestedAndGivesNull() {
        byte[] table = CacheFixtures.simpleTable(new int[] {4}, new byte[][] {new byte[1]});
        CacheFixtures.MemoryArchive archive = new CacheFixtures.MemoryArchive(table);
        // Group 4 is listed but was never put, so the lookup calls requestGroup once and returns
        // null.
        assertNull(archive.getFile(4, 0, 0));
        assertEquals(1, archive.requests);
        // An id beyond the table's range returns null without a request.
        assertNull(archive.getFile(9, 0, 0), "group id past the table");
        assertEquals(1, archive.requests);
    }

    @Test
    void releasedFilesAreUnpackedAgainAndReleasedGroupsAreRequestedAgain() {
        byte[] container = CacheFixtures.gzip(text("sprite group"));
        byte[] table = CacheFixtures.simpleTable(new int[] {0}, new byte[][] {container});
        // The flags reach ResourceArchive in the order releaseGroups, releaseFiles. Here the group
        // is kept, so the second read unpacks the file again from the held container without a
        // request.
        CacheFixtures.MemoryArchive keepsGroups = new CacheFixtures.MemoryArchive(table, false, true).put(0, container);
        assertArrayEquals(text("sprite group"), keepsGroups.getFile(0, 0, 0));
        assertArrayEquals(text("sprite group"), keepsGroups.getFile(0, 0, 0));
        assertEquals(0, keepsGroups.requests);

        // With groups released as well, the first read drops the container, so the second read
        // requests the group and returns null.
        CacheFixtures.MemoryArchive maps = new CacheFixtures.MemoryArchive(table, true, true).put(0, container);
        assertArrayEquals(text("sprite group"), maps.getFile(0, 0, 0));
        assertNull(maps.getFile(0, 0, 0));
        assertEquals(1, maps.requests);
    }

    @Test
    void badTablesAndContainersAreRejected() {
        // Version 4 and version 8 tables both fail to decode; the tables that decode in these
        // tests are versions 6 and 7.
        byte[] v4 = CacheFixtures.stored(new byte[] {4, 0, 0, 0});
        assertThrows(RuntimeException.class, () -> new CacheFixtures.MemoryArchive(v4));
        byte[] v8 = CacheFixtures.stored(new byte[] {8, 0, 0, 0});
        assertThrows(RuntimeException.class, () -> new CacheFixtures.MemoryArchive(v8));

        // A stored container whose four-byte length field is negative throws.
        byte[] negative = {0, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xfe, 1, 2};
        assertThrows(RuntimeException.class, () -> GameApplet.unpackData(negative, 0));
        byte[] gzip = CacheFixtures.gzip(new byte[100]);
        // The limit is static, so it is saved here and restored in finally, leaving later tests
        // unaffected.
        int saved = ResourceArchive.maxContainerSize;
        try {
            // This limit lets a 10-byte stored payload through but refuses a gzip container that
            // announces 100 unpacked bytes.
            ResourceArchive.maxContainerSize = 50 * 667777031;
            assertArrayEquals(new byte[10], GameApplet.unpackData(CacheFixtures.stored(new byte[10]), 0));
            assertThrows(RuntimeException.class, () -> GameApplet.unpackData(gzip, 0), "unpacked size over the limit");
        } finally {
            ResourceArchive.maxContainerSize = saved;
        }
        // Once the limit is restored, the same container unpacks, so the limit alone caused the
        // failure above.
        assertArrayEquals(new byte[100], GameApplet.unpackData(gzip, 0));
    }

    /** Reference XTEA (32 rounds) over the whole 8-byte blocks of data[start..]. */
    static byte[] xteaEncrypt(byte[] data, int start, int[] key) {
        // The cipher works on a clone, so the caller's container stays unchanged, and any trailing
        // partial block is left as is.
        byte[] out = data.clone();
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(out);
        for (int at = start; at + 8 <= out.length; at += 8) {
            // ByteBuffer reads big-endian by default, so each block is two big-endian ints.
            int v0 = buffer.getInt(at);
            int v1 = buffer.getInt(at + 4);
            int sum = 0;
            for (int round = 0; round < 32; round++) {
                // The first half-round picks its key word by the low two bits of sum, the second
                // by bits 11 and 12 of the updated sum.
                v0 += (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + key[sum & 3]);
                sum += 0x9E3779B9;
                v1 += (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + key[(sum >>> 11) & 3]);
            }
            buffer.putInt(at, v0);
            buffer.putInt(at + 4, v1);
        }
        return out;
    }
}
