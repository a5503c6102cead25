import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * ByteSink over a TCP socket. Reads come straight from the socket; writes go through a
 * background thread with a ring buffer of writeCapacity bytes, so the caller never blocks on a
 * slow peer unless the buffer is full.
 */
public class SocketStreamWrapper extends ByteSink implements Runnable {
    Socket socket;
    InputStream input;
    OutputStream output;
    byte[] ring;
    int ringCapacity;
    int readPosition;
    int writePosition;
    boolean closed;
    IOException failure;
    Thread writer;
    int maxRead;

    public SocketStreamWrapper(Socket socket, int maxRead, int writeCapacity) throws IOException {
        this.socket = socket;
        this.maxRead = maxRead;
        this.ringCapacity = writeCapacity;
        this.socket.setSoTimeout(30000);
        this.socket.setTcpNoDelay(true);
        this.input = socket.getInputStream();
        this.output = socket.getOutputStream();
        this.ring = new byte[writeCapacity];
        this.writer = new Thread(this);
        this.writer.setDaemon(true);
        this.writer.setPriority(3);
        this.writer.start();
    }

    public void write(byte[] data, int offset, int length, byte guard) throws IOException {
        if (length < 0 || offset < 0 || offset + length > data.length) {
            throw new IndexOutOfBoundsException();
        }
        synchronized (this) {
            if (this.failure != null) {
                IOException exception = this.failure;
                this.failure = null;
                throw exception;
            }
            if (this.closed) {
                throw new IOException("connection closed");
            }
            for (int i = 0; i < length; ++i) {
                int next = (this.writePosition + 1) % this.ringCapacity;
                if (next == this.readPosition) {
                    throw new IOException("write buffer full");
                }
                this.ring[this.writePosition] = data[offset + i];
                this.writePosition = next;
            }
            this.notifyAll();
        }
    }

    public int available(int guard) throws IOException {
        if (this.closed) {
            return 0;
        }
        return this.input.available();
    }

    public boolean isAvailable(int count, int guard) throws IOException {
        if (this.closed) {
            return false;
        }
        return this.input.available() >= count;
    }

    public int read(int guard) throws IOException {
        if (this.closed) {
            return 0;
        }
        return this.input.read();
    }

    public void read(byte[] dest, int offset, int length, int guard) throws IOException {
        if (this.closed) {
            return;
        }
        while (length > 0) {
            int count = this.input.read(dest, offset, length);
            if (count <= 0) {
                throw new EOFException();
            }
            offset += count;
            length -= count;
        }
    }

    public void close(int guard) {
        if (this.closed) {
            return;
        }
        synchronized (this) {
            this.closed = true;
            this.notifyAll();
        }
        if (this.writer != null) {
            while (this.writer.isAlive()) {
                try {
                    this.writer.join();
                } catch (InterruptedException exception) {
                }
            }
        }
        this.writer = null;
    }

    /**
     * The writer thread: drains the ring buffer to the socket, then closes the socket once the
     * wrapper is closed and everything queued has been sent.
     */
    public void run() {
        try {
            while (true) {
                int start;
                int length;
                synchronized (this) {
                    if (this.readPosition == this.writePosition) {
                        if (this.closed) {
                            break;
                        }
                        try {
                            this.wait();
                        } catch (InterruptedException exception) {
                        }
                        continue;
                    }
                    start = this.readPosition;
                    if (this.writePosition >= this.readPosition) {
                        length = this.writePosition - this.readPosition;
                    } else {
                        length = this.ringCapacity - this.readPosition;
                    }
                }
                try {
                    this.output.write(this.ring, start, length);
                } catch (IOException exception) {
                    synchronized (this) {
                        this.failure = exception;
                    }
                    break;
                }
                synchronized (this) {
                    this.readPosition = (this.readPosition + length) % this.ringCapacity;
                }
            }
            try {
                this.output.flush();
            } catch (IOException exception) {
            }
        } finally {
            try {
                if (this.input != null) {
                    this.input.close();
                }
                if (this.output != null) {
                    this.output.close();
                }
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (IOException exception) {
            }
            this.ring = null;
        }
    }
}
