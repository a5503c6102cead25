/*
 * Turns an Ogg Vorbis file into 8-bit mono samples with optional loop points. decode drives the
 * work: readPackets splits the pages into packets, the first three packets fill the stream
 * parameters, the loop comments and the setup tables, and each later packet goes through
 * decodePacket, which decodes floor and residue, runs the inverse MDCT and window, and
 * overlap-adds with the block kept from the previous packet. The headers must be read in that
 * order because audio decoding needs the block sizes and setup tables. All bit reading goes
 * through the static BitReader, so two decodes must not run at the same time.
 */
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a mono Ogg Vorbis file (an instrument sample of the music, from the second sample
 * archive) into a raw 8-bit DataSlice. Loop points come from the LOOPSTART and LOOPLENGTH (or
 * LOOPEND) comments, in samples; without them the sample does not loop. The setup (codebooks,
 * floors of type 1, residues, mappings, modes) is read through the shared BitReader.
 */
public class VorbisDecoder {

    int sampleRate;
    int channels;
    /**
     * Short and long block lengths in samples, set by readIdentification.
     */
    int blockSize0;
    int blockSize1;
    /**
     * -1 means not given; decode uses them only when both are valid and the end fits the decoded
     * length.
     */
    int loopStart = -1;
    int loopEnd = -1;
    Codebook[] codebooks;
    VorbisFloor[] floors;
    VorbisResidue[] residues;
    AudioSegmentHeader[] mappings;
    /**
     * Indexed by mode number: whether the mode uses long blocks, and which mapping it uses.
     */
    boolean[] modeBlockFlags;
    int[] modeMappings;
    /** Windowed output of the previous block, and its size; null before the first block. */
    float[] previous;
    int previousSize;

    /**
     * The sample in an Ogg Vorbis file, or null when the data is not a mono Vorbis stream.
     */
    static DataSlice decode(byte[] file) {
        if (file == null) {
            return null;
        }
        try {
            List<byte[]> packets = new ArrayList<byte[]>();
            long granule = readPackets(file, packets);
            // Fewer than three packets means the headers are incomplete.
            if (packets.size() < 3) {
                return null;
            }
            VorbisDecoder decoder = new VorbisDecoder();
            // Only mono streams are accepted; a wrong first packet type also rejects the file.
            if (!decoder.readIdentification(packets.get(0)) || decoder.channels != 1) {
                return null;
            }
            decoder.readComments(packets.get(1));
            decoder.readSetup(packets.get(2));

            // Grows by doubling, or straight to the needed size when one packet's output exceeds
            // double.
            float[] pcm = new float[4096];
            int length = 0;
            for (int p = 3; p < packets.size(); ++p) {
                float[] out;
                try {
                    out = decoder.decodePacket(packets.get(p));
                } catch (RuntimeException e) {
                    // A packet that ends before its data does (legal in Vorbis) is dropped.
                    out = null;
                }
                // Null comes from the first audio packet, which only primes the overlap, and from
                // non-audio packets.
                if (out == null) {
                    continue;
                }
                if (length + out.length > pcm.length) {
                    float[] grown = new float[Math.max(pcm.length * 2, length + out.length)];
                    System.arraycopy(pcm, 0, grown, 0, length);
                    pcm = grown;
                }
                System.arraycopy(out, 0, pcm, length, out.length);
                length += out.length;
            }
            // Overlap-add can yield more samples than the stream holds, and the last granule
            // position trims them: 44800 decoded with granule 44100 keeps 44100. A granule of -1
            // or one past the output changes nothing.
            if (granule > 0L && granule < length) {
                length = (int) granule;
            }

            byte[] samples = new byte[length];
            for (int i = 0; i < length; ++i) {
                // Scales -1..1 to bytes with rounding: 0.5 gives floor(64.5) = 64, 1.0 gives 128
                // and is clamped to 127, and -1.0 gives -128.
                int v = (int) Math.floor(pcm[i] * 128.0F + 0.5F);
                if (v > 127) {
                    v = 127;
                } else if (v < -128) {
                    v = -128;
                }
                samples[i] = (byte) v;
            }
            int start = 0;
            int end = 0;
            // Loop bounds out of range fall back to 0 and 0, a sample that does not loop.
            if (decoder.loopStart >= 0 && decoder.loopEnd > decoder.loopStart && decoder.loopEnd <= length) {
                start = decoder.loopStart;
                end = decoder.loopEnd;
            }
            return new DataSlice(decoder.sampleRate, samples, start, end);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Collects the packets of the first logical stream; returns the last page's granule position
     * (the sample count), or -1.
     */
    static long readPackets(byte[] file, List<byte[]> packets) {
        int at = 0;
        int serial = 0;
        boolean first = true;
        long granule = -1L;
        byte[] pending = new byte[0];
        // 27 bytes is the fixed page header; a shorter tail ends the scan.
        while (at + 27 <= file.length) {
            // Bytes that do not start the OggS pattern are skipped one at a time until a page is
            // found.
            if (file[at] != 'O' || file[at + 1] != 'g' || file[at + 2] != 'g' || file[at + 3] != 'S') {
                ++at;
                continue;
            }
            long pageGranule = 0L;
            // The granule position is bytes 6..13, little-endian: the loop starts at the high byte
            // 13 and shifts each lower byte in.
            for (int i = 7; i >= 0; --i) {
                pageGranule = pageGranule << 8 | file[at + 6 + i] & 0xff;
            }
            // Serial number in bytes 14..17; byte 26 is the segment count, followed by that many
            // lacing sizes and then the body.
            int pageSerial = (file[at + 14] & 0xff) | (file[at + 15] & 0xff) << 8 | (file[at + 16] & 0xff) << 16 | (file[at + 17] & 0xff) << 24;
            int segments = file[at + 26] & 0xff;
            int body = at + 27 + segments;
            // The first page found fixes which logical stream is kept; pages of other streams are
            // stepped over.
            if (first) {
                serial = pageSerial;
                first = false;
            }
            int offset = body;
            for (int s = 0; s < segments; ++s) {
                int size = file[at + 27 + s] & 0xff;
                if (pageSerial == serial) {
                    // Clamped to the bytes that remain, so a truncated file gives a short final
                    // packet instead of an exception.
                    int available = Math.max(0, Math.min(size, file.length - offset));
                    byte[] joined = new byte[pending.length + available];
                    System.arraycopy(pending, 0, joined, 0, pending.length);
                    System.arraycopy(file, offset, joined, pending.length, available);
                    pending = joined;
                    // A lacing size of 255 continues the packet, across pages if needed, and a
                    // smaller size ends it: sizes 255, 255, 10 form one packet of 520 bytes.
                    if (size < 255) {
                        packets.add(pending);
                        pending = new byte[0];
                    }
                }
                offset += size;
            }
            // A granule of -1 marks a page on which no packet ends; otherwise the latest page's
            // value wins.
            if (pageSerial == serial && pageGranule != -1L) {
                granule = pageGranule;
            }
            // Jumps past the body, which may land beyond the file and end the loop.
            at = offset;
        }
        // A packet still open when the file ends is not added.
        return granule;
    }

    boolean readIdentification(byte[] packet) {
        BitReader.setData(packet, 0);
        // The first byte is the packet type, 1 for identification; starting again at offset 7
        // skips it and the six signature bytes.
        if (BitReader.readBits(8) != 1) {
            return false;
        }
        BitReader.setData(packet, 7);
        // Version, then channels and rate; the three 32-bit bitrate fields are read and dropped.
        BitReader.readBits(32);
        this.channels = BitReader.readBits(8);
        this.sampleRate = BitReader.readBits(32);
        BitReader.readBits(32);
        BitReader.readBits(32);
        BitReader.readBits(32);
        // Block sizes are powers of two from 4-bit exponents, so 8 gives 256 and 11 gives 2048.
        this.blockSize0 = 1 << BitReader.readBits(4);
        this.blockSize1 = 1 << BitReader.readBits(4);
        return true;
    }

    void readComments(byte[] packet) {
        // Offset 7 skips the packet type and six signature bytes; every length and count here is a
        // little-endian 32-bit int.
        int at = 7;
        if (packet.length < at + 4) {
            return;
        }
        int vendorLength = readInt(packet, at);
        at += 4 + vendorLength;
        if (at + 4 > packet.length) {
            return;
        }
        int count = readInt(packet, at);
        at += 4;
        int loopLength = -1;
        for (int c = 0; c < count && at + 4 <= packet.length; ++c) {
            int length = readInt(packet, at);
            at += 4;
            // A length that is negative or runs past the packet ends parsing, keeping whatever was
            // found so far.
            if (length < 0 || at + length > packet.length) {
                return;
            }
            String comment = new String(packet, at, length, java.nio.charset.StandardCharsets.UTF_8);
            at += length;
            int equals = comment.indexOf('=');
            if (equals < 0) {
                continue;
            }
            // Keys match case-insensitively after trimming; text without '=' was skipped above.
            String key = comment.substring(0, equals).trim().toUpperCase();
            String value = comment.substring(equals + 1).trim();
            // A value that is not a number throws and is skipped, leaving that field as it was.
            try {
                if (key.equals("LOOPSTART")) {
                    this.loopStart = Integer.parseInt(value);
                } else if (key.equals("LOOPLENGTH")) {
                    loopLength = Integer.parseInt(value);
                } else if (key.equals("LOOPEND")) {
                    this.loopEnd = Integer.parseInt(value);
                }
            } catch (NumberFormatException e) {
            }
        }
        // LOOPLENGTH takes precedence over LOOPEND: LOOPSTART=1000 with LOOPLENGTH=500 gives
        // loopEnd 1500 whatever LOOPEND said.
        if (this.loopStart >= 0 && loopLength > 0) {
            this.loopEnd = this.loopStart + loopLength;
        }
    }

    static int readInt(byte[] b, int at) {
        // Little-endian: bytes 01 02 00 00 read as 0x0201 = 513.
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    void readSetup(byte[] packet) {
        BitReader.setData(packet, 7);
        // Counts in the stream are stored minus one, hence the + 1 on each.
        this.codebooks = new Codebook[BitReader.readBits(8) + 1];
        // Published on the shared reader at once; decodePacket sets it again per packet.
        BitReader.codebooks = this.codebooks;
        for (int i = 0; i < this.codebooks.length; ++i) {
            // Construction follows stream order: VorbisFloor's constructor, for one, reads its
            // setup from BitReader, so reordering these loops would misread the packet.
            this.codebooks[i] = new Codebook();
        }
        int times = BitReader.readBits(6) + 1;
        // Time-domain transform placeholders: count + 1 values of 16 bits, read and discarded.
        for (int i = 0; i < times; ++i) {
            BitReader.readBits(16);
        }
        this.floors = new VorbisFloor[BitReader.readBits(6) + 1];
        for (int i = 0; i < this.floors.length; ++i) {
            int type = BitReader.readBits(16);
            // Only floor type 1 is supported; the exception makes decode return null.
            if (type != 1) {
                throw new IllegalStateException("floor " + type);
            }
            this.floors[i] = new VorbisFloor();
        }
        this.residues = new VorbisResidue[BitReader.readBits(6) + 1];
        for (int i = 0; i < this.residues.length; ++i) {
            this.residues[i] = new VorbisResidue();
        }
        this.mappings = new AudioSegmentHeader[BitReader.readBits(6) + 1];
        for (int i = 0; i < this.mappings.length; ++i) {
            this.mappings[i] = new AudioSegmentHeader();
        }
        int modes = BitReader.readBits(6) + 1;
        this.modeBlockFlags = new boolean[modes];
        this.modeMappings = new int[modes];
        for (int i = 0; i < modes; ++i) {
            // Per mode: the block flag, two 16-bit fields skipped, then the mapping number.
            this.modeBlockFlags[i] = BitReader.readBit() != 0;
            BitReader.readBits(16);
            BitReader.readBits(16);
            this.modeMappings[i] = BitReader.readBits(8);
        }
    }

    /**
     * Decodes one audio packet; returns the samples it completes (none for the first), or null
     * for a packet that is not audio.
     */
    float[] decodePacket(byte[] packet) {
        BitReader.setData(packet, 0);
        // Set again per packet because the reader is shared static state.
        BitReader.codebooks = this.codebooks;
        // Audio packets start with a 0 bit.
        if (BitReader.readBit() != 0) {
            return null;
        }
        // The mode number's width is ilog(modes - 1): 2 modes take 1 bit, a single mode takes 0
        // bits.
        int mode = BitReader.readBits(VorbisFloor.ilog(this.modeBlockFlags.length - 1));
        boolean longBlock = this.modeBlockFlags[mode];
        int n = longBlock ? this.blockSize1 : this.blockSize0;
        boolean previousLong = false;
        boolean nextLong = false;
        // Only long blocks carry the neighbour flags, which shape the window slopes.
        if (longBlock) {
            previousLong = BitReader.readBit() != 0;
            nextLong = BitReader.readBit() != 0;
        }
        AudioSegmentHeader mapping = this.mappings[this.modeMappings[mode]];
        // With several submaps the mapping's mux picks the one for the single channel.
        int submap = mapping.submapCount > 1 ? mapping.mux : 0;
        VorbisFloor floor = this.floors[mapping.submapFloors[submap]];
        VorbisResidue residue = this.residues[mapping.submapResidues[submap]];

        int half = n / 2;
        float[] spectrum = new float[half];
        // Floor bits precede residue bits in the packet, so the floor must be decoded first.
        boolean used = floor.decode();
        residue.decodeResidue(spectrum, half, !used);
        if (used) {
            floor.apply(spectrum, half);
        } else {
            for (int i = 0; i < half; ++i) {
                spectrum[i] = 0.0F;
            }
        }

        // n/2 spectral values become n time samples.
        float[] block = inverseMdct(spectrum, n);
        applyWindow(block, n, longBlock, previousLong, nextLong);

        float[] out = null;
        if (this.previous != null) {
            int pn = this.previousSize;
            // Output spans from the middle of the previous block to the middle of this one. A 2048
            // block followed by a 256 block gives 512 + 64 = 576 samples from previous sample 1024
            // on, and the new block joins at j = 448 (c = 0), where the previous block's short
            // right slope starts at 1472.
            int count = pn / 4 + n / 4;
            out = new float[count];
            for (int j = 0; j < count; ++j) {
                int p = pn / 2 + j;
                int c = j + n / 4 - pn / 4;
                float v = 0.0F;
                if (p < pn) {
                    v += this.previous[p];
                }
                if (c >= 0 && c < n) {
                    v += block[c];
                }
                out[j] = v;
            }
        }
        // Kept whole for the next overlap; the first packet only fills this.
        this.previous = block;
        this.previousSize = n;
        return out;
    }

    void applyWindow(float[] block, int n, boolean longBlock, boolean previousLong, boolean nextLong) {
        int leftStart;
        int leftSize;
        int rightStart;
        int rightSize;
        // A long block beside a short one uses a short slope centred at n/4: n = 2048 and
        // blockSize0 = 256 give zeros before 448 and a rise over 448..575.
        if (longBlock && !previousLong) {
            leftStart = n / 4 - this.blockSize0 / 4;
            leftSize = this.blockSize0 / 2;
        } else {
            // Short blocks always take full half-length slopes, since the neighbour flags are read
            // only for long blocks.
            leftStart = 0;
            leftSize = n / 2;
        }
        // Mirror case on the right, centred at 3n/4.
        if (longBlock && !nextLong) {
            rightStart = n * 3 / 4 - this.blockSize0 / 4;
            rightSize = this.blockSize0 / 2;
        } else {
            rightStart = n / 2;
            rightSize = n / 2;
        }
        for (int i = 0; i < n; ++i) {
            float w;
            if (i < leftStart) {
                w = 0.0F;
            } else if (i < leftStart + leftSize) {
                double s = Math.sin((i - leftStart + 0.5D) / leftSize * Math.PI / 2.0D);
                // The Vorbis window sin(pi/2 * sin^2(...)), whose overlapping slopes add up to 1
                // in power.
                w = (float) Math.sin(Math.PI / 2.0D * s * s);
            } else if (i < rightStart) {
                w = 1.0F;
            } else if (i < rightStart + rightSize) {
                double s = Math.sin((i - rightStart + 0.5D) / rightSize * Math.PI / 2.0D + Math.PI / 2.0D);
                w = (float) Math.sin(Math.PI / 2.0D * s * s);
            } else {
                w = 0.0F;
            }
            block[i] *= w;
        }
    }

    /**
     * y[i] = sum over k of x[k] * cos(2 pi / n * (i + 1/2 + n/4) * (k + 1/2)) for i below n, from
     * an n/2-point DCT-IV computed with an n/4-point FFT.
     */
    static float[] inverseMdct(float[] x, int n) {
        // n must be a multiple of four with n/4 a power of two, as fft requires; Vorbis block
        // sizes meet this.
        int m = n / 2;
        int h = m / 2;
        double[] re = new double[h];
        double[] im = new double[h];
        // Pre-twiddle: even inputs and reversed odd inputs pair into n/4 complex values rotated by
        // -pi(4k+1)/(4m).
        for (int k = 0; k < h; ++k) {
            double a = x[2 * k];
            double b = x[m - 1 - 2 * k];
            double angle = -Math.PI * (4 * k + 1) / (4.0D * m);
            double c = Math.cos(angle);
            double s = Math.sin(angle);
            re[k] = a * c - b * s;
            im[k] = a * s + b * c;
        }
        fft(re, im);
        double[] u = new double[m];
        // Post-twiddle rotates by -pi k / m and spreads the results into u, the DCT-IV of x,
        // through even and reversed odd slots.
        for (int k = 0; k < h; ++k) {
            double angle = -Math.PI * k / m;
            double c = Math.cos(angle);
            double s = Math.sin(angle);
            double dr = re[k] * c - im[k] * s;
            double di = re[k] * s + im[k] * c;
            u[2 * k] = dr;
            u[m - 1 - 2 * k] = -di;
        }
        float[] y = new float[n];
        // Unfolds the m values of u into n samples by MDCT symmetry: for n = 8 (m = 4) the output
        // is u2, u3, -u3, -u2, -u1, -u0, -u0, -u1. No scale factor is applied.
        for (int i = 0; i < n; ++i) {
            int j = i + m / 2;
            double v;
            if (j < m) {
                v = u[j];
            } else if (j < 2 * m) {
                v = -u[2 * m - 1 - j];
            } else {
                v = -u[j - 2 * m];
            }
            y[i] = (float) v;
        }
        return y;
    }

    /** In-place radix-2 forward FFT (exp(-2 pi i nk / size)); size is a power of two. */
    static void fft(double[] re, double[] im) {
        int size = re.length;
        // Bit-reversal permutation with j tracking i's reversed index: for size 8, 1 swaps with 4
        // and 3 with 6. Swapping only when i < j keeps pairs from being swapped back.
        for (int i = 1, j = 0; i < size; ++i) {
            int bit = size >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
                t = im[i];
                im[i] = im[j];
                im[j] = t;
            }
        }
        // Butterfly stages of doubling length; the twiddle advances by complex multiplication with
        // (wr, wi) instead of fresh cos and sin calls.
        for (int length = 2; length <= size; length <<= 1) {
            double angle = -2.0D * Math.PI / length;
            double wr = Math.cos(angle);
            double wi = Math.sin(angle);
            for (int i = 0; i < size; i += length) {
                double cr = 1.0D;
                double ci = 0.0D;
                for (int j = 0; j < length / 2; ++j) {
                    int a = i + j;
                    int b = i + j + length / 2;
                    double tr = re[b] * cr - im[b] * ci;
                    double ti = re[b] * ci + im[b] * cr;
                    re[b] = re[a] - tr;
                    im[b] = im[a] - ti;
                    re[a] += tr;
                    im[a] += ti;
                    double nr = cr * wr - ci * wi;
                    ci = cr * wi + ci * wr;
                    cr = nr;
                }
            }
        }
    }
}
