/**
 * Lighting of packed HSL overlay colours (7-bit lightness in the low bits).
 */
public final class AlphaUtil {

    private AlphaUtil() {
    }

    /**
     * Applies light (128 = unchanged) to the lightness of an overlay HSL colour, kept in 2..126.
     * -2 (hidden) gives 12345678; -1 (untinted texture) gives the light itself as lightness.
     */
    static int shadeOverlay(int hsl, int light, int guard) {
        if (hsl == -2) {
            return 12345678;
        }
        if (hsl == -1) {
            // The untinted case clamps the light itself to the same 2..126 range used for real
            // lightness.
            if (light < 2) {
                light = 2;
            } else if (light > 126) {
                light = 126;
            }
            return light;
        }
        // Scales the low 7 lightness bits by light / 128: lightness 100 with light 64 gives 50,
        // and with light 200 gives 156, clamped to 126.
        int lightness = (hsl & 127) * light / 128;
        if (lightness < 2) {
            lightness = 2;
        } else if (lightness > 126) {
            lightness = 126;
        }
        // Masking with 0xFF80 keeps hue and saturation and drops the old lightness.
        return (hsl & 0xFF80) + lightness;
    }
}
