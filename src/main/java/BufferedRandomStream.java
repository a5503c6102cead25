/*
 * Puts a read window and a write buffer in front of a RandomAccessFileStore so that small reads
 * and writes seldom touch the store. The window holds bytes fetched from windowStart, and the
 * buffer collects pending bytes that belong at bufferStart. Writes extend the logical limit, then
 * either land in the buffer or, when large, go straight to the store while the overlapping part of
 * the window is patched. Reads take bytes from the buffer, then the window, then the store, and
 * finally lay any unwritten buffered bytes over the result. The checksum field follows the store's
 * own pointer so seekTo is skipped for sequential access, and every close method runs syncBuffer
 * before closeQuietly so pending bytes reach the store first.
 */
import java.io.EOFException;
import java.io.IOException;

// Numeric fields are kept scaled by constant multipliers; every read and write applies the matching factor.
public class BufferedRandomStream {

	static final int maxBufferSize = 1005;
	/**
	 * Backing store; every seek, read, write and close in this class goes through it.
	 */
	RandomAccessFileStore source;
	/**
	 * Read cache holding windowLength valid bytes copied from the store, where window[i] belongs
	 * at file offset windowStart + i; only the window-loading methods refill it, while flushes and
	 * direct writes patch it in place.
	 */
	byte[] window;
	public static final int defaultBlockSize = 80;
	/**
	 * File offset of window[0], kept scaled; a loader sets it to the current position before
	 * reading.
	 */
	long windowStart;
	/**
	 * Count of valid bytes in window, kept scaled; it can be smaller than window.length when the
	 * store ran out during the last load.
	 */
	int windowLength;
	/**
	 * Pending write bytes, where buffer[i] belongs at file offset bufferStart + i; its length sets
	 * the size above which writes bypass it.
	 */
	byte[] buffer;
	/**
	 * Logical length, kept scaled; it starts at the store length and is raised whenever a write
	 * ends past it, and all three length getters return it.
	 */
	long limit;
	/**
	 * Logical cursor, kept scaled; seek and setPosition set it, and each read or write advances it
	 * by the bytes it handles.
	 */
	long position;
	static int sharedCounter;
	/**
	 * Highest store offset reached by a write, kept scaled; it is raised after each write once the
	 * tracked store pointer passes it.
	 */
	long checksumMark;
	/**
	 * File offset of buffer[0], kept scaled; when it reads back as -1 nothing is pending, and
	 * every buffer path tests that first.
	 */
	long bufferStart;
	static int sharedIndex;
	/**
	 * Valid pending bytes measured from bufferStart, kept scaled; it only grows until a flush, so
	 * an overwrite inside the span leaves it unchanged.
	 */
	int bufferCount;
	/**
	 * Offset of the store's own pointer as known here: set by each seekTo, advanced by each count
	 * read or written, and replaced with a fixed constant whenever an IOException escapes.
	 */
	long checksum;
			

	/**
	 * Writes the pending span to the store, copies whatever part of it overlaps the window into
	 * the window so later window reads see the new bytes, and then ends the span; it does nothing
	 * when no span is pending.
	 */
	void flushBuffers() throws IOException {
		if (-1L != 3274252712356881353L * this.bufferStart) {
			// Seeks only when the store pointer is not already at bufferStart, so a flush that
			// follows a sequential write costs no seek.
			if (this.bufferStart * 3274252712356881353L != -4630283547641529923L * this.checksum) {
					this.source.seekTo(this.bufferStart * 3274252712356881353L);
					this.checksum = this.bufferStart * 1365004385782408445L;
			}

			this.source.writeBoundedChecked(this.buffer, 0, this.bufferCount * -1846688236, 1068914731);
			// The store pointer has moved past the bytes just written, so the tracked offset moves
			// with it.
			this.checksum += this.bufferCount * 3031992877176605639L;

			// Keeps checksumMark at the furthest offset any write has reached.
			if (-4630283547641529923L * this.checksum > this.checksumMark * 2659913085887693439L) {
				this.checksumMark = this.checksum * -4110763009110708797L;
			}

			// Finds the overlap of the buffer span and the window span; for a window at [100,180)
			// and a buffer at [150,170), copyStart is 150 and copyEnd is 170, so 20 bytes go from
			// buffer[0] to window[50].
			long copyStart = -1L;
			long copyEnd = -1L;
			// First case: the buffer starts inside the window; otherwise the window may start
			// inside the buffer, e.g. a buffer at [90,120) against a window at [100,180) gives
			// copyStart 100.
			if (3274252712356881353L * this.bufferStart >= windowStart * -3424543290675881475L && this.bufferStart * 3274252712356881353L < this.windowStart * -3424543290675881475L + -1746214469 * this.windowLength) {
				copyStart = this.bufferStart * 3274252712356881353L;
			} else if (-3424543290675881475L * this.windowStart >= 3274252712356881353L * this.bufferStart && this.windowStart * -3424543290675881475L < this.bufferCount * 2034614507 + 3274252712356881353L * this.bufferStart) {
				copyStart = -3424543290675881475L * this.windowStart;
			}

			if (this.bufferCount * 2034614507 + this.bufferStart * 3274252712356881353L > -3424543290675881475L * this.windowStart && 3274252712356881353L * this.bufferStart + this.bufferCount * 2034614507 <= this.windowLength * 313035445 + -3424543290675881475L * this.windowStart) {
				copyEnd = this.bufferCount * 553311883 + this.bufferStart * 3274252712356881353L;
			} else if (this.windowLength * -1746214469 + this.windowStart * -3424543290675881475L > this.bufferStart * 3274252712356881353L && this.windowLength * 1853626374 + -3424543290675881475L * this.windowStart <= -2091652092 * this.bufferCount + 3274252712356881353L * this.bufferStart) {
				copyEnd = this.windowLength * 957514924 + this.windowStart * -3424543290675881475L;
			}

			// Both bounds stay -1 when the spans are disjoint, so the copy runs only for a real,
			// non-empty overlap.
			if (copyStart > -1L && copyEnd > copyStart) {
				System.arraycopy(this.buffer, (int) (copyStart - 3274252712356881353L * this.bufferStart), this.window, (int) (copyStart - this.windowStart * -3424543290675881475L), (int) (copyEnd - copyStart));
			}

			// Once the bytes are in the store and the window, the span is closed and bufferCount
			// is set to zero, so the next write starts a fresh span.
			this.bufferStart = -2782629130634618489L;
			this.bufferCount = 0;
		}
	}

	/**
	 * Same sequence as writeSpan. A tag of 496976428 or less ends the call at each tag check, by
	 * IllegalStateException or a silent return; only larger tags reach the write. Runtime failures
	 * are rethrown through SoundMixer.wrapError.
	 */
	public void writeBytes(byte[] source, int offset, int count, int tag) throws IOException {
		try {
			try {
				// Grows the logical limit first; writing 10 bytes at position 95 when the limit is
				// 100 raises it to 105.
				if (count + this.position * 3254553962279722903L > -1520059601555540455L * this.limit) {
					if (tag <= 496976428) {
						throw new IllegalStateException();
					}

					this.limit = -1421609649311529431L * (count + 3254553962279722903L * this.position);
				}

				// A pending span is kept as one contiguous run, so a write that starts before
				// bufferStart or after the span's end flushes it first; starting exactly at the
				// end is an append and keeps it.
				if (-1L != 3274252712356881353L * this.bufferStart) {
					if (tag <= 496976428) {
						throw new IllegalStateException();
					}

					if (this.position * 3254553962279722903L >= this.bufferStart * 3274252712356881353L) {
						if (tag <= 496976428) {
							throw new IllegalStateException();
						}

						if (this.position * 3254553962279722903L > 3274252712356881353L * this.bufferStart + 2034614507 * this.bufferCount) {
							if (tag <= 496976428) {
								return;
							}

							this.syncBuffer((byte) 16);
						}
					} else {
						this.syncBuffer((byte) 16);
					}
				}

				// When the write would run past the buffer's end, the buffer is filled to its last
				// byte and flushed; with an 80-byte buffer at 1000, position 1050 and count 50, 30
				// bytes fill buffer[50..80), position becomes 1080, and 20 bytes remain.
				if (-1L != this.bufferStart * 3274252712356881353L && this.position * 3254553962279722903L + count > this.buffer.length + 3274252712356881353L
						* this.bufferStart) {
					int length = (int) (this.buffer.length - (3254553962279722903L
							* this.position - this.bufferStart * 3274252712356881353L));
					System.arraycopy(source, offset, this.buffer,
							(int) (3254553962279722903L * this.position - this.bufferStart * 3274252712356881353L),
							length);
					this.position += length * 5120082272415551527L;
					offset += length;
					count -= length;
					this.bufferCount = this.buffer.length * 1776216003;
					this.syncBuffer((byte) 66);
				}

				// Data larger than the buffer goes straight to the store. Because of the steps
				// above, no span is pending at this point, so the direct write never passes over
				// buffered bytes.
				if (count > this.buffer.length) {
					if (tag <= 496976428) {
						return;
					}

					// Seeks only when the store pointer is not already at the write position.
					if (this.checksum * -4630283547641529923L != this.position * 3254553962279722903L) {
						if (tag <= 496976428) {
							return;
						}

						this.source.seekTo(3254553962279722903L * this.position);
						this.checksum = 8727308601410007523L * this.position;
					}

					this.source.writeBoundedChecked(source, offset, count, -422778555);
					this.checksum += 1719368719488797077L * count;
					if (this.checksum * -4630283547641529923L > 2659913085887693439L * this.checksumMark) {
						this.checksumMark = this.checksum * -4110763009110708797L;
					}

					// Mirrors the written range into the window where they overlap, so cached
					// reads do not return the old bytes.
					long copyStart = -1L;
					long copyEnd = -1L;
					findStart: {
						if (this.position * 3254553962279722903L >= -3424543290675881475L * this.windowStart) {
							if (tag <= 496976428) {
								throw new IllegalStateException();
							}

							if (this.position * 3254553962279722903L < this.windowStart * -3424543290675881475L + this.windowLength * -1746214469) {
								if (tag <= 496976428) {
									throw new IllegalStateException();
								}

								copyStart = this.position * 3254553962279722903L;
								break findStart;
							}
						}

						if (-3424543290675881475L * this.windowStart >= 3254553962279722903L * this.position) {
							if (tag <= 496976428) {
								return;
							}

							if (-3424543290675881475L * this.windowStart < 3254553962279722903L * this.position + count) {
								copyStart = -3424543290675881475L * this.windowStart;
							}
						}
					}

					findEnd: {
						if (count + this.position * 3254553962279722903L > -3424543290675881475L * this.windowStart) {
							if (tag <= 496976428) {
								throw new IllegalStateException();
							}

							if (count + this.position * 3254553962279722903L <= this.windowLength * -1746214469 + -3424543290675881475L * this.windowStart) {
								if (tag <= 496976428) {
									throw new IllegalStateException();
								}

								copyEnd = count + this.position * 3254553962279722903L;
								break findEnd;
							}
						}

						if (this.windowLength * -1746214469 + this.windowStart * -3424543290675881475L > 3254553962279722903L * this.position) {
							if (tag <= 496976428) {
								return;
							}

							if (-3424543290675881475L * this.windowStart + this.windowLength * -1746214469 <= 3254553962279722903L * this.position + count) {
								if (tag <= 496976428) {
									throw new IllegalStateException();
								}

								copyEnd = this.windowLength * -1746214469 + this.windowStart * -3424543290675881475L;
							}
						}
					}

					// The source offset adds the distance from the write position to copyStart, so
					// only the part of source that lands inside the window is copied.
					if (copyStart > -1L) {
						if (tag <= 496976428) {
							throw new IllegalStateException();
						}

						if (copyEnd > copyStart) {
							if (tag <= 496976428) {
								throw new IllegalStateException();
							}

							System.arraycopy(source, (int) (copyStart + offset - 3254553962279722903L * this.position), this.window, (int) (copyStart - this.windowStart * -3424543290675881475L), (int) (copyEnd - copyStart));
						}
					}

					// Position advances by the full direct-write length after the store and the
					// window are both up to date.
					this.position += count * 5120082272415551527L;
				} else {
					// A zero or negative count returns here with nothing copied.
					if (count <= 0) {
						return;
					}

					if (tag <= 496976428) {
						throw new IllegalStateException();
					}

					// With no pending span, the buffer is anchored at the current position.
					if (3274252712356881353L * this.bufferStart == -1L) {
						if (tag <= 496976428) {
							return;
						}

						this.bufferStart = -5874455176775739297L * this.position;
					}

					// The write goes into the buffer at position minus bufferStart; the checks
					// above guarantee it fits.
					System.arraycopy(source, offset, this.buffer, (int) (3254553962279722903L * this.position - this.bufferStart * 3274252712356881353L), count);
					this.position += count * 5120082272415551527L;
					// bufferCount only grows: an overwrite inside the span keeps it, and a write
					// past its end raises it to the new end.
					if (this.position * 3254553962279722903L - 3274252712356881353L * this.bufferStart > this.bufferCount * 2034614507) {
						if (tag <= 496976428) {
							throw new IllegalStateException();
						}

						this.bufferCount = (int) (3254553962279722903L * this.position - this.bufferStart * 3274252712356881353L) * 1776216003;
					}
				}
			} catch (IOException e) {
				// After an IOException the store pointer is unknown, so the tracked value is
				// overwritten before rethrowing.
				this.checksum = -1719368719488797077L;
				throw e;
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "dy.i(" + ')');
		}
	}

	/**
	 * Same sequence as writeSpan, with no tag checks: extend the limit, keep the pending span
	 * contiguous, fill and flush at the buffer end, then write directly or into the buffer.
	 */
	public void writeSpanAux(byte[] source, int offset, int count) throws IOException {
		try {
			if (count + this.position * 3254553962279722903L > -1520059601555540455L * this.limit) {
				this.limit = -1421609649311529431L * (count + 3254553962279722903L * this.position);
			}

			// A position outside [bufferStart, bufferStart + bufferCount] flushes the span; the
			// tag bytes passed to syncBuffer in this class are never 7, so its guards stay quiet.
			if (-1L != 3274252712356881353L * this.bufferStart && (this.position * 3254553962279722903L < this.bufferStart * 3274252712356881353L || this.position * 3254553962279722903L > 3274252712356881353L *
					this.bufferStart + 2034614507 * this.bufferCount)) {
				this.syncBuffer((byte) -56);
			}

			if (-1L != this.bufferStart * 3274252712356881353L && this.position * 3254553962279722903L + count > this.buffer.length + 3274252712356881353L
					* this.bufferStart) {
				int length = (int) (this.buffer.length - (3254553962279722903L * this.position
						- this.bufferStart * 3274252712356881353L));
				System.arraycopy(source, offset, this.buffer,
						(int) (3254553962279722903L * this.position - this.bufferStart * 3274252712356881353L),
						length);
				this.position += length * 5120082272415551527L;
				offset += length;
				count -= length;
				this.bufferCount = this.buffer.length * 1776216003;
				this.syncBuffer((byte) 37);
			}

			// Past this point no span is pending when count exceeds the buffer length, so the
			// store receives the bytes directly and the window is patched.
			if (count > this.buffer.length) {
				if (this.checksum * -4630283547641529923L != this.position * 3254553962279722903L) {
					this.source.seekTo(3254553962279722903L * this.position);
					this.checksum = 8727308601410007523L * this.position;
				}

				this.source.writeBoundedChecked(source, offset, count, -824242094);
				this.checksum += 1719368719488797077L * count;
				if (this.checksum * -4630283547641529923L > 2659913085887693439L * this.checksumMark) {
					this.checksumMark = this.checksum * -4110763009110708797L;
				}

				long copyStart = -1L;
				long copyEnd = -1L;
				if (this.position * 3254553962279722903L >= -3424543290675881475L * this.windowStart && this.position * 3254553962279722903L < this.windowStart * -3424543290675881475L + this.windowLength * -122156139) {
					copyStart = this.position * 3254553962279722903L;
				} else if (-3424543290675881475L * this.windowStart >= 3254553962279722903L * this.position && -3424543290675881475L * this.windowStart < 3254553962279722903L * this.position + count) {
					copyStart = -3424543290675881475L * this.windowStart;
				}

				if (count + this.position * 3254553962279722903L > -3424543290675881475L * this.windowStart && count + this.position * 3254553962279722903L <= this.windowLength * 1802874954 + -3424543290675881475L * this.windowStart) {
					copyEnd = count + this.position * 3254553962279722903L;
				} else if (this.windowLength * -865265106 + this.windowStart * -3424543290675881475L > 3254553962279722903L * this.position && -3424543290675881475L * this.windowStart + this.windowLength * 1483476431 <= 3254553962279722903L * this.position + count) {
					copyEnd = this.windowLength * -1746214469 + this.windowStart * -3424543290675881475L;
				}

				if (copyStart > -1L && copyEnd > copyStart) {
					System.arraycopy(source, (int) (copyStart + offset - 3254553962279722903L * this.position), this.window, (int) (copyStart - this.windowStart * -3424543290675881475L), (int) (copyEnd - copyStart));
				}

				this.position += count * 5120082272415551527L;
			} else {
				// Small writes accumulate in the buffer; a count of zero or less returns without
				// any change.
				if (count <= 0) {
					return;
				}

				if (3274252712356881353L * this.bufferStart == -1L) {
					this.bufferStart = -5874455176775739297L * this.position;
				}

				System.arraycopy(source, offset, this.buffer, (int) (3254553962279722903L * this.position - this.bufferStart * 3274252712356881353L), count);
				this.position += count * 5120082272415551527L;
				if (this.position * 3254553962279722903L - 3274252712356881353L * this.bufferStart > 1599169800 * this.bufferCount) {
					this.bufferCount = (int) (3254553962279722903L * this.position - this.bufferStart * 3274252712356881353L) * 1776216003;
				}
			}
		}
		catch (IOException e) {
			// The tracked store pointer is replaced after a failed store call, so no later step
			// relies on the old value.
			this.checksum = -1719368719488797077L;
			throw e;
		}
	}

	/**
	 * Another write with the same steps as writeSpan; only the tag values passed to the store and
	 * to syncBuffer differ.
	 */
	public void writeSpanLong(byte[] source, int offset, int count) throws IOException {
		try {
			if (count + this.position * 3254553962279722903L > -1520059601555540455L * this.limit) {
				this.limit = -1421609649311529431L * (count + 3254553962279722903L * this.position);
			}

			if (-1L != 3274252712356881353L * this.bufferStart && (this.position * 3254553962279722903L < this.bufferStart * 3274252712356881353L || this.position * 3254553962279722903L > 3274252712356881353L *
					this.bufferStart + 2034614507 * this.bufferCount)) {
				this.syncBuffer((byte) -46);
			}

			if (-1L != this.bufferStart * 3274252712356881353L && this.position * 3254553962279722903L + count > this.buffer.length + 3274252712356881353L
					* this.bufferStart) {
				int length = (int) (this.buffer.length - (3254553962279722903L * this.position
						- this.bufferStart * 3274252712356881353L));
				System.arraycopy(source, offset, this.buffer,
						(int) (3254553962279722903L * this.position - this.bufferStart * 3274252712356881353L),
						length);
				this.position += length * 5120082272415551527L;
				offset += length;
				count -= length;
				this.bufferCount = this.buffer.length * 1776216003;
				this.syncBuffer((byte) -102);
			}

			// Large writes skip the buffer; the store pointer, checksumMark and the overlapping
			// window bytes are updated in the same order as in writeSpan.
			if (count > this.buffer.length) {
				if (this.checksum * -4630283547641529923L != this.position * 3254553962279722903L) {
					this.source.seekTo(3254553962279722903L * this.position);
					this.checksum = 8727308601410007523L * this.position;
				}

				this.source.writeBoundedChecked(source, offset, count, 343333063);
				this.checksum += 1719368719488797077L * count;
				if (this.checksum * -4630283547641529923L > 2659913085887693439L * this.checksumMark) {
					this.checksumMark = this.checksum * -4110763009110708797L;
				}

				long copyStart = -1L;
				long copyEnd = -1L;
				if (this.position * 3254553962279722903L >= -3424543290675881475L * this.windowStart && this.position * 3254553962279722903L < this.windowStart * -3424543290675881475L + this.windowLength * -1746214469) {
					copyStart = this.position * 3254553962279722903L;
				} else if (-3424543290675881475L * this.windowStart >= 3254553962279722903L * this.position && -3424543290675881475L * this.windowStart < 3254553962279722903L * this.position + count) {
					copyStart = -3424543290675881475L * this.windowStart;
				}

				if (count + this.position * 3254553962279722903L > -3424543290675881475L * this.windowStart && count + this.position * 3254553962279722903L <= this.windowLength * 1048197688 + -3424543290675881475L * this.windowStart) {
					copyEnd = count + this.position * 3254553962279722903L;
				} else if (this.windowLength * -1746214469 + this.windowStart * -3424543290675881475L > 3254553962279722903L * this.position && -3424543290675881475L * this.windowStart + this.windowLength * 1829436098 <= 3254553962279722903L * this.position + count) {
					copyEnd = this.windowLength * -1746214469 + this.windowStart * -3424543290675881475L;
				}

				if (copyStart > -1L && copyEnd > copyStart) {
					System.arraycopy(source, (int) (copyStart + offset - 3254553962279722903L * this.position), this.window, (int) (copyStart - this.windowStart * -3424543290675881475L), (int) (copyEnd - copyStart));
				}

				this.position += count * 5120082272415551527L;
			} else {
				// The buffered branch anchors a new span at position when none is pending and
				// raises bufferCount when the write ends past the old span.
				if (count <= 0) {
					return;
				}

				if (3274252712356881353L * this.bufferStart == -1L) {
					this.bufferStart = -5874455176775739297L * this.position;
				}

				System.arraycopy(source, offset, this.buffer, (int) (3254553962279722903L * this.position - this.bufferStart * 3274252712356881353L), count);
				this.position += count * 5120082272415551527L;
				if (this.position * 3254553962279722903L - 3274252712356881353L * this.bufferStart > 759307144 * this.bufferCount) {
					this.bufferCount = (int) (3254553962279722903L * this.position - this.bufferStart * 3274252712356881353L) * 1227861181;
				}
			}
		} catch (IOException e) {
			// Marks the store pointer as unknown before rethrowing the failure.
			this.checksum = -1719368719488797077L;
			throw e;
		}
	}

	/**
	 * Moves the cursor without touching the store; a negative offset raises IOException, and an
	 * offset past the limit is accepted, so a later write there raises the limit.
	 */
	public void setPosition(long position) throws IOException {
		if (position < 0L) {
			throw new IOException("");
		} else {
			this.position = position * 5120082272415551527L;
		}
	}

	/**
	 * Returns the logical length, which counts buffered bytes not yet in the store.
	 */
	public long getCapacity() {
		return -1520059601555540455L * this.limit;
	}

	/**
	 * Writes count bytes from source at the cursor and advances it by the same amount; bytes up to
	 * the buffer's length are held until a flush, and larger runs reach the store at once.
	 */
	public void writeSpan(byte[] source, int offset, int count) throws IOException {
		try {
			// Raises the limit to position + count when the write ends past it.
			if (count + this.position * 3254553962279722903L > -1520059601555540455L * this.limit) {
				this.limit = -1421609649311529431L * (count + 3254553962279722903L * this.position);
			}

			// Flushes the pending span when the cursor has moved away from it, since the buffer
			// can only describe one contiguous range.
			if (-1L != 3274252712356881353L * this.bufferStart && (this.position * 3254553962279722903L < this.bufferStart * 3274252712356881353L || this.position * 3254553962279722903L > 3274252712356881353L * this.bufferStart + 2034614507 * this.bufferCount)) {
				this.syncBuffer((byte) 116);
			}

			// Fills the buffer up to its last byte and flushes it; the rest of the data continues
			// with offset and count reduced by the bytes taken.
			if (-1L != this.bufferStart * 3274252712356881353L && this.position * 3254553962279722903L + count > this.buffer.length + 3274252712356881353L * this.bufferStart) {
				int length = (int) (this.buffer.length - (3254553962279722903L * this.position - 3274252712356881353L * this.bufferStart));
				System.arraycopy(source, offset, this.buffer, (int) (3254553962279722903L * this.position - this.bufferStart * 3274252712356881353L), length);
				this.position += length * 5120082272415551527L;
				offset += length;
				count -= length;
				this.bufferCount = this.buffer.length * 1776216003;
				this.syncBuffer((byte) 59);
			}

			// Direct path: only reachable with no pending span, because any write that fits inside
			// a pending span is no longer than buffer.length.
			if (count > this.buffer.length) {
				if (this.checksum * -4630283547641529923L != this.position * 3254553962279722903L) {
					this.source.seekTo(3254553962279722903L * this.position);
					this.checksum = 8727308601410007523L * this.position;
				}

				this.source.writeBoundedChecked(source, offset, count, 966887844);
				this.checksum += 1719368719488797077L * count;
				if (this.checksum * -4630283547641529923L > 2659913085887693439L * this.checksumMark) {
					this.checksumMark = this.checksum * -4110763009110708797L;
				}

				// Overlap with the window; a 100-byte write at 40 against a window at [0,80) gives
				// copyStart 40 and copyEnd 80, so source[offset..offset+40) lands in
				// window[40..80).
				long copyStart = -1L;
				long copyEnd = -1L;
				if (this.position * 3254553962279722903L >= -3424543290675881475L * this.windowStart && this.position * 3254553962279722903L < this.windowStart * -3424543290675881475L + this.windowLength * -1746214469) {
					copyStart = this.position * 3254553962279722903L;
				} else if (-3424543290675881475L * this.windowStart >= 3254553962279722903L * this.position && -3424543290675881475L * this.windowStart < 3254553962279722903L * this.position + count) {
					copyStart = -3424543290675881475L * this.windowStart;
				}

				if (count + this.position * 3254553962279722903L > -3424543290675881475L * this.windowStart && count + this.position * 3254553962279722903L <= this.windowLength * -1746214469 + -3424543290675881475L * this.windowStart) {
					copyEnd = count + this.position * 3254553962279722903L;
				} else if (this.windowLength * -1746214469 + this.windowStart * -3424543290675881475L > 3254553962279722903L * this.position && -3424543290675881475L * this.windowStart + this.windowLength * -1746214469 <= 3254553962279722903L * this.position + count) {
					copyEnd = -1746214469 * this.windowLength + -3424543290675881475L * this.windowStart;
				}

				if (copyStart > -1L && copyEnd > copyStart) {
					System.arraycopy(source, (int) (copyStart + offset - 3254553962279722903L * this.position), this.window, (int) (copyStart - this.windowStart * -3424543290675881475L), (int) (copyEnd - copyStart));
				}

				this.position += count * 5120082272415551527L;
			} else {
				// Nothing is written for a count of zero or less.
				if (count <= 0) {
					return;
				}

				// Starts a new span at the cursor when none is pending.
				if (3274252712356881353L * this.bufferStart == -1L) {
					this.bufferStart = -5874455176775739297L * this.position;
				}

				System.arraycopy(source, offset, this.buffer, (int) (3254553962279722903L * this.position - this.bufferStart * 3274252712356881353L), count);
				this.position += count * 5120082272415551527L;
				// Extends bufferCount only when this write reaches past the current span end.
				if (this.position * 3254553962279722903L - 3274252712356881353L * this.bufferStart > this.bufferCount * 2034614507) {
					this.bufferCount = (int) (3254553962279722903L * this.position - this.bufferStart * 3274252712356881353L) * 1776216003;
				}
			}
		}
		catch (IOException e) {
			// The store pointer is unknown after an IOException, so it is overwritten before
			// rethrowing.
			this.checksum = -1719368719488797077L;
			throw e;
		}
	}

	/**
	 * Writes any pending span to the store before closing it quietly; the order matters because
	 * the pending bytes would be lost after the close.
	 */
	public void flush() throws IOException {
		this.syncBuffer((byte) 63);
		this.source.closeQuietly(746943081);
	}

	/**
	 * Fills all of dest from the cursor through readBuffered; the tag argument is not read, and
	 * runtime failures are rethrown through SoundMixer.wrapError.
	 */
	public void readInto(byte[] dest, int tag) throws IOException {

		try {
			this.readBuffered(dest, 0, dest.length, -2056377255);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "dy.l(" + ')');
		}
	}

	/**
	 * Flushes pending bytes and then closes the store quietly, the same two steps as flush.
	 */
	public void flushAndClose() throws IOException {
		this.syncBuffer((byte) -5);
		this.source.closeQuietly(746943081);
	}

	/**
	 * Reads len bytes into dst at offset with the same steps as readSpan, plus tag checks. Each
	 * caller shown passes a tag below -1847355458, so none of the checks returns or throws for
	 * them.
	 */
	public void readBuffered(byte[] dst, int offset, int len, int tag) throws IOException {
		try {
			try {
				// Rejects a range that runs past dst, reporting how many bytes it overshoots.
				if (offset + len > dst.length) {
					if (tag >= -1847355458) {
						throw new IllegalStateException();
					}

					throw new ArrayIndexOutOfBoundsException(offset + len - dst.length);
				}

				// Fast path: a request that lies wholly inside the pending span is served from the
				// buffer and returns.
				if (-1L != this.bufferStart * 3274252712356881353L && 3254553962279722903L * this.position >= this.bufferStart * 3274252712356881353L) {
					if (tag >= -1847355458) {
						return;
					}

					if (this.position * 3254553962279722903L + len <= this.bufferCount * 2034614507 + this.bufferStart * 3274252712356881353L) {
						if (tag >= -1847355458) {
							throw new IllegalStateException();
						}

						System.arraycopy(this.buffer, (int) (this.position * 3254553962279722903L - 3274252712356881353L * this.bufferStart), dst, offset, len);
						this.position += len * 5120082272415551527L;
						return;
					}
				}

				// Keeps the original position, offset and length for the final overlay of buffered
				// bytes.
				long pos0 = this.position * 3254553962279722903L;
				int off0 = offset;
				int len0 = len;
				// Takes what the window already holds from the cursor onward, at most len bytes.
				if (3254553962279722903L * this.position >= this.windowStart * -3424543290675881475L) {
					if (tag >= -1847355458) {
						throw new IllegalStateException();
					}

					if (this.position * 3254553962279722903L < -1746214469 * this.windowLength + -3424543290675881475L * this.windowStart) {
						if (tag >= -1847355458) {
							throw new IllegalStateException();
						}

						int srcStart = (int) (-1746214469 * this.windowLength - (3254553962279722903L * this.position - -3424543290675881475L * this.windowStart));
						if (srcStart > len) {
							if (tag >= -1847355458) {
								throw new IllegalStateException();
							}

							srcStart = len;
						}

						System.arraycopy(this.window, (int) (3254553962279722903L * this.position - -3424543290675881475L * this.windowStart), dst, offset, srcStart);
						this.position += 5120082272415551527L * srcStart;
						offset += srcStart;
						len -= srcStart;
					}
				}

				// A remainder larger than the whole window is read directly from the store so the
				// window is left as it is.
				if (len > this.window.length) {
					if (tag >= -1847355458) {
						throw new IllegalStateException();
					}

					this.source.seekTo(this.position * 3254553962279722903L);
					this.checksum = this.position * 8727308601410007523L;

					int read;
					// Loops because readAdvance may return fewer bytes than asked; a -1 stops the
					// loop and leaves len positive, which leads to EOFException below.
					for (; len > 0; len -= read) {
						if (tag >= -1847355458) {
							throw new IllegalStateException();
						}

						read = this.source.readAdvance(dst, offset, len, 940434747);
						if (read == -1) {
							if (tag >= -1847355458) {
								throw new IllegalStateException();
							}
							break;
						}

						this.checksum += read * 1719368719488797077L;
						this.position += read * 5120082272415551527L;
						offset += read;
					}
				} else if (len > 0) {
					// A smaller remainder reloads the window at the cursor and copies at most
					// windowLength bytes from its start.
					this.fillWindow(-1728368269);
					int chunk = len;
					if (chunk > -1746214469 * this.windowLength) {
						if (tag >= -1847355458) {
							throw new IllegalStateException();
						}

						chunk = -1746214469 * this.windowLength;
					}

					System.arraycopy(this.window, 0, dst, offset, chunk);
					offset += chunk;
					len -= chunk;
					this.position += 5120082272415551527L * chunk;
				}

				// Pending bytes are newer than the store's copy, so they are laid over the range
				// just read.
				if (-1L != 3274252712356881353L * this.bufferStart) {
					if (tag >= -1847355458) {
						return;
					}

					if (this.bufferStart * 3274252712356881353L > this.position * 3254553962279722903L) {
						if (tag >= -1847355458) {
							throw new IllegalStateException();
						}

						// Bytes between the cursor and a pending span that starts ahead of it are
						// not in the store yet, so they are returned as zeros.
						if (len > 0) {
							if (tag >= -1847355458) {
								throw new IllegalStateException();
							}

							int zeroEnd = offset + (int) (this.bufferStart * 3274252712356881353L - this.position * 3254553962279722903L);
							if (zeroEnd > offset + len) {
								if (tag >= -1847355458) {
									throw new IllegalStateException();
								}

								zeroEnd = offset + len;
							}

							while (offset < zeroEnd) {
								if (tag >= -1847355458) {
									return;
								}

								dst[offset++] = 0;
								--len;
								this.position += 5120082272415551527L;
							}
						}
					}

					// Intersects [pos0, pos0 + len0) with the pending span to find the part to
					// overwrite from the buffer.
					long copyStart = -1L;
					long copyEnd = -1L;
					if (this.bufferStart * 3274252712356881353L >= pos0) {
						if (tag >= -1847355458) {
							return;
						}

						if (3274252712356881353L * this.bufferStart < pos0 + len0) {
							if (tag >= -1847355458) {
								throw new IllegalStateException();
							}

							copyStart = 3274252712356881353L * this.bufferStart;
						}
					}

					if (pos0 >= this.bufferStart * 3274252712356881353L) {
						if (tag >= -1847355458) {
							throw new IllegalStateException();
						}

						if (pos0 < this.bufferStart * 3274252712356881353L + 2034614507 * this.bufferCount) {
							if (tag >= -1847355458) {
								throw new IllegalStateException();
							}

							copyStart = pos0;
						}
					}

					if (this.bufferCount * 2034614507 + 3274252712356881353L * this.bufferStart > pos0) {
						if (tag >= -1847355458) {
							throw new IllegalStateException();
						}

						if (this.bufferStart * 3274252712356881353L + this.bufferCount * 2034614507 <= pos0 + len0) {
							if (tag >= -1847355458) {
								throw new IllegalStateException();
							}

							copyEnd = this.bufferStart * 3274252712356881353L + 2034614507 * this.bufferCount;
						}
					}

					if (len0 + pos0 > this.bufferStart * 3274252712356881353L) {
						if (tag >= -1847355458) {
							throw new IllegalStateException();
						}

						if (pos0 + len0 <= this.bufferCount * 2034614507 + 3274252712356881353L * this.bufferStart) {
							if (tag >= -1847355458) {
								throw new IllegalStateException();
							}

							copyEnd = len0 + pos0;
						}
					}

					if (copyStart > -1L) {
						if (tag >= -1847355458) {
							throw new IllegalStateException();
						}

						if (copyEnd > copyStart) {
							if (tag >= -1847355458) {
								throw new IllegalStateException();
							}

							// Copies the overlapping pending bytes into dst at the same distance
							// from off0 as copyStart lies from pos0.
							System.arraycopy(this.buffer, (int) (copyStart - 3274252712356881353L * this.bufferStart), dst, off0 + (int) (copyStart - pos0), (int) (copyEnd - copyStart));
							if (copyEnd > 3254553962279722903L * this.position) {
								if (tag >= -1847355458) {
									throw new IllegalStateException();
								}

								// When the overlay reaches past the cursor, those bytes count as
								// read: len shrinks and the cursor jumps to copyEnd.
								len = (int) (len - (copyEnd - this.position * 3254553962279722903L));
								this.position = copyEnd * 5120082272415551527L;
							}
						}
					}
				}
			} catch (IOException e) {
				this.checksum = -1719368719488797077L;
				throw e;
			}

			// Bytes still missing here mean the store and the buffer ran out before the request
			// was met.
			if (len > 0) {
				throw new EOFException();
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "dy.u(" + ')');
		}
	}

	/**
	 * Flushes pending bytes, then closes the store quietly.
	 */
	public void flushAndRelease() throws IOException {
		this.syncBuffer((byte) -22);
		this.source.closeQuietly(746943081);
	}

	/**
	 * Flushes pending bytes, then closes the store quietly; the tag argument is not read, and
	 * runtime failures pass through SoundMixer.wrapError.
	 */
	public void sync(int tag) throws IOException {
		try {
			this.syncBuffer((byte) -4);
			this.source.closeQuietly(746943081);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "dy.z(" + ')');
		}
	}

	/**
	 * Compares two entries with PaletteUtil.compareEntries on blockA, negating the result when
	 * dirA is set. On a tie, it returns 0 if blockB is -1 and otherwise compares on blockB,
	 * negating when dirB is set. A tag of 465365052 or less throws IllegalStateException on every
	 * path except a tie followed by an unnegated second comparison.
	 */
	static int compareBlocks(CacheEntry a, CacheEntry b, int blockA, boolean dirA, int blockB, boolean dirB, int tag) {
		try {
			int cmp = PaletteUtil.compareEntries(a, b, blockA, dirA, (byte) 30);
			// A non-zero first comparison decides the order; the second key is used only to break
			// ties.
			if (0 != cmp) {
				if (tag <= 465365052) {
					throw new IllegalStateException();
				} else {
					if (dirA) {
						if (tag <= 465365052) {
							throw new IllegalStateException();
						}

						return -cmp;
					} else {
						return cmp;
					}
				}
			} else if (blockB == -1) {
				if (tag <= 465365052) {
					throw new IllegalStateException();
				} else {
					return 0;
				}
			} else {
				// Second key; its result is returned as is, so a tie here gives 0.
				cmp = PaletteUtil.compareEntries(a, b, blockB, dirB, (byte) 45);
				if (dirB) {
					if (tag <= 465365052) {
						throw new IllegalStateException();
					} else {
						return -cmp;
					}
				} else {
					return cmp;
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "dy.u(" + ')');
		}
	}

	/**
	 * Reloads the window from the cursor: it clears the length, seeks only when the store pointer
	 * is elsewhere, records the cursor as windowStart, and reads until the window is full or the
	 * store reports its end.
	 */
	void refillWindow() throws IOException {
		this.windowLength = 0;
		// Skips the seek when the previous read or write left the store pointer exactly at the
		// cursor.
		if (-4630283547641529923L * this.checksum != 3254553962279722903L * this.position) {
			this.source.seekTo(this.position * 3254553962279722903L);
			this.checksum = 8727308601410007523L * this.position;
		}

		this.windowStart = 7743598326292691491L * this.position;

		// readAdvance can return short counts, so reading repeats until the window is full; a -1
		// stops early and leaves a shorter window.
		while (-1746214469 * this.windowLength < this.window.length) {
			int count = this.source.readAdvance(this.window, this.windowLength * 1604841898, this.window.length - this.windowLength * -981652113, 166278630);
			if (-1 == count) {
				break;
			}

			this.checksum += 1719368719488797077L * count;
			this.windowLength += -1313096845 * count;
		}
	}

	/**
	 * Same window load as refillWindow: clear, seek if needed, set windowStart, then read until
	 * full or the store's end.
	 */
	void reloadWindow() throws IOException {
		this.windowLength = 0;
		if (-4630283547641529923L * this.checksum != 3254553962279722903L * this.position) {
			this.source.seekTo(this.position * 3254553962279722903L);
			this.checksum = 8727308601410007523L * this.position;
		}

		this.windowStart = 7743598326292691491L * this.position;

		while (-1746214469 * this.windowLength < this.window.length) {
			int count = this.source.readAdvance(this.window, this.windowLength * -1746214469, this.window.length - this.windowLength * -1746214469, -749783790);
			if (-1 == count) {
				break;
			}

			this.checksum += 1719368719488797077L * count;
			this.windowLength += -1313096845 * count;
		}
	}

	/**
	 * Same window load as refillWindow, differing only in the tag passed to readAdvance and the
	 * loop's length test.
	 */
	void refreshWindow() throws IOException {
		this.windowLength = 0;
		if (-4630283547641529923L * this.checksum != 3254553962279722903L * this.position) {
			this.source.seekTo(this.position * 3254553962279722903L);
			this.checksum = 8727308601410007523L * this.position;
		}

		this.windowStart = 7743598326292691491L * this.position;

		while (-76539024 * this.windowLength < this.window.length) {
			int count = this.source.readAdvance(this.window, this.windowLength * -1746214469, this.window.length - this.windowLength * -1746214469, -1709613837);
			if (-1 == count) {
				break;
			}

			this.checksum += 1719368719488797077L * count;
			this.windowLength += -1313096845 * count;
		}
	}

	/**
	 * Same window load as refillWindow: clear, seek if needed, set windowStart, then read until
	 * full or the store's end.
	 */
	void repopulateWindow() throws IOException {
		this.windowLength = 0;
		if (-4630283547641529923L * this.checksum != 3254553962279722903L * this.position) {
			this.source.seekTo(this.position * 3254553962279722903L);
			this.checksum = 8727308601410007523L * this.position;
		}

		this.windowStart = 7743598326292691491L * this.position;

		while (-1746214469 * this.windowLength < this.window.length) {
			int count = this.source.readAdvance(this.window, this.windowLength * -1746214469, this.window.length - this.windowLength * -1746214469, 928607017);
			if (-1 == count) {
				break;
			}

			this.checksum += 1719368719488797077L * count;
			this.windowLength += -1313096845 * count;
		}
	}

	/**
	 * Writes the pending span to the store and copies its overlap with the window into the window,
	 * then ends the span. Each close method and each write path that must get rid of the span
	 * calls it; a tag of 7 makes its checks throw or return, and no caller shown passes 7.
	 */
	void syncBuffer(byte tag) throws IOException {
		try {
			if (-1L != 3274252712356881353L * this.bufferStart) {
				if (tag == 7) {
					throw new IllegalStateException();
				}

				// Seeks only when the store pointer is not already at bufferStart.
				if (this.bufferStart * 3274252712356881353L != -4630283547641529923L * this.checksum) {
					this.source.seekTo(this.bufferStart * 3274252712356881353L);
					this.checksum = this.bufferStart * 1365004385782408445L;
				}

				// After writing, the tracked store pointer advances by bufferCount and
				// checksumMark is raised if passed.
				this.source.writeBoundedChecked(this.buffer, 0, this.bufferCount * 2034614507, -1476745926);
				this.checksum += this.bufferCount * 3031992877176605639L;
				if (-4630283547641529923L * this.checksum > this.checksumMark * 2659913085887693439L) {
					if (tag == 7) {
						return;
					}

					this.checksumMark = this.checksum * -4110763009110708797L;
				}

				// Overlap of buffer and window, worked out like the direct-write overlap but from
				// the buffer's side.
				long copyStart = -1L;
				long copyEnd = -1L;
				if (3274252712356881353L * this.bufferStart >= this.windowStart * -3424543290675881475L) {
					if (tag == 7) {
						throw new IllegalStateException();
					}

					if (this.bufferStart * 3274252712356881353L < this.windowStart * -3424543290675881475L + -1746214469 * this.windowLength) {
						if (tag == 7) {
							return;
						}

						copyStart = this.bufferStart * 3274252712356881353L;
					}
				}

				if (-3424543290675881475L * this.windowStart >= 3274252712356881353L * this.bufferStart) {
					if (tag == 7) {
						throw new IllegalStateException();
					}

					if (this.windowStart * -3424543290675881475L < this.bufferCount * 2034614507 + 3274252712356881353L * this.bufferStart) {
						if (tag == 7) {
							return;
						}

						copyStart = -3424543290675881475L * this.windowStart;
					}
				}

				if (this.bufferCount * 2034614507 + this.bufferStart * 3274252712356881353L > -3424543290675881475L
						* this.windowStart && 3274252712356881353L * this.bufferStart + this.bufferCount * 2034614507 <= -1746214469 * this.windowLength + -3424543290675881475L * this.windowStart) {
					if (tag == 7) {
						throw new IllegalStateException();
					}

					copyEnd = this.bufferCount * 2034614507 + this.bufferStart * 3274252712356881353L;
				} else if (this.windowLength * -1746214469 + this.windowStart * -3424543290675881475L > this.bufferStart * 3274252712356881353L) {
					if (tag == 7) {
						throw new IllegalStateException();
					}

					if (-1746214469 * this.windowLength + -3424543290675881475L * this.windowStart <= 2034614507 * this.bufferCount + 3274252712356881353L * this.bufferStart) {
						if (tag == 7) {
							throw new IllegalStateException();
						}

						copyEnd = this.windowLength * -1746214469 + this.windowStart * -3424543290675881475L;
					}
				}

				// Copies only a non-empty overlap, into the window at copyStart minus windowStart.
				if (copyStart > -1L) {
					if (tag == 7) {
						throw new IllegalStateException();
					}

					if (copyEnd > copyStart) {
						if (tag == 7) {
							throw new IllegalStateException();
						}

						System.arraycopy(this.buffer, (int) (copyStart - 3274252712356881353L * this.bufferStart), this.window, (int) (copyStart - this.windowStart * -3424543290675881475L), (int) (copyEnd - copyStart));
					}
				}

				// Closes the span and zeroes bufferCount; the next buffered write anchors a fresh
				// span.
				this.bufferStart = -2782629130634618489L;
				this.bufferCount = 0;
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "dy.x(" + ')');
		}
	}

	/**
	 * Wraps the store with a window of windowSize bytes and a write buffer of bufferSize bytes and
	 * starts the cursor at offset 0.
	 */
	public BufferedRandomStream(RandomAccessFileStore source, int windowSize, int bufferSize) throws IOException {
		try {
			// windowStart and bufferStart get fixed starting values before any read or write uses
			// them.
			this.windowStart = 8180090205849613483L;
			this.bufferStart = -2782629130634618489L;
			this.bufferCount = 0;
			this.source = source;
			// limit and checksumMark both start from the store's current length, so the first
			// write past the end raises them.
			this.limit = (this.checksumMark = source.getLength(-2025425464) * -7105080075085021825L) * 1940697403743035479L;
			this.window = new byte[windowSize];
			this.buffer = new byte[bufferSize];
			this.position = 0L;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "dy.<init>(" + ')');
		}
	}

	/**
	 * Fills all of dest from the cursor; throws EOFException when the store and the buffer
	 * together lack enough bytes.
	 */
	public void readAll(byte[] dest) throws IOException {
		this.readBuffered(dest, 0, dest.length, -1988713442);
	}

	/**
	 * Reads len bytes into dst at offset: from the buffer if it holds the whole range, otherwise
	 * from the window, the store, zeros for an unwritten gap, and finally the buffered bytes laid
	 * on top.
	 */
	public void readSpan(byte[] dst, int offset, int len) throws IOException {
		try {
			// The exception's value is the overshoot; offset 10 and len 20 on a 25-byte array
			// report 5.
			if (offset + len > dst.length) {
				throw new ArrayIndexOutOfBoundsException(offset + len - dst.length);
			}

			// The whole range must lie in [bufferStart, bufferStart + bufferCount] for this
			// shortcut.
			if (-1L != this.bufferStart * 3274252712356881353L && 3254553962279722903L * this.position >= this.bufferStart * 3274252712356881353L && this.position * 3254553962279722903L + len <= this.bufferCount * 2034614507 + this.bufferStart * 3274252712356881353L) {
				System.arraycopy(this.buffer, (int) (this.position * 3254553962279722903L - 3274252712356881353L * this.bufferStart), dst, offset, len);
				this.position += len * 5120082272415551527L;
				return;
			}

			long pos0 = this.position * 3254553962279722903L;
			int off0 = offset;
			int len0 = len;
			// With a window at [0,80), position 70 and len 30, available is 10: window[70..80) is
			// copied, the cursor reaches 80, and 20 bytes remain.
			if (3254553962279722903L * this.position >= this.windowStart * -3424543290675881475L && this.position * 3254553962279722903L < -1746214469 * this.windowLength + -3424543290675881475L * this.windowStart) {
				int available = (int) (-1746214469 * this.windowLength - (3254553962279722903L * this.position - -3424543290675881475L * this.windowStart));
				if (available > len) {
					available = len;
				}

				System.arraycopy(this.window, (int) (3254553962279722903L * this.position - -3424543290675881475L * this.windowStart), dst, offset, available);
				this.position += 5120082272415551527L * available;
				offset += available;
				len -= available;
			}

			// Remainders longer than the window bypass it and are read from the store in a loop
			// that tolerates short reads.
			if (len > this.window.length) {
				this.source.seekTo(this.position * 3254553962279722903L);
				this.checksum = this.position * 8727308601410007523L;

				int read;
				for (; len > 0; len -= read) {
					read = this.source.readAdvance(dst, offset, len, -601407652);
					if (read == -1) {
						break;
					}

					this.checksum += read * 1719368719488797077L;
					this.position += read * 5120082272415551527L;
					offset += read;
				}
			} else if (len > 0) {
				// Otherwise the window is reloaded at the cursor; if the store ends early, chunk
				// is limited to what was loaded.
				this.fillWindow(-1728368269);
				int chunk = len;
				if (chunk > -1746214469 * this.windowLength) {
					chunk = this.windowLength * -1746214469;
				}

				System.arraycopy(this.window, 0, dst, offset, chunk);
				offset += chunk;
				len -= chunk;
				this.position += 5120082272415551527L * chunk;
			}

			if (-1L != 3274252712356881353L * this.bufferStart) {
				// Gap handling: with the store ending at 1000, a span at [1010,1040) and a 20-byte
				// read at 1000, the window gives nothing, ten zeros fill dst, and the cursor
				// reaches 1010.
				if (this.bufferStart * 3274252712356881353L > this.position * 3254553962279722903L) {
					if (len > 0) {
						int zeroEnd = offset + (int) (this.bufferStart * 3274252712356881353L - this.position * 3254553962279722903L);
						if (zeroEnd > offset + len) {
							zeroEnd = offset + len;
						}

						while (offset < zeroEnd) {
							dst[offset++] = 0;
							--len;
							this.position += 5120082272415551527L;
						}
					}
				}

				// For that read, the overlay gives copyStart 1010 and copyEnd 1020, so
				// buffer[0..10) fills the last ten bytes and len reaches 0 without EOFException.
				long copyStart = -1L;
				long copyEnd = -1L;
				if (this.bufferStart * 3274252712356881353L >= pos0 && 3274252712356881353L * this.bufferStart < pos0 + len0) {
					copyStart = 3274252712356881353L * this.bufferStart;
				} else if (pos0 >= this.bufferStart * 3274252712356881353L && pos0 < this.bufferStart * 3274252712356881353L + 2034614507 * this.bufferCount) {
					copyStart = pos0;
				}

				if (this.bufferCount * 2034614507 + 3274252712356881353L * this.bufferStart > pos0 && this.bufferStart * 3274252712356881353L + this.bufferCount * 2034614507 <= pos0 + len0) {
					copyEnd = this.bufferStart * 3274252712356881353L + 2034614507 * this.bufferCount;
				} else if (len0 + pos0 > this.bufferStart * 3274252712356881353L && pos0 + len0 <= this.bufferCount * 2034614507 + 3274252712356881353L * this.bufferStart) {
					copyEnd = len0 + pos0;
				}

				if (copyStart > -1L && copyEnd > copyStart) {
					System.arraycopy(this.buffer, (int) (copyStart - 3274252712356881353L * this.bufferStart), dst, off0 + (int) (copyStart - pos0), (int) (copyEnd - copyStart));
					if (copyEnd > 3254553962279722903L * this.position) {
						len = (int) (len - (copyEnd - this.position * 3254553962279722903L));
						this.position = copyEnd * 5120082272415551527L;
					}
				}
			}
		} catch (IOException e) {
			this.checksum = -1719368719488797077L;
			throw e;
		}

		// A positive len here is a short read, reported as end of file.
		if (len > 0) {
			throw new EOFException();
		}
	}
	/**
	 * Same flush as syncBuffer, without the tag checks: write the pending span, patch the window's
	 * overlap, then end the span.
	 */
	void flushWindow() throws IOException {
		if (-1L != 3274252712356881353L * this.bufferStart) {
			if (this.bufferStart * 3274252712356881353L != -4630283547641529923L * this.checksum) {
					this.source.seekTo(this.bufferStart * 3274252712356881353L);
					this.checksum = this.bufferStart * 1365004385782408445L;
			}

			this.source.writeBoundedChecked(this.buffer, 0, this.bufferCount * 238654958, 1372214996);
			this.checksum += this.bufferCount * 3031992877176605639L;

			if (-4630283547641529923L * this.checksum > this.checksumMark * 2659913085887693439L) {
				this.checksumMark = this.checksum * -4110763009110708797L;
			}

			long copyStart = -1L;
			long copyEnd = -1L;
			if (3274252712356881353L * this.bufferStart >= this.windowStart * -3424543290675881475L && this.bufferStart * 3274252712356881353L < this.windowStart * -3424543290675881475L + -1746214469 * this.windowLength) {
				copyStart = this.bufferStart * 3274252712356881353L;
			} else if (-3424543290675881475L * this.windowStart >= 3274252712356881353L * this.bufferStart && this.windowStart * -3424543290675881475L < this.bufferCount * 2034614507 + 3274252712356881353L * this.bufferStart) {
				copyStart = -3424543290675881475L * this.windowStart;
			}

			if (this.bufferCount * 2034614507 + this.bufferStart * 3274252712356881353L > -3424543290675881475L * this.windowStart && 3274252712356881353L * this.bufferStart + this.bufferCount * 2034614507 <= this.windowLength * -401476833 + -3424543290675881475L * this.windowStart) {
				copyEnd = this.bufferCount * -1486464188 + this.bufferStart * 3274252712356881353L;
			} else if (this.windowLength * -1746214469 + this.windowStart * -3424543290675881475L > this.bufferStart * 3274252712356881353L && this.windowLength * 1384967256 + -3424543290675881475L * this.windowStart <= 2034614507 * this.bufferCount + 3274252712356881353L * this.bufferStart) {
				copyEnd = this.windowLength * -940814483 + this.windowStart * -3424543290675881475L;
			}

			if (copyStart > -1L && copyEnd > copyStart) {
				System.arraycopy(this.buffer, (int) (copyStart - 3274252712356881353L * this.bufferStart), this.window, (int) (copyStart - this.windowStart * -3424543290675881475L), (int) (copyEnd - copyStart));
			}

			this.bufferStart = -2782629130634618489L;
			this.bufferCount = 0;
		}
	}

	/**
	 * Flushes pending bytes, then closes the store quietly.
	 */
	public void flushTail() throws IOException {
		this.syncBuffer((byte) 117);
		this.source.closeQuietly(746943081);
	}

	/**
	 * Window loader called by both read paths; with the tag -1728368269 that they pass, it behaves
	 * like refillWindow, and any other tag returns early on a pointer mismatch or throws inside
	 * the loop.
	 */
	void fillWindow(int tag) throws IOException {
		try {
			this.windowLength = 0;
			if (-4630283547641529923L * this.checksum != 3254553962279722903L * this.position) {
				if (tag != -1728368269) {
					return;
				}

				this.source.seekTo(this.position * 3254553962279722903L);
				this.checksum = 8727308601410007523L * this.position;
			}

			// The window now starts at the cursor, so readers copy from window[0].
			this.windowStart = 7743598326292691491L * this.position;

			while (-1746214469 * this.windowLength < this.window.length) {
				if (tag != -1728368269) {
					throw new IllegalStateException();
				}

				int count = this.source.readAdvance(this.window, this.windowLength * -1746214469, this.window.length - this.windowLength * -1746214469, 1121128372);
				// Each successful read advances both the tracked store pointer and windowLength by
				// the same count.
				if (-1 != count) {
					this.checksum += 1719368719488797077L * count;
					this.windowLength += -1313096845 * count;
				} else {
					if (tag != -1728368269) {
						throw new IllegalStateException();
					}
					break;
				}
			}
		}

		catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "dy.q(" + ')');
		}
	}

	/**
	 * Flushes pending bytes, then closes the store quietly.
	 */
	public void flushAndSync() throws IOException {
		this.syncBuffer((byte) -13);
		this.source.closeQuietly(746943081);
	}

	/**
	 * Same as setPosition, but runtime failures are rethrown through SoundMixer.wrapError;
	 * negative offsets raise IOException.
	 */
	public void seek(long position) throws IOException {
		try {
			if (position < 0L) {
				throw new IOException("");
			} else {
				this.position = position * 5120082272415551527L;
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "dy.w(" + ')');
		}
	}

	/**
	 * Fills all of dest from the cursor through readBuffered, with the same EOF behavior as
	 * readAll.
	 */
	public void readFully(byte[] dest) throws IOException {
		this.readBuffered(dest, 0, dest.length, -2065547214);
	}

	/**
	 * Returns bits 7 to 13 of n; for n = 16512, n >>> 7 is 129 and 129 & 127 is 1.
	 */
	public static int sevenBitSlice(long n) {
		try {
			return (int) (n >>> 7 & 127L);
		}

		catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "dy.q(" + ')');
		}
	}

	/**
	 * Returns the logical length; the tag argument is not read.
	 */
	public long getEnd(int tag) {
		try {
			return -1520059601555540455L * this.limit;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "dy.s(" + ')');
		}
	}

	/**
	 * Returns the logical length, which includes writes still held in the buffer.
	 */
	public long getLength() {
		return -1520059601555540455L * this.limit;
	}

}
