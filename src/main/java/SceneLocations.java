/**
 * Turns one map-object placement (plane, tile, object id, orientation, type) into scene entries
 * and collision data. addLocation loads the object's definition and averages the terrain height
 * under its footprint. It then builds a static model or a ModelSource and gives it to the
 * SceneBuilder as a floor decoration, scene object, wall or wall decoration, depending on type.
 * Alongside this it writes into shared static grids (MapUtils.shadeMap for shading,
 * RegionMap.collisionFlags for wall flags) and into the optional CollisionMap. Decorations of
 * types 5, 6 and 8 read back a wall already stored on the same tile to size their offset.
 * refreshBounds hands a Bounds rectangle to SceneUtil.refreshArea.
 */
public class SceneLocations {
	/**
	 * The constructor discards its argument, so these ten instances hold no state and differ only
	 * by identity; the number passed to each has no effect anywhere in the shown code.
	 */
	public static final SceneLocations shapeWall = new SceneLocations(6);
	public static final SceneLocations shapeWallCorner = new SceneLocations(3);
	public static final SceneLocations shapeWallDecor = new SceneLocations(4);
	public static final SceneLocations shapeDiagonalWall = new SceneLocations(7);
	public static final SceneLocations shapeWallDiagonal = new SceneLocations(2);
	public static final SceneLocations shapeCornerWall = new SceneLocations(5);
	public static final SceneLocations shapeFloorDecor = new SceneLocations(14);
	public static final SceneLocations shapeInteractive = new SceneLocations(15);
	public static final SceneLocations shapeGroundDecor = new SceneLocations(4);
	public static final SceneLocations shapeRoof = new SceneLocations(5);
	final static int MAX_SHAPE = 7;
	static byte[][] byteArrays;

	/**
	 * Places object locId at (plane, x, y) according to its type and orientation. Any
	 * RuntimeException thrown inside, including the IllegalStateExceptions below, is rethrown
	 * through SoundMixer.wrapError.
	 */
	final static void addLocation(int plane, int x, int y, int locId, int orientation, int type, SceneBuilder collisionMap, CollisionMap collisionData, int trap) {
		try {

			// In low detail mode the object is dropped without touching the scene when the
			// ground-plane tile lacks flag bit 2 and the target plane's tile has flag bit 16;
			// every other tile goes on to normal placement.
			if (client.lowDetail) {
				if (trap == 2023211616) {
					throw new IllegalStateException();
				}

				if ((MapUtils.tileFlags[0][x][y] & 2) == 0) {
					if (trap == 2023211616) {
						throw new IllegalStateException();
					}

					if ((MapUtils.tileFlags[plane][x][y] & 16) != 0) {
						if (trap != 2023211616) {
							return;
						}

						throw new IllegalStateException();
					}
				}
			}

			// Rewrites MapUtils.regionTick from plane whenever plane is below the value the field
			// currently yields, so across calls it follows the lowest plane that received an
			// object.
			if (plane < MapUtils.regionTick * -791731349) {
				if (trap == 2023211616) {
					throw new IllegalStateException();
				}

				MapUtils.regionTick = plane * -1160318653;
			}
			// The definition supplies size, model choice, shadow, wall-flag and action settings;
			// every branch below reads from it.
			LocDefinition comp = RandomAccessFileStore.loadEntry(locId, (byte) 0);
			int spanX;
			int spanY;
			if (orientation != 1 && trap == 2023211616) {
				throw new IllegalStateException();
			}

			// Width and length swap when the object is turned by 90 or 270 degrees
			if (orientation == 1 || 3 == orientation) {
				spanX = comp.sizeY * 456178229;
				spanY = comp.sizeX * 721994233;
			} else {
				spanX = comp.sizeX * 721994233;
				spanY = comp.sizeY * 456178229;
			}

			int x0;
			int x1;
			// Picks the two tile columns whose heights are averaged. A footprint of 3 at x 10
			// gives x0 11 and x1 12; a footprint of 1 gives 10 and 11. When the footprint would
			// run past tile 104, it falls back to x and x + 1, so x must be below 104 for the
			// lookup to stay in range.
			if (spanX + x <= 104) {
				if (trap == 2023211616) {
					throw new IllegalStateException();
				}

				x0 = x + (spanX >> 1);
				x1 = (spanX + 1 >> 1) + x;
			} else {
				x0 = x;
				x1 = x + 1;
			}

			int y0;
			int y1;
			// Same rule as the column choice, applied to the rows with spanY.
			if (y + spanY <= 104) {
				if (trap == 2023211616) {
					throw new IllegalStateException();
				}

				y0 = (spanY >> 1) + y;
				y1 = y + (spanY + 1 >> 1);
			} else {
				y0 = y;
				y1 = y + 1;
			}

			int[][] heights = MapUtils.heights[plane];
			// Mean of the four corner heights, rounded down by the shift: corners 100, 104, 96 and
			// 100 sum to 400, and 400 >> 2 gives 100.
			int height = heights[x0][y0] + heights[x1][y0] + heights[x0][y1] + heights[x1][y1] >> 2;
			// The same tag is passed to every scene add call below, so it identifies this placed
			// object. Besides x, y and locId, it records whether solidity is zero.
			long uid = RsaKeys.packKey(x, y, 2, 0 == comp.solidity * 1057444625, locId, 1944127039);

			// Type sits in the low six bits and orientation from bit 6 up. Type 10 at orientation
			// 3 gives 10 + 192 = 202, and a rotated value of 1 adds 256, giving 458.
			int flags = type + (orientation << 6);
			if (1 == comp.rotated * -1841948515) {
				if (trap == 2023211616) {
					throw new IllegalStateException();
				}

				flags += 256;
			}

			// Objects whose definition reports hasLocation also spawn a particle effect at the
			// tile, whatever their type.
			if (comp.hasLocation(2104848132)) {
				ParticleEffect.spawnEffectA(plane, x, y, comp, orientation);
			}

			// Type 22 is a floor decoration. It is the only type that can be skipped by the
			// low-detail filter below.
			if (22 == type) {
				if (trap == 2023211616) {
					throw new IllegalStateException();
				}

				// In low detail, a non-interactive ground decoration is only kept if its
				// actionType is 1 or it is marked ignoreClipping.
				if (client.lowDetail && 0 == comp.solidity * 1057444625) {
					if (trap == 2023211616) {
						throw new IllegalStateException();
					}

					if (comp.actionType * 148583849 != 1 && !comp.ignoreClipping) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						return;
					}
				}

				ForwardingNode model;
				// Objects with no animation and no variants get a static model. Anything else
				// becomes a ModelSource. Every branch below follows the same rule.
				if (comp.modelIndex * 351806005 == -1 && null == comp.altModel) {
					if (trap == 2023211616) {
						throw new IllegalStateException();
					}

					// World coordinates use 128 units per tile, and adding spanX * 64 centres the
					// model on its footprint: tile 10 with a footprint of 2 gives 1280 + 128 =
					// 1408.
					model = comp.createModel(22, orientation, heights, x * 128 + spanX * 64, height, y * 128 + spanY * 64, 1401656763);
				} else {
					model = new ModelSource(locId, 22, orientation, plane, x, y, comp.modelIndex * 351806005, true, null);
				}

				collisionMap.addFloorDecoration(plane, x, y, height, model, uid, flags);
				// Only an actionType of exactly 1 marks the tile through setBridge with 90. With
				// no CollisionMap passed, the scene entry is still added but no collision data is
				// written.
				if (1 == comp.actionType * 148583849) {
					if (trap == 2023211616) {
						throw new IllegalStateException();
					}

					if (collisionData != null) {
						collisionData.setBridge(x, y, (byte) 90);
					}
				}

			} else if (10 == type || type == 11) {
				if (type == 11 && trap == 2023211616) {
					throw new IllegalStateException();
				}

				if (-1 == comp.modelIndex * 351806005 && trap == 2023211616) {
					throw new IllegalStateException();
				}

				ForwardingNode model;
				if (-1 == comp.modelIndex * 351806005 && null == comp.altModel) {
					if (trap == 2023211616) {
						throw new IllegalStateException();
					}

					model = comp.createModel(10, orientation, heights, x * 128 + spanX * 64, height, y * 128 + spanY * 64, 1401656763);
				} else {
					model = new ModelSource(locId, 10, orientation, plane, x, y, comp.modelIndex * 351806005, true, null);
				}

				// A null model adds nothing to the scene and casts no shadow, but collision is
				// still filled below.
				if (null != model) {
					if (trap == 2023211616) {
						throw new IllegalStateException();
					}

					// Shading is only written when addSceneObject reports success, so an object
					// the scene refuses leaves shadeMap unchanged.
					if (collisionMap.addSceneObject(plane, x, y, height, spanX, spanY, model, 11 == type ? 256 : 0, uid, flags)) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						if (comp.hasShadow) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							// Shadow strength defaults to 15. An animated model uses a quarter of
							// its height, capped at 30: height 80 gives 20, and height 200 gives
							// 50, which is capped to 30.
							int extent = 15;
							if (model instanceof AnimatedModel) {
								if (trap == 2023211616) {
									return;
								}

								extent = ((AnimatedModel) model).getHeight() / 4;
								if (extent > 30) {
									extent = 30;
								}
							}

							// Both loops are inclusive, so spanX + 1 by spanY + 1 entries are
							// visited, covering the footprint's far edge as well. A value is only
							// raised, never lowered, so overlapping objects keep the strongest
							// shadow.
							for (int dx = 0; dx <= spanX; ++dx) {
								for (int dy = 0; dy <= spanY; ++dy) {
									if (trap == 2023211616) {
										throw new IllegalStateException();
									}

									if (extent > MapUtils.shadeMap[plane][x + dx][y + dy]) {
										if (trap == 2023211616) {
											throw new IllegalStateException();
										}

										MapUtils.shadeMap[plane][x + dx][y + dy] = (byte) extent;
									}
								}
							}
						}
					}
				}

				// Any non-zero actionType blocks the whole footprint in collisionData, with the
				// definition's shadowFlag and 127 passed along.
				if (0 != comp.actionType * 148583849) {
					if (trap == 2023211616) {
						throw new IllegalStateException();
					}

					if (null != collisionData) {
						collisionData.fillFlagArea(x, y, spanX, spanY, comp.shadowFlag, (byte) 127);
					}
				}

			} else {
				if (trap == 2023211616) {
					throw new IllegalStateException();
				}

				int extent;
				// Types 12 and above (22 was taken earlier) are placed as single-tile scene
				// objects, whatever the definition's size.
				if (type >= 12) {
					if (trap == 2023211616) {
						throw new IllegalStateException();
					}

					ForwardingNode model;
					if (-1 == comp.modelIndex * 351806005 && null == comp.altModel) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						model = comp.createModel(type, orientation, heights, x * 128 + spanX * 64, height, y * 128 + spanY * 64, 1401656763);
					} else {
						model = new ModelSource(locId, type, orientation, plane, x, y, 351806005 * comp.modelIndex, true, null);
					}

					collisionMap.addSceneObject(plane, x, y, height, 1, 1, model, 0, uid, flags);
					if (type >= 12) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						// Types 12 to 17, except 13, OR 2340 into the tile's collision flags, but
						// only above the ground plane; on plane 0 these types add no flags here.
						if (type <= 17) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							if (type != 13) {
								if (trap == 2023211616) {
									throw new IllegalStateException();
								}

								if (plane > 0) {
									if (trap == 2023211616) {
										throw new IllegalStateException();
									}

									RegionMap.collisionFlags[plane][x][y] |= 2340;
								}
							}
						}
					}

					// The fill here passes 126 where types 10 and 11 pass 127, with the same
					// footprint and shadowFlag.
					if (148583849 * comp.actionType != 0) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						if (null != collisionData) {
							collisionData.fillFlagArea(x, y, spanX, spanY, comp.shadowFlag, (byte) 126);
						}
					}

				} else if (0 == type) {
					if (trap == 2023211616) {
						throw new IllegalStateException();
					}

					ForwardingNode model;
					if (-1 == comp.modelIndex * 351806005 && null == comp.altModel) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						model = comp.createModel(0, orientation, heights, x * 128 + spanX * 64, height, y * 128 + spanY * 64, 1401656763);
					} else {
						model = new ModelSource(locId, 0, orientation, plane, x, y, comp.modelIndex * 351806005, true, null);
					}

					collisionMap.addWall(plane, x, y, height, model, null, MapUtils.wallFlags[orientation], 0, uid, flags);
					// Each orientation darkens the two entries along its edge to 50. With
					// hasWallFlags it ORs 585 or 1170 into one tile: (x, y) for 0 and 3, (x, y +
					// 1) for 1, (x + 1, y) for 2. Orientations outside 0 to 3 set neither.
					if (0 == orientation) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						if (comp.hasShadow) {
							MapUtils.shadeMap[plane][x][y] = 50;
							MapUtils.shadeMap[plane][x][y + 1] = 50;
						}

						if (comp.hasWallFlags) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							RegionMap.collisionFlags[plane][x][y] |= 585;
						}
					} else if (orientation == 1) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						if (comp.hasShadow) {
							MapUtils.shadeMap[plane][x][y + 1] = 50;
							MapUtils.shadeMap[plane][x + 1][y + 1] = 50;
						}

						if (comp.hasWallFlags) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							RegionMap.collisionFlags[plane][x][y + 1] |= 1170;
						}
					} else if (orientation == 2) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						if (comp.hasShadow) {
							MapUtils.shadeMap[plane][x + 1][y] = 50;
							MapUtils.shadeMap[plane][x + 1][y + 1] = 50;
						}

						if (comp.hasWallFlags) {
							RegionMap.collisionFlags[plane][x + 1][y] |= 585;
						}
					} else if (3 == orientation) {
						if (comp.hasShadow) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							MapUtils.shadeMap[plane][x][y] = 50;
							MapUtils.shadeMap[plane][x + 1][y] = 50;
						}

						if (comp.hasWallFlags) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							RegionMap.collisionFlags[plane][x][y] |= 1170;
						}
					}

					if (148583849 * comp.actionType != 0) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						if (null != collisionData) {
							// Wall types pass their type and orientation to addWalls instead of
							// filling an area, so collisionData can block just the edge.
							collisionData.addWalls(x, y, type, orientation, comp.shadowFlag, 1813323634);
						}
					}

					// A radius (decoration offset) of 16 is left unset. Types 5, 6 and 8 read this offset
					// back from the wall's definition.
					if (16 != comp.radius * -1502604053) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						collisionMap.setSceneOffset(plane, x, y, -1502604053 * comp.radius);
					}

				} else if (1 == type) {
					if (trap == 2023211616) {
						throw new IllegalStateException();
					}

					ForwardingNode model;
					if (-1 == 351806005 * comp.modelIndex && null == comp.altModel) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						model = comp.createModel(1, orientation, heights, x * 128 + spanX * 64, height, y * 128 + spanY * 64, 1401656763);
					} else {
						model = new ModelSource(locId, 1, orientation, plane, x, y, 351806005 * comp.modelIndex, true, null);
					}

					collisionMap.addWall(plane, x, y, height, model, null, MapUtils.wallFlagsDiagonal[orientation], 0, uid, flags);
					if (comp.hasShadow) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						if (orientation == 0) {
							MapUtils.shadeMap[plane][x][y + 1] = 50;
						} else if (1 == orientation) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							MapUtils.shadeMap[plane][x + 1][y + 1] = 50;
						} else if (orientation == 2) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							MapUtils.shadeMap[plane][x + 1][y] = 50;
						} else if (orientation == 3) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							MapUtils.shadeMap[plane][x][y] = 50;
						}
					}

					if (148583849 * comp.actionType != 0) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						if (collisionData != null) {
							collisionData.addWalls(x, y, type, orientation, comp.shadowFlag, 1912386247);
						}
					}

				} else if (2 == type) {
					if (trap == 2023211616) {
						throw new IllegalStateException();
					}

					int nextOrient = orientation + 1 & 3;
					ForwardingNode model1;
					ForwardingNode model2;
					if (-1 == 351806005 * comp.modelIndex && null == comp.altModel) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						model1 = comp.createModel(2, 4 + orientation, heights, x * 128 + spanX * 64, height, y * 128 + spanY * 64, 1401656763);
						model2 = comp.createModel(2, nextOrient, heights, x * 128 + spanX * 64, height, y * 128 + spanY * 64, 1401656763);
					} else {
						model1 = new ModelSource(locId, 2, orientation + 4, plane, x, y, comp.modelIndex * 351806005, true, null);
						model2 = new ModelSource(locId, 2, nextOrient, plane, x, y, 351806005 * comp.modelIndex, true, null);
					}

					// Both halves go into a single addWall call, each with the wallFlags entry for
					// its own orientation.
					collisionMap.addWall(plane, x, y, height, model1, model2, MapUtils.wallFlags[orientation], MapUtils.wallFlags[nextOrient], uid, flags);
					// The flags written pair the 585 and 1170 values from type 0 for the two edges
					// the corner covers, so each orientation ORs into one or two tiles.
					if (comp.hasWallFlags) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						if (0 == orientation) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							RegionMap.collisionFlags[plane][x][y] |= 585;
							RegionMap.collisionFlags[plane][x][y + 1] |= 1170;
						} else if (1 == orientation) {
							RegionMap.collisionFlags[plane][x][y + 1] |= 1170;
							RegionMap.collisionFlags[plane][x + 1][y] |= 585;
						} else if (2 == orientation) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							RegionMap.collisionFlags[plane][x + 1][y] |= 585;
							RegionMap.collisionFlags[plane][x][y] |= 1170;
						} else if (3 == orientation) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							RegionMap.collisionFlags[plane][x][y] |= 1170;
							RegionMap.collisionFlags[plane][x][y] |= 585;
						}
					}

					if (comp.actionType * 148583849 != 0) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						if (collisionData != null) {
							collisionData.addWalls(x, y, type, orientation, comp.shadowFlag, 1627808892);
						}
					}

					// Unlike type 0, this radius check has no trap path; the offset is stored
					// whenever the radius is not 16.
					if (16 != comp.radius * -1502604053) {
						collisionMap.setSceneOffset(plane, x, y, -1502604053 * comp.radius);
					}

				} else if (type == 3) {
					if (trap == 2023211616) {
						throw new IllegalStateException();
					}

					ForwardingNode model;
					if (351806005 * comp.modelIndex == -1 && null == comp.altModel) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						model = comp.createModel(3, orientation, heights, x * 128 + spanX * 64, height, y * 128 + spanY * 64, 1401656763);
					} else {
						model = new ModelSource(locId, 3, orientation, plane, x, y, 351806005 * comp.modelIndex, true, null);
					}

					collisionMap.addWall(plane, x, y, height, model, null, MapUtils.wallFlagsDiagonal[orientation], 0, uid, flags);
					if (comp.hasShadow) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						if (orientation == 0) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							MapUtils.shadeMap[plane][x][y + 1] = 50;
						} else if (orientation == 1) {
							MapUtils.shadeMap[plane][x + 1][y + 1] = 50;
						} else if (orientation == 2) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							MapUtils.shadeMap[plane][x + 1][y] = 50;
						} else if (3 == orientation) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							MapUtils.shadeMap[plane][x][y] = 50;
						}
					}

					if (0 != 148583849 * comp.actionType) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						if (collisionData != null) {
							collisionData.addWalls(x, y, type, orientation, comp.shadowFlag, 1293513336);
						}
					}

				} else if (9 == type) {
					if (trap == 2023211616) {
						throw new IllegalStateException();
					}

					ForwardingNode model;
					if (-1 == comp.modelIndex * 351806005 && null == comp.altModel) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						model = comp.createModel(type, orientation, heights, x * 128 + spanX * 64, height, y * 128 + spanY * 64, 1401656763);
					} else {
						model = new ModelSource(locId, type, orientation, plane, x, y, comp.modelIndex * 351806005, true, null);
					}

					collisionMap.addSceneObject(plane, x, y, height, 1, 1, model, 0, uid, flags);
					if (0 != 148583849 * comp.actionType && collisionData != null) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						collisionData.fillFlagArea(x, y, spanX, spanY, comp.shadowFlag, (byte) 103);
					}

					if (comp.radius * -1502604053 != 16) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						collisionMap.setSceneOffset(plane, x, y, comp.radius * -1502604053);
					}

				} else if (type == 4) {
					if (trap == 2023211616) {
						throw new IllegalStateException();
					}

					ForwardingNode model;
					if (-1 == comp.modelIndex * 351806005 && null == comp.altModel) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						model = comp.createModel(4, orientation, heights, x * 128 + spanX * 64, height, y * 128 + spanY * 64, 1401656763);
					} else {
						model = new ModelSource(locId, 4, orientation, plane, x, y, comp.modelIndex * 351806005, true, null);
					}

					collisionMap.addWallDecoration(plane, x, y, height, model, null, MapUtils.wallFlags[orientation], 0, 0, 0, uid, flags);
				} else {
					// Type 5 pushes the decoration out from the wall. The push is the radius of
					// the wall already stored on this tile, or 16 if the tile has no wall,
					// multiplied by the orientation's dirX and dirY. A wall with radius 20 at an
					// orientation whose dirX is 1 gives an x offset of 20.
					if (5 == type) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						extent = 16;
						long wallTag = collisionMap.getSceneKey(plane, x, y);
						if (wallTag != 0L) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							// The scene key of the existing wall is unpacked to an object id,
							// whose definition is loaded only to read its radius.
							extent = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallTag), (byte) 0).radius * -1502604053;
						}

						ForwardingNode model;
						if (351806005 * comp.modelIndex == -1 && null == comp.altModel) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							model = comp.createModel(4, orientation, heights, x * 128 + spanX * 64, height, y * 128 + spanY * 64, 1401656763);
						} else {
							model = new ModelSource(locId, 4, orientation, plane, x, y, comp.modelIndex * 351806005, true, null);
						}

						collisionMap.addWallDecoration(plane, x, y, height, model, null, MapUtils.wallFlags[orientation], 0, extent * MapUtils.dirX[orientation], extent * MapUtils.dirY[orientation], uid, flags);
						return;
					}

					// Type 6 is a diagonal decoration. It uses half the wall's radius (default 8)
					// along diagOffsetX and diagOffsetY, builds its model with orientation + 4,
					// and passes 256 plus the orientation instead of a wallFlags entry.
					if (6 == type) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						extent = 8;
						long wallTag = collisionMap.getSceneKey(plane, x, y);
						if (0L != wallTag) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							extent = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallTag), (byte) 0).radius * -1502604053 / 2;
						}

						ForwardingNode model;
						if (-1 == comp.modelIndex * 351806005 && null == comp.altModel) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							model = comp.createModel(4, 4 + orientation, heights, x * 128 + spanX * 64, height, y * 128 + spanY * 64, 1401656763);
						} else {
							model = new ModelSource(locId, 4, orientation + 4, plane, x, y, 351806005 * comp.modelIndex, true, null);
						}

						collisionMap.addWallDecoration(plane, x, y, height, model, null, 256, orientation, extent * MapUtils.diagOffsetX[orientation], extent * MapUtils.diagOffsetY[orientation], uid, flags);
						return;
					}

					// Type 7 turns orientation by half a circle before use (1 becomes 3, 3 becomes
					// 1), adds no offset, and also passes 256 plus the turned orientation.
					if (type == 7) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						// orientation is reassigned here, so the model and the scene call both
						// receive the turned value.
						orientation = 2 + orientation & 3;
						ForwardingNode model;
						if (351806005 * comp.modelIndex == -1 && null == comp.altModel) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							model = comp.createModel(4, orientation + 4, heights, x * 128 + spanX * 64, height, y * 128 + spanY * 64, 1401656763);
							collisionMap.addWallDecoration(plane, x, y, height, model, null, 256, orientation, 0, 0, uid, flags);
							return;
						}

						model = new ModelSource(locId, 4, orientation + 4, plane, x, y, 351806005 * comp.modelIndex, true, null);
						collisionMap.addWallDecoration(plane, x, y, height, model, null, 256, orientation, 0, 0, uid, flags);
						return;
					}

					// Type 8 places two diagonal decorations on opposite sides. The second model
					// is built at the orientation turned by two, and both share the halved radius
					// offset taken from the first orientation.
					if (type == 8) {
						if (trap == 2023211616) {
							throw new IllegalStateException();
						}

						extent = 8;
						long wallTag = collisionMap.getSceneKey(plane, x, y);
						if (0L != wallTag) {
							extent = RandomAccessFileStore.loadEntry(PackedTileTable.unpackValue(wallTag), (byte) 0).radius * -1502604053 / 2;
						}

						int model2orient = 2 + orientation & 3;
						ForwardingNode model;
						ForwardingNode model2;
						if (351806005 * comp.modelIndex == -1 && null == comp.altModel) {
							if (trap == 2023211616) {
								throw new IllegalStateException();
							}

							model = comp.createModel(4, 4 + orientation, heights, x * 128 + spanX * 64, height, y * 128 + spanY * 64, 1401656763);
							model2 = comp.createModel(4, 4 + model2orient, heights, x * 128 + spanX * 64, height, y * 128 + spanY * 64, 1401656763);
						} else {
							model = new ModelSource(locId, 4, 4 + orientation, plane, x, y, 351806005 * comp.modelIndex, true, null);
							model2 = new ModelSource(locId, 4, 4 + model2orient, plane, x, y, comp.modelIndex * 351806005, true, null);
						}

						collisionMap.addWallDecoration(plane, x, y, height, model, model2, 256, orientation, extent * MapUtils.diagOffsetX[orientation], extent * MapUtils.diagOffsetY[orientation], uid, flags);
						return;
					}

				}
			}
		} catch (RuntimeException e) {
			// Every RuntimeException, including array bounds failures from out-of-range tiles or
			// orientations, leaves through SoundMixer.wrapError with this fixed tag, so callers
			// never see the raw exception.
			throw SoundMixer.wrapError(e, "fl.i(" + ')');
		}
	}

	/**
	 * The shape argument is not stored; instances carry no fields of their own.
	 */
	SceneLocations(int shape) {
	}

	/**
	 * Refreshes the rectangle held by platform. The level is passed twice, as both the lower and
	 * the upper plane, so only that single level is refreshed.
	 */
	final static void refreshBounds(Bounds platform, int sizeX, int sizeY, int plane) {
		try {
			SceneUtil.refreshArea(platform.minX * -229344617, -1272979127 * platform.minY, platform.maxX * -952252275, 1365690249 * platform.maxY, platform.level, platform.level, sizeX, sizeY, (byte) 67);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "fl.hr(" + ')');
		}
	}
}
