/**
 * Linked node holding a volatile value and state, a weight, a payload and a depth; construction
 * sets state to 0, the STATE_IDLE value.
 */
public class Node {

	public volatile Object value;
	static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 2;
	public volatile int state;
	public static final int STATE_DONE = 1;
	public int weight;
	Node next;
	Object payload;
	int depth;

	Node() {
		try {
			state = 0;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("ee.<init>(").append(')').toString());
		}
	}
}
