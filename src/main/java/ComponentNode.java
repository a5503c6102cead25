/**
 * Node carrying links to a parent, a previous node, a host entry and child slots, plus scroll,
 * size, alpha and visibility fields; only its constructor is shown.
 */
public final class ComponentNode extends BaseCodec
{
	LinkedEntry host;

	int originX;

	int originY;

	int index;

	int[] slots;

	ListenerHandle listener;

	ConnectionState renderer;

	RenderState scrollBar;

	ReflectiveWriter parent;

	ChildSlot[] children;

	boolean hidden;

	int scrollPos;

	int maxHeight;

	int flags;

	int gap;

	boolean dirty;

	boolean locked;

	int alpha;

	int opacity;

	RouteFinder style;

	int id;

	int depth;

	ComponentNode previous;

	static final int DEFAULT_TYPE = 1003;

	/**
	 * Both id and index derive from compId, and each origin value is its argument times a
	 * constant.
	 */
	ComponentNode(int compId, int parentId, int componentType) {
		try {
			this.children = new ChildSlot[5];
			this.slots = new int[5];
			this.flags = 0;
			this.index = (this.id = 1254203159 * compId) * -1497038349;
			this.originX = parentId * 1068658191;
			this.originY = componentType * -693849273;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "dd.<init>(" + ')');
		}
	}
}
