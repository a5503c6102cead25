/**
 * Holder of the login-box message lines (world warnings, connecting, empty fields, bad code,
 * recovery and browser notices) and of the default and hidden names of definitions.
 */
public final class Strings {

    static String defaultName = "null";
    static String hiddenOption = "Hidden";

    static String warningHeader = "Warning!";
    static String warningOneLine1 = "This is a beta world.";
    static String warningOneLine2 = "Your normal account will not be affected.";
    static String warningOneLine3 = "";
    static String warningTwoLine1 = "This is a high-risk PvP world.";
    static String warningTwoLine2 = "Players can attack each other almost everywhere";
    static String warningTwoLine3 = "and you can lose all of your items.";
    static String warningThreeLine1 = "This is a PvP world.";
    static String warningThreeLine2 = "Players can attack each other";
    static String warningThreeLine3 = "almost everywhere.";
    static String warningFourLine1 = "This is a high-risk world.";
    static String warningFourLine2 = "The protect item prayer will";
    static String warningFourLine3 = "not work on this world.";

    static String connectingLine1 = "";
    static String connectingLine2 = "Connecting to server...";
    static String connectingLine3 = "";

    static String emptyUsernameLine1 = "";
    static String emptyUsernameLine2 = "Please enter your username.";
    static String emptyUsernameLine3 = "";
    static String emptyPasswordLine1 = "";
    static String emptyPasswordLine2 = "Please enter your password.";
    static String emptyPasswordLine3 = "";

    static String invalidCodeLine1 = "";
    static String invalidCodeLine2 = "Please enter a 6-digit PIN.";
    static String invalidCodeLine3 = "";

    static String loginPromptLine1 = "";
    static String loginPromptLine2 = "Enter your username & password.";
    static String loginPromptLine3 = "";

    static String recoveryLine1 = "Enter your username below to";
    static String recoveryLine2 = "recover your account.";
    static String recoveryLine3 = "";

    static String browserLine1 = "";
    static String browserLine2 = "Page has opened in a new window.";
    static String browserLine3 = "(Please check your popup blocker.)";

    private Strings() {
    }
}
