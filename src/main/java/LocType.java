/**
 * Fixed set of location types, each with an opcode stored in multiplied form and registered in a
 * 32-slot byOpcode table by multiplying it back. The class also holds two client routines on
 * global state. One compacts the parallel menu option arrays by dropping entries that
 * OptionFilter.isRemovable accepts and then repositions the popup. The other removes whatever
 * fills one of four scene layers on a tile, clears its collision and optionally places a
 * replacement through MapUtils. Both take a guard argument with a forbidden value and rethrow a
 * RuntimeException through SoundMixer.wrapError.
 */
public class LocType implements MarkerInterface {

    public static final LocType TYPE_FLOOR = new LocType(14, 0);
    public static final LocType TYPE_WALL_DECOR = new LocType(16, -2);
    static final LocType TYPE_WALL_CORNER = new LocType(15, 4);
    public static final LocType TYPE_NAMED = new LocType(18, -2);
    /**
     * Slots with no registered type stay null, so looking up an unused opcode gives null.
     */
    static final LocType[] byOpcode;

    static {
        byOpcode = new LocType[32];
        // Each type writes only its own slot, so order does not matter unless two opcodes collide,
        // in which case the later type keeps the slot.
        LocType[] types = new LocType[]{TYPE_WALL_DECOR, TYPE_WALL_CORNER, TYPE_FLOOR, TYPE_NAMED};
        for (int i = 0; i < types.length; i++) {
            byOpcode[1358043829 * types[i].opcode] = types[i];
        }
    }

    // Drops every option the filter rejects, shifting the parallel arrays down.
    static void removeFilteredOptions(int guard) {
        // guard must not be 287586055; that value returns at the first option. The seven option
        // arrays stay parallel, with one index naming one menu entry across all of them.
        try {
            for (int i = 0; i < -1800746037 * client.menuOptionCount; i++) {
                if (guard == 287586055) {
                    return;
                }
                if (OptionFilter.isRemovable(client.optionOpcodes[i], (byte) 1)) {
                    if (guard == 287586055) {
                        throw new IllegalStateException();
                    }
                    // The last entry needs no shift, because lowering the count alone removes it.
                    if (i < client.menuOptionCount * -1800746037 - 1) {
                        for (int j = i; j < -1800746037 * client.menuOptionCount - 1; j++) {
                            client.optionParamsX[j] = client.optionParamsX[1 + j];
                            client.optionParamsY[j] = client.optionParamsY[1 + j];
                            client.optionOpcodes[j] = client.optionOpcodes[1 + j];
                            client.optionIdentifiers[j] = client.optionIdentifiers[1 + j];
                            client.optionActions[j] = client.optionActions[j + 1];
                            client.optionTargets[j] = client.optionTargets[j + 1];
                            client.optionPriorities[j] = client.optionPriorities[1 + j];
                        }
                    }
                    // Stepping i back rechecks the entry just shifted into slot i. Example: with
                    // options A, B and C where B is removable, C moves to slot 1 and is tested
                    // next, leaving A, C and a count of 2.
                    i--;
                    client.menuOptionCount -= -1877704221;
                }
            }
            // The popup's horizontal position is MouseInputHandler.spareFlag plus half of
            // UrlFetcher.menuWidth, and its vertical position comes from
            // EntryComparator.sortCounter, each read through its multiplier.
            Clock.positionPopup(-1699928239 * MouseInputHandler.spareFlag + UrlFetcher.menuWidth * 1445652317 / 2, 469420815 * EntryComparator.sortCounter, 805819777);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "fq.im(" + ')');
        }
    }

    /**
     * opcode is stored multiplied by -1840282723, and the static block multiplies it by 1358043829
     * to get its byOpcode index.
     */
    LocType(int opcode, int offset) {
        this.opcode = opcode * -1840282723;
    }

    // Removes the object in the given slot and, if newId is not negative, places a new one.
    static final void replaceObject(int plane, int slot, int x, int y, int newId, int orientation, int type, byte guard) {
        // Only tiles with x and y from 1 to 102 are touched. Anything else, or a plane other than
        // ScriptCommands.loginFlags while client.singlePlane is set, leaves the scene unchanged.
        // guard must be nonzero. slot picks the layer: 0 wall, 1 wall decoration, 2 object, 3
        // floor decoration.
        try {
            if (x >= 1) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }
                if (y >= 1) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }
                    if (x <= 102) {
                        if (guard == 0) {
                            throw new IllegalStateException();
                        }
                        if (y <= 102) {
                            if (client.singlePlane && plane != -1440413395 * ScriptCommands.loginFlags) {
                                if (guard == 0) {
                                    throw new IllegalStateException();
                                }
                                return;
                            }
                            long tag = 0L;
                            int previousId = -1;
                            int previousType = 0;
                            int previousRotation = 0;
                            if (slot == 0) {
                                if (guard == 0) {
                                    return;
                                }
                                tag = MapRegion.renderer.getSceneKey(plane, x, y);
                            }
                            if (1 == slot) {
                                if (guard == 0) {
                                    throw new IllegalStateException();
                                }
                                tag = MapRegion.renderer.wallDecorTag(plane, x, y);
                            }
                            if (2 == slot) {
                                if (guard == 0) {
                                    throw new IllegalStateException();
                                }
                                tag = MapRegion.renderer.getObjectTag(plane, x, y);
                            }
                            if (3 == slot) {
                                tag = MapRegion.renderer.floorDecorTag(plane, x, y);
                            }
                            // A zero tag means the layer is empty, so only the placement step
                            // below can run.
                            if (tag != 0L) {
                                if (guard == 0) {
                                    return;
                                }
                                int config = MapRegion.renderer.tagConfig(plane, x, y, tag);
                                int id = PackedTileTable.unpackValue(tag);
                                // config holds the shape in bits 0 to 4 and the rotation in bits 6
                                // and 7; config 74 gives shape 10 and rotation 1.
                                int shape = config & 0x1f;
                                int rotation = config >> 6 & 3;
                                if (slot == 0) {
                                    MapRegion.renderer.removeWall(plane, x, y);
                                    // Collision is cleared only when actionType is non-zero.
                                    LocDefinition objectType = RandomAccessFileStore.loadEntry(id, (byte) 0);
                                    if (objectType.actionType * 148583849 != 0) {
                                        client.collisionMaps[plane].clearWalls(x, y, shape, rotation, objectType.shadowFlag, -30475067);
                                    }
                                }
                                if (1 == slot) {
                                    MapRegion.renderer.removeWallDecor(plane, x, y);
                                }
                                if (slot == 2) {
                                    if (guard == 0) {
                                        throw new IllegalStateException();
                                    }
                                    MapRegion.renderer.removeObject(plane, x, y);
                                    LocDefinition objectType = RandomAccessFileStore.loadEntry(id, (byte) 0);
                                    // The footprint must stay within coordinate 103 both ways
                                    // round, with sizeX and sizeY each checked against x and y, so
                                    // a rotated object also fits. One that doesn't fit returns
                                    // here, skipping both the collision clear and placement of
                                    // newId; x 101 with sizeX 3 reaches 104 and returns.
                                    if (x + objectType.sizeX * 721994233 > 103) {
                                        return;
                                    }
                                    if (guard == 0) {
                                        throw new IllegalStateException();
                                    }
                                    if (y + objectType.sizeX * 721994233 > 103 || objectType.sizeY * 456178229 + x > 103) {
                                        return;
                                    }
                                    if (guard == 0) {
                                        throw new IllegalStateException();
                                    }
                                    if (objectType.sizeY * 456178229 + y > 103) {
                                        if (guard == 0) {
                                            throw new IllegalStateException();
                                        }
                                        return;
                                    }
                                    if (0 != 148583849 * objectType.actionType) {
                                        if (guard == 0) {
                                            throw new IllegalStateException();
                                        }
                                        client.collisionMaps[plane]
                                                .clearFlagArea(x, y, 721994233 * objectType.sizeX, objectType.sizeY * 456178229, rotation, objectType.shadowFlag,
                                                1761910676);
                                    }
                                }
                                if (3 == slot) {
                                    MapRegion.renderer.removeFloorDecor(plane, x, y);
                                    // Floor decorations clear collision only when actionType is 1.
                                    if (1 == 148583849 * RandomAccessFileStore.loadEntry(id, (byte) 0).actionType) {
                                        if (guard == 0) {
                                            throw new IllegalStateException();
                                        }
                                        client.collisionMaps[plane].clearBridge(x, y, -1440413395);
                                    }
                                }
                            }
                            // A negative newId only removes; otherwise the new location is added
                            // on the same tile.
                            if (newId >= 0) {
                                if (guard == 0) {
                                    return;
                                }
                                int level = plane;
                                // Planes 0 to 2 render one level higher when the plane-1 tile
                                // flags at this tile have bit 2 set, while collision still goes to
                                // client.collisionMaps[plane].
                                if (level < 3) {
                                    if (guard == 0) {
                                        throw new IllegalStateException();
                                    }
                                    if ((MapUtils.tileFlags[1][x][y] & 2) == 2) {
                                        if (guard == 0) {
                                            throw new IllegalStateException();
                                        }
                                        level++;
                                    }
                                }
                                MapUtils.addLocationRotatedA(plane, level, x, y, newId, orientation, type, MapRegion.renderer, client.collisionMaps[plane]);
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "fq.hw(" + ')');
        }
    }

    /**
     * Stored multiplied; read it back through 1358043829, as the static block does.
     */
    public final int opcode;

}
