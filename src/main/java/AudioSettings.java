/**
 * Audio output setting shared by every player: index, set with the output format, is the number
 * of players the background sound thread serves (0 leaves the players to be pumped by the game
 * loop). Stored times 643228231, read times -1816385673.
 */
public class AudioSettings {

    static int index;
}
