/*
 * Builds a Huffman code-length table over all 256 byte values once for the class, installs a
 * TextEncoder made from it, then writes a chat line through BitBuffer.writeString and reads it
 * back with readChat, which mirrors the receiving side. The test checks three things: the text
 * survives the round trip, the compressed size is below the text length, and writer and reader end
 * at the same position.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.PriorityQueue;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Chat text: the Huffman coder that StringCodec.encoder holds, built from a "huffman" file of
 * code lengths as CacheIndexType builds it; text written as MapRegion2 sends chat
 * (BitBuffer.writeString) and read back as PlayerSync reads it.
 */
class ChatTextTest {

    /**
     * One code length per byte value. It is filled once by buildHuffmanFile and shared by every
     * test in the class.
     */
    static byte[] huffmanFile;

    /** Code lengths of a Huffman code over all 256 byte values, common chat letters weighted up. */
    @BeforeAll
    static void buildHuffmanFile() {
        String common = " etaoinshrdlucmfwypvbgkqjxz";
        // Min-heap of {weight, node id} pairs, so each poll takes the lightest remaining subtree.
        PriorityQueue<long[]> queue = new PriorityQueue<>((x, y) -> Long.compare(x[0], y[0]));
        // 511 slots hold the 256 leaves plus the 255 inner nodes that a binary tree over 256
        // leaves has; each slot gives that node's parent id.
        int[] parent = new int[511];
        for (int value = 0; value < 256; value++) {
            int rank = common.indexOf(value);
            // A letter of common gets 4000 less 140 per rank: space 4000, 'e' 3860, 'z' at rank 26
            // gets 360. Other ASCII values weigh 20 and the upper 128 values weigh 1, so the
            // common letters get the shortest codes.
            long weight = rank >= 0 ? 4000 - 140 * rank : value < 128 ? 20 : 1;
            queue.add(new long[] {weight, value});
        }
        int next = 256;
        // Each merge joins the two lightest subtrees under a new inner node numbered from 256 up,
        // so after 255 merges the root is next - 1, which is 510.
        while (queue.size() > 1) {
            long[] a = queue.poll();
            long[] b = queue.poll();
            parent[(int) a[1]] = next;
            parent[(int) b[1]] = next;
            queue.add(new long[] {a[0] + b[0], next++});
        }
        huffmanFile = new byte[256];
        for (int value = 0; value < 256; value++) {
            int depth = 0;
            // Counts the parent steps from the leaf up to the root, which is the leaf's code
            // length.
            for (int node = value; node != next - 1; node = parent[node]) {
                ++depth;
            }
            huffmanFile[value] = (byte) depth;
        }
    }

    /**
     * Reads the uncompressed length as a short smart, then decodes that many bytes starting at the
     * buffer's current position. It advances the position by what decode returns, which leaves it
     * past the compressed bytes, and finally decodes the bytes as CP1252.
     */
    static String readChat(PacketBuffer chatBuffer) {
        int size = chatBuffer.readShortSmart((short) -24294);
        byte[] bytes = new byte[size];
        chatBuffer.position += StringCodec.encoder.decode(chatBuffer.data, 1093285509 * chatBuffer.position, bytes, 0, size, 1446797675) * 2125156941;
        return Cp1252Codec.decodeCp1252(bytes, 0, size);
    }

    @Test
    void publicChatRoundTripIsCompressed() {
        StringCodec.setEncoder(new TextEncoder(huffmanFile));
        String text = "hello there, anyone selling a rune axe?";
        PacketBuffer packet = new PacketBuffer(100);
        // The 39-character line is compressed; written is the byte count, which must equal the
        // position the packet reached.
        int written = BitBuffer.writeString(packet, text, (byte) 100);
        assertEquals(written, packet.position * 1093285509);
        assertTrue(written < text.length(), "compressed to " + written + " bytes");

        // A second buffer over the same array, read the way the receiver would read it.
        PacketBuffer received = new PacketBuffer(packet.data);
        assertEquals(text, readChat(received));
        assertEquals(written, received.position * 1093285509);
    }
}
