/**
 * Holder of the login-box message lines (world warnings, connecting, empty fields, bad code,
 * recovery and browser notices) and of the default and hidden names of definitions.
 */
public final class Strings {

    /**
     * The four-letter text, not a null reference, so it can be drawn and concatenated like any
     * other name.
     */
    static String defaultName = "null";
    static String hiddenOption = "Hidden";

    static String warningHeader = "Warning!";
    // Shown before the login form when the chosen world has a flag ByteBlob tests (client.worldFlags);
    // Continue opens the login form, Cancel goes back.
    /** World flag 0x2000000 (shown without the header). */
    static String warningOneLine1 = "This world has its own rules.";
    /**
     * The second line names the flag that selected this warning and the third stays blank, so each
     * warning uses two of its three rows.
     */
    static String warningOneLine2 = "(world flag 0x2000000)";
    static String warningOneLine3 = "";
    /** World flags 4 and 0x400. */
    static String warningTwoLine1 = "This world has its own rules.";
    /**
     * Warnings two, three and four cover flags 4 and 0x400 together, 4 alone and 0x400 alone, so
     * exactly one of them fits when either flag is set.
     */
    static String warningTwoLine2 = "(world flags 4 and 0x400)";
    static String warningTwoLine3 = "";
    /** World flag 4 without 0x400. */
    static String warningThreeLine1 = "This world has its own rules.";
    static String warningThreeLine2 = "(world flag 4)";
    static String warningThreeLine3 = "";
    /** World flag 0x400 without 4. */
    static String warningFourLine1 = "This world has its own rules.";
    static String warningFourLine2 = "(world flag 0x400)";
    static String warningFourLine3 = "";

    /**
     * Every message is three rows drawn top to bottom, and an empty string leaves that row blank.
     */
    static String connectingLine1 = "";
    static String connectingLine2 = "Connecting to server...";
    static String connectingLine3 = "";

    /**
     * Chosen when a login is attempted with the username field empty.
     */
    static String emptyUsernameLine1 = "";
    static String emptyUsernameLine2 = "Please enter your username.";
    static String emptyUsernameLine3 = "";
    /**
     * Chosen when the username is filled in but the password field is empty.
     */
    static String emptyPasswordLine1 = "";
    static String emptyPasswordLine2 = "Please enter your password.";
    static String emptyPasswordLine3 = "";

    static String invalidCodeLine1 = "";
    /**
     * Shown when the entered code is not accepted; the text asks for exactly six digits.
     */
    static String invalidCodeLine2 = "Please enter the 6-digit code.";
    static String invalidCodeLine3 = "";

    static String loginPromptLine1 = "";
    static String loginPromptLine2 = "Type your username and password.";
    static String loginPromptLine3 = "";

    /**
     * The only message here whose first row carries text, with the sentence continuing on the
     * second row.
     */
    static String recoveryLine1 = "Enter your username below to";
    static String recoveryLine2 = "recover your account.";
    static String recoveryLine3 = "";

    static String browserLine1 = "";
    /**
     * Shown once a page has been handed to the browser, while the client itself stays on the login
     * screen.
     */
    static String browserLine2 = "The page is opening in your browser.";
    static String browserLine3 = "";

    private Strings() {
    }
}
