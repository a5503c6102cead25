/**
 * Wraps one object, fixed at construction, as a BaseCodec.
 */
public class ObjectHolder extends BaseCodec {
	public ObjectHolder(Object value) {
		this.value = value;
	}

	public final Object value;
}
