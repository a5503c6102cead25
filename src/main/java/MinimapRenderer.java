/**
 * Draws an icon at a dx, dy offset rotated by the camera angle around the minimap centre, skipping
 * icons that are too far away; also holds a visibility flag that starts false.
 */
public class MinimapRenderer extends BaseCodec {
	static final int SIZE_SMALL = 4;
	public static final int PRIORITY_HIGH = 1;
	boolean visible;
	int ticks;
	public static final int CODE_MINIMAP = 1010;
	int mapX;
	static final int PRIORITY_LOW = 2;
	static int mapY;
	static final int CODE_RANGE = 104;
	int counter;

	static final void drawMinimapIcon(int x, int y, int dx, int dy, Bitmap icon, BitmapOutline mask,
			byte guard) {
		try {
			if (icon == null)
				return;
			int angle = 2047 & (-956184717 * client.cameraAngle),
					distanceSq = dx * dx + dy * dy;
			// Icons with a squared distance above 6400, which is more than 80 units away, are not
			// drawn at all.
			if (distanceSq > 6400) {
				if (guard <= 1)
					throw new IllegalStateException();

				return;
			}
			int sin = Rasterizer3D.sine[angle], cos = Rasterizer3D.cosine[angle];
			// The shift by 16 removes the fixed-point scale of the sine and cosine products;
			// rotatedY is subtracted later because screen y grows downward.
			int rotatedX = dy * sin + cos * dx >> 16,
					rotatedY = cos * dy - sin * dx >> 16;
			// Between 50 and 80 units, for example dx 50 and dy 40 giving 4100, the icon is
			// clipped to the mask outline; nearer icons are drawn unclipped.
			if (distanceSq > 2500)
				icon.drawMasked(-260867157 * mask.width / 2 + rotatedX - icon.width / 2,
						-rotatedY + 1228930619 * mask.height / 2 - icon.height / 2, x, y, mask.width * -260867157,
						mask.height * 1228930619, mask.lineOffsets, mask.lineWidths);
			else
				icon.drawAt(rotatedX + x + mask.width * -260867157 / 2 - icon.width / 2,
						y + mask.height * 1228930619 / 2 - rotatedY - icon.height / 2);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bj.jn(").append(')').toString());
		}
	}

	MinimapRenderer() {
		try {
			visible = false;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("bj.<init>(").append(')').toString());
		}
	}

}
