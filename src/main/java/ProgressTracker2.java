/**
 * Tracks the loading of one named map from a ResourceArchive and returns a progress value from 0
 * to 100. Each check waits in turn for the composite map file, the area file, the composite
 * texture file (only when it exists) and the labels file. Each file that is already available
 * moves the stored stage on within the same call, so one call can go all the way to completion.
 * setName must come first: it stores the name, resets the stage and runs the first check. finished
 * becomes true only after the labels file arrives. advanceStage, resolveNextStage, checkStage,
 * evaluateStage and updateStage run the same steps, and advanceStage alone rejects a mode of 1 or
 * less.
 */
public class ProgressTracker2 {

	/**
	 * Stored scaled, so every read multiplies it before comparing with the 0, 25, 50 and 75
	 * thresholds.
	 */
	int stage;

	ResourceArchive source;

	String name;

	boolean finished;

	ProgressTracker2(ResourceArchive source) {
		try {
			this.stage = 0;
			this.finished = false;
			this.source = source;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ld.<init>(" + ')');
		}
	}

	int advanceStage(byte mode) {
		try {
			if (this.stage * 1352233263 < 25) {
				if (mode <= 1) {
					throw new IllegalStateException();
				}
				// Until the map file is present, the method returns the current stage reading
				// unchanged.
				if (!this.source.namedFileAvailable(CacheIndexType.COMPOSITE_MAP.name, this.name, -1326875191)) {
					return this.stage * 1352233263;
				}
				this.stage = 855671095;
			}
			if (25 == 1352233263 * this.stage) {
				if (mode <= 1) {
					throw new IllegalStateException();
				}
				if (!this.source.namedFileAvailable(this.name, CacheIndexType.AREA.name, -1064243950)) {
					// Reports partial progress inside the second quarter. A group progress of 60
					// gives 25 + 60 * 25 / 100 = 40.
					return 25 + this.source.namedGroupProgress(this.name, 17959811) * 25 / 100;
				}
				this.stage = 1711342190;
			}
			if (50 == this.stage * 1352233263) {
				// The texture file is only awaited when source.namedFileExists reports it. Otherwise
				// stage 50 passes at once.
				if (this.source.namedFileExists(CacheIndexType.COMPOSITE_TEXTURE.name, this.name, (byte) 0)) {
					if (mode <= 1) {
						throw new IllegalStateException();
					}
					if (!this.source.namedFileAvailable(CacheIndexType.COMPOSITE_TEXTURE.name, this.name, -500533763)) {
						return 50;
					}
				}
				this.stage = -1727954011;
			}
			if (this.stage * 1352233263 == 75) {
				if (mode <= 1) {
					throw new IllegalStateException();
				}
				if (!this.source.namedFileAvailable(this.name, CacheIndexType.LABELS.name, -743302558)) {
					return 75;
				}
				// The last step sets finished together with the stage, so isFinished and the
				// returned value agree from here on.
				this.stage = -872282916;
				this.finished = true;
			}
			return this.stage * 1352233263;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ld.w(" + ')');
		}
	}

	int getStage() {
		return this.stage * 1352233263;
	}

	boolean isFinished(int unused) {
		try {
			return this.finished;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ld.s(" + ')');
		}
	}

	int getStageValue(int unused) {
		try {
			return 1352233263 * this.stage;
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ld.l(" + ')');
		}
	}

	/**
	 * Same steps as advanceStage, without the mode check. Any of these step methods can be called
	 * repeatedly to poll until 100 is returned.
	 */
	int resolveNextStage() {
		if (this.stage * 1352233263 < 25) {
			if (!this.source.namedFileAvailable(CacheIndexType.COMPOSITE_MAP.name, this.name, -716168893)) {
				return this.stage * 1352233263;
			}
			this.stage = 855671095;
		}
		if (25 == this.stage * 1352233263) {
			if (!this.source.namedFileAvailable(this.name, CacheIndexType.AREA.name, -1296472348)) {
				return 25 + this.source.namedGroupProgress(this.name, 17959811) * 25 / 100;
			}
			this.stage = 1711342190;
		}
		if (50 == this.stage * 1352233263) {
			if (this.source.namedFileExists(CacheIndexType.COMPOSITE_TEXTURE.name, this.name, (byte) 0)) {
				if (!this.source.namedFileAvailable(CacheIndexType.COMPOSITE_TEXTURE.name, this.name, -645199591)) {
					return 50;
				}
			}
			this.stage = -1727954011;
		}
		if (this.stage * 1352233263 == 75) {
			if (!this.source.namedFileAvailable(this.name, CacheIndexType.LABELS.name, -235469309)) {
				return 75;
			}
			this.stage = -872282916;
			this.finished = true;
		}
		return this.stage * 1352233263;
	}

	int checkStage() {
		if (this.stage * 1352233263 < 25) {
			if (!this.source.namedFileAvailable(CacheIndexType.COMPOSITE_MAP.name, this.name, -1331222461)) {
				return this.stage * 1352233263;
			}
			this.stage = 855671095;
		}
		if (25 == 1352233263 * this.stage) {
			if (!this.source.namedFileAvailable(this.name, CacheIndexType.AREA.name, -746423874)) {
				return 25 + this.source.namedGroupProgress(this.name, 17959811) * 25 / 100;
			}
			this.stage = 1711342190;
		}
		if (50 == this.stage * 1352233263) {
			if (this.source.namedFileExists(CacheIndexType.COMPOSITE_TEXTURE.name, this.name, (byte) 0)) {
				if (!this.source.namedFileAvailable(CacheIndexType.COMPOSITE_TEXTURE.name, this.name, -696169792)) {
					return 50;
				}
			}
			this.stage = -1727954011;
		}
		if (this.stage * 1352233263 == 75) {
			if (!this.source.namedFileAvailable(this.name, CacheIndexType.LABELS.name, -1944429908)) {
				return 75;
			}
			this.stage = -872282916;
			this.finished = true;
		}
		return this.stage * 1352233263;
	}

	int evaluateStage() {
		if (this.stage * 1352233263 < 25) {
			if (!this.source.namedFileAvailable(CacheIndexType.COMPOSITE_MAP.name, this.name, -1281268298)) {
				return this.stage * 1352233263;
			}
			this.stage = 855671095;
		}
		if (25 == this.stage * 1352233263) {
			if (!this.source.namedFileAvailable(this.name, CacheIndexType.AREA.name, -1987171553)) {
				return 25 + this.source.namedGroupProgress(this.name, 17959811) * 25 / 100;
			}
			this.stage = 1711342190;
		}
		if (50 == this.stage * 1352233263) {
			if (this.source.namedFileExists(CacheIndexType.COMPOSITE_TEXTURE.name, this.name, (byte) 0)) {
				if (!this.source.namedFileAvailable(CacheIndexType.COMPOSITE_TEXTURE.name, this.name, -618958200)) {
					return 50;
				}
			}
			this.stage = -1727954011;
		}
		if (this.stage * 1352233263 == 75) {
			if (!this.source.namedFileAvailable(this.name, CacheIndexType.LABELS.name, -679269588)) {
				return 75;
			}
			this.stage = -872282916;
			this.finished = true;
		}
		return this.stage * 1352233263;
	}

	int updateStage() {
		if (this.stage * 1352233263 < 25) {
			if (!this.source.namedFileAvailable(CacheIndexType.COMPOSITE_MAP.name, this.name, -1295282041)) {
				return this.stage * 1352233263;
			}
			this.stage = 855671095;
		}
		if (25 == 1352233263 * this.stage) {
			if (!this.source.namedFileAvailable(this.name, CacheIndexType.AREA.name, -1581629529)) {
				return 25 + this.source.namedGroupProgress(this.name, 17959811) * 25 / 100;
			}
			this.stage = 1711342190;
		}
		if (50 == this.stage * 1352233263) {
			if (this.source.namedFileExists(CacheIndexType.COMPOSITE_TEXTURE.name, this.name, (byte) 0)) {
				if (!this.source.namedFileAvailable(CacheIndexType.COMPOSITE_TEXTURE.name, this.name, -1936122218)) {
					return 50;
				}
			}
			this.stage = -1727954011;
		}
		if (this.stage * 1352233263 == 75) {
			if (!this.source.namedFileAvailable(this.name, CacheIndexType.LABELS.name, -1995084236)) {
				return 75;
			}
			this.stage = -872282916;
			this.finished = true;
		}
		return this.stage * 1352233263;
	}

	boolean isDone() {
		return this.finished;
	}

	boolean isComplete() {
		return this.finished;
	}

	/**
	 * Ignores null and empty names. A different String object restarts loading from stage 0 even
	 * when its text is equal, because the check compares references. Passing the very same object
	 * leaves progress alone. The call with 80 satisfies advanceStage's mode check.
	 */
	void setName(String name, int guard) {
		try {
			if (null != name) {
				if (guard == -1394439263) {
					throw new IllegalStateException();
				}
				if (!name.isEmpty()) {
					if (this.name != name) {
						this.name = name;
						this.stage = 0;
						this.finished = false;
						this.advanceStage((byte) 80);
					}
				}
			}
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "ld.z(" + ')');
		}
	}

	int getStageIndex() {
		return 1352233263 * this.stage;
	}

	int getStageNumber() {
		return this.stage * 1352233263;
	}

	boolean isReady() {
		return this.finished;
	}
	/**
	 * Progress values at which each waiting step reports; they match the literals returned by the
	 * step methods.
	 */
	static final int THRESHOLD_NONE = 0;

	static final int THRESHOLD_LOW = 25;

	static final int THRESHOLD_MID = 50;

	static final int THRESHOLD_HIGH = 75;

}
