/*
 * Wraps a RandomAccessFile with a byte cap. No write method writes the caller's bytes when the
 * write would end past the cap, and the read and write methods advance a tracked position by the
 * bytes actually moved. Position and limit are each stored multiplied by a constant and multiplied
 * by another before every comparison, so any method that sets or reads them must keep the same
 * pairs. Closing syncs on request, closes the file and sets it to null, so a repeated close does
 * nothing. The class also carries three static helpers: a grid-point hash, a cached LocDefinition
 * loader and a type-name lookup.
 */
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

public final class RandomAccessFileStore {
    long position;
    long limit;
    static final int BUFFER_SIZE = 131072;
    RandomAccessFile file;
    public static final int BLOCK_SIZE = 1024;
    static final int LEN_FIELD = 4;

    /**
     * Moves the file pointer and stores the new position in its multiplied form, so the next cap
     * check measures from here; setPosition and seekTo do the same.
     */
    final void seekPosition(long position) throws IOException {
        file.seek(position);
        this.position = 1741376061748675349L * position;
    }

    /**
     * A SyncFailedException from sync is swallowed so the close still goes ahead; an IOException
     * from close propagates and leaves the field set.
     */
    public final void closeFile(boolean sync) throws IOException {
        if (null != this.file) {
            if (sync) {
                try {
                    this.file.getFD().sync();
                } catch (SyncFailedException ignored) {
                }
            }
            this.file.close();
            this.file = null;
        }
    }

    /**
     * With the multiplied-back position at 1000, limit 1024 and length 30, the end 1030 passes
     * 1024, so nothing from buffer is written: the byte 1 goes to offset 1025, EOFException is
     * thrown and the tracked position is unchanged. In that over-cap case a check at or below
     * -1903625265 throws IllegalStateException instead, before the extra byte is written.
     */
    public final void writeBoundedChecked(byte[] buffer, int offset, int length, int check)
            throws IOException {
        try {
            if (length + position * -2383434283230612419L > 274542586179813579L * limit) {
                if (check <= -1903625265) {
                    throw new IllegalStateException();
                }
                file.seek(1L + 274542586179813579L * limit);
                file.write(1);
                throw new EOFException();
            }
            // Position grows by length only after the whole write returns; if write throws, the
            // tracked position is not advanced.
            file.write(buffer, offset, length);
            position += 1741376061748675349L * length;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e,
                    new StringBuilder().append("dv.w(").append(')').toString());
        }
    }

    /**
     * The int argument is not read; closes without syncing.
     */
    public final void closeQuietly(int ignored) throws IOException {
        try {
            closeStream(false, (byte) 122);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e,
                    new StringBuilder().append("dv.s(").append(')').toString());
        }
    }

    /**
     * flag is not read; only sync changes what happens.
     */
    public final void closeStream(boolean sync, byte flag) throws IOException {
        try {
            if (null != this.file) {
                if (sync) {
                    try {
                        this.file.getFD().sync();
                    } catch (SyncFailedException ignored) {
                    }
                }
                this.file.close();
                this.file = null;
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e,
                    new StringBuilder().append("dv.l(").append(')').toString());
        }
    }

    /**
     * Reports the file's real length, which does not depend on the tracked position or the limit.
     */
    public final long getLength(int ignored) throws IOException {
        try {
            return file.length();
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e,
                    new StringBuilder().append("dv.u(").append(')').toString());
        }
    }

    /**
     * read may return fewer bytes than asked, or -1 at end of file, and only a positive count
     * advances position. A check of -820232192 throws IllegalStateException after bytes are
     * already in buffer but before position moves.
     */
    public final int readAdvance(byte[] buffer, int offset, int length, int check)
            throws IOException {
        try {
            int read = file.read(buffer, offset, length);
            if (read > 0) {
                if (check == -820232192) {
                    throw new IllegalStateException();
                }
                position += 1741376061748675349L * read;
            }
            return read;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e,
                    new StringBuilder().append("dv.q(").append(')').toString());
        }
    }

    /**
     * Runs when the collector reclaims a store that still holds an open file: it prints an empty
     * line and closes without syncing.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (file != null) {
                System.out.println("");
                closeQuietly(746943081);
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e,
                    new StringBuilder().append("dv.finalize(").append(')').toString());
        }
    }

    // integer noise hash of a grid point, result in 0..255
    static final int hashMix(int seed, int step, int extra) {
        try {
            // The extra argument is not used. For seed 0 and step 0, mixed and mixed2 are 0 and
            // the sum is 1376312589. The 0x7fffffff mask leaves it unchanged, the shift by 19
            // gives 2625 and the low 8 bits give 65. The int multiply wraps on overflow, and the
            // mask clears the sign so the shift brings in zeros.
            int mixed = seed + 57 * step;
            int mixed2 = mixed << 13 ^ mixed;
            return (mixed2 * (15731 * (mixed2 * mixed2) + 789221) + 1376312589 & 0x7fffffff) >> 19
                    & 255;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e,
                    new StringBuilder().append("dv.b(").append(')').toString());
        }
    }

    /**
     * Identical to seekPosition.
     */
    final void setPosition(long position) throws IOException {
        file.seek(position);
        this.position = 1741376061748675349L * position;
    }

    /**
     * Same cap rule as writeBoundedChecked, without the check argument.
     */
    public final void writeBoundedPart(byte[] buffer, int offset, int length) throws IOException {
        if (length + position * -2383434283230612419L > 274542586179813579L * limit) {
            file.seek(1L + 274542586179813579L * limit);
            file.write(1);
            throw new EOFException();
        }
        file.write(buffer, offset, length);
        position += 1741376061748675349L * length;
    }

    /**
     * A maxLength of -1 means no cap and becomes Long.MAX_VALUE. An existing file already at or
     * over the cap is deleted first, so it reopens empty; in mode "r" the open then fails with
     * FileNotFoundException.
     */
    public RandomAccessFileStore(File file, String mode, long maxLength) throws IOException {
        try {
            if (-1L == maxLength) {
                maxLength = Long.MAX_VALUE;
            }
            if (file.length() >= maxLength) {
                file.delete();
            }
            this.file = new RandomAccessFile(file, mode);
            limit = 7463624081714275555L * maxLength;
            this.position = 0L;
            // In any mode but "r", the first byte of a non-empty file is read and written back
            // unchanged. An empty file is left alone because read returns -1.
            int read = this.file.read();
            if (read != -1 && !mode.equals("r")) {
                this.file.seek(0L);
                this.file.write(read);
            }
            // Rewinds to 0 so the file pointer matches the position set above, whichever branch
            // ran.
            this.file.seek(0L);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e,
                    new StringBuilder().append("dv.<init>(").append(')').toString());
        }
    }

    /**
     * Same as seekPosition, with runtime failures wrapped.
     */
    final void seekTo(long position) throws IOException {
        try {
            file.seek(position);
            this.position = 1741376061748675349L * position;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e,
                    new StringBuilder().append("dv.z(").append(')').toString());
        }
    }

    /**
     * Same cap rule and position update as writeBoundedPart.
     */
    public final void writeBytes(byte[] buffer, int offset, int length) throws IOException {
        if (length + position * -2383434283230612419L > 274542586179813579L * limit) {
            file.seek(1L + 274542586179813579L * limit);
            file.write(1);
            throw new EOFException();
        }
        file.write(buffer, offset, length);
        position += 1741376061748675349L * length;
    }

    /**
     * Closes without syncing; closeStream ignores the byte passed to it.
     */
    public final void closeFast() throws IOException {
        closeStream(false, (byte) -22);
    }

    /**
     * Same body as finalize, but as an ordinary method it runs only when called.
     */
    protected void cleanupOnGc() throws Throwable {
        if (file != null) {
            System.out.println("");
            closeQuietly(746943081);
        }
    }

    /**
     * Another unsynced close through closeStream.
     */
    public final void shutdown() throws IOException {
        closeStream(false, (byte) 13);
    }

    /**
     * Same cap rule as the other write methods.
     */
    public final void appendBytes(byte[] buffer, int offset, int length) throws IOException {
        if (length + position * -2383434283230612419L > 274542586179813579L * limit) {
            file.seek(1L + 274542586179813579L * limit);
            file.write(1);
            throw new EOFException();
        }
        file.write(buffer, offset, length);
        position += 1741376061748675349L * length;
    }

    /**
     * Same as readAdvance without the check: position grows only by a positive count.
     */
    public final int readBytes(byte[] buffer, int offset, int length) throws IOException {
        int read = file.read(buffer, offset, length);
        if (read > 0) {
            position += 1741376061748675349L * read;
        }
        return read;
    }

    /**
     * Same as getLength, without error wrapping.
     */
    public final long getFileSize() throws IOException {
        return file.length();
    }

    /**
     * Copy of readBytes.
     */
    public final int readChunk(byte[] buffer, int offset, int length) throws IOException {
        int read = file.read(buffer, offset, length);
        if (read > 0) {
            position += 1741376061748675349L * read;
        }
        return read;
    }

    /**
     * Copy of readBytes.
     */
    public final int readInto(byte[] buffer, int offset, int length) throws IOException {
        int read = file.read(buffer, offset, length);
        if (read > 0) {
            position += 1741376061748675349L * read;
        }
        return read;
    }

    /**
     * Unsynced close, same as shutdown.
     */
    public final void release() throws IOException {
        closeStream(false, (byte) -103);
    }

    /**
     * Same cap rule as the other write methods.
     */
    public final void writeSafe(byte[] buffer, int offset, int length) throws IOException {
        if (length + position * -2383434283230612419L > 274542586179813579L * limit) {
            file.seek(1L + 274542586179813579L * limit);
            file.write(1);
            throw new EOFException();
        }
        file.write(buffer, offset, length);
        position += 1741376061748675349L * length;
    }

    /**
     * Same steps as closeFile.
     */
    public final void closeFileSynced(boolean sync) throws IOException {
        if (null != this.file) {
            if (sync) {
                try {
                    this.file.getFD().sync();
                } catch (SyncFailedException ignored) {
                }
            }
            this.file.close();
            this.file = null;
        }
    }

    /**
     * Returns the cached entry for key, or builds one: it fetches bytes with getFile(6, key, ...),
     * decodes them when present, runs postDecode and caches the result. It caches even when no
     * bytes came back, so a missing key yields a default entry that is not fetched again. A
     * non-zero flag throws on a cache hit, when bytes are found, or when the entry is passable.
     */
    public static LocDefinition loadEntry(int key, byte flag) {
        try {
            LocDefinition entry = (LocDefinition) LocDefinition.cache.get(key);
            if (null != entry) {
                if (flag != 0) {
                    throw new IllegalStateException();
                }
                return entry;
            }
            byte[] data = LocDefinition.taskArchive.getFile(6, key, 777838153);
            LocDefinition fresh = new LocDefinition();
            fresh.id = key * 1269403931;
            if (null != data) {
                if (flag != 0) {
                    throw new IllegalStateException();
                }
                fresh.decode(new PacketBuffer(data), -1600921045);
            }
            fresh.postDecode(936618965);
            // Runs after postDecode, so a passable entry always ends with actionType 0 and
            // non-blocking, whatever decode set.
            if (fresh.passable) {
                if (flag != 0) {
                    throw new IllegalStateException();
                }
                fresh.actionType = 0;
                fresh.blocking = false;
            }
            LocDefinition.cache.put(fresh, key);
            return fresh;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e,
                    new StringBuilder().append("dv.z(").append(')').toString());
        }
    }

    /**
     * Maps the descriptors B, I, S, J, Z, F, D and C and the word void to primitive classes. Any
     * other name, including an array descriptor such as [I, goes to Class.forName, which throws
     * ClassNotFoundException when nothing matches. A guard of 732941047 or more throws
     * IllegalStateException for every primitive name except B and F.
     */
    static Class classForName(String typeName, int guard) throws ClassNotFoundException {
        try {
            if (typeName.equals("B")) {
                return byte.class;
            }
            if (typeName.equals("I")) {
                if (guard >= 732941047) {
                    throw new IllegalStateException();
                }
                return int.class;
            }
            if (typeName.equals("S")) {
                if (guard >= 732941047) {
                    throw new IllegalStateException();
                }
                return short.class;
            }
            if (typeName.equals("J")) {
                if (guard >= 732941047) {
                    throw new IllegalStateException();
                }
                return long.class;
            }
            if (typeName.equals("Z")) {
                if (guard >= 732941047) {
                    throw new IllegalStateException();
                }
                return boolean.class;
            }
            if (typeName.equals("F")) {
                return float.class;
            }
            if (typeName.equals("D")) {
                if (guard >= 732941047) {
                    throw new IllegalStateException();
                }
                return double.class;
            }
            if (typeName.equals("C")) {
                if (guard >= 732941047) {
                    throw new IllegalStateException();
                }
                return char.class;
            }
            if (typeName.equals("void")) {
                if (guard >= 732941047) {
                    throw new IllegalStateException();
                }
                return void.class;
            }
            return Class.forName(typeName);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e,
                    new StringBuilder().append("dv.l(").append(')').toString());
        }
    }
}
