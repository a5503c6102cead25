/*
 * Builds in memory the byte layouts that the archive code decodes: stored, gzip and bzip2
 * containers, version 6 or 7 reference tables, and multi-file groups. Everything is written
 * big-endian through DataOutputStream by way of the bytes helper. Builders nest: a container
 * builder wraps the output of multiFileGroup, and stored wraps the output of referenceTable before
 * a MemoryArchive decodes it. MemoryArchive decodes its table in the constructor, takes packed
 * groups through put, and counts a request each time the archive asks for a group it does not
 * hold.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

/**
 * Test-side builders for what the update server sends: containers, reference tables and
 * multi-file groups, in the byte layouts the client's decoders read. Plus an in-memory archive
 * that holds packed groups the way a loaded archive does.
 */
final class CacheFixtures {

    /** 300 'a', 5 'b', "xyz" 40 times, bytes 0..255, 1000 zeros: runs and every byte value. */
    static byte[] runsAndAllBytes() {
        // The length 1681 is 300 + 5 + 120 + 256 + 1000; the last 1000 bytes stay zero from
        // allocation.
        byte[] data = new byte[1681];
        java.util.Arrays.fill(data, 0, 300, (byte) 'a');
        java.util.Arrays.fill(data, 300, 305, (byte) 'b');
        for (int i = 0; i < 120; i++) {
            // i % 3 cycles through x, y and z, giving 40 repeats in 120 bytes.
            data[305 + i] = (byte) "xyz".charAt(i % 3);
        }
        for (int i = 0; i < 256; i++) {
            // (byte) i wraps 128..255 to negative bytes, so every bit pattern appears exactly
            // once.
            data[425 + i] = (byte) i;
        }
        return data;
    }

    private CacheFixtures() {
    }

    /** Stored container: type 0, length, bytes. */
    static byte[] stored(byte[] payload) {
        // A 10-byte payload gives a 15-byte container: the type byte, a four-byte length, then the
        // payload unchanged.
        return bytes(out -> {
            out.writeByte(0);
            out.writeInt(payload.length);
            out.write(payload);
        });
    }

    /** Gzip container: type 2, packed length, unpacked length, gzip member. */
    static byte[] gzip(byte[] payload) {
        // The gzip stream is closed inside the writer, so its trailer is written before packed is
        // taken.
        byte[] packed = bytes(out -> {
            try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
                gz.write(payload);
            }
        });
        return bytes(out -> {
            out.writeByte(2);
            out.writeInt(packed.length);
            out.writeInt(payload.length);
            out.write(packed);
        });
    }

    /** Bzip2 container: type 1, packed length, unpacked length, the library's bzip2 stream without its "BZh9" signature, as the cache stores it. */
    static byte[] bzip2(byte[] payload) {
        // Closing the compressor inside the writer finishes the bzip2 stream before its bytes are
        // taken.
        byte[] stream = bytes(out -> {
            try (BZip2CompressorOutputStream bz = new BZip2CompressorOutputStream(out)) {
                bz.write(payload);
            }
        });
        // Dropping the first four bytes removes the "BZh" signature and its block-size digit, so
        // the packed length counts only what follows them.
        byte[] packed = java.util.Arrays.copyOfRange(stream, 4, stream.length);
        return bytes(out -> {
            out.writeByte(1);
            out.writeInt(packed.length);
            out.writeInt(payload.length);
            out.write(packed);
        });
    }

    /**
     * A group holding several files, split in the given number of chunks: the chunks' data,
     * then per chunk the size deltas of each file's piece, then the chunk count.
     */
    static byte[] multiFileGroup(byte[][] files, int chunks) {
        // Example: files of lengths 23, 6 and 34 in 2 chunks give pieces of 11, 3 and 17 bytes in
        // chunk 0 and 12, 3 and 17 in chunk 1.
        return bytes(out -> {
            int[][] pieces = new int[chunks][files.length];
            for (int f = 0; f < files.length; f++) {
                for (int c = 0; c < chunks; c++) {
                    // The boundaries at length × c / chunks, rounded down, make each file's pieces
                    // add up to the whole file.
                    int from = files[f].length * c / chunks;
                    int to = files[f].length * (c + 1) / chunks;
                    pieces[c][f] = to - from;
                }
            }
            // Data is written chunk by chunk: every file's piece for chunk 0, then every file's
            // piece for chunk 1. A file is therefore its pieces joined in chunk order.
            for (int c = 0; c < chunks; c++) {
                for (int f = 0; f < files.length; f++) {
                    int from = files[f].length * c / chunks;
                    out.write(files[f], from, pieces[c][f]);
                }
            }
            // Each size is the difference from the previous file's piece in the same chunk, and
            // last starts again at 0 for each chunk. For chunk 0 above the values are 11, -8 and
            // 14.
            for (int c = 0; c < chunks; c++) {
                int last = 0;
                for (int f = 0; f < files.length; f++) {
                    out.writeInt(pieces[c][f] - last);
                    last = pieces[c][f];
                }
            }
            // The chunk count is a single byte, so at most 255 chunks fit.
            out.writeByte(chunks);
        });
    }

    /**
     * Reference table of version 6 (unsigned short counts and deltas) or 7 (large smarts). Names may be null; else
     * groupNames[i] and fileNames[i][j] are hashed as the client hashes names (String.hashCode
     * of the lower-case name).
     */
    static byte[] referenceTable(int version, int[] groupIds, int[][] fileIds, int[] crcs, int[] versions,
            String[] groupNames, String[][] fileNames) {
        // Field order: version, a four-byte field fixed at 1234, the named flag, the group count,
        // the group id deltas, the optional group name hashes, CRCs, versions, per-group file
        // counts, file id deltas, then the optional file name hashes.
        return bytes(out -> {
            out.writeByte(version);
            out.writeInt(1234);
            out.writeByte(groupNames != null ? 1 : 0);
            writeCount(out, version, groupIds.length);
            int last = 0;
            // Group ids must ascend: the ids 0, 3 and 7 are written as 0, 3 and 4.
            for (int id : groupIds) {
                writeCount(out, version, id - last);
                last = id;
            }
            if (groupNames != null) {
                for (String name : groupNames) {
                    out.writeInt(name.toLowerCase().hashCode());
                }
            }
            for (int crc : crcs) {
                out.writeInt(crc);
            }
            for (int v : versions) {
                out.writeInt(v);
            }
            // File counts are written with writeShort in both versions, so they stay two bytes
            // wide even in version 7.
            for (int[] ids : fileIds) {
                out.writeShort(ids.length);
            }
            for (int[] ids : fileIds) {
                int lastFile = 0;
                for (int id : ids) {
                    writeCount(out, version, id - lastFile);
                    lastFile = id;
                }
            }
            // File name hashes are written only when group names are given, so fileNames must then
            // be non-null, with one array per group.
            if (groupNames != null) {
                for (String[] names : fileNames) {
                    for (String name : names) {
                        out.writeInt(name.toLowerCase().hashCode());
                    }
                }
            }
        });
    }

    private static void writeCount(DataOutputStream out, int version, int value) throws IOException {
        // Version 7 marks a wide value by the top bit of a four-byte int, so 40000 becomes
        // 0x80009C40. Any value below 32768 is written as a short, whose top bit is then clear.
        if (version >= 7 && value >= 32768) {
            out.writeInt(value | 0x80000000);
        } else {
            out.writeShort(value);
        }
    }

    /** One unnamed group per id, one file 0 each, CRCs of the given containers, version 1. */
    static byte[] simpleTable(int[] groupIds, byte[][] containers) {
        // Each CRC is taken over the container exactly as given, so a test hands in the same bytes
        // it will later put, encrypted or not.
        int[][] fileIds = new int[groupIds.length][];
        int[] crcs = new int[groupIds.length];
        int[] versions = new int[groupIds.length];
        for (int i = 0; i < groupIds.length; i++) {
            fileIds[i] = new int[] {0};
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(containers[i]);
            crcs[i] = (int) crc.getValue();
            versions[i] = 1;
        }
        // The table is wrapped in a stored container, the form MemoryArchive's constructor
        // decodes.
        return stored(referenceTable(6, groupIds, fileIds, crcs, versions, null, null));
    }

    /** An archive whose packed groups are all held in memory, as after a complete download. */
    static final class MemoryArchive extends ResourceArchive {
        /**
         * Counts calls to requestGroup, so a test can tell whether a lookup found its group held.
         */
        int requests;

        MemoryArchive(byte[] indexContainer) {
            this(indexContainer, false, false);
        }

        MemoryArchive(byte[] indexContainer, boolean releaseGroups, boolean releaseFiles) {
            super(releaseGroups, releaseFiles);
            // The table is decoded at once, so group and file ids and names are known before any
            // group is put.
            decodeIndex(indexContainer, (byte) 0);
        }

        MemoryArchive put(int group, byte[] container) {
            // The packed container is stored unchanged; it is unpacked only when a file is read.
            groupData[group] = container;
            return this;
        }

        /**
         * No data ever arrives after a request, so the lookup that asked returns null.
         */
        @Override
        void requestGroup(int groupId, byte guard) {
            ++requests;
        }
    }

    interface Writer {
        void write(DataOutputStream out) throws IOException;
    }

    /**
     * The DataOutputStream is closed before toByteArray so everything written is flushed. An
     * in-memory stream raises no IOException of its own, so only the writer can cause the
     * unchecked rethrow.
     */
    static byte[] bytes(Writer writer) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            writer.write(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
