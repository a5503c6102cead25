import java.lang.management.GarbageCollectorMXBean;

/**
 * Holds a marker's tile position, plane and rotation, with a copy constructor, plus two static
 * helpers. One clears every slot of a CacheEntry2 node. The other draws a marker either as a
 * rotated arrow near the minimap edge or through MinimapRenderer.drawMinimapIcon, depending on its
 * distance from the origin, and reads the client camera angle and the Rasterizer3D sine and cosine
 * tables.
 */
public class MinimapMarker
{
    int tileY;
    int plane;
    public static final int MAX_LEVEL = 55;
    static GarbageCollectorMXBean gcBean;
    int tileX;
    static final int PADDING = 25;
    int rotation;

    /**
     * Sets every id to -1 and every quantity to 0 for the node at index, so
     * ClassComparator.countMatching then returns 0 for any id. A missing node does nothing.
     * quantities must be at least as long as ids, and a guard of 0 throws.
     */
    static void clearSlots(int index, byte guard)
    {
        try {
            CacheEntry2 entry = (CacheEntry2) CacheEntry2.table.findNode(index);
            if (null == entry) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }
                return;
            }
            for (int i = 0; i < entry.ids.length; i++) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }
                entry.ids[i] = -1;
                entry.quantities[i] = 0;
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("dw.l(").append(')').toString());
        }
    }

    MinimapMarker(MinimapMarker other)
    {
        try {
            // Copies all four instance fields from other, so the new marker starts at the same
            // tile, plane and rotation.
            tileX = 1 * other.tileX;
            tileY = other.tileY * 1;
            plane = other.plane * 1;
            rotation = 1 * other.rotation;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("dw.<init>(").append(')').toString());
        }
    }

    /**
     * Squared distances avoid a square root: 65*65 = 4225 and 300*300 = 90000. Offsets within 65
     * or at 300 and beyond go to MinimapRenderer.drawMinimapIcon. Only guard 606939264 lets the ring case draw; any other
     * value returns without drawing.
     */
    static final void drawMarker(int originX, int originY, int dx, int dy, Bitmap bitmap, BitmapOutline size, int guard)
    {
        try {
            int distSq = dx * dx + dy * dy;
            // Markers in the ring between these distances are drawn as a rotated arrow at the map edge
            if (distSq > 65 * 65) {
                if (guard != 606939264) {
                    return;
                }
                if (distSq < 300 * 300) {
                    if (guard != 606939264) {
                        return;
                    }
                    // Masking with 0x7ff wraps the scaled camera angle into 0..2047 before it
                    // indexes the sine and cosine tables.
                    int angleIndex = client.cameraAngle * -956184717 & 0x7ff;
                    int sinVal = Rasterizer3D.sine[angleIndex];
                    int cosVal = Rasterizer3D.cosine[angleIndex];
                    // Rotates (dx, dy) by the camera angle using the table values, with >> 16
                    // removing their scale, then takes the angle of the rotated offset.
                    double angle = Math.atan2(dx * cosVal + dy * sinVal >> 16, dy * cosVal - dx * sinVal >> 16);
                    // The arrow sits 25 pixels inside half the scaled width; for example, width
                    // 150 gives radius 50.
                    int radius = (-260867157 * size.width) / 2 - 25;
                    int px = (int) (radius * Math.sin(angle));
                    int py = (int) (radius * Math.cos(angle));
                    int drawSize = 20;
                    // Centres the 20-pixel sprite on the point at radius along the angle from the
                    // map centre. Screen y grows downward, so py is subtracted, and the sprite is
                    // lifted 10 more pixels.
                    bitmap.drawRotated(size.width * -260867157 / 2 + originX - drawSize / 2 + px, 1228930619 * size.height / 2 + originY - drawSize / 2 - py - 10, drawSize, drawSize, 15, 15, angle, 256);
                    return;
                }

            }

            MinimapRenderer.drawMinimapIcon(originX, originY, dx, dy, bitmap, size, (byte) 52);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("dw.jv(").append(')').toString());
        }
    }

    MinimapMarker() {
        try {
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("dw.<init>(").append(')').toString());
        }
    }
}
