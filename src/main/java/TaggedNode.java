/**
 * Abstract ChainedNode that carries a tag fixed at construction and leaves its value and state
 * queries to subclasses.
 */
public abstract class TaggedNode extends ChainedNode {
	final int tag;

	abstract boolean isLinked();
	abstract Object getValue();
	abstract Object getKey();
	abstract Object getSlot();
	abstract Object getOwner();

	TaggedNode(int tag) {
		this.tag = tag;
	}

	abstract Object takeValue();
	abstract boolean isHeld();
	abstract boolean isDetached();
}
