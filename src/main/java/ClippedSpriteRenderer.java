/**
 * Clips a rectangle of packed texels against the inherited clip bounds, then passes what is left
 * to an inherited routine that writes into the pixels buffer. All seven render methods run the
 * same clipping steps in the same order: rows, then columns, with an exclusive upper bound on each
 * axis. Each step adjusts the source and target start indices and the per-row skip counts. Four
 * methods finish with copyPixels, and the three that take alpha finish with blendPixels.
 */
public final class ClippedSpriteRenderer extends PixelRenderer {
  @Override
  final void renderClipped(
    byte[] texels, int x, int y, int dstWidth, int dstHeight, int dstStride) {
    // dstIndex is row-major in the target and uses the width field, while srcIndex walks the
    // packed texel rows.
    int dstIndex = x + y * width;
    // skipWidth starts as the target advance from the end of one drawn row to the start of the
    // next. For an unclipped sprite 16 wide in a target 640 wide it is 624.
    int skipWidth = width - dstWidth;
    int gap = 0;
    int srcIndex = 0;
    // The top clip must run before the horizontal clip, because srcIndex skips whole texel rows by
    // dstWidth, which here still equals the full texel row length. Example: y = -3, dstHeight = 10
    // and clipMinY = 0 give clip = 3 and dstHeight = 7, and both indices move down three rows.
    if (y < clipMinY) {
      final int clip = clipMinY - y;
      dstHeight -= clip;
      y = clipMinY;
      srcIndex += clip * dstWidth;
      dstIndex += clip * width;
    }
    // clipMaxY is exclusive: y = 0, dstHeight = 7 and clipMaxY = 5 leave a height of 5, so rows 0
    // to 4 are drawn. A sprite starting at or below clipMaxY is left with a height of zero or
    // less.
    if (y + dstHeight > clipMaxY) {
      dstHeight -= y + dstHeight - clipMaxY;
    }
    // Example: x = -2, dstWidth = 8 and clipMinX = 0 give shift = 2, so drawing starts at target
    // column 0 and texel column 2, with 6 texels per row left.
    if (x < clipMinX) {
      final int shift = clipMinX - x;
      dstWidth -= shift;
      x = clipMinX;
      srcIndex += shift;
      dstIndex += shift;
      // gap counts the texels dropped per row on both sides and skipWidth grows by the same
      // amount. Afterwards gap is the original width minus the drawn width, and skipWidth is
      // width minus the drawn width.
      gap += shift;
      skipWidth += shift;
    }
    // Continuing with clipMaxX = 4: excess = 2, dstWidth = 4, gap = 4 and skipWidth = width - 4,
    // so each row skips 4 unused texels and width - 4 target pixels.
    if (x + dstWidth > clipMaxX) {
      final int excess = x + dstWidth - clipMaxX;
      dstWidth -= excess;
      gap += excess;
      skipWidth += excess;
    }
    // A sprite wholly outside the clip rectangle ends with a zero or negative size, so nothing is
    // written.
    if (dstWidth > 0 && dstHeight > 0) {
      // dstStride passes through unchanged; only the indices, size and skip counts carry the
      // clipping.
      copyPixels(pixels, texels, dstStride, srcIndex, dstIndex, dstWidth, dstHeight, skipWidth, gap);
    }
  }

  public ClippedSpriteRenderer(byte[] pixels) {
    super(pixels);
  }

  public ClippedSpriteRenderer(
    byte[] metrics, int[] offsetsX, int[] offsetsY, int[] widths,
    int[] heights, int[] palette, byte[][] glyphs) {
    super(metrics, offsetsX, offsetsY, widths, heights, palette, glyphs);
  }

  /**
   * Same clipping as renderClipped, ending in the same copyPixels call.
   */
  @Override
  final void renderClippedTransparent(
    byte[] texels, int x, int y, int dstWidth, int dstHeight, int dstStride) {
    int dstIndex = x + y * width;
    int skipWidth = width - dstWidth;
    int gap = 0;
    int srcIndex = 0;
    if (y < clipMinY) {
      final int clip = clipMinY - y;
      dstHeight -= clip;
      y = clipMinY;
      srcIndex += clip * dstWidth;
      dstIndex += clip * width;
    }
    if (y + dstHeight > clipMaxY) {
      dstHeight -= y + dstHeight - clipMaxY;
    }
    if (x < clipMinX) {
      final int shift = clipMinX - x;
      dstWidth -= shift;
      x = clipMinX;
      srcIndex += shift;
      dstIndex += shift;
      gap += shift;
      skipWidth += shift;
    }
    if (x + dstWidth > clipMaxX) {
      final int excess = x + dstWidth - clipMaxX;
      dstWidth -= excess;
      gap += excess;
      skipWidth += excess;
    }
    if (dstWidth > 0 && dstHeight > 0) {
      copyPixels(pixels, texels, dstStride, srcIndex, dstIndex, dstWidth, dstHeight, skipWidth, gap);
    }
  }

  /**
   * Same clipping and copyPixels call as renderClipped.
   */
  @Override
  final void renderClippedOpaque(
    byte[] texels, int x, int y, int dstWidth, int dstHeight, int dstStride) {
    int dstIndex = x + y * width;
    int skipWidth = width - dstWidth;
    int gap = 0;
    int srcIndex = 0;
    if (y < clipMinY) {
      final int clip = clipMinY - y;
      dstHeight -= clip;
      y = clipMinY;
      srcIndex += clip * dstWidth;
      dstIndex += clip * width;
    }
    if (y + dstHeight > clipMaxY) {
      dstHeight -= y + dstHeight - clipMaxY;
    }
    if (x < clipMinX) {
      final int shift = clipMinX - x;
      dstWidth -= shift;
      x = clipMinX;
      srcIndex += shift;
      dstIndex += shift;
      gap += shift;
      skipWidth += shift;
    }
    if (x + dstWidth > clipMaxX) {
      final int excess = x + dstWidth - clipMaxX;
      dstWidth -= excess;
      gap += excess;
      skipWidth += excess;
    }
    if (dstWidth > 0 && dstHeight > 0) {
      copyPixels(pixels, texels, dstStride, srcIndex, dstIndex, dstWidth, dstHeight, skipWidth, gap);
    }
  }

  /**
   * Same clipping as renderClipped; alpha is untouched by it and goes last to blendPixels.
   */
  @Override
  final void renderClippedMaskedAlt(
    byte[] texels, int x, int y, int dstWidth, int dstHeight, int dstStride, int alpha) {
    int dstIndex = x + y * width;
    int skipWidth = width - dstWidth;
    int gap = 0;
    int srcIndex = 0;
    if (y < clipMinY) {
      final int clip = clipMinY - y;
      dstHeight -= clip;
      y = clipMinY;
      srcIndex += clip * dstWidth;
      dstIndex += clip * width;
    }
    if (y + dstHeight > clipMaxY) {
      dstHeight -= y + dstHeight - clipMaxY;
    }
    if (x < clipMinX) {
      final int shift = clipMinX - x;
      dstWidth -= shift;
      x = clipMinX;
      srcIndex += shift;
      dstIndex += shift;
      gap += shift;
      skipWidth += shift;
    }
    if (x + dstWidth > clipMaxX) {
      final int excess = x + dstWidth - clipMaxX;
      dstWidth -= excess;
      gap += excess;
      skipWidth += excess;
    }
    if (dstWidth > 0 && dstHeight > 0) {
      blendPixels(
        pixels, texels, dstStride, srcIndex, dstIndex,
        dstWidth, dstHeight, skipWidth, gap, alpha);
    }
  }

  /**
   * Same clipping and blendPixels call as renderClippedMaskedAlt.
   */
  @Override
  final void renderClippedMasked(
    byte[] texels, int x, int y, int dstWidth, int dstHeight, int dstStride, int alpha) {
    int dstIndex = x + y * width;
    int skipWidth = width - dstWidth;
    int gap = 0;
    int srcIndex = 0;
    if (y < clipMinY) {
      final int clip = clipMinY - y;
      dstHeight -= clip;
      y = clipMinY;
      srcIndex += clip * dstWidth;
      dstIndex += clip * width;
    }
    if (y + dstHeight > clipMaxY) {
      dstHeight -= y + dstHeight - clipMaxY;
    }
    if (x < clipMinX) {
      final int shift = clipMinX - x;
      dstWidth -= shift;
      x = clipMinX;
      srcIndex += shift;
      dstIndex += shift;
      gap += shift;
      skipWidth += shift;
    }
    if (x + dstWidth > clipMaxX) {
      final int excess = x + dstWidth - clipMaxX;
      dstWidth -= excess;
      gap += excess;
      skipWidth += excess;
    }
    if (dstWidth > 0 && dstHeight > 0) {
      blendPixels(
        pixels, texels, dstStride, srcIndex, dstIndex,
        dstWidth, dstHeight, skipWidth, gap, alpha);
    }
  }

  /**
   * Same clipping and copyPixels call as renderClipped.
   */
  @Override
  final void renderClippedAlt(
    byte[] texels, int x, int y, int dstWidth, int dstHeight, int dstStride) {
    int dstIndex = x + y * width;
    int skipWidth = width - dstWidth;
    int gap = 0;
    int srcIndex = 0;
    if (y < clipMinY) {
      final int clip = clipMinY - y;
      dstHeight -= clip;
      y = clipMinY;
      srcIndex += clip * dstWidth;
      dstIndex += clip * width;
    }
    if (y + dstHeight > clipMaxY) {
      dstHeight -= y + dstHeight - clipMaxY;
    }
    if (x < clipMinX) {
      final int shift = clipMinX - x;
      dstWidth -= shift;
      x = clipMinX;
      srcIndex += shift;
      dstIndex += shift;
      gap += shift;
      skipWidth += shift;
    }
    if (x + dstWidth > clipMaxX) {
      final int excess = x + dstWidth - clipMaxX;
      dstWidth -= excess;
      gap += excess;
      skipWidth += excess;
    }
    if (dstWidth > 0 && dstHeight > 0) {
      copyPixels(pixels, texels, dstStride, srcIndex, dstIndex, dstWidth, dstHeight, skipWidth, gap);
    }
  }

  /**
   * Same clipping as renderClipped, with alpha passed unchanged to blendPixels.
   */
  @Override
  final void renderClippedScaled(
    byte[] texels, int x, int y, int dstWidth, int dstHeight, int dstStride, int alpha) {
    int dstIndex = x + y * width;
    int skipWidth = width - dstWidth;
    int gap = 0;
    int srcIndex = 0;
    if (y < clipMinY) {
      final int clip = clipMinY - y;
      dstHeight -= clip;
      y = clipMinY;
      srcIndex += clip * dstWidth;
      dstIndex += clip * width;
    }
    if (y + dstHeight > clipMaxY) {
      dstHeight -= y + dstHeight - clipMaxY;
    }
    if (x < clipMinX) {
      final int shift = clipMinX - x;
      dstWidth -= shift;
      x = clipMinX;
      srcIndex += shift;
      dstIndex += shift;
      gap += shift;
      skipWidth += shift;
    }
    if (x + dstWidth > clipMaxX) {
      final int excess = x + dstWidth - clipMaxX;
      dstWidth -= excess;
      gap += excess;
      skipWidth += excess;
    }
    if (dstWidth > 0 && dstHeight > 0) {
      blendPixels(
        pixels, texels, dstStride, srcIndex, dstIndex,
        dstWidth, dstHeight, skipWidth, gap, alpha);
    }
  }
}
