import java.awt.FontMetrics;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Each instance carries only its name. DETAILS.name is used in the world-map stage of
 * advanceLoadState as the named group to wait for in PlayerUpdater.sharedRef, so renaming that
 * instance changes which group the loader polls.
 */
public class CacheIndexType {

	/**
	 * Created in the stage that wires archive 9 and polled in the following stage for its
	 * percentage. That later stage dereferences it without a null test, so it must run after the
	 * stage that builds it.
	 */
	static ProgressTracker loader;

	public static final CacheIndexType COMPOSITE_MAP;

	/**
	 * DETAILS is set by its own initializer; the other four are assigned in the static block
	 * further down, in textual order.
	 */
	public static final CacheIndexType DETAILS = new CacheIndexType("details");

	static byte[][] byteBuffers;

	public static final CacheIndexType LABELS;

	/**
	 * Set once in the constructor and read by callers as a lookup key, for example as the group
	 * name passed to isNamedGroupReady.
	 */
	public final String name;

	static FontMetrics fontMetrics;

	public static final CacheIndexType COMPOSITE_TEXTURE;

	static final int offsetA = 19;

	static final int offsetB = 106;

	static final int offsetC = 37;

	static final int offsetD = 72;

	public static final CacheIndexType AREA;


	static {
		// Runs after the field initializers declared above it, so by the time any static method
		// runs all five instances exist.
		COMPOSITE_MAP = new CacheIndexType("compositemap");
		COMPOSITE_TEXTURE = new CacheIndexType("compositetexture");
		AREA = new CacheIndexType("area");
		LABELS = new CacheIndexType("labels");
	}

	/**
	 * Opens random.dat into CacheRegistry.randomStore. The file in CacheFiles.directory wins;
	 * otherwise every root is tried with every name, and the first existing file is used. The
	 * loops throw unless guard is above 1397526973.
	 */
	static void openRandomDat(int guard) {
		try {
			// An IOException from any open, read or write is swallowed here, which leaves
			// CacheRegistry.randomStore as it was at the point of failure. The creation fallback
			// below tests that shared field rather than a local flag, so a store left from an
			// earlier call also skips creation.
			try {
				// The copy in CacheFiles.directory is checked first, and when it exists the search
				// over roots and names is skipped entirely.
				File file = new File(CacheFiles.directory, "random.dat");
				if (!file.exists()) {
					// Names form the outer loop and roots the inner one, so every root is tried
					// for the first name before the second name is tried. The search label lets a
					// hit in the inner loop leave both loops at once.
					search: for (int nameIndex = 0; nameIndex < ColorTable.names.length; ++nameIndex) {
						if (guard <= 1397526973) {
							throw new IllegalStateException();
						}

						for (int rootIndex = 0; rootIndex < CacheFiles.searchPaths.length; ++rootIndex) {
							if (guard <= 1397526973) {
								throw new IllegalStateException();
							}

							// The path is built by plain concatenation with no separator between
							// root and name, so each CacheFiles.searchPaths entry must end in
							// whatever separator it needs.
							File candidate = new File(
									CacheFiles.searchPaths[rootIndex] + ColorTable.names[nameIndex] + File.separatorChar + "random.dat");
							if (candidate.exists()) {
								if (guard <= 1397526973) {
									throw new IllegalStateException();
								}

								// The store arguments (mode "rw", 25L, 24 and 0) are the same at
								// all three places that build the store; change them together so
								// every path opens the file the same way.
								CacheRegistry.randomStore = new BufferedRandomStream(new RandomAccessFileStore(candidate, "rw", 25L),
										24, 0);
								break search;
							}
						}
					}
				} else {
					CacheRegistry.randomStore = new BufferedRandomStream(new RandomAccessFileStore(file, "rw", 25L), 24, 0);
				}

				// When no file was found, it is created in CacheFiles.directory, not in any
				// searched root.
				if (null == CacheRegistry.randomStore) {
					if (guard <= 1397526973) {
						throw new IllegalStateException();
					}

					// Rewrites the first byte so the file exists before it is opened as a store.
					RandomAccessFile raf = new RandomAccessFile(file, "rw");
					int value = raf.read();
					raf.seek(0L);
					raf.write(value);
					raf.seek(0L);
					raf.close();
					CacheRegistry.randomStore = new BufferedRandomStream(new RandomAccessFileStore(file, "rw", 25L), 24, 0);
				}
			} catch (IOException e) {
			}

		} catch (RuntimeException e) {
			// Any RuntimeException is rethrown through SoundMixer.wrapError with a short method
			// tag, so callers see one wrapped exception type.
			throw SoundMixer.wrapError(e, "aw.u(" + ')');
		}
	}

	/**
	 * Handles opcodes 3903 to 3926, excluding 3909. It returns 1 for a handled opcode and 2 for
	 * any other, which lets the caller pass the opcode on to other handlers. Every branch except
	 * 3906, 3908, 3913, 3917, 3919, 3922 and 3925 throws IllegalStateException when guard is 118
	 * or less.
	 */
	static int executeScriptOp(int opcode, ScriptContext context, boolean flag, byte guard) {
		try {
			if (3903 == opcode) {
				if (guard <= 118) {
					throw new IllegalStateException();
				}

				// Every opcode updates ScriptStack.intStackSize by the same amounts and scales it
				// by -1961233435 before indexing. Keep these in step with the rest of the
				// interpreter, or later opcodes read the wrong slots.
				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] =
						client.exchangeOffers[index].isFlagSet((byte) 63);
				return 1;
			} else if (opcode == 3904) {
				if (guard <= 118) {
					throw new IllegalStateException();
				}

				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] =
						client.exchangeOffers[index].height * -505500629;
				return 1;
			} else if (3905 == opcode) {
				if (guard <= 118) {
					throw new IllegalStateException();
				}

				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] =
						client.exchangeOffers[index].sizeX * 1231470581;
				return 1;
			} else if (opcode == 3906) {
				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] =
						client.exchangeOffers[index].sizeZ * 528031905;
				return 1;
			} else if (opcode == 3907) {
				if (guard <= 118) {
					throw new IllegalStateException();
				}

				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] =
						-1404264417 * client.exchangeOffers[index].sizeY;
				return 1;
			} else if (opcode == 3908) {
				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] =
						client.exchangeOffers[index].width * -1551136007;
				return 1;
			} else if (3910 == opcode) {
				if (guard <= 118) {
					throw new IllegalStateException();
				}

				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				// Opcodes 3910 to 3913 each push 1 when getType matches a single value (0, 2, 5
				// and 1 respectively) and 0 otherwise, so a script can test one state per opcode.
				int state = client.exchangeOffers[index].getType(-1516792528);
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] =
						state == 0 ? 1 : 0;
				return 1;
			} else if (3911 == opcode) {
				if (guard <= 118) {
					throw new IllegalStateException();
				}

				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				int state = client.exchangeOffers[index].getType(-1351294277);
				// The stack array and target slot are taken before the value is chosen, but the
				// slot arithmetic is the same pop-then-push sequence used by the other opcodes.
				int[] stack = ScriptStack.intStack;
				int slot = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;
				int value;
				if (2 == state) {
					if (guard <= 118) {
						throw new IllegalStateException();
					}

					value = 1;
				} else {
					value = 0;
				}

				stack[slot] = value;
				return 1;
			} else if (opcode == 3912) {
				if (guard <= 118) {
					throw new IllegalStateException();
				}

				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				int state = client.exchangeOffers[index].getType(-890794497);
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] =
						5 == state ? 1 : 0;
				return 1;
			} else if (opcode == 3913) {
				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				int state = client.exchangeOffers[index].getType(-1260495679);
				int[] stack = ScriptStack.intStack;
				int slot = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;
				int value;
				if (state == 1) {
					if (guard <= 118) {
						throw new IllegalStateException();
					}

					value = 1;
				} else {
					value = 0;
				}

				stack[slot] = value;
				return 1;
			} else if (opcode == 3914) {
				if (guard <= 118) {
					throw new IllegalStateException();
				}

				boolean value;
				// Opcodes 3914, 3915, 3917 and 3918 only pop. A popped 1 becomes true and any
				// other value becomes false, and the flag is passed with a comparator to
				// ModelCache.loader.sort.
				if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
					if (guard <= 118) {
						throw new IllegalStateException();
					}

					value = true;
				} else {
					value = false;
				}

				boolean enabled = value;
				// With no loader the popped value is discarded and the stack still shrinks by one,
				// so the stack stays consistent either way.
				if (null != ModelCache.loader) {
					ModelCache.loader.sort(SortedList.nameComparator, enabled, (byte) 48);
				}

				return 1;
			} else if (opcode == 3915) {
				if (guard <= 118) {
					throw new IllegalStateException();
				}

				boolean value =
						ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1;
				if (ModelCache.loader != null) {
					if (guard <= 118) {
						throw new IllegalStateException();
					}

					ModelCache.loader.sort(SortedList.priceComparator, value, (byte) 70);
				}

				return 1;
			} else if (3916 == opcode) {
				if (guard <= 118) {
					throw new IllegalStateException();
				}

				// 3916 takes two arguments with a single adjustment and then reads them from the
				// adjacent slots at the scaled position and the scaled position plus one.
				ScriptStack.intStackSize -= 74851290;
				boolean value;
				if (1 == ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize]) {
					if (guard <= 118) {
						throw new IllegalStateException();
					}

					value = true;
				} else {
					value = false;
				}

				boolean enabled = value;
				boolean second;
				if (1 == ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 1]) {
					if (guard <= 118) {
						throw new IllegalStateException();
					}

					second = true;
				} else {
					second = false;
				}

				boolean secondFlag = second;
				if (ModelCache.loader != null) {
					// The second argument is stored on client.zoneFlags before the sort, so the
					// comparator sees it while sorting; the first argument is the flag passed to
					// sort itself.
					client.zoneFlags.enabled = secondFlag;
					ModelCache.loader.sort(client.zoneFlags, enabled, (byte) 106);
				}

				return 1;
			} else if (3917 == opcode) {
				boolean value =
						ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1;
				if (ModelCache.loader != null) {
					if (guard <= 118) {
						throw new IllegalStateException();
					}

					ModelCache.loader.sort(SortedList.idComparator, value, (byte) 120);
				}

				return 1;
			} else if (opcode == 3918) {
				if (guard <= 118) {
					throw new IllegalStateException();
				}

				boolean value;
				if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
					if (guard <= 118) {
						throw new IllegalStateException();
					}

					value = true;
				} else {
					value = false;
				}

				boolean enabled = value;
				if (ModelCache.loader != null) {
					if (guard <= 118) {
						throw new IllegalStateException();
					}

					ModelCache.loader.sort(SortedList.valueComparator, enabled, (byte) 34);
				}

				return 1;
			} else if (opcode == 3919) {
				// 3919 only pushes: it applies the second half of the usual pop-then-push pair, so
				// the stack grows by one slot.
				int[] stack = ScriptStack.intStack;
				int slot = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;
				int count;
				// With no loader the count is 0. Opcodes 3920 to 3926 read
				// ModelCache.loader.items without a null test, so an index is valid only below
				// this count.
				if (ModelCache.loader == null) {
					if (guard <= 118) {
						throw new IllegalStateException();
					}

					count = 0;
				} else {
					// The count comes straight from the list, so it matches the indices that
					// opcodes 3920 to 3926 can read right after this call.
					count = ModelCache.loader.items.size();
				}

				stack[slot] = count;
				return 1;
			} else if (opcode == 3920) {
				if (guard <= 118) {
					throw new IllegalStateException();
				}

				// Opcodes 3920 to 3926 pop a list index and fetch that entry by casting to
				// EntryDefinition. A RuntimeException raised by the lookup or the cast is wrapped
				// at the end of the method.
				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				EntryDefinition entry = (EntryDefinition) ModelCache.loader.items.get(index);
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] =
						-939579551 * entry.id;
				return 1;
			} else if (opcode == 3921) {
				if (guard <= 118) {
					throw new IllegalStateException();
				}

				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				// 3921 and 3922 pop an int and push a string, so the int stack shrinks by one slot
				// and the string stack grows by one.
				EntryDefinition entry = (EntryDefinition) ModelCache.loader.items.get(index);
				// String results go on stringStack, whose pointer is ScriptStack.stringStackSize, not
				// ScriptStack.intStackSize.
				ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] =
						entry.getNameAt(1695060368);
				return 1;
			} else if (3922 == opcode) {
				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				EntryDefinition entry = (EntryDefinition) ModelCache.loader.items.get(index);
				ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] =
						entry.getDescriptionAt(-1459489481);
				return 1;
			} else if (opcode == 3923) {
				if (guard <= 118) {
					throw new IllegalStateException();
				}

				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				EntryDefinition entry = (EntryDefinition) ModelCache.loader.items.get(index);
				// The elapsed time is the current time minus two stored terms, each scaled by its
				// own long multiplier, and it is then split into whole hours, minutes and seconds.
				long elapsed = PacketBuffer.nowMillis(604838575)
						- Cursor.total * 6136871153165894453L - entry.size * 3949284830848608531L;
				int hours = (int) (elapsed / 3600000L);
				int minutes = (int) ((elapsed - hours * 3600000) / 60000L);
				int seconds = (int) ((elapsed - 3600000 * hours - 60000 * minutes) / 1000L);
				// Minutes and seconds are padded to two digits by writing their tens and units
				// separately, while hours are not padded. For example, elapsed 3723000 gives hours
				// 1, minutes (3723000 - 3600000) / 60000 = 2 and seconds (123000 - 120000) / 1000
				// = 3, so the text is "1:02:03".
				String text =
						hours + ":" + minutes / 10 + minutes % 10 + ":" + seconds / 10 + seconds % 10;
				ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = text;
				return 1;
			} else if (3924 == opcode) {
				if (guard <= 118) {
					throw new IllegalStateException();
				}

				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				EntryDefinition entry = (EntryDefinition) ModelCache.loader.items.get(index);
				// 3924 to 3926 read from the entry's ownerRef rather than from the entry, using
				// the same multipliers as the matching exchange-offer opcodes.
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] =
						528031905 * entry.ownerRef.sizeZ;
				return 1;
			} else if (opcode == 3925) {
				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				EntryDefinition entry = (EntryDefinition) ModelCache.loader.items.get(index);
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] =
						1231470581 * entry.ownerRef.sizeX;
				return 1;
			} else if (opcode == 3926) {
				if (guard <= 118) {
					throw new IllegalStateException();
				}

				int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				EntryDefinition entry = (EntryDefinition) ModelCache.loader.items.get(index);
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] =
						-505500629 * entry.ownerRef.height;
				return 1;
			} else {
				// Unrecognised opcodes leave both stacks untouched.
				return 2;
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "aw.t(" + ')');
		}
	}

	/**
	 * Instances can only be created from this package, and the constructor does nothing beyond
	 * storing the name.
	 */
	CacheIndexType(String name) {
		try {
			this.name = name;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "aw.<init>(" + ')');
		}
	}

	/**
	 * Performs the work for the current client.stage. The stage value is compared after being
	 * multiplied by a fixed constant, and each new stage is stored in its multiplied form. A
	 * branch that is still waiting sets ClientState.statusText and statusTick and returns with the
	 * stage unchanged, so the same branch runs again on the next call. Several branches throw
	 * IllegalStateException, and some return quietly, when guard is 2 or less.
	 */
	static void advanceLoadState(byte guard) {
		try {
			if (0 == client.stage * 1766129571) {
				// First stage: builds a four-level scene of 104 by 104 tiles over
				// MapUtils.heights, one collision map for each of the four levels, and a 512 by
				// 512 minimap bitmap.
				MapRegion.renderer = new SceneBuilder(4, 104, 104, MapUtils.heights);

				for (int i = 0; i < 4; ++i) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					client.collisionMaps[i] = new CollisionMap(104, 104);
				}

				Minimap.sprite = new Bitmap(512, 512);
				ClientState.statusText = FontStyle.STATUS_SCENE_CREATED;
				ClientState.statusTick = -510249277;
				client.stage = -847286052;
			} else if (20 == client.stage * 1766129571) {
				if (guard <= 2) {
					throw new IllegalStateException();
				}

				// Nine values are taken from the sine table at pos = 143 + 32 * i, from 143 up to
				// 399, each weighted by 3 * pos + 600 and shifted right by 16. For i = 0 the
				// weight is 1029.
				int[] offsets = new int[9];

				for (int i = 0; i < 9; ++i) {
					if (guard <= 2) {
						return;
					}

					int pos = i * 32 + 128 + 15;
					offsets[i] = Rasterizer3D.sine[pos] * (pos * 3 + 600) >> 16;
				}

				// The nine offsets go to SceneBuilder.setViewportScale together with the fixed
				// values 500, 800, 512 and 334.
				SceneBuilder.setViewportScale(offsets, 500, 800, 512, 334);
				ClientState.statusText = FontStyle.STATUS_LAYOUT_DONE;
				ClientState.statusTick = -1020498554;
				client.stage = -1270929078;
			} else if (1766129571 * client.stage == 30) {
				if (guard <= 2) {
					throw new IllegalStateException();
				}

				// Opens archives 0 to 16, seventeen in all, and stores each one in a static field
				// that later stages read. The boolean arguments differ only for archives 2 and 13
				// (true, false, true) and for 5, 6 and 16 (true, true, true).
				ChatMode.animations = CacheEntry2.createArchive(0, false, true, true, (byte) 95);
				RegionMap.loader =
						CacheEntry2.createArchive(1, false, true, true, (byte) 43);
				ClientTaskRunner.instance = CacheEntry2.createArchive(2, true, false, true, (byte) 82
				);
				ColourTables.archive3 = CacheEntry2.createArchive(3, false, true, true, (byte) 113);
				UrlFetcher.soundEffects =
						CacheEntry2.createArchive(4, false, true, true, (byte) 101);
				SpawnData.templateCache = CacheEntry2.createArchive(5, true, true, true, (byte) 117);
				Context.spriteCache = CacheEntry2.createArchive(6, true, true, true, (byte) 44);
				TileGrid.cachedSource =
						CacheEntry2.createArchive(7, false, true, true, (byte) 83);
				GzipDecoder.cacheStore =
						CacheEntry2.createArchive(8, false, true, true, (byte) 44);
				LocDefinition.archive9 = CacheEntry2.createArchive(9, false, true, true, (byte) 85);
				PreferenceStore.entryCache =
						CacheEntry2.createArchive(10, false, true, true, (byte) 19);
				ModelType.musicJingles = CacheEntry2.createArchive(11, false, true, true, (byte) 55
				);
				client.scriptArchive = CacheEntry2.createArchive(12, false, true, true, (byte) 105);
				MapUtils.activeScene =
						CacheEntry2.createArchive(13, true, false, true, (byte) 31);
				SessionStateManager.cachedLoader =
						CacheEntry2.createArchive(14, false, true, true, (byte) 84);
				RegionMarker.sprites =
						CacheEntry2.createArchive(15, false, true, true, (byte) 7);
				PlayerUpdater.sharedRef =
						CacheEntry2.createArchive(16, true, true, true, (byte) 73);
				ClientState.statusText = FontStyle.STATUS_ARCHIVES_OPENED;
				ClientState.statusTick = -2040997108;
				client.stage = -1694572104;
			} else if (client.stage * 1766129571 == 40) {
				if (guard <= 2) {
					throw new IllegalStateException();
				}

				// Weighted load percentage over all archives.
				int total =
						0 + ChatMode.animations.getLoadPercent((byte) 75) * 4 / 100 + RegionMap.loader.getLoadPercent((byte) 43) * 4 / 100
								+ ClientTaskRunner.instance.getLoadPercent((byte) 60) * 2 / 100 + ColourTables.archive3.getLoadPercent((byte) 97) * 2 / 100
								+ UrlFetcher.soundEffects.getLoadPercent((byte) -60) * 6 / 100 + SpawnData.templateCache.getLoadPercent((byte) 21) * 4 / 100
								+ Context.spriteCache.getLoadPercent((byte) -70) * 2 / 100
								+ TileGrid.cachedSource.getLoadPercent((byte) 26) * 58 / 100
								+ GzipDecoder.cacheStore.getLoadPercent((byte) 82) * 2 / 100 + LocDefinition.archive9.getLoadPercent((byte) -40) * 2 / 100
								+ PreferenceStore.entryCache.getLoadPercent((byte) 28) * 2 / 100 + ModelType.musicJingles.getLoadPercent((byte) -104) * 2 / 100
								+ client.scriptArchive.getLoadPercent((byte) -8) * 2 / 100 + MapUtils.activeScene.getLoadPercent((byte) 71) * 2 / 100
								+ SessionStateManager.cachedLoader.getLoadPercent((byte) -25) * 2 / 100 + RegionMarker.sprites.getLoadPercent((byte) 82)
										* 2 / 100
								+ PlayerUpdater.sharedRef.getLoadPercent((byte) -93) * 2 / 100;
				// The weights in the sum above add up to exactly 100, and each term is divided by
				// 100 on its own, so with every percentage at most 100 the total reaches 100 only
				// when every archive reports 100. For example, archive 7 at 50 percent contributes
				// 58 * 50 / 100 = 29 of its 58.
				if (100 != total) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					// A total of zero leaves the previous status text in place and updates only
					// the tick.
					if (total != 0) {
						if (guard <= 2) {
							throw new IllegalStateException();
						}

						ClientState.statusText = FontStyle.STATUS_CHECKING_ARCHIVES + total + "%";
					}

					ClientState.statusTick = 1233471634;
				} else {
					// Eleven of the seventeen archives are queued with a label; archives 2, 3, 9,
					// 10, 12 and 13 are not. The labels are passed exactly as written.
					ColorGrid.queueClientTask(ChatMode.animations, "Animations", 2071314705);
					ColorGrid.queueClientTask(RegionMap.loader, "Skeletons", -1236942081);
					ColorGrid.queueClientTask(UrlFetcher.soundEffects, "Sound FX", -2085145407);
					ColorGrid.queueClientTask(SpawnData.templateCache, "Maps", -1634784952);
					ColorGrid.queueClientTask(Context.spriteCache, "Music Tracks", 1725658571);
					ColorGrid.queueClientTask(TileGrid.cachedSource, "Models", 920557913);
					ColorGrid.queueClientTask(GzipDecoder.cacheStore, "Sprites", -749931524);
					ColorGrid.queueClientTask(ModelType.musicJingles, "Music Jingles", 1786777642);
					ColorGrid.queueClientTask(SessionStateManager.cachedLoader, "Music Samples",
							2093879831);
					ColorGrid.queueClientTask(RegionMarker.sprites, "Music Patches", 1404017034);
					ColorGrid.queueClientTask(PlayerUpdater.sharedRef, "World Map", -578042915);
					ClientState.statusText = FontStyle.STATUS_ARCHIVES_CHECKED;
					ClientState.statusTick = 1233471634;
					client.stage = 241090031;
				}
			} else if (1766129571 * client.stage == 45) {
				if (guard <= 2) {
					return;
				}

				// Stereo output is chosen unless client.lowDetail is set.
				boolean stereo;
				if (!client.lowDetail) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					stereo = true;
				} else {
					stereo = false;
				}

				// Sets a 22050 rate with the stereo choice, then opens two outputs: channel 0 at
				// 22050 driven by the synthesizer and channel 1 at 2048 driven by a new
				// DelayedEventBuffer.
				ParticleEffect.setAudioRate(22050, stereo, 2, -1337565581);
				Synthesizer synth = new Synthesizer();
				synth.setControlAt(9, 128, 2070435347);
				MapRegion.defaultHandler =
						CacheEntry.openCache(GameApplet.gameLoader, 0, 22050, 30833833);
				MapRegion.defaultHandler.setOutputTagged(synth, -1537187837);
				Archive2 spriteArchive = RegionMarker.sprites;
				Archive2 cacheLoader = SessionStateManager.cachedLoader;
				Archive2 effectsArchive = UrlFetcher.soundEffects;
				// Archives 15, 14 and 4 are handed to CacheSetup and LoadController together with
				// the synthesizer, so they must be opened (stage 30) before this branch runs.
				CacheSetup.mainCache = spriteArchive;
				LoadController.secondaryArchive = cacheLoader;
				LoadController.primaryArchive = effectsArchive;
				LoadController.loader = synth;
				SlotScheduler.errorHandler =
						CacheEntry.openCache(GameApplet.gameLoader, 1, 2048, -817707269);
				RegionMarker.menuSprites = new DelayedEventBuffer();
				SlotScheduler.errorHandler.setOutputTagged(RegionMarker.menuSprites, -1441806026);
				// The converter maps 22050 to SoundMixer.sampleRate, read through its multiplier.
				ModelType.resampler =
						new SampleRateConverter(22050, SoundMixer.sampleRate * -2011144979);
				ClientState.statusText = FontStyle.STATUS_AUDIO_READY;
				ClientState.statusTick = 723222357;
				client.stage = -2118215130;
				// Built from archives 8 and 13; the next stage calls loadModelsStrict on it and
				// would fail if it were missing.
				SortedList.cache = new LoaderCache(GzipDecoder.cacheStore, MapUtils.activeScene);
			} else if (50 == client.stage * 1766129571) {
				// Waits until every key yields an entry. For example, 3 of 4 loaded shows 3 * 100
				// / 4 = 75 percent.
				int expected = CacheKey.getKeys((byte) 106).length;
				client.loadedModels =
						SortedList.cache.loadModelsStrict(CacheKey.getKeys((byte) 71), (byte) -33);
				if (client.loadedModels.size() < expected) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					ClientState.statusText =
							FontStyle.STATUS_LOADING_RENDERERS + client.loadedModels.size() * 100 / expected + "%";
					ClientState.statusTick = 212973080;
					return;
				}

				// Three entries are taken out by the key indices and cast to
				// ClippedSpriteRenderer. InputBuffer.renderer is handed to AnimationSource in
				// stage 70, and Graphics2.boldFont is handed to MapView in stage 140.
				InputBuffer.renderer =
						(ClippedSpriteRenderer) client.loadedModels.get(CacheKey.indexA);
				SlotScheduler.globalCache =
						(ClippedSpriteRenderer) client.loadedModels.get(CacheKey.indexB);
				Graphics2.boldFont =
						(ClippedSpriteRenderer) client.loadedModels.get(CacheKey.indexC);
				TileArea.listener = new SystemProfile(true);
				ClientState.statusText = FontStyle.STATUS_RENDERERS_LOADED;
				ClientState.statusTick = 212973080;
				client.stage = 1753109140;
			} else if (60 == 1766129571 * client.stage) {
				if (guard <= 2) {
					throw new IllegalStateException();
				}

				// The division happens only in the waiting branch, where done is below total. For
				// example, 45 of 60 shows 75 percent.
				int done = ColourTables.countLoaded(PreferenceStore.entryCache, GzipDecoder.cacheStore,
						-1700861018);
				int total = CacheUtil.getLimit(-1543564143);
				if (done < total) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					ClientState.statusText =
							FontStyle.STATUS_LOADING_ENTRIES + 100 * done / total + "%";
					ClientState.statusTick = -807525474;
				} else {
					ClientState.statusText = FontStyle.STATUS_ENTRIES_LOADED;
					ClientState.statusTick = -807525474;
					MouseInputHandler.processCode(5, 537461702);
					client.stage = 1329466114;
				}
			} else if (70 == client.stage * 1766129571) {
				// Stage 70 waits until the config archive (archive 2) has requested all its
				// groups, and shows its load percentage until then.
				if (!ClientTaskRunner.instance.requestAllGroups()) {
					if (guard <= 2) {
						return;
					}

					ClientState.statusText =
							FontStyle.STATUS_LOADING_CONFIG + ClientTaskRunner.instance.getLoadPercent((byte) 0) + "%";
					ClientState.statusTick = -1828024028;
					return;
				}

				// Hands the config archive, mostly alongside archive 7, to the definition loaders.
				// All of this runs again on each retry of this stage, so every call here must
				// tolerate being repeated.
				TileGrid.setStreamLoader(ClientTaskRunner.instance, 1802927852);
				BrowserLink.setStaticSource(ClientTaskRunner.instance, -1743479306);
				ConfigDefinition.setArchives(ClientTaskRunner.instance, TileGrid.cachedSource,
						-1839091252);
				Archive2 instanceA = ClientTaskRunner.instance;
				Archive2 cacheA = TileGrid.cachedSource;
				boolean lowMemory = client.lowDetail;
				LocDefinition.taskArchive = instanceA;
				DefinitionLoader.archiveIndex = cacheA;
				LocDefinition.lowMemory = lowMemory;
				Archive2 instanceB = ClientTaskRunner.instance;
				Archive2 cacheB = TileGrid.cachedSource;
				LocDefinition2.indexStore = instanceB;
				LocDefinition2.modelArchive = cacheB;
				TimestampComparator.archive = ClientTaskRunner.instance;
				Archive2 instanceC = ClientTaskRunner.instance;
				Archive2 cacheC = TileGrid.cachedSource;
				boolean members = client.members;
				ClippedSpriteRenderer renderer = InputBuffer.renderer;
				AnimationSource.taskArchive = instanceC;
				AnimationSource.cachedArchive = cacheC;
				AnimationSource.members = members;
				// File counts of groups 10 and 16 in the config archive are stored through
				// multipliers in RecentList.instanceCount and ConfigDef.count.
				RecentList.instanceCount =
						AnimationSource.taskArchive.fileCount(10, 180707885) * -2025181031;
				AnimationSource.renderer = renderer;
				Archive2 instanceD = ClientTaskRunner.instance;
				Archive2 archiveC = ChatMode.animations;
				Archive2 skeletons = RegionMap.loader;
				ObjectDefinition2.configArchive = instanceD;
				ObjectDefinition2.metaArchive = archiveC;
				ObjectDefinition2.dataArchive = skeletons;
				Archive2 instanceE = ClientTaskRunner.instance;
				Archive2 cacheE = TileGrid.cachedSource;
				ObjectDefinition.configArchive = instanceE;
				ObjectDefinition.modelArchive = cacheE;
				IntBuffers.archive = ClientTaskRunner.instance;
				EntryComparator.archive = ClientTaskRunner.instance;
				ConfigDef.count =
						EntryComparator.archive.fileCount(16, 218222181) * -2098567785;
				CacheUtil.init(ColourTables.archive3, TileGrid.cachedSource, GzipDecoder.cacheStore,
						MapUtils.activeScene, (short) 22982);
				Instruction.setLoader(ClientTaskRunner.instance);
				ConfigType.archive = ClientTaskRunner.instance;
				RangeChecker.setHandler(ClientTaskRunner.instance, 1157214039);
				ConfigDefinition.archive = ClientTaskRunner.instance;
				ObjectSpawnHelperArchive.archive = ClientTaskRunner.instance;
				PreferenceStore.queue = new PersistentStore();
				ObjectDefinition3.setStores(ClientTaskRunner.instance, GzipDecoder.cacheStore,
						MapUtils.activeScene);
				EmptyRegistry.initialize(ClientTaskRunner.instance, GzipDecoder.cacheStore,
						(byte) 15);
				ResourceArchive instanceF = ClientTaskRunner.instance;
				SceneModel.archive = GzipDecoder.cacheStore;
				if (!instanceF.requestAllGroups()) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}
					// The map element definitions (group 35) are read only once, so this stage
					// waits here until the config archive has all its groups.
					return;
				} else {
					// The array is sized from the file count of group 35. A file that comes back
					// null leaves a null slot, and each file that is present is decoded and then
					// has expandBounds called on it.
					SceneModel.sharedCounter =
							instanceF.fileCount(35, -1585275189) * 381061323;
					SceneModel.instances = new SceneModel[SceneModel.sharedCounter * 238787811];

					for (int i = 0; i < 238787811 * SceneModel.sharedCounter; ++i) {
						if (guard <= 2) {
							throw new IllegalStateException();
						}

						byte[] bytes = instanceF.getFile(35, i, 1818456524);
						if (bytes != null) {
							if (guard <= 2) {
								throw new IllegalStateException();
							}

							SceneModel.instances[i] = new SceneModel(i);
							SceneModel.instances[i].decode(new PacketBuffer(bytes), 248610403);
							SceneModel.instances[i].expandBounds(1083458707);
						}
					}
				}

				ClientState.statusText = FontStyle.STATUS_CONFIG_LOADED;
				ClientState.statusTick = -1828024028;
				client.stage = 905823088;
			} else if (80 == client.stage * 1766129571) {
				if (guard <= 2) {
					throw new IllegalStateException();
				}

				// Each of the eleven sprite fields is loaded when null and counted when it was
				// already set on entry, so a sprite loaded in this call is counted on the next
				// call, and a load that returns null is retried.
				int count = 0;
				if (null == ConnectionState.cachedLoader) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					ConnectionState.cachedLoader =
							OrderComparator.loadFromArchive(GzipDecoder.cacheStore, "compass", "", -1573456149);
				} else {
					++count;
				}

				if (DrawingContext.mapEdge == null) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					DrawingContext.mapEdge =
							OrderComparator.loadFromArchive(GzipDecoder.cacheStore, "mapedge", "", -1180219858);
				} else {
					++count;
				}

				if (null == OpcodeHandler.entries) {
					if (guard <= 2) {
						return;
					}

					OpcodeHandler.entries = ScriptCommands.loadSprites(GzipDecoder.cacheStore, "mapscene",
							"", 2135043627);
				} else {
					++count;
				}

				if (null == RandomPool.cachedPools) {
					if (guard <= 2) {
						return;
					}

					RandomPool.cachedPools = TileGrid.loadNamedSprites(GzipDecoder.cacheStore, "headicons_pk",
							"", 1309811201);
				} else {
					++count;
				}

				if (RenderUtil.layers == null) {
					if (guard <= 2) {
						return;
					}

					RenderUtil.layers = TileGrid.loadNamedSprites(GzipDecoder.cacheStore,
							"headicons_prayer", "", 1573697484);
				} else {
					++count;
				}

				if (RandomPool.pendingPools == null) {
					if (guard <= 2) {
						return;
					}

					RandomPool.pendingPools = TileGrid.loadNamedSprites(GzipDecoder.cacheStore, "headicons_hint",
							"", 582958788);
				} else {
					++count;
				}

				if (null == ProgressTracker.sharedBuffers) {
					if (guard <= 2) {
						return;
					}

					ProgressTracker.sharedBuffers = TileGrid.loadNamedSprites(GzipDecoder.cacheStore,
							"mapmarker", "", 1110499288);
				} else {
					++count;
				}

				if (null == Sprites.slotPool) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					Sprites.slotPool =
							TileGrid.loadNamedSprites(GzipDecoder.cacheStore, "cross", "", 1058120836);
				} else {
					++count;
				}

				if (null == RegionMarker.spriteTable) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					RegionMarker.spriteTable =
							TileGrid.loadNamedSprites(GzipDecoder.cacheStore, "mapdots", "", 1967121636);
				} else {
					++count;
				}

				if (ReleaseChannel.slots == null) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					ReleaseChannel.slots =
							ScriptCommands.loadSprites(GzipDecoder.cacheStore, "scrollbar", "", 1220252918);
				} else {
					++count;
				}

				if (null == BackingStore.modIcons) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					BackingStore.modIcons =
							ScriptCommands.loadSprites(GzipDecoder.cacheStore, "mod_icons", "", 1579114208);
				} else {
					++count;
				}

				// The percentage divides by 12 even though eleven sprites are counted; for
				// example, 6 counted shows 6 * 100 / 12 = 50 percent.
				if (count < 11) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					ClientState.statusText =
							FontStyle.STATUS_LOADING_SPRITES + 100 * count / 12 + "%";
					ClientState.statusTick = 1446444714;
				} else {
					// Each offset is a random integer from -10 to 10 and scale one from -20 to 20,
					// so each argument passed to setOffset lies between -30 and 30.
					PixelRenderer.icons = BackingStore.modIcons;
					DrawingContext.mapEdge.reset();
					int offsetX = (int) (Math.random() * 21.0) - 10;
					int offsetY = (int) (Math.random() * 21.0) - 10;
					int offsetZ = (int) (Math.random() * 21.0) - 10;
					int scale = (int) (Math.random() * 41.0) - 20;
					OpcodeHandler.entries[0].setOffset(offsetX + scale, offsetY + scale, offsetZ + scale);
					ClientState.statusText = FontStyle.STATUS_SPRITES_LOADED;
					ClientState.statusTick = 1446444714;
					client.stage = 482180062;
				}
			} else if (90 == 1766129571 * client.stage) {
				if (guard <= 2) {
					throw new IllegalStateException();
				}

				if (!LocDefinition.archive9.requestAllGroups()) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					// The percentage text is fixed at 0 until archive 9 has requested all its
					// groups.
					ClientState.statusText = FontStyle.STATUS_LOADING_TRACKER + "0%";
					ClientState.statusTick = -594552394;
				} else {
					Archive2 archive9 = LocDefinition.archive9;
					Archive2 cacheStore = GzipDecoder.cacheStore;
					int tileLimit;
					// Low detail caps the tracker at 64, otherwise 128.
					if (client.lowDetail) {
						if (guard <= 2) {
							throw new IllegalStateException();
						}

						tileLimit = 64;
					} else {
						tileLimit = 128;
					}

					// The same 0.8 factor is given both to the tracker and to
					// Rasterizer3D.setScale; keep the two equal.
					loader = new ProgressTracker(archive9, cacheStore, 20, 0.8, tileLimit);
					Rasterizer3D.setTracker(loader);
					Rasterizer3D.setScale(0.8);
					client.stage = 58537036;
				}
			} else if (100 == 1766129571 * client.stage) {
				if (guard <= 2) {
					return;
				}

				// Uses the tracker built in the previous stage, and the stage advances once it
				// reports 100 or more.
				int percent = loader.getProgressPercent(-1808085828);
				if (percent < 100) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					ClientState.statusText =
							FontStyle.STATUS_LOADING_TRACKER + percent + "%";
					ClientState.statusTick = -594552394;
				} else {
					ClientState.statusText = FontStyle.STATUS_TRACKER_DONE;
					ClientState.statusTick = -594552394;
					client.stage = -365105990;
				}
			} else if (1766129571 * client.stage == 110) {
				if (guard <= 2) {
					throw new IllegalStateException();
				}

				// The new Registry is stored in PaletteUtil.sceneState and posted to
				// GameApplet.gameLoader with the argument 10.
				PaletteUtil.sceneState = new Registry();
				GameApplet.gameLoader.postRunnable(PaletteUtil.sceneState, 10, 120766326);
				ClientState.statusText = FontStyle.STATUS_SCENE_LOADED;
				ClientState.statusTick = -1657645564;
				client.stage = -788749016;
			} else if (client.stage * 1766129571 == 120) {
				// Waits for the file "huffman" in archive 10, then builds the string encoder from
				// its bytes.
				if (!PreferenceStore.entryCache.namedFileAvailable("huffman", "", -1256800993)) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					ClientState.statusText = FontStyle.STATUS_LOADING_HUFFMAN + 0 + "%";
					ClientState.statusTick = 1574228562;
				} else {
					StringCodec.setEncoder(new TextEncoder(PreferenceStore.entryCache.readNamedFile("huffman", "", 222409025)));
					ClientState.statusText = FontStyle.STATUS_HUFFMAN_LOADED;
					ClientState.statusTick = 1574228562;
					client.stage = -1212392042;
				}
			} else if (130 == client.stage * 1766129571) {
				if (guard <= 2) {
					return;
				}

				// Archives 3, 12 and 13 are checked in that order and share one percentage scale:
				// archive 3 covers 0 to 80, archive 12 adds p / 6 above 80, and archive 13 adds p
				// / 50 above 96. For example, archive 12 at 60 percent shows 80 + 10 = 90.
				if (!ColourTables.archive3.requestAllGroups()) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					ClientState.statusText =
							FontStyle.STATUS_LOADING_ARCHIVES + ColourTables.archive3.getLoadPercent((byte) 0) * 4 / 5 + "%";
					ClientState.statusTick = 511135392;
				} else if (!client.scriptArchive.requestAllGroups()) {
					ClientState.statusText =
							FontStyle.STATUS_LOADING_ARCHIVES + (80 + client.scriptArchive.getLoadPercent((byte) 0) / 6) + "%";
					ClientState.statusTick = 511135392;
				} else if (!MapUtils.activeScene.requestAllGroups()) {
					ClientState.statusText =
							FontStyle.STATUS_LOADING_ARCHIVES + (96 + MapUtils.activeScene.getLoadPercent((byte) 0) / 50) + "%";
					ClientState.statusTick = 511135392;
				} else {
					ClientState.statusText = FontStyle.STATUS_ARCHIVES_LOADED;
					ClientState.statusTick = -551957778;
					client.stage = -1636035068;
				}
			} else if (140 == 1766129571 * client.stage) {
				if (guard <= 2) {
					return;
				}

				// The tick is set before the readiness test, so every call in this stage updates
				// it whether or not it advances.
				ClientState.statusTick = -1615050948;
				if (!PlayerUpdater.sharedRef.isNamedGroupReady(DETAILS.name, -574756361)) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}

					// Until the DETAILS group is ready the progress is divided by 10, so this
					// phase fills roughly the first tenth of the bar.
					ClientState.statusText =
							FontStyle.STATUS_LOADING_WORLD_MAP + PlayerUpdater.sharedRef.namedGroupProgress(DETAILS.name, 17959811) / 10
									+ "%";
				} else {
					if (null == MapView.instance) {
						if (guard <= 2) {
							throw new IllegalStateException();
						}

						// MapView is created and started once, on the first call after the group
						// is ready, and later calls only poll it.
						MapView.instance = new MapView();
						MapView.instance.start(PlayerUpdater.sharedRef, Graphics2.boldFont,
								client.loadedModels, OpcodeHandler.entries, (byte) 5);
					}

					int progress = MapView.instance.getProgress((byte) 15);
					if (progress < 100) {
						if (guard <= 2) {
							throw new IllegalStateException();
						}

						// The remaining share is 10 + 9 * progress / 10; for example, progress 50
						// shows 10 + 45 = 55 percent.
						ClientState.statusText =
								FontStyle.STATUS_LOADING_WORLD_MAP + (10 + 9 * progress / 10) + "%";
					} else {
						ClientState.statusText = FontStyle.STATUS_WORLD_MAP_LOADED;
						client.stage = -2059678094;
					}
				}
			} else if (1766129571 * client.stage == 150) {
				if (guard <= 2) {
					throw new IllegalStateException();
				}

				// The last stage calls processCode(10) and does not change client.stage, so every
				// later call repeats it.
				MouseInputHandler.processCode(10, 26829785);
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "aw.fd(" + ')');
		}
	}

	/**
	 * Reads one entry of the given category from client.connection.cache and applies it to the scene.
	 * Guard must be below 255. Every field is read in wire order before any bounds test, so an
	 * entry whose tile is out of range is still fully consumed and the buffer stays aligned for
	 * the next entry.
	 */
	static final void decodeLocationEntry(SceneLocations category, short guard) {
		try {
			// The buffer is shared with the rest of the connection code, so each branch must read
			// exactly its own fields in the order shown.
			BitBuffer reader = client.connection.cache;
			// The shapeInteractive category reads thirteen fields and, when both tiles lie inside
			// the 104 by 104 area and objectId is not 65535, queues a Projectile on
			// client.projectiles.
			if (SceneLocations.shapeInteractive == category) {
				int value1 = reader.readUnsignedShort(1084016458);
				int value3 = reader.readSignedShort((byte) 0);
				byte offsetX = reader.readByte(-135691156);
				byte offsetY = reader.readNegByte(-1200890810);
				int rotation = reader.readUnsignedByte(-919012837) * 4;
				int packedA = reader.readUnsignedByteNeg(-164629839);
				int packedB = reader.readUnsignedByteNeg(-56143574);
				int packedC = reader.readUnsignedByteNeg(-840322948);
				// The tile comes from a packed byte: bits 4 to 6 are the x offset and bits 0 to 2
				// the y offset from the base. For example, 0x35 gives x + 3 and y + 5.
				int tileX = Registry.baseX * -245212773 + (packedC >> 4 & 7);
				int tileY = 1986316761 * PackedCoord.seed + (packedC & 7);
				int objectId = reader.readShortOffset(-644716390);
				int heightOffset = reader.readUnsignedByteSub(1193951956) * 4;
				int value2 = reader.readUnsignedShort(1084016458);
				// The end tile adds the two signed byte offsets to the start tile and must also
				// lie inside the area.
				int endX = offsetX + tileX;
				int endY = offsetY + tileY;
				if (tileX >= 0) {
					if (guard >= 255) {
						throw new IllegalStateException();
					}

					if (tileY >= 0 && tileX < 104) {
						if (guard >= 255) {
							throw new IllegalStateException();
						}

						if (tileY < 104) {
							if (guard >= 255) {
								throw new IllegalStateException();
							}

							if (endX >= 0) {
								if (guard >= 255) {
									throw new IllegalStateException();
								}

								if (endY >= 0) {
									if (guard >= 255) {
										throw new IllegalStateException();
									}

									if (endX < 104 && endY < 104) {
										if (guard >= 255) {
											return;
										}

										if (objectId != 65535) {
											if (guard >= 255) {
												throw new IllegalStateException();
											}

											// Tile centres are tile * 128 + 64 scene units; for
											// example, tile 10 gives 1344.
											int centerX = 128 * tileX + 64;
											int centerY = 64 + tileY * 128;
											int endCx = endX * 128 + 64;
											int endCy = 64 + endY * 128;
											// The start height is the interpolated ground height
											// minus heightOffset, and value2 and value1 are added
											// to the current cycle to give the two cycle
											// arguments.
											Projectile projectile =
													new Projectile(objectId, -1440413395 * ScriptCommands.loginFlags,
															centerX, centerY,
															TileArea.interpolateHeight(centerX, centerY, -1440413395 * ScriptCommands.loginFlags,
																	17748493) - heightOffset,
															181352847 * client.cycle + value2, value1 + 181352847 * client.cycle,
															packedA, packedB, value3, rotation);
											// The end height subtracts the value read into
											// rotation, and its cycle argument is the same value2
											// offset used at the start.
											projectile.initTrajectory(endCx, endCy,
													TileArea.interpolateHeight(endCx, endCy,
															-1440413395 * ScriptCommands.loginFlags, -860427024) - rotation,
													181352847 * client.cycle + value2, -432568951);
											client.projectiles.addLast(projectile);
										}
									}
								}
							}
						}
					}
				}
			} else if (category == SceneLocations.shapeWallDecor) {
				if (guard >= 255) {
					throw new IllegalStateException();
				}

				// Wall-decor entries read position, then a type/orientation byte, then an id; type
				// is the upper six bits and orientation the lower two. For example, 43 gives type
				// 10 and orientation 3, and client.rotations[type] picks the layer.
				int packedD = reader.readUnsignedByteNeg(-333234069);
				int tileX = -245212773 * Registry.baseX + (packedD >> 4 & 7);
				int tileY = (packedD & 7) + 1986316761 * PackedCoord.seed;
				int packedE = reader.readUnsignedByteNeg(1630381118);
				int type = packedE >> 2;
				int orientation = packedE & 3;
				int layer = client.rotations[type];
				int objectId = reader.readShortOffset(1179749283);
				if (tileX >= 0) {
					if (guard >= 255) {
						return;
					}

					if (tileY >= 0) {
						if (guard >= 255) {
							throw new IllegalStateException();
						}

						if (tileX < 104) {
							if (guard >= 255) {
								throw new IllegalStateException();
							}

							if (tileY < 104) {
								if (guard >= 255) {
									throw new IllegalStateException();
								}

								// Hands the spawn to LocSpawner with the id read above, together
								// with the trailing arguments 0 and -1.
								LocSpawner.spawnLoc(-1440413395 * ScriptCommands.loginFlags, tileX, tileY, layer, objectId,
										type, orientation, 0, -1, (byte) -35);
							}
						}
					}
				}
			} else if (SceneLocations.shapeGroundDecor == category) {
				// Ground-decor entries read an object type, a type/orientation byte and a packed
				// tile. The bounds here stop at 103 rather than 104.
				int objectType = reader.readUnsignedShortAlt((byte) 64);
				int packedF = reader.readUnsignedByte(1402356026);
				int type = packedF >> 2;
				int orientation = packedF & 3;
				int layer = client.rotations[type];
				int packedG = reader.readUnsignedByte(-505936289);
				int tileX = -245212773 * Registry.baseX + (packedG >> 4 & 7);
				int tileY = (packedG & 7) + PackedCoord.seed * 1986316761;
				if (tileX >= 0) {
					if (guard >= 255) {
						throw new IllegalStateException();
					}

					if (tileY >= 0 && tileX < 103) {
						if (guard >= 255) {
							throw new IllegalStateException();
						}

						if (tileY < 103) {
							if (guard >= 255) {
								return;
							}

							// Layer 0 prepends a ModelSource to the connection's node chain,
							// passing the previous head as the last argument. Type 2 prepends to
							// both chains.
							if (0 == layer) {
								if (guard >= 255) {
									return;
								}

								ConnectionState connection = MapRegion.renderer.getConnection(
										-1440413395 * ScriptCommands.loginFlags, tileX, tileY);
								if (null != connection) {
									if (guard >= 255) {
										throw new IllegalStateException();
									}

									// The loc id comes from unpacking the connection's timestamp
									// field through PackedTileTable.
									int locId = PackedTileTable.unpackValue(-8915690867096141623L * connection.timestamp);
									if (2 == type) {
										connection.primaryNode =
												new ModelSource(locId, 2, orientation + 4, ScriptCommands.loginFlags * -1440413395, tileX, tileY,
														objectType, false, connection.primaryNode);
										// Because + binds tighter than &, this is (1 +
										// orientation) & 3; for example, orientation 3 gives 0.
										connection.secondaryNode =
												new ModelSource(locId, 2, 1 + orientation & 3, -1440413395 * ScriptCommands.loginFlags, tileX,
														tileY, objectType, false, connection.secondaryNode);
									} else {
										connection.primaryNode =
												new ModelSource(locId, type, orientation, ScriptCommands.loginFlags * -1440413395, tileX, tileY,
														objectType, false, connection.primaryNode);
									}
								}
							}

							// For layer 1, types 4 and 5 prepend one source with the plain
							// orientation, types 6 and 7 use orientation + 4 and ((orientation +
							// 2) & 3) + 4, and type 8 prepends to both sprites and secondary. Any
							// other type changes nothing.
							wallDecoration: {
								if (layer == 1) {
									if (guard >= 255) {
										throw new IllegalStateException();
									}

									RenderState renderState =
											MapRegion.renderer.getRenderState(ScriptCommands.loginFlags * -1440413395, tileX, tileY);
									if (renderState != null) {
										int locId = PackedTileTable.unpackValue(renderState.timestamp * -9170110495421091263L);
										if (type != 4) {
											if (guard >= 255) {
												return;
											}

											if (type != 5) {
												if (type == 6) {
													if (guard >= 255) {
														throw new IllegalStateException();
													}

													renderState.sprites =
															new ModelSource(locId, 4, orientation + 4, -1440413395 * ScriptCommands.loginFlags, tileX, tileY,
																	objectType, false, renderState.sprites);
													break wallDecoration;
												}

												if (type == 7) {
													if (guard >= 255) {
														throw new IllegalStateException();
													}

													// For example, orientation 3 gives ((3 + 2) & 3) + 4
													// = 5.
													renderState.sprites =
															new ModelSource(locId, 4, (orientation + 2 & 3) + 4, -1440413395 * ScriptCommands.loginFlags, tileX, tileY,
																	objectType, false, renderState.sprites);
													break wallDecoration;
												}

												if (8 == type) {
													if (guard >= 255) {
														throw new IllegalStateException();
													}

													renderState.sprites =
															new ModelSource(locId, 4, orientation + 4, -1440413395 * ScriptCommands.loginFlags, tileX, tileY,
																	objectType, false, renderState.sprites);
													renderState.secondary =
															new ModelSource(locId, 4, 4 + (2 + orientation & 3), ScriptCommands.loginFlags * -1440413395, tileX, tileY,
																	objectType, false, renderState.secondary);
												}
												break wallDecoration;
											}

											if (guard >= 255) {
												throw new IllegalStateException();
											}
										}

										renderState.sprites =
												new ModelSource(locId, 4, orientation, ScriptCommands.loginFlags * -1440413395, tileX, tileY, objectType, false,
														renderState.sprites);
									}
								}
							}

							// Layer 2 treats type 11 as type 10 before building the source.
							if (layer == 2) {
								ChildSlot childSlot = MapRegion.renderer.getChildSlot(
										ScriptCommands.loginFlags * -1440413395, tileX, tileY);
								if (type == 11) {
									type = 10;
								}

								if (null != childSlot) {
									if (guard >= 255) {
										throw new IllegalStateException();
									}

									childSlot.model = new ModelSource(PackedTileTable.unpackValue(childSlot.key * -7950024877031331151L), type,
											orientation, -1440413395 * ScriptCommands.loginFlags, tileX, tileY, objectType, false, childSlot.model);
								}
							}

							// Layer 3 uses the fixed shape 22 regardless of the type that was
							// read.
							if (3 == layer) {
								LinkedEntry linked = MapRegion.renderer.getLinked(ScriptCommands.loginFlags * -1440413395, tileX, tileY);
								if (linked != null) {
									if (guard >= 255) {
										throw new IllegalStateException();
									}

									linked.model = new ModelSource(PackedTileTable.unpackValue(linked.hash * -786866146567173785L),
											22, orientation, -1440413395 * ScriptCommands.loginFlags, tileX, tileY, objectType, false, linked.model);
								}
							}
						}
					}
				}
			} else if (SceneLocations.shapeFloorDecor == category) {
				// Floor-decor entries read two shorts, a packed tile and a height offset, and add
				// a Cursor to client.graphicsObjects at the tile centre, with the offset
				// subtracted from ground height.
				int value1 = reader.readUnsignedShort(1084016458);
				int value2 = reader.readUnsignedShort(1084016458);
				int packedH = reader.readUnsignedByteNeg(-284063312);
				int tileX = (packedH >> 4 & 7) + -245212773 * Registry.baseX;
				int tileY = 1986316761 * PackedCoord.seed + (packedH & 7);
				int packedI = reader.readUnsignedByte(2148654);
				if (tileX >= 0) {
					if (guard >= 255) {
						throw new IllegalStateException();
					}

					if (tileY >= 0 && tileX < 104) {
						if (guard >= 255) {
							throw new IllegalStateException();
						}

						if (tileY < 104) {
							if (guard >= 255) {
								return;
							}

							int centerX = tileX * 128 + 64;
							int centerY = tileY * 128 + 64;
							Cursor cursor = new Cursor(value1, ScriptCommands.loginFlags * -1440413395, centerX, centerY,
									TileArea.interpolateHeight(centerX, centerY, -1440413395 * ScriptCommands.loginFlags, -1669844185)
											- packedI,
									value2, 181352847 * client.cycle);
							client.graphicsObjects.addLast(cursor);
						}
					}
				}
			} else if (category == SceneLocations.shapeCornerWall) {
				if (guard >= 255) {
					throw new IllegalStateException();
				}

				// Corner-wall entries store the id and the second value in a new Context, scaled
				// by their multipliers. The tile's list is created on first use, and spawnBest is
				// then called for the tile.
				int packedJ = reader.readUnsignedByteNeg(2080825101);
				int tileX = Registry.baseX * -245212773 + (packedJ >> 4 & 7);
				int tileY = (packedJ & 7) + PackedCoord.seed * 1986316761;
				int objectId = reader.readShortOffset(-2011384194);
				int secondValue = reader.readUnsignedShortAlt((byte) -121);
				if (tileX >= 0) {
					if (guard >= 255) {
						throw new IllegalStateException();
					}

					if (tileY >= 0) {
						if (guard >= 255) {
							throw new IllegalStateException();
						}

						if (tileX < 104 && tileY < 104) {
							Context ctx = new Context();
							ctx.planeIndex = 1282197661 * objectId;
							ctx.baseX = 1032743505 * secondValue;
							if (null == client.groundItems[ScriptCommands.loginFlags * -1440413395][tileX][tileY]) {
								client.groundItems[ScriptCommands.loginFlags * -1440413395][tileX][tileY] = new DoublyLinkedList();
							}

							client.groundItems[-1440413395 * ScriptCommands.loginFlags][tileX][tileY].pushBack(ctx);
							ObjectSpawn.spawnBest(tileX, tileY, 970969852);
						}
					}
				}
			} else if (SceneLocations.shapeWallDiagonal == category) {
				if (guard >= 255) {
					throw new IllegalStateException();
				}

				// Diagonal entries read type/orientation and then the tile, and spawn with id -1.
				int packedK = reader.readUnsignedByte(301759949);
				int type = packedK >> 2;
				int orientation = packedK & 3;
				int layer = client.rotations[type];
				int packedL = reader.readUnsignedByteNeg(-1443860606);
				int tileX = -245212773 * Registry.baseX + (packedL >> 4 & 7);
				int tileY = 1986316761 * PackedCoord.seed + (packedL & 7);
				if (tileX >= 0) {
					if (guard >= 255) {
						throw new IllegalStateException();
					}

					if (tileY >= 0) {
						if (guard >= 255) {
							return;
						}

						if (tileX < 104) {
							if (guard >= 255) {
								throw new IllegalStateException();
							}

							if (tileY < 104) {
								if (guard >= 255) {
									throw new IllegalStateException();
								}

								LocSpawner.spawnLoc(ScriptCommands.loginFlags * -1440413395, tileX, tileY, layer, -1, type, orientation, 0,
										-1, (byte) -112);
							}
						}
					}
				}
			} else if (SceneLocations.shapeWall == category) {
				if (guard >= 255) {
					throw new IllegalStateException();
				}

				// Wall entries remove the first Context on the tile whose stored id matches the
				// low 15 bits of objectType. The method returns right after this, so no later
				// category test runs.
				int objectType = reader.readUnsignedShortAlt((byte) 115);
				int packedM = reader.readUnsignedByteSub(1668251382);
				int tileX = -245212773 * Registry.baseX + (packedM >> 4 & 7);
				int tileY = 1986316761 * PackedCoord.seed + (packedM & 7);
				if (tileX >= 0 && tileY >= 0 && tileX < 104) {
					if (guard >= 255) {
						return;
					}

					if (tileY < 104) {
						if (guard >= 255) {
							throw new IllegalStateException();
						}

						DoublyLinkedList list =
								client.groundItems[ScriptCommands.loginFlags * -1440413395][tileX][tileY];
						if (null != list) {
							if (guard >= 255) {
								throw new IllegalStateException();
							}

							Context ctx = (Context) list.pollCursor();

							while (ctx != null) {
								if (guard >= 255) {
									return;
								}

								if (ctx.planeIndex * 540016053 != (objectType & 0x7fff)) {
									ctx = (Context) list.advanceCursor();
									continue;
								}

								if (guard >= 255) {
									throw new IllegalStateException();
								}

								ctx.unlink();
								break;
							}

							// When the list has no entries left, its slot in client.groundItems is
							// cleared back to null.
							if (list.pollCursor() == null) {
								if (guard >= 255) {
									throw new IllegalStateException();
								}

								client.groundItems[-1440413395 * ScriptCommands.loginFlags][tileX][tileY] = null;
							}

							ObjectSpawn.spawnBest(tileX, tileY, 1188783740);
							return;
						}
					}
				}
			} else if (SceneLocations.shapeWallCorner == category) {
				if (guard >= 255) {
					throw new IllegalStateException();
				}

				// Wall-corner entries read twelve fields in wire order before anything is tested,
				// including two pairs of signed bounds offsets and a player id.
				int packedN = reader.readUnsignedByteNeg(-333234069);
				int tileX = -245212773 * Registry.baseX + (packedN >> 4 & 7);
				int tileY = PackedCoord.seed * 1986316761 + (packedN & 7);
				byte offsetX = reader.readByte(-1078405779);
				int value1 = reader.readUnsignedShort(1084016458);
				int packedO = reader.readUnsignedByteNeg(-333234069);
				int type = packedO >> 2;
				int orientation = packedO & 3;
				int layer = client.rotations[type];
				byte offsetZ = reader.readByte(1968427073);
				int value2 = reader.readUnsignedShort(1084016458);
				int value3 = reader.readUnsignedShortAlt((byte) -76);
				byte otherOffsetX = reader.readNegByte(-1999388761);
				int objectId = reader.readShortOffset(359677690);
				byte otherOffsetY = reader.readNegByte(1070170032);
				Npc npc;
				// An id equal to client.localPlayerIndex selects ComparatorByOrder.localPlayer instead of an
				// entry of client.players.
				if (-191538519 * client.localPlayerIndex == objectId) {
					if (guard >= 255) {
						throw new IllegalStateException();
					}

					npc = ComparatorByOrder.localPlayer;
				} else {
					npc = client.players[objectId];
				}

				if (null != npc) {
					if (guard >= 255) {
						throw new IllegalStateException();
					}

					// value1 selects the LocDefinition whose model is attached to the player.
					LocDefinition def = RandomAccessFileStore.loadEntry(value1, (byte) 0);
					int spanY;
					int spanX;
					// Orientations 1 and 3 swap the footprint's x and y sizes.
					if (orientation != 1) {
						if (guard >= 255) {
							throw new IllegalStateException();
						}

						if (orientation != 3) {
							spanX = def.sizeX * 721994233;
							spanY = def.sizeY * 456178229;
						} else {
							if (guard >= 255) {
								throw new IllegalStateException();
							}

							spanX = 456178229 * def.sizeY;
							spanY = 721994233 * def.sizeX;
						}
					} else {
						spanX = 456178229 * def.sizeY;
						spanY = 721994233 * def.sizeX;
					}

					// The low and high corners round the half-span down and up; for example, spanX
					// 3 from tile 10 gives 11 and 12, while spanX 2 gives 11 for both.
					int lowX = tileX + (spanX >> 1);
					int highX = tileX + (1 + spanX >> 1);
					int lowY = (spanY >> 1) + tileY;
					int highY = tileY + (spanY + 1 >> 1);
					int[][] heights = MapUtils.heights[ScriptCommands.loginFlags * -1440413395];
					// The shift applies to the whole four-corner sum, so height is their average
					// rounded down.
					int height = heights[highX][highY] + (heights[lowX][lowY] + heights[highX][lowY]
							+ heights[lowX][highY]) >> 2;
					AnimatedModel model =
							def.createModel(type, orientation, heights, (spanX << 6) + (tileX << 7), height,
									(spanY << 6) + (tileY << 7), (byte) -15);
					if (model != null) {
						if (guard >= 255) {
							return;
						}

						// The loc spawn is given value2 + 1 and value3 + 1, and the player's two
						// timing fields store the same values offset by the current cycle.
						LocSpawner.spawnLoc(-1440413395 * ScriptCommands.loginFlags, tileX, tileY, layer, -1, 0, 0, 1 + value2,
								value3 + 1, (byte) -120);
						npc.index = (value2 + 181352847 * client.cycle) * 1429327019;
						npc.minLevel = (value3 + client.cycle * 181352847) * 884522669;
						npc.attachedModel = model;
						npc.attachedX = tileX * 230901888 + spanX * 115450944;
						npc.attachedY = tileY * -930000768 + spanY * -465000384;
						npc.attachedHeight = -1845364987 * height;
						// The offset pairs are swapped where needed so the minimum is no larger
						// than the maximum; for example, -2 and 3 stay as they are, while 3 and -2
						// are swapped.
						if (otherOffsetX > offsetX) {
							byte tmp = otherOffsetX;
							otherOffsetX = offsetX;
							offsetX = tmp;
						}

						if (otherOffsetY > offsetZ) {
							if (guard >= 255) {
								throw new IllegalStateException();
							}

							byte tmp = otherOffsetY;
							otherOffsetY = offsetZ;
							offsetZ = tmp;
						}

						npc.minX = (otherOffsetX + tileX) * 1437473681;
						npc.maxX = (offsetX + tileX) * -894972849;
						npc.minY = (otherOffsetY + tileY) * -210303289;
						npc.maxY = 1143352021 * (tileY + offsetZ);
					}
				}
			}

			// This test and the next one stand apart from the chain above; a wall entry has
			// already returned by this point.
			if (category == SceneLocations.shapeRoof) {
				if (guard >= 255) {
					throw new IllegalStateException();
				}

				int packedP = reader.readUnsignedByteNeg(-333234069);
				int packedQ = reader.readUnsignedByte(-1098166286);
				// Bits 4 to 7 give the radius and bits 0 to 2 give paramA; for example, 0x52 gives
				// radius 5 and paramA 2.
				int radius = packedQ >> 4 & 0xf;
				int paramA = packedQ & 7;
				int packedR = reader.readUnsignedByteNeg(-333234069);
				int tileX = Registry.baseX * -245212773 + (packedR >> 4 & 7);
				int tileY = (packedR & 7) + 1986316761 * PackedCoord.seed;
				int objectType = reader.readUnsignedShortAlt((byte) 81);
				if (tileX >= 0) {
					if (guard >= 255) {
						throw new IllegalStateException();
					}

					if (tileY >= 0) {
						if (guard >= 255) {
							return;
						}

						if (tileX < 104) {
							if (guard >= 255) {
								return;
							}

							if (tileY < 104) {
								if (guard >= 255) {
									throw new IllegalStateException();
								}

								// The entry is kept only when the local player lies within radius
								// + 1 tiles of the tile on both axes, pending entries are enabled,
								// and paramA is positive.
								int range = radius + 1;
								if (ComparatorByOrder.localPlayer.queueSlots[0] >= tileX - range
										&& ComparatorByOrder.localPlayer.queueSlots[0] <= tileX + range) {
									if (guard >= 255) {
										return;
									}

									if (ComparatorByOrder.localPlayer.slotCounts[0] >= tileY - range) {
										if (guard >= 255) {
											throw new IllegalStateException();
										}

										if (ComparatorByOrder.localPlayer.slotCounts[0] <= range + tileY) {
											if (guard >= 255) {
												return;
											}

											if (client.pendingEnabled * 880343809 != 0) {
												if (guard >= 255) {
													throw new IllegalStateException();
												}

												if (paramA > 0) {
													if (guard >= 255) {
														throw new IllegalStateException();
													}

													// At most 50 entries are held. Each is written at
													// the current count, and the count is then advanced.
													if (client.pendingCount * 2142255299 < 50) {
														if (guard >= 255) {
															throw new IllegalStateException();
														}

														client.pendingKind[2142255299 * client.pendingCount] = objectType;
														client.pendingType[client.pendingCount * 2142255299] = paramA;
														client.pendingStage[client.pendingCount * 2142255299] = packedP;
														client.pendingOwner[2142255299 * client.pendingCount] = null;
														// The packed value is (tileX << 16) + (tileY << 8) +
														// radius; for example, tile 10, 20 with radius 3
														// gives 655360 + 5120 + 3 = 660483.
														client.pendingPacked[2142255299 * client.pendingCount] =
																radius + ((tileX << 16) + (tileY << 8));
														client.pendingCount -= 1104267285;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// Diagonal-wall entries replace the second stored value of the first Context whose id
			// matches itemId's low 15 bits and whose stored value equals objectType.
			if (category == SceneLocations.shapeDiagonalWall) {
				if (guard >= 255) {
					throw new IllegalStateException();
				}

				int packedS = reader.readUnsignedByte(1586424317);
				int tileX = -245212773 * Registry.baseX + (packedS >> 4 & 7);
				int tileY = (packedS & 7) + PackedCoord.seed * 1986316761;
				int newValue = reader.readShortOffset(1143330958);
				int itemId = reader.readShortOffset(-723197215);
				int objectType = reader.readUnsignedShortAlt((byte) 28);
				if (tileX >= 0) {
					if (guard >= 255) {
						throw new IllegalStateException();
					}

					if (tileY >= 0) {
						if (guard >= 255) {
							throw new IllegalStateException();
						}

						if (tileX < 104) {
							if (guard >= 255) {
								throw new IllegalStateException();
							}

							if (tileY < 104) {
								if (guard >= 255) {
									throw new IllegalStateException();
								}

								DoublyLinkedList list =
										client.groundItems[ScriptCommands.loginFlags * -1440413395][tileX][tileY];
								if (list != null) {
									if (guard >= 255) {
										throw new IllegalStateException();
									}

									for (Context ctx = (Context) list.pollCursor(); ctx != null; ctx =
											(Context) list.advanceCursor()) {
										if (guard >= 255) {
											throw new IllegalStateException();
										}

										if (540016053 * ctx.planeIndex == (itemId & 0x7fff)) {
											if (guard >= 255) {
												throw new IllegalStateException();
											}

											if (objectType == 119742129 * ctx.baseX) {
												if (guard >= 255) {
													throw new IllegalStateException();
												}

												ctx.baseX = 1032743505 * newValue;
												break;
											}
										}
									}

									// spawnBest runs whenever the tile has a list, whether or not
									// a Context matched.
									ObjectSpawn.spawnBest(tileX, tileY, 1848236752);
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			// Wrapped with this method's tag, like the other routines here.
			throw SoundMixer.wrapError(e, "aw.hk(" + ')');
		}
	}
}
