/**
 * A node of the audio mixing tree: a PCM source or a mixer of child sources. SoundMixer walks the
 * tree once per credit window, flags the nodes it can afford and then asks the root to fill each
 * block; flagged nodes mix into the block, the others only advance.
 */
public abstract class AudioNode extends BaseCodec {

    /**
     * Link of the SoundMixer priority queues. It is kept apart from the list links, because a node
     * sits in its parent's list and in a mixer queue at the same time.
     */
    AudioNode next;
    /**
     * The sample a PCM source plays; its index counts what its streams consumed in this walk.
     * Null for mixers.
     */
    BaseNode owner;
    /**
     * Set by the mixer walk when the node fits the budget: it then mixes, else it only skips.
     */
    boolean flagged;
    /**
     * Queue priority given by the last mixer walk, 0..255.
     */
    int position;

    /**
     * The constructor is protected, so only subclasses (sources and mixers) create nodes.
     */
    protected AudioNode() {
    }

    /** First child of this node, starting a walk over the children; null when it has none. */
    protected abstract AudioNode firstChild();

    /** Next child in the walk begun by firstChild; null after the last. */
    protected abstract AudioNode nextChild();

    /** Adds length samples (doubled in stereo) of this node into buffer from offset. */
    protected abstract void mix(int[] buffer, int offset, int length);

    /** Moves on by length samples without output. */
    protected abstract void skip(int length);

    /**
     * Budget units this node costs the mixer walk. Mixers cost nothing; sample sources override.
     */
    protected int consume() {
        // The default of 0 means any node that does not override this costs the walk nothing.
        return 0;
    }

    /**
     * Share of the parent's priority passed to this node, out of 256.
     */
    protected int weight() {
        // The value is a share out of 256: a parent priority of 200 with a weight of 128 passes on
        // half, 100. The default of 255 passes almost all of it.
        return 255;
    }

    /**
     * Mixes when the last mixer walk flagged this node, and only advances otherwise.
     */
    final void fillBuffer(int[] buffer, int offset, int length) {
        // An unflagged node still moves forward by length, so it stays in step with the flagged
        // nodes and resumes at the right place once a later walk flags it.
        if (this.flagged) {
            this.mix(buffer, offset, length);
        } else {
            this.skip(length);
        }
    }

    // The names below are the same four operations as their subclasses name them.

    protected AudioNode startChild() {
        // Every first-child name below only forwards to firstChild. Overriding firstChild changes
        // all of them, while overriding one alias changes only the callers of that name.
        return this.firstChild();
    }

    protected AudioNode firstInput() {
        return this.firstChild();
    }

    protected AudioNode firstSource() {
        return this.firstChild();
    }

    protected AudioNode headChild() {
        return this.firstChild();
    }

    protected AudioNode peekChild() {
        return this.firstChild();
    }

    protected AudioNode headSource() {
        return this.firstChild();
    }

    protected AudioNode leadSource() {
        return this.firstChild();
    }

    protected AudioNode initialSource() {
        return this.firstChild();
    }

    protected AudioNode topSource() {
        return this.firstChild();
    }

    protected AudioNode frontSource() {
        return this.firstChild();
    }

    protected AudioNode getOutput() {
        return this.firstChild();
    }

    protected AudioNode getInput() {
        return this.firstChild();
    }

    protected AudioNode getSource() {
        return this.firstChild();
    }

    protected AudioNode getPrimary() {
        return this.firstChild();
    }

    protected AudioNode getChild() {
        return this.firstChild();
    }

    protected AudioNode getFirstChild() {
        return this.firstChild();
    }

    /**
     * These forward to nextChild, so they continue the walk that a first-child alias started.
     */
    protected AudioNode nextInput() {
        return this.nextChild();
    }

    protected AudioNode nextSource() {
        return this.nextChild();
    }

    protected AudioNode followingSource() {
        return this.nextChild();
    }

    protected AudioNode successorSource() {
        return this.nextChild();
    }

    protected AudioNode getNext() {
        return this.nextChild();
    }

    protected AudioNode getFollowing() {
        return this.nextChild();
    }

    protected AudioNode getSuccessor() {
        return this.nextChild();
    }

    /**
     * These call mix directly without checking flagged, so they add output even for a node the
     * last walk did not flag.
     */
    protected void mixSamples(int[] buffer, int offset, int length) {
        this.mix(buffer, offset, length);
    }

    protected void fillSamples(int[] buffer, int offset, int length) {
        this.mix(buffer, offset, length);
    }

    protected void processSamples(int[] buffer, int offset, int length) {
        this.mix(buffer, offset, length);
    }

    protected void renderSamples(int[] buffer, int offset, int length) {
        this.mix(buffer, offset, length);
    }

    protected void mixInto(int[] buffer, int offset, int length) {
        this.mix(buffer, offset, length);
    }

    protected void render(int[] buffer, int offset, int length) {
        this.mix(buffer, offset, length);
    }

    protected void fill(int[] buffer, int offset, int length) {
        this.mix(buffer, offset, length);
    }

    protected void renderInto(int[] buffer, int offset, int length) {
        this.mix(buffer, offset, length);
    }

    protected void mixFrames(int[] buffer, int offset, int length) {
        this.mix(buffer, offset, length);
    }

    /**
     * These call skip directly: the node moves on by length and writes nothing.
     */
    protected void advance(int length) {
        this.skip(length);
    }

    protected void fastForward(int length) {
        this.skip(length);
    }

    protected void skipSamples(int length) {
        this.skip(length);
    }

    protected void discard(int length) {
        this.skip(length);
    }

    protected void renderFrames(int length) {
        this.skip(length);
    }

    protected void skipAhead(int length) {
        this.skip(length);
    }

    /**
     * Whatever their names say, these all return consume(), the node's budget cost, not a level or
     * an amount.
     */
    protected int priority() {
        return this.consume();
    }

    protected int sampleOffset() {
        return this.consume();
    }

    protected int volumeLevel() {
        return this.consume();
    }

    protected int getLevel() {
        return this.consume();
    }

    protected int getAmplitude() {
        return this.consume();
    }

    protected int getLoudness() {
        return this.consume();
    }

    protected int getQueued() {
        return this.consume();
    }

    protected int getRemaining() {
        return this.consume();
    }

    protected int getBuffered() {
        return this.consume();
    }
}
