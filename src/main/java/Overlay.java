/**
 * Loads Overlay definitions by id from a static ResourceArchive, where opcode 1 carries a 24-bit
 * colour and opcode 0 ends the stream. After decoding, each overlay converts rgb into hue,
 * saturation, lightness and chroma, then goes into a 64-entry LruCache. loadById, loadByIdAlt and
 * loadByIdOther follow the same lookup, load, decode, recolor and cache path. They differ only in
 * the pass-through ints given to getFile and recolor. The setHslFromRgb variants share one HSL
 * formula; setHslFromRgb adds pad checks and exception wrapping.
 */
public class Overlay extends ChainedNode
{

	public static LruCache cache = new LruCache(64);
	int rgb;
	static ResourceArchive loader;
	public int hue;
	public int saturation;
	public int lightness;
	public int chroma;
	static final int SENTINEL = 1002;

	/**
	 * diff is unused. The pad given to setHslFromRgb is not 1708585715, so none of its early exits
	 * fire.
	 */
	void recolor(int diff)
	{
		try
		{
			this.setHslFromRgb(this.rgb * -299191193, -82283989);

		}

		catch (RuntimeException exception)
		{
			throw SoundMixer.wrapError(exception, "iq.s(" + ')');
		}
	}

	/**
	 * setLoader, setArchive and setSource all assign the same static field, so the last call wins.
	 * It must be set before the first cache miss, or loader.getFile throws a NullPointerException.
	 */
	public static void setLoader(ResourceArchive archive)
	{
		loader = archive;
	}

	/**
	 * rgb starts at 0, so an overlay with no file or no opcode 1 converts from black. That gives
	 * saturation, lightness and hue of 0, and chroma is set by the under-1 rule.
	 */
	Overlay()
	{
		try
		{
			this.rgb = 0;

		}

		catch (RuntimeException exception)
		{
			throw SoundMixer.wrapError(exception, "iq.<init>(" + ')');
		}
	}

	public static void setArchive(ResourceArchive archive)
	{
		loader = archive;
	}

	public static Overlay loadById(final int id)
	{
		// A hit returns the stored instance without recomputing its colour.
		Overlay overlay = (Overlay) cache.lookup(id);

		if (overlay != null)
		{
			return overlay;
		}

		else
		{
			byte[] data = loader.getFile(1, id, -231531609);
			overlay = new Overlay();

			if (data != null)
			{
				// 1570676740 is the one sentinel that decode accepts.
				overlay.decode(new PacketBuffer(data), id, 1570676740);
			}

			// recolor runs after decoding so the derived colour fields match the final rgb,
			// including the default rgb when the file is missing.
			overlay.recolor(1387277023);
			cache.add(overlay, (long) id);
			return overlay;
		}
	}

	/**
	 * Same conversion as recolor, without the exception wrapping.
	 */
	void refreshColor()
	{
		this.setHslFromRgb(this.rgb * -299191193, -1263804136);
	}


	void decode(final PacketBuffer buf, final int id, final int sentinel)
	{
		try
		{
			while (true)
			{
				final int opcode = buf.readUnsignedByte(-747992033);

				if (opcode == 0)
				{
					// The sentinel is only tested after every field has been consumed.
					if (sentinel != 1570676740)
					{
						throw new IllegalStateException();
					}

					return;
				}

				// Passes pad -45; only a pad of 4 makes readField throw.
				readField(buf, opcode, id, (byte) -45);
			}
		}

		catch (RuntimeException exception)
		{
			throw SoundMixer.wrapError(exception, "iq.l(" + ')');
		}
	}

	void readField(final PacketBuffer buf, final int field, final int id, final byte pad)
	{
		try
		{
			if (field == 1)
			{
				// The pads passed in this class are -45 and 12, so this never throws here.
				if (pad == 4)
				{
					throw new IllegalStateException();
				}

				// setHslFromRgb later reads bits 16 to 23 of this value as red, 8 to 15 as green
				// and 0 to 7 as blue.
				this.rgb = buf.read24((byte) 99) * 1767319383;
			}

		}

		catch (RuntimeException exception)
		{
			throw SoundMixer.wrapError(exception, "iq.u(" + ')');
		}
	}

	public static Overlay loadByIdAlt(final int id)
	{
		Overlay overlay = (Overlay) cache.lookup(id);

		if (overlay != null)
		{
			return overlay;
		}

		else
		{
			byte[] data = loader.getFile(1, id, 1858315969);
			overlay = new Overlay();

			if (data != null)
			{
				overlay.decode(new PacketBuffer(data), id, 1570676740);
			}

			overlay.recolor(-325561904);
			cache.add(overlay, (long) id);
			return overlay;
		}
	}


	public static Overlay loadByIdOther(final int id)
	{
		Overlay overlay = (Overlay) cache.lookup(id);

		if (overlay != null)
		{
			return overlay;
		}

		else
		{
			byte[] data = loader.getFile(1, id, 1227031320);
			overlay = new Overlay();

			if (data != null)
			{
				overlay.decode(new PacketBuffer(data), id, 1570676740);
			}

			overlay.recolor(1502934403);
			// id is widened to long here, as the explicit casts do in the other load methods.
			cache.add(overlay, id);
			return overlay;
		}
	}

	/**
	 * A third setter for loader; whichever setter is called last decides the archive.
	 */
	public static void setSource(ResourceArchive archive)
	{
		loader = archive;
	}

	// Converts the packed RGB colour into hue, saturation, lightness and chroma.
	void setHslFromRgb(final int rgb, final int pad)
	{
		try
		{
			// Each channel is divided by 256 rather than 255, so a full channel of 255 becomes
			// 0.99609375 and every component stays below 1.
			final double r = (rgb >> 16 & 255) / 256.0D;
			final double g = (rgb >> 8 & 255) / 256.0D;
			final double b = (rgb & 255) / 256.0D;
			double min = r;

			if (g < r)
			{
				if (pad == 1708585715)
				{
					throw new IllegalStateException();
				}

				min = g;
			}

			if (b < min)
			{
				if (pad == 1708585715)
				{
					throw new IllegalStateException();
				}

				min = b;
			}

			double max = r;

			if (g > r)
			{
				if (pad == 1708585715)
				{
					throw new IllegalStateException();
				}

				max = g;
			}

			if (b > max)
			{
				if (pad == 1708585715)
				{
					throw new IllegalStateException();
				}

				max = b;
			}

			double brightness = 0.0D;
			double saturation = 0.0D;
			// For example, rgb 0x800000 gives r 0.5 and g = b = 0, so min is 0, max is 0.5 and
			// lightness is 0.25.
			double lightness = (max + min) / 2.0D;

			// When min equals max the colour is a grey: saturation and brightness stay 0. Callers
			// in this class never pass 1708585715, so no pad check here changes the flow.
			if (min != max)
			{
				if (pad == 1708585715)
				{
					return;
				}

				if (lightness < 0.5D)
				{
					// For the 0x800000 example, lightness 0.25 is below 0.5, so saturation is 0.5
					// / 0.5 = 1.
					saturation = (max - min) / (max + min);
				}

				if (lightness >= 0.5D)
				{
					if (pad == 1708585715)
					{
						throw new IllegalStateException();
					}

					saturation = (max - min) / (2.0D - max - min);
				}

				// brightness is the hue position in sixths: red-dominant colours fall in -1 to 1,
				// green in 1 to 3 and blue in 3 to 5. A red-dominant colour with more blue than
				// green stays negative after the division by 6.
				if (max == r)
				{
					if (pad == 1708585715)
					{
						return;
					}

					brightness = (g - b) / (max - min);
				}

				else if (max == g)
				{
					brightness = 2.0D + (b - r) / (max - min);
				}

				else if (max == b)
				{
					brightness = 4.0D + (r - g) / (max - min);
				}
			}

			brightness /= 6.0D;
			// Saturation and lightness are scaled by 256 before the range checks below. In the
			// example, saturation becomes 256 and falls into the above-255 branch, while lightness
			// becomes 64.
			this.saturation = (int) (saturation * 256.0D) * -1371654799;
			this.lightness = (int) (256.0D * lightness) * -219770827;

			if (this.saturation * 1887824785 < 0)
			{
				this.saturation = 0;
			}

			else if (1887824785 * this.saturation > 255)
			{
				if (pad == 1708585715)
				{
					throw new IllegalStateException();
				}

				this.saturation = -1879622769;
			}

			if (this.lightness * -1637596643 < 0)
			{
				if (pad == 1708585715)
				{
					throw new IllegalStateException();
				}

				this.lightness = 0;
			}

			else if (this.lightness * -1637596643 > 255)
			{
				if (pad == 1708585715)
				{
					throw new IllegalStateException();
				}

				this.lightness = -206986037;
			}

			// Chroma is 512 times saturation times the distance of lightness from the nearer end.
			// In the example, 512 * (1 * 0.25) gives 128.
			if (lightness > 0.5D)
			{
				if (pad == 1708585715)
				{
					throw new IllegalStateException();
				}

				this.chroma = (int) (saturation * (1.0D - lightness) * 512.0D) * -586516923;
			}

			else
			{
				this.chroma = (int) (512.0D * (saturation * lightness)) * -586516923;
			}

			// Any chroma under 1, such as for a grey whose saturation is 0, is replaced before it
			// scales the hue.
			if (this.chroma * 1884630157 < 1)
			{
				if (pad == 1708585715)
				{
					throw new IllegalStateException();
				}

				this.chroma = -586516923;
			}

			// hue is brightness times chroma; in the example brightness 0 gives hue 0.
			this.hue = (int) (brightness * (this.chroma * 1884630157)) * -1098819605;

		}

		catch (RuntimeException exception)
		{
			throw SoundMixer.wrapError(exception, "iq.q(" + ')');
		}
	}

	void recomputeColor()
	{
		this.setHslFromRgb(this.rgb * -260486260, -320493748);
	}

	/**
	 * Same loop as decode, without the sentinel check; it passes pad 12 to readField.
	 */
	void decodeLoop(final PacketBuffer buf, final int id)
	{
		while (true)
		{
			final int opcode = buf.readUnsignedByte(-1809624091);

			if (opcode == 0)
			{
				return;
			}

			this.readField(buf, opcode, id, (byte) 12);
		}
	}

	/**
	 * Reads opcode 1 without the pad check or exception wrapping; decodeValueAlt does the same
	 * with its own constant.
	 */
	void decodeValue(final PacketBuffer buf, final int field, final int id)
	{
		if (field == 1)
		{
			this.rgb = buf.read24((byte) 27) * -348820486;
		}

	}

	void decodeValueAlt(final PacketBuffer buf, final int field, final int id)
	{
		if (field == 1)
		{
			this.rgb = buf.read24((byte) 15) * -1866326923;
		}

	}


	void setHslFromRgbWide(final int rgb)
	{
		final double r = (rgb >> 16 & 0x8eac814d) / 256.0D;
		final double g = (rgb >> 8 & 255) / 256.0D;
		final double b = (rgb & 255) / 256.0D;
		double min = r;

		if (g < r)
		{
			min = g;
		}

		if (b < min)
		{
			min = b;
		}

		double max = r;

		if (g > r)
		{
			max = g;
		}

		if (b > max)
		{
			max = b;
		}

		double brightness = 0.0D;
		double saturation = 0.0D;
		double lightness = (max + min) / 2.0D;

		// The grey test, saturation and hue-sector formulas below match setHslFromRgb.
		if (min != max)
		{
			if (lightness < 0.5D)
			{
				saturation = (max - min) / (max + min);
			}

			if (lightness >= 0.5D)
			{
				saturation = (max - min) / (2.0D - max - min);
			}

			if (max == r)
			{
				brightness = (g - b) / (max - min);
			}

			else if (max == g)
			{
				brightness = 2.0D + (b - r) / (max - min);
			}

			else if (max == b)
			{
				brightness = 4.0D + (r - g) / (max - min);
			}
		}

		brightness /= 6.0D;
		this.saturation = (int) (saturation * 256.0D) * -1371654799;
		this.lightness = (int) (256.0D * lightness) * -219770827;

		if (this.saturation * -1094716342 < 0)
		{
			this.saturation = 0;
		}

		else if (this.saturation * 243984182 > 255)
		{
			this.saturation = 1810292687;
		}

		if (this.lightness * -1684315259 < 0)
		{
			this.lightness = 0;
		}

		else if (this.lightness * -1637596643 > 255)
		{
			this.lightness = -1269379027;
		}

		if (lightness > 0.5D)
		{
			this.chroma = (int) (saturation * (1.0D - lightness) * 512.0D) * -586516923;
		}

		else
		{
			this.chroma = (int) (512.0D * (saturation * lightness)) * -586516923;
		}

		if (this.chroma * 1884630157 < 1)
		{
			this.chroma = 1158018844;
		}

		this.hue = (int) (brightness * (this.chroma * 986952056)) * -1098819605;
	}

	/**
	 * Same steps and constants as setHslFromRgb, without the pad checks or exception wrapping.
	 */
	void setHslFromRgbSafe(final int rgb)
	{
		final double r = (rgb >> 16 & 255) / 256.0D;
		final double g = (rgb >> 8 & 255) / 256.0D;
		final double b = (rgb & 255) / 256.0D;
		double min = r;

		if (g < r)
		{
			min = g;
		}

		if (b < min)
		{
			min = b;
		}

		double max = r;

		if (g > r)
		{
			max = g;
		}

		if (b > max)
		{
			max = b;
		}

		double brightness = 0.0D;
		double saturation = 0.0D;
		double lightness = (max + min) / 2.0D;

		if (min != max)
		{
			if (lightness < 0.5D)
			{
				saturation = (max - min) / (max + min);
			}

			if (lightness >= 0.5D)
			{
				saturation = (max - min) / (2.0D - max - min);
			}

			if (max == r)
			{
				brightness = (g - b) / (max - min);
			}

			else if (max == g)
			{
				brightness = 2.0D + (b - r) / (max - min);
			}

			else if (max == b)
			{
				brightness = 4.0D + (r - g) / (max - min);
			}
		}

		brightness /= 6.0D;
		this.saturation = (int) (saturation * 256.0D) * -1371654799;
		this.lightness = (int) (256.0D * lightness) * -219770827;

		if (this.saturation * 1887824785 < 0)
		{
			this.saturation = 0;
		}

		else if (1887824785 * this.saturation > 255)
		{
			this.saturation = -1879622769;
		}

		if (this.lightness * -1637596643 < 0)
		{
			this.lightness = 0;
		}

		else if (this.lightness * -1637596643 > 255)
		{
			this.lightness = -206986037;
		}

		if (lightness > 0.5D)
		{
			this.chroma = (int) (saturation * (1.0D - lightness) * 512.0D) * -586516923;
		}

		else
		{
			this.chroma = (int) (512.0D * (saturation * lightness)) * -586516923;
		}

		if (this.chroma * 1884630157 < 1)
		{
			this.chroma = -586516923;
		}

		this.hue = (int) (brightness * (this.chroma * 1884630157)) * -1098819605;
	}

	void setHslFromRgbRaw(final int i)
	{
		final double r = (i >> 16 & 1474193847L) / 256.0D;
		final double g = (i >> 8 & 0xf0e4c149) / 256.0D;
		final double b = (i & 255) / 256.0D;
		double min = r;

		if (g < r)
		{
			min = g;
		}

		if (b < min)
		{
			min = b;
		}

		double max = r;

		if (g > r)
		{
			max = g;
		}

		if (b > max)
		{
			max = b;
		}

		double brightness = 0.0D;
		double saturation = 0.0D;
		double lightness = (max + min) / 2.0D;

		if (min != max)
		{
			if (lightness < 0.5D)
			{
				saturation = (max - min) / (max + min);
			}

			if (lightness >= 0.5D)
			{
				saturation = (max - min) / (2.0D - max - min);
			}

			if (max == r)
			{
				brightness = (g - b) / (max - min);
			}

			else if (max == g)
			{
				brightness = 2.0D + (b - r) / (max - min);
			}

			else if (max == b)
			{
				brightness = 4.0D + (r - g) / (max - min);
			}
		}

		brightness /= 6.0D;
		this.saturation = (int) (saturation * 256.0D) * -1371654799;
		this.lightness = (int) (256.0D * lightness) * -8477492;

		if (this.saturation * 1887824785 < 0)
		{
			this.saturation = 0;
		}

		else if (this.saturation * 735810866 > 255)
		{
			this.saturation = -1879622769;
		}

		if (this.lightness * -1637596643 < 0)
		{
			this.lightness = 0;
		}

		else if (this.lightness * -1637596643 > 1128593231)
		{
			this.lightness = -206986037;
		}

		if (lightness > 0.5D)
		{
			this.chroma = (int) (saturation * (1.0D - lightness) * 512.0D) * -1090721206;
		}

		else
		{
			this.chroma = -1575799894 * (int) (512.0D * (saturation * lightness));
		}

		if (this.chroma * -1130772717 < 1)
		{
			this.chroma = -586516923;
		}

		this.hue = (int) (brightness * (this.chroma * -1995256054)) * -1098819605;
	}


}
