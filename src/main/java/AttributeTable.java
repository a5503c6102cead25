/**
 * Parses a byte array into parallel arrays of three integer values per kept index of
 * config.groupIds. A leading count byte is followed by one flag byte per index. Bits 1, 2 and 4 of
 * each flag pick which of the three values are read from the bytes after the flags and which take
 * a default. Entries are staged in static scratch arrays, then copied into arrays of the exact
 * count.
 */
public class AttributeTable
{
	int[] indices;

	FrameTable config = null;

	int[] secondaryValues;

	int count = -1;

	int[] primaryValues;

	/**
	 * Scratch arrays shared by every instance; input yielding more than 500 entries indexes past
	 * them and throws ArrayIndexOutOfBoundsException.
	 */
	static int[] primaryBuffer = new int[500];

	static int[] secondaryBuffer = new int[500];

	static int[] tertiaryBuffer = new int[500];

	static int[] indexBuffer = new int[500];

	int[] tertiaryValues;

	boolean hasSpecial = false;

	AttributeTable(byte[] data, FrameTable config) {
		this.config = config;
		int lastIndex = -1;
		int total = 0;
		PacketBuffer flagBuffer = new PacketBuffer(data);
		PacketBuffer valueBuffer = new PacketBuffer(data);
		flagBuffer.position = -44653414;
		int length = flagBuffer.readUnsignedByte(1354701435);
		valueBuffer.position = (flagBuffer.position * 1093285509 + length) * 2125156941;
		for (int index = 0; index < length; index++) {
			int flags = flagBuffer.readUnsignedByte(1380753026);
			if (flags > 0) {
				if (this.config.groupIds[index] != 0) {
					// Before a kept index with a nonzero group, the nearest index between it and
					// the previous kept one whose group is 0 is inserted with all three values
					// zero; only the first match is taken.
					for (int prev = index - 1; prev > lastIndex; prev--) {
						if (this.config.groupIds[prev] == 0) {
							indexBuffer[total] = prev;
							primaryBuffer[total] = 0;
							secondaryBuffer[total] = 0;
							tertiaryBuffer[total] = 0;
							total++;
							break;
						}
					}
				}

				indexBuffer[total] = index;
				int defaultValue = 0;
				if (this.config.groupIds[index] == 3)
					defaultValue = 128;
				if ((flags & 1) != 0)
					primaryBuffer[total] = valueBuffer.readSmartMinus(-1702836039);
				else
					primaryBuffer[total] = defaultValue;
				if ((flags & 2) != 0)
					secondaryBuffer[total] = valueBuffer.readSmartMinus(-1868264337);
				else
					secondaryBuffer[total] = defaultValue;
				if ((flags & 4) != 0)
					tertiaryBuffer[total] = valueBuffer.readSmartMinus(-1974917656);
				else
					tertiaryBuffer[total] = defaultValue;

				lastIndex = index;
				total++;
				if (this.config.groupIds[index] == 5) {
					this.hasSpecial = true;
				}
			}
		}
		// Every value byte must be consumed exactly, or the constructor throws instead of filling
		// the arrays.
		if (valueBuffer.position * 1093285509 != data.length) {
			throw new RuntimeException();
		} else {
			this.count = total;
			this.indices = new int[total];
			this.primaryValues = new int[total];
			this.secondaryValues = new int[total];
			this.tertiaryValues = new int[total];
			for (int j = 0; j < total; j++) {
				this.indices[j] = indexBuffer[j];
				this.primaryValues[j] = primaryBuffer[j];
				this.secondaryValues[j] = secondaryBuffer[j];
				this.tertiaryValues[j] = tertiaryBuffer[j];
			}
		}
	}
}
