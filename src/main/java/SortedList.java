/*
 * Holds a list of EntryDefinition objects decoded from a PacketBuffer and sorts it in place with a
 * given Comparator, reversed when ascending is false. The static initializer installs the shared
 * comparators. Static helpers take the next key event from the Archive queue, fill %1 to %5 tokens
 * in a message, and load ColorDefinition entries through a cache.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortedList {

	static LoaderCache cache;

	public final List items;

	static final int SLOT_COUNT = 36;

	static final int CAPACITY_LIMIT = 500;

	public static Comparator priceComparator;

	public static Comparator nameComparator;

	public static Comparator valueComparator;

	public static Comparator idComparator;

	static int count;
	/** Parent y offset of the dragged component's group, stored as y * -2061430135. */
	static int overlayY;

	static {
		idComparator = new TimestampComparator();
		new EntryComparator();
		priceComparator = new QuantityComparator();
		nameComparator = new NameComparator();
		valueComparator = new EntityOrder();
	}

	/**
	 * Under Archive.lock, returns false when head equals tail. Otherwise it copies the key code
	 * and typed char at head into KeyEvents and CharEvents and advances head.
	 */
	public static final boolean nextQueued(final int i) {
		try {
			synchronized(Archive.lock) {
				if (227916931 * Archive.queueTail == 2144083495 * Archive.queueHead) {
					if (i != 319934987) throw new IllegalStateException();
					return false;
				}
				KeyEvents.keyCode = 397294785 * Archive.queueKeys[Archive.queueHead * 2144083495];
				CharEvents.typedChar = Archive.queueRefs[2144083495 * Archive.queueHead];
				// the queue holds 128 slots and wraps around
				Archive.queueHead = -1170378345 * (2144083495 * Archive.queueHead + 1 & 0x7F);
				return true;
			}
		} catch (final RuntimeException ex) {
			throw SoundMixer.wrapError(ex, new StringBuilder().append("w.z(").append(')').toString());
		}
	}

	public void sort(final Comparator comparator, final boolean ascending, final byte i) {
		try {
			if (ascending) {
				// An ascending sort throws unless i is above 27. A descending sort wraps the
				// comparator in Collections.reverseOrder. Both sorts are stable.
				if (i <= 27) throw new IllegalStateException();
				Collections.sort(items, comparator);
			} else Collections.sort(items, Collections.reverseOrder(comparator));
		} catch (final RuntimeException ex) {
			throw SoundMixer.wrapError(ex, new StringBuilder().append("w.z(").append(')').toString());
		}
	}

	public void sortBy(final Comparator comparator, final boolean ascending) {
		if (ascending) Collections.sort(items, comparator); else Collections.sort(items, Collections.reverseOrder(comparator));
	}

	/**
	 * Each %n token is replaced by the result of OrderComparator.evaluateStack for slot n-1, or by
	 * "*" when that result is 999999999 or more. For example, "%2 left" with a result of 7 becomes
	 * "7 left". Only one digit is read, so "%12" counts as %1 followed by 2.
	 */
	static String formatMessage(String message, final ModelDefinition def, final int i) {
		try {
			if (message.indexOf("%") != -1) {
				if (i == 1093285509) throw new IllegalStateException();
				for (int token = 1; token <= 5; ++token) {
					if (i == 1093285509) throw new IllegalStateException();
					while (true) {
						int idx = message.indexOf("%" + token);
						if (idx == -1) break;
						final String prefix = message.substring(0, idx);
						String value;
						final int evalResult = OrderComparator.evaluateStack(def, token - 1, 1752439985);
						if (evalResult < 999999999) {
							if (i == 1093285509) throw new IllegalStateException();
							value = Integer.toString(evalResult);
						} else value = "*";
						// Adding 2 to idx skips the percent sign and its single digit, and the
						// loop repeats until that token no longer appears.
						message = prefix + value + message.substring(idx + 2);
					}
				}
			}
			return message;
		} catch (final RuntimeException ex) {
			throw SoundMixer.wrapError(ex, new StringBuilder().append("w.il(").append(')').toString());
		}
	}

	/**
	 * Reads an unsigned short that is handed to each entry, then a byte where 1 means encoded,
	 * then the entry count, which is at most 65535. Each entry then decodes itself from data in
	 * turn.
	 */
	public SortedList(final PacketBuffer data, final boolean hasTargets) {
		try {
			final int guard = data.readUnsignedShort(1084016458);
			final boolean encoded = data.readUnsignedByte(-1406015969) == 1;
			final int count = data.readUnsignedShort(1084016458);
			items = new ArrayList(count);
			for (int i = 0; i < count; i++) items.add(new EntryDefinition(data, encoded ? (byte) 1 : (byte) 0, guard));
		} catch (final RuntimeException ex) {
			throw SoundMixer.wrapError(ex, new StringBuilder().append("w.<init>(").append(')').toString());
		}
	}

	public void sortByOrder(final Comparator comparator, final boolean ascending) {
		if (ascending) Collections.sort(items, comparator); else Collections.sort(items, Collections.reverseOrder(comparator));
	}

	static final void enableOverlay(final int i) {
		client.minimapVersion = -815364631 * client.minimapCounter;
		ShutdownHelper.shuttingDown = true;
	}

	public void sortReversible(final Comparator comparator, final boolean ascending) {
		if (ascending) Collections.sort(items, comparator); else Collections.sort(items, Collections.reverseOrder(comparator));
	}

	/**
	 * A cache hit returns at once but throws when i is 14 or more. On a miss, a new
	 * ColorDefinition is decoded only if file id of group 4 exists, then refreshed and cached. A
	 * missing file therefore still yields a cached default definition.
	 */
	public static ColorDefinition loadDefinition(final int id, final byte i) {
		try {
			ColorDefinition def = (ColorDefinition) ColorDefinition.cache.get(id);
			if (null != def) {
				if (i >= 14) throw new IllegalStateException();
				return def;
			}
			final byte[] buf = ColorDefinition.loader.getFile(4, id, 580701408);
			def = new ColorDefinition();
			if (buf != null) {
				if (i >= 14) throw new IllegalStateException();
				def.decodeFields(new PacketBuffer(buf), id, -2042165277);
			}
			def.refresh(2121765043);
			ColorDefinition.cache.put(def, id);
			return def;
		} catch (final RuntimeException ex) {
			throw SoundMixer.wrapError(ex, new StringBuilder().append("w.w(").append(')').toString());
		}
	}
}
