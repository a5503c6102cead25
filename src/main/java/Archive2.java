/**
 * A cache archive backed by the disk store and the update server. The index comes from the idx255
 * entry (checked against the master table) or from the server; groups are read from disk in the
 * background, checked against the index CRC and version, and fetched from the server when
 * missing or stale. Downloads are written back to disk.
 */
public class Archive2 extends ResourceArchive {
    /** Group state: not yet looked at. */
    static final byte UNKNOWN = 0;
    /** Group state: a disk read is queued. */
    static final byte READING = 1;
    /** Group state: requested from the update server. */
    static final byte REQUESTED = 2;
    /** Group state: a valid copy is on disk (or held in groupData). */
    static final byte VALID = 3;

    /** Group data on disk (idx of this archive), or null without a disk cache. */
    SectorStore store;
    /** The idx255 store that keeps this archive's index, or null. */
    SectorStore referenceStore;
    /** Archive id, 0 to 254. */
    int index;
    /** Whether every group is checked and fetched in the background. */
    boolean prefetchAll;
    /** True once the index is decoded. */
    volatile boolean indexReady;
    /** True while the index is being read from disk or downloaded. */
    volatile boolean indexPending;
    /** Per-group state, one of UNKNOWN, READING, REQUESTED, VALID. */
    byte[] groupStates;
    /** Groups needed now (fetched urgently when missing on disk). */
    boolean[] demanded;
    /** Groups known valid. */
    int validCount;
    /** Next position in groupIds for the background check. */
    int verifyCursor;
    /** Disk reads queued and not yet answered. */
    volatile int pendingReads;

    Archive2(SectorStore store, SectorStore referenceStore, int index, boolean releaseGroups, boolean releaseFiles, boolean prefetchAll) {
        super(releaseGroups, releaseFiles);
        this.store = store;
        this.referenceStore = referenceStore;
        this.index = index;
        this.prefetchAll = prefetchAll;
        // The archive is registered under its id before loadIndex runs. loadIndex may return
        // without starting anything while the master table is unknown, and verify and requestGroup
        // call it again later.
        CacheRegistry2.archives[index] = this;
        this.loadIndex();
    }

    /**
     * Starts loading the index once the master table is known: from disk when a disk cache
     * exists, else from the update server.
     */
    synchronized void loadIndex() {
        // This check stops a second disk read or download of the index from being queued while one
        // is already outstanding.
        if (this.indexReady || this.indexPending) {
            return;
        }
        if (CacheRegistry2.indexChecksums == null) {
            if (CacheRegistry2.host == null && this.referenceStore != null) {
                // No update server configured: the disk copy is used unchecked.
                this.indexPending = true;
                this.queueRead(this.referenceStore, this.index);
                return;
            }
            // indexPending stays false on this path, so the next call to loadIndex tries again
            // once the master table has arrived.
            CacheRegistry2.requestMaster();
            return;
        }
        this.indexPending = true;
        if (this.referenceStore != null) {
            this.queueRead(this.referenceStore, this.index);
        } else {
            this.requestIndex();
        }
    }

    void requestIndex() {
        // An archive id past the end of the checksum table expects checksum 0.
        int checksum = this.index < CacheRegistry2.indexChecksums.length ? CacheRegistry2.indexChecksums[this.index] : 0;
        PreferenceStore.updateEntry(this, 255, this.index, checksum, (byte) 0, true, -1235545078);
    }

    void queueRead(SectorStore source, int key) {
        EntitySync job = new EntitySync();
        job.index = -2088493057;
        job.key = (long) key;
        job.gameState = source;
        job.cache = this;
        // Only disk reads are counted. submit decrements the count only for non-network results,
        // and verify stops queueing once 50 are outstanding.
        ++this.pendingReads;
        synchronized (RequestWorker2.requests) {
            RequestWorker2.requests.pushBack(job);
        }
        // The job is queued first and the worker thread is started afterwards, so a newly started
        // worker finds the job waiting.
        RequestWorker2.ensureThreadAlt();
    }

    void queueWrite(SectorStore target, int key, byte[] data) {
        // Without a disk cache, downloaded data is kept only in memory.
        if (target == null) {
            return;
        }
        EntitySync job = new EntitySync();
        job.index = 0;
        job.key = (long) key;
        job.buffer = data;
        job.gameState = target;
        job.cache = this;
        synchronized (RequestWorker2.requests) {
            RequestWorker2.requests.pushBack(job);
        }
        RequestWorker2.ensureThreadAlt();
    }

    /**
     * Result of a disk read queued by this archive (data is null when the entry is missing).
     */
    synchronized void submit(SectorStore source, int key, byte[] data, boolean fromNetwork, byte guard) {
        if (!fromNetwork) {
            --this.pendingReads;
        }
        // While the index is missing, a result from the idx255 store is the index. After it is
        // decoded, every result is handled as a group.
        if (source == this.referenceStore && !this.indexReady) {
            this.acceptIndex(data, fromNetwork);
        } else {
            this.acceptGroup(key, data, fromNetwork);
        }
    }

    /**
     * A finished update-server response for this archive: its index (archive 255) or a group.
     */
    synchronized void receive(int archive, int group, byte[] data) {
        if (archive == 255) {
            this.acceptIndex(data, true);
        } else {
            this.acceptGroup(group, data, true);
        }
    }

    void acceptIndex(byte[] data, boolean fromNetwork) {
        boolean unchecked = CacheRegistry2.indexChecksums == null;
        int expected = unchecked ? 0 : this.index < CacheRegistry2.indexChecksums.length ? CacheRegistry2.indexChecksums[this.index] : 0;
        if (unchecked && data == null) {
            // Offline and nothing on disk: the archive stays empty.
            return;
        }
        // With a master table, a missing or mismatching disk copy falls through to the update
        // server. For example, a stale idx255 entry fails the CRC check and the index is requested
        // again.
        if (data == null || !unchecked && IntBits.crc32(data, 0, data.length, 0) != expected) {
            if (fromNetwork) {
                CacheRegistry2.errorCount += 1713887089;
            }
            this.requestIndex();
            return;
        }
        if (fromNetwork) {
            // Only downloads are written back, because a disk copy is already stored.
            this.queueWrite(this.referenceStore, this.index, data);
        }
        try {
            this.decodeIndex(data, (byte) 0);
        } catch (RuntimeException exception) {
            // An index that cannot be decoded counts as missing.
            CacheRegistry2.errorCount += 1713887089;
            // With no master table there is nothing to request against. indexPending stays true,
            // so loadIndex does not queue again.
            if (!unchecked) {
                this.requestIndex();
            }
            return;
        }
        // The state arrays are sized from groupData, which decodeIndex has just filled.
        // indexReady, which is volatile, is written last, so a thread that sees it true also sees
        // these arrays.
        this.groupStates = new byte[this.groupData.length];
        this.demanded = new boolean[this.groupData.length];
        this.validCount = 0;
        this.verifyCursor = 0;
        this.indexPending = false;
        this.indexReady = true;
    }

    /**
     * A group container arrived. Stored containers end with the group version in two bytes; a
     * download has room for them (its padding) and gets them filled in here.
     */
    void acceptGroup(int group, byte[] data, boolean fromNetwork) {
        // Results for group ids outside the index, or results that arrive before the index, are
        // dropped.
        if (!this.indexReady || group < 0 || group >= this.groupStates.length) {
            return;
        }
        if (fromNetwork && data != null && data.length >= 2) {
            int version = this.groupVersions[group];
            // The version is written big-endian into the last two bytes. For example, version
            // 0x0102 becomes 0x01 then 0x02, so the check below passes for a download whose CRC
            // matches.
            data[data.length - 2] = (byte) (version >> 8);
            data[data.length - 1] = (byte) version;
        }
        // The CRC covers everything except the trailer. Only the low 16 bits of the listed version
        // are compared, since that is all two bytes can hold.
        boolean valid = data != null && data.length > 2
                && IntBits.crc32(data, 0, data.length - 2, 0) == this.groupChecksums[group]
                && ((data[data.length - 2] & 0xff) << 8 | data[data.length - 1] & 0xff) == (this.groupVersions[group] & 0xffff);
        if (!valid) {
            if (fromNetwork) {
                CacheRegistry2.errorCount += 1713887089;
            }
            this.groupStates[group] = REQUESTED;
            // The request passes demanded for this group, so a group that was asked for urgently
            // is re-requested the same way.
            PreferenceStore.updateEntry(this, this.index, group, this.groupChecksums[group], (byte) 2, this.demanded[group], -1235545078);
            return;
        }
        if (fromNetwork) {
            this.queueWrite(this.store, group, data);
        }
        // The count goes up only on the first valid copy, so a duplicate arrival does not inflate
        // the load percentage.
        if (this.groupStates[group] != VALID) {
            this.groupStates[group] = VALID;
            ++this.validCount;
        }
        // When the group is neither demanded nor retained, only the VALID state is recorded. A
        // later requestGroup then finds groupData null and the state VALID, so it reads the group
        // from disk again.
        if (this.demanded[group] || !this.releaseGroups) {
            this.groupData[group] = ByteBlob.wrapData(data, false);
        }
        this.demanded[group] = false;
    }

    /**
     * Asks for a group's packed data: read it from disk, or request it urgently.
     */
    synchronized void requestGroup(int groupId, byte guard) {
        if (!this.indexReady) {
            this.loadIndex();
            return;
        }
        if (groupId < 0 || groupId >= this.groupStates.length || this.groupData[groupId] != null) {
            return;
        }
        // The flag is set before the state checks, so a read or download already under way keeps
        // its data in groupData when it arrives.
        this.demanded[groupId] = true;
        byte state = this.groupStates[groupId];
        if (state == READING) {
            return;
        }
        if (state == REQUESTED) {
            // The group is asked for again with urgent set to true, unlike the background request
            // in verify.
            PreferenceStore.updateEntry(this, this.index, groupId, this.groupChecksums[groupId], (byte) 2, true, -1235545078);
            return;
        }
        if (this.store != null) {
            this.groupStates[groupId] = READING;
            this.queueRead(this.store, groupId);
        } else {
            this.groupStates[groupId] = REQUESTED;
            PreferenceStore.updateEntry(this, this.index, groupId, this.groupChecksums[groupId], (byte) 2, true, -1235545078);
        }
    }

    void prefetchGroup(int groupId, byte guard) {
        this.requestGroup(groupId, guard);
    }

    /**
     * Background work, once per client cycle: loads the index and, when prefetchAll is set,
     * checks the next groups on disk and queues downloads for missing ones.
     */
    synchronized void verify() {
        if (!this.indexReady) {
            this.loadIndex();
            return;
        }
        if (!this.prefetchAll) {
            return;
        }
        // Each pass stops at 50 outstanding disk reads or when the registry's request count
        // reaches 100. The cursor only moves forward, so each group is checked once per index
        // load.
        while (this.verifyCursor < this.groupIds.length && this.pendingReads < 50 && CacheRegistry2.requestCount * 351524551 < 100) {
            int group = this.groupIds[this.verifyCursor++];
            // Groups already read, requested or valid were handled by requestGroup or an earlier
            // pass.
            if (this.groupStates[group] != UNKNOWN) {
                continue;
            }
            if (this.store != null) {
                this.groupStates[group] = READING;
                this.queueRead(this.store, group);
            } else {
                this.groupStates[group] = REQUESTED;
                PreferenceStore.updateEntry(this, this.index, group, this.groupChecksums[group], (byte) 2, false, -1235545078);
            }
        }
    }

    /**
     * Load progress: 0 until the index is known, then the share of groups known valid (when
     * every group is fetched) or 100.
     */
    int getLoadPercent(byte guard) {
        if (!this.indexReady) {
            return 0;
        }
        if (!this.prefetchAll || this.groupIds.length == 0) {
            return 100;
        }
        if (this.validCount >= this.groupIds.length) {
            return 100;
        }
        // The value is capped at 99 so that 100 means every group is valid. For example, 999 of
        // 1000 valid gives 99, and 250 of 1000 gives 25.
        return Math.min(99, this.validCount * 100 / this.groupIds.length);
    }

    /**
     * True when the index lists the group.
     */
    boolean hasGroup(int group, int guard) {
        // Group ids can be sparse. A null entry in files marks an id that the index does not list.
        return this.indexReady && group >= 0 && group < this.files.length && this.files[group] != null;
    }

    /**
     * True while a listed group is not yet known valid (still being read or downloaded).
     */
    boolean isGroupPending(int group, int guard) {
        // Before the index is decoded, every group counts as pending. After that, unlisted groups
        // never do.
        return !this.indexReady || this.hasGroup(group, guard) && this.groupStates[group] != VALID;
    }
}
