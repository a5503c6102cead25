/**
 * Audio node that passes samples through to its listeners and fires DelayedEvents at set sample
 * counts. delayedEvents stays sorted by state, the samples left before each event fires.
 * nextDeadline mirrors the head's state, or is -1 when none is pending, and pendingOffset counts
 * samples consumed since the delays were last rebased.
 */
public class DelayedEventBuffer extends AudioNode {

    /**
     * Nodes fed by every pass: the skip-style methods call skip on each, the buffer-style methods
     * call fillBuffer on each, over the same sample range.
     */
    DoublyLinkedList listeners = new DoublyLinkedList();
    /**
     * Events are AbstractFilter nodes. Each state is counted from the last rebase, so an event
     * inserted with state 300 while pendingOffset is 120 becomes due 180 samples later, once it is
     * at the head.
     */
    DoublyLinkedList delayedEvents = new DoublyLinkedList();
    /**
     * The processing methods add to this only while the sum is still short of nextDeadline, and
     * reaching the deadline rebases it back to 0.
     */
    int pendingOffset = 0;
    /**
     * -1 marks an empty queue, and every processing method tests nextDeadline < 0 before it
     * touches the events.
     */
    int nextDeadline = -1;

    /**
     * Removal goes through the node's own unlink, so the listeners list is not searched;
     * removeListener and detachListener do the same.
     */
    public final synchronized void unlinkListener(AudioNode listener) {
        listener.unlink();
    }

    public final synchronized void removeListener(AudioNode listener) {
        listener.unlink();
    }

    /**
     * Shifts every queued state down by pendingOffset, which keeps the order because all shift
     * equally. States 100 and 250 with pendingOffset 100 become 0 and 150, and nextDeadline
     * becomes 0. The steps match applyOffset.
     */
    void flushOffset() {
        if (pendingOffset > 0) {
            for (AbstractFilter filter = (AbstractFilter) delayedEvents.pollCursor(); filter != null; filter = (AbstractFilter) delayedEvents.advanceCursor()) {
                filter.state -= pendingOffset;
            }

            nextDeadline -= pendingOffset;
            pendingOffset = 0;
        }
    }

    @Override
    protected int priority() {
        return 0;
    }

    @Override
    protected AudioNode startChild() {
        // Starts a walk at the first listener. nextInput, nextChild and nextSource continue it, as
        // the for loops here do with pollCursor and advanceCursor.
        return (AudioNode) listeners.pollCursor();
    }

    @Override
    protected AudioNode nextInput() {
        return (AudioNode) listeners.advanceCursor();
    }

    /**
     * Same insertion as insertEvent. node is where the scan starts and must be an element of
     * delayedEvents or its sentinel.
     */
    void queueEvent(BaseCodec node, AbstractFilter filter) {
        // The scan also passes events with an equal state, so a new event lands after those due at
        // the same sample and they fire first. Reaching the sentinel appends it at the tail.
        for (; node != delayedEvents.sentinel && ((AbstractFilter) node).state <= filter.state; node = node.next) {
            ;
        }

        DoublyLinkedList.insertBefore(filter, node);
        // Reread from the head because the new event may now be first; the list is never empty
        // here, so the cast holds.
        nextDeadline = ((AbstractFilter) delayedEvents.sentinel.next).state;
    }

    // Inserts the event before the first one due later, keeping the list sorted by delay.
    void insertEvent(BaseCodec node, AbstractFilter filter) {
        // The processing loops start this scan at filter.next, so a re-armed event can only move
        // later. With queued states 0 (firing), 30 and 80 and a result of 50, the scan passes 30
        // and stops at 80. A result of 0 still passes other events due at 0, so they get their
        // turn first.
        for (; node != delayedEvents.sentinel && ((AbstractFilter) node).state <= filter.state; node = node.next) {
            ;
        }

        DoublyLinkedList.insertBefore(filter, node);
        nextDeadline = ((AbstractFilter) delayedEvents.sentinel.next).state;
    }

    /**
     * Advances each listener by length samples through skip, which produces no output; the
     * non-buffer processing methods use this.
     */
    void notifyListeners(int length) {
        for (AudioNode listener = (AudioNode) listeners.pollCursor(); listener != null; listener = (AudioNode) listeners
                .advanceCursor()) {
            listener.skip(length);
        }
    }

    /**
     * Splits length at each deadline so that listeners advance exactly to the sample where an
     * event fires. Example: with pendingOffset 40, nextDeadline 100 and length 100, listeners skip
     * 60, the rebase leaves the head at 0 and it fires. If it returns 25, the next round skips 25
     * and fires it again. If it again returns 25, the last 15 samples take the early-return
     * branch.
     */
    @Override
    public final synchronized void advance(int length) {
        // The body runs at least once, so length 0 still fires an event that is already due. When
        // several events are due at once and length runs out, the rest fire at the start of the
        // next call.
        do {
            if (nextDeadline < 0) {
                notifyListeners(length);
                return;
            }

            // The comparison is strict, so a block that ends exactly on the deadline takes the
            // firing path. With pendingOffset 40, length 60 and deadline 100, the event fires
            // before this call returns.
            if (pendingOffset + length < nextDeadline) {
                pendingOffset += length;
                notifyListeners(length);
                return;
            }

            // Samples left before the head is due. This is 0 when a re-armed event returned 0 or
            // when several events share one deadline.
            int chunk = nextDeadline - pendingOffset;
            notifyListeners(chunk);
            length -= chunk;
            pendingOffset += chunk;
            // Rebasing first makes the head's state 0 and pendingOffset 0, so the value transform
            // returns is a delay counted from this sample.
            applyOffset();

            // The first queued event, which is the one due now.
            AbstractFilter filter = (AbstractFilter) delayedEvents.pollCursor();

            // transform and the state update run while holding the event's own monitor as well as
            // this buffer's.
            synchronized (filter) {
                int result = filter.transform(this);

                // A negative result ends the event: its state is cleared, and removeEvent unlinks
                // it and recomputes nextDeadline, giving -1 if none remain. Otherwise the event is
                // re-armed result samples ahead.
                if (result < 0) {
                    filter.state = 0;
                    removeEvent(filter);
                } else {
                    filter.state = result;
                    insertEvent(filter.next, filter);
                }
            }
        } while (length != 0);
    }

    /**
     * Same deadline loop as advance.
     */
    @Override
    public final synchronized void skip(int length) {
        do {
            if (nextDeadline < 0) {
                notifyListeners(length);
                return;
            }

            if (pendingOffset + length < nextDeadline) {
                pendingOffset += length;
                notifyListeners(length);
                return;
            }

            int chunk = nextDeadline - pendingOffset;
            notifyListeners(chunk);
            length -= chunk;
            pendingOffset += chunk;
            applyOffset();

            AbstractFilter filter = (AbstractFilter) delayedEvents.pollCursor();

            synchronized (filter) {
                int result = filter.transform(this);

                if (result < 0) {
                    filter.state = 0;
                    removeEvent(filter);
                } else {
                    filter.state = result;
                    insertEvent(filter.next, filter);
                }
            }
        } while (length != 0);
    }

    void enqueueEvent(BaseCodec node, AbstractFilter filter) {
        for (; node != delayedEvents.sentinel && ((AbstractFilter) node).state <= filter.state; node = node.next) {
            ;
        }

        DoublyLinkedList.insertBefore(filter, node);
        nextDeadline = ((AbstractFilter) delayedEvents.sentinel.next).state;
    }

    /**
     * Same deadline loop as advance, but listeners render into buffer, and offset moves with each
     * chunk so an event fires at the matching buffer position. With offset 0, count 256 and 100
     * samples to the deadline, samples 0..99 are rendered, the event fires, and the remaining 156
     * start at offset 100.
     */
    @Override
    public final synchronized void mixSamples(int[] buffer, int offset, int count) {
        do {
            if (nextDeadline < 0) {
                writeSamplesBuffer(buffer, offset, count);
                return;
            }

            if (pendingOffset + count < nextDeadline) {
                pendingOffset += count;
                writeSamplesBuffer(buffer, offset, count);
                return;
            }

            int chunk = nextDeadline - pendingOffset;
            writeSamplesBuffer(buffer, offset, chunk);
            // offset and count move together, so offset + count still marks the end of the
            // caller's range.
            offset += chunk;
            count -= chunk;
            pendingOffset += chunk;
            applyOffset();

            AbstractFilter filter = (AbstractFilter) delayedEvents.pollCursor();

            synchronized (filter) {
                int result = filter.transform(this);

                if (result < 0) {
                    filter.state = 0;
                    removeEvent(filter);
                } else {
                    filter.state = result;
                    insertEvent(filter.next, filter);
                }
            }
        } while (count != 0);
    }

    /**
     * Same deadline loop as advance.
     */
    @Override
    public final synchronized void fastForward(int length) {
        do {
            if (nextDeadline < 0) {
                notifyListeners(length);
                return;
            }

            if (pendingOffset + length < nextDeadline) {
                pendingOffset += length;
                notifyListeners(length);
                return;
            }

            int chunk = nextDeadline - pendingOffset;
            notifyListeners(chunk);
            length -= chunk;
            pendingOffset += chunk;
            applyOffset();

            AbstractFilter filter = (AbstractFilter) delayedEvents.pollCursor();

            synchronized (filter) {
                int result = filter.transform(this);

                if (result < 0) {
                    filter.state = 0;
                    removeEvent(filter);
                } else {
                    filter.state = result;
                    insertEvent(filter.next, filter);
                }
            }
        } while (length != 0);
    }

    @Override
    protected AudioNode firstInput() {
        return (AudioNode) listeners.pollCursor();
    }

    @Override
    protected int sampleOffset() {
        return 0;
    }

    @Override
    protected int volumeLevel() {
        return 0;
    }

    void scheduleEvent(BaseCodec node, AbstractFilter filter) {
        for (; node != delayedEvents.sentinel && ((AbstractFilter) node).state <= filter.state; node = node.next) {
            ;
        }

        DoublyLinkedList.insertBefore(filter, node);
        nextDeadline = ((AbstractFilter) delayedEvents.sentinel.next).state;
    }

    public final synchronized void detachListener(AudioNode listener) {
        listener.unlink();
    }

    // Rebases all pending event delays on the samples consumed so far.
    void applyOffset() {
        // Skipped when nothing has been consumed, for example when an event re-armed with 0 fires
        // again at once.
        if (pendingOffset > 0) {
            for (AbstractFilter filter = (AbstractFilter) delayedEvents.pollCursor(); filter != null; filter = (AbstractFilter) delayedEvents.advanceCursor()) {
                filter.state -= pendingOffset;
            }

            nextDeadline -= pendingOffset;
            pendingOffset = 0;
        }
    }

    /**
     * Takes out any queued event, not only the head, then recomputes nextDeadline from whatever is
     * now first; pendingOffset is left as it is. dropEvent and discardEvent do the same.
     */
    void removeEvent(AbstractFilter filter) {
        filter.unlink();
        filter.reset();
        BaseCodec next = delayedEvents.sentinel.next;

        // An empty list has the sentinel pointing to itself; -1 then sends every processing method
        // down its pass-through branch.
        if (next == delayedEvents.sentinel) {
            nextDeadline = -1;
        } else {
            nextDeadline = ((AbstractFilter) next).state;
        }
    }

    /**
     * Same as mixSamples.
     */
    @Override
    public final synchronized void mix(int[] buffer, int offset, int count) {
        do {
            if (nextDeadline < 0) {
                writeSamplesBuffer(buffer, offset, count);
                return;
            }

            if (pendingOffset + count < nextDeadline) {
                pendingOffset += count;
                writeSamplesBuffer(buffer, offset, count);
                return;
            }

            int chunk = nextDeadline - pendingOffset;
            writeSamplesBuffer(buffer, offset, chunk);
            offset += chunk;
            count -= chunk;
            pendingOffset += chunk;
            applyOffset();

            AbstractFilter filter = (AbstractFilter) delayedEvents.pollCursor();

            synchronized (filter) {
                int result = filter.transform(this);

                if (result < 0) {
                    filter.state = 0;
                    removeEvent(filter);
                } else {
                    filter.state = result;
                    insertEvent(filter.next, filter);
                }
            }
        } while (count != 0);
    }

    /**
     * Same traversal as notifyListeners, as is advanceListeners.
     */
    void skipListeners(int length) {
        for (AudioNode listener = (AudioNode) listeners.pollCursor(); listener != null; listener = (AudioNode) listeners
                .advanceCursor()) {
            listener.skip(length);
        }
    }

    /**
     * Same as startChild; each first, head and peek accessor here restarts the walk at the first
     * listener.
     */
    @Override
    protected AudioNode firstChild() {
        return (AudioNode) listeners.pollCursor();
    }

    @Override
    protected AudioNode nextChild() {
        return (AudioNode) listeners.advanceCursor();
    }

    /**
     * pushFront adds the listener at the front, and nothing here checks for duplicates.
     * addListener and registerListener do the same.
     */
    public final synchronized void attachListener(AudioNode listener) {
        listeners.pushFront(listener);
    }

    public final synchronized void addListener(AudioNode listener) {
        listeners.pushFront(listener);
    }

    public final synchronized void registerListener(AudioNode listener) {
        listeners.pushFront(listener);
    }

    @Override
    protected AudioNode firstSource() {
        return (AudioNode) listeners.pollCursor();
    }

    @Override
    protected AudioNode headChild() {
        return (AudioNode) listeners.pollCursor();
    }

    /**
     * Same traversal as writeSamplesBuffer, as are fillListeners, writeListeners and
     * renderListeners.
     */
    void mixListeners(int[] buffer, int offset, int count) {
        for (AudioNode listener = (AudioNode) listeners.pollCursor(); listener != null; listener = (AudioNode) listeners
                .advanceCursor()) {
            listener.fillBuffer(buffer, offset, count);
        }
    }

    void fillListeners(int[] buffer, int offset, int count) {
        for (AudioNode listener = (AudioNode) listeners.pollCursor(); listener != null; listener = (AudioNode) listeners
                .advanceCursor()) {
            listener.fillBuffer(buffer, offset, count);
        }
    }

    void advanceListeners(int length) {
        for (AudioNode listener = (AudioNode) listeners.pollCursor(); listener != null; listener = (AudioNode) listeners
                .advanceCursor()) {
            listener.skip(length);
        }
    }

    @Override
    protected AudioNode peekChild() {
        return (AudioNode) listeners.pollCursor();
    }

    /**
     * Each listener in turn is asked to fill the same range, offset to offset+count-1, of buffer.
     * With count 0, each listener still gets the call.
     */
    void writeSamplesBuffer(int[] buffer, int offset, int count) {
        for (AudioNode listener = (AudioNode) listeners.pollCursor(); listener != null; listener = (AudioNode) listeners
                .advanceCursor()) {
            listener.fillBuffer(buffer, offset, count);
        }
    }

    void writeListeners(int[] buffer, int offset, int count) {
        for (AudioNode listener = (AudioNode) listeners.pollCursor(); listener != null; listener = (AudioNode) listeners
                .advanceCursor()) {
            listener.fillBuffer(buffer, offset, count);
        }
    }

    // Advances listeners up to the next event deadline, then runs the due event.
    @Override
    public final synchronized void skipSamples(int length) {
        do {
            if (nextDeadline < 0) {
                notifyListeners(length);
                return;
            }

            if (pendingOffset + length < nextDeadline) {
                pendingOffset += length;
                notifyListeners(length);
                return;
            }

            int chunk = nextDeadline - pendingOffset;
            notifyListeners(chunk);
            length -= chunk;
            pendingOffset += chunk;
            applyOffset();

            AbstractFilter filter = (AbstractFilter) delayedEvents.pollCursor();

            synchronized (filter) {
                int result = filter.transform(this);

                if (result < 0) {
                    filter.state = 0;
                    removeEvent(filter);
                } else {
                    filter.state = result;
                    insertEvent(filter.next, filter);
                }
            }
        } while (length != 0);
    }

    /**
     * Same as mixSamples.
     */
    @Override
    public final synchronized void fillSamples(int[] buffer, int offset, int count) {
        do {
            if (nextDeadline < 0) {
                writeSamplesBuffer(buffer, offset, count);
                return;
            }

            if (pendingOffset + count < nextDeadline) {
                pendingOffset += count;
                writeSamplesBuffer(buffer, offset, count);
                return;
            }

            int chunk = nextDeadline - pendingOffset;
            writeSamplesBuffer(buffer, offset, chunk);
            offset += chunk;
            count -= chunk;
            pendingOffset += chunk;
            applyOffset();

            AbstractFilter filter = (AbstractFilter) delayedEvents.pollCursor();

            synchronized (filter) {
                int result = filter.transform(this);

                if (result < 0) {
                    filter.state = 0;
                    removeEvent(filter);
                } else {
                    filter.state = result;
                    insertEvent(filter.next, filter);
                }
            }
        } while (count != 0);
    }

    void dropEvent(AbstractFilter filter) {
        filter.unlink();
        filter.reset();
        BaseCodec next = delayedEvents.sentinel.next;

        if (next == delayedEvents.sentinel) {
            nextDeadline = -1;
        } else {
            nextDeadline = ((AbstractFilter) next).state;
        }
    }

    void discardEvent(AbstractFilter filter) {
        filter.unlink();
        filter.reset();
        BaseCodec next = delayedEvents.sentinel.next;

        if (next == delayedEvents.sentinel) {
            nextDeadline = -1;
        } else {
            nextDeadline = ((AbstractFilter) next).state;
        }
    }

    @Override
    protected AudioNode nextSource() {
        return (AudioNode) listeners.advanceCursor();
    }

    void renderListeners(int[] buffer, int offset, int count) {
        for (AudioNode listener = (AudioNode) listeners.pollCursor(); listener != null; listener = (AudioNode) listeners
                .advanceCursor()) {
            listener.fillBuffer(buffer, offset, count);
        }
    }

    /**
     * Same as mixSamples.
     */
    @Override
    public final synchronized void processSamples(int[] buffer, int offset, int count) {
        do {
            if (nextDeadline < 0) {
                writeSamplesBuffer(buffer, offset, count);
                return;
            }

            if (pendingOffset + count < nextDeadline) {
                pendingOffset += count;
                writeSamplesBuffer(buffer, offset, count);
                return;
            }

            int chunk = nextDeadline - pendingOffset;
            writeSamplesBuffer(buffer, offset, chunk);
            offset += chunk;
            count -= chunk;
            pendingOffset += chunk;
            applyOffset();

            AbstractFilter filter = (AbstractFilter) delayedEvents.pollCursor();

            synchronized (filter) {
                int result = filter.transform(this);

                if (result < 0) {
                    filter.state = 0;
                    removeEvent(filter);
                } else {
                    filter.state = result;
                    insertEvent(filter.next, filter);
                }
            }
        } while (count != 0);
    }

    /**
     * Same as mixSamples.
     */
    @Override
    public final synchronized void renderSamples(int[] buffer, int offset, int count) {
        do {
            if (nextDeadline < 0) {
                writeSamplesBuffer(buffer, offset, count);
                return;
            }

            if (pendingOffset + count < nextDeadline) {
                pendingOffset += count;
                writeSamplesBuffer(buffer, offset, count);
                return;
            }

            int chunk = nextDeadline - pendingOffset;
            writeSamplesBuffer(buffer, offset, chunk);
            offset += chunk;
            count -= chunk;
            pendingOffset += chunk;
            applyOffset();

            AbstractFilter filter = (AbstractFilter) delayedEvents.pollCursor();

            synchronized (filter) {
                int result = filter.transform(this);

                if (result < 0) {
                    filter.state = 0;
                    removeEvent(filter);
                } else {
                    filter.state = result;
                    insertEvent(filter.next, filter);
                }
            }
        } while (count != 0);
    }
}
