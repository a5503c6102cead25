/**
 * The authenticator code typed on the login box, sent in the login block; read * 892739819,
 * written * 1929086915.
 */
public final class AuthState {

    /**
     * The code starts at 0 and is held statically, shared by the login code.
     */
    static int code = 0;

    private AuthState() {
    }
}
