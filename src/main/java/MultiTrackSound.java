/**
 * Decodes up to ten instrument tracks and a loop range from a PacketBuffer, mixes them into one
 * signed 8-bit sample array at 22050 Hz and wraps the result with loop points in a DataSlice;
 * static helpers also queue and start sound effects on the effects player. The mixers treat track
 * delays, durations and loop points as milliseconds and turn them into sample counts with value *
 * 22050 / 1000. The silence-trimming methods shift every delay and the loop by the same amount,
 * and mixing reads those delays, so trimming must run before mixing to change the output.
 * playQueued drives play once per client cycle, and neither starts anything while hasOutput is
 * false.
 */
public class MultiTrackSound {
	static final int SAMPLE_RATE = 22050;

	/**
	 * Reads ten slots in order. Each slot starts with a byte: zero leaves that slot null, and
	 * anything else leads to an Instrument decoded from the buffer after its position is adjusted.
	 * Two unsigned shorts, loop start then loop end, follow the last slot.
	 */
	MultiTrackSound(PacketBuffer buffer) {
		this.tracks = new Instrument[10];
		for (int track = 0; track < 10; ++track) {
			if (buffer.readUnsignedByte(-1340533784) != 0) {
				buffer.position -= 2125156941;
				this.tracks[track] = new Instrument();
				this.tracks[track].decode(buffer);
			}
		}

		this.loopStart = buffer.readUnsignedShort(1084016458);
		this.loopEnd = buffer.readUnsignedShort(1084016458);
	}

	/**
	 * Loop points in milliseconds. The trimming methods use or shift them only while loopStart <
	 * loopEnd.
	 */
	int loopStart;
	/**
	 * Holds ten slots indexed by track number; every loop over them skips null slots.
	 */
	Instrument[] tracks;
	int loopEnd;

	/**
	 * Finds the largest whole number of 20 ms steps that can come off the front of every present
	 * track and of a valid loop, subtracts that from each, and returns the step count. Example:
	 * delays 45 and 130 with no loop give 45/20 = 2 and 130/20 = 6, so steps is 2, the delays
	 * become 5 and 90, and 2 is returned.
	 */
	public final int removeTrailingSilence() {
		// Sentinel for "no track and no loop seen". Like a zero result, it makes the method change
		// nothing and return 0.
		int steps = 9999999;

		int track;
		for (track = 0; track < 10; ++track) {
			if (this.tracks[track] != null && this.tracks[track].delay / 20 < steps) {
				steps = this.tracks[track].delay / 20;
			}
		}

		// An empty or inverted loop (loopStart >= loopEnd) does not limit the step count and is
		// not shifted below.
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

	/**
	 * Same computation and effect as removeTrailingSilence, including the 20 ms granularity and
	 * the sentinel case.
	 */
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

	/**
	 * Same computation and effect as removeTrailingSilence; a second call right after a first one
	 * returns 0 unless some delay or the loop start is still 20 or more.
	 */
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

	/**
	 * Mixes a fresh sample array and converts the loop points from milliseconds to sample frames;
	 * for example, loopStart 500 gives 500 * 22050 / 1000 = 11025.
	 */
	public DataSlice toSound() {
		byte[] samples = this.mixCopy();
		return new DataSlice(SAMPLE_RATE, samples, this.loopStart * SAMPLE_RATE / 1000, this.loopEnd * SAMPLE_RATE / 1000);
	}

	/**
	 * Builds the same DataSlice as toSound from a new mix.
	 */
	public DataSlice toClip() {
		byte[] samples = this.mixCopy();
		return new DataSlice(SAMPLE_RATE, samples, this.loopStart * SAMPLE_RATE / 1000, this.loopEnd * SAMPLE_RATE / 1000);
	}

	/**
	 * Sizes the output by the latest end (delay + duration) over all tracks, then synthesizes each
	 * track and adds it in at its delay offset. Example: if a track with delay 100 and duration
	 * 200 ends last, it starts at frame 2205 and spans 4410 frames of a 6615-byte output.
	 */
	final byte[] mixTracks() {
		int length = 0;

		int i;
		for (i = 0; i < 10; ++i) {
			if (this.tracks[i] != null && this.tracks[i].duration + this.tracks[i].delay > length) {
				length = this.tracks[i].duration + this.tracks[i].delay;
			}
		}

		// When no track is present, or every track ends at time 0, the result is an empty array.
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
						// Each synthesized int sample is divided down by 256 before it is summed
						// with what earlier tracks wrote at that frame.
						int mixed = (samples[j] >> 8) + output[j + start];
						// The test is nonzero exactly when the sum lies outside -128..127. Since
						// mixed >> 31 is 0 or -1, the XOR gives 127 for overflow and -128 for
						// underflow; for example, 160 becomes 127 and -200 becomes -128.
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

	/**
	 * Returns null when the archive gives no data for that group and file; otherwise decodes a
	 * MultiTrackSound from the whole byte array.
	 */
	public static MultiTrackSound loadTrack(ResourceArchive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 342484674);
		return data == null ? null : new MultiTrackSound(new PacketBuffer(data));
	}

	/**
	 * Same as loadTrack apart from the third argument passed to getFile.
	 */
	public static MultiTrackSound loadSound(ResourceArchive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 852870711);
		return data == null ? null : new MultiTrackSound(new PacketBuffer(data));
	}

	/**
	 * Same as loadTrack apart from the third argument passed to getFile.
	 */
	public static MultiTrackSound loadSample(ResourceArchive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 1216848065);
		return data == null ? null : new MultiTrackSound(new PacketBuffer(data));
	}

	/**
	 * Same as loadTrack apart from the third argument passed to getFile.
	 */
	public static MultiTrackSound loadEffect(ResourceArchive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, -103212714);
		return data == null ? null : new MultiTrackSound(new PacketBuffer(data));
	}

	/**
	 * Same mix as mixTracks: the output length comes from the latest track end, and tracks are
	 * added in at their delays with per-frame clamping.
	 */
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

	/**
	 * This is the mix toSound and toClip use; its result is identical to mixTracks.
	 */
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

	/**
	 * Sound-effect samples by id (primary source: UrlFetcher.soundEffects), converted to the output
	 * rate. Made on first use.
	 */
	static ArchiveReader effectSamples;

	/**
	 * Starts sound effect id on the effects player (RegionMarker.menuSprites) at volume 0..65536 and
	 * pan 0..16384 (8192 centre). Returns the stream, or null while the sound's file is not
	 * available.
	 */
	static Mixer play(int id, int volume, int pan) {
		// Without an output line or a sound-effect archive, nothing is loaded or started.
		if (!hasOutput() || UrlFetcher.soundEffects == null) {
			return null;
		}
		// The reader is built once, on whatever UrlFetcher.soundEffects holds at that first call,
		// and is reused afterwards.
		if (effectSamples == null) {
			effectSamples = new ArchiveReader(UrlFetcher.soundEffects, null);
		}
		DataSlice slice = effectSamples.loadPrimary(id, new int[] {SoundMixer.sampleRate * -2011144979}, 0);
		if (slice == null) {
			return null;
		}
		Mixer stream = Mixer.create(slice, 256, volume, pan);
		// Registering the stream with the effects player is what gets it mixed. The same stream is
		// returned so callers can read its sample length.
		RegionMarker.menuSprites.addListener(stream);
		return stream;
	}

	/**
	 * Runs the client's sound-effect queue for one client cycle. Each entry (pendingKind = sound id,
	 * pendingType = times to play, pendingStage = cycles to wait, pendingPacked = tileX << 16 |
	 * tileY << 8 | radius for a sound placed in the world, else 0) starts when its wait is over, at
	 * the sound-effect volume, or for a placed sound at the area-sound volume fading to nothing at
	 * radius + 1 tiles from the local player. Repeats wait for the sound's length. An entry whose
	 * file does not arrive within 500 cycles is dropped.
	 */
	static void playQueued() {
		// The count is kept in a local while entries are removed, and is stored back once after
		// the loop.
		int count = client.pendingCount * 2142255299;
		if (!hasOutput()) {
			// No sound device: the queue is emptied without playing.
			client.pendingCount = 0;
			return;
		}
		for (int i = 0; i < count; ++i) {
			// A positive stage is a wait: it is counted down and the entry is left for a later
			// cycle.
			if (client.pendingStage[i] > 0) {
				--client.pendingStage[i];
				continue;
			}
			boolean drop;
			int volume;
			int packed = client.pendingPacked[i];
			if (packed == 0) {
				volume = client.soundVolume * -351528433 * 512;
			} else {
				volume = 0;
				if (ComparatorByOrder.localPlayer != null) {
					int radius = packed & 255;
					// Tile offsets are measured against the local player's position fields shifted
					// right by 7, and the larger of the two gives a square (chessboard) distance.
					int dx = Math.abs((packed >> 16 & 255) - (ComparatorByOrder.localPlayer.index * -353812825 >> 7));
					int dy = Math.abs((packed >> 8 & 255) - (ComparatorByOrder.localPlayer.minLevel * -135314995 >> 7));
					int distance = Math.max(dx, dy);
					if (distance <= radius) {
						// Volume falls linearly with distance. With radius 4, distance 2 keeps 3/5
						// of the full level and distance 4 keeps 1/5; beyond the radius the volume
						// stays 0 and the entry is dropped.
						volume = client.pendingEnabled * 880343809 * 512 * (radius + 1 - distance) / (radius + 1);
					}
				}
			}
			if (volume <= 0) {
				drop = true;
			} else {
				Mixer stream = play(client.pendingKind[i], volume, 8192);
				if (stream == null) {
					// A missing file drives the stage negative by one each cycle, counting failed
					// tries; the entry is dropped once that count falls below -500.
					drop = --client.pendingStage[i] < -500;
				} else if (client.pendingType[i] > 1) {
					--client.pendingType[i];
					// Frames per client cycle of 20 ms.
					int perCycle = Math.max(1, SoundMixer.sampleRate * -2011144979 / 50);
					// The wait is the sample length in cycles: at an output rate of 22050,
					// perCycle is 441, so a 22050-byte sample waits 50 cycles. Math.max keeps the
					// divisor at least 1 for rates under 50.
					client.pendingStage[i] = stream.sample.data.length / perCycle;
					drop = false;
				} else {
					drop = true;
				}
			}
			// Removal shifts every later entry down one place in all five parallel arrays, and i
			// is stepped back so the entry moved into slot i is handled in this same cycle.
			if (drop) {
				--count;
				for (int j = i; j < count; ++j) {
					client.pendingKind[j] = client.pendingKind[j + 1];
					client.pendingType[j] = client.pendingType[j + 1];
					client.pendingStage[j] = client.pendingStage[j + 1];
					client.pendingOwner[j] = client.pendingOwner[j + 1];
					client.pendingPacked[j] = client.pendingPacked[j + 1];
				}
				--i;
			}
		}
		client.pendingCount = count * -1104267285;
	}

	/**
	 * True when the effects player has a working output line; without one (no sound device) the
	 * streams would never be mixed, so nothing is started.
	 */
	static boolean hasOutput() {
		return RegionMarker.menuSprites != null && SlotScheduler.errorHandler != null && SlotScheduler.errorHandler.buffer != null;
	}
}
