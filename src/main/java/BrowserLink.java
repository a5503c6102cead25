/*
 * Holds one link entry (URL, a request name derived from it, source and label text, plus
 * bookkeeping numbers) and lazily resolves two tri-state flags. Status is resolved by checking
 * whether the request is a key in LocationRenderer.sortState.entryCache, and phase by checking
 * nodeCache. Each is-query looks the flag up only while it is SECONDARY and afterwards answers
 * from the stored value, so a reset method must run before a cache change becomes visible. The
 * static helpers are separate from instance state: they open a URL, decode a sprite, forward an
 * object update and set Overlay.loader.
 */
import java.awt.Desktop;
import java.net.URI;

/**
 * A link entry whose status and phase are looked up lazily by request name. SECONDARY means not
 * yet resolved, PRIMARY means the name is in the matching list of LocationRenderer.sortState,
 * and TERTIARY means it is not.
 */
public class BrowserLink extends ChainedNode {
	public static final int WIDTH_LIMIT = 35;

	int timestamp;
	/**
	 * Built from linkUrl by createRequest; null whenever linkUrl is null.
	 */
	Name request;
	/**
	 * Resolved against entryCache; stays SECONDARY until the first query or after any reset
	 * method.
	 */
	SingletonHolder status;
	int sequence;
	static final int MODE_DEFAULT = 1;
	static final int MAX_RETRIES = 14;
	/**
	 * Same three states as status, but resolved against nodeCache instead.
	 */
	SingletonHolder phase;
	String label;
	String linkUrl;
	String source;
	static final int MAX_SIZE = 512;
	/**
	 * Derived from the shared ClassComparator.counter, which every construction or re-init call
	 * moves on.
	 */
	int hash;

	/**
	 * Re-queries nodeCache unconditionally and replaces any stored phase; updatePhase, checkPhase
	 * and pollPhase perform the same lookup.
	 */
	void refreshLoadState() {
		phase = LocationRenderer.sortState.nodeCache.containsKey(request, -503719640) ? SingletonHolder.PRIMARY : SingletonHolder.TERTIARY;
	}

	/**
	 * Resolves status only on first use; once it is PRIMARY or TERTIARY it is returned without
	 * touching entryCache again.
	 */
	final boolean isStatusReady() {
		if (SingletonHolder.SECONDARY == this.status)
			updateStatus(-1665152249);

		return this.status == SingletonHolder.PRIMARY;
	}

	final boolean isPhaseReady() {
		if (phase == SingletonHolder.SECONDARY)
			resolvePhase(-1879107056);

		return phase == SingletonHolder.PRIMARY;
	}

	/**
	 * Same lookup as isStatusReady, but a guard at or below 119656212 throws, wrapped, whenever
	 * status is unresolved or PRIMARY.
	 */
	final boolean isStatusVisible(int guard) {
		try {
			if (SingletonHolder.SECONDARY == this.status) {
				if (guard <= 119656212)
					throw new IllegalStateException();

				this.updateStatus(-1665152249);
			}

			if (this.status == SingletonHolder.PRIMARY) {
				if (guard <= 119656212)
					throw new IllegalStateException();

				return true;
			}

			return false;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bh.s(").append(')').toString());
		}
	}

	/**
	 * PRIMARY is set only when guard equals -1665152249, which every caller here passes; any other
	 * guard leaves status unchanged for a present key but still sets TERTIARY for an absent one.
	 */
	void updateStatus(int guard) {
		try {
			if (LocationRenderer.sortState.entryCache.containsKey(request, -478572570)) {
				if (guard != -1665152249)
					return;

				status = SingletonHolder.PRIMARY;
			} else
				status = SingletonHolder.TERTIARY;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bh.l(").append(')').toString());
		}
	}

	void resetPhase(int guard) {
		try {
			this.phase = SingletonHolder.SECONDARY;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bh.u(").append(')').toString());
		}
	}

	/**
	 * Any guard other than 1678594295 throws when phase is unresolved or PRIMARY; only a TERTIARY
	 * phase returns false without that check.
	 */
	final boolean isPhaseLoaded(int guard) {
		try {
			if (phase == SingletonHolder.SECONDARY) {
				if (guard != 1678594295)
					throw new IllegalStateException();

				resolvePhase(-2118903561);
			}

			if (phase == SingletonHolder.PRIMARY) {
				if (guard != 1678594295)
					throw new IllegalStateException();

				return true;
			}

			return false;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bh.q(").append(')').toString());
		}
	}

	BrowserLink(int index, String url, String sourceText, String labelText) {
		try {
			// Both flags start SECONDARY so the first query performs the cache lookup.
			status = SingletonHolder.SECONDARY;
			phase = SingletonHolder.SECONDARY;
			hash = ((ClassComparator.counter += 1270473159) * 556765175 - 1) * -209355501;
			timestamp = 2143427077 * client.cycleCount;
			sequence = index * -46174305;
			// linkUrl must be assigned before createRequest because the request is derived from
			// it; in the reverse order the field would still be null and request would come out
			// null.
			linkUrl = url;
			createRequest(-2077717645);
			source = sourceText;
			label = labelText;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bh.<init>(").append(')').toString());
		}
	}

	final void createRequest(int guard) {
		try {
			// The URL passes through ClassComparator.stripImgTag before it is wrapped in a Name
			// together with RegionMarker.backingStore.
			request = this.linkUrl != null ? new Name(ClassComparator.stripImgTag(this.linkUrl, 497607232), RegionMarker.backingStore) : null;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bh.x(").append(')').toString());
		}
	}

	/**
	 * Unlike the constructor, this leaves status and phase as they were, so after a new URL call
	 * clearStatus and setPhaseUnset to make the next query look up the new request.
	 */
	void reinitialize(int index, String url, String sourceText, String labelText) {
		hash = -209355501 * ((ClassComparator.counter += 1270473159) * -1504391914 - 1);
		timestamp = client.cycleCount * -1621550856;
		sequence = -46174305 * index;
		linkUrl = url;
		createRequest(1210966022);
		source = sourceText;
		label = labelText;
	}

	void clearStatus() {
		status = SingletonHolder.SECONDARY;
	}

	/**
	 * Same construction as createRequest; rebuildRequest and refreshRequest repeat it as well.
	 */
	final void recreateRequest() {
		request = linkUrl != null ? new Name(ClassComparator.stripImgTag(linkUrl, 497607232), RegionMarker.backingStore) : null;
	}

	void resetStatusOnly(int guard) {
		try {
			status = SingletonHolder.SECONDARY;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bh.w(").append(')').toString());
		}
	}

	void setStatusNone() {
		status = SingletonHolder.SECONDARY;
	}

	/**
	 * Behaves exactly like isStatusReady, as does isStatusOpen below.
	 */
	final boolean isStatusComplete() {
		if (SingletonHolder.SECONDARY == this.status)
			this.updateStatus(-1665152249);

		return this.status == SingletonHolder.PRIMARY;
	}

	/**
	 * Forces a fresh entryCache lookup whatever the current status is; pollStatus,
	 * checkStatusFromRequest and queryStatus do the same.
	 */
	void updateStatusFromRequest() {
		status = LocationRenderer.sortState.entryCache.containsKey(this.request, -1052230389) ? SingletonHolder.PRIMARY : SingletonHolder.TERTIARY;
	}

	final boolean isStatusOpen() {
		if (SingletonHolder.SECONDARY == this.status)
			this.updateStatus(-1665152249);

		return this.status == SingletonHolder.PRIMARY;
	}

	/**
	 * With enabled false, the URL goes straight to ConnectionState.isOpenJsScheme with 3.
	 * Otherwise, unless skipDesktop is set, a Desktop browse is tried first. A failed browse falls
	 * through to the OS checks: Windows uses isOpenJsScheme with 0 (only when skipDesktop is
	 * false), macOS uses ScriptCommands.openLink with target, and every other case, including
	 * Windows with skipDesktop set, uses 2.
	 */
	static void openBrowser(String url, boolean enabled, String target, boolean skipDesktop, byte guard) {
		try {
			if (enabled) {
				if (!skipDesktop) {
					if (guard != 15)
						throw new IllegalStateException();

					if (Desktop.isDesktopSupported()) {
						if (guard != 15)
							throw new IllegalStateException();

						if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
							if (guard != 15)
								throw new IllegalStateException();

							try {
								// A malformed URL or a failed browse raises an exception that is
								// swallowed here, so the platform fallbacks below still run.
								Desktop.getDesktop().browse(new URI(url));
								return;
							} catch (Exception ignored) {
							}
						}
					}
				}

				if (Platform.osLower.startsWith("win")) {
					if (guard != 15)
						throw new IllegalStateException();

					if (!skipDesktop) {
						if (guard != 15)
							throw new IllegalStateException();

						ConnectionState.isOpenJsScheme(url, 0, 1930463682);
						return;
					}
				}

				if (Platform.osLower.startsWith("mac")) {
					if (guard != 15)
						return;

					ScriptCommands.openLink(url, 1, target, (short)-4835);
				} else
					ConnectionState.isOpenJsScheme(url, 2, 465368312);
			} else
				ConnectionState.isOpenJsScheme(url, 3, -1563749679);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bh.s(").append(')').toString());
		}
	}

	void pollStatus() {
		status = LocationRenderer.sortState.entryCache.containsKey(request, -663403160) ? SingletonHolder.PRIMARY : SingletonHolder.TERTIARY;
	}

	void checkStatusFromRequest() {
		status = LocationRenderer.sortState.entryCache.containsKey(request, -1085961510) ? SingletonHolder.PRIMARY : SingletonHolder.TERTIARY;
	}

	void queryStatus() {
		status = LocationRenderer.sortState.entryCache.containsKey(request, -1386207481) ? SingletonHolder.PRIMARY : SingletonHolder.TERTIARY;
	}

	void setPhaseUnset() {
		phase = SingletonHolder.SECONDARY;
	}

	/**
	 * Returns null when StreamHelper.loadBytes reports false for the group and file, or when store
	 * has no bytes for them.
	 */
	public static ClippedSpriteRenderer decodeSprite(ResourceArchive archive, ResourceArchive store, int groupId, int fileId, int guard) {
		try {
			if (!StreamHelper.loadBytes(archive, groupId, fileId, 820291581)) {
				if (guard != -2132588897)
					throw new IllegalStateException();

				return null;
			}

			byte[] raw = store.getFile(groupId, fileId, -103754325);
			if (raw == null) {
				if (guard != -2132588897)
					throw new IllegalStateException();

				return null;
			}

			ClippedSpriteRenderer renderer = new ClippedSpriteRenderer(raw, TimestampComparator.scratchBuffer, SpriteYOffsets.offsets, ModelLoader2.widths, ModelLoader2.heights, SpritePalette.colors, ModelLoader2.pixelData);
			// The shared arrays are nulled right after they are handed to the renderer, so a later
			// decode cannot pick up this sprite's arrays through these fields; they must be set
			// again before the next construction.
			TimestampComparator.scratchBuffer = null;
			SpriteYOffsets.offsets = null;
			ModelLoader2.widths = null;
			ModelLoader2.heights = null;
			SpritePalette.colors = null;
			ModelLoader2.pixelData = (byte[][]) null;
			return renderer;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bh.s(").append(')').toString());
		}
	}

	void resetPhaseFlag() {
		phase = SingletonHolder.SECONDARY;
	}

	final boolean isPhaseAvailable() {
		if (phase == SingletonHolder.SECONDARY)
			resolvePhase(-1955411139);

		return phase == SingletonHolder.PRIMARY;
	}

	/**
	 * For a key present in nodeCache this throws unless guard is below -1636675621; every caller
	 * here passes a smaller value.
	 */
	void resolvePhase(int guard) {
		try {
			if (LocationRenderer.sortState.nodeCache.containsKey(request, -1073305772)) {
				if (guard >= -1636675621)
					throw new IllegalStateException();

				phase = SingletonHolder.PRIMARY;
			} else
				phase = SingletonHolder.TERTIARY;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bh.i(").append(')').toString());
		}
	}

	void updatePhase() {
		phase = LocationRenderer.sortState.nodeCache.containsKey(this.request, -1450534701) ? SingletonHolder.PRIMARY : SingletonHolder.TERTIARY;
	}

	void checkPhase() {
		phase = LocationRenderer.sortState.nodeCache.containsKey(this.request, -2049757129) ? SingletonHolder.PRIMARY : SingletonHolder.TERTIARY;
	}

	void pollPhase() {
		phase = LocationRenderer.sortState.nodeCache.containsKey(this.request, -1999059236) ? SingletonHolder.PRIMARY : SingletonHolder.TERTIARY;
	}

	/**
	 * Same assignment order as the constructor, and like reinitialize it leaves status and phase
	 * unreset.
	 */
	void setupSource(int index, String url, String sourceText, String labelText) {
		this.hash = -1465252377 * ((ClassComparator.counter += 1270473159) * 556765175 - 1);
		this.timestamp = client.cycleCount * 747144182;
		this.sequence = -788821654 * index;
		this.linkUrl = url;
		this.createRequest(58074847);
		this.source = sourceText;
		this.label = labelText;
	}

	final void rebuildRequest() {
		this.request = this.linkUrl != null ? new Name(ClassComparator.stripImgTag(this.linkUrl, 497607232), RegionMarker.backingStore) : null;
	}

	final void refreshRequest() {
		this.request = this.linkUrl != null
				? new Name(ClassComparator.stripImgTag(this.linkUrl, 497607232), RegionMarker.backingStore)
				: null;
	}

	static final void updateObject(SlotScheduler slot, int value, byte mode) {
		try {
			ObjectUpdater.update(-353812825 * slot.index, -135314995 * slot.minLevel, value, 925699917);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bh.gm(").append(')').toString());
		}
	}

	public static void setStaticSource(ResourceArchive loader, int guard) {
		try {
			Overlay.loader = loader;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bh.z(").append(')').toString());
		}
	}

	void initialize(int index, String url, String sourceText, String labelText, byte guard) {
		try {
			this.hash = -209355501 * ((ClassComparator.counter += 1270473159) * 556765175 - 1);
			this.timestamp = 2143427077 * client.cycleCount;
			this.sequence = index * -46174305;
			this.linkUrl = url;
			this.createRequest(-35699467);
			this.source = sourceText;
			this.label = labelText;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bh.z(").append(')').toString());
		}
	}

	void reinitWithDelay(int index, String url, String sourceText, String labelText) {
		// Unlike the other init paths, this moves the shared counter down rather than up before
		// deriving the hash.
		this.hash = -209355501 * ((ClassComparator.counter -= 710493014) * 556765175 - 1);
		this.timestamp = 2143427077 * client.cycleCount;
		this.sequence = index * -1995482697;
		this.linkUrl = url;
		this.createRequest(-1214514308);
		this.source = sourceText;
		this.label = labelText;
	}
}
