/*
 * Walks a RingList forward from the node after its sentinel and stops when the walk returns to the
 * sentinel. Each node handed out is kept in lastNode, so the remove variants can unlink it during
 * iteration. The successor is captured before unlinking, so the walk continues past a removed
 * node.
 */
import java.util.Iterator;

public class LinkedIterator implements Iterator {

	RingList list;

	BaseCodec nextNode;

	BaseCodec lastNode;

	LinkedIterator(RingList list) {
		this.list = list;
		this.nextNode = this.list.sentinel.next;
		this.lastNode = null;
	}

	@Override
	public boolean hasNext() {
		return this.nextNode != this.list.sentinel;
	}

	@Override
	public Object next() {
		// At the end this returns null instead of throwing, and sets nextNode to null.
		BaseCodec node = this.nextNode;
		if (node == this.list.sentinel) {
			node = null;
			this.nextNode = null;
		} else {
			this.nextNode = node.next;
		}

		this.lastNode = node;
		return node;
	}

	/**
	 * Allowed once per returned node: lastNode is cleared afterwards, so a second call throws
	 * IllegalStateException.
	 */
	@Override
	public void remove() {
		if (this.lastNode == null) {
			throw new IllegalStateException();
		}

		this.lastNode.unlink();
		this.lastNode = null;
	}

	public Object advanceNode() {
		BaseCodec node = this.nextNode;
		if (node == this.list.sentinel) {
			node = null;
			this.nextNode = null;
		} else {
			this.nextNode = node.next;
		}

		this.lastNode = node;
		return node;
	}

	public Object fetchNext() {
		BaseCodec node = this.nextNode;
		if (node == this.list.sentinel) {
			node = null;
			this.nextNode = null;
		} else {
			this.nextNode = node.next;
		}

		this.lastNode = node;
		return node;
	}

	public boolean hasElements() {
		return this.nextNode != this.list.sentinel;
	}

	public void removeCurrent() {
		if (this.lastNode == null) {
			throw new IllegalStateException();
		}

		this.lastNode.unlink();
		this.lastNode = null;
	}

	public boolean hasRemaining() {
		return this.nextNode != this.list.sentinel;
	}

	public void unlinkCurrent() {
		if (this.lastNode == null) {
			throw new IllegalStateException();
		}

		this.lastNode.unlink();
		this.lastNode = null;
	}

	public boolean hasAnother() {
		return this.nextNode != this.list.sentinel;
	}

	public void deleteCurrent() {
		if (this.lastNode == null) {
			throw new IllegalStateException();
		}

		this.lastNode.unlink();
		this.lastNode = null;
	}

	public void discardCurrent() {
		if (this.lastNode == null) {
			throw new IllegalStateException();
		}

		this.lastNode.unlink();
		this.lastNode = null;
	}
}
