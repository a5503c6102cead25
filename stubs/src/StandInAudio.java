// Stand-in for the game's servers: not part of the client. The audio the stand-in's cache holds.

import java.io.ByteArrayOutputStream;
import java.util.Base64;

/**
 * The stand-in's music and sound effects, in the formats the client reads: the title track
 * "scape main" (archive 6) and a jingle (archive 11), both standard MIDI files on patch 0; patch 0
 * (archive 15, TextureSet's layout) that plays one Ogg Vorbis sample (archive 14) on every key,
 * tuned to middle C; and three sound-effect definitions (archive 4, MultiTrackSound's layout with
 * Instrument voices): 0 a short chime, 1 a low hum for area sounds of locs, 2 a yap for the
 * NPC's bark animation (a frame sound, StandInAnim).
 */
final class StandInAudio {

    /** Group id of the title track in archive 6 and of the jingle in archive 11. */
    static final int TITLE_TRACK = 0;
    static final int JINGLE = 0;
    /** Sound-effect ids (groups of archive 4). */
    static final int SOUND_CHIME = 0;
    static final int SOUND_HUM = 1;
    static final int SOUND_BARK = 2;

    /**
     * The instrument sample: 0.8 s of a decaying middle C (261.6 Hz, with its 2nd and 3rd
     * harmonics), mono 22050 Hz, written by oggenc -q -1 from a generated tone.
     */
    static final String SAMPLE_OGG = """
            T2dnUwACAAAAAAAAAADJD51pAAAAAEXLHmMBHgF2b3JiaXMAAAAAASJWAAAAAAAAgD4AAAAAAACqAU9nZ1MAAAAAAAAAAAAA
            yQ+daQEAAADP23PRDkT///////////////+aA3ZvcmJpczQAAABYaXBoLk9yZyBsaWJWb3JiaXMgSSAyMDIwMDcwNCAoUmVk
            dWNpbmcgRW52aXJvbm1lbnQpAAAAAAEFdm9yYmlzIkJDVgEACAAAgCAKGcaA0JBVAAAQAABCiEbGUKeUBJeChRBHxFCHkPNQ
            aukgeEphyZj0FGsQQgjfe8+99957IDRkFQAABABAGAUOYuAxCUIIoRjFCVGcKQhCCGE5CZZyHjoJQvcghBAu595y7r33HggN
            WQUAAAIAMAghhBBCCCGEEEIKKaUUUooppphiyjHHHHPMMcgggww66KSTTjKppJOOMsmoo9RaSi3FFFNsucVYa60159xrUMoY
            Y4wxxhhjjDHGGGOMMcYIQkNWAQAgAACEQQYZZBBCCCGFFFKKKaYcc8wxx4DQkFUAACAAgAAAAABHkRTJkRzJkSRJsiRL0iTP
            8izP8ixPEzVRU0VVdVXbtX3bl33bd3XZt33ZdnVZl2VZd21bl3VX13Vd13Vd13Vd13Vd13Vd13UgNGQVACABAKAjOY4jOY4j
            OZIjKZIChIasAgBkAAAEAOAojuI4kiM5lmNJlqRJmuVZnuVpniZqogeEhqwCAAABAAQAAAAAAKAoiuIojiNJlqVpmuepniiK
            pqqqommqqqqapmmapmmapmmapmmapmmapmmapmmapmmapmmapmmapmmaQGjIKgBAAgBAx3Ecx1Ecx3EcyZEkCQgNWQUAyAAA
            CADAUBRHkRzLsSTN0izP8jTRMz1XlE3d1FUbCA1ZBQAAAgAIAAAAAADA8RzP8RxP8iTP8hzP8SRP0jRN0zRN0zRN0zRN0zRN
            0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN04DQkFUAAAIAACCIQoYxIDRkFQAABACAEKKRMdQpJcGlYCHEETHUIeQ8lFo6
            CJ5SWDImPcUahBDC995z7733HggNWQUAAAEAEEaBgxh4TIIQQihGcUIUZwqCEEJYToKlnIdOgtA9CCGEy7m3nHvvvQdCQ1YB
            AIAAAAxCCCGEEEIIIYSQQkophZRiiimmmHLMMccccwwyyCCDDjrppJNMKumko0wy6ii1llJLMcUUW24x1lprzTn3GpQyxhhj
            jDHGGGOMMcYYY4wxgtCQVQAACAAAYZBBBhmEEEJIIYWUYoopxxxzzDEgNGQVAAAIACAAAADAUSRFciRHciRJkizJkjTJszzL
            szzL00RN1FRRVV3Vdm3f9mXf9l1d9m1ftl1d1mVZ1l3b1mXd1XVd13Vd13Vd13Vd13Vd13UdCA1ZBQBIAADoSI7jSI7jSI7k
            SIqkAKEhqwAAGQAAAQA4iqM4juRIjuVYkiVpkmZ5lmd5mqeJmugBoSGrAABAAAABAAAAAAAoiqI4iuNIkmVpmuZ5qieKoqmq
            qmiaqqqqpmmapmmapmmapmmapmmapmmapmmapmmapmmapmmapmmaJhAasgoAkAAA0HEcx3EUx3EcR3IkSQJCQ1YBADIAAAIA
            MBTFUSTHcixJszTLszxN9EzPFWVTN3XVBkJDVgEAgAAAAgAAAAAAcDzHczzHkzzJszzHczzJkzRN0zRN0zRN0zRN0zRN0zRN
            0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zQgNGQlAAAEAIAgx7SDJAmEoILkGcQcxKQZhaCC5DoGJcXkIaegYuQ5yZhB5ILS
            RaYiCA1ZEQBEAQAAxiDGEHPIOSelkxQ556R0UhoIoaWOUmeptFpizCiV2lKtDYSOUkgto1RiLa121EqtJbYCAAACHAAAAiyE
            QkNWBABRAACEMUgppBRijDnIHESMMegYZIYxBiFzTkHHHIVUKgcddVBSwxhzjkGooINUOkeVg1BSR50AAIAABwCAAAuh0JAV
            AUCcAIBBkjTN0jTPszTP8zxRVFVPFFXVEj3T9ExTVT3TVFVTNWVXVE1ZtjzRND3TVFXPNFVVNFXZNU3VdT1VtWXTVXVZdFXd
            dm3Zt11ZFm5PVWVbVF1bN1VX1lVZtn1Xtm1fEkVVFVXVdT1VdV3VdXXbdF1d91RVdk3XlWXTdW3ZdWVbV2VZ+DVVlWXTdW3Z
            dF3ZdmVXt1VZ1m3RdX1dlWXhN2XZ92Vb131Zt5VhdF3bV2VZ901ZFn7ZloXd1XVfmERRVT1VlV1RVV3XdF1bV13XtjXVlF3T
            dW3ZVF1ZVmVZ911X1nVNVWXZlGXbNl1XllVZ9nVXlnVbdF1dN2VZ+FVX1nVXt41jtm1fGF1X901Z1n1VlnVf1nVhmHXb1zVV
            1X1Tdn3hdGVd2H3fGGZdF47PdX1flW3hWGXZ+HXhF5Zb14Xfc11fV23ZGFbZNobd941h9n3jWHXbGGZbN7q6Thh+YThu3ziq
            ti10dVtYXt026sZPuI3fqKmqr5uua/ymLPu6rNvCcPu+cnyu6/uqLBu/KtvCb+u6cuy+T/lc1xdWWRaG1ZaFYdZ1YdmFYana
            ujK8um8cr60rw+0Ljd9XhqptG8ur28Iw+7bw28JvHLuxMwYAAAw4AAAEmFAGCg1ZEQDECQBYJMnzLMsSRcuyRFE0RVUVRVFV
            LU0zTU3zTFPTPNM0TVN1RdNUXUvTTFPzNNPUPM00TdV0VdM0ZVM0Tdc1VdN2RVWVZdWVZVl1XV0WTdOVRdV0ZdNUXVl1XVdW
            XVeWJU0zTc3zTFPzPNM0VdOVTVN1XcvzVFPzRNP1RFFVVVNVXVNVZVfzPFP1RE81PVFUVdM1ZdVUVVk2VdOWTVOVZdNVbdlV
            ZVeWXdm2TVWVZVM1Xdl0Xdd2Xdd2XdkVdknTTFPzPNPUPE81TVN1XVNVXdnyPNX0RFFVNU80VVVVXdc0VVe2PM9UPVFUVU3U
            VNN0XVlWVVNWRdW0ZVVVddk0VVl2Zdm2XdV1ZVNVXdlUXVk2VVN2XVe2ubIqq55pyrKpqrZsqqrsyrZt667r6raomrJrmqps
            q6qqu7Jr674sy7Ysqqrrmq4qy6aqyrYsy7ouy7awq65r26bqyrory3RZtV3f9m266rq2r8qur7uybOuu7eqybtu+75mmLJuq
            KdumqsqyLLu2bcuyL4ym6dqmq9qyqbqy7bqursuybNuiacqyqbqubaqmLMuybPuyLNu26sq67Nqy7buuLNuybQu77Aqzr7qy
            rbuybQurq9q27Ns+W1d1VQAAwIADAECACWWg0JCVAEAUAABgDGOMQWiUcs45CI1SzjkHIXMOQgipZM5BCKGkzDkIpaSUOQeh
            lJRCCKWk1FoIoZSUWisAAKDAAQAgwAZNicUBCg1ZCQCkAgAYHEfTTNN1ZdkYFssSRVWVZds2hsWyRFFVZdm2hWMTRVWVZdvW
            dTRRVFVZtm3dV45TVWXZtn1dODJVVZZtW9d9I1WWbVvXhaGSKsu2beu+UUm2bV03huOoJNu27vu+cSzxhaGwLJXwlV84KoEA
            APAEBwCgAhtWRzgpGgssNGQlAJABAAAYpJRRSimjlFJKKcaUUowJAAAYcAAACDChDBQasiIAiAIAAJxzzjnnnHPOOeecc845
            55xzzjnnGGOMMcYYY4wxxhhjjDHGGGOMMcYYY4wxxhhjjDHGBADsRDgA7ERYCIWGrAQAwgEAAIQUgpJSKaWUEjnnpJRSSiml
            lMhBCKWUUkoppUTSSSmllFJKKaVxUEoppZRSSimhlFJKKaWUUkoJpZRSSimllFJKKaWUUkoppZRSSimllFJKKaWUUkoppZRS
            SimllFJKKaWUUkoppZRSSimllFJKKaWUUkoppZRSSimllFJKKaWUUkoppZRSSimllFJKAQAmDw4AUAk2zrCSdFY4GlxoyEoA
            IDcAAFCKOcYklJBKSCWEEErlGITOSQkptVZCCq2ECjponaOQUkutlZRKSZmEEEIooYRSWikltVIyCKGEUEoIIaVSSgmhZVBC
            CiWUlFJJLbRUSskghFBaCamV1FoKJZWUQSmphJJSKq21lEpKrYPSUimttdZKSiGVllIHpaSWUimltRZKa621TlIpLaTWUmut
            lVZKKZ2llEpJrbWWWmsppVZCKa200lopJbXWUmstldRaS62l1lJrraXWSiklpZZaa621lloqKbWUQimllZJCaqml1koqLYTQ
            UkmllVZaaymllEooJZWUWiqptZZSaKWF0kpJJaWWSioppdRSKqGUElIqoZXUUmuppZZKKi211FIrqZSWSkqpFAAAdOAAABBg
            RKWF2GnGlUfgiEKGCSgAABAEABiIkJlAoAAKDGQAwAFCghQAUFhgKF3oghAiSBdBFg9cOHHjiRtO6NAGABiIkJkAoRgiJGQD
            wARFhXQAsLjAKF3oghAiSBdBFg9cOHHjiRtO6NACAQAAAADAAQAfAAAHBhAR0VyGxgZHh8cHSIgIAAAAAAAAAAAAAACAT2dn
            UwAE6EQAAAAAAADJD51pAgAAAKjTlsEkGxkaGRkaGRobHRsaGhscHRobGhoaGxwaGxsZGh0aGhoaGiEnZmvxzqG2RQLLEzyr
            gAEAADTttO1ak35ZotUAZnn16+ABUOFBr6QBUAAAALDoM0iBPgIAAG53xdPEG8ADJRgAAAAgAQDBLH8jWOuMV6UBcnfxdfAA
            fAUP+iwJ6LQAAADqeQPPASoCAG53+dEhb4CXwAn0uywoAgAAOOoWOCS+5QBqdfk18wD8AtUQAAAAUACA/qfFsNRsCBUAAGZz
            xeuQN8Bd4QT6XQ4+AAAAx3ElPC9elQFmc/l14QH4HB70WZLwAgAAgMOTcLSBPgoAAF5xxeuiHoBfgBIMAAAAEAFAdj/xKNSq
            FXByAV5zxeea1dI+cAGqIQAAAEAGAMW3m4/CWmvYagAAXnH5sw6W9oMZ4kHfZQCWAAAAnnkTnoE+AgAAXnH5c00s7QMzwAn0
            39KgCAAA4JlJkCVeZQBab/mzZpb2gxni4f23gicAAIBjVqgTdjQAAFZvxee6yNY+0AOcQH9LgAcAAIDnuAfqjm8FAFJtxWdd
            ZBk/uAAX9F1SQIAAAAAAwFtHhskCAABOa8VnHWopP/hsKMEAAAAACQAI2gki6FdFwKsKAFJr+XNNevifMOFBp6TAAAAAaI5f
            Bh90RQAATmn5s656+J14KhyDPssISwAAAEfdA8+e+CoATmnxs2bd/E9Y8LD+1YAEAADwVMHTJmw1AABKZ/mzZjX8TujwoH+V
            gwMAAHBMl1B36AMAAEZn+bOuuvmfuCucQJ8lwgMAAMDhSagzmGUAPmXV57qE4X/iRfCgU1JBAQAAQGvPIQ/sCAAAPmXFZx26
            +Z9wQAkGAAAAyAAgHOdrFGad4JsBAEJj+bMuavif+BQe9F2SsAQAADDHleAFJQAAPmP5sy6q+Z94CpxAf0uDIgAAgKe+hMoS
            rwIAPmHxs+bQ4oaDaggAAABoAMD49hwwzgeoCAAAOl/5c11USwt3gRPobyk4AAAATz0BJ75ZADZf+bNedIsLT4UHvRLgAQAA
            YJ4zcHSBLQEAMl/FZ13CiBsfASUYAAAAIACAIkcSi6BWTcAsBQAuXcVnXXSLGxY8WEkDMAAAAJrjn2Fe6EMAADJb+XNd9YgL
            L4UHfZYASwAAAMe8gflgRwAAMlvxc826tQPTjhPoX2VBAgAAOJ4+IE98cwAuWflzHXq0A9OOh/WvFp4AAACeaeC4QR8AACpZ
            +XNd1egA3Y4T6LMIBwAA4Dj+CUeHVwkAKlfxc30x2sHFbXiwIghQMABAneeamCcDIwCAv3IJMAUAFk3wcadKJ1i3xTGsrqGB
            AgBA/evJzXuPq29XfQfA+3sSvbys8LwD
            """;

    static void addTo(StandInCache cache) {
        cache.add(6, TITLE_TRACK, "scape main", titleTrack());
        cache.add(11, JINGLE, null, jingle());
        cache.add(15, 0, null, patch());
        cache.add(14, 0, null, sample());
        cache.add(4, SOUND_CHIME, null, chime());
        cache.add(4, SOUND_HUM, null, hum());
        cache.add(4, SOUND_BARK, null, bark());
    }

    static byte[] sample() {
        return Base64.getMimeDecoder().decode(SAMPLE_OGG);
    }

    /**
     * Patch 0: every key plays sample 0 of the Vorbis archive (code 4 * id + 2: Vorbis, no loop)
     * with its root at key 60, centre pan, note volume 80 of 127 and patch volume 128, no key
     * group, no envelopes, no vibrato.
     */
    static byte[] patch() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);       // key-group runs: none (one run)
        out.write(0);       // its key group + 1: 0 = none
        out.write(0);       // pan runs: none
        out.write(0);       // its pan: (0 + 16) << 2 = 64, centre
        out.write(0);       // region runs: none (one region)
        out.write(0);       // region 0: no volume envelope
        out.write(0);       //           no release envelope
        out.write(0);       // volume scale points: none
        out.write(0);       // pan shift points: none
        out.write(0);       // sample runs: none (one run over all keys)
        for (int key = 0; key < 128; ++key) {
            out.write(0);   // root, low byte deltas: 15360 & 255 = 0
        }
        out.write(60);      // root, high byte deltas: 60, then no change
        for (int key = 1; key < 128; ++key) {
            out.write(0);
        }
        int sampleCode = 4 * 0 + 2;
        out.write(sampleCode >> 8);
        out.write(sampleCode);
        out.write(79);      // note volume - 1
        out.write(127);     // patch volume - 1
        out.write(0);       // region 0: no pitch envelope depth
        out.write(0);       //           no vibrato
        return out.toByteArray();
    }

    /** The title track: a 4-second phrase over a bass line, six times (24 s), at 120 beats a minute. */
    static byte[] titleTrack() {
        int[] melody = {60, 64, 67, 72, 71, 67, 64, 62, 60, 64, 67, 69, 67, 64, 62, 60};
        int[] bass = {48, 43, 45, 43};
        Track track = new Track();
        track.event(0, 0xc0, 0);            // channel 0: patch 0
        track.event(0, 0xc1, 0);            // channel 1: patch 0
        track.event(0, 0xb0, 7, 110);       // channel volumes
        track.event(0, 0xb1, 7, 80);
        for (int repeat = 0; repeat < 6; ++repeat) {
            for (int i = 0; i < melody.length; ++i) {
                if (i % 4 == 0) {
                    track.event(0, 0x91, bass[i / 4], 90);
                }
                track.event(0, 0x90, melody[i], 100);
                track.event(40, 0x80, melody[i], 0);
                if (i % 4 == 3) {
                    track.event(0, 0x81, bass[i / 4], 0);
                }
                track.delay = 8;
            }
        }
        return track.file();
    }

    /** The jingle: four rising notes and a held chord, about 2 s. */
    static byte[] jingle() {
        Track track = new Track();
        track.event(0, 0xc0, 0);
        int[] notes = {67, 72, 76, 79};
        for (int note : notes) {
            track.event(0, 0x90, note, 110);
            track.event(40, 0x80, note, 0);
            track.delay = 8;
        }
        track.event(0, 0x90, 72, 100);
        track.event(0, 0x90, 76, 100);
        track.event(0, 0x90, 84, 100);
        track.event(192, 0x80, 72, 0);
        track.event(0, 0x80, 76, 0);
        track.event(0, 0x80, 84, 0);
        return track.file();
    }

    /** Sound 0: a 300 ms sine chime gliding from 880 Hz down to 660 Hz, sharp attack, decaying. */
    static byte[] chime() {
        return glide(2, 880, 660, 24000, 2000, 300);
    }

    /** Sound 2: a 150 ms square yap falling from 1200 Hz to 800 Hz, sharp attack, decaying. */
    static byte[] bark() {
        return glide(1, 1200, 800, 14000, 1000, 150);
    }

    /** One voice of wave form, gliding from one pitch to another, rising to peak by attack, then decaying. */
    static byte[] glide(int form, int from, int to, int peak, int attack, int ms) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        envelope(out, form, from, to, 0, 0, 65535, 65535);
        envelope(out, 0, 0, peak, 0, 0, attack, 65535, 65535, 0);
        out.write(0);       // no vibrato
        out.write(0);       // no tremolo
        u16(out, ms);       // duration ms
        u16(out, 0);        // delay ms
        for (int track = 1; track < 10; ++track) {
            out.write(0);
        }
        u16(out, 0);        // no loop
        u16(out, 0);
        return out.toByteArray();
    }

    /** Sound 1: a 1 s low hum (a 110 Hz saw with a 4 Hz tremolo), fading in and out. */
    static byte[] hum() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        envelope(out, 3, 110, 110, 0, 65535);
        envelope(out, 0, 0, 16000, 0, 0, 10000, 65535, 55000, 65535, 65535, 0);
        out.write(0);       // no vibrato
        envelope(out, 2, 4, 4, 0, 65535);           // tremolo rate: sine at 4 Hz
        envelope(out, 0, 0, 20000, 0, 65535);       // tremolo depth
        u16(out, 1000);
        u16(out, 0);
        for (int track = 1; track < 10; ++track) {
            out.write(0);
        }
        u16(out, 0);
        u16(out, 0);
        return out.toByteArray();
    }

    /**
     * A loc definition (config group 6) with an area sound added: opcode 78, the sound id and its
     * range in tiles, put in front of the definition's closing 0.
     */
    static byte[] withAreaSound(byte[] loc, int sound, int rangeTiles) {
        byte[] out = java.util.Arrays.copyOf(loc, loc.length + 4);
        int at = loc.length - 1;
        out[at] = 78;
        out[at + 1] = (byte) (sound >> 8);
        out[at + 2] = (byte) sound;
        out[at + 3] = (byte) rangeTiles;
        out[at + 4] = 0;
        return out;
    }

    /** An envelope header: form, start and end values, then (position, level) pairs of 0..65535. */
    static void envelope(ByteArrayOutputStream out, int form, int start, int end, int... points) {
        out.write(form);
        u32(out, start);
        u32(out, end);
        out.write(points.length / 2);
        for (int point : points) {
            u16(out, point);
        }
    }

    static void u16(ByteArrayOutputStream out, int value) {
        out.write(value >> 8);
        out.write(value);
    }

    static void u32(ByteArrayOutputStream out, int value) {
        u16(out, value >>> 16);
        u16(out, value & 0xffff);
    }

    /** One MIDI track of a format-0 file at 96 ticks a quarter note. */
    static final class Track {
        final ByteArrayOutputStream events = new ByteArrayOutputStream();
        /** Ticks added to the next event's delta. */
        int delay;

        void event(int delta, int... bytes) {
            int ticks = delta + delay;
            delay = 0;
            if (ticks >= 1 << 14) {
                events.write(0x80 | ticks >> 14 & 0x7f);
            }
            if (ticks >= 1 << 7) {
                events.write(0x80 | ticks >> 7 & 0x7f);
            }
            events.write(ticks & 0x7f);
            for (int b : bytes) {
                events.write(b);
            }
        }

        byte[] file() {
            event(0, 0xff, 0x2f, 0);
            byte[] body = events.toByteArray();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.writeBytes(new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96, 'M', 'T', 'r', 'k'});
            u16(out, body.length >>> 16);
            u16(out, body.length & 0xffff);
            out.writeBytes(body);
            return out.toByteArray();
        }
    }
}
