/*
 * Runs the game as an applet whose game-wide state lives in static fields. A start from main
 * merges the settings, gives the applet an AppletHost stub and a window, then calls init, which
 * opens the disk cache and starts the game thread. Each logic tick onTick advances the counters
 * and runs the step of the current gameState. In game, gameTick drains server packets through
 * readPacket and handlePacket, runs menu and interface input, camera, actors and connection
 * upkeep, then flushes the queued packets. menuAction turns a chosen menu entry into packets, and
 * closeCache writes the cache out at shutdown.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * The main class: the applet shell subclass that holds the game-wide state (scene, actors, menu,
 * interfaces, camera, connection) as static fields. Many int fields are stored encoded, as the
 * rest of the code reads them: each doc comment names the multiplier that decodes the field.
 */
public final class client extends GameApplet {

	/** Timer restarted when a login attempt begins or the connection drops. */
	static final class LoginTimer {
		/** Time of the last reset in milliseconds. */
		long startMillis;
		/** Game state code the login sequence was last set to. */
		int state;

		LoginTimer() {
			// The clock starts at construction, so elapsed() counts from creation until the first
			// reset or setState call.
			startMillis = System.currentTimeMillis();
		}

		/** Restarts the timer. */
		void reset(byte guard) {
			// Only the start time changes here; state keeps the last code setState recorded, and
			// guard is never read.
			startMillis = System.currentTimeMillis();
		}

		/** Records the game state the login sequence restarts for and restarts the timer. */
		void setState(int code, int guard) {
			// The code is kept exactly as given, not in one of the encodings client's static ints
			// use, and the same clock as reset restarts with it.
			state = code;
			startMillis = System.currentTimeMillis();
		}

		/** Milliseconds since the last reset. */
		long elapsed() {
			// Based on the wall clock, so moving the system clock during a wait shifts the result
			// by the same amount, even below zero.
			return System.currentTimeMillis() - startMillis;
		}
	}

	/**
	 * List comparator that, when enabled, puts entries on the current world first; other pairs go
	 * to the next comparator of the chain.
	 */
	static final class WorldFirstComparator extends ComparatorChain {
		/** Current-world entries first when set. */
		boolean enabled;

		public int compare(Object left, Object right) {
			// Both casts throw ClassCastException if the sorted list holds anything but TimedValue
			// entries.
			TimedValue a = (TimedValue) left;
			TimedValue b = (TimedValue) right;
			// Decoded on every comparison, so entries are ranked against the world the client is
			// on at the moment the sort runs; value2 is decoded with its own multiplier and
			// compared to it as a world id.
			int world = client.currentWorld * -33369237;
			boolean aHere = a.value2 * -1986288725 == world;
			boolean bHere = b.value2 * -1986288725 == world;
			// Example: with enabled set and the client on world 301, an entry on 301 against one
			// on 302 gives -1 and goes first; two entries both on 301, or both elsewhere, fall
			// through to the chain.
			if (enabled && aHere != bHere) {
				return aHere ? -1 : 1;
			}
			// With no next comparator a tie stays 0, so a stable sort keeps such entries in their
			// previous order.
			return delegate == null ? 0 : delegate.compare(left, right);
		}
	}

	/** Number of NPCs in view (index count of actorIndices); read as value * -931637927 */
	static int actorCount = 0;

	/** Indices of NPCs in view */
	static int[] actorIndices = new int[32768];

	/** NPC slots */
	static Creature[] actors = new Creature[32768];

	/** Scene draw cycle; tiles and overhead effects compare against it; read as value * -1388927477 */
	static int animationCycle = 0;

	/** 1 while the local player stands in a flagged area (hides public chat); read as value * 478044173 */
	static int areaFlag = 0;

	/** NPC attack option placement (the server changes it) */
	static AttackOptionMode attackOption = AttackOptionMode.BY_LEVEL;

	/** Scene base tile y; read as value * 2118745709 */
	static int baseY = 0;

	/** Viewport zoom at the tallest viewport */
	static short baseZoomHigh = 256;

	/** Viewport zoom at the shortest viewport */
	static short baseZoomLow = 256;

	/** Camera yaw (0..2047); read as value * -956184717 */
	static int cameraAngle = 0;

	/** Camera height offset; read as value * -2071897465 */
	static int cameraHeightOffset = 0;

	/** Camera locked by a script */
	static boolean cameraLocked = false;

	/** 0 follow, 1 scripted camera; read as value * 2077901199 */
	static int cameraMode = 0;

	/** Held-key camera move angle, -1 for none (stored encoded; initially -1); read as value * -1066346821 */
	static int cameraMoveAngle = 509149581;

	/** Camera move speed; read as value * -588909329 */
	static int cameraMoveSpeed = 0;

	/** Held-key vertical camera move (stored encoded; initially -1); read as value * 170615499 */
	static int cameraMoveVertical = -1450930915;

	/** Camera pitch (stored encoded; initially 128); read as value * -873734229 */
	static int cameraPitchTarget = -65961600;

	/** Camera speed; read as value * 980219711 */
	static int cameraSpeed = 0;

	/** Minimum camera pitch used by the viewport (stored encoded; initially 128); read as value * 1345648571 */
	static int cameraZoom = 1218099584;

	/** Ring of changed inventory ids */
	static int[] changedInventories = new int[32];

	/** Ring of changed stat ids */
	static int[] changedStats = new int[32];

	/** Ring of changed var ids */
	static int[] changedVars = new int[32];

	/** Overhead chat colours 0..5 */
	static int[] chatColors = {0xffff00, 0xff0000, 0x00ff00, 0x00ffff, 0xff00ff, 0xffffff};

	/** CurrentCycle at the last chat change; read as value * -627411345 */
	static int chatCycle = 0;

	/** 0 shows overhead chat effects; read as value * 1361959827 */
	static int chatEffects = 0;

	/** Text filter applied to public chat */
	static String chatFilterText = "";

	/** CurrentCycle at the last clan change; read as value * 1778572125 */
	static int clanCycle = 0;

	/** Component pressed with the mouse */
	static ModelDefinition clickedComponent;

	/** Clicked component was drawn this frame */
	static boolean clickedComponentDrawn = false;

	/** Parent of the component being dragged */
	static ModelDefinition clickedComponentParent;

	/** Pressed component x (encoded by writers) */
	static int clickedComponentX = 0;

	/** Pressed component y (encoded by writers) */
	static int clickedComponentY = 0;

	/** Client tick; read as value * 1143307061 */
	static int clientTick = 0;

	/** Collision map per plane */
	static CollisionMap[] collisionMaps = new CollisionMap[4];

	/** Server connection packet writer */
	static SoundPlayer connection = new SoundPlayer();

	/** The connection was lost */
	static boolean connectionLost = false;

	/** Click cross animation state; read as value * 1433814191 */
	static int crossState = 0;

	/** Click cross type (1 yellow, 2 red); read as value * 1652514069 */
	static int crossType = 0;

	/** Click cross drawn (while crossType is not 0) */
	static boolean crossVisible = true;

	/** Click cross x; read as value * 693082693 */
	static int crossX = 0;

	/** Click cross y; read as value * -24885111 */
	static int crossY = 0;

	/** Hide extra players in crowds */
	static boolean crowdLimitEnabled = false;

	/** Interface change counter; read as value * -1835075419 */
	static int currentCycle = 0;

	/** Boosted skill levels */
	static int[] currentLevels = new int[25];

	/** Current world id; read as value * -33369237 */
	static int currentWorld = 0;

	/** Game cycle; read as value * 181352847 */
	static int cycle = 0;

	/** Cycle count; read as value * 2143427077 */
	static int cycleCount = 0;

	/** Cycles elapsed since the last frame; read as value * -366074461 */
	static int cycleDelta = 0;

	/** Walk destination x (0 none); read as value * -1068898215 */
	static int destinationX = 0;

	/** Walk destination y; read as value * 996143867 */
	static int destinationY = 0;

	/** Display flags; read as value * -387109961 */
	static int displayFlags = 0;

	/** Draw the FPS counter */
	static boolean displayFps = false;

	/** Area a dragged component is held inside */
	static ModelDefinition dragArea;

	/** Drag area x; read as value * 1025348025 */
	static int dragAreaX = 0;

	/** Drag area y; read as value * 333708905 */
	static int dragAreaY = 0;

	/** Cycles since the drag started; read as value * -1783112029 */
	static int dragCycles = 0;

	/** Inventory component whose item (dragSlot) is being dragged (the IF3 component drag is clickedComponent) */
	static ModelDefinition draggedWidget;

	/** A component is being dragged */
	static boolean draggingWidget = false;

	/** The dragged component moved */
	static boolean dragMoved = false;

	/** Drag offset x; read as value * -948387719 */
	static int dragOffsetX = 0;

	/** Drag offset y; read as value * -1681068877 */
	static int dragOffsetY = 0;

	/** Inventory slot being dragged; read as value * -585352053 */
	static int dragSlot = 0;

	/** Drag start x; read as value * 152338269 */
	static int dragStartX = 0;

	/** Drag start y; read as value * 552112291 */
	static int dragStartY = 0;

	/** Draw the local player's overheads (name, bars, chat text) after the others'; without it they are not drawn at all */
	static boolean drawLocalPlayerLast = true;

	/** Component under a drag release */
	static ModelDefinition dropTarget;

	/** The scene is an instanced region */
	static boolean dynamicRegion = false;

	/** Trade-exchange offer slots: an empty offer (status 0) until the server sends the slot */
	static ModelHeader[] exchangeOffers = emptyOffers();

	/** Eight empty offers: the slots at the start and again after a logout. */
	static ModelHeader[] emptyOffers() {
		// handlePacket indexes this array directly with the exchange-offer packet's slot byte, so
		// the valid slots are 0 to 7.
		ModelHeader[] offers = new ModelHeader[8];
		for (int slot = 0; slot < offers.length; slot++) {
			// Each slot gets its own empty record until an exchange-offer packet replaces that
			// element with a decoded one.
			offers[slot] = new ModelHeader();
		}
		return offers;
	}

	/** Skill experience */
	static int[] experience = new int[25];

	/** Fast camera speed; read as value * -1328369009 */
	static int fastCameraSpeed = 0;


	/** Script flag */
	static boolean flagA = false;

	/** Script flag */
	static boolean flagB = false;

	/** Script flag */
	static boolean flagC = false;

	/** Script flag */
	static boolean flagD = false;

	/** Script flag */
	static boolean flagE = false;

	/** Script flag */
	static boolean flagF = false;

	/** Player drawn and offered first (combat target), -1 for none (stored encoded; initially -1); read as value * 1859815185 */
	static int focusedPlayerIndex = -1972586993;

	/** Focus flag */
	static boolean focusFlag = false;

	/** Index of the local player's follower NPC (stored encoded; initially -1); read as value * -111588181 */
	static int followerIndex = 339194365;

	/** Follower options first */
	static boolean followerOptions = false;

	/** Frames per second; read as value * -1422310459 */
	static int fps = 0;

	/** CurrentCycle at the last friend list change; read as value * 953361159 */
	static int friendCycle = 0;

	/** Game state code; read as value * 1544810619 */
	static int gameState = 0;

	/** Spot animations */
	static RingList graphicsObjects = new RingList();

	/** Ground item piles */
	static DoublyLinkedList[][][] groundItems = new DoublyLinkedList[4][104][104];

	/** Highlighted inventory slot; read as value * -956121107 */
	static int highlightedSlot = 0;

	/** Hint arrow shown */
	static boolean hintArrowActive = false;

	/** Hint arrow NPC index; read as value * 487683979 */
	static int hintArrowNpc = 0;

	/** Hint arrow player index; read as value * 348104391 */
	static int hintArrowPlayer = 0;

	/** Hint arrow type (1 NPC, 2 tile, 10 player); read as value * -940910327 */
	static int hintArrowType = 0;

	/** Hint arrow height (encoded by readers) */
	static int hintHeight = 0;

	/** Hint arrow fine x offset; read as value * -169903469 */
	static int hintOffsetX = 0;

	/** Hint arrow fine y offset; read as value * 1735835325 */
	static int hintOffsetY = 0;

	/** Hint arrow tile x; read as value * 304122621 */
	static int hintTileX = 0;

	/** Hint arrow tile y; read as value * -1345747809 */
	static int hintTileY = 0;

	/** Inventory slot under the mouse; read as value * 1401656763 */
	static int hoveredItemSlot = 0;

	/** Time idle */
	static long idleTime = 0L;

	/** Inventory change counter; read as value * -490868275 */
	static int inventoryChangeCount = 0;

	/** 1 while an item is selected; read as value * -676779145 */
	static int itemSelectionState = 0;

	/** Typed key chars */
	static int[] keyChars = new int[128];

	/** Typed key codes */
	static int[] keyCodes = new int[128];

	/** Typed key count; read as value * -1015108907 */
	static int keyCount = 0;

	/** Language id; read as value * -2057800147 */
	static int language = 0;

	/** A large heap is available */
	static boolean largeHeap = false;

	/** Cycle of the last marker update (encoded by writers) */
	static int lastMarkerCycle = 0;

	/** Last press x for camera drag; read as value * 555568127 */
	static int lastPressX = 0;

	/** Last press y for camera drag; read as value * -423690659 */
	static int lastPressY = 0;

	/** Last selected id (stored encoded; initially -1); read as value * -1345621773 */
	static int lastSelectedId = 1184028613;

	/** Base skill levels */
	static int[] levels = new int[25];

	/** List size limit mode; read as value * 886576793 */
	static int limitMode = 0;

	/** Fonts by name */
	static HashMap loadedModels;

	/** Loading counter */
	static int loadingCounter = 0;

	/** Loading percent (encoded by writers) */
	static int loadingPercent = 0;

	/** Region being loaded (encoded by writers) */
	static int loadingRegionId = 0;

	/** Loading step */
	static int loadingStep = 0;

	/** Loading ticks */
	static int loadingTicks = 0;

	/** Local player index (stored encoded; initially -1); read as value * -191538519 */
	static int localPlayerIndex = 1374557799;

	/** Login attempts */
	static int loginAttempts = 0;

	/** Login busy */
	static boolean loginBusy = false;

	/** Login state */
	static LoginTimer loginHandler = new LoginTimer();

	/** Login model component */
	static ModelDefinition loginModel;

	/** Login pending */
	static boolean loginPending = false;

	/** Login step */
	static int loginStep = 0;

	/** Login target component */
	static ModelDefinition loginTarget;

	/** Login timer */
	static LoginTimer loginTimer = new LoginTimer();

	/** Login wait counter */
	static int loginWait = 0;

	/** Login x (encoded by writers) */
	static int loginX = 0;

	/** Login y (encoded by writers) */
	static int loginY = 0;

	/** Logout cycles */
	static int logoutCycles = 0;

	/** Low detail mode */
	static boolean lowDetail = false;

	/** Map error count (encoded by writers) */
	static int mapErrors = 0;

	/** Map icon count; read as value * -326408871 */
	static int mapIconCount = 0;

	/** Map icons */
	static Bitmap[] mapIcons = new Bitmap[1000];

	/** Map icon x */
	static int[] mapIconX = new int[1000];

	/** Map icon y */
	static int[] mapIconY = new int[1000];

	/** Maximum viewport ratio */
	static short maxViewportRatio = 32767;

	/** Maximum zoom */
	static short maxZoom = 32767;

	/** Members world */
	static boolean members = false;

	/** Account rights level; read as value * 1090303845 */
	static int menuCount = 0;

	/** Right-click menu open */
	static boolean menuOpen = false;

	/** Menu option count; read as value * -1800746037 */
	static int menuOptionCount = 0;

	/** Minimap counter; read as value * -815364631 */
	static int minimapCounter = 0;

	/** Plane the minimap was drawn for; read as value * 699093181 */
	static int minimapPlane = 0;

	/** Minimap state; read as value * -1771806997 */
	static int minimapState = 0;

	/** Minimap version (encoded by writers) */
	static int minimapVersion = 0;

	/** Minimum viewport ratio */
	static short minViewportRatio = 1;

	/** Minimum zoom */
	static short minZoom = 1;

	/** CurrentCycle at the last misc change; read as value * 1283415023 */
	static int miscCycle = 0;

	/** Missing map files (encoded by writers) */
	static int missingMapFiles = 0;

	/** Whether the local player is added to the 3D scene each frame (SectorStore.flushPending); on by default. */
	static boolean movementEnabled = true;

	/** Widget nodes */
	static NodeTable nodeTable = new NodeTable(8);

	/** Open sub-interfaces by parent component id */
	static NodeHashTable openInterfaces = new NodeHashTable(8);

	/** Menu option actions */
	static String[] optionActions = new String[500];

	/** Menu option identifiers */
	static int[] optionIdentifiers = new int[500];

	/** Menu option opcodes */
	static int[] optionOpcodes = new int[500];

	/** Menu option first argument */
	static int[] optionParamsX = new int[500];

	/** Menu option second argument */
	static int[] optionParamsY = new int[500];

	/** Menu option shift-click flags */
	static boolean[] optionPriorities = new boolean[500];

	/** Menu option targets */
	static String[] optionTargets = new String[500];

	/** Orientation per movement direction */
	static int[] orientations = {768, 1024, 1280, 512, 1536, 256, 0, 1792};

	/** Player design appearance */
	static Outfit outfit = new Outfit();

	/** Overhead text colours */
	static int[] overheadColors = new int[50];

	/** Overhead text cycles */
	static int[] overheadCycles = new int[50];

	/** Overhead text effects */
	static int[] overheadEffects = new int[50];

	/** Overhead text half widths */
	static int[] overheadHalfWidth = new int[50];

	/** Overhead text heights */
	static int[] overheadHeight = new int[50];

	/** Overhead text count; read as value * -351366969 */
	static int overheadTextCount = 0;

	/** Overhead text limit (stored encoded; initially 50); read as value * 1968908975 */
	static int overheadTextLimit = 513615726;

	/** Overhead texts */
	static String[] overheadTexts = new String[50];

	/** Overhead text x */
	static int[] overheadX = new int[50];

	/** Overhead text y */
	static int[] overheadY = new int[50];

	/** Parent drawn */
	static boolean parentDrawn = false;

	/** Parent x (encoded by writers) */
	static int parentX = 0;

	/** Parent y (encoded by writers) */
	static int parentY = 0;

	/** Paused component */
	static ModelDefinition pausedComponent;

	/** Queued sound effect count; read as value * 2142255299 */
	static int pendingCount = 0;

	/** Area sound volume (stored encoded; initially 127); read as value * 880343809 */
	static int pendingEnabled = -1050510465;

	/** Queued sound ids */
	static int[] pendingKind = new int[50];

	/** Pending loc count (encoded by writers) */
	static int pendingLocCount = 0;

	/** Queued sounds */
	static AudioNode[] pendingOwner = new AudioNode[50];

	/** Queued sound locations */
	static int[] pendingPacked = new int[50];

	/** Archive loaders waiting for their archives (RequirementCounter) */
	static ArrayList pendingRequirements = new ArrayList();

	/** Pending script events */
	static RingList pendingScriptEvents = new RingList();

	/** Queued sound delays */
	static int[] pendingStage = new int[50];

	/** Queued sound loops */
	static int[] pendingType = new int[50];

	/** Pending widget */
	static ModelDefinition pendingWidget;

	/** Camera pitch velocity; read as value * -1956032167 */
	static int pitchVelocity = 0;

	/** Player attack option placement (the server changes it) */
	static AttackOptionMode playerAttackOption = AttackOptionMode.BY_LEVEL;

	/** Player moderator */
	static boolean playerModerator = false;

	/** Player option opcodes */
	static int[] playerOptionOpcodes = new int[8];

	/** Player options */
	static String[] playerOptions = new String[8];

	/** Player options shown below walk */
	static boolean[] playerOptionsDeprioritized = new boolean[8];

	/** Player slots */
	static Npc[] players = new Npc[2048];

	/** Please wait component */
	static ModelDefinition pleaseWaitWidget;

	/** Position x (encoded by writers) */
	static int posX = 0;

	/** Position y (encoded by writers) */
	static int posY = 0;

	/** Press count; read as value * -785638907 */
	static int pressCount = 0;

	/** Projectiles */
	static RingList projectiles = new RingList();

	/** Public chat mode; read as value * -352691883 */
	static int publicChatMode = 0;

	/** Menu insertions disabled */
	static boolean queueDisabled = false;

	/** Music volume (stored encoded; initially 255); read as value * -619539199 */
	static int queueSize = -473655809;

	/** Reboot timer */
	static int rebootTimer = 0;

	/** Received timestamps */
	static long[] receivedTimestamps = new long[32];

	/**
	 * Logout timer: set to 250 (* 831001919, read * -872392001) by the logout button (content type
	 * 205), script op 5630 and the idle logout; counts down one a tick. While it runs, a lost
	 * connection is a finished logout (TileScene.handleConnectionLost goes back to the title screen)
	 * rather than a reason to reconnect.
	 */
	static int reconnectAttempts = 0;

	/** Redraw every component */
	static boolean redrawAll = false;

	/** Redraw mode; read as value * -1675720495 */
	static int redrawMode = 0;

	/** Redraw pending */
	static boolean redrawPending = false;

	/** Instanced region: the source chunk of each of the 4 x 13 x 13 chunks (-1 none), set by RegionLoader.loadRegions. */
	static int[][][] regionChunks = new int[4][13][13];

	/** Region load state; read as value * -757062227 */
	static int regionLoadState = 0;

	/** Release events */
	static RingList releaseEvents = new RingList();

	/** Removal count; read as value * 668394239 */
	static int removalCount = 0;

	/** Removal indices */
	static int[] removalIndices = new int[1000];

	/** Requirement index; read as value * 1762427 */
	static int requirementIndex = 0;

	/** Resizable mode */
	static boolean resizable = false;

	/** Root widget count; read as value * -219746745 */
	static int rootWidgetCount = 0;

	/** Root widget heights */
	static int[] rootWidgetHeights = new int[100];

	/** Root widget id (stored encoded; initially -1); read as value * 312598609 */
	static int rootWidgetId = 1711052623;

	/** Root widget needs redraw */
	static boolean[] rootWidgetRedraw = new boolean[100];

	/** Root widget widths */
	static int[] rootWidgetWidths = new int[100];

	/** Root widget xs */
	static int[] rootWidgetXs = new int[100];

	/** Root widget ys */
	static int[] rootWidgetYs = new int[100];

	/** Scene layer per loc type */
	static int[] rotations = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};

	/** Run energy; read as value * 1214589377 */
	static int runEnergy = 0;

	/** Weight; read as value * 1445722035 */
	static int runWeight = 0;

	/** Active sprite id saved with savedSpriteId (encoded by writers) */
	static int savedActiveSpriteId = 0;

	/** Sprite id saved from the first appearance-swapped component, -1 for none (stored encoded; initially -1); read as value * -1805517847 */
	static int savedSpriteId = 749958055;

	/** Viewport scale at the tallest viewport */
	static short scaleHigh = 256;

	/** Viewport scale at the shortest viewport */
	static short scaleLow = 256;

	/** Scene ready */
	static boolean sceneReady = false;

	/** Client script archive */
	static Archive2 scriptArchive;


	/** Script events */
	static RingList scriptEvents = new RingList();

	/** Mouse wheel rotation this frame; read as value * -1369280353 */
	static int scrollAmount = 0;

	/** Scrollbar dark colour; read as value * -1584882163 */
	static int scrollbarDark = 0x2f291f * 337633477;

	/** Scrollbar dragging */
	static boolean scrollbarDragging = false;

	/** Scrollbar grab; read as value * -1967538949 */
	static int scrollbarGrab = 0;

	/** Scrollbar light colour; read as value * 480766297 */
	static int scrollbarLight = 0x7a6a55 * -725627159;

	/** Scrollbar thumb colour; read as value * -1167871243 */
	static int scrollbarThumb = 0x514534 * 300673373;

	/** Scrollbar track colour; read as value * -1770894231 */
	static int scrollbarTrack = 0x1e1912 * -1451752487;

	/** Selected item name */
	static String selectedItemName;

	/** Child slot of the component whose spell is selected; read as value * 553481877 */
	static int selectedItemSlot = 0;

	/** Selected spell action */
	static String selectedSpellAction;

	/** Selected spell name */
	static String selectedSpellName;

	/** Sent timestamps */
	static long[] sentTimestamps = new long[32];

	/** Server mode; read as value * 1999635431 */
	static int serverMode = 0;

	/** Camera shake active */
	static boolean[] shakeActive = new boolean[5];

	/** Camera shake amplitude */
	static int[] shakeAmplitude = new int[5];

	/** Camera shake cycle */
	static int[] shakeCycle = new int[5];

	/** Camera shake jitter */
	static int[] shakeJitter = new int[5];

	/** Camera shake speed */
	static int[] shakeSpeed = new int[5];

	/** Shift click enabled */
	static boolean shiftClickEnabled = false;

	/** Shift override */
	static boolean shiftOverride = false;

	/** Show loading */
	static boolean showLoading = false;

	/** Show menu text */
	static boolean showMenuText = true;

	/** Single plane */
	static boolean singlePlane = false;

	/** Sound effect volume (stored encoded; initially 127); read as value * -351528433 */
	static int soundVolume = -761470319;

	/** Special component */
	static ModelDefinition specialComponent;

	/** A spell is selected */
	static boolean spellSelected = false;

	/** Startup stage; read as value * 1766129571 */
	static int stage = 0;

	/** Stat change counter; read as value * -103494083 */
	static int statChangeCount = 0;

	/** CurrentCycle at the last stock change; read as value * -1120678843 */
	static int stockCycle = 0;

	/** Tile draw cycles */
	static int[][] tileDrawCycles = new int[104][104];

	/** Timer events */
	static RingList timerEvents = new RingList();

	/** Title mode */
	static Stance titleMode;

	/** Tooltip delay; read as value * 1797385119 */
	static int tooltipDelay = 0;

	/** Tooltips enabled */
	static boolean tooltipsEnabled = false;

	/** Tooltip timer; read as value * 1536477871 */
	static int tooltipTimer = 0;

	/** Trade chat mode; read as value * 220873495 */
	static int tradeChatMode = 0;

	/** CurrentCycle at the last trade change; read as value * -59230609 */
	static int tradeCycle = 0;

	/** Unparsed map files */
	static int unparsedMapFiles = 0;

	/** Update count; read as value * -1812959769 */
	static int updateCount = 0;

	/** Update indices */
	static int[] updateIndices = new int[250];

	/** Var change counter; read as value * -2132588897 */
	static int varChangeCount = 0;

	/** Viewport height; read as value * 1052760379 */
	static int viewportHeight = 0;

	/** Viewport hidden */
	static boolean viewportHidden = false;

	/** Viewport offset x (encoded by writers) */
	static int viewportOffsetX = 0;

	/** Viewport offset y (encoded by writers) */
	static int viewportOffsetY = 0;

	/** Viewport scale (encoded by writers) */
	static int viewportScale = 0;

	/** Projected screen x; read as value * -750974575 */
	static int viewportTempX = 0;

	/** Projected screen y; read as value * 43380069 */
	static int viewportTempY = 0;

	/** Viewport width; read as value * -1734003973 */
	static int viewportWidth = 0;

	/** Viewport x; read as value * -263632309 */
	static int viewportX = 0;

	/** Viewport y; read as value * 623349101 */
	static int viewportY = 0;


	/** Waiting */
	static boolean waiting = false;

	/** Root widget drawn */
	static boolean[] widgetDrawn = new boolean[100];

	/** World flags; read as value * -295549115 */
	static int worldFlags = 0;

	/** Camera yaw velocity; read as value * 697061695 */
	static int yawVelocity = 0;

	/** World sort comparator */
	static WorldFirstComparator zoneFlags = new WorldFirstComparator();

	/**
	 * What a browser page gives the applet, for a start from {@link client#main}: the code and
	 * document base, the parameters (the start's settings), and an applet context that shows the
	 * error pages in the window and opens other pages in the desktop browser.
	 */
	static final class AppletHost implements AppletStub, AppletContext {
		/**
		 * The applet this stub serves: appletResize resizes it and getApplets lists it.
		 */
		final client applet;
		/**
		 * The merged start settings; getParameter answers straight from them, so a key that no
		 * source set gives null.
		 */
		final Properties settings;
		final URL base;
		/**
		 * Streams stored through setStream, held in memory only for as long as this host object
		 * lives.
		 */
		final Map<String, InputStream> streams = new HashMap<String, InputStream>();

		AppletHost(client applet, Properties settings) throws MalformedURLException {
			this.applet = applet;
			this.settings = settings;
			// An explicit codebase setting wins; otherwise a base is built from the host setting,
			// and without a host from the working folder.
			String codeBase = settings.getProperty("codebase");
			if (codeBase == null) {
				String host = settings.getProperty("host");
				// A non-empty host becomes an http URL of that host's root; a missing or empty
				// host falls back to the working folder as a file URL, so a start with no server
				// still has a valid base.
				codeBase = host != null && !host.isEmpty() ? "http://" + host + "/" : new File(".").getAbsoluteFile().toURI().toString();
			}
			// A codebase setting that is not a valid URL throws MalformedURLException out of this
			// constructor, and so out of main before any window opens.
			this.base = new URL(codeBase);
		}

		public boolean isActive() {
			// Always reports the applet as active, whatever stage of its life cycle it is in.
			return true;
		}

		public URL getDocumentBase() {
			// Document base and code base are the same URL; showDocument compares requested pages
			// with it.
			return base;
		}

		public URL getCodeBase() {
			return base;
		}

		public String getParameter(String name) {
			// Keys are matched exactly as loadSettings stored them: Properties lookups are
			// case-sensitive, so Host and host differ.
			return settings.getProperty(name);
		}

		public AppletContext getAppletContext() {
			return this;
		}

		public void appletResize(int width, int height) {
			// Resizes only the applet component; the enclosing Frame is not packed again, so it
			// keeps its size.
			applet.setSize(width, height);
		}

		public AudioClip getAudioClip(URL url) {
			return Applet.newAudioClip(url);
		}

		public Image getImage(URL url) {
			return Toolkit.getDefaultToolkit().getImage(url);
		}

		public Applet getApplet(String name) {
			// No other applets share this context, so a lookup by name always gives null.
			return null;
		}

		public Enumeration<Applet> getApplets() {
			// The enumeration holds just the one applet this host was built for.
			return Collections.enumeration(Collections.<Applet>singletonList(applet));
		}

		public void showDocument(URL url) {
			// A request without a target is handled as one for the current window.
			showDocument(url, "_self");
		}

		/**
		 * An error page (error_game_NAME.ws, from GameApplet.reportError) replaces the game in
		 * the window; reloading the page itself is not possible here; any other page opens in
		 * the desktop's browser.
		 */
		public void showDocument(URL url, String target) {
			System.out.println("Applet context: show document " + url + " in " + target);
			// Takes the last path segment of the URL; a path ending in a slash yields an empty
			// name, which matches no error page and falls through to the checks below.
			String file = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
			if (file.startsWith("error_game_")) {
				// Example: error_game_wrongjava.ws gives the name wrongjava, which showError maps
				// to its own text; any unknown name gets the general text with that name in it.
				String name = file.substring("error_game_".length()).replace(".ws", "");
				showError(name);
				return;
			}
			// Compared with URL.equals against the exact base, so a different path or a query
			// string on the same host still goes on to the browser.
			if (url.equals(base)) {
				return;
			}
			try {
				// Both support checks come first because browse is not available on every
				// platform; any exception from them or from browse ends in the printed address
				// below.
				if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
					Desktop.getDesktop().browse(url.toURI());
					return;
				}
			} catch (Exception exception) {
				// No browser: the address is printed below.
			}
			// Reached when there is no desktop browse or it failed, so the address can still be
			// copied by hand from the console.
			System.out.println("Open in a browser: " + url);
		}

		/** Replaces the window's content with the text of an error page. */
		void showError(final String name) {
			final String text;
			// The three known names get plain wording; any other name is shown inside the general
			// sentence so it can still be reported.
			if ("alreadyloaded".equals(name)) {
				text = "The game is already running in this program.";
			} else if ("wrongjava".equals(name)) {
				text = "This Java version is too old to run the game.";
			} else if ("invalidhost".equals(name)) {
				text = "The game cannot run from this address.";
			} else {
				text = "The game has stopped because of an error (" + name + ").";
			}
			// Under a page there is no window from main, so the text is worked out but nothing is
			// shown.
			if (window == null) {
				return;
			}
			// AWT components are changed on the event dispatch thread, so the content swap is
			// queued there instead of running on the caller's thread.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					// Removing everything takes the applet itself out of the window, so only the
					// label is left to paint.
					window.removeAll();
					Label label = new Label(text, Label.CENTER);
					label.setForeground(Color.WHITE);
					label.setBackground(Color.BLACK);
					window.add(label, BorderLayout.CENTER);
					// validate lays the window out again after its children changed, so the label
					// fills the centre.
					window.validate();
					// While an error page shows, closing the window exits with status 1;
					// onShutdownHook skips its own exit while errorShown is set.
					window.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent event) {
							System.exit(1);
						}
					});
				}
			});
		}

		public void showStatus(String status) {
			// Status text goes to standard output, as there is no browser status bar to show it
			// in.
			System.out.println(status);
		}

		public void setStream(String key, InputStream stream) {
			// A null stream removes the key rather than storing null, so getStream and
			// getStreamKeys never see a key without a stream.
			if (stream == null) {
				streams.remove(key);
			} else {
				streams.put(key, stream);
			}
		}

		public InputStream getStream(String key) {
			return streams.get(key);
		}

		public Iterator<String> getStreamKeys() {
			// Iterates the live key set of a HashMap; a setStream call during the iteration makes
			// the iterator throw ConcurrentModificationException.
			return streams.keySet().iterator();
		}
	}

	/** Keys a start may set: the update server, the world-list page, the world, its game port and login key, the cache folder. */
	static final String[] SETTING_KEYS = {"host", "update.port", "revision", "worldlist", "world", "cache.name", "cache.store", "codebase", "title", "game.port", "rsa.modulus", "rsa.exponent"};

	/** The window main opened, or null when a page hosts the applet. */
	static Frame window;

	/**
	 * The start's settings: client.properties in the working folder (or the file
	 * -Dclient.properties names), then -Dkey=value for the keys in SETTING_KEYS, then key=value
	 * arguments; a later source wins.
	 */
	static Properties loadSettings(String[] args) throws IOException {
		Properties settings = new Properties();
		// The system property client.properties may name another file; by default the file is
		// looked up relative to the working folder.
		File file = new File(System.getProperty("client.properties", "client.properties"));
		// A missing settings file is not an error: the settings then come from system properties
		// and arguments alone.
		if (file.isFile()) {
			// try-with-resources closes the file even when load throws; an IOException from
			// reading goes up to main and stops the start.
			try (FileInputStream in = new FileInputStream(file)) {
				settings.load(in);
			}
		}
		// Only the keys in SETTING_KEYS are copied from the system properties, so unrelated JVM
		// properties never become applet parameters.
		for (String key : SETTING_KEYS) {
			String value = System.getProperty(key);
			if (value != null) {
				settings.setProperty(key, value);
			}
		}
		// Arguments come last and override both earlier sources. world=302 sets world to 302;
		// a=b=c sets a to b=c because only the first '=' splits; spaces around key and value are
		// trimmed; an argument with no '=' or starting with '=' is ignored.
		for (String arg : args) {
			int equals = arg.indexOf('=');
			if (equals > 0) {
				settings.setProperty(arg.substring(0, equals).trim(), arg.substring(equals + 1).trim());
			}
		}
		return settings;
	}

	/**
	 * Starts the client in its own window, as a browser page would: the settings come from
	 * client.properties in the working folder (or the file -Dclient.properties names), then
	 * -Dkey=value system properties, then key=value arguments (keys in SETTING_KEYS); a Frame
	 * holds the applet at 765 by 503; then init() and start().
	 */
	public static void main(String[] args) throws IOException {
		Properties settings = loadSettings(args);
		// The applet object exists before any window, but nothing reads its parameters until init
		// runs below.
		final client applet = new client();
		// The stub must be set before init: getParameter, intParameter and the document base all
		// go through it.
		applet.setStub(new AppletHost(applet, settings));
		// A null layout leaves the placement of the applet's children to explicit bounds instead
		// of a layout manager.
		applet.setLayout(null);
		applet.setBackground(Color.BLACK);
		// The preferred size is what pack sizes the window around, so the window opens fitted to
		// the 765 by 503 game frame.
		applet.setPreferredSize(new Dimension(765, 503));
		window = new Frame(settings.getProperty("title", "Game"));
		window.setBackground(Color.BLACK);
		window.add(applet, BorderLayout.CENTER);
		// The applet receives the window's events, which it can do because it implements
		// WindowListener.
		window.addWindowListener(applet);
		window.pack();
		window.setLocationRelativeTo(null);
		window.setVisible(true);
		// The hook writes the cache out even when the JVM ends through System.exit or a
		// termination signal; a second call from onExitF returns at once because of closeCache's
		// flag.
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			public void run() {
				closeCache();
			}
		}));
		// init and start run directly on the main thread, after the window is visible and in the
		// order the applet life cycle requires.
		applet.init();
		applet.start();
	}

	/** A whole-number parameter, or fallback when it is missing or not a number. */
	int intParameter(String name, int fallback) {
		// The value comes through the stub, so for a start from main it is the merged start
		// setting of that name.
		return intSetting(getParameter(name), fallback);
	}

	/** A setting's whole-number value, or fallback when it is missing or not a number. */
	static int intSetting(String value, int fallback) {
		if (value == null) {
			return fallback;
		}
		try {
			// Surrounding spaces are trimmed first, so ' 302 ' gives 302; text such as 3o2, or a
			// number beyond the int range, fails to parse and gives the fallback.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException exception) {
			return fallback;
		}
	}

	/**
	 * Writes out what the disk thread still holds and the cache files' write buffers, then closes
	 * them. Runs at shutdown (and from the exit hook of a start from main); later calls do nothing.
	 */
	static synchronized void closeCache() {
		// The method is synchronized and checks this flag, so it does its work once even if the
		// shutdown hook and onExitF call it at the same time.
		if (cacheClosed) {
			return;
		}
		// Set before any work, so a later call, after waiting for the method's lock, finds it and
		// returns at once.
		cacheClosed = true;
		// A queued job leaves the disk thread's list only once it is done; wait (5 s at most)
		// while the thread still runs and the list holds any.
		long deadline = System.currentTimeMillis() + 5000L;
		// The loop ends when the queue is empty, no worker runs, the five seconds pass or the
		// thread is interrupted, checking every 10 ms.
		while (System.currentTimeMillis() < deadline) {
			boolean queued;
			// The queue and the worker count are each read under their own monitor, one after the
			// other, not as one atomic snapshot.
			synchronized (RequestWorker2.requests) {
				queued = RequestWorker2.requests.pollCursor() != null;
			}
			boolean running;
			synchronized (RequestWorker2.lock) {
				running = RequestWorker2.activeCount * -580590333 != 0;
			}
			// Waiting only helps while a worker runs and jobs are queued: with no worker nothing
			// would leave the queue, so the wait would just spend the five seconds.
			if (!queued || !running) {
				break;
			}
			try {
				Thread.sleep(10L);
			} catch (InterruptedException exception) {
				break;
			}
		}
		// The sector stores write under the data file's monitor; so does this.
		Object lock = CacheFiles.dataFile != null ? CacheFiles.dataFile : client.class;
		synchronized (lock) {
			flushStore(CacheFiles.dataFile);
			flushStore(CacheFiles.masterIndex);
			if (CacheStores.cryptoTables != null) {
				// Each store of the array is flushed in turn; a null element is passed on and
				// skipped inside flushStore.
				for (BufferedRandomStream index : CacheStores.cryptoTables) {
					flushStore(index);
				}
			}
		}
		// This store is flushed after the lock is released, outside the data file's monitor.
		flushStore(CacheRegistry.randomStore);
	}

	/** True once closeCache has run. */
	static boolean cacheClosed;

	private static void flushStore(BufferedRandomStream store) {
		// A store that was never opened is null and skipped, so closeCache also runs after the
		// disk cache failed to open.
		if (store == null) {
			return;
		}
		try {
			store.flush();
		} catch (IOException exception) {
			// A failed flush is reported and not rethrown, so one failing store does not stop the
			// remaining stores from being written.
			ErrorFactory.report(null, exception, (byte) 0);
		}
	}

	public client() {
	}

	/**
	 * Applet entry: stops at once when GameApplet.isHostAllowed refuses the document base;
	 * otherwise registers this instance as the shared client, takes the update server, the
	 * world-list page and the world from the page's parameters (the start's settings), opens the
	 * disk cache and the saved preferences, keeps the canvas at least and caps it at the fixed
	 * 765 by 503 game size (resizable mode raises the cap later) and starts the game thread.
	 */
	public void init() {
		// The applet's own start: a page address the host check refuses gets the invalidhost
		// page and nothing loads.
		if (!isHostAllowed(0)) {
			return;
		}
		// Registered before the parameters and the cache are read, so anything reaching the client
		// through PacketBuffer.sharedClient during loading finds this instance.
		PacketBuffer.sharedClient = this;
		String host = getParameter("host");
		// No host: the archives load from the disk cache alone, unchecked.
		CacheRegistry2.host = host == null || host.trim().isEmpty() ? null : host.trim();
		// A missing or non-numeric port or revision becomes 0 through intParameter's fallback.
		CacheRegistry2.port = intParameter("update.port", 0);
		CacheRegistry2.revision = intParameter("revision", 0);
		PaletteUtil.bannerText = getParameter("worldlist");
		// Defaults to world 1 and is stored in currentWorld's encoding, the same encoding
		// WorldSwitcher.select writes later.
		currentWorld = intParameter("world", 1) * 1113440579;
		String cacheName = getParameter("cache.name");
		try {
			// cache.name defaults to game and a missing or invalid cache.store becomes 0; an
			// IOException leaves the cache files unopened.
			CacheSetup.initCacheFiles(cacheName != null ? cacheName : "game", RouteFinder.sharedTable.storageName,
					intParameter("cache.store", 0), 17, (byte) 17);
		} catch (IOException exception) {
			// Without the disk cache every group comes from the update server and is kept in memory.
			ErrorFactory.report(null, exception, (byte) 0);
		}
		// The saved preferences load whether or not the disk cache opened, because the exception
		// above is caught.
		ObjectDef.settings = Context.loadArchive((short) 0);
		// A remembered name fills the login username and ticks the first checkbox; without one
		// both keep their defaults.
		if (ObjectDef.settings.label != null) {
			ClientState.username = ObjectDef.settings.label;
			ClientState.firstCheckboxChecked = true;
		}
		// The page fetcher thread the world list (ModelHeader.loadModels) downloads through.
		MapRegion.textRenderer = new UrlFetcher();
		// The least canvas, in the encoding its reads use: the game's fixed frame, 765 by 503.
		minWidth = 765 * -1402531179;
		minHeight = 503 * -1500924261;
		// Sized before startApplet, so the first canvas is laid out at the fixed game frame.
		setPreferredSizeD(765, 503, 1);
		// Comes last because it starts the game thread, which reads the state set up above.
		startApplet(765, 503, 0, 0);
	}

	/**
	 * Re-lays out one component after a script changed its position or size, against the size of
	 * its parent component or, for a top-level component, of the game area.
	 */
	void refreshComponent(ModelDefinition component, int guard) {
		// A decoded parent id of -1 marks a top-level component, laid out against the game area.
		int parentId = component.hashA * -1465800991;
		// A parent id that is set but not loaded also gives null, and the component is then laid
		// out against the game area too.
		ModelDefinition parent = parentId == -1 ? null : PaletteUtil.findEntry(parentId, (byte) -72);
		int width;
		int height;
		if (parent == null) {
			width = gameWidth * 2027069893;
			height = gameHeight * -81949229;
		} else {
			width = parent.countA * -454161677;
			height = parent.shadeA * -2010186681;
		}
		// Both layout steps get the same reference width and height, updateLayout first and
		// layoutWidget after it.
		ScriptOpcodes.updateLayout(component, width, height, false, -1925351828);
		PreferenceStore.layoutWidget(component, width, height, -1127848526);
	}

	/** Called once when the game leaves the loading state: sets up the system clipboard. */
	void initialize(byte guard) {
		try {
			initClipboard(0);
		} catch (RuntimeException e) {
			// No clipboard on this display; copy and paste stay unavailable.
		}
	}

	/** After the canvas exists: key code table and the shared mouse handler. */
	protected void onLayoutUpdate(int guard) {
		PacketBuffer.sharedClient = this;
		configureKeys((byte) 0);
		addCanvasListeners(0);
	}

	/**
	 * One logic tick: advances the game cycle and the click cross, pumps the update server and
	 * the sound, then runs the step of the current game state: 0 and 5 the startup loading (5
	 * with the title screen already shown), 5, 10, 11 and 20 the title screen's input, 25 the
	 * region load. The in-game packet loop belongs to states 25 to 40.
	 */
	protected void onTick(int guard) {
		// Adds a fixed encoded step, so the decoded cycle advances by the same amount every tick;
		// currentCycle below works the same way.
		cycle += -1913272977;
		// The interface pass's change counter (chat, friend and list stamps compare with it).
		currentCycle += -330813651;
		// The click cross runs through its four frames (100 state units each) and then hides.
		if (crossType * 1652514069 != 0) {
			// Each tick adds 20 decoded units; once the state reaches 400 the cross hides, so a
			// cross that showCross started at 0 lasts 20 ticks.
			crossState += 20 * 2000392783;
			if (crossState * 1433814191 >= 400) {
				// Only crossType is cleared; crossState stays at 400 or more until showCross sets
				// it back to 0.
				crossType = 0;
			}
		}
		// These run every tick in every game state, before the state step, so downloads, music and
		// mouse polling go on during loading and login.
		CacheRegistry2.process();
		LoadController.update();
		MultiTrackSound.playQueued();
		ShutdownHelper.clearGlobalRefs(2133517273);
		MouseInputHandler.poll();
		// The state is decoded here for recordInput, and read again below after the loading step.
		int state = gameState * 1544810619;
		// Input is recorded before the state step, so this tick's wheel and keys are ready for it;
		// keys are copied out only from state 25 on.
		recordInput(getRenderer((byte) 10), state >= 25);
		if (state == 0 || state == 5) {
			CacheIndexType.advanceLoadState((byte) 3);
			// While the update server cannot be reached and data is still wanted, the bar says so.
			if (CacheRegistry2.host != null && CacheRegistry2.connection == null && CacheRegistry2.errorCount != 0
					&& CacheRegistry2.outstanding() > 0) {
				// Negative waits are clamped to 0, and adding 999 rounds up to whole seconds: 1500
				// ms left shows 2s, 1 ms left shows 1s.
				long wait = Math.max(0L, CacheRegistry2.retryAt - PacketBuffer.nowMillis(604838575));
				ClientState.statusText = FontStyle.STATUS_RETRYING + (wait + 999L) / 1000L + "s";
			}
		}
		// Read again because advanceLoadState can have moved the state on, and the step below
		// follows the new state in the same tick.
		state = gameState * 1544810619;
		if (state == 5 || state == 10 || state == 11 || state == 20) {
			// State 5 thus runs both the loading step above and the title screen input in one
			// tick.
			ByteBlob.updateLoginScreen(this, 0);
			if (state == 20) {
				GameLogin.process(this);
			}
		} else if (state == 25) {
			// The region load runs before gameTick, which in state 25 reads packets and flushes
			// but skips the state-30 work.
			Direction.loadRegions(872266665);
			gameTick();
		} else if (state == 30) {
			gameTick();
		} else if (state == 40) {
			// Connection lost: log in again (GameLogin, reconnect type) or log out after a while.
			GameLogin.process(this);
		}
	}

	/**
	 * This tick's input as the game reads it: the wheel notches turned since the last tick
	 * (positive towards the user) into scrollAmount and, in game, the queued key presses and
	 * typed characters into keyCodes, keyChars and keyCount for the interface pass (onKey
	 * scripts); on the title screen ByteBlob.updateLoginScreen takes the keys from the queue itself.
	 */
	static void recordInput(Measurable wheel, boolean inGame) {
		// A null wheel gives 0, so no scroll is recorded before the renderer exists.
		scrollAmount = (wheel != null ? wheel.count() : 0) * -117265569;
		if (inGame) {
			int count = 0;
			// Stops at 128 entries even when more are queued; because the length check comes
			// first, the remaining events stay queued for the next tick.
			while (count < keyCodes.length && SortedList.nextQueued(319934987)) {
				keyCodes[count] = KeyEvents.keyCode * 1930449729;
				// Code and char are taken together from the same queued event, so keyCodes[i] and
				// keyChars[i] always describe the same press.
				keyChars[count] = CharEvents.typedChar;
				count++;
			}
			// Written even when 0, so keys of an earlier tick are not seen again; outside the game
			// keyCount keeps its last value.
			keyCount = count * 2083208829;
		}
	}

	/** Item id of the item selected with "Use" (menu code 38); the slot and component are ClientState.selectedItemSlot and IntBits.counter. */
	static int selectedItemId = -1;

	/**
	 * Carries out the right-click menu entry chosen by the player (caller RouteFinder.spawnAt with
	 * the menu arrays at one index). arg1/arg2 and id are the entry's arguments as the menu
	 * builders store them: a tile (scene x, y) and a loc/NPC/player/item id for scene entries, a
	 * slot (or child index) and a component id for interface entries. Entries whose code is raised
	 * by 2000 (shown below "Walk here") run as their base code.
	 *
	 * Client-to-server packets written here (body layout after the opcode):
	 * walk 23: minimapClick [byte 5, short x, byteAdd run, shortAdd y] (the minimap walk without its
	 * 13 trailing bytes); loc ops 3-6, 1001: STATE_4/12/16/24/26 [short id, short x, short y, byte
	 * run]; ground item ops 18-22: STATE_34/36/47/51/79 (same layout, item id); NPC ops 9-13:
	 * STATE_71/72/73/82/85 [short index, byte run]; player ops 44-51: PLAYER_OPTION_1,
	 * STATE_87, STATE_88, PLAYER_OPTION_4, STATE_89, PLAYER_OPTION_6, PLAYER_OPTION_7, STATE_94
	 * (the four named ones keep the layouts script op 3107 uses, the others [short index, byte
	 * run]); examine loc 1002 STATE_30, examine NPC 1003 STATE_81 [short index], examine item
	 * 1004/1005 STATE_33 [short item id]; use item on loc 1 STATE_27 and on ground item 16 STATE_64
	 * [short id, short x, short y, byte run, short item, short slot, int component]; use item on
	 * NPC 7 STATE_43 and on player 14 STATE_54 [short index, byte run, short item, short slot, int
	 * component]; spell on loc 2 STATE_38 and on ground item 17 STATE_55 [short id, short x, short
	 * y, byte run, int component, short child]; spell on NPC 8 STATE_0 and on player 15 STATE_77
	 * [short index, byte run, int component, short child]; item on item 31, spell on item 32 and
	 * spell on component 58: STATE_60 [int source component, short source slot, short source item,
	 * int target component, short target slot, short target item]; inventory item ops 33-37
	 * STATE_9/11/14/20/22 and component item actions 39-43 STATE_42/45/56/58/63 [short item, short
	 * slot, int component]; component ops 1-10 (codes 57, 1007) STATE_23/25/31/39/40/65/67/78/91/96
	 * [int component, short child, short item -1]; buttons 24, 28, 29 STATE_50 [int component];
	 * close 26 as script op 3103; continue 30 PersistentStore.sendTwoValues(component, child).
	 * World-map element options 1008-1012 (MapView.addMenuOptions: id the element, arg1 its packed
	 * position) send nothing: they run the element's script for event type 10 + option, the
	 * element definition's opcode that named the option.
	 */
	static void menuAction(int arg1, int arg2, int opcode, int id, String action, String target, int mouseX, int mouseY, byte guard) {
		// Example: code 2003, a loc's first option shown below Walk here, runs as code 3.
		if (opcode >= 2000) {
			opcode -= 2000;
		}
		// The scene tile plus the region base gives the absolute tile that scene packets carry;
		// only scene entries use these two values.
		int worldX = arg1 + Camera.baseX * 701830261;
		int worldY = arg2 + baseY * 2118745709;
		if (opcode == 23) {
			// Walk here returns early: walkToClick sends its own packet and cross, and any item or
			// spell selection is left in place.
			walkToClick(arg1, arg2, mouseX, mouseY);
			return;
		}
		if (opcode == 1006) {
			// Cancel does nothing and likewise returns before the selection is cleared at the end.
			return;
		}
		if (opcode == 38) {
			// "Use": the item becomes the selected item for the use-on entries.
			LinkDef.handleInput(995963221);
			// Selecting an item turns spell selection off; its slot and component go into other
			// classes' fields in their own encodings, which writeSelectedItem reads back.
			itemSelectionState = 1 * 1881873991;
			selectedItemId = id;
			ClientState.selectedItemSlot = arg1 * -978441629;
			IntBits.counter = arg2 * 1478418399;
			selectedItemName = target;
			spellSelected = false;
			// The item's component is redrawn so it shows the new selection state.
			invalidateComponent(arg2, -1);
			// Returns before the packet code, so the selection made here is not ended by the
			// clearing at the end of the method.
			return;
		}
		if (opcode == 25) {
			// Select a spell (or other targeting action) of a component.
			LinkDef.handleInput(995963221);
			ModelDefinition spell = findComponent(arg2, arg1);
			// A component that is not loaded selects nothing and leaves the previous state as it
			// was.
			if (spell != null) {
				itemSelectionState = 0;
				spellSelected = true;
				PathFinderSimple.selectedItemId = arg2 * -601147857;
				selectedItemSlot = arg1 * 2135467197;
				// Six bits from bit 11 up of the resolved value are kept: a value of 0x3000 gives
				// (0x3000 >> 11) & 63 = 6.
				SlotScheduler.globalCount = (PlayerUpdater.resolveRegionValue(spell, (byte) 0) >> 11 & 63) * -843545999;
				selectedSpellAction = action;
				selectedSpellName = target;
				Npc.invalidate(spell, 0);
			}
			// Returns for the same reason as Use, so the new spell selection survives this call.
			return;
		}
		PooledBuffer packet = null;
		// The run flag is read once from the keys held at the moment the entry runs.
		int run = runFlag();
		switch (opcode) {
		case 3: case 4: case 5: case 6: case 1001:
			// The fifth loc option, 1001, is picked first; 3 to 6 map in order to the other four
			// packet types.
			packet = entry(opcode == 1001 ? StateCode.STATE_26 : opcode == 3 ? StateCode.STATE_4 : opcode == 4 ? StateCode.STATE_12 : opcode == 5 ? StateCode.STATE_16 : StateCode.STATE_24);
			writeTarget(packet, id, worldX, worldY, run);
			// Every scene option shows the red cross (type 2) at the mouse position.
			showCross(mouseX, mouseY, 2);
			break;
		case 18: case 19: case 20: case 21: case 22:
			packet = entry(opcode == 18 ? StateCode.STATE_34 : opcode == 19 ? StateCode.STATE_36 : opcode == 20 ? StateCode.STATE_47 : opcode == 21 ? StateCode.STATE_51 : StateCode.STATE_79);
			writeTarget(packet, id, worldX, worldY, run);
			showCross(mouseX, mouseY, 2);
			break;
		case 9: case 10: case 11: case 12: case 13:
			packet = entry(opcode == 9 ? StateCode.STATE_71 : opcode == 10 ? StateCode.STATE_72 : opcode == 11 ? StateCode.STATE_73 : opcode == 12 ? StateCode.STATE_82 : StateCode.STATE_85);
			// NPC options send the NPC's index and the run flag, with no tile.
			packet.buffer.writeShort(id);
			packet.buffer.writeByte(run, 0);
			showCross(mouseX, mouseY, 2);
			break;
		case 44:
			packet = entry(StateCode.PLAYER_OPTION_1);
			// Run byte first, then the index little-endian; each player option has its own field
			// order and byte transforms.
			packet.buffer.writeByte(run, 0);
			packet.buffer.writeShortLE(id, (byte) 0);
			showCross(mouseX, mouseY, 2);
			break;
		case 47:
			packet = entry(StateCode.PLAYER_OPTION_4);
			packet.buffer.writeShortAddLE(id, 0);
			packet.buffer.writeByte(run, 0);
			showCross(mouseX, mouseY, 2);
			break;
		case 49:
			packet = entry(StateCode.PLAYER_OPTION_6);
			packet.buffer.writeNegByte(run, (byte) 0);
			packet.buffer.writeShortAddLE(id, 0);
			showCross(mouseX, mouseY, 2);
			break;
		case 50:
			packet = entry(StateCode.PLAYER_OPTION_7);
			packet.buffer.writeShortLE(id, (byte) 0);
			packet.buffer.writeByteAdd(run, 0);
			showCross(mouseX, mouseY, 2);
			break;
		case 45: case 46: case 48: case 51:
			packet = entry(opcode == 45 ? StateCode.STATE_87 : opcode == 46 ? StateCode.STATE_88 : opcode == 48 ? StateCode.STATE_89 : StateCode.STATE_94);
			packet.buffer.writeShort(id);
			packet.buffer.writeByte(run, 0);
			showCross(mouseX, mouseY, 2);
			break;
		case 1002:
			packet = entry(StateCode.STATE_30);
			// Examine entries send the id alone: no tile, no run flag and no cross.
			packet.buffer.writeShort(id);
			break;
		case 1003:
			packet = entry(StateCode.STATE_81);
			packet.buffer.writeShort(id);
			break;
		case 1004: case 1005:
			packet = entry(StateCode.STATE_33);
			packet.buffer.writeShort(id);
			break;
		case 1: case 16:
			packet = entry(opcode == 1 ? StateCode.STATE_27 : StateCode.STATE_64);
			writeTarget(packet, id, worldX, worldY, run);
			// The selected item's fields follow the target, so the selection must still be set
			// here; it is ended only after the switch.
			writeSelectedItem(packet);
			showCross(mouseX, mouseY, 2);
			break;
		case 7: case 14:
			packet = entry(opcode == 7 ? StateCode.STATE_43 : StateCode.STATE_54);
			packet.buffer.writeShort(id);
			packet.buffer.writeByte(run, 0);
			writeSelectedItem(packet);
			showCross(mouseX, mouseY, 2);
			break;
		case 2: case 17:
			packet = entry(opcode == 2 ? StateCode.STATE_38 : StateCode.STATE_55);
			writeTarget(packet, id, worldX, worldY, run);
			// The selected spell's component and child follow the target fields.
			writeSelectedSpell(packet);
			showCross(mouseX, mouseY, 2);
			break;
		case 8: case 15:
			packet = entry(opcode == 8 ? StateCode.STATE_0 : StateCode.STATE_77);
			packet.buffer.writeShort(id);
			packet.buffer.writeByte(run, 0);
			writeSelectedSpell(packet);
			showCross(mouseX, mouseY, 2);
			break;
		case 31:
			packet = entry(StateCode.STATE_60);
			// The source is the selected item (component, slot, item id); the target is slot arg1
			// of component arg2, holding item id.
			packet.buffer.writeInt(IntBits.counter * -83256289, 0);
			packet.buffer.writeShort(ClientState.selectedItemSlot * 1699850059);
			packet.buffer.writeShort(selectedItemId);
			packet.buffer.writeInt(arg2, 0);
			packet.buffer.writeShort(arg1);
			packet.buffer.writeShort(id);
			break;
		case 32: case 58:
			packet = entry(StateCode.STATE_60);
			packet.buffer.writeInt(PathFinderSimple.selectedItemId * 172478671, 0);
			packet.buffer.writeShort(selectedItemSlot * 553481877);
			// A spell has no item, so -1 fills the source item; on a component (code 58) the
			// target item is -1 as well.
			packet.buffer.writeShort(-1);
			packet.buffer.writeInt(arg2, 0);
			packet.buffer.writeShort(arg1);
			packet.buffer.writeShort(opcode == 32 ? id : -1);
			break;
		case 33: case 34: case 35: case 36: case 37:
		case 39: case 40: case 41: case 42: case 43: {
			StateCode[] codes = { StateCode.STATE_9, StateCode.STATE_11, StateCode.STATE_14, StateCode.STATE_20, StateCode.STATE_22,
					null, StateCode.STATE_42, StateCode.STATE_45, StateCode.STATE_56, StateCode.STATE_58, StateCode.STATE_63 };
			// opcode - 33 indexes the table: 33 to 37 give elements 0 to 4 and 39 to 43 give 6 to
			// 10; element 5, for code 38, is never used because Use returned earlier.
			packet = entry(codes[opcode - 33]);
			packet.buffer.writeShort(id);
			packet.buffer.writeShort(arg1);
			packet.buffer.writeInt(arg2, 0);
			invalidateComponent(arg2, -1);
			break;
		}
		case 57: case 1007: {
			// For these codes id holds the option number 1 to 10, not an item or entity id.
			int op = id;
			StateCode[] codes = { StateCode.STATE_23, StateCode.STATE_25, StateCode.STATE_31, StateCode.STATE_39, StateCode.STATE_40,
					StateCode.STATE_65, StateCode.STATE_67, StateCode.STATE_78, StateCode.STATE_91, StateCode.STATE_96 };
			ModelDefinition component = findComponent(arg2, arg1);
			// A component with option scripts queues its script with the option number, whether or
			// not a packet follows.
			if (component != null && component.objsN != null) {
				ScriptEvent event = new ScriptEvent();
				event.component = component;
				event.args = component.objsN;
				event.opIndex = op * -1788854095;
				ParticleEffect.queueTask(event, 0);
			}
			// An option number outside 1 to 10 still runs the script but sends nothing.
			if (op >= 1 && op <= 10) {
				packet = entry(codes[op - 1]);
				packet.buffer.writeInt(arg2, 0);
				packet.buffer.writeShort(arg1);
				packet.buffer.writeShort(-1);
			}
			break;
		}
		case 24: case 28: case 29:
			// Button entries name the component alone, with child -1.
			ModelDefinition button = findComponent(arg2, -1);
			if (opcode == 24 && button != null && button.offsetY * -751199817 > 0 && !OpcodeHandler.handleOpcode(button, 0)) {
				// Character-design buttons (content types 300 to 325) act here and send nothing.
				break;
			}
			// The button packet carries only the component id, and the component is redrawn.
			packet = entry(StateCode.STATE_50);
			packet.buffer.writeInt(arg2, 0);
			invalidateComponent(arg2, -1);
			// The varp rule needs a first condition script with at least two entries whose first
			// is 5; its second entry is the varp id.
			if (opcode != 24 && button != null && button.vertexAxes != null && button.vertexAxes[0].length > 1 && button.vertexAxes[0][0] == 5) {
				// A toggle (28) flips the varp its first condition script reads; a select (29)
				// sets that varp to the value its first condition compares with.
				int varp = button.vertexAxes[0][1];
				if (opcode == 28) {
					// 1 - value turns 0 into 1 and 1 into 0.
					setVarp(varp, 1 - VarpStore.values[varp]);
				} else if (button.animB != null) {
					setVarp(varp, button.animB[0]);
				}
			}
			break;
		case 26:
			// Close runs script op 3103 directly instead of building a packet here.
			ScriptOpcodes2.runScriptOpcode(3103, null, false, (byte) 0);
			break;
		case 30:
			// Only one continue goes out: while a paused component is held, further clicks send
			// nothing.
			if (pausedComponent == null) {
				PersistentStore.sendTwoValues(arg2, arg1, (byte) 0);
				// Remembered so later continue clicks are ignored until pausedComponent is null
				// again.
				pausedComponent = findComponent(arg2, arg1);
				if (pausedComponent != null) {
					Npc.invalidate(pausedComponent, 0);
				}
			}
			break;
		case 1008: case 1009: case 1010: case 1011: case 1012: {
			ScriptEvent event = new ScriptEvent();
			// arg1 is the element's packed position, given to the marker as both of its positions.
			PackedCoord position = new PackedCoord(arg1);
			event.args = new Object[] { new RegionMarker(id, position, position) };
			// Event type 10 + option: code 1008 gives 10 and 1012 gives 14.
			event.opcode = (10 + opcode - 1008) * 1200106065;
			ParticleEffect.queueTask(event, 0);
			break;
		}
		default:
			break;
		}
		if (packet != null) {
			// Every case that built a packet sends it here, exactly once.
			connection.enqueue(packet, (byte) 1);
		}
		// Any use-on or spell-on ends the selection, as does every other entry.
		if (itemSelectionState * -676779145 != 0) {
			itemSelectionState = 0;
			invalidateComponent(IntBits.counter * -83256289, -1);
		}
		if (spellSelected) {
			// A selected spell is handed to the same input call that Use and spell select make
			// before they select.
			LinkDef.handleInput(995963221);
		}
	}

	/** A new outgoing packet of the given type, ciphered for the current connection. */
	private static PooledBuffer entry(StateCode type) {
		// Built with the mixer of the live connection, the one connection.enqueue sends it on.
		return PaletteUtil.createEntry(type, connection.mixer, 0);
	}

	/** Id, world tile and run flag of a scene target. */
	private static void writeTarget(PooledBuffer packet, int id, int worldX, int worldY, int run) {
		// Loc, ground item and use or spell on a scene target all share this field order: id, x,
		// y, run.
		packet.buffer.writeShort(id);
		packet.buffer.writeShort(worldX);
		packet.buffer.writeShort(worldY);
		packet.buffer.writeByte(run, 0);
	}

	/** Item id, slot and component of the item selected with "Use". */
	private static void writeSelectedItem(PooledBuffer packet) {
		packet.buffer.writeShort(selectedItemId);
		// Slot and component are decoded from the ClientState and IntBits fields that the Use
		// entry set.
		packet.buffer.writeShort(ClientState.selectedItemSlot * 1699850059);
		packet.buffer.writeInt(IntBits.counter * -83256289, 0);
	}

	/** Component and child of the selected spell. */
	private static void writeSelectedSpell(PooledBuffer packet) {
		// Both values were stored by spell select (code 25) in their own encodings.
		packet.buffer.writeInt(PathFinderSimple.selectedItemId * 172478671, 0);
		packet.buffer.writeShort(selectedItemSlot * 553481877);
	}

	/** 1 with the run key (82) held, 2 with 82 and 81 held, else 0, as the minimap walk sends. */
	private static int runFlag() {
		// Key 82 alone gives 1, keys 82 and 81 give 2, and 81 alone gives 0.
		if (!Archive.keysDown[82]) {
			return 0;
		}
		return Archive.keysDown[81] ? 2 : 1;
	}

	/** Shows the click cross (1 yellow for walking, 2 red for an action) at a screen point. */
	private static void showCross(int x, int y, int type) {
		crossX = x * 1816946829;
		crossY = y * 864791993;
		crossType = type * -17561027;
		// State 0 restarts the cross animation; onTick advances it until it reaches 400.
		crossState = 0;
	}

	/** A component by id, or its child when child is not -1; null when not loaded. */
	private static ModelDefinition findComponent(int componentId, int child) {
		// Child -1 asks for the component itself; any other value asks for that child of it.
		if (child == -1) {
			return PaletteUtil.findEntry(componentId, (byte) -72);
		}
		return Stance.getSubItem(componentId, child, -1291640453);
	}

	/** Marks a component for redraw when it is loaded. */
	private static void invalidateComponent(int componentId, int child) {
		// -1 means no component, as when no item is selected, and nothing is redrawn.
		if (componentId == -1) {
			return;
		}
		ModelDefinition component = findComponent(componentId, child);
		if (component != null) {
			Npc.invalidate(component, 0);
		}
	}

	/**
	 * "Walk here": finds the scene tile under the click in the 3-D view (arg1/arg2 are the click
	 * relative to the viewport) by projecting the corners of the tiles around the local player,
	 * finds the route there (routeTo: a blocked or unreachable tile gives the nearest reachable
	 * one), sends the walk packet for the route's end, sets the destination flag there and shows
	 * the yellow click cross.
	 */
	private static void walkToClick(int viewX, int viewY, int mouseX, int mouseY) {
		Npc self = ComparatorByOrder.localPlayer;
		// Before the local player exists there is no tile to search around, so the click does
		// nothing.
		if (self == null) {
			return;
		}
		// Fine coordinates are 128 per tile, so >> 7 gives the tile: fine 3300 gives tile 25.
		int playerX = self.index * -353812825 >> 7;
		int playerY = self.minLevel * -135314995 >> 7;
		int bestX = -1;
		int bestY = -1;
		int bestDistance = Integer.MAX_VALUE;
		// The projection the scene was drawn with (MapRegion: centre of the view, field of view from
		// viewportScale); other 3D drawing (item icons, model components) moves both in between.
		int savedOriginX = Rasterizer3D.originX;
		int savedOriginY = Rasterizer3D.originY;
		int savedFieldOfView = Rasterizer3D.fieldOfView;
		Rasterizer3D.originX = viewportWidth * -1734003973 / 2;
		Rasterizer3D.originY = viewportHeight * 1052760379 / 2;
		Rasterizer3D.fieldOfView = 119023177 * viewportScale;
		// Only tiles within 25 of the player are tested, at most 51 by 51, and within 1..102 so
		// the +1 corners stay inside the 104-tile scene.
		for (int tileX = Math.max(1, playerX - 25); tileX <= Math.min(102, playerX + 25); tileX++) {
			for (int tileY = Math.max(1, playerY - 25); tileY <= Math.min(102, playerY + 25); tileY++) {
				int[] xs = new int[4];
				int[] ys = new int[4];
				boolean visible = true;
				// Corners go 0 (x, y), 1 (x+1, y), 2 (x+1, y+1), 3 (x, y+1), so the triangles
				// 0-1-2 and 0-2-3 cover the tile.
				for (int corner = 0; corner < 4 && visible; corner++) {
					int fineX = (tileX + (corner == 1 || corner == 2 ? 1 : 0)) * 128;
					int fineY = (tileY + (corner >= 2 ? 1 : 0)) * 128;
					// Projects the fine point into viewportTempX and viewportTempY; an x of -1
					// means off the view, and the whole tile is skipped.
					ObjectUpdater.update(fineX, fineY, 0, 0);
					xs[corner] = viewportTempX * -750974575;
					ys[corner] = viewportTempY * 43380069;
					visible = xs[corner] != -1;
				}
				if (!visible) {
					continue;
				}
				if (insideTriangle(viewX, viewY, xs[0], ys[0], xs[1], ys[1], xs[2], ys[2])
						|| insideTriangle(viewX, viewY, xs[0], ys[0], xs[2], ys[2], xs[3], ys[3])) {
					// Of overlapping tiles (hills), the one nearest the player wins.
					int distance = (tileX - playerX) * (tileX - playerX) + (tileY - playerY) * (tileY - playerY);
					// Squared distance keeps the comparison in integers; strictly less keeps the
					// first tile found when two are equally near.
					if (distance < bestDistance) {
						bestDistance = distance;
						bestX = tileX;
						bestY = tileY;
					}
				}
			}
		}
		// Restored before any return below, so other 3D drawing sees its own projection even when
		// no tile was hit.
		Rasterizer3D.originX = savedOriginX;
		Rasterizer3D.originY = savedOriginY;
		Rasterizer3D.fieldOfView = savedFieldOfView;
		if (bestX == -1) {
			return;
		}
		// The route can end short of the clicked tile; the packet and the flag use where it ends.
		int[] end = routeTo(bestX, bestY);
		if (end == null) {
			return;
		}
		PooledBuffer packet = entry(StateCode.minimapClick);
		packet.buffer.writeByte(5, 0);
		// Scene tiles become absolute by adding the region base before they are sent.
		packet.buffer.writeShort2(end[0] + Camera.baseX * 701830261, 0);
		packet.buffer.writeByteAdd(runFlag(), 0);
		packet.buffer.writeShortAdd(end[1] + baseY * 2118745709, (byte) 0);
		connection.enqueue(packet, (byte) 1);
		// The destination flag stays in scene tiles, unlike the packet fields.
		destinationX = end[0] * 1262936041;
		destinationY = end[1] * -656127949;
		showCross(mouseX, mouseY, 1);
	}

	/** True when (x, y) lies inside or on the triangle (x1,y1) (x2,y2) (x3,y3). */
	private static boolean insideTriangle(int x, int y, int x1, int y1, int x2, int y2, int x3, int y3) {
		// Each d is a cross product giving the side of one edge the point lies on; long arithmetic
		// keeps large screen values from overflowing int.
		long d1 = (long) (x - x2) * (y1 - y2) - (long) (x1 - x2) * (y - y2);
		long d2 = (long) (x - x3) * (y2 - y3) - (long) (x2 - x3) * (y - y3);
		long d3 = (long) (x - x1) * (y3 - y1) - (long) (x3 - x1) * (y - y1);
		boolean negative = d1 < 0 || d2 < 0 || d3 < 0;
		boolean positive = d1 > 0 || d2 > 0 || d3 > 0;
		// Inside when the signs do not disagree, so either winding works and a point on an edge
		// (some d = 0) counts. Example: (1, 1) in (0, 0), (4, 0), (0, 4) gives d1 = 4, d2 = 8, d3
		// = 4, all positive.
		return !(negative && positive);
	}

	protected void updateGame() {
	}

	/** Game state the last frame drew; a change of state redraws the whole screen. */
	static int drawnState = -1;

	/**
	 * One frame: while loading, the loading bar with the current step text and percentage; on the
	 * title screen (states 5 to 20) the title, login box and flames drawn into the frame buffer
	 * and copied to the canvas.
	 */
	protected void onRenderAll(boolean fullRedraw, byte guard) {
		int state = gameState * 1544810619;
		// A change of state since the last frame forces a full redraw even when the caller did not
		// ask for one.
		boolean refresh = fullRedraw || state != drawnState;
		drawnState = state;
		if (state == 0) {
			// statusTick holds the filled bar width in pixels (3 per percent), encoded.
			int percent = ClientState.statusTick * 9630917 / 3;
			drawProgressBar(Math.max(0, Math.min(100, percent)), ClientState.statusText, refresh);
		} else if (state == 5 || state == 10 || state == 11 || state == 20) {
			// The title screen is cleared and drawn whole every frame, then the frame buffer is
			// copied to the canvas.
			IndexLookup2.frameBuffer.clearRegion((short) 0);
			ObjectDefinition2.drawPanel(Graphics2.boldFont, InputBuffer.renderer, SlotScheduler.globalCache, refresh, 0);
			IndexLookup2.frameBuffer.drawLine(0, 0, 0);
		} else if (state == 30 || state == 40) {
			// State 40 draws the game too; drawGame adds the lost-connection box over it.
			drawGame(refresh);
		}
	}

	/**
	 * The canvas was rebuilt at a new size: the next frame redraws everything and, in game, the
	 * server is told the window mode and the new canvas size.
	 */
	protected void onLayoutChanged(int guard) {
		// -1 matches no game state, so the next onRenderAll sees a change and redraws everything.
		drawnState = -1;
		// Only in game with a live socket; otherwise there is no server to tell about the new
		// size.
		if (gameState * 1544810619 == 30 && connection.getOutput(0) != null) {
			CacheEntry.sendPacket(1453627263);
		}
	}

	protected void onLayoutResize(boolean resized) {
	}

	/** Shutdown begins: the update-server connection is closed and the disk cache written out. */
	protected void onExitF(int guard) {
		if (CacheRegistry2.connection != null) {
			// Closed and cleared so nothing after shutdown uses the update-server connection.
			CacheRegistry2.connection.close(1775992211);
			CacheRegistry2.connection = null;
		}
		closeCache();
	}

	/** Shutdown done: a start from main ends the program (unless an error page is showing). */
	protected void onShutdownHook(int guard) {
		// Only a start from main exits; under a page the window is null, and with an error page up
		// the window's close listener exits with 1 instead.
		if (window != null && !errorShown) {
			System.exit(0);
		}
	}

	public void onLoadStart() {
	}

	public void onLoadEnd() {
	}

	protected void updateLoaderG() {
	}

	protected void updateLoader() {
	}

	protected void onInitHookB() {
	}

	protected void updateLoaderC(boolean flag) {
	}

	protected void updateLoaderH() {
	}

	protected void updateLoaderD() {
	}

	protected void updateLoaderE() {
	}

	protected void updateLoaderF() {
	}

	protected void onExitC2() {
	}

	protected void onExit() {
	}

	protected void onExitD() {
	}

	protected void onExitE() {
	}

	protected void onExitF2() {
	}

	protected void onExitLate() {
	}

	protected void onExitFinal() {
	}

	// ---------------------------------------------------------------------------------------
	// In game: the server packet loop, region rebuild, top-level interface, camera
	// ---------------------------------------------------------------------------------------

	/** The server-to-client packet table by opcode (ValueCode: size -1 byte length, -2 short length). */
	static final ValueCode[] serverPackets = {
		ValueCode.VALUE_0, ValueCode.VALUE_1, ValueCode.VALUE_2, ValueCode.VALUE_3, ValueCode.VALUE_4,
		ValueCode.VALUE_5, ValueCode.VALUE_6, ValueCode.VALUE_7, ValueCode.VALUE_8, ValueCode.VALUE_9,
		ValueCode.VALUE_10, ValueCode.VALUE_11, ValueCode.VALUE_12, ValueCode.VALUE_13,
		ValueCode.VALUE_14, ValueCode.VALUE_15, ValueCode.VALUE_16, ValueCode.VALUE_17,
		ValueCode.VALUE_18, ValueCode.VALUE_19, ValueCode.VALUE_20, ValueCode.VALUE_21,
		ValueCode.VALUE_22, ValueCode.VALUE_23, ValueCode.VALUE_24, ValueCode.VALUE_25,
		ValueCode.VALUE_26, ValueCode.VALUE_27, ValueCode.VALUE_28, ValueCode.VALUE_29,
		ValueCode.VALUE_30, ValueCode.VALUE_31, ValueCode.VALUE_32, ValueCode.VALUE_33,
		ValueCode.VALUE_34, ValueCode.VALUE_35, ValueCode.VALUE_36, ValueCode.VALUE_37,
		ValueCode.VALUE_38, ValueCode.VALUE_39, ValueCode.VALUE_40, ValueCode.VALUE_41,
		ValueCode.VALUE_42, ValueCode.VALUE_43, ValueCode.VALUE_44, ValueCode.VALUE_45,
		ValueCode.VALUE_46, ValueCode.VALUE_47, ValueCode.VALUE_48, ValueCode.VALUE_49,
		ValueCode.VALUE_50, ValueCode.VALUE_51, ValueCode.VALUE_52, ValueCode.VALUE_53,
		ValueCode.VALUE_54, ValueCode.VALUE_55, ValueCode.VALUE_56, ValueCode.VALUE_57,
		ValueCode.VALUE_58, ValueCode.VALUE_59, ValueCode.VALUE_60, ValueCode.VALUE_61,
		ValueCode.VALUE_62, ValueCode.VALUE_63, ValueCode.VALUE_64, ValueCode.VALUE_65,
		ValueCode.VALUE_66, ValueCode.VALUE_67, ValueCode.VALUE_68, ValueCode.VALUE_69,
		ValueCode.VALUE_70, ValueCode.VALUE_71, ValueCode.VALUE_72, ValueCode.VALUE_73,
		ValueCode.VALUE_74, ValueCode.VALUE_75, ValueCode.VALUE_76, ValueCode.VALUE_77,
		ValueCode.VALUE_78, ValueCode.VALUE_79, ValueCode.VALUE_80, ValueCode.VALUE_81,
		ValueCode.VALUE_82, ValueCode.VALUE_83
	};

	/**
	 * Server-to-client opcodes handled by readPacket, each a ValueCode entry whose size fits its
	 * payload. Region rebuild [-2]: RegionLoader.loadRegions fields, then, only in the first rebuild
	 * after login, the RegionMap.initializePlayers bits. Instanced rebuild [-2]: the same with the
	 * instanced fields. Player update [-2]: PlayerSync.readPlayerUpdate. NPC update [-2] (small
	 * view) and [-2] (large view): EntitySync. Top-level interface [2]: short group. Camera reset
	 * [0]; camera shake [4]: byte slot, jitter, amplitude, speed; camera move-to and look-at [6]:
	 * byte local x, byte local y, short height, byte speed, byte acceleration.
	 */
	static final int REBUILD_REGION = 3;
	/**
	 * These numbers are compared with the code field of the ValueCode entry readPacket passes to
	 * handlePacket, so each must equal that entry's code.
	 */
	static final int REBUILD_INSTANCED = 6;
	static final int PLAYER_UPDATE = 7;
	static final int NPC_UPDATE = 8;
	static final int NPC_UPDATE_LARGE = 13;
	static final int TOP_INTERFACE = 16;
	static final int CAMERA_RESET = 23;
	static final int CAMERA_SHAKE = 11;
	static final int CAMERA_MOVE_TO = 0;
	static final int CAMERA_LOOK_AT = 4;

	/** Scripted camera (cameraLocked): the position it moves to and the point it looks at, in local
	 * fine units, with the speeds of the move-to and look-at packets. */
	static int cameraMoveToX;
	/**
	 * The scripted camera fields are plain ints, not encoded, and hold values only once a move-to
	 * or look-at packet arrives.
	 */
	static int cameraMoveToY;
	static int cameraMoveToZ;
	static int cameraMoveToSpeed;
	static int cameraMoveToAcceleration;
	static int cameraLookAtX;
	static int cameraLookAtY;
	static int cameraLookAtZ;
	static int cameraLookAtSpeed;
	static int cameraLookAtAcceleration;

	/**
	 * One in-game tick (game states 25 to 30): reads every whole packet that has arrived, then in
	 * state 30 moves the camera (player-following, arrow keys, mouse drag or the scripted camera),
	 * redraws the minimap image when the plane changed, sends a keep-alive when idle and flushes
	 * the queued packets. A read or write failure is a lost connection.
	 */
	static void gameTick() {
		try {
			// At most 100 packets a tick, so a burst cannot keep the tick from finishing; the rest
			// are read on later ticks.
			for (int count = 0; count < 100 && readPacket(); ++count) {
			}
			// The state-30 work needs the local player; in state 25, or state 30 before the first
			// rebuild, the tick only reads packets and flushes.
			if (gameState * 1544810619 == 30 && ComparatorByOrder.localPlayer != null) {
				// Friends' log-in and log-out notices, like the packets before the interface pass.
				ChatPackets.tick();
				processMenuInput();
				if (cameraLocked) {
					// A locked camera skips the following camera entirely until a camera reset
					// packet unlocks it.
					moveScriptedCamera();
				} else {
					ModelSource.updateCamera((byte) 1);
				}
				// A new scene (region rebuilt or plane changed) redraws the minimap; the world map
				// then follows the player into the area holding the new position.
				boolean newScene = ScriptCommands.loginFlags * -1440413395 != minimapPlane * 699093181;
				PersistentStore.loadMapScene(670209353);
				if (newScene) {
					RenderHelper.sendUpdate(1245904188);
				}
				// Actors move after the packets, so paths and overhead text from this tick's
				// updates are used at once.
				processActors();
				tickConnectionLife();
				// Keep-alive when idle, as MapRegion2.processTick does it but without that method's
				// frame-clock reset (FrameTimer.tick), which belongs to the long map-loading job:
				// called every tick it made the loop run one tick per frame instead of 50 a second.
				connection.flushPending += 2118632949;
				if (connection.flushPending * -856359331 >= 50) {
					connection.flushPending = 0;
					connection.enqueue(PaletteUtil.createEntry(StateCode.keepAlive, connection.mixer, -1084426622), (byte) 1);
				}
				// Area sounds of locs near the local player (plane, scene x and y; one cycle).
				ParticleEffect.updateSounds(ScriptCommands.loginFlags * -1440413395, ComparatorByOrder.localPlayer.index * -353812825,
						ComparatorByOrder.localPlayer.minLevel * -135314995, 1);
				// When a jingle (script op 3202) has played out, the area's track (op 3201) starts again.
				if (waiting && LoadController.state * 687030539 == 0 && LoadController.loader != null && !LoadController.loader.isPlaying(0)) {
					waiting = false;
					// The track restarts only when one was chosen (not -1) and the music volume is
					// above 0.
					if (lastSelectedId * -1345621773 != -1 && queueSize * -619539199 != 0) {
						CacheEntry.initConfig(2, Context.spriteCache, lastSelectedId * -1345621773, 0, queueSize * -619539199, false, (byte) 1);
					}
				}
			}
			// Flushes the queued packets even when the state-30 work was skipped, so state 25
			// still sends.
			connection.flushPending((byte) 123);
		} catch (IOException e) {
			// An IOException from reading, handling or flushing goes to the lost-connection
			// handling, and the rest of the tick is skipped.
			TileScene.handleConnectionLost(0);
		}
	}

	/**
	 * Reads one packet if the whole of it has arrived and hands it to its decoder: the opcode
	 * through the incoming cipher, the size from serverPackets (or the byte/short in front of the
	 * payload), then the payload into connection.cache from position 0. The opcode and size are
	 * kept across calls (connection.currentNode and index) while the rest is still on its way.
	 * Returns false when nothing more can be read now.
	 */
	static boolean readPacket() throws IOException {
		ByteSink socket = connection.getOutput(0);
		// No socket: nothing to read, and the caller's loop stops.
		if (socket == null) {
			return false;
		}
		BitBuffer buffer = connection.cache;
		// A null currentNode means the opcode of the next packet has not been read yet.
		if (connection.currentNode == null) {
			if (!socket.isAvailable(1, 0)) {
				return false;
			}
			socket.read(buffer.data, 0, 1, 0);
			buffer.position = 0;
			int opcode = buffer.readUByteX();
			// An opcode beyond the table cannot be sized, so the rest of the stream cannot be
			// split; throwing IOException sends it to the lost-connection path.
			if (opcode >= serverPackets.length) {
				throw new IOException("unknown server packet " + opcode);
			}
			connection.currentNode = serverPackets[opcode];
			// The table width is decoded and stored in index's encoding: -1 or -2 mean a length
			// prefix follows, 0 or more is the exact payload size.
			connection.index = connection.currentNode.width * -564428813 * 867069639;
		}
		int size = connection.index * 321778423;
		// -1 reads one length byte (0 to 255), -2 a big-endian short (0 to 65535); the length is
		// stored back so a later call waiting for the payload does not read it again.
		if (size == -1) {
			if (!socket.isAvailable(1, 0)) {
				return false;
			}
			socket.read(buffer.data, 0, 1, 0);
			size = buffer.data[0] & 255;
			connection.index = size * 867069639;
		} else if (size == -2) {
			if (!socket.isAvailable(2, 0)) {
				return false;
			}
			socket.read(buffer.data, 0, 2, 0);
			// Example: bytes 0x01 and 0x2C give (1 << 8) | 44 = 300.
			size = (buffer.data[0] & 255) << 8 | buffer.data[1] & 255;
			connection.index = size * 867069639;
		}
		// Waits until the whole payload has arrived; opcode and size stay in the connection fields
		// for the next call.
		if (size > 0 && !socket.isAvailable(size, 0)) {
			return false;
		}
		// The payload always starts at position 0 of the shared buffer, over the opcode and length
		// bytes read into it before.
		buffer.position = 0;
		if (size > 0) {
			socket.read(buffer.data, 0, size, 0);
		}
		ValueCode packet = connection.currentNode;
		// Cleared before the handler runs, so the next call starts with a fresh opcode.
		connection.currentNode = null;
		connection.counter = 0;
		// Shifts the last three packet types down one place, with the newest in headNode.
		connection.tailNode = connection.spareNode;
		connection.spareNode = connection.headNode;
		connection.headNode = packet;
		// The handler gets the size so variable-size packets know where their payload ends.
		handlePacket(packet.code * -195952169, buffer, size);
		return true;
	}

	/** Applies one server packet whose payload (size bytes) is in buffer from position 0. */
	static void handlePacket(int opcode, BitBuffer buffer, int size) {
		if (opcode == REBUILD_REGION || opcode == REBUILD_INSTANCED) {
			// The old base is kept to work out how far the base moved.
			int oldBaseX = Camera.baseX * 701830261;
			int oldBaseY = baseY * 2118745709;
			RegionLoader.loadRegions(opcode == REBUILD_INSTANCED, buffer, 0);
			if (buffer.position * 1093285509 < size) {
				// The first rebuild after login carries the local player and the others' positions.
				RegionMap.initializePlayers(buffer, 0);
			} else {
				// Example: a base moving from 3200 to 3248 gives dx = 3200 - 3248 = -48, so every
				// actor's tiles move 48 towards 0 and stay on the same absolute tiles.
				shiftActors(oldBaseX - Camera.baseX * 701830261, oldBaseY - baseY * 2118745709);
			}
			minimapPlane = -1214720661;
		} else if (opcode == PLAYER_UPDATE) {
			PlayerSync.readPlayerUpdate(buffer, size);
		} else if (opcode == NPC_UPDATE || opcode == NPC_UPDATE_LARGE) {
			EntitySync.syncEntities(opcode == NPC_UPDATE_LARGE, buffer, (byte) 3);
		} else if (opcode == TOP_INTERFACE) {
			int group = buffer.readUnsignedShort(0);
			rootWidgetId = group * -1711052623;
			UrlFetcher.notifyTargets(group, 892303579);
			// Every root slot is marked so the next frame draws the new interface whole.
			for (int index = 0; index < 100; ++index) {
				rootWidgetRedraw[index] = true;
			}
		} else if (opcode == CAMERA_RESET) {
			cameraLocked = false;
			// A reset unlocks the camera and stops all five shake slots; the scripted targets keep
			// their values.
			for (int slot = 0; slot < 5; ++slot) {
				shakeActive[slot] = false;
			}
		} else if (opcode == CAMERA_SHAKE) {
			int slot = buffer.readUnsignedByte(0);
			int jitter = buffer.readUnsignedByte(0);
			int amplitude = buffer.readUnsignedByte(0);
			int speed = buffer.readUnsignedByte(0);
			// A slot byte of 5 or more is read and ignored.
			if (slot < 5) {
				shakeActive[slot] = true;
				shakeJitter[slot] = jitter;
				shakeAmplitude[slot] = amplitude;
				shakeSpeed[slot] = speed;
				shakeCycle[slot] = 0;
			}
		} else if (opcode == CAMERA_MOVE_TO || opcode == CAMERA_LOOK_AT) {
			// Tile bytes become the tile's centre in fine units: tile 10 gives 10 * 128 + 64 =
			// 1344.
			int x = buffer.readUnsignedByte(0) * 128 + 64;
			int y = buffer.readUnsignedByte(0) * 128 + 64;
			int height = buffer.readUnsignedShort(0);
			int speed = buffer.readUnsignedByte(0);
			int acceleration = buffer.readUnsignedByte(0);
			// The ground height at that point minus the given height; heights grow downwards, so a
			// larger height puts the camera higher.
			int z = TileArea.interpolateHeight(x, y, ScriptCommands.loginFlags * -1440413395, 0) - height;
			// Entering scripted mode copies the current camera into both targets at speed 0, so
			// the target this packet does not set starts where the camera is.
			if (!cameraLocked) {
				// The scripted camera starts where the following camera is now.
				cameraMoveToX = BufferedRandomStream.sharedIndex * -616699681;
				cameraMoveToY = PackedCoord.sequence * -1575232807;
				cameraMoveToZ = ReflectiveWriter.counter * 1694856473;
				cameraMoveToSpeed = 0;
				cameraLookAtSpeed = 0;
				cameraLookAtX = cameraMoveToX;
				cameraLookAtY = cameraMoveToY;
				cameraLookAtZ = cameraMoveToZ;
			}
			cameraLocked = true;
			if (opcode == CAMERA_MOVE_TO) {
				cameraMoveToX = x;
				cameraMoveToY = y;
				cameraMoveToZ = z;
				cameraMoveToSpeed = speed;
				cameraMoveToAcceleration = acceleration;
			} else {
				cameraLookAtX = x;
				cameraLookAtY = y;
				cameraLookAtZ = z;
				cameraLookAtSpeed = speed;
				cameraLookAtAcceleration = acceleration;
			}
			// Applied at once, so the packet takes effect in the tick it arrives.
			moveScriptedCamera();
		} else if (opcode == ZONE_UPDATES) {
			readZoneUpdates(buffer, size);
		} else if (opcode == PLAYER_OPTION) {
			// Slot bytes 1..8 become 0..7; 0 or a byte above 8 is read and ignored.
			int slot = buffer.readUnsignedByte(0) - 1;
			boolean belowWalk = buffer.readUnsignedByte(0) == 1;
			String text = buffer.readString(-2008755256);
			if (slot >= 0 && slot < 8) {
				// The text null, in any case, removes the option.
				playerOptions[slot] = text.equalsIgnoreCase("null") ? null : text;
				playerOptionsDeprioritized[slot] = belowWalk;
				// 44 + slot gives the player codes 44 to 51 that menuAction handles.
				playerOptionOpcodes[slot] = 44 + slot;
			}
		} else if (opcode == REFLECTION_CHECK) {
			MemberResolver.loadMemberTable(buffer, 0, 0);
		} else if (opcode == LOGOUT) {
			logoutToTitle();
		} else if (opcode == EXCHANGE_OFFER) {
			int slot = buffer.readUnsignedByte(0);
			// A new record replaces the slot's old one.
			exchangeOffers[slot] = new ModelHeader(buffer, false);
		} else if (opcode == EXCHANGE_HISTORY) {
			ModelCache.loader = new SortedList(buffer, false);
		} else if (opcode == HINT_ARROW) {
			readHintArrow(buffer);
		} else if (ChatPackets.isChatPacket(opcode)) {
			ChatPackets.handle(opcode, buffer, size);
		} else if (!handleInterfacePacket(opcode, buffer, size)) {
			// Packets of other jobs not handled yet: their payload is skipped whole.
			buffer.position = size * 2125156941;
		}
	}

	/** Server opcode of the hint arrow (ValueCode entry of width 6). */
	static final int HINT_ARROW = 10;

	/**
	 * The hint arrow packet: type byte (0 none, 1 an NPC, 2..6 a tile, 10 a player); for 1 and
	 * 10 the NPC or player index (short) and three unused bytes; for a tile its absolute x and y
	 * (shorts) and the arrow's height byte, the point being the tile's centre (2) or the middle
	 * of its west (3), east (4), south (5) or north (6) edge. The 3D view draws the arrow above
	 * its target and the minimap marks it (at the edge when it is far away).
	 */
	static void readHintArrow(BitBuffer buffer) {
		int type = buffer.readUnsignedByte(0);
		if (type == 1) {
			// Stored encoded; the three trailing bytes are skipped so every type consumes the same
			// 6-byte payload.
			hintArrowNpc = buffer.readUnsignedShort(0) * 975894563;
			buffer.position += 3 * 2125156941;
		} else if (type == 10) {
			hintArrowPlayer = buffer.readUnsignedShort(0) * -1253360905;
			buffer.position += 3 * 2125156941;
		} else if (type >= 2 && type <= 6) {
			hintTileX = buffer.readUnsignedShort(0) * 1459708501;
			hintTileY = buffer.readUnsignedShort(0) * -1975347361;
			hintHeight = buffer.readUnsignedByte(0) * 621287125;
			// Fine offsets in the tile: type 3 gives x 0, type 4 gives 128, others 64; y likewise
			// for 5 and 6, so type 5 gives (64, 0).
			int offsetX = type == 3 ? 0 : type == 4 ? 128 : 64;
			int offsetY = type == 5 ? 0 : type == 6 ? 128 : 64;
			hintOffsetX = offsetX * 915714971;
			hintOffsetY = offsetY * 678210709;
			// Every tile kind is stored as type 2 once its offsets are set.
			type = 2;
		} else {
			// Any other type clears the arrow and skips the five bytes left.
			type = 0;
			buffer.position += 5 * 2125156941;
		}
		hintArrowType = type * -346782407;
	}

	/**
	 * Per-tick upkeep of the actors in view, after the packets: every player in the active list
	 * and every NPC moves along its path (SessionStateManager.updateEntityPosition: forced moves,
	 * path steps, turning, animation frames), and its overhead text counts down its cycles
	 * (priority, set to 150 or 100 by the update blocks) and goes when they run out.
	 */
	static void processActors() {
		// Players come from PlayerSync's active list and NPCs from actorIndices, so only actors in
		// view are updated.
		for (int i = 0; i < PlayerSync.activeCount * -1161097351; ++i) {
			processActor(players[PlayerSync.activeIndices[i]]);
		}
		for (int i = 0; i < actorCount * -931637927; ++i) {
			processActor(actors[actorIndices[i]]);
		}
	}

	private static void processActor(SlotScheduler actor) {
		// An empty slot in either list is skipped.
		if (actor == null) {
			return;
		}
		SessionStateManager.updateEntityPosition(actor, 0, 0);
		// priority counts down one a tick: a decoded 150 keeps the text for 150 ticks, and it is
		// removed on reaching 0.
		if (actor.priority * 87062957 > 0) {
			actor.priority -= 1471762981;
			if (actor.priority * 87062957 == 0) {
				actor.label = null;
			}
		}
	}

	/**
	 * Moves every player's and NPC's path by (dx, dy) tiles after the region base moved, so they
	 * stay on the same world tiles; actors that leave the 104-tile area are dropped from view.
	 */
	static void shiftActors(int dx, int dy) {
		if (dx == 0 && dy == 0) {
			return;
		}
		// Walks all 2048 player and 32768 NPC slots, not only those in view, so actors out of view
		// also keep their absolute tiles.
		for (int index = 0; index < players.length + actors.length; ++index) {
			SlotScheduler actor = index < players.length ? players[index] : actors[index - players.length];
			if (actor == null) {
				continue;
			}
			// All 10 path steps move by whole tiles, and the position by the same distance in fine
			// units, 128 per tile.
			for (int step = 0; step < 10; ++step) {
				actor.queueSlots[step] += dx;
				actor.slotCounts[step] += dy;
			}
			actor.index = (actor.index * -353812825 + dx * 128) * 1306298647;
			actor.minLevel = (actor.minLevel * -135314995 + dy * 128) * -1397255419;
		}
		// Two more shared fine positions move with the base by dx and dy tiles.
		BufferedRandomStream.sharedCounter = (BufferedRandomStream.sharedCounter * -1361811045 + dx * 128) * 1818875027;
		EntryDefinition.entryCount = (EntryDefinition.entryCount * -313553599 + dy * 128) * 1089209025;
	}

	/**
	 * The scripted camera: moves the camera toward the move-to point and turns it toward the
	 * look-at point, each by its speed plus acceleration per mille of the remaining distance (a
	 * speed of 0 jumps there at once).
	 */
	static void moveScriptedCamera() {
		int x = BufferedRandomStream.sharedIndex * -616699681;
		int y = PackedCoord.sequence * -1575232807;
		int z = ReflectiveWriter.counter * 1694856473;
		// Each axis approaches on its own, so with equal speeds the shorter distances arrive
		// first.
		x = approach(x, cameraMoveToX, cameraMoveToSpeed, cameraMoveToAcceleration);
		y = approach(y, cameraMoveToY, cameraMoveToSpeed, cameraMoveToAcceleration);
		z = approach(z, cameraMoveToZ, cameraMoveToSpeed, cameraMoveToAcceleration);
		BufferedRandomStream.sharedIndex = x * -1466969313;
		PackedCoord.sequence = y * -275446423;
		ReflectiveWriter.counter = z * 2043877161;
		int dx = cameraLookAtX - x;
		int dy = cameraLookAtY - y;
		int dz = cameraLookAtZ - z;
		// Horizontal distance only; the pitch sets it against the height difference.
		int distance = (int) Math.sqrt((double) (dx * dx + dy * dy));
		// Heights grow downwards, and yaw 0 looks towards +y (north), turning west as it grows.
		int pitch = (int) (Math.atan2((double) dz, (double) distance) * 325.949D) & 2047;
		int yaw = (int) (Math.atan2((double) -dx, (double) dy) * 325.949D) & 2047;
		// Pitch is kept within 128..383 whatever the target.
		pitch = Math.max(128, Math.min(383, pitch));
		int oldPitch = TimestampComparator.counter * -567041405;
		int oldYaw = ModelSource.cameraYaw * -127094665;
		int turn = yaw - oldYaw;
		// Turns the short way: from 2000 to 100 gives 100 - 2000 = -1900, plus 2048 = 148.
		if (turn > 1024) {
			turn -= 2048;
		} else if (turn < -1024) {
			turn += 2048;
		}
		int newPitch = approach(oldPitch, pitch, cameraLookAtSpeed, cameraLookAtAcceleration);
		// + binds before &, so the sum is wrapped: 2000 + 148 = 2148 gives 100.
		int newYaw = oldYaw + approach(0, turn, cameraLookAtSpeed, cameraLookAtAcceleration) & 2047;
		TimestampComparator.counter = newPitch * 121584683;
		ModelSource.cameraYaw = newYaw * -1725421241;
	}

	private static int approach(int from, int to, int speed, int acceleration) {
		// Speed 0 reaches the target in one call.
		if (speed == 0) {
			return to;
		}
		// Example: from 0 to 1000 at speed 10 and acceleration 100 the step is 10 + 100 = 110,
		// then 10 + 890 * 100 / 1000 = 99.
		int step = speed + (to - from < 0 ? from - to : to - from) * acceleration / 1000;
		if (from < to) {
			// min and max stop the step at the target, so it never passes it.
			return Math.min(to, from + step);
		}
		return Math.max(to, from - step);
	}

	/**
	 * One in-game frame (state 30, and 40 with the connection-lost box over it): the top-level
	 * interface drawn into the frame buffer (its 3D view of content type 1337, minimap 1338 and the
	 * rest) and the buffer copied to the canvas once.
	 */
	static void drawGame(boolean refresh) {
		// Logic cycles since the last frame: animations, projectiles and tile graphics advance by it.
		int now = cycle * 181352847;
		// Clamped to 0..50, so a long stall advances animations by at most 50 cycles.
		cycleDelta = Math.max(0, Math.min(50, now - lastFrameCycle)) * 1960588811;
		lastFrameCycle = now;
		int root = rootWidgetId * 312598609;
		int width = PersistentStore.counter * -1811094485;
		int height = ReleaseChannel.count * -848859815;
		if (refresh) {
			// A full redraw blanks the whole canvas first.
			Rasterizer.fillRect(0, 0, width, height, 0);
		}
		// Between the login (state 30, players cleared) and the first region rebuild there is no local
		// player yet, and the 3D view needs one.
		if (root != -1 && ComparatorByOrder.localPlayer != null) {
			// Lays the tree out against the canvas (sizes and positions), then draws it.
			ScriptContext.queueLocAction(root, width, height, false, (byte) 5);
			// The root count restarts each frame before the tree is drawn.
			rootWidgetCount = 0;
			TileMaskTable.processInput(root, 0, 0, width, height, 0, 0, -1, (byte) 46);
			// The menu or hover text comes after the interface, so it is drawn over it.
			drawMenu();
		}
		if (gameState * 1544810619 == 40) {
			// The lost-connection box is drawn last of all, over the menu.
			drawConnectionLost();
		}
		// One copy to the canvas per frame, also when nothing above was drawn.
		IndexLookup2.frameBuffer.drawLine(0, 0, 0);
	}

	// ---------------------------------------------------------------------------------------
	// Interfaces: input pass, sub-interfaces, variables, inventories, server scripts
	// ---------------------------------------------------------------------------------------

	/**
	 * Server-to-client opcodes of the interface packets (ValueCode entries whose size fits):
	 * open sub-interface [7]: int parent component, short group, byte type (0 modal, 1 overlay);
	 * close sub-interface [4]: int parent component; varp [3]: short id, byte value; varp [6]:
	 * short id, int value; inventory [-2]: int component (-1 none), short container key, short
	 * count, per slot short item id + 1 and byte quantity (255: int follows); inventory slots [-2]:
	 * int component, short key, then per slot smart slot, short item id + 1, quantity as above;
	 * run script [-2]: string of argument types ('s' string, else int), the arguments last first,
	 * int script id.
	 */
	static final int OPEN_SUB = 19;
	/**
	 * Like the packets above, these numbers are compared with the ValueCode code readPacket passes
	 * on.
	 */
	static final int CLOSE_SUB = 12;
	static final int VARP_SMALL = 75;
	static final int VARP_LARGE = 18;
	static final int INVENTORY_FULL = 71;
	static final int INVENTORY_SLOTS = 81;
	static final int RUN_SCRIPT = 83;

	/** The tooltip component under the mouse on the last pass (its timer runs while it stays). */
	static ModelDefinition tooltipLast;
	/** Top menu entry when an item drag started, run on release when the item did not move. */
	static int dragMenuEntry = -1;

	/** Applies an interface packet; false when the opcode is none of them. */
	static boolean handleInterfacePacket(int opcode, BitBuffer buffer, int size) {
		if (opcode == OPEN_SUB) {
			// Big-endian int: the parent component as group << 16 | child.
			int parent = buffer.readIntBE(0);
			int group = buffer.readUnsignedShort(0);
			int type = buffer.readUnsignedByte(0);
			openSubInterface(parent, group, type);
		} else if (opcode == CLOSE_SUB) {
			int parent = buffer.readIntBE(0);
			// Closing a parent with nothing open does nothing.
			MinimapRenderer node = (MinimapRenderer) openInterfaces.findNode(parent);
			if (node != null) {
				Region.processFrame(node, true, 1823157176);
			}
		} else if (opcode == VARP_SMALL || opcode == VARP_LARGE) {
			int id = buffer.readUnsignedShort(0);
			// The small form casts the byte back to signed: 255 becomes -1, so small varps carry
			// -128..127.
			int value = opcode == VARP_SMALL ? (byte) buffer.readUnsignedByte(0) : buffer.readIntBE(0);
			setVarp(id, value);
		} else if (opcode == INVENTORY_FULL || opcode == INVENTORY_SLOTS) {
			int componentId = buffer.readIntBE(0);
			int key = buffer.readUnsignedShort(0);
			// -1 means no component; the slots are still stored under the container key.
			ModelDefinition component = componentId == -1 ? null : PaletteUtil.findEntry(componentId, (byte) -72);
			if (opcode == INVENTORY_FULL) {
				int count = buffer.readUnsignedShort(0);
				for (int slot = 0; slot < count; ++slot) {
					setInventorySlot(component, key, slot, buffer);
				}
			} else {
				// The slot form reads until the payload ends, each entry naming its own slot.
				while (buffer.position * 1093285509 < size) {
					setInventorySlot(component, key, buffer.readShortSmart((short) 0), buffer);
				}
			}
			if (component != null) {
				Npc.invalidate(component, 0);
			}
			int change = inventoryChangeCount * -490868275;
			// Ring of 32: & 0x1f wraps, so change 33 writes element 1.
			changedInventories[change & 0x1f] = key;
			inventoryChangeCount = (change + 1) * -320314619;
		} else if (opcode == RUN_SCRIPT) {
			String types = buffer.readString(-2008755256);
			// Element 0 is kept for the script id, which is read last.
			Object[] args = new Object[types.length() + 1];
			// Arguments arrive last first: types is reads the string into args[2], then the int
			// into args[1].
			for (int index = types.length() - 1; index >= 0; --index) {
				args[index + 1] = types.charAt(index) == 's' ? (Object) buffer.readString(-2008755256) : (Object) buffer.readIntBE(0);
			}
			args[0] = buffer.readIntBE(0);
			ScriptEvent event = new ScriptEvent();
			event.args = args;
			ParticleEffect.queueTask(event, 0);
		} else {
			return false;
		}
		return true;
	}

	/** One inventory slot from a packet: item id + 1 (0 empty) and its quantity. */
	private static void setInventorySlot(ModelDefinition component, int key, int slot, BitBuffer buffer) {
		int item = buffer.readUnsignedShort(0);
		int quantity = buffer.readUnsignedByte(0);
		// Byte 255 is an escape: the real count follows as an int, so quantities of 255 and more
		// take 5 bytes.
		if (quantity == 255) {
			quantity = buffer.readIntBE(0);
		}
		// The id is sent plus one, so 0 stores -1, the empty slot.
		ObjectDef.putCacheEntry(key, slot, item - 1, quantity, -1538714557);
		// The component's own arrays keep the raw id + 1; slots beyond their length are stored but
		// not shown there.
		if (component != null && component.swapA != null && slot < component.swapA.length) {
			component.swapA[slot] = item;
			component.swapB[slot] = quantity;
		}
	}

	/** Sets a varp as the server or a script does and records the change for var listeners. */
	static void setVarp(int id, int value) {
		// Value first, then listeners, then settings, so both see the new value.
		VarpStore.values[id] = value;
		VarpNotifier.flush(id, 0);
		applyVarpSetting(id, value);
	}

	/** Client codes of varp definitions (config group 16, ConfigDef.value) that drive a setting. */
	static final int MUSIC_VOLUME_CODE = 1;
	static final int SOUND_VOLUME_CODE = 2;
	static final int AREA_VOLUME_CODE = 3;

	/**
	 * Applies a changed varp to the setting its definition's client code names: music volume
	 * (0-255; 0 fades the track out, a change from 0 starts the area's track again, another
	 * change sets the playing track's volume), sound effect volume and area sound volume (0-127).
	 */
	static void applyVarpSetting(int id, int value) {
		// The varp's definition decides the setting; varps with none of the three codes change
		// nothing here.
		int code = SlotScheduler.loadConfig(id, 327770594).value * -740255657;
		int old = queueSize * -619539199;
		// Music reacts only to a real change: setting the same volume again does nothing.
		if (code == MUSIC_VOLUME_CODE && value != old) {
			queueSize = value * -1029281023;
			if (value == 0) {
				PaletteUtil.resetState(2, 0);
			} else if (old == 0) {
				// From 0 to any volume, the last chosen track is requested again.
				MapUtils.sendPendingState(lastSelectedId * -1345621773, 0, (byte) 0);
			} else if (LoadController.state * 687030539 == 0 && LoadController.loader != null) {
				// Otherwise only the volume of the existing loader changes, when
				// LoadController.state is 0.
				LoadController.loader.setMasterVolume(value, 0);
			}
		} else if (code == SOUND_VOLUME_CODE) {
			// Sound and area volumes are stored on every write, changed or not.
			soundVolume = value * 1143837935;
		} else if (code == AREA_VOLUME_CODE) {
			pendingEnabled = value * -1902115583;
		}
	}

	/**
	 * Opens interface group into the container parent (group << 16 | child): an interface already
	 * there is closed first; the new group is loaded, its load listeners run and the parent redrawn.
	 */
	static void openSubInterface(int parent, int group, int type) {
		MinimapRenderer old = (MinimapRenderer) openInterfaces.findNode(parent);
		if (old != null) {
			// The second argument is true when the group differs from the one already open, so
			// reopening the same group passes false.
			Region.processFrame(old, old.ticks * -432145823 != group, 1823157176);
		}
		MinimapRenderer node = new MinimapRenderer();
		// The node keeps group and type in its own encoded fields, under the parent's key.
		node.ticks = group * -982767199;
		node.mapX = type * 2044141305;
		openInterfaces.putNode(node, parent);
		invalidateComponent(parent, -1);
		// Layout and listeners need the group loaded; if it is not, the node stays registered and
		// the parent is still redrawn.
		if (ModelDefinition.ensureLoaded(group)) {
			ModelDefinition container = PaletteUtil.findEntry(parent, (byte) -72);
			if (container != null) {
				// Laid out against the container's size, as refreshComponent does for one
				// component.
				ScriptContext.queueLocAction(group, container.countA * -454161677, container.shadeA * -2010186681, false, (byte) 5);
			}
			WidgetRegistry.fireWidgetListeners(CacheIndex.models[group], 1, -158846915);
			UrlFetcher.notifyTargets(group, 892303579);
		}
	}

	/**
	 * Orders the menu so that the entries of opcode 1000 and up (examine, cancel, and the
	 * deprioritised ones at 2000 and up) sit below all others, each group keeping its order; the
	 * top entry (the last) is what a left click does.
	 */
	static void sortMenu() {
		int count = menuOptionCount * -1800746037;
		// Swaps only low-high neighbours until none are left, so each group keeps its order.
		// Example: codes [3, 1006, 9] become [1006, 3, 9], and 9 stays last, on top.
		for (boolean swapped = true; swapped;) {
			swapped = false;
			for (int i = 0; i < count - 1; ++i) {
				// All seven parallel arrays move together, so each entry stays whole.
				if (optionOpcodes[i] < 1000 && optionOpcodes[i + 1] >= 1000) {
					String action = optionActions[i];
					optionActions[i] = optionActions[i + 1];
					optionActions[i + 1] = action;
					String target = optionTargets[i];
					optionTargets[i] = optionTargets[i + 1];
					optionTargets[i + 1] = target;
					int value = optionOpcodes[i];
					optionOpcodes[i] = optionOpcodes[i + 1];
					optionOpcodes[i + 1] = value;
					value = optionIdentifiers[i];
					optionIdentifiers[i] = optionIdentifiers[i + 1];
					optionIdentifiers[i + 1] = value;
					value = optionParamsX[i];
					optionParamsX[i] = optionParamsX[i + 1];
					optionParamsX[i + 1] = value;
					value = optionParamsY[i];
					optionParamsY[i] = optionParamsY[i + 1];
					optionParamsY[i + 1] = value;
					boolean priority = optionPriorities[i];
					optionPriorities[i] = optionPriorities[i + 1];
					optionPriorities[i + 1] = priority;
					swapped = true;
				}
			}
		}
	}

	/**
	 * The interface input pass of one game tick: the menu starts with "Cancel"; PageSize.drawEntities
	 * walks the top-level interface (and the sub-interfaces in it) adding the menu entries under the
	 * mouse, the hovered and tooltip components, scrolling and the component scripts, which then run.
	 * A left click runs the top menu entry, except on an item of an inventory grid, where it starts a
	 * drag: released over another slot of the same grid the two items swap (move-item packet), else
	 * the entry under the press runs. The tooltip timer counts while the same tooltip stays hovered.
	 */
	static void processInterfaceInput() {
		int root = rootWidgetId * 312598609;
		// No top-level interface, or one not loaded: no menu is built this tick.
		if (root == -1 || !ModelDefinition.ensureLoaded(root)) {
			return;
		}
		// The menu is rebuilt from nothing each tick; Cancel (1006) goes in first and stays at the
		// bottom.
		menuOptionCount = 0;
		MapUtils.connectToServer(MenuText.cancelText, "", 1006, 0, 0, 0, 0);
		ColorMath.hoveredWidget = null;
		TooltipState.widget = null;
		EntityOrder.hoveredItemComponent = null;
		// Encoded -1: no slot is hovered until the pass finds one.
		hoveredItemSlot = -1 * -1315903629;
		int width = PersistentStore.counter * -1811094485;
		int height = ReleaseChannel.count * -848859815;
		PageSize.drawEntities(CacheIndex.models[root], -1, 0, 0, width, height, 0, 0, 0);
		// Sorted before any click is acted on, so a left click runs the top entry.
		sortMenu();
		// The scripts the pass queued: component events, then releases, then timers.
		for (RingList events : new RingList[] {scriptEvents, releaseEvents, timerEvents}) {
			// The head is read again after each unlink, so each list is emptied in turn.
			for (ScriptEvent event = (ScriptEvent) events.firstNode(); event != null; event = (ScriptEvent) events.firstNode()) {
				event.unlink();
				ParticleEffect.queueTask(event, 0);
			}
		}
		if (TooltipState.widget != null && TooltipState.widget == tooltipLast) {
			// The timer stops at tooltipDelay while the same tooltip stays.
			if (tooltipTimer * 1536477871 < tooltipDelay * 1797385119) {
				tooltipTimer = (tooltipTimer * 1536477871 + 1) * -904999857;
			}
		} else {
			// A different tooltip, or none, restarts the count.
			tooltipTimer = 0;
		}
		tooltipLast = TooltipState.widget;
		// Client variables kept on disk are written a minute after a persistent one changed.
		if (PreferenceStore.queue != null) {
			PreferenceStore.queue.autoSaveWithArg(0);
		}
		if (draggedWidget != null) {
			dragCycles = (dragCycles * -1783112029 + 1) * 746767627;
			// With no button held the drag ends.
			if (MouseInputHandler.heldButton * -182158863 == 0) {
				int from = dragSlot * -585352053;
				int to = hoveredItemSlot * 1401656763;
				ModelDefinition grid = draggedWidget;
				draggedWidget = null;
				// A swap needs the release over the same grid, on a different slot that lies
				// inside it.
				if (EntityOrder.hoveredItemComponent == grid && to != from && to >= 0 && to < grid.swapA.length) {
					int item = grid.swapA[from];
					int quantity = grid.swapB[from];
					grid.swapA[from] = grid.swapA[to];
					grid.swapB[from] = grid.swapB[to];
					grid.swapA[to] = item;
					grid.swapB[to] = quantity;
					// The swap shows at once in the grid and is sent as the grid key and both
					// slots, then a 0 byte.
					PooledBuffer packet = entry(StateCode.STATE_35);
					packet.buffer.writeInt(grid.keySalt * 231011067, 0);
					packet.buffer.writeShort(from);
					packet.buffer.writeShort(to);
					packet.buffer.writeByte(0, 0);
					connection.enqueue(packet, (byte) 1);
					Npc.invalidate(grid, 0);
				} else if (dragMenuEntry >= 0 && dragMenuEntry < menuOptionCount * -1800746037) {
					RouteFinder.spawnAt(dragMenuEntry, 0);
				}
				dragMenuEntry = -1;
			}
		} else if (MouseInputHandler.clickButton * 1681711897 == 1 && !menuOpen) {
			ModelDefinition grid = EntityOrder.hoveredItemComponent;
			int slot = hoveredItemSlot * 1401656763;
			// A left press on a non-empty grid slot starts a drag instead of running the top
			// entry.
			if (grid != null && slot >= 0 && grid.swapA != null && slot < grid.swapA.length && grid.swapA[slot] > 0) {
				draggedWidget = grid;
				dragSlot = slot * -1743434973;
				// The first factor decodes the click position, the second encodes it for
				// dragStart.
				dragStartX = MouseInputHandler.clickX * -1469671121 * -684405515;
				dragStartY = MouseInputHandler.clickY * -2008842241 * -1827757301;
				dragCycles = 0;
				// The top entry at the press, kept for a release that does not move the item.
				dragMenuEntry = menuOptionCount * -1800746037 - 1;
			} else if (menuOptionCount * -1800746037 > 1) {
				// More than Cancel alone is needed for a left click to act.
				RouteFinder.spawnAt(menuOptionCount * -1800746037 - 1, 0);
			}
		}
	}

	// ---------------------------------------------------------------------------------------
	// Walking, the right-click menu and zone updates
	// ---------------------------------------------------------------------------------------

	/**
	 * Zone updates [-2]: byte zone x, byte zone y (scene tiles, the base the entries' packed
	 * positions are added to), then entries to the end of the payload, each a byte kind (index
	 * into zoneUpdateKinds) and the fields CacheIndexType.decodeLocationEntry reads for it.
	 */
	static final int ZONE_UPDATES = 64;

	/**
	 * Player option [-1]: byte slot 1..8, byte 1 when the entry goes below "Walk here", string
	 * text ("null" removes it). The entry's menu code is 44 + slot - 1 (client.menuAction).
	 */
	static final int PLAYER_OPTION = 17;

	/** Zone-update entry kinds by their index byte. */
	static final SceneLocations[] zoneUpdateKinds = {
		SceneLocations.shapeWallDecor,    // 0 loc added or replaced
		SceneLocations.shapeWallDiagonal, // 1 loc removed
		SceneLocations.shapeGroundDecor,  // 2 loc animated
		SceneLocations.shapeCornerWall,   // 3 ground item added
		SceneLocations.shapeWall,         // 4 ground item removed
		SceneLocations.shapeDiagonalWall, // 5 ground item quantity changed
		SceneLocations.shapeInteractive,  // 6 projectile
		SceneLocations.shapeFloorDecor,   // 7 tile graphic
		SceneLocations.shapeRoof,         // 8 area sound
		SceneLocations.shapeWallCorner    // 9 loc model joined to a player
	};

	/** Applies a zone-update packet whose payload (size bytes) is in buffer (= connection.cache). */
	static void readZoneUpdates(BitBuffer buffer, int size) {
		// The zone base is stored first; every entry after it is placed relative to it.
		Registry.baseX = buffer.readUnsignedByte(0) * -1611504493;
		PackedCoord.seed = buffer.readUnsignedByte(0) * -445962647;
		while (buffer.position * 1093285509 < size) {
			int kind = buffer.readUnsignedByte(0);
			// An unknown kind cannot be sized, so the rest of the payload is skipped.
			if (kind >= zoneUpdateKinds.length) {
				buffer.position = size * 2125156941;
				break;
			}
			CacheIndexType.decodeLocationEntry(zoneUpdateKinds[kind], (short) 0);
		}
	}

	/**
	 * The tick's right-click menu (state 30) around the interface input pass. With the menu open,
	 * a click on an entry runs it and any click closes the menu, as does moving the mouse well away
	 * from it; the input pass is skipped so the open menu keeps its entries. Otherwise the pass
	 * (processInterfaceInput: the menu rebuilt from what is under the mouse, in the 3D view "Walk
	 * here" and the entries of every picked loc, NPC, player and ground item; a left click runs the
	 * top entry) runs, and a right click then opens the menu at the click.
	 */
	static void processMenuInput() {
		int button = MouseInputHandler.clickButton * 1681711897;
		int clickX = MouseInputHandler.clickX * -1469671121;
		int clickY = MouseInputHandler.clickY * -2008842241;
		if (menuOpen) {
			int menuX = MouseInputHandler.spareFlag * -1699928239;
			int menuY = EntryComparator.sortCounter * 469420815;
			int menuWidth = UrlFetcher.menuWidth * 1445652317;
			int menuHeight = InputBuffer.menuHeight * -1606452513;
			if (button != 0) {
				// Any button closes the menu; only a click on an entry also runs it.
				int chosen = menuEntryAt(clickX, clickY);
				closeMenu();
				if (chosen != -1) {
					RouteFinder.spawnAt(chosen, 464504900);
				}
			} else {
				int x = MouseInputHandler.currentX * -333703105;
				int y = MouseInputHandler.currentY * 827915123;
				// Moving the mouse more than 10 pixels outside the menu closes it.
				if (x < menuX - 10 || x > menuX + menuWidth + 10 || y < menuY - 10 || y > menuY + menuHeight + 10) {
					closeMenu();
				}
			}
			return;
		}
		processInterfaceInput();
		// A right click (2) opens the menu just built, so its entries match what is under the
		// mouse now.
		if (button == 2 && menuOptionCount * -1800746037 > 0) {
			Clock.positionPopup(clickX, clickY, 805819777);
			menuOpen = true;
		}
	}

	/** Index of the open menu's entry at a screen point (laid out as drawContextMenu draws it), or -1. */
	static int menuEntryAt(int x, int y) {
		int menuX = MouseInputHandler.spareFlag * -1699928239;
		int menuY = EntryComparator.sortCounter * 469420815;
		int menuWidth = UrlFetcher.menuWidth * 1445652317;
		int count = menuOptionCount * -1800746037;
		// Both edges are excluded: a click exactly on the menu's left or right border hits
		// nothing.
		if (x <= menuX || x >= menuX + menuWidth) {
			return -1;
		}
		for (int option = 0; option < count; ++option) {
			// The last entry is listed at the top: with 3 entries, entry 2 is at menuY + 31 and
			// entry 0 at menuY + 61.
			int optionY = menuY + 31 + 15 * (count - 1 - option);
			// Each row spans 15 pixels, from 13 above its line to 3 below.
			if (y > optionY - 13 && y < optionY + 3) {
				return option;
			}
		}
		return -1;
	}

	/** Closes the right-click menu; the whole interface is drawn again. */
	static void closeMenu() {
		menuOpen = false;
		// The menu was drawn over the interface, so every root slot is redrawn to clear it.
		for (int index = 0; index < 100; ++index) {
			rootWidgetRedraw[index] = true;
		}
	}

	/** Per frame, over the interface: the open menu, else the hover text at the 3D view's top left. */
	static void drawMenu() {
		// The clip is reset first, so the last component's clip does not cut what follows.
		Rasterizer.resetClip();
		if (menuOpen) {
			WidgetRegistry.drawContextMenu(875717646);
		} else {
			RegionLoader.drawStatus(viewportOffsetX * -1794768613, viewportOffsetY * -182788053, 0);
		}
	}

	/**
	 * The route from the local player to a scene tile (RouteFinder.findPath with the exact-tile
	 * strategy over the plane's collision map; a blocked or unreachable tile gives the nearest
	 * reachable one). Returns the tile walked to as {x, y}, or null when there is no route.
	 */
	static int[] routeTo(int tileX, int tileY) {
		Npc self = ComparatorByOrder.localPlayer;
		// The collision map of the current plane; without one there is no route.
		CollisionMap map = collisionMaps[ScriptCommands.loginFlags * -1440413395];
		if (self == null || map == null) {
			return null;
		}
		SessionStateManager strategy = new SessionStateManager();
		// Target tile with a 1 by 1 size: the exact-tile strategy.
		strategy.scrollY = tileX * -78350009;
		strategy.width = tileY * 476980493;
		strategy.scrollX = 1 * 234593121;
		strategy.lengthHint = 1 * 2027440579;
		// Starts from the first entry of the player's path arrays, in scene tiles.
		int startX = self.queueSlots[0];
		int startY = self.slotCounts[0];
		int steps = RouteFinder.findPath(startX, startY, 1, strategy, map, true, routeX, routeY, 0);
		// A negative count means no route at all.
		if (steps < 0) {
			return null;
		}
		if (steps == 0) {
			// 0 steps: already there, so the start is also the end.
			return new int[] {startX, startY};
		}
		// The last waypoint is the tile walked to; routeX and routeY keep the whole route.
		return new int[] {routeX[steps - 1], routeY[steps - 1]};
	}

	/** client.cycle when the last in-game frame was drawn (drawGame sets cycleDelta from it). */
	static int lastFrameCycle;

	/** Waypoints of the last route (routeTo). */
	static int[] routeX = new int[50];
	static int[] routeY = new int[50];

	/*
	 * Connection life, reflection check and exchange offers. Server opcodes: reflection
	 * check 22 [-2] (MemberResolver.loadMemberTable; answered by ReflectCache.answerPending with
	 * STATE_83), logout 45 [0], exchange offer 31 [20: byte slot, then the ModelHeader record: byte
	 * state (bits 0-2; bit 3 set for a sell offer), short item, int price, int quantity, int quantity
	 * done, int amount spent], exchange history 30 [-2: the SortedList record read by script ops 3914
	 * to 3926]. Client opcode 76 [0] asks to log out.
	 */
	static final int REFLECTION_CHECK = 22;
	static final int LOGOUT = 45;
	static final int EXCHANGE_OFFER = 31;
	static final int EXCHANGE_HISTORY = 30;

	/** Ticks without mouse or key input (MouseInputHandler.tickCounter) after which the player is logged out. */
	static final int IDLE_LOGOUT_TICKS = 15000;

	/**
	 * Once a tick in game: a player idle for IDLE_LOGOUT_TICKS is logged out as if the logout button
	 * was pressed; a logout request (reconnectAttempts just set to 250) sends STATE_76 and the timer
	 * counts down; reflection checks are answered; the character design's outfit is set up.
	 */
	static void tickConnectionLife() {
		int logoutTimer = reconnectAttempts * -872392001;
		// Idle logout starts only when no logout timer runs, and the idle count is reset so it
		// does not start again at once.
		if (MouseInputHandler.nextTickValue() >= IDLE_LOGOUT_TICKS && logoutTimer <= 0) {
			logoutTimer = 250;
			MouseInputHandler.setTick(0);
		}
		if (logoutTimer > 0) {
			// The request goes out only on the first tick (250), and only with a live socket.
			if (logoutTimer == 250 && connection.getOutput(0) != null) {
				connection.enqueue(entry(StateCode.STATE_76), (byte) 1);
			}
			// Counts 250 down to 0, one a tick.
			--logoutTimer;
		}
		// Stored back in its encoding, changed or not.
		reconnectAttempts = logoutTimer * 831001919;
		ReflectCache.answerPending();
		// The character design (outfit: content types 300 to 327) starts from the local player's look.
		Npc local = ComparatorByOrder.localPlayer;
		// Set up again only when not set yet or when the local player changed, as after a new
		// login.
		if ((outfit.slots == null || designer != local) && local != null && local.appearance != null && local.appearance.slots != null) {
			// The arrays are cloned, so later appearance updates do not change the design.
			outfit.load(local.appearance.slots.clone(), local.appearance.styles.clone(), local.appearance.female, -1, 0);
			designer = local;
		}
	}

	/** The local player whose look client.outfit was set up from (a new session sets it up again). */
	static Npc designer;

	/** The box shown over the game view while the connection is lost (game state 40). */
	static final String CONNECTION_LOST = "No reply from the server<br>Logging in again...";

	/** Draws CONNECTION_LOST in a white-edged black box at the top left of the game view (drawGame then shows the frame). */
	static void drawConnectionLost() {
		PixelRenderer font = SlotScheduler.globalCache;
		// Before the font has loaded nothing is drawn.
		if (font == null) {
			return;
		}
		int padding = 4;
		int x = 10;
		int y = 10;
		// Sized from the text with 250 as the width argument and 13 pixels a line: 2 lines give
		// 26, plus 8 padding makes 34.
		int width = font.getMaxLineWidth(CONNECTION_LOST, 250);
		int height = font.countLines(CONNECTION_LOST, 250) * 13;
		// Black fill, then a white edge, one padding outside the text.
		Rasterizer.fillRect(x - padding, y - padding, width + 2 * padding, height + 2 * padding, 0);
		Rasterizer.drawRect(x - padding, y - padding, width + 2 * padding, height + 2 * padding, 16777215);
		font.drawLines(CONNECTION_LOST, x, y, width, height, 16777215, -1, 1, 1, 0);
	}

	/** The server ended the session: back to the title screen with the game state cleared. */
	static void logoutToTitle() {
		// Clearing the logout timer means a later lost connection leads to a reconnect, not a
		// logout.
		reconnectAttempts = 0;
		// A new outfit drops the design; tickConnectionLife builds it again for the next local
		// player.
		outfit = new Outfit();
		ClientTaskRunner.resetGameState(1818249317);
	}
}
