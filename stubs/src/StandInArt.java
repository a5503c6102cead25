// Stand-in for the game's servers: not part of the client. Draws the placeholder art of the
// generated cache and packs it in the formats the client decodes.

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * Placeholder art for the stand-in cache: sprite sets in the client's sprite format (pixels,
 * palette, header, per-frame tables, count at the end; see ModelLoader2.decodeModels), fonts drawn
 * from a system font (glyph sprites plus a metrics file of 256 advances and the ascent, see
 * PixelRenderer), and the title background as a JPEG.
 */
final class StandInArt {

    private StandInArt() {
    }

    /** One frame of a sprite set: an ARGB image and its offset in the set's box. */
    static final class Frame {
        final BufferedImage image;
        final int offsetX;
        final int offsetY;

        Frame(BufferedImage image, int offsetX, int offsetY) {
            this.image = image;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    /** A frame drawn on a transparent w x h image, without anti-aliasing. */
    static Frame draw(int w, int h, Consumer<Graphics2D> painter) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        painter.accept(g);
        g.dispose();
        return new Frame(image, 0, 0);
    }

    /**
     * Packs frames into one sprite file. Palette index 0 is transparent; every other colour gets
     * its own index (at most 255 colours, fewer bits are kept when there are more).
     */
    static byte[] encodeSprites(List<Frame> frames, int boxWidth, int boxHeight) {
        int mask = 0xffffff;
        Map<Integer, Integer> palette;
        while (true) {
            palette = new LinkedHashMap<>();
            for (Frame frame : frames) {
                int[] argb = frame.image.getRGB(0, 0, frame.image.getWidth(), frame.image.getHeight(), null, 0, frame.image.getWidth());
                for (int pixel : argb) {
                    if ((pixel >>> 24) >= 128) {
                        int colour = pixel & mask;
                        if (colour == 0) {
                            colour = 1;
                        }
                        if (!palette.containsKey(colour)) {
                            palette.put(colour, palette.size() + 1);
                        }
                    }
                }
            }
            if (palette.size() <= 255) {
                break;
            }
            mask = mask << 1 & 0xffffff;
        }
        int size = 16 + palette.size() * 3 + frames.size() * 8;
        for (Frame frame : frames) {
            size += 1 + frame.image.getWidth() * frame.image.getHeight();
        }
        PacketBuffer out = new PacketBuffer(size);
        for (Frame frame : frames) {
            int w = frame.image.getWidth();
            int h = frame.image.getHeight();
            int[] argb = frame.image.getRGB(0, 0, w, h, null, 0, w);
            // Layout 0: row by row.
            out.writeByte(0, 0);
            for (int pixel : argb) {
                if ((pixel >>> 24) >= 128) {
                    int colour = pixel & mask;
                    out.writeByte(palette.get(colour == 0 ? 1 : colour), 0);
                } else {
                    out.writeByte(0, 0);
                }
            }
        }
        for (int colour : palette.keySet()) {
            out.write24(colour, 0);
        }
        out.writeShort2(boxWidth, 0);
        out.writeShort2(boxHeight, 0);
        out.writeByte(palette.size(), 0);
        for (Frame frame : frames) {
            out.writeShort2(frame.offsetX, 0);
        }
        for (Frame frame : frames) {
            out.writeShort2(frame.offsetY, 0);
        }
        for (Frame frame : frames) {
            out.writeShort2(frame.image.getWidth(), 0);
        }
        for (Frame frame : frames) {
            out.writeShort2(frame.image.getHeight(), 0);
        }
        out.writeShort2(frames.size(), 0);
        return StandInCache.bytesOf(out);
    }

    /** A set of frames that all share one size, packed into a sprite file. */
    static byte[] sprites(int count, int w, int h, FramePainter painter) {
        List<Frame> frames = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            final int index = i;
            frames.add(draw(w, h, g -> painter.paint(g, index, w, h)));
        }
        return encodeSprites(frames, w, h);
    }

    /** Paints frame index of a set. */
    interface FramePainter {
        void paint(Graphics2D g, int index, int w, int h);
    }

    /** Hues used to tell frames of a set apart. */
    static Color hue(int index) {
        return Color.getHSBColor((index * 0.13f) % 1f, 0.7f, 0.9f);
    }

    /** A plain box: fill and a one-pixel border. */
    static void box(Graphics2D g, int w, int h, Color fill, Color border) {
        g.setColor(fill);
        g.fillRect(0, 0, w, h);
        g.setColor(border);
        g.drawRect(0, 0, w - 1, h - 1);
    }

    /** A triangle arrow in a w x h frame pointing up (0), down (1), left (2) or right (3). */
    static void arrow(Graphics2D g, int w, int h, int direction, Color colour) {
        g.setColor(colour);
        Polygon p = new Polygon();
        int cx = w / 2;
        int cy = h / 2;
        int r = Math.min(w, h) / 2 - 1;
        switch (direction) {
            case 0:
                p.addPoint(cx, cy - r); p.addPoint(cx - r, cy + r); p.addPoint(cx + r, cy + r);
                break;
            case 1:
                p.addPoint(cx, cy + r); p.addPoint(cx - r, cy - r); p.addPoint(cx + r, cy - r);
                break;
            case 2:
                p.addPoint(cx - r, cy); p.addPoint(cx + r, cy - r); p.addPoint(cx + r, cy + r);
                break;
            default:
                p.addPoint(cx + r, cy); p.addPoint(cx - r, cy - r); p.addPoint(cx - r, cy + r);
                break;
        }
        g.fillPolygon(p);
    }

    /** A five-point star, outlined or filled. */
    static void star(Graphics2D g, int w, int h, boolean filled, Color colour) {
        Polygon p = new Polygon();
        double cx = w / 2.0;
        double cy = h / 2.0;
        for (int i = 0; i < 10; ++i) {
            double r = (i % 2 == 0 ? Math.min(w, h) / 2.0 - 1 : Math.min(w, h) / 5.0);
            double a = -Math.PI / 2 + i * Math.PI / 5;
            p.addPoint((int) Math.round(cx + r * Math.cos(a)), (int) Math.round(cy + r * Math.sin(a)));
        }
        g.setColor(colour);
        if (filled) {
            g.fillPolygon(p);
        } else {
            g.drawPolygon(p);
        }
    }

    /** Text centred in a w x h frame, in the given AWT font. */
    static void centredText(Graphics2D g, String text, int w, int h, Font font, Color colour) {
        g.setFont(font);
        FontMetrics metrics = g.getFontMetrics();
        g.setColor(colour);
        g.drawString(text, (w - metrics.stringWidth(text)) / 2, (h - metrics.getHeight()) / 2 + metrics.getAscent());
    }

    /** A 12-frame set of rune shapes: a ring with a different mark in each. */
    static byte[] runes() {
        return sprites(12, 64, 64, (g, i, w, h) -> {
            g.setColor(Color.WHITE);
            g.setStroke(new BasicStroke(3));
            g.drawOval(4, 4, w - 9, h - 9);
            int spokes = 1 + i % 6;
            for (int s = 0; s < spokes; ++s) {
                double a = Math.PI * 2 * s / spokes + (i >= 6 ? Math.PI / 6 : 0);
                g.drawLine(w / 2, h / 2, (int) (w / 2 + 22 * Math.cos(a)), (int) (h / 2 + 22 * Math.sin(a)));
            }
        });
    }

    /**
     * The two files of a font: [0] the glyph sprites (256 frames, one per cp1252 byte, each
     * cropped to its ink with its offset in the line box) and [1] the metrics (256 advances, then
     * the ascent: the baseline's distance from the top of the line box).
     */
    static byte[][] font(String family, int style, int size) {
        Font awtFont = new Font(family, style, size);
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D pg = probe.createGraphics();
        pg.setFont(awtFont);
        FontMetrics metrics = pg.getFontMetrics();
        pg.dispose();
        int ascent = metrics.getAscent();
        int lineHeight = metrics.getAscent() + metrics.getDescent();
        int boxWidth = metrics.getMaxAdvance() > 0 ? metrics.getMaxAdvance() + 4 : size * 2;
        Charset cp1252 = Charset.forName("windows-1252");
        List<Frame> frames = new ArrayList<>();
        byte[] advances = new byte[257];
        for (int code = 0; code < 256; ++code) {
            String text = code < 32 || code == 127 ? null : new String(new byte[] {(byte) code}, cp1252);
            if (text != null && (text.charAt(0) == '\ufffd' || !awtFont.canDisplay(text.charAt(0)))) {
                text = null;
            }
            if (text == null) {
                frames.add(new Frame(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), 0, 0));
                continue;
            }
            int advance = Math.min(255, metrics.stringWidth(text));
            advances[code] = (byte) advance;
            // Drawn with a margin, then cropped to the pixels that have ink.
            int margin = 4;
            BufferedImage image = new BufferedImage(boxWidth + margin * 2, lineHeight + margin * 2, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g.setFont(awtFont);
            g.setColor(Color.WHITE);
            g.drawString(text, margin, margin + ascent);
            g.dispose();
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxX = -1;
            int maxY = -1;
            for (int y = 0; y < image.getHeight(); ++y) {
                for (int x = 0; x < image.getWidth(); ++x) {
                    if ((image.getRGB(x, y) >>> 24) >= 128) {
                        minX = Math.min(minX, x);
                        minY = Math.min(minY, y);
                        maxX = Math.max(maxX, x);
                        maxY = Math.max(maxY, y);
                    }
                }
            }
            if (maxX < 0) {
                frames.add(new Frame(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), 0, 0));
                continue;
            }
            BufferedImage glyph = image.getSubimage(minX, minY, maxX - minX + 1, maxY - minY + 1);
            frames.add(new Frame(glyph, Math.max(0, minX - margin), Math.max(0, minY - margin)));
        }
        advances[256] = (byte) ascent;
        return new byte[][] {encodeSprites(frames, boxWidth, lineHeight), advances};
    }

    /** The title background: a 765 x 503 JPEG, a dark gradient with a faint grid. */
    static byte[] titleImage() {
        int w = 765;
        int h = 503;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {
                int shade = 12 + 40 * y / h;
                int rgb = (shade / 2) << 16 | (shade / 2) << 8 | shade;
                if (x % 64 == 0 || y % 64 == 0) {
                    rgb = 0x202838;
                }
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(image, "jpg", out)) {
                throw new IllegalStateException("no JPEG writer");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
