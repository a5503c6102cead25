/**
 * Holds one 64 by 64 block of map tile data, keyed by the pair currentTick and planeLevel. equals
 * and hashCode both use that pair, so blocks can sit in hashed collections. readVersioned checks a
 * version byte in the header buffer, reads the block's header fields and allocates per-level
 * arrays for at most four levels. It then checks that the tile buffer names the same key before
 * calling readTile for every square. The static helpers stand apart: checkRequirements walks the
 * client's pending requirement list, putCacheEntry stores an id and quantity in a growable slot
 * array, and decodeDefinition parses a byte array into a ScriptContext using a trailer at its end.
 */
public class ObjectDef extends TileData {
	static final int TYPE_BASE = 0;
	static Settings settings;
	public static final int TYPE_EXTRA = 1;
	static final int LIMIT_BYTES = 1048576;

	public int packedKey() {
		return this.currentTick * 1520624909 | this.planeLevel * -1160621776 << 8;
	}

	ObjectDef() {
		try {
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "p.<init>(" + ')');
		}
	}

	/**
	 * Two blocks are equal when both currentTick and planeLevel match; other fields are ignored,
	 * which keeps equals consistent with hashCode.
	 */
	public boolean equals(Object other) {
		try {
			if (!(other instanceof ObjectDef)) {
				return false;
			} else {
				ObjectDef def = (ObjectDef) other;
				return this.currentTick * -168585187 != def.currentTick * -168585187 ? false : def.planeLevel * 764226753 == this.planeLevel * 764226753;
			}
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "p.equals(" + ')');
		}
	}

	public int packedHash() {
		// Gives the same value as hashCode.
		return this.currentTick * -168585187 | this.planeLevel * 764226753 << 8;
	}

	/**
	 * Runs the same test as equals, without error wrapping.
	 */
	public boolean sameAs(Object other) {
		if (!(other instanceof ObjectDef)) {
			return false;
		} else {
			ObjectDef def = (ObjectDef) other;
			return this.currentTick * -168585187 != def.currentTick * -168585187 ? false : def.planeLevel * 764226753 == this.planeLevel * 764226753;
		}
	}

	/**
	 * Returns true when there is no pending list. Otherwise it resumes at client.requirementIndex
	 * and returns false at the first RequirementCounter that is not mostly present, leaving the
	 * index on that counter so the next call checks it first.
	 */
	static boolean checkRequirements(int guard) {
		try {
			if (client.pendingRequirements != null) {
				if (guard >= 357170025) {
					throw new IllegalStateException();
				}

				if (1762427 * client.requirementIndex < client.pendingRequirements.size()) {
					while (client.requirementIndex * 1762427 < client.pendingRequirements.size()) {
						if (!((RequirementCounter) client.pendingRequirements.get(client.requirementIndex * 1762427)).isMostlyPresentChecked(-1326289978)) {
							if (guard >= 357170025) {
								throw new IllegalStateException();
							}

							return false;
						}

						// Moves the shared index past the counter that has just passed, so passed
						// counters are not rechecked on later calls.
						client.requirementIndex -= 370320717;
					}

					// Every counter from the saved index onward has passed. The index is not reset
					// here, so later calls return true at once.
					return true;
				}

				if (guard >= 357170025) {
					throw new IllegalStateException();
				}
			}

			return true;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "p.fp(" + ')');
		}
	}

	/**
	 * Gives the same value as hashCode.
	 */
	public int packedIndex() {
		return this.currentTick * -168585187 | this.planeLevel * 764226753 << 8;
	}

	void readData(PacketBuffer tiles, PacketBuffer header) {
		// The header must start with the expected version byte, or an IllegalStateException is
		// thrown before any field changes.
		int version = header.readUnsignedByte(388133566);
		if (OpcodeHandler.ZERO.value * -1536539371 != version) {
			throw new IllegalStateException("");
		} else {
			this.tileDepth = header.readUnsignedByte(-669595407) * 1395066099;
			this.tileCursor = header.readUnsignedByte(-155999136) * 25133240;
			this.tileIndex = header.readUnsignedShort(1084016458) * -2005516097;
			this.tileWidth = header.readUnsignedShort(1084016458) * 138407538;
			this.currentTick = header.readUnsignedShort(1084016458) * -1460409803;
			this.planeLevel = header.readUnsignedShort(1084016458) * 2014929729;
			this.tileCursor = Math.min(-1180650773 * this.tileCursor, 4) * -1204681190;
			this.tileIds = new short[1][-834109509][-2053480543];
			this.overlayIds = new short[-1180650773 * this.tileCursor][64][64];
			this.tileSettings = new byte[-678271648 * this.tileCursor][-2072030849][64];
			this.tileShapes = new byte[-1180650773 * this.tileCursor][64][64];
			this.tileObjects = new ModelCache[-1180650773 * this.tileCursor][64][1492441186][];

			int x;
			int y;
			// The tile buffer has its own version byte, followed by the block's x and y, which
			// must equal currentTick and planeLevel.
			if (tiles.readUnsignedByte(628688773) != -636830447 * PlayerUpdater.ZERO.value) {
				throw new IllegalStateException("");
			}

			x = tiles.readUnsignedByte(-56692388);
			y = tiles.readUnsignedByte(-2126636672);
			if (x == -168585187 * this.currentTick && 424330001 * this.planeLevel == y) {
				for (x = 0; x < 1213965416; ++x) {
					for (y = 0; y < 64; ++y) {
						this.readTile(x, y, tiles, -1480259895);
					}
				}

			} else {
				throw new IllegalStateException("");
			}
		}
	}

	public int hashCode() {
		try {
			// Shift binds tighter than OR, so planeLevel is moved up 8 bits and ORed with
			// currentTick; for example, 3 and 2 give 3 | 512 = 515. A value above 255 overlaps
			// those bits, which only adds hash collisions because equals still decides.
			return this.currentTick * -168585187 | this.planeLevel * 764226753 << 8;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "p.hashCode(" + ')');
		}
	}

	void readVersioned(PacketBuffer tiles, PacketBuffer header, int guard) {
		try {
			// The header layout is a version byte, a depth byte and a level-count byte, followed
			// by four unsigned shorts ending with currentTick and planeLevel.
			int version = header.readUnsignedByte(808302830);
			if (OpcodeHandler.ZERO.value * -1536539371 != version) {
				if (guard >= 856763491) {
					throw new IllegalStateException();
				}

				throw new IllegalStateException("");
			}

			this.tileDepth = header.readUnsignedByte(54788401) * 1395066099;
			this.tileCursor = header.readUnsignedByte(322590493) * 29582787;
			this.tileIndex = header.readUnsignedShort(1084016458) * -2005516097;
			this.tileWidth = header.readUnsignedShort(1084016458) * 1081492649;
			this.currentTick = header.readUnsignedShort(1084016458) * -1460409803;
			this.planeLevel = header.readUnsignedShort(1084016458) * 2014929729;
			// The level count is capped at 4, so a header value of 6 allocates four levels;
			// tileIds always has a single level.
			this.tileCursor = Math.min(-1180650773 * this.tileCursor, 4) * 29582787;
			this.tileIds = new short[1][64][64];
			this.overlayIds = new short[-1180650773 * this.tileCursor][64][64];
			this.tileSettings = new byte[-1180650773 * this.tileCursor][64][64];
			this.tileShapes = new byte[-1180650773 * this.tileCursor][64][64];
			this.tileObjects = new ModelCache[-1180650773 * this.tileCursor][64][64][];

			int x;
			// The tile buffer repeats a version check and then names the block's x and y; data
			// naming another block is rejected with IllegalStateException before any tile is read.
			if (tiles.readUnsignedByte(-1882838369) != -636830447 * PlayerUpdater.ZERO.value) {
				throw new IllegalStateException("");
			}

			x = tiles.readUnsignedByte(-250182512);
			int y = tiles.readUnsignedByte(1620103940);
			if (x != -168585187 * this.currentTick) {
				throw new IllegalStateException("");
			}

			if (guard >= 856763491) {
				return;
			}

			if (764226753 * this.planeLevel != y) {
				if (guard >= 856763491) {
					return;
				}

				throw new IllegalStateException("");
			}

			// Squares are read with x outer and y inner, 4096 readTile calls in all; readTile
			// consumes the tile buffer in that order, so the writer must use the same order.
			for (x = 0; x < 64; ++x) {
				if (guard >= 856763491) {
					break;
				}

				for (y = 0; y < 64; ++y) {
					if (guard >= 856763491) {
						break;
					}

					this.readTile(x, y, tiles, -1870240303);
				}
			}

		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "p.z(" + ')');
		}
	}

	static void putCacheEntry(int key, int slot, int id, int quantity, int guard) {
		try {
			// Finds the CacheEntry2 stored under key in the shared table, or creates and inserts
			// one, and then writes id and quantity at slot.
			CacheEntry2 entry = (CacheEntry2) CacheEntry2.table.findNode(key);
			if (null == entry) {
				if (guard >= -1538714556) {
					throw new IllegalStateException();
				}

				entry = new CacheEntry2();
				CacheEntry2.table.insertAtBucket(entry, key);
			}

			if (entry.ids.length <= slot) {
				if (guard >= -1538714556) {
					return;
				}

				// When slot is past the end, both arrays grow to slot + 1, old values are copied
				// and any gap is filled with id -1 and quantity 0. For example, an entry with one
				// slot and a request for slot 3 gives length 4, with indices 1 and 2 set to -1 and
				// 0.
				int[] grownIds = new int[slot + 1];
				int[] grownQuantities = new int[slot + 1];

				int i;
				for (i = 0; i < entry.ids.length; ++i) {
					if (guard >= -1538714556) {
						throw new IllegalStateException();
					}

					grownIds[i] = entry.ids[i];
					grownQuantities[i] = entry.quantities[i];
				}

				for (i = entry.ids.length; i < slot; ++i) {
					grownIds[i] = -1;
					grownQuantities[i] = 0;
				}

				entry.ids = grownIds;
				entry.quantities = grownQuantities;
			}

			// A negative slot skips the growth branch and fails here with an index exception,
			// which is rethrown wrapped.
			entry.ids[slot] = id;
			entry.quantities[slot] = quantity;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "p.s(" + ')');
		}
	}

	static ScriptContext decodeDefinition(byte[] data, int guard) {
		try {
			ScriptContext context = new ScriptContext();
			PacketBuffer buffer = new PacketBuffer(data);
			// The last two bytes give the trailer length. With 100 bytes and a trailer length of
			// 10, that short is read at 98 and end is 100 - 2 - 10 - 12 = 76. The 12 bytes at 76
			// hold the int count and four shorts, and the group-count byte and group tables fill
			// the 10 bytes after them.
			buffer.position = 2125156941 * (buffer.data.length - 2);
			int trailerLength = buffer.readUnsignedShort(1084016458);
			int end = buffer.data.length - 2 - trailerLength - 12;
			buffer.position = 2125156941 * end;
			int count = buffer.readIntBE(794860275);
			context.widthValue = buffer.readUnsignedShort(1084016458) * -1664234165;
			context.heightValue = buffer.readUnsignedShort(1084016458) * 983020753;
			context.modelFlagsA = buffer.readUnsignedShort(1084016458) * -82675989;
			context.ambientValue = buffer.readUnsignedShort(1084016458) * -890834775;
			int value = buffer.readUnsignedByte(-1578702781);
			if (value > 0) {
				// Each group becomes a NodeHashTable mapping int keys to ClientNode values. Its
				// capacity comes from Stance.nextPowerOfTwo of the entry count, or stays 1 for an
				// empty group.
				context.groupFaces = context.newFaceGroups(value, -1761127859);

				for (int group = 0; group < value; ++group) {
					int size = buffer.readUnsignedShort(1084016458);
					int capacity = 1;
					if (size > 0) {
						if (guard >= -741128461) {
							throw new IllegalStateException();
						}

						capacity = Stance.nextPowerOfTwo(size, (byte) -52);
					}

					NodeHashTable table = new NodeHashTable(capacity);
					context.groupFaces[group] = table;

					while (size-- > 0) {
						if (guard >= -741128461) {
							throw new IllegalStateException();
						}

						int key = buffer.readIntBE(946140640);
						int nodeValue = buffer.readIntBE(1962814750);
						ClientNode node = new ClientNode(nodeValue);
						table.insertAtBucket(node, key);
					}
				}
			}

			// Instructions start after a leading string at offset 0 and run up to end; count, read
			// from the trailer, sizes the three instruction arrays.
			buffer.position = 0;
			buffer.readNullableString((byte) 1);
			context.vertexOps = new int[count];
			context.faceOps = new int[count];
			context.stringOps = new String[count];

			// The loop's update expression stores each opcode in vertexOps, and only after its
			// operand has been read.
			for (int index = 0; buffer.position * 1093285509 < end; context.vertexOps[index++] = value) {
				if (guard >= -741128461) {
					throw new IllegalStateException();
				}

				value = buffer.readUnsignedShort(1084016458);
				// Opcode 3 takes a string operand. Opcodes below 100 take a four-byte int, except
				// 21, 38 and 39, which take one byte, as do all opcodes of 100 or more.
				if (3 == value) {
					context.stringOps[index] = buffer.readString2();
				} else if (value < 100) {
					if (guard >= -741128461) {
						throw new IllegalStateException();
					}

					if (value != 21) {
						if (guard >= -741128461) {
							throw new IllegalStateException();
						}

						if (value != 38 && 39 != value) {
							context.faceOps[index] = buffer.readIntBE(523152290);
						} else {
							context.faceOps[index] = buffer.readUnsignedByte(-1934873797);
						}
					} else {
						context.faceOps[index] = buffer.readUnsignedByte(-1934873797);
					}
				} else {
					context.faceOps[index] = buffer.readUnsignedByte(-1934873797);
				}
			}

			return context;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "p.s(" + ')');
		}
	}
}
