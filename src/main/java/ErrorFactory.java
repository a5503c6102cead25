/**
 * Produces SoundMixer instances; the second method takes an extra byte flag.
 */
public interface ErrorFactory {

	SoundMixer createError();

	SoundMixer createErrorWithFlag(byte flag);
}
