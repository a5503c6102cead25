/** Scene/3-D class (being written by scene3d). */
public class ModelType {
    /** Archive 11: music jingles (script op 3202). Added by audio. */
    static Archive2 musicJingles;
    /** Converts 22050 Hz sound-effect samples to the output rate. Added by audio. */
    static SampleRateConverter resampler;
}
