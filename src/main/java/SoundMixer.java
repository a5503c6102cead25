/**
 * Mixes a tree of AudioNode sources into an int block buffer and keeps that buffer topped up over
 * time. A pump method runs repeatedly under the object's lock. It reads the fill level from
 * getBufferPos and derives a target level from readPos and queued. It then calls mixInto for
 * 256-sample blocks until that target is reached, and every 2000 units of PacketBuffer.nowMillis
 * it re-derives the target from the largest drains seen, closing the output and scheduling a retry
 * when nothing drained or a step threw. mixInto clears the block, periodically walks the node tree
 * through eight band queues under a consume budget, then has the output node fill the block, while
 * a stalled pump advances nodes with skip calls instead. Format settings are static and shared by
 * every mixer, and the close methods detach a mixer from a shared two-slot sound task.
 */
public class SoundMixer {
    static final int   limit = 10;
    public static ErrorFactory backend;
    /**
     * Shared by every mixer and set only by setFormat and setFormatStrict, stored as a product
     * with a constant and read back through another before use; mixInto adds the read value
     * shifted right by four to credit, and the pump catch-up takes 256000 divided by it as one
     * block's length.
     */
    public static int  sampleRate;
    /**
     * When true, mixInto doubles the span it hands to ArrayUtil.fill, so a 256-sample block clears
     * 512 entries.
     */
    protected static boolean stereo;
    /**
     * Eight singly linked queues, one per band pos >> 5 for positions 0 to 255, filled by
     * enqueueNode and emptied by the mixInto walk; heads[b] is the first node of band b and is
     * null when the band is empty.
     */
    AudioNode[]      heads;
    /**
     * Kept in step with heads so enqueueNode can append at once; the walk's unlink step moves it
     * back to the predecessor when the last node leaves a band.
     */
    AudioNode[]      tails;
    /**
     * Root of the node tree; when null, mixInto skips both the walk and fillBuffer, leaving only
     * the cleared block.
     */
    AudioNode        output;
    /**
     * Budget, in stored form, on the total that consume calls may return during one walk; reaching
     * it ends the walk early.
     */
    int              maxBytes;
    /**
     * Zero when no retry is pending; otherwise its read form is the clock time before which every
     * pump returns at once, set to the clock plus 2000 after a failure or an idle window.
     */
    long             retryAt;
    /**
     * Largest fall in fill level seen between two consecutive pumps in the current window; cleared
     * when the window closes.
     */
    int              gap;
    /**
     * The previous window's gap, kept so queued can take the smaller of the last two windows.
     */
    int              pendingGap;
    /**
     * Fill level left by the previous pump after its mixing, against which the next pump measures
     * how far the level fell.
     */
    int              lastPos;
    /**
     * Clock time at which the current window closes; zero at construction, so the first pump
     * closes a window at once.
     */
    long             nextUpdate;
    /**
     * Set after every restart, expired retry and markDirty call; the next window close then only
     * clears it, neither recomputing queued nor treating zero drain as idle.
     */
    boolean          flushPending;
    /**
     * Samples left before the next tree walk: each mixed block subtracts its count and each walk
     * adds sampleRate >> 4; clamped back to zero after every mix or skip.
     */
    int              credit;
    /**
     * Clock time of the latest mixInto call or catch-up step, used by the pumps to detect a stall.
     */
    long             lastTick;
    /**
     * Returned by the default getBufferPos as the fill level and also compared with the target as
     * the refill limit; moved by a fixed step and reset when its read value passes 16384.
     */
    int              bufferPos;
    int              readPos;
    /**
     * Together with readPos, sets the target level readPos + queued that pumps mix up to;
     * rewritten at each window close and whenever the limit forces the target down.
     */
    int              queued;
    /**
     * Block storage that mixInto writes into from index zero; null until assigned and again after
     * any close method, and every pump returns at once while it is null.
     */
    protected int[]  buffer;

    /**
     * Replaces the root under the object's lock, so the change cannot land in the middle of a
     * pump's mixing pass, since every pump that mixes is synchronized too.
     */
    public final synchronized void setOutput(AudioNode node) {
        this.output = node;
    }

    protected void onPrepare() throws Exception {
    }

    /**
     * Same locked replacement as setOutput, with a runtime failure rethrown through wrapError
     * carrying this method's label.
     */
    public final synchronized void setOutputTagged(AudioNode node, int tag) {
        try {
            this.output = node;
        } catch (RuntimeException ex) {
            throw wrapError(ex, "cx.ah(" + ')');
        }
    }

    // Refills the output buffer and advances the credit clock.
    public final synchronized void pump(int pass) {
        // pass acts as a gate: at 740402205 or less, the first guard reached throws
        // IllegalStateException or returns early. A guard throwing inside the inner try is caught
        // there and handled as a failure, with onReset and a retry after 2000; one in the catch-up
        // try just sets lastTick; only the null-buffer guard escapes, wrapped by wrapError.
        try {
            // A null buffer means nothing is mixed and the stall clock is left alone.
            if (null == this.buffer) {
                if (pass <= 740402205)
                    throw new IllegalStateException();
            } else
            {
                // One clock reading serves every timed decision below, so the retry deadline,
                // window close and stall check all agree with each other.
                long now = PacketBuffer.nowMillis(604838575);
                try {
                    // A pending retry blocks all work until its deadline; once it has passed,
                    // writeFill gets the bufferPos limit and 255, the retry is cleared, and
                    // flushPending keeps the next window close from reading the restart as an idle
                    // window.
                    if ((-4154193984933604857L * this.retryAt) != 0L) {
                        if (pass <= 740402205)
                            throw new IllegalStateException();
                        if (now < -4154193984933604857L * this.retryAt) {
                            if (pass <= 740402205)
                                throw new IllegalStateException();
                            return;
                        }
                        this.writeFill(1071187089 * this.bufferPos, (short)255);
                        this.retryAt = 0L;
                        this.flushPending = true;
                    }
                    // Current fill level from the getBufferPos hook, whose default returns the
                    // stored bufferPos value.
                    int end = this.getBufferPos((byte)83);
                    // lastPos minus end is how far the level fell since the previous pump, and gap
                    // keeps the largest fall in the window. Example: lastPos 2048 and end 1536
                    // give 512, which replaces a gap of 300.
                    if (((-1788167479 * this.lastPos) - end) > (this.gap * 1453548117)) {
                        if (pass <= 740402205)
                            throw new IllegalStateException();
                        this.gap = ((this.lastPos * -1788167479) - end) * -647066883;
                    }
                    // The target is readPos plus queued, capped so one more 256-sample block still
                    // fits under 16384: a sum of 16200 becomes 16128.
                    int safeEnd = (this.readPos * 515202779 + this.queued * 2049583437);
                    if ((safeEnd + 256) > 16384) {
                        if (pass <= 740402205)
                            throw new IllegalStateException();
                        safeEnd = 16128;
                    }
                    // When the target plus one block passes the limit, the limit is moved by a
                    // fixed step and reset if its read value passes 16384. The output is then
                    // restarted through onReset and writeFill, and end drops to zero so the whole
                    // target is refilled. flushPending keeps this restart out of the next window's
                    // idle check.
                    if ((256 + safeEnd) > (1071187089 * this.bufferPos)) {
                        if (pass <= 740402205)
                            return;
                        this.bufferPos -= 856570880;
                        if ((1071187089 * this.bufferPos) > 16384) {
                            this.bufferPos = -820232192;
                        }
                        this.onReset(-546840358);
                        this.writeFill(1071187089 * this.bufferPos, (short)255);
                        end = 0;
                        this.flushPending = true;
                        // If the moved limit is still too small, the target is pulled to one block
                        // below it and queued is rewritten so readPos + queued equals that target.
                        // Example: a limit of 4096 with readPos 1000 gives target 3840 and queued
                        // 2840.
                        if ((256 + safeEnd) > (1071187089 * this.bufferPos)) {
                            safeEnd = (1071187089 * this.bufferPos) - 256;
                            this.queued = ((safeEnd - (515202779 * this.readPos)) * 966604677);
                        }
                    }
                    // Only whole 256-sample blocks are mixed, so end can overshoot the target by
                    // up to 255: from 0 toward 600, three blocks leave end at 768.
                    while (end < safeEnd) {
                        if (pass <= 740402205)
                            return;
                        this.mixInto(this.buffer, 256);
                        this.onBlock();
                        end += 256;
                    }
                    // At each window close the target is re-derived from drain history. After a
                    // restart the window is only skipped. Otherwise a window with no drain in it
                    // or in the one before closes the output and retries after 2000, and any other
                    // sets queued to the smaller of the two windows' largest drains, so gaps 700
                    // then 512 give 512.
                    if (now > (4750042735159967147L * this.nextUpdate)) {
                        if (pass <= 740402205)
                            throw new IllegalStateException();
                        if (!this.flushPending) {
                            if (pass <= 740402205)
                                throw new IllegalStateException();
                            if ((0 == (1453548117 * this.gap)) && ((1903884361 * this.pendingGap) == 0)) {
                                if (pass <= 740402205)
                                    throw new IllegalStateException();
                                this.onReset(-986811350);
                                this.retryAt = ((now + 2000L) * 4609880133169642423L);
                                return;
                            } else {
                                this.queued = ((Math.min((1903884361 * this.pendingGap), (1453548117 * this.gap))) * 966604677);
                                this.pendingGap = 791073197 * this.gap;
                            }
                        } else {
                            this.flushPending = false;
                        }
                        // Each new window starts with zero drain and lasts 2000 from this clock
                        // reading.
                        this.gap = 0;
                        this.nextUpdate = -5934147720945298173L * (2000L + now);
                    }
                    // Stored after mixing, so the next pump measures drain from the level this
                    // pump left behind.
                    this.lastPos = 214204281 * end;
                } catch (Exception ex) {
                    // Any Exception from a hook or from mixing closes the output through onReset
                    // and retries after 2000; the catch-up block below still runs.
                    this.onReset(-1323448603);
                    this.retryAt = ((2000L + now) * 4609880133169642423L);
                }
                try {
                    // A clock more than 500000 ahead of lastTick is pulled back to lastTick, which
                    // leaves the catch-up loop with nothing to do rather than replaying a huge
                    // span.
                    if (now > (500000L + 3596213632832081127L * this.lastTick)) {
                        now = this.lastTick * 3596213632832081127L;
                    }
                    // mixInto sets lastTick on every block, so this only runs after a stall of
                    // more than 5000. Nodes then move on without output in 256-sample steps of
                    // 256000 / sampleRate each; at 22050 that is 11 by integer division, so a lag
                    // of 5100 takes ten steps to fall within 5000.
                    while (now > (5000L + 3596213632832081127L * this.lastTick)) {
                        if (pass <= 740402205)
                            throw new IllegalStateException();
                        this.consumeCreditChecked(256, (byte)52);
                        this.lastTick += ((256000 / (sampleRate * -2011144979)) * 3404591094234269399L);
                    }
                } catch (Exception ex1) {
                    // On any failure, including a division by a zero sampleRate, the stall clock
                    // is brought up to now and the unplayed span is dropped.
                    this.lastTick = now * 3404591094234269399L;
                }
            }
        } catch (RuntimeException ex2) {
            // Runtime failures escaping the method are rethrown through wrapError with this
            // method's label appended.
            throw wrapError(ex2, "cx.ab(" + ')');
        }
    }

    /**
     * Marks the next window close as a restart without taking the lock or calling any hook, unlike
     * markDirtyFlushTagged.
     */
    public final void markDirtyTagged(int tag) {
        try {
            this.flushPending = true;
        } catch (RuntimeException ex) {
            throw wrapError(ex, "cx.aw(" + ')');
        }
    }

    /**
     * Marks a restart and lets the onFlush hook act; if onFlush throws, the output is closed and
     * pumping pauses until 2000 past the current clock.
     */
    public final synchronized void markDirtyFlushTagged(int tag) {
        try {
            this.flushPending = true;
            try {
                this.onFlush(-2047206903);
            } catch (Exception ex1) {
                this.onReset(-607021835);
                this.retryAt = ((PacketBuffer.nowMillis(604838575) + 2000L) * 4609880133169642423L);
            }
        } catch (RuntimeException ex) {
            throw wrapError(ex, "cx.ak(" + ')');
        }
    }

    /**
     * Detaches this mixer and drops its buffer behind a pass gate that is the reverse of pump's: a
     * pass of 1892083442 or more throws IllegalStateException, which escapes wrapped by wrapError.
     */
    public final synchronized void closeSharedChecked(int pass) {
        try {
            if (null != Interpreter.soundTask) {
                if (pass >= 1892083442)
                    throw new IllegalStateException();
                // count starts at 1 and falls to 0 if either of the two player slots still holds a
                // mixer after this one is removed, so it works as an all-empty flag.
                int count = 1;
                for (int i = 0; i < 2; i++) {
                    if (pass >= 1892083442)
                        throw new IllegalStateException();
                    // Only a slot holding this exact instance is cleared, and the slot is checked
                    // again afterwards, so a slot freed here counts as empty.
                    if (Interpreter.soundTask.players[i] == this) {
                        if (pass >= 1892083442)
                            throw new IllegalStateException();
                        Interpreter.soundTask.players[i] = null;
                    }
                    if (null != Interpreter.soundTask.players[i]) {
                        if (pass >= 1892083442)
                            throw new IllegalStateException();
                        count = 0;
                    }
                }
                // The last mixer to leave stops UrlFetcher.scheduler with shutdownNow and leaves
                // both shared references null.
                if (count != 0) {
                    if (pass >= 1892083442)
                        throw new IllegalStateException();
                    UrlFetcher.scheduler.shutdownNow();
                    UrlFetcher.scheduler = null;
                    Interpreter.soundTask = null;
                }
            }
            // The output is closed through onReset before buffer is dropped, and with buffer null
            // every pump returns at once.
            this.onReset(-455505252);
            this.buffer = null;
        } catch (RuntimeException ex) {
            throw wrapError(ex, "cx.as(" + ')');
        }
    }

    /**
     * Produces one block of count samples in buf. It clears the block, charges count against
     * credit, and only when credit is used up walks the node tree through the band queues; the
     * output node then writes the block through fillBuffer. It takes no lock itself and relies on
     * its synchronized callers.
     */
    final void mixInto(int[] buf, int count) {
        int n = count;
        // With stereo on, the cleared span is twice count.
        if (stereo) {
            n <<= 1;
        }
        ArrayUtil.fill(buf, 0, n);
        // Example at 22050: a walk adds 22050 >> 4 = 1378, so with 256-sample blocks credit runs
        // out and a walk happens on every fifth or sixth call.
        this.credit -= (count * -1059669519);
        if (null != this.output && (this.credit * 647567121) <= 0) {
            this.credit += -1059669519 * ((sampleRate * -2011144979) >> 4);
            // The tree is reset before every walk, so owner indexes and node flags reflect only
            // this walk's consumption.
            ScriptContext.resetTree(this.output, 2023211616);
            // The root is queued at its own weight, which must lie from 0 to 255 so weight >> 5
            // picks one of the eight bands.
            this.enqueueNode(this.output, this.output.weight(), 465802976);
            // total sums every consume result in this walk and is checked against the budget after
            // each node.
            int total = 0;
            // Walk the priority bands from the highest down until the byte budget is spent.
            bands: {
                // Bits 0 to 7 of all mark bands still to visit. band counts down from 7 and keeps
                // going negative, and each value picks a queue rem and a round bandIdx. Bands 7 to
                // 4 come first at round 0, then band 3 at round 0 with band 7 at round 1, band 2
                // with band 6, and so on; band -1 gives queue 3 at round 1 and queue 7 at round 2.
                mask: while (true) {
                    int bandIdx;
                    int band;
                    int rem;
                    int all = 255;
                    band = 7;
                    while (true) {
                        // The walk ends only when no band bit is left or the budget is reached.
                        if (all == 0) {
                            break bands;
                        }
                        if (band < 0) {
                            rem = band & 3;
                            bandIdx = -(band >> 2);
                        } else {
                            rem = band;
                            bandIdx = 0;
                        }
                        // Keeps bit rem and every fourth bit above it; since all has no bits above
                        // 7, at most queues rem and rem + 4 are scanned, the second one round
                        // later.
                        int maskBits = (all >>> rem) & 0x11111111;
                        while (maskBits != 0) {
                            if (0 != (maskBits & 1)) {
                                AudioNode prev = null;
                                // The bit is cleared before the scan, and any node left behind
                                // sets it again so the band is revisited in a later round.
                                all &= ~(1 << rem);
                                AudioNode n2 = this.heads[rem];
                                while (null != n2) {
                                    BaseNode owner = n2.owner;
                                    // A node whose owner has already taken more than the current
                                    // round stays queued for a higher round; owners gain index
                                    // from what their nodes consume, so heavy owners wait longer.
                                    if (owner != null && owner.index > bandIdx) {
                                        all |= (1 << rem);
                                        prev = n2;
                                        n2 = n2.next;
                                    } else {
                                        // A visited node is flagged, consumes, and adds what it
                                        // consumed to its owner's index.
                                        n2.flagged = true;
                                        int written = n2.consume();
                                        total += written;
                                        if (null != owner) {
                                            owner.index += written;
                                        }
                                        // Reaching the budget stops the whole walk at once,
                                        // leaving this node and any others still queued for the
                                        // sweep after the walk to unlink.
                                        if (total >= maxBytes * 175968633) {
                                            break mask;
                                        }
                                        // Children join band (parent position * child weight) >>
                                        // 8: a parent at 200 with a child of weight 128 puts the
                                        // child at 100, band 3. A child landing in the current
                                        // band is appended to this same list and reached later in
                                        // this scan.
                                        AudioNode child = n2.firstChild();
                                        if (null != child) {
                                            int childWeight = n2.position;
                                            while (child != null) {
                                                int weight = child.weight();
                                                this.enqueueNode(child, (childWeight * weight) >> 8, 1437619430);
                                                child = n2.nextChild();
                                            }
                                        }
                                        // next is read only after the children are queued, so a
                                        // child appended behind this node is still found after the
                                        // node is unlinked.
                                        AudioNode next = n2.next;
                                        // next is cleared because enqueueNode never resets it on
                                        // append; tails moves back to prev when the removed node
                                        // was last in its band.
                                        n2.next = null;
                                        if (null == prev) {
                                            this.heads[rem] = next;
                                        } else {
                                            prev.next = next;
                                        }
                                        if (null == next) {
                                            this.tails[rem] = prev;
                                        }
                                        n2 = next;
                                        continue;
                                    }
                                }
                            }
                            rem += 4;
                            bandIdx++;
                            maskBits >>>= 4;
                        }
                        band--;
                    }
                }
            }
            // Every queue is emptied and every next cleared, so nodes left by an early stop cannot
            // chain into the lists of the next walk.
            for (int idx = 0; idx < 8; idx++) {
                AudioNode nxt;
                for (AudioNode node = this.heads[idx]; null != node; node = nxt) {
                    nxt = node.next;
                    node.next = null;
                }
                this.heads[idx] = this.tails[idx] = null;
            }
        }
        // One block can outrun the refill, or no walk may have run at all; the deficit is dropped
        // so it does not shorten later intervals.
        if (0 > (this.credit * 647567121)) {
            this.credit = 0;
        }
        if (null != this.output) {
            // The output writes into buf only after the walk has updated the tree.
            this.output.fillBuffer(buf, 0, count);
        }
        // Recording this time keeps the pump catch-up idle while blocks are being produced.
        this.lastTick = PacketBuffer.nowMillis(604838575) * 3404591094234269399L;
    }

    /**
     * Runs the same steps and numbers as pump without the pass gate or wrapping: it returns at
     * once on a null buffer, and an Exception in the refill part closes the output and schedules a
     * retry.
     */
    public final synchronized void pumpPlain() {
        if (null == this.buffer) {
            return;
        }
        long now = PacketBuffer.nowMillis(604838575);
        try {
            if ((-4154193984933604857L * this.retryAt) != 0L) {
                if (now < -4154193984933604857L * this.retryAt) {
                    return;
                }
                this.writeFill(1071187089 * this.bufferPos, (short)255);
                this.retryAt = 0L;
                this.flushPending = true;
            }
            int end = this.getBufferPos((byte)59);
            if (((-1788167479 * this.lastPos) - end) > (this.gap * 1453548117)) {
                this.gap = ((this.lastPos * -1788167479) - end) * -647066883;
            }
            int safeEnd = (this.readPos * 515202779 + this.queued * 2049583437);
            if ((safeEnd + 256) > 16384) {
                safeEnd = 16128;
            }
            if ((256 + safeEnd) > (1071187089 * this.bufferPos)) {
                this.bufferPos -= 856570880;
                if ((1071187089 * this.bufferPos) > 16384) {
                    this.bufferPos = -820232192;
                }
                this.onReset(-1230638734);
                this.writeFill(1071187089 * this.bufferPos, (short)255);
                end = 0;
                this.flushPending = true;
                if ((256 + safeEnd) > (1071187089 * this.bufferPos)) {
                    safeEnd = (1071187089 * this.bufferPos) - 256;
                    this.queued = ((safeEnd - (515202779 * this.readPos)) * 966604677);
                }
            }
            while (end < safeEnd) {
                // Each block is mixed into the buffer from index zero, so the buffer holds only
                // the latest block when onBlock runs.
                this.mixInto(this.buffer, 256);
                this.onBlock();
                end += 256;
            }
            // An idle window returns straight away, so the catch-up below is skipped too, and
            // nothing more happens until the retry time.
            if (now > (4750042735159967147L * this.nextUpdate)) {
                if (!this.flushPending) {
                    if ((0 == (1453548117 * this.gap)) && ((1903884361 * this.pendingGap) == 0)) {
                        this.onReset(-270290579);
                        this.retryAt = ((now + 2000L) * 4609880133169642423L);
                        return;
                    }
                    this.queued = ((Math.min((1903884361 * this.pendingGap), (1453548117 * this.gap))) * 966604677);
                    this.pendingGap = 791073197 * this.gap;
                } else {
                    this.flushPending = false;
                }
                this.gap = 0;
                this.nextUpdate = -5934147720945298173L * (2000L + now);
            }
            this.lastPos = 214204281 * end;
        } catch (Exception ex) {
            this.onReset(-1124101342);
            this.retryAt = ((2000L + now) * 4609880133169642423L);
        }
        try {
            // now is a local copy, so pulling it back affects only this block, and the catch
            // clause may then set lastTick to the reduced value.
            if (now > (500000L + 3596213632832081127L * this.lastTick)) {
                now = this.lastTick * 3596213632832081127L;
            }
            while (now > (5000L + 3596213632832081127L * this.lastTick)) {
                this.consumeCreditChecked(256, (byte)17);
                this.lastTick += ((256000 / (sampleRate * -2011144979)) * 3404591094234269399L);
            }
        } catch (Exception ex1) {
            this.lastTick = now * 3404591094234269399L;
        }
    }

    /**
     * Clears the node's flag and its owner's index, then passes each child, from firstChild
     * through nextChild until null, to ScriptContext.resetTree.
     */
    static final void resetNode(AudioNode node) {
        node.flagged = false;
        if (node.owner != null) {
            node.owner.index = 0;
        }
        for (AudioNode child = node.firstChild(); null != child; child = node.nextChild()) {
            ScriptContext.resetTree(child, 2023211616);
        }
    }

    protected void onStart() {
    }

    /**
     * Default fill level for the pumps; an exception thrown from an override is caught there and
     * handled as a failure with a retry.
     */
    protected int getBufferPos(byte mode) throws Exception {
        try {
            return this.bufferPos * 1071187089;
        } catch (RuntimeException ex) {
            throw wrapError(ex, "cx.s(" + ')');
        }
    }

    /**
     * Runs after every block in the pump loops and does nothing here; an exception from an
     * override stops the refill and takes the retry path.
     */
    protected void onBlock() throws Exception {
        try {
        } catch (RuntimeException ex) {
            throw wrapError(ex, "cx.l(" + ')');
        }
    }

    /**
     * Called whenever the output is closed or restarted: after a failure, an idle window, a limit
     * refill and any close method. Does nothing here.
     */
    protected void onReset(int code) {
        try {
        } catch (RuntimeException ex) {
            throw wrapError(ex, "cx.u(" + ')');
        }
    }

    /**
     * Called by the markDirtyFlush methods, which close the output and pause pumping when an
     * override throws.
     */
    protected void onFlush(int code) throws Exception {
        try {
        } catch (RuntimeException ex) {
            throw wrapError(ex, "cx.q(" + ')');
        }
    }

    protected void onIdle() throws Exception {
    }

    /**
     * Same locked replacement of the root as setOutput.
     */
    public final synchronized void assignOutput(AudioNode node) {
        this.output = node;
    }

    protected void onWrite(int idx) throws Exception {
    }

    protected void onSkip(int count) throws Exception {
    }

    protected void onDrain(int count) throws Exception {
    }

    protected void onSeek(int pos) throws Exception {
    }

    /**
     * Called with the refill limit and 255 after a limit restart or an expired retry; does nothing
     * here.
     */
    protected void writeFill(int pos, short fillValue) throws Exception {
        try {
        } catch (RuntimeException ex) {
            throw wrapError(ex, "cx.w(" + ')');
        }
    }

    protected void onOpen() throws Exception {
    }

    protected void onStop() throws Exception {
    }

    /**
     * Same value as the default getBufferPos, without error wrapping.
     */
    protected int peekBufferPos() throws Exception {
        return this.bufferPos * 1071187089;
    }

    protected void onMark() {
    }

    protected void onFinish() throws Exception {
    }

    /**
     * Sets the rate, stereo flag and TileArea.index for every mixer at once, since all three are
     * static. A rate outside 8000 to 48000 inclusive throws IllegalArgumentException before
     * anything changes. Existing mixers pick up the new rate at their next walk refill and
     * catch-up step.
     */
    public static final void setFormat(int newSampleRate, boolean newStereo, int streamIdx) {
        if (newSampleRate < 8000 || newSampleRate > 48000) {
            throw new IllegalArgumentException();
        }
        sampleRate = 646209765 * newSampleRate;
        stereo = newStereo;
        TileArea.index = 643228231 * streamIdx;
    }

    /**
     * Advances the tree by count samples without output: credit is charged and clamped at zero and
     * output.skip moves the nodes on. No walk runs, so after enough skips the next mixInto walks
     * at once.
     */
    final void consumeCredit(int count) {
        this.credit -= (-1059669519 * count);
        if (0 > (647567121 * this.credit)) {
            this.credit = 0;
        }
        if (null != this.output) {
            this.output.skip(count);
        }
    }

    /**
     * Same step order as pumpPlain, but with its own multipliers, limits and counts for mixInto
     * and consumeCreditChecked, so none of pump's worked numbers carry over.
     */
    public final synchronized void pumpAdjusted() {
        if (null == this.buffer) {
            return;
        }
        long now = PacketBuffer.nowMillis(604838575);
        try {
            if ((-4154193984933604857L * this.retryAt) != 0L) {
                if (now < -4154193984933604857L * this.retryAt) {
                    return;
                }
                this.writeFill(1071187089 * this.bufferPos, (short)255);
                this.retryAt = 0L;
                this.flushPending = true;
            }
            int end = this.getBufferPos((byte)13);
            if (((450726644 * this.lastPos) - end) > (this.gap * -932293265)) {
                this.gap = ((this.lastPos * -1355195086) - end) * -1264719123;
            }
            int safeEnd = (this.readPos * -1237984326 + this.queued * 2007923202);
            if ((safeEnd - 1316391094) > 16384) {
                safeEnd = 456748423;
            }
            if ((256 + safeEnd) > (1071187089 * this.bufferPos)) {
                this.bufferPos += 1400568405;
                if ((1071187089 * this.bufferPos) > -1279691868) {
                    this.bufferPos = 63508986;
                }
                this.onReset(-2109986094);
                this.writeFill(200670651 * this.bufferPos, (short)255);
                end = 0;
                this.flushPending = true;
                if ((256 + safeEnd) > (-790888678 * this.bufferPos)) {
                    safeEnd = (-1629937637 * this.bufferPos) - -2033001390;
                    this.queued = ((safeEnd - (632980396 * this.readPos)) * 966604677);
                }
            }
            while (end < safeEnd) {
                this.mixInto(this.buffer, -1844215800);
                this.onBlock();
                end += 256;
            }
            if (now > (4750042735159967147L * this.nextUpdate)) {
                if (!this.flushPending) {
                    if ((0 == (-625282644 * this.gap)) && ((1956450929 * this.pendingGap) == 0)) {
                        this.onReset(-324587501);
                        this.retryAt = ((now + 2000L) * 4609880133169642423L);
                        return;
                    }
                    this.queued = ((Math.min((-444217683 * this.pendingGap), (1453548117 * this.gap))) * -1292884558);
                    this.pendingGap = 791073197 * this.gap;
                } else {
                    this.flushPending = false;
                }
                this.gap = 0;
                this.nextUpdate = -5934147720945298173L * (2000L + now);
            }
            this.lastPos = 214204281 * end;
        } catch (Exception ex) {
            this.onReset(-1621659679);
            this.retryAt = ((2000L + now) * 4609880133169642423L);
        }
        try {
            if (now > (500000L + 3596213632832081127L * this.lastTick)) {
                now = this.lastTick * 3596213632832081127L;
            }
            while (now > (5000L + 3596213632832081127L * this.lastTick)) {
                this.consumeCreditChecked(744847062, (byte)90);
                this.lastTick += ((-949582338 / (sampleRate * 205716392)) * 3404591094234269399L);
            }
        } catch (Exception ex1) {
            this.lastTick = now * 3404591094234269399L;
        }
    }

    protected void onAttach() throws Exception {
    }

    /**
     * Applies the same three static settings as setFormat, after a range check with its own lower
     * bound that throws IllegalArgumentException before anything changes.
     */
    public static final void setFormatStrict(int newSampleRate, boolean newStereo, int streamIdx) {
        if (newSampleRate < 1062396714 || newSampleRate > 48000) {
            throw new IllegalArgumentException();
        }
        sampleRate = 646209765 * newSampleRate;
        stereo = newStereo;
        TileArea.index = 643228231 * streamIdx;
    }

    protected void onDetach() throws Exception {
    }

    /**
     * Same locked replacement of the root as setOutput.
     */
    public final synchronized void replaceOutput(AudioNode node) {
        this.output = node;
    }

    /**
     * Starts with empty band queues, no pending retry, zero drain history and lastTick at the
     * current clock. flushPending starts true, so the first window close, which happens on the
     * first pump because nextUpdate is zero, only clears it. buffer is not assigned here, so pumps
     * do nothing until it is.
     */
    protected SoundMixer() {
        try {
            this.maxBytes = 1303451936;
            this.lastTick = PacketBuffer.nowMillis(604838575) * 3404591094234269399L;
            this.retryAt = 0L;
            this.gap = 0;
            this.pendingGap = 0;
            this.lastPos = 0;
            this.nextUpdate = 0L;
            this.flushPending = true;
            this.credit = 0;
            // Eight queues, matching the bands 0 to 7 that pos >> 5 gives for positions 0 to 255.
            this.heads = new AudioNode[8];
            this.tails = new AudioNode[8];
        } catch (RuntimeException ex) {
            throw wrapError(ex, "cx.<init>(" + ')');
        }
    }

    protected void onInit(int mode) throws Exception {
        try {
        } catch (RuntimeException ex) {
            throw wrapError(ex, "cx.z(" + ')');
        }
    }

    /**
     * Identical in steps and numbers to pumpPlain, so pump's worked examples hold here as well.
     */
    public final synchronized void pumpLoop() {
        if (null == this.buffer) {
            return;
        }
        long now = PacketBuffer.nowMillis(604838575);
        try {
            if ((-4154193984933604857L * this.retryAt) != 0L) {
                if (now < -4154193984933604857L * this.retryAt) {
                    return;
                }
                this.writeFill(1071187089 * this.bufferPos, (short)255);
                this.retryAt = 0L;
                this.flushPending = true;
            }
            int end = this.getBufferPos((byte)17);
            if (((-1788167479 * this.lastPos) - end) > (this.gap * 1453548117)) {
                this.gap = ((this.lastPos * -1788167479) - end) * -647066883;
            }
            int safeEnd = (this.readPos * 515202779 + this.queued * 2049583437);
            if ((safeEnd + 256) > 16384) {
                safeEnd = 16128;
            }
            if ((256 + safeEnd) > (1071187089 * this.bufferPos)) {
                this.bufferPos -= 856570880;
                if ((1071187089 * this.bufferPos) > 16384) {
                    this.bufferPos = -820232192;
                }
                this.onReset(-466295075);
                this.writeFill(1071187089 * this.bufferPos, (short)255);
                end = 0;
                this.flushPending = true;
                if ((256 + safeEnd) > (1071187089 * this.bufferPos)) {
                    safeEnd = (1071187089 * this.bufferPos) - 256;
                    this.queued = ((safeEnd - (515202779 * this.readPos)) * 966604677);
                }
            }
            // The loop leaves end at or just past the target, and that value becomes lastPos for
            // the next pump's drain check.
            while (end < safeEnd) {
                this.mixInto(this.buffer, 256);
                this.onBlock();
                end += 256;
            }
            if (now > (4750042735159967147L * this.nextUpdate)) {
                if (!this.flushPending) {
                    if ((0 == (1453548117 * this.gap)) && ((1903884361 * this.pendingGap) == 0)) {
                        this.onReset(-81720063);
                        this.retryAt = ((now + 2000L) * 4609880133169642423L);
                        return;
                    }
                    this.queued = ((Math.min((1903884361 * this.pendingGap), (1453548117 * this.gap))) * 966604677);
                    this.pendingGap = 791073197 * this.gap;
                } else {
                    this.flushPending = false;
                }
                this.gap = 0;
                this.nextUpdate = -5934147720945298173L * (2000L + now);
            }
            this.lastPos = 214204281 * end;
        } catch (Exception ex) {
            this.onReset(-1480379489);
            this.retryAt = ((2000L + now) * 4609880133169642423L);
        }
        try {
            if (now > (500000L + 3596213632832081127L * this.lastTick)) {
                now = this.lastTick * 3596213632832081127L;
            }
            while (now > (5000L + 3596213632832081127L * this.lastTick)) {
                this.consumeCreditChecked(256, (byte)65);
                this.lastTick += ((256000 / (sampleRate * -2011144979)) * 3404591094234269399L);
            }
        } catch (Exception ex1) {
            this.lastTick = now * 3404591094234269399L;
        }
    }

    /**
     * Same step order as pumpPlain, with different multipliers in the drain, target and limit
     * arithmetic and in the sampleRate read of the catch-up step; pump's examples do not apply.
     */
    public final synchronized void pumpWide() {
        if (null == this.buffer) {
            return;
        }
        long now = PacketBuffer.nowMillis(604838575);
        try {
            if ((-4154193984933604857L * this.retryAt) != 0L) {
                if (now < -4154193984933604857L * this.retryAt) {
                    return;
                }
                this.writeFill(307681011 * this.bufferPos, (short)255);
                this.retryAt = 0L;
                this.flushPending = true;
            }
            int end = this.getBufferPos((byte)91);
            if (((1420733531 * this.lastPos) - end) > (this.gap * 1453548117)) {
                this.gap = ((this.lastPos * 7512719) - end) * -647066883;
            }
            int safeEnd = (this.readPos * -1686291693 + this.queued * 2049583437);
            if ((safeEnd + 2141186573) > -1091510301) {
                safeEnd = 16128;
            }
            if ((2126149228 + safeEnd) > (1071187089 * this.bufferPos)) {
                this.bufferPos -= 1665999325;
                if ((1367272806 * this.bufferPos) > 16384) {
                    this.bufferPos = -820232192;
                }
                this.onReset(-897234773);
                this.writeFill(-1046601113 * this.bufferPos, (short)255);
                end = 0;
                this.flushPending = true;
                if ((881594960 + safeEnd) > (1071187089 * this.bufferPos)) {
                    safeEnd = (1495789663 * this.bufferPos) - 256;
                    this.queued = ((safeEnd - (515202779 * this.readPos)) * 1538705889);
                }
            }
            while (end < safeEnd) {
                this.mixInto(this.buffer, 256);
                this.onBlock();
                end += 256;
            }
            if (now > (4750042735159967147L * this.nextUpdate)) {
                if (!this.flushPending) {
                    if ((0 == (1453548117 * this.gap)) && ((1903884361 * this.pendingGap) == 0)) {
                        this.onReset(-673488081);
                        this.retryAt = ((now + 2000L) * 4609880133169642423L);
                        return;
                    }
                    this.queued = ((Math.min((-1627044251 * this.pendingGap), (659818280 * this.gap))) * 966604677);
                    this.pendingGap = -690866804 * this.gap;
                } else {
                    this.flushPending = false;
                }
                this.gap = 0;
                this.nextUpdate = -5934147720945298173L * (2000L + now);
            }
            this.lastPos = 214204281 * end;
        } catch (Exception ex) {
            this.onReset(-1689073210);
            this.retryAt = ((2000L + now) * 4609880133169642423L);
        }
        try {
            if (now > (500000L + 3596213632832081127L * this.lastTick)) {
                now = this.lastTick * 3596213632832081127L;
            }
            while (now > (5000L + 3596213632832081127L * this.lastTick)) {
                this.consumeCreditChecked(256, (byte)110);
                this.lastTick += ((256000 / (sampleRate * 457739444)) * 3404591094234269399L);
            }
        } catch (Exception ex1) {
            this.lastTick = now * 3404591094234269399L;
        }
    }

    /**
     * Same detach as closeSharedChecked without the pass gate or wrapping: the mixer leaves the
     * shared task's two player slots, the scheduler stops when both end up empty, then the output
     * is closed and the buffer dropped.
     */
    public final synchronized void closeShared() {
        if (null != Interpreter.soundTask) {
            int count = 1;
            for (int i = 0; i < 2; i++) {
                if (Interpreter.soundTask.players[i] == this) {
                    Interpreter.soundTask.players[i] = null;
                }
                if (null != Interpreter.soundTask.players[i]) {
                    count = 0;
                }
            }
            // A mixer still in the other slot keeps the shared scheduler running.
            if (count != 0) {
                UrlFetcher.scheduler.shutdownNow();
                UrlFetcher.scheduler = null;
                Interpreter.soundTask = null;
            }
        }
        // Runs even without a shared task, so closing always resets the output and disables
        // pumping.
        this.onReset(-1746534457);
        this.buffer = null;
    }

    /**
     * Same step order as pumpPlain, with its own multipliers, limits and block arguments
     * throughout; pump's examples do not apply.
     */
    public final synchronized void pumpScaled() {
        if (null == this.buffer) {
            return;
        }
        long now = PacketBuffer.nowMillis(604838575);
        try {
            if ((-4154193984933604857L * this.retryAt) != 0L) {
                if (now < -4154193984933604857L * this.retryAt) {
                    return;
                }
                this.writeFill(1593969194 * this.bufferPos, (short)255);
                this.retryAt = 0L;
                this.flushPending = true;
            }
            int end = this.getBufferPos((byte)3);
            if (((-1788167479 * this.lastPos) - end) > (this.gap * -1592940276)) {
                this.gap = ((this.lastPos * -1224668662) - end) * -647066883;
            }
            int safeEnd = (this.readPos * -264080261 + this.queued * 1038439765);
            if ((safeEnd + 1788765413) > 16384) {
                safeEnd = -2043963694;
            }
            if ((78224536 + safeEnd) > (1071187089 * this.bufferPos)) {
                this.bufferPos += 1920981430;
                if ((742625211 * this.bufferPos) > 16384) {
                    this.bufferPos = -820232192;
                }
                this.onReset(-199746075);
                this.writeFill(1071187089 * this.bufferPos, (short)255);
                end = 0;
                this.flushPending = true;
                if ((-1001117746 + safeEnd) > (1071187089 * this.bufferPos)) {
                    safeEnd = (1071187089 * this.bufferPos) - 256;
                    this.queued = ((safeEnd - (2076968769 * this.readPos)) * 966604677);
                }
            }
            while (end < safeEnd) {
                this.mixInto(this.buffer, 716391270);
                this.onBlock();
                end += 256;
            }
            if (now > (4750042735159967147L * this.nextUpdate)) {
                if (!this.flushPending) {
                    if ((0 == (1453548117 * this.gap)) && ((1341036950 * this.pendingGap) == 0)) {
                        this.onReset(-905529072);
                        this.retryAt = ((now + 2000L) * 4609880133169642423L);
                        return;
                    }
                    this.queued = ((Math.min((1903884361 * this.pendingGap), (1453548117 * this.gap))) * -2111309530);
                    this.pendingGap = 342340848 * this.gap;
                } else {
                    this.flushPending = false;
                }
                this.gap = 0;
                this.nextUpdate = -5934147720945298173L * (2000L + now);
            }
            this.lastPos = -2000297251 * end;
        } catch (Exception ex) {
            this.onReset(-1978664793);
            this.retryAt = ((2000L + now) * 4609880133169642423L);
        }
        try {
            if (now > (500000L + 3596213632832081127L * this.lastTick)) {
                now = this.lastTick * 3596213632832081127L;
            }
            while (now > (5000L + 3596213632832081127L * this.lastTick)) {
                this.consumeCreditChecked(243944463, (byte)16);
                this.lastTick += ((1903177245 / (sampleRate * -2011144979)) * 3404591094234269399L);
            }
        } catch (Exception ex1) {
            this.lastTick = now * 3404591094234269399L;
        }
    }

    protected void onResume() throws Exception {
    }

    /**
     * Marks a restart for the next window close without taking the lock or calling any hook.
     */
    public final void markDirty() {
        this.flushPending = true;
    }

    /**
     * Locked form that marks a restart and calls onFlush; if onFlush throws, the output is closed
     * and pumping pauses until 2000 past the clock.
     */
    public final synchronized void markDirtyFlush() {
        this.flushPending = true;
        try {
            this.onFlush(-1988998547);
        } catch (Exception ex) {
            this.onReset(-815102819);
            this.retryAt = ((PacketBuffer.nowMillis(604838575) + 2000L) * 4609880133169642423L);
        }
    }

    /**
     * Appends node to the tail of band pos >> 5 and records pos as the position mixInto uses to
     * weight its children. pos must lie from 0 to 255; anything else indexes outside the eight
     * queues and fails, wrapped by wrapError. The node's next is left as is, so it must arrive
     * unlinked.
     */
    final void enqueueNode(AudioNode node, int pos, int tag) {
        try {
            int band = pos >> 5;
            AudioNode n = this.tails[band];
            if (n == null) {
                this.heads[band] = node;
            } else {
                n.next = node;
            }
            this.tails[band] = node;
            node.position = pos;
        } catch (RuntimeException ex) {
            throw wrapError(ex, "cx.ai(" + ')');
        }
    }

    /**
     * Another form of the closeShared detach, differing only in the code passed to onReset.
     */
    public final synchronized void releaseShared() {
        if (null != Interpreter.soundTask) {
            int count = 1;
            for (int i = 0; i < 2; i++) {
                if (Interpreter.soundTask.players[i] == this) {
                    Interpreter.soundTask.players[i] = null;
                }
                if (null != Interpreter.soundTask.players[i]) {
                    count = 0;
                }
            }
            if (count != 0) {
                UrlFetcher.scheduler.shutdownNow();
                UrlFetcher.scheduler = null;
                Interpreter.soundTask = null;
            }
        }
        this.onReset(-1880053343);
        this.buffer = null;
    }

    /**
     * Another form of the closeShared detach, differing only in the code passed to onReset.
     */
    public final synchronized void stopShared() {
        if (null != Interpreter.soundTask) {
            int count = 1;
            for (int i = 0; i < 2; i++) {
                if (Interpreter.soundTask.players[i] == this) {
                    Interpreter.soundTask.players[i] = null;
                }
                if (null != Interpreter.soundTask.players[i]) {
                    count = 0;
                }
            }
            if (count != 0) {
                UrlFetcher.scheduler.shutdownNow();
                UrlFetcher.scheduler = null;
                Interpreter.soundTask = null;
            }
        }
        this.onReset(-1742250656);
        this.buffer = null;
    }

    /**
     * Another form of the closeShared detach, differing only in the code passed to onReset.
     */
    public final synchronized void shutdownShared() {
        if (null != Interpreter.soundTask) {
            int count = 1;
            for (int i = 0; i < 2; i++) {
                if (Interpreter.soundTask.players[i] == this) {
                    Interpreter.soundTask.players[i] = null;
                }
                if (null != Interpreter.soundTask.players[i]) {
                    count = 0;
                }
            }
            if (count != 0) {
                UrlFetcher.scheduler.shutdownNow();
                UrlFetcher.scheduler = null;
                Interpreter.soundTask = null;
            }
        }
        this.onReset(-1999289502);
        this.buffer = null;
    }

    /**
     * Catch-up form of consumeCredit. With an output set, mode must exceed 5 or
     * IllegalStateException is thrown, wrapped, before skip runs, with credit already charged; all
     * six pump methods pass a mode above 5.
     */
    final void consumeCreditChecked(int count, byte mode) {
        try {
            this.credit -= (-1059669519 * count);
            if (0 > (647567121 * this.credit)) {
                this.credit = 0;
            }
            if (null != this.output) {
                if (mode <= 5)
                    throw new IllegalStateException();
                this.output.skip(count);
            }
        } catch (RuntimeException ex) {
            throw wrapError(ex, "cx.an(" + ')');
        }
    }

    /**
     * Same clearing, credit charge, band walk, sweep and fillBuffer call as mixInto, step for
     * step; only the enqueue tags differ.
     */
    final void mixIntoAlt(int[] buf, int count) {
        int n = count;
        if (stereo) {
            n <<= 1;
        }
        ArrayUtil.fill(buf, 0, n);
        this.credit -= (count * -1059669519);
        if (null != this.output && (this.credit * 647567121) <= 0) {
            this.credit += -1059669519 * ((sampleRate * -2011144979) >> 4);
            ScriptContext.resetTree(this.output, 2023211616);
            this.enqueueNode(this.output, this.output.weight(), 295850694);
            int total = 0;
            outer: {
                mask: while (true) {
                    int bandIdx;
                    int band;
                    int rem;
                    int all = 255;
                    band = 7;
                    while (true) {
                        if (all == 0) {
                            break outer;
                        }
                        if (band < 0) {
                            rem = band & 3;
                            bandIdx = -(band >> 2);
                        } else {
                            rem = band;
                            bandIdx = 0;
                        }
                        int maskBits = (all >>> rem) & 0x11111111;
                        while (maskBits != 0) {
                            if (0 != (maskBits & 1)) {
                                AudioNode prev = null;
                                all &= ~(1 << rem);
                                AudioNode n2 = this.heads[rem];
                                while (null != n2) {
                                    BaseNode owner = n2.owner;
                                    if (owner != null && owner.index > bandIdx) {
                                        all |= (1 << rem);
                                        prev = n2;
                                        n2 = n2.next;
                                    } else {
                                        n2.flagged = true;
                                        int written = n2.consume();
                                        total += written;
                                        if (null != owner) {
                                            owner.index += written;
                                        }
                                        // As in mixInto, stopping here leaves nodes queued for the
                                        // sweep below to unlink.
                                        if (total >= maxBytes * 175968633) {
                                            break mask;
                                        }
                                        AudioNode child = n2.firstChild();
                                        if (null != child) {
                                            int childWeight = n2.position;
                                            while (child != null) {
                                                int weight = child.weight();
                                                this.enqueueNode(child, (childWeight * weight) >> 8, 1743944741);
                                                child = n2.nextChild();
                                            }
                                        }
                                        AudioNode next = n2.next;
                                        n2.next = null;
                                        if (null == prev) {
                                            this.heads[rem] = next;
                                        } else {
                                            prev.next = next;
                                        }
                                        if (null == next) {
                                            this.tails[rem] = prev;
                                        }
                                        n2 = next;
                                        continue;
                                    }
                                }
                            }
                            rem += 4;
                            bandIdx++;
                            maskBits >>>= 4;
                        }
                        band--;
                    }
                }
            }
            for (int idx = 0; idx < 8; idx++) {
                AudioNode nxt;
                for (AudioNode node = this.heads[idx]; null != node; node = nxt) {
                    nxt = node.next;
                    node.next = null;
                }
                this.heads[idx] = this.tails[idx] = null;
            }
        }
        if (0 > (this.credit * 647567121)) {
            this.credit = 0;
        }
        if (null != this.output) {
            this.output.fillBuffer(buf, 0, count);
        }
        this.lastTick = PacketBuffer.nowMillis(604838575) * 3404591094234269399L;
    }

    /**
     * Same clearing, credit charge, band walk, sweep and fillBuffer call as mixInto; only the
     * enqueue tags differ.
     */
    final void mixIntoOther(int[] buf, int count) {
        int n = count;
        if (stereo) {
            n <<= 1;
        }
        ArrayUtil.fill(buf, 0, n);
        this.credit -= (count * -1059669519);
        if (null != this.output && (this.credit * 647567121) <= 0) {
            this.credit += -1059669519 * ((sampleRate * -2011144979) >> 4);
            ScriptContext.resetTree(this.output, 2023211616);
            this.enqueueNode(this.output, this.output.weight(), 904828809);
            int total = 0;
            outer: {
                mask: while (true) {
                    int bandIdx;
                    int band;
                    int rem;
                    int all = 255;
                    band = 7;
                    while (true) {
                        if (all == 0) {
                            break outer;
                        }
                        if (band < 0) {
                            rem = band & 3;
                            bandIdx = -(band >> 2);
                        } else {
                            rem = band;
                            bandIdx = 0;
                        }
                        int maskBits = (all >>> rem) & 0x11111111;
                        while (maskBits != 0) {
                            if (0 != (maskBits & 1)) {
                                AudioNode prev = null;
                                all &= ~(1 << rem);
                                AudioNode n2 = this.heads[rem];
                                while (null != n2) {
                                    BaseNode owner = n2.owner;
                                    if (owner != null && owner.index > bandIdx) {
                                        all |= (1 << rem);
                                        prev = n2;
                                        n2 = n2.next;
                                    } else {
                                        n2.flagged = true;
                                        int written = n2.consume();
                                        total += written;
                                        if (null != owner) {
                                            owner.index += written;
                                        }
                                        if (total >= maxBytes * 175968633) {
                                            break mask;
                                        }
                                        AudioNode child = n2.firstChild();
                                        if (null != child) {
                                            int childWeight = n2.position;
                                            while (child != null) {
                                                int weight = child.weight();
                                                this.enqueueNode(child, (childWeight * weight) >> 8, 313342027);
                                                child = n2.nextChild();
                                            }
                                        }
                                        AudioNode next = n2.next;
                                        n2.next = null;
                                        if (null == prev) {
                                            this.heads[rem] = next;
                                        } else {
                                            prev.next = next;
                                        }
                                        if (null == next) {
                                            this.tails[rem] = prev;
                                        }
                                        n2 = next;
                                        continue;
                                    }
                                }
                            }
                            rem += 4;
                            bandIdx++;
                            maskBits >>>= 4;
                        }
                        band--;
                    }
                }
            }
            // Clearing every next here keeps later enqueueNode appends from linking onto stale
            // chains.
            for (int idx = 0; idx < 8; idx++) {
                AudioNode nxt;
                for (AudioNode node = this.heads[idx]; null != node; node = nxt) {
                    nxt = node.next;
                    node.next = null;
                }
                this.heads[idx] = this.tails[idx] = null;
            }
        }
        if (0 > (this.credit * 647567121)) {
            this.credit = 0;
        }
        if (null != this.output) {
            this.output.fillBuffer(buf, 0, count);
        }
        this.lastTick = PacketBuffer.nowMillis(604838575) * 3404591094234269399L;
    }

    /**
     * Same unlocked restart mark as markDirty.
     */
    public final void markDirtyQuiet() {
        this.flushPending = true;
    }

    /**
     * Same per-node reset as resetNode: flag and owner index cleared, children passed to
     * ScriptContext.resetTree.
     */
    static final void resetNodeTree(AudioNode node) {
        node.flagged = false;
        if (node.owner != null) {
            node.owner.index = 0;
        }
        for (AudioNode child = node.firstChild(); null != child; child = node.nextChild()) {
            ScriptContext.resetTree(child, 2023211616);
        }
    }

    /**
     * Same append as enqueueNode without wrapping, so a position outside 0 to 255 throws
     * ArrayIndexOutOfBoundsException directly.
     */
    final void enqueueAt(AudioNode node, int pos) {
        int band = pos >> 5;
        AudioNode n = this.tails[band];
        if (n == null) {
            this.heads[band] = node;
        } else {
            n.next = node;
        }
        this.tails[band] = node;
        node.position = pos;
    }

    /**
     * Same unwrapped append as enqueueAt.
     */
    final void enqueueAtAlt(AudioNode node, int pos) {
        int band = pos >> 5;
        AudioNode n = this.tails[band];
        if (n == null) {
            this.heads[band] = node;
        } else {
            n.next = node;
        }
        this.tails[band] = node;
        node.position = pos;
    }

    /**
     * Returns the error for the caller to throw. An existing WrappedError is reused with msg
     * appended after a space, so a failure passing through several wrapping methods collects their
     * labels innermost first: message "x" then tag "y" gives "x y". Any other Throwable goes into
     * a new WrappedError with msg.
     */
    public static WrappedError wrapError(Throwable err, String msg) {
        try {
            WrappedError result;
            if (err instanceof WrappedError) {
                WrappedError we = (WrappedError) err;
                we.message = we.message + ' ' + msg;
                result = we;
            } else {
                result = new WrappedError(err, msg);
            }
            return result;
        } catch (RuntimeException ex) {
            throw wrapError(ex, "cx.w(" + ')');
        }
    }
}
