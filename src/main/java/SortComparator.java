/**
 * Orders TimedValue entries by splitting them into those with nonzero decoded value2 and those
 * with zero, with the descending flag choosing which group comes first; two entries in the same
 * group fall through to ComparatorChain.compareNodes. compare and the alternate entry points route
 * to compareWithCheck, while compareNullable and compareFallback hold the same rule without error
 * wrapping. A static helper assembles a base URL from a scheme, a host suffix chosen by server
 * mode, the language, a counter and an optional path parameter.
 */
public class SortComparator extends ComparatorChain
{

	public static final int PRIMARY_ORDER = 12;

	/**
	 * With false, entries whose value2 is zero sort before nonzero ones; true reverses that.
	 */
	final boolean descending;

	static final int SECONDARY_ORDER = 7;


	/**
	 * With descending false, a nonzero entry against a zero one returns 1 and the reverse pairing
	 * returns -1, so zero-valued entries come first; when both are zero or both nonzero,
	 * compareNodes decides.
	 */
	int compareNullable(final TimedValue obj, final TimedValue obj2)
	{
		if (0 != -1986288725 * obj.value2)
		{
			if (0 == -1986288725 * obj2.value2)
			{
				return descending ? -1 : 1;
			}
		}
		else if (obj2.value2 * -1986288725 != 0)
		{
			return descending ? 1 : -1;
		}
		return compareNodes(obj, obj2, -366074461);
	}


	public int compareAlt(Object obj, Object obj2)
	{
		return (compareWithCheck((TimedValue) obj, (TimedValue) obj2, 169948235));
	}

	@Override
	public int compare(Object obj, Object obj2)
	{
		try
		{
			return (compareWithCheck((TimedValue) obj, (TimedValue) obj2, -879071974));
		}
		catch (RuntimeException runtimeexception)
		{
			throw SoundMixer.wrapError(runtimeexception, "eu.compare(" + ')');
		}
	}

	public int compareAltTwo(Object obj, Object obj2)
	{
		return (compareWithCheck((TimedValue) obj, (TimedValue) obj2, -55496040));
	}

	static String buildBaseUrl(String host, boolean secure, byte token)
	{
		try
		{
			String scheme;
			if (secure)
			{
				if (token != 20)
				{
					throw new IllegalStateException();
				}

				scheme = "https://";
			}
			else
			{
				scheme = "http://";
			}

			// The server mode selects a host suffix, or a local host.
			if (1999635431 * client.serverMode == 1)
			{
				host = host + "-wtrc";
			}
			else if (2 == client.serverMode * 1999635431)
			{
				if (token != 20)
				{
					throw new IllegalStateException();
				}

				host = host + "-wtqa";
			}
			else if (3 == client.serverMode * 1999635431)
			{
				if (token != 20)
				{
					throw new IllegalStateException();
				}

				host = host + "-wtwip";
			}
			else if (1999635431 * client.serverMode == 5)
			{
				host = host + "-wti";
			}
			else if (client.serverMode * 1999635431 == 4)
			{
				if (token != 20)
				{
					throw new IllegalStateException();
				}

				// Mode 4 replaces the host entirely instead of adding a suffix; any mode not
				// listed keeps the host as given.
				host = "local";
			}

			// Stays empty unless a path parameter is set, which inserts a "/p=" segment before the
			// trailing slash.
			String world = "";
			if (null != IndexLookup2.urlPathParameter)
			{
				if (token != 20)
				{
					throw new IllegalStateException();
				}

				world = "/p=" + IndexLookup2.urlPathParameter;
			}

			return scheme + host + "." + "game.example" + "/l=" + -2057800147 * client.language + "/a=" + FrameTable.counter * -1804049311 + world + "/";
		}
		catch (RuntimeException runtimeexception)
		{
			throw SoundMixer.wrapError(runtimeexception, "eu.jf(" + ')');
		}
	}

	public int compareAltThree(Object pairObj, Object valueObj)
	{
		return (compareWithCheck((TimedValue) pairObj, (TimedValue) valueObj, 1771545966));
	}

	/**
	 * Same rule as compareNullable.
	 */
	int compareFallback(final TimedValue obj, final TimedValue obj2)
	{
		if (0 != -1986288725 * obj.value2)
		{
			if (0 == -1986288725 * obj2.value2)
			{
				return descending ? -1 : 1;
			}
		}
		else if (obj2.value2 * -1986288725 != 0)
		{
			return descending ? 1 : -1;
		}
		return compareNodes(obj, obj2, -366074461);
	}

	/**
	 * Applies the zero-versus-nonzero grouping; the salt -454161677 throws as soon as either
	 * grouping branch is entered, and the entry points in this class pass other values.
	 */
	int compareWithCheck(TimedValue primary, TimedValue secondary, int salt)
	{
		try
		{
			if (0 != -1986288725 * primary.value2)
			{
				if (salt == -454161677)
				{
					throw new IllegalStateException();
				}
				if (0 == -1986288725 * secondary.value2)
				{
					if (salt == -454161677)
					{
						throw new IllegalStateException();
					}
					int n;
					if (descending)
					{
						if (salt == -454161677)
						{
							throw new IllegalStateException();
						}
						n = -1;
					}
					else
					{
						n = 1;
					}

					return n;
				}
			}
			else if (secondary.value2 * -1986288725 != 0)
			{
				if (salt == -454161677)
				{
					throw new IllegalStateException();
				}
				// A zero primary against a nonzero secondary gives -1 when ascending, mirroring
				// the 1 returned in the opposite case above.
				return descending ? 1 : -1;
			}
			return compareNodes(primary, secondary, -366074461);
		}
		catch (RuntimeException e)
		{
			throw SoundMixer.wrapError(e, "eu.z(" + ')');
		}
	}

	public SortComparator(boolean bool)
	{
		try
		{
			descending = bool;
		}
		catch (RuntimeException runtimeexception)
		{
			throw SoundMixer.wrapError(runtimeexception, "eu.<init>(" + ')');
		}
	}

}
