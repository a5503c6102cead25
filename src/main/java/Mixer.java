/**
 * A PCM stream playing one raw 8-bit sample (DataSlice) at a given step, volume and pan, with
 * loops (plain or back-and-forth between the slice's loop points) and linear volume/pan ramps.
 * Positions and steps are in 1/256 of a source sample; a step of 256 plays one source sample per
 * output frame. Volume 65536 brings a full-scale sample to the output's clipping level; pan runs
 * from 0 (left) to 16384 (right) with 8192 as centre.
 */
public class Mixer extends AudioNode {

    /** The sample played. */
    DataSlice sample;
    /** Read position in 1/256 samples. */
    int cursor;
    /** Step per output frame in 1/256 samples, always positive; see reversed. */
    int rate;
    /** True while the stream moves backwards (second half of a back-and-forth loop). */
    boolean reversed;
    /** Loops still to make at the loop end: -1 forever, 0 play out to the end. */
    int loopCount;
    /** Current volume and pan, both shifted left by 8. */
    int currentVolume;
    int currentPan;
    /** Where the running ramp ends. */
    int targetVolume;
    int targetPan;
    /** Per-frame ramp steps (shifted left by 8) and the frames the ramp still runs. */
    int volumeStep;
    int panStep;
    int rampRemaining;
    /** Set by startFade: the stream stops when its fade reaches silence. */
    boolean stopAtSilence;
    /** The stream has ended and plays nothing more. */
    boolean stopped;

    /**
     * The ramp starts idle, because current and target values already agree.
     */
    Mixer(DataSlice sample, int rate, int volume, int pan) {
        this.sample = sample;
        this.owner = sample;
        this.rate = rate;
        this.targetVolume = volume;
        this.targetPan = pan;
        // Shifted left by 8 so ramp steps keep a fraction. Example: a ramp from 0 to 1 over 256
        // frames steps (256 - 0) / 256 = 1 per frame, where an unshifted step would be 0.
        this.currentVolume = volume << 8;
        this.currentPan = pan << 8;
        this.cursor = 0;
        // By default the stream plays once through, past the loop points, to the end of the
        // sample.
        this.loopCount = 0;
        // Plays from the first block; the next mixer walk applies the budget to it.
        this.flagged = true;
    }

    /**
     * A stream at the start of sample: rate in 1/256 samples per output frame, volume and pan as
     * the class describes.
     */
    public static Mixer create(DataSlice sample, int rate, int volume, int pan) {
        // No stream is made without sample data.
        if (sample == null || sample.data == null) {
            return null;
        }
        Mixer stream = new Mixer(sample, rate, volume, pan);
        if (sample.data.length == 0) {
            // Nothing to play: the stream starts out ended.
            stream.stopped = true;
        }
        return stream;
    }

    public int getRate() {
        return this.rate;
    }

    public int getVolume() {
        // Returns the ramp's target, not the volume sounding mid-ramp; getPan does the same for
        // pan.
        return this.targetVolume;
    }

    public int getPan() {
        return this.targetPan;
    }

    public synchronized void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * Moves the read position, in 1/256 samples, kept inside the sample.
     */
    public synchronized void setPosition(int position) {
        // Example: a 100-byte sample gives a limit of 25599, the last fraction of byte 99.
        int limit = (this.sample.data.length << 8) - 1;
        if (position > limit) {
            position = limit;
        }
        if (position < 0) {
            position = 0;
        }
        this.cursor = position;
    }

    /**
     * Changes only the direction; rate stays positive and advanceFrame subtracts it while
     * reversed.
     */
    public synchronized void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * Loops to make at the loop end; -1 loops until the stream is faded out.
     */
    public synchronized void setLoopCount(int count) {
        // Read at each loop point. A count of 0 lets the stream run past the loop end and stop at
        // the end of the sample.
        this.loopCount = count;
    }

    /**
     * Ramps volume and pan linearly to the given values over frames output frames.
     */
    public synchronized void rampTo(int frames, int volume, int pan) {
        // Clearing stopAtSilence cancels a pending fade-out, so a ramp started here never stops
        // the stream.
        this.stopAtSilence = false;
        this.startRamp(frames, volume, pan);
    }

    /**
     * Ramps the volume linearly to volume over frames output frames; the pan stays.
     */
    public synchronized void fadeTo(int frames, int volume) {
        this.stopAtSilence = false;
        this.startRamp(frames, volume, this.targetPan);
    }

    /**
     * Fades to silence over frames output frames, then stops. A silent stream stops at once.
     */
    public synchronized void startFade(int frames) {
        this.stopAtSilence = true;
        // Volume is checked in whole units, so a shifted volume below 256 already counts as
        // silent.
        if ((this.currentVolume >> 8) == 0 || frames <= 0) {
            this.stop();
            return;
        }
        this.startRamp(frames, 0, this.targetPan);
    }

    /**
     * True while a fade begun by startFade is still sounding.
     */
    public synchronized boolean isFading() {
        return !this.stopped && this.stopAtSilence && this.rampRemaining > 0;
    }

    public synchronized boolean isStopped() {
        return this.stopped;
    }

    /**
     * Targets are set first, so getVolume and getPan report them at once. Integer division drops a
     * remainder, which advanceFrame absorbs by snapping to the target on the last frame. Example:
     * from 0 to volume 100 over 3 frames, the step is 25600 / 3 = 8533, and the third frame lands
     * on 25600 exactly.
     */
    void startRamp(int frames, int volume, int pan) {
        this.targetVolume = volume;
        this.targetPan = pan;
        if (frames <= 0) {
            this.rampRemaining = 0;
            this.currentVolume = volume << 8;
            this.currentPan = pan << 8;
            return;
        }
        this.rampRemaining = frames;
        this.volumeStep = ((volume << 8) - this.currentVolume) / frames;
        this.panStep = ((pan << 8) - this.currentPan) / frames;
    }

    /**
     * Afterwards mix returns at once, skip stops looping and consume reports no cost.
     */
    void stop() {
        this.stopped = true;
        this.rampRemaining = 0;
        this.currentVolume = 0;
        this.unlink();
    }

    /**
     * Advances ramps and position by one output frame; false once the stream has stopped.
     */
    boolean advanceFrame() {
        // Ramps advance before the position, once per output frame.
        if (this.rampRemaining > 0) {
            this.currentVolume += this.volumeStep;
            this.currentPan += this.panStep;
            // The last frame snaps to the target, hiding any rounding left by the step.
            if (--this.rampRemaining == 0) {
                this.currentVolume = this.targetVolume << 8;
                this.currentPan = this.targetPan << 8;
                // Only a fade begun by startFade ends the stream; fadeTo 0 leaves it running
                // silently.
                if (this.stopAtSilence && this.targetVolume == 0) {
                    this.stop();
                    return false;
                }
            }
        }

        // Loop points come from the sample in whole samples and are clamped to the data. A loop
        // applies only with a non-zero count and a non-empty range.
        int length = this.sample.data.length << 8;
        int loopStart = this.sample.start << 8;
        int loopEnd = this.sample.end << 8;
        if (loopEnd > length) {
            loopEnd = length;
        }
        boolean loops = this.loopCount != 0 && loopStart < loopEnd;
        if (this.reversed) {
            this.cursor -= this.rate;
            if (loops && this.cursor < loopStart) {
                // Back-and-forth loop: bounce off the loop start and run forwards again.
                this.cursor = loopStart + loopStart - this.cursor;
                // Example in 1/256 units: loop start 2560, cursor 2500 bounces to 2620, keeping
                // the 60 it overshot.
                this.reversed = false;
                if (this.loopCount > 0) {
                    --this.loopCount;
                }
            } else if (this.cursor < 0) {
                // Running backwards with no loop ends the stream once it passes the start.
                this.stop();
                return false;
            }
        } else {
            this.cursor += this.rate;
            if (loops && this.cursor >= loopEnd) {
                // The sample's flagged bit chooses the loop kind: set bounces back off the end,
                // clear jumps back by the loop length. Example: start 1000, end 2000, cursor 2050
                // becomes 1050, or 1949 when bouncing.
                if (this.sample.flagged) {
                    this.cursor = loopEnd + loopEnd - 1 - this.cursor;
                    this.reversed = true;
                } else {
                    this.cursor -= loopEnd - loopStart;
                }
                if (this.loopCount > 0) {
                    --this.loopCount;
                }
            } else if (this.cursor >= length) {
                this.stop();
                return false;
            }
        }
        if (this.cursor < 0 || this.cursor >= length) {
            // A step larger than the loop can overshoot it; the stream then ends.
            this.stop();
            return false;
        }
        return true;
    }

    @Override
    protected synchronized void mix(int[] buffer, int offset, int length) {
        if (this.stopped) {
            return;
        }
        byte[] data = this.sample.data;
        int last = data.length - 1;
        boolean stereo = SoundMixer.stereo;
        for (int i = 0; i < length; i++) {
            // index is the whole sample, fraction its 1/256 part.
            int index = this.cursor >> 8;
            int fraction = this.cursor & 255;
            int s0 = data[index];
            // At the last byte there is no next sample, so it blends with itself.
            int s1 = index < last ? data[index + 1] : s0;
            // Linear interpolation, 8 fraction bits.
            int value = (s0 << 8) + (s1 - s0) * fraction;
            int volume = this.currentVolume >> 8;
            if (stereo) {
                int pan = this.currentPan >> 8;
                // Pan splits the volume linearly: at 8192 each side gets volume * 8192 >> 13 =
                // volume, and at 0 the left side gets twice the volume while the right gets none.
                int left = volume * (16384 - pan) >> 13;
                int right = volume * pan >> 13;
                // + binds before <<, so this is (offset + i) * 2: frames are interleaved, left at
                // even and right at odd indexes.
                int at = offset + i << 1;
                // The long multiply avoids overflow: value reaches 32768 in size and a side's gain
                // can be twice the volume, e.g. 131072 at volume 65536.
                buffer[at] += (int) ((long) value * left >> 8);
                buffer[at + 1] += (int) ((long) value * right >> 8);
            } else {
                buffer[offset + i] += (int) ((long) value * volume >> 8);
            }
            // The frame at the current cursor is written before advancing. Returning leaves the
            // rest of the buffer untouched once the stream ends mid-buffer.
            if (!this.advanceFrame()) {
                return;
            }
        }
    }

    @Override
    protected synchronized void skip(int length) {
        // Moves ramps and position exactly as mix would, without writing, so a skipped stream
        // stays in step.
        for (int i = 0; i < length && !this.stopped; i++) {
            this.advanceFrame();
        }
    }

    @Override
    protected AudioNode firstChild() {
        // A leaf stream with no child streams to walk.
        return null;
    }

    @Override
    protected AudioNode nextChild() {
        return null;
    }

    /**
     * A playing stream costs one unit of the mixer walk's budget.
     */
    @Override
    protected int consume() {
        return this.stopped ? 0 : 1;
    }
}
