import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * J24: the hint arrow packet through client.handlePacket; minimap icons placed by
 * MinimapRenderer.drawMinimapIcon turning with the camera and hidden out of range; a far hint
 * target drawn by MinimapMarker.drawMarker at the minimap's edge.
 */
class MinimapTest {

    static final int SIZE = 152;

    int savedAngle;
    int savedType;
    int[] pixels;
    BitmapOutline mask;
    Bitmap dot;

    @BeforeEach
    void setUp() {
        savedAngle = client.cameraAngle;
        savedType = client.hintArrowType;
        pixels = new int[SIZE * SIZE];
        Rasterizer.setDrawingTarget(pixels, SIZE, SIZE);
        Rasterizer.setClip(0, 0, SIZE, SIZE);
        int[] widths = new int[SIZE];
        Arrays.fill(widths, SIZE);
        mask = new BitmapOutline(SIZE, SIZE, widths, new int[SIZE], 0);
        int[] red = new int[3 * 3];
        Arrays.fill(red, 0xff0000);
        dot = new Bitmap(red, 3, 3);
    }

    @AfterEach
    void restore() {
        client.cameraAngle = savedAngle;
        client.hintArrowType = savedType;
    }

    static void setAngle(int angle) {
        client.cameraAngle = angle * -1613384261;
    }

    int at(int x, int y) {
        return pixels[x + y * SIZE] & 0xffffff;
    }

    int painted() {
        int count = 0;
        for (int pixel : pixels) {
            if ((pixel & 0xffffff) != 0) {
                ++count;
            }
        }
        return count;
    }

    @Test
    void hintArrowPacketSetsTheTarget() {
        // type 4: the middle of the east edge of tile 3232, 3228, 80 high
        byte[] payload = {4, 0x0c, (byte) 0xa0, 0x0c, (byte) 0x9c, 80};
        BitBuffer buffer = new BitBuffer(payload.length);
        System.arraycopy(payload, 0, buffer.data, 0, payload.length);
        client.handlePacket(client.HINT_ARROW, buffer, payload.length);
        assertEquals(6, buffer.position * 1093285509, "the whole payload is read");
        assertEquals(2, client.hintArrowType * -940910327, "every tile type is shown as type 2");
        assertEquals(3232, client.hintTileX * 304122621);
        assertEquals(3228, client.hintTileY * -1345747809);
        assertEquals(128, client.hintOffsetX * -169903469, "east edge");
        assertEquals(64, client.hintOffsetY * 1735835325);
        assertEquals(160, client.hintHeight * 1152705786, "the scene reads twice the height");

        byte[] player = {10, 0, 7, 0, 0, 0};
        buffer = new BitBuffer(player.length);
        System.arraycopy(player, 0, buffer.data, 0, player.length);
        client.handlePacket(client.HINT_ARROW, buffer, player.length);
        assertEquals(10, client.hintArrowType * -940910327);
        assertEquals(7, client.hintArrowPlayer * 348104391);
    }

    @Test
    void iconsTurnWithTheCameraAndHideOutOfRange() {
        setAngle(0);
        // 20 map pixels east of the player: right of the centre (76, 76)
        MinimapRenderer.drawMinimapIcon(0, 0, 20, 0, dot, mask, (byte) 103);
        assertEquals(0xff0000, at(96, 76), "east is to the right with the camera facing north");
        Arrays.fill(pixels, 0);
        // the camera turned a quarter: east is now at the bottom
        setAngle(512);
        MinimapRenderer.drawMinimapIcon(0, 0, 20, 0, dot, mask, (byte) 103);
        assertEquals(0, at(96, 76));
        assertEquals(0xff0000, at(76, 96), "the icon turned with the map");
        Arrays.fill(pixels, 0);
        MinimapRenderer.drawMinimapIcon(0, 0, 81, 0, dot, mask, (byte) 103);
        assertEquals(0, painted(), "beyond 80 map pixels nothing is drawn");
    }

    @Test
    void farHintTargetIsMarkedAtTheEdge() {
        setAngle(0);
        int[] arrow = new int[30 * 30];
        Arrays.fill(arrow, 0x00ff00);
        // 200 map pixels north: an arrow 76 - 25 = 51 pixels up from the centre, not an icon
        MinimapMarker.drawMarker(0, 0, 0, 200, new Bitmap(arrow, 30, 30), mask, 606939264);
        assertTrue(painted() > 0, "the marker is drawn");
        assertEquals(0, at(76, 76), "not at the centre");
        assertEquals(0x00ff00, at(76, 76 - 51 - 10), "at the top edge, above the centre");
        Arrays.fill(pixels, 0);
        // a near target is drawn as an icon at its place
        MinimapMarker.drawMarker(0, 0, 30, 0, dot, mask, 606939264);
        assertEquals(0xff0000, at(106, 76));
    }
}
