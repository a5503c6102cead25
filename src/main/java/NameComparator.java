/*
 * The code sorts EntryDefinition objects by name and resolves a color definition to an opaque ARGB
 * int, using a direct rgb value, a texture slot or HSL fields mapped through the shared
 * Rasterizer3D.colorPalette. It also builds color tags, decodes one player's movement bits from a
 * BitBuffer into client.players and the PlayerSync tables, and handles four script opcodes through
 * the shared ScriptStack. Finally it walks the ParticleEffect pool cursor. Most methods catch
 * RuntimeException and rethrow it through SoundMixer.wrapError with a short tag, so callers see a
 * wrapped error rather than the raw exception.
 */
import java.util.Comparator;

/**
 * Orders EntryDefinition objects by the names their getNameAt calls return. Every compare variant goes
 * through compareLabels, so all of them give the same order.
 */
final class NameComparator implements Comparator {

	static final int ROW_LIMIT = 5;

	public static int sortCount;
	static final int HASH_SEED = -306674912;
	static int lastIndex;

	/**
	 * The third argument is never read. A null first entry throws NullPointerException, which is
	 * rethrown through SoundMixer.wrapError.
	 */
	int compareLabels(EntryDefinition first, EntryDefinition second, int dummy) {
		try {
			// String.compareTo orders by UTF-16 code units and is case-sensitive, so "Zebra" sorts
			// before "apple" because 'Z' (90) is below 'a' (97). The two getNameAt calls pass
			// different constants. A null name on either side throws NullPointerException.
			return first.getNameAt(1845946507).compareTo(second.getNameAt(1867825088));
		} catch (RuntimeException re) {
			throw SoundMixer.wrapError(re, "k.z(" + ')');
		}
	}

	/**
	 * compareAlternate, compareByKey and compareByIndex differ from compare only in the ignored
	 * third argument, so they return the same value for the same pair. Unlike compare, they do not
	 * wrap a ClassCastException from a non-EntryDefinition argument.
	 */
	public int compareAlternate(Object object, Object other) {
		return this.compareLabels((EntryDefinition) object, (EntryDefinition) other, -1533858994);
	}

	@Override
	public int compare(Object object, Object other) {
		try {
			// Both casts happen inside the try, so a wrong argument type comes out as a wrapped
			// error tagged "k.compare(".
			return this.compareLabels((EntryDefinition) object, (EntryDefinition) other, -1297295614);
		} catch (RuntimeException re) {
			throw SoundMixer.wrapError(re, "k.compare(" + ')');
		}
	}

	@Override
	public boolean equals(Object object) {
		try {
			// Object.equals is identity, so a comparator equals only itself.
			return super.equals(object);
		} catch (RuntimeException re) {
			throw SoundMixer.wrapError(re, "k.equals(" + ')');
		}
	}

	public int compareByKey(Object object, Object other) {
		return this.compareLabels((EntryDefinition) object, (EntryDefinition) other, -1464274558);
	}

	/**
	 * Returns an opaque color. The checks run in a fixed order: a missing definition gives
	 * defaultColor; a non-negative rgb is used directly; a non-negative offset is looked up
	 * through textureProvider.getSlotValue; otherwise the HSL fields are used. Every path throws
	 * IllegalStateException unless fallback_ is below -402258484.
	 */
	static int resolveColor(int defKey_, int defaultColor, int fallback_) {
		try {
			// A null result is a valid outcome and selects the defaultColor branch below.
			ColorDefinition def = SortedList.loadDefinition(defKey_, (byte) -58);
			if (null == def) {
				if (fallback_ < -402258484) {
					return defaultColor;
				}
				throw new IllegalStateException();
			} else if (def.rgb * 1819527723 >= 0) {
				if (fallback_ < -402258484) {
					// ORing with ~0xffffff sets the top eight bits, so the color is fully opaque:
					// a decoded rgb of 0x123456 returns 0xFF123456.
					return def.rgb * 1819527723 | ~0xffffff;
				}
				throw new IllegalStateException();
			} else if (def.offset * 322304585 >= 0) {
				if (fallback_ < -402258484) {
					// The slot value goes through the same mapping as the HSL branch below: -2 and
					// -1 are special results, and anything else keeps its bits above the low seven
					// and scales the low seven bits by 96/128.
					int rgb_ = Rasterizer3D.textureProvider.getSlotValue(def.offset * 322304585);
					int brightness = 96;
					int lut_ = 0;
					if (rgb_ == -2) {
						if (fallback_ < -402258484) {
							lut_ = 12345678;
						} else {
							throw new IllegalStateException();
						}
					} else if (-1 == rgb_) {
						if (brightness < 0) {
							brightness = 0;
						} else if (brightness > 127) {
							if (fallback_ < -402258484) {
								brightness = 127;
							} else {
								throw new IllegalStateException();
							}
						}
						// brightness is fixed at 96 here, so a slot value of -1 gives palette
						// index 127 - 96 = 31.
						lut_ = 127 - brightness;
					} else {
						// Example: slot value 0x1234 (4660) has low seven bits 52, and 96 * 52 /
						// 128 = 39, which lies inside the 2..126 clamp. Adding 0x1234 & 0xff80 =
						// 4608 gives palette index 4647.
						lut_ = brightness * (rgb_ & 0x7f) / 128;
						if (lut_ < 2) {
							if (fallback_ < -402258484) {
								lut_ = 2;
							} else {
								throw new IllegalStateException();
							}
						} else if (lut_ > 126) {
							if (fallback_ < -402258484) {
								lut_ = 126;
							} else {
								throw new IllegalStateException();
							}
						}
						// The clamp keeps the scaled part inside seven bits, so adding the 0xff80
						// bits back cannot carry into them.
						lut_ = lut_ + (rgb_ & 0xff80);
					}
					return Rasterizer3D.colorPalette[lut_] | ~0xffffff;
				} else {
					throw new IllegalStateException();
				}
			} else {
				// A decoded altRgb of exactly 16711935 short-circuits to defaultColor before any
				// HSL work is done.
				if (16711935 == def.altRgb * -1227278643) {
					if (fallback_ < -402258484) {
						return defaultColor;
					}
					throw new IllegalStateException();
				}
				// The three decoded HSL fields go into LinkDef.pack. Its result then takes the
				// same -2 / -1 / scale-and-clamp path as the texture branch, so both branches
				// index colorPalette the same way.
				int rgb_ = LinkDef.pack(
						def.hue * 119640423,
						def.saturation * -1975802877,
						1348598639 * def.lightness, (byte) 0);
				int brightness = 96;
				int lut_ = 0;
				if (-2 == rgb_) {
					if (fallback_ < -402258484) {
						lut_ = 12345678;
					} else {
						throw new IllegalStateException();
					}
				} else if (rgb_ == -1) {
					if (fallback_ < -402258484) {
						if (brightness < 0) {
							brightness = 0;
						} else if (brightness > 127) {
							if (fallback_ < -402258484) {
								brightness = 127;
							} else {
								throw new IllegalStateException();
							}
						}
					} else {
						throw new IllegalStateException();
					}
					lut_ = 127 - brightness;
				} else {
					lut_ = brightness * (rgb_ & 0x7f) / 128;
					if (lut_ < 2) {
						if (fallback_ < -402258484) {
							lut_ = 2;
						} else {
							throw new IllegalStateException();
						}
					} else if (lut_ > 126) {
						if (fallback_ >= -402258484) {
							throw new IllegalStateException();
						}
						lut_ = 126;
					}
					lut_ = lut_ + (rgb_ & 0xff80);
				}
				// The palette entry is made opaque the same way as the direct rgb case.
				return Rasterizer3D.colorPalette[lut_] | ~0xffffff;
			}
		} catch (RuntimeException re) {
			throw SoundMixer.wrapError(re, "k.z(" + ')');
		}
	}

	public int compareByIndex(Object object, Object other) {
		return this.compareLabels((EntryDefinition) object, (EntryDefinition) other, 92276499);
	}

	/**
	 * Integer.toHexString gives lowercase digits without leading zeros and uses two's complement
	 * for negatives: 0xff0000 gives "<col=ff0000>", 0x00ff00 gives "<col=ff00>", and -1 gives
	 * "<col=ffffffff>". The byte argument is not read.
	 */
	static String formatColorTag(int color, byte dummy) {
		try {
			return "<col=" + Integer.toHexString(color) + ">";
		} catch (RuntimeException re) {
			throw SoundMixer.wrapError(re, "k.z(" + ')');
		}
	}

	/**
	 * Identity check like equals, but without the exception wrapping.
	 */
	public boolean identical(Object object) {
		return super.equals(object);
	}

	static void decodePlayerUpdate(BitBuffer buffer, int playerIndex, int clientCycle) {
		try {
			boolean needsRegionUpdate;
			// The first bit says whether this player joins PlayerSync.newIndices. The count is
			// adjusted first and the index is then stored at the decoded count minus one, so the
			// counter always refers to the slot just filled.
			if (buffer.readBits(1, -329904919) == 1) {
				if (clientCycle <= -5435097) {
					return;
				}
				needsRegionUpdate = true;
			} else {
				needsRegionUpdate = false;
			}
			if (needsRegionUpdate) {
				if (clientCycle <= -5435097) {
					throw new IllegalStateException();
				}
				PlayerSync.newCount -= 89190643;
				PlayerSync.newIndices[PlayerSync.newCount * -757311547 - 1] = playerIndex;
			}

			// 0 removes the player, 1 and 2 step one or two tiles, otherwise the player is relocated
			int updateType = buffer.readBits(2, 1922438324);
			// Every path below dereferences this slot, so an empty players entry surfaces as a
			// wrapped NullPointerException.
			Npc updatedPlayer = client.players[playerIndex];
			if (0 == updateType) {
				if (clientCycle <= -5435097) {
					throw new IllegalStateException();
				}
				// A removal during a region update only stops the player's movement and keeps it
				// in client.players. The local player can never be removed and raises
				// RuntimeException instead.
				if (needsRegionUpdate) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					updatedPlayer.moving = false;
					return;
				}
				if (client.localPlayerIndex * -191538519 == playerIndex) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					throw new RuntimeException();
				}
				// The position is saved coarsely. Absolute x and y are shifted right by 13, x
				// moves to bits 14 and up, and the plane goes to bit 28. Example: absolute x 9000,
				// y 17000, plane 1 gives (1 << 14) + (1 << 28) + 2 = 268451842.
				PlayerSync.playerPositions[playerIndex] =
						(updatedPlayer.queueSlots[0] + Camera.baseX * 701830261 >> 13 << 14) + (723692473 * updatedPlayer.plane << 28)
								+ (updatedPlayer.slotCounts[0] + 2118745709 * client.baseY >> 13);
				// The saved delay prefers code and falls back to group when the decoded code is
				// -1.
				if (-1 != 2101458875 * updatedPlayer.code) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					PlayerSync.savedDelays[playerIndex] = updatedPlayer.code * 2101458875;
				} else {
					PlayerSync.savedDelays[playerIndex] = updatedPlayer.group * 287586055;
				}
				PlayerSync.pendingEffects[playerIndex] = updatedPlayer.stamp2 * 1120664331;
				client.players[playerIndex] = null;
				// After the slot is cleared, one more bit decides whether SceneLayer.decodeRegion
				// reads region data for this player from the same buffer.
				if (buffer.readBits(1, -968977726) != 0) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					SceneLayer.decodeRegion(buffer, playerIndex, 894901822);
				}
				return;
			}
			if (1 == updateType) {
				if (clientCycle <= -5435097) {
					throw new IllegalStateException();
				}
				// Three bits pick a one-tile step (dx, dy): 0 (-1,-1), 1 (0,-1), 2 (+1,-1), 3
				// (-1,0), 4 (+1,0), 5 (-1,+1), 6 (0,+1), 7 (+1,+1).
				int movementDir = buffer.readBits(3, 1572788827);
				int newX = updatedPlayer.queueSlots[0];
				int newY = updatedPlayer.slotCounts[0];
				if (movementDir == 0) {
					if (clientCycle <= -5435097) {
						return;
					}
					newX--;
					newY--;
				} else if (movementDir == 1) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					newY--;
				} else if (2 == movementDir) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					newX++;
					newY--;
				} else if (movementDir == 3) {
					newX--;
				} else if (movementDir == 4) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					newX++;
				} else if (5 == movementDir) {
					newX--;
					newY++;
				} else if (movementDir == 6) {
					if (clientCycle <= -5435097) {
						return;
					}
					newY++;
				} else if (movementDir == 7) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					newX++;
					newY++;
				}
				// For the local player, a decoded index or minLevel below 1536, or at 11776 and
				// above, snaps the player with teleport instead of walking. Example: an index of
				// 1500 teleports even for a one-tile step.
				if (client.localPlayerIndex * -191538519 == playerIndex) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					if (-353812825 * updatedPlayer.index < 1536) {
						updatedPlayer.teleport(newX, newY, 1740968643);
						updatedPlayer.moving = false;
						return;
					}
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					if (updatedPlayer.minLevel * -135314995 < 1536) {
						updatedPlayer.teleport(newX, newY, 1740968643);
						updatedPlayer.moving = false;
						return;
					}
					if (clientCycle <= -5435097) {
						return;
					}
					if (-353812825 * updatedPlayer.index >= 11776) {
						updatedPlayer.teleport(newX, newY, 1740968643);
						updatedPlayer.moving = false;
						return;
					}
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					if (-135314995 * updatedPlayer.minLevel >= 11776) {
						if (clientCycle <= -5435097) {
							throw new IllegalStateException();
						}
						updatedPlayer.teleport(newX, newY, 1740968643);
						updatedPlayer.moving = false;
						return;
					}
				}
				// While a region update is pending, the step is stored in moveX/moveY instead
				// of being applied now.
				if (needsRegionUpdate) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					updatedPlayer.moving = true;
					updatedPlayer.moveX = 202798025 * newX;
					updatedPlayer.moveY = newY * -709880731;
				} else {
					updatedPlayer.moving = false;
					// The step is queued with this player's PlayerSync.moveFlags entry, and moving
					// is cleared because the step is applied now rather than deferred.
					updatedPlayer.queueMove(newX, newY, PlayerSync.moveFlags[playerIndex], -1440413395);
				}
				return;
			}
			if (2 == updateType) {
				// Four bits pick a two-tile step on the outer ring of a 5x5 square, in row order
				// from dy -2 to +2. Codes 0 to 4 cover dy -2 with dx -2..+2, 5 and 6 give dx -2
				// and +2 at dy -1, 7 and 8 give dx -2 and +2 at dy 0, 9 and 10 give dx -2 and +2
				// at dy +1, and 11 to 15 cover dy +2 with dx -2..+2.
				int movementDir = buffer.readBits(4, 509227954);
				int newX = updatedPlayer.queueSlots[0];
				int newY = updatedPlayer.slotCounts[0];
				if (movementDir == 0) {
					if (clientCycle <= -5435097) {
						return;
					}
					newX -= 2;
					newY -= 2;
				} else if (movementDir == 1) {
					newX--;
					newY -= 2;
				} else if (2 == movementDir) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					newY -= 2;
				} else if (movementDir == 3) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					newX++;
					newY -= 2;
				} else if (4 == movementDir) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					newX += 2;
					newY -= 2;
				} else if (5 == movementDir) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					newX -= 2;
					newY--;
				} else if (movementDir == 6) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					newX += 2;
					newY--;
				} else if (movementDir == 7) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					newX -= 2;
				} else if (8 == movementDir) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					newX += 2;
				} else if (9 == movementDir) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					newX -= 2;
					newY++;
				} else if (movementDir == 10) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					newX += 2;
					newY++;
				} else if (11 == movementDir) {
					if (clientCycle <= -5435097) {
						return;
					}
					newX -= 2;
					newY += 2;
				} else if (12 == movementDir) {
					if (clientCycle <= -5435097) {
						return;
					}
					newX--;
					newY += 2;
				} else if (13 == movementDir) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					newY += 2;
				} else if (14 == movementDir) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					newX++;
					newY += 2;
				} else if (movementDir == 15) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					newX += 2;
					newY += 2;
				}
				if (-191538519 * client.localPlayerIndex == playerIndex) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					if (updatedPlayer.index * -353812825 < 1536) {
						updatedPlayer.teleport(newX, newY, 2009698616);
						updatedPlayer.moving = false;
						return;
					}
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					// Same 1536..11775 window as the one-tile branch: outside it, the local player
					// teleports.
					if (updatedPlayer.minLevel * -135314995 < 1536 || -353812825 * updatedPlayer.index >= 11776) {
						updatedPlayer.teleport(newX, newY, 2009698616);
						updatedPlayer.moving = false;
						return;
					}
					if (clientCycle <= -5435097) {
						return;
					}
					if (updatedPlayer.minLevel * -135314995 >= 11776) {
						if (clientCycle <= -5435097) {
							throw new IllegalStateException();
						}
						updatedPlayer.teleport(newX, newY, 2009698616);
						updatedPlayer.moving = false;
						return;
					}
				}
				if (needsRegionUpdate) {
					if (clientCycle <= -5435097) {
						return;
					}
					updatedPlayer.moving = true;
					updatedPlayer.moveX = newX * 202798025;
					updatedPlayer.moveY = newY * -709880731;
				} else {
					updatedPlayer.moving = false;
					updatedPlayer.queueMove(newX, newY, PlayerSync.moveFlags[playerIndex], -1440413395);
				}
				return;
			}
			// When neither step type applies, one bit selects a short relative move (12 bits) or a
			// long absolute move (30 bits).
			if (buffer.readBits(1, 400910560) == 0) {
				if (clientCycle <= -5435097) {
					throw new IllegalStateException();
				}
				// plane change in the top bits, then two signed 5-bit deltas
				int packedCoords = buffer.readBits(12, 323497798);
				// Bits 10 and 11 hold the plane change, and each five-bit field is sign-extended.
				// Example: packedCoords 1637 gives rotation 1, horizontal 19 - 32 = -13 and
				// vertical 5.
				int rotation = packedCoords >> 10;
				int deltaHorizontal = packedCoords >> 5 & 0x1F;
				if (deltaHorizontal > 15) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					deltaHorizontal -= 32;
				}
				int deltaVertical = packedCoords & 0x1F;
				if (deltaVertical > 15) {
					if (clientCycle <= -5435097) {
						throw new IllegalStateException();
					}
					deltaVertical -= 32;
				}
				int newX = updatedPlayer.queueSlots[0] + deltaHorizontal;
				int newY = deltaVertical + updatedPlayer.slotCounts[0];
				// A local player outside the window teleports and skips walking, while break
				// inBounds falls through to the walk or deferral code. Players other than the
				// local one always walk or defer. Both routes then reach the plane update.
				positioned: {
					inBounds: {
						if (-191538519 * client.localPlayerIndex == playerIndex) {
							if (clientCycle <= -5435097) {
								throw new IllegalStateException();
							}
							if (updatedPlayer.index * -353812825 >= 1536) {
								if (clientCycle <= -5435097) {
									throw new IllegalStateException();
								}
								if (-135314995 * updatedPlayer.minLevel >= 1536) {
									if (clientCycle <= -5435097) {
										throw new IllegalStateException();
									}
									if (updatedPlayer.index * -353812825 < 11776) {
										if (clientCycle <= -5435097) {
											return;
										}
										if (updatedPlayer.minLevel * -135314995 < 11776) {
											break inBounds;
										}
									}
								}
							}
							updatedPlayer.teleport(newX, newY, -2047838538);
							updatedPlayer.moving = false;
							break positioned;
						}
					}
					if (needsRegionUpdate) {
						if (clientCycle <= -5435097) {
							return;
						}
						updatedPlayer.moving = true;
						updatedPlayer.moveX = newX * 202798025;
						updatedPlayer.moveY = -709880731 * newY;
					} else {
						updatedPlayer.moving = false;
						updatedPlayer.queueMove(newX, newY, PlayerSync.moveFlags[playerIndex], -1440413395);
					}
				}
				// The plane is advanced by rotation modulo 4, so plane 3 with rotation 2 becomes
				// 1. For the local player the new plane is also copied into
				// ScriptCommands.loginFlags.
				updatedPlayer.plane = 819194505 * (byte) (723692473 * updatedPlayer.plane + rotation & 3);
				if (playerIndex == client.localPlayerIndex * -191538519) {
					if (clientCycle <= -5435097) {
						return;
					}
					ScriptCommands.loginFlags = updatedPlayer.plane * -8197059;
				}
				return;
			}
			// plane change in the top bits, then 14-bit absolute offsets wrapped around the map base
			int packedCoords = buffer.readBits(30, -732285555);
			// Bits 28 and 29 carry the plane change, and the lower 28 bits hold two 14-bit
			// offsets.
			int rotation = packedCoords >> 28;
			int deltaHorizontal = packedCoords >> 14 & 0x3fff;
			int deltaVertical = packedCoords & 0x3fff;
			// Masking to 14 bits wraps the absolute coordinate, so large offsets act as negative
			// ones. Example: baseX 3200 and local x 10 give absolute 3210, and an offset of 16383
			// gives (3210 + 16383) & 0x3fff = 3209, which is local x 9.
			int newX = ((updatedPlayer.queueSlots[0] + Camera.baseX * 701830261 + deltaHorizontal) & 0x3fff) - Camera.baseX * 701830261;
			int newY = ((updatedPlayer.slotCounts[0] + client.baseY * 2118745709 + deltaVertical) & 0x3fff) - client.baseY * 2118745709;
			positioned: {
				inBounds: {
					// Teleport-or-walk selection as in the short branch, using the same window.
					if (-191538519 * client.localPlayerIndex == playerIndex) {
						if (clientCycle <= -5435097) {
							throw new IllegalStateException();
						}
						if (-353812825 * updatedPlayer.index >= 1536) {
							if (clientCycle <= -5435097) {
								return;
							}
							if (updatedPlayer.minLevel * -135314995 >= 1536) {
								if (clientCycle <= -5435097) {
									throw new IllegalStateException();
								}
								if (updatedPlayer.index * -353812825 < 11776) {
									if (clientCycle <= -5435097) {
										return;
									}
									if (updatedPlayer.minLevel * -135314995 < 11776) {
										break inBounds;
									}
									if (clientCycle <= -5435097) {
										throw new IllegalStateException();
									}
								}
							}
						}
						updatedPlayer.teleport(newX, newY, -1344916432);
						updatedPlayer.moving = false;
						break positioned;
					}
				}
				if (needsRegionUpdate) {
					if (clientCycle <= -5435097) {
						return;
					}
					updatedPlayer.moving = true;
					updatedPlayer.moveX = newX * 202798025;
					updatedPlayer.moveY = newY * -709880731;
				} else {
					updatedPlayer.moving = false;
					updatedPlayer.queueMove(newX, newY, PlayerSync.moveFlags[playerIndex], -1440413395);
				}
			}
			// Same modulo-4 plane update and loginFlags copy as the short relocation.
			updatedPlayer.plane = (byte) (rotation + 723692473 * updatedPlayer.plane & 3) * 819194505;
			if (client.localPlayerIndex * -191538519 == playerIndex) {
				if (clientCycle <= -5435097) {
					throw new IllegalStateException();
				}
				ScriptCommands.loginFlags = updatedPlayer.plane * -8197059;
			}
			return;
		} catch (RuntimeException re) {
			throw SoundMixer.wrapError(re, "k.u(" + ')');
		}
	}

	static int handleScriptOp(int opcode, ScriptContext script, boolean isClientScript, int fallback_) {
		try {
			// The return value is 1 when the opcode was handled here and 2 when it was not. Most
			// handled paths throw IllegalStateException unless fallback_ equals -127094665.
			if (5306 == opcode) {
				if (fallback_ != -127094665) {
					throw new IllegalStateException();
				}
				// The push adjusts intStackSize first and writes at the decoded size minus one,
				// pushing 2 when client.resizable is set and 1 otherwise.
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = client.resizable ? 2 : 1;
				return 1;
			} else if (5307 == opcode) {
				// The pop reads at the decoded size after the adjustment. Only 1 or 2 reach
				// MapUtils.updateClientState; other values are consumed and ignored, but the
				// opcode still counts as handled.
				int value_ = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				if (1 != value_) {
					if (fallback_ != -127094665) {
						throw new IllegalStateException();
					}
					if (value_ != 2) {
						return 1;
					}
					if (fallback_ != -127094665) {
						throw new IllegalStateException();
					}
				}
				MapUtils.updateClientState(value_, (byte) -89);
				return 1;
			} else if (5308 == opcode) {
				if (fallback_ != -127094665) {
					throw new IllegalStateException();
				}
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -514581919
						* ObjectDef.settings.revision;
				return 1;
			} else if (5309 == opcode) {
				if (fallback_ != -127094665) {
					throw new IllegalStateException();
				}
				// As with 5307, only 1 or 2 are stored into settings.revision, and only then is
				// ShutdownHelper.flushBuffer called after the store.
				int value_ = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
				if (1 != value_) {
					if (2 != value_) {
						return 1;
					}
					if (fallback_ != -127094665) {
						throw new IllegalStateException();
					}
				}
				ObjectDef.settings.revision = value_ * 804129185;
				ShutdownHelper.flushBuffer(247890781);
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException re) {
			throw SoundMixer.wrapError(re, "k.c(" + ')');
		}
	}

	static void flushEvents(int dummy) {
		try {
			// The walk uses the pool's shared cursor through pollCursor and advanceCursor. If
			// dummy is -874246990 the loop stops at the first effect; otherwise each effect with a
			// definition gets applyDefinition.
			for (ParticleEffect effect = (ParticleEffect) ParticleEffect.pool.pollCursor(); null != effect; effect = (ParticleEffect) ParticleEffect.pool
					.advanceCursor()) {
				if (dummy == -874246990) {
					break;
				}
				if (effect.definition != null) {
					if (dummy == -874246990) {
						throw new IllegalStateException();
					}
					effect.applyDefinition((byte) -10);
				}
			}
		} catch (RuntimeException re) {
			throw SoundMixer.wrapError(re, "k.z(" + ')');
		}
	}

	/** Mouse button held during the interface pass (0 when none), stored as value * -1013451867. */
	static int dragDepth;
}
