/**
 * Decodes a definition from a PacketBuffer laid out as a stream of opcodes. Each decode loop reads
 * an unsigned byte, stops at opcode 0, and otherwise hands the opcode to decodeField. decodeField
 * acts only on opcode 5, whose payload is an unsigned short stored into value. Instances are
 * ChainedNode subclasses, so they can be held in the static 64-entry LruCache.
 */
public class ConfigDef extends ChainedNode
{

	public static LruCache cache = new LruCache(64);
	public static int count;
	public int value;
	static final int SLOT_COUNT = 24;

	void decodeAll(final PacketBuffer buf, final int sentinel)
	{
		try
		{
			while (true)
			{
				final int opcode = buf.readUnsignedByte(1652952851);

				if (opcode == 0)
				{
					// Both branches return, so sentinel does not change the outcome.
					if (sentinel <= -1224593430)
					{
						return;
					}
					return;
				}

				// Opcodes other than 5 read no payload, so the byte after them is taken as the
				// next opcode.
				this.decodeField(buf, opcode, (byte) -13);
			}
		}

		catch (RuntimeException exception)
		{
			// Any RuntimeException raised while reading is rethrown through SoundMixer.wrapError
			// with a tag for this method.
			throw SoundMixer.wrapError(exception, "it.w(" + ')');
		}
	}

	void decodeField(final PacketBuffer buf, final int field, final byte pad)
	{
		try
		{
			if (field == 5)
			{
				// A pad of 1 or more returns before the short is read. Every caller in this class
				// passes a negative pad (-13, -84, -23, -64), so the read always happens.
				if (pad >= 1)
				{
					return;
				}

				this.value = buf.readUnsignedShort(1084016458) * 1168495463;
			}

		}

		catch (RuntimeException exception)
		{
			throw SoundMixer.wrapError(exception, "it.s(" + ')');
		}
	}

	void decodeHeader(final PacketBuffer buf)
	{
		while (true)
		{
			final int opcode = buf.readUnsignedByte(1486979183);

			if (opcode == 0)
			{
				return;
			}

			this.decodeField(buf, opcode, (byte) -84);
		}
	}

	void decodeSingle(final PacketBuffer buf, final int field)
	{
		if (field == 5)
		{
			this.value = buf.readUnsignedShort(1084016458) * -1272526928;
		}

	}

	void decodeBody(final PacketBuffer buf)
	{
		while (true)
		{
			final int opcode = buf.readUnsignedByte(63681079);

			if (opcode == 0)
			{
				return;
			}

			this.decodeField(buf, opcode, (byte) -23);
		}
	}

	void decodeTail(final PacketBuffer buf)
	{
		while (true)
		{
			final int opcode = buf.readUnsignedByte(338985391);

			if (opcode == 0)
			{
				return;
			}

			this.decodeField(buf, opcode, (byte) -64);
		}
	}


	ConfigDef()
	{
		try
		{
			this.value = 0;

		}

		catch (RuntimeException exception)
		{
			throw SoundMixer.wrapError(exception, "it.<init>(" + ')');
		}
	}


}
