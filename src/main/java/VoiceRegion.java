/**
 * Envelope and vibrato settings shared by a run of keys of a music patch (TextureSet.shapes). The
 * int fields are stored encoded, written and read with the constants TextureSet and Synthesizer
 * use.
 */
public class VoiceRegion {

    /** Volume envelope: (position, level) byte pairs; null for a flat level. */
    byte[] volumeEnv;
    /** Release (pan) envelope: (position, level) byte pairs, entry 1 fixed at 64. */
    byte[] panEnv;
    /**
     * These encoded ints have no initializer and stay 0 until written.
     */
    int reverbDepth;
    int pitchSensitivity;
    int volumeSensitivity;
    int panSensitivity;
    int vibratoDepth;
    int lfoDepth;
    int lfoDelay;

    /**
     * Creates an empty region: both envelopes start null and every setting 0.
     */
    VoiceRegion() {
    }
}
