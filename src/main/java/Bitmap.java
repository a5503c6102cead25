/**
 * An RGB sprite: width x height pixels (0 is transparent) placed at offsetX, offsetY inside a
 * maxWidth x maxHeight frame, with the ways it is drawn into the Rasterizer target.
 */
public class Bitmap extends ChainedNode {

    /**
     * Pixels are stored row by row, width × height, with pixel (x, y) at x + y * width. A value of
     * 0 is skipped by every draw except drawRotatedMasked.
     */
    public int[] pixels;
    public int width;
    public int height;
    /**
     * The pixel area's position inside the frame. The draw methods add these offsets to the
     * position they are given.
     */
    public int offsetX;
    public int offsetY;
    public int maxWidth;
    public int maxHeight;

    public Bitmap() {
    }

    public Bitmap(int w, int h) {
        // A new int array is all zeros, so a newly made sprite is fully transparent.
        this(new int[w * h], w, h);
    }

    public Bitmap(int[] data, int w, int h) {
        this.pixels = data;
        this.width = this.maxWidth = w;
        this.height = this.maxHeight = h;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    /** Makes this sprite the Rasterizer drawing target (its pixels are left as they are). */
    public void clear() {
        // Later Rasterizer draws land in this sprite at width × height. Nothing is erased here.
        Rasterizer.setDrawingTarget(this.pixels, this.width, this.height);
    }

    public Bitmap copy() {
        Bitmap copy = new Bitmap(this.width, this.height);
        copy.maxWidth = this.maxWidth;
        copy.maxHeight = this.maxHeight;
        copy.offsetX = this.offsetX;
        copy.offsetY = this.offsetY;
        // The copy gets its own pixel array, so changing one sprite does not alter the other.
        System.arraycopy(this.pixels, 0, copy.pixels, 0, this.pixels.length);
        return copy;
    }

    /** Expands the pixels to the whole frame so that the offsets become 0. */
    public void reset() {
        if (this.width == this.maxWidth && this.height == this.maxHeight) {
            return;
        }
        int[] full = new int[this.maxWidth * this.maxHeight];
        for (int y = 0; y < this.height; y++) {
            // Each row moves to its frame position. For a 10×10 frame with a 4×3 area at offset
            // (2, 5), row 0 starts at index 5 * 10 + 2 = 52.
            System.arraycopy(this.pixels, y * this.width, full, (y + this.offsetY) * this.maxWidth + this.offsetX, this.width);
        }
        this.pixels = full;
        this.width = this.maxWidth;
        this.height = this.maxHeight;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    /** Flips the sprite left to right, inside its frame too. */
    public void mirrorX() {
        int[] flipped = new int[this.width * this.height];
        int index = 0;
        for (int y = 0; y < this.height; y++) {
            for (int x = this.width - 1; x >= 0; x--) {
                flipped[index++] = this.pixels[x + y * this.width];
            }
        }
        this.pixels = flipped;
        // The left margin becomes the right margin. With frame width 10, width 4 and offsetX 1,
        // the new offsetX is 10 − 4 − 1 = 5.
        this.offsetX = this.maxWidth - this.width - this.offsetX;
    }

    /** Flips the sprite top to bottom, inside its frame too. */
    public void mirrorY() {
        int[] flipped = new int[this.width * this.height];
        int index = 0;
        for (int y = this.height - 1; y >= 0; y--) {
            for (int x = 0; x < this.width; x++) {
                flipped[index++] = this.pixels[x + y * this.width];
            }
        }
        this.pixels = flipped;
        this.offsetY = this.maxHeight - this.height - this.offsetY;
    }

    /**
     * Grows the pixel area by up to amount transparent pixels on each side, never past the
     * frame, so that an outline or shadow has room.
     */
    public void pad(int amount) {
        if (this.width == this.maxWidth && this.height == this.maxHeight) {
            return;
        }
        int left = Math.min(amount, this.offsetX);
        // Each side is limited to the frame space on that side. With maxWidth 20, offsetX 2, width
        // 10 and amount 3, left is 2 and right is 3, so newWidth is 15 and offsetX becomes 0.
        int right = Math.max(0, Math.min(amount, this.maxWidth - this.offsetX - this.width));
        int top = Math.min(amount, this.offsetY);
        int bottom = Math.max(0, Math.min(amount, this.maxHeight - this.offsetY - this.height));
        int newWidth = this.width + left + right;
        int newHeight = this.height + top + bottom;
        int[] grown = new int[newWidth * newHeight];
        for (int y = 0; y < this.height; y++) {
            System.arraycopy(this.pixels, y * this.width, grown, (y + top) * newWidth + left, this.width);
        }
        this.pixels = grown;
        this.width = newWidth;
        this.height = newHeight;
        // The offsets shrink by the added margin, so the old pixels still draw at the same screen
        // spot.
        this.offsetX -= left;
        this.offsetY -= top;
    }

    /** Sets every transparent pixel next to an opaque one (4 directions) to colour. */
    public void outline(int colour) {
        // Results go into a new array, so pixels coloured in this pass never count as opaque for
        // their neighbours and the outline stays one pixel thick.
        int[] result = new int[this.width * this.height];
        int index = 0;
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++, index++) {
                int value = this.pixels[index];
                if (value == 0) {
                    if (x > 0 && this.pixels[index - 1] != 0) {
                        value = colour;
                    } else if (y > 0 && this.pixels[index - this.width] != 0) {
                        value = colour;
                    } else if (x < this.width - 1 && this.pixels[index + 1] != 0) {
                        value = colour;
                    } else if (y < this.height - 1 && this.pixels[index + this.width] != 0) {
                        value = colour;
                    }
                }
                result[index] = value;
            }
        }
        this.pixels = result;
    }

    /** Adds a one-pixel drop shadow of colour below and right of the opaque pixels. */
    public void shadow(int colour) {
        // The loop runs from bottom right to top left and tests the up-left neighbour, which is
        // visited later and is therefore still unchanged. As a result the shadow never spreads.
        // Row 0 and column 0 never receive shadow.
        for (int y = this.height - 1; y > 0; y--) {
            int row = y * this.width;
            for (int x = this.width - 1; x > 0; x--) {
                if (this.pixels[x + row] == 0 && this.pixels[x - 1 + row - this.width] != 0) {
                    this.pixels[x + row] = colour;
                }
            }
        }
    }

    /** Draws the sprite with its frame at (x, y); pixels of 0 are skipped. */
    public void drawAt(int x, int y) {
        // An alpha of 256 selects the plain copy in drawAlpha.
        drawAlpha(x, y, 256);
    }

    /** As drawAt, blended over the target with alpha (256 opaque). */
    public void drawAlpha(int x, int y, int alpha) {
        x += this.offsetX;
        y += this.offsetY;
        int srcStart = 0;
        int w = this.width;
        int h = this.height;
        // Rows cut off at the top move srcStart forward by whole sprite rows. With y = −3 and
        // clipMinY = 0, h drops by 3 and srcStart becomes 3 * width.
        if (y < Rasterizer.clipMinY) {
            int cut = Rasterizer.clipMinY - y;
            h -= cut;
            y = Rasterizer.clipMinY;
            srcStart += cut * this.width;
        }
        if (y + h > Rasterizer.clipMaxY) {
            // clipMaxY and clipMaxX are exclusive bounds.
            h = Rasterizer.clipMaxY - y;
        }
        if (x < Rasterizer.clipMinX) {
            int cut = Rasterizer.clipMinX - x;
            w -= cut;
            x = Rasterizer.clipMinX;
            srcStart += cut;
        }
        if (x + w > Rasterizer.clipMaxX) {
            w = Rasterizer.clipMaxX - x;
        }
        if (w <= 0 || h <= 0) {
            return;
        }
        int[] target = Rasterizer.pixels;
        int stride = Rasterizer.width;
        for (int row = 0; row < h; row++) {
            // Source rows always step by the sprite's full width, even when clipping has made w
            // smaller.
            int src = srcStart + row * this.width;
            int dst = x + (y + row) * stride;
            for (int col = 0; col < w; col++) {
                int colour = this.pixels[src + col];
                if (colour != 0) {
                    target[dst + col] = alpha >= 256 ? colour : Rasterizer.blend(target[dst + col], colour, alpha);
                }
            }
        }
    }

    /**
     * As drawAt, each pixel first mixed towards tint by amount (256 gives the tint): the hover
     * highlight of world-list rows.
     */
    public void drawHighlighted(int x, int y, int amount, int tint) {
        // The real pixels are swapped back after drawing, so the highlight leaves the sprite
        // unchanged. Transparent pixels stay 0 and are still skipped.
        int[] saved = this.pixels;
        int[] mixed = new int[saved.length];
        for (int i = 0; i < saved.length; i++) {
            mixed[i] = saved[i] == 0 ? 0 : Rasterizer.blend(saved[i], tint, amount);
        }
        this.pixels = mixed;
        drawAt(x, y);
        this.pixels = saved;
    }

    /** Draws the whole frame stretched to w x h at (x, y); pixels of 0 are skipped. */
    public void drawScaled(int x, int y, int w, int h) {
        drawScaledTransparent(x, y, w, h, 256);
    }

    /** As drawScaled, blended with alpha (256 opaque). */
    public void drawScaledTransparent(int x, int y, int w, int h, int alpha) {
        // w and h are divisors in the scaling below, so sizes of zero or less must draw nothing.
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
            // The target row is mapped to a frame row, then to the pixel area. With maxHeight 20
            // and h 40, each frame row is drawn twice: row 10 reads frame row 5. Rows in the
            // frame's empty margin are skipped.
            int sy = row * this.maxHeight / h - this.offsetY;
            if (sy < 0 || sy >= this.height) {
                continue;
            }
            for (int col = 0; col < w; col++) {
                int px = x + col;
                if (px < Rasterizer.clipMinX || px >= Rasterizer.clipMaxX) {
                    continue;
                }
                int sx = col * this.maxWidth / w - this.offsetX;
                if (sx < 0 || sx >= this.width) {
                    continue;
                }
                int colour = this.pixels[sx + sy * this.width];
                if (colour != 0) {
                    int at = px + py * stride;
                    target[at] = alpha >= 256 ? colour : Rasterizer.blend(target[at], colour, alpha);
                }
            }
        }
    }

    /**
     * Draws the sprite turned by angle (2048 units a turn) and scaled by zoom / 4096, its frame
     * centre placed on (centreX, centreY); pixels of 0 are skipped.
     */
    public void drawRotated(int centreX, int centreY, int angle, int zoom) {
        if (zoom <= 0) {
            return;
        }
        double radians = angle * Math.PI * 2.0 / 2048.0;
        double scale = zoom / 4096.0;
        // Dividing by scale gives the source step per screen pixel. Zoom 8192 (scale 2) steps half
        // a pixel, so the sprite appears twice as large.
        double sin = Math.sin(radians) / scale;
        double cos = Math.cos(radians) / scale;
        // The radius is half the scaled frame's diagonal plus 1, so every rotation fits. A 30×40
        // frame at scale 1 gives 25 + 1 = 26.
        int radius = (int) Math.ceil(Math.sqrt(this.maxWidth * this.maxWidth + this.maxHeight * this.maxHeight) * scale / 2.0) + 1;
        double halfW = this.maxWidth / 2.0;
        double halfH = this.maxHeight / 2.0;
        int[] target = Rasterizer.pixels;
        int stride = Rasterizer.width;
        for (int dy = -radius; dy <= radius; dy++) {
            int py = centreY + dy;
            if (py < Rasterizer.clipMinY || py >= Rasterizer.clipMaxY) {
                continue;
            }
            for (int dx = -radius; dx <= radius; dx++) {
                int px = centreX + dx;
                if (px < Rasterizer.clipMinX || px >= Rasterizer.clipMaxX) {
                    continue;
                }
                // Each screen offset is rotated back into frame coordinates around the frame
                // centre, then moved into the pixel area.
                int sx = (int) Math.floor(dx * cos + dy * sin + halfW) - this.offsetX;
                int sy = (int) Math.floor(dy * cos - dx * sin + halfH) - this.offsetY;
                if (sx < 0 || sy < 0 || sx >= this.width || sy >= this.height) {
                    continue;
                }
                int colour = this.pixels[sx + sy * this.width];
                if (colour != 0) {
                    target[px + py * stride] = colour;
                }
            }
        }
    }

    /**
     * Fills the w x h area at (x, y) with this sprite turned by radians (clockwise on screen) and
     * scaled by zoom / 256, the sprite point (anchorX, anchorY) landing on the area's centre;
     * pixels of 0 are skipped.
     */
    public void drawRotated(int x, int y, int w, int h, int anchorX, int anchorY, double radians, int zoom) {
        drawRotatedArea(x, y, w, h, anchorX, anchorY, radians, zoom, null, null, true);
    }

    /**
     * As the area form of drawRotated, with angle in 2048 units a turn, but only the mask's rows
     * (starts, widths) are written, and every sampled pixel is copied (the minimap and compass).
     */
    public void drawRotatedMasked(int x, int y, int w, int h, int anchorX, int anchorY, int angle, int zoom, int[] starts, int[] widths) {
        // angle & 2047 wraps the angle into one turn: 2560 becomes 512, a quarter turn.
        drawRotatedArea(x, y, w, h, anchorX, anchorY, (angle & 2047) * Math.PI * 2.0 / 2048.0, zoom, starts, widths, false);
    }

    private void drawRotatedArea(int x, int y, int w, int h, int anchorX, int anchorY, double radians, int zoom,
            int[] starts, int[] widths, boolean skipZero) {
        if (zoom <= 0) {
            return;
        }
        // The steps are 16.16 fixed point divided by zoom / 256. With radians 0 and zoom 512, cos
        // is 65536 * 256 / 512 = 32768, half a source pixel per screen pixel, so the sprite is
        // doubled.
        int sin = (int) (Math.sin(radians) * 65536.0) * 256 / zoom;
        int cos = (int) (Math.cos(radians) * 65536.0) * 256 / zoom;
        int[] target = Rasterizer.pixels;
        int stride = Rasterizer.width;
        int halfW = w / 2;
        int halfH = h / 2;
        for (int row = 0; row < h; row++) {
            int py = y + row;
            if (py < Rasterizer.clipMinY || py >= Rasterizer.clipMaxY) {
                continue;
            }
            int first = 0;
            int count = w;
            if (starts != null) {
                if (row >= starts.length) {
                    // Mask rows are indexed by area row, so rows past the mask's end stop the
                    // drawing.
                    break;
                }
                first = starts[row];
                count = widths[row];
            }
            int dy = row - halfH;
            for (int col = first; col < first + count; col++) {
                int px = x + col;
                if (px < Rasterizer.clipMinX || px >= Rasterizer.clipMaxX) {
                    continue;
                }
                int dx = col - halfW;
                // The anchor is shifted into 16.16 form, the rotated offset is added, and >> 16
                // returns whole source pixels.
                int sx = ((anchorX << 16) + dx * cos + dy * sin >> 16) - this.offsetX;
                int sy = ((anchorY << 16) + dy * cos - dx * sin >> 16) - this.offsetY;
                if (sx < 0 || sy < 0 || sx >= this.width || sy >= this.height) {
                    continue;
                }
                int colour = this.pixels[sx + sy * this.width];
                // With skipZero false, transparent pixels are written too, as 0.
                if (colour != 0 || !skipZero) {
                    target[px + py * stride] = colour;
                }
            }
        }
    }

    /**
     * Draws the sprite at (maskX + relX, maskY + relY), but only inside the mask placed at
     * (maskX, maskY) (maskWidth x maskHeight, rows given by starts and widths).
     */
    public void drawMasked(int relX, int relY, int maskX, int maskY, int maskWidth, int maskHeight, int[] starts, int[] widths) {
        // Pixel column 0 and row 0 of the sprite land at these mask coordinates.
        int left = relX + this.offsetX;
        int top = relY + this.offsetY;
        int[] target = Rasterizer.pixels;
        int stride = Rasterizer.width;
        for (int row = 0; row < this.height; row++) {
            int maskRow = top + row;
            // Rows outside the mask's height or its row tables are skipped.
            if (maskRow < 0 || maskRow >= maskHeight || maskRow >= starts.length) {
                continue;
            }
            int py = maskY + maskRow;
            if (py < Rasterizer.clipMinY || py >= Rasterizer.clipMaxY) {
                continue;
            }
            int rowStart = starts[maskRow];
            int rowEnd = rowStart + widths[maskRow];
            for (int col = 0; col < this.width; col++) {
                int maskCol = left + col;
                // Only columns inside this row's run and within the mask width are written.
                if (maskCol < rowStart || maskCol >= rowEnd || maskCol >= maskWidth) {
                    continue;
                }
                int px = maskX + maskCol;
                if (px < Rasterizer.clipMinX || px >= Rasterizer.clipMaxX) {
                    continue;
                }
                int colour = this.pixels[col + row * this.width];
                if (colour != 0) {
                    target[px + py * stride] = colour;
                }
            }
        }
    }
}
