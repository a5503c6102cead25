/*
 * Keeps an int pixel array that is shared with a BufferedImage, and copies that image onto an AWT
 * component. The constructor wraps the array in a DataBufferInt and a raster using a red, green
 * and blue DirectColorModel. It then records the component and clears the region through the
 * RasterSurface base. The draw overrides fetch the component's Graphics. They either place the
 * whole image at a point or draw it at the origin clipped to a rectangle. An exception during the
 * copy leads to component.repaint() instead of an error.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

public final class OffscreenImage extends RasterSurface {

    /**
     * Every draw method and every repaint fallback dereferences this field, so it must be non-null
     * before any of them runs.
     */
    Component component;
    /**
     * Built directly over the pixels array, so values written into pixels appear on the next draw
     * without a separate copy step.
     */
    Image image;

    OffscreenImage(int width, int height, Component component) {
        try {
            this.regionX = width * 1023139489;
            this.regionY = height * 1830211643;
            // Holds one element beyond width*height, and the DataBufferInt below is sized to the
            // whole array.
            this.pixels = new int[width * height + 1];
            DataBufferInt dataBufferInt = new DataBufferInt(this.pixels, this.pixels.length);
            // The masks 0xFF0000, 0xFF00 and 0xFF read each int as 0xRRGGBB with no alpha mask, so
            // the top byte is ignored and the image is opaque; for example, 0x00FF8000 shows as
            // orange.
            ColorModel colorModel = new DirectColorModel(32, 16711680, 65280, 255);
            // The sample model's size comes from the stored region fields times fixed multipliers,
            // and the raster reads straight from dataBufferInt.
            WritableRaster writableRaster = Raster.createWritableRaster(colorModel.createCompatibleSampleModel(-1014528671 * this.regionX, -1281652493 * this.regionY), dataBufferInt, null);
            this.image = new BufferedImage(colorModel, writableRaster, false, new Hashtable());
            this.setComponent(component, (byte) -53);
            this.clearRegion((short) 14976);
        } catch (RuntimeException runtimeException) {
            // A runtime failure is rethrown through SoundMixer.wrapError with a short tag string
            // in place of the method name.
            throw SoundMixer.wrapError(runtimeException, "ad.<init>(" + ')');
        }
    }

    final void setComponent(Component component, byte guard) {
        try {
            this.component = component;
        } catch (RuntimeException runtimeException) {
            throw SoundMixer.wrapError(runtimeException, "ad.z(" + ')');
        }
    }

    final void attachComponent(Component component) {
        this.component = component;
    }

    @Override
    public final void drawRect(int x, int y, int width, int height, int guard) {
        try {
            this.drawImageClipped(this.component.getGraphics(), x, y, width, height, (byte) 1);
        } catch (RuntimeException runtimeException) {
            throw SoundMixer.wrapError(runtimeException, "ad.s(" + ')');
        }
    }

    @Override
    public final void setPixel(int x, int y) {
        // Draws the whole image with its top-left corner at x, y, not a single pixel.
        this.drawImageSafe(this.component.getGraphics(), x, y, 1528619269);
    }

    @Override
    public final void plotPoint(int x, int y) {
        this.drawImageSafe(this.component.getGraphics(), x, y, 2059607909);
    }

    @Override
    public final void drawSpan(int width, int x, int height, int y) {
        this.drawImageClipped(this.component.getGraphics(), width, x, height, y, (byte) 1);
    }

    @Override
    public final void drawLine(int x, int y, int guard) {
        try {
            this.drawImageSafe(this.component.getGraphics(), x, y, 1968187025);
        } catch (RuntimeException runtimeException) {
            throw SoundMixer.wrapError(runtimeException, "ad.w(" + ')');
        }
    }

    /**
     * The inner catch turns any Exception from drawImage into a repaint request. This includes the
     * NullPointerException when graphics is null, which happens because getGraphics returns null
     * for an undisplayable component. The outer catch only wraps a RuntimeException thrown by
     * repaint itself.
     */
    final void drawImageSafe(Graphics graphics, int x, int y, int guard) {
        try {
            try {
                graphics.drawImage(this.image, x, y, this.component);
            } catch (Exception exception) {
                this.component.repaint();
            }
        } catch (RuntimeException runtimeException) {
            throw SoundMixer.wrapError(runtimeException, "ad.l(" + ')');
        }
    }

    final void drawImageClipped(Graphics graphics, int x, int y, int width, int height, byte guard) {
        try {
            try {
                Shape shape = graphics.getClip();
                // clipRect intersects with the existing clip, so the copied area never goes beyond
                // what the caller already allowed.
                graphics.clipRect(x, y, width, height);
                graphics.drawImage(this.image, 0, 0, this.component);
                // Puts back the caller's clip. If drawImage throws first, the clip stays narrowed
                // and repaint runs instead.
                graphics.setClip(shape);
            } catch (Exception exception) {
                this.component.repaint();
            }
        } catch (RuntimeException runtimeException) {
            throw SoundMixer.wrapError(runtimeException, "ad.u(" + ')');
        }
    }

    final void replaceComponent(Component component) {
        this.component = component;
    }

    /**
     * Performs the same copy as drawImageSafe without the wrapping catch, so an exception from
     * repaint propagates unchanged.
     */
    final void drawImageAt(Graphics graphics, int x, int y) {
        try {
            graphics.drawImage(this.image, x, y, this.component);
        } catch (Exception exception) {
            this.component.repaint();
        }
    }

    final void drawImageAtCoord(Graphics graphics, int x, int y) {
        try {
            graphics.drawImage(this.image, x, y, this.component);
        } catch (Exception exception) {
            this.component.repaint();
        }
    }

    final void drawImageAtPosition(Graphics graphics, int x, int y) {
        try {
            graphics.drawImage(this.image, x, y, this.component);
        } catch (Exception exception) {
            this.component.repaint();
        }
    }

    /**
     * Performs the same clipped copy as drawImageClipped without the wrapping catch. For example,
     * the rectangle 10, 20, 50, 30 updates only screen columns 10 to 59 and rows 20 to 49.
     */
    final void drawClippedRegion(Graphics graphics, int x, int y, int width, int height) {
        try {
            Shape shape = graphics.getClip();
            graphics.clipRect(x, y, width, height);
            graphics.drawImage(this.image, 0, 0, this.component);
            graphics.setClip(shape);
        } catch (Exception exception) {
            this.component.repaint();
        }
    }

    final void drawClippedArea(Graphics graphics, int x, int y, int width, int height) {
        try {
            Shape shape = graphics.getClip();
            graphics.clipRect(x, y, width, height);
            graphics.drawImage(this.image, 0, 0, this.component);
            graphics.setClip(shape);
        } catch (Exception exception) {
            this.component.repaint();
        }
    }

    final void drawClippedRect(Graphics graphics, int x, int y, int width, int height) {
        try {
            Shape shape = graphics.getClip();
            graphics.clipRect(x, y, width, height);
            graphics.drawImage(this.image, 0, 0, this.component);
            graphics.setClip(shape);
        } catch (Exception exception) {
            this.component.repaint();
        }
    }
}
