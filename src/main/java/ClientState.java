/**
 * Static holder of the title and login screen state: layout offsets, the loading bar, the login
 * box step and its fields, the checkboxes, the title sprites and the flame animation.
 */
public final class ClientState {

    /** Left edge of the 765-pixel title panel in the canvas; read * 1570895999. */
    static int screenOffsetX = 0;
    /** Left edge of the login box; read * 497255191. */
    static int boxOffsetX = 0;
    /** Centre of the login box; read * 1723235133. */
    static int boxCenterX = 0;

    /** Loading bar text. */
    static String statusText = "";
    /** Loading bar fill in pixels, 0 to 300; read * 9630917. */
    static int statusTick = 0;

    /** Login box step: 0 welcome, 1 warning, 2 form, 3 bad credentials, 4 code, 5 recovery,
     * 6 message, 7 and 8 web pages; read * -1062373165, written * 1537843035. */
    static int loginStep = 0;
    /** Focused login field: 0 username, 1 password; read * -705152905, written * -681107129. */
    static int focusedField = 0;
    /** Index of the hovered world in the world list, -1 for none; read * 381075233. */
    static int hoveredWorld = 1657436959;
    /** Whether the world list is shown instead of the login box. */
    static boolean worldSelectShown = false;

    /**
     * Starts empty; this is the field edited while focusedField is 0.
     */
    static String username = "";
    /**
     * Starts empty; this is the field edited while focusedField is 1.
     */
    static String password = "";
    /** Characters that may be typed into the username and password fields. */
    static String usernameChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!\"$%^&*()-_=+[{]};:'@#~,<.>/?\\| ";
    /** Characters that may be typed into the authenticator code field. */
    static String codeChars = "1234567890";

    /**
     * Header and message lines of the login box; each starts empty and shows blank until set.
     */
    static String headerMessage = "";
    static String messageLine1 = "";
    static String messageLine2 = "";
    static String messageLine3 = "";

    /** Remember-username checkbox. */
    static boolean firstCheckboxChecked = false;
    /**
     * Hover flags of the first and second checkbox; both start false.
     */
    static boolean firstCheckboxHovered = false;
    static boolean secondCheckboxHovered = false;
    /** Trust-this-computer checkbox of the authenticator step. */
    static boolean thirdCheckboxChecked = true;

    /** Clock reading after which the title screen counts as settled; -1 unset; read * -8950576353384891287L. */
    static long deadline = 8432896924102568999L;
    /** Clock reading when the game first reported ready; -1 unset; read * 8067562351581494099L. */
    static long readyTime = 2669654717481910053L;

    /**
     * Starts false; set once the title screen art is in place.
     */
    static boolean titleLoaded = false;
    /**
     * Starts false before any login attempt.
     */
    static boolean loginBusy = false;

    /**
     * The title images are all null until loaded; the ChannelBuffer ones are palette sprites,
     * drawn with index 0 left transparent.
     */
    static Bitmap leftBackground;
    static Bitmap rightBackground;
    static ChannelBuffer logo;
    static ChannelBuffer loginBoxSprite;
    static ChannelBuffer buttonSprite;
    static ChannelBuffer checkedSprite;
    /** Rune sprites; they shape the flame noise map. */
    static ChannelBuffer[] runeSprites;

    /** Flame cycles not yet simulated, one added per title input frame; read * -1870143355,
     * written * -1068427187. */
    static int flameCycles = 0;
    /** Offset into the flame cooling map; read * 1476562557. */
    static int flameOffset = 0;
    /** Horizontal offset of each flame row. */
    static int[] flameWave = new int[256];
    /** Phase of the flame wave; read * 868889457. */
    static int waveCycle = 0;
    /** Sparks waiting to be placed. */
    static int sparkCount = 0;
    /** Left flame colour flash; read * 176451679. */
    static int leftFlashTimer = 0;
    /** Right flame colour flash; read * 1171598757. */
    static int rightFlashTimer = 0;

    /** Inventory slot being dragged; read * 1699850059. */
    static int selectedItemSlot = 0;

    /**
     * Only statics; the private constructor keeps the class from being created.
     */
    private ClientState() {
    }
}
