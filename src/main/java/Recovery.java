/**
 * Account recovery from the login box (step 5): the typed username is sent to the recovery page
 * of the web site, which opens in the browser.
 */
public final class Recovery {

    static void submit(int guard) {
        // The trimmed name is written back, so a name made only of spaces becomes empty and is
        // caught below.
        ClientState.username = ClientState.username.trim();
        if (ClientState.username.length() == 0) {
            // An empty name shows the three-line message and returns without changing the login
            // step.
            EntryDefinition.setGlobalNames(Strings.emptyUsernameLine1, Strings.emptyUsernameLine2, Strings.emptyUsernameLine3, (byte) 127);
            return;
        }
        String url = Urls.base("secure", true, (byte) 20) + "m=recovery/start.ws?username="
                + Base64Codec.urlEncode(ClientState.username, (short) 0);
        BrowserLink.openBrowser(url, true, "openjs", false, (byte) 15);
        EntryDefinition.setGlobalNames(Strings.browserLine1, Strings.browserLine2, Strings.browserLine3, (byte) 127);
        // The step moves on only after the browser has been asked to open the recovery page.
        ClientState.loginStep = 6 * 1537843035;
    }

    private Recovery() {
    }
}
