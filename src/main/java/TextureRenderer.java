/**
 * Holds a texture definition decoded from a buffer and turns it into a square pixel array that can
 * then be scrolled. The constructor reads one to four layer ids with per-layer offsets, extras and
 * flags, plus a scroll mode and step, and leaves pixels null. A build method first checks that
 * every layer's file is in the archive. It then tints and brightens each layer's palette and
 * writes its indices into pixels, resampling between widths 64 and 128. Scroll methods rotate
 * pixels into the static scratchBuffer, shared by every instance, and swap the two arrays; they do
 * nothing while pixels is null.
 */
public class TextureRenderer extends BaseCodec {
    /**
     * First unsigned short of the encoded definition.
     */
    int spriteId;
    /**
     * Modes 1 and 3 shift by whole rows, moving the image vertically; modes 2 and 4 rotate pixels
     * inside each row. Mode 4 has no named constant and is tested as a literal.
     */
    static final int MODE_SCROLL_LEFT = 1;
    static final int MODE_SCROLL_UP = 2;
    /**
     * True only when its byte is exactly 1.
     */
    boolean hasAlpha;
    static final int MODE_SCROLL_RIGHT = 3;
    /**
     * One byte per layer after the first, read right after layerOffsets; null when there is a
     * single layer.
     */
    int[] layerExtras;
    int[] layerIds;
    static final int MODE_NONE = 0;
    /**
     * Entry i - 1 belongs to layer i, and layer 0 always counts as offset 0. A build writes a
     * layer into pixels only when its offset is 0. The field is null for a single layer, which
     * then never indexes it.
     */
    int[] layerOffsets;
    /**
     * One int per layer; when its top byte is 3, its low 24 bits give the RGB used to tint gray
     * palette entries.
     */
    int[] layerFlags;
    /**
     * Picks the scroll direction; 0 or any value above 4 leaves pixels untouched.
     */
    int scrollMode;
    /**
     * Pixels moved per step, multiplied by the steps passed to a scroll method.
     */
    int scrollStep;
    /**
     * Packed RGB, size * size entries in row order; null before a build and after a clear.
     */
    int[] pixels;
    boolean flagged = false;
    /**
     * Swapped with pixels on every scroll, so afterwards it holds the previous pixel array.
     */
    static int[] scratchBuffer;

    /**
     * Row width is inferred from the array size: 4096 entries means 64 wide, and anything else
     * means 128. The & masks act like a modulo because they assume a power-of-two length, so
     * negative and overlarge indices wrap around.
     */
    void scrollPixels(int steps) {
        if (this.pixels == null) {
            return;
        }
        if (scrollMode == MODE_SCROLL_LEFT || scrollMode == MODE_SCROLL_RIGHT) {
            // Replaced whenever its length differs, so it always matches pixels before the copy.
            if (scratchBuffer == null || scratchBuffer.length != this.pixels.length) {
                scratchBuffer = new int[this.pixels.length];
            }
            int blockSize;
            if (this.pixels.length == 4096) {
                blockSize = 64;
            } else {
                blockSize = 128;
            }
            int length = this.pixels.length;
            // For a 4096-entry texture with steps 1 and scrollStep 2, the offset is 128, two full
            // rows. Mode 3 copies pixels[128] into slot 0, moving content up two rows. Mode 1
            // negates the offset, so slot 0 reads (-128) & 4095 = 3968, the start of row 62.
            int offset = blockSize * steps * scrollStep;
            int mask = length - 1;
            if (scrollMode == MODE_SCROLL_LEFT) {
                offset = -offset;
            }
            // rotate whole rows through the buffer
            for (int pos = 0; pos < length; pos++) {
                scratchBuffer[pos] = this.pixels[pos + offset & mask];
            }
            // Swapping instead of copying back makes the old array the next scratch; a caller
            // holding the old pixels reference sees it overwritten by the next scroll.
            int[] pixels = this.pixels;
            this.pixels = scratchBuffer;
            scratchBuffer = pixels;
        }
        // The mode does not change between the two tests, so at most one branch runs per call.
        if (scrollMode == MODE_SCROLL_UP || scrollMode == 4) {
            if (scratchBuffer == null || scratchBuffer.length != this.pixels.length) {
                scratchBuffer = new int[this.pixels.length];
            }
            int blockSize;
            if (this.pixels.length == 4096) {
                blockSize = 64;
            } else {
                blockSize = 128;
            }
            int length = this.pixels.length;
            // Here the offset is in pixels within a row. With width 64 and offset 3 in mode 4,
            // column 62 reads column (62 + 3) & 63 = 1, wrapping around the row; mode 2 negates it
            // to rotate the other way.
            int offset = steps * scrollStep;
            int mask = blockSize - 1;
            if (scrollMode == MODE_SCROLL_UP) {
                offset = -offset;
            }
            // rotate pixels within each row
            for (int rowStart = 0; rowStart < length; rowStart += blockSize) {
                for (int col = 0; col < blockSize; col++) {
                    scratchBuffer[rowStart + col] = this.pixels[rowStart + (col + offset & mask)];
                }
            }
            int[] pixels = this.pixels;
            this.pixels = scratchBuffer;
            scratchBuffer = pixels;
        }
    }

    /**
     * With pixels null, every scroll method returns at once until a build fills it again;
     * resetBuffer and dropBuffer do the same.
     */
    void clearBuffer() {
        pixels = null;
    }

    void resetBuffer() {
        pixels = null;
    }

    /**
     * Same rotation as scrollPixels, except the scratch array is replaced only when shorter than
     * pixels and is otherwise reused as it is.
     */
    void wrapScroll(int steps) {
        if (this.pixels == null) {
            return;
        }
        if (scrollMode == MODE_SCROLL_LEFT || scrollMode == MODE_SCROLL_RIGHT) {
            if (scratchBuffer == null || scratchBuffer.length < this.pixels.length) {
                scratchBuffer = new int[this.pixels.length];
            }
            int blockSize;
            if (this.pixels.length == 4096) {
                blockSize = 64;
            } else {
                blockSize = 128;
            }
            int length = this.pixels.length;
            int offset = blockSize * steps * scrollStep;
            int mask = length - 1;
            if (scrollMode == MODE_SCROLL_LEFT) {
                offset = -offset;
            }
            for (int pos = 0; pos < length; pos++) {
                scratchBuffer[pos] = this.pixels[pos + offset & mask];
            }
            int[] pixels = this.pixels;
            this.pixels = scratchBuffer;
            scratchBuffer = pixels;
        }
        if (scrollMode == MODE_SCROLL_UP || scrollMode == 4) {
            if (scratchBuffer == null || scratchBuffer.length < this.pixels.length) {
                scratchBuffer = new int[this.pixels.length];
            }
            int blockSize;
            if (this.pixels.length == 4096) {
                blockSize = 64;
            } else {
                blockSize = 128;
            }
            int length = this.pixels.length;
            int offset = steps * scrollStep;
            int mask = blockSize - 1;
            if (scrollMode == MODE_SCROLL_UP) {
                offset = -offset;
            }
            for (int rowStart = 0; rowStart < length; rowStart += blockSize) {
                for (int col = 0; col < blockSize; col++) {
                    scratchBuffer[rowStart + col] = this.pixels[rowStart + (col + offset & mask)];
                }
            }
            int[] pixels = this.pixels;
            this.pixels = scratchBuffer;
            scratchBuffer = pixels;
        }
    }

    /**
     * Returns false and leaves pixels untouched if any layer's file is not yet available, because
     * every layer is checked before anything is allocated. Otherwise pixels is replaced by a fresh
     * size * size array and the layers are processed in order, so a later zero-offset layer
     * overwrites an earlier one.
     */
    boolean buildLayerPixels(double brightness, int size, ResourceArchive archive) {
        for (int idx = 0; idx < layerIds.length; idx++) {
            if (archive.peekSingleFile(layerIds[idx], (short) 0) == null) {
                return false;
            }
        }
        int area = size * size;
        pixels = new int[area];
        for (int layer = 0; layer < layerIds.length; layer++) {
            ChannelBuffer channel = TokenType.loadEntry(archive, layerIds[layer], 1445979307);
            channel.normalize();
            byte[] indices = channel.indices;
            int[] colors = channel.palette;
            int flag = layerFlags[layer];
            // Edits the loaded channel's palette in place. Only entries whose R, G and B are equal
            // and whose top byte is zero pass the test, because only then does color & 0xffff
            // equal color >> 8.
            if ((flag & -16777216) == 50331648) {
                int tintRedBlue = flag & 0xff00ff;
                int tintGreen = flag >> 8 & 255;
                for (int colorIdx = 0; colorIdx < colors.length; colorIdx++) {
                    int color = colors[colorIdx];
                    if ((color & '\uffff') == color >> 8) {
                        int gray = color & 255;
                        // Red and blue are scaled together, and green separately, by gray / 256.
                        // The 0xff00ff mask also discards the sign bits that >> 8 copies in when
                        // the product overflows. Example: tint 0xFF8000 with gray 0x80 gives red
                        // 0x7F, green 0x40 and blue 0, i.e. 0x7F4000.
                        colors[colorIdx] = tintRedBlue * gray >> 8 & 0xff00ff | tintGreen * gray & '\uff00';
                    }
                }
            }
            for (int colorIdx = 0; colorIdx < colors.length; colorIdx++) {
                // Brightness is applied after tinting, to every palette entry.
                colors[colorIdx] = ColorUtils.adjustBrightness(colors[colorIdx], brightness);
            }
            int layerOffset;
            // Layer 0 has no entry in layerOffsets, hence the index shifted by one.
            if (layer == 0) {
                layerOffset = 0;
            } else {
                layerOffset = this.layerOffsets[layer - 1];
            }
            if (layerOffset == 0) {
                if (channel.width == size) {
                    // Equal widths map indices one to one, so indices must hold at least area
                    // entries.
                    for (int pixel = 0; pixel < area; pixel++) {
                        pixels[pixel] = colors[indices[pixel] & 255];
                    }
                } else if (channel.width == 64 && size == 128) {
                    int pixel = 0;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            // Upscaling 64 to 128 repeats each source pixel in a 2 by 2 block: x
                            // 5, y 3 reads index 2 + 1 * 64 = 66.
                            pixels[pixel++] = colors[indices[(x >> 1) + (y >> 1 << 6)] & 255];
                        }
                    }
                } else {
                    // Any other width and size pair throws after pixels has already been replaced,
                    // leaving a partly filled array.
                    if (channel.width != 128 || size != 64) {
                        throw new RuntimeException();
                    }
                    int pixel = 0;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            // Downscaling 128 to 64 keeps every second pixel of every second row:
                            // x 5, y 3 reads index 10 + 6 * 128 = 778.
                            pixels[pixel++] = colors[indices[(x << 1) + (y << 1 << 7)] & 255];
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Same steps as buildLayerPixels; only the last argument passed to loadEntry differs.
     */
    boolean buildLayerPixelsAlt(double brightness, int size, ResourceArchive archive) {
        for (int idx = 0; idx < layerIds.length; idx++) {
            if (archive.peekSingleFile(layerIds[idx], (short) 0) == null) {
                return false;
            }
        }
        int area = size * size;
        pixels = new int[area];
        for (int layer = 0; layer < layerIds.length; layer++) {
            ChannelBuffer channel = TokenType.loadEntry(archive, layerIds[layer], -1378188033);
            channel.normalize();
            byte[] indices = channel.indices;
            int[] colors = channel.palette;
            int flag = layerFlags[layer];
            if ((flag & -16777216) == 50331648) {
                int tintRedBlue = flag & 16711935;
                int tintGreen = flag >> 8 & 255;
                for (int colorIdx = 0; colorIdx < colors.length; colorIdx++) {
                    int color = colors[colorIdx];
                    if ((color & '\uffff') == color >> 8) {
                        int gray = color & 255;
                        colors[colorIdx] = tintRedBlue * gray >> 8 & 16711935 | tintGreen * gray & '\uff00';
                    }
                }
            }
            for (int colorIdx = 0; colorIdx < colors.length; colorIdx++) {
                colors[colorIdx] = ColorUtils.adjustBrightness(colors[colorIdx], brightness);
            }
            int layerOffset;
            if (layer == 0) {
                layerOffset = 0;
            } else {
                layerOffset = this.layerOffsets[layer - 1];
            }
            if (layerOffset == 0) {
                if (channel.width == size) {
                    for (int pixel = 0; pixel < area; pixel++) {
                        pixels[pixel] = colors[indices[pixel] & 255];
                    }
                } else if (channel.width == 64 && size == 128) {
                    int pixel = 0;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            pixels[pixel++] = colors[indices[(x >> 1) + (y >> 1 << 6)] & 255];
                        }
                    }
                } else {
                    if (channel.width != 128 || size != 64) {
                        throw new RuntimeException();
                    }
                    int pixel = 0;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            pixels[pixel++] = colors[indices[(x << 1) + (y << 1 << 7)] & 255];
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Same steps as buildLayerPixels; only the last argument passed to loadEntry differs.
     */
    boolean buildLayerPixelsWide(double brightness, int size, ResourceArchive archive) {
        for (int idx = 0; idx < layerIds.length; idx++) {
            if (archive.peekSingleFile(layerIds[idx], (short) 0) == null) {
                return false;
            }
        }
        int area = size * size;
        pixels = new int[area];
        for (int layer = 0; layer < layerIds.length; layer++) {
            ChannelBuffer channel = TokenType.loadEntry(archive, layerIds[layer], -1140860660);
            channel.normalize();
            byte[] indices = channel.indices;
            int[] colors = channel.palette;
            int flag = layerFlags[layer];
            if ((flag & -16777216) == 50331648) {
                int tintRedBlue = flag & 16711935;
                int tintGreen = flag >> 8 & 255;
                for (int colorIdx = 0; colorIdx < colors.length; colorIdx++) {
                    int color = colors[colorIdx];
                    if ((color & '\uffff') == color >> 8) {
                        int gray = color & 255;
                        colors[colorIdx] = tintRedBlue * gray >> 8 & 16711935 | tintGreen * gray & '\uff00';
                    }
                }
            }
            for (int colorIdx = 0; colorIdx < colors.length; colorIdx++) {
                colors[colorIdx] = ColorUtils.adjustBrightness(colors[colorIdx], brightness);
            }
            int layerOffset;
            if (layer == 0) {
                layerOffset = 0;
            } else {
                layerOffset = this.layerOffsets[layer - 1];
            }
            if (layerOffset == 0) {
                if (channel.width == size) {
                    for (int pixel = 0; pixel < area; pixel++) {
                        pixels[pixel] = colors[indices[pixel] & 255];
                    }
                } else if (channel.width == 64 && size == 128) {
                    int pixel = 0;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            pixels[pixel++] = colors[indices[(x >> 1) + (y >> 1 << 6)] & 255];
                        }
                    }
                } else {
                    if (channel.width != 128 || size != 64) {
                        throw new RuntimeException();
                    }
                    int pixel = 0;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            pixels[pixel++] = colors[indices[(x << 1) + (y << 1 << 7)] & 255];
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Same steps as buildLayerPixels; only the last argument passed to loadEntry differs.
     */
    boolean buildLayerPixelsPlain(double brightness, int size, ResourceArchive archive) {
        for (int idx = 0; idx < layerIds.length; idx++) {
            if (archive.peekSingleFile(layerIds[idx], (short) 0) == null) {
                return false;
            }
        }
        int area = size * size;
        pixels = new int[area];
        for (int layer = 0; layer < layerIds.length; layer++) {
            ChannelBuffer channel = TokenType.loadEntry(archive, layerIds[layer], -1839830741);
            channel.normalize();
            byte[] indices = channel.indices;
            int[] colors = channel.palette;
            int flag = layerFlags[layer];
            // tint grayscale palette entries with the layer colour
            if ((flag & -16777216) == 50331648) {
                int tintRedBlue = flag & 0xff00ff;
                int tintGreen = flag >> 8 & 0xff;
                for (int colorIdx = 0; colorIdx < colors.length; colorIdx++) {
                    int color = colors[colorIdx];
                    if ((color & '\uffff') == color >> 8) {
                        int gray = color & 0xff;
                        colors[colorIdx] = tintRedBlue * gray >> 8 & 0xff00ff | tintGreen * gray & '\uff00';
                    }
                }
            }
            for (int colorIdx = 0; colorIdx < colors.length; colorIdx++) {
                colors[colorIdx] = ColorUtils.adjustBrightness(colors[colorIdx], brightness);
            }
            int layerOffset;
            if (layer == 0) {
                layerOffset = 0;
            } else {
                layerOffset = this.layerOffsets[layer - 1];
            }
            if (layerOffset == 0) {
                if (channel.width == size) {
                    for (int pixel = 0; pixel < area; pixel++) {
                        pixels[pixel] = colors[indices[pixel] & 255];
                    }
                } else if (channel.width == 64 && size == 128) {
                    int pixel = 0;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            pixels[pixel++] = colors[indices[(x >> 1) + (y >> 1 << 6)] & 255];
                        }
                    }
                } else {
                    if (channel.width != 128 || size != 64) {
                        throw new RuntimeException();
                    }
                    int pixel = 0;
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            pixels[pixel++] = colors[indices[(x << 1) + (y << 1 << 7)] & 255];
                        }
                    }
                }
            }
        }
        return true;
    }

    void dropBuffer() {
        pixels = null;
    }

    /**
     * Same steps as wrapScroll, including the reuse of a longer scratch array.
     */
    void scrollPixelsScaled(int steps) {
        if (this.pixels == null) {
            return;
        }
        if (scrollMode == MODE_SCROLL_LEFT || scrollMode == MODE_SCROLL_RIGHT) {
            if (scratchBuffer == null || scratchBuffer.length < this.pixels.length) {
                scratchBuffer = new int[this.pixels.length];
            }
            int blockSize;
            if (this.pixels.length == 4096) {
                blockSize = 64;
            } else {
                blockSize = 128;
            }
            int length = this.pixels.length;
            int offset = blockSize * steps * scrollStep;
            int mask = length - 1;
            if (scrollMode == MODE_SCROLL_LEFT) {
                offset = -offset;
            }
            for (int pos = 0; pos < length; pos++) {
                scratchBuffer[pos] = this.pixels[pos + offset & mask];
            }
            int[] pixels = this.pixels;
            this.pixels = scratchBuffer;
            scratchBuffer = pixels;
        }
        if (scrollMode == MODE_SCROLL_UP || scrollMode == 4) {
            if (scratchBuffer == null || scratchBuffer.length < this.pixels.length) {
                scratchBuffer = new int[this.pixels.length];
            }
            int blockSize;
            if (this.pixels.length == 4096) {
                blockSize = 64;
            } else {
                blockSize = 128;
            }
            int length = this.pixels.length;
            int offset = steps * scrollStep;
            int mask = blockSize - 1;
            if (scrollMode == MODE_SCROLL_UP) {
                offset = -offset;
            }
            for (int rowStart = 0; rowStart < length; rowStart += blockSize) {
                for (int col = 0; col < blockSize; col++) {
                    scratchBuffer[rowStart + col] = this.pixels[rowStart + (col + offset & mask)];
                }
            }
            int[] pixels = this.pixels;
            this.pixels = scratchBuffer;
            scratchBuffer = pixels;
        }
    }

    /**
     * Reads the fields in a fixed order: sprite id, alpha byte, layer count, count layer ids,
     * count - 1 offsets, count - 1 extras, count flags, then scroll mode and step. A count outside
     * 1 to 4 throws RuntimeException after only the first three fields are read.
     */
    TextureRenderer(PacketBuffer buffer) {
        spriteId = buffer.readUnsignedShort(1084016458);
        hasAlpha = buffer.readUnsignedByte(619511215) == 1;
        int count = buffer.readUnsignedByte(1289745868);
        if (count >= 1 && count <= 4) {
            layerIds = new int[count];
            for (int idx = 0; idx < count; idx++) {
                layerIds[idx] = buffer.readUnsignedShort(1084016458);
            }
            if (count > 1) {
                this.layerOffsets = new int[count - 1];
                for (int idx = 0; idx < count - 1; idx++) {
                    this.layerOffsets[idx] = buffer.readUnsignedByte(-1227659335);
                }
            }
            if (count > 1) {
                layerExtras = new int[count - 1];
                for (int idx = 0; idx < count - 1; idx++) {
                    layerExtras[idx] = buffer.readUnsignedByte(-815271583);
                }
            }
            layerFlags = new int[count];
            for (int idx = 0; idx < count; idx++) {
                layerFlags[idx] = buffer.readIntBE(642461898);
            }
            scrollMode = buffer.readUnsignedByte(670285511);
            scrollStep = buffer.readUnsignedByte(-179487445);
            pixels = null;
            return;
        }
        throw new RuntimeException();
    }
}
