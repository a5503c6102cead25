/** Client-wide flags set by client scripts. */
public class ClientFlags {
	/** Set by script opcode 3110 (true only for the value 1). */
	static boolean ready;

	/**
	 * Instances carry no state; the flag is static and shared.
	 */
	ClientFlags() {
	}
}
