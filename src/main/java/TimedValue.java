/**
 * Stores a value and an offset on top of TextPair. setState and assign write both fields, the
 * getters read value2 back and isPositive tests its sign. The scaled variants use other
 * multipliers on the same field.
 */
public class TimedValue extends TextPair {
	
	public int value2;
	
	public int offset;
	
	public int flags;

	void setState(int value, int offset, int extra) {
		try {
			this.value2 = value * -609075453;
			this.offset = -1772374531 * offset;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "kz.ax(" + ')');
		}
	}

	public int getValue() {
		return this.value2 * -1986288725;
	}

	public int getValueChecked(int index) {
		try {
			return this.value2 * -1986288725;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "kz.am(" + ')');
		}
	}

	/**
	 * Returns whether the value reading is above zero. A positive value with mode 2 or more throws
	 * instead.
	 */
	public boolean isPositive(byte mode) {
		try {
			if (this.value2 * -1986288725 > 0) {
				if (mode >= 2) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "kz.ay(" + ')');
		}
	}

	void assign(int value, int offset) {
		this.value2 = value * -609075453;
		this.offset = -1772374531 * offset;
	}

	public int getScaledValue() {
		return this.value2 * -1867813602;
	}

	/**
	 * Starts value2 from a fixed stored constant, so a fresh instance reads that value before any
	 * assign.
	 */
	TimedValue() {
		try {
			this.value2 = 609075453;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "kz.<init>(" + ')');
		}
	}

	public boolean isPositiveScaled() {
		return this.value2 * 654738902 > 0;
	}
	/**
	 * Fixed bound named for depth, not used elsewhere in this class.
	 */
	static final int MAX_DEPTH = 20;

}
