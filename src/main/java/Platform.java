/**
 * The operating system name (lower case, set once at start-up) and, per instance, a copy of the
 * menu entry that was last at the top of the right-click menu (identifier, the two arguments,
 * opcode and action text) as kept in ModelLoader.platformState.
 */
public class Platform {
	/** Lower-case os.name, e.g. "windows 10" or "linux". */
	static String osLower = "";

	/** Menu entry identifier; stored as value * 143828263. */
	int slotId;
	/** First menu argument; stored as value * -957423367. */
	int slotX;
	/** Second menu argument; stored as value * -2066924987. */
	int slotY;
	/** Menu opcode; stored as value * -253108551. */
	int slotLevel;
	/** Menu action text. */
	String slotName;

	/**
	 * The fields start as 0 and null. Since each int is stored multiplied by its constant, a
	 * stored 0 also decodes as 0, and slotName stays null until assigned.
	 */
	Platform() {
	}
}
