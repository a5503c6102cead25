/**
 * Floor overlay definition (config group 4): main colour (altRgb, 0xFF00FF = hidden), texture
 * (offset, -1 none), minimap colour (rgb, -1 none), whether the underlay is hidden (visible),
 * and the hue/saturation/lightness derived from the two colours. Int fields are encoded.
 */
public class ColorDefinition extends ChainedNode {

    /** Decoded definitions by id. */
    static LruCache cache = new LruCache(64);
    /** The config archive the definitions are read from. */
    static ResourceArchive loader;

    /**
     * 0 (black) when opcode 1 is absent; the int fields are kept scaled, so defaults such as -1
     * are written as -1 times the field's multiplier.
     */
    int altRgb = 0;
    /**
     * -1 (no texture) when opcode 2 is absent.
     */
    int offset = -1 * 116070393;
    boolean visible = true;
    /**
     * -1 when opcode 7 is absent, which makes refresh skip the minimap HSL.
     */
    int rgb = -1 * 129279107;
    int hue;
    int saturation;
    int lightness;
    /**
     * Set only when a minimap colour exists; otherwise they stay 0.
     */
    int cachedHue;
    int cachedSaturation;
    int cachedLightness;

    ColorDefinition() {
    }

    /** Reads opcode/value pairs until opcode 0. */
    void decodeFields(PacketBuffer buf, int id, int guard) {
        while (true) {
            int opcode = buf.readUnsignedByte(-747992033);
            // Opcode 0 ends the definition.
            if (opcode == 0) {
                return;
            }
            if (opcode == 1) {
                this.altRgb = readRgb(buf) * -618813947;
            } else if (opcode == 2) {
                // The texture id is one unsigned byte, so 0..255.
                this.offset = buf.readUnsignedByte(-747992033) * 116070393;
            } else if (opcode == 5) {
                // Opcode 5 has no payload; its presence alone clears visible.
                this.visible = false;
            } else if (opcode == 7) {
                this.rgb = readRgb(buf) * 129279107;
            }
        }
    }

    private static int readRgb(PacketBuffer buf) {
        int high = buf.readUnsignedByte(-747992033);
        int middle = buf.readUnsignedByte(-747992033);
        int low = buf.readUnsignedByte(-747992033);
        // Three bytes, high first: 0x12, 0x34, 0x56 give 0x123456.
        return high << 16 | middle << 8 | low;
    }

    /** Derives the HSL fields from the colours; runs after decoding. */
    void refresh(int guard) {
        // A minimap colour of -1 leaves the cached HSL fields as they were.
        int minimap = this.rgb * 1819527723;
        if (minimap != -1) {
            int[] hsl = toHsl(minimap);
            this.cachedHue = hsl[0] * 2017986665;
            this.cachedSaturation = hsl[1] * 62229131;
            this.cachedLightness = hsl[2] * -1170198003;
        }
        // The main colour is always converted, the hidden 0xFF00FF included.
        int[] hsl = toHsl(this.altRgb * -1227278643);
        this.hue = hsl[0] * -1694500265;
        this.saturation = hsl[1] * -694475093;
        this.lightness = hsl[2] * -776879217;
    }

    /** Hue, saturation and lightness of an RGB colour, each 0..255. */
    static int[] toHsl(int rgb) {
        // Dividing by 256 rather than 255 keeps each channel below 1.0, so lightness times 256
        // stays at most 255.
        double r = (rgb >> 16 & 255) / 256.0;
        double g = (rgb >> 8 & 255) / 256.0;
        double b = (rgb & 255) / 256.0;
        double min = Math.min(r, Math.min(g, b));
        double max = Math.max(r, Math.max(g, b));
        double h = 0.0;
        double s = 0.0;
        double l = (min + max) / 2.0;
        // A grey colour, where min equals max, keeps hue and saturation at 0.
        if (min != max) {
            if (l < 0.5) {
                s = (max - min) / (max + min);
            } else {
                s = (max - min) / (2.0 - max - min);
            }
            // Hue is measured in sixths of the wheel: red as maximum gives -1..1, green 1..3, blue
            // 3..5; dividing by 6 and wrapping negatives maps it into 0..1.
            if (r == max) {
                h = (g - b) / (max - min);
            } else if (g == max) {
                h = 2.0 + (b - r) / (max - min);
            } else {
                h = 4.0 + (r - g) / (max - min);
            }
        }
        h /= 6.0;
        if (h < 0.0) {
            h += 1.0;
        }
        // Pure red 0xFF0000: r = 255/256, g = b = 0, l = 0.498, s = 1, h = 0, which gives {0, 255,
        // 127}.
        return new int[] {clamp((int) (h * 256.0)), clamp((int) (s * 256.0)), clamp((int) (l * 256.0))};
    }

    private static int clamp(int value) {
        // Catches a saturation or hue of exactly 1.0, which times 256 would give 256.
        return value < 0 ? 0 : value > 255 ? 255 : value;
    }
}
