/**
 * One member of a chat-channel list (FriendList): the name pair and world of TimedValue plus the
 * member's rank (TimedValue.flags, written as value * 880765219), and the cached results of the
 * friend and ignore look-ups for that name.
 */
public class StateHolder extends TimedValue {
	/** Look-up not done yet. */
	static final byte UNKNOWN = -1;

	/** Cached friend look-up: UNKNOWN, 0 (no) or 1 (yes). */
	byte friendState = UNKNOWN;
	/** Cached ignore look-up: UNKNOWN, 0 (no) or 1 (yes). */
	byte ignoreState = UNKNOWN;

	StateHolder() {
	}

	/** Forgets the cached friend look-up, so it is redone after the friend list changed. */
	void reset(int guard) {
		friendState = UNKNOWN;
	}

	/** Forgets the cached ignore look-up, so it is redone after the ignore list changed. */
	void clearAltState(byte guard) {
		ignoreState = UNKNOWN;
	}

	/** True when the member is on the local player's friend list (or is the local player). */
	boolean isOn(int guard) {
		// The look-up runs only on the first call after creation or reset, so later checks cost
		// one comparison.
		if (friendState == UNKNOWN) {
			// Stores 1 or 0, which stay distinct from UNKNOWN (-1), so a negative result is cached
			// too.
			friendState = (byte) (LocationRenderer.sortState.isSpecialEntry(key, false, -1961233435) ? 1 : 0);
		}
		return friendState == 1;
	}

	/** True when the member is on the local player's ignore list. */
	boolean isAltOn(int guard) {
		if (ignoreState == UNKNOWN) {
			// Cached the same way as isOn, but this value is forgotten by clearAltState, not by
			// reset, so each list change clears only its own result.
			ignoreState = (byte) (LocationRenderer.sortState.hasNode(key, 0) ? 1 : 0);
		}
		return ignoreState == 1;
	}
}
