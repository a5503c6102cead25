/*
 * Collects AWT mouse and focus events into static fields that the game thread reads once per
 * frame. The listener methods are synchronized on the handler object. They write the pointer
 * position to mouseX/mouseY, the latest press to mouseDownX/mouseDownY/clickTime/buttonType and
 * the held button to dragState, and each resets tickCounter. poll locks instance, or the class
 * once instance is null. It copies those fields into heldButton, currentX/currentY, clickButton,
 * clickX/clickY and lastEventTime, then clears buttonType so a press is reported once. Values are
 * stored multiplied by constants, and poll applies its own multipliers when copying them out; once
 * instance is null the listeners record nothing.
 */
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class MouseInputHandler implements MouseListener, MouseMotionListener, FocusListener {
	/**
	 * Every recorded mouse event sets this to zero, and the nextTickValue methods add a fixed step
	 * to it, so its value only grows between mouse events.
	 */
	static volatile int tickCounter = 0;
	static final int middleButtonCode = 2;
	/**
	 * Written only by poll, from dragState; it stays 0 after a release or focus loss.
	 */
	public static int heldButton = -1425518741 * 0;
	public static volatile int mouseDownX = 0 * 911189285;
	public static volatile int buttonType = 0;
	/**
	 * Every recording method first checks this for null, so after clearInstance runs, events still
	 * arrive but change no shared field.
	 */
	public static MouseInputHandler instance = new MouseInputHandler();
	public static volatile int dragState = -1201369969 * 0;
	public static volatile int mouseDownY = 0;
	/**
	 * The start value is the same number mouseExited writes, so before any event the pointer reads
	 * as it does after leaving the component.
	 */
	public static volatile int mouseX = -2092828759;
	public static volatile long clickTime = 0L;
	static final int twentyFiveConstant = 25;
	public static volatile int mouseY = -2619001;
	public static int clickX = 0;
	public static int clickButton = 0;
	public static long lastEventTime = 0L;
	public static int currentX = 0;
	static final int leftButtonCode = 1;
	public static int currentY = 0;
	public static int clickY = 0;
	static int spareFlag = 0;

	/**
	 * Locking the old object before nulling it makes this wait for any synchronized listener call
	 * already running on that object; later calls see null and skip recording.
	 */
	public static void clearInstance() {
		if (null != instance) {
			synchronized (instance) {
				instance = null;
			}
		}
	}

	// 1 = plain button, 2 = right button or meta, 4 = middle button or alt
	final int getButtonType(MouseEvent event, int guard) {
		// Alt is tested before the button number, so alt with any button gives 4, and meta with
		// button 1 gives 2. Each guard check throws only when guard is at least -1793284165; every
		// caller here passes a smaller value.
		try {
			int btn = event.getButton();
			if (!event.isAltDown()) {
				if (guard >= -1793284165)
					throw new IllegalStateException();
				if (btn != MouseInputHandler.middleButtonCode) {
					if (!event.isMetaDown()) {
						if (guard >= -1793284165)
							throw new IllegalStateException();
						if (btn != 3)
							return 1;
						if (guard >= -1793284165)
							throw new IllegalStateException();
					}
					return 2;
				}
				if (guard >= -1793284165)
					throw new IllegalStateException();
			}
			return 4;
		} catch (RuntimeException ex) {
			// Any runtime failure is rethrown as whatever SoundMixer.wrapError returns, tagged
			// with this method's label.
			throw SoundMixer.wrapError(ex, "ax.l(" + ')');
		}
	}

	@Override
	public synchronized final void mousePressed(MouseEvent e) {
		try {
			if (MouseInputHandler.instance != null) {
				// A press counts as activity, and its position, time and button type are kept
				// until poll copies them out.
				MouseInputHandler.tickCounter = 0;
				MouseInputHandler.mouseDownX = e.getX() * -258354807;
				MouseInputHandler.mouseDownY = e.getY() * 8786905;
				MouseInputHandler.clickTime = PacketBuffer.nowMillis(604838575) * 3029544889596487607L;
				MouseInputHandler.buttonType = getButtonType(e, -1838071369) * 1647278619;
				// getButtonType returns only 1, 2 or 4, so this test passes for every press and
				// dragState becomes nonzero until a release or focus loss clears it.
				if (0 != -569585645 * MouseInputHandler.buttonType)
					MouseInputHandler.dragState = 88253499 * MouseInputHandler.buttonType;
			}
			// Runs even when instance is null, so popup-trigger presses are always marked
			// consumed.
			if (e.isPopupTrigger())
				e.consume();
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ax.mousePressed(" + ')');
		}
	}

	@Override
	public synchronized final void mouseReleased(MouseEvent e) {
		try {
			if (null != MouseInputHandler.instance) {
				MouseInputHandler.tickCounter = 0;
				// The release clears only the held button and leaves the recorded press, so a
				// press and release between two polls still reach the game as a click.
				MouseInputHandler.dragState = 0;
			}
			if (e.isPopupTrigger())
				e.consume();
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ax.mouseReleased(" + ')');
		}
	}

	public synchronized final void updateMousePosition(final MouseEvent e) {
		if (null != MouseInputHandler.instance) {
			MouseInputHandler.tickCounter = 0;
			// Same recording as mouseMoved, for callers outside the listener interfaces.
			MouseInputHandler.mouseX = e.getX() * 2092828759;
			MouseInputHandler.mouseY = e.getY() * 2619001;
		}
	}

	@Override
	public synchronized final void mouseEntered(MouseEvent e) {
		try {
			if (MouseInputHandler.instance != null) {
				MouseInputHandler.tickCounter = 0;
				MouseInputHandler.mouseX = e.getX() * 2092828759;
				MouseInputHandler.mouseY = e.getY() * 2619001;
			}
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ax.mouseEntered(" + ')');
		}
	}

	public static int nextTickValue() {
		// Adds a fixed step to tickCounter and returns the new total times another constant, minus
		// one; any mouse event in between restarts the count from zero.
		return (MouseInputHandler.tickCounter += 947310683) * 1210703827 - 1;
	}

	@Override
	public synchronized final void mouseDragged(MouseEvent e) {
		try {
			if (MouseInputHandler.instance != null) {
				MouseInputHandler.tickCounter = 0;
				// Drags update the position the same way as plain moves, so the pointer keeps
				// tracking while a button is held.
				MouseInputHandler.mouseX = e.getX() * 2092828759;
				MouseInputHandler.mouseY = e.getY() * 2619001;
			}
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ax.mouseDragged(" + ')');
		}
	}

	@Override
	public synchronized final void mouseMoved(MouseEvent e) {
		try {
			if (MouseInputHandler.instance != null) {
				MouseInputHandler.tickCounter = 0;
				MouseInputHandler.mouseX = e.getX() * 2092828759;
				MouseInputHandler.mouseY = e.getY() * 2619001;
			}
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ax.mouseMoved(" + ')');
		}
	}

	public final void consumePopup(final MouseEvent e) {
		if (e.isPopupTrigger())
			e.consume();
	}

	@Override
	public synchronized final void focusLost(FocusEvent e) {
		try {
			// Dropping the held button here means a button still down when focus leaves is not
			// reported as held by later polls.
			if (null != MouseInputHandler.instance)
				MouseInputHandler.dragState = 0;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ax.focusLost(" + ')');
		}
	}

	/**
	 * The three focus helpers below have empty bodies.
	 */
	public final void onFocusNoopA(FocusEvent e) {}

	public final void onFocusNoopB(FocusEvent e) {}

	public final void onFocusNoopC(FocusEvent e) {}

	public synchronized final void recordPress(MouseEvent e) {
		if (null != MouseInputHandler.instance) {
			// Records a press exactly as mousePressed does, for direct callers; it also consumes
			// popup triggers.
			MouseInputHandler.tickCounter = 0;
			MouseInputHandler.mouseDownX = e.getX() * -258354807;
			MouseInputHandler.mouseDownY = e.getY() * 8786905;
			MouseInputHandler.clickTime = PacketBuffer.nowMillis(604838575) * 3029544889596487607L;
			MouseInputHandler.buttonType = getButtonType(e, -1867474160) * 1647278619;
			if (0 != -569585645 * MouseInputHandler.buttonType)
				MouseInputHandler.dragState = 2034076292 * MouseInputHandler.buttonType;
		}
		if (e.isPopupTrigger())
			e.consume();
	}

	/**
	 * Same effect as focusLost, without the error wrapping.
	 */
	public synchronized final void clearDragState(FocusEvent e) {
		if (null != MouseInputHandler.instance)
			MouseInputHandler.dragState = 0;
	}

	public static void setTick(int tick) {
		// Stores tick scaled by the same step nextTickValue adds, so the counter continues from
		// that point.
		MouseInputHandler.tickCounter = 947310683 * tick;
	}

	MouseInputHandler() {}

	public static int nextTickValueAlt() {
		return (MouseInputHandler.tickCounter += 947310683) * 1210703827 - 1;
	}

	public static void setTickAlt(int tick) {
		MouseInputHandler.tickCounter = -1807714345 * tick;
	}

	/**
	 * Same mapping as getButtonType, without the guard or error wrapping.
	 */
	final int getButtonTypeB(final MouseEvent e) {
		final int btn = e.getButton();
		if (!e.isAltDown() && btn != MouseInputHandler.middleButtonCode) {
			if (!e.isMetaDown() && btn != 3)
				return 1;
			return 2;
		}
		return 4;
	}

	public synchronized final void clearDragStateB(FocusEvent e) {
		if (null != MouseInputHandler.instance)
			MouseInputHandler.dragState = 0;
	}

	@Override
	public synchronized final void mouseExited(MouseEvent e) {
		try {
			if (MouseInputHandler.instance != null) {
				MouseInputHandler.tickCounter = 0;
				// Restores the start values of mouseX and mouseY; the recorded press and dragState
				// are kept, so a press made before leaving is still delivered.
				MouseInputHandler.mouseX = -2092828759;
				MouseInputHandler.mouseY = -2619001;
			}
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ax.mouseExited(" + ')');
		}
	}

	public static void setTickB(int tick) {
		MouseInputHandler.tickCounter = 947310683 * tick;
	}

	public static void setTickC(int tick) {
		MouseInputHandler.tickCounter = 947310683 * tick;
	}

	final int getButtonTypeC(final MouseEvent e) {
		final int btn = e.getButton();
		if (!e.isAltDown() && btn != MouseInputHandler.middleButtonCode) {
			if (!e.isMetaDown() && btn != 3)
				return 1;
			return 2;
		}
		return 4;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		try {
			// Clicks change no state, since mousePressed already recorded the press.
			if (e.isPopupTrigger())
				e.consume();
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ax.mouseClicked(" + ')');
		}
	}

	public synchronized final void recordPressB(MouseEvent e) {
		if (null != MouseInputHandler.instance) {
			MouseInputHandler.tickCounter = 0;
			MouseInputHandler.mouseDownX = e.getX() * -258354807;
			MouseInputHandler.mouseDownY = e.getY() * 8786905;
			MouseInputHandler.clickTime = PacketBuffer.nowMillis(604838575) * 3029544889596487607L;
			MouseInputHandler.buttonType = getButtonType(e, -1896471405) * 1647278619;
			if (0 != 318249119 * MouseInputHandler.buttonType)
				MouseInputHandler.dragState = 88253499 * MouseInputHandler.buttonType;
		}
		if (e.isPopupTrigger())
			e.consume();
	}

	public synchronized final void recordPressC(MouseEvent e) {
		if (null != MouseInputHandler.instance) {
			MouseInputHandler.tickCounter = 0;
			MouseInputHandler.mouseDownX = e.getX() * -258354807;
			MouseInputHandler.mouseDownY = e.getY() * 8786905;
			MouseInputHandler.clickTime = PacketBuffer.nowMillis(604838575) * 3029544889596487607L;
			MouseInputHandler.buttonType = getButtonType(e, -1804795996) * 1647278619;
			if (0 != -569585645 * MouseInputHandler.buttonType)
				MouseInputHandler.dragState = 88253499 * MouseInputHandler.buttonType;
		}
		if (e.isPopupTrigger())
			e.consume();
	}

	public synchronized final void updateMousePositionB(MouseEvent e) {
		if (MouseInputHandler.instance != null) {
			MouseInputHandler.tickCounter = 0;
			MouseInputHandler.mouseX = e.getX() * 2092828759;
			MouseInputHandler.mouseY = e.getY() * 1827455931;
		}
	}

	public synchronized final void recordRelease(MouseEvent e) {
		if (null != MouseInputHandler.instance) {
			MouseInputHandler.tickCounter = 0;
			// Same as mouseReleased, for direct callers.
			MouseInputHandler.dragState = 0;
		}
		if (e.isPopupTrigger())
			e.consume();
	}

	public synchronized final void recordReleaseB(MouseEvent e) {
		if (null != MouseInputHandler.instance) {
			MouseInputHandler.tickCounter = 0;
			MouseInputHandler.dragState = 0;
		}
		if (e.isPopupTrigger())
			e.consume();
	}

	@Override
	public final void focusGained(FocusEvent e) {
		// Gaining focus changes nothing; the held state returns with the next press.
		try {
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ax.focusGained(" + ')');
		}
	}

	public synchronized final void updateMousePositionC(MouseEvent e) {
		if (MouseInputHandler.instance != null) {
			MouseInputHandler.tickCounter = 0;
			MouseInputHandler.mouseX = e.getX() * 2092828759;
			MouseInputHandler.mouseY = e.getY() * 2619001;
		}
	}

	public final void consumePopupB(final MouseEvent e) {
		if (e.isPopupTrigger())
			e.consume();
	}

	public synchronized final void updateMousePositionD(MouseEvent e) {
		if (MouseInputHandler.instance != null) {
			MouseInputHandler.tickCounter = 0;
			MouseInputHandler.mouseX = e.getX() * 2092828759;
			MouseInputHandler.mouseY = e.getY() * 2619001;
		}
	}

	public synchronized final void resetPosition(MouseEvent e) {
		if (MouseInputHandler.instance != null) {
			MouseInputHandler.tickCounter = 0;
			MouseInputHandler.mouseX = 1219339174;
			MouseInputHandler.mouseY = 1854596343;
		}
	}

	public synchronized final void resetPositionB(MouseEvent e) {
		if (MouseInputHandler.instance != null) {
			MouseInputHandler.tickCounter = 0;
			MouseInputHandler.mouseX = -108485747;
			MouseInputHandler.mouseY = -2619001;
		}
	}

	static boolean isFlagSet(byte flag) {
		try {
			boolean hasFlag;
			// Tests the bit with value 2 in the scaled client.displayFlags; when that bit is set,
			// flag must be 96 or the call throws, and when it is clear the result is false
			// whatever flag is.
			if ((client.displayFlags * -387109961 & 0x2) != 0) {
				if (flag != 96)
					throw new IllegalStateException();
				hasFlag = true;
			} else
				hasFlag = false;
			return hasFlag;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ax.gq(" + ')');
		}
	}

	public static int nextTickValueB() {
		return (MouseInputHandler.tickCounter += 1293100050) * 1210703827 - 1;
	}

	public synchronized final void updateMousePositionE(MouseEvent e) {
		if (MouseInputHandler.instance != null) {
			MouseInputHandler.tickCounter = 0;
			MouseInputHandler.mouseX = e.getX() * 2092828759;
			MouseInputHandler.mouseY = e.getY() * 2619001;
		}
	}

	public synchronized final void updateMousePositionF(MouseEvent e) {
		if (MouseInputHandler.instance != null) {
			MouseInputHandler.tickCounter = 0;
			MouseInputHandler.mouseX = e.getX() * 2092828759;
			MouseInputHandler.mouseY = e.getY() * 2619001;
		}
	}

	/**
	 * Moves client.gameState to code and runs the work tied to leaving the old state and entering
	 * the new one. Each guard check throws only when guard is at least 868884103.
	 */
	static void processCode(int code, int guard) {
		try {
			// Asking for the current state does nothing at all.
			if (code == client.gameState * 1544810619)
				return;
			if (0 == client.gameState * 1544810619) {
				if (guard >= 868884103)
					throw new IllegalStateException();
				PacketBuffer.sharedClient.initialize((byte) -82);
			}
			// Codes 20, 40 and 45 reset the login counters and hand the code to loginHandler; 40
			// and 45 also call updateLoginState(false).
			resetLogin: {
				if (20 != code) {
					if (guard >= 868884103)
						throw new IllegalStateException();
					if (40 != code) {
						if (guard >= 868884103)
							throw new IllegalStateException();
						if (45 != code)
							break resetLogin;
					}
				}
				client.loginWait = 0;
				client.loginStep = 0;
				client.loginAttempts = 0;
				client.loginHandler.setState(code, -2082197473);
				if (20 != code) SoundPlayer.updateLoginState(false, 515441646);
			}
			if (20 != code) {
				if (guard >= 868884103)
					throw new IllegalStateException();
				// Any code other than 20 or 40 closes and drops an open Camera.connection, so 45
				// and every other state end the connection.
				if (40 != code && null != Camera.connection) {
					if (guard >= 868884103)
						throw new IllegalStateException();
					Camera.connection.close(1775992211);
					Camera.connection = null;
				}
			}
			// gameState still holds the state being left, so loading progress is reset only when
			// leaving 25.
			if (client.gameState * 1544810619 == 25) {
				if (guard >= 868884103)
					throw new IllegalStateException();
				client.loadingStep = 0;
				client.loadingCounter = 0;
				client.loadingRegionId = -73109383;
				client.loadingTicks = 0;
				client.loadingPercent = 647569413;
			}
			// Codes 5 and 10 load the title screen with true and mode 0. Code 20 uses mode 4 when
			// coming from 11 and 0 otherwise, 11 loads with false and mode 4, and any other code
			// clears the session state instead.
			if (code != 5) {
				if (guard >= 868884103)
					throw new IllegalStateException();
				if (code != 10) {
					if (code == 20) {
						if (guard >= 868884103)
							throw new IllegalStateException();
						int mode;
						if (11 == client.gameState * 1544810619) {
							if (guard >= 868884103)
								throw new IllegalStateException();
							mode = 4;
						} else
							mode = 0;
						SoundPlayer.loadTitleScreen(PreferenceStore.entryCache, GzipDecoder.cacheStore, true, mode, 1008052413);
					} else if (code == 11) {
						if (guard >= 868884103)
							throw new IllegalStateException();
						SoundPlayer.loadTitleScreen(PreferenceStore.entryCache, GzipDecoder.cacheStore, false, 4, 1386028858);
					} else SessionStateManager.clearSessionState(46558014);
				} else {
					if (guard >= 868884103)
						throw new IllegalStateException();
					SoundPlayer.loadTitleScreen(PreferenceStore.entryCache, GzipDecoder.cacheStore, true, 0, 1336777365);
				}
			} else SoundPlayer.loadTitleScreen(PreferenceStore.entryCache, GzipDecoder.cacheStore, true, 0, 1336777365);
			// The title screen is always fixed at 765 by 503; entering the game applies the window
			// mode kept in the settings (its login block already told the server).
			int leaving = client.gameState * 1544810619;
			// For example 10 to 30 applies the stored window mode, 30 to 10 shrinks to 765 by 503,
			// and 25 to 30 does neither because the old state is already 25 or above.
			if (code >= 25 && leaving < 25 && ObjectDef.settings != null && PacketBuffer.sharedClient != null)
				MapUtils.updateClientState(ObjectDef.settings.revision * -514581919, (byte) -89);
			else if (code < 25 && leaving >= 25 && PacketBuffer.sharedClient != null) {
				client.resizable = false;
				PacketBuffer.sharedClient.setPreferredSizeD(765, 503, 0);
			}
			// Written last so every check above compares against the state being left.
			client.gameState = code * -770806093;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ax.ej(" + ')');
		}
	}

	/**
	 * Sets client.rootWidgetRedraw for every rectangle that overlaps the area at (minX, minY) of size width by
	 * height. The comparisons are strict, so a rectangle that only touches an edge is not marked.
	 * For example, a rectangle at x 10 with width 5 ends before 15 and is skipped for minX 15.
	 * guard must be above -2074675394, otherwise the call throws or returns early.
	 */
	static final void markOverlaps(int minX, int minY, int width, int height, int guard) {
		try {
			// Walks the first rootWidgetCount entries of the parallel rootWidget arrays; a marked
			// entry is never cleared here.
			for (int idx = 0; idx < -219746745 * client.rootWidgetCount; ++idx) {
				if (guard <= -2074675394)
					throw new IllegalStateException();
				if (client.rootWidgetXs[idx] + client.rootWidgetWidths[idx] > minX) {
					if (guard <= -2074675394)
						throw new IllegalStateException();
					if (client.rootWidgetXs[idx] < minX + width) {
						if (guard <= -2074675394)
							throw new IllegalStateException();
						if (client.rootWidgetYs[idx] + client.rootWidgetHeights[idx] > minY) {
							if (guard <= -2074675394)
								return;
							if (client.rootWidgetYs[idx] < height + minY) {
								if (guard <= -2074675394)
									return;
								client.rootWidgetRedraw[idx] = true;
							}
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "ax.hx(" + ')');
		}
	}

	public static int nextTickValueC() {
		return (MouseInputHandler.tickCounter += 947310683) * 1210703827 - 1;
	}


	/**
	 * Takes this frame's snapshot of the pointer for the game to read: the held button, the
	 * pointer position and the press recorded since the last poll (button, position and time).
	 * The recorded press is then cleared, so each press is seen in exactly one frame. The main
	 * loop calls this once per frame before any input is handled.
	 */
	static void poll() {
		// Falls back to the class as the lock once clearInstance has run, so polling still works
		// without an instance.
		Object lock = MouseInputHandler.instance != null ? MouseInputHandler.instance : MouseInputHandler.class;
		synchronized (lock) {
			// dragState holds the already encoded buttonType times 88253499, so both decodings apply.
			MouseInputHandler.heldButton = MouseInputHandler.dragState * 2141492467 * -569585645 * 1783846673;
			MouseInputHandler.currentX = MouseInputHandler.mouseX * 1905746791 * 236181439;
			MouseInputHandler.currentY = MouseInputHandler.mouseY * -1193765943 * 1836032443;
			MouseInputHandler.lastEventTime = MouseInputHandler.clickTime * 2696384854056822279L;
			MouseInputHandler.clickButton = MouseInputHandler.buttonType * -569585645 * -90584791;
			MouseInputHandler.clickX = MouseInputHandler.mouseDownX * -1462111047 * -1699131953;
			MouseInputHandler.clickY = MouseInputHandler.mouseDownY * 894647401 * 935100415;
			// Only buttonType is cleared, so later polls give clickButton 0 while clickX, clickY
			// and lastEventTime still repeat the old press.
			MouseInputHandler.buttonType = 0;
		}
	}

}
