/**
 * Static helpers with side effects on shared client state: pumping two handlers, saving serialized
 * settings to a preference store, and passing the focused player to movement processing. Others
 * empty many definition, model and sprite caches along with archive file caches, and queue a
 * request entry found by a packed key. Each rethrows a RuntimeException through
 * SoundMixer.wrapError with a method tag, and the constructor always throws, so no instance can be
 * made.
 */
public class ShutdownHelper {
	static final int LIMIT_45 = 45;
	static String cacheDir;
	static final int LIMIT_1004 = 1004;
	static final int KIND_ONE_B = 1;
	static final int LIMIT_83 = 83;
	static final int LIMIT_23 = 23;
	static final int KIND_ONE = 1;
	static final int TYPE_G = 10;
	static final int TYPE_C = 6;
	static boolean shuttingDown;
	static final int TYPE_D = 7;
	static final int LIMIT_57 = 57;
	static final int TYPE_A = 11;
	static final int TYPE_F = 9;
	static final int TYPE_E = 8;
	static final int TYPE_B = 3;

	static final void clearGlobalRefs(int guard) {
		try {
			// Either handler may be unset; each one that is present gets a pump call, the error
			// handler first.
			if (SlotScheduler.errorHandler != null) {
				if (guard <= 2106572439)
					throw new IllegalStateException();

				SlotScheduler.errorHandler.pump(831746774);
			}

			if (null != MapRegion.defaultHandler) {
				if (guard <= 2106572439)
					return;

				MapRegion.defaultHandler.pump(1385993052);
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bi.fx(").append(')').toString());
		}
	}

	static void flushBuffer(int guard) {
		try {
			RandomAccessFileStore store = null;

			try {
				// Any failure while opening, serializing or writing is swallowed; if opening
				// failed, store stays null and the close step below is skipped.
				store = PreferenceStore.openPreferences("", RouteFinder.sharedTable.storageName, true, -427222022);
				PacketBuffer buffer = ObjectDef.settings.serialize(1661970638);
				// Only the bytes up to the buffer's scaled position are written, not the whole
				// backing array.
				store.writeBoundedChecked(buffer.data, 0, 1093285509 * buffer.position, -247586695);
			} catch (Exception ignored) {
			}

			// Closing sits in its own try so a failed write still closes the stream, and a failure
			// while closing is ignored too.
			try {
				if (null != store) {
					if (guard >= 1028806058)
						return;

					store.closeStream(true, (byte) -4);
				}
			} catch (Exception ignored) {
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bi.l(").append(')').toString());
		}
	}

	static void disposeSlot(byte guard) {
		try {
			// A negative focused index means no player is focused; an empty slot in client.players
			// is skipped as well.
			if (1859815185 * client.focusedPlayerIndex >= 0) {
				if (guard >= 1)
					throw new IllegalStateException();

				if (client.players[1859815185 * client.focusedPlayerIndex] != null) {
					if (guard >= 1)
						throw new IllegalStateException();

					CacheUtil.processMovement(client.players[client.focusedPlayerIndex * 1859815185], false, -1578734174);
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bi.gs(").append(')').toString());
		}
	}

	ShutdownHelper() throws Throwable {
		try {
			// Error is not a RuntimeException, so it passes the catch below without being wrapped.
			throw new Error();
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bi.<init>(").append(')').toString());
		}
	}

	static final void resetSubsystems(int guard) {
		try {
			// Caches are emptied in place rather than replaced, so code holding references to
			// these objects keeps the same instances.
			RenderUtil.flushCache(-1093362390);
			Overlay.cache.clear();
			CachedConfig.cache.clear();
			EntityOrder.resetCaches(1924220675);
			LocDefinition2.definitionCache.clear();
			LocDefinition2.modelCache.clear();
			Registry.reset((byte) -15);
			ObjectDefinition2.definitionCache.clear();
			ObjectDefinition2.modelCache.clear();
			ObjectDefinition.definitionCache.clear();
			ObjectDefinition.modelCache.clear();
			IntBuffers.cache.clear();
			ConfigDef.cache.clear();
			ObjectDefinition3.instanceCache.clear();
			ObjectDefinition3.modelCache.clear();
			ObjectDefinition3.spriteCache.clear();
			DataCheck.primaryCache.clear();
			DataCheck.secondaryCache.clear();
			ConfigReader.pool.clear();
			SharedCache.entries.clear();
			ValueCode.resetSession((byte) 1);
			SceneCache.reset(-953028921);
			ParticleEffect.clearCaches(-1978013754);
			Rasterizer3D.textureProvider.resetAll();
			ScriptContext.definitionCache.clear();
			ChatMode.animations.clearAllFiles(-2053632160);
			RegionMap.loader.clearAllFiles(-2053632160);
			ColourTables.archive3.clearAllFiles(-2053632160);
			UrlFetcher.soundEffects.clearAllFiles(-2053632160);
			SpawnData.templateCache.clearAllFiles(-2053632160);
			Context.spriteCache.clearAllFiles(-2053632160);
			TileGrid.cachedSource.clearAllFiles(-2053632160);
			GzipDecoder.cacheStore.clearAllFiles(-2053632160);
			LocDefinition.cache.clear();
			PreferenceStore.entryCache.clearAllFiles(-2053632160);
			ModelType.musicJingles.clearAllFiles(-2053632160);
			client.scriptArchive.clearAllFiles(-2053632160);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bi.fc(").append(')').toString());
		}
	}

	static void removeEntry(int parentId, int childId, int guard) {
		try {
			// The key packs parentId above bit 16 and childId below it; for example parentId 3 and
			// childId 5 give 196613. childId must fit in 16 bits or keys for different parents
			// overlap, and a missing entry returns without queuing anything.
			SpawnData entry = (SpawnData) CacheRegistry2.requests.findNode(childId + (parentId << 16));
			if (null == entry) {
				if (guard == -1475236789)
					throw new IllegalStateException();

				return;
			}

			CacheRegistry2.writeQueue.addLast(entry);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bi.l(").append(')').toString());
		}
	}
}
