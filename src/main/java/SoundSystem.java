/**
 * The host that opens the audio players (CacheEntry.openCache): the running client. It marks the
 * owner the players are opened for; openCache needs nothing else from it.
 */
public interface SoundSystem {
}
