/*
 * Serves script opcodes 2600 to 2614. Each one reads one property of a ModelDefinition, found by
 * the id on top of the shared int stack, and puts the result back on the int or string stack in
 * ScriptStack. openLink opens a URL in one of four ways and reports success as a boolean, and
 * loadSprites resolves an archive entry by its names. Instances hold only an id in stored form and
 * an owner coordinate.
 */
import java.net.URL;

public class ScriptCommands {
	static int loginFlags;
	int id;
	static ChannelBuffer[] cachedArchives;
	public static final int MAX_ITEMS = 64;
	static final int TIMEOUT = 101;
	PackedCoord owner;

	// Pops a component id and pushes one of its properties; returns 2 for opcodes not handled here.
	static int runScriptOp(int opcode, ScriptContext context, boolean dummy, short timestamp) {
		try {
			// The id is taken off the stack and the definition looked up before the opcode is
			// tested, so the stack changes even when the method returns 2. Stack sizes are kept in
			// a stored form, and each access adjusts and converts them with fixed constants.
			ModelDefinition def = PaletteUtil.findEntry(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435], (byte) -106);
			if (opcode == 2600) {
				// A timestamp of 1170 throws for every handled opcode except 2606 and 2612.
				if (timestamp == 1170)
					throw new IllegalStateException();
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = def.lodA * 1491928557;
				return 1;
			}
			if (opcode == 2601) {
				if (timestamp == 1170)
					throw new IllegalStateException();
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = def.ambientA * -1332801903;
				return 1;
			}
			if (opcode == 2602) {
				if (timestamp == 1170)
					throw new IllegalStateException();
				// 2602 is the only opcode here that writes to the string stack.
				ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = def.label;
				return 1;
			}
			if (2603 == opcode) {
				if (timestamp == 1170)
					throw new IllegalStateException();
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 1861756091 * def.levelA;
				return 1;
			}
			if (opcode == 2604) {
				if (timestamp == 1170)
					throw new IllegalStateException();
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = def.levelB * 1343437837;
				return 1;
			}
			if (2605 == opcode) {
				if (timestamp == 1170)
					throw new IllegalStateException();
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -70992365 * def.tokenC;
				return 1;
			}
			if (opcode == 2606) {
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = def.bucketB * -1175694479;
				return 1;
			}
			if (2607 == opcode) {
				if (timestamp == 1170)
					throw new IllegalStateException();
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 553826787 * def.bucketD;
				return 1;
			}
			if (opcode == 2608) {
				if (timestamp == 1170)
					throw new IllegalStateException();
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = -1825918917 * def.bucketC;
				return 1;
			}
			if (opcode == 2609) {
				if (timestamp == 1170)
					throw new IllegalStateException();
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = def.rotationA * -2108273789;
				return 1;
			}
			if (opcode == 2610) {
				if (timestamp == 1170)
					throw new IllegalStateException();
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = def.gradientTransparency * 1695335479;
				return 1;
			}
			if (opcode == 2611) {
				if (timestamp == 1170)
					throw new IllegalStateException();
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 444645093 * def.targetIdx;
				return 1;
			}
			if (opcode == 2612) {
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = 774662625 * def.originX;
				return 1;
			}
			if (2613 == opcode) {
				if (timestamp == 1170)
					throw new IllegalStateException();
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = def.dataRef.readWith((byte) 63);
				return 1;
			}
			if (2614 == opcode) {
				if (timestamp == 1170)
					throw new IllegalStateException();
				ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = def.flagS ? 1 : 0;
				return 1;
			}
			// 2 tells the caller this method did not handle the opcode; handled opcodes return 1.
			return 2;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "f.f(" + ')');
		}
	}

	ScriptCommands(int id, PackedCoord owner) {
		try {
			this.id = -597516629 * id;
			this.owner = owner;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "f.<init>(" + ')');
		}
	}

	// Opens a URL: 0 through the Windows shell, 1 through a page script call, 2 in a new window, 3 in the current window.
	static boolean openLink(String url, int mode, String method, short timestamp) {
		try {
			if (mode == 0) {
				// For modes 0, 2 and 3, a timestamp of 255 or more throws before any work, wrapped
				// by SoundMixer.wrapError. Mode 1 has no such check.
				if (timestamp >= 255)
					throw new IllegalStateException();
				try {
					// Mode 0 works only where Platform.osLower starts with "win" and the url is an
					// absolute http or https address. Any failed check returns false.
					if (!Platform.osLower.startsWith("win")) {
						if (timestamp >= 255)
							throw new IllegalStateException();
						throw new Exception();
					}
					if (!url.startsWith("http://")) {
						if (timestamp >= 255)
							throw new IllegalStateException();
						if (!url.startsWith("https://")) {
							if (timestamp >= 255)
								throw new IllegalStateException();
							throw new Exception();
						}
					}
					String allowed = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789?&=,.%+-_#:/*";
					for (int index = 0; index < url.length(); index++) {
						if (timestamp >= 255)
							throw new IllegalStateException();
						if (allowed.indexOf(url.charAt(index)) == -1) {
							if (timestamp >= 255)
								throw new IllegalStateException();
							throw new Exception();
						}
					}
					// true is returned as soon as the command is launched, without waiting for it
					// to finish.
					Runtime.getRuntime().exec("cmd /c start \"j\" \"" + url + "\"");
					return true;
				} catch (Throwable thrown) {
					return false;
				}
			}
			if (1 == mode) {
				try {
					// Relative urls are resolved against the applet code base. The result is true
					// only when BrowserBridge.invoke returns non-null, and any throwable gives
					// false.
					return null != BrowserBridge.invoke(GameApplet.activeApplet, method, new Object[] { new URL(GameApplet.activeApplet.getCodeBase(), url).toString() },
							1204424801);
				} catch (Throwable thrown) {
					return false;
				}
			}
			if (2 == mode) {
				if (timestamp >= 255)
					throw new IllegalStateException();
				try {
					// "_blank" asks the browser for a new window.
					GameApplet.activeApplet.getAppletContext().showDocument(new URL(GameApplet.activeApplet.getCodeBase(), url), "_blank");
					return true;
				} catch (Exception e) {
					return false;
				}
			}
			if (3 == mode) {
				if (timestamp >= 255)
					throw new IllegalStateException();
				try {
					// The "loggedout" call runs first and any failure is ignored, so navigation
					// still goes ahead.
					BrowserBridge.evaluate(GameApplet.activeApplet, "loggedout", -1855458099);
				} catch (Throwable throwable) {
				}
				try {
					// "_top" replaces the whole browser window.
					GameApplet.activeApplet.getAppletContext().showDocument(new URL(GameApplet.activeApplet.getCodeBase(), url), "_top");
					return true;
				} catch (Exception e) {
					return false;
				}
			}
			// Any other mode throws IllegalArgumentException, which is wrapped like other runtime
			// exceptions.
			throw new IllegalArgumentException();
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "f.u(" + ')');
		}
	}

	public static ChannelBuffer[] loadSprites(ResourceArchive archive, String groupName, String entryName, int dummy) {
		try {
			// Resolves the group by name, then the entry within it, and builds the array with
			// TileGrid.loadSpriteArray.
			int group_id = archive.getGroupId(groupName, -943655085);
			int file_id = archive.getFileId(group_id, entryName, -981702486);
			return TileGrid.loadSpriteArray(archive, group_id, file_id, -711086556);
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "f.l(" + ')');
		}
	}
}
