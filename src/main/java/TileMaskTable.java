/**
 * Builds and serves a table of square byte masks used to paint tiles split between an underlay and
 * an overlay colour, and also holds static routines for actor movement, overhead drawing, number
 * labels and interface drawing that never touch the table. The constructor stores size.
 * initMaskTable, initMasksIfNeeded or initMasksOnce then allocates masks as 8 shape rows of 4
 * rotation slots and calls one fill method per row, each storing n by n arrays of 0 and -1 bytes,
 * where n is 543504023 * size. drawTile and drawTileIfVisible turn a shape and rotation into a
 * slot through rotateDirection and mapDirection and pass that mask to Rasterizer.fillMaskedTile;
 * they draw nothing while masks is still null. The fill methods without a parameter build the same
 * rows with the same tests, some using other multiples of size, and the three init methods do not
 * call them.
 */
public class TileMaskTable {
	/**
	 * Holds dimension times 1898817831, as set by the constructor. The mask builders called by the
	 * init methods and both draw methods use 543504023 * size as the side n. An n of zero makes
	 * both draw methods draw nothing.
	 */
	int size;
	/**
	 * Indexed [shapeIndex - 1][rotation]: 8 shape rows of 4 slots, each an n * n array stored row
	 * after row, where -1 marks a set cell and 0 a clear one. It stays null until an init method
	 * runs, and both draw methods check for null before indexing it.
	 */
	byte[][][] masks;
	static final int LIMIT = 105;

	/**
	 * Fills masks[0] with the four half-square triangles split on a diagonal, with no guard
	 * checks, so masks must already be allocated. A row loop that counts down while pos counts up
	 * stores the rows in reverse and flips the shape top to bottom. Example with n = 4: slot 0
	 * sets 1, 2, 3, 4 cells per row from the left, slot 1 sets 4, 3, 2, 1 from the left, slot 2
	 * sets 4, 3, 2, 1 from the right, and slot 3 sets 1, 2, 3, 4 from the right.
	 */
	void fillDiagonalMasks() {
		byte[] mask0 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos0 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col <= row) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[0][0] = mask0;
		byte[] mask1 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos1 = 0;

		for(int row = 543504023 * this.size - 1; row >= 0; --row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col <= row) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[0][1] = mask1;
		byte[] mask2 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos2 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < this.size * 543504023; ++col) {
				if(col >= row) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[0][2] = mask2;
		byte[] mask3 = new byte[543504023 * this.size * (543504023 * this.size)];
		int pos3 = 0;

		for(int row = 543504023 * this.size - 1; row >= 0; --row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col >= row) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[0][3] = mask3;
	}

	/**
	 * Writes masks[0][0..3] with the same four comparisons and visit orders as fillDiagonalMasks.
	 * Here each array length and loop bound is its own multiple of size instead of one shared
	 * side, so the slot shapes follow from those expressions.
	 */
	void fillDiagonalMasksAlt() {
		byte[] mask0 = new byte[this.size * 543504023 * (this.size * 543504023)];
		int pos0 = 0;

		for(int row = 0; row < -564483081 * this.size; ++row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col <= row) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[0][0] = mask0;
		byte[] mask1 = new byte[this.size * 543504023 * (566300124 * this.size)];
		int pos1 = 0;

		for(int row = 543504023 * this.size - 1; row >= 0; --row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col <= row) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[0][1] = mask1;
		byte[] mask2 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos2 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < this.size * 839033384; ++col) {
				if(col >= row) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[0][2] = mask2;
		byte[] mask3 = new byte[-1863737132 * this.size * (-672195337 * this.size)];
		int pos3 = 0;

		for(int row = 543504023 * this.size - 1; row >= 0; --row) {
			for(int col = 0; col < 593160488 * this.size; ++col) {
				if(col >= row) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[0][3] = mask3;
	}

	/**
	 * Adjusts the rotation for the three shapes that borrow another row's masks. Shape 9 turns one
	 * quarter forward, and shapes 10 and 11 turn one quarter back, each wrapped to 0..3. Example:
	 * rotation 0 with shape 10 gives (0 + 3) & 3 = 3. Other shapes return the rotation unchanged,
	 * so the caller must already keep it within 0..3 to index a masks row. A guard of 12 or below
	 * throws, but only for shapes 9 to 11.
	 */
	int rotateDirection(int rotation, int shape, byte guard) {
		try {
			if(shape == 9) {
				if(guard <= 12) {
					throw new IllegalStateException();
				}

				// & binds more loosely than +, so this is (rotation + 1) & 3, and rotation 3 wraps
				// to 0.
				rotation = rotation + 1 & 3;
			}

			if(shape == 10) {
				if(guard <= 12) {
					throw new IllegalStateException();
				}

				rotation = rotation + 3 & 3;
			}

			if(11 == shape) {
				if(guard <= 12) {
					throw new IllegalStateException();
				}

				rotation = rotation + 3 & 3;
			}

			return rotation;
		} catch (RuntimeException exception) {
			// Every runtime exception, including the guard's IllegalStateException, leaves through
			// SoundMixer.wrapError with this method's tag. Callers therefore see the wrapped
			// error, not the original.
			throw SoundMixer.wrapError(exception, "ai.w(" + ')');
		}
	}

	/**
	 * Maps a shape to the 1-based masks row it draws with. Shapes 9 and 10 share row 1 (masks[0]),
	 * shape 11 uses row 8 (masks[7]), and any other shape maps to itself, so shapes 1 to 8 each
	 * pick their own row. Combined with rotateDirection, shape 11 at rotation 1 reads masks[7][0].
	 * A guard equal to -1172331792 throws for every shape except 9, which returns before any
	 * check.
	 */
	int mapDirection(int shape, int guard) {
		try {
			if(9 != shape) {
				if(guard == -1172331792) {
					throw new IllegalStateException();
				}

				if(10 != shape) {
					if(shape == 11) {
						if(guard == -1172331792) {
							throw new IllegalStateException();
						}

						return 8;
					}

					return shape;
				}

				if(guard == -1172331792) {
					throw new IllegalStateException();
				}
			}

			return 1;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ai.s(" + ')');
		}
	}

	/**
	 * Builds the table once. When masks is null it allocates 8 rows of 4 empty slots and then has
	 * each fill method store one row, from row 0 to row 7. Each guard passed here meets the check
	 * in its fill method, so all 32 slots get filled. The fill methods write into this.masks, so
	 * the allocation has to come first. On a later call the table is kept, and guard must then
	 * exceed 1540336760 or the call throws.
	 */
	void initMaskTable(int guard) {
		try {
			if(this.masks != null) {
				if(guard <= 1540336760) {
					throw new IllegalStateException();
				}

			} else {
				// Eight rows match the eight fill methods and the 1..8 range that mapDirection
				// gives for shapes 1 to 11. Each row's 4 slots stay null until its fill stores
				// them.
				this.masks = new byte[8][4][];
				this.fillRow0MasksGuarded(-515491785);
				this.fillRow1MasksGuarded(2050739130);
				this.fillRow2Masks((byte)1);
				this.fillRow3Masks(-1650929653);
				this.fillRow4Masks((byte)1);
				this.fillRow5Masks(1963710771);
				this.fillRow6MasksC(-2053571695);
				this.fillRow7Masks(335208223);
			}
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ai.l(" + ')');
		}
	}

	/**
	 * Builds the masks[0] row, the four diagonal half-square triangles used by shapes 1, 9 and 10.
	 * Each finished array is stored before the next is started. A guard equal to 2134196196 makes
	 * the very first check return before any slot is stored when n is positive. Any other value
	 * fills all four slots.
	 */
	void fillRow0MasksGuarded(int guard) {
		try {
			// Each slot is n by n bytes. A new Java array starts as all zeros, so only the cells
			// that pass the test need writing.
			byte[] mask0 = new byte[this.size * 543504023 * (this.size * 543504023)];
			int pos0 = 0;

			for(int row = 0; row < 543504023 * this.size; ++row) {
				if(guard == 2134196196) {
					return;
				}

				for(int col = 0; col < 543504023 * this.size; ++col) {
					// col <= row keeps the diagonal itself, so slot 0 covers n(n + 1) / 2 cells,
					// which is 10 of 16 for n = 4.
					if(col <= row) {
						if(guard == 2134196196) {
							return;
						}

						mask0[pos0] = -1;
					}

					// pos advances for every cell, set or not. Each visited row therefore fills
					// exactly n consecutive bytes, and the visit order alone decides where a cell
					// lands.
					++pos0;
				}
			}

			this.masks[0][0] = mask0;
			byte[] mask1 = new byte[this.size * 543504023 * (543504023 * this.size)];
			int pos1 = 0;

			// Counting row down while pos counts up stores row n - 1 first, which mirrors slot 0
			// top to bottom. For n = 4 the stored rows hold 4, 3, 2 and 1 cells from the left.
			for(int row = 543504023 * this.size - 1; row >= 0; --row) {
				if(guard == 2134196196) {
					throw new IllegalStateException();
				}

				for(int col = 0; col < 543504023 * this.size; ++col) {
					if(col <= row) {
						if(guard == 2134196196) {
							throw new IllegalStateException();
						}

						mask1[pos1] = -1;
					}

					++pos1;
				}
			}

			this.masks[0][1] = mask1;
			byte[] mask2 = new byte[this.size * 543504023 * (543504023 * this.size)];
			int pos2 = 0;

			for(int row = 0; row < 543504023 * this.size; ++row) {
				if(guard == 2134196196) {
					return;
				}

				for(int col = 0; col < this.size * 543504023; ++col) {
					if(guard == 2134196196) {
						throw new IllegalStateException();
					}

					// col >= row also keeps the diagonal. Slot 2 therefore overlaps slot 0 on the
					// n diagonal cells rather than being its exact complement.
					if(col >= row) {
						if(guard == 2134196196) {
							throw new IllegalStateException();
						}

						mask2[pos2] = -1;
					}

					++pos2;
				}
			}

			this.masks[0][2] = mask2;
			byte[] mask3 = new byte[543504023 * this.size * (543504023 * this.size)];
			int pos3 = 0;

			// Reversed rows with col >= row give the lower-right triangle. For n = 4 the stored
			// rows hold 1, 2, 3 and 4 cells from the right.
			for(int row = 543504023 * this.size - 1; row >= 0; --row) {
				if(guard == 2134196196) {
					throw new IllegalStateException();
				}

				for(int col = 0; col < 543504023 * this.size; ++col) {
					if(guard == 2134196196) {
						return;
					}

					if(col >= row) {
						mask3[pos3] = -1;
					}

					++pos3;
				}
			}

			this.masks[0][3] = mask3;
		} catch (RuntimeException exception) {
			// A call made before masks is allocated fails on the first slot store with a runtime
			// exception, which is wrapped here like the guard's own exceptions.
			throw SoundMixer.wrapError(exception, "ai.u(" + ')');
		}
	}

	/**
	 * Writes masks[1][0..3] with the tests and visit orders of fillRow1MasksGuarded, but without
	 * guard checks. Its first slot and parts of the others use their own multiples of size for
	 * array lengths and loop bounds.
	 */
	void fillRow1Masks() {
		byte[] mask0 = new byte[this.size * -1343340445 * (-210076619 * this.size)];
		int pos0 = 0;

		for(int row = 1091388533 * this.size - 1; row >= 0; --row) {
			for(int col = 0; col < 1361464801 * this.size; ++col) {
				if(col <= row >> 1) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[1][0] = mask0;
		byte[] mask1 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos1 = 0;

		for(int row = 0; row < this.size * 1935136450; ++row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(pos1 >= 0 && pos1 < mask1.length) {
					if(col >= row << 1) {
						mask1[pos1] = -1;
					}

					++pos1;
				} else {
					++pos1;
				}
			}
		}

		this.masks[1][1] = mask1;
		byte[] mask2 = new byte[this.size * 543504023 * (this.size * 1905011756)];
		int pos2 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = this.size * 543504023 - 1; col >= 0; --col) {
				if(col <= row >> 1) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[1][2] = mask2;
		byte[] mask3 = new byte[this.size * 543504023 * (673909602 * this.size)];
		int pos3 = 0;

		for(int row = -1556444900 * this.size - 1; row >= 0; --row) {
			for(int col = 543504023 * this.size - 1; col >= 0; --col) {
				if(col >= row << 1) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[1][3] = mask3;
	}

	/**
	 * Builds masks[7], the row used by shapes 8 and 11. Each slot sets every cell except a small
	 * corner triangle, testing col >= row - n / 2. Example with n = 4 in slot 0: rows 0 to 2 are
	 * full and row 3 sets columns 1 to 3, so only row 3, column 0 stays clear. Slots 1, 2 and 3
	 * reverse the rows, both axes, or the columns, which moves the clear corner to the top left,
	 * top right and bottom right. A guard equal to 1025348025 stops the first loop before any slot
	 * is stored when n is positive.
	 */
	void fillRow7Masks(int guard) {
		try {
			byte[] spare = new byte[543504023 * this.size * (this.size * 543504023)];
			int sparePos = 0;
			byte[] mask0 = new byte[this.size * 543504023 * (543504023 * this.size)];
			int pos0 = 0;

			for(int row = 0; row < 543504023 * this.size; ++row) {
				if(guard == 1025348025) {
					return;
				}

				for(int col = 0; col < 543504023 * this.size; ++col) {
					if(guard == 1025348025) {
						return;
					}

					// n / 2 rounds down. With n = 5 the test is col >= row - 2, which clears row
					// 3, column 0 and row 4, columns 0 and 1.
					if(col >= row - 543504023 * this.size / 2) {
						if(guard == 1025348025) {
							throw new IllegalStateException();
						}

						mask0[pos0] = -1;
					}

					++pos0;
				}
			}

			this.masks[7][0] = mask0;
			byte[] mask1 = new byte[543504023 * this.size * (543504023 * this.size)];
			int pos1 = 0;

			for(int row = this.size * 543504023 - 1; row >= 0; --row) {
				if(guard == 1025348025) {
					throw new IllegalStateException();
				}

				for(int col = 0; col < 543504023 * this.size; ++col) {
					if(guard == 1025348025) {
						throw new IllegalStateException();
					}

					if(col >= row - this.size * 543504023 / 2) {
						mask1[pos1] = -1;
					}

					++pos1;
				}
			}

			this.masks[7][1] = mask1;
			byte[] mask2 = new byte[543504023 * this.size * (this.size * 543504023)];
			int pos2 = 0;

			for(int row = this.size * 543504023 - 1; row >= 0; --row) {
				if(guard == 1025348025) {
					return;
				}

				for(int col = this.size * 543504023 - 1; col >= 0; --col) {
					if(guard == 1025348025) {
						throw new IllegalStateException();
					}

					if(col >= row - 543504023 * this.size / 2) {
						if(guard == 1025348025) {
							throw new IllegalStateException();
						}

						mask2[pos2] = -1;
					}

					++pos2;
				}
			}

			this.masks[7][2] = mask2;
			byte[] mask3 = new byte[this.size * 543504023 * (this.size * 543504023)];
			int pos3 = 0;

			for(int row = 0; row < this.size * 543504023; ++row) {
				if(guard == 1025348025) {
					throw new IllegalStateException();
				}

				for(int col = this.size * 543504023 - 1; col >= 0; --col) {
					if(guard == 1025348025) {
						throw new IllegalStateException();
					}

					if(col >= row - 543504023 * this.size / 2) {
						if(guard == 1025348025) {
							throw new IllegalStateException();
						}

						mask3[pos3] = -1;
					}

					++pos3;
				}
			}

			this.masks[7][3] = mask3;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ai.n(" + ')');
		}
	}

	/**
	 * Builds masks[3] for shape 4 from the tests col >= row >> 1 and col <= row << 1, each used in
	 * two slots with different visit orders. Example with n = 4 in slot 1 (rows and columns
	 * forward): row 0 sets only column 0, row 1 sets columns 0 to 2, and rows 2 and 3 are full.
	 * guard must equal -1650929653; when n is positive, any other value throws at the first check
	 * before a slot is stored.
	 */
	void fillRow3Masks(int guard) {
		try {
			byte[] mask0 = new byte[this.size * 543504023 * (543504023 * this.size)];
			int pos0 = 0;

			for(int row = this.size * 543504023 - 1; row >= 0; --row) {
				for(int col = 0; col < 543504023 * this.size; ++col) {
					if(guard != -1650929653) {
						throw new IllegalStateException();
					}

					// Slot 0 visits rows from n - 1 down. For n = 4 the stored rows come from rows
					// 3, 2, 1 and 0 and set columns 1 to 3, 1 to 3, 0 to 3 and 0 to 3.
					if(col >= row >> 1) {
						if(guard != -1650929653) {
							throw new IllegalStateException();
						}

						mask0[pos0] = -1;
					}

					++pos0;
				}
			}

			this.masks[3][0] = mask0;
			byte[] mask1 = new byte[this.size * 543504023 * (543504023 * this.size)];
			int pos1 = 0;

			for(int row = 0; row < this.size * 543504023; ++row) {
				if(guard != -1650929653) {
					throw new IllegalStateException();
				}

				for(int col = 0; col < this.size * 543504023; ++col) {
					if(guard != -1650929653) {
						throw new IllegalStateException();
					}

					if(col <= row << 1) {
						mask1[pos1] = -1;
					}

					++pos1;
				}
			}

			this.masks[3][1] = mask1;
			byte[] mask2 = new byte[543504023 * this.size * (this.size * 543504023)];
			int pos2 = 0;

			for(int row = 0; row < this.size * 543504023; ++row) {
				// Slot 2 uses slot 0's test but reverses the columns and keeps the rows forward.
				// Because both axes are flipped relative to slot 0, the result is slot 0 turned
				// half a turn.
				for(int col = 543504023 * this.size - 1; col >= 0; --col) {
					if(guard != -1650929653) {
						throw new IllegalStateException();
					}

					if(col >= row >> 1) {
						if(guard != -1650929653) {
							return;
						}

						mask2[pos2] = -1;
					}

					++pos2;
				}
			}

			this.masks[3][2] = mask2;
			byte[] mask3 = new byte[this.size * 543504023 * (this.size * 543504023)];
			int pos3 = 0;

			// Slot 3 reverses both axes against slot 1's test, so it is slot 1 turned half a turn.
			for(int row = 543504023 * this.size - 1; row >= 0; --row) {
				if(guard != -1650929653) {
					throw new IllegalStateException();
				}

				for(int col = this.size * 543504023 - 1; col >= 0; --col) {
					if(guard != -1650929653) {
						return;
					}

					if(col <= row << 1) {
						if(guard != -1650929653) {
							throw new IllegalStateException();
						}

						mask3[pos3] = -1;
					}

					++pos3;
				}
			}

			this.masks[3][3] = mask3;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ai.x(" + ')');
		}
	}

	/**
	 * Writes masks[6][0..3] with the same tests and visit orders as fillRow6MasksC, without guard
	 * checks.
	 */
	void fillRow6Masks() {
		byte[] spare = new byte[this.size * 543504023 * (543504023 * this.size)];
		int sparePos = 0;
		byte[] mask0 = new byte[543504023 * this.size * (this.size * 543504023)];
		int pos0 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < this.size * 543504023; ++col) {
				if(col <= row - this.size * 543504023 / 2) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[6][0] = mask0;
		byte[] mask1 = new byte[this.size * 543504023 * (this.size * 543504023)];
		int pos1 = 0;

		for(int row = this.size * 543504023 - 1; row >= 0; --row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col <= row - this.size * 543504023 / 2) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[6][1] = mask1;
		byte[] mask2 = new byte[this.size * 543504023 * (this.size * 543504023)];
		int pos2 = 0;

		for(int row = this.size * 543504023 - 1; row >= 0; --row) {
			for(int col = 543504023 * this.size - 1; col >= 0; --col) {
				if(col <= row - this.size * 543504023 / 2) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[6][2] = mask2;
		byte[] mask3 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos3 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = 543504023 * this.size - 1; col >= 0; --col) {
				if(col <= row - 543504023 * this.size / 2) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[6][3] = mask3;
	}

	/**
	 * Builds masks[5] for shape 6 as half-tile fills. Slot 0 sets columns up to n / 2, slot 1 rows
	 * up to n / 2, slot 2 columns from n / 2, and slot 3 rows from n / 2. Both bounds are
	 * inclusive, so opposite halves share the middle line: with n = 4, slot 0 sets columns 0 to 2
	 * and slot 2 sets columns 2 and 3. guard must exceed 1895069932; a smaller one throws at the
	 * first row of slot 0 when n is positive.
	 */
	void fillRow5Masks(int guard) {
		try {
			byte[] spare = new byte[this.size * 543504023 * (this.size * 543504023)];
			int sparePos = 0;
			byte[] mask0 = new byte[543504023 * this.size * (this.size * 543504023)];
			int pos0 = 0;

			for(int row = 0; row < this.size * 543504023; ++row) {
				if(guard <= 1895069932) {
					throw new IllegalStateException();
				}

				for(int col = 0; col < 543504023 * this.size; ++col) {
					if(col <= 543504023 * this.size / 2) {
						mask0[pos0] = -1;
					}

					++pos0;
				}
			}

			this.masks[5][0] = mask0;
			byte[] mask1 = new byte[this.size * 543504023 * (543504023 * this.size)];
			int pos1 = 0;

			for(int row = 0; row < 543504023 * this.size; ++row) {
				if(guard <= 1895069932) {
					throw new IllegalStateException();
				}

				for(int col = 0; col < 543504023 * this.size; ++col) {
					if(guard <= 1895069932) {
						throw new IllegalStateException();
					}

					if(row <= 543504023 * this.size / 2) {
						if(guard <= 1895069932) {
							throw new IllegalStateException();
						}

						mask1[pos1] = -1;
					}

					++pos1;
				}
			}

			this.masks[5][1] = mask1;
			byte[] mask2 = new byte[543504023 * this.size * (this.size * 543504023)];
			int pos2 = 0;

			for(int row = 0; row < this.size * 543504023; ++row) {
				if(guard <= 1895069932) {
					throw new IllegalStateException();
				}

				for(int col = 0; col < this.size * 543504023; ++col) {
					if(guard <= 1895069932) {
						throw new IllegalStateException();
					}

					if(col >= this.size * 543504023 / 2) {
						if(guard <= 1895069932) {
							throw new IllegalStateException();
						}

						mask2[pos2] = -1;
					}

					++pos2;
				}
			}

			this.masks[5][2] = mask2;
			byte[] mask3 = new byte[543504023 * this.size * (543504023 * this.size)];
			int pos3 = 0;

			for(int row = 0; row < 543504023 * this.size; ++row) {
				if(guard <= 1895069932) {
					throw new IllegalStateException();
				}

				for(int col = 0; col < 543504023 * this.size; ++col) {
					if(guard <= 1895069932) {
						return;
					}

					if(row >= this.size * 543504023 / 2) {
						mask3[pos3] = -1;
					}

					++pos3;
				}
			}

			this.masks[5][3] = mask3;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ai.p(" + ')');
		}
	}

	/**
	 * Writes masks[5][0..3] with the same four half-tile tests as fillRow5Masks and no guard. Its
	 * array lengths, loop bounds and half thresholds each use their own multiple of size.
	 */
	void fillRow5MasksAlt() {
		byte[] spare = new byte[this.size * 543504023 * (this.size * 543504023)];
		int sparePos = 0;
		byte[] mask0 = new byte[-409308438 * this.size * (this.size * 543504023)];
		int pos0 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col <= 1946302731 * this.size / 2) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[5][0] = mask0;
		byte[] mask1 = new byte[this.size * -1455465833 * (-763551783 * this.size)];
		int pos1 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < 643099115 * this.size; ++col) {
				if(row <= 870650398 * this.size / 2) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[5][1] = mask1;
		byte[] mask2 = new byte[543504023 * this.size * (this.size * 1037347135)];
		int pos2 = 0;

		for(int row = 0; row < this.size * 1613297323; ++row) {
			for(int col = 0; col < this.size * 543504023; ++col) {
				if(col >= this.size * -1537432039 / 2) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[5][2] = mask2;
		byte[] mask3 = new byte[-21663264 * this.size * (543504023 * this.size)];
		int pos3 = 0;

		for(int row = 0; row < -1946172184 * this.size; ++row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(row >= this.size * 113432265 / 2) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[5][3] = mask3;
	}

	/**
	 * Stores size and nothing else. masks stays null, so one of the init methods has to run before
	 * either draw method paints anything.
	 */
	TileMaskTable(int dimension) {
		try {
			this.size = 1898817831 * dimension;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ai.<init>(" + ')');
		}
	}

	/**
	 * Paints one tile through its shape's mask. Shape 0, a zero side or a null table draws
	 * nothing. rotateDirection and mapDirection are called with guard values that pass their
	 * checks, and masks[shapeIndex - 1][rotationIndex] goes to Rasterizer.fillMaskedTile together
	 * with n. Example: shape 9 at rotation 3 gives rotationIndex (3 + 1) & 3 = 0 and shapeIndex 1,
	 * so masks[0][0] is used. shape must map into 1..8, and rotation must be within 0..3, for the
	 * index to land inside the table.
	 */
	void drawTile(int x, int y, int underlayColor, int overlayColor, int width, int height, int shape, int rotation) {
		if(0 != shape && 543504023 * this.size != 0 && null != this.masks) {
			int rotationIndex = this.rotateDirection(rotation, shape, (byte)80);
			int shapeIndex = this.mapDirection(shape, 1777906480);
			Rasterizer.fillMaskedTile(x, y, width, height, underlayColor, overlayColor, this.masks[shapeIndex - 1][rotationIndex], this.size * 543504023, true);
		}

	}

	/**
	 * Performs the same quarter-turn adjustment as rotateDirection without the guard or exception
	 * wrapping. Shape 9 adds one, and shapes 10 and 11 add three, modulo 4.
	 */
	int rotateIndex(int rotation, int shape) {
		if(shape == 9) {
			rotation = rotation + 1 & 3;
		}

		if(shape == 10) {
			rotation = rotation + 3 & 3;
		}

		if(11 == shape) {
			rotation = rotation + 3 & 3;
		}

		return rotation;
	}

	/**
	 * Identical to rotateIndex: shape 9 adds one and shapes 10 and 11 add three, wrapped with & 3.
	 */
	int rotateIndexAlt(int rotation, int shape) {
		if(shape == 9) {
			rotation = rotation + 1 & 3;
		}

		if(shape == 10) {
			rotation = rotation + 3 & 3;
		}

		if(11 == shape) {
			rotation = rotation + 3 & 3;
		}

		return rotation;
	}

	/**
	 * Identical to rotateIndex and rotateIndexAlt.
	 */
	int rotateIndexB(int rotation, int shape) {
		if(shape == 9) {
			rotation = rotation + 1 & 3;
		}

		if(shape == 10) {
			rotation = rotation + 3 & 3;
		}

		if(11 == shape) {
			rotation = rotation + 3 & 3;
		}

		return rotation;
	}

	/**
	 * Same mapping as mapDirection without a guard: 9 and 10 give 1, 11 gives 8, and any other
	 * shape is returned unchanged.
	 */
	int mapDirectionPlain(int shape) {
		if(9 != shape && 10 != shape) {
			if(shape == 11) {
				return 8;
			} else {
				return shape;
			}
		} else {
			return 1;
		}
	}

	/**
	 * Runs the same lazy build as initMaskTable with different guard values, each of which passes
	 * its fill method's check. An existing table returns at once, with no guard check.
	 */
	void initMasksIfNeeded() {
		if(this.masks != null) {
			return;
		} else {
			this.masks = new byte[8][4][];
			this.fillRow0MasksGuarded(1662448593);
			this.fillRow1MasksGuarded(1940160790);
			this.fillRow2Masks((byte)1);
			this.fillRow3Masks(-1650929653);
			this.fillRow4Masks((byte)1);
			this.fillRow5Masks(2050326640);
			this.fillRow6MasksC(-1383208840);
			this.fillRow7Masks(1711474209);
		}
	}

	/**
	 * Draws the same tile as drawTile, adding a guard and exception wrapping. For a non-zero
	 * shape, guard must be 600681554 or the method throws before anything is drawn. A null table
	 * with a non-zero side draws nothing after a second guard check. Failures in the slot lookup
	 * or the rasterizer are passed through SoundMixer.wrapError.
	 */
	void drawTileIfVisible(int x, int y, int underlayColor, int overlayColor, int width, int height, int shape, int rotation, int guard) {
		try {
			if(0 != shape) {
				if(guard != 600681554) {
					throw new IllegalStateException();
				}

				if(543504023 * this.size != 0) {
					if(null != this.masks) {
						int rotationIndex = this.rotateDirection(rotation, shape, (byte)103);
						int shapeIndex = this.mapDirection(shape, -1021725892);
						Rasterizer.fillMaskedTile(x, y, width, height, underlayColor, overlayColor, this.masks[shapeIndex - 1][rotationIndex], this.size * 543504023, true);
						return;
					}

					if(guard != 600681554) {
						throw new IllegalStateException();
					}
				}

			}
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ai.z(" + ')');
		}
	}

	/**
	 * Builds masks[2] for shape 3 from the tests of masks[1], col <= row >> 1 and col >= row << 1.
	 * The row visit order of each slot is reversed against a masks[1] slot, so each masks[2] slot
	 * is that slot mirrored top to bottom. Example with n = 4 in slot 2 (rows and columns
	 * forward): rows 0 and 1 set column 0, and rows 2 and 3 set columns 0 and 1. guard must be 1;
	 * when n is positive, any other value throws at the first check before a slot is stored.
	 */
	void fillRow2Masks(byte guard) {
		try {
			byte[] mask0 = new byte[this.size * 543504023 * (this.size * 543504023)];
			int pos0 = 0;

			for(int row = this.size * 543504023 - 1; row >= 0; --row) {
				if(guard != 1) {
					throw new IllegalStateException();
				}

				for(int col = 543504023 * this.size - 1; col >= 0; --col) {
					if(guard != 1) {
						throw new IllegalStateException();
					}

					if(col <= row >> 1) {
						if(guard != 1) {
							return;
						}

						mask0[pos0] = -1;
					}

					++pos0;
				}
			}

			this.masks[2][0] = mask0;
			byte[] mask1 = new byte[this.size * 543504023 * (543504023 * this.size)];
			int pos1 = 0;

			for(int row = this.size * 543504023 - 1; row >= 0; --row) {
				if(guard != 1) {
					return;
				}

				for(int col = 0; col < this.size * 543504023; ++col) {
					if(guard != 1) {
						throw new IllegalStateException();
					}

					if(col >= row << 1) {
						if(guard != 1) {
							throw new IllegalStateException();
						}

						mask1[pos1] = -1;
					}

					++pos1;
				}
			}

			this.masks[2][1] = mask1;
			byte[] mask2 = new byte[543504023 * this.size * (543504023 * this.size)];
			int pos2 = 0;

			for(int row = 0; row < 543504023 * this.size; ++row) {
				for(int col = 0; col < 543504023 * this.size; ++col) {
					if(guard != 1) {
						return;
					}

					if(col <= row >> 1) {
						if(guard != 1) {
							throw new IllegalStateException();
						}

						mask2[pos2] = -1;
					}

					++pos2;
				}
			}

			this.masks[2][2] = mask2;
			byte[] mask3 = new byte[this.size * 543504023 * (543504023 * this.size)];
			int pos3 = 0;

			for(int row = 0; row < this.size * 543504023; ++row) {
				if(guard != 1) {
					return;
				}

				for(int col = this.size * 543504023 - 1; col >= 0; --col) {
					if(guard != 1) {
						throw new IllegalStateException();
					}

					if(col >= row << 1) {
						if(guard != 1) {
							return;
						}

						mask3[pos3] = -1;
					}

					++pos3;
				}
			}

			this.masks[2][3] = mask3;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ai.i(" + ')');
		}
	}

	/**
	 * Writes masks[0][0..3] with the diagonal tests of fillRow0MasksGuarded and no guard. Its
	 * array lengths and several loop bounds use their own multiples of size.
	 */
	void fillRow0MasksD() {
		byte[] mask0 = new byte[this.size * 44019055 * (this.size * 543504023)];
		int pos0 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col <= row) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[0][0] = mask0;
		byte[] mask1 = new byte[this.size * 543504023 * (-734494473 * this.size)];
		int pos1 = 0;

		for(int row = 543504023 * this.size - 1; row >= 0; --row) {
			for(int col = 0; col < 601698406 * this.size; ++col) {
				if(col <= row) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[0][1] = mask1;
		byte[] mask2 = new byte[this.size * -916978289 * (543504023 * this.size)];
		int pos2 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < this.size * 1935858950; ++col) {
				if(col >= row) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[0][2] = mask2;
		byte[] mask3 = new byte[-113647935 * this.size * (506279845 * this.size)];
		int pos3 = 0;

		for(int row = 543504023 * this.size - 1; row >= 0; --row) {
			for(int col = 0; col < -1073493917 * this.size; ++col) {
				if(col >= row) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[0][3] = mask3;
	}

	/**
	 * Moves an actor one tick along its path. The current target is the last entry of pathX and
	 * pathY. The actor walks toward it at a speed chosen from path length, turn and traversal
	 * type. counterA (the path length) is stepped once the target is reached or snapped onto. guard must not be 7.
	 */
	static final void updateMovement(SlotScheduler actor, byte guard) {
		try {
			// weight is first set from lastIndex. A tick that returns early, such as the no-path
			// case or the zero-precedence case, leaves that value in place, while the walking
			// branch later replaces it with the chosen move sequence.
			actor.weight = 2144167303 * actor.lastIndex;
			// With no path there is nothing to catch up on, so counterC (catch-up steps) is cleared.
			if(0 == 978362049 * actor.counterA) {
				if(guard == 7) {
					throw new IllegalStateException();
				}

				actor.counterC = 0;
			} else {
				// While a sequence with no delay is playing, its precedence decides whether
				// walking waits. definition.resetTimerA applies when queuedSteps is positive, and
				// resetTimerB applies otherwise. A zero precedence skips movement for this tick
				// and changes counterC in the opposite direction to the catch-up branches
				// below.
				if(-1 != actor.seed * -960665687 && -1172686273 * actor.lastValue == 0) {
					if(guard == 7) {
						throw new IllegalStateException();
					}

					ObjectDefinition2 definition = EntityOrder.loadDefinition(actor.seed * -960665687, -465940687);
					if(actor.queuedSteps * -707245841 > 0) {
						if(guard == 7) {
							throw new IllegalStateException();
						}

						if(definition.resetTimerA * 1744953403 == 0) {
							if(guard == 7) {
								throw new IllegalStateException();
							}

							actor.counterC -= 173593663;
							return;
						}
					}

					if(-707245841 * actor.queuedSteps <= 0) {
						if(guard == 7) {
							return;
						}

						if(0 == definition.resetTimerB * 1087712135) {
							if(guard == 7) {
								throw new IllegalStateException();
							}

							actor.counterC -= 173593663;
							return;
						}
					}
				}

				// Path coordinates are scaled by 128 and offset by a term taken from targetLevel.
				// The path entry at counterA - 1 is the next step, which is why the zero check
				// above must come first.
				int currentX = -353812825 * actor.index;
				int currentY = actor.minLevel * -135314995;
				int targetX = actor.queueSlots[actor.counterA * 978362049 - 1] * 128 + actor.targetLevel * 204200512;
				int targetY = actor.slotCounts[actor.counterA * 978362049 - 1] * 128 + 204200512 * actor.targetLevel;
				// Picks one of eight target orientations from the signs of the X and Y
				// differences. When the actor already stands on the target, group (the target orientation) is
				// left as it was.
				if(currentX < targetX) {
					if(guard == 7) {
						throw new IllegalStateException();
					}

					if(currentY < targetY) {
						if(guard == 7) {
							throw new IllegalStateException();
						}

						actor.group = 1604424448;
					} else if(currentY > targetY) {
						if(guard == 7) {
							return;
						}

						actor.group = 1387200768;
					} else {
						actor.group = -651671040;
					}
				} else if(currentX > targetX) {
					if(guard == 7) {
						return;
					}

					if(currentY < targetY) {
						if(guard == 7) {
							throw new IllegalStateException();
						}

						actor.group = 1821648128;
					} else if(currentY > targetY) {
						if(guard == 7) {
							throw new IllegalStateException();
						}

						actor.group = 2038871808;
					} else {
						actor.group = -217223680;
					}
				} else if(currentY < targetY) {
					if(guard == 7) {
						throw new IllegalStateException();
					}

					actor.group = -434447360;
				} else if(currentY > targetY) {
					if(guard == 7) {
						return;
					}

					actor.group = 0;
				}

				// traversal is the per-step tag stored beside the path coordinates. Only the value
				// 2 changes anything below, where it doubles the speed.
				byte traversal = actor.slotTags[978362049 * actor.counterA - 1];
				// Walking happens only when both axis differences lie within -256..256 inclusive;
				// otherwise control falls out of these ifs to the snap at the end. Example:
				// currentX 1000 and targetX 1300 differ by 300, so the actor is placed on the
				// target at once.
				if(targetX - currentX <= 256) {
					if(guard == 7) {
						throw new IllegalStateException();
					}

					if(targetX - currentX >= -256) {
						if(guard == 7) {
							throw new IllegalStateException();
						}

						if(targetY - currentY <= 256) {
							if(guard == 7) {
								throw new IllegalStateException();
							}

							if(targetY - currentY >= -256) {
								// turn is the difference of the group and countB expressions
								// masked to 0..2047, then moved into -1023..1024 by subtracting
								// 2048 from values above 1024. Example: 1800 and 200 give 1600,
								// which becomes -448 and falls into the -768..-256 range below.
								int turn = 287586055 * actor.group - 1566108753 * actor.countB & 2047;
								if(turn > 1024) {
									if(guard == 7) {
										throw new IllegalStateException();
									}

									turn -= 2048;
								}

								// The maxLevel (walk-back) sequence remains for turns the ranges below do not
								// claim, that is turn >= 768 or turn < -768.
								int moveSequence = actor.maxLevel * 674108011;
								select:
								{
									// The ranges are tried in order and the first match wins. Both
									// 256 and -256 therefore take the rate sequence, not the
									// neighbouring ranges.
									if(turn >= -256) {
										if(guard == 7) {
											throw new IllegalStateException();
										}

										if(turn <= 256) {
											if(guard == 7) {
												throw new IllegalStateException();
											}

											moveSequence = -1474836853 * actor.rate;
											break select;
										}
									}

									if(turn >= 256) {
										if(guard == 7) {
											throw new IllegalStateException();
										}

										if(turn < 768) {
											if(guard == 7) {
												throw new IllegalStateException();
											}

											moveSequence = actor.threshold * 1369484479;
											break select;
										}
									}

									if(turn >= -768) {
										if(guard == 7) {
											throw new IllegalStateException();
										}

										if(turn <= -256) {
											if(guard == 7) {
												return;
											}

											moveSequence = 1928030999 * actor.sequence;
										}
									}
								}

								// When the chosen field's expression is -1, the rate expression is
								// used instead, so weight always receives a sequence from one of
								// these fields.
								if(moveSequence == -1) {
									moveSequence = -1474836853 * actor.rate;
								}

								actor.weight = -357752747 * moveSequence;
								// Speed in position units per tick. It is 4 by default and 6 or 8
								// when more path steps are waiting. It is 2 while still turning
								// when there is no stamp2 target and mask (turn speed) is non-zero.
								// Traversal type 2 then doubles it.
								int speed = 4;
								boolean rotates = true;
								// rotates is true for every actor that is not a Creature. For a
								// Creature it copies definition.hasMinimapIcon, which decides
								// which speed table below applies.
								if(actor instanceof Creature) {
									if(guard == 7) {
										throw new IllegalStateException();
									}

									rotates = ((Creature)actor).definition.hasMinimapIcon;
								}

								if(rotates) {
									if(guard == 7) {
										return;
									}

									if(287586055 * actor.group != 1566108753 * actor.countB) {
										if(guard == 7) {
											return;
										}

										// The slow speed of 2 applies only while the group and
										// countB expressions still differ, stamp2 is -1 and mask
										// is non-zero. The counterA checks that follow can raise
										// it again.
										if(actor.stamp2 * 1120664331 == -1 && actor.mask * 618793723 != 0) {
											speed = 2;
										}
									}

									// In this branch a counterA expression above 2 gives 6 and
									// above 3 gives 8, replacing the slow turning speed. The other
									// branch reaches each speed one step earlier. Example: a
									// counterA expression of 3 gives 6 here and 8 in the other
									// branch.
									if(actor.counterA * 978362049 > 2) {
										if(guard == 7) {
											return;
										}

										speed = 6;
									}

									if(978362049 * actor.counterA > 3) {
										if(guard == 7) {
											throw new IllegalStateException();
										}

										speed = 8;
									}

									// Spends catch-up: while counterC is positive and more
									// than one step remains, the actor moves at 8, and
									// counterC changes in the opposite direction to the
									// precedence branches above.
									if(actor.counterC * -1156127679 > 0) {
										if(guard == 7) {
											throw new IllegalStateException();
										}

										// Catch-up requires more than one path entry, so the last
										// step toward the final target keeps its normal speed.
										if(978362049 * actor.counterA > 1) {
											if(guard == 7) {
												return;
											}

											speed = 8;
											actor.counterC -= -173593663;
										}
									}
								} else {
									if(978362049 * actor.counterA > 1) {
										if(guard == 7) {
											throw new IllegalStateException();
										}

										speed = 6;
									}

									if(978362049 * actor.counterA > 2) {
										if(guard == 7) {
											return;
										}

										speed = 8;
									}

									if(actor.counterC * -1156127679 > 0) {
										if(guard == 7) {
											throw new IllegalStateException();
										}

										if(actor.counterA * 978362049 > 1) {
											if(guard == 7) {
												throw new IllegalStateException();
											}

											speed = 8;
											actor.counterC -= -173593663;
										}
									}
								}

								// Doubling comes after all speed choices, so traversal type 2 can
								// move 16 per tick.
								if(2 == traversal) {
									speed <<= 1;
								}

								// When speed is 8 or more and the weight expression equals the
								// rate expression, weight is taken from limit unless limit's
								// expression is -1. Lower speeds, or a turn sequence chosen above,
								// keep the weight set earlier.
								if(speed >= 8) {
									if(guard == 7) {
										throw new IllegalStateException();
									}

									if(-1474836853 * actor.rate == actor.weight * 78044413) {
										if(guard == 7) {
											return;
										}

										if(-1 != -559116125 * actor.limit) {
											if(guard == 7) {
												return;
											}

											actor.weight = 1032283679 * actor.limit;
										}
									}
								}

								step:
								{
									// Standing exactly on the target skips the move block. If only
									// X matches, the Y axis still moves.
									if(currentX == targetX) {
										if(guard == 7) {
											return;
										}

										if(currentY == targetY) {
											break step;
										}

										if(guard == 7) {
											throw new IllegalStateException();
										}
									}

									if(currentX < targetX) {
										if(guard == 7) {
											return;
										}

										// Each axis moves by speed toward its target and is
										// clamped so it never passes it. Example: X 1000 with
										// target 1006 and speed 8 gives 1008, clamped to 1006. X
										// and Y move independently, so a diagonal step covers
										// speed on both axes.
										actor.index += speed * 1306298647;
										if(actor.index * -353812825 > targetX) {
											if(guard == 7) {
												return;
											}

											actor.index = targetX * 1306298647;
										}
									} else if(currentX > targetX) {
										if(guard == 7) {
											throw new IllegalStateException();
										}

										actor.index -= 1306298647 * speed;
										if(actor.index * -353812825 < targetX) {
											if(guard == 7) {
												throw new IllegalStateException();
											}

											actor.index = targetX * 1306298647;
										}
									}

									if(currentY < targetY) {
										if(guard == 7) {
											throw new IllegalStateException();
										}

										actor.minLevel += speed * -1397255419;
										if(actor.minLevel * -135314995 > targetY) {
											if(guard == 7) {
												throw new IllegalStateException();
											}

											actor.minLevel = targetY * -1397255419;
										}
									} else if(currentY > targetY) {
										if(guard == 7) {
											throw new IllegalStateException();
										}

										actor.minLevel -= -1397255419 * speed;
										if(-135314995 * actor.minLevel < targetY) {
											actor.minLevel = -1397255419 * targetY;
										}
									}
								}

								// actor.x and actor.y are read again because they moved above.
								// Only when both match the target are counterA and queuedSteps
								// stepped, as in the snap branch below.
								if(targetX == -353812825 * actor.index) {
									if(guard == 7) {
										return;
									}

									if(actor.minLevel * -135314995 == targetY) {
										if(guard == 7) {
											return;
										}

										actor.counterA -= 622129473;
										// queuedSteps is stepped only while its expression is
										// positive, the same rule the snap branch applies.
										if(actor.queuedSteps * -707245841 > 0) {
											if(guard == 7) {
												return;
											}

											actor.queuedSteps -= 1946412559;
										}
									}
								}

								// The walking branch always ends here, so the snap below runs only
								// when a difference exceeded 256 on some axis.
								return;
							}

							if(guard == 7) {
								throw new IllegalStateException();
							}
						}
					}
				}

				// Too far from the next path step: snap onto it
				actor.index = targetX * 1306298647;
				actor.minLevel = -1397255419 * targetY;
				// The snap steps counterA and queuedSteps exactly as reaching the target by
				// walking does, so a far path entry is consumed in a single call.
				actor.counterA -= 622129473;
				if(-707245841 * actor.queuedSteps > 0) {
					if(guard == 7) {
						throw new IllegalStateException();
					}

					actor.queuedSteps -= 1946412559;
				}

			}
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ai.fm(" + ')');
		}
	}

	/**
	 * Fills masks[0] exactly as fillDiagonalMasks does: four diagonal triangles, no guard.
	 */
	void fillRow0MasksB() {
		byte[] mask0 = new byte[this.size * 543504023 * (this.size * 543504023)];
		int pos0 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col <= row) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[0][0] = mask0;
		byte[] mask1 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos1 = 0;

		for(int row = 543504023 * this.size - 1; row >= 0; --row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col <= row) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[0][1] = mask1;
		byte[] mask2 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos2 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < this.size * 543504023; ++col) {
				if(col >= row) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[0][2] = mask2;
		byte[] mask3 = new byte[543504023 * this.size * (543504023 * this.size)];
		int pos3 = 0;

		for(int row = 543504023 * this.size - 1; row >= 0; --row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col >= row) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[0][3] = mask3;
	}

	/**
	 * Also fills masks[0] exactly as fillDiagonalMasks does, with the same sizes, tests and visit
	 * orders.
	 */
	void fillRow0MasksC() {
		byte[] mask0 = new byte[this.size * 543504023 * (this.size * 543504023)];
		int pos0 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col <= row) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[0][0] = mask0;
		byte[] mask1 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos1 = 0;

		for(int row = 543504023 * this.size - 1; row >= 0; --row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col <= row) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[0][1] = mask1;
		byte[] mask2 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos2 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < this.size * 543504023; ++col) {
				if(col >= row) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[0][2] = mask2;
		byte[] mask3 = new byte[543504023 * this.size * (543504023 * this.size)];
		int pos3 = 0;

		for(int row = 543504023 * this.size - 1; row >= 0; --row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col >= row) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[0][3] = mask3;
	}

	/**
	 * Builds masks[4] for shape 5 from the tests of masks[3], col >= row >> 1 and col <= row << 1.
	 * The row order of each slot is reversed against a masks[3] slot, so each masks[4] slot is
	 * that slot mirrored top to bottom. Example with n = 4 in slot 2 (both axes forward): rows 0
	 * and 1 are full, and rows 2 and 3 set columns 1 to 3. guard must be 1; when n is positive,
	 * any other value throws at the first check before a slot is stored.
	 */
	void fillRow4Masks(byte guard) {
		try {
			byte[] mask0 = new byte[this.size * 543504023 * (this.size * 543504023)];
			int pos0 = 0;

			for(int row = 543504023 * this.size - 1; row >= 0; --row) {
				for(int col = 543504023 * this.size - 1; col >= 0; --col) {
					if(guard != 1) {
						throw new IllegalStateException();
					}

					if(col >= row >> 1) {
						mask0[pos0] = -1;
					}

					++pos0;
				}
			}

			this.masks[4][0] = mask0;
			byte[] mask1 = new byte[this.size * 543504023 * (this.size * 543504023)];
			int pos1 = 0;

			for(int row = 543504023 * this.size - 1; row >= 0; --row) {
				if(guard != 1) {
					throw new IllegalStateException();
				}

				for(int col = 0; col < this.size * 543504023; ++col) {
					if(col <= row << 1) {
						mask1[pos1] = -1;
					}

					++pos1;
				}
			}

			this.masks[4][1] = mask1;
			byte[] mask2 = new byte[this.size * 543504023 * (543504023 * this.size)];
			int pos2 = 0;

			for(int row = 0; row < 543504023 * this.size; ++row) {
				for(int col = 0; col < 543504023 * this.size; ++col) {
					if(guard != 1) {
						throw new IllegalStateException();
					}

					if(col >= row >> 1) {
						if(guard != 1) {
							throw new IllegalStateException();
						}

						mask2[pos2] = -1;
					}

					++pos2;
				}
			}

			this.masks[4][2] = mask2;
			byte[] mask3 = new byte[this.size * 543504023 * (this.size * 543504023)];
			int pos3 = 0;

			for(int row = 0; row < 543504023 * this.size; ++row) {
				for(int col = this.size * 543504023 - 1; col >= 0; --col) {
					if(guard != 1) {
						throw new IllegalStateException();
					}

					if(col <= row << 1) {
						if(guard != 1) {
							throw new IllegalStateException();
						}

						mask3[pos3] = -1;
					}

					++pos3;
				}
			}

			this.masks[4][3] = mask3;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ai.e(" + ')');
		}
	}

	/**
	 * Writes masks[1][0..3] with the tests of fillRow1MasksGuarded and no guard. Several of its
	 * lengths and loop bounds use their own multiples of size.
	 */
	void fillRow1MasksB() {
		byte[] mask0 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos0 = 0;

		for(int row = 543504023 * this.size - 1; row >= 0; --row) {
			for(int col = 0; col < -131955489 * this.size; ++col) {
				if(col <= row >> 1) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[1][0] = mask0;
		byte[] mask1 = new byte[this.size * 852957840 * (543504023 * this.size)];
		int pos1 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = 0; col < 313442192 * this.size; ++col) {
				if(pos1 >= 0 && pos1 < mask1.length) {
					if(col >= row << 1) {
						mask1[pos1] = -1;
					}

					++pos1;
				} else {
					++pos1;
				}
			}
		}

		this.masks[1][1] = mask1;
		byte[] mask2 = new byte[this.size * 543504023 * (this.size * 543504023)];
		int pos2 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = this.size * 1030272809 - 1; col >= 0; --col) {
				if(col <= row >> 1) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[1][2] = mask2;
		byte[] mask3 = new byte[this.size * -1703153816 * (635507769 * this.size)];
		int pos3 = 0;

		for(int row = 543504023 * this.size - 1; row >= 0; --row) {
			for(int col = 1529259401 * this.size - 1; col >= 0; --col) {
				if(col >= row << 1) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[1][3] = mask3;
	}

	/**
	 * Writes the same four masks[1] slots, with the same tests and visit orders, as
	 * fillRow1MasksGuarded, without guard checks.
	 */
	void fillRow1MasksC() {
		byte[] mask0 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos0 = 0;

		for(int row = 543504023 * this.size - 1; row >= 0; --row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col <= row >> 1) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[1][0] = mask0;
		byte[] mask1 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos1 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(pos1 >= 0 && pos1 < mask1.length) {
					if(col >= row << 1) {
						mask1[pos1] = -1;
					}

					++pos1;
				} else {
					++pos1;
				}
			}
		}

		this.masks[1][1] = mask1;
		byte[] mask2 = new byte[this.size * 543504023 * (this.size * 543504023)];
		int pos2 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = this.size * 543504023 - 1; col >= 0; --col) {
				if(col <= row >> 1) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[1][2] = mask2;
		byte[] mask3 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos3 = 0;

		for(int row = 543504023 * this.size - 1; row >= 0; --row) {
			for(int col = 543504023 * this.size - 1; col >= 0; --col) {
				if(col >= row << 1) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[1][3] = mask3;
	}

	/**
	 * Writes masks[1][0..3] with the tests of fillRow1MasksGuarded and no guard. Most of its
	 * lengths and loop bounds use their own multiples of size.
	 */
	void fillRow1MasksD() {
		byte[] mask0 = new byte[this.size * 949025233 * (-540335230 * this.size)];
		int pos0 = 0;

		for(int row = 1030595105 * this.size - 1; row >= 0; --row) {
			for(int col = 0; col < 1722230036 * this.size; ++col) {
				if(col <= row >> 1) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[1][0] = mask0;
		byte[] mask1 = new byte[this.size * 1075608563 * (543504023 * this.size)];
		int pos1 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(pos1 >= 0 && pos1 < mask1.length) {
					if(col >= row << 1) {
						mask1[pos1] = -1;
					}

					++pos1;
				} else {
					++pos1;
				}
			}
		}

		this.masks[1][1] = mask1;
		byte[] mask2 = new byte[this.size * 1552976707 * (this.size * -974085917)];
		int pos2 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = this.size * 543504023 - 1; col >= 0; --col) {
				if(col <= row >> 1) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[1][2] = mask2;
		byte[] mask3 = new byte[this.size * 543504023 * (-1138354416 * this.size)];
		int pos3 = 0;

		for(int row = 208401573 * this.size - 1; row >= 0; --row) {
			for(int col = -1998771147 * this.size - 1; col >= 0; --col) {
				if(col >= row << 1) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[1][3] = mask3;
	}

	/**
	 * Fills masks[2] exactly as fillRow2Masks does, without the guard.
	 */
	void fillRow2MasksB() {
		byte[] mask0 = new byte[this.size * 543504023 * (this.size * 543504023)];
		int pos0 = 0;

		for(int row = this.size * 543504023 - 1; row >= 0; --row) {
			for(int col = 543504023 * this.size - 1; col >= 0; --col) {
				if(col <= row >> 1) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[2][0] = mask0;
		byte[] mask1 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos1 = 0;

		for(int row = this.size * 543504023 - 1; row >= 0; --row) {
			for(int col = 0; col < this.size * 543504023; ++col) {
				if(col >= row << 1) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[2][1] = mask1;
		byte[] mask2 = new byte[543504023 * this.size * (543504023 * this.size)];
		int pos2 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col <= row >> 1) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[2][2] = mask2;
		byte[] mask3 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos3 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = this.size * 543504023 - 1; col >= 0; --col) {
				if(col >= row << 1) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[2][3] = mask3;
	}

	/**
	 * Writes masks[2][0..3] with the tests and visit orders of fillRow2Masks. Several array
	 * lengths and loop bounds use their own multiples of size.
	 */
	void fillRow2MasksC() {
		byte[] mask0 = new byte[this.size * 543504023 * (this.size * 1660165503)];
		int pos0 = 0;

		for(int row = this.size * -812563487 - 1; row >= 0; --row) {
			for(int col = 543504023 * this.size - 1; col >= 0; --col) {
				if(col <= row >> 1) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[2][0] = mask0;
		byte[] mask1 = new byte[this.size * 1153150218 * (543504023 * this.size)];
		int pos1 = 0;

		for(int row = this.size * 543504023 - 1; row >= 0; --row) {
			for(int col = 0; col < this.size * 543504023; ++col) {
				if(col >= row << 1) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[2][1] = mask1;
		byte[] mask2 = new byte[-913754599 * this.size * (543504023 * this.size)];
		int pos2 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < -2133186601 * this.size; ++col) {
				if(col <= row >> 1) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[2][2] = mask2;
		byte[] mask3 = new byte[this.size * 1224502038 * (-1021460897 * this.size)];
		int pos3 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = this.size * 870505923 - 1; col >= 0; --col) {
				if(col >= row << 1) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[2][3] = mask3;
	}

	/**
	 * Writes masks[2][0..3] with the tests and visit orders of fillRow2Masks. Some array lengths
	 * and loop bounds use their own multiples of size.
	 */
	void fillRow2MasksD() {
		byte[] mask0 = new byte[this.size * 543504023 * (this.size * 764769116)];
		int pos0 = 0;

		for(int row = this.size * -1096109575 - 1; row >= 0; --row) {
			for(int col = 543504023 * this.size - 1; col >= 0; --col) {
				if(col <= row >> 1) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[2][0] = mask0;
		byte[] mask1 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos1 = 0;

		for(int row = this.size * 1643173898 - 1; row >= 0; --row) {
			for(int col = 0; col < this.size * 543504023; ++col) {
				if(col >= row << 1) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[2][1] = mask1;
		byte[] mask2 = new byte[-864688217 * this.size * (543504023 * this.size)];
		int pos2 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col <= row >> 1) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[2][2] = mask2;
		byte[] mask3 = new byte[this.size * 543504023 * (-2002981454 * this.size)];
		int pos3 = 0;

		for(int row = 0; row < this.size * -686654326; ++row) {
			for(int col = this.size * 543504023 - 1; col >= 0; --col) {
				if(col >= row << 1) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[2][3] = mask3;
	}

	/**
	 * Writes masks[2][0..3] with the tests and visit orders of fillRow2Masks. Several array
	 * lengths and loop bounds use their own multiples of size.
	 */
	void fillRow2MasksE() {
		byte[] mask0 = new byte[this.size * 489356580 * (this.size * 543504023)];
		int pos0 = 0;

		for(int row = this.size * 543504023 - 1; row >= 0; --row) {
			for(int col = -1101509860 * this.size - 1; col >= 0; --col) {
				if(col <= row >> 1) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[2][0] = mask0;
		byte[] mask1 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos1 = 0;

		for(int row = this.size * -962506174 - 1; row >= 0; --row) {
			for(int col = 0; col < this.size * 543504023; ++col) {
				if(col >= row << 1) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[2][1] = mask1;
		byte[] mask2 = new byte[543504023 * this.size * (543504023 * this.size)];
		int pos2 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < -1428766319 * this.size; ++col) {
				if(col <= row >> 1) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[2][2] = mask2;
		byte[] mask3 = new byte[this.size * -1228265151 * (-1682914922 * this.size)];
		int pos3 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = this.size * -592346169 - 1; col >= 0; --col) {
				if(col >= row << 1) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[2][3] = mask3;
	}

	/**
	 * Fills masks[3] exactly as fillRow3Masks does, without the guard.
	 */
	void fillRow3MasksB() {
		byte[] mask0 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos0 = 0;

		for(int row = this.size * 543504023 - 1; row >= 0; --row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col >= row >> 1) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[3][0] = mask0;
		byte[] mask1 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos1 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = 0; col < this.size * 543504023; ++col) {
				if(col <= row << 1) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[3][1] = mask1;
		byte[] mask2 = new byte[543504023 * this.size * (this.size * 543504023)];
		int pos2 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = 543504023 * this.size - 1; col >= 0; --col) {
				if(col >= row >> 1) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[3][2] = mask2;
		byte[] mask3 = new byte[this.size * 543504023 * (this.size * 543504023)];
		int pos3 = 0;

		for(int row = 543504023 * this.size - 1; row >= 0; --row) {
			for(int col = this.size * 543504023 - 1; col >= 0; --col) {
				if(col <= row << 1) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[3][3] = mask3;
	}

	/**
	 * Writes masks[3][0..3] with the tests and visit orders of fillRow3Masks. Several array
	 * lengths and loop bounds use their own multiples of size.
	 */
	void fillRow3MasksC() {
		byte[] mask0 = new byte[this.size * 543504023 * (133966040 * this.size)];
		int pos0 = 0;

		for(int row = this.size * 953856103 - 1; row >= 0; --row) {
			for(int col = 0; col < -774132930 * this.size; ++col) {
				if(col >= row >> 1) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[3][0] = mask0;
		byte[] mask1 = new byte[this.size * 543504023 * (-1447001154 * this.size)];
		int pos1 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = 0; col < this.size * 543504023; ++col) {
				if(col <= row << 1) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[3][1] = mask1;
		byte[] mask2 = new byte[-710144020 * this.size * (this.size * 543504023)];
		int pos2 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = -1939530084 * this.size - 1; col >= 0; --col) {
				if(col >= row >> 1) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[3][2] = mask2;
		byte[] mask3 = new byte[this.size * 403262762 * (this.size * 543504023)];
		int pos3 = 0;

		for(int row = -1485505599 * this.size - 1; row >= 0; --row) {
			for(int col = this.size * 543504023 - 1; col >= 0; --col) {
				if(col <= row << 1) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[3][3] = mask3;
	}

	/**
	 * Writes masks[5][0..3] with the half-tile tests of fillRow5Masks and no guard. Several
	 * lengths, bounds and thresholds use their own multiples of size.
	 */
	void fillRow5MasksB() {
		byte[] spare = new byte[this.size * 1242955825 * (this.size * 1588814371)];
		int sparePos = 0;
		byte[] mask0 = new byte[543504023 * this.size * (this.size * 543504023)];
		int pos0 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col <= -1420980840 * this.size / 2) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[5][0] = mask0;
		byte[] mask1 = new byte[this.size * 543504023 * (489151759 * this.size)];
		int pos1 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < -1414656109 * this.size; ++col) {
				if(row <= 543504023 * this.size / 2) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[5][1] = mask1;
		byte[] mask2 = new byte[633438130 * this.size * (this.size * 1953295231)];
		int pos2 = 0;

		for(int row = 0; row < this.size * 1083394868; ++row) {
			for(int col = 0; col < this.size * 543504023; ++col) {
				if(col >= this.size * 543504023 / 2) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[5][2] = mask2;
		byte[] mask3 = new byte[543504023 * this.size * (-1468809582 * this.size)];
		int pos3 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(row >= this.size * 1478040733 / 2) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[5][3] = mask3;
	}

	/**
	 * Builds a coloured amount label that starts with a space. A separator goes in every three
	 * digits counting from the right. The grouped text then takes one of three forms by length:
	 * over 9 characters a millions form, over 6 a thousands form, and otherwise the grouped text
	 * alone, each with its own colour tag and closed by TextFormat.COLOR_END. guard must be 1
	 * whenever a separator is inserted or a longer form is chosen; otherwise the method throws.
	 */
	static final String formatNumber(int value, byte guard) {
		try {
			String text = Integer.toString(value);

			// pos starts three from the end and moves left, so an insertion never shifts a
			// position still to come. Example with a one-character separator: 1234567 becomes
			// 1234,567 and then 1,234,567.
			for(int pos = text.length() - 3; pos > 0; pos -= 3) {
				if(guard != 1) {
					throw new IllegalStateException();
				}

				text = text.substring(0, pos) + TextFormat.LIST_SEPARATOR + text.substring(pos);
			}

			if(text.length() > 9) {
				if(guard != 1) {
					throw new IllegalStateException();
				} else {
					// The short form drops the last 8 characters and adds the millions suffix,
					// then the full grouped text in brackets. With a one-character separator,
					// 12345678 grouped as 12,345,678 (10 characters) shows 12.
					return " " + NameComparator.formatColorTag(65408, (byte)2) + text.substring(0, text.length() - 8) + FontStyle.millionsSuffix + " " + TextFormat.OPEN_PAREN + text + TextFormat.CLOSE_PAREN + TextFormat.COLOR_END;
				}
			} else if(text.length() > 6) {
				if(guard != 1) {
					throw new IllegalStateException();
				} else {
					// Only the last 4 characters are dropped here. With a one-character separator,
					// 1234567 grouped as 1,234,567 (9 characters) keeps 1,234, and 123456 grouped
					// as 123,456 keeps 123.
					return " " + NameComparator.formatColorTag(16777215, (byte)2) + text.substring(0, text.length() - 4) + FontStyle.thousandsSuffix + " " + TextFormat.OPEN_PAREN + text + TextFormat.CLOSE_PAREN + TextFormat.COLOR_END;
				}
			} else {
				return " " + NameComparator.formatColorTag(16776960, (byte)2) + text + TextFormat.COLOR_END;
			}
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ai.ig(" + ')');
		}
	}

	/**
	 * Fills masks[6] exactly as fillRow6MasksC does, without the guard.
	 */
	void fillRow6MasksB() {
		byte[] spare = new byte[this.size * 543504023 * (543504023 * this.size)];
		int sparePos = 0;
		byte[] mask0 = new byte[543504023 * this.size * (this.size * 543504023)];
		int pos0 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < this.size * 543504023; ++col) {
				if(col <= row - this.size * 543504023 / 2) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[6][0] = mask0;
		byte[] mask1 = new byte[this.size * 543504023 * (this.size * 543504023)];
		int pos1 = 0;

		for(int row = this.size * 543504023 - 1; row >= 0; --row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col <= row - this.size * 543504023 / 2) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[6][1] = mask1;
		byte[] mask2 = new byte[this.size * 543504023 * (this.size * 543504023)];
		int pos2 = 0;

		for(int row = this.size * 543504023 - 1; row >= 0; --row) {
			for(int col = 543504023 * this.size - 1; col >= 0; --col) {
				if(col <= row - this.size * 543504023 / 2) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[6][2] = mask2;
		byte[] mask3 = new byte[this.size * 543504023 * (543504023 * this.size)];
		int pos3 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = 543504023 * this.size - 1; col >= 0; --col) {
				if(col <= row - 543504023 * this.size / 2) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[6][3] = mask3;
	}

	/**
	 * Builds masks[6] for shape 7, where each slot sets only a corner triangle: the cells with col
	 * <= row - n / 2. Example with n = 4 in slot 0: row 2 sets column 0 and row 3 sets columns 0
	 * and 1, three cells in the bottom-left corner. Slots 1, 2 and 3 reverse the rows, both axes,
	 * or the columns, which moves the corner to the top left, top right and bottom right. guard
	 * must be below -1234768039; otherwise the first check throws before a slot is stored when n
	 * is positive.
	 */
	void fillRow6MasksC(int guard) {
		try {
			byte[] spare = new byte[this.size * 543504023 * (543504023 * this.size)];
			int sparePos = 0;
			byte[] mask0 = new byte[543504023 * this.size * (this.size * 543504023)];
			int pos0 = 0;

			for(int row = 0; row < 543504023 * this.size; ++row) {
				if(guard >= -1234768039) {
					throw new IllegalStateException();
				}

				for(int col = 0; col < this.size * 543504023; ++col) {
					// Each masks[6] slot uses the same visit order as the matching masks[7] slot
					// with the opposite test. The pair covers the whole tile and shares only the
					// cells where col equals row - n / 2.
					if(col <= row - this.size * 543504023 / 2) {
						if(guard >= -1234768039) {
							throw new IllegalStateException();
						}

						mask0[pos0] = -1;
					}

					++pos0;
				}
			}

			this.masks[6][0] = mask0;
			byte[] mask1 = new byte[this.size * 543504023 * (this.size * 543504023)];
			int pos1 = 0;

			for(int row = this.size * 543504023 - 1; row >= 0; --row) {
				if(guard >= -1234768039) {
					throw new IllegalStateException();
				}

				for(int col = 0; col < 543504023 * this.size; ++col) {
					if(guard >= -1234768039) {
						throw new IllegalStateException();
					}

					if(col <= row - this.size * 543504023 / 2) {
						mask1[pos1] = -1;
					}

					++pos1;
				}
			}

			this.masks[6][1] = mask1;
			byte[] mask2 = new byte[this.size * 543504023 * (this.size * 543504023)];
			int pos2 = 0;

			for(int row = this.size * 543504023 - 1; row >= 0; --row) {
				if(guard >= -1234768039) {
					throw new IllegalStateException();
				}

				for(int col = 543504023 * this.size - 1; col >= 0; --col) {
					if(guard >= -1234768039) {
						throw new IllegalStateException();
					}

					if(col <= row - this.size * 543504023 / 2) {
						if(guard >= -1234768039) {
							throw new IllegalStateException();
						}

						mask2[pos2] = -1;
					}

					++pos2;
				}
			}

			this.masks[6][2] = mask2;
			byte[] mask3 = new byte[this.size * 543504023 * (543504023 * this.size)];
			int pos3 = 0;

			for(int row = 0; row < this.size * 543504023; ++row) {
				if(guard >= -1234768039) {
					return;
				}

				for(int col = 543504023 * this.size - 1; col >= 0; --col) {
					if(guard >= -1234768039) {
						throw new IllegalStateException();
					}

					if(col <= row - 543504023 * this.size / 2) {
						if(guard >= -1234768039) {
							throw new IllegalStateException();
						}

						mask3[pos3] = -1;
					}

					++pos3;
				}
			}

			this.masks[6][3] = mask3;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ai.b(" + ')');
		}
	}

	/**
	 * Writes masks[7][0..3] with the corner test of fillRow7Masks and no guard. Several lengths,
	 * bounds and thresholds use their own multiples of size.
	 */
	void fillRow7MasksB() {
		byte[] spare = new byte[543504023 * this.size * (this.size * 543504023)];
		int sparePos = 0;
		byte[] mask0 = new byte[this.size * 543504023 * (-1998129554 * this.size)];
		int pos0 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < 1395529288 * this.size; ++col) {
				if(col >= row - 543504023 * this.size / 2) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[7][0] = mask0;
		byte[] mask1 = new byte[-1475236789 * this.size * (812401416 * this.size)];
		int pos1 = 0;

		for(int row = 199848804 * this.size - 1; row >= 0; --row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col >= row - this.size * -953965680 / 2) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[7][1] = mask1;
		byte[] mask2 = new byte[543504023 * this.size * (this.size * 543504023)];
		int pos2 = 0;

		for(int row = this.size * -1888524366 - 1; row >= 0; --row) {
			for(int col = 543504023 * this.size - 1; col >= 0; --col) {
				if(col >= row - 1722106891 * this.size / 2) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[7][2] = mask2;
		byte[] mask3 = new byte[this.size * 543504023 * (this.size * 543504023)];
		int pos3 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = this.size * 543504023 - 1; col >= 0; --col) {
				if(col >= row - 543504023 * this.size / 2) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[7][3] = mask3;
	}

	/**
	 * Writes masks[7][0..3] with the corner test of fillRow7Masks and no guard. Several lengths,
	 * bounds and thresholds use their own multiples of size.
	 */
	void fillRow7MasksC() {
		byte[] spare = new byte[863951403 * this.size * (this.size * 543504023)];
		int sparePos = 0;
		byte[] mask0 = new byte[this.size * -815553496 * (543504023 * this.size)];
		int pos0 = 0;

		for(int row = 0; row < 543504023 * this.size; ++row) {
			for(int col = 0; col < 543504023 * this.size; ++col) {
				if(col >= row - 543504023 * this.size / 2) {
					mask0[pos0] = -1;
				}

				++pos0;
			}
		}

		this.masks[7][0] = mask0;
		byte[] mask1 = new byte[-163903475 * this.size * (-2071693313 * this.size)];
		int pos1 = 0;

		for(int row = this.size * 543504023 - 1; row >= 0; --row) {
			for(int col = 0; col < -210175614 * this.size; ++col) {
				if(col >= row - this.size * 543504023 / 2) {
					mask1[pos1] = -1;
				}

				++pos1;
			}
		}

		this.masks[7][1] = mask1;
		byte[] mask2 = new byte[543504023 * this.size * (this.size * 543504023)];
		int pos2 = 0;

		for(int row = this.size * 543504023 - 1; row >= 0; --row) {
			for(int col = 543504023 * this.size - 1; col >= 0; --col) {
				if(col >= row - 543504023 * this.size / 2) {
					mask2[pos2] = -1;
				}

				++pos2;
			}
		}

		this.masks[7][2] = mask2;
		byte[] mask3 = new byte[this.size * 543504023 * (this.size * -1834430843)];
		int pos3 = 0;

		for(int row = 0; row < this.size * 543504023; ++row) {
			for(int col = this.size * -1253158581 - 1; col >= 0; --col) {
				if(col >= row - 1066055303 * this.size / 2) {
					mask3[pos3] = -1;
				}

				++pos3;
			}
		}

		this.masks[7][3] = mask3;
	}

	/**
	 * Draws an actor's overhead stack: the player name, health bars, head icons, hint arrow,
	 * queued overhead text and up to four hitsplats. An index below playerCount means a player (Npc).
	 * Otherwise the actor is an NPC (Creature), whose entry in client.actorIndices is at index - playerCount.
	 * guard must exceed 1, or the method throws or returns part way.
	 */
	static final void drawEntity(SlotScheduler actor, int index, int viewX, int viewY, int viewWidth, int viewHeight, byte guard) {
		try {
			if(actor != null) {
				// An actor for which checkAvailable returns false gets nothing drawn.
				if(actor.checkAvailable((byte)5)) {
					if(actor instanceof Creature) {
						if(guard <= 1) {
							throw new IllegalStateException();
						}

						// A Creature whose definition has multiLocIds is drawn with the definition
						// that resolveVarbit returns. When that is null, nothing at all is drawn
						// for the actor.
						LocDefinition2 definition = ((Creature)actor).definition;
						if(null != definition.multiLocIds) {
							if(guard <= 1) {
								return;
							}

							definition = definition.resolveVarbit(-409079919);
						}

						if(null == definition) {
							if(guard <= 1) {
								throw new IllegalStateException();
							}

							return;
						}
					}

					int playerCount = PlayerSync.activeCount * -1161097351;
					int[] playerIndices = PlayerSync.activeIndices;
					int nameOffset = 0;
					if(index < playerCount) {
						if(guard <= 1) {
							throw new IllegalStateException();
						}

						// The name is considered only when lastRenderCycle matches the current
						// client.cycle.
						if(1062831597 * actor.lastRenderCycle == 181352847 * client.cycle) {
							Npc player = (Npc)actor;
							int showName;
							// A client.displayFlags value of zero hides every name. For another
							// player, the name shows when Region.isFlagSet holds. Failing that, it
							// shows when bit 0 is set and the player is a friend. Failing that, it
							// shows when MouseInputHandler.isFlagSet holds and the player is a
							// clan member. For the local player, bit 3 (value 8) alone decides.
							if(client.displayFlags * -387109961 == 0) {
								if(guard <= 1) {
									return;
								}

								showName = 0;
							} else if(ComparatorByOrder.localPlayer != player) {
								if(guard <= 1) {
									throw new IllegalStateException();
								}

								boolean show = Region.isFlagSet(-2118827798);
								if(!show) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									int friendsBit;
									if(0 != (-387109961 * client.displayFlags & 1)) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										friendsBit = 1;
									} else {
										friendsBit = 0;
									}

									int showFriends = friendsBit;
									boolean friendShown;
									if(showFriends != 0) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										if(player.isFriend(-750305454)) {
											friendShown = true;
										} else {
											friendShown = false;
										}
									} else {
										friendShown = false;
									}

									show = friendShown;
								}

								int result;
								if(!show) {
									if(guard <= 1) {
										return;
									}

									if(!MouseInputHandler.isFlagSet((byte)96) || !player.isClanMember(-2109127232)) {
										result = 0;
									} else {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										result = 1;
									}
								} else {
									result = 1;
								}

								showName = result;
							} else {
								int selfBit;
								if(0 != (client.displayFlags * -387109961 & 8)) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									selfBit = 1;
								} else {
									selfBit = 0;
								}

								int showSelf = selfBit;
								showName = showSelf;
							}

							if(showName != 0) {
								Npc namedPlayer = (Npc)actor;
								if(index < playerCount) {
									if(guard <= 1) {
										return;
									}

									BrowserLink.updateObject(actor, 15 + actor.key * -1650929653, (byte)-2);
									((PixelRenderer)client.loadedModels.get(CacheKey.indexA)).drawCentered(namedPlayer.username.getText((byte)-51), -750974575 * client.viewportTempX + viewX, viewY + client.viewportTempY * 43380069 - 9, 16777215, 0);
									// nameOffset lifts the head icons and hint arrow 18 pixels
									// higher so they clear the name. It stays 0 when no name is
									// drawn.
									nameOffset = 18;
								}
							}
						}
					}

					// barOffset is measured upward from the anchor. It starts at -2; each sprite
					// bar adds its height plus 2, and each plain bar adds 5 plus 2. Example: two
					// plain bars give -2 + 7 + 7 = 12, with the bar tops 3 and 10 pixels above the
					// anchor.
					int barOffset = -2;
					if(!actor.pendingList.isEmpty()) {
						BrowserLink.updateObject(actor, 15 + -1650929653 * actor.key, (byte)-9);

						// Bars are visited in pendingList order. takeExpired gives the update to
						// draw for the current cycle, and a bar with none is unlinked once
						// isEmptyChecked holds.
						for(SpanTree bar = (SpanTree)actor.pendingList.firstNode(); null != bar; bar = (SpanTree)actor.pendingList.advance()) {
							if(guard <= 1) {
								throw new IllegalStateException();
							}

							SpanNode update = bar.takeExpired(client.cycle * 181352847, 1625981633);
							if(null != update) {
								if(guard <= 1) {
									throw new IllegalStateException();
								}

								DataCheck barType = bar.context;
								Bitmap background = barType.getBackgroundSprite(879523324);
								Bitmap foreground = barType.getForegroundSprite(-1987129787);
								int padding = 0;
								int barWidth;
								// When both sprites exist, the bar is as wide as the foreground
								// sprite minus padding on both sides; otherwise it uses the type's
								// width expression. Example: a foreground 30 wide with padding 2
								// gives 26. Padding applies only when its check against
								// foreground.width passes.
								if(background != null) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									if(null != foreground) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										if(barType.padding * -1671912994 < foreground.width) {
											if(guard <= 1) {
												throw new IllegalStateException();
											}

											padding = -835956497 * barType.padding;
										}

										barWidth = foreground.width - 2 * padding;
									} else {
										barWidth = 555187831 * barType.width;
									}
								} else {
									barWidth = 555187831 * barType.width;
								}

								int alpha = 255;
								int color = -1;
								// elapsedCycles counts from update.start; both the fill
								// animation and the fade are measured from there.
								int elapsedCycles = client.cycle * 181352847 - -854731803 * update.start;
								// targetFill rescales update.health2 from barType.width to the drawn
								// width. Example: plane 15 with width 30 and barWidth 60 gives 30
								// pixels.
								int targetFill = 1549500065 * update.health2 * barWidth / (555187831 * barType.width);
								int filled;
								// While fewer than update.duration cycles have passed, the fill
								// animates toward targetFill. After that it stays at targetFill,
								// and the bar may fade.
								if(2023364683 * update.duration > elapsedCycles) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									int stepped;
									if(1902915669 * barType.step == 0) {
										if(guard <= 1) {
											return;
										}

										stepped = 0;
									} else {
										// Integer division rounds elapsedCycles down to a whole
										// number of steps, so the fill moves in jumps. Example:
										// step 3 with 7 elapsed cycles gives 6. A step of 0 keeps
										// progress at 0, which holds the fill at startFill until
										// the duration ends.
										stepped = elapsedCycles / (1902915669 * barType.step) * (barType.step * 1902915669);
									}

									int progress = stepped;
									// startFill rescales update.health to the drawn width the same
									// way targetFill rescales health2.
									int startFill = barWidth * (update.health * -1588453017) / (barType.width * 555187831);
									// Moves linearly from startFill to targetFill over
									// update.duration cycles. Example: start 10, target 30, level 12
									// and progress 6 give 10 + 6 * 20 / 12 = 20.
									filled = startFill + progress * (targetFill - startFill) / (update.duration * 2023364683);
								} else {
									filled = targetFill;
									// remaining counts the cycles left in the bar type's duration
									// after the update's duration has passed, and alpha spreads
									// that over the fade span. Example: duration 100, fadeDelay 60
									// and 20 remaining give (20 << 8) / 40 = 128. A negative
									// fadeDelay leaves alpha at 255.
									int remaining = barType.duration * -1500429693 + 2023364683 * update.duration - elapsedCycles;
									if(-1257044637 * barType.fadeDelay >= 0) {
										if(guard <= 1) {
											return;
										}

										alpha = (remaining << 8) / (-1500429693 * barType.duration - barType.fadeDelay * -1257044637);
									}
								}

								// A positive health2 always shows at least one filled pixel, so a
								// nearly empty bar is never drawn fully empty.
								if(update.health2 * 1549500065 > 0) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									if(filled < 1) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										filled = 1;
									}
								}

								if(null != background) {
									if(guard <= 1) {
										return;
									}

									if(foreground != null) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										int clipWidth;
										// The foreground is clipped to the filled part plus the
										// left padding, and a full bar also shows the right
										// padding. Example: barWidth 26, padding 2 and filled 13
										// give a clip 15 wide.
										if(barWidth == filled) {
											clipWidth = filled + padding * 2;
										} else {
											clipWidth = filled + padding;
										}

										int spriteHeight = background.height;
										barOffset += spriteHeight;
										// The bar is centred on the client.viewportTempX/Y anchor
										// by moving it left by half its width, and its top sits
										// barOffset above the anchor.
										int barX = -750974575 * client.viewportTempX + viewX - (barWidth >> 1);
										int barY = viewY + 43380069 * client.viewportTempY - barOffset;
										int drawX = barX - padding;
										if(alpha >= 0) {
											if(guard <= 1) {
												return;
											}

											// Only alpha below 255 uses drawAlpha. Values of 255
											// or more, including remaining spans longer than the
											// fade, draw opaque sprites.
											if(alpha < 255) {
												if(guard <= 1) {
													throw new IllegalStateException();
												}

												background.drawAlpha(drawX, barY, alpha);
												Rasterizer.setClip(drawX, barY, drawX + clipWidth, barY + spriteHeight);
												foreground.drawAlpha(drawX, barY, alpha);
											} else {
												background.drawAt(drawX, barY);
												Rasterizer.setClip(drawX, barY, clipWidth + drawX, spriteHeight + barY);
												foreground.drawAt(drawX, barY);
											}
										} else {
											background.drawAt(drawX, barY);
											Rasterizer.setClip(drawX, barY, clipWidth + drawX, spriteHeight + barY);
											foreground.drawAt(drawX, barY);
										}

										// The clip set for the foreground is reset to the passed
										// viewport before the next element draws.
										Rasterizer.setClip(viewX, viewY, viewX + viewWidth, viewY + viewHeight);
										barOffset += 2;
										// continue skips the plain-rectangle fallback below, which
										// is used when either sprite is missing.
										continue;
									}
								}

								barOffset += 5;
								// BrowserLink.updateObject is called with the actor and a height
								// before each group of uses of client.viewportTempX/Y, and drawing
								// happens only when viewportTempX is above -1.
								if(-750974575 * client.viewportTempX > -1) {
									if(guard <= 1) {
										return;
									}

									int rectX = viewX + client.viewportTempX * -750974575 - (barWidth >> 1);
									int rectY = 43380069 * client.viewportTempY + viewY - barOffset;
									// Plain bars are 5 pixels tall: the filled width in colour
									// 65280, then the rest up to barWidth in colour 16711680.
									Rasterizer.fillRect(rectX, rectY, filled, 5, 65280);
									Rasterizer.fillRect(rectX + filled, rectY, barWidth - filled, 5, 16711680);
								}

								barOffset += 2;
							} else if(bar.isEmptyChecked((byte)44)) {
								bar.unlink();
							}
						}
					}

					if(barOffset == -2) {
						if(guard <= 1) {
							throw new IllegalStateException();
						}

						// With no bars drawn, barOffset becomes 5, the same value one plain bar
						// leaves, so the icons sit at the same height either way.
						barOffset += 7;
					}

					int stackHeight = barOffset + nameOffset;
					if(index < playerCount) {
						if(guard <= 1) {
							return;
						}

						Npc player = (Npc)actor;
						// A hidden player returns here: the name and bars are already drawn, but
						// the head icons, hint arrow, overhead text and hitsplats are not.
						if(player.hidden) {
							if(guard <= 1) {
								throw new IllegalStateException();
							}

							return;
						}

						headIcons: {
							// The block is entered when skullIcon or prayerIcon is not -1. Each
							// icon that is present adds 25 to stackHeight and is drawn that far
							// above the anchor and 12 left of centre, so the prayer icon stacks
							// above the skull. Example: no bars and a shown name give 5 + 18 = 23,
							// so the skull is drawn 48 and the prayer icon 73 above the anchor.
							if(-1998294681 * player.skullIcon == -1) {
								if(-1 == -1980153081 * player.prayerIcon) {
									break headIcons;
								}

								if(guard <= 1) {
									throw new IllegalStateException();
								}
							}

							BrowserLink.updateObject(actor, -1650929653 * actor.key + 15, (byte)-39);
							if(-750974575 * client.viewportTempX > -1) {
								if(guard <= 1) {
									throw new IllegalStateException();
								}

								if(-1 != player.skullIcon * -1998294681) {
									if(guard <= 1) {
										return;
									}

									stackHeight += 25;
									RandomPool.cachedPools[-1998294681 * player.skullIcon].drawAt(viewX + client.viewportTempX * -750974575 - 12, viewY + 43380069 * client.viewportTempY - stackHeight);
								}

								if(-1 != player.prayerIcon * -1980153081) {
									if(guard <= 1) {
										return;
									}

									stackHeight += 25;
									RenderUtil.layers[player.prayerIcon * -1980153081].drawAt(-750974575 * client.viewportTempX + viewX - 12, client.viewportTempY * 43380069 + viewY - stackHeight);
								}
							}
						}

						// The player hint arrow needs hintArrowType 10 and a hint player equal to
						// PlayerSync.activeIndices[index]. It is drawn its own sprite height above
						// stackHeight, so it clears every element below it.
						if(index >= 0) {
							if(guard <= 1) {
								throw new IllegalStateException();
							}

							if(10 == client.hintArrowType * -940910327) {
								if(guard <= 1) {
									return;
								}

								if(playerIndices[index] == client.hintArrowPlayer * 348104391) {
									BrowserLink.updateObject(actor, 15 + -1650929653 * actor.key, (byte)-113);
									if(client.viewportTempX * -750974575 > -1) {
										int arrowOffset = stackHeight + RandomPool.pendingPools[1].height;
										RandomPool.pendingPools[1].drawAt(-750974575 * client.viewportTempX + viewX - 12, viewY + client.viewportTempY * 43380069 - arrowOffset);
									}
								}
							}
						}
					} else {
						LocDefinition2 definition = ((Creature)actor).definition;
						if(null != definition.multiLocIds) {
							if(guard <= 1) {
								throw new IllegalStateException();
							}

							definition = definition.resolveVarbit(496385679);
						}

						// mapSceneId (the head icon) is range-checked against RenderUtil.layers, so -1 or an
						// out-of-range id draws nothing.
						if(definition.mapSceneId * -543090749 >= 0 && definition.mapSceneId * -543090749 < RenderUtil.layers.length) {
							if(guard <= 1) {
								throw new IllegalStateException();
							}

							BrowserLink.updateObject(actor, 15 + -1650929653 * actor.key, (byte)-95);
							if(-750974575 * client.viewportTempX > -1) {
								RenderUtil.layers[-543090749 * definition.mapSceneId].drawAt(viewX + -750974575 * client.viewportTempX - 12, viewY + 43380069 * client.viewportTempY - 30);
							}
						}

						// The NPC hint arrow needs hintArrowType 1 and a matching entry in
						// client.actorIndices. client.cycle % 20 < 10 shows it for 10 cycles out
						// of every 20, so it blinks. It is drawn a fixed 28 above the anchor
						// rather than above the stack.
						if(client.hintArrowType * -940910327 == 1 && client.hintArrowNpc * 487683979 == client.actorIndices[index - playerCount]) {
							if(guard <= 1) {
								throw new IllegalStateException();
							}

							if(client.cycle * 181352847 % 20 < 10) {
								BrowserLink.updateObject(actor, 15 + -1650929653 * actor.key, (byte)-88);
								if(client.viewportTempX * -750974575 > -1) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									RandomPool.pendingPools[0].drawAt(viewX + -750974575 * client.viewportTempX - 12, viewY + client.viewportTempY * 43380069 - 28);
								}
							}
						}
					}

					overheadText: {
						// Player text is filtered by client.publicChatMode. flagB always hides it,
						// and mode 4 otherwise shows it. Modes 0 and 3 show it unless flagA is
						// set, mode 1 shows it only for a friend without flagA, and any other mode
						// hides it. NPC text skips all of these checks.
						if(null != actor.label) {
							if(guard <= 1) {
								throw new IllegalStateException();
							}

							if(index < playerCount) {
								if(guard <= 1) {
									throw new IllegalStateException();
								}

								if(actor.flagB) {
									break overheadText;
								}

								if(guard <= 1) {
									throw new IllegalStateException();
								}

								if(4 != -352691883 * client.publicChatMode) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									if(actor.flagA) {
										break overheadText;
									}

									if(guard <= 1) {
										return;
									}

									if(0 != client.publicChatMode * -352691883) {
										if(guard <= 1) {
											return;
										}

										if(client.publicChatMode * -352691883 != 3) {
											if(1 != client.publicChatMode * -352691883) {
												break overheadText;
											}

											if(guard <= 1) {
												throw new IllegalStateException();
											}

											if(!((Npc)actor).isFriend(-1410932581)) {
												break overheadText;
											}
										}
									}
								}
							}

							BrowserLink.updateObject(actor, -1650929653 * actor.key, (byte)-74);
							if(client.viewportTempX * -750974575 > -1) {
								if(guard <= 1) {
									throw new IllegalStateException();
								}

								// Entries are written to the parallel client.overhead arrays at
								// overheadTextCount, and only while that count is below
								// overheadTextLimit, so any further labels are dropped. The stored
								// half width is half the label's width in the bold font.
								if(-351366969 * client.overheadTextCount < client.overheadTextLimit * 1968908975) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									client.overheadHalfWidth[client.overheadTextCount * -351366969] = Graphics2.boldFont.stringWidth(actor.label) / 2;
									client.overheadHeight[client.overheadTextCount * -351366969] = Graphics2.boldFont.ascent;
									client.overheadX[client.overheadTextCount * -351366969] = -750974575 * client.viewportTempX;
									client.overheadY[client.overheadTextCount * -351366969] = 43380069 * client.viewportTempY;
									client.overheadColors[-351366969 * client.overheadTextCount] = -1694129739 * actor.elapsed;
									client.overheadEffects[-351366969 * client.overheadTextCount] = 471818867 * actor.mode;
									client.overheadCycles[client.overheadTextCount * -351366969] = 87062957 * actor.priority;
									client.overheadTexts[client.overheadTextCount * -351366969] = actor.label;
									client.overheadTextCount -= 188010249;
								}
							}
						}
					}

					// Each actor has four hitsplat slots. slotIds, slotXs, slotLevels,
					// slotYs and slotExpiries are parallel arrays indexed by slot.
					// slotXs holds the id of an optional second hitsplat drawn beside the first.
					for(int slot = 0; slot < 4; ++slot) {
						if(guard <= 1) {
							return;
						}

						int expiry = actor.slotExpiries[slot];
						int typeId = actor.slotIds[slot];
						ObjectDefinition3 hitsplat = null;
						int duration = 0;
						// A slot with a type id is skipped once its expiry is no longer after
						// client.cycle. Otherwise its definition is loaded and, when childIds is
						// set, replaced by the child from getChildItem; a null child clears the
						// slot by setting expiry to -1. A slot without a type id is skipped only
						// when its expiry is negative.
						if(typeId >= 0) {
							if(expiry <= 181352847 * client.cycle) {
								if(guard <= 1) {
									throw new IllegalStateException();
								}

								continue;
							}

							hitsplat = MapRegion2.loadDefinition(actor.slotIds[slot], (byte)57);
							duration = -936204619 * hitsplat.alpha;
							if(null != hitsplat) {
								if(guard <= 1) {
									return;
								}

								if(hitsplat.childIds != null) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									hitsplat = hitsplat.getChildItem(-2027374457);
									if(null == hitsplat) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										actor.slotExpiries[slot] = -1;
										continue;
									}
								}
							}
						} else if(expiry < 0) {
							if(guard <= 1) {
								throw new IllegalStateException();
							}

							continue;
						}

						// The second hitsplat is loaded and resolved like the first, but a null
						// result only means that nothing is drawn beside the first.
						int secondTypeId = actor.slotXs[slot];
						ObjectDefinition3 secondHitsplat = null;
						if(secondTypeId >= 0) {
							if(guard <= 1) {
								throw new IllegalStateException();
							}

							secondHitsplat = MapRegion2.loadDefinition(secondTypeId, (byte)25);
							if(secondHitsplat != null) {
								if(guard <= 1) {
									throw new IllegalStateException();
								}

								if(null != secondHitsplat.childIds) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									secondHitsplat = secondHitsplat.getChildItem(-1562489008);
								}
							}
						}

						// A slot whose expiry minus the type's duration is still after the current
						// cycle has not started showing, and it draws nothing on this call.
						// Example: expiry 150 and duration 50 show from cycle 100. A started slot
						// with no hitsplat definition is cleared to -1.
						if(expiry - duration > 181352847 * client.cycle) {
							if(guard <= 1) {
								return;
							}
						} else if(null == hitsplat) {
							if(guard <= 1) {
								throw new IllegalStateException();
							}

							actor.slotExpiries[slot] = -1;
						} else {
							// The hitsplat anchor is requested at half the key expression, whereas
							// the name, bars and icons use the key expression plus 15.
							BrowserLink.updateObject(actor, -1650929653 * actor.key / 2, (byte)-14);
							if(-750974575 * client.viewportTempX > -1) {
								if(guard <= 1) {
									throw new IllegalStateException();
								}

								// Slot 0 draws at the anchor. Slots 1 to 3 shift the
								// client.viewportTempX/Y anchor before layout: slot 1 only
								// vertically, and slots 2 and 3 by one shared vertical amount and
								// horizontally in opposite directions.
								if(1 == slot) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									client.viewportTempY -= 188594308;
								}

								if(2 == slot) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									client.viewportTempX -= -1631150177;
									client.viewportTempY -= 94297154;
								}

								if(3 == slot) {
									client.viewportTempX -= 1631150177;
									client.viewportTempY -= 94297154;
								}

								Object iconRef = null;
								Object middleRef = null;
								Object leftRef = null;
								Object rightRef = null;
								int iconWidth = 0;
								int middleWidth = 0;
								int leftWidth = 0;
								int rightWidth = 0;
								int iconShift = 0;
								int middleShift = 0;
								int leftShift = 0;
								int rightShift = 0;
								Bitmap secondIcon = null;
								Bitmap secondMiddle = null;
								Bitmap secondLeft = null;
								Bitmap secondRight = null;
								int secondIconWidth = 0;
								int secondMiddleWidth = 0;
								int secondLeftWidth = 0;
								int secondRightWidth = 0;
								int secondIconShift = 0;
								int secondMiddleShift = 0;
								int secondLeftShift = 0;
								int secondRightShift = 0;
								// Each piece that is present adds its width to the layout and its
								// offsetX as a left shift when drawn. A missing piece counts as
								// width 0.
								int maxHeight = 0;
								Bitmap icon = hitsplat.getHeadModel(2147112407);
								if(null != icon) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									iconWidth = icon.width;
									int spriteHeight = icon.height;
									if(spriteHeight > maxHeight) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										maxHeight = spriteHeight;
									}

									iconShift = icon.offsetX;
								}

								Bitmap middle = hitsplat.getLegModelAt(1102937480);
								if(middle != null) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									middleWidth = middle.width;
									int spriteHeight = middle.height;
									if(spriteHeight > maxHeight) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										maxHeight = spriteHeight;
									}

									middleShift = middle.offsetX;
								}

								Bitmap left = hitsplat.getBodyModel((byte)96);
								if(left != null) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									leftWidth = left.width;
									int spriteHeight = left.height;
									if(spriteHeight > maxHeight) {
										maxHeight = spriteHeight;
									}

									leftShift = left.offsetX;
								}

								Bitmap right = hitsplat.getFrameModelAt(720850716);
								if(right != null) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									rightWidth = right.width;
									int spriteHeight = right.height;
									if(spriteHeight > maxHeight) {
										maxHeight = spriteHeight;
									}

									rightShift = right.offsetX;
								}

								if(secondHitsplat != null) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									secondIcon = secondHitsplat.getHeadModel(2147112407);
									if(null != secondIcon) {
										secondIconWidth = secondIcon.width;
										int spriteHeight = secondIcon.height;
										if(spriteHeight > maxHeight) {
											maxHeight = spriteHeight;
										}

										secondIconShift = secondIcon.offsetX;
									}

									secondMiddle = secondHitsplat.getLegModelAt(-349627453);
									if(null != secondMiddle) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										secondMiddleWidth = secondMiddle.width;
										int spriteHeight = secondMiddle.height;
										if(spriteHeight > maxHeight) {
											if(guard <= 1) {
												return;
											}

											maxHeight = spriteHeight;
										}

										secondMiddleShift = secondMiddle.offsetX;
									}

									secondLeft = secondHitsplat.getBodyModel((byte)101);
									if(null != secondLeft) {
										secondLeftWidth = secondLeft.width;
										int spriteHeight = secondLeft.height;
										if(spriteHeight > maxHeight) {
											maxHeight = spriteHeight;
										}

										secondLeftShift = secondLeft.offsetX;
									}

									secondRight = secondHitsplat.getFrameModelAt(798761310);
									if(null != secondRight) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										secondRightWidth = secondRight.width;
										int spriteHeight = secondRight.height;
										if(spriteHeight > maxHeight) {
											if(guard <= 1) {
												return;
											}

											maxHeight = spriteHeight;
										}

										secondRightShift = secondRight.offsetX;
									}
								}

								// Text uses the type's own font when getIconSprite returns one,
								// and InputBuffer.renderer otherwise. The second hitsplat follows
								// the same rule.
								ClippedSpriteRenderer font = hitsplat.getIconSprite((byte)1);
								if(font == null) {
									font = InputBuffer.renderer;
								}

								ClippedSpriteRenderer secondFont;
								if(secondHitsplat != null) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									secondFont = secondHitsplat.getIconSprite((byte)1);
									if(secondFont == null) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										secondFont = InputBuffer.renderer;
									}
								} else {
									secondFont = InputBuffer.renderer;
								}

								Object fontRef = null;
								String secondText = null;
								int extraWidth = 0;
								int secondTextWidth = 0;
								String text = hitsplat.formatMessage(actor.slotLevels[slot], (byte)-99);
								int textWidth = font.stringWidth(text);
								if(secondHitsplat != null) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									secondText = secondHitsplat.formatMessage(actor.slotYs[slot], (byte)-36);
									secondTextWidth = secondFont.stringWidth(secondText);
								}

								int middleRepeat = 0;
								int secondMiddleRepeat = 0;
								// The middle sprite is tiled once when neither edge sprite exists.
								// Otherwise it is tiled 1 + textWidth / middleWidth times, so the
								// tiles are at least as wide as the text. Example: text 23 wide
								// with a middle sprite 8 wide gives 3 tiles, 24 pixels.
								if(middleWidth > 0) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									if(left == null) {
										if(guard <= 1) {
											return;
										}

										if(null == right) {
											middleRepeat = 1;
										} else {
											if(guard <= 1) {
												throw new IllegalStateException();
											}

											middleRepeat = 1 + textWidth / middleWidth;
										}
									} else {
										middleRepeat = 1 + textWidth / middleWidth;
									}
								}

								if(null != secondHitsplat) {
									if(guard <= 1) {
										return;
									}

									if(secondMiddleWidth > 0) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										if(secondLeft == null) {
											if(secondRight == null) {
												secondMiddleRepeat = 1;
											} else {
												if(guard <= 1) {
													throw new IllegalStateException();
												}

												secondMiddleRepeat = secondTextWidth / secondMiddleWidth + 1;
											}
										} else {
											secondMiddleRepeat = secondTextWidth / secondMiddleWidth + 1;
										}
									}
								}

								// Lay out icon, left edge, middle (text) and right edge from left to right
								int cursor = 0;
								int iconX = cursor;
								if(iconWidth > 0) {
									if(guard <= 1) {
										return;
									}

									cursor += iconWidth;
								}

								// A 2-pixel gap always follows the icon slot, even when there is
								// no icon.
								cursor += 2;
								int leftX = cursor;
								if(leftWidth > 0) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									cursor += leftWidth;
								}

								int middleX = cursor;
								int textX = cursor;
								int totalWidth;
								if(middleWidth > 0) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									// The text is centred within the tiled span. Example: icon 10,
									// left 4, three middle tiles of 8 and text 23 give leftX 12,
									// middleX 16, textX 16 and rightX 40, and a right edge 4 wide
									// makes totalWidth 44.
									int middleSpan = middleRepeat * middleWidth;
									totalWidth = cursor + middleSpan;
									textX += (middleSpan - textWidth) / 2;
								} else {
									totalWidth = cursor + textWidth;
								}

								int rightX = totalWidth;
								if(rightWidth > 0) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									totalWidth += rightWidth;
								}

								int secondIconX = 0;
								int secondLeftX = 0;
								int secondMiddleX = 0;
								int secondRightX = 0;
								int secondTextX = 0;
								if(secondHitsplat != null) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									// The second hitsplat starts 2 pixels after the first one's
									// right edge and repeats the same layout, including a 2-pixel
									// gap after its icon slot.
									totalWidth += 2;
									secondIconX = totalWidth;
									if(secondIconWidth > 0) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										totalWidth += secondIconWidth;
									}

									totalWidth += 2;
									secondLeftX = totalWidth;
									if(secondLeftWidth > 0) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										totalWidth += secondLeftWidth;
									}

									secondMiddleX = totalWidth;
									secondTextX = totalWidth;
									if(secondMiddleWidth > 0) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										int secondMiddleSpan = secondMiddleRepeat * secondMiddleWidth;
										totalWidth += secondMiddleSpan;
										secondTextX += (secondMiddleSpan - secondTextWidth) / 2;
									} else {
										totalWidth += secondTextWidth;
									}

									secondRightX = totalWidth;
									if(secondRightWidth > 0) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										totalWidth += secondRightWidth;
									}
								}

								// remainingCycles runs from the type's duration down toward 0 as
								// the slot nears expiry. Over that span, driftX moves from 0
								// toward the animFlag expression and driftY moves from 0 toward
								// minus the tint expression. Example: animFlag 20, duration 50 and
								// 25 remaining give driftX 20 - 20 * 25 / 50 = 10.
								int remainingCycles = actor.slotExpiries[slot] - 181352847 * client.cycle;
								int driftX = hitsplat.animFlag * -2143237969 - -2143237969 * hitsplat.animFlag * remainingCycles / (hitsplat.alpha * -936204619);
								int driftY = 161849281 * hitsplat.tint * remainingCycles / (-936204619 * hitsplat.alpha) + -(161849281 * hitsplat.tint);
								// The row of one or two hitsplats is centred on the anchor and
								// placed 12 above it before drift is added. Each text baseline
								// sits 15 below baseY plus that type's scale expression.
								int baseX = viewX + client.viewportTempX * -750974575 - (totalWidth >> 1) + driftX;
								int baseY = viewY + client.viewportTempY * 43380069 - 12 + driftY;
								int top = baseY;
								int bottom = baseY + maxHeight;
								int textY = baseY + 15 + hitsplat.scale * -203018777;
								int textTop = textY - font.maxAscent;
								int textBottom = textY + font.maxDescent;
								if(textTop < top) {
									if(guard <= 1) {
										return;
									}

									top = textTop;
								}

								if(textBottom > bottom) {
									if(guard <= 1) {
										return;
									}

									bottom = textBottom;
								}

								int secondTextY = 0;
								if(null != secondHitsplat) {
									secondTextY = secondHitsplat.scale * -203018777 + (baseY + 15);
									int secondTextTop = secondTextY - secondFont.maxAscent;
									int secondTextBottom = secondTextY + secondFont.maxDescent;
									if(secondTextTop < top) {
										if(guard <= 1) {
											return;
										}

										int newTop = secondTextTop;
									}

									if(secondTextBottom > bottom) {
										if(guard <= 1) {
											return;
										}

										int newBottom = secondTextBottom;
									}
								}

								int opacity = 255;
								// Fading uses the same formula as health bars: (remainingCycles <<
								// 8) divided by duration minus emote, when emote is 0 or more.
								// Example: duration 50, emote 30 and 10 remaining give 2560 / 20 =
								// 128, while 25 remaining gives 320, which draws opaque.
								if(-86534117 * hitsplat.emote >= 0) {
									opacity = (remainingCycles << 8) / (-936204619 * hitsplat.alpha - -86534117 * hitsplat.emote);
								}

								if(opacity >= 0) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									if(opacity < 255) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										if(null != icon) {
											if(guard <= 1) {
												return;
											}

											icon.drawAlpha(baseX + iconX - iconShift, baseY, opacity);
										}

										if(left != null) {
											if(guard <= 1) {
												throw new IllegalStateException();
											}

											left.drawAlpha(baseX + leftX - leftShift, baseY, opacity);
										}

										if(middle != null) {
											if(guard <= 1) {
												throw new IllegalStateException();
											}

											for(int repeat = 0; repeat < middleRepeat; ++repeat) {
												middle.drawAlpha(middleWidth * repeat + (middleX + baseX - middleShift), baseY, opacity);
											}
										}

										if(right != null) {
											right.drawAlpha(rightX + baseX - rightShift, baseY, opacity);
										}

										font.drawTextAlpha(text, baseX + textX, textY, hitsplat.offsetX * 876302883, 0, opacity);
										if(null != secondHitsplat) {
											if(guard <= 1) {
												throw new IllegalStateException();
											}

											if(null != secondIcon) {
												if(guard <= 1) {
													throw new IllegalStateException();
												}

												secondIcon.drawAlpha(baseX + secondIconX - secondIconShift, baseY, opacity);
											}

											if(secondLeft != null) {
												secondLeft.drawAlpha(secondLeftX + baseX - secondLeftShift, baseY, opacity);
											}

											if(null != secondMiddle) {
												for(int repeat = 0; repeat < secondMiddleRepeat; ++repeat) {
													if(guard <= 1) {
														throw new IllegalStateException();
													}

													secondMiddle.drawAlpha(secondMiddleX + baseX - secondMiddleShift + repeat * secondMiddleWidth, baseY, opacity);
												}
											}

											if(null != secondRight) {
												if(guard <= 1) {
													throw new IllegalStateException();
												}

												secondRight.drawAlpha(baseX + secondRightX - secondRightShift, baseY, opacity);
											}

											secondFont.drawTextAlpha(secondText, secondTextX + baseX, secondTextY, secondHitsplat.offsetX * 876302883, 0, opacity);
										}

										// continue skips the opaque drawing below, so each slot is
										// drawn only once.
										continue;
									}
								}

								if(icon != null) {
									if(guard <= 1) {
										return;
									}

									icon.drawAt(baseX + iconX - iconShift, baseY);
								}

								if(null != left) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									left.drawAt(baseX + leftX - leftShift, baseY);
								}

								if(null != middle) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									for(int repeat = 0; repeat < middleRepeat; ++repeat) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										middle.drawAt(middleWidth * repeat + (baseX + middleX - middleShift), baseY);
									}
								}

								if(null != right) {
									if(guard <= 1) {
										throw new IllegalStateException();
									}

									right.drawAt(baseX + rightX - rightShift, baseY);
								}

								// The opaque path ORs the text colour with 0xff000000, setting its
								// top byte. The fading path passes the value unchanged, with
								// opacity as a separate argument.
								font.drawLeft(text, baseX + textX, textY, hitsplat.offsetX * 876302883 | 0xff000000, 0);
								if(null != secondHitsplat) {
									if(secondIcon != null) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										secondIcon.drawAt(secondIconX + baseX - secondIconShift, baseY);
									}

									if(null != secondLeft) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										secondLeft.drawAt(secondLeftX + baseX - secondLeftShift, baseY);
									}

									if(secondMiddle != null) {
										if(guard <= 1) {
											return;
										}

										for(int repeat = 0; repeat < secondMiddleRepeat; ++repeat) {
											if(guard <= 1) {
												throw new IllegalStateException();
											}

											secondMiddle.drawAt(repeat * secondMiddleWidth + (secondMiddleX + baseX - secondMiddleShift), baseY);
										}
									}

									if(null != secondRight) {
										if(guard <= 1) {
											throw new IllegalStateException();
										}

										secondRight.drawAt(secondRightX + baseX - secondRightShift, baseY);
									}

									secondFont.drawLeft(secondText, baseX + secondTextX, secondTextY, secondHitsplat.offsetX * 876302883 | 0xff000000, 0);
								}
							}
						}
					}

					return;
				}

				if(guard <= 1) {
					throw new IllegalStateException();
				}
			}

		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ai.gu(" + ')');
		}
	}

	/**
	 * Draws an interface group, or marks it for redraw when it has not loaded. A rootIndex of -1
	 * marks all 100 entries of client.rootWidgetRedraw; otherwise only rootIndex is marked. guard
	 * must be 46.
	 */
	static final void processInput(int groupId, int minX, int minY, int maxX, int maxY, int offsetX, int offsetY, int rootIndex, byte guard) {
		try {
			// An unloaded group draws nothing and only flags roots for redraw, and guard must be
			// 46 on that path. A loaded group never checks guard.
			if(!ModelDefinition.ensureLoaded(groupId)) {
				if(guard != 46) {
					throw new IllegalStateException();
				} else {
					if(rootIndex == -1) {
						for(int widget = 0; widget < 100; ++widget) {
							if(guard != 46) {
								throw new IllegalStateException();
							}

							client.rootWidgetRedraw[widget] = true;
						}
					} else {
						if(guard != 46) {
							return;
						}

						// rootIndex must be a valid index of client.rootWidgetRedraw.
						client.rootWidgetRedraw[rootIndex] = true;
					}

				}
			} else {
				// overlay is cleared before rendering, so only an overlay set during this
				// renderEntities call starts the second pass. That pass draws it at
				// ConstantsHolder.overlayX and SortedList.overlayY and then clears it again.
				NodeChecks.overlay = null;
				MapRegion.renderEntities(CacheIndex.models[groupId], -1, minX, minY, maxX, maxY, offsetX, offsetY, rootIndex, 1699160696);
				if(NodeChecks.overlay != null) {
					MapRegion.renderEntities(NodeChecks.overlay, -1412584499, minX, minY, maxX, maxY, ConstantsHolder.overlayX * 1375205697, SortedList.overlayY * -1202584647, rootIndex, 59013620);
					NodeChecks.overlay = null;
				}

			}
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ai.id(" + ')');
		}
	}

	/**
	 * Runs the same lazy build as initMasksIfNeeded with its own guard values, each of which
	 * passes its fill method's check. An existing table is kept.
	 */
	void initMasksOnce() {
		if(this.masks != null) {
			return;
		} else {
			this.masks = new byte[8][4][];
			this.fillRow0MasksGuarded(-69298376);
			this.fillRow1MasksGuarded(1712302468);
			this.fillRow2Masks((byte)1);
			this.fillRow3Masks(-1650929653);
			this.fillRow4Masks((byte)1);
			this.fillRow5Masks(1963068014);
			this.fillRow6MasksC(-1479645891);
			this.fillRow7Masks(15662258);
		}
	}

	/**
	 * Builds masks[1] for shape 2 from two shallow wedge tests, col <= row >> 1 and col >= row <<
	 * 1, each used in two slots with different visit orders. Example with n = 4: slot 0 (rows from
	 * n - 1 down) stores rows that set columns 0 and 1, 0 and 1, 0, and 0. In slot 1 (both axes
	 * forward), row 0 is full, row 1 sets columns 2 and 3, and rows 2 and 3 stay clear. guard must
	 * exceed 841154269; when n is positive, a smaller one throws at the first check before any
	 * slot is stored.
	 */
	void fillRow1MasksGuarded(int guard) {
		try {
			byte[] mask0 = new byte[this.size * 543504023 * (543504023 * this.size)];
			int pos0 = 0;

			for(int row = 543504023 * this.size - 1; row >= 0; --row) {
				if(guard <= 841154269) {
					throw new IllegalStateException();
				}

				for(int col = 0; col < 543504023 * this.size; ++col) {
					if(col <= row >> 1) {
						if(guard <= 841154269) {
							return;
						}

						mask0[pos0] = -1;
					}

					++pos0;
				}
			}

			this.masks[1][0] = mask0;
			byte[] mask1 = new byte[this.size * 543504023 * (543504023 * this.size)];
			int pos1 = 0;

			for(int row = 0; row < this.size * 543504023; ++row) {
				if(guard <= 841154269) {
					throw new IllegalStateException();
				}

				for(int col = 0; col < 543504023 * this.size; ++col) {
					if(guard <= 841154269) {
						throw new IllegalStateException();
					}

					// pos1 is written only while it lies inside mask1, but it advances on every
					// column either way, which keeps later cells at their row * n + col index.
					if(pos1 >= 0) {
						if(guard <= 841154269) {
							throw new IllegalStateException();
						}

						if(pos1 < mask1.length) {
							if(col >= row << 1) {
								if(guard <= 841154269) {
									throw new IllegalStateException();
								}

								mask1[pos1] = -1;
							}

							++pos1;
							continue;
						}

						if(guard <= 841154269) {
							throw new IllegalStateException();
						}
					}

					++pos1;
				}
			}

			this.masks[1][1] = mask1;
			byte[] mask2 = new byte[this.size * 543504023 * (this.size * 543504023)];
			int pos2 = 0;

			for(int row = 0; row < this.size * 543504023; ++row) {
				if(guard <= 841154269) {
					throw new IllegalStateException();
				}

				// Slot 2 reverses only the columns against slot 0's test, making it slot 0 turned
				// half a turn. For n = 4 its stored rows set the last cell, the last cell, the
				// last two cells and the last two cells.
				for(int col = this.size * 543504023 - 1; col >= 0; --col) {
					if(guard <= 841154269) {
						throw new IllegalStateException();
					}

					if(col <= row >> 1) {
						if(guard <= 841154269) {
							throw new IllegalStateException();
						}

						mask2[pos2] = -1;
					}

					++pos2;
				}
			}

			this.masks[1][2] = mask2;
			byte[] mask3 = new byte[this.size * 543504023 * (543504023 * this.size)];
			int pos3 = 0;

			// Slot 3 reverses both axes against slot 1's test, turning slot 1 upside down and
			// mirroring it. For n = 4 the stored last row is full, and the row above it sets its
			// first two cells.
			for(int row = 543504023 * this.size - 1; row >= 0; --row) {
				if(guard <= 841154269) {
					throw new IllegalStateException();
				}

				for(int col = 543504023 * this.size - 1; col >= 0; --col) {
					if(guard <= 841154269) {
						return;
					}

					if(col >= row << 1) {
						if(guard <= 841154269) {
							throw new IllegalStateException();
						}

						mask3[pos3] = -1;
					}

					++pos3;
				}
			}

			this.masks[1][3] = mask3;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ai.q(" + ')');
		}
	}
}
