/**
 * Steps of the title screen's login box that several screens share.
 */
public final class LoginFlow {

    /**
     * Shows the username and password form (login step 2) with its prompt. A remembered username
     * is filled in when the field is empty, and clearPassword empties the password field. Focus
     * goes to the password field when a remembered username is present.
     */
    static void showLoginForm(boolean clearPassword, int guard) {
        ClientState.messageLine1 = Strings.loginPromptLine1;
        ClientState.messageLine2 = Strings.loginPromptLine2;
        ClientState.messageLine3 = Strings.loginPromptLine3;
        ClientState.loginStep = 2 * 1537843035;
        if (clearPassword) {
            // Runs before the username check, so a cleared password never depends on whether a
            // name gets restored.
            ClientState.password = "";
        }
        // The remembered name is used only when the field is empty, so a name the user typed is
        // kept. Missing settings or a missing label skip the fill.
        if (ObjectDef.settings != null && ObjectDef.settings.label != null && ClientState.username.length() == 0) {
            ClientState.username = ObjectDef.settings.label;
            // The checkbox is ticked only when a name is filled in here; otherwise it is left as
            // it was.
            ClientState.firstCheckboxChecked = true;
        }
        LinkDef.updateChatFlag(0);
    }

    private LoginFlow() {
    }
}
