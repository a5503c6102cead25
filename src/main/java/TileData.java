/*
 * Decodes per-tile data for a 64 by 64 square from a PacketBuffer into parallel arrays indexed by
 * slot, x and y. Each flag-reading entry point reads one flags byte: zero reads nothing more, bit
 * 1 sends the tile to readTileData, and any other value sends it to readTileExtras for overlays
 * and object models. The getTileId lookups return the stored id minus one, with -1 for both an
 * empty tile and an out-of-range position. The constructor allocates none of the arrays, so they
 * must exist before any read call. The static updateHoverTile works only on client state, drawing
 * the cross sprite and setting client.areaFlag from the local player's world tile.
 */
import java.util.LinkedList;

public abstract class TileData {

	/**
	 * Shape of each overlay, taken from the low two bits of its shape byte.
	 */
	byte tileShapes[][][];
	int tileWidth;
	int currentTick;
	int planeLevel;

	int tileDepth;
	int tileCursor;

	static final int defaultFlags = 47;

	short overlayIds[][][];
	/**
	 * Setting of each overlay, taken from the shape byte shifted right by two.
	 */
	byte tileSettings[][][];

	short tileIds[][][];

	/**
	 * Object models per slot and tile; each inner array is sized by the model count read for that
	 * slot.
	 */
	ModelCache[][][][] tileObjects;
	int tileIndex;

	static final int maxRotation = 360;
	static final int stepSize = 27;

	/**
	 * Returns currentTick multiplied by a fixed constant; guard plays no part in the result.
	 */
	int getCurrentTick(int guard) {
		try {
			return -168585187 * this.currentTick;
		} catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "r.i(" + ')');
        }
	}

	/**
	 * A zero flags byte leaves the tile unchanged; on that path and the bit-1 path, a guard of
	 * -1470128640 or more throws IllegalStateException, so callers must pass a smaller value.
	 */
	void readTile(int x, int y, PacketBuffer buf, int guard) {
		try {
			int flags = buf.readUnsignedByte(-1430139170);
			if (0 == flags) {
				if (guard >= -1470128640) {
					throw new IllegalStateException();
				}
			} else {
				if ((flags & 1) != 0) {
					if (guard >= -1470128640) {
						throw new IllegalStateException();
					}
					this.readTileData(x, y, buf, flags, (byte) 33);
				} else {
					this.readTileExtras(x, y, buf, flags, 1447711600);
				}
			}
		} catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "r.s(" + ')');
        }
	}

	/**
	 * The overlay byte, when present, comes before the tile id byte in the stream, so reading them
	 * in the other order would misassign both.
	 */
	void readTileIds(int x, int y, PacketBuffer buf, int flags) {
		boolean hasOverlay = 0 != (flags & 2);
		if (hasOverlay) {
			this.overlayIds[0][x][y] = (short)buf.readUnsignedByte(1704172234);
		}

		// Stored as an unsigned byte 0 to 255, which the getters turn into -1 to 254.
		this.tileIds[0][x][y] = (short)buf.readUnsignedByte(1313564856);
	}

	void readTileExtras(int x, int y, PacketBuffer buf, int flags, int guard) {
		try {
			// Bits 3 and 4 give one to four object slots; flags 24 gives 1 + 3 = 4, and flags 8
			// gives 2.
			int slotCount = 1 + ((flags & 24) >> 3);
			boolean hasOverlay = 0 != (flags & 2);
			if (hasOverlay) {
				if (guard == -1158743607) {
					throw new IllegalStateException();
				}
				hasOverlay = true;
			}

			boolean hasObjects = 0 != (flags & 4);
			// The base tile id is read before the overlay list whatever the flags say.
			this.tileIds[0][x][y] = (short)buf.readUnsignedByte(-579243412);
			if (hasOverlay) {
				if (guard == -1158743607) {
					return;
				}

				// The stream's count indexes overlayIds directly, so a count past the array's
				// first dimension raises an index error, which wrapError rethrows.
				int count = buf.readUnsignedByte(970685359);

				for (int i = 0; i < count; i++) {
                    if (guard == -1158743607) {
                        return;
                    }
                    int flag = buf.readUnsignedByte(-1673774366);
					// A zero entry uses up only one byte and leaves that slot's overlay, setting
					// and shape unchanged.
					if (flag != 0) {
						if (guard == -1158743607) {
                            throw new IllegalStateException();
                        }
						this.overlayIds[i][x][y] = (short)flag;
						// For example, a shape byte of 14 stores setting 3 and shape 2.
						int shapeData = buf.readUnsignedByte(-1387889262);
						this.tileSettings[i][x][y] = (byte)(shapeData >> 2);
						this.tileShapes[i][x][y] = (byte)(shapeData & 3);
					}
				}
			}

			// Each slot reads its own model count, and slots are filled in order from 0.
			if (hasObjects) {
				for (int i = 0; i < slotCount; i++) {
                    if (guard == -1158743607) {
                        throw new IllegalStateException();
                    }
                    int modelCount = buf.readUnsignedByte(-1621684059);
					// A zero count keeps whatever tileObjects already holds for that slot.
					if (modelCount == 0) {
						if (guard == -1158743607) {
                            return;
                        }
                    } else {
						ModelCache[] modelData = this.tileObjects[i][x][y] = new ModelCache[modelCount];

						for (int k = 0; k < modelCount; k++) {
							int modelId = buf.readBigSmart(990831913);
							// For example, a value of 11 gives ModelCache the values 2 (11 >> 2)
							// and 3 (11 & 3).
							int rotationAttr = buf.readUnsignedByte(331840296);
							modelData[k] = new ModelCache(modelId, rotationAttr >> 2, rotationAttr & 3);
						}
					}
				}
			}
		} catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "r.u(" + ')');
        }
	}

	/**
	 * Returns -1 for any x or y outside 0 to 63, so x 10 and y 70 gives -1; inside the range, a
	 * guard other than 1 throws IllegalStateException.
	 */
	int getTileIdAt(int x, int y, byte guard) {
		try {
			if (x >= 0) {
				if (guard != 1) {
				    throw new IllegalStateException();
                }
				if (y >= 0) {
					if (x < 64) {
						if (guard != 1) {
						    throw new IllegalStateException();
                        }
						if (y < 64) {
							return this.tileIds[0][x][y] - 1;
						}
						if (guard != 1) {
						    throw new IllegalStateException();
                        }
					}

					return -1;
				}
			}

			return -1;
		} catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "r.q(" + ')');
        }
	}

	/**
	 * Does the same lookup as getTileIdAt with no guard, so a stored 0 also returns -1.
	 */
	int getTileIdSafe(int x, int y) {
		if (x >= 0 && y >= 0) {
			if (x < 64 && y < 64) {
                return this.tileIds[0][x][y] - 1;
            }
			return -1;
		} else {
			return -1;
		}
	}

	int getTickOffset() {
		return -168585187 * this.currentTick;
	}

	void readTileFlags(int x, int y, PacketBuffer buf) {
		int flags = buf.readUnsignedByte(1271832373);
		if (0 == flags) {
            return;
        }
		if ((flags & 1) != 0) {
			this.readTileData(x, y, buf, flags, (byte)-11);
		} else {
			this.readTileExtras(x, y, buf, flags, -1230999211);
		}

	}

	void readTileSettings(int x, int y, PacketBuffer buf) {
        int flags = buf.readUnsignedByte(1282717831);
        if (0 == flags) {
            return;
        }
		if ((flags & 1) != 0) {
			this.readTileData(x, y, buf, flags, (byte)18);
		} else {
			this.readTileExtras(x, y, buf, flags, -114836897);
		}

	}

	/**
	 * Draws the cross at the client's cross position and then works out client.areaFlag from up to
	 * three rectangles of world tiles; a guard of -1722741940 or less returns or throws partway
	 * through.
	 */
	static final void updateHoverTile(int dx, int dy, int clickType, int log, int guard) {
		try {
			if (client.crossVisible) {
				if (guard <= -1722741940) {
					return;
				}

				if (1 == 1652514069 * client.crossType) {
					if (guard <= -1722741940) {
						throw new IllegalStateException();
					}

					// crossState divided by 100 picks the frame, so 250 gives sprite 2 for type 1
					// and sprite 6 for type 2; the sprite is drawn 8 pixels left of and above the
					// cross point.
					Sprites.slotPool[1433814191 * client.crossState / 100]
						.drawAt(client.crossX * 693082693 - 8, -24885111 * client.crossY - 8);
				}

				if (1652514069 * client.crossType == 2) {
					Sprites.slotPool[4 + client.crossState * 1433814191 / 100].drawAt(693082693 * client.crossX - 8, -24885111 * client.crossY - 8);
				}
			}

			// The flag is cleared on every call, so it is set only while the player stands inside
			// a rectangle.
			client.areaFlag = 0;
			// world tile of the local player: region base plus fine position >> 7
			int heroSX = Camera.baseX * 701830261 + (ComparatorByOrder.localPlayer.index * -353812825 >> 7);
			int heroSY = (ComparatorByOrder.localPlayer.minLevel * -135314995 >> 7) + client.baseY * 2118745709;
			// First rectangle, x 3053 to 3156 and y 3056 to 3136; the constant written inside it
			// is the value the later check reads back as 1.
			if (heroSX >= 3053) {
				if (guard <= -1722741940) {
					throw new IllegalStateException();
				}

				if (heroSX <= 3156) {
					if (guard <= -1722741940) {
						throw new IllegalStateException();
					}

					if (heroSY >= 3056) {
						if (guard <= -1722741940) {
							throw new IllegalStateException();
						}

						if (heroSY <= 3136) {
							if (guard <= -1722741940) {
								return;
							}

							client.areaFlag = -633016635;
						}
					}
				}
			}

			// Second rectangle, x 3072 to 3118 and y 9492 to 9535, sets the same flag.
			if (heroSX >= 3072) {
				if (guard <= -1722741940) {
					return;
				}

				if (heroSX <= 3118) {
					if (guard <= -1722741940) {
						throw new IllegalStateException();
					}

					if (heroSY >= 9492 && heroSY <= 9535) {
						if (guard <= -1722741940) {
							throw new IllegalStateException();
						}

						client.areaFlag = -633016635;
					}
				}
			}

			// This clearing rectangle runs last, so it overrides the first: a player at (3150,
			// 3060) is set above and cleared here.
			if (478044173 * client.areaFlag == 1) {
				if (guard <= -1722741940) {
					throw new IllegalStateException();
				}

				if (heroSX >= 3139) {
					if (guard <= -1722741940) {
						return;
					}

					if (heroSX <= 3199) {
						if (guard <= -1722741940) {
							return;
						}

						if (heroSY >= 3008) {
							if (guard <= -1722741940) {
								throw new IllegalStateException();
							}

							if (heroSY <= 3062) {
								if (guard <= -1722741940) {
									throw new IllegalStateException();
								}

								client.areaFlag = 0;
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "r.gh(" + ')');
        }
	}

	/**
	 * Reads the same bytes as readTileIds: the optional overlay byte first, then the tile id.
	 */
	void readTileOverlayExtra(int x, int y, PacketBuffer buf, int flags) {
		boolean hasOverlay = 0 != (flags & 2);
		if (hasOverlay) {
			this.overlayIds[0][x][y] = (short)buf.readUnsignedByte(1190386085);
		}

		this.tileIds[0][x][y] = (short)buf.readUnsignedByte(689137003);
	}

	void readTileOverlayOps(int x, int y, PacketBuffer buf, int flags) {
		boolean hasOverlay = 0 != (flags & 2);
		if (hasOverlay) {
			this.overlayIds[0][x][y] = (short)buf.readUnsignedByte(-1726860002);
		}

		this.tileIds[0][x][y] = (short)buf.readUnsignedByte(-413073654);
	}

	/**
	 * Returns planeLevel multiplied by a fixed constant.
	 */
	int getLevel() {
		return 764226753 * this.planeLevel;
	}

	int getTileIdInRange(int x, int y) {
		if (x >= 0 && y >= 0) {
			if (x < 64 && y < 64) {
                return this.tileIds[0][x][y] - 1;
            }
			return -1;
		} else {
			return -1;
		}
	}

	int getTileIdLimited(int x, int y) {
		if (x >= 0 && y >= 0) {
			if (x < 64 && y < 64) {
                return this.tileIds[0][x][y] - 1;
            }
			return -1;
		} else {
			return -1;
		}
	}

	/**
	 * The list is created and dropped, and no array is allocated, so every array field stays null
	 * after construction.
	 */
	TileData() {
		try {
			new LinkedList<>();
		} catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "r.<init>(" + ')');
        }
	}

	int getTickAlt() {
		return -168585187 * this.currentTick;
	}

	void readTileLegacy(int x, int y, PacketBuffer buf) {
        int flags = buf.readUnsignedByte(-1133415921);
        if (0 == flags) {
            return;
        }
		if ((flags & 1) != 0) {
			this.readTileData(x, y, buf, flags, (byte)112);
		} else {
			this.readTileExtras(x, y, buf, flags, -975049938);
		}

	}

	int getTick() {
		return -168585187 * this.currentTick;
	}

	/**
	 * With the overlay bit set, a guard of 0 throws before any byte is read.
	 */
	void readTileData(int x, int y, PacketBuffer buf, int flags, byte guard) {
		try {
			boolean hasOverlay = 0 != (flags & 2);
			if (hasOverlay) {
				if (guard == 0) {
				    throw new IllegalStateException();
                }

				this.overlayIds[0][x][y] = (short)buf.readUnsignedByte(1569970142);
			}

			this.tileIds[0][x][y] = (short)buf.readUnsignedByte(634874607);
		} catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "r.l(" + ')');
        }
	}

	/**
	 * Gives the same result as getLevel; guard plays no part in it.
	 */
	int getLevelScaled(byte guard) {
		try {
			return this.planeLevel * 764226753;
		} catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "r.x(" + ')');
        }
	}

	/** Region x of this world-map square; tileIndex is read with 415051583. */
	int getRegionX(int guard) {
		return this.tileIndex * 415051583;
	}

	/** Region y of this world-map square; tileWidth is read with -1630756967. */
	int getRegionY(byte guard) {
		return this.tileWidth * -1630756967;
	}
}
