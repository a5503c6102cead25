/**
 * Carries sprite lists, a timestamp and page fields as instance state, while its static methods
 * draw the animated flame effect, load script definitions and sort keyed data. drawFlames first
 * builds the 256-entry FirePalette.current from the left or right flash timer. It then draws each
 * half's background and blends FlameBuffer.heat over it row by row. loadDefinition serves
 * ScriptContext definitions from a shared cache backed by the script archive. sortByKey sorts a
 * string array in place with quickSort, moving a parallel short array in step.
 */
public final class RenderState {
   public ForwardingNode sprites;
   public long timestamp;
   int pageLevel;
   int pageZ;
   int pageU;
   int pageS;
   int pageK;
   int pageQ;
   public ForwardingNode secondary;
   int pageW;
   int pageP;
   static int pendingValue;
   static final int MAX_COUNT = 500;

   RenderState() {
      try {
         this.timestamp = 0L;
         this.pageP = 0;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "eo.<init>(" + ')');
      }
   }

   /**
    * Callers must pass 30. Any other guard makes the method return early or throw
    * IllegalStateException, either before drawing or partway through it.
    */
   static final void drawFlames(byte guard) {
      try {
         // size is both the palette length and the flame height, and rows 1 through 254 are drawn.
         int size = 256;
         // The left flash takes precedence, and the right timer is consulted only when the left
         // one is zero or negative.
         if (ClientState.leftFlashTimer * 176451679 > 0) {
            if(guard != 30) return;
            for (int index = 0; index < 256; ++index) {
               // Above 768 the palette mixes the base palette with SignalMath.scratch, passing
               // 1024 minus the timer as the weight, so 900 passes 124. From 257 to 768 scratch is
               // used outright. From 1 to 256 it mixes back, so 100 passes 156.
               if (ClientState.leftFlashTimer * 176451679 > 768) {
                  if(guard != 30) throw new IllegalStateException();
                  FirePalette.current[index] = Rasterizer.blend(ScriptOpcodes.scratchBuffer[index], SignalMath.scratch[index], 1024 - 176451679 * ClientState.leftFlashTimer);
               } else if (176451679 * ClientState.leftFlashTimer > 256) {
                  if(guard != 30) throw new IllegalStateException();
                  FirePalette.current[index] = SignalMath.scratch[index];
               } else {
                  FirePalette.current[index] = Rasterizer.blend(SignalMath.scratch[index], ScriptOpcodes.scratchBuffer[index], 256 - 176451679 * ClientState.leftFlashTimer);
               }
            }
         } else if (ClientState.rightFlashTimer * 1171598757 > 0) {
            if(guard != 30) throw new IllegalStateException();
            for (int index = 0; index < 256; ++index) {
               if(guard != 30) return;
               // Uses the same three bands as the left flash, with CacheUtil.counters in place of
               // SignalMath.scratch.
               if (ClientState.rightFlashTimer * 1171598757 > 768) {
                  FirePalette.current[index] = Rasterizer.blend(ScriptOpcodes.scratchBuffer[index], CacheUtil.counters[index], 1024 - 1171598757 * ClientState.rightFlashTimer);
               } else if (ClientState.rightFlashTimer * 1171598757 > 256) {
                  if(guard != 30) throw new IllegalStateException();
                  FirePalette.current[index] = CacheUtil.counters[index];
               } else {
                  FirePalette.current[index] = Rasterizer.blend(CacheUtil.counters[index], ScriptOpcodes.scratchBuffer[index], 256 - 1171598757 * ClientState.rightFlashTimer);
               }
            }
         } else {
            // With neither timer positive, the base palette is copied unchanged.
            for (int index = 0; index < 256; ++index) {
               if(guard != 30) throw new IllegalStateException();
               FirePalette.current[index] = ScriptOpcodes.scratchBuffer[index];
            }
         }

         // left half
         Rasterizer.setClip(1570895999 * ClientState.screenOffsetX, 9, 128 + ClientState.screenOffsetX * 1570895999, 7 + size);
         ClientState.leftBackground.drawAt(1570895999 * ClientState.screenOffsetX, 0);
         // The clip is reset before blending, because the flame loops write pixels directly and
         // don't use it.
         Rasterizer.resetClip();
         int heatIndex = 0;
         // heatIndex walks FlameBuffer.heat as 128 entries per row, and pixelIndex is the
         // frame-buffer offset of the flame's first pixel.
         int pixelIndex = ClientState.screenOffsetX * 1570895999 + -540823447 * IndexLookup2.frameBuffer.regionX;

         for (int row = 1; row < size - 1; ++row) {
            if(guard != 30) return;
            // start is 22 plus the row's wave value scaled by (256 − row)/256. For example, row
            // 128 with wave 10 gives 22 + 128*10/256 = 27. Negative results are clamped to 0.
            int start = 22 + (size - row) * ClientState.flameWave[row] / size;
            if (start < 0) {
               start = 0;
            }

            // Skipping start entries and then reading columns start to 127 consumes exactly 128
            // entries per row, which keeps heatIndex on the next row.
            heatIndex += start;

            // Pixels are written from the row's first column while heat is read from column start,
            // so a larger start shifts this row's flame left and shortens it.
            for (int column = start; column < 128; ++column) {
               if(guard != 30) throw new IllegalStateException();
               int heat = FlameBuffer.heat[heatIndex++];
               // Zero heat leaves the background untouched and only advances the pixel.
               if (0 != heat) {
                  int alpha = heat;
                  int inverse = 256 - heat;
                  int color = FirePalette.current[heat];
                  int background = IndexLookup2.frameBuffer.pixels[pixelIndex];
                  // Weights the colour by heat and the background by 256 − heat. The outer two
                  // byte channels share one multiply and the middle channel gets another. The
                  // masks keep only the top byte of each channel's product before the sum is
                  // shifted right by 8.
                  fc_blendStore:
                  IndexLookup2.frameBuffer.pixels[pixelIndex++] = ((color & 16711935) * alpha + (background & 16711935) * inverse & -16711936) + ((color & '\uff00') * alpha + (background & '\uff00') * inverse & 16711680) >> 8;
               } else {
                  ++pixelIndex;
               }
            }

            // The inner loop moved 128 − start pixels, so adding start, the stride term and −128
            // leaves the pointer one row further on, at the same starting column.
            pixelIndex += start + -1014528671 * IndexLookup2.frameBuffer.regionX - 128;
         }

         // right half
         Rasterizer.setClip(1570895999 * ClientState.screenOffsetX + 765 - 128, 9, 765 + ClientState.screenOffsetX * 1570895999, 7 + size);
         // The right background is drawn at an x offset of 382 but only shows in the strip clipped
         // from 637 to 765 past screenOffsetX.
         ClientState.rightBackground.drawAt(ClientState.screenOffsetX * 1570895999 + 382, 0);
         Rasterizer.resetClip();
         int rightHeatIndex = 0;
         int rowStart = 1570895999 * ClientState.screenOffsetX + (24 + -540823447 * IndexLookup2.frameBuffer.regionX + 637);

         for (int row = 1; row < size - 1; ++row) {
            if(guard != 30) throw new IllegalStateException();
            // Unlike the left half, there is no base of 22 and no clamp. offset shifts drawing
            // right, and length = 103 − offset shortens the row, so wave 10 at row 128 gives
            // offset 5 and 98 pixels.
            int offset = ClientState.flameWave[row] * (size - row) / size;
            int length = 103 - offset;
            int pixel = rowStart + offset;

            for (int column = 0; column < length; ++column) {
               if(guard != 30) throw new IllegalStateException();
               // rightHeatIndex starts at 0, so this half reads the same heat rows as the left
               // half, from column 0 rather than from start.
               int heat = FlameBuffer.heat[rightHeatIndex++];
               if (0 != heat) {
                  if(guard != 30) throw new IllegalStateException();
                  int alpha = heat;
                  int inverse = 256 - heat;
                  int color = FirePalette.current[heat];
                  int background = IndexLookup2.frameBuffer.pixels[pixel];
                  IndexLookup2.frameBuffer.pixels[pixel++] = ((color & 16711935) * alpha + (background & 16711935) * inverse & -16711936) + ((background & '\uff00') * inverse + (color & '\uff00') * alpha & 16711680) >> 8;
               } else {
                  ++pixel;
               }
            }

            // Skipping the unread 128 − length entries keeps one heat row per screen row.
            rightHeatIndex += 128 - length;
            // pixel equals rowStart + offset + length here, so this moves rowStart exactly one
            // stride on.
            rowStart = pixel + (IndexLookup2.frameBuffer.regionX * -1014528671 - length - offset);
         }

      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "eo.g(" + ')');
      }
   }

   /**
    * When the archive has no file this returns null and caches nothing, so a later call tries the
    * archive again.
    */
   static ScriptContext loadDefinition(int id, int guard) {
      try {
         ScriptContext definition = (ScriptContext)ScriptContext.definitionCache.get(id);
         if (null != definition) {
            // A guard of -1195896867 throws on the cache-hit and missing-file paths.
            if(guard == -1195896867) throw new IllegalStateException();
            return definition;
         } else {
            byte[] bytes = client.scriptArchive.getFile(id, 0, 1035018240);
            if (null == bytes) {
               if(guard == -1195896867) throw new IllegalStateException();
               return null;
            } else {
               definition = ScriptContext.decodeDefinitionV2(bytes);
               // Only decoded definitions are cached, keyed by id.
               ScriptContext.definitionCache.put(definition, id);
               return definition;
            }
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "eo.z(" + ')');
      }
   }

   /**
    * An empty array gives high −1, so nothing is sorted. values must be at least as long as keys,
    * because every swap moves both arrays at the same indices.
    */
   public static void sortByKey(String[] keys, short[] values, byte guard) {
      try {
         // Passes the constant that quickSort's checks require; any other value makes it stop
         // partway through a partition.
         quickSort(keys, values, 0, keys.length - 1, -659552878);
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "eo.z(" + ')');
      }
   }

   static void quickSort(String[] keys, short[] values, int low, int high, int guard) {
      try {
         if (low < high) {
            // The middle element becomes the pivot and is parked at high along with its value, so
            // the partition loop never moves it.
            int middle = (high + low) / 2;
            int store = low;
            String pivot = keys[middle];
            keys[middle] = keys[high];
            keys[high] = pivot;
            short pivotValue = values[middle];
            values[middle] = values[high];
            values[high] = pivotValue;

            for (int index = low; index < high; ++index) {
               if(guard != -659552878) return;
               // A null pivot skips every test, so all elements move left of it and the null pivot
               // ends at high.
               if (pivot != null) {
                  if(guard != -659552878) throw new IllegalStateException();
                  // Null keys stay right of the pivot, which gathers nulls at the end of the
                  // sorted range.
                  if (null == keys[index]) {
                     continue;
                  }

                  if(guard != -659552878) throw new IllegalStateException();
                  // index & 1 alternates the rule: at even indices only keys below the pivot move
                  // left, while at odd indices equal keys move too, which spreads duplicates. For
                  // ["b","a"], pivot "b" goes to high, "a" moves left, and the result is
                  // ["a","b"].
                  if (keys[index].compareTo(pivot) >= (index & 1)) {
                     continue;
                  }

                  if(guard != -659552878) throw new IllegalStateException();
               }

               // Swapping into store grows the left region, and values moves in step so each key
               // keeps its short.
               String key = keys[index];
               keys[index] = keys[store];
               keys[store] = key;
               short value = values[index];
               values[index] = values[store];
               values[store++] = value;
            }

            // Puts the pivot in its final slot between the two regions, then recurses on each side
            // without it.
            keys[high] = keys[store];
            keys[store] = pivot;
            values[high] = values[store];
            values[store] = pivotValue;
            quickSort(keys, values, low, store - 1, -659552878);
            quickSort(keys, values, store + 1, high, -659552878);
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "eo.w(" + ')');
      }
   }
}
