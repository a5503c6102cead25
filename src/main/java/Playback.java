/**
 * Reader over a standard MIDI file (header "MThd", tracks "MTrk") for the music synthesizer. It
 * keeps one read position and running status per track, the absolute tick of each track's next
 * event (trackTicks) and the tempo map, so tickTime turns a tick into clock units of
 * microseconds-per-quarter times ticks, the clock Synthesizer advances.
 */
public class Playback {

    /** The file being played; null when no sequence is loaded. */
    byte[] data;
    /** Ticks per quarter note. */
    int division;
    /** Offset of each track's first event. */
    int[] trackStarts;
    /** Saved read position of each track; -1 once the track has ended. */
    int[] trackPositions;
    /** Absolute tick of each track's next event. */
    int[] trackTicks;
    /** Running status byte of each track. */
    int[] runningStatus;
    /** Read position in data. */
    int position;
    /** Tempo in microseconds per quarter, from the last tempo event. */
    int tempo;
    /** Tick and clock time at which tempo took effect. */
    int tempoTick;
    /**
     * Clock value at tempoTick; tickTime counts on from it at the current tempo.
     */
    long tempoTime;

    /**
     * The MIDI default of 500000 microseconds per quarter (120 beats per minute), used until a
     * tempo event is read.
     */
    static final int DEFAULT_TEMPO = 500000;

    Playback() {
    }

    /**
     * Loads a file: reads the header and finds each track. Tracks are read lazily afterwards.
     */
    void parse(byte[] bytes) {
        this.data = bytes;
        // The track count and division are read at fixed offsets 10 and 12, so the file must hold
        // at least 14 bytes.
        this.position = 10;
        int trackCount = this.readUnsignedShort();
        this.division = this.readUnsignedShort();
        this.position = 14;
        // With an MThd tag, the header length at offset 4 decides where the chunks start: length 6
        // gives 14, and a longer header is skipped.
        if (bytes.length >= 8 && bytes[0] == 'M' && bytes[1] == 'T' && bytes[2] == 'h' && bytes[3] == 'd') {
            this.position = 8 + this.readIntAt(4);
        }
        this.trackStarts = new int[trackCount];
        // Stops when a chunk header would run past the end. Any track not found keeps start 0 in
        // trackStarts.
        for (int track = 0; track < trackCount && this.position + 8 <= bytes.length; ) {
            int chunkType = this.readIntAt(this.position);
            int chunkLength = this.readIntAt(this.position + 4);
            this.position += 8;
            // "MTrk"; other chunks are skipped.
            if (chunkType == 0x4d54726b) {
                // track advances only on MTrk chunks, so the header's count decides how many are
                // taken.
                this.trackStarts[track++] = this.position;
            }
            this.position += chunkLength;
        }
        this.trackPositions = new int[trackCount];
        this.trackTicks = new int[trackCount];
        this.runningStatus = new int[trackCount];
        // Every track starts at its first byte, and the tempo clock starts at tick 0 with time 0.
        this.resetTracks();
        this.tempo = DEFAULT_TEMPO;
        this.tempoTick = 0;
        this.tempoTime = 0L;
    }

    void resetTracks() {
        // The first delta time is not read here; restart does that before events are read.
        for (int track = 0; track < this.trackStarts.length; ++track) {
            this.trackPositions[track] = this.trackStarts[track];
            this.trackTicks[track] = 0;
            this.runningStatus[track] = 0;
        }
    }

    int trackCount() {
        // Counts every slot the header declared, including tracks not found in the file.
        return this.trackPositions.length;
    }

    /** Continues reading where the track was left. */
    void gotoTrack(int track) {
        // Must come before readTrackLength or readMessage for this track, because both read at
        // position. A saved -1 makes readMessage report the end.
        this.position = this.trackPositions[track];
    }

    /** Saves the read position (or the end mark set by setTrackDone) for the track. */
    void markTrackPosition(int track) {
        this.trackPositions[track] = this.position;
    }

    /** Reads the delta time before the track's next event and adds it to its tick. */
    void readTrackLength(int track) {
        // For example, tick 480 and a delta of 120 give 600.
        this.trackTicks[track] += this.readVarInt();
    }

    /** Marks the track being read as ended. */
    void setTrackDone() {
        // Takes effect only when markTrackPosition then saves the -1 for the track. isDone and
        // nextTrack skip it after that.
        this.position = -1;
    }

    /** True when every track has ended. */
    boolean isDone() {
        // With zero tracks, this returns true.
        for (int track = 0; track < this.trackPositions.length; ++track) {
            if (this.trackPositions[track] >= 0) {
                return false;
            }
        }
        return true;
    }

    boolean isReady() {
        return this.data != null;
    }

    void clear() {
        // Until parse runs again, the track methods would dereference these null arrays; isReady
        // tells the two states apart.
        this.data = null;
        this.trackStarts = null;
        this.trackPositions = null;
        this.trackTicks = null;
        this.runningStatus = null;
    }

    /**
     * The live track with the earliest next event; the lowest index wins a tie.
     */
    int nextTrack() {
        // Returns 0 even when every track has ended, so isDone decides whether any event is left.
        int best = 0;
        int bestTick = Integer.MAX_VALUE;
        for (int track = 0; track < this.trackPositions.length; ++track) {
            if (this.trackPositions[track] >= 0 && this.trackTicks[track] < bestTick) {
                best = track;
                bestTick = this.trackTicks[track];
            }
        }
        return best;
    }

    /**
     * Clock time of tick, in microseconds-per-quarter times ticks, following the tempo events read
     * so far. Ticks must not lie before the last tempo change.
     */
    long tickTime(int tick) {
        // For example, tempo 500000 from tick 0 at time 0 gives 48,000,000 for tick 96. Dividing
        // by a division of 96 gives 500,000 microseconds, one quarter note.
        return this.tempoTime + (long) (tick - this.tempoTick) * this.tempo;
    }

    /**
     * Starts every track again from its beginning, the clock carrying on from time.
     */
    void restart(long time) {
        // Each track's first delta time is read, so trackTicks holds its first event's tick and
        // the saved position points at that event.
        this.resetTracks();
        for (int track = 0; track < this.trackPositions.length; ++track) {
            this.gotoTrack(track);
            this.readTrackLength(track);
            this.markTrackPosition(track);
        }
        this.tempo = DEFAULT_TEMPO;
        this.tempoTick = 0;
        // tick 0 now maps to time, so playback after a restart continues the clock without a jump.
        this.tempoTime = time;
    }

    /**
     * Reads the track's event at the read position. A channel message comes back packed as
     * status | data1 << 8 | data2 << 16; the end of the track gives 1; tempo changes are applied
     * here, and they and all other meta and system-exclusive events give 0.
     */
    int readMessage(int track) {
        // A track marked ended, or read to the end of the data, reports the end of the track.
        if (this.position < 0 || this.position >= this.data.length) {
            return 1;
        }
        int status = this.data[this.position] & 0xff;
        // A byte below 0x80 is data, so the previous status of this track is reused and position
        // stays on that byte.
        if (status < 0x80) {
            // Running status: the byte read is already the first data byte.
            status = this.runningStatus[track];
        } else {
            ++this.position;
        }

        if (status == 0xff) {
            // A meta event is its type byte, a variable-length size, then that many payload bytes.
            int type = this.data[this.position++] & 0xff;
            int length = this.readVarInt();
            int end = this.position + length;
            // Type 0x2F ends the track.
            if (type == 0x2f) {
                this.position = end;
                return 1;
            }
            // Type 0x51 sets the tempo from 3 big-endian bytes. The clock is first moved to this
            // event's tick under the old tempo, so earlier ticks keep their times: tempo 500000
            // changing at tick 960 sets tempoTime to 480,000,000.
            if (type == 0x51 && length >= 3) {
                int microseconds = (this.data[this.position] & 0xff) << 16 | (this.data[this.position + 1] & 0xff) << 8 | this.data[this.position + 2] & 0xff;
                int tick = this.trackTicks[track];
                this.tempoTime = this.tickTime(tick);
                this.tempoTick = tick;
                this.tempo = microseconds;
            }
            // Any other meta event is skipped by its length.
            this.position = end;
            return 0;
        }
        // System-exclusive events carry a variable-length size and are skipped whole.
        if (status == 0xf0 || status == 0xf7) {
            int length = this.readVarInt();
            this.position += length;
            return 0;
        }
        // Reached only while the track has no running status yet, because the stored 0 is still
        // below 0x80.
        if (status < 0x80) {
            // Data with no status before it: skip the byte.
            ++this.position;
            return 0;
        }

        // Saved so that later events of this track may omit the status byte.
        this.runningStatus[track] = status;
        int kind = status & 0xf0;
        int data1 = this.data[this.position++] & 0x7f;
        // Program change (0xC0) and channel pressure (0xD0) have one data byte; & 0x7f keeps 7
        // bits.
        if (kind == 0xc0 || kind == 0xd0) {
            return status | data1 << 8;
        }
        int data2 = this.data[this.position++] & 0x7f;
        // For example, note-on 0x90 with key 60 and velocity 100 packs to 0x643C90.
        return status | data1 << 8 | data2 << 16;
    }

    /**
     * Seven bits per byte, most significant first. A set high bit, negative as a Java byte, means
     * another byte follows, so 0x81 0x00 gives 128.
     */
    int readVarInt() {
        int value = 0;
        int b;
        do {
            b = this.data[this.position++];
            value = value << 7 | b & 0x7f;
        } while (b < 0);
        return value;
    }

    /**
     * Big-endian unsigned 16 bits at position, which moves on by 2.
     */
    int readUnsignedShort() {
        this.position += 2;
        return (this.data[this.position - 2] & 0xff) << 8 | this.data[this.position - 1] & 0xff;
    }

    /**
     * Big-endian 32 bits at the given offset. Unlike readUnsignedShort, it leaves position
     * unchanged.
     */
    int readIntAt(int at) {
        return (this.data[at] & 0xff) << 24 | (this.data[at + 1] & 0xff) << 16 | (this.data[at + 2] & 0xff) << 8 | this.data[at + 3] & 0xff;
    }
}
