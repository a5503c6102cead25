/** Static holder: the music-jingle archive and the sound resampler (audio), plus script ops 2800-2899 and cache entries added by their helpers. */
public class ModelType {
    /** Archive 11: music jingles (script op 3202). Added by audio. */
    static Archive2 musicJingles;
    /** Converts 22050 Hz sound-effect samples to the output rate. Added by audio. */
    static SampleRateConverter resampler;

    /**
     * Client-script ops 2800 to 2899. This client implements none of them, so each is reported as
     * unhandled (2), which stops the script with an error report.
     */
    static int executeModelOp(int opcode, ScriptContext context, boolean useDefault, int guard) {
        return 2;
    }
}
