/** Static holder: the music-jingle archive and the sound resampler (audio). */
public class ModelType {
    /** Archive 11: music jingles (script op 3202). Added by audio. */
    static Archive2 musicJingles;
    /** Converts 22050 Hz sound-effect samples to the output rate. Added by audio. */
    static SampleRateConverter resampler;
}
