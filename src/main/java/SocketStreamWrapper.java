/*
 * Lets the game read and write a TCP connection without blocking on the socket itself: the
 * constructor starts a reader thread that fills inRing and a writer thread that drains outRing.
 * Every method and both threads lock on the wrapper itself and call notifyAll after each change,
 * so the other side wakes up. Each ring keeps one slot empty, so read == write means empty and a
 * ring of n bytes holds at most n - 1. An exception on either thread is stored and rethrown to the
 * next caller, and close sets closed, lets the writer drain for up to two seconds, then closes the
 * socket.
 */
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * ByteSink over a TCP socket. Two daemon threads do the blocking work: a reader fills an input
 * ring of readCapacity bytes, a writer drains an output ring of writeCapacity bytes. available()
 * never blocks and throws once the peer has closed the connection and every byte is consumed.
 */
public class SocketStreamWrapper extends ByteSink {
    Socket socket;
    InputStream input;
    OutputStream output;
    Thread reader;
    Thread writer;
    volatile boolean closed;

    byte[] inRing;
    int inRead;
    int inWrite;
    boolean inEnded;
    IOException inFailure;

    byte[] outRing;
    int outRead;
    int outWrite;
    IOException outFailure;

    public SocketStreamWrapper(Socket socket, int readCapacity, int writeCapacity) throws IOException {
        this.socket = socket;
        // Timeout 0 lets the reader thread block on the socket indefinitely, and disabling Nagle
        // sends small writes at once.
        this.socket.setSoTimeout(0);
        this.socket.setTcpNoDelay(true);
        this.input = socket.getInputStream();
        this.output = socket.getOutputStream();
        // At least 2 bytes, because one slot always stays empty and a single-byte ring would have
        // no usable room.
        this.inRing = new byte[Math.max(readCapacity, 2)];
        this.outRing = new byte[Math.max(writeCapacity, 2)];
        this.reader = new Thread(this::readLoop);
        this.reader.setDaemon(true);
        this.reader.start();
        this.writer = new Thread(this::writeLoop);
        this.writer.setDaemon(true);
        this.writer.start();
    }

    /**
     * Adding the length before the modulo keeps the count non-negative after inWrite wraps below
     * inRead: length 8, read 6, write 2 gives (2 - 6 + 8) % 8 = 4.
     */
    int inCount() {
        return (this.inWrite - this.inRead + this.inRing.length) % this.inRing.length;
    }

    /**
     * Queues the bytes and returns without waiting for the socket; a pending writer exception is
     * thrown once and then cleared.
     */
    public void write(byte[] data, int offset, int length, byte guard) throws IOException {
        if (length < 0 || offset < 0 || offset + length > data.length) {
            throw new IndexOutOfBoundsException();
        }
        synchronized (this) {
            if (this.outFailure != null) {
                IOException exception = this.outFailure;
                this.outFailure = null;
                throw exception;
            }
            if (this.closed) {
                throw new IOException("connection closed");
            }
            // A full ring throws partway through, and bytes copied before that point stay queued
            // and are still sent.
            for (int i = 0; i < length; ++i) {
                int next = (this.outWrite + 1) % this.outRing.length;
                if (next == this.outRead) {
                    throw new IOException("write buffer full");
                }
                this.outRing[this.outWrite] = data[offset + i];
                this.outWrite = next;
            }
            // Wakes the writer thread if it is waiting on an empty ring.
            this.notifyAll();
        }
    }

    /**
     * Returns the buffered count at once and checks for end or failure only when nothing is
     * buffered, so bytes received before the peer closed can still be read.
     */
    public synchronized int available(int guard) throws IOException {
        int count = this.inCount();
        if (count == 0) {
            this.checkEnded();
        }
        return count;
    }

    /**
     * Like available, this throws only when the ring is empty, so a partial message still returns
     * false rather than failing.
     */
    public synchronized boolean isAvailable(int count, int guard) throws IOException {
        int have = this.inCount();
        if (have == 0) {
            this.checkEnded();
        }
        return have >= count;
    }

    /**
     * A stored reader exception wins over end of stream, and a local close also reads as end of
     * stream.
     */
    void checkEnded() throws IOException {
        if (this.inFailure != null) {
            throw this.inFailure;
        }
        if (this.inEnded || this.closed) {
            throw new EOFException();
        }
    }

    /**
     * Blocks until a byte arrives and rechecks end and failure after each wake-up; an interrupt is
     * swallowed and the wait resumes.
     */
    public synchronized int read(int guard) throws IOException {
        while (this.inCount() == 0) {
            this.checkEnded();
            try {
                this.wait();
            } catch (InterruptedException exception) {
            }
        }
        int value = this.inRing[this.inRead] & 0xff;
        this.inRead = (this.inRead + 1) % this.inRing.length;
        // Freeing a slot may wake the reader thread, which waits while the ring has no room.
        this.notifyAll();
        return value;
    }

    /**
     * Copies whatever is buffered in batches until length bytes are delivered; if the stream ends
     * partway, EOFException is thrown after the earlier bytes were already stored in dest.
     */
    public synchronized void read(byte[] dest, int offset, int length, int guard) throws IOException {
        while (length > 0) {
            int have = this.inCount();
            if (have == 0) {
                this.checkEnded();
                try {
                    this.wait();
                } catch (InterruptedException exception) {
                }
                continue;
            }
            int count = Math.min(have, length);
            for (int i = 0; i < count; ++i) {
                dest[offset++] = this.inRing[this.inRead];
                this.inRead = (this.inRead + 1) % this.inRing.length;
            }
            length -= count;
            this.notifyAll();
        }
    }

    /**
     * Later calls return at once, and the lock is released before the join so the writer can take
     * it to drain.
     */
    public void close(int guard) {
        synchronized (this) {
            if (this.closed) {
                return;
            }
            this.closed = true;
            this.notifyAll();
        }
        if (this.writer != null) {
            try {
                // Waits up to 2 seconds for queued bytes to be sent and then closes the socket
                // anyway; the reader thread, blocked in its socket read, then ends with the
                // resulting IOException stored in inFailure.
                this.writer.join(2000L);
            } catch (InterruptedException exception) {
            }
        }
        try {
            this.socket.close();
        } catch (IOException exception) {
        }
    }

    /**
     * Reader thread: copies socket input into the input ring while there is room.
     */
    void readLoop() {
        byte[] chunk = new byte[4096];
        try {
            while (true) {
                int room;
                synchronized (this) {
                    // Room is capacity - 1 - buffered, which preserves the empty slot; the thread
                    // sleeps while it is zero, until a consumer frees space or close is called.
                    while (!this.closed && (room = this.inRing.length - 1 - this.inCount()) == 0) {
                        try {
                            this.wait();
                        } catch (InterruptedException exception) {
                        }
                    }
                    if (this.closed) {
                        return;
                    }
                    room = this.inRing.length - 1 - this.inCount();
                }
                // The blocking socket read runs outside the lock so callers can consume meanwhile,
                // and it asks for no more than the room, so the copy below never reaches inRead.
                int count = this.input.read(chunk, 0, Math.min(room, chunk.length));
                synchronized (this) {
                    // A negative count means the peer closed the stream; bytes already buffered
                    // stay readable until drained.
                    if (count < 0) {
                        this.inEnded = true;
                        this.notifyAll();
                        return;
                    }
                    for (int i = 0; i < count; ++i) {
                        this.inRing[this.inWrite] = chunk[i];
                        this.inWrite = (this.inWrite + 1) % this.inRing.length;
                    }
                    this.notifyAll();
                }
            }
        } catch (IOException exception) {
            synchronized (this) {
                this.inFailure = exception;
                this.notifyAll();
            }
        }
    }

    /**
     * Writer thread: drains the output ring to the socket; ends once closed and drained.
     */
    void writeLoop() {
        try {
            while (true) {
                int start;
                int length;
                synchronized (this) {
                    if (this.outRead == this.outWrite) {
                        // Stops only when the ring is empty and closed is set, so queued bytes go
                        // out before close's join returns.
                        if (this.closed) {
                            break;
                        }
                        try {
                            this.wait();
                        } catch (InterruptedException exception) {
                        }
                        continue;
                    }
                    start = this.outRead;
                    // Sends one contiguous run, up to outWrite or to the array end when the data
                    // wraps; the wrapped rest goes on the next pass.
                    length = this.outWrite >= this.outRead ? this.outWrite - this.outRead : this.outRing.length - this.outRead;
                }
                // Written outside the lock so write can keep queuing; write only fills slots from
                // outWrite up to just before outRead, so this run is not overwritten meanwhile.
                this.output.write(this.outRing, start, length);
                this.output.flush();
                synchronized (this) {
                    this.outRead = (this.outRead + length) % this.outRing.length;
                    this.notifyAll();
                }
            }
        } catch (IOException exception) {
            synchronized (this) {
                this.outFailure = exception;
                this.notifyAll();
            }
        }
    }
}
