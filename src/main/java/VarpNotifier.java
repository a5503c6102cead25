/**
 * Records that a varp changed, so interfaces with var-change listeners run their scripts.
 */
public class VarpNotifier {
    /** Appends varp to the 32-entry ring of changed varps and bumps the change count. */
    static void flush(int varp, int guard) {
        int count = client.varChangeCount * -2132588897;
        // Only the low five bits pick the slot, so the 33rd change overwrites slot 0 while the
        // count keeps growing.
        client.changedVars[count & 0x1f] = varp;
        client.varChangeCount = (count + 1) * 755651935;
    }
}
