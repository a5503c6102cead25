/**
 * A definition record is filled from an opcode stream and used to fetch cached models. decode,
 * readLoop and readAll read unsigned-byte opcodes until they reach 0 and pass each one to
 * readField. readField sets indexAlt, cycleCount, label, textOptions and the bounds, sort-key and
 * metadata tables, keeping most ints in scaled form. The getModel methods choose cycleCount or
 * indexAlt as the key and go through loadModel, which checks the static 256-entry LruCache shared
 * by all instances before loading from the static archive through ModelLoader2. The bounds methods
 * fold boundsTable pairs into minX, minY, maxX and maxY.
 */
public class SceneModel extends ChainedNode {

	public int indexAlt;
	int cycleCount;
	public int offsetX;
	byte[] metadata;
	public AnimationDefinition orientation;
	public String name;
	public int scaleFactor;
	public String[] textOptions;
	public int colorFlags;
	public String label;
	public Mode shapeType;
	public static ResourceArchive archive;
	int[] boundsTable;
	int[] sortKeys;
	int minX;
	int minY;
	int maxX;
	int maxY;
	public final int baseId;
	static LruCache cache;
	public static SceneModel[] instances;
	public static int sharedCounter;

	public Bitmap getModel(boolean useCycle, byte tag) {
		try {
			int key;
			if (useCycle) {
				if (tag == 103) {
					throw new IllegalStateException();
				}
				// useCycle selects the cycleCount key, otherwise indexAlt is used; each is
				// multiplied by its constant before it is used as the cache key.
				key = 437595613 * cycleCount;
			} else
				key = indexAlt * -1319997115;
			return loadModel(key, -1422561199);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "ie.l(" + ')');
		}
	}

	public void decode(PacketBuffer buf, int mode) {
		try {
			// Reading continues until opcode 0 ends the record; the mode value only chooses
			// between two identical returns.
			for (;;) {
				int opcode = buf.readUnsignedByte(1617425417);
				if (0 == opcode) {
					if (mode != 248610403)
						return;
					return;
				}
				readField(buf, opcode, (short) 4032);
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "ie.z(" + ')');
		}
	}

	// reads the attribute belonging to one opcode
	void readField(PacketBuffer buf, int opcode, short mark) {
		// Every call in this class passes mark 4032, so none of the mark checks below throw or
		// return early for those callers; with any other mark, some opcodes end without reading
		// their bytes.
		try {
			// Opcodes with no branch here, such as 9, 20, 26, 27 or anything above 30, read
			// nothing and leave the fields unchanged.
			if (opcode == 1) {
				if (mark != 4032)
					return;
				indexAlt = buf.readBigSmart(947326802) * 1807120781;
			} else if (opcode == 2) {
				if (mark != 4032)
					throw new IllegalStateException();
				cycleCount = buf.readBigSmart(1133683651) * 120754805;
			} else if (opcode == 3) {
				if (mark != 4032)
					throw new IllegalStateException();
				label = buf.readString2();
			} else if (opcode == 4)
				offsetX = buf.read24((byte) 17) * 2040025575;
			else if (opcode == 5) {
				if (mark != 4032)
					throw new IllegalStateException();
				buf.read24((byte) 113);
			} else if (opcode == 6) {
				if (mark != 4032)
					return;
				colorFlags = buf.readUnsignedByte(1676394538) * 1235410795;
			} else if (opcode == 7) {
				if (mark != 4032)
					throw new IllegalStateException();
				// The flags byte is read and tested, but no field keeps it; reading it still
				// advances the buffer past this opcode's data.
				int flags = buf.readUnsignedByte(1621903266);
				if (0 == (flags & 1) && mark != 4032)
					throw new IllegalStateException();
				if (2 == (flags & 2) && mark != 4032)
					return;
			} else if (8 == opcode)
				buf.readUnsignedByte(594316886);
			else {
				// Opcodes 10 to 14 fill textOptions slots 0 to 4 of the five-element array from
				// the constructor; higher opcodes fall through to the checks below.
				if (opcode >= 10) {
					if (mark != 4032)
						throw new IllegalStateException();
					if (opcode <= 14) {
						textOptions[opcode - 10] = buf.readString2();
						return;
					}
				}
				// The opcode 15 layout is a count byte n, 2n signed shorts as x,y pairs, one
				// skipped int, a count byte m followed by m ints of sort keys, and finally n
				// metadata bytes; n = 2 and m = 3 consume 1 + 8 + 4 + 1 + 12 + 2 = 28 bytes.
				if (opcode == 15) {
					int entryCount = buf.readUnsignedByte(-530349521);
					boundsTable = new int[2 * entryCount];
					for (int idx = 0; idx < 2 * entryCount; idx++) {
						if (mark != 4032)
							throw new IllegalStateException();
						boundsTable[idx] = buf.readSignedShort((byte) 0);
					}
					buf.readIntBE(219041721);
					sortKeys = new int[buf.readUnsignedByte(-1586855811)];
					for (int idx = 0; idx < sortKeys.length; idx++) {
						if (mark != 4032)
							return;
						sortKeys[idx] = buf.readIntBE(2133921172);
					}
					metadata = new byte[entryCount];
					for (int idx = 0; idx < entryCount; idx++)
						metadata[idx] = buf.readByte(1984600039);
				} else if (opcode == 16) {
					if (mark != 4032)
						throw new IllegalStateException();
				} else if (17 == opcode)
					name = buf.readString2();
				else if (18 == opcode)
					buf.readBigSmart(2139346211);
				else if (opcode == 19) {
					if (mark != 4032)
						return;
					scaleFactor = buf.readUnsignedShort(1084016458) * -1100103403;
				} else if (opcode == 21) {
					if (mark != 4032)
						throw new IllegalStateException();
					buf.readIntBE(211749615);
				} else if (opcode == 22) {
					if (mark != 4032)
						throw new IllegalStateException();
					buf.readIntBE(931306154);
				} else if (opcode == 23) {
					if (mark != 4032)
						throw new IllegalStateException();
					buf.readUnsignedByte(-1060219077);
					buf.readUnsignedByte(8511671);
					buf.readUnsignedByte(691120163);
				} else if (24 == opcode) {
					if (mark != 4032)
						throw new IllegalStateException();
					buf.readSignedShort((byte) 0);
					buf.readSignedShort((byte) 0);
				} else if (opcode == 25) {
					if (mark != 4032)
						throw new IllegalStateException();
					buf.readBigSmart(1561053009);
				} else if (opcode == 28)
					buf.readUnsignedByte(-776135377);
				else if (opcode == 29) {
					if (mark != 4032)
						throw new IllegalStateException();
					// The byte selects one of three AnimationDefinition constants through
					// RsaKeys.findMatchingEntry; DEFAULT from the constructor stays when opcode 29
					// is absent.
					orientation = (AnimationDefinition) RsaKeys.findMatchingEntry(new AnimationDefinition[] { AnimationDefinition.DEFAULT, AnimationDefinition.ALTERNATE, AnimationDefinition.REVERSED },
							buf.readUnsignedByte(-1335039037), (byte) 0);
				} else if (30 == opcode) {
					if (mark != 4032)
						throw new IllegalStateException();
					// The byte selects shapeType in the same way from three Mode constants; BETA
					// from the constructor stays when opcode 30 is absent.
					shapeType = (Mode) RsaKeys.findMatchingEntry(new Mode[] { Mode.ALPHA, Mode.BETA, Mode.GAMMA },
							buf.readUnsignedByte(-607479568), (byte) 0);
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "ie.w(" + ')');
		}
	}

	public Bitmap getModelAt(boolean useCycle) {
		// Picks cycleCount or indexAlt, each multiplied by the constants written here, and loads
		// it through loadModel with the accepted flag.
		return loadModel(useCycle ? -1817444672 * cycleCount : indexAlt * 1287416626, -1422561199);
	}

	public void computeBounds() {
		if (boundsTable != null) {
			// Walks boundsTable two entries at a time as x,y pairs; on each axis the else-if means
			// that a value lowering the minimum is not also tested against the maximum.
			for (int i = 0; i < boundsTable.length; i += 2) {
				if (boundsTable[i] < 257365583 * minX)
					minX = boundsTable[i] * -824426321;
				else if (boundsTable[i] > -466144753 * maxX)
					maxX = -1059064025 * boundsTable[i];
				if (boundsTable[1 + i] < 2086660287 * minY)
					minY = -1931832359 * boundsTable[i + 1];
				else if (boundsTable[1 + i] > 1153486304 * maxY)
					maxY = -973951192 * boundsTable[1 + i];
			}
		}
	}

	Bitmap loadModel(int key, int flag) {
		try {
			// A negative key means there is no model, so null is returned before the cache is
			// consulted.
			if (key < 0)
				return null;
			// Lookups and stores go to the static cache, so any instance asking for the same key
			// gets the cached Bitmap while it remains there.
			Bitmap bitmap = (Bitmap) cache.lookup(key);
			if (bitmap != null) {
				// Any flag other than -1422561199 throws on a cache hit or a successful load;
				// every call in this class passes that value.
				if (flag != -1422561199)
					throw new IllegalStateException();
				return bitmap;
			}
			bitmap = ModelLoader2.loadModelData(archive, key, 0);
			// Only non-null loads are cached, so a failed load is attempted again on the next
			// request for that key.
			if (bitmap != null) {
				if (flag != -1422561199)
					throw new IllegalStateException();
				cache.add(bitmap, key);
			}
			return bitmap;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "ie.u(" + ')');
		}
	}

	public int getBaseIdByte(byte tag) {
		try {
			// The tag argument is not used, so the result equals getBaseId.
			return baseId * -38826489;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "ie.q(" + ')');
		}
	}

	/**
	 * Uses the same pair walk as computeBounds, with the comparisons and stores scaled by the
	 * constants written here.
	 */
	public void recomputeBounds() {
		if (boundsTable != null) {
			for (int i = 0; i < boundsTable.length; i += 2) {
				if (boundsTable[i] < -2002428258 * minX)
					minX = boundsTable[i] * -1609385190;
				else if (boundsTable[i] > -571209577 * maxX)
					maxX = -1059064025 * boundsTable[i];
				if (boundsTable[1 + i] < -164184983 * minY)
					minY = -1931832359 * boundsTable[i + 1];
				else if (boundsTable[1 + i] > 1516283323 * maxY)
					maxY = -1439416983 * boundsTable[1 + i];
			}
		}
	}

	/**
	 * Runs the same opcode loop as decode without a mode argument, passing each opcode to
	 * readField with mark 4032.
	 */
	public void readLoop(PacketBuffer buf) {
		for (;;) {
			int opcode = buf.readUnsignedByte(-1695615366);
			if (0 == opcode)
				break;
			readField(buf, opcode, (short) 4032);
		}
	}

	public void readAll(PacketBuffer buf) {
		for (;;) {
			int opcode = buf.readUnsignedByte(778525768);
			if (0 == opcode)
				break;
			readField(buf, opcode, (short) 4032);
		}
	}

	public Bitmap getModelByFlag(boolean useCycle) {
		return loadModel(useCycle ? 437595613 * cycleCount : indexAlt * -1319997115, -1422561199);
	}

	/**
	 * Follows the same cache-then-load path as loadModel without the flag check; loadModelA, B, C
	 * and D have identical bodies.
	 */
	Bitmap loadModelA(int i) {
		if (i < 0)
			return null;
		Bitmap bitmap = (Bitmap) cache.lookup(i);
		if (bitmap != null)
			return bitmap;
		bitmap = ModelLoader2.loadModelData(archive, i, 0);
		if (bitmap != null)
			cache.add(bitmap, i);
		return bitmap;
	}

	Bitmap loadModelB(int i) {
		if (i < 0)
			return null;
		Bitmap bitmap = (Bitmap) cache.lookup(i);
		if (bitmap != null)
			return bitmap;
		bitmap = ModelLoader2.loadModelData(archive, i, 0);
		if (bitmap != null)
			cache.add(bitmap, i);
		return bitmap;
	}

	Bitmap loadModelC(int i) {
		if (i < 0)
			return null;
		Bitmap bitmap = (Bitmap) cache.lookup(i);
		if (bitmap != null)
			return bitmap;
		bitmap = ModelLoader2.loadModelData(archive, i, 0);
		if (bitmap != null)
			cache.add(bitmap, i);
		return bitmap;
	}

	Bitmap loadModelD(int i) {
		if (i < 0)
			return null;
		Bitmap bitmap = (Bitmap) cache.lookup(i);
		if (bitmap != null)
			return bitmap;
		bitmap = ModelLoader2.loadModelData(archive, i, 0);
		if (bitmap != null)
			cache.add(bitmap, i);
		return bitmap;
	}

	public int getBaseId() {
		return baseId * -38826489;
	}

	/**
	 * Uses the readField opcode layout with no mark argument, so each opcode consumes the same
	 * bytes; opcode 16 and any unlisted opcode read nothing.
	 */
	void readAttributesA(PacketBuffer buf, int opcode) {
		if (opcode == 1)
			indexAlt = buf.readBigSmart(1691369240) * 1807120781;
		else if (opcode == 2)
			cycleCount = buf.readBigSmart(2010086585) * 120754805;
		else if (opcode == 3)
			label = buf.readString2();
		else if (opcode == 4)
			offsetX = buf.read24((byte) 54) * 2040025575;
		else if (opcode == 5)
			buf.read24((byte) 76);
		else if (opcode == 6)
			colorFlags = buf.readUnsignedByte(1297688198) * 1235410795;
		else if (opcode == 7)
			buf.readUnsignedByte(710195830);
		else if (8 == opcode)
			buf.readUnsignedByte(-2012549546);
		else if (opcode >= 10 && opcode <= 14)
			textOptions[opcode - 10] = buf.readString2();
		else if (opcode == 15) {
			int entryCount = buf.readUnsignedByte(-669496684);
			boundsTable = new int[2 * entryCount];
			for (int idx = 0; idx < 2 * entryCount; idx++)
				boundsTable[idx] = buf.readSignedShort((byte) 0);
			buf.readIntBE(-61778116);
			sortKeys = new int[buf.readUnsignedByte(-689530018)];
			for (int idx = 0; idx < sortKeys.length; idx++)
				sortKeys[idx] = buf.readIntBE(1303033811);
			metadata = new byte[entryCount];
			for (int idx = 0; idx < entryCount; idx++)
				metadata[idx] = buf.readByte(-1053763071);
		} else if (opcode != 16) {
			if (17 == opcode)
				name = buf.readString2();
			else if (18 == opcode)
				buf.readBigSmart(1076512923);
			else if (opcode == 19)
				scaleFactor = buf.readUnsignedShort(1084016458) * -1100103403;
			else if (opcode == 21)
				buf.readIntBE(-93031913);
			else if (opcode == 22)
				buf.readIntBE(904291045);
			else if (opcode == 23) {
				buf.readUnsignedByte(-42764345);
				buf.readUnsignedByte(1472310211);
				buf.readUnsignedByte(-1156509970);
			} else if (24 == opcode) {
				buf.readSignedShort((byte) 0);
				buf.readSignedShort((byte) 0);
			} else if (opcode == 25)
				buf.readBigSmart(2130638504);
			else if (opcode == 28)
				buf.readUnsignedByte(-315915886);
			else if (opcode == 29)
				orientation = (AnimationDefinition) RsaKeys.findMatchingEntry(new AnimationDefinition[] {
						AnimationDefinition.DEFAULT, AnimationDefinition.ALTERNATE, AnimationDefinition.REVERSED },
						buf.readUnsignedByte(1561504085), (byte) 0);
			else if (30 == opcode)
				shapeType = (Mode) RsaKeys.findMatchingEntry(new Mode[] { Mode.ALPHA, Mode.BETA, Mode.GAMMA },
						buf.readUnsignedByte(810910800), (byte) 0);
		}
	}

	/**
	 * Consumes the same bytes per opcode as readAttributesA and readField, so it keeps a stream
	 * aligned in the same way.
	 */
	void readAttributesB(PacketBuffer buf, int opcode) {
		if (opcode == 1)
			indexAlt = buf.readBigSmart(2075250100) * 1807120781;
		else if (opcode == 2)
			cycleCount = buf.readBigSmart(1395801111) * -1721368644;
		else if (opcode == 3)
			label = buf.readString2();
		else if (opcode == 4)
			offsetX = buf.read24((byte) 46) * -881901177;
		else if (opcode == 5)
			buf.read24((byte) 69);
		else if (opcode == 6)
			colorFlags = buf.readUnsignedByte(-1371635902) * -1372455220;
		else if (opcode == 7)
			buf.readUnsignedByte(5714996);
		else if (8 == opcode)
			buf.readUnsignedByte(1696239862);
		else if (opcode >= 10 && opcode <= 14)
			textOptions[opcode - 10] = buf.readString2();
		else if (opcode == 15) {
			int entryCount = buf.readUnsignedByte(125741237);
			boundsTable = new int[2 * entryCount];
			for (int idx = 0; idx < 2 * entryCount; idx++)
				boundsTable[idx] = buf.readSignedShort((byte) 0);
			buf.readIntBE(-238272427);
			sortKeys = new int[buf.readUnsignedByte(730326065)];
			for (int idx = 0; idx < sortKeys.length; idx++)
				sortKeys[idx] = buf.readIntBE(1779569151);
			metadata = new byte[entryCount];
			for (int idx = 0; idx < entryCount; idx++)
				metadata[idx] = buf.readByte(1002109923);
		} else if (opcode != 16) {
			if (17 == opcode)
				name = buf.readString2();
			else if (18 == opcode)
				buf.readBigSmart(1402964431);
			else if (opcode == 19)
				scaleFactor = buf.readUnsignedShort(1084016458) * -1100103403;
			else if (opcode == 21)
				buf.readIntBE(-165039888);
			else if (opcode == 22)
				buf.readIntBE(1993357263);
			else if (opcode == 23) {
				buf.readUnsignedByte(-1611513661);
				buf.readUnsignedByte(842080364);
				buf.readUnsignedByte(307771412);
			} else if (24 == opcode) {
				buf.readSignedShort((byte) 0);
				buf.readSignedShort((byte) 0);
			} else if (opcode == 25)
				buf.readBigSmart(1376073620);
			else if (opcode == 28)
				buf.readUnsignedByte(-1046156223);
			else if (opcode == 29)
				orientation = (AnimationDefinition) RsaKeys.findMatchingEntry(new AnimationDefinition[] {
						AnimationDefinition.DEFAULT, AnimationDefinition.ALTERNATE, AnimationDefinition.REVERSED },
						buf.readUnsignedByte(1672841058), (byte) 0);
			else if (30 == opcode)
				shapeType = (Mode) RsaKeys.findMatchingEntry(new Mode[] { Mode.ALPHA, Mode.BETA, Mode.GAMMA },
						buf.readUnsignedByte(-797199059), (byte) 0);
		}
	}

	void readAttributesC(PacketBuffer buf, int opcode) {
		if (opcode == 1)
			indexAlt = buf.readBigSmart(1689013206) * -982515210;
		else if (opcode == 2)
			cycleCount = buf.readBigSmart(1364529201) * -1095669422;
		else if (opcode == 3)
			label = buf.readString2();
		else if (opcode == 4)
			offsetX = buf.read24((byte) 115) * -788697281;
		else if (opcode == 5)
			buf.read24((byte) 111);
		else if (opcode == 6)
			colorFlags = buf.readUnsignedByte(-1285908568) * 1235410795;
		else if (opcode == 7) {
			// The flags byte is read and its bit 1 is tested against an empty statement, so this
			// branch only advances the buffer.
			if (2 == (buf.readUnsignedByte(919699930) & 2))
				;
		} else if (8 == opcode)
			buf.readUnsignedByte(-733962266);
		else if (opcode >= 10 && opcode <= 14)
			textOptions[opcode - 10] = buf.readString2();
		else if (opcode == 15) {
			int entryCount = buf.readUnsignedByte(-651664476);
			boundsTable = new int[2 * entryCount];
			for (int idx = 0; idx < 2 * entryCount; idx++)
				boundsTable[idx] = buf.readSignedShort((byte) 0);
			buf.readIntBE(2019709074);
			sortKeys = new int[buf.readUnsignedByte(68607043)];
			for (int idx = 0; idx < sortKeys.length; idx++)
				sortKeys[idx] = buf.readIntBE(2086231402);
			metadata = new byte[entryCount];
			for (int idx = 0; idx < entryCount; idx++)
				metadata[idx] = buf.readByte(159694116);
		} else if (opcode != 16) {
			if (17 == opcode)
				name = buf.readString2();
			else if (18 == opcode)
				buf.readBigSmart(1141311071);
			else if (opcode == 19)
				scaleFactor = buf.readUnsignedShort(1084016458) * -1100103403;
			else if (opcode == 21)
				buf.readIntBE(23714688);
			else if (opcode == 22)
				buf.readIntBE(1476409462);
			else if (opcode == 23) {
				buf.readUnsignedByte(-1404372355);
				buf.readUnsignedByte(-721376395);
				buf.readUnsignedByte(-478205667);
			} else if (24 == opcode) {
				buf.readSignedShort((byte) 0);
				buf.readSignedShort((byte) 0);
			} else if (opcode == 25)
				buf.readBigSmart(1547797973);
			else if (opcode == 28)
				buf.readUnsignedByte(-714971614);
			else if (opcode == 29)
				orientation = (AnimationDefinition) RsaKeys.findMatchingEntry(new AnimationDefinition[] {
						AnimationDefinition.DEFAULT, AnimationDefinition.ALTERNATE, AnimationDefinition.REVERSED },
						buf.readUnsignedByte(459719118), (byte) 0);
			else if (30 == opcode)
				shapeType = (Mode) RsaKeys.findMatchingEntry(new Mode[] { Mode.ALPHA, Mode.BETA, Mode.GAMMA },
						buf.readUnsignedByte(1173508816), (byte) 0);
		}
	}

	public SceneModel(int id) {
		try {
			// These scaled defaults apply when the stream has no opcodes 1, 2, 6 or 19; maxX and
			// maxY start at Integer.MIN_VALUE before any bounds pass.
			indexAlt = -1807120781;
			cycleCount = -120754805;
			colorFlags = 0;
			textOptions = new String[5];
			minX = -1323057327;
			minY = -215651289;
			maxX = Integer.MIN_VALUE;
			maxY = Integer.MIN_VALUE;
			orientation = AnimationDefinition.DEFAULT;
			shapeType = Mode.BETA;
			scaleFactor = 1100103403;
			// baseId is final and is set only here; it is read back through getBaseId and
			// getBaseIdByte.
			baseId = id * -325812297;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "ie.<init>(" + ')');
		}
	}

	/**
	 * Uses the same pair walk again with the constants of expandBounds, which adds only an
	 * argument guard.
	 */
	public void computeBoundsAlt() {
		if (boundsTable != null) {
			for (int i = 0; i < boundsTable.length; i += 2) {
				if (boundsTable[i] < 257365583 * minX)
					minX = boundsTable[i] * -824426321;
				else if (boundsTable[i] > -571209577 * maxX)
					maxX = -1059064025 * boundsTable[i];
				if (boundsTable[1 + i] < -164184983 * minY)
					minY = -1931832359 * boundsTable[i + 1];
				else if (boundsTable[1 + i] > 1516283323 * maxY)
					maxY = -1390848141 * boundsTable[1 + i];
			}
		}
	}

	public void expandBounds(int i) {
		try {
			if (boundsTable != null) {
				// An argument of -1059622656 returns at once with no bounds changed; any other
				// value runs the same walk as computeBoundsAlt.
				if (i == -1059622656)
					return;
				for (int j = 0; j < boundsTable.length; j += 2) {
					if (i == -1059622656)
						return;
					if (boundsTable[j] < 257365583 * minX) {
						if (i == -1059622656)
							throw new IllegalStateException();
						minX = boundsTable[j] * -824426321;
					} else if (boundsTable[j] > -571209577 * maxX)
						maxX = -1059064025 * boundsTable[j];
					if (boundsTable[1 + j] < -164184983 * minY) {
						if (i == -1059622656)
							throw new IllegalStateException();
						minY = -1931832359 * boundsTable[j + 1];
					} else if (boundsTable[1 + j] > 1516283323 * maxY)
						maxY = -1390848141 * boundsTable[1 + j];
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "ie.s(" + ')');
		}
	}

	static {
		// A single 256-entry cache is created when the class loads and is shared by all instances;
		// archive starts null, and loads use whatever archive is set at the time.
		cache = new LruCache(256);
		archive = null;
	}

	public static void clearCache() {
		// Empties the shared cache, so later requests from any instance load again through
		// ModelLoader2; flushCache and resetCache do the same.
		cache.reset();
	}

	public static void flushCache() {
		cache.reset();
	}

	public static void resetCache() {
		cache.reset();
	}
}
