/**
 * Builds one entry from a PacketBuffer: a name, a description, an id, a size, and a ModelHeader
 * made from two more ints plus the caller's flag and height. The getters return the stored name or
 * description. Two static helpers set ClientState's three message lines and load CachedConfig
 * objects through CachedConfig.cache. Guarded methods rethrow any RuntimeException through
 * SoundMixer.wrapError with a short tag.
 */
public class EntryDefinition {

	public final ModelHeader ownerRef;
	String name;
	public final int id;
	public final long size;
	String description;

	static final int MAX_ENTRIES = 30;
	static int entryCount;

	public String getNameAt(int guard) {
	    try {
            return this.name;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "s.z(" + ')');
        }
	}

	public String getName() {
		return this.name;
	}

	public String getDescriptionAt(int guard) {
	    try {
            return this.description;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "s.w(" + ')');
        }
	}

	/**
	 * Fields are read in a fixed order: two strings, an unsigned short, a long, then two
	 * big-endian ints for the header's x and z sizes. A stream written in any other order shifts
	 * every later value.
	 */
	EntryDefinition(PacketBuffer buf, byte flag, int height) {
	    try {
            this.name = buf.readString2();
            this.description = buf.readString2();
            // id and size keep the read value multiplied by a constant, not the raw number.
            this.id = buf.readUnsignedShort(1084016458) * -440550239;
            this.size = buf.readLong(-79725029) * -6569130763239667429L;
            int sizeX = buf.readIntBE(375467853);
            int sizeZ = buf.readIntBE(1655577033);
            this.ownerRef = new ModelHeader();
            this.ownerRef.setType(2, -658609218);
            this.ownerRef.setFlag(flag, 74851290);
            this.ownerRef.sizeX = -815483811 * sizeX;
            this.ownerRef.sizeZ = sizeZ * 1195426657;
            this.ownerRef.sizeY = 0;
            this.ownerRef.width = 0;
            this.ownerRef.height = -1576488317 * height;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "s.<init>(" + ')');
        }
	}

	public String getAlias() {
		return this.name;
	}

	public String getLabel() {
		return this.name;
	}

	public String getDescription() {
		return this.description;
	}

	static void setGlobalNames(String primary, String secondary, String tertiary, byte guard) {
	    try {
            ClientState.messageLine1 = primary;
            ClientState.messageLine2 = secondary;
            ClientState.messageLine3 = tertiary;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "s.b(" + ')');
        }
	}

	/**
	 * A hit returns the cached object. A miss reads file id from archive group 3, decodes it if
	 * data exists, and caches the result even when there is no data. A missing file therefore
	 * gives an undecoded config, and later calls return that same object. A guard of 1106216693
	 * throws on a hit or when data is found.
	 */
	public static CachedConfig loadCachedConfig(int id, int guard) {
		try {
			CachedConfig cached = (CachedConfig) CachedConfig.cache.get(id);
			if (cached != null) {
			    if (guard == 1106216693) {
                    throw new IllegalStateException();
                }
                return cached;
			} else {
				byte[] data = ConfigDefinition.archive.getFile(3, id, 2062321154);
				CachedConfig config = new CachedConfig();
				if (null != data) {
                    if (guard == 1106216693) {
                        throw new IllegalStateException();
                    }
                    config.decode(new PacketBuffer(data), -148271753);
				}

				CachedConfig.cache.put(config, id);
				return config;
			}
		} catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "s.w(" + ')');
        }
	}
}
