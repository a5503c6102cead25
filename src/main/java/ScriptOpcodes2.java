/**
 * Interprets one script instruction. runScriptOpcode picks a handler by the opcode's hundreds
 * range. It either forwards the opcode, the ScriptContext and the useDefault flag to a handler in
 * another class, or runs the case inline on the shared ScriptStack int and string stacks. Inline
 * cases take operands from the top of those stacks, push results back, and return 1 when they ran
 * or 2 when their range has no such opcode. Many also change shared client state, queue packets on
 * client.connection, or adjust the sort caches on LocationRenderer.sortState and
 * MapRegion2.activeList. The class also holds three identical sleep helpers and a ModeEnum list,
 * and its constructor always throws.
 */
public class ScriptOpcodes2 {
	/**
	 * Sleeps for millis milliseconds and does nothing when millis is zero or negative. A multiple
	 * of ten is split into two sleeps, millis - 1 and then 1, so 20 becomes 19 and 1, while 25 is
	 * a single sleep of 25; the total requested is the same either way. An InterruptedException is
	 * caught and dropped, which ends only the current sleep call early; for a multiple of ten the
	 * 1 ms sleep still follows.
	 */
	public static final void sleepMillis(long millis) {
		if (millis > 0L) {
			if (0L == millis % 10L) {
				try {
					// For millis 10 this sleeps 9 here and then 1 below; a millis of 1 never
					// reaches this branch because 1 % 10 is 1.
					Thread.sleep(millis - 1L);
				} catch (InterruptedException ignored) {
				}

				try {
					Thread.sleep(1L);
				} catch (InterruptedException ignored) {
				}
			} else {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException ignored) {
				}
			}
		}

	}

	/**
	 * Same steps and results as sleepMillis: no wait for millis of zero or less, a split into
	 * millis - 1 and 1 for multiples of ten, and interruptions swallowed.
	 */
	public static final void sleepMillisSafe(long millis) {
		if (millis > 0L) {
			if (0L == millis % 10L) {
				try {
					Thread.sleep(millis - 1L);
				} catch (InterruptedException ignored) {
				}

				try {
					Thread.sleep(1L);
				} catch (InterruptedException ignored) {
				}
			} else {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException ignored) {
				}
			}
		}

	}

	/**
	 * Also identical to sleepMillis, including the split sleep for multiples of ten, so 30 becomes
	 * 29 and then 1.
	 */
	public static final void sleepMillisQuiet(long millis) {
		if (millis > 0L) {
			if (0L == millis % 10L) {
				try {
					Thread.sleep(millis - 1L);
				} catch (InterruptedException ignored) {
				}

				try {
					Thread.sleep(1L);
				} catch (InterruptedException ignored) {
				}
			} else {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException ignored) {
				}
			}
		}

	}

	static final float SCALE_FACTOR = 3.0F;

	/**
	 * Runs one script opcode and returns a status. It returns 1 when an inline case handled the
	 * opcode, and 2 when the opcode falls in an inline range but matches no case, or is 6700 or
	 * higher. For forwarded ranges it returns whatever the target handler returns. context and
	 * useDefault pass unchanged to forwarded handlers; inline cases ignore context and read
	 * useDefault only to pick a ModelDefinition. guard must be below 7: at 7 or above, most paths
	 * throw IllegalStateException before touching the stacks, though the 32xx cases and opcodes
	 * from 6700 up test it only in some branches or not at all.
	 */
	static int runScriptOpcode(int opcode, ScriptContext context, boolean useDefault, byte guard) {
		// Any RuntimeException from here on is caught at the end and rethrown through
		// SoundMixer.wrapError. This includes the IllegalStateException thrown for a high guard
		// and arithmetic errors such as division by zero in the 40xx cases.
		try {
			// Each test but the 17xx one (which also takes 27xx) checks only an upper bound, so the
			// order of this chain is what picks the range; negative opcodes also land in this first range.
			if (opcode < 1000) {
				// This guard test repeats at the head of nearly every range and inside most cases,
				// and all copies behave the same, so a change to the guard rule must touch each
				// one.
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// Below 1000, including any negative opcode, the call goes to
					// ColorGrid.executeScriptOp and its return value becomes this method's result.
					return ColorGrid.executeScriptOp(opcode, context, useDefault, 15233496);
				}
			} else if (opcode < 1100) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// The 1000 and 2000 ranges both reach GameApplet.handleScriptOp; the handler
					// tells them apart by the full opcode.
					return GameApplet.handleScriptOp(opcode, context, useDefault, (byte)-7);
				}
			} else if (opcode < 1200) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 1100 to 1199 here and 2100 to 2199 further down both go to
					// SampleRateConverter.executeCommand; each call site passes its own trailing
					// constant, and the handler sees the full opcode.
					return SampleRateConverter.executeCommand(opcode, context, useDefault, -879743478);
				}
			} else if (opcode < 1300) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// Cursor.applyOp serves 1200 to 1299 here and 2200 to 2299 below, with the
					// same arguments apart from the opcode.
					return Cursor.applyOp(opcode, context, useDefault, (byte)5);
				}
			} else if (opcode < 1400) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// TileGrid.executeScriptCommand takes the 1300s here and the 2300s further
					// down.
					return TileGrid.executeScriptCommand(opcode, context, useDefault, -1457560196);
				}
			} else if (opcode < 1500) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// ScriptState.runOpcode takes the 1400s here and the 2400s further down.
					return ScriptState.runOpcode(opcode, context, useDefault, 1857567287);
				}
			} else if (opcode < 1600) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// Only 1500 to 1599 go to CacheEntry; the 2500s are handled inline below on a
					// model looked up by a popped id.
					return CacheEntry.executeScriptOp(opcode, context, useDefault, 168369);
				}
			} else if (opcode < 1700) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 16xx getters: each pushes one field of the selected model and returns 1. Int
					// fields are multiplied by the constant written beside them before the push.
					// Codes 1615 to 1699 push nothing and return 2.
					int code = opcode;
					ModelDefinition selected;
					// useDefault chooses which shared model the 16xx getters read:
					// DefaultWidget.primaryDefinition when true, BlankWidget.secondaryDefinition otherwise.
					if (useDefault) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						selected = DefaultWidget.primaryDefinition;
					} else {
						selected = BlankWidget.secondaryDefinition;
					}

					ModelDefinition model = selected;
					int result;
					if (1600 == code) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// This is the push form used throughout. intStackSize has 2110058003
						// subtracted, and the value is stored at index intStackSize * -1961233435
						// - 1 of intStack. Pops subtract -2110058003 instead and read at
						// intStackSize * -1961233435. The string stack follows the same pattern
						// with 652315077 and 1708585715. A new case must use these exact
						// constants, or it reads and writes the wrong slot.
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 1491928557 * model.lodA;
						result = 1;
					} else if (1601 == code) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1332801903 * model.ambientA;
						result = 1;
					} else if (1602 == code) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 1602 is the one 16xx getter that uses the string stack; model.label is
						// stored as is, so a null label is pushed as null.
						ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = model.label;
						result = 1;
					} else if (1603 == code) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 1861756091 * model.levelA;
						result = 1;
					} else if (1604 == code) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 1343437837 * model.levelB;
						result = 1;
					} else if (1605 == code) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -70992365 * model.tokenC;
						result = 1;
					} else if (1606 == code) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1175694479 * model.bucketB;
						result = 1;
					} else if (1607 == code) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 553826787 * model.bucketD;
						result = 1;
					} else if (1608 == code) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1825918917 * model.bucketC;
						result = 1;
					} else if (1609 == code) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -2108273789 * model.rotationA;
						result = 1;
					} else if (1610 == code) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 1695335479 * model.gradientTransparency;
						result = 1;
					} else if (1611 == code) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 444645093 * model.targetIdx;
						result = 1;
					} else if (1612 == code) {
						// 1612 has no guard test of its own; the range test above already ran for
						// it.
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 774662625 * model.originX;
						result = 1;
					} else if (1613 == code) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 1613 pushes the int returned by model.dataRef.readWith rather than a
						// stored field; a null dataRef raises NullPointerException, which the
						// outer handler wraps.
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = model.dataRef.readWith((byte)51);
						result = 1;
					} else if (1614 == code) {
						// 1614 turns model.flagS into 1 or 0. The slot index is taken before the
						// value is chosen, which is the same push form split over three
						// statements.
						int[] intStack = ScriptStack.intStack;
						int slot = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;
						int value;
						if (model.flagS) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							value = 1;
						} else {
							value = 0;
						}

						intStack[slot] = value;
						result = 1;
					} else {
						result = 2;
					}

					return result;
				}
			} else if (opcode < 1800 || opcode >= 2700 && opcode < 2800) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					int code = opcode;
					ModelDefinition selected;
					// The 17xx block uses the same model selection by useDefault as the 16xx
					// block. 27xx runs the same cases on the component whose id is popped first;
					// the value takes the id's slot, as in 2600.
					if (code >= 2000) {
						// Subtracting 1000 maps each 27xx opcode onto the 17xx cases below, so
						// 2701 runs as 1701. findEntry runs before the case is known, so an
						// unknown code such as 2705 still consumes its id and then returns 2.
						code -= 1000;
						selected = PaletteUtil.findEntry(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435], (byte)-30);
					} else if (useDefault) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						selected = DefaultWidget.primaryDefinition;
					} else {
						selected = BlankWidget.secondaryDefinition;
					}

					ModelDefinition model = selected;
					int result;
					if (1700 == code) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = model.seedA * 679339815;
						result = 1;
					} else if (code == 1701) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 1701 pushes countB only when seedA reads as something other than -1;
						// when it reads -1 the case pushes 0 instead, so a model with seedA -1
						// reports 0 whatever its countB holds.
						if (model.seedA * 679339815 != -1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -103624357 * model.countB;
						} else {
							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
						}

						result = 1;
					} else if (code == 1702) {
						// 1702 is the last 17xx case; 1703 to 1799 and their 27xx twins return 2.
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 254280843 * model.typeCode;
						result = 1;
					} else {
						result = 2;
					}

					return result;
				}
			} else if (opcode < 1900) {
				// The 1900 and 2900 ranges both reach TextUtils.handleRequest, while 1800 and 2800
				// reach GameApplet.handleScriptOpB.
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 1800 to 1899 go to GameApplet.handleScriptOpB; the 2800s reach the same call
					// with the same constant further down.
					return GameApplet.handleScriptOpB(opcode, context, useDefault, 794717505);
				}
			} else if (opcode < 2000) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 1900 to 1999 go to TextUtils.handleRequest.
					return TextUtils.handleRequest(opcode, context, useDefault, 1903036691);
				}
			} else if (opcode < 2100) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 2000 to 2099 reach GameApplet.handleScriptOp, as noted at the 1000s branch,
					// with a different byte constant.
					return GameApplet.handleScriptOp(opcode, context, useDefault, (byte)20);
				}
			} else if (opcode < 2200) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					return SampleRateConverter.executeCommand(opcode, context, useDefault, -2000560542);
				}
			} else if (opcode < 2300) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					return Cursor.applyOp(opcode, context, useDefault, (byte)5);
				}
			} else if (opcode < 2400) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					return TileGrid.executeScriptCommand(opcode, context, useDefault, -1210564952);
				}
			} else if (opcode < 2500) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					return ScriptState.runOpcode(opcode, context, useDefault, 1152963423);
				}
			} else if (opcode < 2600) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// Each 25xx opcode first pops a component id and resolves it with
					// PaletteUtil.findEntry, then pushes one field of that model. The pop happens
					// before the opcode is checked, so 2506 to 2599 still use up one int operand
					// and then return 2.
					ModelDefinition model = PaletteUtil.findEntry(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435], (byte)-30);
					int result;
					if (2500 == opcode) {
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = model.lightA * -1137308091;
						result = 1;
					} else if (2501 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -981606173 * model.lightB;
						result = 1;
					} else if (2502 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = model.countA * -454161677;
						result = 1;
					} else if (opcode == 2503) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = model.shadeA * -2010186681;
						result = 1;
					} else if (opcode == 2504) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						int[] intStack = ScriptStack.intStack;
						int slot = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;
						int value;
						// 2504 pushes 1 when model.hasAlpha is set and 0 otherwise.
						if (model.hasAlpha) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							value = 1;
						} else {
							value = 0;
						}

						intStack[slot] = value;
						result = 1;
					} else if (opcode == 2505) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = model.hashA * -1465800991;
						result = 1;
					} else {
						result = 2;
					}

					return result;
				}
			} else if (opcode < 2700) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 2600 to 2699 go to ScriptCommands.runScriptOp.
					return ScriptCommands.runScriptOp(opcode, context, useDefault, (short)12509);
				}
			} else if (opcode < 2900) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// Only 2800 to 2899 arrive here, since the model branch above takes the 27xx
					// opcodes first.
					return GameApplet.handleScriptOpB(opcode, context, useDefault, 794717505);
				}
			} else if (opcode < 3000) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 2900 to 2999 go to TextUtils.handleRequest as the 1900s do, with a different
					// trailing constant.
					return TextUtils.handleRequest(opcode, context, useDefault, 2011055811);
				}
			} else if (opcode < 3200) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 3000 to 3199 are client actions handled inline. 3000 to 3099, 3102, 3114 and
					// 3134 to 3199 have no case and return 2.
					int result;
					if (opcode == 3100) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3100 pops one string and queues it as a chat message of type 0 with an
						// empty second argument.
						WidgetRegistry.queueChatMessage(0, "", ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715]);
						result = 1;
					} else if (opcode == 3101) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3101 uses the two-operand form: one bulk subtraction from intStackSize,
						// then reads at offsets 0 and 1 from the new top, so offset 0 is the
						// operand pushed first. Both values go to ChildSlot.applySlot for the
						// local player.
						ScriptStack.intStackSize -= 74851290;
						ChildSlot.applySlot(ComparatorByOrder.localPlayer, ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize], ScriptStack.intStack[1 + -1961233435 * ScriptStack.intStackSize], -1684010500);
						result = 1;
					} else if (opcode == 3103) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3103 first queues a CLOSE_MARKERS packet with no payload, then walks
						// client.openInterfaces from reset() through nextNode() until it returns
						// null.
						PooledBuffer packet = PaletteUtil.createEntry(StateCode.CLOSE_MARKERS, client.connection.mixer, 91606436);
						client.connection.enqueue(packet, (byte)1);

						MinimapRenderer marker;
						for (marker = (MinimapRenderer)client.openInterfaces.reset(); null != marker; marker = (MinimapRenderer)client.openInterfaces.nextNode()) {
							// Only nodes whose mapX reads as 0 or 3 are passed to
							// Region.processFrame with true; any other value skips the node, so
							// mapX 3 is processed and mapX 1 is not.
							if (0 != -1556790455 * marker.mapX) {
								if (guard >= 7) {
									throw new IllegalStateException();
								}

								if (marker.mapX * -1556790455 != 3) {
									continue;
								}

								if (guard >= 7) {
									throw new IllegalStateException();
								}
							}

							Region.processFrame(marker, true, 1823157176);
						}

						// After the walk, a pending widget is invalidated and then cleared, so a
						// second 3103 finds it null and skips this step.
						if (null != client.pendingWidget) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							Npc.invalidate(client.pendingWidget, -1128765736);
							client.pendingWidget = null;
						}

						result = 1;
					} else if (3104 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3104 sends a NUMBER_INPUT packet carrying one int. The popped string is
						// parsed in base 10 only when SampleRateConverter.isInteger accepts it, so
						// text that isInteger rejects still produces a packet, carrying 0.
						String text = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
						int number = 0;
						if (SampleRateConverter.isInteger(text, (byte)1)) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							number = ParticleEffect.parseRadixInt(text, 10, true, (byte)123);
						}

						PooledBuffer packet = PaletteUtil.createEntry(StateCode.NUMBER_INPUT, client.connection.mixer, 248902679);
						packet.buffer.writeInt(number, -1566836004);
						client.connection.enqueue(packet, (byte)1);
						result = 1;
					} else if (3105 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3105 sends the popped text after a leading length byte of text.length()
						// + 1, so "hello" is preceded by 6, followed by writeString's encoding of
						// the text.
						String text = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
						PooledBuffer packet = PaletteUtil.createEntry(StateCode.TEXT_INPUT, client.connection.mixer, -912327627);
						packet.buffer.writeByte(text.length() + 1, 366674854);
						packet.buffer.writeString(text, 1702186069);
						client.connection.enqueue(packet, (byte)1);
						result = 1;
					} else if (3106 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3106 builds the same layout as 3105 under the SECOND_TEXT_INPUT packet
						// type.
						String text = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
						PooledBuffer packet = PaletteUtil.createEntry(StateCode.SECOND_TEXT_INPUT, client.connection.mixer, 1926083584);
						packet.buffer.writeByte(text.length() + 1, 1048305669);
						packet.buffer.writeString(text, -1678809687);
						client.connection.enqueue(packet, (byte)1);
						result = 1;
					} else if (opcode == 3107) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// Pops the option int and the target name. Players are compared by
						// Name built with the same map icons, not by raw string.
						int option = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
						String targetName = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
						// Only players listed in PlayerSync.activeIndices up to activeCount are
						// searched; null slots, the local player and players without a username
						// are passed over.
						int count = -1161097351 * PlayerSync.activeCount;
						int[] indices = PlayerSync.activeIndices;
						boolean found = false;
						Name name = new Name(targetName, RegionMarker.backingStore);

						for (int i = 0; i < count; ++i) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							Npc candidate = client.players[indices[i]];
							if (null != candidate) {
								if (guard >= 7) {
									throw new IllegalStateException();
								}

								if (ComparatorByOrder.localPlayer != candidate) {
									if (guard >= 7) {
										throw new IllegalStateException();
									}

									if (candidate.username != null) {
										if (guard >= 7) {
											throw new IllegalStateException();
										}

										// The first match sends at most one packet and then ends
										// the search, so a name that matches twice acts only on
										// the earlier listed index.
										if (candidate.username.equals(name)) {
											PooledBuffer packet;
											// Options 1, 4, 6 and 7 each have their own packet
											// type. In each, the zero byte and the player index
											// appear in a different order and encoding, and that
											// order is part of each packet's layout.
											if (1 == option) {
												if (guard >= 7) {
													throw new IllegalStateException();
												}

												packet = PaletteUtil.createEntry(StateCode.PLAYER_OPTION_1, client.connection.mixer, 443889681);
												packet.buffer.writeByte(0, 620368345);
												packet.buffer.writeShortLE(indices[i], (byte) 0);
												client.connection.enqueue(packet, (byte)1);
											} else if (option == 4) {
												if (guard >= 7) {
													throw new IllegalStateException();
												}

												packet = PaletteUtil.createEntry(StateCode.PLAYER_OPTION_4, client.connection.mixer, -1200485894);
												packet.buffer.writeShortAddLE(indices[i], 0);
												packet.buffer.writeByte(0, 47450067);
												client.connection.enqueue(packet, (byte)1);
											} else if (option == 6) {
												packet = PaletteUtil.createEntry(StateCode.PLAYER_OPTION_6, client.connection.mixer, -777314881);
												packet.buffer.writeNegByte(0, (byte)-18);
												packet.buffer.writeShortAddLE(indices[i], 0);
												client.connection.enqueue(packet, (byte)1);
											} else if (7 == option) {
												if (guard >= 7) {
													throw new IllegalStateException();
												}

												packet = PaletteUtil.createEntry(StateCode.PLAYER_OPTION_7, client.connection.mixer, 1443202728);
												packet.buffer.writeShortLE(indices[i], (byte)-72);
												packet.buffer.writeByteAdd(0, 747375884);
												client.connection.enqueue(packet, (byte)1);
											}

											// found is set for any match, including options with
											// no packet, so an option such as 2 sends nothing and
											// also shows no error message.
											found = true;
											break;
										}
									}
								}
							}
						}

						// With no match, a type-4 chat message is queued:
						// GameStrings.playerNotFoundPrefix followed by the name as the script gave
						// it.
						if (found == false) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							WidgetRegistry.queueChatMessage(4, "", GameStrings.playerNotFoundPrefix + targetName);
						}

						result = 1;
					} else if (3108 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3108 uses the three-operand form. Offsets 0 and 1 go through as plain
						// ints, and offset 2 is a component id resolved with PaletteUtil.findEntry
						// to supply the model for StateCode.beginLogin.
						ScriptStack.intStackSize -= -2035206713;
						int first = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
						int second = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435];
						StateCode.beginLogin(PaletteUtil.findEntry(ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 2], (byte)-67), first, second, (byte)0);
						result = 1;
					} else if (3109 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStackSize -= 74851290;
						int first = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
						int second = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435];
						// 3109 makes the same call as 3108, but takes the model from useDefault
						// instead of a third operand.
						ModelDefinition selected;
						if (useDefault) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							selected = DefaultWidget.primaryDefinition;
						} else {
							selected = BlankWidget.secondaryDefinition;
						}

						ModelDefinition model = selected;
						StateCode.beginLogin(model, first, second, (byte)0);
						result = 1;
					} else if (opcode == 3110) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						// Only the exact value 1 counts as true; 0, 2 or -1 all give false. The
						// same test applies to every boolean operand read in this method.
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						ClientFlags.ready = isOne;
						result = 1;
					} else if (opcode == 3111) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						int[] intStack = ScriptStack.intStack;
						int slot = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;
						int value;
						// 3111 pushes ObjectDef.settings.enabled as 1 or 0.
						if (ObjectDef.settings.enabled) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							value = 1;
						} else {
							value = 0;
						}

						intStack[slot] = value;
						result = 1;
					} else if (opcode == 3112) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						Settings settings = ObjectDef.settings;
						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						// 3112 writes the flag into the shared Settings object and then calls
						// ShutdownHelper.flushBuffer.
						settings.enabled = isOne;
						ShutdownHelper.flushBuffer(-18180597);
						result = 1;
					} else if (3113 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3113 pops a string and an int flag from their separate stacks. Both go
						// to BrowserLink.openBrowser together with the fixed text openjs and
						// false.
						String text = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						BrowserLink.openBrowser(text, option, "openjs", false, (byte) 15);
						result = 1;
					} else if (3115 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3115 sends a SHORT_INPUT packet holding the popped int, written with
						// writeShortLE.
						int value = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
						PooledBuffer packet = PaletteUtil.createEntry(StateCode.SHORT_INPUT, client.connection.mixer, -310439195);
						packet.buffer.writeShortLE(value, (byte) 0);
						client.connection.enqueue(packet, (byte)1);
						result = 1;
					} else if (3116 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						int value = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
						// 3116 pops one int and then two strings together, offset 0 being first
						// and offset 1 second. If either string is longer than 500 characters,
						// nothing is sent, yet the case still returns 1 and the operands stay
						// consumed.
						ScriptStack.stringStackSize -= -1304630154;
						String first = ScriptStack.stringStack[ScriptStack.stringStackSize * 1708585715];
						String second = ScriptStack.stringStack[ScriptStack.stringStackSize * 1708585715 + 1];
						if (first.length() > 500) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							result = 1;
						} else if (second.length() > 500) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							result = 1;
						} else {
							PooledBuffer packet = PaletteUtil.createEntry(StateCode.TWO_TEXT_INPUT, client.connection.mixer, -1102837231);
							// The leading short is 1 plus the Level.labelLength of each string;
							// with lengths 4 and 6 it is 11. After it come value as a negated
							// byte, then second, then first, the reverse of their stack order.
							packet.buffer.writeShortLE(1 + Level.labelLength(first, (short)256) + Level.labelLength(second, (short)256), (byte) 0);
							packet.buffer.writeNegByte(value, (byte)-24);
							packet.buffer.writeString(second, 2047250627);
							packet.buffer.writeString(first, -79449560);
							client.connection.enqueue(packet, (byte)1);
							result = 1;
						}
					} else if (opcode == 3117) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						// 3117, 3118, 3119, 3125, 3126 and 3127 each store one boolean operand
						// into its own client flag.
						client.flagA = isOne;
						result = 1;
					} else if (3118 == opcode) {
						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						client.flagB = isOne;
						result = 1;
					} else if (3119 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						client.flagC = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1;
						result = 1;
					} else if (opcode == 3120) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							// 3120 to 3123 each set or clear one bit of client.displayFlags, worth
							// 1, 2, 4 and 8. The field is read through one multiplier and written
							// back through another, the same pair in all four cases, so the OR or
							// AND applies to the read value. A read value of 5 becomes 7 after
							// 3121 with 1, and 4 after 3120 with 0, since -2 has every bit set
							// except the lowest.
							client.displayFlags = -956915193 * (-387109961 * client.displayFlags | 1);
						} else {
							client.displayFlags = -956915193 * (-387109961 * client.displayFlags & -2);
						}

						result = 1;
					} else if (opcode == 3121) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							client.displayFlags = -956915193 * (-387109961 * client.displayFlags | 2);
						} else {
							client.displayFlags = -956915193 * (-387109961 * client.displayFlags & -3);
						}

						result = 1;
					} else if (opcode == 3122) {
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							client.displayFlags = -956915193 * (-387109961 * client.displayFlags | 4);
						} else {
							client.displayFlags = -956915193 * (-387109961 * client.displayFlags & -5);
						}

						result = 1;
					} else if (3123 == opcode) {
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							client.displayFlags = -956915193 * (-387109961 * client.displayFlags | 8);
						} else {
							client.displayFlags = -956915193 * (-387109961 * client.displayFlags & -9);
						}

						result = 1;
					} else if (3124 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// Storing 0 reads back as 0 whatever the read multiplier, so 3124 clears
						// all four bits at once.
						client.displayFlags = 0;
						result = 1;
					} else if (3125 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						client.flagD = isOne;
						result = 1;
					} else if (3126 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						client.flagE = isOne;
						result = 1;
					} else if (3127 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						client.flagF = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1;
						result = 1;
					} else if (3128 == opcode) {
						// 3128 reads back client.flagF, the same flag 3127 sets.
						int[] intStack = ScriptStack.intStack;
						int slot = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;
						int value;
						if (client.flagF) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							value = 1;
						} else {
							value = 0;
						}

						intStack[slot] = value;
						result = 1;
					} else if (3129 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3129 stores offsets 0 and 1 of a two-operand pop into client.posX and
						// client.posY, each through its own multiplier.
						ScriptStack.intStackSize -= 74851290;
						client.posX = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435] * -709723969;
						client.posY = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435] * -322163601;
						result = 1;
					} else if (opcode == 3130) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3130 discards two operands with the same bulk subtraction as 3129 and
						// does nothing else.
						ScriptStack.intStackSize -= 74851290;
						result = 1;
					} else if (opcode == 3131) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3131 and 3133 each discard a single int with the ordinary pop
						// adjustment.
						ScriptStack.intStackSize -= -2110058003;
						result = 1;
					} else if (3132 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3132 pushes two ints: PersistentStore.counter first, then
						// ReleaseChannel.count on top of it.
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1811094485 * PersistentStore.counter;
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -848859815 * ReleaseChannel.count;
						result = 1;
					} else if (opcode == 3133) {
						ScriptStack.intStackSize -= -2110058003;
						result = 1;
					} else {
						result = 2;
					}

					return result;
				}
			} else if (opcode < 3300) {
				// 3200 to 3299 have no range-level guard test: 3201 checks it only inside some
				// branches, and unknown codes do not check it at all.
				int result;
				if (opcode == 3200) {
					if (guard >= 7) {
						throw new IllegalStateException();
					}

					// 3200 takes three operands: id, value and x at offsets 0, 1 and 2.
					ScriptStack.intStackSize -= -2035206713;
					int id = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
					int value = ScriptStack.intStack[1 + -1961233435 * ScriptStack.intStackSize];
					int x = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 2];
					// An entry is queued only when the sound volume is non-zero, value is non-zero and
					// fewer than 50 entries exist. Anything beyond 50 is dropped without notice,
					// but the operands are still consumed.
					if (client.soundVolume * -351528433 != 0) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						if (0 != value) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							if (client.pendingCount * 2142255299 < 50) {
								if (guard >= 7) {
									throw new IllegalStateException();
								}

								// The five pending arrays are written at the same index, read from
								// pendingCount before the count advances, so each entry's slots
								// stay aligned. pendingOwner starts null and pendingPacked starts
								// 0.
								client.pendingKind[2142255299 * client.pendingCount] = id;
								client.pendingType[2142255299 * client.pendingCount] = value;
								client.pendingStage[client.pendingCount * 2142255299] = x;
								client.pendingOwner[client.pendingCount * 2142255299] = null;
								client.pendingPacked[2142255299 * client.pendingCount] = 0;
								client.pendingCount -= 1104267285;
							}
						}
					}

					result = 1;
				} else if (opcode == 3201) {
					// 3201 pops one id and, whichever branch runs, records it in lastSelectedId at
					// the end.
					int id = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
					update: {
						// With id -1 and nothing waiting, ColorUtils.resetState runs and the rest
						// of the block is skipped. With id -1 while client.waiting is set, nothing
						// happens beyond recording the id.
						if (id == -1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							if (!client.waiting) {
								if (guard >= 7) {
									throw new IllegalStateException();
								}

								ColorUtils.resetState((byte)-40);
								break update;
							}
						}

						if (id != -1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							// A non -1 id calls CacheEntry.initConfig on the sprite cache only
							// when it differs from the last recorded id, queueSize reads non-zero
							// and no wait is in progress. With lastSelectedId 5, an id of 5 does
							// nothing, while an id of 6 makes the call.
							if (id != -1345621773 * client.lastSelectedId && 0 != client.queueSize * -619539199) {
								if (guard >= 7) {
									throw new IllegalStateException();
								}

								if (!client.waiting) {
									if (guard >= 7) {
										throw new IllegalStateException();
									}

									CacheEntry.initConfig(2, Context.spriteCache, id, 0, client.queueSize * -619539199, false, (byte)1);
								}
							}
						}
					}

					client.lastSelectedId = id * -1184028613;
					result = 1;
				} else if (3202 == opcode) {
					if (guard >= 7) {
						throw new IllegalStateException();
					}

					ScriptStack.intStackSize -= 74851290;
					// 3202 reads two operands but passes only the first one on; the second is
					// consumed and dropped.
					int id = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
					int ignoredValue = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435];
					if (0 != client.queueSize * -619539199) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// When queueSize reads non-zero and id is not -1, SlotScheduler.configure
						// runs on ModelType.musicJingles and client.waiting is set. That flag
						// keeps 3201 from calling resetState or initConfig for as long as it stays
						// set.
						if (-1 != id) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							SlotScheduler.configure(ModelType.musicJingles, id, 0, client.queueSize * -619539199, false, (short)-5197);
							client.waiting = true;
						}
					}

					result = 1;
				} else {
					result = 2;
				}

				return result;
			} else if (opcode < 3400) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 3300 to 3399 go to ClientUtil.executeOpcode.
					return ClientUtil.executeOpcode(opcode, context, useDefault, 1923178651);
				}
			} else if (opcode < 3500) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					int result;
					if (opcode == 3400) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStackSize -= 74851290;
						// 3400 reads a definition id and a key, then scans definition.values
						// linearly over count entries looking for the key.
						int definitionId = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
						int key = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435];
						ConfigType definition = PacketBuffer.loadConfig(definitionId, 2135304076);
						// The 's' comparison only joins the guard test; a string result is pushed
						// whatever secondChar holds.
						if ('s' != definition.secondChar && guard >= 7) {
							throw new IllegalStateException();
						}

						for (int i = 0; i < 689327517 * definition.count; ++i) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							if (key == definition.values[i]) {
								if (guard >= 7) {
									throw new IllegalStateException();
								}

								ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = definition.labels[i];
								// Setting definition to null marks the key as found so the
								// fallback below is skipped; in the found case it must not be read
								// after this point.
								definition = null;
								break;
							}
						}

						if (definition != null) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							// With no match, definition.label is pushed, so 3400 pushes exactly
							// one string on every path that does not throw.
							ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = definition.label;
						}

						result = 1;
					} else if (opcode == 3408) {
						ScriptStack.intStackSize -= 149702580;
						// 3408 reads four operands: key type, value type, definition id and key at
						// offsets 0 to 3.
						int keyType = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
						int valueType = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 1];
						int definitionId = ScriptStack.intStack[2 + ScriptStack.intStackSize * -1961233435];
						int key = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 3];
						ConfigType definition = PacketBuffer.loadConfig(definitionId, 2138126634);
						// The lookup runs only when both types match the definition's firstChar
						// and secondChar. A mismatch falls through to the defaults below:
						// GameStrings.defaultEnumText for a string type, or int 0.
						if (keyType == definition.firstChar) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							if (definition.secondChar == valueType) {
								for (int i = 0; i < 689327517 * definition.count; ++i) {
									if (guard >= 7) {
										throw new IllegalStateException();
									}

									if (definition.values[i] == key) {
										if (guard >= 7) {
											throw new IllegalStateException();
										}

										// 115 is the char code of 's', the letter 3400 tests, so a
										// string value type pushes a label and any other type
										// pushes an int from extraValues.
										if (115 == valueType) {
											if (guard >= 7) {
												throw new IllegalStateException();
											}

											ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = definition.labels[i];
										} else {
											ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = definition.extraValues[i];
										}

										definition = null;
										break;
									}
								}

								// Matching types without a matching key push definition.label, or
								// the weight field through its multiplier, and then return 1
								// directly.
								if (definition != null) {
									if (guard >= 7) {
										throw new IllegalStateException();
									}

									if (115 == valueType) {
										if (guard >= 7) {
											throw new IllegalStateException();
										}

										ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = definition.label;
									} else {
										ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1596194807 * definition.weight;
									}
								}

								return 1;
							} else if (guard >= 7) {
								throw new IllegalStateException();
							}
						}

						if (115 == valueType) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = GameStrings.defaultEnumText;
						} else {
							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
						}

						result = 1;
					} else if (opcode == 3411) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3411 pops a definition id and pushes that definition's getSize result.
						ConfigType definition = PacketBuffer.loadConfig(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435], 2145705374);
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = definition.getSize(-530255352);
						result = 1;
					} else {
						result = 2;
					}

					return result;
				}
			} else if (opcode < 3700) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 3500 to 3599 fall into this range but match no case, so they return 2, as do
					// 3610 and 3658 to 3699.
					int result;
					if (3600 == opcode) {
						// 3600 packs the list state into one int: -2 when sortState.state reads 0,
						// -1 when it reads 1, and otherwise the entryCache size.
						if (-1943530059 * LocationRenderer.sortState.state == 0) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -2;
						} else if (1 == -1943530059 * LocationRenderer.sortState.state) {
							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
						} else {
							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = LocationRenderer.sortState.entryCache.getSize(821008449);
						}

						result = 1;
					} else if (opcode == 3601) {
						// 3601 always pushes two strings, name then description, so a script can
						// pop a fixed count. They are filled only when isStateTwo holds and 0 <=
						// index < entryCache size; otherwise both are empty.
						int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
						if (LocationRenderer.sortState.isStateTwo()) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							if (index >= 0) {
								if (guard >= 7) {
									throw new IllegalStateException();
								}

								if (index < LocationRenderer.sortState.entryCache.getSize(821008449)) {
									if (guard >= 7) {
										throw new IllegalStateException();
									}

									// The entry is cast to PriorityNode; its name is pushed first
									// and its description on top.
									PriorityNode node = (PriorityNode)LocationRenderer.sortState.entryCache.getAt(index, (byte)51);
									ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = node.getName((byte)109);
									ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = node.getDescription((byte)-92);
								} else {
									ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
									ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
								}
							} else {
								ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
								ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
							}
						} else {
							ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
							ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
						}

						result = 1;
					} else if (opcode == 3602) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
						if (LocationRenderer.sortState.isStateTwo()) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							// 3602 and 3603 push one int from the TimedValue at index, value2 or
							// flags through their multipliers. They push 0 when the state or the
							// index bounds fail.
							if (index >= 0 && index < LocationRenderer.sortState.entryCache.getSize(821008449)) {
								ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = ((TimedValue)LocationRenderer.sortState.entryCache.getAt(index, (byte)18)).value2 * -1986288725;
							} else {
								ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
							}
						} else {
							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
						}

						result = 1;
					} else if (opcode == 3603) {
						int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
						if (LocationRenderer.sortState.isStateTwo()) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							if (index >= 0) {
								if (guard >= 7) {
									throw new IllegalStateException();
								}

								if (index < LocationRenderer.sortState.entryCache.getSize(821008449)) {
									ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = ((TimedValue)LocationRenderer.sortState.entryCache.getAt(index, (byte)123)).flags * 1388711563;
								} else {
									ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
								}
							} else {
								ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
							}
						} else {
							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
						}

						result = 1;
					} else if (opcode == 3604) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3604 pops a string and an int and sends TEXT_AND_VALUE: a byte of
						// Level.labelLength(text) + 1, then the value written with writeByteAdd,
						// then the text.
						String text = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
						int value = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
						PooledBuffer packet = PaletteUtil.createEntry(StateCode.TEXT_AND_VALUE, client.connection.mixer, 1810844250);
						packet.buffer.writeByte(Level.labelLength(text, (short)256) + 1, 1316799202);
						packet.buffer.writeByteAdd(value, 47365987);
						packet.buffer.writeString(text, 1587968607);
						client.connection.enqueue(packet, (byte)1);
						result = 1;
					} else if (opcode == 3605) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						String text = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
						// 3605 to 3608 each pass one popped string to a different sortState
						// handler and push nothing.
						LocationRenderer.sortState.handleCommand(text, (byte)25);
						result = 1;
					} else if (3606 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						String text = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
						LocationRenderer.sortState.handleMessage(text, -434645488);
						result = 1;
					} else if (opcode == 3607) {
						String text = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
						LocationRenderer.sortState.handleCommandB(text, (byte)1);
						result = 1;
					} else if (3608 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						String text = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715];
						LocationRenderer.sortState.handleSelect(text, -636186966);
						result = 1;
					} else if (3609 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3609 strips an image tag from the popped name with
						// ClassComparator.stripImgTag and wraps the result in a Name built from
						// RegionMarker.backingStore. It pushes 1 when sortState.isSpecialEntry
						// accepts that Name, else 0.
						String text = ClassComparator.stripImgTag(ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715], 497607232);
						int[] intStack = ScriptStack.intStack;
						int slot = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;
						int value;
						if (LocationRenderer.sortState.isSpecialEntry(new Name(text, RegionMarker.backingStore), false, -1961233435)) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							value = 1;
						} else {
							value = 0;
						}

						intStack[slot] = value;
						result = 1;
					} else if (opcode == 3611) {
						// 3611 to 3627 read MapRegion2.activeList and push empty strings or zeros
						// when it is null, so scripts get a result even when no list is set.
						if (null != MapRegion2.activeList) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = MapRegion2.activeList.name;
						} else {
							ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
						}

						result = 1;
					} else if (opcode == 3612) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						if (null != MapRegion2.activeList) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = MapRegion2.activeList.getSize(821008449);
						} else {
							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
						}

						result = 1;
					} else if (3613 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
						// Here and in 3614, 3615, 3624, 3626 and 3627, the only bound checked is
						// index < getSize. The pushed text comes from the entry's key through
						// getKey and getText.
						if (MapRegion2.activeList != null && index < MapRegion2.activeList.getSize(821008449)) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = MapRegion2.activeList.getAt(index, (byte)7).getKey(-150589528).getText((byte)-56);
						} else {
							ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
						}

						result = 1;
					} else if (opcode == 3614) {
						int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
						if (MapRegion2.activeList != null && index < MapRegion2.activeList.getSize(821008449)) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							// 3614 casts the entry to TimedValue and pushes its getValueChecked
							// result.
							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = ((TimedValue)MapRegion2.activeList.getAt(index, (byte)95)).getValueChecked(1524390251);
						} else {
							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
						}

						result = 1;
					} else if (3615 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
						if (MapRegion2.activeList != null) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							if (index < MapRegion2.activeList.getSize(821008449)) {
								if (guard >= 7) {
									throw new IllegalStateException();
								}

								ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = ((TimedValue)MapRegion2.activeList.getAt(index, (byte)63)).flags * 1388711563;
							} else {
								ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
							}
						} else {
							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
						}

						result = 1;
					} else if (3616 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						int[] intStack = ScriptStack.intStack;
						int slot = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;
						byte kind;
						if (null != MapRegion2.activeList) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							// 3616 pushes the list's mode byte widened to int, or 0 when no list
							// is set.
							kind = MapRegion2.activeList.mode;
						} else {
							kind = 0;
						}

						intStack[slot] = kind;
						result = 1;
					} else if (opcode == 3617) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3617 and 3619 hand the popped string to CacheSetup.sendCommandString and
						// PageSize.sendNameRequest respectively and push nothing.
						CacheSetup.sendCommandString(ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715], -280665232);
						result = 1;
					} else if (3618 == opcode) {
						int[] intStack = ScriptStack.intStack;
						int slot = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;
						int total;
						if (null != MapRegion2.activeList) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							// 3618 pushes ownerValue through its multiplier, or 0 when no list is
							// set.
							total = 1049775565 * MapRegion2.activeList.ownerValue;
						} else {
							total = 0;
						}

						intStack[slot] = total;
						result = 1;
					} else if (3619 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						PageSize.sendNameRequest(ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715], 1351336355);
						result = 1;
					} else if (3620 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3620 sends an EMPTY_REQUEST packet whose whole payload is one zero byte.
						PooledBuffer packet = PaletteUtil.createEntry(StateCode.EMPTY_REQUEST, client.connection.mixer, -1165337183);
						packet.buffer.writeByte(0, 786080898);
						client.connection.enqueue(packet, (byte)1);
						result = 1;
					} else if (3621 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3621 and 3622 mirror 3600 and 3601 on sortState.nodeCache, except that
						// 3621 pushes -1 whenever isStateTwo is false rather than telling states
						// apart.
						if (!LocationRenderer.sortState.isStateTwo()) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1;
						} else {
							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = LocationRenderer.sortState.nodeCache.getSize(821008449);
						}

						result = 1;
					} else if (3622 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
						if (LocationRenderer.sortState.isStateTwo()) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							if (index >= 0) {
								if (guard >= 7) {
									throw new IllegalStateException();
								}

								if (index < LocationRenderer.sortState.nodeCache.getSize(821008449)) {
									// nodeCache entries are cast to SortKey here, where 3601 casts
									// entryCache entries to PriorityNode.
									SortKey key = (SortKey)LocationRenderer.sortState.nodeCache.getAt(index, (byte)59);
									ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = key.getName((byte)107);
									ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = key.getDescription((byte)-44);
								} else {
									ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
									ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
								}
							} else {
								ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
								ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
							}
						} else {
							ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
							ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
						}

						result = 1;
					} else if (3623 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						String text = ClassComparator.stripImgTag(ScriptStack.stringStack[(ScriptStack.stringStackSize -= -652315077) * 1708585715], 497607232);
						int[] intStack = ScriptStack.intStack;
						int slot = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;
						int value;
						// 3623 runs 3609's steps but asks sortState.hasNode instead of
						// isSpecialEntry.
						if (LocationRenderer.sortState.hasNode(new Name(text, RegionMarker.backingStore), 2075312412)) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							value = 1;
						} else {
							value = 0;
						}

						intStack[slot] = value;
						result = 1;
					} else if (opcode == 3624) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
						if (MapRegion2.activeList != null) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							if (index < MapRegion2.activeList.getSize(821008449)) {
								if (guard >= 7) {
									throw new IllegalStateException();
								}

								// 3624 pushes 1 when the entry's key equals
								// ComparatorByOrder.localPlayer.username under equals, and 0
								// otherwise.
								if (MapRegion2.activeList.getAt(index, (byte)62).getKey(-563663278).equals(ComparatorByOrder.localPlayer.username)) {
									if (guard >= 7) {
										throw new IllegalStateException();
									}

									ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 1;
								} else {
									ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
								}
							} else {
								ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
							}
						} else {
							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
						}

						result = 1;
					} else if (3625 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						if (MapRegion2.activeList != null) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							if (MapRegion2.activeList.displayName != null) {
								if (guard >= 7) {
									throw new IllegalStateException();
								}

								ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = MapRegion2.activeList.displayName;
							} else {
								ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
							}
						} else {
							ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
						}

						result = 1;
					} else if (opcode == 3626) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
						if (null != MapRegion2.activeList && index < MapRegion2.activeList.getSize(821008449)) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							// 3626 and 3627 cast the entry to StateHolder and push isOn or isAltOn
							// as 1 or 0.
							if (((StateHolder)MapRegion2.activeList.getAt(index, (byte)3)).isOn(-818055706)) {
								if (guard >= 7) {
									throw new IllegalStateException();
								}

								ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 1;
							} else {
								ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
							}
						} else {
							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
						}

						result = 1;
					} else if (3627 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
						if (MapRegion2.activeList != null) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							if (index < MapRegion2.activeList.getSize(821008449)) {
								if (guard >= 7) {
									throw new IllegalStateException();
								}

								if (((StateHolder)MapRegion2.activeList.getAt(index, (byte)71)).isAltOn(924663410)) {
									ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 1;
								} else {
									ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
								}
							} else {
								ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
							}
						} else {
							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
						}

						result = 1;
					} else if (3628 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3628 to 3639 act on sortState.entryCache: 3628 resets its comparator,
						// 3629 to 3638 each set one comparator built from the popped flag, and
						// 3639 sorts.
						LocationRenderer.sortState.entryCache.resetComparator((short)20160);
						result = 1;
					} else if (opcode == 3629) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						LocationRenderer.sortState.entryCache.setComparator(new SortOrderComparator(option), (byte)-105);
						result = 1;
					} else if (3630 == opcode) {
						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						LocationRenderer.sortState.entryCache.setComparator(new RecordComparator(option), (byte)-30);
						result = 1;
					} else if (3631 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						LocationRenderer.sortState.entryCache.setComparator(new ColorMath(option), (byte)-98);
						result = 1;
					} else if (opcode == 3632) {
						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						LocationRenderer.sortState.entryCache.setComparator(new OrderComparator(option), (byte)-107);
						result = 1;
					} else if (3633 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						LocationRenderer.sortState.entryCache.setComparator(new SortComparator(option), (byte)-41);
						result = 1;
					} else if (3634 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						LocationRenderer.sortState.entryCache.setComparator(new AlternateComparator(option), (byte)-13);
						result = 1;
					} else if (opcode == 3635) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						LocationRenderer.sortState.entryCache.setComparator(new ForwardComparator(option), (byte)-36);
						result = 1;
					} else if (3636 == opcode) {
						boolean option = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1;
						LocationRenderer.sortState.entryCache.setComparator(new ClassComparator(option), (byte)-125);
						result = 1;
					} else if (3637 == opcode) {
						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						LocationRenderer.sortState.entryCache.setComparator(new ComparatorByOrder(option), (byte)-92);
						result = 1;
					} else if (opcode == 3638) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean option = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1;
						LocationRenderer.sortState.entryCache.setComparator(new RankComparator(option), (byte)-27);
						result = 1;
					} else if (opcode == 3639) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3639 is the case that calls sortSlots on entryCache; the comparator
						// cases only call setComparator.
						LocationRenderer.sortState.entryCache.sortSlots(-1675132688);
						result = 1;
					} else if (3640 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3640 to 3643 do the same for sortState.nodeCache, offering only the
						// SortOrderComparator and RecordComparator choices.
						LocationRenderer.sortState.nodeCache.resetComparator((short)9973);
						result = 1;
					} else if (opcode == 3641) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						LocationRenderer.sortState.nodeCache.setComparator(new SortOrderComparator(option), (byte)-46);
						result = 1;
					} else if (opcode == 3642) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						LocationRenderer.sortState.nodeCache.setComparator(new RecordComparator(option), (byte)-109);
						result = 1;
					} else if (opcode == 3643) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 3643 calls sortSlots on nodeCache.
						LocationRenderer.sortState.nodeCache.sortSlots(-539200039);
						result = 1;
					} else if (3644 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						if (MapRegion2.activeList != null) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							// 3644 to 3655 and 3657 repeat the comparator calls on
							// MapRegion2.activeList and do nothing when no list exists.
							MapRegion2.activeList.resetComparator((short)15293);
						}

						result = 1;
					} else if (opcode == 3645) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						// The flag is popped before the null check, so the operand is consumed
						// even when activeList is null; the same holds for each activeList
						// comparator case.
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						if (MapRegion2.activeList != null) {
							MapRegion2.activeList.setComparator(new SortOrderComparator(option), (byte)-5);
						}

						result = 1;
					} else if (opcode == 3646) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						if (null != MapRegion2.activeList) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							MapRegion2.activeList.setComparator(new RecordComparator(option), (byte)-101);
						}

						result = 1;
					} else if (3647 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						if (null != MapRegion2.activeList) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							MapRegion2.activeList.setComparator(new ColorMath(option), (byte)-40);
						}

						result = 1;
					} else if (opcode == 3648) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						if (MapRegion2.activeList != null) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							MapRegion2.activeList.setComparator(new OrderComparator(option), (byte)-43);
						}

						result = 1;
					} else if (3649 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						if (null != MapRegion2.activeList) {
							MapRegion2.activeList.setComparator(new SortComparator(option), (byte)-18);
						}

						result = 1;
					} else if (3650 == opcode) {
						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						if (MapRegion2.activeList != null) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							MapRegion2.activeList.setComparator(new AlternateComparator(option), (byte)-56);
						}

						result = 1;
					} else if (opcode == 3651) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean option = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1;
						if (MapRegion2.activeList != null) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							MapRegion2.activeList.setComparator(new ForwardComparator(option), (byte)-21);
						}

						result = 1;
					} else if (3652 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						if (null != MapRegion2.activeList) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							MapRegion2.activeList.setComparator(new ClassComparator(option), (byte)-63);
						}

						result = 1;
					} else if (3653 == opcode) {
						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						if (null != MapRegion2.activeList) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							MapRegion2.activeList.setComparator(new ComparatorByOrder(option), (byte)-78);
						}

						result = 1;
					} else if (3654 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						if (MapRegion2.activeList != null) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							MapRegion2.activeList.setComparator(new RankComparator(option), (byte)-27);
						}

						result = 1;
					} else if (3655 == opcode) {
						if (null != MapRegion2.activeList) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							// 3655 sorts activeList when one exists and needs no operand.
							MapRegion2.activeList.sortSlots(-651334110);
						}

						result = 1;
					} else if (opcode == 3656) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						// 3656 sets LegacyComparator on entryCache, while 3657 sets it on
						// activeList.
						LocationRenderer.sortState.entryCache.setComparator(new LegacyComparator(option), (byte)-36);
						result = 1;
					} else if (3657 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						boolean isOne;
						if (ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isOne = true;
						} else {
							isOne = false;
						}

						boolean option = isOne;
						if (null != MapRegion2.activeList) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							MapRegion2.activeList.setComparator(new LegacyComparator(option), (byte)-72);
						}

						result = 1;
					} else {
						result = 2;
					}

					return result;
				}
			} else if (opcode < 4000) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 3700 to 3999 go to CacheIndexType.executeScriptOp.
					return CacheIndexType.executeScriptOp(opcode, context, useDefault, (byte)123);
				}
			} else if (opcode < 4100) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					int result;
					if (4000 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// 4000 adds offsets 0 and 1 and pushes the sum; Java int arithmetic wraps,
						// so 2147483647 + 1 gives -2147483648.
						ScriptStack.intStackSize -= 74851290;
						int left = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
						int right = ScriptStack.intStack[1 + -1961233435 * ScriptStack.intStackSize];
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = right + left;
						result = 1;
					} else if (4001 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStackSize -= 74851290;
						int left = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
						int right = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435];
						// Offset 0 is the left operand, so pushing 10 and then 3 and running 4001
						// gives 7.
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = left - right;
						result = 1;
					} else if (4002 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStackSize -= 74851290;
						int left = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
						int right = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 1];
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = right * left;
						result = 1;
					} else if (opcode == 4003) {
						ScriptStack.intStackSize -= 74851290;
						int left = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
						int right = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 1];
						// Integer division truncates toward zero, so 7 / 2 is 3 and -7 / 2 is -3.
						// A zero right operand throws ArithmeticException, which reaches the outer
						// handler.
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = left / right;
						result = 1;
					} else if (4004 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						int bound = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
						// 4004 pushes a random int from 0 up to bound - 1, so bound 10 gives 0 to
						// 9, and bound 0 or 1 always gives 0.
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = (int)(Math.random() * (double)bound);
						result = 1;
					} else if (4005 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						int bound = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
						// 4005 includes the bound, so bound 10 gives 0 to 10.
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = (int)(Math.random() * (double)(bound + 1));
						result = 1;
					} else if (opcode == 4006) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						// linear interpolation of value from [inStart, inEnd] onto [outStart, outEnd]
						ScriptStack.intStackSize -= -1960355423;
						int outStart = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
						int outEnd = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435];
						int inStart = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435 + 2];
						int inEnd = ScriptStack.intStack[3 + -1961233435 * ScriptStack.intStackSize];
						int value = ScriptStack.intStack[4 + ScriptStack.intStackSize * -1961233435];
						// With out 0..100, in 0..10 and value 5, the result is 0 + 5 * 100 / 10 =
						// 50. The product is formed in int before dividing, so large ranges can
						// wrap, and inEnd equal to inStart throws ArithmeticException.
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = outStart + (value - inStart) * (outEnd - outStart) / (inEnd - inStart);
						result = 1;
					} else if (opcode == 4007) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStackSize -= 74851290;
						int value = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
						int percent = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435 + 1];
						// 4007 adds percent of value with truncation: 200 and 15 give 200 + 3000 /
						// 100 = 230, and 10 and 15 give 10 + 150 / 100 = 11.
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = value + percent * value / 100;
						result = 1;
					} else if (4008 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStackSize -= 74851290;
						int value = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
						int bit = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 1];
						// 4008 sets a bit, so value 4 with bit 0 gives 5. Java masks the shift
						// count to five bits, so bit 32 acts as bit 0.
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = value | 1 << bit;
						result = 1;
					} else if (4009 == opcode) {
						ScriptStack.intStackSize -= 74851290;
						int value = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
						int bit = ScriptStack.intStack[1 + -1961233435 * ScriptStack.intStackSize];
						// -1 - (1 << bit) equals ~(1 << bit), so 4009 clears that bit: 7 with bit
						// 1 gives 5.
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = value & -1 - (1 << bit);
						result = 1;
					} else if (4010 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStackSize -= 74851290;
						int value = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
						int bit = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435 + 1];
						int[] intStack = ScriptStack.intStack;
						int slot = (ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1;
						int isSet;
						// 4010 pushes 1 when the bit is set, else 0: 5 with bit 2 gives 1, and
						// with bit 1 gives 0.
						if ((value & 1 << bit) != 0) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							isSet = 1;
						} else {
							isSet = 0;
						}

						intStack[slot] = isSet;
						result = 1;
					} else if (opcode == 4011) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStackSize -= 74851290;
						int left = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
						int right = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 1];
						// Java's remainder takes the left operand's sign, so -7 % 3 is -1, and a
						// zero right operand throws ArithmeticException.
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = left % right;
						result = 1;
					} else if (opcode == 4012) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStackSize -= 74851290;
						int base = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
						int exponent = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 1];
						// A zero base gives 0 for any exponent, including 0, where Math.pow would
						// give 1. Otherwise the double result is cast: 2 and 3 give 8, 2 and -1
						// give 0 from 0.5, and results outside the int range saturate at
						// Integer.MAX_VALUE or MIN_VALUE.
						if (0 == base) {
							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
						} else {
							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = (int)Math.pow((double)base, (double)exponent);
						}

						result = 1;
					} else if (4013 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStackSize -= 74851290;
						int value = ScriptStack.intStack[ScriptStack.intStackSize * -1961233435];
						int degree = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435];
						// 4013 takes the degree-th root. A zero value gives 0 and degree 0 gives
						// Integer.MAX_VALUE. Degree 1 returns value; 2, 3 and 4 use sqrt, cbrt and
						// two sqrt calls, so 81 with 4 gives 3; other degrees use pow(value, 1 /
						// degree). A negative value under sqrt or pow yields NaN, which the int
						// cast turns into 0, while cbrt of -8 gives -2.
						if (value == 0) {
							if (guard >= 7) {
								throw new IllegalStateException();
							}

							ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 0;
							result = 1;
						} else {
							switch(degree) {
							case 0:
								ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = Integer.MAX_VALUE;
								break;
							case 1:
								ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = value;
								break;
							case 2:
								ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = (int)Math.sqrt((double)value);
								break;
							case 3:
								ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = (int)Math.cbrt((double)value);
								break;
							case 4:
								ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = (int)Math.sqrt(Math.sqrt((double)value));
								break;
							default:
								ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = (int)Math.pow((double)value, 1.0D / (double)degree);
							}

							result = 1;
						}
					} else if (opcode == 4014) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStackSize -= 74851290;
						int left = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
						int right = ScriptStack.intStack[1 + ScriptStack.intStackSize * -1961233435];
						// 4014 and 4015 push the bitwise AND and OR of the two operands: 12 and 10
						// give 8 and 14.
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = left & right;
						result = 1;
					} else if (4015 == opcode) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStackSize -= 74851290;
						int left = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
						int right = ScriptStack.intStack[1 + -1961233435 * ScriptStack.intStackSize];
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = left | right;
						result = 1;
					} else if (opcode == 4018) {
						if (guard >= 7) {
							throw new IllegalStateException();
						}

						ScriptStack.intStackSize -= -2035206713;
						// 4018 reads value, divisor and factor at offsets 0, 1 and 2 and computes
						// factor * value / divisor in long. 100000 * 50000 / 1000 gives 5000000,
						// although the product alone exceeds the int range. The final cast keeps
						// the low 32 bits, and a zero divisor throws ArithmeticException.
						long value = (long)ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
						long divisor = (long)ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 1];
						long factor = (long)ScriptStack.intStack[2 + ScriptStack.intStackSize * -1961233435];
						ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = (int)(factor * value / divisor);
						result = 1;
					} else {
						result = 2;
					}

					return result;
				}
			} else if (opcode < 4200) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 4100 to 4199 go to UserOpHandler.executeUserOp.
					return UserOpHandler.executeUserOp(opcode, context, useDefault, -332860398);
				}
			} else if (opcode < 4300) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 4200 to 4299 go to Ops4200.runOpcode.
					return Ops4200.runOpcode(opcode, context, useDefault, -373456508);
				}
			} else if (opcode < 5100) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// MapRegion2.runScript covers the wide span from 4300 to 5099.
					return MapRegion2.runScript(opcode, context, useDefault, -1981801988);
				}
			} else if (opcode < 5400) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 5100 to 5399 go to NameComparator.handleScriptOp.
					return NameComparator.handleScriptOp(opcode, context, useDefault, -127094665);
				}
			} else if (opcode < 5600) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 5400 to 5599 go to LocationRenderer.executeLocationOp.
					return LocationRenderer.executeLocationOp(opcode, context, useDefault, -852209287);
				}
			} else if (opcode < 5700) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 5600 to 5699 go to ProgressTracker.handleClientOpcode.
					return ProgressTracker.handleClientOpcode(opcode, context, useDefault, (byte)41);
				}
			} else if (opcode < 6300) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 5700 to 6299 go to Ops5700.runOpcode.
					return Ops5700.runOpcode(opcode, context, useDefault, -1833118422);
				}
			} else if (opcode < 6600) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 6300 to 6599 go to Ops6300.runOpcode.
					return Ops6300.runOpcode(opcode, context, useDefault, (byte)116);
				}
			} else if (opcode < 6700) {
				if (guard >= 7) {
					throw new IllegalStateException();
				} else {
					// 6600 to 6699 go to ScriptOpcodes.runScriptOp.
					return ScriptOpcodes.runScriptOp(opcode, context, useDefault, (byte)-95);
				}
			} else {
				// 6700 and above return 2 with no guard test and no stack change.
				return 2;
			}
		} catch (RuntimeException e) {
			// The exception goes to SoundMixer.wrapError with a short fixed tag, and whatever that
			// call returns is thrown.
			throw SoundMixer.wrapError(e, new StringBuilder().append("gc.s(").append(')').toString());
		}
	}

	/**
	 * Returns a new six-element array holding ModeEnum FIRST to SIXTH in that order on each call,
	 * so a caller may change it without affecting later calls; the byte argument is not read.
	 */
	public static ModeEnum[] getModes(byte unused) {
		try {
			return new ModeEnum[]{ModeEnum.FIRST, ModeEnum.SECOND, ModeEnum.THIRD, ModeEnum.FOURTH, ModeEnum.FIFTH, ModeEnum.SIXTH};
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("gc.z(").append(')').toString());
		}
	}

	/**
	 * Construction always fails: the thrown Error is not a RuntimeException, so the catch below
	 * never runs and the Error reaches the caller unwrapped.
	 */
	ScriptOpcodes2() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("gc.<init>(").append(')').toString());
		}
	}
}
