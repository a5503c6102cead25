/*
 * Builds a one-patch instrument file and a one-note standard MIDI file by hand and wraps each in a
 * single-group in-memory archive. Both are loaded, with an Ogg sample from the test resources,
 * into a Synthesizer running at 22050 Hz. Each test follows the same order of calls: setAudioRate,
 * loadSequence, setMasterVolume, startPlayback, then mix. Output is pulled in chunks of 256
 * samples and judged by RMS loudness and by counting upward zero crossings to estimate pitch.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import org.junit.jupiter.api.Test;

/**
 * Music: a MIDI track rendered through the Synthesizer with one patch (TextureSet) whose
 * sample is Ogg Vorbis (decoded by VorbisDecoder through ArchiveReader), loaded from in-memory
 * archives the way LoadController loads the title music, gives non-silent samples at the pitch
 * the track plays; a reset silences it.
 */
class MusicTest {

    /** Patch 0: every key plays Vorbis sample 0 (code 4 * 0 + 2) with root key 60, centre pan. */
    static byte[] patch() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 10; ++i) {
            out.write(0); // one run each for key group, pan and region; no envelopes or points
        }
        // Per-key root values are written as 128 low bytes and then 128 high bytes. Only the first
        // high byte is 60, and with zero deltas after it every key gets 60 << 8.
        for (int key = 0; key < 128; ++key) {
            out.write(0); // root low byte deltas
        }
        out.write(60); // root high byte: 60 << 8
        for (int key = 1; key < 128; ++key) {
            out.write(0);
        }
        out.write(0);
        out.write(2); // sample code
        out.write(79); // note volume - 1
        out.write(127); // patch volume - 1
        out.write(0); // no pitch envelope depth
        out.write(0); // no vibrato
        return out.toByteArray();
    }

    /** Format 0, 96 ticks a quarter: G4 (392 Hz) held for two beats. */
    static byte[] track() {
        return track(67);
    }

    /** Format 0, 96 ticks a quarter: the note held for two beats. */
    static byte[] track(int note) {
        // Delta 0, program change to 0, then note-on at velocity 100. Next comes the
        // variable-length delta 0x81 0x40 (128 + 64 = 192 ticks, two beats at 96 a quarter), the
        // note-off, and the end-of-track meta event.
        byte[] events = {0, (byte) 0xc0, 0, 0, (byte) 0x90, (byte) note, 100, (byte) 0x81, 0x40, (byte) 0x80, (byte) note, 0, 0, (byte) 0xff, 0x2f, 0};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Header chunk of length 6: format 0, one track, 96 ticks a quarter. The track length fits
        // in one byte because the events are fewer than 256.
        out.writeBytes(new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96, 'M', 'T', 'r', 'k', 0, 0, 0, (byte) events.length});
        out.writeBytes(events);
        return out.toByteArray();
    }

    static CacheFixtures.MemoryArchive singleGroup(byte[] file) {
        byte[] container = CacheFixtures.stored(file);
        // The same stored container is both the table's entry and group 0, so a read of group 0
        // finds data matching its entry.
        return new CacheFixtures.MemoryArchive(CacheFixtures.simpleTable(new int[] {0}, new byte[][] {container})).put(0, container);
    }

    static byte[] ogg() throws Exception {
        try (InputStream in = MusicTest.class.getResourceAsStream("/instrument-sample.ogg")) {
            assertNotNull(in);
            return in.readAllBytes();
        }
    }

    /** Root mean square of half a second of the synthesizer's output, in 16-bit output units. */
    static double rms(Synthesizer synth) {
        // 11025 samples is half a second at 22050 Hz. The last chunk is shortened by Math.min so
        // mix never writes past the array.
        int[] out = new int[22050 / 2];
        for (int at = 0; at < out.length; at += 256) {
            synth.mix(out, at, Math.min(256, out.length - at));
        }
        double sum = 0;
        for (int v : out) {
            sum += (double) v * v;
        }
        // Divided by 256 to turn the mixer's values into 16-bit output units, the scale of the >
        // 500 threshold.
        return Math.sqrt(sum / out.length) / 256.0;
    }

    /**
     * Two pieces on one patch, each loaded and started the way LoadController.tryLoad* does
     * (loadSequence, releaseAll, startPlayback): the second piece's note, which the first did not
     * use, is loaded and sounds.
     */
    @Test
    void secondPieceLoadsTheNotesTheFirstDidNotUse() throws Exception {
        byte[] ogg = ogg();
        ParticleEffect.setAudioRate(22050, false, 2, 0);
        Synthesizer synth = new Synthesizer();
        CacheFixtures.MemoryArchive patches = singleGroup(patch());
        // Both pieces share one synthesizer and one patch archive, so the second load must add
        // note 76's data on top of what 67 loaded.
        for (int note : new int[] {67, 76}) {
            MidiStream music = new MidiStream(track(note));
            assertTrue(synth.loadSequence(music, patches, new ArchiveReader(null, singleGroup(ogg)), 22050, 0), "load for note " + note);
            // Called between loadSequence and startPlayback, matching the order the loader uses.
            synth.releaseAll(-2137933267);
            synth.setMasterVolume(255, 0);
            synth.startPlayback(music, false, 0);
            double rms = rms(synth);
            assertTrue(rms > 500, "note " + note + " rms " + rms);
        }
    }

    @Test
    void trackRendersThroughTheSynthesizerToNonSilentSamples() throws Exception {
        byte[] ogg = ogg();
        ParticleEffect.setAudioRate(22050, false, 2, 0);
        Synthesizer synth = new Synthesizer();
        MidiStream music = new MidiStream(track());
        ArchiveReader samples = new ArchiveReader(null, singleGroup(ogg));
        assertTrue(synth.loadSequence(music, singleGroup(patch()), samples, 22050, 0), "patch and sample load");
        synth.setMasterVolume(255, 0);
        synth.startPlayback(music, false, 0);

        int[] out = new int[22050 / 2];
        for (int at = 0; at < out.length; at += 256) {
            synth.mix(out, at, Math.min(256, out.length - at));
        }
        double sum = 0;
        int crossings = 0;
        for (int i = 0; i < out.length; ++i) {
            sum += (double) out[i] * out[i];
            // Counts only negative-to-non-negative steps, one per waveform cycle.
            if (i > 0 && out[i - 1] < 0 && out[i] >= 0) {
                ++crossings;
            }
        }
        double rms = Math.sqrt(sum / out.length) / 256.0; // in 16-bit output units
        assertTrue(rms > 500, "rms " + rms);
        // Half a second of G4 (392 Hz, 3/2 of the C4 sample): about 196 upward zero crossings.
        assertTrue(crossings > 170 && crossings < 220, "crossings " + crossings);

        // A reset fades each voice out over a hundredth of a second; after that nothing sounds.
        synth.resetAll((byte) 0);
        // The first 2048 samples (about 93 ms) absorb the fade, so the next block must be all
        // zeros.
        synth.mix(new int[2048], 0, 2048);
        int[] after = new int[2048];
        synth.mix(after, 0, 2048);
        boolean silent = true;
        for (int v : after) {
            silent &= v == 0;
        }
        assertTrue(silent, "silent after reset");
        assertFalse(synth.isPlaying(0));
    }
}
