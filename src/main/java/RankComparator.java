/**
 * Orders TimedValue entries so that two entries belonging to the current world compare by their
 * offset, with the constructor flag choosing the direction, while any other pair is decided by
 * ComparatorChain.compareNodes. compare and the three alternate entry points all route to
 * compareByRank, and compareRankFallback repeats the same rule without the error wrapping.
 */
public class RankComparator extends ComparatorChain
{

	static final int MAX_RANK = 24;

	/**
	 * Picks which operand's offset is subtracted from the other in compareByRank.
	 */
	final boolean descending;

	public static final int RANK_LIMIT = 97;


	public int compareAltFour(Object pairObj, Object valueObj)
	{
		return (compareByRank((TimedValue) pairObj, (TimedValue) valueObj, -359404132));
	}

	/**
	 * Both entries must match client.currentWorld for the offset rule to apply; if either differs,
	 * compareNodes decides. With descending true the result is first's offset minus second's, so
	 * offsets 3 and 5 give -2 and the smaller offset sorts first.
	 */
	int compareByRank(TimedValue first, TimedValue second, int salt)
	{
		try
		{
			if (client.currentWorld * -33369237 == -1986288725 * first.value2 && -1986288725 * second.value2 == -33369237 * client.currentWorld)
			{
				return descending ? first.offset * -745943211 - second.offset * -745943211 : second.offset * -745943211 - first.offset * -745943211;
			}
			return (compareNodes(first, second, -366074461));
		}
		catch (RuntimeException e)
		{
			throw SoundMixer.wrapError(e, "ex.z(" + ')');
		}
	}

	@Override
	public int compare(Object obj, Object obj2)
	{
		try
		{
			return (compareByRank((TimedValue) obj, (TimedValue) obj2, -359404132));
		}
		catch (RuntimeException runtimeexception)
		{
			throw (SoundMixer.wrapError(runtimeexception, "ex.compare(" + ')'));
		}
	}

	int compareRankFallback(TimedValue a, TimedValue b)
	{
		if (client.currentWorld * -33369237 == -1986288725 * a.value2 && -1986288725 * b.value2 == -33369237 * client.currentWorld)
		{
			return descending ? a.offset * -745943211 - b.offset * -745943211 : b.offset * -745943211 - a.offset * -745943211;
		}
		else
		{
			return compareNodes(a, b, -366074461);
		}
	}

	public int compareAltFive(Object obj, Object obj2)
	{
		return (compareByRank((TimedValue) obj, (TimedValue) obj2, -359404132));
	}

	/**
	 * Tests bit 29 of value, so 0x20000000 gives true and 0 gives false; when the bit is set,
	 * gameIndex must be -1 or the call throws.
	 */
	public static boolean isFlagSet(int value, byte gameIndex)
	{
		try
		{
			boolean set;
			if (0 != (value >> 29 & 1))
			{
				if (gameIndex != -1)
				{
					throw new IllegalStateException();
				}

				set = true;
			}
			else
			{
				set = false;
			}

			return set;
		}
		catch (RuntimeException e)
		{
			throw SoundMixer.wrapError(e, "ex.u(" + ')');
		}
	}

	public RankComparator(boolean bool)
	{
		try
		{
			descending = bool;
		}
		catch (RuntimeException runtimeexception)
		{
			throw SoundMixer.wrapError(runtimeexception, "ex.<init>(" + ')');
		}
	}

	public int compareAltSix(Object obj, Object obj2)
	{
		return (compareByRank((TimedValue) obj, (TimedValue) obj2, -359404132));
	}

}
