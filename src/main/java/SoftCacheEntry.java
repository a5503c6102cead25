/*
 * Holds a cache value through a SoftReference, so the garbage collector may reclaim it under
 * memory pressure. Every value accessor then returns null, while the boolean methods always return
 * true.
 */
import java.lang.ref.SoftReference;

public class SoftCacheEntry extends TaggedNode {
	@Override
	Object takeValue() {
		// Returns null once the referent has been cleared, so callers must check.
		return this.reference.get();
	}

	@Override
	boolean isHeld() {
		return true;
	}

	@Override
	boolean isDetached() {
		return true;
	}

	@Override
	Object getValue() {
		return this.reference.get();
	}

	@Override
	Object getKey() {
		return this.reference.get();
	}

	/**
	 * id goes to TaggedNode; value is held only softly, so this entry alone does not keep it
	 * alive.
	 */
	SoftCacheEntry(Object value, int id) {
		super(id);
		this.reference = new SoftReference(value);
	}

	@Override
	Object getSlot() {
		return this.reference.get();
	}

	@Override
	boolean isLinked() {
		return true;
	}

	@Override
	Object getOwner() {
		return this.reference.get();
	}

	SoftReference reference;
}
