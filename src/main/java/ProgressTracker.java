/**
 * Holds a table of TextureRenderer slots decoded from group 0 of one archive and serves their
 * pixel arrays, building them on demand with a second archive, lookup. Served renderers move to
 * the front of a queue and are flagged. While the cooldown budget lasts, each build spends one
 * step of it. Once it is gone, the renderer at the queue tail has its buffer reset. The flush
 * methods later advance flagged renderers that scroll. The percent methods report how many layer
 * files lookup has ready. Changing scale or resetting clears every buffer and refills the budget.
 */
public class ProgressTracker implements IndexLookup {
    // int fields are kept in encoded form; reads and writes multiply by the matching key
    ResourceArchive lookup;
    /**
     * Remaining number of builds the take methods may do before they start evicting the queue
     * tail; refilled from baseCooldown by resetSlots and the reset methods.
     */
    int cooldown;
    /**
     * Set once in the constructor from its i argument; the value cooldown is refilled from.
     */
    int baseCooldown;
    /**
     * Indexed by file id within group 0 and sized by that group's file count, so ids that have no
     * file stay null.
     */
    TextureRenderer[] slots;
    /**
     * Passed to every build, which is why each setScale method clears all built pixels after
     * storing a new value.
     */
    double scale;
    /**
     * Derived from the constructor's mode; passed to buildLayerPixelsPlain and compared by
     * checkState and the isState methods.
     */
    int state;
    /**
     * Renderers that have built pixels, most recently served at the front; pollLast picks the one
     * whose buffer is reset when the budget is spent.
     */
    DoublyLinkedList queue;
    public static final int DEFAULT_CAPACITY = 20;
    /** The "mapmarker" sprites: 0 the flag on the walk destination, 1 the hint arrow at the minimap edge. */
    static Bitmap[] sharedBuffers;

    /**
     * Calls wrapScroll(key) on each renderer that has a non-zero scrollMode and was served by a
     * take method since its flag was last cleared. It then clears the flag, so the next flush
     * skips that renderer until it is served again.
     */
    public void flushDirty(int key) {
        for (int slot = 0; slot < slots.length; slot++) {
            TextureRenderer renderer = slots[slot];
            if (renderer != null) {
                if (0 != renderer.scrollMode) {
                    if (renderer.flagged) {
                        renderer.wrapScroll(key);
                        renderer.flagged = false;
                    }
                }
            }
        }
    }

    /**
     * Counts every layer file id across the non-empty slots and how many of them lookup reports
     * ready, then returns 100 * ready / total with integer division: 3 of 4 ready gives 75, 2 of 3
     * gives 66. A key at or above 67700122 always ends in IllegalStateException, reached either in
     * the first loop pass or on the zero-total return, and the catch rewraps it.
     */
    public int getProgressPercent(int key) {
        try {
            int total = 0;
            int ready = 0;
            TextureRenderer[] slots = this.slots;
            for (int slot = 0; (slot < slots.length); slot++) {
                if ((key >= 67700122)) {
                    throw new IllegalStateException();
                }
                TextureRenderer renderer = slots[slot];
                if (null != renderer) {
                    if (null == renderer.layerIds) {
                        if ((key >= 67700122)) {
                            throw new IllegalStateException();
                        }
                    } else {
                        total += renderer.layerIds.length;
                        int[] ids = renderer.layerIds;
                        for (int j = 0; (j < ids.length); j++) {
                            if ((key >= 67700122)) {
                                throw new IllegalStateException();
                            }
                            int fileId = ids[j];
                            if (lookup.singleFileReady(fileId, (byte) 127)) {
                                ready++;
                            }
                        }
                    }
                }
            }
            // With no layer ids anywhere, 0 is reported instead of dividing by zero.
            if (total == 0) {
                if ((key >= 67700122)) {
                    throw new IllegalStateException();
                }
                return 0;
            }
            return (100 * ready / total);
        } catch (RuntimeException exception) {
            throw SoundMixer
                    .wrapError(exception, (("de.z(" + ')')));
        }
    }

    /**
     * Acts only on code 5630: it sets client.reconnectAttempts to a fixed encoded value and
     * returns 1, unless b is -1, which throws instead. Any other i returns 2 and changes nothing.
     */
    static int handleClientOpcode(int i, ScriptContext ss, boolean bool, byte b) {
        try {
            if ((i == 5630)) {
                if ((b == -1)) {
                    throw new IllegalStateException();
                }
                client.reconnectAttempts = 1592049542;
                return 1;
            }
            return 2;
        } catch (RuntimeException exception) {
            throw SoundMixer
                    .wrapError(exception, (("de.af(" + ')')));
        }
    }

    /**
     * Returns the pixels for slot key, building them if needed. It returns null when the slot is
     * empty or the build fails. A key outside the table throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public int[] takeSlotData(int key) {
        TextureRenderer renderer = slots[key];
        if (null != renderer) {
            // Pixels that are already built are served at once; the renderer is moved to the queue
            // front and flagged for the next flush.
            if (null != renderer.pixels) {
                queue.pushFront(renderer);
                renderer.flagged = true;
                return renderer.pixels;
            }
            // The build uses the current scale, the decoded state and lookup. On success, one step
            // of the cooldown budget is spent; once the budget is zero, the least recently served
            // renderer at the queue tail has its buffer reset instead.
            if (renderer.buildLayerPixelsPlain(scale, -1617478817 * state, lookup)) {
                if (cooldown * -2007656665 == 0) {
                    ((TextureRenderer) queue.pollLast()).resetBuffer();
                } else
                    cooldown -= 233857363;
                // Pushing after the eviction keeps the renderer just built from being chosen as
                // its own victim.
                queue.pushFront(renderer);
                renderer.flagged = true;
                return renderer.pixels;
            }
        }
        return null;
    }

    /**
     * Returns the hasAlpha flag of the renderer in slot key, as do isSlotReady2, isSlotFlagged and
     * isSlotDirty.
     */
    @Override
    public boolean checkSlot(int key) {
        TextureRenderer renderer = slots[key];
        return renderer.hasAlpha;
    }

    @Override
    public boolean isSlotReady2(int key) {
        TextureRenderer renderer = slots[key];
        return renderer.hasAlpha;
    }

    /**
     * Looks only at state. When the decoded state equals 64, it returns true if check is 443897939
     * and throws IllegalStateException for any other check. Any other state returns false whatever
     * check is.
     */
    @Override
    public boolean checkState(int i, int check) {
        try {
            if ((-1617478817 * state == 64)) {
                if ((check != 443897939)) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception,
                    (("de.q(" + ')')));
        }
    }

    /**
     * Same count as getProgressPercent but without the key guard: the percentage of layer file
     * ids, across all slots, that lookup has ready, or 0 when there are none.
     */
    public int getCompletionPercent() {
        int total = 0;
        int ready = 0;
        TextureRenderer[] slots = this.slots;
        for (int slot = 0; (slot < slots.length); slot++) {
            TextureRenderer renderer = slots[slot];
            if (null != renderer && null != renderer.layerIds) {
                total += renderer.layerIds.length;
                int[] ids = renderer.layerIds;
                for (int j = 0; (j < ids.length); j++) {
                    int fileId = ids[j];
                    if (lookup.singleFileReady(fileId, (byte) 127))
                        ready++;
                }
            }
        }
        if (total == 0)
            return 0;
        return (100 * ready / total);
    }

    /**
     * Same flush as flushDirty, with i passed to wrapScroll. Any b other than 0 throws
     * IllegalStateException at the first non-empty slot, before any renderer is touched, and the
     * catch rewraps it.
     */
    public void flushPending(int i, byte b) {
        try {
            for (int x = 0; (x < slots.length); x++) {
                TextureRenderer tr = slots[x];
                if ((tr != null)) {
                    if ((b != 0)) {
                        throw new IllegalStateException();
                    }
                    if ((0 != tr.scrollMode)) {
                        if ((b != 0))
                            return;
                        if ((tr.flagged)) {
                            if ((b != 0))
                                return;
                            tr.wrapScroll(i);
                            tr.flagged = false;
                        }
                    }
                }
            }
        } catch (RuntimeException exception) {
            throw SoundMixer
                    .wrapError(exception, (("de.x(" + ')')));
        }
    }

    /**
     * Same serve, build and evict steps as takeSlotData.
     */
    @Override
    public int[] takeSlotDataAlt(int key) {
        TextureRenderer renderer = slots[key];
        if (null != renderer) {
            if (null != renderer.pixels) {
                queue.pushFront(renderer);
                renderer.flagged = true;
                return renderer.pixels;
            }
            if (renderer.buildLayerPixelsPlain(scale, -1617478817 * state, lookup)) {
                if (cooldown * -1966961957 == 0)
                    ((TextureRenderer) queue.pollLast()).resetBuffer();
                else
                    cooldown -= 233857363;
                queue.pushFront(renderer);
                renderer.flagged = true;
                return renderer.pixels;
            }
        }
        return null;
    }

    /**
     * Same computation as getCompletionPercent: 0 without layer ids, otherwise 100 * ready /
     * total.
     */
    public int getCompletionPercentAlt() {
        int total = 0;
        int ready = 0;
        TextureRenderer[] slots = this.slots;
        for (int slot = 0; (slot < slots.length); slot++) {
            TextureRenderer renderer = slots[slot];
            if (null != renderer && null != renderer.layerIds) {
                total += renderer.layerIds.length;
                int[] ids = renderer.layerIds;
                for (int j = 0; (j < ids.length); j++) {
                    int fileId = ids[j];
                    if (lookup.singleFileReady(fileId, (byte) 127))
                        ready++;
                }
            }
        }
        if (total == 0)
            return 0;
        return (100 * ready / total);
    }

    /**
     * Resets every built buffer, starts an empty queue and refills cooldown from baseCooldown, so
     * the next builds again spend the budget before any eviction. The old queue is dropped whole
     * because every renderer in it has just been reset.
     */
    public void reset() {
        for (int x = 0; (x < slots.length); x++) {
            if (null != slots[x])
                slots[x].resetBuffer();
        }
        queue = new DoublyLinkedList();
        cooldown = baseCooldown * 384910391;
    }

    /**
     * Counts ready layer files like getCompletionPercent but multiplies ready by 2007416550
     * instead of 100 before the integer division. It returns 0 when there are no layer ids.
     */
    public int getRatioPercent() {
        int total = 0;
        int ready = 0;
        TextureRenderer[] slots = this.slots;
        for (int slot = 0; (slot < slots.length); slot++) {
            TextureRenderer renderer = slots[slot];
            if (null != renderer && null != renderer.layerIds) {
                total += renderer.layerIds.length;
                int[] ids = renderer.layerIds;
                for (int j = 0; (j < ids.length); j++) {
                    int fileId = ids[j];
                    if (lookup.singleFileReady(fileId, (byte) 127))
                        ready++;
                }
            }
        }
        if (total == 0)
            return 0;
        return (2007416550 * ready / total);
    }

    /**
     * Built pixels depend on scale, so every buffer is cleared after the new value is stored. The
     * check passed here differs from -698327959, the only value resetSlots rejects.
     */
    public void setScaleFast(double scale2) {
        scale = scale2;
        resetSlots(-17504936);
    }

    /**
     * Same as setScaleFast; -36970344 also differs from the rejected check value, so the reset
     * always runs.
     */
    public void setScaleSlow(double scale2) {
        scale = scale2;
        resetSlots(-36970344);
    }

    public void setScale(double scale2) {
        try {
            scale = scale2;
            // The sum is -770740340, which differs from -698327959, so resetSlots clears the
            // buffers instead of throwing.
            resetSlots((647443400 + -1418183740));
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception,
                    (("de.w(" + ')')));
        }
    }

    /**
     * Same percentage of ready layer files as getCompletionPercent.
     */
    public int getDonePercent() {
        int total = 0;
        int ready = 0;
        TextureRenderer[] slots = this.slots;
        for (int slot = 0; (slot < slots.length); slot++) {
            TextureRenderer renderer = slots[slot];
            if (null != renderer && null != renderer.layerIds) {
                total += renderer.layerIds.length;
                int[] ids = renderer.layerIds;
                for (int j = 0; (j < ids.length); j++) {
                    int fileId = ids[j];
                    if (lookup.singleFileReady(fileId, (byte) 127))
                        ready++;
                }
            }
        }
        if (total == 0)
            return 0;
        return (100 * ready / total);
    }

    /**
     * Returns the spriteId of slot key, or 0 for an empty slot; the Alt, B, C and D variants do
     * the same.
     */
    @Override
    public int getSlotValue(int key) {
        if ((slots[key] != null))
            return slots[key].spriteId;
        return 0;
    }

    @Override
    public int getSlotValueAlt(int key) {
        if ((slots[key] != null))
            return slots[key].spriteId;
        return 0;
    }

    @Override
    public int getSlotValueB(int key) {
        if ((slots[key] != null))
            return slots[key].spriteId;
        return 0;
    }

    @Override
    public int getSlotValueC(int key) {
        if ((slots[key] != null))
            return slots[key].spriteId;
        return 0;
    }

    @Override
    public int getSlotValueD(int key) {
        if ((slots[key] != null))
            return slots[key].spriteId;
        return 0;
    }

    @Override
    public boolean isSlotFlagged(int key) {
        return slots[key].hasAlpha;
    }

    /**
     * Reads group 0 of archive. Each listed file id becomes a TextureRenderer decoded from that
     * file and stored at slots[id]. i sets the cooldown budget, scale2 the build scale and mode
     * the state; lookup is kept for the builds and readiness checks.
     */
    public ProgressTracker(ResourceArchive archive, ResourceArchive lookup,
            int i, double scale2, int mode) {
        try {
            queue = new DoublyLinkedList();
            // These defaults are replaced a few lines below by values derived from i, scale2 and
            // mode.
            cooldown = (-1216373158 + 1216373158);
            scale = 1.0;
            state = 552619904;
            ProgressTracker.this.lookup = lookup;
            baseCooldown = -1990937147 * i;
            cooldown = (-645477893 + 1030388284) * baseCooldown;
            scale = scale2;
            state = -968761185 * mode;
            int[] ids = archive.getGroupFileIds(0, 889237551);
            int length = ids.length;
            // The table length comes from the file count, while the indices filled come from the
            // id list, so each id must be below that count or the store throws.
            slots = new TextureRenderer[archive.fileCount(0,
                    (1029993577 + 859949224))];
            for (int j = 0; (j < length); j++) {
                PacketBuffer buffer = (new PacketBuffer(
                        archive.getFile(0, ids[j], 850141327)));
                slots[ids[j]] = (new TextureRenderer(buffer));
            }
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception,
                    (("de.<init>(" + ')')));
        }
    }

    /**
     * Works like takeSlotData. Any check at or above 132998136 throws IllegalStateException once
     * the renderer has, or gets, built pixels. Empty slots and failed builds still return null
     * whatever check is.
     */
    @Override
    public int[] takeSlotDataChecked(int slot, int check) {
        try {
            TextureRenderer renderer = slots[slot];
            if (null != renderer) {
                if ((null != renderer.pixels)) {
                    if ((check >= 132998136)) {
                        throw new IllegalStateException();
                    }
                    queue.pushFront(renderer);
                    renderer.flagged = true;
                    return renderer.pixels;
                }
                if (renderer.buildLayerPixelsPlain(scale, -1617478817 * state, lookup)) {
                    if (check >= 132998136)
                        throw new IllegalStateException();
                    if (cooldown * -1966961957 == 0) {
                        if ((check >= 132998136)) {
                            throw new IllegalStateException();
                        }
                        ((TextureRenderer) queue.pollLast()).resetBuffer();
                    } else
                        cooldown -= 233857363;
                    queue.pushFront(renderer);
                    renderer.flagged = true;
                    return renderer.pixels;
                }
            }
            return null;
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception,
                    (("de.s(" + ')')));
        }
    }

    /**
     * isStateA and isStateC test the decoded state against 64, the value checkState accepts;
     * isStateB tests it against 1636435468.
     */
    @Override
    public boolean isStateA(int i) {
        return (-1617478817 * state == 64);
    }

    @Override
    public boolean isStateB(int i) {
        return (-1617478817 * state == 1636435468);
    }

    @Override
    public boolean isStateC(int i) {
        return (-1617478817 * state == 64);
    }

    /**
     * Same clearing as reset(); cooldown is refilled from baseCooldown through a different
     * multiplier, as in resetCooldowns.
     */
    public void resetAll() {
        for (int x = 0; (x < slots.length); x++) {
            if (null != slots[x])
                slots[x].resetBuffer();
        }
        queue = new DoublyLinkedList();
        cooldown = baseCooldown * -1628492776;
    }

    /**
     * Ignores b; a failure reading slots[key] is rewrapped by SoundMixer.wrapError.
     */
    @Override
    public boolean isSlotDirty(int key, byte b) {
        try {
            TextureRenderer renderer = slots[key];
            return renderer.hasAlpha;
        } catch (RuntimeException exception) {
            throw SoundMixer
                    .wrapError(exception, (("de.u(" + ')')));
        }
    }

    /**
     * Same steps and the same cooldown refill as reset() and resetSlots.
     */
    public void resetQueue() {
        for (int x = 0; (x < slots.length); x++) {
            if (null != slots[x])
                slots[x].resetBuffer();
        }
        queue = new DoublyLinkedList();
        cooldown = baseCooldown * 384910391;
    }

    public void resetCooldowns() {
        for (int x = 0; (x < slots.length); x++) {
            if (null != slots[x])
                slots[x].resetBuffer();
        }
        queue = new DoublyLinkedList();
        cooldown = baseCooldown * -222522492;
    }

    /**
     * Returns the slot's spriteId. For a non-empty slot, check must be 2017103535 or
     * IllegalStateException is thrown; an empty slot returns 0 without looking at check.
     */
    @Override
    public int getSlotScale(int slot, int check) {
        try {
            if ((slots[slot] != null)) {
                if ((check != 2017103535)) {
                    throw new IllegalStateException();
                }
                return slots[slot].spriteId;
            }
            return 0;
        } catch (RuntimeException exception) {
            throw SoundMixer
                    .wrapError(exception, (("de.l(" + ')')));
        }
    }

    /**
     * Shared by the setScale methods: it resets every built buffer, replaces the queue and refills
     * cooldown. A check of -698327959 throws at the first non-empty slot, so nothing has been
     * reset yet when that happens.
     */
    public void resetSlots(int check) {
        try {
            for (int x = 0; (x < slots.length); x++) {
                if (null != slots[x]) {
                    if ((check == -698327959)) {
                        throw new IllegalStateException();
                    }
                    slots[x].resetBuffer();
                }
            }
            queue = new DoublyLinkedList();
            cooldown = baseCooldown * 384910391;
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, (("de.i(" + ')')));
        }
    }

    /**
     * Clears player sync state: activeCount becomes 0, and the first 2048 entries of playerBuffers
     * are nulled while the matching moveFlags are set to 1. Both arrays need at least 2048
     * entries. A b of 1 or more throws on the first index, after activeCount has already been
     * cleared.
     */
    static void clearCache(byte b) {
        try {
            PlayerSync.activeCount = (-1157250125 + 1157250125);
            for (int index = (2094393566 + -2094393566); (index < 2048); index++) {
                if ((b >= 1)) {
                    throw new IllegalStateException();
                }
                PlayerSync.playerBuffers[index] = null;
                PlayerSync.moveFlags[index] = (1656798213 + -1656798212);
            }
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, (("de.i(" + ')')));
        }
    }

    /**
     * Returns the AnimationSource for i from AnimationSource.cache. On a miss, it decodes file i
     * of group 10 in taskArchive, loads the entries it links to and caches the result. b must be
     * 56; any other value throws on a cache hit and whenever a guarded branch is reached.
     */
    public static AnimationSource loadCacheEntry(int i, byte b) {
        try {
            AnimationSource astc = ((AnimationSource) AnimationSource.cache
                    .get(i));
            if (astc != null) {
                if ((b != 56)) {
                    throw new IllegalStateException();
                }
                return astc;
            }
            byte[] data = AnimationSource.taskArchive.getFile(10, i,
                    1401189086);
            // A missing file still produces an entry: readFrom is skipped, so the entry keeps the
            // defaults of a new AnimationSource and is cached like any other.
            astc = new AnimationSource();
            astc.id = (653661379 * i);
            if ((null != data)) {
                if ((b != 56)) {
                    throw new IllegalStateException();
                }
                astc.readFrom((new PacketBuffer(data)), (byte) -69);
            }
            astc.finishLoad(750388690);
            // Each of the three key pairs is followed only when its key does not decode to -1. The
            // key entry and its alt entry are both loaded by recursive calls that pass 56, then
            // handed to the matching setter.
            if (((((1604304615 * astc.primaryKey))) != (-1))) {
                if ((b != 56)) {
                    throw new IllegalStateException();
                }
                astc.setPrimary(
                        loadCacheEntry((1604304615 * astc.primaryKey),
                                (byte) 56),
                        loadCacheEntry((-767534637 * astc.primaryAlt),
                                (byte) 56),
                        (byte) -109);
            }
            if (((((670024957 * astc.secondaryKey))) != (-1))) {
                if ((b != 56)) {
                    throw new IllegalStateException();
                }
                astc.setSecondary(
                        loadCacheEntry((670024957 * astc.secondaryKey),
                                (byte) 56),
                        loadCacheEntry((73722835 * astc.secondaryAlt),
                                (byte) 56),
                        (byte) 0);
            }
            if (((((1436912899 * astc.tertiaryKey))) != (-1)))
                astc.setTertiary(
                        loadCacheEntry((1436912899 * astc.tertiaryKey),
                                (byte) 56),
                        loadCacheEntry((1740241681 * astc.tertiaryAlt),
                                (byte) 56),
                        (byte) 8);
            // When AnimationSource.members is off, flagged entries are reduced to plain defaults.
            if (!AnimationSource.members) {
                if ((b != 56)) {
                    throw new IllegalStateException();
                }
                // A flagged entry loses its name, looping and action arrays, and its delay and
                // startFrame are set to fixed values.
                if ((astc.flagged)) {
                    if ((b != 56)) {
                        throw new IllegalStateException();
                    }
                    astc.name = FontStyle.NORMAL;
                    astc.looping = false;
                    astc.groundActions = null;
                    astc.inventoryActions = null;
                    astc.delay = -743870495;
                    astc.startFrame = (2061580890 + -2061580890);
                    if (((null != astc.chain))) {
                        if ((b != 56)) {
                            throw new IllegalStateException();
                        }
                        // The loop unlinks each chain node whose key passes FlagUtil.test. bool
                        // records whether any node was kept; if none was, the whole chain is set
                        // to null.
                        boolean bool = false;
                        for (BaseCodec node = astc.chain
                                .rewind(); ((null != node)); node = astc.chain
                                        .nextNode()) {
                            if ((b != 56)) {
                                throw new IllegalStateException();
                            }
                            if (FlagUtil.test((int) node.key, (short) -21845).passed) {
                                if ((b != 56)) {
                                    throw new IllegalStateException();
                                }
                                node.unlink();
                            } else
                                bool = true;
                        }
                        if (bool == false)
                            astc.chain = null;
                    }
                }
            }
            // This method caches an entry only after its linked entries and the members pass are
            // done, and entries built from missing files are cached too.
            AnimationSource.cache.put(astc, i);
            return astc;
        } catch (RuntimeException exception) {
            throw SoundMixer.wrapError(exception, (("de.z(" + ')')));
        }
    }
}
