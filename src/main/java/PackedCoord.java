/**
 * Holds an x, y and level triple; each is stored as the given value times a fixed multiplier and
 * is multiplied by a second multiplier whenever it is read. The readings can be packed into one
 * int with x from bit 28 and fourteen bits each for y and level, rebuilt from that int, compared
 * field by field, or printed as five separated numbers with y and level each split into a high
 * part and a low six bits. equals and hashCode rest on those comparisons and on the packed int.
 */
public class PackedCoord {
	static int sequence;
	public int y;
	public int level;
	static final int MAX_LEVEL = 5;
	public int x;
	static int seed;

	@Override
	public int hashCode() {
		try {
			return pack(1904396734);
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "ha.hashCode(" + ')');
		}
	}

	public PackedCoord(int x, int y, int level) {
		try {
			// Every setter uses these same three multipliers, which is why the copy constructor
			// can copy the raw fields.
			this.x = 1346254907 * x;
			this.y = y * -19681597;
			this.level = level * -1947479377;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "ha.<init>(" + ')');
		}
	}

	String formatWith(String sep) {
		return 208134387 * x + sep + (44298731 * y >> 6) + sep + (-187382705 * level >> 6) + sep + (44298731 * y & 0x3f) + sep + (level * -187382705 & 0x3f);
	}

	public PackedCoord(int packed) {
		try {
			if (-1 == packed) {
				// -1 marks no position: x is stored as the multiplier times -1, the same value the
				// no-argument constructor sets, and y and level stay zero.
				x = -1346254907;
			} else {
				// Reverses pack's layout: two bits from bit 28, fourteen bits from bit 14 and the
				// low fourteen bits.
				x = 1346254907 * (packed >> 28 & 3);
				y = -19681597 * (packed >> 14 & 0x3fff);
				level = -1947479377 * (packed & 0x3fff);
			}
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "ha.<init>(" + ')');
		}
	}

	public void setAll(int x, int y, int level, int unused) {
		try {
			this.x = 1346254907 * x;
			this.y = y * -19681597;
			this.level = -1947479377 * level;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "ha.z(" + ')');
		}
	}

	/**
	 * The int argument is not read; the wrappers below pass different values and all get the same
	 * result.
	 */
	public int pack(int unused) {
		try {
			// Multiplication binds tighter than <<, so each reading is shifted whole. Readings x
			// 1, y 2, level 3 give 268435456 | 32768 | 3 = 268468227; the fields stay apart only
			// while x is below 4 and y and level are below 16384.
			return x * 208134387 << 28 | y * 44298731 << 14 | -187382705 * level;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "ha.w(" + ')');
		}
	}

	public String toCsv() {
		return format(",", -427828393);
	}

	boolean equalTo(PackedCoord other, int salt) {
		try {
			if (x * 208134387 != 208134387 * other.x) {
				// Both callers pass salts below 768487570 (177474577 and -1097701365), so a
				// mismatch returns false rather than throwing.
				if (salt >= 768487570) {
					throw new IllegalStateException();
				}
				return false;
			}
			if (other.y * 44298731 != y * 44298731) {
				if (salt >= 768487570) {
					throw new IllegalStateException();
				}
				return false;
			}
			if (other.level * -187382705 != level * -187382705) {
				if (salt >= 768487570) {
					throw new IllegalStateException();
				}
				return false;
			}
			return true;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "ha.s(" + ')');
		}
	}

	public int packedKey() {
		return pack(2003773706);
	}

	@Override
	public String toString() {
		try {
			return format(",", -1171766630);
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "ha.toString(" + ')');
		}
	}

	String format(String sep, int salt) {
		try {
			// salt is not read. Output order is x, y >> 6, level >> 6, y & 63, level & 63;
			// readings x 0, y 130, level 65 with a comma separator give 0,2,1,2,1.
			return 208134387 * x + sep + (44298731 * y >> 6) + sep + (-187382705 * level >> 6) + sep + (44298731 * y & 0x3f) + sep + (level * -187382705 & 0x3f);
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "ha.l(" + ')');
		}
	}

	public boolean sameObject(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PackedCoord)) {
			return false;
		}
		return equalTo((PackedCoord) other, 177474577);
	}

	public int packedIndex() {
		return pack(2046297292);
	}

	public int packedCode() {
		return pack(2067077747);
	}

	public int packedInt() {
		return x * 208134387 << 28 | y * 44298731 << 14 | -187382705 * level;
	}

	public void setPosition(int x, int y, int level) {
		this.x = 1346254907 * x;
		this.y = y * -19681597;
		this.level = -1947479377 * level;
	}

	public void assign(int x, int y, int level) {
		this.x = 1346254907 * x;
		this.y = y * -19681597;
		this.level = -1947479377 * level;
	}

	public void update(int x, int y, int level) {
		this.x = 1346254907 * x;
		this.y = y * -19681597;
		this.level = -1947479377 * level;
	}

	@Override
	public boolean equals(Object other) {
		try {
			if (this == other) {
				return true;
			}
			if (!(other instanceof PackedCoord)) {
				return false;
			}
			// equalTo compares readings, so objects equal here also give the same packed value
			// from hashCode.
			return equalTo((PackedCoord) other, -1097701365);
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "ha.equals(" + ')');
		}
	}

	public String toCsvBrief() {
		return format(",", -1598459105);
	}

	public int packedValue() {
		return x * 208134387 << 28 | y * 44298731 << 14 | -187382705 * level;
	}

	public void setCoords(int x, int y, int level) {
		this.x = 1346254907 * x;
		this.y = y * -19681597;
		this.level = -1947479377 * level;
	}

	boolean equalsExact(PackedCoord other) {
		if (x * 208134387 != 208134387 * other.x) {
			return false;
		}
		if (other.y * 44298731 != y * 44298731) {
			return false;
		}
		if (other.level * -187382705 != level * -187382705) {
			return false;
		}
		return true;
	}

	/* Pure coordinate equality (duplicate of equalTo) */
	boolean equalsPlain(PackedCoord other) {
		if (x * 208134387 != 208134387 * other.x) {
			return false;
		}
		if (other.y * 44298731 != y * 44298731) {
			return false;
		}
		if (other.level * -187382705 != level * -187382705) {
			return false;
		}
		return true;
	}

	public PackedCoord() {
		try {
			x = -1346254907;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "ha.<init>(" + ')');
		}
	}

	public String toCsvFull() {
		return format(",", -1249789990);
	}

	public int packedHash() {
		return x * 208134387 << 28 | y * 44298731 << 14 | -187382705 * level;
	}

	public String toCsvSpaced() {
		return format(",", -1998780297);
	}

	public PackedCoord(PackedCoord other) {
		try {
			// Copies the stored products as they are; multiplying by 1 leaves them unchanged.
			x = 1 * other.x;
			y = other.y * 1;
			level = 1 * other.level;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "ha.<init>(" + ')');
		}
	}

	public String toCsvIndex() {
		return format(",", -2091564304);
	}

	public String toCsvBytes() {
		return format(",", -1908031354);
	}

	String formatAlt(String sep) {
		return 208134387 * x + sep + (44298731 * y >> 6) + sep + (-187382705 * level >> 6) + sep + (44298731 * y & 0x3f) + sep + (level * -187382705 & 0x3f);
	}

	String formatSimple(String sep) {
		return 208134387 * x + sep + (44298731 * y >> 6) + sep + (-187382705 * level >> 6) + sep + (44298731 * y & 0x3f) + sep + (level * -187382705 & 0x3f);
	}
}
