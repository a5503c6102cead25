/**
 * Three shared instances are created in declaration order during class initialization. The
 * constructor does nothing, and the LEVEL_COUNT and MAX_SIZE constants sit alongside them.
 */
public class SingletonHolder {
	static final int LEVEL_COUNT = 3;
	public static final SingletonHolder PRIMARY;
	static final int MAX_SIZE = 100;
	static {
		PRIMARY = new SingletonHolder();
	}
	
	public static final SingletonHolder SECONDARY = new SingletonHolder();
	public static final SingletonHolder TERTIARY;
	static {
		TERTIARY = new SingletonHolder();
	}
	
	SingletonHolder() {
		try {
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "kd.<init>(" + ')');
		}
	}
}
