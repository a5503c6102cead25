import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.net.Socket;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

public abstract class GameApplet extends Applet implements Runnable, FocusListener, WindowListener {
	/**
	 * Value kept when the vendor string contains neither "sun" nor "apple", or is null, because
	 * run only overwrites it on those two vendors after the version test passes.
	 */
	static int javaCheckState = 649180023;

	/**
	 * The single applet allowed to run; startApplet claims it, and start, stop, destroy and paint
	 * all compare this against it so a second loaded instance leaves the running game alone.
	 */
	static GameApplet activeApplet = null;

	/**
	 * Counts starts attempted while another instance is active; startApplet reloads the page until
	 * the decoded count reaches 3 and from then on reports "alreadyloaded".
	 */
	static int loadAttempts = 0;

	/**
	 * Deadline for the main loop, stored scaled. A decoded 0 means no deadline; any other value
	 * ends the loop once the clock passes it. stop sets it 4000 ms ahead, start clears it and
	 * destroy sets it to the current time.
	 */
	static long stopTime = 0L;
	/**
	 * Static, so once any instance starts shutting down every shutdown variant returns at once and
	 * start, stop, destroy and paint stop acting.
	 */
	static boolean shutdownStarted = false;

	/**
	 * Rounded frames per second, written scaled by the updateFrame variants from the 32-slot
	 * frame-time ring.
	 */
	protected static int fpsEstimate = 0;
	/**
	 * Ring of the last 32 render timestamps indexed by ConfigDefinition.frameIndex; the slot about
	 * to be overwritten still holds the time from 32 frames earlier, which is what the rate
	 * calculation needs.
	 */
	protected static long[] frameTimes = new long[32];
	/**
	 * Ring of the last 32 logic-tick timestamps indexed by Region.sequence and written by the
	 * syncFrameTimer variants.
	 */
	protected static long[] pollTimes = new long[32];
	
	/**
	 * Usable area for the canvas: the container size raised to the minimum size, then reduced by
	 * the frame's insets when the game has its own window. Example: an 800x600 frame with
	 * left/right insets 8 and top/bottom 30/8 and minimums 765x503 gives 784x562. Because the
	 * minimum is applied before the insets are removed, the result can fall below the minimum in a
	 * frame.
	 */
	Particle getCanvasSize() {
		Container container = getContainer(-1397029019);
		int max = Math.max(container.getWidth(), -385865539 * minWidth);
		int max1 = Math.max(container.getHeight(), minHeight * -1565245549);
		if (null != frame) {
			Insets insets = frame.getInsets();
			max -= insets.left + insets.right;
			max1 -= insets.top + insets.bottom;
		}
		return new Particle(max, max1);
	}

	/**
	 * Subclass hook called once by run after the first canvas exists and before the renderer is
	 * created and the loop starts.
	 */
	protected abstract void onLayoutUpdate(int i);

	/**
	 * Waits up to about 50 ms, in 1 ms sleeps, while the AWT event queue still has events, then
	 * posts an ActionEvent with id 1001 (ACTION_PERFORMED) whose source is token. Returns at once
	 * when the constructor could not obtain the queue; a null token skips the post but keeps the
	 * wait.
	 */
	final void flushEventQueue(Object token) {
		if (eventQueue == null) {
			return;
		}
		for (int i = 0; i < 50 && eventQueue.peekEvent() != null; i++) {
			SlotScheduler.sleepMillis(1L);
		}
		if (token != null) {
			eventQueue.postEvent(new ActionEvent(token, 1001, "dummy"));
		}
	}

	/**
	 * Same wait-then-post sequence, called by run after every render with the canvas as token, so
	 * the game thread yields to AWT while input and paint events are pending. A mode of 1 throws
	 * IllegalStateException at the first step it reaches; the loop passes other values.
	 */
	final void drainEventQueue(Object token, byte mode) {
	        try {
	            if(eventQueue == null) {
	                if(mode == 1)
	                    throw new IllegalStateException();
	                return;
	            }
	            int i = 0;
	            for(; i < 50 && eventQueue.peekEvent() != null; i++) {
	                if(mode == 1)
	                    throw new IllegalStateException();
	                SlotScheduler.sleepMillis(1L);
	            }
	            if(token != null) {
	                if(mode == 1)
	                    throw new IllegalStateException();
	                eventQueue.postEvent(new ActionEvent(token, 1001, "dummy"));
	            }
	            return;
	        }
	        catch(RuntimeException runtimeexception) {
	            // Rethrows through SoundMixer.wrapError with a fixed label for this method; most
	            // methods here wrap runtime failures the same way, each with its own label.
	            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.i(").append(')').toString());
	        }
	}

	/**
	 * Creates the wheel listener on first use and attaches it to the current canvas; later calls
	 * return the same instance, and resetCanvasListeners detaches and reattaches it whenever the
	 * canvas is rebuilt. The first call must pass mode 10, or it throws before anything is
	 * created.
	 */
	protected Measurable getRenderer(byte mode) {
	        try {
	            if(null == renderer) {
	                if(mode != 10)
	                    throw new IllegalStateException();
	                renderer = new WheelListener();
	                renderer.attachWithFlag(canvas, 1305046280);
	            }
	            return renderer;
	        }
	        catch(RuntimeException runtimeexception) {
	            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.x(").append(')').toString());
	        }
	}


	/**
	 * Fetches the system clipboard once; it must run before any setClipboardText variant, because
	 * those dereference clipboard without checking for null.
	 */
	protected void initClipboard(int i) {
	        try {
	            clipboard = getToolkit().getSystemClipboard();
	            return;
	        }
	        catch(RuntimeException runtimeexception) {
	            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.e(").append(')').toString());
	        }
	}

	/**
	 * Replaces the system clipboard contents with text; the null owner means no callback arrives
	 * when another program later takes the clipboard.
	 */
	protected void setClipboardText(String text, short i) {
	        try {
	            clipboard.setContents(new StringSelection(text), null);
	            return;
	        }
	        catch(RuntimeException runtimeexception) {
	            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.p(").append(')').toString());
	        }
	}

	/**
	 * Fills Archive.keyCodeMap with the raw key codes that differ between runtimes and then hooks
	 * Archive.keyboard to the current canvas. The vendor string picks one of two tables that map
	 * different raw codes to the same internal codes; internal 71, for example, comes from raw 188
	 * on a Microsoft runtime and from raw 44 elsewhere. On a Microsoft runtime a mode other than 0
	 * returns before the table is filled or the listener attached.
	 */
	protected final void configureKeys(byte mode) {
	        try {
	            if(RequestWorker.javaVendor.toLowerCase().indexOf("microsoft") != -1) {
	                if(mode != 0)
	                    return;
	                Archive.keyCodeMap[186] = 57;
	                Archive.keyCodeMap[187] = 27;
	                Archive.keyCodeMap[188] = 71;
	                Archive.keyCodeMap[189] = 26;
	                Archive.keyCodeMap[190] = 72;
	                Archive.keyCodeMap[191] = 73;
	                Archive.keyCodeMap[192] = 58;
	                Archive.keyCodeMap[219] = 42;
	                Archive.keyCodeMap[220] = 74;
	                Archive.keyCodeMap[221] = 43;
	                Archive.keyCodeMap[222] = 59;
	                Archive.keyCodeMap[223] = 28;
	            } else {
	                Archive.keyCodeMap[44] = 71;
	                Archive.keyCodeMap[45] = 26;
	                Archive.keyCodeMap[46] = 72;
	                Archive.keyCodeMap[47] = 73;
	                Archive.keyCodeMap[59] = 57;
	                Archive.keyCodeMap[61] = 27;
	                Archive.keyCodeMap[91] = 42;
	                Archive.keyCodeMap[92] = 74;
	                Archive.keyCodeMap[93] = 43;
	                Archive.keyCodeMap[192] = 28;
	                Archive.keyCodeMap[222] = 58;
	                Archive.keyCodeMap[520] = 59;
	            }
	            // Turning off focus traversal keys makes Tab and Shift-Tab arrive at the key
	            // listener as ordinary key events instead of moving focus away from the canvas.
	            Component component = canvas;
	            component.setFocusTraversalKeysEnabled(false);
	            component.addKeyListener(Archive.keyboard);
	            component.addFocusListener(Archive.keyboard);
	            return;
	        }
	        catch(RuntimeException runtimeexception) {
	            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.b(").append(')').toString());
	        }
	}

	protected final boolean isHostAllowed(int i) {
	        try {
	            String host = getDocumentBase().getHost().toLowerCase();
	            if(!host.equals("gamehost.example")) {
	                if(!host.endsWith(".gamehost.example")) {
	                    if(!host.equals("playsite.example")) {
	                        if(i == -547537066)
	                            throw new IllegalStateException();
	                        if(!host.endsWith(".playsite.example")) {
	                            if(host.endsWith("127.0.0.1")) {
	                                if(i == -547537066)
	                                    throw new IllegalStateException();
	                                return true;
	                            }
	                            // strip the trailing numeric part of the address
	                            for(; host.length() > 0; host = host.substring(0, host.length() - 1)) {
	                                if(i == -547537066)
	                                    throw new IllegalStateException();
	                                if(host.charAt(host.length() - 1) < '0' || host.charAt(host.length() - 1) > '9')
	                                    break;
	                                if(i == -547537066)
	                                    throw new IllegalStateException();
	                            }

	                            if(host.endsWith("192.168.1.")) {
	                                if(i == -547537066)
	                                    throw new IllegalStateException();
	                                return true;
	                            } else {
	                                // reportError acts only for the first error of this instance,
	                                // so if an error page was already requested this only returns
	                                // false.
	                                reportError("invalidhost", 1327956818);
	                                return false;
	                            }
	                        }
	                        if(i == -547537066)
	                            throw new IllegalStateException();
	                    }
	                    return true;
	                }
	                if(i == -547537066)
	                    throw new IllegalStateException();
	            }
	            return true;
	        }
	        catch(RuntimeException runtimeexception) {
	            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.ah(").append(')').toString());
	        }
	}

	protected abstract void updateGame();

	/**
	 * One logic tick: stamps the current time into pollTimes at the current ring slot, advances
	 * the slot, snapshots the focus flag and calls onTick. run calls it as many times per pass as
	 * the renderer reports ticks due, so several ticks can run back to back before a single
	 * render.
	 */
	void syncFrameTimer(int i) {
	        try {
	            long now = PacketBuffer.nowMillis(604838575);
	            long previous = pollTimes[Region.sequence * 589485321];
	            pollTimes[Region.sequence * 589485321] = now;
	            // The & 0x1f wraps the decoded slot from 31 back to 0 before it is stored scaled
	            // again.
	            Region.sequence = 558319929 * (1 + 589485321 * Region.sequence & 0x1f);
	            if(0L != previous) {
	                if(i != 2136042033)
	                    throw new IllegalStateException();
	                if(now > previous && i != 2136042033)
	                    throw new IllegalStateException();
	            }

	            // focused is changed by the AWT focus callbacks; copying it into
	            // ClientPaths.hasFocus under this applet's monitor gives each tick one consistent
	            // value.
	            synchronized(this) {
	                ClientPaths.hasFocus = focused;
	            }
	            onTick(1052023991);
	            return;
	        }
	        catch(RuntimeException runtimeexception) {
	            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.ab(").append(')').toString());
	        }
	}

	/**
	 * Relayouts when the usable area no longer equals gameWidth x gameHeight or when layoutDirty
	 * is set, then clears the flag. Every caller passes a value below -363051911, so a matching
	 * size falls through to the layoutDirty test instead of returning.
	 */
	final void checkCanvasSize(int i) {
		try {
			Particle size = getAvailableSize((byte) 20);
			if (-1771158899 * size.velX == 2027069893 * gameWidth
					&& -81949229 * gameHeight == size.velY * 2007958137) {
				if (i >= -363051911)
					return;
				if (!layoutDirty)
					return;
			}
			// layoutCanvasFinal resizes the canvas, reallocates the frame buffer and calls
			// onLayoutChanged, so it runs only when the size changed or a relayout was asked for.
			layoutCanvasFinal(1629251833);
			layoutDirty = false;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.ak(" + ')');
		}
	}

	/**
	 * Only raises a flag; the relayout itself happens at the next checkCanvasSize on the game
	 * loop, so callers on other threads never resize the canvas directly.
	 */
	final void markLayoutDirty(byte i) {
		try {
			layoutDirty = true;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.as(" + ')');
		}
	}

	/**
	 * Called once per render with needsRepaint, which is true after a relayout, a canvas rebuild,
	 * a focus gain or an AWT paint; the flag is cleared right after this returns.
	 */
	protected abstract void onRenderAll(boolean bool, byte i);

	/**
	 * Render step of the loop: records the frame time and updates fpsEstimate, reapplies the
	 * canvas size and position when the pendingFrames counter calls for it, rebuilds the canvas if
	 * paint asked for it, relayouts if needed, renders through onRenderAll and redraws the black
	 * borders on a full repaint.
	 */
	void updateFrame(int i) {
		try {
			Container container = getContainer(-1275598291);
			long l = PacketBuffer.nowMillis(604838575);
			long previous = frameTimes[1654146755 * ConfigDefinition.frameIndex];
			frameTimes[ConfigDefinition.frameIndex * 1654146755] = l;
			ConfigDefinition.frameIndex = (1654146755 * ConfigDefinition.frameIndex + 1 & 31) * -627435029;
			if (0L != previous) {
				if(i == -89106173)
					throw new IllegalStateException();
				// previous is the time 32 frames ago, so 32000 / elapsed is frames per second, and
				// adding elapsed / 2 rounds to the nearest whole frame. Example: 32 frames in 700
				// ms gives (32000 + 350) / 700 = 46 rather than the truncated 45. Requiring l >
				// previous also keeps a zero or backwards clock step out of the division.
				if (l > previous) {
					int elapsed = (int) (l - previous);
					fpsEstimate = (32000 + (elapsed >> 1)) / elapsed * -224443635;
				}
			}
			// The scaled pendingFrames counter is stepped on every frame; when its decoded value
			// minus one exceeds 50, the canvas is resized to the stored size, made visible and
			// moved back to its offset, and the counter is stepped back.
			if ((pendingFrames -= 1829004011) * 1878379069 - 1 > 50) {
				if(i == -89106173)
					throw new IllegalStateException();
				pendingFrames -= -1255887334;
				needsRepaint = true;
				canvas.setSize(-1811094485 * PersistentStore.counter,
						-848859815 * ReleaseChannel.count);
				canvas.setVisible(true);
				// In a frame the offsets are measured from the client area, so the left and top
				// insets are added to the position.
				if (container == frame) {
					if(i == -89106173)
						throw new IllegalStateException();
					Insets insets = frame.getInsets();
					canvas.setLocation(
							1346865451 * xOffset + insets.left,
							2128545057 * yOffset + insets.top);
				} else
					canvas.setLocation(1346865451 * xOffset,
							yOffset * 2128545057);
			}
			// paint sets paintRequested after a full-size repaint more than a second after the
			// last rebuild; handling it here keeps the canvas rebuild on the game thread instead
			// of the AWT thread.
			if (paintRequested) {
				if(i == -89106173)
					throw new IllegalStateException();
				resetCanvasListeners((byte) 1);
			}
			// Runs after any rebuild above, because resetCanvasListeners marks the layout dirty
			// and the rebuilt canvas still needs the size caps and offsets applied.
			checkCanvasSize(-460416978);
			onRenderAll(needsRepaint, (byte) 0);
			if (needsRepaint) {
				if(i == -89106173)
					throw new IllegalStateException();
				// Borders are painted only on full repaints; the area outside the canvas is not
				// touched by normal rendering.
				drawBorders(-1970135042);
			}
			needsRepaint = false;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.aw(" + ')');
		}
	}

	/**
	 * Start-up for the first instance: stores the initial canvas size and game mode, publishes
	 * this applet in WrappedError.applet and hands it as a Runnable to the shared RequestWorker,
	 * creating the worker on first use. A later instance started while one is active only counts
	 * the attempt: it reloads the page until the decoded count reaches 3 and then reports
	 * "alreadyloaded".
	 */
	protected final void startApplet(int width, int height, int gameMode, int guard) {
	        try {
	            try {
	                if(activeApplet != null) {
	                    if(guard == 1695486519)
	                        return;
	                    loadAttempts += 665722879;
	                    if(loadAttempts * 1414651903 >= 3) {
	                        if(guard == 1695486519)
	                            throw new IllegalStateException();
	                        reportError("alreadyloaded", 1327956818);
	                    } else {
	                        getAppletContext().showDocument(getDocumentBase(), "_self");
	                    }
	                    return;
	                }
	                activeApplet = this;
	                PersistentStore.counter = width * -1361003901;
	                ReleaseChannel.count = height * 1280838377;
	                CacheIndex.gameMode = gameMode * -1170368009;
	                WrappedError.applet = this;
	                if(gameLoader == null)
	                    gameLoader = new RequestWorker();
	                // This applet's run method is what the worker receives, so the whole game loop
	                // runs on the worker's side rather than in init.
	                gameLoader.postRunnable(this, 1, 1672602296);
	            }
	            catch(Exception exception) {
	                // Any startup exception is logged through ErrorFactory and the page is sent to
	                // the crash error page.
	                ErrorFactory.report(null, exception, (byte)85);
	                reportError("crash", 1327956818);
	            }
	            return;
	        }
	        catch(RuntimeException runtimeexception) {
	            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.v(").append(')').toString());
	        }
	}

	/**
	 * Replaces the drawing canvas: the old one loses this applet as focus listener and is removed,
	 * the new one is sized to the usable area (container raised to the minimums, less frame
	 * insets), placed at the current offsets, given focus and bound to the frame buffer. The
	 * existing OffscreenImage is kept when its size already matches and is allocated anew
	 * otherwise. Being synchronized like paint, it resets paintRequested and lastRepaintTime
	 * without racing paint's own reads and writes of them.
	 */
	final synchronized void createCanvas(int i) {
		try {
			Container container = getContainer(-1235194173);
			// Removing the focus listener before dropping the canvas leaves focused driven only by
			// the canvas that is currently shown.
			if (canvas != null) {
				canvas.removeFocusListener(this);
				container.remove(canvas);
			}
			PersistentStore.counter
					= Math.max(container.getWidth(), -385865539 * minWidth) * -1361003901;
			ReleaseChannel.count
					= Math.max(container.getHeight(), -1565245549 * minHeight) * 1280838377;
			if (frame != null) {
				if (i >= -1479626977)
					throw new IllegalStateException();
				Insets insets = frame.getInsets();
				PersistentStore.counter -= -1361003901 * (insets.right + insets.left);
				ReleaseChannel.count -= (insets.bottom + insets.top) * 1280838377;
			}
			canvas = new CacheIndex(this);
			container.add(canvas);
			canvas.setSize(PersistentStore.counter * -1811094485,
					ReleaseChannel.count * -848859815);
			canvas.setVisible(true);
			canvas.setBackground(Color.BLACK);
			if (frame == container) {
				Insets insets = frame.getInsets();
				canvas.setLocation(insets.left + xOffset * 1346865451,
						insets.top + yOffset * 2128545057);
			} else
				canvas.setLocation(1346865451 * xOffset,
						2128545057 * yOffset);
			canvas.addFocusListener(this);
			canvas.requestFocus();
			needsRepaint = true;
			// When the buffer already has the new size its pixels are kept and only rebound to the
			// new canvas; otherwise a fresh buffer of the new size replaces it.
			if (null != IndexLookup2.frameBuffer
					&& ((IndexLookup2.frameBuffer.regionX * -1014528671 == -1811094485 * PersistentStore.counter)
							&& (-848859815 * ReleaseChannel.count == -1281652493 * IndexLookup2.frameBuffer.regionY))) {
				if (i >= -1479626977)
					return;
				((OffscreenImage) IndexLookup2.frameBuffer).setComponent(
						canvas, (byte) -102);
				IndexLookup2.frameBuffer.drawLine(0, 0, -1986786716);
			} else
				IndexLookup2.frameBuffer
						= new OffscreenImage(-1811094485 * PersistentStore.counter,
								ReleaseChannel.count * -848859815, canvas);
			// Clearing the request and stamping the time opens the one-second window during which
			// paint will not ask for another rebuild.
			paintRequested = false;
			lastRepaintTime = (-7349865609468639231L
					* PacketBuffer.nowMillis(604838575));
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.af(" + ')');
		}
	}

	protected abstract void onLayoutChanged(int i);

	final void flushEventQueueB(Object token) {
        if (eventQueue == null) {
            return;
        }
        for (int i = 0; i < 50 && eventQueue.peekEvent() != null; i++) {
            SlotScheduler.sleepMillis(1L);
        }
        if (token != null) {
            eventQueue.postEvent(new ActionEvent(token, 1001, "dummy"));
        }
    }

	/**
	 * Same loading box as drawProgressBar, with guard 490645637 taking the normal path; the
	 * wrapping catch below turns most failures into a canvas repaint.
	 */
	protected final void drawProgressBarE(int percent, String text, boolean fullClear, int guard) {
		try {
			try {
				Graphics graphics = canvas.getGraphics();
				if (null == RequestWorker.defaultFont) {
					if (guard != 490645637)
						throw new IllegalStateException();
					// Style 1 is Font.BOLD. The font and its metrics are created together and
					// cleared together by clearCaches, so the stringWidth calls below measure with
					// the font actually used.
					RequestWorker.defaultFont = new Font("Helvetica", 1, 13);
					CacheIndexType.fontMetrics = canvas.getFontMetrics(RequestWorker.defaultFont);
				}
				if (fullClear) {
					if (guard != 490645637)
						return;
					graphics.setColor(Color.black);
					graphics.fillRect(0, 0, PersistentStore.counter * -1811094485,
							ReleaseChannel.count * -848859815);
				}
				// The box is 304x34 pixels centred on the canvas: its left edge is width/2 - 152
				// and its top height/2 - 18. Example: a 765x503 canvas puts it at (230, 233).
				Color color = new Color(140, 17, 17);
				try {
					// The 304x34 image is created once and reused on later calls until a
					// clearCaches variant drops it.
					if (SpanTree.cachedImage == null) {
						if (guard != 490645637)
							throw new IllegalStateException();
						SpanTree.cachedImage = canvas.createImage(304, 34);
					}

					Graphics graphics1 = SpanTree.cachedImage.getGraphics();
					graphics1.setColor(color);
					graphics1.drawRect(0, 0, 303, 33);
					// percent is scaled by 3, so 0..100 fills 0..300 pixels of the 300-pixel
					// interior; the rest from 3*percent + 2 is painted black, which also wipes a
					// longer bar left by an earlier call. Example: 40 gives a red fill 120 wide
					// and black from x 122 for 180 pixels.
					graphics1.fillRect(2, 2, percent * 3, 30);
					graphics1.setColor(Color.black);
					graphics1.drawRect(1, 1, 301, 31);
					graphics1.fillRect(3 * percent + 2, 2,
									300 - 3 * percent, 30);
					graphics1.setFont(RequestWorker.defaultFont);
					graphics1.setColor(Color.white);
					// The text is centred across the 304-pixel box using the same font's metrics,
					// with its baseline at y 22.
					graphics1.drawString(text, (304 - (CacheIndexType.fontMetrics.stringWidth(text))) / 2, 22);
					graphics.drawImage(SpanTree.cachedImage, -1811094485 * PersistentStore.counter / 2 - 152,
							ReleaseChannel.count * -848859815 / 2 - 18, null);
				} catch (Exception exception) {
					// draw straight onto the canvas when no offscreen image is available
					int x = -1811094485 * PersistentStore.counter / 2 - 152;
					int y = ReleaseChannel.count * -848859815 / 2 - 18;
					graphics.setColor(color);
					graphics.drawRect(x, y, 303, 33);
					graphics.fillRect(x + 2, y + 2, 3 * percent, 30);
					graphics.setColor(Color.black);
					graphics.drawRect(1 + x, 1 + y, 301, 31);
					graphics.fillRect(2 + x + percent * 3, 2 + y,
									300 - percent * 3, 30);
					graphics.setFont(RequestWorker.defaultFont);
					graphics.setColor(Color.white);
					graphics.drawString(text, x + (304 - (CacheIndexType.fontMetrics.stringWidth(text))) / 2,
									22 + y);
				}
			} catch (Exception exception) {
				// Reached when nothing could be drawn, for example when getGraphics returns null
				// because the canvas is not displayable; the repaint request lets AWT paint later
				// instead.
				canvas.repaint();
			}
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.ap(" + ')');
		}
	}

	/**
	 * Relayouts when the usable area differs from gameWidth x gameHeight or a relayout was
	 * requested, then clears the flag; it has no argument check and no error wrapper.
	 */
	final void checkLayoutChange() {
		Particle size = getAvailableSize((byte)20);
		if ((-1771158899 * size.velX != 2027069893 * gameWidth)
				|| (-81949229 * gameHeight != size.velY * 2007958137)
				|| layoutDirty) {
			layoutCanvasFinal(1529226455);
			layoutDirty = false;
		}
	}

	protected abstract void onLayoutResize(boolean bool);

	/**
	 * Where the canvas lives: the frame when the game has its own window, otherwise the applet
	 * itself. Every size and placement computation goes through this, and positions add the
	 * frame's insets only when this returns the frame.
	 */
	Container getContainer(int i) {
		try {
			if (null != frame)
				return frame;
			return this;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.au(" + ')');
		}
	}

	/**
	 * Same choice as getContainer without the error wrapper.
	 */
	Container getContainerB() {
		if (frame != null)
			return frame;
		return this;
	}

	/**
	 * Usable area read by the layout checks, computed as in getCanvasSize; Particle carries the
	 * width in velX and the height in velY, each read through the multiplier used at every read
	 * site. A value other than 20 throws when a frame is present.
	 */
	Particle getAvailableSize(byte i) {
		try {
			Container container = getContainer(-1784994762);
			int width = Math.max(container.getWidth(), -385865539 * minWidth);
			int height = Math.max(container.getHeight(), minHeight * -1565245549);
			if (null != frame) {
				if (i != 20)
					throw new IllegalStateException();
				Insets insets = frame.getInsets();
				width -= insets.left + insets.right;
				height -= insets.top + insets.bottom;
			}
			return new Particle(width, height);
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.av(" + ')');
		}
	}

	/**
	 * Same usable-area computation as getCanvasSize.
	 */
	Particle getCanvasSizeB() {
		Container container = getContainer(-1819789564);
		int max = Math.max(container.getWidth(), -385865539 * minWidth);
		int max1 = Math.max(container.getHeight(), minHeight * -1565245549);
		if (null != frame) {
			Insets insets = frame.getInsets();
			max -= insets.left + insets.right;
			max1 -= insets.top + insets.bottom;
		}
		return new Particle(max, max1);
	}

	/**
	 * True when the game runs in its own frame, false when it sits in the page.
	 */
	protected final boolean isEmbeddedApplet(int i) {
		try {
			return frame != null;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.al(" + ')');
		}
	}

	/**
	 * First subclass cleanup step of shutdown; its exceptions are swallowed so the later steps
	 * still run.
	 */
	protected abstract void onExitF(int i);

	/**
	 * Last step of shutdown, reached after the worker is stopped; in a frame it runs only if
	 * System.exit threw.
	 */
	protected abstract void onShutdownHook(int i);

	/**
	 * Tears the game down once: shutdownStarted makes later calls return, which matters because
	 * destroy and the end of run both call it. Focus-listener removal, onExitF, System.exit and
	 * stopping the worker each have their own catch, so one failure does not skip the rest;
	 * onShutdownHook is not wrapped.
	 */
	final synchronized void shutdown(int i) {
		try {
			if (shutdownStarted) {
				if(i != -199508735)
					throw new IllegalStateException();
				return;
			}
			shutdownStarted = true;
			try {
				canvas.removeFocusListener(this);
			} catch (Exception exception) {
			}
			try {
				onExitF(-2060326728);
			} catch (Exception exception) {
			}
			// In a frame the process exits here; the remaining steps run only when exit throws,
			// for example when a security manager forbids it.
			if (frame != null) {
				if (i != -199508735)
					throw new IllegalStateException();
				try {
					System.exit(0);
				} catch (Throwable t) {
				}
			}
			// Reaching stopWorker requires i to be -199508735, the value passed by every shown
			// caller.
			if (null != gameLoader) {
				if (i != -199508735)
					return;
				try {
					gameLoader.stopWorker(417031791);
				} catch (Exception exception) {
				}
			}
			onShutdownHook(-1676093665);
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.an(" + ')');
		}
	}

	/**
	 * Same sequence as shutdown without the argument checks; it shares shutdownStarted, so
	 * whichever variant runs first is the only one that acts.
	 */
	final synchronized void shutdownB() {
		if (shutdownStarted)
			return;
		shutdownStarted = true;
		try {
			canvas.removeFocusListener(this);
		} catch (Exception exception) {
		}
		try {
			onExitF(-1810111228);
		} catch (Exception exception) {
		}
		if (frame != null) {
			try {
				System.exit(0);
			} catch (Throwable t) {
			}
		}
		if (null != gameLoader) {
			try {
				gameLoader.stopWorker(105694374);
			} catch (Exception exception) {
			}
		}
		onShutdownHook(-1600404152);
	}

	/**
	 * Drops the progress-box image, font and metrics so the next progress call recreates them for
	 * the current canvas.
	 */
	protected final void clearCachesB(byte i) {
	        try {
	            SpanTree.cachedImage = null;
	            RequestWorker.defaultFont = null;
	            CacheIndexType.fontMetrics = null;
	        }
	        catch(RuntimeException runtimeexception) {
	            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.aa(").append(')').toString());
	        }
	}

	/**
	 * Browser resume: clearing the deadline keeps the loop running when start arrives within the
	 * 4-second grace that stop allowed.
	 */
	@Override
	public final void start() {
		try {
			if (this == activeApplet && !shutdownStarted) {
				stopTime = 0L;
			}
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.start(" + ')');
		}
	}

	/**
	 * Browser pause: the loop keeps running for 4000 ms and then exits unless start clears the
	 * deadline first. Example: stop at clock 10000 sets the deadline to 14000.
	 */
	@Override
	public final void stop() {
		try {
			if (activeApplet == this && !shutdownStarted) {
				stopTime = (PacketBuffer.nowMillis(604838575) + 4000L) * 4492987637935007113L;
			}
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.stop(" + ')');
		}
	}

	/**
	 * Stops the loop at once by setting the deadline to now, sleeps 5 s so the game thread can
	 * leave it, then shuts down. If the loop already exited, its own shutdown has set
	 * shutdownStarted and this call does nothing.
	 */
	@Override
	public final void destroy() {
		try {
			if (activeApplet == this && !shutdownStarted) {
				stopTime = 4492987637935007113L * PacketBuffer.nowMillis(604838575);
				SlotScheduler.sleepMillis(5000L);
				shutdown(-199508735);
			}
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.destroy(" + ')');
		}
	}

	/**
	 * Same wait-then-post sequence as flushEventQueue.
	 */
	final void flushEventQueueC(Object token) {
        if (eventQueue == null) {
            return;
        }
        for (int i = 0; i < 50 && eventQueue.peekEvent() != null; i++) {
            SlotScheduler.sleepMillis(1L);
        }
        if (token != null) {
            eventQueue.postEvent(new ActionEvent(token, 1001, "dummy"));
        }
    }

	/**
	 * Game thread body: rejects old Sun or Apple runtimes, builds the canvas, runs the tick and
	 * render loop until the stop deadline passes, and then shuts down, whether the loop ended
	 * normally or after a crash report.
	 */
	@Override
	public void run() {
	        try {
	            try {
	                if(RequestWorker.javaVendor != null) {
	                    // Only Sun and Apple runtimes are version-tested; other vendors and a null
	                    // vendor go straight to setup.
	                    String vendor = RequestWorker.javaVendor.toLowerCase();
	                    if(vendor.indexOf("sun") != -1 || vendor.indexOf("apple") != -1) {
	                        // refuse runtimes older than 1.6.0_10
	                        String version = RequestWorker.javaVersion;
	                        if(version.equals("1.1") || version.startsWith("1.1.") || version.equals("1.2") || version.startsWith("1.2.") || version.equals("1.3") || version.startsWith("1.3.") || version.equals("1.4") || version.startsWith("1.4.") || version.equals("1.5") || version.startsWith("1.5.") || version.equals("1.6.0")) {
	                            reportError("wrongjava", 1327956818);
	                            return;
	                        }
	                        // For a 1.6.0_NN version the digits right after the underscore are
	                        // collected and compared with 10. Example: "1.6.0_07-b03" yields "07",
	                        // which parses to 7 and is rejected, while "1.6.0_10" passes.
	                        if(version.startsWith("1.6.0_")) {
	                            int check;
	                            for(check = 6; check < version.length() && version.charAt(check) >= '0' && version.charAt(check) <= '9'; check++)
	                                ;
	                            String s1 = version.substring(6, check);
	                            if(SampleRateConverter.isInteger(s1, (byte)1) && ParticleEffect.parseRadixInt(s1, 10, true, (byte)53) < 10) {
	                                reportError("wrongjava", 1327956818);
	                                return;
	                            }
	                        }
	                        // Set only when a vendor-specific check ran and passed. It is later
	                        // handed to RenderUtil.renderer.evaluate on every loop pass.
	                        javaCheckState = -1049067181;
	                    }
	                }
	                // Making the applet a focus cycle root keeps keyboard focus traversal inside
	                // it.
	                setFocusCycleRoot(true);
	                createCanvas(-1647866935);
	                onLayoutUpdate(-1300111147);
	                // The renderer must exist before the loop starts, since every pass asks it how
	                // many ticks are due.
	                RenderUtil.renderer = RenderUtil.createRenderer(1681202713);
	                // The deadline is changed by start, stop and destroy from other threads while
	                // this loop reads it on every pass.
	                while(stopTime * -5838759279061655367L == 0L || PacketBuffer.nowMillis(604838575) < stopTime * -5838759279061655367L) {
	                    // RenderUtil.renderer.evaluate returns how many logic ticks are due. The for loop runs
	                    // that many ticks and then renders a single frame, so logic can catch up
	                    // without rendering every tick.
	                    ColorTable.index = RenderUtil.renderer.evaluate(targetFrameRate * -1662117949, javaCheckState * 1070405191, 2142370282) * 157154073;
	                    for(int i = 0; i < 1767584041 * ColorTable.index; i++)
	                        syncFrameTimer(2136042033);

	                    updateFrame(243481673);
	                    // Lets pending AWT events drain for up to 50 ms before the next pass; the
	                    // mode passed here keeps off the throwing branch.
	                    drainEventQueue(canvas, (byte)-2);
	                }
	            }
	            catch(Exception exception) {
	                // After the report, execution still reaches the shutdown call below.
	                ErrorFactory.report(null, exception, (byte)53);
	                reportError("crash", 1327956818);
	            }
	            shutdown(-199508735);
	            return;
	        }
	        catch(RuntimeException runtimeexception) {
	            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.run(").append(')').toString());
	        }
	}

	/**
	 * Same wait-then-post sequence as flushEventQueue.
	 */
	final void flushEventQueueD(Object token) {
        if (eventQueue == null) {
            return;
        }
        for (int i = 0; i < 50 && eventQueue.peekEvent() != null; i++) {
            SlotScheduler.sleepMillis(1L);
        }
        if (token != null) {
            eventQueue.postEvent(new ActionEvent(token, 1001, "dummy"));
        }
    }

	/**
	 * Paints black over the parts of the game area the canvas does not cover: a left strip xo
	 * wide, a top strip yo high, and right and bottom strips for whatever is left after the canvas
	 * and its offset. Example: gameWidth 1000 with a 765-wide canvas at xOffset 117 leaves
	 * rightGap 1000 - 765 - 117 = 118, filled from x 882 plus the left inset.
	 */
	void drawBorders(int i) {
	        try {
	        	int xo = xOffset * 1346865451;
	        	int yo = yOffset * 2128545057;
	        	int rightGap = 2027069893 * gameWidth - PersistentStore.counter * -1811094485 - xo;
	        	int bottomGap = gameHeight * -81949229 - -848859815 * ReleaseChannel.count - yo;
	        	// All callers pass values below -1661993339, so the early returns happen only when
	        	// all four gaps are zero or negative.
	        	if(xo <= 0) {
	        	    if(i >= -1661993339)
	        	        return;
	        	    if(rightGap <= 0) {
	        	        if(i >= -1661993339)
	        	            throw new IllegalStateException();
	        	        if(yo <= 0) {
	        	            if(i >= -1661993339)
	        	                return;
	        	            if(bottomGap <= 0)
	        	                return;
	        	        }
	        	    }
	        	}

	            try {
	                Container container = getContainer(-1662272382);
	                int insetLeft = 0;
	                int insetTop = 0;
	                if(frame == container) {
	                    if(i >= -1661993339)
	                        throw new IllegalStateException();
	                    Insets insets = frame.getInsets();
	                    insetLeft = insets.left;
	                    insetTop = insets.top;
	                }
	                // getGraphics can return null for a container that is not displayable; that
	                // exception and any drawing failure are swallowed by the empty catch.
	                Graphics graphics = container.getGraphics();
	                graphics.setColor(Color.black);
	                if(xo > 0) {
	                    if(i >= -1661993339)
	                        throw new IllegalStateException();
	                    graphics.fillRect(insetLeft, insetTop, xo, gameHeight * -81949229);
	                }
	                if(yo > 0) {
	                    if(i >= -1661993339)
	                        throw new IllegalStateException();
	                    graphics.fillRect(insetLeft, insetTop, 2027069893 * gameWidth, yo);
	                }
	                if(rightGap > 0)
	                    graphics.fillRect(gameWidth * 2027069893 + insetLeft - rightGap, insetTop, rightGap, -81949229 * gameHeight);
	                if(bottomGap > 0) {
	                    if(i >= -1661993339)
	                        throw new IllegalStateException();
	                    graphics.fillRect(insetLeft, gameHeight * -81949229 + insetTop - bottomGap, 2027069893 * gameWidth, bottomGap);
	                }
	            }
	            catch(Exception exception) { }
	        }
	        catch(RuntimeException runtimeexception) {
	            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.a(").append(')').toString());
	        }
	}

	/**
	 * Same shutdown sequence as shutdownB, sharing the shutdownStarted flag.
	 */
	final synchronized void shutdownC() {
		if (shutdownStarted)
			return;
		shutdownStarted = true;
		try {
			canvas.removeFocusListener(this);
		} catch (Exception exception) {
		}
		try {
			onExitF(-1545423854);
		} catch (Exception exception) {
		}
		if (frame != null) {

			try {
				System.exit(0);
			} catch (Throwable t) {
			}
		}
		if (null != gameLoader) {

			try {
				gameLoader.stopWorker(95842945);
			} catch (Exception exception) {
			}
		}
		onShutdownHook(641746773);

	}

	/**
	 * Same shutdown sequence as shutdownB, sharing the shutdownStarted flag.
	 */
	final synchronized void shutdownD() {
		if (shutdownStarted)
			return;
		shutdownStarted = true;
		try {
			canvas.removeFocusListener(this);
		} catch (Exception exception) {
		}
		try {
			onExitF(-1781504934);
		} catch (Exception exception) {
		}
		if (frame != null) {
			try {
				System.exit(0);
			} catch (Throwable t) {
			}
		}
		if (null != gameLoader) {
			try {
				gameLoader.stopWorker(-379363739);
			} catch (Exception exception) {
			}
		}
		onShutdownHook(456704743);
	}

	/**
	 * Fits the canvas into the usable area: the game area is the usable area raised to the
	 * minimums, the canvas is that area capped by maxWidth and maxHeight, centred horizontally and
	 * pinned to the top. Example: usable 1000x700 with caps 765x503 gives a 765x503 canvas at
	 * xOffset 117, yOffset 0. A new OffscreenImage is always allocated, and onLayoutChanged runs
	 * last so the subclass sees the new sizes.
	 */
	final void layoutCanvas() {
        Container container = getContainer(-1728139021);
        if(container == null) {
            return;
        }
        Particle particle = getAvailableSize((byte)20);
        gameWidth = Math.max(-1771158899 * particle.velX, minWidth * -385865539) * 1737504013;
        gameHeight = Math.max(2007958137 * particle.velY, -1565245549 * minHeight) * -16035237;
        // Non-positive sizes, possible only when both the usable size and the minimum are zero or
        // below, are replaced by a fixed stored fallback.
        if(gameWidth * 2027069893 <= 0) {
            gameWidth = 1737504013;
        }
        if(-81949229 * gameHeight <= 0) {
            gameHeight = -16035237;
        }
        PersistentStore.counter = Math.min(2027069893 * gameWidth, -318529133 * maxWidth) * -1361003901;
        ReleaseChannel.count = Math.min(gameHeight * -81949229, maxHeight * 1497598001) * 1280838377;
        // The spare width is halved with integer division, so an odd pixel goes to the right gap;
        // in the example 235 spare pixels become 117 on the left and 118 on the right.
        xOffset = (gameWidth * 2027069893 - PersistentStore.counter * -1811094485) / 2 * 272166275;
        // Vertical spare space is not split: the bottom gap drawn by drawBorders receives all of
        // it.
        yOffset = 0;
        canvas.setSize(-1811094485 * PersistentStore.counter, ReleaseChannel.count * -848859815);
        IndexLookup2.frameBuffer = new OffscreenImage(PersistentStore.counter * -1811094485, -848859815 * ReleaseChannel.count, canvas);
        if(container == frame) {
            Insets insets = frame.getInsets();
            canvas.setLocation(1346865451 * xOffset + insets.left, insets.top + yOffset * 2128545057);
        } else {
            canvas.setLocation(xOffset * 1346865451, yOffset * 2128545057);
        }
        needsRepaint = true;
        onLayoutChanged(-1926922757);
	}

	/**
	 * Same fitting steps as layoutCanvas.
	 */
	final void layoutCanvasAlt() {
        Container container = getContainer(-1784980188);
        if(container == null) {
            return;
        }
        Particle particle = getAvailableSize((byte)20);
        gameWidth = Math.max(-1771158899 * particle.velX, -385865539 * minWidth) * 1737504013;
        gameHeight = Math.max(2007958137 * particle.velY, minHeight * -1565245549) * -16035237;
        if(gameWidth * 2027069893 <= 0) {
            gameWidth = 1737504013;
        }
        if(-81949229 * gameHeight <= 0) {
            gameHeight = -16035237;
        }
        PersistentStore.counter = Math.min(2027069893 * gameWidth, maxWidth * -318529133) * -1361003901;
        ReleaseChannel.count = Math.min(gameHeight * -81949229, 1497598001 * maxHeight) * 1280838377;
        xOffset = (gameWidth * 2027069893 - PersistentStore.counter * -1811094485) / 2 * 272166275;
        yOffset = 0;
        canvas.setSize(-1811094485 * PersistentStore.counter, ReleaseChannel.count * -848859815);
        IndexLookup2.frameBuffer = new OffscreenImage(PersistentStore.counter * -1811094485, -848859815 * ReleaseChannel.count, canvas);
        if(container == frame) {
            Insets insets = frame.getInsets();
            canvas.setLocation(1346865451 * xOffset + insets.left, insets.top + yOffset * 2128545057);
        } else {
            canvas.setLocation(xOffset * 1346865451, yOffset * 2128545057);
        }
        needsRepaint = true;
        onLayoutChanged(-849355169);	}

	/**
	 * Same border painting as drawBorders, with the four gap tests folded into one condition.
	 */
	void drawBordersB() {
	        int xo = xOffset * 1346865451;
	        int yo = yOffset * 2128545057;
	        int rightGap = 2027069893 * gameWidth - PersistentStore.counter * -1811094485 - xo;
	        int bottomGap = gameHeight * -81949229 - -848859815 * ReleaseChannel.count - yo;
	        if(xo > 0 || rightGap > 0 || yo > 0 || bottomGap > 0)
	            try {
	                Container container = getContainer(-1936597338);
	                int insetLeft = 0;
	                int insetTop = 0;
	                if(frame == container) {
	                    Insets insets = frame.getInsets();
	                    insetLeft = insets.left;
	                    insetTop = insets.top;
	                }
	                Graphics graphics = container.getGraphics();
	                graphics.setColor(Color.black);
	                if(xo > 0)
	                    graphics.fillRect(insetLeft, insetTop, xo, gameHeight * -81949229);
	                if(yo > 0)
	                    graphics.fillRect(insetLeft, insetTop, 2027069893 * gameWidth, yo);
	                if(rightGap > 0)
	                    graphics.fillRect(gameWidth * 2027069893 + insetLeft - rightGap, insetTop, rightGap, -81949229 * gameHeight);
	                if(bottomGap > 0)
	                    graphics.fillRect(insetLeft, gameHeight * -81949229 + insetTop - bottomGap, 2027069893 * gameWidth, bottomGap);
	            }
	            catch(Exception exception) { }
	}

	/**
	 * Same border painting as drawBordersB.
	 */
	void drawBordersD() {
	        int xo = xOffset * 1346865451;
	        int yo = yOffset * 2128545057;
	        int rightGap = 2027069893 * gameWidth - PersistentStore.counter * -1811094485 - xo;
	        int bottomGap = gameHeight * -81949229 - -848859815 * ReleaseChannel.count - yo;
	        if(xo > 0 || rightGap > 0 || yo > 0 || bottomGap > 0)
	            try {
	                Container container = getContainer(-1770923325);
	                int insetLeft = 0;
	                int insetTop = 0;
	                if(frame == container) {
	                    Insets insets = frame.getInsets();
	                    insetLeft = insets.left;
	                    insetTop = insets.top;
	                }
	                Graphics graphics = container.getGraphics();
	                graphics.setColor(Color.black);
	                if(xo > 0)
	                    graphics.fillRect(insetLeft, insetTop, xo, gameHeight * -81949229);
	                if(yo > 0)
	                    graphics.fillRect(insetLeft, insetTop, 2027069893 * gameWidth, yo);
	                if(rightGap > 0)
	                    graphics.fillRect(gameWidth * 2027069893 + insetLeft - rightGap, insetTop, rightGap, -81949229 * gameHeight);
	                if(bottomGap > 0)
	                    graphics.fillRect(insetLeft, gameHeight * -81949229 + insetTop - bottomGap, 2027069893 * gameWidth, bottomGap);
	            }
	            catch(Exception exception) { }
	}

	/**
	 * Same start-up, loop and shutdown as run, without the outer error wrapper.
	 */
	public void runGame() {
	            try {
	                if(RequestWorker.javaVendor != null) {
	                    String vendor = RequestWorker.javaVendor.toLowerCase();
	                    if(vendor.indexOf("sun") != -1 || vendor.indexOf("apple") != -1) {
	                        String version = RequestWorker.javaVersion;
	                        if(version.equals("1.1") || version.startsWith("1.1.") || version.equals("1.2") || version.startsWith("1.2.") || version.equals("1.3") || version.startsWith("1.3.") || version.equals("1.4") || version.startsWith("1.4.") || version.equals("1.5") || version.startsWith("1.5.") || version.equals("1.6.0")) {
	                            reportError("wrongjava", 1327956818);
	                            return;
	                        }
	                        if(version.startsWith("1.6.0_")) {
	                            int idx;
	                            for(idx = 6; idx < version.length() && version.charAt(idx) >= '0' && version.charAt(idx) <= '9'; idx++)
	                                ;
	                            String vpart = version.substring(6, idx);
	                            if(SampleRateConverter.isInteger(vpart, (byte)1) && ParticleEffect.parseRadixInt(vpart, 10, true, (byte)95) < 10) {
	                                reportError("wrongjava", 1327956818);
	                                return;
	                            }
	                        }
	                        javaCheckState = -1049067181;
	                    }
	                }
	                setFocusCycleRoot(true);
	                createCanvas(-1965197612);
	                onLayoutUpdate(-1300111147);
	                RenderUtil.renderer = RenderUtil.createRenderer(844486792);
	                while(stopTime * -5838759279061655367L == 0L || PacketBuffer.nowMillis(604838575) < stopTime * -5838759279061655367L) {
	                    ColorTable.index = RenderUtil.renderer.evaluate(targetFrameRate * -1662117949, javaCheckState * 1070405191, 2122021463) * 157154073;
	                    for(int i = 0; i < 1767584041 * ColorTable.index; i++) {
	                        syncFrameTimer(2136042033);
	                    }
	                    updateFrame(-14880341);
	                    drainEventQueue(canvas, (byte)-64);
	                }
	            }
	            catch(Exception exception) {
	                ErrorFactory.report(null, exception, (byte)94);
	                reportError("crash", 1327956818);
	            }
	            shutdown(-199508735);
	}

	/**
	 * Hooks the shared mouse handler to the current canvas for buttons, motion and focus; after
	 * each rebuild resetCanvasListeners moves it, so a direct call is needed only for the first
	 * canvas.
	 */
	protected final void addCanvasListeners(int i) {
	        try {
	            Component component = canvas;
	            component.addMouseListener(MouseInputHandler.instance);
	            component.addMouseMotionListener(MouseInputHandler.instance);
	            component.addFocusListener(MouseInputHandler.instance);
	        }
	        catch(RuntimeException runtimeexception) {
	            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.n(").append(')').toString());
	        }
	};

	/**
	 * Sets the canvas size caps; only an actual change marks the layout dirty, so repeating the
	 * same values costs no relayout. The new caps take effect at the next checkCanvasSize.
	 */
	protected final void setPreferredSize(int maxW, int maxH) {
		if ((-318529133 * maxWidth != maxW)
				|| (maxH != 1497598001 * maxHeight))
			markLayoutDirty((byte) 1);
		maxWidth = 1114219675 * maxW;
		maxHeight = 488034513 * maxH;
	}

	/**
	 * Same cap update as setPreferredSize.
	 */
	protected final void setPreferredSizeB(int maxW, int maxH) {
		if ((-318529133 * maxWidth != maxW)
				|| (maxH != 1497598001 * maxHeight))
			markLayoutDirty((byte) 1);
		maxWidth = 1114219675 * maxW;
		maxHeight = 488034513 * maxH;
	}

	/**
	 * Same cap update as setPreferredSize.
	 */
	protected final void setPreferredSizeC(int maxW, int maxH) {
		if ((-318529133 * maxWidth != maxW)
				|| (maxH != 1497598001 * maxHeight))
			markLayoutDirty((byte) 1);
		maxWidth = 1114219675 * maxW;
		maxHeight = 488034513 * maxH;
	}

	public abstract void onLoadStart();

	public abstract void onLoadEnd();

	/**
	 * AWT repaint callback for the active, running applet: always flags a full repaint, and when
	 * more than a second has passed since the last rebuild and the clip covers the whole canvas,
	 * or there is no clip, also asks the loop to rebuild the canvas. Example: a repaint clipped to
	 * 100x100 on a 765x503 canvas only sets needsRepaint.
	 */
	@Override
	public final synchronized void paint(Graphics graphics) {
		try {
			if (this == activeApplet && !shutdownStarted) {
				needsRepaint = true;
				if (PacketBuffer.nowMillis(604838575) - lastRepaintTime * 2801001644697647105L > 1000L) {
					Rectangle rectangle = graphics.getClipBounds();
					if ((null == rectangle)
							|| ((rectangle.width >= PersistentStore.counter * -1811094485)
									&& (rectangle.height >= -848859815
											* ReleaseChannel.count)))
						paintRequested = true;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.paint(" + ')');
		}
	}

	/**
	 * Calling paint directly replaces the inherited update, so every update request goes through
	 * paint's flag logic.
	 */
	@Override
	public final void update(Graphics graphics) {
		try {
			paint(graphics);
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.update(" + ')');
		}
	}
	protected abstract void updateLoaderG();
	protected abstract void updateLoader();
	/**
	 * Same start-up as startApplet without the guard argument; exceptions from the start-up steps
	 * are reported as a crash.
	 */
	protected final void startAppletFallback(int width, int height, int gameMode) {
		try {

			if (activeApplet != null) {
				loadAttempts += 665722879;
				if ((1414651903 * loadAttempts) >= 3)
					reportError("alreadyloaded", 1327956818);
				else
					getAppletContext().showDocument(getDocumentBase(),
							"_self");
				return;
			}
			activeApplet = this;
			PersistentStore.counter = -1361003901 * width;
			ReleaseChannel.count = height * 1280838377;
			CacheIndex.gameMode = -1170368009 * gameMode;
			WrappedError.applet = this;
			if (gameLoader == null)
				gameLoader = new RequestWorker();
			gameLoader.postRunnable(this, 1, 1558351097);
		} catch (Exception exception) {
			ErrorFactory.report(null, exception, (byte) 105);
			reportError("crash", 1327956818);
		}
	}

	/**
	 * Besides marking the applet focused, a focus gain forces a full repaint on the next frame.
	 */
	@Override
	public final void focusGained(FocusEvent focusevent) {
		try {
			focused = true;
			needsRepaint = true;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.focusGained(" + ')');
		}
	}

	/**
	 * Unlike focusGained, losing focus does not request a repaint.
	 */
	@Override
	public final void focusLost(FocusEvent focusevent) {
		try {
			focused = false;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.focusLost(" + ')');
		}
	}
	
	/**
	 * Same effect as focusGained.
	 */
	public final void focusEventHandlerD(FocusEvent focusevent) {
        focused = true;
        needsRepaint = true;
	}

	/**
	 * Same render step as updateFrame without the argument checks.
	 */
	void updateFrameAlt() {
        Container container = getContainer(-1361887862);
        long l = PacketBuffer.nowMillis(604838575);
        long previous = frameTimes[ConfigDefinition.frameIndex * 1654146755];
        frameTimes[ConfigDefinition.frameIndex * 1654146755] = l;
        ConfigDefinition.frameIndex = (1654146755 * ConfigDefinition.frameIndex + 1 & 31) * -627435029;
        if(0L != previous && l > previous) {
            int i = (int)(l - previous);
            fpsEstimate = (32000 + (i >> 1)) / i * -224443635;
        }
        if((pendingFrames -= 1829004011) * 1878379069 - 1 > 50) {
            pendingFrames -= -1255887334;
            needsRepaint = true;
            canvas.setSize(-1811094485 * PersistentStore.counter, -848859815 * ReleaseChannel.count);
            canvas.setVisible(true);
            if(container == frame) {
                Insets insets = frame.getInsets();
                canvas.setLocation(1346865451 * xOffset + insets.left, yOffset * 2128545057 + insets.top);
            } else {
                canvas.setLocation(xOffset * 1346865451, 2128545057 * yOffset);
            }
        }
        if(paintRequested) {
            resetCanvasListeners((byte)1);
        }
        checkCanvasSize(-1040588495);
        onRenderAll(needsRepaint, (byte)0);
        if(needsRepaint) {
            drawBorders(-2078882917);
        }
        needsRepaint = false;
	}
	
	@Override
	public abstract void init();
	
	protected abstract void onInitHookB();

	protected abstract void updateLoaderC(boolean bool);

	/**
	 * Draws the loading box straight onto the canvas from the caller's thread, with the layout,
	 * fill and text placement of drawProgressBarE; fullClear blacks out the whole canvas first.
	 */
	protected final void drawProgressBar(int percent, String text, boolean fullClear) {
        try {
            Graphics graphics = canvas.getGraphics();
            if(null == RequestWorker.defaultFont) {
                RequestWorker.defaultFont = new Font("Helvetica", 1, 13);
                CacheIndexType.fontMetrics = canvas.getFontMetrics(RequestWorker.defaultFont);
            }
            if(fullClear) {
                graphics.setColor(Color.black);
                graphics.fillRect(0, 0, PersistentStore.counter * -1811094485, ReleaseChannel.count * -848859815);
            }
            Color color = new Color(140, 17, 17);
            // Drawing into the cached image and copying it in one drawImage puts the whole box on
            // screen at once; if the image cannot be created or drawn into, the catch draws the
            // same shapes directly at the same position.
            try {
                if(SpanTree.cachedImage == null)
                    SpanTree.cachedImage = canvas.createImage(304, 34);
                Graphics temp = SpanTree.cachedImage.getGraphics();
                temp.setColor(color);
                temp.drawRect(0, 0, 303, 33);
                temp.fillRect(2, 2, percent * 3, 30);
                temp.setColor(Color.black);
                temp.drawRect(1, 1, 301, 31);
                temp.fillRect(3 * percent + 2, 2, 300 - 3 * percent, 30);
                temp.setFont(RequestWorker.defaultFont);
                temp.setColor(Color.white);
                temp.drawString(text, (304 - CacheIndexType.fontMetrics.stringWidth(text)) / 2, 22);
                graphics.drawImage(SpanTree.cachedImage, -1811094485 * PersistentStore.counter / 2 - 152, -848859815 * ReleaseChannel.count / 2 - 18, null);
            }
            catch(Exception exception) {
                int x = PersistentStore.counter * -1811094485 / 2 - 152;
                int y = ReleaseChannel.count * -848859815 / 2 - 18;
                graphics.setColor(color);
                graphics.drawRect(x, y, 303, 33);
                graphics.fillRect(x + 2, y + 2, 3 * percent, 30);
                graphics.setColor(Color.black);
                graphics.drawRect(1 + x, 1 + y, 301, 31);
                graphics.fillRect(2 + x + 3 * percent, 2 + y, 300 - 3 * percent, 30);
                graphics.setFont(RequestWorker.defaultFont);
                graphics.setColor(Color.white);
                graphics.drawString(text, x + (304 - CacheIndexType.fontMetrics.stringWidth(text)) / 2, 22 + y);
            }
        }
        catch(Exception exception) {
            canvas.repaint();
        }
	}

	protected abstract void updateLoaderH();

	/**
	 * Same loading box as drawProgressBar: i is the percentage and bool asks for the full clear.
	 */
	protected final void drawProgressBarB(int i, String string, boolean bool) {
        try {
            Graphics graphics = canvas.getGraphics();
            if(null == RequestWorker.defaultFont) {
                RequestWorker.defaultFont = new Font("Helvetica", 1, 13);
                CacheIndexType.fontMetrics = canvas.getFontMetrics(RequestWorker.defaultFont);
            }
            if(bool) {
                graphics.setColor(Color.black);
                graphics.fillRect(0, 0, PersistentStore.counter * -1811094485, ReleaseChannel.count * -848859815);
            }
            Color color = new Color(140, 17, 17);
            try {
                if(SpanTree.cachedImage == null)
                    SpanTree.cachedImage = canvas.createImage(304, 34);
                Graphics temp = SpanTree.cachedImage.getGraphics();
                temp.setColor(color);
                temp.drawRect(0, 0, 303, 33);
                temp.fillRect(2, 2, i * 3, 30);
                temp.setColor(Color.black);
                temp.drawRect(1, 1, 301, 31);
                temp.fillRect(3 * i + 2, 2, 300 - 3 * i, 30);
                temp.setFont(RequestWorker.defaultFont);
                temp.setColor(Color.white);
                temp.drawString(string, (304 - CacheIndexType.fontMetrics.stringWidth(string)) / 2, 22);
                graphics.drawImage(SpanTree.cachedImage, -1811094485 * PersistentStore.counter / 2 - 152, -848859815 * ReleaseChannel.count / 2 - 18, null);
            }
            catch(Exception exception) {
                int x = PersistentStore.counter * -1811094485 / 2 - 152;
                int y = ReleaseChannel.count * -848859815 / 2 - 18;
                graphics.setColor(color);
                graphics.drawRect(x, y, 303, 33);
                graphics.fillRect(x + 2, y + 2, 3 * i, 30);
                graphics.setColor(Color.black);
                graphics.drawRect(1 + x, 1 + y, 301, 31);
                graphics.fillRect(2 + x + 3 * i, 2 + y, 300 - 3 * i, 30);
                graphics.setFont(RequestWorker.defaultFont);
                graphics.setColor(Color.white);
                graphics.drawString(string, x + (304 - CacheIndexType.fontMetrics.stringWidth(string)) / 2, 22 + y);
            }
        }
        catch(Exception exception) {
            canvas.repaint();
        }
	}

	protected abstract void updateLoaderD();

	protected abstract void updateLoaderE();

	protected abstract void updateLoaderF();

	/**
	 * Rebuilds the canvas while moving every input handler to it: key and mouse handlers come off
	 * the old canvas and their state is reset, the wheel listener is detached, createCanvas makes
	 * the new canvas, then all are attached again and a relayout is queued. Without the reattach,
	 * input would stay bound to the discarded canvas.
	 */
	final void resetCanvasListeners(byte i) {
		try {
			Component component = canvas;
			component.removeKeyListener(Archive.keyboard);
			component.removeFocusListener(Archive.keyboard);
			// Key and drag state are reset so nothing held on the discarded canvas carries over to
			// the new one.
			Archive.keyState = -2008472545;
			Component mouseComponent = canvas;
			mouseComponent.removeMouseListener(MouseInputHandler.instance);
			mouseComponent.removeMouseMotionListener(MouseInputHandler.instance);
			mouseComponent.removeFocusListener(MouseInputHandler.instance);
			MouseInputHandler.dragState = 0;
			if (renderer != null)
				renderer.detachWithFlag(canvas, 1338502209);
			createCanvas(-1503322792);
			Component newKeyComponent = canvas;
			newKeyComponent.setFocusTraversalKeysEnabled(false);
			newKeyComponent.addKeyListener(Archive.keyboard);
			newKeyComponent.addFocusListener(Archive.keyboard);
			Component newMouseComponent = canvas;
			newMouseComponent.addMouseListener(MouseInputHandler.instance);
			newMouseComponent.addMouseMotionListener(MouseInputHandler.instance);
			newMouseComponent.addFocusListener(MouseInputHandler.instance);
			if (null != renderer)
				renderer.attachWithFlag(canvas, 1403563861);
			// createCanvas sized the new canvas to the whole usable area; the dirty flag makes the
			// next checkCanvasSize reapply the caps and offsets.
			markLayoutDirty((byte) 1);
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.c(" + ')');
		}
	}

	/**
	 * Same key table and key-listener hookup as configureKeys, without the mode argument.
	 */
	protected final void configureKeysD() {
        if(RequestWorker.javaVendor.toLowerCase().indexOf("microsoft") != -1) {
            Archive.keyCodeMap[186] = 57;
            Archive.keyCodeMap[187] = 27;
            Archive.keyCodeMap[188] = 71;
            Archive.keyCodeMap[189] = 26;
            Archive.keyCodeMap[190] = 72;
            Archive.keyCodeMap[191] = 73;
            Archive.keyCodeMap[192] = 58;
            Archive.keyCodeMap[219] = 42;
            Archive.keyCodeMap[220] = 74;
            Archive.keyCodeMap[221] = 43;
            Archive.keyCodeMap[222] = 59;
            Archive.keyCodeMap[223] = 28;
        } else {
            Archive.keyCodeMap[44] = 71;
            Archive.keyCodeMap[45] = 26;
            Archive.keyCodeMap[46] = 72;
            Archive.keyCodeMap[47] = 73;
            Archive.keyCodeMap[59] = 57;
            Archive.keyCodeMap[61] = 27;
            Archive.keyCodeMap[91] = 42;
            Archive.keyCodeMap[92] = 74;
            Archive.keyCodeMap[93] = 43;
            Archive.keyCodeMap[192] = 28;
            Archive.keyCodeMap[222] = 58;
            Archive.keyCodeMap[520] = 59;
        }
        Component component = canvas;
        component.setFocusTraversalKeysEnabled(false);
        component.addKeyListener(Archive.keyboard);
        component.addFocusListener(Archive.keyboard);
	}

	protected abstract void onExitC2();

	protected abstract void onExit();

	protected abstract void onExitD();

	/**
	 * Same cache reset as clearCachesB.
	 */
	protected final void clearCaches() {
		SpanTree.cachedImage = null;
		RequestWorker.defaultFont = null;
		CacheIndexType.fontMetrics = null;
	}
	protected abstract void onExitE();

	/**
	 * Same tick step as syncFrameTimer without the argument checks.
	 */
	void syncFrameTimerD() {
        long l = PacketBuffer.nowMillis(604838575);
        long previous = pollTimes[Region.sequence * 589485321];
        pollTimes[Region.sequence * 589485321] = l;
        Region.sequence = 558319929 * (1 + 589485321 * Region.sequence & 0x1f);
        synchronized(this) {
            ClientPaths.hasFocus = focused;
        }
        onTick(1128289191);
	}

	/**
	 * Same tick step as syncFrameTimer without the argument checks.
	 */
	void syncFrameTimerE() {
        long l = PacketBuffer.nowMillis(604838575);
        long previous = pollTimes[Region.sequence * 589485321];
        pollTimes[Region.sequence * 589485321] = l;
        Region.sequence = 558319929 * (1 + 589485321 * Region.sequence & 0x1f);
        synchronized(this) {
            ClientPaths.hasFocus = focused;
        }
        onTick(420061310);
	}

	/**
	 * Same canvas replacement as createCanvas, including reuse of a frame buffer whose size
	 * already matches.
	 */
	final synchronized void rebuildCanvasB() {
        Container container = getContainer(-1385852936);
        if(canvas != null) {
            canvas.removeFocusListener(this);
            container.remove(canvas);
        }
        PersistentStore.counter = Math.max(container.getWidth(), -385865539 * minWidth) * -1361003901;
        ReleaseChannel.count = Math.max(container.getHeight(), minHeight * -1565245549) * 1280838377;
        if(frame != null) {
            Insets insets = frame.getInsets();
            PersistentStore.counter -= -1361003901 * (insets.right + insets.left);
            ReleaseChannel.count -= (insets.bottom + insets.top) * 1280838377;
        }
        canvas = new CacheIndex(this);
        container.add(canvas);
        canvas.setSize(PersistentStore.counter * -1811094485, -848859815 * ReleaseChannel.count);
        canvas.setVisible(true);
        canvas.setBackground(Color.BLACK);
        if(frame == container) {
            Insets insets = frame.getInsets();
            canvas.setLocation(insets.left + xOffset * 1346865451, insets.top + yOffset * 2128545057);
        } else {
            canvas.setLocation(xOffset * 1346865451, yOffset * 2128545057);
        }
        canvas.addFocusListener(this);
        canvas.requestFocus();
        needsRepaint = true;
        if(null != IndexLookup2.frameBuffer && IndexLookup2.frameBuffer.regionX * -1014528671 == PersistentStore.counter * -1811094485 && ReleaseChannel.count * -848859815 == IndexLookup2.frameBuffer.regionY * -1281652493) {
            ((OffscreenImage)IndexLookup2.frameBuffer).setComponent(canvas, (byte)-61);
            IndexLookup2.frameBuffer.drawLine(0, 0, -1986786716);
        } else {
            IndexLookup2.frameBuffer = new OffscreenImage(PersistentStore.counter * -1811094485, ReleaseChannel.count * -848859815, canvas);
        }
        paintRequested = false;
        lastRepaintTime = PacketBuffer.nowMillis(604838575) * -7349865609468639231L;
	}

	/**
	 * Same canvas replacement as createCanvas, including reuse of a frame buffer whose size
	 * already matches.
	 */
	final synchronized void rebuildCanvasC() {
        Container container = getContainer(-1482797865);
        if(canvas != null) {
            canvas.removeFocusListener(this);
            container.remove(canvas);
        }
        PersistentStore.counter = Math.max(container.getWidth(), -385865539 * minWidth) * -1361003901;
        ReleaseChannel.count = Math.max(container.getHeight(), minHeight * -1565245549) * 1280838377;
        if(frame != null) {
            Insets insets = frame.getInsets();
            PersistentStore.counter -= -1361003901 * (insets.right + insets.left);
            ReleaseChannel.count -= (insets.bottom + insets.top) * 1280838377;
        }
        canvas = new CacheIndex(this);
        container.add(canvas);
        canvas.setSize(PersistentStore.counter * -1811094485, -848859815 * ReleaseChannel.count);
        canvas.setVisible(true);
        canvas.setBackground(Color.BLACK);
        if(frame == container) {
            Insets insets = frame.getInsets();
            canvas.setLocation(insets.left + xOffset * 1346865451, insets.top + yOffset * 2128545057);
        } else {
            canvas.setLocation(xOffset * 1346865451, yOffset * 2128545057);
        }
        canvas.addFocusListener(this);
        canvas.requestFocus();
        needsRepaint = true;
        if(null != IndexLookup2.frameBuffer && (IndexLookup2.frameBuffer.regionX * -1014528671 == PersistentStore.counter * -1811094485 && ReleaseChannel.count * -848859815 == IndexLookup2.frameBuffer.regionY * -1281652493)) {
            ((OffscreenImage)IndexLookup2.frameBuffer).setComponent(canvas, (byte)-109);
            IndexLookup2.frameBuffer.drawLine(0, 0, -1986786716);
        } else {
            IndexLookup2.frameBuffer = new OffscreenImage(PersistentStore.counter * -1811094485, ReleaseChannel.count * -848859815, canvas);
        }
        paintRequested = false;
        lastRepaintTime = PacketBuffer.nowMillis(604838575) * -7349865609468639231L;
	}
	
	/**
	 * Among the WindowListener callbacks only windowClosing acts; the others are empty.
	 */
	@Override
	public final void windowDeactivated(WindowEvent windowevent) {

	}
	protected abstract void onExitF2();

	@Override
	public final void windowDeiconified(WindowEvent windowevent) {

	}

	@Override
	public final void windowIconified(WindowEvent windowevent) {

	}

	@Override
	public final void windowOpened(WindowEvent windowevent) {

	}

	@Override
	public final void windowActivated(WindowEvent windowevent) {

	}

	@Override
	public final void windowClosed(WindowEvent windowevent) {

	}

	/**
	 * Closing the game window takes the destroy path: the loop is stopped, this thread sleeps 5 s,
	 * and shutdown then exits the process because a frame is present.
	 */
	@Override
	public final void windowClosing(WindowEvent windowevent) {
		try {
			destroy();
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.windowClosing(" + ')');
		}
	}

	/**
	 * Same effect as focusLost.
	 */
	public final void focusEventHandler(FocusEvent focusevent) {
		focused = false;
	}

	/**
	 * Relayout used by checkCanvasSize and the checkLayoutChange variants, with the same fitting
	 * as layoutCanvas. Every caller passes a value above -2144388697, so none of the throwing
	 * branches is taken.
	 */
	final void layoutCanvasFinal(int i) {
		try {
			Container container = getContainer(-1264075102);
			if (container == null) {
				if(i <= -2144388697)
					throw new IllegalStateException();
				return;
			}
			Particle size = getAvailableSize((byte) 20);
			gameWidth = Math.max(-1771158899 * size.velX,
					-385865539 * minWidth) * 1737504013;
			gameHeight = Math.max(2007958137 * size.velY,
					minHeight * -1565245549) * -16035237;
			if (gameWidth * 2027069893 <= 0) {
				if(i <= -2144388697)
					throw new IllegalStateException();
				gameWidth = 1737504013;
			}
			if (-81949229 * gameHeight <= 0) {
				if(i <= -2144388697)
					throw new IllegalStateException();
				gameHeight = -16035237;
			}
			PersistentStore.counter = Math.min(2027069893 * gameWidth,
					maxWidth * -318529133) * -1361003901;
			ReleaseChannel.count = Math.min(gameHeight * -81949229,
					1497598001 * maxHeight) * 1280838377;
			xOffset = ((gameWidth * 2027069893 - PersistentStore.counter
					* -1811094485) / 2) * 272166275;
			yOffset = 0;
			canvas.setSize(PersistentStore.counter * -1811094485,
					ReleaseChannel.count * -848859815);
			// The buffer is reallocated on every relayout, even at an unchanged size, unlike
			// createCanvas, which keeps a matching one.
			IndexLookup2.frameBuffer = new OffscreenImage(-1811094485 * PersistentStore.counter,
					ReleaseChannel.count * -848859815, canvas);
			if (container == frame) {
				if(i <= -2144388697)
					throw new IllegalStateException();
				Insets insets = frame.getInsets();
				canvas.setLocation(1346865451 * xOffset + insets.left,
						insets.top + yOffset * 2128545057);
			} else
				canvas.setLocation(1346865451 * xOffset, 2128545057 * yOffset);
			needsRepaint = true;
			onLayoutChanged(-2141234055);
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.f(" + ')');
		}
	}

	/**
	 * Same render step as updateFrame without the argument checks.
	 */
	void updateFrameB() {
		Container container = getContainer(-2088979489);
		long l = PacketBuffer.nowMillis(604838575);
		long previous = frameTimes[ConfigDefinition.frameIndex * 1654146755];
		frameTimes[ConfigDefinition.frameIndex * 1654146755] = l;
		ConfigDefinition.frameIndex = (1 + 1654146755 * ConfigDefinition.frameIndex & 0x1f) * -627435029;
		if (0L != previous && l > previous) {
			int i = (int) (l - previous);
			fpsEstimate = (32000 + (i >> 1)) / i * -224443635;
		}
		if ((pendingFrames -= 1829004011) * 1878379069 - 1 > 50) {
			pendingFrames -= -1255887334;
			needsRepaint = true;
			canvas.setSize(-1811094485 * PersistentStore.counter, -848859815 * ReleaseChannel.count);
			canvas.setVisible(true);
			if (container == frame) {
				Insets insets = frame.getInsets();
				canvas.setLocation(1346865451 * xOffset + insets.left, yOffset * 2128545057 + insets.top);
			} else
				canvas.setLocation(xOffset * 1346865451, 2128545057 * yOffset);
		}
		if (paintRequested)
			resetCanvasListeners((byte) 1);
		checkCanvasSize(-1667654732);
		onRenderAll(needsRepaint, (byte) 0);
		if (needsRepaint)
			drawBorders(-1998293321);
		needsRepaint = false;
	}


	/**
	 * Same stop-and-shutdown sequence as destroy.
	 */
	public final void requestStopB() {
		if (activeApplet == this && !shutdownStarted) {
			stopTime = PacketBuffer.nowMillis(604838575) * 4492987637935007113L;
			SlotScheduler.sleepMillis(5000L);
			shutdown(-199508735);
		}
	}

	/**
	 * Same stop-and-shutdown sequence as destroy.
	 */
	public final void requestStopC() {
		if (activeApplet == this && !shutdownStarted) {
			stopTime = PacketBuffer.nowMillis(604838575) * 4492987637935007113L;
			SlotScheduler.sleepMillis(5000L);
			shutdown(-199508735);
		}
	}

	/**
	 * Same stop-and-shutdown sequence as destroy.
	 */
	public final void requestStopD() {
		if (activeApplet == this && !shutdownStarted) {
			stopTime = PacketBuffer.nowMillis(604838575) * 4492987637935007113L;
			SlotScheduler.sleepMillis(5000L);
			shutdown(-199508735);
		}
	}

	/**
	 * Same stop-and-shutdown sequence as destroy.
	 */
	public final void requestStopE() {
		if (activeApplet == this && !shutdownStarted) {
			stopTime = PacketBuffer.nowMillis(604838575) * 4492987637935007113L;
			SlotScheduler.sleepMillis(5000L);
			shutdown(-199508735);
		}
	}

	/**
	 * Same border painting as drawBordersB.
	 */
	void drawBordersC() {
        int xo = xOffset * 1346865451;
        int yo = yOffset * 2128545057;
        int rightGap = 2027069893 * gameWidth - PersistentStore.counter * -1811094485 - xo;
        int bottomGap = gameHeight * -81949229 - -848859815 * ReleaseChannel.count - yo;
        if(xo > 0 || rightGap > 0 || yo > 0 || bottomGap > 0) {
            try {
                Container container = getContainer(-1296243392);
                int insetLeft = 0;
                int insetTop = 0;
                if(frame == container) {
                    Insets insets = frame.getInsets();
                    insetLeft = insets.left;
                    insetTop = insets.top;
                }
                Graphics graphics = container.getGraphics();
                graphics.setColor(Color.black);
                if(xo > 0) {
                    graphics.fillRect(insetLeft, insetTop, xo, gameHeight * -81949229);
                }
                if(yo > 0) {
                    graphics.fillRect(insetLeft, insetTop, 2027069893 * gameWidth, yo);
                }
                if(rightGap > 0) {
                    graphics.fillRect(gameWidth * 2027069893 + insetLeft - rightGap, insetTop, rightGap, -81949229 * gameHeight);
                }
                if(bottomGap > 0) {
                    graphics.fillRect(insetLeft, gameHeight * -81949229 + insetTop - bottomGap, 2027069893 * gameWidth, bottomGap);
                }
            }
            catch(Exception exception) {
            }
        }
	}

	
	/**
	 * Same tick step as syncFrameTimer without the argument checks.
	 */
	void syncFrameTimerC() {
        long l = PacketBuffer.nowMillis(604838575);
        long previous = pollTimes[Region.sequence * 589485321];
        pollTimes[Region.sequence * 589485321] = l;
        Region.sequence = 558319929 * (1 + 589485321 * Region.sequence & 0x1f);
        synchronized(this) {
            ClientPaths.hasFocus = focused;
        }
        onTick(1871118992);
	}

	/**
	 * Same rebuild-and-rehook sequence as resetCanvasListeners.
	 */
	final void resetListeners() {
        Component component = canvas;
        component.removeKeyListener(Archive.keyboard);
        component.removeFocusListener(Archive.keyboard);
        Archive.keyState = -2008472545;
        Component mouseComponent = canvas;
        mouseComponent.removeMouseListener(MouseInputHandler.instance);
        mouseComponent.removeMouseMotionListener(MouseInputHandler.instance);
        mouseComponent.removeFocusListener(MouseInputHandler.instance);
        MouseInputHandler.dragState = 0;
        if(renderer != null)
            renderer.detachWithFlag(canvas, 1338502209);
        createCanvas(-1487880596);
        Component newKeyComponent = canvas;
        newKeyComponent.setFocusTraversalKeysEnabled(false);
        newKeyComponent.addKeyListener(Archive.keyboard);
        newKeyComponent.addFocusListener(Archive.keyboard);
        Component newMouseComponent = canvas;
        newMouseComponent.addMouseListener(MouseInputHandler.instance);
        newMouseComponent.addMouseMotionListener(MouseInputHandler.instance);
        newMouseComponent.addFocusListener(MouseInputHandler.instance);
        if(null != renderer)
            renderer.attachWithFlag(canvas, 1998952440);
        markLayoutDirty((byte)1);
	}
	
	/**
	 * Same rebuild-and-rehook sequence as resetCanvasListeners, except for the value stored in
	 * Archive.keyState.
	 */
	final void resetCanvasListenersB() {
        Component component = canvas;
        component.removeKeyListener(Archive.keyboard);
        component.removeFocusListener(Archive.keyboard);
        Archive.keyState = 1910669676;
        Component mouseComponent = canvas;
        mouseComponent.removeMouseListener(MouseInputHandler.instance);
        mouseComponent.removeMouseMotionListener(MouseInputHandler.instance);
        mouseComponent.removeFocusListener(MouseInputHandler.instance);
        MouseInputHandler.dragState = 0;
        if(renderer != null)
            renderer.detachWithFlag(canvas, 1338502209);
        createCanvas(-2007923087);
        Component newKeyComponent = canvas;
        newKeyComponent.setFocusTraversalKeysEnabled(false);
        newKeyComponent.addKeyListener(Archive.keyboard);
        newKeyComponent.addFocusListener(Archive.keyboard);
        Component newMouseComponent = canvas;
        newMouseComponent.addMouseListener(MouseInputHandler.instance);
        newMouseComponent.addMouseMotionListener(MouseInputHandler.instance);
        newMouseComponent.addFocusListener(MouseInputHandler.instance);
        if(null != renderer)
            renderer.attachWithFlag(canvas, 1670185612);
        markLayoutDirty((byte)1);
	}
	
	/**
	 * This and the other markDirty variants below only raise layoutDirty, like markLayoutDirty.
	 */
	final void markDirtyB() {
		layoutDirty = true;
	}
	
	final void markDirtyD() {
		layoutDirty = true;
	}

	final void markDirtyE() {
		layoutDirty = true;
	}

	
	final void markDirty() {
		layoutDirty = true;
	}

	final void markDirtyF() {
		layoutDirty = true;
	}

	
	final void markDirtyG() {
		layoutDirty = true;
	}

	/**
	 * Same key table and key-listener hookup as configureKeysD.
	 */
	protected final void configureKeysB() {
        if(RequestWorker.javaVendor.toLowerCase().indexOf("microsoft") != -1) {
            Archive.keyCodeMap[186] = 57;
            Archive.keyCodeMap[187] = 27;
            Archive.keyCodeMap[188] = 71;
            Archive.keyCodeMap[189] = 26;
            Archive.keyCodeMap[190] = 72;
            Archive.keyCodeMap[191] = 73;
            Archive.keyCodeMap[192] = 58;
            Archive.keyCodeMap[219] = 42;
            Archive.keyCodeMap[220] = 74;
            Archive.keyCodeMap[221] = 43;
            Archive.keyCodeMap[222] = 59;
            Archive.keyCodeMap[223] = 28;
        } else {
            Archive.keyCodeMap[44] = 71;
            Archive.keyCodeMap[45] = 26;
            Archive.keyCodeMap[46] = 72;
            Archive.keyCodeMap[47] = 73;
            Archive.keyCodeMap[59] = 57;
            Archive.keyCodeMap[61] = 27;
            Archive.keyCodeMap[91] = 42;
            Archive.keyCodeMap[92] = 74;
            Archive.keyCodeMap[93] = 43;
            Archive.keyCodeMap[192] = 28;
            Archive.keyCodeMap[222] = 58;
            Archive.keyCodeMap[520] = 59;
        }
        Component component = canvas;
        component.setFocusTraversalKeysEnabled(false);
        component.addKeyListener(Archive.keyboard);
        component.addFocusListener(Archive.keyboard);
	}
	
	/**
	 * Same key table and key-listener hookup as configureKeysD.
	 */
	protected final void configureKeysC() {
        if(RequestWorker.javaVendor.toLowerCase().indexOf("microsoft") != -1) {
            Archive.keyCodeMap[186] = 57;
            Archive.keyCodeMap[187] = 27;
            Archive.keyCodeMap[188] = 71;
            Archive.keyCodeMap[189] = 26;
            Archive.keyCodeMap[190] = 72;
            Archive.keyCodeMap[191] = 73;
            Archive.keyCodeMap[192] = 58;
            Archive.keyCodeMap[219] = 42;
            Archive.keyCodeMap[220] = 74;
            Archive.keyCodeMap[221] = 43;
            Archive.keyCodeMap[222] = 59;
            Archive.keyCodeMap[223] = 28;
        } else {
            Archive.keyCodeMap[44] = 71;
            Archive.keyCodeMap[45] = 26;
            Archive.keyCodeMap[46] = 72;
            Archive.keyCodeMap[47] = 73;
            Archive.keyCodeMap[59] = 57;
            Archive.keyCodeMap[61] = 27;
            Archive.keyCodeMap[91] = 42;
            Archive.keyCodeMap[92] = 74;
            Archive.keyCodeMap[93] = 43;
            Archive.keyCodeMap[192] = 28;
            Archive.keyCodeMap[222] = 58;
            Archive.keyCodeMap[520] = 59;
        }
        Component component = canvas;
        component.setFocusTraversalKeysEnabled(false);
        component.addKeyListener(Archive.keyboard);
        component.addFocusListener(Archive.keyboard);
	}

	/**
	 * Same loading box as drawProgressBar.
	 */
	protected final void drawProgressBarC(int percent, String text, boolean fullClear) {
        try {
            Graphics graphics = canvas.getGraphics();
            if(null == RequestWorker.defaultFont) {
                RequestWorker.defaultFont = new Font("Helvetica", 1, 13);
                CacheIndexType.fontMetrics = canvas.getFontMetrics(RequestWorker.defaultFont);
            }
            if(fullClear) {
                graphics.setColor(Color.black);
                graphics.fillRect(0, 0, PersistentStore.counter * -1811094485, ReleaseChannel.count * -848859815);
            }
            Color color = new Color(140, 17, 17);
            try {
                if(SpanTree.cachedImage == null)
                    SpanTree.cachedImage = canvas.createImage(304, 34);
                Graphics temp = SpanTree.cachedImage.getGraphics();
                temp.setColor(color);
                temp.drawRect(0, 0, 303, 33);
                temp.fillRect(2, 2, percent * 3, 30);
                temp.setColor(Color.black);
                temp.drawRect(1, 1, 301, 31);
                temp.fillRect(3 * percent + 2, 2, 300 - 3 * percent, 30);
                temp.setFont(RequestWorker.defaultFont);
                temp.setColor(Color.white);
                temp.drawString(text, (304 - CacheIndexType.fontMetrics.stringWidth(text)) / 2, 22);
                graphics.drawImage(SpanTree.cachedImage, -1811094485 * PersistentStore.counter / 2 - 152, -848859815 * ReleaseChannel.count / 2 - 18, null);
            }
            catch(Exception exception) {
                int x = PersistentStore.counter * -1811094485 / 2 - 152;
                int y = ReleaseChannel.count * -848859815 / 2 - 18;
                graphics.setColor(color);
                graphics.drawRect(x, y, 303, 33);
                graphics.fillRect(x + 2, y + 2, 3 * percent, 30);
                graphics.setColor(Color.black);
                graphics.drawRect(1 + x, 1 + y, 301, 31);
                graphics.fillRect(2 + x + 3 * percent, 2 + y, 300 - 3 * percent, 30);
                graphics.setFont(RequestWorker.defaultFont);
                graphics.setColor(Color.white);
                graphics.drawString(text, x + (304 - CacheIndexType.fontMetrics.stringWidth(text)) / 2, 22 + y);
            }
        }
        catch(Exception exception) {
            canvas.repaint();
        }
}

	
	/**
	 * Same tick step as syncFrameTimer without the argument checks.
	 */
	void syncFrameTimerB() {
        long l = PacketBuffer.nowMillis(604838575);
        long previous = pollTimes[Region.sequence * 589485321];
        pollTimes[Region.sequence * 589485321] = l;
        Region.sequence = 558319929 * (1 + 589485321 * Region.sequence & 0x1f);
        synchronized(this) {
            ClientPaths.hasFocus = focused;
        }
        onTick(1683567744);
	}
	/**
	 * Same effect as focusLost.
	 */
	public final void focusEventHandlerC(FocusEvent focusevent) {
		focused = false;
	}

	/**
	 * Same effect as focusGained.
	 */
	public final void focusEventHandlerE(FocusEvent focusevent) {
		focused = true;
		needsRepaint = true;
	}

	/**
	 * Empty window handlers, matching the empty WindowListener callbacks above.
	 */
	public final void windowHandler(WindowEvent windowevent) {

	}
	public final void windowHandlerB(WindowEvent windowevent) {

	}
	public final void windowHandlerC(WindowEvent windowevent) {

	}
	public final void windowHandlerD(WindowEvent windowevent) {

	}
	public final void windowHandlerE(WindowEvent windowevent) {

	}
	public final void windowHandlerF(WindowEvent windowevent) {

	}
	public final void windowHandlerF2(WindowEvent windowevent) {

	}
	public final void windowHandlerG(WindowEvent windowevent) {

	}
	/**
	 * Same loading box as drawProgressBar; i is the percentage and bool asks for the full clear.
	 */
	protected final void drawProgressBarD(int i, String string, boolean bool) {
        try {
            Graphics graphics = canvas.getGraphics();
            if(null == RequestWorker.defaultFont) {
                RequestWorker.defaultFont = new Font("Helvetica", 1, 13);
                CacheIndexType.fontMetrics = canvas.getFontMetrics(RequestWorker.defaultFont);
            }
            if(bool) {
                graphics.setColor(Color.black);
                graphics.fillRect(0, 0, PersistentStore.counter * -1811094485, ReleaseChannel.count * -848859815);
            }
            Color color = new Color(140, 17, 17);
            try {
                if(SpanTree.cachedImage == null)
                    SpanTree.cachedImage = canvas.createImage(304, 34);
                Graphics temp = SpanTree.cachedImage.getGraphics();
                temp.setColor(color);
                temp.drawRect(0, 0, 303, 33);
                temp.fillRect(2, 2, i * 3, 30);
                temp.setColor(Color.black);
                temp.drawRect(1, 1, 301, 31);
                temp.fillRect(3 * i + 2, 2, 300 - 3 * i, 30);
                temp.setFont(RequestWorker.defaultFont);
                temp.setColor(Color.white);
                temp.drawString(string, (304 - CacheIndexType.fontMetrics.stringWidth(string)) / 2, 22);
                graphics.drawImage(SpanTree.cachedImage, -1811094485 * PersistentStore.counter / 2 - 152, -848859815 * ReleaseChannel.count / 2 - 18, null);
            }
            catch(Exception exception) {
                int x = PersistentStore.counter * -1811094485 / 2 - 152;
                int y = ReleaseChannel.count * -848859815 / 2 - 18;
                graphics.setColor(color);
                graphics.drawRect(x, y, 303, 33);
                graphics.fillRect(x + 2, y + 2, 3 * i, 30);
                graphics.setColor(Color.black);
                graphics.drawRect(1 + x, 1 + y, 301, 31);
                graphics.fillRect(2 + x + 3 * i, 2 + y, 300 - 3 * i, 30);
                graphics.setFont(RequestWorker.defaultFont);
                graphics.setColor(Color.white);
                graphics.drawString(string, x + (304 - CacheIndexType.fontMetrics.stringWidth(string)) / 2, 22 + y);
            }
        }
        catch(Exception exception) {
            canvas.repaint();
        }
}
	
	/**
	 * Same test as isEmbeddedApplet: true only when a frame is present.
	 */
	protected final boolean isFramedB() {
		return frame != null;
	}
	protected final boolean isFramedC() {
		return frame != null;
	}
	protected final boolean isFramedD() {
		return frame != null;
	}
	protected final boolean isHostAllowedB() {
		String string = getDocumentBase().getHost().toLowerCase();
		if (!string.equals("gamehost.example") && !string.endsWith(".gamehost.example")) {
			if (!string.equals("playsite.example")
					&& !string.endsWith(".playsite.example")) {
				if (string.endsWith("127.0.0.1"))
					return true;
				while (string.length() > 0
						&& string.charAt(string.length() - 1) >= '0'
						&& string.charAt(string.length() - 1) <= '9')
					string = string.substring(0, string.length() - 1);
				if (string.endsWith("192.168.1.")) {
					return true;
				}

				reportError("invalidhost", 1327956818);
				return false;

			}
			return true;
		}
		return true;
	}

	/**
	 * Same host rules as isHostAllowedB.
	 */
	protected final boolean isHostAllowedC() {
		String string = getDocumentBase().getHost().toLowerCase();
		if (!string.equals("gamehost.example") && !string.endsWith(".gamehost.example")) {
			if (!string.equals("playsite.example")
					&& !string.endsWith(".playsite.example")) {
				if (string.endsWith("127.0.0.1"))
					return true;
				while ((string.length() > 0)
						&& (string.charAt(string.length() - 1) >= '0')
						&& (string.charAt(string.length() - 1) <= '9'))
					string = string.substring(0, string.length() - 1);
				if (string.endsWith("192.168.1.")) {
					return true;
				}

				reportError("invalidhost", 1327956818);

				return false;

			}

			return true;

		}

		return true;
	}

	/**
	 * Same host rules as isHostAllowedB.
	 */
	protected final boolean isHostAllowedD() {
		String string = getDocumentBase().getHost().toLowerCase();
		if (!string.equals("gamehost.example") && !string.endsWith(".gamehost.example")) {
			if (!string.equals("playsite.example")
					&& !string.endsWith(".playsite.example")) {
				if (string.endsWith("127.0.0.1"))
					return true;
				while ((string.length() > 0)
						&& ((string.charAt(string.length() - 1) >= '0')
								&& (string.charAt(string.length() - 1) <= '9')))
					string = string.substring(0, string.length() - 1);
				if (string.endsWith("192.168.1.")) {
					return true;
				}

				reportError("invalidhost", 1327956818);

				return false;

			}

			return true;

		}

		return true;
	}
	public final void windowHandlerI(WindowEvent windowevent) {

	}
	public final void windowHandlerJ(WindowEvent windowevent) {

	}
	/**
	 * Same effect as windowClosing.
	 */
	public final void windowHandlerK(WindowEvent windowevent) {
		destroy();
	}

	/**
	 * Same effect as windowClosing.
	 */
	public final void windowHandlerL(WindowEvent windowevent) {
		destroy();
	}

	/**
	 * Same effect as windowClosing.
	 */
	public final void windowHandlerN(WindowEvent windowevent) {
		destroy();
	}
	
	public final void windowHandlerM(WindowEvent windowevent) {

	}
	/**
	 * Same canvas replacement as createCanvas without the argument checks.
	 */
	final synchronized void rebuildCanvas() {
		Container container = getContainer(-1894868342);
		if (canvas != null) {
			canvas.removeFocusListener(this);
			container.remove(canvas);
		}
		PersistentStore.counter
				= Math.max(container.getWidth(), -385865539 * minWidth) * -1361003901;
		ReleaseChannel.count
				= Math.max(container.getHeight(), minHeight * -1565245549) * 1280838377;
		if (null != frame) {
			Insets insets = frame.getInsets();
			PersistentStore.counter -= -1361003901 * (insets.right + insets.left);
			ReleaseChannel.count -= (insets.bottom + insets.top) * 1280838377;
		}
		canvas = new CacheIndex(this);
		container.add(canvas);
		canvas.setSize(PersistentStore.counter * -1811094485,
				ReleaseChannel.count * -848859815);
		canvas.setVisible(true);
		canvas.setBackground(Color.BLACK);
		if (frame == container) {
			Insets insets = frame.getInsets();
			canvas.setLocation(insets.left + xOffset * 1346865451,
					insets.top + yOffset * 2128545057);
		} else
			canvas.setLocation(1346865451 * xOffset,
					2128545057 * yOffset);
		canvas.addFocusListener(this);
		canvas.requestFocus();
		needsRepaint = true;
		if ((null != IndexLookup2.frameBuffer)
				&& ((-1014528671 * IndexLookup2.frameBuffer.regionX == -1811094485 * PersistentStore.counter)
						&& (ReleaseChannel.count * -848859815 == -1281652493 * IndexLookup2.frameBuffer.regionY))) {

			((OffscreenImage) IndexLookup2.frameBuffer)
					.setComponent(canvas, (byte) -39);
			IndexLookup2.frameBuffer.drawLine(0, 0, -1986786716);
		} else
			IndexLookup2.frameBuffer
					= new OffscreenImage(-1811094485 * PersistentStore.counter,
							-848859815 * ReleaseChannel.count, canvas);
		paintRequested = false;
		lastRepaintTime = (-7349865609468639231L
				* PacketBuffer.nowMillis(604838575));
	}

	/**
	 * Starts with a full repaint pending and no relayout or rebuild requested, and captures the
	 * system event queue. Under a restricted applet security manager fetching the queue throws;
	 * eventQueue then stays null and the event-queue wait methods return at once.
	 */
	protected GameApplet() {
		try {
			errorShown = false;
			xOffset = 0;
			yOffset = 0;
			needsRepaint = true;
			layoutDirty = false;
			paintRequested = false;
			lastRepaintTime = 0L;
			EventQueue eventqueue = null;
			try {
				eventqueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
			} catch (Throwable t) {
			}
			eventQueue = eventqueue;
			SoundMixer.backend = new PathFinderSimple();
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.<init>(" + ')');
		}
	}

	/**
	 * Shows at most one error page per instance: prints "error_game_" plus the name and sends the
	 * page to that name with ".ws" appended, relative to the code base. Example: "crash" leads to
	 * error_game_crash.ws. A failed navigation is ignored, and errorShown stays set, so later
	 * errors are not retried.
	 */
	protected void reportError(String error_string, int standard_cause) {
		try {
			if (errorShown)
				return;
			errorShown = true;
			System.out.println("error_game_" + error_string);
			try {
				getAppletContext().showDocument(
						new URL(getCodeBase(), "error_game_" + error_string
								+ ".ws"), "_self");
			} catch (Exception exception) {
			}
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.ar(" + ')');
		}
	}
	/**
	 * Updates the size caps like setPreferredSize, marking the layout dirty when either cap
	 * changes.
	 */
	protected final void setPreferredSizeD(int maxW, int maxH, int flag) {
		try {
			if ((-318529133 * maxWidth) == maxW) {
				if(flag <= -28787300)
					throw new IllegalStateException();
				if (maxH != 1497598001 * maxHeight) {
					if(flag <= -28787300)
						throw new IllegalStateException();
					markLayoutDirty((byte) 1);
				}
			} else
				markLayoutDirty((byte) 1);
			maxWidth = 1114219675 * maxW;
			maxHeight = 488034513 * maxH;
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "aj.q(" + ')');
	    }
	}
	
	/**
	 * Same single-error page handling as reportError.
	 */
	protected void reportErrorLegacy(String string) {
		if (errorShown)
			return;
		errorShown = true;
		System.out.println("error_game_" + string);
		try {
			getAppletContext().showDocument(
					new URL(getCodeBase(), "error_game_" + string + ".ws"),
					"_self");
		} catch (Exception exception) {
		}

	}

	/**
	 * Same clipboard fetch as initClipboard.
	 */
	protected void initClipboardB() {
		clipboard = getToolkit().getSystemClipboard();
	}

	/**
	 * Same clipboard fetch as initClipboard.
	 */
	protected void initClipboardC() {
		clipboard = getToolkit().getSystemClipboard();
	}

	/**
	 * Same as setClipboardText; initClipboard or a variant must have run first.
	 */
	protected void setClipboardTextB(String text) {
		clipboard.setContents(new StringSelection(text), null);
	}

	/**
	 * Same as setClipboardText; initClipboard or a variant must have run first.
	 */
	protected void setClipboardTextC(String text) {
		clipboard.setContents(new StringSelection(text), null);
	}

	/**
	 * Same as setClipboardText; initClipboard or a variant must have run first.
	 */
	protected void setClipboardTextD(String text) {
		clipboard.setContents(new StringSelection(text), null);
	}

	/**
	 * Same stop-and-shutdown sequence as destroy.
	 */
	public final void requestStop() {
		if (activeApplet == this && !shutdownStarted) {
			stopTime = PacketBuffer.nowMillis(604838575) * 4492987637935007113L;
			SlotScheduler.sleepMillis(5000L);
			shutdown(-199508735);
		}
	}

	/**
	 * Same effect as start: clears the stop deadline.
	 */
	public final void requestResume() {
		if (this == activeApplet && !shutdownStarted)
			stopTime = 0L;
	}

	/**
	 * Same effect as stop: deadline 4000 ms ahead.
	 */
	public final void requestStop2() {
		if (activeApplet == this && !shutdownStarted) {
			stopTime = (PacketBuffer.nowMillis(604838575) + 4000L) * 4492987637935007113L;

		}

	}

	/**
	 * Same effect as stop: deadline 4000 ms ahead.
	 */
	public final void requestStop3() {
		if (activeApplet == this && !shutdownStarted) {
			stopTime = (PacketBuffer.nowMillis(604838575) + 4000L) * 4492987637935007113L;

		}

	}

	/**
	 * Same effect as focusGained.
	 */
	public final void focusEventHandlerB(FocusEvent focusevent) {
		focused = true;
		needsRepaint = true;
	}

	/**
	 * True only when a frame is present, like isEmbeddedApplet.
	 */
	protected final boolean isFramed() {
		return frame != null;
	}

	protected abstract void onExitLate();

	protected abstract void onExitFinal();

	
	/**
	 * Script opcodes that set properties of a component definition. Codes below 2000 act on
	 * DefaultWidget.primaryDefinition when flag is true and on BlankWidget.secondaryDefinition
	 * otherwise; codes from 2000 up pop a handle, look the target up by it and are lowered by 1000
	 * into the same cases, so 2001 does on the looked-up target what 1001 does. Returns 1 for a
	 * handled opcode and 2 for any other.
	 */
	static int handleScriptOp(int opcode, ScriptContext context, boolean flag, byte mode) {
	        try {
	            int handleValue = -1;
	            ModelDefinition target;
	            if(opcode >= 2000) {
	            	if(mode == 0)
	            		throw new IllegalStateException();
	                opcode -= 1000;
	                // Lowering intStackSize and reading the slot at the new size pops the topmost
	                // int as the handle.
	                handleValue = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
	                target = PaletteUtil.findEntry(handleValue, (byte)-72);
	            } else {
	                ModelDefinition source;
	                if(flag) {
	                	if(mode == 0)
	                		throw new IllegalStateException();
	                	source = DefaultWidget.primaryDefinition;
	                } else
	                	source = BlankWidget.secondaryDefinition;
	                target = source;
	            }
	            if(opcode == 1000) {
	                // Lowering the stack size and reading the four slots from the new size upward
	                // consumes the four topmost ints in push order: the deepest sets offsetX and
	                // the topmost faceCount.
	                ScriptStack.intStackSize -= 149702580;
	                target.offsetX = 493053395 * ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize];
	                target.spanX = 1841895277 * ScriptStack.intStack[1 + -1961233435 * ScriptStack.intStackSize];
	                target.vertexCount = -205009725 * ScriptStack.intStack[ScriptStack.intStackSize * -1961233435 + 2];
	                target.faceCount = ScriptStack.intStack[3 + -1961233435 * ScriptStack.intStackSize] * 125067409;
	                Npc.invalidate(target, 1127366205);
	                PacketBuffer.sharedClient.refreshComponent(target, -1479913869);
	                if(-1 != handleValue) {
	                	if(mode == 0)
	                		throw new IllegalStateException();
	                	if(target.kindCode * -2005948083 == 0) {
	                		if(mode == 0)
	                			throw new IllegalStateException();
	                		// The top 16 bits of the handle select the group in
	                		// CacheIndex.models whose children are updated. This happens only
	                		// for handle-addressed targets.
	                		ChildLayout.layoutChildren(CacheIndex.models[handleValue >> 16], target, false, 629354069);
	                	}
	                }
	                return 1;
	            }
	            // Same four-value pattern for the second group; the deepest popped int sets spanY
	            // and the topmost flagsD.
	            if(1001 == opcode) {
	            	if(mode == 0)
	            		throw new IllegalStateException();
	                ScriptStack.intStackSize -= 149702580;
	                target.spanY = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize] * 1975031909;
	                target.planeCount = 1440106987 * ScriptStack.intStack[1 + -1961233435 * ScriptStack.intStackSize];
	                target.textureCount = ScriptStack.intStack[2 + -1961233435 * ScriptStack.intStackSize] * -637521747;
	                target.flagsD = ScriptStack.intStack[-1961233435 * ScriptStack.intStackSize + 3] * 1900319209;
	                Npc.invalidate(target, 397176135);
	                PacketBuffer.sharedClient.refreshComponent(target, -1644618318);
	                if(-1 != handleValue) {
	                	if(mode == 0)
	                		throw new IllegalStateException();
	                	if(-2005948083 * target.kindCode == 0)
	                		ChildLayout.layoutChildren(CacheIndex.models[handleValue >> 16], target, false, 1094398214);
	                }
	                return 1;
	            }
	            // Pops one int: only 1 sets hasAlpha, any other value clears it. The target is
	            // invalidated only when the value actually changes, and no refresh or child layout
	            // follows.
	            if(opcode == 1003) {
	            	if(mode == 0)
	            		throw new IllegalStateException();
	                boolean alpha;
	                if(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
	                	if(mode == 0)
	                		throw new IllegalStateException();
	                    alpha = true;
	                } else
	                    alpha = false;
	                boolean state = alpha;
	                if(target.hasAlpha != state) {
	                	if(mode == 0)
	                		throw new IllegalStateException();
	                    target.hasAlpha = state;
	                    Npc.invalidate(target, -1973474492);
	                }
	                return 1;
	            }
	            // 1005 and 1006 set flagW and flagQ from one popped int by the same rule, without
	            // invalidating the target.
	            if(opcode == 1005) {
	            	if(mode == 0)
	            		throw new IllegalStateException();
	                ModelDefinition d = target;
	                boolean w;
	                if(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
	                	if(mode == 0)
	                		throw new IllegalStateException();
	                	w = true;
	                } else {
	                    w = false;
	                }
	                d.flagW = w;
	                return 1;
	            }
	            if(opcode == 1006) {
	                ModelDefinition d = target;
	                boolean q;
	                if(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435] == 1) {
	                	if(mode == 0)
	                		throw new IllegalStateException();
	                    q = true;
	                } else {
	                    q = false;
	                }
	                d.flagQ = q;
	                return 1;
	            }
	            return 2;
	        }
	        catch(RuntimeException runtimeexception) {
	            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.u(").append(')').toString());
	        }
	}

	/**
	 * Calls resetPhase on every BrowserLink reached by iterating WidgetRegistry.rootNode; each
	 * element is cast, so every entry must be a BrowserLink.
	 */
	static void resetPhases(int i) {
	        try {
	            for(Iterator iterator = WidgetRegistry.rootNode.iterator(); iterator.hasNext(); ((BrowserLink)iterator.next()).resetPhase(725816073))
	                if(i <= -751199817)
	                    throw new IllegalStateException();

	        }
	        catch(RuntimeException runtimeexception) {
	            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.q(").append(')').toString());
	        }
	}

    /**
     * Wraps an open socket in a SocketStreamWrapper, passing i and writeCapacity through
     * unchanged.
     */
    public static ByteSink openSocket(Socket socket, int i, int writeCapacity, byte guard) throws IOException {
        try {
            return new SocketStreamWrapper(socket, i, writeCapacity);
        } catch (RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, ("aj.z(" + ')'));
        }
    }
    
    /**
     * Unpacks a stored container: an encoding byte and a stored length, then, for compressed data,
     * a second length giving the unpacked size. Encoding 0 returns the next length bytes as they
     * are; encoding 1 bzip-decompresses length bytes starting at offset 9, the size of a header of
     * one byte and two four-byte lengths; any other encoding goes to the gzip decoder reading from
     * the stream. Example: header 1, 100, 400 turns 100 compressed bytes into a 400-byte array.
     */
    final static byte[] unpackData(byte[] data, int guard ) {
        try {
            PacketBuffer stream = new PacketBuffer(data);
            int encoding = stream.readUnsignedByte(-690603708);
            int length = stream.readIntBE(254600726);
            if(length < 0)
                throw new RuntimeException();
            // A zero ResourceArchive.maxContainerSize disables the size limit. Otherwise both the stored length and the
            // unpacked length must not exceed it.
            if(ResourceArchive.maxContainerSize * -2137229897 != 0) {
                if(guard == -33369237)
                    throw new IllegalStateException();
                if(length > -2137229897 * ResourceArchive.maxContainerSize) {
                    if(guard == -33369237)
                        throw new IllegalStateException();
                    throw new RuntimeException();
                }
            }
            if(0 == encoding) {
                if(guard == -33369237)
                    throw new IllegalStateException();
                byte[] raw = new byte[length];
                stream.readBytesInto(raw, 0, length, (byte)111);
                return raw;
            } else {
                // For compressed data length is the compressed size and length2 sizes the output
                // array; a negative value throws before anything is allocated.
                int length2 = stream.readIntBE(950302916);
                if(length2 < 0)
                    throw new RuntimeException();
                if(guard == -33369237)
                    throw new IllegalStateException();
                if(-2137229897 * ResourceArchive.maxContainerSize != 0) {
                    if(guard == -33369237)
                        throw new IllegalStateException();
                    if(length2 > ResourceArchive.maxContainerSize * -2137229897) {
                        if(guard == -33369237)
                            throw new IllegalStateException();
                        throw new RuntimeException();
                    }
                }
                byte[] raw = new byte[length2];
                if(encoding == 1) {
                    if(guard == -33369237)
                        throw new IllegalStateException();
                    BzipDecompressor.decompress(raw, length2, data, length, 9);
                } else
                    ResourceArchive.gzipDecoder.decompress(stream, raw, 641933971);
                return raw;
            }
        }
        catch(RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.an(").append(')').toString());
        }
	}
    
    /**
     * Stores width and height as PackedTileTable's centre and resets its state: ready is set,
     * count zeroed and done cleared.
     */
    public static final void setScreenState(int width, int height, byte i) {
        try {
        	PackedTileTable.centerX = width * 454318179;
        	PackedTileTable.centerY = 524127493 * height;
        	PackedTileTable.ready = true;
        	PackedTileTable.count = 0;
        	PackedTileTable.done = false;
        }
        catch(RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.p(").append(')').toString());
        }
	}
 	/**
 	 * Script opcodes that read a component's text and values back onto the script stacks; they
 	 * return 1 when handled and 2 otherwise. 1801 takes a 1-based option number, so popping 1
 	 * reads options[0]; a number past the end or a null entry pushes an empty string instead.
 	 */
 	static int handleScriptOpB(int opcode, ScriptContext context, boolean flag, int guard) {
        try {
            ModelDefinition target = flag ? DefaultWidget.primaryDefinition : BlankWidget.secondaryDefinition;
            // Opcodes 2800 and above target the component whose id is popped first (as in
            // handleScriptOp), then share the 18xx cases.
            if(opcode >= 2000) {
                opcode -= 1000;
                target = PaletteUtil.findEntry(ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435], (byte)-72);
            }
            if(1800 == opcode) {
            	if(guard >= 1093285509)
                    throw new IllegalStateException();
                // Raising intStackSize and writing at the new size minus one pushes the looked-up
                // value onto the int stack.
                ScriptStack.intStack[(ScriptStack.intStackSize -= 2110058003) * -1961233435 - 1] = RequestWorker.decodeIndex(PlayerUpdater.resolveRegionValue(target, (byte)-77), (byte)38);
                return 1;
            }
            if(1801 == opcode) {
                int index = ScriptStack.intStack[(ScriptStack.intStackSize -= -2110058003) * -1961233435];
                index--;
                if(target.options != null) {
                    if(guard >= 1093285509)
                        throw new IllegalStateException();
                    if(index < target.options.length) {
                        if(guard >= 1093285509)
                            throw new IllegalStateException();
                        if(null != target.options[index]) {
                            ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = target.options[index];
                            return 1;
                        }
                        if(guard >= 1093285509)
                            throw new IllegalStateException();
                    }
                }
                // Reached when there are no options, the number is too large or the entry is null,
                // so the script still gets one string back.
                ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
                return 1;
            }
            if(1802 == opcode) {
            	if(guard >= 1093285509)
                    throw new IllegalStateException();
            	// A null title is pushed as an empty string, so the string stack grows by one on
            	// both paths.
            	if(null == target.title) {
            		if(guard >= 1093285509)
                        throw new IllegalStateException();
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = "";
                } else {
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 652315077) * 1708585715 - 1] = target.title;
                }
                return 1;
            }
            return 2;
        } catch (RuntimeException runtimeexception) {
            throw SoundMixer.wrapError(runtimeexception, (new StringBuilder()).append("aj.b(").append(')').toString());
        }
	}
	/**
	 * Called once per logic tick from the syncFrameTimer variants, after focus has been copied
	 * into ClientPaths.hasFocus.
	 */
	protected abstract void onTick(int i);
	/**
	 * Same relayout test as checkLayoutChange.
	 */
	final void checkLayoutChangeB() {
		Particle size = getAvailableSize((byte) 20);
		if ((-1771158899 * size.velX != 2027069893 * gameWidth)
				|| (-81949229 * gameHeight != size.velY * 2007958137)
				|| layoutDirty) {
			layoutCanvasFinal(-693124001);
			layoutDirty = false;
		}
	}
	/**
	 * Same flag logic as paint for the active, running applet.
	 */
	public final synchronized void drawFrameD(Graphics graphics) {
	        if(this == activeApplet && !shutdownStarted) {
	            needsRepaint = true;
	            if(PacketBuffer.nowMillis(604838575) - 2801001644697647105L * lastRepaintTime > 1000L) {
	                Rectangle rectangle = graphics.getClipBounds();
	                if(null == rectangle || rectangle.width >= PersistentStore.counter * -1811094485 && rectangle.height >= -848859815 * ReleaseChannel.count)
	                    paintRequested = true;
	            }
	        }
	}
	/**
	 * Same flag logic as paint for the active, running applet.
	 */
	public final synchronized void drawFrameC(Graphics graphics) {
        if(this == activeApplet && !shutdownStarted) {
            needsRepaint = true;
            if(PacketBuffer.nowMillis(604838575) - 2801001644697647105L * lastRepaintTime > 1000L) {
                Rectangle rectangle = graphics.getClipBounds();
                if(null == rectangle || rectangle.width >= -1811094485 * PersistentStore.counter && rectangle.height >= -848859815 * ReleaseChannel.count)
                    paintRequested = true;
            }
        }
	}
	/**
	 * Same flag logic as paint for the active, running applet.
	 */
	public final synchronized void drawFrameE(Graphics graphics) {
        if(this == activeApplet && !shutdownStarted) {
            needsRepaint = true;
            if(PacketBuffer.nowMillis(604838575) - 2801001644697647105L * lastRepaintTime > 1000L) {
                Rectangle rectangle = graphics.getClipBounds();
                if(null == rectangle || rectangle.width >= PersistentStore.counter * -1811094485 && rectangle.height >= -848859815 * ReleaseChannel.count)
                    paintRequested = true;
            }
        }
	}
	/**
	 * Passes straight to paint.
	 */
	public final void drawFrameB(Graphics graphics) {
        paint(graphics);
	}

	/**
	 * Passes straight to paint.
	 */
	public final void drawFrame(Graphics graphics) {
        paint(graphics);
	}

	/**
	 * Whole-number percent of clock time spent in garbage collection since the previous call. When
	 * no valid collector bean is held, it scans the list and keeps the last valid one, restoring
	 * both stored samples to their initial values. The percent is computed only when the stored
	 * collection time does not read back as -1 and the clock moved, otherwise 0 is returned.
	 * Example: 50 ms of collection over 1000 ms gives 5.
	 */
	protected static int getGcLoadPercent() {
        int i = 0;
        if(null == GcMonitor.collectorBean || !GcMonitor.collectorBean.isValid()) {
            try {
                List<GarbageCollectorMXBean> list = ManagementFactory.getGarbageCollectorMXBeans();
                for (GarbageCollectorMXBean each : list) {
                    if(each.isValid()) {
                        GcMonitor.collectorBean = each;
                        lastGcSampleTime = -4407941918266778963L;
                        lastGcCollectionTime = 3096396062509401183L;
                    }
                }
            }
            catch(Throwable e) {}
        }
        if(null != GcMonitor.collectorBean) {
            long now = PacketBuffer.nowMillis(604838575);
            long collectionTime = GcMonitor.collectorBean.getCollectionTime();
            if(-1L != lastGcCollectionTime * -3346366327004911519L) {
                long l2 = collectionTime - -3346366327004911519L * lastGcCollectionTime;
                long l3 = now - 1928704871308797659L * lastGcSampleTime;
                if(l3 != 0L) {
                    i = (int)(100L * l2 / l3);
                }
            }
            // Both samples are stored on every call, so each result covers only the interval since
            // the call before it.
            lastGcCollectionTime = collectionTime * -3096396062509401183L;
            lastGcSampleTime = 4407941918266778963L * now;
        }
        return i;
	}
	/**
	 * Same GC percentage as getGcLoadPercent.
	 */
	protected static int getGcLoadPercentB() {
        int i = 0;
        if(null == GcMonitor.collectorBean || !GcMonitor.collectorBean.isValid()) {
            try {
                List<GarbageCollectorMXBean> list = ManagementFactory.getGarbageCollectorMXBeans();
                for (GarbageCollectorMXBean each : list) {
                    if(each.isValid()) {
                        GcMonitor.collectorBean = each;
                        lastGcSampleTime = -4407941918266778963L;
                        lastGcCollectionTime = 3096396062509401183L;
                    }
                }
            }
            catch(Throwable e) {}
        }
        if(null != GcMonitor.collectorBean) {
            long now = PacketBuffer.nowMillis(604838575);
            long collectionTime = GcMonitor.collectorBean.getCollectionTime();
            if(-1L != lastGcCollectionTime * -3346366327004911519L) {
                long delta = collectionTime - -3346366327004911519L * lastGcCollectionTime;
                long nowDelta = now - 1928704871308797659L * lastGcSampleTime;
                if(nowDelta != 0L) {
                    i = (int)(100L * delta / nowDelta);
                }
            }
            lastGcCollectionTime = collectionTime * -3096396062509401183L;
            lastGcSampleTime = 4407941918266778963L * now;
        }
        return i;
	}
	
	/**
	 * Scaled counter stepped by the updateFrame variants to decide when to reapply the canvas size
	 * and position.
	 */
	static int pendingFrames = 326028548;

	/**
	 * Previous collection time and clock time sampled by getGcLoadPercent, stored scaled.
	 */
	static long lastGcCollectionTime = 3096396062509401183L;
	static long lastGcSampleTime = -4407941918266778963L;
	
	/**
	 * Caps on the canvas size, set through the setPreferredSize variants; any game area beyond
	 * them becomes the black borders.
	 */
	int maxWidth;
	/**
	 * Set by the markDirty and setPreferredSize variants and by resetCanvasListeners, cleared
	 * after the next relayout.
	 */
	boolean layoutDirty;
	/**
	 * Horizontal offset of the canvas in the game area, set by the layout methods to centre it;
	 * yOffset is reset to 0 by every layout.
	 */
	int xOffset;
	/**
	 * Current drawing surface, replaced on each rebuild; listeners attached directly must be moved
	 * by resetCanvasListeners or they stay on the discarded canvas.
	 */
	Canvas canvas;
	int maxHeight;
	Clipboard clipboard;
	int yOffset;
	/**
	 * Written by paint, the focus callbacks and the layout and rebuild code, read and cleared by
	 * the render step; volatile so the game thread sees writes made on the AWT thread.
	 */
	volatile boolean needsRepaint;
	/**
	 * When set, the game runs in its own window: the frame becomes the container, its insets are
	 * taken off sizes and positions, and shutdown exits the process.
	 */
	Frame frame;
	/**
	 * Full game area including borders, set by the layout methods; checkCanvasSize compares the
	 * usable area against it and gameHeight to detect a resize.
	 */
	protected int gameWidth;
	/**
	 * System event queue captured by the constructor, or null when it could not be obtained.
	 */
	final EventQueue eventQueue;
	protected int gameHeight;
	/**
	 * Wheel listener created on demand by getRenderer and moved by resetCanvasListeners whenever
	 * the canvas is rebuilt.
	 */
	WheelListener renderer;
	/**
	 * Lower bounds applied, with minWidth, to the container size before the usable area and the
	 * game area are computed.
	 */
	int minHeight;
	int minWidth;
	/**
	 * Limits reportError and reportErrorLegacy to one error page per instance.
	 */
	boolean errorShown;

	/**
	 * Scaled clock time of the last canvas rebuild; paint requests a new rebuild only when more
	 * than 1000 ms have passed since it.
	 */
	volatile long lastRepaintTime;
	/**
	 * Set by paint, consumed by the updateFrame variants through resetCanvasListeners, and cleared
	 * by createCanvas.
	 */
	volatile boolean paintRequested;

	/**
	 * Written by the focus callbacks and copied into ClientPaths.hasFocus once per tick.
	 */
	static volatile boolean focused = true;

	/**
	 * Scaled frame rate passed to RenderUtil.renderer.evaluate on every loop pass to decide how
	 * many ticks are due.
	 */
	static int targetFrameRate = -474918308;

	/**
	 * Shared worker created by the first startApplet call and stopped during shutdown.
	 */
	protected static RequestWorker gameLoader;
}
