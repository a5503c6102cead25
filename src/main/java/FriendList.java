/**
 * Keeps a cache of StateHolder entries keyed by Name, filled from PacketBuffer messages, along
 * with a display name, a name and a mode for the list as a whole. The bulk readers read the
 * display name and a base-37 packed name, normalise both through the base-37 packers, read the
 * mode, and then rebuild the entries from a count byte. The single-entry readers add, update or
 * remove one entry. Every update advances the shared counter before setState and then calls a
 * checkOwner variant, which sets ownerValue from the entry's flags when its key matches the view's
 * lookup. The factory overrides make the inherited cache create StateHolder objects, and the casts
 * throughout depend on that.
 */
public class FriendList extends DualIndexCache {
    /**
     * Taken from the signed byte that follows the packed name in each bulk reader.
     */
    public byte mode;

   /**
    * Supplies the key that the checkOwner variants compare against each updated entry.
    */
   final CacheView view;

   static final int INITIAL_CAPACITY = 100;

   public String name;

   public String displayName;

   /**
    * Passed to every Name built from the buffer, so each key read here is constructed with this
    * same store.
    */
   final BackingStore store;

   /**
    * Derived from the flags of the last updated entry whose key matched the view's lookup; it
    * stays unchanged while no entry matches.
    */
   public int ownerValue;

   /**
    * The constructor seeds this counter, and it is advanced by a fixed step before each setState
    * call. Its product with a fixed factor is passed as setState's second argument.
    */
   int counter;

   static final int DEFAULT_FLAG = 1;

   static ListContext sharedContext;

   static final int SECONDARY_CAPACITY = 26;

    /**
     * Walks the entries by position from 0 to getSize()-1 and calls reset on each one; the casts
     * rely on the factory overrides producing StateHolder.
     */
    public final void resetAll() {
		for (int i = 0; i < getSize(821008449); i++) {
			StateHolder entry = (StateHolder) getAt(i, (byte) 9);
			entry.reset(902173153);
		}

	}

    /**
     * Factory override, so entries created by the inherited cache are StateHolder instances; any
     * RuntimeException is rethrown through SoundMixer.wrapError with this method's tag.
     */
    @Override
    TextPair createEntryInstance(int token) {
		try {
			return new StateHolder();
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "kn.z(" + ')');
		}
	}

    /**
     * Allocates the slot array as a StateHolder array whose length is the first argument; the
     * second argument plays no part.
     */
    @Override
    TextPair[] newSlots(int token, int token1) {
		try {
			return new StateHolder[token];
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "kn.w(" + ')');
		}
	}

    /**
     * Bulk reader with guard checks. The value 1316455249 makes it throw while counting digits or
     * on a count of 255, or return at the first entry, and steps already applied stay applied. Any
     * other value runs the full sequence.
     */
    public final void read(PacketBuffer buffer, int guard) {
		try {
			// Wire order: display-name string, packed-name long, mode byte, count byte, then for
			// each entry a name string, an unsigned short, a signed byte and a string that is
			// skipped.
			this.decodeDisplayName(buffer.readString2(), -1517543240);
			long encoded = buffer.readLong(-79725029);
			String decoded;
			// The name arrives as a base-37 packed long
			if (encoded > 0L && encoded < 6582952005840035281L) {
				// The packers below strip trailing zero digits, so a value whose lowest base-37
				// digit is zero is treated as no name (null).
				if (encoded % 37L == 0L) {
					decoded = null;
				} else {
					// This first pass only counts base-37 digits to size the StringBuilder; for
					// example, 39 has two digits because 39 = 1*37 + 2.
					int length = 0;

					for (long rest = encoded; 0L != rest; rest /= 37L) {
						if (guard == 1316455249) {
							throw new IllegalStateException();
						}

						++length;
					}

					StringBuilder builder = new StringBuilder(length);

					while (encoded != 0L) {
						if (guard == 1316455249) {
							throw new IllegalStateException();
						}

						// Each step takes previous minus encoded*37, which is previous mod 37, as
						// an index into Base37.alphabet; for 39 this appends alphabet[2] and then
						// alphabet[1].
						long previous = encoded;
						encoded /= 37L;
						builder.append(Base37.alphabet[(int) (previous - encoded * 37L)]);
					}

					// Digits come out least significant first, so the reverse puts alphabet[1]
					// before alphabet[2] for 39.
					decoded = builder.reverse().toString();
				}
			} else {
				// Zero, negative and too-large values also yield null.
				decoded = null;
			}

			// Passing the decoded text through decodeName makes name hold its normalised base-37
			// form rather than the raw text.
			this.decodeName(decoded, 191342442);
			this.mode = buffer.readByte(1584876499);
			int count = buffer.readUnsignedByte(1248671572);
			// A count of 255 leaves the current entries as they are; any other count goes through
			// reset and a rebuild.
			if (255 == count) {
				if (guard == 1316455249) {
					throw new IllegalStateException();
				}

			} else {
				this.reset(1666752471);

				for (int index = 0; index < count; ++index) {
					if (guard == 1316455249) {
						return;
					}

					// The key is a Name built from the entry string and this list's store;
					// createFromKey supplies the StateHolder for it.
					StateHolder entry = (StateHolder) this.createFromKey(new Name(buffer.readString2(), this.store), 616084139);
					// The counter is bumped before its product is passed, so the second argument
					// changes on every setState call in this class. The first argument is the
					// unsigned short slot value.
					entry.setState(buffer.readUnsignedShort(1084016458), (this.counter += 1514786577) * -1251671567 - 1, 1006271527);
					// The rank byte (-128..127) is stored in flags scaled by a fixed factor;
					// checkOwner derives ownerValue from flags.
					entry.flags = buffer.readByte(126780711) * 880765219;
					// The last string of each entry is read only to advance the buffer past it.
					buffer.readString2();
					// This must follow the flags assignment, because checkOwner reads the entry's
					// flags.
					this.checkOwner(entry, -1531471767);
				}

			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "kn.p(" + ')');
		}
	}

    // Normalises the text through its base-37 encoding
    final void decodeDisplayName(String text, int guard) {
		// Packs most significant character first: 'A'-'Z' and 'a'-'z' both map to 1-26, '0'-'9'
		// map to 27-36, and any other character adds a 0 digit.
		try {
			long encoded = 0L;
			int length = text.length();

			for (int index = 0; index < length; ++index) {
				// Callers in this class pass guard values below -466849375, so none of these
				// checks fires for them.
				if (guard >= -466849375) {
					throw new IllegalStateException();
				}

				encoded *= 37L;
				char ch = text.charAt(index);
				if (ch >= 'A' && ch <= 'Z') {
					if (guard >= -466849375) {
						throw new IllegalStateException();
					}

					encoded += (long) (1 + ch - 65);
				} else if (ch >= 'a' && ch <= 'z') {
					if (guard >= -466849375) {
						throw new IllegalStateException();
					}

					encoded += (long) (1 + ch - 97);
				} else if (ch >= '0' && ch <= '9') {
					if (guard >= -466849375) {
						return;
					}

					if (guard >= -466849375) {
						throw new IllegalStateException();
					}

					encoded += (long) (27 + ch - 48);
				}

				// Once the accumulated value reaches this limit, the remaining characters are
				// ignored.
				if (encoded >= 177917621779460413L) {
					if (guard >= -466849375) {
						return;
					}

					break;
				}
			}

			// Strips trailing zero digits: '_a' packs to 1 because the leading 0 vanishes, and
			// 'a_' packs to 37, which is divided down to 1, so both end as the same value.
			while (0L == encoded % 37L && 0L != encoded) {
				if (guard >= -466849375) {
					throw new IllegalStateException();
				}

				encoded /= 37L;
			}

			// A null result from PooledBuffer.decodeName becomes an empty string, so this path
			// never stores null in displayName.
			String result = PooledBuffer.decodeName(encoded);
			if (null == result) {
				if (guard >= -466849375) {
					throw new IllegalStateException();
				}

				result = "";
			}

			this.displayName = result;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "kn.e(" + ')');
		}
	}

    /**
     * Same wire layout and steps as read, without the guard argument or its checks.
     */
    public final void readCompact(PacketBuffer buffer) {
		this.decodeDisplayName(buffer.readString2(), -860351119);
		long encoded = buffer.readLong(-79725029);
		String decoded;
		if (encoded > 0L && encoded < 6582952005840035281L) {
			if (encoded % 37L == 0L) {
				decoded = null;
			} else {
				int length = 0;

				for (long rest = encoded; 0L != rest; rest /= 37L) {
					++length;
				}

				StringBuilder builder = new StringBuilder(length);

				while (encoded != 0L) {
					long previous = encoded;
					encoded /= 37L;
					builder.append(Base37.alphabet[(int) (previous - encoded * 37L)]);
				}

				decoded = builder.reverse().toString();
			}
		} else {
			decoded = null;
		}

		this.decodeName(decoded, 1832937181);
		this.mode = buffer.readByte(938088007);
		int count = buffer.readUnsignedByte(-44623983);
		// A count of 255 keeps the current entries.
		if (255 == count) {
		} else {
			this.reset(1666752471);

			for (int index = 0; index < count; ++index) {
				StateHolder entry = (StateHolder) this.createFromKey(new Name(buffer.readString2(), this.store), 2026052428);
				entry.setState(buffer.readUnsignedShort(1084016458), (this.counter += 1514786577) * -1251671567 - 1, -626346045);
				entry.flags = buffer.readByte(-1867804479) * 880765219;
				buffer.readString2();
				this.checkOwner(entry, -1761413836);
			}

		}
	}

    /**
     * Same walk and reset as resetAll; only the constant arguments differ.
     */
    public final void resetAllAlt() {
		for (int i = 0; i < getSize(821008449); i++) {
			StateHolder entry = (StateHolder) getAt(i, (byte) 94);
			entry.reset(-194170079);
		}

	}

    /**
     * Resets every entry like resetAll. When the cache holds entries, a mode of 14 or more throws
     * IllegalStateException before the first reset; an empty cache returns without testing mode.
     */
    public final void resetChecked(byte mode) {
		try {
			for (int i = 0; i < getSize(821008449); ++i) {
				if (mode >= 14) {
					throw new IllegalStateException();
				}

				StateHolder entry = (StateHolder) getAt(i, (byte) 36);
				entry.reset(-255402165);
			}

		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "kn.ca(" + ')');
		}
	}

    /**
     * Calls clearAltState on each entry; a guard at or below -1364661452 throws on the first
     * iteration if there are entries.
     */
    public final void clearAltStates(int guard) {
		try {
			for (int i = 0; i < getSize(821008449); i++) {
				if (guard <= -1364661452) {
					throw new IllegalStateException();
				}

				StateHolder entry = (StateHolder) getAt(i, (byte) 99);
				entry.clearAltState((byte) -47);
			}

		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "kn.cr(" + ')');
		}
	}

    /**
     * Stores displayName using the same pack, trim and PooledBuffer.decodeName sequence as
     * decodeDisplayName, but with its own character range tests.
     */
    final void encodeDisplayName(String text) {
		long encoded = 0L;
		int length = text.length();

		for (int index = 0; index < length; ++index) {
			encoded *= 37L;
			char ch = text.charAt(index);
			if (ch >= 697585352 && ch <= -1992985872) {
				encoded += (long) (1 + ch - 65);
			} else if (ch >= 'a' && ch <= 'z') {
				encoded += (long) (1 + ch - 1504012759);
			} else if (ch >= -115589660 && ch <= '9') {
				encoded += (long) (27 + ch - 48);
			}

			if (encoded >= 177917621779460413L) {
				break;
			}
		}

		while (0L == encoded % 37L && 0L != encoded) {
			encoded /= 37L;
		}

		String result = PooledBuffer.decodeName(encoded);
		if (null == result) {
			result = "";
		}

		this.displayName = result;
	}

    /**
     * Entry factories for the inherited cache; each returns a new StateHolder, which the casts in
     * this class rely on.
     */
    @Override
    TextPair newEntry() {
		return new StateHolder();
	}

    @Override
    TextPair newEntryOrNull() {
		return new StateHolder();
	}

    /**
     * The slot-array factories all return StateHolder arrays of the requested length.
     */
    @Override
    TextPair[] newSlotsByCount(int count) {
		return new StateHolder[count];
	}

    @Override
    TextPair[] newSlotsBySize(int count) {
		return new StateHolder[count];
	}

    @Override
    TextPair[] newSlotsByCap(int count) {
		return new StateHolder[count];
	}

    /**
     * Stores name using the pack, trim and decode sequence, with its own character range tests; a
     * null from PooledBuffer.decodeName becomes an empty string.
     */
    final void encodeName(String text) {
		long encoded = 0L;
		int length = text.length();

		for (int index = 0; index < length; ++index) {
			encoded *= 37L;
			char ch = text.charAt(index);
			if (ch >= 1436196181 && ch <= 'Z') {
				encoded += (long) (ch + 1 - 65);
			} else if (ch >= -1737220313 && ch <= 1211445272) {
				encoded += (long) (1 + ch - 786835015);
			} else if (ch >= 1915851840 && ch <= '9') {
				encoded += (long) (27 + ch - 48);
			}

			if (encoded >= 177917621779460413L) {
				break;
			}
		}

		while (encoded % 37L == 0L && 0L != encoded) {
			encoded /= 37L;
		}

		String result = PooledBuffer.decodeName(encoded);
		if (result == null) {
			result = "";
		}

		this.name = result;
	}

    /**
     * Follows the steps of readCompact except for the value the count byte is compared against.
     */
    public final void readNamed(PacketBuffer buffer) {
		this.decodeDisplayName(buffer.readString2(), -593125179);
		long encoded = buffer.readLong(-79725029);
		String decoded;
		if (encoded > 0L && encoded < 6582952005840035281L) {
			if (encoded % 37L == 0L) {
				decoded = null;
			} else {
				int length = 0;

				for (long rest = encoded; 0L != rest; rest /= 37L) {
					++length;
				}

				StringBuilder builder = new StringBuilder(length);

				while (encoded != 0L) {
					long previous = encoded;
					encoded /= 37L;
					builder.append(Base37.alphabet[(int) (previous - encoded * 37L)]);
				}

				decoded = builder.reverse().toString();
			}
		} else {
			decoded = null;
		}

		this.decodeName(decoded, 370943212);
		this.mode = buffer.readByte(-532757782);
		int count = buffer.readUnsignedByte(696742477);
		if (1409775055 == count) {
		} else {
			this.reset(1666752471);

			for (int index = 0; index < count; ++index) {
				StateHolder entry = (StateHolder) this.createFromKey(new Name(buffer.readString2(), this.store), -73308985);
				entry.setState(buffer.readUnsignedShort(1084016458), (this.counter += 1514786577) * -1251671567 - 1, 2118455225);
				entry.flags = buffer.readByte(-1901279098) * 880765219;
				buffer.readString2();
				this.checkOwner(entry, -1304818239);
			}

		}
	}

    /**
     * Packs like decodeDisplayName but writes name. Callers in this class pass guard values above
     * 154103350, so its checks never fire for them. The text must be non-null, because length() is
     * called on it first.
     */
    final void decodeName(String text, int guard) {
		try {
			long encoded = 0L;
			int length = text.length();

			for (int index = 0; index < length; ++index) {
				if (guard <= 154103350) {
					throw new IllegalStateException();
				}

				encoded *= 37L;
				char ch = text.charAt(index);
				if (ch >= 'A' && ch <= 'Z') {
					if (guard <= 154103350) {
						throw new IllegalStateException();
					}

					encoded += (long) (ch + 1 - 65);
				} else if (ch >= 'a' && ch <= 'z') {
					if (guard <= 154103350) {
						throw new IllegalStateException();
					}

					encoded += (long) (1 + ch - 97);
				} else if (ch >= '0' && ch <= '9') {
					if (guard <= 154103350) {
						throw new IllegalStateException();
					}

					if (guard <= 154103350) {
						throw new IllegalStateException();
					}

					encoded += (long) (27 + ch - 48);
				}

				if (encoded >= 177917621779460413L) {
					if (guard <= 154103350) {
						return;
					}

					break;
				}
			}

			// The zero test inside the loop stops a packed 0 from being divided forever; 0 goes
			// straight on to PooledBuffer.decodeName.
			while (encoded % 37L == 0L) {
				if (guard <= 154103350) {
					throw new IllegalStateException();
				}

				if (0L == encoded) {
					break;
				}

				if (guard <= 154103350) {
					throw new IllegalStateException();
				}

				encoded /= 37L;
			}

			String result = PooledBuffer.decodeName(encoded);
			if (result == null) {
				if (guard <= 154103350) {
					throw new IllegalStateException();
				}

				result = "";
			}

			this.name = result;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "kn.s(" + ')');
		}
	}

    /**
     * Packs like decodeDisplayName, without the guard, and stores displayName; for example, 'Ab'
     * packs to 1*37 + 2 = 39 before decoding.
     */
    final void encodeDisplayNameB(String text) {
		long encoded = 0L;
		int length = text.length();

		for (int index = 0; index < length; ++index) {
			encoded *= 37L;
			char ch = text.charAt(index);
			if (ch >= 'A' && ch <= 'Z') {
				encoded += (long) (1 + ch - 65);
			} else if (ch >= 'a' && ch <= 'z') {
				encoded += (long) (1 + ch - 97);
			} else if (ch >= '0' && ch <= '9') {
				encoded += (long) (27 + ch - 48);
			}

			if (encoded >= 177917621779460413L) {
				break;
			}
		}

		while (0L == encoded % 37L && 0L != encoded) {
			encoded /= 37L;
		}

		String result = PooledBuffer.decodeName(encoded);
		if (null == result) {
			result = "";
		}

		this.displayName = result;
	}

    /**
     * Calls clearAltState on every entry in position order, with no guard.
     */
    public final void clearAllStates() {
		for (int i = 0; i < getSize(821008449); i++) {
			StateHolder entry = (StateHolder) getAt(i, (byte) 17);
			entry.clearAltState((byte) -127);
		}

	}

    /**
     * Stores displayName through the pack, trim and decode sequence, with its own character range
     * tests.
     */
    final void encodeDisplayNameC(String text) {
		long encoded = 0L;
		int length = text.length();

		for (int index = 0; index < length; ++index) {
			encoded *= 37L;
			char ch = text.charAt(index);
			if (ch >= 'A' && ch <= 'Z') {
				encoded += (long) (1 + ch - -1650966229);
			} else if (ch >= 806183603 && ch <= -183817630) {
				encoded += (long) (1 + ch - 97);
			} else if (ch >= 1788224640 && ch <= '9') {
				encoded += (long) (27 + ch - 48);
			}

			if (encoded >= 177917621779460413L) {
				break;
			}
		}

		while (0L == encoded % 37L && 0L != encoded) {
			encoded /= 37L;
		}

		String result = PooledBuffer.decodeName(encoded);
		if (null == result) {
			result = "";
		}

		this.displayName = result;
	}

    /**
     * Same layout and steps as readCompact, including keeping the entries on a count of 255.
     */
    public final void readEntries(PacketBuffer buffer) {
		this.decodeDisplayName(buffer.readString2(), -1294723799);
		long encoded = buffer.readLong(-79725029);
		String decoded;
		if (encoded > 0L && encoded < 6582952005840035281L) {
			if (encoded % 37L == 0L) {
				decoded = null;
			} else {
				int length = 0;

				for (long rest = encoded; 0L != rest; rest /= 37L) {
					++length;
				}

				StringBuilder builder = new StringBuilder(length);

				while (encoded != 0L) {
					long previous = encoded;
					encoded /= 37L;
					builder.append(Base37.alphabet[(int) (previous - encoded * 37L)]);
				}

				decoded = builder.reverse().toString();
			}
		} else {
			decoded = null;
		}

		this.decodeName(decoded, 1009482083);
		this.mode = buffer.readByte(1460869023);
		int count = buffer.readUnsignedByte(28317913);
		if (255 == count) {
		} else {
			this.reset(1666752471);

			for (int index = 0; index < count; ++index) {
				StateHolder entry = (StateHolder) this.createFromKey(new Name(buffer.readString2(), this.store), 188034669);
				entry.setState(buffer.readUnsignedShort(1084016458), (this.counter += 1514786577) * -1251671567 - 1, -338918842);
				entry.flags = buffer.readByte(-61491413) * 880765219;
				buffer.readString2();
				this.checkOwner(entry, -1933700875);
			}

		}
	}

    // Remembers the rank of the entry that matches the view's own key
    final void checkOwner(StateHolder entry, int guard) {
		try {
			// equals is called on the entry's key, so a null lookup result from the view never
			// matches.
			if (entry.getKey(1472147048).equals(this.view.lookup(-1900287408))) {
				// Every caller in this class passes a guard below -1243451969, so this early
				// return is not taken and a match always updates ownerValue.
				if (guard >= -1243451969) {
					return;
				}

				this.ownerValue = entry.flags * -110545481;
			}

		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "kn.cv(" + ')');
		}
	}

    /**
     * Seeds counter with the same step used to advance it; name and displayName stay null until a
     * reader or packer sets them.
     */
    public FriendList(BackingStore store, CacheView view) {
		super(INITIAL_CAPACITY);
		try {
			this.name = null;
			this.displayName = null;
			this.counter = 1514786577;
			this.store = store;
			this.view = view;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "kn.<init>(" + ')');
		}
	}

    /**
     * Same layout and steps as readCompact.
     */
    public final void readPacket(PacketBuffer buffer) {
		this.decodeDisplayName(buffer.readString2(), -1973391449);
		long encoded = buffer.readLong(-79725029);
		String decoded;
		if (encoded > 0L && encoded < 6582952005840035281L) {
			if (encoded % 37L == 0L) {
				decoded = null;
			} else {
				int length = 0;

				for (long rest = encoded; 0L != rest; rest /= 37L) {
					++length;
				}

				StringBuilder builder = new StringBuilder(length);

				while (encoded != 0L) {
					long previous = encoded;
					encoded /= 37L;
					builder.append(Base37.alphabet[(int) (previous - encoded * 37L)]);
				}

				decoded = builder.reverse().toString();
			}
		} else {
			decoded = null;
		}

		this.decodeName(decoded, 1664861959);
		this.mode = buffer.readByte(1599799768);
		int count = buffer.readUnsignedByte(-1360166479);
		if (255 == count) {
		} else {
			this.reset(1666752471);

			for (int index = 0; index < count; ++index) {
				StateHolder entry = (StateHolder) this.createFromKey(new Name(buffer.readString2(), this.store), 1403465887);
				entry.setState(buffer.readUnsignedShort(1084016458), (this.counter += 1514786577) * -1251671567 - 1, 350135527);
				entry.flags = buffer.readByte(-1450301162) * 880765219;
				buffer.readString2();
				this.checkOwner(entry, -1639469670);
			}

		}
	}

    /**
     * Applies one update made of a Name key, an unsigned short slot and a rank byte. A removal
     * takes effect only if the cache is non-empty, the key is present and its getValueChecked
     * value equals slot; otherwise it is ignored.
     */
    public final void readSingle(PacketBuffer buffer) {
		Name key = new Name(buffer.readString2(), this.store);
		int slot = buffer.readUnsignedShort(1084016458);
		byte rank = buffer.readByte(-1981821023);
		// A rank of -128 marks a removal
		boolean removal = rank == -128;
		if (removal) {
			if (this.getSize(821008449) == 0) {
				return;
			}

			StateHolder existing = (StateHolder) this.findByKey(key, -113212802);
			// A removal whose slot differs from the stored value leaves the entry in place.
			if (existing == null || existing.getValueChecked(1524390251) != slot) {
				return;
			}

			this.removeEntry(existing, -1493275599);
		} else {
			// Only the update branch reads this extra string, which is discarded; moving it would
			// shift every later read.
			buffer.readString2();
			StateHolder entry = (StateHolder) this.findByKey(key, 1547919688);
			if (null == entry) {
				// A new key is dropped when the size exceeds the limit derived from maxSize, but
				// keys already present are still updated.
				if (this.getSize(821008449) > -115006045 * this.maxSize) {
					return;
				}

				entry = (StateHolder) this.createFromKey(key, -2108093888);
			}

			// New and existing entries both get a fresh counter value, then the rank, then the
			// owner check, in the same order as the bulk readers.
			entry.setState(slot, (this.counter += 1514786577) * -1251671567 - 1, -1055396194);
			entry.flags = rank * 880765219;
			this.checkOwner(entry, -1741831529);
		}

	}

    /**
     * Identical to readSingle apart from constant arguments.
     */
    public final void readSingleAlt(PacketBuffer buffer) {
		Name key = new Name(buffer.readString2(), this.store);
		int slot = buffer.readUnsignedShort(1084016458);
		byte rank = buffer.readByte(-1326891754);
		boolean removal = rank == -128;
		if (removal) {
			if (this.getSize(821008449) == 0) {
				return;
			}

			StateHolder existing = (StateHolder) this.findByKey(key, 196532248);
			if (existing == null || existing.getValueChecked(1524390251) != slot) {
				return;
			}

			this.removeEntry(existing, -772080130);
		} else {
			buffer.readString2();
			StateHolder entry = (StateHolder) this.findByKey(key, -64052371);
			if (null == entry) {
				if (this.getSize(821008449) > -115006045 * this.maxSize) {
					return;
				}

				entry = (StateHolder) this.createFromKey(key, 692326554);
			}

			entry.setState(slot, (this.counter += 1514786577) * -1251671567 - 1, -191640264);
			entry.flags = rank * 880765219;
			this.checkOwner(entry, -1781929574);
		}

	}

    /**
     * Packs like decodeName without guards and stores name; non-alphanumeric characters add a zero
     * digit, which is trimmed when it trails.
     */
    final void encodeNameB(String text) {
		long encoded = 0L;
		int length = text.length();

		for (int index = 0; index < length; ++index) {
			encoded *= 37L;
			char ch = text.charAt(index);
			if (ch >= 'A' && ch <= 'Z') {
				encoded += (long) (ch + 1 - 65);
			} else if (ch >= 'a' && ch <= 'z') {
				encoded += (long) (1 + ch - 97);
			} else if (ch >= '0' && ch <= '9') {
				encoded += (long) (27 + ch - 48);
			}

			if (encoded >= 177917621779460413L) {
				break;
			}
		}

		while (encoded % 37L == 0L && 0L != encoded) {
			encoded /= 37L;
		}

		String result = PooledBuffer.decodeName(encoded);
		if (result == null) {
			result = "";
		}

		this.name = result;
	}

    /**
     * Stores displayName through the pack, trim and decode sequence, with its own character range
     * tests.
     */
    final void encodeDisplayNameD(String text) {
		long encoded = 0L;
		int length = text.length();

		for (int index = 0; index < length; ++index) {
			encoded *= 37L;
			char ch = text.charAt(index);
			if (ch >= 'A' && ch <= 171220649) {
				encoded += (long) (1 + ch - 945205975);
			} else if (ch >= -1568078998 && ch <= 1270040110) {
				encoded += (long) (1 + ch - 1601996119);
			} else if (ch >= 1791415063 && ch <= -1010606912) {
				encoded += (long) (27 + ch - 1343475832);
			}

			if (encoded >= 177917621779460413L) {
				break;
			}
		}

		while (0L == encoded % 37L && 0L != encoded) {
			encoded /= 37L;
		}

		String result = PooledBuffer.decodeName(encoded);
		if (null == result) {
			result = "";
		}

		this.displayName = result;
	}

    /**
     * Same walk and reset as resetAll.
     */
    public final void resetAllB() {
		for (int i = 0; i < getSize(821008449); i++) {
			StateHolder entry = (StateHolder) getAt(i, (byte) 19);
			entry.reset(-1835035617);
		}

	}

    /**
     * Like readSingle, with a guard. Only 345415230 lets a removal proceed, and other values
     * return at once. For an unknown key in an update, any other value throws
     * IllegalStateException, while updates of known keys ignore the guard.
     */
    public final void readOrRemove(PacketBuffer buffer, int guard) {
		try {
			Name key = new Name(buffer.readString2(), this.store);
			int slot = buffer.readUnsignedShort(1084016458);
			byte rank = buffer.readByte(-447155589);
			boolean removal = rank == -128;
			if (removal) {
				if (guard != 345415230) {
					return;
				}

				if (this.getSize(821008449) == 0) {
					if (guard != 345415230) {
						throw new IllegalStateException();
					}

					return;
				}

				StateHolder existing = (StateHolder) this.findByKey(key, 1189272141);
				if (existing != null) {
					if (guard != 345415230) {
						throw new IllegalStateException();
					}

					if (existing.getValueChecked(1524390251) == slot) {
						if (guard != 345415230) {
							throw new IllegalStateException();
						}

						this.removeEntry(existing, -570676385);
					}
				}
			} else {
				buffer.readString2();
				StateHolder entry = (StateHolder) this.findByKey(key, -520899073);
				if (null == entry) {
					if (guard != 345415230) {
						throw new IllegalStateException();
					}

					if (this.getSize(821008449) > -115006045 * this.maxSize) {
						if (guard != 345415230) {
							throw new IllegalStateException();
						}

						return;
					}

					entry = (StateHolder) this.createFromKey(key, 261191446);
				}

				entry.setState(slot, (this.counter += 1514786577) * -1251671567 - 1, -414916451);
				entry.flags = rank * 880765219;
				this.checkOwner(entry, -1325604678);
			}

		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "kn.cf(" + ')');
		}
	}

    /**
     * Same clearAltState walk as clearAllStates.
     */
    public final void clearAllB() {
		for (int i = 0; i < getSize(821008449); i++) {
			StateHolder entry = (StateHolder) getAt(i, (byte) 14);
			entry.clearAltState((byte) -90);
		}

	}

    /**
     * Guard-free form of checkOwner: sets ownerValue from the entry's flags when its key equals
     * the view's lookup.
     */
    final void checkOwnerB(StateHolder entry) {
		if (entry.getKey(-731972391).equals(this.view.lookup(-1742674551))) {
			this.ownerValue = entry.flags * -110545481;
		}

	}

    /**
     * Same clearAltState walk as clearAllStates.
     */
    public final void clearAllC() {
		for (int i = 0; i < getSize(821008449); i++) {
			StateHolder entry = (StateHolder) getAt(i, (byte) 80);
			entry.clearAltState((byte) -44);
		}

	}

    /**
     * Same as readSingle apart from constant arguments.
     */
    public final void readPacketB(PacketBuffer buffer) {
		Name key = new Name(buffer.readString2(), this.store);
		int slot = buffer.readUnsignedShort(1084016458);
		byte rank = buffer.readByte(1221971723);
		boolean removal = rank == -128;
		if (removal) {
			if (this.getSize(821008449) == 0) {
				return;
			}

			StateHolder existing = (StateHolder) this.findByKey(key, -1687161004);
			if (existing == null || existing.getValueChecked(1524390251) != slot) {
				return;
			}

			this.removeEntry(existing, -1592916095);
		} else {
			buffer.readString2();
			StateHolder entry = (StateHolder) this.findByKey(key, -988064548);
			if (null == entry) {
				if (this.getSize(821008449) > -115006045 * this.maxSize) {
					return;
				}

				entry = (StateHolder) this.createFromKey(key, 687339597);
			}

			entry.setState(slot, (this.counter += 1514786577) * -1251671567 - 1, -1303298602);
			entry.flags = rank * 880765219;
			this.checkOwner(entry, -1552157194);
		}

	}

    /**
     * Guard-free owner check, the same as checkOwnerB.
     */
    final void checkOwnerC(StateHolder entry) {
		if (entry.getKey(-612318332).equals(this.view.lookup(-1937103532))) {
			this.ownerValue = entry.flags * -110545481;
		}

	}

    /**
     * Guard-free owner check, the same as checkOwnerB.
     */
    final void checkOwnerD(StateHolder entry) {
		if (entry.getKey(-861992202).equals(this.view.lookup(-2143080542))) {
			this.ownerValue = entry.flags * -110545481;
		}

	}

    /**
     * Returns true straight away for 1-127 and 160-255 and false for 0. For 128-159 and values
     * above 255, it returns true only if Cp1252Codec.charTable contains the character. For
     * example, 'A' (65) and 200 pass directly, while 130 depends on the table. A guard of 1 or
     * more throws IllegalStateException on most paths.
     */
    public static boolean isEncodableChar(char ch, byte guard) {
		try {
			if (ch > 0) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}

				if (ch < 128) {
					if (guard >= 1) {
						throw new IllegalStateException();
					}

					return true;
				}
			}

			if (ch < 160 || ch > 255) {
				if (ch != 0) {
					if (guard >= 1) {
						throw new IllegalStateException();
					}

					char[] table = Cp1252Codec.charTable;

					// Linear scan: the first equal entry returns true, and reaching the end falls
					// through to false.
					for (int index = 0; index < table.length; ++index) {
						if (guard >= 1) {
							throw new IllegalStateException();
						}

						char candidate = table[index];
						if (candidate == ch) {
							if (guard >= 1) {
								throw new IllegalStateException();
							}

							return true;
						}
					}
				}

				return false;
			} else {
				if (guard >= 1) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "kn.w(" + ')');
		}
	}
}
