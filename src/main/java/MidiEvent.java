/**
 * One patch a song uses (MidiStream.patches, keyed by patch id) with the keys it plays: notes[k]
 * is non-zero for each key k, the mask of samples the patch must load.
 */
public class MidiEvent extends BaseCodec {

    /**
     * Indexed by MIDI key 0 to 127; MidiStream.indexPatches writes 1 for each key a note-on plays.
     */
    byte[] notes;

    MidiEvent() {
        this.notes = new byte[128];
    }
}
