// Stand-in for a sound card: not part of the client. Put on the client's classpath (with its
// META-INF/services file) only when the client runs against the stand-in on a machine without
// sound hardware.

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * A Java Sound mixer provider with one playback device that records instead of playing. Every
 * SourceDataLine it hands out (signed 16-bit PCM, mono or stereo, any rate) holds a buffer that
 * drains in real time, as a sound card's would; a device thread mixes what all open lines hold
 * into one stream and appends it to a WAV file, with silence where a line runs dry. The file is
 * named by the system property standin.audio.out (its header is brought up to date on every
 * block, so it can be read while the client runs); without the property the samples are dropped.
 * The file's format is that of the first line opened; lines of another format are played silent.
 */
public final class StandInAudioDevice extends MixerProvider {

    static final Mixer.Info INFO = new Mixer.Info("Stand-in audio file", "stand-in",
            "Writes played samples to the file named by -Dstandin.audio.out", "1") {
    };

    private static Device device;

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info != null && info != INFO) {
            throw new IllegalArgumentException("not this provider's mixer: " + info);
        }
        synchronized (StandInAudioDevice.class) {
            if (device == null) {
                device = new Device();
            }
            return device;
        }
    }

    /** True for signed little- or big-endian PCM of 8 or 16 bits, 1 or 2 channels. */
    static boolean playable(AudioFormat format) {
        return format.getEncoding().equals(AudioFormat.Encoding.PCM_SIGNED)
                && (format.getSampleSizeInBits() == 16 || format.getSampleSizeInBits() == 8)
                && (format.getChannels() == 1 || format.getChannels() == 2);
    }

    /** The mixer: hands out lines and runs the recording thread while any line is open. */
    static final class Device implements Mixer {
        static final AudioFormat[] FORMATS = {
            new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, 1, 2, AudioSystem.NOT_SPECIFIED, false),
            new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, 2, 4, AudioSystem.NOT_SPECIFIED, false),
            new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, 1, 2, AudioSystem.NOT_SPECIFIED, true),
            new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, 2, 4, AudioSystem.NOT_SPECIFIED, true),
        };
        static final DataLine.Info LINE_INFO = new DataLine.Info(SourceDataLine.class, FORMATS, 32, 1 << 20);

        final List<StandInLine> open = new ArrayList<>();
        final List<LineListener> listeners = new ArrayList<>();
        AudioFormat fileFormat;
        RandomAccessFile file;
        long fileBytes;
        Thread thread;
        boolean deviceOpen;

        @Override
        public Mixer.Info getMixerInfo() {
            return INFO;
        }

        @Override
        public Line.Info[] getSourceLineInfo() {
            return new Line.Info[] {LINE_INFO};
        }

        @Override
        public Line.Info[] getTargetLineInfo() {
            return new Line.Info[0];
        }

        @Override
        public Line.Info[] getSourceLineInfo(Line.Info info) {
            return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
        }

        @Override
        public Line.Info[] getTargetLineInfo(Line.Info info) {
            return new Line.Info[0];
        }

        @Override
        public boolean isLineSupported(Line.Info info) {
            if (info == null || !info.getLineClass().isAssignableFrom(SourceDataLine.class)) {
                return false;
            }
            if (info instanceof DataLine.Info) {
                for (AudioFormat format : ((DataLine.Info) info).getFormats()) {
                    if (!playable(format)) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public Line getLine(Line.Info info) throws LineUnavailableException {
            if (!isLineSupported(info)) {
                throw new IllegalArgumentException("unsupported line: " + info);
            }
            AudioFormat format = new AudioFormat(22050f, 16, 2, true, false);
            int bufferSize = AudioSystem.NOT_SPECIFIED;
            if (info instanceof DataLine.Info) {
                DataLine.Info dataInfo = (DataLine.Info) info;
                if (dataInfo.getFormats().length > 0 && dataInfo.getFormats()[0].getSampleRate() > 0) {
                    format = dataInfo.getFormats()[0];
                }
                bufferSize = dataInfo.getMaxBufferSize();
            }
            return new StandInLine(this, format, bufferSize);
        }

        @Override
        public int getMaxLines(Line.Info info) {
            return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
        }

        @Override
        public Line[] getSourceLines() {
            synchronized (this) {
                return open.toArray(new Line[0]);
            }
        }

        @Override
        public Line[] getTargetLines() {
            return new Line[0];
        }

        @Override
        public void synchronize(Line[] lines, boolean maintainSync) {
            throw new IllegalArgumentException("synchronization is not supported");
        }

        @Override
        public void unsynchronize(Line[] lines) {
            throw new IllegalArgumentException("synchronization is not supported");
        }

        @Override
        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
            return false;
        }

        @Override
        public Line.Info getLineInfo() {
            return new Line.Info(Mixer.class);
        }

        @Override
        public synchronized void open() {
            deviceOpen = true;
        }

        @Override
        public synchronized void close() {
            deviceOpen = false;
        }

        @Override
        public synchronized boolean isOpen() {
            return deviceOpen || !open.isEmpty();
        }

        @Override
        public Control[] getControls() {
            return new Control[0];
        }

        @Override
        public boolean isControlSupported(Control.Type control) {
            return false;
        }

        @Override
        public Control getControl(Control.Type control) {
            throw new IllegalArgumentException("no controls");
        }

        @Override
        public synchronized void addLineListener(LineListener listener) {
            listeners.add(listener);
        }

        @Override
        public synchronized void removeLineListener(LineListener listener) {
            listeners.remove(listener);
        }

        /** Adds an opened line; the first fixes the file's format and starts the device thread. */
        synchronized void lineOpened(StandInLine line) {
            if (fileFormat == null) {
                fileFormat = new AudioFormat(line.format.getSampleRate(), 16, line.format.getChannels(), true, false);
                openFile();
            }
            open.add(line);
            if (thread == null) {
                thread = new Thread(this::run, "stand-in audio device");
                thread.setDaemon(true);
                thread.start();
            }
            notifyAll();
        }

        synchronized void lineClosed(StandInLine line) {
            open.remove(line);
            notifyAll();
        }

        private void openFile() {
            String path = System.getProperty("standin.audio.out");
            if (path == null || path.isEmpty()) {
                return;
            }
            try {
                File f = new File(path);
                if (f.getParentFile() != null) {
                    f.getParentFile().mkdirs();
                }
                file = new RandomAccessFile(f, "rw");
                file.setLength(0);
                file.write(waveHeader(fileFormat, 0));
                fileBytes = 0;
            } catch (IOException e) {
                System.err.println("stand-in audio: cannot write " + path + ": " + e);
                file = null;
            }
        }

        /** A 44-byte RIFF/WAVE header for dataBytes bytes of PCM in the given format. */
        static byte[] waveHeader(AudioFormat format, long dataBytes) {
            int channels = format.getChannels();
            int rate = (int) format.getSampleRate();
            int blockAlign = channels * 2;
            int data = (int) Math.min(dataBytes, 0x7fffffd0L);
            byte[] h = new byte[44];
            put(h, 0, "RIFF");
            putInt(h, 4, 36 + data);
            put(h, 8, "WAVE");
            put(h, 12, "fmt ");
            putInt(h, 16, 16);
            h[20] = 1;
            h[22] = (byte) channels;
            putInt(h, 24, rate);
            putInt(h, 28, rate * blockAlign);
            h[32] = (byte) blockAlign;
            h[34] = 16;
            put(h, 36, "data");
            putInt(h, 40, data);
            return h;
        }

        private static void put(byte[] b, int at, String s) {
            for (int i = 0; i < s.length(); ++i) {
                b[at + i] = (byte) s.charAt(i);
            }
        }

        private static void putInt(byte[] b, int at, int v) {
            b[at] = (byte) v;
            b[at + 1] = (byte) (v >> 8);
            b[at + 2] = (byte) (v >> 16);
            b[at + 3] = (byte) (v >> 24);
        }

        /**
         * The device clock: every few milliseconds, takes the frames that real time says have
         * been played from each running line (silence where a line has none) and writes their sum.
         */
        private void run() {
            long start = System.nanoTime();
            long framesDone = 0;
            while (true) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
                StandInLine[] lines;
                synchronized (this) {
                    if (open.isEmpty()) {
                        // No line open: the clock stands still until one opens.
                        try {
                            while (open.isEmpty()) {
                                wait();
                            }
                        } catch (InterruptedException e) {
                            return;
                        }
                        start = System.nanoTime();
                        framesDone = 0;
                        continue;
                    }
                    lines = open.toArray(new StandInLine[0]);
                }
                int channels = fileFormat.getChannels();
                long due = (long) ((System.nanoTime() - start) / 1e9 * fileFormat.getSampleRate()) - framesDone;
                if (due <= 0) {
                    continue;
                }
                if (due > 1 << 16) {
                    due = 1 << 16;
                }
                int frames = (int) due;
                int[] mix = new int[frames * channels];
                for (StandInLine line : lines) {
                    line.playInto(mix, frames, channels, fileFormat);
                }
                framesDone += frames;
                if (file != null) {
                    byte[] out = new byte[mix.length * 2];
                    for (int i = 0; i < mix.length; ++i) {
                        int s = Math.max(-32768, Math.min(32767, mix[i]));
                        out[2 * i] = (byte) s;
                        out[2 * i + 1] = (byte) (s >> 8);
                    }
                    try {
                        file.seek(44 + fileBytes);
                        file.write(out);
                        fileBytes += out.length;
                        file.seek(0);
                        file.write(waveHeader(fileFormat, fileBytes));
                    } catch (IOException e) {
                        System.err.println("stand-in audio: write failed: " + e);
                        file = null;
                    }
                }
            }
        }
    }

    /** One playback line: a ring buffer that write fills (blocking when full) and the device drains. */
    static final class StandInLine implements SourceDataLine {
        final Device device;
        AudioFormat format;
        int bufferSize;
        byte[] ring;
        int readAt;
        int queued;
        long framesPlayed;
        boolean isOpen;
        boolean running;
        boolean active;
        final List<LineListener> listeners = new ArrayList<>();

        StandInLine(Device device, AudioFormat format, int bufferSize) {
            this.device = device;
            this.format = format;
            this.bufferSize = bufferSize;
        }

        @Override
        public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
            if (!playable(format)) {
                throw new IllegalArgumentException("unsupported format: " + format);
            }
            synchronized (this) {
                if (isOpen) {
                    return;
                }
                this.format = format;
                int frameSize = format.getFrameSize();
                if (bufferSize <= 0) {
                    bufferSize = (int) format.getSampleRate() / 2 * frameSize;
                }
                this.bufferSize = Math.max(frameSize, bufferSize - bufferSize % frameSize);
                this.ring = new byte[this.bufferSize];
                this.readAt = 0;
                this.queued = 0;
                this.framesPlayed = 0;
                this.isOpen = true;
            }
            device.lineOpened(this);
            fire(LineEvent.Type.OPEN);
        }

        @Override
        public void open(AudioFormat format) throws LineUnavailableException {
            open(format, bufferSize);
        }

        @Override
        public void open() throws LineUnavailableException {
            open(format, bufferSize);
        }

        @Override
        public void close() {
            synchronized (this) {
                if (!isOpen) {
                    return;
                }
                isOpen = false;
                running = false;
                queued = 0;
                notifyAll();
            }
            device.lineClosed(this);
            fire(LineEvent.Type.CLOSE);
        }

        @Override
        public int write(byte[] b, int off, int len) {
            int frameSize = format.getFrameSize();
            // A length that is not a whole number of frames is cut down to whole frames here, and
            // a negative length writes nothing and returns 0; SourceDataLine.write instead throws
            // IllegalArgumentException in both cases.
            len -= len % frameSize;
            int done = 0;
            synchronized (this) {
                while (done < len && isOpen) {
                    int room = bufferSize - queued;
                    if (room == 0) {
                        if (!running) {
                            // A stopped line takes no more than its buffer holds.
                            break;
                        }
                        try {
                            wait(50);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            break;
                        }
                        continue;
                    }
                    int n = Math.min(room, len - done);
                    int writeAt = (readAt + queued) % bufferSize;
                    int first = Math.min(n, bufferSize - writeAt);
                    System.arraycopy(b, off + done, ring, writeAt, first);
                    System.arraycopy(b, off + done + first, ring, 0, n - first);
                    queued += n;
                    done += n;
                }
            }
            return done;
        }

        /** Adds up to frames frames of this line to mix (in the file's format) and frees them. */
        synchronized void playInto(int[] mix, int frames, int channels, AudioFormat fileFormat) {
            if (!isOpen || !running) {
                return;
            }
            int frameSize = format.getFrameSize();
            int available = queued / frameSize;
            int n = Math.min(frames, available);
            boolean same = format.getChannels() == channels && format.getSampleRate() == fileFormat.getSampleRate();
            if (same) {
                int bytes = format.getSampleSizeInBits() / 8;
                boolean big = format.isBigEndian();
                for (int f = 0; f < n; ++f) {
                    for (int c = 0; c < channels; ++c) {
                        int at = (readAt + f * frameSize + c * bytes) % bufferSize;
                        int sample;
                        if (bytes == 1) {
                            sample = ring[at] << 8;
                        } else {
                            int lo = ring[big ? (at + 1) % bufferSize : at] & 0xff;
                            int hi = ring[big ? at : (at + 1) % bufferSize];
                            sample = hi << 8 | lo;
                        }
                        mix[f * channels + c] += sample;
                    }
                }
            }
            readAt = (readAt + n * frameSize) % bufferSize;
            queued -= n * frameSize;
            framesPlayed += n;
            active = n > 0;
            notifyAll();
        }

        @Override
        public synchronized void drain() {
            while (isOpen && running && queued > 0) {
                try {
                    wait(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        @Override
        public synchronized void flush() {
            // A write blocked on a full buffer does not return after this flush: it goes on
            // filling the freed room. SourceDataLine.write is meant to stop blocking once the line
            // is flushed and return the bytes written so far.
            queued = 0;
            notifyAll();
        }

        @Override
        public void start() {
            synchronized (this) {
                if (running) {
                    return;
                }
                running = true;
                notifyAll();
            }
            fire(LineEvent.Type.START);
        }

        @Override
        public void stop() {
            synchronized (this) {
                if (!running) {
                    return;
                }
                running = false;
                notifyAll();
            }
            fire(LineEvent.Type.STOP);
        }

        @Override
        public synchronized boolean isRunning() {
            return running;
        }

        @Override
        public synchronized boolean isActive() {
            return running && active;
        }

        @Override
        public AudioFormat getFormat() {
            return format;
        }

        @Override
        public int getBufferSize() {
            return bufferSize;
        }

        @Override
        public synchronized int available() {
            return isOpen ? bufferSize - queued : 0;
        }

        @Override
        public int getFramePosition() {
            return (int) getLongFramePosition();
        }

        @Override
        public synchronized long getLongFramePosition() {
            return framesPlayed;
        }

        @Override
        public long getMicrosecondPosition() {
            return (long) (getLongFramePosition() * 1e6 / format.getSampleRate());
        }

        @Override
        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }

        @Override
        public Line.Info getLineInfo() {
            return new DataLine.Info(SourceDataLine.class, format, bufferSize);
        }

        @Override
        public synchronized boolean isOpen() {
            return isOpen;
        }

        @Override
        public Control[] getControls() {
            return new Control[0];
        }

        @Override
        public boolean isControlSupported(Control.Type control) {
            return false;
        }

        @Override
        public Control getControl(Control.Type control) {
            throw new IllegalArgumentException("no controls");
        }

        @Override
        public synchronized void addLineListener(LineListener listener) {
            listeners.add(listener);
        }

        @Override
        public synchronized void removeLineListener(LineListener listener) {
            listeners.remove(listener);
        }

        private void fire(LineEvent.Type type) {
            LineListener[] copy;
            synchronized (this) {
                copy = listeners.toArray(new LineListener[0]);
            }
            LineEvent event = new LineEvent(this, type, getLongFramePosition());
            for (LineListener listener : copy) {
                listener.update(event);
            }
        }
    }
}
