/**
 * Source of the samples that music patches play: synthesized sounds (MultiTrackSound) from the
 * primary archive and Vorbis samples (VorbisDecoder) from the secondary archive, each file
 * addressed by a single id. Decoded samples are kept by id, converted to the requested rate.
 */
public class ArchiveReader {

    /** Camera span kept by the scene code (ModelHeader, PackedTileTable); unrelated to samples. */
    static int spanAbsX;

    /**
     * Either archive may be null; readSingle then returns null, so the matching load method
     * returns null and caches nothing.
     */
    ResourceArchive primary;
    ResourceArchive secondary;
    /**
     * Caches the results of loadPrimary under the key built there. The same id asked for at two
     * rates gives two separate entries.
     */
    NodeTable primarySamples = new NodeTable(256);
    NodeTable secondarySamples = new NodeTable(256);

    ArchiveReader(ResourceArchive primary, ResourceArchive secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * The synthesized sound with this id, at rates[0] Hz when rates is given, or null while its
     * file is not available.
     */
    DataSlice loadPrimary(int id, int[] rates, int guard) {
        // The id fills the low 32 bits and the target rate the high 32 bits. For example, id 5 at
        // rates[0] = 22050 gives (22050L << 32) ^ 5. Without rates the key is the id alone.
        long key = (long) id ^ (rates == null ? 0L : (long) rates[0] << 32);
        DataSlice slice = (DataSlice) this.primarySamples.find(key);
        if (slice != null) {
            return slice;
        }
        byte[] data = readSingle(this.primary, id);
        if (data == null) {
            return null;
        }
        // The file is parsed as a MultiTrackSound and rendered to one sample before any rate
        // conversion.
        slice = new MultiTrackSound(new PacketBuffer(data)).toSound();
        slice = toRate(slice, rates);
        // Only a finished slice is cached. A missing file returns before this line, so a later
        // call tries the archive again.
        this.primarySamples.insert(slice, key);
        return slice;
    }

    /**
     * The Vorbis sample with this id, at rates[0] Hz when rates is given, or null while its file
     * is not available or cannot be decoded.
     */
    DataSlice loadSecondary(int id, int[] rates, int guard) {
        long key = (long) id ^ (rates == null ? 0L : (long) rates[0] << 32);
        DataSlice slice = (DataSlice) this.secondarySamples.find(key);
        if (slice != null) {
            return slice;
        }
        byte[] data = readSingle(this.secondary, id);
        if (data == null) {
            return null;
        }
        slice = VorbisDecoder.decode(data);
        // A file that cannot be decoded is not cached, so each later call reads and decodes it
        // again.
        if (slice == null) {
            return null;
        }
        slice = toRate(slice, rates);
        this.secondarySamples.insert(slice, key);
        return slice;
    }

    static DataSlice toRate(DataSlice slice, int[] rates) {
        // slice.id is used as the slice's current rate. Conversion is skipped when rates is null,
        // rates[0] is 0 or less, or the rate already matches. A 22050 Hz slice asked for at
        // {44100} is converted from 22050 to 44100.
        if (rates != null && rates[0] > 0 && rates[0] != slice.id) {
            slice = slice.transformInPlace(new SampleRateConverter(slice.id, rates[0]));
        }
        return slice;
    }

    /** The file of a single-file id, or null when it is not loaded (yet) or does not exist. */
    static byte[] readSingle(ResourceArchive archive, int id) {
        if (archive == null) {
            return null;
        }
        try {
            // Any RuntimeException from the archive is reported as null, the same as a file that
            // is not there, so callers never see the exception.
            return archive.peekSingleFile(id, (short) 0);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
