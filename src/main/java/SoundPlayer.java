/*
 * Batches queued PooledBuffer nodes into a staging PacketBuffer and writes them to a ByteSink;
 * static routines here also build the title screen and choose the title mode. One of the add or
 * push methods queues a node, recording its written length and rewinding its buffer. A flush
 * method then copies nodes from the head of the queue into packetBuffer until the queue ends or
 * the next node does not fit, issues one write, and releases each copied node and its buffer.
 * pendingBytes tracks the unsent total, so a flush is skipped when nothing waits or no sink is
 * attached.
 */
import java.io.IOException;

/**
 * Several methods share one body. The add, push and enqueue methods, the flush methods, the clear
 * methods and the output setters differ only in name, in an extra check argument, or in the byte
 * passed on to ByteSink.write.
 */
public class SoundPlayer {
	static final int RESERVED = 49;
	/**
	 * FIFO of PooledBuffer nodes waiting to be sent: nodes join at the tail and are taken from the
	 * head.
	 */
	RingList queue;
	public MixingRandom mixer;
	ByteSink output;
	/**
	 * Sum of the recorded lengths of queued nodes. It rises on enqueue, falls as each node is
	 * copied out, and is set to 0 by the clear methods.
	 */
	int pendingBytes;
	/**
	 * Reset to 0 after every write to the sink.
	 */
	int flushPending;
	ValueCode currentNode;
	ValueCode headNode;
	ValueCode spareNode;
	ValueCode tailNode;
	int index;
	boolean ready;
	int counter;
	BitBuffer cache;
	PacketBuffer packetBuffer;

	SoundPlayer() {
		try {
			this.queue = new RingList();
			this.pendingBytes = 0;
			// Staging buffer; the length of its data array bounds how much a single write can
			// carry.
			this.packetBuffer = new PacketBuffer(5000);
			this.cache = new BitBuffer(40000);
			this.currentNode = null;
			this.index = 0;
			this.ready = true;
			this.counter = 0;
			this.flushPending = 0;
		} catch (RuntimeException ex) {
			// Failures during construction are rethrown through SoundMixer.wrapError with a label,
			// as in the other wrapped methods.
			throw SoundMixer.wrapError(ex, "cf.<init>(" + ')');
		}
	}

	/**
	 * Takes the node's write position as its payload length, stores it in ordinal, rewinds the
	 * buffer and adds the length to pendingBytes; the check argument is not read.
	 */
	public final void enqueue(PooledBuffer node, byte check) {
		try {
			this.queue.addLast(node);
			// The position must be read before the rewind; in the other order the recorded length
			// would be lost.
			node.ordinal = node.buffer.position * 301448645;
			node.buffer.position = 0;
			this.pendingBytes += node.ordinal * 1972693391;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "cf.s(" + ')');
		}
	}

	/**
	 * Does nothing without a sink or when no bytes are pending. Example with a 5000-byte array:
	 * queued nodes of 3000, 1500 and 900 bytes put the first two (4500) into one write, and since
	 * 900 exceeds the 500 bytes left, that node waits for the next flush.
	 */
	final void flushRemaining() throws IOException {
		if (this.output != null) {
			if (this.pendingBytes * 1758377903 > 0) {
				this.packetBuffer.position = 0;

				while (true) {
					PooledBuffer node = (PooledBuffer)this.queue.headNode();
					// The loop stops at the end of the queue or at the first node larger than the
					// room left, then writes whatever was staged; nodes behind that one wait even
					// if they would fit.
					if (node == null || node.ordinal * -590159423 > this.packetBuffer.data.length - this.packetBuffer.position * 1093285509) {
						this.output.write(this.packetBuffer.data, 0, this.packetBuffer.position * 1093285509, (byte) -52);
						this.flushPending = 0;
						break;
					}

					this.packetBuffer.writeBytes(node.buffer.data, 0, node.ordinal * -590159423, (byte)0);
					this.pendingBytes -= node.ordinal * 1972693391;
					// Each copied node is unlinked, and both it and its buffer are released, so
					// neither may be used after the flush.
					node.unlink();
					node.buffer.release(-1167762605);
					node.release(1433475815);
				}
			}

		}
	}

	/**
	 * Empties the queue and zeroes pendingBytes without writing anything.
	 */
	final void resetQueue() {
		this.queue.clear();
		this.pendingBytes = 0;
	}

	/**
	 * Same as enqueue without the error wrapper.
	 */
	public final void addNode(PooledBuffer node) {
		this.queue.addLast(node);
		node.ordinal = node.buffer.position * 301448645;
		node.buffer.position = 0;
		this.pendingBytes += node.ordinal * 1972693391;
	}

	/**
	 * Same flush as flushRemaining; only the byte passed to write differs.
	 */
	final void flushQueue() throws IOException {
		if (this.output != null && this.pendingBytes * 1758377903 > 0) {
			this.packetBuffer.position = 0;

			while (true) {
				PooledBuffer node = (PooledBuffer)this.queue.headNode();
				if (node == null || node.ordinal * -590159423 > this.packetBuffer.data.length - this.packetBuffer.position * 1093285509) {
					this.output.write(this.packetBuffer.data, 0, this.packetBuffer.position * 1093285509, (byte) -13);
					this.flushPending = 0;
					break;
				}

				this.packetBuffer.writeBytes(node.buffer.data, 0, node.ordinal * -590159423, (byte)0);
				this.pendingBytes -= node.ordinal * 1972693391;
				node.unlink();
				node.buffer.release(-1167762605);
				node.release(1433475815);
			}
		}

	}

	/**
	 * Same as enqueue without the error wrapper.
	 */
	public final void addNodeAlt(PooledBuffer node) {
		this.queue.addLast(node);
		node.ordinal = node.buffer.position * 301448645;
		node.buffer.position = 0;
		this.pendingBytes += node.ordinal * 1972693391;
	}

	/**
	 * Same as resetQueue, with failures reported through SoundMixer.wrapError.
	 */
	final void clearQueue(byte check) {
		try {
			this.queue.clear();
			this.pendingBytes = 0;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "cf.z(" + ')');
		}
	}

	/**
	 * Flushes as flushRemaining does, but once there is data to send, a check of 1 or less throws
	 * IllegalStateException.
	 */
	final void flushPending(byte check) throws IOException {
		try {
			if (this.output != null && this.pendingBytes * 1758377903 > 0) {
				if (check <= 1) {
					throw new IllegalStateException();
				}
				this.packetBuffer.position = 0;

				while (true) {
					PooledBuffer node = (PooledBuffer)this.queue.headNode();
					if (node == null || node.ordinal * -590159423 > this.packetBuffer.data.length - this.packetBuffer.position * 1093285509) {
						if (node == null && check <= 1) {
							throw new IllegalStateException();
						}
						this.output.write(this.packetBuffer.data, 0, this.packetBuffer.position * 1093285509, (byte) -15);
						this.flushPending = 0;
						break;
					}

					this.packetBuffer.writeBytes(node.buffer.data, 0, node.ordinal * -590159423, (byte)0);
					this.pendingBytes -= node.ordinal * 1972693391;
					node.unlink();
					node.buffer.release(-1167762605);
					node.release(1433475815);
				}
			}
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "cf.w(" + ')');
		}

	}

	/**
	 * Same as enqueue without the error wrapper.
	 */
	public final void pushNode(PooledBuffer node) {
		this.queue.addLast(node);
		node.ordinal = node.buffer.position * 301448645;
		node.buffer.position = 0;
		this.pendingBytes += node.ordinal * 1972693391;
	}

	/**
	 * Same flush as flushRemaining; only the byte passed to write differs.
	 */
	final void flushTail() throws IOException {
		if (this.output != null && this.pendingBytes * 1758377903 > 0) {
			this.packetBuffer.position = 0;

			while (true) {
				PooledBuffer node = (PooledBuffer)this.queue.headNode();
				if (node == null || node.ordinal * -590159423 > this.packetBuffer.data.length - this.packetBuffer.position * 1093285509) {
					this.output.write(this.packetBuffer.data, 0, this.packetBuffer.position * 1093285509, (byte) -46);
					this.flushPending = 0;
					break;
				}

				this.packetBuffer.writeBytes(node.buffer.data, 0, node.ordinal * -590159423, (byte)0);
				this.pendingBytes -= node.ordinal * 1972693391;
				node.unlink();
				node.buffer.release(-1167762605);
				node.release(1433475815);
			}
		}

	}

	/**
	 * Same flush as flushRemaining; only the byte passed to write differs.
	 */
	final void flushAll() throws IOException {
		if (this.output != null && this.pendingBytes * 1758377903 > 0) {
			this.packetBuffer.position = 0;

			while (true) {
				PooledBuffer node = (PooledBuffer)this.queue.headNode();
				if (node == null || node.ordinal * -590159423 > this.packetBuffer.data.length - this.packetBuffer.position * 1093285509) {
					this.output.write(this.packetBuffer.data, 0, this.packetBuffer.position * 1093285509, (byte) -110);
					this.flushPending = 0;
					break;
				}

				this.packetBuffer.writeBytes(node.buffer.data, 0, node.ordinal * -590159423, (byte)0);
				this.pendingBytes -= node.ordinal * 1972693391;
				node.unlink();
				node.buffer.release(-1167762605);
				node.release(1433475815);
			}
		}

	}

	/**
	 * Same as resetQueue.
	 */
	final void clearAll() {
		this.queue.clear();
		this.pendingBytes = 0;
	}

	/**
	 * Same as enqueue without the error wrapper.
	 */
	public final void pushNodeAlt(PooledBuffer node) {
		this.queue.addLast(node);
		node.ordinal = node.buffer.position * 301448645;
		node.buffer.position = 0;
		this.pendingBytes += node.ordinal * 1972693391;
	}

	/**
	 * Forgets the sink without closing it; closeIfSet, closeIfOpen and closeOutput close it first.
	 */
	void clearOutput() {
		this.output = null;
	}

	void dropOutput() {
		this.output = null;
	}

	void resetOutput() {
		this.output = null;
	}

	/**
	 * Attaches the sink that every flush writes to; the check argument is not read.
	 */
	void assignOutput(ByteSink sink, int check) {
		try {
			this.output = sink;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "cf.l(" + ')');
		}
	}

	/**
	 * Attaches the sink that every flush writes to; passing null makes the flushes do nothing.
	 */
	void setOutput(ByteSink sink) {
		this.output = sink;
	}

	void attachOutput(ByteSink sink) {
		this.output = sink;
	}

	void replaceOutput(ByteSink sink) {
		this.output = sink;
	}

	/**
	 * Returns the current sink, which is null when none is attached.
	 */
	ByteSink getOutput(int check) {
		try {
			return this.output;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "cf.i(" + ')');
		}
	}

	/**
	 * Closes and forgets the sink when one is attached; with none attached it does nothing.
	 */
	void closeIfSet() {
		if (this.output != null) {
			this.output.close(1775992211);
			this.output = null;
		}

	}

	void closeIfOpen() {
		if (this.output != null) {
			this.output.close(1775992211);
			this.output = null;
		}

	}

	void discardOutput(byte check) {
		try {
			this.output = null;
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "cf.q(" + ')');
		}
	}

	void releaseOutput() {
		this.output = null;
	}

	ByteSink peekOutput() {
		return this.output;
	}

	/**
	 * Like closeIfSet, but a check of 2047 or more throws IllegalStateException before anything is
	 * closed.
	 */
	void closeOutput(short check) {
		try {
			if (this.output != null) {
				if (check >= 2047) {
					throw new IllegalStateException();
				}
				this.output.close(1775992211);
				this.output = null;
			}
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "cf.u(" + ')');
		}

	}

	ByteSink readOutput() {
		return this.output;
	}

	/**
	 * Builds the title screen once: it loads the backgrounds, logo and button sprites, fills three
	 * colour ramps and several work arrays, resets the login fields, and draws the two background
	 * halves and the logo; later calls only adjust loginStep. Callers pass a check above
	 * 814600686; at or below it, the method throws or returns part way.
	 */
	static void loadTitleScreen(ResourceArchive archive, ResourceArchive spriteArchive, boolean clearLogin, int screenState, int check) {
		try {
			if (!ClientState.titleLoaded) {
				ClientState.loginStep = screenState * 1537843035;
				Rasterizer.clear();
				ClientState.leftBackground = NodeCache.decodeImage(archive.readNamedFile("title.jpg", "", 222409025), 105126678);
				ClientState.rightBackground = ClientState.leftBackground.copy();
				// Bit 29 of the world flags selects the alternate logo sprite name.
				if ((client.worldFlags * -295549115 & 536870912) != 0) {
					if (check <= 814600686) {
						throw new IllegalStateException();
					}
					ClientState.logo = ModelLoader2.loadModelByKey(spriteArchive, "logo_deadman_mode", "");
				} else {
					ClientState.logo = ModelLoader2.loadModelByKey(spriteArchive, "logo", "");
				}

				ClientState.loginBoxSprite = ModelLoader2.loadModelByKey(spriteArchive, "titlebox", "");
				ClientState.buttonSprite = ModelLoader2.loadModelByKey(spriteArchive, "titlebutton", "");
				ClientState.runeSprites = ScriptCommands.loadSprites(spriteArchive, "runes", "", -937341300);
				FrameTable.layerCache = ScriptCommands.loadSprites(spriteArchive, "title_mute", "", 672731181);
				Constants.sharedCache = ModelLoader2.loadModelByKey(spriteArchive, "options_radio_buttons,0", "");
				SampleRateConverter.sharedSource = ModelLoader2.loadModelByKey(spriteArchive, "options_radio_buttons,4", "");
				ClientState.checkedSprite = ModelLoader2.loadModelByKey(spriteArchive, "options_radio_buttons,2", "");
				CacheEntry2.checkedHoverSprite = ModelLoader2.loadModelByKey(spriteArchive, "options_radio_buttons,6", "");
				// Radio-button width and height are taken from the first radio-button sprite
				// loaded above, so that sprite must load before these reads.
				MapData.radioButtonWidth = Constants.sharedCache.width * -1432658981;
				Settings.lastSlot = Constants.sharedCache.height * 2017451819;
				// Three 256-entry colour ramps, each built from four 64-step segments
				ScriptOpcodes.scratchBuffer = new int[256];

				// First ramp: red rises in steps of 4 (262144 is 4 << 16), then green rises in
				// steps of 4 (1024 is 4 << 8) on full red, then blue rises on full red and green,
				// and it ends in 64 entries of 16777215.
				int i;
				for (i = 0; i < 64; ++i) {
					if (check <= 814600686) {
						throw new IllegalStateException();
					}
					ScriptOpcodes.scratchBuffer[i] = i * 262144;
				}

				for (i = 0; i < 64; ++i) {
					ScriptOpcodes.scratchBuffer[i + 64] = 16711680 + i * 1024;
				}

				for (i = 0; i < 64; ++i) {
					if (check <= 814600686) {
						return;
					}
					ScriptOpcodes.scratchBuffer[i + 128] = i * 4 + 16776960;
				}

				for (i = 0; i < 64; ++i) {
					if (check <= 814600686) {
						throw new IllegalStateException();
					}
					ScriptOpcodes.scratchBuffer[i + 192] = 16777215;
				}

				// Second ramp: green rises, then blue on full green (65280), then red on full
				// green and blue (65535), and it ends in 64 entries of 16777215.
				SignalMath.scratch = new int[256];

				for (i = 0; i < 64; ++i) {
					SignalMath.scratch[i] = i * 1024;
				}

				for (i = 0; i < 64; ++i) {
					SignalMath.scratch[i + 64] = i * 4 + 65280;
				}

				for (i = 0; i < 64; ++i) {
					if (check <= 814600686) {
						return;
					}
					SignalMath.scratch[i + 128] = i * 262144 + 65535;
				}

				for (i = 0; i < 64; ++i) {
					SignalMath.scratch[i + 192] = 16777215;
				}

				// Third ramp: blue rises in steps of 4, then red on full blue, then green on full
				// red and blue (16711935), and it ends in 64 entries of 16777215.
				CacheUtil.counters = new int[256];

				for (i = 0; i < 64; ++i) {
					if (check <= 814600686) {
						throw new IllegalStateException();
					}
					CacheUtil.counters[i] = i * 4;
				}

				for (i = 0; i < 64; ++i) {
					if (check <= 814600686) {
						throw new IllegalStateException();
					}
					CacheUtil.counters[i + 64] = i * 262144 + 255;
				}

				for (i = 0; i < 64; ++i) {
					if (check <= 814600686) {
						return;
					}
					CacheUtil.counters[i + 128] = i * 1024 + 16711935;
				}

				for (i = 0; i < 64; ++i) {
					if (check <= 814600686) {
						throw new IllegalStateException();
					}
					CacheUtil.counters[i + 192] = 16777215;
				}

				// Allocates a fresh 256-entry palette and four 32768-entry int arrays, and
				// generates the noise map between the allocations.
				FirePalette.current = new int[256];
				ByteBlob.tempKeys = new int[32768];
				PlayerSync.tempIndices = new int[32768];
				MapData.generateNoiseMap(null, (byte) -60);
				FlameBuffer.heat = new int[32768];
				RsaKeys.keyIndexes = new int[32768];
				// When clearLogin is set, the stored username and password are emptied.
				if (clearLogin) {
					ClientState.username = "";
					ClientState.password = "";
				}

				MapRegion2.refCount = 0;
				MapRegion.labelText = "";
				ClientState.thirdCheckboxChecked = true;
				ClientState.loginBusy = false;
				// With the settings flag off, a named file is loaded from the sprite cache; with
				// it on, resetState(2) is called instead.
				if (!ObjectDef.settings.visible) {
					if (check <= 814600686) {
						throw new IllegalStateException();
					}
					MapRenderer.loadNamedFile(2, Context.spriteCache, "scape main", "", 255, false, -469912607);
				} else {
					PaletteUtil.resetState(2, -1481626830);
				}

				SoundSourceMixer.sendHandshake(false, 1173939929);
				// titleLoaded is set before drawing, so any later call takes the else branch and
				// only updates loginStep.
				ClientState.titleLoaded = true;
				// The horizontal offset is half the difference between PersistentStore.counter and
				// 765, and both box offsets are derived from it.
				ClientState.screenOffsetX = 906348415 * ((PersistentStore.counter * -1811094485 - 765) / 2);
				ClientState.boxOffsetX = -481872167 * ClientState.screenOffsetX - 1326289978;
				ClientState.boxCenterX = ClientState.boxOffsetX * 1956179171 + 952278724;
				ClientState.leftBackground.drawAt(ClientState.screenOffsetX * 1570895999, 0);
				// The background is drawn twice, the second copy 382 px to the right. The logo is
				// centred on ClientState.screenOffsetX + 382.
				ClientState.rightBackground.drawAt(ClientState.screenOffsetX * 1570895999 + 382, 0);
				ClientState.logo.draw(ClientState.screenOffsetX * 1570895999 + 382 - ClientState.logo.width / 2, 18);
			} else {
				if (check <= 814600686) {
					throw new IllegalStateException();
				}
				// On an already loaded title screen, state 4 sets loginStep; other states leave it
				// unchanged.
				if (screenState == 4) {
					if (check <= 814600686) {
						throw new IllegalStateException();
					}
					ClientState.loginStep = 1856404844;
				}
			}
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "cf.s(" + ')');
		}
	}

	/**
	 * Picks client.titleMode. With showIntro it is FIRST when the third checkbox is ticked and
	 * SECOND otherwise; without showIntro it is THIRD when the normalized username is a key of
	 * ObjectDef.settings.entries, and FOURTH if not. A check of 701830261 or more throws
	 * IllegalStateException on the paths that test it.
	 */
	static final void updateLoginState(boolean showIntro, int check) {
		try {
			if (showIntro) {
				if (check >= 701830261) {
					throw new IllegalStateException();
				}
				Stance stance;
				if (ClientState.thirdCheckboxChecked) {
					if (check >= 701830261) {
						throw new IllegalStateException();
					}
					stance = Stance.FIRST;
				} else {
					stance = Stance.SECOND;
				}

				client.titleMode = stance;
			} else if (ObjectDef.settings.entries.containsKey(EntityOrder.normalize(ClientState.username, 347954066))) {
				if (check >= 701830261) {
					throw new IllegalStateException();
				}
				client.titleMode = Stance.THIRD;
			} else {
				client.titleMode = Stance.FOURTH;
			}
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "cf.fh(" + ')');
		}

	}
}
