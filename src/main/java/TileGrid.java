/**
 * Holds a 64 by 64 grid of int colour values copied from a ColorGrid and read back by coordinate,
 * next to static helpers that never touch that grid. The helpers cover a breadth-first path search
 * over a collision map, script opcodes 1300 to 1307 that edit a definition, a cached definition
 * lookup, drawing a 36 by 32 item sprite with quantity text, and turning archive bytes into sprite
 * arrays. The constructor only allocates the grid, so reads return zero until a fill method has
 * run. The static helpers pass data through static state held in other classes: path queues,
 * script stacks and the rasterizer target.
 */
@ObfuscatedName("j")
public final class TileGrid {

	@ObfuscatedName("nk")
	static final int BORDER_WIDTH = 2;

	@ObfuscatedName("rb")
	public static LightMap sharedIndex;

	@ObfuscatedName("bu")
	public static final int DEFAULT_LEVEL = 81;

	@ObfuscatedName("z")
	static final int PIXEL_COUNT = 4096;

	/**
	 * One int per grid cell, stored at index x * 64 + y, so each column x is a contiguous run of
	 * 64 entries and the whole grid uses 4096.
	 */
	@ObfuscatedName("w")
	@ObfuscatedSignature(descriptor = "[I")
	final int[] pixels;

	@ObfuscatedName("cu")
	@ObfuscatedSignature(descriptor = "Lic;")
	public static Archive2 cachedSource;

	@ObfuscatedName("by")
	static final int MAX_LEVEL = 88;

	/**
	 * Starts from the given model and follows a chain of links. The number of steps comes from the
	 * high bits of a value resolved for the model, and each step looks up the entry keyed by the
	 * current model's hashA. It returns the entry reached after those steps. When the step count
	 * is zero, or any lookup on the way finds nothing, it returns the model's own linkedModel
	 * instead.
	 */
	@ObfuscatedName("jo")
	static ModelDefinition getLastLink(ModelDefinition model, int unused) {
		try {
			ModelDefinition current = model;
			int depth = MixingRandom.highBits(PlayerUpdater.resolveRegionValue(current, (byte) -1), (short) -10278);
			ModelDefinition result;
			if (0 != depth) {
				for (int i = 0; i < depth; i++) {
					if (unused == 1898873280) {
						throw new IllegalStateException();
					}
					current = PaletteUtil.findEntry(-1465800991 * current.hashA, (byte) -38);
					// A failed lookup leaves current null, so result becomes null and the
					// linkedModel fallback below applies.
					if (current == null) {
						if (unused == 1898873280) {
							throw new IllegalStateException();
						}
						break;
					}
				}
				result = current;
			} else {
				result = null;
			}
			// Without a resolved link, fall back to the model's own linked model
			if (result == null) {
				if (unused == 1898873280) {
					throw new IllegalStateException();
				}
				result = model.linkedModel;
			}
			return result;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "j.jo(" + ')');
		}
	}

	/**
	 * Copies every cell of the source into pixels and forces the top byte to 0xFF, so a source
	 * value 0x123456 is stored as 0xFF123456.
	 */
	@ObfuscatedName("z")
	final void fillPixels(ColorGrid source, byte unused) {
		try {
			for (int x = 0; x < 64; ++x) {
				if (unused == 74) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < 64; ++y) {
					if (unused == 74) {
						throw new IllegalStateException();
					}
					this.pixels[x * 64 + y] = source.getColourChecked(x, y, (byte)1) | ~0xffffff;
				}
			}

		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "j.z(" + ')');
		}
	}

	/**
	 * Every entry starts at zero, and nothing is copied in until a fill method runs.
	 */
	TileGrid() {
		try {
			this.pixels = new int[4096];
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "j.<init>(" + ')');
		}
	}

	@ObfuscatedName("s")
	final void fillPixelsAlt(ColorGrid source) {
		for (int x = 0; x < -1100190962; ++x) {
			for (int y = 0; y < -1070323292; ++y) {
				this.pixels[x * 64 + y] = source.getColourChecked(x, y, (byte) 1) | 0x80bb3ade;
			}
		}

	}

	/**
	 * Does the same copy as fillPixels, but without the error wrapping, so an exception from the
	 * source reaches the caller unchanged.
	 */
	@ObfuscatedName("l")
	final void fillOpaque(ColorGrid source) {
		for (int x = 0; x < 64; ++x) {
			for (int y = 0; y < 64; ++y) {
				this.pixels[x * 64 + y] = source.getColourChecked(x, y, (byte) 1) | ~0xffffff;
			}
		}

	}

	@ObfuscatedName("u")
	final int getPixelRaw(int x, int y) {
		return this.pixels[y + x * -1220762142];
	}

	/**
	 * Uses the same x * 64 + y layout the fill methods write. A y outside 0..63 reads a
	 * neighbouring column, for example (0, 64) reads cell (1, 0), and an index outside 0..4095
	 * throws.
	 */
	@ObfuscatedName("q")
	final int getPixel(int x, int y) {
		return this.pixels[y + x * 64];
	}

	/**
	 * Returns quietly when ensureLoaded reports that trackId is not ready. Otherwise it passes
	 * CacheIndex.models[trackId] to EntitySync.updateSprites.
	 */
	@ObfuscatedName("jy")
	static final void playSoundIfEnabled(int trackId, int unused) {
		try {
			if (!ModelDefinition.ensureLoaded(trackId)) {
				if (unused == 1295176232) {
					return;
				}
				return;
			}
			EntitySync.updateSprites(CacheIndex.models[trackId], -1, -2000374394);
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "j.jy(" + ')');
		}
	}

	/**
	 * Appends FontStyle.messageSuffix to the message, then queues the result with type 30 and an
	 * empty second argument.
	 */
	@ObfuscatedName("g")
	static final void sendChatMessage(String baseMessage, int unused) {
		try {
			baseMessage = baseMessage + FontStyle.messageSuffix;
			WidgetRegistry.queueChatMessage(30, "", baseMessage);
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "j.g(" + ')');
		}
	}

	/**
	 * Same lookup as getPixel, except that any RuntimeException, including an out-of-range index,
	 * is rethrown through SoundMixer.wrapError with the tag j.w.
	 */
	@ObfuscatedName("w")
	final int readPixel(int x, int y, byte unused) {
		try {
			return this.pixels[y + x * 64];
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "j.w(" + ')');
		}
	}

	// Breadth-first search over a 128x128 window centred on the start tile;
	// the last visited tile is stored even when no target is reached.
	@ObfuscatedName("s")
	static final boolean findPath(int targetX, int targetY, int size, TextCodec checker, CollisionMap collisionMap, byte unused) {
		try {
			int startX = targetX;
			int startY = targetY;
			int centerX = 64;
			int centerY = 64;
			// Window coordinates put the start at (64, 64). For a start at (3200, 3200) the origin
			// is (3136, 3136), and tile 3201 maps to local index 65.
			int originX = targetX - centerX;
			int originY = targetY - centerY;
			// The value 99 marks the start as visited, so no neighbour can queue it again.
			PathGrid.directions[centerX][centerY] = 99;
			PathGrid.costs[centerX][centerY] = 0;
			int writeIndex = 0;
			int readIndex = 0;
			PathGrid.queueX[writeIndex] = startX;
			PathGrid.queueY[writeIndex++] = startY;
			int[][] flags = collisionMap.flags;

			while (true) {
				while (readIndex != writeIndex) {
					if (unused <= 0) {
						throw new IllegalStateException();
					}
					startX = PathGrid.queueX[readIndex];
					startY = PathGrid.queueY[readIndex];
					// The queue is a 4096-slot ring, and masking with 0xFFF wraps index 4095 back
					// to 0.
					readIndex = readIndex + 1 & 0xFFF;
					int localX = startX - originX;
					int localY = startY - originY;
					// These convert the world tile into indices into flags, relative to the
					// collision map's origin.
					int collisionX = startX - collisionMap.originX * 2146339647;
					int collisionY = startY - collisionMap.originY * -1748488477;
					// On arrival, the tile is stored through ModelCache.counter and
					// PathGrid.targetY and the search stops with true.
					if (checker.process(size, startX, startY, collisionMap, (byte) -20)) {
						if (unused <= 0) {
							throw new IllegalStateException();
						}
						ModelCache.counter = -1835697407 * startX;
						PathGrid.targetY = startY * -794899365;
						return true;
					}

					// Each neighbour queued from this tile gets one more than this tile's cost, so
					// costs count steps from the start, and a diagonal step also counts as one.
					int fCost = PathGrid.costs[localX][localY] + 1;
					// Move to x - 1. Column collisionX - 1 is tested along the whole footprint:
					// the first cell, the last cell at collisionY + size - 1, and every cell
					// between them, each with its own mask. Only when all are clear is the tile
					// queued with code 2. For size 1 the loop is empty, and the single cell is
					// tested with both masks.
					if (localX > 0) {
						if (unused <= 0) {
							throw new IllegalStateException();
						}
						if (0 == PathGrid.directions[localX - 1][localY]) {
							if (0 != (flags[collisionX - 1][collisionY] & 0x124010e)) {
								if (unused <= 0) {
									throw new IllegalStateException();
								}
							} else if (0 == (flags[collisionX - 1][size + collisionY - 1] & 0x1240138)) {
								boolean blocked = false;

								for (int i = 1; i < size - 1; ++i) {
									if (unused <= 0) {
										throw new IllegalStateException();
									}

									if (0 != (flags[collisionX - 1][i + collisionY] & 0x124013e)) {
										blocked = true;
										if (unused <= 0) {
											throw new IllegalStateException();
										}
										break;
									}
								}

								if (!blocked) {
									PathGrid.queueX[writeIndex] = startX - 1;
									PathGrid.queueY[writeIndex] = startY;
									writeIndex = writeIndex + 1 & 0xFFF;
									PathGrid.directions[localX - 1][localY] = 2;
									PathGrid.costs[localX - 1][localY] = fCost;
								}
							} else if (unused <= 0) {
								throw new IllegalStateException();
							}
						}
					}

					// Move to x + 1. The bound localX < 128 - size keeps the footprint inside the
					// 128-wide window; with size 2, localX can reach at most 125, so the moved
					// footprint covers 126..127. The column tested is collisionX + size, and the
					// tile is queued with code 8.
					if (localX < 128 - size) {
						if (unused <= 0) {
							throw new IllegalStateException();
						}
						if (PathGrid.directions[localX + 1][localY] == 0) {
							if ((flags[collisionX + size][collisionY] & 0x1240183) != 0) {
								if (unused <= 0) {
									throw new IllegalStateException();
								}
							} else if (0 == (flags[collisionX + size][size + collisionY - 1] & 0x12401e0)) {
								boolean blocked = false;

								for (int i = 1; i < size - 1; ++i) {
									if (unused <= 0) {
										throw new IllegalStateException();
									}
									if (0 != (flags[collisionX + size][collisionY + i] & 0x12401e3)) {
										blocked = true;
										if (unused <= 0) {
											throw new IllegalStateException();
										}
										break;
									}
								}

								if (!blocked) {
									PathGrid.queueX[writeIndex] = startX + 1;
									PathGrid.queueY[writeIndex] = startY;
									writeIndex = writeIndex + 1 & 0xFFF;
									PathGrid.directions[localX + 1][localY] = 8;
									PathGrid.costs[localX + 1][localY] = fCost;
								}
							} else if (unused <= 0) {
								throw new IllegalStateException();
							}
						}
					}

					// Move to y - 1. Row collisionY - 1 is tested from collisionX to collisionX +
					// size - 1, and the tile is queued with code 1.
					if (localY > 0) {
						if (unused <= 0) {
							throw new IllegalStateException();
						}
						if (PathGrid.directions[localX][localY - 1] != 0) {
							if (unused <= 0) {
								throw new IllegalStateException();
							}
						} else if (0 != (flags[collisionX][collisionY - 1] & 0x124010e)) {
							if (unused <= 0) {
								throw new IllegalStateException();
							}
						} else if ((flags[collisionX + size - 1][collisionY - 1] & 0x1240183) == 0) {
							boolean blocked = false;

							for (int i = 1; i < size - 1; ++i) {
								if (unused <= 0) {
									throw new IllegalStateException();
								}
								if ((flags[collisionX + i][collisionY - 1] & 0x124018f) != 0) {
									blocked = true;
									if (unused <= 0) {
										throw new IllegalStateException();
									}
									break;
								}
							}

							if (!blocked) {
								PathGrid.queueX[writeIndex] = startX;
								PathGrid.queueY[writeIndex] = startY - 1;
								writeIndex = 1 + writeIndex & 0xFFF;
								PathGrid.directions[localX][localY - 1] = 1;
								PathGrid.costs[localX][localY - 1] = fCost;
							}
						} else if (unused <= 0) {
							throw new IllegalStateException();
						}
					}

					// Move to y + 1. Row collisionY + size is tested across the footprint's width,
					// and the tile is queued with code 4.
					if (localY < 128 - size) {
						if (unused <= 0) {
							throw new IllegalStateException();
						}
						if (0 != PathGrid.directions[localX][1 + localY]) {
							if (unused <= 0) {
								throw new IllegalStateException();
							}
						} else if ((flags[collisionX][size + collisionY] & 0x1240138) != 0) {
							if (unused <= 0) {
								throw new IllegalStateException();
							}
						} else if (0 == (flags[collisionX + size - 1][size + collisionY] & 0x12401e0)) {
							boolean blocked = false;

							for (int i = 1; i < size - 1; ++i) {
								if (unused <= 0) {
									throw new IllegalStateException();
								}
								if ((flags[i + collisionX][collisionY + size] & 0x12401f8) != 0) {
									blocked = true;
									if (unused <= 0) {
										throw new IllegalStateException();
									}
									break;
								}
							}

							if (!blocked) {
								PathGrid.queueX[writeIndex] = startX;
								PathGrid.queueY[writeIndex] = startY + 1;
								writeIndex = writeIndex + 1 & 0xFFF;
								PathGrid.directions[localX][localY + 1] = 4;
								PathGrid.costs[localX][localY + 1] = fCost;
							}
						} else if (unused <= 0) {
							throw new IllegalStateException();
						}
					}

					// Diagonal to (x - 1, y - 1). After the corner cell, the loop runs i up to
					// size - 1 and tests both the column to the left and the row below, so a wide
					// footprint cannot cut a blocked corner. For size 1, only the corner is
					// tested.
					if (localX > 0 && localY > 0) {
						if (unused <= 0) {
							throw new IllegalStateException();
						}
						if (0 != PathGrid.directions[localX - 1][localY - 1]) {
							if (unused <= 0) {
								throw new IllegalStateException();
							}
						} else if (0 == (flags[collisionX - 1][collisionY - 1] & 0x124010e)) {
							boolean blocked = false;

							for (int i = 1; i < size; ++i) {
								if (unused <= 0) {
									throw new IllegalStateException();
								}
								if (0 != (flags[collisionX - 1][i + collisionY - 1] & 0x124013e)) {
									blocked = true;
									break;
								}
								if (0 != (flags[i + collisionX - 1][collisionY - 1] & 0x124018f)) {
									blocked = true;
									if (unused <= 0) {
										throw new IllegalStateException();
									}
									break;
								}
							}

							if (!blocked) {
								PathGrid.queueX[writeIndex] = startX - 1;
								PathGrid.queueY[writeIndex] = startY - 1;
								writeIndex = writeIndex + 1 & 0xFFF;
								PathGrid.directions[localX - 1][localY - 1] = 3;
								PathGrid.costs[localX - 1][localY - 1] = fCost;
							}
						} else if (unused <= 0) {
							throw new IllegalStateException();
						}
					}

					// Diagonal to (x + 1, y - 1). It tests column collisionX + size and row
					// collisionY - 1, and queues with code 9.
					if (localX < 128 - size && localY > 0) {
						if (unused <= 0) {
							throw new IllegalStateException();
						}
						if (0 != PathGrid.directions[localX + 1][localY - 1]) {
							if (unused <= 0) {
								throw new IllegalStateException();
							}
						} else if (0 == (flags[collisionX + size][collisionY - 1] & 0x1240183)) {
							boolean blocked = false;

							for (int i = 1; i < size; ++i) {
								if (unused <= 0) {
									throw new IllegalStateException();
								}
								if ((flags[collisionX + size][i + collisionY - 1] & 0x12401e3) != 0) {
									blocked = true;
									if (unused <= 0) {
										throw new IllegalStateException();
									}
									break;
								}
								if (0 != (flags[collisionX + i][collisionY - 1] & 0x124018f)) {
									blocked = true;
									if (unused <= 0) {
										throw new IllegalStateException();
									}
									break;
								}
							}

							if (!blocked) {
								PathGrid.queueX[writeIndex] = startX + 1;
								PathGrid.queueY[writeIndex] = startY - 1;
								writeIndex = 1 + writeIndex & 0xFFF;
								PathGrid.directions[localX + 1][localY - 1] = 9;
								PathGrid.costs[localX + 1][localY - 1] = fCost;
							}
						} else if (unused <= 0) {
							throw new IllegalStateException();
						}
					}

					// Diagonal to (x - 1, y + 1). It tests column collisionX - 1 and row
					// collisionY + size, and queues with code 6.
					if (localX > 0) {
						if (unused <= 0) {
							throw new IllegalStateException();
						}
						if (localY < 128 - size) {
							if (unused <= 0) {
								throw new IllegalStateException();
							}
							if (PathGrid.directions[localX - 1][localY + 1] != 0) {
								if (unused <= 0) {
									throw new IllegalStateException();
								}
							} else if ((flags[collisionX - 1][size + collisionY] & 0x1240138) == 0) {
								boolean blocked = false;

								for (int i = 1; i < size; ++i) {
									if (unused <= 0) {
										throw new IllegalStateException();
									}
									if ((flags[collisionX - 1][collisionY + i] & 0x124013e) != 0) {
										blocked = true;
										if (unused <= 0) {
											throw new IllegalStateException();
										}
										break;
									}

									if ((flags[i + collisionX - 1][collisionY + size] & 0x12401f8) != 0) {
										blocked = true;
										if (unused <= 0) {
											throw new IllegalStateException();
										}
										break;
									}
								}

								if (!blocked) {
									PathGrid.queueX[writeIndex] = startX - 1;
									PathGrid.queueY[writeIndex] = startY + 1;
									writeIndex = 1 + writeIndex & 0xFFF;
									PathGrid.directions[localX - 1][localY + 1] = 6;
									PathGrid.costs[localX - 1][localY + 1] = fCost;
								}
							} else if (unused <= 0) {
								throw new IllegalStateException();
							}
						}
					}

					// Diagonal to (x + 1, y + 1). This is the last neighbour, so continue moves
					// straight on to the next queued tile.
					if (localX < 128 - size) {
						if (unused <= 0) {
							throw new IllegalStateException();
						}
						if (localY < 128 - size) {
							if (PathGrid.directions[localX + 1][localY + 1] != 0) {
								if (unused <= 0) {
									throw new IllegalStateException();
								}
								continue;
							}

							if (0 != (flags[size + collisionX][size + collisionY] & 0x12401e0)) {
								if (unused <= 0) {
									throw new IllegalStateException();
								}
								continue;
							}

							boolean blocked = false;

							for (int i = 1; i < size; ++i) {
								if (unused <= 0) {
									throw new IllegalStateException();
								}
								if (0 != (flags[i + collisionX][collisionY + size] & 0x12401f8) || (flags[size + collisionX][collisionY + i] & 0x12401e3) != 0) {
									blocked = true;
									break;
								}
							}

							if (!blocked) {
								PathGrid.queueX[writeIndex] = startX + 1;
								PathGrid.queueY[writeIndex] = startY + 1;
								writeIndex = 1 + writeIndex & 0xFFF;
								PathGrid.directions[1 + localX][localY + 1] = 12;
								PathGrid.costs[1 + localX][1 + localY] = fCost;
							}
						}
					}
				}

				// The queue is empty, so the last tile taken from it is stored in the same fields
				// used on arrival, and the search reports false.
				ModelCache.counter = startX * -1835697407;
				PathGrid.targetY = -794899365 * startY;
				return false;
			}
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "j.s(" + ')');
		}
	}

	/**
	 * Returns 1 when the opcode was handled and 2 otherwise. For opcodes below 2000 that are not
	 * handled, nothing is popped from either stack.
	 */
	@ObfuscatedName("x")
	static int executeScriptCommand(int opcode, ScriptContext context, boolean hasState, int unused) {
		try {
			ModelDefinition component;
			// Opcodes from 2000 up are shifted down by 1000 and act on the component found from a
			// popped int, so 2300 behaves as 1300 on a looked-up component. Below 2000, hasState
			// chooses between the primary and secondary definitions.
			if (opcode >= 2000) {
				opcode -= 1000;
				component = PaletteUtil.findEntry(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435], (byte)-19);
			} else if (hasState) {
				if (unused >= -1003734799) {
					throw new IllegalStateException();
				}
				component = DefaultWidget.primaryDefinition;
			} else {
				component = BlankWidget.secondaryDefinition;
			}

			if (opcode == 1300) {
				if (unused >= -1003734799) {
					throw new IllegalStateException();
				}
				// Option slots are 1-based on the stack: a value of 1 sets slot 0 and 10 sets slot
				// 9.
				int numIdx = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] - 1;
				if (numIdx >= 0) {
					if (unused >= -1003734799) {
						throw new IllegalStateException();
					}
					if (numIdx <= 9) {
						component.setOption(numIdx, ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715], (short) -13123);
						return 1;
					}
					if (unused >= -1003734799) {
						throw new IllegalStateException();
					}
				}
				// Out-of-range index: the string argument is still popped
				ScriptStack.stringStackSize -= -652315077;
				return 1;
			} else if (opcode == 1301) {
				if (unused >= -1003734799) {
					throw new IllegalStateException();
				}
				// Two ints are taken off together, and the lower one becomes getSubItem's first
				// argument.
				ScriptStack.intStackSize -= 74851290;
				component.linkedModel = Stance.getSubItem(ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize], ScriptStack.intStack[(ScriptStack.intStackSize * -1961233435) + 1], -1494207735);
				return 1;
			} else if (opcode == 1302) {
				if (unused >= -1003734799) {
					throw new IllegalStateException();
				}
				boolean enabled;
				// Only the value 1 enables; any other int, including 2, disables.
				if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
					if (unused >= -1003734799) {
						throw new IllegalStateException();
					}
					enabled = true;
				} else {
					enabled = false;
				}
				component.clippable = enabled;
				return 1;
			} else if (opcode == 1303) {
				if (unused >= -1003734799) {
					throw new IllegalStateException();
				}
				component.scaleA = 806864051 * ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				return 1;
			} else if (1304 == opcode) {
				component.scaleB = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] * 1399243365;
				return 1;
			} else if (opcode == 1305) {
				component.title = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
				return 1;
			} else if (opcode == 1306) {
				if (unused >= -1003734799) {
					throw new IllegalStateException();
				}
				component.name = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
				return 1;
			} else if (1307 == opcode) {
				// Clears the whole options array, not a single slot.
				component.options = null;
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "j.x(" + ')');
		}
	}

	/**
	 * Returns the cached instance when there is one. Otherwise it reads file itemId of group 19
	 * and decodes it into a new Instruction. When the file is missing, the empty instance is still
	 * cached and returned, so later calls do not try to load it again.
	 */
	@ObfuscatedName("w")
	public static Instruction getCachedDefinition(int itemId, int unused) {
		try {
			Instruction instruction = (Instruction) Instruction.instanceCache.get(itemId);
			if (instruction != null) {
				if (unused >= 77466973) {
					throw new IllegalStateException();
				}
				return instruction;
			}
			byte[] rawData = Instruction.loader.getFile(19, itemId, 2144038113);
			instruction = new Instruction();
			if (rawData != null) {
				instruction.decodeAll(new PacketBuffer(rawData), 2142685495);
			}
			Instruction.instanceCache.put(instruction, itemId);
			return instruction;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "j.w(" + ')');
		}
	}

	@ObfuscatedName("b")
	@Export("buildItemSprite")
	public static final Bitmap buildItemSprite(int itemId, int quantity, int highlight, int outlineColor, int interfaceId, boolean bypassCache, int unused) {
		try {
			// Quantity -1 suppresses the text through mode 0. Mode 2 with any quantity other than
			// 1 becomes mode 1, so the text is always drawn. Mode 2 with quantity 1 draws the text
			// only for stackable definitions.
			if (quantity == -1) {
				interfaceId = 0;
			} else if (2 == interfaceId) {
				if (unused >= 1980280542) {
					throw new IllegalStateException();
				}
				if (1 != quantity) {
					if (unused >= 1980280542) {
						throw new IllegalStateException();
					}
					interfaceId = 1;
				}
			}

			// Packs every argument that changes the image into one cache key: itemId in the low
			// bits, quantity from bit 16, highlight from bit 38, mode from bit 40 and outline
			// colour from bit 42. For example, item 995 with quantity 5 gives 995 + (5 << 16) =
			// 328675.
			long sprKey = ((long) outlineColor << 42) + (((long) interfaceId << 40) + (((long) highlight << 38) + ((long) quantity << 16)) + itemId);
			// bypassCache skips both this lookup and the store at the end.
			if (!bypassCache) {
				if (unused >= 1980280542) {
					throw new IllegalStateException();
				}
				Bitmap cached = (Bitmap) AnimationSource.spriteCache.get(sprKey);
				if (null != cached) {
					if (unused >= 1980280542) {
						throw new IllegalStateException();
					}
					return cached;
				}
			}

			AnimationSource definition = ProgressTracker.loadCacheEntry(itemId, (byte)56);
			// Checks all ten thresholds and keeps the last nonzero amount that quantity reaches.
			// With amounts {2, 5, 0, …} and quantity 7, index 1 wins.
			if (quantity > 1 && null != definition.stackVariantIds) {
				int variantId = -1;

				for (int i = 0; i < 10; ++i) {
					if (unused >= 1980280542) {
						throw new IllegalStateException();
					}
					if (quantity >= definition.stackVariantAmounts[i]) {
						if (unused >= 1980280542) {
							throw new IllegalStateException();
						}

						if (definition.stackVariantAmounts[i] != 0) {
							if (unused >= 1980280542) {
								throw new IllegalStateException();
							}
							variantId = definition.stackVariantIds[i];
						}
					}
				}

				if (-1 != variantId) {
					if (unused >= 1980280542) {
						throw new IllegalStateException();
					}
					definition = ProgressTracker.loadCacheEntry(variantId, (byte)56);
				}
			}

			// Returning here leaves the rasterizer untouched, since its state is only saved
			// further down.
			AnimatedModel model = definition.getModel(1, -281078736);
			if (null == model) {
				return null;
			} else {
				Bitmap linked = null;
				// At most one linked sprite is built, by a recursive call, and any failure makes
				// this sprite fail too. The primary link is drawn last, on top of the outlines.
				// The secondary link is drawn after the model. The tertiary link is drawn first,
				// beneath the model.
				if (-1 != 1604304615 * definition.primaryKey) {
					if (unused >= 1980280542) {
						throw new IllegalStateException();
					}
					linked = buildItemSprite(-767534637 * definition.primaryAlt, 10, 1, 0, 0, true, 1462036944);
					if (null == linked) {
						if (unused >= 1980280542) {
							throw new IllegalStateException();
						}
						return null;
					}
				} else if (-1 != definition.secondaryKey * 670024957) {
					if (unused >= 1980280542) {
						throw new IllegalStateException();
					}
					linked = buildItemSprite(73722835 * definition.secondaryAlt, quantity, highlight, outlineColor, 0, false, 1326050254);
					if (null == linked) {
						if (unused >= 1980280542) {
							throw new IllegalStateException();
						}
						return null;
					}
				} else if (definition.tertiaryKey * 1436912899 != -1) {
					if (unused >= 1980280542) {
						throw new IllegalStateException();
					}
					linked = buildItemSprite(1740241681 * definition.tertiaryAlt, quantity, 0, 0, 0, false, 1729087377);
					if (null == linked) {
						return null;
					}
				}

				// The current target and clip are saved here, and the normal return at the end
				// restores them.
				int[] originalPixels = Rasterizer.pixels;
				int originalWidth = Rasterizer.width;
				int originalHeight = Rasterizer.height;

				int[] saved = new int[4];
				Rasterizer.saveClip(saved);
				// Draws into a fresh 36 by 32 bitmap with the 3D centre at (16, 16) and raster
				// clipping turned off.
				Bitmap sprite = new Bitmap(36, 32);
				Rasterizer.setDrawingTarget(sprite.pixels, 36, 32);
				Rasterizer.resetClip();
				Rasterizer3D.resetCenter();
				Rasterizer3D.setCenter(16, 16);
				Rasterizer3D.rasterClipping = false;
				if (-1 != 1436912899 * definition.tertiaryKey) {
					if (unused >= 1980280542) {
						throw new IllegalStateException();
					}
					linked.drawAt(0, 0);
				}

				// Scales the zoom distance: bypassCache multiplies it by 1.5 (1000 becomes 1500),
				// and highlight 2 alone multiplies it by 1.04 (1000 becomes 1040).
				int height = 98167349 * definition.zoom;
				if (bypassCache) {
					height = (int) (1.5D * (double)height);
				} else if (2 == highlight) {
					if (unused >= 1980280542) {
						throw new IllegalStateException();
					}
					height = (int) ((double) height * 1.04D);
				}

				// The >> 16 treats the sine and cosine table entries as fixed-point numbers with
				// 16 fractional bits. The two products split the zoom distance by pitch into
				// vertical and depth offsets.
				int sinOffset = height * Rasterizer3D.sine[definition.pitch * 1493431975] >> 16;
				int cosOffset = height * Rasterizer3D.cosine[1493431975 * definition.pitch] >> 16;
				model.calculateBounds();
				model.draw(0, definition.yaw * 871832439, -1182785459 * definition.roll, definition.pitch * 1493431975, 204009171 * definition.offsetX,
						definition.offsetY * -737340725 + (762597167 * model.counter / 2 + sinOffset), -737340725 * definition.offsetY + cosOffset);
				if (definition.secondaryKey * 670024957 != -1) {
					if (unused >= 1980280542) {
						throw new IllegalStateException();
					}
					linked.drawAt(0, 0);
				}

				// Highlight 1 adds an outline of colour 1. Highlight 2 passes both tests, so a
				// white 0xFFFFFF outline is added on top.
				if (highlight >= 1) {
					if (unused >= 1980280542) {
						throw new IllegalStateException();
					}
					sprite.outline(1);
				}
				if (highlight >= 2) {
					if (unused >= 1980280542) {
						throw new IllegalStateException();
					}
					sprite.outline(16777215);
				}
				if (0 != outlineColor) {
					sprite.shadow(outlineColor);
				}

				// Points the rasterizer at the sprite again before drawing the primary link and
				// the text.
				Rasterizer.setDrawingTarget(sprite.pixels, 36, 32);
				if (-1 != 1604304615 * definition.primaryKey) {
					if (unused >= 1980280542) {
						throw new IllegalStateException();
					}
					linked.drawAt(0, 0);
				}

				// The text format depends on quantity. Below 100000 it shows the full number in
				// yellow. Below 10000000 it shows thousands in white, so 250000 becomes 250 plus
				// FontStyle.thousandsSuffix. Anything larger shows millions in green, so 25000000
				// becomes 25 plus FontStyle.millionsSuffix.
				quantityText: {
					if (interfaceId != 1) {
						if (unused >= 1980280542) {
							throw new IllegalStateException();
						}
						if (interfaceId != 2) {
							break quantityText;
						}
						if (unused >= 1980280542) {
							throw new IllegalStateException();
						}
						if (1 != -112366113 * definition.stackable) {
							break quantityText;
						}
					}
					ClippedSpriteRenderer font = AnimationSource.renderer;
					String text;
					if (quantity < 100000) {
						if (unused >= 1980280542) {
							throw new IllegalStateException();
						}
						text = "<col=ffff00>" + quantity + "</col>";
					} else if (quantity < 10000000) {
						if (unused >= 1980280542) {
							throw new IllegalStateException();
						}
						text = "<col=ffffff>" + quantity / 1000 + FontStyle.thousandsSuffix + "</col>";
					} else {
						text = "<col=00ff80>" + quantity / 1000000 + FontStyle.millionsSuffix + "</col>";
					}

					font.drawLeft(text, 0, 9, 16776960, 1);
				}

				if (!bypassCache) {
					if (unused >= 1980280542) {
						throw new IllegalStateException();
					}
					AnimationSource.spriteCache.put(sprite, sprKey);
				}

				// Puts back the saved target, clip and 3D centre, and turns clipping back on for
				// other drawing code.
				Rasterizer.setDrawingTarget(originalPixels, originalWidth, originalHeight);
				Rasterizer.restoreClip(saved);
				Rasterizer3D.resetCenter();
				Rasterizer3D.rasterClipping = true;
				return sprite;
			}
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "j.b(" + ')');
		}
	}

	/**
	 * Stores loader in ColorDefinition.loader.
	 */
	@ObfuscatedName("z")
	public static void setStreamLoader(ResourceArchive loader, int unused) {
		try {
			ColorDefinition.loader = loader;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "j.z(" + ')');
		}
	}

	/**
	 * buildRegionArray gets no archive argument, so it can only build from what the loadBytes call
	 * just before it left behind. That means the two calls must stay in this order, and a failed
	 * load returns null before any build.
	 */
	@ObfuscatedName("z")
	static ChannelBuffer[] loadSpriteArray(ResourceArchive archive, int group, int file, int unused) {
		try {
			if (!StreamHelper.loadBytes(archive, group, file, -2078007692)) {
				if (unused == 2035440025) {
					throw new IllegalStateException();
				}
				return null;
			}
			return RegionLoader2.buildRegionArray(2064294997);
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "j.z(" + ')');
		}
	}

	/**
	 * Resolves the group and file names to ids, then builds one Bitmap for each image that
	 * loadBytes left in the shared static arrays. Each bitmap gets the shared maximum size, its
	 * own offsets and dimensions, and pixels mapped through the palette.
	 */
	@ObfuscatedName("q")
	@Export("loadNamedSprites")
	public static Bitmap[] loadNamedSprites(ResourceArchive archive, String group, String file, int unused) {
		try {
			int groupId = archive.getGroupId(group, -544751145);
			int fileId = archive.getFileId(groupId, file, -981702486);
			if (!StreamHelper.loadBytes(archive, groupId, fileId, -1104652703)) {
				return null;
			} else {
				Bitmap[] result = new Bitmap[438437561 * ModelLoader2.count];

				for (int it = 0; it < 438437561 * ModelLoader2.count; ++it) {
					if (unused <= -138925045) {
						throw new IllegalStateException();
					}

					Bitmap bitmap = result[it] = new Bitmap();
					bitmap.maxWidth = TextUtils.sequence * -259078735;
					bitmap.maxHeight = -2036603219 * ModelLoader2.seed;
					bitmap.offsetX = TimestampComparator.scratchBuffer[it];
					bitmap.offsetY = SpriteYOffsets.offsets[it];
					bitmap.width = ModelLoader2.widths[it];
					bitmap.height = ModelLoader2.heights[it];
					int count = bitmap.height * bitmap.width;
					byte[] pixels = ModelLoader2.pixelData[it];
					bitmap.pixels = new int[count];

					// Palette indices are mapped to colours
					for (int pi = 0; pi < count; ++pi) {
						if (unused <= -138925045) {
							throw new IllegalStateException();
						}
						// The & 255 turns a signed byte into an index from 0 to 255, so byte -1
						// reads palette entry 255.
						bitmap.pixels[pi] = SpritePalette.colors[pixels[pi] & 255];
					}
				}

				// Clears the shared static arrays once every bitmap is built, so their contents
				// are used only once and the next sprite needs a fresh load.
				TimestampComparator.scratchBuffer = null;
				SpriteYOffsets.offsets = null;
				ModelLoader2.widths = null;
				ModelLoader2.heights = null;
				SpritePalette.colors = null;
				ModelLoader2.pixelData = (byte[][]) null;

				return result;
			}
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "j.q(" + ')');
		}
	}
}
