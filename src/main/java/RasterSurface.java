/**
 * Abstract drawing surface that owns a pixel array and two extents, regionX and regionY.
 * Subclasses supply the pixel, rectangle, span, line and point drawing.
 */
public abstract class RasterSurface {

	public abstract void setPixel(int x, int y);

	public abstract void drawRect(int a, int b, int c, int d, int col);

	public abstract void drawSpan(int x, int y, int len, int col);

	public abstract void drawLine(int x, int y, int len);

	public abstract void plotPoint(int x, int y);
	public int[] pixels;
	public int regionX;
	public int regionY;
	/**
	 * Makes this surface the Rasterizer's drawing target rather than clearing any pixels. It must
	 * run before Rasterizer drawing can land in pixels.
	 */
	public final void clearRegion(short unused) {
		try {
			Rasterizer.setDrawingTarget(this.pixels, -1014528671 * this.regionX, -1281652493 * this.regionY);
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "lc.t(" + ')');
		}
	}

	public final void clear() {
		Rasterizer.setDrawingTarget(this.pixels, this.regionX * -1014528671, this.regionY * -1281652493);
	}

	protected RasterSurface() {
		try {
		} catch (RuntimeException exception) {
			throw SoundMixer.wrapError(exception, "lc.<init>(" + ')');
		}
	}
}
