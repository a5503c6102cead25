/*
 * Builds a one-voice sound definition byte by byte with tone, envelope and u16, then checks two
 * ways of playing it. The first synthesizes it directly, checks the sample rate, the length and
 * the loudness, and mixes it through an effects buffer before and after removing its stream. The
 * second puts it in an in-memory sound-effect archive, attaches it to a loc as an area sound, and
 * calls ParticleEffect.updateSounds with the listener near the loc, first at full area volume and
 * then at 0. The second test saves the globals it changes and puts them back in finally.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

/**
 * Sound effects: a sound definition (one Instrument voice, in the layout Instrument documents) is
 * synthesized by MultiTrackSound to non-silent samples, and played as a Mixer stream on the
 * effects mixer (DelayedEventBuffer) it reaches the output buffer until it is removed. A loc with
 * an area sound (loc opcode 78) plays it near the listener and stops when the area volume is 0.
 */
class SoundEffectTest {

    /** A 200 ms square voice at 440 Hz, held at one level and cut off at the end, no loop. */
    static byte[] tone() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first envelope's range is 440 to 440, so the pitch never changes; its points are
        // given as pairs of values.
        envelope(out, 1, 440, 440, 0, 0, 65535, 0);
        // The second envelope has form 0, range 0..16000 and three points: the level stays at
        // 65535 until 60000 and falls to 0 at 65535.
        envelope(out, 0, 0, 16000, 0, 65535, 60000, 65535, 65535, 0);
        out.write(0); // no vibrato
        out.write(0); // no tremolo
        u16(out, 200); // duration ms
        u16(out, 0); // delay ms
        for (int track = 1; track < 10; ++track) {
            out.write(0);
        }
        u16(out, 0); // no loop
        u16(out, 0);
        return out.toByteArray();
    }

    static void envelope(ByteArrayOutputStream out, int form, int start, int end, int... points) {
        out.write(form);
        // Each 32-bit bound is written as two shorts, high half first: 440 becomes 0 and then 440.
        u16(out, start >>> 16);
        u16(out, start & 0xffff);
        u16(out, end >>> 16);
        u16(out, end & 0xffff);
        // The point count is half the array length, because each point takes two values.
        out.write(points.length / 2);
        for (int point : points) {
            u16(out, point);
        }
    }

    static void u16(ByteArrayOutputStream out, int value) {
        // ByteArrayOutputStream.write keeps only the low eight bits of its argument, so value >> 8
        // writes the high byte first and value then writes the low byte.
        out.write(value >> 8);
        out.write(value);
    }

    @Test
    void definitionSynthesizesToNonSilentSamplesThatReachTheMixUntilStopped() {
        DataSlice sound = new MultiTrackSound(new PacketBuffer(tone())).toSound();
        // id holds the sample rate, 22050, so 200 ms comes to 22050 * 200 / 1000 = 4410 samples.
        assertEquals(22050, sound.id);
        assertEquals(22050 * 200 / 1000, sound.data.length);
        int peak = 0;
        for (byte b : sound.data) {
            peak = Math.max(peak, Math.abs(b));
        }
        // The samples are signed bytes, and a peak above 40 rules out a near-silent result.
        assertTrue(peak > 40, "peak " + peak);

        ParticleEffect.setAudioRate(22050, false, 2, 0);
        DelayedEventBuffer effects = new DelayedEventBuffer();
        Mixer stream = Mixer.create(sound, 256, 65536, 8192);
        effects.addListener(stream);
        int[] mixed = new int[1024];
        effects.mix(mixed, 0, mixed.length);
        long energy = 0;
        for (int v : mixed) {
            energy += Math.abs((long) v);
        }
        assertTrue(energy > 0, "the playing sound is mixed");

        // After removeListener the next mix adds nothing, so every value in the buffer stays 0.
        effects.removeListener(stream);
        int[] after = new int[1024];
        effects.mix(after, 0, after.length);
        for (int v : after) {
            assertEquals(0, v, "nothing is mixed once the sound is removed");
        }
    }

    /** The sound-effect archive with the tone as group 0; its index is given, nothing is fetched. */
    static final class EffectArchive extends Archive2 {
        EffectArchive(byte[] indexContainer) {
            // This is archive index 4; decodeIndex reads the given table at once instead of
            // loading one.
            super(null, null, 4, false, false, false);
            decodeIndex(indexContainer, (byte) 0);
        }

        /**
         * loadIndex and requestGroup do nothing, so the archive only ever has the data placed in
         * groupData.
         */
        @Override
        synchronized void loadIndex() {
        }

        @Override
        synchronized void requestGroup(int groupId, byte guard) {
        }
    }

    @Test
    void locAreaSoundPlaysNearTheListenerAndStopsWhenMuted() {
        Archive2 savedRegistered = CacheRegistry2.archives[4];
        Archive2 savedEffects = UrlFetcher.soundEffects;
        ArchiveReader savedSamples = MultiTrackSound.effectSamples;
        SoundMixer savedPlayer = SlotScheduler.errorHandler;
        DelayedEventBuffer savedMix = RegionMarker.menuSprites;
        int savedVolume = client.pendingEnabled;
        try {
            ParticleEffect.setAudioRate(22050, false, 2, 0);
            byte[] container = CacheFixtures.stored(tone());
            EffectArchive effects = new EffectArchive(CacheFixtures.simpleTable(new int[] {0}, new byte[][] {container}));
            // Group 0's container goes straight into groupData, because requestGroup fetches
            // nothing.
            effects.groupData[0] = container;
            UrlFetcher.soundEffects = effects;
            MultiTrackSound.effectSamples = null;
            SlotScheduler.errorHandler = new SoundMixer();
            SlotScheduler.errorHandler.buffer = new int[256];
            RegionMarker.menuSprites = new DelayedEventBuffer();
            client.pendingEnabled = 127 * -1902115583; // area volume 127 (read * 880343809)
            assertEquals(127, client.pendingEnabled * 880343809);

            LocDefinition loc = new LocDefinition();
            loc.decode(new PacketBuffer(new byte[] {78, 0, 0, 6, 0}), 0); // sound 0, range 6 tiles
            // The pool is cleared so that pollCursor returns the effect this spawn adds.
            ParticleEffect.pool.clear();
            ParticleEffect.spawnEffectA(0, 50, 50, loc, 0);
            ParticleEffect effect = (ParticleEffect) ParticleEffect.pool.pollCursor();

            // Listener two tiles north of the loc, on its plane.
            ParticleEffect.updateSounds(0, 50 * 128 + 64, 52 * 128 + 64, 1);
            // The listener at (6464, 6720) is 256 units, or two tiles, from the centre of loc tile
            // (50, 50), which is inside the 6-tile range.
            assertTrue(effect.handle != null, "the area sound starts");
            int[] mixed = new int[1024];
            RegionMarker.menuSprites.mix(mixed, 0, mixed.length);
            long energy = 0;
            for (int v : mixed) {
                energy += Math.abs((long) v);
            }
            assertTrue(energy > 0, "the area sound is mixed");

            // With the listener in the same place, setting the area volume to 0 makes the next
            // update stop the sound and drop its handle.
            client.pendingEnabled = 0;
            ParticleEffect.updateSounds(0, 50 * 128 + 64, 52 * 128 + 64, 1);
            assertTrue(effect.handle == null, "muting stops the area sound");
            int[] after = new int[1024];
            RegionMarker.menuSprites.mix(after, 0, after.length);
            for (int v : after) {
                assertEquals(0, v);
            }
        } finally {
            // The pool is cleared in finally so that the spawned effect does not remain for later
            // tests.
            ParticleEffect.pool.clear();
            CacheRegistry2.archives[4] = savedRegistered;
            UrlFetcher.soundEffects = savedEffects;
            MultiTrackSound.effectSamples = savedSamples;
            SlotScheduler.errorHandler = savedPlayer;
            RegionMarker.menuSprites = savedMix;
            client.pendingEnabled = savedVolume;
        }
    }
}
