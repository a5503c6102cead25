/**
 * Abstract bitmap font: 256 glyphs (cp1252 codes) as 1-byte-per-pixel masks with their offsets,
 * sizes and advances, plus all text measuring and drawing; subclasses copy or blend the masks
 * into the Rasterizer target.
 *
 * Metrics file: 256 bytes, the advance of each glyph, then optionally one byte, the ascent
 * (baseline distance from the top of the glyph box). Without it the ascent is the bottom of 'A'.
 *
 * Text may carry tags: col=RRGGBB and /col, shad=RRGGBB (or shad) and /shad, str and /str, u and
 * /u, trans=N and /trans, img=N (a mod icon), br (line break), lt and gt for the brackets.
 */
public abstract class PixelRenderer extends Rasterizer {

    /** Mod icons drawn for img tags. */
    static ChannelBuffer[] icons;

    /**
     * One mask per glyph index, w x h bytes row by row. A null entry, or an index past the end,
     * draws nothing.
     */
    byte[][] glyphs;
    /**
     * The glyph box's top-left corner relative to the pen x and the line top, which is y minus
     * ascent in drawLine.
     */
    int[] glyphOffsetX;
    int[] glyphOffsetY;
    int[] glyphWidths;
    int[] glyphHeights;
    /**
     * Sized for all 256 codes. Entries the metrics do not cover stay 0, so such characters take no
     * space.
     */
    int[] advances = new int[256];
    /**
     * Distance from the line top to the baseline. drawLine subtracts it from y, and icons, strike
     * and underline are placed relative to it.
     */
    public int ascent = 0;
    /**
     * Pixels the tallest glyph reaches above the baseline and the deepest reaches below it.
     * drawLines uses them to keep the first and last lines inside its box.
     */
    public int maxAscent;
    public int maxDescent;

    /**
     * Current drawing state. begin resets it and tags change it as drawLine walks the text; -1 in
     * the shadow, strike or underline colour means that decoration is off.
     */
    private int textColour;
    private int shadowColour;
    private int strikeColour;
    private int underlineColour;
    private int textAlpha;
    /**
     * Values set by begin, restored by the closing tags /col, /shad and /trans.
     */
    private int defaultColour;
    private int defaultShadow;
    private int defaultAlpha;

    /**
     * No glyph masks are set here, so drawGlyph returns at once while glyphs stays null. With no
     * glyph boxes known, the extents come from the ascent alone.
     */
    PixelRenderer(byte[] metrics) {
        readMetrics(metrics);
        this.maxAscent = this.ascent;
        this.maxDescent = 0;
    }

    PixelRenderer(byte[] metrics, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] palette, byte[][] glyphPixels) {
        this.glyphs = glyphPixels;
        this.glyphOffsetX = offsetsX;
        this.glyphOffsetY = offsetsY;
        this.glyphWidths = widths;
        this.glyphHeights = heights;
        readMetrics(metrics);
        // Only when the metrics lack byte 256 is the ascent taken from the bottom edge of 'A'. For
        // example, top offset 2 and height 9 give 11.
        if (metrics == null || metrics.length < 257) {
            int a = 'A';
            // If 'A' lies beyond the offsets table, the ascent is 0.
            this.ascent = a < offsetsY.length ? offsetsY[a] + heights[a] : 0;
        }
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        // Scans at most 256 glyphs and never more than heights holds, so offsetsY must be at least
        // as long over that range. Glyphs of height 0 are ignored.
        for (int i = 0; i < heights.length && i < 256; i++) {
            if (heights[i] != 0) {
                if (offsetsY[i] < top) {
                    top = offsetsY[i];
                }
                if (offsetsY[i] + heights[i] > bottom) {
                    bottom = offsetsY[i] + heights[i];
                }
            }
        }
        // With no glyph that has height, the range collapses to 0..ascent, giving maxAscent =
        // ascent and maxDescent = 0, as the first constructor does.
        if (top == Integer.MAX_VALUE) {
            top = 0;
            bottom = this.ascent;
        }
        // For example, ascent 11, highest top 1 and lowest bottom 14 give maxAscent 10 and
        // maxDescent 3.
        this.maxAscent = this.ascent - top;
        this.maxDescent = bottom - this.ascent;
    }

    /**
     * A null array leaves the advances at 0 and the ascent unchanged. A short array fills only the
     * advances it covers. The & 0xFF reads bytes unsigned, so advances and ascent fall in 0..255.
     */
    private void readMetrics(byte[] metrics) {
        if (metrics == null) {
            return;
        }
        for (int i = 0; i < 256 && i < metrics.length; i++) {
            this.advances[i] = metrics[i] & 0xFF;
        }
        if (metrics.length >= 257) {
            this.ascent = metrics[256] & 0xFF;
        }
    }

    /**
     * Subclass hooks that put a glyph mask at x, y in the Rasterizer target. drawGlyph uses
     * renderClipped when alpha is at least 256 and renderClippedMasked otherwise; this class calls
     * none of the other variants.
     */
    abstract void renderClipped(byte[] texels, int x, int y, int w, int h, int colour);

    abstract void renderClippedTransparent(byte[] texels, int x, int y, int w, int h, int colour);

    abstract void renderClippedOpaque(byte[] texels, int x, int y, int w, int h, int colour);

    abstract void renderClippedAlt(byte[] texels, int x, int y, int w, int h, int colour);

    abstract void renderClippedMasked(byte[] texels, int x, int y, int w, int h, int colour, int alpha);

    abstract void renderClippedMaskedAlt(byte[] texels, int x, int y, int w, int h, int colour, int alpha);

    abstract void renderClippedScaled(byte[] texels, int x, int y, int w, int h, int colour, int alpha);

    /**
     * Writes colour into dst wherever the mask byte is not 0; w x h pixels, the indices moving on
     * by dstSkip and srcSkip at the end of each row.
     */
    static void copyPixels(int[] dst, byte[] src, int colour, int srcIndex, int dstIndex, int w, int h, int dstSkip, int srcSkip) {
        // dstSkip and srcSkip jump over the rest of each row, which lets a part of a mask go into
        // a wider target. For example, copying 6 columns of a 10-wide mask needs srcSkip 4.
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                // Zero mask bytes leave the target pixel as it was, so only the glyph's shape is
                // coloured.
                if (src[srcIndex++] != 0) {
                    dst[dstIndex] = colour;
                }
                dstIndex++;
            }
            dstIndex += dstSkip;
            srcIndex += srcSkip;
        }
    }

    /** As copyPixels, blending colour with alpha (256 opaque). */
    static void blendPixels(int[] dst, byte[] src, int colour, int srcIndex, int dstIndex, int w, int h, int dstSkip, int srcSkip, int alpha) {
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                if (src[srcIndex++] != 0) {
                    dst[dstIndex] = Rasterizer.blend(dst[dstIndex], colour, alpha);
                }
                dstIndex++;
            }
            dstIndex += dstSkip;
            srcIndex += srcSkip;
        }
    }

    /** Escapes the brackets of user text so that it cannot carry tags. */
    public static String format(String text) {
        // A first pass counts the brackets. Text without any is returned as the same object, and
        // otherwise the builder is sized exactly: each bracket grows by 3 characters, so "a<b" (3)
        // becomes "a<lt>b" (6).
        int length = text.length();
        int extra = 0;
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (c == '<' || c == '>') {
                extra += 3;
            }
        }
        if (extra == 0) {
            return text;
        }
        StringBuilder out = new StringBuilder(length + extra);
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (c == '<') {
                out.append("<lt>");
            } else if (c == '>') {
                out.append("<gt>");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** The glyph index (cp1252 code) of a character, '?' when it has none. */
    static int glyphIndex(char c) {
        // Codes below 128 and 160..255 map to themselves. Anything else, including 128..159 and
        // characters above 255, is searched in Cp1252Codec.charTable, where position i stands for
        // code 128 + i.
        if (c < 128 || c >= 160 && c <= 255) {
            return c;
        }
        for (int i = 0; i < Cp1252Codec.charTable.length; i++) {
            if (Cp1252Codec.charTable[i] == c && c != 0) {
                return 128 + i;
            }
        }
        // A character with no entry draws as the '?' glyph and takes its advance.
        return '?';
    }

    /**
     * A malformed tag value keeps the fallback instead of throwing, so a tag such as trans=x
     * leaves the alpha as it was.
     */
    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Reads the value as hexadecimal, so col=ff0000 gives 0xFF0000. A malformed value falls back
     * the same way parseInt does.
     */
    private static int parseColour(String value, int fallback) {
        try {
            return Integer.parseInt(value, 16);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * tag is the text between the brackets, so substring(4) skips "img=". A missing icon set, a
     * non-numeric or out-of-range id, or a null icon adds no width.
     */
    private int iconWidth(String tag) {
        if (icons == null) {
            return 0;
        }
        int id = parseInt(tag.substring(4), -1);
        if (id < 0 || id >= icons.length || icons[id] == null) {
            return 0;
        }
        return icons[id].maxWidth;
    }

    /** Width in pixels of text on one line, tags not counted (icons are). */
    public int stringWidth(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        // -1 outside a tag, otherwise the index of the '<' that opened it. A second '<' restarts
        // the tag, so only the text after the last '<' names it.
        int tagStart = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '<') {
                tagStart = i;
            } else if (c == '>' && tagStart != -1) {
                String tag = text.substring(tagStart + 1, i);
                tagStart = -1;
                if (tag.equals("lt")) {
                    width += this.advances['<'];
                } else if (tag.equals("gt")) {
                    width += this.advances['>'];
                } else if (tag.startsWith("img=")) {
                    width += iconWidth(tag);
                }
            } else if (tagStart == -1) {
                width += this.advances[glyphIndex(c)];
            }
        }
        return width;
    }

    /**
     * Splits text into lines no wider than maxWidth (a null or 0 width entry means no limit),
     * breaking at spaces and at br tags; lines go to out when it is not null. Returns the count.
     */
    public int fillLines(String text, int[] maxWidths, String[] out) {
        if (text == null) {
            return 0;
        }
        // When out is not null it must hold at least the count this method returns.
        // getMaxLineWidth gets that count from a first call with out null and the same limits.
        int count = 0;
        int lineStart = 0;
        int lineWidth = 0;
        int lastSpace = -1;
        int widthAtSpace = 0;
        int tagStart = -1;
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int limit = 0;
            if (maxWidths != null && maxWidths.length > 0) {
                // Line n uses maxWidths[n], and lines past the end reuse the last entry. For
                // example, {100, 200} limits the first line to 100 and all later lines to 200; 0
                // means no limit.
                limit = maxWidths[count < maxWidths.length ? count : maxWidths.length - 1];
            }
            if (c == '<') {
                tagStart = i;
                i++;
                continue;
            }
            if (c == '>' && tagStart != -1) {
                String tag = text.substring(tagStart + 1, i);
                int start = tagStart;
                tagStart = -1;
                i++;
                // The line ends just before the br tag's '<' and the next one starts after its
                // '>', so the tag is in neither line and no wrap check follows.
                if (tag.equals("br")) {
                    if (out != null) {
                        out[count] = text.substring(lineStart, start);
                    }
                    count++;
                    lineStart = i;
                    lineWidth = 0;
                    lastSpace = -1;
                    continue;
                }
                // lt, gt and img widen the line; other tags add 0. All of them still fall through
                // to the wrap check below.
                int added = 0;
                if (tag.equals("lt")) {
                    added = this.advances['<'];
                } else if (tag.equals("gt")) {
                    added = this.advances['>'];
                } else if (tag.startsWith("img=")) {
                    added = iconWidth(tag);
                }
                lineWidth += added;
            } else if (tagStart == -1) {
                // Records a break candidate and the width before the space, so the space itself is
                // dropped at a wrap.
                if (c == ' ') {
                    lastSpace = i;
                    widthAtSpace = lineWidth;
                }
                lineWidth += this.advances[glyphIndex(c)];
                i++;
            } else {
                i++;
                continue;
            }
            // Breaks only at a space after the line start. A line with no such space runs past the
            // limit rather than splitting a word.
            if (limit > 0 && lineWidth > limit && lastSpace > lineStart) {
                if (out != null) {
                    out[count] = text.substring(lineStart, lastSpace);
                }
                count++;
                lineStart = lastSpace + 1;
                // The new line keeps the width after the space. For example, width 120 with 70
                // before the space and a space advance of 4 leaves 46.
                lineWidth -= widthAtSpace + this.advances[' '];
                lastSpace = -1;
            }
        }
        // Trailing text becomes the last line, and empty text gives one empty line. Text ending in
        // a br tag gets no extra empty line.
        if (lineStart < text.length() || count == 0) {
            if (out != null) {
                out[count] = text.substring(lineStart);
            }
            count++;
        }
        return count;
    }

    /** Number of lines text takes when wrapped at maxWidth. */
    public int countLines(String text, int maxWidth) {
        // Passing null for out only counts, and the result is the size an out array needs.
        return fillLines(text, new int[] {maxWidth}, null);
    }

    /** Width of the widest line of text wrapped at maxWidth. */
    public int getMaxLineWidth(String text, int maxWidth) {
        // Both fillLines calls use the same limit, so the second one breaks exactly where the
        // count was taken and fills every slot of lines.
        int count = countLines(text, maxWidth);
        String[] lines = new String[count];
        fillLines(text, new int[] {maxWidth}, lines);
        int widest = 0;
        for (int i = 0; i < count; i++) {
            int width = stringWidth(lines[i]);
            if (width > widest) {
                widest = width;
            }
        }
        return widest;
    }

    /**
     * Every draw method starts here, so a col, shad or trans left open by earlier text does not
     * carry over. Strike and underline start off, and the colour keeps only its low 24 bits.
     */
    private void begin(int colour, int shadow, int alpha) {
        this.defaultColour = this.textColour = colour & 0xFFFFFF;
        this.defaultShadow = this.shadowColour = shadow;
        this.defaultAlpha = this.textAlpha = alpha;
        this.strikeColour = -1;
        this.underlineColour = -1;
    }

    /**
     * Unknown tags are ignored. Closing tags return to begin's values, not to an earlier tag's
     * value, so col=ff0000, then col=00ff00, then /col gives the begin colour.
     */
    private void applyTag(String tag) {
        if (tag.startsWith("col=")) {
            this.textColour = parseColour(tag.substring(4), this.textColour);
        } else if (tag.equals("/col")) {
            this.textColour = this.defaultColour;
        } else if (tag.startsWith("trans=")) {
            this.textAlpha = parseInt(tag.substring(6), this.textAlpha);
        } else if (tag.equals("/trans")) {
            this.textAlpha = this.defaultAlpha;
        } else if (tag.startsWith("str=")) {
            // A malformed str value falls back to 0x800000, the same as plain str. Plain u, u with
            // a bad value, and plain shad all use 0.
            this.strikeColour = parseColour(tag.substring(4), 0x800000);
        } else if (tag.equals("str")) {
            this.strikeColour = 0x800000;
        } else if (tag.equals("/str")) {
            this.strikeColour = -1;
        } else if (tag.startsWith("u=")) {
            this.underlineColour = parseColour(tag.substring(2), 0);
        } else if (tag.equals("u")) {
            this.underlineColour = 0;
        } else if (tag.equals("/u")) {
            this.underlineColour = -1;
        } else if (tag.startsWith("shad=")) {
            this.shadowColour = parseColour(tag.substring(5), 0);
        } else if (tag.equals("shad")) {
            this.shadowColour = 0;
        } else if (tag.equals("/shad")) {
            this.shadowColour = this.defaultShadow;
        }
    }

    /**
     * A glyph index past the masks, a null mask or a zero-size glyph draws nothing, but drawLine
     * still moves the pen by its advance.
     */
    private void drawGlyph(int index, int x, int y, int colour, int alpha) {
        if (this.glyphs == null || index >= this.glyphs.length || this.glyphs[index] == null) {
            return;
        }
        int w = this.glyphWidths[index];
        int h = this.glyphHeights[index];
        if (w <= 0 || h <= 0) {
            return;
        }
        int gx = x + this.glyphOffsetX[index];
        int gy = y + this.glyphOffsetY[index];
        // Alpha of 256 or more takes the unblended path. Every draw method passes 256 except
        // drawTextAlpha, with its own alpha, and drawText, with 192..223.
        if (alpha >= 256) {
            renderClipped(this.glyphs[index], gx, gy, w, h, colour);
        } else {
            renderClippedMasked(this.glyphs[index], gx, gy, w, h, colour, alpha);
        }
    }

    /**
     * Draws one line with tags, the baseline at y. xShifts/yShifts (may be null) move each
     * drawn glyph; spacing adds pixels after each glyph.
     */
    private void drawLine(String text, int x, int y, int[] xShifts, int[] yShifts, int spacing) {
        // From here y is the line top, which the glyph offsets are measured from. The ascent is
        // added back for icons and the underline.
        y -= this.ascent;
        int tagStart = -1;
        // Counts drawn items (characters, lt, gt and img tags) and indexes xShifts and yShifts, so
        // those arrays need glyphCount(text) entries.
        int glyph = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '<') {
                tagStart = i;
                continue;
            }
            int index;
            if (tagStart != -1) {
                if (c != '>') {
                    continue;
                }
                String tag = text.substring(tagStart + 1, i);
                tagStart = -1;
                if (tag.equals("lt")) {
                    index = '<';
                } else if (tag.equals("gt")) {
                    index = '>';
                } else if (tag.startsWith("img=")) {
                    // The icon sits with its bottom on the baseline: its top is the line top plus
                    // ascent minus its height. A missing icon still uses a shift slot but does not
                    // move the pen.
                    int id = parseInt(tag.substring(4), -1);
                    if (icons != null && id >= 0 && id < icons.length && icons[id] != null) {
                        ChannelBuffer icon = icons[id];
                        int dx = xShifts != null ? xShifts[glyph] : 0;
                        int dy = yShifts != null ? yShifts[glyph] : 0;
                        icon.draw(x + dx, y + this.ascent - icon.maxHeight + dy);
                        x += icon.maxWidth;
                    }
                    glyph++;
                    continue;
                } else {
                    applyTag(tag);
                    continue;
                }
            } else {
                index = glyphIndex(c);
            }
            // Shifts move only the drawn glyph. The pen x and the strike and underline lines stay
            // unshifted.
            int dx = xShifts != null ? xShifts[glyph] : 0;
            int dy = yShifts != null ? yShifts[glyph] : 0;
            glyph++;
            int advance = this.advances[index];
            // A space gets its advance but no mask drawing, and strike or underline still run
            // under it.
            if (index != ' ') {
                if (this.shadowColour != -1) {
                    // The shadow goes 1 pixel right and down and is drawn first, so the glyph
                    // covers it.
                    drawGlyph(index, x + dx + 1, y + dy + 1, this.shadowColour, this.textAlpha);
                }
                drawGlyph(index, x + dx, y + dy, this.textColour, this.textAlpha);
            }
            if (this.strikeColour != -1) {
                // The strike line lies 0.7 of the ascent below the line top; for example, ascent
                // 10 puts it 7 pixels down.
                Rasterizer.drawHorizontalLine(x, y + (int) (this.ascent * 0.7), advance, this.strikeColour);
            }
            if (this.underlineColour != -1) {
                // The underline lies one pixel below the baseline.
                Rasterizer.drawHorizontalLine(x, y + this.ascent + 1, advance, this.underlineColour);
            }
            // Every caller in this class passes spacing 0, so the pen moves by the advance alone.
            x += advance + spacing;
        }
    }

    /**
     * Counts exactly what drawLine counts as a glyph. For example, "<col=ff0000>hi<gt>" gives 3:
     * h, i and the gt tag.
     */
    private int glyphCount(String text) {
        int count = 0;
        int tagStart = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '<') {
                tagStart = i;
            } else if (tagStart != -1) {
                if (c == '>') {
                    String tag = text.substring(tagStart + 1, i);
                    tagStart = -1;
                    if (tag.equals("lt") || tag.equals("gt") || tag.startsWith("img=")) {
                        count++;
                    }
                }
            } else {
                count++;
            }
        }
        return count;
    }

    /** Draws text with its left end at x and baseline at y; shadow -1 draws no shadow. */
    public void drawLeft(String text, int x, int y, int colour, int shadow) {
        if (text != null) {
            begin(colour, shadow, 256);
            drawLine(text, x, y, null, null, 0);
        }
    }

    /** As drawLeft, blended with alpha (256 opaque). */
    public void drawTextAlpha(String text, int x, int y, int colour, int shadow, int alpha) {
        if (text != null) {
            begin(colour, shadow, alpha);
            drawLine(text, x, y, null, null, 0);
        }
    }

    public void drawRightAligned(String text, int x, int y, int colour, int shadow) {
        if (text != null) {
            begin(colour, shadow, 256);
            // The right end lands at x. Tags are not measured, so coloured text aligns like plain
            // text.
            drawLine(text, x - stringWidth(text), y, null, null, 0);
        }
    }

    public void drawCentered(String text, int x, int y, int colour, int shadow) {
        if (text != null) {
            begin(colour, shadow, 256);
            // Integer halving: a width of 51 starts 25 pixels left of x.
            drawLine(text, x - stringWidth(text) / 2, y, null, null, 0);
        }
    }

    /** Centred text whose letters ride a horizontal sine wave moving with cycle. */
    public void drawWave(String text, int x, int y, int colour, int shadow, int cycle) {
        if (text == null) {
            return;
        }
        begin(colour, shadow, 256);
        int count = glyphCount(text);
        int[] yShifts = new int[count];
        for (int i = 0; i < count; i++) {
            // Each item moves vertically within ±5 pixels, truncated toward zero. Neighbouring
            // items are half a radian apart in phase, and each cycle step moves the wave a fifth
            // of a radian.
            yShifts[i] = (int) (Math.sin(i / 2.0 + cycle / 5.0) * 5.0);
        }
        drawLine(text, x - stringWidth(text) / 2, y, null, yShifts, 0);
    }

    /** Centred text whose letters sway both ways with cycle. */
    public void drawWaveVertical(String text, int x, int y, int colour, int shadow, int cycle) {
        if (text == null) {
            return;
        }
        begin(colour, shadow, 256);
        int count = glyphCount(text);
        int[] xShifts = new int[count];
        int[] yShifts = new int[count];
        for (int i = 0; i < count; i++) {
            // The x phase steps a fifth of a radian per item and the y phase a third, so the two
            // sway out of step.
            xShifts[i] = (int) (Math.sin(i / 5.0 + cycle / 5.0) * 5.0);
            yShifts[i] = (int) (Math.sin(i / 3.0 + cycle / 5.0) * 5.0);
        }
        drawLine(text, x - stringWidth(text) / 2, y, xShifts, yShifts, 0);
    }

    /** Centred text shaking up and down; the shake dies down as remaining falls. */
    public void drawShaking(String text, int x, int y, int colour, int shadow, int cycle, int remaining) {
        if (text == null) {
            return;
        }
        begin(colour, shadow, 256);
        // The strength grows as remaining falls: remaining 0 gives 7, 16 gives 5, and 56 or more
        // gives 0 after the clamp.
        double strength = 7.0 - remaining / 8.0;
        if (strength < 0.0) {
            strength = 0.0;
        }
        int count = glyphCount(text);
        int[] yShifts = new int[count];
        for (int i = 0; i < count; i++) {
            // Phases step 1/1.5 radian per item and a full radian per cycle, so the shake changes
            // quickly from frame to frame.
            yShifts[i] = (int) (Math.sin(i / 1.5 + cycle) * strength);
        }
        drawLine(text, x - stringWidth(text) / 2, y, null, yShifts, 0);
    }

    /**
     * Draws text at x with letters of random transparency and spacing, the same for the same
     * seed (the flickering mouse-over text).
     */
    public void drawText(String text, int x, int y, int colour, int shadow, int seed) {
        if (text == null) {
            return;
        }
        java.util.Random random = new java.util.Random(seed);
        // Alpha is 192 plus the low 5 bits of a random int, so 192..223. The text is therefore
        // always blended.
        int alpha = 192 + (random.nextInt() & 31);
        begin(colour, shadow, alpha);
        int count = glyphCount(text);
        int[] xShifts = new int[count];
        int shift = 0;
        // Each shift is stored before the 1-in-4 increment, so the first item has 0 and later
        // items only ever move further right.
        for (int i = 0; i < count; i++) {
            xShifts[i] = shift;
            if ((random.nextInt() & 3) == 0) {
                shift++;
            }
        }
        drawLine(text, x, y, xShifts, null, 0);
    }

    /**
     * Draws text wrapped into the box (x, y, width, height). xAlign and yAlign: 0 left/top,
     * 1 centre, 2 right/bottom; lineSpacing 0 uses the font's ascent. Returns the line count.
     */
    public int drawLines(String text, int x, int y, int width, int height, int colour, int shadow, int xAlign, int yAlign, int lineSpacing) {
        if (text == null) {
            return 0;
        }
        begin(colour, shadow, 256);
        if (lineSpacing == 0) {
            lineSpacing = this.ascent;
        }
        int[] widths = new int[] {width};
        // If the box is shorter than both spacing + maxAscent + maxDescent and twice the spacing,
        // wrapping is turned off and only br tags break lines. For example, spacing 12 with
        // extents 10 and 3: height 20 is below 25 and 24, so nothing wraps.
        if (height < lineSpacing + this.maxAscent + this.maxDescent && height < lineSpacing + lineSpacing) {
            widths = null;
        }
        int count = fillLines(text, widths, null);
        String[] lines = new String[count];
        fillLines(text, widths, lines);
        int top;
        if (yAlign == 1) {
            // For example, height 50, 3 lines, spacing 12, maxAscent 10 and maxDescent 3 give y +
            // (50 - 24 - 3 + 10) / 2 = y + 16 as the first baseline.
            top = y + (height - lineSpacing * (count - 1) - this.maxDescent + this.maxAscent) / 2;
        } else if (yAlign == 2) {
            // The last baseline lands maxDescent above the box bottom.
            top = y + height - this.maxDescent - lineSpacing * (count - 1);
        } else {
            // The first baseline lies maxAscent below y, so the tallest glyph touches the top.
            top = y + this.maxAscent;
        }
        for (int i = 0; i < count; i++) {
            String line = lines[i];
            int lineY = top + i * lineSpacing;
            if (xAlign == 1) {
                // Each line is centred by its own width.
                drawLine(line, x + (width - stringWidth(line)) / 2, lineY, null, null, 0);
            } else if (xAlign == 2) {
                drawLine(line, x + width - stringWidth(line), lineY, null, null, 0);
            } else {
                drawLine(line, x, lineY, null, null, 0);
            }
        }
        return count;
    }
}
