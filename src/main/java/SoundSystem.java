/**
 * The host the audio players are opened for (CacheEntry.openCache): the client's request worker
 * (GameApplet.gameLoader). openCache needs nothing else from it.
 */
public interface SoundSystem {
}
