/*
 * Holds three unrelated pieces. The first is an interpreter for the small value scripts stored on
 * a ModelDefinition, which reads client and player state through static fields of other classes.
 * The second is a Comparator that orders TimedValue objects by their offset field, in a direction
 * fixed at construction. The third is a lookup that loads a Bitmap from a ResourceArchive by group
 * and entry name.
 */
import java.util.Comparator;

public class OrderComparator implements Comparator {
	static final int MIN_DEPTH = 4;
	static final int HASH_SEED = 19136899;

	// Runs the definition's value script at the given index: -1 if it fails, -2 if there is none.
	static final int evaluateStack(ModelDefinition def, int index, int depth) {
		try {
			// A definition with no scripts gives -2. An index at or past the end also gives -2,
			// unless depth is at or below 332287085, which throws instead.
			if (null != def.vertexAxes) {
				if (index < def.vertexAxes.length) {
					// Any exception inside this block becomes the -1 result. That includes running
					// off the end of instrs, a negative index, an out-of-range table index, and
					// the guard exceptions for depth at or below 332287085. Every instruction path
					// reaches one of those guards, so with such a depth any script yields -1.
					try {
						int[] instrs = def.vertexAxes[index];
						int result = 0;
						int pos = 0, op = 0;
						while (true) {
							// Each instruction is an opcode followed by the operands it consumes.
							// value and mode start at 0, so an unknown opcode adds 0.
							int opcode = instrs[pos++], value = 0, mode = 0;
							// Opcode 0 ends the script and returns the running result. For
							// example, {20, 5, 16, 20, 3, 0} loads 5, selects divide, then
							// computes 5 / 3 = 1, which is returned.
							if (0 == opcode) {
								if (depth > 332287085)
									return result;
								throw new IllegalStateException();
							}
							if (1 == opcode) {
								if (depth <= 332287085)
									throw new IllegalStateException();
								value = client.currentLevels[instrs[pos++]];
							}
							if (opcode == 2)
								value = client.levels[instrs[pos++]];
							if (opcode == 3) {
								if (depth <= 332287085)
									throw new IllegalStateException();
								value = client.experience[instrs[pos++]];
							}
							addMatches: {
								if (opcode == 4) {
									if (depth <= 332287085)
										throw new IllegalStateException();
									// The key is the first operand shifted left 16 plus the
									// second, so operands 1 and 2 give 65538.
									ModelDefinition target = PaletteUtil.findEntry((instrs[pos++] << 16) + instrs[pos++],
											(byte) -120);
									// An id of -1 leaves value at 0. Otherwise every swapA entry
									// equal to id + 1 adds its matching swapB entry, so duplicate
									// matches are summed.
									int srcId = instrs[pos++];
									if (srcId != -1) {
										if (depth <= 332287085)
											throw new IllegalStateException();
										AnimationSource tracker = ProgressTracker.loadCacheEntry(srcId, (byte) 56);
										if (tracker.flagged) {
											if (depth <= 332287085)
												throw new IllegalStateException();
											// A flagged source contributes nothing unless
											// client.members is set.
											if (!client.members)
												break addMatches;
											if (depth <= 332287085)
												throw new IllegalStateException();
										}
										for (int j = 0; j < target.swapA.length; j++)
											if (target.swapA[j] == srcId + 1) {
												if (depth <= 332287085)
													throw new IllegalStateException();
												value += target.swapB[j];
											}
									}
								}
							}
							if (opcode == 5) {
								if (depth <= 332287085)
									throw new IllegalStateException();
								value = VarpStore.values[instrs[pos++]];
							}
							if (opcode == 6)
								value = LevelTable.thresholds[client.levels[instrs[pos++]] - 1];
							if (7 == opcode) {
								if (depth <= 332287085)
									throw new IllegalStateException();
								// This is integer division: a stored value of 1000 gives 100000 /
								// 46875 = 2.
								value = VarpStore.values[instrs[pos++]] * 100 / 46875;
							}
							if (8 == opcode) {
								if (depth <= 332287085)
									throw new IllegalStateException();
								value = ComparatorByOrder.localPlayer.combatLevel * -2003980775;
							}
							if (opcode == 9) {
								if (depth <= 332287085)
									throw new IllegalStateException();
								// Sums the levels of those of the first 25 entries that
								// LevelTable.counted marks.
								for (int j = 0; j < 25; j++) {
									if (LevelTable.counted[j]) {
										if (depth <= 332287085)
											throw new IllegalStateException();
										value += client.levels[j];
									}
								}
							}
							findMatch: {
								if (opcode == 10) {
									if (depth <= 332287085)
										throw new IllegalStateException();
									ModelDefinition target = PaletteUtil.findEntry((instrs[pos++] << 16) + instrs[pos++],
											(byte) -39);
									int srcId = instrs[pos++];
									if (-1 != srcId) {
										AnimationSource tracker = ProgressTracker.loadCacheEntry(srcId, (byte) 56);
										if (tracker.flagged) {
											if (depth <= 332287085)
												throw new IllegalStateException();
											if (!client.members)
												break findMatch;
											if (depth <= 332287085)
												throw new IllegalStateException();
										}
										for (int j = 0; j < target.swapA.length; j++) {
											if (depth <= 332287085)
												throw new IllegalStateException();
											if (srcId + 1 == target.swapA[j]) {
												if (depth <= 332287085)
													throw new IllegalStateException();
												// One match is enough; the value is a fixed marker,
												// not a sum.
												value = 999999999;
												break;
											}
										}
									}
								}
							}
							if (11 == opcode) {
								if (depth <= 332287085)
									throw new IllegalStateException();
								value = client.runEnergy * 1214589377;
							}
							if (12 == opcode) {
								if (depth <= 332287085)
									throw new IllegalStateException();
								value = 1445722035 * client.runWeight;
							}
							if (opcode == 13) {
								int flag;
								// The first operand picks the VarpStore entry and the second picks
								// the bit. Operands 7 and 3 test bit 3 of values[7], giving 1 or
								// 0.
								if (0 != (VarpStore.values[instrs[pos++]] & 1 << instrs[pos++])) {
									if (depth <= 332287085)
										throw new IllegalStateException();
									flag = 1;
								} else
									flag = 0;
								value = flag;
							}
							if (14 == opcode) {
								if (depth <= 332287085)
									throw new IllegalStateException();
								value = VarbitReader.getValue(instrs[pos++], -397804509);
							}
							if (opcode == 15) {
								if (depth <= 332287085)
									throw new IllegalStateException();
								mode = 1;
							}
							if (16 == opcode) {
								if (depth <= 332287085)
									throw new IllegalStateException();
								mode = 2;
							}
							if (17 == opcode) {
								if (depth <= 332287085)
									throw new IllegalStateException();
								mode = 3;
							}
							if (18 == opcode) {
								if (depth <= 332287085)
									throw new IllegalStateException();
								value = 701830261 * Camera.baseX + (-353812825 * ComparatorByOrder.localPlayer.index >> 7);
							}
							if (opcode == 19) {
								if (depth <= 332287085)
									throw new IllegalStateException();
								value = (-135314995 * ComparatorByOrder.localPlayer.minLevel >> 7) + client.baseY * 2118745709;
							}
							if (20 == opcode)
								value = instrs[pos++];
							// Opcodes 15-17 choose how the next value is combined with the result.
							if (mode == 0) {
								if (depth <= 332287085)
									throw new IllegalStateException();
								// Opcode 15 selects subtract, 16 divide and 17 multiply. The
								// selected operator applies to one value and then resets to add.
								// Dividing by a zero value leaves result unchanged.
								if (op == 0) {
									if (depth <= 332287085)
										throw new IllegalStateException();
									result += value;
								}
								if (op == 1) {
									if (depth <= 332287085)
										throw new IllegalStateException();
									result -= value;
								}
								if (op == 2) {
									if (depth <= 332287085)
										throw new IllegalStateException();
									if (value != 0)
										result /= value;
								}
								if (3 == op)
									result *= value;
								op = 0;
							} else
								op = mode;
						}
					} catch (Exception error) {
						return -1;
					}
				}
				if (depth <= 332287085)
					throw new IllegalStateException();
			}
			return -2;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ey.ie(" + ')');
		}
	}

	/**
	 * When true, left sorts before right if its offset times -745943211 is smaller; when false,
	 * that order is reversed.
	 */
	final boolean reversed;

	/**
	 * Returns the difference of the two offset products: left minus right when reversed, right
	 * minus left otherwise. With products 3 and 7, reversed gives -4 and otherwise 4. Depth
	 * matters only when reversed: at or below 819194505 it throws, and every caller in this class
	 * passes a larger value.
	 */
	int compareByScore(TimedValue left, TimedValue right, int depth) {
		try {
			if (reversed) {
				if (depth <= 819194505)
					throw new IllegalStateException();
				return left.offset * -745943211 - right.offset * -745943211;
			}
			return -745943211 * right.offset - left.offset * -745943211;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ey.z(" + ')');
		}
	}

	public int compareKeys(Object first, Object second) {
		return compareByScore((TimedValue) first, (TimedValue) second, 1128182773);
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ey.equals(" + ')');
		}
	}

	/**
	 * Same ordering as compareByScore, without the depth guard; compareByValueAlt is identical.
	 */
	int compareByValue(TimedValue left, TimedValue right) {
		return reversed ? left.offset * -745943211 - right.offset * -745943211 : -745943211 * right.offset - left.offset * -745943211;
	}

	public int compareByOrder(Object first, Object second) {
		return compareByScore((TimedValue) first, (TimedValue) second, 1540997745);
	}

	public int compareByRank(Object first, Object second) {
		return compareByScore((TimedValue) first, (TimedValue) second, 1775626450);
	}

	/**
	 * Identity comparison, the same as Object.equals.
	 */
	public boolean identical(Object other) {
		return super.equals(other);
	}

	public OrderComparator(boolean reversed) {
		try {
			this.reversed = reversed;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ey.<init>(" + ')');
		}
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return compareByScore((TimedValue) first, (TimedValue) second, 2097631968);
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ey.compare(" + ')');
		}
	}

	int compareByValueAlt(TimedValue left, TimedValue right) {
		return reversed ? left.offset * -745943211 - right.offset * -745943211 : -745943211 * right.offset - left.offset * -745943211;
	}

	public static Bitmap loadFromArchive(ResourceArchive archive, String groupName, String entryName, int dummy) {
		try {
			// Resolves the group by name, then the entry within that group, and passes both ids to
			// ModelLoader2.loadModelData.
			int group_id = archive.getGroupId(groupName, -1619038582);
			int file_id = archive.getFileId(group_id, entryName, -981702486);
			return ModelLoader2.loadModelData(archive, group_id, file_id);
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ey.i(" + ')');
		}
	}
}
