/**
 * Defines a fixed table of StateCode constants, each built from an index and a second number, plus
 * two static helpers that work on shared state held elsewhere. Every constant goes through the one
 * constructor, which stores both arguments multiplied by fixed constants instead of as given.
 * initArrays replaces or clears the three BufferPool arrays (pooledSizes, pooledCounts,
 * pooledBuffers) together, so they always change as a set. beginLogin records a model and
 * coordinates in client fields when no login model is set yet, and builds a new Platform from the
 * last entry of the client's parallel option arrays. Any RuntimeException in these methods is
 * rethrown through SoundMixer.wrapError with a label.
 */
public class StateCode implements MarkerInterface {

	/**
	 * Declared without an initializer and assigned in the static block below. Java runs static
	 * initializers in text order, so STATE_0 stays null while every constant above that block is
	 * being constructed.
	 */
	public static final StateCode STATE_0;
	public static final StateCode TEXT_INPUT = new StateCode(1, -1);
	public static final StateCode chatModes = new StateCode(2, 3);
	public static final StateCode SECOND_TEXT_INPUT = new StateCode(3, -1);
	public static final StateCode STATE_4 = new StateCode(4, 7);
	public static final StateCode SHORT_INPUT = new StateCode(5, 2);
	public static final StateCode TEXT_AND_VALUE = new StateCode(6, -1);
	public static final StateCode keepAlive = new StateCode(7, 0);
	public static final StateCode WINDOW_MODE = new StateCode(8, 9);
	public static final StateCode STATE_9 = new StateCode(9, 8);
	public static final StateCode report = new StateCode(10, -1);
	public static final StateCode STATE_11 = new StateCode(11, 8);
	public static final StateCode STATE_12 = new StateCode(12, 7);
	public static final StateCode NUMBER_INPUT = new StateCode(13, 4);
	public static final StateCode STATE_14 = new StateCode(14, 8);
	public static final StateCode mapLoadedReport = new StateCode(15, 4);
	public static final StateCode STATE_16 = new StateCode(16, 7);
	public static final StateCode resetCamera = new StateCode(17, 0);
	public static final StateCode chatMessage = new StateCode(18, -1);
	public static final StateCode privateMessage = new StateCode(19, -2);
	public static final StateCode STATE_20 = new StateCode(20, 8);
	public static final StateCode PLAYER_OPTION_1 = new StateCode(21, 3);
	public static final StateCode STATE_22 = new StateCode(22, 8);
	public static final StateCode STATE_23 = new StateCode(23, 8);
	public static final StateCode STATE_24 = new StateCode(24, 7);
	public static final StateCode STATE_25 = new StateCode(25, 8);
	public static final StateCode STATE_26 = new StateCode(26, 7);
	public static final StateCode STATE_27 = new StateCode(27, 15);
	public static final StateCode PLAYER_OPTION_4 = new StateCode(28, 3);
	public static final StateCode STATE_29 = new StateCode(29, 16);
	public static final StateCode STATE_30 = new StateCode(30, 2);
	public static final StateCode STATE_31 = new StateCode(31, 8);
	public static final StateCode TWO_TEXT_INPUT = new StateCode(32, -2);
	public static final StateCode STATE_33 = new StateCode(33, 2);
	public static final StateCode STATE_34 = new StateCode(34, 7);
	public static final StateCode STATE_35 = new StateCode(35, 9);
	public static final StateCode STATE_36 = new StateCode(36, 7);
	public static final StateCode READ_STATE = new StateCode(37, 13);
	public static final StateCode STATE_38 = new StateCode(38, 13);
	public static final StateCode STATE_39 = new StateCode(39, 8);
	public static final StateCode STATE_40 = new StateCode(40, 8);
	public static final StateCode STATE_41 = new StateCode(41, 10);
	public static final StateCode STATE_42 = new StateCode(42, 8);
	public static final StateCode STATE_43 = new StateCode(43, 11);
	public static final StateCode addEntry = new StateCode(44, -1);
	public static final StateCode STATE_45 = new StateCode(45, 8);
	public static final StateCode PLAYER_OPTION_6 = new StateCode(46, 3);
	public static final StateCode STATE_47 = new StateCode(47, 7);
	public static final StateCode addNode = new StateCode(48, -1);
	public static final StateCode STATE_49 = new StateCode(49, 14);
	public static final StateCode STATE_50 = new StateCode(50, 4);
	public static final StateCode STATE_51 = new StateCode(51, 7);
	public static final StateCode STATE_52 = new StateCode(52, 4);
	public static final StateCode twoValueUpdate = new StateCode(53, 6);
	public static final StateCode STATE_54 = new StateCode(54, 11);
	public static final StateCode STATE_55 = new StateCode(55, 13);
	public static final StateCode STATE_56 = new StateCode(56, 8);
	public static final StateCode PLAYER_OPTION_7 = new StateCode(57, 3);
	public static final StateCode STATE_58 = new StateCode(58, 8);
	public static final StateCode removeEntry = new StateCode(59, -1);
	public static final StateCode STATE_60 = new StateCode(60, 16);
	public static final StateCode STATE_61 = new StateCode(61, 16);
	public static final StateCode EMPTY_REQUEST = new StateCode(62, 1);
	public static final StateCode STATE_63 = new StateCode(63, 8);
	public static final StateCode STATE_64 = new StateCode(64, 15);
	public static final StateCode STATE_65 = new StateCode(65, 8);
	public static final StateCode removeNode = new StateCode(66, -1);
	public static final StateCode STATE_67 = new StateCode(67, 8);
	public static final StateCode nameRequestPacket = new StateCode(68, -1);
	public static final StateCode mapBuiltReport = new StateCode(69, 0);
	public static final StateCode CLOSE_MARKERS = new StateCode(70, 0);
	public static final StateCode STATE_71 = new StateCode(71, 3);
	public static final StateCode STATE_72 = new StateCode(72, 3);
	public static final StateCode STATE_73 = new StateCode(73, 3);
	public static final StateCode command = new StateCode(74, -1);
	public static final StateCode minimapClick = new StateCode(75, -1);
	public static final StateCode STATE_76 = new StateCode(76, 0);
	public static final StateCode STATE_77 = new StateCode(77, 9);
	public static final StateCode STATE_78 = new StateCode(78, 8);
	public static final StateCode STATE_79 = new StateCode(79, 7);
	public static final StateCode mapLoaded = new StateCode(80, 5);
	public static final StateCode STATE_81 = new StateCode(81, 2);
	public static final StateCode STATE_82 = new StateCode(82, 3);
	public static final StateCode STATE_83 = new StateCode(83, -2);
	public static final StateCode STATE_84 = new StateCode(84, -1);
	public static final StateCode STATE_85 = new StateCode(85, 3);
	public static final StateCode STATE_86 = new StateCode(86, -1);
	public static final StateCode STATE_87 = new StateCode(87, 3);
	public static final StateCode STATE_88 = new StateCode(88, 3);
	public static final StateCode STATE_89 = new StateCode(89, 3);
	public static final StateCode STATE_90 = new StateCode(90, -1);
	public static final StateCode STATE_91 = new StateCode(91, 8);
	public static final StateCode REGION_UPDATE = new StateCode(92, 6);
	public static final StateCode STATE_93 = new StateCode(93, -1);
	public static final StateCode STATE_94 = new StateCode(94, 3);
	public static final StateCode STATE_95 = new StateCode(95, 4);
	public static final StateCode STATE_96 = new StateCode(96, 8);
	public static final StateCode STATE_97 = new StateCode(97, -1);
	/**
	 * Holds the constructor's second argument times a fixed multiplier, not the raw argument.
	 */
	final int value;
	/**
	 * Holds the constructor's first argument times a fixed multiplier, so two constants share a
	 * value here only if their indices do.
	 */
	final int index;
	
	/**
	 * Sets up or tears down the BufferPool slot arrays. Passing both arrays installs a new layout.
	 * Passing sizes but no counts clears the pool only when token matches the expected constant.
	 * Passing no sizes clears the pool whatever the token is.
	 */
	public static void initArrays(int[] sizes, int[] counts, int token) {
		try {
			// Both arrays must be present to install a layout, and a null in either one sends
			// control to the clearing path.
			if (null == sizes || null == counts) {
				// With sizes but no counts, only the expected token clears the pool
				if (null != sizes && token != 773113121) {
					return;
				}
				// The three arrays are nulled together so no stale buffers outlive their size
				// table.
				BufferPool.pooledSizes = null;
				BufferPool.pooledCounts = null;
				BufferPool.pooledBuffers = (byte[][][]) null;
			} else {
				// The caller's array is stored by reference, so changes the caller makes to it
				// afterwards also change the pool's size table.
				BufferPool.pooledSizes = sizes;
				// Starts as zeros with one counter per size slot, whatever the counts argument
				// holds.
				BufferPool.pooledCounts = new int[sizes.length];
				BufferPool.pooledBuffers = new byte[sizes.length][][];
				// counts must have at least as many entries as sizes, or the index fails and the
				// error is wrapped. For example, sizes {100, 5000} with counts {4, 2} gives
				// pooledCounts {0, 0} and pooledBuffers slots of 4 and 2 empty references. A
				// zero-length sizes array skips the loop, so the token is never checked on that
				// path.
				for (int slot = 0; slot < BufferPool.pooledSizes.length; slot++) {
					if (token != 773113121) {
						throw new IllegalStateException();
					}
					// Each slot gets an array of counts[slot] null references. Buffers are not
					// allocated here, and a negative count raises NegativeArraySizeException,
					// which is then wrapped.
					BufferPool.pooledBuffers[slot] = new byte[counts[slot]][];
				}
			}
		} catch (RuntimeException e) {
			// The RuntimeException is passed to SoundMixer.wrapError with a fixed method label,
			// and the result of that call is thrown.
			throw SoundMixer.wrapError(e, "fi.z(" + ')');
		}
	}

	/**
	 * Both products use int arithmetic and wrap on overflow without error. An argument of 0 stores
	 * 0, and -1 stores the negated multiplier.
	 */
	StateCode(int idx, int val) {
		try {
			index = 616677147 * idx;
			value = val * -1360875523;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "fi.<init>(" + ')');
		}
	}
	
	static {
		// Runs after every field initializer above, which makes STATE_0 the last constant created.
		STATE_0 = new StateCode(0, 9);
	}

	/**
	 * Acts only while client.loginModel is null, and callers must pass inDepth 0, since a nonzero
	 * value throws on each path that reaches a check. When loginBusy is set, a null model is
	 * given, or the model has no last link, the method returns with nothing changed.
	 */
	static final void beginLogin(ModelDefinition model, int x, int y, byte inDepth) {
		try {
			if (client.loginModel == null) {
				if (inDepth != 0) {
					throw new IllegalStateException();
				}
				// A busy state skips all setup and only checks inDepth before falling out of the
				// method.
				if (!client.loginBusy) {
					if (model != null) {
						if (inDepth != 0) {
							return;
						}
						// getLastLink is called twice with the same model. The first result only
						// decides the branch, and the second is the one stored in loginTarget.
						if (TileGrid.getLastLink(model, -1594952261) != null) {
							client.loginModel = model;
							client.loginTarget = TileGrid.getLastLink(model, 1043248575);
							// Like the constructor, both coordinates are stored multiplied by
							// fixed constants rather than as passed.
							client.loginX = 636070345 * x;
							client.loginY = y * 817603195;
							// Resets NameComparator.lastIndex and clears loginPending, so each new
							// login starts from index 0 with nothing pending.
							NameComparator.lastIndex = 0;
							client.loginPending = false;
							// When client.menuOptionCount holds 0 the product is 0, last is -1 and no
							// Platform is built.
							int last = client.menuOptionCount * -1800746037 - 1;
							if (-1 != last) {
								if (inDepth != 0) {
									throw new IllegalStateException();
								}
								// Replaces any Platform already in ModelLoader.platformState, and
								// each slot field again stores a product, not the array entry
								// itself.
								ModelLoader.platformState = new Platform();
								ModelLoader.platformState.slotId = 143828263 * client.optionIdentifiers[last];
								ModelLoader.platformState.slotX = client.optionParamsX[last] * -957423367;
								ModelLoader.platformState.slotY = client.optionParamsY[last] * -2066924987;
								ModelLoader.platformState.slotLevel = -253108551 * client.optionOpcodes[last];
								ModelLoader.platformState.slotName = client.optionActions[last];
							}
							// Returns right after setup, so the inDepth check below only runs when
							// getLastLink gives null.
							return;
						}
						if (inDepth != 0) {
							throw new IllegalStateException();
						}
					}
					return;
				}
				if (inDepth != 0) {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException e) {
			// Wraps any RuntimeException from the setup above, including an array index failure,
			// in the same way as the other methods.
			throw SoundMixer.wrapError(e, "fi.iq(" + ')');
		}
	}

}
