/**
 * Colour helpers: two HSL to packed RGB conversions with matching arithmetic, a per-channel gamma
 * adjustment for packed RGB, a fixed list of SceneLayer constants, and a reset of the loader
 * state. The colour functions are pure and share no state. The constructor always throws an Error,
 * so the class is used only through its static members.
 */
public class ColorUtils
{
    static int[] paletteCache;
    static final int BITS_16 = 16;
    static final int BITS_4 = 4;
    static final int BITS_48 = 48;

    /**
     * Returns a fresh array of the eight SceneLayer constants in a fixed order on each call, so
     * writing to it can't affect later calls.
     */
    public static SceneLayer[] values(int guard)
    {
        try {
            return new SceneLayer[]{
                    SceneLayer.ROAD,
                    SceneLayer.FOREST,
                    SceneLayer.GRASS,
                    SceneLayer.PLAIN,
                    SceneLayer.SHADOW,
                    SceneLayer.WATER,
                    SceneLayer.ROCK,
                    SceneLayer.ROOF
            };
        } catch (RuntimeException e1) {
            throw SoundMixer.wrapError(e1, new StringBuilder().append("e.z(").append(')').toString());
        }
    }

    /**
     * Expects inputs in 0..1. q and p bound the channel range, and each channel samples the hue at
     * offsets of +1/3, 0 and -1/3, wrapped into 0..1. Zero saturation gives grey, with all three
     * channels equal to lightness.
     */
    public static final int hslToRgb(double hue, double saturation, double lightness)
    {
        double r = lightness;
        double g = lightness;
        double b = lightness;
        if (0.0 != saturation) {
            double q;
            if (lightness < 0.5) {
                q = lightness * (1.0 + saturation);
            } else {
                q = saturation + lightness - saturation * lightness;
            }
            double p = 2.0 * lightness - q;
            // Red samples hue + 1/3 and blue samples hue - 1/3, each wrapped, so hue 0 gives red
            // 1/3, green 0 and blue 2/3.
            double tr = 0.3333333333333333 + hue;
            if (tr > 1.0) {
                tr -= 1.0;
            }
            double tg = hue;
            double tb = hue - 0.3333333333333333;
            if (tb < 0.0) {
                tb += 1.0;
            }
            // Each channel follows a piecewise ramp: it rises from p below 1/6, stays flat at q
            // below 1/2, falls back toward p until 2/3, then stays at p.
            if (6.0 * tr < 1.0) {
                r = p + 6.0 * (q - p) * tr;
            } else if (2.0 * tr < 1.0) {
                r = q;
            } else if (3.0 * tr < 2.0) {
                r = p + 6.0 * ((0.6666666666666666 - tr) * (q - p));
            } else {
                r = p;
            }
            if (6.0 * tg < 1.0) {
                g = p + 6.0 * (q - p) * tg;
            } else if (2.0 * tg < 1.0) {
                g = q;
            } else if (3.0 * tg < 2.0) {
                g = p + 6.0 * ((0.6666666666666666 - tg) * (q - p));
            } else {
                g = p;
            }
            if (6.0 * tb < 1.0) {
                b = p + 6.0 * (q - p) * tb;
            } else if (2.0 * tb < 1.0) {
                b = q;
            } else if (3.0 * tb < 2.0) {
                b = p + (q - p) * (0.6666666666666666 - tb) * 6.0;
            } else {
                b = p;
            }
        }
        // Packs red into bits 16-23, green into 8-15 and blue into 0-7 after scaling by 256 and
        // truncating. For example, grey at lightness 0.25 gives 64 per channel, which is 0x404040.
        return (int) (256.0 * b) + (((int) (r * 256.0) << 16) + ((int) (g * 256.0) << 8));
    }

    /**
     * Performs the same arithmetic as hslToRgb, step for step.
     */
    public static final int hslToRgbFast(double hue, double saturation, double lightness)
    {
        double r = lightness;
        double g = lightness;
        double b = lightness;
        if (0.0 != saturation) {
            double q;
            if (lightness < 0.5) {
                q = lightness * (1.0 + saturation);
            } else {
                q = saturation + lightness - saturation * lightness;
            }
            double p = 2.0 * lightness - q;
            double tr = 0.3333333333333333 + hue;
            if (tr > 1.0) {
                tr -= 1.0;
            }
            double tg = hue;
            double tb = hue - 0.3333333333333333;
            if (tb < 0.0) {
                tb += 1.0;
            }
            if (6.0 * tr < 1.0) {
                r = p + 6.0 * (q - p) * tr;
            } else if (2.0 * tr < 1.0) {
                r = q;
            } else if (3.0 * tr < 2.0) {
                r = p + 6.0 * ((0.6666666666666666 - tr) * (q - p));
            } else {
                r = p;
            }
            if (6.0 * tg < 1.0) {
                g = p + 6.0 * (q - p) * tg;
            } else if (2.0 * tg < 1.0) {
                g = q;
            } else if (3.0 * tg < 2.0) {
                g = p + 6.0 * ((0.6666666666666666 - tg) * (q - p));
            } else {
                g = p;
            }
            if (6.0 * tb < 1.0) {
                b = p + 6.0 * (q - p) * tb;
            } else if (2.0 * tb < 1.0) {
                b = q;
            } else if (3.0 * tb < 2.0) {
                b = p + (q - p) * (0.6666666666666666 - tb) * 6.0;
            } else {
                b = p;
            }
        }
        return (int) (256.0 * b) + (((int) (r * 256.0) << 16) + ((int) (g * 256.0) << 8));
    }

    /**
     * Throws an Error, which the RuntimeException handler doesn't catch, so it propagates without
     * going through wrapError.
     */
    ColorUtils()
            throws Throwable
    {
        try {
            throw new Error();
        } catch (RuntimeException e1) {
            throw SoundMixer.wrapError(e1, new StringBuilder().append("e.<init>(").append(')').toString());
        }
    }

    /**
     * Resets the current load controller first, then resets the state and clears
     * ComparatorByOrder.archive.
     */
    public static void resetState(byte guard)
    {
        // resetAll runs before state and archive change, so a failure there leaves both untouched
        // and is rethrown through wrapError.
        try {
            LoadController.loader.resetAll((byte) 55);
            LoadController.state = 738362019;
            ComparatorByOrder.archive = null;
        } catch (RuntimeException e1) {
            throw SoundMixer.wrapError(e1, new StringBuilder().append("e.s(").append(')').toString());
        }
    }

    /**
     * Applies the brightness (gamma) to each channel of an RGB colour: channel/256 raised to
     * brightness, times 256, at most 255. Used on texture palettes.
     */
    static int adjustBrightness(int rgb, double brightness) {
        double red = (rgb >> 16 & 255) / 256.0;
        double green = (rgb >> 8 & 255) / 256.0;
        double blue = (rgb & 255) / 256.0;
        // Math.min caps the 256-scale result at 255. For example, channel 128 with brightness 0.5
        // gives sqrt(0.5) × 256 ≈ 181, and brightness 0 gives 256 for every channel, which is
        // capped to 255.
        int r = Math.min(255, (int) (Math.pow(red, brightness) * 256.0));
        int g = Math.min(255, (int) (Math.pow(green, brightness) * 256.0));
        int b = Math.min(255, (int) (Math.pow(blue, brightness) * 256.0));
        return (r << 16) + (g << 8) + b;
    }
}
