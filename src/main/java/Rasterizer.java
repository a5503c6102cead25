/**
 * The 2-D software raster: one int[] RGB target with its size and a clip rectangle (max bounds
 * exclusive), and the flat drawing primitives (rectangles, lines, gradients, circles, masks).
 */
public class Rasterizer extends ChainedNode {

    /**
     * Row-major target: pixel (x, y) is at index x + y * width, and Rasterizer3D writes into the
     * same array through its own row offsets.
     */
    public static int[] pixels;
    public static int width;
    public static int height;
    /**
     * The clip bounds are min inclusive and max exclusive; every drawing routine tests against
     * them, never against width and height, so with the initial zeros nothing is drawn until
     * setDrawingTarget or resetClip runs.
     */
    public static int clipMinX = 0;
    public static int clipMinY = 0;
    public static int clipMaxX = 0;
    public static int clipMaxY = 0;

    protected Rasterizer() {
    }

    /**
     * Makes the buffer the drawing target and opens the clip to the whole of it.
     */
    public static void setDrawingTarget(int[] target, int targetWidth, int targetHeight) {
        pixels = target;
        width = targetWidth;
        height = targetHeight;
        // Called after width and height are assigned, because setClip limits the rectangle by the
        // new size.
        setClip(0, 0, targetWidth, targetHeight);
    }

    /**
     * Gives the same result as setClip(0, 0, width, height) without the clamping tests.
     */
    public static void resetClip() {
        clipMinX = 0;
        clipMinY = 0;
        clipMaxX = width;
        clipMaxY = height;
    }

    /**
     * Sets the clip to left..right, top..bottom (exclusive), limited to the target.
     */
    public static void setClip(int left, int top, int right, int bottom) {
        // Only the edges outside the target are pulled in; left is not checked against right, and
        // an inverted rectangle leaves a clip in which the fill routines draw nothing.
        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }
        if (right > width) {
            right = width;
        }
        if (bottom > height) {
            bottom = height;
        }
        clipMinX = left;
        clipMinY = top;
        clipMaxX = right;
        clipMaxY = bottom;
    }

    /**
     * Intersects the clip with the given rectangle; the clip never grows.
     */
    public static void narrowClip(int left, int top, int right, int bottom) {
        // Clip 0,0,100,100 narrowed by 10,20,200,50 becomes 10,20,100,50; since bounds only move
        // inward, the result stays inside the target.
        if (clipMinX < left) {
            clipMinX = left;
        }
        if (clipMinY < top) {
            clipMinY = top;
        }
        if (clipMaxX > right) {
            clipMaxX = right;
        }
        if (clipMaxY > bottom) {
            clipMaxY = bottom;
        }
    }

    /** Stores the clip as left, top, right, bottom into out[0..3]. */
    public static void saveClip(int[] out) {
        // Paired with restoreClip around nested drawing: save, narrow, draw, then restore the
        // outer clip.
        out[0] = clipMinX;
        out[1] = clipMinY;
        out[2] = clipMaxX;
        out[3] = clipMaxY;
    }

    /** Restores a clip stored by saveClip. */
    public static void restoreClip(int[] saved) {
        clipMinX = saved[0];
        clipMinY = saved[1];
        clipMaxX = saved[2];
        clipMaxY = saved[3];
    }

    /** Clears the whole target to black. */
    public static void clear() {
        // Clears width * height pixels and ignores the clip.
        int count = width * height;
        for (int i = 0; i < count; i++) {
            pixels[i] = 0;
        }
    }

    public static void fillRect(int x, int y, int w, int h, int colour) {
        // Cutting the left side shortens the width by the cut-off amount: x -5, w 20 with clipMinX
        // 0 becomes x 0, w 15.
        if (x < clipMinX) {
            w -= clipMinX - x;
            x = clipMinX;
        }
        if (y < clipMinY) {
            h -= clipMinY - y;
            y = clipMinY;
        }
        if (x + w > clipMaxX) {
            w = clipMaxX - x;
        }
        if (y + h > clipMaxY) {
            h = clipMaxY - y;
        }
        // A rectangle wholly outside the clip, or given a negative size, ends here before any
        // index is computed.
        if (w <= 0 || h <= 0) {
            return;
        }
        // After writing w pixels, step jumps from the end of one row span to the start of the
        // next.
        int step = width - w;
        int index = x + y * width;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                pixels[index++] = colour;
            }
            index += step;
        }
    }

    /**
     * Fills a rectangle blended over the target; alpha 256 is opaque, 0 invisible.
     */
    public static void fillRectAlpha(int x, int y, int w, int h, int colour, int alpha) {
        if (x < clipMinX) {
            w -= clipMinX - x;
            x = clipMinX;
        }
        if (y < clipMinY) {
            h -= clipMinY - y;
            y = clipMinY;
        }
        if (x + w > clipMaxX) {
            w = clipMaxX - x;
        }
        if (y + h > clipMaxY) {
            h = clipMaxY - y;
        }
        if (w <= 0 || h <= 0) {
            return;
        }
        int step = width - w;
        int index = x + y * width;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                pixels[index] = blend(pixels[index], colour, alpha);
                index++;
            }
            index += step;
        }
    }

    /**
     * Corner pixels are written twice, which does not matter for an opaque colour.
     */
    public static void drawRect(int x, int y, int w, int h, int colour) {
        drawHorizontalLine(x, y, w, colour);
        drawHorizontalLine(x, y + h - 1, w, colour);
        drawVerticalLine(x, y, h, colour);
        drawVerticalLine(x + w - 1, y, h, colour);
    }

    public static void drawRectAlpha(int x, int y, int w, int h, int colour, int alpha) {
        drawHorizontalLineAlpha(x, y, w, colour, alpha);
        drawHorizontalLineAlpha(x, y + h - 1, w, colour, alpha);
        // Vertical edges start one row lower and are two rows shorter so corners are not blended
        // twice; with h below 3 the two horizontal lines already cover every row.
        if (h >= 3) {
            drawVerticalLineAlpha(x, y + 1, h - 2, colour, alpha);
            drawVerticalLineAlpha(x + w - 1, y + 1, h - 2, colour, alpha);
        }
    }

    public static void drawHorizontalLine(int x, int y, int length, int colour) {
        if (y < clipMinY || y >= clipMaxY) {
            return;
        }
        if (x < clipMinX) {
            length -= clipMinX - x;
            x = clipMinX;
        }
        if (x + length > clipMaxX) {
            length = clipMaxX - x;
        }
        // If x lies right of the clip, length has gone negative and the loop draws nothing.
        int index = x + y * width;
        for (int i = 0; i < length; i++) {
            pixels[index + i] = colour;
        }
    }

    public static void drawVerticalLine(int x, int y, int length, int colour) {
        if (x < clipMinX || x >= clipMaxX) {
            return;
        }
        if (y < clipMinY) {
            length -= clipMinY - y;
            y = clipMinY;
        }
        if (y + length > clipMaxY) {
            length = clipMaxY - y;
        }
        int index = x + y * width;
        for (int i = 0; i < length; i++) {
            // Each step moves one row down by adding width.
            pixels[index + i * width] = colour;
        }
    }

    static void drawHorizontalLineAlpha(int x, int y, int length, int colour, int alpha) {
        if (y < clipMinY || y >= clipMaxY) {
            return;
        }
        if (x < clipMinX) {
            length -= clipMinX - x;
            x = clipMinX;
        }
        if (x + length > clipMaxX) {
            length = clipMaxX - x;
        }
        int index = x + y * width;
        for (int i = 0; i < length; i++) {
            pixels[index + i] = blend(pixels[index + i], colour, alpha);
        }
    }

    static void drawVerticalLineAlpha(int x, int y, int length, int colour, int alpha) {
        if (x < clipMinX || x >= clipMaxX) {
            return;
        }
        if (y < clipMinY) {
            length -= clipMinY - y;
            y = clipMinY;
        }
        if (y + length > clipMaxY) {
            length = clipMaxY - y;
        }
        int index = x + y * width;
        for (int i = 0; i < length; i++) {
            int at = index + i * width;
            pixels[at] = blend(pixels[at], colour, alpha);
        }
    }

    /** Draws a one-pixel line from (x1, y1) to (x2, y2), both ends included. */
    public static void drawLine(int x1, int y1, int x2, int y2, int colour) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        // Horizontal and vertical lines go to the clipped line routines; for x1 10, x2 7, dx is -3
        // and the line starts at 7 with length 4, covering 7 to 10.
        if (dy == 0) {
            if (dx >= 0) {
                drawHorizontalLine(x1, y1, dx + 1, colour);
            } else {
                drawHorizontalLine(x2, y1, 1 - dx, colour);
            }
            return;
        }
        if (dx == 0) {
            if (dy >= 0) {
                drawVerticalLine(x1, y1, dy + 1, colour);
            } else {
                drawVerticalLine(x1, y2, 1 - dy, colour);
            }
            return;
        }
        // Walks the longer axis one pixel per step in 16.16 fixed point; the added 0x8000 is half
        // a pixel so the shift rounds to nearest. From (0,0) to (4,2): stepY is 32768, fy runs
        // 0.5, 1.0, 1.5, 2.0, 2.5, giving rows 0, 1, 1, 2, 2.
        int steps = Math.max(Math.abs(dx), Math.abs(dy));
        int fx = (x1 << 16) + 0x8000;
        int fy = (y1 << 16) + 0x8000;
        int stepX = (dx << 16) / steps;
        int stepY = (dy << 16) / steps;
        for (int i = 0; i <= steps; i++) {
            int px = fx >> 16;
            int py = fy >> 16;
            // The endpoints are not clipped in advance, so each pixel is tested on its own.
            if (px >= clipMinX && px < clipMaxX && py >= clipMinY && py < clipMaxY) {
                pixels[px + py * width] = colour;
            }
            fx += stepX;
            fy += stepY;
        }
    }

    /** Fills a rectangle with a vertical gradient from top to bottom colour, opaque. */
    public static void fillGradient(int x, int y, int w, int h, int topColour, int bottomColour) {
        fillVerticalGradient(x, y, w, h, topColour, bottomColour, 256, 256);
    }

    /**
     * Fills a rectangle going from colour a (alpha alphaA) at the top to colour b (alpha alphaB)
     * at the bottom; alpha 256 is opaque.
     */
    public static void fillVerticalGradient(int x, int y, int w, int h, int a, int b, int alphaA, int alphaB) {
        for (int row = 0; row < h; row++) {
            // t is the row's fraction of h - 1 in 16.16, so the top row gets a and the last row
            // exactly b; with h 5, row 2 gives 32768, the midpoint. A height of 1 only uses a.
            int t = h <= 1 ? 0 : (row << 16) / (h - 1);
            // Alpha is interpolated like the colour and blended per row by
            // drawHorizontalLineAlpha.
            drawHorizontalLineAlpha(x, y + row, w, mix(a, b, t), mixInt(alphaA, alphaB, t));
        }
    }

    /** As fillVerticalGradient, from the left edge to the right edge. */
    public static void fillHorizontalGradient(int x, int y, int w, int h, int a, int b, int alphaA, int alphaB) {
        for (int col = 0; col < w; col++) {
            int t = w <= 1 ? 0 : (col << 16) / (w - 1);
            drawVerticalLineAlpha(x + col, y, h, mix(a, b, t), mixInt(alphaA, alphaB, t));
        }
    }

    /** Gradient from the top left corner (colour a) to the bottom right corner (colour b). */
    public static void fillDiagonalGradient(int x, int y, int w, int h, int a, int b, int alphaA, int alphaB) {
        // span is the row + col value of the bottom right pixel, so that corner gets t 65536 and
        // colour b.
        int span = w + h - 2;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int t = span <= 0 ? 0 : ((row + col) << 16) / span;
                plotAlpha(x + col, y + row, mix(a, b, t), mixInt(alphaA, alphaB, t));
            }
        }
    }

    /** Gradient from the top right corner (colour a) to the bottom left corner (colour b). */
    public static void fillReverseGradient(int x, int y, int w, int h, int a, int b, int alphaA, int alphaB) {
        int span = w + h - 2;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                // The column is mirrored, making row + (w - 1 - col) zero at the top right corner.
                int t = span <= 0 ? 0 : ((row + (w - 1 - col)) << 16) / span;
                plotAlpha(x + col, y + row, mix(a, b, t), mixInt(alphaA, alphaB, t));
            }
        }
    }

    /**
     * Fills a disc of the given radius around (x, y), blended with alpha (256 opaque).
     */
    public static void fillCircle(int x, int y, int radius, int colour, int alpha) {
        if (radius <= 0) {
            return;
        }
        // Only rows inside the vertical clip are visited; bottom is exclusive, so row y + radius
        // is still drawn.
        int top = Math.max(y - radius, clipMinY);
        int bottom = Math.min(y + radius + 1, clipMaxY);
        int r2 = radius * radius;
        for (int py = top; py < bottom; py++) {
            int dy = py - y;
            // Half-width by Pythagoras, truncated: radius 3 at dy 2 gives sqrt(5) truncated to 2,
            // a span of 5 pixels; rows at dy plus or minus radius get a single pixel.
            int half = (int) Math.sqrt(r2 - dy * dy);
            drawHorizontalLineAlpha(x - half, py, half * 2 + 1, colour, alpha);
        }
    }

    /**
     * Fills a shape given per row by its first column (starts) and length (widths), offset by
     * (x, y): the minimap and compass masks.
     */
    public static void drawMaskedFill(int x, int y, int colour, int[] starts, int[] widths) {
        // Rows come from starts.length, so widths must be at least as long as starts.
        for (int row = 0; row < starts.length; row++) {
            drawHorizontalLine(x + starts[row], y + row, widths[row], colour);
        }
    }

    /**
     * Fills a w by h tile from a size by size shape mask: mask bytes that are not 0 take the
     * overlay colour, the others the underlay colour (skipped when drawUnderlay is false).
     */
    public static void fillMaskedTile(int x, int y, int w, int h, int underlay, int overlay, byte[] mask, int size, boolean drawUnderlay) {
        if (w <= 0 || h <= 0 || size <= 0) {
            return;
        }
        for (int row = 0; row < h; row++) {
            int py = y + row;
            if (py < clipMinY || py >= clipMaxY) {
                continue;
            }
            // Maps the output row to a mask row and then to that row's offset: size 4, h 8, row 5
            // gives 5 * 4 / 8 = 2, offset 8.
            int maskRow = row * size / h * size;
            for (int col = 0; col < w; col++) {
                int px = x + col;
                if (px < clipMinX || px >= clipMaxX) {
                    continue;
                }
                // The column is scaled the same way, taking the mask entry at or left of the
                // pixel's position.
                if (mask[maskRow + col * size / w] != 0) {
                    pixels[px + py * width] = overlay;
                } else if (drawUnderlay) {
                    pixels[px + py * width] = underlay;
                }
            }
        }
    }

    static void plotAlpha(int x, int y, int colour, int alpha) {
        if (x >= clipMinX && x < clipMaxX && y >= clipMinY && y < clipMaxY) {
            int at = x + y * width;
            pixels[at] = blend(pixels[at], colour, alpha);
        }
    }

    /** Blends colour over dst; alpha 0..256. */
    public static int blend(int dst, int colour, int alpha) {
        // Alpha outside 1..255 returns one input unchanged, which also keeps the multiplications
        // below within range.
        if (alpha >= 256) {
            return colour;
        }
        if (alpha <= 0) {
            return dst;
        }
        int inverse = 256 - alpha;
        // Red and blue are scaled in one multiply through the 0xFF00FF mask and green in another;
        // each product keeps a channel in the high byte of its 16 bits, and the masks drop the low
        // bytes before the shift. Red 0xFF0000 over black at alpha 128 gives 0x7F800000, masked to
        // 0x7F000000, shifted to 0x7F0000. The unsigned shift keeps a sum with the top bit set
        // from turning negative.
        return ((colour & 0xFF00FF) * alpha + (dst & 0xFF00FF) * inverse & 0xFF00FF00)
                + ((colour & 0xFF00) * alpha + (dst & 0xFF00) * inverse & 0xFF0000) >>> 8;
    }

    /** Colour between a (t 0) and b (t 65536). */
    static int mix(int a, int b, int t) {
        // Each channel is interpolated separately; bits above the red byte are dropped, so the
        // result has no alpha byte.
        int r = mixInt(a >> 16 & 0xFF, b >> 16 & 0xFF, t);
        int g = mixInt(a >> 8 & 0xFF, b >> 8 & 0xFF, t);
        int bl = mixInt(a & 0xFF, b & 0xFF, t);
        return r << 16 | g << 8 | bl;
    }

    static int mixInt(int a, int b, int t) {
        // The long product keeps (b - a) * t from overflowing; t 65536 returns exactly b, and a 0,
        // b 255, t 32768 gives 127.
        return a + (int) ((long) (b - a) * t >> 16);
    }
}
