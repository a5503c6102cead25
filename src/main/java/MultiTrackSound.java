/**
 * Holds up to 10 instrument tracks and an optional loop, with times in milliseconds. They are
 * mixed into signed 8-bit samples at 22050 Hz.
 */
public class MultiTrackSound {
	static final int SAMPLE_RATE = 22050;

	MultiTrackSound(PacketBuffer buffer) {
		this.tracks = new Instrument[10];
		for (int track = 0; track < 10; ++track) {
			// A zero byte marks an empty slot. Null tracks are skipped by every loop in this
			// class.
			if (buffer.readUnsignedByte(-1340533784) != 0) {
				buffer.position -= 2125156941;
				this.tracks[track] = new Instrument();
				this.tracks[track].decode(buffer);
			}
		}

		// The loop only counts when loopStart < loopEnd. Equal values mean there is no loop.
		this.loopStart = buffer.readUnsignedShort(1084016458);
		this.loopEnd = buffer.readUnsignedShort(1084016458);
	}

	int loopStart;
	Instrument[] tracks;
	int loopEnd;

	/**
	 * Moves every track and the loop earlier by the largest common whole number of 20 ms steps and
	 * returns that count. Example: with delays 130 and 250 and no loop, steps = 6, the delays
	 * become 10 and 130, and 6 is returned. It returns 0 and changes nothing when nothing is
	 * present or any start is under 20 ms.
	 */
	public final int removeTrailingSilence() {
		int steps = 9999999;

		int track;
		for (track = 0; track < 10; ++track) {
			if (this.tracks[track] != null && this.tracks[track].delay / 20 < steps) {
				steps = this.tracks[track].delay / 20;
			}
		}

		if (this.loopStart < this.loopEnd && this.loopStart / 20 < steps) {
			steps = this.loopStart / 20;
		}

		// The value 9999999 left unchanged means no track and no loop were seen.
		if (steps != 9999999 && steps != 0) {
			for (track = 0; track < 10; ++track) {
				if (this.tracks[track] != null) {
					this.tracks[track].delay -= steps * 20;
				}
			}

			if (this.loopStart < this.loopEnd) {
				this.loopStart -= steps * 20;
				this.loopEnd -= steps * 20;
			}

			return steps;
		} else {
			return 0;
		}
	}

	public final int trimSilence() {
		int steps = 9999999;

		int track;
		for (track = 0; track < 10; ++track) {
			if (this.tracks[track] != null && this.tracks[track].delay / 20 < steps) {
				steps = this.tracks[track].delay / 20;
			}
		}

		if (this.loopStart < this.loopEnd && this.loopStart / 20 < steps) {
			steps = this.loopStart / 20;
		}

		if (steps != 9999999 && steps != 0) {
			for (track = 0; track < 10; ++track) {
				if (this.tracks[track] != null) {
					this.tracks[track].delay -= steps * 20;
				}
			}

			if (this.loopStart < this.loopEnd) {
				this.loopStart -= steps * 20;
				this.loopEnd -= steps * 20;
			}

			return steps;
		} else {
			return 0;
		}
	}

	public final int removeLeadingSilence() {
		int steps = 9999999;

		int track;
		for (track = 0; track < 10; ++track) {
			if (this.tracks[track] != null && this.tracks[track].delay / 20 < steps) {
				steps = this.tracks[track].delay / 20;
			}
		}

		if (this.loopStart < this.loopEnd && this.loopStart / 20 < steps) {
			steps = this.loopStart / 20;
		}

		if (steps != 9999999 && steps != 0) {
			for (track = 0; track < 10; ++track) {
				if (this.tracks[track] != null) {
					this.tracks[track].delay -= steps * 20;
				}
			}

			if (this.loopStart < this.loopEnd) {
				this.loopStart -= steps * 20;
				this.loopEnd -= steps * 20;
			}

			return steps;
		} else {
			return 0;
		}
	}

	public DataSlice toSound() {
		byte[] samples = this.mixCopy();
		// Loop points go from milliseconds to sample indices, so 500 ms becomes 11025.
		return new DataSlice(SAMPLE_RATE, samples, this.loopStart * SAMPLE_RATE / 1000, this.loopEnd * SAMPLE_RATE / 1000);
	}

	public DataSlice toClip() {
		byte[] samples = this.mixCopy();
		return new DataSlice(SAMPLE_RATE, samples, this.loopStart * SAMPLE_RATE / 1000, this.loopEnd * SAMPLE_RATE / 1000);
	}

	/**
	 * The output length is the latest track end. Example: a delay of 100 plus a duration of 900
	 * gives 1000 ms, or 22050 bytes. The result is an empty array when no track ends after 0.
	 */
	final byte[] mixTracks() {
		int length = 0;

		int i;
		for (i = 0; i < 10; ++i) {
			if (this.tracks[i] != null && this.tracks[i].duration + this.tracks[i].delay > length) {
				length = this.tracks[i].duration + this.tracks[i].delay;
			}
		}

		if (length == 0) {
			return new byte[0];
		} else {
			i = length * SAMPLE_RATE / 1000;
			byte[] output = new byte[i];

			for (int track = 0; track < 10; ++track) {
				if (this.tracks[track] != null) {
					int sampleCount = this.tracks[track].duration * SAMPLE_RATE / 1000;
					int start = this.tracks[track].delay * SAMPLE_RATE / 1000;
					int[] samples = this.tracks[track].synthesize(sampleCount, this.tracks[track].duration);

					// Add the track in and clamp the sum to a signed byte
					for (int j = 0; j < sampleCount; ++j) {
						// Shifting right by 8 scales the synthesized value to byte range before it
						// is added to what earlier tracks left there.
						int mixed = (samples[j] >> 8) + output[j + start];
						// This is true when mixed lies outside -128..127. mixed >> 31 is 0 or -1,
						// so ^127 gives 127 or -128. Example: 200 becomes 127 and -300 becomes
						// -128.
						if ((mixed + 128 & -256) != 0) {
							mixed = mixed >> 31 ^ 127;
						}

						output[j + start] = (byte)mixed;
					}
				}
			}

			return output;
		}
	}

	public static MultiTrackSound loadTrack(ResourceArchive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 342484674);
		return data == null ? null : new MultiTrackSound(new PacketBuffer(data));
	}

	public static MultiTrackSound loadSound(ResourceArchive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 852870711);
		return data == null ? null : new MultiTrackSound(new PacketBuffer(data));
	}

	public static MultiTrackSound loadSample(ResourceArchive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 1216848065);
		return data == null ? null : new MultiTrackSound(new PacketBuffer(data));
	}

	public static MultiTrackSound loadEffect(ResourceArchive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, -103212714);
		return data == null ? null : new MultiTrackSound(new PacketBuffer(data));
	}

	final byte[] mixAll() {
		int length = 0;

		int i;
		for (i = 0; i < 10; ++i) {
			if (this.tracks[i] != null && this.tracks[i].duration + this.tracks[i].delay > length) {
				length = this.tracks[i].duration + this.tracks[i].delay;
			}
		}

		if (length == 0) {
			return new byte[0];
		} else {
			i = length * SAMPLE_RATE / 1000;
			byte[] output = new byte[i];

			for (int track = 0; track < 10; ++track) {
				if (this.tracks[track] != null) {
					int sampleCount = this.tracks[track].duration * SAMPLE_RATE / 1000;
					int start = this.tracks[track].delay * SAMPLE_RATE / 1000;
					int[] samples = this.tracks[track].synthesize(sampleCount, this.tracks[track].duration);

					for (int j = 0; j < sampleCount; ++j) {
						// Same mixing and clamping as mixTracks.
						int mixed = (samples[j] >> 8) + output[j + start];
						if ((mixed + 128 & -256) != 0) {
							mixed = mixed >> 31 ^ 127;
						}

						output[j + start] = (byte)mixed;
					}
				}
			}

			return output;
		}
	}

	final byte[] mixCopy() {
		int length = 0;

		int i;
		for (i = 0; i < 10; ++i) {
			if (this.tracks[i] != null && this.tracks[i].duration + this.tracks[i].delay > length) {
				length = this.tracks[i].duration + this.tracks[i].delay;
			}
		}

		if (length == 0) {
			return new byte[0];
		} else {
			i = length * SAMPLE_RATE / 1000;
			byte[] output = new byte[i];

			for (int track = 0; track < 10; ++track) {
				if (this.tracks[track] != null) {
					int sampleCount = this.tracks[track].duration * SAMPLE_RATE / 1000;
					int start = this.tracks[track].delay * SAMPLE_RATE / 1000;
					int[] samples = this.tracks[track].synthesize(sampleCount, this.tracks[track].duration);

					for (int j = 0; j < sampleCount; ++j) {
						int mixed = (samples[j] >> 8) + output[j + start];
						if ((mixed + 128 & -256) != 0) {
							mixed = mixed >> 31 ^ 127;
						}

						output[j + start] = (byte)mixed;
					}
				}
			}

			return output;
		}
	}
}
