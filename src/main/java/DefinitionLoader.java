/**
 * Builds a table of AttributeTable entries from one group of an index archive, pairing each file
 * with a FrameTable descriptor that is read from a second archive and shared by files carrying the
 * same two-byte key. The constructor reads each file's leading key, reuses a descriptor already
 * built during the same constructor call or reads and creates one, and stores the entry at the
 * file's id. The membership queries read the hasSpecial flag of the entry at an index. Static
 * helpers load and cache ObjectSpawn groups and unlink client nodes whose packed key matches.
 */
public class DefinitionLoader extends ChainedNode
{

	static final int VERSION_KEY = 19136824;

	static final int ENTRY_COUNT = 17;

	static String[] names;

	public static ResourceArchive archiveIndex;

	AttributeTable[] entries;

	/**
	 * Returns the cached ObjectSpawn for id i, or else reads file i of group 5 through
	 * ObjectSpawn.loader, decodes it when present and caches the result; a missing file still
	 * yields and caches an empty ObjectSpawn, so later calls skip the read. A salt at or below
	 * 177761561 throws on the cached path and on the decode path.
	 */
	public static ObjectSpawn getCachedGroup(int i, int salt)
	{
		try
		{
			ObjectSpawn rsmodel = (ObjectSpawn) ObjectSpawn.cache.get(i);
			if (rsmodel != null)
			{
				if (salt <= 177761561)
				{
					throw new IllegalStateException();
				}
				return rsmodel;
			}
			byte data[] = ObjectSpawn.loader.getFile(5, i, 563894549);
			rsmodel = new ObjectSpawn();
			if (null != data)
			{
				if (salt <= 177761561)
				{
					throw new IllegalStateException();
				}
				rsmodel.decodeAll(new PacketBuffer(data), 884121490);
			}
			ObjectSpawn.cache.put(rsmodel, i);
			return rsmodel;
		}
		catch (RuntimeException runtimeexception)
		{
			throw SoundMixer.wrapError(runtimeexception, "ew.w(" + ')');
		}
	}

	/**
	 * The salt is ignored; a bad index or an unfilled slot raises a RuntimeException that is
	 * rethrown through SoundMixer.wrapError.
	 */
	public boolean isMembersChecked(int index, int salt)
	{
		try
		{
			return entries[index].hasSpecial;
		}
		catch (RuntimeException e)
		{
			throw SoundMixer.wrapError(e, "ew.z(" + ')');
		}
	}

	public boolean isMembers(int index)
	{
		return entries[index].hasSpecial;
	}

	public DefinitionLoader(ResourceArchive indexArchive, ResourceArchive dataArchive, int groupId, boolean flag)
	{
		try
		{
			// Holds only the descriptors created in this constructor call, so sharing happens
			// within one group and the lookup below is a linear scan.
			DoublyLinkedList list = new DoublyLinkedList();
			// The array is sized by file count but indexed by file id, so every id in the group
			// must be below that count.
			entries = new AttributeTable[indexArchive.fileCount(groupId, 1483842999)];
			int[] fileIds = indexArchive.getGroupFileIds(groupId, -842581677);
			for (int i = 0; i < fileIds.length; i++)
			{
				byte data[] = indexArchive.getFile(groupId, fileIds[i], 461309229);
				FrameTable descriptor = null;
				// The first two bytes hold the frame table key.
				int key = (data[0] & 0xff) << 8 | data[1] & 0xff;
				for (FrameTable table = (FrameTable) list.pollCursor(); table != null; table = (FrameTable) list.advanceCursor())
				{
					if (table.key * 28942011 == key)
					{
						descriptor = table;
						break;
					}
				}

				if (descriptor == null)
				{
					byte rawData[];
					// The flag picks the layout: true reads the key as a file inside group 0,
					// false reads file 0 of the group named by the key.
					if (flag)
					{
						rawData = dataArchive.getFile(0, key, -1954439522);
					}
					else
					{
						rawData = dataArchive.getFile(key, 0, -885147864);
					}
					descriptor = new FrameTable(key, rawData);
					list.pushBack(descriptor);
				}
				entries[fileIds[i]] = new AttributeTable(data, descriptor);
			}

		}
		catch (RuntimeException runtimeexception)
		{
			throw SoundMixer.wrapError(runtimeexception, "ew.<init>(" + ')');
		}
	}

	/**
	 * Walks client.nodeTable and unlinks each node whose key has the given value in its top 16
	 * bits, e.g. key 3 matches 0x0003000000000001L; b must be 0, or the first node visited throws.
	 */
	static void invalidateByKey(int key, byte b)
	{
		try
		{
			for (ClientNode node = (ClientNode) client.nodeTable.first(); null != node; node = (ClientNode) client.nodeTable.next())
			{
				if (b != 0)
				{
					throw new IllegalStateException();
				}
				// The key sits in the top 16 bits of the packed id.
				if (key == (node.key >> 48 & 65535L))
				{
					if (b != 0)
					{
						throw new IllegalStateException();
					}
					node.unlink();
				}
			}
		}
		catch (RuntimeException runtimeexception)
		{
			throw SoundMixer.wrapError(runtimeexception, "ew.jg(" + ')');
		}
	}

	public boolean isMembersOnly(int index)
	{
		return entries[index].hasSpecial;
	}
}
