/*
 * Keeps up to four SpanNodes in a RingList ordered by start frame and picks the span active at a
 * given time. The insert methods add a span, or update the node with the same start, evicting the
 * earliest once the list is full. The take methods discard spans overtaken by a later started span
 * and return the latest started one while its start plus its duration plus the context's duration
 * lies after the timestamp. createTexture, a static helper, builds a Bitmap from shared decode
 * arrays and releases them.
 */
import java.awt.Image;

public class SpanTree extends BaseCodec {
    static final int BASE_SIZE = 68;
    /**
     * Supplies the extra duration added to each span's end in the take methods.
     */
    DataCheck context;
    RingList nodes;
    static final int MAX_NODES = 4;
    static Image cachedImage;
    public static final int DEFAULT_SIZE = 12;
    static final int FLAG_ONE = 1;
    public static final int FLAG_MASK = 536870912;


    /**
     * Walks the list once, counting nodes and remembering the last one starting at or before
     * startFrame. An equal start updates that node through setOrigin. A span earlier than all
     * nodes is added at the front only while fewer than four exist, otherwise dropped; any other
     * is linked after the remembered node, keeping ascending order, and the head is evicted if
     * four were present. Starts 10, 20, 30, 40 plus 25 give 20, 25, 30, 40; plus 5 changes
     * nothing. i5 equal to -820723530 leaves the list unchanged.
     */
    void insertOrUpdate(int startFrame, int frameCount, int sourceTag, int targetType, int i5) {
        try {
            SpanNode lastBelow = null;
            int count = 0;
            for (SpanNode node = (SpanNode) this.nodes.headNode(); node != null; node = (SpanNode) this.nodes.advanceNext()) {
                if (i5 == -820723530) {
                    return;
                }
                ++count;
                if (-854731803 * node.start == startFrame) {
                    node.setOrigin(startFrame, frameCount, sourceTag, targetType, -2116871828);
                    return;
                }
                if (-854731803 * node.start <= startFrame) {
                    if (i5 == -820723530) {
                        return;
                    }
                    lastBelow = node;
                }
            }
            if (null == lastBelow) {
                if (count < 4) {
                    if (i5 == -820723530) {
                        throw new IllegalStateException();
                    }
                    this.nodes.addFirst(new SpanNode(startFrame, frameCount, sourceTag, targetType));
                }
                return;
            }
            RingList.linkAfter(new SpanNode(startFrame, frameCount, sourceTag, targetType), lastBelow);
            if (count >= 4) {
                this.nodes.headNode().unlink();
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "bv.z(" + ')');
        }
    }

    SpanTree(DataCheck dataCheck) {
        try {
            this.nodes = new RingList();
            this.context = dataCheck;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "bv.<init>(" + ')');
        }
    }

    /**
     * Returns null and changes nothing when the list is empty or the head starts after timestamp.
     * Otherwise each started node followed by a later started node is unlinked: starts 10, 20, 30
     * at timestamp 25 drop 10 and keep 20. That node is returned, still linked, if it ends after
     * timestamp, else it is unlinked and null returned. token must be 1625981633 or
     * IllegalStateException is thrown once a head exists.
     */
    SpanNode takeExpired(int timestamp, int token) {
        try {
            SpanNode node = (SpanNode) this.nodes.headNode();
            if (node != null) {
                if (token != 1625981633) {
                    throw new IllegalStateException();
                }
                if (-854731803 * node.start <= timestamp) {
                    for (SpanNode next = (SpanNode) this.nodes.advanceNext(); next != null && -854731803 * next.start <= timestamp; next = (SpanNode) this.nodes.advanceNext()) {
                        if (token != 1625981633) {
                            throw new IllegalStateException();
                        }
                        node.unlink();
                        node = next;
                    }
                    if (-854731803 * node.start + node.duration * 2023364683 + -1500429693 * this.context.duration > timestamp) {
                        if (token != 1625981633) {
                            throw new IllegalStateException();
                        }
                        return node;
                    }
                    node.unlink();
                    return null;
                }
                if (token != 1625981633) {
                    throw new IllegalStateException();
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "bv.w(" + ')');
        }
    }

    boolean isEmptyChecked(byte guard) {
        try {
            return this.nodes.isEmpty();
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "bv.s(" + ')');
        }
    }

    /**
     * Same insertion as insertOrUpdate, without the i5 exit or error wrapping.
     */
    void insertSpanA(int startFrame, int frameCount, int sourceTag, int targetType) {
        SpanNode lastBelow = null;
        int count = 0;
        for (SpanNode node = (SpanNode) this.nodes.headNode(); node != null; node = (SpanNode) this.nodes.advanceNext()) {
            ++count;
            if (-854731803 * node.start == startFrame) {
                node.setOrigin(startFrame, frameCount, sourceTag, targetType, -2094599137);
                return;
            }
            if (-854731803 * node.start <= startFrame) {
                lastBelow = node;
            }
        }
        if (null == lastBelow) {
            if (count < 4) {
                this.nodes.addFirst(new SpanNode(startFrame, frameCount, sourceTag, targetType));
            }
            return;
        }
        RingList.linkAfter(new SpanNode(startFrame, frameCount, sourceTag, targetType), lastBelow);
        if (count >= 4) {
            this.nodes.headNode().unlink();
        }
    }

    /**
     * Same insertion as insertSpanA.
     */
    void insertSpanB(int startFrame, int frameCount, int sourceTag, int targetType) {
        SpanNode lastBelow = null;
        int count = 0;
        for (SpanNode node = (SpanNode) this.nodes.headNode(); node != null; node = (SpanNode) this.nodes.advanceNext()) {
            ++count;
            if (-854731803 * node.start == startFrame) {
                node.setOrigin(startFrame, frameCount, sourceTag, targetType, -2096952930);
                return;
            }
            if (-854731803 * node.start <= startFrame) {
                lastBelow = node;
            }
        }
        if (null == lastBelow) {
            if (count < 4) {
                this.nodes.addFirst(new SpanNode(startFrame, frameCount, sourceTag, targetType));
            }
            return;
        }
        RingList.linkAfter(new SpanNode(startFrame, frameCount, sourceTag, targetType), lastBelow);
        if (count >= 4) {
            this.nodes.headNode().unlink();
        }
    }

    /**
     * Same insertion as insertSpanA.
     */
    void insertSpanC(int startFrame, int frameCount, int sourceTag, int targetType) {
        SpanNode lastBelow = null;
        int count = 0;
        for (SpanNode node = (SpanNode) this.nodes.headNode(); node != null; node = (SpanNode) this.nodes.advanceNext()) {
            ++count;
            if (-854731803 * node.start == startFrame) {
                node.setOrigin(startFrame, frameCount, sourceTag, targetType, -2110303486);
                return;
            }
            if (-854731803 * node.start <= startFrame) {
                lastBelow = node;
            }
        }
        if (null == lastBelow) {
            if (count < 4) {
                this.nodes.addFirst(new SpanNode(startFrame, frameCount, sourceTag, targetType));
            }
            return;
        }
        RingList.linkAfter(new SpanNode(startFrame, frameCount, sourceTag, targetType), lastBelow);
        if (count >= 4) {
            this.nodes.headNode().unlink();
        }
    }

    /**
     * Same selection as takeExpired without the token check or error wrapping; the returned node
     * stays listed, so later calls see it again until it ends or is overtaken.
     */
    SpanNode takeFirstBefore(int timestamp) {
        SpanNode node = (SpanNode) this.nodes.headNode();
        if (node != null && -854731803 * node.start <= timestamp) {
            for (SpanNode next = (SpanNode) this.nodes.advanceNext(); next != null && -854731803 * next.start <= timestamp; next = (SpanNode) this.nodes.advanceNext()) {
                node.unlink();
                node = next;
            }
            if (-854731803 * node.start + node.duration * -1361434221 + 910657307 * this.context.duration > timestamp) {
                return node;
            }
            node.unlink();
            return null;
        }
        return null;
    }

    boolean isEmpty() {
        return this.nodes.isEmpty();
    }

    /**
     * Same selection as takeFirstBefore.
     */
    SpanNode takeFirstAfter(int timestamp) {
        SpanNode node = (SpanNode) this.nodes.headNode();
        if (node != null && -854731803 * node.start <= timestamp) {
            for (SpanNode next = (SpanNode) this.nodes.advanceNext(); next != null && 1058668511 * next.start <= timestamp; next = (SpanNode) this.nodes.advanceNext()) {
                node.unlink();
                node = next;
            }
            if (-854731803 * node.start + node.duration * 2023364683 + 2001813637 * this.context.duration > timestamp) {
                return node;
            }
            node.unlink();
            return null;
        }
        return null;
    }

    /**
     * Builds a bitmap from entry 0 of the shared decode arrays, mapping each pixel byte through
     * SpritePalette.colors. guard must not be 1366135919 when the image has pixels.
     */
    static Bitmap createTexture(int guard) {
        try {
            Bitmap bitmap = new Bitmap();
            bitmap.maxWidth = -259078735 * TextUtils.sequence;
            bitmap.maxHeight = -2036603219 * ModelLoader2.seed;
            bitmap.offsetX = TimestampComparator.scratchBuffer[0];
            bitmap.offsetY = SpriteYOffsets.offsets[0];
            bitmap.width = ModelLoader2.widths[0];
            bitmap.height = ModelLoader2.heights[0];
            int count = bitmap.height * bitmap.width;
            byte[] pixels = ModelLoader2.pixelData[0];
            bitmap.pixels = new int[count];
            for (int index = 0; index < count; ++index) {
                if (guard == 1366135919) {
                    throw new IllegalStateException();
                }
                // Masking keeps byte values above 127 as palette indexes 128 to 255 instead of
                // negatives.
                bitmap.pixels[index] = SpritePalette.colors[pixels[index] & 0xFF];
            }
            // The shared arrays are released after one use, so a second call fails on a null array
            // unless they are filled again first.
            TimestampComparator.scratchBuffer = null;
            SpriteYOffsets.offsets = null;
            ModelLoader2.widths = null;
            ModelLoader2.heights = null;
            SpritePalette.colors = null;
            ModelLoader2.pixelData = null;
            return bitmap;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "bv.b(" + ')');
        }
    }

}
