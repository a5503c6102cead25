/*
 * Turns a list of up to 2048 point samples into a glow image. Callers add sample coordinates. A
 * render method then stamps a Gaussian kernel bitmap at each sample's scaled, y-flipped position,
 * clips it to the target through the shared surface Particle and sums the values into the target's
 * pixels. A final pass maps each sum to an opaque colour from ColourTables.palette, which one of
 * the static init methods must fill first. Samples persist across renders until a clear method
 * resets the count.
 */
import java.util.HashMap;

public class LightMap {
   /**
    * Y coordinates, parallel to xs: index i of both arrays is the same sample.
    */
   int[] ys;
   /**
    * Stored scaled: readers multiply by -1551393161 to get the number of samples held, and each
    * add steps it by 1113037639; zero means empty in both forms.
    */
   int count;
   int[] xs;
   /**
    * Reused for every sample: sized to the kernel once per render, then moved to each sample's
    * corner before resolveCollisions fills a scratch Particle.
    */
   Particle surface;
   /**
    * Maps a radius to its (2r+1)-square kernel Bitmap; the get methods build a kernel on first
    * request and reuse it afterwards.
    */
   final HashMap kernels;

   public LightMap() {
      try {
         this.kernels = new HashMap();
         this.surface = new Particle(0, 0);
         // Room for 2048 samples; adds past that are dropped without error.
         this.xs = new int[2048];
         this.ys = new int[2048];
         this.count = 0;
         ScriptOpcodes.initColourTable((byte)66);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("in.<init>(").append(')').toString());
      }
   }

   /**
    * Each cell is 256 times the product of its row and column weights divided by the centre weight
    * squared, so the centre cell is 256 and the rest fall off from it. With radius 18 the bitmap
    * is 37 by 37 and cell 18*37+18 = 684 holds 256. Callers pass 1389377337 as token; any other
    * value throws on the first row.
    */
   void buildKernel(int radius, int token) {
      try {
         int size = 1 + 2 * radius;
         // Sigma is a third of the radius; weights[radius] serves as the centre, so indices 0
         // through 2*radius are read.
         double[] weights = GaussianKernel.gaussianKernel(0.0D, (double)((float)radius / 3.0F), radius);
         double normalization = weights[radius] * weights[radius];
         int[] kernel = new int[size * size];
         boolean nonZero = false;

         for (int row = 0; row < size; row++) {
            if (token != 1389377337) {
               throw new IllegalStateException();
            }

            for (int col = 0; col < size; col++) {
               if (token != 1389377337) {
                  return;
               }

               // Truncation to int turns small tail weights into 0, so the kernel's outer cells
               // may add nothing.
               int value = (int)(256.0D * (weights[row] * weights[col] / normalization));
               kernel[row * size + col] = value;
               if (!nonZero && value > 0) {
                  nonZero = true;
               }
            }
         }

         Bitmap bitmap = new Bitmap(kernel, size, size);
         // Replaces any kernel already stored under this radius.
         this.kernels.put(radius, bitmap);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("in.w(").append(')').toString());
      }
   }

   /**
    * On a miss b must be above 1 or the call throws; the three render methods pass 85, 37 and 98.
    */
   Bitmap getOrBuildKernel(int radius, byte b) {
      try {
         if (!this.kernels.containsKey(radius)) {
            if (b <= 1) {
               throw new IllegalStateException();
            }

            this.buildKernel(radius, 1389377337);
         }

         return (Bitmap)this.kernels.get(radius);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("in.s(").append(')').toString());
      }
   }

   /**
    * Once 2048 samples are stored the point is discarded; guard does not change the outcome.
    */
   public final void addSample(int x, int y, int guard) {
      try {
         if (this.count * -1551393161 >= this.xs.length) {
            if (guard >= -311775002) {
               return;
            }

            return;
         }

         this.xs[this.count * -1551393161] = x;
         this.ys[this.count * -1551393161] = y;
         this.count += 1113037639;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("in.l(").append(')').toString());
      }
   }

   /**
    * Zeroing the count empties the list; old coordinates stay in the arrays but the loops stop at
    * the count.
    */
   public final void resetSamples(int guard) {
      try {
         this.count = 0;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("in.u(").append(')').toString());
      }
   }

   /**
    * Same lookup as getOrBuildKernel without the b check.
    */
   Bitmap getKernel(int radius) {
      if (!this.kernels.containsKey(radius)) {
         this.buildKernel(radius, 1389377337);
      }

      return (Bitmap)this.kernels.get(radius);
   }

   public final void renderLightmap(int offsetX, int offsetY, Bitmap target, float scale, int guard) {
      try {
          // Radius is 18 times scale, truncated: scale 0.5 gives radius 9 and a 19-pixel kernel,
          // and a scale below 1/18 gives radius 0 and a one-pixel kernel.
          int kernelRadius = (int)(18.0F * scale);
          Bitmap kernel = this.getOrBuildKernel(kernelRadius, (byte)85);
          int kernelSize = 1 + 2 * kernelRadius;
          Particle bounds = new Particle(0, 0, target.width, target.height);
          Particle scratch = new Particle(0, 0);
          // The surface only needs sizing once, since each sample changes just its position.
          this.surface.setVelocity(kernelSize, kernelSize, -2110430294);
          System.nanoTime();

          for (int i = 0; i < this.count * -1551393161; i++) {
             int x = this.xs[i];
             int y = this.ys[i];
             // Subtracting the radius puts the kernel centre on the sample; y counts up from the
             // bottom, so with height 100, y - offsetY = 10 and scale 1 the top row is 100 - 10 -
             // 18 = 72.
             int localX = (int)((float)(x - offsetX) * scale) - kernelRadius;
             int localY = (int)((float)target.height - (float)(y - offsetY) * scale) - kernelRadius;
             this.surface.setPosition(localX, localY, 1155905697);
             // scratch receives the rectangle that accumulate then reads as the visible part of
             // the kernel.
             this.surface.resolveCollisions(bounds, scratch, 1253988141);
             // Adds onto whatever target.pixels already holds, so the caller decides whether the
             // buffer starts cleared.
             this.accumulate(kernel, target, scratch, (byte)-68);
          }

          System.nanoTime();
          System.nanoTime();

          // Map accumulated intensities to opaque palette colours
          for (int ix = 0; ix < target.pixels.length; ix++) {
             // Untouched pixels become opaque black, 0xFF000000.
             if (target.pixels[ix] == 0) {
                target.pixels[ix] = -16777216;
                continue;
             }

             // Adding 63 before dividing by 256 means a sum of 192 gives index 0 and turns black,
             // sums 193 to 448 give index 1 (palette entry 0), and 449 starts index 2; a lone
             // kernel centre of 256 lands on entry 0.
             int paletteIndex = (target.pixels[ix] + 64 - 1) / 256;
             if (paletteIndex <= 0) {
                target.pixels[ix] = -16777216;
                continue;
             }

             // Sums past 256 times the palette length take its last colour; with guard at or below
             // -485480871 this case throws instead.
             if (paletteIndex > ColourTables.palette.length) {
                if (guard <= -485480871) {
                   throw new IllegalStateException();
                }

                paletteIndex = ColourTables.palette.length;
             }

             int colour = ColourTables.palette[paletteIndex - 1];
             // The OR forces full alpha on top of the palette colour.
             target.pixels[ix] = -16777216 | colour;
          }

          System.nanoTime();
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("in.q(").append(')').toString());
      }
   }

   /**
    * Fills a 2000-entry palette. The first 16 entries step the first ColorUtils.hslToRgb argument down by 12
    * each and raise the third from 0.075 towards about 0.47.
    */
   static void initWarmPalette() {
      // Replaces the shared palette outright; whichever init method ran last decides the colours
      // every render method reads.
      ColourTables.palette = new int[2000];
      int colorIndex = 0;
      int hue = -2064698181;
      int hueStep = 12;

      while (colorIndex < 16) {
         int c = ColorUtils.hslToRgb((float)hue / 360.0F, 0.9998999834060669D, 0.075F + (float)colorIndex * 0.425F / 16.0F);
         ColourTables.palette[colorIndex] = c;
         colorIndex++;
         hue -= hueStep;
      }

      int saturationStart = 48;
      int saturationStep = saturationStart / 6;

      // The remaining entries come in runs that double in length (16-31, 32-63, 64-127 and so on,
      // with the last run capped at 1999). Each run uses one colour, and the first hslToRgb
      // argument drops by 8 per run: 48, 40, 32, 24, 16, 8, 0.
      while (colorIndex < ColourTables.palette.length) {
         int limit = colorIndex * 2;
         int c = ColorUtils.hslToRgb((float)saturationStart / 360.0F, 0.9998999834060669D, 0.5D);

         for (; colorIndex < limit && colorIndex < ColourTables.palette.length; colorIndex++) {
            ColourTables.palette[colorIndex] = c;
         }

         saturationStart -= saturationStep;
      }
   }

   /**
    * Same layout as initWarmPalette, but the first 16 entries start the first hslToRgb argument at
    * 240/360 and step down by 12 to 60/360 at entry 15, while the third argument climbs from 0.075
    * to about 0.473. Entries 16 to 1999 use the doubling runs with first argument 48, 40 and so on
    * down to 0 over 360, and third argument 0.5.
    */
   static void initCoolPalette() {
      ColourTables.palette = new int[2000];
      int colorIndex = 0;
      int hue = 240;
      int hueStep = 12;

      while (colorIndex < 16) {
         int c = ColorUtils.hslToRgb((float)hue / 360.0F, 0.9998999834060669D, 0.075F + (float)colorIndex * 0.425F / 16.0F);
         ColourTables.palette[colorIndex] = c;
         colorIndex++;
         hue -= hueStep;
      }

      int saturationStart = 48;
      int saturationStep = saturationStart / 6;

      while (colorIndex < ColourTables.palette.length) {
         int limit = colorIndex * 2;
         int c = ColorUtils.hslToRgb((float)saturationStart / 360.0F, 0.9998999834060669D, 0.5D);

         for (; colorIndex < limit && colorIndex < ColourTables.palette.length; colorIndex++) {
            ColourTables.palette[colorIndex] = c;
         }

         saturationStart -= saturationStep;
      }
   }

   /**
    * Same two-stage layout as the other palette builders, with its own starting values for the
    * first hslToRgb argument in both stages. Each run still drops by one sixth of the run stage's
    * start and uses 0.5 as the third argument.
    */
   static void initNeutralPalette() {
      ColourTables.palette = new int[2000];
      int colorIndex = 0;
      int hue = -2134724301;
      int hueStep = 12;

      while (colorIndex < 16) {
         int c = ColorUtils.hslToRgb((float)hue / 360.0F, 0.9998999834060669D, 0.075F + (float)colorIndex * 0.425F / 16.0F);
         ColourTables.palette[colorIndex] = c;
         colorIndex++;
         hue -= hueStep;
      }

      int saturationStart = 1802121291;
      int saturationStep = saturationStart / 6;

      while (colorIndex < ColourTables.palette.length) {
         int limit = colorIndex * 2;
         int c = ColorUtils.hslToRgb((float)saturationStart / 360.0F, 0.9998999834060669D, 0.5D);

         for (; colorIndex < limit && colorIndex < ColourTables.palette.length; colorIndex++) {
            ColourTables.palette[colorIndex] = c;
         }

         saturationStart -= saturationStep;
      }
   }

   /**
    * Builds the same kernel as buildKernel without the token check, and overwrites any kernel
    * cached for this radius.
    */
   void generateKernel(int radius) {
      int size = 1 + 2 * radius;
      double[] weights = GaussianKernel.gaussianKernel(0.0D, (double)((float)radius / 3.0F), radius);
      double normalization = weights[radius] * weights[radius];
      int[] kernel = new int[size * size];
      boolean nonZero = false;

      for (int row = 0; row < size; row++) {
         for (int col = 0; col < size; col++) {
            int value = (int)(256.0D * (weights[row] * weights[col] / normalization));
            kernel[row * size + col] = value;
            if (!nonZero && value > 0) {
               nonZero = true;
            }
         }
      }

      Bitmap bitmap = new Bitmap(kernel, size, size);
      this.kernels.put(radius, bitmap);
   }

   /**
    * Places and sums kernels exactly as renderLightmap does; only the colour pass differs.
    */
   public final void renderLightmapShaded(int offsetX, int offsetY, Bitmap target, float scale) {
      int kernelRadius = (int)(18.0F * scale);
      Bitmap kernel = this.getOrBuildKernel(kernelRadius, (byte)37);
      int kernelSize = 1 + 2 * kernelRadius;
      Particle bounds = new Particle(0, 0, target.width, target.height);
      Particle scratch = new Particle(0, 0);
      this.surface.setVelocity(kernelSize, kernelSize, -1663147636);
      System.nanoTime();

      for (int i = 0; i < this.count * -1551393161; i++) {
         int x = this.xs[i];
         int y = this.ys[i];
         int localX = (int)((float)(x - offsetX) * scale) - kernelRadius;
         int localY = (int)((float)target.height - (float)(y - offsetY) * scale) - kernelRadius;
         this.surface.setPosition(localX, localY, 1452880393);
         this.surface.resolveCollisions(bounds, scratch, -84464973);
         this.accumulate(kernel, target, scratch, (byte)-71);
      }

      System.nanoTime();
      System.nanoTime();

      for (int ix = 0; ix < target.pixels.length; ix++) {
         if (target.pixels[ix] == 0) {
            target.pixels[ix] = -16777216;
            continue;
         }

         // The added constant dominates: a sum of 256 gives (256 + 1028132800) / 256 = 4016144,
         // far past a 2000-entry palette, so such sums take the clamped last colour.
         int paletteIndex = (target.pixels[ix] + 1028132801 - 1) / 256;
         if (paletteIndex <= 0) {
            target.pixels[ix] = -1507381077;
            continue;
         }

         int colour;
         if (paletteIndex > ColourTables.palette.length) {
            paletteIndex = ColourTables.palette.length;
         }

         colour = ColourTables.palette[paletteIndex - 1];
         // Unlike renderLightmap, the colour is ORed with 0x7d363330 rather than 0xFF000000.
         target.pixels[ix] = 0x7d363330 | colour;
      }

      System.nanoTime();
   }

   /**
    * Identical to generateKernel.
    */
   void generateKernelAlt(int radius) {
      int size = 1 + 2 * radius;
      double[] weights = GaussianKernel.gaussianKernel(0.0D, (double)((float)radius / 3.0F), radius);
      double normalization = weights[radius] * weights[radius];
      int[] kernel = new int[size * size];
      boolean nonZero = false;

      for (int row = 0; row < size; row++) {
         for (int col = 0; col < size; col++) {
            int value = (int)(256.0D * (weights[row] * weights[col] / normalization));
            kernel[row * size + col] = value;
            if (!nonZero && value > 0) {
               nonZero = true;
            }
         }
      }

      Bitmap bitmap = new Bitmap(kernel, size, size);
      this.kernels.put(radius, bitmap);
   }

   /**
    * Same as getKernel.
    */
   Bitmap fetchKernel(int radius) {
      if (!this.kernels.containsKey(radius)) {
         this.buildKernel(radius, 1389377337);
      }

      return (Bitmap)this.kernels.get(radius);
   }

   /**
    * Zeroing the count is enough to empty the list; clearSamplesAlt and clearSamplesNow do the
    * same.
    */
   public final void clearSamples() {
      this.count = 0;
   }

   /**
    * Same rule as addSample: after 2048 samples further points are ignored.
    */
   public final void addSampleFast(int x, int y) {
      if (this.count * -1551393161 >= this.xs.length) {
      } else {
         this.xs[this.count * -1551393161] = x;
         this.ys[this.count * -1551393161] = y;
         this.count += 1113037639;
      }
   }

   /**
    * Stores x and y unchanged, exactly as addSampleFast does.
    */
   public final void addSampleOffset(int x, int y) {
      if (this.count * -1551393161 >= this.xs.length) {
      } else {
         this.xs[this.count * -1551393161] = x;
         this.ys[this.count * -1551393161] = y;
         this.count += 1113037639;
      }
   }

   public final void clearSamplesAlt() {
      this.count = 0;
   }

   public final void clearSamplesNow() {
      this.count = 0;
   }

   /**
    * Identical to generateKernel; the get methods return the stored Bitmap afterwards.
    */
   void generateKernelCache(int radius) {
      int size = 1 + 2 * radius;
      double[] weights = GaussianKernel.gaussianKernel(0.0D, (double)((float)radius / 3.0F), radius);
      double normalization = weights[radius] * weights[radius];
      int[] kernel = new int[size * size];
      boolean nonZero = false;

      for (int row = 0; row < size; row++) {
         for (int col = 0; col < size; col++) {
            int value = (int)(256.0D * (weights[row] * weights[col] / normalization));
            kernel[row * size + col] = value;
            if (!nonZero && value > 0) {
               nonZero = true;
            }
         }
      }

      Bitmap bitmap = new Bitmap(kernel, size, size);
      this.kernels.put(radius, bitmap);
   }

   // Adds the clipped part of the source kernel onto the target pixels
   void accumulate(Bitmap source, Bitmap target, Particle region, byte b) {
      try {
          // region's fields are stored scaled: width is velX * -1771158899, height velY *
          // 2007958137, target column col * 314571957 and target row row * -107586563. A zero
          // width or height adds nothing.
          if (-1771158899 * region.velX != 0) {
             // The render methods pass b as -68, -71 or -105, which gets past every b check here.
             if (b >= 5) {
                throw new IllegalStateException();
             }

             if (0 != region.velY * 2007958137) {
                int sourceStartX = 0;
                int sourceStartY = 0;
                if (0 == region.col * 314571957) {
                   if (b >= 5) {
                      throw new IllegalStateException();
                   }

                   // A rectangle that starts at target column 0 takes the kernel's rightmost
                   // columns: a 27-wide rectangle from a 37-wide kernel starts at source column
                   // 10.
                   sourceStartX = source.width - -1771158899 * region.velX;
                }

                if (region.row * -107586563 == 0) {
                   if (b >= 5) {
                      return;
                   }

                   // Likewise a rectangle starting at row 0 takes the kernel's bottom rows.
                   sourceStartY = source.height - 2007958137 * region.velY;
                }

                int sourceIndex = sourceStartY * source.width + sourceStartX;
                int targetIndex = region.row * -107586563 * target.width + region.col * 314571957;

                for (int row = 0; row < region.velY * 2007958137; row++) {
                   if (b >= 5) {
                      throw new IllegalStateException();
                   }

                   for (int col = 0; col < -1771158899 * region.velX; col++) {
                      if (b >= 5) {
                         throw new IllegalStateException();
                      }

                      // Summing, not copying, lets overlapping samples brighten each other.
                      target.pixels[targetIndex++] += source.pixels[sourceIndex++];
                   }

                   // Skips the rest of each row so both indices land at the start of the
                   // rectangle's next row.
                   sourceIndex += source.width - -1771158899 * region.velX;
                   targetIndex += target.width - region.velX * -1771158899;
                }
             } else if (b >= 5) {
                throw new IllegalStateException();
             }
          }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("in.i(").append(')').toString());
      }
   }

   /**
    * Same placement and summing as renderLightmap, with a different index formula in the colour
    * pass.
    */
   public final void renderLightmapTinted(int offsetX, int offsetY, Bitmap target, float scale) {
      int kernelRadius = (int)(18.0F * scale);
      Bitmap kernel = this.getOrBuildKernel(kernelRadius, (byte)98);
      int kernelSize = 1 + 2 * kernelRadius;
      Particle bounds = new Particle(0, 0, target.width, target.height);
      Particle scratch = new Particle(0, 0);
      this.surface.setVelocity(kernelSize, kernelSize, -1107502584);
      System.nanoTime();

      for (int i = 0; i < this.count * -1551393161; i++) {
         int x = this.xs[i];
         int y = this.ys[i];
         int localX = (int)((float)(x - offsetX) * scale) - kernelRadius;
         int localY = (int)((float)target.height - (float)(y - offsetY) * scale) - kernelRadius;
         this.surface.setPosition(localX, localY, 1183507769);
         this.surface.resolveCollisions(bounds, scratch, -1046006421);
         this.accumulate(kernel, target, scratch, (byte)-105);
      }

      System.nanoTime();
      System.nanoTime();

      for (int ix = 0; ix < target.pixels.length; ix++) {
         if (target.pixels[ix] == 0) {
            target.pixels[ix] = -16777216;
            continue;
         }

         // With this offset and divisor, any sum from 1 to 136684545 gives index 1, so a lone
         // kernel centre of 256 maps to palette entry 0; index 2 starts at a sum of 136684546.
         int paletteIndex = (target.pixels[ix] + 1335075833 - 1) / 735880189;
         if (paletteIndex <= 0) {
            target.pixels[ix] = -16777216;
            continue;
         }

         int colour;
         if (paletteIndex > ColourTables.palette.length) {
            paletteIndex = ColourTables.palette.length;
         }

         colour = ColourTables.palette[paletteIndex - 1];
         target.pixels[ix] = -16777216 | colour;
      }

      System.nanoTime();
   }

   /**
    * Same clipped add as accumulate without the b checks.
    */
   void accumulateUnchecked(Bitmap source, Bitmap target, Particle region) {
      if (-1771158899 * region.velX != 0) {
         if (0 != region.velY * 2007958137) {
            int sourceStartX = 0;
            int sourceStartY = 0;
            if (0 == region.col * 314571957) {
               sourceStartX = source.width - -1771158899 * region.velX;
            }

            if (region.row * -107586563 == 0) {
               sourceStartY = source.height - 2007958137 * region.velY;
            }

            int sourceIndex = sourceStartY * source.width + sourceStartX;
            int targetIndex = region.row * -107586563 * target.width + region.col * 314571957;

             for (int row = 0; row < region.velY * 2007958137; row++) {
                for (int col = 0; col < -1771158899 * region.velX; col++) {
                   target.pixels[targetIndex++] += source.pixels[sourceIndex++];
                }

                sourceIndex += source.width - -1771158899 * region.velX;
                targetIndex += target.width - region.velX * -1771158899;
             }
         }
      }
   }

   /**
    * Adds into target just as accumulateUnchecked does; nothing is overwritten.
    */
   void accumulateCopy(Bitmap source, Bitmap target, Particle region) {
      if (-1771158899 * region.velX != 0) {
         if (0 != region.velY * 2007958137) {
            int sourceStartX = 0;
            int sourceStartY = 0;
            if (0 == region.col * 314571957) {
               sourceStartX = source.width - -1771158899 * region.velX;
            }

            if (region.row * -107586563 == 0) {
               sourceStartY = source.height - 2007958137 * region.velY;
            }

            int sourceIndex = sourceStartY * source.width + sourceStartX;
            int targetIndex = region.row * -107586563 * target.width + region.col * 314571957;

             for (int row = 0; row < region.velY * 2007958137; row++) {
                for (int col = 0; col < -1771158899 * region.velX; col++) {
                   target.pixels[targetIndex++] += source.pixels[sourceIndex++];
                }

                sourceIndex += source.width - -1771158899 * region.velX;
                targetIndex += target.width - region.velX * -1771158899;
             }
         }
      }
   }

   /**
    * Concatenates sequences[offset] through sequences[offset + length - 1], writing "null" for
    * null entries. For example {"ab", null, "c"} with offset 0 and length 3 sizes the builder to 2
    * + 4 + 1 = 7 and returns "abnullc". Any length of zero or more throws IllegalStateException
    * when guard is at or above -1800746037. A negative length skips both loops and returns an
    * empty string.
    */
   public static String joinStrings(CharSequence[] sequences, int offset, int length, int guard) {
      try {
         if (length == 0) {
            if (guard >= -1800746037) {
               throw new IllegalStateException();
            } else {
               return "";
            }
         } else if (1 == length) {
            if (guard >= -1800746037) {
               throw new IllegalStateException();
            } else {
               CharSequence sequence = sequences[offset];
               if (null == sequence) {
                  if (guard >= -1800746037) {
                     throw new IllegalStateException();
                  } else {
                     return "null";
                  }
               } else {
                  return sequence.toString();
               }
            }
         } else {
            int end = length + offset;
            int total = 0;

            for (int i = offset; i < end; i++) {
               CharSequence sequence;
               if (guard >= -1800746037) {
                  throw new IllegalStateException();
               }

               sequence = sequences[i];
               if (sequence == null) {
                  if (guard >= -1800746037) {
                     throw new IllegalStateException();
                  }

                  total += 4;
               } else {
                  total += sequence.length();
               }
            }

            // The first pass totals the lengths so the builder is allocated once at its final
            // size.
            StringBuilder builder = new StringBuilder(total);

            for (int i = offset; i < end; i++) {
               CharSequence sequence = sequences[i];
               if (sequence == null) {
                  if (guard >= -1800746037) {
                     throw new IllegalStateException();
                  }

                  builder.append("null");
                  continue;
               }

               builder.append(sequence);
            }

            return builder.toString();
         }
      } catch (RuntimeException e) {
         // An offset or length outside the array surfaces here as a RuntimeException and is
         // rethrown through SoundMixer.wrapError with a fixed label.
         throw SoundMixer.wrapError(e, new StringBuilder().append("in.z(").append(')').toString());
      }
   }
}
