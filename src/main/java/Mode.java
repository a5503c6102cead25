/**
 * Provides three fixed constants, ALPHA, BETA and GAMMA, built from (id, value) pairs that are
 * multiplied by constants when stored. All three RandomSource read methods return the same product
 * of value.
 */
public class Mode implements RandomSource
{

	final int value;
	public final int id;
	/**
	 * ALPHA is built with id 2 and value 0; BETA and GAMMA are set in the static block below.
	 */
	static final Mode ALPHA = new Mode(2, 0);
	static final Mode BETA;
	static final Mode GAMMA;

	static
	{
		BETA = new Mode(1, 1);
		GAMMA = new Mode(0, 2);
	}


	@Override
	public int readFirst()
	{
		return this.value * -199100421;

	}


	Mode(int id, int value)
	{
		try
		{
			this.id = id * 1527487267;
			this.value = value * -949847245;

		}

		catch (RuntimeException exception)
		{
			throw SoundMixer.wrapError(exception, "is.<init>(" + ')');
		}
	}

	@Override
	public int readWith(byte pad)
	{
		try
		{
			return this.value * -199100421;

		}

		catch (RuntimeException exception)
		{
			throw SoundMixer.wrapError(exception, "is.w(" + ')');
		}
	}


	@Override
	public int readLast()
	{
		return this.value * -199100421;

	}
}
