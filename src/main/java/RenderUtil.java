/*
 * Gathers static rendering helpers. createRenderer builds a ScriptExecutor, falling back to a
 * second class on any failure. isUseOp tests whether a menu option's opcode is 1007 once a 2000
 * offset is removed. fitViewport clamps the viewport's aspect ratio, draws black bars around it
 * when asked, and stores the new origin, size and scale in client fields. It rebuilds a nine-entry
 * table for SceneBuilder only when the size changes. The static initializer turns off ImageIO's
 * disk cache, and the constructor always throws.
 */
import javax.imageio.ImageIO;

public class RenderUtil {

    static final int BORDER_COLOR = -3407872;
    protected static ScriptExecutor renderer = null;
    static Bitmap[] layers = null;
    protected static final int DEFAULT_SIZE = 32;

    public static ScriptExecutor createRenderer(int guard) {
        try {
            // Falls back to the second implementation when the first cannot be created.
            try {
                return new FrameTimer();
            } catch (Throwable throwable) {
                return new RandomPool();
            }
        } catch (RuntimeException runtimeException) {
            throw SoundMixer.wrapError(runtimeException, "ae.e(" + ')');
        }
    }

    static final boolean isUseOp(int menuIndex, byte guard) {
        try {
            // A negative menuIndex returns false without reading the opcode table. Whenever guard
            // is non-zero, the check throws IllegalStateException instead of answering.
            if (menuIndex < 0) {
                if (guard != 0) {
                    throw new IllegalStateException();
                } else {
                    return false;
                }
            } else {
                int opcode = client.optionOpcodes[menuIndex];
                // Opcodes of 2000 or more are reduced by 2000, so both 1007 and 3007 count as a
                // match.
                if (opcode >= 2000) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }

                    opcode -= 2000;
                }

                if (opcode == 1007) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        } catch (RuntimeException runtimeException) {
            throw SoundMixer.wrapError(runtimeException, "ae.ha(" + ')');
        }
    }

    // Keeps the viewport's aspect ratio within the client's limits by adjusting the zoom and adding black bars.
    final static void fitViewport(int width, int height, int x, int y, boolean drawBorders, int scaleMode) {
        try {
            // Sizes below 1 are raised to 1, so the ratio and zoom divisions by x and y never
            // divide by zero.
            if (x < 1) {
                if (scaleMode != 2123332164) {
                    throw new IllegalStateException();
                }

                x = 1;
            }

            if (y < 1) {
                if (scaleMode != 2123332164) {
                    throw new IllegalStateException();
                }

                y = 1;
            }

            // The height above 334, clamped to 0 through 100, sets how far zoom moves from
            // baseZoomLow toward baseZoomHigh. For example, a height of 384 gives 50, which lands
            // midway between them.
            int heightPercent = y - 334;
            if (heightPercent < 0) {
                heightPercent = 0;
            } else if (heightPercent > 100) {
                if (scaleMode != 2123332164) {
                    throw new IllegalStateException();
                }

                heightPercent = 100;
            }

            int zoom = client.baseZoomLow + (client.baseZoomHigh - client.baseZoomLow) * heightPercent / 100;
            int ratio = y * zoom * 512 / (334 * x);
            int border;
            // When the ratio is too small, zoom is recomputed to reach minRatio. If that zoom
            // exceeds maxZoom, it is capped. The leftover width becomes equal black bars on the
            // left and right, which are drawn when drawBorders is set, and the viewport shrinks
            // inward by that bar width on each side.
            if (ratio < client.minViewportRatio) {
                if (scaleMode != 2123332164) {
                    throw new IllegalStateException();
                }

                short minRatio = client.minViewportRatio;
                zoom = 334 * (minRatio * x) / (512 * y);
                if (zoom > client.maxZoom) {
                    zoom = client.maxZoom;
                    border = (x - 512 * (zoom * y) / (334 * minRatio)) / 2;
                    if (drawBorders) {
                        if (scaleMode != 2123332164) {
                            return;
                        }

                        Rasterizer.resetClip();
                        // -16777216 is 0xFF000000, opaque black.
                        Rasterizer.fillRect(width, height, border, y, -16777216);
                        Rasterizer.fillRect(width + x - border, height, border, y, -16777216);
                    }

                    width += border;
                    x -= border * 2;
                }
            } else if (ratio > client.maxViewportRatio) {
                if (scaleMode != 2123332164) {
                    throw new IllegalStateException();
                }

                short maxRatio = client.maxViewportRatio;
                zoom = 334 * (x * maxRatio) / (y * 512);
                if (zoom < client.minZoom) {
                    if (scaleMode != 2123332164) {
                        throw new IllegalStateException();
                    }

                    zoom = client.minZoom;
                    border = (y - maxRatio * x * 334 / (zoom * 512)) / 2;
                    if (drawBorders) {
                        Rasterizer.resetClip();
                        Rasterizer.fillRect(width, height, x, border, -16777216);
                        Rasterizer.fillRect(width, y + height - border, x, border, -16777216);
                    }

                    height += border;
                    y -= border * 2;
                }
            }

            client.viewportScale = (zoom * y * (client.scaleLow + (client.scaleHigh - client.scaleLow) * heightPercent / 100) / 85504 << 1) * 2020649977;
            if (x == -1734003973 * client.viewportWidth && scaleMode != 2123332164) {
                throw new IllegalStateException();
            }

            // The table is rebuilt only when the size differs from the stored one, so the
            // comparison must come before the fields are overwritten below.
            if (x != -1734003973 * client.viewportWidth || client.viewportHeight * 1052760379 != y) {
                if (scaleMode != 2123332164) {
                    throw new IllegalStateException();
                }

                int[] fovTable = new int[9];

                for (int index = 0; index < 9; ++index) {
                    if (scaleMode != 2123332164) {
                        throw new IllegalStateException();
                    }

                    // Angles run from 143 to 399 in steps of 32. For example, entry 0 uses angle
                    // 143 with scale 3*143 + 600 = 1029, multiplied by the sine entry and shifted
                    // right by 16.
                    int angle = index * 32 + 128 + 15;
                    int scale = 3 * angle + 600;
                    int sine = Rasterizer3D.sine[angle];
                    fovTable[index] = scale * sine >> 16;
                }

                SceneBuilder.setViewportScale(fovTable, 500, 800, x, y);
            }

            // The stored origin and size include any border adjustment made above.
            client.viewportX = width * 306032483;
            client.viewportY = height * 230524005;
            client.viewportWidth = x * -934475725;
            client.viewportHeight = y * 806983667;
        } catch (RuntimeException runtimeException) {
            throw SoundMixer.wrapError(runtimeException, "ae.gb(" + ')');
        }
    }

    public static void flushCache(int guard) {
        try {
            // Drops every cached ColorDefinition.
            ColorDefinition.cache.clear();
        } catch (RuntimeException runtimeException) {
            throw SoundMixer.wrapError(runtimeException, "ae.i(" + ')');
        }
    }

    RenderUtil() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException runtimeException) {
            throw SoundMixer.wrapError(runtimeException, "ae.<init>(" + ')');
        }
    }

    static {
        ImageIO.setUseCache(false);
    }

    /**
     * Argument order is green, blue, red, but red lands in the highest byte. For example, red
     * 0x12, green 0x34 and blue 0x56 give 0x123456. The value is built as an int before widening,
     * so a red of 128 or more makes the long negative, and inputs above 255 overlap their
     * neighbours.
     */
    static long packColorKey(int green, int blue, int red, int guard) {
        try {
            return red << 16 | green << 8 | blue;
        } catch (RuntimeException runtimeException) {
            throw SoundMixer.wrapError(runtimeException, "ae.z(" + ')');
        }
    }
}
