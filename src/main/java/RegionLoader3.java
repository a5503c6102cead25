/*
 * Decodes an area from three buffers: a header from regionData through the inherited load, then a
 * set of ObjectDef nodes and a set of LinkDef links, then a list of ScriptCommands entries. For
 * the two sets, the counts come from worldData and each item is read from entryData together with
 * worldData. An item whose decoding throws IllegalStateException is dropped rather than failing
 * the whole load. After loading, buildEntries and buildLinks widen the area's min/max bounds to
 * cover every node and link, and finishDecoding then removes entries outside those bounds, so
 * those calls depend on the sets and list being filled first. Static helpers check whether every
 * loc in packed loc data has a ready definition, blend two RGB colours, and map a response code to
 * message lines or a login step.
 */
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class RegionLoader3 extends Region {

	/**
	 * Filled by readEntries, readList or readListAlt with one ScriptCommands per kept record; each
	 * of those calls replaces it with a new list, and finishDecoding prunes it in place.
	 */
	List entries;
	/**
	 * Decoded LinkDef objects; sized to the count read from worldData, but a link whose load
	 * throws IllegalStateException is left out, so the set can end up smaller than that count.
	 */
	HashSet links;
	/**
	 * Decoded ObjectDef objects; like links, a node whose readVersioned throws
	 * IllegalStateException is left out.
	 */
	HashSet nodes;
	static final int SMALL_SIZE = 2;
	static final int LARGE_SIZE = 4;

	/**
	 * Reads the header, the node set, the link set and the entry list in that order, with
	 * worldData supplying both set counts, so the three buffers must be positioned at matching
	 * records. With x equal to 7, the first node or link iteration throws IllegalStateException
	 * outside the per-item try, so it reaches the outer catch and is wrapped; only when both
	 * counts are zero does such a call finish normally.
	 */
	void loadWithChecks(PacketBuffer regionData, PacketBuffer entryData, PacketBuffer worldData, int index, boolean includeHidden, byte x) {
		try {
			this.load(regionData, index, 1113333872);
			int nodeCount = worldData.readUnsignedShort(1084016458);
			this.nodes = new HashSet(nodeCount);

			int i;
			for (i = 0; i < nodeCount; ++i) {
				if (x == 7) {
					throw new IllegalStateException();
				}

				ObjectDef node = new ObjectDef();

				try {
					node.readVersioned(entryData, worldData, 0);
				} catch (IllegalStateException e) {
					continue;
				}

				this.nodes.add(node);
			}

			// The node loop counter is reused to hold the link count.
			i = worldData.readUnsignedShort(1084016458);
			this.links = new HashSet(i);

			for (int j = 0; j < i; ++j) {
				if (x == 7) {
					throw new IllegalStateException();
				}

				LinkDef link = new LinkDef();

				try {
					link.load(entryData, worldData, -1293834661);
				} catch (IllegalStateException e) {
					continue;
				}

				this.links.add(link);
			}

			// The entry list is read last from entryData, after all node and link bodies, so this
			// call must stay after both loops.
			this.readEntries(entryData, includeHidden, -182782257);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("ao.bb(").append(')').toString());
		}
	}

	/**
	 * Each record is an unsigned 16-bit id, a 4-byte big-endian int wrapped in PackedCoord, and
	 * one flag byte where only the value 1 marks the record hidden. Every load method in this
	 * class passes -182782257 as guard, which leaves all guard branches inert; any other value
	 * returns before the first record and leaves entries empty. Example: count 3 with flags 0, 1
	 * and 2 and includeHidden false keeps the first and third records.
	 */
	void readEntries(PacketBuffer buffer, boolean includeHidden, int guard) {
		try {
			// A fresh list is made even when count is zero, so the previous list is always
			// discarded.
			this.entries = new LinkedList();
			int count = buffer.readUnsignedShort(1084016458);

			for (int i = 0; i < count; ++i) {
				if (guard != -182782257) {
					return;
				}

				int id = buffer.readUnsignedShort(1525415083);
				PackedCoord data = new PackedCoord(buffer.readIntBE(1653361343));
				boolean hidden = buffer.readByte(-26927935) == 1;
				if (hidden && guard != -182782257) {
					return;
				}
				// hidden entries are only kept when requested
				if (!includeHidden) {
					if (guard != -182782257) {
						throw new IllegalStateException();
					}

					if (hidden) {
						continue;
					}

					if (guard != -182782257) {
						return;
					}
				}

				this.entries.add(new ScriptCommands(id, data));
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("ao.bx(").append(')').toString());
		}
	}

	/**
	 * Same sequence as loadWithChecks without the x check or the error wrapping; the three
	 * loadSets methods differ only in the constant handed to load.
	 */
	void loadSets(PacketBuffer regionData, PacketBuffer entryData, PacketBuffer worldData, int index, boolean includeHidden) {
		this.load(regionData, index, 1000745277);
		int nodeCount = worldData.readUnsignedShort(1084016458);
		this.nodes = new HashSet(nodeCount);

		int linkCount;
		for (int i = 0; i < nodeCount; ++i) {
			ObjectDef node = new ObjectDef();

			try {
				node.readVersioned(entryData, worldData, 0);
			} catch (IllegalStateException e) {
				continue;
			}

			this.nodes.add(node);
		}

		linkCount = worldData.readUnsignedShort(1084016458);
		this.links = new HashSet(linkCount);

		for (int j = 0; j < linkCount; ++j) {
			LinkDef link = new LinkDef();

			try {
				link.load(entryData, worldData, -1293834661);
			} catch (IllegalStateException e) {
				continue;
			}

			this.links.add(link);
		}

		this.readEntries(entryData, includeHidden, -182782257);
	}

	/**
	 * Identical to loadSets apart from the constant passed to load, so a change to the record
	 * layout has to be repeated in all four load methods.
	 */
	void loadSetsCompact(PacketBuffer regionData, PacketBuffer entryData, PacketBuffer worldData, int index, boolean includeHidden) {
		this.load(regionData, index, 1058252946);
		int nodeCount = worldData.readUnsignedShort(1084016458);
		this.nodes = new HashSet(nodeCount);

		int i;
		for (i = 0; i < nodeCount; ++i) {
			ObjectDef node = new ObjectDef();

			try {
				node.readVersioned(entryData, worldData, 0);
			} catch (IllegalStateException e) {
				continue;
			}

			this.nodes.add(node);
		}

		i = worldData.readUnsignedShort(1084016458);
		this.links = new HashSet(i);

		for (int j = 0; j < i; ++j) {
			LinkDef link = new LinkDef();

			try {
				link.load(entryData, worldData, -1293834661);
			} catch (IllegalStateException e) {
				continue;
			}

			this.links.add(link);
		}

		this.readEntries(entryData, includeHidden, -182782257);
	}

	/**
	 * Reads the same record layout as readEntries without a guard, keeping a record when
	 * includeHidden is set or its flag byte is anything but 1.
	 */
	void readList(PacketBuffer buffer, boolean includeHidden) {
		this.entries = new LinkedList();
		int count = buffer.readUnsignedShort(1084016458);

		for (int i = 0; i < count; ++i) {
			int id = buffer.readUnsignedShort(1947208223);
			PackedCoord data = new PackedCoord(buffer.readIntBE(369461612));
			boolean hidden = buffer.readByte(-1477928382) == 1;
			if (includeHidden || !hidden) {
				this.entries.add(new ScriptCommands(id, data));
			}
		}

	}

	/**
	 * Identical to loadSets apart from the constant passed to load.
	 */
	void loadSetsFlat(PacketBuffer regionData, PacketBuffer entryData, PacketBuffer worldData, int index, boolean includeHidden) {
		this.load(regionData, index, 1267365837);
		int nodeCount = worldData.readUnsignedShort(1084016458);
		this.nodes = new HashSet(nodeCount);

		int i;
		for (i = 0; i < nodeCount; ++i) {
			ObjectDef node = new ObjectDef();

			try {
				node.readVersioned(entryData, worldData, 0);
			} catch (IllegalStateException e) {
				continue;
			}

			this.nodes.add(node);
		}

		i = worldData.readUnsignedShort(1084016458);
		this.links = new HashSet(i);

		for (int j = 0; j < i; ++j) {
			LinkDef link = new LinkDef();

			try {
				link.load(entryData, worldData, -1293834661);
			} catch (IllegalStateException e) {
				continue;
			}

			this.links.add(link);
		}

		this.readEntries(entryData, includeHidden, -182782257);
	}

	RegionLoader3() {
	}

	/**
	 * Same as readList; only the constants passed to the buffer reads differ.
	 */
	void readListAlt(PacketBuffer buffer, boolean includeHidden) {
		this.entries = new LinkedList();
		int count = buffer.readUnsignedShort(1084016458);

		for (int i = 0; i < count; ++i) {
			int id = buffer.readUnsignedShort(935305729);
			PackedCoord data = new PackedCoord(buffer.readIntBE(1845495910));
			boolean hidden = buffer.readByte(-1456841615) == 1;
			if (includeHidden || !hidden) {
				this.entries.add(new ScriptCommands(id, data));
			}
		}

	}

	/**
	 * Walks packed loc data and returns false if any tested loc definition reports not loaded,
	 * true otherwise; each such loc also lowers client.pendingLocCount by a fixed amount. The data
	 * is a list of loc id deltas, each followed by a list of position deltas with one attribute
	 * byte per position, and a zero delta ends each list. Callers must pass guard above
	 * -165453071; at or below it, the walk throws IllegalStateException at the first end marker or
	 * in-range position, and that exception is wrapped.
	 */
	static final boolean isRegionValid(byte[] data, int offsetX, int offsetY, int guard) {
		try {
			boolean allReady = true;
			PacketBuffer buffer = new PacketBuffer(data);
			// Starting at -1 offsets the first delta by one: a first delta of 1 gives loc id 0.
			int locId = -1;

			while (true) {
				while (true) {
					int idDelta = buffer.readBigSmartSum((byte) 65);
					// A zero id delta ends the whole data, and allReady is returned as it stands.
					if (idDelta == 0) {
						if (guard <= -165453071) {
							throw new IllegalStateException();
						}

						return allReady;
					}

					locId += idDelta;
					// position restarts at 0 for each loc, and checked records whether this loc
					// has been tested yet.
					int position = 0;
					boolean checked = false;

					while (true) {
						if (checked) {
							// a location is checked once; skip its remaining positions
							if (guard <= -165453071) {
								throw new IllegalStateException();
							}

							// The remaining position deltas and their attribute bytes are still
							// read, so the buffer stays aligned for the next loc id.
							if (0 == buffer.readShortSmart((short) -345)) {
								if (guard <= -165453071) {
									throw new IllegalStateException();
								}
								break;
							}

							buffer.readByte(797448137);
						} else {
							int positionDelta = buffer.readShortSmart((short) -18502);
							if (0 == positionDelta) {
								if (guard <= -165453071) {
									throw new IllegalStateException();
								}
								break;
							}

							// Position deltas are stored offset by one. Example: from 0, a delta
							// of 130 gives position 129, so localY = 129 & 63 = 1 and localX =
							// (129 >> 6) & 63 = 2; bits above the twelfth are not used here.
							position += positionDelta - 1;
							int localY = position & 63;
							int localX = position >> 6 & 63;
							// The attribute byte is shifted right by 2 to get the type, dropping
							// its low two bits; it is read before the bounds test, so an
							// out-of-range position still consumes its byte.
							int type = buffer.readByte(-1451380747) >> 2;
							int x = localX + offsetX;
							int y = offsetY + localY;
							// Only absolute coordinates from 1 to 102 on both axes are tested; an
							// out-of-range position leaves checked false, so a later position of
							// the same loc may still be tested.
							if (x > 0 && y > 0) {
								if (guard <= -165453071) {
									throw new IllegalStateException();
								}

								if (x < 103) {
									if (guard <= -165453071) {
										throw new IllegalStateException();
									}

									if (y < 103) {
										if (guard <= -165453071) {
											throw new IllegalStateException();
										}

										// The definition is fetched for every in-range position
										// until checked is set.
										LocDefinition definition = RandomAccessFileStore.loadEntry(locId, (byte) 0);
										if (22 == type) {
											if (guard <= -165453071) {
												throw new IllegalStateException();
											}

											if (client.lowDetail) {
												if (guard <= -165453071) {
													throw new IllegalStateException();
												}

												// In low detail, a type-22 entry with these
												// definition values and ignoreClipping false is skipped
												// without setting checked.
												if (1057444625 * definition.solidity == 0) {
													if (guard <= -165453071) {
														throw new IllegalStateException();
													}

													if (1 != 148583849 * definition.actionType) {
														if (guard <= -165453071) {
															throw new IllegalStateException();
														}

														if (!definition.ignoreClipping) {
															if (guard <= -165453071) {
																throw new IllegalStateException();
															}
															continue;
														}
													}
												}
											}
										}

										// A definition that is not loaded makes the whole result
										// false, but the walk goes on, so every such loc still
										// lowers the pending count.
										if (!definition.isLoaded(-2013843189)) {
											if (guard <= -165453071) {
												throw new IllegalStateException();
											}

											client.pendingLocCount -= 1869025167;
											allReady = false;
										}

										// Once a loc has been tested, the rest of its positions
										// are only skipped over.
										checked = true;
										continue;
									}
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("ao.q(").append(')').toString());
		}
	}

	/**
	 * Mixes two 0xRRGGBB colours, weighting from by 256 - alpha and to by alpha, both out of 256.
	 * Green is multiplied on its own and red and blue together in one int; masks drop the bits
	 * that spill below each channel, and one final shift by 8 divides all three. Example: from
	 * 0x000000, to 0xFFFFFF, alpha 128 gives green 0x7F0000 and red/blue 0x7F007F00, which sum to
	 * 0x7F7F7F00 and shift to 0x7F7F7F.
	 */
	static final int blendColor(int from, int to, int alpha, int guard) {
		try {
			int inverse = 256 - alpha;
			// Addition binds tighter than &, so each pair of products is summed before masking,
			// and the trailing >> 8 applies to the sum of both masked parts.
			return (inverse * (from & 65280) + alpha * (to & 65280) & 16711680) + ((to & 16711935) * alpha + (from & 16711935) * inverse & -16711936) >> 8;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("ao.f(").append(')').toString());
		}
	}

	/**
	 * Maps a response code to three message lines, or to a ClientState.loginStep value for codes 3, 55
	 * and 61. Codes without a branch, such as 0, 15 or 21, use the default lines.
	 */
	static void playSoundEffect(int code, int guard) {
		try {
			// When guard is 16776960 or lower, the guard test inside a branch either returns
			// quietly (codes -1, 4, 5, 27, 38 and 57) or throws IllegalStateException (the other
			// guarded codes). Codes -3, -2, 6, 16 and 17 and the default branch have no such test.
			if (-3 == code) {
				EntryDefinition.setGlobalNames(MessageStrings.responseMinus3Line1, MessageStrings.responseMinus3Line2, MessageStrings.responseMinus3Line3, (byte) 127);
			} else if (-2 == code) {
				EntryDefinition.setGlobalNames(MessageStrings.responseMinus2Line1, MessageStrings.responseMinus2Line2, MessageStrings.responseMinus2Line3, (byte) 127);
			} else if (-1 == code) {
				if (guard <= 16776960) {
					return;
				}
				EntryDefinition.setGlobalNames(MessageStrings.responseMinus1Line1, MessageStrings.responseMinus1Line2, MessageStrings.responseMinus1Line3, (byte) 127);
			} else if (code == 3) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				// Codes 3, 55 and 61 change only the login step and leave the message lines alone;
				// they still reach processCode(10) at the end.
				ClientState.loginStep = 318561809;
			} else if (4 == code) {
				if (guard <= 16776960) {
					return;
				}
				EntryDefinition.setGlobalNames(MessageStrings.response4Line1, MessageStrings.response4Line2, MessageStrings.response4Line3, (byte) 127);
			} else if (code == 5) {
				if (guard <= 16776960) {
					return;
				}
				EntryDefinition.setGlobalNames(MessageStrings.response5Line1, MessageStrings.response5Line2, MessageStrings.response5Line3, (byte) 127);
			} else if (code == 6) {
				EntryDefinition.setGlobalNames(MessageStrings.response6Line1, MessageStrings.response6Line2, MessageStrings.response6Line3, (byte) 127);
			} else if (7 == code) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response7Line1, MessageStrings.response7Line2, MessageStrings.response7Line3, (byte) 127);
			} else if (8 == code) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response8Line1, MessageStrings.response8Line2, MessageStrings.response8Line3, (byte) 127);
			} else if (code == 9) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response9Line1, MessageStrings.response9Line2, MessageStrings.response9Line3, (byte) 127);
			} else if (10 == code) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response10Line1, MessageStrings.response10Line2, MessageStrings.response10Line3, (byte) 127);
			} else if (code == 11) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response11Line1, MessageStrings.response11Line2, MessageStrings.response11Line3, (byte) 127);
			} else if (code == 12) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response12Line1, MessageStrings.response12Line2, MessageStrings.response12Line3, (byte) 127);
			} else if (13 == code) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response13Line1, MessageStrings.response13Line2, MessageStrings.response13Line3, (byte) 127);
			} else if (code == 14) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response14Line1, MessageStrings.response14Line2, MessageStrings.response14Line3, (byte) 127);
			} else if (16 == code) {
				EntryDefinition.setGlobalNames(MessageStrings.response16Line1, MessageStrings.response16Line2, MessageStrings.response16Line3, (byte) 127);
			} else if (17 == code) {
				EntryDefinition.setGlobalNames(MessageStrings.response17Line1, MessageStrings.response17Line2, MessageStrings.response17Line3, (byte) 127);
			} else if (18 == code) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response18Line1, MessageStrings.response18Line2, MessageStrings.response18Line3, (byte) 127);
			} else if (code == 19) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response19Line1, MessageStrings.response19Line2, MessageStrings.response19Line3, (byte) 127);
			} else if (20 == code) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response20Line1, MessageStrings.response20Line2, MessageStrings.response20Line3, (byte) 127);
			} else if (code == 22) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response22Line1, MessageStrings.response22Line2, MessageStrings.response22Line3, (byte) 127);
			} else if (code == 23) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response23Line1, MessageStrings.response23Line2, MessageStrings.response23Line3, (byte) 127);
			} else if (24 == code) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response24Line1, MessageStrings.response24Line2, MessageStrings.response24Line3, (byte) 127);
			} else if (25 == code) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response25Line1, MessageStrings.response25Line2, MessageStrings.response25Line3, (byte) 127);
			} else if (code == 26) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response26Line1, MessageStrings.response26Line2, MessageStrings.response26Line3, (byte) 127);
			} else if (27 == code) {
				if (guard <= 16776960) {
					return;
				}
				EntryDefinition.setGlobalNames(MessageStrings.response27Line1, MessageStrings.response27Line2, MessageStrings.response27Line3, (byte) 127);
			} else if (31 == code) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response31Line1, MessageStrings.response31Line2, MessageStrings.response31Line3, (byte) 127);
			} else if (32 == code) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response32Line1, MessageStrings.response32Line2, MessageStrings.response32Line3, (byte) 127);
			} else if (37 == code) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response37Line1, MessageStrings.response37Line2, MessageStrings.response37Line3, (byte) 127);
			} else if (code == 38) {
				if (guard <= 16776960) {
					return;
				}
				EntryDefinition.setGlobalNames(MessageStrings.response38Line1, MessageStrings.response38Line2, MessageStrings.response38Line3, (byte) 127);
			} else if (code == 55) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				ClientState.loginStep = -582157608;
			} else if (code == 56) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				EntryDefinition.setGlobalNames(MessageStrings.response56Line1, MessageStrings.response56Line2, MessageStrings.response56Line3, (byte) 127);
				// Codes 56 and 57 call processCode with 11 and return, so they skip the
				// processCode(10) call at the end.
				MouseInputHandler.processCode(11, -990695300);
				return;
			} else if (code == 57) {
				if (guard <= 16776960) {
					return;
				}
				EntryDefinition.setGlobalNames(MessageStrings.response57Line1, MessageStrings.response57Line2, MessageStrings.response57Line3, (byte) 127);
				MouseInputHandler.processCode(11, -677497141);
				return;
			} else if (code == 61) {
				if (guard <= 16776960) {
					throw new IllegalStateException();
				}
				ClientState.loginStep = -2120000643;
			} else {
				EntryDefinition.setGlobalNames(MessageStrings.responseDefaultLine1, MessageStrings.responseDefaultLine2, MessageStrings.responseDefaultLine3, (byte) 127);
			}

			// Reached after every branch that does not return early.
			MouseInputHandler.processCode(10, -276849611);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("ao.fr(").append(')').toString());
		}
	}

	/** Widens the area bounds (in 64-tile regions) to take in region (x, y). */
	void extendBounds(int x, int y) {
		// Each bound is compared through its getter and only ever moved outward, so a point
		// already inside leaves all four bounds as they were.
		if (x < this.getMinXValue()) {
			this.minX = x * 1378114351;
		}
		if (x > this.getMaxXValue(0)) {
			this.maxX = x * 1483954391;
		}
		if (y < this.getMinYValue(0)) {
			this.minY = y * -1937585967;
		}
		if (y > this.getMaxYValue(0)) {
			this.maxY = y * -1620431129;
		}
	}

	/** Makes the bounds cover every full-region square (ObjectDef) of the area. */
	void buildEntries(int guard) {
		// nodes must already be filled by a load method. An empty set leaves the bounds unchanged,
		// and visiting order does not matter because only minima and maxima are kept.
		for (Object node : this.nodes) {
			ObjectDef square = (ObjectDef) node;
			this.extendBounds(square.tileIndex * 415051583, square.tileWidth * -1630756967);
		}
	}

	/** Makes the bounds cover every chunk-list square (LinkDef) of the area. */
	void buildLinks(int guard) {
		// Same as buildEntries but for links, with the region coordinates taken from the LinkDef
		// getters.
		for (Object link : this.links) {
			LinkDef square = (LinkDef) link;
			this.extendBounds(square.getRegionX(0), square.getRegionY((byte) 0));
		}
	}

	/** Drops the map elements whose position lies outside the area bounds. */
	void finishDecoding(byte guard) {
		// Removal goes through the iterator so the list can be pruned while it is walked. An entry
		// survives only if its region lies within the bounds as they stand at this call, so the
		// bounds should be widened first.
		java.util.Iterator it = this.entries.iterator();
		while (it.hasNext()) {
			ScriptCommands entry = (ScriptCommands) it.next();
			// The decoded coordinates are shifted right by 6 to get 64-tile region numbers; for
			// example, a decoded value of 3205 falls in region 50. The region x comes from owner.y
			// and the region y from owner.level.
			int regionX = entry.owner.y * 44298731 >> 6;
			int regionY = entry.owner.level * -187382705 >> 6;
			if (regionX < this.getMinXValue() || regionX > this.getMaxXValue(0) || regionY < this.getMinYValue(0) || regionY > this.getMaxYValue(0)) {
				it.remove();
			}
		}
	}
}
