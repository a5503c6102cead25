/**
 * A palette-indexed sprite: width x height palette indices (0 is transparent) placed at
 * offsetX, offsetY inside a maxWidth x maxHeight frame. Used for map scenes, textures, mod
 * icons, checkboxes and the title runes.
 */
public class ChannelBuffer extends ChainedNode {

    /**
     * Row-major, width x height entries; draw reads each byte unsigned, so an index can reach any
     * of 256 palette entries.
     */
    public byte[] indices;
    /**
     * Index 0 is never drawn, so the colour in palette[0] is never used; setOffset leaves any
     * entry equal to 0 unchanged.
     */
    public int[] palette;
    public int width;
    public int height;
    /**
     * Position of the pixel block inside the frame; normalize sets both offsets to 0.
     */
    public int offsetX;
    public int offsetY;
    public int maxWidth;
    public int maxHeight;

    public ChannelBuffer() {
    }

    /** Expands the pixels to the whole frame so that the offsets become 0. */
    public void normalize() {
        // A sprite that already fills its frame is left as it is, offsets included.
        if (this.width == this.maxWidth && this.height == this.maxHeight) {
            return;
        }
        // The new array starts all 0, so the padding around the old block is transparent; e.g. a
        // 2x2 block at offset (1,1) in a 4x4 frame puts source (0,0) at 1 + 1*4 = 5.
        byte[] full = new byte[this.maxWidth * this.maxHeight];
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                full[x + this.offsetX + (y + this.offsetY) * this.maxWidth] = this.indices[x + y * this.width];
            }
        }
        this.indices = full;
        this.width = this.maxWidth;
        this.height = this.maxHeight;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    /**
     * Shifts every palette colour by the given red, green and blue amounts, each channel kept
     * in 1..255 so that no colour turns into the transparent 0.
     */
    public void setOffset(int red, int green, int blue) {
        for (int i = 0; i < this.palette.length; i++) {
            int colour = this.palette[i];
            // Entries equal to 0 are skipped, so only non-zero colours are shifted.
            if (colour == 0) {
                continue;
            }
            // e.g. red 250 plus 10 gives 260, clamped to 255; red 3 minus 10 gives 1, not 0, so a
            // shifted colour never packs to 0.
            int r = clamp((colour >> 16 & 0xFF) + red);
            int g = clamp((colour >> 8 & 0xFF) + green);
            int b = clamp((colour & 0xFF) + blue);
            this.palette[i] = r << 16 | g << 8 | b;
        }
    }

    private static int clamp(int value) {
        return value < 1 ? 1 : value > 255 ? 255 : value;
    }

    /** Draws the sprite with its frame at (x, y); index 0 is skipped. */
    public void draw(int x, int y) {
        // The offsets move the origin from the frame corner to the corner of the stored pixel
        // block.
        x += this.offsetX;
        y += this.offsetY;
        int[] target = Rasterizer.pixels;
        int stride = Rasterizer.width;
        for (int row = 0; row < this.height; row++) {
            int py = y + row;
            // Clipping is checked per row and per pixel against the Rasterizer clip rectangle, so
            // any part of the sprite may lie off-screen.
            if (py < Rasterizer.clipMinY || py >= Rasterizer.clipMaxY) {
                continue;
            }
            for (int col = 0; col < this.width; col++) {
                int px = x + col;
                if (px < Rasterizer.clipMinX || px >= Rasterizer.clipMaxX) {
                    continue;
                }
                int index = this.indices[col + row * this.width] & 0xFF;
                if (index != 0) {
                    target[px + py * stride] = this.palette[index];
                }
            }
        }
    }

    /** Draws the whole frame stretched to w x h at (x, y); index 0 is skipped. */
    public void drawSized(int x, int y, int w, int h) {
        // Non-positive sizes return early; w and h are divisors in the mapping below.
        if (w <= 0 || h <= 0 || this.maxWidth <= 0 || this.maxHeight <= 0) {
            return;
        }
        int[] target = Rasterizer.pixels;
        int stride = Rasterizer.width;
        for (int row = 0; row < h; row++) {
            int py = y + row;
            if (py < Rasterizer.clipMinY || py >= Rasterizer.clipMaxY) {
                continue;
            }
            // Nearest-neighbour mapping from target row to frame row, then into the block: with
            // maxHeight 32 drawn at h 64, row 10 maps to 10*32/64 = 5, minus offsetY; rows landing
            // in the frame padding are skipped.
            int sy = row * this.maxHeight / h - this.offsetY;
            if (sy < 0 || sy >= this.height) {
                continue;
            }
            for (int col = 0; col < w; col++) {
                int px = x + col;
                if (px < Rasterizer.clipMinX || px >= Rasterizer.clipMaxX) {
                    continue;
                }
                // Columns use the same mapping as rows, with maxWidth, w and offsetX.
                int sx = col * this.maxWidth / w - this.offsetX;
                if (sx < 0 || sx >= this.width) {
                    continue;
                }
                int index = this.indices[sx + sy * this.width] & 0xFF;
                if (index != 0) {
                    target[px + py * stride] = this.palette[index];
                }
            }
        }
    }
}
