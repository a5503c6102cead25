/**
 * Holder of the three message lines the login box shows for each login response code
 * (see RegionLoader3.playSoundEffect).
 */
public final class MessageStrings {

    static String responseMinus3Line1 = "Error connecting to server.";
    static String responseMinus3Line2 = "";
    static String responseMinus3Line3 = "";
    static String responseMinus2Line1 = "";
    static String responseMinus2Line2 = "Error connecting to server.";
    static String responseMinus2Line3 = "";
    static String responseMinus1Line1 = "No response from server.";
    static String responseMinus1Line2 = "Please try using a different world.";
    static String responseMinus1Line3 = "";
    static String response4Line1 = "Your account has been disabled.";
    static String response4Line2 = "Please check your message-centre";
    static String response4Line3 = "for details.";
    static String response5Line1 = "Your account has not logged out from";
    static String response5Line2 = "its last session. Try again in a";
    static String response5Line3 = "few minutes.";
    static String response6Line1 = "The game has been updated!";
    static String response6Line2 = "Please reload this page.";
    static String response6Line3 = "";
    static String response7Line1 = "This world is full.";
    static String response7Line2 = "Please use a different world.";
    static String response7Line3 = "";
    static String response8Line1 = "Unable to connect.";
    static String response8Line2 = "Login server offline.";
    static String response8Line3 = "";
    static String response9Line1 = "Login limit exceeded.";
    static String response9Line2 = "Too many connections from your address.";
    static String response9Line3 = "";
    static String response10Line1 = "Unable to connect.";
    static String response10Line2 = "Bad session id.";
    static String response10Line3 = "";
    static String response11Line1 = "We suspect someone knows your password.";
    static String response11Line2 = "Please change your password";
    static String response11Line3 = "before logging in again.";
    static String response12Line1 = "You need a members account";
    static String response12Line2 = "to log in to this world.";
    static String response12Line3 = "Please choose a free world.";
    static String response13Line1 = "Could not complete login.";
    static String response13Line2 = "Please try using a different world.";
    static String response13Line3 = "";
    static String response14Line1 = "The server is being updated.";
    static String response14Line2 = "Please wait 1 minute and try again.";
    static String response14Line3 = "";
    static String response16Line1 = "Too many login attempts.";
    static String response16Line2 = "Please wait a few minutes";
    static String response16Line3 = "before trying again.";
    static String response17Line1 = "You are standing in a members-only area.";
    static String response17Line2 = "To play on this world move to a";
    static String response17Line3 = "free area first.";
    static String response18Line1 = "Account locked as we suspect";
    static String response18Line2 = "it has been stolen.";
    static String response18Line3 = "Please recover your account.";
    static String response19Line1 = "This world is running a closed beta.";
    static String response19Line2 = "Please use a different world.";
    static String response19Line3 = "";
    static String response20Line1 = "Invalid login server requested.";
    static String response20Line2 = "Please try using a different world.";
    static String response20Line3 = "";
    static String response22Line1 = "Malformed login packet.";
    static String response22Line2 = "Please try again.";
    static String response22Line3 = "";
    static String response23Line1 = "No reply from login server.";
    static String response23Line2 = "Please wait 1 minute and try again.";
    static String response23Line3 = "";
    static String response24Line1 = "Error loading your profile.";
    static String response24Line2 = "Please contact customer support.";
    static String response24Line3 = "";
    static String response25Line1 = "Unexpected login server response.";
    static String response25Line2 = "Please try using a different world.";
    static String response25Line3 = "";
    static String response26Line1 = "This computer's address has been blocked";
    static String response26Line2 = "as it was used to break our rules.";
    static String response26Line3 = "";
    static String response27Line1 = "";
    static String response27Line2 = "Service unavailable.";
    static String response27Line3 = "";
    static String response31Line1 = "Your account must have a display name set";
    static String response31Line2 = "to play this world.";
    static String response31Line3 = "Please set one and try again.";
    static String response32Line1 = "Your attempt to log in has failed.";
    static String response32Line2 = "Please try again.";
    static String response32Line3 = "";
    static String response37Line1 = "Your account is currently inaccessible.";
    static String response37Line2 = "Please try again in a few minutes.";
    static String response37Line3 = "";
    static String response38Line1 = "You need to vote to play!";
    static String response38Line2 = "Please vote on the website";
    static String response38Line3 = "and try again.";
    static String response56Line1 = "Enter the 6-digit code generated by your";
    static String response56Line2 = "authenticator app.";
    static String response56Line3 = "";
    static String response57Line1 = "The code you entered was incorrect.";
    static String response57Line2 = "Please try again.";
    static String response57Line3 = "";
    static String responseDefaultLine1 = "Unexpected server response.";
    static String responseDefaultLine2 = "Please try using a different world.";
    static String responseDefaultLine3 = "";

    private MessageStrings() {
    }
}
