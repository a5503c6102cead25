/**
 * One voice of a synthesized sound effect (MultiTrackSound): an oscillator whose pitch and volume
 * follow envelopes over the voice's duration, with optional vibrato and tremolo, starting delay
 * milliseconds into the sound.
 *
 * Stream: pitch envelope header (its form byte is the waveform: 1 square, 2 sine, 3 saw, 4 noise,
 * never 0; start/end = frequency in Hz), volume envelope header (start/end = amplitude 0..32767),
 * then a byte that is 0 or the form of a vibrato pair (rate envelope: form = waveform, start/end =
 * Hz; depth envelope: start/end = Hz of pitch swing), then likewise a tremolo pair (depth
 * start/end = 0..65536 of the volume), then u16 duration and u16 delay, both in milliseconds.
 */
public class Instrument {

    /**
     * Samples per second; every phase step below divides by it.
     */
    static final int SAMPLE_RATE = 22050;

    Envelope pitch;
    Envelope volume;
    Envelope vibratoRate;
    Envelope vibratoDepth;
    Envelope tremoloRate;
    Envelope tremoloDepth;
    /** Length of the voice in milliseconds. */
    int duration;
    /** Start of the voice within the sound in milliseconds. */
    int delay;
    /** State of the noise generator, so a sound renders the same every time. */
    int noiseSeed;

    Instrument() {
        // Defaults of 500 ms and no delay hold until decode overwrites them.
        this.duration = 500;
        this.delay = 0;
    }

    final void decode(PacketBuffer buffer) {
        this.pitch = new Envelope();
        this.pitch.readHeader(buffer);
        this.volume = new Envelope();
        this.volume.readHeader(buffer);
        // A zero byte means no vibrato; anything else is the first byte of the rate envelope's
        // header.
        if (buffer.readUnsignedByte(-1340533784) != 0) {
            // Steps the encoded position back by the one byte just read, so readHeader sees that
            // byte again as its form.
            buffer.position -= 2125156941;
            this.vibratoRate = new Envelope();
            this.vibratoRate.readHeader(buffer);
            this.vibratoDepth = new Envelope();
            this.vibratoDepth.readHeader(buffer);
        }
        if (buffer.readUnsignedByte(-1340533784) != 0) {
            buffer.position -= 2125156941;
            this.tremoloRate = new Envelope();
            this.tremoloRate.readHeader(buffer);
            this.tremoloDepth = new Envelope();
            this.tremoloDepth.readHeader(buffer);
        }
        // Both are unsigned shorts, so 0..65535 ms.
        this.duration = buffer.readUnsignedShort(1084016458);
        this.delay = buffer.readUnsignedShort(1084016458);
    }

    /**
     * Value of an envelope's range at its current point: start + (end - start) * level.
     */
    static int envelopeValue(Envelope envelope, int sampleCount) {
        int level = envelope.nextSample(sampleCount);
        // Example: start 100, end 300, level 32768 gives 100 + (200 * 32768 >> 16) = 200; the long
        // product keeps wide ranges from overflowing.
        return envelope.releaseStart + (int) ((long) (envelope.releaseEnd - envelope.releaseStart) * level >> 16);
    }

    /**
     * Oscillator output for a phase of 0..65535 (one period), in -32768..32767.
     */
    int wave(int form, int phase) {
        // Only the low 16 bits count, so a phase past one period maps back into it.
        phase &= 0xffff;
        switch (form) {
            case 1:
                // Square: high for the first half of the period, low for the second.
                return phase < 32768 ? 32767 : -32768;
            case 2:
                return (int) (Math.sin(phase * (Math.PI * 2.0D / 65536.0D)) * 32767.0D);
            case 3:
                // Saw: rises linearly from -32768 at phase 0 to 32767 at 65535.
                return phase - 32768;
            case 4:
                // Linear congruential step; bits 8..23 of the new seed become the sample, so noise
                // depends on the seed and how often it was stepped, not on the phase.
                this.noiseSeed = this.noiseSeed * 1103515245 + 12345;
                return (this.noiseSeed >> 8 & 0xffff) - 32768;
            default:
                // Any other form, such as 0, is silence.
                return 0;
        }
    }

    /**
     * Renders sampleCount samples at 22050 Hz over durationMs milliseconds, each in about
     * -32768..32767 (the caller shifts them to bytes).
     */
    final int[] synthesize(int sampleCount, int durationMs) {
        // A negative count yields an empty array rather than an exception.
        int[] samples = new int[Math.max(sampleCount, 0)];
        // With nothing to render, or no pitch or volume envelope, the result is silence of the
        // requested length.
        if (sampleCount <= 0 || durationMs <= 0 || this.pitch == null || this.volume == null) {
            return samples;
        }
        // Envelopes are reset so every call starts them from their beginning; decode always sets
        // rate and depth in pairs, so only the rate is null-checked.
        this.pitch.resetState();
        this.volume.resetState();
        if (this.vibratoRate != null) {
            this.vibratoRate.resetState();
            this.vibratoDepth.resetState();
        }
        if (this.tremoloRate != null) {
            this.tremoloRate.resetState();
            this.tremoloDepth.resetState();
        }
        // A fixed seed makes noise voices come out the same on every call.
        this.noiseSeed = 0x2545f491;

        // Phases are in 1/65536 of a period, advanced by frequency * 65536 / SAMPLE_RATE.
        long phase = 0L;
        long vibratoPhase = 0L;
        long tremoloPhase = 0L;
        // Each active envelope is read exactly once per sample, in this order.
        for (int i = 0; i < sampleCount; ++i) {
            int frequency = envelopeValue(this.pitch, sampleCount);
            int amplitude = envelopeValue(this.volume, sampleCount);
            if (this.vibratoRate != null) {
                int rate = envelopeValue(this.vibratoRate, sampleCount);
                int depth = envelopeValue(this.vibratoDepth, sampleCount);
                // The wave times depth >> 15 swings the pitch by up to about depth Hz; e.g. depth
                // 10 at the wave peak 32767 adds 9 after rounding down.
                frequency += (int) ((long) this.wave(this.vibratoRate.duration, (int) (vibratoPhase >> 16)) * depth >> 15);
                vibratoPhase += ((long) rate << 32) / SAMPLE_RATE;
            }
            if (this.tremoloRate != null) {
                int rate = envelopeValue(this.tremoloRate, sampleCount);
                int depth = envelopeValue(this.tremoloDepth, sampleCount);
                // The swing takes depth / 65536 of the volume at the wave's troughs.
                int swing = this.wave(this.tremoloRate.duration, (int) (tremoloPhase >> 16)) + 32768;
                // Example: amplitude 32767 and depth 32768 at the trough (swing 0) lose 32767 *
                // 32768 / 65536 = 16383, leaving 16384; at swing 65535 almost nothing is lost.
                amplitude -= (int) ((long) amplitude * depth / 65536L * (65536 - swing) >> 16);
                tremoloPhase += ((long) rate << 32) / SAMPLE_RATE;
            }
            // Wave times amplitude >> 15: full amplitude 32767 at the peak gives 32766, so samples
            // stay within 16 bits.
            samples[i] = (int) ((long) this.wave(this.pitch.duration, (int) (phase >> 16)) * amplitude >> 15);
            // A frequency at or below 0, e.g. when vibrato pulls under zero, holds the phase still
            // instead of running it backwards.
            if (frequency > 0) {
                // The phase counts 2^-32 of a period and the wave reads its upper 16 bits; e.g.
                // 441 Hz adds 2^32 / 50 per sample, one period every 50 samples.
                phase += ((long) frequency << 32) / SAMPLE_RATE;
            }
        }
        return samples;
    }
}
