/**
 * Piecewise-linear envelope: a list of points, each a 16-bit level at a position given in 65536ths
 * of a run, is loaded from a PacketBuffer and then stepped one sample at a time. The read methods
 * replace the points, and some first read a duration byte and two big-endian ints. The reset
 * methods zero the stepping state. The next* methods walk the segments through that one shared
 * state. A reset is needed before each new run, because sampleCounter only grows and every segment
 * end is compared against it.
 */
public class Envelope {
   int releaseStart;
   int currentLevel;
   int pointCount = 2;
   int duration;
   int releaseEnd;
   /**
    * Point levels are unsigned 16-bit, so level << 15 is at most 2147450880 and still fits in a
    * signed int.
    */
   int[] levels;
   /**
    * Sample index at which the current segment ends, compared with sampleCounter, which counts
    * samples since the last reset.
    */
   int samplesLeft;
   int pointIndex;
   /**
    * Per-sample change of currentLevel, in the same 15-bit fixed point as currentLevel.
    */
   int stepIncrement;
   /**
    * Point positions as fractions of 65536 of the sampleCount passed to the next* methods.
    */
   int[] stepOffsets = new int[2];
   int sampleCounter;

   /**
    * Default shape is one ramp from level 0 at position 0 to level 65535 at position 65535, which
    * is nearly the whole run.
    */
   Envelope() {
      this.levels = new int[2];
      this.stepOffsets[0] = 0;
      this.stepOffsets[1] = 65535;
      this.levels[0] = 0;
      this.levels[1] = 65535;
   }

   /**
    * Reads a count byte and then that many (position, level) pairs of unsigned shorts, replacing
    * both arrays; earlier points are discarded. readPoints, readSegments and readCurve read the
    * same layout.
    */
   final void readEnvelope(PacketBuffer buffer) {
      this.pointCount = buffer.readUnsignedByte(435126185);
      this.stepOffsets = new int[this.pointCount];
      this.levels = new int[this.pointCount];

      for(int i = 0; i < this.pointCount; ++i) {
         this.stepOffsets[i] = buffer.readUnsignedShort(1084016458);
         this.levels[i] = buffer.readUnsignedShort(1084016458);
      }

   }

   final void readPoints(PacketBuffer buffer) {
      this.pointCount = buffer.readUnsignedByte(-778671756);
      this.stepOffsets = new int[this.pointCount];
      this.levels = new int[this.pointCount];

      for(int i = 0; i < this.pointCount; ++i) {
         this.stepOffsets[i] = buffer.readUnsignedShort(1084016458);
         this.levels[i] = buffer.readUnsignedShort(1084016458);
      }

   }

   /**
    * Zeroes only the stepping state; the points stay, so the next next* call begins again at point
    * 0.
    */
   final void resetState() {
      this.samplesLeft = 0;
      this.pointIndex = 0;
      this.stepIncrement = 0;
      this.currentLevel = 0;
      this.sampleCounter = 0;
   }

   /**
    * Stream order is the duration byte, two big-endian ints, then the point list through
    * readPoints; readTiming, readShape and readFlags read the same layout.
    */
   final void readHeader(PacketBuffer buffer) {
      this.duration = buffer.readUnsignedByte(1359246967);
      this.releaseStart = buffer.readIntBE(428510028);
      this.releaseEnd = buffer.readIntBE(959442334);
      this.readPoints(buffer);
   }

   final void readTiming(PacketBuffer buffer) {
      this.duration = buffer.readUnsignedByte(1484682865);
      this.releaseStart = buffer.readIntBE(1444261215);
      this.releaseEnd = buffer.readIntBE(767629067);
      this.readPoints(buffer);
   }

   final void clearState() {
      this.samplesLeft = 0;
      this.pointIndex = 0;
      this.stepIncrement = 0;
      this.currentLevel = 0;
      this.sampleCounter = 0;
   }

   final void readShape(PacketBuffer buffer) {
      this.duration = buffer.readUnsignedByte(1584501853);
      this.releaseStart = buffer.readIntBE(1954517577);
      this.releaseEnd = buffer.readIntBE(199130644);
      this.readPoints(buffer);
   }

   /**
    * Returns the level before this sample's step is added, shifted back out of fixed point. Trace
    * with the default points and sampleCount 100: the first call loads level 0 and moves to point
    * 1. It sets samplesLeft to (int)(65535 / 65536.0 * 100) = 99 and stepIncrement to 2147450880 /
    * 99 = 21691423, then returns 0. The second call returns 21691423 >> 15 = 661.
    */
   final int nextSample(int sampleCount) {
      // at a segment end: start from the point's level and compute a 15-bit fixed-point step to the next one
      if(this.sampleCounter >= this.samplesLeft) {
         this.currentLevel = this.levels[this.pointIndex++] << 15;
         // Clamps the index so that, once every point has been used, the last point stays the
         // target.
         if(this.pointIndex >= this.pointCount) {
            this.pointIndex = this.pointCount - 1;
         }

         this.samplesLeft = (int)(this.stepOffsets[this.pointIndex] / 65536.0D * sampleCount);
         // Skips the division when the segment has no samples left, as with two points at one
         // position; the previous stepIncrement is kept.
         if(this.samplesLeft > this.sampleCounter) {
            this.stepIncrement = ((this.levels[this.pointIndex] << 15) - this.currentLevel) / (this.samplesLeft - this.sampleCounter);
         }
      }

      this.currentLevel += this.stepIncrement;
      ++this.sampleCounter;
      return this.currentLevel - this.stepIncrement >> 15;
   }

   final void readSegments(PacketBuffer buffer) {
      this.pointCount = buffer.readUnsignedByte(-107615464);
      this.stepOffsets = new int[this.pointCount];
      this.levels = new int[this.pointCount];

      for(int i = 0; i < this.pointCount; ++i) {
         this.stepOffsets[i] = buffer.readUnsignedShort(1084016458);
         this.levels[i] = buffer.readUnsignedShort(1084016458);
      }

   }

   final void readCurve(PacketBuffer buffer) {
      this.pointCount = buffer.readUnsignedByte(648888322);
      this.stepOffsets = new int[this.pointCount];
      this.levels = new int[this.pointCount];

      for(int i = 0; i < this.pointCount; ++i) {
         this.stepOffsets[i] = buffer.readUnsignedShort(1084016458);
         this.levels[i] = buffer.readUnsignedShort(1084016458);
      }

   }

   /**
    * Same stepping as nextSample on the same fields, so calls to nextSample, nextValue and
    * nextLevel all advance one shared envelope position.
    */
   final int nextValue(int sampleCount) {
      if(this.sampleCounter >= this.samplesLeft) {
         this.currentLevel = this.levels[this.pointIndex++] << 15;
         if(this.pointIndex >= this.pointCount) {
            this.pointIndex = this.pointCount - 1;
         }

         this.samplesLeft = (int)(this.stepOffsets[this.pointIndex] / 65536.0D * sampleCount);
         if(this.samplesLeft > this.sampleCounter) {
            this.stepIncrement = ((this.levels[this.pointIndex] << 15) - this.currentLevel) / (this.samplesLeft - this.sampleCounter);
         }
      }

      this.currentLevel += this.stepIncrement;
      ++this.sampleCounter;
      return this.currentLevel - this.stepIncrement >> 15;
   }

   /**
    * Same reset as resetState, clearState and restartState.
    */
   final void rewindState() {
      this.samplesLeft = 0;
      this.pointIndex = 0;
      this.stepIncrement = 0;
      this.currentLevel = 0;
      this.sampleCounter = 0;
   }

   final void restartState() {
      this.samplesLeft = 0;
      this.pointIndex = 0;
      this.stepIncrement = 0;
      this.currentLevel = 0;
      this.sampleCounter = 0;
   }

   /**
    * Same stepping as nextSample; it shares the same state fields.
    */
   final int nextLevel(int sampleCount) {
      if(this.sampleCounter >= this.samplesLeft) {
         this.currentLevel = this.levels[this.pointIndex++] << 15;
         if(this.pointIndex >= this.pointCount) {
            this.pointIndex = this.pointCount - 1;
         }

         this.samplesLeft = (int)(this.stepOffsets[this.pointIndex] / 65536.0D * sampleCount);
         if(this.samplesLeft > this.sampleCounter) {
            this.stepIncrement = ((this.levels[this.pointIndex] << 15) - this.currentLevel) / (this.samplesLeft - this.sampleCounter);
         }
      }

      this.currentLevel += this.stepIncrement;
      ++this.sampleCounter;
      return this.currentLevel - this.stepIncrement >> 15;
   }

   final void readFlags(PacketBuffer buffer) {
      this.duration = buffer.readUnsignedByte(-902318487);
      this.releaseStart = buffer.readIntBE(2131030442);
      this.releaseEnd = buffer.readIntBE(300584564);
      this.readPoints(buffer);
   }
}
