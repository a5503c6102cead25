import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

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
			startMillis = System.currentTimeMillis();
		}

		/** Restarts the timer. */
		void reset(byte guard) {
			startMillis = System.currentTimeMillis();
		}

		/** Records the game state the login sequence restarts for and restarts the timer. */
		void setState(int code, int guard) {
			state = code;
			startMillis = System.currentTimeMillis();
		}

		/** Milliseconds since the last reset. */
		long elapsed() {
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
			TimedValue a = (TimedValue) left;
			TimedValue b = (TimedValue) right;
			int world = client.currentWorld * -33369237;
			boolean aHere = a.value2 * -1986288725 == world;
			boolean bHere = b.value2 * -1986288725 == world;
			if (enabled && aHere != bHere) {
				return aHere ? -1 : 1;
			}
			return delegate == null ? 0 : delegate.compare(left, right);
		}
	}

	/** Number of NPCs in view (index count of actorIndices); read as value * -931637927 */
	static int actorCount = 0;

	/** Indices of NPCs in view */
	static int[] actorIndices = new int[32768];

	/** NPC slots */
	static Creature[] actors = new Creature[32768];
	/** The eight exchange offer slots of the local player (script ops 3903-3926). */
	static ModelHeader[] exchangeOffers = new ModelHeader[8];

	/** Alternate state flag read by scripts */
	static boolean alternateState = false;

	/** Scene draw cycle; tiles and overhead effects compare against it; read as value * -1388927477 */
	static int animationCycle = 0;

	/** 1 while the local player stands in a flagged area (hides public chat); read as value * 478044173 */
	static int areaFlag = 0;

	/** NPC attack option placement */
	static AttackOptionMode attackOption;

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

	/** Click cross visible */
	static boolean crossVisible = false;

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

	/** Component being dragged */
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

	/** Draw the local player after the others */
	static boolean drawLocalPlayerLast = false;

	/** Component under a drag release */
	static ModelDefinition dropTarget;

	/** The scene is an instanced region */
	static boolean dynamicRegion = false;

	/** Skill experience */
	static int[] experience = new int[25];

	/** Fast camera speed; read as value * -1328369009 */
	static int fastCameraSpeed = 0;

	/** Chat filter text */
	static String filterText = "";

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

	/** Instanced region chunk table */
	static int[][][] instanceChunks = new int[4][13][13];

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

	/** Movement enabled */
	static boolean movementEnabled = false;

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

	/** Player attack option placement */
	static AttackOptionMode playerAttackOption;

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

	/** Reconnect attempts; read as value * -872392001 */
	static int reconnectAttempts = 0;

	/** Redraw every component */
	static boolean redrawAll = false;

	/** Redraw mode; read as value * -1675720495 */
	static int redrawMode = 0;

	/** Redraw pending */
	static boolean redrawPending = false;

	/** Region chunks */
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

	/** Script control value (encoded by writers) */
	static int scriptControlValue = 0;

	/** Script events */
	static RingList scriptEvents = new RingList();

	/** Mouse wheel rotation this frame; read as value * -1369280353 */
	static int scrollAmount = 0;

	/** Scrollbar dark colour; read as value * -1584882163 */
	static int scrollbarDark = 0;

	/** Scrollbar dragging */
	static boolean scrollbarDragging = false;

	/** Scrollbar grab; read as value * -1967538949 */
	static int scrollbarGrab = 0;

	/** Scrollbar light colour; read as value * 480766297 */
	static int scrollbarLight = 0;

	/** Scrollbar thumb colour; read as value * -1167871243 */
	static int scrollbarThumb = 0;

	/** Scrollbar track colour; read as value * -1770894231 */
	static int scrollbarTrack = 0;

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
	static boolean showMenuText = false;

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

	/** Viewport zoom; read as value * 119023177 */
	static int viewportZoom = 0;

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

	public client() {
	}

	/** Applet entry: registers this instance as the shared client and starts the game thread. */
	public void init() {
		PacketBuffer.sharedClient = this;
		startApplet(765, 503, 0, 0);
	}

	/**
	 * Re-lays out one component after a script changed its position or size, against the size of
	 * its parent component or, for a top-level component, of the game area.
	 */
	void refreshComponent(ModelDefinition component, int guard) {
		int parentId = component.hashA * -1465800991;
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

	/** One logic tick: advances the game cycle and, while loading, the startup sequence. */
	protected void onTick(int guard) {
		cycle += -1913272977;
		if (gameState * 1544810619 == 0) {
			CacheIndexType.advanceLoadState((byte) 3);
		}
	}

	protected void updateGame() {
	}

	protected void onRenderAll(boolean fullRedraw, byte guard) {
	}

	protected void onLayoutChanged(int guard) {
	}

	protected void onLayoutResize(boolean resized) {
	}

	protected void onExitF(int guard) {
	}

	protected void onShutdownHook(int guard) {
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
}
