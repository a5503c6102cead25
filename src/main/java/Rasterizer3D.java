/**
 * The software 3-D rasterizer: sine and cosine tables (2048 steps, 16.16 fixed point), the
 * 16-bit HSL colour palette, the projection centre and zoom, and flat, Gouraud and textured
 * triangle fills into the 2-D target of Rasterizer. Coordinates are relative to the clip origin.
 */
public class Rasterizer3D {
    /** Sine of i * 2 pi / 2048, times 65536. */
    public static final int[] sine = new int[2048];
    /** Cosine of i * 2 pi / 2048, times 65536. */
    public static final int[] cosine = new int[2048];
    /** RGB for every 16-bit HSL colour: hue << 10 | saturation << 7 | lightness. */
    public static int[] colorPalette = new int[65536];
    /** Texture pixels and average colours. */
    public static ProgressTracker textureProvider;
    /** True when the next triangle may cross the clip edges and must be clipped per pixel. */
    public static boolean rasterClipping = false;
    /** Transparency of the next triangles, 0 (opaque) to 255. */
    public static int alpha = 0;
    /** Projection centre relative to the clip origin. */
    public static int originX;
    public static int originY;
    /** Perspective divisor (zoom): screen = origin + coordinate * fieldOfView / depth. */
    public static int fieldOfView = 512;
    /** Width and height of the clip rectangle. */
    public static int clipWidth;
    public static int clipHeight;
    /** Pixel offset of the first pixel of each clip row. */
    static int[] rowOffsets = new int[4096];
    /**
     * One saved centre only: a second setCenter before restoreCenter overwrites it.
     */
    static int savedOriginX;
    static int savedOriginY;

    static {
        for (int i = 0; i < 2048; ++i) {
            // The cast truncates toward zero; index 0 gives sine 0 and cosine 65536.
            sine[i] = (int) (65536.0 * Math.sin((double) i * 0.0030679615));
            cosine[i] = (int) (65536.0 * Math.cos((double) i * 0.0030679615));
        }
        // Built once at class load with brightness 0.8, so shaded triangles have colours before
        // setScale is ever called.
        buildPalette(0.8);
    }

    Rasterizer3D() {
    }

    /** Reads the clip rectangle of Rasterizer and rebuilds the row table. */
    static void syncOffsets() {
        // drawTriangle uses clipWidth, clipHeight and rowOffsets, so this must run again whenever
        // the 2-D clip or target changes.
        clipWidth = Rasterizer.clipMaxX - Rasterizer.clipMinX;
        clipHeight = Rasterizer.clipMaxY - Rasterizer.clipMinY;
        // The table only grows and is never shrunk.
        if (rowOffsets.length < clipHeight) {
            rowOffsets = new int[clipHeight];
        }
        for (int y = 0; y < clipHeight; ++y) {
            // With clipMinY 10, width 765 and clipMinX 4, clip row 0 starts at 10 * 765 + 4 =
            // 7654.
            rowOffsets[y] = (Rasterizer.clipMinY + y) * Rasterizer.width + Rasterizer.clipMinX;
        }
    }

    /** Follows the current 2-D clip and centres the projection in it. */
    public static void syncClip() {
        resetCenter();
    }

    /** Re-reads the clip and puts the projection centre in the middle of it. */
    public static void resetCenter() {
        syncOffsets();
        originX = clipWidth / 2;
        originY = clipHeight / 2;
    }

    /** Moves the projection centre to screen position (x, y); restoreCenter undoes it. */
    public static void setCenter(int x, int y) {
        syncOffsets();
        savedOriginX = originX;
        savedOriginY = originY;
        // Stored relative to the clip: screen x 260 with clipMinX 4 gives originX 256.
        originX = x - Rasterizer.clipMinX;
        originY = y - Rasterizer.clipMinY;
    }

    /** Puts back the centre saved by setCenter. */
    public static void restoreCenter() {
        originX = savedOriginX;
        originY = savedOriginY;
    }

    public static void setTracker(ProgressTracker tracker) {
        textureProvider = tracker;
    }

    /** Rebuilds the palette for a brightness (0.6 bright .. 0.9 dark) and passes it to textures. */
    public static void setScale(double value) {
        buildPalette(value);
        if (textureProvider != null) {
            // The provider receives the same brightness so texture colours follow the palette.
            textureProvider.setScale(value);
        }
    }

    static void buildPalette(double value) {
        int index = 0;
        // Loop order writes entry h * 1024 + s * 128 + l, matching the hue << 10 | saturation << 7
        // | lightness layout.
        for (int h = 0; h < 64; ++h) {
            // Hue and saturation sit half a step above each bucket's start, 1/128 being half of
            // 1/64 and 0.0625 half of 1/8; saturation is therefore never 0 and the branch below is
            // always taken.
            double hue = (double) h / 64.0 + 0.0078125;
            for (int s = 0; s < 8; ++s) {
                double saturation = (double) s / 8.0 + 0.0625;
                for (int l = 0; l < 128; ++l) {
                    double lightness = (double) l / 128.0;
                    double r = lightness;
                    double g = lightness;
                    double b = lightness;
                    if (saturation != 0.0) {
                        // The usual HSL to RGB conversion: q and p bound each channel and
                        // hueToChannel picks a point between them by hue offset.
                        double q = lightness < 0.5 ? lightness * (1.0 + saturation) : lightness + saturation - lightness * saturation;
                        double p = 2.0 * lightness - q;
                        r = hueToChannel(p, q, hue + 1.0 / 3.0);
                        g = hueToChannel(p, q, hue);
                        b = hueToChannel(p, q, hue - 1.0 / 3.0);
                    }
                    // Raising to value below 1 brightens mid tones; multiplying by 256 makes a
                    // channel of 1.0 come out as 256, which the min caps at 255.
                    int red = (int) (Math.pow(r, value) * 256.0);
                    int green = (int) (Math.pow(g, value) * 256.0);
                    int blue = (int) (Math.pow(b, value) * 256.0);
                    int rgb = (Math.min(red, 255) << 16) + (Math.min(green, 255) << 8) + Math.min(blue, 255);
                    // No palette entry is ever exactly 0; black entries become 1.
                    if (rgb == 0) {
                        rgb = 1;
                    }
                    colorPalette[index++] = rgb;
                }
            }
        }
    }

    static double hueToChannel(double p, double q, double t) {
        // t is wrapped into 0..1 first, then the piecewise ramp rises over the first sixth, holds
        // q to one half, falls until two thirds and stays at p.
        if (t < 0.0) {
            t += 1.0;
        }
        if (t > 1.0) {
            t -= 1.0;
        }
        if (6.0 * t < 1.0) {
            return p + (q - p) * 6.0 * t;
        }
        if (2.0 * t < 1.0) {
            return q;
        }
        if (3.0 * t < 2.0) {
            return p + (q - p) * (2.0 / 3.0 - t) * 6.0;
        }
        return p;
    }

    /** Sets rasterClipping when any of the three x values lies outside the clip width. */
    public static void prepareTriangle(int x1, int x2, int x3) {
        // Only the x values are tested; a value equal to clipWidth still counts as inside.
        rasterClipping = x1 < 0 || x1 > clipWidth || x2 < 0 || x2 > clipWidth || x3 < 0 || x3 > clipWidth;
    }

    // Camera-space helpers: the inverse of the view rotation used by SceneBuilder.draw.

    /** Height (world dy) of a camera-space point (y, z) under the pitch with sine sin, cosine cos. */
    public static int rotateA(int y, int z, int sin, int cos) {
        // sin and cos are 16.16 values from the tables, and the shift removes that scale; sin 0,
        // cos 65536 returns y unchanged.
        return y * cos + z * sin >> 16;
    }

    /** Depth before the pitch of a camera-space point (y, z). */
    public static int rotateB(int y, int z, int sin, int cos) {
        return z * cos - y * sin >> 16;
    }

    /** World dx of a yawed point (x, z) under the yaw with sine sin, cosine cos. */
    public static int projectA(int x, int z, int sin, int cos) {
        return x * cos - z * sin >> 16;
    }

    /** World dz of a yawed point (x, z). */
    public static int projectB(int x, int z, int sin, int cos) {
        return x * sin + z * cos >> 16;
    }

    static void plot(int offset, int rgb) {
        int[] pixels = Rasterizer.pixels;
        // alpha is the weight kept from the old pixel and 256 - alpha goes to the new colour, so
        // alpha 0 writes rgb straight and 128 averages the two.
        if (alpha == 0) {
            pixels[offset] = rgb;
        } else {
            int keep = alpha;
            int take = 256 - alpha;
            int old = pixels[offset];
            pixels[offset] = ((rgb & 0xff00ff) * take + (old & 0xff00ff) * keep & 0xff00ff00) + ((rgb & 0xff00) * take + (old & 0xff00) * keep & 0xff0000) >> 8;
        }
    }

    /** Fills a triangle in one RGB colour. */
    public static void fillTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int rgb) {
        // Mode -1 marks a flat fill; the colour and texture arguments are unused, so zeros are
        // passed.
        drawTriangle(y1, y2, y3, x1, x2, x3, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, rgb);
    }

    /** Fills a triangle shading linearly between three HSL colours. */
    public static void shadeTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int hsl1, int hsl2, int hsl3) {
        drawTriangle(y1, y2, y3, x1, x2, x3, hsl1, hsl2, hsl3, 0, 0, 0, 0, 0, 0, -2, 0);
    }

    /**
     * Fills a textured triangle. l1..l3 are lightness values 0..127 applied to the texels; u and v
     * are texture coordinates in 1/65536 of the texture size.
     */
    public static void textureTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int l1, int l2, int l3, int u1, int u2, int u3, int v1, int v2, int v3, int textureId) {
        drawTriangle(y1, y2, y3, x1, x2, x3, l1, l2, l3, u1, u2, u3, v1, v2, v3, textureId, 0);
    }

    /**
     * Scan-converts one triangle. mode -1 = flat rgb, -2 = Gouraud over HSL values c1..c3, else a
     * texture id with lightness c1..c3 and texture coordinates u/v.
     */
    static void drawTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int c1, int c2, int c3, int u1, int u2, int u3, int v1, int v2, int v3, int mode, int rgb) {
        int[] texels = null;
        int textureSize = 0;
        if (mode >= 0) {
            if (textureProvider != null) {
                // A missing provider or a null result sends the triangle to the fallback below.
                texels = textureProvider.takeSlotData(mode);
            }
            if (texels == null) {
                int average = textureProvider == null ? 0 : textureProvider.getSlotValue(mode);
                // The average's bits 7 to 15 (hue and saturation) are kept and each vertex's
                // lightness is ORed into bits 0 to 6, so the triangle is Gouraud-shaded in the
                // texture's average colour.
                drawTriangle(y1, y2, y3, x1, x2, x3, (average & 0xff80) | c1, (average & 0xff80) | c2, (average & 0xff80) | c3, 0, 0, 0, 0, 0, 0, -2, 0);
                return;
            }
            // 4096 texels means a 64 by 64 texture; any other length is read as 128 by 128.
            textureSize = texels.length == 4096 ? 64 : 128;
        }
        // Sort the vertices by y.
        if (y2 < y1) {
            // Three compare-and-swaps leave y1 <= y2 <= y3, carrying x, colour and texture
            // coordinates with their vertex.
            int t = y1; y1 = y2; y2 = t; t = x1; x1 = x2; x2 = t; t = c1; c1 = c2; c2 = t; t = u1; u1 = u2; u2 = t; t = v1; v1 = v2; v2 = t;
        }
        if (y3 < y1) {
            int t = y1; y1 = y3; y3 = t; t = x1; x1 = x3; x3 = t; t = c1; c1 = c3; c3 = t; t = u1; u1 = u3; u3 = t; t = v1; v1 = v3; v3 = t;
        }
        if (y3 < y2) {
            int t = y2; y2 = y3; y3 = t; t = x2; x2 = x3; x3 = t; t = c2; c2 = c3; c3 = t; t = u2; u2 = u3; u3 = t; t = v2; v2 = v3; v3 = t;
        }
        // Triangles wholly below or above the clip, or with zero height, draw nothing.
        if (y1 >= clipHeight || y3 < 0 || y1 == y3) {
            return;
        }
        // Rows run from y1 up to but not including y3, limited to the clip.
        int yEnd = Math.min(y3, clipHeight);
        for (int y = Math.max(y1, 0); y < yEnd; ++y) {
            // Long edge 1-3 and the short edge (1-2 above y2, 2-3 below).
            long t13 = ((long) (y - y1) << 16) / (y3 - y1);
            int xa = x1 + (int) ((x3 - x1) * t13 >> 16);
            int ca = c1 + (int) ((c3 - c1) * t13 >> 16);
            int ua = u1 + (int) ((long) (u3 - u1) * t13 >> 16);
            int va = v1 + (int) ((long) (v3 - v1) * t13 >> 16);
            int xb;
            int cb;
            int ub;
            int vb;
            if (y < y2) {
                // y2 - y1 is positive here, because y1 <= y < y2.
                long t12 = ((long) (y - y1) << 16) / (y2 - y1);
                xb = x1 + (int) ((x2 - x1) * t12 >> 16);
                cb = c1 + (int) ((c2 - c1) * t12 >> 16);
                ub = u1 + (int) ((long) (u2 - u1) * t12 >> 16);
                vb = v1 + (int) ((long) (v2 - v1) * t12 >> 16);
            } else {
                if (y3 == y2) {
                    continue;
                }
                long t23 = ((long) (y - y2) << 16) / (y3 - y2);
                xb = x2 + (int) ((x3 - x2) * t23 >> 16);
                cb = c2 + (int) ((c3 - c2) * t23 >> 16);
                ub = u2 + (int) ((long) (u3 - u2) * t23 >> 16);
                vb = v2 + (int) ((long) (v3 - v2) * t23 >> 16);
            }
            // Swapping makes a the left end and b the right end of the span.
            if (xb < xa) {
                int t = xa; xa = xb; xb = t; t = ca; ca = cb; cb = t; t = ua; ua = ub; ub = t; t = va; va = vb; vb = t;
            }
            int span = xb - xa;
            if (span <= 0) {
                continue;
            }
            // Colour carries 8 extra fraction bits for smooth steps; u and v are already
            // fine-grained, so their steps are plain divisions.
            int cStep = ((cb - ca) << 8) / span;
            int uStep = (int) ((long) (ub - ua) / span);
            int vStep = (int) ((long) (vb - va) / span);
            int c = ca << 8;
            int u = ua;
            int v = va;
            int start = xa;
            // A span starting left of the clip has its attributes advanced to column 0: start -3
            // adds 3 steps to c, u and v.
            if (start < 0) {
                c -= cStep * start;
                u -= uStep * start;
                v -= vStep * start;
                start = 0;
            }
            // The right end is exclusive, so the pixel at xb is not drawn.
            int end = Math.min(xb, clipWidth);
            int offset = rowOffsets[y];
            for (int x = start; x < end; ++x) {
                int colour;
                if (mode == -1) {
                    colour = rgb;
                } else if (mode == -2) {
                    // c >> 8 drops the fraction bits and the mask keeps the index within the
                    // 65536-entry palette.
                    colour = colorPalette[(c >> 8) & 0xffff];
                } else {
                    // u is in 1/65536 of the texture width, so multiplying by textureSize and
                    // shifting gives the texel column, and the mask wraps it: u 98304 with size 64
                    // gives 96, wrapped to 32.
                    int tx = (int) ((long) u * textureSize >> 16) & (textureSize - 1);
                    int ty = (int) ((long) v * textureSize >> 16) & (textureSize - 1);
                    int texel = texels[tx + ty * textureSize];
                    int light = (c >> 8) & 127;
                    // Each channel is scaled by light / 128, so lightness 127 keeps nearly the
                    // full texel colour.
                    colour = ((texel >> 16 & 255) * light >> 7 << 16) | ((texel >> 8 & 255) * light >> 7 << 8) | ((texel & 255) * light >> 7);
                    // A texel of 0 leaves the target pixel unchanged, though c, u and v still
                    // advance so the rest of the span stays aligned.
                    if (texel == 0) {
                        c += cStep;
                        u += uStep;
                        v += vStep;
                        continue;
                    }
                }
                // plot applies the current alpha field, so the same transparency holds for all
                // three modes.
                plot(offset + x, colour);
                c += cStep;
                u += uStep;
                v += vStep;
            }
        }
    }
}
