/**
 * Finds a walking route on a 128x128 tile window centred on the start tile and writes its turning
 * points into caller arrays; two menu helpers sit alongside. findPath clears the static PathGrid
 * arrays, then searches inline for size 1 or hands other sizes to PathGrid.searchUnitPath or
 * TileGrid.findPath. It then reads the end tile from ModelCache.counter and PathGrid.targetY, can
 * fall back to the nearest reached tile, and walks stored directions back to the start. The grid
 * is static, so overlapping calls would share it.
 */
public final class RouteFinder {
	ForwardingNode mapData;
	int startOffset;
	int targetCount;
	int maxSteps;
	ForwardingNode goalNode;
	static final int ITERATION_BITS = 31;
	ForwardingNode openNodes;
	int index;
	static ModeEnum sharedTable = ModeEnum.FIRST;
	long lastTick;
	static final int TIMEOUT_TICKS = 55;
	public static final int LOG_SIZE = 9;

	RouteFinder() {
		try {
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "dp.<init>(" + ')');
		}
	}

	/**
	 * A negative index does nothing, and it throws IllegalStateException unless marker is
	 * 464504900. Otherwise the stored option parameters at index and the click position go to
	 * client.menuAction.
	 */
	static final void spawnAt(int index, int marker) {
		try {
			if(index < 0) {
				if(marker != 464504900) {
					throw new IllegalStateException();
				}
			} else {
				client.menuAction(client.optionParamsX[index], client.optionParamsY[index], client.optionOpcodes[index], client.optionIdentifiers[index], client.optionActions[index], client.optionTargets[index], MouseInputHandler.clickX * -1469671121, MouseInputHandler.clickY * -2008842241, (byte)44);
			}

		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "dp.hd(" + ')');
		}
	}

	static String getOption(ModelDefinition definition, int optionIndex, int marker) {
		try {
			// Null when isBitSet reports false and objsN is null. Otherwise a present, in-range
			// option that is not blank after trim is returned, and null in every other case.
			// Except for the final missing-option path, marker must exceed 656466761 or
			// IllegalStateException is thrown.
			if(!ClientTaskRunner.isBitSet(PlayerUpdater.resolveRegionValue(definition, (byte)-2), optionIndex, 1865447879) && null == definition.objsN) {
				if(marker > 656466761) {
					return null;
				} else {
					throw new IllegalStateException();
				}
			} else if(definition.options != null && definition.options.length > optionIndex && null != definition.options[optionIndex]) {
				if(marker > 656466761) {
					if(definition.options[optionIndex].trim().length() != 0) {
						return definition.options[optionIndex];
					} else if(marker > 656466761) {
						return null;
					} else {
						throw new IllegalStateException();
					}
				} else {
					throw new IllegalStateException();
				}
			} else {
				return null;
			}
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "dp.jz(" + ')');
		}
	}

	public static int findPath(int startX, int startY, int strategySize, TextCodec strategy, CollisionMap collisionMap, boolean findClosest, int[] routeX, int[] routeY, int marker) {
		try {
			// Direction 0 means unvisited, and cost 99999999 marks tiles never reached. A marker
			// of -2037821211 throws IllegalStateException here and at every such check below.
			for(int gridX = 0; gridX < 128; ++gridX) {
				if(marker == -2037821211) {
					throw new IllegalStateException();
				}

				for(int gridY = 0; gridY < 128; ++gridY) {
					if(marker == -2037821211) {
						throw new IllegalStateException();
					}

					PathGrid.directions[gridX][gridY] = 0;
					PathGrid.costs[gridX][gridY] = 99999999;
				}
			}

			boolean found;
			// Local coordinates are world coordinates minus baseX/baseY, which puts the start at
			// local (64, 64).
			if(strategySize == 1) {
				int currentX = startX;
				int currentY = startY;
				int centerX = 64;
				int centerY = 64;
				int baseX = startX - centerX;
				int baseY = startY - centerY;
				// 99 marks the start visited so it is never queued again; the walk back stops at
				// the start's coordinates before using this value.
				PathGrid.directions[centerX][centerY] = 99;
				PathGrid.costs[centerX][centerY] = 0;
				// head and tail wrap with & 0xfff, so the queue cycles through 4096 slots of
				// queueX and queueY.
				int tail = 0;
				int head = 0;
				PathGrid.queueX[tail] = currentX;
				PathGrid.queueY[tail++] = currentY;
				int[][] flags = collisionMap.flags;

				// breadth-first search over a 128x128 window centred on the start tile
				while(true) {
					boolean reached;
					if(tail != head) {
						currentX = PathGrid.queueX[head];
						currentY = PathGrid.queueY[head];
						head = head + 1 & 0xfff;
						int localX = currentX - baseX;
						int localY = currentY - baseY;
						// World coordinate minus the collision map origin gives the index into
						// flags.
						int flagX = currentX - collisionMap.originX * 2146339647;
						int flagY = currentY - collisionMap.originY * -1748488477;
						// A true result means the strategy accepts this tile and ends the search;
						// otherwise all eight neighbours are tried.
						if(!strategy.process(1, currentX, currentY, collisionMap, (byte)27)) {
							// Tiles leave the queue in first-in order, so the first cost written
							// to a tile is its fewest step count.
							int nextCost = PathGrid.costs[localX][localY] + 1;
							// A neighbour is queued only if unvisited and its flags clear the mask
							// for that move. The stored code points back to the parent: 2 for x-1,
							// 8 for x+1, 1 for y-1 and 4 for y+1.
							if(localX > 0 && 0 == PathGrid.directions[localX - 1][localY]) {
								if(marker == -2037821211) {
									throw new IllegalStateException();
								}

								if((flags[flagX - 1][flagY] & 0x1240108) == 0) {
									if(marker == -2037821211) {
										throw new IllegalStateException();
									}

									PathGrid.queueX[tail] = currentX - 1;
									PathGrid.queueY[tail] = currentY;
									tail = 1 + tail & 0xfff;
									PathGrid.directions[localX - 1][localY] = 2;
									PathGrid.costs[localX - 1][localY] = nextCost;
								}
							}

							if(localX < 127) {
								if(marker == -2037821211) {
									throw new IllegalStateException();
								}

								if(0 == PathGrid.directions[1 + localX][localY]) {
									if(marker == -2037821211) {
										throw new IllegalStateException();
									}

									if((flags[1 + flagX][flagY] & 0x1240180) == 0) {
										if(marker == -2037821211) {
											throw new IllegalStateException();
										}

										PathGrid.queueX[tail] = currentX + 1;
										PathGrid.queueY[tail] = currentY;
										tail = tail + 1 & 0xfff;
										PathGrid.directions[localX + 1][localY] = 8;
										PathGrid.costs[1 + localX][localY] = nextCost;
									}
								}
							}

							if(localY > 0) {
								if(marker == -2037821211) {
									throw new IllegalStateException();
								}

								if(0 == PathGrid.directions[localX][localY - 1]) {
									if(marker == -2037821211) {
										throw new IllegalStateException();
									}

									if(0 == (flags[flagX][flagY - 1] & 0x1240102)) {
										PathGrid.queueX[tail] = currentX;
										PathGrid.queueY[tail] = currentY - 1;
										tail = tail + 1 & 0xfff;
										PathGrid.directions[localX][localY - 1] = 1;
										PathGrid.costs[localX][localY - 1] = nextCost;
									}
								}
							}

							if(localY < 127) {
								if(marker == -2037821211) {
									throw new IllegalStateException();
								}

								if(PathGrid.directions[localX][1 + localY] == 0) {
									if(marker == -2037821211) {
										throw new IllegalStateException();
									}

									if((flags[flagX][1 + flagY] & 0x1240120) == 0) {
										PathGrid.queueX[tail] = currentX;
										PathGrid.queueY[tail] = currentY + 1;
										tail = 1 + tail & 0xfff;
										PathGrid.directions[localX][localY + 1] = 4;
										PathGrid.costs[localX][localY + 1] = nextCost;
									}
								}
							}

							// Diagonal moves store the OR of two straight codes (3 = 2|1, 9 = 8|1,
							// 6 = 2|4, 12 = 8|4). They need the diagonal tile and both straight
							// neighbours they pass to clear their masks.
							if(localX > 0) {
								if(marker == -2037821211) {
									throw new IllegalStateException();
								}

								if(localY > 0 && (0 == PathGrid.directions[localX - 1][localY - 1] && 0 == (flags[flagX - 1][flagY - 1] & 0x124010e)) && 0 == (flags[flagX - 1][flagY] & 0x1240108)) {
									if(marker == -2037821211) {
										throw new IllegalStateException();
									}

									if((flags[flagX][flagY - 1] & 0x1240102) == 0) {
										PathGrid.queueX[tail] = currentX - 1;
										PathGrid.queueY[tail] = currentY - 1;
										tail = tail + 1 & 0xfff;
										PathGrid.directions[localX - 1][localY - 1] = 3;
										PathGrid.costs[localX - 1][localY - 1] = nextCost;
									}
								}
							}

							if(localX < 127) {
								if(marker == -2037821211) {
									throw new IllegalStateException();
								}

								if(localY > 0) {
									if(marker == -2037821211) {
										throw new IllegalStateException();
									}

									if(PathGrid.directions[localX + 1][localY - 1] == 0) {
										if(marker == -2037821211) {
											throw new IllegalStateException();
										}

										if(0 == (flags[flagX + 1][flagY - 1] & 0x1240183) && 0 == (flags[1 + flagX][flagY] & 0x1240180)) {
											if(marker == -2037821211) {
												throw new IllegalStateException();
											}

											if((flags[flagX][flagY - 1] & 0x1240102) == 0) {
												if(marker == -2037821211) {
													throw new IllegalStateException();
												}

												PathGrid.queueX[tail] = currentX + 1;
												PathGrid.queueY[tail] = currentY - 1;
												tail = tail + 1 & 0xfff;
												PathGrid.directions[localX + 1][localY - 1] = 9;
												PathGrid.costs[localX + 1][localY - 1] = nextCost;
											}
										}
									}
								}
							}

							if(localX > 0 && localY < 127) {
								if(marker == -2037821211) {
									throw new IllegalStateException();
								}

								if(PathGrid.directions[localX - 1][localY + 1] == 0) {
									if(marker == -2037821211) {
										throw new IllegalStateException();
									}

									if((flags[flagX - 1][flagY + 1] & 0x1240138) == 0) {
										if(marker == -2037821211) {
											throw new IllegalStateException();
										}

										if(0 == (flags[flagX - 1][flagY] & 0x1240108)) {
											if(marker == -2037821211) {
												throw new IllegalStateException();
											}

											if((flags[flagX][1 + flagY] & 0x1240120) == 0) {
												if(marker == -2037821211) {
													throw new IllegalStateException();
												}

												PathGrid.queueX[tail] = currentX - 1;
												PathGrid.queueY[tail] = 1 + currentY;
												tail = tail + 1 & 0xfff;
												PathGrid.directions[localX - 1][1 + localY] = 6;
												PathGrid.costs[localX - 1][localY + 1] = nextCost;
											}
										}
									}
								}
							}

							if(localX < 127) {
								if(marker == -2037821211) {
									throw new IllegalStateException();
								}

								if(localY < 127 && 0 == PathGrid.directions[localX + 1][1 + localY]) {
									if(marker == -2037821211) {
										throw new IllegalStateException();
									}

									if(0 == (flags[1 + flagX][1 + flagY] & 0x12401e0)) {
										if(marker == -2037821211) {
											throw new IllegalStateException();
										}

										if(0 == (flags[1 + flagX][flagY] & 0x1240180)) {
											if(marker == -2037821211) {
												throw new IllegalStateException();
											}

											if(0 == (flags[flagX][1 + flagY] & 0x1240120)) {
												PathGrid.queueX[tail] = 1 + currentX;
												PathGrid.queueY[tail] = 1 + currentY;
												tail = tail + 1 & 0xfff;
												PathGrid.directions[1 + localX][localY + 1] = 12;
												PathGrid.costs[localX + 1][1 + localY] = nextCost;
											}
										}
									}
								}
							}

							continue;
						}

						if(marker == -2037821211) {
							throw new IllegalStateException();
						}

						// Stores the accepted tile times constants that findPath reverses after
						// the search.
						ModelCache.counter = currentX * -1835697407;
						PathGrid.targetY = -794899365 * currentY;
						reached = true;
					} else {
						// An empty queue means every reachable tile was visited; the last dequeued
						// tile is stored and failure is reported.
						ModelCache.counter = -1835697407 * currentX;
						PathGrid.targetY = -794899365 * currentY;
						reached = false;
					}

					found = reached;
					break;
				}
			} else if(strategySize == 2) {
				if(marker == -2037821211) {
					throw new IllegalStateException();
				}

				found = PathGrid.searchUnitPath(startX, startY, strategy, collisionMap);
			} else {
				found = TileGrid.findPath(startX, startY, strategySize, strategy, collisionMap, (byte)96);
			}

			// Multiplying by the inverse constants recovers the stored tile: -1835697407 times
			// -746355455 is 1 modulo 2^32.
			int baseX = startX - 64;
			int baseY = startY - 64;
			int endX = -746355455 * ModelCache.counter;
			int endY = PathGrid.targetY * 294749139;
			if(!found) {
				if(marker == -2037821211) {
					throw new IllegalStateException();
				}

				// Without findClosest, an unsuccessful search returns -1 and leaves routeX and
				// routeY untouched.
				if(!findClosest) {
					return -1;
				}

				if(marker == -2037821211) {
					throw new IllegalStateException();
				}

				// no exact route: pick the reachable tile closest to the destination area
				int bestDistance = Integer.MAX_VALUE;
				int bestCost = Integer.MAX_VALUE;
				// Only a 21 by 21 square around the destination's corner is examined.
				int searchRadius = 10;
				int destX = strategy.scrollY * 272064631;
				int destY = strategy.width * 356397509;
				int destWidth = -1693431647 * strategy.scrollX;
				int destHeight = 1351347947 * strategy.lengthHint;

				for(int tileX = destX - searchRadius; tileX <= searchRadius + destX; ++tileX) {
					if(marker == -2037821211) {
						throw new IllegalStateException();
					}

					for(int tileY = destY - searchRadius; tileY <= searchRadius + destY; ++tileY) {
						if(marker == -2037821211) {
							throw new IllegalStateException();
						}

						int localX = tileX - baseX;
						int localY = tileY - baseY;
						if(localX >= 0) {
							if(marker == -2037821211) {
								throw new IllegalStateException();
							}

							if(localY >= 0 && (localX < 128 && localY < 128)) {
								if(marker == -2037821211) {
									throw new IllegalStateException();
								}

								// Cost under 100 means the tile was reached in at most 99 steps;
								// unreached tiles keep 99999999.
								if(PathGrid.costs[localX][localY] < 100) {
									if(marker == -2037821211) {
										throw new IllegalStateException();
									}

									// Squared distance to the rectangle, zero inside it: corner
									// (3200, 3200) with size 2 by 2 and tile (3203, 3199) give
									// deltaX 3203 - 3201 = 2, deltaY 1 and distance 5.
									int deltaX = 0;
									if(tileX < destX) {
										if(marker == -2037821211) {
											throw new IllegalStateException();
										}

										deltaX = destX - tileX;
									} else if(tileX > destWidth + destX - 1) {
										deltaX = tileX - (destWidth + destX - 1);
									}

									int deltaY = 0;
									if(tileY < destY) {
										if(marker == -2037821211) {
											throw new IllegalStateException();
										}

										deltaY = destY - tileY;
									} else if(tileY > destY + destHeight - 1) {
										if(marker == -2037821211) {
											throw new IllegalStateException();
										}

										deltaY = tileY - (destY + destHeight - 1);
									}

									int distance = deltaX * deltaX + deltaY * deltaY;
									// A tile becomes the best if it is closer, or equally close
									// with a lower step cost.
									if(distance >= bestDistance) {
										if(marker == -2037821211) {
											throw new IllegalStateException();
										}

										if(bestDistance != distance || PathGrid.costs[localX][localY] >= bestCost) {
											continue;
										}

										if(marker == -2037821211) {
											throw new IllegalStateException();
										}
									}

									bestDistance = distance;
									bestCost = PathGrid.costs[localX][localY];
									endX = tileX;
									endY = tileY;
								}
							}
						}
					}
				}

				if(bestDistance == Integer.MAX_VALUE) {
					if(marker == -2037821211) {
						throw new IllegalStateException();
					}

					return -1;
				}
			}

			// Already at the end tile, so the route has zero waypoints.
			if(startX == endX) {
				if(marker == -2037821211) {
					throw new IllegalStateException();
				}

				if(startY == endY) {
					return 0;
				}
			}

			// walk back from the end tile, storing a waypoint at every change of direction
			int size = 0;
			// queueX and queueY, no longer needed by the search, become a stack of waypoints that
			// starts with the end tile.
			PathGrid.queueX[size] = endX;
			PathGrid.queueY[size++] = endY;
			int lastDirection;
			int direction = lastDirection = PathGrid.directions[endX - baseX][endY - baseY];

			while(true) {
				// At the start tile, the stack is popped into routeX/routeY in start-to-end order,
				// without the start itself. A straight run yields one waypoint, the end tile. The
				// copy stops when routeX is full, keeping the waypoints nearest the start.
				if(startX == endX) {
					if(marker == -2037821211) {
						throw new IllegalStateException();
					}

					if(startY == endY) {
						int length = 0;

						while(size-- > 0) {
							routeX[length] = PathGrid.queueX[size];
							routeY[length++] = PathGrid.queueY[size];
							if(length < routeX.length) {
								continue;
							}

							if(marker == -2037821211) {
								throw new IllegalStateException();
							}

							break;
						}

						return length;
					}

					if(marker == -2037821211) {
						throw new IllegalStateException();
					}
				}

				// Where the code changes, the current tile is a turn and is pushed before stepping
				// on.
				if(lastDirection != direction) {
					lastDirection = direction;
					PathGrid.queueX[size] = endX;
					PathGrid.queueY[size++] = endY;
				}

				// Code bits give the back step: 2 adds 1 to x, 8 subtracts 1, 1 adds 1 to y and 4
				// subtracts 1, so code 3 steps to x+1, y+1.
				if(0 != (direction & 2)) {
					++endX;
				} else if(0 != (direction & 8)) {
					if(marker == -2037821211) {
						throw new IllegalStateException();
					}

					--endX;
				}

				if(0 != (direction & 1)) {
					++endY;
				} else if(0 != (direction & 4)) {
					if(marker == -2037821211) {
						throw new IllegalStateException();
					}

					--endY;
				}

				direction = PathGrid.directions[endX - baseX][endY - baseY];
			}
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "dp.z(" + ')');
		}
	}
}
