/**
 * Eight fixed SceneLayer instances are built in the static block, and each keeps its two
 * constructor ints multiplied by fixed constants. The three RandomSource methods return the second
 * value multiplied by another constant and ignore any argument. The static decodeRegion reads a
 * two-bit update type from a BitBuffer. Type 0 creates a new Npc in client.players at a position
 * rebuilt from the PlayerSync tables; the other types rewrite that index's packed entry in
 * PlayerSync.playerPositions by a plane change, a one-tile step or an 18-bit delta. The three
 * array methods return the same eight instances in one fixed order.
 */
public class SceneLayer implements RandomSource {

	public final int flagX;
	final int flagE;

	@Override
	public int readWith(byte b) {
		try
		{
			return flagE * -838974909;
		}
		catch (RuntimeException runtimeexception)
		{
			throw SoundMixer.wrapError(runtimeexception, "if.w(" + ')');
		}
	}

	SceneLayer(int i, int e) {
		try
		{
			// Both values are kept multiplied by a constant, so code that reads flagX or flagE
			// directly sees the scaled number, not the raw i or e.
			flagX = i * 1232940135;
			flagE = e * 248158827;
		}
		catch (RuntimeException runtimeexception)
		{
			throw SoundMixer.wrapError(runtimeexception, "if.<init>(" + ')');
		}
	}

	public static final SceneLayer PLAIN;
	public static final SceneLayer WATER;
	public static final SceneLayer SHADOW;
	static final int MAX_LEVEL = 24;
	public static final SceneLayer ROAD;
	public static final SceneLayer GRASS;
	public static final SceneLayer ROCK;
	public static final SceneLayer ROOF;
	public static final SceneLayer FOREST;
	static ModelDefinition decoder;

	static {
		decoder = null;
		PLAIN = new SceneLayer(3, 0);
		ROAD = new SceneLayer(1, 6);
		FOREST = new SceneLayer(0, 7);
		GRASS = new SceneLayer(2, 3);
		ROOF = new SceneLayer(5, 1);
		SHADOW = new SceneLayer(7, 2);
		ROCK = new SceneLayer(6, 4);
		WATER = new SceneLayer(4, 5);
	}

	// positions are packed as plane << 28 | tileX << 14 | tileY
	static boolean decodeRegion(BitBuffer buf, int index, int check) {
		try
		{
			// Only type 0 creates an entry and returns true; types 1, 2 and 3 only update the
			// packed position and return false.
			int updateType = buf.readBits(2, 932845779);
			if (0 == updateType) {
				if (check == 1147333322)
					throw new IllegalStateException();
				// A set bit decodes a nested update for the same index first, so its bits are
				// consumed before this entry's two 13-bit offsets are read.
				if (buf.readBits(1, -189809514) != 0) {
					if (check == 1147333322)
						throw new IllegalStateException();
					decodeRegion(buf, index, -1060183459);
				}
				int offX = buf.readBits(13, -1407059162);
				int offY = buf.readBits(13, -1054232735);
				int flag;
				if (buf.readBits(1, 205348539) == 1) {
					if (check == 1147333322)
						throw new IllegalStateException();
					flag = 1;
				} else
					flag = 0;
				boolean bool = flag != 0;
				if (bool) {
					if (check == 1147333322)
						throw new IllegalStateException();
					// Updates the scaled counter and writes index into PlayerSync.newIndices at
					// the slot given by the resulting count minus one.
					PlayerSync.newIndices[(PlayerSync.newCount -= 89190643) * -757311547 - 1] = index;
				}
				// The slot must be empty; an occupied slot raises a RuntimeException, which the
				// catch below wraps through SoundMixer.wrapError.
				if (client.players[index] != null) {
					if (check == 1147333322)
						throw new IllegalStateException();
					throw new RuntimeException();
				}
				Npc player = client.players[index] = new Npc();
				player.listIndex = index * 1694327689;
				// Stored data for this index is applied first, if there is any; delays, effects,
				// move flags and position are then copied from the PlayerSync tables.
				if (PlayerSync.playerBuffers[index] != null) {
					if (check == 1147333322)
						throw new IllegalStateException();
					player.applyData(PlayerSync.playerBuffers[index], 1619811242);
				}
				player.countB = PlayerSync.savedDelays[index] * -126253385;
				player.stamp2 = PlayerSync.pendingEffects[index] * -2036959069;
				int dataPacked = PlayerSync.playerPositions[index];
				// Unpacks the stored entry: for (1<<28)|(50<<14)|60, level is 1, centreX is 50 and
				// centreY is 60; X keeps only 8 bits because of the & 255.
				int level = dataPacked >> 28;
				int centreX = dataPacked >> 14 & 255;
				int centreY = dataPacked & 255;
				player.slotTags[0] = PlayerSync.moveFlags[index];
				player.plane = (byte) level * 819194505;
				// Each region coordinate is shifted left 13 bits and its 13-bit offset is added
				// before the base is subtracted; centreX 50 gives 409600 plus offX.
				player.teleport
						((centreX << 13) + offX - Camera.baseX * 701830261,
								(centreY << 13) + offY - client.baseY * 2118745709,
								1433234046);
				player.moving = false;
				return true;
			}
			if (1 == updateType) {
				if (check == 1147333322)
					throw new IllegalStateException();
				int dplane = buf.readBits(2, 71999818);
				int data = PlayerSync.playerPositions[index];
				// The plane delta wraps within 0..3 while the low 28 bits holding X and Y are
				// kept; level 3 plus delta 2 gives 5 & 3 = 1.
				int newLevel = (data >> 28) + dplane & 3;
				PlayerSync.playerPositions[index] = (data & 268435455) + (newLevel << 28);
				return false;
			}
			if (2 == updateType) {
				if (check == 1147333322)
					throw new IllegalStateException();
				// The five bits split into two bits of plane delta and three bits of direction;
				// composite 14 (binary 01110) gives dplane 1 and dir 6, a step of tileY + 1.
				int composite = buf.readBits(5, 132336970);
				int dplane = composite >> 3;
				int dir = composite & 7;
				int newLevel = PlayerSync.playerPositions[index];
				int level = (newLevel >> 28) + dplane & 3;
				int tileX = newLevel >> 14 & 255;
				int tileY = newLevel & 255;
				// Directions 0, 1 and 2 step Y down with an X change of -1, 0 or +1; directions 3
				// and 4 step X only; directions 5, 6 and 7 step Y up with an X change of -1, 0 or
				// +1.
				if (dir == 0) {
					if (check == 1147333322)
						throw new IllegalStateException();
					tileX--;
					tileY--;
				}
				if (1 == dir) {
					if (check == 1147333322)
						throw new IllegalStateException();
					tileY--;
				}
				if (dir == 2) {
					if (check == 1147333322)
						throw new IllegalStateException();
					tileX++;
					tileY--;
				}
				if (3 == dir) {
					if (check == 1147333322)
						throw new IllegalStateException();
					tileX--;
				}
				if (4 == dir) {
					if (check == 1147333322)
						throw new IllegalStateException();
					tileX++;
				}
				if (5 == dir) {
					if (check == 1147333322)
						throw new IllegalStateException();
					tileX--;
					tileY++;
				}
				if (6 == dir) {
					if (check == 1147333322)
						throw new IllegalStateException();
					tileY++;
				}
				if (7 == dir) {
					if (check == 1147333322)
						throw new IllegalStateException();
					tileX++;
					tileY++;
				}
				PlayerSync.playerPositions[index] = (level << 28) + (tileX << 14) + tileY;
				return false;
			}
			// For type 3, eighteen bits hold a two-bit plane delta followed by an 8-bit dx and an
			// 8-bit dy, each added modulo 256 so that 255 acts as -1; tileX 250 plus dx 10 gives
			// 260 & 255 = 4.
			int composite = buf.readBits(18, 1352238289);
			int dplane = composite >> 16;
			int dx = composite >> 8 & 255;
			int dy = composite & 255;
			int current = PlayerSync.playerPositions[index];
			int newLevel = (current >> 28) + dplane & 3;
			int tileX = current >> 14 & 255;
			int tileY = current & 255;
			tileX = tileX + dx & 255;
			tileY = tileY + dy & 255;
			PlayerSync.playerPositions[index] = (newLevel << 28) + (tileX << 14) + tileY;
			return false;
		}
		catch (RuntimeException runtimeexception)
		{
			throw SoundMixer.wrapError(runtimeexception, "if.q(" + ')');
		}
	}

	/**
	 * A new array is built on each call, so a caller may reorder or overwrite it without affecting
	 * listValues, cloneValues or later calls.
	 */
	public static SceneLayer[] copyValues() {
		return (new SceneLayer[] { ROAD, FOREST, GRASS, PLAIN,
				SHADOW, WATER, ROCK, ROOF });
	}

	@Override
	public int readFirst() {
		return flagE * -838974909;
	}

	@Override
	public int readLast() {
		return flagE * -838974909;
	}

	public static SceneLayer[] listValues() {
		return (new SceneLayer[] { ROAD, FOREST, GRASS, PLAIN,
				SHADOW, WATER, ROCK, ROOF });
	}

	public static SceneLayer[] cloneValues() {
		return (new SceneLayer[] { ROAD, FOREST, GRASS, PLAIN,
				SHADOW, WATER, ROCK, ROOF });
	}

}
