/*
 * Defines a script that pushes sound 7, once, and a delay of 2, then runs op 3200 and returns. It
 * runs the script at full volume and at zero volume, checking the client's pending-effect arrays
 * and the int stack. The volume and count are saved and restored around each test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Script op 3200 (sound id, times, delay) queues a sound effect for MultiTrackSound.playQueued
 * at the sound-effect volume, and queues nothing while that volume is 0 (muted).
 */
class EffectQueueTest {

    int savedVolume;
    int savedCount;

    @BeforeEach
    void save() {
        savedVolume = client.soundVolume;
        savedCount = client.pendingCount;
        // pendingCount starts at 0 so the queued effect lands in slot 0 of the pending arrays.
        client.pendingCount = 0;
    }

    @AfterEach
    void restore() {
        client.soundVolume = savedVolume;
        client.pendingCount = savedCount;
    }

    @Test
    void opQueuesTheSoundUnlessMuted() {
        // Pushes sound 7, once, after 2 cycles, then op 3200 and return.
        ScriptTest.define(3200, 0, 0, null,
                ScriptTest.op(0, 7), ScriptTest.op(0, 1), ScriptTest.op(0, 2), ScriptTest.op(3200, 0), ScriptTest.op(21, 0));
        client.soundVolume = 127 * 1143837935; // read * -351528433
        ScriptTest.run(3200);
        assertEquals(1, client.pendingCount * 2142255299, "one effect queued");
        assertEquals(7, client.pendingKind[0]);
        assertEquals(1, client.pendingType[0], "played once");
        assertEquals(2, client.pendingStage[0], "after two cycles");
        assertEquals(0, client.pendingPacked[0], "not placed in the world");

        // A volume of 0 mutes effects, so the second run must queue nothing.
        client.soundVolume = 0;
        ScriptTest.run(3200);
        assertEquals(1, client.pendingCount * 2142255299, "muted: nothing more is queued");
        // The muted run still pops its three operands, leaving the int stack empty.
        assertEquals(0, ScriptStack.intStackSize * -1961233435, "the operands are taken off the stack");
    }
}
