/**
 * One member of a chat-channel list (FriendList): the name pair and world of TimedValue plus the
 * member's rank, and the cached results of the friend and ignore look-ups for that name.
 */
public class StateHolder extends TimedValue {
	/** Look-up not done yet. */
	static final byte UNKNOWN = -1;

	/** Rank byte of the member; written as value * 880765219, read as rank * -110545481. */
	int rank;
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
}
