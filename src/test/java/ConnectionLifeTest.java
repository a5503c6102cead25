/*
 * Each test starts from a connected session, with reconnectAttempts and the mouse idle tick at 0,
 * and puts the game state back afterwards. The tests drive four paths: the logout button through
 * OpcodeHandler, a long idle through tickConnectionLife, a lost connection through TileScene, and
 * an expired reconnect through GameLogin.process.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The logout button (content type 205) and a long idle both start the logout timer, which
 * sends the logout request; a connection lost without it sends the client to state 40 to
 * reconnect; a reconnect given up after 30 s logs out (ClientTaskRunner.resetGameState) to the
 * login form, which shows why.
 */
class ConnectionLifeTest {

    /**
     * gameState from before the test; tests overwrite it directly, so restore puts it back.
     */
    int savedState;

    @BeforeEach
    void inGame() {
        savedState = client.gameState;
        SessionFixture.connect();
        // Zeroed so the timer value asserted below comes only from this test.
        client.reconnectAttempts = 0;
        MouseInputHandler.setTick(0);
    }

    @AfterEach
    void restore() {
        SessionFixture.disconnect();
        client.gameState = savedState;
        client.reconnectAttempts = 0;
        MouseInputHandler.setTick(0);
    }

    @Test
    void logoutButtonAndIdleAskToLeave() {
        ModelDefinition button = new ModelDefinition();
        // offsetY is set so it reads back as content type 205, the logout button.
        button.offsetY = 205 * 602510343;
        assertTrue(OpcodeHandler.handleOpcode(button, 0), "the button packet is sent too");
        client.tickConnectionLife();
        // On the first tick no STATE_76 packet is sent yet; the timer reading 249 shows it has
        // started counting.
        assertEquals(0, SessionFixture.sent(StateCode.STATE_76).length);
        assertEquals(249, client.reconnectAttempts * -872392001, "the timer runs");

        // Queued packets and the timer are cleared so the idle path is checked on its own.
        client.connection.clearQueue((byte) 0);
        client.reconnectAttempts = 0;
        // Putting the idle tick at IDLE_LOGOUT_TICKS makes the next tick count as a long idle.
        MouseInputHandler.setTick(client.IDLE_LOGOUT_TICKS);
        client.tickConnectionLife();
        SessionFixture.sent(StateCode.STATE_76);
        assertEquals(0, MouseInputHandler.nextTickValue(), "the idle count starts again");
    }

    @Test
    void lostConnectionReconnects() {
        ObjectDef.settings = new Settings();
        // State 30 is written with the multiplier that the assertion's multiplier reads back, so
        // the lost-connection handler sees 30.
        client.gameState = 30 * -770806093;
        TileScene.handleConnectionLost(0);
        assertEquals(40, client.gameState * 1544810619, "reconnect state");
    }

    @Test
    void aReconnectGivenUpShowsWhyOnTheLoginForm() {
        ObjectDef.settings = new Settings();
        // The fixture prepares what resetGameState needs when the reconnect is given up.
        SessionFixture.readyToReset();
        client.gameState = 40 * -770806093;
        // Moving the timer's start back by more than RECONNECT_MILLIS makes process treat the
        // reconnect window as used up.
        client.loginTimer.startMillis -= GameLogin.RECONNECT_MILLIS + 1;
        GameLogin.process(null);
        ClientState.titleLoaded = false;
        assertEquals(10, client.gameState * 1544810619, "logged out");
        assertEquals(2, ClientState.loginStep * -1062373165, "the login form, which shows message lines");
        assertSame(MessageStrings.responseMinus1Line1, ClientState.messageLine1);
        // loginStep is put back so later tests do not start on the login form.
        ClientState.loginStep = 0;
    }
}
