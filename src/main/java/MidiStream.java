/**
 * A music track: a standard MIDI file (data) and, once indexPatches has run, the patches it
 * uses with the keys played on each (patches, MidiEvent nodes keyed by patch id).
 */
public class MidiStream extends BaseCodec {

    byte[] data;
    /**
     * Null until indexPatches runs, and null again after clearPatches.
     */
    NodeTable patches;

    MidiStream(byte[] data) {
        this.data = data;
    }

    /**
     * The track in the given file of the archive, or null when the file is not available yet.
     */
    static MidiStream load(ResourceArchive archive, int group, int file) {
        byte[] bytes = archive.getFile(group, file, 0);
        return bytes == null ? null : new MidiStream(bytes);
    }

    /**
     * Walks every event in time order and records, per patch, the keys its note-ons play. The
     * patch of a channel is its bank (controllers 0 and 32) plus the program number; before any
     * program change channel 9 plays patch 128 (drums) and the others patch 0, the values the
     * synthesizer starts its channels with.
     */
    void indexPatches() {
        // An existing table is reused, so a second call adds keys to the entries already there; it
        // never clears marks.
        if (this.patches == null) {
            this.patches = new NodeTable(16);
        }
        // Per-channel state for the 16 MIDI channels. bank holds the bank-select bits already
        // shifted, so adding a program number gives the patch id.
        int[] bank = new int[16];
        int[] patch = new int[16];
        // The synthesizer starts channel 9 on patch 128, with 128 also as its bank bits.
        patch[9] = 128;
        bank[9] = 128;
        Playback reader = new Playback();
        reader.parse(this.data);
        int trackCount = reader.trackCount();
        // Prepares every track with the same two calls the loop makes after each event, so the
        // first event of every track is ready before the merge starts.
        for (int track = 0; track < trackCount; ++track) {
            reader.gotoTrack(track);
            reader.readTrackLength(track);
            reader.markTrackPosition(track);
        }

        // nextTrack chooses which track's event comes next; this merge gives the time order across
        // tracks.
        while (!reader.isDone()) {
            int track = reader.nextTrack();
            reader.gotoTrack(track);
            int message = reader.readMessage(track);
            // A message value of 1 is handled as the end of the track: setTrackDone is called and
            // nothing more is read for it.
            if (message == 1) {
                reader.setTrackDone();
                reader.markTrackPosition(track);
                continue;
            }
            // The status byte sits in the low byte and the two data bytes above it, each masked to
            // 7 bits. Example: 0x403C90 gives status 0x90, channel 0, key 60 and velocity 64.
            int status = message & 0xf0;
            int channel = message & 0xf;
            int data1 = message >> 8 & 0x7f;
            int data2 = message >> 16 & 0x7f;
            if (status == 0xb0) {
                if (data1 == 0) {
                    // Controller 0 replaces bits 14 to 20 and controller 32 bits 7 to 13, keeping
                    // the other half. Example: controller 0 with value 1, then program 5, gives
                    // patch 16384 + 5 = 16389.
                    bank[channel] = (bank[channel] & ~0x1fc000) + (data2 << 14);
                } else if (data1 == 32) {
                    bank[channel] = (bank[channel] & ~0x3f80) + (data2 << 7);
                }
            } else if (status == 0xc0) {
                // A bank change alone does not move the patch; only a program change adds the
                // current bank to the new program number.
                patch[channel] = bank[channel] + data1;
            } else if (status == 0x90 && data2 > 0) {
                MidiEvent event = (MidiEvent) this.patches.find(patch[channel]);
                if (event == null) {
                    event = new MidiEvent();
                    this.patches.insert(event, patch[channel]);
                }
                // A repeated key just sets the same flag again, so each key is marked once per
                // patch.
                event.notes[data1] = 1;
            }
            // Readies this track's next event, as the priming loop did before the merge.
            reader.readTrackLength(track);
            reader.markTrackPosition(track);
        }
    }

    /** Drops the patch list once every patch is loaded. */
    void clearPatches() {
        // A later indexPatches call then builds a fresh table.
        this.patches = null;
    }
}
