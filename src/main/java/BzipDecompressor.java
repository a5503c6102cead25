/*
 * Wraps the input slice in a stream, prepends SIGNATURE when the first three bytes are not BZh,
 * and reads the Commons Compress stream until outLength bytes are produced or the stream ends.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * Decoder for bzip2-compressed cache containers (compression type 1), read through Apache Commons
 * Compress. The stored stream may start with the usual "BZh" signature or directly with the first
 * block header; a missing signature is supplied.
 */
public final class BzipDecompressor {
    /** What a stream without a signature is given: "BZh" and the largest block size, 9 (900 kB). */
    static final byte[] SIGNATURE = {'B', 'Z', 'h', '9'};

    private BzipDecompressor() {
    }

    /**
     * Decompresses inLength bytes of in, starting at inOffset, into out (outLength bytes are
     * expected). Returns the number of bytes written.
     */
    public static int decompress(byte[] out, int outLength, byte[] in, int inLength, int inOffset) {
        InputStream packed = new ByteArrayInputStream(in, inOffset, inLength);
        // The length test comes first, so a slice shorter than 3 bytes is never indexed past its
        // end; such a slice is treated as having no signature.
        if (inLength < 3 || in[inOffset] != 'B' || in[inOffset + 1] != 'Z' || in[inOffset + 2] != 'h') {
            packed = new SequenceInputStream(new ByteArrayInputStream(SIGNATURE), packed);
        }
        try (BZip2CompressorInputStream stream = new BZip2CompressorInputStream(packed)) {
            int outPos = 0;
            // read may return fewer bytes than asked, so it loops; bytes beyond outLength are
            // never read.
            while (outPos < outLength) {
                int count = stream.read(out, outPos, outLength - outPos);
                // An early end returns fewer than outLength, leaving the caller to compare the
                // count.
                if (count < 0) {
                    break;
                }
                outPos += count;
            }
            return outPos;
        } catch (IOException exception) {
            throw new RuntimeException("bad bzip2 data", exception);
        }
    }
}
