/**
 * Holder of the three message lines the login box shows for each login response code
 * (see RegionLoader3.playSoundEffect).
 */
public final class MessageStrings {

    /** GameLogin: no connection (connect failed, or failed before the handshake was sent). */
    static String responseMinus3Line1 = "Could not connect to the server.";
    /**
     * Each code owns three fields, Line1 to Line3, one per row of the login box. A negative code
     * is spelled Minus in the name, so code -3 is responseMinus3. The fields are non-final
     * statics, so any class in the package can replace a row at run time.
     */
    static String responseMinus3Line2 = "Please try again or choose another world.";
    static String responseMinus3Line3 = "";
    /** GameLogin: the connection failed during the login. */
    static String responseMinus2Line1 = "";
    /**
     * This code has its words in Line2 rather than Line1, unlike the other two connection codes.
     */
    static String responseMinus2Line2 = "Connection to the server failed.";
    static String responseMinus2Line3 = "";
    /** GameLogin: no answer in time (or a lost connection not restored in time). */
    static String responseMinus1Line1 = "No response from the server.";
    /**
     * Same retry advice as code -3; the two codes differ only in Line1.
     */
    static String responseMinus1Line2 = "Please try again or choose another world.";
    static String responseMinus1Line3 = "";
    // Refusal codes whose meaning the client does not show: the code is named as it came.
    static String response4Line1 = "Login refused (code 4).";
    /**
     * Every refusal triple from code 4 to code 38 repeats this same Line2 advice, and only Line1
     * changes, naming the number. Changing the advice therefore means editing every triple in
     * turn.
     */
    static String response4Line2 = "Please try again or choose another world.";
    static String response4Line3 = "";
    /**
     * The refusal numbers are not contiguous: no triple is declared for 15, 21, 28 to 30, 33 to 36
     * or 39 to 55. A new code needs all three of its fields added in the same naming pattern.
     */
    static String response5Line1 = "Login refused (code 5).";
    static String response5Line2 = "Please try again or choose another world.";
    static String response5Line3 = "";
    static String response6Line1 = "Login refused (code 6).";
    static String response6Line2 = "Please try again or choose another world.";
    static String response6Line3 = "";
    static String response7Line1 = "Login refused (code 7).";
    static String response7Line2 = "Please try again or choose another world.";
    static String response7Line3 = "";
    static String response8Line1 = "Login refused (code 8).";
    static String response8Line2 = "Please try again or choose another world.";
    static String response8Line3 = "";
    static String response9Line1 = "Login refused (code 9).";
    static String response9Line2 = "Please try again or choose another world.";
    static String response9Line3 = "";
    static String response10Line1 = "Login refused (code 10).";
    static String response10Line2 = "Please try again or choose another world.";
    static String response10Line3 = "";
    static String response11Line1 = "Login refused (code 11).";
    static String response11Line2 = "Please try again or choose another world.";
    static String response11Line3 = "";
    static String response12Line1 = "Login refused (code 12).";
    static String response12Line2 = "Please try again or choose another world.";
    static String response12Line3 = "";
    static String response13Line1 = "Login refused (code 13).";
    static String response13Line2 = "Please try again or choose another world.";
    static String response13Line3 = "";
    static String response14Line1 = "Login refused (code 14).";
    static String response14Line2 = "Please try again or choose another world.";
    static String response14Line3 = "";
    static String response16Line1 = "Login refused (code 16).";
    static String response16Line2 = "Please try again or choose another world.";
    static String response16Line3 = "";
    static String response17Line1 = "Login refused (code 17).";
    static String response17Line2 = "Please try again or choose another world.";
    static String response17Line3 = "";
    static String response18Line1 = "Login refused (code 18).";
    static String response18Line2 = "Please try again or choose another world.";
    static String response18Line3 = "";
    static String response19Line1 = "Login refused (code 19).";
    static String response19Line2 = "Please try again or choose another world.";
    static String response19Line3 = "";
    static String response20Line1 = "Login refused (code 20).";
    static String response20Line2 = "Please try again or choose another world.";
    static String response20Line3 = "";
    static String response22Line1 = "Login refused (code 22).";
    static String response22Line2 = "Please try again or choose another world.";
    static String response22Line3 = "";
    static String response23Line1 = "Login refused (code 23).";
    static String response23Line2 = "Please try again or choose another world.";
    static String response23Line3 = "";
    static String response24Line1 = "Login refused (code 24).";
    static String response24Line2 = "Please try again or choose another world.";
    static String response24Line3 = "";
    static String response25Line1 = "Login refused (code 25).";
    static String response25Line2 = "Please try again or choose another world.";
    static String response25Line3 = "";
    static String response26Line1 = "Login refused (code 26).";
    static String response26Line2 = "Please try again or choose another world.";
    static String response26Line3 = "";
    static String response27Line1 = "Login refused (code 27).";
    static String response27Line2 = "Please try again or choose another world.";
    static String response27Line3 = "";
    static String response31Line1 = "Login refused (code 31).";
    static String response31Line2 = "Please try again or choose another world.";
    static String response31Line3 = "";
    static String response32Line1 = "Login refused (code 32).";
    static String response32Line2 = "Please try again or choose another world.";
    static String response32Line3 = "";
    /**
     * The last refusal triple; after 38 the next code with its own triple is 56.
     */
    static String response37Line1 = "Login refused (code 37).";
    static String response37Line2 = "Please try again or choose another world.";
    static String response37Line3 = "";
    static String response38Line1 = "Login refused (code 38).";
    static String response38Line2 = "Please try again or choose another world.";
    static String response38Line3 = "";
    /** The server asks for the authenticator code (login step 4). */
    static String response56Line1 = "Enter the 6-digit code";
    /**
     * Line1 and Line2 form one sentence split across two rows, so they must be changed together to
     * stay readable.
     */
    static String response56Line2 = "from your authenticator.";
    static String response56Line3 = "";
    /** The authenticator code was refused (login step 4 again). */
    static String response57Line1 = "The code was not accepted.";
    /**
     * Asks only for a retry, without the advice to choose another world that the connection and
     * refusal codes give.
     */
    static String response57Line2 = "Please try again.";
    static String response57Line3 = "";
    /** Any code the client has no branch for. */
    static String responseDefaultLine1 = "Unexpected login response.";
    /**
     * Same retry advice as the connection codes. Unlike the refusal triples, Line1 does not name
     * the code that came.
     */
    static String responseDefaultLine2 = "Please try again or choose another world.";
    static String responseDefaultLine3 = "";

    /**
     * Private and empty: the class only holds statics and cannot be instantiated from outside it.
     */
    private MessageStrings() {
    }
}
