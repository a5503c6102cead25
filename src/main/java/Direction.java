/**
 * Holds four shared Direction constants, each pairing an id, stored multiplied by a fixed
 * constant, with a small tag that every read method shown returns unchanged. Several factories
 * each build a new array of the four in WEST, NORTH, EAST, SOUTH order. The class also carries
 * loadRegions, a static routine that fetches and checks terrain and location files, then decodes
 * them region by region or as a 13 by 13 grid of copied chunks. It then lights and colours the
 * tiles, merges occluder boxes and sends reports over client.connection. Its phases share static
 * arrays on other classes and run in a fixed order: the colour pass reads the light values written
 * just before it, and the occluder pass reads collisionFlags bits set while tiles are added. Any
 * RuntimeException inside a method, including a guard's IllegalStateException, leaves through
 * SoundMixer.wrapError with a label.
 */
public class Direction implements RandomSource {
	/**
	 * Tags and ids follow different orders. The tags give EAST 0, NORTH 1, SOUTH 2 and WEST 3,
	 * while the ids give SOUTH 0, WEST 1, EAST 2 and NORTH 3. Code that compares directions has to
	 * use the field whose order it expects.
	 */
	static final Direction NORTH = new Direction(3, (byte) 1);

	public static final int TYPE_CODE = 82;

	static final Direction WEST = new Direction(1, (byte) 3);
	/**
	 * Holds the product of the constructor argument and -1678836123, not the argument itself. For
	 * example, id 0 (SOUTH) stores 0, but id 1 (WEST) stores -1678836123.
	 */
	final int id;
	/**
	 * This is the value every read method returns. The four constants use 0 to 3, so sign
	 * extension to int never changes it.
	 */
	final byte tag;
	static final Direction EAST = new Direction(2, (byte) 0);
	static final int DEFAULT_RADIUS = 15;
	static final int FLAG_MASK = 2097152;
	static final Direction SOUTH = new Direction(0, (byte) 2);

	public static final int MAX_ZOOM = 50;

	/**
	 * Package-private, so within this class the four static constants are the only instances made.
	 * Both fields are final and set once here.
	 */
	Direction(int id, byte tag) {
		try {
			this.id = -1678836123 * id;
			this.tag = tag;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "m.<init>(" + ')');
		}
	}

	/**
	 * Each call builds a new array in WEST, NORTH, EAST, SOUTH order, so a caller can reorder or
	 * overwrite its copy without affecting any other caller. copyValues, allValues, cachedValues
	 * and valuesFor return the same order.
	 */
	static Direction[] values() {
		return new Direction[]{WEST, NORTH, EAST, SOUTH};
	}

	@Override
	public int readWith(byte unused) {
		try {
			return this.tag;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "m.w(" + ')');
		}
	}

	static Direction[] copyValues() {
		return new Direction[]{WEST, NORTH, EAST, SOUTH};
	}

	static Direction[] allValues() {
		return new Direction[]{WEST, NORTH, EAST, SOUTH};
	}

	static Direction[] cachedValues() {
		return new Direction[]{WEST, NORTH, EAST, SOUTH};
	}

	/**
	 * The int argument is not read; the result matches values().
	 */
	static Direction[] valuesFor(int unused) {
		try {
			return new Direction[]{WEST, NORTH, EAST, SOUTH};
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "m.z(" + ')');
		}
	}

	@Override
	public int readFirst() {
		return this.tag;
	}

	@Override
	public int readLast() {
		return this.tag;
	}

	/**
	 * Builds the scene only once every terrain and location file is present and every location
	 * file passes RegionLoader3.isRegionValid. Otherwise it stores a client.regionLoadState code
	 * and returns, and a later call reuses the files already held. Each guard check stops the
	 * method when guard is at or below 872266664, either by returning or by an
	 * IllegalStateException that the catch wraps. A full build therefore needs a larger guard.
	 */
	static final void loadRegions(int guard) {
		try {
			MapRegion2.processTick(false, (byte) 16);
			// Restarts at zero on each call and moves by one fixed step for every file still
			// missing, so it reflects only this pass.
			client.missingMapFiles = 0;
			boolean allLoaded = true;

			// fetch the terrain and location files of every region in view
			for (int region = 0; region < SceneLocations.byteArrays.length; ++region) {
				if (-1 != CacheKey.mapGroupIds[region]) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					// Slots that already hold data are not fetched again, so repeated calls only
					// request the files earlier calls could not get.
					if (SceneLocations.byteArrays[region] == null) {
						if (guard <= 872266664) {
							throw new IllegalStateException();
						}

						SceneLocations.byteArrays[region] = SpawnData.templateCache.getFile(CacheKey.mapGroupIds[region], 0, -168684248);
						if (null == SceneLocations.byteArrays[region]) {
							allLoaded = false;
							client.missingMapFiles -= 1572795487;
						}
					}
				}

				if (-1 != ColorUtils.paletteCache[region]) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					if (CacheIndexType.byteBuffers[region] == null) {
						if (guard <= 872266664) {
							throw new IllegalStateException();
						}

						// Location files are read with MapData.regionKeys[region], while terrain
						// files are read without keys. A null result counts the file as missing.
						CacheIndexType.byteBuffers[region] = SpawnData.templateCache.getFileWithKeys(ColorUtils.paletteCache[region], 0, MapData.regionKeys[region], (byte) 18);
						if (null == CacheIndexType.byteBuffers[region]) {
							allLoaded = false;
							client.missingMapFiles -= 1572795487;
						}
					}
				}
			}

			// Returns before any of the scene clearing below, so the scene built by a previous
			// call is not discarded while files are still missing.
			if (!allLoaded) {
				if (guard <= 872266664) {
					return;
				}

				client.regionLoadState = -2119530971;
				return;
			}

			client.unparsedMapFiles = 0;
			boolean allValid = true;

			// Only location files are checked here. The base passed to isRegionValid is the region
			// origin relative to the scene base, or the fixed 10,10 when client.dynamicRegion is
			// set.
			for (int region = 0; region < SceneLocations.byteArrays.length; ++region) {
				if (guard <= 872266664) {
					throw new IllegalStateException();
				}

				byte[] locationData = CacheIndexType.byteBuffers[region];
				if (null != locationData) {
					if (guard <= 872266664) {
						return;
					}

					// mapRegionIds packs the region X above bit 8 and the region Y in the low 8
					// bits, each counted in 64-tile steps. For example, id 12850 is region 50,50,
					// whose origin tile is 3200,3200 before the scene base is subtracted.
					int baseX = (ColorMath.mapRegionIds[region] >> 8) * 64 - Camera.baseX * 701830261;
					int baseY = 64 * (ColorMath.mapRegionIds[region] & 255) - 2118745709 * client.baseY;
					if (client.dynamicRegion) {
						if (guard <= 872266664) {
							return;
						}

						baseX = 10;
						baseY = 10;
					}

					allValid &= RegionLoader3.isRegionValid(locationData, baseX, baseY, 1833687101);
				}
			}

			// A failed check stores a different regionLoadState code from the missing-file case,
			// so the two outcomes can be told apart.
			if (!allValid) {
				if (guard <= 872266664) {
					return;
				}

				client.regionLoadState = 55905354;
				return;
			}

			// The 100% loading line is drawn only when regionLoadState multiplied by -757062227 is
			// non-zero.
			if (0 != client.regionLoadState * -757062227) {
				if (guard <= 872266664) {
					throw new IllegalStateException();
				}

				WidgetRegistry.drawTooltip(FontStyle.loadingText + TextFormat.LINE_BREAK + TextFormat.OPEN_PAREN + 100 + "%" + TextFormat.CLOSE_PAREN, true, 1029300583);
			}

			ShutdownHelper.clearGlobalRefs(2115644056);
			// From here the previous scene is discarded: renderer contents, the collision tiles of
			// all four planes and the 104 by 104 tile flags. Decoding below therefore starts from
			// empty state.
			MapRegion.renderer.clear();

			for (int plane = 0; plane < 4; ++plane) {
				if (guard <= 872266664) {
					throw new IllegalStateException();
				}

				client.collisionMaps[plane].initTiles((byte) 87);
			}

			for (int plane = 0; plane < 4; ++plane) {
				if (guard <= 872266664) {
					return;
				}

				for (int x = 0; x < 104; ++x) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					for (int y = 0; y < 104; ++y) {
						if (guard <= 872266664) {
							throw new IllegalStateException();
						}

						MapUtils.tileFlags[plane][x][y] = 0;
					}
				}
			}

			ShutdownHelper.clearGlobalRefs(2133517273);
			PathFinderSimple.reset((byte) 1);
			int regionCount = SceneLocations.byteArrays.length;

			// Detaches each pooled effect's handle and target from RegionMarker.menuSprites before
			// the pool is cleared. Nulling the fields means a second pass over the same effect
			// skips them.
			for (ParticleEffect effect = (ParticleEffect) ParticleEffect.pool.pollCursor(); null != effect; effect = (ParticleEffect) ParticleEffect.pool.advanceCursor()) {
				if (effect.handle != null) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					RegionMarker.menuSprites.removeListener(effect.handle);
					effect.handle = null;
				}

				if (effect.target != null) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					RegionMarker.menuSprites.removeListener(effect.target);
					effect.target = null;
				}
			}

			ParticleEffect.pool.clear();
			MapRegion2.processTick(true, (byte) 16);
			if (!client.dynamicRegion) {
				if (guard <= 872266664) {
					throw new IllegalStateException();
				}

				// decode the terrain of each loaded region
				for (int region = 0; region < regionCount; ++region) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					int baseX = (ColorMath.mapRegionIds[region] >> 8) * 64 - Camera.baseX * 701830261;
					int baseY = (ColorMath.mapRegionIds[region] & 255) * 64 - client.baseY * 2118745709;
					byte[] terrainData = SceneLocations.byteArrays[region];
					if (terrainData != null) {
						if (guard <= 872266664) {
							throw new IllegalStateException();
						}

						ShutdownHelper.clearGlobalRefs(2130550865);
						// Computed once per region and passed unchanged to every terrain decode
						// call of that region.
						int offsetX = TileArea.count * 1861921336 - 48;
						int offsetY = LinkDef.lastIndex * 1541379880 - 48;
						CollisionMap[] maps = client.collisionMaps;

						for (int plane = 0; plane < 4; ++plane) {
							if (guard <= 872266664) {
								return;
							}

							for (int x = 0; x < 64; ++x) {
								if (guard <= 872266664) {
									throw new IllegalStateException();
								}

								for (int y = 0; y < 64; ++y) {
									if (guard <= 872266664) {
										throw new IllegalStateException();
									}

									// Clears bit 24 (mask 0xfeffffff) in the collision flags of
									// this region's tiles that lie inside 1..102, before terrain
									// is decoded. Tiles on the scene border keep their flags.
									if (x + baseX > 0 && baseX + x < 103) {
										if (guard <= 872266664) {
											return;
										}

										if (y + baseY > 0) {
											if (guard <= 872266664) {
												throw new IllegalStateException();
											}

											if (y + baseY < 103) {
												maps[plane].flags[x + baseX][baseY + y] &= 0xfeffffff;
											}
										}
									}
								}
							}
						}

						// All 4 x 64 x 64 decode calls share this one buffer in plane, x, y order,
						// including tiles that fall outside the scene. The loop order therefore
						// fixes which bytes each tile reads.
						PacketBuffer buffer = new PacketBuffer(terrainData);

						for (int plane = 0; plane < 4; ++plane) {
							for (int x = 0; x < 64; ++x) {
								if (guard <= 872266664) {
									throw new IllegalStateException();
								}

								for (int y = 0; y < 64; ++y) {
									if (guard <= 872266664) {
										throw new IllegalStateException();
									}

									CacheEntry.decodeMapRegion(buffer, plane, x + baseX, y + baseY, offsetX, offsetY, 0, (short) -9209);
								}
							}
						}
					}
				}

				for (int region = 0; region < regionCount; ++region) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					int baseX = (ColorMath.mapRegionIds[region] >> 8) * 64 - Camera.baseX * 701830261;
					int baseY = (ColorMath.mapRegionIds[region] & 255) * 64 - client.baseY * 2118745709;
					// Regions with no terrain file get their 64 by 64 block height-smoothed
					// instead. This happens only while LinkDef.lastIndex times -1954811163 is
					// below 800.
					if (SceneLocations.byteArrays[region] == null) {
						if (guard <= 872266664) {
							throw new IllegalStateException();
						}

						if (LinkDef.lastIndex * -1954811163 < 800) {
							if (guard <= 872266664) {
								throw new IllegalStateException();
							}

							ShutdownHelper.clearGlobalRefs(2135025977);
							CacheSetup.smoothTileHeights(baseX, baseY, 64, 64, 885632790);
						}
					}
				}

				MapRegion2.processTick(true, (byte) 16);

				// decode the locations of each loaded region
				for (int region = 0; region < regionCount; ++region) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					byte[] locationData = CacheIndexType.byteBuffers[region];
					if (null != locationData) {
						if (guard <= 872266664) {
							throw new IllegalStateException();
						}

						int baseX = (ColorMath.mapRegionIds[region] >> 8) * 64 - Camera.baseX * 701830261;
						int baseY = (ColorMath.mapRegionIds[region] & 255) * 64 - client.baseY * 2118745709;
						ShutdownHelper.clearGlobalRefs(2121940132);
						SceneBuilder scene = MapRegion.renderer;
						CollisionMap[] maps = client.collisionMaps;
						PacketBuffer buffer = new PacketBuffer(locationData);
						// Location ids are delta coded from -1. Each non-zero readBigSmartSum
						// value adds to the id, and a zero ends the file; for example, deltas 5
						// then 3 give ids 4 and 7.
						int locationId = -1;

						while (true) {
							int idDelta = buffer.readBigSmartSum((byte) 65);
							if (idDelta == 0) {
								break;
							}

							locationId += idDelta;
							// Positions restart at 0 for each id and are also delta coded. Each
							// stored value is one larger than the step, so a value of 1 repeats
							// the previous position and 0 ends this id's list.
							int position = 0;

							while (true) {
								int positionDelta = buffer.readShortSmart((short) -18314);
								if (positionDelta == 0) {
									if (guard <= 872266664) {
										return;
									}

									break;
								}

								position += positionDelta - 1;
								// position packs localY in bits 0-5, localX in bits 6-11 and level
								// from bit 12; for example, 4160 gives localY 0, localX 1, level
								// 1. The attribute byte holds the type above bit 2 and the
								// orientation in the low 2 bits, so 43 is type 10, orientation 3.
								int localY = position & 63;
								int localX = position >> 6 & 63;
								int level = position >> 12;
								int attributes = buffer.readUnsignedByte(1600964148);
								int type = attributes >> 2;
								int orientation = attributes & 3;
								int x = baseX + localX;
								int y = localY + baseY;
								// Only tiles strictly inside 1..102 are placed. The attribute byte
								// has already been read, so a skipped location still leaves the
								// stream in step.
								if (x > 0) {
									if (guard <= 872266664) {
										throw new IllegalStateException();
									}

									if (y > 0) {
										if (guard <= 872266664) {
											throw new IllegalStateException();
										}

										if (x < 103) {
											if (guard <= 872266664) {
												throw new IllegalStateException();
											}

											if (y < 103) {
												// When a tile's plane-1 flag has bit 2 set, its
												// collision moves one plane down. On level 0 that
												// gives -1, and the location is added with a null
												// collision map.
												int collisionLevel = level;
												if (2 == (MapUtils.tileFlags[1][x][y] & 2)) {
													collisionLevel--;
												}

												CollisionMap map = null;
												if (collisionLevel >= 0) {
													map = maps[collisionLevel];
												}

												SceneLocations.addLocation(level, x, y, locationId, orientation, type, scene, map, 1712806345);
											}
										}
									}
								}
							}
						}
					}
				}
			}

			if (client.dynamicRegion) {
				// build the 13x13 chunk grid from copied template chunks
				for (int plane = 0; plane < 4; ++plane) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					ShutdownHelper.clearGlobalRefs(2128347128);

					for (int chunkX = 0; chunkX < 13; ++chunkX) {
						if (guard <= 872266664) {
							throw new IllegalStateException();
						}

						for (int chunkY = 0; chunkY < 13; ++chunkY) {
							if (guard <= 872266664) {
								throw new IllegalStateException();
							}

							boolean found = false;
							// A chunk entry of -1 means no template. Otherwise sourcePlane sits in
							// bits 24-25, sourceX in bits 14-23, sourceY in bits 3-13 and rotation
							// in bits 1-2, with the source coordinates counted in 8-tile chunks.
							int chunk = client.regionChunks[plane][chunkX][chunkY];
							if (-1 != chunk) {
								if (guard <= 872266664) {
									throw new IllegalStateException();
								}

								int sourcePlane = chunk >> 24 & 3;
								int rotation = chunk >> 1 & 3;
								int sourceX = chunk >> 14 & 1023;
								int sourceY = chunk >> 3 & 2047;
								// Eight chunks make one 64-tile region. For example, sourceX 402
								// and sourceY 401 select region (50 << 8) + 50 = 12850, and the
								// copied chunk starts at local tile 16,8 inside it, from (402 & 7)
								// * 8 and (401 & 7) * 8.
								int sourceRegion = sourceY / 8 + (sourceX / 8 << 8);

								// Uses the first mapRegionIds entry that matches and has terrain.
								// If none does, found stays false and
								// ScriptExecutor.propagateFlags is called for the chunk's origin
								// tile instead.
								for (int region = 0; region < ColorMath.mapRegionIds.length; ++region) {
									if (guard <= 872266664) {
										throw new IllegalStateException();
									}

									if (ColorMath.mapRegionIds[region] == sourceRegion) {
										if (guard <= 872266664) {
											throw new IllegalStateException();
										}

										if (SceneLocations.byteArrays[region] != null) {
											if (guard <= 872266664) {
												return;
											}

											byte[] terrainData = SceneLocations.byteArrays[region];
											int tileX = chunkX * 8;
											int tileY = 8 * chunkY;
											int sourceTileX = (sourceX & 7) * 8;
											int sourceTileY = 8 * (sourceY & 7);
											CollisionMap[] maps = client.collisionMaps;

											// Clears bit 24 only on the 8 by 8 destination tiles
											// that lie inside 1..102, before the copied terrain is
											// written over them.
											for (int dx = 0; dx < 8; ++dx) {
												for (int dy = 0; dy < 8; ++dy) {
													if (guard <= 872266664) {
														throw new IllegalStateException();
													}

													if (tileX + dx > 0) {
														if (guard <= 872266664) {
															throw new IllegalStateException();
														}

														if (tileX + dx < 103) {
															if (guard <= 872266664) {
																throw new IllegalStateException();
															}

															if (dy + tileY > 0) {
																if (guard <= 872266664) {
																	throw new IllegalStateException();
																}

																if (dy + tileY < 103) {
																	if (guard <= 872266664) {
																		return;
																	}

																	maps[plane].flags[tileX + dx][dy + tileY] &= 0xfeffffff;
																}
															}
														}
													}
												}
											}

											// The whole source region stream is decoded again for
											// every chunk that copies from it, because its tiles
											// can only be reached by reading them in order.
											PacketBuffer buffer = new PacketBuffer(terrainData);

											for (int level = 0; level < 4; ++level) {
												for (int x = 0; x < 64; ++x) {
													if (guard <= 872266664) {
														throw new IllegalStateException();
													}

													for (int y = 0; y < 64; ++y) {
														if (guard <= 872266664) {
															throw new IllegalStateException();
														}

														// Only tiles of the source chunk on sourcePlane are
														// written. They land on the destination plane, not
														// on sourcePlane.
														if (level == sourcePlane) {
															if (guard <= 872266664) {
																throw new IllegalStateException();
															}

															if (x >= sourceTileX) {
																if (guard <= 872266664) {
																	throw new IllegalStateException();
																}

																if (x < 8 + sourceTileX) {
																	if (guard <= 872266664) {
																		throw new IllegalStateException();
																	}

																	if (y >= sourceTileY) {
																		if (guard <= 872266664) {
																			return;
																		}

																		if (y < sourceTileY + 8) {
																			int localX = x & 7;
																			int localY = y & 7;
																			// The X of a rotated tile is x for turn 0, y for
																			// turn 1, 7 - x for turn 2 and 7 - y for turn 3. Y
																			// comes from RecentList.transformIndex with the same
																			// rotation.
																			int turn = rotation & 3;
																			// For example, with rotation 1 the source local tile
																			// 2,5 goes to destination X tileX + 5.
																			int rotatedX;
																			if (turn == 0) {
																				if (guard <= 872266664) {
																					throw new IllegalStateException();
																				}

																				rotatedX = localX;
																			} else if (1 == turn) {
																				rotatedX = localY;
																			} else if (2 == turn) {
																				if (guard <= 872266664) {
																					return;
																				}

																				rotatedX = 7 - localX;
																			} else {
																				rotatedX = 7 - localY;
																			}

																			CacheEntry.decodeMapRegion(buffer, plane, rotatedX + tileX, tileY + RecentList.transformIndex(x & 7, y & 7, rotation, 1, 1, 0, (byte) -1), 0, 0, rotation, (short) 3810);
																			continue;
																		}
																	}
																}
															}
														}

														// tiles outside the copied chunk are read and skipped
														CacheEntry.decodeMapRegion(buffer, 0, -1, -1, 0, 0, 0, (short) 2533);
													}
												}
											}

											// Stops after the first matching region with terrain,
											// so a repeated id later in mapRegionIds is never used
											// for this chunk.
											found = true;
											break;
										}
									}
								}
							}

							if (!found) {
								if (guard <= 872266664) {
									throw new IllegalStateException();
								}

								ScriptExecutor.propagateFlags(plane, 8 * chunkX, chunkY * 8, 1518279696);
							}
						}
					}
				}

				for (int chunkX = 0; chunkX < 13; ++chunkX) {
					for (int chunkY = 0; chunkY < 13; ++chunkY) {
						if (guard <= 872266664) {
							throw new IllegalStateException();
						}

						// Only plane 0 decides smoothing. A chunk that is empty there gets its 8
						// by 8 block smoothed once, whatever the upper planes hold.
						if (client.regionChunks[0][chunkX][chunkY] == -1) {
							if (guard <= 872266664) {
								throw new IllegalStateException();
							}

							CacheSetup.smoothTileHeights(chunkX * 8, 8 * chunkY, 8, 8, 885632790);
						}
					}
				}

				MapRegion2.processTick(true, (byte) 16);

				for (int plane = 0; plane < 4; ++plane) {
					ShutdownHelper.clearGlobalRefs(2123495811);

					for (int chunkX = 0; chunkX < 13; ++chunkX) {
						if (guard <= 872266664) {
							throw new IllegalStateException();
						}

						for (int chunkY = 0; chunkY < 13; ++chunkY) {
							if (guard <= 872266664) {
								return;
							}

							int chunk = client.regionChunks[plane][chunkX][chunkY];
							if (-1 != chunk) {
								if (guard <= 872266664) {
									return;
								}

								int sourcePlane = chunk >> 24 & 3;
								int rotation = chunk >> 1 & 3;
								int sourceX = chunk >> 14 & 1023;
								int sourceY = chunk >> 3 & 2047;
								int sourceRegion = sourceY / 8 + (sourceX / 8 << 8);

								for (int region = 0; region < ColorMath.mapRegionIds.length; ++region) {
									if (ColorMath.mapRegionIds[region] == sourceRegion) {
										if (guard <= 872266664) {
											throw new IllegalStateException();
										}

										if (null != CacheIndexType.byteBuffers[region]) {
											byte[] locationData = CacheIndexType.byteBuffers[region];
											int tileX = chunkX * 8;
											int tileY = 8 * chunkY;
											int sourceTileX = (sourceX & 7) * 8;
											int sourceTileY = 8 * (sourceY & 7);
											SceneBuilder scene = MapRegion.renderer;
											CollisionMap[] maps = client.collisionMaps;
											PacketBuffer buffer = new PacketBuffer(locationData);
											// Uses the same delta coding as the static path, but
											// keeps only locations on sourcePlane inside the
											// source chunk's 8 by 8 tiles.
											int locationId = -1;

											while (true) {
												int idDelta = buffer.readBigSmartSum((byte) 39);
												if (0 == idDelta) {
													if (guard <= 872266664) {
														throw new IllegalStateException();
													}

													break;
												}

												locationId += idDelta;
												int position = 0;

												while (true) {
													int positionDelta = buffer.readShortSmart((short) 9555);
													if (0 == positionDelta) {
														if (guard <= 872266664) {
															throw new IllegalStateException();
														}

														break;
													}

													position += positionDelta - 1;
													int localY = position & 63;
													int localX = position >> 6 & 63;
													int level = position >> 12;
													int attributes = buffer.readUnsignedByte(694934945);
													int type = attributes >> 2;
													int orientation = attributes & 3;
													if (sourcePlane == level && localX >= sourceTileX) {
														if (guard <= 872266664) {
															return;
														}

														if (localX < sourceTileX + 8) {
															if (guard <= 872266664) {
																return;
															}

															if (localY >= sourceTileY) {
																if (guard <= 872266664) {
																	throw new IllegalStateException();
																}

																if (localY < sourceTileY + 8) {
																	if (guard <= 872266664) {
																		throw new IllegalStateException();
																	}

																	// The definition is read here only for its
																	// footprint, which shifts the anchor tile when the
																	// chunk is rotated.
																	LocDefinition definition = RandomAccessFileStore.loadEntry(locationId, (byte) 0);
																	int chunkLocalX = localX & 7;
																	int chunkLocalY = localY & 7;
																	int sizeX = definition.sizeX * 721994233;
																	int sizeY = 456178229 * definition.sizeY;
																	// An odd orientation turns the location sideways, so
																	// its X and Y sizes are swapped before the anchor is
																	// rotated.
																	if ((orientation & 1) == 1) {
																		if (guard <= 872266664) {
																			throw new IllegalStateException();
																		}

																		int swap = sizeX;
																		sizeX = sizeY;
																		sizeY = swap;
																	}

																	int turn = rotation & 3;
																	int rotatedX;
																	if (0 == turn) {
																		if (guard <= 872266664) {
																			throw new IllegalStateException();
																		}

																		rotatedX = chunkLocalX;
																	} else if (1 == turn) {
																		if (guard <= 872266664) {
																			throw new IllegalStateException();
																		}

																		rotatedX = chunkLocalY;
																	} else if (2 == turn) {
																		if (guard <= 872266664) {
																			throw new IllegalStateException();
																		}

																		// For example, a location 2 tiles wide at
																		// chunk-local X 3 under turn 2 gets X 7 - 3 - 1 = 3.
																		// Its footprint 3..4 mirrors to 3..4, and the lowest
																		// tile stays the anchor.
																		rotatedX = 7 - chunkLocalX - (sizeX - 1);
																	} else {
																		rotatedX = 7 - chunkLocalY - (sizeY - 1);
																	}

																	int x = tileX + rotatedX;
																	// Y comes from RecentList.transformIndex, which
																	// receives the unswapped definition sizes and the
																	// location's own orientation.
																	int y = tileY + RecentList.transformIndex(localX & 7, localY & 7, rotation, definition.sizeX * 721994233, 456178229 * definition.sizeY, orientation, (byte) -1);
																	if (x > 0) {
																		if (guard <= 872266664) {
																			throw new IllegalStateException();
																		}

																		if (y > 0) {
																			if (guard <= 872266664) {
																				return;
																			}

																			if (x < 103) {
																				if (guard <= 872266664) {
																					throw new IllegalStateException();
																				}

																				if (y < 103) {
																					// Collision starts from the destination plane here,
																					// while the static path starts from the decoded
																					// level.
																					int collisionLevel = plane;
																					if (2 == (MapUtils.tileFlags[1][x][y] & 2)) {
																						if (guard <= 872266664) {
																							throw new IllegalStateException();
																						}

																						collisionLevel--;
																					}

																					CollisionMap map = null;
																					if (collisionLevel >= 0) {
																						if (guard <= 872266664) {
																							return;
																						}

																						map = maps[collisionLevel];
																					}

																					// The placed orientation adds the chunk rotation and
																					// wraps past 3; for example, orientation 3 under
																					// rotation 2 becomes (3 + 2) & 3 = 1.
																					SceneLocations.addLocation(plane, x, y, locationId, rotation + orientation & 3, type, scene, map, 1373275047);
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

											// Ends the region search after the first matching
											// region with location data, whether or not any of its
											// locations fell inside the chunk.
											break;
										}
									}
								}
							}
						}
					}
				}
			}

			MapRegion2.processTick(true, (byte) 16);
			ShutdownHelper.clearGlobalRefs(2141277062);
			SceneBuilder scene = MapRegion.renderer;
			CollisionMap[] maps = client.collisionMaps;

			for (int plane = 0; plane < 4; ++plane) {
				if (guard <= 872266664) {
					throw new IllegalStateException();
				}

				for (int x = 0; x < 104; ++x) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					for (int y = 0; y < 104; ++y) {
						if (guard <= 872266664) {
							throw new IllegalStateException();
						}

						// Tiles with tileFlags bit 1 are marked occupied in collision. This uses
						// the same one-plane-down rule for tiles whose plane-1 flag has bit 2.
						if ((MapUtils.tileFlags[plane][x][y] & 1) == 1) {
							int collisionLevel = plane;
							if (2 == (MapUtils.tileFlags[1][x][y] & 2)) {
								if (guard <= 872266664) {
									throw new IllegalStateException();
								}

								--collisionLevel;
							}

							if (collisionLevel >= 0) {
								maps[collisionLevel].markOccupied(x, y, -770386169);
							}
						}
					}
				}
			}

			// Each build moves the hue offset by a random step from -2 to 2, since (int)(random *
			// 5) gives 0..4. Once the value read through 129053467 leaves -8..8, it is reset to a
			// stored constant rather than clamped.
			MapUtils.randomOffsetX += ((int) (Math.random() * 5.0D) - 2) * -1667633389;
			if (129053467 * MapUtils.randomOffsetX < -8) {
				if (guard <= 872266664) {
					throw new IllegalStateException();
				}

				MapUtils.randomOffsetX = 456165224;
			}

			if (MapUtils.randomOffsetX * 129053467 > 8) {
				if (guard <= 872266664) {
					throw new IllegalStateException();
				}

				MapUtils.randomOffsetX = -456165224;
			}

			// Moves the lightness offset the same way, with a wider allowed range of -16..16
			// before it is reset.
			MapUtils.randomOffsetY += ((int) (Math.random() * 5.0D) - 2) * -47685239;
			if (-1275566919 * MapUtils.randomOffsetY < -16) {
				if (guard <= 872266664) {
					throw new IllegalStateException();
				}

				MapUtils.randomOffsetY = 762963824;
			}

			if (-1275566919 * MapUtils.randomOffsetY > 16) {
				MapUtils.randomOffsetY = -762963824;
			}

			for (int plane = 0; plane < 4; ++plane) {
				byte[][] shade = MapUtils.shadeMap[plane];
				// (int) sqrt(5100) is 71, so 768 * 71 >> 8 = 213. 5100 is 50² + 10² + 50², the
				// squared length of the (-50, -10, -50) light later given to buildLighting.
				int lightMagnitude = 768 * (int) Math.sqrt(5100.0D) >> 8;

				// per-vertex lighting from the height slopes minus the shadow map
				for (int y = 1; y < 103; ++y) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					for (int x = 1; x < 103; ++x) {
						if (guard <= 872266664) {
							throw new IllegalStateException();
						}

						int slopeX = MapUtils.heights[plane][x + 1][y] - MapUtils.heights[plane][x - 1][y];
						int slopeY = MapUtils.heights[plane][x][y + 1] - MapUtils.heights[plane][x][y - 1];
						// The normal is (slopeX, 256, slopeY) scaled by 256 over its length, and
						// its dot product with the light, divided by 213, adjusts a base of 96.
						// For a flat tile the length is 256, so light = 96 + (-10 * 256) / 213 =
						// 96 - 12 = 84.
						int length = (int) Math.sqrt((double) (slopeY * slopeY + (65536 + slopeX * slopeX)));
						int normalX = (slopeX << 8) / length;
						int light = 96 + (-10 * (65536 / length) + -50 * normalX + (slopeY << 8) / length * -50) / lightMagnitude;
						// Shadow takes half of this tile's shade, a quarter of the west and south
						// neighbours and an eighth of the east and north ones. x and y stay within
						// 1..102, so the ±1 reads stay inside 0..103.
						int shadow = (shade[x][y] >> 1) + ((shade[x][y + 1] >> 3) + ((shade[x - 1][y] >> 2) + (shade[x + 1][y] >> 3) + (shade[x][y - 1] >> 2)));
						MapUtils.regionIds[x][y] = light - shadow;
					}
				}

				// These five arrays hold, per row, sums of hue, saturation, lightness and chroma
				// plus a tile count for the columns in the X window. They restart at zero for each
				// plane.
				for (int y = 0; y < 104; ++y) {
					if (guard <= 872266664) {
						return;
					}

					MapUtils.scratchHeights[y] = 0;
					TextUtils.cachedInts[y] = 0;
					ActorEntity.blendLightness[y] = 0;
					IntBuffers.blendChroma[y] = 0;
					ReleaseChannel.lookupTable[y] = 0;
				}

				// blend underlay colours over a sliding 11x11 window
				for (int x = -5; x < 109; ++x) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					for (int y = 0; y < 104; ++y) {
						if (guard <= 872266664) {
							throw new IllegalStateException();
						}

						// Column x + 5 is added and column x - 5 removed in the same pass. After
						// the pass the sums cover columns x - 4 to x + 5 that lie inside the map;
						// for example, at x = 0 they hold columns 0 to 5.
						int addX = x + 5;
						if (addX >= 0 && addX < 104) {
							if (guard <= 872266664) {
								throw new IllegalStateException();
							}

							// An id of 0 means no underlay. Stored ids are one above the
							// definition index passed to loadSpriteDef.
							int underlayId = MapUtils.overlayIds[plane][addX][y] & 255;
							if (underlayId > 0) {
								Overlay underlay = RegionLoader2.loadSpriteDef(underlayId - 1, 860567064);
								MapUtils.scratchHeights[y] += 1454643395 * underlay.hue;
								TextUtils.cachedInts[y] += 1887824785 * underlay.saturation;
								ActorEntity.blendLightness[y] += underlay.lightness * -1637596643;
								IntBuffers.blendChroma[y] += 1884630157 * underlay.chroma;
								ReleaseChannel.lookupTable[y]++;
							}
						}

						int removeX = x - 5;
						if (removeX >= 0 && removeX < 104) {
							if (guard <= 872266664) {
								return;
							}

							int underlayId = MapUtils.overlayIds[plane][removeX][y] & 255;
							if (underlayId > 0) {
								if (guard <= 872266664) {
									throw new IllegalStateException();
								}

								Overlay underlay = RegionLoader2.loadSpriteDef(underlayId - 1, -1796283963);
								MapUtils.scratchHeights[y] -= 1454643395 * underlay.hue;
								TextUtils.cachedInts[y] -= underlay.saturation * 1887824785;
								ActorEntity.blendLightness[y] -= underlay.lightness * -1637596643;
								IntBuffers.blendChroma[y] -= underlay.chroma * 1884630157;
								ReleaseChannel.lookupTable[y]--;
							}
						}
					}

					if (x >= 1) {
						if (guard <= 872266664) {
							return;
						}

						if (x < 103) {
							if (guard <= 872266664) {
								throw new IllegalStateException();
							}

							int hueSum = 0;
							int saturationSum = 0;
							int lightnessSum = 0;
							int chromaSum = 0;
							int count = 0;

							// The Y window slides the same way over those per-row sums. At each y
							// the totals cover rows y - 4 to y + 5 of the columns currently in the
							// X window.
							for (int y = -5; y < 109; ++y) {
								if (guard <= 872266664) {
									return;
								}

								int addY = y + 5;
								if (addY >= 0) {
									if (guard <= 872266664) {
										return;
									}

									if (addY < 104) {
										hueSum += MapUtils.scratchHeights[addY];
										saturationSum += TextUtils.cachedInts[addY];
										lightnessSum += ActorEntity.blendLightness[addY];
										chromaSum += IntBuffers.blendChroma[addY];
										count += ReleaseChannel.lookupTable[addY];
									}
								}

								int removeY = y - 5;
								if (removeY >= 0 && removeY < 104) {
									if (guard <= 872266664) {
										throw new IllegalStateException();
									}

									hueSum -= MapUtils.scratchHeights[removeY];
									saturationSum -= TextUtils.cachedInts[removeY];
									lightnessSum -= ActorEntity.blendLightness[removeY];
									chromaSum -= IntBuffers.blendChroma[removeY];
									count -= ReleaseChannel.lookupTable[removeY];
								}

								if (y >= 1) {
									if (guard <= 872266664) {
										return;
									}

									if (y < 103) {
										if (guard <= 872266664) {
											return;
										}

										if (client.lowDetail) {
											if (guard <= 872266664) {
												throw new IllegalStateException();
											}

											// In low detail, a tile is skipped when its plane-0
											// flag lacks bit 2 and its own flag has bit 16.
											if (0 == (MapUtils.tileFlags[0][x][y] & 2) && 0 != (MapUtils.tileFlags[plane][x][y] & 16)) {
												if (guard <= 872266664) {
													throw new IllegalStateException();
												}

												continue;
											}
										}

										// Lowers MapUtils.regionTick to this plane when this plane
										// is smaller, so it never rises here. Low detail later
										// passes it to setMinPlane.
										if (plane < -791731349 * MapUtils.regionTick) {
											MapUtils.regionTick = plane * -1160318653;
										}

										int underlayId = MapUtils.overlayIds[plane][x][y] & 255;
										int overlayId = PathGrid.scratchBuffer[plane][x][y] & 255;
										// A tile with neither an underlay nor an overlay adds
										// nothing to the scene.
										if (underlayId <= 0) {
											if (overlayId <= 0) {
												continue;
											}

											if (guard <= 872266664) {
												throw new IllegalStateException();
											}
										}

										int heightSw = MapUtils.heights[plane][x][y];
										int heightSe = MapUtils.heights[plane][1 + x][y];
										int heightNe = MapUtils.heights[plane][1 + x][y + 1];
										int heightNw = MapUtils.heights[plane][x][y + 1];
										int lightSw = MapUtils.regionIds[x][y];
										int lightSe = MapUtils.regionIds[x + 1][y];
										int lightNe = MapUtils.regionIds[1 + x][1 + y];
										int lightNw = MapUtils.regionIds[x][y + 1];
										int underlayColor = -1;
										int minimapColor = -1;
										if (underlayId > 0) {
											if (guard <= 872266664) {
												throw new IllegalStateException();
											}

											// Hue is averaged weighted by chroma, while saturation
											// and lightness use a plain count. count is at least
											// 1, because this tile's own underlay lies inside both
											// windows.
											int hue = hueSum * 256 / chromaSum;
											int saturation = saturationSum / count;
											int lightness = lightnessSum / count;
											underlayColor = LinkDef.pack(hue, saturation, lightness, (byte) -10);
											// The minimap colour uses the same HSL shifted by the
											// random offsets: hue wraps with & 255, and lightness
											// is clamped to 0..255. For example, lightness 250
											// with offset 8 becomes 255.
											int shiftedHue = hue + 129053467 * MapUtils.randomOffsetX & 255;
											int shiftedLightness = lightness + -1275566919 * MapUtils.randomOffsetY;
											if (shiftedLightness < 0) {
												if (guard <= 872266664) {
													throw new IllegalStateException();
												}

												shiftedLightness = 0;
											} else if (shiftedLightness > 255) {
												shiftedLightness = 255;
											}

											minimapColor = LinkDef.pack(shiftedHue, saturation, shiftedLightness, (byte) -40);
										}

										if (plane > 0) {
											boolean occludes = true;
											if (underlayId == 0) {
												if (guard <= 872266664) {
													throw new IllegalStateException();
												}

												if (0 != MapUtils.overlayTypes[plane][x][y]) {
													if (guard <= 872266664) {
														throw new IllegalStateException();
													}

													occludes = false;
												}
											}

											// An upper-plane tile stops counting as an occluder
											// when it has only an overlay shape and no underlay,
											// or when its overlay definition is not visible.
											if (overlayId > 0 && !SortedList.loadDefinition(overlayId - 1, (byte) 1).visible) {
												occludes = false;
											}

											if (occludes) {
												if (guard <= 872266664) {
													throw new IllegalStateException();
												}

												if (heightSw == heightSe) {
													if (guard <= 872266664) {
														throw new IllegalStateException();
													}

													if (heightSw == heightNe) {
														if (guard <= 872266664) {
															throw new IllegalStateException();
														}

														if (heightSw == heightNw) {
															if (guard <= 872266664) {
																return;
															}

															// 2340 is 4 | 32 | 256 | 2048, the floorMask of each
															// of the four levels in the occluder pass below. A
															// flat occluding tile therefore becomes a floor
															// candidate at every level.
															RegionMap.collisionFlags[plane][x][y] |= 2340;
														}
													}
												}
											}
										}

										int minimapRgb = 0;
										if (minimapColor != -1) {
											if (guard <= 872266664) {
												throw new IllegalStateException();
											}

											// The minimap RGB comes from the shared palette after
											// the packed colour is scaled by 96. It stays 0 when
											// the tile has no underlay.
											minimapRgb = Rasterizer3D.colorPalette[SampleRateConverter.scaleLowBits(minimapColor, 96, 158001383)];
										}

										// Without an overlay, the tile is added with shape 0, no
										// texture and overlay colours 0. Its underlay colour is
										// shaded by each corner's light.
										if (0 == overlayId) {
											if (guard <= 872266664) {
												throw new IllegalStateException();
											}

											scene.addTile(plane, x, y, 0, 0, -1, heightSw, heightSe, heightNe, heightNw, SampleRateConverter.scaleLowBits(underlayColor, lightSw, 158001383), SampleRateConverter.scaleLowBits(underlayColor, lightSe, 158001383), SampleRateConverter.scaleLowBits(underlayColor, lightNe, 158001383), SampleRateConverter.scaleLowBits(underlayColor, lightNw, 158001383), 0, 0, 0, 0, minimapRgb, 0);
										} else {
											// The shape is overlayTypes plus one, so it stays
											// above the 0 used for plain underlay tiles.
											int shape = 1 + MapUtils.overlayTypes[plane][x][y];
											byte overlayRotation = ModelCache.tiles[plane][x][y];
											ColorDefinition definition = SortedList.loadDefinition(overlayId - 1, (byte) -28);
											int texture = definition.offset * 322304585;
											int overlayColor;
											int overlayMinimapColor;
											// There are three cases. A textured overlay takes its
											// minimap colour from the texture provider and uses
											// overlay colour -1. An altRgb equal to 16711935 gives
											// colour -2 and texture -1, and leaves the minimap RGB
											// at 0. Anything else packs the definition's HSL with
											// the random shifts.
											if (texture >= 0) {
												if (guard <= 872266664) {
													throw new IllegalStateException();
												}

												overlayMinimapColor = Rasterizer3D.textureProvider.getSlotValue(texture);
												overlayColor = -1;
											} else if (16711935 == -1227278643 * definition.altRgb) {
												if (guard <= 872266664) {
													throw new IllegalStateException();
												}

												overlayColor = -2;
												texture = -1;
												overlayMinimapColor = -2;
											} else {
												overlayColor = LinkDef.pack(definition.hue * 119640423, definition.saturation * -1975802877, definition.lightness * 1348598639, (byte) -74);
												int shiftedHue = definition.hue * 119640423 + MapUtils.randomOffsetX * 129053467 & 255;
												int shiftedLightness = 1348598639 * definition.lightness + MapUtils.randomOffsetY * -1275566919;
												if (shiftedLightness < 0) {
													if (guard <= 872266664) {
														return;
													}

													shiftedLightness = 0;
												} else if (shiftedLightness > 255) {
													if (guard <= 872266664) {
														return;
													}

													shiftedLightness = 255;
												}

												overlayMinimapColor = LinkDef.pack(shiftedHue, -1975802877 * definition.saturation, shiftedLightness, (byte) -122);
											}

											int overlayMinimapRgb = 0;
											if (-2 != overlayMinimapColor) {
												if (guard <= 872266664) {
													throw new IllegalStateException();
												}

												overlayMinimapRgb = Rasterizer3D.colorPalette[AlphaUtil.shadeOverlay(overlayMinimapColor, 96, -1780304289)];
											}

											// When a secondary rgb is set, its shifted colour
											// replaces only the overlay minimap RGB. The tile's
											// own overlay colours are unchanged.
											if (-1 != definition.rgb * 1819527723) {
												if (guard <= 872266664) {
													throw new IllegalStateException();
												}

												int secondaryHue = -700053543 * definition.cachedHue + MapUtils.randomOffsetX * 129053467 & 255;
												int secondaryLightness = -496210747 * definition.cachedLightness + MapUtils.randomOffsetY * -1275566919;
												if (secondaryLightness < 0) {
													secondaryLightness = 0;
												} else if (secondaryLightness > 255) {
													if (guard <= 872266664) {
														throw new IllegalStateException();
													}

													secondaryLightness = 255;
												}

												int secondaryColor = LinkDef.pack(secondaryHue, 2014252323 * definition.cachedSaturation, secondaryLightness, (byte) -98);
												overlayMinimapRgb = Rasterizer3D.colorPalette[AlphaUtil.shadeOverlay(secondaryColor, 96, 1273308958)];
											}

											scene.addTile(plane, x, y, shape, overlayRotation, texture, heightSw, heightSe, heightNe, heightNw, SampleRateConverter.scaleLowBits(underlayColor, lightSw, 158001383), SampleRateConverter.scaleLowBits(underlayColor, lightSe, 158001383), SampleRateConverter.scaleLowBits(underlayColor, lightNe, 158001383), SampleRateConverter.scaleLowBits(underlayColor, lightNw, 158001383), AlphaUtil.shadeOverlay(overlayColor, lightSw, 903126267), AlphaUtil.shadeOverlay(overlayColor, lightSe, 425513490), AlphaUtil.shadeOverlay(overlayColor, lightNe, -1767056833), AlphaUtil.shadeOverlay(overlayColor, lightNw, 767669812), minimapRgb, overlayMinimapRgb);
										}
									}
								}
							}
						}
					}
				}

				for (int y = 1; y < 103; ++y) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					for (int x = 1; x < 103; ++x) {
						int level;
						// Tile flag bit 8 forces level 0. On upper planes, a plane-1 bit 2 drops
						// the level by one. Otherwise the level equals the plane.
						if ((MapUtils.tileFlags[plane][x][y] & 8) != 0) {
							if (guard <= 872266664) {
								return;
							}

							level = 0;
						} else if (plane > 0) {
							if (guard <= 872266664) {
								throw new IllegalStateException();
							}

							if ((MapUtils.tileFlags[1][x][y] & 2) != 0) {
								if (guard <= 872266664) {
									throw new IllegalStateException();
								}

								level = plane - 1;
							} else {
								level = plane;
							}
						} else {
							level = plane;
						}

						scene.setTileLevel(plane, x, y, level);
					}
				}

				// Each of these arrays is read above only for its own plane, so it is dropped once
				// that plane is done.
				MapUtils.overlayIds[plane] = (byte[][]) null;
				PathGrid.scratchBuffer[plane] = (byte[][]) null;
				MapUtils.overlayTypes[plane] = (byte[][]) null;
				ModelCache.tiles[plane] = (byte[][]) null;
				MapUtils.shadeMap[plane] = (byte[][]) null;
			}

			// Uses the same (-50, -10, -50) light as the per-vertex pass, so both stages agree on
			// direction.
			scene.buildLighting(-50, -10, -50);

			for (int x = 0; x < 104; ++x) {
				if (guard <= 872266664) {
					throw new IllegalStateException();
				}

				for (int y = 0; y < 104; ++y) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					// A plane-1 flag with bit 2 is the same test used above to move collision one
					// plane down.
					if ((MapUtils.tileFlags[1][x][y] & 2) == 2) {
						if (guard <= 872266664) {
							throw new IllegalStateException();
						}

						scene.markBridge(x, y);
					}
				}
			}

			// merge flagged walls and floors into occluder boxes, one flag set per level
			int wallMaskX = 1;
			// Each level owns three flag bits. The masks start at 1, 2 and 4 and shift left by 3
			// per level, so level 2 uses 64, 128 and 256.
			int wallMaskY = 2;
			int floorMask = 4;

			for (int level = 0; level < 4; ++level) {
				if (guard <= 872266664) {
					return;
				}

				if (level > 0) {
					if (guard <= 872266664) {
						return;
					}

					wallMaskX <<= 3;
					wallMaskY <<= 3;
					floorMask <<= 3;
				}

				// Each level scans planes 0 up to itself, so flags set on lower planes for this
				// level also join its boxes.
				for (int plane = 0; plane <= level; ++plane) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					for (int y = 0; y <= 104; ++y) {
						if (guard <= 872266664) {
							throw new IllegalStateException();
						}

						for (int x = 0; x <= 104; ++x) {
							if (guard <= 872266664) {
								throw new IllegalStateException();
							}

							// A wallMaskX flag first grows along Y on its plane. It then extends
							// down and up through planes while every tile of that Y span carries
							// the flag.
							if (0 != (RegionMap.collisionFlags[plane][x][y] & wallMaskX)) {
								int minY = y;
								int maxY = y;
								int minPlane = plane;
								int maxPlane = plane;

								for (; minY > 0; --minY) {
									if (guard <= 872266664) {
										throw new IllegalStateException();
									}

									if ((RegionMap.collisionFlags[plane][x][minY - 1] & wallMaskX) == 0) {
										break;
									}

									if (guard <= 872266664) {
										return;
									}
								}

								for (; maxY < 104; ++maxY) {
									if (guard <= 872266664) {
										throw new IllegalStateException();
									}

									if (0 == (RegionMap.collisionFlags[plane][x][maxY + 1] & wallMaskX)) {
										break;
									}

									if (guard <= 872266664) {
										return;
									}
								}

								extendDown:
								while (minPlane > 0) {
									if (guard <= 872266664) {
										throw new IllegalStateException();
									}

									for (int scan = minY; scan <= maxY; ++scan) {
										if (0 == (RegionMap.collisionFlags[minPlane - 1][x][scan] & wallMaskX)) {
											break extendDown;
										}
									}

									--minPlane;
								}

								extendUp:
								while (maxPlane < level) {
									if (guard <= 872266664) {
										return;
									}

									for (int scan = minY; scan <= maxY; ++scan) {
										if (guard <= 872266664) {
											return;
										}

										if ((RegionMap.collisionFlags[maxPlane + 1][x][scan] & wallMaskX) == 0) {
											if (guard <= 872266664) {
												return;
											}

											break extendUp;
										}
									}

									++maxPlane;
								}

								// A run is kept only if tiles times planes reaches 8; for example,
								// 4 tiles over 2 planes qualify and 3 over 2 do not. Its height
								// runs from heights[maxPlane] minus 240 to heights[minPlane] at
								// the run's first tile.
								if ((maxY - minY + 1) * (maxPlane + 1 - minPlane) >= 8) {
									if (guard <= 872266664) {
										throw new IllegalStateException();
									}

									SceneBuilder.addOccluder(level, 1, 128 * x, x * 128, 128 * minY, 128 + 128 * maxY, MapUtils.heights[maxPlane][x][minY] - 240, MapUtils.heights[minPlane][x][minY]);

									for (int scanPlane = minPlane; scanPlane <= maxPlane; ++scanPlane) {
										if (guard <= 872266664) {
											throw new IllegalStateException();
										}

										for (int scan = minY; scan <= maxY; ++scan) {
											if (guard <= 872266664) {
												throw new IllegalStateException();
											}

											// Clearing the merged flags stops these tiles from
											// starting or joining another box at this level.
											RegionMap.collisionFlags[scanPlane][x][scan] &= ~wallMaskX;
										}
									}
								}
							}

							// Same growth as above but along X, producing a type 2 box at fixed Y
							// instead of a type 1 box at fixed X.
							if (0 != (RegionMap.collisionFlags[plane][x][y] & wallMaskY)) {
								if (guard <= 872266664) {
									throw new IllegalStateException();
								}

								int minX = x;
								int maxX = x;
								int minPlane = plane;
								int maxPlane = plane;

								for (; minX > 0; --minX) {
									if (guard <= 872266664) {
										throw new IllegalStateException();
									}

									if ((RegionMap.collisionFlags[plane][minX - 1][y] & wallMaskY) == 0) {
										break;
									}

									if (guard <= 872266664) {
										throw new IllegalStateException();
									}
								}

								for (; maxX < 104; ++maxX) {
									if (guard <= 872266664) {
										throw new IllegalStateException();
									}

									if ((RegionMap.collisionFlags[plane][maxX + 1][y] & wallMaskY) == 0) {
										break;
									}

									if (guard <= 872266664) {
										throw new IllegalStateException();
									}
								}

								extendDown:
								while (minPlane > 0) {
									if (guard <= 872266664) {
										return;
									}

									for (int scan = minX; scan <= maxX; ++scan) {
										if (guard <= 872266664) {
											return;
										}

										if ((RegionMap.collisionFlags[minPlane - 1][scan][y] & wallMaskY) == 0) {
											if (guard <= 872266664) {
												throw new IllegalStateException();
											}

											break extendDown;
										}
									}

									--minPlane;
								}

								extendUp:
								while (maxPlane < level) {
									for (int scan = minX; scan <= maxX; ++scan) {
										if (0 == (RegionMap.collisionFlags[1 + maxPlane][scan][y] & wallMaskY)) {
											if (guard <= 872266664) {
												throw new IllegalStateException();
											}

											break extendUp;
										}
									}

									++maxPlane;
								}

								if ((1 + maxPlane - minPlane) * (maxX - minX + 1) >= 8) {
									if (guard <= 872266664) {
										throw new IllegalStateException();
									}

									SceneBuilder.addOccluder(level, 2, minX * 128, maxX * 128 + 128, 128 * y, 128 * y, MapUtils.heights[maxPlane][minX][y] - 240, MapUtils.heights[minPlane][minX][y]);

									for (int scanPlane = minPlane; scanPlane <= maxPlane; ++scanPlane) {
										if (guard <= 872266664) {
											throw new IllegalStateException();
										}

										for (int scan = minX; scan <= maxX; ++scan) {
											if (guard <= 872266664) {
												throw new IllegalStateException();
											}

											RegionMap.collisionFlags[scanPlane][scan][y] &= ~wallMaskY;
										}
									}
								}
							}

							// A floor first grows along Y. It then widens along X while the whole
							// Y span of the next column carries the flag.
							if ((RegionMap.collisionFlags[plane][x][y] & floorMask) != 0) {
								int minX = x;
								int maxX = x;
								int minY = y;
								int maxY = y;

								for (; minY > 0 && (RegionMap.collisionFlags[plane][x][minY - 1] & floorMask) != 0; --minY) {
								}

								for (; maxY < 104; ++maxY) {
									if (guard <= 872266664) {
										return;
									}

									if (0 == (RegionMap.collisionFlags[plane][x][1 + maxY] & floorMask)) {
										break;
									}

									if (guard <= 872266664) {
										throw new IllegalStateException();
									}
								}

								extendWest:
								while (minX > 0) {
									if (guard <= 872266664) {
										return;
									}

									for (int scan = minY; scan <= maxY; ++scan) {
										if (0 == (RegionMap.collisionFlags[plane][minX - 1][scan] & floorMask)) {
											if (guard <= 872266664) {
												throw new IllegalStateException();
											}

											break extendWest;
										}
									}

									--minX;
								}

								extendEast:
								while (maxX < 104) {
									if (guard <= 872266664) {
										throw new IllegalStateException();
									}

									for (int scan = minY; scan <= maxY; ++scan) {
										if (guard <= 872266664) {
											return;
										}

										if ((RegionMap.collisionFlags[plane][1 + maxX][scan] & floorMask) == 0) {
											if (guard <= 872266664) {
												return;
											}

											break extendEast;
										}
									}

									++maxX;
								}

								// A floor box needs at least 4 tiles, for example 2 by 2. It is
								// flat at the height of its minimum corner.
								if ((maxY - minY + 1) * (maxX - minX + 1) >= 4) {
									if (guard <= 872266664) {
										throw new IllegalStateException();
									}

									int height = MapUtils.heights[plane][minX][minY];
									SceneBuilder.addOccluder(level, 4, 128 * minX, 128 + 128 * maxX, minY * 128, 128 + maxY * 128, height, height);

									for (int scanX = minX; scanX <= maxX; ++scanX) {
										if (guard <= 872266664) {
											return;
										}

										for (int scanY = minY; scanY <= maxY; ++scanY) {
											if (guard <= 872266664) {
												return;
											}

											RegionMap.collisionFlags[plane][scanX][scanY] &= ~floorMask;
										}
									}
								}
							}
						}
					}
				}
			}

			MapRegion2.processTick(true, (byte) 16);
			int minLevel = -791731349 * MapUtils.regionTick;
			if (minLevel > -1440413395 * ScriptCommands.loginFlags) {
				if (guard <= 872266664) {
					throw new IllegalStateException();
				}

				minLevel = -1440413395 * ScriptCommands.loginFlags;
			}

			if (minLevel < ScriptCommands.loginFlags * -1440413395 - 1) {
				if (guard <= 872266664) {
					throw new IllegalStateException();
				}

				int clampedLevel = -1440413395 * ScriptCommands.loginFlags - 1;
			}

			// Low detail passes the plane tracked in MapUtils.regionTick to setMinPlane; full
			// detail always uses 0.
			if (client.lowDetail) {
				if (guard <= 872266664) {
					throw new IllegalStateException();
				}

				MapRegion.renderer.setMinPlane(-791731349 * MapUtils.regionTick);
			} else {
				MapRegion.renderer.setMinPlane(0);
			}

			for (int x = 0; x < 104; ++x) {
				if (guard <= 872266664) {
					throw new IllegalStateException();
				}

				for (int y = 0; y < 104; ++y) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					// Runs for all 104 by 104 tiles only after the scene, collision and occluders
					// are complete.
					ObjectSpawn.spawnBest(x, y, 843953881);
				}
			}

			ShutdownHelper.clearGlobalRefs(2115471538);
			EntityOrder.resetCaches(-1653590324);
			LocDefinition.cache.clear();
			// The loaded report is sent only when sharedClient reports an embedded applet. The
			// built report below is sent in every case.
			if (PacketBuffer.sharedClient.isEmbeddedApplet(-997320713)) {
				if (guard <= 872266664) {
					throw new IllegalStateException();
				}

				PooledBuffer packet = PaletteUtil.createEntry(StateCode.mapLoadedReport, client.connection.mixer, 1258900384);
				packet.buffer.writeInt(1057001181, -1716401889);
				client.connection.enqueue(packet, (byte) 1);
			}

			if (!client.dynamicRegion) {
				if (guard <= 872266664) {
					throw new IllegalStateException();
				}

				// For example, a product of 400 gives (400 - 6) / 8 = 49 and (400 + 6) / 8 = 50.
				// The loop then runs 48..51 and skips 49..50, so only the surrounding ring is
				// requested.
				int minRegionX = (TileArea.count * 1306481991 - 6) / 8;
				int maxRegionX = (1306481991 * TileArea.count + 6) / 8;
				int minRegionY = (-1954811163 * LinkDef.lastIndex - 6) / 8;
				int maxRegionY = (LinkDef.lastIndex * -1954811163 + 6) / 8;

				// request the map files of the ring of regions just outside the loaded area
				for (int regionX = minRegionX - 1; regionX <= maxRegionX + 1; ++regionX) {
					if (guard <= 872266664) {
						throw new IllegalStateException();
					}

					for (int regionY = minRegionY - 1; regionY <= 1 + maxRegionY; ++regionY) {
						if (guard <= 872266664) {
							return;
						}

						if (regionX >= minRegionX) {
							if (guard <= 872266664) {
								throw new IllegalStateException();
							}

							if (regionX <= maxRegionX) {
								if (guard <= 872266664) {
									throw new IllegalStateException();
								}

								if (regionY >= minRegionY) {
									if (guard <= 872266664) {
										throw new IllegalStateException();
									}

									if (regionY <= maxRegionY) {
										continue;
									}
								}
							}
						}

						// Group names are a letter, the region X, an underscore and the region Y,
						// for example "m48_49" and "l48_49".
						SpawnData.templateCache.prefetchGroupByName("m" + regionX + "_" + regionY);
						SpawnData.templateCache.prefetchGroupByName("l" + regionX + "_" + regionY);
					}
				}
			}

			MouseInputHandler.processCode(30, -1527918824);
			ShutdownHelper.clearGlobalRefs(2125462680);
			RegionLoader2.clearCaches((byte) -66);
			PooledBuffer packet = PaletteUtil.createEntry(StateCode.mapBuiltReport, client.connection.mixer, 1547704312);
			client.connection.enqueue(packet, (byte) 1);
			RenderUtil.renderer.setLevel(2019081810);

			// Both 32-entry timestamp tables are zeroed after the map-built report is queued.
			for (int index = 0; index < 32; ++index) {
				if (guard <= 872266664) {
					throw new IllegalStateException();
				}

				client.sentTimestamps[index] = 0L;
			}

			for (int index = 0; index < 32; ++index) {
				if (guard <= 872266664) {
					return;
				}

				client.receivedTimestamps[index] = 0L;
			}

			ColorTable.index = 0;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "m.gw(" + ')');
		}
	}
}
