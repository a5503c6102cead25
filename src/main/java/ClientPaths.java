/**
 * Describes an area that spans a range of levels and two coordinate rectangles, and answers
 * whether a position falls inside it and where that position maps to. Positions are shifted right
 * by 6 before being compared with the bounds, so each bound counts squares of 64 units.
 * containsPosition checks the level range and the minTile/maxTile rectangle, while containsTile
 * checks the minX/maxX, minY/maxY rectangle. mapPosition and toCoord move a position between the
 * two rectangles using offsets of opposite sign. One of the read methods must fill the fields
 * before any check means anything, since every field starts at zero.
 */
public class ClientPaths implements Region2 {
	int minY;
	int plane;
	int minTileX;
	int minTileY;
	int maxTileX;
	int maxTileY;
	int minX;
	static String label;

	/** Whether the game canvas has the keyboard focus; kept by the applet's focus listener. */
	static volatile boolean hasFocus = true;
	int maxX;
	int maxY;
	protected static boolean ready;
	public static final int SIZE_LIMIT = 32;
	/**
	 * Number of consecutive levels covered, counted up from plane; the level at plane plus extent
	 * is already outside.
	 */
	int extent;

	@Override
	public void applyTo(Region region, byte guard) {
		try {
			// Each step only ever lowers the region's minimum bounds or raises its maximums toward
			// this area's minX..maxX and minY..maxY, so applying several areas in turn leaves the
			// region covering the union of their bounds.
			if (region.minX * -1049310257 > 1655913713 * this.minX) {
				if (guard >= 3) {
					throw new IllegalStateException();
				}

				region.minX = this.minX * -1720329409;
			}

			if (1487084263 * region.maxX < 1297358037 * this.maxX) {
				if (guard >= 3) {
					return;
				}

				region.maxX = this.maxX * 121401059;
			}

			if (region.minY * -1973252047 > this.minY * 568773153) {
				region.minY = this.minY * -1407791887;
			}

			if (region.maxY * -1303313193 < this.maxY * -910953089) {
				if (guard >= 3) {
					return;
				}

				region.maxY = -552249447 * this.maxY;
			}

		} catch (RuntimeException ex) {
			// Any runtime failure is rethrown through SoundMixer.wrapError, tagged with this
			// method's short label; the other wrapped methods do the same with their own labels.
			throw SoundMixer.wrapError(ex, "o.z(" + ')');
		}
	}

	@Override
	public void decode(PacketBuffer buffer, byte guard) {
		try {
			// The wire layout is two unsigned bytes (plane, extent) and then eight unsigned shorts
			// in the order below, 18 bytes in all. read and readFieldsAlt use the same order, and
			// whatever writes the buffer must match it.
			this.plane = buffer.readUnsignedByte(-802968411) * 815584087;
			this.extent = buffer.readUnsignedByte(-153501505) * 293158127;
			this.minTileX = buffer.readUnsignedShort(1084016458) * -1793284165;
			this.minTileY = buffer.readUnsignedShort(1084016458) * -1211019323;
			this.maxTileX = buffer.readUnsignedShort(1084016458) * -992988827;
			this.maxTileY = buffer.readUnsignedShort(1084016458) * 1120639093;
			this.minX = buffer.readUnsignedShort(1084016458) * 87569425;
			this.minY = buffer.readUnsignedShort(1084016458) * -2109261343;
			this.maxX = buffer.readUnsignedShort(1084016458) * 1350319229;
			this.maxY = buffer.readUnsignedShort(1084016458) * 1870514815;
			// afterRead does nothing here, so decoding ends once the ten fields are set.
			this.afterRead((byte) -76);
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "o.q(" + ')');
		}
	}

	@Override
	public boolean containsPosition(int level, int posX, int posY, int guard) {
		try {
			// The level must lie in the half-open range from plane to plane plus extent; for
			// example, plane 1 with extent 2 accepts levels 1 and 2 but not 3.
			if (level >= 1991100519 * this.plane) {
				if (guard <= 1766978645) {
					throw new IllegalStateException();
				}

				if (level < this.plane * 1991100519 + -1519554033 * this.extent) {
					// Shifting by 6 turns a position into its 64-unit square; for example, posX
					// 3200 gives 50, which must lie between minTileX and maxTileX, both ends
					// included.
					if (posX >> 6 < -1074920077 * this.minTileX || posX >> 6 > this.maxTileX * 150706285) {
						return false;
					}

					if (guard <= 1766978645) {
						throw new IllegalStateException();
					}

					if (posY >> 6 < -1335404787 * this.minTileY || posY >> 6 > this.maxTileY * 620984285) {
						return false;
					}

					if (guard <= 1766978645) {
						throw new IllegalStateException();
					}

					return true;
				}
			}

			return false;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "o.w(" + ')');
		}
	}

	static String formatName(int index, int guard) {
		try {
			// A negative index means there is no menu entry and yields an empty string.
			if (index < 0) {
				return "";
			} else {
				// The action is returned alone when the target text is empty; otherwise the
				// action, FontStyle.separator and the target are joined in that order.
				return client.optionTargets[index].length() > 0 ? client.optionActions[index] + FontStyle.separator + client.optionTargets[index] : client.optionActions[index];
			}
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "o.ij(" + ')');
		}
	}

	ClientPaths() {
		try {
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "o.<init>(" + ')');
		}
	}

	@Override
	public PackedCoord toCoord(int posX, int posY, int guard) {
		try {
			// Only positions inside the minX..maxX, minY..maxY rectangle are mapped; outside it
			// the method returns null when guard is above 1505528611 and throws otherwise.
			if (!this.containsTile(posX, posY, -658565537)) {
				if (guard <= 1505528611) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				// The offset added here is the exact negation of the one mapPosition adds, so a
				// position that passes both checks comes back unchanged after mapPosition and then
				// this method. The result is always placed on the area's base plane.
				int mappedX = posX + (-75408192 * this.minTileX - this.minX * -1395704768);
				int mappedY = posY + (433439552 * this.minTileY - 2041743424 * this.minY);
				return new PackedCoord(this.plane * 1991100519, mappedX, mappedY);
			}
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "o.u(" + ')');
		}
	}

	public void read(PacketBuffer buffer) {
		this.plane = buffer.readUnsignedByte(-1185877871) * 815584087;
		this.extent = buffer.readUnsignedByte(878416475) * 293158127;
		this.minTileX = buffer.readUnsignedShort(1084016458) * -1793284165;
		this.minTileY = buffer.readUnsignedShort(1084016458) * -1211019323;
		this.maxTileX = buffer.readUnsignedShort(1084016458) * -992988827;
		this.maxTileY = buffer.readUnsignedShort(1084016458) * 1120639093;
		this.minX = buffer.readUnsignedShort(1084016458) * 87569425;
		this.minY = buffer.readUnsignedShort(1084016458) * -2109261343;
		this.maxX = buffer.readUnsignedShort(1084016458) * 1350319229;
		this.maxY = buffer.readUnsignedShort(1084016458) * 1870514815;
		this.afterRead((byte) -7);
	}

	/**
	 * Has no effect; each read method calls it last.
	 */
	void afterRead(byte guard) {
		try {
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "o.i(" + ')');
		}
	}

	/**
	 * Performs the same widening as applyTo, but without the guard checks or error wrapping.
	 */
	public void clampBoundsUnchecked(Region region) {
		if (region.minX * -1049310257 > 1655913713 * this.minX) {
			region.minX = this.minX * -1720329409;
		}

		if (1487084263 * region.maxX < 1297358037 * this.maxX) {
			region.maxX = this.maxX * 121401059;
		}

		if (region.minY * -1973252047 > this.minY * 568773153) {
			region.minY = this.minY * -1407791887;
		}

		if (region.maxY * -1303313193 < this.maxY * -910953089) {
			region.maxY = -552249447 * this.maxY;
		}

	}

	@Override
	public int[] mapPosition(int level, int posX, int posY, byte guard) {
		try {
			if (!this.containsPosition(level, posX, posY, 1954138517)) {
				if (guard <= 6) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				// Builds a new two-element array of x and y. Each axis is moved by a fixed offset
				// made from minX and minTileX (or minY and minTileY), so the offset does not
				// depend on the position being mapped.
				int[] offsets = new int[]{this.minX * -1395704768 - -75408192 * this.minTileX + posX, this.minY * 2041743424 - this.minTileY * 433439552 + posY};
				return offsets;
			}
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "o.l(" + ')');
		}
	}

	/**
	 * Runs the same level and minTile/maxTile test as containsPosition, without the guard checks.
	 */
	public boolean inRegionAlt(int level, int posX, int posY) {
		if (level >= 1991100519 * this.plane && level < this.plane * 1991100519 + -1519554033 * this.extent) {
			if (posX >> 6 < -1074920077 * this.minTileX || posX >> 6 > this.maxTileX * 150706285) {
				return false;
			}

			if (posY >> 6 < -1335404787 * this.minTileY || posY >> 6 > this.maxTileY * 620984285) {
				return false;
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Identical to inRegionAlt.
	 */
	public boolean inAreaAlt(int level, int posX, int posY) {
		if (level >= 1991100519 * this.plane && level < this.plane * 1991100519 + -1519554033 * this.extent) {
			if (posX >> 6 < -1074920077 * this.minTileX || posX >> 6 > this.maxTileX * 150706285) {
				return false;
			}

			if (posY >> 6 < -1335404787 * this.minTileY || posY >> 6 > this.maxTileY * 620984285) {
				return false;
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs the same rectangle test as containsTile, inclusive at both ends on each axis.
	 */
	public boolean inBounds(int posX, int posY) {
		if (posX >> 6 < 1655913713 * this.minX || posX >> 6 > this.maxX * 1297358037) {
			return false;
		}

		if (posY >> 6 < this.minY * 568773153) {
			return false;
		} else {
			return posY >> 6 <= -910953089 * this.maxY;
		}
	}

	public boolean containsPoint(int posX, int posY) {
		if (posX >> 6 < 1655913713 * this.minX || posX >> 6 > this.maxX * 1297358037) {
			return false;
		}

		if (posY >> 6 < this.minY * 568773153) {
			return false;
		} else {
			return posY >> 6 <= -910953089 * this.maxY;
		}
	}

	/**
	 * Despite the name, both ends are inclusive here, exactly as in containsPoint.
	 */
	public boolean containsPointStrict(int posX, int posY) {
		if (posX >> 6 < 1655913713 * this.minX || posX >> 6 > this.maxX * 1297358037) {
			return false;
		}

		if (posY >> 6 < this.minY * 568773153) {
			return false;
		} else {
			return posY >> 6 <= -910953089 * this.maxY;
		}
	}

	/**
	 * Guard-free form of mapPosition; returns null when the position is outside the area.
	 */
	public int[] offsetsAt(int level, int posX, int posY) {
		if (!this.containsPosition(level, posX, posY, 2042066095)) {
			return null;
		} else {
			int[] offsets = new int[]{this.minX * -1395704768 - -75408192 * this.minTileX + posX, this.minY * 2041743424 - this.minTileY * 433439552 + posY};
			return offsets;
		}
	}

	public int[] computeOffsetsAlt(int level, int posX, int posY) {
		if (!this.containsPosition(level, posX, posY, 1918984724)) {
			return null;
		} else {
			int[] offsets = new int[]{this.minX * -1395704768 - -75408192 * this.minTileX + posX, this.minY * 2041743424 - this.minTileY * 433439552 + posY};
			return offsets;
		}
	}

	public int[] offsetsAtAlt(int level, int posX, int posY) {
		if (!this.containsPosition(level, posX, posY, 2132088148)) {
			return null;
		} else {
			int[] offsets = new int[]{this.minX * -1395704768 - -75408192 * this.minTileX + posX, this.minY * 2041743424 - this.minTileY * 433439552 + posY};
			return offsets;
		}
	}

	/**
	 * Guard-free form of toCoord; returns null outside the minX..maxX, minY..maxY rectangle.
	 */
	public PackedCoord locationAt(int posX, int posY) {
		if (!this.containsTile(posX, posY, -658565537)) {
			return null;
		} else {
			int mappedX = posX + (-75408192 * this.minTileX - this.minX * -1395704768);
			int mappedY = posY + (433439552 * this.minTileY - 2041743424 * this.minY);
			return new PackedCoord(this.plane * 1991100519, mappedX, mappedY);
		}
	}

	public PackedCoord locationAtAlt(int posX, int posY) {
		if (!this.containsTile(posX, posY, -658565537)) {
			return null;
		} else {
			int mappedX = posX + (-75408192 * this.minTileX - this.minX * -1395704768);
			int mappedY = posY + (433439552 * this.minTileY - 2041743424 * this.minY);
			return new PackedCoord(this.plane * 1991100519, mappedX, mappedY);
		}
	}

	@Override
	public boolean containsTile(int posX, int posY, int guard) {
		try {
			// Both bounds are inclusive; with x bounds of 10 and 12, posX from 640 through 831
			// passes, since 831 >> 6 is 12, while 832 >> 6 is 13 and fails.
			if (posX >> 6 >= 1655913713 * this.minX && posX >> 6 <= this.maxX * 1297358037) {
				if (guard != -658565537) {
					throw new IllegalStateException();
				}

				if (posY >> 6 >= this.minY * 568773153) {
					if (guard != -658565537) {
						throw new IllegalStateException();
					}

					if (posY >> 6 <= -910953089 * this.maxY) {
						if (guard != -658565537) {
							throw new IllegalStateException();
						}

						return true;
					}
				}
			}

			return false;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "o.s(" + ')');
		}
	}

	/**
	 * Gives the same answer as containsPosition, folded into a single conditional expression.
	 */
	public boolean inRegionWide(int level, int posX, int posY) {
		if (level >= 1991100519 * this.plane && level < this.plane * 1991100519 + -1519554033 * this.extent) {
			return posX >> 6 >= -1074920077 * this.minTileX ? posX >> 6 > this.maxTileX * 150706285 ? false : posY >> 6 >= -1335404787 * this.minTileY && posY >> 6 <= this.maxTileY * 620984285 : false;
		} else {
			return false;
		}
	}

	void noop() {
	}

	/**
	 * Reads the same 18-byte layout as decode and read.
	 */
	public void readFieldsAlt(PacketBuffer buffer) {
		this.plane = buffer.readUnsignedByte(-304098914) * 815584087;
		this.extent = buffer.readUnsignedByte(-1381890701) * 293158127;
		this.minTileX = buffer.readUnsignedShort(1084016458) * -1793284165;
		this.minTileY = buffer.readUnsignedShort(1084016458) * -1211019323;
		this.maxTileX = buffer.readUnsignedShort(1084016458) * -992988827;
		this.maxTileY = buffer.readUnsignedShort(1084016458) * 1120639093;
		this.minX = buffer.readUnsignedShort(1084016458) * 87569425;
		this.minY = buffer.readUnsignedShort(1084016458) * -2109261343;
		this.maxX = buffer.readUnsignedShort(1084016458) * 1350319229;
		this.maxY = buffer.readUnsignedShort(1084016458) * 1870514815;
		this.afterRead((byte) -73);
	}

}
