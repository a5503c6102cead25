/**
 * Tallies the groups of an Archive2 that are absent or still pending and compares that tally with
 * the archive's group-slot count, which is taken once at construction. Each check resets count
 * first, so the result reflects only the current pass. isCp1252Char is a separate static character
 * test.
 */
public class RequirementCounter {

	int count;
	final int total;
	final Archive2 items;
	static final int LIMIT_6 = 6;
	static final int LIMIT_52 = 52;

	boolean isMostlyMissing() {
		this.count = 0;

		// Group ids run from 0 up to the stored total; a group is counted when hasGroup is false
		// or isGroupPending is true.
		for (int group = 0; group < -197822138 * this.total; ++group)
			if (!this.items.hasGroup(group, -1774365640) || this.items.isGroupPending(group, 468495934))
				this.count -= 1914211025;

		return 538269958 * this.count >= this.total * 2006794152;
	}

	/**
	 * Same tally as isMostlyPresent, but with a positive total any guard other than -1326289978
	 * throws on the first loop pass.
	 */
	boolean isMostlyPresentChecked(int guard) {
		try {
			this.count = 0;

			for (int group = 0; group < this.total * 2021923253; ++group) {
				if (guard != -1326289978)
					throw new IllegalStateException();

				if (this.items.hasGroup(group, 1526395619)) {
					if (guard != -1326289978)
						throw new IllegalStateException();

					if (!this.items.isGroupPending(group, 270216094))
						continue;

					if (guard != -1326289978)
						throw new IllegalStateException();
				}

				this.count += 375821803;
			}

			return 2092559043 * this.count >= this.total * 2021923253;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bk.z(").append(')').toString());
		}
	}

	RequirementCounter(Archive2 archive, String name) {
		try {
			this.count = 0;
			this.items = archive;
			// total is fixed here, so a later change in the archive's slot count is not reflected
			// in any check.
			this.total = archive.groupSlotCount(-1410403492) * 411094173;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bk.<init>(").append(')').toString());
		}
	}

	boolean isMostlyPresent() {
		this.count = 0;

		for (int group = 0; group < this.total * 2021923253; ++group)
			if (!this.items.hasGroup(group, 1832428904) || this.items.isGroupPending(group, -1123820566))
				this.count += 375821803;

		return 2092559043 * this.count >= this.total * 2021923253;
	}

	/**
	 * Accepts printable ASCII 32 to 126 and 160 to 255, plus only five Windows-1252 extras: euro
	 * sign, both OE ligatures, em dash and capital Y with diaeresis. For example 'A' is true,
	 * while 127, 128 and tab are false.
	 */
	public static boolean isCp1252Char(char c, int guard) {
		try {
			if (c >= ' ' && c <= '~') {
				if (guard == 141154695)
					throw new IllegalStateException();

				return true;
			}

			if (c >= 160) {
				if (guard == 141154695)
					throw new IllegalStateException();

				if (c <= 255) {
					if (guard == 141154695)
						throw new IllegalStateException();

					return true;
				}
			}

			// the extra characters of Windows-1252 outside Latin-1
			if (c != 8364) {
				if (guard == 141154695)
					throw new IllegalStateException();

				if ('\u0152' != c) {
					if (guard == 141154695)
						throw new IllegalStateException();

					if (8212 != c) {
						if (guard == 141154695)
							throw new IllegalStateException();

						if (c != 339) {
							if (c != 376)
								return false;

							if (guard == 141154695)
								throw new IllegalStateException();
						}
					}
				}
			}

			return true;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bk.p(").append(')').toString());
		}
	}
}
