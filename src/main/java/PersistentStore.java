/*
 * Holds two slot tables of settings, ints and strings, with a persistent flag per slot, and saves
 * the persistent slots to a preference file and reads them back. The constructor sizes the tables
 * and copies each slot's flag from its definition. It then sets every int to the unset value -1
 * and loads the file, so load's filtering sees the flags. Setters raise dirty only for persistent
 * slots, and the auto-save methods write the file once it is dirty and the last save is over 60000
 * ms old. Two unrelated static helpers redraw the minimap and queue a two-value packet.
 */
import java.io.EOFException;

public class PersistentStore {

	String[] strings;

	/**
	 * Archive name passed to PreferenceStore.openPreferences by every open method here.
	 */
	static final String archiveId = "2";

	/**
	 * Written as the first byte of each save; load and reload ignore any file whose first byte is
	 * greater.
	 */
	static final int version = 1;

	/**
	 * Parallel to strings: only slots marked true are written on save or accepted on load.
	 */
	boolean[] stringPersistent;

	int[] ints;

	/**
	 * Parallel to ints, with the same meaning as stringPersistent.
	 */
	boolean[] intPersistent;

	/**
	 * Set by a setter that changes a persistent slot, and cleared after a save or load, even when
	 * an Exception during file I/O was swallowed.
	 */
	boolean dirty;

	/**
	 * Set from nowMillis after each save; the auto-save methods compare against it to space saves
	 * at least 60000 ms apart.
	 */
	long lastSaveTime;

	static final int revision = 1;

	public static int counter = 0;

	/**
	 * Builds the file in two passes over the tables: the first sizes the buffer exactly, and the
	 * second writes entries in the same order. Callers in this class all pass a nonzero check, so
	 * the guards in the loops neither return nor throw.
	 */
	void saveChecked(byte check) {
		try {
			RandomAccessFileStore file = openArchive(true, -1191303198);

			try {
				// 3 bytes cover the version byte and the int-count short.
				int size = 3;
				int intCount = 0;

				for (int index = 0; index < ints.length; ++index) {
					if (check == 0) {
						return;
					}

					if (intPersistent[index]) {
						if (check == 0) {
							throw new IllegalStateException();
						}

						// -1 marks an unset int, so such slots are left out of the file and come
						// back as -1 from the constructor's reset.
						if (-1 != ints[index]) {
							if (check == 0) {
								throw new IllegalStateException();
							}

							// Each int entry is a 2-byte slot plus a 4-byte value; e.g. two set
							// persistent ints give 3 + 12 = 15 bytes so far.
							size += 6;
							++intCount;
						}
					}
				}

				// Room for the string-count short.
				size += 2;
				int stringCount = 0;

				for (int index = 0; index < strings.length; ++index) {
					if (check == 0) {
						return;
					}

					if (stringPersistent[index]) {
						if (check == 0) {
							return;
						}

						if (null != strings[index]) {
							if (check == 0) {
								return;
							}

							// A string entry is a 2-byte slot plus the encoded length that
							// labelLength reports for it.
							size += 2 + Level.labelLength(strings[index], (short) 256);
							++stringCount;
						}
					}
				}

				PacketBuffer buffer = new PacketBuffer(size);
				buffer.writeByte(version, 626694720);
				buffer.writeShort2(intCount, 677505065);

				for (int index = 0; index < ints.length; ++index) {
					if (check == 0) {
						throw new IllegalStateException();
					}

					if (intPersistent[index]) {
						if (check == 0) {
							return;
						}

						if (ints[index] != -1) {
							if (check == 0) {
								throw new IllegalStateException();
							}

							buffer.writeShort2(index, -1985434710);
							buffer.writeInt(ints[index], -1971281074);
						}
					}
				}

				buffer.writeShort2(stringCount, -1447330859);

				for (int index = 0; index < strings.length; ++index) {
					if (check == 0) {
						throw new IllegalStateException();
					}

					if (stringPersistent[index] && null != strings[index]) {
						if (check == 0) {
							throw new IllegalStateException();
						}

						buffer.writeShort2(index, -1387049004);
						buffer.writeString(strings[index], -1020478938);
					}
				}

				// Writes the buffer from offset 0, with a length derived from its position.
				file.writeBoundedChecked(buffer.data, 0, 1093285509 * buffer.position, -340873710);
			} catch (Exception e) {
				// An Exception while building or writing is dropped, so execution goes on to close
				// the file and clear dirty as if the save worked.
				;
			} catch (Throwable t) {
				// Any other Throwable closes the file first and is then rethrown.
				try {
					file.closeQuietly(746943081);
				} catch (Exception e) {
					;
				}

				throw t;
			}

			try {
				file.closeQuietly(746943081);
			} catch (Exception e) {
				;
			}

			// Also reached after a dropped Exception, so a failed write still clears dirty and
			// restarts the auto-save interval.
			dirty = false;
			lastSaveTime = PacketBuffer.nowMillis(604838575) * -1602881630328666181L;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "cq.i(" + ')');
		}
	}

	/**
	 * Stores the value in any slot but marks dirty only for persistent slots, since only those
	 * reach the file.
	 */
	void setIntValue(int index, int value) {
		ints[index] = value;
		if (intPersistent[index]) {
			dirty = true;
		}

	}

	/**
	 * Same rule as setIntValue, for the string table.
	 */
	void setStringValue(int index, String value) {
		strings[index] = value;
		if (stringPersistent[index]) {
			dirty = true;
		}

	}

	/**
	 * Reads the whole file into memory, then applies entries for persistent slots only. Entries
	 * for other slots are still read, so the position stays in step with the layout that save
	 * writes.
	 */
	void load(int check) {
		try {
			RandomAccessFileStore file = openArchive(false, 1701509936);

			try {
				// The array is sized from the file length, so an empty file gives a zero-length
				// array and the read loop does nothing.
				byte[] bytes = new byte[(int) file.getLength(-1632169843)];

				int read;
				for (int offset = 0; offset < bytes.length; offset += read) {
					read = file.readAdvance(bytes, offset, bytes.length - offset, 1610759571);
					if (read == -1) {
						// The constructor passes -505500629, the only check value that gets past
						// these guards.
						if (check != -505500629) {
							throw new IllegalStateException();
						}

						// A short read ends in EOFException, which the catch below swallows,
						// leaving the tables unchanged.
						throw new EOFException();
					}
				}

				PacketBuffer buffer = new PacketBuffer(bytes);
				// With no bytes left there is no saved data, and the tables keep their defaults.
				if (buffer.data.length - buffer.position * 1093285509 < 1) {
					return;
				}

				int fileVersion = buffer.readUnsignedByte(-1901328478);
				if (fileVersion < 0) {
					return;
				}

				if (check != -505500629) {
					throw new IllegalStateException();
				}

				// A file with a newer format version is ignored entirely.
				if (fileVersion > version) {
					if (check != -505500629) {
						throw new IllegalStateException();
					}

					return;
				}

				int intCount = buffer.readUnsignedShort(1084016458);

				for (int index = 0; index < intCount; ++index) {
					if (check != -505500629) {
						throw new IllegalStateException();
					}

					// Each entry is a 2-byte slot then a 4-byte value, matching what save writes.
					int slot = buffer.readUnsignedShort(1084016458);
					int value = buffer.readIntBE(656105413);
					// A slot past the table end throws; the catch absorbs it, and the entries
					// applied before it are kept.
					if (intPersistent[slot]) {
						if (check != -505500629) {
							throw new IllegalStateException();
						}

						ints[slot] = value;
					}
				}

				int stringCount = buffer.readUnsignedShort(1084016458);

				for (int index = 0; index < stringCount; ++index) {
					int slot = buffer.readUnsignedShort(1084016458);
					// The string is read for every entry, including ignored ones, to keep the
					// position aligned.
					String value = buffer.readString2();
					if (stringPersistent[slot]) {
						if (check != -505500629) {
							throw new IllegalStateException();
						}

						strings[slot] = value;
					}
				}
			} catch (Exception e) {
				;
			} finally {
				try {
					file.closeQuietly(746943081);
				} catch (Exception e) {
					;
				}
			}

			// Cleared even when reading failed part way.
			dirty = false;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "cq.x(" + ')');
		}
	}

	/**
	 * Same layout and steps as saveChecked without the guards: persistent entries are counted and
	 * sized, written in the same order, and any Exception is dropped before the file is closed.
	 */
	void save() {
		RandomAccessFileStore file = openArchive(true, -1382593371);

		try {
			int size = 3;
			int intCount = 0;

			for (int index = 0; index < ints.length; ++index) {
				if (intPersistent[index] && -1 != ints[index]) {
					size += 6;
					++intCount;
				}
			}

			size += 2;
			int stringCount = 0;

			for (int index = 0; index < strings.length; ++index) {
				if (stringPersistent[index] && null != strings[index]) {
					size += 2 + Level.labelLength(strings[index], (short) 256);
					++stringCount;
				}
			}

			PacketBuffer buffer = new PacketBuffer(size);
			buffer.writeByte(version, 1989743147);
			buffer.writeShort2(intCount, 399828202);

			for (int index = 0; index < ints.length; ++index) {
				if (intPersistent[index] && ints[index] != -1) {
					buffer.writeShort2(index, -201764454);
					buffer.writeInt(ints[index], -1981799356);
				}
			}

			buffer.writeShort2(stringCount, -925839779);

			for (int index = 0; index < strings.length; ++index) {
				if (stringPersistent[index] && null != strings[index]) {
					buffer.writeShort2(index, -315313429);
					buffer.writeString(strings[index], -648965614);
				}
			}

			file.writeBoundedChecked(buffer.data, 0, 1093285509 * buffer.position, -256428691);
		} catch (Exception e) {
			;
		} finally {
			try {
				file.closeQuietly(746943081);
			} catch (Exception e) {
				;
			}
		}

		dirty = false;
		// Recorded even after a dropped Exception, so the next auto-save waits a full interval.
		lastSaveTime = PacketBuffer.nowMillis(604838575) * -1602881630328666181L;
	}

	boolean isDirty(short check) {
		try {
			return dirty;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "cq.p(" + ')');
		}
	}

	String getString(int index, int check) {
		try {
			return strings[index];
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "cq.l(" + ')');
		}
	}

	int getIntChecked(int index, byte check) {
		try {
			return ints[index];
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "cq.w(" + ')');
		}
	}

	/**
	 * Same call as openArchive, without the error wrapper.
	 */
	RandomAccessFileStore openArchiveCopy(boolean write) {
		return PreferenceStore.openPreferences(archiveId, RouteFinder.sharedTable.storageName, write, -374164088);
	}

	int getInt(int index) {
		return ints[index];
	}

	/**
	 * Rebuilds the minimap only when the login plane differs from the plane last drawn, so
	 * repeated calls on the same plane do nothing. It draws tile colours into the sprite's pixels,
	 * then walls, then collects map icons from the scene's object tags.
	 */
	static final void loadMapScene(int check) {
		try {
			if (ScriptCommands.loginFlags * -1440413395 != client.minimapPlane * 699093181) {
				if (check != 670209353) {
					return;
				}

				// Records the new plane first, so a later call on the same plane skips the
				// rebuild.
				client.minimapPlane = 1948956977 * ScriptCommands.loginFlags;
				int plane = -1440413395 * ScriptCommands.loginFlags;
				int[] pixels = Minimap.sprite.pixels;
				int length = pixels.length;

				// Pixels are zeroed first, so tiles that are never drawn stay 0.
				for (int index = 0; index < length; ++index) {
					if (check != 670209353) {
						throw new IllegalStateException();
					}

					pixels[index] = 0;
				}

				// Only tiles 1..102 are drawn, which leaves a one-tile border of the 104-wide grid
				// blank.
				for (int y = 1; y < 103; ++y) {
					if (check != 670209353) {
						throw new IllegalStateException();
					}

					// Rows run bottom to top: y = 1 starts at 101*2048 + 24628 = 231476 and y =
					// 102 at 2048 + 24628 = 26676, and each x advances 4 entries.
					int offset = (103 - y) * 2048 + 24628;

					for (int x = 1; x < 103; ++x) {
						if (check != 670209353) {
							throw new IllegalStateException();
						}

						// Tiles whose flags have bit 8 or bit 16 set (mask 24) are skipped on this
						// plane.
						if (0 == (MapUtils.tileFlags[plane][x][y] & 24)) {
							if (check != 670209353) {
								return;
							}

							MapRegion.renderer.drawTile(pixels, offset, 512, plane, x, y);
						}

						// A tile on the plane above with bit 8 set is drawn over it too; the test
						// plane < 3 keeps plane + 1 at most 3.
						if (plane < 3 && (MapUtils.tileFlags[1 + plane][x][y] & 8) != 0) {
							if (check != 670209353) {
								throw new IllegalStateException();
							}

							MapRegion.renderer.drawTile(pixels, offset, 512, 1 + plane, x, y);
						}

						offset += 4;
					}
				}

				// Each channel is 238 plus a random offset of -10..9, giving 228..247; shifts bind
				// after the additions, so each whole channel sum is shifted.
				int primaryColor = (238 + (int) (Math.random() * 20.0) - 10 << 16) + (238 + (int) (Math.random() * 20.0) - 10 << 8) + 238 + (int) (Math.random() * 20.0) - 10;
				// Uses the same random range, but only in bits 16..23.
				int secondaryColor = 238 + (int) (Math.random() * 20.0) - 10 << 16;
				Minimap.sprite.clear();

				for (int y = 1; y < 103; ++y) {
					if (check != 670209353) {
						throw new IllegalStateException();
					}

					for (int x = 1; x < 103; ++x) {
						if (check != 670209353) {
							return;
						}

						// Walls follow the same rules as the tile pass for this plane and the
						// plane above.
						if ((MapUtils.tileFlags[plane][x][y] & 24) == 0) {
							MinimapWalls.draw(plane, x, y, primaryColor, secondaryColor, -1148957073);
						}

						if (plane < 3) {
							if (check != 670209353) {
								return;
							}

							if (0 != (MapUtils.tileFlags[plane + 1][x][y] & 8)) {
								MinimapWalls.draw(plane + 1, x, y, primaryColor, secondaryColor, 357213555);
							}
						}
					}
				}

				// Icons are collected from scratch over the full 104 by 104 grid.
				client.mapIconCount = 0;

				for (int x = 0; x < 104; ++x) {
					for (int y = 0; y < 104; ++y) {
						long tag = MapRegion.renderer.getObjectTag(-1440413395 * ScriptCommands.loginFlags, x, y);
						// Tiles whose tag is 0 are skipped.
						if (0L != tag) {
							if (check != 670209353) {
								throw new IllegalStateException();
							}

							int iconIndex = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(tag), (byte) 0).mapIconId * 850874123;
							// Only a non-negative index is looked up in SceneModel.instances.
							if (iconIndex >= 0) {
								if (check != 670209353) {
									throw new IllegalStateException();
								}

								// The model and its tile coordinates go into the parallel icon
								// arrays at the current count, and the count is then advanced.
								client.mapIcons[-326408871 * client.mapIconCount] = SceneModel.instances[iconIndex].getModel(false, (byte) -62);
								client.mapIconX[-326408871 * client.mapIconCount] = x;
								client.mapIconY[-326408871 * client.mapIconCount] = y;
								client.mapIconCount += 1903465193;
							}
						}
					}
				}

				IndexLookup2.frameBuffer.clearRegion((short) 8854);
			}

		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "cq.fl(" + ')');
		}
	}

	/**
	 * Saves only while dirty and once nowMillis is more than 60000 ms past the time derived from
	 * lastSaveTime, so frequent setter calls lead to at most one auto-save per interval.
	 */
	void autoSave() {
		if (dirty && lastSaveTime * 7130902202106963315L < PacketBuffer.nowMillis(604838575) - 60000L) {
			saveChecked((byte) -86);
		}

	}

	/**
	 * Opens the settings file for writing or reading; any runtime failure is wrapped with this
	 * method's tag.
	 */
	RandomAccessFileStore openArchive(boolean write, int check) {
		try {
			return PreferenceStore.openPreferences(archiveId, RouteFinder.sharedTable.storageName, write, 1701266802);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "cq.q(" + ')');
		}
	}

	/**
	 * Same as setStringValue, but a check of 1185731686 or more throws after a persistent slot has
	 * already been written and before dirty is set.
	 */
	void setStringChecked(int index, String value, int check) {
		try {
			strings[index] = value;
			if (stringPersistent[index]) {
				if (check >= 1185731686) {
					throw new IllegalStateException();
				}

				dirty = true;
			}

		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "cq.s(" + ')');
		}
	}

	/**
	 * Resets every non-persistent slot to its unset value, -1 or null. Persistent slots and dirty
	 * are left alone, since the reset slots never reach the file.
	 */
	void discardUnused() {
		for (int index = 0; index < ints.length; ++index) {
			if (!intPersistent[index]) {
				ints[index] = -1;
			}
		}

		for (int index = 0; index < strings.length; ++index) {
			if (!stringPersistent[index]) {
				strings[index] = null;
			}
		}

	}

	/**
	 * Same as discardUnused.
	 */
	void resetUnused() {
		for (int index = 0; index < ints.length; ++index) {
			if (!intPersistent[index]) {
				ints[index] = -1;
			}
		}

		for (int index = 0; index < strings.length; ++index) {
			if (!stringPersistent[index]) {
				strings[index] = null;
			}
		}

	}

	/**
	 * Same as save.
	 */
	void saveNow() {
		RandomAccessFileStore file = openArchive(true, 1119846714);

		try {
			int size = 3;
			int intCount = 0;

			for (int index = 0; index < ints.length; ++index) {
				if (intPersistent[index] && -1 != ints[index]) {
					size += 6;
					++intCount;
				}
			}

			size += 2;
			int stringCount = 0;

			for (int index = 0; index < strings.length; ++index) {
				if (stringPersistent[index] && null != strings[index]) {
					size += 2 + Level.labelLength(strings[index], (short) 256);
					++stringCount;
				}
			}

			PacketBuffer buffer = new PacketBuffer(size);
			buffer.writeByte(version, 1372257017);
			buffer.writeShort2(intCount, -1293832630);

			for (int index = 0; index < ints.length; ++index) {
				if (intPersistent[index] && ints[index] != -1) {
					buffer.writeShort2(index, -812303327);
					buffer.writeInt(ints[index], -1970023682);
				}
			}

			buffer.writeShort2(stringCount, -898655998);

			for (int index = 0; index < strings.length; ++index) {
				if (stringPersistent[index] && null != strings[index]) {
					buffer.writeShort2(index, -1297853259);
					buffer.writeString(strings[index], 1380342298);
				}
			}

			file.writeBoundedChecked(buffer.data, 0, 1093285509 * buffer.position, 1692110180);
		} catch (Exception e) {
			;
		} finally {
			try {
				file.closeQuietly(746943081);
			} catch (Exception e) {
				;
			}
		}

		dirty = false;
		lastSaveTime = PacketBuffer.nowMillis(604838575) * -1602881630328666181L;
	}

	/**
	 * Same as discardUnused, except that a check of -806856906 throws before any slot changes
	 * whenever either table is non-empty.
	 */
	void clearUnusedForced(int check) {
		try {
			for (int index = 0; index < ints.length; ++index) {
				if (check == -806856906) {
					throw new IllegalStateException();
				}

				if (!intPersistent[index]) {
					ints[index] = -1;
				}
			}

			for (int index = 0; index < strings.length; ++index) {
				if (check == -806856906) {
					throw new IllegalStateException();
				}

				if (!stringPersistent[index]) {
					if (check == -806856906) {
						throw new IllegalStateException();
					}

					strings[index] = null;
				}
			}

		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "cq.u(" + ')');
		}
	}

	String getStringAt(int index) {
		return strings[index];
	}

	boolean isDirtyFlag() {
		return dirty;
	}

	/**
	 * Same as discardUnused.
	 */
	void clearUnusedSlots() {
		for (int index = 0; index < ints.length; ++index) {
			if (!intPersistent[index]) {
				ints[index] = -1;
			}
		}

		for (int index = 0; index < strings.length; ++index) {
			if (!stringPersistent[index]) {
				strings[index] = null;
			}
		}

	}

	/**
	 * Builds a twoValueUpdate packet on the connection's mixer, writes a and then b with two
	 * different write methods, and queues it on the connection.
	 */
	static void sendTwoValues(int a, int b, byte modifier) {
		try {
			PooledBuffer buffer = PaletteUtil.createEntry(StateCode.twoValueUpdate, client.connection.mixer, 511148297);
			buffer.buffer.writeBytesMarker(a, (byte) 0);
			buffer.buffer.writeShortAdd(b, (byte) 1);
			client.connection.enqueue(buffer, (byte) 1);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "cq.ht(" + ')');
		}
	}

	/**
	 * Same as load without the check guards; one test rejects both negative and newer versions.
	 */
	void reload() {
		RandomAccessFileStore file = openArchive(false, -578898517);

		try {
			byte[] bytes = new byte[(int) file.getLength(-1111071833)];

			int read;
			for (int offset = 0; offset < bytes.length; offset += read) {
				read = file.readAdvance(bytes, offset, bytes.length - offset, -1231669958);
				if (read == -1) {
					throw new EOFException();
				}
			}

			PacketBuffer buffer = new PacketBuffer(bytes);
			if (buffer.data.length - buffer.position * 1093285509 < 1) {
				return;
			}

			int fileVersion = buffer.readUnsignedByte(929036201);
			if (fileVersion < 0 || fileVersion > version) {
				return;
			}

			int intCount = buffer.readUnsignedShort(1084016458);

			for (int index = 0; index < intCount; ++index) {
				int slot = buffer.readUnsignedShort(1084016458);
				int value = buffer.readIntBE(-110931715);
				if (intPersistent[slot]) {
					ints[slot] = value;
				}
			}

			int stringCount = buffer.readUnsignedShort(1084016458);

			for (int index = 0; index < stringCount; ++index) {
				int slot = buffer.readUnsignedShort(1084016458);
				String value = buffer.readString2();
				if (stringPersistent[slot]) {
					strings[slot] = value;
				}
			}
		} catch (Exception e) {
			;
		} finally {
			try {
				file.closeQuietly(746943081);
			} catch (Exception e) {
				;
			}
		}

		dirty = false;
	}

	/**
	 * Same rule as setIntValue.
	 */
	void setIntSlot(int index, int value) {
		ints[index] = value;
		if (intPersistent[index]) {
			dirty = true;
		}

	}

	/**
	 * Table sizes come from ClientTaskRunner file counts. Each slot's persistence flag comes from
	 * its Instruction or ConfigDefinition and is set before load, which filters on it.
	 */
	PersistentStore() {
		try {
			dirty = false;
			ints = new int[ClientTaskRunner.instance.fileCount(19, -1475436831)];
			strings = new String[ClientTaskRunner.instance.fileCount(15, 483330896)];
			intPersistent = new boolean[ints.length];

			for (int index = 0; index < ints.length; ++index) {
				Instruction definition = Instruction.getInstance(index);
				intPersistent[index] = definition.flagSet;
			}

			stringPersistent = new boolean[strings.length];

			for (int index = 0; index < strings.length; ++index) {
				ConfigDefinition config = ConfigDefinition.loadConfig(index);
				stringPersistent[index] = config.persistent;
			}

			// Every int starts unset as -1, which save skips; strings start null, which save also
			// skips.
			for (int index = 0; index < ints.length; ++index) {
				ints[index] = -1;
			}

			// Passes the only check value that load accepts.
			load(-505500629);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "cq.<init>(" + ')');
		}
	}

	RandomAccessFileStore openArchiveWith(boolean write) {
		return PreferenceStore.openPreferences(archiveId, RouteFinder.sharedTable.storageName, write, -1548613735);
	}

	/**
	 * Same rule as setStringValue.
	 */
	void setStringItem(int index, String value) {
		strings[index] = value;
		if (stringPersistent[index]) {
			dirty = true;
		}

	}

	RandomAccessFileStore openArchiveLater(boolean write) {
		return PreferenceStore.openPreferences(archiveId, RouteFinder.sharedTable.storageName, write, 949277212);
	}

	/**
	 * Same as setIntValue, but a check of 256579038 throws after a persistent slot has already
	 * been written and before dirty is set.
	 */
	void setIntFlagged(int index, int value, int check) {
		try {
			ints[index] = value;
			if (intPersistent[index]) {
				if (check == 256579038) {
					throw new IllegalStateException();
				}

				dirty = true;
			}

		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "cq.z(" + ')');
		}
	}

	void setStringField(int index, String value) {
		strings[index] = value;
		if (stringPersistent[index]) {
			dirty = true;
		}

	}

	/**
	 * Same as autoSave.
	 */
	void autoSaveIfDue() {
		if (dirty && lastSaveTime * 7130902202106963315L < PacketBuffer.nowMillis(604838575) - 60000L) {
			saveChecked((byte) -12);
		}

	}

	void setStringEntry(int index, String value) {
		strings[index] = value;
		if (stringPersistent[index]) {
			dirty = true;
		}

	}

	/**
	 * Same as autoSave.
	 */
	void autoSaveTimer() {
		if (dirty && lastSaveTime * 7130902202106963315L < PacketBuffer.nowMillis(604838575) - 60000L) {
			saveChecked((byte) 5);
		}

	}

	/**
	 * Same as autoSave.
	 */
	void autoSaveOnTimeout() {
		if (dirty && lastSaveTime * 7130902202106963315L < PacketBuffer.nowMillis(604838575) - 60000L) {
			saveChecked((byte) -99);
		}

	}

	String getStringByIndex(int index) {
		return strings[index];
	}

	/**
	 * Same as autoSave, with runtime failures wrapped with this method's tag.
	 */
	void autoSaveWithArg(int check) {
		try {
			if (dirty && lastSaveTime * 7130902202106963315L < PacketBuffer.nowMillis(604838575) - 60000L) {
				saveChecked((byte) -46);
			}

		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "cq.e(" + ')');
		}
	}

	void setStringSlot(int index, String value) {
		strings[index] = value;
		if (stringPersistent[index]) {
			dirty = true;
		}

	}

	/**
	 * Same as discardUnused.
	 */
	void clearUnusedEntries() {
		for (int index = 0; index < ints.length; ++index) {
			if (!intPersistent[index]) {
				ints[index] = -1;
			}
		}

		for (int index = 0; index < strings.length; ++index) {
			if (!stringPersistent[index]) {
				strings[index] = null;
			}
		}

	}
}
