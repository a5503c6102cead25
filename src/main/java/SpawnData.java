/**
 * Holds a template reference, a spawn count and a flag; the constructor sets nothing, and the
 * static templateCache starts null.
 */
public class SpawnData extends ChainedNode {

	public Archive2 template;
	public int spawnCount;
	public byte spawnFlag;
	static Archive2 templateCache;
	static final int SPAWN_LIMIT = 3;

	SpawnData() {
		try {
		} catch (RuntimeException runtimeexception) {
			throw SoundMixer.wrapError(runtimeexception, "ig.<init>(" + ')');
		}
	}

	static {
		templateCache = null;
	}
}
