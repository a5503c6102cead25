import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Test-side builders for what the update server sends: containers, reference tables and
 * multi-file groups, in the byte layouts the client's decoders read. Plus an in-memory archive
 * that holds packed groups the way a loaded archive does.
 */
final class CacheFixtures {

    /** "bzip2 container: the quick brown fox ... lazy dog." packed by the bzip2 tool, "BZh9" header removed. */
    static final String BZIP2_TEXT = "bzip2 container: the quick brown fox jumps over the lazy dog, twice: "
            + "the quick brown fox jumps over the lazy dog.";
    static final String BZIP2_HEX = "31415926535910634a7c00000f1980400510103ffffff02000706300000000155247a6a64d34c2699"
            + "368d2608d1f145edd5375cf393f46b9ecf6c3587686a69cb18a6b4a51b7525aa9156bac9a5262e12a22ce1cb463183a74bd9d464"
            + "b337f17724538509010634a7c";

    /** runsAndAllBytes() packed by the bzip2 tool, "BZh9" header removed. */
    static final String BZIP2_RUNS_HEX = "3141592653594b67decf00003bffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffb000d69b24c00130"
            + "0013000000000000000000000000000000000000000000000000000000000a535001323008309a6004c09a3264c08c98000081e40010c3"
            + "204c2698099309930000000009802600988c0134d1800864c0420000000000000000260000000000000000130000000000000000000000"
            + "00000098098e40ff840000f22820672021222324252627e81414f47a45456585a5c5e6063d3ea757ac6466686bd736ec1b9c1c9d1d9e16"
            + "16b297981899199a1a9b1b9c1c9d1d9e1e9f1fff10105090d1115191d2125292d3135393d4145494d5155595d6165696d719bc5e3f2797"
            + "cc2c6238466b08068142c292208d2d4d6d8dadcdee0e2e5e7f47a5cdd1d5d868e771c1084001af0f21000207a0800100fbdfa9f1f5f9ff"
            + "d701ec81828384858687f6c444fba2a2e3237df1d1ff090919293949596979899a1a2a3a4a5a6a7a8a9aaabacadaeafb0b1b2b3b4b5b6b"
            + "7b8b9babbbcbdbebfc0c1c2c3c4c5c6c7c8c9cacbcccdcecfd0d1d2d5d6d7d8d9dadbdcdddedfe0e1e2e3e4e5e6e7e6e889e9eaebecede"
            + "eeff0f1f2f3ff7a7afb7bfc7c8a80ccfd4efffeff3f45dc914e142412d9f7b3c";

    /** 300 'a', 5 'b', "xyz" 40 times, bytes 0..255, 1000 zeros: runs and every byte value. */
    static byte[] runsAndAllBytes() {
        byte[] data = new byte[1681];
        java.util.Arrays.fill(data, 0, 300, (byte) 'a');
        java.util.Arrays.fill(data, 300, 305, (byte) 'b');
        for (int i = 0; i < 120; i++) {
            data[305 + i] = (byte) "xyz".charAt(i % 3);
        }
        for (int i = 0; i < 256; i++) {
            data[425 + i] = (byte) i;
        }
        return data;
    }

    private CacheFixtures() {
    }

    static byte[] hex(String text) {
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** Stored container: type 0, length, bytes. */
    static byte[] stored(byte[] payload) {
        return bytes(out -> {
            out.writeByte(0);
            out.writeInt(payload.length);
            out.write(payload);
        });
    }

    /** Gzip container: type 2, packed length, unpacked length, gzip member. */
    static byte[] gzip(byte[] payload) {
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

    /** Bzip2 container holding BZIP2_TEXT. */
    static byte[] bzip2() {
        return bzip2(hex(BZIP2_HEX), BZIP2_TEXT.length());
    }

    /** Bzip2 container of a header-less bzip2 stream. */
    static byte[] bzip2(byte[] packed, int unpackedLength) {
        return bytes(out -> {
            out.writeByte(1);
            out.writeInt(packed.length);
            out.writeInt(unpackedLength);
            out.write(packed);
        });
    }

    /**
     * A group holding several files, split in the given number of chunks: the chunks' data,
     * then per chunk the size deltas of each file's piece, then the chunk count.
     */
    static byte[] multiFileGroup(byte[][] files, int chunks) {
        return bytes(out -> {
            int[][] pieces = new int[chunks][files.length];
            for (int f = 0; f < files.length; f++) {
                for (int c = 0; c < chunks; c++) {
                    int from = files[f].length * c / chunks;
                    int to = files[f].length * (c + 1) / chunks;
                    pieces[c][f] = to - from;
                }
            }
            for (int c = 0; c < chunks; c++) {
                for (int f = 0; f < files.length; f++) {
                    int from = files[f].length * c / chunks;
                    out.write(files[f], from, pieces[c][f]);
                }
            }
            for (int c = 0; c < chunks; c++) {
                int last = 0;
                for (int f = 0; f < files.length; f++) {
                    out.writeInt(pieces[c][f] - last);
                    last = pieces[c][f];
                }
            }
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
        return bytes(out -> {
            out.writeByte(version);
            out.writeInt(1234);
            out.writeByte(groupNames != null ? 1 : 0);
            writeCount(out, version, groupIds.length);
            int last = 0;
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
        if (version >= 7 && value >= 32768) {
            out.writeInt(value | 0x80000000);
        } else {
            out.writeShort(value);
        }
    }

    /** One unnamed group per id, one file 0 each, CRCs of the given containers, version 1. */
    static byte[] simpleTable(int[] groupIds, byte[][] containers) {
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
        return stored(referenceTable(6, groupIds, fileIds, crcs, versions, null, null));
    }

    /** An archive whose packed groups are all held in memory, as after a complete download. */
    static final class MemoryArchive extends ResourceArchive {
        int requests;

        MemoryArchive(byte[] indexContainer) {
            this(indexContainer, false, false);
        }

        MemoryArchive(byte[] indexContainer, boolean releaseGroups, boolean releaseFiles) {
            super(releaseGroups, releaseFiles);
            decodeIndex(indexContainer, (byte) 0);
        }

        MemoryArchive put(int group, byte[] container) {
            groupData[group] = container;
            return this;
        }

        @Override
        void requestGroup(int groupId, byte guard) {
            ++requests;
        }
    }

    interface Writer {
        void write(DataOutputStream out) throws IOException;
    }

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
