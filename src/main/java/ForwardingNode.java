/**
 * Relays nine-argument calls to an AnimatedModel handler chosen by getHandler. Each forward method
 * asks getHandler for a handler using its own int argument and does nothing when the answer is
 * null. Otherwise it copies the handler's counter into this node's public counter and then calls
 * forward with the arguments unchanged. As written, getHandler and the three create methods return
 * null, so forwarding only happens in a subclass that overrides getHandler.
 */
public abstract class ForwardingNode extends ChainedNode {
    public int counter = 1205797016;

    protected AnimatedModel createPrimary() {
        return null;
    }

    void forwardToHandler(int first, int second, int third, int fourth, int fifth, int sixth,
            int seventh, int eighth, long l) {
        try {
            AnimatedModel am = getHandler(2106023032);
            if (null != am) {
                // The two constants sum to 1, so counter takes the handler's counter unchanged, as
                // in the other forward methods.
                counter = (1707659955 + -1707659954) * am.counter;
                am.forward(first, second, third, fourth, fifth, sixth, seventh, eighth, l);
            }
        } catch (RuntimeException exception) {
            // The tag string passed to wrapError identifies this method in the rethrown error.
            throw SoundMixer
                    .wrapError(exception, (("df.cx(" + ')')));
        }
    }

    void forwardToHandlerAlt(int first, int second, int third, int fourth, int fifth,
            int sixth, int seventh, int eighth, long l) {
        AnimatedModel am = getHandler(2103405077);
        if (null != am) {
            counter = (1 * am.counter);
            am.forward(first, second, third, fourth, fifth, sixth, seventh, eighth, l);
        }
    }

    void forwardToHandlerB(int first, int second, int third, int fourth, int fifth,
            int sixth, int seventh, int eighth, long l) {
        AnimatedModel am = getHandler(2113825663);
        if (null != am) {
            counter = (1 * am.counter);
            am.forward(first, second, third, fourth, fifth, sixth, seventh, eighth, l);
        }
    }

    protected AnimatedModel createSecondary() {
        return null;
    }

    /**
     * Ignores i and returns null here.
     */
    protected AnimatedModel getHandler(int i) {
        try {
            return null;
        } catch (RuntimeException exception) {
            throw SoundMixer
                    .wrapError(exception, (("df.e(" + ')')));
        }
    }

    void forwardToHandlerC(int first, int second, int third, int fourth, int fifth,
            int sixth, int seventh, int eighth, long l) {
        AnimatedModel am = getHandler(2087631236);
        if (null != am) {
            counter = (1 * am.counter);
            am.forward(first, second, third, fourth, fifth, sixth, seventh, eighth, l);
        }
    }

    protected AnimatedModel createTertiary() {
        return null;
    }

    void forwardToHandlerD(int first, int second, int third, int fourth, int fifth,
            int sixth, int seventh, int eighth, long l) {
        AnimatedModel am = getHandler(2131670712);
        if (null != am) {
            counter = (1 * am.counter);
            am.forward(first, second, third, fourth, fifth, sixth, seventh, eighth, l);
        }
    }

    protected ForwardingNode() {
    }
}
