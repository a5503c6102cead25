/**
 * Abstract BaseCodec subclass that adds one package-visible int index and an empty constructor.
 */
public abstract class BaseNode extends BaseCodec {
	int index;
	
	BaseNode() {
	}
}
