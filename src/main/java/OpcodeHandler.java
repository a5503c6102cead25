/**
 * Treats a ModelDefinition's scaled offsetY as an opcode and applies it to client.outfit and
 * client.connection. Also holds two shared instances built from 0 and 1. handleOpcode returns true
 * only for 205 and 326, and 326 also sends the outfit state.
 */
public class OpcodeHandler {

	static final OpcodeHandler ZERO = new OpcodeHandler(0);

	static final OpcodeHandler ONE = new OpcodeHandler(1);

	final int value;

	public static final int MAX_SIZE = 128;

	static final int DEFAULT_SIZE = 3;

	static ChannelBuffer[] entries;

	static int[] indices;

	static final boolean handleOpcode(final ModelDefinition def, final int i) {
		try {
			final int opcode = -751199817 * def.offsetY;
			if (205 == opcode) {
				client.reconnectAttempts = 1592049542;
				return true;
			}
			// Opcodes 300 to 313 map in pairs to slots 0 to 6, and odd opcodes pass true; for
			// example, 305 gives slot 2 with true.
			if (300 <= opcode) {
				if (i == -214513513) throw new IllegalStateException();
				if (opcode <= 313) {
					if (i == -214513513) throw new IllegalStateException();
					final int slot = (opcode - 300) / 2;
					final int flag = opcode & 1;
					final boolean set;
					if (1 == flag) {
						if (i == -214513513) throw new IllegalStateException();
						set = true;
					} else set = false;
					client.outfit.cycleSlot(slot, set, -1617344099);
				}
			}
			// The same pairing applies to opcodes 314 to 323 through cyclePart, giving slots 0 to
			// 4; for example, 318 gives slot 2 with false.
			if (opcode >= 314 && opcode <= 323) {
				if (i == -214513513) throw new IllegalStateException();
				final int slot = (opcode - 314) / 2;
				final int flag = opcode & 1;
				final boolean set;
				if (flag == 1) {
					if (i == -214513513) throw new IllegalStateException();
					set = true;
				} else set = false;
				client.outfit.cyclePart(slot, set, (byte) 43);
			}
			if (324 == opcode) {
				if (i == -214513513) throw new IllegalStateException();
				client.outfit.setFemaleChecked(false, -75355904);
			}
			if (325 == opcode) {
				if (i == -214513513) throw new IllegalStateException();
				client.outfit.setFemaleChecked(true, -75355904);
			}
			// Opcode 326 writes the outfit into a READ_STATE buffer and enqueues it. Every opcode
			// other than 205 and 326 returns false, even after it has changed the outfit.
			if (326 == opcode) {
				final PooledBuffer pooled = PaletteUtil.createEntry(StateCode.READ_STATE, client.connection.mixer, -970266424);
				client.outfit.writeTo(pooled.buffer, (byte) -121);
				client.connection.enqueue(pooled, (byte) 1);
				return true;
			} else return false;
		} catch (final RuntimeException ex) {
			throw SoundMixer.wrapError(ex, new StringBuilder().append("v.jd(").append(')').toString());
		}
	}

	OpcodeHandler(final int i) {
		value = i * -1456610755;
	}
}
