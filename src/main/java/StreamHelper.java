/**
 * Fetches one file from a ResourceArchive and passes its bytes to ModelLoader2.decodeModels.
 * loadBytes reports whether any bytes were found. The constructor always throws, so the class is
 * used only statically.
 */
public class StreamHelper {
    public static final long THREE_YEARS_MILLIS = 94608000L;
    static final int SIZE_HINT = 38;

    /**
     * Returns false without decoding when getFile yields null, and true once decodeModels has run.
     * Runtime failures from either call are rethrown through SoundMixer.wrapError. The last
     * parameter is not read.
     */
    static boolean loadBytes(ResourceArchive archive, int groupId, int fileId, int unused) {
        try {
            byte[] data = archive.getFile(groupId, fileId, 114296745);
            if (data == null) {
                return false;
            } else {
                ModelLoader2.decodeModels(data);
                return true;
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "" + ')');
        }
    }

    StreamHelper() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "ks.<init>(" + ')');
        }
    }
}
