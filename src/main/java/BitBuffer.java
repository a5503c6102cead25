/**
 * Reads and writes packet bytes through a keystream held in source. Each byte written has the next
 * MixingRandom value added, and each byte read has one subtracted and is masked to 0–255, so both
 * ends must hold sources at the same point in their sequence. Byte access uses the inherited
 * position. readBits and readBitsFast read the raw stored bytes through the separate bitPos
 * cursor, with no keystream applied. saveOffset and similar methods set bitPos from position, and
 * alignForward turns it back.
 */
public final class BitBuffer extends PacketBuffer {

	// Bit masks for extracting bit fields, indexed by bit count (0-32)
	static final int[] BIT_MASKS = new int[] { 0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1 };

	static final int MAX_HINT = 25;

	// Keystream added to written bytes and subtracted from read bytes
	MixingRandom source;

	/**
	 * Bit cursor for readBits and readBitsFast; every use multiplies it by a constant first, and
	 * that product shifted right by 3 is the byte index the read starts from.
	 */
	int bitPos;

	static final int BYTE_LOG = 4;

	public BitBuffer(int size) {
		super(size);
	}

	/**
	 * Replaces the keystream with a new MixingRandom built from data, dropping the old source and
	 * its progress; the peer must use matching data for bytes to decode.
	 */
	public void setData(int[] data) {
		this.source = new MixingRandom(data);
	}

	public void setDataAlt(int[] data) {
		this.source = new MixingRandom(data);
	}

	public void setSource(MixingRandom source) {
		this.source = source;
	}

	/**
	 * Returns the next numBits bits, most significant first, without the keystream. With bit index
	 * 13 and numBits 5, bytePos is 1 and 3 bits remain there. The loop adds (data[1] & 7) << 2 and
	 * leaves 2 bits, then the final step adds data[2] >> 6 & 3. BIT_MASKS caps numBits at 32.
	 */
	public int readBitsFast(int numBits) {
		int bytePos = bitPos * -1018793601 >> 3;
		int remainingBitsInByte = 8 - (bitPos * -1018793601 & 7);
		int result = 0;
		// The cursor advances by the full count here, before the loop shrinks numBits.
		bitPos += -251179393 * numBits;

		// Each pass takes every bit left in the current byte and shifts it above the bits still
		// owed; later bytes start with all 8 available.
		for (; numBits > remainingBitsInByte; remainingBitsInByte = 8) {
			result += (data[bytePos++] & BIT_MASKS[remainingBitsInByte]) << numBits - remainingBitsInByte;
			numBits -= remainingBitsInByte;
		}

		int value;
		if (numBits == remainingBitsInByte) {
			value = result + (data[bytePos] & BIT_MASKS[remainingBitsInByte]);
		} else {
			// Ends mid-byte: the shift plus numBits never exceeds 8, so masking to numBits keeps
			// sign-extended high bits out.
			value = result + (data[bytePos] >> remainingBitsInByte - numBits & BIT_MASKS[numBits]);
		}

		return value;
	}

	public void replaceSource(MixingRandom source) {
		this.source = source;
	}

	/**
	 * Steps position forward, then stores value plus the next keystream value in the slot just
	 * passed; the byte cast keeps the low 8 bits.
	 */
	public void writeRawByte(int value) {
		this.data[(this.position += 2125156941) * 1093285509 - 1] = (byte) (value + this.source.readNext(1537953443));
	}

	public void writeShiftedByte(int value) {
		this.data[(this.position += 2125156941) * 1093285509 - 1] = (byte) (value + this.source.readNext(1534059032));
	}

	public void writeByteBack(int value) {
		this.data[(this.position -= 955009963) * -1474138968 - 1] = (byte) (value + this.source.readNext(715488844));
	}

	public void assignSource(MixingRandom source) {
		this.source = source;
	}

	/**
	 * Reverses writeRawByte: a stored 5 with keystream value 16 gives (5 - 16) & 255 = 245.
	 */
	public int readUByteX() {
		return this.data[(this.position += 2125156941) * 1093285509 - 1] - this.source.readNext(1860431616) & 255;
	}

	public void resetData(int[] data, int offset) {
		try {
			this.source = new MixingRandom(data);
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "gi.ig(" + ')');
		}
	}

	/**
	 * Reads a value in 0–32767 from one or two bytes. A decoded first byte below 128 is the value.
	 * Otherwise its low 7 bits become the high byte of a two-byte value, so 129 then 5 gives (1 <<
	 * 8) + 5 = 261.
	 */
	public int readSmart() {
		int value = this.data[(this.position += 2125156941) * 1093285509 - 1] - this.source.readNext(1186973147) & 255;
		if (value < 128) {
			return value;
		} else {
			int extended = this.data[(this.position += 2125156941) * 1093285509 - 1] - this.source.readNext(864862201) & 255;
			return (value - 128 << 8) + extended;
		}
	}

	public void attachSource(MixingRandom source, byte flag) {
		try {
			this.source = source;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "gi.ir(" + ')');
		}
	}

	public void saveOffset() {
		this.bitPos = this.position * 428117976;
	}

	/**
	 * Writes a length prefix through writeShortSmart, then the bytes StringCodec.encoder places at
	 * position. position moves by the count the encoder returns, so the result is the prefix size
	 * plus that count.
	 */
	public static int writeString(PacketBuffer buffer, String value, byte flag) {
		try {
			int startPos = buffer.position * 1093285509;
			byte[] encoded = ModeEnum.encode(value, -1251005186);
			buffer.writeShortSmart(encoded.length, -1027102667);
			buffer.position += StringCodec.encoder.encode(encoded, 0, encoded.length, buffer.data, buffer.position * 1093285509, -1994775044) * 2125156941;
			return buffer.position * 1093285509 - startPos;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "gi.w(" + ')');
		}
	}

	public int readSmartChecked(int dummy) {
		try {
			int value = this.data[(this.position += 2125156941) * 1093285509 - 1] - this.source.readNext(1146781672) & 255;
			if (value < 128) {
				return value;
			} else {
				int extended = this.data[(this.position += 2125156941) * 1093285509 - 1] - this.source.readNext(887155228) & 255;
				return (value - 128 << 8) + extended;
			}
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "gi.in(" + ')');
		}
	}

	/**
	 * Rounds the bit index up to a whole byte so byte reads skip any partly read byte: bit index
	 * 13 gives (7 + 13) / 8 = 2.
	 */
	public void alignForward() {
		this.position = 2125156941 * ((7 + -1018793601 * this.bitPos) / 8);
	}

	public int readUByteAlt() {
		return this.data[(this.position += 2125156941) * 1093285509 - 1] - this.source.readNext(1402693379) & 255;
	}

	public void markFromBytes() {
		this.bitPos = this.position * 25385999;
	}

	/**
	 * Bits left in a block of count bytes: count 10 at bit index 13 gives 80 - 13 = 67.
	 */
	public int bitsAvailableFor(int count) {
		return count * 8 - this.bitPos * -1018793601;
	}

	public void alignBytes() {
		this.position = -1098016475 * ((7 + 1914595256 * this.bitPos) / 8);
	}

	/**
	 * Linear search of three TypeCode constants for one whose value, times a constant, equals
	 * value, else null. A flag other than 255 throws IllegalStateException, which the catch wraps.
	 */
	public static TypeCode findKind(int value, short flag) {
		try {
			TypeCode[] kinds = new TypeCode[] { TypeCode.NONE, TypeCode.UNKNOWN, TypeCode.STANDARD };

			int i;
			for (i = 0; i < kinds.length; i++) {
				if (flag != 255) {
					throw new IllegalStateException();
				}

				TypeCode candidate = kinds[i];
				if (value == candidate.value * -310202133) {
					if (flag != 255) {
						throw new IllegalStateException();
					}

					TypeCode result = candidate;
					return result;
				}
			}

			return null;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "gi.z(" + ')');
		}
	}

	/**
	 * Under RequestWorker2.lock, starts a daemon thread only when activeCount reads as zero, then
	 * sets activeCount either way; the lock stops two callers from both seeing zero.
	 */
	static void startWorker(short flag) {
		try {
			synchronized (RequestWorker2.lock) {
				if (0 == RequestWorker2.activeCount * -580590333) {
					RequestWorker2.thread = new Thread(new RequestWorker2());
					RequestWorker2.thread.setDaemon(true);
					RequestWorker2.thread.start();
					RequestWorker2.thread.setPriority(5);
				}

				RequestWorker2.activeCount = 1515653320;
			}

		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "gi.w(" + ')');
		}
	}

	/**
	 * Same extraction as readBitsFast; a dummy at or below -2008842241 throws once the read
	 * crosses or ends on a byte boundary.
	 */
	public int readBits(int numBits, int dummy) {
		try {
			int bytePos = bitPos * -1018793601 >> 3;
			int remainingBitsInByte = 8 - (bitPos * -1018793601 & 7);
			int result = 0;
			bitPos += -251179393 * numBits;

			for (; numBits > remainingBitsInByte; remainingBitsInByte = 8) {
				if (dummy <= -2008842241) {
					throw new IllegalStateException();
				}

				result += (data[bytePos++] & BIT_MASKS[remainingBitsInByte]) << numBits - remainingBitsInByte;
				numBits -= remainingBitsInByte;
			}

			int value;
			if (numBits == remainingBitsInByte) {
				if (dummy <= -2008842241) {
					throw new IllegalStateException();
				}

				value = result + (data[bytePos] & BIT_MASKS[remainingBitsInByte]);
			} else {
				value = result + (data[bytePos] >> remainingBitsInByte - numBits & BIT_MASKS[numBits]);
			}

			return value;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "gi.iu(" + ')');
		}
	}

	public int bitsRemaining(int count) {
		return count * 8 - bitPos * -1524672196;
	}

	public void writeByte(int value, byte flag) {
		try {
			data[(position += 2125156941) * 1093285509 - 1] = (byte) (value + source.readNext(1244339201));
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "gi.iv(" + ')');
		}
	}

	public int readUnsignedByte2(int mode) {
		try {
			return data[(position += 2125156941) * 1093285509 - 1] - source.readNext(1037463634) & 255;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "gi.ic(" + ')');
		}
	}

	/**
	 * Peeks without moving position, decoding with source.readPrior; true exactly when readSmart
	 * would read a second byte.
	 */
	public boolean isLargeValue(int a) {
		try {
			if ((data[position * 1093285509] - source.readPrior(1777636866) & 255) < 128) {
				return false;
			} else {
				return true;
			}
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "gi.ia(" + ')');
		}
	}

	public int readBigSmart() {
		int value = data[(position += 2125156941) * 1093285509 - 1] - source.readNext(1660152487) & 0xacc609ab;
		if (value < -1446935386) {
			return value;
		} else {
			int secondByte = data[(position += 2125156941) * -1765226204 - 1] - source.readNext(1190056185) & 255;
			return (value - 128 << 8) + secondByte;
		}
	}

	public void markBitPosition(int a) {
		try {
			this.bitPos = 428117976 * this.position;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "gi.is(" + ')');
		}
	}

	public void alignUp(int a) {
		try {
			this.position = 2125156941 * ((7 + -1018793601 * this.bitPos) / 8);
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "gi.it(" + ')');
		}
	}

	public void saveBytePosition() {
		bitPos = position * 428117976;
	}

	public int bitsAvailable(int count, int a) {
		try {
			return count * 8 - bitPos * -1018793601;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "gi.ie(" + ')');
		}
	}
}
