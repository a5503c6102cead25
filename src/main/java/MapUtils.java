/**
 * Holds per-plane map arrays and fills them while a region loads. decodeTile and decodeTileAlt
 * read each tile's opcode stream into heights, tileFlags and the overlay arrays. addLocation and
 * its three rotated variants then average those heights to place location models in a SceneBuilder
 * and to mark shadeMap, RegionMap.collisionFlags and a CollisionMap. The checkLandscape methods
 * scan a location blob beforehand and report whether the definitions it needs are loaded.
 * allocateMapArrays or reallocateMapArrays must run before decoding, because only tileFlags and
 * heights are created at class load. The remaining methods are noise, interpolation and HSL
 * helpers, plus client routines that rethrow runtime failures through SoundMixer.wrapError.
 */
public final class MapUtils {

	/**
	 * Set to a fixed start value at class load and by both allocation methods. addLocation
	 * compares plane against the value read through one multiplier and replaces it through
	 * another.
	 */
	static int regionTick;

	/**
	 * Flag bits per plane, x and y. decodeTile stores opcode-49 for opcodes 50..81, and
	 * addLocation's low-detail test reads bits 2 and 16.
	 */
	static byte[][][] tileFlags;

	static final int viewDistance = 100;

	/**
	 * Overlay ids per plane, x and y, stored by decodeTile as opcode-81.
	 */
	static byte[][][] overlayIds;

	/**
	 * Overlay shape per plane, x and y: (opcode-2)/4 for opcodes 2..49, so 0..11.
	 */
	static byte[][][] overlayTypes;

	/**
	 * Shade per tile corner on each plane. It is 105 wide so the x+1 and y+1 corners of edge tiles
	 * fit. Walls write 50, flattenArea writes 127, and sized objects raise corners to at most 30.
	 */
	static byte[][][] shadeMap;

	/**
	 * Allocated 105 by 105 with no plane index by both allocation methods.
	 */
	static int[][] regionIds;

	/**
	 * Per-orientation sign of the y push of diagonal wall decorations, paired with diagOffsetX.
	 */
	static final int[] diagOffsetY;

	/**
	 * Edge bit of a straight wall for orientations 0..3, passed to SceneBuilder.addWall and also
	 * used for both halves of corner walls.
	 */
	static final int[] wallFlags;

	/**
	 * Diagonal-wall bits for orientations 0..3, sitting above the four straight edge bits so the
	 * two kinds never share a bit.
	 */
	static final int[] wallFlagsDiagonal;

	/**
	 * Per-orientation x step used to push a type-5 decoration off its wall. With dirY the steps
	 * are (1,0), (0,-1), (-1,0) and (0,1) for orientations 0 to 3.
	 */
	static final int[] dirX;

	static final int[] dirY;

	/**
	 * A 104-entry row buffer, recreated on each allocation.
	 */
	static int[] scratchHeights;

	/**
	 * Random y offset fixed once at class load in -16..16 and held multiplied by a constant.
	 */
	static int randomOffsetY;

	static int pathTick;

	/**
	 * Random x offset fixed once at class load in -8..8 and held multiplied by a constant.
	 */
	static int randomOffsetX;

	/**
	 * Per-orientation x sign of diagonal decoration pushes. With diagOffsetY, orientation 0 gives
	 * (1,-1), 1 gives (-1,-1), 2 gives (-1,1) and 3 gives (1,1).
	 */
	static final int[] diagOffsetX;

	/**
	 * Corner heights per plane, 105 per side so the far corners of tile 103 exist. decodeTile
	 * writes values of 0 or below, and derives each plane above 0 from the one beneath it.
	 */
	static int[][][] heights = new int[4][105][105];

	static final int blockSize = 1024;

	static Archive2 activeScene;

	static {
		// tileFlags and heights are created only here. The allocation methods do not recreate
		// them, so their contents carry across allocations until tiles overwrite them.
		tileFlags = new byte[4][104][104];
		regionTick = 1092570345;
		wallFlags = new int[]{1, 2, 4, 8};
		wallFlagsDiagonal = new int[]{16, 32, 64, 128};
		dirX = new int[]{1, 0, -1, 0};
		dirY = new int[]{0, -1, 0, 1};
		diagOffsetX = new int[]{1, -1, -1, 1};
		diagOffsetY = new int[]{-1, -1, 1, 1};
		// Math.random()*17 truncates to 0..16, so the offset before scaling is -8..8. The y line
		// works the same way and gives -16..16.
		randomOffsetX = ((int)(Math.random() * 17.0D) - 8) * -1667633389;
		randomOffsetY = ((int)(Math.random() * 33.0D) - 16) * -47685239;
	}

	/**
	 * Returns true only if every definition with a position inside tiles 1..102, after adding
	 * deltaX and deltaY, is loaded, apart from the low-detail floor decorations skipped below. The
	 * blob is a list of id deltas ended by 0. Each id is followed by position deltas ended by 0,
	 * and each position by one attribute byte. A blob that opens with a 0 id delta returns true at
	 * once.
	 */
	static final boolean checkLandscapeA(byte[] data, int deltaX, int deltaY) {
		boolean ready = true;
		PacketBuffer buffer = new PacketBuffer(data);
		int locId = -1;

		while (true) {
			// Ids are delta coded from -1. A first delta of 5 gives id 4, and a next delta of 3
			// gives id 7.
			int idDelta = buffer.readBigSmartSum((byte) 31);
			if (idDelta == 0) {
				return ready;
			}

			locId += idDelta;
			// position restarts at 0 for each id. found records that this id's definition has
			// already been checked.
			int position = 0;
			boolean found = false;

			while (true) {
				if (found) {
					// skip the remaining positions of a location already checked
					if (0 == buffer.readShortSmart((short) -19332)) {
						break;
					}

					// Each remaining position still carries its attribute byte, which must be read
					// so the next position delta lines up.
					buffer.readUnsignedByte(-188224605);
					continue;
				}

				int positionDelta = buffer.readShortSmart((short) -23870);
				if (positionDelta == 0) {
					break;
				}

				// Each delta is stored one above the real step. The low six bits are local y and
				// the next six are local x. Deltas 131 then 2 give positions 130 and 131: x 2, y
				// 2, then x 2, y 3.
				position += positionDelta - 1;
				int localY = position & 0x3f;
				int localX = position >> 6 & 0x3f;
				// Only the type part of the attribute byte is used, so its low two bits are
				// shifted away. The byte must still be read here to keep the stream aligned.
				int locType = buffer.readUnsignedByte(1393846371) >> 2;
				int tileX = localX + deltaX;
				int tileY = deltaY + localY;
				// The bounds are strict, so positions landing on tile 0 or 103 never cause a
				// definition to be loaded or checked.
				if (tileX > 0 && (tileY > 0 && tileX < 103) && tileY < 103) {
					LocDefinition loc = RandomAccessFileStore.loadEntry(locId, (byte) 0);
					// Non-solid type-22 floor decorations with actionType other than 1 and no
					// ignoreClipping are not placed when client.lowDetail is set (addLocation
					// returns early for the same test). So they need not be loaded. `found` stays
					// false here, and the loc's next position is still checked.
					if (locType == 22 && (client.lowDetail && loc.solidity * 1057444625 == 0 && 1 != loc.actionType * 148583849 && !loc.ignoreClipping)) {
						continue;
					}

					if (!loc.isLoaded(-2093680394)) {
						client.mapErrors += 1622827756;
						// A missing definition fails the whole blob, yet the loop goes on, so the
						// buffer is read to its end and later ids are still checked.
						ready = false;
					}

					// Once one position of this id has been checked, its other positions go
					// through the skipping branch above.
					found = true;
				}
			}
		}
	}

	/**
	 * Replaces the per-region arrays with new zeroed ones, dropping earlier overlay, collision and
	 * shade data. Tile-indexed arrays are 104 per side. collisionFlags, shadeMap and regionIds are
	 * 105 so the x+1 and y+1 cells of edge tiles exist. It also creates arrays owned by PathGrid,
	 * ModelCache, RegionMap, TextUtils, ActorEntity, IntBuffers and ReleaseChannel, and must run
	 * before decodeTile writes into them.
	 */
	static void allocateMapArrays() {
		regionTick = 1092570345;
		overlayIds = new byte[4][104][104];
		PathGrid.scratchBuffer = new byte[4][104][104];
		overlayTypes = new byte[4][104][104];
		ModelCache.tiles = new byte[4][104][104];
		RegionMap.collisionFlags = new int[4][105][105];
		shadeMap = new byte[4][105][105];
		regionIds = new int[105][105];
		scratchHeights = new int[104];
		TextUtils.cachedInts = new int[104];
		ActorEntity.blendLightness = new int[104];
		IntBuffers.blendChroma = new int[104];
		ReleaseChannel.lookupTable = new int[104];
	}

	/**
	 * Smooths hashMix values with a 3x3 kernel: corners weigh 1/16, edge neighbours 1/8 and the
	 * centre 1/4, which adds up to 1. Each group is summed before dividing, so rounding happens
	 * once per group. If hashMix gave 100 everywhere: 400/16 + 100/4 + 400/8 = 25 + 25 + 50 = 100.
	 */
	static final int smoothHeight(int x, int y) {
		int sum = RandomAccessFileStore.hashMix(x - 1, y - 1, 1058679148) + RandomAccessFileStore.hashMix(1 + x, y - 1, 1058679148) + RandomAccessFileStore.hashMix(x - 1, y + 1, 1058679148) + RandomAccessFileStore.hashMix(1 + x, y + 1, 1058679148);
		int side = RandomAccessFileStore.hashMix(x - 1, y, 1058679148) + RandomAccessFileStore.hashMix(x + 1, y, 1058679148) + RandomAccessFileStore.hashMix(x, y - 1, 1058679148) + RandomAccessFileStore.hashMix(x, y + 1, 1058679148);
		int center = RandomAccessFileStore.hashMix(x, y, 1058679148);
		return sum / 16 + center / 4 + side / 8;
	}

	/**
	 * Works on plane 0 over the inclusive rectangle x..x+width by y..y+height, skipping tiles
	 * outside 0..103. Every tile in range gets shade 127. Only border tiles take the height of the
	 * tile just outside, and inner heights stay as they are. Width 0 and height 0 still touch the
	 * single tile (x, y).
	 */
	static final void flattenArea(int x, int y, int width, int height) {
		for (int i = y; i <= height + y; ++i) {
			for (int j = x; j <= x + width; ++j) {
				if (j >= 0 && j < 104 && i >= 0 && i < 104) {
					MapUtils.shadeMap[0][j][i] = 127;
					// The j > 0 and j < 103 tests drop the copy when the outside neighbour would
					// leave the 104-tile area.
					if (x == j && j > 0) {
						heights[0][j][i] = heights[0][j - 1][i];
					}

					if (x + width == j && j < 103) {
						heights[0][j][i] = heights[0][j + 1][i];
					}

					// The four tests run in order, and the last one that matches wins. For (x, y)
					// with x and y above 0, the height first comes from x-1 and is then
					// overwritten from y-1.
					if (i == y && i > 0) {
						heights[0][j][i] = heights[0][j][i - 1];
					}

					if (height + y == i && i < 103) {
						heights[0][j][i] = heights[0][j][1 + i];
					}
				}
			}
		}

	}

	/**
	 * Clears an 8x8 block of heights from (x, y), then seams it to its neighbours. Column x copies
	 * column x-1, and row y copies row y-1, for offsets 1..7. Corner (x, y) takes the first
	 * non-zero of the x-1, the y-1 and the diagonal height, otherwise it stays 0. x+7 and y+7 must
	 * lie inside the 105-wide array.
	 */
	static final void resetTileA(int plane, int x, int y) {
		for (int dx = 0; dx < 8; ++dx) {
			for (int dy = 0; dy < 8; ++dy) {
				heights[plane][x + dx][dy + y] = 0;
			}
		}

		// At x 0 there is no column to the left, so the block's left edge keeps its cleared 0s.
		if (x > 0) {
			for (int k = 1; k < 8; ++k) {
				heights[plane][x][k + y] = heights[plane][x - 1][y + k];
			}
		}

		if (y > 0) {
			for (int k = 1; k < 8; ++k) {
				heights[plane][k + x][y] = heights[plane][k + x][y - 1];
			}
		}

		// Preference runs x-1, then y-1, then the diagonal. With -80 at (x-1, y) and -120 at (x,
		// y-1) the corner becomes -80.
		if (x > 0 && heights[plane][x - 1][y] != 0) {
			heights[plane][x][y] = heights[plane][x - 1][y];
		} else if (y > 0 && heights[plane][x][y - 1] != 0) {
			heights[plane][x][y] = heights[plane][x][y - 1];
		} else if (x > 0 && y > 0 && heights[plane][x - 1][y - 1] != 0) {
			heights[plane][x][y] = heights[plane][x - 1][y - 1];
		}

	}

	/**
	 * Same clearing, edge copying and corner choice as resetTileA, step for step.
	 */
	static final void resetTileB(int plane, int x, int y) {
		for (int dx = 0; dx < 8; ++dx) {
			for (int dy = 0; dy < 8; ++dy) {
				heights[plane][x + dx][dy + y] = 0;
			}
		}

		if (x > 0) {
			for (int k = 1; k < 8; ++k) {
				heights[plane][x][k + y] = heights[plane][x - 1][y + k];
			}
		}

		if (y > 0) {
			for (int k = 1; k < 8; ++k) {
				heights[plane][k + x][y] = heights[plane][k + x][y - 1];
			}
		}

		if (x > 0 && heights[plane][x - 1][y] != 0) {
			heights[plane][x][y] = heights[plane][x - 1][y];
		} else if (y > 0 && heights[plane][x][y - 1] != 0) {
			heights[plane][x][y] = heights[plane][x][y - 1];
		} else if (x > 0 && y > 0 && heights[plane][x - 1][y - 1] != 0) {
			heights[plane][x][y] = heights[plane][x - 1][y - 1];
		}

	}

	/**
	 * Same clearing, edge copying and corner choice as resetTileA, step for step.
	 */
	static final void resetTileC(int plane, int x, int y) {
		for (int dx = 0; dx < 8; ++dx) {
			for (int dy = 0; dy < 8; ++dy) {
				heights[plane][x + dx][dy + y] = 0;
			}
		}

		if (x > 0) {
			for (int k = 1; k < 8; ++k) {
				heights[plane][x][k + y] = heights[plane][x - 1][y + k];
			}
		}

		if (y > 0) {
			for (int k = 1; k < 8; ++k) {
				heights[plane][k + x][y] = heights[plane][k + x][y - 1];
			}
		}

		if (x > 0 && heights[plane][x - 1][y] != 0) {
			heights[plane][x][y] = heights[plane][x - 1][y];
		} else if (y > 0 && heights[plane][x][y - 1] != 0) {
			heights[plane][x][y] = heights[plane][x][y - 1];
		} else if (x > 0 && y > 0 && heights[plane][x - 1][y - 1] != 0) {
			heights[plane][x][y] = heights[plane][x - 1][y - 1];
		}

	}

	/**
	 * Reads one tile's records until a height record (opcode 0 or 1) ends them. Inside 0..103 it
	 * writes overlay, shape, rotation, flag and overlay-id values as opcodes arrive. baseX and
	 * baseY only shift the noise used when plane 0 has no stored height, and rotation turns the
	 * overlay shape. A plane above 0 reads plane-1's height, so a tile's lower planes must be
	 * decoded first.
	 */
	static final void decodeTile(PacketBuffer buffer, int plane, int x, int y, int baseX, int baseY, int rotation) {
		if (x >= 0 && x < 104 && y >= 0 && y < 104) {
			// Flags are cleared first, so a tile without any 50..81 opcode ends with flags 0.
			tileFlags[plane][x][y] = 0;

			while (true) {
				int opcode = buffer.readUnsignedByte(-1988253738);
				if (0 == opcode) {
					if (plane == 0) {
						// procedural height from layered noise
						int noiseX = baseX + (932731 + x);
						int noiseY = y + 556238 + baseY;
						// Three noise samples, called with last-but-one arguments 4, 2 and 1, are
						// centred on 128 and weighted 1, 1/2 and 1/4. The sum is scaled by 0.3 and
						// added to 35. If every call returned 128, the level would be 35 and the
						// height -280.
						int level = 35 + (int)((ColorGrid.interpolateColour(45365 + noiseX, noiseY + 91923, 4, -2015845683) - 128
								+ (ColorGrid.interpolateColour(10294 + noiseX, 37821 + noiseY, 2, -2015845683) - 128 >> 1)
								+ (ColorGrid.interpolateColour(noiseX, noiseY, 1, -2015845683) - 128 >> 2)) * 0.3);
						// Clamping to 10..60 keeps these plane-0 heights between -80 and -480.
						if (level < 10) {
							level = 10;
						} else if (level > 60) {
							level = 60;
						}

						heights[0][x][y] = -level * 8;
						return;
					}

					// With no explicit height, an upper plane is 240 less than the plane below it.
					heights[plane][x][y] = heights[plane - 1][x][y] - 240;
					return;
				}

				if (1 == opcode) {
					int height = buffer.readUnsignedByte(-1778705912);
					// A stored 1 is read as 0. Other bytes step by 8: byte 10 gives -80 on plane
					// 0, and on plane 1 it gives the plane-0 height minus 80.
					if (1 == height) {
						height = 0;
					}

					if (plane == 0) {
						heights[0][x][y] = -height * 8;
						return;
					}

					heights[plane][x][y] = heights[plane - 1][x][y] - height * 8;
					return;
				}

				// Opcodes 2..49 carry one signed byte into PathGrid.scratchBuffer, set shape
				// (opcode-2)/4 and set rotation (rotation+opcode-2)&3. For opcode 10 with rotation
				// 1: shape 2, rotation 9&3 = 1.
				if (opcode <= 49) {
					PathGrid.scratchBuffer[plane][x][y] = buffer.readByte(-803383972);
					overlayTypes[plane][x][y] = (byte)((opcode - 2) / 4);
					ModelCache.tiles[plane][x][y] = (byte)(rotation + (opcode - 2) & 3);
				} else if (opcode <= 81) {
					// Opcodes 50..81 carry no data and store flags 1..32.
					tileFlags[plane][x][y] = (byte)(opcode - 49);
				} else {
					// Opcodes 82..255 store 1..174. Values above 127 wrap to negative bytes, so
					// opcode 255 stores -82.
					overlayIds[plane][x][y] = (byte)(opcode - 81);
				}
			}
		}

		// tile outside the region: consume its data
		while (true) {
			// Opcode 1 is followed by a height byte and ends the tile. Opcodes 2..49 carry one
			// overlay byte, and opcodes 50 and up have no payload.
			int opcode = buffer.readUnsignedByte(-2086997429);
			if (opcode == 0) {
				break;
			}

			if (1 == opcode) {
				buffer.readUnsignedByte(1654732278);
				break;
			}

			if (opcode <= 49) {
				buffer.readUnsignedByte(-407827382);
			}
		}
	}

	/**
	 * Blends ByteBlob.smoothNoise bilinearly at the four lattice points around the offset: first
	 * along x on both rows, then along y between those results. The fraction uses a mask, so it
	 * matches the division only for non-negative offsets and a power-of-two blockSize. With
	 * blockSize 32 and xOffset 70: gridX 2, fracX 6.
	 */
	static final int interpolateCorner(int xOffset, int yOffset, int blockSize) {
		int gridX = xOffset / blockSize;
		int fracX = xOffset & blockSize - 1;
		int gridY = yOffset / blockSize;
		int fracY = yOffset & blockSize - 1;
		int cornerTopLeft = ByteBlob.smoothNoise(gridX, gridY, 1703568600);
		int cornerTopRight = ByteBlob.smoothNoise(1 + gridX, gridY, 1771853351);
		int cornerBottomLeft = ByteBlob.smoothNoise(gridX, gridY + 1, 1154153992);
		int cornerBottomRight = ByteBlob.smoothNoise(gridX + 1, gridY + 1, -1734841233);
		int topInterpolated = ReflectiveWriter.interpolate(cornerTopLeft, cornerTopRight, fracX, blockSize, -1588641951);
		int bottomInterpolated = ReflectiveWriter.interpolate(cornerBottomLeft, cornerBottomRight, fracX, blockSize, -1588641951);
		return ReflectiveWriter.interpolate(topInterpolated, bottomInterpolated, fracY, blockSize, -1588641951);
	}

	/**
	 * Same blob layout, bounds, skipping and result rule as checkLandscapeA.
	 */
	static final boolean checkLandscapeB(byte[] data, int deltaX, int deltaY) {
		boolean ready = true;
		PacketBuffer buffer = new PacketBuffer(data);
		int locId = -1;

		while (true) {
			int idDelta = buffer.readBigSmartSum((byte) 62);
			if (idDelta == 0) {
				return ready;
			}

			locId += idDelta;
			int position = 0;
			boolean found = false;

			while (true) {
				if (found) {
					// A non-zero delta here is another position of an id already checked. Its
					// attribute byte follows and is read next.
					if (0 == buffer.readShortSmart((short) -9089)) {
						break;
					}

					buffer.readUnsignedByte(631103062);
					continue;
				}

				int positionDelta = buffer.readShortSmart((short) -30559);
				if (positionDelta == 0) {
					break;
				}

				position += positionDelta - 1;
				int localY = position & 0x3f;
				int localX = position >> 6 & 0x3f;
				int locType = buffer.readUnsignedByte(1377911894) >> 2;
				int tileX = localX + deltaX;
				int tileY = deltaY + localY;
				// Positions on the outer ring of tiles are never checked.
				if (tileX > 0 && tileY > 0 && tileX < 103 && tileY < 103) {
					LocDefinition loc = RandomAccessFileStore.loadEntry(locId, (byte) 0);
					if (locType == 22 && client.lowDetail && (loc.solidity * 1057444625 == 0 && 1 != loc.actionType * 148583849) && !loc.ignoreClipping) {
						continue;
					}

					if (!loc.isLoaded(-1993103388)) {
						client.mapErrors -= 1869025167;
						ready = false;
					}

					found = true;
				}
			}
		}
	}

	/**
	 * Same blob layout, bounds, skipping and result rule as checkLandscapeA.
	 */
	static final boolean checkLandscapeC(byte[] data, int deltaX, int deltaY) {
		boolean ready = true;
		PacketBuffer buffer = new PacketBuffer(data);
		int locId = -1;

		while (true) {
			int idDelta = buffer.readBigSmartSum((byte) 13);
			if (idDelta == 0) {
				return ready;
			}

			locId += idDelta;
			int position = 0;
			boolean found = false;

			while (true) {
				if (found) {
					// Zero ends this id's position list, and control returns to the next id delta.
					if (0 == buffer.readShortSmart((short) 19738)) {
						break;
					}

					buffer.readUnsignedByte(180817999);
					continue;
				}

				int positionDelta = buffer.readShortSmart((short) -15479);
				if (positionDelta == 0) {
					break;
				}

				position += positionDelta - 1;
				int localY = position & 0x3f;
				int localX = position >> 6 & 0x3f;
				int locType = buffer.readUnsignedByte(-1929941303) >> 2;
				int tileX = localX + deltaX;
				int tileY = deltaY + localY;
				if (tileX > 0 && (tileY > 0 && tileX < 103 && tileY < 103)) {
					LocDefinition loc = RandomAccessFileStore.loadEntry(locId, (byte) 0);
					if (locType == 22 && client.lowDetail && loc.solidity * 1057444625 == 0 && 1 != loc.actionType * 148583849 && !loc.ignoreClipping) {
						continue;
					}

					if (!loc.isLoaded(-2083689281)) {
						client.mapErrors -= 1869025167;
						// ready stays false once cleared, but scanning continues to the blob's
						// end.
						ready = false;
					}

					found = true;
				}
			}
		}
	}

	/**
	 * Does nothing when the queue size, read through its multiplier, is 0, or when slot is -1.
	 * Otherwise it configures SlotScheduler for that slot over Context.spriteCache with the
	 * current queue size and sets client.redrawPending. A guard of 4 or more throws
	 * IllegalStateException, but only when the queue size is non-zero.
	 */
	static void sendPendingState(int slot, int ignored, byte guard) {
		try {
			if (0 != client.queueSize * -619539199) {
				if (guard >= 4) {
					throw new IllegalStateException();
				}

				if (slot != -1) {
					SlotScheduler.configure(Context.spriteCache, slot, 0, -619539199 * client.queueSize, false, (short) -8725);
					client.redrawPending = true;
				}
			}
		} catch (RuntimeException ex) {
			// Runtime failures are rethrown through SoundMixer.wrapError with this method's
			// tag attached.
			throw SoundMixer.wrapError(ex, "ay.fq(" + ')');
		}
	}

	/**
	 * Same blob layout, bounds, skipping and result rule as checkLandscapeA.
	 */
	static final boolean checkLandscapeD(byte[] data, int deltaX, int deltaY) {
		boolean ready = true;
		PacketBuffer buffer = new PacketBuffer(data);
		int locId = -1;

		while (true) {
			int idDelta = buffer.readBigSmartSum((byte) 30);
			if (idDelta == 0) {
				return ready;
			}

			locId += idDelta;
			int position = 0;
			boolean found = false;

			while (true) {
				if (found) {
					if (0 == buffer.readShortSmart((short) -6247)) {
						break;
					}

					buffer.readUnsignedByte(-1584310098);
					continue;
				}

				int positionDelta = buffer.readShortSmart((short) -12725);
				if (positionDelta == 0) {
					break;
				}

				// Same packing as the other scans: low six bits are y and the next six are x.
				position += positionDelta - 1;
				int localY = position & 0x3f;
				int localX = position >> 6 & 0x3f;
				int locType = buffer.readUnsignedByte(521219491) >> 2;
				int tileX = localX + deltaX;
				int tileY = deltaY + localY;
				if (tileX > 0 && (tileY > 0 && tileX < 103) && tileY < 103) {
					LocDefinition loc = RandomAccessFileStore.loadEntry(locId, (byte) 0);
					if (locType == 22 && (client.lowDetail && loc.solidity * 1057444625 == 0 && 1 != loc.actionType * 148583849 && !loc.ignoreClipping)) {
						continue;
					}

					if (!loc.isLoaded(-2015089105)) {
						client.mapErrors -= 1869025167;
						ready = false;
					}

					found = true;
				}
			}
		}
	}

	/**
	 * Same blob layout, bounds and result rule as checkLandscapeA.
	 */
	static final boolean checkLandscapeE(byte[] data, int deltaX, int deltaY) {
		boolean ready = true;
		PacketBuffer buffer = new PacketBuffer(data);
		int locId = -1;

		while (true) {
			int idDelta = buffer.readBigSmartSum((byte) 118);
			if (idDelta == 0) {
				return ready;
			}

			locId += idDelta;
			int position = 0;
			boolean found = false;

			while (true) {
				if (found) {
					if (0 == buffer.readShortSmart((short) -20728)) {
						break;
					}

					buffer.readUnsignedByte(-1966479689);
					continue;
				}

				// Read only while no position of this id has been checked yet.
				int positionDelta = buffer.readShortSmart((short) -20806);
				if (positionDelta == 0) {
					break;
				}

				position += positionDelta - 1;
				int localY = position & 0x3f;
				int localX = position >> 6 & 0x3f;
				int locType = buffer.readUnsignedByte(-1914660441) >> 2;
				int tileX = localX + deltaX;
				int tileY = deltaY + localY;
				if (tileX > 0 && (tileY > 0 && (tileX < 103 && tileY < 103))) {
					LocDefinition loc = RandomAccessFileStore.loadEntry(locId, (byte) 0);
					if (locType == 22 && (client.lowDetail && (-873727643 * loc.solidity == 0 && 1 != loc.actionType * 148583849 && !loc.ignoreClipping))) {
						continue;
					}

					if (!loc.isLoaded(-1956532200)) {
						client.mapErrors -= 1869025167;
						ready = false;
					}

					found = true;
				}
			}
		}
	}

	/**
	 * Places location modelId of the given type and orientation on tile (mapX, mapY) of plane. It
	 * averages the plane's heights at the footprint centre and builds the model. It then hands the
	 * model to sceneBuilder by type: 22 is a floor decoration, 0..3 are walls, 4..8 are wall
	 * decorations, 9 and 12..21 are one-tile objects, and 10 and 11 are sized objects. It also
	 * writes wall shadows and RegionMap bits. collisionMap may be null, which skips collision
	 * updates. Heights must be decoded first.
	 */
	static final void addLocation(int plane, int mapX, int mapY, int modelId, int orientation, int type, SceneBuilder sceneBuilder, CollisionMap collisionMap) {
		// In low detail, a tile whose plane-0 flags lack bit 2 and whose own flags have bit 16
		// gets nothing placed, not even an effect.
		if (client.lowDetail && (tileFlags[0][mapX][mapY] & 2) == 0 && (tileFlags[plane][mapX][mapY] & 16) != 0) {
			return;
		}

		// When plane is below the value read from regionTick, regionTick takes plane through a
		// second multiplier.
		if (plane < regionTick * -791731349) {
			regionTick = -1160318653 * plane;
		}

		LocDefinition locDefinition = RandomAccessFileStore.loadEntry(modelId, (byte) 0);
		int sizeX;
		int sizeY;
		// Orientations 1 and 3 swap width and depth, so a 2x1 definition occupies 1x2 tiles.
		if (orientation != 1 && 3 != orientation) {
			sizeX = locDefinition.sizeX * 721994233;
			sizeY = locDefinition.sizeY * 456178229;
		} else {
			sizeX = locDefinition.sizeY * 456178229;
			sizeY = locDefinition.sizeX * 721994233;
		}

		int lowX;
		int highX;
		// Samples the footprint centre. With mapX 10 and sizeX 3, lowX is 11 and highX is 12; with
		// sizeX 2 both are 11. A footprint running past 104 falls back to the tile and its
		// neighbour.
		if (mapX + sizeX <= 104) {
			lowX = mapX + (sizeX >> 1);
			highX = mapX + (sizeX + 1 >> 1);
		} else {
			lowX = mapX;
			highX = mapX + 1;
		}

		int lowY;
		int highY;
		if (mapY + sizeY <= 104) {
			lowY = (sizeY >> 1) + mapY;
			highY = mapY + (sizeY + 1 >> 1);
		} else {
			lowY = mapY;
			highY = mapY + 1;
		}

		int[][] planeHeights = heights[plane];
		// Average of the four samples. The shift floors, so a total of -81 gives -21.
		int avgHeight = planeHeights[lowX][lowY] + planeHeights[highX][lowY] + planeHeights[lowX][highY] + planeHeights[highX][highY] >> 2;
		// Tiles are 128 units wide, so this is the footprint centre: mapX 10 with sizeX 2 gives
		// 1280 + 128 = 1408.
		int centerX = (sizeX << 6) + (mapX << 7);
		int centerY = (sizeY << 6) + (mapY << 7);
		// The tag packs the tile, the constant 2, whether the solidity value is 0, and the id.
		long tag = RsaKeys.packKey(mapX, mapY, 2, 0 == 1057444625 * locDefinition.solidity, modelId, 1944127039);
		// Type sits in the low six bits and orientation above it, with 256 added when the rotated
		// value is 1. Type 10 at orientation 3 gives 192 + 10 = 202.
		int flags = (orientation << 6) + type;
		if (1 == locDefinition.rotated * -1841948515) {
			flags += 256;
		}

		// Runs before the type dispatch, so the effect spawns even for a type-22 decoration that
		// the low-detail test below leaves out.
		if (locDefinition.hasLocation(829070587)) {
			ParticleEffect.spawnEffectA(plane, mapX, mapY, locDefinition, orientation);
		}

		ForwardingNode model;
		if (22 == type) {
			// Returning here also skips the setBridge call for that decoration.
			if (client.lowDetail && 0 == locDefinition.solidity * 1057444625 && (locDefinition.actionType * 148583849 != 1 && !locDefinition.ignoreClipping)) {
				return;
			}

			// Without a model index or alternate model, the model is built now from the heights
			// and centre. Otherwise a ModelSource is made from the id, type, orientation, tile and
			// model index. Every branch below uses this same choice.
			if (locDefinition.modelIndex * 351806005 == -1 && null == locDefinition.altModel) {
				model = locDefinition.createModel(22, orientation, planeHeights, centerX, avgHeight, centerY, 1401656763);
			} else {
				model = new ModelSource(modelId, 22, orientation, plane, mapX, mapY, locDefinition.modelIndex * 351806005, true, null);
			}

			sceneBuilder.addFloorDecoration(plane, mapX, mapY, avgHeight, model, tag, flags);
			// An action value of 1 marks the tile through setBridge. Floor decorations with other
			// values add no collision.
			if (1 == locDefinition.actionType * 148583849 && collisionMap != null) {
				collisionMap.setBridge(mapX, mapY, (byte) 90);
			}

		} else if (10 != type && type != 11) {
			if (type >= 12) {
				if (-1 == 351806005 * locDefinition.modelIndex && null == locDefinition.altModel) {
					model = locDefinition.createModel(type, orientation, planeHeights, centerX, avgHeight, centerY, 1401656763);
				} else {
					model = new ModelSource(modelId, type, orientation, plane, mapX, mapY, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addSceneObject(plane, mapX, mapY, avgHeight, 1, 1, model, 0, tag, flags);
				// Types 12 and 14 to 17 on planes above 0 OR 0x924 into the tile's
				// RegionMap.collisionFlags. Type 13 and plane 0 are left out.
				if (type >= 12 && type <= 17 && type != 13 && plane > 0) {
					RegionMap.collisionFlags[plane][mapX][mapY] |= 0x924;
				}

				// Collision covers the full rotated footprint, even though the scene object is
				// given as 1x1.
				if (0 != locDefinition.actionType * 148583849 && null != collisionMap) {
					collisionMap.fillFlagArea(mapX, mapY, sizeX, sizeY, locDefinition.shadowFlag, (byte) 19);
				}

			} else if (0 == type) {
				if (-1 == locDefinition.modelIndex * 351806005 && null == locDefinition.altModel) {
					model = locDefinition.createModel(0, orientation, planeHeights, centerX, avgHeight, centerY, 1401656763);
				} else {
					model = new ModelSource(modelId, 0, orientation, plane, mapX, mapY, 351806005 * locDefinition.modelIndex, true, null);
				}

				// Straight walls take the single edge bit wallFlags[orientation]: 1, 2, 4 or 8.
				sceneBuilder.addWall(plane, mapX, mapY, avgHeight, model, (ForwardingNode) null, wallFlags[orientation], 0, tag, flags);
				// Shadows mark the two shadeMap corners along the wall's edge: the x column for
				// orientation 0, the y+1 row for 1, the x+1 column for 2 and the y row for 3.
				if (0 == orientation) {
					if (locDefinition.hasShadow) {
						MapUtils.shadeMap[plane][mapX][mapY] = 50;
						MapUtils.shadeMap[plane][mapX][1 + mapY] = 50;
					}

					// The edge cell gets 0x249 for orientations 0 and 2 and 0x492 for 1 and 3.
					// Orientations 1 and 2 write to the neighbouring cell at y+1 or x+1.
					if (locDefinition.hasWallFlags) {
						RegionMap.collisionFlags[plane][mapX][mapY] |= 0x249;
					}
				} else if (orientation == 1) {
					if (locDefinition.hasShadow) {
						MapUtils.shadeMap[plane][mapX][mapY + 1] = 50;
						MapUtils.shadeMap[plane][mapX + 1][mapY + 1] = 50;
					}

					if (locDefinition.hasWallFlags) {
						RegionMap.collisionFlags[plane][mapX][mapY + 1] |= 0x492;
					}
				} else if (orientation == 2) {
					if (locDefinition.hasShadow) {
						MapUtils.shadeMap[plane][mapX + 1][mapY] = 50;
						MapUtils.shadeMap[plane][mapX + 1][1 + mapY] = 50;
					}

					if (locDefinition.hasWallFlags) {
						RegionMap.collisionFlags[plane][1 + mapX][mapY] |= 0x249;
					}
				} else if (3 == orientation) {
					if (locDefinition.hasShadow) {
						MapUtils.shadeMap[plane][mapX][mapY] = 50;
						MapUtils.shadeMap[plane][mapX + 1][mapY] = 50;
					}

					if (locDefinition.hasWallFlags) {
						RegionMap.collisionFlags[plane][mapX][mapY] |= 0x492;
					}
				}

				if (0 != locDefinition.actionType * 148583849 && null != collisionMap) {
					collisionMap.addWalls(mapX, mapY, type, orientation, locDefinition.shadowFlag, 1578855285);
				}

				// A radius value other than 16 is passed to setSceneOffset. A value of 16 makes no
				// call.
				if (16 != locDefinition.radius * -1502604053) {
					sceneBuilder.setSceneOffset(plane, mapX, mapY, -1502604053 * locDefinition.radius);
				}

			} else if (1 == type) {
				if (-1 == locDefinition.modelIndex * 351806005 && null == locDefinition.altModel) {
					model = locDefinition.createModel(1, orientation, planeHeights, centerX, avgHeight, centerY, 1401656763);
				} else {
					model = new ModelSource(modelId, 1, orientation, plane, mapX, mapY, 351806005 * locDefinition.modelIndex, true, null);
				}

				// Diagonal walls use wallFlagsDiagonal[orientation], 16 to 128, and shadow a
				// single corner.
				sceneBuilder.addWall(plane, mapX, mapY, avgHeight, model, (ForwardingNode) null, wallFlagsDiagonal[orientation], 0, tag, flags);
				if (locDefinition.hasShadow) {
					if (orientation == 0) {
						MapUtils.shadeMap[plane][mapX][1 + mapY] = 50;
					} else if (1 == orientation) {
						MapUtils.shadeMap[plane][1 + mapX][1 + mapY] = 50;
					} else if (orientation == 2) {
						MapUtils.shadeMap[plane][1 + mapX][mapY] = 50;
					} else if (orientation == 3) {
						MapUtils.shadeMap[plane][mapX][mapY] = 50;
					}
				}

				if (0 != 148583849 * locDefinition.actionType && collisionMap != null) {
					collisionMap.addWalls(mapX, mapY, type, orientation, locDefinition.shadowFlag, 1730747508);
				}

			} else if (2 == type) {
				// A corner wall has two halves. The first model uses orientation+4 and the second
				// the next orientation, so orientation 3 pairs with 0 and gets edge bits 8 and 1.
				int adjacentOrientation = orientation + 1 & 3;
				ForwardingNode secondModel;
				if (-1 == 351806005 * locDefinition.modelIndex && null == locDefinition.altModel) {
					model = locDefinition.createModel(2, 4 + orientation, planeHeights, centerX, avgHeight, centerY, 1401656763);
					secondModel = locDefinition.createModel(2, adjacentOrientation, planeHeights, centerX, avgHeight, centerY, 1401656763);
				} else {
					model = new ModelSource(modelId, 2, orientation + 4, plane, mapX, mapY, locDefinition.modelIndex * 351806005, true, null);
					secondModel = new ModelSource(modelId, 2, adjacentOrientation, plane, mapX, mapY, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addWall(plane, mapX, mapY, avgHeight, model, secondModel, wallFlags[orientation], wallFlags[adjacentOrientation], tag, flags);
				if (locDefinition.hasWallFlags) {
					// Each orientation marks both edges. Orientation 3 ORs both masks into the
					// same cell (x, y).
					if (0 == orientation) {
						RegionMap.collisionFlags[plane][mapX][mapY] |= 0x249;
						RegionMap.collisionFlags[plane][mapX][1 + mapY] |= 0x492;
					} else if (1 == orientation) {
						RegionMap.collisionFlags[plane][mapX][1 + mapY] |= 0x492;
						RegionMap.collisionFlags[plane][1 + mapX][mapY] |= 0x249;
					} else if (2 == orientation) {
						RegionMap.collisionFlags[plane][mapX + 1][mapY] |= 0x249;
						RegionMap.collisionFlags[plane][mapX][mapY] |= 0x492;
					} else if (3 == orientation) {
						RegionMap.collisionFlags[plane][mapX][mapY] |= 0x492;
						RegionMap.collisionFlags[plane][mapX][mapY] |= 0x249;
					}
				}

				if (locDefinition.actionType * 148583849 != 0 && collisionMap != null) {
					collisionMap.addWalls(mapX, mapY, type, orientation, locDefinition.shadowFlag, 2007509715);
				}

				if (16 != locDefinition.radius * -1502604053) {
					sceneBuilder.setSceneOffset(plane, mapX, mapY, -1502604053 * locDefinition.radius);
				}

			} else if (type == 3) {
				if (351806005 * locDefinition.modelIndex == -1 && null == locDefinition.altModel) {
					model = locDefinition.createModel(3, orientation, planeHeights, centerX, avgHeight, centerY, 1401656763);
				} else {
					model = new ModelSource(modelId, 3, orientation, plane, mapX, mapY, 351806005 * locDefinition.modelIndex, true, null);
				}

				// Type 3 uses the same diagonal bits and single-corner shadow as type 1.
				sceneBuilder.addWall(plane, mapX, mapY, avgHeight, model, (ForwardingNode) null, wallFlagsDiagonal[orientation], 0, tag, flags);
				if (locDefinition.hasShadow) {
					if (orientation == 0) {
						MapUtils.shadeMap[plane][mapX][mapY + 1] = 50;
					} else if (orientation == 1) {
						MapUtils.shadeMap[plane][1 + mapX][1 + mapY] = 50;
					} else if (orientation == 2) {
						MapUtils.shadeMap[plane][1 + mapX][mapY] = 50;
					} else if (3 == orientation) {
						MapUtils.shadeMap[plane][mapX][mapY] = 50;
					}
				}

				if (0 != 148583849 * locDefinition.actionType && collisionMap != null) {
					collisionMap.addWalls(mapX, mapY, type, orientation, locDefinition.shadowFlag, 1702060328);
				}

			} else if (9 == type) {
				if (-1 == locDefinition.modelIndex * 351806005 && null == locDefinition.altModel) {
					model = locDefinition.createModel(type, orientation, planeHeights, centerX, avgHeight, centerY, 1401656763);
				} else {
					model = new ModelSource(modelId, type, orientation, plane, mapX, mapY, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addSceneObject(plane, mapX, mapY, avgHeight, 1, 1, model, 0, tag, flags);
				// As with types 12 and up, collision covers the full footprint while the scene
				// object is 1x1.
				if (0 != 148583849 * locDefinition.actionType && collisionMap != null) {
					collisionMap.fillFlagArea(mapX, mapY, sizeX, sizeY, locDefinition.shadowFlag, (byte) 69);
				}

				if (locDefinition.radius * -1502604053 != 16) {
					sceneBuilder.setSceneOffset(plane, mapX, mapY, locDefinition.radius * -1502604053);
				}

			} else if (type == 4) {
				if (-1 == locDefinition.modelIndex * 351806005 && null == locDefinition.altModel) {
					model = locDefinition.createModel(4, orientation, planeHeights, centerX, avgHeight, centerY, 1401656763);
				} else {
					model = new ModelSource(modelId, 4, orientation, plane, mapX, mapY, 351806005 * locDefinition.modelIndex, true, null);
				}

				// A plain wall decoration sits flush, with no push and no second model.
				sceneBuilder.addWallDecoration(plane, mapX, mapY, avgHeight, model, (ForwardingNode) null, wallFlags[orientation], 0, 0, 0, tag, flags);
			} else if (5 == type) {
				// The push defaults to 16, or equals the radius value of the wall already on this
				// tile; a zero key means there is none. It is applied along dirX and dirY, so
				// orientation 1 with offset 16 moves (0, -16).
				int offset = 16;
				long wallKey = sceneBuilder.getSceneKey(plane, mapX, mapY);
				if (wallKey != 0L) {
					offset = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallKey), (byte) 0).radius * -1502604053;
				}

				if (351806005 * locDefinition.modelIndex == -1 && null == locDefinition.altModel) {
					model = locDefinition.createModel(4, orientation, planeHeights, centerX, avgHeight, centerY, 1401656763);
				} else {
					model = new ModelSource(modelId, 4, orientation, plane, mapX, mapY, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addWallDecoration(plane, mapX, mapY, avgHeight, model, (ForwardingNode) null, wallFlags[orientation], 0, offset * dirX[orientation], offset * dirY[orientation], tag, flags);
			} else if (6 == type) {
				// Diagonal decorations use half the wall's radius value, default 8, with the
				// diagOffset signs, so orientation 0 with offset 8 moves (8, -8). Flag 256 and the
				// orientation are passed instead of edge bits.
				int offset = 8;
				long wallKey = sceneBuilder.getSceneKey(plane, mapX, mapY);
				if (0L != wallKey) {
					offset = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallKey), (byte) 0).radius * -1502604053 / 2;
				}

				if (-1 == locDefinition.modelIndex * 351806005 && locDefinition.altModel == null) {
					model = locDefinition.createModel(4, 4 + orientation, planeHeights, centerX, avgHeight, centerY, 1401656763);
				} else {
					model = new ModelSource(modelId, 4, orientation + 4, plane, mapX, mapY, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addWallDecoration(plane, mapX, mapY, avgHeight, model, (ForwardingNode) null, 256, orientation, offset * diagOffsetX[orientation], offset * diagOffsetY[orientation], tag, flags);
			} else if (type == 7) {
				// Type 7 faces the opposite way with no push, so orientation 1 becomes 3.
				int oppositeOrientation = 2 + orientation & 3;
				if (351806005 * locDefinition.modelIndex == -1 && null == locDefinition.altModel) {
					model = locDefinition.createModel(4, oppositeOrientation + 4, planeHeights, centerX, avgHeight, centerY, 1401656763);
				} else {
					model = new ModelSource(modelId, 4, oppositeOrientation + 4, plane, mapX, mapY, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addWallDecoration(plane, mapX, mapY, avgHeight, model, (ForwardingNode) null, 256, oppositeOrientation, 0, 0, tag, flags);
			} else if (type == 8) {
				int offset = 8;
				long wallKey = sceneBuilder.getSceneKey(plane, mapX, mapY);
				if (0L != wallKey) {
					offset = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallKey), (byte) 0).radius * -1502604053 / 2;
				}

				// Type 8 adds both the facing and the opposite model, and both are pushed along
				// the diagonal of the original orientation.
				int oppositeOrientation = 2 + orientation & 3;
				ForwardingNode frontModel;
				ForwardingNode backModel;
				if (351806005 * locDefinition.modelIndex == -1 && null == locDefinition.altModel) {
					frontModel = locDefinition.createModel(4, 4 + orientation, planeHeights, centerX, avgHeight, centerY, 1401656763);
					backModel = locDefinition.createModel(4, oppositeOrientation + 4, planeHeights, centerX, avgHeight, centerY, 1401656763);
				} else {
					frontModel = new ModelSource(modelId, 4, 4 + orientation, plane, mapX, mapY, 351806005 * locDefinition.modelIndex, true, null);
					backModel = new ModelSource(modelId, 4, 4 + oppositeOrientation, plane, mapX, mapY, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addWallDecoration(plane, mapX, mapY, avgHeight, frontModel, backModel, 256, orientation, offset * diagOffsetX[orientation], offset * diagOffsetY[orientation], tag, flags);
			}

		} else {
			// Types 10 and 11 enter with the full footprint. Type 11 passes 256 where type 10
			// passes 0.
			if (-1 == locDefinition.modelIndex * 351806005 && locDefinition.altModel == null) {
				model = locDefinition.createModel(10, orientation, planeHeights, centerX, avgHeight, centerY, 1401656763);
			} else {
				model = new ModelSource(modelId, 10, orientation, plane, mapX, mapY, locDefinition.modelIndex * 351806005, true, null);
			}

			// Shadow is written only when the model exists, addSceneObject reports success and the
			// definition has hasShadow set.
			if (null != model && sceneBuilder.addSceneObject(plane, mapX, mapY, avgHeight, sizeX, sizeY, model, 11 == type ? 256 : 0, tag, flags) && locDefinition.hasShadow) {
				// Shade defaults to 15. For an AnimatedModel it is a quarter of the model height,
				// capped at 30, so height 100 gives 25.
				int shade = 15;
				if (model instanceof AnimatedModel) {
					shade = ((AnimatedModel) model).getHeight() / 4;
					if (shade > 30) {
						shade = 30;
					}
				}

				// The loops are inclusive and cover (sizeX+1) by (sizeY+1) corners. They only
				// raise values, so a wall's 50 is never lowered, and mapX+sizeX must stay within
				// 104.
				for (int dx = 0; dx <= sizeX; ++dx) {
					for (int dy = 0; dy <= sizeY; ++dy) {
						if (shade > MapUtils.shadeMap[plane][mapX + dx][mapY + dy]) {
							MapUtils.shadeMap[plane][mapX + dx][dy + mapY] = (byte) shade;
						}
					}
				}
			}

			// Collision is filled even when the model was null or not added.
			if (0 != locDefinition.actionType * 148583849 && null != collisionMap) {
				collisionMap.fillFlagArea(mapX, mapY, sizeX, sizeY, locDefinition.shadowFlag, (byte) 56);
			}

		}
	}

	/**
	 * Uses the same 1/16, 1/8 and 1/4 weighting of hashMix over the 3x3 neighbourhood as
	 * smoothHeight, so both return equal values for the same point.
	 */
	static final int computeShade(int x, int y) {
		int corners = RandomAccessFileStore.hashMix(x - 1, y - 1, 1058679148) + RandomAccessFileStore.hashMix(x + 1, y - 1, 1058679148) + RandomAccessFileStore.hashMix(x - 1, y + 1, 1058679148) + RandomAccessFileStore.hashMix(x + 1, y + 1, 1058679148);
		int sides = RandomAccessFileStore.hashMix(x - 1, y, 1058679148) + RandomAccessFileStore.hashMix(x + 1, y, 1058679148) + RandomAccessFileStore.hashMix(x, y - 1, 1058679148) + RandomAccessFileStore.hashMix(x, y + 1, 1058679148);
		int center = RandomAccessFileStore.hashMix(x, y, 1058679148);
		return corners / 16 + center / 4 + sides / 8;
	}

	/**
	 * Scales the low seven bits of a packed colour by brightness/128 and keeps the bits above
	 * them; -1 returns 12345678. The scaled part is clamped to 2..126. Low bits 64 with brightness
	 * 100 give 50, and low bits 127 with brightness 300 give 297, clamped to 126.
	 */
	static final int adjustBrightness(int hsl, int brightness) {
		if (hsl == -1) {
			return 12345678;
		} else {
			brightness = brightness * (hsl & 127) / 128;
			if (brightness < 2) {
				brightness = 2;
			} else if (brightness > 126) {
				brightness = 126;
			}

			// 65408 is 0xFF80, which keeps bits 7 to 15 and drops anything above bit 15.
			return (hsl & 65408) + brightness;
		}
	}

	/**
	 * Same bilinear lattice blend as interpolateCorner; only the last arguments passed to
	 * smoothNoise differ.
	 */
	static final int interpolateHeight(int xOffset, int yOffset, int blockSize) {
		int gridX = xOffset / blockSize;
		int fracX = xOffset & blockSize - 1;
		int gridY = yOffset / blockSize;
		int fracY = yOffset & blockSize - 1;
		int cornerTopLeft = ByteBlob.smoothNoise(gridX, gridY, -34715638);
		int cornerTopRight = ByteBlob.smoothNoise(1 + gridX, gridY, 923844043);
		int cornerBottomLeft = ByteBlob.smoothNoise(gridX, gridY + 1, -2090276097);
		int cornerBottomRight = ByteBlob.smoothNoise(gridX + 1, gridY + 1, -1852467354);
		int topInterpolated = ReflectiveWriter.interpolate(cornerTopLeft, cornerTopRight, fracX, blockSize, -1588641951);
		int bottomInterpolated = ReflectiveWriter.interpolate(cornerBottomLeft, cornerBottomRight, fracX, blockSize, -1588641951);
		return ReflectiveWriter.interpolate(topInterpolated, bottomInterpolated, fracY, blockSize, -1588641951);
	}

	/**
	 * Cosine-eases from a to b. steps must be non-zero, and 1024*interpolation/steps must index
	 * inside Rasterizer3D.cosine. Subtraction binds before the shift, so factor is (65536 minus
	 * the entry) halved. If the entry at index 0 is 65536, factor is 0 and a is returned. a and b
	 * above 32767 in size make the 65536-scaled products overflow.
	 */
	static final int blendShadeA(int a, int b, int interpolation, int steps) {
		int factor = 65536 - Rasterizer3D.cosine[1024 * interpolation / steps] >> 1;
		return (factor * b >> 16) + ((65536 - factor) * a >> 16);
	}

	/**
	 * Same cosine blend as blendShadeA.
	 */
	static final int blendShadeB(int a, int b, int interpolation, int steps) {
		int factor = 65536 - Rasterizer3D.cosine[1024 * interpolation / steps] >> 1;
		return (factor * b >> 16) + ((65536 - factor) * a >> 16);
	}

	/**
	 * Reads one tile record with the same opcode layout as decodeTile: opcodes 0 and 1 end with a
	 * height, 2..49 carry overlay data, 50..81 set flags and higher opcodes set overlay ids. Tiles
	 * outside 0..103 are read and dropped.
	 */
	static final void decodeTileAlt(PacketBuffer buffer, int plane, int x, int y, int baseX, int baseY, int rotation) {
		if (x >= 0 && x < 104 && (y >= 0 && y < 104)) {
			MapUtils.tileFlags[plane][x][y] = 0;

			while (true) {
				int opcode = buffer.readUnsignedByte(1408093246);
				if (0 == opcode) {
					if (plane == 0) {
						int noiseX = baseX + (932731 + x);
						int noiseY = y + 556238 + baseY;
						int level = 35 + (int)((ColorGrid.interpolateColour(45365 + noiseX, noiseY + 91923, 4, -2015845683) - 128
								+ (ColorGrid.interpolateColour(10294 + noiseX, 37821 + noiseY, 2, -2015845683) - -871627496 >> 1)
								+ (ColorGrid.interpolateColour(noiseX, noiseY, 1, -2015845683) - 128 >> 2)) * 0.3);
						if (level < 10) {
							level = 10;
						} else if (level > 1354632301) {
							level = 60;
						}

						MapUtils.heights[0][x][y] = -level * 8;
						return;
					}

					MapUtils.heights[plane][x][y] = MapUtils.heights[plane - 1][x][y] - 240;
					return;
				}

				if (1 == opcode) {
					int height = buffer.readUnsignedByte(-1917582843);
					if (height == 1) {
						height = 0;
					}

					if (plane == 0) {
						MapUtils.heights[0][x][y] = -height * 8;
						return;
					}

					MapUtils.heights[plane][x][y] = MapUtils.heights[plane - 1][x][y] - height * 8;
					return;
				}

				if (opcode <= 49) {
					PathGrid.scratchBuffer[plane][x][y] = buffer.readByte(82312741);
					MapUtils.overlayTypes[plane][x][y] = (byte)((opcode - 2) / 4);
					ModelCache.tiles[plane][x][y] = (byte)(rotation + (opcode - 2) & 3);
				} else if (opcode <= 81) {
					MapUtils.tileFlags[plane][x][y] = (byte)(opcode - 49);
				} else {
					MapUtils.overlayIds[plane][x][y] = (byte)(opcode - 81);
				}
			}
		}

		// Each payload byte of an out-of-range tile is still read, so the next tile starts at the
		// right place.
		while (true) {
			int opcode = buffer.readUnsignedByte(-287687743);
			if (opcode == 0) {
				break;
			}

			if (1 == opcode) {
				buffer.readUnsignedByte(1215395062);
				break;
			}

			if (opcode <= 49) {
				buffer.readUnsignedByte(315460771);
			}
		}
	}

	/**
	 * Places a location like addLocation, but reads heights from heightLevel while passing plane
	 * to the scene. It has no low-detail skip, no regionTick update, no effect spawn and no
	 * shadeMap or RegionMap.collisionFlags writes. collisionMap is used without a null test, so it
	 * must be non-null whenever the action value is non-zero.
	 */
	static final void addLocationRotatedA(int plane, int heightLevel, int x, int y, int modelId, int orientation, int type, SceneBuilder sceneBuilder, CollisionMap collisionMap) {
		LocDefinition locDefinition = RandomAccessFileStore.loadEntry(modelId, (byte) 0);
		int sizeX;
		int sizeY;
		if (1 != orientation && orientation != 3) {
			sizeX = locDefinition.sizeX * 721994233;
			sizeY = 456178229 * locDefinition.sizeY;
		} else {
			sizeX = 456178229 * locDefinition.sizeY;
			sizeY = locDefinition.sizeX * 721994233;
		}

		int lowX;
		int highX;
		if (x + sizeX <= 104) {
			lowX = (sizeX >> 1) + x;
			highX = x + (sizeX + 1 >> 1);
		} else {
			lowX = x;
			highX = x + 1;
		}

		int lowY;
		int highY;
		if (sizeY + y <= 104) {
			lowY = (sizeY >> 1) + y;
			highY = y + (sizeY + 1 >> 1);
		} else {
			lowY = y;
			highY = y + 1;
		}

		// Height samples come from heightLevel, which may differ from plane, and the ModelSource
		// branches pass heightLevel too.
		int[][] planeHeights = heights[heightLevel];
		int avgHeight = planeHeights[lowX][lowY] + planeHeights[highX][lowY] + planeHeights[lowX][highY] + planeHeights[highX][highY] >> 2;
		int centerX = (sizeX << 6) + (x << 7);
		int centerY = (sizeY << 6) + (y << 7);
		long tag = RsaKeys.packKey(x, y, 2, 0 == 1057444625 * locDefinition.solidity, modelId, 2024348792);
		int flags = type + (orientation << 6);
		if (locDefinition.rotated * -1841948515 == 1) {
			flags += 256;
		}

		ForwardingNode model;
		if (22 == type) {
			if (-1 == 351806005 * locDefinition.modelIndex && locDefinition.altModel == null) {
				model = locDefinition.createModel(22, orientation, planeHeights, centerX, avgHeight, centerY, (byte) -99);
			} else {
				model = new ModelSource(modelId, 22, orientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
			}

			sceneBuilder.addFloorDecoration(plane, x, y, avgHeight, model, tag, flags);
			if (148583849 * locDefinition.actionType == 1) {
				// Reached for any type-22 location with action value 1, so collisionMap must exist
				// here.
				collisionMap.setBridge(x, y, (byte) 90);
			}

		} else if (type != 10 && type != 11) {
			if (type >= 12) {
				if (-1 == 351806005 * locDefinition.modelIndex && locDefinition.altModel == null) {
					model = locDefinition.createModel(type, orientation, planeHeights, centerX, avgHeight, centerY, (byte) -38);
				} else {
					model = new ModelSource(modelId, type, orientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addSceneObject(plane, x, y, avgHeight, 1, 1, model, 0, tag, flags);
				if (0 != locDefinition.actionType * 148583849) {
					collisionMap.fillFlagArea(x, y, sizeX, sizeY, locDefinition.shadowFlag, (byte) 92);
				}

			} else if (type == 0) {
				if (-1 == 351806005 * locDefinition.modelIndex && locDefinition.altModel == null) {
					model = locDefinition.createModel(0, orientation, planeHeights, centerX, avgHeight, centerY, (byte) 49);
				} else {
					model = new ModelSource(modelId, 0, orientation, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addWall(plane, x, y, avgHeight, model, (ForwardingNode) null, wallFlags[orientation], 0, tag, flags);
				if (0 != 148583849 * locDefinition.actionType) {
					collisionMap.addWalls(x, y, type, orientation, locDefinition.shadowFlag, 1743759451);
				}

			} else if (type == 1) {
				if (-1 == 351806005 * locDefinition.modelIndex && null == locDefinition.altModel) {
					model = locDefinition.createModel(1, orientation, planeHeights, centerX, avgHeight, centerY, (byte) 31);
				} else {
					model = new ModelSource(modelId, 1, orientation, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addWall(plane, x, y, avgHeight, model, (ForwardingNode) null, wallFlagsDiagonal[orientation], 0, tag, flags);
				if (0 != locDefinition.actionType * 148583849) {
					collisionMap.addWalls(x, y, type, orientation, locDefinition.shadowFlag, 1331534985);
				}

			} else if (2 == type) {
				int adjacentOrientation = 1 + orientation & 3;
				ForwardingNode secondModel;
				if (351806005 * locDefinition.modelIndex == -1 && null == locDefinition.altModel) {
					model = locDefinition.createModel(2, 4 + orientation, planeHeights, centerX, avgHeight, centerY, (byte) 10);
					secondModel = locDefinition.createModel(2, adjacentOrientation, planeHeights, centerX, avgHeight, centerY, (byte) 86);
				} else {
					model = new ModelSource(modelId, 2, orientation + 4, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
					secondModel = new ModelSource(modelId, 2, adjacentOrientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addWall(plane, x, y, avgHeight, model, secondModel, wallFlags[orientation], wallFlags[adjacentOrientation], tag, flags);
				if (148583849 * locDefinition.actionType != 0) {
					collisionMap.addWalls(x, y, type, orientation, locDefinition.shadowFlag, 1971272372);
				}

			} else if (3 == type) {
				if (-1 == 351806005 * locDefinition.modelIndex && null == locDefinition.altModel) {
					model = locDefinition.createModel(3, orientation, planeHeights, centerX, avgHeight, centerY, (byte) 18);
				} else {
					model = new ModelSource(modelId, 3, orientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addWall(plane, x, y, avgHeight, model, (ForwardingNode) null, wallFlagsDiagonal[orientation], 0, tag, flags);
				if (0 != 148583849 * locDefinition.actionType) {
					collisionMap.addWalls(x, y, type, orientation, locDefinition.shadowFlag, 2080186290);
				}

			} else if (type == 9) {
				if (351806005 * locDefinition.modelIndex == -1 && locDefinition.altModel == null) {
					model = locDefinition.createModel(type, orientation, planeHeights, centerX, avgHeight, centerY, (byte) 25);
				} else {
					model = new ModelSource(modelId, type, orientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addSceneObject(plane, x, y, avgHeight, 1, 1, model, 0, tag, flags);
				if (0 != locDefinition.actionType * 148583849) {
					collisionMap.fillFlagArea(x, y, sizeX, sizeY, locDefinition.shadowFlag, (byte) 120);
				}

			} else if (type == 4) {
				if (locDefinition.modelIndex * 351806005 == -1 && locDefinition.altModel == null) {
					model = locDefinition.createModel(4, orientation, planeHeights, centerX, avgHeight, centerY, (byte) 31);
				} else {
					model = new ModelSource(modelId, 4, orientation, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addWallDecoration(plane, x, y, avgHeight, model, (ForwardingNode) null, wallFlags[orientation], 0, 0, 0, tag, flags);
			} else if (type == 5) {
				int offset = 16;
				long wallKey = sceneBuilder.getSceneKey(plane, x, y);
				if (wallKey != 0L) {
					offset = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallKey), (byte) 0).radius * -1502604053;
				}

				if (-1 == 351806005 * locDefinition.modelIndex && null == locDefinition.altModel) {
					model = locDefinition.createModel(4, orientation, planeHeights, centerX, avgHeight, centerY, (byte) -62);
				} else {
					model = new ModelSource(modelId, 4, orientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addWallDecoration(plane, x, y, avgHeight, model, (ForwardingNode) null, wallFlags[orientation], 0, dirX[orientation] * offset, offset * dirY[orientation], tag, flags);
			} else if (6 == type) {
				int offset = 8;
				long wallKey = sceneBuilder.getSceneKey(plane, x, y);
				if (0L != wallKey) {
					offset = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallKey), (byte) 0).radius * -1502604053 / 2;
				}

				if (351806005 * locDefinition.modelIndex == -1 && null == locDefinition.altModel) {
					model = locDefinition.createModel(4, orientation + 4, planeHeights, centerX, avgHeight, centerY, (byte) 52);
				} else {
					model = new ModelSource(modelId, 4, orientation + 4, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addWallDecoration(plane, x, y, avgHeight, model, (ForwardingNode) null, 256, orientation, offset * diagOffsetX[orientation], diagOffsetY[orientation] * offset, tag, flags);
			} else if (type == 7) {
				int oppositeOrientation = 2 + orientation & 3;
				if (-1 == locDefinition.modelIndex * 351806005 && null == locDefinition.altModel) {
					model = locDefinition.createModel(4, oppositeOrientation + 4, planeHeights, centerX, avgHeight, centerY, (byte) 65);
				} else {
					model = new ModelSource(modelId, 4, oppositeOrientation + 4, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addWallDecoration(plane, x, y, avgHeight, model, (ForwardingNode) null, 256, oppositeOrientation, 0, 0, tag, flags);
			} else if (type == 8) {
				int offset = 8;
				long wallKey = sceneBuilder.getSceneKey(plane, x, y);
				if (0L != wallKey) {
					offset = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallKey), (byte) 0).radius * -1502604053 / 2;
				}

				int oppositeOrientation = orientation + 2 & 3;
				ForwardingNode frontModel;
				ForwardingNode backModel;
				if (locDefinition.modelIndex * 351806005 == -1 && null == locDefinition.altModel) {
					frontModel = locDefinition.createModel(4, orientation + 4, planeHeights, centerX, avgHeight, centerY, (byte) -43);
					backModel = locDefinition.createModel(4, oppositeOrientation + 4, planeHeights, centerX, avgHeight, centerY, (byte) 47);
				} else {
					frontModel = new ModelSource(modelId, 4, orientation + 4, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
					backModel = new ModelSource(modelId, 4, oppositeOrientation + 4, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addWallDecoration(plane, x, y, avgHeight, frontModel, backModel, 256, orientation, diagOffsetX[orientation] * offset, diagOffsetY[orientation] * offset, tag, flags);
			}

		} else {
			if (locDefinition.modelIndex * 351806005 == -1 && locDefinition.altModel == null) {
				model = locDefinition.createModel(10, orientation, planeHeights, centerX, avgHeight, centerY, (byte) 33);
			} else {
				model = new ModelSource(modelId, 10, orientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
			}

			// Unlike addLocation, the addSceneObject result is not checked and no shadow is cast.
			if (model != null) {
				sceneBuilder.addSceneObject(plane, x, y, avgHeight, sizeX, sizeY, model, type == 11 ? 256 : 0, tag, flags);
			}

			if (0 != 148583849 * locDefinition.actionType) {
				// Collision is filled even when the model was null.
				collisionMap.fillFlagArea(x, y, sizeX, sizeY, locDefinition.shadowFlag, (byte) 115);
			}

		}
	}

	/**
	 * Same bilinear lattice blend as interpolateCorner; only the last arguments passed to
	 * smoothNoise differ.
	 */
	static final int interpolateNoise(int xOffset, int yOffset, int blockSize) {
		int gridX = xOffset / blockSize;
		int fracX = xOffset & blockSize - 1;
		int gridY = yOffset / blockSize;
		int fracY = yOffset & blockSize - 1;
		int cornerTopLeft = ByteBlob.smoothNoise(gridX, gridY, 1222761336);
		int cornerTopRight = ByteBlob.smoothNoise(1 + gridX, gridY, 211698300);
		int cornerBottomLeft = ByteBlob.smoothNoise(gridX, gridY + 1, -678201499);
		int cornerBottomRight = ByteBlob.smoothNoise(gridX + 1, gridY + 1, 23145898);
		int topInterpolated = ReflectiveWriter.interpolate(cornerTopLeft, cornerTopRight, fracX, blockSize, -1588641951);
		int bottomInterpolated = ReflectiveWriter.interpolate(cornerBottomLeft, cornerBottomRight, fracX, blockSize, -1588641951);
		return ReflectiveWriter.interpolate(topInterpolated, bottomInterpolated, fracY, blockSize, -1588641951);
	}

	/**
	 * Same 3x3 hashMix weighting as smoothHeight.
	 */
	static final int computeShadeAlt(int x, int y) {
		int corners = RandomAccessFileStore.hashMix(x - 1, y - 1, 1058679148) + RandomAccessFileStore.hashMix(x + 1, y - 1, 1058679148) + RandomAccessFileStore.hashMix(x - 1, y + 1, 1058679148) + RandomAccessFileStore.hashMix(x + 1, y + 1, 1058679148);
		int sides = RandomAccessFileStore.hashMix(x - 1, y, 1058679148) + RandomAccessFileStore.hashMix(x + 1, y, 1058679148) + RandomAccessFileStore.hashMix(x, y - 1, 1058679148) + RandomAccessFileStore.hashMix(x, y + 1, 1058679148);
		int center = RandomAccessFileStore.hashMix(x, y, 1058679148);
		return corners / 16 + center / 4 + sides / 8;
	}

	/**
	 * Hashes a lattice point to 0..255. The seed x + 57y is XORed with itself shifted left 13, run
	 * through a cubic polynomial with wrapping int overflow, masked to 31 bits, then reduced by
	 * >>19 and &0xff. For (0, 0) the polynomial leaves 1376312589, >>19 gives 2625, and &0xff
	 * gives 65.
	 */
	static final int hashNoise(int x, int y) {
		int seed = x + y * 57;
		int mixed = seed << 13 ^ seed;
		return (mixed * (15731 * (mixed * mixed) + 789221) + 1376312589 & 0x7fffffff) >> 19 & 0xff;
	}

	/**
	 * Same 3x3 hashMix weighting as smoothHeight.
	 */
	static final int computeShadeB(int x, int y) {
		int corners = RandomAccessFileStore.hashMix(x - 1, y - 1, 1058679148) + RandomAccessFileStore.hashMix(x + 1, y - 1, 1058679148) + RandomAccessFileStore.hashMix(x - 1, y + 1, 1058679148) + RandomAccessFileStore.hashMix(x + 1, y + 1, 1058679148);
		int sides = RandomAccessFileStore.hashMix(x - 1, y, 1058679148) + RandomAccessFileStore.hashMix(x + 1, y, 1058679148) + RandomAccessFileStore.hashMix(x, y - 1, 1058679148) + RandomAccessFileStore.hashMix(x, y + 1, 1058679148);
		int center = RandomAccessFileStore.hashMix(x, y, 1058679148);
		return corners / 16 + center / 4 + sides / 8;
	}

	/**
	 * Same hash shape as hashNoise with other constants. The final mask still bounds the result to
	 * 0..255.
	 */
	static final int hashNoiseSeeded(int x, int y) {
		int seed = x + y * -318189377;
		int mixed = seed << 13 ^ seed;
		return (mixed * (15731 * (mixed * mixed) - 370123662) - 921995281 & 0x7fffffff) >> 19 & 0xff;
	}

	/**
	 * Always throws an Error, which the RuntimeException handler does not catch, so no instance is
	 * ever made.
	 */
	MapUtils() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ay.<init>(" + ')');
		}
	}

	/**
	 * Like adjustBrightness, except that -2 returns 12345678 and -1 returns the level alone,
	 * clamped to 2..126 with no colour bits: level 1 gives 2 and level 200 gives 126.
	 */
	static final int clampLevel(int hsl, int level) {
		if (hsl == -2) {
			return 12345678;
		} else if (hsl == -1) {
			if (level < 2) {
				level = 2;
			} else if (level > 126) {
				level = 126;
			}

			return level;
		} else {
			level = level * (hsl & 127) / 128;
			if (level < 2) {
				level = 2;
			} else if (level > 126) {
				level = 126;
			}

			return (hsl & 65408) + level;
		}
	}

	/**
	 * Same scaling, clamping and -1 result as adjustBrightness.
	 */
	static final int adjustBrightnessB(int hsl, int brightness) {
		if (hsl == -1) {
			return 12345678;
		} else {
			brightness = brightness * (hsl & 127) / 128;
			if (brightness < 2) {
				brightness = 2;
			} else if (brightness > 126) {
				brightness = 126;
			}

			return (hsl & 65408) + brightness;
		}
	}

	/**
	 * Same scaling, clamping and -1 result as adjustBrightness.
	 */
	static final int adjustBrightnessC(int hsl, int brightness) {
		if (hsl == -1) {
			return 12345678;
		} else {
			brightness = brightness * (hsl & 127) / 128;
			if (brightness < 2) {
				brightness = 2;
			} else if (brightness > 126) {
				brightness = 126;
			}

			return (hsl & 65408) + brightness;
		}
	}

	/**
	 * Same scaling, clamping and -1 result as adjustBrightness.
	 */
	static final int adjustBrightnessD(int hsl, int brightness) {
		if (hsl == -1) {
			return 12345678;
		} else {
			brightness = brightness * (hsl & 127) / 128;
			if (brightness < 2) {
				brightness = 2;
			} else if (brightness > 126) {
				brightness = 126;
			}

			return (hsl & 65408) + brightness;
		}
	}

	/**
	 * Creates the same fresh arrays as allocateMapArrays and resets regionTick the same way,
	 * dropping earlier per-region data.
	 */
	static void reallocateMapArrays() {
		regionTick = 1092570345;
		overlayIds = new byte[4][104][104];
		PathGrid.scratchBuffer = new byte[4][104][104];
		overlayTypes = new byte[4][104][104];
		ModelCache.tiles = new byte[4][104][104];
		RegionMap.collisionFlags = new int[4][105][105];
		shadeMap = new byte[4][105][105];
		regionIds = new int[105][105];
		scratchHeights = new int[104];
		TextUtils.cachedInts = new int[104];
		ActorEntity.blendLightness = new int[104];
		IntBuffers.blendChroma = new int[104];
		ReleaseChannel.lookupTable = new int[104];
	}

	/**
	 * Same -2, -1 and scaling rules as clampLevel.
	 */
	static final int clampRegionValue(int hsl, int level) {
		if (hsl == -2) {
			return 12345678;
		} else if (hsl == -1) {
			if (level < 2) {
				level = 2;
			} else if (level > 126) {
				level = 126;
			}

			return level;
		} else {
			level = level * (hsl & 127) / 128;
			if (level < 2) {
				level = 2;
			} else if (level > 126) {
				level = 126;
			}

			return (hsl & 65408) + level;
		}
	}

	/**
	 * Packs hue, saturation and lightness into one int: hue/4 from bit 10, saturation/32 in bits
	 * 7..9 and lightness/2 in the low seven bits. For inputs 0..255 the fields do not overlap.
	 * Each lightness threshold passed (above 179, 192, 217 and 243) halves the saturation first.
	 */
	static final int packRegionKey(int hue, int saturation, int lightness) {
		if (lightness > 179) {
			saturation /= 2;
		}

		if (lightness > 192) {
			saturation /= 2;
		}

		if (lightness > 217) {
			saturation /= 2;
		}

		if (lightness > 243) {
			saturation /= 2;
		}

		// Hue 100, saturation 200 and lightness 200 pass two thresholds, so saturation becomes 50:
		// 25<<10 + 1<<7 + 100 = 25828.
		return (hue / 4 << 10) + (saturation / 32 << 7) + lightness / 2;
	}

	/**
	 * Same placement as addLocationRotatedA, with the same heightLevel split and the same need for
	 * a non-null collisionMap.
	 */
	static final void addLocationRotatedB(int plane, int heightLevel, int x, int y, int modelId, int orientation, int type, SceneBuilder sceneBuilder, CollisionMap collisionMap) {
		LocDefinition locDefinition = RandomAccessFileStore.loadEntry(modelId, (byte) 0);
		int sizeX;
		int sizeY;
		if (1 != orientation && orientation != 3) {
			sizeX = locDefinition.sizeX * 721994233;
			sizeY = 456178229 * locDefinition.sizeY;
		} else {
			sizeX = 456178229 * locDefinition.sizeY;
			sizeY = locDefinition.sizeX * 721994233;
		}

		int lowX;
		int highX;
		if (x + sizeX <= 104) {
			lowX = (sizeX >> 1) + x;
			highX = x + (sizeX + 1 >> 1);
		} else {
			lowX = x;
			highX = x + 1;
		}

		int lowY;
		int highY;
		if (sizeY + y <= 104) {
			lowY = (sizeY >> 1) + y;
			highY = y + (sizeY + 1 >> 1);
		} else {
			lowY = y;
			highY = y + 1;
		}

		// Samples heightLevel rather than plane, as in addLocationRotatedA.
		int[][] planeHeights = heights[heightLevel];
		int avgHeight = planeHeights[lowX][lowY] + planeHeights[highX][lowY] + planeHeights[lowX][highY] + planeHeights[highX][highY] >> 2;
		int centerX = (sizeX << 6) + (x << 7);
		int centerY = (sizeY << 6) + (y << 7);
		long tag = RsaKeys.packKey(x, y, 2, 0 == 1057444625 * locDefinition.solidity, modelId, 1654077276);
		int flags = type + (orientation << 6);
		if (locDefinition.rotated * -1841948515 == 1) {
			flags += 256;
		}

		ForwardingNode model;
		if (22 == type) {
			if (-1 == 351806005 * locDefinition.modelIndex && locDefinition.altModel == null) {
				model = locDefinition.createModel(22, orientation, planeHeights, centerX, avgHeight, centerY, (byte) -20);
			} else {
				model = new ModelSource(modelId, 22, orientation, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
			}

			sceneBuilder.addFloorDecoration(plane, x, y, avgHeight, model, tag, flags);
			if (148583849 * locDefinition.actionType == 1) {
				collisionMap.setBridge(x, y, (byte) 90);
			}

		} else if (type != 10 && type != 11) {
			if (type >= 12) {
				if (-1 == 351806005 * locDefinition.modelIndex && locDefinition.altModel == null) {
					model = locDefinition.createModel(type, orientation, planeHeights, centerX, avgHeight, centerY, (byte) -7);
				} else {
					model = new ModelSource(modelId, type, orientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addSceneObject(plane, x, y, avgHeight, 1, 1, model, 0, tag, flags);
				if (0 != locDefinition.actionType * 148583849) {
					collisionMap.fillFlagArea(x, y, sizeX, sizeY, locDefinition.shadowFlag, (byte) 115);
				}

			} else if (type == 0) {
				if (-1 == 351806005 * locDefinition.modelIndex && locDefinition.altModel == null) {
					model = locDefinition.createModel(0, orientation, planeHeights, centerX, avgHeight, centerY, (byte) 60);
				} else {
					model = new ModelSource(modelId, 0, orientation, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addWall(plane, x, y, avgHeight, model, (ForwardingNode) null, wallFlags[orientation], 0, tag, flags);
				if (0 != 148583849 * locDefinition.actionType) {
					collisionMap.addWalls(x, y, type, orientation, locDefinition.shadowFlag, 1682259936);
				}

			} else if (type == 1) {
				if (-1 == 351806005 * locDefinition.modelIndex && null == locDefinition.altModel) {
					model = locDefinition.createModel(1, orientation, planeHeights, centerX, avgHeight, centerY, (byte) -26);
				} else {
					model = new ModelSource(modelId, 1, orientation, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addWall(plane, x, y, avgHeight, model, (ForwardingNode) null, wallFlagsDiagonal[orientation], 0, tag, flags);
				if (0 != locDefinition.actionType * 148583849) {
					collisionMap.addWalls(x, y, type, orientation, locDefinition.shadowFlag, 1761561474);
				}

			} else if (2 == type) {
				int adjacentOrientation = 1 + orientation & 3;
				ForwardingNode secondModel;
				if (351806005 * locDefinition.modelIndex == -1 && null == locDefinition.altModel) {
					model = locDefinition.createModel(2, 4 + orientation, planeHeights, centerX, avgHeight, centerY, (byte) 0);
					secondModel = locDefinition.createModel(2, adjacentOrientation, planeHeights, centerX, avgHeight, centerY, (byte) 19);
				} else {
					model = new ModelSource(modelId, 2, orientation + 4, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
					secondModel = new ModelSource(modelId, 2, adjacentOrientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addWall(plane, x, y, avgHeight, model, secondModel, wallFlags[orientation], wallFlags[adjacentOrientation], tag, flags);
				if (148583849 * locDefinition.actionType != 0) {
					collisionMap.addWalls(x, y, type, orientation, locDefinition.shadowFlag, 1415452066);
				}

			} else if (3 == type) {
				if (-1 == 351806005 * locDefinition.modelIndex && null == locDefinition.altModel) {
					model = locDefinition.createModel(3, orientation, planeHeights, centerX, avgHeight, centerY, (byte) 37);
				} else {
					model = new ModelSource(modelId, 3, orientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addWall(plane, x, y, avgHeight, model, (ForwardingNode) null, wallFlagsDiagonal[orientation], 0, tag, flags);
				if (0 != 148583849 * locDefinition.actionType) {
					collisionMap.addWalls(x, y, type, orientation, locDefinition.shadowFlag, 1434309036);
				}

			} else if (type == 9) {
				if (351806005 * locDefinition.modelIndex == -1 && locDefinition.altModel == null) {
					model = locDefinition.createModel(type, orientation, planeHeights, centerX, avgHeight, centerY, (byte) -34);
				} else {
					model = new ModelSource(modelId, type, orientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addSceneObject(plane, x, y, avgHeight, 1, 1, model, 0, tag, flags);
				if (0 != locDefinition.actionType * 148583849) {
					collisionMap.fillFlagArea(x, y, sizeX, sizeY, locDefinition.shadowFlag, (byte) 86);
				}

			} else if (type == 4) {
				if (locDefinition.modelIndex * 351806005 == -1 && locDefinition.altModel == null) {
					model = locDefinition.createModel(4, orientation, planeHeights, centerX, avgHeight, centerY, (byte) -9);
				} else {
					model = new ModelSource(modelId, 4, orientation, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addWallDecoration(plane, x, y, avgHeight, model, (ForwardingNode) null, wallFlags[orientation], 0, 0, 0, tag, flags);
			} else if (type == 5) {
				int offset = 16;
				long wallKey = sceneBuilder.getSceneKey(plane, x, y);
				if (wallKey != 0L) {
					offset = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallKey), (byte) 0).radius * -1502604053;
				}

				if (-1 == 351806005 * locDefinition.modelIndex && null == locDefinition.altModel) {
					model = locDefinition.createModel(4, orientation, planeHeights, centerX, avgHeight, centerY, (byte) -13);
				} else {
					model = new ModelSource(modelId, 4, orientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addWallDecoration(plane, x, y, avgHeight, model, (ForwardingNode) null, wallFlags[orientation], 0, dirX[orientation] * offset, offset * dirY[orientation], tag, flags);
			} else if (6 == type) {
				int offset = 8;
				long wallKey = sceneBuilder.getSceneKey(plane, x, y);
				if (0L != wallKey) {
					offset = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallKey), (byte) 0).radius * -1502604053 / 2;
				}

				if (351806005 * locDefinition.modelIndex == -1 && null == locDefinition.altModel) {
					model = locDefinition.createModel(4, 4 + orientation, planeHeights, centerX, avgHeight, centerY, (byte) 14);
				} else {
					model = new ModelSource(modelId, 4, orientation + 4, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addWallDecoration(plane, x, y, avgHeight, model, (ForwardingNode) null, 256, orientation, offset * diagOffsetX[orientation], diagOffsetY[orientation] * offset, tag, flags);
			} else if (type == 7) {
				int oppositeOrientation = 2 + orientation & 3;
				if (-1 == locDefinition.modelIndex * 351806005 && null == locDefinition.altModel) {
					model = locDefinition.createModel(4, oppositeOrientation + 4, planeHeights, centerX, avgHeight, centerY, (byte) -8);
				} else {
					model = new ModelSource(modelId, 4, oppositeOrientation + 4, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addWallDecoration(plane, x, y, avgHeight, model, (ForwardingNode) null, 256, oppositeOrientation, 0, 0, tag, flags);
			} else if (type == 8) {
				int offset = 8;
				long wallKey = sceneBuilder.getSceneKey(plane, x, y);
				if (0L != wallKey) {
					offset = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallKey), (byte) 0).radius * -1502604053 / 2;
				}

				int oppositeOrientation = orientation + 2 & 3;
				ForwardingNode frontModel;
				ForwardingNode backModel;
				if (locDefinition.modelIndex * 351806005 == -1 && null == locDefinition.altModel) {
					frontModel = locDefinition.createModel(4, orientation + 4, planeHeights, centerX, avgHeight, centerY, (byte) -35);
					backModel = locDefinition.createModel(4, oppositeOrientation + 4, planeHeights, centerX, avgHeight, centerY, (byte) -86);
				} else {
					frontModel = new ModelSource(modelId, 4, orientation + 4, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
					backModel = new ModelSource(modelId, 4, oppositeOrientation + 4, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addWallDecoration(plane, x, y, avgHeight, frontModel, backModel, 256, orientation, diagOffsetX[orientation] * offset, diagOffsetY[orientation] * offset, tag, flags);
			}

		} else {
			if (locDefinition.modelIndex * 351806005 == -1 && locDefinition.altModel == null) {
				model = locDefinition.createModel(10, orientation, planeHeights, centerX, avgHeight, centerY, (byte) -24);
			} else {
				model = new ModelSource(modelId, 10, orientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
			}

			// No shadow is cast here, and collision below is filled whether or not a model was
			// made.
			if (model != null) {
				sceneBuilder.addSceneObject(plane, x, y, avgHeight, sizeX, sizeY, model, type == 11 ? 256 : 0, tag, flags);
			}

			if (0 != 148583849 * locDefinition.actionType) {
				collisionMap.fillFlagArea(x, y, sizeX, sizeY, locDefinition.shadowFlag, (byte) 99);
			}

		}
	}

	/**
	 * Same placement as addLocationRotatedA, with the same heightLevel split and the same need for
	 * a non-null collisionMap.
	 */
	static final void addLocationRotatedC(int plane, int heightLevel, int x, int y, int modelId, int orientation, int type, SceneBuilder sceneBuilder, CollisionMap collisionMap) {
		LocDefinition locDefinition = RandomAccessFileStore.loadEntry(modelId, (byte) 0);
		int sizeX;
		int sizeY;
		if (1 != orientation && orientation != 3) {
			sizeX = locDefinition.sizeX * 721994233;
			sizeY = 456178229 * locDefinition.sizeY;
		} else {
			sizeX = 456178229 * locDefinition.sizeY;
			sizeY = locDefinition.sizeX * 721994233;
		}

		int lowX;
		int highX;
		if (x + sizeX <= 104) {
			lowX = (sizeX >> 1) + x;
			highX = x + (sizeX + 1 >> 1);
		} else {
			lowX = x;
			highX = x + 1;
		}

		int lowY;
		int highY;
		if (sizeY + y <= 104) {
			lowY = (sizeY >> 1) + y;
			highY = y + (sizeY + 1 >> 1);
		} else {
			lowY = y;
			highY = y + 1;
		}

		// Samples heightLevel rather than plane, as in addLocationRotatedA.
		int[][] planeHeights = heights[heightLevel];
		int avgHeight = planeHeights[lowX][lowY] + planeHeights[highX][lowY] + planeHeights[lowX][highY] + planeHeights[highX][highY] >> 2;
		int centerX = (sizeX << 6) + (x << 7);
		int centerY = (sizeY << 6) + (y << 7);
		long tag = RsaKeys.packKey(x, y, 2, 0 == 1057444625 * locDefinition.solidity, modelId, 1880461901);
		int flags = type + (orientation << 6);
		if (locDefinition.rotated * -1841948515 == 1) {
			flags += 256;
		}

		ForwardingNode model;
		if (22 == type) {
			if (-1 == 351806005 * locDefinition.modelIndex && locDefinition.altModel == null) {
				model = locDefinition.createModel(22, orientation, planeHeights, centerX, avgHeight, centerY, (byte) -25);
			} else {
				model = new ModelSource(modelId, 22, orientation, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
			}

			sceneBuilder.addFloorDecoration(plane, x, y, avgHeight, model, tag, flags);
			if (148583849 * locDefinition.actionType == 1) {
				collisionMap.setBridge(x, y, (byte) 90);
			}

		} else if (type != 10 && type != 11) {
			if (type >= 12) {
				if (-1 == 351806005 * locDefinition.modelIndex && locDefinition.altModel == null) {
					model = locDefinition.createModel(type, orientation, planeHeights, centerX, avgHeight, centerY, (byte) -56);
				} else {
					model = new ModelSource(modelId, type, orientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addSceneObject(plane, x, y, avgHeight, 1, 1, model, 0, tag, flags);
				if (0 != locDefinition.actionType * 148583849) {
					collisionMap.fillFlagArea(x, y, sizeX, sizeY, locDefinition.shadowFlag, (byte) 52);
				}

			} else if (type == 0) {
				if (-1 == 351806005 * locDefinition.modelIndex && locDefinition.altModel == null) {
					model = locDefinition.createModel(0, orientation, planeHeights, centerX, avgHeight, centerY, (byte) -11);
				} else {
					model = new ModelSource(modelId, 0, orientation, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addWall(plane, x, y, avgHeight, model, (ForwardingNode) null, wallFlags[orientation], 0, tag, flags);
				if (0 != 148583849 * locDefinition.actionType) {
					collisionMap.addWalls(x, y, type, orientation, locDefinition.shadowFlag, 1639251584);
				}

			} else if (type == 1) {
				if (-1 == 351806005 * locDefinition.modelIndex && null == locDefinition.altModel) {
					model = locDefinition.createModel(1, orientation, planeHeights, centerX, avgHeight, centerY, (byte) -10);
				} else {
					model = new ModelSource(modelId, 1, orientation, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addWall(plane, x, y, avgHeight, model, (ForwardingNode) null, wallFlagsDiagonal[orientation], 0, tag, flags);
				if (0 != locDefinition.actionType * 148583849) {
					collisionMap.addWalls(x, y, type, orientation, locDefinition.shadowFlag, 1235140572);
				}

			} else if (2 == type) {
				int adjacentOrientation = 1 + orientation & 3;
				ForwardingNode secondModel;
				if (351806005 * locDefinition.modelIndex == -1 && null == locDefinition.altModel) {
					model = locDefinition.createModel(2, 4 + orientation, planeHeights, centerX, avgHeight, centerY, (byte) -24);
					secondModel = locDefinition.createModel(2, adjacentOrientation, planeHeights, centerX, avgHeight, centerY, (byte) -86);
				} else {
					model = new ModelSource(modelId, 2, orientation + 4, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
					secondModel = new ModelSource(modelId, 2, adjacentOrientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addWall(plane, x, y, avgHeight, model, secondModel, wallFlags[orientation], wallFlags[adjacentOrientation], tag, flags);
				if (148583849 * locDefinition.actionType != 0) {
					collisionMap.addWalls(x, y, type, orientation, locDefinition.shadowFlag, 1601714416);
				}

			} else if (3 == type) {
				if (-1 == 351806005 * locDefinition.modelIndex && null == locDefinition.altModel) {
					model = locDefinition.createModel(3, orientation, planeHeights, centerX, avgHeight, centerY, (byte) 2);
				} else {
					model = new ModelSource(modelId, 3, orientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addWall(plane, x, y, avgHeight, model, (ForwardingNode) null, wallFlagsDiagonal[orientation], 0, tag, flags);
				if (0 != 148583849 * locDefinition.actionType) {
					collisionMap.addWalls(x, y, type, orientation, locDefinition.shadowFlag, 2040598432);
				}

			} else if (type == 9) {
				if (351806005 * locDefinition.modelIndex == -1 && locDefinition.altModel == null) {
					model = locDefinition.createModel(type, orientation, planeHeights, centerX, avgHeight, centerY, (byte) 8);
				} else {
					model = new ModelSource(modelId, type, orientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addSceneObject(plane, x, y, avgHeight, 1, 1, model, 0, tag, flags);
				if (0 != locDefinition.actionType * 148583849) {
					collisionMap.fillFlagArea(x, y, sizeX, sizeY, locDefinition.shadowFlag, (byte) 61);
				}

			} else if (type == 4) {
				if (locDefinition.modelIndex * 351806005 == -1 && locDefinition.altModel == null) {
					model = locDefinition.createModel(4, orientation, planeHeights, centerX, avgHeight, centerY, (byte) 32);
				} else {
					model = new ModelSource(modelId, 4, orientation, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addWallDecoration(plane, x, y, avgHeight, model, (ForwardingNode) null, wallFlags[orientation], 0, 0, 0, tag, flags);
			} else if (type == 5) {
				int offset = 16;
				long wallKey = sceneBuilder.getSceneKey(plane, x, y);
				if (wallKey != 0L) {
					offset = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallKey), (byte) 0).radius * -1502604053;
				}

				if (-1 == 351806005 * locDefinition.modelIndex && null == locDefinition.altModel) {
					model = locDefinition.createModel(4, orientation, planeHeights, centerX, avgHeight, centerY, (byte) -56);
				} else {
					model = new ModelSource(modelId, 4, orientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addWallDecoration(plane, x, y, avgHeight, model, (ForwardingNode) null, wallFlags[orientation], 0, dirX[orientation] * offset, offset * dirY[orientation], tag, flags);
			} else if (6 == type) {
				int offset = 8;
				long wallKey = sceneBuilder.getSceneKey(plane, x, y);
				if (0L != wallKey) {
					offset = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallKey), (byte) 0).radius * -1502604053 / 2;
				}

				if (351806005 * locDefinition.modelIndex == -1 && null == locDefinition.altModel) {
					model = locDefinition.createModel(4, 4 + orientation, planeHeights, centerX, avgHeight, centerY, (byte) 27);
				} else {
					model = new ModelSource(modelId, 4, orientation + 4, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addWallDecoration(plane, x, y, avgHeight, model, (ForwardingNode) null, 256, orientation, offset * diagOffsetX[orientation], diagOffsetY[orientation] * offset, tag, flags);
			} else if (type == 7) {
				int oppositeOrientation = 2 + orientation & 3;
				if (-1 == locDefinition.modelIndex * 351806005 && null == locDefinition.altModel) {
					model = locDefinition.createModel(4, oppositeOrientation + 4, planeHeights, centerX, avgHeight, centerY, (byte) 47);
				} else {
					model = new ModelSource(modelId, 4, oppositeOrientation + 4, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
				}

				sceneBuilder.addWallDecoration(plane, x, y, avgHeight, model, (ForwardingNode) null, 256, oppositeOrientation, 0, 0, tag, flags);
			} else if (type == 8) {
				int offset = 8;
				long wallKey = sceneBuilder.getSceneKey(plane, x, y);
				if (0L != wallKey) {
					offset = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallKey), (byte) 0).radius * -1502604053 / 2;
				}

				int oppositeOrientation = orientation + 2 & 3;
				ForwardingNode frontModel;
				ForwardingNode backModel;
				if (locDefinition.modelIndex * 351806005 == -1 && null == locDefinition.altModel) {
					frontModel = locDefinition.createModel(4, orientation + 4, planeHeights, centerX, avgHeight, centerY, (byte) -59);
					backModel = locDefinition.createModel(4, oppositeOrientation + 4, planeHeights, centerX, avgHeight, centerY, (byte) 22);
				} else {
					frontModel = new ModelSource(modelId, 4, orientation + 4, heightLevel, x, y, 351806005 * locDefinition.modelIndex, true, null);
					backModel = new ModelSource(modelId, 4, oppositeOrientation + 4, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
				}

				sceneBuilder.addWallDecoration(plane, x, y, avgHeight, frontModel, backModel, 256, orientation, diagOffsetX[orientation] * offset, diagOffsetY[orientation] * offset, tag, flags);
			}

		} else {
			if (locDefinition.modelIndex * 351806005 == -1 && locDefinition.altModel == null) {
				model = locDefinition.createModel(10, orientation, planeHeights, centerX, avgHeight, centerY, (byte) -94);
			} else {
				model = new ModelSource(modelId, 10, orientation, heightLevel, x, y, locDefinition.modelIndex * 351806005, true, null);
			}

			if (model != null) {
				sceneBuilder.addSceneObject(plane, x, y, avgHeight, sizeX, sizeY, model, type == 11 ? 256 : 0, tag, flags);
			}

			if (0 != 148583849 * locDefinition.actionType) {
				collisionMap.fillFlagArea(x, y, sizeX, sizeY, locDefinition.shadowFlag, (byte) 44);
			}

		}
	}

	/**
	 * Same cosine blend as blendShadeA, with the same steps and range rules.
	 */
	static final int blendShadeC(int a, int b, int interpolation, int steps) {
		int factor = 65536 - Rasterizer3D.cosine[1024 * interpolation / steps] >> 1;
		return (factor * b >> 16) + ((65536 - factor) * a >> 16);
	}

	/**
	 * Resets idle time first, then picks detail from state: 2 and above is high, anything lower is
	 * low. The display size follows the detail. The mode message goes out only once client.gameState
	 * reaches 25. It carries mode 2 for high detail and 1 for low, then the two counters.
	 */
	static void updateClientState(int state, byte guard) {
		try {
			client.idleTime = 0L;
			if (state >= 2) {
				// A guard of 4 or more returns here, after idleTime is cleared but before
				// resizable changes.
				if (guard >= 4) {
					return;
				}

				client.resizable = true;
			} else {
				client.resizable = false;
			}

			// detail follows the flag just set, so it is 2 exactly when client.resizable is true.
			byte detail = (byte) (client.resizable ? 2 : 1);
			if (detail == 1) {
				if (guard >= 4) {
					throw new IllegalStateException();
				}

				// Low detail requests 765x503 as the preferred size, and high detail requests
				// 7680x2160.
				PacketBuffer.sharedClient.setPreferredSizeD(765, 503, 349970276);
			} else {
				PacketBuffer.sharedClient.setPreferredSizeD(7680, 2160, 1529400794);
			}

			if (client.gameState * 1544810619 >= 25) {
				// The message is built on client.connection's mixer and queued there, so nothing
				// goes out while the game state is below 25.
				PooledBuffer msg = PaletteUtil.createEntry(StateCode.WINDOW_MODE, client.connection.mixer, -1221349687);
				BitBuffer payload = msg.buffer;
				int mode;
				if (client.resizable) {
					if (guard >= 4) {
						throw new IllegalStateException();
					}

					mode = 2;
				} else {
					mode = 1;
				}

				payload.writeByte(mode, 127253271);
				// After the mode byte, both counters are read through their multipliers and
				// written as ints.
				msg.buffer.writeInt(-1811094485 * PersistentStore.counter, -745758686);
				msg.buffer.writeInt(ReleaseChannel.count * -848859815, 397542555);
				client.connection.enqueue(msg, (byte) 1);
			}
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ay.gk(" + ')');
		}
	}

	/**
	 * Same cosine blend as blendShadeA, with the same steps and range rules.
	 */
	static final int blendShadeD(int a, int b, int interpolation, int steps) {
		int factor = 65536 - Rasterizer3D.cosine[1024 * interpolation / steps] >> 1;
		return (factor * b >> 16) + ((65536 - factor) * a >> 16);
	}

	/**
	 * Forwards every argument except ignored to ReleaseChannel.queueMessage, adding false. Runtime
	 * failures are rethrown through SoundMixer.wrapError with this method's tag.
	 */
	public static final void connectToServer(String host, String email, int world, int server, int language, int loginType, int ignored) {
		try {
			ReleaseChannel.queueMessage(host, email, world, server, language, loginType, false, (byte) -15);
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ay.ip(" + ')');
		}
	}
}
