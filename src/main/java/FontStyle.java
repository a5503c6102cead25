/**
 * Holder of the user-visible words the client shows: loading status lines, title-screen and
 * world-list labels, menu words, friend and ignore notices, and the chat colour and effect
 * prefixes a player may type in front of a public message.
 */
public final class FontStyle {

    /** Name given to a flagged item (item opcode 16) while client.members is off. */
    static String NORMAL = "Members item";
    /** Text used when a looked-up string is missing. */
    static String DEFAULT = "null";
    /** Name shown for an item whose definition has no name. */
    static String nullName = "null";

    // Loading stages
    static String STATUS_SCENE_CREATED = "Created the scene";
    static String STATUS_LAYOUT_DONE = "Set up the view";
    static String STATUS_ARCHIVES_OPENED = "Opened the archives";
    /**
     * The lines ending in " - " are not complete on their own: text is appended after the dash,
     * while each matching "Loaded" or "Checked" line stands alone.
     */
    static String STATUS_CHECKING_ARCHIVES = "Checking archives - ";
    static String STATUS_ARCHIVES_CHECKED = "Checked archives";
    static String STATUS_AUDIO_READY = "Audio ready";
    static String STATUS_LOADING_RENDERERS = "Loading fonts - ";
    static String STATUS_RENDERERS_LOADED = "Loaded fonts";
    static String STATUS_LOADING_ENTRIES = "Loading title screen - ";
    static String STATUS_ENTRIES_LOADED = "Loaded title screen";
    static String STATUS_LOADING_CONFIG = "Loading config - ";
    static String STATUS_CONFIG_LOADED = "Loaded config";
    static String STATUS_LOADING_SPRITES = "Loading sprites - ";
    static String STATUS_SPRITES_LOADED = "Loaded sprites";
    static String STATUS_LOADING_TRACKER = "Loading textures - ";
    static String STATUS_TRACKER_DONE = "Loaded textures";
    static String STATUS_SCENE_LOADED = "Scene ready";
    static String STATUS_LOADING_HUFFMAN = "Loading chat encoding - ";
    static String STATUS_HUFFMAN_LOADED = "Loaded chat encoding";
    static String STATUS_LOADING_ARCHIVES = "Loading interfaces - ";
    static String STATUS_ARCHIVES_LOADED = "Loaded interfaces";
    static String STATUS_LOADING_WORLD_MAP = "Loading world map - ";
    static String STATUS_WORLD_MAP_LOADED = "Loaded world map";
    /** Shown while loading when the update server cannot be reached; the seconds to the next try follow. */
    static String STATUS_RETRYING = "Connection lost - retrying in ";

    // World list
    static String worldListTitle = "Select a world";
    /** Legend of the star drawn for worlds with flag bit 0 (the members flag WorldSwitcher sets). */
    static String starLabelTop = "Members world";
    /** Legend of the star drawn for the other worlds. */
    static String starLabelBottom = "Other world";
    static String firstSortLabel = "World";
    static String secondSortLabel = "Players";
    /** Column of the flag sprite (sl_flags) each world shows. */
    static String thirdSortLabel = "Flag";
    /** Column of the text each world shows when hovered. */
    static String fourthSortLabel = "Info";
    static String cancelLabel = "Cancel";
    static String offlineLabel = "OFF";
    static String fullLabel = "FULL";
    static String worldLabel = "World";
    /** Shown under the world button while the world list is being fetched. */
    static String worldHintLoaded = "Loading...";
    /** Shown under the world button otherwise. */
    static String worldHintLoading = "Click to switch";

    // Title and login box
    static String loadingTitle = "Loading - please wait.";
    static String welcomeTitle = "Welcome";
    static String firstChoiceLabel = "New User";
    static String secondChoiceLabel = "Existing User";
    static String confirmLabel = "Continue";
    static String backLabel = "Back";
    static String usernameLabel = "User:";
    static String passwordLabel = "Password: ";
    static String loginLabel = "Login";
    static String firstCheckboxLabel = "Save username";
    static String secondCheckboxLabel = "Hide username";
    static String footerLabel = "Account recovery: click here.";
    static String step3Title = "Invalid credentials.";
    /**
     * step3Line1 and step3Line2 are one sentence split at its comma over two lines.
     */
    static String step3Line1 = "Please check your username and password,";
    static String step3Line2 = "or recover your account.";
    static String step3TopButton = "Try again";
    static String step3BottomButton = "Recover account";
    static String step4Title = "Authenticator";
    static String codeLabel = "Code: ";
    /**
     * step4CheckLine1 and step4CheckLine2 read as the single phrase "Trust this computer: " over
     * two lines.
     */
    static String step4CheckLine1 = "Trust this";
    static String step4CheckLine2 = "computer: ";
    static String step4Footer = "Turn off the authenticator? Click here.";
    /**
     * The same text as confirmLabel and DefaultLabels.resumeLabel.
     */
    static String submitLabel = "Continue";
    static String step5Title = "Account recovery";
    static String step5InputLabel = "Username: ";
    static String step7Title = "Date of birth";
    static String step7Line1 = "Please set your date of birth";
    static String step7Line2 = "on the web page, then log in.";
    static String step7Button = "Set date of birth";
    static String step8Title = "Privacy policy";
    static String step8Line1 = "Please read the privacy policy";
    static String step8Line2 = "on the web page, then log in.";
    static String step8Button = "Open page";

    // Game view
    static String loadingText = "Loading - please wait.";
    /**
     * The same text as loadingTitle; the two are kept as separate fields.
     */
    static String loadingMessage = "Loading...";
    static String pleaseWait = "Please wait...";
    static String menuTitle = "Choose Option";
    /**
     * The same text as cancelLabel.
     */
    static String defaultLabel = "Cancel";
    /**
     * separator and actionSeparator are both a single space.
     */
    static String separator = " ";
    static String actionSeparator = " ";
    static String moreOptionsSuffix = " more options";
    static String useOption = "Use";
    static String examineOption = "Examine";
    static String attackOption = "Attack";
    static String levelPrefix = "level-";
    static String thousandsSuffix = "K";
    static String millionsSuffix = "M";
    static String messagePrefix = "";
    /**
     * The same text as nameSuffixAltText.
     */
    static String messageSuffix = " is already on your ignore list.";
    static String promptText = "Enter name:";

    // Friend and ignore notices
    static String noticeText = "Your ignore list is full.";
    static String nameSuffixText = " is already on your friend list.";
    static String nameSuffixAltText = " is already on your ignore list.";
    /**
     * expiredActiveText and expiredIdleText begin with a space, so a name placed before them reads
     * as one sentence.
     */
    static String expiredActiveText = " has logged in.";
    static String expiredIdleText = " has logged out.";
    static String entryLimitText = "Your friend list is full.";
    static String selfEntryText = "You can't add yourself to your own friend list.";
    static String selfNodeText = "You can't add yourself to your own ignore list.";
    /**
     * A prefix and its suffix go around a name: "Please remove " + name + " from your friend list
     * first."; wrapPrefixText and wrapSuffixText do the same for the ignore list.
     */
    static String conflictPrefixText = "Please remove ";
    static String conflictSuffixText = " from your friend list first.";
    static String wrapPrefixText = "Please remove ";
    static String wrapSuffixText = " from your ignore list first.";

    // Chat colour prefixes; a prefix that begins with another one must come before it
    static String colorPrefix0 = "yellow:";
    /**
     * Every colour prefix ends in ':', so none of them begins with another one.
     */
    static String colorPrefix1 = "red:";
    static String colorPrefix2 = "green:";
    static String colorPrefix3 = "cyan:";
    static String colorPrefix4 = "purple:";
    static String colorPrefix5 = "white:";
    /**
     * "flash1:", "flash2:" and "flash3:" differ only at their sixth character, so matching must
     * compare the full prefix, colon included.
     */
    static String colorPrefix6 = "flash1:";
    static String colorPrefix7 = "flash2:";
    static String colorPrefix8 = "flash3:";
    static String colorPrefix9 = "glow1:";
    static String colorPrefix10 = "glow2:";
    static String colorPrefix11 = "glow3:";
    // Tried when client.language is not 0; that language's words are not known here, so the same words.
    static String colorPrefixAlt0 = "yellow:";
    /**
     * The alternate set keeps the same index order, so colorPrefixAlt3 pairs with colorPrefix3,
     * and so on.
     */
    static String colorPrefixAlt1 = "red:";
    static String colorPrefixAlt2 = "green:";
    static String colorPrefixAlt3 = "cyan:";
    static String colorPrefixAlt4 = "purple:";
    static String colorPrefixAlt5 = "white:";
    static String colorPrefixAlt6 = "flash1:";
    static String colorPrefixAlt7 = "flash2:";
    static String colorPrefixAlt8 = "flash3:";
    static String colorPrefixAlt9 = "glow1:";
    static String colorPrefixAlt10 = "glow2:";
    static String colorPrefixAlt11 = "glow3:";

    // Chat effect prefixes
    static String effectPrefix1 = "wave:";
    /**
     * "wave:" is not a prefix of "wave2:", since their fifth characters are ':' and '2', so the
     * two effects cannot be mistaken for each other.
     */
    static String effectPrefix2 = "wave2:";
    static String effectPrefix3 = "shake:";
    static String effectPrefix4 = "scroll:";
    static String effectPrefix5 = "slide:";
    // Tried when client.language is not 0; that language's words are not known here, so the same words.
    static String effectPrefixAlt1 = "wave:";
    static String effectPrefixAlt2 = "wave2:";
    static String effectPrefixAlt3 = "shake:";
    static String effectPrefixAlt4 = "scroll:";
    static String effectPrefixAlt5 = "slide:";

    /**
     * The private constructor prevents instances; every member is static.
     */
    private FontStyle() {
    }
}
