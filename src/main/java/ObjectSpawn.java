/**
 * Loads ObjectSpawn definitions by id from a static ResourceArchive and keeps them in a 64-entry
 * LruCache. Each file is decoded as an opcode stream in which opcode 2 carries an unsigned short
 * value and opcode 0 ends the stream. setLoader or setArchive must be called before the first
 * cache miss; otherwise loader.getFile throws a NullPointerException. spawnBest takes the
 * ground-item list of one grid cell and finds the item with the highest weight. It moves that item
 * to the front of the list and passes it to the renderer together with up to two items whose
 * planeIndex differs. When the cell has no items, it removes the cell's item pile instead.
 */
public class ObjectSpawn extends ChainedNode
{

	static ResourceArchive loader;
	public int value;
	static LruCache cache = new LruCache(64);
	/** Middle-button camera: dragging with the middle button turns the camera (on by default). */
	static boolean ready = true;

	public static ObjectSpawn load(final int id)
	{
		// A cache hit returns the instance stored by the first load of this id.
		ObjectSpawn spawn = (ObjectSpawn) cache.lookup(id);

		if (spawn != null)
		{
			return spawn;
		}

		else
		{
			// When the file is missing, a default ObjectSpawn with value 0 is still created and
			// cached under the id, just like a decoded one.
			byte[] data = loader.getFile(5, id, 290023491);
			spawn = new ObjectSpawn();

			if (null != data)
			{
				spawn.decodeAll(new PacketBuffer(data), 884121490);
			}

			cache.add(spawn, (long) id);
			return spawn;
		}
	}

	void decodeAll(final PacketBuffer buf, final int sentinel)
	{
		try
		{
			while (true)
			{
				final int opcode = buf.readUnsignedByte(-786202729);

				if (opcode == 0)
				{
					// The sentinel is only checked at the terminating opcode, after all fields
					// have been read. load passes the only value that passes this check.
					if (sentinel != 884121490)
					{
						throw new IllegalStateException();
					}

					return;
				}

				// 646065158 is below the threshold in decodeField, so opcode 2 is read normally.
				this.decodeField(buf, opcode, 646065158);
			}
		}

		catch (RuntimeException exception)
		{
			throw SoundMixer.wrapError(exception, "iu.s(" + ')');
		}
	}

	/**
	 * Reads opcode 2 like decodeField, but without the pad check or exception wrapping;
	 * readValueB, readValueC and readValueD do the same.
	 */
	void readValueA(final PacketBuffer buf, final int field)
	{
		if (2 == field)
		{
			this.value = buf.readUnsignedShort(1084016458) * -527203863;
		}

	}

	void readValueB(final PacketBuffer buf, final int field)
	{
		if (2 == field)
		{
			this.value = buf.readUnsignedShort(1084016458) * -527203863;
		}

	}


	/**
	 * setLoader and setArchive assign the same field, so the last call wins.
	 */
	public static void setLoader(final ResourceArchive archive)
	{
		loader = archive;
	}

	public static void setArchive(final ResourceArchive archive)
	{
		loader = archive;
	}

	/**
	 * Same loop as decodeAll without the sentinel check. Its pad, 793317348, is also below
	 * decodeField's threshold.
	 */
	void decodeLoop(final PacketBuffer buf)
	{
		while (true)
		{
			final int opcode = buf.readUnsignedByte(855849551);

			if (opcode == 0)
			{
				return;
			}

			this.decodeField(buf, opcode, 793317348);
		}
	}

	ObjectSpawn()
	{
		try
		{
			this.value = 0;

		}

		catch (RuntimeException exception)
		{
			throw SoundMixer.wrapError(exception, "iu.<init>(" + ')');
		}
	}

	void decodeField(final PacketBuffer buf, final int field, final int pad)
	{
		try
		{
			if (2 == field)
			{
				// A pad at or above 1076964871 throws. The pads passed by decodeAll and decodeLoop
				// are both below this, so neither caller triggers it.
				if (pad >= 1076964871)
				{
					throw new IllegalStateException();
				}

				this.value = buf.readUnsignedShort(1084016458) * -527203863;
			}

		}

		catch (RuntimeException exception)
		{
			throw SoundMixer.wrapError(exception, "iu.l(" + ')');
		}
	}

	void readValueC(final PacketBuffer buf, final int field)
	{
		if (2 == field)
		{
			this.value = buf.readUnsignedShort(1084016458) * -527203863;
		}

	}

	void readValueD(final PacketBuffer buf, final int field)
	{
		if (2 == field)
		{
			this.value = buf.readUnsignedShort(1084016458) * -527203863;
		}

	}


	// Puts the highest-weighted item of the tile on top and hands the top three distinct items to the renderer.
	static final void spawnBest(final int x, final int y, final int pad)
	{
		try
		{
			// The first index is derived from ScriptCommands.loginFlags; a null list means the
			// cell holds no items.
			final DoublyLinkedList items = client.groundItems[-1440413395 * ScriptCommands.loginFlags][x][y];

			if (items == null)
			{
				// When pad is at or below 841271773, every pad check in this method returns or
				// throws, so the renderer is only reached with a larger pad.
				if (pad <= 841271773)
				{
					return;
				}

				MapRegion.renderer.removeItemPile(-1440413395 * ScriptCommands.loginFlags, x, y);
				return;
			}

			// The start value lies below any expected weight, so the first item becomes the best.
			// Because the comparison is strict, ties keep the earlier item.
			long bestWeight = -99999999L;
			Context tile = null;

			for (Context item = (Context) items.pollCursor(); item != null; item = (Context) items.advanceCursor())
			{
				if (pad <= 841271773)
				{
					throw new IllegalStateException();
				}

				AnimationSource definition = ProgressTracker.loadCacheEntry(item.planeIndex * 540016053, (byte) 56);
				// For stackable definitions the weight is multiplied by the scaled baseX plus one.
				// For example, a base weight of 10 with a scaled baseX of 4 gives 50.
				long weight = definition.weight * 467062073;

				if (1 == -112366113 * definition.stackable)
				{
					if (pad <= 841271773)
					{
						throw new IllegalStateException();
					}

					weight *= (long) (item.baseX * 119742129 + 1);
				}

				if (weight > bestWeight)
				{
					bestWeight = weight;
					tile = item;
				}
			}

			// tile is still null when the list is empty or when every weight is at or below the
			// starting value.
			if (null == tile)
			{
				if (pad <= 841271773)
				{
					throw new IllegalStateException();
				}

				MapRegion.renderer.removeItemPile(-1440413395 * ScriptCommands.loginFlags, x, y);
				return;
			}

			// The best item is put at the head of the list before the second pass walks it.
			items.pushFront(tile);
			Context second = null;
			Context third = null;
			Context item = (Context) items.pollCursor();

			while (null != item)
			{
				if (pad <= 841271773)
				{
					throw new IllegalStateException();
				}

				// Items sharing the best item's planeIndex are skipped. second becomes the first
				// item that differs from the best, and third the first later item that differs
				// from both.
				if (540016053 * item.planeIndex != tile.planeIndex * 540016053)
				{
					if (pad <= 841271773)
					{
						return;
					}

					if (second == null)
					{
						if (pad <= 841271773)
						{
							return;
						}

						second = item;
					}

					if (second.planeIndex * 540016053 != 540016053 * item.planeIndex)
					{
						if (pad <= 841271773)
						{
							throw new IllegalStateException();
						}

						if (null == third)
						{
							if (pad <= 841271773)
							{
								throw new IllegalStateException();
							}

							third = item;
						}
					}
				}

				item = (Context) items.advanceCursor();
			}

			// Builds the key passed to addItemPile for this cell from x, y and fixed arguments.
			long hash = RsaKeys.packKey(x, y, 3, false, 0, 1575329310);
			// Height is sampled at the cell centre, x * 128 + 64; for x = 10 that is 1344.
			MapRegion.renderer.addItemPile(-1440413395 * ScriptCommands.loginFlags, x, y, TileArea.interpolateHeight(x * 128 + 64, y * 128 + 64, -1440413395 * ScriptCommands.loginFlags, 50268488), tile, hash, second, third);

		}

		catch (RuntimeException exception)
		{
			throw SoundMixer.wrapError(exception, "iu.hc(" + ')');
		}
	}


}
