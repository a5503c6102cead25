/**
 * Builds and caches DefinitionLoader instances keyed by archive key, sends region-update packets,
 * and keeps three region coordinates as scaled ints. loadFromCache returns a loader from
 * ObjectDefinition2.modelCache when one exists. Otherwise it checks that every file of the group
 * in the meta archive is present, along with the data file each one points to, before it builds
 * and caches a new loader. sendRegionUpdate fills a REGION_UPDATE buffer and enqueues it on
 * client.connection.
 */
public class ModelCache {

	public static final int BIT_24 = 16777216;

	static final int BIT_14 = 16384;

	static final int SIZE_MASK = 7;

	final int regionZ;

	final int regionX;

	final int regionY;

	static final int LIMIT = 35;

	static final int CODE_MAX = 585;

	static int counter;

	static SortedList loader;

	static byte[][][] tiles;

	public static void sendRegionUpdate(final int x, final int y, final int level, final boolean hasTimestamp, final int i) {
		try {
			final PooledBuffer pooled = PaletteUtil.createEntry(StateCode.REGION_UPDATE, client.connection.mixer, 587732299);
			pooled.buffer.writeNegByte(level, (byte) -17);
			final int timestamp;
			// When a timestamp is wanted but i is not the expected value, the method returns
			// before the buffer is enqueued.
			if (hasTimestamp) {
				if (i != -185686221) return;
				timestamp = 1143307061 * client.clientTick;
			} else timestamp = 0;
			// Fields are written in the order level, timestamp, y, x. The timestamp is 0 when
			// hasTimestamp is false.
			pooled.buffer.writeShortAddLE(timestamp, 0);
			pooled.buffer.writeShortAdd(y, (byte) 1);
			pooled.buffer.writeByteSub128(x, 355756817);
			client.connection.enqueue(pooled, (byte) 1);
		} catch (final RuntimeException ex) {
			throw SoundMixer.wrapError(ex, new StringBuilder().append("y.kx(").append(')').toString());
		}
	}

	ModelCache(final int z, final int x, final int y) {
		regionZ = 318952605 * z;
		regionX = -2138096531 * x;
		regionY = y * -128877407;
	}

	static DefinitionLoader loadFromCache(final int archiveKey, final int i) {
		try {
			final DefinitionLoader cached = (DefinitionLoader) ObjectDefinition2.modelCache.get(archiveKey);
			if (null != cached) {
				if (i != -838426399) throw new IllegalStateException();
				return cached;
			}
			final ResourceArchive metaArchive = ObjectDefinition2.metaArchive;
			final ResourceArchive dataArchive = ObjectDefinition2.dataArchive;
			boolean allFound = true;
			final int[] subKeys = metaArchive.getGroupFileIds(archiveKey, 506151465);
			for (int index = 0; index < subKeys.length; index++) {
				if (i != -838426399) throw new IllegalStateException();
				final byte[] subData = metaArchive.getFile(archiveKey, subKeys[index], -322980430);
				if (subData == null) {
					if (i != -838426399) throw new IllegalStateException();
					allFound = false;
				} else {
					// The first two bytes of each meta file form a big-endian 16-bit key into the
					// data archive; for example, bytes 0x01 and 0x02 give 258.
					final int key = (subData[0] & 255) << 8 | subData[1] & 255;
					if (dataArchive.getFile(key, 0, -342443915) == null) allFound = false;
				}
			}
			DefinitionLoader loaded;
			if (!allFound) {
				if (i != -838426399) throw new IllegalStateException();
				loaded = null;
			} else {
				try {
					loaded = new DefinitionLoader(metaArchive, dataArchive, archiveKey, false);
				} catch (final Exception ex) {
					loaded = null;
				}
			}
			final DefinitionLoader ml = loaded;
			// Only successful loads are cached, so a null result is attempted again on the next
			// call.
			if (null != ml) ObjectDefinition2.modelCache.put(ml, archiveKey);
			return ml;
		} catch (final RuntimeException ex) {
			throw SoundMixer.wrapError(ex, new StringBuilder().append("y.p(").append(')').toString());
		}
	}
}
