/*
 * Decodes a model header from a PacketBuffer into a flags byte and five scaled size fields. The
 * low three bits of flags serve as a type and bit 8 as a 0/1 flag, each read and written through
 * several equivalent methods. readOptionalInt and readOptionalValue parse a marker-framed optional
 * integer. loadModels fetches the resource at PaletteUtil.bannerText over several calls, then
 * parses it into the CacheEntry table and sorts it. updateCamera derives view-volume midpoints and
 * spans from the SceneBuilder camera.
 */
import java.net.URL;

public class ModelHeader {

	static final long MASK_32 = 0xFFFFFFFFL;

	static final int LIMIT = 70;

	public int sizeX;

	byte flags;

	public int sizeY;

	public int sizeZ;

	public int height;

	public int width;

	/**
	 * Must be called repeatedly. The first call starts the fetch and returns false, and later
	 * calls return false until the resource has loaded. The call that parses it returns true and
	 * clears sceneCache, so any later call starts a new fetch.
	 */
	static boolean loadModels(final int i) {
		try {
			try {
				if (RegionLoader2.sceneCache == null) {
					final URL url = new URL(PaletteUtil.bannerText);
					RegionLoader2.sceneCache = MapRegion.textRenderer.enqueue(url, 790678851);
					return false;
				}
				if (!RegionLoader2.sceneCache.isLoaded((short) 3647)) return false;
				if (i == 1218832541) {
					final byte[] buffer = RegionLoader2.sceneCache.getBytes(228107899);
					final PacketBuffer data = new PacketBuffer(buffer);
					// A leading 4-byte integer is read and discarded before the entry count.
					data.readIntBE(403973427);
					CacheEntry.count = data.readUnsignedShort(1084016458) * 819444139;
					CacheEntry.entries = new CacheEntry[CacheEntry.count * -484083453];
					// Each entry reads, in order, an unsigned short, an int, two strings, an
					// unsigned byte and a signed short, and stores its table position as index.
					for (int entry = 0; entry < -484083453 * CacheEntry.count; ++entry) {
						if (i != 1218832541) throw new IllegalStateException();
						final CacheEntry cacheentry = CacheEntry.entries[entry] = new CacheEntry();
						cacheentry.level = data.readUnsignedShort(1084016458) * 2047214463;
						cacheentry.flags = data.readIntBE(1689062719) * -1860596223;
						cacheentry.title = data.readString2();
						cacheentry.sortText = data.readString2();
						cacheentry.rank = data.readUnsignedByte(1645826457) * 2121351101;
						cacheentry.weight = data.readSignedShort((byte) 0) * -350197767;
						cacheentry.index = entry * -710061257;
					}
					// Sorts the whole table in place by CacheEntry.sortKeys and sortDirections.
					PreferenceStore.sortEntries(CacheEntry.entries, 0, CacheEntry.entries.length - 1, CacheEntry.sortKeys, CacheEntry.sortDirections, 848779256);
					RegionLoader2.sceneCache = null;
					return true;
				}
				throw new IllegalStateException();
			} catch (final Exception ex) {
				ex.printStackTrace();
				RegionLoader2.sceneCache = null;
				return false;
			}
		} catch (final RuntimeException ex) {
			throw SoundMixer.wrapError(ex, new StringBuilder().append("u.z(").append(')').toString());
		}
	}

	/**
	 * Reads a signed flags byte and an unsigned short height, then four ints in the order sizeX,
	 * sizeZ, sizeY, width. When hasTable is set it also reads an optional int and passes it to
	 * applyInput.
	 */
	public ModelHeader(final PacketBuffer data, final boolean hasTable) {
		try {
			flags = data.readByte(-417730770);
			height = data.readUnsignedShort(1084016458) * -1576488317;
			sizeX = data.readIntBE(839193004) * -815483811;
			sizeZ = data.readIntBE(679951846) * 1195426657;
			sizeY = data.readIntBE(808647760) * 1123736543;
			width = data.readIntBE(2008081254) * -20900023;
			if (hasTable) applyInput(CacheEntry.readOptionalInt(data, -2140267805), -1618640242);
		} catch (final RuntimeException ex) {
			throw SoundMixer.wrapError(ex, new StringBuilder().append("u.<init>(").append(')').toString());
		}
	}

	void applyInput(final Integer cache, final int i) {
	}

	/**
	 * Returns the low three bits of flags, from 0 to 7; for example, flags 0x0D gives 5.
	 */
	public int getType(final int i) {
		return flags & 7;
	}

	/**
	 * Returns 1 when bit 8 is set, but in that case throws unless i is above 8. Returns 0 when the
	 * bit is clear.
	 */
	public int isFlagSet(final byte i) {
		try {
			if (8 == (flags & 8)) {
				if (i <= 8) throw new IllegalStateException();
				return 1;
			}
			return 0;
		} catch (final RuntimeException ex) {
			throw SoundMixer.wrapError(ex, new StringBuilder().append("u.l(").append(')').toString());
		}
	}

	/**
	 * Clears bit 8 first and sets it again only when bit is 1 and i matches the expected value, so
	 * any other bit leaves it cleared.
	 */
	void setFlag(final int bit, final int i) {
		flags &= ~8;
		if (1 == bit) {
			if (i != 74851290) return;
			flags |= 8;
		}
	}

	public int getFlagBit() {
		return 8 == (flags & 8) ? 1 : 0;
	}

	/**
	 * Reads marker bytes until a 255. A 0 marker opens a block of records that ends at its own
	 * 255, and any other marker throws. Each record must begin with a zero unsigned short followed
	 * by the int that becomes the value, and a second record throws. Returns the value if one was
	 * read, otherwise null.
	 */
	static Integer readOptionalInt(final PacketBuffer data) {
		int value = 0;
		boolean present = false;
		while (true) {
			int marker = data.readUnsignedByte(1559129957);
			if (255 == marker) {
				if (present) return value;
				break;
			}
			if (0 == marker) {
				while (true) {
					marker = data.readUnsignedByte(-2095526690);
					if (255 == marker) break;
					// step back over the byte just read
					data.position -= 2125156941;
					if (data.readUnsignedShort(1084016458) != 0) throw new IllegalStateException("");
					if (present) throw new IllegalStateException("");
					present = true;
					value = data.readIntBE(1280154597);
				}
			} else throw new IllegalStateException("");
		}
		return null;
	}

	void setCache(final Integer value) {
	}

	/**
	 * Replaces only the low three bits, so type 9 is stored as 1 and bit 8 is kept.
	 */
	void setType(final int type, final int i) {
		flags &= ~7;
		flags |= type & 7;
	}

	void setKey(final Integer value) {
	}

	public int getTypeBits() {
		return flags & 7;
	}

	public int isTransparent() {
		return 8 == (flags & 8) ? 1 : 0;
	}

	public int isHidden() {
		return 8 == (flags & 8) ? 1 : 0;
	}

	void setLayer(final int value) {
		flags &= ~7;
		flags |= value & 7;
	}

	public ModelHeader() {
	}

	public int getMode() {
		return flags & 7;
	}

	void setStyle(final int i) {
		flags &= ~7;
		flags |= i & 7;
	}

	void setShape(final int i) {
		flags &= ~7;
		flags |= i & 7;
	}

	void setActive(final int i) {
		flags &= ~8;
		if (1 == i) flags |= 8;
	}

	void setVisible(final int i) {
		flags &= ~8;
		if (1 == i) flags |= 8;
	}

	static Integer readOptionalValue(final PacketBuffer data) {
		int value = 0;
		boolean present = false;
		while (true) {
			int marker = data.readUnsignedByte(-163943831);
			if (255 == marker) {
				if (present) return value;
				break;
			}
			if (0 == marker) {
				while (true) {
					marker = data.readUnsignedByte(1497780110);
					if (255 == marker) break;
					// step back over the byte just read
					data.position -= 2125156941;
					if (data.readUnsignedShort(1084016458) != 0) throw new IllegalStateException("");
					if (present) throw new IllegalStateException("");
					present = true;
					value = data.readIntBE(1079204370);
				}
			} else throw new IllegalStateException("");
		}
		return null;
	}

	/**
	 * Projects the screen centre to depths 50 and 3500, turns both points by yaw and pitch and
	 * offsets them by the camera. It then stores their midpoints, half spans and absolute half
	 * spans. Rasterizer3D.fieldOfView must be nonzero or the divisions throw.
	 */
	static final void updateCamera(final int i) {
		try {
			// When PackedTileTable.done is set, nothing is updated: the method returns if i
			// matches and throws otherwise.
			if (PackedTileTable.done) {
				if (i != 1560120471) return;
				throw new IllegalStateException();
			}
			final int pitch = SceneBuilder.viewPitch;
			final int yaw = SceneBuilder.viewYaw;
			final int cameraX = SceneBuilder.viewX;
			final int cameraY = SceneBuilder.viewY;
			int nearDepth = 50;
			int farDepth = 3500;
			int sx1 = nearDepth * (PackedTileTable.centerX * -2004293301 - Rasterizer3D.originX) / Rasterizer3D.fieldOfView;
			int sy1 = nearDepth * (PackedTileTable.centerY * 1960982477 - Rasterizer3D.originY) / Rasterizer3D.fieldOfView;
			int sx2 = farDepth * (PackedTileTable.centerX * -2004293301 - Rasterizer3D.originX) / Rasterizer3D.fieldOfView;
			int sy2 = farDepth * (PackedTileTable.centerY * 1960982477 - Rasterizer3D.originY) / Rasterizer3D.fieldOfView;
			// The first pair of calls turns (y, depth) into a new y and a depth pz. The second
			// pair turns (x, pz) with the camera position into a new x and py. pr1 holds each
			// first result so the input stays intact for the matching second call.
			int pr1 = Rasterizer3D.rotateA(sy1, nearDepth, yaw, pitch);
			final int pz1 = Rasterizer3D.rotateB(sy1, nearDepth, yaw, pitch);
			sy1 = pr1;
			pr1 = Rasterizer3D.rotateA(sy2, farDepth, yaw, pitch);
			final int pz2 = Rasterizer3D.rotateB(sy2, farDepth, yaw, pitch);
			sy2 = pr1;
			pr1 = Rasterizer3D.projectA(sx1, pz1, cameraY, cameraX);
			int py1 = Rasterizer3D.projectB(sx1, pz1, cameraY, cameraX);
			sx1 = pr1;
			pr1 = Rasterizer3D.projectA(sx2, pz2, cameraY, cameraX);
			int py2 = Rasterizer3D.projectB(sx2, pz2, cameraY, cameraX);
			sx2 = pr1;
			// Integer halving truncates toward zero; for example, coordinates 7 and 2 give
			// midpoint 4 and half span 2.
			PackedTileTable.midXSum = -1721791307 * ((sx2 + sx1) / 2);
			PackedTileTable.midZ = -744115257 * ((sy2 + sy1) / 2);
			CacheSetup.lookupCounter = -335335699 * ((py2 + py1) / 2);
			CameraState.halfSpanX = 2062845095 * ((sx2 - sx1) / 2);
			PackedTileTable.midX = 1029442499 * ((sy2 - sy1) / 2);
			PackedTileTable.midY = -1123375291 * ((py2 - py1) / 2);
			ArchiveReader.spanAbsX = (Math.abs(CameraState.halfSpanX * 1331225367) * 856208619);
			PackedTileTable.rangeAbs = (Math.abs(PackedTileTable.midX * 1154137323) * -1660131015);
			ReflectCache.counter = (Math.abs(PackedTileTable.midY * -160115827) * -415601509);
		} catch (final RuntimeException ex) {
			throw SoundMixer.wrapError(ex, new StringBuilder().append("u.f(").append(')').toString());
		}
	}
}
